/*
 * Implements AIWorkflowBuilderService by forwarding each overload, with arguments in the same
 * order, to the matching generateWorkflows method of an LLMServiceHandler fetched once in the
 * constructor. Failures from LLMServiceHandler.getInstance surface from the constructor, and so
 * from AIWorkflowBuilderService.getInstance. Failures from generation propagate unchanged.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.llm_interface.bean.Workflow;

import java.util.List;

public class AIWorkflowBuilderServiceImpl implements AIWorkflowBuilderService {

	private LLMServiceHandler llmServiceHandler;

	public AIWorkflowBuilderServiceImpl() throws Exception {
		this.llmServiceHandler = LLMServiceHandler.getInstance();
	}
	
	@Override
	public List<Workflow> generateWorkflows(ZCApplication app, int noOfWorkflows, String language) throws Exception {
		return llmServiceHandler.generateWorkflows(app, noOfWorkflows, language);
	}

	@Override
	public List<Workflow> generateWorkflows(AppSchema appSchema, String appDescription, List<AppImage> appImages, String fileContent, int noOfWorkflows, String language) throws Exception {
		return llmServiceHandler.generateWorkflows(appSchema, appDescription, appImages, fileContent, noOfWorkflows, language);
	}
}
