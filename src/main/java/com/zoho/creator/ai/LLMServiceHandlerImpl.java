/*
 * Connects Creator application metadata to an LLM driver adapter and returns the adapter's
 * results. Each instance picks its driver once, when it is constructed, and every public method
 * reuses that adapter. Most methods pass their arguments straight through. Some first build an
 * AppSchema from live forms, reports and pages, or reshape the input. Those steps are: splitting
 * old use cases into deleted and kept, rewriting lookup fields as text, and converting a returned
 * schema for integrations.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.PageSchema;
import com.zoho.creator.ai.bean.ReportSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.llm_interface.LLMDriver;
import com.zoho.llm_interface.bean.AISkillBean;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.IntegrationModuleSuggestion;
import com.zoho.llm_interface.bean.Workflow;
import com.zoho.llm_interface.bean.blueprint.BluePrint;
import com.zoho.llm_interface.bean.blueprint.BlueprintStateMachine;
import com.zoho.llm_interface.bean.user_profile.PermissionSet;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.response_parser.Pair;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements LLMServiceHandler by delegating to llmDriverAdapter, and builds AppSchema snapshots
 * where a caller supplies live ZCApplication or ZCForm objects instead of a ready schema.
 */
public class LLMServiceHandlerImpl implements LLMServiceHandler {
    /**
     * A requested limit equal to this value makes generateAppUseCases ask for one added use case
     * instead of regenerating a list, but only when old use cases exist.
     */
    private static final int ADD_USECASE_LIMIT = 1;
    /**
     * Assigned by the constructors; no method shown here reassigns it, so every call on one
     * instance goes through the same driver.
     */
    private LLMDriverAdapter llmDriverAdapter;

    /**
     * Uses the AI service currently reported as active by AIConnectionUtil, so the model type
     * depends on configuration at construction time.
     */
    public LLMServiceHandlerImpl() throws Exception {
        llmDriverAdapter = getLLMDriverAdapter(false);
    }

    /**
     * When isInternalAPI is true, the driver is pinned to the AIService.ZIA constant regardless of
     * the active service; false behaves like the no-argument constructor.
     */
    public LLMServiceHandlerImpl(boolean isInternalAPI) throws Exception {
        llmDriverAdapter = getLLMDriverAdapter(isInternalAPI);
    }

    /**
     * Maps the chosen service to an LLM type, gets an LLMDriver backed by the shared
     * LLMQueryService instance, and wraps it in an adapter; any exception from these lookups
     * escapes the constructor.
     */
    private LLMDriverAdapter getLLMDriverAdapter(boolean isInternalAPI) throws Exception {
        LLMDriver llmDriver = null;
        if (!isInternalAPI) {
            llmDriver = LLMDriver.getInstance(LLMMetaConverter.getLLMType(AIConnectionUtil.getActiveAIService()),
                    LLMQueryService.getInstance());
        } else {
            llmDriver = LLMDriver.getInstance(LLMMetaConverter.getLLMType(AIService.ZIA),
                    LLMQueryService.getInstance());
        }
        LLMDriverAdapter llmDriverAdapter = LLMDriverAdapter.getInstance(llmDriver);
        return llmDriverAdapter;
    }

    /**
     * Builds a names-only schema: each existing form contributes its link and display name but no
     * fields. An empty list gives a schema with no forms, and a null list throws on forEach.
     */
    public AppSchema createAppSchema(String appName, List<ZCForm> existingforms) {
        AppSchema app = new AppSchema(appName);
        existingforms.forEach(form -> app.addForm(new FormSchema(form.getLinkName(), form.getDisplayName())));
        return app;
    }

