// Stand-in for the video decryptor of the video decryptor library (not served here), written from
// its caller OfflinePlayerFragment: a(cipher) keeps the cipher, a() prepares a temporary file in
// the cacheDir of the context given to j.a.b.a.a, a(path) decrypts the stored file at path into it
// and returns its path for a VideoView, b() deletes it.
package j.a.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public class f_2 {
    private Cipher cipher;
    private File decryptedFile;

    public void a(Cipher cipher) {
        this.cipher = cipher;
    }

    public void a() throws IOException {
        decryptedFile = File.createTempFile("video", ".mp4", j.a.b.a.getContext().getCacheDir());
    }

    public String a(String path) throws IOException {
        try (InputStream input = new CipherInputStream(new FileInputStream(path), cipher);
             OutputStream output = new FileOutputStream(decryptedFile)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        }
        return decryptedFile.getAbsolutePath();
    }

    public void b() {
        if (decryptedFile != null) {
            decryptedFile.delete();
            decryptedFile = null;
        }
    }
}
