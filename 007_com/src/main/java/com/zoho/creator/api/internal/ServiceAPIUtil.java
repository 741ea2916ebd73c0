/*
 * Base for per-user service API classes. The constructor rejects a zuid whose account is inactive,
 * then stores that zuid and the login user id looked up from it, so subclass methods all act for
 * one checked user. isAppAccessible first asks the permission helper whether that user maintains
 * or actively uses an application, and only then consults the application's share record. Two
 * nested enums turn internal service and component type codes into the numbers the API reports. A
 * shared JSON object holds the failure reply for an unknown user.
 */
package com.zoho.creator.api.internal;

import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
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
	
	public enum Services {SHEET2APP};
	
	private long zuid;
	/**
	 * Starts at 0 and is replaced in the constructor by the id looked up for the zuid; the
	 * permission checks below pass this id, not the zuid.
	 */
	private Long loginuserid=0L;
	
	private static final Logger LOGGER = Logger.getLogger(ServiceAPIUtil.class.getName());

	/**
	 * Filled once in the static block with error code 2912; getUserNotFoundJSON returns this same
	 * instance to every caller.
	 */
	private static JSONObject userNotFoundJSON;
	
	static{
		try {
			userNotFoundJSON=new JSONObject();
			userNotFoundJSON.put("result", "failure");
			userNotFoundJSON.put("errorcode",2912);
			userNotFoundJSON.put("errormessage","No Such User .");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	public static JSONObject getUserNotFoundJSON() {
		return userNotFoundJSON;
	}
	
	/**
	 * Throws UserNotFoundException for an inactive zuid before either field is set, so an object
	 * exists only for an account that was active at construction.
	 */
	public ServiceAPIUtil(long zuid) throws Exception{
		ZCAccountUsers zcaccusr=ZCAccountUsers.getInstance();
		boolean isuseractive=zcaccusr.isUserActive(zuid);
		if(isuseractive==false){
			throw new UserNotFoundException(zuid);
		}
		else{
			this.zuid=zuid;
			this.loginuserid=zcaccusr.getUserIdFromZuid(zuid);
		}
	}
	
	public MetaManagerBean getMetaBean(){
		return MetaManagerBeanImpl.getInstance();
	}
	
	protected long getZuid(){
		return this.zuid;
	}
	
	protected Long getLoginUserID(){
		return this.loginuserid;
	}
	
	/**
	 * The share check runs only when the permission check returns false. An exception from either
	 * check is logged and the method returns false, because the flag can only be false while
	 * either check is still running.
	 */
	public boolean isAppAccessible(ZCApplication zcApplication ){
		boolean isAccessible = Boolean.FALSE;
		try{
				isAccessible = isAppAccessibleByPermission(zcApplication);
			if(!isAccessible){
				isAccessible = isAppAccessibleByOldShare(zcApplication);
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		return isAccessible;
	}
	
	private boolean isAppAccessibleByPermission(ZCApplication zcApp ) throws Exception{
		 // The || skips the active-user lookup when the maintainer check already succeeds.
		 return  (AppUserHelperImpl.getInstance().isAppMaintainer(zcApp.getApplicationId(), getLoginUserID(), AppUser.APP_MAINTAINER)) || (isAppUser(zcApp));
	}
	
	private boolean isAppAccessibleByOldShare(ZCApplication zcApp) throws Exception {
		return getMetaBean().getZCShare(zcApp.getApplicationId()).isAppAccessibleToUser(getLoginUserID());
	}
	 
		private boolean isAppUser(ZCApplication app) throws Exception {
			return  AppUserHelperImpl.getInstance().isActiveAppUser(app.getApplicationId(), getLoginUserID());
		}
		
	
	/**
	 * Pairs each API service number (1 to 6) with the internal service type code from ServiceUtil.
	 */
	public static enum AppServiceType {
		ZohoCreator(1,ServiceUtil.SERVICE_TYPE_ZOHOCREATOR),
		ZohoMCreator(2,ServiceUtil.SERVICE_TYPE_MCREATOR),
		ZohoSheet2App(3,ServiceUtil.SERVICE_TYPE_ZOHOSHEET),
		ZohoCrmPlugin(4,ServiceUtil.SERVICE_TYPE_CRM_PLUGIN),
		ZohoPlatformPackage(5,ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE),
		ZohoPlatform(6,ServiceUtil.SERVICE_TYPE_PLATFORM);
		
		int apitype ;
		int creatorType;
		
		private AppServiceType(int apitype,int creatorType){
			this.apitype = apitype;
			this.creatorType = creatorType;
		}
		
		public int getApitype(){
			return apitype;
		}
		
		public int getCreatorType(){
			return creatorType;
		}
		
		/**
		 * Linear scan, e.g. the code for ServiceUtil.SERVICE_TYPE_PLATFORM gives 6. A code that
		 * matches no constant throws IllegalStateException instead of returning a default.
		 */
		public static int getAPITypeFromCreatorType(int creatorType){
			for(AppServiceType service : AppServiceType.values()){
				if(service.getCreatorType() ==creatorType){
					return service.getApitype();
				}
			}
			throw new IllegalStateException("New Service type has been added !");
		}
	}
	
	 /**
	  * Maps meta component type codes to API component numbers; Report covers two codes, 3 and 5.
	  */
	 public static enum APIComponentType {
		Form(Arrays.asList(2),1),
		Report(Arrays.asList(3, 5),2),
		Page(Arrays.asList(4),3);
		
		private int apiType;
		
		private List<Integer> componentType;
		
		private APIComponentType(List<Integer> componentType,int apiType){
			this.apiType=apiType;
			this.componentType=componentType;
		}
		
		public int getAPIType(){
			return this.apiType;
		}
		
		private List<Integer> getComponentTypes(){
			return this.componentType;
		}
		
		/**
		 * The int argument is boxed, so List.contains compares Integer values. For example, 5 is
		 * found in Report's list and yields 2, while 1 is in no list and throws
		 * IllegalStateException.
		 */
		public static int getApiType(int componentType){
			for(APIComponentType component : APIComponentType.values()){
				if(component.getComponentTypes().contains(componentType)){
					return component.getAPIType();
				}
			}
			throw new IllegalStateException("new Component has been added in meta");
		}
	}
}
