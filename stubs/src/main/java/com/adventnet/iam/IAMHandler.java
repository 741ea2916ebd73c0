// Stand-in for the maker's sign-in event hooks: the local sign-in calls these when accounts change; by default
// they do nothing and pick the default org / app account.
package com.adventnet.iam;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public abstract class IAMHandler {
	public void handleUser(User user, HttpServletRequest request, HttpServletResponse response) throws IAMException {
	}

	public void handleGroup(Group group, HttpServletRequest request, HttpServletResponse response) throws IAMException {
	}

	public void handleOrg(Org org, HttpServletRequest request, HttpServletResponse response) throws IAMException {
	}

	public void deleteUser(long zuid, HttpServletRequest request, HttpServletResponse response) throws IAMException {
	}

	public void deleteGroup(long zgid, HttpServletRequest request, HttpServletResponse response) throws IAMException {
	}

	public void deleteOrg(long zoid, HttpServletRequest request, HttpServletResponse response) throws IAMException {
	}

	public void deleteServiceOrg(String zsoid, HttpServletRequest request, HttpServletResponse response) throws IAMException {
	}

	public void deleteAppAccount(String zaaid, HttpServletRequest request, HttpServletResponse response) throws IAMException {
	}

	public void handlePreCloseAction(String requestId, String orgId, Properties properties) throws IAMException {
	}

	public void handleUserInParentAccount(String zuid, JSONObject data) throws IAMException {
	}

	public JSONObject getOrgInformation(JSONObject data) throws IAMException {
		return new JSONObject();
	}

	public JSONObject getOrgCreationInfo(String orgId, String zuid) throws IAMException {
		return new JSONObject();
	}

	public JSONObject handlePreSAMLAccountCreation(String zaid, String zaaid, String emailId, String authdomain) throws IAMException {
		return new JSONObject();
	}

	public JSONObject handlePostSAMLAccountCreation(String zaid, String zaaid, String zuid, JSONObject jitAttr) throws IAMException {
		return new JSONObject();
	}

	public JSONObject updateFields(String screenName, JSONObject dataParams) throws IAMException {
		return new JSONObject();
	}

	public boolean updateZOID(String fromZoid, String toZoid) throws IAMException {
		return false;
	}

	/** The default one when given, else the first of the list, else null. */
	public String getCurrentServiceOrg(HttpServletRequest request, ServiceOrg[] serviceOrgs, String defaultZsoid) throws IAMException {
		if (defaultZsoid != null) {
			return defaultZsoid;
		}
		return serviceOrgs == null || serviceOrgs.length == 0 ? null : String.valueOf(serviceOrgs[0].getZSOID());
	}

	public String getCurrentAppAccount(HttpServletRequest request, AppAccount[] appAccounts, String zuid, String defaultZaaid) {
		if (defaultZaaid != null) {
			return defaultZaaid;
		}
		return appAccounts == null || appAccounts.length == 0 ? null : appAccounts[0].getAppAccountId();
	}
}
