/*
 * Keeps the banner used when the setup is neither a demo nor a trial edition, and writes every
 * save and delete to a separate Storage as well as to the shared cache. On a cache miss, _new
 * reads the stored entry back, so the data outlives cache invalidation. Because clearOnReinit
 * returns false, the data also survives BannerManager.reinit. scheduleBannerTask registers a
 * background task that fetches banner content.
 */
package com.zoho.creator.onpremise.banner.types;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.onpremise.banner.Banner;
import com.zoho.creator.onpremise.cache.object.BannerCO;
import com.zoho.creator.onpremise.datastorage.RedisStorage;
import com.zoho.creator.onpremise.datastorage.Storage;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.util.CoreUtilsImpl;
import com.zoho.servicelauncher.util.OPConfJson;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SecurityNotificationBanner extends Banner {

	private static final Logger LOGGER = Logger.getLogger(SecurityNotificationBanner.class.getName());

	/**
	 * Chosen once at class load: RedisStorage when the service configuration reports it
	 * configured, plain Storage otherwise.
	 */
	private static final Storage<BannerCO> STORAGE = OPConfJson.getInstance().redisConfigured() ? new RedisStorage<>() : new Storage<>();

	@Override
	protected boolean clearOnReinit() {
		return false;
	}

	@Override
	public BannerCO _new() {
		// The default passed here describes a disabled banner with no content that only a super
		// admin may close.
		return STORAGE._get(cacheKey, new BannerCO(false, null, BannerCloser.SuperAdmin.ordinal()));
	}

	@Override
	public void save(BannerCO data) {
		STORAGE.put(cacheKey, data);
		super.save(data);
	}

	@Override
	public void delete() {
		// Storage is cleared before the cache, so a cache miss rebuilt through _new cannot reload
		// the old entry from storage.
		STORAGE.delete(cacheKey);
		super.delete();
	}

	public static void scheduleBannerTask() {

		try {

			LOGGER.log(Level.FINE, "Creating notification banner scheduler task");

			if (CoreUtilsImpl.taskNotScheduled("OpBannerTask")) {

				SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();

				// The delay is 6 h (21,600,000 ms) in production and 60,000 ms otherwise. The task
				// is created only when taskNotScheduled reports none named OpBannerTask, and any
				// exception is logged rather than thrown.
				zcSystemSchedule.create("OpBannerTask", "com.zoho.creator.task.BannerContentFetchTask",
						System.currentTimeMillis() + (PropertiesUtil.StaticResource.isOnPremiseProduction() ? 6L * 60L * 60L * 1000L : 60L * 1000L));

				LOGGER.log(Level.INFO, "Notification banner scheduler task created");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while creating notification banner scheduler task:", e);
		}
	}
}
