/*
 * Moves data from an old table layout to the current one during a greenDAO upgrade. migrate copies
 * each listed DAO's table into a "_TEMP" table holding only the columns that both the old table
 * and the current entity have. It then drops and recreates every table from the current schema and
 * copies those columns back. The steps must run in this order, because the drop would otherwise
 * erase the rows before they are copied.
 */
package com.qw.commonutilslib.database;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.greendao.entity.DaoMaster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class MigrationHelper {
    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    /**
     * Only the tables of the DAO classes passed in are preserved; every other table is left empty
     * after dropAllTables and createAllTables.
     */
    public void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        createTempTables(db, daoClasses);
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        restoreFromTempTables(db, daoClasses);
    }

    /**
     * For each DAO, builds CREATE TABLE X_TEMP from the entity's properties whose column already
     * exists in the old table X. Example: old X has A and B, and the entity has A, B and C, so
     * X_TEMP gets A and B and C is skipped. Old columns the entity no longer has are not copied.
     */
    private void createTempTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);
            String tableName = daoConfig.tablename;
            String tempTableName = daoConfig.tablename.concat("_TEMP");//新表，临时表
            ArrayList<String> propertiesColumns = new ArrayList<>();
            //builder 拼接建表语句，例如：（字段 类型,字段 类型）
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE ").append(tempTableName).append(" (");
            // Empty before the first column and "," afterwards, so the column list reads "A
            // INTEGER,B TEXT".
            String firstComma = "";//确保第一个字段前是空符号，之后则为逗号
            for (int j = 0; j < daoConfig.properties.length; j++) {
                String columnName = daoConfig.properties[j].columnName;
                //假如数据库已存在这个字段
                if (getColumnNames(db, tableName).contains(columnName)) {
                    //把属性的名称添加进去
                    propertiesColumns.add(columnName);
                    String type = null;
                    try {
                        type = getColumnType(daoConfig.properties[j].type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    builder.append(firstComma).append(columnName).append(" ").append(type);
                    firstComma = ",";
                    // Keeps the primary-key flag so the temp table uses the same key column as the
                    // entity.
                    if (daoConfig.properties[j].primaryKey) {
                        builder.append(" PRIMARY KEY");
                    }
                }
            }
            // Closes the column list. The next two statements create the temp table and copy every
            // row's shared columns into it.
            builder.append(");");
            //创建一张新表格
            db.execSQL(builder.toString());
            //从数据库中把数据导入到新表中
            db.execSQL("INSERT INTO " + tempTableName + " (" + TextUtils.join(",", propertiesColumns) + ") SELECT " + TextUtils.join(",", propertiesColumns) + " FROM " + tableName + ";");

        }

    }

    /**
     * Copies the rows back from X_TEMP into the freshly created X using the entity columns found
     * in the temp table, then drops X_TEMP. Because the temp table was built from that same
     * overlap, both column lists are identical.
     */
    private void restoreFromTempTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {

        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);
            String tableName = daoConfig.tablename;
            String tempTableName = daoConfig.tablename.concat("_TEMP");//新表，临时表
            ArrayList<String> intersectionFields = new ArrayList<>();

            for (int j = 0; j < daoConfig.properties.length; j++) {
                String columnName = daoConfig.properties[j].columnName;
                if (getColumnNames(db, tempTableName).contains(columnName)) {
                    intersectionFields.add(columnName);
                }
            }

            String oldFieldStr = TextUtils.join(",", intersectionFields);
            String newFiledStr = TextUtils.join(",", intersectionFields);
            StringBuilder builder = new StringBuilder();
            //删掉临时表
            builder.append("DROP TABLE ").append(tempTableName);
            db.execSQL("INSERT INTO " + tableName + " (" + oldFieldStr + ") SELECT " + newFiledStr + " FROM " + tempTableName + ";");
            db.execSQL(builder.toString());
        }
    }

    /**
     * Maps an entity field type to an SQLite column type: String to TEXT; Long, Integer and
     * primitive long to INTEGER; Boolean to BOOLEAN. Any other type, including primitive int or
     * boolean, throws.
     */
    private String getColumnType(Class<?> type) throws Exception {
        String ret;
        if (type.equals(String.class)) {
            ret = "TEXT";
        } else if (type.equals(Long.class) || type.equals(Integer.class) || type.equals(long.class)) {
            ret = "INTEGER";
        } else if (type.equals(Boolean.class)) {
            ret = "BOOLEAN";
        } else {
            Exception exception = new Exception("MIGRATION HELPER - CLASS DOESN'T MATCH WITH THE CURRENT PARAMETERS".concat(" - Class: ").concat(type.toString()));
            exception.printStackTrace();
            throw exception;
        }
        return ret;
    }

    /**
     * Reads column names from the cursor's metadata, so a table with no rows still reports its
     * columns. If the query fails, for example because the table does not exist, the error is
     * logged and an empty list is returned.
     */
    private List<String> getColumnNames(Database db, String tableName) {
        //查找本地数据库表的字段名
        List<String> columns = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 1", null);
            if (cursor != null) {
                columns = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
            }
        } catch (Exception e) {
            Log.v(tableName, e.getMessage(), e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return columns;
    }
}
