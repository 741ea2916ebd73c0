package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.i18n.JsGenerator;
import com.zoho.creator.live.util.LiveUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.parsers.DocumentBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Shared constants and lookup tables for the form builder. Every field below is filled once, when
 * the class first loads, in the order it is declared.
 */
public class ZohoCreatorUtil
{
    private static Logger out = Logger.getLogger(ZohoCreatorUtil.class.getName());

    /**
     * This must stay declared above I18N_FILE_PATH, because that map's initializer logs through it
     * while the class is still loading.
     */
    private static final Logger LOGGER = out;

    public static final String ZCDOMAINNAME = AppCreatorUtil.ZCDOMAINNAME;

    /**
     * This is read once at class load. Boolean.parseBoolean yields false for null or for any value
     * other than "true" in any case, so a missing key reads as false.
     */
    private static final Boolean IS_CREATOR_5 = Boolean.parseBoolean(LiveUtil.getRebrandValForKey("isCreator5Server"));

    /**
     * This is fixed at class load, so later changes to the property have no effect until restart.
     */
    public static final boolean IS_ONPREMISE = PropertiesUtil.ZCProperties.isOnPremiseVersion();

    public static final String REDIRECT_COOKIE_NAME = "ZCBUILDERFIVE";

    /**
     * These action-type codes run 1 to 22 with no 19. They share numbers with the WF_EVENT_ and
     * _WORKFLOW codes below, so a value only has meaning together with its group.
     */
    public static final int HIDE_FIELDS = 1;

    public static final int DISABLE_FIELDS = 2;

    public static final int ENABLE_FIELDS = 3;

    public static final int SHOW_FIELDS = 4;

    public static final int SUCCESS_MESSAGE = 5;

    public static final int URL_REDIRECTION = 6;

    public static final int EMAIL_NOTIFICATION = 7;

    public static final int SMS_NOTIFICATION = 8;

    public static final int HIDE_SUBFORM_ADD_ENTRY = 9;

    public static final int SHOW_SUBFORM_ADD_ENTRY = 10;

    public static final int HIDE_SUBFORM_DELETE_ENTRY = 11;

    public static final int SHOW_SUBFORM_DELETE_ENTRY = 12;

    public static final int CONNECT_NOTIFICATION = 13;

    public static final int SET_FIELD_VALUE = 14;

    public static final int PUSH_NOTIFICATION = 15;

    /**
     * This is a boxed Long, so compare it with equals rather than ==.
     */
    public static final Long PUBLIC_USER_ZUID = (long) -100;

    public static final int INTEGRATION_TASK = 16;

    public static final int CUSTOM_PROCESS=17;

    public static final int CUSTOM_FUNCTION=18;

    public static final int ADD_RECORD_TASK = 20;

    public static final int UPDATE_RECORD_TASK = 21;

    public static final int DELETE_RECORD_TASK = 22;

    /**
     * Event codes, workflow-kind codes and custom-process codes each start at 1 and overlap. Never
     * mix them in one switch or map.
     */
    public static final int WF_EVENT_CREATED = 1;

    public static final int WF_EVENT_EDITED = 2;

    public static final int WF_EVENT_DELETED = 3;

    public static final int WF_EVENT_CREATED_EDITED = 4;

    public static final int WF_EVENT_REPORT_WORKFLOW = 5;

    public static final int WF_EVENT_APPROVAL_ACTION = 6;

    public static final int WF_EVENT_BUTTON_CLICK = 7;

    public static final int WF_EVENT_SINGLE_REC_EXEC = 8;

    public static final int WF_EVENT_BULK_REC_EXEC = 9;

    public static final int AUTOMATION_WORKFLOW = 1;

    public static final int ONLOAD_WORKFLOW = 2;

    public static final int ONVALIDATE_WORKFLOW = 3;

    public static final int ONSUCCESS_WORKFLOW = 4;

    public static final int ONUSERINPUT_WORKFLOW = 5;

    public static final int ONUPDATE_WORKFLOW = 6;

    public static final int ONADDROW_WORKFLOW = 7;

    public static final int ONDELETEROW_WORKFLOW = 8;

