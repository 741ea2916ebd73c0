/*
 * Mutable holder of public flags and login and workspace values, defaulting to false, zero or
 * empty; three predicates classify the current screen by comparing context against fixed strings.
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
    public String workspaceName = "";
    /**
     * Must stay non-null, since each predicate calls equals on it; the empty default matches none
     * of the three checks.
     */
    public String context = "";

    public boolean isDashboard() {
        return context.equals("dashboard");
    }

    public boolean isSignupSuccess() {
        return context.equals("signupSuccess");
    }

    /**
     * The match is case-sensitive, so only "workSpace" with a capital S matches; "workspace"
     * returns false.
     */
    public boolean isWorkspace() {
        return context.equals("workSpace");
    }
}
