package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.llm_interface.LLMDriver;
import com.zoho.llm_interface.bean.AISkillBean;
import com.zoho.llm_interface.bean.App;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.Form;
import com.zoho.llm_interface.bean.IntegrationModuleSuggestion;
import com.zoho.llm_interface.bean.Workflow;
import com.zoho.llm_interface.bean.blueprint.BluePrint;
import com.zoho.llm_interface.bean.blueprint.BlueprintStateMachine;
import com.zoho.llm_interface.bean.user_profile.PermissionSet;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method follows the same pattern: convert the app-side beans with LLMMetaConverter, call
 * the driver, then convert the result back where an app-side bean type exists. Otherwise the
 * driver's bean is returned unchanged.
 */
public class LLMDriverAdapterImpl implements LLMDriverAdapter{
    private static final Logger LOGGER = Logger.getLogger(LLMDriverAdapterImpl.class.getName());
    private LLMDriver llmDriver;
    private  LLMMetaConverter llmMetaConverter ;

    /**
     * Construction never fails on a null driver. A null driver surfaces only as a
     * NullPointerException on the first method call.
     */
    public LLMDriverAdapterImpl(LLMDriver llmDriver) {
        this.llmDriver = llmDriver;
        this.llmMetaConverter = LLMMetaConverter.getInstance();
        // This writes a static field in the driver library that all adapters share. Every new
        // adapter overwrites it from AIConstants.
        LLMDriverAdapterUtil.fillLLMDependencies();
    }

    /**
     * Generates use cases based on the given app description and images.
     *
     * This method interacts with the LLMDriver to generate a list of use cases,
     * converts them from LLM format to the app format, and returns the generated app use cases.
     *
     * @param appDescription the description of the app
     * @param images the images associated with the app
     * @param fileContent the content of the file
     * @param noOfUseCase the number of use cases to generate
     * @param isNewPrompt flag passed through to the LLM driver
     * @return the generated app use cases
     * @throws Exception if an error occurs during the generation of use cases
     */
    @Override
    public AppUseCase generateUseCases(String appDescription, List<AppImage> images,String fileContent,int noOfUseCase,boolean isNewPrompt) throws Exception {
        // The left side of the pair is the app name and the right side is the use case list.
        // Images are converted before the call.
        Pair<String, List<com.zoho.llm_interface.bean.UseCase>> pair = llmDriver.generateUseCases(appDescription,llmMetaConverter.getLLMAppImages(images),fileContent, noOfUseCase,isNewPrompt);
        String appName = pair.getLeft();
        List<UseCase> useCases = llmMetaConverter.getUseCases(pair.getRight());
        return new AppUseCase(appName,useCases);
    }

    /**
     * Adds a use case to an existing or nonexistent use case list.
     *
     * @param appDescription the description of the app
     * @param existingUseCases the existing list of use cases for the app (nullable)
     * @param deletedUseCases the deleted use cases for the app (nullable)
     * @param isNewPrompt flag passed through to the LLM driver
     * @return the generated use case
     * @throws Exception if an error occurs while adding the use case
     */
    @Override
    public UseCase addUseCase(String appDescription, List<UseCase> existingUseCases,List<UseCase> deletedUseCases, boolean isNewPrompt) throws Exception {
        // These stay null when the caller passes null, so the driver receives null rather than an
        // empty list. The same applies in regenerateUseCases.
        List<com.zoho.llm_interface.bean.UseCase> existingLLMUseCases = null;
        List<com.zoho.llm_interface.bean.UseCase> deletedLLMUseCases = null;
        if(existingUseCases!=null){
            existingLLMUseCases = llmMetaConverter.getLLMUseCases(existingUseCases);
        }

        if(deletedUseCases!=null){
            deletedLLMUseCases = llmMetaConverter.getLLMUseCases(deletedUseCases);
        }

        // The driver returns a single use case here, despite the plural method name.
        UseCase useCase = llmMetaConverter.getUseCase(llmDriver.addUseCases(appDescription,existingLLMUseCases,deletedLLMUseCases, isNewPrompt));
        return useCase;
    }