    /**
     * These codes are copied as bare literals into the script-type lists in the static block
     * below. Renumbering one here means editing those lists too.
     */
    public static final int CUSTOM_PROCESS_ADD_ONVALIDATE = 1;

    public static final int CUSTOM_PROCESS_ADD_ONSUCCESS = 2;

    public static final int CUSTOM_PROCESS_ADD_ONLOAD = 3;

    public static final int CUSTOM_PROCESS_ADD_EDIT_ONVALIDATE = 5;

    public static final int CUSTOM_PROCESS_ADD_EDIT_ONSUCCESS = 6;

    public static final int CUSTOM_PROCESS_ADD_EDIT_ONLOAD = 7;

    public static final int CUSTOM_PROCESS_ADDEDIT_USERINPUT = 11;

    public static final int CUSTOM_PROCESS_EDIT_ONUPDATE = 10;

    public static final int CUSTOM_PROCESS_EDIT_ONVALIDATE = 12;

    public static final int CUSTOM_PROCESS_EDIT_ONSUCCESS = 13;

    public static final int CUSTOM_PROCESS_EDIT_ONLOAD = 14;

    public static final int CUSTOM_PROCESS_DELETE_ONVALIDATE = 15;

    public static final int CUSTOM_PROCESS_DELETE_ONSUCCESS = 16;

    public static final int CUSTOM_PROCESS_ADDEDIT_SUBFORM_USERINPUT = 21;

    public static final int CUSTOM_PROCESS_ADDEDIT_SUBFORM_ADD_ROW = 23;

    public static final int CUSTOM_PROCESS_ADDEDIT_SUBFORM_DELETE_ROW = 24;

    public static final int CUSTOM_PROCESS_ADD_USERINPUT = 31;

    public static final int ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE = 32;

    public static final int ON_CREATE_FORM_COMPONENT_ON_ADD_ROW = 33;

    public static final int ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW = 34;

    public static final int CUSTOM_PROCESS_EDIT_USERINPUT = 41;

    public static final int ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE = 42;

    public static final int ON_EDIT_FORM_COMPONENT_ON_ADD_ROW = 43;

    public static final int ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW = 44;

    public static final int CUSTOM_PROCESS_CLICK = 51;
    
    public static final int SCHEDULE_CUSTOM_PROCESS = 19;

    public static final int CUSTOM_PROCESS_ACTIONS = 101;

    public static final int CUSTOM_PROCESS_FUNCTION = 100;

    public static final int FORM_WORKFLOW=1;

    public static final int APPROVAL_WORKFLOW=2;

    public static final int FORM_DATE_WORKFLOW=3;

    public static final int CUSTOM_DATE_WORKFLOW=4;

    public static final int BUTTON_WORKFLOW=5;

    public static final int STATELESS_BUTTON_WORKFLOW=6;

    public static final int PAYMENT_WORKFLOW=7;
	
	public static final int FORM_PREACTION=8;

    /**
     * BP_TRANSITION_WORKFLOW and BLUEPRINT_WORKFLOW share the value 10, so a comparison against
     * either matches both.
     */
    public static final int BP_TRANSITION_WORKFLOW=10;

    public static final int BLUEPRINT_WORKFLOW=10;

    public static final String OPEN_URL_WF_NAME = "Direct to - Form Properties";

    public static final String SEND_MAIL_WF_NAME = "Send Email - Form Properties";

    public static final int RECORD_DATE_WORKFLOW=1;

    public static final int RECORD_DATE_TIME_WORKFLOW=2;

    public static final int WORKFLOW_DISABLE = 0;

    public static final int WORKFLOW_ENABLE = 1;

    public static final String DATA_ADDED_SUCCESSFULLY="Data Added Successfully!";

    /**
     * The cookie name, value and path are used together. A cookie is only matched or cleared when
     * its path is the same.
     */
    public static final String TEMP_SHARE_COOKIE_NAME = "TEMPSHARE";
    public static final String TEMP_SHARE_COOKIE_VALUE = "true";
    public static final String TEMP_SHARE_COOKIE_PATH = "/webappbuilder";


    public static final String ROOT_ROLE = "CEO";

    public static final String ROLE_MANAGER = "Manager";

    public static final String ROLE_EMP = "Employee";

    public static final int DRE = 0;

    public static final int NODEJS = 1;

