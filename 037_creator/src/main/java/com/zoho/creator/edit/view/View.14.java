package com.zoho.creator.edit.view;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateView;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.metaobject.ZCView;

import freemarker.ext.beans.BeansWrapper;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds a view's configuration rows into the viewObj DataObject. Most methods only add rows to
 * viewObj and leave saving to the caller.
 */
public class View {

    private ViewBean viewBean = null;

    /**
     * DataObject for View
     */
    private DataObject viewObj = null;

    private Object viewId = null;

    @SuppressWarnings("unchecked")
    public Row createCustomAction(HttpServletRequest request, Long viewId, ViewBean viewBean) throws Exception{
        Boolean dispViewHeader = Boolean.valueOf(request.getParameter("dispViewHeader"));
        Boolean dispEachRec    = Boolean.valueOf(request.getParameter("dispEachRec"));
        Boolean dispEditMenu   = Boolean.valueOf(request.getParameter("dispEditMenu"));
        
        int execType = 0;
        String execTypefromReq = request.getParameter("fnExecType");
        String successmsg      = request.getParameter("successMsg");
        String operation       = request.getParameter("operation");
        
        // EXECUTION_TYPE is 1 only for "single", after trimming; anything else, including a
        // missing parameter, gives 0.
        if(execTypefromReq != null && execTypefromReq.trim().equals("single")){
            execType = 1;
        }
        if(operation !=null && !operation.equalsIgnoreCase("createCustomAction")){
            if ( operation.equalsIgnoreCase("editCustomAction") ){
                Long applicationId = Long.valueOf(request.getParameter("applicationId"));
                String nameSpace   = request.getParameter("namespace");
                // The namespace parameter must be present. "default namespace" is looked up as a
                // null namespace.
                nameSpace = nameSpace.equals("default namespace") ? null : nameSpace;
                
                String fnName      = request.getParameter("fnName");
                String actionName  = request.getParameter("actionName");
                DelugeAppBean symTable = (DelugeAppBean) viewBean.getAppBean();
                symTable.setAppID(applicationId);
                Hashtable<String, Object> functionDet = symTable.getFunction(fnName,nameSpace);
                Enumeration enum1 = request .getParameterNames();

                boolean isFileBased = false;
                Object workflowID = null;

                // A "functionID" entry marks a file-based function; its id goes to CUSTOM_WF_ID
                // instead of WORKFLOW_ID.
                if ( functionDet.containsKey("functionID") ) {
                    isFileBased = true;
                    workflowID = functionDet.get("functionID");
                } else {
                    workflowID = functionDet.get("workflowID");
                }
                
                Long function_id = Long.valueOf(request.getParameter("functionId"));
                Long viewComponentID = Long.valueOf(request.getParameter("viewCompId"));
                // The View_Component and View_Actions joins are left joins, so either joined row
                // may be absent. View_Actions is matched on APP_WORKFLOW_ID = ACTION_ID.
                SelectQuery sql = new SelectQueryImpl(new Table("View_Function"));
                sql.addSelectColumn(new Column(null,"*"));
                // join type 1: left join
                sql.addJoin(new Join("View_Function","View_Component",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},1));
                sql.addJoin(new Join("View_Function","View_Actions",new String[]{"APP_WORKFLOW_ID"},new String[]{"ACTION_ID"},1));
                Criteria functionCriteria = new Criteria(new Column("View_Function", "FUNCTION_ID"),function_id,0);
                functionCriteria = functionCriteria.and(new Criteria(new Column("View_Function", "VIEW_ID"), viewId, 0));
                sql.setCriteria(functionCriteria);
                DataObject dataObject = ZohoCreatorUtil.getPersistence().get(sql);
                Row functionRow = dataObject.getRow("View_Function");
                // The edit only proceeds when the function belongs to this view, because the query
                // filters on both FUNCTION_ID and VIEW_ID. The new display name must also not be
                // used by another action of the view; passing function_id excludes this function
                // itself from that check.
                if ( functionRow != null && !alreadyDisplayNameExist(actionName,function_id,viewId) ){
                    Row viewCompRow = dataObject.getRow("View_Component");
                    // If the action was in the record menu earlier but is no longer wanted there, remove it.
                    if ( !dispEachRec && viewCompRow !=null ) {
                        //remove in recordmenu	
                        dataObject.deleteRowIgnoreFK(viewCompRow);
                        // After the record-menu component is deleted, the function must not keep
                        // pointing at it.
                        functionRow.set("VIEW_COMPONENT_ID", null);
                    }
                    else if (dispEachRec) {
                        //If view record menu was not added earlier add it now
                        if(viewCompRow == null){
                            //Add the view component
                            viewCompRow = new Row("View_Component");
                            viewCompRow.set("DISPLAY_NAME", actionName);
                            viewCompRow.set("SEQUENCE_NUMBER", AppCreatorUtil.getLastViewCompSeqNumber(viewId) + 1);
                            viewCompRow.set("VIEW_ID", viewId);
                            dataObject.addRow(viewCompRow);
                            // The function is linked through the id that the new component row
                            // carries inside dataObject. Both rows are written together by the
                            // update at the end.
                            functionRow.set("VIEW_COMPONENT_ID", viewCompRow.get("VIEW_COMPONENT_ID"));
                        }
                        else{
                            //If already exists just update the row
                            viewCompRow.set("VIEW_ID", viewId);
                            dataObject.updateRow(viewCompRow);
                        }
                    }
                    functionRow.set("VIEW_ID", viewId);

                    if(isFileBased) {
                        functionRow.set("CUSTOM_WF_ID", workflowID);
                    }else {
                        functionRow.set("WORKFLOW_ID", workflowID);
                    }

                    functionRow.set("DISPLAY_NAME", actionName);
                    functionRow.set("STATUS",0);
                    functionRow.set("EXECUTION_TYPE", execType);
                    functionRow.set("SUCCESS_MSG", successmsg);

                    // Reset first, so an edit that unticks the edit menu clears the flag.
                    functionRow.set("SHOW_IN_RECORD_MENU",false);
                    if(dispEditMenu){
                        functionRow.set("SHOW_IN_RECORD_MENU",true);
                    }
                    dataObject.updateRow(functionRow);

                    //update the action name of the linked View_Actions row
                    Row viewActionRow = dataObject.getRow("View_Actions");
                    // This expects a View_Actions row to have been joined for the function.
                    viewActionRow.set("ACTION_NAME", actionName);
                    dataObject.updateRow(viewActionRow);
                    // On edit, the existing sequence, group and row config rows for this function
                    // are deleted straight away, outside dataObject. The rows added below then
                    // replace them when dataObject is saved at the end.
                    Criteria delCriteria = new Criteria(new Column("View_Fn_Seq_Config", "FUNCTION_ID"), function_id, 0);
                    PopulationUtil.getPersistence().delete(delCriteria);
                    delCriteria = new Criteria(new Column("CustomAction_Group_Config", "FUNCTION_ID"), function_id, 0);
                    PopulationUtil.getPersistence().delete(delCriteria);
                    delCriteria = new Criteria(new Column("CustomAction_Row_Config", "FUNCTION_ID"), function_id, 0);
                    PopulationUtil.getPersistence().delete(delCriteria);

                    if(dispViewHeader){
                        Row groupConfigRow = new Row("CustomAction_Group_Config");
                        groupConfigRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID"));
                        dataObject.addRow(groupConfigRow);
                    }
                    if(dispEachRec){
                        Row rowConfigRow = new Row("CustomAction_Row_Config");
                        rowConfigRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID"));
                        dataObject.addRow(rowConfigRow);
                    }
                    boolean hasArgument = false;
                    
                    // Parameters named "label@seq" carry the action's arguments. The part after
                    // the first "@" becomes SEQUENCE_ID and the parameter value is parsed as
                    // FORM_COMPONENT_ID. For example, "amount@2" with value "1234" gives
                    // SEQUENCE_ID "2" and FORM_COMPONENT_ID 1234. A name like "x@" splits to one
                    // element and is skipped. A non-numeric value throws NumberFormatException.
                    while (enum1.hasMoreElements()) {
                        String labelname = (String) enum1.nextElement();
                        if ( labelname.indexOf("@") != -1 ) {
                            String fcid = request.getParameter(labelname);
                            String[] label_seq = labelname.split("@");
                            if (label_seq.length > 1) {
                                hasArgument = true;
                                Row configRow = new Row("View_Fn_Seq_Config");
                                configRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID"));
                                configRow.set("SEQUENCE_ID", label_seq[1]);
                                dataObject.addRow(configRow);
                                //arguments label Name
                                Row fcConfigRow = new Row("Fn_Seq_Component_Config");
                                fcConfigRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID"));
                                fcConfigRow.set("SEQUENCE_ID", label_seq[1]);
                                fcConfigRow.set("FORM_COMPONENT_ID", Long.valueOf(fcid));
                                dataObject.addRow(fcConfigRow);
                            }
                        }
                    }
                    // This single update writes all rows added, updated and deleted in dataObject.
                    PopulationUtil.getPersistence().update(dataObject);
                    return functionRow;
                }
            }
            else if(operation.equalsIgnoreCase("deleteCustomAction")){
                String[] functionId = null;
                if(request.getParameterValues("deletegroup") != null){
                    functionId = request.getParameterValues("deletegroup");
                    // comparator 8: IN
                    Criteria delCriteria = new Criteria(new Column("View_Function", "FUNCTION_ID"), functionId, 8);
                    delCriteria = delCriteria.and(new Criteria(new Column("View_Function", "VIEW_ID"), viewId, 0));
                    DataObject viewFunctionDobj = ZohoCreatorUtil.getPersistence().get("View_Function", delCriteria);
                    Row functionRow = viewFunctionDobj.getRow("View_Function");
                    if(functionRow != null){
                        Object viewCompId = functionRow.get("VIEW_COMPONENT_ID");
                        if(viewCompId != null){ //Check to see if view comp id is present in it.
                            Criteria viewCompDelCrit = new Criteria(new Column("View_Component", "VIEW_COMPONENT_ID"), viewCompId, 0);
                            //Delete the view Component
                            ZohoCreatorUtil.getPersistence().delete(viewCompDelCrit);
                            //Sort the ViewComponentSequence number after deleting the view comp....
                            ViewUtil.sortViewCompSeqNum(viewId);
                        }
                        viewFunctionDobj.deleteRow(functionRow);
                        PopulationUtil.getPersistence().update(viewFunctionDobj);
                    }
                }
            }
        }
        else{
            // A null operation also lands here, so create is the default. Every row in this branch
            // is only added to viewObj; nothing is persisted here. viewObj must be set before this
            // is called, and the caller has to save it.
            Long applicationId = Long.valueOf(request.getParameter("applicationId"));
            String nameSpace = request.getParameter("namespace");
            String fnName = request.getParameter("fnName");
            String actionName = request.getParameter("actionName");
            Enumeration enum1 = null;
            Row functionRow = new Row("View_Function");
            
            enum1 = request.getParameterNames();
            
            DelugeAppBean symTable = (DelugeAppBean) viewBean.getAppBean();
            symTable.setAppID(applicationId);
            nameSpace = nameSpace.equals("default namespace") ? null : nameSpace;
            Hashtable<String, Object> functionDet = symTable.getFunction(fnName,nameSpace);
            
            DataAccess.constructDataObject();
            
            // With a null function id, the name is checked against every action of the view.
            if(!alreadyDisplayNameExist(actionName,null,viewId)){
                int lastSeq = 0;
                //Get the last view component
                SelectQuery viewCompQuery = new SelectQueryImpl(new Table("View_Component"));
                viewCompQuery.addSelectColumn(new Column("View_Component","*"));
                Criteria viewCompCrit = new Criteria(new Column("View_Component", "VIEW_ID"), viewId, 0);
                viewCompQuery.setCriteria(viewCompCrit);
                // Sorting SEQUENCE_NUMBER descending makes the first row the highest. With no
                // components lastSeq stays 0, so the new component gets 1; with a maximum of 5 it
                // gets 6.
                viewCompQuery.addSortColumn(new SortColumn(new Column("View_Component", "SEQUENCE_NUMBER"), false));
                DataObject viewCompDobj = PopulationUtil.getPersistence().get(viewCompQuery);
                Row viewCompRow = viewCompDobj.getFirstRow("View_Component");
                if( viewCompRow != null ){
                    lastSeq  = (Integer)viewCompRow.get("SEQUENCE_NUMBER");
                }

                boolean isFileBased=false;
                Object workflowID=null;
                
                if ( functionDet.containsKey("functionID") ) {
                    isFileBased = true;
                    workflowID = functionDet.get("functionID");
                } else {
                    workflowID = functionDet.get("workflowID");
                }
                functionRow.set("VIEW_ID", viewId);
                if(isFileBased) {
                    functionRow.set("CUSTOM_WF_ID", workflowID);
                }else {
                    functionRow.set("WORKFLOW_ID", workflowID);
                }
                functionRow.set("DISPLAY_NAME", actionName);
                functionRow.set("SEQUENCE_ID", AppScriptUtil.getNextSequenceNumberforFunctionConfiguration(viewId));
                functionRow.set("EXECUTION_TYPE", execType);
                functionRow.set("SUCCESS_MSG", successmsg);
                // Cleared explicitly, so the function has no record-menu component unless
                // dispEachRec adds one below.
                functionRow.set("VIEW_COMPONENT_ID",null);                    
                if(dispEachRec){
                    Row newViewCompRow = new Row("View_Component");
                    newViewCompRow.set("DISPLAY_NAME", actionName);
                    newViewCompRow.set("VIEW_ID", viewId);
                    //New seqNumber will be max+1
                    lastSeq ++;
                    newViewCompRow.set("SEQUENCE_NUMBER", lastSeq );
                    this.viewObj.addRow(newViewCompRow);                   
                    functionRow.set("VIEW_COMPONENT_ID", newViewCompRow.get("VIEW_COMPONENT_ID") );                    
                }
                
                // Insert the group config row when the action is shown under the view header.
                if(dispViewHeader){
                    Row groupConfigRow = new Row("CustomAction_Group_Config");
                    // The config rows take FUNCTION_ID from functionRow before it is added. They
                    // reference it within the same viewObj.
                    groupConfigRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID"));
                    this.viewObj.addRow(groupConfigRow);
                }
                if(dispEachRec){
                    Row rowConfigRow = new Row("CustomAction_Row_Config");
                    rowConfigRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID"));
                    this.viewObj.addRow(rowConfigRow);
                }
                if(dispEditMenu){
                    functionRow.set("SHOW_IN_RECORD_MENU", true);
                }
                this.viewObj.addRow(functionRow);
                
                
                // Same "label@seq" argument parsing as in the edit branch. Here the rows go into
                // viewObj instead of a local DataObject.
                while (enum1.hasMoreElements()) {
                    String labelname = (String) enum1.nextElement();
                    if ( labelname.indexOf("@") != -1 ) {
                        String fcid = request.getParameter(labelname);
                        String[] label_seq = labelname.split("@");
                        if (label_seq.length > 1) {
                            Row configRow = new Row("View_Fn_Seq_Config");
                            configRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID"));
                            configRow.set("SEQUENCE_ID", label_seq[1]);
                            this.viewObj.addRow(configRow);
                            //arguments label Name
                            Row fcConfigRow = new Row("Fn_Seq_Component_Config");
                            fcConfigRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID"));
                            fcConfigRow.set("SEQUENCE_ID", label_seq[1]);
                            fcConfigRow.set("FORM_COMPONENT_ID", Long.valueOf(fcid));
                            this.viewObj.addRow(fcConfigRow);
                        }
                    }
                }
                return functionRow;
            }
        }        
        return null;
    }
    
    private void addToCustomActionRowConfig(Row viewFunction) throws DataAccessException{
            Row customActConfig = new Row("CustomAction_Row_Config");
            customActConfig.set("FUNCTION_ID", viewFunction.get("FUNCTION_ID"));
            this.viewObj.addRow(customActConfig);
    }

    private void addToCustomActionGroupConfig(Row viewFunction) throws DataAccessException{
            Row customActGrpConfig = new Row("CustomAction_Group_Config");
            customActGrpConfig.set("FUNCTION_ID", viewFunction.get("FUNCTION_ID"));
            this.viewObj.addRow(customActGrpConfig);
            
    }

    /**
     * Marks an existing function row in viewObj for the record edit menu.
     */
    private void addToCustomActionEditMenuConfig(Row viewFunction) throws DataAccessException{
        viewFunction.set("SHOW_IN_RECORD_MENU", true);
        this.viewObj.updateRow(viewFunction);
    }
    
    
    /**
     * This function is used to create a new row in Flat_View_Configuration table.
     * @throws DataAccessException 
     */
    public void addToFlatViewConfiguration() throws DataAccessException{
        // Uses the viewId and viewBean fields, which must be set first. The row is only added to
        // viewObj.
        Row flatViewRow = new Row("Flat_View_Configuration");
        flatViewRow.set("VIEW_ID",viewId);
        flatViewRow.set("COLUMN_SIZE",viewBean.getRecordsPerRow());
        flatViewRow.set("LABEL_WIDTH",viewBean.getLabelWidth());
        flatViewRow.set("LABEL_WIDTHSEL",viewBean.getLabelWidthSel());
        this.viewObj.addRow(flatViewRow);
    }
    
    /**
     * This function sets the default year, month and day values of the calendar view configuration.
     * @throws DataAccessException 
     */
    public void updateCalendarViewConf() throws DataAccessException{
        // This only changes an existing Calendar_View_Conf row in viewObj; if there is none,
        // nothing happens.
        Row calendarViewConf = this.viewObj.getRow("Calendar_View_Conf");
        if(calendarViewConf != null){
            calendarViewConf.set("DEFAULT_YEAR_TYPE",1);
            calendarViewConf.set("DEFAULT_YEAR_VALUE",2);
            calendarViewConf.set("DEFAULT_MONTH_TYPE",1);
            calendarViewConf.set("DEFAULT_MONTH_VALUE",6);
            calendarViewConf.set("DEFAULT_DAY_TYPE", 1);
            calendarViewConf.set("DEFAULT_DAY_VALUE", 10);
            this.addOrUpdateChildRow(calendarViewConf);
        }
    }
    
    
    
    /**
     * This method will be used to add a particular property for the view component.
     * @param viewCompBean   This is required, from this bean the view component ID and the subview component id will be got.
     * @param propertyName   Property of the view component. 
     * @param value          value for the particular property.
     * @throws DataAccessException
     */
    public void addToViewComponentProperties(ViewComponentBean viewCompBean, int propertyName, Object value) throws DataAccessException{
        Row viewCompProp = new Row("View_Component_Properties");
        viewCompProp.set("PROPERTY", propertyName);
        viewCompProp.set("VIEW_COMPONENT_ID", viewCompBean.getViewComponentID());
        viewCompProp.set("SUBVIEW_COMPONENT_ID", viewCompBean.getSubViewComponentID());
        viewCompProp.set("VALUE", value);
        this.viewObj.addRow(viewCompProp);
    }
    
    public void addToLinkedViewComponents(ViewComponentBean viewCompBean) throws DataAccessException{
        Row linkedViewDetails = new Row("Linked_View_Components");
        linkedViewDetails.set("VIEW_COMPONENT_ID",viewCompBean.getViewComponentID());
        linkedViewDetails.set("SUBVIEW_COMPONENT_ID",viewCompBean.getSubViewComponentID());
        linkedViewDetails.set("LINKED_TO",viewCompBean.getLinkedTo());
        // Adding a linked view component also records a property row for the same component.
        addToViewComponentProperties(viewCompBean, 4, "true");
        addOrUpdateChildRow(linkedViewDetails);
    }

    // Used in Duplicate option
    public String duplicateReport(HttpServletRequest request,Long appID,ZCView viewObj,CreatorRequest populateRequest,String loginUser,
            HashMap<String,Object> sectionIdMap,String criteriaString) throws Exception{
        String newViewName = request.getParameter("viewDisplayName");
        if(newViewName == null){
            newViewName = viewObj.getDisplayName();
            newViewName = "Copy of "+newViewName;
        }
        // The name is cut to 48 characters after the "Copy of " prefix is added. A 60-character
        // name keeps only its first 48.
        if(newViewName.length()>48){
            newViewName = newViewName.substring(0,48);
        }
        int viewType = viewObj.getType();
        Long pageId = viewObj.getPageId();
        GenerateView genViewObj = new GenerateView(viewObj.getViewId(),newViewName);
        String newViewStr = "";
        Map<Integer,String> deviceScriptMap = new HashMap<>();
        boolean isNewPopulation = BusinessUtil.isNewPopulation();
        // The display name is kept before spaces are replaced. The returned link name is built
        // from the version with spaces replaced, scoped to appID.
        String newViewDispName = newViewName;
        newViewName = AppCreatorUtil.replaceSpace(newViewName);
        newViewName = AppScriptUtil.generateDelugeFmNameWithAppid(appID, newViewName, "view");
        // New population builds the script from templates and also scripts the phone and tablet
        // definitions. The other path uses GenerateView and passes no device scripts.
        if(isNewPopulation){
            HashMap<String, Object> values = new HashMap<>();
            values.put("sharedByDisp",IAMEncoder.encodeHTML((String)request.getAttribute("sharedByDisp")));
            // The "sharedBy" request attribute must be a numeric string, or parseLong throws.
            values.put("sharedBy",Long.parseLong((String)request.getAttribute("sharedBy")));
            values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
            values.put("app",viewObj.getApplication());
            values.put("tab","\t");
            values.put("view",viewObj);
            values.put("isDefinition",true);
            values.put("duplicateReport",true);
            values.put("duplicateReportDispName", newViewDispName);
            values.put("reportCriteriaString", criteriaString);
            newViewStr = DelugeScriptUtil.getViewDefinitionStr(values);
            // device type 2: phone, 3: tablet
            if(viewObj.getViewDeviceConfig(2) != null || viewObj.getViewDeviceConfig(3) != null){
                String modifiedOldLinkName = viewObj.getLinkName();
                HashMap<String, Object> values2 = GenerateScript.loadInitialValues((String)values.get("sharedByDisp"),(Long)values.get("sharedBy"),viewObj.getApplication());
                values2.put("isDeviceBasedViewDefinition",true);
                values2.put("isDefinition",false);
                values2.put("duplicateReport", true);
                values2.put("viewObj", viewObj);
                
                // The loop starts at index 1, so the first DEVICELIST entry never gets a device
                // script. Only device types with a View_Device_Config produce an entry in
                // deviceScriptMap.
                for (int deviceIndex = 1; deviceIndex < DataModelConstants.DEVICELIST.size(); deviceIndex++) {
                    Integer deviceType = (Integer) DataModelConstants.DEVICELIST.get(deviceIndex);
                    View_Device_Config viewDeviceConfig = viewObj.getViewDeviceConfig(deviceType);
                    if(viewDeviceConfig != null){
                        if(deviceType.intValue() == 2){
                            values2.put("deviceType",2);
                            values2.put("deviceName","Phone");
                        }else {
                            values2.put("deviceType",3);
                            values2.put("deviceName","Tablet");
                        }
                        String definition = DelugeScriptUtil.getDeviceDefinitionStr(values2);
                        // Device scripts get the same first-line handling: they need a newline,
                        // and only the first line is rewritten. String.replace swaps every
                        // occurrence of the old link name on that line, not just the first.
                        String firstLine = definition.substring(0, definition.indexOf("\n"));
                        definition = definition.substring(firstLine.length());
                        firstLine = firstLine.replace(modifiedOldLinkName, newViewName);
                        deviceScriptMap.put(deviceType,firstLine+definition);
                    }
                }
            }
        }else{
            genViewObj.setDupReportCriteria(criteriaString);        
            genViewObj.setDupReport(true);
            newViewStr = genViewObj.getViewString();
        }
        // The generated script must contain a newline: tempStr is everything before the first one,
        // and the rest, newline included, is kept. Without a newline, indexOf returns -1 and
        // substring throws StringIndexOutOfBoundsException.
        String tempStr = newViewStr.substring(0,newViewStr.indexOf("\n"));
        newViewStr = newViewStr.substring(tempStr.length());
        // Replace the first line with the report type keyword and the new name
        if(viewType == 1){
            tempStr = "list \""+newViewName+"\"";
        }else if(viewType == 16){
            tempStr = "kanban \""+newViewName+"\"";
        }else if(viewType == 2){
            tempStr = "calendar \""+newViewName+"\"";
        }else if(viewType == 15){
            tempStr = "timeline \""+newViewName+"\"";
        }else if(viewType == 3){
            tempStr = "summary \""+newViewName+"\"";
        }else if(viewType == 4){
            tempStr = "grid \""+newViewName+"\"";
        }else if(viewType == 6){
            tempStr = "spreadsheet \""+newViewName+"\"";
        }else if(viewType == 9){
            tempStr = "custom \""+newViewName+"\"";
        }else if(viewType == 20){
            tempStr = "map \""+newViewName+"\"";
        }
        newViewStr  = tempStr+newViewStr;
        
        String appLinkName = AppCreatorUtil.getAppLinkName(appID);
        WorkflowBean wfBean = new WorkflowBean();
        wfBean.setOwnerZUID(populateRequest.getAdminZuid());
        wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
        wfBean.setAppLinkName(appLinkName);
        wfBean.setAppID(appID);
        wfBean.setScript(newViewStr);
        wfBean.setViewLinkName(newViewName);
        // The duplicated view is persisted by this call. The method returns the link name, not the
        // display name.
        DelugePopulationUtil.duplicateView(wfBean, pageId,sectionIdMap,deviceScriptMap);
        
        return newViewName;
    }
    
}
