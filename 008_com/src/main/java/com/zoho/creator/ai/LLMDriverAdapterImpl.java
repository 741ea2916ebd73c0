/*
 * Adapts the creator-side beans (AppSchema, FormSchema, FormField, UseCase) to the llm_interface
 * beans that LLMDriver works with. Each method converts its inputs through the shared
 * LLMMetaConverter, calls the matching driver method, and converts the driver's result back. User
 * profiles, permission sets and generated row data are already llm_interface or plain types, so
 * those methods pass them through unchanged. No state is kept between calls beyond the driver and
 * converter fixed at construction.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.llm_interface.LLMDriver;
import com.zoho.llm_interface.bean.App;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.user_profile.PermissionSet;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class LLMDriverAdapterImpl implements LLMDriverAdapter {
    /**
     * Every operation is delegated to this driver, which the caller supplies and this class never
     * replaces.
     */
    private LLMDriver llmDriver;
    private LLMMetaConverter llmMetaConverter;

    public LLMDriverAdapterImpl(LLMDriver llmDriver) {
        this.llmDriver = llmDriver;
        // LLMMetaConverter.getInstance builds a new LLMMetaConverterImpl on each call, so each
        // adapter holds its own converter.
        llmMetaConverter = LLMMetaConverter.getInstance();
    }

    @Override
    public AppUseCase generateUseCases(String appDescription) throws Exception {
        // The driver returns the app name on the left and the raw use cases on the right; both go
        // into the AppUseCase.
        Pair<String, List<com.zoho.llm_interface.bean.UseCase>> pair = llmDriver.generateUseCases(appDescription);
        String appName = pair.getLeft();
        List<com.zoho.creator.ai.bean.UseCase> useCases = llmMetaConverter.getUseCases(pair.getRight());
        return new AppUseCase(appName, useCases);
    }

    @Override
    public com.zoho.creator.ai.bean.UseCase addUseCase(String appDescription, List<com.zoho.creator.ai.bean.UseCase> existingUseCases, List<com.zoho.creator.ai.bean.UseCase> deletedUseCases) throws Exception {
        // A null list stays null and goes to the driver as null; a non-null list is converted, and
        // only title and description survive that conversion.
        List<com.zoho.llm_interface.bean.UseCase> existingLLMUseCases = null;
        List<com.zoho.llm_interface.bean.UseCase> deletedLLMUseCases = null;
        if (existingUseCases != null) {
            existingLLMUseCases = llmMetaConverter.getLLMUseCases(existingUseCases);
        }
        if (deletedUseCases != null) {
            deletedLLMUseCases = llmMetaConverter.getLLMUseCases(deletedUseCases);
        }
        // The driver proposes one new use case; converting it back also copies its relevance flag.
        com.zoho.creator.ai.bean.UseCase useCase = llmMetaConverter.getUseCase(
                llmDriver.addUseCases(appDescription, existingLLMUseCases, deletedLLMUseCases));
        return useCase;
    }

    @Override
    public com.zoho.creator.ai.bean.UseCase validateCustomUseCase(String appDescription, String customUseCaseInput) throws Exception {
        // The free-text input goes to the driver unchanged; the returned use case's relevance flag
        // carries the driver's verdict on it.
        com.zoho.llm_interface.bean.UseCase llmUseCase = llmDriver.addCustomUseCase(appDescription, customUseCaseInput);
        return llmMetaConverter.getUseCase(llmUseCase);
    }

    @Override
    public List<com.zoho.creator.ai.bean.UseCase> regenerateUseCases(String appDescription, List<com.zoho.creator.ai.bean.UseCase> existingUseCases, List<com.zoho.creator.ai.bean.UseCase> deletedUseCases) throws Exception {
        List<com.zoho.llm_interface.bean.UseCase> existingLLMUseCases = null;
        List<com.zoho.llm_interface.bean.UseCase> deletedLLMUseCases = null;
        if (existingUseCases != null) {
            existingLLMUseCases = llmMetaConverter.getLLMUseCases(existingUseCases);
        }
        if (deletedUseCases != null) {
            deletedLLMUseCases = llmMetaConverter.getLLMUseCases(deletedUseCases);
        }
        List<com.zoho.creator.ai.bean.UseCase> useCases = llmMetaConverter.getUseCases(
                llmDriver.regenerateUseCases(appDescription, existingLLMUseCases, deletedLLMUseCases));
        return useCases;
    }

    @Override
    public FormSchema getFormSchema(AppSchema appSchema, String formDescription) throws Exception {
        // The whole app schema is converted on every call so the driver sees all existing forms
        // when designing the new one.
        com.zoho.llm_interface.bean.Form form = llmDriver.getFormSchema(llmMetaConverter.getLLMApp(appSchema), formDescription);
        return llmMetaConverter.getForm(form);
    }

    @Override
    public List<FormField> getRecommendedFields(AppSchema appSchema, String formName, List<String> recommendedFields) throws Exception {
        Collection<Field> llmFields = llmDriver.getRecommendedFields(llmMetaConverter.getLLMApp(appSchema), formName, recommendedFields);
        // Fields are mapped one by one through getField, keeping the driver's iteration order.
        return llmFields.stream().map(field -> llmMetaConverter.getField(field)).collect(Collectors.toList());
    }

    @Override
    public Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(String appDescription, List<com.zoho.creator.ai.bean.UseCase> useCases, int mode, boolean generateSampleData) throws Exception {
        // Unlike addUseCase, useCases is not null-checked here; getLLMUseCases iterates it
        // directly, so it must be non-null.
        Pair<App, Map<String, List<List<String>>>> appWithData = llmDriver.getAppSchemaWithData(appDescription, llmMetaConverter.getLLMUseCases(useCases), mode, generateSampleData);
        // Only the app is converted back; the map of rows is returned exactly as the driver built
        // it.
        return new Pair<>(llmMetaConverter.getApp(appWithData.getLeft()), appWithData.getRight());
    }

    @Deprecated
    @Override
    public List<UserProfile> getUserProfiles(AppSchema appSchema) throws Exception {
        return llmDriver.getUserProfiles(llmMetaConverter.getLLMApp(appSchema));
    }

    @Override
    public List<UserProfile> getUserProfiles(AppSchema appSchema, String appDescription) throws Exception {
        return llmDriver.getUserProfiles(llmMetaConverter.getLLMApp(appSchema), appDescription);
    }

    @Override
    public List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> getPermissionSets(AppSchema appSchema, List<UserProfile> userProfiles) throws Exception {
        return llmDriver.getPermissionSets(llmMetaConverter.getLLMApp(appSchema), userProfiles);
    }

    @Override
    public AppSchema getAppSchema(String appDescription, List<com.zoho.creator.ai.bean.UseCase> useCases) throws Exception {
        // The mode argument is the literal 1 here, not a caller-supplied value as in
        // getAppSchemaWithData.
        App app = llmDriver.getAppSchema(appDescription, llmMetaConverter.getLLMUseCases(useCases), 1);
        return llmMetaConverter.getApp(app);
    }

    @Override
    public Pair<AppSchema, Map<String, List<List<String>>>> getAppData(AppSchema appSchema) throws Exception {
        // The left side is the same AppSchema object that was passed in; only the row data is
        // newly generated.
        return new Pair<>(appSchema, llmDriver.generateSyntheticDataParallel(llmMetaConverter.getLLMApp(appSchema)));
    }

    @Override
    public List<List<String>> getFormData(AppSchema appSchema, String formName) throws Exception {
        return llmDriver.getFormData(llmMetaConverter.getLLMApp(appSchema), formName);
    }

}
