/*
 * Gathers the state for one servlet request in a single mutable object. The constructor takes the
 * request and reads its parameter map, locale and server name at once. Every other value,
 * including the user, scope and configuration objects and the boolean flags, stays null or false
 * until a caller sets it. getParam reads from the stored parameter map, so a map swapped in
 * through setParamMap changes what later lookups return. No method checks that a field was set, so
 * callers must fill in whatever they later read.
 */
package com.zoho.creator.home.common;

import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class HomePageInfo
{
	/**
	 * These three fields have package access, so code in com.zoho.creator.home.common can read or
	 * replace them without going through the accessors.
	 */
	LoginUser loginUser;
	ScopeInfo scopeInfo;
	Configurations config;
	
	/**
	 * This is independent of scopeInfo: setting a ScopeInfo does not fill scopeName or scopeId
	 * here, and changing these does not alter that object.
	 */
	private String scopeName;
	private String emailId;
	private Long zuid;
	private Long scopeId;
	private String dataCenter;
	private String domainName;
	private String serviceName;
	private String creatorUrl;
	private Locale locale;
	private String localeLanguage;
	private String useLanguage;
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
	 * The request must not be null, since it is dereferenced at once. The parameter map, locale
	 * and server name are read here and are not read again later.
	 */
	public HomePageInfo(HttpServletRequest request)
	{
		this.request = request;
		this.paramMap = request.getParameterMap();
		this.locale = request.getLocale();
		this.domainName = request.getServerName();
	}
	
	public void setLoginUser(LoginUser loginUser)
	{
		this.loginUser = loginUser;
	}

	public LoginUser getLoginUser()
	{
		return loginUser;
	}

	public void setScopeInfo(ScopeInfo scopeInfo)
	{
		this.scopeInfo = scopeInfo;
	}

	public ScopeInfo getScopeInfo()
	{
		return scopeInfo;
	}
	
	public void setConfig(Configurations config)
	{
		this.config = config;
	}

	public Configurations getConfig()
	{
		return this.config;
	}
	
	public String getScopeName()
	{
		return scopeName;
	}

	public void setScopeName(String scopeName)
	{
		this.scopeName = scopeName;
	}

	public String getEmailId()
	{
		return emailId;
	}

	public void setEmailId(String emailId)
	{
		this.emailId = emailId;
	}

	public Long getZuid()
	{
		return zuid;
	}

	public void setZuid(Long zuid)
	{
		this.zuid = zuid;
	}

	public Long getScopeId()
	{
		return scopeId;
	}

	public void setScopeId(Long scopeId)
	{
		this.scopeId = scopeId;
	}

	public String getDataCenter()
	{
		return dataCenter;
	}

	public void setDataCenter(String dataCenter)
	{
		this.dataCenter = dataCenter;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	public void setServiceName(String serviceName)
	{
		this.serviceName = serviceName;
	}

	public String getLocaleLanguage()
	{
		return localeLanguage;
	}

	public void setLocaleLanguage(String localeLanguage)
	{
		this.localeLanguage = localeLanguage;
	}

	public String getUseLanguage()
	{
		return useLanguage;
	}

	public void setUseLanguage(String useLanguage)
	{
		this.useLanguage = useLanguage;
	}

	public boolean isLocalServer()
	{
		return isLocalServer;
	}

	public void setLocalServer(boolean isLocalServer)
	{
		this.isLocalServer = isLocalServer;
	}
	
	public boolean isFromGDrive() {
		return isFromGDrive;
	}

	public void setFromGDrive(boolean isFromGDrive) {
		this.isFromGDrive = isFromGDrive;
	}

	public boolean isDevSetup()
	{
		return isDevSetup;
	}

	public void setDevSetup(boolean isDevSetup)
	{
		this.isDevSetup = isDevSetup;
	}
	
	public HttpServletRequest getRequest()
	{
		return request;
	}
	
	/**
	 * Only the stored request is swapped. paramMap, locale and domainName keep what the
	 * constructor read from the first request unless their own setters are called.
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
	
	public void setCreatorUrl(String creatirUrl) {
		this.creatorUrl = creatirUrl;
	}
	
	public void setParamMap(Map<String, String[]> paramMap) {
		this.paramMap = paramMap;
	}
	
	/**
	 * For a repeated parameter such as a=1&a=2, this returns only the first value, 1. It returns
	 * null when the map is null or has no entry for key.
	 */
	public String getParam(String key) {
		if(paramMap != null) {
			String[] paramArr = paramMap.get(key);
			if(paramArr != null) {
				return paramArr[0];
			}
		}
		return null;
	}
}
