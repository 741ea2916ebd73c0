/*
 * Declares the entry points for AI-driven app building: use-case generation and validation, schema
 * generation with or without sample data, data for an existing schema, description summaries and
 * name translation. Both factories build a new AIAppBuilderServiceImpl on each call, and that
 * implementation takes its LLMServiceHandler from LLMServiceHandler.getInstance.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public interface AIAppBuilderService{

    /**
     * isInternalAPI goes straight to LLMServiceHandler.getInstance(boolean), while the no-argument
     * factory uses the handler's no-argument getInstance.
     */
    static AIAppBuilderService getInstance(boolean isInternalAPI) throws Exception {
        return new AIAppBuilderServiceImpl(isInternalAPI);
    }

    static AIAppBuilderService getInstance() throws Exception {
        return new AIAppBuilderServiceImpl();
    }

    void setMode(Integer mode);

    Pair<JSONObject, AppUseCase> generateAppUseCases(String appDescription, List<UseCase> oldUseCases,
                                              List<AppImage> images, String fileContent,
                                              int maxNumberOfUseCases, boolean isNewPrompt, String language) throws Exception;

    UseCase validateCustomUseCase(String appDescription, String customUseCaseInput, String language) throws Exception;

    AppSchema getAppSchema(String appDescription, List<UseCase> useCases, JSONObject integrationMeta,
                           List<AppImage> images, String fileContent, String language, AppSchema existingSchema,
                           UseCase modifiedUseCase, boolean isNewPrompt) throws Exception;

    /**
     * In the returned pair, the map holds sample rows per form, keyed by form link name once the
     * implementation has renamed them. The map may be null, which the implementation treats as no
     * data.
     */
    Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(String appDescription, List<UseCase> useCases,
                                                        JSONObject integrationMeta, List<AppImage> images,
                                                        String fileContent, boolean generateSampleData, boolean isNewPrompt, String language) throws Exception;

    Pair<AppSchema, Map<String, List<List<String>>>> getAppData(AppSchema appSchema) throws Exception;

    String getSummarizedAppDescription(String userQuery, List<UseCase> useCaseList) throws Exception;

    HashMap<String, String> getTranslatedNames(Set<String> formNames, String targetLanguage) throws Exception;
}
