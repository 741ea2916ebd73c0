/*
 * Base for page workflow executors, holding the request, the page metadata and the page's workflow
 * id. getInstance picks the subclass. A caller runs executePageWorkflow and then reads the HTML
 * view, the generated JS and the model through the getters.
 */
package com.zoho.creator.live.page;

import com.zoho.creator.live.request.PageAttribute;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.util.PagesUtil;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public abstract class PageWorkflowExecutor 
{

	protected HttpServletRequest request = null;
	protected ZCPage pageMeta = null;
	protected Long workflowID = null;
	
	protected static Logger logger = Logger.getLogger(PageWorkflowExecutor.class.getName());
	
	/**
	 * Start as empty strings, so the getters return "" when a subclass never sets them; modelJSON
	 * stays null until a subclass assigns it.
	 */
	protected String htmlViewStr = "";
	protected String generatedJS = "";
	JSONObject modelJSON = null;
	
	PageAttribute attr;
	
	public abstract void executePageWorkflow(Boolean side) throws Exception;
	
	public PageWorkflowExecutor(ZCPage pageMeta, HttpServletRequest request, Boolean side) 
	{
		this.pageMeta = pageMeta;
		this.request = request;
		this.workflowID = pageMeta.getWorkFlowId();
	}
	
	/**
	 * An unmigrated C5 page gets NewPagesWorkflowExecutor whatever the population flag; otherwise
	 * a true isNewPopulation picks the file executor, and null or false picks the DB executor.
	 */
	public static PageWorkflowExecutor getInstance(PageAttribute attr, ZCPage pageMeta, HttpServletRequest request, Boolean executionType) throws Exception
	{		
		Boolean  isNewPopulation = attr.isNewPopulation();
		
		if(pageMeta.isC5Page() && !PagesUtil.isC5MigratedPage(pageMeta)){
		  return new NewPagesWorkflowExecutor(pageMeta, request,attr);
		}else if(isNewPopulation != null && isNewPopulation.booleanValue()){//Added a flag to check the population is happening via file for component population or not.
		  return new FileWorkflowExecutor(pageMeta, request, executionType);
		}else{
		  return new DBWorkflowExecutor(pageMeta, request, executionType);
		}
	}
	public String getHtmlViewString(){
	  return this.htmlViewStr;
	}
	public String getGenerateJSString(){
    return this.generatedJS;
  }
	public JSONObject getModel(){
	return modelJSON;
	}
}