    /**
     * Validates a custom use case.
     *
     * @param appDescription        the description of the app
     * @param customUseCaseQuery the custom use case input
     * @return the validated use case
     * @throws Exception if an error occurs during validation
     */
    @Override
    public UseCase validateCustomUseCase(String appDescription, String customUseCaseQuery) throws Exception {
        // The driver's addCustomUseCase does the validation. The result is converted to an
        // app-side UseCase.
        com.zoho.llm_interface.bean.UseCase llmUseCase = llmDriver.addCustomUseCase(appDescription, customUseCaseQuery);
        return llmMetaConverter.getUseCase(llmUseCase);
    }

    /**
     * Regenerates use cases based on the given app description, existing and deleted use cases.
     *
     * @param appDescription the description of the app
     * @param existingUseCases the existing use cases (nullable)
     * @param deletedUseCases the deleted use cases (nullable)
     * @param noOfUseCase the number of use cases to be generated
     * @return a list of regenerated use cases
     * @throws Exception if an error occurs during the regeneration process
     */
    @Override
    public List<UseCase> regenerateUseCases(String appDescription, List<UseCase> existingUseCases,List<UseCase> deletedUseCases,int noOfUseCase) throws Exception {
        List<com.zoho.llm_interface.bean.UseCase> existingLLMUseCases = null;
        List<com.zoho.llm_interface.bean.UseCase> deletedLLMUseCases = null;
        if(existingUseCases!=null){
            existingLLMUseCases = llmMetaConverter.getLLMUseCases(existingUseCases);
        }

        if(deletedUseCases!=null){
            deletedLLMUseCases = llmMetaConverter.getLLMUseCases(deletedUseCases);
        }

        List<UseCase> useCases = llmMetaConverter.getUseCases(llmDriver.regenerateUseCases(appDescription,existingLLMUseCases,deletedLLMUseCases,noOfUseCase));
        return useCases;
    }

    /**
     * Generates the form schema for a given app and form description.
     *
     * @param appSchema the app schema
     * @param newFormDesc the new form description
     * @param isNewPrompt flag passed through to the LLM driver
     * @return the generated form schema
     * @throws Exception if an error occurs during the form schema generation
     */
    @Override
    public FormSchema getFormSchema(AppSchema appSchema, String newFormDesc,boolean isNewPrompt) throws Exception {
        // The form comes back from the driver in llm_interface form.
        Form form = llmDriver.getFormSchema(llmMetaConverter.getLLMApp(appSchema),newFormDesc,isNewPrompt);
        // The form's display name is passed as the link name for the converted schema. A null form
        // from the driver fails here with a NullPointerException.
        return llmMetaConverter.getForm(form,form.getDisplayName());
    }

    /**
     * Generates a list of recommended fields based on the given app schema, form name and existing recommended fields.
     *
     * @param appSchema the app schema.
     * @param formName the name of the form.
     * @param existingRecommendedFields the list of existing recommended fields.
     * @param isNewPrompt flag passed through to the LLM driver.
     * @return the list of recommended fields.
     * @throws Exception if an error occurs while generating the recommended fields.
     */
    @Override
    public List<FormField> getRecommendedFields(AppSchema appSchema, String formName, List<String> existingRecommendedFields,boolean isNewPrompt) throws Exception {
        // The existing field names are passed through as plain strings and need no conversion.
        Collection<Field> llmFields = llmDriver.getRecommendedFields(llmMetaConverter.getLLMApp(appSchema),formName,existingRecommendedFields,isNewPrompt);
        // Each driver field is converted on its own, and result order follows the collection's
        // iteration order. A null collection from the driver throws a NullPointerException.
        return llmFields.stream().map(f ->llmMetaConverter.getField(f)).collect(Collectors.toList());
    }

