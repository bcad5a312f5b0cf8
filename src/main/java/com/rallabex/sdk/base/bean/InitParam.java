/*
 * Holds the values the SDK receives at startup: an update check (flag, version number, download
 * link, notice), customer-service contacts, a set of web page links, and int flags for showing
 * parts of the UI. Every field is public and also has a plain getter and setter that neither
 * validates nor converts, so reading or writing either way has the same effect. Nothing here is
 * computed; the class only carries data.
 */
package com.rallabex.sdk.base.bean;

/**
 * Field names keep their underscores, and the accessors copy them verbatim, as in getUpdate_url
 * and setHide_ltd.
 */
public class InitParam {
    /**
     * Being an int, this flag and the other int fields read 0 until set; the class gives no
     * meaning to any particular value.
     */
    public int update; // 是否有需要更新的版本

    public int ysdk_can_switch_login;

    /**
     * Defaults to 0 when unset, and nothing in this class ties it to the update flag.
     */
    public int update_version;  // 有需要更新时的版本号

    public String update_url;   // 有需要更新时的下载地址

    public String update_notice; // 有需要更新时的提示语

    /**
     * The String fields are null until set; the class never turns null into an empty string, so
     * readers must handle both.
     */
    public String recommend_game_url; // 游戏推广H5链接，为空不显示

    public String tel; // 客服电话

    public String qq; // 客服qq

    public String platform_service_qq;  // 平台客服qq

    public String gift_url; // 礼包web页

    public String activity_url; // 活动web页

    public String bbs_url; // bbs web页

    public String service_center_url; // 客服中心

    public String agreement_url; // 游戏协议

    public String message_center_url; //消息中心

    public String last_message_url; //最新消息

    public String h5_center_url; //平台中心

    /**
     * hide_ltd and show_win have no range check; whatever int the setter receives is stored as is.
     */
    public int hide_ltd; //是否隐藏联系我们和关于我们

    public int show_win; //是否显示更多功能入口

    /**
     * The accessors are declared in a different order from the fields; each one only reads or
     * writes its own field.
     */
    public String getH5_center_url() {
        return h5_center_url;
    }

    public void setH5_center_url(String h5_center_url) {
        this.h5_center_url = h5_center_url;
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public int getUpdate_version() {
        return update_version;
    }

    public void setUpdate_version(int update_version) {
        this.update_version = update_version;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public String getUpdate_notice() {
        return update_notice;
    }

    public void setUpdate_notice(String update_notice) {
        this.update_notice = update_notice;
    }

    public String getRecommend_game_url() {
        return recommend_game_url;
    }

    public void setRecommend_game_url(String recommend_game_url) {
        this.recommend_game_url = recommend_game_url;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getPlatform_service_qq() {
        return platform_service_qq;
    }

    public void setPlatform_service_qq(String platform_service_qq) {
        this.platform_service_qq = platform_service_qq;
    }

    public String getGift_url() {
        return gift_url;
    }

    public void setGift_url(String gift_url) {
        this.gift_url = gift_url;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public String getBbs_url() {
        return bbs_url;
    }

    public void setBbs_url(String bbs_url) {
        this.bbs_url = bbs_url;
    }

    public String getService_center_url() {
        return service_center_url;
    }

    public void setService_center_url(String service_center_url) {
        this.service_center_url = service_center_url;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }

    public String getMessage_center_url() {
        return message_center_url;
    }

    public void setMessage_center_url(String message_center_url) {
        this.message_center_url = message_center_url;
    }

    public String getLast_message_url() {
        return last_message_url;
    }

    public void setLast_message_url(String last_message_url) {
        this.last_message_url = last_message_url;
    }

    public int getHide_ltd() {
        return hide_ltd;
    }

    public void setHide_ltd(int hide_ltd) {
        this.hide_ltd = hide_ltd;
    }

    public int getShow_win() {
        return show_win;
    }

    public void setShow_win(int show_win) {
        this.show_win = show_win;
    }

    public int getYsdk_can_switch_login() {
        return ysdk_can_switch_login;
    }

    public void setYsdk_can_switch_login(int ysdk_can_switch_login) {
        this.ysdk_can_switch_login = ysdk_can_switch_login;
    }

}
