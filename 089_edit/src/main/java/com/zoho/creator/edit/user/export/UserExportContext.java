/*
 * Holds the parameters of a user export in one object that can be passed to commons-chain
 * commands, since it extends ContextBase. Callers fill in the export kind, filters such as
 * profile, role, status, app and emails, the file type, and the servlet request and response. The
 * nested ExportType enum supplies the column headers for each export kind. Further fields carry
 * JSON user rows, an output byte stream, a file name and a content type. Apart from the header
 * logic, every member is a plain field with a getter and setter, so this class enforces no call
 * order.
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

public class UserExportContext extends  ContextBase{
	/**
	 * Candidate values for fileType; setFileType accepts any string, so nothing here restricts
	 * fileType to these four.
	 */
	public static final String CSV_FILE = "csv";
	public static final String TSV_FILE = "tsv";
	public static final String XLS_FILE = "xls";
	public static final String XLSX_FILE = "xlsx";
	//Common headers
	public static final String FIRST_NAME = "First Name";
	public static final String LAST_NAME = "Last Name";
	public static final String EMAIL_ID   = "Email Id";
	public static final String EMAIL_ID_OR_MOBILE = "Email Id/Mobile Number";
	public static final String PERMISSION = "Permission";
	public static final String ROLE       = "Role";
	public static final String STATUS     = "Status";
	//Profile
	public static final String PROFILE = "Profile";
	
	/**
	 * Each constant overrides the abstract getHeaders, so adding a constant requires its own
	 * header list. The lists come from Arrays.asList and are fixed-size: callers may read or
	 * replace entries, but add or remove throws UnsupportedOperationException.
	 */
	public static enum ExportType{
		PORTAL_USERS_EXPORT {
			@Override
			public List<String> getHeaders(boolean isBundleUserExport) {
				// Ignores isBundleUserExport; only the first column changes, depending on the
				// mobile OTP feature. Enabled gives [Email Id/Mobile Number, Permission];
				// otherwise it gives [Email Id, Permission].
				List<String> headers;
				if(ClientPortalUtil.isMobileOTPFeatureEnabled()) {
					headers = Arrays.asList(EMAIL_ID_OR_MOBILE, PERMISSION);
				}else {
					headers = Arrays.asList(EMAIL_ID, PERMISSION);
				}
				return headers;
			}
		},
		APP_USERS_EXPORT {
			@Override
			public List<String> getHeaders(boolean isBundleUserExport) {
				List<String> headers;
				// Bundle exports add name columns and drop Status. True yields five headers (First
				// Name, Last Name, Email Id, Permission, Role); false yields four (Email Id,
				// Permission, Role, Status).
				if(isBundleUserExport) {
					headers = Arrays.asList(FIRST_NAME, LAST_NAME,  EMAIL_ID, PERMISSION, ROLE);
				}else {
					headers = Arrays.asList(EMAIL_ID, PERMISSION, ROLE, STATUS);
				}
				return headers;
			}
		},
		ACCOUNT_USERS_EXPORT{
			@Override
			public List<String> getHeaders(boolean isBundleUserExport) {
				List<String> headers;
				// Both variants end with Status; the bundle variant prefixes First Name and Last
				// Name, giving four headers instead of two.
				if(isBundleUserExport) {
					headers = Arrays.asList(FIRST_NAME, LAST_NAME,  EMAIL_ID, STATUS);
				}else {
					headers = Arrays.asList(EMAIL_ID, STATUS);
				}
				return headers;
			}
		};
		public abstract List<String> getHeaders(boolean isBundleUserExport);
	}
	
	//Template
	public static final String DEVELOPER = "Developer";
	public static final String ADMINISTRATOR_ACCOUNT = "Administrator - Account";
	public static final String SUPERADMIN_ACCOUNT = "Super Admin - Account";
	public static final String ADMINISTRATOR = "Administrator";
	public static final String APP_ADMIN = "App Admin";

	// Status
	public static final String ACTIVE = "active";
	public static final String INACTIVE = "inactive";
	
	
	public static final String USERS = "Users";
	public static final String CUSTOMERS = "Customers";
	public static final String ALLUSERS = "AllUsers";
	public static final String SUPER_ADMIN = "SuperAdmin";
	public static final String USER = "User";
	public static final String NEVER_ACCESSED = "Never_Accessed";
	
	/**
	 * Null until setExportType is called, so a caller must set it before calling
	 * getExportType().getHeaders(...).
	 */
	private ExportType exportType = null;
	private boolean isICREST = false;
	private boolean isUsersExport = false;
	private String userStatus = null;
	/**
	 * Null by default and never created in this class; whoever needs it must supply it through the
	 * setter.
	 */
	private ByteArrayOutputStream byteArrayOutputStream = null;
	
	public static enum UserType {
		USER, CUSTOMER;
	}

	public static enum CustomerStatus {
		APPROVED, PENDING, UNCONFIRMED;
	}

	private UserType userType;
	private Long profileId = null;
	private Long roleId = null;
	/**
	 * Kept separately from userStatus; setting one does not change the other.
	 */
	private String status = null;
	private CustomerStatus customerStatus = null;
	private String appLinkName = null;
	private Long appId = null;
	/**
	 * Starts as an empty list rather than null, so getEmails is non-null unless setEmails is given
	 * null. The setter stores the passed list itself and the getter returns that same list, so
	 * changes made through either side are shared.
	 */
	private List<String> emails = new ArrayList<>();
	
	private String fileType = null;
	private HttpServletRequest request = null; 
	private HttpServletResponse response = null;
	private String bundleServiceOrgId = null;
	/**
	 * Same ownership as emails: it starts empty, and the getter and setter hand the same list
	 * instance back and forth.
	 */
	private List<JSONObject> userDetailsJson = new ArrayList<>();
	private String responseContentType = null;
	private String fileName = null;
	private String userRole = null;
	/**
	 * Defaults to false; when passed to getHeaders, false selects the shorter header lists for app
	 * and account exports.
	 */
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
