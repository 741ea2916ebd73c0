/*
 * Serves two page requests for the application found from the current thread's authorization
 * variables. One runs a page action executor and writes its output to the response. The other
 * returns a JSON object that maps each requested element id to that element's integration data.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class PageWorkFlow extends PageWorkFlowContext {
	

	public void executeNewBtnAction() throws Exception {
		MetaManagerBean mmb       = MetaManagerBeanImpl.getInstance();
		ZCApplication ZCapp = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		setApp(ZCapp);
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		PageActionExecutor pageExecutor = PageActionExecutor.getInstance(isNewPopulation,this);
		// Clears the static isPage4 flag before executing. Because the flag is static, every
		// caller shares it.
		PageActionExecutor.isPage4 = false;
		PrintWriter out = response.getWriter();
		out.print(pageExecutor.execute());
	}
	
	public void getExternalPageData() throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

		HashMap<String,Object> contextMap = new HashMap<String,Object>();
		ZCApplication ZCapp = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		setApp(ZCapp);
		// The client address goes into the context that DataExecutor receives.
		contextMap.put("ipaddress", request.getRemoteAddr());
		ZCPage page = ZCapp.getZCPage(getPageLinkName());
		// The listOfIds parameter must hold a JSON array text, or this constructor throws.
		JSONArray listOfIds = new JSONArray(request.getParameter("listOfIds"));
		JSONObject listData = new JSONObject();
		for(int i=0;i<listOfIds.length();i++){
			// Ids are turned into strings, so numeric 5 and string "5" use the same key. A
			// duplicate id overwrites its earlier entry.
			JSONObject configJSON = PagesUtil.getConfigOfElement(""+listOfIds.get(i),page);
			listData.put(""+listOfIds.get(i), ""+ DataExecutor.getIntegData(contextMap, configJSON));
		}
		response.setContentType("application/json");
		response.getWriter().print(listData);
	}

}
