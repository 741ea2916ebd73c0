/*
 * Handles a REST create request that makes a new application and returns its link name and file
 * key. When creator_meta is present, its schema is parsed and the integration forms are set aside.
 * Sample data is generated and integration field data is filled in. Supported integration forms
 * are then added back. The app data, app meta, optional dashboard meta and integration DS are
 * uploaded under a newly generated file name, which replaces the client's file_key. In either case
 * the file key goes to sendSheet2AppRequest, and the link name it returns is used to load the new
 * app. Up to three client conversation ids are then echoed back, and each is handed off to the
 * app's app-builder-agent conversation. Failures are mapped to ICRESTException with custom error
 * codes.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.ai.AIAppBuilderService;
import com.zoho.creator.ai.AIFileService;
import com.zoho.creator.ai.AIFilesUtil;
import com.zoho.creator.ai.AIIntegrationUtil;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.IntegrationFormSchema;
import com.zoho.creator.ai.exception.AIException;
import com.zoho.creator.ai.exception.GenerativeLLMException;
import com.zoho.creator.cortex.agent.handoff.HandoffManager;
import com.zoho.creator.cortex.agent.handoff.HandoffRequest;
import com.zoho.creator.cortex.agent.persistence.ConversationDao;
import com.zoho.creator.cortex.agent.persistence.SystemAIAgentDao;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.ipaas.creatorutil.DSUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.util.CoreUtils;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;
import com.zoho.llm_interface.exception.LLMResponseParseException;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class CreateAppResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(CreateAppResource.class.getName());
	/**
	 * The client may send an existing file key under this key, and the final key is returned in
	 * the response under the same key.
	 */
	private static final String FILE_KEY = "file_key";

	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {

			JSONObject createAppDetails = resourceObject.toJSONObject();
			// creator_meta and dashboard_meta arrive as JSON text, and optString gives an empty
			// string when they are absent. A missing or empty value leaves the parsed object null.
			String creatorMetaString = createAppDetails.optString("creator_meta");
			JSONObject creatorMeta = null;

			// This value is used unchanged only when creator_meta is absent. Otherwise the newly
			// generated file name replaces it before the sheet2 request.
			String fileKey = createAppDetails.optString(FILE_KEY);

			if (StringUtils.isNotEmpty(creatorMetaString) && creatorMetaString != null) {
				creatorMeta = new JSONObject(creatorMetaString);
			}

			String dashboardMetaString = createAppDetails.optString("dashboard_meta");
			JSONObject dashboardMeta = null;

			if (StringUtils.isNotEmpty(dashboardMetaString) && dashboardMetaString != null) {
				dashboardMeta = new JSONObject(dashboardMetaString);
			}

			// The language is applied to the app meta only when it is a key of the translation
			// language map, so an unknown or empty language is ignored.
			String language = createAppDetails.optString("language");

			// The current space id serves as the scope id for both the app limit check and the
			// sheet2 request. It is also used to look up the screen name.
			String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
			String scopeName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());

			//To restrict the app creation when app count limit exception is found
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			// A non-empty message means the app limit is reached. The check runs before any schema
			// work or upload, so nothing is stored for a rejected request.
			String msgContent = DashboardApiUtil.isAppLimitReached(request, scopeId, Boolean.TRUE);

			if (msgContent != null && !msgContent.isEmpty()) {
				// The request is rejected with UNSUPPORTED_OPERATION, custom code 801 and the
				// limit message. Being an ICRESTException, it is logged and rethrown unchanged by
				// the matching catch below.
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("801");
				icrestException.setCustomErrorMessage(msgContent);
				throw icrestException;

			}

			//Preparing the data to be send in push operation	
			if (creatorMeta != null) {

				AIAppBuilderService aiAppBuilderService = AIAppBuilderService.getInstance();
				AppSchema appSchema = AppSchema.fromJSON(creatorMeta);

				//Collect the integration datasources and set the integration forms aside
				String[] dataSources = AIIntegrationUtil.getDataSources(appSchema);
				ArrayList<IntegrationFormSchema> integrationForms = new ArrayList<>();

				List<FormSchema> forms = appSchema.getForms();
				for (int i = 0; i < forms.size(); i++) {
					FormSchema formSchema = forms.get(i);
					// Integration forms are taken out of the schema, so getAppData is called on
					// the schema without them. They are added back further down only if their
					// datasource supports forms.
					if (formSchema instanceof IntegrationFormSchema) {
						integrationForms.add((IntegrationFormSchema) formSchema);
						appSchema.removeForm(formSchema.getFormName());
					}
				}

				// The pair holds the reduced schema and the sample rows from getAppData. The rows
				// are a map from string to lists of rows of string cells.
				Pair<AppSchema, Map<String, List<List<String>>>> appSchemaWithData = new Pair<AppSchema, Map<String, List<List<String>>>>(
						appSchema, aiAppBuilderService.getAppData(appSchema).getRight());

				// Integration details are fetched for every collected datasource and keyed by
				// datasource name. Their field data is then written into the schema and its sample
				// data map.
				JSONObject integrationFieldDatum = AIIntegrationUtil.getIntegrationDetails(Arrays.asList(dataSources));
				AIIntegrationUtil.fillIntegrationFieldsDatumInApp(appSchema, appSchemaWithData.getRight(),
						integrationFieldDatum);
				for (IntegrationFormSchema integrationFormSchema : integrationForms) {
					// An integration form is added back only when its datasource has an entry with
					// is_form_supported present and true. A missing entry or a missing flag drops
					// the form.
					if (integrationFieldDatum.has(integrationFormSchema.getDatasource())
							&& integrationFieldDatum.getJSONObject(integrationFormSchema.getDatasource())
									.has("is_form_supported")
							&& integrationFieldDatum.getJSONObject(integrationFormSchema.getDatasource())
									.getBoolean("is_form_supported")) {
						appSchema.addForm(integrationFormSchema);

					}
				}

				// The generated name labels every upload for this request and becomes the file key
				// sent to sendSheet2AppRequest.
				String fileName = AIFilesUtil.getStratusFileName("createaiapp");
				AIFileService aifileService = AIFileService.getInstance(fileName);

				Map<String, List<List<String>>> appData = appSchemaWithData.getRight();
				aifileService.uploadAppDataFileInStratus(appData);

				JSONObject appMeta = appSchemaWithData.getLeft().toJSON();

				// Here it will have sample data.
				appMeta.put("has_sample_data", true);

				if (TranslationUtil.getLanguageMap().containsKey(language)) {
					appMeta.put("app_language", language);
				}

				if (dashboardMeta != null) {
					appMeta.put("has_dashboard_meta", true);
					aifileService.uploadDashboardMetaFileInStratus(dashboardMeta);

				}

				// The app meta is uploaded after the dashboard step, so it already carries
				// has_dashboard_meta when a dashboard meta was sent.
				aifileService.uploadAppMetaFileInStratus(appMeta);

				// A DS is built only when datasources exist. If the result is empty, it is logged
				// and app creation carries on without it.
				if (dataSources != null && dataSources.length > 0) {
					String ds = DSUtil.getDSForDatasource(dataSources);

					if (ds != null && !StringUtils.isEmpty(ds)) {
						aifileService.uploadIntegrationDSInStratus(ds);
					}

					else {
						LOGGER.log(Level.SEVERE, "DS Generation got failed for the datasources :: {0}",
								new Object[] { dataSources });
					}
				}

				fileKey = fileName;
			}

			// For requests without creator_meta, the client's file_key is passed exactly as sent,
			// which may be an empty string.
			String response = CoreUtils.getInstance().sendSheet2AppRequest(String.valueOf(scopeId), scopeName, fileKey,
					createAppDetails.optString("app_distribution_type"));

			// A blank response means no app link name came back, so it is treated as a failure
			// through throwGenerativeLLMException.
			if (StringUtils.isBlank(response)) {
				AIServiceUtil.throwGenerativeLLMException("App Creation failed while sheet2 parsing.");
			}

			JSONObject responseJSON = new JSONObject();
			responseJSON.put("app_link_name", response);
			responseJSON.put(FILE_KEY, fileKey);

			// The returned link name is used to load the new app. Its id is needed for the
			// onboarding property and for the conversation handoffs.
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(response);
			// Only the presence of the onboardapp key matters here; its value is never read.
			if (createAppDetails.has("onboardapp")) { //Mark the app as an onboarding app
				ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 1010, "onboardapp");
			}

			long appId = app.getApplicationId();

			// Each id is trimmed, or null when missing or blank. Only non-null ids are echoed in
			// the response and handed off.
			String brdConversationId = parseClientConversationId(createAppDetails, "brd_conversation_id");
			String appConversationId = parseClientConversationId(createAppDetails, "app_conversation_id");
			String dashboardConversationId = parseClientConversationId(createAppDetails, "dashboard_conversation_id");

			if (StringUtils.isNotBlank(brdConversationId)) {
				responseJSON.put("brd_conversation_id", brdConversationId);
			}
			if (StringUtils.isNotBlank(appConversationId)) {
				responseJSON.put("app_conversation_id", appConversationId);
			}
			if (StringUtils.isNotBlank(dashboardConversationId)) {
				responseJSON.put("dashboard_conversation_id", dashboardConversationId);
			}

			LOGGER.log(Level.INFO,
					"Received conversation ids for appId {0}: brd={1}, app={2}, dashboard={3}",
					new Object[] { appId, brdConversationId, appConversationId, dashboardConversationId });

			// Each source agent is handed off separately. A null id skips its handoff, and a
			// failed handoff is only logged, so the response is still returned.
			migrateAgentConversationToAppBuilder("brd-creation", brdConversationId, appId); // No I18n
			migrateAgentConversationToAppBuilder("app-creation", appConversationId, appId); // No I18n
			migrateAgentConversationToAppBuilder("dashboard-creation-agent", dashboardConversationId, appId); // No I18n

			DefaultResourceObject defaultResourceObject = new DefaultResourceObject(responseJSON);
			WriteResourceObject writeResObj = new WriteResourceObject(uri);
			writeResObj.setResourceObject(defaultResourceObject);
			return writeResObj;

		} catch (AIException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			ICRESTException aiExcep = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			if (StringUtils.isNotBlank(e.getSubErrorCode())) {
				aiExcep.addCustomData("sub_error_code", e.getSubErrorCode());
			}
			aiExcep.setCustomErrorCode("924");
			aiExcep.setCustomErrorMessage(e.getMessage());
			throw aiExcep;
		} catch (ICRESTException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		} catch (LLMResponseParseException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorCode("927");
			icrestException.setCustomErrorMessage(
					"An error occurred while parsing data from the LLM response. Please try again later or contact support.");
			throw icrestException;
		} catch (GenerativeLLMException e) {
			// This exception becomes a plain GENERAL_ERROR with no custom code, and unlike the
			// other branches it is not logged.
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Returns the trimmed value, or null when the key is absent or its value is empty or
	 * whitespace. For example, "  abc " gives "abc".
	 */
	private String parseClientConversationId(JSONObject createAppDetails, String key) {
		String raw = createAppDetails.optString(key, null);
		if (StringUtils.isBlank(raw)) {
			return null;
		}
		return raw.trim();
	}

	/**
	 * Best-effort hand-off of conversation data from the Brd/App/Dashboard
	 * creation agent (identified by {@code sourceAgentLinkName}) to the
	 * app-builder-agent for the just-created app. Failures here must not break
	 * app creation, so all exceptions are swallowed and logged.
	 */
	private void migrateAgentConversationToAppBuilder(String sourceAgentLinkName, String sourceConversationId,
			long appId) {
		// There is nothing to migrate when the client sent no id for this agent.
		if (StringUtils.isBlank(sourceConversationId)) {
			return;
		}
		try {
			SystemAIAgentDao agentDao = new SystemAIAgentDao();
			// Both agent ids are looked up by link name on every call. Any lookup failure drops
			// into the catch and skips this handoff.
			long sourceAgentId = agentDao.fetchAgentId(sourceAgentLinkName);
			long appBuilderAgentId = agentDao.fetchAgentId("app-builder-agent"); // No I18n

			// Get or create the app-builder-agent conversation for this new app,
			// which the source conversation is handed off to.
			long appBuilderConversationId = ConversationDao.getOrCreateConversation(appBuilderAgentId, appId);

			// The source is the client's conversation id string. The target is this app's
			// app-builder-agent conversation id, turned into a string.
			HandoffRequest req = new HandoffRequest(sourceAgentId, appBuilderAgentId,
					sourceConversationId, String.valueOf(appBuilderConversationId),
					HandoffManager.HandoffMode.CONVERSATION_ALL);
			req.setSourceSessionBased(true);

			new HandoffManager().migrateConversations(req);
			LOGGER.log(Level.INFO,
					"Handed off conversation from {0} (srcConvId={1}) to app-builder-agent (targetConvId={2}) for appId={3}", // No I18n
					new Object[] { sourceAgentLinkName, sourceConversationId, appBuilderConversationId, appId });
		} catch (Exception e) {
			LOGGER.log(Level.WARNING,
					"Failed to hand off " + sourceAgentLinkName + " conversation " + sourceConversationId // No I18n
							+ " to app-builder-agent for appId=" + appId, //no I18n
					e);
		}
	}
}
