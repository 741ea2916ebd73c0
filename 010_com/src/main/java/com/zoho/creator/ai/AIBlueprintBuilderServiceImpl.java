/*
 * Implements blueprint generation by passing both calls unchanged to an LLMServiceHandler obtained
 * from the AIServiceMeta at construction, with no checks or post-processing of its own. An
 * exception while obtaining the handler aborts construction, and exceptions from the handler's
 * methods reach the caller directly.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.llm_interface.bean.blueprint.BluePrint;
import com.zoho.llm_interface.bean.blueprint.BlueprintStateMachine;

import java.util.List;

public class AIBlueprintBuilderServiceImpl implements AIBlueprintBuilderService {

	/**
	 * Set once in the constructor and reused by both methods.
	 */
	private LLMServiceHandler llmServiceHandler;
	public AIBlueprintBuilderServiceImpl(AIServiceMeta aiServiceMeta) throws Exception {
		llmServiceHandler = LLMServiceHandler.getInstance(aiServiceMeta);
	}
	
	@Override
	public List<BluePrint> generatePossibleBluePrints(AppSchema appSchema, List<AppImage> images, String fileContent) throws Exception {
		return llmServiceHandler.generatePossibleBluePrints(appSchema, images, fileContent);
	}

	@Override
	public BlueprintStateMachine generateBluePrintProcess(ZCApplication app, String formName, BluePrint bluePrint, List<AppImage> appImages,String fileContent) throws Exception {
		return llmServiceHandler.generateBluePrintProcess(app, formName, bluePrint, appImages, fileContent);  
	}

}
