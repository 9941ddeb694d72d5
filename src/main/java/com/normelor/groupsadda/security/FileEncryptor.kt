package com.normelor.groupsadda.security

import android.content.Context
import android.util.Base64
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Gives the app's own AES key for the downloaded videos. The key is generated on first use and kept
 * Base64-encoded in the app's private preferences, so every later call returns the same key.
 */
class FileEncryptor(private val context: Context) {

    fun getSecretKey(): SecretKey {
        // One lock for all instances, so the service and the player never generate two keys.
        synchronized(FileEncryptor::class.java) {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val stored = prefs.getString(KEY_NAME, null)
            if (stored != null) {
                // The same NO_WRAP flag is used both ways, so the decoded bytes are the stored
                // key.
                return SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES")
            }
            val keyGenerator = KeyGenerator.getInstance("AES")
            // A 256-bit key, stored as 32 bytes.
            keyGenerator.init(256)
            val secretKey = keyGenerator.generateKey()
            // commit writes synchronously, so the key is on disk before any file is encrypted with
            // it.
            prefs.edit().putString(KEY_NAME, Base64.encodeToString(secretKey.encoded, Base64.NO_WRAP)).commit()
            return secretKey
        }
    }

    companion object {
        private const val PREFS_NAME = "file_encryptor"
        private const val KEY_NAME = "secret_key"
    }
}
