/*
 * Holds the settings for one LDAP directory setup together with its listing state. These cover
 * connection details, bind credentials, attribute names, sync schedule, group selection, and
 * paging and query options. Most values are kept as strings. Several setters trim their input, and
 * several getters parse a stored string into a boolean or int when read. Only getDisplayTimeZone
 * does more than store or return a value: it looks up the current user's time zone.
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
	/**
	 * Numeric directory kind, 0 until set.
	 */
	private int directoryType = 0;
	private String username;
	/**
	 * Stored exactly as given. Unlike username, the password is not trimmed.
	 */
	private String password;
	/**
	 * Flag-like settings such as this one, connectOverSSL, scheduleStatus, isProcessing and
	 * selectAllUser are kept as the strings true or false.
	 */
	private String authenticationType = "true";
	private String mailAttribute = "mail";
	private String logonAttribute = "distinguishedName";
	private String imageAttribute = "";
	private String connectOverSSL = "false";
	/**
	 * Sync schedule values are held as raw strings: timePeriod defaults to 1 and skipFrequency to
	 * 0, with no parsing or range check here.
	 */
	private String timePeriod = "1";
	private String skipFrequency = "0";
	private String startTime;
	private String startDate;
	private String scheduleStatus = "true";
	/**
	 * Ids default to the string 0 until a real id is set.
	 */
	private String orgId = "0";
	private String groupId = "0";
	private String groupName;
	private String filter = "";
	private String scope;
	private String directoryName;
	private String groupDescription = "";
	private String isProcessing = "false";
	private String selectAllUser = "true";
	/**
	 * Kept as a string and parsed to int by getCurrentPage, defaulting to 1.
	 */
	private String currentPage = "1";
	private String queryFilter = "";
	/**
	 * The query option defaults to ALL, and queryFilter to an empty string.
	 */
	private String queryOption = "ALL";
	private int totalEntries = 0;
	/**
	 * These holders stay null until set. TreeMap iterates its Long keys in ascending order.
	 */
	private DirectoryMap ldapDirectoryMap;
	private TreeMap<Long, Group> sortedGroupMap;
	private TreeMap<Long, Directory> sortedDirectoryMap;

	/**
	 * @return the ldapDirectoryMap
	 */
	public DirectoryMap getLdapDirectoryMap() {
		return ldapDirectoryMap;
	}

	/**
	 * @param ldapDirectoryMap
	 *            the ldapDirectoryMap to set
	 */
	public void setLdapDirectoryMap(DirectoryMap ldapDirectoryMap) {
		this.ldapDirectoryMap = ldapDirectoryMap;
	}

	/**
	 * @return the sortedGroupMap
	 */
	public TreeMap<Long, Group> getSortedGroupMap() {
		return sortedGroupMap;
	}

	/**
	 * @param sortedGroupMap
	 *            the sortedGroupMap to set
	 */
	public void setSortedGroupMap(TreeMap<Long, Group> sortedGroupMap) {
		this.sortedGroupMap = sortedGroupMap;
	}

	/**
	 * @return the sortedDirectoryMap
	 */
	public TreeMap<Long, Directory> getSortedDirectoryMap() {
		return sortedDirectoryMap;
	}

	/**
	 * @param sortedDirectoryMap
	 *            the sortedDirectoryMap to set
	 */
	public void setSortedDirectoryMap(TreeMap<Long, Directory> sortedDirectoryMap) {
		this.sortedDirectoryMap = sortedDirectoryMap;
	}

	/**
	 * @return the totalEntries
	 */
	public int getTotalEntries() {
		// Count of directory entries, 0 until a caller sets it.
		return totalEntries;
	}

	/**
	 * @param totalEntries
	 *            the totalEntries to set
	 */
	public void setTotalEntries(int totalEntries) {
		this.totalEntries = totalEntries;
	}

	/**
	 * @return the directoryName
	 */
	public String getDirectoryName() {
		return directoryName;
	}

	/**
	 * @param directoryName
	 *            the directoryName to set
	 */
	public void setDirectoryName(String directoryName) {
		// Trimming setters like this one throw NullPointerException on a null argument, because
		// trim is called on it.
		this.directoryName = directoryName.trim();
	}

	/**
	 * @return the protocol
	 */
	public String getProtocol() {
		return protocol;
	}

	/**
	 * @param protocol
	 *            the protocol to set
	 */
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	/**
	 * @return the domainController
	 */
	public String getDomainController() {
		return domainController;
	}

	/**
	 * @param domainController
	 *            the domainController to set
	 */
	public void setDomainController(String domainController) {
		this.domainController = domainController.trim();
	}

	/**
	 * @return the port
	 */
	public String getPort() {
		return port;
	}

	/**
	 * @param port
	 *            the port to set
	 */
	public void setPort(String port) {
		// The port is stored as text without any numeric check.
		this.port = port;
	}

	/**
	 * @return the baseDomain
	 */
	public String getBaseDomain() {
		return baseDomain;
	}

	/**
	 * @param baseDomain
	 *            the baseDomain to set
	 */
	public void setBaseDomain(String baseDomain) {
		this.baseDomain = baseDomain.trim();
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username
	 *            the username to set
	 */
	public void setUsername(String username) {
		// Leading and trailing spaces are removed from the bind user name before it is stored.
		this.username = username.trim();
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the authenticationType
	 */
	public String getAuthenticationType() {
		return authenticationType;
	}

	/**
	 * @param authenticationType
	 *            the authenticationType to set
	 */
	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}

	/**
	 * @return the mailAttribute
	 */
	public String getMailAttribute() {
		return mailAttribute;
	}

	/**
	 * @param mailAttribute
	 *            the mailAttribute to set
	 */
	public void setMailAttribute(String mailAttribute) {
		this.mailAttribute = mailAttribute.trim();
	}

	/**
	 * @return the logonAttribute
	 */
	public String getLogonAttribute() {
		return logonAttribute;
	}

	/**
	 * @param logonAttribute
	 *            the logonAttribute to set
	 */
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
		// The filter is trimmed before storing, and it starts as an empty string.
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
		// The group description is trimmed before storing, and it also starts as an empty string.
		this.groupDescription = groupDescription.trim();
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public boolean getConnectOverSSL() {
		// Boolean.parseBoolean gives true only for true in any letter case. Null or any other
		// text, such as yes, gives false.
		return Boolean.parseBoolean(connectOverSSL);
	}

	public void setConnectOverSSL(String connectOverSSL) {
		this.connectOverSSL = connectOverSSL;
	}

	/**
	 * @return the scheduleStatus
	 */
	public boolean getScheduleStatus() {
		// With the default string true, this returns true until a different value is set.
		return Boolean.parseBoolean(scheduleStatus);
	}

	/**
	 * @param scheduleStatus
	 *            the scheduleStatus to set
	 */
	public void setScheduleStatus(String scheduleStatus) {
		this.scheduleStatus = scheduleStatus;
	}

	/**
	 * @return the isProcessing
	 */
	public String getIsProcessing() {
		return isProcessing;
	}

	/**
	 * @param isProcessing
	 *            the isProcessing to set
	 */
	public void setIsProcessing(String isProcessing) {
		// isProcessing is returned as the stored string, unlike the flags whose getters parse to
		// boolean.
		this.isProcessing = isProcessing;
	}

	public boolean getSelectAllUser() {
		return Boolean.parseBoolean(selectAllUser);
	}

	public void setSelectAllUser(String selectAllUser) {
		this.selectAllUser = selectAllUser;
	}

	public int getCurrentPage() {
		// Integer.parseInt throws NumberFormatException for null or non-numeric text, for example
		// a stored value of abc.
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

	public String getImageAttribute() {
		return imageAttribute;
	}

	public void setImageAttribute(String imageAttribute) {
		// Unlike the other attribute setters, this one stores the image attribute without
		// trimming.
		this.imageAttribute = imageAttribute;
	}

	public String getDisplayTimeZone() {
		// Stays null when there is no current user, and that null is what gets passed to the time
		// zone lookup.
		String loginUser = null;
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		if (user != null) {
			loginUser = Long.toString(user.getZuid());
		}
		// The user's time zone is fetched from IAM by ZUID, then formatted for display and
		// HTML-encoded before it is returned.
		String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(loginUser);
		return IAMEncoder.encodeHTML(DateTimeUtil.getDisplayTimeZone(toTimeZone));
	}
}
