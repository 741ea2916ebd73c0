package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.llm_interface.bean.AISkillBean;

import java.util.List;

/**
 * Contract for AI skill generation. getInstance builds a new AISkillServiceImpl on every call.
 */
public interface AISkillService {

    public static AISkillService getInstance(AIServiceMeta aiServiceMeta) throws Exception {
        return new AISkillServiceImpl(aiServiceMeta);
    }

    /**
     * Generate AI skill suggestions for the given application.
     * @param appSchemaWithoutRec App schema without records.
     * @param appDescription App description.
     * @param noOfSkills Number of skills to generate.
     * @param images App images.
     * @param fileContent File content.
     * @return List of AI skills Suggestion.
     * @throws Exception If an error occurs during AI skill generation.
     */
    List<AISkillBean> generateAISkillsSuggestion(AppSchema appSchemaWithoutRec, String appDescription, int noOfSkills, List<AppImage> images, String fileContent) throws Exception;

    /**
     * Turns the given skill beans into full skills for an existing application.
     */
    List<AISkillBean> generateAISkills(ZCApplication app, List<AISkillBean> aiSkillBeans) throws Exception;
}
