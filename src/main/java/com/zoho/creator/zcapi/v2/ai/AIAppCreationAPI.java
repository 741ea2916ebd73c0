/*
 * Creates a new application from a description, use cases and optional images. The AI builder
 * produces a schema and, if requested, sample data. Both are uploaded to a storage file, and that
 * file name is handed to the Sheet2App connection, which returns the new app's link name. prepare
 * fills the fields that configure and execute read, and getResponse depends on execute having set
 * appLinkName, so the steps must run in that order.
 */
package com.zoho.creator.zcapi.v2.ai;

import com.adventnet.appcreator.util.DomainUtil;
import com.zoho.creator.ai.AIFileService;
import com.zoho.creator.ai.AIFilesUtil;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.integrator.sheet2app.Sheet2AppConnection;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.util.ApiConstants;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

class AIAppCreationAPI extends AIAppService {

	private boolean includeSampleData;
	/**
	 * Stays null until sendSheet2AppRequest returns; getResponse treats null as a failed creation.
	 */
	private String appLinkName;

	AIAppCreationAPI(ApiContext apiContext) {
		super(apiContext);
	}

	@Override
	protected void validate() throws Exception {
		super.validate();
		// Unlike use-case generation, creation requires at least one use case on top of the base
		// description-or-files check.
		JSONArray useCaseArr = (JSONArray) apiContext.get("use_cases");
		if (useCaseArr == null || useCaseArr.isEmpty()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MINIMUM_REQUIRED_USE_CASES_NOT_MET);
		}
	}

	@Override
	protected void prepare() throws Exception {
		super.prepare();
		appDisplayName = (String) apiContext.get("display_name");
		// The cast unboxes the value, so "include_sample_data" must be present in the context or
		// this line throws NullPointerException.
		includeSampleData = (Boolean) apiContext.get("include_sample_data");

		// All supplied use cases are added with isDeleted false, so every one of them counts as a
		// required use case for the schema.
		this.populateUseCaseList(useCaseList, (JSONArray) apiContext.get("use_cases"), false);
	}

	@Override
	protected void configure() throws Exception {
		aiAppBuilderService.setMode(1);
	}

	@Override
	protected void execute() throws Exception {
		// The left side of the pair is the schema. The right side is the sample data, which is
		// used only when includeSampleData is true.
		Pair<AppSchema, Map<String, List<List<String>>>> appSchemaWithData = aiAppBuilderService.getAppSchemaWithData(
				appDescription, useCaseList, null, imageList, null, includeSampleData,
				AIServiceUtil.isAdvancedZohoLLMSupportedDC(), language);

		String fileName = AIFilesUtil.getStratusFileName("createaiapp");
		LOGGER.log(Level.SEVERE, "AI metadata file name : {0}", fileName);
		AIFileService aiFileService = AIFileService.getInstance(fileName);
		// Sample data is uploaded only when requested. The metadata upload below uses the same
		// AIFileService instance for the same fileName.
		if (includeSampleData) {
			aiFileService.uploadAppDataFileInStratus(appSchemaWithData.getRight());
		}

		AppSchema appSchema = appSchemaWithData.getLeft();
		// The display name from the request replaces the name chosen by the model.
		appSchema.setAppName(appDisplayName);
		JSONObject appSchemaJson = appSchema.toJSON();
		appSchemaJson.put("has_sample_data", includeSampleData);
		appSchemaJson.put("app_language", languageCode);

		aiFileService.uploadAppMetaFileInStratus(appSchemaJson);

		appLinkName = sendSheet2AppRequest(fileName);
	}

	/**
	 * Sends the scope, the storage file name and a flag for the AI source (external key vs Zoho
	 * AI) to Sheet2App. It also passes the text before the first dot of the rebrand server domain.
	 */
	private String sendSheet2AppRequest(String fileName) {
		String serverDomain = DomainUtil.getRebrandDomainForKey("creatorservername");
		return Sheet2AppConnection.getInstance().createApp((String) apiContext.get("scope_id"),
				(String) apiContext.get("scope_name"), fileName,
				String.valueOf(AIServiceUtil.isBYOKService(activeAIService.getServiceId())
						? ApiConstants.AppCreationConstants.EXTERNAL_AI.getParamConstant()
						: ApiConstants.AppCreationConstants.ZOHO_AI.getParamConstant()),
				true, serverDomain.substring(0, serverDomain.indexOf(".")));
	}

	@Override
	protected Object getResponse() throws Exception {
		if (appLinkName != null) {
			JSONObject appDetailsObj = new JSONObject();
			appDetailsObj.put("link_name", appLinkName);
			String agentType = (String) apiContext.get("agent-type");
			// Only mobile agents get icon, logo-preference and colour details; other callers
			// receive the link name alone.
			if (agentType != null && ApiUtil.isMobileAgent(agentType)) {
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
				Map<String, String> appIconDetails = app.getAppIconDetails();
				ApiUtil.addAppIconDetails(appDetailsObj, agentType, appIconDetails.get("app_icon_type"),
						appIconDetails.get("app_icon_value"), app.getApplicationDisplayName());
				appDetailsObj.put("logo_preference", CustomThemeUtil.getLogoPreferenceForAPI(app.getApplicationId(),
						(int) apiContext.get("device_type")));
				appDetailsObj.put("foreground_color", appIconDetails.get("app_icon_foreground_theme"));
				appDetailsObj.put("background_color", appIconDetails.get("app_icon_theme"));

			}
			JSONObject responseObj = this.getSuccessResponse();
			responseObj.put("app_details", appDetailsObj);
			return responseObj;
		} else {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.AI_APP_CREATION_FAILED);
		}
	}

}
