// Stand-in for the AI service client library's LLMDriver. The model service is not available here:
// every call that would ask the model fails with a clear "model service not available" error.
package com.zoho.llm_interface;

import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zoho.llm_interface.bean.AISkillBean;
import com.zoho.llm_interface.bean.App;
import com.zoho.llm_interface.bean.AppImage;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.Form;
import com.zoho.llm_interface.bean.IntegrationModuleSuggestion;
import com.zoho.llm_interface.bean.UseCase;
import com.zoho.llm_interface.bean.Workflow;
import com.zoho.llm_interface.bean.blueprint.BluePrint;
import com.zoho.llm_interface.bean.blueprint.BlueprintStateMachine;
import com.zoho.llm_interface.bean.user_profile.PermissionSet;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.params.Parameters;
import com.zoho.llm_interface.response_parser.Pair;

public abstract class LLMDriver {

	protected final LLMType llmType;
	protected final LLMRequest llmRequest;

	protected LLMDriver(LLMType llmType, LLMRequest llmRequest) {
		this.llmType = llmType;
		this.llmRequest = llmRequest;
	}

	public static LLMDriver getInstance(LLMType llmType, LLMRequest llmRequest) {
		return new BaseLLMDriverImpl(llmType, llmRequest);
	}

	public LLMType getLLMType() {
		return llmType;
	}

	public LLMRequest getLLMRequest() {
		return llmRequest;
	}

	protected <T> T unavailable(String operation) {
		throw new IllegalStateException("model service not available: " + operation + " (" + llmType + ")");
	}

	public Pair<String, List<UseCase>> generateUseCases(String appDescription) {
		return unavailable("generateUseCases");
	}

	/** The caller chooses what the first value holds (the detected app name or the app details). */
	public <L> Pair<L, List<UseCase>> generateUseCases(String query, List<AppImage> images, String fileContent, int limit, boolean newPrompt) {
		return unavailable("generateUseCases");
	}

	public List<UseCase> regenerateUseCases(Parameters params) {
		return unavailable("regenerateUseCases");
	}

	public List<UseCase> regenerateUseCases(String appDescription, List<UseCase> preferred, List<UseCase> notPreferred) {
		return unavailable("regenerateUseCases");
	}

	public List<UseCase> regenerateUseCases(String appDescription, List<UseCase> preferred, List<UseCase> notPreferred, int limit) {
		return unavailable("regenerateUseCases");
	}

	public UseCase addUseCases(Parameters params) {
		return unavailable("addUseCases");
	}

	public UseCase addUseCases(String appDescription, List<UseCase> existing, List<UseCase> deleted) {
		return unavailable("addUseCases");
	}

	public UseCase addUseCases(String appDescription, List<UseCase> existing, List<UseCase> deleted, boolean newPrompt) {
		return unavailable("addUseCases");
	}

	public UseCase addCustomUseCase(Parameters params) {
		return unavailable("addCustomUseCase");
	}

	public UseCase addCustomUseCase(String appDescription, String customUseCase) {
		return unavailable("addCustomUseCase");
	}

	public App getAppSchema(String appDescription, List<UseCase> useCases, int mode) {
		return unavailable("getAppSchema");
	}

	public App getAppSchema(String appDescription, List<UseCase> useCases, JSONObject integrationMeta, List<AppImage> images, String fileContent, App existingApp, UseCase useCase, boolean newPrompt) {
		return unavailable("getAppSchema");
	}

	public App getAppSchema(String appDescription, List<UseCase> useCases, JSONObject integrationMeta, List<AppImage> images, String fileContent, String language, App existingApp, UseCase useCase, boolean newPrompt) {
		return unavailable("getAppSchema");
	}

	public Pair<App, Map<String, List<List<String>>>> getAppSchemaWithData(Parameters params) {
		return unavailable("getAppSchemaWithData");
	}

	public Pair<App, Map<String, List<List<String>>>> getAppSchemaWithData(String appDescription, List<UseCase> useCases, int mode, boolean generateSampleData) {
		return unavailable("getAppSchemaWithData");
	}

	public Pair<App, Map<String, List<List<String>>>> getAppSchemaWithData(String appDescription, List<UseCase> useCases, JSONObject integrationMeta, List<AppImage> images, String fileContent, boolean generateSampleData, boolean newPrompt) {
		return unavailable("getAppSchemaWithData");
	}

