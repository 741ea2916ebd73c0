package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.llm_interface.bean.AISkillBean;
import com.zoho.llm_interface.bean.IntegrationModuleSuggestion;
import com.zoho.llm_interface.bean.Workflow;
import com.zoho.llm_interface.bean.blueprint.BluePrint;
import com.zoho.llm_interface.bean.blueprint.BlueprintStateMachine;
import com.zoho.llm_interface.bean.user_profile.PermissionSet;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Defines the AI-driven operations available to the application, covering:
 * <ul>
 * <li><b>Use cases and schemas:</b> use cases, application and form schemas.</li>
 * <li><b>Recommendations:</b> fields, user profiles and permission sets.</li>
 * <li><b>Processes and data:</b> blueprints, workflows and sample data.</li>
 * <li><b>Skills and integrations:</b> AI skills and integration module suggestions.</li>
 * </ul>
 */
public interface LLMServiceHandler {
	
	/**
	 * Retrieves an instance of the LLMServiceHandler implementation for the provided AI configuration.
	 *
	 * @param aiServiceMeta The configuration metadata for the AI service.
	 * @return An instance of LLMServiceHandler.
	 * @throws Exception If initialization fails.
	 */
	public static LLMServiceHandler getInstance(AIServiceMeta aiServiceMeta) throws Exception {
		// Each call builds a new implementation for the given metadata; nothing is cached or
		// shared between callers, and any construction failure surfaces here.
		return new LLMServiceHandlerImpl(aiServiceMeta);
	}

	/**
	 * Generates potential use cases for an application based on a prompt and images.
	 *
	 * @param prompt The user prompt describing the desired application.
	 * @param useCaseCount The number of use cases to generate.
	 * @param existingUseCases Use cases already defined.
	 * @param images Images associated with the app.
	 * @param language Preferred language for the output.
	 * @param isRetry Whether this is a retry attempt.
	 * @return The generated {@link AppUseCase}.
	 * @throws Exception If the AI generation fails.
	 */
	AppUseCase generateAppUseCases(
		String prompt, int useCaseCount, List<UseCase> existingUseCases,
		List<AppImage> images, String language, boolean isRetry
	) throws Exception;

	/**
	 * Validates a user-provided custom use case.
	 *
	 * @param title The title of the custom use case.
	 * @param description The description of the custom use case.
	 * @return A validated {@link UseCase} object.
	 * @throws Exception If validation fails.
	 */
	UseCase validateCustomUseCase(String title, String description) throws Exception;

	/**
	 * Generates a complete application schema along with optional application data.
	 *
	 * @param prompt Description of the application.
	 * @param useCases Use cases to satisfy.
	 * @param appMeta Application metadata.
	 * @param images Images for visual context.
	 * @param language Target language.
	 * @param includeData Whether to generate sample records.
	 * @param isRetry Retry flag.
	 * @return A Pair containing the AppSchema and generated data structure.
	 * @throws Exception If schema generation fails.
	 */
	Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(
		String prompt, List<UseCase> useCases, JSONObject appMeta,
		List<AppImage> images, String language, boolean includeData, boolean isRetry
	) throws Exception;

	/**
	 * Retrieves or generates a schema for a specific form within the application.
	 *
	 * @param formName The name of the form.
	 * @param forms List of existing forms for context.
	 * @param prompt User requirements for the form.
	 * @param isRetry Retry flag.
	 * @return A {@link FormSchema} object.
	 * @throws Exception If schema retrieval fails.
	 */
	FormSchema getFormSchema(
		String formName, List<ZCForm> forms, String prompt, boolean isRetry
	) throws Exception;

	/**
	 * Recommends new fields to add to a specific form.
	 *
	 * @param formName The name of the target form.
	 * @param form The existing form bean.
	 * @param forms List of other forms for cross-reference.
	 * @param fields Current list of fields in the form.
	 * @param oldFormNamePresent Names of forms already present.
	 * @param fetchParamBased Whether fields are fetched based on parameters.
	 * @return A list of recommended {@link FormField} objects.
	 * @throws Exception If recommendation fails.
	 */
	List<FormField> getRecommendedFields(
		String formName, ZCForm form, List<ZCForm> forms, List<FormField> fields,
		List<String> oldFormNamePresent, boolean fetchParamBased
	) throws Exception;
	
