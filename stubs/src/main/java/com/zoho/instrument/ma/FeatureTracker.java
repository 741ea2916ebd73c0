// Stand-in for the maker's feature tracker: one tracking record per request thread, stored when complete.
package com.zoho.instrument.ma;

import com.zoho.conf.Configuration;

import javax.servlet.http.HttpServletRequest;

/** Tracking is on when the setting "feature.tracking.enabled" is true. */
public final class FeatureTracker {

	private static final ThreadLocal<TrackerData> CURRENT = new ThreadLocal<>();

	private FeatureTracker() {
	}

	public static boolean isTrackingEnabled() {
		return Configuration.getBoolean("feature.tracking.enabled", "false");
	}

	/** The feature of an address: its path without the query. */
	public static TrackerConf getTrackerConf(String url) {
		if (url == null) {
			return null;
		}
		int q = url.indexOf('?');
		String path = q < 0 ? url : url.substring(0, q);
		return new TrackerConf(url, path);
	}

	public static TrackerData start(TrackerConf conf) {
		TrackerData data = new TrackerData(conf.getFeatureName(), conf.getFeatureURL());
		data.hit();
		CURRENT.set(data);
		return data;
	}

	/** Fills the remote address and the browser, system and device from the User-Agent header. */
	public static void includeDefaults(TrackerConf conf, HttpServletRequest request) {
		TrackerData data = CURRENT.get();
		if (data == null) {
			data = start(conf);
		}
		data.setRemoteAddress(request.getRemoteAddr());
		String ua = request.getHeader("User-Agent");
		if (ua != null) {
			String l = ua.toLowerCase();
			data.setOs(l.contains("windows") ? "Windows" : l.contains("android") ? "Android" : l.contains("iphone") || l.contains("ipad") ? "iOS" : l.contains("mac os") ? "macOS" : l.contains("linux") ? "Linux" : "Other");
			data.setDevice(l.contains("mobile") || l.contains("iphone") || l.contains("android") ? "Mobile" : "Desktop");
			String[][] browsers = {{"edg/", "Edge"}, {"chrome/", "Chrome"}, {"firefox/", "Firefox"}, {"version/", "Safari"}};
			for (String[] b : browsers) {
				int i = l.indexOf(b[0]);
				if (i >= 0) {
					data.setBrowser(b[1]);
					String v = l.substring(i + b[0].length()).split("[ ;)]")[0];
					data.setBrowserVersion(v);
					break;
				}
			}
		}
	}

	/** The current thread's record, or null. */
	public static TrackerData getTrackerData() {
		return CURRENT.get();
	}

	/** Fills the account id of the record from the record's org id when it has none. */
	public static void includeSasID(TrackerData data) {
		if (data != null && data.getSasID() == null) {
			data.setSasID(data.getOrgID());
		}
	}

	/** Stores and ends the current thread's record. */
	public static void complete() {
		TrackerData data = CURRENT.get();
		CURRENT.remove();
		if (data != null) {
			TrackerDataStore.addTrackerData(data);
		}
	}
}
