/*
 * Contract for generating workflows, either for an existing application or from a generated app
 * schema with its description, images and file content. Both forms take a workflow count and a
 * language, and getInstance returns a new AIWorkflowBuilderServiceImpl each time.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.llm_interface.bean.Workflow;

import java.util.List;

public interface AIWorkflowBuilderService {
	static AIWorkflowBuilderService getInstance() throws Exception {
		return new AIWorkflowBuilderServiceImpl();
	}
	
	List<Workflow> generateWorkflows(ZCApplication app, int noOfWorkflows, String language) throws Exception;

	List<Workflow> generateWorkflows(AppSchema appSchema, String appDescription, List<AppImage> appImages, String fileContent, int noOfWorkflows, String language) throws Exception;
}
