/*
 * Shows images full screen in a swipeable pager. A caller starts it with actionStart, passing a
 * serializable list of image strings and a start index. init reads both extras back and attaches a
 * pager adapter that builds one zoomable PhotoView per page. Each page picks its Glide load source
 * from the form of its string, and tapping a photo closes the screen with a zoom animation. The
 * image list and start index are fields shared by init, the adapter and notifyDataSetChanged, so
 * the list must be set before the pager first asks for a count.
 */
package com.alvivik.baselib.picture;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TResult;
import com.alvivik.baselib.R;
import com.alvivik.baselib.base.BaseTakePhotoActivity;

import java.io.Serializable;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片预览页面
 */
public class PicturePreviewActivity extends BaseTakePhotoActivity {

    /**
     * Intent extra keys written by actionStart and read back in init, so both sides must keep
     * using these constants.
     */
    public static final String PREVIEW_POSITION = "position";
    public static final String PREVIEW_IMG_URL = "preview_img_url";
    protected ScalePagerAdapter scalePagerAdapter;
    protected HackyViewPager viewpager;
    protected List<String> imgs;
    protected TextView tvUpdate;
    String path;
    int positon;

    @Override
    public boolean isNeedFullScreen() {
        return true;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_picture_preview;
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    public void init() {

        tvUpdate = findViewById(R.id.tv_update);

        viewpager = findViewById(R.id.viewpager);

        // Falls back to page 0 when the caller sent no position.
        positon = getIntent().getIntExtra(PREVIEW_POSITION, 0);
        // The list must be present, because getCount calls size on it as soon as the adapter is
        // attached.
        imgs = (List<String>) getIntent().getSerializableExtra(PREVIEW_IMG_URL);
        scalePagerAdapter = new ScalePagerAdapter();
        viewpager.setAdapter(scalePagerAdapter);
        viewpager.setCurrentItem(positon);
    }

    /**
     * 启动当前页面的入口
     */
    public static void actionStart(Context context, List<String> previewImgUrl, int position) {
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        // The cast means the list passed in must itself implement Serializable (an ArrayList
        // does); any other List throws ClassCastException here.
        intent.putExtra(PREVIEW_IMG_URL, (Serializable) previewImgUrl);
        intent.putExtra(PREVIEW_POSITION, position);
        context.startActivity(intent);
    }

    /**
     * 刷新预览列表数据
     */
    public void notifyDataSetChanged() {
        // Builds a fresh adapter instead of notifying the old one, so every page is rebuilt from
        // imgs and the pager returns to the start index. For example, after swiping from page 1 to
        // page 3, a call here shows page 1 again.
        scalePagerAdapter = new ScalePagerAdapter();
        viewpager.setAdapter(scalePagerAdapter);
        viewpager.setCurrentItem(positon);
    }


    private class ScalePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem always returns the PhotoView it added, so the page object is the
            // view to take out of the container.
            if (object instanceof PhotoView) {
                container.removeView((PhotoView) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            PhotoView photoView = new PhotoView(PicturePreviewActivity.this);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setBackgroundColor(getResources().getColor(R.color.black));
            // The string form selects the source: "http…" or "https…" loads as a URL, "2131"
            // (digits only) loads as an int resource id, and anything else is parsed as a Uri. A
            // digit string past Integer.MAX_VALUE passes the digit check but makes parseInt throw.
            String path = imgs.get(position);
            if (!TextUtils.isEmpty(path)) {
                if (path.startsWith("http")) {
                    Glide.with(PicturePreviewActivity.this).
                            load(path)
                            .placeholder(R.drawable.icon_default)
                            .error(R.drawable.icon_default).into(photoView);
                } else if (TextUtils.isDigitsOnly(path)) {
                    Glide.with(PicturePreviewActivity.this)
                            .load(Integer.parseInt(path))
                            .placeholder(R.drawable.icon_default)
                            .error(R.drawable.icon_default)
                            .into(photoView);
                } else {
                    Glide.with(PicturePreviewActivity.this).load(Uri.parse(path)).placeholder(R.drawable.icon_default)
                            .error(R.drawable.icon_default).into(photoView);
                }
            } else {
                // A null or empty entry still gets a page, showing the default icon.
                Glide.with(PicturePreviewActivity.this)
                        .load(R.drawable.icon_default)
                        .placeholder(R.drawable.icon_default)
                        .error(R.drawable.icon_default)
                        .into(photoView);
            }
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(android.view.View view, float x, float y) {
                    finish();
                    // Runs right after finish so the zoom pair replaces the default exit
                    // animation.
                    overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                }
            });
            container.addView(photoView);
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because each page object is its own view, as returned by instantiateItem.
            return view == object;
        }

    }

    /**
     * The photo-taking callbacks are empty because this screen only shows images and handles no
     * capture result.
     */
    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onInvalidToken() {

    }

    @Override
    protected void afterReloginAction(List<Integer> actionCodes) {

    }
}
