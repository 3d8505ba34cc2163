/*
 * Screen for finding a user by id. initData picks the search hint and the not-found message from
 * the mute flag and the signed-in user's sex. Pressing an editor action key or Enter runs
 * searchUser, whose response goes to handleResult. handleResult either toasts the not-found
 * message or opens AnchorDetailActivity with the returned id. Because that message is chosen in
 * initData and read when the response arrives, a search relies on initData having already run.
 * fl_empty and tv_cancel hide the keyboard and close the screen, while iv_close only clears the
 * typed text.
 */
package com.qw.yjlive.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.yjlive.AnchorDetailActivity;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;

/**
 * 类说明: 搜索用户
 */
public class SearchUserActivity extends BaseActivity {

    private EditText searchEditText;
    //用户性别是否为女（sex 为 "0"）
    private boolean isFemale = false;
    /**
     * Placeholder shown in the search box.
     */
    private String hintText;
    /**
     * Toast text used when the lookup returns no usable userId.
     */
    private String resultHintText;

    @Override
    public void findView(View view) {
        searchEditText = view.findViewById(R.id.et_content);

        view.findViewById(R.id.id_bg_view).setOnClickListener(this);
        view.findViewById(R.id.fl_empty).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);

        // The event is null for soft-keyboard actions, hence the guard. A hardware Enter is
        // matched only on ACTION_DOWN, so its key-up does not start a second search. Returning
        // true consumes the action, and any other action returns false for default handling.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            //软键盘动作键或回车键按下时开始搜索
            if (actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                searchUser();
                return true;
            }
            return false;
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_search_user;
    }

    @Override
    public void initData() {
        //获取用户性别
        UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            //0是女生 1才是男生 判断不是女生就是男生
            isFemale = TextUtils.equals("0", userInfo.getSex());
        }
        // The mute flag takes precedence: it uses fixed texts and ignores sex; otherwise the woman
        // or man string resources are chosen.
        if (UserSessionManager.muteEnabled) {
            hintText = "请输入用户ID号";
            resultHintText = "您要找的用户还未加入";
        } else {
            if (isFemale) {
                hintText = getResources().getString(R.string.search_user_hint_woman);
                resultHintText = getResources().getString(R.string.search_user_result_hint_woman);
            } else {
                hintText = getResources().getString(R.string.search_user_hint_man);
                resultHintText = getResources().getString(R.string.search_user_result_hint_man);
            }
        }
        // Only the hint is applied now; resultHintText is kept for handleResult.
        searchEditText.setHint(hintText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_empty:
            case R.id.tv_cancel:
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;
            case R.id.iv_close:
                searchEditText.setText("");
                break;
        }
    }

    @Override
    public boolean isKeyboardEnabled() {
        return false;
    }

    private void searchUser() {
        String content = searchEditText.getText().toString().trim();
        // Blank or whitespace-only input sends no request.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        apiClient.searchUser(content, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                NetBaseResponseBean bean = (NetBaseResponseBean) o;
                handleResult(bean);
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(error);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void handleResult(NetBaseResponseBean baseBean) {
        // The untyped data field is deserialized by Gson as a LinkedTreeMap, so userId is read by
        // key and cast to String.
        String userId = (String) ((LinkedTreeMap) baseBean.getData()).get("userId");
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.show(resultHintText);
        } else if ("0".equals(userId)) {
            ToastUtils.show(resultHintText);
        } else {
            Intent intent = new Intent(SearchUserActivity.this, AnchorDetailActivity.class);
            // The id string is parsed to a long for the anchor_id extra, e.g. "10086" becomes
            // 10086L; non-numeric text would throw NumberFormatException.
            intent.putExtra("anchor_id", Long.parseLong(userId));
            startActivity(intent);
        }
    }
}
