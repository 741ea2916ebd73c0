/*
 * Declares the model-facing operations that generate and revise app use cases, form schemas, field
 * suggestions and whole app schemas with sample data. getInstance wraps an LLMDriver in
 * LLMDriverAdapterImpl, so callers depend only on this interface.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.llm_interface.LLMDriver;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.List;
import java.util.Map;

public interface LLMDriverAdapter {
	static LLMDriverAdapter getInstance(LLMDriver llmDriver) {
		return new LLMDriverAdapterImpl(llmDriver);
	}

    AppUseCase generateUseCases(String userDesc) throws Exception;
    UseCase addUseCase(String userDesc, List<UseCase> useCases, List<UseCase> newUseCases) throws Exception;
    UseCase validateCustomUseCase(String name, String desc) throws Exception;
    List<UseCase> regenerateUseCases(String userDesc, List<UseCase> useCases, List<UseCase> newUseCases) throws Exception;
    FormSchema getFormSchema(AppSchema appSchema, String formName) throws Exception;
    List<FormField> getRecommendedFields(AppSchema appSchema, String formName, List<String> fields) throws Exception;
    /**
     * The map values have the same rows-of-columns shape that AIServiceUtil.sanitizeForm accepts
     * as formDatum.
     */
    Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(String userDesc, List<UseCase> useCases, int count, boolean includeData) throws Exception;
}
