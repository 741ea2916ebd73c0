/*
 * Carries the state of one user export as it passes through a commons-chain command chain, which
 * ContextBase makes possible. It holds the export kind, user filters, file type, servlet request
 * and response, the output buffer and the collected user rows. ExportType.getHeaders fixes the
 * column layout, which depends on the kind and on whether the export is a bundle export. Apart
 * from that method, the class is plain get/set state with no checks, so commands that share one
 * instance see each other's writes.
 */
package com.zoho.creator.edit.user.export;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONObject;

public class UserExportContext extends ContextBase
{
    /**
     * Three kinds of export, each with its own header layout chosen by getHeaders.
     */
    public enum ExportType
    {
        PORTAL_USERS_EXPORT, APP_USERS_EXPORT, ACCOUNT_USERS_EXPORT;

        /**
         * Builds a new list on each call, so the result can be reordered but, being from
         * Arrays.asList, not grown or shrunk. For example, APP_USERS_EXPORT with the flag true
         * yields five columns: First Name, Last Name, Email Id, Permission, Role. With the flag
         * false it yields Email Id, Permission, Role, Status. PORTAL_USERS_EXPORT ignores the flag
         * and always yields Email Id, Permission.
         */
        public List<String> getHeaders(boolean isBundleUserExport)
        {
            switch (this)
            {
                case PORTAL_USERS_EXPORT:
                    return Arrays.asList(UserExportContext.EMAIL_ID, UserExportContext.PERMISSION);
                case APP_USERS_EXPORT:
                    return isBundleUserExport?Arrays.asList(UserExportContext.FIRST_NAME, UserExportContext.LAST_NAME, UserExportContext.EMAIL_ID, UserExportContext.PERMISSION, UserExportContext.ROLE)
                    		:Arrays.asList(UserExportContext.EMAIL_ID, UserExportContext.PERMISSION, UserExportContext.ROLE, UserExportContext.STATUS);
                case ACCOUNT_USERS_EXPORT:
                	return isBundleUserExport?Arrays.asList(UserExportContext.FIRST_NAME, UserExportContext.LAST_NAME, UserExportContext.EMAIL_ID, UserExportContext.STATUS)
                    		:Arrays.asList(UserExportContext.EMAIL_ID, UserExportContext.STATUS);
                // Not reached by the three current constants, and returns null only for a constant
                // added later without its own case.
                default:
                    return null;
            }
        }
    }

    /**
     * File type tokens, which setFileType does not check against.
     */
    public static final String XLS_FILE = "xls";
    public static final String XLSX_FILE = "xlsx";
    public static final String CSV_FILE = "csv";
    public static final String TSV_FILE = "tsv";

    /**
     * Header labels whose order in getHeaders sets the column order of the export.
     */
    public static final String FIRST_NAME = "First Name";
    public static final String LAST_NAME = "Last Name";
    public static final String EMAIL_ID = "Email Id";
    public static final String PERMISSION = "Permission";
    public static final String ROLE = "Role";
    public static final String STATUS = "Status";
    /**
     * From here on, the labels and values are not read anywhere in this class.
     */
    public static final String PROFILE = "Profile";
    public static final String DEVELOPER = "Developer";
    public static final String ADMINISTRATOR_ACCOUNT = "Administrator - Account";
    public static final String SUPERADMIN_ACCOUNT = "Super Admin - Account";
    public static final String ADMINISTRATOR = "Administrator";
    public static final String APP_ADMIN = "App Admin";
    public static final String ACTIVE = "active";
    public static final String INACTIVE = "inactive";
    public static final String USERS = "Users";
    public static final String CUSTOMERS = "Customers";
    public static final String ALLUSERS = "AllUsers";
    public static final String SUPER_ADMIN = "SuperAdmin";
    public static final String USER = "User";
    public static final String NEVER_ACCESSED = "Never_Accessed";

    /**
     * Null until set, so calling getHeaders through getExportType() before that throws
     * NullPointerException.
     */
    private ExportType exportType;
    private boolean isICREST = false;
	private boolean isUsersExport = false;
	/**
	 * Kept apart from status below, and each has its own accessors.
	 */
	private String userStatus = null;

