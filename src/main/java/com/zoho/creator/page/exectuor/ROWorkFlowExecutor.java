/*
 * Runs a page workflow snippet for an HTML view and stores the rendered output on the executor.
 * execute reads the view's parameter list from the database, copies the matching request
 * parameters into the shared PageVariableStore in sequence order, then runs the snippet with
 * system properties built from the inherited user fields. A failed run produces an error message
 * as the view string. A successful run uses the snippet's return value and, when the response
 * holds tasks, a generated script stored as a request attribute.
 */
package com.zoho.creator.page.exectuor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.page.object.PageVariableStore;
import com.zoho.deluge.execute.Resultant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class ROWorkFlowExecutor extends HTMLPageExecutor{
	private static Logger logger = Logger.getLogger(ROWorkFlowExecutor.class.getName());
	/**
	 * Set inside execute from the per-thread Variables; it is read once before the system
	 * properties are built and again before the application lookup.
	 */
	String appLinkName;
	String viewLinkName;
	

	public ROWorkFlowExecutor() {
	}
	public ROWorkFlowExecutor(HttpServletRequest request, ZCApplication zcapp, Long htmlViewId, Long workflowID) {
		super(request, zcapp, htmlViewId, workflowID);
	}

	@Override
	public void execute() {
		try{	
			appLinkName = ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName();
			// sharedBy and loginUser are parsed with Long.valueOf, so a non-numeric value throws
			// here and the outer catch leaves htmlString unchanged.
			HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(Long.valueOf(sharedBy), Long.valueOf(loginUser), sharedByDisp, ownerEmailID, loginUserDisp, loginUserEmailID, appLinkName, ipAddress);
			
			List<Object> argVals = null;
			// The query joins Workflow_Page to ParameterListValue on PARAM_LIST_ID and then to
			// Parameter on PARAM_ID, limited to the page whose WORKFLOW_PAGE_ID equals htmlViewId.
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Workflow_Page"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			
			String[] baseTableColumns = new String[]{"PARAM_LIST_ID"};
			String[] referencedTableColumns = new String[]{"PARAM_LIST_ID"};
			Join join = new Join("Workflow_Page","ParameterListValue",baseTableColumns,referencedTableColumns,1);
			selectQuery.addJoin(join);
			
			baseTableColumns = new String[]{"PARAM_ID"};
			referencedTableColumns = new String[]{"PARAM_ID"};
			join = new Join("ParameterListValue","Parameter",baseTableColumns,referencedTableColumns,1);
			selectQuery.addJoin(join);

			Criteria cr = new Criteria(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"), this.htmlViewId, 0);
			selectQuery.setCriteria(cr);
	        DataObject paramDetails = AppCreatorUtil.getPersistence().get(selectQuery);
	       
	        PageVariableStore varStore = PageVariableStore.getInstance();
	        // With no parameter list rows, argVals stays null and no variables are added to the
	        // store.
	        if(paramDetails.getRow("ParameterListValue") != null)
	        {
	        	// Matching starts at sequence 1 and advances by one, so with sequences 1, 2 and 4
	        	// only the first two parameters are read.
	        	int argInd = 1;
	        	argVals = new ArrayList<Object>();
				Criteria c = new Criteria(new Column("ParameterListValue","SEQUENCE_NO"), argInd, 0);
				Row paramRow = paramDetails.getRow("ParameterListValue",c);
				
				// Parameters are read in sequence order until no row has the next sequence number
				while(paramRow != null)  {
					String paramName = paramDetails.getRow("Parameter",paramRow).get("PARAM_NAME").toString();
					// A parameter missing from the request gives null, which is stored both in
					// argVals and as a STRING variable.
					argVals.add(request.getParameter(paramName));
					varStore.addVariableForExecByName(paramName, "STRING", request.getParameter(paramName));
					argInd =  argInd + 1;
					c = new Criteria(new Column("ParameterListValue","SEQUENCE_NO"), argInd, 0);
					paramRow = paramDetails.getRow("ParameterListValue",c);
				}
	        }
	        
	        String htmlViewStr = "";
			Variables var = (Variables) AuthUtil.variables.get();
			appLinkName = var.getApplication().getAppLinkName();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			
			ZCApplication app = mmb.getApplication(appLinkName);
			// The page link name is used only in the error message below.
			viewLinkName = var.getApplication().getPageLinkName();
	        
			Resultant result = DelugeExecution.executePageSnippet(this.workflowID, Long.valueOf(sharedBy), app, systemProps, varStore, 0, null);
			// The response is converted before the failure check, so it runs for failed results
			// too.
			JSONArray jsonArray = ExecutionUtil.getResponse(result, null, null, null,  null, result.getSystemProps().getActionType(), false, false, true);
			if (result.isFailure()) {
				boolean isAdminUser = ExecutionUtil.isAdminUser(result.getSystemProps(), app.getApplicationId());
				// The view name is HTML-encoded before it goes into the error text, and the admin
				// flag is passed on to the error message builder.
				String errorMsg = ErrorUtil.generateErrorMessage(result.getExecException(), isAdminUser, "Error in executing "+IAMEncoder.encodeHTML(viewLinkName));
				htmlViewStr = errorMsg;
			} else {
				Object dataVal = result.getResult().getReturnValue();
				if (dataVal != null ) {
					// A null return value leaves the view string empty.
					htmlViewStr = dataVal.toString();
				}
				if (jsonArray != null && jsonArray.length() > 0) {
					String tasksJS = "";
					// Each task's script is appended into one doaction(recType) body; two tasks
					// give their two scripts back to back inside that single function.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = (JSONObject) jsonArray.get(i);
						Map<String, Object> map = DelugeCommonUtil.convertJSONAsMap(jsonObj);
						tasksJS += ExecutionUtil.generateJs(map, new HashMap<String, Object>());
					}
					String generatedJS = "function doaction(recType)\n{\n" + tasksJS + "\n}";
					request.setAttribute("generatedJS", generatedJS);
				}
			}
			// Reached on both success and failure, but skipped when an exception was thrown
			// earlier.
			this.setHtmlViewStr(htmlViewStr);
			
			this.request.setAttribute("headerOpt", new Integer("0"));
			this.request.setAttribute("pdfOpt", new Integer("0"));
		} catch (Exception e) {
			// Errors are only logged; the caller gets no signal and no view string is set.
			logger.log(Level.SEVERE, e.getMessage(), e);

		}
	}
	public void setHtmlViewStr(String viewStr){
		this.htmlString = viewStr;
	}
	@Override
	public String getDSString() {
		return null;
	}

	@Override
	public boolean getConfigObject() {
		return false;
	}
}
