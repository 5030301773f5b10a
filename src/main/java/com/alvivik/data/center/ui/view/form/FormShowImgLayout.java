/*
 * Shows a read-only form row with an optional title above a grid of images, where tapping one
 * opens PicturePreviewActivity. Construction reads the XML attributes, inflates the row, and
 * builds a grid with rowImgCount columns backed by ShowImgAdapter over one list.
 * notifyShowImgDataSetChanged replaces that list's contents in place. The click handler reads the
 * same list at tap time, so the preview matches the data last set.
 */
package com.alvivik.data.center.ui.view.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvivik.baselib.picture.PicturePreviewActivity;
import com.alvivik.baselib.util.AppUtil;
import com.alvivik.baselib.util.DisplayUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.media.adapter.ShowImgAdapter;
import com.alvivik.data.center.media.bean.ImageBean;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示图片的，只有标题
 */
public class FormShowImgLayout extends LinearLayout {


    private SuperRecyclerView recyclerView;
    //存放照片的集合，
    private List<ImageBean> imageBeanList = new ArrayList<>();
    private ShowImgAdapter showImgAdapter;
    private RelativeLayout relativeLayout;
    private TextView tvItemName;
    //项目的名称
    private String strItemName;
    /**
     * Read from the show_bottom_line attribute, default true; when false the title is hidden.
     */
    private boolean isShowItemTitle;
    //显示图片的行数
    private int rowImg;
    /**
     * Width in pixels: the img_item_width dimension, or 75 dp converted by DisplayUtil.dpTopx.
     */
    private int imageWidth;
    /**
     * Grid columns: 5 unless img_row_count overrides it, with this field's value used as the
     * default.
     */
    private int rowImgCount = 5;

    private int background_color;

    //显示照片View
    private View contentView;


    public FormShowImgLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public FormShowImgLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public FormShowImgLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(final Context context, AttributeSet attrs) {
        initAttribute(context, attrs);
        contentView = LayoutInflater.from(context).inflate(R.layout.form_item_show_img_type, null, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutParams);
        tvItemName = contentView.findViewById(R.id.tv_item_name);
        recyclerView = contentView.findViewById(R.id.recyclerview);
        relativeLayout = contentView.findViewById(R.id.rel_setbackground);
        //这个地方可以进行传递一个列数，来进行展示
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, rowImgCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The third argument is rows times columns, e.g. rowImg 2 and rowImgCount 5 pass 10; with
        // the default rowImg of 0 it passes 0.
        showImgAdapter = new ShowImgAdapter(context, imageBeanList, rowImg * rowImgCount, imageWidth);
        recyclerView.setAdapter(showImgAdapter);
        //点击图片可以预览
        showImgAdapter.setOnClickItemListener(new ShowImgAdapter.OnClickItemListener() {
            @Override
            public void onClickPicture(int position) {
                //跳转预览界面
                List<String> photoDataList = new ArrayList<>();
                // URLs are gathered from every bean in list order, so position indexes the same
                // image in the preview list.
                for (int i = 0; i < imageBeanList.size(); i++) {
                    photoDataList.add(imageBeanList.get(i).getImgUrl());
                }
                PicturePreviewActivity.actionStart(context, photoDataList, position);
            }
        });
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(false);

        if (!AppUtil.isEmpty(strItemName)) {
            tvItemName.setText(strItemName);
        }
        // Unlike the name text, visibility is set in both cases, so a hidden title stays hidden
        // even when a name is given.
        tvItemName.setVisibility(isShowItemTitle ? View.VISIBLE : View.GONE);
        relativeLayout.setBackgroundColor(background_color);
    }


    /**
     * 设置显示的图片数据
     */
    public void notifyShowImgDataSetChanged(List<ImageBean> data) {
        // Data must not be null, since addAll throws NullPointerException on it. The list object
        // given to the adapter is kept, and only its contents are swapped.
        imageBeanList.clear();
        imageBeanList.addAll(data);
        showImgAdapter.notifyDataSetChanged();
    }


    private void initAttribute(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FormShowImgLayout, 0, 0);
        if (typedArray == null) {
            return;
        }
        try {
            strItemName = typedArray.getString(R.styleable.FormShowImgLayout_item_show_img_title);
            isShowItemTitle = typedArray.getBoolean(R.styleable.FormShowImgLayout_show_bottom_line, true);
            // Falls back to main_back_color when background_color is absent.
            background_color = typedArray.getColor(R.styleable.FormShowImgLayout_background_color, getResources().getColor(R.color.main_back_color));
            rowImgCount = typedArray.getInteger(R.styleable.FormShowImgLayout_img_row_count, rowImgCount);
            rowImg = typedArray.getInteger(R.styleable.FormShowImgLayout_img_row, 0);
            imageWidth = (int) typedArray.getDimension(R.styleable.FormShowImgLayout_img_item_width, DisplayUtil.dpTopx(75.0F));
        } finally {
            typedArray.recycle();
        }
    }

}
