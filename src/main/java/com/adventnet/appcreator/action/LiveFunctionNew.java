/*
 * Runs a report's custom function for the records a user selected and returns each run's outcome
 * to the browser or to a native client. execute reads the function's configuration rows, maps the
 * selected record link IDs to rows of the form's data table and finds the script file. It then
 * calls executeCustomAction once for all records when the execution type is 1, or once per record
 * with arguments taken from that record's field values. executeCustomAction fills the shared
 * successHash and failureHash, keyed by record link ID, and leaves client script in paramsMap,
 * which execute reads back after each call. The collected results are written as XML-like text for
 * native clients and as a JSON array otherwise.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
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
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.ColumnValueObj;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.SystemProperties;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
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

public class LiveFunctionNew extends CommonAction
{
	private static Logger out = Logger.getLogger(LiveFunctionNew.class.getName());
    public ActionForward execute(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
    	try
    	{
    		// native=true, in any letter case, switches both the per-record client object and the
    		// response format to the mobile/XML path.
    		boolean nativeClient = false;
            String nativeParam = request.getParameter("native");
            if( (nativeParam != null) && nativeParam.equalsIgnoreCase("true") )
                    nativeClient = true;

            // A missing or non-numeric functionid throws here; like every failure in this method
            // it reaches the outer catch, is logged, and no body is written.
            Long functionid = Long.valueOf(request.getParameter("functionid"));
            String sharedByZuid = AppCreatorUtil.getZohoSpaceId().toString();
            String viewLinkName = request.getParameter("viewLinkName");	
    		String sharedByDisp = (String)request.getAttribute("sharedByDisp");
    		String[] recordid = request.getParameterValues("functiongroup");
    		String appLinkName = request.getParameter("appLinkName");
    		String childReportLinkName = request.getParameter("childReportLinkName");
    		// Resolves the application, the view and its page component by link name; the view's
    		// base form supplies the form ID and the name of the primary key column later read
    		// from each data row.
    		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST"); 
    		ZCApplication application =zohoCreatorBean.getApplication(appLinkName);
    		ZCView viewMeta = application.getView(viewLinkName);
    		Long appId=zohoCreatorBean.getApplicationId(appLinkName);
    		Page_Component page_Component = zohoCreatorBean.getPageComponentEntity(appId, viewLinkName);
    		Map<String,Object> baseFormDetails= zohoCreatorBean.getBaseFormDetails(page_Component.getPageComponentId());
    		Long formid = (Long) baseFormDetails.get("FORM_ID");
    		String pk_Col_Name = (String) baseFormDetails.get("PK_COL_NAME");
    		String generatedJS = "";
    		HashMap successHash = new HashMap();
    		HashMap failureHash = new HashMap();
    		DataObject formComponent = PersistenceUtil.getFormDetails(formid, false);	
   			// Reference-field details keyed by form component ID; the per-record branch reads
   			// rel_table_name and ref_table_name from it to load related rows.
   			Map<Long,Map<String,String>> refCompInfo = CreatorQueryUtil.getRefCompsDetails(formComponent);
    		String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
    		String loginUserDisp = AppCreatorUtil.getLoginUserName(request);
    		String adminMailID = AppCreatorUtil.getEmailFromUserName(sharedByZuid);
    		// Portal users are identified by the session's login email; other users by looking up
    		// the email for their ZUID.
    		Boolean isPortal = request.getAttribute("isPortal")!=null ? (Boolean)request.getAttribute("isPortal") : false;
    		String loginMailID = null;
    		if(isPortal){
    			loginMailID = AppCreatorUtil.getLoginUserEmail();
    		}
    		else{    			
    			loginMailID = AppCreatorUtil.getEmailFromUserName(loginUserZuid);
    		}
    		String ipAddress = AppCreatorUtil.getIPAddress(request);

    		List tableList = new ArrayList();
    		
			tableList.add("View_Function");
			tableList.add("View_Fn_Seq_Config");
			
			// Loads the function definition, its per-sequence parameter configuration and the form
			// component bound to each sequence through the cached persistence layer.
			SelectQuery query = QueryConstructor.get(tableList,tableList,(Criteria)null);
	
			String[] baseCols = new String[]{"FUNCTION_ID","SEQUENCE_ID"};
			String[] refCols = new String[]{"FUNCTION_ID","SEQUENCE_ID"};
			
			Join j = new Join("View_Fn_Seq_Config","Fn_Seq_Component_Config",baseCols,refCols,1);
			query.addJoin(j);
			
			String[] baseCols1 = new String[]{"FORM_COMPONENT_ID"};
			String[] refCols1 = new String[]{"FORM_COMPONENT_ID"};
			
			Join j1 = new Join("Fn_Seq_Component_Config","Form_Component",baseCols1,refCols1,1);
			query.addJoin(j1);

	
			query.addSelectColumn(new Column("View_Function","*"));
			query.addSelectColumn(new Column("View_Fn_Seq_Config","*"));
			query.addSelectColumn(new Column("Fn_Seq_Component_Config","*"));
			query.addSelectColumn(new Column("Form_Component","*"));
			
			// Limits the rows to the requested function and sorts the sequence rows by SEQUENCE_ID
			// ascending; both argument loops rely on this order because they insert arguments by
			// sequence index.
			Criteria cri = new Criteria(new Column("View_Function","FUNCTION_ID"),functionid,0);
			query.setCriteria(cri);
			query.addSortColumn(new SortColumn("View_Fn_Seq_Config","SEQUENCE_ID",true));

			DataObject dataObject= AppCreatorUtil.getCachedPer().get(query);
	    	Row fnRow = dataObject.getRow("View_Function");
         	Long workflowid = (Long)fnRow.get("CUSTOM_WF_ID");
         	Long appWorkflowId = (Long)fnRow.get("APP_WORKFLOW_ID");
         	// When the function belongs to an app workflow that is not a custom action of this
         	// view, the request is logged and dropped without writing a response.
         	if(appWorkflowId != null && !ViewUtil.isReportCustomAction(appWorkflowId, viewMeta)){
         		out.log(Level.SEVERE,":::CUSTOM ACTION WORKFLOW ::{0}:: IS NOT IN THE VIEW:::{1}",new Object[]{viewMeta.getViewId(),workflowid});
         		return null;
         	}

         	// An EXECUTION_TYPE of 1 selects one call covering all selected records; any other
         	// value selects one call per record.
         	int Exec_Type = (Integer)fnRow.get("EXECUTION_TYPE");
         	String successmsg = (String) fnRow.get("SUCCESS_MSG");

			// Parameter definitions of the user-defined function, looked up below by sequence
			// number and by parameter ID.
			DataObject functionDet = DelugeUtil.getUserDefinedFunctionDetails(workflowid);
    		
         	// paramsMap carries user and app context into executeCustomAction; recordid is set
         	// before each call, and generatedJS comes back through the same map.
         	HashMap paramsMap = new HashMap();
    		paramsMap.put("appid",appId);
    		paramsMap.put("workflowid",workflowid);	    		
    		paramsMap.put("sharedByZuid",sharedByZuid);
    		paramsMap.put("sharedByDisp",sharedByDisp);
    		paramsMap.put("adminMailID",adminMailID);
    		paramsMap.put("loginUserZuid",loginUserZuid);
    		paramsMap.put("loginUserDisp",loginUserDisp);
    		paramsMap.put("loginMailID",loginMailID);
    		paramsMap.put("ipAddress",ipAddress);
    		paramsMap.put("appLinkName",request.getParameter("appLinkName"));
			paramsMap.put("headerMsg", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewlive.infomsg"));

    		if(viewLinkName!=null)
    			paramsMap.put("viewLinkName",viewLinkName);

    		Row formRow = formComponent.getRow("Form");
    		String domTableName = (String)formRow.get("TABLE_NAME");
    		// Data tables are keyed by a column named after the table plus _PK, so a table named T
    		// has its key in T_PK.
    		String domTablePkColumn = domTableName+"_PK";
    		List<Long> recordIDList = new ArrayList<>();
    		// Each functiongroup value is a record link ID; a missing parameter or a non-numeric
    		// value aborts through the outer catch.
    		for(int i=0;i<recordid.length;i++){
    			recordIDList.add(new Long(recordid[i]));
    		}
    		if(appWorkflowId != null){
    			// Narrows the selection to the records the app workflow may act on; the last
    			// argument tells whether the request came from the child report.
    			recordIDList = WorkflowUtil.validCustomActionRecordList(appWorkflowId,viewMeta,recordIDList,viewLinkName.equals(childReportLinkName));
    		}
            Map<Integer,String> parmSeqIDVsFrmCmpName = new HashMap<Integer, String>();
            Set<Long> usedFormCompIDs = new HashSet<Long>();
            // Maps each sequence ID to the label of the form component bound to it, so sequence 0
            // bound to a field labelled Name gives 0 -> Name; the per-record branch picks argument
            // values by this label, and usedFormCompIDs drives the related-row fetch.
            Iterator<Row> iter = dataObject.getRows("Fn_Seq_Component_Config");
            while(iter.hasNext())
            {
                Row fnSeqComponentConfigRow = iter.next();
                Integer seqID = (Integer) fnSeqComponentConfigRow.get("SEQUENCE_ID");
                Long formCompID;
					 formCompID = (Long) fnSeqComponentConfigRow.get("FORM_COMPONENT_ID");
					 Row formCompRow = CreatorQueryUtil.getRowBasedOnPk(dataObject,"Form_Component","FORM_COMPONENT_ID", formCompID);
					 usedFormCompIDs.add(formCompID);
					 parmSeqIDVsFrmCmpName.put(seqID, (String) formCompRow.get("LABEL_NAME"));
				
            }
    		SelectQuery selQuery = new SelectQueryImpl(new Table(domTableName));
    		selQuery.addSelectColumn(new Column(domTableName,"*"));
    		// Loads the data rows whose RECORD_LINK_ID matches the narrowed list, which is passed
    		// as an array of values; recPKList then collects their table keys for the
    		// related-table queries.
    		selQuery.setCriteria(new Criteria(new Column(domTableName,"RECORD_LINK_ID"),recordIDList.toArray(),8));
    		DataObject userDataDO = AppCreatorUtil.getPersistence().get(selQuery);
    		List<Long> recPKList = new ArrayList<>();
    		Iterator<Row> iter1 = userDataDO.getRows(domTableName);
    		while(iter1.hasNext()){
    			recPKList.add((Long)iter1.next().get(domTablePkColumn));
    		}
    		// Finds the function's script file: Custom_Workflow rows for the workflow ID joined to
    		// Workflow_Files, with FILE_ID matched against WORKFLOW_ID.
    		query = new SelectQueryImpl(new Table("Custom_Workflow"));
            query.addSelectColumn(new Column("Custom_Workflow", "*"));
            cri  = new Criteria(new Column("Custom_Workflow","FUNCTION_ID"),workflowid,0);
            query.setCriteria(cri);
            j = new Join("Custom_Workflow", "Workflow_Files",new String[] {"FILE_ID"},new String[] {"WORKFLOW_ID"}, 2);
            query.addJoin(j);
            query.addSelectColumn(new Column("Workflow_Files", "*"));
            DataObject fileDobj = AppCreatorUtil.getCachedPer().get(query);
            Long fileId =(Long) fileDobj.getFirstRow("Workflow_Files").get("FILE_ID");
            // A FILE_ID of 0 falls back to the WORKFLOW_ID column of the same Workflow_Files row.
            if(fileId.equals(0L)){
            	fileId =(Long) fileDobj.getFirstRow("Workflow_Files").get("WORKFLOW_ID");
            }
            BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
            // System properties built from the request context; the same map is passed to every
            // execution.
            HashMap<String,Object> systemProps = ExecutionUtil.getSystemPropertiesMap(baseContext, appLinkName);
    		if((1 == Exec_Type))
    		{
    			// Batch mode builds one argument list for a single run that covers every loaded
    			// record.
    			List argVals = new ArrayList();
    			Iterator itr = dataObject.getRows("View_Fn_Seq_Config");
    			while(itr.hasNext())
    			{
    				Row functionRow = (Row)itr.next();
    				int sequenceID= (Integer)functionRow.get("SEQUENCE_ID");
    				
    				// ParameterListValue rows are numbered from 1 while sequence IDs start at 0,
    				// so sequence 0 matches SEQUENCE_NO 1.
    				Criteria cr = new Criteria(new Column("ParameterListValue","SEQUENCE_NO"),sequenceID+1,0);
    				
    				Row paramListRow = functionDet.getRow("ParameterListValue",cr);
    				if(paramListRow != null)
    				{
    					Row paramRow = functionDet.getRow("Parameter",new Criteria(new Column("Parameter","PARAM_ID"),paramListRow.get("PARAM_ID"),0));
    					
    					// Only a parameter whose NVIEW_ID equals this view's base form ID receives
    					// the keys of all loaded records as one Long array; other configured
    					// parameters get null.
    					if( (paramRow.get("NVIEW_ID")!=null)&& (paramRow.get("NVIEW_ID").toString().equals(formid.toString()))  )
    					{	
    						List<Long> pkList = new ArrayList<>();
    						Iterator<Row> domTableIter = userDataDO.getRows(domTableName);
        		    		while(domTableIter.hasNext()){
        		    			Row tableRow = domTableIter.next();
        		    			pkList.add((Long)tableRow.get(pk_Col_Name));
        		    		}
    						// List.add(index, value) needs index <= size, so sequence IDs must
    						// arrive as 0, 1, 2 and so on with no gaps; the ascending sort
    						// supplies that order.
    						argVals.add(sequenceID,pkList.toArray(new Long[0]));
    					}
    					else{        						
    						argVals.add(sequenceID,null);
    					}
    				}
    			}
    			// The batch run is reported under the first remaining record link ID, or under an
    			// empty key when narrowing left no records.
    			paramsMap.put("recordid", recordIDList.isEmpty() ? "" : recordIDList.get(0).toString());
				executeCustomAction(paramsMap,fileId,argVals,successHash,failureHash,systemProps);
				// Picks up the client script that executeCustomAction left in paramsMap.
				if(paramsMap.get("generatedJS") != null){
					generatedJS = (String) paramsMap.get("generatedJS");
				}
    		}
    		else
    		{
    			out.log(Level.FINE,"UsedFormCompIDs : {0}, RefCompInfo : {1}",new Object[]{usedFormCompIDs,refCompInfo});
    			// For each bound field that is a reference field, loads its relation-table rows
    			// joined to the referenced table, limited to the loaded records' keys, and merges
    			// them into userDataDO so recordDetail can resolve referenced values.
    			Iterator<Long> iter2 = usedFormCompIDs.iterator();
    			while(iter2.hasNext()){
					Map<String,String> refCompInfoForField = refCompInfo.get(iter2.next());
					if(refCompInfoForField != null){
	    				String relTableName = (String)refCompInfoForField.get("rel_table_name");
	    				String refTableName = (String)refCompInfoForField.get("ref_table_name");
	    				String refTablePkColumn = refTableName+"_PK";
	    				SelectQuery qu = new SelectQueryImpl( new Table( relTableName ) );
	    				qu.addSelectColumn( new Column(null,"*"));
	    				Join  join = new Join(relTableName,refTableName,new String[]{refTablePkColumn},new String[]{refTablePkColumn},2);
	    				qu.addJoin(join);
	    				Criteria criteria = new Criteria(new Column(relTableName,domTablePkColumn),recPKList.toArray(),8);
	    				qu.setCriteria(criteria);
	    				userDataDO.merge(AppCreatorUtil.getPersistence().get(qu));
					}
				}
    			out.log(Level.FINE,"UserDataDO : {0}",new Object[]{userDataDO});
    			Iterator<Row> domTableIter = userDataDO.getRows(domTableName);
    			while(domTableIter.hasNext()){
    				Row tableRow = domTableIter.next();
    				// Each record gets its own system properties and client object; on native
    				// requests the client is marked as Mobile and set to an XML response type.
    				SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
    				Hashtable<String, Object> workflowTemplateVars = new Hashtable();
					List argVals = new ArrayList();
    				ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, formid, new Long(sharedByZuid), sysProp);
    		        if(nativeClient)
    		        {
    		            clientObject.setInvokedBy("Mobile");
    		            clientObject.setClientResponseType(WorkEngineUtil.XML_RESPONSE);
    		        }

    				// Fills workflowTemplateVars from the record row, its merged related rows and
    				// the form definition; the loop below reads these values by component label.
    				AppScriptUtil.recordDetail(tableRow,refCompInfo,formComponent,userDataDO,workflowTemplateVars,clientObject);
					Iterator itr = dataObject.getRows("View_Fn_Seq_Config");
					while(itr.hasNext())
					{
						Row functionRow = (Row)itr.next();
						int sequenceID= (Integer)functionRow.get("SEQUENCE_ID");
						Criteria cr = new Criteria(new Column("ParameterListValue","SEQUENCE_NO"),sequenceID+1,0);
						Row paramListRow = functionDet.getRow("ParameterListValue",cr);
						// Unlike the batch branch, any parameter with a non-null NVIEW_ID gets
						// this record's key, whatever form it names; others get the value stored
						// under the label bound to that sequence, or null when there is none.
						boolean isNviewParam = false;
						if(paramListRow != null)
							{
							Row paramRow = functionDet.getRow("Parameter",new Criteria(new Column("Parameter","PARAM_ID"),paramListRow.get("PARAM_ID"),0));
							if(paramRow.get("NVIEW_ID")!=null)
								isNviewParam = true;						
						}
						if(isNviewParam == true)
						{	
							argVals.add(sequenceID,tableRow.get(pk_Col_Name) );
						}
						else
						{
							String frmCompName= parmSeqIDVsFrmCmpName.get(sequenceID);
							argVals.add(sequenceID,workflowTemplateVars.get(frmCompName));
						}
					}
						// Each record's result is keyed by its own RECORD_LINK_ID; generatedJS is
						// overwritten on each pass, so only the last record's script reaches the
						// response.
						paramsMap.put("recordid", tableRow.get("RECORD_LINK_ID").toString());
						executeCustomAction(paramsMap,fileId,argVals,successHash,failureHash,systemProps);
						if(paramsMap.get("generatedJS") != null){
							generatedJS = (String)paramsMap.get("generatedJS");
						}
	    		}
    		}
    		// The native body nests ExecutionType, optional GenerateJS, SuccessRecords and
    		// FailureRecords per record, and SuccessMessage inside a Response element, with script
    		// and messages wrapped in CDATA.
    		if(nativeClient)
            {
                    StringBuffer buffer =new StringBuffer("");
                    buffer.append("<Response>");
                    buffer.append("<ExecutionType>"+Exec_Type+"</ExecutionType>");
                    if(!generatedJS.equals(""))
                    {
                       buffer.append("<GenerateJS><![CDATA["+generatedJS+"]]></GenerateJS>");
                    }
                    if(!successHash.isEmpty()){
                    	Iterator itr =successHash.keySet().iterator();
                    	buffer.append("<SuccessRecords>");
                    	while(itr.hasNext())
                           {
                    		String recId=(String)itr.next();
                    		buffer.append("<Success recordid=\""+recId+"\">");
                    		HashMap infoHash = (HashMap)successHash.get(recId);
                    		String infoMsg = (String)infoHash.get("info");
                    		buffer.append("<Info><![CDATA["+infoMsg+"]]></Info>");
                    		buffer.append("</Success>");
                           } 
                    	buffer.append("</SuccessRecords>");
                    }
                    if(!failureHash.isEmpty()){
                    	buffer.append("<FailureRecords>");
                	Iterator itr =failureHash.keySet().iterator();
                        while(itr.hasNext())
                        {
                     	   String recId=(String)itr.next();
                     	   buffer.append("<Failure recordid=\""+recId+"\">");
                     	   HashMap infoHash = (HashMap)failureHash.get(recId);
              		   		// A failure entry shows its msg when present and falls back to info
              		   		// otherwise.
              		   		String infoMsg = infoHash.get("msg") != null ? (String)infoHash.get("msg") : (String)infoHash.get("info");
                     	   buffer.append("<Msg><![CDATA["+infoMsg+"]]></Msg>");
                     	   buffer.append("</Failure>");
                        } 
                        buffer.append("</FailureRecords>");
                    }
                   
                    // A null SUCCESS_MSG sends the localized default, a blank one sends no success
                    // message, and any other text is sent as it is; the JSON branch applies the
                    // same rule.
                    if(successmsg==null)
                    {
                    	String successMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewlive.funcsuccmsg");
                     	buffer.append("<SuccessMessage>"+successMsg+"</SuccessMessage>");                    	
                    }
                    else if(successmsg!=null && !successmsg.trim().equals(""))
                     {
                    	buffer.append("<SuccessMessage>"+successmsg+"</SuccessMessage>");
                     }                   
                    
                    buffer.append("</Response>");
                    response.setCharacterEncoding("UTF-8");
                    response.setContentType("text/plain");
                    // This local writer hides the logger field out for the rest of the block.
                    PrintWriter out = response.getWriter();
                    out.print(buffer.toString());
            }
            else
            {
               // The JSON body is an array of one-key objects in a fixed order: execType as a
               // string, then generatedjs, successList, errorList and successmsg, each of the last
               // four added only when it has content.
               JSONArray responseArr=new JSONArray();
               JSONObject execTypeObj=new JSONObject();
               execTypeObj.put("execType",""+Exec_Type);
               responseArr.put(execTypeObj);
               if(!generatedJS.equals(""))
               {
                 JSONObject genJSObj = new JSONObject();
                 genJSObj.put("generatedjs", generatedJS);
                 responseArr.put(genJSObj);
               }
               if(!successHash.isEmpty())
              {
                JSONObject succListObj = new JSONObject();
                succListObj.put("successList",getJSONArr(successHash));
                responseArr.put(succListObj);
              }
              if(!failureHash.isEmpty())
              {
                JSONObject errListObj = new JSONObject();
                errListObj.put("errorList",getJSONArr(failureHash));
                responseArr.put(errListObj);
              }
               if(successmsg==null)
               {
                  JSONObject successMsgObj=new JSONObject();
                  successMsgObj.put("successmsg",AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewlive.funcsuccmsg"));
                  responseArr.put(successMsgObj);
               }
               else if(successmsg!=null && !successmsg.trim().equals(""))
               {
                  JSONObject successMsgObj=new JSONObject();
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
    	    // Any failure is only logged; the method returns null in every case, so the client
    	    // receives whatever was written before the failure.
    	    out.log(Level.SEVERE,"Exception",e);
    	}    
        return null;   
    }
    /**
     * Turns a map of record link ID -> result map into an array with one object per record, whose
     * value is an array of one-key objects; {"12": {"info": "Done"}} becomes [{"12": [{"info":
     * "Done"}]}]. Record and key order follow HashMap iteration, so it is not fixed.
     */
    private static JSONArray getJSONArr(HashMap recordsHash) throws Exception
    {
  	  JSONArray recordsJSONArr=new JSONArray();
  	  JSONArray recordJSONArr= null;
  	  JSONObject keyValJSONObj = null;
  	  JSONObject eachRecJSONObj = null;
        
          Set recLinkIDs=recordsHash.keySet();
          Iterator recLinkIDItr=recLinkIDs.iterator();
          while(recLinkIDItr.hasNext())
          {
              recordJSONArr = new JSONArray();
              String recLinkID=""+recLinkIDItr.next();
              HashMap resultHash=(HashMap)recordsHash.get(recLinkID);
              Set resultKeySet=resultHash.keySet();
              Iterator resultKeyItr=resultKeySet.iterator();
              while(resultKeyItr.hasNext())
              {
                  String key=(String)resultKeyItr.next();
                  keyValJSONObj = new JSONObject();
                  keyValJSONObj.put(key, resultHash.get(key));
                  recordJSONArr.put(keyValJSONObj);
              }
              eachRecJSONObj = new JSONObject();
              eachRecJSONObj.put(recLinkID, recordJSONArr);
              recordsJSONArr.put(eachRecJSONObj);
          } 
      
      return recordsJSONArr;
     }
    
    /**
     * Builds an Entity named tableName with one ColumnValueObj per Hashtable entry; because a
     * Hashtable cannot hold null values, every column added has a non-null value.
     */
    private static Entity getEntityFromHash(Hashtable hash,String tableName)
    {
	Entity entity=new Entity(tableName);
	for(Enumeration columns=hash.keys();columns.hasMoreElements();)
	{
	    String columnName=columns.nextElement().toString();
	    Object value=hash.get(columnName);
	    ColumnValueObj columnValObj=ColumnValueObj.getInstance(columnName,value);
	    entity.addColumn(columnValObj);
	}
	return entity;
    }

     /**
      * Runs the script file with the prepared arguments, then files one result map under
      * paramsMap's recordid in successHash or in failureHash. An exception thrown by the run and
      * an execution error reported in the resultant both count as failure. The client script is
      * returned through paramsMap under generatedJS.
      */
     private static void executeCustomAction(HashMap paramsMap,Long fileId,List<Object> argVals,HashMap successHash,HashMap failureHash,HashMap<String,Object> systemProps) throws Exception{
        
    	    
    		String recordid =(String)paramsMap.get("recordid");
    		Long appId = (Long)paramsMap.get("appid");
    		String sharedByZuid = (String)paramsMap.get("sharedByZuid");
    		String loginUserZuid = (String)paramsMap.get("loginUserZuid");
    		String appLinkName = (String)paramsMap.get("appLinkName");
    		String headerMsg = (String)paramsMap.get("headerMsg");
    		Boolean isAppOwner = Boolean.FALSE;
    		String errorMsg = "";
    		boolean failed = false;
    			Resultant resultant = null;
    			try {
                    // When the call throws, isAppOwner stays false and the exception's message, or
                    // its toString when there is no message, becomes the error text.
                    resultant = DelugeExecution.executeCustomFunctionWithFileId(fileId,Long.valueOf(sharedByZuid),appLinkName,systemProps,argVals,-1);	
                    isAppOwner = ExecutionUtil.isAdminUser(resultant.getSystemProps(),appId);
    			} catch (Exception ex) {
    				out.log(Level.SEVERE, "Exception", ex);
					errorMsg = ex.getMessage() != null ? ex.getMessage() : ex.toString();
					failed = true;
				}
    			
    			// Errors raised inside the script come back in the resultant rather than as
    			// exceptions; the message is built with the owner flag and Execution failed as the
    			// default text.
    			if(resultant != null && resultant.getExecException()!=null)
    			{
    				ExecutionException ee = resultant.getExecException();
    				out.log(Level.SEVERE, "Exception", ee);
    			 	errorMsg = ErrorUtil.generateErrorMessage(ee,isAppOwner, "Execution failed");
    			 	failed = true;
    			 }
    	        // The client tasks returned by the run are wrapped in a function doaction(recType)
    	        // so the caller can send them to the client to run.
    	        String generatedJS = "function doaction(recType)"+" \n {\n"+DelugeCommonUtil.getClientTaskJS(resultant,null)+"\n}";
    	    	if(generatedJS != null && !generatedJS.trim().equals(""))
    	    	{
    	    		paramsMap.put("generatedJS", generatedJS);
    	    	}
    			String infoMsg ="";
    			if(resultant!=null)
    			{ 
    				// Non-owners start with role 4 and keep it unless a MyUsers row for the login
    				// ZUID gives another ROLE.
    				int role = Integer.parseInt("4");
    				if(!isAppOwner){
            			Criteria roleCrit = new Criteria(new Column("MyUsers","ZUID"),loginUserZuid,0);
            			SelectQuery query = QueryConstructor.get("MyUsers",roleCrit);
            			DataObject varDO = AppCreatorUtil.getCachedPer().get(query);
            			Row myUsersRow = varDO.getRow("MyUsers");
            			if(myUsersRow!=null){
            				role = (Integer)myUsersRow.get("ROLE");
            			} 					
    				}    				
    				// The info message is built only for the app owner or a user whose role is 1;
    				// a non-owner with ROLE 3 gets no info.
    				if(isAppOwner || role == Integer.parseInt("1")){
        				infoMsg=ErrorUtil.generateMessage(resultant,headerMsg);
    				}

    			}
    			// Blank info and error text are left out, and a run with neither adds no entry; a
    			// second run under the same recordid replaces the earlier entry. Success entries
    			// can only hold info, because error text is set only on failure.
    			if(!failed)
    			{
    		    	HashMap resultMap = new HashMap();
    		    	if(!("").equals(infoMsg.trim())){
    		    		resultMap.put("info",infoMsg);
    		    	}	    		            
    		    	if(!("").equals(errorMsg.trim())){
    		    		resultMap.put("msg",errorMsg);
    		    	}
    		    	if(!resultMap.isEmpty()){
        	    		successHash.put(recordid,resultMap);    		    		
    		    	}
    			 }
    			 else 
    			 {
    	    	    	HashMap resultMap = new HashMap();
    	    	    	if(!("").equals(infoMsg.trim())){
    	    	    		resultMap.put("info",infoMsg);
    	    	    	}	    		            
    	    	    	if(!("").equals(errorMsg.trim())){
    	    	    		resultMap.put("msg",errorMsg);
    	    	    	}
    	    	    	if(!resultMap.isEmpty()){
        	    	    	failureHash.put(recordid,resultMap);  	    	    		
    	    	    	}
    	    	   }
    }

}
