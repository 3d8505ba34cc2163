/*
 * Maps BannerItemBean objects to rows of the BANNER_ITEM_BEAN table, which has five nullable
 * columns and no primary key. The key type is Void and every key hook returns null or false, so
 * rows carry no identity that greenDAO can look up. Writing goes through bindValues, which fills
 * statement parameters 1 to 5. Reading goes through the readEntity overloads, which take cursor
 * columns offset+0 to offset+4. Properties ordinals, createTable's column order, the bind indices
 * and the cursor offsets all follow the same order (id, bannerType, bannerUrl, delFlag,
 * bannerHref) and must change together.
 */
package com.greendao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.qw.commonutilslib.bean.BannerItemBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BANNER_ITEM_BEAN".
 */
public class BannerItemBeanDao extends AbstractDao<BannerItemBean, Void> {

    public static final String TABLENAME = "BANNER_ITEM_BEAN";

    /**
     * Properties of entity BannerItemBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 match the column order in createTable; the primary-key flag is false for
         * every property, including Id.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        public final static Property BannerType = new Property(1, String.class, "bannerType", false, "BANNER_TYPE");
        public final static Property BannerUrl = new Property(2, String.class, "bannerUrl", false, "BANNER_URL");
        public final static Property DelFlag = new Property(3, String.class, "delFlag", false, "DEL_FLAG");
        public final static Property BannerHref = new Property(4, String.class, "bannerHref", false, "BANNER_HREF");
    }


    public BannerItemBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS
        // "BANNER_ITEM_BEAN" (", so it does nothing when the table is already present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is a plain INTEGER, not PRIMARY KEY, so SQLite accepts NULL or repeated id values.
        db.execSQL("CREATE TABLE " + constraint + "\"BANNER_ITEM_BEAN\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"BANNER_TYPE\" TEXT," + // 1: bannerType
                "\"BANNER_URL\" TEXT," + // 2: bannerUrl
                "\"DEL_FLAG\" TEXT," + // 3: delFlag
                "\"BANNER_HREF\" TEXT);"); // 4: bannerHref
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANNER_ITEM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BannerItemBean bean) {
        // Clearing first makes every parameter whose field is null stay SQL NULL instead of
        // keeping a value bound for an earlier bean when the statement is reused.
        stmt.clearBindings();

        // Bind indices are 1-based, so each index is the property ordinal plus one.
        Long id = bean.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String bannerType = bean.getBannerType();
        if (bannerType != null) {
            stmt.bindString(2, bannerType);
        }

        String bannerUrl = bean.getBannerUrl();
        if (bannerUrl != null) {
            stmt.bindString(3, bannerUrl);
        }

        String delFlag = bean.getDelFlag();
        if (delFlag != null) {
            stmt.bindString(4, delFlag);
        }

        String bannerHref = bean.getBannerHref();
        if (bannerHref != null) {
            stmt.bindString(5, bannerHref);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the Android SQLiteStatement type; the
     * two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BannerItemBean bean) {
        stmt.clearBindings();

        Long id = bean.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String bannerType = bean.getBannerType();
        if (bannerType != null) {
            stmt.bindString(2, bannerType);
        }

        String bannerUrl = bean.getBannerUrl();
        if (bannerUrl != null) {
            stmt.bindString(3, bannerUrl);
        }

        String delFlag = bean.getDelFlag();
        if (delFlag != null) {
            stmt.bindString(4, delFlag);
        }

        String bannerHref = bean.getBannerHref();
        if (bannerHref != null) {
            stmt.bindString(5, bannerHref);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the key is always null.
        return null;
    }

    @Override
    public BannerItemBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; with offset 3, id comes from
        // column 3 and bannerHref from column 7. Each isNull check turns SQL NULL into Java null
        // before any getter runs.
        BannerItemBean bean = new BannerItemBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bannerType
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bannerUrl
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // delFlag
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // bannerHref
        );
        return bean;
    }

    @Override
    public void readEntity(Cursor cursor, BannerItemBean bean, int offset) {
        // Overwrites an existing bean in place with the same offsets, so a NULL column also sets
        // its field back to null.
        bean.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        bean.setBannerType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        bean.setBannerUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        bean.setDelFlag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        bean.setBannerHref(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Void updateKeyAfterInsert(BannerItemBean bean, long rowId) {
        // The rowId SQLite assigned is not stored, because the entity has no key property to
        // receive it.
        return null;
    }

    @Override
    public Void getKey(BannerItemBean bean) {
        return null;
    }

    @Override
    public boolean hasKey(BannerItemBean bean) {
        // Reports that no bean has a key, whatever its id field holds.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