    /**
     * Retrieves the app schema and form data based on the provided parameters.
     *
     * @param appDescription the description of the app
     * @param useCases the list of use cases
     * @param integrationMetaJSON the integration meta JSON object
     * @param images the list of app images
     * @param fileContent the file content
     * @param generateSyntheticData flag indicating whether to generate synthetic data
     * @param isNewPrompt flag passed through to the LLM driver
     * @return a pair containing the app schema and form data
     * @throws Exception if an error occurs during the generation process
     */
    @Override
    public Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(String appDescription, List<UseCase> useCases, JSONObject integrationMetaJSON, List<AppImage> images, String fileContent, boolean generateSyntheticData, boolean isNewPrompt) throws Exception {
        // Unlike addUseCase, useCases is converted without a null check, so null handling depends
        // on the converter.
        Pair<App, Map<String, List<List<String>>>> appWithData = llmDriver.getAppSchemaWithData(appDescription, llmMetaConverter.getLLMUseCases(useCases), integrationMetaJSON, llmMetaConverter.getLLMAppImages(images),fileContent, generateSyntheticData,isNewPrompt);
        // Only the schema is converted back. The data map is returned exactly as the driver built
        // it.
        return new Pair<>(llmMetaConverter.getApp(appWithData.getLeft()), appWithData.getRight());
    }

    /**
     * Generates a list of user profiles based on the given app schema and app description.
     *
     * @param appSchema the app schema object
     * @param appDescription the app description
     * @param images the list of app images
     * @param fileContent the file content
     * @return a list of user profiles
     * @throws Exception if an error occurs during profile generation
     */
    @Override
    public List<UserProfile> getUserProfiles(AppSchema appSchema, String appDescription,List<AppImage> images,String fileContent) throws Exception {
       // Profiles are returned as llm_interface UserProfile beans without conversion.
       return llmDriver.getUserProfiles(llmMetaConverter.getLLMApp(appSchema),appDescription,llmMetaConverter.getLLMAppImages(images),fileContent);
    }

    /**
     * Generates permission sets for a given app schema, user profiles, and other parameters.
     *
     * @param appSchema     the app schema object
     * @param userProfiles   the list of user profiles
     * @param appDescription the app description
     * @param images        the list of app images
     * @param fileContent    the file content
     * @return a list of pairs containing user profiles and their corresponding permission sets
     * @throws Exception if an error occurs during permission set generation
     */
    @Override
    public List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> getPermissionSets(AppSchema appSchema, List<UserProfile> userProfiles, String appDescription,List<AppImage> images,String fileContent) throws Exception {
        // The user profiles are already llm_interface beans, so they are passed through as is.
        // Only the schema and images are converted.
        return llmDriver.getPermissionSets(llmMetaConverter.getLLMApp(appSchema), userProfiles,appDescription,llmMetaConverter.getLLMAppImages(images),fileContent);
    }

    /**
     * Generates the app schema based on the provided parameters.
     *
     * @param appDescription the description of the app
     * @param useCases the list of use cases
     * @param integrationMeta the integration metadata
     * @param images the list of app images
     * @param fileContent the content of a file
     * @param currentAppSchema the current app schema
     * @param modifiedUseCase the modified use case
     * @param isNewPrompt flag passed through to the LLM driver
     * @return the generated app schema
     * @throws Exception if an error occurs during generation
     */
    @Override
    public AppSchema getAppSchema(String appDescription, List<UseCase> useCases, JSONObject integrationMeta, List<AppImage> images,String fileContent, AppSchema currentAppSchema, UseCase modifiedUseCase, boolean isNewPrompt) throws Exception {
        // currentAppSchema and modifiedUseCase are converted unconditionally, even for a
        // first-time generation. Any null handling rests with the converter.
        App app = llmDriver.getAppSchema(appDescription,llmMetaConverter.getLLMUseCases(useCases),integrationMeta,llmMetaConverter.getLLMAppImages(images),fileContent,  llmMetaConverter.getLLMApp(currentAppSchema), llmMetaConverter.getLLMUseCase(modifiedUseCase),isNewPrompt);
        // This serialises the whole app on every call. A null app from the driver throws a
        // NullPointerException here, before conversion.
        LOGGER.log(Level.SEVERE,"App from LLM Layer : {0}", new Object[]{app.toJSON()});
        return llmMetaConverter.getApp(app);
    }

