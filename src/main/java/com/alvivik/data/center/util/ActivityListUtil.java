/*
 * Keeps app-wide lists of open activities in a lazily created singleton, so screens can be
 * finished in groups. Activities are held either in a plain list or as ActivityBean entries that
 * carry a position. Only the bean list is finished by the remove and clean methods and counted by
 * getActivityListSize.
 */
package com.alvivik.data.center.util;

import android.app.Activity;

import com.alvivik.data.center.ui.home.warning.bean.ActivityBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityListUtil {
    private static ActivityListUtil instence;
    public ArrayList<Activity> activityList = new ArrayList<Activity>();
    private List<ActivityBean> activityBeans=new ArrayList<ActivityBean>();

    /**
     * Creates the instance on first call and returns the same one after.
     */
    public static ActivityListUtil getInstence() {
        if (instence == null) {
            instence = new ActivityListUtil();
        }

        return instence;
    }


    public void addActivityToList(Activity activity) {
        if (activity != null) {
            activityList.add(activity);
        }
    }

    public void removeActivityFromList(Activity activity) {
        if (activityList != null && activityList.size() > 0) {
            activityList.remove(activity);
        }

    }

    public void addActivityToBeans(ActivityBean activityBean) {
        if (activityBean != null) {
            activityBeans.add(activityBean);
        }
    }

    public void removeToBeans(int position) {
        if (activityBeans != null && activityBeans.size() > 0) {
            Iterator<ActivityBean> iterator = activityBeans.iterator();
            while (iterator.hasNext()) {
                ActivityBean currentActivity = iterator.next();
                // Finishes each entry with a larger position than the one given: with entries at
                // 1, 2 and 3 and position 1, only the entry at 1 is left.
                if (currentActivity.getPosition() > position) {
                    currentActivity.getActivity().finish();
                    iterator.remove();
                }
            }
        }
    }

    public void removeOneToBeans(int fromIndex) {
        if (activityBeans != null && activityBeans.size() > 0) {
            // fromIndex is a list index, not a bean position, and must be below the size or get
            // throws IndexOutOfBoundsException.
            ActivityBean removeActivity=activityBeans.get(fromIndex);
            removeActivity.getActivity().finish();
            activityBeans.remove(fromIndex);
        }
    }


    public void cleanActivityList() {
        if (activityBeans != null && activityBeans.size() > 0) {
            Iterator<ActivityBean> iterator = activityBeans.iterator();
            while (iterator.hasNext()) {
                ActivityBean currentActivity = iterator.next();
                currentActivity.getActivity().finish();
                iterator.remove();
            }
        }
    }

    /**
     * Counts bean entries only; activityList is not included.
     */
    public int getActivityListSize(){
        if(activityBeans != null && activityBeans.size()>0){
            return activityBeans.size();
        }else{
            return 0;
        }
    }



}
