/*
 * Ties the two entity DAOs, for courses and for course sections, to one database connection. The
 * session clones each DAO's shared config so it gets its own identity cache, builds the DAOs on
 * those copies, and registers them by entity class. Callers get a DAO through the getters. clear
 * empties both caches.
 */
package com.talbetec.main.activity.modular.mine.download.db;

import com.talbetec.main.activity.modular.course.model.CourseDBBean;
import com.talbetec.main.activity.modular.mine.download.model.CourseSectionDBBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig courseDBBeanDaoConfig;
    private final DaoConfig courseSectionDBBeanDaoConfig;

    private final CourseDBBeanDao courseDBBeanDao;
    private final CourseSectionDBBeanDao courseSectionDBBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope does not share cached entities
        // with other sessions built from the same map.
        courseDBBeanDaoConfig = daoConfigMap.get(CourseDBBeanDao.class).clone();
        courseDBBeanDaoConfig.initIdentityScope(type);

        courseSectionDBBeanDaoConfig = daoConfigMap.get(CourseSectionDBBeanDao.class).clone();
        courseSectionDBBeanDaoConfig.initIdentityScope(type);

        courseDBBeanDao = new CourseDBBeanDao(courseDBBeanDaoConfig, this);
        courseSectionDBBeanDao = new CourseSectionDBBeanDao(courseSectionDBBeanDaoConfig, this);

        // Registering maps each entity class to its DAO, so the generic AbstractDaoSession methods
        // can route an entity to the right table.
        registerDao(CourseDBBean.class, courseDBBeanDao);
        registerDao(CourseSectionDBBean.class, courseSectionDBBeanDao);
    }
    
    /**
     * Forgets every cached entity, so later loads read fresh rows from the database instead of
     * returning earlier instances.
     */
    public void clear() {
        courseDBBeanDaoConfig.getIdentityScope().clear();
        courseSectionDBBeanDaoConfig.getIdentityScope().clear();
    }

    public CourseDBBeanDao getCourseDBBeanDao() {
        return courseDBBeanDao;
    }

    public CourseSectionDBBeanDao getCourseSectionDBBeanDao() {
        return courseSectionDBBeanDao;
    }

}
