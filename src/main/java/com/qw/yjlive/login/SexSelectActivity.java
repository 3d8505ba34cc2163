/*
 * Collects a new user's nickname, sex, age and optional avatar, sends them to the server, then
 * opens the home screen. findView loads word lists from assets, binds the views, fills in a random
 * nickname limited by NickLengthFilter, and wires up the age picker, the sex toggles and the
 * confirm button. A photo goes from camera or album to cropping and then to upload, and the upload
 * stores avatarUrl, which submitUserInfo later sends with the other fields. A 200 reply saves the
 * returned profile as JSON in preferences, sets auto-login and the session sex, then refreshes the
 * user detail and starts HomeActivity in a cleared task. Back and closeActivity both go to a login
 * screen chosen by the "from" extra.
 */
package com.qw.yjlive.login;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.NumberUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.EditUserInfoResultBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.bean.UserInfoRequestBean;
import com.qw.commonutilslib.c.DebouncedClickListener;
import com.qw.commonutilslib.c.NetCallback;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.picker.listener.OnItemPickListener;
import com.qw.commonutilslib.picker.listener.OnWheelListener;
import com.qw.commonutilslib.picker.widget.ItemPicker;
import com.qw.commonutilslib.utils.StringUtils;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.commonutilslib.utils.CircleTransform;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.utils.PhotoPicker;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.home.HomeActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;

public class SexSelectActivity extends BaseActivity {
    private ImageView portraitView;
    private EditText nickEdit;
    private Button confirmButton;

    private TextView ageView;

    private View manBg;
    private CheckBox manCheck;

    private View womanBg;
    private CheckBox womanCheck;

    /**
     * Space-separated entries from the xing.txt and ming.txt assets, loaded in findView; an asset
     * that cannot be read leaves an empty array.
     */
    private String[] mingList;
    private String[] xingList;
    private TextView warnView;

    /**
     * Sex codes sent to the server. selectedSex starts as sexMan, so submitting without touching
     * either toggle sends "0".
     */
    private final String sexMan = "0";
    private final String sexWoman = "1";
    private String selectedSex = "0";
    /**
     * Used as the age when ageView is empty, as the picker's first selection, and overwritten by
     * each pick, so the picker reopens at the last chosen age.
     */
    private String defaultAge="25";

    private Uri imageUri;
    private File imageFile;
    /**
     * Null until an avatar upload returns 200; submitUserInfo sends it unchanged, null included.
     */
    private String avatarUrl;

    /**
     * Caps the nickname at maxLength code points rather than UTF-16 chars, so an emoji made of a
     * surrogate pair counts as one character. The budget is kept in chars and grows by one for
     * each surrogate pair.
     */
    private class NickLengthFilter implements InputFilter {
        private int maxLength;

        public NickLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int dindex = 0;
            int count = 0;
            // Budget in UTF-16 chars. It starts at maxLength and gains one per surrogate pair
            // already in dest; for example dest "ab😀" (4 chars, 3 code points) with maxLength 6
            // gives 7.
            int dicijishu = maxLength;
            String destStr = dest.toString();
            int destLenght = destStr.codePointCount(0, destStr.length());
            while (count < destLenght) {
                int tempCodepoint = destStr.codePointAt(destStr.offsetByCodePoints(0, dindex));
                char[] tempChars = Character.toChars(tempCodepoint);

                if (tempChars.length > 1) {
                    dicijishu += tempChars.length - 1;
                }

                if (Character.isSupplementaryCodePoint(tempCodepoint)) {

                } else {

                }
                count++;
                dindex++;
            }

            String sourceString = source.toString();
            int sourceCodePointCount = sourceString.codePointCount(0, source.length());
            int i = 0;
            int j = 0;

            // Source pairs add to the budget only while the running code-point count is still
            // below maxLength, so pairs past the limit get no extra room.
            while (i < sourceCodePointCount) {
                int tempCodepoint = sourceString.codePointAt(sourceString.offsetByCodePoints(0, j));
                char[] tempChars = Character.toChars(tempCodepoint);

                if (destLenght < maxLength && tempChars.length > 1) {
                    dicijishu += tempChars.length - 1;
                }
                j++;
                destLenght++;
                i++;
            }

