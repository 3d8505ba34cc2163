/*
 * Lets the user build or edit a greeting template of at most two items, each a text, an image or a
 * recorded voice clip, shown in a single-column list. Text is checked by the server before it is
 * added, while images and voice clips are uploaded first and the returned URL becomes the item
 * content; each new item carries the current template id and, when set, its name. findView reads
 * the intent extras and wires the views, then initData loads an existing template and keeps a
 * first snapshot that isUnchanged compares against on save and on back. Saving turns the adapter's
 * items into JSON and submits them, asking a new template for a name first. Voice items play
 * through one shared MediaPlayer with one animated icon at a time.
 */
package com.qw.yjlive;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.floatwindow.PermissionUtil;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UploadUtil;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.adapter.GreetingEditAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.GreetingsTemplateEditBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.TextMsgRequestBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.c.DoneCallback;
import com.qw.commonutilslib.c.ImageActionListener;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.PhotoPicker;
import com.qw.commonutilslib.widget.HeadView;
import com.qw.yjlive.home.fragment.recommend.GridSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 招呼模板编辑
 */
public class GreetingsTemplateEditActivity extends BaseActivity {

    /**
     * Shown in place of the list and its tips line whenever toggleEmptyState(true) runs.
     */
    private View emptyView;
    private RecyclerView recyclerView;
    /**
     * The adapter's item list is the working state of the template: adding, removing, the two-item
     * limit, saving and change detection all read it through getItems.
     */
    private GreetingEditAdapter adapter;
    /**
     * Overlay holding the recorder view, the press-to-talk button and its tips; setVoiceState
     * shows and hides it, and a tap on it closes it.
     */
    private RelativeLayout voiceLayout;
    private EaseVoiceRecorderView voiceRecorderView;
    private ImageButton bottomButton;
    private TextView voiceTipsView;
    /**
     * Template id from the intent, 0 when the extra is missing; copied into every new item, and a
     * 0 stops initData from loading details.
     */
    private int templateId;
    /**
     * True when creating a template: nothing is loaded, saving first asks for a name, and the
     * success message differs.
     */
    private boolean isNew;
    /**
     * May be null; new items get it only when it is non-empty, and saving a new template replaces
     * it with the typed name.
     */
    private String templateName;
    /**
     * 修改前原始招呼列表
     */
    private List<GreetingsTemplateEditBean> originalTemplates;
    private TextView listTipsView;
    /**
     * Recording icon, loaded and sized once by updateVoiceTips and reused afterwards.
     */
    private Drawable voiceDrawable;
    /**
     * One player shared by all voice items; null when none is loaded, and set back to null
     * whenever it is released.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Icon and URL of the clip last passed to playVoice, so a tap can stop the right animation and
     * tell a repeat tap from a tap on another clip.
     */
    private ImageView playingIcon;
    private String playingPath;
    private AudioManager audioManager;
    /**
     * Animation last started by startPlayIcon; stopPlayIcon stops it and it is never cleared, so
     * it always refers to the latest one.
     */
    private AnimationDrawable playAnimation;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_greetings_edit;
    }

    @Override
    public void findView(View v) {
        // getInt gives 0 and getBoolean gives false when the key is missing, and templateName
        // falls back to null.
        Bundle extras = getIntent().getExtras();
        templateId = extras.getInt("templateId");
        isNew = extras.getBoolean("isNew");
        templateName = extras.getString("templateName", null);

        HeadView head = v.findViewById(R.id.head);
        // The left head button goes through the same unsaved-changes check as the back key; the
        // right one saves.
        head.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftClick() {
                onBackClick();
            }

            @Override
            public void onRightClick() {
                onSaveClick();
            }
        });
        emptyView = v.findViewById(R.id.ll_empty);
        TextView textView = v.findViewById(R.id.tv_text);
        TextView albumView = v.findViewById(R.id.tv_album);
        TextView voiceView = v.findViewById(R.id.tv_voice);
        // Each of the three add buttons checks the two-item limit before opening its input.
        textView.setOnClickListener(this::onTextClick);
        albumView.setOnClickListener(this::onAlbumClick);
        voiceView.setOnClickListener(this::onVoiceClick);
        TextView bottomText = v.findViewById(R.id.tv_bottom_tips);
        bottomText.setOnClickListener(this::onTipsClick);
        // setFlags replaces every paint flag with only the underline flag, so anti-aliasing is
        // switched back on afterwards; swapping these two lines would drop it.
        bottomText.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
        bottomText.getPaint().setAntiAlias(true);

        listTipsView = v.findViewById(R.id.tv_list_tips);

        recyclerView = v.findViewById(R.id.rv_template_edit_list);
        // One span makes the grid a single column, and the decoration adds 11 dp between rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);

        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dp2px(Utils.getApp(), 11.0F), false));
        recyclerView.setLayoutManager(layoutManager);
        // The factory returns a general adapter; the cast holds only while the
        // "GreetingsEditHolder" key yields a GreetingEditAdapter, otherwise a ClassCastException
        // is thrown here.
        adapter = (GreetingEditAdapter) HolderAdapterFactory.getInstance().createAdapter("GreetingsEditHolder");
        adapter.setClickListener(new ImageActionListener() {
            @Override
            public void onIndexSelected(int id) {

            }

            @Override
            public void onRemoved(int position) {
                //点击删除的时候，把item删除
                removeTemplate(position);

            }

            @Override
            public void onToggled(int position, boolean isOpen) {

            }

            // Used as the tap handler for voice items: path is the clip URL and playIcon the
            // tapped item's icon view.
            @Override
            public void loadImage(String path, ImageView playIcon) {
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                //正在播放
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    //正在播放就停止播放
                    stopPlaying(playingIcon);
                    //如果和播放的不是同一条，就去播放
                    if (!TextUtils.equals(path, playingPath)) {
                        playVoice(path, playIcon);
                    }
                } else {
                    //没播放，直接播放
                    playVoice(path, playIcon);
                }


            }
        });
        recyclerView.setAdapter(adapter);


        voiceLayout = v.findViewById(R.id.rl_voice_view);
        voiceRecorderView = v.findViewById(R.id.voice_recorder);
        voiceRecorderView.setVoiceRecorderType();
        bottomButton = v.findViewById(R.id.iv_bottom);
        voiceTipsView = v.findViewById(R.id.tv_voice_tips);

        voiceLayout.setOnClickListener(this::hideVoiceLayout);

        bottomButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Down and move show the recording state, up and cancel return to the initial
                // state 3, which also hides the overlay.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setVoiceState(1);
                        break;
                    case MotionEvent.ACTION_UP:
                        setVoiceState(3);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 手指微微一动，就会有move
                        setVoiceState(1);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        setVoiceState(3);
                        break;
                }
                // Every touch event is also passed to the recorder view, which reports a finished
                // recording with its file path and length; returning false leaves the event
                // unconsumed by this listener.
                voiceRecorderView.onPressToSpeakBtnTouch(view, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        uploadVoice(voiceFilePath, voiceTimeLength);
                    }
                });

                return false;
            }
        });


    }

    private void hideVoiceLayout(View v) {
        voiceLayout.setVisibility(View.GONE);
    }

    private void onBackClick() {
        // Leaves at once when nothing differs from the loaded snapshot; otherwise a dialog asks
        // first, and its left button keeps the screen open.
        if (isUnchanged()) {
            finish();
        } else {
            DialogUtils.showConfirmDialog("当前尚有未保存的内容\n是否退出编辑？", "取消", "退出",
                    new TwoButtonListener() {
                        @Override
                        public void rightClick() {
                            finish();
                        }

                        @Override
                        public void leftClick() {
                        }
                    });
        }

    }

    private void uploadVoice(String voiceFilePath, int voiceTimeLength) {
        // The audio file goes through the client's voice upload, and the returned url becomes the
        // item content.
        apiClient.uploadVoice(new File(voiceFilePath),
                new RetrofitApiClient.ResultCallback() {
                    @Override
                    public void onNext(Object o) {
                        // The cast assumes the client delivers an upload result, and getData is
                        // read without a null check.
                        handleResult((NetBaseResponseBean<UploadResultBean>) o);
                    }

                    private void handleResult(NetBaseResponseBean<UploadResultBean> bean) {
                        String url = bean.getData().getUrl();

                        GreetingsTemplateEditBean templateEditBean = new GreetingsTemplateEditBean();
                        templateEditBean.setTemplateCont(url);
                        if (!TextUtils.isEmpty(templateName)) {
                            templateEditBean.setTemplateName(templateName);
                        }
                        templateEditBean.setTemplateId(templateId);
                        templateEditBean.setVoiceLengh(voiceTimeLength);
                        // Type 3 marks a voice item, with its length stored; text items use 1 and
                        // images 2, and isUnchanged compares these numbers.
                        templateEditBean.setTemplateType(3);
                        addTemplate(templateEditBean);

                    }

                    @Override
                    public void onError(String e) {
                        ToastUtils.show(e);

                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();

                    }
                });
    }

    /**
     * 0 opens the overlay with idle tips, 1 shows recording with the send icon, 2 shows recording
     * with the cancel icon, and any other value closes the overlay and restores the normal button;
     * the touch handler uses only 1 and 3.
     */
    private void setVoiceState(int state) {
        if (state == 0) {
            //显示语音界面
            voiceLayout.setVisibility(View.VISIBLE);
            updateVoiceTips(false);
        } else if (state == 1) {
            //正在录制
            updateVoiceTips(true);
            voiceRecorderView.setVisibility(View.VISIBLE);
            bottomButton.setBackgroundResource(R.drawable.icon_greetings_send);
        } else if (state == 2) {
            updateVoiceTips(true);
            voiceRecorderView.setVisibility(View.VISIBLE);
            bottomButton.setBackgroundResource(R.drawable.icon_greetings_cancel);
        } else {
            //初始状态
            voiceLayout.setVisibility(View.GONE);
            voiceRecorderView.setVisibility(View.INVISIBLE);
            bottomButton.setBackgroundResource(R.drawable.icon_greetings_normal);
            updateVoiceTips(false);
        }
    }

    /**
     * 更新录音界面提示语
     *
     * @param isRecording 是否正在录制中
     */
    private void updateVoiceTips(boolean isRecording) {

        if (isRecording) {
            // The drawable is loaded once and given 13 by 19 dp bounds, which setCompoundDrawables
            // needs because it draws with the drawable's own bounds.
            if (voiceDrawable == null) {

                voiceDrawable = getResources().getDrawable(R.drawable.icon_greeting_voice_logo);
                voiceDrawable.setBounds(0, 0, DensityUtils.dp2px(Utils.getApp(), 13.0F), DensityUtils.dp2px(Utils.getApp(), 19.0F));
            }
            // While recording, the text is cleared so only the icon shows.
            voiceTipsView.setText("");
            voiceTipsView.setCompoundDrawables(voiceDrawable, null, null, null);
        } else {
            voiceTipsView.setText("按住  说话");
            voiceTipsView.setCompoundDrawables(null, null, null, null);
        }
    }

    //点击文字
    private void onTextClick(View v) {
        //先校验是否达到上限：2条
        List<GreetingsTemplateEditBean> items = adapter.getItems();
        // With two items already, say size 2, a toast is shown and nothing opens; with one item
        // the dialog opens, and the new item is added only after the server check passes.
        if (items != null && items.size() >= 2) {
            ToastUtils.show(getResources().getString(R.string.greetings_template_max_count_hint));
            return;
        }
        DialogUtils.showGreetingEditDialog(new DialogUtils.TextInputCallback() {
            @Override
            public void onTextConfirmed(String text) {
                // The typed text goes to the server content check; only on success does it become
                // an item.
                sendTextTemplate(text);
            }
        });
    }

    //点击相册，上传成功后，添加到item中
    private void onAlbumClick(View v) {
        //先校验是否达到上限：2条
        List<GreetingsTemplateEditBean> items = adapter.getItems();
        if (items != null && items.size() >= 2) {
            ToastUtils.show(getResources().getString(R.string.greetings_template_max_count_hint));
            return;
        }

        // Only the first photo in the result is used, uploaded and added as an item.
        PhotoPicker.getInstance().pickMedia(0, 1,
                new PhotoPicker.PhotoResultCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
                        // The loading dialog opens before the upload and is closed by the upload's
                        // onComplete.
                        showLoadingDialog();
                        if (resultPhotos != null && resultPhotos.size() > 0) {
                            Photo photo = resultPhotos.get(0);

                            String path = photo.path;
                            UploadUtil.uploadImage(path, new RetrofitApiClient.ResultCallback() {

                                @Override
                                public void onNext(Object o) {
                                    handleResult((NetBaseResponseBean<UploadResultBean>) o);
                                }

                                private void handleResult(NetBaseResponseBean<UploadResultBean> bean) {
                                    String url = bean.getData().getUrl();

                                    GreetingsTemplateEditBean templateEditBean = new GreetingsTemplateEditBean();
                                    templateEditBean.setTemplateCont(url);
                                    if (!TextUtils.isEmpty(templateName)) {
                                        templateEditBean.setTemplateName(templateName);
                                    }
                                    templateEditBean.setTemplateId(templateId);
                                    templateEditBean.setTemplateType(2);
                                    // The picked photo's width and height are stored with the
                                    // image item.
                                    templateEditBean.setHeight(photo.height);
                                    templateEditBean.setWidth(photo.width);
                                    addTemplate(templateEditBean);


                                }

                                @Override
                                public void onComplete() {
                                    dismissLoadingDialog();

                                }

                                @Override
                                public void onError(String e) {
                                    ToastUtils.show(e);

                                }
                            });

                        }
                    }
                });
    }

    //点击语音
    private void onVoiceClick(View view) {
        checkRecordPermission();
    }

    /**
     * Both branches apply the same two-item check and then open the overlay with state 0; without
     * the permission, that work waits until PermissionUtil calls onDone.
     */
    private void checkRecordPermission() {
        //校验权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getPermission(new DoneCallback() {
                @Override
                public void onDone() {
                    List<GreetingsTemplateEditBean> items = adapter.getItems();
                    if (items != null && items.size() >= 2) {
                        ToastUtils.show(getResources().getString(R.string.greetings_template_max_count_hint));
                        return;
                    }
                    setVoiceState(0);
                }
            }, "请求麦克风权限，否则应用将无法正常使用", Manifest.permission.RECORD_AUDIO);
        } else {
            //先校验是否达到上限：2条
            List<GreetingsTemplateEditBean> items = adapter.getItems();
            if (items != null && items.size() >= 2) {
                ToastUtils.show(getResources().getString(R.string.greetings_template_max_count_hint));
                return;
            }
            setVoiceState(0);
        }

    }

    //点击底部提示
    private void onTipsClick(View view) {
        DialogUtils.showGreetingsDialog();
    }

    //保存
    private void onSaveClick() {
        //保存的时候，回传新模板的名字和模板内容
        List<GreetingsTemplateEditBean> items = adapter.getItems();
        // A null or empty list is refused, so a template is never saved without items.
        if (items == null) {
            ToastUtils.show("保存的内容不能为空");
            return;
        }
        if (items.size() == 0) {
            ToastUtils.show("保存的内容不能为空");
            return;
        }
        // With no difference from the snapshot the screen closes without sending a request.
        if (isUnchanged()) {
            finish();
            return;
        }
        if (isNew) {
            //新建的需要输入模板名称的
            DialogUtils.showTemplateNameEditDialog(new DialogUtils.TextInputCallback() {
                @Override
                public void onTextConfirmed(String text) {
                    templateName = text;
                    applyTemplateName();
                    submitTemplate(GsonUtils.toJson(adapter.getItems()));
                }
            });
        } else {
            submitTemplate(GsonUtils.toJson(adapter.getItems()));
        }

    }

    /**
     * 应用模板名字
     */
    private void applyTemplateName() {
        // Sets the current templateName on every item; onSaveClick has already made sure the list
        // is not null.
        List<GreetingsTemplateEditBean> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            GreetingsTemplateEditBean templateEditBean = items.get(i);
            templateEditBean.setTemplateName(templateName);
        }
    }

    /**
     * 模板编辑接口
     */
    private void submitTemplate(String data) {

        // data is the JSON form of all items; a response reaching onNext shows the message chosen
        // by isNew and closes the screen, while an error only shows a toast and keeps the edits.
        apiClient.saveGreetingTemplate(data, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                handleResult((NetBaseResponseBean) o);
            }

            private void handleResult(NetBaseResponseBean bean) {
                String msg = isNew ? "招呼模板保存成功" : "模板修改保存成功";
                ToastUtils.show(msg);
                finish();
            }

            @Override
            public void onError(String e) {
                ToastUtils.show(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void initData() {
        // Details load only for an existing template with a non-zero id; otherwise the screen
        // starts in the empty state.
        if (!isNew && templateId != 0) {
            apiClient.getGreetingTemplateDetails(templateId, new RetrofitApiClient.ResultCallback() {

                @Override
                public void onNext(Object o) {

                    handleResult((NetBaseResponseBean<BaseInnerBean<GreetingsTemplateEditBean>>) o);
                }

                private void handleResult(NetBaseResponseBean<BaseInnerBean<GreetingsTemplateEditBean>> bean) {
                    List<GreetingsTemplateEditBean> rows = bean.getData().getRows();
                    // An empty row list shows the empty view rather than an empty grid.
                    toggleEmptyState(rows.size() == 0);
                    // 仅第一次请求的时候，保存列表
                    if (originalTemplates == null) {
                        originalTemplates = new ArrayList<>();
                        originalTemplates.addAll(rows);
                    }
                    adapter.setItems(rows);
                }

                @Override
                public void onError(String e) {
                    ToastUtils.show(e);
                    // A failed load also shows the empty state, so the add buttons remain usable.
                    toggleEmptyState(true);
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            toggleEmptyState(true);
        }

    }

    /**
     * 切换空设置与非空状态
     *
     * @param empty 是否为空状态
     */
    private void toggleEmptyState(boolean empty) {
        // The empty view and the list with its tips line are always shown opposite each other.
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        listTipsView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void addTemplate(GreetingsTemplateEditBean greetingsTemplateEditBean) {
        // When the adapter has no list yet a new one is created, the item appended at the end, and
        // the empty state turned off.
        List<GreetingsTemplateEditBean> items = adapter.getItems();
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(greetingsTemplateEditBean);
        adapter.setItems(items);
        if (items.size() > 0) {
            toggleEmptyState(false);
        }
    }

    //移除
    public void removeTemplate(int position) {

        // A position outside the list removes nothing; when no items remain the empty view is
        // shown instead of refreshing the adapter.
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        List<GreetingsTemplateEditBean> items = adapter.getItems();
        if (items != null && items.size() > position) {
            items.remove(position);
        }
        if (items != null && items.size() > 0) {
            //还有item，更新即可
            adapter.setItems(items);
        } else {
            //没有item，显示空界面
            toggleEmptyState(true);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Returns the audio mode to normal, undoing the call mode that setSpeakerOn sets during
        // playback.
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.setMode(AudioManager.MODE_NORMAL);
    }


    /**
     * 发送文字模板卡片
     */
    private void sendTextTemplate(String text) {
        // Empty text is ignored and sends no request.
        if (TextUtils.isEmpty(text)) {
            return;
        }


        TextMsgRequestBean textMsgRequestBean = new TextMsgRequestBean();
        textMsgRequestBean.setContent(text);
        RetrofitApiClient.getInstance().checkTextContent(textMsgRequestBean, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                handleResult((NetBaseResponseBean) o);
            }

            private void handleResult(NetBaseResponseBean bean) {
                // The response code is compared as the string "200"; any other code rejects the
                // text with a toast and adds nothing.
                if (TextUtils.equals(bean.getCode(), "200")) {
                    //添加item
                    GreetingsTemplateEditBean templateEditBean = new GreetingsTemplateEditBean();
                    templateEditBean.setTemplateCont(text);
                    if (!TextUtils.isEmpty(templateName)) {
                        templateEditBean.setTemplateName(templateName);
                    }
                    templateEditBean.setTemplateId(templateId);
                    // Type 1 marks a text item whose content is the text itself.
                    templateEditBean.setTemplateType(1);
                    addTemplate(templateEditBean);
                } else {
                    ToastUtils.show("禁止编辑涉黄、不良言论、广告、赌博、恐吓等内容，请重新编辑");
                }

            }

            @Override
            public void onError(String e) {
                ToastUtils.show(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 检测修改前的数据和修改后的数据是否一致
     *
     * @return true表示数据没有修改过，false为修改过
     */
    public boolean isUnchanged() {
        // Both null counts as unchanged, and one null as changed. Example: a loaded template of
        // two items after one removal has sizes 2 and 1 and is changed; a new template has no
        // snapshot, so it is unchanged only while the adapter's list is null.
        List<GreetingsTemplateEditBean> greetingsTemplateEditBeans = adapter.getItems();
        if (greetingsTemplateEditBeans == null && originalTemplates == null) {
            return true;
        }
        if ((originalTemplates == null && greetingsTemplateEditBeans != null) ||
                (originalTemplates != null && greetingsTemplateEditBeans == null)) {
            return false;
        }

        if (originalTemplates.size() != greetingsTemplateEditBeans.size()) {
            return false;
        }
        for (int i = 0; i < originalTemplates.size(); i++) {
            GreetingsTemplateEditBean origin = originalTemplates.get(i);
            GreetingsTemplateEditBean current = greetingsTemplateEditBeans.get(i);
            // Items are compared by index, first by type and then by their whole JSON form, so a
            // reordering or any changed field counts as a change.
            if (origin.getTemplateType() != current.getTemplateType()) {
                return false;
            }
            if (!TextUtils.equals(GsonUtils.toJson(origin), GsonUtils.toJson(current))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is sent through onBackClick and consumed, so the system never finishes the
        // screen directly.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The back key goes through the unsaved-changes check and is consumed here.
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the animated icon resource and keeps its AnimationDrawable so stopPlayIcon can later
     * stop it; a null view is ignored.
     */
    private void startPlayIcon(ImageView playIconView) {
        if (playIconView != null) {
            playIconView.setImageResource(R.anim.voice_greetings_icon);
            playAnimation = (AnimationDrawable) playIconView.getDrawable();
            playAnimation.start();
        }

    }

    /**
     * Stops the last started animation and shows the static voice icon on the given view; when no
     * animation has been started, nothing changes.
     */
    private void stopPlayIcon(ImageView playIcon) {
        if (playAnimation != null) {
            playAnimation.stop();
        }

        if (playAnimation != null) {
            playIcon.setImageResource(R.drawable.icon_greetings_voice_3);
        }
    }

    protected void playVoice(String filePath, ImageView playIcon) {
        try {
            // Path and icon are stored before preparing, so a tap while this clip plays is
            // recognised as a repeat.
            playingPath = filePath;
            playingIcon = playIcon;
            setSpeakerOn(true);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Preparation runs asynchronously; playback and the icon animation start only in
            // onPrepared.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    startPlayIcon(playIcon);


                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of a clip the player is released, the icon reset and the speaker
                    // turned off.
                    stopMediaPlayer();
                    stopPlayIcon(playIcon);
                    setSpeakerOn(false);


                }

            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                // Returning false makes MediaPlayer go on to call the completion listener, so an
                // error also releases the player and resets the icon.
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while audio plays, stopping the icon given by the caller.
     */
    private void stopPlaying(ImageView playIcon) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopPlayIcon(playIcon);
            // The player is stopped, reset, released and cleared. This acts only while audio is
            // playing.
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    /**
     * Both branches put the audio mode in call mode; only the speakerphone switch differs, and
     * onPause restores normal mode.
     */
    private void setSpeakerOn(boolean flag) {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (flag) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
        }
    }

    /**
     * Unlike stopPlaying, this also releases a player that is prepared or paused, and leaves the
     * play icon untouched.
     */
    public void stopMediaPlayer() {
        // A playing player is stopped first; any existing player is then released and cleared.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any player still held when the screen is destroyed.
        stopMediaPlayer();
    }
}
