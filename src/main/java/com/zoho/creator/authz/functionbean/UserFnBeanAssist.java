/*
 * Entry point whose static getInstance delegates to UserFnBeanAssistImpl, then hands out the
 * organization user bean or one app's user bean.
 */
package com.zoho.creator.authz.functionbean;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.functionbean.UserFnBeanAssistImpl;

public interface UserFnBeanAssist {
    static UserFnBeanAssist getInstance() {
        return UserFnBeanAssistImpl.getInstance();
    }

    OrgUserFnBean getOrgUserFnBean() throws UserException;

    AppUserFnBean getAppUserFnBean(Long appId) throws UserException;
}
