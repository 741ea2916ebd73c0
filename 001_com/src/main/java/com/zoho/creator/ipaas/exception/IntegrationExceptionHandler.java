/*
 * Maps the current user's role and a connection's kind to message keys shown when an integration
 * connection is unauthorized, and decides whether that user may authorize the connection.
 * UserRole.getRole reads the current request's auth state into one of four roles. Four lookup
 * enums hold one constant per role, each carrying three keys: for admin-owned, live-user and
 * system connections. Their static lookups pick the role's constant and then the key by connection
 * kind. isAuthorizeAllowed uses the same role and connection kind to give a yes or no.
 */
package com.zoho.creator.ipaas.exception;

import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnection.ConnectionType;

public class IntegrationExceptionHandler {
	
	/**
	 * Four roles, from most to least privileged, used as the lookup key by every enum below.
	 */
	public enum UserRole{
		SUPER_ADMIN,
		ADMINORDEVELOPER,
		SHARED_USER,
		PUBLIC_USER;
		
		/**
		 * Checked in order: isAdmin wins first, then administrator or developer, then a public
		 * component; anyone left is SHARED_USER. A user who is both admin and developer is
		 * therefore SUPER_ADMIN.
		 */
		public static UserRole getRole() {
			return AuthUtil.variables.get().isAdmin() ? UserRole.SUPER_ADMIN:AuthUtil.variables.get().isAdministrator() || AuthUtil.variables.get().isDeveloper() ? UserRole.ADMINORDEVELOPER:(AuthUtil.variables.get().isPublicComponent()?UserRole.PUBLIC_USER:UserRole.SHARED_USER);
		}
	}
	
	/**
	 * Message header keys. Each constant's role matches its own name, so each role has exactly one
	 * row.
	 */
	public enum IntegComponentErrorKey{
		SUPER_ADMIN(UserRole.SUPER_ADMIN,".unauthorized.general.header",".unauthorized.general.header",".unauthorized.general.header"),
		ADMINORDEVELOPER (UserRole.ADMINORDEVELOPER,".unauthorized.general.header",".unauthorized.general.header",".unauthorized.general.user.header"),
		SHARED_USER (UserRole.SHARED_USER,".unauthorized.general.user.header",".unauthorized.general.header",".unauthorized.general.user.header"),
		PUBLIC_USER (UserRole.PUBLIC_USER,".unauthorized.general.user.header",".unauthorized.general.user.header",".unauthorized.general.user.header");
		
		/**
		 * The three keys sit in the order the constructor takes them: admin connection, logged-in
		 * user connection, system connection.
		 */
		private String adminCxnUnauthKey;
		private String loggedInUserUnauthKey;
		private String sysCxnUnauthKey;
		private UserRole userRole;
		
		IntegComponentErrorKey(UserRole userRole,String adminCxnUnauthorizedStr,
				String loggedInUserUnauthorizedStr,String systemCxnUnauthorizedStr){
			this.userRole = userRole;
			this.adminCxnUnauthKey = adminCxnUnauthorizedStr;
			this.loggedInUserUnauthKey = loggedInUserUnauthorizedStr;
			this.sysCxnUnauthKey = systemCxnUnauthorizedStr;
		}
		
		public UserRole getUserRole() {
			return this.userRole;
		}
		public String getAdminConnectionErrorKey() {
			return this.adminCxnUnauthKey;
		}
		public String getLoggedInUserErrorKey() {
			return this.loggedInUserUnauthKey;
		}
		public String getSystemConnectionErrorKey() {
			return this.sysCxnUnauthKey;
		}
		
		/**
		 * Finds the row for userRole by scanning values(), then picks one of its three keys from
		 * the connection. A null userRole matches no row, so errorCodeKey stays null and the key
		 * selection throws NullPointerException.
		 */
		public static String getErrorKey(ZCConnection connection,UserRole userRole) {
			String errorKeyStr = null;
			IntegComponentErrorKey errorCodeKey = null;
			for(IntegComponentErrorKey errorKey:IntegComponentErrorKey.values()) {
				if(errorKey.getUserRole() == userRole){
					errorCodeKey = errorKey;
					break;
				}
			}
			// The SYSTEM type is tested before live-user access, so a system connection always
			// gets the system key whatever isLiveUserAccess returns. Example: SHARED_USER on a
			// non-system connection without live-user access gets
			// ".unauthorized.general.user.header".
			errorKeyStr = connection.getType() == ConnectionType.SYSTEM? 
					errorCodeKey.getSystemConnectionErrorKey() : (connection.isLiveUserAccess()?
							errorCodeKey.getLoggedInUserErrorKey() : errorCodeKey.getAdminConnectionErrorKey());
			return errorKeyStr;
		}
		
	}
	
