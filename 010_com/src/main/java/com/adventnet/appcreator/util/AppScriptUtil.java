package com.adventnet.appcreator.util;
import com.adventnet.appcreator.bean.DelugeScriptLocal;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.components.Form;
import com.adventnet.appcreator.components.FormComponent;
import com.adventnet.appcreator.populate.PopulatePageData;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.appcreator.wel.welobj.WorkFlowTemplateVariable;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.XSSUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.datachangetracker.DataChangeHolder;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.metaobject.CGCacheBookKeeper;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.packages.v2.form.NonReversibleOperationDetailsHolder;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.systemtracker.SystemDataHolder;
import com.zoho.creator.workflow.DelugeCRUDStmtTracker;
import com.zoho.security.threadlocal.ZSecThreadLocal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.Transaction;

public class AppScriptUtil {

    private static Logger out = Logger.getLogger(AppScriptUtil.class.getName());

    public static final String DEFAULT_FORM_DOVARIABLE = "this";

    public static final String ONVALIDATE_FORM_DOVARIABLE = "old";

    public static final String USERMODULE = "appcreatorgen";

    public static final Boolean POPULATE_PICKLIST_CR_AS_WORKFLOW = true;

    public static final String CLI_SCRIPT_ENCRYPTION_PREFIX = "ear#";

    /**
     * There is no initial value, so get returns null on a thread until something is set.
     */
    public static final ThreadLocal<HttpServletResponse> CURRENT_RESPONSE = new ZSecThreadLocal<HttpServletResponse>();

    /**
     * Each thread lazily gets its own empty map on the first get. The same instance is returned
     * afterwards on that thread until removed, so entries carry over between uses of the thread
     * unless cleared.
     */
    public static final ThreadLocal<Map> OLD_POPULATION_FILES = ZSecThreadLocal.withInitial(HashMap::new);

    public static final ThreadLocal<Boolean> ISFILEIMPORT = ZSecThreadLocal.withInitial(()->false);

    public static final ThreadLocal<Boolean> CONSTRUCTNEWDOWNLOADURL = ZSecThreadLocal.withInitial(()->true);

    public static ThreadLocal<Boolean> writeOpertaion = ZSecThreadLocal.withInitial(() -> false);

    public static ThreadLocal<HashSet<CGCacheBookKeeper.MetaCacheKey>> cachedKeys = ZSecThreadLocal.withInitial(HashSet::new);

    public static ThreadLocal<Map<Long, Integer>> noOfLookupFieldsHavingNewValues = ZSecThreadLocal.withInitial(HashMap::new);

    public static ThreadLocal<Map<String, DelugeAppBean>> delugeAppBeanMap = ZSecThreadLocal.withInitial(HashMap::new);

    public static ThreadLocal<Boolean> reuseAppBean = ZSecThreadLocal.withInitial(() -> false);

    public static ThreadLocal<NonReversibleOperationDetailsHolder> nonReversibleOperations = new ZSecThreadLocal<>();

    public static final ThreadLocal<Map<String, Long>> SCHEDULE_EXEC_DETAILS = new ZSecThreadLocal<>();

    public static final ThreadLocal<DelugeCRUDStmtTracker> DELUGE_DELETE_STMT_TRACKER = new ZSecThreadLocal<>();
    public static ThreadLocal<Boolean> crmDomain = ZSecThreadLocal.withInitial(() -> false);
	
	public static ThreadLocal<CreatorOrg> currentOrg = new ZSecThreadLocal<CreatorOrg>();

    /**
     * Wraps a request that may be null. When it is null, every getter returns null instead of
     * failing.
     */
    public static class RequestDetails {
        private ServletRequest request;
        public RequestDetails(ServletRequest request){
            this.request = request;
        }

        public String getScheme(){
            return this.request == null ? null : this.request.getScheme();
        }

        public String getServerName(){
            return this.request == null ? null : this.request.getServerName();
        }

        public Integer getServerPort(){
            return this.request == null ? null : this.request.getServerPort();
        }

        public String getServerUrl(){
            if(this.request != null){
                return getScheme() + "://" + getServerName() + (getServerPort()==80 || getServerPort()==443 ? "" : ":"+getServerPort());
            }else{
                return null;
            }
        }

        public Object getAttribute(String attrName){
            if(this.request != null){
                return this.request.getAttribute(attrName);
            }else{
                return null;
            }
        }
    }
    public static ThreadLocal<RequestDetails> requestDetails = new ZSecThreadLocal<>();

    public static ThreadLocal<List> formulaList = ZSecThreadLocal.withInitial(ArrayList::new);
    