	/**
	 * Generates a list of potential user profiles for the application.
	 *
	 * @param appSchema The current application schema context.
	 * @param prompt Description of the required user roles.
	 * @param images Images for context.
	 * @param language Target language.
	 * @return A list of recommended {@link UserProfile} objects.
	 * @throws Exception If profile generation fails.
	 */
	List<UserProfile> getUserProfiles(
		AppSchema appSchema, String prompt, List<AppImage> images, String language
	) throws Exception;
	
	/**
	 * Generates permission sets for a given set of user profiles within an application.
	 *
	 * @param application The application meta object.
	 * @param userProfiles List of user profiles to generate permissions for.
	 * @param prompt User requirements for access control.
	 * @param images Images for context.
	 * @param language Target language.
	 * @return A list of pairs mapping profiles to their generated permission sets.
	 * @throws Exception If generation fails.
	 */
	List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> getPermissionSets(
		ZCApplication application, List<UserProfile> userProfiles, String prompt,
		List<AppImage> images, String language
	) throws Exception;
	
	/**
	 * Generates an application schema based on user requirements and use cases.
	 *
	 * @param prompt Description of the desired application.
	 * @param useCases Use cases to implement.
	 * @param appMeta Application metadata.
	 * @param images Images for context.
	 * @param language Target language for output.
	 * @param appSchema The base app schema.
	 * @param useCase A specific use case.
	 * @param isRetry Flag indicating if this is a retry attempt.
	 * @return A populated {@link AppSchema}.
	 * @throws Exception If schema generation fails.
	 */
	AppSchema getAppSchema(
		String prompt, List<UseCase> useCases, JSONObject appMeta,
		List<AppImage> images, String language, AppSchema appSchema,
		UseCase useCase, boolean isRetry
	) throws Exception;
	
	/**
	 * Generates sample data for an entire application schema.
	 *
	 * @param appSchema The application schema to populate with data.
	 * @return A Pair containing the AppSchema and a map of generated record data.
	 * @throws Exception If data generation fails.
	 */
	Pair<AppSchema, Map<String, List<List<String>>>> getAppData(AppSchema appSchema) throws Exception;
	
	/**
	 * Generates sample data for a specific form.
	 *
	 * @param appSchema The application schema containing the form.
	 * @param formName The name of the form to generate data for.
	 * @return A list of records, where each record is represented as a list of field values.
	 * @throws Exception If data generation fails.
	 */
	List<List<String>> getFormData(AppSchema appSchema, String formName) throws Exception;
	
	/**
	 * Generates a list of possible BluePrint options for a ZCApplication.
	 *
	 * @param application The application context.
	 * @param images Images for context.
	 * @param prompt The user's request.
	 * @return A list of possible {@link BluePrint} suggestions.
	 * @throws Exception If blueprint discovery fails.
	 */
	List<BluePrint> generatePossibleBluePrints(
		ZCApplication application, List<AppImage> images, String prompt
	) throws Exception;

	/**
	 * Generates a list of possible BluePrint options based on an existing app schema.
	 *
	 * @param appSchema The application schema context.
	 * @param images Images for context.
	 * @param prompt The user's request.
	 * @return A list of candidate {@link BluePrint} objects.
	 * @throws Exception If blueprint discovery fails.
	 */
	List<BluePrint> generatePossibleBluePrints(
		AppSchema appSchema, List<AppImage> images, String prompt
	) throws Exception;
	
	/**
	 * Generates a detailed BluePrint state machine for a specific blueprint.
	 *
	 * @param application The application context.
	 * @param prompt The user's requirements.
	 * @param bluePrint The base blueprint definition.
	 * @param images Images for context.
	 * @param language Target language.
	 * @return A fully defined {@link BlueprintStateMachine}.
	 * @throws Exception If generation fails.
	 */
	BlueprintStateMachine generateBluePrintProcess(
		ZCApplication application, String prompt, BluePrint bluePrint,
		List<AppImage> images, String language
	) throws Exception;

	/**
	 * Generates workflows based on a prompt and relevant forms.
	 *
	 * @param prompt User requirements.
	 * @param forms List of forms involved in the workflow.
	 * @param workflowCount Number of workflows to generate.
	 * @return A list of generated {@link Workflow} objects.
	 * @throws Exception If generation fails.
	 */
	List<Workflow> generateWorkflows(String prompt, List<ZCForm> forms, int workflowCount) throws Exception;

