/*
 * Declares blueprint generation: proposing candidate BluePrint definitions from an app schema,
 * images and file text, then expanding a chosen BluePrint for one form of an application into a
 * BlueprintStateMachine. getInstance returns a new AIBlueprintBuilderServiceImpl.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.llm_interface.bean.blueprint.BluePrint;
import com.zoho.llm_interface.bean.blueprint.BlueprintStateMachine;

import java.util.List;

public interface AIBlueprintBuilderService {
	static AIBlueprintBuilderService getInstance(AIServiceMeta aiServiceMeta) throws Exception {
		return new AIBlueprintBuilderServiceImpl(aiServiceMeta);
	}
	public List<BluePrint> generatePossibleBluePrints(AppSchema appSchema, List<AppImage> images, String fileContent) throws Exception;
	public BlueprintStateMachine generateBluePrintProcess(ZCApplication app, String formName, BluePrint bluePrint, List<AppImage> appImages,String fileContent) throws Exception;
}
