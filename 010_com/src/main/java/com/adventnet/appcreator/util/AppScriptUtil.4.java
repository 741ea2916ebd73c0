package com.adventnet.appcreator.util;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.formfield.framework.expressionhandler.BarCodeFieldUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * <p> Utility class for App Script
 **/
public class AppScriptUtil
{
    private static Logger out = Logger.getLogger(AppScriptUtil.class.getName());

    public static void executeOnCommit(DataObject formDetailsDO, Long pk, List wfInstanceList, Long appId, String adminUserDisp, String adminMailID, String loginUserDisp, String loginMailID, String ipAddress, boolean editSuccess, Hashtable workflowTempHash, DataObject formComponent, Hashtable workflowTemplateVars, DataObject toaddObject, DataObject resultantObject, ClientInterfaceImpl clientObject, Hashtable workflowReturnHash, String adminUserZuid) throws Exception
    {
        Criteria cr = null;
        if (editSuccess) {
            clientObject.setActionScriptType(13);

            cr = new Criteria(new Column("FormAction", "EVENT"), 13, 0);
        }
        else {
            cr = new Criteria(new Column("FormAction", "EVENT"), 2, 0);
        }
        Row formActionRow = formDetailsDO.getRow("FormAction", cr);

        if (formActionRow != null) {
            List<String> tableList = new ArrayList<String>();
            tableList.add("FormAction");
            tableList.add("Workflow_Templates");
            DataObject actionTemplateDO = AppCreatorUtil.getCachedPer().get(tableList, formActionRow);

            workflowTemplateVars.put(OperatorConstants.MICKEY_ADMIN, adminUserZuid);
            String fieldValues = getFieldValuesString(formDetailsDO, formComponent, workflowTemplateVars, toaddObject, resultantObject, clientObject, pk);
            workflowTempHash.put(DataModelConstants.FIELD_VALUES, fieldValues);

            Long workflowID = (Long)actionTemplateDO.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
            ExecuteWorkFlow exec = new ExecuteWorkFlow();
            workflowTempHash.put("this", pk);
            setAdminAndLoginDetails(workflowTempHash, adminUserDisp, adminMailID, loginUserDisp, loginMailID, ipAddress);
            try {
                out.log(Level.INFO, ":::: APP SCRIPT UTIL -- WORKFLOW ID :::: " + workflowID);
                out.log(Level.INFO, ":::: APP SCRIPT UTIL -- WORKFLOW TEMP HASH :::: " + workflowTempHash);
                out.log(Level.INFO, ":::: APP SCRIPT UTIL -- CLIENT OBJ :::: " + clientObject);

                exec.start("appcreatorgen", workflowID, workflowTempHash, clientObject, true, true, new ConnectionInterfaceImpl(clientObject.getAppId()));

                String message = exec.getMessage().getGeneratedJS();
                out.log(Level.INFO, ":::: APP SCRIPT UTIL -- MESSAGE :::: " + message);

                if (workflowReturnHash.get("generatedJs") != null) {
                    String jsBufferStr = (exec.getMessage().getJSBufferString());
                    if (!jsBufferStr.equals("") && message != null && !message.equals(""))
                        workflowReturnHash.put("generatedJs", message);
                }
                else {
                    if (message != null && !message.equals(""))
                        workflowReturnHash.put("generatedJs", message);
                }
            }
            catch(WorkEngineException te) {
                out.log(Level.INFO, ":::: APP SCRIPT UTIL -- STACK TRACE :::: " + te.getStackTrace());
                throw te;
            }
            catch(Exception e){
                out.log(Level.SEVERE,"Exception", e);
            }
            finally {
                wfInstanceList.add(exec.getMessage().getPrintLogMap());
                wfInstanceList.add(0L);
                if (editSuccess)
                    wfInstanceList.add(13);
                else
                    wfInstanceList.add(2);
            }
        }
    }

