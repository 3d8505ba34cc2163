/*
 * Shows a list of image URLs either as one picture sized from a width-to-height ratio or as a grid
 * with as many rows as needed. The grid uses three columns, or two for exactly four images. Each
 * cell is loaded with Glide, and a tap reports the index and the list. The width comes from the
 * public maxWidth field or from the first measure pass that yields one, which then re-runs
 * setList. setList computes the cell size and shared layout params, and layoutImages discards and
 * rebuilds all children each time.
 */
package com.qw.yjlive.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qw.commonutilslib.ImageUtils;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.yjlive.R;

import java.util.List;

public class MultiImageView extends LinearLayout {

    private OnItemClickListener itemClickListener;
    private Context context;
    private List<String> images;

    private int imageSize = 0;
    private int containerWidth;
    /**
     * Pixel gap between cells and rows. getContext() is usable here because field initializers run
     * after the super constructor.
     */
    private int spacing = DensityUtils.dp2px(getContext(), 3);

    private LayoutParams rowParams;
    private LayoutParams imageParams;
    private LayoutParams marginImageParams;
    private LayoutParams singleParams;

    /**
     * Reassigned by layoutImages for each list; createGridImageView reads it to find the first
     * column of a row.
     */
    private int columns = 3;

    private float ratio = 1;

