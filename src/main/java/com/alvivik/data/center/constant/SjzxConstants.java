package com.alvivik.data.center.constant;

/**
 * 常量
 */
public class SjzxConstants {
    /**
     * 登录用户信息（BaseInfoSP，UserInfoBean）
     */
    public static final String SP_KEY_LOGIN_USER_INFO = "sp_key_login_user_info";
    /**
     * 登录token（BaseInfoSP，TokenBean）
     */
    public static final String SP_KEY_LOGIN_TOKEN_INFO = "sp_key_login_token_info";
    /**
     * 当前选择的项目（BaseInfoSP，ProjectBean）
     */
    public static final String SP_PROJECT_INFO = "sp_project_info";
    /**
     * 是否需要重新登录（SharedPrefsUtil，也作为Intent参数名）
     */
    public static final String IS_RELOGIN = "is_relogin";
    /**
     * 新增随车报告引导页已显示，key 为 用户id + "_" + 此值
     */
    public static final String SP_ADD_FOLLOW_CAR_REPORT = "sp_add_follow_car_report";
    /**
     * 已选择的预警处理人（SharedPrefsUtil，List<ConditionBean> 的JSON）
     */
    public static final String OPTION_DATA_LIST = "option_data_list";
    /**
     * 分页每页条数
     */
    public static final int PAGE_NUM = 10;

    /**
     * 角色：质量管理员（扭转）
     */
    public static final String ROLE_TYPE_ZL_ADMIN = "zl_admin";
    /**
     * 角色：单位管理员（处理）
     */
    public static final String ROLE_TYPE_ADMIN = "admin";
    /**
     * 角色：交通管理员（审批）
     */
    public static final String ROLE_TYPE_JT_ADMIN = "jt_admin";

    /**
     * 当前页面是否接收微信登录返回的code
     */
    public static boolean isCurrentAcceptWXMsg = false;
}
