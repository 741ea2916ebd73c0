/*
 * Produces candidate use cases for an app. It either checks one custom use case for relevance or
 * asks the builder to generate new ones, guided by the use cases the user kept and those they
 * deleted. prepare fills useCaseList and customUseCase, configure derives how many to generate,
 * and execute fills generatedUseCaseList for getResponse. The response carries the generated list,
 * the model's app name when there is one, and the language on a first request.
 */
package com.zoho.creator.zcapi.v2.ai;

import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class AIAppUseCasesAPI extends AIAppService {
	/**
	 * How many use cases to ask the generator for; set only by configure.
	 */
	private byte useCaseGenerationLimit = 0;
	private final List<UseCase> generatedUseCaseList = new ArrayList<>();
	/**
	 * True when nothing was kept, deleted or typed in; only then is the language code returned.
	 */
	private boolean isFirstRequest;
	private String customUseCase;

	AIAppUseCasesAPI(ApiContext apiContext) {
		super(apiContext);
	}

	@Override
	protected void validate() throws Exception {
		super.validate();
		JSONArray requiredUseCasesArr = (JSONArray) apiContext.get("required_use_cases");
		JSONArray deletedUseCasesArr = (JSONArray) apiContext.get("deleted_use_cases");
		JSONArray filesArr = (JSONArray) apiContext.get("files");
		// Image input can't be combined with kept use cases, deleted use cases or a custom use
		// case. A custom use case blocks this even when blank, because only non-null is tested.
		if ((filesArr != null && !filesArr.isEmpty()) && (((requiredUseCasesArr != null && !requiredUseCasesArr.isEmpty())
				|| (deletedUseCasesArr != null && !deletedUseCasesArr.isEmpty())
				|| apiContext.get("custom_use_case") != null))) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MULTIMODAL_ADDITIONAL_INPUT_NOT_ALLOWED);
		}
		byte minRegenDelUseCases = 5;
		// Regenerating from deletions alone needs at least 5 deleted use cases; for example, 3
		// deleted and none required fails with "5" as the detail.
		if (deletedUseCasesArr != null && !deletedUseCasesArr.isEmpty()
				&& (requiredUseCasesArr == null || requiredUseCasesArr.isEmpty())
				&& deletedUseCasesArr.length() < minRegenDelUseCases) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MINIMUM_USE_CASES_NOT_MET,
					"" + minRegenDelUseCases);
		}
	}

	@Override
	protected void prepare() throws Exception {
		super.prepare();
		customUseCase = (String) apiContext.get("custom_use_case");
		populateUseCaseList(useCaseList, (JSONArray) apiContext.get("required_use_cases"), false);
		// Deleted use cases go into the same list with isDeleted true, so they can be told apart
		// from required ones.
		populateUseCaseList(useCaseList, (JSONArray) apiContext.get("deleted_use_cases"), true);
		isFirstRequest = useCaseList.isEmpty() && StringUtils.isBlank(customUseCase);
	}

	@Override
	protected void configure() throws Exception {
		// Images or only deleted use cases give 5, no use cases give 3, and 1 to 4 required give
		// 1; 5 or more required is rejected. For example, 2 required plus 3 deleted gives
		// requiredCount 2 and a limit of 1.
		if (imageList != null && !imageList.isEmpty()) {
			useCaseGenerationLimit = 5;
			return;
		}
		long requiredCount = 0;
		if (!useCaseList.isEmpty()) {
			requiredCount = useCaseList.stream().filter(useCase -> !useCase.isDeleted()).count();
			if (requiredCount == 0) {
				useCaseGenerationLimit = 5;
				return;
			}
		}
		if (requiredCount == 0) {
			useCaseGenerationLimit = 3;
		} else if (requiredCount >= 5) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MAXIMUM_REQUIRED_USE_CASES_EXCEEDED);
		} else {
			useCaseGenerationLimit = 1;
		}

	}

	@Override
	protected void execute() throws Exception {
		// A custom use case skips generation entirely, so the generation limit goes unused and
		// appDisplayName stays unset.
		if (StringUtils.isNotBlank(customUseCase)) {
			UseCase customUseCaseObj = aiAppBuilderService.validateCustomUseCase(appDescription, customUseCase,
					language);
			if (!customUseCaseObj.isRelevantUseCase()) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.IRRELEVANT_CUSTOM_USE_CASE);
			}
			populateUseCaseList(generatedUseCaseList, customUseCaseObj);
		} else {
			Pair<JSONObject, AppUseCase> useCasePair = aiAppBuilderService.generateAppUseCases(appDescription,
					useCaseList, imageList, null, useCaseGenerationLimit, AIServiceUtil.isAdvancedZohoLLMSupportedDC(),
					language);
			JSONObject appDetails = useCasePair.getLeft();
			// A non-blank language code from the model overrides the one resolved in prepare.
			if (appDetails != null && StringUtils.isNotBlank(appDetails.optString("lang_code"))) {
				languageCode = appDetails.getString("lang_code");
			}
			AppUseCase appUseCase = useCasePair.getRight();
			appDisplayName = appUseCase.getAppName();
			populateUseCaseList(generatedUseCaseList, appUseCase.getUseCases());
		}
	}

	@Override
	protected Object getResponse() throws Exception {
		JSONObject response = this.getSuccessResponse();
		
		// Omitted on the custom-use-case path, where no app name is produced.
		if(appDisplayName != null) {
			response.put("display_name", appDisplayName);
		}
		if (isFirstRequest) {
			response.put("language", languageCode);
		}

		JSONArray useCasesArr = new JSONArray();
		// Only title and description are returned; the deleted flag is not part of the response.
		generatedUseCaseList.forEach(useCase -> {
			JSONObject useCaseObj = new JSONObject();
			useCaseObj.put("title", useCase.getTitle());
			useCaseObj.put("description", useCase.getDescription());

			useCasesArr.put(useCaseObj);
		});

		response.put("use_cases", useCasesArr);
		return response;
	}
}
