// Stand-in for the maker's pending-connector lists: connector link names per deployment group, kept in the installation JSON.
package com.zoho.servicelauncher.util;

import org.json.JSONArray;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

public final class OPConnectorUtil {

	public enum ConnectorDeploymentGroupKey {
		HYBRID, ON_PREMISE, ON_PREMISE_PROXIED
	}

	private OPConnectorUtil() {
	}

	private static String key(ConnectorDeploymentGroupKey group) {
		return "connectors." + group.name().toLowerCase();
	}

	public static synchronized Set<String> getConnectorSet(ConnectorDeploymentGroupKey group) {
		Set<String> out = new LinkedHashSet<>();
		String s = OPConfJson.getInstance().getString(key(group));
		if (s != null) {
			JSONArray a = new JSONArray(s);
			for (int i = 0; i < a.length(); i++) {
				out.add(a.getString(i));
			}
		}
		return out;
	}

	public static synchronized void addConnectorReference(ConnectorDeploymentGroupKey group, String linkName) {
		try {
			Set<String> s = getConnectorSet(group);
			s.add(linkName);
			OPConfJson.getInstance().put(key(group), new JSONArray(s));
			OPConfJson.getInstance().save();
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	public static synchronized void removeConnectorReference(ConnectorDeploymentGroupKey group, String linkName) {
		try {
			Set<String> s = getConnectorSet(group);
			if (s.remove(linkName)) {
				OPConfJson.getInstance().put(key(group), new JSONArray(s));
				OPConfJson.getInstance().save();
			}
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}
}
