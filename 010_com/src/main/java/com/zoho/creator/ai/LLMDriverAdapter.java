/*
 * Declares the operations the app-generation layer asks of a language model: use cases, schemas,
 * sample data, profiles, blueprints, workflows and AI skills. getInstance wraps an LLMDriver in
 * LLMDriverAdapterImpl. For each call, the adapter converts this package's beans to the driver's
 * beans with LLMMetaConverter, calls the matching driver method, and converts the results back.
 * Driver-level beans such as UserProfile, Workflow and BluePrint pass through both ways
 * unconverted. Building an adapter also copies the reserved field link names into the driver's
 * Util.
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

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public interface LLMDriverAdapter {
    /**
     * Each call builds a new adapter, and its constructor reassigns the reserved link names in the
     * driver's static Util.
     */
    public static LLMDriverAdapter getInstance(LLMDriver llmDriver){
      return new LLMDriverAdapterImpl(llmDriver);
    }

    /**
     * The result pairs the app name the driver returns with the converted use cases.
     */
    public AppUseCase generateUseCases(String appDescription,List<AppImage> images,String fileContent,int noOfUseCase,boolean isNewPrompt)throws Exception;

    /**
     * Null existing or deleted lists reach the driver as null, not as empty lists.
     */
    public UseCase addUseCase(String appDescription, List<UseCase> excistingUseCases,List<UseCase> deletedUseCases,boolean isNewPrompt)throws Exception;

    public UseCase validateCustomUseCase(String appDescription, String customUseCaseQuery)throws Exception;

    public List<UseCase> regenerateUseCases(String appDescription, List<UseCase> excistingUseCases,List<UseCase> deletedUseCases,int noOfUseCase)throws Exception;

    public String getSummarizedAppDescription(String userQuery,List<UseCase> useCases);

    public List<IntegrationModuleSuggestion> getIntegrationModuleSuggestions(String appDescription,AppSchema appSchema,int noOfSuggestions) throws Exception;

    public FormSchema getFormSchema(AppSchema appSchema, String newFormDesc,boolean isNewPrompt) throws Exception;

    public List<FormField> getRecommendedFields(AppSchema appSchema, String formName, List<String> existingRecommendedFields,boolean isNewPrompt) throws Exception;

    public List<List<String>> getFormData(AppSchema appSchema, String formName) throws Exception;

    /**
     * All inputs are converted first, and the returned app's JSON is logged at SEVERE level before
     * it is converted back.
     */
    public AppSchema getAppSchema(String appDescription, List<UseCase> useCases,JSONObject integrationMetaJSON,List<AppImage> images,String fileContent,AppSchema currentAppSchema, UseCase modifiedUseCase,boolean isNewPrompt) throws Exception;

    public Pair<AppSchema,Map<String,List<List<String>>>> getAppSchemaWithData(String appDescription, List<UseCase> useCases,JSONObject integrationMetaJSON,List<AppImage> images,String fileContent, boolean generateSyntheticData,boolean isNewPrompt) throws Exception;

    /**
     * Makes no schema call: the given schema object comes back as the left side, paired with
     * synthetic data from the driver's parallel generator.
     */
    public Pair<AppSchema,Map<String,List<List<String>>>> getAppData(AppSchema appSchema) throws Exception;

    public List<UserProfile> getUserProfiles(AppSchema appSchema, String appDescription,List<AppImage> images,String fileContent) throws Exception;

    public List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> getPermissionSets(AppSchema appSchema,List<UserProfile> userProfiles,String appDescription,List<AppImage> images,String fileContent)throws Exception;

    public List<BluePrint> generatePossibleBluePrints( AppSchema appSchema, List<AppImage> images, String fileContent) throws Exception;

    /**
     * The implementation reorders the arguments, passing images and file content to the driver
     * before formName and blueprint.
     */
    public BlueprintStateMachine generateBluePrintProcess(AppSchema appSchema, String formName, BluePrint blueprint,List<AppImage> images,String fileContent) throws Exception;

    /**
     * This overload takes only a per-form count, while the other adds a query, images and file
     * content with an app-wide count.
     */
    public List<Workflow> generateWorkflows(AppSchema app, int noOfWorkflowsForForm) throws Exception;

    public List<Workflow> generateWorkflows(AppSchema app, String userQuery, List<AppImage> images,String fileContent,int noOfWorkflows) throws Exception;

    public List<AISkillBean> generateAISkillsSuggestion( AppSchema app, String userQuery, int noOfAiSkills,List<AppImage> images,String fileContent ) throws Exception;

    public List<AISkillBean> generateAISkills( AppSchema app, List<AISkillBean> aiSkills) throws Exception;

    public String executeSkill( JSONArray messages, JSONArray tools,  String context) throws Exception ;

    public JSONArray getThoughtLogs(String description);

}
