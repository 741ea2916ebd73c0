/*
 * Holds home page settings as public mutable fields that start as false, zero or empty strings.
 * Helper methods compare the context string against Constants.HomePageContext values.
 */
package com.zoho.creator.home.common;

public class Configurations {

	public boolean showGallery = false;
	public boolean isSetupPermitted = false;
	public boolean isCreateAppPermitted = false;
	public boolean isSubscriptionPermitted = false;
	public boolean isMobileLayout = false;
	public boolean isPWA = false;

	public boolean showHireAnExpert = false;
	public boolean isPublicWorkspace = false;
	public boolean isSuperAdmin = false;
	public boolean isCreator5 = false;
	public boolean useCompression = false;
	public boolean isskydeskBannerEnabled = false;
	public boolean isAccountMarkedForDeletion = false;
	public boolean isPlanDeprecated = false;
	public boolean isApiDeprecation = false;
	public boolean isDCMInProgress = false;
	public boolean showOPNotificationBanner = false;
	
	public long loginZuid = 0;
	public String loginEmail = "";
	public long workspaceId = 0;
	public String workspaceName ="";

	// home page context
	public String context = "";
	
	/**
	 * equals is called on context, so context must not be null. With the empty default, all three
	 * checks return false.
	 */
	public boolean isDashboard() {
		return context.equals(Constants.HomePageContext.DASHBOARD);
	}
	
	public boolean isSignupSuccess() {
		return context.equals(Constants.HomePageContext.SIGNUP_SUCCESS);
	}
	
	public boolean isWorkspace() {
		return context.equals(Constants.HomePageContext.WORKSPACE);
	}
	

}
