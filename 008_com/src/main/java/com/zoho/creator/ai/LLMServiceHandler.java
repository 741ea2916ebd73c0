/*
 * Entry-point contract for AI-assisted app building: proposing and checking use cases, generating
 * app and form schemas with optional sample rows, recommending fields, and deriving user profiles,
 * permission sets and data. getInstance builds a new LLMServiceHandlerImpl from the given
 * AIServiceMeta on each call. Form-level methods here take descriptions and name lists, while the
 * driver adapter works with full AppSchema objects.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.llm_interface.bean.user_profile.PermissionSet;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.List;
import java.util.Map;

public interface LLMServiceHandler {

    static LLMServiceHandler getInstance(AIServiceMeta aiServiceMeta){
        return new LLMServiceHandlerImpl(aiServiceMeta);
    }

    /**
     * Takes a wanted use-case count and use cases to exclude, in addition to the app description.
     */
    AppUseCase generateAppUseCases(String appDescription, int useCaseCount, List<UseCase> excludedUseCases) throws Exception;

    UseCase validateCustomUseCase(String appDescription, String customUseCaseInput) throws Exception;

    Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(String appDescription, List<UseCase> useCases, int numberOfRows, boolean generateSampleData) throws Exception;

    FormSchema getFormSchema(String appDescription, List<String> allFormsNames, String additionalFormDescription) throws Exception;

    /**
     * Existing and excluded fields go alongside the form description so the recommendations can
     * take the current form into account.
     */
    List<FormField> getRecommendedFields(String appDescription, String formDescription, List<String> additionalPreferences, List<FormField> existingFields, List<String> excludedFields) throws Exception;

    @Deprecated
    List<UserProfile> getUserProfiles(AppSchema appSchema) throws Exception;

    /**
     * The app description gives profile generation more context than the single-argument overload
     * has.
     */
    List<UserProfile> getUserProfiles(AppSchema appSchema, String appDescription) throws Exception;

    List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> getPermissionSets(AppSchema appSchema, List<UserProfile> userProfiles) throws Exception;

    AppSchema getAppSchema(String appDescription, List<UseCase> useCases) throws Exception;

    Pair<AppSchema, Map<String, List<List<String>>>> getAppData(AppSchema appSchema) throws Exception;

    List<List<String>> getFormData(AppSchema appSchema, String formName) throws Exception;
}
