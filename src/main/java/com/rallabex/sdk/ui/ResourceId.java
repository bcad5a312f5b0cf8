/*
 * Holds the string names that other code passes to ResourceUtil lookups such as getLayoutId,
 * getResId and getResMipmap to find Android resources by name at runtime. The names are grouped by
 * kind: colors, drawables, mipmaps, layouts, view ids, strings, a style and the pay module. Each
 * value must match a resource name that exists in the packaged resources. A few constants hold
 * literal Chinese sentences rather than names, so they are text and not lookup keys.
 */
package com.rallabex.sdk.ui;

public class ResourceId {

    /** 0 基础组件部分*/

    //字体颜色
    public static final String COLOR_BLUE ="wan_color_blue";
    //字体橙色
    public static final String COLOR_ORANGE ="wan_color_origin";


    /** 1 drawable 文件部分*/

    //渐变背景
    public static final String DRAWABLE_SHAPE_CORNERS_GRADIENT ="wan_shape_gradient";
    //灰色背景
    public static final String DRAWABLE_SHAPE_CORNERS_GRAY ="wan_shape_corners_gray";

    /** 2 mipmap 部分*/
    public static final String MIP_ACCOUNT="wan_icon_account";
    /**
     * Resources are found by these strings at runtime, so the compiler does not catch a renamed
     * image file. The mismatch shows up only when that constant is looked up.
     */
    public static final String MIP_DELETE="wan_icon_delete";
    //眼睛
    public static final String MIP_EYES_CLOSE="wan_icon_password_invisible";
    public static final String MIP_EYES_OPEN="wan_icon_password_visible";
    /**
     * ShowCompanyInfoUtils returns the _COMPANY pair for the floating icons when company info is
     * shown and the _DEFAULT pair otherwise, so all four images must exist.
     */
    public static final String MIP_FLOAT_LOGO_LEFT_COMPANY ="wan_logo_left";
    public static final String MIP_FLOAT_LOGO_RIGHT_COMPANY ="wan_logo_right";
    public static final String MIP_FLOAT_LOGO_LEFT_DEFAULT ="wan_logo_normal_left";
    public static final String MIP_FLOAT_LOGO_RIGHT_DEFAULT ="wan_logo_normal_right";
    public static final String MIP_KEY="wan_icon_key";
    public static final String MIP_LOCK="wan_icon_lock";
    public static final String MIP_ARROWS_TOP="wan_icon_arrows_top";
    public static final String MIP_ARROWS_BOTTOM="wan_icon_arrows_bottom";
    public static final String MIP_UNPICK="wan_icon_unpick";
    public static final String MIP_PICK="wan_icon_pick";
    /**
     * ShowCompanyInfoUtils.getSdkLogoId chooses between this login logo pair in the same way.
     */
    public static final String MIP_LOGO_INFO="wan_img_info_logo";
    public static final String MIP_LOGO_INFO_DEFAULT="wan_img_info_logo_default";
    public static final String MIP_PAY_WAY_UNION="wan_pay_icon_ylpay";
    public static final String MIP_PAY_WAY_ALI="wan_pay_icon_alipay";
    public static final String MIP_PAY_WAY_WECHAT="wan_pay_icon_wxpay";
    public static final String MIP_PAY_WAY_QUICK="wan_pay_icon_yhpay";


    /** 3 layoutid部分*/
    //网页弹窗
    public static final String DIALOG_WEB="wan_dialog_web";
    //账号登录
    public static final String FRAGMENT_LOGIN_BY_ACCOUNT="wan_fragment_account_login";
    /**
     * Layout names, used with layout-id lookups.
     */
    public static final String FRAGMENT_AUTO_LOGIN="wan_fragment_auto_login";
    public static final String FRAGMENT_BINDING_PHONE="wan_fragment_phone_binding";
    public static final String ACTIVITY_FRAME="wan_activity_commom";
    /**
     * AccountPopView inflates this layout and expects it to contain a view whose id is
     * LISTVIEW_ACCOUNT.
     */
    public static final String POPWINDOW_ACCOUNT ="wan_view_pop_account";