            // Chars still allowed once the replaced range is removed. Example: dest "abc",
            // maxLength 6, typing "defgh" at the end gives leng = 6 - 3 = 3, which is less than 5,
            // so only "def" is kept.
            int leng = dicijishu - (dest.length() - (dend - dstart));
            if (leng <= 0) {
                return "";
            } else if (leng >= end - start) {
                return null; // keep original
            } else {
                int newLen = start + leng;
                // Character.isHighSurrogate是否是高代理项
                if (Character.isHighSurrogate(source.charAt(newLen - 1))) {
                    --newLen;
                    if (newLen == start) {
                        return "";
                    }
                }
                return source.subSequence(start, newLen);
            }
        }
    }

    @Override
    public void findView(View view) {
        xingList = readAssetLines("xing.txt");
        mingList = readAssetLines("ming.txt");

        portraitView = (ImageView) view.findViewById(R.id.iv_portrait);
        portraitView.setOnClickListener(this::onPortraitClicked);
        nickEdit = (EditText) view.findViewById(R.id.et_nick_edit);
        // The filter is installed before fillRandomNickname, so the generated name is also held to
        // 6 code points when setText runs.
        nickEdit.setFilters(new InputFilter[]{new NickLengthFilter(6)});
        fillRandomNickname();

        ImageView randomNickButton = (ImageView) view.findViewById(R.id.iv_nick_random);
        randomNickButton.setOnClickListener(this::onRandomNickClick);

        View ageBG = view.findViewById(R.id.view_age_bg);
        ageView = (TextView) view.findViewById(R.id.tv_age);
        ImageView ageMoreButton = (ImageView) view.findViewById(R.id.iv_more);
        // All three views share one handler, so a tap anywhere on the age row opens the picker.
        ageBG.setOnClickListener(this::onAgeClick);
        ageView.setOnClickListener(this::onAgeClick);
        ageMoreButton.setOnClickListener(this::onAgeClick);

        manBg = view.findViewById(R.id.view_man_bg);
        manCheck = (CheckBox) view.findViewById(R.id.cb_sex_man);
        // The background and the checkbox both call updateSex, so either one selects the same sex.
        manBg.setOnClickListener(this::onManBgClick);
        manCheck.setOnClickListener(this::onManCheckClick);
        womanBg = view.findViewById(R.id.view_woman_bg);
        womanCheck = (CheckBox) view.findViewById(R.id.cb_sex_woman);
        womanBg.setOnClickListener(this::onWomanBgClick);
        womanCheck.setOnClickListener(this::onWomanCheckClick);


        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        setupConfirmButton();

        warnView=(TextView)view.findViewById(R.id.tv_sex_warn);
    }

    private void onManBgClick(View view) {
        updateSex(sexMan);
    }

    private void onManCheckClick(View view) {
        updateSex(sexMan);
    }

    private void onWomanBgClick(View view) {
        updateSex(sexWoman);
    }

    private void onWomanCheckClick(View view) {
        updateSex(sexWoman);
    }



    private void updateSex(String selectedSex){
        // Any sex tap turns the warning text pink, whichever sex is chosen.
        setWarnRed();
        this.selectedSex=selectedSex;
        int selectColor = getResources().getColor(R.color.sex_select_text_man_selected_color);
        int unSelectColor = getResources().getColor(R.color.sex_select_text_un_select_color);
        // Both sides are recoloured on every call, so only the chosen side shows the selected
        // colour and background.
        manCheck.setTextColor(TextUtils.equals(sexMan,selectedSex)?selectColor:unSelectColor);
        womanCheck.setTextColor(TextUtils.equals(sexWoman,selectedSex)?selectColor:unSelectColor);

        manBg.setBackgroundResource(TextUtils.equals(sexMan,selectedSex)?R.drawable.shape_sex_man_selected_bg:R.drawable.shape_sex_unselect_bg);
        womanBg.setBackgroundResource(TextUtils.equals(sexWoman,selectedSex)?R.drawable.shape_sex_woman_selected_bg:R.drawable.shape_sex_unselect_bg);
    }

    private void onPortraitClicked(View view) {

        PhotoPicker.getInstance().showPickDialog();

    }

    private void onAgeClick(View view) {
        showAgePicker();
    }


    private void onRandomNickClick(View view) {
        fillRandomNickname();

    }

    private void fillRandomNickname() {
        Random random = new Random();
        // Gives a length from 1 to 4. Odd lengths (1 or 3) pass true to randomChineseName and even
        // lengths (2 or 4) pass false.
        int randLenght = random.nextInt(4) + 1;
        String tempName = StringUtils.randomChineseName((randLenght % 2 == 1), randLenght);
        nickEdit.setText(tempName);
        // Places the cursor after the generated name so further typing appends to it.
        nickEdit.setSelection(tempName.length());
    }



    private void setupConfirmButton() {
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick() {
                submitUserInfo();
            }
        });
    }

    private void setConfirmEnabled(boolean enabled) {
        if (confirmButton != null) {
            confirmButton.setClickable(enabled);
        }
    }

    @Override
    public void closeActivity() {
        // Closing goes through backToLogin, so it reaches the same screen as the back key.
        backToLogin();
    }

    public void backToLogin() {
        // A "from" extra equal to LoginChooseActivity's simple name returns there; any other
        // value, or no extra, goes to LoginActivity. The screen then finishes.
        String parent =getIntent().getStringExtra("from");
        if(TextUtils.equals(LoginChooseActivity.class.getSimpleName(),parent)){
            jumpTo(LoginChooseActivity.class);
        }else{
            jumpTo(LoginActivity.class);
        }

        finish();
    }



    private void submitUserInfo() {
        String nick = nickEdit.getText().toString().trim();
        // The check uses the trimmed text, so a nickname of only spaces is refused. The button
        // stays clickable because no request starts.
        if (StringUtils.isEmptyOrNull(nick)) {
            setConfirmEnabled(true);
            ToastUtils.show("昵称不能为空");
            return;
        }
        // Stays not clickable until onError, onComplete or the gotoHome callbacks make it
        // clickable again.
        setConfirmEnabled(false);


        // ageView is empty until the picker is first used, so an untouched age row sends
        // defaultAge, which is "25".
        String age = ageView.getText().toString().trim();
        if(StringUtils.isEmptyOrNull(age)){
            age=defaultAge;
        }

        UserInfoRequestBean requestBean = new UserInfoRequestBean();
        requestBean.setSex(selectedSex);
        requestBean.setNickName(nick);
        requestBean.setAvatar(avatarUrl);
        requestBean.setAge(age);

        // Sends the session token with the fields; the request runs on the io scheduler and
        // results arrive on the main thread.
        RetrofitApiClient.getApi().editUserInfo(UserSessionManager.getInstance().getUserToken(), requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

            @Override
            public void onError(Throwable e) {
                LogUtils.debug("editUserInfo error: " + e);
                ToastUtils.show("网络异常，请稍后重试");
                setConfirmEnabled(true);
                dismissLoadingDialog();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                setConfirmEnabled(true);
            }

            @Override
            public void onNext(Object o) {
                Response<NetBaseResponseBean> body = (Response<NetBaseResponseBean>) o;
                handleResponse(body);

            }

            private void handleResponse(Response<NetBaseResponseBean> response) {
                if (response != null) {
                    NetBaseResponseBean resultBean = (NetBaseResponseBean) response.body();
                    // A null body or a code other than "200" does nothing here; onComplete then
                    // makes the button clickable again.
                    if (resultBean != null && TextUtils.equals(resultBean.getCode(), String.valueOf(200))) {
                        if (resultBean.getData() != null) {
                            // The data is turned back into a string and parsed again into
                            // EditUserInfoResultBean.
                            EditUserInfoResultBean userInfo = GsonUtils.fromJson(resultBean.getData().toString(), EditUserInfoResultBean.class);
                            if (userInfo != null) {
                                String userInfoString = GsonUtils.toJson(userInfo);
                                // The key is prefixed with the user id, so each account keeps its
                                // own saved registration record.
                                String userInfoKey = UserSessionManager.getInstance().getUserIdString() + "_key_new_user_register_info";
                                PreferenceStore.getDefault().putString(userInfoKey, userInfoString);

                                String freeCallTime = userInfo.getFreeCallTime();
                                if (!StringUtils.isEmptyOrNull(freeCallTime)) {
                                    // Digits are parsed, for example "120" gives 120 seconds; any
                                    // non-digit value falls back to 60. An empty or null value
                                    // leaves the counter unchanged.
                                    UserSessionManager.countdownSeconds = NumberUtils.isDigits(freeCallTime) ? Integer.parseInt(freeCallTime) : 60;
                                }


                            }
                        }
                        // Auto-login and the session sex are set before leaving, so later screens
                        // see the values just submitted.
                        PreferenceStore.getDefault().putBoolean("auto_login",true);
                        UserSessionManager.getInstance().getUserInfo().setSex(selectedSex);
                        dismissLoadingDialog();
                        gotoHome();
                    }
                }
            }
        });
    }


    private void gotoHome() {
        NetCallback callback = new NetCallback() {
            @Override
            public void onResult(NetBaseResponseBean bean) {

                Intent intent = new Intent(SexSelectActivity.this, HomeActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so back from the home screen
                // does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                setConfirmEnabled(true);
            }

            @Override
            public void onComplete(String errorMsg) {
                setConfirmEnabled(true);
            }
        };
        apiClient.refreshUserDetail(callback);
    }

    @Override
    public void initData() {
        // Resets the shared static flag each time this screen initialises.
        DialogUtils.msgAlertClicked = false;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed and routed through backToLogin instead of only finishing the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToLogin();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PhotoPicker.requestCodeCamera && resultCode == RESULT_OK) {
            final int aspectX = 1;
            final int aspectY = 1;
            // Camera and album results are both sent to a 1:1 crop; the crop result then comes
            // back through the UCrop.REQUEST_CROP branch.
            PhotoPicker.cropImage(SexSelectActivity.this, PhotoPicker.getInstance().getCameraUri(), 69, (float) aspectX, (float) aspectY);
        } else if (requestCode == PhotoPicker.requestCodeAlbum && resultCode == RESULT_OK) {

            // An album result carries the picked image's uri in the intent data.
            imageUri = data.getData();
            final int aspectX = 1;
            final int aspectY = 1;
            PhotoPicker.cropImage(SexSelectActivity.this, imageUri, 69, (float) aspectX, (float) aspectY);
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            imageUri = UCrop.getOutput(data);

            // Resolves the cropped uri to a file for upload, then shows a round preview that keeps
            // the current portrait as a placeholder while it loads.
            imageFile = resolveFile(imageUri);

            ImageLoader.getInstance().getPicasso().load(imageUri).placeholder(portraitView.getDrawable()).transform(new CircleTransform()).centerCrop().fit().into(portraitView);

            uploadAvatar();

        } else if (resultCode == UCrop.RESULT_ERROR) {
            // A crop failure is logged and shown as a toast; avatarUrl keeps its earlier value.
            LogUtils.debug("crop error: " + UCrop.getError(data));
            ToastUtils.show("头像裁剪失败");
        }
    }

    private File resolveFile(Uri uri) {
        String result;
        // Looks up the file path in the media DATA column. When no cursor comes back, the uri's
        // own path is used; otherwise the first row is read.
        Cursor cusor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null,
                null);
        if (cusor == null) {
            result = uri.getPath();
        } else {
            int columnIndex = cusor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cusor.moveToFirst();
            result = cusor.getString(columnIndex);
        }
        return new File(result);
    }


    private void uploadAvatar() {
        RetrofitApiClient.ResultCallback resultCallback = new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                NetBaseResponseBean<UploadResultBean> body= (NetBaseResponseBean) o;
                handleResponse(body);
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtils.show(msg);
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }


            private void handleResponse(NetBaseResponseBean<UploadResultBean> body) {
                // The code is parsed as an int. avatarUrl changes only on 200, and any other code
                // shows an upload-failed toast.
                int code=Integer.valueOf(body.getCode());
                if(code==200){
                    UploadResultBean data = body.getData();
                    avatarUrl=data.getUrl();
                }else{
                    ToastUtils.show("头像上传失败");
                }
            }
        };
        // The dialog shown here is closed by onError or onComplete.
        showLoadingDialog();
        apiClient.uploadFile(10001, imageFile, resultCallback);
    }


    private List<String> buildAgeList(){
        List<String> list=new ArrayList<>();
        // Ages 18 to 60 inclusive, which is 43 entries.
        for(int i=18;i<=60;i++){
            list.add(String.valueOf(i));
        }
        return  list;
    }

    private void showAgePicker() {
        ItemPicker picker = new ItemPicker(this, buildAgeList());
        picker.setCycleEnabled(false);
        picker.setWheelStyleEnabled(true);
        picker.setItemOffset(18);
        picker.setTitleText("年龄");
        picker.setTextSize(17);
        // The height is 77% of the display width; for example a width of 1080 gives 831 after the
        // int cast.
        picker.setHeight((int) (77 * ScreenUtils.getDisplayWidth() / 100f));
        picker.setWidth(ScreenUtils.getDisplayWidth());
        picker.setCancelOnTouchOutside(false);
        picker.setFillWidth(true);
        picker.setSelectedTextColor(getResources().getColor(R.color.base_color_gray_9));
        picker.setUnselectedTextColor(getResources().getColor(R.color.base_color_gray_10));
        picker.setLineSpacingMultiplier(1f);
        // Opens at defaultAge, which is 25 at first and then the last picked age.
        picker.setSelectedItem((Object)defaultAge);
        picker.setOnWheelListener(new OnWheelListener() {
            @Override
            public void onWheeled(int index, String item) {

            }
        });
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Updating defaultAge makes the next opening start at this pick and keeps the
                // submit fallback in step with ageView.
                defaultAge=item;
                LogUtils.debug(MessageFormat.format("当前onItemPicked效果：index={0},item={1}", index, item));
                ageView.setText(item);
            }
        });
        picker.show();
    }

    private String[] readAssetLines(String fileName) {
        String[] lines = {};
        String string = "";
        try {
            // Read text from file
            try (InputStream is = getAssets().open(fileName)) {
                // Treats available() as the whole file size and reads it in one call into a buffer
                // of that size.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                string = new String(buffer, "utf8");
            }

        } catch (Exception e) {
            e.printStackTrace();
            return lines;
        }

        // Trims the text and splits on single spaces; two spaces in a row produce an empty entry
        // between them.
        lines=string.trim().split(" ");
        return lines;
    }


    private void setWarnRed(){
        int color=getResources().getColor(R.color.base_color_pink_10);
        warnView.setTextColor(color);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_sex_select;
    }
}
