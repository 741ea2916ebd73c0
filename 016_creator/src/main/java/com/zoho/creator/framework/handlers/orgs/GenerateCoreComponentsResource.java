/*
 * Generates AI suggestions for an application's core components and returns them together in one
 * JSON object. When the request carries a creator_meta schema, the components list chooses which
 * generators run (blueprints, permissions, workflows, ai_skills), and each result array is stored
 * under the name it was requested by. Without a schema, only workflows are generated, from the
 * stored application named by app_link_name. Every failure leaves as an ICRESTException, with
 * separate custom codes for AI service errors and for LLM responses that could not be parsed.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.ai.AIBlueprintBuilderService;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIPermissionSetService;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.AISkillService;
import com.zoho.creator.ai.AIWorkflowBuilderService;
import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.exception.AIException;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;
import com.zoho.llm_interface.bean.AISkillBean;
import com.zoho.llm_interface.bean.Workflow;
import com.zoho.llm_interface.bean.blueprint.BluePrint;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.exception.LLMResponseParseException;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GenerateCoreComponentsResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(GenerateCoreComponentsResource.class.getName());
	private static final String COMPONENTS = "components";

	@Override
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		try {
			JSONObject coreComponentsDetails = resourceObject.toJSONObject();
			String appLinkName = coreComponentsDetails.optString("app_link_name");
			String summarizedAppDescription = coreComponentsDetails.optString("summarized_app_description");
			// The images, schema and component list arrive as JSON text inside string fields.
			// optString gives an empty string for an absent key, so the isNotEmpty checks below
			// leave the parsed value null instead of failing. Malformed text makes the JSON
			// constructors throw, and the request ends in the catch-all general error.
			String imagesString = coreComponentsDetails.optString("app_images");
			String creatorMetaString = coreComponentsDetails.optString("creator_meta");
			String componentsString = coreComponentsDetails.optString(COMPONENTS);
			JSONArray images = null;
			JSONObject creatorMeta = null;
			JSONArray components = null;
			if (StringUtils.isNotEmpty(imagesString)) {
				images = new JSONArray(imagesString);
			}
			if (StringUtils.isNotEmpty(creatorMetaString)) {
				creatorMeta = new JSONObject(creatorMetaString);
			}
			if (StringUtils.isNotEmpty(componentsString)) {
				components = new JSONArray(componentsString);
			}
			List<AppImage> imageList = AppImage.fromJSONArray(images);
			JSONObject resultJSON = new JSONObject();
			// Account-level AI settings are shared by every generator call below; the schema-less
			// path replaces them with what the LLM integration check returns.
			AIServiceMeta aiServiceMeta = AIServiceMeta.getInstance(AIConnectionUtil.getAccountId());
			if (creatorMeta != null) {
				AppSchema appSchema = AppSchema.fromJSON(creatorMeta);
				// Third-party forms are dropped from the schema before any generator receives it,
				// so no suggestion is built on them.
				appSchema.getForms().forEach(
						form -> {
							if (FormEnums.FormCategory.THIRD_PARTY_FORM.getFormCategory() == form.getCategory()) {
								appSchema.removeForm(form.getFormName());
							}
						});
				// Each block runs only if its name appears in components. With no components list,
				// none run and the response is an empty JSON object. For example, components
				// ["workflows","ai_skills"] skips blueprints and permissions, and the result holds
				// just those two keys.
				if (jsonArrayContains(components, "blueprints")) {
					List<BluePrint> blueprints = AIBlueprintBuilderService.getInstance(aiServiceMeta).generatePossibleBluePrints(appSchema, imageList, null);
					JSONArray componentJSONArray = new JSONArray();
					for (BluePrint blueprint : blueprints) {
						componentJSONArray.put(blueprint.toJSON());
					}
					resultJSON.put("blueprints", componentJSONArray);
				}
				if (jsonArrayContains(components, "permissions")) {
					List<UserProfile> userProfiles = AIPermissionSetService.getInstance(aiServiceMeta).getUserProfiles(appSchema, summarizedAppDescription, imageList, null);
					JSONArray componentJSONArray = new JSONArray();
					for (UserProfile userProfile : userProfiles) {
						componentJSONArray.put(userProfile.toJSON());
					}
					resultJSON.put("permissions", componentJSONArray);
				}
				if (jsonArrayContains(components, "workflows")) {
					List<Workflow> workflows = AIWorkflowBuilderService.getInstance(aiServiceMeta).generateWorkflows(appSchema, summarizedAppDescription, imageList, null, 4);
					JSONArray componentJSONArray = new JSONArray();
					for (Workflow workflow : workflows) {
						componentJSONArray.put(workflow.toJSON());
					}
					resultJSON.put("workflows", componentJSONArray);
				}
				if (jsonArrayContains(components, "ai_skills")) {
					// When feature 642 is not enabled, throwGenerativeLLMException is called
					// before any skill generation. Whatever it throws goes through the catch
					// blocks below. Results from earlier blocks are not returned, because the
					// response is only assembled after the last block.
					if (!FeatureUtil.isFeatureEnabled(642)) {
						AIServiceUtil.throwGenerativeLLMException("AI Skill is not enabled for this account.");
					}
					List<AISkillBean> aiSkills = AISkillService.getInstance(aiServiceMeta).generateAISkillsSuggestion(appSchema, summarizedAppDescription, 2, null, null);
					JSONArray componentJSONArray = new JSONArray();
					for (AISkillBean aiSkill : aiSkills) {
						componentJSONArray.put(aiSkill.toJSON());
					}
					resultJSON.put("ai_skills", componentJSONArray);
				}
				ResourceObject resObj = new DefaultResourceObject(resultJSON);
				WriteResourceObject writeResObj = new WriteResourceObject(restURI);
				writeResObj.setResourceObject(resObj);
				return writeResObj;
			} else {
				// On the schema-less path the application is loaded by link name and only
				// workflows are produced, whatever the components list says.
				ZCApplication appMeta = ComponentDraftUtil.getApp(appLinkName);
				// Free plans are rejected here, but as a plain Exception this reaches the final
				// catch, so the caller sees only a bare general error and not this message.
				if (AIServiceUtil.isFreePlan()) {
					throw new Exception("Zia + LLM integrated feature is not supported for the current plan.");
				}
				// Ensures an LLM integration exists for the account and continues with the service
				// metadata it returns.
				aiServiceMeta = AIServiceUtil.checkAndCreateZohoLLMIntegration(aiServiceMeta);
				List<Workflow> workflows = AIWorkflowBuilderService.getInstance(aiServiceMeta).generateWorkflows(appMeta, 4);
				// Unlike the schema path, the workflow list is put as it is rather than converted
				// through toJSON element by element.
				resultJSON.put("workflows", workflows);
				ResourceObject resObj = new DefaultResourceObject(resultJSON);
				WriteResourceObject writeResObj = new WriteResourceObject(restURI);
				writeResObj.setResourceObject(resObj);
				return writeResObj;
			}
		} catch (AIException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			ICRESTException aiExcep = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			if (StringUtils.isNotBlank(e.getSubErrorCode()))  {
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
			icrestException.setCustomErrorMessage("An error occurred while parsing data from the LLM response. Please try again later or contact support.");
			throw icrestException;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Returns true only when some element equals searchString exactly, case-sensitive. Each
	 * element is read with getString, so a non-string entry throws, and the request ends in the
	 * general error.
	 */
	private static boolean jsonArrayContains(JSONArray jsonArray, String searchString) {
		// No components requested
		if (jsonArray == null) {
			return false;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			if (jsonArray.getString(i).equals(searchString)) {
				return true;
			}
		}
		return false;
	}

}