    public static ThreadLocal failureHash=  ZSecThreadLocal.withInitial(Hashtable::new);
    
    public static ThreadLocal successHash=  ZSecThreadLocal.withInitial(Hashtable::new);
    
    public static ThreadLocal scriptMode=  ZSecThreadLocal.withInitial(()->false);
    
    public static ThreadLocal reportHash=  ZSecThreadLocal.withInitial(Hashtable::new);
    
    public static ThreadLocal<CreatorUser> currentUser=  new ZSecThreadLocal<>();
    
    public static ThreadLocal isScriptImport =  ZSecThreadLocal.withInitial(()->false);
    
    public static ThreadLocal tlFormRowsHash=  ZSecThreadLocal.withInitial(Hashtable::new);
    
    public static ThreadLocal<AppTables> appTables = ZSecThreadLocal.withInitial(AppTables::new);
    
    /**
     * Change holders are grouped first by transaction and then by a Long key, so work done in
     * separate transactions on one thread stays apart.
     */
    public static ThreadLocal<Map<Transaction, Map<Long, DataChangeHolder>>> dataChangeHolder = ZSecThreadLocal.withInitial(HashMap::new);
    public static ThreadLocal<Map<Transaction, Map<Long, SystemDataHolder>>> systemDataHolder = ZSecThreadLocal.withInitial(HashMap::new);
    
    public static ThreadLocal<String> requestIPAddress = new ZSecThreadLocal<>();
    
