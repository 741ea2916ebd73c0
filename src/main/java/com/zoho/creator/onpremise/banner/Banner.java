/*
 * Base for every header banner. All banners share the "Public" segment and the "banner" key, so
 * the cached BannerCO is whatever the active subclass last saved or built through _new. save and
 * delete act only on the cache, and construct turns a message into the JSON content string.
 */
package com.zoho.creator.onpremise.banner;

import com.zoho.creator.onpremise.cache.Cacheable;
import com.zoho.creator.onpremise.cache.object.BannerCO;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class Banner extends Cacheable<BannerCO> {

	private static final Logger LOGGER = Logger.getLogger(Banner.class.getName());

	protected Banner() {
		super("Public", "banner");
	}

	@Override
	public void save(BannerCO data) {
		put(data);
	}

	@Override
	public void delete() {
		invalidate();
	}

	protected boolean clearOnReinit() {
		return true;
	}

	/**
	 * Saved banners keep the ordinal, not the name, so reordering these constants changes the
	 * meaning of stored closer values.
	 */
	public enum BannerCloser {
		SuperAdmin, Everyone, Nobody;

		/**
		 * Matches the exact, case-sensitive constant name and throws IllegalArgumentException for
		 * anything else, null included.
		 */
		public static BannerCloser getBannerCloser(String type) {
			for (BannerCloser closer : BannerCloser.values()) {
				if (closer.toString().equals(type)) {
					return closer;
				}
			}
			throw new IllegalArgumentException("Invalid Banner Closer Type");
		}
	}

	public static String construct(String bannerContainerClass, String message, boolean isCustom) {

		LOGGER.log(Level.FINE, "Constructing Banner-> containerClass:{0} message:{1} isCustom:{2}",new Object[] { bannerContainerClass, message, isCustom });

		JSONObject contentJson = new JSONObject();
		contentJson.put("bannerContainerClass", bannerContainerClass);
		contentJson.put("bodyClass", "zc-common-banner");
		contentJson.put("showClose", true);
		contentJson.put("message", message);
		contentJson.put("bannerType", (isCustom) ? "custom" : "default");
		return contentJson.toString();
	}
}
