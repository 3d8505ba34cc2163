/*
 * Stores a list of BannerItemBean in a single database text column as JSON and reads it back,
 * acting as a greenDAO property converter. Null maps to null in both directions.
 */
package com.qw.commonutilslib.database;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.qw.commonutilslib.bean.BannerItemBean;
import com.qw.commonutilslib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class BannerItemListConverter implements PropertyConverter<List<BannerItemBean>, String> {
    @Override
    public List<BannerItemBean> convertToEntityProperty(String databaseValue) {
        return parseBannerList(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(List<BannerItemBean> list) {

        return toJsonString(list);
    }

    /**
     * A null or empty column gives null rather than an empty list. The TypeToken asks Gson to
     * build an ArrayList of BannerItemBean.
     */
    public List<BannerItemBean> parseBannerList(String json) {
        if (StringUtils.isEmptyOrNull(json)) {
            return null;
        } else {
            return GsonUtils.fromJson(json, new TypeToken<ArrayList<BannerItemBean>>() {
            }.getType());
        }
    }

    /**
     * An empty list is written as "[]", which parses back to an empty list, not null.
     */
    public String toJsonString(List<BannerItemBean> list) {
        if (list == null) {
            return null;
        }
        return GsonUtils.toJson(list);
    }
}
