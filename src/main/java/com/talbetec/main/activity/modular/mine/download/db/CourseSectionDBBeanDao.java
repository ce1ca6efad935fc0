/*
 * Maps CourseSectionDBBean objects to the course_section_db table through greenDAO: a long
 * auto-increment key, then course id, section id and section name as text. Writing goes through
 * bindValues, which fills statement parameters 1 to 4 in column order. Reading goes through
 * readEntity, which takes cursor columns at offsets 0 to 3. Properties keeps the same order, so a
 * Property's ordinal, its cursor offset and its statement index minus one agree, and a new column
 * must take the same position in all of them. After an insert the new row id is written back into
 * the entity as its key.
 */
package com.talbetec.main.activity.modular.mine.download.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talbetec.main.activity.modular.mine.download.model.CourseSectionDBBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "course_section_db".
 */
public class CourseSectionDBBeanDao extends AbstractDao<CourseSectionDBBean, Long> {

    public static final String TABLENAME = "course_section_db";

    /**
     * Properties of entity CourseSectionDBBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the flag true marks _id as the primary key; the other three properties
         * are plain columns.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property SectionId = new Property(2, String.class, "sectionId", false, "SECTION_ID");
        public final static Property SectionName = new Property(3, String.class, "sectionName", false, "SECTION_NAME");
    }


    public CourseSectionDBBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // where the table exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT lets SQLite assign _id when no ID is bound, and the ids of deleted rows
        // are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"course_section_db\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"SECTION_ID\" TEXT," + // 2: sectionId
                "\"SECTION_NAME\" TEXT);"); // 3: sectionName
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"course_section_db\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseSectionDBBean entity) {
        // Clearing matters because the statement is reused. Null fields below are skipped, and
        // without the clear they would keep the previous entity's values instead of going in as
        // NULL.
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            // Statement parameters count from 1, so ID binds at 1 and sectionName at 4, one above
            // their cursor offsets.
            stmt.bindLong(1, ID);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(3, sectionId);
        }

        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(4, sectionName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseSectionDBBean entity) {
        // Same steps as the DatabaseStatement overload, for the platform SQLiteStatement type.
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(3, sectionId);
        }

        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(4, sectionName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in a wider cursor; the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CourseSectionDBBean readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL comes back as null rather than as a
        // default number or string.
        CourseSectionDBBean entity = new CourseSectionDBBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sectionId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // sectionName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CourseSectionDBBean entity, int offset) {
        // Refreshes an existing entity in place, using the same offsets as the constructor path
        // above.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSectionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSectionName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(CourseSectionDBBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's row id is the _id value, so the entity now
        // carries its stored key.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CourseSectionDBBean entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update and refresh entities of this table.
        return true;
    }

}
