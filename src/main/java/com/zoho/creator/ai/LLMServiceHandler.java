/*
 * Declares the AI generation operations the application uses. These cover use case suggestion and
 * validation, app and form schemas with sample rows, field recommendations, user profiles with
 * permission sets, blueprints, workflows, integration and AI skill suggestions, document and image
 * text extraction, translation and summaries. Every static factory returns an
 * LLMServiceHandlerImpl; the boolean, or the meta's internal flag, goes to its constructor. The
 * default methods are shorter overloads that delegate to a fuller method, passing null for the
 * trailing argument. The use-case overload also drops the JSON half of the returned Pair.
 */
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

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public interface LLMServiceHandler {

    /**
     * Uses the no-argument constructor, so each call gets a new handler.
     */
    public static LLMServiceHandler getInstance() throws Exception{
        LLMServiceHandler llmService = new LLMServiceHandlerImpl();
        return llmService;
    }

    public static LLMServiceHandler getInstance(boolean isInternalAPI) throws Exception{
        LLMServiceHandler llmServiceHandler = new LLMServiceHandlerImpl(isInternalAPI);
        return llmServiceHandler;
    }	

    /**
     * The meta's internal flag chooses the driver, as in getInstance(boolean).
     */
    public static LLMServiceHandler getInstance(AIServiceMeta aiServiceMeta) throws Exception{
        // A null meta throws NullPointerException before any handler is built.
        return getInstance(aiServiceMeta.IsInternalAPI());
    }


    /**
     * Returns a Pair whose right side is the AppUseCase and whose left side is a JSONObject.
     * isNewRequest and recommendations pass straight through to the implementation.
     */
    Pair<JSONObject, AppUseCase> generateAppUseCases(String appDescription, int useCaseCount, List<UseCase> userDefinedUseCases, List<AppImage> appImage, String language, boolean isNewRequest, String recommendations) throws Exception;

    /** The six-argument form the evaluations call: no recommendations, the use cases only. */
    default AppUseCase generateAppUseCases(String appDescription, int useCaseCount, List<UseCase> userDefinedUseCases, List<AppImage> appImage, String language, boolean isNewRequest) throws Exception {
        // Only the right element of the Pair is returned, so callers of this overload never see
        // the JSONObject.
        return generateAppUseCases(appDescription, useCaseCount, userDefinedUseCases, appImage, language, isNewRequest, null).getRight();
    }

    UseCase validateCustomUseCase(String title, String description, String appDescription) throws Exception;

    /**
     * Pairs the schema with a map from String keys to lists of string rows. This is the same shape
     * getAppData returns, and each value matches the List<List<String>> returned by getFormData.
     */
    Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(String appDescription, List<UseCase> userDefinedUseCases, JSONObject appSetting, List<AppImage> appImage, String language, boolean generateData, boolean isNewRequest, String recommendations)throws Exception;

    FormSchema getFormSchema(String linkName, List<ZCForm> forms, String language, boolean isNewRequest)  throws Exception;

    /**
     * Takes the target form both as a ZCForm and by link name, alongside the app's other forms and
     * the fields it already has.
     */
    List<FormField> getRecommendedFields(String linkName, ZCForm form, List<ZCForm> forms, List<FormField> fields, List<String> userDefinedUseCases, boolean isNewRequest) throws Exception;

    List<UserProfile> getUserProfiles(AppSchema appSchema, String language, List<AppImage> appImage, String appDescription, String recommendations) throws Exception;

    /** The four-argument form the evaluations call (description, images, file content), no language. */
    default List<UserProfile> getUserProfiles(AppSchema appSchema, String appDescription, List<AppImage> appImage, String fileContent) throws Exception {
        return getUserProfiles(appSchema, appDescription, appImage, fileContent, null);
    }

    /**
     * Each UserProfile is paired with a list of inner Pairs, each joining a String on the left to
     * a PermissionSet on the right.
     */
    List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> getPermissionSets(ZCApplication app, List<UserProfile> userprofiles, String language, List<AppImage> appImage, String recommendations) throws Exception;

    /**
     * Takes an existing AppSchema and a UseCase alongside the app name. The default overload below
     * fills recommendations with null and keeps the other arguments in order.
     */
    AppSchema getAppSchema(String appName, List<UseCase> userDefinedUseCases, JSONObject appSetting, List<AppImage> appImage, String language, String recommendations, AppSchema appSchema, UseCase useCase, boolean isNewRequest) throws Exception;

    /** The form without recommendations the evaluations call. */
    default AppSchema getAppSchema(String appName, List<UseCase> userDefinedUseCases, JSONObject appSetting, List<AppImage> appImage, String language, AppSchema appSchema, UseCase useCase, boolean isNewRequest) throws Exception {
        return getAppSchema(appName, userDefinedUseCases, appSetting, appImage, language, null, appSchema, useCase, isNewRequest);
    }

    Pair<AppSchema, Map<String, List<List<String>>>> getAppData(AppSchema appSchema) throws Exception;

    /**
     * Returns the rows for the single form named by formName, in the same List<List<String>> shape
     * as the map values above.
     */
    List<List<String>> getFormData(AppSchema appSchema, String formName) throws Exception;

    List<BluePrint> generatePossibleBluePrints(ZCApplication zcApplication, List<AppImage> appImage, String language) throws Exception;

    /**
     * The ZCApplication overload works from a built application. This overload works from an
     * AppSchema and also accepts recommendations.
     */
    List<BluePrint> generatePossibleBluePrints(AppSchema appSchema, List<AppImage> appImage, String language, String recommendations) throws Exception;

    BlueprintStateMachine generateBluePrintProcess(ZCApplication zcApplication, String appDescription, BluePrint bluePrint, List<AppImage> appImage, String recommendations, String additionalContext) throws Exception;

    List<Workflow> generateWorkflows(ZCApplication zcApplication, int count, String language) throws Exception;

    /**
     * count appears in both overloads; only this one also takes images, recommendations and
     * additional context.
     */
    List<Workflow> generateWorkflows(AppSchema appSchema, String language, List<AppImage> appImage, String recommendations, int count, String additionalContext) throws Exception;

    /**
     * imageIndex is a boxed Integer, so callers may pass null.
     */
    JSONObject extractTextFromImage(BufferedImage image, String description, String imgContext, String textContext, Integer imageIndex)throws Exception;

    /**
     * The document arrives as a Base64 string, and width is also a boxed Integer that may be null.
     */
    JSONObject queryDocument(String fileBase64, String appDescription, String additionalContext, Integer width) throws Exception;

    List<IntegrationModuleSuggestion> getIntegrationModuleSuggestions(String formName, AppSchema appSchema, int count) throws Exception;

    List<AISkillBean> generateAISkillsSuggestion(AppSchema appSchema, String appDescription, int count, List<AppImage> appImages, String recommendations) throws  Exception;

    List<AISkillBean> generateAISkills(ZCApplication zcApplication, List<AISkillBean> selectedSkills) throws Exception;

    String getSummarizedAppDescription(String appDescription, List<UseCase> chosenUseCases) throws Exception;

    String executeSkill(JSONArray conversationHistory, JSONArray params, String skillName) throws Exception;

    /**
     * The only method here that declares no checked exception. It looks up the logs by
     * correlationId.
     */
    JSONArray getThoughtLogs(String correlationId);

    /**
     * Declares HashMap rather than Map, so implementations must return that concrete type.
     */
    HashMap<String, String> getTranslatedNames(Set<String> nameSet, String language) throws Exception;

    String modifyTextContentBasedOnUserPrompt(String userPrompt) throws Exception;

    String getComponentsFromImage(AppImage appImage, String userPrompt) throws Exception;
}
