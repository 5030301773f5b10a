/*
 * Reads the current project back from BaseInfoSP storage.
 */
package com.alvivik.data.center.util;

import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.data.center.SjzxApplication;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.bean.ProjectBean;

/**
 * 读取本地保存的信息
 */
public class SaveInfoUtil {

    /**
     * 当前选择的项目，未保存时返回null
     */
    public static ProjectBean getSProject() {
        Object object = BaseInfoSP.getInstance().getValueByKey(SjzxApplication.getContext(), SjzxConstants.SP_PROJECT_INFO);
        // A stored value that is not a ProjectBean gives null instead of a cast failure. This
        // includes the empty string returned for a missing key.
        return object instanceof ProjectBean ? (ProjectBean) object : null;
    }
}
