/*
 * Keeps invitation rows in a local SQLite database and deletes those of one sender. Each delete
 * opens its own database helper and closes it before returning, so no connection is held between
 * calls.
 */
package com.hyphenate.easeui.hx;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stored invitation messages (friend and group requests), one row per sender.
 */
public class InviteMessgeDao {
    static final String TABLE_NAME = "new_friends_msgs";
    static final String COLUMN_NAME_FROM = "username";

    private final Context context;

    public InviteMessgeDao(Context context) {
        // The application context is kept rather than the caller's, so a DAO held longer than an
        // activity does not pin it.
        this.context = context.getApplicationContext();
    }

    /** Deletes the invitations from the given user. */
    public void deleteMessage(String from) {
        DbHelper helper = new DbHelper(context);
        try {
            // The sender is passed as a bound argument, so any characters in the name are matched
            // literally; with no matching row nothing is removed.
            helper.getWritableDatabase().delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{from});
        } finally {
            helper.close();
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "invite_msgs.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only the first time the database file is created at version 1.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_NAME_FROM + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
