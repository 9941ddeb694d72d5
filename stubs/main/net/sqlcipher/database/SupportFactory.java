// Stand-in for SQLCipher's SupportFactory (net.sqlcipher.database). The real SQLCipher is served,
// but its native library exists only for Android devices, so on this host it cannot load.
// This stand-in does NOT encrypt: it keeps the passphrase unused and hands every open on to the
// platform SQLite through androidx.sqlite's FrameworkSQLiteOpenHelperFactory, so the database
// file is plain, UNENCRYPTED SQLite.
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
    private final SupportSQLiteOpenHelper.Factory platformFactory = new FrameworkSQLiteOpenHelperFactory();

    public SupportFactory(byte[] passphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return platformFactory.create(configuration);
    }
}
