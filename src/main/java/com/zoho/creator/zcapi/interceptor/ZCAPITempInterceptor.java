/*
 * Guards API actions with permission checks read from each action's configuration params. An
 * action flagged skipAuthentication, or one without skipFilter set to true, is invoked directly.
 * With skipFilter set, the comma-separated skipFilterpermission value decides access. A blank or
 * absent value rejects the user, "none" lets everyone through, and any other value requires the
 * login user to pass an admin or developer check on the application named by appLinkName. Any
 * failure is stored on the request and forwarded to the API error handler instead of running the
 * action.
 */
package com.zoho.creator.zcapi.interceptor;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.live.exception.app.AppNotAccessibleException;
import com.zoho.creator.live.exception.user.UnconfirmedUserException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class ZCAPITempInterceptor  implements Interceptor{

    @Override
    public void destroy() {
    }

    @Override
    public void init() {
    }

    @Override
    public String intercept(ActionInvocation invocation) throws Exception {
        ActionConfig actionConfig = invocation.getProxy().getConfig();
        // An absent param means false, and so does any text other than "true" in any letter case.
        boolean skipAuthentication = actionConfig.getParams().get("skipAuthentication") != null ? Boolean.parseBoolean((String)actionConfig.getParams().get("skipAuthentication")) : false;
        if (skipAuthentication) {
            return invocation.invoke();
        }
        Map parameters = actionConfig.getParams();
        boolean skipFilter = actionConfig.getParams().get("skipFilter") != null ? Boolean.parseBoolean((String)actionConfig.getParams().get("skipFilter")) : false;
        if(skipFilter) {
        	HttpServletRequest request = ServletActionContext.getRequest();
        	HttpServletResponse response = ServletActionContext.getResponse();
        try{        	
	        	String appLinkName = parameters.containsKey("appLinkName")?
	        			(parameters.get("appLinkName")).toString():"";
	             
	             String skipFilterpermission = parameters.containsKey("skipFilterpermission")?
	             		(parameters.get("skipFilterpermission")).toString():"";
	             String[] permArr;
	             boolean isPermitted = false;
	             BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
	             // Compares against the empty default, so an absent or empty permission param
	             // throws here for the sharer in the base context.
	             if("".equalsIgnoreCase(skipFilterpermission)){
	             	throw new UnconfirmedUserException(baseContext.getSharedBy());
	             }else if(!"none".equals(skipFilterpermission)) {
	             com.zoho.creator.metaobject.MetaManagerBean metaManagerBeanImpl = MetaManagerBeanImpl.getInstance();
	            
	             ZCApplication zcApplication = metaManagerBeanImpl.getApplication(appLinkName);
                 // Items are not trimmed, so "admin, developer" yields " developer", which matches
                 // no role and is ignored.
                 permArr = skipFilterpermission.split(",");
	             // A non-numeric login zuid throws NumberFormatException, and the catch below
	             // turns it into an error response.
	             long loginUserZUID = Long.parseLong(baseContext.getLoginUserZuid());

                 Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZUID);

	             // When the application has edit access enabled and the login zuid equals the
	             // constant -104, access is granted without any role check.
	             if(zcApplication.getResource().isEditAccessEnabled() && loginUserZUID == -104L) {
                     isPermitted = true;
                 }else {
                     // Boolean.parseBoolean gives false for a null or non-"true" value, so
                     // applications without this property use the second branch.
                     boolean isnewPermissionModel = Boolean.parseBoolean(zcApplication.getApplicationPropertyValue(520));
                     if(isnewPermissionModel) {
                         ZCAppResource appResource = zcApplication.getResource();
                         AppUserHelper appuserhelper =  AppUserHelperImpl.getInstance();
                         // Roles are tried in list order until one grants access. For
                         // "developer,admin", the developer check runs first, and admin runs only
                         // if that fails. Unknown entries are skipped.
                         for (String perm : permArr) {
                             if(perm.equals("admin")){
                                 boolean  isUser = appuserhelper.isAppOwner_AppAdmin_Administrator(appResource.getApplicationId(),userId);
                                 isPermitted = isUser;
                             }
                             else if(perm.equals("developer")){
                                 boolean  isUser = appuserhelper.isDeveloper_AppAdmin(appResource.getApplicationId(),userId);
                                 isPermitted = isUser;
                             }
                             if(isPermitted) {
                                 break;
                             }
                         }
                     }else {
                         ZohoCreatorBean zcbean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",baseContext.getSharedBy());
                         // The labelled break leaves the whole loop on the first granted role; a
                         // plain break only ends the switch case and moves on to the next entry.
                         loop:for (String perm : permArr) {
                             switch(perm) {
                                 case "admin":
                                    if(AppUserHelperImpl.getInstance().isAppOwner_AppAdmin_Administrator(zcApplication.getApplicationId(), userId)){
                                    	isPermitted = true;
                                    	break loop;
                                    }
                                    break;
                                 case "developer":
                                     if(AppUserHelperImpl.getInstance().isDeveloper_AppAdmin(zcApplication.getApplicationId(), userId)){
                                     	isPermitted = true;
                                     	break loop;
                                     }
                                     break;
                             }
                         }
                     }
                 }

	             if(!isPermitted) {	            	 
	             throw new AppNotAccessibleException(appLinkName, baseContext.getSharedByDisp(), baseContext.getLoginUserName());
	             } 
	            
	             }
            } catch (Exception e) {
               // Stores the exception under this class's name for the error handler. Returning
               // null ends the chain without invoking the action.
               request.setAttribute(this.getClass().getName(), e);
               request.getRequestDispatcher("/APIErrorHandler").forward(request,
                response);
               return null;
              }
        }
        // Reached when skipFilter is off, when the permission is "none", or after a check has
        // passed.
        return invocation.invoke();
    }
}
