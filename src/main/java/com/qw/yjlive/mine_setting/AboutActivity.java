package com.qw.yjlive.mine_setting;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.AppVersionResultBean;
import com.qw.commonutilslib.widget.ListItemView;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;

public class AboutActivity extends BaseActivity {

    private TextView appNameView;
    private ListItemView privacyPolicyItem;
    private ListItemView userAgreementItem;
    private TextView copyrightView;
    private ListItemView versionItem;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_about;
    }

    @Override
    public void findView(View view) {
        appNameView = view.findViewById(R.id.tv_app_name);
        privacyPolicyItem = view.findViewById(R.id.liv_item_private_policy);
        userAgreementItem = view.findViewById(R.id.liv_item_user_agreement);
        copyrightView = view.findViewById(R.id.tv_copy_right);
        versionItem = view.findViewById(R.id.liv_item_version_name);
        // Shows the installed package's version name on the right of the item.
        versionItem.setRightTitleStr(AppUtils.getAppVersionName());
        // Clicks go through onVersionClicked, which enforces the single check per visit.
        versionItem.setOnClickListener(
                (v) -> onVersionClicked(v));

        privacyPolicyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSessionManager.getInstance().openWebPage("隐私政策",
                        "http://h5.example/privacy-policy.html", tag);
            }
        });
        userAgreementItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSessionManager.getInstance().openWebPage("用户协议",
                        "http://h5.example/user-agreement.html", tag);
            }
        });

        copyrightView.setVisibility(View.INVISIBLE);
        String versionInfoString = PreferenceStore.getDefault().getString("app_version_info");
        AppVersionResultBean versionResultBean = GsonUtils.fromJson(versionInfoString, AppVersionResultBean.class);
        if (versionResultBean != null) {
            copyrightView.setText(versionResultBean.getCopyright());
        }
        appNameView.setText(getResources().getString(R.string.app_name));
    }

    @Override
    public void initData() {

    }

    /**
     * The version check is gated on the version-check flag: the first click clears it and checks once.
     * Later clicks do nothing until onDestroy or the back key set it again.
     */
    private void onVersionClicked(View v) {
        if(UserSessionManager.getInstance().isVersionCheckAllowed()){
            UserSessionManager.getInstance().setVersionCheckAllowed(false);
            checkAppVersion();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the flag again so the next visit to this screen can run one check.
        UserSessionManager.getInstance().setVersionCheckAllowed(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key sets the flag before the default handling, so it is ready even
                // before onDestroy runs.
                UserSessionManager.getInstance().setVersionCheckAllowed(true);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
