/*
 * Shows a three-column grid of randomly fetched anchors and a dropdown of greeting phrases, and
 * sends a one-tap greeting to the anchors that are selected. onCreateView inflates the layout, and
 * initView wires the views and starts two async loads: the anchor list fills randomAnchorAdapter
 * and the phrase list fills dictionaryAdapter. onClick routes taps, and every action except
 * toggling the dropdown closes the dropdown first. The host's StarSelectListener gets
 * onStarSelected with the shown phrase after a send succeeds, or onCancel when the tips link is
 * tapped. The send button is made unclickable when a send starts and is re-enabled on each
 * rejected check or network error, but not after success.
 */
package com.qw.commonutilslib.fragment;

import android.app.Fragment;
import android.graphics.Paint;
import android.os.Bundle;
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

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.adapter.StarDialogRandomAnchorAdapter;
import com.qw.commonutilslib.bean.DictionaryDataBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.RandomAnchorListBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.c.StarSelectListener;

import java.util.List;

public class StarFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private View selectBgView;
    private RecyclerView anchorRecyclerView;
    private TextView selectTipsView;
    private ImageView moreArrowView;
    private Button oneShootButton;
    private TextView tipsView;
    private TextView refreshView;
    private ListView selectListView;

    private StarSelectListener listener;
    private StarDialogRandomAnchorAdapter randomAnchorAdapter;
    private DictionaryAdapter dictionaryAdapter;
    private List<DictionaryDataBean> dictionaryList;
    private List<RandomAnchorListBean> anchorList;
    /**
     * Shown by the anchor-load callback when the adapter ends up with zero items, and hidden
     * otherwise.
     */
    TextView emptyTipView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the Fragment framework attaches the returned
        // view itself.
        rootView = inflater.inflate(R.layout.fragment_star, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        anchorList = UserSessionManager.getInstance().getRandomAnchors();
        anchorRecyclerView = rootView.findViewById(R.id.rv_recommend_anchor);
        // Must be looked up before loadRandomAnchors runs, because that callback toggles this
        // view.
        emptyTipView = rootView.findViewById(R.id.tv_recommend_anchor_empty);
        // Three anchors per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        anchorRecyclerView.setLayoutManager(layoutManager);
        randomAnchorAdapter = new StarDialogRandomAnchorAdapter();
        anchorRecyclerView.setAdapter(randomAnchorAdapter);
        loadRandomAnchors();

        selectBgView = rootView.findViewById(R.id.view_select_bg);
        selectTipsView = rootView.findViewById(R.id.tv_select_tips);
        moreArrowView = rootView.findViewById(R.id.iv_more_down_arrow);
        // The tip text, its background and the arrow all toggle the same dropdown, so the whole
        // selector row acts as one control.
        selectTipsView.setOnClickListener(this);
        selectBgView.setOnClickListener(this);
        moreArrowView.setOnClickListener(this);

        oneShootButton = rootView.findViewById(R.id.btn_one_shoot);
        oneShootButton.setOnClickListener(this);

        tipsView = rootView.findViewById(R.id.tv_tips);
        // Underlines the tips link so it reads as tappable.
        tipsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tipsView.getPaint().setAntiAlias(true);//抗锯齿
        tipsView.setOnClickListener(this);

        refreshView = rootView.findViewById(R.id.tv_refresh);
        refreshView.setOnClickListener(this);

        selectListView = rootView.findViewById(R.id.lv_select_list);
        dictionaryAdapter = new DictionaryAdapter();
        selectListView.setAdapter(dictionaryAdapter);
        // selectTipsView is already assigned by this point, which the dictionary callback needs
        // because it writes the first phrase into it.
        loadDictionary();
        // The send button's background depends on the user's gender.
        oneShootButton.setBackgroundResource(UserSessionManager.getInstance().isFemaleUser() ?
                R.drawable.icon_star_dialog_bottom_female_bg : R.drawable.icon_star_dialog_bottom_male_bg);
    }

    @Override
    public void onClick(View v) {
        if (v == selectTipsView || v == selectBgView || v == moreArrowView) {
            toggleSelectList();
        } else if (v == oneShootButton) {
            hideSelectList();
            oneShoot();
        } else if (v == refreshView) {
            hideSelectList();
            loadRandomAnchors();
        } else if (v == tipsView) {
            hideSelectList();
            notifyListener();
        }
    }

    /**
     * The tips link reports a cancel to the host rather than sending anything.
     */
    private void notifyListener() {
        if (null != listener) {
            listener.onCancel();
        }
    }

    /**
     * Checks run in order: the user must be male or an anchor, at least one anchor must be
     * selected, and the adapter must have items. The selected anchors' user ids are then joined
     * with commas, so ids 12 and 34 become "12,34".
     */
    private void oneShoot() {
        // Blocks double taps while the request is in flight; each early return below re-enables
        // the button.
        setOneShootClickable(false);
        int selectCount = getSelectedCount();
        UserDetailInfoBean detailInfoBean = UserSessionManager.getInstance().getUserInfo();
        // Neither male nor an anchor: the user is rejected with a toast.
        if (!detailInfoBean.isMan() && !detailInfoBean.isIsAnchor()) {
            ToastUtils.show("\u8ba4\u8bc1\u4e3a\u4e3b\u64ad\u540e\u624d\u53ef\u4ee5\u4e00\u952e\u6253\u62db\u547c\u54e6\uff5e");
            setOneShootClickable(true);
            return;
        }
        if (selectCount == 0) {
            ToastUtils.show("\u8bf7\u9009\u62e9\u7528\u6237");
            setOneShootClickable(true);
            return;
        }

        if (randomAnchorAdapter == null || randomAnchorAdapter.getItemCount() == 0) {
            ToastUtils.show("\u5f53\u524d\u6682\u65e0\u53ef\u4f9b\u6253\u62db\u547c\u7684\u5bf9\u8c61\u54e6~");
            setOneShootClickable(true);
            return;
        }

        List<RandomAnchorListBean> selectedAnchorList = randomAnchorAdapter.getSelectedAnchors();
        StringBuilder stringBuilder = new StringBuilder();
        for (RandomAnchorListBean userId : selectedAnchorList) {
            stringBuilder.append(userId.getUserId()).append(",");
        }
        int len = stringBuilder.length();
        if (len > 0) {
            // Drops the trailing comma that the loop adds after the last id.
            stringBuilder.deleteCharAt(len - 1);
            RetrofitApiClient.getInstance().sendGreeting(stringBuilder.toString(), "0", 0, new RetrofitApiClient.ResultCallback() {
                @Override
                public void onNext(Object result) {
                    onResponse((NetBaseResponseBean) result);
                }

                // Not an override: it is reached only through onNext's cast. It reports the text
                // currently in selectTipsView, which is the chosen dictionary label or the
                // layout's own text if none has loaded.
                public void onResponse(NetBaseResponseBean stringNetBaseResponseBean) {
                    if (listener != null) {
                        String oneShootTips = selectTipsView.getText().toString().trim();
                        listener.onStarSelected(oneShootTips);
                    }
                    ToastUtils.show("\u4e00\u952e\u6253\u62db\u547c\u6210\u529f");
                }

                @Override
                public void onError(String errorMsg) {
                    setOneShootClickable(true);
                    ToastUtils.show(errorMsg);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Any state other than GONE, including INVISIBLE, counts as open and closes the list.
     */
    private void toggleSelectList() {
        if (selectListView.getVisibility() == View.GONE) {
            selectListView.setVisibility(View.VISIBLE);
        } else {
            selectListView.setVisibility(View.GONE);
        }
    }

    /**
     * Public so the host can close the dropdown. The null check covers calls made before
     * onCreateView has run.
     */
    public void hideSelectList() {
        if (null != selectListView && selectListView.getVisibility() == View.VISIBLE) {
            selectListView.setVisibility(View.GONE);
        }
    }

    private int getSelectedCount() {
        if (randomAnchorAdapter != null) {
            return randomAnchorAdapter.getSelectedCount();
        }
        return 0;
    }

    /**
     * Fetches phrases for the opposite gender: a female user gets the "business_shout_boy" list.
     * Errors are ignored, so on failure the dropdown stays empty.
     */
    private void loadDictionary() {
        String tag;
        if (UserSessionManager.getInstance().isFemaleUser()) {
            tag = "business_shout_boy";
        } else {
            tag = "business_shout_girl";
        }
        RetrofitApiClient.getInstance().getDictionary(tag, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object result) {
                onResponse((NetBaseResponseBean) result);
            }

            public void onResponse(NetBaseResponseBean<List<DictionaryDataBean>> listNetBaseResponseBean) {
                // Caches the raw response in the session under the same tag used for the request.
                UserSessionManager.getInstance().saveNetResponse(tag, listNetBaseResponseBean);
                List<DictionaryDataBean> list = listNetBaseResponseBean.getData();
                if (dictionaryAdapter != null && list != null) {
                    dictionaryAdapter.setData(list);
                    // The first phrase becomes the default choice shown in the selector.
                    if (list.size() > 0) {
                        selectTipsView.setText(list.get(0).getDictLabel());
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * Each fetched anchor is marked selected before it reaches the adapter, so by default a send
     * targets every anchor shown. This is also used by the refresh link.
     */
    private void loadRandomAnchors() {
        RetrofitApiClient.getInstance().getRandomAnchors(new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object result) {
                onResponse((NetBaseResponseBean) result);
            }

            public void onResponse(NetBaseResponseBean<List<RandomAnchorListBean>> anchorList) {

                if (randomAnchorAdapter != null) {
                    // A null data list skips the marking loop but is still passed to setAnchors.
                    if (anchorList.getData() != null) {
                        for (RandomAnchorListBean b : anchorList.getData()) {
                            b.setSelected(true);
                        }
                    }
                    randomAnchorAdapter.setAnchors(anchorList.getData());
                    if (randomAnchorAdapter.getItemCount() > 0) {
                        emptyTipView.setVisibility(View.GONE);
                    } else {
                        emptyTipView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });
    }

    public void setListener(StarSelectListener listener) {
        this.listener = listener;
    }

    private void setOneShootClickable(boolean clickable) {
        if (null != oneShootButton) {
            oneShootButton.setClickable(clickable);
        }
    }

    /**
     * Reads the outer dictionaryList field, which only setData replaces.
     */
    private class DictionaryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dictionaryList == null ? 0 : dictionaryList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // Uses the row position as the id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ItemViewHolder holder;
            // Standard holder reuse: a fresh row is inflated and tagged only when the ListView
            // does not hand back a recycled one.
            if (convertView == null) {
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_single_text, null);
                holder = new ItemViewHolder();
                holder.textView = convertView.findViewById(R.id.tv_single);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            DictionaryDataBean bean = dictionaryList.get(position);
            holder.textView.setText(bean.getDictLabel());
            // 为item设置点击事件监听
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-reads the list at the captured position at click time. Picking a phrase
                    // writes it into the selector and closes the dropdown.
                    if (null != selectTipsView) {
                        DictionaryDataBean bean = dictionaryList.get(position);
                        selectTipsView.setText(bean.getDictLabel());
                    }
                    if (null != selectListView) {
                        selectListView.setVisibility(View.GONE);
                    }
                }
            });
            return convertView;
        }

        /**
         * Stores the given list reference itself and redraws the rows.
         */
        private void setData(List<DictionaryDataBean> list) {
            dictionaryList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's TextView so recycled rows skip findViewById.
     */
    private static class ItemViewHolder {
        public TextView textView;
    }
}
