/*
 * Maps DbUser to the DB_USER table: createTable builds the table, bindValues writes an entity into
 * an insert or update statement, readKey and readEntity rebuild one from a cursor row, and
 * updateKeyAfterInsert stores the new row id. The order of Properties, the columns, the bind slots
 * and the cursor offsets form one shared layout, so all of them must change together.
 */
package melvirio.com.zrp.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_USER", written in greenDAO's generated form (DaoConfig reads TABLENAME and
 * Properties by reflection).
 */
public class DbUserDao extends AbstractDao<DbUser, Long> {

    public static final String TABLENAME = "DB_USER";

    public static class Properties {
        /**
         * Maps uid to "_id", the table's INTEGER PRIMARY KEY and therefore SQLite's row id.
         */
        public final static Property Uid = new Property(0, Long.class, "uid", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property IconUrl = new Property(3, String.class, "iconUrl", false, "ICON_URL");
        public final static Property Sex = new Property(4, int.class, "sex", false, "SEX");
    }

    public DbUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes the call do nothing when the table already exists; OpenHelper passes
        // false.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TOKEN\" TEXT," +
                "\"NICK_NAME\" TEXT," +
                "\"ICON_URL\" TEXT," +
                "\"SEX\" INTEGER NOT NULL );");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DbUser entity) {
        // Cleared first because the statement is reused and null fields are skipped; without this,
        // a null token would keep the previous entity's value.
        stmt.clearBindings();
        Long uid = entity.getUid();
        // A null uid leaves slot 1 NULL, so SQLite picks the row id on insert.
        if (uid != null) {
            stmt.bindLong(1, uid);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
        stmt.bindLong(5, entity.getSex());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DbUser entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DbUser readEntity(Cursor cursor, int offset) {
        DbUser entity = new DbUser();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DbUser entity, int offset) {
        // Reads the five columns from offset to offset+4; with offset 0 these are _id, TOKEN,
        // NICK_NAME, ICON_URL and SEX.
        entity.setUid(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Has no null check because SEX is NOT NULL.
        entity.setSex(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(DbUser entity, long rowId) {
        // For example, inserting a user with a null uid that SQLite stores as row 7 sets that
        // user's uid to 7.
        entity.setUid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DbUser entity) {
        return entity != null ? entity.getUid() : null;
    }

    @Override
    public boolean hasKey(DbUser entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
