/*
 * Ties the schema at version 5 to its two DAOs, BannerItemBeanDao and UserDetailInfoBeanDao. The
 * static createAllTables and dropAllTables helpers call each DAO's table method in turn. The
 * constructor registers both DAO classes, and the resulting daoConfigMap is what newSession hands
 * to each DaoSession. SchemaOpenHelper creates the tables when a database is first made.
 * DevOpenHelper handles any version change by dropping every table and creating it again, so all
 * stored rows are lost.
 */
package com.greendao.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given to both the open helper and AbstractDaoMaster; raising it makes an existing database
     * with a lower stored version go through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 5;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BannerItemBeanDao.createTable(db, ifNotExists);
        UserDetailInfoBeanDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        BannerItemBeanDao.dropTable(db, ifExists);
        UserDetailInfoBeanDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all tables on upgrade!
     */
    public static class DevOpenHelper extends SchemaOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true lets the drop succeed even when a table is missing, which leaves
            // onCreate's non-conditional CREATE TABLE with nothing in its way.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up a config for each of these classes and clones it, so a class left
        // unregistered here would make that lookup return null there.
        registerDaoClass(BannerItemBeanDao.class);
        registerDaoClass(UserDetailInfoBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to a session-wide identity scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public abstract static class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false, so this succeeds only on a database without these tables, as
            // on first creation or right after dropAllTables.
            createAllTables(db, false);
        }
    }

}
