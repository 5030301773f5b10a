/*
 * Screen listing previously chosen items, read as JSON from shared preferences under
 * OPTION_DATA_LIST, and letting each be removed. Entries whose utype contains "user" go to a
 * second list, shown in a nested RecyclerView placed as the footer of the main list; all other
 * entries fill the main list. Removing an entry deletes it from its display list and, through
 * updateSaveInfo, from saveList, which is written back to preferences and sets the count in the
 * title. The toolbar's confirm button only finishes the activity.
 */
package com.alvivik.data.center.ui.home.warning;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvivik.baselib.base.BaseActivity;
import com.alvivik.baselib.util.SharedPrefsUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.warning.adapter.HasOptionedAdapter;
import com.alvivik.data.center.ui.home.warning.bean.ConditionBean;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HasOptionManActivity extends BaseSjzxSiteActivity {

    @BindView(R.id.recycler_optioned_person)
    SuperRecyclerView superRecyclerView;

    private View footView,rightView;
    private RecyclerView recyclerView;
    private HasOptionedAdapter adapter, userAdapter;

    /**
     * saveList mirrors the stored JSON; conditionBeans and userConsList are its two display
     * partitions.
     */
    private List<ConditionBean> saveList = new ArrayList<>();
    private List<ConditionBean> conditionBeans = new ArrayList<>(),userConsList = new ArrayList<>();
    private BaseActivity.TitleBuilder builder;
    private Gson gson;

    @Override
    public int getLayoutID() {
        return R.layout.activity_has_optioned_deal_man;
    }

    @Override
    public void init() {
        gson = new Gson();
        footView = View.inflate(mContext,R.layout.layout_item_recyclerview,null);
        recyclerView = footView.findViewById(R.id.item_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        superRecyclerView.setLayoutManager(manager);
        superRecyclerView.setRefreshEnabled(false);
        superRecyclerView.setLoadMoreEnabled(false);
        // An empty or missing stored value leaves both lists empty and attaches no adapter, so the
        // list stays blank.
        String dateList = SharedPrefsUtil.getValue(mContext, SjzxConstants.OPTION_DATA_LIST, "");
        if (!TextUtils.isEmpty(dateList)){
            saveList.clear();
            userConsList.clear();
            conditionBeans.clear();
            saveList = gson.fromJson(dateList, new TypeToken<List<ConditionBean>>() {
            }.getType());
            setTitle("已选择"+saveList.size()+"个");
            if (saveList.size() > 0){
                for (int i = 0; i < saveList.size(); i++) {
                    // Each entry's utype must be non-null here. For example, a utype of "user"
                    // goes to userConsList and anything else goes to conditionBeans.
                    if (saveList.get(i).getUtype().contains("user")){
                        userConsList.add(saveList.get(i));
                    }else {
                        conditionBeans.add(saveList.get(i));
                    }
                }
            }

            adapter = new HasOptionedAdapter(mContext,conditionBeans);
            superRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(SuperBaseAdapter recyclerViewAdapter, View view, int position) {
                    if (view.getId() == R.id.text_remove_checked) {
                        if (conditionBeans.size() > 0) {
                            // The click position is reduced by one before it indexes
                            // conditionBeans. updateSaveInfo runs before the removal because it
                            // reads the entry at that index.
                            updateSaveInfo(position-1, conditionBeans);
                            conditionBeans.remove(position-1);
                            recyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            // The footer holds the nested user list, so both partitions scroll together as one
            // page.
            adapter.addFooterView(footView);
            initItemRecycler(recyclerView);
        }
    }

    /**
     * Unlike the main list, the nested list uses its click position directly as the index into
     * userConsList.
     */
    private void initItemRecycler(RecyclerView recycler) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        recycler.setLayoutManager(manager);
        userAdapter = new HasOptionedAdapter(mContext,userConsList);
        recycler.setAdapter(userAdapter);
        userAdapter.notifyDataSetChanged();
        userAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(SuperBaseAdapter recyclerViewAdapter, View view, int position) {
                if (view.getId() == R.id.text_remove_checked) {
                    if (userConsList.size() > 0) {
                        updateSaveInfo(position,userConsList);
                        userConsList.remove(position);
                        userAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void initToolbar() {
        // setTitle relies on builder, so this must run before any setTitle call.
        builder = new BaseActivity.TitleBuilder(mContext);
        setTitle("已选择");
    }

    /**
     * Each call inflates a fresh confirm button and rebuilds the toolbar with the given title.
     */
    private void setTitle(String name){
        rightView = View.inflate(mContext,R.layout.layout_sure_btn,null);
        TextView tv = rightView.findViewById(R.id.text_sure_btn);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.setTitle(name)
                .setShowToolbar(true)
                .setShowBackEnable(false)
                .setShowRightLayout(true)
                .setRightLayoutView(rightView).build();
    }

    /**
     * Finds the entry at position in list, removes the saveList item with the same non-null id,
     * then refreshes the title and stores the JSON. With saveList [a,b,c] and list [b,c], position
     * 0 matches b and removes it, leaving [a,c] and a count of 2.
     */
    private void updateSaveInfo(int position,List<ConditionBean> list){
        for (int i = 0; i < saveList.size(); i++) {
            for (int j = 0; j <list.size() ; j++) {
                if (position == j){
                    if (list.get(j).getId().equals(saveList.get(i).getId())){
                        saveList.remove(i);
                        break;
                    }
                }
            }
        }
        setTitle("已选择"+saveList.size()+"个");
        String dateList = gson.toJson(saveList);
        SharedPrefsUtil.putValue(mContext,SjzxConstants.OPTION_DATA_LIST,dateList);
    }

    @Override
    protected void afterReloginAction(List<Integer> reloginUrls) {

    }
}