    /**
     * Builds a fuller snapshot than the instance method: each form carries its converted fields,
     * and, unless formsOnly is true, reports and pages are added as well.
     */
    public static AppSchema createAppSchema(ZCApplication app, boolean formsOnly) throws Exception {
        AppSchema appSchema = new AppSchema(app.getApplicationLinkName(), app.getApplicationDisplayName());
        // Forms are added in the order these ids are returned.
        List<Long> formIds = app.getFormIdsWithThirdParty();
        for (Long formId : formIds) {
            ZCForm zcForm = app.getForm(formId);
            FormSchema formSchema = new FormSchema(zcForm.getLinkName(), zcForm.getDisplayName());
            // Only components whose sequence number is greater than 0 are read; each is converted
            // by AIServiceUtil before being added to the form schema.
            Iterator<ZCFormField> fields = zcForm
                    .getFormFields(Form_Component.sequenceNumberGreaterThan(Integer.valueOf(0)));
            while (fields.hasNext()) {
                formSchema.addField(AIServiceUtil.getAIFormField(fields.next()));
            }
            appSchema.addForm(formSchema);
        }
        // The blueprint, workflow and AI-skill methods below pass true and get forms only;
        // getPermissionSets passes false and also gets reports and pages.
        if (!formsOnly) {
            Iterator<ZCView> views = app.getViews();
            while (views.hasNext()) {
                ZCView view = views.next();
                // Each report is filed under the link name of its base form, looked up again
                // through the application by the view's base form id.
                appSchema.addReportInFormMap(app.getForm(view.getBaseFormId()).getFormLinkName(),
                        new ReportSchema(view.getLinkName(), view.getDisplayName()));
            }
            Map<String, String> pages = app.getPages();
            // Each page entry's key and value go to PageSchema in that order.
            for (Map.Entry<String, String> page : pages.entrySet()) {
                appSchema.addPage(new PageSchema(page.getKey(), page.getValue()));
            }
        }
        return appSchema;
    }

    /**
     * Chooses among three paths. With no old use cases, the adapter generates fresh ones and its
     * pair is returned as is. Otherwise deleted and kept use cases are separated. If limit is 1,
     * one use case is added. Any other limit regenerates a list. Example: limit 1 and three old
     * use cases, one deleted, calls addUseCase with two kept and one deleted.
     */
    @Override
    public Pair<JSONObject, AppUseCase> generateAppUseCases(String appDescription, int limit,
            List<UseCase> oldUseCases, List<AppImage> images, String fileContent, boolean isNewPrompt, String language)
            throws Exception {
        Pair<JSONObject, AppUseCase> pair;
        if (oldUseCases != null && !oldUseCases.isEmpty()) {
            List<UseCase> deletedUseCases = oldUseCases.stream().filter(useCase -> useCase.isDeleted())
                    .collect(Collectors.toList());
            List<UseCase> existingUseCases = oldUseCases.stream().filter(useCase -> !useCase.isDeleted())
                    .collect(Collectors.toList());
            if (limit == ADD_USECASE_LIMIT) {
                UseCase useCase = llmDriverAdapter.addUseCase(appDescription, existingUseCases, deletedUseCases,
                        isNewPrompt, language);
                // In both old-use-case branches the JSONObject half of the pair is null, so
                // callers can only expect JSON from the fresh-generation path.
                pair = new Pair(null, new AppUseCase(Arrays.asList(useCase)));
            } else {
                List<UseCase> useCases = llmDriverAdapter.regenerateUseCases(appDescription, existingUseCases,
                        deletedUseCases, limit, isNewPrompt, language);
                pair = new Pair(null, new AppUseCase(useCases));
            }
        } else {
            // Only this path forwards images and fileContent, and it does not forward language.
            pair = llmDriverAdapter.generateUseCases(appDescription, images, fileContent, limit, isNewPrompt);
        }
        return pair;
    }

    @Override
    public UseCase validateCustomUseCase(String appDescription, String customUseCaseInput, String language)
            throws Exception {
        return llmDriverAdapter.validateCustomUseCase(appDescription, customUseCaseInput, language);
    }

    @Override
    public Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(String appDescription,
            List<UseCase> useCases, JSONObject integrationMeta, List<AppImage> images, String fileContent,
            boolean generateSampleData, boolean isNewPrompt, String language) throws Exception {
        return llmDriverAdapter.getAppSchemaWithData(appDescription, useCases, integrationMeta, images, fileContent,
                generateSampleData, isNewPrompt, language);
    }

