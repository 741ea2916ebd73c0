/*
 * Gives tests a cached handle to the user-field options test application and its single form. The
 * outer class resolves the application by its fixed name and exposes the application's ID.
 * UsersFieldForm builds its one instance on the first getInstance call. It initializes the form
 * wrapper with the application, then each of its nine field wrappers with the form fetched by the
 * wrapper's link name.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class CPAUserFieldOptionsApp {

	public static final String APP_NAME = "cpauserfieldoptionstestapp";

	/**
	 * Always throws, so callers use only the static members and the nested class.
	 */
	private CPAUserFieldOptionsApp() throws Exception {
		throw new Exception("Constructor to this class is forbidden");
	}

	private static ZCApplication getZCApplication() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getApplication(APP_NAME);
	}

	/**
	 * Looks the application up again on every call instead of caching it, then returns its
	 * application ID.
	 */
	public static Long getApplicationId() throws Exception {
		ZCApplication app = getZCApplication();
		return app.getApplicationId();
	}

	public static class UsersFieldForm {
		private static UsersFieldForm singleInstance;
		
		public UTForm userFieldForm = new UTForm("UsersFieldForm");
		public UTFormField usersByUserNameField = new UTFormField("Users_UserName_SS_User");
		public UTFormField usersByEmailIdField = new UTFormField("Users_EmailId_SS_User");
		public UTFormField selRolesByUserNameField = new UTFormField("Users_SelRoles_UserName_SS_User");
		public UTFormField selRolesByEmailIdField = new UTFormField("Users_SelRoles_EmailId_SS_User");
		public UTFormField selUsersByUserNameField = new UTFormField("Users_SelUser_UserName_SS_User");
		public UTFormField selUsersByEmailIdField = new UTFormField("Users_SelUser_EmailId_SS_User");
		public UTFormField portalUsersByUserNameFiled = new UTFormField("Users_PortalUser_UserName_SS_User");
		public UTFormField portalUsersByEmailIdFiled= new UTFormField("Users_PortalUser_EmailId_SS_User");
		public UTFormField singleLine = new UTFormField("Users_SingleLine");

		/**
		 * Here the form wrapper is initialized with the application before its link name is read
		 * to fetch the form, the reverse of the order used in the other test apps.
		 */
		private UsersFieldForm() throws Exception {
			ZCApplication app = CPAUserFieldOptionsApp.getZCApplication();
			userFieldForm.init(app);
			ZCForm optionZCForm = app.getForm(userFieldForm.getLinkName());

			usersByUserNameField.init(optionZCForm);
			usersByEmailIdField.init(optionZCForm);
			selRolesByUserNameField.init(optionZCForm);
			selRolesByEmailIdField.init(optionZCForm);
			selUsersByUserNameField.init(optionZCForm);
			selUsersByEmailIdField.init(optionZCForm);
			portalUsersByUserNameFiled.init(optionZCForm);
			portalUsersByEmailIdFiled.init(optionZCForm);
			singleLine.init(optionZCForm);
		}
		
		/**
		 * The instance is assigned only after the constructor finishes, so a failed lookup leaves
		 * it null and the next call tries again.
		 */
		public static UsersFieldForm getInstance() throws Exception {
			if (singleInstance == null) {
				singleInstance = new UsersFieldForm();
			}
			return singleInstance;
		}

	}

}
