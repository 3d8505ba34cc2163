/*
 * Looks up the four views of a random-anchor row in a dialog list once, when the holder is
 * created, and exposes them as public fields for the adapter to fill.
 */
package com.qw.commonutilslib.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.R;

public class StarDialogRandomHolder extends RecyclerView.ViewHolder{

    public ImageView anchorIcon;
    public ImageView selectState;
    public TextView anchorName;
    public ConstraintLayout randomAnchorLayout;

    /**
     * Each lookup casts to the view type the adapter expects, so the layout must use these ids
     * with matching widget types.
     */
    public StarDialogRandomHolder(View itemView) {
        super(itemView);
        anchorIcon = (ImageView) itemView.findViewById(R.id.iv_anchor_icon);
        selectState = (ImageView) itemView.findViewById(R.id.iv_select_state);
        anchorName = (TextView) itemView.findViewById(R.id.tv_anchor_name);
        randomAnchorLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_random_anchor);
    }

}