    /**
     * Generates synthetic data for the given app.
     *
     * @param appInput the input app for which data needs to be generated
     * @return a pair of the input app and the generated data
     * @throws Exception if there is an error during data generation
     */
    @Override
    public Pair<AppSchema, Map<String, List<List<String>>>> getAppData(AppSchema appInput) throws Exception {
        // The caller's own schema object is placed in the result unchanged. Only the data is
        // produced by the driver.
        return new Pair<>(appInput, llmDriver.generateSyntheticDataParallel(llmMetaConverter.getLLMApp(appInput)));
    }

    /**
     * Retrieves form data based on the provided app schema and form name.
     *
     * @param appSchema The app schema used to generate the form data.
     * @param formName The name of the form for which to retrieve the data.
     * @return A list of lists containing the form data.
     * @throws Exception If an error occurs while retrieving the form data.
     */
    @Override
    public List<List<String>> getFormData(AppSchema appSchema, String formName) throws Exception {
        // Rows are returned as the driver produces them, with no conversion.
        return llmDriver.getFormData(llmMetaConverter.getLLMApp(appSchema), formName);
    }

    /**
     * Generates possible blueprints for a given app schema.
     *
     * @param appSchema  The app schema to generate blueprints for.
     * @param appImages   The images of the app.
     * @param fileContent The content of the file.
     * @return A list of generated blueprints.
     * @throws Exception If an error occurs while generating the blueprints.
     */
    @Override
    public List<BluePrint> generatePossibleBluePrints(AppSchema appSchema, List<AppImage> appImages,String fileContent) throws Exception {
        // The blueprints are llm_interface beans and are returned unconverted.
        return llmDriver.generatePossibleBluePrints(llmMetaConverter.getLLMApp(appSchema),llmMetaConverter.getLLMAppImages(appImages),fileContent);
    }

    /**
     * Generates the blueprint process for a given app schema and form name.
     *
     * @param appSchema      The app schema.
     * @param formName       The form name.
     * @param blueprint      The blueprint.
     * @param imageList      The list of app images.
     * @param fileContent    The file content.
     * @return The generated blueprint state machine.
     * @throws Exception If an error occurs during the blueprint generation.
     */
    @Override
    public BlueprintStateMachine generateBluePrintProcess(AppSchema appSchema, String formName, BluePrint blueprint,List<AppImage> imageList,String fileContent) throws Exception {
        // The driver takes images and file content before formName and blueprint, which is the
        // reverse of this method's parameter order.
        return llmDriver.generateBluePrintProcess(llmMetaConverter.getLLMApp(appSchema),llmMetaConverter.getLLMAppImages(imageList),fileContent,formName,blueprint);
    }

    /**
     * Generates workflows based on the given app schema and number of workflows.
     *
     * @param app               The app schema for which workflows are generated.
     * @param noOfWorkflowsForForm The number of workflows to be generated.
     * @return The list of generated workflows.
     * @throws Exception If an error occurs during the generation process.
     */
    @Override
    public List<Workflow> generateWorkflows(AppSchema app,int noOfWorkflowsForForm) throws Exception {
        // This calls the driver's two-argument overload. The count applies per form, as the
        // parameter name says.
        return llmDriver.generateWorkflows(llmMetaConverter.getLLMApp(app),noOfWorkflowsForForm);
    }

    /**
     * Generates a list of workflows based on the given app schema and user query.
     *
     * @param app the app schema object
     * @param userQuery the user query string
     * @param images the list of app images
     * @param fileContent the file content string
     * @param noOfWorkflowsForApp the number of workflows to generate for the app
     * @return the generated list of workflows
     * @throws Exception if an error occurs during workflow generation
     */
    @Override
    public List<Workflow> generateWorkflows(AppSchema app,String userQuery, List<AppImage> images,String fileContent,int noOfWorkflowsForApp) throws Exception {
        // The driver overload takes the count before images and file content, unlike this method's
        // signature.
        return llmDriver.generateWorkflows(llmMetaConverter.getLLMApp(app),userQuery,noOfWorkflowsForApp,llmMetaConverter.getLLMAppImages(images),fileContent);
    }

