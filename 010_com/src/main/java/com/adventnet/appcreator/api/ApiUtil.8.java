package com.adventnet.appcreator.api;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CaptchaGenerator;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

public class ApiUtil {

    private static final Logger LOGGER = Logger.getLogger(ApiUtil.class.getName());

    /**
     * Builds the XML response for a form's component metadata, covering its fields, buttons,
     * choices and sub-form details, and appends any error list to the result.
     */
    public static String getFormComponentXmlResponse(HttpServletRequest request, String appOwner, String loginUser, String appName, String formName, Hashtable errList, String ipAddress, boolean nativeClient, boolean combinedLookup) {
        String errMessage = "";
        String successMessage = "";
        String finalOutput = "";
        StringBuffer respString = new StringBuffer("");
        int code;
        if (errList.size() > 0) {
            Iterator errIt = errList.keySet().iterator();
            while (errIt.hasNext()) {
                code = (Integer) errIt.next();
                errMessage = errMessage + "<error>";
                errMessage = errMessage + "<code>" + code + "</code>";
                errMessage = errMessage + "<message>" + errList.get(code) + "</message>";
                errMessage = errMessage + "</error>";
            }
        }
        if (errMessage.equals("")) {
            try {

                respString.append("<result>");

                // Complete metadata is always included in the response.
                Boolean completeMetaData = true;
                Boolean simpleMetaData = false;

                HashMap formPropsMap = (HashMap) request.getAttribute("formPropsMap");
                respString.append("<DisplayName><![CDATA[" + formPropsMap.get("formDispName") + "]]></DisplayName>");

                if (completeMetaData || nativeClient) {
                    respString.append("<formLinkId>" + formPropsMap.get("formLinkID") + "</formLinkId>");
                    respString.append("<formid>" + formPropsMap.get("formID") + "</formid>");
                    respString.append("<tableName>" + formPropsMap.get("baseTableName") + "</tableName>");
                    respString.append("<formLinkName>" + formPropsMap.get("formLinkName") + "</formLinkName>");
                }

                boolean isCaptcha = (Boolean) formPropsMap.get("captchaOption");
                if (isCaptcha) {
                    respString.append("<Captcha>" + CaptchaGenerator.generatePassword() + "</Captcha>");
                }

                if (nativeClient) {
                    List formButtonPropsList = (List) request.getAttribute("formButtonPropsList");
                    HashMap formButtonPropsMap;
                    for (int i = 0; i < formButtonPropsList.size(); i++) {
                        formButtonPropsMap = (HashMap) formButtonPropsList.get(i);
                        respString.append("<buttons>");
                        respString.append("<displayname><![CDATA[" + formButtonPropsMap.get("DISPLAY_NAME") + "]]></displayname>");
                        respString.append("<buttonname>" + formButtonPropsMap.get("LABEL_NAME") + "</buttonname>");
                        respString.append("<sequence>" + formButtonPropsMap.get("SEQUENCE_NUMBER") + "</sequence>");
                        respString.append("<type>" + formButtonPropsMap.get("BUTTON_TYPE_VALUE") + "</type>");
                        respString.append("<actiontype>" + formButtonPropsMap.get("ACTION_TYPE") + "</actiontype>");

                        if (formButtonPropsMap.get("EVENT") != null && (Integer) formButtonPropsMap.get("EVENT") == 51) {

                            respString.append("<onClickExists>" + true + "</onClickExists>");

                        }
                        respString.append("</buttons>");
                    }
                }

                DataObject subFormEventDObj = null;

                Boolean isSubFormMeta = request.getParameter("isSubFormMeta") != null ? Boolean.valueOf(request.getParameter("isSubFormMeta")) : false;

                if (isSubFormMeta) {
                    MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
                    ZCApplication refapplication = mmbi.getApplication(request.getParameter("refAppLinkName"));
                    refapplication.getApplicationId();
                    ZCForm refformObject = refapplication.getForm(request.getParameter("refFormLinkName"));
                    ZCFormField reffieldObject = refformObject.getFormField(request.getParameter("refFieldName"));
                    Long refformCompId = reffieldObject.getFormComponentId();
                    Criteria cr = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"), refformCompId, 0);
                    cr = cr.and(new Criteria(new Column("SubFormComp_CompAction", "TYPE"), Integer.valueOf(21), 0));
                    subFormEventDObj = AppCreatorUtil.getPersistence().get("SubFormComp_CompAction", cr);
                }
                List formFieldDetailsList = (List) request.getAttribute("formFieldDetailsList");
                formFieldDetailsList = (List) formFieldDetailsList.get(0);
                HashMap fieldPropMap;
                for (Object obj : formFieldDetailsList) {
                    respString.append("<Fields>");

                    fieldPropMap = (HashMap) obj;
                    Long formCompID = (Long) fieldPropMap.get("formCompID");
                    Integer type = (Integer) fieldPropMap.get("fieldType");
                    Boolean isVisible = !((Boolean) fieldPropMap.get("isHidden")) || appOwner.equals(loginUser);

                    if (nativeClient && (type == 15 || type == 14) && isVisible) {
                        respString.append("<Reqd>" + fieldPropMap.get("isMandatory") + "</Reqd>");
                        if (completeMetaData || nativeClient) {
                            respString.append("<formcompid>" + fieldPropMap.get("formCompID") + "</formcompid>");
                        }

                        /*For sub-form metadata the on-change action row is looked up by component id.
                         Otherwise the field's on-change flag is used */
                        if (isSubFormMeta) {
                            Row formActionRow = subFormEventDObj.getRow("SubFormComp_CompAction", new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), formCompID, 0));
                            if (formActionRow != null) {
                                respString.append("<onChangeExists>" + true + "</onChangeExists>");
                            }
                        } else {
                            if ((fieldPropMap.get(11) != null) && (Boolean) fieldPropMap.get(11)) {
                                respString.append("<onChangeExists>" + true + "</onChangeExists>");
                            }
                        }
                    }
                    respString.append("<DisplayName><![CDATA[" + fieldPropMap.get("fieldName") + "]]></DisplayName>");
                    respString.append("<delugeType>" + fieldPropMap.get("delugeType") + "</delugeType>");
                    respString.append("<FieldName>" + fieldPropMap.get("labelName") + "</FieldName>");
                    respString.append("<Unique>" + fieldPropMap.get("isUnique") + "</Unique>");
                    respString.append("<Tooltip>" + fieldPropMap.get("fieldDesc") + "</Tooltip>");
                    switch (type) {
                        case 14:
                            respString.append("<Type>" + type + "</Type>");
                            respString.append("<Text><![CDATA[" + ((String)fieldPropMap.get("textValue")).replaceAll("&nbsp;","") + "]]></Text>");
                            break;
                        case 15:
                            respString.append("<Type>" + type + "</Type>");
                            respString.append("<Visiblity>" + fieldPropMap.get("isVisible") + "</Visiblity>");
                            break;
                    }

                    if (isVisible && type != 15 && type != 14) {

                        respString.append("<Reqd>" + fieldPropMap.get("isMandatory") + "</Reqd>");
                        if (completeMetaData || nativeClient) {
                            respString.append("<formcompid>" + fieldPropMap.get("formCompID") + "</formcompid>");
                            /*For sub-form metadata the on-change action row is looked up by component id.
                             Otherwise the field's on-change flag is used */
                            if (isSubFormMeta) {
                                Row formActionRow = subFormEventDObj.getRow("SubFormComp_CompAction", new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), formCompID, 0));
                                if (formActionRow != null) {
                                    respString.append("<onChangeExists>" + true + "</onChangeExists>");
                                }
                            } else {
                                if ((fieldPropMap.get(11) != null) && (Boolean) fieldPropMap.get(11)) {
                                    respString.append("<onChangeExists>" + true + "</onChangeExists>");
                                }
                            }
                            if ((fieldPropMap.get(24) != null) && (Boolean) fieldPropMap.get(24)) {
                                respString.append("<onDeleteExists>" + true + "</onDeleteExists>");
                            }

                            if ((fieldPropMap.get(23) != null) && (Boolean) fieldPropMap.get(23)) {
                                respString.append("<onAddExists>" + true + "</onAddExists>");
                            }
                            if (fieldPropMap.get("isformulaexist") != null && (Boolean) fieldPropMap.get("isformulaexist")) {
                                respString.append("<formulaExists>" + true + "</formulaExists>");
                            }
                            if (type == 18){
                                respString.append("<fromLocalComputer>" + fieldPropMap.get("isBrowseOption") + "</fromLocalComputer>");
                                respString.append("<fromGoogleDoc>" + fieldPropMap.get("isGoogleDocOption") + "</fromGoogleDoc>");
                                respString.append("<fromZohoDoc>" + fieldPropMap.get("isZohoDocOption") + "</fromZohoDoc>");
                                
                            }
                        }
                    }

