/*
 * Builds the API base URL from the sjzx.server system property, else BuildConfig's address, plus
 * the project path.
 */
package com.alvivik.data.center.api;

import com.alvivik.data.center.BuildConfig;

/**
 * <p/>
 * 描述：服务器地址管理
 */
public class ServerIP {
    private static final String PROJECT_NAME = "/lqsjzx-api/";

    public static String getBaseUrl() {
        return System.getProperty("sjzx.server", BuildConfig.SERVER_ADDRESS) + PROJECT_NAME;
    }
}
