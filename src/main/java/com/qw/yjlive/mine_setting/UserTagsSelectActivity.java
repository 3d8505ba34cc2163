/*
 * Lets the user pick profile tags and sends the choice back to the caller. The incoming
 * comma-separated labels are parsed first. Male users also get a single-choice row of first-level
 * tags built from the first five entries of the cached sys_user_tag dictionary; female users see
 * only the tag cloud. Tapping a tag in the cloud toggles its value in selectedTags, and checking a
 * radio button sets selectedFirstLevelTag. On confirm, male users get the first-level tag inserted
 * at index 0 before the list is returned.
 */
package com.qw.yjlive.mine_setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.DictionaryDataBean;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.widget.FlowRadioGroup;
import com.qw.commonutilslib.widget.HeadView;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.widget.TagCloudAdapter;
import com.qw.yjlive.widget.TagCloudView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用户标签选择
 */

public class UserTagsSelectActivity extends BaseActivity {
    private Button confirmButton;
    private TextView tipsView;
    private TagCloudAdapter tagAdapter;
    /**
     * Null or empty means no first-level tag; returnSelectedTags will not finish for a male user
     * in that state.
     */
    private String selectedFirstLevelTag;
    private List<DictionaryDataBean> firstLevelTags;
    private ArrayList<String> selectedTags = new ArrayList<>();


    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_tags_select;
    }

    @Override
    public void findView(View view) {
        // 读取传入的标签
        readIncomingLabels();
        headView = (HeadView) view.findViewById(R.id.common_head_view);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.anchor_1_tags);
        TextView twoTagsTitleView = (TextView) view.findViewById(R.id.tv_1_tags_title); // 一级标签
        FlowRadioGroup firstLineFlowLayout = (FlowRadioGroup) view.findViewById(R.id.rg_1_tags);
        tipsView = (TextView) view.findViewById(R.id.tv_tips);

        confirmButton.setOnClickListener(this);

        if (headView != null) {
            headView.setHeadListener(new HeadView.OnHeadClickListener() {
                @Override
                public void onLeftClick() {
                    finish();
                }

                @Override
                public void onRightClick() {

                }
            });
        }

        // 初始化2级标签
        boolean isFemale = UserSessionManager.getInstance().isFemaleUser();
        // Female users see only the cloud: the first-level container, title and radio row are
        // hidden, and the tips line becomes the header.
        tipsView.setText(isFemale ? "- 选择您感兴趣的标签 -" : "2级标签");
        container.setVisibility(isFemale ? View.GONE : View.VISIBLE);
        twoTagsTitleView.setVisibility(isFemale ? View.GONE : View.VISIBLE);
        firstLineFlowLayout.setVisibility(isFemale ? View.GONE : View.VISIBLE);

        if (!isFemale) { // 男用户
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("1级标签（注意：您的1级标签将作为首页展示分类标准，限选1项）");
            // Indices 4 to 31 run from the full-width parenthesis to the end: the prefix 1级标签 is
            // four characters and the whole string is 31, so only the note turns grey #646464 at
            // 10dp.
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#646464")), 4, 31, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            stringBuilder.setSpan(new AbsoluteSizeSpan(10, true), 4, 31, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            twoTagsTitleView.setText(stringBuilder);
            tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tipsView.setGravity(Gravity.START);
            LinearLayout.LayoutParams tipsParams = (LinearLayout.LayoutParams) tipsView.getLayoutParams();
            tipsParams.setMargins(DensityUtils.dp2px(Utils.getApp(), 15), DensityUtils.dp2px(Utils.getApp(), 10), 0, 0);
            tipsView.setLayoutParams(tipsParams);
            tipsView.setTextColor(getResources().getColor(R.color.base_color_black_6));
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 10, 0);

            // The cached response is cast to a dictionary list. Only a list with more than five
            // entries yields first-level options, taken as entries 0 to 4. With five or fewer, no
            // buttons are added and selectedFirstLevelTag keeps its incoming value.
            List<DictionaryDataBean> tags = (List<DictionaryDataBean>) UserSessionManager.getInstance().getNetResponse("sys_user_tag").getData();
            if (tags != null && tags.size() > 5) {
                final List<DictionaryDataBean> twoTags = tags.subList(0, 5);
                firstLevelTags = twoTags;

                // 找出选中项
                int index = -1;
                // selectedFirstLevelTag must already be parsed when this loop runs, because each
                // option is matched against it. index records the last matching option, and every
                // option value is collected in removeFirstTags.
                List<String> removeFirstTags = new ArrayList<>();
                for (int i = 0; i < twoTags.size(); i++) {
                    DictionaryDataBean tag = twoTags.get(i);
                    RadioButton child = new RadioButton(this);
                    child.setBackgroundResource(R.drawable.tag_bg_selector);
                    child.setMinimumWidth(DensityUtils.dp2px(Utils.getApp(), 59));
                    child.setPadding(20, 7, 20, 7);
                    child.setGravity(Gravity.CENTER);
                    child.setTextColor(getResources().getColor(R.color.tag_un_select));
                    child.setButtonDrawable(null);
                    child.setText(tag.getDictLabel());
                    child.setTag(tag.getDictValue());
                    // Restyles the button on each check change; when the button becomes checked,
                    // its dictValue tag is copied into selectedFirstLevelTag.
                    child.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            buttonView.setBackgroundResource(isChecked ? R.drawable.button_red_bg : R.drawable.tag_bg_normal);
                            buttonView.setTextColor(getResources().getColor(isChecked ? R.color.tag_select : R.color.tag_un_select));
                            if (isChecked) {
                                String tag = (String) buttonView.getTag();
                                selectedFirstLevelTag = tag;
                            }
                        }
                    });
                    // 记录已选中的1级标签
                    if (TextUtils.equals(selectedFirstLevelTag, tag.getDictValue())) {
                        index = i;
                    }
                    firstLineFlowLayout.addView(child, layoutParams);

                    // 去掉重复标签
                    removeFirstTags.add(tag.getDictValue());
                }

                // Checking the matched button fires the listener, which writes the same value
                // back. If the incoming first-level tag matches none of the options, it is cleared
                // so that confirm asks for a choice. Example: labels "a,b,c" where only b is an
                // option gives a cleared first-level tag and, after removeAll, selectedTags [c].
                if (index != -1) {
                    RadioButton radioButton = (RadioButton) firstLineFlowLayout.getChildAt(index);
                    radioButton.setChecked(true);
                } else {
                    selectedFirstLevelTag = "";
                }

                // 去掉残留
                selectedTags.removeAll(removeFirstTags);
            }
        }


        // 标签云
        TagCloudView mTagCloudView = (TagCloudView) view.findViewById(R.id.tag_cloud);
        // The adapter receives the selectedTags list itself, so the toggles below act on that same
        // list.
        tagAdapter = new TagCloudAdapter(selectedTags);
        mTagCloudView.setAdapter(tagAdapter);
        mTagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(ViewGroup parent, View view, int position) {
                // A click removes the tag's dictValue if it is present and otherwise appends it,
                // so newly picked tags follow the incoming ones in click order.
                DictionaryDataBean tag = tagAdapter.getTagBean(position);
                String value = tag.getDictValue();

                if (selectedTags.contains(value)) {
                    selectedTags.remove(value);
                } else {
                    selectedTags.add(value);
                }
            }
        });


    }

    /**
     * labels is comma separated. For male users the first item is the 1级 tag and the rest are
     * ordinary tags; returnSelectedTags rebuilds the same order. getExtras() must not be null.
     */
    private void readIncomingLabels() {
        String labels = getIntent().getExtras().getString("labels");
        if (!TextUtils.isEmpty(labels)) {
            String[] split = labels.split(",");
            List<String> select = Arrays.asList(split);
            if (UserSessionManager.getInstance().isFemaleUser()) {
                selectedTags.addAll(select);
            } else { // 男用户
                selectedFirstLevelTag = select.get(0);
                selectedTags.addAll(select.subList(1, select.size()));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without setResult, so the caller gets RESULT_CANCELED and no labels.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {


    }

    @Override
    public void closeActivity() {
        finish();
    }

    private void returnSelectedTags() {
        // Male users must have a 1级 tag. It is inserted first, giving the same order that
        // readIncomingLabels parses. The result goes back as a string list under "labels", not as a
        // comma string.
        if (!UserSessionManager.getInstance().isFemaleUser()) {
            // 必须选择一个1级标签
            if (TextUtils.isEmpty(selectedFirstLevelTag)) {
                // The toast leaves the screen open with the current selection unchanged.
                ToastUtils.show("请选择一个1级标签");
                return;
            }
            selectedTags.add(0, selectedFirstLevelTag);
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("labels", selectedTags);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the confirm button produces a result.
        if (v == confirmButton) {
            returnSelectedTags();
        }
    }

}