	/**
	 * Description keys that pair with the header keys of IntegComponentErrorKey, built with the
	 * same three-key order per role.
	 */
	public enum IntegComponentErrorKeyDescription{
		SUPER_ADMIN(UserRole.SUPER_ADMIN,".unauthorized.general.desc",".unauthorized.general.desc",".unauthorized.system.suadmin.desc"),
		ADMINORDEVELOPER (UserRole.ADMINORDEVELOPER,".unauthorized.general.desc",".unauthorized.general.desc",".unauthorized.system.admin"),
		SHARED_USER (UserRole.SHARED_USER,".unauthorized.user.desc",".unauthorized.general.desc",".unauthorized.notallowed"),
		PUBLIC_USER (UserRole.PUBLIC_USER,".unauthorized.notallowed",".unauthorized.notallowed",".unauthorized.notallowed");
		
		private String adminCxnUnauthKey;
		private String loggedInUserUnauthKey;
		private String sysCxnUnauthKey;
		private UserRole userRole;
		
		IntegComponentErrorKeyDescription(UserRole userRole,String adminCxnUnauthorizedStr,
				String loggedInUserUnauthorizedStr,String systemCxnUnauthorizedStr){
			this.userRole = userRole;
			this.adminCxnUnauthKey = adminCxnUnauthorizedStr;
			this.loggedInUserUnauthKey = loggedInUserUnauthorizedStr;
			this.sysCxnUnauthKey = systemCxnUnauthorizedStr;
		}
		
		public UserRole getUserRole() {
			return this.userRole;
		}
		public String getAdminConnectionErrorKey() {
			return this.adminCxnUnauthKey;
		}
		public String getLoggedInUserErrorKey() {
			return this.loggedInUserUnauthKey;
		}
		public String getSystemConnectionErrorKey() {
			return this.sysCxnUnauthKey;
		}
		
		/**
		 * Same lookup as IntegComponentErrorKey.getErrorKey over this enum's rows. Example:
		 * ADMINORDEVELOPER on a SYSTEM connection returns ".unauthorized.system.admin".
		 */
		public static String getErrorKeyDescription(ZCConnection connection,UserRole userRole) {
			String errorKeyStr = null;
			IntegComponentErrorKeyDescription errorCodeKey = null;
			for(IntegComponentErrorKeyDescription errorKey:IntegComponentErrorKeyDescription.values()) {
				if(errorKey.getUserRole() == userRole){
					errorCodeKey = errorKey;
					break;
				}
			}
			errorKeyStr = connection.getType() == ConnectionType.SYSTEM? 
					errorCodeKey.getSystemConnectionErrorKey() : (connection.isLiveUserAccess()?
							errorCodeKey.getLoggedInUserErrorKey() : errorCodeKey.getAdminConnectionErrorKey());
			return errorKeyStr;
		}
		
	}
	
	/**
	 * Field-level keys. Unlike the component enums, these are full keys with no leading dot.
	 */
	public enum IntegFieldErrorKey{
		SUPER_ADMIN(UserRole.SUPER_ADMIN,"zc.integfield.unauthorized.general","zc.integfield.unauthorized.general","zc.integfield.unauthorized.general"),
		ADMINORDEVELOPER (UserRole.ADMINORDEVELOPER,"zc.integfield.unauthorized.general","zc.integfield.unauthorized.general","zc.integfield.unauthorized.admin"),
		SHARED_USER (UserRole.SHARED_USER,"zc.integfield.unauthorized.user","zc.integfield.unauthorized.general","zc.dataloading.error.general.public"),
		PUBLIC_USER (UserRole.PUBLIC_USER,"zc.dataloading.error.general.public","zc.dataloading.error.general.public","zc.dataloading.error.general.public");
		
		private String adminCxnUnauthKey;
		private String loggedInUserUnauthKey;
		private String sysCxnUnauthKey;
		private UserRole userRole;
		
		IntegFieldErrorKey(UserRole userRole,String adminCxnUnauthorizedStr,
				String loggedInUserUnauthorizedStr,String systemCxnUnauthorizedStr){
			this.userRole = userRole;
			this.adminCxnUnauthKey = adminCxnUnauthorizedStr;
			this.loggedInUserUnauthKey = loggedInUserUnauthorizedStr;
			this.sysCxnUnauthKey = systemCxnUnauthorizedStr;
		}
		
		public UserRole getUserRole() {
			return this.userRole;
		}
		public String getAdminConnectionErrorKey() {
			return this.adminCxnUnauthKey;
		}
		public String getLoggedInUserErrorKey() {
			return this.loggedInUserUnauthKey;
		}
		public String getSystemConnectionErrorKey() {
			return this.sysCxnUnauthKey;
		}
		
