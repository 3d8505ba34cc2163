/*
 * Anchor-detail item of type 3 holding tags parsed from one comma-separated string.
 */
package com.qw.commonutilslib.bean;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 标签
 */

public class AnchorLabelBean extends BaseModel implements IAnchorDetailItemBaseBean {
    //标签
    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }

    /**
     * Splits on commas without trimming, and String.split drops trailing empties, so "a, b,"
     * becomes ["a", " b"]. Null or empty input leaves the previous list in place. The list from
     * Arrays.asList is fixed-size.
     */
    public void setTags(String tags) {
        if (!TextUtils.isEmpty(tags)) {
            this.tags = Arrays.asList(tags.split(","));
        }
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
