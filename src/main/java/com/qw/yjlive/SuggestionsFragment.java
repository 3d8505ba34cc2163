/*
 * Collects a feedback form made of a free-text description, one of three category tabs and up to
 * four pictures, and submits it through requestHelper. The tab grid's click listener stores the
 * chosen position in suggestType, which TabAdapter reads back while binding to mark the selected
 * tab. Pictures are kept in imagePaths, where the sentinel "local_url" stands for the add tile,
 * and showPictures rebuilds the whole picContainer from that list after each change. After an
 * album selection, URLs are read from UserSessionManager's pending map into imageUrls, which is
 * sent with the request, and into uploadedUrls, which deleting a picture uses to drop its URL.
 */
package com.qw.yjlive;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.RowsBean;
import com.qw.commonutilslib.bean.SuggestionsAddRequestBean;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.c.AlbumSelectListener;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.utils.PhotoPicker;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.commonutilslib.utils.StringUtils;
import com.qw.commonutilslib.ToastUtils;
import com.qw.yjlive.home.fragment.BaseFragment;
import com.qw.yjlive.home.fragment.recommend.GridSpacingItemDecoration;
import com.squareup.picasso.Picasso;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SuggestionsFragment extends BaseFragment implements View.OnClickListener {


    private EditText editText;
    private TextView numTips;
    private RecyclerView tabRecyclerView;
    private Button confirmButton;
    private LinearLayout picContainer;
    private int picSize;

    private List<String> tabNames;
    private TabAdapter tabAdapter;
    private LayoutInflater inflater;
    private TextView picDescTip;

    /**
     * Kept 1-based, so bindTab finds the selected tab at index suggestType - 1, and the request
     * receives it as a string.
     */
    private int suggestType = 1;  // 建议类型（1功能建议 2BUG反馈 3内容建议）
    /**
     * The sentinel "local_url" in this list is drawn as the add tile, and showPictures draws
     * entries in list order.
     */
    private List<String> imagePaths; // 展示的图片（含添加入口）
    private List<String> imageUrls;  //  图片Url地址
    /**
     * Lets showPicMenu find the URL that belongs to a deleted picture's uri so it can be removed
     * from imageUrls too.
     */
    private final Map<String, String> uploadedUrls = new HashMap<>();  // picture uri -> its Url
    /**
     * Only the add tile's maxSelectCount uses this field, while the limit of four in
     * albumSelectResult is written as literals.
     */
    private int maxPicCount = 4;

    private Picasso picasso;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_suggestions;
    }


    @Override
    public void initView() {
        editText = rootView.findViewById(R.id.edit_signature_edit);
        numTips = rootView.findViewById(R.id.tv_num_tips);

        // 内容建议标签列表
        tabRecyclerView = rootView.findViewById(R.id.feed_back_label);
        // Three columns for three tabs, so all the tabs sit in one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        tabRecyclerView.setLayoutManager(gridLayoutManager);
        tabRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dpToPx(Utils.getContext(), 15.0F), false));
        tabAdapter = new TabAdapter();
        tabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Tab positions 0..2 map to types 1..3, so tapping the third tab sets 3. A full
                // rebind is needed so the previously selected tab loses its highlight.
                suggestType = position + 1;
                tabAdapter.notifyDataSetChanged();
            }
        });
        tabRecyclerView.setAdapter(tabAdapter);


        confirmButton = rootView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        picContainer = rootView.findViewById(R.id.pic_container);
        // 计算图片尺寸
        picSize = ((ScreenUtils.getRealWidth() - DensityUtils.dpToPx(getActivity(), 15.0F) * 2)) / 4;
        picDescTip = rootView.findViewById(R.id.tv_pic_desc_tip);

        // 监听输入的内容
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //当EidtText输入值发生变化时，更改TextView的值
                numTips.setText(MessageFormat.format("{0}/50", s.length()));
            }
        });

        // 滚动控件冲突
        editText.setOnTouchListener((v12, event) -> {
            // While a finger is on the text box, its parent may not intercept the touch, so the
            // box scrolls its own text instead of the page. ACTION_UP gives control back, and
            // returning false leaves the EditText's own handling intact.
            v12.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v12.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });

        picasso = ImageLoader.getInstance().getPicasso();
        // Must run last, because resetForm uses tabAdapter, and showPictures needs picContainer
        // and picSize.
        resetForm();

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces the tab list and both picture lists with fresh ones that hold only the add tile.
     * suggestType, uploadedUrls and the typed text are left unchanged.
     */
    public void resetForm() {
        tabNames = new ArrayList<>();
        tabNames.add("功能建议");
        tabNames.add("BUG反馈");
        tabNames.add("内容建议");
        tabAdapter.setTabs(tabNames);

        imagePaths = new ArrayList<>();
        imageUrls = new ArrayList<>();
        imagePaths.add("local_url");
        showPictures(imagePaths);
    }


    /**
     * Removes every equal entry, not just the first. TextUtils.equals also matches two nulls, and
     * iterator removal avoids a ConcurrentModificationException during the loop.
     */
    private void removeFromList(List<String> list, String removeStr) {
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            String entity = iterator.next();
            if (TextUtils.equals(entity, removeStr)) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            submitFeedback();
        }
    }

    /**
     * The loading indicator is shown first, so every exit path has to dismiss it. Blank or
     * whitespace-only text ends with a toast and sends no request.
     */
    private void submitFeedback() {
        showLoading();
        String editContent = editText.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(editContent)) {
            dismissLoading();
            ToastUtils.show("问题和意见不能为空，请重新输入");
            return;
        }
        // Copies imageUrls in order, so an empty list gives a zero-length array.
        String[] picUrls = new String[imageUrls.size()];
        for (int i = 0; i < imageUrls.size(); i++) {
            picUrls[i] = imageUrls.get(i);
        }
        SuggestionsAddRequestBean suggestionsAddRequestBean = new SuggestionsAddRequestBean();
        suggestionsAddRequestBean.setDescription(editContent);
        suggestionsAddRequestBean.setSuggestImgs(picUrls);
        suggestionsAddRequestBean.setSuggestType(String.valueOf(suggestType));

        // On success onNext shows the toast, and then onComplete closes the host activity.
        requestHelper.submitSuggestion(suggestionsAddRequestBean, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object response) {
                showSuccess((NetBaseResponseBean) response);
            }

            // Ordinary method of the anonymous callback, reached only from onNext.
            public void showSuccess(NetBaseResponseBean result) {
                ToastUtils.show("意见反馈成功");
                dismissLoading();
            }

            @Override
            public void onComplete() {
                // Runs after a completed request and closes this fragment's host activity.
                // onError only shows a toast, so the screen stays open.
                dismissLoading();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onError(String s) {
                ToastUtils.show(s);
                dismissLoading();
            }

        });

    }

    /**
     * Each call clears the container and inflates one square cell per entry. The click handlers
     * capture this same list object, in practice imagePaths, so album results change it in place
     * before redrawing.
     */
    private void showPictures(final List<String> pictures) {
        // Returns quietly if called before initView has found the container.
        if (picContainer == null) {
            return;
        }
        picContainer.removeAllViews();
        inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < pictures.size(); i++) {
            final String path = pictures.get(i);

            // The view is inflated without a parent, so its cell size has to be set explicitly.
            View imageLayout = inflater.inflate(R.layout.view_single_imageview, null);
            imageLayout.setLayoutParams(new ViewGroup.LayoutParams(picSize, picSize));
            final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.iv_single);
            if (TextUtils.equals("local_url", path)) {
                imageView.setImageResource(R.drawable.icon_add_album);
            } else {
                // Real pictures get weight-1 wrap-content params with 2px margins and are
                // center-cropped as Picasso loads them from their uri string.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                params.setMargins(2, 2, 2, 2);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(params);
                picasso.load(pictures.get(i)).into(imageView);

            }

            // The tag carries the path so the shared click logic knows which entry was tapped.
            imageView.setTag(path);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String imagePath = (String) v.getTag();
                    // 点击添加图片
                    if (TextUtils.equals("local_url", imagePath)) {

                        // Counts the free slots, with the add tile counted back in as one of them.
                        // For example, [a, b, "local_url"] gives 4 - 3 + 1 = 2.
                        int maxSelectCount = maxPicCount - pictures.size() + 1;

                        UserSessionManager.getInstance().clearRows();
                        PhotoPicker.getInstance().startAlbumSelect(maxSelectCount, new AlbumSelectListener() {
                            @Override
                            public void albumSelectResult(List<RowsBean> uriList) {
                                // The add tile is taken out first so that new pictures are
                                // appended before it.
                                if (pictures.contains("local_url")) {
                                    removeFromList(pictures, "local_url");
                                }
                                for (int i = 0; i < uriList.size() - 1; i++) {
                                    RowsBean data = uriList.get(i);
                                    pictures.add(data.uri.toString());
                                }

                                // Each entry's value is appended to imageUrls and recorded under
                                // its key in uploadedUrls, so a later delete by uri can find the
                                // URL.
                                Map<String, String> pendingUriMap = UserSessionManager.getInstance().getPendingUriMap();
                                LogUtils.log("AAA：" + GsonUtils.toJson(pendingUriMap));
                                Set<Map.Entry<String, String>> entrySet = pendingUriMap.entrySet();
                                for (Map.Entry<String, String> entry : entrySet) {
                                    imageUrls.add(entry.getValue());
                                    uploadedUrls.put(entry.getKey(), entry.getValue());
                                    LogUtils.log("图片url：" + entry.getValue());
                                }

                                // The count is taken before the add tile is put back, so it
                                // reflects the pictures themselves.
                                picDescTip.setText(MessageFormat.format("{0}/4", pictures.size()));
                                // The add tile returns at the end only while fewer than four
                                // entries remain, so at four pictures it disappears.
                                if (pictures.size() < 4 && !pictures.contains("local_url")) {
                                    pictures.add("local_url");
                                }
                                showPictures(pictures);
                            }
                        });

                    } else {
                        // Any real picture opens the preview/delete/cancel menu.
                        showPicMenu(imagePath);
                    }
                }
            });


            picContainer.addView(imageLayout);
        }


    }

    /**
     * Only item index 1, delete, acts here, while preview and cancel simply close the dialog.
     * Delete removes the path from imagePaths, removes its mapped URL from imageUrls, and redraws.
     */
    private void showPicMenu(final String imagePath) {
        final List<String> items = new ArrayList<>();
        items.add("预览");
        items.add("删除");
        items.add("取消");
        DialogUtils.showListDialog(items, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int i) {
                switch (i) {
                    case 1: // 删除
                        removeFromList(imagePaths, imagePath);
                        // List.remove(Object) drops only the first equal URL. A path without a
                        // mapping passes null, which removes nothing unless a null entry exists.
                        imageUrls.remove(uploadedUrls.get(imagePath));
                        showPictures(imagePaths);
                        break;
                }
            }
        });
    }


    /**
     * Reads suggestType from the enclosing fragment to decide which tab is drawn as selected.
     */
    private class TabAdapter extends RecyclerView.Adapter {
        private List<String> tabs;
        private LinearLayout.LayoutParams tabParams;
        private OnItemClickListener itemClickListener;


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTabHolder(parent, viewType);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTab((TabViewHolder) holder, position);
        }

        public TabViewHolder createTabHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tab_item, null);
            // Recreated for every new holder, and the latest instance is shared by all tabs bound
            // afterwards.
            tabParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return new TabViewHolder(convertView);
        }


        public void bindTab(final TabViewHolder tabViewHolder, final int position) {
            tabViewHolder.tabName.setBackgroundResource(R.drawable.feed_back_bg_selector);

            tabViewHolder.tabName.setText(getTab(position));
            // The selected tab gets white text and the selected state, so the selector background
            // switches with it.
            tabViewHolder.tabName.setTextColor(getResources().getColor(position == (suggestType - 1) ? R.color.base_color_white : R.color.base_color_gray_dddddd));
            // Padding is given in raw pixels, not dp.
            tabViewHolder.tabName.setPadding(23, 9, 23, 9);
            tabViewHolder.tabName.setLayoutParams(tabParams);
            tabViewHolder.tabName.setSelected(position == (suggestType - 1));
            tabViewHolder.tabName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Passes the tab name as data, but the fragment's listener uses only the
                        // position.
                        itemClickListener.onItemClick(tabViewHolder.tabName, getTab(position), position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until setTabs has run.
            return tabs == null ? 0 : tabs.size();
        }

        private void setTabs(List<String> tabs) {
            this.tabs = tabs;
            this.notifyDataSetChanged();
        }

        /**
         * Returns null for a position past the end of the list, or when no tabs are set.
         */
        private String getTab(int pos) {
            if ((tabs != null) && (tabs.size() > pos)) {
                return tabs.get(pos);
            }
            return null;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.itemClickListener = onItemClickListener;
        }

    }

    private class TabViewHolder extends RecyclerView.ViewHolder {
        private TextView tabName;

        public TabViewHolder(View itemView) {
            super(itemView);
            tabName = (TextView) itemView.findViewById(R.id.tv_tab_item_name);
        }
    }


}
