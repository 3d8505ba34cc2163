/*
 * Shows a summary after a call and lets the user rate the other party with one to five stars, pick
 * tags and write a remark, then submits this evaluation. initData reads the call details from
 * intent extras and the peer from ChatCallManager. It also requests the peer's price to compute
 * the cost shown, and loads a tag dictionary that is split by its remark field into a low-score
 * list ("0") and a high-score list ("1"). Scores below 4 show the low list and scores of 4 or 5
 * the high list, and crossing that threshold clears every selected tag. selectedTags holds the
 * dictValue strings that submitEvaluation joins with commas, and a completed submission closes the
 * screen.
 */
package com.qw.yjlive;

import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.StatusBarUtils;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.adapter.ChatResultEvaluationAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.ChatEvaluationRequestBean;
import com.qw.commonutilslib.bean.ChatEvaluationResultBean;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.DictionaryDataBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.VideoPriceBean;
import com.qw.commonutilslib.c.DebouncedClickListener;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.utils.CircleTransform;
import com.qw.commonutilslib.utils.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatResultEvaluationActivity extends BaseActivity {

    private ImageView portraitView, attentionIcon;
    private TextView oppositeName, costCurrencyLabel, chatDurationLabel;
    private TextView costMoney, chatDurationTime;
    private View levelBg;
    private TextView levelText;
    private List<ImageView> starViews;
    /**
     * Starts at 5, as lastScoreGroup does, so the screen begins in the high-score group; this
     * matches setTagOptions handing highScoreTags to the adapter first.
     */
    private int starScore = 5;
    /**
     * Holds a score from the group currently shown (below 4, or 4 and above); setScore compares it
     * with the new score to detect a change of group.
     */
    private int lastScoreGroup = 5;
    private RecyclerView tagList;
    private TextView inputCount;
    private EditText descInput;
    private Button confirmButton;
    private ChatResultEvaluationAdapter tagAdapter;
    /**
     * Created lazily on the first tag click; holds the dictValue of each checked tag in click
     * order.
     */
    private List<String> selectedTags;
    private boolean isVideoCall;
    private int costCount;
    private ChatUserInfoBean userInfo;
    private String timeStamp;
    private List<DictionaryDataBean> lowScoreTags;
    private List<DictionaryDataBean> highScoreTags;

    @Override
    public void findView(View view) {
        portraitView = view.findViewById(R.id.opposite_portrait);
        // Adds the status-bar height to the portrait's top margin so the portrait starts below the
        // status bar; isFitsSystemWindows returns false for this screen.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(ChatResultEvaluationActivity.this.getAppContext());
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) portraitView.getLayoutParams();
            layoutParams.topMargin += statusBarHeight;
            portraitView.setLayoutParams(layoutParams);
        }
        attentionIcon = view.findViewById(R.id.iv_attention);
        oppositeName = view.findViewById(R.id.tv_opposite_name);
        costCurrencyLabel = view.findViewById(R.id.tv_cost_currency);
        chatDurationLabel = view.findViewById(R.id.tv_chat_duration);
        costMoney = view.findViewById(R.id.tv_cost_currency_money);
        chatDurationTime = view.findViewById(R.id.tv_chat_duration_time);
        levelBg = view.findViewById(R.id.view_level_bg);
        levelText = view.findViewById(R.id.tv_level);
        // Stars are added in order 1 to 5, so index i stands for score i+1, which setScore relies
        // on when filling stars.
        starViews = new ArrayList<>();
        ImageView starView1 = view.findViewById(R.id.iv_star_1);
        ImageView starView2 = view.findViewById(R.id.iv_star_2);
        ImageView starView3 = view.findViewById(R.id.iv_star_3);
        ImageView starView4 = view.findViewById(R.id.iv_star_4);
        ImageView starView5 = view.findViewById(R.id.iv_star_5);
        starViews.add(starView1);
        starViews.add(starView2);
        starViews.add(starView3);
        starViews.add(starView4);
        starViews.add(starView5);
        tagList = view.findViewById(R.id.rv_tag);
        inputCount = view.findViewById(R.id.tv_input_str_num);
        descInput = view.findViewById(R.id.et_desc);
        descInput.addTextChangedListener(new TextLengthWatcher());
        descInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Losing focus hides the keyboard through the session manager.
                if (!b) {
                    UserSessionManager.getInstance().hideKeyboard();
                }
            }
        });
        confirmButton = view.findViewById(R.id.btn_confirm);
        setClickListeners(attentionIcon, starView1, starView2, starView3, starView4, starView5);
        // Debounced, and submitEvaluation also disables the button, so a rapid second tap does not
        // submit twice.
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick() {
                submitEvaluation();
            }
        });
        setupTagGrid();
    }

    private void setupTagGrid() {
        tagAdapter = (ChatResultEvaluationAdapter) HolderAdapterFactory.getInstance().createAdapter("ChatResultEvaluationHolder");
        // Tags are laid out two per row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        tagList.setLayoutManager(manager);
        tagList.setAdapter(tagAdapter);
        tagAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                handleTagClick(view, (DictionaryDataBean) data, position);
            }
            public void handleTagClick(View view, DictionaryDataBean data, int position) {
                if (selectedTags == null) {
                    selectedTags = new ArrayList<>();
                }
                if (view instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) view;
                    // The CheckBox has already toggled when this runs, so isChecked is its new
                    // state: checked tags get white text and unchecked tags gray.
                    int checkColorID = checkBox.isChecked() ? R.color.base_color_white : R.color.base_color_gray_26;
                    checkBox.setTextColor(getResources().getColor(checkColorID));
                    if (checkBox.isChecked()) {
                        selectedTags.add(data.getDictValue());
                    } else {
                        removeSelectedTag(data.getDictValue());
                    }
                    // The checked flag is written back into the bean of the group currently shown,
                    // using the same below-4 threshold as setScore, so rebinding the adapter keeps
                    // each box's state. Beans are matched by dictValue.
                    if (starScore < 4) {
                        for (int i = 0; i < lowScoreTags.size(); i++) {
                            DictionaryDataBean temp = lowScoreTags.get(i);
                            if (TextUtils.equals(temp.getDictValue(), data.getDictValue())) {
                                temp.setChecked(checkBox.isChecked());
                                lowScoreTags.set(i, temp);
                            }
                        }
                    } else {
                        for (int i = 0; i < highScoreTags.size(); i++) {
                            DictionaryDataBean temp = highScoreTags.get(i);
                            if (TextUtils.equals(temp.getDictValue(), data.getDictValue())) {
                                temp.setChecked(checkBox.isChecked());
                                highScoreTags.set(i, temp);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    private void removeSelectedTag(String tag) {
        // Removes every entry equal to tag, not only the first. The iterator's remove is used
        // because removing from the list directly inside the loop would throw
        // ConcurrentModificationException.
        if (selectedTags != null && selectedTags.size() >= 1) {
            Iterator<String> iterator = selectedTags.iterator();
            while (iterator.hasNext()) {
                String temp = iterator.next();
                if (temp.equals(tag)) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void initData() {
        String chatLevel = getIntent().getStringExtra("extra_chat_level");
        isVideoCall = getIntent().getBooleanExtra("extra_chat_call_type", false);
        String chatTime = getIntent().getStringExtra("extra_chat_time");
        // costCount defaults to 1 when the extra is absent; showCost multiplies the unit price by
        // it.
        costCount = getIntent().getIntExtra("extra_chat_cost_count", 1);
        timeStamp = getIntent().getStringExtra("extra_chat_time_stamp");
        showChatDuration(chatTime);

        // The target id passes through String.valueOf and is parsed back to long for the price
        // request.
        String targetUserId = String.valueOf(ChatCallManager.getInstance().getTargetUserId());
        apiClient.getVideoPrice(Long.parseLong(targetUserId), new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object data) {
                handleResponse((NetBaseResponseBean<VideoPriceBean>) data);
            }

            public void handleResponse(NetBaseResponseBean<VideoPriceBean> result) {
                showCost(chatTime, result.getData());

            }

            @Override
            public void onComplete() {
            }

            // On error the cost text stays as the layout set it.
            @Override
            public void onError(String errorInfo) {

            }
        });
        // userInfo must be set here before loadAnchorAvatar and submitEvaluation, both of which
        // dereference it.
        userInfo = ChatCallManager.getInstance().getPeerUser();
        // Both the avatar and the nickname come from the peer user just read.
        loadAnchorAvatar();
        oppositeName.setText(userInfo.getNickName());
        showLoadingDialog();
        // The loading dialog opened above is closed when the dictionary request either completes
        // or fails.
        apiClient.getDictionary("business_evaluation_new", new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object data) {
                handleResponse((NetBaseResponseBean<List<DictionaryDataBean>>) data);
            }

            public void handleResponse(NetBaseResponseBean<List<DictionaryDataBean>> result) {
                setTagOptions(result);
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(String errorInfo) {
                dismissLoadingDialog();
            }
        });
    }

    private void loadAnchorAvatar() {
        String photoPath = userInfo.getAvatar();
        // An empty or null avatar path loads the bundled default image instead of a URL. Both
        // branches crop the image to a circle and fall back to the default on error.
        if (TextUtils.isEmpty(photoPath)) {
            picasso.load(R.drawable.icon_default_woman)
                    .placeholder(R.drawable.icon_default_woman)
                    .error(R.drawable.icon_default_woman)
                    .transform(new CircleTransform())
                    .into(portraitView);
        } else {
            picasso.load(photoPath)
                    .placeholder(R.drawable.icon_default_woman)
                    .error(R.drawable.icon_default_woman)
                    .transform(new CircleTransform())
                    .into(portraitView);
        }
    }

    private void setTagOptions(NetBaseResponseBean<List<DictionaryDataBean>> result) {
        // Both lists are created even when the response carries no tags, so later loops in
        // handleTagClick, setScore and uncheckTags see empty lists rather than null.
        if (lowScoreTags == null) {
            lowScoreTags = new ArrayList<>();
        }
        if (highScoreTags == null) {
            highScoreTags = new ArrayList<>();
        }
        List<DictionaryDataBean> tags = result.getData();
        if (tags == null || tags.size() == 0) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            DictionaryDataBean temp = tags.get(i);
            String remark = temp.getRemark();
            // Remark "0" marks a low-score tag and "1" a high-score tag; entries with any other
            // remark are not shown.
            if (TextUtils.equals("0", remark)) {
                lowScoreTags.add(temp);
            } else if (TextUtils.equals("1", remark)) {
                highScoreTags.add(temp);
            }
        }
        // Only the high list is shown at first, matching the starting score of 5.
        tagAdapter.setItems(highScoreTags);
    }

    @Override
    public void onClick(View view) {
        // Each star id sets its score from 1 to 5, and the attention icon goes to toggleAttention.
        switch (view.getId()) {
            case R.id.iv_attention:
                toggleAttention();
                break;
            case R.id.iv_star_1:
                setScore(1);
                break;
            case R.id.iv_star_2:
                setScore(2);
                break;
            case R.id.iv_star_3:
                setScore(3);
                break;
            case R.id.iv_star_4:
                setScore(4);
                break;
            case R.id.iv_star_5:
                setScore(5);
                break;
            default:
                break;
        }
    }

    private class TextLengthWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (inputCount != null) {
                // The counter shows the current length over 50; for example, 12 characters show
                // "12/50".
                inputCount.setText(MessageFormat.format("{0}/50", s.length()));
            }
        }
    }

    /**
     * Submits the evaluation. The button is disabled first, and onError closes the dialog and makes
     * the button clickable again after a failure.
     */
    private void submitEvaluation() {
        confirmButton.setClickable(false);
        showLoadingDialog();
        ChatEvaluationRequestBean requestBean = new ChatEvaluationRequestBean();
        // The grade is the star score as text, for example "3". When no tag is selected, the
        // evaluation type is an empty string rather than null.
        requestBean.setAnchorUserId(userInfo.getUserId());
        requestBean.setGrade(String.valueOf(starScore));
        String tagStr = joinSelectedTags();
        requestBean.setEvaluationType(StringUtils.isEmptyOrNull((CharSequence) tagStr) ? "" : tagStr);
        requestBean.setRemark(descInput.getText().toString().trim());
        // The time stamp from the intent extra is sent as the random order value.
        requestBean.setRandomOrder(timeStamp);
        apiClient.submitChatEvaluation(requestBean, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object data) {
                handleResponse((NetBaseResponseBean<ChatEvaluationResultBean>) data);
            }

            public void handleResponse(NetBaseResponseBean<ChatEvaluationResultBean> result) {
                // The result dialog opens one second after the response, through the activity's
                // handler. Separately, onComplete dismisses the loading dialog and finishes the
                // activity.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showEvaluateAnchorDialog(result.getData());
                    }
                }, 1000);
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onError(String errorInfo) {
                dismissLoadingDialog();
                confirmButton.setClickable(true);
                ToastUtils.show(errorInfo);
            }
        });
    }

    private String joinSelectedTags() {
        // Returns null when nothing is selected, and submitEvaluation turns that into "". For
        // example, ["a","b","c"] gives "a,b,c", with separators only between items.
        if (selectedTags == null || selectedTags.size() < 1) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectedTags.size(); i++) {
            builder.append(selectedTags.get(i));
            if (i != selectedTags.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString().trim();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_chat_result_evaluation;
    }

    private void setScore(int position) {
        if (starViews == null || starViews.size() < 1) {
            return;
        }
        starScore = position;
        for (int i = 0; i < starViews.size(); i++) {
            ImageView temp = starViews.get(i);
            // For position 3, indices 0 to 2 get the selected icon and indices 3 and 4 the
            // unselected one.
            int imageId = i <= position - 1 ? R.drawable.icon_star_selected : R.drawable.icon_star_unselect;
            temp.setImageResource(imageId);
        }
        // The group changes only when the score crosses 4. Going from 5 to 4 keeps the tags; going
        // from 4 to 3 clears every selection, unchecks both lists and switches the adapter to the
        // low list. lastScoreGroup is updated only on such a crossing.
        if ((lastScoreGroup >= 4 && starScore < 4) || (lastScoreGroup < 4 && starScore >= 4)) {
            lastScoreGroup = starScore;
            if (selectedTags != null) {
                selectedTags.clear();
            }
            uncheckTags(lowScoreTags);
            uncheckTags(highScoreTags);
            if (position < 4) {
                tagAdapter.setItems(lowScoreTags);
            } else {
                tagAdapter.setItems(highScoreTags);
            }
        }
    }

    private void uncheckTags(List<DictionaryDataBean> tags) {
        // The tag lists stay null until the dictionary response arrives, so a star tap before then
        // skips unchecking.
        if (tags == null) {
            return;
        }
        for (DictionaryDataBean temp : tags) {
            temp.setChecked(false);
        }
    }

    private void toggleAttention() {
        // Only writes a log line; no request is made.
        LogUtils.info("关注或者取消关注");
    }

    private void showCost(String time, VideoPriceBean bean) {
        String unitPriceNumber;
        // The boolean "extra_chat_type" extra picks the video unit price, and its absence defaults
        // to the voice price.
        boolean isVideoCall = getIntent().getBooleanExtra("extra_chat_type", false);
        if (isVideoCall) {
            unitPriceNumber = bean.getVideoUnitPriceNumber();
        } else {
            unitPriceNumber = bean.getVoicePriceNumber();
        }
        // The price string is parsed to a float, multiplied by costCount and truncated toward
        // zero: "2.5" with costCount 3 gives 7.5, shown as "7聊币". A non-numeric price makes
        // parseFloat throw NumberFormatException.
        float unitPrice = Float.parseFloat(unitPriceNumber);
        unitPrice = costCount * unitPrice;
        int count = (int) unitPrice;
        if (costMoney != null) {
            costMoney.setText(MessageFormat.format("{0}聊币", count));
        }
    }

    private void showChatDuration(String time) {
        // The guard keeps a call that arrives before findView from throwing.
        if (chatDurationTime == null) {
            return;
        }
        chatDurationTime.setText(time);
    }
}
