/*
 * Uses the same row layout and behaviour as the random-anchor list, but for a template anchor
 * list: avatar and nickname per row, with a selection flag kept in each RandomAnchorListBean and
 * toggled by tapping the row. Unlike the random list, setAnchors only stores and redraws the data
 * and does not pass it to UserSessionManager. Callers read the choice back through
 * getSelectedAnchors or getSelectedCount.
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

public class StarDialogTemplateAnchorAdapter extends RecyclerView.Adapter {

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
        // Assigned here and read in bindHolder, so binding relies on a holder having been created
        // first.
        picasso = ImageLoader.getInstance().getPicasso();
        return new StarDialogRandomHolder(root);
    }

    public void bindHolder(StarDialogRandomHolder holder, int position) {
        RandomAnchorListBean res = anchors.get(position);
        String anchorIconUrl = res.getAvatar();
        String anchorName = res.getNickName();
        holder.anchorName.setText(TextUtils.isEmpty(anchorName) ? "" : anchorName);
        // An empty avatar URL shows the default man or woman icon depending on the session user,
        // still cropped to a circle.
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
        holder.randomAnchorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the bean at the position captured during bind and mirrors it
                // onto the mark; the adapter is not notified.
                anchors.get(position).setSelected(!anchors.get(position).isSelected());
                holder.selectState.setSelected(anchors.get(position).isSelected());
            }
        });
        // Sets the mark from the bean on each bind, covering recycled rows.
        holder.selectState.setSelected(res.isSelected());
    }

    public List<RandomAnchorListBean> getSelectedAnchors() {
        List<RandomAnchorListBean> selectedAnchors = new ArrayList<>();
        // A null list and an empty list both give an empty result.
        if (null != anchors && anchors.size() != 0)
            for (RandomAnchorListBean res : anchors) {
                if (res.isSelected()) selectedAnchors.add(res);
            }
        return selectedAnchors;
    }

    public int getSelectedCount() {
        return getSelectedAnchors().size();
    }

    @Override
    public int getItemCount() {
        return null == anchors ? 0 : anchors.size();
    }

    public void setAnchors(List<RandomAnchorListBean> data) {
        this.anchors = data;
        notifyDataSetChanged();
    }
}
