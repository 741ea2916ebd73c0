// Stand-in for the maker's admin-tools service. User properties (feature id -> value per user and scope) are
// kept in memory and as the account's feature usage modes; the package-publishing calls belong to the maker's
// remote admin service and are refused.
package com.zoho.appcreator.admintools.bean;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.zoho.creator.pricing.UpdatePlanImpl;

import org.json.JSONObject;

public class AdminToolsImpl implements AdminTools {

	private static final Logger LOGGER = Logger.getLogger(AdminToolsImpl.class.getName());

	private static final Map<String, AdminToolsImpl> BY_SCOPE = new ConcurrentHashMap<>();

	private final String scopeId;
	private final Map<String, Map<Integer, Integer>> userProperties = new ConcurrentHashMap<>();

	public AdminToolsImpl() {
		this(null);
	}

	private AdminToolsImpl(String scopeId) {
		this.scopeId = scopeId;
	}

	public static AdminTools getInstance(String scopeId) {
		return BY_SCOPE.computeIfAbsent(String.valueOf(scopeId), AdminToolsImpl::new);
	}

	@Override
	public boolean updateUserProperty(String userName, int propertyId, int value) {
		if (userName == null) {
			return false;
		}
		userProperties.computeIfAbsent(userName, u -> new ConcurrentHashMap<>()).put(propertyId, value);
		// A user property is the feature usage mode the program reads back (FeatureUtil.getUsageMode): kept on the
		// request's account by the plan's own feature job.
		try {
			UpdatePlanImpl.getInstance().updateFeature(Collections.singletonMap(propertyId, value));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Feature " + propertyId + " not updated", e);
			return false;
		}
		return true;
	}

	/** The stored value of a user property, or null when never set. */
	public Integer getUserProperty(String userName, int propertyId) {
		Map<Integer, Integer> props = userProperties.get(userName);
		return props == null ? null : props.get(propertyId);
	}

	@Override
	public JSONObject fetchChangesHelper(String scopeId, String appLinkName, String type) {
		throw new UnsupportedOperationException("Package publishing service not available (scope " + this.scopeId + ")");
	}

	@Override
	public void validateAndLockPTS(String superAdminZuid, long scopeId, JSONObject packageDetails) {
		throw new UnsupportedOperationException("Package publishing service not available (scope " + this.scopeId + ")");
	}

	@Override
	public String getVersionFilePath(Long packageId, Long versionId) {
		throw new UnsupportedOperationException("Package publishing service not available (scope " + this.scopeId + ")");
	}
}
