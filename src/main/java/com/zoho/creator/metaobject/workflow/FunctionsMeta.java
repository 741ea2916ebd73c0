/*
 * Accessors for workflow function metadata, in two groups. The no-argument getters describe one
 * workflow with its path, template, variables and data. The getters that take a path, a name or a
 * template, together with the web application getter, look across an application's workflows.
 */
package com.zoho.creator.metaobject.workflow;

import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.workengine.Template_Data;
import com.zoho.creator.entitymodel.workengine.Template_Variables;
import com.zoho.creator.entitymodel.workengine.Workflow_Info;
import com.zoho.creator.entitymodel.workengine.Workflow_Path;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

import java.util.Iterator;

public interface FunctionsMeta {
	
	public Workflow_Info getWorkflowInfoEntity();
	
	public Workflow_Path getWorkflowPathEntity();
	
	public Workflow_Templates getWorkflowTemplatesEntity();
	
	public Iterator<Template_Variables> getTemplateVariablesEntities();
	
	public Iterator<Template_Data> getTemplateDataEntities();
	
	public WebApplication getWebApplicationEntity();
	
	public Workflow_Path getWorkflowPathEntity(String path);
	
	public Iterator<Workflow_Path> getAllWorkflowPathEntities();

	public Iterator<Workflow_Path> getWorkflowPathEntities(String path);
	
	/**
	 * Resolves the Workflow_Info that belongs to the given template, rather than searching by
	 * name.
	 */
	public Workflow_Info getWorkflowInfoEntity(Workflow_Templates function);

	public Iterator<Workflow_Templates> getWorkflowTemplatesEntities(String workflowName);
}
