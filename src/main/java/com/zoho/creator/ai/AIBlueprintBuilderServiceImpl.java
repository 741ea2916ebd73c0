/*
 * Passes both blueprint calls to LLMServiceHandler with their arguments in the same order and
 * returns the handler's result unchanged.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.llm_interface.bean.blueprint.BluePrint;
import com.zoho.llm_interface.bean.blueprint.BlueprintStateMachine;

import java.util.List;

public class AIBlueprintBuilderServiceImpl implements AIBlueprintBuilderService {

    /**
     * Obtained from LLMServiceHandler.getInstance() in the constructor. If that call throws,
     * construction fails and no service is created.
     */
    private LLMServiceHandler llmServiceHandler;

    public AIBlueprintBuilderServiceImpl() throws Exception {
        llmServiceHandler = LLMServiceHandler.getInstance();
    }

    @Override
    public List<BluePrint> generatePossibleBluePrints(AppSchema appSchema, List<AppImage> images, String fileContent, String language) throws Exception {
        return llmServiceHandler.generatePossibleBluePrints(appSchema, images, fileContent, language);
    }

    @Override
    public BlueprintStateMachine generateBluePrintProcess(ZCApplication app, String formName, BluePrint bluePrint,
                                                          List<AppImage> appImages, String fileContent, String language) throws Exception {
        return llmServiceHandler.generateBluePrintProcess(app, formName, bluePrint, appImages, fileContent, language);
    }
}