		/**
		 * Same role-then-connection lookup. Example: SHARED_USER on a SYSTEM connection returns
		 * "zc.dataloading.error.general.public", the same key every PUBLIC_USER gets.
		 */
		public static String getErrorKey(ZCConnection connection,UserRole userRole) {
			String errorKeyStr = null;
			IntegFieldErrorKey errorCodeKey = null;
			for(IntegFieldErrorKey errorKey:IntegFieldErrorKey.values()) {
				if(errorKey.getUserRole() == userRole){
					errorCodeKey = errorKey;
					break;
				}
			}
			errorKeyStr = connection.getType() == ConnectionType.SYSTEM? 
					errorCodeKey.getSystemConnectionErrorKey() : (connection.isLiveUserAccess()?
							errorCodeKey.getLoggedInUserErrorKey() : errorCodeKey.getAdminConnectionErrorKey());
			return errorKeyStr;
		}
		
	}
	
	/**
	 * Page panel keys. Super admin and admin or developer differ only for system connections.
	 */
	public enum PagePanelErrorKey{
		SUPER_ADMIN(UserRole.SUPER_ADMIN,"zc.pagepanel.general.unauth.error","zc.pagepanel.general.unauth.error","zc.pagepanel.system.connection.superadmin.error"),
		ADMINORDEVELOPER (UserRole.ADMINORDEVELOPER,"zc.pagepanel.general.unauth.error","zc.pagepanel.general.unauth.error","zc.pagepanel.system.conenction.admin.error"),
		SHARED_USER (UserRole.SHARED_USER,"zc.pagepanel.admin.connection.user.error","zc.pagepanel.general.unauth.error","zc.pagepanel.public.error"),
		PUBLIC_USER (UserRole.PUBLIC_USER,"zc.pagepanel.public.error","zc.pagepanel.public.error","zc.pagepanel.public.error");
		
		private String adminCxnUnauthKey;
		private String loggedInUserUnauthKey;
		private String sysCxnUnauthKey;
		private UserRole userRole;
		
		PagePanelErrorKey(UserRole userRole,String adminCxnUnauthorizedStr,
				String loggedInUserUnauthorizedStr,String systemCxnUnauthorizedStr){
			this.userRole = userRole;
			this.adminCxnUnauthKey = adminCxnUnauthorizedStr;
			this.loggedInUserUnauthKey = loggedInUserUnauthorizedStr;
			this.sysCxnUnauthKey = systemCxnUnauthorizedStr;
		}
		
		public UserRole getUserRole() {
			return this.userRole;
		}
		public String getAdminConnectionErrorKey() {
			return this.adminCxnUnauthKey;
		}
		public String getLoggedInUserErrorKey() {
			return this.loggedInUserUnauthKey;
		}
		public String getSystemConnectionErrorKey() {
			return this.sysCxnUnauthKey;
		}
		
		/**
		 * Same lookup and same null-role behaviour as the other enums. Example: SHARED_USER on a
		 * non-live, non-system connection returns "zc.pagepanel.admin.connection.user.error".
		 */
		public static String getErrorKey(ZCConnection connection,UserRole userRole) {
			String errorKeyStr = null;
			PagePanelErrorKey errorCodeKey = null;
			for(PagePanelErrorKey errorKey:PagePanelErrorKey.values()) {
				if(errorKey.getUserRole() == userRole){
					errorCodeKey = errorKey;
					break;
				}
			}
			errorKeyStr = connection.getType() == ConnectionType.SYSTEM? 
					errorCodeKey.getSystemConnectionErrorKey() : (connection.isLiveUserAccess()?
							errorCodeKey.getLoggedInUserErrorKey() : errorCodeKey.getAdminConnectionErrorKey());
			return errorKeyStr;
		}	
	}
	
	/**
	 * Reads the role itself through UserRole.getRole rather than taking it as an argument, so the
	 * result depends on the current auth state.
	 */
	public static boolean isAuthorizeAllowed(ZCConnection connection) {
		UserRole userRole = UserRole.getRole();
		// Live-user connections are allowed for every role except PUBLIC_USER. The connection type
		// is not checked in this branch, so a SYSTEM connection with live-user access is allowed
		// for a SHARED_USER.
		if(connection.isLiveUserAccess()) {
			if(!(userRole == UserRole.PUBLIC_USER)) {
				return true;
			}
		}else {
			// Without live-user access only the two administrative roles pass. Example:
			// ADMINORDEVELOPER gets true for a non-system connection and false for a SYSTEM one,
			// while SUPER_ADMIN gets true for both.
			if(userRole == UserRole.ADMINORDEVELOPER || userRole == UserRole.SUPER_ADMIN) {
				// system connections may only be authorized by a super admin
				if(connection.getType() == ConnectionType.SYSTEM && !(userRole == UserRole.SUPER_ADMIN)) {
					return false;
				}
				return true;
			}
		}
		// Reached by PUBLIC_USER on live-user connections and by SHARED_USER or PUBLIC_USER on any
		// other connection.
		return false;
	}
	
}
