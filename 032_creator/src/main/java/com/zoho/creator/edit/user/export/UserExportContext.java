/*
 * Holds the settings and results of one user export as a Commons Chain context, so that the
 * chain's commands can share one object. Callers fill in the export kind, the file type, the
 * filters, the servlet request and response, and the user rows as JSON. The commands then read
 * these fields and write the generated bytes into the held output stream. ExportType.getHeaders
 * supplies the ordered column labels for each export kind.
 */
package com.zoho.creator.edit.user.export;

import com.zoho.creator.edit.util.ClientPortalUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONObject;

/**
 * ContextBase is itself a Map, so keyed attributes can also be stored on this object next to the
 * typed fields below.
 */
public class UserExportContext extends ContextBase {
	/**
	 * Format codes, written as lower-case file extensions.
	 */
	public static final String CSV_FILE = "csv";
	public static final String TSV_FILE = "tsv";
	public static final String XLS_FILE = "xls";
	public static final String XLSX_FILE = "xlsx";

	/**
	 * Column header labels; getHeaders builds its header lists only from NAME, EMAIL,
	 * EMAIL_OR_MOBILE, USER_NAME, PERMISSION, ROLE and STATUS.
	 */
	public static final String FIRST_NAME = "First Name";
	public static final String LAST_NAME = "Last Name";
	public static final String NAME = "Name";
	public static final String USER_NAME = "Username";
	public static final String EMAIL = "Email";
	public static final String EMAIL_OR_MOBILE = "Email/Mobile Number";
	public static final String PERMISSION = "Permission";
	public static final String ROLE = "Role";
	public static final String STATUS = "Status";
	public static final String PROFILE = "Profile";
	public static final String DEVELOPER = "Developer";
	public static final String ADMINISTRATOR_ACCOUNT = "Administrator - Account";
	public static final String SUPERADMIN_ACCOUNT = "Super Admin - Account";
	public static final String ADMINISTRATOR = "Administrator";
	public static final String APP_ADMIN = "App Admin";
	/**
	 * Status values are lower-case, unlike the capitalised header labels above.
	 */
	public static final String ACTIVE = "active";
	public static final String INACTIVE = "inactive";
	public static final String USERS = "Users";
	public static final String CUSTOMERS = "Customers";
	public static final String ALLUSERS = "AllUsers";
	public static final String SUPER_ADMIN = "SuperAdmin";
	public static final String USER = "User";
	public static final String NEVER_ACCESSED = "Never_Accessed";
	
	/**
	 * Null until setExportType is called, so callers must set it before calling getHeaders through
	 * this value.
	 */
	private ExportType exportType = null;
	private boolean isICREST = false;
	private boolean isUsersExport = false;
	private String userStatus = null;
	/**
	 * Null until a caller supplies a stream through the setter.
	 */
	private ByteArrayOutputStream byteArrayOutputStream = null;
	
	/**
	 * Each export kind maps to a fixed, ordered list of columns through getHeaders.
	 */
	public enum ExportType {
		PORTAL_USERS_EXPORT,
		APP_USERS_EXPORT,
		ACCOUNT_USERS_EXPORT;
		
		/**
		 * Returns the header row in column order. Arrays.asList gives a fixed-size list, so add or
		 * remove on the result throws UnsupportedOperationException. For example, APP_USERS_EXPORT
		 * with true gives 5 columns (Name, Email, Username, Permission, Role), and with false it
		 * gives the same 5 plus Status, 6 in all.
		 */
		public List<String> getHeaders(boolean isBundleUserExport) {
			switch (this) {
				case PORTAL_USERS_EXPORT:
					// The feature check runs on every call, so a change in the flag shows up in
					// the next export with no restart. When the flag is on, the second column
					// reads "Email/Mobile Number" and not "Email".
					if (ClientPortalUtil.isMobileOTPFeatureEnabled()) {
						return Arrays.asList(NAME, EMAIL_OR_MOBILE, USER_NAME, PERMISSION);	 
					}
					else {
						return Arrays.asList(NAME, EMAIL, USER_NAME, PERMISSION);
					}
				case ACCOUNT_USERS_EXPORT:
					return Arrays.asList(NAME, EMAIL, USER_NAME, STATUS);					
				case APP_USERS_EXPORT:
					// Bundle exports leave out the trailing Status column.
					return isBundleUserExport ? Arrays.asList(NAME, EMAIL, USER_NAME, PERMISSION, ROLE) : Arrays.asList(NAME, EMAIL, USER_NAME, PERMISSION, ROLE, STATUS);
				default:
					break;
			}
			// Each of the three constants returns inside the switch, so this line is reached only
			// if a new constant is added without a case.
			return null;
		}
	}
	
	public enum UserType {
		USER,
		CUSTOMER;
	}
	
	public enum CustomerStatus {
		APPROVED,
		PENDING,
		UNCONFIRMED;
	}
	
	/**
	 * No initializer, so this stays null until setUserType is called.
	 */
	private UserType userType;
	private Long profileId = null;
	private Long roleId = null;
	private String status = null;
	private CustomerStatus customerStatus = null;
	private String appLinkName = null;
	private Long appId = null;
	/**
	 * Starts as an empty list, so getEmails is non-null unless setEmails is given null. The getter
	 * returns the held list itself, so a caller's edits change the context.
	 */
	private List<String> emails = new ArrayList<String>();
	private String fileType = null;
	private HttpServletRequest request = null;
	private HttpServletResponse response = null;
	private String bundleServiceOrgId = null;
	/**
	 * Starts empty. Like emails, the getter hands back the live list and the setter replaces the
	 * reference.
	 */
	private List<JSONObject> userDetailsJson = new ArrayList<JSONObject>();
	private String responseContentType = null;
	private String fileName = null;
	private String userRole = null;
	private boolean bundleUserExport = false;
	private String filterByActivity = null;
	
	public String getFilterByActivity() {
		return filterByActivity;
	}
	public void setFilterByActivity(String filterByActivity) {
		this.filterByActivity = filterByActivity;
	}
	public boolean isBundleUserExport() {
		return bundleUserExport;
	}
	public void setBundleUserExport(boolean bundleUserExport) {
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

	public boolean isUsersExport() {
		return isUsersExport;
	}

	public void setUsersExport(boolean isUsersExport) {
		this.isUsersExport = isUsersExport;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public List<JSONObject> getUserDetailsJson() {
		return userDetailsJson;
	}

	public void setUserDetailsJson(List<JSONObject> userDetailsJson) {
		this.userDetailsJson = userDetailsJson;
	}
}
