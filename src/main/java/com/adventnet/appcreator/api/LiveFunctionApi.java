/*
 * Runs a report's custom function on the selected records and replies with an XML-like text
 * document. execute loads the function's definition and its ordered argument-to-field mapping,
 * then takes one of three paths. It logs and runs nothing when the workflow is not a custom action
 * of the report. On the older runtime it runs a legacy workflow or a Deluge script through
 * executeCustomAction, either once for all records or once per record. Otherwise it runs an
 * application workflow through one WorkflowContext, record by record. executeCustomAction puts
 * per-record outcomes into shared success and failure maps and hands generated client tasks back
 * through the shared parameter map, and execute writes all of these into the response. getVars,
 * getPKList and isCriteriaSatisfied are helpers that build workflow arguments, collect primary
 * keys and test stored criteria against a map of field values.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.action.CommonAction;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.deluge.execute.BasicExecutionUtil;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.deluge.CriteriaExecutor;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.MickyImpl;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Struts action whose execute returns null at its only return, so the text written to the response
 * is the whole reply and no forward follows.
 */
public class LiveFunctionApi extends CommonAction
{
        /**
         * Class-wide logger; inside execute's try block it is hidden by the local PrintWriter also
         * named out, but the catch block still reaches this logger.
         */
        private static Logger out = Logger.getLogger(LiveFunctionApi.class.getName());