    /**
     * The existing forms are passed to the adapter as names-only context through createAppSchema.
     */
    @Override
    public FormSchema getFormSchema(String appName, List<ZCForm> existingForms, String formDescription, boolean isNewPrompt) throws Exception {
        return llmDriverAdapter.getFormSchema(createAppSchema(appName, existingForms), formDescription, isNewPrompt);
    }

    @Override
    public List<FormField> getRecommendedFields(String appName, ZCForm form, List<ZCForm> existingForms,
            List<FormField> existingSuggestedFields, List<String> recommendedFields, boolean isNewPrompt)
            throws Exception {
        // The target form is appended with the already suggested fields as its field list, so the
        // adapter sees what it has proposed before.
        AppSchema appSchema = createAppSchema(appName, existingForms);
        FormSchema formSchema = new FormSchema(form.getLinkName(), form.getDisplayName(), existingSuggestedFields);
        appSchema.addForm(formSchema);
        return llmDriverAdapter.getRecommendedFields(appSchema, form.getLinkName(), recommendedFields, isNewPrompt);
    }

    @Override
    public List<UserProfile> getUserProfiles(AppSchema appSchema, String appDescription, List<AppImage> appImages,
            String fileContent, String language) throws Exception {
        return llmDriverAdapter.getUserProfiles(appSchema, appDescription, appImages, fileContent, language);
    }

    @Override
    public List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> getPermissionSets(ZCApplication app,
            List<UserProfile> userProfiles, String appDescription, List<AppImage> appImages, String fileContent)
            throws Exception {
        // Uses the full snapshot, including reports and pages, as context for permission sets.
        return llmDriverAdapter.getPermissionSets(createAppSchema(app, false), userProfiles, appDescription, appImages,
                fileContent);
    }

    @Override
    public AppSchema getAppSchema(String appDescription, List<UseCase> useCases, JSONObject integrationMeta,
            List<AppImage> appImages, String fileContent, String language, AppSchema currentAppSchema,
            UseCase modifiedUseCase, boolean isNewPrompt) throws Exception {
        // The adapter's schema is passed through AIIntegrationUtil together with the same
        // integrationMeta and language before being returned.
        return AIIntegrationUtil.convertToIntegratedAppSchema(llmDriverAdapter.getAppSchema(appDescription, useCases,
                integrationMeta, appImages, fileContent, language, currentAppSchema, modifiedUseCase, isNewPrompt),
                integrationMeta, language);
    }

    @Override
    public Pair<AppSchema, Map<String, List<List<String>>>> getAppData(AppSchema appSchema) throws Exception {
        return llmDriverAdapter.getAppData(appSchema);
    }

    @Override
    public List<List<String>> getFormData(AppSchema appSchema, String formName) throws Exception {
        // Lookup fields are turned into plain text fields before requesting data
        for (FormField formField : appSchema.getForm(formName).getFields()) {
            if (formField.getRefForm() != null) {
                // Component type 1 is set together with the TEXT LLM type and cleared references,
                // so a rewritten field is a plain text field everywhere.
                formField.setComponentType(1);
                formField.setRefForm(null);
                formField.setRefFormField(null);
                formField.setLlmFieldType(Field.FieldType.TEXT);
            }
        }
        return llmDriverAdapter.getFormData(appSchema, formName);
    }

    @Override
    public List<BluePrint> generatePossibleBluePrints(ZCApplication app, List<AppImage> images, String fileContent)
            throws Exception {
        // Uses a forms-only snapshot and takes the language from the translation map entry for the
        // key "en", rather than from a parameter.
        return llmDriverAdapter.generatePossibleBluePrints(createAppSchema(app, true), images, fileContent,
                (String) TranslationUtil.getLanguageMap().get("en"));
    }

    @Override
    public List<BluePrint> generatePossibleBluePrints(AppSchema appSchema, List<AppImage> appImages,
            String fileContent, String language) throws Exception {
        return llmDriverAdapter.generatePossibleBluePrints(appSchema, appImages, fileContent, language);
    }

