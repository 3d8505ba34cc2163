/*
 * Holds one session's DAOs. For each entity it clones the shared DaoConfig from DaoMaster and sets
 * the identity scope on that copy. It then builds the DAO over the copy and registers the DAO
 * under its entity class. Only the user-detail DAO has its own getter.
 */
package com.greendao.entity;

import com.qw.commonutilslib.bean.BannerItemBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bannerItemBeanDaoConfig;
    private final DaoConfig userDetailInfoBeanDaoConfig;

    private final BannerItemBeanDao bannerItemBeanDao;
    private final UserDetailInfoBeanDao userDetailInfoBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the scope per session and leaves DaoMaster's
        // shared config untouched for later sessions.
        bannerItemBeanDaoConfig = daoConfigMap.get(BannerItemBeanDao.class).clone();
        bannerItemBeanDaoConfig.initIdentityScope(type);

        userDetailInfoBeanDaoConfig = daoConfigMap.get(UserDetailInfoBeanDao.class).clone();
        userDetailInfoBeanDaoConfig.initIdentityScope(type);

        bannerItemBeanDao = new BannerItemBeanDao(bannerItemBeanDaoConfig, this);
        userDetailInfoBeanDao = new UserDetailInfoBeanDao(userDetailInfoBeanDaoConfig, this);

        // Links each entity class to its DAO in the base session's registry.
        registerDao(BannerItemBean.class, bannerItemBeanDao);
        registerDao(UserDetailInfoBean.class, userDetailInfoBeanDao);
    }

    public UserDetailInfoBeanDao getUserDetailInfoBeanDao() {
        return userDetailInfoBeanDao;
    }

}
