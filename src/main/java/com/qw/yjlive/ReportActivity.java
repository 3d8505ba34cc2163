/*
 * Hosts a ReportFragment in fl_container; when the intent carries no nonzero long "extra_bundle",
 * the fragment is told to ask for the user id before it is added.
 */
package com.qw.yjlive;

import android.os.Bundle;
import android.view.View;

/**
 * 举报页面：被举报用户 id 由 "extra_bundle" 传入，未传入时由用户填写
 */
public class ReportActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_report;
    }

    @Override
    public void findView(View rootView) {
    }

    @Override
    public void initData() {
        ReportFragment reportFragment = new ReportFragment();
        Bundle bundle = getIntent().getExtras();
        // getLong returns 0 for an absent key, so a missing id and an id of 0 both take this
        // branch.
        if (bundle == null || bundle.getLong("extra_bundle") == 0) {
            // 显示用户ID输入栏
            reportFragment.requireUserId();
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, reportFragment).commit();
    }
}
