/*
 * Builds and submits a user report. The form has a radio list of report types loaded from the
 * "business_report" dictionary, an optional typed user id, a description with a running count out
 * of 50, a picture strip and a blacklist toggle. initView wires the views and seeds the strip with
 * one tile. ReportPicView reports picture changes back through setPics, which rebuilds the strip.
 * submitReport collects image values from UserSessionManager's pending uri map, resolves the
 * target id from the extras or the input, posts the request and finishes the host activity on
 * completion.
 */
package com.qw.yjlive;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.BarUtils;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.DictionaryDataBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.ReportAddRequestBean;
import com.qw.commonutilslib.bean.RowsBean;
import com.qw.commonutilslib.c.DebouncedClickListener;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.commonutilslib.utils.StringUtils;
import com.qw.yjlive.home.fragment.BaseFragment;
import com.qw.yjlive.widget.ReportPicView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportFragment extends BaseFragment implements View.OnClickListener {
    private ImageButton blackButton;
    private RadioGroup checkGroup;
    private EditText userIdInput;
    private EditText descriptionInput;
    private LinearLayout picContainer;
    /**
     * Flipped by blackButton. When it is true at submit time, the resolved user id is also sent as
     * blacklistUserId.
     */
    private boolean blacklistChecked = false;
    private Button confirmButton;
    private TextView picNumView;
    private TextView countView;
    private LinearLayout.LayoutParams picLayoutParams;
    private NestedScrollView contentScroll;
    /**
     * Only set by requireUserId. initView reads it once to show or hide the id row, so calling
     * requireUserId later changes the validation in submitReport but not the layout.
     */
    private boolean userIdRequired = false;
    /**
     * Read from the long extra "extra_bundle" and 0 when that is absent. A value of 0 makes
     * submitReport take the id from userIdInput instead.
     */
    private long reportUserId;
    private LinearLayout userIdContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report;
    }

    @Override
    protected void initView() {
        // UserSessionManager rows are cleared before the picture strip is built, and cleared again
        // in onDestroy.
        UserSessionManager.getInstance().clearRows();
        adjustContentPadding();

        userIdContainer = rootView.findViewById(R.id.ll_user_id_input);
        checkGroup = rootView.findViewById(R.id.rg_check);
        userIdInput = rootView.findViewById(R.id.et_user_id);
        descriptionInput = rootView.findViewById(R.id.et_des);
        picContainer = rootView.findViewById(R.id.ll_pic_container);
        blackButton = rootView.findViewById(R.id.ib_black);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        picNumView = rootView.findViewById(R.id.tv_pic_num);
        countView = rootView.findViewById(R.id.tv_count);

        blackButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick() {
                blacklistChecked = !blacklistChecked;
                updateBlacklistIcon(blacklistChecked);
            }
        });
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick() {
                submitReport();
            }
        });
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 50; for example, 12 characters gives "12/50".
                // Nothing here cuts the text at 50.
                countView.setText(MessageFormat.format("{0}/50", s.length()));
            }
        });

        // The seed tile is a RowsBean with type "1001" and local placeholder url and path. It
        // stays the only tile until a ReportPicView calls back with a list.
        RowsBean addBean = new RowsBean();
        addBean.setType("1001");
        addBean.setAlbumUrl("local_url");
        addBean.setPath("local_path");

        // Each tile is a quarter of the real screen width after 15dp is taken off each side. For
        // example, a 1080px screen at 3x density gives (1080 - 90) / 4 = 247.5, which is truncated
        // to 247px.
        int itemWidth =
                (int) ((ScreenUtils.getRealWidth() - 2 * DensityUtils.dp2px(getActivity(), 15)) / 4f);//左右两侧各留15
        picLayoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        picContainer.setOrientation(LinearLayout.HORIZONTAL);
        addPicView(addBean);
        if (userIdRequired) {
            userIdContainer.setVisibility(View.VISIBLE);
        } else {
            userIdContainer.setVisibility(View.GONE);
        }
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            reportUserId = bundle.getLong("extra_bundle");
        }
        loadReportTypes();
    }

    /**
     * Replaces the scroll view's layout params with full width, wrap-content height and a bottom
     * margin equal to the bottom bar height, so the content ends above that bar.
     */
    private void adjustContentPadding() {
        int padding = BarUtils.getBottomBarHeight((Context) getActivity());
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, padding);
        contentScroll = rootView.findViewById(R.id.nsv_content);
        contentScroll.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*更新图片数量*/
    private void updatePicCount(int count) {
        if (picNumView != null) {
            // The number shown is one less than the list size; for example, a list of 3 shows
            // "2/4".
            picNumView.setText(MessageFormat.format("{0}/4", count - 1));
        }
    }

    /*添加图片*/
    private void addPicView(RowsBean addBean) {
        if (picContainer == null) {
            LogUtils.error("请正确传值,不能为空");
            return;
        }
        ReportPicView rowsView = new ReportPicView(getActivity());
        rowsView.setReportView(addBean);
        rowsView.setLayoutParams(picLayoutParams);
        // Every tile gets the same callback, so a change reported by any tile rebuilds the whole
        // strip through setPics.
        rowsView.setCallback(list -> setPics(list));
        picContainer.addView(rowsView);
    }

    private void setPics(List<RowsBean> list) {
        // Removes all tiles and re-adds one per list entry in list order, then dismisses loading.
        picContainer.removeAllViews();
        updatePicCount(list.size());
        for (int i = 0; i < list.size(); i++) {
            addPicView(list.get(i));
        }
        dismissLoading();
    }

    /*加载举报的类型*/
    private void loadReportTypes() {
        // Loading is dismissed in onError and onComplete; onNext only adds the type buttons.
        showLoading();
        requestHelper.getDictionary("business_report",
                new RetrofitApiClient.ResultCallback() {
                    @Override
                    public void onNext(Object o) {
                        NetBaseResponseBean<List<DictionaryDataBean>> netBase =
                                (NetBaseResponseBean<List<DictionaryDataBean>>) o;
                        handleResponse(netBase);
                    }

                    public void handleResponse(NetBaseResponseBean<List<DictionaryDataBean>> netBase) {
                        addReportTypes(netBase);
                    }

                    @Override
                    public void onError(String errMsg) {
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }

    private void addReportTypes(NetBaseResponseBean<List<DictionaryDataBean>> netBase) {
        List<DictionaryDataBean> list = netBase.getData();
        // Appends one radio button per dictionary entry to whatever checkGroup already holds, and
        // checks the first one. A report type is therefore preselected whenever the list is
        // non-empty.
        for (int i = 0; i < list.size(); i++) {
            RadioButton rb = createTypeButton(list.get(i));
            if (i == 0) {
                rb.setChecked(true);
            }
            checkGroup.addView(rb);
        }
    }

    /*举报*/
    private void submitReport() {
        // Each early return below calls dismissLoading to balance this showLoading.
        showLoading();
        Map<String, String> uriMap =
                UserSessionManager.getInstance().getPendingUriMap();
        List<String> reportImgs = new ArrayList<>();
        // Only the map values are sent, in the map's iteration order; the keys are dropped.
        for (Map.Entry<String, String> entry : uriMap.entrySet()) {
            reportImgs.add(entry.getValue());
        }

        /**
         * 手动输入用户号的特殊处理逻辑
         */
        boolean isNumber = false;
        long reportUserId = this.reportUserId;
        String reportUserNumber = "";
        // With no id from the extras, the typed text must parse as a long. It is kept in a local
        // copy, so a later submit reads the field again.
        if (reportUserId == 0) {
            isNumber = true;
            reportUserNumber = getTrimmedText(userIdInput);
            if (StringUtils.isEmptyOrNull(reportUserNumber)) {
                ToastUtils.show("用户ID不能为空");
                dismissLoading();
                return;
            }
            try {
                reportUserId = Long.parseLong(reportUserNumber);
            } catch (NumberFormatException e) {
                ToastUtils.show("用户ID格式错误");
                dismissLoading();
                return;
            }
        }

        ReportAddRequestBean reportAddRequestBean = new ReportAddRequestBean();
        reportAddRequestBean.setDescription(getTrimmedText(descriptionInput));
        // The report type is the checked button's view id, which createTypeButton set from the
        // dictionary value. With no button checked, getCheckedRadioButtonId returns -1, so "-1" is
        // sent.
        reportAddRequestBean.setReportType(String.valueOf(checkGroup.getCheckedRadioButtonId()));
        // After the branch above, this check fires only when the id resolves to 0, for example
        // when the user types "0" while userIdRequired is set.
        if (userIdRequired && reportUserId == 0) {
            ToastUtils.show("用户ID不能为空");
            dismissLoading();
            return;
        }

        //特殊处理逻辑
        if (isNumber) {
            reportAddRequestBean.setReportUserNumber(reportUserNumber);
        } else {
            reportAddRequestBean.setReportUserNumber(String.valueOf(reportUserId));
            reportAddRequestBean.setReportUserId(reportUserId);
        }

        if (blacklistChecked) {
            // The id sent for blacklisting is the resolved one, whether it came from the extras or
            // from the typed text.
            reportAddRequestBean.setBlacklistUserId(reportUserId);
        }
        reportAddRequestBean.setReportImgs(reportImgs);

        requestHelper.addReport(reportAddRequestBean,
                new RetrofitApiClient.ResultCallback() {
                    @Override
                    public void onNext(Object o) {
                        NetBaseResponseBean netBase =
                                (NetBaseResponseBean) o;
                        handleResponse(netBase);
                    }

                    public void handleResponse(NetBaseResponseBean netBase) {
                        ToastUtils.show("举报成功");
                        dismissLoading();
                    }

                    @Override
                    public void onError(String errMsg) {
                        ToastUtils.show(errMsg);
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        // The success toast comes from handleResponse. Finishing the host activity
                        // happens only here in onComplete.
                        dismissLoading();
                        // Finishes this fragment's host activity when the request completes.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
    }


    private String getTrimmedText(EditText editText) {
        // A null EditText yields an empty string instead of throwing.
        return editText != null ? editText.getText().toString().trim() : "";
    }

    private void updateBlacklistIcon(boolean isChecked) {
        if (blackButton != null) {
            blackButton.setImageResource(
                    isChecked ?
                            R.drawable.icon_switch_on :
                            R.drawable.icon_switch_off);
        }
    }

    /**
     * The dictionary value must parse as an int, because it becomes both the view id and the tag;
     * submitReport later reads the id back as the report type. The default radio circle is
     * removed, and report_selector is drawn 18dp square at the right end. A null entry returns
     * null.
     */
    private RadioButton createTypeButton(DictionaryDataBean dictionaryDataBean) {
        if (dictionaryDataBean == null) {
            return null;
        }
        RadioButton radioButton = new RadioButton(getActivity());
        radioButton.setTextColor(getResources().getColor(R.color.report_title_color));
        radioButton.setTextSize(12);
        radioButton.setPadding(DensityUtils.dp2px(getActivity(),
                15), DensityUtils.dp2px(getActivity(),
                10), DensityUtils.dp2px(getActivity(), 20),
                DensityUtils.dp2px(getActivity(), 10));

        radioButton.setButtonDrawable(null);
        radioButton.setBackgroundResource(R.color.transparent);

        Drawable drawable =
                getResources().getDrawable(R.drawable.report_selector);
        drawable.setBounds(0, 0, DensityUtils.dp2px(getActivity(),
                18), DensityUtils.dp2px(getActivity(),
                18));
        radioButton.setCompoundDrawables(null, null, drawable, null);

        radioButton.setText(TextUtils.isEmpty(dictionaryDataBean.getDictLabel()) ? "" :
                dictionaryDataBean.getDictLabel());
        radioButton.setId(Integer.valueOf(dictionaryDataBean.getDictValue()));
        radioButton.setTag(Integer.valueOf(dictionaryDataBean.getDictValue()));

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        radioButton.setLayoutParams(layoutParams);
        return radioButton;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the same UserSessionManager rows that initView cleared, so the picture state ends
        // with the fragment.
        UserSessionManager.getInstance().clearRows();
    }

    public void requireUserId() {
        userIdRequired = true;
    }
}
