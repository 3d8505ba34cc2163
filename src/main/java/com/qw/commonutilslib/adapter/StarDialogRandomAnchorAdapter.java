/*
 * Lists candidate anchors in a RecyclerView, each row showing a circular avatar, a nickname and a
 * toggleable selection mark. Selection lives in each RandomAnchorListBean, so a click flips the
 * bean's flag and the row view directly, and rebinding a recycled row restores the mark from the
 * bean. setAnchors both renders the list and hands it to UserSessionManager. getSelectedAnchors
 * scans the beans for the chosen ones.
 */
package com.qw.commonutilslib.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.RandomAnchorListBean;
import com.qw.commonutilslib.holders.StarDialogRandomHolder;
import com.qw.commonutilslib.utils.CircleTransform;
import com.qw.commonutilslib.utils.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StarDialogRandomAnchorAdapter extends RecyclerView.Adapter {

    private List<RandomAnchorListBean> anchors;
    private Picasso picasso;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StarDialogRandomHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public StarDialogRandomHolder createHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.star_dialog_random_anchor_item, null);
        // Picasso is fetched when a holder is created and bindHolder depends on it, which holds
        // because RecyclerView always creates a holder before binding it.
        picasso = ImageLoader.getInstance().getPicasso();
        return new StarDialogRandomHolder(root);
    }

    public void bindHolder(StarDialogRandomHolder holder, int position) {
        RandomAnchorListBean res = anchors.get(position);
        String anchorIconUrl = res.getAvatar();
        String anchorName = res.getNickName();
        holder.anchorName.setText(TextUtils.isEmpty(anchorName) ? "" : anchorName);
        // With no avatar URL, fall back to a default drawable chosen by whether the current user
        // is female.
        if (TextUtils.isEmpty(anchorIconUrl)) {
            picasso
                    .load(UserSessionManager.getInstance().isFemaleUser() ? R.drawable.icon_default_woman : R.drawable.icon_default_man)
                    .transform(new CircleTransform())
                    .into(holder.anchorIcon);
        } else
            picasso
                    .load(anchorIconUrl)
                    .transform(new CircleTransform())
                    .into(holder.anchorIcon);
        // The listener captures this bind's position and toggles only the bean and the mark,
        // without notifying the adapter.
        holder.randomAnchorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anchors.get(position).setSelected(!anchors.get(position).isSelected());
                holder.selectState.setSelected(anchors.get(position).isSelected());
            }
        });
        // Reapplied on every bind so a recycled row never shows the previous anchor's state.
        holder.selectState.setSelected(res.isSelected());
    }

    public List<RandomAnchorListBean> getSelectedAnchors() {
        List<RandomAnchorListBean> selectedAnchors = new ArrayList<>();
        // A null or empty list yields an empty result rather than null.
        if (null != anchors && anchors.size() != 0)
            for (RandomAnchorListBean res : anchors) {
                if (res.isSelected()) selectedAnchors.add(res);
            }
        return selectedAnchors;
    }

    public int getSelectedCount() {
        // Rescans the whole list on each call.
        return getSelectedAnchors().size();
    }

    @Override
    public int getItemCount() {
        return null == anchors ? 0 : anchors.size();
    }

    public void setAnchors(List<RandomAnchorListBean> data) {
        this.anchors = data;
        UserSessionManager.getInstance().setRandomAnchors(data);
        notifyDataSetChanged();
    }
}