    public static HashMap executeOnDeleteSubmit(DataObject formDetailsDO, Long pk, List wfInstanceList, Long appId, String adminUserDisp, String adminMailID, String loginUserDisp, String loginMailID, String ipAddress, Hashtable workflowTempHash, ClientInterfaceImpl clientObject,App_Workflow_Actions wfActions) throws DataAccessException, WorkEngineException{


        Long workflowID = null;
        if(wfActions != null){
            workflowID = wfActions.getWorkflowTemplateId();
        }else{
            Criteria cr = new Criteria(new Column("FormAction","EVENT"),15,0);
            Row formActionRow = formDetailsDO.getRow("FormAction",cr);
            if(formActionRow != null)
            {
                List<String> tableList = new ArrayList<String>();
                tableList.add("FormAction");
                tableList.add("Workflow_Templates");
                DataObject actionTemplateDO=AppCreatorUtil.getCachedPer().get(tableList,formActionRow);

                workflowID = (Long)actionTemplateDO.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
            }
        }
        if(workflowID != null){
            HashMap toReturnMap = new HashMap();
            ExecuteWorkFlow exec = new ExecuteWorkFlow();
            workflowTempHash.put("this", pk);
            setAdminAndLoginDetails(workflowTempHash, adminUserDisp, adminMailID, loginUserDisp, loginMailID, ipAddress);
            try{
                exec.start("appcreatorgen",workflowID,workflowTempHash,clientObject,true,true,new ConnectionInterfaceImpl(clientObject.getAppId()));
                String message = exec.getMessage().getGeneratedJS();
                if(exec.getMessage().getStatus() == 0){
                    toReturnMap.put("Status", true);
                    toReturnMap.put("generatedJs", message);
                    return toReturnMap;
                }else{
                    toReturnMap.put("Status", false);
                    toReturnMap.put("generatedJs", message);
                    return toReturnMap;
                }
            }
            catch(WorkEngineException te)
            {
                throw te;
            }
            catch(Exception e){
                out.log(Level.SEVERE,"Exception", e);
                throw new DataAccessException(e.getMessage());
            }
            finally{
                wfInstanceList.add(exec.getMessage().getPrintLogMap());
                wfInstanceList.add(0L);
                wfInstanceList.add(15);
            }
        }
        return null;
    }

    public static void executeOnDeleteCommit(DataObject formDetailsDO, Hashtable workflowTemplateVars, List wfInstanceList, ClientInterfaceImpl clientObject) throws DataAccessException, WorkEngineException{

        Criteria cr = new Criteria(new Column("FormAction","EVENT"),16,0);
        Row formActionRow = formDetailsDO.getRow("FormAction",cr);
        if(formActionRow != null)
        {
            List list = new ArrayList();
            List<String> tableList = new ArrayList<String>();
            tableList.add("FormAction");
            tableList.add("Workflow_Templates");
            DataObject actionTemplateDO=AppCreatorUtil.getCachedPer().get(tableList,formActionRow);

            Long workflowID = (Long)actionTemplateDO.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");

            ExecuteWorkFlow exec = new ExecuteWorkFlow();

            try{
                exec.start("appcreatorgen",workflowID,workflowTemplateVars,clientObject,true,true,new ConnectionInterfaceImpl(clientObject.getAppId()));
            }
            catch(WorkEngineException te)
            {
                throw te;
            }
            catch(Exception e){
                out.log(Level.SEVERE,"Exception", e);
            }
            finally{
                wfInstanceList.add(exec.getMessage().getPrintLogMap());
                wfInstanceList.add(0L);
                wfInstanceList.add(16);
            }
        }
    }

    public static String getFieldValuesString(DataObject pageComponent, DataObject formComponent, Hashtable workflowTemplateVars, DataObject toaddObject, DataObject resultantObject, ClientInterfaceImpl clientObject, Long pk) throws Exception {
        HashMap<String, Object> contentMap = getFieldValuesString(pageComponent, formComponent, workflowTemplateVars, toaddObject, resultantObject, clientObject, pk, null, false, false);
        return (String) contentMap.get("content");
    }

