/*
 * Opens the greenDAO database with an upgrade step that keeps data. On a schema version change it
 * runs MigrationHelper for the UserDetailInfoBean table instead of the plain drop-and-recreate of
 * DevOpenHelper.
 */
package com.qw.commonutilslib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.greendao.entity.DaoMaster;
import com.greendao.entity.UserDetailInfoBeanDao;

import org.greenrobot.greendao.database.Database;

public class DatabaseOpenHelper2 extends DaoMaster.DevOpenHelper {

    public DatabaseOpenHelper2(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * Ignores both version numbers and always runs the same migration. Tables other than
     * UserDetailInfoBean are dropped and recreated empty by that migration.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        MigrationHelper.getInstance().migrate(db, UserDetailInfoBeanDao.class);
    }
}
