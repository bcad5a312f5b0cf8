/*
 * Chooses which mipmap resource id to show for the login logo and for the two floating-window
 * icons. The company artwork is used only when the init parameters are loaded and their hide_ltd
 * value is 0; otherwise the default artwork is used.
 */
package com.rallabex.sdk.base.utils;

import com.rallabex.sdk.base.impl.InitImpl;
import com.rallabex.sdk.ui.ResourceId;

/**
 * 是否显示自家公司信息
 * 0 显示公司信息，1不显示公司信息
 */
public class ShowCompanyInfoUtils {

    /**
     * Null init parameters count as hidden, so any call made before initialization returns the
     * default images.
     */
    private static boolean isShowCompanyMsg(){
       return InitImpl.getInstance().getInitParam()!=null && InitImpl.getInstance().getInitParam().getHide_ltd()==0;
    }

    /**
     * 获取登录界面logo 图片的id
     * @return
     */
    public static int getSdkLogoId(){
        if(isShowCompanyMsg()){
            return ResourceUtil.getResMipmap(ResourceId.MIP_LOGO_INFO);
        }
        return ResourceUtil.getResMipmap(ResourceId.MIP_LOGO_INFO_DEFAULT);
    }

    /**
     * 获取公司悬浮框左边logo的图片id
     * @return
     */
    public static int getFloatLeftIcon(){
        if(isShowCompanyMsg()){
            return ResourceUtil.getResMipmap(ResourceId.MIP_FLOAT_LOGO_LEFT_COMPANY);
        }
        return ResourceUtil.getResMipmap(ResourceId.MIP_FLOAT_LOGO_LEFT_DEFAULT);
    }

    /**
     * 获取公司右边logo的图片id
     * @return
     */
    public static int getFloatRightIcon(){
        if(isShowCompanyMsg()){
            return ResourceUtil.getResMipmap(ResourceId.MIP_FLOAT_LOGO_RIGHT_COMPANY);
        }
        return ResourceUtil.getResMipmap(ResourceId.MIP_FLOAT_LOGO_RIGHT_DEFAULT);
    }
}
