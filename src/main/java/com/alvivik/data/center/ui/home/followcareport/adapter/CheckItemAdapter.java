/*
 * Binds each row of an editable check-item list to a CheckItemBean taken from dataList by
 * position. The row shows three picker-chosen labels and a free-text value. Taps on the picker
 * rows and the delete button are registered as item-child clicks. The confirm button sends the
 * row's currently displayed texts to an optional ConfirmClicklistener. A confirmed bean locks the
 * value field and hides the action buttons; an unconfirmed or null bean leaves them usable.
 */
package com.alvivik.data.center.ui.home.followcareport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvivik.baselib.base.BaseAdapter;
import com.alvivik.baselib.ui.view.NoInterceptEventEditText;
import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.home.followcareport.bean.CheckItemBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class CheckItemAdapter extends com.alvivik.baselib.base.BaseAdapter<CheckItemBean> {

    /**
     * Optional callback for the confirm button, set through setConfrimClickListener. While it is
     * null, confirm taps do nothing.
     */
    private ConfirmClicklistener confrimClickListener;
    public CheckItemAdapter(Context context, List list) {
        super(context, list);
    }

    public void setConfrimClickListener(ConfirmClicklistener confrimClickListener) {
        this.confrimClickListener = confrimClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, final int position) {

        holder.setOnClickListener(R.id.lin_check_type,new SuperBaseAdapter.OnItemChildClickListener());
        holder.setOnClickListener(R.id.lin_check_pro,new SuperBaseAdapter.OnItemChildClickListener());
        holder.setOnClickListener(R.id.lin_check_env,new SuperBaseAdapter.OnItemChildClickListener());
        holder.setOnClickListener(R.id.lin_check_value,new SuperBaseAdapter.OnItemChildClickListener());
        holder.setOnClickListener(R.id.btn_check_delete,new SuperBaseAdapter.OnItemChildClickListener());

        TextView text_check_confirm = holder.getView(R.id.btn_check_confirm);
        LinearLayout actionLayout = holder.getView(R.id.lin_cz_layout);

        NoInterceptEventEditText check_type = holder.getView(R.id.edit_check_type);
        NoInterceptEventEditText check_pro = holder.getView(R.id.edit_check_pro);
        NoInterceptEventEditText check_env = holder.getView(R.id.edit_check_env);
        NoInterceptEventEditText check_value = holder.getView(R.id.edit_check_value);

        // The bean is read from dataList by position rather than from the item argument, so the
        // list the adapter holds is the source of truth for every row.
        CheckItemBean checkItemBean = dataList.get(position);

        if (checkItemBean != null){
            // Each label defaults to an empty string, so a null type, product or environment
            // object still clears the field rather than leaving the previous row's text.
            String type_name = "";
            String pro_name = "";
            String env_name = "";
            if (checkItemBean.getCheckType() != null){
                type_name = checkItemBean.getCheckType().getPickerViewText();
            }
            if (checkItemBean.getCheckPname() != null){
                pro_name = checkItemBean.getCheckPname().getPickerViewText();
            }

            if (checkItemBean.getCheckEnv() != null){
                env_name = checkItemBean.getCheckEnv().getPickerViewText();
            }

            check_type.setText(type_name);
            check_pro.setText(pro_name);
            check_env.setText(env_name);
            check_value.setText(checkItemBean.getCheckValue());

            // Places the cursor after the last character; for a value "12.5" the selection becomes
            // 4. It is skipped for a null or empty value.
            if (!TextUtils.isEmpty(checkItemBean.getCheckValue())){
                check_value.setSelection(checkItemBean.getCheckValue().length());
            }

            // Both branches set the same three properties, so a reused row view never keeps the
            // locked or unlocked state of the row it showed before.
            if (checkItemBean.isConfirm()){
                check_value.setInterceptEvent(false);
                check_value.setEnabled(false);
                actionLayout.setVisibility(View.GONE);

            }else {
                check_value.setInterceptEvent(true);
                check_value.setEnabled(true);
                actionLayout.setVisibility(View.VISIBLE);
            }
        }else {
            check_value.setInterceptEvent(true);
            check_value.setEnabled(true);
            check_type.setText("");
            check_pro.setText("");
            check_env.setText("");
            check_value.setText("");
            actionLayout.setVisibility(View.VISIBLE);

        }


        // A fresh listener is attached on every bind, so the captured position and fields always
        // belong to the row now shown.
        text_check_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confrimClickListener != null){
                    // Reads the texts from the fields at tap time rather than from the bean, so an
                    // edited but unsaved value is what reaches the listener.
                    confrimClickListener.confirmClick(position,v,
                            check_type.getText().toString(),
                            check_pro.getText().toString(),
                            check_env.getText().toString(),
                            check_value.getText().toString());
                }
            }
        });


    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        return R.layout.layout_item_check;
    }

    /**
     * Receives a confirm tap with the row position, the tapped view and the four field texts in
     * display order: type, product, environment and value.
     */
    public interface ConfirmClicklistener{
        public void confirmClick(int position, View view,String type_name, String pro_name, String env_name, String check_value);
    }
}