    public static final int JAVA = 2;

    public static final int PYTHON = 3;

    public static final int GOLANG = 4;

    public static final int BASICIO = 0;

    public static final int HTTP = 1;

    public static final int ZOHOCLOUD_INLINE = 0;

    public static final int ZOHOCLOUD_UPLOAD = 1;

    public static final String DEFAULT_NAMESPACE = "Default";

    public static final int DEFAULT_TEMPLATE1 = 0;

    public static final int DEFAULT_TEMPLATE2 = 1;

    public static final String DEFAULT_TEMPLATE1_VAL = "default";

    public static final String DEFAULT_TEMPLATE2_VAL = "default2";

    public static final int C6_UPGRADE_REMINDER_PERIOD = 30;

    /**
     * These lists are public and not final. The static block fills them and then replaces each
     * with a read-only view, so any add after class load throws UnsupportedOperationException.
     */
    public static List<Integer> onLoadScriptTypes = new ArrayList();

    public static List<Integer> onValidateScriptTypes = new ArrayList();

    public static List<Integer> onSuccessScriptTypes = new ArrayList();

    public static List<Integer> onUserInputScriptTypes = new ArrayList();

    public static List<Integer> onSubformUserInputScriptTypes = new ArrayList();

    public static List<Integer> onSubformAddRowScriptTypes = new ArrayList();

    public static List<Integer> onSubformDeleteRowScriptTypes = new ArrayList();
    /**
     * This map stays mutable and is shared by every caller. Its keys are strings, so look it up
     * with "1", not the int 1.
     */
    public static HashMap<String, String> formTemplateMap = new HashMap<String, String>();

    /**
     * This is an anonymous HashMap subclass with raw type, so its values come back as Object and
     * need a cast.
     */
    private static HashMap iconNameList = new HashMap<String, String>()
    {{
            put("icon-ProjMgmt", "zc-ab-project-mgmt");
            put("icon-HRMgmt", "zc-ab-hr-mgmt");
            put("icon-finance", "zc-ab-finance");
            put("icon-SalesAndSupp", "zc-ab-sales-and-supp");
            put("icon-IntelIT", "zc-ab-intel-it");
            put("icon-medical", "zc-ab-medical");
            put("icon-NONProfit", "zc-ab-non-profit");
            put("icon-approvals", "zc-ab-approval");
        }};

    static {
        // The entries are custom-process codes: 3, 14 and 7 are ADD_ONLOAD, EDIT_ONLOAD and
        // ADD_EDIT_ONLOAD. Every add must come before the unmodifiableList wrap that follows.
        onLoadScriptTypes.add(3);
        onLoadScriptTypes.add(14);
        onLoadScriptTypes.add(7);
        onLoadScriptTypes = Collections.unmodifiableList(onLoadScriptTypes);

        // 1, 12, 15 and 5 are ADD, EDIT, DELETE and ADD_EDIT ONVALIDATE.
        onValidateScriptTypes.add(1);
        onValidateScriptTypes.add(12);
        onValidateScriptTypes.add(15);
        onValidateScriptTypes.add(5);
        onValidateScriptTypes = Collections.unmodifiableList(onValidateScriptTypes);

        // 6, 13, 2 and 16 are ADD_EDIT, EDIT, ADD and DELETE ONSUCCESS.
        onSuccessScriptTypes.add(6);
        onSuccessScriptTypes.add(13);
        onSuccessScriptTypes.add(2);
        onSuccessScriptTypes.add(16);
        onSuccessScriptTypes = Collections.unmodifiableList(onSuccessScriptTypes);

        onUserInputScriptTypes.add(11);
        onUserInputScriptTypes.add(31);
        onUserInputScriptTypes.add(41);
        onUserInputScriptTypes = Collections.unmodifiableList(onUserInputScriptTypes);

        // Subform change scripts are 21, 42 and 32: ADDEDIT_SUBFORM_USERINPUT, ON_EDIT_ and
        // ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE.
        onSubformUserInputScriptTypes.add(21);
        onSubformUserInputScriptTypes.add(42);
        onSubformUserInputScriptTypes.add(32);
        onSubformUserInputScriptTypes = Collections.unmodifiableList(onSubformUserInputScriptTypes);

        // Add-row and delete-row codes follow the same pattern: x3 for add row and x4 for delete
        // row, in the 20s, 30s and 40s.
        onSubformAddRowScriptTypes.add(23);
        onSubformAddRowScriptTypes.add(33);
        onSubformAddRowScriptTypes.add(43);
        onSubformAddRowScriptTypes = Collections.unmodifiableList(onSubformAddRowScriptTypes);

        onSubformDeleteRowScriptTypes.add(24);
        onSubformDeleteRowScriptTypes.add(34);
        onSubformDeleteRowScriptTypes.add(44);
        onSubformDeleteRowScriptTypes = Collections.unmodifiableList(onSubformDeleteRowScriptTypes);

        formTemplateMap.put("1","Attendance");
    }

