/*
 * Callback that hands the implementer a list of RowsBean items.
 */
package com.qw.commonutilslib.c;

import com.qw.commonutilslib.bean.RowsBean;

import java.util.List;

public interface AlbumSelectListener {

    void albumSelectResult(List<RowsBean> rows);
}
