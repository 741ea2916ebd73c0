package com.adventnet.appcreator.util;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.XSSUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.math.BigDecimal;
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
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Builds the render-ready field lists for form pages.
 */
public class FormUtil {
    private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(FormUtil.class.getName());

    /**
     * returns List[firstColFieldsList, secondColFieldsList]
     **/
    public static List getFieldDetailsList(HttpServletRequest request, Long formID, HashMap formPropsMap, DataObject formCompDetails, DataObject recEditDO) throws Exception {
        Boolean isOrg = request.getAttribute("isOrg") != null ? (Boolean) request.getAttribute("isOrg") : false;
        boolean isAllowedToEdit = false;
        boolean isViewFieldsOnly = false;
        if(request.getAttribute("isViewFieldsOnly") != null){
            isViewFieldsOnly = (boolean) request.getAttribute("isViewFieldsOnly");
        }
        List formFieldsList = new ArrayList();
        List firstColFieldsList = new ArrayList();
        List secondColFieldsList = new ArrayList();
        HashMap AllFieldsDataMap = new HashMap();
        // Each form's records live in a table named from its ID; for example, form 12345 uses
        // "t_12345".
        String baseTblName = "t_" + formID;
        String calBasedOn = request.getParameter("zc_calBasedOn");
        String endDateCompID = request.getParameter("zc_endDateCompID");
        String appOwner = (String) request.getAttribute("appOwner");
        String sharedBy = (String) request.getAttribute("sharedBy");
        String timeZone = (String) request.getAttribute("timeZone");
        String loginUser = (String) request.getAttribute("loginUser");
        String dateFormat = (String) request.getAttribute("dateFormat");
        Boolean isMobileApi = request.getAttribute("isMobile") != null ? (Boolean) request.getAttribute("isMobile") : false;
        boolean isNewPopulation = BusinessUtil.isNewPopulation();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Long applicationId = mmb.getForm(formID).getApplicationId();
        Criteria formIDCri = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0).and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), -2104, 1));
        Row baseTableRow = recEditDO.getRow(baseTblName);
        List depFormComp = new ArrayList();
        List<Long> dynamicLKFCID = new ArrayList<>();
        List<Long> fsWorkFlowId = new ArrayList<>();
        // Components used by visible script workflows are marked as formula-dependent. The
        // new-population path reads file tables keyed by FILE_ID and MODULE_COMPONENT_ID; the old
        // path reads workflow tables.
        if (isNewPopulation) {
            Iterator formScriptItr = formCompDetails.getRows("Form_Script_Workflow", (new Criteria(new Column("Form_Script_Workflow", "IS_VISIBLE"), true, 0)));
            while (formScriptItr.hasNext()) {
                Row formulaRow = (Row) formScriptItr.next();
                fsWorkFlowId.add((Long) formulaRow.get("FILE_ID"));
            }
        }
        else{
            Iterator formScriptItr = formCompDetails.getRows("Form_Script_Field", (new Criteria(new Column("Form_Script_Field", "IS_VISIBLE"), true, 0)));
            while (formScriptItr.hasNext()) {
                Row formulaRow = (Row) formScriptItr.next();
                fsWorkFlowId.add((Long) formulaRow.get("WORKFLOW_ID"));
            }
        }
        if(isNewPopulation) {
            Iterator fsformCompItr = formCompDetails.getRows("WF_In_File_ModuleComp", new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fsWorkFlowId.toArray(), 8));
            while (fsformCompItr.hasNext()) {
                Row depFieldRow = (Row) fsformCompItr.next();
                depFormComp.add(depFieldRow.get("MODULE_COMPONENT_ID"));
            }
        }else{
            Iterator fsformCompItr = formCompDetails.getRows("Workflow_FormComponents", new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), fsWorkFlowId.toArray(), 8));
            while (fsformCompItr.hasNext()) {
                Row depFieldRow = (Row) fsformCompItr.next();
                depFormComp.add(depFieldRow.get("FORM_COMPONENT_ID"));
            }
        }
        // The same list is reused for the second ID set. Without this clear, the select-workflow
        // IDs gathered next would be mixed with the script IDs and would mark the wrong components
        // as dynamic lookups.
        fsWorkFlowId.clear();
        if(!isNewPopulation) {
            Iterator<Row> formSelWFItr = formCompDetails.getRows("Form_Select_Workflow");
            while (formSelWFItr.hasNext()) {
                fsWorkFlowId.add((Long)formSelWFItr.next().get("WORKFLOW_ID"));
            }
        }else {
            Iterator<Row> formSelCriWFItr = formCompDetails.getRows("Form_Select_Criteria_Workflow");
            while (formSelCriWFItr.hasNext()) {
                fsWorkFlowId.add((Long)formSelCriWFItr.next().get("FILE_ID"));
            }
        }
        if (isNewPopulation) {
            if(fsWorkFlowId.size()>0) {
                // Only the new-population path fetches these rows from persistence and merges them
                // into the caller's formCompDetails before filtering. The old path reads only what
                // formCompDetails already holds, so the caller must have loaded
                // Workflow_FormComponents for it.
                DataObject lookupCriComps = PopulationUtil.getPersistence().get("WF_In_File_ModuleComp", new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fsWorkFlowId.toArray(), 8));
                formCompDetails.merge(lookupCriComps);
                Iterator fsformCompItr = formCompDetails.getRows("WF_In_File_ModuleComp", new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fsWorkFlowId.toArray(), 8));
                while (fsformCompItr.hasNext()) {
                    Row depFieldRow = (Row) fsformCompItr.next();
                    dynamicLKFCID.add((Long)depFieldRow.get("MODULE_COMPONENT_ID"));
                }
            }
        }

        else{

            Iterator fsformCompItr = formCompDetails.getRows("Workflow_FormComponents", (new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), fsWorkFlowId.toArray(), 8)));
            while (fsformCompItr.hasNext()) {
                Row depFieldRow = (Row) fsformCompItr.next();
                dynamicLKFCID.add((Long) depFieldRow.get("FORM_COMPONENT_ID"));
            }
        }
        boolean isAllFieldPermitted = true;
        boolean isDeveloper = false;
        ZCAppResource zcAppResource=MetaManagerBeanImpl.getInstance().getApplication((Long)request.getAttribute("appID")).getResource();
        MetaManagerBeanImpl.getInstance().getAccount();
        // loginUser must be a numeric string; null or other text throws NumberFormatException.
        Long userID=ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginUser));
        if(zcAppResource.isUserPresent(userID)){
            isDeveloper = zcAppResource.isDeveloper(userID);
            // Users in the Administrator, Member or User profiles see every field. Anyone else
            // falls through to the per-form AuthModel check.
            isAllFieldPermitted=zcAppResource.isUserInProfiles(userID, Arrays.asList(new String[]{"Administrator", "Member", "User"}));
            if(!isAllFieldPermitted){
                String loginEmailId=ZCAccountUsers.getInstance().getEmailFromZuid(Long.parseLong(loginUser));
                AuthModelContext authModelContext = new AuthModelContext(userID, Long.valueOf(Long.parseLong(loginUser)), loginEmailId);
                authModelContext.setApplication(new Variables(mmb.getForm(formID).getApplicationMeta().getApplicationLinkName(), mmb.getForm(formID).getLinkName()).getApplication());
                AuthModel authModel=AuthModel.getInstance(applicationId,authModelContext);
                isAllFieldPermitted=authModel.isAllFieldsVisible(formID);
            }
        }
        // This runs after the profile check and overwrites the isDeveloper value set there. For
        // non-org apps with an owner, only the app owner counts as a developer for the
        // hidden-field rules below.
        if(!isOrg && appOwner!=null){
            Long appOwnerId=ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(appOwner));
            isDeveloper = appOwnerId.equals(userID);
        }
        Iterator formCompItr = formCompDetails.getRows("Form_Component", formIDCri);
        while (formCompItr.hasNext()) {
            Row formCompRow = (Row) formCompItr.next();
            HashMap fieldPropMap = new HashMap();
            HashMap formParamsMap = (HashMap)request.getAttribute("formParamsMap");
            Integer displayColumn = (Integer) formCompRow.get("DISPLAY_COLUMN");
            Integer fieldType = (Integer) formCompRow.get("COMPONENT_TYPE");
            Integer seqNo = (Integer) formCompRow.get("SEQUENCE_NUMBER");

            // IS_ENCRYPTED must be non-null, or unboxing throws.
            boolean isEncrypted=(Boolean) formCompRow.get("IS_ENCRYPTED");
            Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
            boolean readOnly=false;
            boolean isFieldPermitted=isAllFieldPermitted || fieldType==14;
            // A field the user may not see is skipped entirely. It then appears in neither column
            // list nor in AllFieldsDataMap. Type 14 fields are always let through.
            if(!isFieldPermitted && !zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID)).isFieldPermitted(formCompID,ProfileConstants.FIELD_VISIBILITY)){
                continue;
            }else{
                if(zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID))!=null){
                    readOnly = zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID)).isFieldPermitted(formCompID, ProfileConstants.FIELD_READONLY);
                }else{
                    readOnly = false;
                }
            }
            fieldPropMap.put("readOnly", readOnly);
            boolean isFormCompSubForm = ViewUtil.isFormCompSubForm(formCompID);
            Row subViewCompRow = null;
            if(isFormCompSubForm){
                Criteria viewCompCrit = new Criteria(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), formCompID, 0);
                subViewCompRow = formCompDetails.getRow("SubView_Path",viewCompCrit);
            }else{
                Criteria viewCompCrit = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompID, 0);
                subViewCompRow = formCompDetails.getRow("SubView_Components",viewCompCrit);
            }
            // In view-fields-only mode, fields outside the sub view are left out.
            if(subViewCompRow ==null && isViewFieldsOnly){
                continue;
            }
            Boolean isHidden = getIsHidden(formCompRow,null);
            String heightvalue=null;
            String widthvalue=null;
            String displayName = (String) formCompRow.get("DISPLAY_NAME");
            String fieldDesc = AppCreatorUtil.encodeTags((String) formCompRow.get("DESCRIPTION"));
            String labelName = (String) formCompRow.get("LABEL_NAME");
            String colName = (String) formCompRow.get("COLUMN_NAME");
            String fieldStatus = isHidden ? "hideenabletask_" : "showenabletask_";
            // The request parameter named after the field label is the starting default; most
            // branches below replace it.
            String defaultValue = request.getParameter(labelName);
            String url = null, link = null, title = null;
            String imgSrc = null, imgLink = null, imgTitle = null, imgAltText = null, imgType = null;
            if (fieldType == 21) {
                // Link and image values arrive under prefixed parameter names; for example, label
                // "Site" reads "zcurl-Site".
                url = request.getParameter("zcurl-"+labelName);
                link = request.getParameter("zclnkname-"+labelName);
                title = request.getParameter("zctitle-"+labelName);
            } else if (fieldType == 20) {
                imgSrc = request.getParameter("zcsource-"+labelName);
                imgLink = request.getParameter("zcfieldlink-"+labelName);
                imgTitle = request.getParameter("zctitle-"+labelName);
                imgAltText = request.getParameter("zcalttext-"+labelName);
                imgType = request.getParameter("zcimagetype-"+labelName);
            }
            // Ignoring system fields
            String lastEncValStr = "";
            // System columns, type 34 fields with a negative sequence number, IP fields and the
            // payment label are never rendered. The payment-label check sits outside the colName
            // null guard, so it applies even when colName is null.
            if(colName != null && ((fieldType == 34 && seqNo <0) || colName.equals("RECORD_STATUS") || colName.equals("RECORD_LINK_ID") || colName.equals("ADDED_USER") || colName.equals("ADDED_USER_ID") || colName.equals("ADDED_TIME")|| colName.equals("MODIFIED_USER") || colName.equals("MODIFIED_USER_ID") || colName.equals("MODIFIED_TIME")||FormConstants.IP_FIELDS_LIST.contains(labelName)) || labelName.equals(DataModelConstants.LABEL_ZC_PAYMENT)){
                continue;
            }
            // The literal description "Web application" is shown as empty.
            if("Web application".equals(fieldDesc)){
                fieldDesc = "";
            }
            if(BusinessUtil.isAppSecurityEnabledForUser(applicationId, userID)){
                fieldDesc = AppScriptUtil.filterXssContent(fieldDesc);
            }else{
                fieldDesc =  AppCreatorUtil.detectAndFilterXSS(request, fieldDesc);
            }
            XSSUtil xssUtil = CommonUtil.getXSSUtil("antisamyfilter_creator");
            displayName = xssUtil.filterXSS(displayName);
            // The name is re-serialised only when it holds target=_blank links. This adds
            // rel="noopener noreferrer" and leaves other names exactly as filtered.
            Document document = Jsoup.parse(displayName);
            Elements fieldElement = document.select("a[target=_blank]");
            if (!fieldElement.isEmpty()) {
                fieldElement.attr("rel", "noopener noreferrer");
                displayName = document.body().html();
            }
            fieldPropMap.put("fieldType", fieldType);
            fieldPropMap.put("isEncrypted", isEncrypted);
            fieldPropMap.put("labelName", labelName);
            fieldPropMap.put("fieldDesc", fieldDesc);
            // The translated value goes through the same filter, since it can differ from the
            // already-filtered displayName.
            fieldPropMap.put("fieldName", xssUtil.filterXSS(TranslationUtil.getRebrandValue("FormField."+formCompID.toString(), displayName)));
            fieldPropMap.put("formCompID", formCompID);
            fieldPropMap.put("isUnique", formCompRow.get("IS_UNIQUE"));
            fieldPropMap.put("isMandatory", formCompRow.get("IS_MANDATORY"));
            // This recomputes isHidden with the request, replacing the value taken without it
            // above. The request-free value only feeds fieldStatus.
            isHidden = getIsHidden(formCompRow,request);
            int visibilityType = 1;
            // A VISIBILITY_TYPE of -1 leaves the request-aware isHidden in effect, except that
            // developers see such hidden fields. Type 2 fields are shown to developers. Every
            // other type keeps isHidden as computed.
            if((Integer)formCompRow.get("VISIBILITY_TYPE") != -1){
                visibilityType = (Integer)formCompRow.get("VISIBILITY_TYPE");
                if(visibilityType == 2 && isDeveloper){
                    isHidden = false;
                }
            }else if(isHidden){
                isHidden = isDeveloper ? false : true;
            }
            fieldPropMap.put("isHidden", isHidden);
            // Types 12 and 13 get their type later, from the referenced column.
            if(fieldType != 12 && fieldType != 13) {
              if(fieldType == 5){
                       int decimalLength = (int)formCompDetails.getValue("Form_Number_Field", "DECIMAL_LENGTH", new Criteria(new Column("Form_Number_Field", "FORM_COMPONENT_ID"), formCompID, 0));
                       // A positive decimal length types the number as DECIMAL; for example, 2
                       // gives DECIMAL and 0 gives BIGINT.
                       String type = decimalLength>0? "DECIMAL" : "BIGINT";
                        fieldPropMap.put("delugeType",type);
              }else{
                  fieldPropMap.put("delugeType", getDelugeTypeForField(fieldType, baseTblName, colName));
              }
            }

            if(!isViewFieldsOnly) {
              if(!isNewPopulation) {
                Iterator formCompActionItr = formCompDetails.getRows("FormCompAction", formCompRow);
                while (formCompActionItr.hasNext()) {
                    Row formCompActionRow = (Row) formCompActionItr.next();
                    // Action types are stored as Integer keys next to the String keys in the same
                    // map.
                    fieldPropMap.put((Integer) formCompActionRow.get("TYPE"), true);
                }
              }
              else{
                Iterator formCompFileActItr = formCompDetails.getRows("FormCompFileAction", formCompRow);
                while (formCompFileActItr.hasNext()) {
                    Row formCompFileActRow = (Row) formCompFileActItr.next();
                    fieldPropMap.put((Integer) formCompFileActRow.get("EVENT"), true);
                }
              }
          }

            // Type 15 fields are never marked as formula-dependent, even when a script references
            // them.
            if(fieldType != 15 && (depFormComp.contains(formCompID) || dynamicLKFCID.contains(formCompID)))
            {
                fieldPropMap.put("isformulaexist",true);
            }
            switch (fieldType) {
                case 1:
                case 4:
                case 8:
                case 20:
                case 21:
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
                            // Type 3 images always allow links, and also allow local upload unless
                            // formAccessType is 4. Type 2 allows only local upload, and any other
                            // type allows only links.
                            if (((Integer)formPropsMap.get("formAccessType")) != 4) {
                                isLocalImageReq = true;
                            }
                        } else if (imageType == 2) {
                            isLocalImageReq = true;
                        } else {
                            isLinkImageReq = true;
                        }
                        fieldPropMap.put("isLocalImageReq", isLocalImageReq);
                        fieldPropMap.put("isLinkImageReq", isLinkImageReq);
                        // Any image field that allows local upload marks the whole form as needing
                        // file upload in the caller's formPropsMap.
                        if (isLocalImageReq) {
                            formPropsMap.put("hasFileUpload",true);
                        }
                        fieldPropMap.put("imgSRC", imgSrc);
                        fieldPropMap.put("imgAltTxt", imgAltText);
                        fieldPropMap.put("imgLink", imgLink);
                        fieldPropMap.put("imgTitle", imgTitle);
                        fieldPropMap.put("imgType", imgType);
                        if (baseTableRow != null) {
                            String imageVal = (String) baseTableRow.get(colName);
                            AllFieldsDataMap.put(labelName,imageVal);
                            if (imageVal != null && !"".equals(imageVal)) {
                                Hashtable imageValHash = AppCreatorUtil.parseImgString(imageVal);
                                fieldPropMap.put("isLocalImgSRC", false);
                                String imgsrcval=(String) imageValHash.get("imgsource");
                                // Local images keep only the file name after the last slash; for
                                // example, "/sharedBy/appLinkName/a.png" gives "a.png". imgSRC
                                // below still gets the full stored path.
                                if(imgsrcval != null && imgsrcval != "" && imgsrcval.startsWith("/sharedBy/appLinkName/")){
                                    imgsrcval = imgsrcval.substring(imgsrcval.lastIndexOf("/")+1,imgsrcval.length());
                                    fieldPropMap.put("isLocalImgSRC", true);
                                    fieldPropMap.put("LocalImgSRC", imgsrcval);
                                }
                                // A non-empty stored value replaces the request-parameter image
                                // values set above.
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
                        defaultValue = getDefaultValue(formSimpleFieldRow, "INITIAL_VALUE", (Row) baseTableRow, colName, defaultValue);
                        // An initial value that PopulationUtil reports as a system field is
                        // blanked, not shown.
                        defaultValue=PopulationUtil.isInitialValSystemField(defaultValue,fieldType) ? "":defaultValue;
                        heightvalue = (String) formParamsMap.get("zc_InpFieldHeight");
                        widthvalue = (String) formParamsMap.get("zc_InpFieldWidth");
                        AllFieldsDataMap.put(labelName,defaultValue);
                    } else if (fieldType == 4) {
                        Row formEmailFieldRow = formCompDetails.getRow("Form_Email_Field", formTxtFieldRow);
                        defaultValue = getDefaultValue(formEmailFieldRow, "INITIAL_VALUE", (Row) baseTableRow, colName, defaultValue);
                        defaultValue=PopulationUtil.isInitialValSystemField(defaultValue,fieldType) ? "":defaultValue;
                        heightvalue = (String) formParamsMap.get("zc_InpFieldHeight");
                        widthvalue = (String) formParamsMap.get("zc_InpFieldWidth");
                        AllFieldsDataMap.put(labelName,defaultValue);
                    } else if (fieldType == 8) {
                        Row formPhoneNumberRow = formCompDetails.getRow("Form_Phone_Field", formCompRow);
                        if (formPhoneNumberRow != null) {
                            if (baseTableRow != null) {
                                // A stored phone value wins only when it is non-null. Nothing goes
                                // into AllFieldsDataMap without a Form_Phone_Field row.
                                defaultValue = baseTableRow.get(colName) != null ? "" + baseTableRow.get(colName) : defaultValue;
                            }
                            String allowedCountries = (String) formPhoneNumberRow.get("ALLOWED_COUNTRIES");
                            String defaultCountry = (String) formPhoneNumberRow.get("DEFAULT_COUNTRY");
                            fieldPropMap.put("allowedCountries", allowedCountries);
                            fieldPropMap.put("defaultCountry", defaultCountry);
                            AllFieldsDataMap.put(labelName,defaultValue);
                        }
                    } else if (fieldType == 21) {
                        Row formURLFieldRow = formCompDetails.getRow("Form_Url_Field", formTxtFieldRow);
                        if (url != null) {
                            fieldPropMap.put("urlSRC",url);
                        }
                        if (link != null) {
                            fieldPropMap.put("urlLinkName",link);
                        }
                        if (title != null) {
                            fieldPropMap.put("urlTitle",title);
                        }
                        defaultValue = getDefaultValue(formURLFieldRow, "DEFAULT_VALUE", (Row) baseTableRow, colName, defaultValue);
                        fieldPropMap.put("linkNameReq", formURLFieldRow.get("LINKNAME_REQUIRED"));
                        fieldPropMap.put("titleReq", formURLFieldRow.get("TITLE_REQUIRED"));
                        fieldPropMap.put("targetReq", formURLFieldRow.get("TARGET_REQUIRED"));
                        fieldPropMap.put("urlTarget", formURLFieldRow.get("TARGET"));
                        if (baseTableRow != null) {
                            String urlVal = (String) baseTableRow.get(colName);
                            AllFieldsDataMap.put(labelName,urlVal);
                            if (urlVal != null && !"".equals(urlVal)) {
                                Hashtable urlValHash = AppCreatorUtil.parseUrlString(urlVal);
                                // A non-empty stored URL replaces the request-parameter values set
                                // above.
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
                        defaultValue = getDefaultValue(formSimpleFieldRow, "INITIAL_VALUE", (Row) baseTableRow, colName, defaultValue);
                        AllFieldsDataMap.put(labelName,defaultValue);
                    }
                    break;
                case 3:
                    Row formTXTAreaRow = formCompDetails.getRow("Form_Text_Area", formCompRow);
                    if (formTXTAreaRow != null) {
                        fieldPropMap.put("textRows", formTXTAreaRow.get("TEXT_ROWS"));
                        fieldPropMap.put("textColumns", formTXTAreaRow.get("TEXT_COLUMNS"));
                        fieldPropMap.put("isRichText", formTXTAreaRow.get("IS_RICHTEXT"));
                    }
                    defaultValue = getDefaultValue(null, "", baseTableRow, colName, defaultValue);
                    heightvalue = (String) formParamsMap.get("zc_TextAreaHeight");
                    widthvalue = (String) formParamsMap.get("zc_TextAreaWidth");
                    AllFieldsDataMap.put(labelName,defaultValue);
                    break;
                case 5:
                case 6:
                case 7:
                    Row formNumFieldRow = formCompDetails.getRow("Form_Number_Field", formCompRow);
                    Row formPercentageRow = formCompDetails.getRow("Form_Percentage", formNumFieldRow);
                    Row formCurrencyRow = formCompDetails.getRow("Form_Currency", formNumFieldRow);
                    // The Form_Number_Field row and its DECIMAL_LENGTH must be present; a null
                    // throws on unboxing.
                    int decimalLength = (int) formNumFieldRow.get("DECIMAL_LENGTH");
                    defaultValue = getDefaultValue(formNumFieldRow, "INITIAL_VALUE", (Row) baseTableRow, colName, defaultValue);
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
                        // The currency display text must be at least 4 characters: the first 3 are
                        // the short form and the rest from index 4 is the name. For example, "XYZ
                        // Name" gives "XYZ" and "Name".
                        fieldPropMap.put("currencyName", currencyName.substring(4));
                        fieldPropMap.put("currencyDisp", currencyName.substring(0, 3));
                    }
                    heightvalue = (String) formParamsMap.get("zc_NumberFieldHeight");
                    widthvalue = (String) formParamsMap.get("zc_NumberFieldWidth");
                    AllFieldsDataMap.put(labelName,defaultValue);
                    break;
                case 9:
                    // A "true" or "false" request value is passed on as a String. Otherwise
                    // isChecked is a Boolean from the stored record or from the field's default,
                    // so consumers must accept both.
                    if("true".equals(defaultValue) || "false".equals(defaultValue)){
                        fieldPropMap.put("isChecked", defaultValue);
                        AllFieldsDataMap.put(labelName,defaultValue);
                    }else{
                        Row formCheckBoxRow = formCompDetails.getRow("Form_Check_Box", formCompRow);
                        // For new records a Form_Check_Box row must exist.
                        Boolean isChecked = baseTableRow != null ? (Boolean) baseTableRow.get(colName) : (Boolean) formCheckBoxRow.get("IS_CHECKED");
                        fieldPropMap.put("isChecked", isChecked);
                        AllFieldsDataMap.put(labelName,isChecked);
                    }
                    break;
                case 10:
                case 22:
                    if(fieldType == 10){
                        heightvalue = (String) formParamsMap.get("zc_DateHeight");
                        widthvalue = (String) formParamsMap.get("zc_DateWidth");
                    }else{
                        heightvalue = (String) formParamsMap.get("zc_DateTimeHeight");
                        widthvalue = (String) formParamsMap.get("zc_DateTimeWidth");
                    }
                    Row formDateFieldRow = formCompDetails.getRow("Form_Date_Field", formCompRow);
                    if(formDateFieldRow != null){
                        fieldPropMap.put("dateFormat", formDateFieldRow.get("FORMAT"));
                        if(formDateFieldRow.get("WORK_WEEK") != null){
                            fieldPropMap.put("workWeek", formDateFieldRow.get("WORK_WEEK"));
                        }
                    }
                    // The request value is normalised to dd-MMM-yyyy before getDefaultValue. Date
                    // fields keep their clock time. Date-time fields are first shifted from the
                    // user's time zone to DEFAULTTIMEZONE. If parsing fails, the request value is
                    // left as it was.
                    if (defaultValue != null && !defaultValue.isEmpty()) {
                        Timestamp ts=null;
                        String toTZone = DataModelConstants.DEFAULTTIMEZONE;
                        if(fieldType == 10){
                                ts = DateTimeUtil.getDateObject(defaultValue,dateFormat);
                                    if(ts != null){
                                        Long timeVal = ts.getTime();
                                        Date date = new Date(timeVal);
                                        defaultValue = DateTimeUtil.handleTimeStampField(date,fieldType,"dd-MMM-yyyy").toString();
                                    }

                        }else{
                            ts = DateTimeUtil.getDateObject(defaultValue,dateFormat+" HH:mm:ss");
                            if(ts != null){
                                ts = DateTimeUtil.convertTimeZone(ts, timeZone, toTZone);
                                defaultValue = DateTimeUtil.handleTimeStampField(ts,fieldType,"dd-MMM-yyyy").toString();
                            }
                        }
                    }
                    defaultValue = getDefaultValue(formDateFieldRow, "DEFAULT_VALUE", (Row) baseTableRow, colName, defaultValue);
                    AllFieldsDataMap.put(labelName,defaultValue);
                    // A non-numeric zc_calBasedOn or zc_endDateCompID throws
                    // NumberFormatException. When either is absent, 0 is used.
                    Long startDate = calBasedOn != null && !calBasedOn.equals("") ? Long.parseLong(calBasedOn) : 0L;
                    Long endDate = endDateCompID != null && !endDateCompID.equals("") ? Long.parseLong(endDateCompID) : 0L;
                    if (startDate.equals(formCompID) || endDate.equals(formCompID)) {
                        String jsonObject = request.getParameter("dateJsonObject");
                        Calendar gregCal = new GregorianCalendar();
                        int month = gregCal.get(Calendar.MONTH);
                        int year = gregCal.get(Calendar.YEAR);
                        int day = gregCal.get(Calendar.DAY_OF_MONTH);
                        int hours = gregCal.get(Calendar.HOUR_OF_DAY);
                        int minutes = gregCal.get(Calendar.MINUTE);
                        int seconds = gregCal.get(Calendar.SECOND);
                        if (jsonObject != null) {
                            JSONObject jsonObj = new JSONObject(jsonObject);
                            JSONObject dateJSONObject = null;
                            // When the same component is both the start and the end field, the
                            // endDate entry of the JSON wins.
                            if (endDate.equals(formCompID)) {
                                dateJSONObject = (JSONObject) jsonObj.get("endDate");
                            } else {
                                dateJSONObject = (JSONObject) jsonObj.get("startDate");
                            }
                            // The JSON values go straight into GregorianCalendar, whose months are
                            // zero-based, so month 0 is January. The current-date fallback above
                            // uses the same zero-based month.
                            day = (Integer) dateJSONObject.get("day");
                            month = (Integer) dateJSONObject.get("month");
                            year = (Integer) dateJSONObject.get("year");
                            hours = (Integer) dateJSONObject.get("hours");
                            minutes = (Integer) dateJSONObject.get("minutes");
                            seconds = (Integer) dateJSONObject.get("seconds");
                        }
                        gregCal.setTimeZone(TimeZone.getTimeZone(timeZone));
                        gregCal = new GregorianCalendar(year, month, day);
                        gregCal.set(Calendar.HOUR_OF_DAY, hours);
                        gregCal.set(Calendar.MINUTE, minutes);
                        gregCal.set(Calendar.SECOND, seconds);
                        if (fieldType == 10) {
                            defaultValue = (String) DateTimeUtil.handleTimeStampField(new Date(gregCal.getTimeInMillis()), fieldType, dateFormat);
                        } else {
                            defaultValue = (String) DateTimeUtil.handleTimeStampField(new Timestamp(gregCal.getTimeInMillis()), fieldType, dateFormat);
                        }
                    } else if(defaultValue != null && !"".equals(defaultValue.trim()) && !"null".equals(defaultValue.trim())) {
                        String dateVal = "";
                        if(baseTableRow != null){
                            dateVal="yyyy-MM-dd";
                        }else{
                            dateVal="dd-MMM-yyyy";
                        }
                        defaultValue = DateTimeUtil.getDisplayDateValue(defaultValue, fieldType, dateFormat, timeZone, dateVal);
                    }
                    break;
                case 12:
                case 13:
                    Row formSelectRow = formCompDetails.getRow("Form_Select", formCompRow);
                    Row formSingleSelRow = formCompDetails.getRow("Form_Single_Select", formSelectRow);
                    Row formMultiSelRow = formCompDetails.getRow("Form_Multi_Select", formSelectRow);
                    Row formSelWorkflowRow = formCompDetails.getRow("Form_Select_Workflow",formSelectRow);
                    boolean isSubForm=false;
                    if(formSelWorkflowRow != null && (boolean)formSelWorkflowRow.get("IS_DYNAMIC")){
                        fieldPropMap.put("isDynamicLookup",Boolean.TRUE);
                    }
                    if (formSingleSelRow != null) {
                        lastEncValStr = "zcdefsetvalue";
                        fieldPropMap.put("displayType", formSingleSelRow.get("DISPLAY_TYPE"));
                    } else if (formMultiSelRow != null) {
                        int multiSelDispType = (int)formMultiSelRow.get("DISPLAY_TYPE");
                        // Display types 97 and 99 are reported to the page as fieldType 23. The
                        // local fieldType stays 13, so the switch branches below still take the
                        // multi-select path.
                        if (multiSelDispType == 97 || multiSelDispType == 99) {
                            fieldPropMap.put("fieldType", 23);
                            isSubForm=true;
                        }
                        fieldPropMap.put("displayType", formMultiSelRow.get("DISPLAY_TYPE"));
                    }
                    // Exactly one of the single- or multi-select rows must exist. Otherwise
                    // displayType is null and intValue throws.
                    Integer displayType=(Integer) fieldPropMap.get("displayType");
                    if(101 == displayType.intValue() || 103 == displayType.intValue()){
                        fieldPropMap.put("layout", formSelectRow.get("LAYOUT"));
                    }
                    Row formSelOptionRow = formCompDetails.getRow("Form_Select_Option", formSelectRow);
                    Long refFormCompID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
                    Criteria refFormCompCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompID, 0);
                    Row refFormCompRow = formCompDetails.getRow("Form_Component", refFormCompCri);
                    Row refFormRow = formCompDetails.getRow("Form", refFormCompRow);

                    //Handling 'show parent form link' in live mode
                    Criteria formSelPropCri = new Criteria(new Column("Form_Select_Properties", "FORM_COMPONENT_ID"), formSelectRow.get("FORM_COMPONENT_ID"), 0);
                    Row formSelPropRow = formCompDetails.getRow("Form_Select_Properties",formSelPropCri);
                    // The link is offered when a Form_Select_Properties row exists. For logged-in
                    // app users who are neither developers nor the owner, it is then kept only if
                    // they are users of the referenced form's app and may add records to that
                    // form.
                    Boolean showParentFormLink = formSelPropRow != null;

                    Long appId = (Long) request.getAttribute("appID");
                    ZCAppResource currentAppResource=MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
                    Long loginUserId = (Long) request.getAttribute("loginUserID");
                    if(loginUserId != null && currentAppResource.isUserPresent(loginUserId) && !currentAppResource.isDeveloper(loginUserId)) {
                        Application_Owner applicationOwner=currentAppResource.getApplicationOwner();
                        Long appOwnerId=applicationOwner!=null ? applicationOwner.getUserId() : null;
                        if(appOwnerId ==null || !appOwnerId.equals(loginUserId)){
                            Long refFormId = (Long)refFormRow.get("FORM_ID");
                            ZCForm refZCform = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(refFormId);
                            Long refAppId = refZCform.getApplicationId();
                            if(refAppId != null && MetaManagerBeanImpl.getInstance().getApplication(refAppId).getResource().isAppUser(loginUserId)){
                                ZCSharedForm sharedForm = MetaManagerBeanImpl.getInstance().getSharedForm(Long.parseLong(loginUser), refAppId, refFormId);
                                boolean isAddPermitted=sharedForm.isPermitted(ProfileConstants.ADD_RECORD);
                                showParentFormLink = isAddPermitted ? showParentFormLink : false;
                            } else {
                                showParentFormLink = false;
                            }
                        }
                    }
                    Boolean pickAddedValue=Boolean.TRUE;
                    String liveModeText="";
                    int liveModeTextAlign=1;
                    // The configured pick-added flag, text and alignment are read only while the
                    // link stays enabled. Otherwise the defaults set above (true, empty text,
                    // align 1) are sent.
                    if (showParentFormLink){
                        pickAddedValue=(Boolean)formSelPropRow.get("PICK_ADDED_VALUE");
                        liveModeText=(String)formSelPropRow.get("TEXT");
                        liveModeTextAlign=(Integer)formSelPropRow.get("TEXT_ALIGN");
                    }

                    Row pageCompRow = formCompDetails.getRow("Page_Component", refFormRow);
                    String refFormName = (String)pageCompRow.get("COMPONENT_NAME");
                    String refTableName = (String)refFormRow.get("TABLE_NAME");
                    String refColName = (String)refFormCompRow.get("COLUMN_NAME");
                    int refCompType = (int) refFormCompRow.get("COMPONENT_TYPE");
                    Integer selectType = (Integer) formSelectRow.get("SELECT_TYPE");
                    Integer srchOption = (Integer) formSelectRow.get("SEARCH_OPTION");
                    // AUTO_SEARCH is remapped here, so srchOption never equals AUTO_SEARCH
                    // afterwards. In the multi-select branch, only ENABLE_SEARCH triggers the
                    // value lookup.
                    if(srchOption.intValue() == DataModelConstants.AUTO_SEARCH){
                        srchOption = DataModelConstants.DISABLE_SEARCH;
                    }
                    // For select type 4, the flag records whether the first other lookup on the
                    // same mapping table is a type 12 field. It is false when no such lookup
                    // exists.
                    if (selectType.intValue() == 4) {
                        SelectQuery sq = new SelectQueryImpl(new Table("Form_Select_Option"));
                        sq.addJoin(new Join("Form_Select_Option", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
                        sq.addSelectColumn(new Column(null, "*"));
                        Criteria othereSideRowCrit = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompID, 1);
                        othereSideRowCrit = new Criteria(new Column("Form_Select_Option", "TABLE_NAME"),(String) formSelOptionRow.get("TABLE_NAME"), 0).and(othereSideRowCrit);
                        sq.setCriteria(othereSideRowCrit);
                        DataObject relTableDo = AppCreatorUtil.getPersistence().get(sq);
                        Row otherSideComp = relTableDo.getRow("Form_Select_Option");
                        boolean isOtherSideCompSingleSelect = false;
                        if(otherSideComp != null){
                            Row otherSideLookupCompRow = relTableDo.getRow("Form_Component",otherSideComp);
                            int otherSideCompType= (int) otherSideLookupCompRow.get("COMPONENT_TYPE");
                            isOtherSideCompSingleSelect = otherSideCompType == 12 ? true : false;
                        }
                        fieldPropMap.put("isOtherSideCompSingleSelect",isOtherSideCompSingleSelect);
                    }
                    fieldPropMap.put("refFormCompName",refFormCompRow.get("LABEL_NAME"));
                    fieldPropMap.put("refFormName", refFormName);
                    fieldPropMap.put("sortEnabled", formSelectRow.get("SORT_ENABLED"));
                    fieldPropMap.put("selectType", selectType);
                    fieldPropMap.put("srchOption", srchOption);
                    fieldPropMap.put("showParentFormLink",showParentFormLink);
                    fieldPropMap.put("pickAddedValue",pickAddedValue);
                    fieldPropMap.put("liveModeText",liveModeText);
                    fieldPropMap.put("liveModeTextAlign",liveModeTextAlign);
                    fieldPropMap.put("delugeType", getDelugeTypeForField(fieldType, (String)refFormRow.get("TABLE_NAME"), (String)refFormCompRow.get("COLUMN_NAME")));
                    if(selectType.intValue() == 5){
                        Row referPage = formCompDetails.getRow("Page_Component", refFormRow);
                        String referLabelName = (String)referPage.get("COMPONENT_NAME");
                        String urlString = "http://lookup-test.example:8080/crm/Search.do?searchmodule="+referLabelName+"&fldName="+labelName+"&fldId="+labelName+"ID";
                        fieldPropMap.put("url",urlString);
                    }
                    Criteria refTableCri = null;
                    // In edit mode the record's mapping-table rows give the referenced primary
                    // keys. The criteria is then an IN over them; for example, mapping rows
                    // pointing at 11 and 12 give IN [11, 12]. Only the first primary-key column is
                    // used. refTableCri stays null for new records and for select type 5.
                    if (selectType != 5 && baseTableRow != null) {
                        List refTablePKList = new ArrayList();
                        String refTablePKName = MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0).toString();
                        logger.finest("\n refTablePKName : " + refTablePKName);
                        String pkName = MetaDataUtil.getTableDefinitionByName(baseTblName).getPrimaryKey().getColumnList().get(0).toString();
                        Long pkValue = (Long) recEditDO.getRow(baseTblName).get(pkName);
                        String mappingTableName = (String) formSelOptionRow.get("TABLE_NAME");
                        Criteria mappingTableCri = new Criteria(new Column(mappingTableName, pkName), pkValue, 0);
                        Iterator mappingTableItr = recEditDO.getRows(mappingTableName, mappingTableCri);

                        while (mappingTableItr.hasNext()) {
                            Row mappingTableRow = (Row) mappingTableItr.next();
                            refTablePKList.add((Long) mappingTableRow.get(refTablePKName));
                        }
                        refTableCri = new Criteria(new Column(refTableName, refTablePKName), AppCreatorUtil.getPrimitiveLongArray(refTablePKList), 8);
                    }
                    Integer dispType = (Integer) fieldPropMap.get("displayType");
                    fieldPropMap.put("showExtDialog",false);
                    if (dispType == 100 || dispType == 95) {
                        heightvalue = (String) formParamsMap.get("zc_DropDownHeight");
                        widthvalue = (String) formParamsMap.get("zc_DropDownWidth");
                        Row formSelFieldsRow = formCompDetails.getRow("Form_Select_Fields", formSelOptionRow);

                        if(GetRow.get(formCompDetails, "Form_Integration_Field", "FORM_COMPONENT_ID", (Long)formSelectRow.get("FORM_COMPONENT_ID")) != null){
                            Row integRow = formCompDetails.getRow("Form_Integration_Field",formCompRow);
                            if(integRow!=null){
                                ZCFormField field=MetaManagerBeanImpl.getInstance().getForm(formID).getFormField(formCompID);
                                ZCDataSource datasource=ZCDataSource.getInstance(field.getServiceModuleId());
                                ZCConnection connection=datasource.getConnection();
                                String connectorName=connection.getConnector().getDisplayName();
                                fieldPropMap.put("isIntegrationField",true);
                                fieldPropMap.put("primaryID", ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource,field.getRefForm()));
                            }
                            String fsField = AppCreatorUtil.getLabelNameForFcid((Long) formSelFieldsRow.get("FORM_COMPONENT_ID"));
                            fieldPropMap.put("fsField",fsField);
                            fieldPropMap.put("showDialog",true);
                            AllFieldsDataMap.put(labelName,defaultValue);
                            Row refTableRow = recEditDO.getRow(refTableName,refTableCri);


                        } else if (dispType == 95) {
                            Row extRow = formCompDetails.getRow("Form_Integ_Field", formSelectRow);
                            Integer serType, modType;
                            serType = null;
                            modType = null;
                            if (extRow != null) {
                                serType = (Integer) extRow.get("SERVICE_TYPE");
                                modType = (Integer) extRow.get("MODULE_TYPE");
                            }
                            String fsField = "";
                            if (formSelFieldsRow != null) {
                                fsField = AppCreatorUtil.getLabelNameForFcid((Long) formSelFieldsRow.get("FORM_COMPONENT_ID"));
                                fieldPropMap.put("showExtDialog", true);
                                // When Form_Select_Fields exists, Form_Integ_Field must exist too,
                                // since serType is unboxed here.
                                if (serType == 1) {
                                    fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getCRMLinkName(modType));
                                } 
                                else if(serType == 3){
                                    fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getSDPODLinkName(modType));
                                }
                                Long refFormID = (Long) refFormCompRow.get("FORM_ID");
                                Row refTableRow = recEditDO.getRow(refTableName, refTableCri);
                                List extFieldPropList = ZohoIntegrationUtil.getFormDetailsForModule(refFormID,modType,refTableRow);
                                fieldPropMap.put("primaryID", ZohoIntegrationUtil.getPrimaryIDForModule(modType));
                                fieldPropMap.put("extFieldPropList", extFieldPropList);
                                // From here on, refColName names the integration field's own
                                // column. The BIGINT check and value lookups below then run
                                // against it, not against the lookup's referenced column.
                                refColName = PersistenceUtil.getColumnName((Long) formSelFieldsRow.get("FORM_COMPONENT_ID"));
                            }
                            fieldPropMap.put("fsField", fsField);
                            fieldPropMap.put("serType", serType);
                            fieldPropMap.put("modType", modType);
                        }
                    }
                    // sharedBy must be a numeric string, or the Long constructor throws.
                    ClientInterfaceImpl clientObject = new ClientInterfaceImpl(Long.parseLong(request.getAttribute("appID").toString()), formID, new Long(sharedBy), null);
                    clientObject.setUserLocale(AppCreatorUtil.getLocale(request));
                    WorkFlowContext context = new WorkFlowContext();

                    if (fieldType == 12) {
                        if(defaultValue != null){
                            // A non-digit default for a BIGINT reference column is dropped before
                            // it reaches a query. For example, "42" is kept, while "-5" and "abc"
                            // become null, because StringUtils.isNumeric accepts digits only.
                            if(MetaDataUtil.getTableDefinitionByName(refTableName).getColumnDefinitionByName(refColName).getDataType().equals("BIGINT") && !StringUtils.isNumeric(defaultValue)){
                                defaultValue = null;
                            }
                        }
                        Row refTableRow = recEditDO.getRow(refTableName, refTableCri);
                        boolean isValueAvailable = false;
                        String urlCombinedValue = "";
                        // This checks that the requested value exists in the referenced table.
                        // Only the first matching row feeds the combined display value.
                        if (defaultValue != null && !defaultValue.isEmpty()) {
                            SelectQuery sq = new SelectQueryImpl(new Table(refTableName));
                            sq.addSelectColumn(new Column(refTableName, refTableName + "_PK"));
                            sq.addSelectColumn(new Column(refTableName, "RECORD_LINK_ID"));
                            sq.addSelectColumn(new Column(refTableName, refColName));
                            Criteria crit = new Criteria(new Column(refTableName, refColName), defaultValue, 0);
                            sq.setCriteria(crit);
                            DataObject dob = AppCreatorUtil.getPersistence().get(sq);
                            if (dob.containsTable(refTableName)) {
                                isValueAvailable = true;
                            }
                            if(defaultValue != null && !defaultValue.isEmpty() && isValueAvailable){
                                Row row = dob.getRow(refTableName);
                                urlCombinedValue = (String)clientObject.getCombinedLookupDisplayValue(labelName,null,false,row.get(refColName),context);
                            }
                        }
                        if (refTableRow != null) {
                            isValueAvailable = true;
                        }
                        defaultValue = getDefaultValue(formSelectRow, "DEFAULT_VALUE", (Row) refTableRow, refColName, defaultValue);
                        if(!"".equals(defaultValue) && defaultValue != null && !(Boolean)fieldPropMap.get("showExtDialog")){
                            if(refTableRow != null && selectType != 4 && (dispType == 100 || dispType == 101)) {
                                boolean isHiddenValue = refTableRow.get("SEQUENCE_NUMBER") != null ? ((Long)refTableRow.get("SEQUENCE_NUMBER")) < 0 : false;
                                fieldPropMap.put("isHiddenValue",isHiddenValue);
                            }
                            if(refCompType == 10 || refCompType == 22){
                                defaultValue = DateTimeUtil.getDisplayDateValue(defaultValue,refCompType,dateFormat,timeZone,"yyyy-MM-dd");
                            }else if(refCompType == 5 || refCompType == 6 || refCompType == 7){
                                Row numRow = formCompDetails.getRow("Form_Number_Field", refFormCompRow);
                                // decimalLength was declared under case 5-7 but shares the switch
                                // scope. It is assigned here before it is read.
                                decimalLength = (int) numRow.get("DECIMAL_LENGTH");
                                defaultValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(defaultValue, decimalLength);
                            }
                        }
                        String editRecCombinedValue = getCombinedValueForLookup((Long)refFormRow.get("FORM_ID"), formCompDetails, formSelOptionRow, refTableRow, dateFormat, timeZone, recEditDO);
                        // The combined value is set only when the value exists in the referenced
                        // table or comes from the edited record. Precedence: the value found from
                        // the request, then the edited record's combined value, then the raw
                        // default.
                        if(isValueAvailable){
                            if(!urlCombinedValue.isEmpty()){
                                fieldPropMap.put("combinedValue",urlCombinedValue);
                            } else if(!editRecCombinedValue.isEmpty()){
                                fieldPropMap.put("combinedValue",editRecCombinedValue);
                            } else {
                                fieldPropMap.put("combinedValue", defaultValue);
                            }
                        }
                        AllFieldsDataMap.put(labelName,defaultValue);
                    } else {
                        List selValList= new ArrayList();
                        List selHiddenValList= new ArrayList();
                        List seValListCombined= new ArrayList();
                        if(request.getParameterValues(labelName) != null){
                            selValList = Arrays.asList(request.getParameterValues(labelName));
                        }
                        int selValListSize = selValList.size();
                        if(selValListSize > 0) {
                            List selValListDup = new ArrayList<>();
                            boolean isNumericExpected = MetaDataUtil.getTableDefinitionByName(refTableName).getColumnDefinitionByName(refColName).getDataType().equals("BIGINT");
                            // For a BIGINT reference, request values that are not all digits are
                            // discarded; for example, ["12", "x", "7"] gives ["12", "7"]. The
                            // result also turns the fixed-size Arrays.asList view into an
                            // ArrayList.
                            for (int i = 0; i < selValListSize; i++) {
                                if(!isNumericExpected || (isNumericExpected && StringUtils.isNumeric("" + selValList.get(i)))){
                                    selValListDup.add(selValList.get(i));
                                }
                            }
                            selValList = selValListDup;
                        }
                        if((srchOption.intValue() == DataModelConstants.ENABLE_SEARCH || srchOption.intValue() == DataModelConstants.AUTO_SEARCH) && !selValList.isEmpty()){
                            SelectQuery sq = new SelectQueryImpl(new Table(refTableName));
                            sq.addSelectColumn(new Column(refTableName, refTableName + "_PK"));
                            sq.addSelectColumn(new Column(refTableName, "RECORD_LINK_ID"));
                            sq.addSelectColumn(new Column(refTableName, refColName));
                            Criteria crit = new Criteria(new Column(refTableName, refColName), AppCreatorUtil.getPrimitiveStringArray(selValList), 8);
                            sq.setCriteria(crit);
                            DataObject dob = AppCreatorUtil.getPersistence().get(sq);
                            Iterator itr = selValList.iterator();
                            while (itr.hasNext()) {
                                String actualValue = (String)itr.next();
                                Criteria valCrit = new Criteria(new Column(refTableName, refColName), actualValue, 0);
                                Row valRow = dob.getRow(refTableName, valCrit);
                                boolean isValueAvailable = false;
                                if (valRow != null) {
                                    isValueAvailable = true;
                                }
                                if(isValueAvailable){
                                    String urlCombinedValue = "";
                                    if(!actualValue.isEmpty()){
                                        urlCombinedValue = (String)clientObject.getCombinedLookupDisplayValue(labelName,null,false,valRow.get(refColName),context);
                                    }
                                    if(!urlCombinedValue.isEmpty()){
                                        seValListCombined.add(urlCombinedValue);
                                    } else{
                                        seValListCombined.add(actualValue);
                                    }
                                }
                            }

                        }
                        // Stored values are used only when the request gave no usable values. Each
                        // iteration resets defaultValue to null, so the next row falls back to
                        // null, not to the previous row's value. After the loop, the field's
                        // defaultValue is null.
                        if(selValList != null && selValList.size() <= 0){
                            Iterator itr = recEditDO.getRows(refTableName, refTableCri);
                            while (itr.hasNext()) {
                                boolean isHiddenValue = false;
                                Row refMulTableRow = (Row) itr.next();
                                defaultValue = getDefaultValue(formSelectRow, "DEFAULT_VALUE", (Row) refMulTableRow, refColName, defaultValue);
                                if(!"".equals(defaultValue) && defaultValue != null) {
                                    // Hidden-value marking applies only to type 13 fields with
                                    // display type 102 or 103 that are not select type 4.
                                    if (refMulTableRow != null && selectType != 4 && fieldType == 13 && (dispType == 102 || dispType == 103)) {
                                        isHiddenValue = refMulTableRow.get("SEQUENCE_NUMBER") != null ? ((Long)refMulTableRow.get("SEQUENCE_NUMBER")) < 0 : false;
                                        fieldPropMap.put("isHiddenValue", isHiddenValue);
                                    }
                                    if(refCompType == 10 || refCompType == 22){
                                        defaultValue = DateTimeUtil.getDisplayDateValue(defaultValue,refCompType,dateFormat,timeZone,"yyyy-MM-dd");
                                    }else if(refCompType == 5 || refCompType == 6 || refCompType == 7){
                                        Row numRow = formCompDetails.getRow("Form_Number_Field", refFormCompRow);
                                        decimalLength = (int) numRow.get("DECIMAL_LENGTH");
                                        defaultValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(defaultValue, decimalLength);
                                    }
                                }
                                String editRecCombinedValue = getCombinedValueForLookup((Long)refFormRow.get("FORM_ID"), formCompDetails, formSelOptionRow, refMulTableRow, dateFormat, timeZone, recEditDO);
                                if(!editRecCombinedValue.isEmpty()){
                                    seValListCombined.add(editRecCombinedValue);
                                } else{
                                    seValListCombined.add(defaultValue);
                                }
                                if(isHiddenValue){
                                    selHiddenValList.add(defaultValue);
                                }
                                // Adding is safe here because an empty selValList is always an
                                // ArrayList, either the initial one or the filtered copy.
                                selValList.add(defaultValue);
                                defaultValue = null;
                            }
                        }

                        fieldPropMap.put(labelName, selValList);
                        fieldPropMap.put(labelName+"_HiddenValueList", selHiddenValList);
                        AllFieldsDataMap.put(labelName,selValList);
                        fieldPropMap.put("CombinedValList", seValListCombined);
                    }
                    if (dispType == 102) {
                        heightvalue = (String) formParamsMap.get("zc_MultiSelectHeight");
                        widthvalue = (String) formParamsMap.get("zc_MultiSelectWidth");
                    }
                    // Display types 97 and 99 embed the referenced form. Its components are loaded
                    // in sequence-number order together with their form, page, app and lookup
                    // targets.
                    if (dispType == 97  || dispType == 99) {
                        SelectQuery subFormSelectQuery = new SelectQueryImpl(new Table("Form_Component"));
                        subFormSelectQuery.addSelectColumn(new Column(null, "*"));
                        subFormSelectQuery.addSortColumn(new SortColumn(new Column("Form_Component", "SEQUENCE_NUMBER"), true));
                        subFormSelectQuery.addJoin(new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
                        subFormSelectQuery.addJoin(new Join("Form", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
                        subFormSelectQuery.addJoin(new Join("Page_Component", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
                        Criteria criteria = ZCCriteria.get(new Column("Form_Component","FORM_ID"), refFormRow.get("FORM_ID"), 0);
                        subFormSelectQuery.setCriteria(criteria);
                        subFormSelectQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                        subFormSelectQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component", "refFormComp"), new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                        subFormSelectQuery.addJoin(new Join(new Table("Form_Component", "refFormComp"), new Table("Form", "refForm"), new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
                        DataObject subFormDO = AppCreatorUtil.getCachedPer().get(subFormSelectQuery);
                        Row subFormRow = subFormDO.getRow("Form");
                        Row subFormPageCompRow = subFormDO.getRow("Page_Component");
                        Row subFormWebAppRow = subFormDO.getRow("WebApplication", subFormPageCompRow);
                        // A normal-category referenced form supplies its own link and display
                        // names. Otherwise the parent form's names are used. isNewTypeSubform is
                        // the string "true" or "false", not a Boolean.
                        if(FormEnums.FormCategory.isNormalForm((Integer)subFormRow.get("CATEGORY"))){
                            fieldPropMap.put("subFormLinkName", subFormPageCompRow.get("COMPONENT_NAME"));
                            fieldPropMap.put("subFormDispName", subFormPageCompRow.get("DISPLAY_NAME"));
                            fieldPropMap.put("isNewTypeSubform", "false");
                        }else{
                            fieldPropMap.put("subFormLinkName", formPropsMap.get("formLinkName"));
                            fieldPropMap.put("subFormDispName", formPropsMap.get("formDispName"));
                            fieldPropMap.put("isNewTypeSubform", "true");
                        }
                        if( subFormWebAppRow != null){
                            fieldPropMap.put("subFormAppLinkName",subFormWebAppRow.get("LINK_NAME"));
                        }else{
                            fieldPropMap.put("subFormAppLinkName",request.getAttribute("appLinkName"));
                        }
                        Long refFormID = (Long) refFormRow.get("FORM_ID");
                        fieldPropMap.put("refFormID", refFormID);
                        fieldPropMap.put("referringCompId", formCompID);
                        fieldPropMap.put("referredCompId", refFormCompID);
                        Row formSubFormRow = formCompDetails.getRow("Form_SubForm_Field", formMultiSelRow);
                        // Without a Form_SubForm_Field row the defaults are 0 initial rows, -1 for
                        // max rows and auto width on.
                        int defRows = formSubFormRow != null ? (int) formSubFormRow.get("DEF_ROWS") : 0;
                        int maxRows = formSubFormRow != null ? (int) formSubFormRow.get("MAX_ROWS") : -1;
                        boolean autoWidth = formSubFormRow != null ? (boolean) formSubFormRow.get("AUTO_WIDTH") : true;
                        fieldPropMap.put("defRows", defRows);
                        fieldPropMap.put("maxRows", maxRows);
                        fieldPropMap.put("autoWidth", autoWidth);
                        ArrayList subFormDataList = getSubFormDataList(refFormID, subFormDO, recEditDO, refTableName, refTableCri, sharedBy);
                        fieldPropMap.put("subFormDataList", subFormDataList);
                        // recordsCount is the size of the valList in the first entry. Each entry
                        // must be a HashMap holding an ArrayList under valList.
                        if (subFormDataList.size() > 0) {
                            fieldPropMap.put("recordsCount",((ArrayList)((HashMap)subFormDataList.get(0)).get("valList")).size());
                        } else {
                            fieldPropMap.put("recordsCount", 0);
                        }

                    }
                    break;
                case 14:
                    Row plainTextRow = formCompDetails.getRow("Plain_Text", formCompRow);
                    // Plain text is filtered, then gets the same rel treatment for target=_blank
                    // links as field names.
                    String plainText = getValueForPlainText(plainTextRow.get("TEXT_VALUE"));
                    plainText = AppScriptUtil.filterXssContent(plainText,"antisamyfilter_creator");
                    Document doc = Jsoup.parse(plainText);
                    Elements element = doc.select("a[target=_blank]");
                    if (!element.isEmpty()) {
                        element.attr("rel", "noopener noreferrer");
                        plainText = doc.body().html();
                    }
                    fieldPropMap.put("textValue", plainText);
                    break;
                case 15:
                    Boolean isVisible=Boolean.FALSE;
                    if(isNewPopulation) {
                        isVisible = (Boolean)formCompDetails.getValue("Form_Script_Workflow", "IS_VISIBLE", formCompRow);
                    }else {
                        isVisible = (Boolean) formCompDetails.getValue("Form_Script_Field", "IS_VISIBLE", formCompRow);
                    }
                    fieldPropMap.put("isVisible", isVisible);
                    if(baseTableRow!=null){
                        Object value = baseTableRow.get(colName);
                        // Numbers are printed without exponents. A Double goes through its string
                        // form, so 1.0E7 becomes "10000000" and 1.5E-5 becomes "0.000015". A null
                        // stored value becomes the string "null".
                        if(value instanceof BigDecimal) {
                            defaultValue = ((BigDecimal) value).toPlainString();
                        }else if(value instanceof Double) {
                            defaultValue=new BigDecimal(String.valueOf(value)).toPlainString();
                        }else{
                            defaultValue = "" + value;
                        }
                    }
                    fieldPropMap.put("Script","");
                    AllFieldsDataMap.put(labelName,defaultValue);
                    break;
                case 18:
                    formPropsMap.put("hasFileUpload",true);
                    Row fileUploadFieldRow = formCompDetails.getRow("Form_File_Upload", formCompRow);
                    defaultValue = getDefaultValue(fileUploadFieldRow, "DEFAULT_VALUE", (Row) baseTableRow, colName, defaultValue);
                    String fileName="";
                    if(defaultValue!=null && !defaultValue.isEmpty()){
                        // Stored file values are comma-separated. Everything up to and including
                        // the first underscore is removed from each; for example,
                        // "123_report.pdf,456_a_b.txt" gives "report.pdf,a_b.txt". A name without
                        // an underscore is kept whole, since indexOf returns -1.
                        String[] defaultValues=defaultValue.split(",");
                        int defaultValueLen=defaultValues.length;
                        for(int i=0;i<defaultValueLen;i++){
                            fileName+=defaultValues[i].substring(defaultValues[i].indexOf("_") + 1) + (i + 1 < defaultValueLen ? "," : "");
                            fileName = AppCreatorUtil.filterXss(fileName);
                        }
                    }
                    fieldPropMap.put("fileName",fileName);
                    fieldPropMap.put("buttonText", fileUploadFieldRow.get("BUTTON_TEXT"));
                    fieldPropMap.put("textWidth", fileUploadFieldRow.get("TEXT_WIDTH"));
                    fieldPropMap.put("maxLength", fileUploadFieldRow.get("MAX_LENGTH"));
                    // Upload limits are fixed at one file here.
                    int minFiles = 1;
                    int maxFiles = 1;

                    fieldPropMap.put("minFiles",minFiles);
                    fieldPropMap.put("maxFiles",maxFiles);
                    Boolean isBrowseOption = (Boolean) fileUploadFieldRow.get("IS_BROWSE_OPTION");
                    Boolean isGoogleDocOption = (Boolean) fileUploadFieldRow.get("IS_GOOGLEDOC_OPTION");
                    Boolean isZohoDocOption = false;
                    Boolean isOneFileUploadOption = false;
                    String browseOptStr = (String)fileUploadFieldRow.get("BROWSE_OPTION");

                    if(browseOptStr != null && !browseOptStr.equals(""))
                    {
                        // BROWSE_OPTION is a bit mask that overrides the two boolean columns: bit
                        // 1 enables browse and bit 2 enables the Google doc option. For example,
                        // "3" enables both and "2" enables only Google doc. A non-numeric value
                        // throws NumberFormatException.
                        int browseOpt = Integer.parseInt(browseOptStr);
                        isBrowseOption = ((browseOpt & 1) == 1) ? true : false;
                        isGoogleDocOption = ((browseOpt & 2) == 2) ? true : false;
                    }

                    // With the third doc flag fixed to false, the outcomes are: no option selected
                    // falls back to browse as the single option, browse plus Google doc allows
                    // more than one option, and any single option is the only one.
                    if((!isBrowseOption && !isGoogleDocOption && !isZohoDocOption) || (isGoogleDocOption && isZohoDocOption)){
                        isBrowseOption = true;
                        isOneFileUploadOption = true;
                    }else if((isBrowseOption && (isGoogleDocOption || isZohoDocOption)) || (isGoogleDocOption && (isBrowseOption || isZohoDocOption))){
                        isOneFileUploadOption = false;
                    }else{
                        isOneFileUploadOption = true;
                    }

                    fieldPropMap.put("isBrowseOption", isBrowseOption);
                    fieldPropMap.put("isGoogleDocOption", isGoogleDocOption);
                    fieldPropMap.put("isZohoDocOption", isZohoDocOption);
                    fieldPropMap.put("isOneFileUploadOption", isOneFileUploadOption);
                    AllFieldsDataMap.put(labelName,defaultValue);
                    break;
                case 24:
                    fieldPropMap = AppCreatorUtil.getRichTextTools(fieldPropMap, formCompDetails, formCompRow);
                    defaultValue = AppScriptUtil.filterXssContent(getDefaultValue(null, "", (Row) baseTableRow, colName, defaultValue));
                    heightvalue = (String) formParamsMap.get("zc_RichTextHeight");
                    widthvalue = (String) formParamsMap.get("zc_RichTextWidth");
                    AllFieldsDataMap.put(labelName,defaultValue);
                    request.setAttribute("hasRichTextField",true);
                    break;
                case 25:
                    formPropsMap.put("hasExternalField",true);
                    Row formExternalFieldRow = formCompDetails.getRow("Form_External_Field", formCompRow);
                    // The service and module IDs are stored as Long and narrowed to int.
                    Integer serviceType = ((Long) formExternalFieldRow.get("EXTERNAL_SERVICE")).intValue();
                    Integer moduleType = ((Long) formExternalFieldRow.get("EXTERNAL_MODULE")).intValue();
                    Row formExternalLinkRow = formCompDetails.getRow("Form_External_Link_Field", formExternalFieldRow);
                    Criteria externalCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formExternalLinkRow.get("FORM_COMPONENT_ID"), 0);
                    Row formExternalLinkFCRow = formCompDetails.getRow("Form_Component", externalCri);
                    String idLabelName = (String) formExternalLinkFCRow.get("LABEL_NAME");
                    String urlString = ZohoIntegrationUtil.constructExternalURL(serviceType, moduleType, labelName, idLabelName);
                    String externalidcolName = (String) formExternalLinkFCRow.get("COLUMN_NAME");
                    defaultValue = getDefaultValue(null, "", baseTableRow, colName, defaultValue);
                    String externalfieldid = getDefaultValue(null, "", baseTableRow, externalidcolName, null);
                    // The request parameter for the ID field wins over the stored ID.
                    String idValue = request.getParameter(idLabelName) != null ? request.getParameter(idLabelName) : externalfieldid;
                    fieldPropMap.put("idValue", idValue);
                    fieldPropMap.put("serviceType", serviceType);
                    fieldPropMap.put("moduleType", moduleType);
                    fieldPropMap.put("externalfieldid", externalfieldid);
                    fieldPropMap.put("idLabelName", idLabelName);
                    fieldPropMap.put("idDelugeType", "BIGINT");
                    fieldPropMap.put("ExternalURL", urlString);
                    if (serviceType == 1) {
                        fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getCRMLinkName(moduleType));
                    } else if (serviceType == 3) {
                        fieldPropMap.put("ExternalModuleString", ZohoIntegrationUtil.getSDPODLinkName(moduleType));
                    }
                    if (moduleType == 18) {
                        fieldPropMap.put("showDialog", true);
                    } else {
                        fieldPropMap.put("showDialog", false);
                    }
                    AllFieldsDataMap.put(labelName,defaultValue);
                    break;
                case 29:
                    Row formSelRow = formCompDetails.getRow("Form_Select", formCompRow);
                    Row picklistSingleSelRow = formCompDetails.getRow("Form_Single_Select", formSelRow);
                    Integer isEnableOthers = (Integer) formSelRow.get("OTHERS_OPTION");
                    fieldPropMap.put("displayType", picklistSingleSelRow.get("DISPLAY_TYPE"));
                    fieldPropMap.put("fieldType", 29);
                    fieldPropMap.put("isEnableOthers", isEnableOthers);
                    fieldPropMap.put("layout", formSelRow.get("LAYOUT"));
                    defaultValue = getDefaultValue(formSelRow, "DEFAULT_VALUE", baseTableRow, colName, defaultValue);
                    // When the "others" option is off and the value is not among the field's
                    // picklist options, isEnableOthers is forced to 1 so the value can still be
                    // shown.
                    if (defaultValue != null && defaultValue != "null" && !defaultValue.isEmpty() && isEnableOthers != 1) {
                        Criteria crit = new Criteria(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), formCompID, 0).and(new Criteria(new Column("Form_Picklist_Value", "OPTION_VALUE"), defaultValue, 0));
                        Row frmPickListRow = formCompDetails.getRow("Form_Picklist_Value", crit);
                        if (formCompDetails.getRow("Form_Picklist_Value", crit) == null) {
                            fieldPropMap.put("isEnableOthers", 1);
                        } else if (frmPickListRow != null) {
                            boolean isHiddenValue = frmPickListRow.get("SEQUENCE_NUMBER") != null ? ((Integer) frmPickListRow.get("SEQUENCE_NUMBER")) < 0 : false;
                            fieldPropMap.put("isHiddenValue", isHiddenValue);
                        }
                    }
                    AllFieldsDataMap.put(labelName,defaultValue);
                    break;
                case 30:
                    Long compId = (Long) formCompRow.get("FORM_COMPONENT_ID");
                    appId = (Long) request.getAttribute("appID");
                    Map usersList =null;
                    Row systemSelRow = formCompDetails.getRow("Form_System_Select", formCompRow);
                    int systemSelectType = (Integer) systemSelRow.get("SELECT_TYPE");
                    if(systemSelectType == DataModelConstants.SYSTEM_USERS_FIELD){
                        usersList = OrgUtil.getUserList(compId, appId);
                    }else{
                        usersList = OrgUtil.getCustomerPortalUserList(compId, appId);
                    }
                    boolean isSaturated = true;
                    // Lists of more than 200 users are marked not saturated, and lists of more
                    // than 10 turn search on. For example, 150 users give isSaturated true and
                    // searchOption 1.
                    if(usersList.size() > 200){
                        isSaturated = false;
                    }
                    fieldPropMap.put("isSaturated",isSaturated);
                    int searchOption = 0;
                    if(usersList.size() > 10){
                        searchOption = 1;
                    }
                    fieldPropMap.put("searchOption",searchOption);
                    fieldPropMap.put("pickAddedValue",true);
                    fieldPropMap.put("usersList",usersList);
                    fieldPropMap.put("displayType",systemSelRow.get("DISPLAY_TYPE"));
                    fieldPropMap.put("fieldType",30);
                    // For new records the configured default is used, not the request parameter.
                    // When editing, the stored value must be a numeric user ID. It is shown as a
                    // user name, or as an email address when the lookup template is EMAILID.
                    defaultValue = String.valueOf(systemSelRow.get("DEFAULT_VALUE") == null ? "" : systemSelRow.get("DEFAULT_VALUE"));
                    if(baseTableRow != null) {
                        defaultValue = String.valueOf(baseTableRow.get(colName) == null ? "" : baseTableRow.get(colName));
                        if(!defaultValue.equals("")){
                            String defaultVal = AppCreatorAuthUtil.getUserName(Long.parseLong(defaultValue));
                            Criteria criteria = new Criteria(new Column("System_Lookup_Template", "FORM_COMPONENT_ID"),compId, 0);
                            DataObject dataObject = AppCreatorUtil.getCachedPer().get("System_Lookup_Template", criteria);
                            Row lookupTemplateRow = dataObject.getRow("System_Lookup_Template");
                            if(lookupTemplateRow != null && lookupTemplateRow.get("TEMPLATE").equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue())){
                                defaultVal = AppCreatorAuthUtil.getUserEmailId(Long.parseLong(defaultValue));
                            }
                            fieldPropMap.put("displayValue",defaultVal);
                        }
                    }
                    break;
                case 33:
                case 34:
                    ZCFormField field=MetaManagerBeanImpl.getInstance().getForm(formID).getFormField(formCompID);
                    fieldPropMap.put("ZCFIELD",field);
                    if (baseTableRow != null) {
                        Iterator<ZCFormField> groupFieldsItr = field.getGroupFields().values().iterator();
                        HashMap compositeDataMap = new HashMap();
                        String alTableName=AppCreatorUtil.getALTableName(fieldType);
                        defaultValue = ""+baseTableRow.get(colName);
                        // The alias pairs the component ID with the table name. For example,
                        // component 5001 and table "X" give "5001_X", and the group row is found
                        // by that table's _PK column.
                        String alTableAlias = formCompID + "_" + alTableName;
                        Row groupRow = recEditDO.getRow(alTableAlias,new Criteria(new Column(alTableAlias,alTableName+"_PK"),baseTableRow.get(colName),0));
                        if (groupRow != null) {
                            while (groupFieldsItr.hasNext()) {
                                ZCFormField groupField = groupFieldsItr.next();
                                compositeDataMap.put(groupField.getLabelName(),groupRow.get(groupField.getColumnName()));
                            }
                        }
                        fieldPropMap.put("compositeDataMap",compositeDataMap);
                        AllFieldsDataMap.put(labelName,compositeDataMap);
                    }
                    break;
                case 36:
                    if (baseTableRow != null) {
                        defaultValue = baseTableRow.get(colName) != null ? "" +baseTableRow.get(colName) : defaultValue;
                        AllFieldsDataMap.put(labelName,defaultValue);
                    }
                    break;
            }
            // These fixed rich-text sizes are only fallbacks. Sizes from formParamsMap or from the
            // HEIGHT and WIDTH columns replace them below.
            if (fieldType == 24) {
                fieldPropMap.put("fieldHeight", "200px");
                fieldPropMap.put("fieldWidth", "382px");
            }
            if(heightvalue == null){
                if(formCompRow.get("HEIGHT") != null){
                    fieldPropMap.put("fieldHeight", formCompRow.get("HEIGHT")+"px");
                }
            }else{
                fieldPropMap.put("fieldHeight", heightvalue);
            }
            if(widthvalue == null){
                if(formCompRow.get("WIDTH") != null){
                    fieldPropMap.put("fieldWidth", formCompRow.get("WIDTH")+"px");
                    fieldPropMap.put("exactFieldWidth", formCompRow.get("WIDTH"));
                }
            }else{
                // A trailing "px" is removed; for example, "300px" becomes "300". fieldWidth from
                // formParamsMap therefore has no unit, while a width from the WIDTH column keeps
                // "px".
                if(widthvalue.indexOf("px") != -1){
                    widthvalue = widthvalue.substring(0, widthvalue.length()-2);
                }
                fieldPropMap.put("fieldWidth", widthvalue);
                fieldPropMap.put("exactFieldWidth", widthvalue);
            }
            // The custom dropdown width is the field width minus 20; for example, "300px" gives
            // "280px". Only widths containing "p" get here, so widths taken from formParamsMap
            // never set it. A prefix that is not an integer, such as "30.5px", throws
            // NumberFormatException.
            if (fieldType == 12 && fieldPropMap.get("fieldWidth") != null) {
                String wid=(String)fieldPropMap.get("fieldWidth");
                if(wid.contains("p")){
                    String[] widthArr=wid.split("p");
                    Integer intWid=Integer.valueOf(widthArr[0])-20;
                    fieldPropMap.put("fieldWidthCustomdd", intWid+"px");
                }
            }
            fieldPropMap.put("defaultValue",defaultValue);
            fieldPropMap.put("showDescBelow",false);
            // The second column is used only when the field asks for column 2, formAccessType is
            // not 4 and the request is not a mobile API call. formPropsMap must hold
            // formAccessType. Placing a field there also records the two-column layout in
            // formPropsMap.
            if (displayColumn == 2 && ((int) formPropsMap.get("formAccessType")) != 4 && !isMobileApi) {
                formPropsMap.put("formLayout", displayColumn);
                secondColFieldsList.add(fieldPropMap);
            } else {
                firstColFieldsList.add(fieldPropMap);
            }
        }
        // AllFieldsDataMap holds only the fields that reached a put above. Skipped, plain-text and
        // system-select fields are absent.
        request.setAttribute("AllFieldsDataMap",AllFieldsDataMap);
        formFieldsList.add(firstColFieldsList);
        formFieldsList.add(secondColFieldsList);
        return formFieldsList;
    }

}
