/*
 * Binds a photo grid in which each ImageBean is either a picture or the add button, and forwards
 * taps to a single OnClickItemListener. onBindViewHolder picks the button or the photo
 * presentation from isShowPic, and getItemCount caps the visible rows at maxCount. The listener
 * has to be set before any row is tapped, because the click handlers call it directly.
 */
package com.alvivik.data.center.media.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivik.data.center.R;
import com.alvivik.data.center.media.bean.ImageBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 可添加、删除的图片列表。列表最后一项为添加按钮（showPic 为 true），
 * 照片数达到 maxCount 时不再显示添加按钮。
 */
public class AddImgAdapter extends RecyclerView.Adapter<AddImgAdapter.ImgViewHolder> {

    private Context mContext;
    private List<ImageBean> dataList;
    //最多显示的照片数
    private int maxCount;
    private OnClickItemListener onClickItemListener;

    public AddImgAdapter(Context context, List<ImageBean> list, int maxCount) {
        this.mContext = context;
        this.dataList = list;
        this.maxCount = maxCount;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_add_img, parent, false);
        return new ImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImgViewHolder holder, final int position) {
        ImageBean imageBean = dataList.get(position);
        if (imageBean.isShowPic()) {
            //添加按钮
            holder.imgPicture.setImageDrawable(null);
            holder.tvAdd.setVisibility(View.VISIBLE);
            holder.imgDelete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickItemListener.onClickAddPicture();
                }
            });
        } else {
            holder.tvAdd.setVisibility(View.GONE);
            holder.imgDelete.setVisibility(View.VISIBLE);
            // Glide loads the URL asynchronously into the recycled ImageView.
            Glide.with(mContext).load(imageBean.getImgUrl()).into(holder.imgPicture);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the index captured at bind time; after items are removed the
                    // list must be rebound, or later taps report old indices.
                    onClickItemListener.onClickPicture(position);
                }
            });
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete tap reports the same bind-time index; the listener removes the
                    // item and refreshes the adapter.
                    onClickItemListener.onDeletePicture(position);
                }
            });
        }
    }

    /**
     * With maxCount 3, two photos plus the add button (size 3) all show. Three photos plus the
     * button (size 4) show only the photos, because the trailing button is cut off.
     */
    @Override
    public int getItemCount() {
        // 添加按钮在最后，照片数达到上限时不显示
        return Math.min(dataList.size(), maxCount);
    }

    static class ImgViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPicture;
        ImageView imgDelete;
        TextView tvAdd;

        ImgViewHolder(View itemView) {
            super(itemView);
            imgPicture = itemView.findViewById(R.id.img_picture);
            imgDelete = itemView.findViewById(R.id.img_delete);
            tvAdd = itemView.findViewById(R.id.tv_add);
        }
    }

    /**
     * Positions passed to these callbacks are indexes into the list given to the constructor.
     */
    public interface OnClickItemListener {
        /**
         * 点击照片，position 为照片下标
         */
        void onClickPicture(int position);

        /**
         * 点击添加按钮
         */
        void onClickAddPicture();

        /**
         * 点击照片的删除按钮
         */
        void onDeletePicture(int position);
    }
}
