/*
 * Renders a page for the newer live view and stores the result in the fields it inherits from
 * PageWorkflowExecutor. It fills a context map from the request, the page metadata and the current
 * auth Variables, and it copies the user identities onto the request as attributes. Content that
 * starts with markup goes through PageContent, which yields the template, the model and any
 * generated JS. Other content gets only a model flagged version4. After either branch, the model
 * receives print, pdf and form-element entries.
 */
package com.zoho.creator.live.page;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.request.PageAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.content.PageContent;

import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

class NewPagesWorkflowExecutor extends PageWorkflowExecutor
{
	PageAttribute attr;
	
	/**
	 * Passes false as the base class's third argument.
	 */
	public NewPagesWorkflowExecutor(ZCPage pageMeta, HttpServletRequest request, PageAttribute attr) 
	{
		super(pageMeta, request, false);
	}
	
	
	public void executePageWorkflow(Boolean isPreview) throws Exception 
  {
		request.setAttribute("isNewPage", true);
		Map<String,Object> contextMap = new Hashtable<String,Object>();
		contextMap.put("isLive", true);
		contextMap.put("isNewLive", true);
		contextMap.put("request", request);
		contextMap.put("pageID", pageMeta.getPagesID());
		contextMap.put("zcpage", pageMeta);
		contextMap.put("pageObj", pageMeta);
		contextMap.put("zcapp", pageMeta.getApplication());
		Boolean isPrint = false;
		// isPrint becomes true whenever the isPrint request attribute exists, whatever its value.
		if(request.getAttribute("isPrint") != null)
			isPrint = true;
		contextMap.put("isprint", isPrint);
		String preview = request.getParameter("isPreview");
		String versionId = request.getParameter("versionId");
		// The context's isPreview comes from the request parameter, not the method argument;
		// Boolean.valueOf yields true only for "true" in any case, so "yes" gives false.
		if(preview != null)
		      contextMap.put("isPreview",Boolean.valueOf(preview));
		    if(versionId != null)
		      contextMap.put("versionId",versionId);
		
		
    // Scope and login identities come from the auth Variables; the request gets ids as strings
    // plus display names, while the context map gets only the scope name under sharedBy.
    Variables variables = (Variables)AuthUtil.variables.get();
  	request.setAttribute("sharedBy", variables.getScope().getScopeId().toString());
  	request.setAttribute("sharedByDisp", variables.getScope().getScopeName());
  	request.setAttribute("loginUser", variables.getLogin().getLoginZuid().toString());
  	request.setAttribute("loginUserDisp", variables.getLogin().getLoginName());
  	contextMap.put("sharedBy", variables.getScope().getScopeName());
  	if(request.getParameter("privatelink")!= null)
  		contextMap.put("privatelink",request.getParameter("privatelink"));
		contextMap.put("deviceType",LiveUtil.getDeviceType(request));
		contextMap.put("reqLocale", AppCreatorUtil.getLocale(request));
		// The content is wrapped in a StringBuffer for the PageContent constructor, and its first
		// character picks the branch below.
		StringBuffer fileContent = new StringBuffer(pageMeta.getPageContent());
		try{
		    // markup content is a 5.0 page, anything else is treated as 4.0
		    if(fileContent.toString().startsWith("<")){
		      logger.log(Level.SEVERE, "Page 5.0 accessed by the user");
		      contextMap.put("appLinkName", pageMeta.getApplication().getApplicationLinkName());
		      // PageContent receives this same contextMap, which is why generatedJS is looked up
		      // there after getLiveContent returns.
		      PageContent page =  new PageContent(fileContent, contextMap, pageMeta);
		      JSONObject resultObject = page.getLiveContent();
		      htmlViewStr = resultObject.get("template")+"";
		      modelJSON = resultObject.getJSONObject("model");
		      // version4 records which branch built the model: false here, true in the else
		      // branch.
		      modelJSON.put("version4",false);
		      if(contextMap.containsKey("generatedJS"))
		        generatedJS = contextMap.get("generatedJS")+"";
		    }
		    else{
		      logger.log(Level.SEVERE, "Page 4.0 accessed by the user:: {0,e} :: {1,e} :: {2} :: {3} :: {4,e} :: {5,e}", new Object[]{variables.getScope().getScopeName(),AppCreatorUtil.getEmailFromZuid(variables.getScope().getScopeId()),variables.getScope().getScopeId(),variables.getLogin().getLoginZuid(), variables.getLogin().getLoginEmail(), this.pageMeta.getLinkName()});
		      modelJSON = new JSONObject();
		      modelJSON.put("version4",true);
		    }
		  }
		  catch(Exception e){
		    logger.log(Level.SEVERE,e.getMessage());
		  }
		  // Context values are stringified before Boolean.valueOf, so an absent key becomes "null"
		  // and then false.
		  modelJSON.put("isPrint",Boolean.valueOf(contextMap.get("isPrint")+""));
		  modelJSON.put("isPdf", Boolean.valueOf(contextMap.get("isPdf")+""));
		  // formElements falls back to an empty JSONObject when the context has none.
		  modelJSON.put("formElements", contextMap.containsKey("formElements")?contextMap.get("formElements"):new JSONObject());
	}

}
