/*
 * Base for version grouping handlers, holding the developer space id and the JSON key names that
 * subclasses write into their group objects.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.zoho.creator.edit.util.EnvironmentUtil;

import java.util.logging.Logger;

import org.json.JSONArray;

public abstract class VersionGrouper {

	protected String developerSpaceId;
	public static final String GROUP_TITLE = "group_title";
	protected static final String DEPLOYMENT_APP_VERSION_ID = "deployment_app_version_id";

	protected static final Logger LOGGER = Logger.getLogger(VersionGrouper.class.getName());
	
	/**
	 * Factory keyed by installation source: only the marketplace source yields a grouper, and any
	 * other value throws a RuntimeException.
	 */
	public static VersionGrouper getInstance(int installationSource, String developerSpaceId) {
		if (installationSource == EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal()) {
			return new MarketplaceVersionGrouper(developerSpaceId);
		} else {
			throw new RuntimeException("Invalid installation source");
		}
	}
	
	public abstract JSONArray getUpdates(long developerAppId, long latestVersionDepPkgId) throws Exception;

	public abstract JSONArray getVersionHistory(long developerAppId, long latestVersionDepPkgId) throws Exception;
}
