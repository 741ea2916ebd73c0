/*
 * Runs a page's workflow script and packs its output into a JSON response. getValue reads the
 * workflow and HTML builder ids from config and builds system properties from the current
 * authorization Variables. It then loads the page's parameter definitions and collects argument
 * values in sequence order. It executes the script, reading and updating the statement counter
 * shared through argMap. The HTML string, error details and generated client JavaScript go into
 * the response, while client tasks and form elements are added to argMap. Any exception is logged
 * and whatever the response holds so far is returned.
 */
package com.zoho.creator.page.live.executor;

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
import com.zoho.creator.deluge.execute.BasicExecutionUtil;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.dashboard.common.params.ScriptParam;
import com.zoho.dashboard.element.util.PageElementUtil;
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

public class ZMLExecutor {
	
	private static final Logger LOGGER = Logger.getLogger(ZMLExecutor.class.getName());
	
	/**
	 * argMap must hold "request" and an Integer "noOfStmtsExecuted", and config must hold
	 * "workflowId" and "htmlbuilderId" in a form that parses as a long. If either is missing or
	 * malformed, the exception is caught below and the response may come back empty or partly
	 * filled.
	 */
	public static JSONObject getValue(Map<String,Object> argMap,JSONObject config, ScriptParam scriptPrm) throws Exception
	{
		JSONObject responseJSON =  new JSONObject();      
		try
	 	{
			
			Long workflowID = Long.parseLong(config.get("workflowId") + "");
			Long htmlViewId = Long.parseLong(config.get("htmlbuilderId") + "");
			Variables var = (Variables) AuthUtil.variables.get();
			String appLinkName = var.getApplication().getAppLinkName();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			String viewLinkName = var.getApplication().getPageLinkName();
			HttpServletRequest request = (HttpServletRequest)argMap.get("request");
			// The scope id is kept as a string, used to look up the owner's email, then parsed
			// back with Long.valueOf for the system properties.
			String sharedBy = var.getScope().getScopeId()+"";
			String sharedByDisp = var.getScope().getScopeName();
			String loginUser = var.getLogin().getLoginZuid()+"";
			String loginUserDisp = var.getLogin().getLoginName();
			String ownerEmailID = AppCreatorUtil.getEmailFromUserName(sharedBy);
			String loginUserEmailID = var.getLogin().getLoginEmail();
			// Put before any query or script work, so the flag is in the response even if a later
			// step throws.
			responseJSON.put("isAdminUser", var.isAdmin());
			String ipAddress = AppCreatorUtil.getIPAddress(request);
			HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(Long.valueOf(sharedBy),Long.valueOf(loginUser),sharedByDisp,ownerEmailID,loginUserDisp,loginUserEmailID,appLinkName,ipAddress);
			List<Object> argVals = null;

			// Joins Workflow_Page to ParameterListValue on PARAM_LIST_ID, then to Parameter on
			// PARAM_ID, for the one page whose WORKFLOW_PAGE_ID equals htmlViewId.
			SelectQueryImpl selectQuery=new SelectQueryImpl(new Table("Workflow_Page"));
			selectQuery.addSelectColumn(new Column(null,"*"));
			String[] baseTableColumns=new String[]{"PARAM_LIST_ID"};
			String[] referencedTableColumns=new String[]{"PARAM_LIST_ID"};
			Join join=new Join("Workflow_Page","ParameterListValue",baseTableColumns,referencedTableColumns,1);
			selectQuery.addJoin(join);
			baseTableColumns=new String[]{"PARAM_ID"};
			referencedTableColumns=new String[]{"PARAM_ID"};
			join=new Join("ParameterListValue","Parameter",baseTableColumns,referencedTableColumns,1);
			selectQuery.addJoin(join);
			Criteria cr=new Criteria(new Column("Workflow_Page","WORKFLOW_PAGE_ID"),htmlViewId,0);
			selectQuery.setCriteria(cr);
			DataObject paramDetails=AppCreatorUtil.getPersistence().get(selectQuery);
			// With no ParameterListValue row, argVals stays null and the script runs without
			// arguments.
			if(paramDetails.getRow("ParameterListValue") != null)
		        {
			        @SuppressWarnings("unchecked")
				Map<String, Object> reportZMLLiveParams = (Map<String,Object>)argMap.get("reportZMLLiveParams");
			        // Sequence numbers are read from 1 upward, and the loop stops at the first
			        // gap; sequences 1, 2 and 4 give two arguments.
			        int argInd=1;
			        argVals=new ArrayList<>();
			        Criteria c = new Criteria(new Column("ParameterListValue", "SEQUENCE_NO"), argInd, 0);
			        Row paramRow = paramDetails.getRow("ParameterListValue",c);
			        while(paramRow != null)
			        {
			        	String paramName = paramDetails.getRow("Parameter", paramRow).get("PARAM_NAME").toString();
					// A live parameter wins only when its key is present; otherwise the request
					// parameter is used, and a name found in neither adds null, which keeps later
					// arguments in position.
					String paramValue = reportZMLLiveParams != null && reportZMLLiveParams.containsKey(paramName) ? (String)reportZMLLiveParams.get(paramName) : request.getParameter(paramName);
					argVals.add(paramValue);
					argInd++;
					c = new Criteria(new Column("ParameterListValue", "SEQUENCE_NO"), argInd, 0);
					paramRow = paramDetails.getRow("ParameterListValue",c);
			        }
		        }
			String htmlViewStr = "";
			// Unboxing throws if the key is absent, and that exception is caught by the outer
			// handler.
			int noOfStmtsExecuted = (Integer)argMap.get("noOfStmtsExecuted");
			Resultant result = ExecutionUtil.executeWFPageScript(sharedBy,appLinkName,workflowID,systemProps,argVals,noOfStmtsExecuted);
			JSONArray jsonArray = ExecutionUtil.getResponse(result,null,null,null,null,result.getSystemProps().getActionType(),false,false,true);
			if(result.isFailure()){
				// The logged figure is the statements run by this call alone, e.g. a total of 150
				// against a starting count of 120 logs 30.
				LOGGER.log(Level.INFO, "noOfStmtsExecuted in case of failure :: {0}",new Object[]{(result.getTotalStatements() - noOfStmtsExecuted)});
				boolean isAdminUser = BasicExecutionUtil.isAdminUser(result.getSystemProps(),app.getApplicationId());
				String errorMsg = ErrorUtil.generateErrorMessage(result.getExecException(),isAdminUser, "Error in executing "+ IAMEncoder.encodeHTML(viewLinkName));
				htmlViewStr = errorMsg;
				responseJSON.put("exception", result.getExecException());
			}else{
				// The shared counter advances only on success, so the next call using this argMap
				// starts from the new total.
				argMap.put("noOfStmtsExecuted",result.getTotalStatements());
				LOGGER.log(Level.INFO, "noOfStmtsExecuted on successful execution :: {0}",new Object[]{(result.getTotalStatements() - noOfStmtsExecuted)});
				
				Object resultData = result.getResult();
				if(resultData != null){
					htmlViewStr = resultData.toString();
				}
				
				if((jsonArray != null) && (jsonArray.length() > 0))
				{
					// Each task is appended to argMap's clientTasks list, when one is present, and
					// also turned into JavaScript; all the pieces are joined into the body of one
					// doaction(recType) function.
					String tasksJS = "";
					for(int i=0;i<jsonArray.length();i++)
					{
						JSONObject jsonObj = (JSONObject)jsonArray.get(i);
						if(argMap.containsKey("clientTasks"))
						{
							JSONArray clientTasks = (JSONArray)argMap.get("clientTasks");
							clientTasks.put(jsonObj);
						}
						Map<String, Object> map = DelugeExecution.convertJSONAsMap(jsonObj);
						tasksJS += ExecutionUtil.generateJs(map, new HashMap<>());
					}
					String generatedJS = "function doaction(recType)\n{\n"+tasksJS+"\n}";
					responseJSON.put("generatedJS", generatedJS);
				}
				if(argMap.containsKey("formElements"))
				{
					// Errors are logged per form, so one failing form does not stop the others
					// from being added.
					List<String> forms = PageQueryUtil.getRelatedForms(workflowID+"");
					forms.forEach(form ->{
						try {
							PageElementUtil.addFormElements(argMap, form, scriptPrm);
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE, e.getMessage(), e);
						}
					});
				}
			}
			// Holds the error message on failure, the result's text on success, or an empty string
			// when the result is null.
			responseJSON.put("htmlViewString",htmlViewStr); 
	 	}
 		catch(Exception e)
 		{                                             
 			LOGGER.log(Level.SEVERE, e.getMessage(), e); 	
 		}
		return responseJSON;	
	}

}
