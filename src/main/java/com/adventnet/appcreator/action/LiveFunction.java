/*
 * Runs a report's custom-action function on the records a user selected and writes the outcome as
 * an XML document for native clients or as a JSON array for everyone else. The app, view, form and
 * table come either from app and view link names (native) or from ids in the request. The function
 * definition is loaded with its parameter sequence and the form field behind each parameter, along
 * with the workflow's template variables, and the chosen record link ids are turned into primary
 * keys of the form's table. Execution type 1 runs the workflow once with every primary key bound
 * to the sequence-0 variable; any other type runs it once per record, with variables taken from
 * that record's field values. executeCustomAction runs each workflow call, adds entries to the
 * shared success and failure maps keyed by record id, and writes any generated script back into
 * the params map, which execute reads after each call.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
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
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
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

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

public class LiveFunction extends CommonAction
{
    /**
     * Static logger used by execute's catch block and by executeCustomAction; inside the two
     * response-writing blocks a local PrintWriter also named out hides it.
     */
    private static Logger out = Logger.getLogger(LiveFunction.class.getName());
	/**
	 * Always returns null, so the result reaches the client only through what is printed to the
	 * response. Any exception, including a missing or non-numeric functionid, is logged at the
	 * bottom and swallowed, and the client then gets no body.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		try
		{
                        boolean nativeClient = false;
                        String nativeParam = (String) request.getParameter("native");
                        // The native flag is set only for the value "true", in any letter case;
                        // any other value or a missing parameter means the JSON path.
                        if(nativeParam != null && nativeParam.equalsIgnoreCase("true")) {
                            nativeClient = true;
                        }
			Long functionid = Long.valueOf(request.getParameter("functionid"));
			// The space id stands for the sharing owner; as a string it later builds the
			// ClientInterfaceImpl owner id, looks up the admin email and is compared with the
			// login user to decide ownership.
			String sharedByZuid = AppCreatorUtil.getZohoSpaceId().toString();
			String viewLinkName = request.getParameter("viewLinkName");
                        String sharedByDisp = (String)request.getAttribute("sharedByDisp");
			// Every value of the repeated functiongroup parameter is a record link id; if the
			// parameter is missing this array is null and the loop that parses it throws into the
			// catch block.
			String recordid[] = request.getParameterValues("functiongroup");

                        String childReportLinkName =  request.getParameter("childReportLinkName");

            // Only echoed back in the JSON response; it does not change how the function runs.
            boolean showHtmlOnly = "true".equals(request.getParameter("showHTMLOnly"));

            Long appId, viewid, formid;
            String tableName;
            // Native clients send only link names, so the view, form and table ids are read from
            // the base form details of the page component named by viewLinkName.
            if (nativeClient) {
                String appLinkName = request.getParameter("appLinkName");
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
                appId = zohoCreatorBean.getApplicationId(appLinkName);

                Page_Component page_Component = zohoCreatorBean.getPageComponentEntity(appId, viewLinkName);
                Map<String, Object> baseFormDetails = zohoCreatorBean.getBaseFormDetails(page_Component.getPageComponentId());

                viewid = (Long) baseFormDetails.get("VIEW_ID");
                formid = (Long) baseFormDetails.get("FORM_ID");
                tableName = (String) baseFormDetails.get("TABLE_NAME");
            }
            else {
                // Browser requests carry the ids directly, and the app id is derived from the form
                // id.
                viewid = Long.valueOf(request.getParameter("viewid"));
                formid = Long.valueOf(request.getParameter("formid"));
                appId = AppCreatorUtil.getAppIdForPageCompId(formid);
                tableName = request.getParameter("tablename");
            }

            // The view metadata is needed to check that an app workflow is a custom action of this
            // view and to filter the selected records against it.
            ZCView viewMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getView(viewid);

			// Holds the most recent non-empty script produced by a workflow call; it stays empty
			// if no call produced one.
			String generatedJS = "";
            ArrayList columnMap = new ArrayList();
            // Both maps go from record link id string to a small map with optional "info" and
            // "msg" entries, filled by executeCustomAction.
            HashMap successHash = new HashMap();
            HashMap failureHash = new HashMap();
			//------ Getting form-Details ---//
			DataObject formComponent =  PersistenceUtil.getFormDetails(formid, false);
            // Maps each reference field's form component id to its "rel_table_name" and
            // "ref_table_name"; ordinary fields have no entry.
            Map<Long, Map<String, String>> refCompInfo = CreatorQueryUtil.getRefCompsDetails(formComponent);

			String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
            String loginUserDisp = AppCreatorUtil.getLoginUserName(request);

            String adminMailID = AppCreatorUtil.getEmailFromUserName(sharedByZuid);
            // A missing isPortal attribute counts as false; portal users take their email from the
            // login session instead of a lookup by zuid.
            Boolean isPortal = request.getAttribute("isPortal")!=null ?(Boolean)request.getAttribute("isPortal"):false;
            String loginMailID = null;

            if(isPortal) {
                loginMailID = AppCreatorUtil.getLoginUserEmail();
            } else {
                loginMailID = AppCreatorUtil.getEmailFromUserName(loginUserZuid);
            }

            String ipAddress = AppCreatorUtil.getIPAddress(request);

			DataObject dataObject = null ;
			List tableList = new ArrayList();
			tableList.add("View_Function");
			tableList.add("View_Fn_Seq_Config");
			// The query starts from View_Function and View_Fn_Seq_Config; the joins below add each
			// parameter's component config and its Form_Component row, so every parameter sequence
			// can be tied to a form field label.
			SelectQuery query = QueryConstructor.get(tableList,tableList,(Criteria)null);


	        String baseCols[] = { "FUNCTION_ID", "SEQUENCE_ID" };
	        String refCols[] = { "FUNCTION_ID","SEQUENCE_ID" };
	        Join j = new Join("View_Fn_Seq_Config", "Fn_Seq_Component_Config",baseCols, refCols, 1);
	        query.addJoin(j);

	        String baseCols1[] = { "FORM_COMPONENT_ID"};
	        String refCols1[] = { "FORM_COMPONENT_ID"};
	        Join j1 = new Join("Fn_Seq_Component_Config", "Form_Component",baseCols1, refCols1, 1);
	        query.addJoin(j1);

	        query.addSelectColumn(new Column("View_Function", "*"));
			query.addSelectColumn(new Column("View_Fn_Seq_Config", "*"));
			query.addSelectColumn(new Column("Fn_Seq_Component_Config", "*"));
			query.addSelectColumn(new Column("Form_Component", "*"));
			Criteria cri = new Criteria(new Column("View_Function","FUNCTION_ID"),functionid,0);

			query.setCriteria(cri);
			// Ascending sequence order keeps the parameter rows in their defined order.
			query.addSortColumn(new SortColumn("View_Fn_Seq_Config", "SEQUENCE_ID", true));
			dataObject =  AppCreatorUtil.getCachedPer().get(query);

			// Takes the function's row; if functionid matches nothing this is null and the next
			// line throws into the catch block.
			Row fnRow = dataObject.getRow("View_Function");
			Long workflowid = (Long)fnRow.get("WORKFLOW_ID");

                        Long appWorkflowId = (Long)fnRow.get("APP_WORKFLOW_ID");
                        // A function tied to an app workflow that this view does not list as a
                        // custom action is refused: it is logged and the method returns without
                        // writing any response.
                        if(appWorkflowId != null  && !ViewUtil.isReportCustomAction(appWorkflowId, viewMeta)) {
                            out.log(Level.SEVERE, ":::CUSTOM ACTION WORKFLOW ::{0}:: IS NOT IN THE VIEW:::{1}",  new Object[]{viewMeta.getViewId(), workflowid});
                            return null;
                        }

			// Execution type 1 means a single bulk call for all records; every other value runs
			// the workflow once per record.
			int Exec_Type =  (Integer)fnRow.get("EXECUTION_TYPE");
			// Null means the localized default success message is sent, blank means none, and
			// anything else is sent as written.
			String successmsg = (String)fnRow.get("SUCCESS_MSG");
			tableList = new ArrayList();
			tableList.add("Template_Variables");
			tableList.add("Template_Data");

			// The workflow's template variables are keyed by TEMPLATE_ID equal to the workflow id,
			// and come with their Template_Data rows, which give each variable's type.
			query =QueryConstructor.get(tableList,new Criteria(new Column("Template_Variables","TEMPLATE_ID"),workflowid,0));

                query.addSortColumn(new SortColumn("Template_Variables", "SEQUENCE_ID", true));

			DataObject varDO = AppCreatorUtil.getCachedPer().get(query);


            // Carries the request context into executeCustomAction; that method also writes
            // "generatedJS" back into it, and "recordid" is reset before each call.
            HashMap paramsMap = new HashMap();
            paramsMap.put("appid", appId );
            paramsMap.put("workflowid", workflowid);
            paramsMap.put("sharedByZuid", sharedByZuid );
            paramsMap.put("sharedByDisp", sharedByDisp);
            paramsMap.put("adminMailID", adminMailID );
            paramsMap.put("loginUserZuid", loginUserZuid);
            paramsMap.put("loginUserDisp", loginUserDisp);
            paramsMap.put("loginMailID", loginMailID);
            paramsMap.put("ipAddress", ipAddress);
            paramsMap.put("functionid", functionid );
            // viewid is added only when viewLinkName is present, so executeCustomAction logs
            // failures with a null view id otherwise.
            if(viewLinkName != null ) {
                paramsMap.put("viewLinkName", viewLinkName);
                paramsMap.put("viewid", viewid);
            }
            
			   Row formRow = formComponent.getRow("Form");
			   // The table name used for record queries comes from the form definition, not from
			   // the tablename parameter; its key column is the name plus "_PK", for example
			   // "Orders" gives "Orders_PK".
			   String domTableName = (String)formRow.get("TABLE_NAME");
			   String domTablePkColumn = domTableName + "_PK";
			   List<Long> recordIDList = new ArrayList<Long>();
			   for(int i=0;i<recordid.length;i++){
				   // A non-numeric id throws here and ends the request through the catch block.
				   recordIDList.add(new Long(recordid[i]));
			   }
            if( appWorkflowId != null ) {
                // For app-workflow custom actions the selected records are cut down to those the
                // action may run on; the last argument is true when the request targets the child
                // report itself.
                recordIDList = WorkflowUtil.validCustomActionRecordList(appWorkflowId, viewMeta, recordIDList, viewLinkName != null && viewLinkName.equals(childReportLinkName));
            }
		    Map<Integer, String> parmSeqIDVsFrmCmpName = new HashMap<Integer, String>();
		    Set<Long> usedFormCompIDs = new HashSet<Long>();

			// Builds two things from the function's parameter rows: parameter sequence id to form
			// field label, and the set of form components the parameters use, which later limits
			// which reference tables are fetched.
			Iterator<Row> iter = dataObject.getRows("Fn_Seq_Component_Config");
			while(iter.hasNext()){
				Row fnSeqComponentConfigRow = iter.next();
				Integer seqID = (Integer)fnSeqComponentConfigRow.get("SEQUENCE_ID");
				Long formCompID = (Long)fnSeqComponentConfigRow.get("FORM_COMPONENT_ID");
				Row formCompRow = CreatorQueryUtil.getRowBasedOnPk(dataObject, "Form_Component", "FORM_COMPONENT_ID", formCompID);
				usedFormCompIDs.add(formCompID);
				parmSeqIDVsFrmCmpName.put(seqID,(String)formCompRow.get("LABEL_NAME"));
			}

			    //-----getting bulkRecord details in domain table-------------//
                SelectQuery selQuery = new SelectQueryImpl(new Table(domTableName));
					selQuery.addSelectColumn(new Column(domTableName, "*"));
					selQuery.setCriteria(new Criteria(new Column(domTableName, "RECORD_LINK_ID"), recordIDList.toArray(), 8));

		        DataObject userDataDO = AppCreatorUtil.getPersistence().get(selQuery);

                List<Long> recPKList = new ArrayList<Long>();

                // Primary keys are collected in the order the DataObject returns the rows, and the
                // later queries and the bulk variable use this list.
                Iterator iter1 = userDataDO.getRows(domTableName);
                while(iter1.hasNext()){
                    recPKList.add((Long)((Row)iter1.next()).get(domTablePkColumn));
                }

                   if(1 == Exec_Type)
                   {

                       // Bulk mode: one client object and one workflow call cover every selected
                       // record.
                       Hashtable workflowVarsHash = new Hashtable();

                             ZCForm zcForm = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formid);
                             Long appid = zcForm.getApplicationId();
                             ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appid,new Long(formid.longValue()) , new Long(sharedByZuid));
                             if(nativeClient){
                                clientObject.setInvokedBy("Mobile");
                                clientObject.setClientResponseType(WorkEngineUtil.XML_RESPONSE);
                             }

                                // The variable with sequence 0 gets the whole primary key list; if
                                // the template has no such variable, tempVar is null and the
                                // request ends in the catch block.
                                Criteria seqCR   = new Criteria(new Column("Template_Variables","SEQUENCE_ID"),0,0);
                                Row tempVar = varDO.getRow("Template_Variables",seqCR);
                                out.log(Level.FINE, "TemplateVariableRow : {0}, PkList : {1}", new Object[]{tempVar,recPKList});
                                workflowVarsHash.put(tempVar.get("VARIABLE_NAME"),recPKList);
                         // The bulk result is stored under the first record link id, or under ""
                         // when the filtered list is empty, so success and failure maps hold at
                         // most one entry in this mode.
                         paramsMap.put("recordid", recordIDList.isEmpty()?"":recordIDList.get(0).toString());
                                executeCustomAction(paramsMap, clientObject, workflowVarsHash, successHash, failureHash);
                                if(paramsMap.get("generatedJS") != null){
                                    generatedJS = (String)paramsMap.get("generatedJS");
                                }
                    }
                else
                {
                  // Per-record mode: variable names are found through parameter sequence ids, and
                  // their types through the variable names.
                  Map<Integer, String> seqIDVsVarName = new HashMap<Integer, String>();
                  Map<String, String> varNameVsType = new HashMap<String, String>();
                  Iterator<Row> varRowsIter = varDO.getRows("Template_Variables");
                  while(varRowsIter.hasNext()){
                      Row varRow = varRowsIter.next();
                      seqIDVsVarName.put((Integer)varRow.get("SEQUENCE_ID"),(String)varRow.get("VARIABLE_NAME"));
                  }
                  Iterator<Row> varRowsIter1 = varDO.getRows("Template_Data");
                  while(varRowsIter1.hasNext()){
                      Row tempDataRow = varRowsIter1.next();
                      varNameVsType.put((String)tempDataRow.get("VARIABLE_NAME"),(String)tempDataRow.get("VARIABLE_TYPE"));
                  }

                        out.log(Level.FINE, "UsedFormCompIDs : {0}, RefCompInfo : {1}", new Object[]{usedFormCompIDs,refCompInfo});

                                    // For each reference field a parameter uses, the relation
                                    // table is joined to the referenced table for just these
                                    // records and merged into userDataDO, so recordDetail can read
                                    // referenced values from that single DataObject.
                                    Iterator<Long> iter2 = usedFormCompIDs.iterator();
                                    while(iter2.hasNext()){

                                        Map<String, String> refCompInfoForField = refCompInfo.get((Long)iter2.next());
                                        if(refCompInfoForField != null){
                                            String relTableName = refCompInfoForField.get("rel_table_name");
                                            String refTableName = refCompInfoForField.get("ref_table_name");
                                            String refTablePkColumn = refTableName + "_PK";

                                            SelectQuery qu = new SelectQueryImpl(new Table(relTableName));
                                                qu.addSelectColumn(new Column(null, "*"));
                                                 Join join = new Join(relTableName, refTableName, new String[] {
                                                         refTablePkColumn
                                                }, new String[] {
                                                		 refTablePkColumn
                                                }, 2);
                                                qu.addJoin(join);
                                                Criteria criteria = new Criteria(new Column(relTableName, domTablePkColumn), recPKList.toArray(), 8);
                                                qu.setCriteria(criteria);
                                                userDataDO.merge(AppCreatorUtil.getPersistence().get(qu));   //------ merging with reference table------------------------------------------//
                                        }
                                    }

							out.log(Level.FINE, "UserDataDO : {0}", new Object[]{userDataDO});

							// Each record gets its own client object and variable tables, so
							// values bound for one record never carry over to the next.
							Iterator<Row> domTableIter = userDataDO.getRows(domTableName);
							while(domTableIter.hasNext()){
								Row tableRow = domTableIter.next();
		                        Hashtable<String,Object> workflowTemplateVars = new Hashtable<String,Object>();
		                        Hashtable<String,Object> workflowVarsHash = new Hashtable<String,Object>();
                                            ClientInterfaceImpl clientObject = new ClientInterfaceImpl(AppCreatorUtil.getAppIdForPageCompId(new Long(formid.longValue())),new Long(formid.longValue()), new Long(sharedByZuid));
                                            if(nativeClient){
                                            clientObject.setInvokedBy("Mobile");
                                            clientObject.setClientResponseType(WorkEngineUtil.XML_RESPONSE);
                                            }
                                            // Fills workflowTemplateVars with this record's field
                                            // values keyed by field label, including referenced
                                            // values from the merged rows.
                                            AppScriptUtil.recordDetail(tableRow,refCompInfo,formComponent,userDataDO,workflowTemplateVars,clientObject);


                                                // Binds each parameter in sequence order. For
                                                // example, sequence 2 gives label "Amount" and
                                                // variable "amt"; if amt's type is not the
                                                // record-list type, amt gets
                                                // workflowTemplateVars["Amount"], and it is left out
                                                // when that value is null.
                                                Iterator<Row> itr =  dataObject.getRows("View_Fn_Seq_Config");

		                                            while(itr.hasNext()){
		                                                Row functionRow = itr.next();
		                                                int sequenceID = (Integer)functionRow.get("SEQUENCE_ID");
		                                                String frmCompName = parmSeqIDVsFrmCmpName.get(sequenceID);
		                                                String variablename = seqIDVsVarName.get(sequenceID);
		                                                String type = varNameVsType.get(variablename);
		                                                // A variable with no Template_Data row has a null
		                                                // type and throws here, which ends the whole
		                                                // request, not just this record.
		                                                if(type.equals(OperatorConstants.nviewVarDatatype))
		                                                {
		                                                    List<Long> recPKLongList = new ArrayList();
		                                                    // Record-list parameters get a one-element list
		                                                    // holding this record's primary key, the same form
		                                                    // that bulk mode passes for many keys.
		                                                    recPKLongList.add((Long)tableRow.get(domTablePkColumn));
		                                                    workflowVarsHash.put(variablename,recPKLongList);
		                                                }
		                                                else if(workflowTemplateVars.get(frmCompName)!= null){
		                                                    workflowVarsHash.put(variablename,workflowTemplateVars.get(frmCompName));
		                                                }

		                                            }
                                            // The result of each call is keyed by that record's
                                            // own link id.
                                            paramsMap.put("recordid", tableRow.get("RECORD_LINK_ID").toString());
                                                executeCustomAction(paramsMap, clientObject, workflowVarsHash, successHash, failureHash);
                                                // The "generatedJS" key is never removed from
                                                // paramsMap, so after the loop this holds the latest
                                                // non-empty script from any record, not only the
                                                // last record's.
                                                if(paramsMap.get("generatedJS") != null){
                                                    generatedJS = (String)paramsMap.get("generatedJS");
                                                }

						}

                    } //---------------end of exectype------------//

                  // The XML response always has Response and ExecutionType; GenerateJS,
                  // SuccessRecords, FailureRecords and SuccessMessage appear only when they have
                  // content.
                  if(nativeClient) {
                    StringBuffer buffer =  new StringBuffer("");
                    buffer.append("<Response>");
                    buffer.append("<ExecutionType>"+Exec_Type+"</ExecutionType>");
                    if(!generatedJS.equals("")){
                        buffer.append("<GenerateJS>"+generatedJS+"</GenerateJS>");
                    }
                    if(!successHash.isEmpty()) {
                        Iterator itr = successHash.keySet().iterator();
                        buffer.append("<SuccessRecords>");
                            while(itr.hasNext()) {
                            String recId = (String) itr.next();
                            buffer.append("<Success recordid=\""+recId+"\">");

                            HashMap infoHash = (HashMap)successHash.get(recId);
                            String infoMsg = (String)infoHash.get("info");
                            // Entries in successHash are written through their "info" value only;
                            // a success entry that carries just "msg" prints null here.
                            buffer.append("<Info><![CDATA["+infoMsg+"]]></Info>");

                            buffer.append("</Success>");
                        }

                        buffer.append("</SuccessRecords>");
                    }

                    if(!failureHash.isEmpty()) {
                        buffer.append("<FailureRecords>");
                        Iterator itr = failureHash.keySet().iterator();
                        while(itr.hasNext()) {
                            String recId = (String) itr.next();
                            buffer.append("<Failure recordid=\""+recId+"\">");

                            HashMap infoHash = (HashMap)failureHash.get(recId);
                            // A failure shows its error message when there is one and otherwise
                            // falls back to the print-log info.
                            String infoMsg = infoHash.get("msg") != null ? (String)infoHash.get("msg") : (String)infoHash.get("info");

                            buffer.append("<Msg><![CDATA["+infoMsg+"]]></Msg>");
                            buffer.append("</Failure>");
                        }

                        buffer.append("</FailureRecords>");
                    }

                    // The same null, blank or custom success-message rule is used again in the
                    // JSON branch.
                    if(successmsg == null)
                    {
                        String successMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewlive.funcsuccmsg");
                        buffer.append("<SuccessMessage>"+successMsg+"</SuccessMessage>");

                    }
                    else if (successmsg != null && ! successmsg.trim().equals(""))
                    {
                        buffer.append("<SuccessMessage>"+successmsg+"</SuccessMessage>");


                    }

                    buffer.append("</Response>");
                    response.setCharacterEncoding("UTF-8");
                    // Both response formats are sent as UTF-8 plain text.
                    response.setContentType("text/plain");
                    PrintWriter out = response.getWriter();
                    out.print(buffer.toString());
               }
                else{

            // The JSON reply is an array of single-key objects in a fixed order: execType,
            // showHtmlOnly, then generatedjs, successList, errorList and successmsg when present,
            // for example [{"execType":"1"},{"showHtmlOnly":"false"},{"successmsg":"Done"}].
            JSONArray responseArr = new JSONArray();
            JSONObject execTypeObj = new JSONObject();
            execTypeObj.put("execType", ""+Exec_Type);
            responseArr.put(execTypeObj);

            JSONObject showHtmlTypeObj = new JSONObject();
            showHtmlTypeObj.put("showHtmlOnly", ""+showHtmlOnly);
            responseArr.put(showHtmlTypeObj);

            if(!generatedJS.equals("")) {
                JSONObject genJSObj = new JSONObject();
                genJSObj.put("generatedjs", generatedJS);
                responseArr.put(genJSObj);
            }

            if(!successHash.isEmpty()) {
                JSONObject succListObj = new JSONObject();
                succListObj.put("successList",getJSONArr(successHash));
                responseArr.put(succListObj);
            }

            if(!failureHash.isEmpty()) {
                JSONObject errListObj = new JSONObject();
                errListObj.put("errorList",getJSONArr(failureHash));
                responseArr.put(errListObj);
            }

            if(successmsg == null)
            {
                JSONObject successMsgObj = new JSONObject();
                successMsgObj.put("successmsg",AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewlive.funcsuccmsg"));
                responseArr.put(successMsgObj);
            }
            else if (successmsg != null && ! successmsg.trim().equals(""))
            {
                JSONObject successMsgObj = new JSONObject();
                successMsgObj.put("successmsg",successmsg);
                responseArr.put(successMsgObj);
            }

            response.setCharacterEncoding("UTF-8");
            response.setContentType("text/plain");
            PrintWriter out = response.getWriter();
            out.print(responseArr);
                }
		}
		catch(Exception e)
		{
		   	// A failure after part of the response was printed leaves that part as it is; before
		   	// that point the client gets an empty body.
		   	out.log(Level.SEVERE, "Exception", e);
		}

		return null;
	}

	/**
	 * Turns a record-id-to-result map into [{recId:[{key:value},...]},...]. For example
	 * {"101":{"info":"done"}} becomes [{"101":[{"info":"done"}]}]; entries come out in HashMap
	 * iteration order, not in the order they were added.
	 */
	private static JSONArray getJSONArr(HashMap recordsHash) throws Exception
	{
        JSONArray recordsJSONArr = new JSONArray();

        Set recLinkIDs = recordsHash.keySet();
        Iterator recLinkIDItr = recLinkIDs.iterator();
        while(recLinkIDItr.hasNext()) {
            JSONArray recordJSONArr = new JSONArray();

            // The key is turned into a string for the lookup below, which works because
            // executeCustomAction stores its keys as strings.
            String recLinkID = ""+recLinkIDItr.next();

            HashMap resultHash = (HashMap)recordsHash.get(recLinkID);
            Set resultKeySet = resultHash.keySet();
            Iterator resultKeyItr = resultKeySet.iterator();
            while(resultKeyItr.hasNext()){
                String key = (String)resultKeyItr.next();
                JSONObject keyValJSONObj = new JSONObject();
                keyValJSONObj.put(key,resultHash.get(key));
                recordJSONArr.put(keyValJSONObj);
            }
            JSONObject eachRecJSONObj = new JSONObject();
            eachRecJSONObj.put(recLinkID,recordJSONArr);
            recordsJSONArr.put(eachRecJSONObj);

        }

        return recordsJSONArr;
	}
        
        /**
         * Runs one workflow call with the given variables and records the outcome for paramsMap's
         * current "recordid": a failure goes to failureHash and a success to successHash, and each
         * is added only when it has something to report.
         */
        private static void executeCustomAction(HashMap paramsMap, ClientInterfaceImpl clientObject, Hashtable workflowVarsHash, HashMap successHash, HashMap failureHash  ) throws Exception{
            String recordid = (String)paramsMap.get("recordid");
            Long appId = (Long)paramsMap.get("appid");
            Long workflowid = (Long)paramsMap.get("workflowid");
            String sharedByZuid = (String)paramsMap.get("sharedByZuid");
            String sharedByDisp = (String)paramsMap.get("sharedByDisp");
            String adminMailID = (String)paramsMap.get("adminMailID");
            String loginUserZuid = (String)paramsMap.get("loginUserZuid");
            String loginUserDisp = (String)paramsMap.get("loginUserDisp");
            String loginMailID = (String)paramsMap.get("loginMailID");
            String ipAddress = (String)paramsMap.get("ipAddress");
            String errorMsg = "";

            boolean failed = false;
            WorkFlowMessage message = null;
            ExecuteWorkFlow exec = new ExecuteWorkFlow();
            // The workflow runs in the login user's time zone as read from the identity service,
            // which must be set on the client object before execution.
            String timeZone = AppScriptUtil.getUserTimeZoneFromIAM(loginUserZuid);
			clientObject.setUserTimeZone(timeZone);
            // Admin and login user details are added to the workflow variables so scripts can read
            // them.
            AppScriptUtil.setAdminAndLoginDetails(workflowVarsHash,sharedByDisp,adminMailID,loginUserDisp,loginMailID,ipAddress);
            try{
                boolean isMemCacheEnabled =  true;
            ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
                // On success exec is replaced by the object the bean returns; if an exception is
                // thrown, exec stays the fresh ExecuteWorkFlow built above and its message is
                // still read below.
                exec = zohoBean.executeClientWorkflow(exec, workflowid, workflowVarsHash, clientObject, isMemCacheEnabled);
            }
            catch (WorkEngineException we) {
            	out.log(Level.SEVERE, "Exception", we);
            	StringBuffer msgString = new StringBuffer();
            	// A workflow engine error is turned into a user-facing message and also written to
            	// the app's custom-action log under the view and function ids.
            	errorMsg = ErrorMessage.getErrorMessage(we,sharedByZuid,loginUserZuid,appId);
            	AppLogsUtil.customActionLog(appId, (Long)paramsMap.get("viewid"), (Long)paramsMap.get("functionid"), we);
            	
            	failed = true;
            }
            catch (Exception ex){
            	out.log(Level.SEVERE, "Exception", ex);
            	// Other exceptions fall back to toString when they carry no message, so a failure
            	// always has some text to report.
            	errorMsg = ex.getMessage() != null ? ex.getMessage() : ex.toString();
            	
            	failed = true;
            }

	        // The message is read in both outcomes and may be null, which the lines below check
	        // before using it.
	        message = exec.getMessage();
            
            String generatedJS = message != null ? message.getGeneratedJS() : null;
            // Only a non-blank script is stored, so a call that produces none leaves an earlier
            // script in paramsMap untouched.
            if( generatedJS != null &&  !generatedJS.trim().equals("") ){
                paramsMap.put("generatedJS", generatedJS);
            }
            
            String infoMsg = "";
            if(message != null)
            {
                HashMap map = message.getPrintLogMap();
                Long vid = 0L;
                int wfType = 0;
                // Users who are not the owner get their role from their MyUsers row; with no such
                // row the role stays 4, so they see no print-log output.
                Boolean isAppOwner= BusinessUtil.isAppOwner(appId,loginUserZuid,sharedByZuid);
                int role=Integer.parseInt("4");
                if(!isAppOwner){
                    Criteria roleCrit   = new Criteria(new Column("MyUsers","ZUID"), loginUserZuid, 0);
                           SelectQuery query = QueryConstructor.get("MyUsers",roleCrit);
                            DataObject varDO = AppCreatorUtil.getCachedPer().get(query);

                          Row  myUsersRow = varDO.getRow("MyUsers");
                          if(myUsersRow != null){
                           role = (Integer) myUsersRow.get("ROLE");
                          }
                }
                // only the app owner and role 1 users get the print log messages
                if(isAppOwner || role == Integer.parseInt("1")){
                    infoMsg = ErrorMessage.getUserMessages(map,2,wfType);
                }
            }

            // On success errorMsg stays empty, so a success entry usually holds only "info"; a run
            // with no visible print output adds no entry at all.
            if(!failed){
                HashMap resultMap = new HashMap();
                
                if(!"".equals(infoMsg.trim())){
                    resultMap.put("info", infoMsg);
                }
                
                if(!"".equals(errorMsg.trim())){
                    resultMap.put("msg", errorMsg);
                }
                
                if(!resultMap.isEmpty()) {
                    successHash.put(recordid, resultMap);
                }
            }
            else{
                // A failure with neither an error text nor print-log output is also left out, so
                // the client gets no entry for that record.
                HashMap resultMap = new HashMap();
                
                if(!"".equals(infoMsg.trim())){
                    resultMap.put("info", infoMsg);
                }
                if(!"".equals(errorMsg.trim())){
                    resultMap.put("msg", errorMsg);
                }
                
                if(!resultMap.isEmpty()) {
                    failureHash.put(recordid, resultMap);
                }
            }
        }
}
