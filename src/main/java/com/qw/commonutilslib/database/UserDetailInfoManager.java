/*
 * Saves a user's detail record through the shared greenDAO session and reads it back by the ID of
 * the last record saved. The two calls share the in-memory currentUserId. queryUserDetail
 * therefore finds the saved user only after saveUserDetail has stored a type-1 record in the same
 * process.
 */
package com.qw.commonutilslib.database;

import com.blankj.utilcode.util.GsonUtils;
import com.greendao.entity.DaoSession;
import com.greendao.entity.UserDetailInfoBeanDao;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.bean.UserDetailInfoBean;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class UserDetailInfoManager<T> {
    private DaoSession daoSession;
    /**
     * Starts at 0 and is set only by a type-1 save. It lives in memory, so a new process queries
     * user 0 until the next save.
     */
    private long currentUserId ;

    private static UserDetailInfoManager instance;
    public static UserDetailInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserDetailInfoManager.class) {
                if (instance == null) {
                    instance = new UserDetailInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the session from DatabaseManager once, when the singleton is created, which opens the
     * database lazily if needed.
     */
    private UserDetailInfoManager() {
        daoSession = DatabaseManager.getInstance().getDaoSession();
    }

    /**
     * 保存对象到数据库
     *
     * @param t    要保存的对象
     * @param type 类型，为1时作为UserDetailInfoBean保存
     */
    public void saveUserDetail(T t, int type) {
        LogUtils.log("GREEN",type+"-----t:"+ GsonUtils.toJson(t));
        // Only type 1 is stored; other types are logged and ignored. The cast throws
        // ClassCastException if t is not a UserDetailInfoBean.
        if (type == 1) {
            UserDetailInfoBeanDao userDetailInfoBeanDao = daoSession.getUserDetailInfoBeanDao();
            UserDetailInfoBean userDetailInfoBean = (UserDetailInfoBean) t;
            currentUserId = userDetailInfoBean.getUserId();
            // insertOrReplace overwrites any row with the same primary key, and the returned value
            // is only logged.
            long ret = userDetailInfoBeanDao.insertOrReplace(userDetailInfoBean);
            LogUtils.log("GREEN","执行结束:"+ret);
        }
    }


    /**
     * 按最近保存的用户ID查询用户详情
     */
    public UserDetailInfoBean queryUserDetail() {
        UserDetailInfoBeanDao userDetailInfoBeanDao = daoSession.getUserDetailInfoBeanDao();
        QueryBuilder<UserDetailInfoBean> queryBuilder = userDetailInfoBeanDao.queryBuilder().where(UserDetailInfoBeanDao.Properties.UserId.eq(currentUserId));
        Query<UserDetailInfoBean> query = queryBuilder.build();
        // Returns null when no row has that user ID. greenDAO's unique throws if more than one row
        // matches.
        UserDetailInfoBean unique = query.unique();
        LogUtils.log("GREEN","bean:"+GsonUtils.toJson(unique));
        return unique;

    }
}