    /**
     * Width the grid fills; 0 means unknown until onMeasure fills it. A value assigned directly
     * takes effect on the next setList.
     */
    public int maxWidth = 0;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * add the images to ImageView
     *
     * @param lists List<String> image urls
     * @throws IllegalArgumentException
     */
    public void setList(List<String> lists) throws IllegalArgumentException {
        // A null list throws before any state changes; an empty list leaves the view with no
        // children.
        if (lists == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        this.images = lists;
        if (maxWidth > 0) {
            // Cell side is always sized for three columns: maxWidth 600 and spacing 9 give (600 -
            // 18) / 3 = 194. Four images in two columns use the same size.
            imageSize = (maxWidth - spacing * 2) / 3;
            containerWidth = maxWidth;
            createLayoutParams();
        }

        //判断imageList的数量是否是一行，一列，多行多列
        layoutImages();

    }

    /**
     * add the images to ImageView
     *
     * @param lists   List<String> image urls
     * @param ratio   图片的宽高比例
     * @throws IllegalArgumentException
     */
    public void setList(List<String> lists, float ratio) throws IllegalArgumentException {

        // A ratio of 0 falls back to 1 before the list is applied, so the single-image size is
        // never computed from 0.
        this.ratio = ratio;
        if (this.ratio == 0)
            this.ratio = 1;

        setList(lists);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Runs only until a positive width is found. It then rebuilds any pending list once, and
        // later width changes leave the cells as they are.
        if (maxWidth == 0) {
            int width = getMeasuredSize(widthMeasureSpec);
            if (width > 0) {
                maxWidth = width;
                if (images != null && images.size() > 0) {
                    setList(images);
                }
            }
        }
        // The rebuild happens before the base measure so the new children are measured in this
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //从xml中得出的测量宽度，在init中并不能获得（为0）
    //故有了下面这个方法
    private int getMeasuredSize(int widthMeasureSpec) {
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int result = 0;
        // UNSPECIFIED yields 0, meaning no width yet; AT_MOST and EXACTLY yield the spec size.
        switch (specModeWidth) {
            case MeasureSpec.UNSPECIFIED:
                // Parent has imposed no constraint on the child.
                result = 0;
                break;
            case MeasureSpec.AT_MOST:
                // Child can be as large as it wants up to the specified size.
                result = specSizeWidth;
                break;
            case MeasureSpec.EXACTLY:
                // Parent has imposed an exact size on the child.
                result = specSizeWidth;
                break;
        }
        return result;
    }

    private void createLayoutParams() {
        singleParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        imageParams = new LayoutParams(imageSize, imageSize);
        marginImageParams = new LayoutParams(imageSize, imageSize);
        marginImageParams.setMargins(spacing, 0, 0, 0);
        rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    //初始化完成获得
    private void layoutImages() {

        setOrientation(LinearLayout.VERTICAL);
        // Previous children are always cleared, so each call replaces the grid.
        removeAllViews();
        // With no width known, a plain View is the only child until measuring supplies one.
        if (maxWidth == 0) {
            View view = new View(getContext());
            addView(view);
            return;
        }
        if (images == null || images.size() == 0) {
            return;
        }
        if (images.size() == 1) {
            ImageView imageView = createSingleImageView(0, false);
            addView(imageView);
            loadImage(imageView, images.get(0));
        } else {
            int totalCount = images.size();
            // Four images form a 2x2 grid. Any other count above one uses rows of three: 7 images
            // give 3 rows with 1 cell in the last.
            if (totalCount == 4) {
                this.columns = 2;
            } else {
                this.columns = 3;
            }
            int rows = totalCount / columns + (totalCount % columns > 0 ? 1 : 0);
            // There is no row cap here, so every image in the list gets a cell.
            for (int rowCursor = 0; rowCursor < rows; rowCursor++) {

                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(rowParams);
                if (rowCursor != 0) {
                    rowLayout.setPadding(0, spacing, 0, 0);
                }

                int columnCount = columns;
                // Only the last row can be short; every earlier row is forced back to the full
                // column count.
                if (totalCount % columnCount != 0 && rowCursor == (rows - 1)) {
                    columnCount = totalCount % columnCount;
                }
                if (rowCursor != (rows - 1)) {
                    columnCount = columns;
                }
                addView(rowLayout);
                // Index is row * columns + column: with three columns, row 2, column 0 is index 6.
                int rowOffset = rowCursor * columns;
                for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {
                    int position = columnCursor + rowOffset;
                    ImageView imageView = createGridImageView(position, true);
                    rowLayout.addView(imageView);
                    loadImage(imageView, images.get(position));
                }
            }
        }
    }

    private ImageView createGridImageView(int index, boolean isMultiImage) {
        String url = images.get(index);
        ImageView imageView = new RoundedImageView(getContext());
        if (isMultiImage) {

            ((RoundedImageView) imageView).setCornerRadius(DensityUtils.dp2px(getContext(), 3));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The first column gets no left margin; later columns share the params that add the
            // spacing on their left.
            if (index % columns == 0) {
                imageView.setLayoutParams(imageParams);
            } else {
                //设置图片距离左边控间
                imageView.setLayoutParams(marginImageParams);
            }
        }
        // The id is the URL's hash, so equal URLs give equal ids.
        imageView.setId(url.hashCode());
        //为图片加入点击事件
        imageView.setOnClickListener(new ImageClickListener(index));
        return imageView;
    }

    private ImageView createSingleImageView( final int index, boolean isMultiImage) {
        final String url = images.get(index);
        // The container is tagged with the URL of its single image.
        setTag(url);

        ImageView imageView = new RoundedImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setMaxHeight(containerWidth);
        ((RoundedImageView) imageView).setCornerRadius(DensityUtils.dp2px(getContext(), 3));

        // Size comes from ImageUtils using the stored ratio, default 1, and the known width;
        // element 0 is used as width and element 1 as height.
        int[] displaySize = ImageUtils.calculateDisplaySize(context, ratio, maxWidth);
        singleParams = new LayoutParams(displaySize[0], displaySize[1]);

        imageView.setLayoutParams(singleParams);

        imageView.setId(url.hashCode());
        imageView.setOnClickListener(new ImageClickListener(index));
        return imageView;
    }

    /**
     * Holds the list index fixed at creation and forwards it with the current list, only when an
     * item listener is set.
     */
    private class ImageClickListener implements OnClickListener {
        private int position;

        public ImageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position, images);
            }
        }
    }

    /**
     * Glide载入图片.
     */
    private void loadImage(ImageView imageView, String url) {
        // A finishing or destroyed Activity gets no load, since Glide will not start a request for
        // a destroyed Activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        Glide.with(context)
                .asBitmap()
                .apply(new RequestOptions().placeholder(R.drawable.shape_bg_d9d9d9_round_5))
                .load(url)
                .into(imageView);
    }

    /**
     * 条目点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, List<String> images);
    }
}