    public static ThreadLocal<Boolean> triggerCRMWF =  ZSecThreadLocal.withInitial(()->true);
    public static ThreadLocal<Map<Long,Set<Long>>> formRescheduleDetails =  ZSecThreadLocal.withInitial(HashMap::new);
    public static ThreadLocal<Long> currentAppId =  new ZSecThreadLocal<>();
    public static ThreadLocal<Boolean> isPackagePublish =  ZSecThreadLocal.withInitial(()->false);
    public static ThreadLocal<Boolean> isADLMPublish =  ZSecThreadLocal.withInitial(()->false);
    public static ThreadLocal<Set<Long>> appIdsWithPostPublishSchedule =  ZSecThreadLocal.withInitial(HashSet::new);
    public static ThreadLocal<Boolean> isTestBedSaveFlow  =  ZSecThreadLocal.withInitial(()->false);
    public static ThreadLocal<Boolean> isIntergrationLayer  =  ZSecThreadLocal.withInitial(()->false);
    public static ThreadLocal<Long> adlmPublishScheduleId =  new ZSecThreadLocal<>();
    public static ThreadLocal<AccountsProto.Account> iamAccount =  new ZSecThreadLocal<>();
    public static ThreadLocal<AccountsProto.Account.AppAccount> iamAppAccount =  new ZSecThreadLocal<>();
    public static final String DISPLAYNAME = "displayname";
    public static final String INITIALVALUE = "initial value";
    public static final String ISVISIBLE = "visibility";
    public static final String DISABLEMANUAL = "manual input";
    public static final String ISQRCODE = "qrcode";
    public static final String ISBARCODE = "barcode";
    public static final String SHOWONLOAD = "show onload";
    public static final String DEFAULTCAMERA = "camera";
    public static final String PREVIEWDURATION = "preview duration";
    public static final String TIMER = "timer allowed";
    public static final String SHOWGALLERY = "show gallery";
    public static final String SWITCHCAMERA = "switch camera";
    public static final String SUBMITAFTERSCAN = "submit onscan";
    public static final String DEFAULTVALUE = "default value";
    public static final String TYPE = "type";
    public static final String COLUMN = "column";
    public static final String ROW = "row";
    public static final String DISPLAYTYPE = "displaytype";
    public static final String SORDORDER = "sortorder";
    public static final String FIELD_LAYOUT = "layout";
    public static final String VALUES = "values";
    /**
     * This is the same string as WIDTH. Likewise SERVICE and INTEGSERVICE, MODULE and INTEGMODULE,
     * and ALIGNMENT and LINK_ALIGNMENT share their keys, so either constant reads the same entry.
     */
    public static final String COMPONENTSIZE = "width";
    public static final String ISENCRYPTED = "isencrypted";
    public static final String ISPRIVATE = "private";
    public static final String NOOFCHARS = "maxchar";
    public static final String SEARCHABLE = "searchable";
    public static final String OTHERSOPTION = "others option";
    public static final String STARTINDEX = "start index";
    public static final String RECORDOWNER = "recordowner";
    public static final String USEMAP = "usemap";
    public static final String INLINESEARCH = "inlinesearch";
    public static final String MODULE = "module";
    public static final String SERVICE = "service";
    public static final String INTEGSERVICE = "service";
    public static final String INTEGMODULE = "module";
    public static final String INTEGFIELD = "field";
    public static final String INTEGCONNECTION = "integconnection";
    public static final String TOOLTIP = "tooltip";
    public static final String ALLOWEDDAYS = "alloweddays";
    public static final String ALLOWEDHOURS = "allowedhours";
    public static final String CONFIRMATIONLABLE = "confirmationlabel";
    public static final String NEEDCONFIRMATION = "needconfirmation";
    public static final String DECIMALPLACE = "decimalplace";
    public static final String VALUE = "value";
    public static final String FORMAT = "format";
    public static final String ENABLE = "enable";
    public static final String LINK =  "link";
    public static final String LINKNAME = "linkname";
    public static final String ALTTEXT = "alt-text";
    public static final String TITLE = "title";
    public static final String TARGET = "target";
    public static final String SOURCE = "source";
    public static final String PUBLIC_URL = "public_url";
    public static final String FILE = "file";
    public static final String RICHTEXT = "richtext";
    public static final String HEIGHT = "height";
    public static final String WIDTH = "width";
    public static final String ISPRIMARY = "primary";
    public static final String TOOLBAR = "toolbar";
    public static final String DISABLE = "disable";
    public static final String STYLE = "style";
    public static final String STRIKE_THROUGH = "strike-through";
    public static final String INDENT = "indent";
    public static final String FONT_COLOR = "font-color";
    public static final String BACKGROUND_COLOR = "background-color";
    public static final String REMOVE_FORMATTING = "remove-formatting";
    public static final String ALIGNMENT = "alignment";
    public static final String TABLE = "table";
    public static final String RULER = "ruler";
    public static final String BULLETS_AND_NUMBERING = "bullets-and-numbering";
    public static final String SCRIPT_TEXT = "script-text";
    public static final String CODE = "code";
    public static final String HTML = "html";
    public static final String QUOTE = "quote";
    public static final String FONT_SIZE = "font-size";
    public static final String FONT_FAMILY = "font-family";
    public static final String ALLOW_NEW_ENTRIES = "allow new entries";
    public static final String PICK_ADDED_VALUE = "pick added value";
    public static final String LINK_ALIGNMENT = "alignment";
    public static final String BASED_ON = "based on";
    public static final String MULTIPLE_ENTRIES = "multiple entries";
    public static final String APPEARANCE = "appearance";
    public static final String BROWSE = "browse";
    public static final String LOCAL_DRIVE = "local_drive";
    public static final String GOOGLE_DOCS = "google_docs";
    public static final String ZOHO_DOCS = "zoho_docs";
    public static final String ONE_DRIVE = "one_drive";
    public static final String DROPBOX = "dropbox";
    public static final String BOX = "box";
    public static final String DISPLAYFORMAT = "displayformat";
    public static final String ALLOWEDCOUNTRIES= "allowedcountries";
    public static final String DEFAULTCOUNTRY = "defaultcountry";
    public static final String AUTOWIDTH = "auto width";
    public static boolean enablefunctions = false;
    /** The workengineXSSUtil object used to filter the unwanted tags and scripts */
    public static XSSUtil workengineXSSUtil = null;

    /**
     * The class holds only static members and is never instantiated.
     */
    private AppScriptUtil() {
    }

    /**
     * Any value other than 2, including 1, gives "right".
     */
    public static String getLookUPLinkAlignment(int val) {
        switch (val) {
            case 1:
                return "right";
            case 2:
                return "bottom";
            default:
                return "right";
        }
    }

    /**
     * Looks up the bean registered as "DelugeScript". A bean of another type fails the cast with a
     * ClassCastException.
     */
    public static DelugeScriptLocal getScriptBean() throws Exception {
        return  (DelugeScriptLocal) BeanUtil.lookup("DelugeScript");
    }
    public static DelugeScriptLocal getScriptBean(String login) throws Exception {
        return (DelugeScriptLocal) BeanUtil.lookup("DelugeScript", login);
    }

    /**
     * If the lookup throws, the field keeps its earlier value. If only the logging step fails, the
     * new filter is already stored. Failures are logged and never rethrown.
     */
    public static void createStaticXSSUtilObject() {
        try {
            workengineXSSUtil = CommonUtil.getXSSUtil("htmlfilter_excludes_image");
            out.log(Level.SEVERE,":workengineXSSUtil::prop:::" + workengineXSSUtil.getInitProperties().toString() + ":::::workengineXSSUtil:::");
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception in getting filter instance", e);
        }
    }

