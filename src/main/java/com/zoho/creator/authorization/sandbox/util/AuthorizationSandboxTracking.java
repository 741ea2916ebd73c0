/*
 * Builds sandbox tracking parameters for authorization requests, naming the profile, role or
 * sharing rule that a request adds or changes. Tracking runs only when the action config's
 * sb_tracking param reads true; otherwise an empty table comes back. Requests whose URI ends in
 * updatePermissionSet are read from request parameters. Other requests take the category and
 * context from the action config and look up the stored name by id. When an update renames a
 * component, sb_compName holds the old name and sb_newCompName holds the new one.
 */
package com.zoho.creator.authorization.sandbox.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.opensymphony.xwork2.ActionContext;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.sandbox.util.SandBoxConstants;
import com.zoho.creator.sandbox.util.SandboxTrackingInterface;

import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class AuthorizationSandboxTracking implements SandboxTrackingInterface {

	@Override
	public Hashtable<String, String> getSandboxParams(HttpServletRequest request) throws Exception {
		Hashtable<String, String> params = new Hashtable<String, String>();
		String compName = null;
		String oldCompName = null;
		Integer context = null;

		@SuppressWarnings("rawtypes")
		Map paramMap = ActionContext.getContext().getActionInvocation().getProxy().getConfig().getParams();
		// Boolean.valueOf gives false for a missing param or any text other than true (case
		// ignored), so the method then returns an empty table.
		Boolean sb_tracking = Boolean.valueOf((String) paramMap.get("sb_tracking"));
		ReadOnlyPersistence readOnlyPers = AppCreatorUtil.getReadPersistence();
		if (sb_tracking) {
			if(request.getRequestURI().endsWith("updatePermissionSet")) {
				// With no actionStatus, nothing is added except sb_tracking, which stays true.
				String actionStatus = request.getParameter("actionStatus") != null ? request.getParameter("actionStatus") : null;
				if (actionStatus != null) {
					String permissionJsonString = request.getParameter("permissionJson");
					JSONObject permissionJson = permissionJsonString != null ? new JSONObject(permissionJsonString) : null;
					// length() greater than 1 needs at least two keys in permissionJson; with one
					// key or none, tracking is turned off.
					if (permissionJson != null && permissionJson.length() > 1) {
						// userType defaults to 1 when absent; any other value turns tracking off,
						// so only type 1 produces profile parameters.
						int userType = request.getParameter("userType") != null ? Integer.parseInt(request.getParameter("userType")) : 1;
						if (userType ==  1) {
							compName = request.getParameter("permissionSetName");
							params.put("sb_compName", compName);
							// An actionStatus other than ADD or UPDATE still sets the name and
							// category but adds no sb_context.
							if (actionStatus.equals("ADD")) {
								params.put("sb_context", String.valueOf(SandBoxConstants.CONTEXT_ADD));
							}
							else if (actionStatus.equals("UPDATE")) {
								Long profileId = Long.valueOf(request.getParameter("profileId"));
								if (profileId != null) {
									oldCompName = getProfileName(profileId, readOnlyPers);
									// getProfileName returns an empty string for an unknown id,
									// which keeps the submitted name in sb_compName. Example:
									// stored Sales, submitted Sales Team gives sb_compName Sales
									// and sb_newCompName Sales Team.
									if (!oldCompName.isEmpty() && !oldCompName.equals(compName)) {
										params.put("sb_compName", oldCompName);					
										params.put("sb_newCompName", compName);
									}
								}
								params.put("sb_context", String.valueOf(SandBoxConstants.CONTEXT_UPDATE));
							}
							params.put("sb_compCategory", "Profile");
						}
						else {
							sb_tracking = Boolean.FALSE;
						}
					}
					else {
						sb_tracking = Boolean.FALSE;
					}
				}			
			}
			else {
				String compCategory = (String) paramMap.get("sb_compCategory");
				switch (compCategory) {
				case "Profile":
					params.put("sb_compCategory", "Profile");
					params.put("sb_context", (String) paramMap.get("sb_context"));
					// For profiles the context is copied from the config as given, and the name
					// comes from the stored profile for oldProfileId, not from the request.
					compName = getProfileName(Long.valueOf(request.getParameter("oldProfileId")), readOnlyPers);
					params.put("sb_compName", compName);				
					break;
				case "Role":
					params.put("sb_compCategory", "Role");
					context = Integer.valueOf((String) paramMap.get("sb_context"));
					// On add there is no stored role yet, so the submitted roleName is used
					// directly.
					if (context == SandBoxConstants.CONTEXT_ADD) {
						compName = request.getParameter("roleName");
						params.put("sb_compName", compName);	
					}
					else {
						// For any other context, sb_compName is set only when the stored NAME
						// differs from the submitted name, and sb_newCompName only when the
						// context is CONTEXT_UPDATE; equal names leave sb_compName unset.
						compName = request.getParameter("name");
						Long roleId = Long.valueOf(request.getParameter("roleId"));
						if (roleId != null) {
							DataObject roleObj = readOnlyPers.get("Roles", CDACriteria.get(new Column("Roles", "ROLE_ID"), roleId, 0));
							if (!roleObj.isEmpty()) {
								oldCompName = (String) roleObj.getFirstRow("Roles").get("NAME");
								if (oldCompName != null && !oldCompName.equals(compName)) {
									params.put("sb_compName", oldCompName);
									if (context == (SandBoxConstants.CONTEXT_UPDATE)) {
										params.put("sb_newCompName", compName);	
									}
								}
							}
						}
					}
					params.put("sb_context", String.valueOf(context));	
					break;
				case "Data_Sharing_Rules":
					params.put("sb_compCategory", "Data_Sharing_Rules");
					context = Integer.valueOf((String) paramMap.get("sb_context"));
					compName = request.getParameter("ruleName");
					// Same pattern as roles, looked up by SHARING_RULE_ID and compared on
					// RULE_NAME.
					if (context != SandBoxConstants.CONTEXT_ADD) {
						Long ruleId = Long.valueOf(request.getParameter("ruleId"));
						if (ruleId != null) {
							DataObject ruleObj = readOnlyPers.get("Sharing_Rules", CDACriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"), ruleId, 0));
							if (!ruleObj.isEmpty()) {
								oldCompName = (String) ruleObj.getFirstRow("Sharing_Rules").get("RULE_NAME");
								if (oldCompName != null && !oldCompName.equals(compName)) {
									params.put("sb_compName", oldCompName);
									if (context == (SandBoxConstants.CONTEXT_UPDATE)) {
										params.put("sb_newCompName", compName);	
									}
								}
							}
						}
					}
					else {
						params.put("sb_compName", compName);
					}
					params.put("sb_context", String.valueOf(context));	
					break;
				}
			}
			// Written after every branch, so it carries the false set by the permission-set
			// checks.
			params.put("sb_tracking", String.valueOf(sb_tracking));
		}

		return params;
	}

	/**
	 * Fetches the profile by id and returns its NAME, or an empty string when no row matches.
	 */
	private String getProfileName(Long profileId, ReadOnlyPersistence readOnlyPers) throws Exception {
		DataObject profileObj = readOnlyPers.get("Profiles", CDACriteria.get(new Column("Profiles", "PROFILE_ID"), profileId, 0));
		if (!profileObj.isEmpty()) {
			return (String) profileObj.getFirstRow("Profiles").get("NAME");
		}
		return "";
	}
}
