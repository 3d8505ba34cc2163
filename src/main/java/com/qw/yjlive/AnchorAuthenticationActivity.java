/*
 * Shows the anchor verification checklist and submits the anchor application once every step is
 * done. onResume fetches the verification data whenever needReload is set, and applyAuthResult
 * turns it into status texts, colours and the completion flags. Each checklist click sets
 * needReload before opening its screen, so returning re-fetches the data. The invitation code is
 * edited on another screen, comes back through onActivityResult and is kept only as the code
 * item's right title, which submitAuth reads and checks together with the flags before posting.
 */
package com.qw.yjlive;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qw.commonutilslib.EasyPermissions;
import com.qw.commonutilslib.bean.AnchorAuthenticationAddRequestBean;
import com.qw.commonutilslib.bean.AnchorAuthenticationResultBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.c.NetCallback;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.utils.IconSpan;
import com.qw.commonutilslib.widget.ListItemView;
import com.qw.commonutilslib.widget.NiceImageView;
import com.qw.commonutilslib.ToastUtils;
import com.qw.yjlive.login.PhoneLoginActivity;
import com.qw.yjlive.mine_setting.MineAlbumActivity;
import com.qw.yjlive.mine_setting.ModifyNickName;
import com.qw.yjlive.mine_setting.ModifyPersonalInfoActivity;
import com.qw.yjlive.mine_setting.RealNameAuthenticationActivity;
import com.qw.yjlive.mine_setting.VideoAuthActivity;

/**
 * 主播端的认证页面
 */
public class AnchorAuthenticationActivity extends BaseActivity {
    private NiceImageView picImage;//主播图像
    private ListItemView completeInfoItem;//完善个人信息
    private ListItemView phoneAuthItem;//手机认证
    private ListItemView albumItem;//相册
    private ListItemView idAuthItem;//身份认证
    private ListItemView videoAuthItem;//视频认证
    private Button confirmButton;//提交审核
    private AnchorAuthenticationResultBean authResult;//认证资料填写结果
    private ListItemView unionCodeItem;//邀请码
    private TextView csText;//联系客服
    /**
     * Generated once when the class loads; onActivityResult uses it to pick out the result of the
     * invitation code editor opened from onClick.
     */
    public static final int modifyNameRequestCode = EasyPermissions.generateRequestCode();//修改邀请码的请求码
    /**
     * Starts true so the first onResume loads the data; the open* methods set it again before
     * leaving, and onResume clears it after loading.
     */
    private boolean needReload = true;//是否需要重新加载
    /**
     * This flag and the next three are set only in applyAuthResult; submitAuth requires all of
     * them, plus unionCodeFilled.
     */
    private boolean infoCompleted = false;//1.完善个人信息
    private boolean albumCompleted = false;//2.完成相册
    private boolean realNameAuthenticated = false;//3.实名认证
    private boolean videoAuthSubmitted = false;//4.视频认证
    /**
     * Not filled from server data: submitAuth recomputes it from the code item's displayed text on
     * every attempt.
     */
    private boolean unionCodeFilled = false;//5.公会邀请码

    @Override
    public int getLayoutResId() {
        return R.layout.activity_anchor_auth;
    }

    @Override
    public void findView(View view) {
        picImage = view.findViewById(R.id.nice_iv_pic);
        completeInfoItem = view.findViewById(R.id.liv_item_complete_info);
        phoneAuthItem = view.findViewById(R.id.liv_item_phone_auth);
        albumItem = view.findViewById(R.id.liv_item_complete_album);
        idAuthItem = view.findViewById(R.id.liv_item_id_auth);
        videoAuthItem = view.findViewById(R.id.liv_item_video_auth);
        confirmButton = view.findViewById(R.id.btn_confirm);
        unionCodeItem = view.findViewById(R.id.liv_item_union_code);
        csText = view.findViewById(R.id.tv_cs);
        setAlbumItemTitle();


        //设置点击在线客服的图标
        IconSpan span = new IconSpan(this, R.drawable.icon_online_cs);
        String s = csText.getText().toString();
        SpannableString sb = new SpannableString(s);
        // Puts the icon over the single character seven places from the end of the layout text,
        // e.g. for a 12-character text it covers index 5 to 6; a text shorter than 7 characters
        // gives a negative index and setSpan throws.
        sb.setSpan(span, s.length() - 7, s.length() - 6, 1);
        csText.setText(sb);
        // These are the same views onClick compares against to pick an action.
        setClickListeners(completeInfoItem, phoneAuthItem, albumItem, idAuthItem, videoAuthItem, confirmButton, unionCodeItem, csText);
    }

    @Override
    public void initData() {
    }

