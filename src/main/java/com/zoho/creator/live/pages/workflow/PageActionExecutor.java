/*
 * Base for page action executors: getInstance picks a file-based or a database-based subclass, and
 * getPageArguments gathers the page's argument values that subclasses read before running a
 * workflow. The package-private fields are shared with subclasses, and pageWfBean must be set by
 * the subclass constructor before any method runs.
 */
package com.zoho.creator.live.pages.workflow;

import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.zoho.creator.live.action.PageWorkFlowContext;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.util.PagesUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public abstract class PageActionExecutor
{
	PageWorkFlowContext pageWfBean;
	String successMsg;
	Hashtable workflowTempHash;
	ExecuteWorkFlow exeWF;
	/**
	 * Static and mutable, so one value chooses the argument path for every executor in the JVM.
	 */
	public static Boolean isPage4 = true;
	
	public static PageActionExecutor getInstance(Boolean isNewPopulation,PageWorkFlowContext pageWfBean) throws Exception
	{
		PageActionExecutor executor;
		if(isNewPopulation){
			executor = new FileWorkFlowExecutor(pageWfBean);
		}
		else{
			executor = new DBWorkFlowExecutor(pageWfBean);
		}
		return executor;
	}
	
	public abstract JSONObject execute() throws Exception;
	
	public Map<String,Object> getPageArguments() throws Exception
	{
		Map<String,Object> argVal = new HashMap();
		ZCPage page = pageWfBean.getApp().getZCPage(pageWfBean.getPageLinkName());
		// This path passes only the element id. The other path adds the request and app in a
		// context map and prefers the button config JSON over the element id when a config is
		// present.
		if(isPage4)
		{
			argVal = PagesUtil.prepareArgumentVal(pageWfBean.getElementId(), page.getPagesID(), pageWfBean.getArgs());
		}
		else
		{
			Map<String,Object> contextMap = new HashMap();
			contextMap.put("request", pageWfBean.getServletRequest());
			contextMap.put("zcapp", pageWfBean.getApp());
			if(pageWfBean.getConfig() != null)
			{
				argVal = PagesUtil.prepareBtnArgumentVal(new JSONObject(pageWfBean.getConfig()), page.getPagesID(), pageWfBean.getArgs(), contextMap);
			}
			else
			{
				argVal = PagesUtil.prepareBtnArgumentVal(pageWfBean.getElementId(), page.getPagesID(), pageWfBean.getArgs(), contextMap);
			}
			
		}
		return argVal;
	}
}