    @Override
    public BlueprintStateMachine generateBluePrintProcess(ZCApplication app, String formName, BluePrint bluePrint,
            List<AppImage> appImages, String fileContent, String language) throws Exception {
        // Builds a forms-only snapshot of the live application; formName names the form inside
        // that snapshot that the blueprint belongs to.
        return llmDriverAdapter.generateBluePrintProcess(createAppSchema(app, true), formName, bluePrint, appImages,
                fileContent, language);
    }

    @Override
    public List<Workflow> generateWorkflows(AppSchema appSchema, String appDescription, List<AppImage> images,
            String fileContent, int noOfWorkflows, String language) throws Exception {
        return llmDriverAdapter.generateWorkflows(appSchema, appDescription, images, fileContent, noOfWorkflows,
                language);
    }

    @Override
    public List<Workflow> generateWorkflows(ZCApplication app, int noOfWorkflows, String language) throws Exception {
        // Unlike the overload above, this passes only a forms-only snapshot, the count and the
        // language, with no description, images or file content.
        return llmDriverAdapter.generateWorkflows(createAppSchema(app, true), noOfWorkflows, language);
    }

    @Override
    public List<IntegrationModuleSuggestion> getIntegrationModuleSuggestions(String appDescription,
            AppSchema appSchema, int noOfSuggestions) throws Exception {
        return llmDriverAdapter.getIntegrationModuleSuggestions(appDescription, appSchema, noOfSuggestions);
    }

    @Override
    public List<AISkillBean> generateAISkillsSuggestion(AppSchema appSchema, String appDescription, int noOfAgents,
            List<AppImage> appImages, String fileContent) throws Exception {
        return llmDriverAdapter.generateAISkillsSuggestion(appSchema, appDescription, noOfAgents, appImages,
                fileContent);
    }

    @Override
    public List<AISkillBean> generateAISkills(ZCApplication app, List<AISkillBean> aiSkillBeans) throws Exception {
        // Boolean.TRUE is unboxed to formsOnly true, so skills are generated against forms and
        // fields only.
        return llmDriverAdapter.generateAISkills(createAppSchema(app, Boolean.TRUE), aiSkillBeans);
    }

    @Override
    public String getSummarizedAppDescription(String userQuery, List<UseCase> useCases) throws Exception {
        return llmDriverAdapter.getSummarizedAppDescription(userQuery, useCases);
    }

    @Override
    public JSONObject extractTextFromImage(BufferedImage image, String prompt, String model, String imageType,
            Integer maxTokens) throws Exception {
        // The model name, image type and token cap are passed through unchanged; a null maxTokens
        // is handed on as it is.
        return llmDriverAdapter.extractTextFromImage(image, prompt, model, imageType, maxTokens);
    }

    @Override
    public JSONObject queryDocument(String userQuery, String systemPrompt, String model, Integer maxTokens)
            throws Exception {
        return llmDriverAdapter.queryDocument(userQuery, systemPrompt, model, maxTokens);
    }

    @Override
    public String executeSkill(JSONArray messages, JSONArray tools, String context) throws Exception {
        return llmDriverAdapter.executeSkill(messages, tools, context);
    }

    @Override
    public JSONArray getThoughtLogs(String description) {
        return llmDriverAdapter.getThoughtLogs(description);
    }

    @Override
    public HashMap<String, String> getTranslatedNames(Set<String> names, String language) throws Exception {
        // The result is whatever map the adapter returns for the given names and target language.
        return llmDriverAdapter.getTranslatedNames(names, language);
    }

    @Override
    public String modifyTextContentBasedOnUserPrompt(String prompt) throws Exception {
        return llmDriverAdapter.modifyTextContentBasedOnUserPrompt(prompt);
    }

    @Override
    public String getComponentsFromImage(AppImage image, String prompt) throws Exception {
        return llmDriverAdapter.getComponentsFromImage(image, prompt);
    }

}
