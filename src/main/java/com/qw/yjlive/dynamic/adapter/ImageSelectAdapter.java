/*
 * Drives a media-picker grid of GLImage tiles. It shows the picked items plus a trailing add tile
 * while fewer than four are picked, or exactly one item when a selected image is set. Each tile's
 * delete button carries its position in its tag, and clicking it removes that entry and rebinds
 * the grid. Tapping any tile passes the image, which is null for the add tile, and its position to
 * the registered OnItemClickListener. setSelectedImage switches to single-item mode, and addImage,
 * setImages and removeImage leave it.
 */
package com.qw.yjlive.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.yjlive.R;
import com.qw.yjlive.dynamic.GLImage;
import com.qw.commonutilslib.holders.BaseHolder;

import java.util.ArrayList;

public class ImageSelectAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Optional; tile taps are ignored while it is null.
     */
    private OnItemClickListener<GLImage> itemClickListener;
    /**
     * setImages adopts the caller's list itself, so getImages and later edits here act on that
     * same list.
     */
    private ArrayList<GLImage> images;

    /**
     * While it is non-null, getItemCount reports exactly one row whatever the list size.
     */
    private GLImage selectedImage;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPreviewHolder(parent, viewType);
    }


    public ImageSelectAdapter(Context context) {
        this.context = context;
        this.images = new ArrayList<>();
    }

    public void setImages(ArrayList<GLImage> images) {
        selectedImage = null;
        this.images = images;
        notifyDataSetChanged();
    }

    public void addImage(GLImage image){
        selectedImage = null;
        images.add(image);
        notifyDataSetChanged();
    }

    /**
     * Positions past the end give null, which bind draws as the add tile.
     */
    private GLImage getImageAt(int position) {
        if (images != null && images.size() > position) {
            return images.get(position);
        }
        return null;
    }

    public ArrayList<GLImage> getImages() {
        return images;
    }

    /**
     * 设置唯一的数据源
     */
    public void setSelectedImage(GLImage first) {
        // Clears the current list in place, which also empties a list that was handed in through
        // setImages.
        selectedImage = first;
        images.clear();
        images.add(selectedImage);
        notifyDataSetChanged();
    }

    /**
     * 移除对应位置的图片
     */
    public void removeImage(int position) {
        // Throws if position is outside the list. Any selected image is also cleared, returning
        // the grid to multi-item mode.
        images.remove(position);
        if (hasSelectedImage()) {
            clearSelectedImage();
        }
        notifyDataSetChanged();
    }

    public GLImage getSelectedImage() {
        return selectedImage;
    }

    public boolean hasSelectedImage() {
        return selectedImage != null;
    }

    public void clearSelectedImage() {
        selectedImage = null;
    }

    @Override
    public int getItemCount() {
        // Example: 2 images give 3 rows, and row 2 is the add tile; 4 images give 4 rows and no
        // add tile.
        if (hasSelectedImage()) {
            return 1;
        }
        int imageCount;
        if (images != null) {
            imageCount = images.size();
        } else {
            imageCount = 0;
        }
        return imageCount >= 0 && imageCount < 4 ? imageCount + 1 : imageCount;
    }

    public ViewHolder createPreviewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(R.layout.item_image_preview, parent.getContext());
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.bind(getImageAt(position), position);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag was set to this row's position in bind, so the click removes the entry
                // shown in this tile.
                removeImage((int) v.getTag());
            }
        });
    }

    public void setItemClickListener(
            OnItemClickListener<GLImage> listener) {
        itemClickListener = listener;
    }

    public class ViewHolder extends BaseHolder<GLImage> {

        private ImageView previewView, playIcon;
        public ImageView deleteButton;

        public ViewHolder(int layout, Context context) {
            super(layout, context);
            previewView = itemView.findViewById(R.id.iv_preview);
            deleteButton = itemView.findViewById(R.id.btn_delete);
            playIcon = itemView.findViewById(R.id.iv_play);
            playIcon.setVisibility(View.GONE);
            int itemWidth = ScreenUtils.getRealWidth() / 4;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
            // Makes the preview square by giving it a height equal to its layout width.
            params.height = params.width;
            previewView.setLayoutParams(params);
        }

        public void bind(final GLImage image, final int position) {
            deleteButton.setTag(position);
            // A null image marks the add tile. Any pending Glide request on the view is cleared
            // before the add icon is set on this recycled view.
            if (image == null) {
                Glide.with(previewView).clear(previewView);
                previewView.setImageResource(R.drawable.icon_add_album);
                playIcon.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
                // The play icon is shown only for items that have a duration.
                playIcon.setVisibility(image.hasDuration() ? View.VISIBLE : View.GONE);
                final int itemWidth = ScreenUtils.getRealWidth() / 4;
                String imageUrl = image.getThumbUrl();
                if (TextUtils.isEmpty(imageUrl)) {
                    if (image.originPath != null) {
                        imageUrl = image.originPath;
                        if (image.path.contains("content")) {
                            imageUrl = "file://" + image.path;
                        }
                    } else {
                        imageUrl = image.path;
                    }
                }
                Glide.with(previewView).load(imageUrl).into(previewView);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // image is null for the add tile, so listeners receive a null item for it.
                        itemClickListener.onItemClick(v, image, position);
                    }
                }
            });
        }

    }
}