	public Map<String, List<List<String>>> generateSyntheticDataParallel(App app) {
		return unavailable("generateSyntheticDataParallel");
	}

	public List<List<String>> getFormData(App app, String formName) {
		return unavailable("getFormData");
	}

	public Form getFormSchema(App app, String formDescription) {
		return unavailable("getFormSchema");
	}

	public Form getFormSchema(App app, String formDescription, boolean newPrompt) {
		return unavailable("getFormSchema");
	}

	public Collection<Field> getRecommendedFields(App app, String formName, List<String> fields) {
		return unavailable("getRecommendedFields");
	}

	public Collection<Field> getRecommendedFields(App app, String formName, List<String> fields, boolean newPrompt) {
		return unavailable("getRecommendedFields");
	}

	public List<Workflow> generateWorkflows(Parameters params) {
		return unavailable("generateWorkflows");
	}

	public List<Workflow> generateWorkflows(App app, int noOfWorkflows) {
		return unavailable("generateWorkflows");
	}

	public List<Workflow> generateWorkflows(App app, String userQuery, int noOfWorkflows, List<AppImage> images, String fileContent) {
		return unavailable("generateWorkflows");
	}

	public List<BluePrint> generatePossibleBluePrints(Parameters params) {
		return unavailable("generatePossibleBluePrints");
	}

	public List<BluePrint> generatePossibleBluePrints(App app, List<AppImage> images, String fileContent) {
		return unavailable("generatePossibleBluePrints");
	}

	public BlueprintStateMachine generateBluePrintProcess(Parameters params) {
		return unavailable("generateBluePrintProcess");
	}

	public BlueprintStateMachine generateBluePrintProcess(App app, List<AppImage> images, String fileContent, String formName, BluePrint bluePrint) {
		return unavailable("generateBluePrintProcess");
	}

	public List<UserProfile> getUserProfiles(Parameters params) {
		return unavailable("getUserProfiles");
	}

	public List<UserProfile> getUserProfiles(App app) {
		return unavailable("getUserProfiles");
	}

	public List<UserProfile> getUserProfiles(App app, String appDescription) {
		return unavailable("getUserProfiles");
	}

	public List<UserProfile> getUserProfiles(App app, String appDescription, List<AppImage> images, String fileContent) {
		return unavailable("getUserProfiles");
	}

	public List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> getPermissionSets(App app, List<UserProfile> userProfiles) {
		return unavailable("getPermissionSets");
	}

	public List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> getPermissionSets(App app, List<UserProfile> userProfiles, String appDescription, List<AppImage> images, String fileContent) {
		return unavailable("getPermissionSets");
	}

	public List<AISkillBean> generateAISkillsSuggestion(App app, String userQuery, int limit, List<AppImage> images, String fileContent) {
		return unavailable("generateAISkillsSuggestion");
	}

	public List<AISkillBean> generateAISkills(App app, List<AISkillBean> skills) {
		return unavailable("generateAISkills");
	}

	public List<IntegrationModuleSuggestion> getIntegrationModuleSuggestions(String query, App app, int limit) {
		return unavailable("getIntegrationModuleSuggestions");
	}

	public String getSummarizedAppDescription(String userQuery, List<UseCase> useCases) {
		return unavailable("getSummarizedAppDescription");
	}

	public HashMap<String, String> getTranslatedNames(Parameters params) {
		return unavailable("getTranslatedNames");
	}

	public String getComponentsFromImage(AppImage image, String prompt) {
		return unavailable("getComponentsFromImage");
	}

	public JSONObject extractTextFromImage(BufferedImage image, String prompt, String contentType, String fileExtension, Integer imageDPI) {
		return unavailable("extractTextFromImage");
	}

	public String getModifiedTextContentBasedOnUserPrompt(String prompt) {
		return unavailable("getModifiedTextContentBasedOnUserPrompt");
	}

	public JSONObject getPageComponents(String userQuery, JSONObject input) {
		return unavailable("getPageComponents");
	}

	public JSONObject queryDocument(String query, String content, String queryType, Integer fileMetaId) {
		return unavailable("queryDocument");
	}

	public String executeSkill(JSONArray messages, JSONArray todoStructure, String prompt) {
		return unavailable("executeSkill");
	}

	public JSONArray getThoughtLogs(String prompt) {
		return unavailable("getThoughtLogs");
	}
}
