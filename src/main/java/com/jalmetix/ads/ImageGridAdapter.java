/*
 * List adapter that shows one large image per AdItem, using the item's getAdFormat() value as the
 * image URL. The type string picks both the layout BigImageItem inflates and which cache key and
 * callback ImageLoader2 uses; the callbacks later set a late bitmap on the view in the grid or
 * gallery whose tag matches the URL. Every view and bitmap it shows is remembered so that, on
 * OutOfMemoryError, AdUtils.resetImages gets all of them together with the placeholder name.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalmetix.common.component.JZADGallery;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    Activity activity;
    JZADGallery gallery;
    GridView gridView;
    private List<Bitmap> loadedBitmaps;
    /**
     * Each entry must be an AdItem, since getView casts it.
     */
    List items;
    /**
     * One entry is added per loadImage call, kept in step with loadedBitmaps.
     */
    private List<ImageView> loadedViews;
    private ImageLoader2 imageLoader;
    /**
     * loadImage checks three values; any other leaves only the placeholder image.
     */
    private String imageType;
    AdUtils viewFinder;

    public ImageGridAdapter(Activity activity, List items, String type, GridView gridView, JZADGallery gallery, ImageLoader2 imageLoader) {
        super();
        this.viewFinder = new AdUtils();
        this.activity = activity;
        this.items = items;
        this.gridView = gridView;
        this.gallery = gallery;
        this.imageType = type;
        this.imageLoader = imageLoader;
        this.loadedViews = new ArrayList<>();
        this.loadedBitmaps = new ArrayList<>();
    }

    /**
     * loadBitmap returns a bitmap or null; on null the placeholder is shown until the callback, if
     * any, sets the real image.
     */
    private void loadImage(ImageView view, String url, int position) {
      Bitmap bitmap = null;
        if (this.imageType.equals("bigimgOFdetail")) {
            bitmap = this.imageLoader.loadBitmap(url, "Icon_bigImg", new GridImageCallback(this));
        } else if (this.imageType.equals("bigimgOFdetailClick")) {
            bitmap = this.imageLoader.loadBitmap(url, "Icon_bigImg", new GalleryImageCallback(this));
        } else if (this.imageType.equals("bigimgOF_RecomClick")) {
            bitmap = this.imageLoader.loadBitmap(url, "Icon_bigImgBig_Recom", new RecomImageCallback(this));
        }
        if (bitmap == null) {
            view.setImageResource(this.viewFinder.getDrawableId(this.activity, "jzad_30_icon_bigimg"));
        } else {
            view.setImageBitmap(bitmap);
        }
        this.loadedViews.add(view);
        // Null bitmaps are recorded too, so both lists stay the same length.
        this.loadedBitmaps.add(bitmap);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        // The ImageView is found once per inflated row and reused when the row is recycled.
        if (convertView == null) {
            holder = new ImageHolder(this);
            BigImageItem item = new BigImageItem();
            convertView = item.inflate(this.activity, this.imageType);
            holder.image = item.getBigImage();
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        String url = ((AdItem) this.getItem(position)).getAdFormat();
        ImageView view = holder.image;
        // Tagging with the URL lets the callbacks find this view; a recycled row takes the new
        // URL, so a late bitmap for the old URL finds no view.
        view.setTag(url);
        // The placeholder is set first so a recycled row never shows the previous item's image
        // while loading.
        view.setImageResource(this.viewFinder.getDrawableId(this.activity, "jzad_30_icon_bigimg"));
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        try {
            this.loadImage(view, url, position);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            this.viewFinder.resetImages(this.activity, this.loadedViews, this.loadedBitmaps, "jzad_30_icon_bigimg");
        }
        return convertView;
    }
}
