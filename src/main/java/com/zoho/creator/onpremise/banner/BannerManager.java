/*
 * Static entry point that holds one active banner and routes updates, reads and clears to it. The
 * banner kind is chosen from the setup: a demo setup comes first, then a trial edition, and the
 * security-notification banner otherwise.
 */
package com.zoho.creator.onpremise.banner;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.license.LicenseImpl;
import com.zoho.creator.onpremise.banner.types.DemoModeBanner;
import com.zoho.creator.onpremise.banner.types.SecurityNotificationBanner;
import com.zoho.creator.onpremise.banner.types.TrialModeBanner;
import com.zoho.creator.onpremise.cache.object.BannerCO;

import java.util.logging.Logger;

public class BannerManager {

	private static final Logger LOGGER = Logger.getLogger(BannerManager.class.getName());

	private static Banner banner = newBanner();

	private static Banner newBanner() {
		return PropertiesUtil.ZCProperties.isOpDemoSetup() ? new DemoModeBanner() : LicenseImpl.getInstance().isTrialEdition() ? new TrialModeBanner() : new SecurityNotificationBanner();
	}

	public static void update(boolean enable, String content, int closer) {
		banner.save(new BannerCO(enable, content, closer));
	}

	public static BannerCO get() {
		return banner.get();
	}

	public static void clear() {
		LOGGER.info("OP Header Banner data cleared");
		banner.delete();
	}

	public static void reinit() {
		LOGGER.info("Reinitialising OP Header Banner");
		// The old banner's flag decides whether its cached data is dropped before the replacement
		// is built, and the security banner keeps its data.
		if (banner.clearOnReinit()) {
			clear();
		}
		banner = newBanner();
	}

	public static boolean needToCloseBanner(boolean isSuperAdmin, boolean isAdmin) {
		int closer = get().getCloseBy();
		// Closer 0 (SuperAdmin) needs isSuperAdmin, 1 (Everyone) accepts either flag, and 2
		// (Nobody) always gives false. For example, closer 1 with isAdmin true and isSuperAdmin
		// false gives true.
		return (Banner.BannerCloser.SuperAdmin.ordinal() == closer && (isSuperAdmin)) || (Banner.BannerCloser.Everyone.ordinal() == closer && (isSuperAdmin || isAdmin));
	}
}
