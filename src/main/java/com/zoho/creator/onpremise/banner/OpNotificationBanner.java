/*
 * Keeps one process-wide banner state in static fields that the UI-side getters read. refresh()
 * sets that state: trial editions get a fixed trial banner, and other editions have the banner
 * cleared and a delayed banner task scheduled. A demo setup then overwrites whichever state the
 * first branch produced. The JSON text, the visibility flag and the close rule all change together
 * through these methods, so callers see whatever the last refresh or disableBanner left behind.
 */
package com.zoho.creator.onpremise.banner;

import com.zoho.conf.Configuration;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.license.LicenseImpl;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.util.CoreUtilsImpl;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class OpNotificationBanner {

	private static final Logger LOGGER = Logger.getLogger(OpNotificationBanner.class.getName());

	public static final long TEN_MINUTES_IN_MILLS = 10 * 60 * 1000l;
	public static final long SIX_HOURS_IN_MILLS = 6 * 60 * 60 * 1000l;
	/**
	 * Read once, when the class loads; on dev setups it shortens the scheduled task delay.
	 */
	public static final boolean IS_DEV_SETUP = Configuration.getBoolean("isDevSetup");

	public static final String TRIAL_BANNER_MSG_I18N_KEY = "zc.home.builder.appcreator.scheduledemo";

	/**
	 * JSON string built by getBannerUIProps, or null after disableBanner.
	 */
	static String bannerContent = null;
	static String creatorId = null;
	static boolean showForThisVersion = false;

	public static enum BannerCloser {
		SuperAdmin,
		Everyone,
		Nobody
	}

	/**
	 * Stored as the enum constant's name and compared as a string; the Nobody default makes
	 * needToCloseBanner return false for everyone.
	 */
	static String closeBy = BannerCloser.Nobody.toString();

	static final String	TRIAL_BANNER_STYLE_PREFIX = "<div class='zc-common-banner-container zc-information-banner'><a class='zc-common-banner-close' href='javascript:;' tabindex='1'><svg width='16px' height='16px' viewBox='0 0 16 16'><g id='Page-1' stroke='none' stroke-width='1' fill='none' fill-rule='evenodd' stroke-linecap='square'><g id='Group-25' stroke='#0080BE'><path d='M15.1111111,0.888888889 L0.888888889,15.1111111' id='Path'></path><path d='M15.1111111,15.1111111 L0.888888889,0.888888889' id='Path'></path></g></g></svg></a><p class='zc-common-banner-content'>";
	static final String	TRIAL_BANNER_STYLE_SUFFIX = "</p></div>";

	public static boolean showOPNotificationBanner() {
	    return showForThisVersion;
	}

	public static boolean needToCloseBanner(boolean isSuperAdmin, boolean isAdmin) {
		// && binds tighter than ||, so this reads as (SuperAdmin rule and super admin) or
		// (Everyone rule and any admin). With Everyone, an admin who is not a super admin gets
		// true; with SuperAdmin, the same user gets false.
		return closeBy.equals(BannerCloser.SuperAdmin.toString()) && isSuperAdmin || closeBy.equals(BannerCloser.Everyone.toString()) && (isSuperAdmin || isAdmin);
	}

	public static String getOpNotificationBannerContent() {
		return bannerContent;
	}

	public static void disableBanner() {
		// closeBy is left unchanged here; only the visibility flag and the content are cleared.
		bannerContent = null;
		showForThisVersion = false;
	}

	public static void refresh() {
		if(LicenseImpl.getInstance().isTrialEdition()) {
			updateBannerContentForTrialPlan();
		} else {
			disableBanner();
			// Reached only for non-trial editions, after the banner has been cleared.
			scheduleBannerTask();
		}

		// Runs after either branch, so on a demo setup its banner replaces the trial banner or the
		// cleared state.
		if(PropertiesUtil.ZCProperties.isOpDemoSetup()) {
			// Showing banner for OnPremise demo-setup.
			showOpDemoSetupBanner();
		}
	}

	public static void scheduleBannerTask() {
	    try {
	        LOGGER.log(Level.INFO, "Trying to create notification banner scheduler task ");
	        // The name check keeps repeated refresh calls from creating a second task with the
	        // same name.
	        if(!CoreUtilsImpl.scheduleTaskExists("OpBannerTask")) {
	            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
	            // The first run is due six hours from now, or ten minutes from now on a dev setup.
	            zcSystemSchedule.create("OpBannerTask", "com.zoho.creator.onpremise.banner.OpNotificationBannerTask", System.currentTimeMillis()+(IS_DEV_SETUP ? TEN_MINUTES_IN_MILLS : SIX_HOURS_IN_MILLS));
	            LOGGER.log(Level.INFO, "Notification banner scheduler task created Successfully");
	        }
	    } catch (Exception e) {
	        // Any failure is only logged, so refresh still completes without a task.
	        LOGGER.log(Level.SEVERE, "Error while creating notification banner scheduler task : ", e);
	    }
	}

	static void updateBannerContentForTrialPlan() {
		LOGGER.log(Level.INFO, "About to update banner content for Trial Version");
		// The message is always looked up in English, whatever the user's locale.
		String message = PopulationUtil.getBuilderMessage(TRIAL_BANNER_MSG_I18N_KEY, null, new Locale("en"));

		showForThisVersion = true;
		// The HTML-wrapped message goes into the JSON "message" field, and the fields are updated
		// one by one.
		bannerContent = getBannerUIProps("zc-information-banner", TRIAL_BANNER_STYLE_PREFIX + message + TRIAL_BANNER_STYLE_SUFFIX, true);
		closeBy = BannerCloser.Nobody.toString();
		LOGGER.log(Level.INFO, "Updated banner content for Trial Version");
	}

	static String getBannerUIProps(String bannerContainerClass, String message, boolean isCustom) {
		JSONObject contentJson = new JSONObject();
		contentJson.put("bannerContainerClass", bannerContainerClass);
		contentJson.put("bodyClass", "zc-common-banner");
		contentJson.put("showClose", true);
		contentJson.put("message", message);
		contentJson.put("bannerType",isCustom ? "custom" : "default");
		return contentJson.toString();
	}

	static void showOpDemoSetupBanner() {
		LOGGER.log(Level.INFO, "About to update banner content for OnPremise Demo-Setup");
		String message = "Data stored in the demo server can be viewed by anyone,So it is  not recommended to provide any personal or network related information";
		String builderMessage = PopulationUtil.getBuilderMessage(TRIAL_BANNER_MSG_I18N_KEY, null, new Locale("en"));
		showForThisVersion = true;
		// The fixed demo warning and the trial message are joined by a line break inside the same
		// banner paragraph.
		bannerContent = getBannerUIProps("zc-information-banner", TRIAL_BANNER_STYLE_PREFIX + message +"<br>"+builderMessage + TRIAL_BANNER_STYLE_SUFFIX, true);
		closeBy = BannerCloser.Nobody.toString();
		LOGGER.log(Level.INFO, "updated banner content for OnPremise Demo-Setup");
	}

}