        /**
         * Reads the function id, app and view link names and the selected record link ids from the
         * request, resolves the report's base form, runs the function by one of three paths and
         * writes a single Response document; failures are only logged.
         */
        public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
                throws ServletException, IOException
        {
            try
            {
            	// The native flag only changes the per-record branch, where it switches the client
            	// to Mobile and XML responses; the single-run branch sets those unconditionally.
            	boolean nativeClient = false;
            	String nativeParam = request.getParameter("native");
            	if (nativeParam != null && nativeParam.equalsIgnoreCase("true"))
            	{
            		nativeClient = true;
            	}
            	
                // Chooses between running a generated Deluge script with a positional argument
                // list and running a legacy workflow with named template variables; both the
                // argument building and executeCustomAction branch on it.
                boolean isNewPopulation = BusinessUtil.isNewPopulation();
                
                // A missing or non-numeric functionid throws here, and the outer catch then logs
                // it and sends no body.
                Long functionid = Long.valueOf(request.getParameter("functionid"));
                
                String sharedByZuid = (String)request.getAttribute("sharedBy");
                String viewLinkName = request.getParameter("viewLinkName");

                String sharedByDisp = (String)request.getAttribute("sharedByDisp");
                // Record link ids of the selected rows as strings; each is parsed to Long before
                // use, and the Creator5 path also uses them as string keys into the record map.
                String recordid[] = request.getParameterValues("functiongroup");
                String childReportLinkName = request.getParameter("childReportLinkName");
                String appLinkName = request.getParameter("appLinkName");
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST");
                Long appId = zohoCreatorBean.getApplicationId(appLinkName);
                Page_Component page_Component = zohoCreatorBean.getPageComponentEntity(appId, viewLinkName);
            	// The base form details give the form id used to spot nview parameters and the
            	// primary-key column read for them.
            	Map<String, Object> baseFormDetails = zohoCreatorBean.getBaseFormDetails(page_Component.getPageComponentId());
                Long formid = (Long)baseFormDetails.get("FORM_ID");
                String pk_Col_Name = (String)baseFormDetails.get("PK_COL_NAME");
                String generatedJS = "";
                // Accumulators for the response: executeCustomAction fills successHash and
                // failureHash keyed by record id, while infoArray is only filled on the Creator5
                // path.
                List errorMsgList = new ArrayList();
                HashMap successHash = new HashMap();
    	    	HashMap failureHash = new HashMap();
                JSONArray infoArray  = new JSONArray();

                DataObject formComponent = PersistenceUtil.getFormDetails(formid, false);
                Map<Long, Map<String, String>> refCompInfo = CreatorQueryUtil.getRefCompsDetails(formComponent);
                String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
                String loginUserDisp = AppCreatorUtil.getLoginUserName(request);
                String adminMailID = AppCreatorUtil.getEmailFromUserName(sharedByZuid);
                // A missing isPortal attribute counts as false; portal users get their mail from
                // the login context instead of a ZUID lookup.
                Boolean isPortal = request.getAttribute("isPortal") != null ? ((Boolean) request.getAttribute("isPortal")).booleanValue() : false;
                String loginMailID = null;
                if(isPortal)
                {
                	loginMailID = AppCreatorUtil.getLoginUserEmail();
                }
                else
                {
                	loginMailID = AppCreatorUtil.getEmailFromUserName(loginUserZuid);
                }

                String ipAddress = AppCreatorUtil.getIPAddress(request);
                List tableList = new ArrayList();
                tableList.add("View_Function");
                tableList.add("View_Fn_Seq_Config");
                // The joins below extend this query so one fetch returns the function row, its
                // argument slots, the form component bound to each slot and that component's
                // details.
                SelectQuery query = QueryConstructor.get(tableList, tableList, (Criteria) null);

                String[] baseCols = new String[]{"FUNCTION_ID", "SEQUENCE_ID"};
                String[] refCols = new String[]{"FUNCTION_ID", "SEQUENCE_ID"};
                Join j = new Join("View_Fn_Seq_Config", "Fn_Seq_Component_Config", baseCols, refCols, 1);
                query.addJoin(j);

                baseCols = new String[]{"FORM_COMPONENT_ID"};
                refCols = new String[]{"FORM_COMPONENT_ID"};
                Join j1 = new Join("Fn_Seq_Component_Config", "Form_Component", baseCols, refCols, 1);
                query.addJoin(j1);

                query.addSelectColumn(new Column("View_Function", "*"));
                query.addSelectColumn(new Column("View_Fn_Seq_Config", "*"));
                query.addSelectColumn(new Column("Fn_Seq_Component_Config", "*"));
                query.addSelectColumn(new Column("Form_Component", "*"));

                
                // Restricts every joined row to the requested function id.
                Criteria cri = new Criteria(new Column("View_Function", "FUNCTION_ID"), functionid, 0);

                query.setCriteria(cri);
                // Ascending sequence ids are needed because the argument loops insert values into
                // argVals at the position given by each sequence id.
                query.addSortColumn(new SortColumn("View_Fn_Seq_Config", "SEQUENCE_ID", true));

                DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
                Row fnRow = dataObject.getRow("View_Function");
                Long workflowid=null;
                Long appWorkflowId= (Long)fnRow.get("APP_WORKFLOW_ID");
                String successmsg = "";          
                String infoMsg = "";           
                String errorMsg = "";
                int Exec_Type=0;
                boolean isC5EvalMode = ZohoCreatorUtil.isC5EvalMode();
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCApplication zcApp = mmb.getApplication(appLinkName);
                ZCView view = zcApp.getView(viewLinkName);
                // First path: a workflow id that the report does not list as a custom action runs
                // nothing, so the reply only carries ExecutionType 0.
                if(appWorkflowId !=null && !ViewUtil.isReportCustomAction(appWorkflowId, view))
                {
                	out.log(Level.SEVERE,":::CUSTOM ACTION WORKFLOW ::{0}:: IS NOT IN THE VIEW:::{1}",new Object[]{view.getViewId(),workflowid});
                }
                else if(!isC5EvalMode && !ZohoCreatorUtil.isCreator5App(appId))
                {
                // EXECUTION_TYPE 1 runs the function once for all records; any other value runs it
                // once per record; the value is echoed in the reply.
                Exec_Type = (Integer)fnRow.get("EXECUTION_TYPE");
                successmsg = (String)fnRow.get("SUCCESS_MSG");
                DataObject varDO=null;
                HashMap paramsMap = new HashMap();
                if(isNewPopulation)
                {
                	// The new runtime keys the function by CUSTOM_WF_ID and reads its parameter
                	// definitions; the legacy runtime keys by WORKFLOW_ID and reads template
                	// variables ordered by sequence.
                	workflowid = (Long)fnRow.get("CUSTOM_WF_ID");
                	varDO = DelugeUtil.getUserDefinedFunctionDetails(workflowid);
                	paramsMap.put("appLinkName", request.getParameter("appLinkName"));
                	paramsMap.put("headerMsg", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewlive.infomsg"));
                }
                else
                {
                	workflowid = (Long)fnRow.get("WORKFLOW_ID");
	                tableList  = new ArrayList();
	                tableList.add("Template_Variables");
	                tableList.add("Template_Data");
	
	                query = QueryConstructor.get(tableList, new Criteria(new Column("Template_Variables", "TEMPLATE_ID"),workflowid,0));
	                query.addSortColumn(new SortColumn("Template_Variables", "SEQUENCE_ID",true));
	                varDO = AppCreatorUtil.getCachedPer().get(query);
                }
    	    	// paramsMap carries the caller context into executeCustomAction and brings
    	    	// generatedJS back; it is reused across records, so each run's recordid is set
    	    	// just before the call.
    	    	paramsMap.put("appid", appId);
    	    	paramsMap.put("workflowid", workflowid);
    	    	paramsMap.put("sharedByZuid", sharedByZuid);
    	    	paramsMap.put("sharedByDisp", sharedByDisp);
    	    	paramsMap.put("adminMailID", adminMailID);
    			paramsMap.put("loginUserZuid", loginUserZuid);
    			paramsMap.put("loginUserDisp", loginUserDisp);
    			paramsMap.put("loginMailID", loginMailID);
    			paramsMap.put("ipAddress", ipAddress);
    			if(viewLinkName != null) {
    				paramsMap.put("viewLinkName", viewLinkName);
    			}
                Row formRow = formComponent.getRow("Form");

                String domTableName = (String)formRow.get("TABLE_NAME");
                // The domain table's key column is its table name plus "_PK"; for a table named T1
                // it would be T1_PK.
                String domTablePkColumn = domTableName+"_PK";
                List<Long> recordIDList = new ArrayList<>();
                // Each id is parsed to Long, so a non-numeric id aborts the whole request through
                // the outer catch.
                for(int i = 0; i < recordid.length; i++) {
					recordIDList.add(new Long(recordid[i]));
				}
				if(appWorkflowId !=null)
				{
					// Narrows the list to records the custom action accepts; the last argument is
					// true when the request's view is the child report itself.
					recordIDList = WorkflowUtil.validCustomActionRecordList(appWorkflowId, view, recordIDList,viewLinkName.equals(childReportLinkName));
				}
                //Storing the association between Deluge Argument and form component Name
                //Sequence ID offsets by 1
                Map<Integer, String> parmSeqIDVsFrmCmpName = new HashMap<Integer, String>();
                Set<Long> usedFormCompIDs = new HashSet<Long>();
                // Builds the slot-to-label map used to pull each argument's value from a record,
                // and collects the component ids whose lookup data must be loaded later.
                Iterator<Row> iter = dataObject.getRows("Fn_Seq_Component_Config");
                while(iter.hasNext()) {
                		Row fnSeqComponentConfigRow = iter.next();
                		Integer seqID = (Integer)fnSeqComponentConfigRow.get("SEQUENCE_ID");
                		Long formCompID = (Long)fnSeqComponentConfigRow.get("FORM_COMPONENT_ID");
                        Row formCompRow = CreatorQueryUtil.getRowBasedOnPk(dataObject, "Form_Component", "FORM_COMPONENT_ID", formCompID);
                        usedFormCompIDs.add(formCompID);
                        parmSeqIDVsFrmCmpName.put(seqID, (String)formCompRow.get("LABEL_NAME"));
                }
                //A way to get userdata
                SelectQuery selQuery = new SelectQueryImpl(new Table(domTableName));
                selQuery.addSelectColumn(new Column(domTableName, "*"));
                // Reads the current rows of the selected records through the non-cached
                // persistence, matching RECORD_LINK_ID against the filtered id array.
                selQuery.setCriteria(new Criteria(new Column(domTableName, "RECORD_LINK_ID"),recordIDList.toArray(),8));
                DataObject userDataDO = AppCreatorUtil.getPersistence().get(selQuery);
                
                // recPKList holds the primary keys of the fetched rows in row order; the legacy
                // single run and the lookup queries use it.
                List<Long> recPKList = new ArrayList<Long>();
                Iterator<Row> iter1 = userDataDO.getRows(domTableName);
                while(iter1.hasNext()) {
                	recPKList.add((Long)iter1.next().get(domTablePkColumn));
                }

                DelugeImpl external = null;
                String script = null;
                SystemProperties sysProp = null;
                // For the new runtime, the script text, system properties and Deluge
                // implementation are built once here and shared by every execution below.
                if(isNewPopulation)
                {
                	//Querying custom workflow for getting the file ID
                	 query = new SelectQueryImpl(new Table("Custom_Workflow"));
                	 query.addSelectColumn(new Column("Custom_Workflow","*"));
                     cri = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), workflowid, 0);
                     query.setCriteria(cri);

                     // Joins Custom_Workflow.FILE_ID to Workflow_Files.WORKFLOW_ID, so the file id
                     // is read from the joined row's WORKFLOW_ID column.
                     j = new Join("Custom_Workflow", "Workflow_Files", new String[]{"FILE_ID"} , new String[]{"WORKFLOW_ID"}, 2);
                     query.addJoin(j);
                     query.addSelectColumn(new Column("Workflow_Files", "*"));
                     DataObject fileDobj = AppCreatorUtil.getCachedPer().get(query);

                     String fileId = fileDobj.getFirstRow("Workflow_Files").get("WORKFLOW_ID").toString();
                	// Generates the script from the file id, acting as the sharing user's ZUID,
                	// which must be numeric.
                	script = FilePopulationUtil.generateFileContent(Long.parseLong(fileId), Long.parseLong(sharedByZuid), true, true);
                	
                 	BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
                 	HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(baseContext, appLinkName);
                 	sysProp = DelugeSystemProps.getInstance(systemProps);
                    external = DelugeImpl.getInstance(sysProp);
                }
                
                //If execution through single input to nview.
                if(1 == Exec_Type)
                { 
                    Hashtable workflowVarsHash = new Hashtable();
                    List<Object> argVals = new ArrayList<Object>();
                    
        			// One client object serves the single run; it is always set to Mobile and XML
        			// responses, whatever the native flag says.
        			ClientInterfaceImpl clientObject = new ClientInterfaceImpl(AppCreatorUtil.getAppIdForPageCompId(new Long(formid.longValue())), new Long(formid.longValue()), new Long(sharedByZuid));   
                    clientObject.setInvokedBy("Mobile");
                    clientObject.setClientResponseType(WorkEngineUtil.XML_RESPONSE);
                    if(isNewPopulation)
                    {
	                    Iterator<Row> itr = dataObject.getRows("View_Fn_Seq_Config");
	                    while(itr.hasNext()) {
	                    	Row functionRow = itr.next();
	                    	int sequenceID = (Integer)functionRow.get("SEQUENCE_ID");
	                    	 // Parameter positions start at one while slot sequence ids start at
	                    	 // zero, so slot 0 matches SEQUENCE_NO 1.
	                    	 Criteria cr = new Criteria(new Column("ParameterListValue", "SEQUENCE_NO"), sequenceID+1, 0);
	                    	 Row paramListRow = varDO.getRow("ParameterListValue", cr);
	                         if(paramListRow != null) {
	                        	 Row paramRow = varDO.getRow("Parameter", new Criteria(new Column("Parameter", "PARAM_ID"), paramListRow.get("PARAM_ID"), 0));
	                         // Only a parameter bound to this very form gets the records; it
	                         // receives an array of every fetched row's key, read from the base
	                         // form's PK column.
	                         if(paramRow.get("NVIEW_ID")!=null && paramRow.get("NVIEW_ID").toString().equals(formid.toString())) {
	                        	 List<Long> pkList = new ArrayList();
	                        	 Iterator<Row> domTableIter = userDataDO.getRows(domTableName);
		                         while(domTableIter.hasNext()) {
		                               Row tableRow = domTableIter.next();
		                               pkList.add((Long)tableRow.get(pk_Col_Name));
		                         }
	                    		// List.add at an index needs that index to be at most the current
	                    		// size, so sequence ids must run 0, 1, 2 in order for these
	                    		// inserts to land in place.
	                    		argVals.add(sequenceID, (Long [])pkList.toArray(new Long[0]));
	                    		continue;
	                    	 }
	                    	// Any other parameter gets null in a single run, because no one record
	                    	// supplies its field value.
	                    	argVals.add(sequenceID, null);
	                         }
	                    }
                    }
                    else
                    {
	                    // The legacy single run binds only the template variable with sequence 0,
	                    // giving it the full list of selected primary keys.
	                    Criteria seqCR = new Criteria(new Column("Template_Variables", "SEQUENCE_ID"),0,0);
	                    Row tempVar = varDO.getRow("Template_Variables", seqCR);
	                    
	                    out.log(Level.FINE, "TemplateVariableRow : {0}, PkList : {1}", new Object[] {tempVar, recPKList});
	                    workflowVarsHash.put(tempVar.get("VARIABLE_NAME"), recPKList);
                    }
                    
                    // The single run is reported under the first remaining record id, or under an
                    // empty id when filtering left none.
                    paramsMap.put("recordid", recordIDList.isEmpty() ? "" : recordIDList.get(0).toString());
		    		executeCustomAction(paramsMap, clientObject, workflowVarsHash, successHash, failureHash, script, argVals, external, sysProp, isNewPopulation);	
		    		if (paramsMap.get("generatedJS") != null) {
		    			generatedJS = (String)paramsMap.get("generatedJS");
		    		}
                }
                else
                {
                    // Legacy mode resolves each slot to a variable name and each name to its
                    // declared type, so nview-typed variables can be told apart from field values.
                    Map<Integer, String> seqIDVsVarName = new HashMap<Integer, String>();
                    Map<String, String> varNameVsType = new HashMap<String, String>();
                    if(!isNewPopulation)
                    {
		                Iterator<Row> varRowsIter = varDO.getRows("Template_Variables");
		                while(varRowsIter.hasNext()) {
		                	Row varRow = varRowsIter.next();
		                	seqIDVsVarName.put((Integer)varRow.get("SEQUENCE_ID"), (String)varRow.get("VARIABLE_NAME"));
		                }
		                Iterator<Row> varRowsIter1 = varDO.getRows("Template_Data");
		                while(varRowsIter1.hasNext()) {
		                	Row tempDataRow = varRowsIter1.next();
		                	varNameVsType.put((String)tempDataRow.get("VARIABLE_NAME"), (String)tempDataRow.get("VARIABLE_TYPE"));
		                }
                	}
					    	//Query to get the control values
					    	//For selected records get the ref component rel rows and prepare data obj
					    	
	                out.log(Level.FINE, "UsedFormCompIDs : {0}, RefCompInfo : {1}", new Object[] {usedFormCompIDs, refCompInfo});
					  	    // For each used field that refers to another form, loads the
					  	    // link-table rows of the selected records joined with the referred
					  	    // rows and merges them in, so recordDetail can resolve lookup values.
					  	    Iterator<Long> iter2 = usedFormCompIDs.iterator();
					    	while(iter2.hasNext()) {
								Map<String, String> refCompInfoForField = refCompInfo.get(iter2.next());
								if(refCompInfoForField != null)
								{
									String relTableName = refCompInfoForField.get("rel_table_name");
									String refTableName = refCompInfoForField.get("ref_table_name");
									String refTablePkColumn = refTableName+"_PK";
									SelectQuery qu = new SelectQueryImpl(new Table(relTableName));
									qu.addSelectColumn(new Column(null, "*"));
									Join join = new Join(relTableName, refTableName, new String[] {refTablePkColumn}, new String[] {refTablePkColumn}, 2);
									qu.addJoin(join);
									// Link rows are matched on their column named after the domain
									// table's key, against the selected records' keys.
									Criteria criteria = new Criteria(new Column(relTableName, domTablePkColumn), recPKList.toArray(), 8);
									qu.setCriteria(criteria);
									userDataDO.merge(AppCreatorUtil.getPersistence().get(qu));
								}
							}
                    out.log(Level.FINE, "UserDataDO : {0}", new Object[] {userDataDO});
		              	// Second execution mode: one run per fetched record, each with its own
		              	// variables, arguments and client object.
		              	Iterator<Row> domTableIter = userDataDO.getRows(domTableName);
		                while(domTableIter.hasNext())
		                {
		                  //Prepare Workflow vars for the record and execute Workflow
		                	Hashtable<String, Object> workflowTemplateVars = new Hashtable<String, Object>();
		                  	Hashtable<String, Object> workflowVarsHash = new Hashtable<>();
		                  	List<Object> argVals = new ArrayList<>();
		                  	Row tableRow = domTableIter.next();

		        			ClientInterfaceImpl clientObject = new ClientInterfaceImpl(AppCreatorUtil.getAppIdForPageCompId(new Long(formid.longValue())), new Long(formid.longValue()), new Long(sharedByZuid));   		
		        			if(nativeClient) {
		        				clientObject.setInvokedBy("Mobile");
		        				clientObject.setClientResponseType(WorkEngineUtil.XML_RESPONSE);
		        			}
		        			
		                  //gets record details and puts them inside the template vars hash
		                  //keyed by form component label name
							AppScriptUtil.recordDetail(tableRow, refCompInfo, formComponent, userDataDO, workflowTemplateVars, clientObject);
							Iterator<Row> itr = dataObject.getRows("View_Fn_Seq_Config");
							while(itr.hasNext())
							{
								Row functionRow = itr.next();
								int sequenceID  = (Integer)functionRow.get("SEQUENCE_ID");
								if(isNewPopulation)
								{
									// Same one-based offset as in the single run: slot sequence n
									// matches parameter SEQUENCE_NO n+1.
									Criteria cr = new Criteria(new Column("ParameterListValue", "SEQUENCE_NO"), sequenceID+1, 0);
	                                Row paramListRow = varDO.getRow("ParameterListValue", cr);
	                                boolean isNviewParam = false;
	                                if(paramListRow != null) {
	                               	 	Row paramRow = varDO.getRow("Parameter", new Criteria(new Column("Parameter", "PARAM_ID"), paramListRow.get("PARAM_ID"), 0));
	                               	 	// Unlike the single run, any parameter with an NVIEW_ID
	                               	 	// counts here, whichever form it names.
	                               	 	if(paramRow.get("NVIEW_ID")!=null) {
	                               	 		isNviewParam = true;
	                               	 	}
	                                }
	                                if(isNviewParam) {
	                               	 	// In per-record mode an nview parameter gets only this
	                               	 	// row's key, not an array of all keys.
	                               	 	argVals.add(sequenceID, tableRow.get(pk_Col_Name));
	                               	 	continue;
	                                }
	                                String frmCompName = parmSeqIDVsFrmCmpName.get(sequenceID);
	                                // A slot whose label has no value in this record passes null
	                                // at its position.
	                                argVals.add(sequenceID, workflowTemplateVars.get(frmCompName));
								}
								else
								{
	                                String frmCompName = parmSeqIDVsFrmCmpName.get(sequenceID);
	    	    	             	String variablename = seqIDVsVarName.get(sequenceID);
	    	    	             	String type = varNameVsType.get(variablename);                      		
		    		            	// Legacy nview-typed variables receive a one-element list
		    		            	// holding this record's key.
		    		            	if(type.equals(OperatorConstants.nviewVarDatatype))
		    		            	{
		            					List<Long> recPKLongList = new ArrayList();
		            					recPKLongList.add((Long)tableRow.get(domTablePkColumn));
		            					workflowVarsHash.put(variablename, recPKLongList);  
		            					continue;
		            				}
				        			// Hashtable rejects null values, so only labels with a value
				        			// are copied; absent ones leave the variable unset.
				        			if(workflowTemplateVars.get(frmCompName)!=null)
				        			{
				        				workflowVarsHash.put(variablename, workflowTemplateVars.get(frmCompName));
				        			}
								}
							}

	           			// Results of this run are reported under the row's RECORD_LINK_ID.
	           			paramsMap.put("recordid", tableRow.get("RECORD_LINK_ID").toString());
					    executeCustomAction(paramsMap, clientObject, workflowVarsHash, successHash, failureHash, script, argVals, external, sysProp, isNewPopulation);
					    // executeCustomAction stores generatedJS only when it is non-blank and
					    // paramsMap is shared, so after the loop this holds the last non-blank
					    // output of any record.
					    if (paramsMap.get("generatedJS") != null) {
	    			    	generatedJS = (String)paramsMap.get("generatedJS");
	    			    }
			    	}			    		
                }
               }
                else 
                {
                	// Third path, for Creator5 apps or C5 eval mode: runs the app workflow through
                	// a WorkflowContext and builds the task markup here instead of in
                	// executeCustomAction.
                	JSONArray responseArray = new JSONArray();
                	BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
                	Boolean isAppOwner = BusinessUtil.isAppOwner(appId, loginUserZuid, sharedByZuid);
                	
                	ZCWorkflows workflow = zcApp.getWorkflow(appWorkflowId);
                	// Field values come from the unfiltered selection, keyed by record id string;
                	// the loop below reads them only for the ids that survive filtering.
                	FormBaseRecords formBaseRecords = new FormBaseRecords(view.getBaseForm(),Arrays.asList(recordid));
                	Map<String,Map<String,Object>> recordsMap = formBaseRecords.getAllRecordsMap();
                	Map<String,Object> valuesMap = new HashMap<>();
                	WorkflowContext context = new WorkflowContext(workflow);
					List<Long> recordIDList = new ArrayList();
					for(int i = 0; i < recordid.length; i++) {
						recordIDList.add(new Long(recordid[i]));
					}
					if(appWorkflowId !=null)
					{
						recordIDList = WorkflowUtil.validCustomActionRecordList(appWorkflowId, view, recordIDList,viewLinkName.equals(childReportLinkName));
					}
					String header = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewlive.infomsg");
					context.setRecordLinkIds(recordIDList);
					context.setView(view);
					context.setApi(true);
					context.setBaseContext(baseContext);
					if(baseContext.getLoginUserZuid() != null)
					{
						context.setLoginUserZuid(Long.parseLong(baseContext.getLoginUserZuid()));
					}
					// One context serves every record, so its response array gathers the output of
					// all runs; the first-run flag is cleared after the first execution.
					for(int i=0; i< recordIDList.size() ; i++)
					{
						context.setExecCustomProcess(true);
						context.setCurrentRecordId(recordIDList.get(i));
						context.setValueMap(recordsMap.get(recordIDList.get(i).toString()));	
						workflow.execute(context);
						context.setFirstRun(false);
					}
					if(context.getResponseArray() != null)
					{
						JSONArray tempArray = context.getResponseArray();
						for(int it=0;it<tempArray.length();it++)
						{
							responseArray.put(tempArray.get(it));
						}
						
					}
					// Each response entry becomes a task or a message; the checks run in order, so
					// an entry named openUrl is handled as a URL task even if it also carries a
					// successMsg key.
					String tasksJs = "<tasks>";
					if(responseArray != null)
					{
						for(int i=0;i<responseArray.length();i++)
						{
							JSONObject jsonObj = (JSONObject) responseArray.get(i);
	                    	Map<String,Object> map = DelugeExecution.convertJSONAsMap(jsonObj);
	                    	String functionName = (String)map.get("FUNCTION_NAME");
	                    	// URL tasks are written as XML elements, with their URL, window type
	                    	// and parameters each wrapped in CDATA.
	                    	if (functionName != null && functionName.equals("openUrl"))
	                        {
	                            String urlString = (String)map.get("urlString");
	                            String windowType = (String)map.get("windowType");
	                            String param    = (String)map.get("windowSpecificArgument");  
	    						StringBuffer returnString = new StringBuffer("<task type=\"openurl\">");
	    						returnString.append("<url><![CDATA[");
	    						returnString.append(urlString);
	    						returnString.append("]]></url>");
	    						returnString.append("<windowtype><![CDATA[");
	    						returnString.append(windowType);
	    						returnString.append("]]></windowtype>");
	    						returnString.append("<parameters><![CDATA[");
	    						returnString.append(param);
	    						returnString.append("]]></parameters>");
	    						returnString.append("</task>");
	    						tasksJs= tasksJs+returnString.toString();
	                        }
	                    	else if(map.containsKey("successMsg"))
	                    	{
	                    		// A successMsg entry appends to the message built so far.
	                    		successmsg = successmsg+map.get("successMsg");
	                    	}
	                    	else if (functionName != null && functionName.equals("SUCCESSMESSAGE"))
                    		{
	                    			Object val = map.get("fieldValue") != null ? map.get("fieldValue") : "";
	                  			if(val instanceof JSONObject)
	                  			{
	                  				JSONObject successJSON = (JSONObject)val;
	                  				successmsg = successmsg + successJSON.get("MESSAGE");
	                  			}
	                  			else
	                  			{
	                  				successmsg = val.toString();
	                  			}
                    		}
	                    	else if (map.containsKey("infoValue"))
		                 	{
		                 		String infoMessage = "";
		                 		JSONArray infoArrayList = new JSONArray(map.get("infoValue").toString());
		                 		String infoString = "";
		                 		for(int k=0; k < infoArrayList.length(); k++)
		                 		{
		                 			infoString = infoString+"<tr><td valign=\"middle\" class=\"zoho-black-small-text\">"+infoArrayList.get(k).toString()+"</td></tr>";
		                 		}
		                         infoMessage = "<table style='width:100%;' elname='errortable' border ='0' cellpadding='0' cellspacing='0'><tbody><tr><td valign=\"middle\" class = \"zoho-black-small-text\"><strong>"+header+":</strong></td></tr>"+infoString+"</tbody></table>";
		                         
		                         infoArray.put(infoMessage);
		                 	}
	                    	else
	                    	{
								tasksJs=tasksJs+ExecutionUtil.generateJs(map, null);
	                    	}
	                    }
						
					}
					tasksJs = tasksJs + "</tasks>";
					// This path always leaves generatedJS non-empty, at least the empty tasks
					// wrapper.
					generatedJS = tasksJs;
                }

                // Builds the reply: execution type, optional generated tasks, per-record successes
                // and failures, the info tables, then the success message.
                StringBuffer buffer = new StringBuffer("");
                buffer.append("<Response>");
                buffer.append("<ExecutionType>"+Exec_Type+"</ExecutionType>");
                if(!generatedJS.equals(""))
                {
                	buffer.append("<GenerateJS>"+generatedJS+"</GenerateJS>");	
                }
                if(!successHash.isEmpty()) 
                {
                	// Each success entry writes its info text, so entries carrying only a msg
                	// print the text of a null value.
                	Iterator itr = successHash.keySet().iterator();
                	buffer.append("<SuccessRecords>");
                	while(itr.hasNext())
                	{
                		String recId = (String)itr.next();
                		buffer.append("<Success recordid=\""+recId+"\">");
                	    HashMap infoHash = (HashMap)successHash.get(recId);
                		infoMsg= (String)infoHash.get("info");
                		buffer.append("<Info><![CDATA["+infoMsg+"]]></Info>");
                		buffer.append("</Success>");
                	}
                	buffer.append("</SuccessRecords>");
                }
                
                if(!failureHash.isEmpty()) 
                {
                	buffer.append("<FailureRecords>");	                	
                	Iterator itr = failureHash.keySet().iterator();
                	while(itr.hasNext())
                	{
                		String recId = (String)itr.next();
                		buffer.append("<Failure recordid=\""+recId+"\">");
                	    HashMap infoHash = (HashMap)failureHash.get(recId);
                		infoMsg = (String)infoHash.get("msg");
                		buffer.append("<Msg><![CDATA["+infoMsg+"]]></Msg>");
                		buffer.append("</Failure>");
                	}            	
                	buffer.append("</FailureRecords>");
                }

                // Info tables from the Creator5 path form a second SuccessRecords block whose
                // entries carry no recordid attribute.
                if(infoArray.length() > 0) 
                {
                	buffer.append("<SuccessRecords>");
                	for(int i=0;i<infoArray.length();i++)
                	{
                		buffer.append("<Success>");
                		buffer.append("<Info><![CDATA["+infoArray.get(i).toString()+"]]></Info>");
                		buffer.append("</Success>");
                	}
                	buffer.append("</SuccessRecords>");
                }
                
                // A null message, which only comes from a null SUCCESS_MSG on the second path,
                // falls back to the localized default; a blank message adds no element.
                if(successmsg == null)
                {
                	String successMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewlive.funcsuccmsg");
                	 buffer.append("<SuccessMessage>"+successMsg+"</SuccessMessage>");	
                }
                else if(successmsg != null && !successmsg.trim().equals(""))
                {	
	                buffer.append("<SuccessMessage>"+successmsg+"</SuccessMessage>");	
	            }
               
                  
                buffer.append("</Response>");

                // This local writer hides the logger field for the rest of the try block.
                PrintWriter out = response.getWriter();
                response.setCharacterEncoding("UTF-8");
                response.setContentType("text/plain");
                out.print(buffer.toString());
            }
            catch(Exception e)
            {
                // If anything above throws before the print, nothing is written and the client
                // receives an empty body.
                out.log(Level.SEVERE, "Exception", e);
            }
            return null;
    }
	
	/**
	 * Builds the variables for one record's run of a custom function: looks up the function behind
	 * the file id, then fills one argument per entry of actionConfig's arguments array, either a
	 * key list for a parameter bound to this form or the record's value for the named field.
	 */
	private WorkflowVars getVars(ZCApplication zcApp , String eachRecordId , String formLinkName, Long fileID, JSONObject actionConfig, WorkflowContext workflowContext)
	{
		WorkflowVars vars = new WorkflowVars();
		
		try
		{
			ZCForm form = zcApp.getForm(formLinkName);
			Map valueMap  = workflowContext.getValueMap();
			vars.setActiontype("17");
			vars.setAppLinkName(zcApp.getApplicationLinkName());
			vars.setRecordId(Long.parseLong(eachRecordId));
			// The file id fills both the custom process id and the function id.
			vars.setCustomProcessId(fileID);
			vars.setFunctionId(fileID);
			Long funcId =null;
			SelectQuery funcQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
			funcQuery.addSelectColumn(new Column(null, "*"));
			// Maps the file id to its FUNCTION_ID; with no match funcId stays null before the
			// parameter lookup.
			funcQuery.setCriteria( new Criteria(new Column("Custom_Workflow", "FILE_ID"), fileID, 0));
			DataObject funcDob = ZohoCreatorUtil.getCachedPer().get(funcQuery);
			Row funcRow = funcDob.getRow("Custom_Workflow");
			if(funcRow != null)
			{
				funcId =(Long) funcRow.get("FUNCTION_ID");
			}
			DataObject functionDet = DelugeUtil.getUserDefinedFunctionDetails(funcId);
			List<Object> argVals =  new ArrayList<>();
			JSONArray argumentsArray = actionConfig.optJSONArray("arguments");
			if(argumentsArray !=  null)
			{
				// Arguments are appended in array order, so the list position equals the array
				// index.
				for(int sequenceID=0 ; sequenceID< argumentsArray.length() ; sequenceID++ )
				{
					boolean isForm = false;
					// Array index n matches parameter SEQUENCE_NO n+1.
					Criteria cr = new Criteria(new Column("ParameterListValue", "SEQUENCE_NO"), sequenceID+1, 0);
					Row paramListRow = functionDet.getRow("ParameterListValue", cr);
					if (paramListRow != null) {
						Row paramRow = functionDet.getRow("Parameter", new Criteria(new Column("Parameter", "PARAM_ID"), paramListRow.get("PARAM_ID"), 0));
	                               	 	if(paramRow.get("NVIEW_ID")!=null && paramRow.get("NVIEW_ID").toString().equals(form.getFormId().toString())) {
	                               	 		isForm = true;
	                               	 	}
	                      }

					if(isForm)
					{
						// executiontype defaults to 0 when absent, which limits the key list to
						// the current record.
						List pkList = getPKList(form,actionConfig.optInt("executiontype"),workflowContext);
						argVals.add(pkList);
					}
					else
					{
						// Other array entries are form component ids; the component's label names
						// the value taken from the context's value map.
						Long formComponentId = Long.parseLong(argumentsArray.get(sequenceID).toString());
						String formComponentLabelName = form.getFormComponentLabelName(formComponentId);
						argVals.add(valueMap.get(formComponentLabelName));
					}
				}
			}

			vars.setArgVals(argVals);
		}
		catch(Exception e)
		{
			// On any failure the partly filled vars are still returned; argVals is attached only
			// when the loop finishes.
			out.log(Level.SEVERE, "Exception", e);
		}
		return vars;
	}

	/**
	 * Returns the primary keys of the form's rows for either the current record or every record in
	 * the context, read from the form table's "_PK" column through the cached persistence.
	 */
	private List getPKList(ZCForm form, int executionType, WorkflowContext workflowContext) throws DataAccessException {

		List pkList = new ArrayList();
		String tableName = form.getTableName();
        String columnName = form.getTableName() + "_PK";
        SelectQuery pkQuery = new SelectQueryImpl(new Table(tableName));
        pkQuery.addSelectColumn(new Column(tableName, columnName));
		// Execution type 0 selects only the current record; any other value uses all record link
		// ids held in the context.
		if (executionType == 0) {
			pkQuery.setCriteria(new Criteria(new Column(tableName, DataModelConstants.COLUMN_RECORDLINKID),
					new Long[]{workflowContext.getCurrentRecordId()},
					8));
		} else {
			pkQuery.setCriteria(new Criteria(new Column(tableName, DataModelConstants.COLUMN_RECORDLINKID),
					workflowContext.getRecordLinkIds().toArray(),
					8));
		}
		DataObject dob = ZohoCreatorUtil.getCachedPer().get(pkQuery);
		Iterator<Row> pkRows = dob.getRows(tableName);
		while (pkRows.hasNext()) {
			Row pkRow = pkRows.next();
			Long pkValue = (Long) pkRow.get(columnName);
			pkList.add(pkValue);

		}
		return pkList;
	}

	/**
	 * Tests stored criteria against a map of field values: string values of date and date-time
	 * fields are turned into Timestamps using the app's date format before evaluation.
	 */
	private boolean isCriteriaSatisfied(Long criteriaId, ZCApplication zcApp, HashMap<String,Object> valueMap , ZCForm zcForm,String sharedByZuid) {

		try {
			CriteriaExecutor critExec = new CriteriaExecutor(zcApp.getDateFormat(), valueMap);
			// The criteria script is generated from its id, acting as the sharing user's ZUID,
			// which must be numeric.
			String criteriaStr = FilePopulationUtil.generateScript(criteriaId, Long.parseLong(sharedByZuid), zcApp.getApplicationId());
			SimpleDateFormat dateFormatter = new SimpleDateFormat(zcApp.getDateFormat());
			// Date-time values use the app's date pattern followed by " HH:mm:ss".
			SimpleDateFormat dateTimeFormatter = new SimpleDateFormat(zcApp.getDateFormat()+" HH:mm:ss");
			CriteriaObject cObj = new CriteriaObject(criteriaStr, zcForm, zcApp.getDateFormat(), zcApp.getTimeZone());
			for(String comp : cObj.getCriteriaComponentList()) {
				// Only non-empty string values are converted, so values already held as Timestamps
				// or other types pass through unchanged.
				if(valueMap.get(comp) instanceof String && StringUtils.isNotEmpty((String)valueMap.get(comp))) {
					ZCFormField field = zcForm.getFormField(comp);
					// 10: date field, 22: date-time field
					if(field.getComponentType().getIntValue() == 10) {
						String dateValue = (String) valueMap.get(comp);
						Date date = (Date) dateFormatter.parse(dateValue);
						Timestamp time = new Timestamp(date.getTime());
						// The converted value replaces the string in the caller's own map, so the
						// caller sees Timestamps afterwards.
						valueMap.put(comp, time);
					}
					else if(field.getComponentType().getIntValue() == 22) {
						String dateValue = (String) valueMap.get(comp);
						Date date = (Date) dateTimeFormatter.parse(dateValue);
						Timestamp time = new Timestamp(date.getTime());
						valueMap.put(comp, time);
					}
				}
			}
			return critExec.evaluateCriteria(criteriaStr, valueMap);
		} catch (Exception e) {
			out.log(Level.SEVERE, "Criteria Computation Error", e);
			// Any failure, including an unparseable date, counts as the criteria not being met.
			return false;
		}
	}

	/**
	 * Runs one custom action, as a Deluge script for the new runtime or a legacy client workflow
	 * otherwise, then records the outcome under paramsMap's recordid in the success or failure map
	 * and passes generated tasks back through paramsMap.
	 */
	@SuppressWarnings("unchecked")
	private static void executeCustomAction(HashMap paramsMap, ClientInterfaceImpl clientObject, Hashtable workflowVarsHash, HashMap successHash, HashMap failureHash, String script, List<Object> argVals, DelugeImpl external, SystemProperties sysProp, boolean isNewPopulation) throws Exception {
		String recordid = (String)paramsMap.get("recordid");
		Long appId = (Long)paramsMap.get("appid");
		Long workflowid = (Long)paramsMap.get("workflowid");
		String sharedByZuid = (String) paramsMap.get("sharedByZuid");
		String sharedByDisp = (String) paramsMap.get("sharedByDisp");
		String adminMailID = (String) paramsMap.get("adminMailID");
		String loginUserZuid = (String)paramsMap.get("loginUserZuid");
		String loginUserDisp = (String)paramsMap.get("loginUserDisp");
		String loginMailID = (String)paramsMap.get("loginMailID");
		String ipAddress = (String)paramsMap.get("ipAddress");
		String headerMsg = (String)paramsMap.get("headerMsg");
		String errorMsg = "";

		boolean failed = false;
		WorkFlowMessage message = null;
		ExecuteWorkFlow exec = new ExecuteWorkFlow();
		String timeZone = AppScriptUtil.getUserTimeZoneFromIAM(loginUserZuid);
		String generatedJS = null;

		Resultant resultant = null;
		// Ownership is first taken from the app's owner check; the new runtime replaces it with
		// the admin check on the run's system properties.
		Boolean isAppOwner = BusinessUtil.isAppOwner(appId, loginUserZuid, sharedByZuid);
		try
		{
			if(isNewPopulation)
			{
				String appLinkName = (String)paramsMap.get("appLinkName");
				DelugeAppBean symTable = (DelugeAppBean)BeanCreationUtil.getAppBean(sharedByZuid+"", appLinkName);
				RunTimeApp runTimeApp = BasicExecutionUtil.getRunTimeApp(sharedByZuid, symTable);
				// The script runs under a client interface for the app that carries the admin ZUID
				// from the system properties rather than the form of the caller.
				ClientInterface clientinterface = new ClientInterfaceImpl(symTable.getAppID(), null, sysProp.getAdminZUID());
				MickyImpl qryInterface =new MickyImpl();
		    	ExecutionReferencer referencer = ExecutionReferencer.getInstance(symTable, runTimeApp, null, external, clientinterface, qryInterface);
				resultant = ExecutionUtil.executeCustomWorkflow(referencer, script, argVals);
				isAppOwner = BasicExecutionUtil.isAdminUser((SystemProperties)resultant.getSystemProps() ,appId);
				{
					Map formDetails = new HashMap();
					formDetails.put("clientResponseType", clientObject.clientResponseType());
					// Converts the script's results into response entries, which are then rendered
					// as openUrl task elements or generated JS.
					JSONArray jsonArray = ExecutionUtil.getResponse(resultant, null, null, null, null, resultant.getSystemProps().getActionType(), false, false, true);
					Integer clientResponseType = (formDetails.containsKey("clientResponseType")) ? (Integer)formDetails.get("clientResponseType") : WorkEngineUtil.JS_RESPONSE;
					String tasksJs = "";
					// With no response entries, tasksJs stays empty and so is not handed back
					// through paramsMap.
					if(jsonArray != null)
					{
						tasksJs = "<tasks>";
						for(int i=0;i<jsonArray.length();i++) {
							JSONObject jsonObj = (JSONObject) jsonArray.get(i);
			            	Map<String,Object> map = DelugeExecution.convertJSONAsMap(jsonObj);
			            	String functionName = (String)map.get("FUNCTION_NAME");
			            	if (functionName.equals("openUrl"))
	                        {
	                            String urlString = (String)map.get("urlString");
	                            String windowType = (String)map.get("windowType");
	                            String param    = (String)map.get("windowSpecificArgument");  
	    						StringBuffer returnString = new StringBuffer("<task type=\"openurl\">");
	    						returnString.append("<url><![CDATA[");
	    						returnString.append(urlString);
	    						returnString.append("]]></url>");
	    						returnString.append("<windowtype><![CDATA[");
	    						returnString.append(windowType);
	    						returnString.append("]]></windowtype>");
	    						returnString.append("<parameters><![CDATA[");
	    						returnString.append(param);
	    						returnString.append("]]></parameters>");
	    						returnString.append("</task>");
	    						tasksJs= tasksJs+returnString.toString();
	                        }
			            	else
			            	{
								tasksJs=tasksJs+ExecutionUtil.generateJs(map, null);
			            	}
			            }
						tasksJs = tasksJs + "</tasks>";
					}
					generatedJS = tasksJs;
				}
			}
			else
			{
				clientObject.setUserTimeZone(timeZone);
				// Legacy runs receive the admin and login details as workflow variables before
				// execution.
				AppScriptUtil.setAdminAndLoginDetails(workflowVarsHash, sharedByDisp, adminMailID, loginUserDisp, loginMailID, ipAddress);
				boolean isMemCacheEnabled = true;
				ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
				// The legacy engine result supplies both the generated JS and the print-log map
				// used for info messages.
				exec = zohoBean.executeClientWorkflow(exec, workflowid, workflowVarsHash, clientObject, isMemCacheEnabled);
				message = exec.getMessage();
				generatedJS = message.getGeneratedJS();
			}
		}
		catch(ExecutionException ee)
		{
			out.log(Level.SEVERE, "Exception", ee);
			// The wording of script errors depends on whether the caller counts as app owner.
			errorMsg = ErrorUtil.generateErrorMessage(ee, isAppOwner, "Execution failed");
			failed = true;
		}
		catch(WorkEngineException we)
		{
			out.log(Level.SEVERE, "Exception", we);
			StringBuffer buffer = new StringBuffer();
			errorMsg = ErrorMessage.getErrorMessage(we,sharedByZuid ,loginUserZuid ,appId);  
			failed = true;
		}
		catch(Exception ex)
		{
			out.log(Level.SEVERE, "Exception", ex);
			errorMsg = ex.getMessage();
			failed = true;
		}

		// Blank output leaves paramsMap untouched, so a value from an earlier record survives.
		if ((generatedJS != null) && !generatedJS.trim().equals("")) { 	
			paramsMap.put("generatedJS", generatedJS);
		}
		
		String infoMsg = "";
		// Info messages exist only when a run produced a message or a result, and they are shown
		// only to the app owner or a user whose ROLE is 1.
		if(message != null || resultant != null)
		{
			HashMap map = message != null ? message.getPrintLogMap() : null;

            // get the role of the login user
            Long logWFID = new Long(0);
            // Role starts at 4 and changes only when a MyUsers row exists for a non-owner.
            int role = Integer.parseInt("4");
            int wfType = 0;

			if (!isAppOwner)
			{
				Criteria roleCrit = new Criteria(new Column("MyUsers", "ZUID"), loginUserZuid, 0);
				SelectQuery query = QueryConstructor.get("MyUsers", roleCrit);
				DataObject varDO = AppCreatorUtil.getCachedPer().get(query);
				Row myUsersRow  = varDO.getRow("MyUsers");
				if(myUsersRow!=null)
				{
					role = (Integer)myUsersRow.get("ROLE");
				}
			}
			if (isAppOwner || role == Integer.parseInt("1"))
			{
				// The new runtime formats messages from the result under the localized header; the
				// legacy one reads them from the print-log map.
				infoMsg = isNewPopulation ? ErrorUtil.generateMessage(resultant, headerMsg) : ErrorMessage.getUserMessages(map, 2, wfType);
			}
		}

		// errorMsg is set only in the catch blocks, which also set failed, so success entries
		// carry only info; a clean run with no info adds nothing and the record appears in neither
		// map.
		if (!failed)
		{        	
			HashMap resultMap = new HashMap();
			if(!"".equals(infoMsg.trim()))
			{
				resultMap.put("info",infoMsg);
			}
			if(!"".equals(errorMsg.trim()))
			{
				resultMap.put("msg",errorMsg);
			}
			if(!resultMap.isEmpty())
			{
				// Entries are keyed by record id, so a later run under the same id replaces an
				// earlier entry.
				successHash.put(recordid, resultMap);
			}
		}

		else
		{
			HashMap resultMap = new HashMap();
			if(!"".equals(infoMsg.trim()))
			{
				resultMap.put("info",infoMsg);
			}
			if(!"".equals(errorMsg.trim()))
			{
				resultMap.put("msg",errorMsg);
			}
			if(!resultMap.isEmpty())
			{
				// Failure entries hold the error message, and info too when the run left a message
				// or result.
				failureHash.put(recordid, resultMap);
			}
		}
	 }
   
}