                    if (simpleMetaData) {
                        respString.append("</Fields>");
                        continue;
                    }

                    switch (type) {
                        case 1:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            if (fieldPropMap.get("defaultValue") != null) {
                                respString.append("<Initial><![CDATA[" + fieldPropMap.get("defaultValue") + "]]></Initial>");
                            }
                            respString.append("<Type>" + type + "</Type>");
                            respString.append("<MaxChar>" + fieldPropMap.get("maxLength") + "</MaxChar>");
                            if (type == 6) {
                                respString.append("<CurrencyType>" + fieldPropMap.get("currencyDisp") + "</CurrencyType>");
                            }
                            break;
                        case 9:
                            if (fieldPropMap.get("isChecked") != null) {
                                respString.append("<Initial><![CDATA[" + fieldPropMap.get("isChecked") + "]]></Initial>");
                            }
                            respString.append("<Type>" + type + "</Type>");
                            break;
                        case 12:
                        case 13:
                        case 29:

                            Integer displayType = (Integer) fieldPropMap.get("displayType");
                            String fieldName = (String) fieldPropMap.get("labelName");
                            if (displayType == 100) {
                                displayType = 1100;
                            } else if (displayType == 101) {
                                displayType = 1101;
                            }

                            respString.append("<Type>" + displayType + "</Type>");
                            Integer selectType = (Integer) fieldPropMap.get("selectType");

                            HashMap relFieldsDataMap = (HashMap) request.getAttribute("relFieldsDataMap");
                            HashMap relFieldsValueMap = (HashMap) request.getAttribute("relFieldsValueMap");

                            List dataList =(List) relFieldsDataMap.get(fieldName);
                            List valueList = (List) relFieldsValueMap.get(fieldName);

                            if (selectType != null && selectType == 4) {
                                List finalDataList = new ArrayList();
                                for (int i = 0; i < dataList.size(); i++) {
                                    JSONObject advanceDisplayObj = new JSONObject();
                                    advanceDisplayObj.put(String.valueOf(valueList.get(i)), dataList.get(i));
                                    Object val = advanceDisplayObj;
                                    finalDataList.add(val.toString());
                                }
                                dataList = finalDataList;
                            }
                            // Sort the choices when sorting is enabled for the field.
                            if ((fieldPropMap.get("sortEnabled") != null) && (Boolean) fieldPropMap.get("sortEnabled")) {
                                Collections.sort(dataList);
                            }
                            int i = 0;
                            respString.append("<Choices>");
                            for (i = 0; i < dataList.size(); i++) {
                                // Each choice is written as a numbered element.
                                String options = "choice" + (i+1);
                                String val = (((String) (dataList.get(i))).replaceAll("&nbsp;"," "));
                                respString.append("<" + options + "><![CDATA[" + val + "]]></" + options + ">");
                            }
                            respString.append("</Choices>");
                            if (fieldPropMap.get("showParentFormLink") != null && (Boolean) fieldPropMap.get("showParentFormLink")) {
                                HashMap relFieldsFormIDMap = (HashMap) request.getAttribute("relFieldsFormIDMap");
                                DataObject appDetails = AppCreatorUtil.getAppDetailsForFormId(((Long) relFieldsFormIDMap.get(fieldName)),false);
                                Row pageCompRow = appDetails.getRow("Page_Component");
                                if (pageCompRow != null) {
                                    String refFormLinkName = (String) pageCompRow.get("COMPONENT_NAME");
                                    String refDispName = (String) pageCompRow.get("DISPLAY_NAME");
                                    respString.append("<ref_addtext><![CDATA[" + fieldPropMap.get("liveModeText") + "]]></ref_addtext>");
                                    respString.append("<ref_formname>" + refFormLinkName + "</ref_formname>");
                                    respString.append("<ref_formdispname><![CDATA[" + refDispName + "]]></ref_formdispname>");
                                    Row webAppRow = appDetails.getRow("WebApplication", pageCompRow);
                                    String refAppLinkName = (String) webAppRow.get("LINK_NAME");
                                    respString.append("<ref_appname>" + refAppLinkName + "</ref_appname>");
                                }
                                respString.append("<ref_fieldname>" + fieldPropMap.get("refFormCompName") + "</ref_fieldname>");
                            }
                            HashMap AllFieldsDataMap = (HashMap) request.getAttribute("AllFieldsDataMap");
                            if (AllFieldsDataMap.get(fieldName) != null) {
                                respString.append("<Initial><![CDATA[" + AllFieldsDataMap.get(fieldName) + "]]></Initial>");
                            }
                            break;

                        case 20:
                            respString.append("<Type>" + type + "</Type>");
                            if (fieldPropMap.get("defaultValue") != null) {
                                respString.append("<Initial><![CDATA[" + fieldPropMap.get("defaultValue") + "]]></Initial>");
                            }
                            respString.append("<altTxtReq>" + fieldPropMap.get("altTextReq") + "</altTxtReq>");
                            respString.append("<imgLinkReq>" + fieldPropMap.get("imgLinkReq") + "</imgLinkReq>");
                            respString.append("<imgTitleReq>" + fieldPropMap.get("imgTitleReq") + "</imgTitleReq>");
                            break;
                        case 21:
                            respString.append("<Type>" + type + "</Type>");
                            if (fieldPropMap.get("defaultValue") != null) {
                                respString.append("<Initial><![CDATA[" + fieldPropMap.get("defaultValue") + "]]></Initial>");
                            }
                            respString.append("<urlLinkNameReq>" + fieldPropMap.get("linkNameReq") + "</urlLinkNameReq>");
                            respString.append("<urlTitleReq>" + fieldPropMap.get("titleReq") + "</urlTitleReq>");
                            break;

                        case 25:
                            if (fieldPropMap.get("defaultValue") != null) {
                                respString.append("<Initial><![CDATA[" + fieldPropMap.get("defaultValue") + "]]></Initial>");
                            }
                            respString.append("<Type>" + type + "</Type>");
                            respString.append("<ServiceType>" + fieldPropMap.get("serviceType") + "</ServiceType>");
                            respString.append("<ModuleType>" + fieldPropMap.get("moduleType") + "</ModuleType>");

                            break;
                            
                        case 23:
                            respString.append("<Type>" + type + "</Type>");
                            respString.append("<ref_formname>" + fieldPropMap.get("subFormLinkName") + "</ref_formname>");
                            respString.append("<ref_formdispname><![CDATA[" + fieldPropMap.get("subFormDispName") + "]]></ref_formdispname>");
                            respString.append("<ref_appname>" + fieldPropMap.get("subFormAppLinkName") + "</ref_appname>");
                            AppCreatorUtil.getAppDetailsForFormId(((Long) fieldPropMap.get("refFormID")),false);
                            Row refFormCompRow;
                            DataObject dobj1;
                            dobj1 = AppCreatorUtil.getPersistence(appOwner).get("Form", new Criteria(new Column("Form", "FORM_ID"), fieldPropMap.get("refFormID"), 0));
                            Long formLinkId = (Long) dobj1.getRow("Form").get("FORM_LINK_ID");
                            dobj1 = PersistenceUtil.getFormComponentDetailsForFormLinkId(formLinkId,appOwner);
                            refFormCompRow = dobj1.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), fieldPropMap.get("referredCompId"), 0));
                            
                            JSONObject formJson1 = new JSONObject();
                            formJson1 = AppCreatorUtil.getFormJson(dobj1, appOwner, loginUser, ipAddress, null, nativeClient,true,false,combinedLookup);
                            respString.append("<ref_fieldname>" + refFormCompRow.get("LABEL_NAME") + "</ref_fieldname>");
                            JSONObject fieldsObj = new JSONObject();
                            JSONArray fieldsArray = (JSONArray) formJson1.get("Fields");
                            /**
                             * to get the list of onchange subformfields
                             */
                            HashMap subformFieldMap = null;

                            HashMap allSubFormDetailsMap = (HashMap) request.getAttribute("allSubFormDetailsMap");
                            if (allSubFormDetailsMap.get(fieldPropMap.get("labelName")) != null) {
                                HashMap subFormDetailsMap = (HashMap) allSubFormDetailsMap.get(fieldPropMap.get("labelName"));
                                List subFormRecordDetailsList = (List) subFormDetailsMap.get("subFormRecordDetailsList");
                                for (i = 0; i < fieldsArray.length(); i++) {
                                    JSONObject item = fieldsArray.getJSONObject(i);
                                    for (Object subformObj : ((List) subFormRecordDetailsList.get(0))) {
                                        subformFieldMap = (HashMap) subformObj;
                                        String labelName = (String) subformFieldMap.get("labelName");
                                        String itemlabelName = (String) item.get("FieldName");
                                        if (itemlabelName.equals(labelName) && subformFieldMap.get(11) != null) {
                                            item.put("onChangeExists", subformFieldMap.get(Integer.valueOf(11)));
                                        }
                                    }
                                    fieldsArray.put(i, item);
                                }
                            }
                            fieldsObj.put("Field", fieldsArray);

                            respString.append("<SubFormFields>" + XML.toString(fieldsObj) + "</SubFormFields>");
                            respString.append("<Initial>");

                            if (fieldPropMap.get("recordsCount") != null && (Integer) fieldPropMap.get("recordsCount") > 0) {

                                ArrayList subFormDataList = (ArrayList) fieldPropMap.get("subFormDataList");
                                HashMap valIDMap = null;

                                valIDMap = (HashMap) subFormDataList.get(0);
                                List idsList = (List) valIDMap.get("valList");

                                List columnValueList = null;
                                HashMap compDetailsMap = null;

                                for (i = 0; i < idsList.size(); i++) {
                                    respString.append("<record id=\"" + idsList.get(i) + "\">");

                                    for (Object objVal : subFormDataList) {
                                        compDetailsMap = (HashMap) objVal;
                                        columnValueList = (List) compDetailsMap.get("valList");

                                        respString.append("<column name=\"" + compDetailsMap.get("labelName") + "\">");
                                        respString.append("<value><![CDATA[" + columnValueList.get(i) + "]]></value>");
                                        respString.append("</column>");
                                    }

                                    respString.append("</record>");
                                }

                            }

                            respString.append("</Initial>");
                            break;

                        default:
                            respString.append("<Type>" + type + "</Type>");
                            if (fieldPropMap.get("defaultValue") != null) {
                                respString.append("<Initial><![CDATA[" + fieldPropMap.get("defaultValue") + "]]></Initial>");
                            }
                            break;
                    }
                    respString.append("</Fields>");

                }
                respString.append("</result>");

                finalOutput = respString.toString();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception", e);
            }
        }
        if (!successMessage.equals("")) {
            finalOutput = finalOutput + successMessage;
        }
        if (!errMessage.equals("")) {
            finalOutput = finalOutput + "<errorlist>" + errMessage + "</errorlist>";
        }
        return finalOutput;
    }

}
