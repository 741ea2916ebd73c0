/*
 * Carries the settings for one directory connection, its sync schedule, a group and a paged query,
 * mostly as string fields so form values can be set as they arrive. Setters for names, hosts,
 * attributes and filters trim their input. Flag and page fields stay raw strings until their
 * getters parse them. Three map fields hold directory and group collections supplied by callers,
 * and getDisplayTimeZone resolves the current user's time zone for display.
 */
package com.zoho.creator.onpremise.ldap;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.onpremise.cache.object.DirectoryMap;

import java.util.TreeMap;

public class Bean {
	private String protocol;

	private String domainController;

	private String port;

	private String baseDomain;

	private int directoryType = 0;

	private String username;

	private String password;

	/**
	 * Stored as text like the other flags, but its getter returns the string unparsed, unlike
	 * connectOverSSL and scheduleStatus.
	 */
	private String authenticationType = "true";

	private String mailAttribute = "mail";

	private String logonAttribute = "distinguishedName";

	/**
	 * Stored as text and parsed by getConnectOverSSL, so any value other than "true" (in any case)
	 * reads as false.
	 */
	private String connectOverSSL = "false";

	private String timePeriod = "1";

	private String skipFrequency = "0";

	private String startTime;
	
	private String startDate;

	/**
	 * Defaults to "true", so getScheduleStatus reports the schedule as on until a caller sets
	 * another value.
	 */
	private String scheduleStatus = "true";

	private String orgId = "0";

	private String groupId = "0";

	private String groupName;

	private String filter = "";

	private String scope;

	private String directoryName;

	private String groupDescription = "";
	
	private String isProcessing = "false";
	
	/**
	 * Defaults to "true", so all users count as selected until set otherwise, and it is parsed
	 * like connectOverSSL.
	 */
	private String selectAllUser = "true";
	
	/**
	 * Defaults to "1" so getCurrentPage has a number to parse before any page is set.
	 */
	private String currentPage = "1";
	
	private String queryFilter = "";
	
	private String queryOption = "ALL";
	
	private int totalEntries = 0;
	
	/**
	 * The setter stores the reference it is given, so later changes to that map show through this
	 * getter.
	 */
	private DirectoryMap ldapDirectoryMap;
	
	/**
	 * A TreeMap iterates in ascending key order, so callers read groups sorted by their Long keys.
	 */
	private TreeMap<Long, Group> sortedGroupMap;
	
	private TreeMap<Long, Directory> sortedDirectoryMap;

	
	public DirectoryMap getLdapDirectoryMap() {
		return ldapDirectoryMap;
	}

	public void setLdapDirectoryMap(DirectoryMap ldapDirectoryMap) {
		this.ldapDirectoryMap = ldapDirectoryMap;
	}
	
	public TreeMap<Long, Group> getSortedGroupMap() {
		return sortedGroupMap;
	}

	public void setSortedGroupMap(TreeMap<Long, Group> sortedGroupMap) {
		this.sortedGroupMap = sortedGroupMap;
	}
	
	public TreeMap<Long, Directory> getSortedDirectoryMap() {
		return sortedDirectoryMap;
	}

	public void setSortedDirectoryMap(TreeMap<Long, Directory> sortedDirectoryMap) {
		this.sortedDirectoryMap = sortedDirectoryMap;
	}

	public int getTotalEntries() {
		return totalEntries;
	}

	public void setTotalEntries(int totalEntries) {
		this.totalEntries = totalEntries;
	}

	public String getDirectoryName() {
		return directoryName;
	}

	/**
	 * Calls trim, so a null argument throws NullPointerException, as in every setter here that
	 * trims.
	 */
	public void setDirectoryName(String directoryName) {
		this.directoryName = directoryName.trim();
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getDomainController() {
		return domainController;
	}

	public void setDomainController(String domainController) {
		this.domainController = domainController.trim();
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getBaseDomain() {
		return baseDomain;
	}

	public void setBaseDomain(String baseDomain) {
		this.baseDomain = baseDomain.trim();
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username.trim();
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAuthenticationType() {
		return authenticationType;
	}

	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}

	public String getMailAttribute() {
		return mailAttribute;
	}

	public void setMailAttribute(String mailAttribute) {
		this.mailAttribute = mailAttribute.trim();
	}

	public String getLogonAttribute() {
		return logonAttribute;
	}

	public void setLogonAttribute(String logonAttribute) {
		this.logonAttribute = logonAttribute.trim();
	}

	public String getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}

	public String getSkipFrequency() {
		return skipFrequency;
	}

	public void setSkipFrequency(String skipFrequency) {
		this.skipFrequency = skipFrequency;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName.trim();
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter.trim();
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public int getDirectoryType() {
		return directoryType;
	}

	public void setDirectoryType(int directoryType) {
		this.directoryType = directoryType;
	}

	public String getGroupDescription() {
		return groupDescription;
	}

	public void setGroupDescription(String groupDescription) {
		this.groupDescription = groupDescription.trim();
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * Boolean.parseBoolean returns true only for "true" in any letter case, so null, "yes" or "1"
	 * all give false.
	 */
	public boolean getConnectOverSSL() {
		return Boolean.parseBoolean(connectOverSSL);
	}

	public void setConnectOverSSL(String connectOverSSL) {
		this.connectOverSSL = connectOverSSL;
	}

	public boolean getScheduleStatus() {
		return Boolean.parseBoolean(scheduleStatus);
	}

	public void setScheduleStatus(String scheduleStatus) {
		this.scheduleStatus = scheduleStatus;
	}

	public String getIsProcessing() {
		return isProcessing;
	}

	public void setIsProcessing(String isProcessing) {
		this.isProcessing = isProcessing;
	}

	public boolean getSelectAllUser() {
		return Boolean.parseBoolean(selectAllUser);
	}

	public void setSelectAllUser(String selectAllUser) {
		this.selectAllUser = selectAllUser;
	}
	
	/**
	 * Parses on every call, so a value such as "abc" set earlier throws NumberFormatException here
	 * rather than in the setter.
	 */
	public int getCurrentPage() {
		return Integer.parseInt(currentPage);
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getQueryFilter() {
		return queryFilter;
	}

	public void setQueryFilter(String queryFilter) {
		this.queryFilter = queryFilter.trim();
	}

	public String getQueryOption() {
		return queryOption;
	}

	public void setQueryOption(String queryOption) {
		this.queryOption = queryOption;
	}

	public String getDisplayTimeZone()
	{
		// Stays null when no current user is found, and that null is passed as is to the time zone
		// lookup.
		String loginUser=null;
		CreatorUser user=CreatorIAMUtil.getCurrentUser();
		if(user!=null)
		{
			loginUser=Long.toString(user.getZuid());
		}
		// The user id string, or null, decides whose time zone is looked up.
		String toTimeZone=AppScriptUtil.getUserTimeZoneFromIAM(loginUser);
		// The display name is HTML-encoded so it can be written into a page as text.
		return IAMEncoder.encodeHTML(DateTimeUtil.getDisplayTimeZone(toTimeZone));
	}
}
