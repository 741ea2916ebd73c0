/*
 * Shared base for the AI app endpoints. It checks the input and the account's eligibility in
 * validate, then in prepare resolves the active AI service, the builder service, the description,
 * the language and any images. These land in protected fields that subclasses read in configure
 * and execute. Subclasses call super.validate and super.prepare first, so these fields are set
 * before their own steps use them. The populate helpers let subclasses merge use cases from JSON,
 * lists or single objects into any target list.
 */
package com.zoho.creator.zcapi.v2.ai;

import com.zoho.creator.ai.AIAppBuilderService;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/** Base class for AI app services that handle app creation and building operations.
 * <p>
 * This implementation validates plan restrictions and AI service availability.
 */
abstract class AIAppService extends AbstractAI {
	protected String appDescription;
	protected String appDisplayName;
	/**
	 * Final and never replaced; subclasses only append to it through populateUseCaseList.
	 */
	protected final List<UseCase> useCaseList = new ArrayList<UseCase>();
	protected AIAppBuilderService aiAppBuilderService;
	protected AIService activeAIService;
	/**
	 * Left null when no files are sent, so callers must check for null before checking emptiness.
	 */
	protected List<AppImage> imageList;
	/**
	 * Full language name looked up from languageCode; both always resolve to a supported pair once
	 * prepare has run.
	 */
	protected String language;
	protected String languageCode;

	AIAppService(ApiContext apiContext) {
		super(apiContext);
	}

	@Override
	protected void validate() throws Exception {
		super.validate();
		JSONArray filesArr = (JSONArray) apiContext.get("files");
		// At least one of a non-blank description or a non-empty files array is required; a
		// description made only of whitespace counts as absent.
		if (StringUtils.isBlank((String) apiContext.get("app_description")) && (filesArr == null || filesArr.isEmpty())) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_MULTIMODAL_INPUT);
		}
		// The checks run in order and the first failure decides the error code, so a free-plan
		// account sees the upgrade error before any region or permission error.
		if (AIServiceUtil.isFreePlan()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UPGRADE_PLAN_AI_APP_CREATION);
		}
		if (!AIServiceUtil.isZiaFeatureSupported()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FEATURE_NOT_AVAILABLE_IN_DC);
		}
		String scopeId = (String) apiContext.get("scope_id");
		ApiUtil.checkForAppCreationPermission(scopeId, true);
		if(AccountProfile.isLimitReached(Limit.APPS)){
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_LIMIT_ERR);
		}
	}

	/**
	 * Runs first in prepare so that activeAIService is set before the post-validation and before
	 * subclasses read it.
	 */
	private void initializeServiceMeta() throws Exception {
		AIServiceUtil.checkAndCreateZohoLLMIntegration();
		activeAIService = AIService.getInstance(AIConnectionUtil.getActiveAIConfigurations().getInt("activeAIService"));
		doPostServiceMetaValidation();
	}

	private void doPostServiceMetaValidation() throws Exception {
		// A bring-your-own-key service can be used only when a token has been saved for it.
		if (AIServiceUtil.isBYOKService(activeAIService.getServiceId())
				&& !AIConnectionUtil.getActiveAIConfigurations().optBoolean("hasToken")) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_AI_VENDOR_TOKEN);
		}
		JSONArray filesArr = (JSONArray) apiContext.get("files");
		// Image input with the Zia service is allowed only in regions that support the advanced
		// Zoho LLM.
		if (filesArr != null && !filesArr.isEmpty() && AIService.ZIA.getServiceId().equals(activeAIService.getServiceId())
				&& !AIServiceUtil.isAdvancedZohoLLMSupportedDC()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MULTIMODAL_INPUT_UNSUPPORTED);
		}
		// The bitwise AND passes only if every bit of the CREATE_APP value is set. For example, if
		// CREATE_APP were 4, a property of 6 passes (6 & 4 = 4) and a property of 3 fails (3 & 4 =
		// 0).
		if ((AIConnectionUtil.getFeaturePropertyForService(activeAIService.getServiceId())
				& AIServiceAccountProperty.PROPERTY.CREATE_APP.getNumValue()) != AIServiceAccountProperty.PROPERTY.CREATE_APP
						.getNumValue()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CREATE_APP_FEATURE_DISABLED);
		}

	}

	private void initializeAppBuilderService() throws Exception {
		aiAppBuilderService = AIAppBuilderService.getInstance();

	}

	/**
	 * Each element must be an object with string "title" and "description" keys, or getString
	 * throws JSONException. The isDeleted flag is applied to every use case in the array; a null
	 * or empty array adds nothing.
	 */
	protected void populateUseCaseList(List<UseCase> useCaseList, JSONArray useCaseArr, boolean isDeleted) {
		if (useCaseArr != null && !useCaseArr.isEmpty()) {
			for (int i = 0; i < useCaseArr.length(); i++) {
				JSONObject useCaseObj = useCaseArr.getJSONObject(i);
				useCaseList.add(new UseCase(useCaseObj.getString("title"), useCaseObj.getString("description"),
						isDeleted));
			}
		}
	}

	/**
	 * Null or empty lists are ignored, so callers can pass generator output without checking it
	 * first.
	 */
	protected void populateUseCaseList(List<UseCase> useCaseList, List<UseCase> newUseCaseList) {
		if (newUseCaseList != null && !newUseCaseList.isEmpty()) {
			useCaseList.addAll(newUseCaseList);
		}
	}

	protected void populateUseCaseList(List<UseCase> useCaseList, UseCase useCase) {
		if (useCase != null) {
			useCaseList.add(useCase);
		}
	}

	/**
	 * Creates the list lazily, so it stays null when there are no files. Each element needs
	 * "encoding" and "file" string keys.
	 */
	protected void populateImageList(JSONArray filesArr) {
		if (filesArr != null && !filesArr.isEmpty()) {
			if (imageList == null) {
				imageList = new ArrayList<>();
			}
			for (int i = 0; i < filesArr.length(); i++) {
				JSONObject imageObj = filesArr.getJSONObject(i);
				imageList.add(
						new AppImage(imageObj.getString("encoding"), null, imageObj.getString("file")));
			}
		}
	}

	@Override
	protected void prepare() throws Exception {
		initializeServiceMeta();
		this.initializeAppBuilderService();

		// A blank description becomes "", so subclasses never pass null to the builder.
		this.appDescription = StringUtils.isBlank((String) apiContext.get("app_description")) ? ""
				: (String) apiContext.get("app_description");
		// Language mapping
		if (StringUtils.isNotBlank((String) apiContext.get("language"))) {
			languageCode = (String) apiContext.get("language");
		} else {
			languageCode = "en";
		}
		// An unknown code falls back to English; for example, if "xx" has no entry in the map,
		// languageCode becomes "en" and language becomes English.
		language = TranslationUtil.getLanguageMap().get(languageCode);
		if (StringUtils.isBlank(language)) {
			languageCode = "en";
			language = TranslationUtil.getLanguageMap().get("en");
		}
		populateImageList((JSONArray) apiContext.get("files"));
	}

}
