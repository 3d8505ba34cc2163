/*
 * Opens the image gallery at the tapped position with the full URL list whenever a Multi2ImageView
 * item is clicked.
 */
package com.qw.yjlive.dynamic.gallery;

import android.view.View;

import com.qw.yjlive.dynamic.ImageGalleryActivity;
import com.qw.yjlive.widget.Multi2ImageView;

import java.util.List;

public class ImageGalleryOpener implements Multi2ImageView.OnItemClickListener {


    @Override
    public void onItemClick(View itemView, int position, List<String> urlList) {
        ImageGalleryActivity.startGallery(itemView.getContext(), urlList, position);
    }

}