    public static final String ZOHO_CRM = "ZohoCRM";
    public static final String ZOHO_RECRUIT = "ZohoRecruit";
    public static final String SALESFORCE = "SalesForce";
    public static final String QUICKBOOKS= "QuickBooks";
    public static final String GOOGLESHEETS= "GoogleSheets";
    public static final String HIDDEN_INTEGRATION_SECTION = "Integration_Components";  
    public static final String HIDDEN_BLUEPRINT_SECTION = "Blueprint_Components";
    public static final String STORE_API_CREATOR_SERVICE_ID = "901";

    // Maps each i18n context to its module names and their lower-cased paths, read from the i18n config files
    public static final Map<String,Map<String,String>> I18N_FILE_PATH= Collections.unmodifiableMap(new HashMap<String,Map<String,String>>(){
        {
            // Any exception, including the RuntimeException for a missing file, lands in the catch
            // below. The class still loads, but the map keeps only the contexts read before the
            // failure, and later files are skipped.
            try
            {
                DocumentBuilder db=SecurityUtil.getDocumentBuilder();
                for(String fileName : JsGenerator.FILES_LIST) {
                    Map<String,String> contextContainer = new HashMap<>();
                    String filePath = JsGenerator.getXmlFilePath(ConfigUtil.getConfigDirPath()) + "/" + fileName;
                    File file = new File(filePath);
                    LOGGER.log(Level.SEVERE,"Processing File - "+filePath);
                    // A missing file stops the whole loop, not just that file.
                    if(!file.exists()) {
                        throw new RuntimeException("I18N Config "+ filePath +"- doesn't exist");
                    } else {
                        Document doc = db.parse(filePath);
                        doc.getDocumentElement().normalize();
                        NodeList contentList = doc.getElementsByTagName("i18n");
                        // Only the first i18n element is read. If a file has none, item(0) is
                        // null, and the resulting NullPointerException ends the loop through the
                        // catch.
                        Element contextElement = (Element) contentList.item(0);
                        String context = contextElement.getAttribute("context");
                        String basePath = contextElement.getAttribute("basepath");
                        NodeList moduleList = doc.getElementsByTagName("module");
                        // Module names are taken from the whole document, not only from inside the
                        // first i18n element.
                        for (Integer temp = 0; temp < moduleList.getLength(); temp++) {
                            Element eElement = (Element) moduleList.item(temp);
                            String name = eElement.getAttribute("name");
                            String path = basePath + name;
                            // Only the path is lower-cased and the key keeps its case. For
                            // example, basepath "js/I18N/" with name "Form" stores "Form" ->
                            // "js/i18n/form". basepath is joined with no separator, so it must end
                            // with one. A repeated module name keeps the last path.
                            contextContainer.put(name, path.toLowerCase());
                        }
                        // A context repeated in another file replaces the earlier module map
                        // rather than merging with it.
                        put(context, contextContainer);
                    }
                }
            }
            catch(Exception e) {
                LOGGER.log(Level.SEVERE,"Error occurred while reading the i18n xml files :: "+e.getMessage(), e);
            }
        }});

