/*
 * Lets the signed-in user view and edit their profile. findView fills each ListItemView from the
 * cached UserDetailInfoBean, using any audit-pending nickname, signature or avatar in place of the
 * live one, and initData loads the career, emotion and tag dictionaries. Clicks open wheel
 * pickers, a city picker, a tag selection screen, a voice recorder popup or the photo picker, and
 * each result is written back into the matching item view or into tagsValue, voiceTag, voiceLength
 * or avatarUrl. hasNoChanges compares that shown state with the cached info. saveProfile sends the
 * state to the server and, on a 200 code, copies it into the cached info and closes the screen.
 */
package com.qw.yjlive.mine_setting;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.MediaUrlUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.SoftKeyboardHelper;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.bean.DictionaryDataBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.UserInfoRequestBean;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.commonutilslib.picker.AddressPickTask;
import com.qw.commonutilslib.picker.entity.City;
import com.qw.commonutilslib.picker.entity.County;
import com.qw.commonutilslib.picker.entity.Province;
import com.qw.commonutilslib.picker.listener.OnItemPickListener;
import com.qw.commonutilslib.picker.listener.OnWheelListener;
import com.qw.commonutilslib.picker.widget.SinglePicker;
import com.qw.commonutilslib.utils.CircleTransform;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.utils.MediaUtils;
import com.qw.commonutilslib.utils.PhotoPicker;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.commonutilslib.utils.StringUtils;
import com.qw.commonutilslib.utils.voice.VoiceInfo;
import com.qw.commonutilslib.utils.voice.VoiceMediaPlayerManager;
import com.qw.commonutilslib.widget.HeadView;
import com.qw.commonutilslib.widget.ListItemView;
import com.qw.commonutilslib.widget.NiceImageView;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

/**
 * The picker keys 1000–1009 index itemViews, and 1000 and 1007 are also the request codes that
 * onActivityResult checks for the name and tag screens.
 */
