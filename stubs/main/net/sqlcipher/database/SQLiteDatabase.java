// Stand-in for SQLCipher's SQLiteDatabase (net.sqlcipher.database), of which only getBytes is
// called: it turns a passphrase into its UTF-8 bytes. The database opened with them through the
// SupportFactory stand-in is UNENCRYPTED (see SupportFactory).
package net.sqlcipher.database;

import java.nio.charset.StandardCharsets;

public class SQLiteDatabase {

    public static byte[] getBytes(char[] data) {
        return new String(data).getBytes(StandardCharsets.UTF_8);
    }
}
