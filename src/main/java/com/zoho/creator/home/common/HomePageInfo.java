/*
 * Holds the per-request state used to build a home page in one mutable object. The constructor
 * seeds the parameter map, locale and domain name from the servlet request. Every other field
 * stays at its default (null or false) until a caller sets it. Callers then read values through
 * the getters, and getParam reads request parameters from whichever map was last supplied.
 */
package com.zoho.creator.home.common;

import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class HomePageInfo {
    /**
     * The user, scope and configuration fields are package-visible, so classes in the same package
     * can read or replace them without the setters.
     */
    LoginUser loginUser;
    ScopeInfo scopeInfo;
    Configurations config;
    private String scopeName;
    private String emailId;
    /**
     * These are boxed Long rather than long, so the user id and scope id read as null until a
     * setter assigns them.
     */
    private Long zuid;
    private Long scopeId;
    private String dataCenter;
    private String domainName;
    private String serviceName;
    private String creatorUrl;
    private Locale locale;
    private String localeLanguage;
    private String useLanguage;
    /**
     * Each boolean flag starts false and only changes through its setter; the constructor sets
     * none of them.
     */
    private boolean isLocalServer;
    private boolean isFromGDrive;
    private boolean isDevSetup;
    private HttpServletRequest request;
    private Map<String, String[]> paramMap;
    private boolean isCreator5;
    private boolean isNoSpaceUser;
    private boolean isMobileResponsive;
    private String context;
    /**
     * The request must not be null, because the constructor calls it at once. The three values
     * read here are copied into fields and are never re-read from the request later.
     */
    public HomePageInfo(HttpServletRequest request){
        this.request = request;
        this.paramMap = request.getParameterMap();
        // A servlet container returns the client's preferred Accept-Language locale, or the server
        // default when that header is absent.
        this.locale = request.getLocale();
        // This is the host name the client addressed, which setDomainName can later overwrite.
        this.domainName = request.getServerName();
    }
    public void setLoginUser(LoginUser loginUser) {
        this.loginUser = loginUser;
    }
    public LoginUser getLoginUser() {
        return loginUser;
    }
    public void setScopeInfo(ScopeInfo scopeInfo) {
        this.scopeInfo = scopeInfo;
    }
    public ScopeInfo getScopeInfo() {
        return scopeInfo;
    }
    public void setConfig(Configurations config) {
        this.config = config;
    }
    public Configurations getConfig() {
        return config;
    }
    public String getScopeName() {
        return scopeName;
    }
    public void setScopeName(String scopeName) {
        this.scopeName = scopeName;
    }
    public String getEmailId() {
        return emailId;
    }
    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
    public Long getZuid() {
        return zuid;
    }
    public void setZuid(Long zuid) {
        this.zuid = zuid;
    }
    public Long getScopeId() {
        return scopeId;
    }
    public void setScopeId(Long scopeId) {
        this.scopeId = scopeId;
    }
    public String getDataCenter() {
        return dataCenter;
    }
    public void setDataCenter(String dataCenter) {
        this.dataCenter = dataCenter;
    }
    public String getServiceName() {
        return serviceName;
    }
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
    public String getLocaleLanguage() {
        return localeLanguage;
    }
    public void setLocaleLanguage(String localeLanguage) {
        this.localeLanguage = localeLanguage;
    }
    public String getUseLanguage() {
        return useLanguage;
    }
    public void setUseLanguage(String useLanguage) {
        this.useLanguage = useLanguage;
    }
    public boolean isLocalServer() {
        return isLocalServer;
    }
    public void setLocalServer(boolean isLocalServer) {
        this.isLocalServer = isLocalServer;
    }
    public boolean isFromGDrive() {
        return isFromGDrive;
    }
    public void setFromGDrive(boolean isFromGDrive) {
        this.isFromGDrive = isFromGDrive;
    }
    public boolean isDevSetup() {
        return isDevSetup;
    }
    public void setDevSetup(boolean isDevSetup) {
        this.isDevSetup = isDevSetup;
    }
    public HttpServletRequest getRequest() {
        return request;
    }
    /**
     * Only the stored request is replaced here. The paramMap, locale and domainName fields keep
     * the values taken from the request passed to the constructor.
     */
    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }
    public boolean isNoSpaceUser() {
        return isNoSpaceUser;
    }
    public void setNoSpaceUser(boolean isNoSpaceUser) {
        this.isNoSpaceUser = isNoSpaceUser;
    }
    public String getDomainName() {
        return domainName;
    }
    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
    public Locale getLocale() {
        return locale;
    }
    public void setLocale(Locale locale) {
        this.locale = locale;
    }
    public String getContext() {
        return context;
    }
    public void setContext(String context) {
        this.context = context;
    }
    public boolean isMobileResponsive() {
        return isMobileResponsive;
    }
    public void setMobileResponsive(boolean isMobileResponsive) {
        this.isMobileResponsive = isMobileResponsive;
    }
    public boolean isCreator5() {
        return isCreator5;
    }
    public void setCreator5(boolean isCreator5) {
        this.isCreator5 = isCreator5;
    }
    public String getCreatorUrl() {
        return creatorUrl;
    }
    public void setCreatorUrl(String creatorUrl) {
        this.creatorUrl = creatorUrl;
    }
    /**
     * This replaces the map that getParam reads from; passing null makes every later getParam call
     * return null.
     */
    public void setParamMap(Map<String, String[]> paramMap) {
        this.paramMap = paramMap;
    }
    /**
     * Only the first value of a repeated parameter is returned, so a query of tab=a&tab=b gives
     * "a". A missing key or a null map gives null.
     */
    public String getParam(String key) {
        if(paramMap != null) {
            String[] paramArr = paramMap.get(key);
            if(paramArr != null)
                return paramArr[0];
        }
        return null;
    }
}