	/**
	 * Generates recommended workflows for a ZCApplication without a user prompt.
	 *
	 * @param application The application context.
	 * @param workflowCount Number of workflows to generate.
	 * @return A list of recommended {@link Workflow} objects.
	 * @throws Exception If generation fails.
	 */
	List<Workflow> generateWorkflows(ZCApplication application, int workflowCount) throws Exception;

	/**
	 * Generates workflows for a ZCApplication based on specific user requirements.
	 *
	 * @param application The application context.
	 * @param prompt User requirements.
	 * @param images Images for context.
	 * @param language Target language.
	 * @param workflowCount Number of workflows to generate.
	 * @return A list of {@link Workflow} objects.
	 * @throws Exception If generation fails.
	 */
	List<Workflow> generateWorkflows(
		ZCApplication application, String prompt, List<AppImage> images,
		String language, int workflowCount
	) throws Exception;
	
	/**
	 * Generates workflows for an application schema based on user requirements.
	 *
	 * @param appSchema The application schema context.
	 * @param prompt User requirements.
	 * @param images Images for context.
	 * @param language Target language.
	 * @param workflowCount Number of workflows to generate.
	 * @return A list of {@link Workflow} objects.
	 * @throws Exception If generation fails.
	 */
	List<Workflow> generateWorkflows(
		AppSchema appSchema, String prompt, List<AppImage> images, String language, int workflowCount
	) throws Exception;

	/**
	 * Generates workflows for an application schema without a user prompt.
	 *
	 * @param appSchema The application schema context.
	 * @param workflowCount Number of workflows to generate.
	 * @return A list of {@link Workflow} objects.
	 * @throws Exception If generation fails.
	 */
	List<Workflow> generateWorkflows(AppSchema appSchema, int workflowCount) throws Exception;

	/**
	 * Retrieves a list of suggested integration modules based on user requirements.
	 *
	 * @param prompt User requirements.
	 * @param appSchema The application schema context.
	 * @param integrationCount Number of integration suggestions to return.
	 * @return A list of {@link IntegrationModuleSuggestion} objects.
	 * @throws Exception If retrieval fails.
	 */
	List<IntegrationModuleSuggestion> getIntegrationModuleSuggestions(
		String prompt, AppSchema appSchema, int integrationCount
	) throws Exception;
	
	/**
	 * Generates AI Skill suggestions based on application requirements.
	 *
	 * @param appSchema The application schema context.
	 * @param prompt User requirements.
	 * @param skillCount Number of suggestions to generate.
	 * @param images Images for context.
	 * @param language Target language.
	 * @return A list of suggested {@link AISkillBean} objects.
	 * @throws Exception If generation fails.
	 */
	List<AISkillBean> generateAISkillsSuggestion(
		AppSchema appSchema, String prompt, int skillCount, List<AppImage> images, String language
	) throws Exception;
	
	/**
	 * Generates AI Skill definitions for a specific application.
	 *
	 * @param application The application context.
	 * @param suggestions Skills already selected.
	 * @return A list of {@link AISkillBean} objects.
	 * @throws Exception If generation fails.
	 */
	List<AISkillBean> generateAISkills(ZCApplication application, List<AISkillBean> suggestions) throws Exception;
	
	/**
	 * Generates a concise summary of the application description based on user requirements and use cases.
	 *
	 * @param prompt User requirements.
	 * @param useCases Use cases to summarize.
	 * @return A string containing the summarized description.
	 * @throws Exception If summarization fails.
	 */
	String getSummarizedAppDescription(String prompt, List<UseCase> useCases) throws Exception;
	
	/**
	 * Executes an AI Skill with the provided inputs.
	 *
	 * @param skills JSON array of the skills to execute.
	 * @param inputs JSON array of input parameters for the skills.
	 * @param prompt User's request for execution.
	 * @return A string containing the result of the skill execution.
	 * @throws Exception If execution fails.
	 */
	String executeSkill(JSONArray skills, JSONArray inputs, String prompt) throws Exception;
	
	/**
	 * Returns the thought logs for the given identifier.
	 * 
	 * @param threadId The identifier of the logs.
	 * @return a JSONArray containing the thought logs
	 */
	JSONArray getThoughtLogs(String threadId);
	
}
