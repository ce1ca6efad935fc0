/*
 * Stores course records (CourseDBBean) in the SQLite database named course_db through greenDAO,
 * with helpers to upsert, batch insert, delete, clear, update and query them. getInstance builds
 * one instance per process. Its constructor opens the database through MyOpenHelper and caches a
 * DaoMaster and DaoSession, which getSession hands out. The data methods do not use that cached
 * pair. Each call wraps a database from the separate DevOpenHelper field in a new DaoMaster and
 * DaoSession, so no entity cache carries over between calls. close shuts only that DevOpenHelper.
 */
package com.talbetec.main.activity.modular.mine.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.modular.course.model.CourseDBBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CourseDBGreenDaoManager {

    /**
     * 数据库名
     */
    private String dbName = "course_db";
    /**
     * Set once by getInstance; the Context passed on any later call is ignored.
     */
    private static CourseDBGreenDaoManager mInstance = null;
    /**
     * A field initializer runs before the constructor body, so ExampleApplication.getContext()
     * must already return a context when the first instance is built. Every data method below
     * opens its database through this helper, not through the MyOpenHelper used by getMaster.
     */
    private DaoMaster.DevOpenHelper devOpenHelper =
            new DaoMaster.DevOpenHelper(ExampleApplication.getContext(), dbName, null);
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;


    /**
     * Opens the writable database and caches the session eagerly, so any database creation or
     * upgrade done by MyOpenHelper happens here, on the thread that first calls getInstance.
     */
    public CourseDBGreenDaoManager(Context context) {
        getMaster(context);
        getNewSession(context);
    }

    //双重检索锁
    public static CourseDBGreenDaoManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (CourseDBGreenDaoManager.class) {
                if (mInstance == null) {
                    mInstance = new CourseDBGreenDaoManager(context);
                    Log.i("getInstance", "getInstance: CourseDBGreenDaoManager");

                }
            }
        }
        return mInstance;
    }

    /**
     * The second null check inside the lock stops two racing threads from each opening a database
     * and building a DaoMaster.
     */
    public DaoMaster getMaster(Context context) {
        if (mDaoMaster == null) {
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
     * A session is created only when none is cached; after the constructor has run, this returns
     * the same session every time.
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
        // Closing the helper closes its database. SQLiteOpenHelper reopens it on the next
        // getReadableDatabase or getWritableDatabase, so the data methods still work after close.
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
    public void insertUser(CourseDBBean course) {
        // A fresh DaoMaster and session on every call means the write goes straight to the
        // database and no entity instance is cached for later reads.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseDBBeanDao courseDao = daoSession.getCourseDBBeanDao();
        /**判断表中有没有这一行
         1.没有，执行插入操作
         2.有， 执行更新操作
         */
        courseDao.insertOrReplace(course);
    }

    /**
     * 插入数据集
     */
    public void insertUserList(List<CourseDBBean> courses) {
        // Null or empty input returns before any database work, so no transaction is opened.
        if (courses == null || courses.isEmpty()) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseDBBeanDao courseDao = daoSession.getCourseDBBeanDao();
        // insertInTx writes all rows in one transaction: if any row fails, for example because its
        // key already exists, nothing from the batch is committed.
        courseDao.insertInTx(courses);
    }

    /**
     * 删除一条数据
     */
    public void deleteMyUpLoad(CourseDBBean course) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseDBBeanDao courseDao = daoSession.getCourseDBBeanDao();
        // The row is matched by the entity's key.
        courseDao.delete(course);
    }

    /**
     * 清空表
     */
    public void clearMyUpLoad() {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseDBBeanDao courseDao = daoSession.getCourseDBBeanDao();
        courseDao.deleteAll();
    }

    /**
     * 修改一条数据
     */
    public void updateUser(CourseDBBean course) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseDBBeanDao courseDao = daoSession.getCourseDBBeanDao();
        courseDao.update(course);
    }

    /**
     * 查询用户列表
     */
    public List<CourseDBBean> queryList(String userId) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseDBBeanDao courseDao = daoSession.getCourseDBBeanDao();
        QueryBuilder<CourseDBBean> qb = courseDao.queryBuilder();
        // Every matched row has the same UserId, so ordering by it leaves the rows' relative order
        // to SQLite. For example, userId "u1" returns every course stored for u1.
        qb.where(CourseDBBeanDao.Properties.UserId.eq(userId)).orderAsc(CourseDBBeanDao.Properties.UserId);
        return qb.list();
    }

    /**
     * 查询单个实体
     */
    public CourseDBBean queryListBeanInstent(String courseId) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CourseDBBeanDao courseDao = daoSession.getCourseDBBeanDao();
        QueryBuilder<CourseDBBean> qb = courseDao.queryBuilder();
        qb.where(CourseDBBeanDao.Properties.CourseId.eq(courseId)).orderAsc(CourseDBBeanDao.Properties.CourseId);
        // unique returns null when no row matches and throws a DaoException when more than one
        // course has this courseId.
        return qb.unique();
    }
}
