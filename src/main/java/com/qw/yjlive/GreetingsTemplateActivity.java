/*
 * Lists the user's greeting templates, up to five, and lets the user open, add or delete one, or
 * mark it for automatic greeting. Each onResume fetches the templates from the server and shows
 * either the list or the empty view. The adapter's item list is the in-memory copy that clicks,
 * deletes and toggles read and modify. Opening or adding a template passes templateId and isNew in
 * a Bundle to GreetingsTemplateEditActivity. Deletion goes through a confirm dialog and a server
 * call before the row is removed locally, and the auto toggle changes the local flag only after
 * its server call succeeds.
 */
package com.qw.yjlive;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.adapter.GreetingTemplateAdapter;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.GreetingTemplateBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.c.ImageActionListener;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.widget.HeadView;
import com.qw.yjlive.home.fragment.recommend.GridSpacingItemDecoration;

import java.util.List;

/**
 * 打招呼模板页面
 */
public class GreetingsTemplateActivity extends BaseActivity {
    private GreetingTemplateAdapter adapter;
    private View emptyView;
    private RecyclerView templateList;
    /**
     * Set by the auto-reply success handler to the adapter's list; the other methods use the
     * adapter's list directly.
     */
    List<GreetingTemplateBean> templates;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_greetings_template;
    }

    @Override
    public void findView(View rootView) {
        HeadView head = rootView.findViewById(R.id.head);
        head.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        TextView emptyTips = rootView.findViewById(R.id.tv_empty_tips);
        // The tip names the same five-template cap that onAddTemplateClick enforces.
        emptyTips.setText("当前您还没有配置一键打招呼模板\n最多可创建5个打招呼模板哦");
        emptyTips.setGravity(Gravity.CENTER);

        emptyView = rootView.findViewById(R.id.view_empty);

        Button goMk = rootView.findViewById(R.id.btn_go_2_mk);
        goMk.setOnClickListener(this::onAddTemplateClick);

        TextView bottomTips = rootView.findViewById(R.id.tv_bottom_tips);
        bottomTips.setOnClickListener(this::onBottomTipsClicked);


        // setFlags replaces the whole flag set, so anti-aliasing has to be switched back on by the
        // next line.
        bottomTips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        bottomTips.getPaint().setAntiAlias(true);// 抗锯齿

        templateList = rootView.findViewById(R.id.rv_template_list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        // A single-column grid, with 11 dp converted to pixels as the item spacing.
        templateList.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dp2px(Utils.getContext(), 11f), false));
        templateList.setLayoutManager(layoutManager);
        adapter = new GreetingTemplateAdapter();
        adapter.setClickListener(new ImageActionListener() {

            @Override
            public void onIndexSelected(int position) {
                List<GreetingTemplateBean> images = adapter.getItems();
                // The size check ignores a tap whose position lies past the end of the current
                // list.
                if (images != null && images.size() > position) {
                    GreetingTemplateBean greetingItem = images.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putInt("templateId", greetingItem.getTemplateId());
                    // isNew false marks an existing template; the add path sends true together
                    // with a freshly computed id.
                    bundle.putBoolean("isNew", false);
                    bundle.putString("templateName", greetingItem.getTemplateName());
                    jumpToWithBundle(GreetingsTemplateEditActivity.class, bundle);

                }
            }

            @Override
            public void onRemoved(int position) {
                confirmDelete(position);
            }

            @Override
            public void onToggled(int index, boolean isChecked) {
                setAutoGreeting(index, isChecked);

            }


            @Override
            public void loadImage(String url, ImageView ivPic) {

            }

        });
        templateList.setAdapter(adapter);
    }

    /**
     * index is compared with each template's id on success, so it is used as a template id, not a
     * list position; isChecked is sent as 1 or 0.
     */
    private void setAutoGreeting(int index, boolean isChecked) {
        apiClient.setGreetingAutoReply(index, isChecked ? 1 : 0, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                handleResponse((NetBaseResponseBean) o);

            }

            private void handleResponse(NetBaseResponseBean o) {
                // The local auto flags change only after the server accepts the request, and every
                // template whose id matches gets the new value.
                templates = adapter.getItems();
                for (int i = 0; i < templates.size(); i++) {
                    GreetingTemplateBean template = templates.get(i);
                    if (index == template.getTemplateId()) {
                        template.setAuto(isChecked ? 1 : 0);
                    }
                }
                adapter.setItems(templates);
                showAutoSetResult(isChecked);

            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
                // On failure the adapter gets its own list back, whose auto values this call did
                // not change, so the rows are set again from them.
                adapter.setItems(adapter.getItems());
            }
        });

    }


    private void confirmDelete(int position) {

        // Only the right-hand delete button acts; the cancel button's handler is empty.
        DialogUtils.showConfirmDialog("删除后将不能再使用该模板内容\n请谨慎删除", "取消", "删除", new TwoButtonListener() {
            @Override
            public void rightClick() {
                List<GreetingTemplateBean> images = adapter.getItems();
                // The list is read again when the user confirms, and a position past its end
                // deletes nothing.
                if (images != null && images.size() > position) {
                    GreetingTemplateBean greetingItem = images.get(position);
                    // The server deletes by template id, while the local removal uses the list
                    // position captured when the dialog opened.
                    apiClient.deleteGreetingTemplate(greetingItem.getTemplateId(), new RetrofitApiClient.ResultCallback() {
                        @Override
                        public void onNext(Object o) {
                            handleDeleted((NetBaseResponseBean) o);

                        }

                        private void handleDeleted(NetBaseResponseBean o) {
                            removeTemplate(position);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtils.show(msg);

                        }
                    });


                }

            }

            @Override
            public void leftClick() {

            }
        });
    }


    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes the list reflect server state after returning from the
        // edit screen.
        loadTemplates();
    }

    private void loadTemplates() {
        apiClient.getGreetingTemplates(new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                handleRows((NetBaseResponseBean<BaseInnerBean<GreetingTemplateBean>>) o);

            }

            private void handleRows(NetBaseResponseBean<BaseInnerBean<GreetingTemplateBean>> o) {
                List<GreetingTemplateBean> result = o.getData().getRows();

                // A null or empty row list shows the empty view and leaves the adapter's items as
                // they were.
                if ((result != null) && (result.size() > 0)) {
                    showEmptyState(false);
                    adapter.setItems(result);
                } else {
                    showEmptyState(true);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }
        });


    }

    private void onBottomTipsClicked(View view) {

        DialogUtils.showGreetingsDialog();
    }

    /***
     * 添加模板
     * 新模板id取列表中最大模板id+1，列表为空时为1
     */
    private void onAddTemplateClick(View view) {
        if (adapter != null) {
            // With five templates already present, the button only shows a toast.
            if (adapter.getItemCount() < 5) {
                List<GreetingTemplateBean> images = adapter.getItems();
                // Starting at 1 gives id 1 for an empty list and keeps every new id at least 1.
                int templateId = 1;
                if (images != null && images.size() > 0) {
                    // The new id is the highest id plus one. For ids [1, 4, 2], the new id is 5.
                    for (GreetingTemplateBean template : images) {
                        templateId = Math.max(templateId, template.getTemplateId() + 1);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putInt("templateId", templateId);
                bundle.putBoolean("isNew", true);

                jumpToWithBundle(GreetingsTemplateEditActivity.class, bundle);

            } else if (adapter != null && adapter.getItemCount() >= 5) {
                ToastUtils.show("最多只能编辑5条内容哦~");
            }
        }

    }

    /**
     * 删除对应的index并刷新adapter
     */
    public void removeTemplate(int position) {
        // Nothing can be removed when the adapter is missing or empty, so no toast is shown
        // either.
        if ((adapter == null) || (adapter.getItemCount() == 0)) {
            return;
        }
        List<GreetingTemplateBean> templates = adapter.getItems();
        if (templates != null && templates.size() > position) {
            templates.remove(position);
        }
        ToastUtils.show("招呼模板删除成功");
        // Removing the last template switches to the empty view instead of handing the adapter an
        // empty list.
        if (templates != null && templates.size() > 0) {
            adapter.setItems(templates);
        } else {
            showEmptyState(true);
        }
    }

    private void showEmptyState(boolean show) {
        // The empty view and the list are always shown opposite to each other.
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        templateList.setVisibility(show ? View.GONE : View.VISIBLE);

    }

    private void showAutoSetResult(boolean isChecked) {
        // The wording follows the requested state, because this runs only after the server call
        // succeeded.
        if (isChecked) {
            ToastUtils.show("该模板设置为自动打招呼成功");

        } else {
            ToastUtils.show("该模板设置已取消自动打招呼");

        }


    }
}
