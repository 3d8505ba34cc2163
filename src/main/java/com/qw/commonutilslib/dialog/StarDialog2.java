/*
 * DialogFragment that hosts two child fragments, GreetingsStarFragment and StarFragment, in one
 * container, with two tabs to switch between them. Both children report back to this dialog as
 * their StarSelectListener, and it relays a selection or a cancel to its own callback and then
 * dismisses. Whether the greetings side exists depends on the session user being an anchor:
 * anchors get both fragments and start on the greetings tab, while others get only StarFragment
 * with the tabs hidden. The window is centered and sized to 84% of the real screen width.
 */
package com.qw.commonutilslib.dialog;

import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.c.StarSelectListener;
import com.qw.commonutilslib.fragment.GreetingsStarFragment;
import com.qw.commonutilslib.fragment.StarFragment;
import com.qw.commonutilslib.utils.ScreenUtils;

public class StarDialog2 extends DialogFragment implements View.OnClickListener,StarSelectListener {
    private View rootView;
    private GreetingsStarFragment greetingsFragment;
    private StarFragment starFragment;
    private ImageView closeButton;
    private ImageView iconView;
    private TextView leftTab;
    private TextView rightTab;
    /**
     * Tracks which child is shown. It starts false, so the first switchTab(false) returns early
     * and changes nothing.
     */
    private boolean greetingsShown = false;

    private StarSelectListener callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate so that the no-title style and theme take effect before the dialog
        // is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppCompat_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_dialog_star, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is done in onStart because the dialog window exists by then.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        //设置宽度
        int dialogWidth = (int) (ScreenUtils.getRealWidth() * 0.84f);
        // Clearing the decor padding lets the content span the whole set width.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = dialogWidth;
        dialogWindow.setAttributes(layoutParams);
    }

    private void initViews() {
        iconView = rootView.findViewById(R.id.iv_title_icon);
        closeButton = rootView.findViewById(R.id.iv_close);
        leftTab = rootView.findViewById(R.id.tv_title_left);
        rightTab = rootView.findViewById(R.id.tv_title_right);
        closeButton.setOnClickListener(this);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);

        // The header icon depends on the session user's isFemaleUser flag.
        if (UserSessionManager.getInstance().isFemaleUser()) {
            iconView.setImageResource(R.drawable.icon_star_dialog_top_female);
        } else {
            iconView.setImageResource(R.drawable.icon_star_dialog_top_male);
        }


        greetingsFragment = new GreetingsStarFragment();
        starFragment = new StarFragment();
        greetingsFragment.setListener(this);
        starFragment.setListener(this);
        // Only the greetings fragment gets a reference to this dialog.
        greetingsFragment.setParentDialog(this);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Both adds go into one transaction on R.id.fl_fragment. switchTab commits a second
        // transaction afterwards, and pending commits run in order.
        if (UserSessionManager.getInstance().getUserInfo().isIsAnchor()){
            transaction.add(R.id.fl_fragment, greetingsFragment);
        }

        transaction.add(R.id.fl_fragment, starFragment);
        transaction.commit();

        // For non-anchors the greetings fragment was never added; hiding both tabs means
        // switchTab(true) cannot be reached by a click.
        if (!UserSessionManager.getInstance().getUserInfo().isIsAnchor()){
            switchTab(false);
            leftTab.setVisibility(View.GONE);
            rightTab.setVisibility(View.GONE);
        } else {
            switchTab(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            this.dismiss();
        } else if (v == leftTab) {
            switchTab(true);
        } else if (v == rightTab) {
            switchTab(false);
        }
    }

    /**
     * @param showGreetings true: 显示问候.  false： 显示开场
     */
    private void switchTab(boolean showGreetings) {
        // Tapping the tab that is already active returns here without a new transaction.
        if (greetingsShown == showGreetings) {
            return;
        }
        greetingsShown = showGreetings;

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (showGreetings) {
            transaction.show(greetingsFragment);
            transaction.hide(starFragment);
            // The outgoing fragment's hide method runs right away, before the transaction commits.
            starFragment.hideSelectList();
        } else {
            transaction.hide(greetingsFragment);
            transaction.show(starFragment);
            greetingsFragment.hideDropdowns();
        }
        transaction.commit();

        // 设置 tab 选中状态
        leftTab.setTextColor(getResources().getColor(showGreetings ? R.color.base_color_white : R.color.base_color_77B4FF));
        rightTab.setTextColor(getResources().getColor(!showGreetings ? R.color.base_color_white : R.color.base_color_77B4FF));
        leftTab.setBackgroundResource(showGreetings ? R.drawable.shape_bg_blue : R.drawable.shape_blue_border);
        rightTab.setBackgroundResource(!showGreetings ? R.drawable.shape_bg_blue : R.drawable.shape_blue_border);
    }

    /**
     * Set this before showing; if it is null, a selection or a cancel still dismisses the dialog.
     */
    public void setCallback(StarSelectListener callback) {
        this.callback = callback;
    }

    /**
     * Called by either child fragment; the dialog always dismisses after relaying.
     */
    @Override
    public void onStarSelected(String star) {
        if (callback != null) {
            callback.onStarSelected(star);
        }
        this.dismiss();
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
        this.dismiss();
    }
}
