/*
 * Displays a read-only grid of ImageBean pictures at a fixed square size and reports taps by index
 * to a single OnClickItemListener. On each bind it sizes the image view to imageWidth, then either
 * sets a local resource id or loads the URL string with Glide.
 */
package com.alvivik.data.center.media.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvivik.data.center.R;
import com.alvivik.data.center.media.bean.ImageBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 只显示图片的列表，点击图片回调其下标。
 * 图片地址全为数字时按本地资源 id 显示（如暂无图片）。
 */
public class ShowImgAdapter extends RecyclerView.Adapter<ShowImgAdapter.ImgViewHolder> {

    private Context mContext;
    private List<ImageBean> dataList;
    //最多显示的图片数，小于等于 0 不限制
    private int maxCount;
    //图片宽高（px）
    private int imageWidth;
    private OnClickItemListener onClickItemListener;

    public ShowImgAdapter(Context context, List<ImageBean> list, int maxCount, int imageWidth) {
        this.mContext = context;
        this.dataList = list;
        this.maxCount = maxCount;
        this.imageWidth = imageWidth;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_show_img, parent, false);
        return new ImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImgViewHolder holder, final int position) {
        // Layout params are set on every bind so recycled views keep the square size; imageWidth
        // 200, for example, gives a 200 by 200 px picture.
        ViewGroup.LayoutParams params = holder.imgPicture.getLayoutParams();
        params.width = imageWidth;
        params.height = imageWidth;
        holder.imgPicture.setLayoutParams(params);
        String url = dataList.get(position).getImgUrl();
        // The emptiness check comes first, so only non-empty all-digit strings are parsed as
        // resource ids and null or empty goes to Glide. A digit string beyond the int range makes
        // parseInt throw.
        if (!TextUtils.isEmpty(url) && TextUtils.isDigitsOnly(url)) {
            holder.imgPicture.setImageResource(Integer.parseInt(url));
        } else {
            Glide.with(mContext).load(url).into(holder.imgPicture);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is captured at bind time and refers to the list passed to the
                // constructor.
                onClickItemListener.onClickPicture(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With maxCount 4 and 6 images, 4 rows show; with maxCount 0, all 6 show.
        if (maxCount > 0) {
            return Math.min(dataList.size(), maxCount);
        }
        return dataList.size();
    }

    static class ImgViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPicture;

        ImgViewHolder(View itemView) {
            super(itemView);
            imgPicture = itemView.findViewById(R.id.img_picture);
        }
    }

    public interface OnClickItemListener {
        void onClickPicture(int position);
    }
}