    /**
     * All entries are lower case and HashSet matching is case-sensitive, so callers must
     * lower-case a name before calling contains.
     */
    public static Set<String> delugeKeywordSet = new HashSet<String>();
    static
    {
        delugeKeywordSet.add("action");
        delugeKeywordSet.add("actions");
        delugeKeywordSet.add("as");
        delugeKeywordSet.add("can");
        delugeKeywordSet.add("column");
        delugeKeywordSet.add("columnone");
        delugeKeywordSet.add("columnthree");
        delugeKeywordSet.add("columntwo");
        delugeKeywordSet.add("count");
        delugeKeywordSet.add("date");
        delugeKeywordSet.add("delete");
        delugeKeywordSet.add("each");
        delugeKeywordSet.add("else");
        delugeKeywordSet.add("for");
        delugeKeywordSet.add("if");
        delugeKeywordSet.add("in");
        delugeKeywordSet.add("include");
        delugeKeywordSet.add("index");
        delugeKeywordSet.add("input");
        delugeKeywordSet.add("length");
        delugeKeywordSet.add("must");
        delugeKeywordSet.add("new");
        delugeKeywordSet.add("on");
        delugeKeywordSet.add("old");
        delugeKeywordSet.add("unique");
        delugeKeywordSet.add("subject");
        delugeKeywordSet.add("ticket");
        delugeKeywordSet.add("this");
        delugeKeywordSet.add("return");
        delugeKeywordSet.add("formdata");
        delugeKeywordSet.add("field");
        delugeKeywordSet.add("sf");
        delugeKeywordSet.add("cf");
        delugeKeywordSet.add("sharedby");
        delugeKeywordSet.add("window");
        delugeKeywordSet.add("condition");
        delugeKeywordSet.add("left");
        delugeKeywordSet.add("right");
        delugeKeywordSet.add("row");
        delugeKeywordSet.add("push");
        delugeKeywordSet.add("medium");
        delugeKeywordSet.add("sender");
        delugeKeywordSet.add("scope");
        delugeKeywordSet.add("month");
        delugeKeywordSet.add("customize");
        delugeKeywordSet.add("invokeurl");
        delugeKeywordSet.add("year");
        delugeKeywordSet.add("string");
        delugeKeywordSet.add("map");
        delugeKeywordSet.add("list");
        delugeKeywordSet.add("void");
        delugeKeywordSet.add("bool");
        delugeKeywordSet.add("int");
        delugeKeywordSet.add("float");
        delugeKeywordSet.add("true");
        delugeKeywordSet.add("false");
        delugeKeywordSet.add("features");
        delugeKeywordSet.add("file");
        delugeKeywordSet.add("null");
        delugeKeywordSet.add("values");
        delugeKeywordSet.add("type");
    }

    public static Set<String> struts2KeywordSet = new HashSet<String>();
    static
    {
        struts2KeywordSet.add("container");
        // Both spellings are listed because matching is case-sensitive.
        struts2KeywordSet.add("Container");
        struts2KeywordSet.add("request");
        struts2KeywordSet.add("response");
    }

    /**
     * Entries mix cases and must be matched exactly.
     */
    public static Set<String> requestQueryParamKeywordSet = new HashSet<String>();

