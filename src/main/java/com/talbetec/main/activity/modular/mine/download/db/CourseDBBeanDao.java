/*
 * Maps CourseDBBean objects to rows of the course_db table for greenDAO. The Properties ordinals,
 * the column order in createTable, the statement bind indexes and the cursor offsets all follow
 * one numbering, with each bind index equal to the ordinal plus one. Writes go through bindValues
 * and reads through readKey and readEntity; after an insert, updateKeyAfterInsert copies the new
 * row id into the entity. Booleans are stored as 0/1 integers, primitive int fields as NOT NULL
 * columns, and string fields may be NULL. Adding a field means changing every one of these places
 * in the same order.
 */
package com.talbetec.main.activity.modular.mine.download.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talbetec.main.activity.modular.course.model.CourseDBBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "course_db".
 */
public class CourseDBBeanDao extends AbstractDao<CourseDBBean, Long> {

    /**
     * This name is also written as a literal in createTable and dropTable, so a rename must change
     * all three.
     */
    public static final String TABLENAME = "course_db";

    /**
     * Properties of entity CourseDBBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key stored in the _id column; the other columns use upper-snake
         * names derived from the field names.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property CoursePic = new Property(2, String.class, "coursePic", false, "COURSE_PIC");
        public final static Property CourseName = new Property(3, String.class, "courseName", false, "COURSE_NAME");
        public final static Property CourseDownState = new Property(4, int.class, "courseDownState", false, "COURSE_DOWN_STATE");
        public final static Property CourseIntroduce = new Property(5, String.class, "courseIntroduce", false, "COURSE_INTRODUCE");
        public final static Property CourseType = new Property(6, int.class, "courseType", false, "COURSE_TYPE");
        public final static Property VipType = new Property(7, int.class, "vipType", false, "VIP_TYPE");
        public final static Property IsCheck = new Property(8, boolean.class, "isCheck", false, "IS_CHECK");
        public final static Property CacheCount = new Property(9, int.class, "cacheCount", false, "CACHE_COUNT");
        public final static Property SectionId = new Property(10, String.class, "sectionId", false, "SECTION_ID");
        public final static Property WatchCount = new Property(11, int.class, "watchCount", false, "WATCH_COUNT");
        public final static Property IsChapter = new Property(12, boolean.class, "isChapter", false, "IS_CHAPTER");
        public final static Property UserId = new Property(13, String.class, "userId", false, "USER_ID");
    }


    /**
     * Used when the DAO is built without a session.
     */
    public CourseDBBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session-bound constructor; DaoSession is the session type in this package.
     */
    public CourseDBBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, an insert with no ID bound makes
        // SQLite assign an id larger than any used before in this table.
        db.execSQL("CREATE TABLE " + constraint + "\"course_db\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"COURSE_PIC\" TEXT," + // 2: coursePic
                "\"COURSE_NAME\" TEXT," + // 3: courseName
                "\"COURSE_DOWN_STATE\" INTEGER NOT NULL ," + // 4: courseDownState
                "\"COURSE_INTRODUCE\" TEXT," + // 5: courseIntroduce
                "\"COURSE_TYPE\" INTEGER NOT NULL ," + // 6: courseType
                "\"VIP_TYPE\" INTEGER NOT NULL ," + // 7: vipType
                "\"IS_CHECK\" INTEGER NOT NULL ," + // 8: isCheck
                "\"CACHE_COUNT\" INTEGER NOT NULL ," + // 9: cacheCount
                "\"SECTION_ID\" TEXT," + // 10: sectionId
                "\"WATCH_COUNT\" INTEGER NOT NULL ," + // 11: watchCount
                "\"IS_CHAPTER\" INTEGER NOT NULL ," + // 12: isChapter
                "\"USER_ID\" TEXT);"); // 13: userId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"course_db\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseDBBean entity) {
        // Clearing first matters because statements are reused: a null string field skips its bind
        // and must end up NULL, not left holding the previous entity's value.
        stmt.clearBindings();

