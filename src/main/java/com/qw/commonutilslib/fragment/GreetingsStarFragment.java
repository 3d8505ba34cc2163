/*
 * Fragment shown inside a StarDialog2 for greeting several anchors at once. When its view is
 * created it loads random anchors into a three-column grid, all preselected, and loads the user's
 * greeting templates into a dropdown, with the first template selected. The templates list and
 * selectedTemplateId are shared state: the template load sets them, and tapping a dropdown row or
 * sending reads them. updateButtons shows the active send button only when both lists have
 * entries. Sending joins the selected anchors' user ids with commas, calls sendGreeting with the
 * chosen template, and dismisses the parent dialog without waiting for the reply.
 */
package com.qw.commonutilslib.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.adapter.StarDialogTemplateAnchorAdapter;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.GreetingTemplateBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.RandomAnchorListBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VideoPriceBean;
import com.qw.commonutilslib.dialog.StarDialog2;
import com.qw.commonutilslib.c.StarSelectListener;

import java.util.List;

public class GreetingsStarFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private RecyclerView recommendList;
    TextView emptyTipView;
    private View selectBg;
    // select tips view
    private TextView selectTipsView;
    // select list top right arrow
    private ImageView moreArrow;
    // send
    private Button oneShootButton;
    // shown instead of the send button when there is nothing to send
    private Button oneShootGrayButton;
    private TextView tipsView;
    private TextView refreshView;
    // add template
    private View emptyTemplateLayout;
    // template list
    private ListView templateListView;


    private TemplateAdapter templateAdapter;
    /**
     * Assigned only through TemplateAdapter.setTemplates and null until the first template
     * response arrives.
     */
    private List<GreetingTemplateBean> templates;
    private StarDialogTemplateAnchorAdapter anchorAdapter;
    /**
     * Empty when no template is available; sendOneShoot refuses to send while it is empty.
     */
    private String selectedTemplateId;

    /**
     * Set by the host through setParentDialog. It may stay null, and each use checks it first.
     */
    private StarDialog2 parentDialog;
    private StarSelectListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_star, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        recommendList = rootView.findViewById(R.id.rv_recommend_anchor);
        emptyTipView = rootView.findViewById(R.id.tv_recommend_anchor_empty);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recommendList.setLayoutManager(gridLayoutManager);

        anchorAdapter = new StarDialogTemplateAnchorAdapter();
        recommendList.setAdapter(anchorAdapter);

        selectBg = rootView.findViewById(R.id.view_select_bg);
        selectTipsView = rootView.findViewById(R.id.tv_select_tips);
        moreArrow = rootView.findViewById(R.id.iv_more_down_arrow);
        selectTipsView.setOnClickListener(this);
        selectBg.setOnClickListener(this);
        moreArrow.setOnClickListener(this);

        oneShootButton = rootView.findViewById(R.id.btn_one_shoot);
        oneShootButton.setOnClickListener(this);
        oneShootGrayButton = rootView.findViewById(R.id.btn_one_shoot_gray);
        oneShootGrayButton.setOnClickListener(this);

        tipsView = rootView.findViewById(R.id.tv_tips);
        tipsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tipsView.getPaint().setAntiAlias(true);//抗锯齿
        tipsView.setOnClickListener(this);
        refreshView = rootView.findViewById(R.id.tv_refresh);
        refreshView.setOnClickListener(this);

        emptyTemplateLayout = rootView.findViewById(R.id.ll_template_empty);
        emptyTemplateLayout.setOnClickListener(this);
        templateListView = rootView.findViewById(R.id.lv_select_list);
        templateAdapter = new TemplateAdapter();
        templateListView.setAdapter(templateAdapter);

        loadAnchors();
        loadTemplates();

        // Runs right after the loads are requested, so only the send button's background depends
        // on the user's gender, not on the responses.
        if (UserSessionManager.getInstance().isFemaleUser()) {
            oneShootButton.setBackgroundResource(R.drawable.icon_star_dialog_bottom_female_bg);
        } else {
            oneShootButton.setBackgroundResource(R.drawable.icon_star_dialog_bottom_male_bg);
        }
    }

    @Override
    public void onClick(View v) {
        // The header toggles the template dropdown when templates exist. Otherwise it toggles the
        // empty-template prompt, whose tap opens the template page.
        if (v == selectTipsView || v == selectBg || v == moreArrow) {
            if (templates != null && templates.size() > 0) {
                toggleTemplateList();
            } else {
                if (emptyTemplateLayout.getVisibility() == View.VISIBLE) {
                    emptyTemplateLayout.setVisibility(View.GONE);
                } else {
                    emptyTemplateLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (v == emptyTemplateLayout) {
            openTemplatesPage();
        } else if (v == oneShootButton) {
            hideDropdowns();
            sendOneShoot();
        } else if (v == oneShootGrayButton) {
            // When templates exist but no anchors were loaded, the gray button is shown and a tap
            // does nothing.
            if (templates == null || templates.size() == 0) {
                ToastUtils.show("当前你还没有创建任何模板哦");
            }
        } else if (v == refreshView) {
            hideDropdowns();
            loadAnchors();
        } else if (v == tipsView) {
            hideDropdowns();
            notifyCallback();
        }
    }

    private void notifyCallback() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Checks run in a fixed order: a user who is neither a man nor an anchor is stopped first,
     * then a selection with no anchors, then a missing template, then the balance.
     */
    private void sendOneShoot() {
        int num = getSelectedAnchorCount();

        UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
        if (!userInfo.isMan() && !userInfo.isIsAnchor()) {
            ToastUtils.show("认证为主播后才可以一键打招呼哦～");
            return;
        }

        if (num == 0) {
            ToastUtils.show("");
            return;
        }
        if (TextUtils.isEmpty(selectedTemplateId)) {
            ToastUtils.show("");
            return;
        }

        long currencyNumber = userInfo.getCurrencyNumber();
        PreferenceStore pref = PreferenceStore.getDefault();
        // The per-message price comes from JSON stored under key_user_price, and its textNumber
        // string is parsed as a long.
        String priceInfo = pref.getString("key_user_price");
        Gson gson = new Gson();
        VideoPriceBean priceBean = gson.fromJson(priceInfo, VideoPriceBean.class);
        // The cost is the price times the selected count: a textNumber of 10 with 3 anchors gives
        // 30.
        int comsumePrice = (int) (Long.parseLong(priceBean.getTextNumber()) * num);
        // Anchors and VIP users skip the balance check. For others, a cost equal to the balance
        // also blocks sending: a cost of 30 needs a balance of at least 31.
        if (!userInfo.isIsAnchor() && !UserSessionManager.getInstance().isVipLevel() && comsumePrice >= currencyNumber) {
            ToastUtils.show("当前余额不足~");
            return;
        }

        StringBuilder builder = new StringBuilder();
        List<RandomAnchorListBean> anchors = anchorAdapter.getSelectedAnchors();
        // Each selected anchor's user id is followed by a comma, and the last comma is removed
        // below: ids 11 and 22 give 11,22.
        for (RandomAnchorListBean bean : anchors) {
            builder.append(bean.getUserId());
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length()-1);
            RetrofitApiClient.getInstance().sendGreeting(builder.toString(), selectedTemplateId,
                    1,
                    new RetrofitApiClient.ResultCallback() {
                @Override
                public void onNext(Object result) {
                    handleResponse((NetBaseResponseBean) result);
                }

                public void handleResponse(NetBaseResponseBean response) {
                    ToastUtils.show("一键打招呼成功");
                }

                @Override
                public void onError(String error) {
                    ToastUtils.show(error);
                }

                @Override
                public void onComplete() {

                }
            });
            // The parent dialog closes as soon as the request is made, and the success or error
            // toast appears later.
            if (parentDialog != null) {
                parentDialog.dismiss();
            }
        }


    }

    private void updateButtons() {

        int list = 0;
        // list becomes 1 only when both the anchor grid and the template list hold at least one
        // entry.
        if (anchorAdapter != null && anchorAdapter.getItemCount() > 0 && templateAdapter != null && templateAdapter.getCount() > 0) {
            list = 1; // True - 1    False - 0
        }
        if (list != 0) {
            oneShootButton.setVisibility(View.VISIBLE);
            oneShootGrayButton.setVisibility(View.INVISIBLE);
        } else {
            oneShootButton.setVisibility(View.INVISIBLE);
            oneShootGrayButton.setVisibility(View.VISIBLE);
        }
    }

    private void toggleTemplateList() {
        if (templateListView.getVisibility() == View.GONE) {
            templateListView.setVisibility(View.VISIBLE);
        } else {
            templateListView.setVisibility(View.GONE);
        }
    }

    /**
     * Public so the host can collapse both the template dropdown and the empty-template prompt.
     * Views that are still null are skipped.
     */
    public void hideDropdowns() {
        if (templateListView != null && templateListView.getVisibility() == View.VISIBLE) {
            templateListView.setVisibility(View.GONE);
        }
        if (emptyTemplateLayout != null && emptyTemplateLayout.getVisibility() == View.VISIBLE) {
            emptyTemplateLayout.setVisibility(View.GONE);
        }
    }


    private void openTemplatesPage() {
        try {
            // The activity is looked up by name at runtime. If that class is not in the app, a
            // toast is shown and the parent dialog stays open.
            Class<?> activityClz = Class.forName("com.qw.yjlive.GreetingsTemplateActivity");

            startActivity(new Intent(getActivity(), activityClz));
            if (parentDialog != null) {
                parentDialog.dismiss();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            ToastUtils.show("ClassNotFoundException");
        }
    }

    private int getSelectedAnchorCount() {
        if (anchorAdapter != null) {
            return anchorAdapter.getSelectedCount();
        }
        return 0;
    }

    private void loadTemplates() {
        UserSessionManager.getInstance().isFemaleUser();
        RetrofitApiClient.getInstance().getGreetingTemplates(
                new RetrofitApiClient.ResultCallback() {

            @Override
            public void onNext(Object result) {
                handleResponse((NetBaseResponseBean<BaseInnerBean<GreetingTemplateBean>>) result);
            }

            public void handleResponse(NetBaseResponseBean<BaseInnerBean<GreetingTemplateBean>> response) {
                BaseInnerBean<GreetingTemplateBean> data = response.getData();
                // With no data or no rows, the selection is cleared just as it is for an empty
                // list. Every branch ends in updateButtons, so the buttons follow the result.
                if (templateAdapter != null && data != null && data.getRows() != null) {

                        List<GreetingTemplateBean> rows = data.getRows();
                        templateAdapter.setTemplates(rows);
                        if (rows.size() > 0) {
                            selectTipsView.setText(rows.get(0).getTemplateName());
                            // The first row becomes the default selection, matching the name shown
                            // in the header.
                            selectedTemplateId = String.valueOf(rows.get(0).getTemplateId()); // id
                            updateButtons();
                        } else {
                            selectedTemplateId = "";
                            selectTipsView.setText("");
                            updateButtons();
                        }
                } else {
                    selectedTemplateId = "";
                    selectTipsView.setText("");
                    updateButtons();
                }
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

    private void loadAnchors() {
        RetrofitApiClient.getInstance().getRandomAnchors(new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object result) {
                handleResponse((NetBaseResponseBean<List<RandomAnchorListBean>>) result);
            }

            public void handleResponse(NetBaseResponseBean<List<RandomAnchorListBean>> response) {
                // Every anchor is marked selected before it reaches the adapter, so by default a
                // send greets the whole batch. A refresh replaces the list and selects every
                // anchor again.
                if (anchorAdapter != null) {
                    // add select info
                    if (response.getData() != null) {
                        for (RandomAnchorListBean bean : response.getData()) {
                            bean.setSelected(true);
                        }
                    }
                    anchorAdapter.setAnchors(response.getData());
                    if (anchorAdapter.getItemCount() > 0) {
                        emptyTipView.setVisibility(View.GONE);
                        updateButtons();
                    } else {
                        emptyTipView.setVisibility(View.VISIBLE);
                        updateButtons();
                    }
                }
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


    private class TemplateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the fragment's templates field directly, so setTemplates must be used to
            // change it and refresh the list.
            return templates == null ? 0 : templates.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.view_single_text, null);
                holder = new ViewHolder();
                holder.nameText = convertView.findViewById(R.id.tv_single);
                holder.nameText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                convertView.setTag(holder);
            } else {
                // A recycled row reuses the holder stored in its tag instead of looking its views
                // up again.
                holder = (ViewHolder) convertView.getTag();
            }
            GreetingTemplateBean template = templates.get(position);
            // Evaluation runs left to right, so position+1 is added as a number before the text is
            // joined: the row at position 2 shows 3 before the template name.
            holder.nameText.setText(position+1 + "" + template.getTemplateName());

            // A new listener is attached on each bind so that it captures this row's position. It
            // selects that template, shows its name in the header and closes the dropdown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectTipsView != null) {
                        GreetingTemplateBean bean = templates.get(position);
                        selectTipsView.setText(bean.getTemplateName());
                        selectedTemplateId = String.valueOf(bean.getTemplateId()); // id
                    }
                    if (templateListView != null) {
                        templateListView.setVisibility(View.GONE);
                    }
                }
            });

            return convertView;
        }

        private void setTemplates(List<GreetingTemplateBean> list) {
            templates = list;
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        public TextView nameText;
    }

    public void setParentDialog(StarDialog2 dialog) {
        this.parentDialog = dialog;
    }

    public void setListener(StarSelectListener listener) {
        this.listener = listener;
    }
}
