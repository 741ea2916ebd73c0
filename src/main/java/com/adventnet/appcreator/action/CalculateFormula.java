/*
 * Rebuilds client-side script for one subform row when a field in it changes, and writes that
 * script back as plain text. execute reads the form, subform field and row from the request and
 * loads the application's date format and time zone. fillWorkFlowHash turns the posted row values
 * into typed workflow variables. Each workflow linked to the field then runs against that one
 * shared variable table: dynamic select workflows yield option-list calls through
 * getJSStringForDynamicLookup, and visible script fields yield value-setting calls. All calls are
 * joined into a doaction(recType) function, and execute returns null so Struts does no forward.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DynamicCriteriaUtil;
import com.adventnet.appcreator.util.NewNViewDataObjectConsUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.task.internal.TaskManagerImpl;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.v2.core.engine.connection.ConnectionInterface;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Declares only the static logger as a field, so each call to execute builds its own variable
 * table, client object and script string.
 */
public class CalculateFormula extends GenerateJS {
    
    private static final Logger LOGGER = Logger.getLogger(CalculateFormula.class.getName());
    
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException,DataAccessException{
       // fcid is optional; when it is missing or blank fcID stays null, displayType stays null
       // too, and the literal null is printed into every value-setting call.
       Long fcID = null;
       if(request.getParameter("fcid")!=null   && !request.getParameter("fcid").trim().equals(""))
           fcID = new Long(request.getParameter("fcid"));
       // formid and subfcid must be numeric. A missing or bad value throws NumberFormatException
       // before the try block below, so the exception leaves execute.
       Long formID = new Long(request.getParameter("formid"));
       Long subFieldfcid = Long.valueOf(request.getParameter("subfcid"));
       String formLinkName = request.getParameter("formLinkName");
       
       String subFCName = request.getParameter("subfcname");
       // sharedBy is also parsed as a Long for the client object below, so it must hold a numeric
       // id.
       String sharedBy = (String) request.getAttribute("sharedBy");

       Hashtable workflowTempHash = new Hashtable();
       String loginUser = AppCreatorUtil.getLoginUserZuid(request);
       boolean isNewPopulation = BusinessUtil.isNewPopulation();
       // When the request has no isPortal attribute, the user is treated as a non-portal user and
       // the login email is resolved from the user id.
       Boolean isPortal =( request.getAttribute("isPortal") != null )? (Boolean)request.getAttribute("isPortal"): false;
       String loginMail = null;
       String ipAddress = AppCreatorUtil.getIPAddress(request);
       if(isPortal) {
           loginMail = AppCreatorUtil.getLoginUserEmail();
       }
       else {
           loginMail = AppCreatorUtil.getEmailFromUserName(loginUser);
       }
       String adminMail = AppCreatorUtil.getEmailFromUserName(sharedBy);
       String loginUserDisp = (String) request.getAttribute("loginUserDisp");
       String sharedByDisp = (String) request.getAttribute("sharedByDisp");
       // The client object carries the app and form context into every workflow run below. Its
       // time zone is first set from the sharing user's profile, but each loop resets it to the
       // application's time zone before it runs a workflow.
       ClientInterfaceImpl clientObject = new ClientInterfaceImpl(AppCreatorUtil.getAppIdForPageCompId(formID), formID, new Long(sharedBy), null);
       ConnectionInterface connectionInterface = new ConnectionInterfaceImpl(clientObject.getAppId());
       clientObject.setUserTimeZone( AppScriptUtil.getUserTimeZoneFromIAM(sharedBy));
       clientObject.setInvokedBy("CREATOR");

       DataObject appDO = AppCreatorUtil.getApplicationDetails(AppCreatorUtil.getAppIdForPageCompId(formID));
       String dateFormat = (String)appDO.getRow("WebApplication").get("DATE_FORMAT");
       String timezone = (String)appDO.getRow("WebApplication").get("TIME_ZONE");
       String appLinkName = (String)appDO.getRow("WebApplication").get("LINK_NAME");
       // Passes the application's date format and time zone into fillWorkFlowHash, where they are
       // used to parse posted date values.
       Hashtable webAppsHash = new Hashtable();
       webAppsHash.put("dateFormat",dateFormat);
       webAppsHash.put("timeZone",timezone);
       Long appID = (Long)appDO.getRow("WebApplication").get("APPLICATION_ID");
       
       // Metadata comes from the form that owns the subform field, found through subfcid, and not
       // from formid. formid only selects the application, the client context and the form object
       // used for new-style evaluation.
       DataObject actualFormDO = AppCreatorUtil.getCachedPer().get("Form_Component",new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),subFieldfcid,0));
       Long actualformId = (Long) actualFormDO.getFirstValue("Form_Component", "FORM_ID");
       
       DataObject formDO = PersistenceUtil.getFormDetails(actualformId,false);
       // The display type of the field named by fcid is copied into every value-setting call built
       // in the formula pass.
       Integer displayType = fcID==null ? null : (Integer)AppCreatorUtil.getCachedPer().get("Form_Multi_Select",new Criteria(new Column("Form_Multi_Select","FORM_COMPONENT_ID"),fcID,0)).getFirstValue("Form_Multi_Select","DISPLAY_TYPE");  
       DataObject formLCDO = getFormLCDO(formDO);
       String errorMsg = "";
       String generatedJS = "";
       try
       {
           HashMap map = new HashMap();
            // Parses a subfcname such as "SF(Items).FD(3)". Splitting on a closing parenthesis
            // with an optional dot gives "SF(Items" and "FD(3", and splitting each on "(" maps SF
            // to Items and FD to 3. A part with no "(" throws, and the outer catch handles it.
            String[] subFCParts = subFCName.split("\\)(\\.)?");
            for (String part : subFCParts) {
                String[] keyValue = part.split("\\(");
                map.put(keyValue[0], keyValue[1]);
            }
            // FD holds the key of the row being edited and SF holds the subform label. Both are
            // echoed into every emitted call so the browser can find the row.
            String recID = (String) map.get("FD");
            String subFormlabelName = (String) map.get("SF");
            // Must run before any workflow starts, because every run below reads its variables
            // from workflowTempHash.
            fillWorkFlowHash(form, subFormlabelName, recID, formDO, formLCDO, workflowTempHash, clientObject, webAppsHash);
            // Selects only the workflow links that belong to the changed subform field. The
            // dynamic-lookup pass and the formula pass both reuse this criteria.
            Criteria rofieldCri = new Criteria(new Column("Workflow_FormComponents", "FORM_COMPONENT_ID"), subFieldfcid,0);
            Criteria visibleCri = new Criteria(new Column("Form_Script_Field", "IS_VISIBLE"), true,0);
            Criteria dynamicCri = new Criteria(new Column("Form_Select_Workflow", "IS_DYNAMIC"), Boolean.TRUE,0);
           /*NEW POPULATION*/
           if(isNewPopulation){
               HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(Long.valueOf(sharedBy),Long.valueOf(loginUser),sharedByDisp, adminMail, loginUserDisp, loginMail, appLinkName, ipAddress); 
               ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
               ZCApplication app = zohoCreatorBean.getApplication(appID);
               ZCForm zcForm = zohoCreatorBean.getForm(formID);
               Iterator<Row> formFldItr = formDO.getRows("WF_In_File_ModuleComp", rofieldCri);
               while(formFldItr.hasNext())
               {  
                   Row formROfRow = formFldItr.next();
                   Long fileID = (Long) formROfRow.get("FILE_ID");
                   // The id read from the link row is matched against WORKFLOW_ID in
                   // Workflow_Files, and then replaced by that row's FILE_ID before evaluation.
                   Row workflowFileRow = formDO.getRow("Workflow_Files", new Criteria(new Column("Workflow_Files", "WORKFLOW_ID"), fileID, 0));
                   fileID = (Long) workflowFileRow.get("FILE_ID");
                   Resultant resultant = com.zoho.creator.deluge.execute.CalculateFormula.calculateFormulaWithWfTempVars(app, zcForm, systemProps, workflowTempHash, fileID);
                   String tasksJs = DelugeCommonUtil.getClientTaskJS(resultant, null);
                   generatedJS += tasksJs;
               }
           }
           else
           {
               // In the older mode a workflow counts only if it also has a dynamic
               // Form_Select_Workflow entry. Other links are skipped here and may still match in
               // the formula pass.
               Iterator<Row> formFldItr = formDO.getRows("Workflow_FormComponents", rofieldCri);
               while(formFldItr.hasNext())
               {
                   Row formROfRow = formFldItr.next();
                   Long workflowid = (Long) formROfRow.get("WORKFLOW_ID");
                   
                   Long formComponentID = (Long) formDO.getValue("Form_Select_Workflow", "FORM_COMPONENT_ID",
                           new Criteria(new Column("Form_Select_Workflow", "WORKFLOW_ID"), workflowid, 0).and(dynamicCri));
                   if(formComponentID==null)
                   {
                       continue;
                   }
                   // Overrides the time zone set from the user's profile, so lookup criteria are
                   // evaluated in the application's time zone.
                   clientObject.setUserTimeZone(timezone);
                   clientObject.setFormComponentId(formComponentID);
                   ExecuteWorkFlow exec = new ExecuteWorkFlow();

                   AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, sharedByDisp, adminMail, loginUserDisp, loginMail, AppCreatorUtil.getIPAddress(request));

                   // Failures are caught per workflow, so one failing workflow adds no script and
                   // is logged, and the loop goes on with the next workflow.
                   try
                   {
                       exec.start("appcreatorgen", workflowid, workflowTempHash, clientObject, true, false,connectionInterface);
                       WorkFlowMessage wfMessage = exec.getMessage();
                       Map crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
                       // The criteria and joins that the workflow produced decide which options
                       // the lookup will offer.
                       generatedJS += getJSStringForDynamicLookup(formLinkName,subFormlabelName,recID,workflowTempHash,formDO,formLCDO,formComponentID,crAndJoinMap,timezone,dateFormat);
                   }

                   catch(Exception e){
             LOGGER.log(Level.SEVERE, "Exception captured while calculating the formula ::::", e);
          }
               }
           }
            // The formula pass runs in both modes over the same links and finds the workflows that
            // feed a visible script field. Any variable changes made by the lookup pass are still
            // in workflowTempHash here.
            Iterator formROfItr = formDO.getRows("Workflow_FormComponents",rofieldCri);
            while(formROfItr.hasNext())
            {

                Row formROfRow = (Row)formROfItr.next();

                Long workflowid = (Long) formROfRow.get("WORKFLOW_ID");

                Long formulaFieldFcid =  (Long) formDO.getValue("Form_Script_Field","FORM_COMPONENT_ID",new Criteria(new Column("Form_Script_Field","WORKFLOW_ID"),workflowid,0).and(visibleCri));
                if(formulaFieldFcid==null)
                {
                    continue;
                }
                 clientObject.setUserTimeZone(timezone);
                clientObject.setActionScriptType(1000);
                // Here the context points at the changed subform field, not at the target field as
                // it does in the lookup pass.
                clientObject.setFormComponentId(subFieldfcid);
                String labelName=(String)formDO.getValue("Form_Component","LABEL_NAME",new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formulaFieldFcid,0));
                 ExecuteWorkFlow exec = new ExecuteWorkFlow();

                AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, sharedByDisp, adminMail, loginUserDisp, loginMail, AppCreatorUtil.getIPAddress(request));


                // Starts as an empty string, so a workflow that throws still emits a call that
                // sets the field to empty.
                Object value = "";
                try
                {
                    exec.start("appcreatorgen", workflowid, workflowTempHash, clientObject, true, false,connectionInterface);
                    WorkFlowMessage wfMessage = exec.getMessage();                    
                    // The result is read back by workflow name, without namespace, and the script
                    // field's label.
                    value = wfMessage.getTemplateData(CommonUtil.getWorkflowNameWithoutNSpace(workflowid), labelName);
                    if(value instanceof Timestamp)
                    {
                        Timestamp timestamp = (Timestamp)value;
                        // Timestamps are formatted with the application date format plus HH:mm:ss.
                        // A timestamp whose millisecond value equals -19800000 is left as it is
                        // and is later written through String.valueOf.
                        if(timestamp.getTime()!=-19800000)
                        {
                          SimpleDateFormat df = new SimpleDateFormat(dateFormat + " HH:mm:ss");
                          value =df.format(timestamp);
                        }
                    }
                    else if(value instanceof Date)
                    {
                        SimpleDateFormat df = new SimpleDateFormat(dateFormat);
                        value = df.format((Date)value);
                    }
                   else if(value instanceof BigDecimal)
                    {
                        // toPlainString avoids exponent notation, so a BigDecimal 1E+3 is sent as
                        // "1000".
                        value = ((BigDecimal)value).toPlainString();
                    }
                }

                catch(Exception e){
             LOGGER.log(Level.SEVERE, "Exception captured while calculating the formula ::::", e);
          }
                String subFieldcompName = (String)formDO.getValue("Form_Component","LABEL_NAME",new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formulaFieldFcid,0));
                value = value==null?"":value;
                // Task 12 sets the script field's value in the given row. The value and row key
                // are JavaScript-encoded and the names are HTML-encoded, because they are placed
                // inside quoted string arguments.
                generatedJS +=  "subFormFieldJSTask(12,\""+IAMEncoder.encodeHTML(formLinkName)+"\",\""+IAMEncoder.encodeHTML(subFormlabelName)+"\","+"\""+IAMEncoder.encodeJavaScript(String.valueOf(value))+"\",\""+IAMEncoder.encodeJavaScript(recID)+"\","+"\""+IAMEncoder.encodeHTML(subFieldcompName)+"\",27,"+displayType+" , recType);\n";
            }
            // Every emitted call refers to recType, so the calls are wrapped in a function that
            // takes it as its parameter.
            generatedJS =  "function doaction(recType) {\n"+generatedJS+"}";
        }
        catch(Exception e)
        {
          LOGGER.log(Level.SEVERE, "Exception captured while calculating the formula ::::", e);
          errorMsg = "<b>Error Details</b><br><br>Error occurred while calculating the formula.";
        }
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text");
        try
        {
          response.setContentType("text");
          response.setCharacterEncoding("UTF-8");
          // The body is the bare script text in UTF-8, and no view is rendered because null is
          // returned.
          response.getWriter().write(generatedJS);
        }
        catch(Exception exc) 
        {
          LOGGER.log(Level.SEVERE, "Exception captured while calculating the formula ::::", exc);
        }
        return null;
    }
    /**
     * Copies only the zcfieldlink-, zctarget-, zcsource-, zctitle- and zcalttext- entries that
     * exist for the label. For label Photo it reads keys such as zcsource-Photo, and if none are
     * present it returns an empty table. valueMap must not be null.
     */
    public static Hashtable getImageValues(String labelName,Map valueMap)
    {
        Hashtable valueTable=new Hashtable();
        String urllink=(String)valueMap.get("zcfieldlink-"+labelName);
        String target=(String)valueMap.get("zctarget-"+labelName);
        String source=(String)valueMap.get("zcsource-"+labelName);
        String title=(String)valueMap.get("zctitle-"+labelName);
        String alttext=(String)valueMap.get("zcalttext-"+labelName);
        if(urllink!=null)
            valueTable.put("zcfieldlink-"+labelName,urllink );
        if(target!=null)
            valueTable.put("zctarget-"+labelName,target );
        if(source!=null)
            valueTable.put("zcsource-"+labelName,source );
        if(title!=null)
            valueTable.put("zctitle-"+labelName,title);
       if(alttext!=null)
            valueTable.put("zcalttext-"+labelName,alttext );
       
        return valueTable;
    }
       /**
        * Works like getImageValues but for the zcurl-, zclnkname-, zctitle- and zctarg- keys.
        * Absent keys are left out instead of being stored as null, which Hashtable would reject.
        */
       public static Hashtable getUrlValues(String labelName,Map valueMap)
    {
        Hashtable valueTable=new Hashtable();
         String urllink=(String)valueMap.get("zcurl-"+labelName);
        String lnkname=(String)valueMap.get("zclnkname-"+labelName);
        String title=(String)valueMap.get("zctitle-"+labelName);
        String targ=(String)valueMap.get("zctarg-"+labelName);
        if(urllink!=null)
            valueTable.put("zcurl-"+labelName,urllink );
        if(lnkname!=null)
            valueTable.put("zclnkname-"+labelName,lnkname );
        if(title!=null)
            valueTable.put("zctitle-"+labelName,title );
        if(targ!=null)
            valueTable.put("zctarg-"+labelName,targ );
         return valueTable;
    }
    
    /**
     * Builds the script that refreshes one dynamic select field in the row. It clears the current
     * value, optionally resets lazy option loading, and then sends the new option values and
     * display data. It also rewrites that field's entry in workflowTempHash, and later workflow
     * runs in execute see the change.
     */
    private static String getJSStringForDynamicLookup(String formLinkName,String subFormlabelName,String recID,Map workflowTempHash,DataObject formDO, DataObject formLCDO, Long formComponentID, Map crAndJoinMap, String timezone, String dateFormat)throws DataAccessException
    {
        Criteria formCmpCr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formComponentID,0);
        Row formComRow = formDO.getRow("Form_Component",formCmpCr);
        // Form_Select is looked up through its relation to the component row, and the option row
        // through its relation to the select row.
        Row formSelRow = formDO.getRow("Form_Select",formComRow);
        
        Row formSelOptRow = formDO.getRow("Form_Select_Option",formSelRow);
        Boolean needSort = (Boolean)formSelRow.get("SORT_ENABLED");
        
         // The lookup counts as searchable only when SEARCH_OPTION equals ENABLE_SEARCH.
         Boolean isSearchable =((((Integer)formSelRow.get("SEARCH_OPTION")).intValue() == DataModelConstants.ENABLE_SEARCH)?true:false);
        TreeMap formSelFldMap = new TreeMap();
        List formSelFldList = new ArrayList();
        
          Iterator<Row> iter = formDO.getRows("Form_Select_Fields",formSelOptRow);
            while(iter.hasNext()){
                Row row = iter.next();
                // The TreeMap orders the display fields by DISPLAY_ORDER. Rows that share an order
                // value overwrite each other, so only the last one read is kept.
                formSelFldMap.put(row.get("DISPLAY_ORDER"),row);
            }
            
            Iterator keyIter = formSelFldMap.keySet().iterator();
            while(keyIter.hasNext())
            {
                formSelFldList.add((Row)formSelFldMap.get(keyIter.next()));
            }
        Long refFCID = (Long)formSelOptRow.get("REF_FORM_COMPONENT_ID");
        
        formCmpCr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),refFCID,0);
        // The referenced component is read from formLCDO, not from formDO, because it belongs to
        // the looked-up form.
        Row refFormCompRow = formLCDO.getRow("Form_Component",formCmpCr);
        
        Map<String, List> valueAndDataMap =  DynamicCriteriaUtil.getDataAndValueList(refFormCompRow, formSelFldList, crAndJoinMap, needSort,isSearchable, timezone, dateFormat);
        List value = valueAndDataMap.get("value");
        List data =   valueAndDataMap.get("data");
        
          String formName = (String)formDO.getRow("Page_Component").get("COMPONENT_NAME");
        String subFieldcompName = (String)formComRow.get("LABEL_NAME");
        Integer compType = (Integer)formComRow.get("COMPONENT_TYPE");
        
        // The referenced component's type decides the workflow variable: for the listed types the
        // variable is removed, and for any other type it is set to "-Select-". The change stays
        // for the rest of the request.
        switch((Integer)refFormCompRow.get("COMPONENT_TYPE"))
        {
            case 5:
            case 6:
            case 7:
            case 10:
            case 22:
            case 26:
                    workflowTempHash.remove(subFieldcompName);
                    break;
            default:
                     workflowTempHash.put(subFieldcompName,"-Select-");
                    break;
            
        }
        
        String quote =  "\"";
        String encodedSubFormName = IAMEncoder.encodeJavaScript(subFormlabelName);
        String encodedRecID = IAMEncoder.encodeJavaScript(recID);
        // Task 9 clears the field's current value, passed as an empty string, before the new
        // options are sent.
        String returnStr = "subFormFieldJSTask(9,"+quote+IAMEncoder.encodeHTML(formLinkName)+quote+","+quote+encodedSubFormName+quote+","+quote+quote+","+quote+encodedRecID+quote+","+quote+IAMEncoder.encodeHTML(subFieldcompName)+quote+","+compType+",99 , recType);\n" ;
        
        
        // When search is enabled and exactly 201 values come back, a call that resets lazy loading
        // is emitted and the last value and data entry are dropped, so 200 entries are sent.
        if(isSearchable && value.size() == 201)
        {    
            returnStr +="resetLoadLookupOptions(" + quote+IAMEncoder.encodeHTML(formLinkName)+quote+",{Name : "+ quote+encodedSubFormName+quote+",rowID : "+ quote+encodedRecID+quote+",compType:"+compType+"}," + quote+IAMEncoder.encodeHTML(subFieldcompName)+quote+", recType  );\n"; 
            
            value.remove(value.size() - 1);
           data.remove(data.size() -1);
        }
        
        // Task 1005 sends the value and data lists as parallel JavaScript arrays, so both lists
        // must keep the same length and order.
        returnStr += "subFormFieldJSTask(1005," +quote+IAMEncoder.encodeHTML(formLinkName)+quote+"," +quote+encodedSubFormName+quote+"," + TaskManagerImpl.convertToJsArray(value,null) + "," +quote+encodedRecID+quote + ","+quote+IAMEncoder.encodeHTML(subFieldcompName)+quote+"," + compType+",99 , recType, "+TaskManagerImpl.convertToJsArray(data,null)+");\n";
          
        return returnStr;
    }

    /**
     * Turns the posted values of one subform row into typed workflow variables, one per component
     * of formDO, stored under the component's label. Each field is handled on its own, and a field
     * that fails is logged and left out.
     */
    public static void fillWorkFlowHash(ActionForm form,String subFormlabelName,String recID,DataObject formDO,DataObject formLCDO,Hashtable workflowTempHash,ClientInterfaceImpl clientObject,Hashtable webAppsHash) throws Exception{
        String dateFormat = (String)webAppsHash.get("dateFormat");
        Long formID = (Long) formDO.getRow("Form").get("FORM_ID");
        RecordActionForm fInfo = (RecordActionForm) form;
        SubFormData subFormData = fInfo.getSF(subFormlabelName);
        // Scans the subform's records for the key equal to recID. If none matches, valueMap and
        // multivaluemap stay null.
        HashMap subFormrecMap = subFormData.getRecordsMap();
        Iterator keyItr = subFormrecMap.keySet().iterator();
        Map valueMap = null;
        Map multivaluemap = null;
        while(keyItr.hasNext()){
            Object key = keyItr.next();
            if(key.equals(recID)){
                FormData formData = (FormData) subFormrecMap.get(key);
                valueMap = formData.getSingleValuedMap();
                multivaluemap = formData.getMultiValuedMap();
                break;
            }
        }
        Iterator<Row> formCompRowsItr = formDO.getRows("Form_Component");
        while (formCompRowsItr.hasNext()) {
            Row formCompRow = formCompRowsItr.next();
            String labelName = (String) formCompRow.get("LABEL_NAME");
            Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
            Integer compType = (Integer)formCompRow.get("COMPONENT_TYPE");
            // Type 20 and type 21 values are built from their prefixed keys by the parse helpers.
            // Type 15 components get no variable at all.
            if(compType.equals(20)){
                String value=AppCreatorUtil.parseImageField(getImageValues(labelName,valueMap),labelName);
                workflowTempHash.put(labelName,value);
                continue;
            } 
            if(compType.equals(21)){
                String value=AppCreatorUtil.parseUrlField(getUrlValues(labelName,valueMap),labelName);
                workflowTempHash.put(labelName,value);
                continue;
            }
            if(compType==15){
                continue;
            }
            try{
                String value = (String)valueMap.get(labelName);
                // A nested subform field becomes a DataObject built from the subform posted under
                // this label. subFormData is reused for that nested subform.
                if(AppScriptUtil.isSubformField(formCompRow, formDO)){
                    int distype = NewNViewDataObjectConsUtil.getSubFormFieldType(formCompID,formDO);
                    fInfo = (RecordActionForm) form;
                    subFormData = fInfo.getSF(labelName);
                    DataObject dataObject = NewNViewDataObjectConsUtil.getTemplateNViewDataObj(formID, labelName, subFormData,workflowTempHash,webAppsHash,clientObject,distype);
                    workflowTempHash.put(labelName,dataObject);
                }                
                else if(compType.equals(13) || compType.equals(12)){
                    // the value is converted with the type of the referenced component
                    Criteria cr = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompID, 0);
                    Long refFCID = (Long)formDO.getValue("Form_Select_Option", "REF_FORM_COMPONENT_ID", cr);
                    cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFCID, 0);
                    Integer localType = (Integer)formLCDO.getValue("Form_Component", "COMPONENT_TYPE", cr);
                    Row localFormCompRow = formLCDO.getRow("Form_Component", cr);
                    if(compType.equals(13)){
                        // If no values were posted under the label, vals is null. The exception
                        // this causes is caught below, and the field is left out.
                        String vals[] = (String[]) multivaluemap.get(labelName);
                        List valueList = new ArrayList();
                        for(int index = 0;index < vals.length;index++){
                            Object cvalue = getValueForPrimitives(vals[index], localType, dateFormat, localFormCompRow, formLCDO);
                            valueList.add(cvalue);
                        }
                        // Type 13 always stores a list, even when it is empty, and any null
                        // conversion results are kept inside it.
                        workflowTempHash.put(labelName,valueList);
                    }
                    else{
                        Object cvalue = getValueForPrimitives(value, localType, dateFormat, localFormCompRow, formLCDO);
                        // A single value that converts to null is not stored, so the label stays
                        // absent from the table.
                        if(cvalue != null){
                            workflowTempHash.put(labelName, cvalue);
                        }
                    }
                }
                else{
                    Object cvalue = getValueForPrimitives(value, compType, dateFormat, formCompRow, formDO);
                    if(cvalue != null){
                        workflowTempHash.put(labelName,cvalue);
                    }
                }
            }
            catch (Exception e){
          LOGGER.log(Level.SEVERE, "Exception captured while filling work flow hash ::::", e);
      }
        }
    }
  }
