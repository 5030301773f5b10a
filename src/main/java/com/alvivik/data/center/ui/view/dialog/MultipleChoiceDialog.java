/*
 * Keeps its own list of BaseMultChoiceBean and shows it in a bottom dialog where one tap selects a
 * single entry and closes the dialog. create must run before showDialog, since showDialog does
 * nothing while mDialog is null. create builds the dialog only once. notifyDataSetChanged replaces
 * the list contents, and neednotifyDataSetChanged clears every selection. Both redraw through the
 * adapter, which holds the same list object. A tap is reported to the
 * OptionLayout.MultipleChoiceListener as a list index.
 */
package com.alvivik.data.center.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseMultChoiceBean;
import com.alvivik.data.center.ui.view.OptionLayout;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MultipleChoiceDialog {
    private MultipleChoiceAdapter singleAdapter;
    /**
     * One list object for the dialog's whole life, held by the adapter too. Its contents are
     * changed in place and the field is never reassigned.
     */
    private List<BaseMultChoiceBean> list = new ArrayList<>();
    private Dialog mDialog;
    private OptionLayout.MultipleChoiceListener onMultipleListener;

    /**
     * A second call, even with another context, keeps the first dialog and its adapter.
     */
    public void create(Context context) {
        if (mDialog == null) {
            View view = View.inflate(context, R.layout.layout_multi_select, null);
            mDialog = new Dialog(context, R.style.custom_dialog2);
            if (view != null) {
                mDialog.setCancelable(true);
                mDialog.setContentView(view);
                Window window = mDialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.picker_view_slide_anim);
                    window.setGravity(Gravity.BOTTOM);
                }
                SuperRecyclerView recycleView = view.findViewById(R.id.multiple_srecycleview);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recycleView.setLayoutManager(linearLayoutManager);
                singleAdapter = new MultipleChoiceAdapter(context, list);
                recycleView.setAdapter(singleAdapter);
                recycleView.setRefreshEnabled(false);
                recycleView.setLoadMoreEnabled(false);
                singleAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tap position is one ahead of the index: position 1 marks index 0
                        // selected and clears the rest, and the listener receives position - 1
                        // (here 0).
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                if (i == (position - 1)) {
                                    list.get(i).setSelected(true);
                                } else {
                                    list.get(i).setSelected(false);
                                }
                            }
                        }
                        // Flags and rows are updated before the dialog closes and the listener
                        // runs, so the list is current inside the callback.
                        singleAdapter.notifyDataSetChanged();
                        mDialog.dismiss();
                        if (onMultipleListener != null) {
                            // The tapped row view is passed along with the index.
                            onMultipleListener.onSingleSelect(position - 1, view);
                        }
                    }
                });
                TextView tv_dialog_cancle = view.findViewById(R.id.tv_dialog_cancle);
                tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the dialog without changing selection or calling the
                        // listener.
                        mDialog.dismiss();
                    }
                });
            }
        }
    }

    public OptionLayout.MultipleChoiceListener getOnMultipleListener() {
        return onMultipleListener;
    }

    //设置点击监听回调结果
    public void setMultipleChoiceListener(OptionLayout.MultipleChoiceListener onMultipleListener) {
        this.onMultipleListener = onMultipleListener;
    }

    public boolean isEmptyList() {
        // The list is never null in this class, so in practice this is true only when it has no
        // items.
        return list == null || list.isEmpty();
    }

    /**
     * Copies the items of rolelist in, but the beans themselves are shared, so later selection
     * changes alter the caller's objects. A null rolelist makes addAll throw NullPointerException.
     * Before create only the list changes, and the adapter built later reads it.
     */
    public void notifyDataSetChanged(List<BaseMultChoiceBean> rolelist) {
        list.clear();
        this.list.addAll(rolelist);
        if (singleAdapter != null) {
            singleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing until create has run, or while the dialog is already visible.
     */
    public void showDialog() {
        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /**
     * Clears the selection flag on every bean and redraws; on an empty list it does nothing.
     */
    public void neednotifyDataSetChanged() {
        if (!isEmptyList()) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelected(false);
            }
            if (singleAdapter != null) {
                singleAdapter.notifyDataSetChanged();
            }
        }
    }
}
