/*
 * Contract for generating AI skill definitions. Skills are either suggested from a generated app
 * schema, description, images and file content, or built in full for an existing application;
 * getInstance returns a new AISkillServiceImpl on each call.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.llm_interface.bean.AISkillBean;

import java.util.List;

public interface AISkillService {

	static AISkillService getInstance() throws Exception {
		return new AISkillServiceImpl();
	}

	List<AISkillBean> generateAISkillsSuggestion(AppSchema appSchema, String appDescription, int noOfAgents, List<AppImage> appImages, String fileContent) throws Exception;

	List<AISkillBean> generateAISkills(ZCApplication app, List<AISkillBean> skills) throws Exception;

}
