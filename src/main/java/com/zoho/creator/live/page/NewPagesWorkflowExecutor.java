/*
 * Builds a context map from the request, the page metadata and the current scope and login, then
 * renders the page from it. Content starting with "<" goes to PageContent, which returns the
 * template and model and may leave generatedJS in the shared map. Any other content yields a model
 * that only flags version4 as true. The results land in the inherited fields htmlViewStr,
 * modelJSON and generatedJS. A failure inside the try is logged and still leaves a non-null model,
 * to which the print, PDF and form-element entries are then added.
 */
package com.zoho.creator.live.page;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.live.request.PageAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.page.content.PageContent;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

class NewPagesWorkflowExecutor extends PageWorkflowExecutor {
	PageAttribute attr;
	public NewPagesWorkflowExecutor(ZCPage page,HttpServletRequest req,PageAttribute attr) {
		super(page,req,false);
	}

	@Override
	public void executePageWorkflow(Boolean isPreview) throws Exception {
		// Hashtable rejects null values, so a null from any getter put here throws
		// NullPointerException before the try block; the optional request parameters are therefore
		// only put when present.
		Map<String,Object> executionContextMap = new Hashtable<>();
		request.setAttribute("isNewPage", Boolean.TRUE);
		executionContextMap.put("isLive", Boolean.TRUE);
		executionContextMap.put("isNewLive", Boolean.TRUE);
		executionContextMap.put("request", request);
		executionContextMap.put("pageID", pageMeta.getPagesID());
		executionContextMap.put("zcpage", pageMeta);
		executionContextMap.put("pageObj", pageMeta);
		executionContextMap.put("zcapp", pageMeta.getApplication());
		PageDSBean pageBean = BeanCreationUtil.getPageDSBean(pageMeta.getApplication().getApplicationLinkName(),pageMeta.getLinkName());
		pageBean.setAppBean((SymbolTable)BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId()+"", pageMeta.getApplication()));
		executionContextMap.put("componentDraftUtilObj", ComponentDraftUtil.getInstance(pageBean));
		// Only the presence of the attribute counts: an attribute holding Boolean.FALSE still sets
		// isPrint to TRUE.
		Boolean isPrint = Boolean.FALSE;
        if(request.getAttribute("isPrint")!=null) {
        	isPrint = Boolean.TRUE;
        }
        executionContextMap.put("isprint", isPrint);
        String preview = request.getParameter("isPreview");
		String versionId = request.getParameter("versionId");
		// Boolean.valueOf is true only for "true" in any letter case, so isPreview=1 or
		// isPreview=yes stores false.
		if(preview != null) {
			executionContextMap.put("isPreview",Boolean.valueOf(preview));
			}
		if(versionId != null) {
			executionContextMap.put("versionId",versionId);
			}

        // The request gets both the scope ID and the scope display name, while the map's sharedBy
        // holds only the scope name, not the ID.
        Variables variables = (Variables)AuthUtil.variables.get();
		request.setAttribute("sharedBy",variables.getScope().getScopeId().toString());
		request.setAttribute("sharedByDisp",variables.getScope().getScopeName());
     	request.setAttribute("loginUser",variables.getLogin().getLoginZuid().toString());
     	request.setAttribute("loginUserDisp",variables.getLogin().getLoginName());
     	executionContextMap.put("sharedBy",variables.getScope().getScopeName());
     	if(request.getParameter("privatelink")!=null){
			executionContextMap.put("privatelink",request.getParameter("privatelink"));
		}
		executionContextMap.put("deviceType", LiveUtil.getDeviceType(request));
		executionContextMap.put("reqLocale", AppCreatorUtil.getLocale(request));
		StringBuffer fileContent = new StringBuffer(pageMeta.getPageContent());
		try {
			// Empty content does not start with "<", so it takes the version-4 branch.
			if(fileContent.toString().startsWith("<")){// Pages 5.0 content is markup
				logger.log(Level.SEVERE, "Page 5.0 accessed by the user");
				executionContextMap.put("appLinkName", pageMeta.getApplication().getApplicationLinkName());
				PageContent page = new PageContent(fileContent,executionContextMap,pageMeta);
				JSONObject resultObject = page.getLiveContent();
				htmlViewStr = String.valueOf(resultObject.get("template"));
				modelJSON = resultObject.getJSONObject("model");
				modelJSON.put("version4", false);
				if(executionContextMap.containsKey("generatedJS")){
					generatedJS = ""+executionContextMap.get("generatedJS");
				}
			}else{// Pages 4.0 content
				logger.log(Level.SEVERE, "Page 4.0 accessed by the user:: {0,e} :: {1,e} :: {2} :: {3} :: {4,e} :: {5,e}", new Object[] { variables.getScope().getScopeName(), AppCreatorUtil.getEmailFromZuid(variables.getScope().getScopeId()), variables.getScope().getScopeId(), variables.getLogin().getLoginZuid(), variables.getLogin().getLoginEmail(), pageMeta.getLinkName() });
				modelJSON = new JSONObject();
				modelJSON.put("version4", true);
			}
		} 
		catch(Exception e) {
			logger.log(Level.SEVERE,e.getMessage());
			// modelJSON is only replaced when it is still null, so a model assigned before the
			// failure is kept with whatever it already holds.
			if(modelJSON == null) {
				modelJSON = new JSONObject();
			}
		}
		// Concatenating with "" turns a missing key into "null", and Boolean.valueOf("null") is
		// false, so each flag is true only when the map holds a value whose text is "true".
		modelJSON.put("isPrint", Boolean.valueOf(""+executionContextMap.get("isPrint")));
		modelJSON.put("isPdf", Boolean.valueOf(""+executionContextMap.get("isPdf")));
		modelJSON.put("formElements", executionContextMap.containsKey("formElements")?executionContextMap.get("formElements"):new JSONObject());
	}	
}