    /** 4 layoutid 内部基础组件部分*/
    //标题
    public static final String TV_TITLE="wan_tv_title";
    //网页标题
    public static final String WEB_TITLE_LAYOUT="wan_rl_web_title";
    public static final String WEB_TITLE_TEXT ="wan_tv_web_title";
    public static final String WEB_TITLE_IMG_BACK ="wan_img_web_title_back";
    //进度条
    public static final String PRO_WEB_BAR="wan_progress_web_bar";
    //网页内容
    public static final String WEB_CONTENT="wan_web_content";
    //获取验证码按钮
    public static final String BTN_GET_VERIFICATION_CODE="wan_tv_get_verification_code";
    //主题大按钮
    public static final String BTN_RED_BIG="wan_tv_theme_big_btn";
    /**
     * AccountPopView looks up this id inside POPWINDOW_ACCOUNT. If the layout lacks it,
     * findViewById returns null and setting the item click listener throws.
     */
    public static final String LISTVIEW_ACCOUNT ="wan_lv_account_pop";
    /** 5 layoutid 内部拓展组件部分*/
    public static final String IMG_TITLE="wan_img_logo";
    public static final String IMG_EDIT_LEFT="wan_img_edit_left";
    public static final String IMG_EDIT_RIGHT="wan_img_edit_right";
    /**
     * Most STR_ entries from here on are string-resource names, but some hold display text itself,
     * so check the value before choosing how to use it.
     */
    public static final String STR_ACCOUNT_LOGIN="wan_str_login_by_account";
    public static final String STR_PHONE_LOGIN="wan_str_login_by_phone";
    public static final String STR_PHONE_PASSWORD_LOGIN="wan_str_login_by_phone_password";
    public static final String STR_VERIFICATION_CODE_LOGIN="wan_str_login_by_verification_code";
    public static final String EDIT_COMMON="wan_edit_common";
    public static final String STR_HINT_INPUT_ACCOUNT="wan_str_hint_input_account";
    public static final String STR_HINT_INPUT_PHONE_NUMBER="wan_str_hint_input_phone_number";
    public static final String STR_HINT_INPUT_PASSWORD="wan_str_hint_input_password";
    public static final String STR_HINT_INPUT_VERIFICATION_CODE="wan_str_hint_input_verification_code";
    public static final String BTN_COMMON_LEFT="wan_tv_common_btn_left";
    public static final String BTN_COMMON_RIGHT ="wan_tv_common_btn_right";
    public static final String BTN_ACCOUNT_LOGIN_LEFT="wan_tv_account_left_tips";
    public static final String BTN_ACCOUNT_LOGIN_FORGET_PASSWORD="wan_tv_account_forget_password";
    public static final String STR_REGISTER_QUICKLY="wan_str_register_quickly";
    public static final String STR_FORGET_PASSWORD_OR_ACCOUNT="wan_str_forget_password_or_account";
    public static final String STR_ALLOW_CHANGE_PASSWORD_AND_ACCOUNT="wan_str_allow_change_password_and_account";
    public static final String STR_FORGET_PASSWORD="wan_str_forget_password";
    public static final String STR_RESET_PASSWORD="wan_str_password_reset";
    public static final String STR_GET_VERIFICATION_CODE="wan_str_get_verification_code";
    public static final String DIALOG_TIPS="wan_dialog_tips";
    public static final String TV_TIPS_CANCEL="wan_tv_tips_cancel";
    public static final String TV_TIPS_CONTENT="wan_tv_tips_content";
    public static final String TV_TIPS_OK="wan_tv_tips_ok";
    /**
     * This is literal text rather than a resource name. STR_LOGIN_INVALID, STR_INPUT_REAL_ID and
     * STR_SAVE_SCREEN_SHOT_SUCCESS are the same, so use them as text, not as keys for a name
     * lookup.
     */
    public static final String STR_INPUT_REAL_NAME="请输入您的真实姓名";
    public static final String STR_LOGIN_INVALID="登录失效，请重新登录";
    public static final String SMALL_ICON_PHONE="wan_icon_small_phone";
    public static final String STR_INPUT_REAL_ID="请输入您的身份证号";
    public static final String DIALOG_REAL_NAME="wan_dialog_real_name_registration";
    public static final String STR_REAL_NAME_REGISTRATION="wan_str_real_name_registration";
    public static final String STR_BACK_TO_LOGIN="wan_str_return_login";
    public static final String TV_REAL_NAME_CANCEL="wan_tv_real_name_register_cancel";
    public static final String TV_REAL_NAME_CONFIRM="wan_tv_real_name_register_confirm";
    /**
     * Style name for dialogs. Its prefix is wand_ rather than the wan_ used by its neighbours, and
     * it must match the declared style name exactly.
     */
    public static final String STYLES_DIALOG="wand_style_dialog";
    public static final String STR_ENTER_GAME="wan_str_inter_game";
    public static final String IMG_AUTO_LOGIN_AVATAR="wan_img_user_avatar";
    public static final String STR_SAVE_SCREEN_SHOT_SUCCESS="您的帐号信息已截图保存至手机相册！";
    public static final String SMALL_ICON_ACCOUNT="wan_icon_small_account";
    public static final String SMALL_ICON_BACK="wan_icon_small_back";
    public static final String SMALL_ICON_LOCK="wan_icon_small_lock";
    public static final String SMALL_ICON_QQ="wan_icon_small_qq";
    public static final String STR_GET_BACK_PASSWORD="wan_str_password_get_back";
    /** 6 layoutid 内部拓展隐私部分*/
    public static final String IMG_AGREEMENT_ACCEPT="wan_tv_agreement_accept";
    public static final String TV_AGREEMENT="wan_tv_agreement_user";
    public static final String LY_AGREEMENT_VIEW="wan_ly_agreement_common";
    public static final String DIALOG_EXIT="wan_diglog_exit";
    //账号登录结构
    public static final String LY_ACCOUNT_VIEW ="wan_view_account_input";
    public static final String LY_PASSWORD_VIEW ="wan_view_password_input";
    public static final String LY_VERIFICATION_CODE_VIEW ="wan_view_verification_code_input";
    public static final String LY_REAL_NAME_VIEW ="wan_view_name_input";
    public static final String LY_REAL_ID_VIEW ="wan_view_id_input";
    //悬浮窗结构
    public static final String LAYOUT_FLOAT_VIEW="wan_view_float";
    public static final String IMG_FLOAT_VIEW_LEFT ="wan_img_float_logo_bg_left";
    public static final String IMG_FLOAT_VIEW_RIGHT ="wan_img_float_logo_bg_right";

    /**
     * 7 支付模块
     */
    public static final String FRAGMENT_PAY ="wan_fragment_pay";
    /**
     * Pay-module names. The two item-view ids below have no wan_ prefix, unlike most others, so
     * the ids in the XML must use exactly those names.
     */
    public static final String ITEM_PAY_WAY ="wan_item_pay_way";
    //金额
    public static final String TV_PAY_AMOUNT ="wan_tv_pay_amount";
    //商品描述
    public static final String TV_PAY_DESC ="wan_tv_pay_decs";
    //支付列表
    public static final String GV_PAY_WAY ="wan_gv_pay_way";
    //支付方式名称
    public static final String TV_ITEM_PAY_WAY_NAME ="tv_item_pay_way_name";
    //图标
    public static final String IMG_ITEM_PAY_WAY_ICON ="img_item_pay_way_icon";

    public static final String FRAME_COMMON="wan_frame_content";

    /**
     * AccountPopView uses this as the row layout of an ArrayAdapter built from a layout id alone,
     * so the layout's root view must be a TextView.
     */
    public static final String ITEM_POP_ACCOUNT ="wan_item_account";

}
