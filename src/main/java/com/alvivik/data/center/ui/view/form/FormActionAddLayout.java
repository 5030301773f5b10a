/*
 * Builds a form row with an optional title above a grid of picture cells for picking photos, up to
 * a set count. Each constructor reads the XML attributes, inflates the row and hands one list to
 * AddImgAdapter. Later calls edit that list in place and notify the adapter. The list always ends
 * with one placeholder bean marked setShowPic(true): construction, adding and clearing each
 * re-append it, and removal refuses its index.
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

import com.alvivik.baselib.util.AppUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.media.adapter.AddImgAdapter;
import com.alvivik.data.center.media.bean.ImageBean;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FormActionAddLayout extends LinearLayout {

    private SuperRecyclerView recyclerView;
    //存放照片的集合，
    private List<ImageBean> imageBeanList = new ArrayList<>();
    private AddImgAdapter addImgAdapter;
    private RelativeLayout layoutContainer;
    private TextView tvItemName;
    //项目的名称
    private String strItemName;
    /**
     * Read from show_bottom_line, default true; when set, the container gets the bottom-line
     * background.
     */
    private boolean isShowBgDivideLine;
    //最多上传的照片数量
    private int picCount;
    /**
     * Span count of the grid, default 4 from the columnCount attribute.
     */
    private int columnCount;
    //添加照片View
    private View contentView;


    public FormActionAddLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public FormActionAddLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public FormActionAddLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Attributes must be read first, because the grid span, the adapter's picture limit
        // (default 9), the title and the divider flag below all use them.
        initAttribute(context, attrs);
        contentView = LayoutInflater.from(context).inflate(R.layout.form_item_action_add_type, null, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutParams);
        tvItemName = contentView.findViewById(R.id.tv_item_name);
        layoutContainer = contentView.findViewById(R.id.layout_container);
        recyclerView = contentView.findViewById(R.id.recyclerview);
        // Seeds the list with the placeholder bean that the other methods keep last.
        ImageBean imageBean = new ImageBean();
        imageBean.setShowPic(true);
        imageBeanList.add(imageBean);
        //这个地方可以进行传递一个列数，来进行展示
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, columnCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(false);
        addImgAdapter = new AddImgAdapter(context, imageBeanList, picCount);
        recyclerView.setAdapter(addImgAdapter);
        if (!AppUtil.isEmpty(strItemName)) {
            tvItemName.setText(strItemName);
            tvItemName.setVisibility(View.VISIBLE);
        } else {
            tvItemName.setVisibility(View.GONE);
        }
        if (isShowBgDivideLine) {
            layoutContainer.setBackground(getResources().getDrawable(R.drawable.edit_text_bottom_bg_shape));
        }
    }

    private void initAttribute(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FormActionAddLayout, 0, 0);
        if (typedArray == null) {
            return;
        }
        try {
            strItemName = typedArray.getString(R.styleable.FormActionAddLayout_item_name);
            isShowBgDivideLine = typedArray.getBoolean(R.styleable.FormActionAddLayout_show_bottom_line, true);
            picCount = typedArray.getInt(R.styleable.FormActionAddLayout_picture_item_count, 9);
            columnCount = typedArray.getInt(R.styleable.FormActionAddLayout_columnCount, 4);
        } finally {
            typedArray.recycle();
        }
    }


    /**
     * 添加图片的时候设置数据
     */
    public void addPictureDataSetChanged(List<ImageBean> data) {
        // Null data leaves the list untouched, and an empty list resets it to the placeholder
        // alone. The size check always passes, since the placeholder is never removed.
        if (imageBeanList.size() > 0 && data != null) {
            //先清空再添加，防止添加照片的时候出现重复，添加按钮始终保留在最后
            imageBeanList.clear();
            ImageBean imageBean = new ImageBean();
            imageBean.setShowPic(true);
            imageBeanList.add(imageBean);
            // Inserting at size - 1 puts the new beans ahead of the placeholder: with [P] and data
            // [a, b], addAll(0, ...) gives [a, b, P].
            imageBeanList.addAll(imageBeanList.size() - 1, data);
            addImgAdapter.notifyDataSetChanged();
        }
    }

    public void removePictureDataSetChanged(int position) {
        // Rejects the last index so the placeholder stays: for [a, b, P] of size 3, only 0 and 1
        // are removed and 2 is ignored.
        if (position < 0 || position >= imageBeanList.size() - 1) {
            return;
        }
        imageBeanList.remove(position);
        addImgAdapter.notifyDataSetChanged();
    }


    public void setOnClickItemListener(AddImgAdapter.OnClickItemListener listener) {
        // Every constructor builds the adapter in initView, so the listener is set whenever the
        // view was constructed.
        if (addImgAdapter != null) {
            addImgAdapter.setOnClickItemListener(listener);
        }
    }

    /**
     * 删除所有图片
     */
    public void removeAllSetChanged() {
        // Same reset as construction: the list is left holding only the placeholder before the
        // adapter redraws.
        imageBeanList.clear();
        ImageBean imageBean = new ImageBean();
        imageBean.setShowPic(true);
        imageBeanList.add(imageBean);
        addImgAdapter.notifyDataSetChanged();
    }

}
