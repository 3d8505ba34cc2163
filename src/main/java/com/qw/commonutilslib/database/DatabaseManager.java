/*
 * Holds the process-wide greenDAO DaoMaster and DaoSession for the database file "Green_XY.db".
 * Both are static and shared by all callers. They are set either eagerly by initDatabase or lazily
 * by getDaoMaster and getDaoSession, and whichever runs first decides the open helper in use.
 */
package com.qw.commonutilslib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.greendao.entity.DaoMaster;
import com.greendao.entity.DaoSession;
import com.qw.commonutilslib.Utils;

/**
 * @Description:   DatabaseManager(数据库管理器)
 */
public class DatabaseManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile DatabaseManager instance;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    private static DaoMaster daoMaster;
    /**
     * 上下文
     */
    private Context context;

    private static DaoSession daoSession;

    /**
     * 初始化数据库
     *
     * @param context 上下文
     */
    public synchronized void initDatabase(Context context) {

        // Uses greenDAO's stock DevOpenHelper, whose upgrade drops and recreates all tables. The
        // lazy path in getDaoMaster instead uses DatabaseOpenHelper2, which migrates data. Calling
        // initDatabase replaces any master and session already created.
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, "Green_XY.db", null);
        SQLiteDatabase writableDatabase = devOpenHelper.getWritableDatabase();
        daoMaster = new DaoMaster(writableDatabase);
        daoSession = daoMaster.newSession();
    }

    private static DatabaseOpenHelper2 openHelper;

    /* 获取GreenDaoMaster*/
    public DaoMaster getDaoMaster() {
        // Opens the database only when initDatabase has not already set a master, using the
        // application context from Utils.getApp().
        if (daoMaster == null) {
            openHelper = new DatabaseOpenHelper2(Utils.getApp(), "Green_XY.db", null);
            daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        }
        return daoMaster;
    }

    /* 获取GreenDao Session对象*/
    public DaoSession getDaoSession() {
        // Creates the session once from the shared master, building the master first if needed.
        // Later calls return that same session.
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
}
