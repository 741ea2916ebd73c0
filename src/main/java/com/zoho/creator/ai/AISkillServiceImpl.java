/*
 * Implements AISkillService by forwarding both calls unchanged to an LLMServiceHandler obtained
 * once in the constructor. Each instance keeps its own handler reference. Any exception from
 * obtaining the handler or from generation reaches the caller, including through the constructor
 * and so through AISkillService.getInstance.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.llm_interface.bean.AISkillBean;

import java.util.List;

public class AISkillServiceImpl implements AISkillService {

	private LLMServiceHandler llmServiceHandler;

	public AISkillServiceImpl() throws Exception {
		this.llmServiceHandler = LLMServiceHandler.getInstance();
	}

	@Override
	public List<AISkillBean> generateAISkillsSuggestion(AppSchema appSchema, String appDescription, int noOfAgents, List<AppImage> appImages, String fileContent) throws Exception  {
		return llmServiceHandler.generateAISkillsSuggestion(appSchema, appDescription, noOfAgents, appImages, fileContent);
	}

	@Override
	public List<AISkillBean> generateAISkills(ZCApplication app, List<AISkillBean> skills) throws Exception {
		return llmServiceHandler.generateAISkills(app, skills);
	}
}
