/*
 * Describes a users form, with four user-lookup fields, in two apps: the production app and its
 * development counterpart. UsersForm initialises the form from an app and then initialises each
 * field against that app's form. Each app gets its own UsersForm, built on first access and then
 * reused.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class UsersFieldTestApp {

	public static final String PRODUCTION_APP_NAME = "cpausersfieldtestapp";
	public static final String DEVELOPMENT_APP_NAME = "cpausersfieldtestapp-development";
	
	/**
	 * Any call throws, so the outer class serves only as a holder for its constants, the app
	 * lookup and the nested form class.
	 */
	private UsersFieldTestApp() throws Exception{
		//Restricting calling this constructor
		throw new Exception("Constructor to this class is forbidden");
	}
	
	private static ZCApplication getZCApplication(String appLinkName) throws Exception {
		return CPAImplUtil.MMB.getApplication(appLinkName);
	}
	
	public static class UsersForm {
		
		private static UsersForm prodAppInstance = null;
		private static UsersForm devAppInstance = null;
		
		public UTForm usersForm = new UTForm("UsersForm");
		public UTFormField usersByUserName		   	= new UTFormField("Users_UserName_SS_User");
		public UTFormField usersByUserEmailId		= new UTFormField("Users_EmailId_SS_User");
		public UTFormField portalUsersByUserName	= new UTFormField("Users_PortalUser_UserName_SS_User");
		public UTFormField portalUsersByEmailId		= new UTFormField("Users_PortalUser_EmailId_SS_User");
		
		/**
		 * Order matters here. The form is initialised against the app before its link name is used
		 * to fetch the ZCForm, and every field is then initialised against that same ZCForm.
		 */
		private UsersForm(ZCApplication app) throws Exception {
			usersForm.init(app);
			ZCForm usersZCForm = app.getForm(usersForm.getLinkName());
			//Adding the fields to UT 
			usersByUserName.init(usersZCForm);
			usersByUserEmailId.init(usersZCForm);
			portalUsersByUserName.init(usersZCForm);
			portalUsersByEmailId.init(usersZCForm);
		}
		
		public static UsersForm getProdInstance() throws Exception {
			// The cached instance is set only after construction succeeds. A constructor that
			// throws leaves it null, so the next call tries again.
			if(prodAppInstance == null) {
				prodAppInstance = new UsersForm(getZCApplication(PRODUCTION_APP_NAME));
			}
			return prodAppInstance;
		}
		
		public static UsersForm getDevInstance() throws Exception{
			if(devAppInstance == null) {
				devAppInstance = new UsersForm(getZCApplication(DEVELOPMENT_APP_NAME));
			}
			return devAppInstance;
		}
	}

}
