/*
 * Binds one greeting template row: a numbered title, edit and delete icons, an auto toggle icon
 * and an ivAuditing marker. Clicks go to an ImageActionListener set through setListener. The
 * toggle's current state is kept in the ivAuto view tag. updateAutoState writes that tag in bind,
 * and each click reads it back, so the icon and the value sent to the listener stay in step. Until
 * a listener is set, taps do nothing.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.GreetingTemplateBean;
import com.qw.commonutilslib.c.ImageActionListener;
import com.qw.commonutilslib.utils.DensityUtils;

import java.text.MessageFormat;

public class GreetingsTemplateHolder extends BaseHolder<GreetingTemplateBean> {
    private TextView tvTitle;
    private ImageView ivEdit;
    private ImageView ivDelete;
    private ConstraintLayout clContainer;
    private ImageView ivAuto;
    private ImageView ivAuditing;

    private ImageActionListener listener;

    public GreetingsTemplateHolder(int position, Context context) {
        super(position, context);
        tvTitle = itemView.findViewById(R.id.tv_title);
        ivEdit = itemView.findViewById(R.id.iv_edit);
        ivDelete = itemView.findViewById(R.id.iv_delete);
        ivAuto = itemView.findViewById(R.id.iv_auto);
        ivAuditing = itemView.findViewById(R.id.iv_auditing);
        clContainer = itemView.findViewById(R.id.cl_container);
        // The row is fixed at full parent width and 51 dp tall, converted to pixels for the app's
        // display density.
        clContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  DensityUtils.dp2px(Utils.getApp(), 51)));
    }

    @Override
    public void bind(GreetingTemplateBean data, int position) {
        // Shows the 1-based position, three spaces, then the template name, so position 0 with
        // name X reads "1   X". MessageFormat groups large numbers by locale.
        tvTitle.setText(MessageFormat.format("{0}   {1}", position+1, data.getTemplateName()));
        // The listeners capture the position given to this bind call, so they report that index
        // until the row is bound again.
        ivEdit.setOnClickListener(v -> onEditClick(position, v));
        ivDelete.setOnClickListener(v -> onDeleteClick(position, v));
        // This must run before any tap on ivAuto, because onAutoClick casts the view tag to
        // boolean.
        updateAutoState(data.isAuto());
        ivAuto.setOnClickListener(v ->onAutoClick(data, v));
        // Status "0" shows the marker. Null or any other value hides it with INVISIBLE, which
        // keeps its space in the layout.
        if (TextUtils.equals(data.getStatus(), "0")) {
            ivAuditing.setVisibility(View.VISIBLE);
        } else {
            ivAuditing.setVisibility(View.INVISIBLE);
        }
    }

    private void onEditClick(int position, View v) {
        if (listener != null) {
            listener.onIndexSelected(position);
        }
    }

    private void onDeleteClick(int position, View v) {
        if (listener != null) {
            listener.onRemoved(position);
        }
    }

    /**
     * Flips the stored state, redraws the icon, then reports the template id with the new value. A
     * tag of true switches the icon to normal and sends false. Without a listener the tap changes
     * nothing.
     */
    private void onAutoClick(GreetingTemplateBean data, View v) {
        if (listener != null) {
            boolean auto = (boolean) ivAuto.getTag();
            updateAutoState(!auto);
            listener.onToggled(data.getTemplateId(), !auto);
        }
    }

    /**
     * Icon and tag are always set together, because the tag is the only record of the current
     * state.
     */
    private void updateAutoState(boolean auto) {
        if (ivAuto != null) {
            ivAuto.setImageResource(auto? R.drawable.greeting_item_auto_selected: R.drawable.greeting_item_auto_normal);
            ivAuto.setTag(auto);
        }
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }
}
