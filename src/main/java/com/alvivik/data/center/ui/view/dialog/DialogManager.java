/*
 * Shows a bottom dialog listing ProjectBean entries, marks the tapped entry as the only selected
 * one and reports the tap. The constructor builds the whole dialog. The adapter receives the
 * caller's own list, so later edits to it appear after notifyDataSetChanged. showDialog displays
 * the dialog. A listener set through setOnDialogItemClickListener receives each pick.
 */
package com.alvivik.data.center.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseMultChoiceBean;
import com.alvivik.data.center.ui.home.adapter.ProjectAdapter;
import com.alvivik.data.center.ui.home.bean.ProjectBean;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.List;

public class DialogManager {
    private Dialog dialog;
    private Context context;
    private ProjectAdapter adapter;
    private SuperRecyclerView recyclerView;
    /**
     * This is the list object the caller passed in, and selection flags are written straight onto
     * its beans.
     */
    private List<ProjectBean> projectBeanList;

    public DialogManager(Context context, List<ProjectBean> projectBeanList) {
        this.context = context;
        this.projectBeanList = projectBeanList;
        initDialog();
    }

    private void initDialog() {
        // Always null here, because initDialog runs only from the constructor; each manager
        // therefore gets a new dialog.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.custom_dialog2);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_multi_select, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = view.findViewById(R.id.multiple_srecycleview);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ProjectAdapter(context, projectBeanList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_view_slide_anim);
            window.setGravity(Gravity.BOTTOM);
        }
        adapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is one ahead of the list index: position 3 selects index 2
                // and clears every other bean. The listener receives the raw position, not the
                // index.
                dialog.dismiss();
                for (int i = 0; i < projectBeanList.size(); i++) {
                    BaseMultChoiceBean bean = projectBeanList.get(i);
                    if (i == position - 1) {
                        bean.setSelected(true);
                    } else {
                        bean.setSelected(false);
                    }
                }
                // Redraws the rows so the new selection shows before the listener is called.
                adapter.notifyDataSetChanged();
                if (onDialogItemClickListener != null) {
                    onDialogItemClickListener.onItemClick(position);
                }
            }
        });
        TextView tv_dialog_cancle = view.findViewById(R.id.tv_dialog_cancle);
        tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without touching selection flags or calling the
                // listener.
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
    }

    /**
     * Redraws, then scrolls to the last selected index. With no selection it scrolls to 0, and an
     * empty list skips scrolling. For example, beans 1 and 4 selected scrolls to 4. This index is
     * not shifted by one the way the click handler's is.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (projectBeanList.size() > 0) {
                int position = 0;
                for (int i = 0; i < projectBeanList.size(); i++) {
                    if (projectBeanList.get(i).isSelected()) {
                        position = i;
                    }
                }
                recyclerView.smoothScrollToPosition(position);
            }
        }
    }

    /**
     * Shows the dialog only when it is hidden; repeated calls while visible do nothing.
     */
    public void showDialog() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public interface OnDialogItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Read at click time, so it may be set before or after showDialog; while it is null, taps only
     * update the selection.
     */
    private OnDialogItemClickListener onDialogItemClickListener;

    public void setOnDialogItemClickListener(OnDialogItemClickListener onDialogItemClickListener) {
        this.onDialogItemClickListener = onDialogItemClickListener;
    }
}
