/*
 * Holds the base state and shared helpers for the per-service behavioural APIs. The constructor
 * resolves a zuid to a login user ID and refuses inactive users, so every subclass instance is
 * tied to an active user. Nested enums translate internal meta component types and app service
 * types into the numeric codes the API returns. isAppAccessible combines ownership, admin or
 * developer rights, app-user status and the older share record into one boolean. A static JSON
 * object holds the shared user-not-found failure body.
 */
package com.zoho.creator.api.internal;

import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.live.exception.user.UserNotFoundException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class ServiceAPIUtil implements BehaviouralAPI {
	private long zuid;
	/**
	 * Starts at 0L and is replaced in the constructor by the ID looked up from zuid.
	 */
	private Long loginuserid = 0L;
	private static JSONObject userNotFoundJSON;

	private static final Logger LOGGER = Logger.getLogger(ServiceAPIUtil.class.getName());
	static {
		try {
		userNotFoundJSON = new JSONObject();
		userNotFoundJSON.put("result", "failure");
		userNotFoundJSON.put("errorcode", 2912);
		userNotFoundJSON.put("errormessage", "No Such User .");
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
	}

	public static enum Services {
		SHEET2APP;
	}

	// Maps meta component types to the type codes exposed by the API
	public static enum APIComponentType {
		/**
		 * Meta type 2 maps to API type 1, meta types 3 and 5 both map to 2, and meta type 4 maps
		 * to 3.
		 */
		Form(Arrays.asList(new Integer[] {2}), 1), Report(Arrays.asList(new Integer[] {3, 5}), 2), Page(Arrays.asList(new Integer[] {4}), 3);
		private int apiType;
		private List<Integer> componentType;

		private APIComponentType(List<Integer> componentType, int apiType) {
			this.apiType = apiType;
			this.componentType = componentType;
		}

		public int getAPIType() {
			return this.apiType;
		}

		private List<Integer> getComponentTypes() {
			return componentType;
		}

		/**
		 * Scans the constants in declaration order and returns the first whose list contains the
		 * meta type. For example, 5 is not in Form's list, matches Report, and yields 2. A type in
		 * no list throws IllegalStateException.
		 */
		public static int getApiType(int componentType) {
			for (APIComponentType component : APIComponentType.values()) {
				if (component.getComponentTypes().contains(componentType)) {
					return component.getAPIType();
				}
			}
			throw new IllegalStateException("new Component has been added in meta");
		}
	}

	public static enum AppServiceType {
		ZohoCreator(1, ServiceUtil.SERVICE_TYPE_ZOHOCREATOR), ZohoMCreator(2, ServiceUtil.SERVICE_TYPE_MCREATOR),
		ZohoSheet2App(3, ServiceUtil.SERVICE_TYPE_ZOHOSHEET), ZohoCrmPlugin(4, ServiceUtil.SERVICE_TYPE_CRM_PLUGIN),
		ZohoPlatformPackage(5, ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE),
		ZohoPlatform(6, ServiceUtil.SERVICE_TYPE_PLATFORM);

		int apitype;
		int creatorType;

		private AppServiceType(int apitype, int creatorType) {
			this.apitype = apitype;
			this.creatorType = creatorType;
		}

		public int getApitype() {
			return apitype;
		}

		public int getCreatorType() {
			return creatorType;
		}

		/**
		 * Reverse lookup from a ServiceUtil service type constant to the API code 1 to 6,
		 * returning the first match. It throws IllegalStateException when no constant matches.
		 */
		public static int getAPITypeFromCreatorType(int creatorType) {
			for (AppServiceType service : values()) {
				if (service.getCreatorType() == creatorType) {
					return service.getApitype();
				}
			}
			throw new IllegalStateException("New Service type has been added !");
		}
	}

	/**
	 * Returns the shared static instance itself, so any change a caller makes to it is seen by
	 * every later caller.
	 */
	public static JSONObject getUserNotFoundJSON() {
		return userNotFoundJSON;
	}

	/**
	 * Throws UserNotFoundException before any field is set when the zuid is not active.
	 */
	public ServiceAPIUtil(long zuid) throws Exception {
		ZCAccountUsers users  = ZCAccountUsers.getInstance();
		if(!users.isUserActive(zuid)) {
			throw new UserNotFoundException(zuid);
		}
		this.zuid = zuid;
		loginuserid = users.getUserIdFromZuid(zuid);
	}

	public MetaManagerBean getMetaBean() {
		return MetaManagerBeanImpl.getInstance();
	}

	protected long getZuid() {
		return this.zuid;
	}

	protected Long getLoginUserID() {
		return this.loginuserid;
	}

	/**
	 * Tries the permission checks first and falls back to the older share record only when they
	 * all fail. Any exception in either path is logged and the method returns false.
	 */
	public boolean isAppAccessible(ZCApplication zcApplication) {
		boolean isAccessible = Boolean.FALSE;
		try {
			isAccessible = isAppAccessibleByPermission(zcApplication);
			if(!isAccessible) {
				isAccessible = isAppAccessibleByOldShare(zcApplication);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		return isAccessible;
	}

	private boolean isAppAccessibleByPermission(ZCApplication zcApp) throws Exception {
		// The checks short-circuit left to right, so the owner check runs first. Each later check
		// fetches the resource again only if the earlier ones returned false.
		return isApplicationOwner(zcApp) || isAdminOrDeveloper(zcApp) || isAppUser(zcApp);
	}

	private boolean isAppAccessibleByOldShare(ZCApplication zcApp) throws Exception {
		return this.getMetaBean().getZCShare(zcApp.getApplicationId()).isAppAccessibleToUser(getLoginUserID());
	}

	private boolean isApplicationOwner(ZCApplication app) throws Exception {
		// equals on the boxed Long compares the login user ID and the owner's user ID by value,
		// not by reference.
		return this.getLoginUserID()
				.equals(getMetaBean().getResource(app.getApplicationId()).getApplicationOwner().getUserId());
	}

	private boolean isAdminOrDeveloper(ZCApplication app) throws Exception {
		return getMetaBean().getResource(app.getApplicationId()).isAdministratorOrDeveloper(this.getLoginUserID());
	}

	private boolean isAppUser(ZCApplication app) throws Exception {
		return getMetaBean().getResource(app.getApplicationId()).isAppUser(this.getLoginUserID());
	}

}
