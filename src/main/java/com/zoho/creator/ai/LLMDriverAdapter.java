/*
 * Defines the AI operations of the app builder: use cases, schemas and forms, sample data, user
 * profiles and permission sets, blueprints, workflows, file queries, agent skills, translations,
 * and Document Studio text and image calls. getInstance wraps a given LLMDriver in
 * LLMDriverAdapterImpl. That class converts the com.zoho.creator.ai.bean types to the driver's
 * types and converts results back where they differ. Several methods return driver types such as
 * Workflow, UserProfile, BluePrint and AISkillBean without conversion.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.llm_interface.LLMDriver;
import com.zoho.llm_interface.bean.AISkillBean;
import com.zoho.llm_interface.bean.IntegrationModuleSuggestion;
import com.zoho.llm_interface.bean.Workflow;
import com.zoho.llm_interface.bean.blueprint.BluePrint;
import com.zoho.llm_interface.bean.blueprint.BlueprintStateMachine;
import com.zoho.llm_interface.bean.user_profile.PermissionSet;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.response_parser.Pair;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public interface LLMDriverAdapter
{
	/**
	 * Each call makes a new adapter, and with it a new converter reference and a new Parameters
	 * object.
	 */
	static LLMDriverAdapter getInstance(LLMDriver llmDriver)
	{
		return new LLMDriverAdapterImpl(llmDriver);
	}
	// APIs for UseCases generation

	Pair<JSONObject, AppUseCase> generateUseCases(String query, List<AppImage> images, String fileContent, int noOfUsecases, boolean inReviewerMode) throws Exception;

	/**
	 * In the implementation, null previous or deleted lists reach the driver as null;
	 * inReviewerMode selects the newer prompt.
	 */
	UseCase addUseCase(String appName, List<UseCase> existingUseCases, List<UseCase> deletedUseCases, boolean inReviewerMode, String language) throws Exception;

	/**
	 * The app name and the custom text are sent so the driver can turn the text into one use case.
	 */
	UseCase validateCustomUseCase(String appName, String customUseCaseInput, String language) throws Exception;

	/**
	 * Works like addUseCase, and also passes noOfUsecases as the limit; the result is a list
	 * rather than one use case.
	 */
	List<UseCase> regenerateUseCases(String appName, List<UseCase> previousUseCases, List<UseCase> deletedUseCases, int noOfUsecases, boolean inReviewerMode, String language) throws Exception;

	/**
	 * Declares no checked exception; use cases are converted before the driver call.
	 */
	String getSummarizedAppDescription(String userQuery, List<UseCase> useCases);

	// APIs for integration modules suggestions

	List<IntegrationModuleSuggestion> getIntegrationModuleSuggestions(String summarizedQuery, AppSchema appSchema, int limit) throws Exception;

	// APIs for Forms generation

	FormSchema getFormSchema(AppSchema appSchema, String formDescription, boolean inReviewermMode) throws Exception;

	/**
	 * existingFields is passed unchanged; each returned driver Field is mapped to one FormField,
	 * keeping the collection's order.
	 */
	List<FormField> getRecommendedFields(AppSchema appSchema, String formName, List<String> existingFields, boolean inReviewerMode) throws Exception;

	/**
	 * Returns rows of string values for the named form, straight from the driver.
	 */
	List<List<String>> getFormData(AppSchema appSchema, String formName) throws Exception;

	// APIs for Schema generation

	AppSchema getAppSchema(String queryWithPreviousIntegrationMeta, List<UseCase> useCases, JSONObject integrationMeta, List<AppImage> images, String fileContent, String language, AppSchema previousSchema, UseCase previousUseCase, boolean inReviewerMode) throws Exception;

	/**
	 * genarateWithData sets the sample-data flag; the map on the right comes back from the driver
	 * unchanged.
	 */
	Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(String aiQuery, List<UseCase> useCases, JSONObject integrationMeta, List<AppImage> images, String fileContent, boolean inReviewerMode, boolean genarateWithData, String targetLanguage) throws Exception;

	/**
	 * The schema given is returned as the left element as it is; only the data on the right is
	 * generated.
	 */
	Pair<AppSchema, Map<String, List<List<String>>>> getAppData(AppSchema appSchema) throws Exception;

	// APIs for Security

	List<UserProfile> getUserProfiles(AppSchema appSchema, String userQuery, List<AppImage> images, String filesContent, String language) throws Exception;

	/**
	 * The user profiles go to the driver unchanged; only the schema and images are converted.
	 */
	List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> getPermissionSets(AppSchema appSchema, List<UserProfile> userProfiles, String appdescription, List<AppImage> images, String scrapedContent) throws Exception;

	// APIs for Blueprints

	List<BluePrint> generatePossibleBluePrints(AppSchema appSchema, List<AppImage> images, String fileContent, String language) throws Exception;

	/**
	 * Both the form name and the chosen blueprint are sent along with the schema.
	 */
	BlueprintStateMachine generateBluePrintProcess(AppSchema appSchema, String formName, BluePrint blueprint, List<AppImage> images, String fileContent, String language) throws Exception;

	// APIs for File Query

	JSONObject extractTextFromImage(BufferedImage image, String prompt, String model, String region, Integer dpi) throws Exception;

	/**
	 * All four arguments are forwarded in order to the driver's queryDocument.
	 */
	JSONObject queryDocument(String query, String base64File, String fileType, Integer uniqueID) throws Exception;

	//APIs for Workflow

	List<Workflow> generateWorkflows(AppSchema appSchema,int noOfWorkflows, String language) throws Exception;

	/**
	 * This overload also sends the query, images, file content and language; the overload above it
	 * sends only the schema and the count.
	 */
	List<Workflow> generateWorkflows(AppSchema appSchema, String query, List<AppImage> images, String fileContent, int noOfWorkflows, String language) throws Exception;
	
	//APIs for Agent
	
	List<AISkillBean> generateAISkillsSuggestion(AppSchema appSchema, String userQuery, int limitPerPart, List<AppImage> images, String scrapedContent) throws Exception;
	/**
	 * The skills list goes to the driver unchanged, together with the converted schema.
	 */
	List<AISkillBean> generateAISkills(AppSchema appSchema, List<AISkillBean> skills) throws Exception;
	/**
	 * Messages, to-do structure and prompt are passed through as given.
	 */
	String executeSkill(JSONArray messages, JSONArray todoStructure, String runSkillPrompt) throws Exception;
	/**
	 * Declares no checked exception; the prompt is forwarded as given.
	 */
	JSONArray getThoughtLogs(String runSkillsPrompt);
	
	//APIs for translations
	HashMap<String, String> getTranslatedNames(Set<String> names, String language) throws Exception;
	
	//APIs for Document Studio

	String modifyTextContentBasedOnUserPrompt(String prompt) throws Exception;
	/**
	 * The image is converted to the driver's image type before the call.
	 */
	String getComponentsFromImage(AppImage image, String prompt) throws Exception;
	

}