        // A null ID leaves parameter 1 unbound, which is NULL, and the AUTOINCREMENT key then gets
        // a new row id on insert.
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        String coursePic = entity.getCoursePic();
        if (coursePic != null) {
            stmt.bindString(3, coursePic);
        }

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(4, courseName);
        }
        // Primitive ints are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(5, entity.getCourseDownState());

        String courseIntroduce = entity.getCourseIntroduce();
        if (courseIntroduce != null) {
            stmt.bindString(6, courseIntroduce);
        }
        stmt.bindLong(7, entity.getCourseType());
        stmt.bindLong(8, entity.getVipType());
        // true is stored as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(9, entity.getIsCheck() ? 1L : 0L);
        stmt.bindLong(10, entity.getCacheCount());

        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(11, sectionId);
        }
        stmt.bindLong(12, entity.getWatchCount());
        stmt.bindLong(13, entity.getIsChapter() ? 1L : 0L);

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(14, userId);
        }
    }

    /**
     * Same bind order and null handling as the DatabaseStatement variant above; the two must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseDBBean entity) {
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        String coursePic = entity.getCoursePic();
        if (coursePic != null) {
            stmt.bindString(3, coursePic);
        }

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(4, courseName);
        }
        stmt.bindLong(5, entity.getCourseDownState());

        String courseIntroduce = entity.getCourseIntroduce();
        if (courseIntroduce != null) {
            stmt.bindString(6, courseIntroduce);
        }
        stmt.bindLong(7, entity.getCourseType());
        stmt.bindLong(8, entity.getVipType());
        stmt.bindLong(9, entity.getIsCheck() ? 1L : 0L);
        stmt.bindLong(10, entity.getCacheCount());

        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(11, sectionId);
        }
        stmt.bindLong(12, entity.getWatchCount());
        stmt.bindLong(13, entity.getIsChapter() ? 1L : 0L);

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(14, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the column at offset; a NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CourseDBBean readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order, and offset is added to each index. For
        // example, with offset 3 courseId is read from column 4 and userId from column 16.
        CourseDBBean entity = new CourseDBBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // coursePic
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // courseName
                cursor.getInt(offset + 4), // courseDownState
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // courseIntroduce
                cursor.getInt(offset + 6), // courseType
                cursor.getInt(offset + 7), // vipType
                cursor.getShort(offset + 8) != 0, // isCheck
                cursor.getInt(offset + 9), // cacheCount
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sectionId
                cursor.getInt(offset + 11), // watchCount
                cursor.getShort(offset + 12) != 0, // isChapter
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // userId
        );
        return entity;
    }

    /**
     * Refills an existing entity in place, reading columns exactly as the constructor-based
     * readEntity does and overwriting every field, including the ID.
     */
    @Override
    public void readEntity(Cursor cursor, CourseDBBean entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoursePic(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCourseName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCourseDownState(cursor.getInt(offset + 4));
        entity.setCourseIntroduce(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCourseType(cursor.getInt(offset + 6));
        entity.setVipType(cursor.getInt(offset + 7));
        // getShort reads back the 0/1 that bindValues stored.
        entity.setIsCheck(cursor.getShort(offset + 8) != 0);
        entity.setCacheCount(cursor.getInt(offset + 9));
        entity.setSectionId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWatchCount(cursor.getInt(offset + 11));
        entity.setIsChapter(cursor.getShort(offset + 12) != 0);
        entity.setUserId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(CourseDBBean entity, long rowId) {
        // The rowid that SQLite assigned becomes the entity's ID, so later updates and deletes of
        // this object can find its row.
        entity.setID(rowId);
        return rowId;
    }

    /**
     * A null entity and an entity that has not yet been inserted both give a null key.
     */
    @Override
    public Long getKey(CourseDBBean entity) {
        if (entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