    /**
     * Creates a private application with date format "dd-MMM-yyyy", time zone America/Los_Angeles
     * and a home page name taken from the user's locale. It always returns a new empty list.
     */
    public static List createApplication(String applicationName, String loginUser, String workSpaceOwner) throws Exception {
        AppCreatorUtil.getZohoCreatorBean();
        Long layoutId = (Long)AppCreatorUtil.createLayout();
        Locale usrLocale = GeneralUtil.getLocale(loginUser);
        AppCreatorUtil.createApplication(layoutId, applicationName, "", loginUser, "private", false, "dd-MMM-yyyy", workSpaceOwner, "America/Los_Angeles", null, AppCreatorUtil.getMessage(usrLocale, "zc.formedit.home"));


        List toReturnList = new ArrayList();
        return toReturnList;

    }

    /**
     * Creates the page with an empty second argument and returns the id the bean gives back.
     */
    public static Long addNewPage(Long appID ,String pageName,int seqNo) throws DataAccessException,Exception {
        ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
        Long pageId = (Long)zohoBean.createPage(pageName,"",appID);
        return pageId;
    }

    public static boolean checkPermissionForWorkFlowExpr() throws Exception{
        return FeatureUtil.isFeatureEnabled(8);
    }
    
    /**
     * Registers each sub-form component under its name, with its PAGE_COMPONENT_ID as the form id
     * string. Iteration follows the HashMap, so the order is not fixed. A row without that column
     * fails with a NullPointerException.
     */
    public static void addToAllSubFormFields(Row formRow , WorkFlow workflow , PopulatePageData populatePageData) throws DataAccessException{
    	HashMap subFormFieldsMap = populatePageData.getSubFormComponentsFormHash(formRow);
        Iterator keysItr = subFormFieldsMap.keySet().iterator();
        for(; keysItr.hasNext();){
            String subFormComponentName = (String)keysItr.next();
            Row subFrmCmpPartPageCmpRow = (Row)subFormFieldsMap.get(subFormComponentName);
            String formidString = subFrmCmpPartPageCmpRow.get("PAGE_COMPONENT_ID").toString();
            workflow.addToAllSubFormFields(subFormComponentName, formidString);
        }
        
    }
    
    /**
     * Each sub-form is both declared and added as an NView variable, and its name is also passed
     * as its own component name.
     */
    public static void addSubFormToNView(Row formRow , WorkFlow workflow , PopulatePageData populatePageData) throws DataAccessException{
    	HashMap subFormFieldsMap = populatePageData.getSubFormComponentsFormHash(formRow);
        Iterator keysItr = subFormFieldsMap.keySet().iterator();
        for (; keysItr.hasNext();) {
            String subFormComponentName = (String) keysItr.next();
            Row subFrmCmpPartPageCmpRow = (Row) subFormFieldsMap.get(subFormComponentName);
            String formidString = subFrmCmpPartPageCmpRow.get("PAGE_COMPONENT_ID").toString();
            workflow.addToNViewDeclHash(subFormComponentName, formidString, true);
            workflow.addNViewVariable(subFormComponentName, false, true, subFormComponentName);
        }
    }

    /**
     * The same two registrations as for a sub-form, under the fixed row variable name and with the
     * caller's component name.
     */
    public static void addRowNView(WorkFlow workflow ,String formidString,String formCompName) throws DataAccessException{
        workflow.addToNViewDeclHash(DataModelConstants.ROW_NVIEW_VARIABLE, formidString, true);
        workflow.addNViewVariable(DataModelConstants.ROW_NVIEW_VARIABLE, false, true,formCompName);

    }

    /**
     * Existing template variables are cleared first, so each call replaces the set instead of
     * adding to it. Every component type is included, since the ignore list passed on is empty.
     */
    public static void getFormComponentTypesAsHash(DataObject dataObject, WorkFlow workflow, Row formRow, PopulatePageData populatePageData) throws DataAccessException {
        workflow.removeAllWorkFlowTemplateVariables();
        HashMap<String, String> workflowHash = getFormComponentTypesAsHash(dataObject, formRow, false, new ArrayList());
        Iterator<String> keys = workflowHash.keySet().iterator();
        while (keys.hasNext()) {
            String name = keys.next();
            String dataType = workflowHash.get(name);
            WorkFlowTemplateVariable wftv = new WorkFlowTemplateVariable();
            wftv.setType(true);
            wftv.setDatatype(dataType);
            wftv.setName(name);
            workflow.addWorkFlowTemplateVariable(name, wftv);
        }

    }
    
