package com.adventnet.appcreator.util;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.security.threadlocal.ZSecThreadLocal;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppScriptUtil {
    private static Logger out = Logger.getLogger(AppScriptUtil.class.getName());

    public static ThreadLocal<List> formulaList = ZSecThreadLocal.withInitial(ArrayList::new);
    public static  ThreadLocal failureHash = ZSecThreadLocal.withInitial(Hashtable::new);
    public static  ThreadLocal successHash = ZSecThreadLocal.withInitial(Hashtable::new);
    public static  ThreadLocal scriptMode = ZSecThreadLocal.withInitial(()->false);
    public static ThreadLocal reportHash = ZSecThreadLocal.withInitial(Hashtable::new);//No I18N
    
    /**
     * Undoes the operations logged in this thread's failureHash, newest first: the highest
     * sequence number is handled first, so later changes are reverted before the ones they may
     * depend on. Each entry is removed from a sorted copy before it is run, so a failing entry is
     * logged once and not retried, and the loop always ends. The thread-local table itself is left
     * unchanged.
     */
    public static void revertLoggedOpn() {
        Hashtable failureHash = (Hashtable) AppScriptUtil.failureHash.get();
        SortedMap sortedHash = sortHash(failureHash);
        while( sortedHash.size() > 0 ){
            // Keys must be Integer sequence numbers. This cast is outside the try, so any other
            // key type stops the whole revert.
            Integer seqNO = (Integer) sortedHash.lastKey();
            Hashtable logHash = (Hashtable) sortedHash.remove(seqNO);
            try {
                // A null or unknown operation is skipped. A null throws inside the try and is only
                // logged.
                String opn = (String) logHash.get("operation");
                if( opn.equalsIgnoreCase("deletecolumn") ){
                    String tableName = (String) logHash.get("tablename");
                    String columnName = (String) logHash.get("columnname");
                    //delete unique def also
                    try{
                        // The column-level constraint named column + "_UK" is dropped before the
                        // column. A DataAccessException here only means no such constraint exists.
                        // Any other exception goes to the outer catch, and the column is then left
                        // in place.
                        AlterTableQuery delUniqQuery = new AlterTableQueryImpl(tableName,5);
                        delUniqQuery.setConstraintName(columnName+"_UK");
                        AppCreatorUtil.getPersistence().alterTable(delUniqQuery);
                    }
                    catch(DataAccessException e){
                        //column level unique def is not available but it is not
                        //an issue. so continuing
                    }
                    // Unlike the constraint drop above, this goes through alterQueryST, which uses
                    // getNewTransactionPersistence.
                    AlterTableQuery alQuery = new AlterTableQueryImpl( tableName, columnName, 3);
                    alterQueryST(alQuery);
                }
                else if( opn.equalsIgnoreCase("deletetable") ){
                    String tableName = (String) logHash.get("tablename");
                    dropTableST(tableName);
                }
                else if( opn.equalsIgnoreCase("syncpersonality") ){
                    String persName = (String) logHash.get("personalityname");
                    Long l = (Long)logHash.get("formid");
                }
                else if( opn.equalsIgnoreCase("adduniquedefn") || opn.equalsIgnoreCase("deleteuniquedefn")){
                    String constraintname = (String) logHash.get("constraintname");
                    String tablename = (String) logHash.get("tablename");
                    List uniquecols = (List) logHash.get("uniquecols");
                    AlterTableQuery alQuery = null;
                    if( opn.equalsIgnoreCase("adduniquedefn")) {
                        alQuery = new AlterTableQueryImpl(tablename, 5);
                        alQuery.setConstraintName(constraintname);
                    }
                    else if( opn.equalsIgnoreCase("deleteuniquedefn")){
                        alQuery = new AlterTableQueryImpl(tablename, 4);
                        alQuery.setConstraintName(constraintname);
                        alQuery.setUniqueCols(uniquecols);
                    }
                    alterQueryST(alQuery);
                }
            }
            catch( Exception e){
                out.log( Level.SEVERE,"Exception" , e);
            }
        }
    }
    /**
     * Copies a Hashtable into a synchronized TreeMap so entries can be taken in key order. Keys
     * must be mutually comparable, or put throws. Values are the same objects, not copies. An
     * empty table gives an empty map.
     */
    public static SortedMap sortHash(Hashtable hashTable) {
        SortedMap sortedHash = Collections.synchronizedSortedMap(new TreeMap());
        Enumeration ctts = hashTable.keys();
        while (ctts.hasMoreElements()) {
            Object key = ctts.nextElement();
            sortedHash.put(key, hashTable.get(key));
        }
        return sortedHash;
    }
    /**
     * The ST helpers run each DDL call through getNewTransactionPersistence instead of
     * getPersistence.
     */
    public static void dropTableST(String tableName) throws DataAccessException,SQLException{
        AppCreatorUtil.getNewTransactionPersistence().dropTable(tableName);
    }

    public static void alterQueryST(AlterTableQuery alQuery)throws DataAccessException,SQLException {
        AppCreatorUtil.getNewTransactionPersistence().alterTable(alQuery);
    }

    public static void createTableST(TableDefinition td) throws DataAccessException,SQLException{
        AppCreatorUtil.getNewTransactionPersistence().createTable("appcreatorgen",td);//No I18N

    }
    /**
     * Puts fresh containers in place instead of clearing the old ones, so references obtained
     * earlier keep their old contents. reportHash is not reset here, and nothing in this method
     * sets scriptMode back to false.
     */
    public static void initThreadLocalForScript(){
        failureHash.set(new Hashtable());
        successHash.set(new Hashtable());
        scriptMode.set(true);
        formulaList.set(new ArrayList());
    }
    public static void syncRecordstoZohoReports() throws Exception{
        Hashtable repHash = (Hashtable) reportHash.get();
        syncRecordstoZohoReports(repHash);
    }
    /**
     * repHash maps a Long form id to a HashMap from action name to a HashMap holding
     * "RECORD_LINK_ID" and "RECORD_ID" lists. One sync call is made per form and action pair. A
     * null or empty table does nothing and leaves the thread-local in place.
     */
    public static void syncRecordstoZohoReports(Hashtable repHash) throws Exception{
        if( repHash != null && !repHash.isEmpty()){
            out.log(Level.SEVERE,"SYNC RECORDS TO REPORTS BASED ON REPORTHASH :::: FORMULA TASK");//No I18N
            Enumeration formKey = repHash.keys();
            while( formKey.hasMoreElements()){
                Long recFormID = (Long)formKey.nextElement();
                HashMap<String,HashMap> actionVsRecordHash = (HashMap)repHash.get(recFormID);
                Iterator<String> actionKey = actionVsRecordHash.keySet().iterator();
                while( actionKey.hasNext()){
                    String ZCACTION = actionKey.next();
                    HashMap recHash = actionVsRecordHash.get(ZCACTION);
                    HashMap params = new HashMap();
                    params.put("ZCFORMID",recFormID);//No I18N
                    List<Long> recLinkIdList = (List) recHash.get("RECORD_LINK_ID");//No I18N
                    List<Long> pkValueList = (List)recHash.get("RECORD_ID");//No I18N
                    ReportsUtil.syncRecordsInZohoReports(ZCACTION,params,recLinkIdList,pkValueList);
                }
            }
            // The thread-local is cleared only after every sync returns, even when repHash was
            // passed in rather than read from it. If a sync throws, the pending entries stay.
            // After remove, the next get() yields a new empty Hashtable from withInitial.
            reportHash.remove();
        }
    }
    /**
     * The ZCComp_Vs_ReportsTable row for the view is looked up in appDO first, then in cached
     * persistence. If neither has it, a row with ZR_TABLE_ID 0 and an empty name is added to
     * appDO. The new AppCreator_Reports row is added with ZR_REPORT_ID 0.
     */
    public static void createReport(Row reportRow,Row appViewPCRow,DataObject appDO)throws Exception{
        Criteria zcCompVsRepTblCR = new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"),//No I18N
                appViewPCRow.get("VIEW_ID"), 0);//No I18N
        zcCompVsRepTblCR = zcCompVsRepTblCR.and(new Criteria(new Column("ZCComp_Vs_ReportsTable", "STATUS"),//No I18N
                    Integer.valueOf(2), 1));
        Row zcCompVsRepTblRow = appDO.getRow("ZCComp_Vs_ReportsTable",zcCompVsRepTblCR);//No I18N
        if(zcCompVsRepTblRow == null) {
            zcCompVsRepTblRow = AppCreatorUtil.getCachedPer().get("ZCComp_Vs_ReportsTable", zcCompVsRepTblCR).getRow("ZCComp_Vs_ReportsTable");//No I18N
        }
        if(zcCompVsRepTblRow == null){
            zcCompVsRepTblRow = new Row("ZCComp_Vs_ReportsTable");//No I18N
            zcCompVsRepTblRow.set("ZR_TABLE_ID", 0);//No I18N
            zcCompVsRepTblRow.set("ZR_TABLE_NAME", "");//No I18N
            zcCompVsRepTblRow.set("PAGE_COMPONENT_ID",appViewPCRow.get("VIEW_ID"));//No I18N
            appDO.addRow(zcCompVsRepTblRow);
        }
        Row appRepRow = new Row("AppCreator_Reports");//No I18N
        appRepRow.set("ZC_REPORT_ID", reportRow.get("PAGE_COMPONENT_ID"));//No I18N
        appRepRow.set("ZR_REPORT_ID", 0);//No I18N
        appRepRow.set("BASED_ON", zcCompVsRepTblRow.get("ZC_TABLE_ID"));//No I18N
        appDO.addRow(appRepRow);
    }

    /**
     * EXECUTES ONSUBMIT WORKFLOWS
     */
    public static Boolean executeOnSubmit(DataObject formDetailsDO,Hashtable workflowTemplateVars,List wfInstanceList, ClientInterfaceImpl clientObject,Hashtable mulValTable) 
        throws DataAccessException,WorkEngineException{
            // Returns null when the form has no matching FormAction row, because the inner call
            // then returns an empty map. Otherwise it returns the workflow status.
            HashMap onSubmitHash = executeOnSubmit(formDetailsDO, workflowTemplateVars,wfInstanceList,"",clientObject,mulValTable);
            if(onSubmitHash.size()>0){
                return (Boolean)(onSubmitHash.get("Status"));
            }
            return null;
    }

    public static HashMap executeOnSubmit(DataObject formDetailsDO,Hashtable workflowTemplateVars,List wfInstanceList,String dummyString, ClientInterfaceImpl clientObject, Hashtable mulValTable)
        throws DataAccessException,WorkEngineException{
            return executeOnSubmit(formDetailsDO, workflowTemplateVars,wfInstanceList,dummyString,false, clientObject,mulValTable);
    }
    /**
     * Runs the workflow tied to the form's submit or edit-submit FormAction. It then writes the
     * workflow's template values back into workflowTemplateVars and mulValTable, converting them
     * to the types the form's columns use. Returns "Status" and "generatedJs", or an empty map
     * when there is no such action.
     */
    public static HashMap executeOnSubmit(DataObject formDetailsDO,Hashtable workflowTemplateVars,List wfInstanceList,String dummyString, boolean EDIT_SUBMIT, ClientInterfaceImpl clientObject,Hashtable mulValTable)
            throws DataAccessException,WorkEngineException{
        Criteria cr=null;
        if(EDIT_SUBMIT){
            cr = new Criteria(new Column("FormAction", "EVENT"), 12, 0);//No I18N
        }
        else{
            cr = new Criteria(new Column("FormAction", "EVENT"), 1, 0);//No I18N

        }
            Row formActionRow = formDetailsDO.getRow("FormAction",cr);//No I18N
            HashMap onSubmitHash = new HashMap();
            if(formActionRow!=null){

                ArrayList<String> tableList= new ArrayList<String>();//No I18N
                tableList.add("FormAction");//No I18N
                tableList.add("Workflow_Templates");//No I18N
                DataObject localObject = AppCreatorUtil.getCachedPer().get(tableList,formActionRow);

                    Long workflowID = (Long)localObject.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID"); //No I18N
                    ExecuteWorkFlow exec = new ExecuteWorkFlow();
                    try{
                        exec.start("appcreatorgen",workflowID,workflowTemplateVars,clientObject, true,true,new ConnectionInterfaceImpl(clientObject.getAppId())); //No I18N
                        WorkFlowMessage wfMessage = exec.getMessage();
                        workflowTemplateVars.keys();
                        if(formDetailsDO.containsTable("Form")){//No I18N

                            Iterator it = formDetailsDO.getRows("Form");//No I18N
                            while(it.hasNext()){
                                Row formRow = (Row)(it.next());
                                DataObject formComponent = PersistenceUtil.getFormComponentDetailsForFormId((Long)formRow.get("FORM_ID"),true);//No I18N
                                Iterator itt = formComponent.getRows("Form_Component");//No I18N
                                    while(itt.hasNext()){
                                        Row formComponentRow = (Row)(itt.next());
                                        String tempLabelName = (String)formComponentRow.get("LABEL_NAME");//No I18N
                                        String labelName = AppCreatorUtil.replaceSpace(tempLabelName);
                                        Object value = wfMessage.getTemplateData((String)localObject.getFirstValue("Workflow_Templates","WORKFLOW_NAME"),labelName); //No I18N
                                        if(value!=null){
                                            Integer type = (Integer)formComponentRow.get("COMPONENT_TYPE");//No I18N
                                            String colName = "";//No I18N
                                            String tableName = "";//No I18N
                                             // For these component types the value belongs to the
                                             // referenced component, so table and column come from
                                             // the referenced form. A Form_Select_Option row is
                                             // required here.
                                             if(type.equals(12)||type.equals(13)){
                                                 Criteria ctk = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"), 0);//No I18N
                                                 Row singleSelectOptionRow = formComponent.getRow("Form_Select_Option",ctk);//No I18N
                                                 DataObject refFormCompDO = CachedPersistenceWrapper.get("Form_Component", new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),singleSelectOptionRow.get("REF_FORM_COMPONENT_ID"),0));//No I18N
                                                 Row refFormCompRow = refFormCompDO.getRow("Form_Component");//No I18N
                                                 tableName = AppCreatorUtil.getTableNameOfForm((Long)refFormCompRow.get("FORM_ID"));//No I18N
                                                 colName = (String)refFormCompRow.get("COLUMN_NAME");//No I18N
                                             }
                                             else{
                                                 tableName = (String)formRow.get("TABLE_NAME");//No I18N
                                                 colName = (String)formComponentRow.get("COLUMN_NAME");//No I18N
                                             }
                                            // Type 22 gets a Timestamp and type 10 a Date, each
                                            // built from the same millisecond value. Other value
                                            // types for these two are stored as they are.
                                            if(type.equals(22)){
                                                if(value instanceof java.sql.Date){
                                                java.sql.Date oldValue = (java.sql.Date)value;
                                                java.sql.Timestamp newValue = new java.sql.Timestamp( oldValue.getTime() );
                                                workflowTemplateVars.put(labelName, newValue);
                                                }
                                                else{
                                                  workflowTemplateVars.put(labelName, value);
                                                }
                                            }
                                            else if(type.equals(10)){
                                                if(value instanceof java.sql.Timestamp){
                                                    java.sql.Timestamp oldValue = (java.sql.Timestamp)value;
                                                    java.sql.Date newValue = new java.sql.Date( oldValue.getTime() );
                                                    workflowTemplateVars.put(labelName, newValue);
                                                }
                                                else{
                                                  workflowTemplateVars.put(labelName, value);
                                                }
                                            }
                                            else if(value instanceof BigDecimal){
                                                String dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(colName).getDataType();
                                                if(dataType.equals("DOUBLE")){//No I18N
                                                   Double d = ((BigDecimal) value).doubleValue();
                                                    workflowTemplateVars.put(labelName, d);
                                                }
                                            }
                                            else if(value instanceof ArrayList){
                                                String str[] = new String[((List)value).size()];
                                                for(int i=0;i<((List)value).size();i++){
                                                    str[i]=""+((List)value).get(i);
                                                }
                                                if(mulValTable!=null)mulValTable.put(labelName, str);
                                                workflowTemplateVars.put(labelName, value);
                                            }
                                            else{
                                                workflowTemplateVars.put(labelName, value);
                                            }
                                        }
                                        else if(wfMessage.isTemplateVariable((String)localObject.getFirstValue("Workflow_Templates","WORKFLOW_NAME"),labelName)){//No I18N
                                            if(!labelName.equals(DataModelConstants.LABEL_RECORDLINKID)&&!labelName.equals(DataModelConstants.LABEL_ADDEDUSER)&&!labelName.equals(DataModelConstants.LABEL_ADDEDTIME)
                                                &&!labelName.equals(DataModelConstants.LABEL_MODIFIEDUSER)&&!labelName.equals(DataModelConstants.LABEL_MODIFIEDTIME)&&!labelName.equals(DataModelConstants.LABEL_ADDED_IP_ADDRESS)&&!labelName.equals(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS))
                                            {
                                                out.log(Level.SEVERE,"METRACK removed lablename L2011 ::: labelName ::: "+labelName);
                                                workflowTemplateVars.remove(labelName);
                                                if((mulValTable!=null)&&(mulValTable.containsKey(labelName))) mulValTable.remove(labelName);
                                            }
                                        }
                                    }
                            }
                        }

                        String message = exec.getMessage().getGeneratedJS();
                        int finalExcStatus = exec.getMessage().getStatus();
                        // Only status 0 counts as success. The generated JS is returned either
                        // way.
                        if (finalExcStatus == 0) {
                            onSubmitHash.put("Status", true);
                            onSubmitHash.put("generatedJs", message);
                            return onSubmitHash;
                        } else {
                            onSubmitHash.put("Status", false);
                            onSubmitHash.put("generatedJs", message);
                            return onSubmitHash;
                        }
                    }
                    catch(WorkEngineException te){
                        throw te;
                    }
                    catch(Exception e){
                        out.log( Level.SEVERE,"Exception" , e);
                        throw new DataAccessException(e.getMessage());
                    }
                    finally{
                        //GENERATE LOG FOR EACH WORKFLOW SCRIPT EXECUTION
                        wfInstanceList.add(exec.getMessage().getPrintLogMap());
                        wfInstanceList.add(0L);
                        if(EDIT_SUBMIT){
                            wfInstanceList.add(12);
                        }
                        else{
                            wfInstanceList.add(1);
                        }
                    }

            }
            // Reached only when no FormAction row matches the event.
            return new HashMap();
    }
    
    /**
     * EXECUTES ON WEB CALL WORKFLOWS
     */
    public static Boolean executeOnWebCall(DataObject formDetailsDO,Hashtable workflowTemplateVars,List wfInstanceList, ClientInterfaceImpl clientObject,Hashtable mulValTable) 
        throws DataAccessException,WorkEngineException{
            // The list holds the Boolean status at index 0 and the generated JS at index 1.
            // Returns null when no FormAction row is found.
            List list = executeOnWebCall(formDetailsDO, workflowTemplateVars,wfInstanceList,"",clientObject,mulValTable);
            if(list!=null){
                return (Boolean)(list.get(0));
            }
            return null;
    }
    
    public static List executeOnWebCall(DataObject formDetailsDO,Hashtable workflowTemplateVars,List wfInstanceList,String dummyString, ClientInterfaceImpl clientObject, Hashtable mulValTable)
        throws DataAccessException,WorkEngineException{
        return executeOnWebCall(formDetailsDO, workflowTemplateVars,wfInstanceList,dummyString,false, clientObject,mulValTable);
    }

    public static List executeOnWebCall(DataObject formDetailsDO,Hashtable workflowTemplateVars,List wfInstanceList,String dummyString, boolean EDIT_WEBCALL, ClientInterfaceImpl clientObject,Hashtable mulValTable)
            throws DataAccessException,WorkEngineException{
        Criteria cr=null;
        if(EDIT_WEBCALL){
            cr = new Criteria(new Column("FormAction", "EVENT"), 19, 0);//No I18N
        }
        else{
            cr = new Criteria(new Column("FormAction", "EVENT"), 18, 0);//No I18N
        }
        List tempList = new ArrayList();
        tempList.add("FormAction");//No I18N
        // The FormAction row is read from cached persistence by EVENT alone, not from
        // formDetailsDO.
        DataObject tempObj = AppCreatorUtil.getCachedPer().get(tempList,cr);
        Row formActionRow = tempObj.getRow("FormAction");//No I18N
            List toReturnList = new ArrayList();
            if(formActionRow!=null){
                ArrayList<String> tableList= new ArrayList<String>();//No I18N
                tableList.add("FormAction");//No I18N
                tableList.add("Workflow_Templates");//No I18N
                DataObject localObject = AppCreatorUtil.getCachedPer().get(tableList,formActionRow);
                    Long workflowID = (Long)localObject.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID"); //No I18N
                    ExecuteWorkFlow exec = new ExecuteWorkFlow();
                    try{
                        exec.start("appcreatorgen",workflowID,workflowTemplateVars,clientObject, true,true,new ConnectionInterfaceImpl(clientObject.getAppId())); //No I18N
                        exec.getMessage();
                        workflowTemplateVars.keys();
                        
                        String message = exec.getMessage().getGeneratedJS();
                        int finalExcStatus = exec.getMessage().getStatus();
                        // Only status 0 counts as success. Unlike executeOnSubmit, no template
                        // values are copied back.
                        if (finalExcStatus == 0) {
                            toReturnList.add(true);
                            toReturnList.add(message);
                            return toReturnList;
                        } else {
                            toReturnList.add(false);
                            toReturnList.add(message);
                            return toReturnList;
                        }
                    }
                    catch(WorkEngineException te){
                        throw te;
                    }
                    catch(Exception e){
                        out.log( Level.SEVERE,"Exception" , e);
                        throw new DataAccessException(e.getMessage());
                    }
                    finally{
                        //GENERATE LOG FOR EACH WORKFLOW SCRIPT EXECUTION
                        wfInstanceList.add(exec.getMessage().getPrintLogMap());
                        wfInstanceList.add(0L);
                        if(EDIT_WEBCALL){
                            wfInstanceList.add(12);
                        }
                        else{
                            wfInstanceList.add(1);
                        }
                    }
                    
            }
            return null;
    }

    /**
     * Runs the on-commit workflows with an empty extra hashtable.
     */
    public static void executeOnCommit(DataObject formDetailsDO,Long pk, List wfInstanceList,Long appId, String adminUserDisp, String adminMailID,
        String loginUserDisp, String loginMailID, String ipAddress,boolean editSuccess, Hashtable workflowTempHash, DataObject formComponent, Hashtable workflowTemplateVars, DataObject toaddObject, DataObject resultantObject, ClientInterfaceImpl clientObject, String adminUserZuid)throws Exception {
        // Passes a new empty Hashtable as the extra argument, so nothing from the caller is shared
        // through it.
        executeOnCommit(formDetailsDO,pk, wfInstanceList, appId, adminUserDisp, adminMailID, loginUserDisp, loginMailID, ipAddress,
            editSuccess,workflowTempHash,formComponent, workflowTemplateVars, toaddObject,resultantObject, clientObject, new Hashtable(), adminUserZuid);
    }

}
