package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.llm_interface.bean.Workflow;

import java.util.List;

/**
 * Contract for generating workflows, either from a live application or from a schema with
 * description, images and file content.
 */
public interface AIWorkflowBuilderService {

    /**
     * Builds a new AIWorkflowBuilderServiceImpl on every call.
     */
    public static AIWorkflowBuilderService getInstance(AIServiceMeta aiServiceMeta) throws Exception {
        return new AIWorkflowBuilderServiceImpl(aiServiceMeta);
    }

    /**
     * Generate workflows for the given application.
     *
     * @param app                The application.
     * @param noOfWorkflows      Number of Workflows to be generated
     * @return List of generated workflows.
     * @throws Exception If an error occurs during the generation of workflows.
     */
    List<Workflow> generateWorkflows(ZCApplication app, int noOfWorkflows) throws Exception;

    /**
     * Generate workflows for the given application.
     *
     * @param appSchemaWithoutRec App schema without records.
     * @param appDescription      App description.
     * @param images              App images.
     * @param fileContent         File content.
     * @param noOfWorkflows       Number of workflows to generate.
     * @return List of workflows.
     * @throws Exception If an error occurs during the generation of workflows.
     */
    List<Workflow> generateWorkflows(AppSchema appSchemaWithoutRec, String appDescription,
        List<AppImage> images, String fileContent, int noOfWorkflows) throws Exception;
}