    /**
     * With an empty form table no referenced form can be resolved, so lookup-style fields keep
     * their generic type even during script import.
     */
    public static HashMap getFormComponentTypesAsHash(Form form, List ignoreTypeList ){
    	return getFormComponentTypesAsHash( form,  ignoreTypeList , new Hashtable());
    }

    public static HashMap getFormComponentTypesAsHash(Form form, List ignoreTypeList ,Hashtable formHash) {
        HashMap formDetailsHash = new HashMap();
        List formCompList = form.getCombinedFormComp();
        for(int i=0 ;i < formCompList.size() ; i++){
        	FormComponent formComp = (FormComponent)formCompList.get(i);
            int decimalplace = formComp.getDecimalPlace();
            String compName = formComp.getComponentName();
            Integer type = formComp.getType();
            if (!ignoreTypeList.contains(type)) {
                // Types 6 and 7 and currency types with no count set (below zero) default to two
                // decimal places. A count of 0 is kept as 0.
                if ((type.intValue() == 7 || type.intValue() == 6 || DataModelConstants.isCurrencyType(type)) && decimalplace < 0) {
                    decimalplace = 2;
                }
                // Because the second test also requires a count of zero or less, only a type 5
                // field with subtype 19 is changed here, and it is raised to 1. A count that is
                // already positive is kept. Example: a type 7 field at -1 became 2 above and stays
                // at 2.
                if ((decimalplace > 0 || (type.intValue() == 5 && formComp.getSubType().intValue()==19)) && decimalplace <= 0) {
                    decimalplace = 1;
                }
                String datatype = DataModelConstants.getGenericType(type, decimalplace);

                // During script import, take the data type from the referenced form's field when that form is known
                if((Boolean)isScriptImport.get() && ( type.intValue() == 100 || type.intValue() == 101 || type.intValue() == 95 || type.intValue() ==102 || type.intValue() ==103   ) ){
                	String formName = formComp.getFkFormName();
                	if(formName != null && formHash.containsKey(formName) ){
                		// The nested call passes a fresh empty form table, so only one level of
                		// form reference is followed. If the referenced field is absent from that
                		// map, the generic type is kept.
                		HashMap hash = getFormComponentTypesAsHash((Form)formHash.get(formName), ignoreTypeList);
                		datatype =(String)hash.get(formComp.getFkFieldName());
                		if(datatype == null) {
                			datatype = DataModelConstants.getGenericType(type, decimalplace);
                		}
                	}
                	// Types 102 and 103 are wrapped as a list type even when the referenced form
                	// was not found. In that case the generic type is what gets wrapped.
                	if( type.intValue() ==102 || type.intValue() ==103  ) {
                		datatype = getListTypeFromElement( datatype );
                	}
                }
                formDetailsHash.put(compName, datatype);
            }
        }
        return formDetailsHash;
    }

    public static HashMap getFormComponentTypesAsHashForFormula(Form form) {
    	return getFormComponentTypesAsHashForFormula(  form , new Hashtable());
    }
    
    /**
     * Type 15 components are left out of the returned map.
     */
    public static HashMap getFormComponentTypesAsHashForFormula(Form form , Hashtable formHash) {
        List ignoreTypeList = new ArrayList();
        ignoreTypeList.add(Integer.valueOf(15));
        return getFormComponentTypesAsHash(form, ignoreTypeList , formHash);
    }

    /**
     * Loads the form joined with its components and filters on both the form id and the label.
     * Returns null when no component on the form has that label.
     */
    public static Long getFormCompID(Long formID, String componentName) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Form"));
        query.addSelectColumn(new Column("Form", "*"));
        query.addSelectColumn(new Column("Form_Component", "*"));
        String[] baseCols1 = {"FORM_ID"};
        String[] refCols1 = {"FORM_ID"};
        Join j1 = new Join("Form", "Form_Component", baseCols1, refCols1, 2);
        query.addJoin(j1);
        Criteria cr = new Criteria(new Column("Form", "FORM_ID"), formID, 0);
        cr = cr.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), componentName, 0));
        query.setCriteria(cr);
        DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
        Row formCompRow = dataObject.getRow("Form_Component");
        if (formCompRow != null) {
            return (Long) formCompRow.get("FORM_COMPONENT_ID");
        }
        return null;
    }

    /**
     * Both extra flags are passed as false.
     */
    public static HashMap getFormComponentTypesAsHash(DataObject dob, Row formRow, boolean isCache, List ignoreTypeList) throws DataAccessException {
        return getFormComponentTypesAsHash(dob, formRow, isCache, ignoreTypeList, false, false);

    }


}