	/**
	 * Has no default and stays null until setByteArrayOutputStream is called.
	 */
	private ByteArrayOutputStream byteArrayOutputStream;

	public enum UserType
    {
        USER, CUSTOMER
    }

    public enum CustomerStatus
    {
        APPROVED, PENDING, UNCONFIRMED
    }

    private UserType userType;
	/**
	 * Optional filters that stay null when not set.
	 */
	private Long profileId = null;
	private Long roleId = null;
	private String status = null;

    private CustomerStatus customerStatus = null;
    private String appLinkName = null;
    private Long appId = null;

    /**
     * Starts as an empty mutable list so callers can append straight away, though setEmails may
     * replace it with null.
     */
    private List<String> emails = new ArrayList<String>();
	private String fileType = null;

    private HttpServletRequest request = null;
    private HttpServletResponse response = null;
    
    private String bundleServiceOrgId=null;

    /**
     * Starts empty, like emails, and is exposed as the same live list.
     */
    private List<JSONObject> userDetailsJson = new ArrayList<JSONObject>();
    
    private String responseContentType = null;
    private String fileName = null;
    
    private String userRole = null;
    /**
     * Defaults to false, which selects the shorter, name-less header layouts in getHeaders.
     */
    private boolean bundleUserExport = false;
    private String filterByActivity =null;
    
    
    public String getFilterByActivity() {
		return filterByActivity;
	}

	public void setFilterByActivity(String filterByActivity) {
		this.filterByActivity = filterByActivity;
	}

	public boolean isBundleUserExport()
	{
		return bundleUserExport;
	}

	public void setBundleUserExport(boolean bundleUserExport)
	{
		this.bundleUserExport = bundleUserExport;
	}

	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	public String getResponseContentType() {
		return responseContentType;
	}

	public void setResponseContentType(String responseContentType) {
		this.responseContentType = responseContentType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public ExportType getExportType() {
        return exportType;
    }

    public void setExportType(ExportType exportType) {
        this.exportType = exportType;
    }

    public UserType getUserType() {
		return userType;
	}

	public void setUserType(UserType userType) {
		this.userType = userType;
	}

	public Long getProfileId() {
		return profileId;
	}

	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public CustomerStatus getCustomerStatus() {
		return customerStatus;
	}

	public void setCustomerStatus(CustomerStatus customerStatus) {
		this.customerStatus = customerStatus;
	}

	public String getAppLinkName() {
		return appLinkName;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	/**
	 * Returns the field itself, not a copy, so additions made by one command are seen by every
	 * later reader.
	 */
	public List<String> getEmails() {
		return emails;
	}

	public void setEmails(List<String> emails) {
		this.emails = emails;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public boolean isICREST() {
		return isICREST;
	}

	public void setICREST(boolean isICREST) {
		this.isICREST = isICREST;
	}
	
	public ByteArrayOutputStream getByteArrayOutputStream() {
		return byteArrayOutputStream;
	}

	public void setByteArrayOutputStream(ByteArrayOutputStream byteArrayOutputStream) {
		this.byteArrayOutputStream = byteArrayOutputStream;
	}

	public String getBundleServiceOrgId() {
		return bundleServiceOrgId;
	}

	public void setBundleServiceOrgId(String bundleServiceOrgId) {
		this.bundleServiceOrgId = bundleServiceOrgId;
	}

	public boolean isUsersExport()
	{
		return isUsersExport;
	}

	public void setUsersExport(boolean isUsersExport)
	{
		this.isUsersExport = isUsersExport;
	}

	public String getUserStatus()
	{
		return userStatus;
	}

	public void setUserStatus(String userStatus)
	{
		this.userStatus = userStatus;
	}

	/**
	 * Returns the live list, so rows appended through it land in this context directly.
	 */
	public List<JSONObject> getUserDetailsJson()
	{
		return userDetailsJson;
	}

	/**
	 * Replaces the list outright, dropping any rows gathered before.
	 */
	public void setUserDetailsJson(List<JSONObject> userDetailsJson)
	{
		this.userDetailsJson = userDetailsJson;
	}
}
