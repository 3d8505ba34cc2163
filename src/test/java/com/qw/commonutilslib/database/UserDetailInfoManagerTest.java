/*
 * Saves a UserDetailInfoBean through UserDetailInfoManager twice with the same userId, then runs
 * initDatabase again before reading. The raw DAO rows and queryUserDetail must then agree on one
 * row holding the later nickname and the boolean, float, string-array and banner-list fields
 * unchanged.
 */
package com.qw.commonutilslib.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qw.commonutilslib.bean.BannerItemBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDetailInfoManagerTest {

    @Test
    public void signedInUserDetailIsReadBackAfterTheDatabaseIsReopened() {
        Application app = RuntimeEnvironment.getApplication();
        // The database must be initialised before the manager or getDaoSession can be used.
        DatabaseManager.getInstance().initDatabase(app);

        UserDetailInfoBean user = new UserDetailInfoBean();
        user.setUserId(20001L);
        user.setNickName("first");
        user.setIsAnchor(true);
        user.setIngotNumber(12.5f);
        user.setIntimateNotice(new String[]{"notice one", "notice two"});
        user.setHomeBanner(Collections.singletonList(
                new BannerItemBean(7L, "1", "http://localhost/banner.png", "0", "http://localhost/page")));
        UserDetailInfoManager.getInstance().saveUserDetail(user, 1);
        // A later sign-in of the same user replaces the row
        user.setNickName("second");
        // Saving again with the same userId must update the existing row rather than add a second
        // one, which the row count checks.
        UserDetailInfoManager.getInstance().saveUserDetail(user, 1);

        // initDatabase runs a second time before any read, so the values must survive it.
        DatabaseManager.getInstance().initDatabase(app);

        List<UserDetailInfoBean> rows = DatabaseManager.getInstance().getDaoSession().getUserDetailInfoBeanDao().loadAll();
        assertEquals(1, rows.size());
        UserDetailInfoBean read = UserDetailInfoManager.getInstance().queryUserDetail();
        // The same checks run on the raw DAO row and on the manager's query, so both read paths
        // are covered.
        for (UserDetailInfoBean bean : new UserDetailInfoBean[]{rows.get(0), read}) {
            assertEquals(20001L, bean.getUserId());
            assertEquals("second", bean.getNickName());
            assertTrue(bean.isIsAnchor());
            // A zero delta demands an exact match, which holds because 12.5 is exactly
            // representable as a float.
            assertEquals(12.5f, bean.getIngotNumber(), 0f);
            assertArrayEquals(new String[]{"notice one", "notice two"}, bean.getIntimateNotice());
            assertEquals(1, bean.getHomeBanner().size());
            assertEquals("http://localhost/banner.png", bean.getHomeBanner().get(0).getBannerUrl());
            // getId returns a boxed Long, so the expected value is boxed too for
            // assertEquals(Object, Object).
            assertEquals(Long.valueOf(7L), bean.getHomeBanner().get(0).getId());
        }
    }
}
