/*
 * Hosts a full-screen ImageGalleryFragment showing either one image URL or a list of URLs from a
 * start position, as set in the intent extras by startGallery. The fragment reports closing
 * through CloseListener, which finishes the activity with no exit animation. After recreation the
 * FragmentManager restores the fragment itself, so onCreate only reattaches the listener.
 */
package com.qw.yjlive.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qw.commonutilslib.StringUtils;
import com.qw.yjlive.R;

import java.io.Serializable;
import java.util.List;

/**
 * 显示图片的Activity
 */
public class ImageGalleryActivity extends AppCompatActivity implements ImageGalleryFragment.CloseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringUtils.initWindow(this);
        setContentView(R.layout.activity_image_gallery);
        // Listeners are not saved with fragment state, so the restored fragment needs this one set
        // again; returning here also avoids stacking a second fragment.
        if (savedInstanceState != null) {
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.root_layout);
            if (restored instanceof ImageGalleryFragment) {
                ((ImageGalleryFragment) restored).setListener(this);
                return;
            }
        }
        List<String> imageList = (List<String> ) getIntent().getSerializableExtra("list");
        String url = getIntent().getStringExtra("url");
        int position = getIntent().getIntExtra("position", 0);

        ImageGalleryFragment imgFragment = null;
        // A non-empty "url" wins over "list"; when neither is usable, no fragment is added and the
        // screen stays empty.
        if (!TextUtils.isEmpty(url)) {
            imgFragment = ImageGalleryFragment.newInstance(url);
        } else if (imageList != null && imageList.size() > 0) {
            imgFragment = ImageGalleryFragment.newInstance(imageList, position);
        }
        if (imgFragment != null) {
            imgFragment.setListener(this);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The same scale animations serve enter, exit, and back-stack pop enter and exit.
            transaction.setCustomAnimations(R.anim.gallery_scale_in, R.anim.gallery_scale_out, R.anim.gallery_scale_in, R.anim.gallery_scale_out);
            transaction.add(R.id.root_layout, imgFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    /**
     * 打开图片浏览页，从 position 处开始显示 imageList
     */
    public static final void startGallery(Context context, List<String> imageList, int position) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        // Needed because context may not be an activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("position", position);
        // Extras need a Serializable, so imageList must be a Serializable List such as ArrayList,
        // or this cast throws.
        intent.putExtra("list", (Serializable) imageList);
        context.startActivity(intent);
    }

    @Override
    public void onClose() {
        this.finish();
    }

    /**
     * Every exit, including onClose, goes through here and so replaces the default transition with
     * no_anim.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    @Override
    public void onBackPressed() {
        // Clears full-screen mode before the back press finishes the activity, on KITKAT and later
        // only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 退出前恢复非全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        super.onBackPressed();
    }
}