    //设置相册条目的标题，括号部分用小号灰色字
    private void setAlbumItemTitle() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("完善相册(至少4张)");
        int count = 10;
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(count, true);
        // Index 4 is where "(" starts, because the text before it is four characters, so only the
        // bracketed hint is drawn at 10 dip (the true argument means dip, not pixels).
        builder.setSpan(sizeSpan, 4, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        int color = Color.parseColor("#" + "8f8d99");
        builder.setSpan(new ForegroundColorSpan(color), 4, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        albumItem.setLeftTitle(builder);
    }


    //获取主播认证资料
    private void loadAuthInfo() {
        // The response goes to applyAuthResult, and a failure only shows the error message, which
        // leaves the flags and items as they were.
        apiClient.getAnchorAuthentication(new RetrofitApiClient.ResultCallback<NetBaseResponseBean<AnchorAuthenticationResultBean>>() {
            @Override
            public void onNext(NetBaseResponseBean<AnchorAuthenticationResultBean> stringNetBaseResponseBean) {
                applyAuthResult(stringNetBaseResponseBean);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.show(errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Maps each server field to a status text, a colour code for setStatusColor (102 done, 101/104
     * red, 103 yellow) and, where used, a completion flag.
     */
    private void applyAuthResult(NetBaseResponseBean<AnchorAuthenticationResultBean> stringNetBaseResponseBean) {
        authResult = stringNetBaseResponseBean.getData();
        infoCompleted = authResult.isIsUserInfo();
        completeInfoItem.setRightTitleStr(infoCompleted ? "已完成" : "未完成");
        setStatusColor(completeInfoItem, infoCompleted ? 102 : 101);
        // The phone item is disabled when the session already has a number; its right title shows
        // that number only if the server reports the phone as verified.
        String phonenumber = UserSessionManager.getInstance().getUserInfo().getPhonenumber();
        if (!TextUtils.isEmpty(phonenumber)) {
            phoneAuthItem.setClickable(false);
        }
        boolean isPhone = authResult.isIsPhone();
        phoneAuthItem.setRightTitleStr(isPhone ? phonenumber : "未完成");
        setStatusColor(phoneAuthItem, isPhone ? 102 : 101);
        // The threshold of 4 matches the "至少4张" hint in the album title.
        albumCompleted = authResult.getUserAlbumAuthCount() >= 4;
        albumItem.setRightTitleStr(albumCompleted ? "已完成" : "未完成");
        setStatusColor(albumItem, albumCompleted ? 102 : 101);
        // "0" not done, "1" done, "2" rejected; any other value leaves the item showing what it
        // had before, and only "1" counts as verified.
        String isRealname = authResult.isIsRealname();
        realNameAuthenticated = TextUtils.equals("1", isRealname);
        if (TextUtils.equals("0", isRealname)) {
            idAuthItem.setRightTitleStr("未完成");
            setStatusColor(idAuthItem, 104);
        } else if (TextUtils.equals("1", isRealname)) {
            idAuthItem.setRightTitleStr("已完成");
            setStatusColor(idAuthItem, 102);
        } else if (TextUtils.equals("2", isRealname)) {
            idAuthItem.setRightTitleStr("未通过");
            setStatusColor(idAuthItem, 103);
        }

        String isUserVideoAuth = authResult.getIsUserVideoAuth();
        // Both "0" (under review) and "1" (passed) count, so an application can be submitted while
        // the video is still under review; empty or "2" blocks it.
        videoAuthSubmitted = TextUtils.equals("0", isUserVideoAuth) || TextUtils.equals("1", isUserVideoAuth);
        if (TextUtils.isEmpty(isUserVideoAuth)) {
            videoAuthItem.setRightTitleStr("未完成");
            setStatusColor(videoAuthItem, 104);
        } else if (TextUtils.equals("0", isUserVideoAuth)) {
            videoAuthItem.setRightTitleStr("审核中");
            setStatusColor(videoAuthItem, 104);
        } else if (TextUtils.equals("1", isUserVideoAuth)) {
            videoAuthItem.setRightTitleStr("已完成");
            setStatusColor(videoAuthItem, 102);
        } else if (TextUtils.equals("2", isUserVideoAuth)) {
            videoAuthItem.setRightTitleStr("未通过");
            setStatusColor(videoAuthItem, 103);
        }

        // Without an anchor record the code item is blank, so submitAuth treats the code as
        // missing, and the submit button and clickability are left as they were.
        AnchorAuthenticationResultBean.UserAnchorAuthVoBean userAnchorAuthVo = authResult.getUserAnchorAuthVo();
        if (userAnchorAuthVo == null) {
            unionCodeItem.setRightTitleStr("");
            setStatusColor(unionCodeItem, 104);
        } else {
            String remark = userAnchorAuthVo.getRemark();
            if (TextUtils.isEmpty(remark)) {
                unionCodeItem.setRightTitleStr("");
            } else if (userAnchorAuthVo.getUnionId() == 0) {
                unionCodeItem.setRightTitleStr("未通过");
                setStatusColor(unionCodeItem, 103);
            } else {
                unionCodeItem.setRightTitleStr(remark);
                setStatusColor(unionCodeItem, 102);
            }

            String status = userAnchorAuthVo.getStatus();
            //0：申请中，1：通过，2：拒绝
            confirmButton.setVisibility(TextUtils.equals("2", status) ? View.VISIBLE : View.GONE);
            unionCodeItem.setClickable(false);
            if (TextUtils.equals("0", status)) {
                showAuditDialog(0);
            } else if (TextUtils.equals("2", status)) {
                showAuditDialog(2);
                unionCodeItem.setClickable(true);
            }
        }
    }


    //101、104为红色，103为黄色，其余为灰色
    private void setStatusColor(ListItemView listItemView, int status) {
        // Any code other than 101, 103 or 104 falls to gray, which is how 102 ("done") is shown.
        int color;
        switch (status) {
            case 101:
            case 104://红色
                color = R.color.base_color_pink_10;
                break;
            case 103://黄色
                color = R.color.base_color_FFA200;
                break;
            default://灰色
                color = R.color.base_color_gray_29;
                break;
        }
        listItemView.setRightColor(getResources().getColor(color));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == completeInfoItem) {
            openPersonalInfo();//进入个人资料填写
        } else if (v == phoneAuthItem) {
            openPhoneLogin();
        } else if (v == albumItem) {
            openAlbum();
        } else if (v == idAuthItem) {
            openRealNameAuth();
        } else if (v == videoAuthItem) {
            openVideoAuth();
        } else if (v == confirmButton) {
            submitAuth();
        } else if (v == unionCodeItem) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_title", "邀请码");
            // The current code is passed as the starting text; the edited value comes back in
            // onActivityResult under the same "modifyName" key.
            bundle.putString("modifyName", unionCodeItem.getRightTitleStr());
            // This path leaves needReload false on purpose, so onResume does not reload and
            // overwrite the edited code with the server value.
            jumpForResultWithBundle(ModifyNickName.class, bundle, modifyNameRequestCode);
        } else if (v == csText) {
            // Starts a call to the session's target user id for customer service.
            long id = UserSessionManager.getInstance().getTargetUserId();
            ChatCallManager.getInstance().startCall(this, id, String.valueOf(id), false, 0);
        }
    }


    private void openPersonalInfo() {
        needReload = true;
        jumpTo(ModifyPersonalInfoActivity.class);
    }

    private void openPhoneLogin() {
        needReload = true;
        jumpTo(PhoneLoginActivity.class);
    }


    private void openAlbum() {
        needReload = true;
        jumpTo(MineAlbumActivity.class);
    }

    private void openRealNameAuth() {
        needReload = true;
        jumpTo(RealNameAuthenticationActivity.class);
    }

    private void openVideoAuth() {
        needReload = true;
        jumpTo(VideoAuthActivity.class);
    }

    private void submitAuth() {
        // Null until the first loadAuthInfo succeeds, so taps before that do nothing.
        if (authResult == null) {
            return;
        }
        String unionCode = unionCodeItem.getRightTitleStr();
        // An empty code or the rejection text "未通过" counts as missing, e.g. a record with union id
        // 0 shows "未通过" and the tap only shows the fill-everything toast.
        unionCodeFilled = !TextUtils.isEmpty(unionCode) && !TextUtils.equals("未通过", unionCode);
        if (infoCompleted && albumCompleted && realNameAuthenticated && unionCodeFilled && videoAuthSubmitted) {
            showLoadingDialog();
            AnchorAuthenticationAddRequestBean unionBean = new AnchorAuthenticationAddRequestBean();
            unionBean.setUnionNumber(unionCodeItem.getRightTitleStr());
            apiClient.submitAnchorAuthentication(unionBean, new RetrofitApiClient.ResultCallback<NetBaseResponseBean>() {
                @Override
                public void onNext(NetBaseResponseBean newReportData) {
                    dismissLoadingDialog();
                    finish();
                }

                @Override
                public void onError(String errorMsg) {
                    dismissLoadingDialog();
                    // Any failure shows this fixed prompt to enter the invitation code, not the
                    // server's message.
                    ToastUtils.show(" 请输入邀请码");
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            ToastUtils.show("请填写完所有资料后再提交审核");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            // Both callbacks are empty, so the refresh result is not used here and loading does
            // not wait for it.
            RetrofitApiClient.getInstance().refreshUserDetail(new NetCallback() {
                @Override
                public void onResult(NetBaseResponseBean resultData) {

                }

                @Override
                public void onComplete(String errorMsg) {

                }
            });
            loadAuthInfo();
            // Cleared after starting the request, so a later resume reloads only if a checklist
            // screen was opened in between.
            needReload = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the invitation code editor's result is handled, and only when it returns OK with
        // data.
        if (requestCode == modifyNameRequestCode && resultCode == RESULT_OK) {
            if (data == null) return;
            String newName = data.getStringExtra("modifyName");
            unionCodeItem.setRightTitleStr(newName);
        }
    }

    /**
     * Only 0 (under review) and 2 (rejected) show a dialog; any other type returns without showing
     * anything.
     */
    private void showAuditDialog(int type) {
        String s = "";
        if (type == 0) {
            s = "您的资料已提交审核，2-3个工作日完成审核！";
        } else if (type == 2) {
            s = "您的主播认证未通过，请重新提交资料审核！";
        } else {
            return;
        }

        // Both buttons only close the dialog; the left label is empty, leaving only "我知道了".
        DialogUtils.showSimpleConfirmDialog(s, "", "我知道了", new TwoButtonListener() {
            @Override
            public void leftClick() {
            }

            @Override
            public void rightClick() {
            }
        });
    }
}
