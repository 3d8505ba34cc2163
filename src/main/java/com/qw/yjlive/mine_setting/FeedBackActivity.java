/*
 * Two-tab feedback screen that shows either a report fragment or a suggestions fragment in
 * R.id.fl_container. selectTab styles both tab buttons and then calls showFragment. showFragment
 * creates each fragment on its first selection and afterwards only hides and shows the existing
 * instances, so their state is kept. findView opens the report tab first.
 */
package com.qw.yjlive.mine_setting;

import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.ReportFragment;
import com.qw.yjlive.SuggestionsFragment;

public class FeedBackActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private ReportFragment reportFragment;
    private SuggestionsFragment suggestionsFragment;

    private Button reportButton;
    private Button suggestionButton;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void findView(View view) {
        setupTabButtons(view);
        // The buttons must be found first, because selectTab styles them before showing the
        // fragment.
        selectTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initData() {
    }

    private void showFragment(int index) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Hides every fragment created so far, so only the selected one is visible after commit.
        hideAllFragments(transaction);

        // An index other than 0 or 1 hides everything and shows nothing.
        switch (index) {
            case 0:
                // Created and added on its first selection; later selections show the same
                // instance.
                if (reportFragment == null) {
                    reportFragment = new ReportFragment();
                    reportFragment.requireUserId();
                    transaction.add(R.id.fl_container, reportFragment);
                } else {
                    transaction.show(reportFragment);
                }
                break;
            case 1:
                if (suggestionsFragment == null) {
                    suggestionsFragment = new SuggestionsFragment();
                    transaction.add(R.id.fl_container, suggestionsFragment);
                } else {
                    transaction.show(suggestionsFragment);
                }
                break;
        }

        // commit is asynchronous, so the fragment change happens after this method returns.
        transaction.commit();
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        if (reportFragment != null) {
            transaction.hide(reportFragment);
        }
        if (suggestionsFragment != null) {
            transaction.hide(suggestionsFragment);
        }
    }

    private void setupTabButtons(View v) {
        reportButton = v.findViewById(R.id.btn_report);
        suggestionButton = v.findViewById(R.id.btn_suggestion);

        reportButton.setOnClickListener((view) -> onReportClick(view));
        suggestionButton.setOnClickListener((view) -> onSuggestionClick(view));
    }

    /**
     * 举报界面
     */
    private void onReportClick(View v) {
        selectTab(0);
    }

    /**
     * 意见反馈界面
     */
    private void onSuggestionClick(View v) {
        selectTab(1);
    }

    private void selectTab(int position) {
        // Position 0 means report, any other value suggestions; e.g. selectTab(1) gives the
        // suggestion button pink text and the selected background, and the report button gray text
        // and none.
        boolean isReportSelect = position == 0;
        reportButton.setTextColor(getResources().getColor(isReportSelect ? R.color.base_color_pink_10 : R.color.base_color_gray_26));
        suggestionButton.setTextColor(getResources().getColor(isReportSelect ? R.color.base_color_gray_26 : R.color.base_color_pink_10));
        if (isReportSelect) {
            reportButton.setBackgroundResource(R.drawable.report_top_select_bg);
        } else {
            reportButton.setBackground(null);
        }
        if (!isReportSelect) {
            suggestionButton.setBackgroundResource(R.drawable.report_top_select_bg);
        } else {
            suggestionButton.setBackground(null);
        }
        showFragment(position);
    }

    @Override
    public void closeActivity() {
        finish();
    }

}
