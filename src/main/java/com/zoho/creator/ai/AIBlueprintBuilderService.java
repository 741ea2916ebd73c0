/*
 * Declares blueprint generation: proposing candidate blueprints for an app schema, and turning one
 * chosen blueprint for a form into a state machine. Both operations can also take images, file
 * text and a language.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.llm_interface.bean.blueprint.BluePrint;
import com.zoho.llm_interface.bean.blueprint.BlueprintStateMachine;

import java.util.List;

public interface AIBlueprintBuilderService {
    /**
     * Builds a new implementation on each call.
     */
    static AIBlueprintBuilderService getInstance() throws Exception {
        return new AIBlueprintBuilderServiceImpl();
    }

    List<BluePrint> generatePossibleBluePrints(AppSchema appSchema, List<AppImage> images, String fileContent, String language) throws Exception;

    BlueprintStateMachine generateBluePrintProcess(ZCApplication app, String formName, BluePrint bluePrint,
                                                   List<AppImage> appImages, String fileContent, String language) throws Exception;
}
