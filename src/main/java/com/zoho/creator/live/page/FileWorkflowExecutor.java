/*
 * Runs a page backed by a script and stores its HTML output and generated client script as request
 * attributes for rendering. It finds the Workflow_Page row for the page, reads its parameters in
 * sequence order and takes each parameter's value from the request by name. It then runs the
 * script through ExecutionUtil. Scopes flagged as new live users address the page by its own id
 * and link name, while others go through the page's script entity and that page's workflow id. On
 * failure the page output is an error message; on success it is the script result plus a
 * doaction(recType) function built from the returned client tasks.
 */
package com.zoho.creator.live.page;

import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.BasicExecutionUtil;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Script;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.deluge.execute.Resultant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class  FileWorkflowExecutor extends PageWorkflowExecutor 
{
	public FileWorkflowExecutor(ZCPage pageMeta,HttpServletRequest request,Boolean isPreview)
	{
		super(pageMeta,request,isPreview);
	}
	
	@Override
	public void executePageWorkflow(Boolean isPreview) throws Exception {
		Variables variables = (Variables)AuthUtil.variables.get();
		Variables.Application application = variables.getApplication();
		// Built from the thread-local Variables of the current request, including caller identity
		// and IP address, and passed to the script run.
		HashMap<String,Object> systemProps = ExecutionUtil.getSystemProps(variables.getScope().getScopeId(), variables.getLogin().getLoginZuid(), variables.getScope().getScopeName(), ZCAccountUsers.getInstance().getSuperAdminEmail(), variables.getLogin().getLoginName(),  variables.getLogin().getLoginEmail(), application.getAppLinkName(), variables.getIPAddress());
	    List<Object> argVals = null;

	    SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Workflow_Page"));
	    selectQuery.addSelectColumn(new Column(null,"*"));
	    // Joins the Workflow_Page row to its parameter list values and each of those to its
	    // parameter definition, so PARAM_NAME can be read for every value.
	    Join joins[] = {new Join("Workflow_Page", "ParameterListValue", new String[] { "PARAM_LIST_ID" }, new String[] { "PARAM_LIST_ID" }, 1), new Join("ParameterListValue", "Parameter", new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, 1)};
	    for(Join j : joins)
	    	selectQuery.addJoin(j);
	    
	    boolean isNewLiveUser = FeatureStatusUtil.isNewLiveUser(""+variables.getScope().getScopeId()); 
	    
	    Long scriptId = null;
	    Long fileId = null;
	    
	    // For other users the script id comes from the page's script entities; if there are
	    // several, the last one iterated is used, and its page's workflow id is the file id run
	    // below.
	    if(!isNewLiveUser) {
	    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	    	Iterator<Page_Script> itr = mmb.getApplication(application.getAppLinkName()).getZCPage(pageMeta.getPagesID()).getPageScriptEntity();
			while(itr.hasNext()) {
				Page_Script pageScript = itr.next();
				scriptId = pageScript.getScriptId();
			}
		    fileId = mmb.getZCPage(scriptId).getWorkFlowId();
		    selectQuery.setCriteria(new Criteria(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"), scriptId, 0));
	    } else {
	    	selectQuery.setCriteria(new Criteria(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"), pageMeta.getPagesID(), 0));
	    }
	    
	    // Ordering by SEQUENCE_NO keeps argVals in line with the declared parameter order.
	    selectQuery.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"), true));
	    DataObject paramDetails = ZohoCreatorUtil.getPersistence().get(selectQuery);
	    Iterator<Row> rowsIterator = paramDetails.getRows("ParameterListValue");
	    Row parameterRow = null;
	    Row oneIteratorRow = null;
	    argVals = new ArrayList<Object>();
		while (rowsIterator.hasNext()) 
		{
				oneIteratorRow = rowsIterator.next();
				parameterRow = paramDetails.getRow("Parameter", oneIteratorRow);
				// A parameter missing from the request adds null, keeping later arguments in their
				// places; parameters a and b with only b=2 sent give [null, "2"].
				argVals.add(request.getParameter(parameterRow.get("PARAM_NAME").toString()));                
		}
		Resultant result = null;
		// Other users run the script by file id; new live users run it by the page's link name.
		if(!isNewLiveUser) {
			result = ExecutionUtil.executeWFPageScript(variables.getScope().getScopeId().toString(), application.getAppLinkName(), fileId, systemProps, argVals,0);
		} else {
			result = ExecutionUtil.executeWFPageScript(variables.getScope().getScopeId().toString(), application.getAppLinkName(), pageMeta.getLinkName(), systemProps, argVals);
		}
                
		// Client tasks are extracted before the failure check but are used only on the success
		// path.
		JSONArray jsonArray = ExecutionUtil.getResponse(result, null, null, null, null, result.getSystemProps().getActionType(), false, false, true);
		// The error text depends on whether the caller is an admin of this app, and on this path
		// no generatedJS attribute is set.
		if(result.isFailure()) {            
			boolean isAdminUser=BasicExecutionUtil.isAdminUser(result.getSystemProps(),application.getAppId());			
			String errorMsg=ErrorUtil.generateErrorMessage(result.getExecException(),isAdminUser,"Error in executing "+pageMeta.getLinkName());
			htmlViewStr =errorMsg;
		} else {
			Object resultData = result.getResult();
			if(resultData != null) {
				try {	
					// If redirection handling fails, the error is logged and htmlViewStr keeps its
					// previous value.
					htmlViewStr = ClientTaskJSONConstructor.handleUrlRedirectionInLive(resultData.toString());
				} catch (Exception e) {
					logger.log(Level.SEVERE, e.getMessage(), e);
				}
			}
			// Each task becomes a JS snippet, and the snippets are joined into the body of
			// doaction(recType); two tasks give function doaction(recType) { js1js2 }.
			if(jsonArray != null && jsonArray.length() > 0)
	        {
				StringBuffer tasksJS = new StringBuffer();
	        	for(int i=0; i < jsonArray.length(); i++)
	        	{
	        		tasksJS.append(ExecutionUtil.generateJs(DelugeExecution.convertJSONAsMap((JSONObject)jsonArray.get(i)), new HashMap<>()));
	        	}
	            
	        	generatedJS = ("function doaction(recType)\n{\n"+tasksJS.toString()+"\n}"); 
	            request.setAttribute("generatedJS",generatedJS);
	        } else {
	        	// With no tasks, an empty doaction is still defined.
	        	generatedJS = "function doaction(recType)\n{ }";
	    		request.setAttribute("generatedJS",generatedJS);
	        }
		}                
        // The mobile view gets the raw result text, without redirection handling and even when the
        // run failed.
        Object mobileResult = result.getResult();
        request.setAttribute("htmlViewStrMobile",mobileResult != null ? mobileResult.toString() : null);
        request.setAttribute("htmlViewStr", htmlViewStr);
        request.setAttribute("headerOpt",pageMeta.getHeaderOptions());
        request.setAttribute("pdfOpt",pageMeta.getPDFOptions());
        // This executor always sets isNewPopulation to true.
        request.setAttribute("isNewPopulation", Boolean.TRUE);
	}
}
