/*
 * Implements the workflow builder service by passing both generateWorkflows variants, unchanged,
 * to one LLMServiceHandler built in the constructor from the given AIServiceMeta.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.llm_interface.bean.Workflow;

import java.util.List;

public class AIWorkflowBuilderServiceImpl implements AIWorkflowBuilderService {

    /**
     * Set once by the constructor and shared by both methods.
     */
    private LLMServiceHandler llmServiceHandler;

    /**
     * Constructor for AIWorkflowBuilderServiceImpl.
     *
     * @param aiServiceMeta AI Service Meta
     * @throws Exception If an error occurs while creating the LLM service handler.
     */

    public AIWorkflowBuilderServiceImpl(AIServiceMeta aiServiceMeta) throws Exception {
        this.llmServiceHandler = LLMServiceHandler.getInstance(aiServiceMeta);
    }

    @Override
    public List<Workflow> generateWorkflows(ZCApplication app, int noOfWorkflows) throws Exception {
        // Works from an existing application.
        return llmServiceHandler.generateWorkflows(app, noOfWorkflows);
    }

    @Override
    public List<Workflow> generateWorkflows(AppSchema appSchemaWithoutRec, String appDescription, List<AppImage> images,
        String fileContent, int noOfWorkflows) throws Exception {
        // Works from a schema, description, images and file content rather than from a live
        // application.
        return llmServiceHandler.generateWorkflows(appSchemaWithoutRec, appDescription, images, fileContent, noOfWorkflows);
    }
}
