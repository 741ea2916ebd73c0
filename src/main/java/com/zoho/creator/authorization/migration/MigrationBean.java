/*
 * Holds one request's servlet objects and derives application and user context from them on
 * demand, caching each value in a field after its first lookup. setServletRequest must be called
 * before any lazy getter that reads the request, because those getters dereference it directly.
 * Each setter replaces the cached value, so a value set before the first get is returned without
 * reading the request.
 */
package com.zoho.creator.authorization.migration;

import com.zoho.creator.edit.action.EditBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Locale;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MigrationBean extends EditBean {
    protected static final String SUCCESS = "success";
    protected static final String ERROR = "error";
    protected static final String SUPPORT_TEXT = "Zoho Creator Support";
    private HttpServletRequest request;
    protected HttpServletResponse response;
    protected static Logger logger = Logger.getLogger(MigrationBean.class.getName());
    private Long loginUserZuid;
    private Locale requestLocale;
    private String appLinkName;
    private Long appId;
    private String appDisplayName;
    private Long userId;
    private Boolean isPortalUsers;
    /**
     * Fixed at construction; the no-argument constructor makes it false.
     */
    private final Boolean isFromAdminTool;
    private Boolean isGroups;

    public MigrationBean() {
        this.isFromAdminTool = false;
    }

    public MigrationBean(Boolean isFromAdminTool) {
        this.isFromAdminTool = isFromAdminTool;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setPortalUsers(Boolean portalUsers) {
        isPortalUsers = portalUsers;
    }

    public HttpServletRequest getServletRequest() {
        return request;
    }

    public void setServletRequest(HttpServletRequest request) {
        this.request = request;
    }

    public HttpServletResponse getServletResponse() {
        return response;
    }

    public void setServletResponse(HttpServletResponse response) {
        this.response = response;
    }

    /**
     * Read from the request on every call rather than cached; the cast throws ClassCastException
     * if the attribute is not a String.
     */
    public String getSharedBy() {
        return (String) request.getAttribute("sharedBy");
    }

    /**
     * A request attribute wins over the request parameter of the same name. When both are absent
     * the field stays null and the lookup runs again on the next call.
     */
    public String getAppLinkName() {
        if (appLinkName == null) {
            Object attr = request.getAttribute("appLinkName");
            if (attr == null) {
                appLinkName = request.getParameter("appLinkName");
            } else {
                appLinkName = (String) attr;
            }
        }
        return appLinkName;
    }

    /**
     * Looks up the application by link name and caches its id. getAppDisplayName does its own
     * lookup, so asking for both before either is cached fetches the application twice.
     */
    public Long getAppId() throws Exception {
        if (appId == null) {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            setAppId(app.getApplicationId());
        }
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getAppDisplayName() throws Exception {
        if (appDisplayName == null) {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
            setAppDisplayName(app.getApplicationName());
        }
        return appDisplayName;
    }

    public void setAppDisplayName(String appDisplayName) {
        this.appDisplayName = appDisplayName;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * Boolean.parseBoolean returns true only for a case-insensitive "true", so a missing or
     * different parameter value caches false.
     */
    public boolean isPortalUsers() {
        if (isPortalUsers == null) {
            setPortalUsers(Boolean.parseBoolean(request.getParameter("isPortalUsers")));
        }
        return isPortalUsers;
    }

    /**
     * Treats a null passed to the Boolean constructor as false.
     */
    public boolean isFromAdminTool() {
        return isFromAdminTool != null && isFromAdminTool;
    }

    /**
     * Parses the attribute as a decimal Long. A missing or non-numeric attribute throws
     * NumberFormatException, and a non-String attribute fails the cast.
     */
    public Long getLoginUserZuid() {
        if (loginUserZuid == null) {
            setLoginUserZuid(Long.valueOf((String) request.getAttribute("loginUser")));
        }
        return loginUserZuid;
    }

    public void setLoginUserZuid(Long loginUserZuid) {
        this.loginUserZuid = loginUserZuid;
    }

    /**
     * Caches the request's locale; under the servlet API this is the server default when the
     * client sent no Accept-Language header.
     */
    public Locale getRequestLocale() {
        if (requestLocale == null) {
            setRequestLocale(request.getLocale());
        }

        return requestLocale;
    }

    public void setRequestLocale(Locale requestLocale) {
        this.requestLocale = requestLocale;
    }

    /**
     * Same parse rule as isPortalUsers, but returns the boxed cached value.
     */
    public Boolean isGroups() {
        if (isGroups == null) {
            setGroups(Boolean.parseBoolean(request.getParameter("isGroups")));
        }
        return isGroups;
    }

    public void setGroups(Boolean groups) {
        isGroups = groups;
    }
}
