/*
 * Looks up the CustomAppBean by its registered name, with the -RT or -ST suffix and an optional
 * scope id, and casts the result. A lookup failure propagates as Exception, and a bean of another
 * type raises ClassCastException.
 */
package com.zoho.creator.customapps.util;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.customapps.bean.CustomAppBean;

public class CustomAppBeanUtil {
    public static CustomAppBean getCustomAppBean() throws Exception {
        return (CustomAppBean)BeanUtil.lookup("CustomAppBean-RT");
    }

    public static CustomAppBean getCustomAppBean(String scopeId) throws Exception {
        return (CustomAppBean)BeanUtil.lookup("CustomAppBean-RT", scopeId);
    }

    public static CustomAppBean getCustomAppBeanST() throws Exception {
        return (CustomAppBean)BeanUtil.lookup("CustomAppBean-ST");
    }

    public static CustomAppBean getCustomAppBeanST(String scopeId) throws Exception {
        return (CustomAppBean)BeanUtil.lookup("CustomAppBean-ST", scopeId);
    }
}
