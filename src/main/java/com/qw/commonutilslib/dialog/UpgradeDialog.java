/*
 * Shows an app update prompt with release notes, downloads the package and then offers to install
 * it. initView binds the views and sizes the window, and for a forced update it hides the close
 * button and blocks cancelling. It then shows the upgrade button and calls prepareDownload, which
 * deletes any earlier package file and registers a listener with the shared DownloadManager. The
 * listener switches between button and progress display and sets downloadComplete when progress
 * reaches 1, so the next button tap installs instead of downloading. Closing pauses the task for
 * the URL and marks version checks as allowed again.
 */
package com.qw.commonutilslib.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.AppVersionResultBean;
import com.qw.commonutilslib.download.DownloadListener;
import com.qw.commonutilslib.download.DownloadManager;
import com.qw.commonutilslib.utils.CommonUtils;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.commonutilslib.widget.ProgressWithText;

import java.io.File;
import java.text.MessageFormat;

public class UpgradeDialog extends BaseDialog {

    private ImageView dialogBgView;
    private TextView contentView;
    private Button upgradeButton;
    private ImageView closeView;
    private TextView progressText;
    private ProgressWithText progressBar;
    private AppVersionResultBean versionInfo;
    private String downloadUrl;
    /**
     * Shared DownloadManager, assigned once in prepareDownload and used to start, pause and locate
     * the download.
     */
    private DownloadManager downloader;
    /**
     * Set only from onProgress at exactly 1.0; it decides whether the button installs or
     * downloads.
     */
    private boolean downloadComplete = false;
    /**
     * Message codes: 0 shows arg1 as a percentage on the bar and label, 1 switches to progress
     * mode, and 10 restores the button labelled for install. The handler is bound to the looper of
     * the thread that creates the dialog.
     */
    private Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int percent = msg.arg1;
                progressBar.setProgress(percent);
                String message = MessageFormat.format("下载中...{0}%", percent);
                progressText.setText(message);
            } else if (msg.what == 1) {
                setDownloading(true);
            } else if (msg.what == 10) {
                setDownloading(false);
                upgradeButton.setText("安装");
            }
        }
    };


    public UpgradeDialog(Context context, AppVersionResultBean versionInfo) {
        super(context);
        this.versionInfo = versionInfo;
    }

    @Override
    void initView() {
        contentView = (TextView) findViewById(R.id.tv_content);
        upgradeButton = (Button) findViewById(R.id.btn_upgrade);
        closeView = (ImageView) findViewById(R.id.iv_close);
        progressText = (TextView) findViewById(R.id.tv_progress);
        progressBar = (ProgressWithText) findViewById(R.id.pb_bar);
        dialogBgView = (ImageView) findViewById(R.id.iv_vip_dialog_bg);

        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        upgradeButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getRealWidth();
        lp.height = ScreenUtils.getRealHeight();
        window.setAttributes(lp);

        String isReplace = versionInfo.getIsReplace();
        String minVersion = versionInfo.getMinVersion();
        // A forced update, meaning isReplace is "1" or CommonUtils.checkMinVersion returns true,
        // hides the close view and disables cancelling, leaving the upgrade button as the only way
        // out.
        if (TextUtils.equals("1", isReplace) || CommonUtils.checkMinVersion(minVersion)) {
            closeView.setClickable(false);
            closeView.setVisibility(View.GONE);
            setCancelable(false);
        }

        String appDescription = versionInfo.getAppDescription();
        contentView.setText(appDescription);

        // The dialog starts in button mode before prepareDownload registers the listener.
        setDownloading(false);
        prepareDownload();
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_upgrade;
    }

    @Override
    public void onClick(View v) {
        if (v == upgradeButton) {
            if (downloadComplete) {
                installApk();
            } else {
                startDownload();
            }
        } else if (v == closeView) {
            // Pausing the task for downloadUrl before dismissing keeps the download from
            // continuing after the dialog is gone.
            if (downloader != null) {
                downloader.pauseTasks(downloadUrl);
            }
            UserSessionManager.getInstance().setVersionCheckAllowed(true);
            dismiss();
        }
    }

    private void installApk() {
        // Installs from the path the download manager reports, using the top activity's
        // application as the context.
        String apkPath = downloader.getFilePath();
        CommonUtils.installApk(ActivityUtils.getInstance().getTopActivity().getApplication(), apkPath);
    }

    /**
     * The button and the progress views are never shown together; true hides the button and makes
     * it unclickable, so a second tap cannot start another download while one runs.
     */
    private void setDownloading(boolean flag) {
        progressBar.setVisibility(flag ? View.VISIBLE : View.GONE);
        progressText.setVisibility(flag ? View.VISIBLE : View.GONE);
        upgradeButton.setVisibility(flag ? View.GONE : View.VISIBLE);
        upgradeButton.setClickable(!flag);
    }

    private void startDownload() {
        // Progress mode is shown first, then the single task for downloadUrl is started.
        setDownloading(true);
        downloader.startTasks(new String[]{downloadUrl});
    }

    private void prepareDownload() {
        String key = "key_apk_path";
        // The package path stored under "key_apk_path" is read and that file deleted, so an
        // earlier download does not remain on disk.
        String apkPath = PreferenceStore.getDefault().getString(key);
        File tempFile = new File(apkPath);
        if (tempFile.exists()) {
            tempFile.delete();
        }

        // TextUtils.isEmpty covers both null and "", so either one selects the fixed fallback URL.
        downloadUrl = !TextUtils.isEmpty(versionInfo.getDownloadUrl()) ? versionInfo.getDownloadUrl()
                : "https://downloads.example/sampleapp/release/app.apk";
        // downloader is null only on the first call, so the listener is registered at most once
        // per dialog.
        if (downloader == null) {
            downloader = DownloadManager.getInstance();
            downloader.download(downloadUrl, new DownloadListener() {
                @Override
                public void onStart() {
                    setDownloading(true);
                }

                @Override
                public void onProgress(float progress) {
                    // progress is a fraction: 0.456 becomes 45 because the cast truncates.
                    int percent = (int) (progress * 100);
                    UpgradeDialog.this.progressBar.setProgress(percent);
                    String content = MessageFormat.format("下载中...{0}%", percent);
                    UpgradeDialog.this.progressText.setText(content);
                    // Only an exact 1.0 marks the download complete and switches the button to
                    // install.
                    if (progress == 1) {
                        UpgradeDialog.this.downloadComplete = true;
                    }
                }

                @Override
                public void onSuccess() {
                    setDownloading(false);
                    upgradeButton.setText("安装");
                }

                @Override
                public void onFail() {
                    setDownloading(false);
                }
            });
        }
    }
}
