package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Builds the field data used to render grid sub forms. Besides the returned lists, it merges
 * workflow rows into the caller's formCompDetails and may set hasFileUpload in the caller's
 * formPropsMap.
 */
public class FormUtil {
    private static Logger logger = Logger.getLogger(FormUtil.class.getName());

    /*
     * Builds the field property maps of a grid sub form: the first list holds the fields of the
     * entry row with their default values, each following list holds the fields of one record
     * of the sub form table.
     */
    public static List getGridSubFormFieldDetailsList(HttpServletRequest request, Long formID, HashMap formPropsMap, DataObject formCompDetails, DataObject recEditDO, HashMap subFormCmpOnChangeActionMap, Long mainFormID, String mainFormFieldLabelName) throws Exception {

        ((Integer) request.getAttribute("secLevel")).intValue();

        boolean isNewPopulation = BusinessUtil.isNewPopulation();

        List formRecordsList = new ArrayList();
        List formFieldsList = new ArrayList();

        // Example: formID 42 gives the table name "t_42".
        String baseTblName = "t_" + formID;
        String calBasedOn = request.getParameter("zc_calBasedOn");

        String appOwner = (String) request.getAttribute("appOwner");
        String sharedBy = (String) request.getAttribute("sharedBy");
        String timeZone = (String) request.getAttribute("timeZone");
        String loginUser = (String) request.getAttribute("loginUser");
        String dateFormat = (String) request.getAttribute("dateFormat");

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Long appId = mmb.getForm(mainFormID).getApplicationId();

        // Both loops use this criteria, so the entry row and every record row go over the same
        // components, in the order formCompDetails returns them.
        Criteria formIDCri = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0).and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), -2104, 1));

        List depFormComp = new ArrayList();
        List dynamicLKFCID = new ArrayList();
        List fsWorkFlowId = new ArrayList();

        // Only visible script fields and script workflows count. Script fields add their
        // WORKFLOW_ID and script workflows their FILE_ID, both into one list.
        for (Iterator formScriptItr = formCompDetails.getRows("Form_Script_Field", new Criteria(new Column("Form_Script_Field", "IS_VISIBLE"), true, 0)); formScriptItr.hasNext();) {
            Row formulaRow = (Row) formScriptItr.next();
            fsWorkFlowId.add((Long) formulaRow.get("WORKFLOW_ID"));
        }

        for (Iterator formScriptItr = formCompDetails.getRows("Form_Script_Workflow", new Criteria(new Column("Form_Script_Workflow", "IS_VISIBLE"), true, 0)); formScriptItr.hasNext();) {
            Row formulaRow = (Row) formScriptItr.next();
            fsWorkFlowId.add((Long) formulaRow.get("FILE_ID"));
        }

        if (isNewPopulation) {
            DataObject lookupCriComps = PopulationUtil.getPersistence().get("WF_In_File_ModuleComp", new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fsWorkFlowId.toArray(), 8));
            // The WF_In_File_ModuleComp rows are fetched and merged into formCompDetails before
            // they are read back. The getRows call below only sees what the DataObject already
            // holds, so without the merge depFormComp would stay empty. The merge also changes the
            // caller's formCompDetails.
            formCompDetails.merge(lookupCriComps);
            for (Iterator fsformCompItr = formCompDetails.getRows("WF_In_File_ModuleComp", new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fsWorkFlowId.toArray(), 8)); fsformCompItr.hasNext();) {
                Row depFieldRow = (Row) fsformCompItr.next();
                depFormComp.add(depFieldRow.get("MODULE_COMPONENT_ID"));
            }
        } else {
            for (Iterator fsformCompItr = formCompDetails.getRows("Workflow_FormComponents", new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), fsWorkFlowId.toArray(new Long[0]), 8)); fsformCompItr.hasNext();) {
                Row depFieldRow = (Row) fsformCompItr.next();
                depFormComp.add(depFieldRow.get("FORM_COMPONENT_ID"));
            }
        }
        // The list is cleared and reused for the select workflows. Ids gathered for script fields
        // must not feed dynamicLKFCID, and both lists are later read only through contains().
        fsWorkFlowId.clear();
        for (Iterator<Row> formSelWFItr = formCompDetails.getRows("Form_Select_Workflow"); formSelWFItr.hasNext();) {
            fsWorkFlowId.add((Long) formSelWFItr.next().get("WORKFLOW_ID"));
        }
        for (Iterator<Row> formSelWFItr = formCompDetails.getRows("Form_Select_Criteria_Workflow"); formSelWFItr.hasNext();) {
            fsWorkFlowId.add((Long) formSelWFItr.next().get("FILE_ID"));
        }

        if (isNewPopulation) {
            // Same fetch and merge as for script fields, now keyed by the select workflow ids.
            // Rows already merged above stay in formCompDetails, which is why the read below
            // filters on FILE_ID again.
            DataObject lookupCriComps = PopulationUtil.getPersistence().get("WF_In_File_ModuleComp", new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fsWorkFlowId.toArray(), 8));
            formCompDetails.merge(lookupCriComps);
            for (Iterator fsformCompItr = formCompDetails.getRows("WF_In_File_ModuleComp", new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fsWorkFlowId.toArray(), 8)); fsformCompItr.hasNext();) {
                Row depFieldRow = (Row) fsformCompItr.next();
                dynamicLKFCID.add((Long) depFieldRow.get("MODULE_COMPONENT_ID"));
            }
        } else {
            for (Iterator fsformCompItr = formCompDetails.getRows("Workflow_FormComponents", new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), fsWorkFlowId.toArray(), 8)); fsformCompItr.hasNext();) {
                Row depFieldRow = (Row) fsformCompItr.next();
                dynamicLKFCID.add((Long) depFieldRow.get("FORM_COMPONENT_ID"));
            }
        }

        // baseTableRow is assigned only in the record loop, so in the entry-row loop every
        // baseTableRow != null branch is skipped. There, values come only from request parameters
        // and the field definitions.
        Row baseTableRow = null;
        boolean isDeveloper = false;
        // A missing isOrg attribute counts as false.
        Boolean isOrg = request.getAttribute("isOrg") != null ? (Boolean) request.getAttribute("isOrg") : false;
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
        ZCAppResource zcAppResource = zohoCreatorBean.getResource((Long) request.getAttribute("appID"));
        // loginUser and appOwner must be numeric strings, otherwise Long.parseLong throws
        // NumberFormatException before any field is built.
        Long userID = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(loginUser));
        // A user who is not in the app resource is not a developer unless the owner check below
        // makes them one.
        if (zcAppResource.isUserPresent(userID)) {
            isDeveloper = zcAppResource.isDeveloper(userID);
        }
        // In a non-org app with a known owner, this replaces the result above: only the owner
        // counts as a developer, even if the resource lists the user as one.
        if (!isOrg && appOwner != null) {
            Long appOwnerId = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(appOwner));
            isDeveloper = appOwnerId.equals(userID) ? true : false;
        }
        // Fields of the entry row, filled with their default values
        for (Iterator formCompItr = formCompDetails.getRows("Form_Component", formIDCri); formCompItr.hasNext();) {

            Row formCompRow = (Row) formCompItr.next();

            HashMap fieldPropMap = new HashMap();
            // formParamsMap must be set on the request, because every size lookup below reads from
            // it.
            HashMap formParamsMap = (HashMap) request.getAttribute("formParamsMap");

            Integer displayColumn = (Integer) formCompRow.get("DISPLAY_COLUMN");
            Integer fieldType = (Integer) formCompRow.get("COMPONENT_TYPE");
            Integer seqNo = (Integer) formCompRow.get("SEQUENCE_NUMBER");
            Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
            Boolean isHidden = getIsHidden(formCompRow, null);
            String heightvalue = null, widthvalue = null;
            String displayName = (String) formCompRow.get("DISPLAY_NAME");
            String fieldDesc = AppCreatorUtil.encodeTags((String) formCompRow.get("DESCRIPTION"));

            String labelName = (String) formCompRow.get("LABEL_NAME");
            String colName = (String) formCompRow.get("COLUMN_NAME");

            String fieldStatus = (isHidden) ? "hideenabletask_" : "showenabletask_";
            // Entry-row defaults come from the parameter "<main form label>.<field label>", for
            // example "Orders.Qty". Record rows read the plain field label instead.
            String defaultValue = request.getParameter(mainFormFieldLabelName + "." + labelName);
            String lastEncValStr = "";

            if (colName != null) {
                // The entry row drops more than a record row does: RECORD_STATUS, ADDED_USER_ID,
                // MODIFIED_USER_ID and type 34 components with a negative sequence number are
                // skipped here but kept in each record.
                if ((fieldType == 34 && seqNo < 0) || colName.equals("RECORD_STATUS") || colName.equals("ADDED_USER_ID") || colName.equals("MODIFIED_USER_ID") || colName.equals("ADDED_USER") || colName.equals("ADDED_TIME") || colName.equals("MODIFIED_USER") || colName.equals("MODIFIED_TIME") || FormConstants.IP_FIELDS_LIST.contains(labelName)) {
                    continue;// Skip system, audit and IP fields
                }
            }

            // A description of exactly "Web application" is shown as empty.
            if ("Web application".equals(fieldDesc)) {
                fieldDesc = "";
            }

            // The app security setting chooses the filter: filterXssContent when it is on,
            // request-based detection otherwise.
            if (BusinessUtil.isAppSecurityEnabledForUser(appId, userID)) {
                fieldDesc = AppScriptUtil.filterXssContent(fieldDesc);
                displayName = AppScriptUtil.filterXssContent(displayName);
            } else {
                fieldDesc = AppCreatorUtil.detectAndFilterXSS(request, fieldDesc);
                displayName = AppCreatorUtil.detectAndFilterXSS(request, displayName, "htmlfilter_excludes_image");
            }

            // jsoup re-serialises the name only when a link opens a new tab, adding rel="noopener
            // noreferrer". Any other display name keeps the filtered text exactly as it was.
            Document document = Jsoup.parse(displayName);
            Elements fieldElement = document.select("a[target=_blank]");
            if (!fieldElement.isEmpty()) {
                fieldElement.attr("rel", "noopener noreferrer");
                displayName = document.body().html();
            }

            fieldPropMap.put("fieldType", fieldType);
            fieldPropMap.put("labelName", labelName);
            fieldPropMap.put("fieldDesc", fieldDesc);
            if (BusinessUtil.isAppSecurityEnabledForUser(appId, userID)) {
                // The rebranded text under the key "FormField.<id>" (for example "FormField.5012")
                // is filtered again here. The filtering above covered only the raw display name,
                // not the rebranded value.
                fieldPropMap.put("fieldName", AppScriptUtil.filterXssContent(TranslationUtil.getRebrandValue("FormField." + formCompID.toString(), displayName)));
            } else {
                fieldPropMap.put("fieldName", AppCreatorUtil.detectAndFilterXSS(request, TranslationUtil.getRebrandValue("FormField." + formCompID.toString(), displayName), "htmlfilter_excludes_image"));
            }
            fieldPropMap.put("formCompID", formCompID);
            fieldPropMap.put("isUnique", formCompRow.get("IS_UNIQUE"));
            fieldPropMap.put("isMandatory", formCompRow.get("IS_MANDATORY"));

            if (subFormCmpOnChangeActionMap.containsKey(labelName)) {
                // The key is the Integer 11, not a String, so readers of the map must look it up
                // with an Integer key.
                fieldPropMap.put(11, true);
            }

            /* Conditionally hidden fields are shown to developers */
            if (colName != null && colName.equals("RECORD_LINK_ID")) {
                fieldPropMap.put("isHidden", true);
            } else {
                // This second getIsHidden call takes the request, unlike the first one that only
                // set fieldStatus, so the request can change the visibility stored for the field.
                isHidden = getIsHidden(formCompRow, request);
                int visibilityType = 1;
                if ((Integer) formCompRow.get("VISIBILITY_TYPE") != -1) {
                    visibilityType = (Integer) formCompRow.get("VISIBILITY_TYPE");
                    if (visibilityType == 2 && isDeveloper) {
                        isHidden = false;
                    }
                } else if (isHidden) {
                    isHidden = !isDeveloper ? true : false;
                }
                fieldPropMap.put("isHidden", isHidden);
            }

            // Select fields (12 and 13) take their deluge type from the referenced column further
            // down. Number fields choose by decimal length: DECIMAL_LENGTH 2 gives "DECIMAL", 0
            // gives "BIGINT".
            if (fieldType != 12 && fieldType != 13) {
                if (fieldType == 5) {
                    int decimalLength = (Integer) formCompDetails.getValue("Form_Number_Field", "DECIMAL_LENGTH", new Criteria(new Column("Form_Number_Field", "FORM_COMPONENT_ID"), formCompID, 0));
                    String type = decimalLength > 0 ? "DECIMAL" : "BIGINT";
                    fieldPropMap.put("delugeType", type);
                } else {
                    fieldPropMap.put("delugeType", getDelugeTypeForField(fieldType, baseTblName, colName));
                }

            }
            // Type 15 components are never flagged as formula, even when a workflow lists them.
            if (fieldType != 15 && (depFormComp.contains(formCompID) || dynamicLKFCID.contains(formCompID))) {
                fieldPropMap.put("isFormula", true);
            }
            switch (fieldType) {
            case 1:
            case 4:
            case 20:
            case 21: {
                Row formTxtFieldRow = formCompDetails.getRow("Form_Text_Field", formCompRow);
                if (formTxtFieldRow != null) {
                    fieldPropMap.put("textWidth", formTxtFieldRow.get("TEXT_WIDTH"));
                    fieldPropMap.put("maxLength", formTxtFieldRow.get("MAX_LENGTH"));
                }

                if (fieldType == 20) {
                    // A type 20 field must have a Form_Image_Field row, otherwise the gets below
                    // throw NullPointerException.
                    Row formImageFieldRow = formCompDetails.getRow("Form_Image_Field", formTxtFieldRow);

                    fieldPropMap.put("altTextReq", formImageFieldRow.get("ALT_REQUIRED"));
                    fieldPropMap.put("imgLinkReq", formImageFieldRow.get("LINK_REQUIRED"));
                    fieldPropMap.put("imgTitleReq", formImageFieldRow.get("TITLE_REQUIRED"));
                    fieldPropMap.put("imgTargetReq", formImageFieldRow.get("TARGET_REQUIRED"));
                    fieldPropMap.put("imgTarget", formImageFieldRow.get("TARGET"));

                    // TYPE must be set, or unboxing throws.
                    int imageType = (Integer) formImageFieldRow.get("TYPE");

                    Boolean isLocalImageReq = false, isLinkImageReq = false;
                    // Type 3 allows both local and linked images, type 2 local only, and every
                    // other value linked only.
                    if (imageType == 3) {
                        isLinkImageReq = true;
                        isLocalImageReq = true;
                    } else if (imageType == 2) {
                        isLocalImageReq = true;
                    } else {
                        isLinkImageReq = true;
                    }

                    fieldPropMap.put("isLocalImageReq", isLocalImageReq);
                    fieldPropMap.put("isLinkImageReq", isLinkImageReq);

                    if (isLocalImageReq) {
                        // formPropsMap belongs to the caller. hasFileUpload is only ever set to
                        // true here, never reset, so one image field that allows local images
                        // marks the whole form.
                        formPropsMap.put("hasFileUpload", true);
                    }

                    if (baseTableRow != null) {
                        String imageVal = (String) baseTableRow.get(colName);
                        if (imageVal != null && !"".equals(imageVal)) {
                            Hashtable imageValHash = AppCreatorUtil.parseImgString(imageVal);

                            fieldPropMap.put("isLocalImgSRC", false);

                            String imgsrcval = (String) imageValHash.get("imgsource");

                            if (imgsrcval != null && imgsrcval != "" && imgsrcval.startsWith("/sharedBy/appLinkName/")) {
                                // Sources under "/sharedBy/appLinkName/" keep only their last path
                                // segment: "/sharedBy/appLinkName/img/photo.png" gives
                                // "photo.png". imgSRC below still receives the full source.
                                imgsrcval = imgsrcval.substring(imgsrcval.lastIndexOf("/") + 1, imgsrcval.length());
                                fieldPropMap.put("isLocalImgSRC", true);
                                fieldPropMap.put("LocalImgSRC", imgsrcval);
                            }

                            fieldPropMap.put("imgSRC", imageValHash.get("imgsource"));
                            fieldPropMap.put("imgAltTxt", imageValHash.get("imgalttext"));
                            fieldPropMap.put("imgLink", imageValHash.get("imgfieldlink"));
                            fieldPropMap.put("imgTitle", imageValHash.get("imgtitle"));

                            fieldPropMap.put("sameWindow", imageValHash.get("imgtargetsame"));
                            fieldPropMap.put("newWindow", imageValHash.get("imgtargetnew"));
                        }
                    }
                    heightvalue = (String) formParamsMap.get("zc_ImageHeight");
                    widthvalue = (String) formParamsMap.get("zc_ImageWidth");
                } else if (fieldType == 1) {
                    Row formSimpleFieldRow = formCompDetails.getRow("Form_Simple_Field", formTxtFieldRow);
                    defaultValue = getDefaultValue(formSimpleFieldRow, "INITIAL_VALUE", baseTableRow, colName, defaultValue);
                    // An initial value that refers to a system field is blanked, so the reference
                    // text is not shown as data.
                    defaultValue = PopulationUtil.isInitialValSystemField(defaultValue, fieldType) ? "" : defaultValue;

                    heightvalue = (String) formParamsMap.get("zc_InpFieldHeight");
                    widthvalue = (String) formParamsMap.get("zc_InpFieldWidth");
                } else if (fieldType == 4) {
                    Row formEmailFieldRow = formCompDetails.getRow("Form_Email_Field", formTxtFieldRow);
                    defaultValue = getDefaultValue(formEmailFieldRow, "INITIAL_VALUE", baseTableRow, colName, defaultValue);
                    defaultValue = PopulationUtil.isInitialValSystemField(defaultValue, fieldType) ? "" : defaultValue;

                    heightvalue = (String) formParamsMap.get("zc_InpFieldHeight");
                    widthvalue = (String) formParamsMap.get("zc_InpFieldWidth");
                } else if (fieldType == 21) {
                    Row formURLFieldRow = formCompDetails.getRow("Form_Url_Field", formTxtFieldRow);
                    // A null row is passed here, so the stored URL never becomes defaultValue. The
                    // stored value is split into its parts below instead.
                    defaultValue = getDefaultValue(formURLFieldRow, "DEFAULT_VALUE", null, colName, defaultValue);

                    fieldPropMap.put("linkNameReq", formURLFieldRow.get("LINKNAME_REQUIRED"));
                    fieldPropMap.put("titleReq", formURLFieldRow.get("TITLE_REQUIRED"));
                    fieldPropMap.put("targetReq", formURLFieldRow.get("TARGET_REQUIRED"));
                    fieldPropMap.put("urlTarget", formURLFieldRow.get("TARGET"));

                    if (baseTableRow != null) {
                        String urlVal = (String) baseTableRow.get(colName);
                        if (urlVal != null && !"".equals(urlVal)) {
                            Hashtable urlValHash = AppCreatorUtil.parseUrlString(urlVal);

                            fieldPropMap.put("urlSRC", urlValHash.get("zcurl"));
                            fieldPropMap.put("urlTitle", urlValHash.get("zctitle"));
                            fieldPropMap.put("urlLinkName", urlValHash.get("zclnkname"));

                            fieldPropMap.put("sameWindow", urlValHash.get("zctargsame"));
                            fieldPropMap.put("newWindow", urlValHash.get("zctargnew"));
                        }
                    }

                    heightvalue = (String) formParamsMap.get("zc_UrlHeight");
                    widthvalue = (String) formParamsMap.get("zc_UrlWidth");
                } else {
                    Row formSimpleFieldRow = formCompDetails.getRow("Form_Simple_Field", formTxtFieldRow);
                    defaultValue = getDefaultValue(formSimpleFieldRow, "INITIAL_VALUE", baseTableRow, colName, defaultValue);
                }
                break;
            }
            case 3: {
                Row formTXTAreaRow = formCompDetails.getRow("Form_Text_Area", formCompRow);
                if (formTXTAreaRow != null) {
                    fieldPropMap.put("textRows", formTXTAreaRow.get("TEXT_ROWS"));
                    fieldPropMap.put("textColumns", formTXTAreaRow.get("TEXT_COLUMNS"));
                    fieldPropMap.put("isRichText", formTXTAreaRow.get("IS_RICHTEXT"));
                }
                defaultValue = getDefaultValue(null, "", baseTableRow, colName, defaultValue);
                heightvalue = (String) formParamsMap.get("zc_TextAreaHeight");
                widthvalue = (String) formParamsMap.get("zc_TextAreaWidth");
                break;
            }
            case 5:
            case 6:
            case 7: {
                Row formNumFieldRow = formCompDetails.getRow("Form_Number_Field", formCompRow);
                formCompDetails.getRow("Form_Percentage", formNumFieldRow);
                Row formCurrencyRow = formCompDetails.getRow("Form_Currency", formNumFieldRow);

                // Every number, percentage or currency component needs a Form_Number_Field row
                // with DECIMAL_LENGTH set, or this unboxing throws.
                int decimalLength = (Integer) formNumFieldRow.get("DECIMAL_LENGTH");

                defaultValue = getDefaultValue(formNumFieldRow, "INITIAL_VALUE", baseTableRow, colName, defaultValue);
                // Only a non-empty value is passed on for decimal correction.
                if (defaultValue != null && !"".equals(defaultValue)) {
                    defaultValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(defaultValue, decimalLength);
                }

                fieldPropMap.put("displayType", formNumFieldRow.get("DISPLAY_TYPE"));
                fieldPropMap.put("textWidth", formNumFieldRow.get("TEXT_WIDTH"));
                fieldPropMap.put("maxLength", formNumFieldRow.get("MAX_LENGTH"));
                fieldPropMap.put("decimalLength", formNumFieldRow.get("DECIMAL_LENGTH"));
                if (formCurrencyRow != null) {
                    int currencyType = (Integer) formCurrencyRow.get("CURRENCY_TYPE");
                    String currencyName = AppCreatorUtil.getCurrencyDisplay(currencyType);

                    fieldPropMap.put("currencyType", currencyType);
                    // getCurrencyDisplay must return at least four characters. The first three are
                    // shown as the code, character four is skipped, and the rest is the name:
                    // "USD-US Dollar" gives "USD" and "US Dollar". A shorter string throws
                    // StringIndexOutOfBoundsException.
                    fieldPropMap.put("currencyName", currencyName.substring(4));
                    fieldPropMap.put("currencyDisp", currencyName.substring(0, 3));
                }

                heightvalue = (String) formParamsMap.get("zc_NumberFieldHeight");
                widthvalue = (String) formParamsMap.get("zc_NumberFieldWidth");
                break;
            }
            case 9: {
                // A posted "true" or "false" wins and is stored as a String. Otherwise a Boolean
                // comes from the record or the field's IS_CHECKED, so readers of isChecked must
                // accept both types.
                if ("true".equals(defaultValue) || "false".equals(defaultValue)) {
                    fieldPropMap.put("isChecked", defaultValue);
                } else {
                    Row formCheckBoxRow = formCompDetails.getRow("Form_Check_Box", formCompRow);
                    // For the entry row baseTableRow is null, so the field's IS_CHECKED is used,
                    // and a Form_Check_Box row must exist.
                    Boolean isChecked = (baseTableRow != null) ? (Boolean) baseTableRow.get(colName) : (Boolean) formCheckBoxRow.get("IS_CHECKED");
                    fieldPropMap.put("isChecked", isChecked);
                }

                break;
            }
            case 10:
            case 22: {
                String toTZone = DataModelConstants.DEFAULTTIMEZONE;

                if (fieldType == 10) {
                    heightvalue = (String) formParamsMap.get("zc_DateHeight");
                    widthvalue = (String) formParamsMap.get("zc_DateWidth");
                } else {
                    heightvalue = (String) formParamsMap.get("zc_DateTimeHeight");
                    widthvalue = (String) formParamsMap.get("zc_DateTimeWidth");
                }

                Row formDateFieldRow = formCompDetails.getRow("Form_Date_Field", formCompRow);
                if (formDateFieldRow != null) {
                    fieldPropMap.put("dateFormat", formDateFieldRow.get("FORMAT"));
                }

                if (defaultValue != null) {
                    Timestamp ts = null;

                    if (fieldType == 10) {
                        // For a date, a value that does not parse with the user's dateFormat
                        // returns null and getTime() then throws. Date-times are converted only
                        // when parsing succeeds.
                        ts = DateTimeUtil.getDateObject(defaultValue, dateFormat);
                        Long timeVal = ts.getTime();
                        Date date = new Date(timeVal);
                        defaultValue = DateTimeUtil.handleTimeStampField(date, fieldType, "dd-MMM-yyyy").toString();
                    } else {
                        ts = DateTimeUtil.getDateObject(defaultValue, dateFormat + " HH:mm:ss");

                        if (ts != null) {
                            // Date-times are moved from the user's zone to the default zone before
                            // formatting as "dd-MMM-yyyy". The display step below converts them
                            // back.
                            ts = DateTimeUtil.convertTimeZone(ts, timeZone, toTZone);
                            defaultValue = DateTimeUtil.handleTimeStampField(ts, fieldType, "dd-MMM-yyyy").toString();
                        }
                    }
                }
                // getDefaultValue runs after the request value was reformatted, so the formats of
                // both sources meet in one variable.
                defaultValue = getDefaultValue(formDateFieldRow, "DEFAULT_VALUE", baseTableRow, colName, defaultValue);

                if (labelName.equals(calBasedOn)) {

                    Calendar gregCal = new GregorianCalendar();
                    // month is taken as a Calendar month, which is zero-based: month=0 is January.
                    // A non-numeric month, year or day parameter throws NumberFormatException.
                    int month = (request.getParameter("month") != null) ? Integer.parseInt(request.getParameter("month")) : gregCal.get(Calendar.MONTH);
                    int year = (request.getParameter("year") != null) ? Integer.parseInt(request.getParameter("year")) : gregCal.get(Calendar.YEAR);
                    int day = (request.getParameter("day") != null) ? Integer.parseInt(request.getParameter("day")) : gregCal.get(Calendar.DAY_OF_MONTH);

                    // The zone is switched only after day, month and year are read. The date
                    // therefore comes from the JVM default zone, while hour, minute and second
                    // come from the default data zone. Swapping these steps changes the date near
                    // midnight.
                    gregCal.setTimeZone(TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE));
                    int hour = gregCal.get(Calendar.HOUR_OF_DAY);
                    int minute = gregCal.get(Calendar.MINUTE);
                    int second = gregCal.get(Calendar.SECOND);

                    // The new calendar uses the JVM default zone. Only the time of day is copied
                    // from the zoned calendar above.
                    gregCal = new GregorianCalendar(year, month, day);

                    gregCal.set(Calendar.HOUR_OF_DAY, hour);
                    gregCal.set(Calendar.MINUTE, minute);
                    gregCal.set(Calendar.SECOND, second);

                    if (fieldType == 10) {
                        defaultValue = (String) DateTimeUtil.handleTimeStampField(new Date(gregCal.getTimeInMillis()), fieldType, dateFormat);
                    } else {
                        // The date-time is converted from the default data zone to the user's zone
                        // before it is formatted with the user's dateFormat.
                        defaultValue = (String) DateTimeUtil.handleTimeStampField(DateTimeUtil.convertTimeZone(new Timestamp(gregCal.getTimeInMillis()), DataModelConstants.DEFAULTTIMEZONE, timeZone), fieldType, dateFormat);
                    }
                } else {
                    if (defaultValue != null && !"".equals(defaultValue.trim()) && !"null".equals(defaultValue.trim())) {
                        // Stored record values are read as "yyyy-MM-dd". Request and field
                        // defaults were already turned into "dd-MMM-yyyy" above.
                        String simpleFormat = baseTableRow != null ? "yyyy-MM-dd" : "dd-MMM-yyyy"; //No I18N
                        defaultValue = DateTimeUtil.getDisplayDateValue(defaultValue, fieldType, dateFormat, timeZone, simpleFormat);
                    }
                }

                break;
            }
            case 12:
            case 13: {
                Row formSelectRow = formCompDetails.getRow("Form_Select", formCompRow);
                Row formSingleSelRow = formCompDetails.getRow("Form_Single_Select", formSelectRow);
                Row formMultiSelRow = formCompDetails.getRow("Form_Multi_Select", formSelectRow);
                Row formSelPropRow = formCompDetails.getRow("Form_Select_Properties", formSelectRow);

                if (formSingleSelRow != null) {
                    // lastEncValStr is set only for single selects.
                    lastEncValStr = "zcdefsetvalue";
                    fieldPropMap.put("displayType", formSingleSelRow.get("DISPLAY_TYPE"));
                } else if (formMultiSelRow != null) {
                    int mulType = (Integer) formMultiSelRow.get("DISPLAY_TYPE");

                    // Display types 99 and 97 flag the field as isSubForm.
                    if (mulType == 99 || mulType == 97) {
                        fieldPropMap.put("isSubForm", true);
                    }
                    fieldPropMap.put("displayType", formMultiSelRow.get("DISPLAY_TYPE"));
                }

                Row formSelOptionRow = formCompDetails.getRow("Form_Select_Option", formSelectRow);

                // A select field must have a Form_Select_Option row, and the referenced component
                // and its Form row must already be in formCompDetails, or the gets below throw.
                Long refFormCompID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
                Criteria refFormCompCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompID, 0);
                Row refFormCompRow = formCompDetails.getRow("Form_Component", refFormCompCri);

                Row refFormRow = formCompDetails.getRow("Form", refFormCompRow);

                Long optionId = (Long) formSelOptionRow.get("OPTION_ID");

                boolean isBidirctionalToMainForm = false;

                // The bidirectional lookup check runs only when the lookup points back at the main
                // form. In every other case the flag stays false.
                if (((Long) refFormRow.get("FORM_ID")).equals(mainFormID)) {
                    isBidirctionalToMainForm = AppCreatorUtil.isBidirectionalLookUp(optionId);
                }
                fieldPropMap.put("IS_BIDIRECT_TO_MAINFORM", isBidirctionalToMainForm);

                String refTableName = (String) refFormRow.get("TABLE_NAME");
                String refColName = (String) refFormCompRow.get("COLUMN_NAME");
                ((Integer) refFormCompRow.get("COMPONENT_TYPE")).intValue();

                if (formSelPropRow != null) {
                    fieldPropMap.put("showParentFormLink", true);
                    // A Form_Select_Properties row turns on the parent form link with its text.
                    fieldPropMap.put("liveModeText", (String) formSelPropRow.get("TEXT"));
                }

                Integer srchOption = (Integer) formSelectRow.get("SEARCH_OPTION");
                // Auto search is turned into disabled search for fields shown inside this grid.
                if (srchOption.intValue() == DataModelConstants.AUTO_SEARCH) {
                    srchOption = DataModelConstants.DISABLE_SEARCH;
                }

                fieldPropMap.put("srchOption", srchOption);
                fieldPropMap.put("refFormCompName", refFormCompRow.get("LABEL_NAME"));
                fieldPropMap.put("sortEnabled", formSelectRow.get("SORT_ENABLED"));
                fieldPropMap.put("selectType", formSelectRow.get("SELECT_TYPE"));

                fieldPropMap.put("delugeType", getDelugeTypeForField(fieldType, (String) refFormRow.get("TABLE_NAME"), (String) refFormCompRow.get("COLUMN_NAME")));

                Criteria refTableCri = null;
                if (baseTableRow != null) {
                    List refTablePKList = new ArrayList();
                    // Only the first primary key column of each table is used, so both tables are
                    // taken to have a single Long key column.
                    String refTablePKName = (MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0)).toString();
                    logger.finest("\n refTablePKName : " + refTablePKName);
                    String pkName = (MetaDataUtil.getTableDefinitionByName(baseTblName).getPrimaryKey().getColumnList().get(0)).toString();

                    Long pkValue = (Long) recEditDO.getRow(baseTblName).get(pkName);

                    String mappingTableName = (String) formSelOptionRow.get("TABLE_NAME");
                    Criteria mappingTableCri = new Criteria(new Column(mappingTableName, pkName), pkValue, 0);

                    Iterator mappingTableItr = recEditDO.getRows(mappingTableName, mappingTableCri);

                    while (mappingTableItr.hasNext()) {
                        Row mappingTableRow = (Row) mappingTableItr.next();
                        refTablePKList.add((Long) mappingTableRow.get(refTablePKName));
                    }
                    // Holds the referenced keys linked to this record through the mapping table.
                    // The list may be empty, in which case no referenced row matches.
                    refTableCri = new Criteria(new Column(refTableName, refTablePKName), AppCreatorUtil.getPrimitiveLongArray(refTablePKList), 8);
                }

                Integer dispType = (Integer) fieldPropMap.get("displayType");

                fieldPropMap.put("showExtDialog", false);

                if (dispType == 100 || dispType == 95) {
                    heightvalue = (String) formParamsMap.get("zc_DropDownHeight");
                    widthvalue = (String) formParamsMap.get("zc_DropDownWidth");

                    // Display type 95 adds the external dialog settings, but only when both a
                    // Form_Integ_Field row and a Form_Select_Fields row exist. Otherwise
                    // showExtDialog stays false and the extra keys are stored as empty or null.
                    if (dispType == 95) {
                        Row extRow = formCompDetails.getRow("Form_Integ_Field", formSelectRow);

                        Integer serType = null;
                        Integer modType = null;

                        Row formSelFieldsRow = formCompDetails.getRow("Form_Select_Fields", formSelOptionRow);
                        String fsField = "";

                        if (extRow != null && formSelFieldsRow != null) {
                            fsField = AppCreatorUtil.getLabelNameForFcid((Long) formSelFieldsRow.get("FORM_COMPONENT_ID"));

                            serType = (Integer) extRow.get("SERVICE_TYPE");
                            modType = (Integer) extRow.get("MODULE_TYPE");

                            fieldPropMap.put("showExtDialog", true);
                            if (serType == 1) {
                                fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getCRMLinkName(modType));
                            }
                            else if (serType == 3) {
                                fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getSDPODLinkName(modType));
                            }

                            Long refFormID = (Long) refFormCompRow.get("FORM_ID");
                            Row refTableRow = recEditDO.getRow(refTableName, refTableCri);
                            List extFieldPropList = ZohoIntegrationUtil.getFormDetailsForModule(refFormID, modType, refTableRow);
                            fieldPropMap.put("primaryID", ZohoIntegrationUtil.getPrimaryIDForModule(modType));
                            fieldPropMap.put("extFieldPropList", extFieldPropList);

                            refColName = PersistenceUtil.getColumnName((Long) formSelFieldsRow.get("FORM_COMPONENT_ID"));
                        }

                        // The entry row starts with an empty external id.
                        fieldPropMap.put("idDefaultValue", "");
                        fieldPropMap.put("fsField", fsField);
                        fieldPropMap.put("serviceType", serType);
                        fieldPropMap.put("moduleType", modType);
                    }
                }
                if (dispType == 102) {
                    heightvalue = (String) formParamsMap.get("zc_MultiSelectHeight");
                    widthvalue = (String) formParamsMap.get("zc_MultiSelectWidth");
                }

                break;
            }
            case 14: {
                Row plainTextRow = formCompDetails.getRow("Plain_Text", formCompRow);
                // Plain text is filtered with the "antisamyfilter_creator" policy regardless of
                // the app security setting used for names and descriptions.
                fieldPropMap.put("textValue", AppScriptUtil.filterXssContent(getValueForPlainText(plainTextRow.get("TEXT_VALUE")), "antisamyfilter_creator"));
                break;
            }
            case 15: {
                Boolean isVisible = Boolean.FALSE;
                // The visibility source follows the same population mode that picked the workflow
                // tables at the start, so both must stay in step.
                if (isNewPopulation) {
                    isVisible = (Boolean) formCompDetails.getValue("Form_Script_Workflow", "IS_VISIBLE", formCompRow);
                } else {
                    isVisible = (Boolean) formCompDetails.getValue("Form_Script_Field", "IS_VISIBLE", formCompRow);
                }

                fieldPropMap.put("isVisible", isVisible);
                break;
            }
            case 18: {
                formPropsMap.put("hasFileUpload", true);
                Row fileUploadFieldRow = formCompDetails.getRow("Form_File_Upload", formCompRow);

                defaultValue = getDefaultValue(fileUploadFieldRow, "DEFAULT_VALUE", baseTableRow, colName, defaultValue);

                String fileName = "";

                if (defaultValue != null && !defaultValue.isEmpty()) {
                    // The shown file name is the part after the first underscore:
                    // "1699_report.pdf" gives "report.pdf". With no underscore, indexOf returns -1
                    // and the whole value is kept.
                    fileName = defaultValue.substring(defaultValue.indexOf("_") + 1);
                    fileName = AppCreatorUtil.filterXss(fileName);
                }
                fieldPropMap.put("fileName", fileName);

                Boolean isOneFileUploadOption = false;
                boolean isBrowseOption = (Boolean) fileUploadFieldRow.get("IS_BROWSE_OPTION");
                boolean isGoogleDocOption = (Boolean) fileUploadFieldRow.get("IS_GOOGLEDOC_OPTION");
                // The entry row never offers the zoho doc option. Record rows read
                // IS_ZOHODOC_OPTION instead.
                boolean isZohoDocOption = false;
                String browseOptStr = (String) fileUploadFieldRow.get("BROWSE_OPTION");
                if (browseOptStr != null && !browseOptStr.equals("")) {
                    // A non-empty BROWSE_OPTION overrides both flags as a bit mask: bit 1 means
                    // browse, bit 2 means google doc. "3" turns on both and "2" only google doc. A
                    // non-numeric value throws NumberFormatException.
                    int browseOpt = Integer.parseInt(browseOptStr);
                    isBrowseOption = (browseOpt & 1) == 1 ? true : false;
                    isGoogleDocOption = (browseOpt & 2) == 2 ? true : false;
                }
                // With no option on, browse is forced on. isOneFileUploadOption is true exactly
                // when a single option is left.
                if ((!isBrowseOption && !isGoogleDocOption && !isZohoDocOption)) {
                    isBrowseOption = true;
                    isOneFileUploadOption = true;
                } else if ((isBrowseOption && !isGoogleDocOption && !isZohoDocOption) || (!isBrowseOption && isGoogleDocOption && !isZohoDocOption) || (!isBrowseOption && !isGoogleDocOption && isZohoDocOption)) {
                    isOneFileUploadOption = true;
                }
                fieldPropMap.put("isBrowseOption", isBrowseOption);
                fieldPropMap.put("isGoogleDocOption", isGoogleDocOption);
                fieldPropMap.put("isZohoDocOption", isZohoDocOption);
                fieldPropMap.put("isOneFileUploadOption", isOneFileUploadOption);

                fieldPropMap.put("buttonText", fileUploadFieldRow.get("BUTTON_TEXT"));
                fieldPropMap.put("textWidth", fileUploadFieldRow.get("TEXT_WIDTH"));
                fieldPropMap.put("maxLength", fileUploadFieldRow.get("MAX_LENGTH"));

                break;
            }
            case 24:
                fieldPropMap = AppCreatorUtil.getRichTextTools(fieldPropMap, formCompDetails, formCompRow);
                defaultValue = AppScriptUtil.filterXssContent(getDefaultValue(null, "", baseTableRow, colName, defaultValue));
                break;
            case 25: {
                Row formExtFieldRow = formCompDetails.getRow("Form_External_Field", formCompRow);
                // The stored Long values are narrowed with intValue(), so ids above the int range
                // would wrap.
                Integer serviceType = ((Long) formExtFieldRow.get("EXTERNAL_SERVICE")).intValue();
                Integer moduleType = ((Long) formExtFieldRow.get("EXTERNAL_MODULE")).intValue();

                Row formExtLinkRow = formCompDetails.getRow("Form_External_Link_Field", formExtFieldRow);
                Criteria externalCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formExtLinkRow.get("FORM_COMPONENT_ID"), 0);
                Row formExtLinkFCRow = formCompDetails.getRow("Form_Component", externalCri);
                String idLabelName = (String) formExtLinkFCRow.get("LABEL_NAME");

                String urlString = ZohoIntegrationUtil.constructExternalURL(serviceType, moduleType, labelName, idLabelName);

                fieldPropMap.put("ExternalURL", urlString);
                fieldPropMap.put("serviceType", serviceType);
                fieldPropMap.put("moduleType", moduleType);
                fieldPropMap.put("idLabelName", idLabelName);

                String extraParams = "";

                if (serviceType == 1) {
                    fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getCRMLinkName(moduleType));
                    fieldPropMap.put("BaseUrl", ZohoIntegrationUtil.ZOHOCRM_BASEURL);
                }
                else if (serviceType == 3) {
                    fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getSDPODLinkName(moduleType));
                    fieldPropMap.put("BaseUrl", ZohoIntegrationUtil.SDPOD_URL);

                    try {
                        JSONObject configParams = null;

                        // A failure reading the connection config is only logged. The field is
                        // still built, with extraParams left empty.
                        ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.SDPOD);
                        if (systemConnection != null) {
                            configParams = systemConnection.getConfigParams();
                        }

                        if (configParams != null && configParams.length() > 0) {
                            // Example: config {"appid":"123"} gives "&appid=123". A missing key
                            // gives "&appid=" with an empty value.
                            extraParams = "&appid=" + configParams.optString("appid");
                        }
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE, "EXCEPTION FOR SDPOD FIELD :: " + ex.getMessage(), ex);
                    }
                }
                fieldPropMap.put("extraParams", extraParams);
                fieldPropMap.put("externalfieldid", "");
                // External ids are always typed BIGINT.
                fieldPropMap.put("idDelugeType", "BIGINT");
                break;
            }
            case 29: {
                Row formSelRow = formCompDetails.getRow("Form_Select", formCompRow);
                Row frmSingleSelRow = formCompDetails.getRow("Form_Single_Select", formSelRow);
                Integer isEnableOthers = (Integer) formSelRow.get("OTHERS_OPTION");
                fieldPropMap.put("displayType", frmSingleSelRow.get("DISPLAY_TYPE"));
                // fieldType is stored again as 29, the same value set above.
                fieldPropMap.put("fieldType", 29);
                fieldPropMap.put("isEnableOthers", isEnableOthers);
                fieldPropMap.put("layout", formSelRow.get("LAYOUT"));
                // String.valueOf turns a missing default into the text "null", not null.
                defaultValue = String.valueOf(formSelRow.get("DEFAULT_VALUE"));
                if (baseTableRow != null) {
                    defaultValue = String.valueOf(baseTableRow.get(colName));
                }
                if (defaultValue != null && defaultValue != "null" && !defaultValue.isEmpty() && isEnableOthers != 1) {
                    Criteria crit = new Criteria(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), formCompID, 0)
                            .and(new Criteria(new Column("Form_Picklist_Value", "OPTION_VALUE"), defaultValue, 0));
                    // A value that is not one of the field's picklist options turns isEnableOthers
                    // on, so the value can still be kept.
                    if (formCompDetails.getRow("Form_Picklist_Value", crit) == null) {
                        fieldPropMap.put("isEnableOthers", 1);
                    }
                }
                break;
            }
            case 33:
            case 34: {
                ZCFormField field = MetaManagerBeanImpl.getInstance().getForm(formID).getFormField(formCompID);
                fieldPropMap.put("ZCFIELD", field);
                break;
            }
            default:
                break;
            }

            // formPropsMap must contain a Boolean autoWidth, or unboxing throws. An explicit form
            // parameter size always wins. Otherwise the component's own size is used only when
            // autoWidth is false, so HEIGHT 30 gives "30px".
            Boolean isPropEnabled = !(Boolean) formPropsMap.get("autoWidth");
            if (heightvalue == null) {
                if (isPropEnabled) {
                    fieldPropMap.put("fieldHeight", formCompRow.get("HEIGHT") + "px");
                }
            } else {
                fieldPropMap.put("fieldHeight", heightvalue);
            }

            if (widthvalue == null) {
                if (isPropEnabled) {
                    fieldPropMap.put("fieldWidth", formCompRow.get("WIDTH") + "px");
                }
            } else {
                fieldPropMap.put("fieldWidth", widthvalue);
            }

            // Type 12 also gets a width 20 pixels narrower: "200px" gives "180px". Widths without
            // a "p", such as "50%", are skipped. A value like "12.5px" throws
            // NumberFormatException.
            if (fieldType == 12 && fieldPropMap.get("fieldWidth") != null) {
                String wid = (String) fieldPropMap.get("fieldWidth");
                if (wid.contains("p")) {

                    String[] widthArr = wid.split("p");
                    Integer intWid = Integer.valueOf(widthArr[0]) - 20;
                    fieldPropMap.put("fieldWidthCustomdd", intWid + "px");
                }
            }

            fieldPropMap.put("defaultValue", defaultValue);
            fieldPropMap.put("showDescBelow", false);

            formFieldsList.add(fieldPropMap);
        }
        // The entry row is always index 0 of the result, and records follow in recEditDO order.
        // With no records, the result holds only the entry row.
        formRecordsList.add(formFieldsList);

        for (Iterator formDataItr = recEditDO.getRows(baseTblName); formDataItr.hasNext();) {

            // From here on baseTableRow holds the current record, so the branches that read stored
            // values are active in this loop.
            baseTableRow = (Row) formDataItr.next();
            formFieldsList = new ArrayList();

            // Fields of one sub form record, filled with the record's values
            for (Iterator formCompItr = formCompDetails.getRows("Form_Component", formIDCri); formCompItr.hasNext();) {

                Row formCompRow = (Row) formCompItr.next();

                HashMap fieldPropMap = new HashMap();
                HashMap formParamsMap = (HashMap) request.getAttribute("formParamsMap");

                Integer displayColumn = (Integer) formCompRow.get("DISPLAY_COLUMN");
                Integer fieldType = (Integer) formCompRow.get("COMPONENT_TYPE");
                Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
                Boolean isHidden = getIsHidden(formCompRow, null);
                String heightvalue = null, widthvalue = null;
                String displayName = (String) formCompRow.get("DISPLAY_NAME");
                String fieldDesc = AppCreatorUtil.encodeTags((String) formCompRow.get("DESCRIPTION"));

                String labelName = (String) formCompRow.get("LABEL_NAME");
                String colName = (String) formCompRow.get("COLUMN_NAME");

                String fieldStatus = (isHidden) ? "hideenabletask_" : "showenabletask_";
                // Record rows read the parameter named by the plain label, not the "<main form
                // label>.<field label>" form used for the entry row.
                String defaultValue = request.getParameter(labelName);
                String lastEncValStr = "";

                // Only the audit and IP fields are skipped here. Status, user id and type 34
                // components stay in each record.
                if (colName != null && (colName.equals("ADDED_USER") || colName.equals("ADDED_TIME") || colName.equals("MODIFIED_USER") || colName.equals("MODIFIED_TIME") || FormConstants.IP_FIELDS_LIST.contains(labelName))) {
                    continue;// Skip audit and IP fields
                }

                if ("Web application".equals(fieldDesc)) {
                    fieldDesc = "";
                }

                if (BusinessUtil.isAppSecurityEnabledForUser(appId, userID)) {
                    fieldDesc = AppScriptUtil.filterXssContent(fieldDesc);
                    displayName = AppScriptUtil.filterXssContent(displayName);
                } else {
                    fieldDesc = AppCreatorUtil.detectAndFilterXSS(request, fieldDesc);
                    displayName = AppCreatorUtil.detectAndFilterXSS(request, displayName, "htmlfilter_excludes_image");
                }

                Document document = Jsoup.parse(displayName);
                Elements fieldElement = document.select("a[target=_blank]");
                if (!fieldElement.isEmpty()) {
                    fieldElement.attr("rel", "noopener noreferrer");
                    displayName = document.body().html();
                }

                fieldPropMap.put("fieldType", fieldType);
                fieldPropMap.put("labelName", labelName);
                fieldPropMap.put("fieldDesc", fieldDesc);
                if (BusinessUtil.isAppSecurityEnabledForUser(appId, userID)) {
                    fieldPropMap.put("fieldName", AppScriptUtil.filterXssContent(TranslationUtil.getRebrandValue("FormField." + formCompID.toString(), displayName)));
                } else {
                    fieldPropMap.put("fieldName", AppCreatorUtil.detectAndFilterXSS(request, TranslationUtil.getRebrandValue("FormField." + formCompID.toString(), displayName), "htmlfilter_excludes_image"));
                }
                fieldPropMap.put("formCompID", formCompID);
                fieldPropMap.put("isUnique", formCompRow.get("IS_UNIQUE"));
                fieldPropMap.put("isMandatory", formCompRow.get("IS_MANDATORY"));

                if (subFormCmpOnChangeActionMap.containsKey(labelName)) {
                    fieldPropMap.put(11, true);
                }
                /* Conditionally hidden fields are shown to developers */
                if (colName != null && colName.equals("RECORD_LINK_ID")) {
                    fieldPropMap.put("isHidden", true);
                } else {
                    isHidden = getIsHidden(formCompRow, request);
                    int visibilityType = 1;
                    if ((Integer) formCompRow.get("VISIBILITY_TYPE") != -1) {
                        visibilityType = (Integer) formCompRow.get("VISIBILITY_TYPE");
                        if (visibilityType == 2 && isDeveloper) {
                            isHidden = false;
                        }
                    } else if (isHidden) {
                        isHidden = !isDeveloper ? true : false;
                    }
                    fieldPropMap.put("isHidden", isHidden);
                }

                if (fieldType != 12 && fieldType != 13) {
                    if (fieldType == 5) {
                        int decimalLength = (Integer) formCompDetails.getValue("Form_Number_Field", "DECIMAL_LENGTH", new Criteria(new Column("Form_Number_Field", "FORM_COMPONENT_ID"), formCompID, 0));
                        String type = decimalLength > 0 ? "DECIMAL" : "BIGINT";
                        fieldPropMap.put("delugeType", type);
                    } else {
                        fieldPropMap.put("delugeType", getDelugeTypeForField(fieldType, baseTblName, colName));
                    }
                }
                if (fieldType != 15 && (depFormComp.contains(formCompID) || dynamicLKFCID.contains(formCompID))) {
                    fieldPropMap.put("isFormula", true);
                }

                switch (fieldType) {
                case 1:
                case 4:
                case 20:
                case 21: {
                    Row formTxtFieldRow = formCompDetails.getRow("Form_Text_Field", formCompRow);
                    if (formTxtFieldRow != null) {
                        fieldPropMap.put("textWidth", formTxtFieldRow.get("TEXT_WIDTH"));
                        fieldPropMap.put("maxLength", formTxtFieldRow.get("MAX_LENGTH"));
                    }

                    if (fieldType == 20) {
                        Row formImageFieldRow = formCompDetails.getRow("Form_Image_Field", formTxtFieldRow);

                        fieldPropMap.put("altTextReq", formImageFieldRow.get("ALT_REQUIRED"));
                        fieldPropMap.put("imgLinkReq", formImageFieldRow.get("LINK_REQUIRED"));
                        fieldPropMap.put("imgTitleReq", formImageFieldRow.get("TITLE_REQUIRED"));
                        fieldPropMap.put("imgTargetReq", formImageFieldRow.get("TARGET_REQUIRED"));
                        fieldPropMap.put("imgTarget", formImageFieldRow.get("TARGET"));

                        int imageType = (Integer) formImageFieldRow.get("TYPE");

                        Boolean isLocalImageReq = false, isLinkImageReq = false;
                        if (imageType == 3) {
                            isLinkImageReq = true;
                            isLocalImageReq = true;
                        } else if (imageType == 2) {
                            isLocalImageReq = true;
                        } else {
                            isLinkImageReq = true;
                        }

                        fieldPropMap.put("isLocalImageReq", isLocalImageReq);
                        fieldPropMap.put("isLinkImageReq", isLinkImageReq);

                        if (isLocalImageReq) {
                            formPropsMap.put("hasFileUpload", true);
                        }

                        if (baseTableRow != null) {
                            String imageVal = (String) baseTableRow.get(colName);
                            if (imageVal != null && !"".equals(imageVal)) {
                                Hashtable imageValHash = AppCreatorUtil.parseImgString(imageVal);

                                fieldPropMap.put("isLocalImgSRC", false);

                                String imgsrcval = (String) imageValHash.get("imgsource");

                                if (imgsrcval != null && imgsrcval != "" && imgsrcval.startsWith("/sharedBy/appLinkName/")) {
                                    imgsrcval = imgsrcval.substring(imgsrcval.lastIndexOf("/") + 1, imgsrcval.length());
                                    fieldPropMap.put("isLocalImgSRC", true);
                                    fieldPropMap.put("LocalImgSRC", imgsrcval);
                                }

                                fieldPropMap.put("imgSRC", imageValHash.get("imgsource"));
                                fieldPropMap.put("imgAltTxt", imageValHash.get("imgalttext"));
                                fieldPropMap.put("imgLink", imageValHash.get("imgfieldlink"));
                                fieldPropMap.put("imgTitle", imageValHash.get("imgtitle"));

                                fieldPropMap.put("sameWindow", imageValHash.get("imgtargetsame"));
                                fieldPropMap.put("newWindow", imageValHash.get("imgtargetnew"));
                            }
                        }
                        heightvalue = (String) formParamsMap.get("zc_ImageHeight");
                        widthvalue = (String) formParamsMap.get("zc_ImageWidth");
                    } else if (fieldType == 1) {
                        Row formSimpleFieldRow = formCompDetails.getRow("Form_Simple_Field", formTxtFieldRow);

                        defaultValue = getDefaultValue(formSimpleFieldRow, "INITIAL_VALUE", baseTableRow, colName, defaultValue);
                        defaultValue = PopulationUtil.isInitialValSystemField(defaultValue, fieldType) ? "" : defaultValue;

                        heightvalue = (String) formParamsMap.get("zc_InpFieldHeight");
                        widthvalue = (String) formParamsMap.get("zc_InpFieldWidth");
                    } else if (fieldType == 4) {
                        Row formEmailFieldRow = formCompDetails.getRow("Form_Email_Field", formTxtFieldRow);

                        defaultValue = getDefaultValue(formEmailFieldRow, "INITIAL_VALUE", baseTableRow, colName, defaultValue);
                        defaultValue = PopulationUtil.isInitialValSystemField(defaultValue, fieldType) ? "" : defaultValue;

                        heightvalue = (String) formParamsMap.get("zc_InpFieldHeight");
                        widthvalue = (String) formParamsMap.get("zc_InpFieldWidth");
                    } else if (fieldType == 21) {
                        Row formURLFieldRow = formCompDetails.getRow("Form_Url_Field", formTxtFieldRow);

                        defaultValue = getDefaultValue(formURLFieldRow, "DEFAULT_VALUE", null, colName, defaultValue);

                        fieldPropMap.put("linkNameReq", formURLFieldRow.get("LINKNAME_REQUIRED"));
                        fieldPropMap.put("titleReq", formURLFieldRow.get("TITLE_REQUIRED"));
                        fieldPropMap.put("targetReq", formURLFieldRow.get("TARGET_REQUIRED"));
                        fieldPropMap.put("urlTarget", formURLFieldRow.get("TARGET"));

                        if (baseTableRow != null) {
                            String urlVal = (String) (baseTableRow.get(colName));

                            if (urlVal != null && !"".equals(urlVal)) {
                                Hashtable urlValHash = AppCreatorUtil.parseUrlString(urlVal);

                                fieldPropMap.put("urlSRC", urlValHash.get("zcurl"));
                                fieldPropMap.put("urlTitle", urlValHash.get("zctitle"));
                                fieldPropMap.put("urlLinkName", urlValHash.get("zclnkname"));

                                fieldPropMap.put("sameWindow", urlValHash.get("zctargsame"));
                                fieldPropMap.put("newWindow", urlValHash.get("zctargnew"));
                            }
                        }

                        heightvalue = (String) formParamsMap.get("zc_UrlHeight");
                        widthvalue = (String) formParamsMap.get("zc_UrlWidth");
                    } else {
                        Row formSimpleFieldRow = formCompDetails.getRow("Form_Simple_Field", formTxtFieldRow);
                        defaultValue = getDefaultValue(formSimpleFieldRow, "INITIAL_VALUE", baseTableRow, colName, defaultValue);
                    }

                    break;
                }
                case 3: {
                    Row formTXTAreaRow = formCompDetails.getRow("Form_Text_Area", formCompRow);
                    if (formTXTAreaRow != null) {
                        fieldPropMap.put("textRows", formTXTAreaRow.get("TEXT_ROWS"));
                        fieldPropMap.put("textColumns", formTXTAreaRow.get("TEXT_COLUMNS"));
                        fieldPropMap.put("isRichText", formTXTAreaRow.get("IS_RICHTEXT"));
                    }
                    defaultValue = getDefaultValue(null, "", baseTableRow, colName, defaultValue);
                    heightvalue = (String) formParamsMap.get("zc_TextAreaHeight");
                    widthvalue = (String) formParamsMap.get("zc_TextAreaWidth");
                    break;
                }
                case 5:
                case 6:
                case 7: {
                    Row formNumFieldRow = formCompDetails.getRow("Form_Number_Field", formCompRow);
                    formCompDetails.getRow("Form_Percentage", formNumFieldRow);
                    Row formCurrencyRow = formCompDetails.getRow("Form_Currency", formNumFieldRow);

                    int decimalLength = (Integer) formNumFieldRow.get("DECIMAL_LENGTH");

                    defaultValue = getDefaultValue(formNumFieldRow, "INITIAL_VALUE", baseTableRow, colName, defaultValue);
                    if (defaultValue != null && !"".equals(defaultValue)) {
                        defaultValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(defaultValue, decimalLength);
                    }

                    fieldPropMap.put("displayType", formNumFieldRow.get("DISPLAY_TYPE"));
                    fieldPropMap.put("textWidth", formNumFieldRow.get("TEXT_WIDTH"));
                    fieldPropMap.put("maxLength", formNumFieldRow.get("MAX_LENGTH"));
                    fieldPropMap.put("decimalLength", formNumFieldRow.get("DECIMAL_LENGTH"));
                    if (formCurrencyRow != null) {
                        int currencyType = (Integer) formCurrencyRow.get("CURRENCY_TYPE");
                        String currencyName = AppCreatorUtil.getCurrencyDisplay(currencyType);

                        fieldPropMap.put("currencyType", currencyType);
                        fieldPropMap.put("currencyName", currencyName.substring(4));
                        fieldPropMap.put("currencyDisp", currencyName.substring(0, 3));
                    }

                    heightvalue = (String) formParamsMap.get("zc_NumberFieldHeight");
                    widthvalue = (String) formParamsMap.get("zc_NumberFieldWidth");
                    break;
                }
                case 9: {
                    if ("true".equals(defaultValue) || "false".equals(defaultValue)) {
                        fieldPropMap.put("isChecked", defaultValue);
                    } else {
                        Row formCheckBoxRow = formCompDetails.getRow("Form_Check_Box", formCompRow);

                        Boolean isChecked = (baseTableRow != null) ? (Boolean) baseTableRow.get(colName) : (Boolean) formCheckBoxRow.get("IS_CHECKED");
                        fieldPropMap.put("isChecked", isChecked);
                    }

                    break;
                }
                case 10:
                case 22: {
                    String toTZone = DataModelConstants.DEFAULTTIMEZONE;

                    if (fieldType == 10) {
                        heightvalue = (String) formParamsMap.get("zc_DateHeight");
                        widthvalue = (String) formParamsMap.get("zc_DateWidth");
                    } else {
                        heightvalue = (String) formParamsMap.get("zc_DateTimeHeight");
                        widthvalue = (String) formParamsMap.get("zc_DateTimeWidth");
                    }

                    Row formDateFieldRow = formCompDetails.getRow("Form_Date_Field", formCompRow);
                    if (formDateFieldRow != null) {
                        fieldPropMap.put("dateFormat", formDateFieldRow.get("FORMAT"));
                    }

                    if (defaultValue != null) {
                        Timestamp ts = null;

                        if (fieldType == 10) {
                            ts = DateTimeUtil.getDateObject(defaultValue, dateFormat);
                            Long timeVal = ts.getTime();
                            Date date = new Date(timeVal);
                            defaultValue = DateTimeUtil.handleTimeStampField(date, fieldType, "dd-MMM-yyyy").toString();
                        } else {
                            ts = DateTimeUtil.getDateObject(defaultValue, dateFormat + " HH:mm:ss");

                            if (ts != null) {
                                ts = DateTimeUtil.convertTimeZone(ts, timeZone, toTZone);
                                defaultValue = DateTimeUtil.handleTimeStampField(ts, fieldType, "dd-MMM-yyyy").toString();
                            }
                        }
                    }
                    defaultValue = getDefaultValue(formDateFieldRow, "DEFAULT_VALUE", baseTableRow, colName, defaultValue);

                    if (labelName.equals(calBasedOn)) {

                        Calendar gregCal = new GregorianCalendar();
                        int month = (request.getParameter("month") != null) ? Integer.parseInt(request.getParameter("month")) : gregCal.get(Calendar.MONTH);
                        int year = (request.getParameter("year") != null) ? Integer.parseInt(request.getParameter("year")) : gregCal.get(Calendar.YEAR);
                        int day = (request.getParameter("day") != null) ? Integer.parseInt(request.getParameter("day")) : gregCal.get(Calendar.DAY_OF_MONTH);

                        gregCal.setTimeZone(TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE));
                        int hour = gregCal.get(Calendar.HOUR_OF_DAY);
                        int minute = gregCal.get(Calendar.MINUTE);
                        int second = gregCal.get(Calendar.SECOND);

                        gregCal = new GregorianCalendar(year, month, day);

                        gregCal.set(Calendar.HOUR_OF_DAY, hour);
                        gregCal.set(Calendar.MINUTE, minute);
                        gregCal.set(Calendar.SECOND, second);

                        if (fieldType == 10) {
                            defaultValue = (String) DateTimeUtil.handleTimeStampField(new Date(gregCal.getTimeInMillis()), fieldType, dateFormat);
                        } else {
                            defaultValue = (String) DateTimeUtil.handleTimeStampField(DateTimeUtil.convertTimeZone(new Timestamp(gregCal.getTimeInMillis()), DataModelConstants.DEFAULTTIMEZONE, timeZone), fieldType, dateFormat);
                        }
                    } else {
                        // Blank values and the text "null" are left unformatted.
                        if (defaultValue != null && !"".equals(defaultValue.trim()) && !"null".equals(defaultValue.trim())) {
                            String simpleFormat = baseTableRow != null ? "yyyy-MM-dd" : "dd-MMM-yyyy"; //No I18N
                            defaultValue = DateTimeUtil.getDisplayDateValue(defaultValue, fieldType, dateFormat, timeZone, simpleFormat);
                        }
                    }

                    break;
                }
                case 12:
                case 13: {
                    Row formSelectRow = formCompDetails.getRow("Form_Select", formCompRow);
                    Row formSingleSelRow = formCompDetails.getRow("Form_Single_Select", formSelectRow);
                    Row formMultiSelRow = formCompDetails.getRow("Form_Multi_Select", formSelectRow);
                    Row formSelPropRow = formCompDetails.getRow("Form_Select_Properties", formSelectRow);

                    if (formSingleSelRow != null) {
                        lastEncValStr = "zcdefsetvalue";
                        fieldPropMap.put("displayType", formSingleSelRow.get("DISPLAY_TYPE"));
                    } else if (formMultiSelRow != null) {
                        int mulType = (Integer) formMultiSelRow.get("DISPLAY_TYPE");

                        if (mulType == 99 || mulType == 97) {
                            fieldPropMap.put("isSubForm", true);
                        }
                        fieldPropMap.put("displayType", formMultiSelRow.get("DISPLAY_TYPE"));
                    }

                    Row formSelOptionRow = formCompDetails.getRow("Form_Select_Option", formSelectRow);

                    Long refFormCompID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
                    Criteria refFormCompCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompID, 0);
                    Row refFormCompRow = formCompDetails.getRow("Form_Component", refFormCompCri);

                    Row refFormRow = formCompDetails.getRow("Form", refFormCompRow);

                    Long optionId = (Long) formSelOptionRow.get("OPTION_ID");

                    boolean isBidirctionalToMainForm = false;

                    if (((Long) refFormRow.get("FORM_ID")).equals(mainFormID)) {
                        isBidirctionalToMainForm = AppCreatorUtil.isBidirectionalLookUp(optionId);
                    }
                    fieldPropMap.put("IS_BIDIRECT_TO_MAINFORM", isBidirctionalToMainForm);

                    String refTableName = (String) refFormRow.get("TABLE_NAME");
                    String refColName = (String) refFormCompRow.get("COLUMN_NAME");
                    int refCompType = (Integer) refFormCompRow.get("COMPONENT_TYPE");

                    if (formSelPropRow != null) {
                        fieldPropMap.put("showParentFormLink", true);
                        fieldPropMap.put("liveModeText", (String) formSelPropRow.get("TEXT"));
                    }

                    Integer srchOption = (Integer) formSelectRow.get("SEARCH_OPTION");
                    if (srchOption.intValue() == DataModelConstants.AUTO_SEARCH) {
                        srchOption = DataModelConstants.DISABLE_SEARCH;
                    }

                    fieldPropMap.put("srchOption", srchOption);
                    fieldPropMap.put("refFormCompName", refFormCompRow.get("LABEL_NAME"));
                    fieldPropMap.put("sortEnabled", formSelectRow.get("SORT_ENABLED"));
                    fieldPropMap.put("selectType", formSelectRow.get("SELECT_TYPE"));

                    fieldPropMap.put("delugeType", getDelugeTypeForField(fieldType, (String) refFormRow.get("TABLE_NAME"), (String) refFormCompRow.get("COLUMN_NAME")));

                    Criteria refTableCri = null;
                    if (baseTableRow != null) {
                        List refTablePKList = new ArrayList();
                        String refTablePKName = (MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0)).toString();
                        logger.finest("\n refTablePKName : " + refTablePKName);
                        String pkName = (MetaDataUtil.getTableDefinitionByName(baseTblName).getPrimaryKey().getColumnList().get(0)).toString();

                        // The key comes from the current record, so each record resolves only its
                        // own mapping rows.
                        Long pkValue = (Long) baseTableRow.get(pkName);

                        String mappingTableName = (String) formSelOptionRow.get("TABLE_NAME");
                        Criteria mappingTableCri = new Criteria(new Column(mappingTableName, pkName), pkValue, 0);

                        Iterator mappingTableItr = recEditDO.getRows(mappingTableName, mappingTableCri);

                        while (mappingTableItr.hasNext()) {
                            Row mappingTableRow = (Row) mappingTableItr.next();
                            refTablePKList.add((Long) mappingTableRow.get(refTablePKName));
                        }
                        // An empty key list still builds a criteria.
                        refTableCri = new Criteria(new Column(refTableName, refTablePKName), AppCreatorUtil.getPrimitiveLongArray(refTablePKList), 8);
                    }

                    Integer dispType = (Integer) fieldPropMap.get("displayType");
                    Integer selectType = (Integer) fieldPropMap.get("selectType");

                    if (fieldType == 12) {
                        // refTableCri is set here, because baseTableRow is never null inside this
                        // loop. The single lookup takes its value from the first referenced row
                        // found.
                        Row refTableRow = recEditDO.getRow(refTableName, refTableCri);

                        defaultValue = getDefaultValue(formSelectRow, "DEFAULT_VALUE", refTableRow, refColName, defaultValue);

                        if (!"".equals(defaultValue) && defaultValue != null)
                        {
                            // Selects of type 4 and display types other than 100 and 101 never get
                            // the hidden value flag.
                            if (refTableRow != null && selectType != 4 && (dispType == 100 || dispType == 101)) {
                                // A referenced record with a negative SEQUENCE_NUMBER marks the
                                // value as hidden. Here the number is read as a Long.
                                boolean isHiddenValue = refTableRow.get("SEQUENCE_NUMBER") != null ? (((Long) refTableRow.get("SEQUENCE_NUMBER")) < 0l) : false;
                                fieldPropMap.put("isHiddenValue", isHiddenValue);
                            }

                            switch (refCompType) {
                            case 22:
                            case 10:
                                defaultValue = DateTimeUtil.getDisplayDateValue(defaultValue, refCompType, dateFormat, timeZone, "yyyy-MM-dd");
                                break;
                            case 5:
                            case 6:
                            case 7:
                                Row numRow = formCompDetails.getRow("Form_Number_Field", refFormCompRow);

                                int decimalLength = (Integer) numRow.get("DECIMAL_LENGTH");
                                defaultValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(defaultValue, decimalLength);
                                break;
                            }

                        }
                        // When the lookup has no combined display text, the plain value is shown
                        // instead.
                        String combinedValue = FormUtil.getCombinedValueForLookup((Long) refFormRow.get("FORM_ID"), formCompDetails, formSelOptionRow, refTableRow, dateFormat, timeZone, recEditDO);
                        if ("".equals(combinedValue)) {
                            combinedValue = defaultValue;
                        }
                        fieldPropMap.put("combinedValue", combinedValue);

                    } else {
                        boolean isHiddenValue = false;
                        List selValList = new ArrayList();
                        List seValListCommbined = new ArrayList();
                        List selHiddenValList = new ArrayList();

                        // Posted values win for a multi-select. The referenced rows are read only
                        // when nothing was posted.
                        if (request.getParameterValues(labelName) != null) {
                            selValList = Arrays.asList(request.getParameterValues(labelName));
                        }

                        Iterator itr;

                        // A posted list of values skips loading from the record, even when those
                        // values differ from what is stored.
                        if (selValList != null && selValList.size() <= 0)
                        {
                            itr = recEditDO.getRows(refTableName, refTableCri);
                            while (itr.hasNext()) {
                                Row refMulTableRow = (Row) itr.next();

                                // Each referenced row gives one value. defaultValue is reset to
                                // null after each row, so a value never carries into the next row,
                                // and the stored defaultValue ends as null.
                                defaultValue = getDefaultValue(formSelectRow, "DEFAULT_VALUE", refMulTableRow, refColName, defaultValue);

                                if (!"".equals(defaultValue) && defaultValue != null)
                                {
                                    if (refMulTableRow != null && selectType != 4 && fieldType == 13 && (dispType == 102 || dispType == 103))
                                    {
                                        isHiddenValue = refMulTableRow.get("SEQUENCE_NUMBER") != null ? (((Long) refMulTableRow.get("SEQUENCE_NUMBER")) < 0l) : false;
                                        fieldPropMap.put("isHiddenValue", isHiddenValue);
                                    }
                                    switch (refCompType) {
                                    case 22:
                                    case 10:
                                        defaultValue = DateTimeUtil.getDisplayDateValue(defaultValue, refCompType, dateFormat, timeZone, "yyyy-MM-dd");
                                        break;
                                    case 5:
                                    case 6:
                                    case 7:
                                        Row numRow = formCompDetails.getRow("Form_Number_Field", refFormCompRow);

                                        int decimalLength = (Integer) numRow.get("DECIMAL_LENGTH");
                                        defaultValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(defaultValue, decimalLength);
                                        break;
                                    }
                                }
                                String combinedValue = FormUtil.getCombinedValueForLookup((Long) refFormRow.get("FORM_ID"), formCompDetails, formSelOptionRow, refMulTableRow, dateFormat, timeZone, recEditDO);
                                if ("".equals(combinedValue)) {
                                    combinedValue = defaultValue;
                                }

                                // seValListCommbined and selValList grow in step, one entry per
                                // referenced row, so index i of each refers to the same record.
                                seValListCommbined.add(combinedValue);
                                if (isHiddenValue)
                                {
                                    selHiddenValList.add(defaultValue);
                                }

                                // The same list object is stored again on every pass, so the map
                                // always shows the hidden values gathered so far.
                                fieldPropMap.put(labelName + "_HiddenValueList", selHiddenValList);
                                selValList.add(defaultValue);
                                defaultValue = null;
                            }

                        }

                        fieldPropMap.put(labelName, selValList);
                        fieldPropMap.put("CombinedValList", seValListCommbined);

                    }

                    fieldPropMap.put("showExtDialog", false);

                    if (dispType == 100 || dispType == 95) {
                        heightvalue = (String) formParamsMap.get("zc_DropDownHeight");
                        widthvalue = (String) formParamsMap.get("zc_DropDownWidth");

                        if (dispType == 95) {
                            Row extRow = formCompDetails.getRow("Form_Integ_Field", formSelectRow);

                            Integer serType = null;
                            Integer modType = null;

                            String idDefaultValue = "";

                            if (extRow != null) {
                                serType = (Integer) extRow.get("SERVICE_TYPE");
                                modType = (Integer) extRow.get("MODULE_TYPE");
                            }

                            // Unlike the entry row, the dialog here depends only on
                            // Form_Select_Fields. A type 95 field without a Form_Integ_Field row
                            // leaves serType null, and the comparison below then throws.
                            Row formSelFieldsRow = formCompDetails.getRow("Form_Select_Fields", formSelOptionRow);
                            String fsField = "";
                            if (formSelFieldsRow != null) {
                                fsField = AppCreatorUtil.getLabelNameForFcid((Long) formSelFieldsRow.get("FORM_COMPONENT_ID"));

                                fieldPropMap.put("showExtDialog", true);
                                if (serType == 1) {
                                    fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getCRMLinkName(modType));
                                }
                                else if (serType == 3) {
                                    fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getSDPODLinkName(modType));
                                }

                                Long refFormID = (Long) refFormCompRow.get("FORM_ID");

                                Row refTableRow = recEditDO.getRow(refTableName, refTableCri);
                                List extFieldPropList = ZohoIntegrationUtil.getFormDetailsForModule(refFormID, modType, refTableRow);

                                fieldPropMap.put("primaryID", ZohoIntegrationUtil.getPrimaryIDForModule(modType));
                                fieldPropMap.put("extFieldPropList", extFieldPropList);
                                // idDefaultValue is the referenced value stored for this record.
                                // The entry row always leaves it empty.
                                idDefaultValue = getDefaultValue(formSelectRow, "DEFAULT_VALUE", refTableRow, refColName, null);
                            }
                            fieldPropMap.put("idDefaultValue", idDefaultValue);
                            fieldPropMap.put("fsField", fsField);
                            fieldPropMap.put("serviceType", serType);
                            fieldPropMap.put("moduleType", modType);

                        }
                    }
                    if (dispType == 102) {
                        heightvalue = (String) formParamsMap.get("zc_MultiSelectHeight");
                        widthvalue = (String) formParamsMap.get("zc_MultiSelectWidth");
                    }

                    break;
                }
                case 14: {
                    Row plainTextRow = formCompDetails.getRow("Plain_Text", formCompRow);
                    fieldPropMap.put("textValue", AppScriptUtil.filterXssContent(getValueForPlainText(plainTextRow.get("TEXT_VALUE")), "antisamyfilter_creator"));
                    break;
                }
                case 15: {
                    Boolean isVisible = Boolean.FALSE;
                    if (isNewPopulation) {
                        isVisible = (Boolean) formCompDetails.getValue("Form_Script_Workflow", "IS_VISIBLE", formCompRow);
                    } else {
                        isVisible = (Boolean) formCompDetails.getValue("Form_Script_Field", "IS_VISIBLE", formCompRow);
                    }
                    fieldPropMap.put("isVisible", isVisible);
                    if (baseTableRow != null) {
                        // Script fields show the value stored in the record.
                        defaultValue = getDefaultValue(null, null, baseTableRow, colName, defaultValue);
                    }
                    break;
                }
                case 18: {
                    formPropsMap.put("hasFileUpload", true);
                    Row fileUploadFieldRow = formCompDetails.getRow("Form_File_Upload", formCompRow);
                    defaultValue = getDefaultValue(fileUploadFieldRow, "DEFAULT_VALUE", baseTableRow, colName, defaultValue);
                    String fileName = "";

                    if (defaultValue != null && !defaultValue.isEmpty()) {
                        fileName = defaultValue.substring(defaultValue.indexOf("_") + 1);
                        fileName = AppCreatorUtil.filterXss(fileName);
                    }

                    fieldPropMap.put("fileName", fileName);

                    Boolean isOneFileUploadOption = false;
                    boolean isBrowseOption = (Boolean) fileUploadFieldRow.get("IS_BROWSE_OPTION");
                    boolean isGoogleDocOption = (Boolean) fileUploadFieldRow.get("IS_GOOGLEDOC_OPTION");
                    boolean isZohoDocOption = (Boolean) fileUploadFieldRow.get("IS_ZOHODOC_OPTION");
                    String browseOptStr = (String) fileUploadFieldRow.get("BROWSE_OPTION");
                    if (browseOptStr != null && !browseOptStr.equals("")) {
                        int browseOpt = Integer.parseInt(browseOptStr);
                        isBrowseOption = (browseOpt & 1) == 1 ? true : false;
                        isGoogleDocOption = (browseOpt & 2) == 2 ? true : false;
                    }
                    if ((!isBrowseOption && !isGoogleDocOption && !isZohoDocOption)) {
                        isBrowseOption = true;
                        isOneFileUploadOption = true;
                    } else if ((isBrowseOption && !isGoogleDocOption && !isZohoDocOption) || (!isBrowseOption && isGoogleDocOption && !isZohoDocOption) || (!isBrowseOption && !isGoogleDocOption && isZohoDocOption)) {
                        isOneFileUploadOption = true;
                    }
                    fieldPropMap.put("isBrowseOption", isBrowseOption);
                    fieldPropMap.put("isGoogleDocOption", isGoogleDocOption);
                    fieldPropMap.put("isZohoDocOption", isZohoDocOption);
                    fieldPropMap.put("isOneFileUploadOption", isOneFileUploadOption);

                    fieldPropMap.put("buttonText", fileUploadFieldRow.get("BUTTON_TEXT"));
                    fieldPropMap.put("textWidth", fileUploadFieldRow.get("TEXT_WIDTH"));
                    fieldPropMap.put("maxLength", fileUploadFieldRow.get("MAX_LENGTH"));

                    break;
                }
                case 24:
                    fieldPropMap = AppCreatorUtil.getRichTextTools(fieldPropMap, formCompDetails, formCompRow);
                    defaultValue = AppScriptUtil.filterXssContent(getDefaultValue(null, "", baseTableRow, colName, defaultValue));
                    break;
                case 25: {
                    Row formExtFieldRow = formCompDetails.getRow("Form_External_Field", formCompRow);
                    Integer serviceType = ((Long) formExtFieldRow.get("EXTERNAL_SERVICE")).intValue();
                    Integer moduleType = ((Long) formExtFieldRow.get("EXTERNAL_MODULE")).intValue();

                    Row formExtLinkRow = formCompDetails.getRow("Form_External_Link_Field", formExtFieldRow);
                    Criteria externalCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formExtLinkRow.get("FORM_COMPONENT_ID"), 0);
                    Row formExtLinkFCRow = formCompDetails.getRow("Form_Component", externalCri);
                    String idLabelName = (String) formExtLinkFCRow.get("LABEL_NAME");

                    String externalidcolName = (String) formExtLinkFCRow.get("COLUMN_NAME");

                    // The external id comes from the stored column of the linked id component, not
                    // from the request.
                    String externalfieldid = getDefaultValue(null, "", baseTableRow, externalidcolName, null);

                    String urlString = ZohoIntegrationUtil.constructExternalURL(serviceType, moduleType, labelName, idLabelName);

                    fieldPropMap.put("ExternalURL", urlString);
                    fieldPropMap.put("serviceType", serviceType);
                    fieldPropMap.put("moduleType", moduleType);
                    fieldPropMap.put("idLabelName", idLabelName);

                    if (serviceType == 1) {
                        fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getCRMLinkName(moduleType));
                        fieldPropMap.put("BaseUrl", ZohoIntegrationUtil.ZOHOCRM_BASEURL);
                    }
                    else if (serviceType == 3) {
                        fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getSDPODLinkName(moduleType));
                        fieldPropMap.put("BaseUrl", ZohoIntegrationUtil.SDPOD_URL);
                    }
                    fieldPropMap.put("externalfieldid", externalfieldid);

                    fieldPropMap.put("idDelugeType", "BIGINT");
                    defaultValue = getDefaultValue(null, "", baseTableRow, colName, defaultValue);
                    break;
                }
                case 29: {
                    Row formselRow = formCompDetails.getRow("Form_Select", formCompRow);
                    Row formsingleselRow = formCompDetails.getRow("Form_Single_Select", formselRow);
                    Integer isenableothers = (Integer) formselRow.get("OTHERS_OPTION");
                    fieldPropMap.put("displayType", formsingleselRow.get("DISPLAY_TYPE"));
                    fieldPropMap.put("fieldType", 29);
                    fieldPropMap.put("isEnableOthers", isenableothers);
                    fieldPropMap.put("layout", formselRow.get("LAYOUT"));
                    defaultValue = String.valueOf(formselRow.get("DEFAULT_VALUE"));
                    if (baseTableRow != null) {
                        defaultValue = String.valueOf(baseTableRow.get(colName));
                    }
                    if (defaultValue != null && defaultValue != "null" && !defaultValue.isEmpty() && isenableothers != 1) {
                        Criteria crit = new Criteria(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), formCompID, 0)
                                .and(new Criteria(new Column("Form_Picklist_Value", "OPTION_VALUE"), defaultValue, 0));
                        Row frmPickListRow = formCompDetails.getRow("Form_Picklist_Value", crit);
                        if (formCompDetails.getRow("Form_Picklist_Value", crit) == null) {
                            fieldPropMap.put("isEnableOthers", 1);
                        } else if (frmPickListRow != null) {
                            // Picklist SEQUENCE_NUMBER is read as an Integer here, while the
                            // lookup rows above read it as a Long. A negative number marks the
                            // option as hidden.
                            boolean isHiddenValue = frmPickListRow.get("SEQUENCE_NUMBER") != null ? ((Integer) frmPickListRow.get("SEQUENCE_NUMBER") < 0) : false;
                            fieldPropMap.put("isHiddenValue", isHiddenValue);
                        }
                    }
                    break;
                }
                case 33:
                case 34:
                    if (baseTableRow != null) {
                        ZCFormField field = MetaManagerBeanImpl.getInstance().getForm(formID).getFormField(formCompID);
                        fieldPropMap.put("ZCFIELD", field);
                        Iterator<ZCFormField> groupFieldsItr = field.getGroupFields().values().iterator();
                        HashMap compositeDataMap = new HashMap();
                        String alTableName = AppCreatorUtil.getALTableName(fieldType);
                        // defaultValue becomes the stored group key as text, and "null" when none
                        // is stored.
                        defaultValue = baseTableRow.get(colName) + "";
                        String alTableAlias = formCompID + "_" + alTableName;
                        // The group rows sit under the alias "<component id>_<table name>", for
                        // example "5012_" followed by the table name. They are matched on "<table
                        // name>_PK" against the stored key.
                        Row groupRow = recEditDO.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName + "_PK"), baseTableRow.get(colName), 0));
                        if (groupRow != null) {
                            while (groupFieldsItr.hasNext()) {
                                ZCFormField groupField = groupFieldsItr.next();
                                // Group values are keyed by the sub field's label. If no group row
                                // exists the map stays empty.
                                compositeDataMap.put(groupField.getLabelName(), groupRow.get(groupField.getColumnName()));
                            }
                        }
                        fieldPropMap.put("compositeDataMap", compositeDataMap);
                    }
                    break;
                case 36:
                    if (baseTableRow != null) {
                        // A stored value wins only when it is not null. Otherwise the request
                        // value stays.
                        defaultValue = (baseTableRow.get(colName) != null) ? (baseTableRow.get(colName) + "") : defaultValue;
                    }
                    break;
                case 137:
                case 138: {
                    // Types 137 and 138 always count as a single-option upload and mark the form
                    // as having a file upload.
                    Boolean isOneFileUploadOption = true;
                    formPropsMap.put("hasFileUpload", true);
                    fieldPropMap.put("isOneFileUploadOption", isOneFileUploadOption);
                    break;
                }
                default:
                    break;
                }

                Boolean isPropEnabled = !(Boolean) formPropsMap.get("autoWidth");
                if (heightvalue == null) {
                    if (isPropEnabled) {
                        fieldPropMap.put("fieldHeight", formCompRow.get("HEIGHT") + "px");
                    }
                } else {
                    fieldPropMap.put("fieldHeight", heightvalue);
                }

                if (widthvalue == null) {
                    if (isPropEnabled) {
                        fieldPropMap.put("fieldWidth", formCompRow.get("WIDTH") + "px");
                    }
                } else {
                    fieldPropMap.put("fieldWidth", widthvalue);
                }

                fieldPropMap.put("defaultValue", defaultValue);
                fieldPropMap.put("showDescBelow", false);

                if (colName != null && colName.equals("RECORD_LINK_ID")) {
                    // The RECORD_LINK_ID field is put first in each record's list, while the entry
                    // row keeps component order, so positions differ between the entry row and
                    // record rows.
                    formFieldsList.add(0, fieldPropMap);
                } else {
                    formFieldsList.add(fieldPropMap);
                }
            }
            // One list per record, added after the entry row.
            formRecordsList.add(formFieldsList);
        }

        return formRecordsList;
    }
}