public class ModifyPersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private NiceImageView headIcon;

    private ListItemView cityItem;

    private ListItemView nickNameItem;

    private ListItemView ageItem;

    private ListItemView sexItem;

    private ListItemView professionItem;

    private ListItemView statureItem;

    private ListItemView emotionItem;

    private ListItemView tagItem;

    private ListItemView voiceItem;

    private ListItemView wechatItem;

    private EditText signatureEdit;

    private Button confirmButton;

    private TextView signatureCountText;

    private ScrollView scrollView;

    private ImageView headCheckIcon;

    private ImageView signatureCheckIcon;

    private LinearLayout contentLayout;

    private View rootLayout;

    /**
     * voiceView and the two views inside it are inflated only for users who are not female; for
     * female users they stay null and updateVoiceView is never called.
     */
    private View voiceView;
    private ImageView voiceIcon;
    private TextView voiceLengthText;
    /**
     * An empty voiceTag means no voice intro, which hides voiceView. voiceLength is in seconds,
     * and a value of 0 makes updateVoiceView measure the audio itself.
     */
    private String voiceTag;
    private int voiceLength;
    /**
     * Holds the running animation so that stopVoiceAnimation can stop the same drawable that
     * startVoiceAnimation started.
     */
    private AnimationDrawable voiceAnimation;

    private final int sexRequestCode = 1002;
    private final int professionRequestCode = 1003;
    private final int cityRequestCode = 1004;
    private final int emotionRequestCode = 1006;
    private final int tagRequestCode = 1007;
    private final int wechatRequestCode = 1008;// wechat
    private final int voiceRequestCode = 1009;// voice

    /**
     * Built by fillItemMap. showPickerDialog reads an item's current text from here, setItemValue
     * writes picked values through it, and applyNameResult reads the nickname under key 1000.
     */
    private SparseArray<ListItemView> itemViews;
    /**
     * setItemValue records each picked value here under its picker key, creating the array on
     * first use.
     */
    private SparseArray<String> itemValues;//itemkey-->itemvalue
    /**
     * Display labels that are fed to the wheel picker as its rows. They stay null until the
     * matching dictionary has loaded, and each load appends to them.
     */
    private List<String> careerLabels;
    private List<String> emotionLabels;
    /**
     * Comma-joined dictionary values of the selected tags. It starts from the cached tag, is
     * passed to the tag screen, is rebuilt by applyTags, and is compared and sent as is.
     */
    private String tagsValue;//选择的标签字典值
    private List<String> selectedTagValues;//所选标签的字典值
    private List<String> selectedTagLabels;//展示的标签
    private LinearLayout tagContainer;
    private List<DictionaryDataBean> careerOptions;
    private List<DictionaryDataBean> emotionOptions;
    private List<DictionaryDataBean> tagOptions;
    /**
     * Local file of the cropped avatar. It is uploaded by uploadAvatar and, after a successful
     * save, handed to the session as the head file.
     */
    private File avatarFile;
    /**
     * province and cityName seed the city picker and are replaced by each pick; province is also
     * sent by saveProfile.
     */
    private String province;
    private String cityName;
    private boolean modified = false;
    private Uri imageUri;
    /**
     * Created on the first voice click and reused afterwards, so its callback is registered only
     * once.
     */
    private VoiceRecordPopupWindow voiceRecorderDialog;

    @Override
    public void findView(View view) {

        rootLayout = view.findViewById(R.id.root_layout);

        contentLayout = view.findViewById(R.id.ll_container);

        //解决默认focus
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the container moves focus onto it and away from the signature
                // field, whose focus listener then hides the keyboard. Returning false still lets
                // child views receive the touch.
                contentLayout.setFocusable(true);
                contentLayout.setFocusableInTouchMode(true);
                contentLayout.requestFocus();
                return false;
            }
        });

        headView = view.findViewById(R.id.common_head_view);

        RelativeLayout headLayout = view.findViewById(R.id.rl_modify_head_icon);

        headIcon = view.findViewById(R.id.iv_user_head_icon);

        nickNameItem = view.findViewById(R.id.liv_item_user_nick_name);

        ageItem = view.findViewById(R.id.liv_item_user_age);

        sexItem = view.findViewById(R.id.liv_item_user_sex);

        // The sex item gets no click listener below, so it can't be edited here and its arrow is
        // hidden to match.
        sexItem.setRightIconVisiable(false);

        professionItem = view.findViewById(R.id.liv_item_user_profession);

        cityItem = view.findViewById(R.id.liv_item_user_city);

        statureItem = view.findViewById(R.id.liv_item_user_stature);

        emotionItem = view.findViewById(R.id.liv_item_user_emotion);

        tagItem = view.findViewById(R.id.liv_item_user_tag);

        voiceItem = view.findViewById(R.id.liv_item_user_voice);

        wechatItem = view.findViewById(R.id.liv_item_user_wx_id);

        signatureEdit = view.findViewById(R.id.et_diy_signature);

        confirmButton = view.findViewById(R.id.btn_confirm);

        signatureCountText = view.findViewById(R.id.tv_input_str_num);

        scrollView = view.findViewById(R.id.sv_content);

        headCheckIcon = view.findViewById(R.id.iv_head_portrait_check);

        signatureCheckIcon = view.findViewById(R.id.iv_signature_check);

        UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();

        String auditNickName = userInfo.getAuditNickName();
        // The audit-pending nickname wins when present, and the check icon is shown only in that
        // case; hasNoChanges rebuilds the same value so an untouched item counts as unchanged.
        String nickName = TextUtils.isEmpty(auditNickName) ? userInfo.getNickName() : auditNickName;
        nickNameItem.setRightTitleStr(nickName);
        nickNameItem.setRightCheckIconVisible(!TextUtils.isEmpty(auditNickName));

        wechatItem.setRightTitleStr(userInfo.getWechat());

        String auditSignature = userInfo.getAuditSignature();
        String signature = TextUtils.isEmpty(auditSignature) ? userInfo.getSignature() : auditSignature;
        signatureEdit.setText(signature);
        if (!TextUtils.isEmpty(auditSignature))
            signatureCheckIcon.setVisibility(View.VISIBLE);
        //添加签名输入监听
        signatureEdit.addTextChangedListener(new SignatureTextWatcher());
        signatureEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    UserSessionManager.getInstance().hideKeyboard();
                }
            }
        });
        // The count at start uses the trimmed text. After any edit SignatureTextWatcher replaces
        // it with the raw length.
        signatureCountText.setText(MessageFormat.format("{0}/20", signatureEdit.getText().toString().trim().length()));

        int age = userInfo.getAge();
        final String ageStr = StringUtils.formatIntOrDefault(age);
        setItemText(ageItem, ageStr);
        String sex = userInfo.getSex();
        // Normalizes the cached sex to a label: "0" or 男 gives 男, "1" or 女 gives 女, and any other
        // value is shown unchanged. hasNoChanges repeats this so both sides compare alike.
        if (TextUtils.equals("男", sex) || TextUtils.equals("女", sex) || TextUtils.equals("0", sex) || TextUtils.equals("1", sex)) {
            sex = TextUtils.equals("0", sex) || TextUtils.equals("男", sex) ? "男" : "女";
        }
        // Female users get neither the wechat nor the voice item. That also excludes them from the
        // wechat check on back press and from the wechat field in the request.
        if (UserSessionManager.getInstance().isFemaleUser()) {
            wechatItem.setVisibility(View.GONE);
            voiceItem.setVisibility(View.GONE);
        } else {
            voiceView = LayoutInflater.from(this).inflate(R.layout.view_mine_modify_voice, null);
            // Tapping the inline voice view plays the current intro, while tapping the rest of the
            // voice item opens the recorder through onClick.
            voiceView.setOnClickListener(v -> playVoiceIntro(v));
            voiceIcon = voiceView.findViewById(R.id.iv_voice);
            voiceLengthText = voiceView.findViewById(R.id.tv_length);
            voiceItem.addMoreView(voiceView);
            voiceItem.setVisibility(View.VISIBLE);
            voiceTag = userInfo.getVoiceTag();
            voiceLength = userInfo.getVoiceLength();
            updateVoiceView();
        }
        setItemText(sexItem, sex);
        // Unset or 保密 values are shown as 未填. Height also treats "0" as unset, and emotion tests
        // the emotion value while showing the emotion label.
        setItemText(professionItem, TextUtils.isEmpty(userInfo.getCareerDesc()) || TextUtils.equals(userInfo.getCareerDesc(), "保密") ? "未填" : userInfo.getCareerDesc());
        setItemText(cityItem, TextUtils.isEmpty(userInfo.getCity()) ? "未填" : userInfo.getCity());
        setItemText(statureItem, TextUtils.isEmpty(userInfo.getHeight()) || TextUtils.equals("0", userInfo.getHeight()) || TextUtils.equals(userInfo.getHeight(), "保密") ? "未填" : userInfo.getHeight());
        setItemText(emotionItem, TextUtils.isEmpty(userInfo.getEmotion()) || TextUtils.equals(userInfo.getEmotionDesc(), "保密") ? "未填" : userInfo.getEmotionDesc());
        tagsValue = userInfo.getTag();
        String tagDesc = userInfo.getTagDesc();
        //显示标签
        if (!TextUtils.isEmpty(tagDesc)) {
            // tagDesc holds comma-separated display labels, while tagsValue keeps the matching
            // dictionary values; for example "a,b" shows two tag chips.
            List<String> list = Arrays.asList(tagDesc.split(","));
            showTags(list);
        }

        // These defaults only seed the city picker's first position; the city item itself still
        // shows 未填 when no city is cached.
        province = TextUtils.isEmpty(userInfo.getProvince()) ? "湖南省" : userInfo.getProvince();
        cityName = TextUtils.isEmpty(userInfo.getCity()) ? "长沙" : userInfo.getCity();

        // Must run after every item view above has been found, because the map stores these
        // references.
        fillItemMap();

        headLayout.setOnClickListener(this);
        nickNameItem.setOnClickListener(this);
        ageItem.setOnClickListener(this);
        professionItem.setOnClickListener(this);
        cityItem.setOnClickListener(this);
        statureItem.setOnClickListener(this);
        emotionItem.setOnClickListener(this);
        tagItem.setOnClickListener(this);
        voiceItem.setOnClickListener(this);
        wechatItem.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        wechatItem.setOnItemFocusChangeListener(new ListItemView.OnItemFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftClick() {
                // On back: with no changes the screen closes. With changes, a user who is not
                // female and has an empty wechat item is asked to fill it first and nothing is
                // saved; otherwise a confirm dialog decides between saving and discarding.
                boolean isChanged = !hasNoChanges();
                if (isChanged) {
                    if (!UserSessionManager.getInstance().isFemaleUser() && isWechatEmpty()) {
                        DialogUtils.showConfirmDialog("微信号为必填项，请先填写微信号", "取消", "确定", new TwoButtonListener() {
                            @Override
                            public void rightClick() {
                                if (!wechatItem.hasEditFocus())
                                    wechatItem.showEditText(16);
                            }

                            @Override
                            public void leftClick() {

                            }
                        });
                        return;
                    }
                    confirmSaveChanges();
                } else {
                    finish();
                }
            }

            @Override
            public void onRightClick() {

            }
        });

        String auditAvatar = userInfo.getAuditAvatar();
        String avatar = TextUtils.isEmpty(auditAvatar) ? userInfo.getAvatar() : auditAvatar;
        // Both URLs start equal, so the avatar counts as unchanged until a successful upload
        // replaces avatarUrl.
        avatarUrl = avatar;
        originalAvatarUrl = avatar;
        if (!TextUtils.isEmpty(auditAvatar))
            headCheckIcon.setVisibility(TextUtils.isEmpty(auditAvatar) ? View.GONE : View.VISIBLE);
        Picasso picasso = ImageLoader.getInstance().getPicasso();
        // Sex "1" selects icon_default_woman as the placeholder and any other value selects
        // icon_default_man; the same image also serves as the error fallback for a failed load.
        int placeId = isMaleUser() ? R.drawable.icon_default_woman : R.drawable.icon_default_man;
        if (TextUtils.isEmpty(avatar))
            picasso.load(placeId).transform(new CircleTransform()).into(headIcon);
        else {
            picasso.load(avatar).error(placeId).transform(new CircleTransform()).into(headIcon);
        }
        //监听软键盘
        SoftKeyboardHelper.setListener(getWindow().getDecorView(), new SoftKeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
            }

            @Override
            public void onKeyboardHidden(int height) {
            }
        });

    }

    private boolean isWechatEmpty() {
        // Reads the shown text, so it reflects an inline edit as soon as the item holds it.
        return TextUtils.isEmpty(wechatItem.getRightTitleStr());
    }

    private boolean isMaleUser() {
        // True only for the cached sex code "1", so a label such as 女 or an empty value returns
        // false.
        UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
        String sex = userInfo.getSex();
        if (TextUtils.equals("1", sex))
            return true;
        return false;
    }

    private void confirmSaveChanges() {

        // Cancel discards the edits and closes at once. Confirm calls saveProfile, which closes
        // the screen only after a 200 response.
        DialogUtils.showConfirmDialog("是否修改资料", "取消", "确定", new TwoButtonListener() {
            @Override
            public void leftClick() {
                LogUtils.debug("取消");
                finish();
            }


            @Override
            public void rightClick() {
                LogUtils.debug("确定");
                saveProfile();
            }
        });
    }

    private void fillItemMap() {

        // The keys match the picker keys used in onClick. SparseArray.append falls back to an
        // ordered insert when a key is not above the last one, so the out-of-order 1008 and the
        // second 1000 still leave one view per key.
        itemViews = new SparseArray<>();
        itemViews.append(1000, nickNameItem);
        itemViews.append(1001, ageItem);
        itemViews.append(1000, nickNameItem);
        itemViews.append(1002, sexItem);
        itemViews.append(1003, professionItem);
        itemViews.append(1004, cityItem);
        itemViews.append(1005, statureItem);
        itemViews.append(1008, wechatItem);
        itemViews.append(1006, emotionItem);
        itemViews.append(1007, tagItem);
        itemViews.append(1009, voiceItem);
    }

    @Override
    public void initData() {
        // The three requests run independently and may finish in any order; each one shows and
        // dismisses the loading dialog on its own.
        loadDictionary("sys_user_career");
        loadDictionary("sys_user_emotion");
        loadDictionary("sys_user_tag");
    }

    /**
     * 加载指定类型的字典数据
     * 字典加载后根据 dictType 分发给对应回调
     *
     * @param dictType 字典类型
     */
    private void loadDictionary(final String dictType) {
        // The dialog is dismissed in onError or onComplete, whichever ends the request.
        showLoadingDialog();
        apiClient.getDictionary(dictType, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onError(String message) {
                dismissLoadingDialog();
                ToastUtils.show(message);
            }

            @Override
            public void onNext(Object o) {
                NetBaseResponseBean<List<DictionaryDataBean>> response = (NetBaseResponseBean<List<DictionaryDataBean>>) o;
                List<DictionaryDataBean> dictionaryItems = response.getData();
                // The response is cached in the session under its dict type; applyTags later reads
                // the "sys_user_tag" entry from there rather than from tagOptions.
                UserSessionManager.getInstance().saveNetResponse(dictType, response);
                onDictionaryLoaded(dictType, dictionaryItems);
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 字典加载完成后的分发回调
     *
     * @param type  字典类型
     * @param items 字典项列表
     */
    private void onDictionaryLoaded(String type, List<DictionaryDataBean> items) {
        // Keeps each raw list for label-to-value lookups and builds the label lists the pickers
        // show; the tag type needs only the raw list here.
        if (TextUtils.equals("sys_user_career", type)) {
            careerOptions = items;
            // Because mergeLabels appends, loading the same type twice would list each label
            // twice.
            careerLabels = mergeLabels(careerLabels, items);
        } else if (TextUtils.equals("sys_user_emotion", type)) {
            emotionOptions = items;
            emotionLabels = mergeLabels(emotionLabels, items);
        } else if (TextUtils.equals("sys_user_tag", type)) {
            tagOptions = items;
        }
    }

    /**
     * 合并字典标签列表
     */
    private List<String> mergeLabels(List<String> labels, List<DictionaryDataBean> items) {
        // Creates the list on the first call and otherwise appends to the one passed in; for
        // example, null plus items with labels A and B returns [A, B].
        if (labels == null) labels = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            labels.add(items.get(i).getDictLabel());
        }
        return labels;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_modify_personal_info;
    }

    @Override
    public void onClick(View v) {
        // Each item's view id chooses its handler: picker items pass their picker key, while
        // nickname and wechat are edited inline in the item.
        switch (v.getId()) {
            case R.id.liv_item_user_nick_name:
                // Starts inline editing only when the item isn't already editing, so a second tap
                // doesn't restart the editor.
                if (!nickNameItem.hasEditFocus())
                    nickNameItem.showEditText(6);
                break;

            case R.id.liv_item_user_age:
                openPicker(1001);
                break;

            case R.id.liv_item_user_sex:
                openPicker(1002);
                break;

            case R.id.liv_item_user_profession:
                openPicker(1003);
                break;

            case R.id.liv_item_user_city:
                openPicker(1004);
                break;

            case R.id.liv_item_user_stature:
                openPicker(1005);
                break;

            case R.id.liv_item_user_emotion:
                openPicker(1006);
                break;

            case R.id.liv_item_user_tag:
                openTagSelector();
                break;

            case R.id.liv_item_user_voice:
                requestMicPermission();
                break;

            case R.id.liv_item_user_wx_id:
                if (!wechatItem.hasEditFocus())
                    wechatItem.showEditText(16);
                break;

            case R.id.btn_confirm:
                // Unlike back press, the confirm button saves straight away, with no confirm
                // dialog and no wechat check.
                boolean isChange = !hasNoChanges();
                if (isChange)
                    saveProfile();
                else {
                    finish();
                }
                break;
            case R.id.rl_modify_head_icon:
                // Female users go straight to the photo picker; everyone else first sees the
                // portrait notice, and the picker opens when that notice is dismissed.
                boolean isFemale = UserSessionManager.getInstance().isFemaleUser();
                if (isFemale)
                    PhotoPicker.getInstance().showPickDialog();
                else
                    DialogUtils.showUploadPortraitNotice(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            PhotoPicker.getInstance().showPickDialog();
                        }
                    });
                break;
        }
    }

    private void openTagSelector() {
        Bundle bundle = new Bundle();
        // The current tag values go out under "labels"; onActivityResult reads the result back
        // under the same key for request code 1007.
        bundle.putString("labels", tagsValue);
        jumpForResultWithBundle(UserTagsSelectActivity.class, bundle, 1007);
    }

    private void openPicker(int pickerKey) {
        showPickerDialog(pickerKey);
    }

    private void updateVoiceView() {
        // An empty voiceTag hides the view. Otherwise the length is shown as seconds followed by a
        // double quote, for example 12 gives 12".
        if (TextUtils.isEmpty(voiceTag)) {
            voiceView.setVisibility(View.GONE);
        } else {
            voiceView.setVisibility(View.VISIBLE);
            voiceLengthText.setText(voiceLength + "\"");
            if (voiceLength == 0) {
                // A stored length of 0 means the duration is unknown. It is measured on an io
                // thread, and the result is written to voiceLength and the label on the main
                // thread.
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        e.onNext(MediaUtils.getAudioDuration(voiceTag));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer length) throws Exception {
                                voiceLength = length;
                                voiceLengthText.setText(voiceLength + "\"");
                            }
                        });
            }
        }
    }

    private void playVoiceIntro(View v) {
        // With no voice tag there is nothing to play; otherwise voiceTag is turned into a full URL
        // for playback.
        if (TextUtils.isEmpty(voiceTag)) {
            return;
        }
        VoiceInfo info = new VoiceInfo(MediaUrlUtils.getFullUrl(voiceTag), voiceTag, voiceLength);
        VoiceMediaPlayerManager.getInstance(this).play(info, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopVoiceAnimation(voiceIcon);
            }
        });
        // The animation starts only once the player reports it is prepared, and the completion
        // listener passed to play stops it again.
        VoiceMediaPlayerManager.getInstance(this).setPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                startVoiceAnimation(voiceIcon);
            }
        });
    }

    private void startVoiceAnimation(ImageView iv) {
        if (iv != null) {
            // Swapping in the animation resource makes the view's drawable an AnimationDrawable,
            // which the cast relies on.
            iv.setImageResource(R.anim.voice_anim);
            voiceAnimation = (AnimationDrawable) iv.getDrawable();
            voiceAnimation.start();
        }
    }

    private void stopVoiceAnimation(ImageView iv) {
        // Stops the running animation and puts back the static voice icon.
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
        if (voiceAnimation != null) {
            iv.setImageResource(R.drawable.icon_voice_right_3);
        }
    }

    private void stopVoice() {
        // Called from onPause, so leaving the screen stops any intro that is still playing.
        VoiceMediaPlayerManager.getInstance(this).stop();
    }

    private void requestMicPermission() {
        // Below API 23 the microphone permission is granted at install time, so the recorder opens
        // at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openVoiceRecorder();
            return;
        }

        PermissionUtils.permission(com.blankj.utilcode.constant.PermissionConstants.MICROPHONE)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(com.blankj.utilcode.util.UtilsTransActivity utilsTransActivity, final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        ToastUtils.show("请求麦克风权限，否则应用将无法正常使用");
                        // The rationale shows a toast and then asks again, so a refused prompt
                        // returns until the user decides.
                        shouldRequest.again(true);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        openVoiceRecorder();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // Both outright and permanent denial only show a toast, and the recorder
                        // doesn't open.
                        ToastUtils.show("请求麦克风权限，否则应用将无法正常使用");
                    }
                })
                .request();
    }

    private void openVoiceRecorder() {
        if (voiceRecorderDialog == null) {
            voiceRecorderDialog = new VoiceRecordPopupWindow(this);

            voiceRecorderDialog.setCallback(new VoiceRecordPopupWindow.VoiceRecordListener() {
                @Override
                public void onVoiceUploaded(String path, String keyName, int seconds) {
                    voiceTag = keyName;
                    voiceLength = seconds;
                    updateVoiceView();
                }
            });
        }
        // The popup is shown over rootLayout each time, including when it is reused.
        voiceRecorderDialog.show(rootLayout);
    }

    /**
     * 选择器控件调用
     *
     * @param pickerKey 根据此值来选择是哪个选择器
     */
    public void showPickerDialog(int pickerKey) {
        // The city key opens the area picker instead of a single-column wheel.
        if (pickerKey == 1004) {
            showCityPicker();
            return;
        }
        // Reads the text the item shows now, so the wheel opens at the current choice, for example
        // "170cm" for the height item.
        final String initialValue = itemViews.get(pickerKey).getRightTitleStr(); // 当前页面-初始值

        SinglePicker dialog = new SinglePicker<>(ModifyPersonalInfoActivity.this, getPickerItems(pickerKey));
        dialog.setCanLoop(false);
        dialog.setTopLineVisible(true);
        dialog.setTextSize(18);
        dialog.setTitleText(getItemTitle(pickerKey));
        dialog.setGravity(Gravity.CENTER);
        // The content is 77% of the display width; for a 1080 px screen that is (int) 831.6 = 831
        // px.
        dialog.setContentWidth((int) (ScreenUtils.getDisplayWidth() * 77 / 100.0f));
        dialog.setWidth(ScreenUtils.getDisplayWidth());
        dialog.setDividerVisible(false);
        dialog.setShadowVisible(true);
        dialog.setUnSelectedTextColor(getResources().getColor(R.color.base_color_gray_9));
        dialog.setSelectedTextColor(getResources().getColor(R.color.base_color_gray_10));
        dialog.setLineSpaceMultiplier(1.0f);
        dialog.setSelectedItem((Object) initialValue);
        dialog.setOnWheelListener(new OnWheelListener() {
            @Override
            public void onWheeled(int i, String item) {

            }
        });
        dialog.setOnItemPickListener(new OnItemPickListener() {
            @Override
            public void onItemPicked(int index, Object item) {
                String itemValue = (String) item;
                LogUtils.debug(MessageFormat.format("当前onItemPicked效果：index={0},item={1}", index, itemValue));
                // The picked row's text goes into the item for this key and into itemValues.
                setItemValue(pickerKey, itemValue);
            }
        });
        dialog.show();
    }

    private boolean hasNoChanges() {
        // Rebuilds every original value with the same rules findView used and compares it with
        // what each item now shows; as a side effect it also sets noAuditNeeded.
        UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();

        String auditNickName = userInfo.getAuditNickName();
        String originalNickName = TextUtils.isEmpty(auditNickName) ? userInfo.getNickName() : auditNickName;
        boolean isSameNickName = isSameValue(originalNickName, nickNameItem);

        // 保密 maps to -1, empty or 未填 to 0, and anything else is parsed, for example "25" gives 25.
        // Text that isn't numeric makes Integer.parseInt throw NumberFormatException.
        int age = TextUtils.equals("保密", ageItem.getRightTitleStr()) ? -1 :
                (TextUtils.isEmpty(ageItem.getRightTitleStr()) || TextUtils.equals("未填", ageItem.getRightTitleStr()) ? 0 : Integer.parseInt(ageItem.getRightTitleStr()));
        boolean isSameAge = userInfo.getAge() == age;

        String sex = userInfo.getSex();
        if (TextUtils.equals("男", sex) || TextUtils.equals("女", sex) || TextUtils.equals("0", sex) || TextUtils.equals("1", sex)) {
            sex = TextUtils.equals("0", sex) || TextUtils.equals("男", sex) ? "男" : "女";
        }

        boolean isSameSex = TextUtils.equals(sex, sexItem.getRightTitleStr());

        boolean isSameProfession = isSameValue(TextUtils.isEmpty(userInfo.getCareerDesc()) || TextUtils.equals(userInfo.getCareerDesc(), "保密") ? "未填" : userInfo.getCareerDesc(), professionItem);

        boolean isSameCity = isSameValue(userInfo.getCity(), cityItem);

        // Empty or 未填 becomes null on the shown side, and a cached height of "0" becomes null on
        // the cached side, so an unset height matches on both.
        String height = TextUtils.isEmpty(statureItem.getRightTitleStr()) || TextUtils.equals("未填", statureItem.getRightTitleStr())
                ? null : statureItem.getRightTitleStr();
        String emotion = TextUtils.isEmpty(emotionItem.getRightTitleStr()) || TextUtils.equals("未填", emotionItem.getRightTitleStr())
                ? null : emotionItem.getRightTitleStr();
        String originalHeight = TextUtils.equals("0", userInfo.getHeight()) ? null : userInfo.getHeight();
        String originalEmotion = TextUtils.isEmpty(userInfo.getEmotion()) || TextUtils.equals(userInfo.getEmotionDesc(), "保密") ? null : userInfo.getEmotionDesc();
        boolean isSameHeight = TextUtils.equals(originalHeight, height);
        // The second clause treats an empty cached emotion and an unset shown emotion as equal,
        // which TextUtils.equals alone wouldn't do for "" against null.
        boolean isSameEmotion = TextUtils.equals(originalEmotion, emotion) || (TextUtils.isEmpty(originalEmotion) && emotion == null);
        boolean isSameTag = TextUtils.equals(userInfo.getTag(), tagsValue);

        String newSignature = signatureEdit.getText().toString();
        String auditSignature = userInfo.getAuditSignature();
        String signature = TextUtils.isEmpty(auditSignature) ? userInfo.getSignature() : auditSignature;
        // The raw field text is compared, so trailing spaces alone count as a change even though
        // saveProfile trims them.
        boolean isSameSignature = TextUtils.isEmpty(newSignature) && TextUtils.isEmpty(signature) ? true : TextUtils.equals(newSignature, signature);

        boolean isSameAvatar = TextUtils.equals(originalAvatarUrl, avatarUrl);

        boolean isSameWechat = true;
        // Wechat is only compared for users who are not female, since only they have the item.
        if (!UserSessionManager.getInstance().isFemaleUser()) {
            String newWechat = wechatItem.getRightTitleStr();
            String wechat = userInfo.getWechat();
            isSameWechat = TextUtils.equals(wechat, newWechat) || (StringUtils.isEmptyOrNull(wechat) && StringUtils.isEmptyOrNull(newWechat));
        }

        // True only when nickname, signature and avatar are all unchanged, which are the three
        // fields findView reads audit-pending values for. showSaveToast uses this to choose its
        // message.
        noAuditNeeded = isSameNickName && isSameSignature && TextUtils.equals(originalAvatarUrl, avatarUrl);
        boolean isSameVoice = TextUtils.equals(userInfo.getVoiceTag(), voiceTag);
        return isSameNickName && isSameAge && isSameSex && isSameProfession && isSameCity &&
                isSameHeight && isSameEmotion && isSameTag && isSameSignature && isSameAvatar && isSameVoice && isSameWechat;
    }

    private boolean isSameValue(String originalValue, ListItemView uomItem) {
        // Both sides empty counts as equal, whether each is null or ""; otherwise an exact text
        // match is required.
        if (TextUtils.isEmpty(originalValue) && TextUtils.isEmpty(uomItem.getRightTitleStr()))
            return true;
        return TextUtils.equals(originalValue, uomItem.getRightTitleStr());
    }

    /**
     * item处填充选择后的值
     *
     * @param pickerKey 哪个Item
     */
    private void setItemValue(int pickerKey, String value) {
        // itemViews.get returns null for a key with no view, so every key passed here must be one
        // that fillItemMap added.
        if (itemViews != null) {
            ListItemView itemView = itemViews.get(pickerKey);
            itemView.setRightTitleStr(value);
        }

        if (itemValues == null) {
            itemValues = new SparseArray<>();
        }
        itemValues.append(pickerKey, value);
    }

    /**
     * 获取选择器条目
     *
     * @param pickerKey 根据pickerKey获取对应拾取器数据
     * @return 拾取器数据
     */
    private List<String> getPickerItems(int pickerKey) {
        List<String> values = new ArrayList<>();
        // Heights run 150cm to 260cm (111 rows) and ages 18 to 60 (43 rows). Emotion and career
        // return the dictionary label lists, and any other key gets an empty list.
        if (pickerKey == 1005) {
            for (int i = 150; i <= 260; i++) {
                values.add(MessageFormat.format("{0}cm", i));
            }
        } else if (pickerKey == 1001) {
            for (int i = 18; i <= 60; i++) {
                values.add(String.valueOf(i));
            }
        }

        if (pickerKey == 1006) {
            return emotionLabels;
        } else if (pickerKey == 1003) {
            return careerLabels;
        } else {
            return values;
        }
    }

    /**
     * 获取职业字典值
     *
     * @param career 职业label
     */
    private String getCareerValue(String career) {
        // Searches the dictionary for the label and returns its value; it returns null when the
        // dictionary hasn't loaded or no label matches, for example 未填.
        if (careerOptions == null) {
            return null;
        }
        for (int i = 0; i < careerOptions.size(); i++) {
            DictionaryDataBean dictionaryItem = careerOptions.get(i);
            if (TextUtils.equals(dictionaryItem.getDictLabel(), career)) {
                return dictionaryItem.getDictValue();
            }
        }
        return null;
    }

    private String getEmotionValue(String emotion) {
        // Same lookup as getCareerValue against the emotion dictionary, with null for a missing
        // dictionary or an unmatched label.
        if (emotionOptions == null) {
            return null;
        }
        for (int i = 0; i < emotionOptions.size(); i++) {
            DictionaryDataBean dictionaryItem = emotionOptions.get(i);
            if (TextUtils.equals(dictionaryItem.getDictLabel(), emotion)) {
                return dictionaryItem.getDictValue();
            }
        }

        return null;
    }

    public void showCityPicker() {
        AddressPickTask cityPicker = new AddressPickTask(this);
        // Only province and city are chosen; the county column is hidden.
        cityPicker.setHideCounty(true);

        cityPicker.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressPicked(Province province1, City city1, County county1) {
                LogUtils.debug(province1.getAreaName() + " " + city1.getAreaName());
                // Both fields are updated so that the next opening starts at this pick and
                // saveProfile sends the new province.
                ModifyPersonalInfoActivity.this.province = province1.getAreaName();
                ModifyPersonalInfoActivity.this.cityName = city1.getAreaName();
                ModifyPersonalInfoActivity.this.setItemValue(1004, city1.getAreaName());
            }

            @Override
            public void onAddressInitFailed() {

            }
        });

        // Starts the picker positioned at the current province and city, or at the defaults set in
        // findView.
        cityPicker.execute(province, cityName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A tag result without data is ignored; otherwise the returned values rebuild tagsValue
        // and the tag chips.
        if (requestCode == 1007 && resultCode == RESULT_OK) {
            if (null == data)
                return;
            List<String> selectTagList = data.getStringArrayListExtra("labels");
            applyTags(selectTagList);
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            applyNameResult(data);
        } else if (requestCode == PhotoPicker.requestCodeCamera &&
                resultCode == RESULT_OK) {
            // Both camera and album results go to the cropper, and 69 is the request code that the
            // crop branch below checks.
            PhotoPicker.cropImage(this, PhotoPicker.getInstance().getCameraUri(), 69, 1f, 1f);
        } else if (requestCode == PhotoPicker.requestCodeAlbum &&
                resultCode == RESULT_OK) {
            imageUri = data.getData();
            PhotoPicker.cropImage(this, imageUri, 69, 1f, 1f);
        } else if (resultCode == RESULT_OK && requestCode
                == 69) {
            imageUri = UCrop.getOutput(data);
            // The preview keeps the current drawable as placeholder while the cropped image loads,
            // and the upload runs at once so avatarUrl can change before saving.
            avatarFile = getFileFromUri(imageUri);
            ImageLoader.getInstance().getPicasso().load(imageUri).placeholder(headIcon.getDrawable())
                    .transform(new CircleTransform()).centerCrop().fit().into(headIcon);
            uploadAvatar();
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            ToastUtils.show("图片裁剪失败");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void applyTags(List<String> selectTagList) {
        // Matches each dictionary tag against the returned values, so the output follows
        // dictionary order. For example, returned [3,1] against dictionary values 1,2,3 yields
        // tagsValue "1,3".
        selectedTagValues = new ArrayList<>();
        selectedTagLabels = new ArrayList<>();
        NetBaseResponseBean<List<DictionaryDataBean>> response = UserSessionManager.getInstance().getNetResponse("sys_user_tag");
        // getData is called on the cached response directly, so the tag dictionary must have
        // loaded in initData before a tag result comes back.
        List<DictionaryDataBean> tagList = response.getData();
        int i = 0;
        int j = 0;
        while (i < tagList.size()) {
            DictionaryDataBean dictionaryItem = tagList.get(i);
            j = 0;
            while (j < selectTagList.size()) {
                String selectedTagLabel = selectTagList.get(j);
                if (TextUtils.equals(dictionaryItem.getDictValue(), selectedTagLabel)) {
                    selectedTagValues.add(dictionaryItem.getDictValue());
                    selectedTagLabels.add(dictionaryItem.getDictLabel());
                }
                j++;
            }
            i++;
        }
        j = 0;
        StringBuilder tagValue = new StringBuilder();
        // The separator is empty for one value, and no separator follows the last value, so [5]
        // gives "5" and [1,3] gives "1,3".
        String selectedTagValueStr = selectedTagValues.size() > 1 ? "," : "";
        while (j < selectedTagValues.size()) {
            String selectedTagValue = selectedTagValues.get(j);
            tagValue.append(selectedTagValue);
            if (j != selectedTagValues.size() - 1) {
                tagValue.append(selectedTagValueStr);
            }
            j++;
        }
        tagsValue = tagValue.toString();

        //展示标签
        showTags(selectedTagLabels);
    }

    /**
     * Backgrounds and text colors are paired by index and cycle every four tags.
     */
    private final int[] tagBackgrounds = new int[]{R.drawable.tag_bg_green, R.drawable.tag_bg_gold, R.drawable.tag_bg_pink, R.drawable.tag_bg_blue};
    private final int[] tagColors = new int[]{R.color.base_color_green_1, R.color.base_color_gold_2, R.color.base_color_pink_5, R.color.base_color_blue_5};

    private void showTags(List<String> selectedTagLabels) {
        // An empty selection returns early, so the previously shown chips stay in place.
        if (selectedTagLabels == null || selectedTagLabels.size() == 0) {
            return;
        }

        if (tagContainer == null) {
            tagContainer = new LinearLayout(ModifyPersonalInfoActivity.this);
        } else {
            // The reused container is cleared and detached from the tag item before it is refilled
            // and attached again.
            tagContainer.removeAllViews();
            tagItem.removeMoreView(tagContainer);
        }
        tagContainer.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left margin is 11 raw pixels, while the padding below is converted from dp.
        params.setMargins(11, 0, 0, 0);
        for (int i = 0; i < selectedTagLabels.size(); i++) {
            TextView tagTextView = new TextView(ModifyPersonalInfoActivity.this);
            tagTextView.setIncludeFontPadding(false);
            // For example, the sixth tag (i = 5) gives index 1 and gets the gold background and
            // color.
            int index = i % 4;
            tagTextView.setBackgroundResource(tagBackgrounds[index]);
            tagTextView.setText(selectedTagLabels.get(i));
            tagTextView.setTextColor(getResources().getColor(tagColors[index]));
            tagTextView.setTextSize(12);
            tagTextView.setPadding(DensityUtils.dp2px(getAppContext(), 10), DensityUtils.dp2px(getAppContext(), 3),
                    DensityUtils.dp2px(getAppContext(), 10), DensityUtils.dp2px(getAppContext(), 3));
            tagTextView.setLayoutParams(params);
            tagContainer.addView(tagTextView);
        }
        tagItem.addMoreView(tagContainer);
    }

    private void applyNameResult(Intent data) {
        if (null == data)
            return;
        String name = data.getStringExtra("modifyName");
        String originName = itemViews.get(1000).getRightTitleStr();
        // Only a non-empty name that differs from the shown one replaces the nickname item.
        if (!TextUtils.isEmpty(name) && !TextUtils.equals(name, originName)) {
            setItemValue(1000, name);
        }
    }

    /**
     * 设置Item的值
     */
    private void setItemText(ListItemView item, String itemValue) {
        // Unlike setItemValue, this doesn't record the value in itemValues.
        item.setRightTitleStr(itemValue);
    }

    private void saveProfile() {
        showLoadingDialog();
        UserInfoRequestBean request = new UserInfoRequestBean();
        // Sex comes from the cached info rather than the sex item, and career and emotion are sent
        // as dictionary values, which are null for 未填 or an unknown label.
        request.setAvatar(avatarUrl);
        request.setNickName(nickNameItem.getRightTitleStr());
        String sex = UserSessionManager.getInstance().getUserInfo().getSex();
        request.setSex(sex);
        int age = TextUtils.equals("保密", ageItem.getRightTitleStr()) ? -1 :
                (TextUtils.isEmpty(ageItem.getRightTitleStr()) || TextUtils.equals("未填", ageItem.getRightTitleStr()) ? 0 : Integer.parseInt(ageItem.getRightTitleStr()));
        request.setAge(String.valueOf(age));
        request.setCity(cityItem.getRightTitleStr());
        request.setProvince(province);
        String careerValue = getCareerValue(professionItem.getRightTitleStr());
        request.setCareer(careerValue);
        if (!UserSessionManager.getInstance().isFemaleUser())
            request.setWechat(wechatItem.getRightTitleStr());
        // An unset height is sent as "0", which findView and hasNoChanges read back as unset.
        String height = TextUtils.isEmpty(statureItem.getRightTitleStr()) || TextUtils.equals("未填", statureItem.getRightTitleStr())
                ? "0" : statureItem.getRightTitleStr();
        String emotionValue = getEmotionValue(emotionItem.getRightTitleStr());
        if (!TextUtils.isEmpty(height))
            request.setHeight(height);
        request.setEmotion(emotionValue);
        request.setTag(tagsValue);
        // The signature is trimmed here, unlike in hasNoChanges and the character counter.
        request.setSignature(signatureEdit.getText().toString().trim());
        request.setVoiceTag(voiceTag);
        request.setVoiceLength(voiceLength);

        RetrofitApiClient.getApi().editUserInfo(UserSessionManager.getInstance().getUserToken(), request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        Response<NetBaseResponseBean> response = (Response<NetBaseResponseBean>) o;
                        if (response != null) {
                            NetBaseResponseBean body = response.body();
                            // Only a body code of "200" counts as success. Any other response
                            // closes nothing and shows no message, and the loading dialog is
                            // dismissed in onComplete.
                            if (body != null && TextUtils.equals(body.getCode(), String.valueOf(200))) {
                                if (avatarFile != null) {
                                    UserSessionManager.getInstance().setHeadFile(avatarFile);
                                }

                                updateLocalUserInfo();

                                showSaveToast();
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.show("资料修改失败");
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    private void updateLocalUserInfo() {
        // Copies the saved state into the cached info, so that findView and hasNoChanges on a
        // later visit start from the new values.
        UserDetailInfoBean localUserInfo = UserSessionManager.getInstance().getUserInfo();
        localUserInfo.setNickName(nickNameItem.getRightTitleStr());
        localUserInfo.setAvatar(avatarUrl);
        String sexStr = sexItem.getRightTitleStr();
        // The shown sex label is mapped back to its code: 男 or "0" gives "0", 女 or "1" gives "1",
        // and anything else stays "0".
        String sex = "0";
        if (TextUtils.equals("0", sexStr) || TextUtils.equals("男", sexStr))
            sex = "0";
        else if (TextUtils.equals("1", sexStr) || TextUtils.equals("女", sexStr))
            sex = "1";
        localUserInfo.setSex(sex);
        localUserInfo.setCity(cityItem.getRightTitleStr());
        int age = TextUtils.equals("保密", ageItem.getRightTitleStr()) ? -1 :
                (TextUtils.isEmpty(ageItem.getRightTitleStr()) || TextUtils.equals("未填", ageItem.getRightTitleStr()) ? 0 : Integer.parseInt(ageItem.getRightTitleStr()));
        localUserInfo.setAge(age);
        // The cached info keeps the dictionary values that the request carries, and the shown
        // labels that this screen reads back.
        localUserInfo.setCareer(getCareerValue(professionItem.getRightTitleStr()));
        localUserInfo.setCareerDesc(professionItem.getRightTitleStr());
        // An unset height leaves the cached height untouched, while an unset emotion is written as
        // an empty label.
        String height = TextUtils.isEmpty(statureItem.getRightTitleStr()) || TextUtils.equals("未填", statureItem.getRightTitleStr())
                ? "" : statureItem.getRightTitleStr();
        String emotion = TextUtils.isEmpty(emotionItem.getRightTitleStr()) || TextUtils.equals("未填", emotionItem.getRightTitleStr())
                ? "" : emotionItem.getRightTitleStr();
        if (!TextUtils.isEmpty(height))
            localUserInfo.setHeight(height);
        localUserInfo.setEmotion(getEmotionValue(emotionItem.getRightTitleStr()));
        localUserInfo.setEmotionDesc(emotion);
        if (!UserSessionManager.getInstance().isFemaleUser())
            localUserInfo.setWechat(wechatItem.getRightTitleStr());
        localUserInfo.setVoiceTag(voiceTag);
        localUserInfo.setVoiceLength(voiceLength);
        localUserInfo.setTag(tagsValue);
        localUserInfo.setSignature(signatureEdit.getText().toString().trim());
    }

    private void uploadAvatar() {
        showLoadingDialog();
        // avatarUrl changes only on a 200 code; any other code shows a toast and keeps the
        // previous URL, so saveProfile would send the old avatar.
        apiClient.uploadFile(10001, avatarFile, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onError(String message) {
                dismissLoadingDialog();
                ToastUtils.show(message);
            }

            @Override
            public void onNext(Object o) {
                NetBaseResponseBean<UploadResultBean> response = (NetBaseResponseBean<UploadResultBean>) o;
                // Integer.valueOf throws NumberFormatException if the code isn't numeric.
                if (Integer.valueOf(response.getCode()) == 200) {
                    UploadResultBean uploadResultBean = response.getData();
                    avatarUrl = uploadResultBean.getUrl();
                } else {
                    ToastUtils.show("头像上传失败");
                }
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }

    private File getFileFromUri(Uri imageUri) {
        // Queries the media DATA column for the file path. A null cursor falls back to the path
        // part of the URI itself.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualImageCursor = managedQuery(imageUri, proj, null, null, null);

        String actualImageUrl;
        if (actualImageCursor == null) {
            //URI为文件生成（Scheme为file）
            actualImageUrl = imageUri.getPath();
        } else {
            //URI为内容提供生成（Scheme为content）
            int column_idx = actualImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualImageCursor.moveToFirst();
            actualImageUrl = actualImageCursor.getString(column_idx);
        }
        return new File(actualImageUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopVoice();
        // Stops playback when leaving the screen and stores the shown avatar drawable in the
        // session.
        UserSessionManager.getInstance().setCachedDrawable(headIcon.getDrawable());
    }

    /**
     * Recomputed by each hasNoChanges call, and every save path calls it first, so the toast
     * matches the state that was sent.
     */
    private boolean noAuditNeeded = true;

    private void showSaveToast() {

        // The longer message is shown when nickname, signature or avatar changed.
        ToastUtils.show(noAuditNeeded ? "资料修改成功" : "资料修改成功，请耐心等待审核");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listeners on the shared player manager so that it no longer calls back into
        // this finished activity.
        VoiceMediaPlayerManager.getInstance(this).setCompletionListener(null);
        VoiceMediaPlayerManager.getInstance(this).setPreparedListener(null);
    }

    private String getItemTitle(int pickerKey) {
        // Any key without a title here, such as 1002, gets an empty title.
        if (pickerKey == 1005) {
            return "身高";
        } else if (pickerKey == 1001) {
            return "年龄";
        } else if (pickerKey == 1003) {
            return "职业";
        } else if (pickerKey == 1004) {
            return "城市";
        } else if (pickerKey == 1006) {
            return "情感";
        } else {
            return "";
        }
    }

    private class SignatureTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the raw, untrimmed length against 20, for example "7/20".
            signatureCountText.setText(MessageFormat.format("{0}/20", s.length()));
        }
    }

    /**
     * avatarUrl is compared with originalAvatarUrl in hasNoChanges and sent by saveProfile; only a
     * successful upload changes it.
     */
    private String originalAvatarUrl;
    private String avatarUrl;
}
