/*
 * Serves the v2 metadata API endpoints. Most handlers read flags from query parameters, the
 * AGENT-TYPE header and request attributes, hand them to a processor singleton (AppMetaProcessor,
 * SectionMetaProcessor, ComponentMetaProcessor) along with identifiers from the inherited
 * ApiActionBean getters, and write the returned JSON through writeToStream. Invalid input is
 * reported in one of two ways: getApplications puts error fields into the response body, while the
 * other handlers throw APIV2Exception. geoCodeNotificationHandler is different: it never throws
 * for a failed update and writes its status straight to the response writer.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;
import com.zoho.creator.zcapi.v2.processor.AppMetaProcessor;
import com.zoho.creator.zcapi.v2.processor.ComponentMetaProcessor;
import com.zoho.creator.zcapi.v2.processor.SectionMetaProcessor;
import com.zoho.creator.zcapi.v2.processor.ViewOperationsProcessor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiMetaUrlHandler extends ApiActionBean {

	private static final Logger LOGGER = Logger
			.getLogger(ApiMetaUrlHandler.class.getName());

	public void getApplications() throws Exception {

		// finalJson also acts as the error flag. It stays empty unless the workspace lookup fails,
		// and the check at 56 relies on that.
		JSONObject finalJson = new JSONObject();
		Long workspaceId = null;
		String workspaceName = (String) request.getAttribute("workspaceName");

		// With no workspaceName attribute, workspaceId stays null and the processor is called with
		// a null workspace id.
		if (workspaceName != null) {
			workspaceId = SpaceUtil.getZidFromScreenName(workspaceName);
			// An unknown workspace name produces an error body instead of an exception, and that
			// body is still written at 85.
			if (workspaceId == null) {
				finalJson.put("error",
						ApiV2ErrorCodes.WORKSPACE_NOT_FOUND.getErrorMessage());
				finalJson.put("code",
						ApiV2ErrorCodes.WORKSPACE_NOT_FOUND.getErrorCode());
			}
		}

		if (finalJson.length() == 0) {
			String appIds = request.getParameter("appIds");
			List<String> appIdList = null;
			if (appIds != null) {
				// Trims the whole string, then splits on commas and the whitespace around them.
				// For example, " 12 , 34,56 " gives ["12","34","56"], and an empty parameter gives
				// [""]. The list comes from Arrays.asList, so its size is fixed.
				appIdList = Arrays.asList(appIds.trim().split("\\s*,\\s*"));
			}
			// Boolean.parseBoolean returns true only for "true" in any case, so a missing or
			// misspelled flag means false.
			boolean completeMetaData = Boolean.parseBoolean(request
					.getParameter("complete"));
			boolean getSandboxApps = Boolean.parseBoolean(request
					.getParameter("sandbox"));
			boolean id_required = Boolean.parseBoolean(request
					.getParameter("id_required"));
			// A missing or empty type defaults to 0. A non-numeric value throws
			// NumberFormatException out of the handler.
			int type = (request.getParameter("type") != null && !request
					.getParameter("type").isEmpty()) ? Integer.parseInt(request
					.getParameter("type")) : 0;

			BaseContext baseContext = getBaseContext();
			String sharedBy = (String) request.getAttribute("sharedBy");
			String agentType = (request.getHeader("AGENT-TYPE") != null) ? request
					.getHeader("AGENT-TYPE") : "";
			// isWorkApp is computed from the raw header, which may be null, while agentType uses
			// "" when the header is absent.
			boolean isWorkApp = DataModelConstants
					.isWorkAppMobileApp(request.getHeader("AGENT-TYPE"));

			finalJson = AppMetaProcessor.getInstance().getApplications(
					baseContext, Long.valueOf(baseContext.getLoginUserZuid()), workspaceId,
					sharedBy, appIdList, completeMetaData, id_required,
					getSandboxApps, isWorkApp, type, agentType);
		}

		writeToStream(finalJson);
	}

	public void userInfo() throws Exception {

		BaseContext baseContext = getBaseContext();
		CreatorUser userObj = CreatorUser.getUserByZuid(Long.valueOf(baseContext
				.getLoginUserZuid()));

		// When the last name is empty, the trim at 98 removes the trailing space, so "Ann" + " " +
		// "" is sent as "Ann".
		String fullName = userObj.getFirstName() + " " + userObj.getLastName();

		JSONObject userObject = new JSONObject();
		userObject.put("display_name", userObj.getDisplayName());
		userObject.put("full_name", fullName.trim());
		userObject.put("gender", userObj.getGender());
		userObject.put("locale_info", userObj.getLocaleInfo());
		// The zuid is appended to "" so the JSON carries it as a string, not a number.
		userObject.put("zuid", userObj.getZUID() + "");
		userObject.put("email_id", userObj.getPrimaryEmail());

		JSONObject finalJson = new JSONObject();
		// 3000 is the code every success body in these files uses.
		finalJson.put("code", 3000);
		finalJson.put("details", userObject);

		writeToStream(finalJson);
	}

	public void sectionListing() throws Exception {
		// get the device type from request
		int deviceType = (request.getAttribute("device_type") != null) ? Integer
				.parseInt(request.getAttribute("device_type").toString()) : 1;
		Long loginUserId = getLoginUserId();
		boolean completeMetaData = Boolean.parseBoolean(request
				.getParameter("complete"));
		boolean id_required = Boolean.parseBoolean(request
				.getParameter("id_required"));
		// An absent isPortal attribute means false. A present attribute is cast to boolean, so it
		// must hold a Boolean.
		boolean isPortal = (request.getAttribute("isPortal") != null) ? (boolean) request
				.getAttribute("isPortal") : false;

		SectionMetaProcessor sectionObj = SectionMetaProcessor.getIntance();
		// Both the request locale's language and the explicit zc_locale parameter are passed, and
		// the processor chooses between them.
		JSONObject finalJson = sectionObj.getSections(getAppLinkName(),
				deviceType, getSharedBy(), getSharedByDisp(), loginUserId,
				getBaseContext().getLoginUserZuid(), request.getLocale()
						.getLanguage(), request.getParameter("zc_locale"),
				completeMetaData, id_required,isPortal);

		writeToStream(finalJson);
	}

	public void getForms() throws Exception {

		boolean completeMetaData = Boolean.parseBoolean(request
				.getParameter("complete"));
		boolean id_required = Boolean.parseBoolean(request
				.getParameter("id_required"));
		String agentType = (request.getHeader("AGENT-TYPE") != null) ? request
				.getHeader("AGENT-TYPE") : "";

		ComponentMetaProcessor componentObj = ComponentMetaProcessor
				.getInstance();
		JSONObject finalJson = componentObj.getForms(getAppLinkName(),
				completeMetaData, id_required, agentType);
		writeToStream(finalJson);
	}

	public void getPages() throws Exception {

		boolean completeMetaData = Boolean.parseBoolean(request
				.getParameter("complete"));
		boolean id_required = Boolean.parseBoolean(request
				.getParameter("id_required"));

		ComponentMetaProcessor componentObj = ComponentMetaProcessor
				.getInstance();
		JSONObject finalJson = componentObj.getPages(getAppLinkName(),
				completeMetaData, id_required);
		writeToStream(finalJson);
	}

	public void getViews() throws Exception {

		boolean completeMetaData = Boolean.parseBoolean(request
				.getParameter("complete"));
		boolean id_required = Boolean.parseBoolean(request
				.getParameter("id_required"));
		String agentType = (request.getHeader("AGENT-TYPE") != null) ? request
				.getHeader("AGENT-TYPE") : "";

		ComponentMetaProcessor componentObj = ComponentMetaProcessor
				.getInstance();
		JSONObject finalJson = componentObj.getViews(getAppLinkName(),
				completeMetaData, id_required, agentType);

		writeToStream(finalJson);
	}

	public void getViewsByForm() throws Exception {

		boolean completeMetaData = Boolean.parseBoolean(request
				.getParameter("complete"));
		boolean id_required = Boolean.parseBoolean(request
				.getParameter("id_required"));

		ComponentMetaProcessor componentObj = ComponentMetaProcessor
				.getInstance();
		JSONObject finalJson = componentObj.getViewsByForm(
				getApplicationName(), getFormLinkName(), completeMetaData,
				id_required);

		writeToStream(finalJson);
	}

	public void getComponents() throws Exception {

		boolean completeMetaData = Boolean.parseBoolean(request
				.getParameter("complete"));
		boolean id_required = Boolean.parseBoolean(request
				.getParameter("id_required"));
		String agentType = (request.getHeader("AGENT-TYPE") != null) ? request
				.getHeader("AGENT-TYPE") : "";
		String componentLinkName = getComponentLinkName();
		// Splitting removes whitespace only around commas, not at the ends. "a, b ,c" gives
		// ["a","b","c"], but " a,b" gives [" a","b"].
		String[] components = (request.getParameter("components") != null) ? request
				.getParameter("components").split("\\s*,\\s*") : null;

		List<String> componentsList = new ArrayList<String>();
		// A component link name from the URL takes priority over the components parameter. When
		// neither is present, NO_COMPONENTS_AVAILABLE is thrown.
		if (componentLinkName != null) {
			componentsList.add(componentLinkName);
		} else if (components != null) {
			componentsList.addAll(Arrays.asList(components));
		} else {
			throw new APIV2Exception(
					ApiV2ErrorCodes.NO_COMPONENTS_AVAILABLE);
		}

		ComponentMetaProcessor componentObj = ComponentMetaProcessor
				.getInstance();
		JSONObject finalJson = componentObj.getComponents(getAppLinkName(),
				componentsList, completeMetaData, id_required, getLoginUserZuid() + "", agentType);

		writeToStream(finalJson);
	}

	public void getPortalDetails() throws Exception {

		String portalUrl = (request.getParameter("portal_url") != null) ? request
				.getParameter("portal_url") : "";
		String iamPortalId = (request.getParameter("portal_id") != null) ? request
				.getParameter("portal_id") : "";
		Map<String, String> portalAppDetails = new HashMap<String, String>();

		// At least one of portal_url or portal_id is required. When both are given, portal_id wins
		// because its lookup overwrites portalUrl at 240.
		if (portalUrl.equals("") && iamPortalId.equals("")) {
			throw new APIV2Exception(
					ApiV2ErrorCodes.PORTAL_URL_OR_IAM_PORTAL_ID_MANDATORY_ERR);
		} else {
			// This catch also catches the APIV2Exception thrown at 248, so every failure in the
			// lookup surfaces as INVALID_PORTAL_URL_OR_IAM_PORTAL_ID.
			try {
				if (!iamPortalId.equals("")) {
					portalUrl = CreatorIAMUtil.getRebrandValue(iamPortalId,"PORTAL_URL");
				}
				portalAppDetails = ClientPortalUtil
						.getAppDetailsFromPortalUrl(portalUrl);

				// The lookup must yield both sharedBy and appLinkName. subdomain and sharedByDisp
				// are not checked, and HashMap.get returns null for them if absent.
				if ((portalAppDetails.isEmpty())
						|| (!portalAppDetails.containsKey("sharedBy") || !portalAppDetails
								.containsKey("appLinkName"))) {
					throw new APIV2Exception(
							ApiV2ErrorCodes.INVALID_PORTAL_URL_OR_IAM_PORTAL_ID);
				}

			} catch (Exception ex) {
				throw new APIV2Exception(
						ApiV2ErrorCodes.INVALID_PORTAL_URL_OR_IAM_PORTAL_ID);
			}
		}

		JSONObject portalDetails = ClientPortalUtil.getPortalInfoForApi(
				portalAppDetails.get("sharedBy"),
				portalAppDetails.get("appLinkName"),
				portalAppDetails.get("subdomain"));

		JSONObject result = new JSONObject();
		JSONObject response = new JSONObject();

		// org.json's JSONObject.get throws JSONException for a missing key, so portalDetails must
		// contain every key read below.
		result.put("app_display_name", portalDetails.get("appDisplayName"));
		// The ids are turned into strings with + "" so clients receive them as text.
		result.put("app_id", portalDetails.get("applicationId") + "");
		result.put("app_link_name", portalDetails.get("appLinkName"));
		result.put("portal_id", portalDetails.get("IAMPortalId") + "");
		result.put("portal_url", portalDetails.get("portalUrl"));
		result.put("self_signup", portalDetails.get("selfSignup"));
		result.put("sub_domain", portalDetails.get("subdomain"));
		// The workspace fields come from the portal lookup map, not from portalDetails.
		result.put("workspace_name", portalAppDetails.get("sharedByDisp"));
		result.put("workspace_id", portalAppDetails.get("sharedBy"));
		result.put("has_SAML_auth", ClientPortalUtil.isPortalSAMLAuthEnable(
				portalAppDetails.get("sharedBy"),
				portalAppDetails.get("appLinkName")));

		response.put("code", 3000);
		response.put("result", result);

		writeToStream(response);

	}

	public void getReportColumns() throws Exception {
		// The processor receives request and response directly, and nothing is written here, so
		// producing the output is left to getReportColumns.
		ViewOperationsProcessor obj = ViewOperationsProcessor.getInstance(
				request, response, getAppLinkName(), getViewLinkName(), null);
		obj.getReportColumns();
	}

	public void geoCodeNotificationHandler() throws IOException, JSONException {
		// complete starts true and only an exception makes it false. A status other than "OK"
		// skips the update but still reports "complete".
		boolean complete = Boolean.TRUE;
		final String bid = request.getParameter("bid");
		final String scope = getScopeID();
		final String field = request.getParameter("fieldID");

		try {
			String status = request.getParameter("status");
			if ("OK".equals(status)) {
				ZohoCreatorBean bean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",scope);
				// fieldID must parse as a Long. A missing or non-numeric value throws, is caught
				// below, and the call reports "in-complete".
				bean.updateGeoCode(bid, Long.valueOf(field), Boolean.parseBoolean(request.getParameter("updateEmptyCoordinates")));
			}
		} catch (Exception e) {
			complete = Boolean.FALSE;
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			// Because this runs in finally, it logs at SEVERE on every call, including successful
			// ones.
			LOGGER.severe(" GeoCode Update final Status : " + complete);
		}

		// Writes directly instead of through writeToStream. The body is {"status":"complete"} or
		// {"status":"in-complete"}.
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().print(
				new JSONObject().put("status", complete ? "complete"
						: "in-complete"));
		response.getWriter().close();

	}
	
	public void demoUsersListing() throws Exception{
		// The application id is resolved from the link name. Demo users are listed only when
		// environments are enabled for that app; otherwise ENVIRONMENT_NOT_ENABLED is thrown.
		Long appId = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId();
		if(EnvironmentUtil.isEnvironmentEnabledForApp(appId)){
			JSONObject responseObj = new JSONObject();
			responseObj.put("code", 3000);
			responseObj.put("users", new JSONArray(ShareSettingsUtil.getMyAppDemoUserList(appId, null, null)));
			writeToStream(responseObj);
		}else{
			throw new APIV2Exception(ApiV2ErrorCodes.ENVIRONMENT_NOT_ENABLED);
		}
	}

}