    public static HashMap<String, Object> getFieldValuesString(DataObject pageComponent, DataObject formComponent, Hashtable workflowTemplateVars, DataObject toaddObject, DataObject resultantObject, ClientInterfaceImpl clientObject, Long pk, String sharedByName, boolean isSendMail, boolean isPdfMail) throws Exception{
        HashMap<String, Object> contentMap = new HashMap<String, Object>();
        HashMap<String, HashMap<String, Object>> attachmentMap = new HashMap<String, HashMap<String, Object>>();
        Locale loc = GeneralUtil.getLocale((String)workflowTemplateVars.get(OperatorConstants.MICKEY_ADMIN));
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<br/><table style='font-size:14px;' cellpadding=5><tr><th colspan=2 align=left style='padding-bottom:10px'><u>"+AppCreatorUtil.getMessage(loc,"zc.formedit.usersubmitteddata")+"</u></th></tr>");
        HashMap fieldsMap = getFieldVsValueasMap(pageComponent, formComponent, workflowTemplateVars, toaddObject, resultantObject, clientObject, pk, false);
        Iterator fields = fieldsMap.keySet().iterator();
        while(fields.hasNext()) {
            String field = (String)fields.next();
            String dispName = field;
            if(!field.equals("Payment Id") && !field.equals("Payment Status")) {
                Row compRow = formComponent.getRow("Form_Component", new Criteria(new Column("Form_Component", "LABEL_NAME"), field, 0));
                dispName = (String)compRow.get("DISPLAY_NAME");
            }
            Object val = "";
            Integer type = null;
            Long formCompId = null;
            Long recordId = null;

            if(fieldsMap.get(field) instanceof List) {
                ArrayList fldVal = (ArrayList)fieldsMap.get(field);
                val = fldVal.get(1);
                if(isSendMail) {
                    type = (Integer) fldVal.get(0);
                    if(type == 42) {
                        formCompId = (Long) fldVal.get(2);
                        recordId = (Long) fldVal.get(3);
                    }
                }
            }else {
                val = fieldsMap.get(field);
            }

            if (val instanceof List) {
                List subFormVal = (List) val;
                stringBuilder.append("<tr><th style='min-width:200px;' align=left>" + dispName + "</th><td>  <table cellpadding=5>");
                if (subFormVal != null) {
                    HashMap row = (HashMap) subFormVal.get(0);
                    stringBuilder.append("<tr>");
                    Iterator col = row.keySet().iterator();
                    while (col.hasNext()) {
                        ArrayList subFldVal = (ArrayList) col.next();
                        stringBuilder.append("<th>" + subFldVal.get(1) + "</th>");
                    }
                    stringBuilder.append("</tr>");
                    for (int lst = 0; lst < subFormVal.size(); lst++) {
                        stringBuilder.append("<tr>");
                        HashMap eachRow = (HashMap) subFormVal.get(lst);
                        Iterator eachCol = eachRow.keySet().iterator();
                        while(eachCol.hasNext()) {
                            ArrayList subFldValues = (ArrayList) eachCol.next();
                            if((Integer)subFldValues.get(0) == 42) {
                                String fieldVal = (eachRow.get(subFldValues) == null) ? null : eachRow.get(subFldValues).toString();
                                if(StringUtils.isNotBlank(fieldVal)) {
                                    Long subFormBarcodeCompId = (Long) subFldValues.get(2);
                                    if(isPdfMail) {
                                        ZCFormField fieldMeta = BeanCreationUtil.getFormField(subFormBarcodeCompId);
                                        eachRow.put(subFldValues, "<img style='max-height:42px;' src='" + BarCodeFieldUtil.getBarcodeURLForSendMail(fieldMeta, sharedByName, fieldVal) + "'></img>");
                                    }else {
                                        Long subFormRowRecordId = (Long) subFldValues.get(3);
                                        HashMap<String, Object> res = BarCodeFieldUtil.getBarcodeImage(sharedByName, subFormBarcodeCompId, subFormRowRecordId, fieldVal);
                                        if((Integer)res.get("status_code") == 200) {
                                            String imageUrl = "contentid_image" + System.nanoTime();
                                            attachmentMap.put(imageUrl, res);
                                            eachRow.put(subFldValues, "<img style='max-height:42px;' src='cid:" + imageUrl + "'></img>");
                                        }
                                    }
                                }
                            }
                            stringBuilder.append("<td>" + eachRow.get(subFldValues) + "</td>");
                        }
                        stringBuilder.append("</tr>");
                    }
                }
                stringBuilder.append("</table></td></tr>");
            }else {
                if(isSendMail && type != null && type == 42) {
                    String fieldVal = (val == null) ? null : val.toString();
                    if(StringUtils.isNotBlank(fieldVal)) {
                        if(isPdfMail) {
                            ZCFormField fieldMeta = BeanCreationUtil.getFormField(formCompId);
                            val = "<img style='max-height:42px;' src='" + BarCodeFieldUtil.getBarcodeURLForSendMail(fieldMeta, sharedByName, fieldVal) + "'></img>";
                        }else {
                            HashMap<String, Object> res = BarCodeFieldUtil.getBarcodeImage(sharedByName, formCompId, recordId, fieldVal);
                            if((Integer)res.get("status_code") == 200) {
                                String imageSrcKey = "contentid_image" + System.nanoTime();
                                val = "<img style='max-height:42px;' src='cid:" + imageSrcKey + "'></img>";
                                attachmentMap.put(imageSrcKey, res);
                            }
                        }
                    }
                }
                stringBuilder.append("<tr><th align=left parsetag='fieldLabel'>"+dispName+"</th><td parsetag='fieldValue'>  "+val+"</td></tr>");
            }
        }
        stringBuilder.append("</table>");
        contentMap.put("content", stringBuilder.toString());
        if(!attachmentMap.isEmpty()) {
            contentMap.put("attachmentMap", attachmentMap);
        }
        return contentMap;
    }

}
