/*
 * Answers a search request over a fixed set of account scopes. On first use it builds a static map
 * from scope id to an optional set of app ids. For each scope it then asks
 * SARRequestResponseGenerator for matches of the searchTerm parameter in user data and in system
 * tables. Each scope with any match adds one JSON object naming the account and holding the
 * non-empty arrays, and the collected array is written as UTF-8 JSON.
 */
package com.zoho.creator.api.internal;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.google.common.collect.Sets;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.sarrequest.SARRequestResponseGenerator;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

public class SARRequestApiAction extends Action {
	private static final Logger LOGGER = Logger.getLogger(SARRequestApiAction.class.getName());
	/**
	 * Volatile so a map built by initialize in one thread is seen in full by other threads; null
	 * means not yet built, and an empty map means nothing is configured.
	 */
	private static volatile Map<Long,Optional<Set<Long>>> SAR_REQUEST_SEARCH_SCOPES_AND_APPS;

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Two requests may both see null and both build the map; each build reads the same setup
		// property, so the last assignment stores the same content.
		if(Objects.isNull(SAR_REQUEST_SEARCH_SCOPES_AND_APPS)) {
			initialize();
		}
		String searchTerm = request.getParameter("searchTerm");
		LOGGER.log(Level.SEVERE, "SAR Request Api :: loginUser : {0,e} searchTerm : {1,e} searchableScopesAndApps : {2,e}",
				new Object[] {CreatorIAMUtil.getCurrentUser().getDisplayName(), searchTerm,SAR_REQUEST_SEARCH_SCOPES_AND_APPS});
		// Only the "us" setup fills the map, so other setups get this plain-text reply instead of
		// JSON.
		if(SAR_REQUEST_SEARCH_SCOPES_AND_APPS.isEmpty()) {
			response.getWriter().print("No searchable account or apps configured");
			return null;
		}
		JSONArray responseArray = new JSONArray();
		for(Long scopeId : SAR_REQUEST_SEARCH_SCOPES_AND_APPS.keySet()) {
			try {
				String accountScreenName = SpaceUtil.getScreenNameFromZid(scopeId);
				// The scope's Optional app set is passed to the generator as stored, empty or not.
				SARRequestResponseGenerator sarRequestResponseGenerator = SARRequestResponseGenerator.getInstance(scopeId,SAR_REQUEST_SEARCH_SCOPES_AND_APPS.get(scopeId),searchTerm);
				JSONArray searchResponseArray = sarRequestResponseGenerator.getUserDataResponse();
				JSONArray queryResponseArray = sarRequestResponseGenerator.getSystemTablesResponse();
				// The user-data array is checked for null, while the system-tables array is used
				// directly.
				if((searchResponseArray !=null && searchResponseArray.length() > 0) || queryResponseArray.length() > 0) {
					JSONObject accountSpecificObject = new JSONObject();
					accountSpecificObject.put("Account", accountScreenName);
					if(searchResponseArray !=null && searchResponseArray.length() > 0) {
						accountSpecificObject.put("Applications", searchResponseArray);
					}
					if(queryResponseArray.length() > 0) {
						accountSpecificObject.put("System_Tables", queryResponseArray);
					}
					responseArray.put(accountSpecificObject);
					LOGGER.log(Level.SEVERE, "SAR Request :: Account : {0,e} responseSize {1}",new Object[] {accountScreenName,accountSpecificObject.length()});
				}	
			}catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Exception  :: scopeId : " + scopeId,e);
				// An IllegalArgumentException's message is printed to the client before the
				// rethrow; any exception ends the loop, so accounts already collected are never
				// written.
				if (e instanceof IllegalArgumentException) {
					response.getWriter().print(e.getMessage());
				}
				throw e;
			}

		}
		response.setContentType("application/json");
		response.setCharacterEncoding(StandardCharsets.UTF_8.toString());
		response.getWriter().println(responseArray);
		

		return null;
	}

	private void initialize() {
		// Filled as a local map and published in one assignment, so readers never see a partly
		// filled map.
		Map<Long,Optional<Set<Long>>> scopesAndApps = new HashMap<>();
		if (PropertiesUtil.ZCProperties.get("setup").equalsIgnoreCase("us")) {
			// us space
			scopesAndApps.put(670244326L,Optional.empty());
			scopesAndApps.put(670244305L,Optional.empty());
			scopesAndApps.put(670245124L,Optional.empty());	
            // Unlike the entries above, this scope carries a one-element app id set instead of
            // Optional.empty.
            scopesAndApps.put(670244322L,Optional.of(Sets.newHashSet(6962000006214007L)));
		} 
		SAR_REQUEST_SEARCH_SCOPES_AND_APPS = scopesAndApps;
		
	}
}
