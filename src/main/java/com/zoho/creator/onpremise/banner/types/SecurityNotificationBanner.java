/*
 * Keeps the security notification banner's state in Redis when Redis is configured, and otherwise
 * in a plain Storage. The choice is made once, when the class loads. save and delete update this
 * storage first and then defer to the base Banner. scheduleBannerTask registers a one-off system
 * task that fetches banner content, unless one is already scheduled.
 */
package com.zoho.creator.onpremise.banner.types;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.configuration.handler.redis.RedisConfigurer;
import com.zoho.creator.onpremise.banner.Banner;
import com.zoho.creator.onpremise.cache.object.BannerCO;
import com.zoho.creator.onpremise.datastorage.RedisStorage;
import com.zoho.creator.onpremise.datastorage.Storage;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.util.CoreUtilsImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SecurityNotificationBanner extends Banner{
	    private static final Logger LOGGER = Logger.getLogger(SecurityNotificationBanner.class.getName());
	    /**
	     * Static and decided at class load, so enabling Redis later has no effect until the class
	     * is reloaded.
	     */
	    private final static Storage<BannerCO> STORAGE = new RedisConfigurer().isConfigured() ? new RedisStorage<>()
	            : new Storage<>();

	    @Override
	    protected boolean clearOnReinit() {
	        return false;
	    }

	    @Override
	    public BannerCO _new() {
	        // Supplies a fallback BannerCO with false, no content and the SuperAdmin closer
	        // ordinal for the lookup on cacheKey.
	        return STORAGE._get(cacheKey, new BannerCO(false, null, BannerCloser.SuperAdmin.ordinal()));
	    }
	    
	    @Override
	    public void save(BannerCO data) {
	        STORAGE.put(cacheKey, data);
	        super.save(data);
	    }

	    @Override
	    public void delete() {
	        STORAGE.delete(cacheKey);
	        super.delete();
	    }
	    
	    public static void scheduleBannerTask() {
	        try {
	            LOGGER.log(Level.FINE, "Creating notification banner scheduler task");
	            // The task-name guard keeps repeated calls from creating duplicate OpBannerTask
	            // entries.
	            if(CoreUtilsImpl.taskNotScheduled("OpBannerTask"))
	            {
	                SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
	                // The delay is 360*60*1000 = 21,600,000 ms (six hours) in on-premise
	                // production and 60*1000 = 60,000 ms (one minute) otherwise, added to the
	                // current time.
	                zcSystemSchedule.create("OpBannerTask", "com.zoho.creator.task.BannerContentFetchTask",(System.currentTimeMillis() + (PropertiesUtil.StaticResource.isOnPremiseProduction()?360*60*1000:60*1000)));
	                LOGGER.log(Level.INFO, "Notification banner scheduler task created");
	            }
	        }
	        catch(Exception e) {
	            LOGGER.log(Level.SEVERE, "Error while creating notification banner scheduler task:", e);
	        }
	    }
}