    /**
     * Retrieves a list of integration module suggestions based on the given app description and app schema.
     *
     * @param appDescription The description of the app.
     * @param appSchema      The app schema object.
     * @param noOfSuggestions The number of integration module suggestions to retrieve.
     * @return A list of integration module suggestions.
     * @throws Exception If an error occurs while retrieving the suggestions.
     */
    @Override
    public List<IntegrationModuleSuggestion> getIntegrationModuleSuggestions(String appDescription,AppSchema appSchema,int noOfSuggestions) throws Exception {
        // The description goes through unchanged. Only the schema is converted.
        return llmDriver.getIntegrationModuleSuggestions(appDescription,llmMetaConverter.getLLMApp(appSchema),noOfSuggestions);
    }

    /**
     * Generates AI skills suggestion based on the given app schema, user query,
     * number of AI skills, app images, and file content.
     *
     * @param app the app schema to generate AI skills suggestion for
     * @param userQuery the user query for generating AI skills suggestion
     * @param noOfAiSkills the number of AI skills suggestions to generate
     * @param appImages the app images used as input for generating AI skills suggestion
     * @param fileContent the content of a file used as input for generating AI skills suggestion
     * @return a list of AI skills suggestion beans
     * @throws Exception if an error occurs while generating AI skills suggestion
     */
    @Override
    public List<AISkillBean> generateAISkillsSuggestion(AppSchema app, String userQuery, int noOfAiSkills,List<AppImage> appImages,String fileContent) throws Exception {
        // The count goes to the driver before images and file content, which matches the driver's
        // parameter order.
        return llmDriver.generateAISkillsSuggestion(llmMetaConverter.getLLMApp(app),userQuery,noOfAiSkills,llmMetaConverter.getLLMAppImages(appImages),fileContent);
    }

    /**
     * Generates AI skills based on the given app schema.
     *
     * @param appSchema the app schema object
     * @param aiSkills the AI skill beans
     * @return a list of AI skills
     * @throws Exception if an error occurs during the generation process
     */
    @Override
    public List<AISkillBean> generateAISkills(AppSchema appSchema, List<AISkillBean> aiSkills) throws Exception {
        // The skill beans are already llm_interface types and go through unconverted in both
        // directions.
        return llmDriver.generateAISkills(llmMetaConverter.getLLMApp(appSchema),aiSkills);
    }

    /**
     * Generates a summarized app description based on the given user query and use cases.
     *
     * @param userQuery the user query
     * @param useCases the list of use cases associated with the app
     * @return the summarized app description
     */
    @Override
    public String getSummarizedAppDescription(String userQuery,List<UseCase> useCases) {
        // No checked exception is declared, so any failure in conversion or in the driver reaches
        // the caller as an unchecked exception.
        return llmDriver.getSummarizedAppDescription(userQuery,llmMetaConverter.getLLMUseCases(useCases));
    }

    /**
     * Executes a skill with the given messages, tools, and context.
     *
     * @param messages The messages required for executing the skill
     * @param tools The tools available for executing the skill
     * @param context The context for executing the skill
     * @return The result of executing the skill as a string
     * @throws Exception If an error occurs during the execution
     */
    @Override
    public String executeSkill(JSONArray messages,JSONArray tools,String context) throws Exception{
        // Messages, tools and context are forwarded untouched, and the driver's string result is
        // returned as is.
        return llmDriver.executeSkill(messages,tools,context);
    }

    /**
     * Retrieves the thought logs as a JSONArray.
     *
     * @param description the description to get the thought logs for
     * @return the thought logs as a JSONArray
     */
    @Override
    public JSONArray getThoughtLogs(String description) {
        // Pure delegation to the driver.
        return llmDriver.getThoughtLogs(description);
    }
}
