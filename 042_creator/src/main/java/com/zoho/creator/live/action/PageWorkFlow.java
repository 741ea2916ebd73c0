/*
 * Runs page workflow actions: a button action through PageActionExecutor and a batch fetch of
 * integration data for several page elements. Both resolve the application from the thread-bound
 * authorization variables and store it with setApp before doing any work.
 */
package com.zoho.creator.live.action;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.pages.workflow.PageActionExecutor;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.live.executor.DataExecutor;
import com.zoho.creator.page.util.PagesUtil;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageWorkFlow extends PageWorkFlowContext {

	public void executeNewBtnAction() throws Exception{
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
		setApp(app);
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		// setApp must come first because the executor is built from this context. isPage4 is a
		// static field, so setting it to false applies to the class, not just this executor.
		PageActionExecutor pageExecutor = PageActionExecutor.getInstance(isNewPopulation, this);
		PageActionExecutor.isPage4 = false;
		PrintWriter out = response.getWriter();
		out.print(pageExecutor.execute());
	}
	public void getExternalPageData() throws Exception
	{
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		Map<String,Object> contextMap=new HashMap<String,Object>();
		ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
		setApp(app);
		contextMap.put("ipaddress", request.getRemoteAddr());
		ZCPage page = app.getZCPage(this.getPageLinkName());
		// listOfIds is a JSON array of element IDs, and each ID, turned into a string, keys its
		// integration result. For example, ["a","b"] gives {"a":"...","b":"..."}. A repeated ID
		// overwrites its earlier entry, and every element shares one context map holding only the
		// caller's IP.
		JSONArray listOfIds = new JSONArray(request.getParameter("listOfIds"));
		JSONObject listData = new JSONObject();
		for(int i=0;i<listOfIds.length();i++)
		{	
			JSONObject configJSON = PagesUtil.getConfigOfElement(listOfIds.get(i)+"",page);
			listData.put(listOfIds.get(i)+"", DataExecutor.getIntegData(contextMap,configJSON)+"");
		}
		response.setContentType("application/json");
		response.getWriter().print(listData);
	    }
}
