/*
 * Serves a script editor with JSON describing applications and their parts: the request's fetch
 * parameter picks whether to list all visible applications with full detail for the current one,
 * fields of one or more forms, functions grouped by namespace, or just forms and views. The static
 * helpers each turn utility-class or persistence rows into JSON arrays and log and swallow their
 * own exceptions, so a failing part comes back empty rather than failing the whole response.
 * Function lists come from either a workflow-table query or Deluge function data, chosen by
 * BusinessUtil.isNewPopulation().
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.FormFieldJSONUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

public class GenerateScriptUINew extends DispatchAction{

	/**
	 * Logs under GenerateScriptUI's class name, so this action's errors show up under that logger
	 * rather than its own.
	 */
	private static Logger logger = Logger.getLogger(GenerateScriptUI.class.getName());
	
	/**
	 * Overrides DispatchAction.execute itself, so no dispatch to named methods happens; it writes
	 * the JSON straight to the response and returns null so Struts forwards nowhere.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		
				try {
					// formID and appID default to 0 when their parameters are absent; a formID of
					// 0 skips form-field detail in the "all" branch, while a non-numeric value
					// throws and ends in the catch below.
					long formID=0;
					boolean isSchedule = false;
					String sharedBy = (String)request.getAttribute("sharedBy");

					boolean isNewPopulation = BusinessUtil.isNewPopulation();
					
					if (request.getParameter("isSchedule")!=null) {
						isSchedule = Boolean.valueOf(request.getParameter("isSchedule"));
					}

					if (request.getParameter("formid")!=null) {
						formID = Long.parseLong(request.getParameter("formid"));
					}
					
					long appID = 0;
					if (request.getParameter("appid")!=null) {
						appID = Long.parseLong(request.getParameter("appid"));
					}
					
					String formIDs=null;
					
					if (request.getParameter("formids")!=null) {
						formIDs = request.getParameter("formids");
					}
					
					String fieldName = request.getParameter("fieldName");
					
					String nameSpace = request.getParameter("nameSpace");
					
					String functionName = request.getParameter("functionName");
					
					// A missing fetch parameter throws on the comparison below and lands in the
					// catch, which sends 500 if nothing was written yet; an unrecognised value
					// leaves appFormDetails empty and the response is "{}".
					String fetch = request.getParameter("fetch");
					
					JSONObject appFormDetails = new JSONObject();

					if (fetch.equalsIgnoreCase("all")) {
						
						Iterator<Row> itr = null;

						ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(appID));



						Table table = new Table("WebApplication");

						SelectQueryImpl selectQuery = new SelectQueryImpl(table);

						selectQuery.addSelectColumn(new Column(
								null, "*"));
						selectQuery.addSortColumn(new SortColumn("WebApplication","APPLICATION_NAME",true));

						// Starts the application filter on APP_TYPE with the values 4 and 6, then
						// chains further conditions; each and/or wraps everything built so far, so
						// later conditions group around the earlier ones in call order.
						Criteria cri = new Criteria(new Column("WebApplication", "APP_TYPE"), new Integer[] {
								Integer.valueOf(4),
								Integer.valueOf(6) }, 9);
						
						cri = cri.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());

						// ORs in the application whose link name is "myfunctions" alongside the
						// filtered list.
						cri = cri.or(new Criteria(new Column("WebApplication", "LINK_NAME"), "myfunctions", 0));
						
						// For a sandbox application an extra APPLICATION_ID condition against its
						// production app's ID is ANDed onto everything combined so far.
						if(SandboxUtil.isSandboxApp(zcapp)){
							
							cri=cri.and(new Criteria(new Column("WebApplication",
						                "APPLICATION_ID"), SandboxUtil.getProductionAppId(Long.valueOf(appID)), 1));
								
						}
						
						// Builds a separate condition from the requested app's own ID and APP_TYPE
						// 6 and ORs it on last, so it is not subject to the sandbox condition
						// above.
						Criteria cri1=new Criteria(new Column("WebApplication","APPLICATION_ID"), Long.valueOf(appID), 0);

						cri1=cri1.and(new Criteria(new Column("WebApplication", "APP_TYPE"), Integer.valueOf(6), 0));
						
						cri = cri.or(cri1);
						
						selectQuery.setCriteria(cri);
						DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
						itr = dataObject.getRows("WebApplication");
						JSONArray appsList = new JSONArray();
						while (itr.hasNext()) {

							Row webAppRow = itr.next();
							Long webAppID = (Long)webAppRow.get("APPLICATION_ID");
							JSONObject appDetail = new JSONObject();
							String appLinkName = (String)webAppRow.get("LINK_NAME");
							appDetail.put("appLinkName", appLinkName);
							appDetail.put("appId", webAppID.toString());
							appDetail.put("appName", (String)webAppRow.get("APPLICATION_NAME"));
							// The link is the link name with hyphens turned into underscores, e.g.
							// "my-app" becomes "my_app".
							appDetail.put("link",appLinkName.replaceAll("-", "_"));
							// Only the application matching appID gets forms, views, pages,
							// reports, templates and functions; every other app carries just its
							// names and ID.
							if (webAppID.longValue() == appID) {
								appDetail.put("forms", getFormDetails(Long.valueOf(appID)));
								appDetail.put("views", getViewDetails(Long.valueOf(appID)));
								appDetail.put("pages", getPageDetails(Long.valueOf(appID)));
								appDetail.put("reports", getReportDetails(Long.valueOf(appID)));
								appDetail.put("templates", AppScriptUtil.getAllRecordSummaryDetails(Long.valueOf(appID), (String)request.getAttribute("sharedBy")));
								if(isNewPopulation){
									appDetail.put("functions", getNameSpaceAndFunctionDetailsFromFile(webAppID, null));
								}
								else {
									appDetail.put("functions", getNameSpaceAndFunctionDetails(Long.valueOf(appID), null));
								}
						        // Form fields are added only when a positive formid was passed.
						        if(formID>0){
							        appDetail.put("formFields",getFormFieldDetails(Long.valueOf(appID), Long.valueOf(formID), true));
						        }
							}

							appsList.put(appDetail);
						}

						appFormDetails.put("apps", appsList);
					}else if(fetch.equalsIgnoreCase("formFields")){
						
						
						// A formids list takes precedence over a single formid; with neither,
						// formID stays 0 and that is what gets looked up.
						if(formIDs!=null){
							JSONObject formFieldsDetails = new JSONObject();
							// org.json put returns the same object, so appFormDetails becomes
							// {"formFields":[...]} with one entry per requested form.
							appFormDetails = formFieldsDetails.put("formFields",getMultipleFormFieldsArray(Long.valueOf(appID), formIDs));
						}else{
							appFormDetails=getFormFieldDetails(appID,formID,true);
						}
					}else if (fetch.equalsIgnoreCase("namespace")){
				        JSONObject functionDetails = new JSONObject();
				        if(isNewPopulation){
				        	appFormDetails=functionDetails.put("functions", getNameSpaceAndFunctionDetailsFromFile(Long.valueOf(appID), nameSpace));
				        }
				        else {
				        	appFormDetails=functionDetails.put("functions", getNameSpaceAndFunctionDetails(Long.valueOf(appID), nameSpace));
				        }
					}
					else if(fetch.equalsIgnoreCase("formView")){
						 appFormDetails.put("forms", getFormDetails(Long.valueOf(appID)));
						 appFormDetails.put("views", getViewDetails(Long.valueOf(appID)));
					}
					
					

					String output = appFormDetails.toString();

					// Encoding and content type are set before getWriter so the writer uses UTF-8.
					response.setCharacterEncoding("UTF-8");
					
					response.setContentType("application/json");

					PrintWriter out = response.getWriter();

					out.write(output);

					out.close();
				} catch (Exception ex) {

					logger.log(Level.SEVERE,"Exception",ex);
					// Once output has been written the response is committed, so only failures
					// before writing can still turn into a 500.
					if (!response.isCommitted()) {
						response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
					}
				}
			


		return null;

	}	

	/**
	 * Maps each form row from AppScriptUtil by position: index 0 is the ID (stringified), 1 the
	 * link name, 3 the type and 4 the display name.
	 */
	public static JSONArray getFormDetails(Long appID) {
		JSONArray formViewList = new JSONArray();
		try {
			List<ArrayList> formDetailsList = AppScriptUtil.getFormIdsList(appID,false);
			
			for(int i=0;i<formDetailsList.size();i++){
				JSONObject formDetail = new JSONObject();
				List formDetList = formDetailsList.get(i);
				formDetail.put("linkName",formDetList.get(1));
				formDetail.put("id",formDetList.get(0).toString());
				formDetail.put("name",formDetList.get(4));
				formDetail.put("type",formDetList.get(3));
				formViewList.put(formDetail);
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"Exception",ex);
		}
		return formViewList;
	}
	
	/**
	 * View rows use a different layout from form rows: 0 is the ID, 1 the name, 2 the link name, 4
	 * the type, and an optional sixth element gives the form name.
	 */
	public static JSONArray getViewDetails(Long appID){
		JSONArray formViewList = new JSONArray();
		try {
			List<ArrayList> formDetailsList = AppScriptUtil.getAllViewIdsListForApp(appID,false);
			
			for(int i=0;i<formDetailsList.size();i++){
				JSONObject viewDetail = new JSONObject();
				List viewDetailList = formDetailsList.get(i);
				
				viewDetail.put("linkName",viewDetailList.get(2));
				viewDetail.put("id",viewDetailList.get(0).toString());
				viewDetail.put("name",viewDetailList.get(1));
				viewDetail.put("type",viewDetailList.get(4));
				
				if(viewDetailList.size()>5){
					viewDetail.put("formName", viewDetailList.get(5));
				}
				formViewList.put(viewDetail);
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"Exception",ex);
		}
		return formViewList;
	}

	/**
	 * Reports come from the same view lookup with an extra true flag; positions 1 to 4 fill
	 * drname, crname, frname and crtype, plus formName when a sixth element exists.
	 */
	public static JSONArray getReportDetails(Long appID){
		JSONArray reportsList = new JSONArray();
		try {
			List<ArrayList> formDetailsList = AppScriptUtil.getAllViewIdsListForApp(appID,false,true);
			
			for(int i=0;i<formDetailsList.size();i++){
				JSONObject reportDetail = new JSONObject();
				List reportDetailList = formDetailsList.get(i);
				reportDetail.put("crname", reportDetailList.get(2));
				reportDetail.put("frname", reportDetailList.get(3));
				reportDetail.put("drname", reportDetailList.get(1));	
				reportDetail.put("crtype", reportDetailList.get(4));
				if(reportDetailList.size()>5){
					reportDetail.put("formName", reportDetailList.get(5));
				}
				reportsList.put(reportDetail);
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"Exception",ex);
		}
		return reportsList;
	}
	
	/**
	 * One entry per Application_Page row; the page ID is stringified like the other IDs in the
	 * response.
	 */
	public static JSONArray getPageDetails(Long appID){
		JSONArray pagesList = new JSONArray();
		try {
			DataObject pageDO = PersistenceUtil.getPageDetailsForApplication(appID);
			Iterator<Row>  pagesIter = pageDO.getRows("Application_Page");
			while(pagesIter.hasNext()){
				Row appPageRow = pagesIter.next();
				JSONObject pageDetail = new JSONObject();
				pageDetail.put("linkName", (String)appPageRow.get("PAGE_LINK_NAME"));
				pageDetail.put("id",appPageRow.get("PAGE_ID").toString());
				pageDetail.put("name",(String)appPageRow.get("PAGE_NAME"));
				pagesList.put(pageDetail);
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"Exception",ex);
		}
		return pagesList;
	}
	
	
	/**
	 * Delegates to FormFieldJSONUtil; if that throws, the empty object is returned instead of
	 * propagating.
	 */
	public static JSONObject getFormFieldDetails(Long appID,Long formID,boolean isRecursive){
		JSONObject formFields = new JSONObject();
		try {
			return FormFieldJSONUtil.getFormFieldDetails(appID, formID, isRecursive);
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"Exception",ex);
		}
		return formFields;
	}
	
	/**
	 * getFunctions and nameSpace details for the given application.
	 * @param appID
	 */
	
	public static JSONArray getNameSpaceAndFunctionDetails(Long appID, String nameSpace) {
		
		// A non-empty nameSpace short-circuits to a single-entry array holding that namespace and
		// its functions, without querying workflow paths.
		JSONArray functionsList = new JSONArray();
		try {
			JSONObject nameSpaceDetails = new JSONObject();
			if(nameSpace!=null && nameSpace.length()>0){
				nameSpaceDetails.put("nameSpace", nameSpace);
				nameSpaceDetails.put("functions", AppScriptUtil.getFunctionsInNameSpaceAsJSON(appID, nameSpace, null, null, null));
				functionsList.put(nameSpaceDetails);
				return functionsList;
			}
			List tableList = new ArrayList();
        	tableList.add("Application_Workflows");
        	tableList.add("Workflow_Templates");
        	tableList.add("Workflow_Path");
        	// Otherwise joins the three workflow tables for this application, filters on
        	// ADMIN_STATUS against 10, and sorts by PATH ascending so namespaces come out
        	// alphabetically.
        	Criteria cr = new Criteria(new Column("Application_Workflows", "APPLICATION_ID"), appID, 0);
        	cr = cr.and(new Criteria(new Column("Workflow_Templates", "ADMIN_STATUS"), 10, 1));
        	SelectQuery query = (SelectQuery)QueryConstructor.get(tableList, cr);
        	query.addSortColumn(new SortColumn("Workflow_Path", "PATH", true));
			DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
			Iterator<Row> functionIter = dataObject.getRows("Workflow_Path");
			while(functionIter.hasNext()){
				nameSpaceDetails = new JSONObject();
				Row nameSpaceRow = functionIter.next();
				String tmpNameSpace= (String)nameSpaceRow.get("PATH");
				nameSpaceDetails.put("nameSpace", tmpNameSpace);
				// Here nameSpace is null or empty, so equalsIgnoreCase rarely matches and the
				// entries normally carry only the namespace name, with functions loaded later by a
				// namespace fetch.
				if(tmpNameSpace.equalsIgnoreCase(nameSpace)){
					nameSpaceDetails.put("functions", AppScriptUtil.getFunctionsInNameSpaceAsJSON(appID,tmpNameSpace, null, null, null));
				}
				functionsList.put(nameSpaceDetails);
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"Exception",ex);
		}
		
		return functionsList;
		
	}
	
	/**
	 * getFunctions and nameSpace details for the given application,
	 * read from the Deluge function data.
	 * @param appID
	 */
	
	
	public static JSONArray getNameSpaceAndFunctionDetailsFromFile(Long appID,String nameSpace) {
		
		JSONArray functionsList = new JSONArray();
		try {
			// The Deluge data object is loaded once and reused for every namespace and function
			// lookup below, so nothing further is queried per function.
			DataObject dataObject = DelugeUtil.getFunctionsBasedOnNameSpace(appID, nameSpace);
			JSONObject nameSpaceDetails = new JSONObject();
			if(nameSpace!=null && nameSpace.length()>0){
				nameSpaceDetails.put("nameSpace", nameSpace);
				nameSpaceDetails.put("functions", getFileBasedFunctionsInNameSpaceAsJSON(dataObject,nameSpace));
				functionsList.put(nameSpaceDetails);
				return functionsList;
			}
			Iterator<Row> nameSpaceIter = dataObject.getRows("NameSpace");
			while(nameSpaceIter.hasNext()){
				nameSpaceDetails = new JSONObject();
				Row eachNameSpaceRow = nameSpaceIter.next();
				String eachNameSpace = (String)eachNameSpaceRow.get("NAMESPACE");
				nameSpaceDetails.put("nameSpace",eachNameSpace);
				// As in the query-based version, with no namespace requested entries normally hold
				// just the name.
				if(eachNameSpace.equalsIgnoreCase(nameSpace)){
					nameSpaceDetails.put("functions", getFileBasedFunctionsInNameSpaceAsJSON(dataObject,nameSpace));
				}
				functionsList.put(nameSpaceDetails);
			}
			// Appends a final entry with an empty namespace name holding the functions that have
			// no namespace, so those are always listed in the full view.
			nameSpaceDetails = new JSONObject();
			nameSpaceDetails.put("nameSpace", "");
			nameSpaceDetails.put("functions", getFileBasedFunctionsInNameSpaceAsJSON(dataObject,null));
			functionsList.put(nameSpaceDetails);
			
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"Error on retriving nameSpace details",ex);
		}
		
		return functionsList;
		
	}
	
	
    /**
     * Builds one JSON object per Custom_Workflow row from the in-memory data object: a null
     * nameSpace selects rows whose NAMESPACE_ID matches null, otherwise rows joined to the
     * NameSpace row with that name.
     */
    public static JSONArray getFileBasedFunctionsInNameSpaceAsJSON(DataObject dataObject, String nameSpace) {
		
		JSONArray functionsList = new JSONArray();
		try {
			
			Iterator<Row>	functionsIter = null;
			if(nameSpace==null){
				functionsIter = dataObject.getRows("Custom_Workflow",new Criteria(new Column("Custom_Workflow", "NAMESPACE_ID"), null, 0));
			}else{
				Criteria cr = new Criteria(new Column("NameSpace", "NAMESPACE"), nameSpace, 0);
				Join join = new Join("Custom_Workflow" , "NameSpace" ,new String[]{"NAMESPACE_ID"} , new String[]{"NAMESPACE_ID"} , 1);
				functionsIter = dataObject.getRows("Custom_Workflow",cr,join);
			}
			
			while(functionsIter.hasNext()){
				Row eachFunction = functionsIter.next();
				JSONObject functionDetails = new JSONObject();
				JSONArray argList = new JSONArray();
				functionDetails.put("id",eachFunction.get("FUNCTION_ID").toString());
				functionDetails.put("name", (String)eachFunction.get("FUNCTION_NAME"));
				Long paramListID = (Long)eachFunction.get("PARAM_LIST_ID");
				// Looks up this function's parameters through PARAM_LIST_ID, then resolves each
				// one's Parameter row for its name and type.
				Iterator<Row> paramRows = dataObject.getRows("ParameterListValue",new Criteria(new Column("ParameterListValue", "PARAM_LIST_ID"), paramListID, 0));
				// argString lists names in the order the rows come back, e.g. parameters a and b
				// give "(<a> ,<b>)" and none gives "()"; SEQUENCE_NO is reported per argument but
				// not used to reorder.
				String args = "(";
				while(paramRows.hasNext()){
					Row paramRow =  paramRows.next();
					Long eachParamID =  (Long)paramRow.get("PARAM_ID");
					Long seqID = (Long)paramRow.get("SEQUENCE_NO");
					Row eachParamRow = dataObject.getRow("Parameter",new Criteria(new Column("Parameter", "PARAM_ID"), eachParamID, 0));
					String argName = (String)eachParamRow.get("PARAM_NAME");
					
					String dataType = (String)eachParamRow.get("PARAM_TYPE");	
					// argType carries the display form of the stored type from CommonUtil, while
					// argDataType keeps the stored value unchanged.
					String visibleDtype = CommonUtil.getVariableDatatypeInReverse(false, dataType);

					args = args + "<" + argName+ ">";
					JSONObject argDetails = new JSONObject();
					argDetails.put("argName", argName);
					argDetails.put("argType",visibleDtype);
					argDetails.put("argDataType", dataType);
					argDetails.put("seqID",seqID);
					argList.put(argDetails);

					if(paramRows.hasNext()){
						args = args + " ,";
					}
				}
				args = args + ")";
				functionDetails.put("argString", args);
				functionDetails.put("args", argList);
				functionDetails.put("returnType", (String)eachFunction.get("RETURNTYPE"));
				functionsList.put(functionDetails);
				
			}
			
		}  catch (Exception ex) {
			// Any failure, such as a missing Parameter row, is logged at INFO and the functions
			// built so far are returned.
			logger.log(Level.INFO,"Error on access function details, below is the problem \n"+ex.getMessage());
		}
		
		return functionsList;
		
	}
	
	
	
	
	
	/**
	 * Accepts a comma-separated ID string such as "12, 34", which splits and trims to 12 and 34,
	 * or a single ID without commas.
	 */
	public JSONArray getMultipleFormFieldsArray(Long appID, String formIDs){
		
		JSONArray formFieldsList = new JSONArray();
		
		try{
		
			List<Long> formIDsList = new ArrayList<Long>();
			
			if(formIDs.contains(",")){
			
				String[] formIDList = formIDs.split(",");
				
				String tmpformID ;
				
				for(int i=0;i<formIDList.length;i++){
					
					tmpformID = formIDList[i];
					
					tmpformID = tmpformID.replaceAll(",", "");
					
					tmpformID = tmpformID.trim();
					
					// Every ID is parsed before any lookup, so one non-numeric entry throws here
					// and the method returns an empty array.
					formIDsList.add(Long.valueOf(tmpformID));
				}
			}else{
				
				formIDsList.add(Long.valueOf(formIDs));
				
			}
			
			for(int i=0;i<formIDsList.size();i++){
				
				// Each form's fields are fetched separately, in the order given; a failure for one
				// form yields an empty object in its slot.
				formFieldsList.put(getFormFieldDetails(appID, formIDsList.get(i), true));
			}
		
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Exception", ex);
		}

		
		return formFieldsList;
	}
	

}
