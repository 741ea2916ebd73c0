/*
 * Declares the operations that turn an app description, with use cases, images and file text, into
 * use cases, an app schema and sample data rows. getInstance returns a new AIAppBuilderServiceImpl
 * bound to the given AIServiceMeta. Use cases returned by generateAppUseCases can be passed back
 * as oldUseCases or fed to getAppSchema and getAppSchemaWithData.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface AIAppBuilderService {
	/**
	 * Each call builds a new implementation, which obtains its own LLMServiceHandler from the
	 * meta; any failure there propagates as Exception.
	 */
	static AIAppBuilderService getInstance(AIServiceMeta aiServiceMeta) throws Exception {
		return new AIAppBuilderServiceImpl(aiServiceMeta);
	}
	public void setMode(Integer mode);
	public AppUseCase generateAppUseCases(String appDescription, List<UseCase> oldUseCases,List<AppImage> images,String fileContent,int limit, boolean isNewPrompt) throws Exception;
	public UseCase validateCustomUseCase(String appDescription, String customUseCaseInput) throws Exception;
	public AppSchema getAppSchema(String appDescription, List<UseCase> useCases, JSONObject integrationMetaJSON,List<AppImage> appImages,
			String fileContent, AppSchema currentAppSchema, UseCase modifiedUseCase,boolean isNewPrompt) throws Exception;
	/**
	 * The Map in the returned Pair holds sample rows per form, one List<String> per record with
	 * positions following the form's field order; the implementation treats a null Map as "no data
	 * generated".
	 */
	public Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(String appDescription, List<UseCase> useCases, JSONObject integrationMetaJSON,List<AppImage> images,String fileContent,boolean generateSampleData, boolean isNewPrompt)throws Exception;
	public Pair<AppSchema, Map<String, List<List<String>>>> getAppData(AppSchema appSchema) throws Exception;
	public String getSummarizedAppDescription(String userQuery, List<UseCase> useCases) throws Exception;
	
}
