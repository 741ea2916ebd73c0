/*
 * Adapts LLMServiceHandler to AIAppBuilderService: most methods pass their arguments straight to
 * the handler, while the schema-producing methods clean the generated result before returning it.
 * Cleaning runs each form through AIServiceUtil.sanitizeForm with its sample rows and drops forms
 * left without fields, along with their rows. When rows exist, it also clears lookups that form a
 * circular chain between forms. For getAppSchemaWithData, the sample-data map is first re-keyed
 * from form display names to form link names so that the later per-form lookups find their rows.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AIAppBuilderServiceImpl implements AIAppBuilderService {

    private static Logger logger = Logger.getLogger(AIAppBuilderServiceImpl.class.getName());
    private Integer mode;
    /**
     * Set once in the constructor, and every call delegates to it.
     */
    private LLMServiceHandler llmServiceHandler;

    public AIAppBuilderServiceImpl(boolean isInternalAPI) throws Exception {
        llmServiceHandler = LLMServiceHandler.getInstance(isInternalAPI);
    }

    public AIAppBuilderServiceImpl() throws Exception {
        llmServiceHandler = LLMServiceHandler.getInstance();
    }

    @Override
    public void setMode(Integer mode) {
        this.mode = mode;
    }

    @Override
    public Pair<JSONObject, AppUseCase> generateAppUseCases(String appDescription, List<UseCase> oldUseCases,
                                                            List<AppImage> images, String fileContent,
                                                            int maxNumberOfUseCases, boolean isNewPrompt, String language) throws Exception {
        // The handler takes maxNumberOfUseCases second, ahead of oldUseCases, which differs from
        // this method's own parameter order.
        return llmServiceHandler.generateAppUseCases(appDescription, maxNumberOfUseCases,
                oldUseCases, images, fileContent, isNewPrompt, language);
    }

    @Override
    public UseCase validateCustomUseCase(String appDescription, String customUseCaseInput, String language) throws Exception {
        return llmServiceHandler.validateCustomUseCase(appDescription, customUseCaseInput, language);
    }

    @Override
    public Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(String appDescription,
                                                                                 List<UseCase> useCases,
                                                                                 JSONObject integrationMeta,
                                                                                 List<AppImage> images, String fileContent,
                                                                                 boolean generateSampleData, boolean isNewPrompt, String language) throws Exception {
        Pair<AppSchema, Map<String, List<List<String>>>> appWithData = llmServiceHandler.getAppSchemaWithData(appDescription, useCases,
                integrationMeta, images, fileContent, generateSampleData, isNewPrompt, language);
        boolean isAppWithData = appWithData.getRight() != null;
        if(isAppWithData) {
            // Must run before sanitizeAppWithData, which looks up rows by getFormName; rows still
            // stored under a display name would be missed there.
            convertSampleDataMapKeyToFormLinkNames(appWithData);
        }
        sanitizeAppWithData(appWithData);

        return appWithData;
    }

    @Override
    public AppSchema getAppSchema(String appDescription, List<UseCase> useCases, JSONObject integrationMeta,
                           List<AppImage> appImages, String fileContent, String language, AppSchema currentAppSchema,
                           UseCase modifiedUseCase, boolean isNewPrompt) throws Exception {
        AppSchema appWithData = llmServiceHandler.getAppSchema(appDescription, useCases, integrationMeta, appImages, fileContent,
                                                                language, currentAppSchema, modifiedUseCase, isNewPrompt);
        // Wrapped with null data, so only the schema is sanitized and the circular-lookup pass is
        // skipped.
        sanitizeAppWithData(new Pair<>(appWithData, null));
        return appWithData;
    }

    @Override
    public Pair<AppSchema, Map<String, List<List<String>>>> getAppData(AppSchema appSchema) throws Exception {
        Pair<AppSchema, Map<String, List<List<String>>>> appWithData = llmServiceHandler.getAppData(appSchema);
        sanitizeAppWithData(appWithData);

        return appWithData;
    }

    /**
     * Changes the schema and the map inside the pair in place. The left side must hold a schema
     * with a forms list.
     */
    private static void sanitizeAppWithData(Pair<AppSchema, Map<String, List<List<String>>>> appWithData) throws Exception {
        AppSchema appSchema = appWithData.getLeft();
        List<String> invalidForms = new ArrayList<>();
        boolean isAppWithData = appWithData.getRight() != null;
        appSchema.getForms().forEach(formSchema -> {
            try {
                List<List<String>> formDatum = isAppWithData ? appWithData.getRight().get(formSchema.getFormName()) : null;
                AIServiceUtil.sanitizeForm(formSchema, formDatum, appSchema);
            } catch (Exception e) {
                // A failure in one form is logged and does not stop the others, and that form is
                // still checked for emptiness below.
                logger.log(Level.SEVERE, "Error occurred during app sanitization :" + e);
            }

            if (formSchema.getFields().isEmpty()) {
                invalidForms.add(formSchema.getFormName());
            }
        });

        // Empty forms are gathered during forEach and removed afterwards, so the forms list is not
        // changed while it is being iterated.
        for(String form : invalidForms) {
            logger.log(Level.SEVERE, "Form : {0} has been deleted due to no fields in it.", form);
            appSchema.removeForm(form);
            if(isAppWithData) {
                appWithData.getRight().remove(form);
            }
        }

        // Runs only when data exists, since breaking a cyclic lookup also blanks that column in
        // the form's rows.
        if(isAppWithData) {
            AIAppDataSanitizer.handleCircularLookup(appWithData);
        }
    }

    @Override
    public String getSummarizedAppDescription(String userQuery, List<UseCase> useCases) throws Exception {
        return llmServiceHandler.getSummarizedAppDescription(userQuery, useCases);
    }

    @Override
    public HashMap<String, String> getTranslatedNames(Set<String> names, String language) throws Exception {
        return llmServiceHandler.getTranslatedNames(names, language);
    }

    /**
     * Moves each form's rows from its display-name key to its link-name key. For example, rows
     * under display name X for a form named Y end up under Y, and the X key is removed. Keys that
     * match no display name are left untouched.
     */
    private static void convertSampleDataMapKeyToFormLinkNames(Pair<AppSchema, Map<String, List<List<String>>>> appWithData) {
        Map<String, List<List<String>>> appData = appWithData.getRight();
        AppSchema appSchema = appWithData.getLeft();
        for (FormSchema formSchema : appSchema.getForms()) {
            if(appData.containsKey(formSchema.getDisplayName())) {
                List<List<String>> formData = appData.get(formSchema.getDisplayName());
                appData.remove(formSchema.getDisplayName());
                appData.put(formSchema.getFormName(), formData);
            }
        }
    }
}
