/*
 * Stores course section records (CourseSectionDBBean) in the SQLite database named
 * courseSection_db through greenDAO. It has helpers to upsert, batch insert, delete, clear and
 * update sections, and to query them all, by course, or by course and section. getInstance builds
 * one instance per process. Its constructor opens the database through MyOpenHelper and caches a
 * DaoMaster and DaoSession for getSession. The data methods instead open the database through the
 * DevOpenHelper field and build a new DaoMaster and DaoSession on each call. Setup locks on
 * CourseDBGreenDaoManager.class, so this manager's initialisation and the course manager's run one
 * at a time.
 */
package com.talbetec.main.activity.modular.mine.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.modular.mine.download.model.CourseSectionDBBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CourseSectionDBGreenDaoManager {

    /**
     * 数据库名
     */
    private String dbName = "courseSection_db";
    /**
     * Set once by getInstance; any Context passed later is ignored.
     */
    private static CourseSectionDBGreenDaoManager mInstance = null;
    /**
     * Built in the field initializer, before the constructor body, so
     * ExampleApplication.getContext() must be usable by then. All the data methods open their
     * database through this helper.
     */
    private DaoMaster.DevOpenHelper devOpenHelper =
            new DaoMaster.DevOpenHelper(ExampleApplication.getContext(), dbName, null);
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;


    /**
     * Opens the writable database eagerly, so any creation or upgrade done by MyOpenHelper runs
     * when the first instance is built.
     */
    public CourseSectionDBGreenDaoManager(Context context) {
        getMaster(context);
        getNewSession(context);
    }

    //双重检索锁
    public static CourseSectionDBGreenDaoManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (CourseSectionDBGreenDaoManager.class) {
                if (mInstance == null) {
                    mInstance = new CourseSectionDBGreenDaoManager(context);
                    Log.i("getInstance", "getInstance: GreenDaoManager");
                }
            }
        }
        return mInstance;
    }

    public DaoMaster getMaster(Context context) {
        if (mDaoMaster == null) {
            // The monitor here is the course manager's class object, not this class, so setup here
            // waits on the course manager's getMaster and getNewSession, and the reverse.
            synchronized (CourseDBGreenDaoManager.class) {
                if (mDaoMaster == null) {
                    MyOpenHelper helper = new MyOpenHelper(context, dbName, null);
                    mDaoMaster = new DaoMaster(helper.getWritableDatabase());
                }
            }
        }
        return mDaoMaster;
    }

    public DaoSession getSession() {
        return mDaoSession;
    }

    /**
     * Creates a session only when none is cached; after construction it keeps returning the same
     * one.
     */
    public DaoSession getNewSession(Context context) {
        if (mDaoSession == null) {
            synchronized (CourseDBGreenDaoManager.class) {
                mDaoSession = getMaster(context).newSession();
            }
        }
        return mDaoSession;
    }

    /**
     * 关闭操作
     */
    public void close() {
        // SQLiteOpenHelper reopens a closed database on the next get call, so the data methods
        // still work after close.
        if (devOpenHelper != null) {
            devOpenHelper.close();
        }
    }

    private SQLiteDatabase getReadableDatabase() {
        if (devOpenHelper == null) {
            devOpenHelper = new DaoMaster.DevOpenHelper(ExampleApplication.getContext(), dbName, null);
        }
        return devOpenHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase() {
        if (devOpenHelper == null) {
            devOpenHelper = new DaoMaster.DevOpenHelper(ExampleApplication.getContext(), dbName, null);
        }
        return devOpenHelper.getWritableDatabase();
    }

    /**
     * 插入或修改一条数据
     */
    public void insertUser(CourseSectionDBBean courseSection) {
        // Each call builds its own DaoMaster and session, so the write is not tied to any cached
        // entity and later reads come from the database.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseSectionDBBeanDao courseSectionDao = daoSession.getCourseSectionDBBeanDao();
        /**判断表中有没有这一行
         1.没有，执行插入操作
         2.有， 执行更新操作
         */
        courseSectionDao.insertOrReplace(courseSection);
    }

    /**
     * 插入数据集
     */
    public void insertUserList(List<CourseSectionDBBean> courseSections) {
        // Null or empty input returns early, without opening a database or a transaction.
        if (courseSections == null || courseSections.isEmpty()) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseSectionDBBeanDao courseSectionDao = daoSession.getCourseSectionDBBeanDao();
        // All sections are inserted in one transaction. If one fails, such as a duplicate key, the
        // whole batch is rolled back.
        courseSectionDao.insertInTx(courseSections);
    }

    /**
     * 删除一条数据
     */
    public void deleteMyUpLoad(CourseSectionDBBean courseSection) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseSectionDBBeanDao courseSectionDao = daoSession.getCourseSectionDBBeanDao();
        // The row is found by the entity's key.
        courseSectionDao.delete(courseSection);
    }

    /**
     * 清空表
     */
    public void clearMyUpLoad() {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseSectionDBBeanDao courseSectionDao = daoSession.getCourseSectionDBBeanDao();
        courseSectionDao.deleteAll();
    }

    /**
     * 修改一条数据
     */
    public void updateUser(CourseSectionDBBean courseSection) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseSectionDBBeanDao courseSectionDao = daoSession.getCourseSectionDBBeanDao();
        courseSectionDao.update(courseSection);
    }

    /**
     * 查询列表
     */
    public List<CourseSectionDBBean> queryList() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseSectionDBBeanDao courseSectionDao = daoSession.getCourseSectionDBBeanDao();
        QueryBuilder<CourseSectionDBBean> qb = courseSectionDao.queryBuilder();
        // With no where clause, this returns every stored section in SQLite's own order.
        return qb.list();
    }

    public List<CourseSectionDBBean> queryList(String courseId) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseSectionDBBeanDao courseSectionDao = daoSession.getCourseSectionDBBeanDao();
        QueryBuilder<CourseSectionDBBean> qb = courseSectionDao.queryBuilder();
        // All matched rows share this CourseId, so the sort does not decide their order. For
        // example, courseId "c1" returns every section stored for c1.
        qb.where(CourseSectionDBBeanDao.Properties.CourseId.eq(courseId)).orderAsc(CourseSectionDBBeanDao.Properties.CourseId);
        return qb.list();
    }

    /**
     * 查询单个实体
     */
    public CourseSectionDBBean queryListBeanInstent(String courseId, String sectionId) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseSectionDBBeanDao courseSectionDao = daoSession.getCourseSectionDBBeanDao();
        QueryBuilder<CourseSectionDBBean> qb = courseSectionDao.queryBuilder();
        // The two conditions are combined with AND, so a row must match both the course and the
        // section. For example, ("c1", "s2") finds section s2 of course c1.
        qb.where(CourseSectionDBBeanDao.Properties.CourseId.eq(courseId),CourseSectionDBBeanDao.Properties.SectionId.eq(sectionId)).orderAsc(CourseSectionDBBeanDao.Properties.CourseId);
        // Returns null when nothing matches and throws a DaoException if more than one row has
        // this course and section pair.
        return qb.unique();
    }
}
