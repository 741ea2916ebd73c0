/*
 * Declares what the AI app builder asks of an LLM: generating, adding, validating and regenerating
 * use cases; form schemas and recommended fields; app schemas with data rows; user profiles and
 * permission sets. getInstance wraps a given LLMDriver in LLMDriverAdapterImpl, so callers depend
 * only on this interface.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.llm_interface.LLMDriver;
import com.zoho.llm_interface.bean.user_profile.PermissionSet;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.List;
import java.util.Map;

public interface LLMDriverAdapter {

    static LLMDriverAdapter getInstance(LLMDriver llmDriver) {
        return new LLMDriverAdapterImpl(llmDriver);
    }

    AppUseCase generateUseCases(String appDescription) throws Exception;
    UseCase addUseCase(String useCase, List<UseCase> useCases, List<UseCase> existingUseCases) throws Exception;
    UseCase validateCustomUseCase(String appDescription, String customUseCases) throws Exception;

    List<UseCase> regenerateUseCases(String appDescription, List<UseCase> useCases, List<UseCase> customUseCases) throws Exception;
    FormSchema getFormSchema(AppSchema appSchema, String formName) throws Exception;
    List<FormField> getRecommendedFields(AppSchema appSchema, String formName, List<String> fieldNamesToExclude) throws Exception;
    /**
     * The Pair holds the schema first and, second, a map from string keys to rows of string
     * values; includeSampleData and sampleRowCount govern those rows.
     */
    Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(String appDescription, List<UseCase> useCases, int sampleRowCount, boolean includeSampleData) throws Exception;

    /**
     * Superseded by the overload that also takes the app description.
     */
    @Deprecated
    List<UserProfile> getUserProfiles(AppSchema appSchema) throws Exception;
    List<UserProfile> getUserProfiles(AppSchema appSchema, String appDescription) throws Exception;

    List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> getPermissionSets(AppSchema appSchema, List<UserProfile> userProfiles) throws Exception;

    AppSchema getAppSchema(String appDescription, List<UseCase> useCases) throws Exception;
    Pair<AppSchema, Map<String, List<List<String>>>> getAppData(AppSchema appSchema) throws Exception;
    List<List<String>> getFormData(AppSchema appSchema, String formName) throws Exception;
}
