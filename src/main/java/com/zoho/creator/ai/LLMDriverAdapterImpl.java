/*
 * Converts between the application's own beans and an LLM driver's beans around each call. Each
 * method converts incoming app schemas, use cases and images with the LLMMetaConverter singleton,
 * then calls the matching driver method. Where the application has its own type, the result is
 * converted back; otherwise driver beans are returned unchanged. Many methods don't pass arguments
 * directly but write them into one Parameters object owned by the instance. A value set there by
 * one call therefore stays for later calls unless a later call overwrites it. The constructor runs
 * the dependency setup before any method can be called.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.llm_interface.LLMDriver;
import com.zoho.llm_interface.bean.AISkillBean;
import com.zoho.llm_interface.bean.App;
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

import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class LLMDriverAdapterImpl implements LLMDriverAdapter
{

	/**
	 * Used only by getAppSchema, which logs each returned app.
	 */
	private static final Logger LOGGER = Logger.getLogger(LLMDriverAdapterImpl.class.getName());

	private LLMDriver llmDriver;

	private LLMMetaConverter llmMetaConverter;

	/**
	 * One request object reused by every params-based call, and never recreated after
	 * construction. Example: addUseCase never sets a limit, so it sends whatever limit the last
	 * regenerateUseCases stored.
	 */
	private Parameters params;

	/**
	 * The driver is kept as given. The converter comes from its singleton, and the dependency fill
	 * runs on every construction before params is created.
	 */
	public LLMDriverAdapterImpl(LLMDriver llmDriver)
	{
		this.llmDriver = llmDriver;
		llmMetaConverter = LLMMetaConverter.getInstance();
		LLMDriverAdapterUtil.fillLLMDependencies();

		params = new Parameters();
	}

	///////////////////////////// UseCases
	@Override
	public Pair<JSONObject, AppUseCase> generateUseCases(String query, List<AppImage> images, String fileContent, int noOfUsecases, boolean inReviewerMode) throws Exception
	{
		// Takes its arguments directly rather than through params. The raw JSON part must hold
		// "app_name", or getString throws a JSONException.
		Pair<JSONObject, List<UseCase>> useCasesMeta = llmDriver.generateUseCases(query, llmMetaConverter.getLLMAppImages(images), fileContent, noOfUsecases, inReviewerMode);
		String appName = useCasesMeta.getLeft().getString("app_name");
		List<com.zoho.creator.ai.bean.UseCase> useCases = llmMetaConverter.getUseCases(useCasesMeta.getRight());
		// Keeps the raw driver JSON beside the converted use cases so the caller can read other
		// keys from it.
		return new Pair<>(useCasesMeta.getLeft(), new AppUseCase(appName, useCases));
	}

	@Override
	public com.zoho.creator.ai.bean.UseCase addUseCase(String appName, List<com.zoho.creator.ai.bean.UseCase> previousUseCases, List<com.zoho.creator.ai.bean.UseCase> deletedUseCases, boolean inReviewerMode, String language) throws Exception
	{
		// These stay null when the caller passes null, so the setters below clear any lists an
		// earlier call left in params.
		List<UseCase> llmPreviousUseCases = null;
		List<UseCase> llmDeletedUseCases = null;
		if (previousUseCases != null)
		{
			llmPreviousUseCases = llmMetaConverter.getLLMUseCases(previousUseCases);
		}

		if (deletedUseCases != null)
		{
			llmDeletedUseCases = llmMetaConverter.getLLMUseCases(deletedUseCases);
		}

		// The app name is sent in the description slot.
		params.setDescription(appName);
		params.setPreferredUseCases(llmPreviousUseCases);
		params.setNotPreferredUseCases(llmDeletedUseCases);
		params.setNewPrompt(inReviewerMode);
		params.setLanguage(language);
		// Only this call's fields are written. Limit, app, images and file content keep earlier
		// values.
		return llmMetaConverter.getUseCase(llmDriver.addUseCases(params));
	}

	@Override
	public com.zoho.creator.ai.bean.UseCase validateCustomUseCase(String appName, String customUseCaseInput, String language) throws Exception
	{

		// Preferred and not-preferred use cases aren't reset here, so lists from an earlier add or
		// regenerate call still travel with this request.
		params.setDescription(appName);
		params.setCustomUseCaseDescription(customUseCaseInput);
		params.setLanguage(language);

		UseCase llmUseCase = llmDriver.addCustomUseCase(params);
		return llmMetaConverter.getUseCase(llmUseCase);

	}

	@Override
	public List<com.zoho.creator.ai.bean.UseCase> regenerateUseCases(String appName, List<com.zoho.creator.ai.bean.UseCase> previousUseCases, List<com.zoho.creator.ai.bean.UseCase> deletedUseCases, int noOfUsecases, boolean inReviewerMode, String language) throws Exception
	{
		List<UseCase> llmPreviousUseCases = null;
		List<UseCase> llmDeletedUseCases = null;
		if (previousUseCases != null)
		{
			llmPreviousUseCases = llmMetaConverter.getLLMUseCases(previousUseCases);
		}

		if (deletedUseCases != null)
		{
			llmDeletedUseCases = llmMetaConverter.getLLMUseCases(deletedUseCases);
		}
		params.setDescription(appName);
		params.setPreferredUseCases(llmPreviousUseCases);
		params.setNotPreferredUseCases(llmDeletedUseCases);
		// The requested count goes in the limit slot, which later params-based calls inherit
		// unless they set it.
		params.setLimit(noOfUsecases);
		params.setNewPrompt(inReviewerMode);
		params.setLanguage(language);

		List<com.zoho.creator.ai.bean.UseCase> useCases;

		useCases = llmMetaConverter.getUseCases(llmDriver.regenerateUseCases(params));

		return useCases;
	}

	////////////////////////////// Forms

	@Override
	public FormSchema getFormSchema(AppSchema appSchema, String formDescription, boolean inReviewerMode) throws Exception
	{
		// The schema is converted on each call, and the returned form's own display name is passed
		// to the back-conversion.
		Form llmform = llmDriver.getFormSchema(llmMetaConverter.getLLMApp(appSchema), formDescription, inReviewerMode);
		return llmMetaConverter.getForm(llmform, llmform.getDisplayName());
	}

	@Override
	public List<FormField> getRecommendedFields(AppSchema appSchema, String formName, List<String> existingFields, boolean inReviewerMode) throws Exception
	{
		Collection<Field> llmfields = llmDriver.getRecommendedFields(llmMetaConverter.getLLMApp(appSchema), formName, existingFields, inReviewerMode);
		// Converts each driver field one by one. The result keeps the collection's iteration
		// order.
		return llmfields.stream().map(field -> llmMetaConverter.getField(field)).collect(Collectors.toList());
	}

	/////////////////////////////// Schemas
	@Override
	public Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(String aiQuery, List<com.zoho.creator.ai.bean.UseCase> useCases, JSONObject integrationMeta, List<AppImage> images, String fileContent, boolean inReviewerMode, boolean genarateWithData, String targetLanguage) throws Exception
	{
		// Sets every input except the app. An app stored by an earlier call, such as
		// getUserProfiles, stays in params.
		params.setDescription(aiQuery);
		params.setUseCases(llmMetaConverter.getLLMUseCases(useCases));
		params.setIntegrationMeta(integrationMeta);
		params.setImages(llmMetaConverter.getLLMAppImages(images));
		params.setFileContent(fileContent);
		params.setGenerateSampleData(genarateWithData);
		params.setNewPrompt(inReviewerMode);
		params.setLanguage(targetLanguage);
		Pair<App, Map<String, List<List<String>>>> appSchemaWithData = llmDriver.getAppSchemaWithData(params);

		// Only the schema side is converted back. The sample-data map goes through unchanged.
		return new Pair<AppSchema, Map<String, List<List<String>>>>(llmMetaConverter.getApp(appSchemaWithData.getLeft()), appSchemaWithData.getRight());
	}

	@Override
	public List<UserProfile> getUserProfiles(AppSchema appSchema, String userQuery, List<AppImage> images, String filesContent, String language) throws Exception
	{
		// The app is stored in params here and stays there for later calls. The returned profiles
		// are driver beans, not converted.
		params.setApp(llmMetaConverter.getLLMApp(appSchema));
		params.setDescription(userQuery);
		params.setImages(llmMetaConverter.getLLMAppImages(images));
		params.setFileContent(filesContent);
		params.setLanguage(language);
		return llmDriver.getUserProfiles(params);
	}

	@Override
	public List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> getPermissionSets(AppSchema appSchema, List<UserProfile> userProfiles, String appdescription, List<AppImage> images, String scrapedContent) throws Exception
	{
		// Passes arguments directly, so params is neither read nor changed.
		return llmDriver.getPermissionSets(llmMetaConverter.getLLMApp(appSchema), userProfiles, appdescription, llmMetaConverter.getLLMAppImages(images), scrapedContent);
	}

	@Override
	public AppSchema getAppSchema(String queryWithPreviousIntegrationMeta, List<com.zoho.creator.ai.bean.UseCase> useCases, JSONObject integrationMeta, List<AppImage> appImages, String fileContent, String language, AppSchema previousSchema, com.zoho.creator.ai.bean.UseCase previousUserCase, boolean inReviewerMode) throws Exception
	{
		// Also converts the previous schema and previous use case, then passes everything as
		// direct arguments without params.
		App app = llmDriver.getAppSchema(queryWithPreviousIntegrationMeta, llmMetaConverter.getLLMUseCases(useCases), integrationMeta, llmMetaConverter.getLLMAppImages(appImages), fileContent, language, llmMetaConverter.getLLMApp(previousSchema), llmMetaConverter.getLLMUseCase(previousUserCase), inReviewerMode);
		// Logs the full app JSON at SEVERE level on every call, not only on failure.
		LOGGER.log(Level.SEVERE, "App from LLM Layer : {0}", new Object[] { app.toJSON() });
		return llmMetaConverter.getApp(app);
	}

	@Override
	public Pair<AppSchema, Map<String, List<List<String>>>> getAppData(AppSchema appSchema) throws Exception
	{
		// Returns the same schema instance it received, paired with data the driver generated for
		// the converted app.
		return new Pair<AppSchema, Map<String, List<List<String>>>>(appSchema, llmDriver.generateSyntheticDataParallel(llmMetaConverter.getLLMApp(appSchema)));
	}

	@Override
	public List<List<String>> getFormData(AppSchema appSchema, String formName) throws Exception
	{
		return llmDriver.getFormData(llmMetaConverter.getLLMApp(appSchema), formName);
	}

	////////////////// Bluprints
	@Override
	public List<BluePrint> generatePossibleBluePrints(AppSchema appSchema, List<AppImage> appImages, String fileContent, String language) throws Exception
	{
		// Form name and blueprint aren't set here, so values from an earlier
		// generateBluePrintProcess call remain in params.
		params.setApp(llmMetaConverter.getLLMApp(appSchema));
		params.setImages(llmMetaConverter.getLLMAppImages(appImages));
		params.setFileContent(fileContent);
		params.setLanguage(language);
		return llmDriver.generatePossibleBluePrints(params);
	}

	@Override
	public BlueprintStateMachine generateBluePrintProcess(AppSchema appSchema, String formName, BluePrint bluePrint, List<AppImage> appImages, String fileContent, String language) throws Exception
	{

		// Sets every slot that generatePossibleBluePrints sets, plus the chosen form and
		// blueprint.
		params.setApp(llmMetaConverter.getLLMApp(appSchema));
		params.setImages(llmMetaConverter.getLLMAppImages(appImages));
		params.setFileContent(fileContent);
		params.setFormName(formName);
		params.setBluePrint(bluePrint);
		params.setLanguage(language);
		return llmDriver.generateBluePrintProcess(params);
	}

	////////////////// Workflow

	@Override
	public List<Workflow> generateWorkflows(AppSchema appSchema,int noOfWorkflows, String language) throws Exception
	{
		// Explicitly clears images, file content and description so that leftovers from a
		// query-based call aren't sent with this count-only request.
		params.setApp(llmMetaConverter.getLLMApp(appSchema));
		params.setImages(null);
		params.setFileContent(null);
		params.setDescription(null);
		params.setNoOfWorkflows(noOfWorkflows);
		params.setLanguage(language);
		return llmDriver.generateWorkflows(params);
	}

	@Override
	public List<Workflow> generateWorkflows(AppSchema appSchema, String query, List<AppImage> images, String fileContent, int noOfWorkflows, String language) throws Exception
	{
		// Sets the same slots as the overload above, but from the caller's query, images and file
		// content.
		params.setApp(llmMetaConverter.getLLMApp(appSchema));
		params.setImages(llmMetaConverter.getLLMAppImages(images));
		params.setFileContent(fileContent);
		params.setDescription(query);
		params.setNoOfWorkflows(noOfWorkflows);
		params.setLanguage(language);

		return llmDriver.generateWorkflows(params);
	}

	//////////////// Integration Modules
	@Override
	public List<IntegrationModuleSuggestion> getIntegrationModuleSuggestions(String summarizedQuery, AppSchema appSchema, int limit) throws Exception
	{
		// Direct arguments; params is untouched.
		return llmDriver.getIntegrationModuleSuggestions(summarizedQuery, llmMetaConverter.getLLMApp(appSchema), limit);
	}

	///////////////// Agent
	@Override
	public List<AISkillBean> generateAISkillsSuggestion(AppSchema appSchema, String userQuery, int limitPerPart, List<AppImage> images, String scrapedContent) throws Exception
	{
		// Only the schema and images are converted. The suggested skills come back as driver
		// beans.
		return llmDriver.generateAISkillsSuggestion(llmMetaConverter.getLLMApp(appSchema), userQuery, limitPerPart, llmMetaConverter.getLLMAppImages(images), scrapedContent);
	}

	@Override
	public List<AISkillBean> generateAISkills(AppSchema appSchema, List<AISkillBean> skills) throws Exception
	{
		// The skills are passed in driver form, with no conversion on either side.
		return llmDriver.generateAISkills(llmMetaConverter.getLLMApp(appSchema), skills);
	}

	@Override
	public String getSummarizedAppDescription(String userQuery, List<com.zoho.creator.ai.bean.UseCase> useCases)
	{

		// The only converter call here is on the use cases; the summary string is returned as the
		// driver gives it.
		return llmDriver.getSummarizedAppDescription(userQuery, llmMetaConverter.getLLMUseCases(useCases));
	}

	@Override
	public String executeSkill(JSONArray messages, JSONArray todoStructure, String runSkillPrompt) throws Exception
	{
		// Pure pass-through: messages, structure and prompt reach the driver unchanged.
		return llmDriver.executeSkill(messages, todoStructure, runSkillPrompt);
	}
	@Override
	public JSONObject extractTextFromImage(BufferedImage image, String prompt, String contentType, String fileExtension, Integer imageDPI) throws Exception
	{
		// Pure pass-through of the image and its format details, with no conversion.
		return llmDriver.extractTextFromImage(image, prompt, contentType, fileExtension, imageDPI);
	}
	@Override
	public JSONObject queryDocument(String query, String scrapeRequestString, String queryType, Integer fileMetaId) throws Exception
	{
		// Pure pass-through; params is untouched.
		return llmDriver.queryDocument(query, scrapeRequestString, queryType, fileMetaId);
	}

	@Override
	public JSONArray getThoughtLogs(String runSkillsPrompt)
	{
		// Pure pass-through.
		return llmDriver.getThoughtLogs(runSkillsPrompt);
	}

	@Override
	public HashMap<String, String> getTranslatedNames(Set<String> names, String language) throws Exception
	{
		// Names and language are stored in params, so later params-based calls send them too
		// unless they overwrite them.
		params.setNames(names);
		params.setLanguage(language);
		return llmDriver.getTranslatedNames(params);
	}

	@Override
	public String modifyTextContentBasedOnUserPrompt(String prompt) throws Exception
	{
		// Pure pass-through; only the driver method's name differs.
		return llmDriver.getModifiedTextContentBasedOnUserPrompt(prompt);
	}
	
	@Override
	public String getComponentsFromImage(AppImage image, String prompt) throws Exception
	{
		// Uses the single-image conversion rather than the list form used elsewhere.
		return llmDriver.getComponentsFromImage(llmMetaConverter.getLLMAppImage(image), prompt);
	}
}
