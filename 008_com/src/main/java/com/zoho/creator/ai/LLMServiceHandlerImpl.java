/*
 * Serves the LLMServiceHandler calls by building one LLMDriverAdapter from the service metadata at
 * construction and forwarding each request to it. getFormSchema and getRecommendedFields first
 * turn the app name and form names into an AppSchema of empty forms through createAppSchema, so
 * the adapter receives schema objects rather than bare strings. generateAppUseCases chooses
 * between fresh generation, adding one use case and regenerating the set, based on the prior use
 * cases and the limit. getFormData rewrites lookup fields of the given schema in place before
 * forwarding it.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.llm_interface.LLMDriver;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.user_profile.PermissionSet;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class LLMServiceHandlerImpl implements LLMServiceHandler {

    /**
     * Limit value that selects adding one use case instead of regenerating the whole set; any
     * other limit, including 0, regenerates.
     */
    private static final int ADD_USECASE_LIMIT = 1;

    /**
     * Created once in the constructor and shared by every call on this handler.
     */
    private LLMDriverAdapter llmDriverAdapter;

    public LLMServiceHandlerImpl(AIServiceMeta aiServiceMeta) {
        llmDriverAdapter = getLLMDriverAdapter(aiServiceMeta);
    }

    private LLMDriverAdapter getLLMDriverAdapter(AIServiceMeta aiServiceMeta) {
        // The driver is chosen from the LLM type mapped from the active AI service, and it gets a
        // query service built from the same metadata.
        LLMDriver llmDriver = LLMDriver.getInstance(LLMMetaConverter.getLLMType(aiServiceMeta.getActiveAIService()), LLMQueryService.getInstance(aiServiceMeta));
        LLMDriverAdapter llmDriverAdapter = LLMDriverAdapter.getInstance(llmDriver);
        return llmDriverAdapter;
    }

    /**
     * Each name becomes a FormSchema with no fields, added in list order; repeated names collapse
     * into one entry because AppSchema keys forms by name.
     */
    private AppSchema createAppSchema(String appName, List<String> existingforms) {
        AppSchema app = new AppSchema(appName);
        existingforms.forEach(formName -> app.addForm(new FormSchema(formName)));
        return app;
    }

    @Override
    public AppUseCase generateAppUseCases(String appDescription, int limit, List<UseCase> oldUseCases) throws Exception {
        AppUseCase appUseCase;

        // Null or empty prior use cases mean a first request, so the full set is generated from
        // the description alone and limit is not consulted.
        if (oldUseCases != null && !oldUseCases.isEmpty()) {
            // Prior use cases are split by their deleted flag and both lists go to the adapter;
            // for example three old ones with one deleted give two existing and one deleted.
            List<UseCase> deletedUseCases = oldUseCases.stream().filter(useCase -> useCase.isDeleted()).collect(Collectors.toList());
            List<UseCase> existingUseCases = oldUseCases.stream().filter(useCase -> !useCase.isDeleted()).collect(Collectors.toList());

            if (limit == ADD_USECASE_LIMIT) {
                UseCase useCase = llmDriverAdapter.addUseCase(appDescription, existingUseCases, deletedUseCases);
                // The single new use case is wrapped in a fixed-size list from Arrays.asList, so
                // the result has the same AppUseCase shape as a regeneration.
                appUseCase = new AppUseCase(Arrays.asList(useCase));
            } else {
                List<UseCase> useCases = llmDriverAdapter.regenerateUseCases(appDescription, existingUseCases, deletedUseCases);
                appUseCase = new AppUseCase(useCases);
            }
        } else {
            appUseCase = llmDriverAdapter.generateUseCases(appDescription);
        }

        return appUseCase;
    }

    @Override
    public UseCase validateCustomUseCase(String appDescription, String customUseCaseInput) throws Exception {
        return llmDriverAdapter.validateCustomUseCase(appDescription, customUseCaseInput);
    }

    @Override
    public Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(String appDescription, List<UseCase> useCases, int mode, boolean generateSampleData) throws Exception {
        return llmDriverAdapter.getAppSchemaWithData(appDescription, useCases, mode, generateSampleData);
    }

    @Override
    public FormSchema getFormSchema(String appName, List<String> existingForms, String formDescription) throws Exception {
        return llmDriverAdapter.getFormSchema(createAppSchema(appName, existingForms), formDescription);
    }

    @Override
    public List<FormField> getRecommendedFields(String appName, String formName, List<String> existingForms, List<FormField> existingSuggestedFields, List<String> recommendedFields) throws Exception {
        // The edited form is built around the caller's existingSuggestedFields list itself; if
        // formName is also in existingForms, this form replaces the empty one while keeping its
        // place in the app's form order.
        AppSchema appSchema = createAppSchema(appName, existingForms);
        FormSchema form = new FormSchema(formName, existingSuggestedFields);
        appSchema.addForm(form);
        return llmDriverAdapter.getRecommendedFields(appSchema, formName, recommendedFields);
    }

    /**
     * @deprecated - Use {@link #getUserProfiles(AppSchema, String)} instead.
     */
    @Deprecated
    @Override
    public List<UserProfile> getUserProfiles(AppSchema appSchema) throws Exception {
        return llmDriverAdapter.getUserProfiles(appSchema);
    }

    @Override
    public List<UserProfile> getUserProfiles(AppSchema appSchema, String appDescription) throws Exception {
        return llmDriverAdapter.getUserProfiles(appSchema, appDescription);
    }

    @Override
    public List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> getPermissionSets(AppSchema appSchema, List<UserProfile> userProfiles) throws Exception {
        return llmDriverAdapter.getPermissionSets(appSchema, userProfiles);
    }

    @Override
    public AppSchema getAppSchema(String appDescription, List<UseCase> useCases) throws Exception {
        return llmDriverAdapter.getAppSchema(appDescription, useCases);
    }

    @Override
    public Pair<AppSchema, Map<String, List<List<String>>>> getAppData(AppSchema appSchema) throws Exception {
        return llmDriverAdapter.getAppData(appSchema);
    }

    @Override
    public List<List<String>> getFormData(AppSchema appSchema, String formName) throws Exception {
        // Lookup fields are turned into plain text fields before requesting data
        for (FormField formField : appSchema.getForm(formName).getFields()) {
            // This changes the caller's appSchema in place, so the lookup links are gone for later
            // use of the same schema too; formName must name a form in the schema, since getForm
            // returns null otherwise and the loop throws NullPointerException.
            if (formField.getRefForm() != null) {
                // Component type 1 is paired with the TEXT type here and is also the key
                // FormField.toSheet2JSON falls back to.
                formField.setComponentType(1);
                formField.setRefForm(null);
                formField.setRefFormField(null);
                formField.setLlmFieldType(Field.FieldType.TEXT);
            }
        }
        return llmDriverAdapter.getFormData(appSchema, formName);
    }
}
