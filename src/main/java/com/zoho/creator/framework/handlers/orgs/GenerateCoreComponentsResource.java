/*
 * Handles a REST create that asks AI services to draft parts of an application and returns them in
 * one JSON resource. The body carries an app link name, a language and a summarized description,
 * plus images, an app schema under creator_meta and the list of wanted components, each of these
 * last three as JSON text. When a schema is given, each requested kind among blueprints,
 * permissions, workflows and ai_skills is generated from it and stored under its own key. Without
 * a schema, workflows are generated from the saved application found by its link name. Failures
 * are logged and rethrown as ICRESTException, with custom codes for AI and LLM-parsing errors.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.ai.AIBlueprintBuilderService;
import com.zoho.creator.ai.AIPermissionSetService;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.AISkillService;
import com.zoho.creator.ai.AIWorkflowBuilderService;
import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.exception.AIException;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.TranslationUtil;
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
	public WriteResourceObject create(ICRESTUri rest_url,ResourceObject resObj) throws ICRESTException {
		try {
			JSONObject coreComponentsDetails = resObj.toJSONObject();
			String appLinkName = coreComponentsDetails.optString("app_link_name");
			String language = coreComponentsDetails.optString("language");
			String summarizedAppDescription = coreComponentsDetails.optString("summarized_app_description");
			String imagesString = coreComponentsDetails.optString("app_images");
			String creatorMetaString = coreComponentsDetails.optString("creator_meta");
			String componentsString = coreComponentsDetails.optString(COMPONENTS);
			
			// These stay null when their text is absent or empty. Text that is present is parsed
			// here, so malformed JSON throws and ends in the generic error handler.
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
			
			// The images are converted once and shared by every generator below.
			List<AppImage> imageList = AppImage.fromJSONArray(images);
			JSONObject resultJSON = new JSONObject();
			
			if(creatorMeta != null) {
				AppSchema appSchema = AppSchema.fromJSON(creatorMeta);
				// Third party forms are left out of the schema passed to the generators
	            appSchema.getForms().forEach(form -> {
	            	if (FormEnums.FormCategory.THIRD_PARTY_FORM.getFormCategory() == form.getCategory()) {
		            	appSchema.removeForm(form.getFormName());
		            }
	            });
	            // Each generator gets the value stored under the request's language key in
	            // TranslationUtil's language map. An unknown key yields null.
	            if(jsonArrayContains(components,"blueprints")) {
	            	List<BluePrint> blueprints = AIBlueprintBuilderService.getInstance().generatePossibleBluePrints(appSchema,imageList,null, (String) TranslationUtil
					.getLanguageMap().get(language));
					
					
					// Each bean is serialised with its own toJSON, so the response holds plain
					// JSON arrays.
					JSONArray componentJSONArray = new JSONArray();
					for(BluePrint blueprint : blueprints) {
						componentJSONArray.put(blueprint.toJSON());
					}
					resultJSON.put("blueprints", componentJSONArray);
	            }
				
				
				
				
				if(jsonArrayContains(components,"permissions")) {
					List<UserProfile> userProfiles = AIPermissionSetService.getInstance().getUserProfiles(appSchema,summarizedAppDescription, imageList, null,(String) TranslationUtil
							.getLanguageMap().get(language));
					
					JSONArray componentJSONArray = new JSONArray();
					for(UserProfile userProfile : userProfiles) {
						componentJSONArray.put(userProfile.toJSON());
					}
					resultJSON.put("permissions", componentJSONArray);
				}
				
				if(jsonArrayContains(components,"workflows")) {
					List<Workflow> workflows= AIWorkflowBuilderService.getInstance().generateWorkflows(appSchema,summarizedAppDescription, imageList, null, 4, (String) TranslationUtil.getLanguageMap().get(language));
					JSONArray componentJSONArray = new JSONArray();
					for(Workflow workflow : workflows) {
						componentJSONArray.put(workflow.toJSON());
					}
					resultJSON.put("workflows", componentJSONArray);
				}
				
				if(jsonArrayContains(components,"ai_skills")) {
					
					// Only AI skill suggestions are gated by an account feature check, and the
					// check runs before any generation for that kind.
					if(!FeatureUtil.isFeatureEnabled(642)) {
						AIServiceUtil.throwGenerativeLLMException("AI Skill is not enabled for this account.");
					}
					
					
					List<AISkillBean> aiSkills= AISkillService.getInstance().generateAISkillsSuggestion(appSchema,summarizedAppDescription,2,null, null);
					JSONArray componentJSONArray = new JSONArray();
					for(AISkillBean aiSkill : aiSkills) {
						componentJSONArray.put(aiSkill.toJSON());
					}
					resultJSON.put("ai_skills", componentJSONArray);
				}
				
				// The result holds keys only for the kinds that were requested. A kind missing
				// from components is simply absent from the response.
				ResourceObject resultResObj = new DefaultResourceObject(resultJSON);
				WriteResourceObject writeResObj = new WriteResourceObject(rest_url);
				writeResObj.setResourceObject(resultResObj);
				return writeResObj;
			
			}else {
				// On this path only workflows are produced, and the components list is not
				// consulted.
				ZCApplication appMeta = ComponentDraftUtil.getApp(appLinkName);
				if(AIServiceUtil.isFreePlan()){
					// This plain Exception reaches the last catch below, so the client gets only
					// the general error code, not this message.
					throw new Exception("Zia + LLM integrated feature is not supported for the current plan.");
				}
				// Reached only for non-free plans, and runs before the workflow builder is called.
				AIServiceUtil.checkAndCreateZohoLLMIntegration();
				
				List<Workflow> workflows = AIWorkflowBuilderService.getInstance().generateWorkflows(appMeta, 4, (String) TranslationUtil.getLanguageMap().get(language));
				// Here the Workflow list is put as it is, while the schema path first converts
				// each workflow with toJSON.
				resultJSON.put("workflows", workflows);
				ResourceObject resultResObj = new DefaultResourceObject(resultJSON);		
				WriteResourceObject writeResObj = new WriteResourceObject(rest_url);
				writeResObj.setResourceObject(resultResObj);
				return writeResObj;
			}	
		}catch(AIException e) {
			 // AI failures keep their message and, when present, their sub_error_code, and are
			 // tagged with custom code 924.
			 LOGGER.log(Level.SEVERE, e.getMessage(),e);
			 ICRESTException aiExcep = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			 if(StringUtils.isNotBlank(e.getSubErrorCode())) {
				 aiExcep.addCustomData("sub_error_code",e.getSubErrorCode());
			 }
		     aiExcep.setCustomErrorCode("924");
		     aiExcep.setCustomErrorMessage(e.getMessage());
		     throw aiExcep;
			 
		}catch (ICRESTException e) {
			// REST exceptions raised inside are passed on unchanged instead of being replaced by
			// the generic handler below.
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}catch (LLMResponseParseException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			// Unparseable LLM output maps to custom code 927 with a fixed retry message.
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorCode("927");
			icrestException.setCustomErrorMessage("An error occurred while parsing data from the LLM response. Please try again later or contact support.");
			throw icrestException;
		} catch (Exception ex) {
			// Anything else, including JSON parse errors and the plan check above, yields a bare
			// general error.
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		
	}
	/**
	 * Returns true at the first element equal to searchString. The match is exact and
	 * case-sensitive, so ["workflows"] matches workflows but not Workflows.
	 */
	private static boolean jsonArrayContains(JSONArray jsonArray, String searchString) {
	    for (int i = 0; i < jsonArray.length(); i++) {
	        if (jsonArray.getString(i).equals(searchString)) {
	            return true;
	        }
	    }
	    return false;
	}
	
}