    static
    {
        requestQueryParamKeywordSet.add("formid");
        requestQueryParamKeywordSet.add("zccpn");
        requestQueryParamKeywordSet.add("recType");
        requestQueryParamKeywordSet.add("formLinkName");
        requestQueryParamKeywordSet.add("actiontype");
        requestQueryParamKeywordSet.add("fieldname");
        requestQueryParamKeywordSet.add("subformfieldname");
        requestQueryParamKeywordSet.add("rowseqid");
        requestQueryParamKeywordSet.add("geolocation");
        requestQueryParamKeywordSet.add("zc_captcha");
        requestQueryParamKeywordSet.add("cdigest");
        requestQueryParamKeywordSet.add("searchVal");
        requestQueryParamKeywordSet.add("noOfRecsInCache");
        requestQueryParamKeywordSet.add("zc_lookupCount");
        requestQueryParamKeywordSet.add("zc_childappname_1");
        requestQueryParamKeywordSet.add("zc_childformname_1");
        requestQueryParamKeywordSet.add("childFormAccessType");
        requestQueryParamKeywordSet.add("childFormLinkName");
        requestQueryParamKeywordSet.add("childAppLinkName");
        requestQueryParamKeywordSet.add("baseAccessType");
        requestQueryParamKeywordSet.add("zc_childlabelname_1");
        requestQueryParamKeywordSet.add("isFromSubForm");
        requestQueryParamKeywordSet.add("childFieldLabelName");
        requestQueryParamKeywordSet.add("isNewTypeSubform");
        requestQueryParamKeywordSet.add("subformName");
        requestQueryParamKeywordSet.add("subFormAppName");
        requestQueryParamKeywordSet.add("childSubformField");
        requestQueryParamKeywordSet.add("subFormLinkName");
        requestQueryParamKeywordSet.add("zc_childSubformlabelname_1");
        requestQueryParamKeywordSet.add("lookupFieldName");
        requestQueryParamKeywordSet.add("pkValue");
        requestQueryParamKeywordSet.add("SelLabel");
        requestQueryParamKeywordSet.add("printFooterClassName");
        requestQueryParamKeywordSet.add("zc_card_class");
        requestQueryParamKeywordSet.add("isNotDateFieldInAutoFilter");
        requestQueryParamKeywordSet.add("aggrColSize");
        requestQueryParamKeywordSet.add("zc_HeaderColor");
        requestQueryParamKeywordSet.add("formDisplayName");
        requestQueryParamKeywordSet.add("allowDelete");
        requestQueryParamKeywordSet.add("isPerma");
        requestQueryParamKeywordSet.add("zc_Add");
        requestQueryParamKeywordSet.add("isSharedAnalyticsReport");
        requestQueryParamKeywordSet.add("parentViewID");
        requestQueryParamKeywordSet.add("isRecSummaryUrl");
        requestQueryParamKeywordSet.add("isLastPage");
        requestQueryParamKeywordSet.add("baseViewType");
        requestQueryParamKeywordSet.add("isGroup");
        requestQueryParamKeywordSet.add("zc_BoderColor");
        requestQueryParamKeywordSet.add("showReportWarning");
        requestQueryParamKeywordSet.add("zc_GroupHeaderColor");
        requestQueryParamKeywordSet.add("isDetailedView");
        requestQueryParamKeywordSet.add("baseViewLinkName");
        requestQueryParamKeywordSet.add("allowEdit");
        requestQueryParamKeywordSet.add("nViewName");
        requestQueryParamKeywordSet.add("reportPrintClassName");
        requestQueryParamKeywordSet.add("allowDuplicate");
        requestQueryParamKeywordSet.add("isCreatorFive");
        requestQueryParamKeywordSet.add("isEmbed");
        // "isCreatorFive" already appears above, and adding it again to a set changes nothing.
        requestQueryParamKeywordSet.add("isCreatorFive");
        requestQueryParamKeywordSet.add("urlParams");
        requestQueryParamKeywordSet.add("SUMMARY_LAYOUTTYPE");
        requestQueryParamKeywordSet.add("footerClass");
        requestQueryParamKeywordSet.add("allowBulkEdit");
        requestQueryParamKeywordSet.add("zc_Import");
        requestQueryParamKeywordSet.add("isFirstPage");
        requestQueryParamKeywordSet.add("isThirdpartyReport");
    }

    /**
     * This map is read-only, so a put throws. Keys are lower-case color names.
     */
    public static Map<String,String> colorsToHex = Collections.unmodifiableMap(new HashMap<String,String>(){
        {
            put("blue","#0076FF");
            put("red","#B45C5B");
            put("green","#1FB45A");
            put("yellow","#EB912A");
            put("turquoise","#48BBB4");
            put("amethyst","#B45B70");
            put("rose","#F0477B");
            put("lightred","#E64D4A");
            put("darkgrey","#1F2024");
    }});

    /**
     * This map stays mutable and shared. Keys match exactly, including spacing and case, so "Comic
     * Sans Ms" will not match "Comic Sans MS".
     */
    public static HashMap<String,String> fontMap = new HashMap<String,String>(){
        {
            put("Arial","Arimo");
            put("Courier New","Ptmono");
            put("Georgia","Heuristica");
            put("Tahoma","OpenSans");
            put("Times New Roman","Tinos");
            put("Trebuchet","Lato");
            put("Verdana","DejaVuSans");
            put("Comic Sans Ms","ComicNeue");
            put("Garamond","EBGaramond");
            put("Narrow","RobotoCondensed");
            put("Wide","ArchivoBlack");
            put("Calibri","Carlito");
    }};

}
