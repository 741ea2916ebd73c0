package com.adventnet.appcreator.util;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppScriptUtil
{
    private static Logger out = Logger.getLogger(AppScriptUtil.class.getName());
    
    /**
     * This method generates deluge compatible field names using the given data
     * @param dataObject - DataObject for the current workspace, used to validate the new field name
     * @param formID - Long object containing the formid of the form where the field is being added
     * @param fcID - Long object containing the fcid of the added field or panel
     * @param name - String object containing the field label of the field
     * @param compType - int value representing the component type. If field label / panel header is of zero length in spite of replacement, component type name will be used as the field name
     * @return String containing the validated deluge-compatible field name
     * @throws DataAccessException
     * @throws PopulateException
     */
    public static String generateDelugeName(DataObject dataObject, Object formID, Object fcID, String name, int compType) throws DataAccessException, PopulateException
    {
        String flabelName=AppCreatorUtil.replaceDelugeKeywords(name,"field");
        flabelName=AppCreatorUtil.replaceSpace(flabelName);
        flabelName=AppCreatorUtil.trimNumbers(flabelName);//replacing numbers from first
        flabelName=AppCreatorUtil.trimEdges(flabelName);
        // trim() makes a label that cleans down to whitespace count as empty too. The component
        // type name is then used instead.
        if(flabelName.trim().length()<=0)
        {
            String str = DataModelConstants.getCompTypeString(compType);
            flabelName=AppCreatorUtil.replaceSpace(str);
        }

        String temp=flabelName;
        // With an empty DataObject the cleaned name is returned unchecked, without the clash test
        // and without validateFormComponentName.
        if(!dataObject.isEmpty())
        {
            Criteria cr=new Criteria(new Column("Form_Component","FORM_ID"),formID,QueryConstants.EQUAL);
            List fieldNameList=new ArrayList();

            Iterator its=dataObject.getRows("Form_Component",cr);
            while(its.hasNext())
            {
                Row formCompRow=(Row)its.next();

                // The component's own row is skipped so that regenerating the name of an existing
                // field does not clash with its current label. Both ids must be Longs, or the
                // casts fail.
                if(((Long)formCompRow.get("FORM_COMPONENT_ID")).longValue()!=((Long)fcID).longValue())
                {
                    fieldNameList.add(((String)formCompRow.get("LABEL_NAME")).toLowerCase());
                }
            }

            int count=0;
            // Each pass tries a candidate until one is both unused in the form and accepted by
            // validateFormComponentName. Pass 0 tries the bare name, and later passes append the
            // counter. If "name" and "name1" are already taken, a field labelled "Name" gets
            // "Name2". There is no other exit from the loop.
            do{
                if(count>0)
                {
                    temp=flabelName+count;
                }
                // The comparison ignores case because the list holds lowercase labels, but the
                // returned name keeps the case of the cleaned label.
                if(!fieldNameList.contains(temp.toLowerCase())){
                    if(validateFormComponentName(temp))
                    {
                        return temp;
                    }
                    else if(count>0)
                    {
                        // When a suffixed candidate is free but fails validation, the base
                        // switches to "field". The count++ below then moves the counter to 2, so
                        // the next try is "field2" and "field1" is never tried.
                        count=1;
                        flabelName="field";
                    }
                }
                count++;
            }while(true);
        }

        return temp;
    }

    /**
     * This method is used to get the no. of functions in a view
     * @param viewID - the viewid
     * @return int - the number of functions in the view
     * @throws DataAccessException if there is a problem in performing the query
     */
    public static int getLiveFunctionSize(Long viewID) throws DataAccessException{
        int size=0;
        List tableList=new ArrayList();
        tableList.add("View_Function");

        // This reads through the cached persistence and counts View_Function rows for the view. A
        // view with no functions gives 0.
        DataObject fnDO=AppCreatorUtil.getCachedPer().get(tableList,new Criteria(new Column("View_Function","VIEW_ID"),viewID,QueryConstants.EQUAL));
        size=fnDO.size("View_Function");

        return size;
    }
    
    /**
     * This method gets the list of functions attached to the given view
     * @param viewID - the Long object containing the viewid
     * @return List - list of functions
     * @throws DataAccessException
     */
    public static List getLiveFunction(Long viewID) throws DataAccessException
    {
        // This is the view's own application id. It is compared with each function's application
        // to decide whether the owning application's name is added.
        Long currentAppID = AppCreatorUtil.getAppIdForViewId(viewID);
        
        List tableList=new ArrayList();
        tableList.add("View_Function");

        // The joins below are all left joins, so a function still comes back when it has no view
        // component, custom action config, arguments or workflow.
        SelectQuery query= QueryConstructor.get(tableList,(Criteria)null);
        String[] baseColumn={"VIEW_COMPONENT_ID"};
        String[] refColumn={"VIEW_COMPONENT_ID"};
        Join j=new Join("View_Function","View_Component",baseColumn,refColumn,Join.LEFT_JOIN);
        query.addJoin(j);
        String[] baseColumn1={"FUNCTION_ID"};
        String[] refColumn1={"FUNCTION_ID"};
        Join j1=new Join("View_Function","View_Fn_Seq_Config",baseColumn1,refColumn1,Join.LEFT_JOIN);
        query.addJoin(j1);
        String[] baseColumn21={"FUNCTION_ID"};
        String[] refColumn21={"FUNCTION_ID"};
        Join j21=new Join("View_Function","CustomAction_Group_Config",baseColumn21,refColumn21,Join.LEFT_JOIN);
        query.addJoin(j21);
        String[] baseColumn22={"FUNCTION_ID"};
        String[] refColumn22={"FUNCTION_ID"};
        Join j22=new Join("View_Function","CustomAction_Row_Config",baseColumn22,refColumn22,Join.LEFT_JOIN);
        query.addJoin(j22);
		String[] baseColumn23={"FUNCTION_ID"};
        String[] refColumn23={"FUNCTION_ID"};
        Join j23=new Join("View_Function","CustomAction_Criteria",baseColumn23,refColumn23,Join.LEFT_JOIN);
        query.addJoin(j23);
        String[] baseCriColumn={"FUNCTION_ID"};
        String[] refCriColumn={"FUNCTION_ID"};
        Join cusActCriJoin = new Join("View_Function", "CustomAction_Criteria_Workflow", baseCriColumn, refCriColumn, Join.LEFT_JOIN);
        query.addJoin(cusActCriJoin);
        String[] baseColumn20={"FUNCTION_ID","SEQUENCE_ID"};
        String[] refColumn20={"FUNCTION_ID","SEQUENCE_ID"};
        Join j20=new Join("View_Fn_Seq_Config","Fn_Seq_Component_Config",baseColumn20,refColumn20,Join.LEFT_JOIN);
        query.addJoin(j20);
        String[] baseColumn2={"FORM_COMPONENT_ID"};
        String[] refColumn2={"FORM_COMPONENT_ID"};
        Join j2=new Join("Fn_Seq_Component_Config","Form_Component",baseColumn2,refColumn2,Join.LEFT_JOIN);
        query.addJoin(j2);
        String[] baseColumn3={"WORKFLOW_ID"};
        String[] refColumn3={"WORKFLOW_TEMPLATE_ID"};
        Join j3=new Join("View_Function","Workflow_Templates",baseColumn3,refColumn3,Join.LEFT_JOIN);
        query.addJoin(j3);
        String[] baseColumn4={"PATH_ID"};
        String[] refColumn4={"PATH_ID"};
        Join j4=new Join("Workflow_Templates","Workflow_Path",baseColumn4,refColumn4,Join.LEFT_JOIN);
        query.addJoin(j4);
        String[] baseColumn5={"WORKFLOW_TEMPLATE_ID"};
        String[] refColumn5={"WORKFLOW_ID"};
        Join j5=new Join("Workflow_Templates","Application_Workflows",baseColumn5,refColumn5,Join.LEFT_JOIN);
        query.addJoin(j5);
        String[] baseColumn6={"APPLICATION_ID"};
        String[] refColumn6={"APPLICATION_ID"};
        Join j6=new Join("Application_Workflows","WebApplication",baseColumn6,refColumn6,Join.LEFT_JOIN);
        query.addJoin(j6);
        String[] baseColumn7={"WORKFLOW_TEMPLATE_ID"};
        String[] refColumn7={"TEMPLATE_ID"};
        Join j7=new Join("Workflow_Templates","Template_Data",baseColumn7,refColumn7,Join.LEFT_JOIN);
        query.addJoin(j7);
        String[] baseColumn8={"TEMPLATE_ID","VARIABLE_NAME"};
        String[] refColumn8={"TEMPLATE_ID","VARIABLE_NAME"};
        Join j8=new Join("Template_Data","Template_Variables",baseColumn8,refColumn8,Join.LEFT_JOIN);
        query.addJoin(j8);
        String[] baseColumn9={"TEMPLATE_ID","VARIABLE_NAME"};
        String[] refColumn9={"TEMPLATE_ID","VARIABLE_NAME"};
        Join j9=new Join("Template_Variables","List_Variables",baseColumn9,refColumn9,Join.LEFT_JOIN);
        query.addJoin(j9);

         query.addSelectColumn(new Column("View_Component","*"));
         query.addSelectColumn(new Column("View_Function","*"));
         query.addSelectColumn(new Column("View_Fn_Seq_Config","*"));
         query.addSelectColumn(new Column("Fn_Seq_Component_Config","*"));
         query.addSelectColumn(new Column("Form_Component","*"));
         query.addSelectColumn(new Column("Workflow_Templates","*"));
         query.addSelectColumn(new Column("Workflow_Path","*"));
         query.addSelectColumn(new Column("Application_Workflows","*"));
         query.addSelectColumn(new Column("CustomAction_Group_Config","*"));
         query.addSelectColumn(new Column("CustomAction_Row_Config","*"));
         query.addSelectColumn(new Column("WebApplication","*"));
         query.addSelectColumn(new Column("Template_Data","*"));
         query.addSelectColumn(new Column("Template_Variables","*"));
         query.addSelectColumn(new Column("List_Variables","*"));
         query.addSelectColumn(new Column("CustomAction_Criteria","*"));
         query.addSelectColumn(new Column("CustomAction_Criteria_Workflow","*"));

         Criteria crit=new Criteria(new Column("View_Function","VIEW_ID"),viewID,QueryConstants.EQUAL);
         query.setCriteria(crit);

		// The list follows View_Function SEQUENCE_ID, and within a function the arguments follow
		// View_Fn_Seq_Config SEQUENCE_ID. The argument loops depend on that row order.
		query.addSortColumn(new SortColumn("View_Function","SEQUENCE_ID",true));
		query.addSortColumn(new SortColumn("View_Fn_Seq_Config","SEQUENCE_ID",true));
		query.addSortColumn(new SortColumn("Template_Variables","SEQUENCE_ID", true));

        DataObject dataObject=AppCreatorUtil.getPersistence().get(query);
        
        List functionList =  new ArrayList();
        Iterator<Row> itr = dataObject.getRows("View_Function");
        while(itr.hasNext()){
        	Row functionRow = itr.next();
        	Row viewCompRow=dataObject.getRow("View_Component",functionRow);
        	
        	Hashtable functionHash=new Hashtable();
        	// -1L marks a function with no view component. The real id overwrites it below when
        	// one exists.
        	functionHash.put("viewcompid",-1L );
        	if(viewCompRow!=null)
            {
	        		functionHash.put("viewcompid",viewCompRow.get("VIEW_COMPONENT_ID"));
	                functionHash.put("headername",viewCompRow.get("DISPLAY_NAME"));
            }
        	
        	functionHash.put("functionid",functionRow.get("FUNCTION_ID"));
            functionHash.put("displayname",functionRow.get("DISPLAY_NAME"));
            // Hashtable rejects null values, so STATUS, EXECUTION_TYPE and SHOW_IN_RECORD_MENU
            // must be set on every function row. SUCCESS_MSG is tested first for this reason.
            functionHash.put("status",(Integer)functionRow.get("STATUS"));
            functionHash.put("execType", (Integer)functionRow.get("EXECUTION_TYPE"));
            functionHash.put("showInRecordMenu", (Boolean)functionRow.get("SHOW_IN_RECORD_MENU"));
            // This starts as FALSE and becomes TRUE only in the branches below. It stays FALSE
            // when APP_WORKFLOW_ID is null or the workflow lookup throws.
            functionHash.put("isC4Compatible", Boolean.FALSE);
            if(functionRow.get("SUCCESS_MSG") != null){
            	functionHash.put("successmsg",(String)functionRow.get("SUCCESS_MSG"));
            }

            // These flags are the strings "true" and "false", not Booleans. The check further down
            // compares them with equals on those strings.
            functionHash.put("show action in view header","false");
            functionHash.put("show action for each record","false");
                	
        	Criteria groupcri = new Criteria(new Column("CustomAction_Group_Config","FUNCTION_ID"),functionRow.get("FUNCTION_ID"),QueryConstants.EQUAL);
        	Row groupRow=dataObject.getRow("CustomAction_Group_Config",groupcri);
        	if(groupRow!=null){
        	functionHash.put("show action in view header","true");
        	}

			Criteria rowConfigcri = new Criteria(new Column("CustomAction_Row_Config","FUNCTION_ID"),functionRow.get("FUNCTION_ID"),QueryConstants.EQUAL);
        	Row rowConfigRow=dataObject.getRow("CustomAction_Row_Config",rowConfigcri);
        	if(rowConfigRow!=null){
        		functionHash.put("show action for each record","true");
        	}

			Criteria rowCustomActioncri = new Criteria(new Column("CustomAction_Criteria","FUNCTION_ID"),functionRow.get("FUNCTION_ID"),QueryConstants.EQUAL);
            Row rowCustomAction = dataObject.getRow("CustomAction_Criteria", rowCustomActioncri);
            // The population mode picks the source of everything that follows. The legacy mode
            // reads CustomAction_Criteria and Workflow_Templates, and the new mode reads
            // CustomAction_Criteria_Workflow and the user-defined function details.
            boolean isNewPopulation = BusinessUtil.isNewPopulation();
            if(!isNewPopulation){
                if (rowCustomAction != null) {
                    Long criteriaExpId = (Long) rowCustomAction.get("CRITERIA_EXPRESSION_ID");
                    // Both modes store their id under the same key "criteriaExpId": the criteria
                    // expression id in the legacy mode and the file id in the new mode.
                    functionHash.put("criteriaExpId", criteriaExpId);
                }
            }
            else{
                Criteria customActCriWfCri = new Criteria(new Column("CustomAction_Criteria_Workflow", "FUNCTION_ID"), functionRow.get("FUNCTION_ID"), QueryConstants.EQUAL);
                Row cusActCriFileRow = dataObject.getRow("CustomAction_Criteria_Workflow", customActCriWfCri);
                if (cusActCriFileRow != null) {
                    Long criteriaFileID = (Long) cusActCriFileRow.get("FILE_ID");
                    functionHash.put("criteriaExpId", criteriaFileID);
                }
            }
			// An action that is shown neither in the header, nor per record, nor in the record
			// menu is forced into the view header. Every function therefore shows up somewhere.
			if(functionHash.get("show action in view header").equals("false") && functionHash.get("show action for each record").equals("false") && !(Boolean)functionHash.get("showInRecordMenu")){
        		functionHash.put("show action in view header","true");
        	}

            // This branch dereferences the Application_Workflows, WebApplication,
            // Workflow_Templates, Workflow_Path and Template_Data rows without null checks. A
            // WORKFLOW_ID therefore needs all of them to be present.
            if(!isNewPopulation && functionRow.get("WORKFLOW_ID") != null)
              {
                    Criteria cri=new Criteria(new Column("Application_Workflows","WORKFLOW_ID"),functionRow.get("WORKFLOW_ID"),QueryConstants.EQUAL);
                    Row appRow = dataObject.getRow("Application_Workflows",cri);
                    Long funcAppID = (Long)appRow.get("APPLICATION_ID");
                    Row applicationRow = dataObject.getRow("WebApplication",appRow);

                    functionHash.put("workflowid",functionRow.get("WORKFLOW_ID"));
                    functionHash.put("application_id",funcAppID);

                    // The application name and link name are added only when the function belongs
                    // to another application. currentAppID must not be null here.
                    if(!currentAppID.equals(funcAppID))
                    {
                        functionHash.put("applicationName",applicationRow.get("APPLICATION_NAME"));
                        functionHash.put("applicationLinkName",applicationRow.get("LINK_NAME"));
                    }

                    Criteria cr=new Criteria(new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID"),functionRow.get("WORKFLOW_ID"),QueryConstants.EQUAL);
                    Row workflowRow=dataObject.getRow("Workflow_Templates",cr);
                    functionHash.put("functionname",workflowRow.get("WORKFLOW_NAME"));

                    Criteria cr1=new Criteria(new Column("Workflow_Path","PATH_ID"),workflowRow.get("PATH_ID"),QueryConstants.EQUAL);
                    Row pathRow=dataObject.getRow("Workflow_Path",cr1);
                    functionHash.put("path",pathRow.get("PATH"));
                    functionHash.put("pathid",pathRow.get("PATH_ID"));

                    Criteria cr2=new Criteria(new Column("View_Fn_Seq_Config","FUNCTION_ID"),functionRow.get("FUNCTION_ID"),QueryConstants.EQUAL);
                    // Each sequence config row yields one argument entry, in sequence order.
                    Iterator<Row> itr1=dataObject.getRows("View_Fn_Seq_Config",cr2);
                    List argList=new ArrayList();
                    while(itr1.hasNext()){
                            Row argRow=itr1.next();
                            Criteria cr3=new Criteria(new Column("Fn_Seq_Component_Config","FUNCTION_ID"),argRow.get("FUNCTION_ID"),QueryConstants.EQUAL);
                            cr3=cr3.and(new Criteria(new Column("Fn_Seq_Component_Config","SEQUENCE_ID"),argRow.get("SEQUENCE_ID"),QueryConstants.EQUAL));
                            Row compConfigRow=dataObject.getRow("Fn_Seq_Component_Config",cr3);
                            cr3=new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),compConfigRow.get("FORM_COMPONENT_ID"),QueryConstants.EQUAL);
                            Row formCompRow=dataObject.getRow("Form_Component",cr3);

                            Hashtable argHash=new Hashtable();
                            argHash.put("seqid",compConfigRow.get("SEQUENCE_ID"));

                            Criteria cr4=new Criteria(new Column("Template_Variables","SEQUENCE_ID"),compConfigRow.get("SEQUENCE_ID"),QueryConstants.EQUAL);
                                    cr4=cr4.and(new Criteria(new Column("Template_Variables","TEMPLATE_ID"),workflowRow.get("WORKFLOW_TEMPLATE_ID"),QueryConstants.EQUAL));
                            Row tempVarRow=dataObject.getRow("Template_Variables",cr4);
                            Row tempDataRow = null;
                            String variableType = "";
                            if(tempVarRow!=null){
                                    Criteria cr5 = new Criteria(new Column("Template_Data","TEMPLATE_ID"),tempVarRow.get("TEMPLATE_ID"),QueryConstants.EQUAL);
                                    cr5 = cr5.and(new Criteria(new Column("Template_Data","VARIABLE_NAME"),tempVarRow.get("VARIABLE_NAME"),QueryConstants.EQUAL));
                                    tempDataRow = dataObject.getRow("Template_Data",cr5);
                                    variableType = (String)tempDataRow.get("VARIABLE_TYPE");
                            }

                            // An argument not bound to a form component gets the Integer -1, while
                            // bound ones keep their Long id.
                            if(compConfigRow.get("FORM_COMPONENT_ID")==null)
                                    argHash.put("fcid",-1);
                            else
                                    argHash.put("fcid",compConfigRow.get("FORM_COMPONENT_ID"));
                            // When there is no form component row, the literal string "null" is
                            // stored, not a null value, which Hashtable would reject.
                            if(formCompRow==null)
                                    argHash.put("formcompname","null");
                            else if(variableType.equals(OperatorConstants.nviewVarDatatype) && tempDataRow != null){
                                    String datatype = com.adventnet.appcreator.wel.util.CommonUtil.getVariableDatatypeInReverse(true,dataObject, tempDataRow);
                                    argHash.put("formcompname",datatype);
                            }
                            else{
                                argHash.put("formcompname",formCompRow.get("LABEL_NAME"));
                            }
                            argList.add(argHash);

                    }
                            
                    functionHash.put("arglist",argList);
                    functionHash.put("isC4Compatible", Boolean.TRUE);
              }
            else if(isNewPopulation && functionRow.get("CUSTOM_WF_ID") != null)
            {
                Long functionID = (Long)functionRow.get("CUSTOM_WF_ID");
                DataObject functionDet = DelugeUtil.getUserDefinedFunctionDetails(functionID);
                Row appRow = functionDet.getRow("WebApplication");
                Long appID = (Long) appRow.get("APPLICATION_ID");
                functionHash.put("workflowid",functionID);
                functionHash.put("application_id",appID);
                if(!currentAppID.equals(appID))
                {
                    functionHash.put("applicationName",appRow.get("APPLICATION_NAME"));
                    functionHash.put("applicationLinkName",appRow.get("LINK_NAME"));
                }
                Row customWorkflow = functionDet.getRow("Custom_Workflow");
                functionHash.put("functionname",customWorkflow.get("FUNCTION_NAME"));
                if(customWorkflow.get("NAMESPACE_ID") != null){
                    Row nameSpaceRow = functionDet.getRow("NameSpace",new Criteria(new Column("NameSpace", "NAMESPACE_ID"), customWorkflow.get("NAMESPACE_ID"), QueryConstants.EQUAL));
                    functionHash.put("path",nameSpaceRow.get("NAMESPACE"));
                    functionHash.put("pathid",nameSpaceRow.get("NAMESPACE_ID"));
                }

                Criteria cr2=new Criteria(new Column("View_Fn_Seq_Config","FUNCTION_ID"),functionRow.get("FUNCTION_ID"),QueryConstants.EQUAL);
                Iterator<Row> itr1=dataObject.getRows("View_Fn_Seq_Config",cr2);
                List argList=new ArrayList();
                while(itr1.hasNext()){
                        Row argRow=itr1.next();
                        Criteria cr3=new Criteria(new Column("Fn_Seq_Component_Config","FUNCTION_ID"),argRow.get("FUNCTION_ID"),QueryConstants.EQUAL);
                        cr3=cr3.and(new Criteria(new Column("Fn_Seq_Component_Config","SEQUENCE_ID"),argRow.get("SEQUENCE_ID"),QueryConstants.EQUAL));
                        Row compConfigRow=dataObject.getRow("Fn_Seq_Component_Config",cr3);
                        cr3=new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),compConfigRow.get("FORM_COMPONENT_ID"),QueryConstants.EQUAL);
                        Row formCompRow=dataObject.getRow("Form_Component",cr3);

                        Hashtable argHash=new Hashtable();
                        argHash.put("seqid",compConfigRow.get("SEQUENCE_ID"));

                        // ParameterListValue numbers from one while SEQUENCE_ID numbers from zero.
                        // SEQUENCE_ID 0 therefore matches SEQUENCE_NO 1.
                        Criteria cr4=new Criteria(new Column("ParameterListValue","SEQUENCE_NO"),Integer.parseInt(compConfigRow.get("SEQUENCE_ID").toString())+1,QueryConstants.EQUAL);
                        Row paramListRow = functionDet.getRow("ParameterListValue", cr4);
                        String variableType = "";
                        boolean isNviewParam = false;
                        if(paramListRow != null){
                            Row paramRow = functionDet.getRow("Parameter", new Criteria(new Column("Parameter", "PARAM_ID"), paramListRow.get("PARAM_ID"), QueryConstants.EQUAL));
                            variableType = (String)paramRow.get("PARAM_TYPE");
                            if(paramRow.get("NVIEW_ID") != null){
                                isNviewParam = true;
                            }
                        }

                        if(compConfigRow.get("FORM_COMPONENT_ID")==null)
                                argHash.put("fcid",-1);
                        else
                                argHash.put("fcid",compConfigRow.get("FORM_COMPONENT_ID"));
                        if(formCompRow==null)
                                argHash.put("formcompname","null");
                        else if(isNviewParam){
                            argHash.put("formcompname",variableType);
                        }
                        else{
                                argHash.put("formcompname",formCompRow.get("LABEL_NAME"));
                        }
                        argList.add(argHash);

                }
                functionHash.put("arglist",argList);

                Long workflowId = (Long)functionRow.get("APP_WORKFLOW_ID");
                if(workflowId != null){
                    try
                    {
                        ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
                        boolean isC4Compatible;
                        // Outside C5 evaluation mode the function is always C4 compatible. Inside
                        // it, the result follows whether the workflow allows the custom action
                        // switch.
                        if(!ZohoCreatorUtil.isC5EvalMode()){
                            isC4Compatible=true;
                        }
                        else{
                            boolean isCustomActionSwitchPossible = workflow.isCustomActionSwitchPossible();
                            isC4Compatible = isCustomActionSwitchPossible;
                        }
                        functionHash.put("isC4Compatible", isC4Compatible);
                    }
                    catch(Exception e)
                    {
                        // A failed lookup is only logged, so one bad workflow does not stop the
                        // listing of the other functions.
                        out.log(Level.SEVERE, "EXCEPTION IN CUSTOM ACTION COMPATIBILITY CHECK ::: "+e, e);
                    }
                }
            }
            else{
                // A function with no workflow of the active kind gets an empty argument list. It
                // is marked C4 compatible only outside C5 evaluation mode.
                functionHash.put("arglist",new ArrayList());
                if(!ZohoCreatorUtil.isC5EvalMode()){
                    functionHash.put("isC4Compatible", Boolean.TRUE);
                }
            }
            functionList.add(functionHash);
        }

        return functionList;
    }

    /**
     * Sets the status of every view function that takes the given form component as an argument to 1.
     * @param fcid Form component Id used as a function argument.
     */
    public static void UpdateViewFunctionStatus(Long fcid) throws DataAccessException
    {
        // The criterion is on the argument table, so only functions that take this component as an
        // argument are loaded.
        Criteria fnCr = new Criteria(new Column("Fn_Seq_Component_Config","FORM_COMPONENT_ID"),fcid, QueryConstants.EQUAL);
        List tableList = new ArrayList();
        tableList.add("View_Function");
        tableList.add("View_Fn_Seq_Config");
        tableList.add("Fn_Seq_Component_Config");
        DataObject fnDO = AppCreatorUtil.getPersistence().get(tableList, fnCr);

        Iterator itr = fnDO.getRows("View_Function");
        while(itr.hasNext()){
            Row row = (Row)itr.next();
            row.set("STATUS", 1);
            fnDO.updateRow(row);
        }
        // All changed rows are written in one update call. If no function uses the component, an
        // empty DataObject is passed.
        AppCreatorUtil.getPersistence().update(fnDO);
    }
    
}
