package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.llm_interface.bean.AISkillBean;

import java.util.List;

/**
 * Adapter in which every call is forwarded unchanged to the LLMServiceHandler created at
 * construction.
 */
public class AISkillServiceImpl implements AISkillService {

    private LLMServiceHandler llmServiceHandler;

    /**
     * Constructor for AISkillServiceImpl.
     *
     * @param aiServiceMeta AI Service Meta
     * @throws Exception If an error occurs while creating the LLM service handler.
     */
    public AISkillServiceImpl(AIServiceMeta aiServiceMeta) throws Exception {
        // The handler is chosen once from aiServiceMeta, so a change of active AI service needs a
        // new instance.
        this.llmServiceHandler = LLMServiceHandler.getInstance(aiServiceMeta);
    }

    /**
     * Generate AI skill suggestions for the given application.
     *
     * @param appSchema           App schema.
     * @param appDescription      App description.
     * @param noOfSkills          Number of skills to generate.
     * @param images              App images.
     * @param fileContent         File content.
     * @return List of AI skills.
     * @throws Exception If an error occurs during the generation of AI skills.
     */
    @Override
    public List<AISkillBean> generateAISkillsSuggestion(AppSchema appSchema, String appDescription, int noOfSkills, List<AppImage> images, String fileContent) throws Exception {
        return llmServiceHandler.generateAISkillsSuggestion(appSchema, appDescription, noOfSkills, images, fileContent);
    }

    @Override
    public List<AISkillBean> generateAISkills(ZCApplication app, List<AISkillBean> aiSkillBeans) throws Exception {
        return llmServiceHandler.generateAISkills(app, aiSkillBeans);
    }
}
