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
import com.adventnet.appcreator.wel.util.FormFieldDetails;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.QueryConstructor;
import java.sql.SQLException;
import java.util.SortedMap;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.TreeMap;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.formfield.framework.expressionhandler.BarCodeFieldUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import org.apache.commons.lang.StringUtils;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.lang.StringEscapeUtils;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.filehandler.FileHandler;
import com.zoho.creator.filehandler.ImageHandler;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.util.ZiaService;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.deluge.execute.Resultant;
import java.io.InputStream;
import org.json.JSONArray;
import org.json.JSONObject;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.ds.query.Range;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.gensrc.AppScriptCriteriaUtil;
import com.adventnet.appcreator.gensrc.AppScriptRuleEvaluator;
import com.adventnet.appcreator.populate.deluge.DelugevalueObj;
import com.adventnet.appcreator.populate.deluge.UpdateDelugeExpressions;
import com.adventnet.appcreator.wel.gensrc.WorkFlowStructureImpl;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.appcreator.parser.application.AppCreator;
import com.adventnet.appcreator.parser.page.PageCreator;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.live.form.LookupData;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.logging.LoggingUtil;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.publicdbtracker.PublicDBThreadLocalCacheHandler;
import com.zoho.creator.publicdbtracker.PublicDBWriteTracker;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.workengine.services.integration.DoHttpResponse;
import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.zoho.platform.util.Util;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.appcreator.action.GenerateScriptUINew;
import java.util.Comparator;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.packages.util.AppUpdateManager;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Vector;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.adventnet.appcreator.parser.expression.ExpressionParser;
import com.adventnet.appcreator.parser.form.FormCreator;
import com.adventnet.appcreator.parser.page.Page;
import com.adventnet.appcreator.parser.sendmail.SendMailExpressionParser;
import com.adventnet.appcreator.parser.view.ViewCreator;
import com.adventnet.appcreator.wel.welobj.Expression;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.appcreator.parser.urlex.ParseException;
import com.adventnet.appcreator.parser.urlex.TokenMgrError;
import com.adventnet.appcreator.parser.urlex.URLExpressionParser;
import com.zoho.creator.metaobject.ZCAccount;
import java.text.DateFormat;
import java.util.TimeZone;
import com.adventnet.appcreator.styles.Layout;
import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.styles.Theme;
import com.adventnet.appcreator.styles.ThemeOption;
import com.adventnet.appcreator.styles.ThemeProperty;
import java.util.Arrays;
import com.adventnet.appcreator.gensrc.GenerateWorkFlow;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Layout_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Preset_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Theme;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.application.AppLayoutMeta;
import org.json.JSONException;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.zoho.creator.cachepool.CreatorCassandraCachePool;
import com.adventnet.appcreator.integration.util.IntegrationUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import javax.servlet.http.Cookie;
import com.adventnet.appcreator.populate.PopulateWorkflow;
import com.adventnet.appcreator.wel.welobj.NViewCriteriaGenTask;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import java.io.Closeable;
import java.util.Properties;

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
    /** The cache segments invalidated on this thread (the same holder as CacheUtil's). */
    public static ThreadLocal<HashSet<String>> cacheInvalidateSegments = CacheUtil.cacheInvalidateSegments;

    /** The ISC ticket (auth key) of the connection configured for the given service function. */
    public static String getISCTicketWithServiceID(int serviceID) {
        return com.zoho.creator.ipaas.creatorutil.CommonUtil.getISCTicket(serviceID);
    }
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


    /**
     * Maps each field's LABEL_NAME to its type name; a repeated label keeps the last field's type.
     * A null formRow covers every Form_Component row in dob.
     */
    public static HashMap getFormComponentTypesAsHash(DataObject dob,Row formRow, boolean isCache, List ignoreTypeList, boolean addSubFormDetails, boolean setSubFormAsCol) throws DataAccessException
    {   
        HashMap formDetailsHash = new HashMap();

        Iterator<Row> formCompList = null;
        if(formRow != null)
        {
            formCompList = dob.getRows("Form_Component", formRow);
        } 
        else 
        {
            formCompList = dob.getRows("Form_Component");
        }                      

        Row formComp = null;
        Row numRow = null;
        while (formCompList.hasNext()) 
        {
            formComp = formCompList.next();
            Integer type = (Integer) formComp.get("COMPONENT_TYPE"); 
            // The ignore list is checked against the field's own type, before a type 12/13 field
            // is resolved to its referenced component; the list must not be null.
            if(ignoreTypeList.contains(type)){
                continue;
            }
            String compName = (String) formComp.get("LABEL_NAME");
            boolean isMultiSelect = false;
            boolean isSubForm = false;
            Long refFormID = null;
            if(type.intValue()==13)
            {
                isMultiSelect = true;
                if(isSubformField(formComp,dob))
                {
                    isSubForm = true;
                    if(!addSubFormDetails){
                        continue;
                    }
                }
            }
           
            // Types 12 and 13 take their type from the referenced component; a Form_Select_Option
            // row must exist, or fmSelOptRow is null.
            if(type.intValue() == 12 || type.intValue() == 13) 
            {
                Criteria cr =new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), (Long)formComp.get("FORM_COMPONENT_ID"), 0);
                Row fmSelOptRow = dob.getRow("Form_Select_Option", cr);
                Row refComp = new Row("Form_Component");
                refComp.set("FORM_COMPONENT_ID", (Long)fmSelOptRow.get("REF_FORM_COMPONENT_ID"));
                
                List compTableList = new ArrayList();
                compTableList.add("Form_Component");
                compTableList.add("Form_Number_Field");
                
                List optCompTableList = new ArrayList();
                optCompTableList.add("Form_Number_Field");
                
                // Form_Number_Field is fetched as optional, so numRow may be null for a
                // non-numeric referenced component.
                DataObject tempDob = AppCreatorUtil.getPersistence().get(compTableList,optCompTableList,QueryConstructor.formCriteria(refComp));  
                
                refComp = tempDob.getFirstRow("Form_Component");
                 
                type = (Integer) refComp.get("COMPONENT_TYPE"); 
                refFormID = (Long) refComp.get("FORM_ID");
                formComp = refComp;                
                numRow = tempDob.getRow("Form_Number_Field", formComp);
                // A referenced script field takes its type from EXP_DATATYPE and skips the number
                // handling below; multi-select still comes from the outer type 13.
                if(type.intValue() == 15) 
        		{
                    tempDob=AppCreatorUtil.getPersistence().get("Form_Script_Field", refComp);
                    Row scriptRow = tempDob.getRow("Form_Script_Field");
                    String datatype = DataModelConstants.getDataType((String)scriptRow.get("EXP_DATATYPE")); 
					if(isMultiSelect )
					{
						// A subform shown as a column maps to "collection_" plus the referenced
						// form's ID, e.g. FORM_ID 42 gives "collection_42".
						String listType = isSubForm && setSubFormAsCol ? "collection_"+refFormID : getListTypeFromElement(datatype);
                        formDetailsHash.put(compName, listType);
					} 
					else 
					{
						formDetailsHash.put(compName, datatype);
					}
                    continue;
				}
            } 
            else if(type.intValue() == 15) 
            {
                Criteria cr =new Criteria(new Column("Form_Script_Field", "FORM_COMPONENT_ID"), (Long)formComp.get("FORM_COMPONENT_ID"), 0);
                Row scriptRow = dob.getRow("Form_Script_Field", cr);
                String dtype = null;
                if(scriptRow != null) 
                {
                    dtype = (String)scriptRow.get("EXP_DATATYPE"); 
                } 
                else 
                { 
                    cr =new Criteria(new Column("Form_Script_Workflow", "FORM_COMPONENT_ID"), (Long)formComp.get("FORM_COMPONENT_ID"), 0);
                    Row scriptWFRow = dob.getRow("Form_Script_Workflow", cr);
                    dtype = (String)scriptWFRow.get("EXP_DATATYPE"); 
                }                 
                formDetailsHash.put(compName, DataModelConstants.getDataType(dtype));
                continue;
            } 
            else 
            {               
                numRow = dob.getRow("Form_Number_Field", formComp);
            }
            
            int decimalPlace = -1;
            if(numRow != null) 
            {
                decimalPlace = (Integer) numRow.get("DECIMAL_LENGTH"); 
                String dtype = (String)numRow.get("DISPLAY_TYPE");
                
		        // Bumps the decimal length so decimal-style fields get a positive value even with
		        // zero places: DECIMAL_LENGTH 2 gives 3, and 0 with CURRENCY gives 1.
		        if(decimalPlace > 0 || dtype.equals("DECIMAL") || dtype.equals("CURRENCY") || dtype.equals("PERCENTAGE") )
                {
                    decimalPlace = decimalPlace + 1;
                }							
            }
            String datatype = DataModelConstants.getGenericType(type, decimalPlace);
            if(isMultiSelect )
            {
                String listType = isSubForm && setSubFormAsCol ? "collection_"+refFormID : getListTypeFromElement(datatype);
                formDetailsHash.put(compName, listType);
            } else {
                formDetailsHash.put(compName, datatype);
            }
        }
        return formDetailsHash;
    }

	/* includeForm if set to true also fetches the Form and Page_Component tables along with Form_Component.
	*/
    public static DataObject getRefFormComponents(DataObject dob,boolean includeForm, boolean isCache) throws DataAccessException
    {
		List<Long> refFrmCompIdList = new ArrayList<>();

        Iterator<Row> formSOList = dob.getRows("Form_Select_Option");

        while (formSOList.hasNext()) 
        {
            Row fmSelOptRow=formSOList.next();

			refFrmCompIdList.add( (Long)fmSelOptRow.get("REF_FORM_COMPONENT_ID"));
        }

		DataObject refFCDobj =null;

		// With no Form_Select_Option rows nothing is fetched and null is returned rather than an
		// empty DataObject.
		if(refFrmCompIdList.size() >0)
		{
			List<String> tableNames=new ArrayList<>(2);

			if(includeForm)
			{
				tableNames.add("Form");
				tableNames.add("Page_Component");
			}

			tableNames.add("Form_Component");

			Criteria cr =new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(refFrmCompIdList), 8);
			if (isCache) {
				refFCDobj=AppCreatorUtil.getCachedPer().get(tableNames,cr) ;
			}
			else {
				refFCDobj=AppCreatorUtil.getPersistence().get(tableNames,cr) ;
			}
		}

		return refFCDobj;
    }

    public static FormFieldDetails getRefFormComponentTypesAsHash(DataObject dob,Row formRow) throws DataAccessException
    {
    		return getRefFormComponentTypesAsHash(dob,formRow,false);
    }

    public static FormFieldDetails getRefFormComponentTypesAsHash(DataObject dob,Row formRow,boolean isCache) throws DataAccessException
    {
		return getRefFormComponentTypesAsHash(dob,null,formRow,isCache);
    }

    /**
     * Only type 12 and 13 fields are included. innerDetailsHash maps "<label>-ctype" to the
     * referenced component's type, e.g. "Country-ctype". With refDataObject the lookup stays in
     * memory; otherwise each field costs two fetches.
     */
    public static FormFieldDetails getRefFormComponentTypesAsHash(DataObject dob,DataObject refDataObject, Row formRow,boolean isCache) throws DataAccessException
    {
        HashMap formDetailsHash = new HashMap();
        HashMap innerDetailsHash = new HashMap();       

        Iterator<Row> formCompList = dob.getRows("Form_Component", formRow);

        Row formComp = null;
        Row numRow = null;
        DataObject tempDob = null;
        Row refComp = null;
        while (formCompList.hasNext()) 
        {
            formComp = formCompList.next();
            Integer type = (Integer) formComp.get("COMPONENT_TYPE");            
            String compName = (String) formComp.get("LABEL_NAME");           
            boolean isMultiSelect = false;
            if(type.intValue()==13)
            {
                isMultiSelect = true;
            }
            if(type.intValue() != 12 && type.intValue() != 13) 
            {
                continue;
            }
			refComp=null;
			tempDob = null;

			Criteria cr =new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), (Long)formComp.get("FORM_COMPONENT_ID"), 0);

			// The Form_Select_Option row is read from dob, while the referenced component comes
			// from refDataObject.
			if (refDataObject != null) {
				Row fmSelOptRow = dob.getRow("Form_Select_Option", cr);
				refComp = refDataObject.getRow("Form_Component",fmSelOptRow);
			}
			else
			{
				if (isCache) {
					tempDob=AppCreatorUtil.getCachedPer().get("Form_Select_Option", cr);

				}
				else {
					tempDob=AppCreatorUtil.getPersistence().get("Form_Select_Option", cr);
				}

				Row fmSelOptRow = tempDob.getRow("Form_Select_Option", cr);
				refComp = new Row("Form_Component");
				refComp.set("FORM_COMPONENT_ID", (Long)fmSelOptRow.get("REF_FORM_COMPONENT_ID"));

				tempDob=null;

				if (isCache) {
					tempDob = AppCreatorUtil.getCachedPer().get("Form_Component", refComp);

				}
				else {
					tempDob = AppCreatorUtil.getPersistence().get("Form_Component", refComp);
				}

				refComp = tempDob.getFirstRow("Form_Component");


			}

			type = (Integer) refComp.get("COMPONENT_TYPE");
			innerDetailsHash.put(compName+"-ctype", type);

			String datatype=null;

			if(type.intValue() == 15)
			{

				tempDob=null;

                // The population mode decides whether the expression type is read from
                // Form_Script_Workflow or Form_Script_Field.
                if(BusinessUtil.isNewPopulation()){
                    if(isCache){
                        tempDob=AppCreatorUtil.getCachedPer().get("Form_Script_Workflow", refComp);
                    }else{
                        tempDob=AppCreatorUtil.getPersistence().get("Form_Script_Workflow", refComp);
                    }

                    Row scriptRow = tempDob.getRow("Form_Script_Workflow");
                    datatype = DataModelConstants.getDataType((String)scriptRow.get("EXP_DATATYPE"));
                } else {
                    if(isCache){
                        tempDob=AppCreatorUtil.getCachedPer().get("Form_Script_Field", refComp);
                    }
                    else{
                        tempDob=AppCreatorUtil.getPersistence().get("Form_Script_Field", refComp);
                    }

                    Row scriptRow = tempDob.getRow("Form_Script_Field");
                    datatype = DataModelConstants.getDataType((String)scriptRow.get("EXP_DATATYPE"));
                }
			}
			else if(type.intValue() == 5 || type.intValue() == 7 || type.intValue() == 6)
			{
				tempDob=null;
				// formComp is repointed so the number row is looked up for the referenced
				// component.
				formComp = refComp;

				if (isCache) {
					tempDob = AppCreatorUtil.getCachedPer().get("Form_Number_Field",refComp);
				}
				else {
					tempDob = AppCreatorUtil.getPersistence().get("Form_Number_Field",refComp);
				}

				numRow = tempDob.getRow("Form_Number_Field", formComp);
				// Unlike getFormComponentTypesAsHash, the raw DECIMAL_LENGTH is passed with no +1,
				// so a length of 2 gives 2 here but 3 there.
				int decimalPlace = -1;
				if(numRow != null) {
					decimalPlace = (Integer) numRow.get("DECIMAL_LENGTH");
				}
				datatype = DataModelConstants.getGenericType(type, decimalPlace);

			}
			else {
				datatype = DataModelConstants.getGenericType(type, -1);
			}

			if(isMultiSelect )
			{
				formDetailsHash.put(compName,getListTypeFromElement(datatype));
			} else {
				formDetailsHash.put(compName,datatype);
			}
        }

		FormFieldDetails fieldDetails = new FormFieldDetails();
        fieldDetails.setFieldDetails(formDetailsHash);
        fieldDetails.setInnerFieldDetails(innerDetailsHash);

        return fieldDetails;
    }

	/**
	 * Matching ignores case; any unrecognised type falls back to the string list type, and a null
	 * argument throws NullPointerException.
	 */
	public static String getListTypeFromElement(String elementType){
		if(elementType.equalsIgnoreCase(DataModelConstants.STRING_TYPE))
		{
			return DataModelConstants.STRING_LIST_TYPE;
		}
		else if(elementType.equalsIgnoreCase(DataModelConstants.NUMBER_TYPE))
		{
			return DataModelConstants.NUMBER_LIST_TYPE;
		}
		else if(elementType.equalsIgnoreCase(DataModelConstants.DECIMAL_TYPE))
		{
			return DataModelConstants.DECIMAL_LIST_TYPE;
		}
		else if(elementType.equalsIgnoreCase(DataModelConstants.DATETIME_TYPE))
		{
			return DataModelConstants.DATETIME_LIST_TYPE;
		}
		else if(elementType.equalsIgnoreCase(DataModelConstants.BOOLEAN_TYPE))
		{
			return DataModelConstants.BOOLEAN_LIST_TYPE;
		}
		else
		{
			return DataModelConstants.STRING_LIST_TYPE;
		}
	}

	public static HashMap getFormComponentTypesAsHashForFormula(DataObject dob,Row formRow) throws DataAccessException
	{
		// Types 15 and 26 are left out of the map.
		List ignoreTypeList = new ArrayList();
		ignoreTypeList.add(15);

		ignoreTypeList.add(26);

		return getFormComponentTypesAsHash(dob,formRow,false,ignoreTypeList);
	}

	public static void createColumn( AlterTableQuery  alQuery) throws DataAccessException, SQLException
	{
		if(((Boolean)scriptMode.get()).booleanValue())
		{
			alterQueryST(alQuery);

			// The undo entry is recorded only after alterQueryST returns, so a failed alteration
			// leaves nothing to undo.
			Hashtable logHash = new Hashtable();
			logHash.put("operation", "deletecolumn");
			logHash.put("orgingaloperation", "addcolumn");
			logHash.put("tablename", alQuery.getTableName());
			logHash.put("columnname", alQuery.getColumnName());
			Hashtable failureHash = (Hashtable)AppScriptUtil.failureHash.get();
			// Keying by size() gives 0, 1, 2… in call order, which doLoggedOpn relies on for
			// replay order; removing an entry would make the next put overwrite an existing key.
			failureHash.put(failureHash.size(), logHash);
		}
		else
		{
			AppCreatorUtil.getPersistence().alterTable(alQuery);
		}
	}

	public static void createTable( TableDefinition td) throws DataAccessException, SQLException
	{
		if(((Boolean)scriptMode.get()).booleanValue())
		{
			createTableST(td);
			// The undo entry is recorded only after createTableST returns, so a failed creation
			// leaves nothing to undo.
			Hashtable logHash = new Hashtable();
			logHash.put("operation", "deletetable");
			logHash.put("orgingaloperation", "addtable");
			logHash.put("tablename", td.getTableName());
			Hashtable failureHash = (Hashtable)AppScriptUtil.failureHash.get();
			failureHash.put(failureHash.size(), logHash);
		}
		else
		{
			AppCreatorUtil.getPersistence().createTable("appcreatorgen",td);
		}
	}

    public static void handleColumnDeletion( String tableName, String columnName)throws DataAccessException, SQLException, QueryConstructionException
	{
		// A null table name does nothing in either mode.
		if(tableName != null)
		{
			// In script mode the drop is queued for doLoggedOpn; otherwise it runs at once.
			if(((Boolean)scriptMode.get()).booleanValue())
			{
				Hashtable logHash = new Hashtable();
				logHash.put("operation", "deletecolumn");
				logHash.put("tablename", tableName);
				logHash.put("columnname", columnName);
				Hashtable successHash = (Hashtable)AppScriptUtil.successHash.get();
				successHash.put(successHash.size(), logHash);
			}
			else
			{
				handleBulkColumnDeletion(tableName, new String[]{columnName});
			}
		}
	}

	public static void handleBulkColumnDeletion( String tableName, String[] columnNames)throws DataAccessException, SQLException, QueryConstructionException
	{
		TableDefinition td = null;
		try {
			td = MetaDataUtil.getTableDefinitionByName(tableName);
		}
		catch(MetaDataException e) {
			out.log(Level.SEVERE, "Problem in getting TableDefinition for Unique key ",e.getMessage());
		}
		// Each column's "<column>_UK" constraint is dropped in its own alter, and a failure is
		// only logged; all columns are then removed in one alter.
		for(String columnName : columnNames){
			try {
				if(td != null) {
					UniqueKeyDefinition unqKeyDef = td.getUniqueKeyDefinitionByName(columnName +"_UK");
					if(unqKeyDef != null) {
						AlterTableQuery delUniqQuery = new AlterTableQueryImpl(tableName, 5);
						delUniqQuery.setConstraintName(columnName+ "_UK");
						AppCreatorUtil.getPersistence().alterTable(delUniqQuery);
					}
				}
				else {
					AlterTableQuery delUniqQuery = new AlterTableQueryImpl(tableName, 5);
					delUniqQuery.setConstraintName(columnName+ "_UK");
					AppCreatorUtil.getPersistence().alterTable(delUniqQuery);
				}
			}
			catch(DataAccessException dae) {
				out.log(Level.SEVERE, "Problem in deleting Unique key "+ dae.getMessage());
			}
		}
		AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
		for(String columnName : columnNames){
			alQuery.removeColumn(columnName, true);
		}
		AppCreatorUtil.getPersistence().alterTable(alQuery);
	}

	public static void logUniqueColumnDefn( String tablename, String constraintname, List uniquecols,  AlterTableQuery  alQuery) throws DataAccessException, SQLException
	{
		if(((Boolean)scriptMode.get()).booleanValue())
		{
			Hashtable logHash = new Hashtable();

			if(alQuery.getOperationType() == 5)
			{
				logHash.put("operation", "deleteuniquedefn");
			}
			else if(alQuery.getOperationType() == 4)
			{
				logHash.put("operation", "adduniquedefn");
			}

			logHash.put("constraintname", constraintname);
			logHash.put("uniquecols", uniquecols);
			logHash.put("tablename", tablename);
			// The entry is recorded before alterTable runs, so it stays in failureHash even if the
			// alteration throws.
			Hashtable failureHash = (Hashtable)AppScriptUtil.failureHash.get();
			failureHash.put(failureHash.size(), logHash);
			AppCreatorUtil.getPersistence().alterTable(alQuery);
		}
		else
		{
			AppCreatorUtil.getPersistence().alterTable(alQuery);
		}
	}

	public static void handleColumnRename( AlterTableQuery  alQuery) throws DataAccessException, SQLException
	 	{
		 // In script mode the rename is queued for doLoggedOpn; otherwise it runs at once.
		 if(((Boolean)scriptMode.get()).booleanValue())
		 {
		 	Hashtable	logHash = new Hashtable();
		 	logHash.put("operation", "renamecolumn");
		 	logHash.put("renamequery", alQuery);
		 	Hashtable successHash = (Hashtable)AppScriptUtil.successHash.get();
		 	successHash.put(successHash.size(), logHash);
		 }
		 else
		 {
		 	AppCreatorUtil.getPersistence().alterTable(alQuery);
		 }
	  }

	 /**
	  * Outside script mode this method does nothing; in script mode it only queues the drop.
	  */
	 public static void handleTableDeletion( String tableName)throws DataAccessException, SQLException, MetaDataException
	 {
		 if(((Boolean)scriptMode.get()).booleanValue())
		 {
		 Hashtable	logHash = new Hashtable();
		 logHash.put("operation", "deletetable");
		 logHash.put("tablename", tableName);
		 Hashtable successHash = (Hashtable)AppScriptUtil.successHash.get();
		 successHash.put(successHash.size(), logHash);
		 }
	 }

	 /**
	  * Records to failureHash whatever the script mode.
	  */
	 public static void logPersonalitySync(Long formID, String persName)
	 {
		 Hashtable logHash = new Hashtable();
		 logHash.put("operation", "syncpersonality");
		 logHash.put("personalityname", persName);
		 logHash.put("formid", formID);
		 Hashtable failureHash = (Hashtable)AppScriptUtil.failureHash.get();
		 failureHash.put(failureHash.size(), logHash);
	 }

	public static void logCreateForm_Nview(Long formID, String persName)
	{
		logPersonalitySync(formID, persName);
	}

	public static void logDeleteForm_Nview(Long formID, String persName)
	{
		logPersonalitySync(formID, persName);
	}

	public static void logModifyPickList_Nview(Long formID, String persName)
	{
		logPersonalitySync(formID, persName);
	}

	public static void logCreatePickList_Nview(Long formID, String persName)
	{
		logPersonalitySync(formID, persName);
	}

	public static void logDeletePickList_Nview(Long formID, String persName)
	{
		logPersonalitySync(formID, persName);
	}

	public static void doLoggedOpn()throws DataAccessException, SQLException
	{
		Hashtable successHash = (Hashtable)AppScriptUtil.successHash.get();
		SortedMap sortedHash = AppScriptUtil.sortHash(successHash);
		// Entries are taken in ascending key order, which is the order they were queued; a failing
		// entry is logged and the rest still run.
		while(sortedHash.size() > 0)
		{
			Integer seqNO = (Integer)sortedHash.firstKey();
			Hashtable logHash = (Hashtable)sortedHash.remove(seqNO);
			try
			{
				String opn = (String)logHash.get("operation");
				if(opn.equalsIgnoreCase("deletecolumn"))
				{
					String tableName = (String)logHash.get("tablename");
					String columnName = (String)logHash.get("columnname");
					// Dropping the "<column>_UK" constraint is attempted for every queued column;
					// a DataAccessException is ignored so the column is still dropped.
					try {

		                	AlterTableQuery delUniqQuery = new AlterTableQueryImpl(tableName, 5);
		                	delUniqQuery.setConstraintName(columnName+ "_UK");
		                	AppCreatorUtil.getPersistence().alterTable(delUniqQuery);
		            	} catch(DataAccessException e) {}
					AlterTableQuery alQuery = new AlterTableQueryImpl(tableName, columnName, 3);
					alterQueryST(alQuery);
				}
				else if(opn.equalsIgnoreCase("deletetable"))
				{
					String tableName = (String)logHash.get("tablename");
					dropTableST(tableName);
				}
				else if(opn.equalsIgnoreCase("renamecolumn"))
				{
					AlterTableQuery alQuery = (AlterTableQuery)logHash.get("renamequery");
					alterQueryST(alQuery);

				}
			}
			catch(Exception e)
			{
			     out.log(Level.SEVERE, "Exception", e);
			}
		}
	}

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
                                                else{
                                                  workflowTemplateVars.put(labelName, value);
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

    /**
     * To get content in template2 style
     * @param sharedByName
     * @param pageComponent
     * @param formComponent
     * @param traits
     * @param pageTO
     * @param pagePE
     * @param customObject
     * @param pk
     * @param isPdf
     */
    public static HashMap<String, Object> getFieldValuesforTemplate2(String sharedByName, DataObject pageComponent, DataObject formComponent, Hashtable traits, DataObject pageTO, DataObject pagePE, ClientInterfaceImpl customObject, Long pk, Boolean isPdf) throws Exception {
        HashMap<String, Object> contentMap = new HashMap<>();
        HashMap<String, HashMap<String, Object>> attachmentMap = new HashMap<>();

        Locale loc = GeneralUtil.getLocale((String) traits.get(OperatorConstants.MICKEY_ADMIN));

        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder sectionContent = new StringBuilder();
        String tableLayoutCss = isPdf ? "auto" : "fixed";
        tableLayoutCss = "fixed";
        String removeOverflowCss = isPdf ? "" : "overflow:scroll";
        stringBuilder.append("<br/><table width='100%' cellspacing='0' cellpadding='0' style='" + "font: 15px   Arimo,sans-serif; color: #252b33; text-align: left;table-layout: " + tableLayoutCss + ";" + "'" + "><tbody><tr><td><div style='" + "font-weight: 600; margin-bottom: 25px;" + "'" + ">" + AppCreatorUtil.getMessage(loc, "zc.formedit.usersubmitteddata") + "</div></td></tr>");

        HashMap fieldsMap = getFieldVsValueasMap(pageComponent, formComponent, traits, pageTO, pagePE, customObject, pk, true);
        Iterator fields = fieldsMap.keySet().iterator();
        boolean isSectionOpen = false;
        boolean sectioHasFields = false;
        while (fields.hasNext()) {
            String field = (String) fields.next();
            String dispName = field;
            if (!field.equals("Payment Id") && !field.equals("Payment Status")) {
                Row compRow = formComponent.getRow("Form_Component", new Criteria(new Column("Form_Component", "LABEL_NAME"), field, 0));
                dispName = (String) compRow.get("DISPLAY_NAME");
            }

            ArrayList fldVal = (ArrayList) fieldsMap.get(field);
            int type = (int) fldVal.get(0);
            Object val = fldVal.get(1);
            Long formCompId = null;
            Long recordId = null;
            if (type == 42) {
                formCompId = ((Long) fldVal.get(2)).longValue();
                recordId = ((Long) fldVal.get(3)).longValue();
            }
            if (val instanceof List) {  // For subform fields
                if (isSectionOpen) {
                    if (sectioHasFields) {
                        sectionContent.append("</tbody></table></td></tr>");
                        stringBuilder.append(sectionContent);
                    } else {
                        sectioHasFields = false;
                    }
                    isSectionOpen = false;
                    sectionContent.setLength(0);
                }
                List subFormVal = (List) val;
                stringBuilder.append("<tr><td><table width='100%' cellspacing='0' cellpadding='0' style='" + "border: 1px solid #e6e9ec; border-bottom: 0px; font-size: 14px; table-layout: " + tableLayoutCss + ";'" + "><tbody>");
                stringBuilder.append("<tr><td><div style='" + "padding: 20px;border: 1px solid #e6e9ec;border-top: 0px" + "'" + "><div style='" + "font-weight: 600; margin-bottom: 20px;" + "'" + ">" + dispName + "</div>" + "<div style='" + removeOverflowCss + "'" + "><table width='100%' cellspacing='0' cellpadding='0' style='" + "border: 1px solid #e6e9ec;font-size: 14px;  table-layout: " + tableLayoutCss + ";" +"border-bottom: 0px" +  "'><tbody>" + "<tr style='" + "background: #f9f9f9;" + "'" + ">");
                if (subFormVal != null) {
                    HashMap row = (HashMap) subFormVal.get(0);
                    Iterator col = row.keySet().iterator();
                    // header row, built from the columns of the first row
                    while (col.hasNext()) {
                        ArrayList subFldVal = (ArrayList) col.next();
                        int fldType = (int) subFldVal.get(0);
                        Object value = subFldVal.get(1);
                        if (fldType != 137 && fldType != 138 && fldType != 36) {
                            stringBuilder.append("<td style='padding: 10px 15px; border-bottom: 1px solid #e6e9ec;");
                            if (fldType == 24 || fldType == 102 || fldType == 34 || fldType == 3) {
                                stringBuilder.append("width:550px;text-align: left;word-wrap: break-word;'");
                            } else if (fldType == 8 || fldType == 10 || fldType == 22 || fldType == 9) {
                                stringBuilder.append("width:180px;text-align: left;'");
                            } else if (fldType == 31 || fldType == 5 || fldType == 7 || fldType == 19 || fldType == 6) {
                                stringBuilder.append("width:200px;text-align: right;'");
                            } else {
                                stringBuilder.append("width:300px;text-align: left;word-wrap: break-word;'" + " type='" + fldType + "'");
                            }
                            stringBuilder.append(">" + value + "</td>");
                        }
                    }
                    stringBuilder.append("</tr>");
                    for (int lst = 0; lst < subFormVal.size(); lst++) {
                        stringBuilder.append("<tr>");
                        HashMap eachRow = (HashMap) subFormVal.get(lst);
                        Iterator eachCol = eachRow.keySet().iterator();
                        while (eachCol.hasNext()) {
                            ArrayList subFldValues = (ArrayList) eachCol.next();
                            int subFieldType = (int) subFldValues.get(0);
                            if (subFieldType != 137 && subFieldType != 138 && subFieldType != 36) {
                                stringBuilder.append("<td style='padding: 10px 15px; vertical-align: top; line-height: 20px; border-bottom: 1px solid #e6e9ec;");
                                
                                if (subFieldType == 42) {
                                    String fieldVal = eachRow.get(subFldValues) == null ? null : eachRow.get(subFldValues).toString();;
                                    if (StringUtils.isNotBlank(fieldVal)) {
                                        Long subFormBarcodeCompId = (Long) subFldValues.get(2);
                                        if (isPdf) {
                                            ZCFormField fieldMeta = BeanCreationUtil.getFormField(subFormBarcodeCompId);
                                            eachRow.put(subFldValues, "<img style='max-height:42px;' src='" + com.zoho.creator.formfield.framework.expressionhandler.BarCodeFieldUtil.getBarcodeURLForSendMail(fieldMeta, sharedByName, fieldVal) +"'></img>" );
                                        } else {
                                            Long subFormRowRecordId = (Long) subFldValues.get(3);
                                            HashMap<String, Object> res = BarCodeFieldUtil.getBarcodeImage(sharedByName, subFormBarcodeCompId, subFormRowRecordId,fieldVal);
                                            if ((int)res.get("status_code") == 200) {
                                                String imageUrl = "contentid_image" + System.nanoTime();
                                                attachmentMap.put(imageUrl, res);//store the content id and image in map and send it as attachment
                                                eachRow.put(subFldValues, "<img style='max-height:42px;' src='cid:" + imageUrl + "'></img>");
                                            }
                                        }
                                    }
                                    
                                }
                                
                                if (subFieldType == 31 || subFieldType == 5 || subFieldType == 6 || subFieldType == 19 || subFieldType == 7) {
                                    stringBuilder.append("text-align: right;'><div>" + eachRow.get(subFldValues) + "</div></td>");
                                } else {
                                    stringBuilder.append("'><div>" + eachRow.get(subFldValues) + "</div></td>");
                                }
                            }
                        }
                        stringBuilder.append("</tr>");
                    }
                }
                stringBuilder.append("</tbody></table></div></div></td></tr>");
                stringBuilder.append("</tbody></table></td></tr>");
                continue;
            } else if (type == 35) { // For section
                if (isSectionOpen) {
                    if (sectioHasFields) {
                        sectionContent.append("</tbody></table></td></tr>");
                        stringBuilder.append(sectionContent);
                    } else {
                        sectioHasFields = false;
                    }
                    sectionContent.setLength(0);
                    isSectionOpen = false;
                }
                isSectionOpen = true;
                sectioHasFields = false;
                sectionContent.append("<tr><td><table width='100%' cellspacing='0' cellpadding='0' style='" + "border: 1px solid #e6e9ec; border-bottom: 0px; font-size: 14px; table-layout: " + tableLayoutCss + ";" + "'>" + "<tbody><tr><td><div style='" + "text-align: left; padding: 20px; background: #f9f9f9; border-bottom: 1px solid #e6e9ec; font-weight: 600;'>" + dispName + "</div></td></tr>");
                continue;
            } else if (type != 137 && type != 138 && type != 36) {
                if(type == 42){
                     String fieldVal = val == null ? null : val.toString();
                     if (StringUtils.isNotBlank(fieldVal)) {
                        if (isPdf) {
                            ZCFormField fieldMeta = BeanCreationUtil.getFormField(formCompId);
                            val = "<img style='max-height:42px;' src='" + com.zoho.creator.formfield.framework.expressionhandler.BarCodeFieldUtil.getBarcodeURLForSendMail(fieldMeta, sharedByName, fieldVal) +"'></img>";
                        } else {
                            HashMap<String, Object> res = BarCodeFieldUtil.getBarcodeImage(sharedByName, formCompId, recordId,fieldVal);
                            if ((int) res.get("status_code") == 200) {
                                String imageSrcKey = "contentid_image" + System.nanoTime();
                                val = "<img style='max-height:42px;' src='cid:" + imageSrcKey + "'></img>";
                                attachmentMap.put(imageSrcKey, res);
                            }
                        }
                     }
                }
                
                if (isSectionOpen) {
                    if (type == 13) {
                        if (sectioHasFields) {
                            sectionContent.append("</tbody></table></td></tr>");
                            stringBuilder.append(sectionContent);
                        } else {
                            sectioHasFields = false;
                        }
                        sectionContent.setLength(0);
                        isSectionOpen = false;
                        stringBuilder.append("<tr><td><table width='100%' cellspacing='0' cellpadding='0' style='"+"border: 1px solid #e6e9ec; border-bottom: 0px; font-size: 14px; table-layout: " + tableLayoutCss + ";'" + "><tbody>");
                        stringBuilder.append("<tr><td><div style='"+"padding: 20px; border-bottom: 1px solid #e6e9ec;'><div style='" + "font-weight: 600; margin-bottom: 8px; " + "'" + " parsetag='fieldLabel'>" + dispName + "</div><div parsetag='fieldValue'>  " + val + "</div></div></td></tr>");
                        stringBuilder.append("</tbody></table></td></tr>");
                        continue;
                    } else {
                       sectionContent.append("<tr><td><div style='" + "padding: 20px; border-bottom: 1px solid #e6e9ec;'><div style='" + "font-weight: 600; margin-bottom: 8px; " + "'" + " parsetag='fieldLabel'>" + dispName + "</div><div parsetag='fieldValue'>  " + val + "</div></div></td></tr>");
                       sectioHasFields = true;
                       continue;
                    }
                } else if (type != 13) {
                    stringBuilder.append("<tr><td><table width='100%' cellspacing='0' cellpadding='0' style='" + "border: 1px solid #e6e9ec; border-bottom: 0px; font-size: 14px; table-layout: " + tableLayoutCss + ";'" + "><tbody>");
                    stringBuilder.append("<tr><td><div style='" + "padding: 20px; border-bottom: 1px solid #e6e9ec;'><div style='" + "font-weight: 600; margin-bottom: 8px; " + "'" + " parsetag='fieldLabel'>" + dispName + "</div><div parsetag='fieldValue'>  " + val + "</div></div></td></tr>");
                    stringBuilder.append("</tbody></table></td></tr>");
                    continue;
                } else {
                    stringBuilder.append("<tr><td><table width='100%' cellspacing='0' cellpadding='0' style='" + "border: 1px solid #e6e9ec; border-bottom: 0px; font-size: 14px; table-layout: " + tableLayoutCss + ";'" + "><tbody>");
                    stringBuilder.append("<tr><td><div style='" + "padding: 20px; border-bottom: 1px solid #e6e9ec;'><div style='" + "font-weight: 600; margin-bottom: 8px; " + "'" + " parsetag='fieldLabel'>" + dispName + "</div><div parsetag='fieldValue'>  " + val + "</div></div></td></tr>");
                    stringBuilder.append("</tbody></table></td></tr>");
                    continue;
                }
            } else {
                continue;
            }
        }
        if (isSectionOpen) {
            if (sectioHasFields) {
                sectionContent.append("</tbody></table></td></tr>");
                stringBuilder.append(sectionContent);
            } else {
                sectioHasFields = false;
            }
            isSectionOpen = false;
            sectionContent.setLength(0);
        }
        stringBuilder.append("</table>");
        contentMap.put("content", stringBuilder.toString());
        if(!attachmentMap.isEmpty()){
            contentMap.put("attachmentMap", attachmentMap);
        }
        return contentMap;
    }

    // Builds a map of label name to [component type, formatted value] for the form's fields.
    public static HashMap getFieldVsValueasMap(DataObject pageComponent, DataObject formComponent, Hashtable workflowTemplateVars, DataObject toaddObject, DataObject resultantObject, ClientInterfaceImpl clientObject, Long pk,boolean isDefaultTemplate2) throws DataAccessException {
        String fromTimeZone = DataModelConstants.DEFAULTTIMEZONE;
        String toTimeZone = clientObject.getApplicationTimeZone();
        String appDateFormat = clientObject.getApplicationDateFormat();
        String formatDate = "dd-MMM-yyyy";
        boolean is24HrFormat = true;
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCAppResource resource = null;
        Long profileId = null;
        try {
            // With no current user, -100 is used as the zuid. Any failure here leaves resource and
            // profileId null, which turns permission filtering off below.
            Long zuid = (CreatorIAMUtil.getCurrentUser() != null) ? CreatorIAMUtil.getCurrentZuid() : -100L;
            Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
            resource = mmb.getApplication(clientObject.getAppId()).getResource();
            profileId = resource.getProfileId(loginUserId);
        } catch (Exception e2) {
            out.log(Level.SEVERE, e2.getMessage(), e2);
        }
        // A LinkedHashMap keeps entries in the order the form components are iterated. Any
        // exception while handling one field is logged, and that field gets no entry or an
        // incomplete one; the loop goes on with the next.
        LinkedHashMap returnval = new LinkedHashMap();
        Criteria groupCri = new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), Integer.valueOf(-2104), 1);
        Iterator<Row> itr = formComponent.getRows("Form_Component", groupCri);
        while (itr.hasNext()) {
            Row formComponentRow = itr.next();
            // A fresh list per field, so entries never share a value list.
            List fldValueType = new ArrayList();
            int type = (Integer) formComponentRow.get("COMPONENT_TYPE");
            Long formCompID = (Long) formComponentRow.get("FORM_COMPONENT_ID");
            String labelName = (String) formComponentRow.get("LABEL_NAME");
            Integer seqNum = (Integer) formComponentRow.get("SEQUENCE_NUMBER");
            Long formId = (Long) formComponentRow.get("FORM_ID");
            // Holds the same value as formCompID; both names are used below.
            Long formCompId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
            ZCFormField field = null;
            try {
                field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID);
                // Permission filtering runs only for default template 2 with a resolved profile.
                // If the profile lookup above failed, profileId is null and every field is kept.
                // An exception in this block is logged and the field is processed as if permitted.
                if (isDefaultTemplate2 && (profileId != null && resource.getProfilePermissions(profileId) != null)) {
                    boolean isFieldPermitted = resource.getProfilePermissions(profileId).isFieldPermitted(formCompId, ProfileConstants.FIELD_VISIBILITY);
                    // A field that fails the visibility check is dropped unless its type is 35. A
                    // type 35 field is kept only while its section flag is enabled, whatever its
                    // permission.
                    if (!isFieldPermitted && type != 35) {
                        continue;
                    }
                    if (type == 35 && !field.isSectionFieldEnabled()) {
                        continue;
                    }
                }
            } catch (Exception excep) {
                out.log(Level.SEVERE, excep.getMessage(), excep);
            }
            // These types and any label equal to "id", ignoring case, never produce an entry.
            if (type != 14 && type != 18 && !labelName.equalsIgnoreCase("id") && type != 20 && type != 26 && type != 40 && type != 43 && type != 44) {
                try {
                    ZCForm zcform = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
                    // is24HrFormat is overwritten per field from that field's application. If the
                    // lookup fails, the value from the previous field, or the initial true, is
                    // used.
                    is24HrFormat = zcform.getApplication().is24HourFormat();
                    // Excluded system fields are skipped when their sequence number is zero or
                    // below, except -10.
                    if (zcform.getExcludedSystemFieldIds().contains(formCompId) && seqNum <= 0 && seqNum != -10) {
                        continue;
                    }
                } catch (Exception e1) {
                    out.log(Level.SEVERE, "Exception while fetching time format", e1);
                }
                String dispName = (String) formComponentRow.get("DISPLAY_NAME");
                if (type == 13) {
                    try {
                        String tableName = (String) pageComponent.getRow("Form").get("TABLE_NAME");
                        Row tableRow = toaddObject.getRow(tableName);
                        Criteria ctk = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);
                        Row singleSelectOptionRow = pageComponent.getRow("Form_Select_Option", ctk);
                        Long refFormComponentID = (Long) singleSelectOptionRow.get("REF_FORM_COMPONENT_ID");
                        String relOptionTableName = (String) singleSelectOptionRow.get("TABLE_NAME");
                        Long optionId = (Long) singleSelectOptionRow.get("OPTION_ID");
                        // Only the first primary-key column is used, so the form table is treated
                        // as having a single-column key. The same holds for the related table
                        // below.
                        PrimaryKeyDefinition origPKD = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey();
                        String theOrigColPK = (String) origPKD.getColumnList().get(0);
                        Object origPKVal = tableRow.get(theOrigColPK);
                        DataObject refDataObject = PersistenceUtil.getFormComponent(refFormComponentID);
                        String relColumnName = (String) refDataObject.getRow("Form_Component").get("COLUMN_NAME");
                        Long refFormID = (Long) refDataObject.getRow("Form_Component").get("FORM_ID");
                        String relTableName = TableGenerationUtil.getTableNameForFormComponent(refFormComponentID);
                        PrimaryKeyDefinition origColPKD = MetaDataUtil.getTableDefinitionByName(relTableName).getPrimaryKey();
                        String OrigColPKName = (String) origColPKD.getColumnList().get(0);
                        String OrigRelColPKName = FormUtil.getResolvedRefFormPkName(theOrigColPK, OrigColPKName);
                        Criteria delCrit = new Criteria(new Column(relOptionTableName, theOrigColPK), origPKVal, 0);
                        Iterator rowIter = toaddObject.getRows(relOptionTableName, delCrit);
                        String multistr = null;
                        List multiArray = new ArrayList();
                        int rowCount = 0;
                        while (rowIter.hasNext()) {
                            // multistr stays null when no relation rows exist. That null sends the
                            // field to the else branch below, which stores an empty string.
                            if (multistr == null) {
                                multistr = "";
                            }
                            Row rowPKVal = (Row) rowIter.next();
                            Object rowPKID = rowPKVal.get(OrigRelColPKName);
                            Criteria cts = new Criteria(new Column(relTableName, OrigColPKName), rowPKID, 0);
                            Row valRow = resultantObject.getRow(relTableName, cts);
                            if (valRow != null && valRow.get(relColumnName) != null) {
                                // For the payment label, each column of the related row is matched
                                // to a payment form component by COLUMN_NAME. Only payment_id and
                                // payment_status labels are copied. The continue keeps these
                                // values out of multistr and rowCount.
                                if (labelName.equals("ZC_Payment")) {
                                    List keysList = valRow.getColumns();
                                    Criteria cr = new Criteria(new Column("Form", "TABLE_NAME"), relTableName, 0);
                                    Long paymentFormId = (Long) pageComponent.getRow("Form", cr).get("FORM_ID");
                                    for (int keyCnt = 0; keyCnt < keysList.size(); keyCnt++) {
                                        String key = (String) keysList.get(keyCnt);
                                        cr = new Criteria(new Column("Form_Component", "FORM_ID"), paymentFormId, 0);
                                        cr = cr.and(new Criteria(new Column("Form_Component", "COLUMN_NAME"), key, 0));
                                        Row compRow = pageComponent.getRow("Form_Component", cr);
                                        if (compRow != null) {
                                            String paymentDispName = (String) compRow.get("LABEL_NAME");
                                            if (paymentDispName.equals("payment_id")) {
                                                returnval.put("Payment Id", valRow.get(key));
                                            } else if (paymentDispName.equals("payment_status")) {
                                                returnval.put("Payment Status", valRow.get(key));
                                            }
                                        }
                                    }
                                    continue;
                                }
                                Object relPKVal = valRow.get(relColumnName);
                                // rowCount counts only appended values, so the separator goes
                                // between values. Two related values A and B give "A, B".
                                if (rowCount > 0) {
                                    multistr += ", ";
                                }
                                // Timestamp values are shifted from the default zone to the
                                // application zone for display. They are not added to multiArray,
                                // so the combined lookup only sees non-timestamp values.
                                if (relPKVal instanceof Timestamp) {
                                    multistr = multistr + DateTimeUtil.convertTimeZone((Timestamp) relPKVal, fromTimeZone, toTimeZone);
                                } else {
                                    multistr = multistr + relPKVal.toString();
                                    multiArray.add(relPKVal);
                                }
                                rowCount++;
                            }
                        }
                        // For the payment label this condition is false, so the else branch stores
                        // [type, ""] under the label too. Payment Id and Payment Status are stored
                        // as bare values, not as [type, value] lists.
                        if (multistr != null && type == 13 && !(labelName.equals("ZC_Payment"))) {
                            Row formSelectRow = pageComponent.getRow("Form_Select", new Criteria(new Column("Form_Select", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
                            Row formMultiSelectRow = pageComponent.getRow("Form_Multi_Select", new Criteria(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
                            if (formSelectRow != null && formMultiSelectRow != null) {
                                Integer displayType = (Integer) formMultiSelectRow.get("DISPLAY_TYPE");
                                // The combined lookup value is used only for SELECT_TYPE 4 with
                                // display type 102 or 103. An empty combined value falls back to
                                // the comma-joined string.
                                if ((displayType == 102 || displayType == 103) && formSelectRow.get("SELECT_TYPE").equals(4)) {
                                    String combinedVal = getCombinedLookupValue(formComponent, optionId, multiArray, relColumnName, clientObject, refFormID);
                                    if (combinedVal.isEmpty()) {
                                        fldValueType.add(type);
                                        fldValueType.add(multistr);
                                        returnval.put(labelName, fldValueType);
                                    } else {
                                        fldValueType.add(type);
                                        fldValueType.add(combinedVal);
                                        returnval.put(labelName, fldValueType);
                                    }
                                } else if (displayType == 99 || displayType == 97) {
                                    DataObject refFormDetails = PersistenceUtil.getFormDetails(refFormID, false, true);
                                    DataObject subformDo =(DataObject) workflowTemplateVars.get(labelName);
                                    DataObject sortedSubformDo = new WritableDataObject();
                                    if(field !=null) {
                                        List<ZCFormFieldWrapper.SubFormSortingField> subFormSortingFields = ZCFormFieldWrapper.getInstance(field).getSubFormSortingFields();
                                        ZCFormFieldWrapper.SubFormSortingField subFormSortingField = subFormSortingFields.size() > 0 ? subFormSortingFields.get(0) : null;
                                        // Custom sorting orders mapping rows by POSITION,
                                        // ascending. It then adds the matching field-table rows in
                                        // that order, skipping positions with no matching row.
                                        if(ZCFormFieldWrapper.getSortType(field) == FormConstants.CUSTOM_SORTING){
                                            subformDo.sortRows(field.getMappingTableName(), new SortColumn[]{new SortColumn(new Column(field.getMappingTableName(),"POSITION"),true)});
                                            Iterator rows = subformDo.getRows(field.getMappingTableName());
                                            while (rows.hasNext()) {
                                                Row relTableRow = (Row)rows.next();
                                                Object value = relTableRow.get(field.getRefFormPKColumnName());
                                                Criteria tableCri = new Criteria(new Column(field.getTableName(),field.getRefFormPKColumnName()),value,0);
                                                Row row = subformDo.getRow(field.getTableName(),tableCri);
                                                if(row != null)
                                                    sortedSubformDo.addRow(row);
                                            }
                                        } else if(subFormSortingField!=null){
                                        String sortingFieldColumnName= subFormSortingField.getSortingField().getColumnName();
                                        // For a composite sorting field, the composite table is
                                        // sorted, and each of its _PK values is mapped back to the
                                        // subform row whose composite column holds it.
                                        if(subFormSortingField.isCompositeComponent()){
                                            ZCFormField compositeField=  subFormSortingField.getSortingField().getParentGroupField();
                                            String alTableName = AppCreatorUtil.getALTableName(compositeField.getComponentType().toValue());
                                            subformDo.sortRows(alTableName,new SortColumn[]{new SortColumn(new Column(alTableName,sortingFieldColumnName),subFormSortingField.getIsAscending())});
                                            Iterator rows = subformDo.getRows(alTableName);
                                            while(rows.hasNext()){
                                                Row row = (Row)rows.next();
                                                Object value = row.get(alTableName +"_PK");
                                                Criteria tableCri = new Criteria(new Column(relTableName,compositeField.getColumnName()),value,0);
                                                Row relTableRow = subformDo.getRow(relTableName,tableCri);
                                                if(relTableRow !=null)
                                                    sortedSubformDo.addRow(relTableRow);
                                            }
                                        } else if(subFormSortingField.isLookupField()){
                                            ZCFormField relatedField= subFormSortingField.getRelatedSortingField();
                                            String refTableName = relatedField.getRefFormTableName();
                                            subformDo.sortRows(relatedField.getRefFormTableAlias(),new SortColumn[]{new SortColumn(new Column(relatedField.getRefFormTableAlias(),sortingFieldColumnName),subFormSortingField.getIsAscending())});
                                            String mappingTable = relatedField.getMappingTableName();
                                            Iterator rows = subformDo.getRows(refTableName);
                                            while(rows.hasNext()) {
                                                Row row = (Row)rows.next();
                                                Object value = row.get(refTableName +"_PK");
                                                Criteria tableCri = new Criteria(new Column(mappingTable,relatedField.getRelRefPkColumnName()),value,0);
                                                Row relTableRow = subformDo.getRow(relTableName,tableCri);
                                                if(relTableRow !=null)
                                                    sortedSubformDo.addRow(relTableRow);
                                            }
                                        }  else if(ZCFormFieldWrapper.getInstance(subFormSortingField.getSortingField()).isARField()) {
                                            List<String> ARModelNames = new ArrayList<String>();
                                            Iterator rows = subformDo.getRows(relTableName);
                                            while(rows.hasNext()) {
                                                Row row = (Row)rows.next();
                                                Object value = row.get(sortingFieldColumnName);
                                                if(value != null) {
                                                    String modelName = ARDetails.getInstance().getARModelName((Long)value);
                                                    if(!ARModelNames.contains(modelName))
                                                        ARModelNames.add(modelName);
                                                }
                                            }
                                            if(subFormSortingField.getIsAscending())
                                                Collections.sort(ARModelNames);
                                            else
                                                Collections.sort(ARModelNames,Collections.reverseOrder());
                                            int len = ARModelNames.size();
                                            for(int i=0;i<len;i++){
                                                Criteria tableCri = new Criteria(new Column(relTableName,sortingFieldColumnName),ARDetails.getInstance().getARModelID(ARModelNames.get(i)),0);
                                                Iterator relTableRows = subformDo.getRows(relTableName,tableCri);
                                                while(relTableRows.hasNext())
                                                    sortedSubformDo.addRow((Row)relTableRows.next());
                                            }
                                        } else {
                                            subformDo.sortRows(relTableName,new SortColumn[]{new SortColumn(new Column(relTableName,sortingFieldColumnName),subFormSortingField.getIsAscending())});
                                        }
                                    }
                                    }
                                    // merge is relied on to carry over the subformDo rows that the
                                    // sorting steps above did not add. Without it, subform rows
                                    // with a null AR value, and every row when no sort applies,
                                    // would be missing from the record list.
                                    sortedSubformDo.merge(subformDo);
                                    List subFormRecList = AppScriptUtil.getSubFormDetailsForFormData(refFormDetails, sortedSubformDo, clientObject, isDefaultTemplate2);
                                    fldValueType.add(type);
                                    fldValueType.add(subFormRecList);
                                    returnval.put(labelName, fldValueType);
                                } else {
                                    fldValueType.add(type);
                                    fldValueType.add(multistr);
                                    returnval.put(labelName, fldValueType);
                                }
                            }

                        } else {
                            multistr = (multistr != null) ? multistr : "";
                            fldValueType.add(type);
                            fldValueType.add(multistr);
                            returnval.put(labelName, fldValueType);
                        }
                    } catch (Exception e) {
                        out.log(Level.SEVERE, "Exception while fetching values", e);
                    }
                } else {
                    // System audit fields such as added and modified user, time, IP address,
                    // location and Record_Status never produce an entry.
                    if (!labelName.equals(DataModelConstants.LABEL_ADDEDUSER) && !labelName.equals(DataModelConstants.LABEL_ADDEDTIME) && !labelName.equals(DataModelConstants.LABEL_MODIFIEDUSER) && !labelName.equals(DataModelConstants.LABEL_MODIFIEDTIME) && !labelName.equals(DataModelConstants.LABEL_ADDED_IP_ADDRESS) && !labelName.equals(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS) && !labelName.equals("Added_Location") && !labelName.equals("Modified_Location") && !labelName.equals("Record_Status")) {
                        Object value = workflowTemplateVars.get(labelName);
                        // For types 10, 22 and 11 a non-null value is formatted here. Type 10 uses
                        // appDateFormat only. Type 22 appends " HH:mm:ss", so dd-MMM-yyyy becomes
                        // dd-MMM-yyyy HH:mm:ss, and type 22 is then passed through
                        // getFormattedTime like type 11. No time-zone conversion happens on this
                        // path.
                        if (value != null && (type == 10 || type == 22 || type == 11)) {
                            java.util.Date dateValueTable = null;
                            String dateValue = "";
                            if (type == 11) {
                                dateValue = value.toString();
                            } else {
                                if (value instanceof java.util.Date) {
                                    dateValueTable = (java.util.Date) value;
                                } else {
                                    out.log(Level.SEVERE, "DateFormat mismatch error" + "\tApplication owner : " + AppCreatorUtil.getOwnerZuid(), new Exception("DateFormat mismatch error"));
                                    dateValueTable = DateTimeUtil.getDateAndTimeObject((String) value, formatDate);
                                }
                            }
                            if (type == 10) {
                                SimpleDateFormat sdf = new SimpleDateFormat(appDateFormat);
                                dateValue = sdf.format(dateValueTable);
                            } else {
                                if (type == 22) {
                                    SimpleDateFormat sdf = new SimpleDateFormat(appDateFormat + " HH:mm:ss");
                                    dateValue = sdf.format(dateValueTable);
                                }
                                try {
                                    dateValue = DateTimeUtil.getFormattedTime(dateValue, type, is24HrFormat, true, appDateFormat);
                                } catch (Exception ex) {
                                    out.log(Level.SEVERE, "Exception while formatting Date time", ex);
                                }
                            }
                            fldValueType.add(type);
                            fldValueType.add(dateValue);
                            returnval.put(labelName, fldValueType);
                        } else if (value != null && type == 3) {
                            // Escaping runs before the line breaks are replaced so the inserted
                            // <br> tags are not themselves escaped. "\r\n" is tried first, so a
                            // CRLF pair gives one <br>; for example "a\r\nb" becomes "a<br>b", and
                            // a lone CR or LF also gives one <br>.
                            Pattern repstr = Pattern.compile("(\r\n|\r|\n|\n\r)");
                            String escapedValue = StringEscapeUtils.escapeHtml(value.toString());
                            Matcher m = repstr.matcher(escapedValue);
                            if (m.find()) {
                                String newvalue = m.replaceAll("<br>");
                                fldValueType.add(type);
                                fldValueType.add(newvalue);
                                returnval.put(labelName, fldValueType);
                            } else {
                                fldValueType.add(type);
                                fldValueType.add(escapedValue);
                                returnval.put(labelName, fldValueType);
                            }
                        } else if (type == 31) {
                            String colName = (String) formComponentRow.get("COLUMN_NAME");
                            if (colName != null && !colName.equals("")) {
                                String tableName = (String) pageComponent.getRow("Form").get("TABLE_NAME");
                                Criteria cri = new Criteria(new Column(tableName, tableName + "_PK"), pk, 0);
                                Row tableRow = toaddObject.getRow(tableName, cri);
                                if (tableRow != null) {
                                    Object val = tableRow.get(colName);
                                    fldValueType.add(type);
                                    fldValueType.add(val);
                                    returnval.put(labelName, fldValueType);
                                }

                            }
                        } else if (value != null && type == 12) {
                            Row formSelectRow = formComponent.getRow("Form_Select", new Criteria(new Column("Form_Select", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
                            Row formSingleSelectRow = formComponent.getRow("Form_Single_Select", new Criteria(new Column("Form_Single_Select", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
                            if (formSelectRow != null && formSingleSelectRow != null) {
                                Integer displayType = (Integer) formSingleSelectRow.get("DISPLAY_TYPE");
                                if (formSelectRow.get("SELECT_TYPE").equals(4) && (displayType == 100 || displayType == 101 || displayType == 95)) {
                                    Criteria formSelectOptionCri = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);
                                    Row singleSelectOptionRow = formComponent.getRow("Form_Select_Option", formSelectOptionCri);
                                    Long optionId = (Long) singleSelectOptionRow.get("OPTION_ID");
                                    DataObject refDataObject = PersistenceUtil.getFormComponent((Long) singleSelectOptionRow.get("REF_FORM_COMPONENT_ID"));
                                    String relColumnName = (String) refDataObject.getRow("Form_Component").get("COLUMN_NAME");
                                    Long refFormID = (Long) refDataObject.getRow("Form_Component").get("FORM_ID");
                                    List multiArray = new ArrayList();
                                    multiArray.add(value);
                                    String combinedVal = getCombinedLookupValue(formComponent, optionId, multiArray, relColumnName, clientObject, refFormID);
                                    if (combinedVal.isEmpty()) {
                                        fldValueType.add(type);
                                        fldValueType.add(value);
                                        returnval.put(labelName, fldValueType);
                                    } else {
                                        fldValueType.add(type);
                                        fldValueType.add(combinedVal);
                                        returnval.put(labelName, fldValueType);
                                    }
                                } else {
                                    fldValueType.add(type);
                                    fldValueType.add(value);
                                    returnval.put(labelName, fldValueType);
                                }

                            }
                        } else if ((type == 12 || type == 29) && !(workflowTemplateVars.containsKey(labelName)) && workflowTemplateVars.containsKey("othersVal" + formCompID)) {
                            value = workflowTemplateVars.get("othersVal" + formCompID);
                            fldValueType.add(type);
                            fldValueType.add(value);
                            returnval.put(labelName, fldValueType);
                        } else if (value != null && !value.equals("") && type == 25) {
                            Row formExternalRow = pageComponent.getRow("Form_External_Field", new Criteria(new Column("Form_External_Field", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
                            Row formExternalLinkFieldRow = pageComponent.getRow("Form_External_Link_Field", new Criteria(new Column("Form_External_Link_Field", "LINK_FORM_COMPONENT_ID"), formExternalRow.get("FORM_COMPONENT_ID"), 0));
                            Integer serviceType = Integer.parseInt("" + formExternalRow.get("EXTERNAL_SERVICE"));
                            Integer moduleType = Integer.parseInt("" + formExternalRow.get("EXTERNAL_MODULE"));
                            Row externalLinkFormCompRow = formComponent.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formExternalLinkFieldRow.get("FORM_COMPONENT_ID"), 0));

                            String externalCompColumnName = (String) externalLinkFormCompRow.get("COLUMN_NAME");
                            String tableName = (String) pageComponent.getRow("Form").get("TABLE_NAME");
                            Row tableRow = toaddObject.getRow(tableName);
                            if (tableRow != null) {
                                Object crmLink = value;
                                if (tableRow.get(externalCompColumnName) != null && serviceType == 1) {
                                    Long externalLinkID = Long.parseLong("" + tableRow.get(externalCompColumnName));
                                    String urlString = ZohoIntegrationUtil.getDisplayURL(serviceType, moduleType, externalLinkID);
                                    crmLink = "<a href='" + urlString + "' target='_blank'>" + StringEscapeUtils.escapeHtml(value.toString()) + "</a>";
                                }
                                fldValueType.add(type);
                                fldValueType.add(crmLink);
                                returnval.put(labelName, fldValueType);
                            }
                        } else if (value != null && (type == 33 || type == 34)) {
                            String groupValue = "";
                            CompositeData cd = (CompositeData) value;
                            if (cd != null) {
                                List<String> compositeValues = new ArrayList();
                                Iterator<Row> groupFieldsItr = formComponent.getRows("Form_Component_Group", formComponentRow);
                                String sep = type == 33 ? " " : ",";
                                while (groupFieldsItr.hasNext()) {
                                    Row formCompGroupRow = groupFieldsItr.next();
                                    Row groupFCRow = formComponent.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompGroupRow.get("GROUPED_FORM_COMPONENT_ID"), 0));
                                    String lblName = FormUtil.getLabelNameFromRow(groupFCRow);
                                    String colName = (String) groupFCRow.get("COLUMN_NAME");
                                    if (colName != null && !colName.equals("latitude") && !colName.equals("longitude")) {
                                        compositeValues.add(cd.getCD(lblName));
                                    }
                                }
                                fldValueType.add(type);
                                fldValueType.add(StringUtils.join(compositeValues, sep));
                                returnval.put(labelName, fldValueType);
                            }
                        } else if (value != null && type == 30) {
                            List valuesList = new ArrayList();
                            try {
                                Row displayTypeRow = formComponent.getRow("System_Lookup_Template", formComponentRow);
                                // Without a System_Lookup_Template row, the username template is
                                // used.
                                String valueType = displayTypeRow != null ? (String)displayTypeRow.get("TEMPLATE") : FieldEnums.SystemLookUpTemplate.USERNAME.getTemplateValue();
                                Row formSelectOptionRow = formComponent.getRow("Form_System_Select", formComponentRow);
                                String tableName = (String) formSelectOptionRow.get("TABLE_NAME");
                                // With no table name, the value itself is the single user id.
                                // Otherwise every user row linked to this record's primary key is
                                // listed. On an exception the entry is still stored with the names
                                // gathered so far.
                                if (tableName == null) {
                                    valuesList.add(AppScriptUtil.getUserNameForUserId((Long) value, valueType));
                                } else {
                                    String t_tableName = (String) pageComponent.getRow("Form").get("TABLE_NAME");
                                    Row t_tableRow = toaddObject.getRow(t_tableName);
                                    PrimaryKeyDefinition origPKD = MetaDataUtil.getTableDefinitionByName(t_tableName).getPrimaryKey();
                                    String theOrigColPK = (String) origPKD.getColumnList().get(0);
                                    Object origPKVal = t_tableRow.get(theOrigColPK);
                                    Iterator<Row> formSystemSelectRows = toaddObject.getRows(tableName, new Criteria(new Column(tableName, theOrigColPK), origPKVal, 0));
                                    while (formSystemSelectRows.hasNext()) {
                                        Long userId = (Long) formSystemSelectRows.next().get("USER_ID");

                                        valuesList.add(AppScriptUtil.getUserNameForUserId(userId, valueType));
                                    }


                                }
                            } catch (Exception ex) {
                                out.log(Level.SEVERE, "Exception while getting username from userId" + value, ex);
                            }
                            fldValueType.add(type);
                            fldValueType.add(String.join(",", valuesList));
                            returnval.put(labelName, fldValueType);
                        } else if (isDefaultTemplate2 && (type == 6 || type == 5 || type == 19) && value != null) {
                            try {
                                Row formNumberRow = formComponent.getRow("Form_Number_Field", formComponentRow);
                                int currencyFormat = (Integer) formNumberRow.get("FORMAT");
                                value = ZohoCreatorUtil.getFormattedCurrency(value.toString(), currencyFormat);
                            } catch (Exception e) {
                                String msg = "Exception while formatting currencyValue : " + value;
                                out.log(Level.SEVERE, msg, e);
                            }
                            fldValueType.add(type);
                            fldValueType.add(value);
                            returnval.put(labelName, fldValueType);
                        } else {
                            // A missing value is stored as an empty string. A Date is shifted from
                            // the default zone to the application zone and formatted as type 22.
                            value = (value != null) ? value : "";
                            if (value instanceof java.util.Date) {
                                value = DateTimeUtil.handleTimeStampField(DateTimeUtil.convertTimeZone((java.util.Date) value, fromTimeZone, toTimeZone), 22, appDateFormat);
                                try {
                                    value = DateTimeUtil.getFormattedTime((String) value, 22, is24HrFormat, true, appDateFormat);
                                } catch (Exception ex) {
                                    out.log(Level.SEVERE, "Exception while formatting Formula field Date time" + value, ex);
                                }
                            }
                            fldValueType.add(type);
                            fldValueType.add(value);
                            // Type 42 entries carry two extra elements: the component id and the
                            // record ID from workflowTemplateVars.
                            if (type == 42) {
                                fldValueType.add(formCompID);
                                fldValueType.add(workflowTemplateVars.get("ID"));
                            }
                            returnval.put(labelName, fldValueType);
                        }
                    }
                }
            }
        }
        return returnval;
    }

	/**
	 * Resolves one user attribute chosen by the template value in valueType, for example user
	 * name, email or mobile number. Matched templates return "" in place of null.
	 */
	private static String getUserNameForUserId(Long userId, String valueType) throws Exception {
		MyUsers user = AppCreatorAuthUtil.getUser(userId);
		FieldEnums.SystemLookUpTemplate systemLookUpTemplate = FieldEnums.SystemLookUpTemplate.fromTemplateValue(valueType);
		if (null != systemLookUpTemplate) {
			switch (systemLookUpTemplate) {
			case USERNAME:
				return StringUtils.defaultString(user.getUserName());
			case EMAILID:
				return StringUtils.defaultString(user.getEmailId());
			case FIRSTNAME:
				return StringUtils.defaultString(user.getFirstName());
			case LASTNAME:
				return StringUtils.defaultString(user.getLastName());
			case NAME:
				return StringUtils.defaultString(user.getName());
			case MOBILENUMBER:
				return StringUtils.defaultString(user.getMobileNumber());
			default:
				break;
			}
		}
		// Reached when valueType matches no template, or matches one without a case above. This
		// path returns the raw user name, which can be null.
		return user.getUserName();
	}
	
	/**
	 * Builds one LinkedHashMap per subform row, in the order of the rows in resultantObject. Each
	 * key is a list of [component type, display name]. Type 42 keys also carry the component id
	 * and the record ID, and the multi-select fallback uses the label name. Each value is the
	 * display-ready field value. A field can be left out of the map entirely when its branch finds
	 * no supporting rows.
	 */
	private static List getSubFormDetailsForFormData(DataObject formComponent, DataObject resultantObject, ClientInterfaceImpl clientObject, boolean isDefaultTemplate2) throws DataAccessException, MetaDataException, Exception
	{
		String fromTimeZone = DataModelConstants.DEFAULTTIMEZONE;
		String toTimeZone = clientObject.getApplicationTimeZone();
		String appDateFormat = clientObject.getApplicationDateFormat();
		String formatDate = "dd-MMM-yyyy";
		List subformRecordsList = new ArrayList();
		String tableName =(String) formComponent.getRow("Form").get("TABLE_NAME");
		Iterator subFormRows = resultantObject.getRows(tableName);
		while(subFormRows.hasNext()){
			Row subFormRow = (Row) subFormRows.next();
			LinkedHashMap fieldVsValue = new LinkedHashMap();
			Criteria groupCri = new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), -2104, 1);
			Iterator<Row> itr =formComponent.getRows("Form_Component",groupCri);
			while(itr.hasNext()){
				Row formComponentRow = itr.next();
				List fldValueType = new ArrayList();
				
				int type =(Integer) formComponentRow.get("COMPONENT_TYPE");
				long formId = (Long)formComponentRow.get("FORM_ID");
				String labelName =(String) formComponentRow.get("LABEL_NAME");
				String columnName =(String) formComponentRow.get("COLUMN_NAME");
				Integer seqNum = (Integer) formComponentRow.get("SEQUENCE_NUMBER");
				Long formCompId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
				
				// These component types, and any field labelled "id" in any case, never produce an
				// entry.
				if(type == 14 || type == 18 || labelName.equalsIgnoreCase("id")  || type == 20 || type == 26 || type == 35 || type == 40 || type == 43 || type == 44) continue;
				ZCFormField field = null;
					// If the form metadata cannot be loaded, field stays null and the row is still
					// processed. Every later use of field checks for null.
					try {
						ZCForm zcform = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
						field = zcform.getFormField(formCompId);
						// excluded system fields are skipped, except the one at sequence -10
						if (zcform.getExcludedSystemFieldIds().contains(formCompId) && seqNum <= 0 && seqNum != -10) {
							continue;
						}
						
					}
					catch (Exception e) {
						out.log(Level.SEVERE,"Exception while fetching form field",e);
					}
				
				
				String dispName =(String) formComponentRow.get("DISPLAY_NAME");						
				// Types 12 and 13 are read through relation tables. Every other type is read
				// directly from the subform row's column.
				if(type != 13 && type != 12 ){
					// Audit and location columns are never shown in subform output.
					if(labelName.equals(DataModelConstants.LABEL_ADDEDUSER) || labelName.equals(DataModelConstants.LABEL_ADDEDTIME) || labelName.equals(DataModelConstants.LABEL_MODIFIEDUSER) || labelName.equals(DataModelConstants.LABEL_MODIFIEDTIME) || labelName.equals(DataModelConstants.LABEL_ADDED_IP_ADDRESS) ||labelName.equals(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS) || labelName.equals("Added_Location") ||labelName.equals("Modified_Location") || labelName.equals("Record_Status"))continue;
					Object value = subFormRow.get(columnName); 					
					// Type 11 keeps its stored text as-is. Type 10 is formatted as a date in the
					// application format. Type 22 gets the application format plus " HH:mm:ss".
					// Types 11 and 22 then go through the field's seconds formatting when field
					// metadata exists. If that formatting fails, the earlier string is kept.
					if(value != null && (type == 10 || type == 22 || type == 11)){
						java.util.Date dateValueTable = null;
						String dateValue = "";
						if(type == 11)dateValue = value.toString();
						else if(value instanceof Timestamp) {
							// Only Timestamps are shifted from the default zone to the application
							// zone. A plain Date is used unshifted.
							dateValueTable = DateTimeUtil.convertTimeZone((Timestamp)value, fromTimeZone, toTimeZone);
						}else if(value instanceof java.util.Date) {
							dateValueTable = (java.util.Date)value;
						}else{
							out.log(Level.SEVERE, "DateFormat mismatch error \tApplication owner : "+AppCreatorUtil.getOwnerZuid(), new Exception("DateFormat mismatch error"));
							// String values are parsed with the fixed "dd-MMM-yyyy" pattern, not
							// the application format. The exception is created only so the log
							// carries a stack trace.
							dateValueTable = DateTimeUtil.getDateAndTimeObject((String)value,formatDate);
						}
						if(type == 10){
							SimpleDateFormat sdf = new SimpleDateFormat(appDateFormat);
							dateValue = sdf.format(dateValueTable);
						}else{
							if(type == 22){
								SimpleDateFormat sdf = new SimpleDateFormat(appDateFormat+" HH:mm:ss");
								dateValue = sdf.format(dateValueTable);
							}
							if(null != field) {
								try {
									dateValue = field.getFormattedTimeWithSeconds(dateValue);
								}
								catch (Exception e) {
									out.log(Level.SEVERE,"Error while formatting time",e);
								}
							}
						}
						fldValueType.add(type);
						fldValueType.add(dispName);
						fieldVsValue.put(fldValueType, dateValue);
					}else{
						if(value != null && type == 3){						 
							// Any line-break style is replaced after HTML escaping, so the <br>
							// tags added here are not escaped. "\r\n" is listed first, so a
							// Windows line break becomes one <br>, not two.
							Pattern repstr = Pattern.compile("(\r\n|\r|\n|\n\r)");
							Matcher m = repstr.matcher(StringEscapeUtils.escapeHtml(value.toString()));
							if (m.find()) {					 
								String newvalue = m.replaceAll("<br>");
								fldValueType.add(type);
								fldValueType.add(dispName);
								fieldVsValue.put(fldValueType, newvalue);
							}else{
								fldValueType.add(type);
								fldValueType.add(dispName);
								fieldVsValue.put(fldValueType, value);
							}
						}else{
							// A link is built only for service type 1 when the linked column has a
							// value. Otherwise the plain value is stored. If the table has no row,
							// no entry is added.
							if(value != null && !value.equals("") && type == 25){
								Row formExternalRow = formComponent.getRow("Form_External_Field", new Criteria(new Column("Form_External_Field", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"),0));
								Row formExternalLinkFieldRow = formComponent.getRow("Form_External_Link_Field",new Criteria(new Column("Form_External_Link_Field", "LINK_FORM_COMPONENT_ID"),formExternalRow.get("FORM_COMPONENT_ID"),0));
								Integer serviceType = Integer.parseInt(""+formExternalRow.get("EXTERNAL_SERVICE"));
								Integer moduleType = Integer.parseInt(""+formExternalRow.get("EXTERNAL_MODULE"));
								Row externalLinkFormCompRow = formComponent.getRow("Form_Component",new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formExternalLinkFieldRow.get("FORM_COMPONENT_ID"),0));
								String externalCompColumnName = (String) externalLinkFormCompRow.get("COLUMN_NAME");
								Row tableRow = resultantObject.getRow(tableName);
								if(tableRow != null){
									Object crmLink = value;
									if(tableRow.get(externalCompColumnName) !=null  && serviceType==1){
										Long externalLinkID=Long.parseLong(""+tableRow.get(externalCompColumnName));
										String urlString = ZohoIntegrationUtil.getDisplayURL(serviceType,moduleType,externalLinkID);
										crmLink = "<a href=\'"+StringEscapeUtils.escapeHtml(urlString)+"\' target='_blank'>"+StringEscapeUtils.escapeHtml(value.toString())+"</a>";
									}
									fldValueType.add(type);
									fldValueType.add(dispName);
									fieldVsValue.put(fldValueType, crmLink);
								}
							}else{
								// The grouped parts are joined with " " for type 33 and "," for
								// type 34. The trailing separator is then dropped. Example: parts
								// "A" and "B" with type 34 give "A,B," and then "A,B". An empty
								// builder is still stored when the grouped row is missing.
								if(value != null && (type == 33|| type==34)){
									String alTableName = AppCreatorUtil.getALTableName(type);
									if(resultantObject.containsTable(alTableName)){
										Criteria altTableCri = new Criteria(new Column(alTableName, alTableName+"_PK"), value, 0);
										Row alTableRow = resultantObject.getRow(alTableName, altTableCri);
										StringBuilder groupValue = new StringBuilder();
										if(alTableRow != null){											
											Iterator<Row> groupFieldsItr = formComponent.getRows("Form_Component_Group",formComponentRow );
											String sep = type == 33 ? " " : ",";
											while(groupFieldsItr.hasNext()){
												Row formCompGroupRow = groupFieldsItr.next();
												Row groupFCRow = formComponent.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formCompGroupRow.get("GROUPED_FORM_COMPONENT_ID"),0));
												Object val = alTableRow.get((String)groupFCRow.get("COLUMN_NAME"));
												if(val != null){
													groupValue.append(val + sep);
												}
											}
										}
										if(groupValue.length() > 0)groupValue.deleteCharAt(groupValue.length() - 1);
										fldValueType.add(type);
										fldValueType.add(dispName);
										fieldVsValue.put(fldValueType, groupValue);
									}
								}else{
									// Link fields that have a Form_AR_Field row show the model
									// name in place of the stored id.
									if(value != null && FieldEnums.FieldUISpecificComponentType.isLinkField(type) && AppCreatorUtil.containsRow(formComponent,"Form_AR_Field", "FORM_COMPONENT_ID", (Long)formComponentRow.get("FORM_COMPONENT_ID") )) {
										fldValueType.add(type);
										fldValueType.add(dispName);
										fieldVsValue.put(fldValueType, ARDetails.getInstance().getARModelName((Long)value));
									}else{
										if(value != null && ( type == 5 || type == 6 || type == 7)){
											Row numberFieldEntity = formComponent.getRow("Form_Number_Field",formComponentRow);
											// The value is rounded half-up to the field's decimal
											// length. Example: 2.345 with length 2 gives "2.35".
											// toPlainString keeps exponent notation out of the
											// text, so 1E+3 becomes "1000".
											value = new BigDecimal(value.toString()).setScale(numberFieldEntity.getInt("DECIMAL_LENGTH"), BigDecimal.ROUND_HALF_UP).toPlainString();
											if(isDefaultTemplate2){
												value = ZohoCreatorUtil.getFormattedCurrency(value.toString(), numberFieldEntity.getInt("FORMAT"));
											}
											fldValueType.add(type);
											fldValueType.add(dispName);
											fieldVsValue.put(fldValueType, value);
										}else{
											// A null value in the remaining types is stored as ""
											// so the field still appears.
											value = value != null ? value : "";
											fldValueType.add(type);
											fldValueType.add(dispName);
											if(type == 42) {
												fldValueType.add(formCompId);
												fldValueType.add(subFormRow.get((String) Fields.defaultFieldColumns.get("ID")));
											}
											fieldVsValue.put(fldValueType, value);
										}
									}
								} 
							}
						}
					}
				}else{
					// A single-select is resolved only for select type 4 with display type 95, 100
					// or 101. Other configurations add no entry. The value is reached through a
					// chain: subform primary key, then the relation table row, then the referenced
					// table row, then the referenced column.
					if(type == 12){
						Row formSelectRow = formComponent.getRow("Form_Select",new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0 ));
						Row formSingleSelectRow = formComponent.getRow("Form_Single_Select",new Criteria(new Column("Form_Single_Select","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0 ));							
						if(formSelectRow != null && formSingleSelectRow != null){														
							Integer displayType = (Integer) formSingleSelectRow.get("DISPLAY_TYPE");
							if((formSelectRow.get("SELECT_TYPE").equals(4)) && ((displayType == 100 || displayType == 101) || displayType == 95)){
								Criteria formSelectOptionCri = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0 ) ;
								Row singleSelectOptionRow = formComponent.getRow("Form_Select_Option", formSelectOptionCri );
								Long optionId = (Long) singleSelectOptionRow.get("OPTION_ID");
								Long refFormCompID = (Long) singleSelectOptionRow.get("REF_FORM_COMPONENT_ID");
								String relOptionTableName =  (String) singleSelectOptionRow.get("TABLE_NAME");
								DataObject refDataObject= PersistenceUtil.getFormComponent(refFormCompID);
								String relColumnName = (String) refDataObject.getRow("Form_Component").get("COLUMN_NAME");
								Long refFormID = (Long)refDataObject.getRow("Form_Component").get("FORM_ID");
								String refTableName = "t_"+refFormID;
								PrimaryKeyDefinition origPKD = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey();
								String theOrigColPK = (String) origPKD.getColumnList().get(0);
								Object origPKVal = subFormRow.get(theOrigColPK);
								// The alias is used only for lookups that do not point back to
								// their own form. Otherwise the generated table name is used.
								String refFormTableAliasName = field != null && !field.isSelfLookupField() ? field.getRefFormTableAlias() : null;
								String relTableName = TableGenerationUtil.getTableNameForFormComponent(refFormCompID);
								PrimaryKeyDefinition origColPKD = MetaDataUtil.getTableDefinitionByName(relTableName).getPrimaryKey();
								String  OrigColPKName =  (String) origColPKD.getColumnList().get(0);
								Criteria delCrit = new Criteria(new Column(relOptionTableName, theOrigColPK), origPKVal, 0);
								Row rowPKVal = resultantObject.getRow(relOptionTableName, delCrit);
								if(rowPKVal != null){
									Object rowPKID = rowPKVal.get(OrigColPKName);
									Criteria cts = ZCCriteria.get(new Column(refFormTableAliasName != null ? refFormTableAliasName : relTableName, OrigColPKName), rowPKID,0);
									Row valRow = resultantObject.getRow(refFormTableAliasName != null ? refFormTableAliasName : relTableName, cts);
									Object value = valRow.get(relColumnName);
									if (value != null)
									{
										List multiArray = new ArrayList();
										multiArray.add(value) ;
										String combinedVal = getCombinedLookupValue(formComponent, optionId, multiArray, relColumnName,clientObject, refFormID);
										// An empty combined value falls back to the raw looked-up
										// value.
										if(combinedVal.isEmpty())
										{
											fldValueType.add(type);
											fldValueType.add(dispName);
											fieldVsValue.put(fldValueType, value);
										}
										else
										{
											fldValueType.add(type);
											fldValueType.add(dispName);
											fieldVsValue.put(fldValueType, combinedVal);
										}
									}									
								}
							}
						}							
					}else{
						// Only type 13 reaches here, since type 12 was handled above.
						try{
							resultantObject.getRow(tableName);							
							// Any failure while resolving the multi-select is logged below, and
							// only this field is skipped.
							Criteria ctk = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);
							Row singleSelectOptionRow = formComponent.getRow("Form_Select_Option", ctk );							
							Long refFormComponentID = (Long) singleSelectOptionRow.get("REF_FORM_COMPONENT_ID") ;
							String relOptionTableName =  (String) singleSelectOptionRow.get("TABLE_NAME");
							Long optionId = (Long) singleSelectOptionRow.get("OPTION_ID") ;
							PrimaryKeyDefinition origPKD = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey();
							String theOrigColPK = (String) origPKD.getColumnList().get(0);
							Object origPKVal = subFormRow.get(theOrigColPK);
							DataObject refDataObject= PersistenceUtil.getFormComponent(refFormComponentID);
							String relColumnName = (String) refDataObject.getRow("Form_Component").get("COLUMN_NAME");
							Long refFormID = (Long)refDataObject.getRow("Form_Component").get("FORM_ID");							
							String relTableName = TableGenerationUtil.getTableNameForFormComponent(refFormComponentID);
							PrimaryKeyDefinition origColPKD = MetaDataUtil.getTableDefinitionByName(relTableName).getPrimaryKey();
							String  OrigColPKName =  (String) origColPKD.getColumnList().get(0);
							String refFormTableAliasName = field != null && !field.isSelfLookupField() ? field.getRefFormTableAlias() : null;
							Criteria delCrit = new Criteria(new Column(relOptionTableName, theOrigColPK), origPKVal, 0);
							Iterator rowIter = resultantObject.getRows(relOptionTableName, delCrit);
							String multistr=null;
							List multiArray = new ArrayList();
							int rowCount = 0;						
							while(rowIter.hasNext()){
								// multistr stays null when there are no relation rows. It becomes
								// "" as soon as one row exists, even if every value is filtered
								// out.
								if (multistr==null)  multistr = "";
								Row rowPKVal = (Row)rowIter.next();
								Object rowPKID = rowPKVal.get(OrigColPKName);
								Criteria cts = ZCCriteria.get(new Column(refFormTableAliasName != null ? refFormTableAliasName : relTableName, OrigColPKName), rowPKID, 0);
								Row valRow = resultantObject.getRow(refFormTableAliasName != null ? refFormTableAliasName : relTableName, cts);
								// Values of the ZC_Payment field are never listed.
								if(valRow != null && valRow.get(relColumnName) != null &&  !labelName.equals("ZC_Payment")){
									Object relPKVal = valRow.get(relColumnName);
									// The ", " separator goes only between appended values, never
									// before the first one.
									if(rowCount > 0){
										multistr = multistr+ ", ";
									}
									// Timestamps are converted and appended, but they are not
									// added to multiArray. The combined lookup therefore sees only
									// the other values.
									if(relPKVal instanceof Timestamp) {
										multistr = multistr+ DateTimeUtil.convertTimeZone((Timestamp)relPKVal, fromTimeZone, toTimeZone);
									}else{
										multistr =multistr+ relPKVal.toString() ;
										multiArray.add(relPKVal);
									}
									rowCount++;
								}								
							}
							if(multistr != null && type == 13){
								Row  formSelectRow = formComponent.getRow("Form_Select",new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0 ) );
								Row  formMultiSelectRow = formComponent.getRow("Form_Multi_Select",new Criteria(new Column("Form_Multi_Select","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0 ) );
								// Without both select rows, no entry is added for this field.
								if(formSelectRow != null && formMultiSelectRow != null){
									Integer displayType = (Integer) formMultiSelectRow.get("DISPLAY_TYPE");
									if((displayType == 102 || displayType == 103) && (formSelectRow.get("SELECT_TYPE").equals(4))){
										String combinedVal = getCombinedLookupValue(formComponent, optionId, multiArray,relColumnName,clientObject, refFormID);
										if(combinedVal.isEmpty()) {
											fldValueType.add(type);
											fldValueType.add(dispName);
											fieldVsValue.put(fldValueType, multistr);
										} else {
											fldValueType.add(type);
											fldValueType.add(dispName);
											fieldVsValue.put(fldValueType, combinedVal);
										}
									}else{
										fldValueType.add(type);
										fldValueType.add(dispName);
										fieldVsValue.put(fldValueType, multistr);
									}
								}
							}else{
								// This branch runs only when there were no relation rows, so the
								// value is always "". The key uses the label name here.
								multistr = multistr != null ? multistr : "";
								fldValueType.add(type);
								fldValueType.add(labelName);
								fieldVsValue.put(fldValueType, multistr);
							}
						}catch(Exception e){
							out.log(Level.SEVERE,"Exception while fetching subform data",e);
						}	
					}
				}
			}
			// The map is added even when every field was skipped, so the list has one entry per
			// subform row.
			subformRecordsList.add(fieldVsValue);
		}
		return subformRecordsList;
	}

    /**
     * Builds one display string for a lookup field from the records of form formId whose
     * refColumnName value is among multiArray. Each record's chosen fields are joined with their
     * own separators, and records are separated by an HTML line break. Returns "" when there are
     * no display fields or refColumnName is null.
     */
    private static String getCombinedLookupValue(DataObject formComponent, Long optionId, List multiArray, String refColumnName, ClientInterfaceImpl clientObject, Long formId) throws DataAccessException {
        DataObject clonedDO = (DataObject) formComponent.clone();
        // The merge goes into the clone rather than into formComponent, so the row lookups below
        // can see the component rows of both forms.
        clonedDO.merge(PersistenceUtil.getFormComponentDetailsForFormId(formId, true));
        Criteria formSelectFieldsCri = new Criteria(new Column("Form_Select_Fields", "OPTION_ID"), optionId, 0);
        Iterator fieldsItr = clonedDO.getRows("Form_Select_Fields", formSelectFieldsCri);
        List combinedFieldList = new ArrayList();
        List alTableAliasList = new ArrayList();
        String combinedVal = "";
        String tableName = "t_" + formId;
        SelectQuery query = new SelectQueryImpl(new Table(tableName));
        query.addSelectColumn(new Column(tableName, tableName + "_PK"));
        while (fieldsItr.hasNext()) {
            Row formSelectFieldsRow = (Row) fieldsItr.next();
            StringBuilder seperator = new StringBuilder();
            Long formCompID = (Long) formSelectFieldsRow.get("FORM_COMPONENT_ID");
            String sep = (String) formSelectFieldsRow.get("SEPARATOR");
            int trailingSpace = (int) formSelectFieldsRow.get("TRAILING_SPACE");
            // Pads the separator with TRAILING_SPACE spaces. For example, sep "-" with
            // trailingSpace 2 gives "-  ".
            seperator.append(StringUtils.rightPad(sep, trailingSpace + sep.length()));
            Criteria formCompCri = new Criteria(new Column("CompLKDisFC_Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
            Row formCompRow = clonedDO.getRow("CompLKDisFC_Form_Component", formCompCri);
            String columnName = (String) formCompRow.get("COLUMN_NAME");
            if ((int) formCompRow.get("SEQUENCE_NUMBER") != -2104) {
                query.addSelectColumn(new Column(tableName, columnName));
            } else {
                // sub-field of a grouped field: its value is read from the parent field's table
                Criteria formCompGrpCri = new Criteria(new Column("CompLKDisFC_Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
                Row formCompGroupRow = clonedDO.getRow("CompLKDisFC_REV_Form_Component_Group", formCompGrpCri);
                if (formCompGroupRow != null) {
                    Row parentFCRow = clonedDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompGroupRow.get("FORM_COMPONENT_ID"), 0));
                    String parentFCColumn = (String) parentFCRow.get("COLUMN_NAME");
                    String alTableName = AppCreatorUtil.getALTableName((Integer) parentFCRow.get("COMPONENT_TYPE"));
                    String alTableAlias = parentFCRow.get("FORM_COMPONENT_ID") + "_" + alTableName;
                    // The alias is built from the parent field's id plus the table name, for
                    // example 5 and "X" giving "5_X". Several sub-fields of one parent share a
                    // single join, and the list stops that join being added twice.
                    if (!alTableAliasList.contains(alTableAlias)) {
                        alTableAliasList.add(alTableAlias);
                        Join compositeJoin = new Join(tableName, alTableName, new String[]{parentFCColumn}, new String[]{alTableName + "_PK"}, tableName, alTableAlias, 1);
                        query.addJoin(compositeJoin);
                        // The parent column and the joined table's key are both selected so the
                        // second pass can find each record's row in the joined table by that key.
                        query.addSelectColumn(new Column(tableName, parentFCColumn));
                        query.addSelectColumn(new Column(alTableAlias, alTableName + "_PK"));
                    }
                    query.addSelectColumn(new Column(alTableAlias, columnName));
                }
            }
            HashMap fieldMap = new HashMap();
            fieldMap.put("FCROW", formCompRow);
            fieldMap.put("SEP", seperator.toString());
            combinedFieldList.add(fieldMap);
        }
        query.setCriteria(new Criteria(new Column(tableName, refColumnName), multiArray.toArray(), 8));
        DataObject recordTableDataObject = AppCreatorUtil.getPersistenceLite().get(query);
        // When this is false, no record contributes anything and the empty string is returned.
        if (combinedFieldList.size() > 0 && refColumnName != null) {
            Iterator<Row> dataRowItr = recordTableDataObject.getRows("t_" + formId);
            int multiRowCount = 0;
            while (dataRowItr.hasNext()) {
                // No break is added before the first record, only between records.
                if (multiRowCount > 0) {
                    combinedVal = combinedVal + "<br>&nbsp;&nbsp;";
                }
                Row dataRow = dataRowItr.next();
                Iterator<HashMap> combinedFieldsItr = combinedFieldList.iterator();
                while (combinedFieldsItr.hasNext()) {
                    HashMap combinedFieldMap = combinedFieldsItr.next();
                    Row formComponentRow = (Row) combinedFieldMap.get("FCROW");
                    String sep = (String) combinedFieldMap.get("SEP");
                    String columnName = (String) formComponentRow.get("COLUMN_NAME");
                    Integer compType = (Integer) formComponentRow.get("COMPONENT_TYPE");
                    Integer seqNo = (Integer) formComponentRow.get("SEQUENCE_NUMBER");
                    Long formCompID = (Long) formComponentRow.get("FORM_COMPONENT_ID");
                    ZCFormField field = null;
                    // A failed field lookup is only logged. The field then stays null, and the
                    // time formatting below is skipped for this value.
                    try {
                        field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID);
                    } catch (Exception e) {
                        out.log(Level.SEVERE, "Exception while fetching form field ", e);
                    }
                    Object dataVal = null;
                    // The same grouped-field split as in the query-building loop. A grouped value
                    // is read from the joined alias row matched by the parent column's value, not
                    // from dataRow.
                    if (seqNo != -2104) {
                        dataVal = dataRow.get(columnName);
                    } else {
                        Criteria formCompGrpCri = new Criteria(new Column("CompLKDisFC_Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
                        Row formCompGroupRow = clonedDO.getRow("CompLKDisFC_REV_Form_Component_Group", formCompGrpCri);
                        if (formCompGroupRow != null) {
                            Row parentFCRow = clonedDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompGroupRow.get("FORM_COMPONENT_ID"), 0));
                            Object alTablePK = dataRow.get((String) parentFCRow.get("COLUMN_NAME"));
                            // When the parent column is empty, dataVal stays null and only the
                            // separator is appended.
                            if (alTablePK != null) {
                                String alTableName = AppCreatorUtil.getALTableName((Integer) parentFCRow.get("COMPONENT_TYPE"));
                                String alTableAlias = parentFCRow.get("FORM_COMPONENT_ID") + "_" + alTableName;
                                Row alTableRow = recordTableDataObject.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName + "_PK"), alTablePK, 0));
                                dataVal = alTableRow.get(columnName);
                            }
                        }
                    }
                    // Type 10 is formatted with the application date format, and type 22 with that
                    // format plus " HH:mm:ss". Type 11 passes its stored text to the field's time
                    // formatter.
                    if (dataVal != null && (compType == 10 || compType == 22 || compType == 11)) {
                        java.util.Date dateValueTable = null;
                        String dateValue = "";
                        if (compType == 11) {
                            dateValue = dataVal.toString();
                        } else if (dataVal instanceof Timestamp) {
                            // A Timestamp is shifted from the default zone into the application's
                            // zone, and a plain Date is used as is. Any other value is logged,
                            // then parsed as "dd-MMM-yyyy".
                            dateValueTable = DateTimeUtil.convertTimeZone((Timestamp) dataVal, DataModelConstants.DEFAULTTIMEZONE, clientObject.getApplicationTimeZone());
                        } else if (dataVal instanceof java.util.Date) {
                            dateValueTable = (java.util.Date) dataVal;
                        } else {
                            out.log(Level.SEVERE, "DateFormat mismatch error \tApplication owner : " + AppCreatorUtil.getOwnerZuid(), new Exception("DateFormat mismatch error"));
                            dateValueTable = DateTimeUtil.getDateAndTimeObject((String) dataVal, "dd-MMM-yyyy");
                        }
                        if (compType == 10) {
                            SimpleDateFormat sdf = new SimpleDateFormat(clientObject.getApplicationDateFormat());
                            dataVal = sdf.format(dateValueTable);
                        } else {
                            if (compType == 22) {
                                SimpleDateFormat sdf = new SimpleDateFormat(clientObject.getApplicationDateFormat() + " HH:mm:ss");
                                dataVal = sdf.format(dateValueTable);
                                dateValue = dataVal.toString();
                            }
                            // If formatting fails, dataVal keeps its earlier value: the date-time
                            // string for type 22, or the raw stored value for type 11.
                            if (field != null) {
                                try {
                                    dataVal = field.getFormattedTimeWithSeconds(dateValue);
                                } catch (Exception e) {
                                    out.log(Level.SEVERE, "Error while formatting time", e);
                                }
                            }
                        }
                    } else if (dataVal != null && compType == 30) {
                        try {
                            // The stored value is a user id. If the name lookup fails, the id
                            // itself is shown.
                            dataVal = ZCAccountUsers.getInstance().getUserName((Long) dataVal);
                        } catch (Exception ex) {
                            out.log(Level.SEVERE, "Exception while getting username from userId" + dataVal, ex);
                        }
                    }
                    // The separator comes before every value, including the first. For separators
                    // "" and ", " with values "A" and "B", this gives "A, B".
                    combinedVal = combinedVal + (sep != null ? sep : "") + (dataVal != null ? dataVal.toString() : "");
                }
                multiRowCount++;
            }
        }
        return combinedVal;
    }

    /**
     * Reads only the first primary-key column and casts it to Long, so the table must have a
     * single Long key.
     */
    public static Long getPkValue(Row row) {
        return (Long) row.get((String) row.getPKColumns().get(0));
    }

    /**
     * Selects a single record of the form by its key, plus the columns for the given fields. Plain
     * text and new fields add no column.
     */
    public static SelectQuery getLookupQuery(Long formId, List<Long> formCompIds, Long recordPk) throws DataAccessException, MissingMetaObjectException, Exception {
        ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
        SelectQuery query = new SelectQueryImpl(new Table(zcForm.getTableName()));
        query.addSelectColumn(new Column(zcForm.getTableName(), zcForm.getPKColumnName()));
        query.setCriteria(new Criteria(new Column(zcForm.getTableName(), zcForm.getPKColumnName()), recordPk, 0));
        for (Long formComponentId : formCompIds) {
            ZCFormField formField = zcForm.getFormField(formComponentId);
            if (formField.isRelatedField()) {
                Table baseTable = Table.getTable(zcForm.getTableName());
                Table refTable = Table.getTable(formField.getMappingTableName());
                String[] baseTableCols = new String[]{zcForm.getPKColumnName()};
                String[] refTableCols = new String[]{zcForm.getPKColumnName()};
                // The first join links the form table to the mapping table using the form's key
                // column name on both sides. The second join links the mapping table to the
                // referenced form's table under its own alias, so two related fields pointing at
                // the same form do not clash.
                Join join = new Join(baseTable, refTable, baseTableCols, refTableCols, 1);
                query.addJoin(join);
                baseTable = Table.getTable(formField.getMappingTableName());
                refTable = Table.getTable(formField.getRefFormTableName(), formField.getRefFormTableAlias());
                baseTableCols = new String[]{formField.getRefFormPKColumnName()};
                refTableCols = new String[]{formField.getRefFormPKColumnName()};
                join = new Join(baseTable, refTable, baseTableCols, refTableCols, 1);
                query.addJoin(join);
                query.addSelectColumn(Column.getColumn(formField.getMappingTableName(), "*"));
                query.addSelectColumn(Column.getColumn(formField.getRefFormTableAlias(), formField.getRefFormPKColumnName()));
                query.addSelectColumn(Column.getColumn(formField.getRefFormTableAlias(), formField.getRefFieldColumnName()));
            } else if (formField.getComponentType() != ZCDBFormField.ComponentType.PLAIN_TEXT && !formField.isNewField()) {
                query.addSelectColumn(Column.getColumn(zcForm.getTableName(), formField.getColumnName()));
            }
        }
        return query;
    }

    /**
     * Returns field label to value for one record. A related multi-select field gives a List of
     * referenced values, and a related single field gives the first referenced value.
     */
    public static Hashtable getWorkflowTemplateVars(Long formId, List<Long> formCompIds, Long recordPk) throws Exception {
        ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
        Hashtable workflowTemplateVars = new Hashtable();
        DataObject dataObj = AppCreatorUtil.getPersistenceLite().get(getLookupQuery(formId, formCompIds, recordPk));
        IndexedDO indexDO = new IndexedDO(dataObj);
        // The query is restricted to recordPk, so at most one row of the form table is expected
        // here.
        Row dominatTableRow = indexDO.getRow(zcForm.getTableName());
        for (Long formComponentId : formCompIds) {
            ZCFormField formField = zcForm.getFormField(formComponentId);
            Object value = null;
            if (formField.isRelatedField()) {
                Iterator<Row> iter = indexDO.getRows(formField.getRefFormTableAlias());
                if (formField.isMultiSelectField()) {
                    value = new ArrayList();
                    while (iter.hasNext()) {
                        ((List) value).add(iter.next().get(formField.getRefFieldColumnName()));
                    }
                } else {
                    value = iter.hasNext() ? iter.next().get(formField.getRefFieldColumnName()) : null;
                }
            } else if (formField.getComponentType() != ZCDBFormField.ComponentType.PLAIN_TEXT && !formField.isNewField()) {
                value = dominatTableRow.get(formField.getColumnName());
            }
            // Hashtable rejects null values, so empty fields are left out rather than stored.
            if (value != null) {
                workflowTemplateVars.put(formField.getLabelName(), value);
            }
        }
        return workflowTemplateVars;
    }

    /**
     * Builds label-to-value pairs from an already fetched record row. Empty values are left out,
     * because Hashtable cannot hold null. Fields listed as a group's sub-field are skipped.
     */
    public static Hashtable getWorkflowTempHash(DataObject dataObject, DataObject formComponentObject, Map<Long, Map<String, String>> refCompInfo, Row tableRow, ClientInterfaceImpl clientObject) throws Exception {
        Hashtable workflowTemplateVars = new Hashtable();
        Iterator itt = formComponentObject.getRows("Form_Component");
        while (itt.hasNext()) {
            Row formComponentRow = (Row) itt.next();
            String labelName = (String) formComponentRow.get("LABEL_NAME");
            String colName = (String) formComponentRow.get("COLUMN_NAME");
            int fieldType = (int) formComponentRow.get("COMPONENT_TYPE");
            Long formComponentID = (Long) formComponentRow.get("FORM_COMPONENT_ID");
            boolean isGroupComp = false;
            Criteria cri = new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formComponentID, 0);
            Iterator subFieldRow = formComponentObject.getRows("Form_Component_Group", cri);
            if (subFieldRow.hasNext()) {
                isGroupComp = true;
            }
            if (!isGroupComp) {
                // Select-type fields, other than type 29 and link fields, are resolved through
                // their relation table. refCompInfo must hold an entry for every such field.
                if (fieldType != 29 && !FieldEnums.FieldUISpecificComponentType.isLinkField(fieldType) && CreatorQueryUtil.checkPkCondition(formComponentObject, "Form_Select", "FORM_COMPONENT_ID", formComponentID)) {
                    Boolean isSingleSelect = fieldType == 12;
                    boolean isSubForm = false;
                    // Only a non-single-select field with no column of its own can be a subform.
                    // It counts as one when a Form_Multi_Select row is matched against display
                    // types 99 and 97.
                    if (!isSingleSelect && colName == null) {
                        Criteria subFormComCri = ZCCriteria.get(new Column("Form_Multi_Select", "DISPLAY_TYPE"), new Object[]{99, 97}, 8).and(ZCCriteria.get(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"), formComponentID, 0));
                        isSubForm = formComponentObject.getRow("Form_Multi_Select", subFormComCri) != null;
                    }
                    Object value = (Object) AppScriptUtil.getPickValuesFromBaseTable(tableRow, dataObject, refCompInfo.get(formComponentID), clientObject, isSubForm);
                    if (isSubForm) {
                        workflowTemplateVars.put(labelName, value == null ? DataAccess.constructDataObject() : (DataObject) value);
                    } else {
                        List valuesList = (List) value;
                        // A single select with no value is omitted. Without this check, get(0)
                        // would throw on the empty list.
                        if (!(valuesList.size() <= 0 && isSingleSelect)) {
                            workflowTemplateVars.put(labelName, isSingleSelect.booleanValue() ? valuesList.get(0) : valuesList);
                        }
                    }
                } else if (fieldType != 33 && fieldType != 34) {
                    if (CreatorQueryUtil.checkPkCondition(formComponentObject, "Form_Date_Field", "FORM_COMPONENT_ID", formComponentID)) {
                        if (tableRow.get(colName) != null) {
                            // Only type 22 values are shifted into the client's time zone. Other
                            // date values go in unchanged.
                            if (fieldType == 22) {
                                Timestamp ts = (Timestamp) tableRow.get(colName);
                                if (ts != null) {
                                    ts = (Timestamp) clientObject.getConvertedTimeZone(ts, false);
                                    workflowTemplateVars.put(labelName, ts);
                                }
                            } else {
                                workflowTemplateVars.put(labelName, tableRow.get(colName));
                            }
                        }
                    } else if (fieldType == 15 && CreatorQueryUtil.checkPkCondition(formComponentObject, "Form_Script_Workflow", "FORM_COMPONENT_ID", formComponentID)) {
                        if (tableRow.get(colName) != null) {
                            // For this field type, only a DATETIME result is converted to the
                            // client's time zone.
                            if (tableRow.getColumnType(colName).equals("DATETIME")) {
                                Timestamp ts = (Timestamp) tableRow.get(colName);
                                if (ts != null) {
                                    ts = (Timestamp) clientObject.getConvertedTimeZone(ts, false);
                                    workflowTemplateVars.put(labelName, ts);
                                }
                            } else {
                                workflowTemplateVars.put(labelName, tableRow.get(colName));
                            }
                        }
                    } else if (!CreatorQueryUtil.checkPkCondition(formComponentObject, "Form_Script_Field", "FORM_COMPONENT_ID", formComponentID) && !CreatorQueryUtil.checkPkCondition(formComponentObject, "Plain_Text", "FORM_COMPONENT_ID", formComponentID) && !CreatorQueryUtil.checkPkCondition(formComponentObject, "Form_Section_Field", "FORM_COMPONENT_ID", formComponentID)) {
                        if (tableRow.get(colName) != null) {
                            workflowTemplateVars.put(labelName, tableRow.get(colName));
                        }
                    }
                } else if (tableRow.get(colName) != null) {
                    Long pkval = (Long) tableRow.get(colName);
                    String alTableName = AppCreatorUtil.getALTableName(fieldType);
                    DataObject valObject = null;
                    SelectQuery fetRecord = new SelectQueryImpl(new Table(alTableName));
                    // Selects every column of the single row whose key equals the stored value.
                    fetRecord.addSelectColumn(new Column(null, "*"));
                    fetRecord.setCriteria(new Criteria(new Column(alTableName, alTableName + "_PK"), pkval, 0));
                    Persistence pers = PopulationUtil.getPersistence();
                    valObject = pers.get(fetRecord);
                    workflowTemplateVars.put(labelName, ZohoCreatorUtil.convertDOToCD(valObject, alTableName, pkval, formComponentID));
                }
            }
        }
        return workflowTemplateVars;
    }

    private static List getPickValuesFromBaseTable(Row tableRow, DataObject dataObject, Map<String, String> refCompInfo, ClientInterfaceImpl clientObject) throws DataAccessException {
        return (List) getPickValuesFromBaseTable(tableRow, dataObject, refCompInfo, clientObject, false);
    }

    /**
     * Collects the referenced values linked to tableRow's record. First the relation rows give the
     * set of referenced keys, then the matching referenced rows give the values. Duplicate keys
     * collapse in the set, and values follow the order of the referenced rows in dataObject.
     * Timestamps are shifted into the client's time zone.
     */
    public static Object getPickValuesFromBaseTable(Row tableRow, DataObject dataObject, Map<String, String> refCompInfo, ClientInterfaceImpl clientObject, boolean isSubForm) throws DataAccessException {
        List returnList = new ArrayList();

        String domTableName = tableRow.getTableName();
        String domTablePkColumn = domTableName + "_PK";
        Long domTablePkValue = (Long) tableRow.get(domTablePkColumn);

        String relTableName = refCompInfo.get("rel_table_name");

        String refTableName = refCompInfo.get("ref_table_name");
        String refTablePkColumn = refTableName + "_PK";
        String refColumnName = refCompInfo.get("ref_column_name");

        Set<Long> refTablePkSet = new HashSet<>();
        Iterator<Row> iter = dataObject.getRows(relTableName);
        while (iter.hasNext()) {
            Row row = iter.next();
            if (row.get(domTablePkColumn).equals(domTablePkValue)) {
                refTablePkSet.add((Long) row.get(refTablePkColumn));
            }
        }
        Iterator<Row> iter1 = dataObject.getRows(refTableName);
        while (iter1.hasNext()) {
            Row row = iter1.next();
            Long refTablePkValue = (Long) row.get(refTablePkColumn);
            if (refTablePkSet.contains(refTablePkValue)) {
                Object value = row.get(refColumnName);
                value = value instanceof Timestamp ? clientObject.getConvertedTimeZone((Timestamp) value, false) : value;
                returnList.add(value);
            }
        }
        if (isSubForm) {
            // For a subform, the collected values are used to fetch the referenced table's rows,
            // and a DataObject is returned instead of the list.
            return PopulationUtil.getPersistence().get(refTableName, new Criteria(new Column(refTableName, refColumnName), returnList.toArray(), 8));
        } else {
            return returnList;
        }
    }

    /**
     * Recomputes the script field identified by scriptFormComponentID for one batch of form
     * records and writes each result back with its own UpdateQuery. Returns true only when
     * startRange is given and the batch holds 500 or more rows. For example, 500 rows gives true,
     * 320 rows gives false, and a null startRange always gives false.
     */
    @Deprecated
    public static boolean updateFormula_Internal(
            Long scriptFormComponentID,
            String adminUser,
            String adminMailID,
            String loginUserDisp,
            String loginMailID,
            Integer startRange) throws MissingMetaObjectException, Exception {
        // Elapsed milliseconds per phase, summed over all records and logged at FINEST after the
        // loop.
        Long metaQueryTime = 0L;
        Long dataQueryTime = 0L;
        Long updateQueryTime = 0L;
        Long fillTempHash = 0L;
        Long delugeCalculateFormula = 0L;

        Long startTime = 0L;
        String ipAddress = "";
        List tableList = new ArrayList();
        tableList.add("Form");
        tableList.add("Form_Component");
        startTime = System.currentTimeMillis();
        Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), scriptFormComponentID, 0);
        Row formRow = AppCreatorUtil.getPersistence().get(tableList, cr).getRow("Form");
        Long formID = (Long) formRow.get("FORM_ID");
        String tableName = (String) formRow.get("TABLE_NAME");
        DataObject formComponentObject = PersistenceUtil.getFormDetails(formID, false);
        Map<Long, Map<String, String>> refCompInfo = CreatorQueryUtil.getRefCompsDetails(formComponentObject);
        metaQueryTime = metaQueryTime + (System.currentTimeMillis() - startTime);
        Criteria scriptCriteria = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), scriptFormComponentID, 0);
        Row scriptFormComponentRow = formComponentObject.getRow("Form_Component", scriptCriteria);
        Row scriptFieldRow = formComponentObject.getRow("Form_Script_Field", scriptFormComponentRow);
        boolean isNewPopulation = Boolean.FALSE;

        String sharedByDisp = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(adminUser));
        Long scriptWorkflowID = null;
        Long spaceId = AppCreatorUtil.getZohoSpaceId();
        ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(spaceId);

        // Both branches set isNewPopulation the same way. Only organisation spaces replace the
        // screen name with the user name from the space bean.
        if (zcuser.getIsOrg()) {
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", spaceId.toString());
            sharedByDisp = zohoCreatorBean.getUserName(zohoCreatorBean.getUserIdFromZuid(Long.valueOf(adminUser)));
            isNewPopulation = BusinessUtil.isNewPopulation();
        } else {
            isNewPopulation = BusinessUtil.isNewPopulation();
        }
        // If there is no Form_Script_Field row, the Form_Script_Workflow row takes its place and
        // its FILE_ID is used as the workflow ID. From then on, scriptFieldRow refers to that row,
        // including where EXP_DATATYPE is read below.
        if (scriptFieldRow == null) {
            scriptFieldRow = formComponentObject.getRow("Form_Script_Workflow", scriptFormComponentRow);
            scriptWorkflowID = (Long) scriptFieldRow.get("FILE_ID");
        } else {
            scriptWorkflowID = (Long) scriptFieldRow.get("WORKFLOW_ID");
        }
        String scriptColumnName = (String) scriptFormComponentRow.get("COLUMN_NAME");

        String scriptLabelName = (String) scriptFormComponentRow.get("LABEL_NAME");
        // Each record is matched for its update by the first primary key column of the form table.
        String pkName = (String) MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
        DataObject dataObject = null;
        startTime = System.currentTimeMillis();
        try {
            // The new population path selects columns by component label names, and the older path
            // selects them by template variable names. Both lists go to getFormData as the columns
            // to fetch.
            if (isNewPopulation) {
                dataObject = AppScriptUtil.getFormData(formID, getTemplateVars(scriptWorkflowID), startRange);
            } else {
                dataObject = AppScriptUtil.getFormData(formID, getTemplateVariables(scriptWorkflowID), startRange);
            }
            // The fetched rows are merged into a fresh DataObject whose recorded operations are
            // cleared. The loop below only reads from it, and each value is written through a
            // separate UpdateQuery.
            DataObject daO = DataAccess.constructDataObject();
            daO.merge(dataObject);
            ((WritableDataObject) (daO)).clearOperations();
            dataObject = daO;
        } catch (Exception e1) {
            out.log(Level.SEVERE, "Exception", e1);
            // Any fetch failure is rethrown as a DataAccessException that carries only the
            // original message.
            throw new DataAccessException(e1.getMessage());
        }

        Long appID = AppCreatorUtil.getAppIdForPageCompId(new Long(formID));
        dataQueryTime = dataQueryTime + (System.currentTimeMillis() - startTime);
        Long.valueOf(adminUser);
        // Organisation spaces resolve the application bean by space ID, and other spaces resolve
        // it by the admin user.
        String appZuid = zcuser.getIsOrg() ? spaceId.toString() : adminUser;
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", appZuid);
        ZCApplication app = zohoCreatorBean.getApplication(appID);
        String appLinkName = app.getApplicationLinkName();
        // The link name is set only when none is present for the current thread and the name is
        // not blank. It is never cleared in this method.
        if (FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() == null && StringUtils.isNotBlank(appLinkName)) {
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
        }
        Iterator itr = dataObject.getRows(tableName);
        while (itr.hasNext()) {
            Row tableRow = (Row) itr.next();
            try {
                // A new client object, with the admin user's time zone, is built for every record.
                ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID, new Long(formID), new Long(adminUser), null);
                clientObject.setUserTimeZone(getUserTimeZoneFromIAM(adminUser));
                startTime = System.currentTimeMillis();
                Hashtable workflowTemplateVars = getWorkflowTempHash(dataObject, formComponentObject, refCompInfo, tableRow, clientObject);
                fillTempHash = fillTempHash + (System.currentTimeMillis() - startTime);

                // ipAddress stays empty for the whole run.
                setAdminAndLoginDetails(workflowTemplateVars, loginUserDisp, adminMailID, loginUserDisp, loginMailID, ipAddress);
                Object value = null;
                try {
                    if (isNewPopulation) {
                        ZCForm form = zohoCreatorBean.getForm(formID);
                        Row workflowFileRow = formComponentObject.getRow("Workflow_Files", new Criteria(new Column("Workflow_Files", "WORKFLOW_ID"), scriptWorkflowID, 0));
                        // When a Workflow_Files row maps this workflow to a non-zero FILE_ID, that
                        // file ID is what gets executed.
                        if (workflowFileRow != null && (Long) workflowFileRow.get("FILE_ID") != 0l) {
                            scriptWorkflowID = (Long) workflowFileRow.get("FILE_ID");
                        }
                        HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(Long.valueOf(appZuid), Long.valueOf(AppCreatorUtil.getLoginUserZuid()), sharedByDisp, adminMailID, loginUserDisp, loginMailID, appLinkName, ipAddress);
                        startTime = System.currentTimeMillis();
                        Resultant resultant = CalculateFormula.calculateFormulaWithWfTempVars(app, form, systemProps, workflowTemplateVars, (Long) scriptWorkflowID);
                        delugeCalculateFormula = delugeCalculateFormula + (System.currentTimeMillis() - startTime);
                        if (!resultant.isFailure()) {
                            // Only the first element of the response is read.
                            JSONArray resultJSONArray = ExecutionUtil.getResponse(resultant, null, null, null, null, 25, false, false, true);
                            JSONObject formulaJson = resultJSONArray.getJSONObject(0);
                            if (formulaJson.has("fieldValue")) {
                                String dataType = (String) scriptFieldRow.get("EXP_DATATYPE");
                                String fieldValue = (String) formulaJson.get("fieldValue");
                                // fieldValue is converted according to EXP_DATATYPE. For example,
                                // BIGINT "42" becomes Long 42, and DATETIME is parsed with the app
                                // date format plus " HH:mm:ss" before the client converts it. Any
                                // unlisted type is stored as the raw string.
                                if (dataType.equalsIgnoreCase("BIGINT")) {
                                    value = Long.parseLong(fieldValue);
                                } else if (dataType.equalsIgnoreCase("DATETIME")) {
                                    String dateFormat = AppCreatorUtil.getDateFormat(appID) + " HH:mm:ss";
                                    value = (Timestamp) clientObject.getConvertedTimeZone(DateTimeUtil.getTimestamp(fieldValue, dateFormat), true);
                                } else if (dataType.equalsIgnoreCase("BOOLEAN")) {
                                    value = Boolean.parseBoolean(fieldValue);
                                } else if (dataType.equalsIgnoreCase("DOUBLE")) {
                                    value = Double.valueOf(fieldValue);
                                } else if (dataType.equalsIgnoreCase("TIME")) {
                                    value = Time.from(fieldValue).getSQLTime();
                                } else {
                                    value = fieldValue;
                                }

                            }
                        }
                    } else {
                        startTime = System.currentTimeMillis();
                        ExecuteWorkFlow exec = new ExecuteWorkFlow();
                        exec.start("appcreatorgen", (Long) scriptWorkflowID, workflowTemplateVars, clientObject, true, false, new ConnectionInterfaceImpl(clientObject.getAppId()));
                        WorkFlowMessage wfMessage = exec.getMessage();
                        value = wfMessage.getTemplateData(com.adventnet.appcreator.wel.util.CommonUtil.getWorkflowNameWithoutNSpace((Long) scriptWorkflowID), scriptLabelName);
                        delugeCalculateFormula = delugeCalculateFormula + (System.currentTimeMillis() - startTime);
                        // A BigDecimal is converted to Double through its string form, and a
                        // Timestamp is converted through the client before it is stored.
                        if (value instanceof BigDecimal) {
                            Double valDouble = Double.valueOf(((BigDecimal) value).toString());
                            value = valDouble;
                        } else if (value instanceof Timestamp && value != null) {
                            Timestamp time = (Timestamp) clientObject.getConvertedTimeZone((Timestamp) value, true);
                            value = time;
                        }
                    }
                } catch (Exception e) {
                    out.log(Level.SEVERE, "Exception While updating formula field data");
                    out.log(Level.INFO, "Exception", e);
                }
                // The update runs whether or not a value was computed.
                startTime = System.currentTimeMillis();
                UpdateQuery updateQuery = new UpdateQueryImpl(tableName);
                updateQuery.setCriteria(new Criteria(new Column(tableName, pkName), tableRow.get(pkName), 0));
                updateQuery.setUpdateColumn(scriptColumnName, value);
                AppCreatorUtil.getPersistence().update(updateQuery);
                updateQueryTime = updateQueryTime + (System.currentTimeMillis() - startTime);
            } catch (Exception e) {
                out.log(Level.SEVERE, "Exception While updating formula field data");
                out.log(Level.INFO, "Exception", e);
            }
        }
        out.log(Level.FINEST, "FormulaPerf: Time taken for metaQuery-{0}, dataQuery-{1}, updateQuery-{2}, fillTempHash-{3}, delugeCalculateFormula-{4}.**", new Object[]{metaQueryTime, dataQueryTime, updateQueryTime, fillTempHash, delugeCalculateFormula});
        try {
            syncRecordstoZohoReports();
        } catch (Exception exp) {
            // A report sync failure is only logged.
            out.log(Level.INFO, "ReportSync exception in updateFormula_Internal", exp);
        }
        // Any non-null startRange with 500 or more fetched rows returns true. The report sync
        // above has no effect on this value.
        if (startRange != null && dataObject.size(tableName) >= 500) {
            return true;
        }
        return false;
    }

    /**
     * Method to Calculate Zia Predicted value and update the corresponding
     * zia field column of the given zia field component id
     */
    public static boolean updateZia_Internal(Long ziaFormComponentID, Integer startRange) throws MissingMetaObjectException, Exception {
        ZCFormField ziaField = BeanCreationUtil.getFormField(ziaFormComponentID);
        ZCFormField inputField = ziaField.getZiaBaseField(); //inputfield

        ZCForm form = ziaField.getForm();
        String tableName = form.getTableName();
        String inputColumn = inputField.getColumnName();
        String ziaColumn = ziaField.getColumnName();
        List columns = new ArrayList();
        columns.add(inputField.getLabelName());
        DataObject dataObject = getFormData(form.getFormId(), columns, startRange);
        Criteria cr = new Criteria(new Column(tableName, inputColumn), null, 1);
        Iterator itr = dataObject.getRows(tableName, cr);
        while (itr.hasNext()) {
            Row row = (Row) itr.next();
            Object inputValue = row.get(inputColumn);
            // Image inputs are stored as markup, so the value is reduced to a file path and the
            // file content is passed to the service instead.
            if (inputField.getComponentType().equals(ZCDBFormField.ComponentType.IMAGE)) {
                inputValue = CreatorFileAPI.getInstance().getFile(getFilePathForImage((String) inputValue));
            }
            Map<String, Object> inpValMap = new HashMap<>();
            inpValMap.put(inputField.getLabelName(), inputValue);
            Object outputValue = getZiaCalculatedValue(ziaField, inpValMap);
            // Rows are only changed in memory here. All of them are persisted together by the
            // single update after the loop.
            row.set(ziaColumn, outputValue);
            dataObject.updateRow(row);
        }
        AppCreatorUtil.getPersistence().update(dataObject);
        if (startRange != null && dataObject.size(tableName) >= 500) {
            return true;
        }
        return false;

    }

    /**
     * Method to Calculate Zia Predicted value for the given input
     */
    public static Object getZiaCalculatedValue(ZCFormField ziafield, Map<String, Object> inputValue) throws Exception {
        Object outputValue = "";
        if (inputValue != null) {
            try {
                outputValue = ZiaService.getInstance(ziafield).getOutput(inputValue);
            } catch (Exception e) {
                out.log(Level.SEVERE, " ZiaService API Error ", e);
            }
            if (outputValue == null) {
                outputValue = "";
            }
        }
        return outputValue;
    }

    public static InputStream getImageStreamforImage(String imageString, ZCFormField imageField) throws Exception {
        return CreatorFileAPI.getInstance().getFile(getFilePathForImage(imageString));
    }

    /**
     * Method to get image file path from value (previewLink)
     */
    public static String getFilePathForImage(String imageString) {
        try {
            Hashtable imgvalue = AppCreatorUtil.parseImgString(imageString.toString());
            String imgsource = (String) imgvalue.get("imgsource");
            int indexofval = imgsource.lastIndexOf("/");
            imgsource = imgsource.substring(indexofval);
            return imgsource;
        } catch (Exception e) {
            out.log(Level.SEVERE, " Error while parsing image path from string ", e);
            return null;
        }
    }

    /**
     * Method to get input stream for file field in Zia Field Component
     */
    public static InputStream getInputStreamForZia(String value, ZCFormField field) throws Exception {
        String docKey = "";
        String docName = "";
        if (!value.equals("")) {
            if (!FormUtil.hasJSONdata(value)) {
                if (FileHandler.isZFSImage(value)) {
                    // A ZFS image tag is reduced to its last path segment. For example,
                    // "x/y/z.jpg" becomes "z.jpg".
                    value = ImageHandler.getZFSImageFromImgTag(value).split("/")[ImageHandler.getZFSImageFromImgTag(value).split("/").length - 1];
                }
                return FileHandler.downloadFile(value);
            }
            JSONObject fileJSON = new JSONObject(value);
            // A top-level docKey takes precedence over any nested value.
            if (fileJSON.has("docKey")) {
                docKey = fileJSON.getString("docKey");
            } else if (field.getComponentType().getIntValue() == 20) {
                JSONObject imgJson = new JSONObject(fileJSON.get("zcsource").toString());
                JSONArray jsonArray = imgJson.getJSONArray("0");
                if (jsonArray.getJSONObject(0).has("docKey")) {
                    docKey = jsonArray.getJSONObject(0).get("docKey").toString();
                } else if (jsonArray.getJSONObject(0).has("docName")) {
                    docName = jsonArray.getJSONObject(0).get("docName").toString();
                }
            } else {
                String fieldVal = fileJSON.getString(field.getLabelName());
                JSONObject fieldValJSON = new JSONObject(fieldVal);
                // When the first key is "0", the first element of that array holds the file
                // descriptor, and docKey wins over docName.
                if (((String) fieldValJSON.keys().next()).equals("0")) {
                    JSONObject jsonObject = fieldValJSON.getJSONArray((String) fieldValJSON.keys().next()).getJSONObject(0);
                    if (jsonObject.has("docKey")) {
                        docKey = fieldValJSON.getJSONArray((String) fieldValJSON.keys().next()).getJSONObject(0).get("docKey").toString();
                    } else if (jsonObject.has("docName")) {
                        docName = fieldValJSON.getJSONArray((String) fieldValJSON.keys().next()).getJSONObject(0).get("docName").toString();
                    }
                } else if (fieldValJSON.has("docKey")) {
                    docKey = fieldValJSON.getString("docKey");
                } else if (fieldValJSON.has("docName")) {
                    docName = fieldValJSON.getString("docName");
                } else {
                    // With neither a docKey nor a docName present, the first key is taken as the
                    // cloud source name, and the first element of its array is the file
                    // descriptor.
                    JSONObject cloudFileJSON = (JSONObject) ((JSONArray) fieldValJSON.get((String) fieldValJSON.keys().next())).get(0);
                    cloudFileJSON.put("source", (Object) fieldValJSON.keys().next());
                    return FileHandler.downloadCloudFile(cloudFileJSON);
                }
            }
            if (StringUtils.isNotEmpty(docName)) {
                return FileHandler.downloadFile(docName);
            }

        }

        return AppCreatorUtil.getFileFromStratus(AppCreatorUtil.getOwnerZuid(), docKey);

    }

    /**
     * Returns true as soon as any Zia_Field row matches the TYPE criterion. The rows themselves
     * are not inspected.
     */
    public static boolean hasPredictionFieldInUserScope() throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Zia_Field"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(new Criteria(new Column("Zia_Field", "TYPE"), Integer.valueOf(1), 0));
        DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);

        Iterator<Row> predictionFieldRows = dataObject.getRows("Zia_Field");
        if (predictionFieldRows.hasNext()) {
            return true;
        }
        return false;
    }

    /**
     * Reads through the cached persistence. Returns VARIABLE_NAME values in row order, or an empty
     * list when the workflow has none.
     */
    private static List getTemplateVariables(Long scriptWorkflowID) throws DataAccessException {
        Criteria cr = new Criteria(new Column("Template_Variables", "TEMPLATE_ID"), scriptWorkflowID, 0);

        DataObject dataObject = AppCreatorUtil.getCachedPer().get("Template_Variables", cr);
        List returnList = new ArrayList();
        Iterator itr = dataObject.getRows("Template_Variables");
        while (itr.hasNext()) {
            Row row = (Row) itr.next();
            returnList.add(row.get("VARIABLE_NAME"));
        }
        return returnList;
    }

    /**
     * Schedules a ZiaUpdationTask for this component and start range to run about 5000 ms from
     * now.
     */
    public static void addZiaScheduler(Long ziaComponentId, int startRange) throws Exception {
        boolean isSchedlues = false;
        SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        query.addSelectColumn(new Column(null, "*"));
        Timestamp currentTime = new Timestamp(System.currentTimeMillis());
        Criteria cr = new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"), "ZiaUpdationTask", 0);
        cr = cr.and(new Criteria(new Column("Scheduler_Task_Input", "ADMIN_STATUS"), Integer.valueOf(3), 0));
        cr = cr.and(new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_TIME"), currentTime, 4));
        query.setCriteria(cr);
        DataObject ziaUpdationSched = (WritableDataObject) AppCreatorUtil.getPersistence().get(query);

        // If a matching task entry already exists, the scheduler status is set to false before the
        // new task is created.
        if (ziaUpdationSched.containsTable("Scheduler_Task_Input")) {
            isSchedlues = true;
        }
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        if (isSchedlues) {
            zcSystemSchedule.setStatus(false);
        }
        // The inputs must be added before create, and they are passed as strings with their
        // declared types.
        zcSystemSchedule.addScheduleInput("FormComponentId", "BIGINT", String.valueOf(ziaComponentId));
        zcSystemSchedule.addScheduleInput("startrange", "INTEGER", String.valueOf(startRange));
        zcSystemSchedule.create("ZiaUpdationTask", "com.zoho.creator.task.ZiaUpdationTask", System.currentTimeMillis() + 5000);
    }


    /**
     * Returns the label names of the form components linked to the given file, or an empty list
     * when none are linked.
     */
    private static List getTemplateVars(Long fileID) throws DataAccessException {
        List returnList = new ArrayList();
        Persistence pers = PopulationUtil.getPersistence();
        SelectQuery formComps = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
        formComps.addSelectColumn(new Column(null, "*"));
        formComps.addJoin(new Join("WF_In_File_ModuleComp", "Form_Component", new String[]{"MODULE_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
        formComps.setCriteria(new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fileID, 0));
        DataObject dobj = pers.get(formComps);
        Iterator<Row> workflowFormComps = dobj.getRows("Form_Component"); // No I18N
        while (workflowFormComps.hasNext()) {
            Row formCompRow = workflowFormComps.next();
            String labelName = (String) formCompRow.get("LABEL_NAME"); // No I18N
            returnList.add(labelName);
        }
        return returnList;
    }

    public static DataObject getFormData(Long formID,List fieldNames,Integer startRange)throws DataAccessException{
      String ref = "REF_";
      SelectQuery query = new SelectQueryImpl(new Table("Form"));
      query.addSelectColumn(new Column(null,"*"));
      String[] baseCols1 = {"FORM_ID"};
      String[] refCols1 = {"FORM_ID"};
      Join j1 = new Join("Form","Form_Component",baseCols1,refCols1,1);
      query.addJoin(j1);
      String[] baseCols2 = {"FORM_COMPONENT_ID"};
      String[] refCols2 = {"FORM_COMPONENT_ID"};
      Join j2 = new Join("Form_Component","Form_Select_Option",baseCols2,refCols2,1);
      query.addJoin(j2);
      String[] baseCols3 = {"REF_FORM_COMPONENT_ID"};
      String[] refCols3 = {"FORM_COMPONENT_ID"};
      // Form_Component is already joined under its own name, so the component that an option
      // refers to is joined again under the REF_ prefix. The REF_Form join below does the same for
      // Form.
      Join j3 = new Join("Form_Select_Option","Form_Component",baseCols3,refCols3,"Form_Select_Option",ref+"Form_Component",1);
      query.addJoin(j3);
      String[] baseCols4 = {"FORM_ID"};
      String[] refCols4 = {"FORM_ID"};
      Join j4 = new Join("Form_Component","Form",baseCols4,refCols4,ref+"Form_Component",ref+"Form",1);
      query.addJoin(j4);
      Criteria cr = new Criteria(new Column("Form","FORM_ID"),formID,0);
      // Only components whose LABEL_NAME is in fieldNames are matched.
      cr = cr.and(new Criteria(new Column("Form_Component","LABEL_NAME"),fieldNames.toArray(),8));
      query.setCriteria(cr);
      DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
      Row formRow = dataObject.getRow("Form");
      List tableList = new ArrayList();
      tableList.add(formRow.get("TABLE_NAME"));
      List aliasList = new ArrayList();
      List<Map<String,String>> multiSelFieldsJoinDetails = new ArrayList();
      Iterator<Row> itr = dataObject.getRows("Form_Select_Option");
      while(itr.hasNext()){
        Row row = itr.next();
        Row formCompRow = new Row("Form_Component");
        formCompRow.set("FORM_COMPONENT_ID",row.get("FORM_COMPONENT_ID"));
        formCompRow = dataObject.findRow(formCompRow);
        // Type 13 components are kept out of tableList. Their rel and ref tables are read by the
        // separate queries after the main fetch, keyed on the prime table's primary keys.
        if((Integer)formCompRow.get("COMPONENT_TYPE")==13)
        {
            Map<String,String> map = new HashMap<>();
            // The rows are read back through the REF_ aliases set up by the join in the query
            // above.
            Row refComponent = dataObject.getRow(ref+"Form_Component",row);
            Row refForm = dataObject.getRow(ref+"Form",refComponent);
            map.put("reltable",(String)row.get("TABLE_NAME"));
            map.put("reftable",(String)refForm.get("TABLE_NAME"));
            multiSelFieldsJoinDetails.add(map);
        }
        else
        {
            String relTable = (String)row.get("TABLE_NAME");
            tableList.add(relTable);
            Row refComponent = dataObject.getRow(ref+"Form_Component",row);
            Row refForm = dataObject.getRow(ref+"Form",refComponent);
            String refTable = (String)refForm.get("TABLE_NAME");
            // A table may appear only once under its own name in the generated query. A second
            // reference to the same table is kept in aliasList and joined again later under an
            // alias.
            if(!tableList.contains(refTable)){
              tableList.add(refTable);
            }
            else{
              Hashtable returnHash = new Hashtable();
              returnHash.put("reltable",relTable);
              returnHash.put("reftable",refTable);
              aliasList.add(returnHash);
            }
        }
        }
      List optlist = new ArrayList();
      optlist.addAll(tableList);
      SelectQuery dataQuery = QueryConstructor.get(tableList,optlist,(Criteria)null);
      for(int i=0;i<aliasList.size();i++){
        Hashtable returnHash = (Hashtable)aliasList.get(i);
        String relTable = (String)returnHash.get("reltable");
        String refTable = (String)returnHash.get("reftable");
        ForeignKeyDefinition fkd = QueryConstructor.getSuitableFK(relTable,refTable);
        // The index prefix keeps aliases distinct when one table is referenced several times. For
        // example, index 0 and table "Emp" give "0als_Emp", and index 2 gives "2als_Emp".
        String refTableAlias = i+"als_"+refTable;
        returnHash.put("reftablealias",refTableAlias);
        // Only the first column of the foreign key is joined, so each relTable-to-refTable link is
        // taken to be a single-column key.
        String[] baseCols = {(String)fkd.getFkColumns().get(0)};
        String[] refCols = {(String)fkd.getFkRefColumns().get(0)};
        Join j = new Join(relTable,refTable,baseCols,refCols,relTable,refTableAlias,1);
        dataQuery.addJoin(j);
        dataQuery.addSelectColumn(new Column(refTableAlias,"*"));
      }
      // With a start offset, at most 500 rows are read, beginning at startRange. With null, every
      // matching row is returned.
      if(startRange!=null){
        dataQuery.setRange(new Range(startRange,500));
      }
      com.adventnet.persistence.DataObject returnObject = AppCreatorUtil.getPersistence().get(dataQuery);
      // Rows fetched under an alias are copied into rows of the real table name, so callers read
      // them as refTable rows. findRow skips rows already present, so a record reached through
      // both the plain and the aliased join appears only once.
      for(int i=0;i<aliasList.size();i++){
        Hashtable returnHash = (Hashtable)aliasList.get(i);
        String refTable = (String)returnHash.get("reftable");
        String refTableAlias = (String)returnHash.get("reftablealias");
        itr = returnObject.getRows(refTableAlias);
        while(itr.hasNext()){
          Row origRow = new Row(refTable);
          Row row = itr.next();
          origRow.setAll(row.getValues());
          if(returnObject.findRow(origRow)==null){
            returnObject.addRow(origRow);
          }
        }
      }
      // These follow-up queries use only the prime rows of the fetched page, so a ranged call
      // returns linked rows for that page alone. The second query then reads every row of
      // refTable, unfiltered, and merges it in.
      if(multiSelFieldsJoinDetails.size()>0)
      {
        List<Long> pkValues = new ArrayList<>();
        String primeTable = (String)formRow.get("TABLE_NAME");
        // The primary key column is the table name plus "_PK", so a table "Orders" gives
        // "Orders_PK". The same pattern names refTablePK below.
        String primeTablePK = primeTable+"_PK";
        Iterator<Row> iter = returnObject.getRows(primeTable);
        while(iter.hasNext())
        {
          pkValues.add((Long)iter.next().get(primeTablePK));
        }
        for(Map<String,String> map:multiSelFieldsJoinDetails)
        {
          String relTable = map.get("reltable");
          String refTable = map.get("reftable");
          String refTablePK = refTable+"_PK";
          SelectQuery selQuery = new SelectQueryImpl(new Table(relTable));
          selQuery.addSelectColumn(new Column(null,"*"));
          selQuery.addJoin(new Join(relTable,refTable, new String[]{refTablePK},new String[]{refTablePK},1));
          selQuery.setCriteria(new Criteria(new Column(relTable,primeTablePK), pkValues.toArray(),8));
          DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
          selQuery = new SelectQueryImpl(new Table(refTable));
          selQuery.addSelectColumn(new Column(null,"*"));
          dataObj.merge(AppCreatorUtil.getPersistence().get(selQuery));
          returnObject.merge(dataObj);
        }
      }
      return returnObject;
    }

    /**
     * Builds the script expression for one form component and workflow, passing no value for the
     * last argument.
     */
    public static String generateFormulaExpressions(Long formComponentID,Long workflowID,String formName) throws DataAccessException{
      GenerateForm generateForm = new GenerateForm();
      String expression = generateForm.generateScriptFormCompWorkflow(formComponentID,workflowID,formName,null);
      return expression;
    }

	/*
	 *Populate App in the given server for installing the App. 
	 */
	public static List populateAppForInstall(String appContent,String loginUser,String workSpaceOwner,boolean restoreData,CreatorRequest populateRequest) throws Exception
	{
		isScriptImport.set(true);
		appTables.set(new AppTables());
		tlFormRowsHash.set(new Hashtable());
		
		return populateAppInNew(appContent, loginUser, workSpaceOwner, restoreData, populateRequest);
	}
	
	/**
	 * loginUser and workSpaceOwnerZUID must be numeric, because Long.valueOf throws
	 * NumberFormatException otherwise. populateRequest must not be null.
	 */
	public static List populateAppInNew(String appContent,String loginUser,String workSpaceOwnerZUID,boolean restoreData,CreatorRequest populateRequest) throws Exception
	{
		WorkflowBean wfBean = new WorkflowBean();
		 wfBean.setLoginZUID(Long.valueOf(loginUser));
		wfBean.setOwnerZUID(Long.valueOf(workSpaceOwnerZUID));
		wfBean.setScript(appContent);
		wfBean.setIpAddress(populateRequest.getIpAddress());
		return populateAppInNew(wfBean);
	}
	
	
	 /**
	  * Returns four strings in a fixed order: app link name, owner ZUID, app ID, login ZUID.
	  * String concatenation turns a null value into "null".
	  */
	 public static List populateAppInNew(WorkflowBean wfBean) throws Exception
	{
		
		ApplicationBean appBean = com.zoho.creator.deluge.util.DelugePopulationUtil.populateApp(wfBean);
		ArrayList infoList = new ArrayList();
		infoList.add(appBean.getAppLinkName());
		infoList.add(""+appBean.getOwnerZUID());
		infoList.add(""+appBean.getAppID());
		infoList.add(""+wfBean.getLoginZUID());
		return infoList;
	}
	    
    /**
     * Passes no excluded form. The message prefix is placed before the field in any
     * PopulateException raised.
     */
    public static void validateFormCompTypeChange(Long excludedPage,Row pageComponentRow,Row formComponentRow ) throws DataAccessException,PopulateException {
        validateFormComponentOpn(excludedPage,null,pageComponentRow,formComponentRow,"Cannot change the type of Field : ");
    }

    public static String validateFormDeletion(Long formid) throws DataAccessException
    {
      StringBuffer returnStr = new StringBuffer();
      List<String> actionList = new ArrayList<String>();
      List<String> scheduleList = new ArrayList<String>();
      List<String> fnList = new ArrayList<String>();
      List<String> htmlList = new ArrayList<String>();
      Criteria formcr =new Criteria(new Column("Form","FORM_ID"),formid,0);
      DataObject formObject = AppCreatorUtil.getCachedPer().get("Form",formcr);
      int formType = (Integer) formObject.getFirstValue("Form","FORM_TYPE");
      // Only forms with FORM_TYPE 0 or 1 are checked. Any other type returns an empty string,
      // which means no blocking references were found.
      if(formType<=1)
      { 
        SelectQuery sql = new SelectQueryImpl(new Table("Workflow_Forms"));
        Criteria cr = new Criteria(new Column("Workflow_Forms","FORM_ID"), formid, 0);
        // Only workflows whose HAS_FIELD_REFERENCE is false are examined here.
        cr = cr.and(new Criteria(new Column("Workflow_Forms","HAS_FIELD_REFERENCE"), false, 0));
        sql.setCriteria(cr);
        sql.addSelectColumn(new Column(null,"*"));
        DataObject dobj = AppCreatorUtil.getCachedPer().get(sql);
        Iterator itr = dobj.getRows("Workflow_Forms");
        while(itr.hasNext()){
          Row refRow = (Row)itr.next();
          Long workflowID = (Long)refRow.get("WORKFLOW_ID");
          Criteria crFA = new Criteria(new Column("FormAction","WORKFLOW_ID"),workflowID,0);
          Row rowFA = AppCreatorUtil.getCachedPer().get("FormAction",crFA).getRow("FormAction");
          if(rowFA!=null)
          {
            Long refFormID = (Long)rowFA.get("FORM_ID");
            // References owned by the form being deleted are skipped, so only workflows attached
            // to other forms are reported.
            if(!refFormID.equals(formid))
            {
              String actStr = DataModelConstants.getFormActionString((Integer) rowFA.get("EVENT"));
              // The owning form's ID is used as the PAGE_COMPONENT_ID key to get its display name.
              // If no such row exists, the reference is left out of the list.
              Criteria formCR =new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),refFormID,0);
              DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component",formCR);
              Row actionFormRow = formDO.getRow("Page_Component");
              if(actionFormRow!=null)
              {
                actStr = "'"+actionFormRow.get("DISPLAY_NAME")+"' --> "+actStr;
                actionList.add(actStr);
              }
            }
          }
          Criteria crFCA = new Criteria(new Column("FormCompAction","WORKFLOW_ID"),workflowID,0);
          Row rowFCA = AppCreatorUtil.getCachedPer().get("FormCompAction",crFCA).getRow("FormCompAction");
          if(rowFCA!=null)
          {
            Long refFormCompID = (Long)rowFCA.get("FORM_COMPONENT_ID");
            Criteria crFC = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),refFormCompID,0);
            Row rowFC = AppCreatorUtil.getCachedPer().get("Form_Component",crFC).getRow("Form_Component");
            if(rowFC!=null)
            {
              Long refFormID = (Long)rowFC.get("FORM_ID");
              if(!refFormID.equals(formid))
              {
                String actStr = rowFC.get("DISPLAY_NAME")+" --> "+DataModelConstants.getFormCompActionString((Integer) rowFCA.get("TYPE"));
                Criteria formCR =new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),refFormID,0);
                DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component",formCR);
                Row actionFormRow = formDO.getRow("Page_Component");
                if(actionFormRow!=null)
                {
                  actStr = "'"+actionFormRow.get("DISPLAY_NAME")+"' --> "+actStr;
                  actionList.add(actStr);
                }
              }
            }
          }
          Criteria crFBA = new Criteria(new Column("Form_Button_WFlow","WORKFLOW_ID"),workflowID,0);
          Row rowFBA = AppCreatorUtil.getCachedPer().get("Form_Button_WFlow",crFBA).getRow("Form_Button_WFlow");
          if(rowFBA!=null)
          {
            Long buttonID = (Long)rowFBA.get("BUTTON_ID");
            Criteria crFB = new Criteria(new Column("Form_Button","BUTTON_ID"),buttonID,0);
            Row rowFB = AppCreatorUtil.getCachedPer().get("Form_Button",crFB).getRow("Form_Button");
            if(rowFB!=null)
            {
              Long refFormID = (Long)rowFB.get("FORM_ID");
              if(!refFormID.equals(formid))
              {
                String actStr = rowFB.get("DISPLAY_NAME")+" --> "+DataModelConstants.getFormActionString((Integer) rowFBA.get("EVENT"));
                Criteria formCR =new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),refFormID,0);
                DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component",formCR);
                Row actionFormRow = formDO.getRow("Page_Component");
                if(actionFormRow!=null)
                {
                  actStr = "'"+actionFormRow.get("DISPLAY_NAME")+"' --> "+actStr;
                  actionList.add(actStr);
                }
              }
            }
          }
          Criteria crFSA = new Criteria(new Column("ZC_Form_Event","WORKFLOW_ID"),workflowID,0);
          Row rowFSA = AppCreatorUtil.getCachedPer().get("ZC_Form_Event",crFSA).getRow("ZC_Form_Event");
          if(rowFSA!=null)
          {
            Criteria crFS = new Criteria(new Column("ZC_Event","EVENT_ID"),rowFSA.get("EVENT_ID"),0);
            Row rowFS = AppCreatorUtil.getCachedPer().get("ZC_Event",crFS).getRow("ZC_Event");
            if(rowFS!=null)
            {
              String actStr = rowFS.get("EVENT_NAME")+" ( "+CommonScheduleUtil.getScheduleTypeString((Integer)rowFS.get("TYPE"))+" ) ";
              scheduleList.add(actStr);
            }
          }
          Criteria crCSA = new Criteria(new Column("ZC_Custom_Event","WORKFLOW_ID"),workflowID,0);
          Row rowCSA = AppCreatorUtil.getCachedPer().get("ZC_Custom_Event",crCSA).getRow("ZC_Custom_Event");
          if(rowCSA!=null)
          {
            Criteria crCS = new Criteria(new Column("ZC_Event","EVENT_ID"),rowCSA.get("EVENT_ID"),0);
            Row rowCS = AppCreatorUtil.getCachedPer().get("ZC_Event",crCS).getRow("ZC_Event");
            if(rowCS!=null)
            {
              String actStr = rowCS.get("EVENT_NAME")+" ( "+CommonScheduleUtil.getScheduleTypeString((Integer)rowCS.get("TYPE"))+" ) ";
              scheduleList.add(actStr);
            }
          }
          Criteria crFN = new Criteria(new Column("Application_Workflows","WORKFLOW_ID"),workflowID,0);
          Row rowFN = AppCreatorUtil.getCachedPer().get("Application_Workflows",crFN).getRow("Application_Workflows");
          if(rowFN!=null)
          {
            // The workflow ID is used directly as the WORKFLOW_TEMPLATE_ID key.
            Criteria crWFTemp = new Criteria(new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID"),workflowID,0);
            Row rowWFTemp = AppCreatorUtil.getCachedPer().get("Workflow_Templates",crWFTemp).getRow("Workflow_Templates");
            if(rowWFTemp!=null)
            {
              String actStr = rowWFTemp.get("WORKFLOW_NAME")+"()";
              Criteria crWFPath = new Criteria(new Column("Workflow_Path","PATH_ID"),rowWFTemp.get("PATH_ID"),0);
              Row rowWFPath = AppCreatorUtil.getCachedPer().get("Workflow_Path",crWFPath).getRow("Workflow_Path");
              // A non-empty path becomes a dotted prefix, so path "lib" and name "calc" give
              // "lib.calc()".
              if(rowWFPath!=null && !rowWFPath.get("PATH").equals(""))
              {
                actStr = rowWFPath.get("PATH")+"."+actStr;
              }
              fnList.add(actStr);
            }
          }
          Criteria crHP = new Criteria(new Column("Html_Page","WORKFLOW_ID"),workflowID,0);
          Row rowHP = AppCreatorUtil.getCachedPer().get("Html_Page",crHP).getRow("Html_Page");
          if(rowHP!=null)
          {
            Criteria crPC = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),rowHP.get("HTML_PAGE_ID"),0);
            Row rowPC = AppCreatorUtil.getCachedPer().get("Page_Component",crPC).getRow("Page_Component");
            if(rowPC!=null)
            {
              Long applicationID = AppCreatorUtil.getAppIdForPageId((Long)rowPC.get("PAGE_ID"));
              String actStr = "'"+rowPC.get("DISPLAY_NAME")+"' in the application '"+AppCreatorUtil.getAppName(applicationID)+"'";
              htmlList.add(actStr);
            }
          }
        }
        // Each non-empty section is numbered from 1 and separated from the previous section by a
        // blank line. For example, one action gives "Script Actions:\n\n1. 'Orders' -->
        // <event>\n".
        if(actionList.size()>0)
        {
          if(!returnStr.toString().equals(""))
          {
            returnStr.append("\n");
          }
          returnStr.append("Script Actions:\n\n");
          for(int i=1;i<=actionList.size();i++)
          {
            returnStr.append(i+". "+actionList.get(i-1)+"\n");
          }
        }
        if(scheduleList.size()>0)
        {
          if(!returnStr.toString().equals(""))
          {
            returnStr.append("\n");
          }
          returnStr.append("Schedules (In Action Script):\n\n");
          for(int i=1;i<=scheduleList.size();i++)
          {
            returnStr.append(i+". "+scheduleList.get(i-1)+"\n");
          }
        }
        if(fnList.size()>0)
        {
          if(!returnStr.toString().equals(""))
          {
            returnStr.append("\n");
          }
          returnStr.append("Functions:\n\n");
          for(int i=1;i<=fnList.size();i++)
          {
            returnStr.append(i+". "+fnList.get(i-1)+"\n");
          }
        }
        if(htmlList.size()>0)
        {
          if(!returnStr.toString().equals(""))
          {
            returnStr.append("\n");
          }
          returnStr.append("Html Page:\n\n");
          for(int i=1;i<=htmlList.size();i++)
          {
            returnStr.append(i+". "+htmlList.get(i-1)+"\n");
          }
        }
      }
      return returnStr.toString();
    } 

    public static void validateFormComponentDeletion(Long excludedPage,Long excludeForm,Row pageComponentRow,Row formComponentRow) throws DataAccessException,PopulateException
    {
        // The message prefix is placed before the field in any PopulateException raised.
        validateFormComponentOpn(excludedPage,excludeForm,pageComponentRow,formComponentRow,"Cannot delete Field : ");
    }

	//This method is used to validate whether a particular formcomponent is used in any scripts/filters etc
        public static void validateFormComponentOpn(Long excludedPage, Long excludeForm, Row pageComponentRow, Row formComponentRow, String msg ) throws DataAccessException,PopulateException
        {
                // fcId is compared against rows found below so the component's own entries are
                // skipped, and against payment attributes. fId selects the form type and the
                // payment settings.
                Long fId = (Long)formComponentRow.get("FORM_ID");
                Long fcId = (Long)formComponentRow.get("FORM_COMPONENT_ID");

                Criteria formcr = new Criteria(new Column("Form", "FORM_ID"), fId, 0);
                DataObject formObject = AppCreatorUtil.getCachedPer().get("Form", formcr);
                // formType gates the task checks further down. The cast and unboxing need a Form
                // row with a non-null FORM_TYPE.
                int formType = (Integer) formObject.getFirstValue("Form", "FORM_TYPE");

                //Check for the component's usage in View filter
                String viewNames=null;
                String viewPostFix = "";
                List tableList = new ArrayList();
                tableList.add("Application_Page");
                tableList.add("Page_Component");
                tableList.add("AppCreator_Views");
                tableList.add("View_To_Criteria");
                tableList.add("Boolean_Expressions");
                tableList.add("Criteria_Components");
                tableList.add("Form_Component");

                // Every usage query with this condition compares PAGE_ID against excludedPage. The
                // function and html page checks have no such condition.
                Criteria cr = new Criteria(new Column("Application_Page", "PAGE_ID"), excludedPage, 1);
                cr = cr.and(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));

                DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList, cr);

                tableList = new ArrayList();
                tableList.add("Application_Page");
                tableList.add("Page_Component");
                tableList.add("AppCreator_Views");
                tableList.add("View_To_BaseCriteria");
                tableList.add("Boolean_Expressions");
                tableList.add("Criteria_Components");
                tableList.add("Form_Component");

                cr = new Criteria(new Column("Application_Page", "PAGE_ID"), excludedPage, 1);
                cr = cr.and(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));

                // The two queries differ only in View_To_Criteria versus View_To_BaseCriteria.
                // Merging the results lets one pass over Page_Component cover views that use the
                // component through either kind of criteria.
                dataObject.merge(AppCreatorUtil.getPersistence().get(tableList, cr));

                Iterator itr = dataObject.getRows("Page_Component");
                while (itr.hasNext())
                {
                        Row row = (Row) itr.next();
                        // The first match uses the singular heading. Each further match switches
                        // to the plural heading and appends its name after a comma. For views 'A'
                        // and 'B' the result is the plural heading followed by "A, B".
                        if (viewNames == null)
                        {
                                viewPostFix = "\nIt is used in atleast one of the filters of view : ";
                                viewNames = row.get("COMPONENT_NAME")+"";
                        }
                        else
                        {
                                viewPostFix = "\nIt is used in filters of the following views : \n";
                                viewNames += ", " + "" + row.get("COMPONENT_NAME");
                        }
                }

                //Check for the component's usage in form select filters
                String formSelectCriteriaNames=null;
                String formSelectCriteriaPostFix = "";
                List tableList1 = new ArrayList();
                tableList1.add("Application_Page");
                tableList1.add("Page_Component");
                tableList1.add("Form");
                tableList1.add("Form_Component");
                tableList1.add("Form_Select");
                tableList1.add("Form_Select_Criteria");
                tableList1.add("Boolean_Expressions");

                Criteria cr1 = null;
                SelectQuery query = QueryConstructor.get(tableList1, cr1);

                // Criteria_Components is not in tableList1, so it is joined here on
                // BOOLEAN_EXPRESSION_ID. Without this join, the FORM_COMPONENT_ID condition set
                // below would name a table that is not part of the query.
                Join j = new Join("Boolean_Expressions", "Criteria_Components", new String[] { "BOOLEAN_EXPRESSION_ID" }, new String[] {"BOOLEAN_EXPRESSION_ID"}, 2);
                query.addJoin(j);

                cr1 = new Criteria(new Column("Application_Page", "PAGE_ID"), excludedPage, 1);
		// excludeForm is optional. When it is null, no form condition is added.
		if(excludeForm!=null)
		{
	                cr1 = cr1.and(new Criteria(new Column("Form","FORM_ID"),excludeForm,1));
		}
                cr1 = cr1.and(new Criteria(new Column("Criteria_Components", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));

                query.setCriteria(cr1);

                DataObject dataObject1 = AppCreatorUtil.getPersistence().get(query);
                Iterator itr1 = dataObject1.getRows("Form_Component");
                while (itr1.hasNext())
                {
                        Row formCompRow = (Row) itr1.next();
			// The query can return the checked component's own row. Skipping it keeps a select
			// field from being reported as using itself.
			if(!formComponentRow.get("FORM_COMPONENT_ID").equals(formCompRow.get("FORM_COMPONENT_ID")))
			{
	                        Row formRow = dataObject1.getRow("Form", formCompRow);
	                        Row pageCompRow = dataObject1.getRow("Page_Component", formRow);
	                        if (formSelectCriteriaNames == null)
	                        {
	                                formSelectCriteriaPostFix = "\nIt is used in the import criteria of the form select field : ";
	                                formSelectCriteriaNames = pageCompRow.get("COMPONENT_NAME") + "." +  formCompRow.get("LABEL_NAME");
	                        }
	                        else
	                        {
	                                formSelectCriteriaPostFix = "\nIt is used in the import criteria of the following form select fields : \n";
	                                formSelectCriteriaNames +=  ", " + pageCompRow.get("COMPONENT_NAME") + "." + formCompRow.get("LABEL_NAME");
	                        }
			}
                }

                //Check for the component's usage in the form action scripts
                String scriptName=null;
                String scriptPostFix = "";

                List tableList2 = new ArrayList();
                tableList2.add("Workflow_Templates");
                tableList2.add("Workflow_FormComponents");
                tableList2.add("FormAction");
                tableList2.add("Form");
                tableList2.add("Page_Component");
                tableList2.add("Application_Page");

                cr = new Criteria(new Column("Application_Page", "PAGE_ID"), excludedPage, 1);
                cr = cr.and(new Criteria(new Column("Workflow_FormComponents", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
		if(excludeForm!=null)
		{
	                cr = cr.and(new Criteria(new Column("Form","FORM_ID"),excludeForm,1));
		}

                DataObject dataObject2 = AppCreatorUtil.getPersistence().get(tableList2, cr);
                Iterator actionsList = dataObject2.getRows("FormAction");

                while (actionsList.hasNext())
                {
                        Row actionRow = (Row) actionsList.next();
                        Row pageRow = dataObject2.getRow("Page_Component", dataObject2.getRow("Form", actionRow));

                        if (scriptName == null)
                        {
                                scriptPostFix = "\nIt is used in ";
                                // EVENT is cast to Integer and turned into display text. The first
                                // match uses the singular heading, and later matches add one line
                                // each under the plural heading.
                                scriptName = "'" + DataModelConstants.getFormActionString((Integer)actionRow.get("EVENT"))+ "' script of the form " + pageRow.get("COMPONENT_NAME");
                        }
                        else
                        {
                                scriptPostFix = "\nIt is used in the following scipts : \n";
                                scriptName += "\n'" + DataModelConstants.getFormActionString((Integer)actionRow.get("EVENT"))+ "' script of the form " + pageRow.get("COMPONENT_NAME");
                        }
                }

		//Check for the usage of the component in the form button scripts
                String actionName=null;
                String actionPostFix = "";

                List tableList3 = new ArrayList();
                tableList3.add("Workflow_Templates");
                tableList3.add("Workflow_FormComponents");
                tableList3.add("Form_Button_WFlow");
		tableList3.add("Form_Button");
                tableList3.add("Form");
                tableList3.add("Page_Component");
                tableList3.add("Application_Page");

                cr = new Criteria(new Column("Application_Page", "PAGE_ID"), excludedPage, 1);
                cr = cr.and(new Criteria(new Column("Workflow_FormComponents", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
		if(excludeForm!=null)
		{
	                cr = cr.and(new Criteria(new Column("Form","FORM_ID"),excludeForm,1));
		}

                DataObject dataObject3 = AppCreatorUtil.getPersistence().get(tableList3, cr);
                Iterator actionsList1 = dataObject3.getRows("Form_Button_WFlow");

                while (actionsList1.hasNext())
                {
                        Row actionRow = (Row) actionsList1.next();
			// The Form_Button row is found by BUTTON_ID, and its FORM_ID then leads to the Form
			// and Page_Component rows.
			Criteria actCR = new Criteria(new Column("Form_Button","BUTTON_ID"),actionRow.get("BUTTON_ID"),0);
			Row buttonRow = dataObject3.getRow("Form_Button",actCR);
                        Row pageRow = dataObject3.getRow("Page_Component", dataObject3.getRow("Form", buttonRow));

                        if (actionName == null)
                        {
                                actionPostFix = "\nIt is used in ";
                                actionName = "'" + DataModelConstants.getFormActionString((Integer)actionRow.get("EVENT"))+ "' script of the '" + (String) buttonRow.get("LABEL_NAME") + "' in form '" + pageRow.get("COMPONENT_NAME") + "'";
                        }
                        else
                        {
                                actionPostFix = "\nIt is used in the following scipts : \n";
				actionName += "\n'" + DataModelConstants.getFormActionString((Integer)actionRow.get("EVENT")) + "' script of the '" + (String) buttonRow.get("LABEL_NAME") + "' in form '" + pageRow.get("COMPONENT_NAME") + "'";
			}
                }

                //Check for the component's usage in the application workflow functions
                String functionName = null;
                List functionNameList=new ArrayList();
                String functionPostFix = "";

                List tableList4 = new ArrayList();
                tableList4.add("Application_Workflows");
                tableList4.add("Workflow_Templates");
                tableList4.add("Workflow_FormComponents");
                tableList4.add("Form_Component");
                tableList4.add("Form");
                tableList4.add("Page_Component");

                // Unlike the script and view checks, this query has no excludedPage or excludeForm
                // condition. Functions are reported no matter which page or form they belong to.
                cr = new Criteria(new Column("Workflow_FormComponents", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);

                DataObject dataObject4 = AppCreatorUtil.getPersistence().get(tableList4, cr);
                Iterator functionList = dataObject4.getRows("Workflow_Templates");

                while (functionList.hasNext())
                {
                        Row functionRow = (Row) functionList.next();
                        Row fcRow = dataObject4.getRow("Form_Component", dataObject4.getRow("Workflow_FormComponents", functionRow));
                        Row pageRow = dataObject4.getRow("Page_Component", dataObject4.getRow("Form", fcRow));
                        Long applicationID = AppCreatorUtil.getAppIdForPageId((Long)pageRow.get("PAGE_ID"));

                        functionName = "function '" + AppCreatorUtil.getAppName(applicationID) + "." + functionRow.get("WORKFLOW_NAME") + "'";
                        // functionName is only a scratch value here. The de-duplicated list is
                        // what reaches the message.
                        if(!functionNameList.contains(functionName))
                        {
                                // The size is checked before the add. So the heading switches to
                                // the plural form when the second distinct name arrives, and
                                // repeated names change nothing.
                                if(functionNameList.size() <= 0 )
                                {
                                        functionPostFix = "\nIt is used in ";
                                }
                                else
                                {
                                        functionPostFix = "\nIt is used in the following functions : \n";
                                }
                                functionNameList.add(functionName);
                        }
                }

               //Check for the component's usage in the html pages
               String htmlPage = null;
               String htmlPagePostFix = "";
               List htmlPageList = new ArrayList();
               List tableList5 = new ArrayList();
               tableList5.add("Html_Page");
               tableList5.add("Workflow_Templates");
               tableList5.add("Workflow_FormComponents");
               tableList5.add("Form_Component");
               tableList5.add("Page_Component");

               // Like the function check, this query has no excludedPage or excludeForm condition.
               // Every html page whose workflow uses the component is reported.
               cr = new Criteria(new Column("Workflow_FormComponents", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);

               DataObject dataObject5 = AppCreatorUtil.getPersistence().get(tableList5, cr);
               Iterator htmlPageItr = dataObject5.getRows("Workflow_Templates");
               while (htmlPageItr.hasNext())
               {
                       Row htmlPageRow = (Row) htmlPageItr.next();
                       Row pageRow = dataObject5.getRow("Page_Component", dataObject5.getRow("Html_Page", htmlPageRow));
                       Long applicationID = AppCreatorUtil.getAppIdForPageId((Long)pageRow.get("PAGE_ID"));
                       String htmlPageStr = "'" + pageRow.get("DISPLAY_NAME") + "' in the application '" + AppCreatorUtil.getAppName(applicationID) + "'";
                       if(!htmlPageList.contains(htmlPageStr))
                       {
                               if(htmlPageList.size() <=0)
                               {
                                       htmlPagePostFix = "\nIt is used in the Html Page ";
                               }
                               else
                               {
                                       htmlPagePostFix = "\nIt is used in the following Html Page : \n";
                               }
                               htmlPageList.add(htmlPageStr);
                       }
               }

		//Check for the component's usage in the 'On User Input' scripts of other form components
                Table tb = new Table("Workflow_Templates");
                SelectQuery sq = new SelectQueryImpl(tb);
                cr = null;

                Join j0 = new Join ("Workflow_Templates", "Workflow_FormComponents", new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[] {"WORKFLOW_ID"}, 2);
                Join j1 = new Join ("Workflow_Templates", "FormCompAction", new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[] {"WORKFLOW_ID"}, 2);
                Join j2 = new Join ("FormCompAction", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2);
                Join j3 = new Join ("Form_Component", "Form", new String[]{"FORM_ID"}, new String[] {"FORM_ID"}, 2);
                // A form's FORM_ID is matched to the PAGE_COMPONENT_ID of the page component that
                // holds it. The Page_Component lookups by FORM_ID elsewhere in this method rely on
                // the same mapping.
                Join j4 = new Join ("Form", "Page_Component", new String[]{"FORM_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 2);
                Join j5 = new Join ("Page_Component", "Application_Page", new String[]{"PAGE_ID"}, new String[] {"PAGE_ID"}, 2);

                // All columns of every joined table are selected so their rows land in
                // dataObject6. The getRow lookups from Form_Component to Form and Page_Component
                // need them.
                sq.addSelectColumn(new Column("Workflow_Templates", "*"));
                sq.addSelectColumn(new Column("Workflow_FormComponents", "*"));
                sq.addSelectColumn(new Column("FormCompAction", "*"));
                sq.addSelectColumn(new Column("Form_Component", "*"));
                sq.addSelectColumn(new Column("Form", "*"));
                sq.addSelectColumn(new Column("Page_Component", "*"));
                sq.addSelectColumn(new Column("Application_Page", "*"));
                sq.addJoin(j0);
                sq.addJoin(j1);
                sq.addJoin(j2);
                sq.addJoin(j3);
                sq.addJoin(j4);
                sq.addJoin(j5);

                cr = new Criteria(new Column("Application_Page", "PAGE_ID"), excludedPage, 1);
                cr = cr.and(new Criteria(new Column("Workflow_FormComponents", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
                if(excludeForm!=null)
		{
	                cr = cr.and(new Criteria(new Column("Form","FORM_ID"),excludeForm,1));
		}
                sq.setCriteria(cr);

                DataObject dataObject6 = AppCreatorUtil.getPersistence().get(sq);
                Iterator actionsList2 = dataObject6.getRows("Form_Component");

                while (actionsList2.hasNext())
                {
                        Row inCompRow = (Row) actionsList2.next();
			// The checked component's own On User Input script is not reported as a use of it.
			if(!formComponentRow.get("FORM_COMPONENT_ID").equals(inCompRow.get("FORM_COMPONENT_ID")))
			{
	                        Row pageRow = dataObject6.getRow("Page_Component", dataObject6.getRow("Form", inCompRow));

	                        // scriptName is shared with the form action scripts found earlier. An
	                        // On User Input match that follows one of those is added to the same
	                        // list, and the heading becomes plural.
	                        if (scriptName == null)
	                        {
	                                scriptPostFix = "\nIt is used in ";
	                                scriptName = "'On User Input' script of the form component '"+inCompRow.get("LABEL_NAME")+"' in the form " + pageRow.get("COMPONENT_NAME");
	                        }
	                        else
	                        {
	                                scriptPostFix = "\nIt is used in the following scipts : \n";
	                                scriptName += "\n'On User Input' script of the form component '"+inCompRow.get("LABEL_NAME")+"' in the form " + pageRow.get("COMPONENT_NAME");
	                        }
			}
                }

                //Check for the component's usage in lookup referenced fields
                String childNames=null;
                String childPostFix = "";

                List tableList6 = new ArrayList();
                tableList6.add("Form_Select");
                tableList6.add("Form_Select_Option");
                tableList6.add("Form_Component");
                tableList6.add("Form");
                tableList6.add("Page_Component");
                tableList6.add("Application_Page");

                cr = new Criteria(new Column("Application_Page", "PAGE_ID"), excludedPage, 1);
                cr = cr.and(new Criteria(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
		if(excludeForm!=null)
		{
	                cr = cr.and(new Criteria(new Column("Form","FORM_ID"),excludeForm,1));
		}

                DataObject dataObject7 = AppCreatorUtil.getPersistence().get(tableList6, cr);

                for(Iterator itr2 = dataObject7.getRows("Form_Component") ; itr2.hasNext();)
                {
                        Row formCompRow = (Row)itr2.next();
                        // The form's Page_Component row is the one whose PAGE_COMPONENT_ID equals
                        // the field's FORM_ID.
                        Criteria pageCompCr = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),formCompRow.get("FORM_ID"),0);
                        Row pageCompRow = dataObject7.getRow("Page_Component", pageCompCr);

                        if (childNames == null )
                        {
                                childPostFix = "\nIt is referred in the following field : ";
                                childNames = pageCompRow.get("COMPONENT_NAME")+"."+formCompRow.get("LABEL_NAME");
                        }
                        else
                        {
                                childPostFix = "\nIt is referred in the following fields : \n";
                                childNames += ", " + pageCompRow.get("COMPONENT_NAME") + "." + formCompRow.get("LABEL_NAME");
                        }
                }

                List updateTaskList = new ArrayList();
                List addTaskList = new ArrayList();

                //Update task referred field

                String updateTask = null;
                String addTask = null;
                String updateTaskPostFix = "";
                String addTaskPostFix = "";

                // Task references are searched only when formType is at most 1 and COMPONENT_TYPE
                // is not 14. Otherwise updateTaskList and addTaskList stay empty and their
                // sections are left out of the message. COMPONENT_TYPE is unboxed, so a null value
                // ends the check with a NullPointerException.
                if(formType<=1 && ((Integer)formComponentRow.get("COMPONENT_TYPE")).intValue() != 14)
                {
                        // The nview, table and column entries of infoHash drive every task query
                        // in this block. The component's column is matched by these names, not by
                        // its id.
                        Hashtable infoHash = AppCreatorUtil.getFormComponentMetaInformation((Long)formComponentRow.get("FORM_ID"),((Long)formComponentRow.get("FORM_COMPONENT_ID")));
                        SelectQuery selectQuery = new SelectQueryImpl(new Table("InsertRow_NView_Task"));

                        // A null table with "*" selects every column of every joined table. The
                        // loops below read rows of FormAction, FormCompAction, Form_Button_WFlow,
                        // Form_Button and Page_Component from the result.
                        selectQuery.addSelectColumn(new Column(null, "*"));
                        Criteria ct = new Criteria(new Column("InsertRow_NView_Task","NVIEW_NAME"),infoHash.get("nview"),0);
                        // The condition names InsertRow_NView_Expr_Task, which is joined in
                        // further down. This works because the query only runs after all joins are
                        // added.
                        ct = ct.and(new Criteria(new Column("InsertRow_NView_Expr_Task","TABLE_NAME"),infoHash.get("table"),0));
                        ct = ct.and(new Criteria(new Column("InsertRow_NView_Expr_Task","COLUMN_NAME"),infoHash.get("column"),0));
                        selectQuery.setCriteria(ct);

                        String baseTableColumns[] = {"TASK_TEMPLATE_ID"};
                        String referencedTableColumns[] = {"TASK_TEMPLATE_ID"};
                        Join join = new Join("InsertRow_NView_Task", "Task_Templates", baseTableColumns, referencedTableColumns, 2);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
                        join = new Join("InsertRow_NView_Task", "InsertRow_NView_Expr_Task", baseTableColumns, referencedTableColumns, 2);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_ID"};
                        join = new Join( "Task_Templates", "FormAction", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_ID"};
                        join = new Join( "Task_Templates", "Application_Workflows", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"WORKFLOW_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        join = new Join( "Application_Workflows", "Workflow_Templates", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_ID"};
                        join = new Join( "Task_Templates", "FormCompAction", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
                        referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
                        join = new Join( "FormCompAction", "Form_Component", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_ID"};
                        join = new Join( "Task_Templates", "Form_Button_WFlow", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"BUTTON_ID"};
                        referencedTableColumns = new String[]{"BUTTON_ID"};
                        join = new Join( "Form_Button_WFlow", "Form_Button", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"FORM_ID"};
                        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
                        join = new Join( "Form_Button", "Page_Component", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        DataObject dataObject8 = AppCreatorUtil.getCachedPer().get(selectQuery);
                        Iterator iter1 = dataObject8.getRows("FormAction");

                        while(iter1.hasNext())
                        {
                                Row row = (Row)iter1.next();
                                Long actFormID = (Long)row.get("FORM_ID");
				// This query has no form condition, so rows on excludeForm are dropped here
				// instead. A null excludeForm drops nothing.
				if((excludeForm!=null) && actFormID.equals(excludeForm))
					continue;
                                String actionString = "'"+DataModelConstants.getFormActionString((Integer)row.get("EVENT"))+"'";
                                Criteria cr8 = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),actFormID,0);
                                DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", cr8);
                                Row actionFormRow = formDO.getRow("Page_Component");
                                if(actionFormRow != null)
                                {
                                        actionString = actionString + " in form '"+ actionFormRow.get("COMPONENT_NAME") + "'";
                                }
                                if(actionString != null)
                                {
                                        if(!addTaskList.contains(actionString))
                                        {
                                        	actionName = "";
                                                addTaskList.add(actionString);
                                        }
                                }
                        }

                        Iterator iter11 = dataObject8.getRows("FormCompAction");
                        while(iter11.hasNext())
                        {
                                Row row = (Row)iter11.next();
                                Row formCompRow = dataObject8.getRow("Form_Component", row);
                                Long actFormID = (Long)formCompRow.get("FORM_ID");
				// Also skips actions attached to the component itself, so its own scripts never
				// count as a use of it.
				if(((excludeForm!=null) && actFormID.equals(excludeForm)) || fcId.equals(formCompRow.get("FORM_COMPONENT_ID")))
					continue;
                                String actionString = "'"+DataModelConstants.getFormCompActionString((Integer)row.get("TYPE"))+"'";
                                if(actionString != null )
                                {
                                        String addString = actionString + " script of the '"+ formCompRow.get("LABEL_NAME") + "'";
                                        Criteria cr8 = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), actFormID, 0);
                                        DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", cr8);
                                        Row actionFormRow = formDO.getRow("Page_Component");
                                        if(actionFormRow != null)
                                        {
                                                addString += " in form '"+ actionFormRow.get("COMPONENT_NAME") + "'";
                                        }
                                        if(!addTaskList.contains(addString))
                                        {
                                        	actionName = "";
                                                addTaskList.add(addString);
                                        }
                                }
                        }

                        Iterator iter12 = dataObject8.getRows("Form_Button_WFlow");
                        while(iter12.hasNext())
                        {
                                Row formButtonWflowRow = (Row)iter12.next();
                                Row formButtonRow = dataObject8.getRow("Form_Button",formButtonWflowRow);
                                Long buttonFormID = (Long)formButtonRow.get("FORM_ID");
				if((excludeForm!=null) && buttonFormID.equals(excludeForm))
					continue;
                                String actionString = "'"+DataModelConstants.getFormActionString((Integer)formButtonWflowRow.get("EVENT"))+"'";
                                if(actionString != null )
                                {
                                        String addString = actionString + " script of the '"+ formButtonRow.get("LABEL_NAME") + "'";
                                        Criteria cr8 = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), buttonFormID, 0);
                                        // Uses the Page_Component rows already joined into this
                                        // query through Form_Button, instead of a separate cached
                                        // fetch as in the loops above.
                                        Row actionFormRow = dataObject8.getRow("Page_Component", cr8);
                                        if(actionFormRow != null)
                                        {
                                                addString += " in form '"+ actionFormRow.get("COMPONENT_NAME") + "'";
                                        }
                                        if(!addTaskList.contains(addString))
                                        {
                                        	actionName = "";
                                                addTaskList.add(addString);
                                        }
                                }
                        }

                        //Find the workflow functions whose insert row tasks refer to the component's column
                        selectQuery = new SelectQueryImpl(new Table("InsertRow_NView_Task"));
                        selectQuery.addSelectColumn(new Column(null, "*"));
                        ct = new Criteria(new Column("InsertRow_NView_Task","NVIEW_NAME"),infoHash.get("nview"),0);
                        ct = ct.and(new Criteria(new Column("InsertRow_NView_Expr_Task","TABLE_NAME"),infoHash.get("table"),0));
                        ct = ct.and(new Criteria(new Column("InsertRow_NView_Expr_Task","COLUMN_NAME"),infoHash.get("column"),0));
                        selectQuery.setCriteria(ct);

                        baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
                        join = new Join("InsertRow_NView_Task", "Task_Templates", baseTableColumns, referencedTableColumns, 2);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
                        join = new Join("InsertRow_NView_Task", "InsertRow_NView_Expr_Task", baseTableColumns, referencedTableColumns, 2);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_ID"};
                        join = new Join( "Task_Templates", "Application_Workflows", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"WORKFLOW_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        join = new Join( "Application_Workflows", "Workflow_Templates", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        dataObject8 = AppCreatorUtil.getCachedPer().get(selectQuery);
                        Iterator iter13 = dataObject8.getRows("Workflow_Templates");
                        while(iter13.hasNext())
                        {
                                Row functionRow = (Row)iter13.next();
                                // The Application_Workflows row is found by equating its
                                // WORKFLOW_ID with the template's WORKFLOW_TEMPLATE_ID, the same
                                // pairing as the join above.
                                Criteria appcr = new Criteria(new Column("Application_Workflows","WORKFLOW_ID"),(Long)functionRow.get("WORKFLOW_TEMPLATE_ID"),0);
                                Row appWfRow = dataObject8.getRow("Application_Workflows",appcr);
                                // Here the application comes from the workflow row, not from a
                                // page as in the earlier function check. Names from both checks go
                                // into the same list, so a function found by both is listed once.
                                Long applicationID = (Long)appWfRow.get("APPLICATION_ID");

                                functionName = "function '"+ AppCreatorUtil.getAppName(applicationID) + "." + functionRow.get("WORKFLOW_NAME") + "'";
                                if(!functionNameList.contains(functionName))
                                {
                                        if(functionNameList.size() <= 0 )
                                        {
                                                functionPostFix = "\nIt is used in ";
                                        }
                                        else
                                        {
                                                functionPostFix = "\nIt is used in the following functions : \n";
                                        }
                                        functionNameList.add(functionName);
                                }
                        }

                        selectQuery = new SelectQueryImpl(new Table("InsertRow_NView_Task"));
                        selectQuery.addSelectColumn(new Column(null, "*"));
                        ct = new Criteria(new Column("InsertRow_NView_Task","NVIEW_NAME"),infoHash.get("nview"),0);
                        ct = ct.and(new Criteria(new Column("InsertRow_NView_Expr_Task","TABLE_NAME"),infoHash.get("table"),0));
                        ct = ct.and(new Criteria(new Column("InsertRow_NView_Expr_Task","COLUMN_NAME"),infoHash.get("column"),0));
                        selectQuery.setCriteria(ct);

                        baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
                        join = new Join("InsertRow_NView_Task", "Task_Templates", baseTableColumns, referencedTableColumns, 2);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
                        join = new Join("InsertRow_NView_Task", "InsertRow_NView_Expr_Task", baseTableColumns, referencedTableColumns, 2);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_ID"};
                        join = new Join("Task_Templates", "Html_Page", baseTableColumns, referencedTableColumns, 2);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"HTML_PAGE_ID"};
                        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
                        join = new Join("Html_Page", "Page_Component", baseTableColumns, referencedTableColumns, 2);
                        selectQuery.addJoin(join);

                        dataObject8 = AppCreatorUtil.getCachedPer().get(selectQuery);
                        Iterator iter14 = dataObject8.getRows("Html_Page");
                        while(iter14.hasNext())
                        {
                                Row htmlPageRow = (Row)iter14.next();
                                Row pageCompRow = dataObject8.getRow("Page_Component", htmlPageRow);
                                String addString = "";
                                Long applicationID = AppCreatorUtil.getAppIdForPageId((Long)pageCompRow.get("PAGE_ID"));
                                addString = "'" + pageCompRow.get("DISPLAY_NAME") + "' in the application '" + AppCreatorUtil.getAppName(applicationID) + "'";
                                if(!htmlPageList.contains(addString))
                                {
                                        if(htmlPageList.size() <= 0 )
                                        {
                                                htmlPagePostFix = "\nIt is used in the Html Page";
                                        }
                                        else
                                        {
                                                htmlPagePostFix = "\nIt is used in the following Html Page : \n";
                                        }
                                        htmlPageList.add(addString);
                                }
                        }

			/*To find if any data object variables are being used in the update task action, which are created through
			rename on lookup table operation*/

			SelectQuery query1 = new SelectQueryImpl(new Table("DataObj_Var_Columns"));
			query1.addSelectColumn(new Column(null, "*"));

			String baseCols1[] = new String[]{"DATAOBJ_VAR_TABLE_ID"};
			String refCols1[] = new String[]{"DATAOBJ_VAR_TABLE_ID"};
			Join j11 = new Join( "DataObj_Var_Columns", "DataObj_Var_Tables", baseCols1, refCols1, 2);
			query1.addJoin(j11);

			String baseCols2[] = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
			String refCols2[] = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
			Join j21 = new Join( "DataObj_Var_Tables", "NView_Variables", baseCols2, refCols2, 2);
			query1.addJoin(j21);

			String baseCols3[] = new String[]{"TEMPLATE_ID"};
			String refCols3[] = new String[]{"WORKFLOW_ID"};
			Join join3 = new Join( "NView_Variables", "FormCompAction", baseCols3, refCols3, 1);
			query1.addJoin(join3);

			String baseCols4[] = new String[]{"FORM_COMPONENT_ID"};
			String refCols4[] = new String[]{"FORM_COMPONENT_ID"};
			Join join4 = new Join( "FormCompAction", "Form_Component", baseCols4, refCols4, 1);
			query1.addJoin(join4);

			String baseCols5[] = new String[]{"TEMPLATE_ID"};
			String refCols5[] = new String[]{"WORKFLOW_ID"};
			Join join5 = new Join( "NView_Variables", "FormAction", baseCols3, refCols3, 1);
			query1.addJoin(join5);

			String baseCols6[] = new String[]{"PATH_ID"};
			String refCols6[] = new String[]{"PATH_ID"};
			Join j6 = new Join( "DataObj_Var_Tables", "Rename_Table_In_Path", baseCols6, refCols6, 1);
			query1.addJoin(j6);

			String baseCols7[] = new String[]{"TABLE_NAME"};
			String refCols7[] = new String[]{"TABLE_NAME"};
			Join j7 = new Join( "Rename_Table_In_Path", "Form_Select_Option", baseCols7, refCols7, 1);
			query1.addJoin(j7);

			baseTableColumns= new String[]{"TEMPLATE_ID"};
			referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
			join = new Join( "NView_Variables", "Workflow_Templates", baseTableColumns, referencedTableColumns, 1);
                        query1.addJoin(join);

                        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_ID"};
                        join = new Join( "Workflow_Templates", "Application_Workflows", baseTableColumns, referencedTableColumns, 1);
                        query1.addJoin(join);

                        baseTableColumns = new String[]{"APPLICATION_ID"};
                        referencedTableColumns = new String[]{"APPLICATION_ID"};
                        join = new Join( "Application_Workflows", "WebApplication", baseTableColumns, referencedTableColumns, 1);
                        query1.addJoin(join);

                        baseTableColumns = new String[]{"PATH_ID"};
			referencedTableColumns = new String[]{"PATH_ID"};
                        join = new Join( "Workflow_Templates", "Workflow_Path", baseTableColumns, referencedTableColumns, 1);
			query1.addJoin(join);

			baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_ID"};
                        join = new Join( "Workflow_Templates", "Html_Page", baseTableColumns, referencedTableColumns, 1);
                        query1.addJoin(join);

                        baseTableColumns = new String[]{"HTML_PAGE_ID"};
                        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
                        join = new Join( "Html_Page", "Page_Component", baseTableColumns, referencedTableColumns, 1);
                        query1.addJoin(join);

                        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_ID"};
                        join = new Join( "Workflow_Templates", "Form_Button_WFlow", baseTableColumns, referencedTableColumns, 1);
                        query1.addJoin(join);

                        baseTableColumns = new String[]{"BUTTON_ID"};
                        referencedTableColumns = new String[]{"BUTTON_ID"};
                        join = new Join( "Form_Button_WFlow", "Form_Button", baseTableColumns, referencedTableColumns, 1);
                        query1.addJoin(join);

                        // NView_Variables names its column VIEW_NAME, while InsertRow_NView_Task
                        // uses NVIEW_NAME. Both are matched against the same infoHash value.
                        Criteria cr8 = new Criteria(new Column("DataObj_Var_Columns", "COLUMN_NAME"), infoHash.get("column"), 0);
                        cr8 = cr8.and(new Criteria(new Column("DataObj_Var_Tables", "TABLE_NAME"), infoHash.get("table"), 0));
			cr8 = cr8.and(new Criteria(new Column("NView_Variables", "VIEW_NAME"), infoHash.get("nview"), 0));

			// crit1 joins the two PATH_ID tests with OR. The first test also requires the rename
			// path's Form_Select_Option to belong to this component and its Rename_Table_In_Path
			// row to have SEQUENCE_ID 1. The second test has no further condition. The column,
			// table and view-name checks in cr8 apply to both.
			Criteria crit1 = new Criteria(new Column("DataObj_Var_Tables","PATH_ID"),null,1);
			crit1 = crit1.and(new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0));
			crit1 = crit1.and(new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),Integer.valueOf(1),0));

			Criteria crit2 = new Criteria(new Column("DataObj_Var_Tables","PATH_ID"),null,0);
			crit1 = crit1.or(crit2);

			cr8 = cr8.and(crit1);
                        query1.setCriteria(cr8);

                        dataObject8 = AppCreatorUtil.getCachedPer().get(query1);

                        Iterator iter15 = dataObject8.getRows("FormAction");
                        while(iter15.hasNext())
                        {
                                Row row = (Row)iter15.next();
                                Long actFormID = (Long)row.get("FORM_ID");
                                if((excludeForm!=null) && actFormID.equals(excludeForm))
                                        continue;
                                // Update task entries carry no quotes around the event name,
                                // unlike the addTaskList entries.
                                String actionString = DataModelConstants.getFormActionString((Integer)row.get("EVENT"));
                                Criteria cr11 = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),actFormID,0);
                                DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", cr11);
                                Row actionFormRow = formDO.getRow("Page_Component");
                                if(actionFormRow != null)
                                {
                                        actionString = actionString + " in form '"+ actionFormRow.get("COMPONENT_NAME") + "'";
                                }
                                if(actionString != null)
                                {
                                        if(!updateTaskList.contains(actionString))
                                        {
                                                updateTaskList.add(actionString);
                                        }
                                }
                        }

                        Iterator iter16 = dataObject8.getRows("FormCompAction");

                        while(iter16.hasNext())
                        {
                                Row row = (Row)iter16.next();
                                Row formCompRow = dataObject8.getRow("Form_Component", row);
                                Long actFormID = (Long)formCompRow.get("FORM_ID");
				// The same skips as for task actions: rows on excludeForm and the component's own
				// scripts are not reported.
				if(((excludeForm!=null) && actFormID.equals(excludeForm)) || fcId.equals(formCompRow.get("FORM_COMPONENT_ID")))
					continue;

                                String actionString = DataModelConstants.getFormCompActionString((Integer)row.get("TYPE"));

                                if(actionString != null )
                                {
                                        String addString = actionString + " script of the '"+ formCompRow.get("LABEL_NAME") + "'";
                                        Criteria cr11 = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),actFormID,0);
                                        DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", cr11);
                                        Row actionFormRow = formDO.getRow("Page_Component");
                                        if(actionFormRow != null)
                                        {
                                                addString += " in form '"+ actionFormRow.get("COMPONENT_NAME") + "'";
                                        }
                                        if(!updateTaskList.contains(addString))
                                        {
                                                updateTaskList.add(addString);
                                        }
                                }
                        }
			Iterator iter17 = dataObject8.getRows("Application_Workflows");

			if(iter17.hasNext())
			{
				while(iter17.hasNext())
                        	{
					Row appWorkflowRow = (Row)iter17.next();
					Row workflowRow = dataObject8.getRow("Workflow_Templates", appWorkflowRow);
					dataObject8.getRow("WebApplication", appWorkflowRow);
					Row pathRow = dataObject8.getRow("Workflow_Path", workflowRow);
					String addString = "";
					if(!pathRow.get("PATH").equals(""))
					{
						addString += pathRow.get("PATH") + ".";
					}
					// The entry reads PATH.WORKFLOW_NAME(), with the dot only when PATH is not
					// empty. For PATH "lib" and name "calc" it is "lib.calc()\n". Joining the list
					// adds another newline after it.
					addString += workflowRow.get("WORKFLOW_NAME")+"()\n";
					if(!updateTaskList.contains(addString))
					{
						updateTaskList.add(addString);
					}
				}

			}
			iter17 = dataObject8.getRows("Html_Page");

			if(iter17.hasNext())
			{
				while(iter17.hasNext())
                        	{
					Row htmlPageRow = (Row)iter17.next();
					Row pageCompRow = dataObject8.getRow("Page_Component", htmlPageRow);
					String addString = "";
					Long applicationID = AppCreatorUtil.getAppIdForPageId((Long)pageCompRow.get("PAGE_ID"));
					addString = "'" + pageCompRow.get("DISPLAY_NAME") + "' in the application '" + AppCreatorUtil.getAppName(applicationID) + "'";
					if(!updateTaskList.contains(addString))
                                	{
						updateTaskList.add(addString);
                                	}
				}
			}
			iter17 = dataObject8.getRows("Form_Button_WFlow");

			if(iter17.hasNext())
			{
				while(iter17.hasNext())
				{
					Row formButtonWflowRow = (Row)iter17.next();
					Row formButtonRow = dataObject8.getRow("Form_Button",formButtonWflowRow);
					Long actFormID = (Long)formButtonRow.get("FORM_ID");
					if((excludeForm!=null) && actFormID.equals(excludeForm))
						continue;

					String actionString = DataModelConstants.getFormActionString((Integer)formButtonWflowRow.get("EVENT"));
					if(actionString != null )
					{
						String addString = actionString + " script of the '"+ formButtonRow.get("LABEL_NAME") + "'";
						Criteria cr11 = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),actFormID,0);
						Row actionFormRow = dataObject8.getRow("Page_Component", cr11);

						if(actionFormRow != null)
						{
							addString += " in form '"+ actionFormRow.get("COMPONENT_NAME") + "'";
						}
						if(!updateTaskList.contains(addString))
						{
							updateTaskList.add(addString);
						}
					}
				}
			}
                }
                // Entries are joined with a newline after each. For entries "e1" and "e2" the text
                // is "e1\ne2\n", under the plural heading. A single entry gets the singular
                // heading.
                if(updateTaskList.size() > 0)
                {
                        for(int i = 0;i < updateTaskList.size();i++)
                        {
                                if(updateTask == null)
                                {
                                        updateTask = updateTaskList.get(i) + "\n";
                                }
                                else
                                {
                                        updateTask += updateTaskList.get(i) + "\n";
                                }
                        }
                        updateTaskPostFix = "\nIt is referred in the update task ";
                        if(updateTaskList.size() > 1)
                        {
                                updateTaskPostFix = "\nIt is referred in the following update tasks :\n";
                        }
                }

                if(addTaskList.size() > 0)
                {
                        if(actionName == null )
                        {
                                actionPostFix = "\nIt is used in ";
                        }
                        else
                        {
                                actionPostFix = "\nIt is used in the following scipts : \n";
                        }
                        for(int i = 0;i < addTaskList.size();i++)
                        {
				if(actionName == null)
					actionName = addTaskList.get(i) + "\n";
				else
	                                actionName += addTaskList.get(i) + "\n";
                        }
                }
                // functionName still holds the last name built in the loops above, so it is
                // cleared and rebuilt from the de-duplicated list, one name per line. For example,
                // two entries give "function 'App.f1'\nfunction 'App.f2'\n".
                functionName = null;
                if(functionNameList.size() > 0)
                {
                        for(int i = 0;i < functionNameList.size(); i++)
                        {
                                if(functionName == null )
                                {
                                        functionName = functionNameList.get(i) + "\n";
                                }
                                else
                                {
                                        functionName += functionNameList.get(i) + "\n";
                                }
                        }
                }
                htmlPage = null;
                if(htmlPageList.size() > 0)
                {
                       for(int i=0;i<htmlPageList.size(); i++)
                       {
                                if(htmlPage == null )
                               {
                                       htmlPage = htmlPageList.get(i) + "\n";
                               }
                               else
                               {
                                       htmlPage += htmlPageList.get(i) + "\n";
                               }
                       }
               }
		//Check payment feature usage
		String paymentFeature = null;
		HashMap paymentSettings = PaymentFeatureUtil.getPaymentSettings(fId);
		Boolean isEnabled = (Boolean) paymentSettings.get("isEnabled");
		HashMap pmtBasicAttrMap = (HashMap) paymentSettings.get("pmtBasicAttrMap");
		// isEnabled is unboxed. Whenever pmtBasicAttrMap is present, the settings must also hold a
		// non-null isEnabled, or this line throws NullPointerException.
		if (pmtBasicAttrMap != null && isEnabled) {
			Iterator pmtAttrMap = pmtBasicAttrMap.values().iterator();
			while (pmtAttrMap.hasNext()) {
				HashMap pmtAttr = (HashMap) pmtAttrMap.next();
				Long attrFCId = (Long) pmtAttr.get("attributeFormComponentId");
				// The loop keeps going after a match. Several matching attributes still give the
				// same single line. A null attrFCId never matches.
				if (fcId.equals(attrFCId)) {
					paymentFeature = "\nIt is used as a Payment Field\n";
				}
			}
		}

                // Any section that found a usage makes this method throw. When nothing refers to
                // the component it returns normally, so for a caller a plain return means the
                // operation may go ahead. Below, each non-empty section gets a trailing newline so
                // the next heading starts on its own line. formSelectCriteriaNames gets no
                // newline, and paymentFeature already ends with one.
                if(viewNames != null || childNames != null || scriptName != null || formSelectCriteriaNames != null || functionName !=null || actionName != null || htmlPage != null || updateTask != null || paymentFeature != null)
                {
                        if( childNames == null)
                                childNames = "";
                        else
                                childNames += "\n";
                        if( scriptName == null)
                                scriptName = "";
                        else
                                scriptName += "\n";
                        if(actionName == null)
                                actionName = "";
                        else
                                actionName += "\n";
                        if( functionName == null)
                                functionName = "";
                        else
                               functionName += "\n";
                        if(htmlPage == null)
                                htmlPage = "";
                        else
                                htmlPage += "\n";
                        if(updateTask == null)
                                updateTask = "";
                        else
                                updateTask += "\n";
                        if(viewNames == null)
                                viewNames = "";
                        else
                                viewNames += "\n";
                        // This section is the last text before the update tasks and gets no
                        // newline here.
                        if(formSelectCriteriaNames == null)
                                formSelectCriteriaNames = "";
			if(paymentFeature == null)
				paymentFeature = "";

                        // The message is msg, then COMPONENT_NAME.LABEL_NAME, then each section as
                        // its heading followed by its text, in a fixed order: referring fields,
                        // scripts, button and task scripts, views, functions, html pages, form
                        // select criteria, update tasks, payment. A section with no usage adds
                        // nothing, because its heading and its text are both empty strings. For
                        // example, if only view 'V1' uses field 'Qty' of form 'Orders', the text
                        // after msg is "Orders.Qty\nIt is used in atleast one of the filters of
                        // view : V1\n".
                        throw new PopulateException(msg +pageComponentRow.get("COMPONENT_NAME") +"."+ formComponentRow.get("LABEL_NAME") + childPostFix + childNames + scriptPostFix + scriptName + actionPostFix + actionName + viewPostFix + viewNames + functionPostFix + functionName + htmlPagePostFix + htmlPage + formSelectCriteriaPostFix + formSelectCriteriaNames + updateTaskPostFix + updateTask + paymentFeature);
               }

	}

	public static void markWorkflowAsInvalid(Long workflowID) throws DataAccessException
	{
	   Criteria cr = new Criteria(new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID"),workflowID,0);
	   UpdateQuery uQuery = new UpdateQueryImpl("Workflow_Templates");
	   uQuery.setCriteria(cr);
	   uQuery.setUpdateColumn("ADMIN_STATUS", new Integer(10));
	   AppCreatorUtil.getPersistence().update(uQuery);
	}


	public static void deleteWorkflowThread(Long workflowID) throws DataAccessException
	{
		DeleteWorkflow deleteWorkflow = new DeleteWorkflow(workflowID);
		deleteWorkflow.start();
		// The cache key is "WorkFlow" plus the ID, e.g. "WorkFlow42" under "Html". It is dropped
		// right after start() returns.
		dropWorkflowCache("Html", "WorkFlow"+workflowID);
	}

	public static void updateFormula(Long scriptFormComponentID) throws DataAccessException, MetaDataException
	{
		// When scriptMode is true for this thread, IDs are only collected in formulaList for a
		// later updateFormulae call. Otherwise one task is scheduled at once, and any failure is
		// rethrown as DataAccessException carrying only the message.
		if((Boolean)scriptMode.get())
		{
			List formulaList = AppScriptUtil.formulaList.get();
			formulaList.add(scriptFormComponentID);
		}
		else
		{
			List formulaList = new ArrayList();
			formulaList.add(scriptFormComponentID);
			try 
			{
				addFormulaScheduler(formulaList);
			} 
			catch (Exception e)
			{
				out.log(Level.SEVERE, "Exception", e);
				throw new DataAccessException(e.getMessage());
			}
		}
	}

	public static void addFormulaScheduler(List formulaList) throws Exception
	{
		boolean isSchedlues = false;
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column(null,"*"));
		
		Timestamp currentTime = new Timestamp(System.currentTimeMillis());
		// Looks for an existing FormulaUpdationTask input with ADMIN_STATUS 3 whose SCHEDULE_TIME
		// matches the comparison against the current time. Any hit changes how the new tasks are
		// created below.
		Criteria cr = new Criteria(new Column("Scheduler_Task_Input","TASK_NAME"),"FormulaUpdationTask",0);
		cr = cr.and(new Criteria(new Column("Scheduler_Task_Input","ADMIN_STATUS"),Integer.valueOf(3),0));
		cr = cr.and(new Criteria(new Column("Scheduler_Task_Input","SCHEDULE_TIME"),currentTime,4));
		query.setCriteria(cr);
		
		DataObject formulaUpdationSched = (WritableDataObject)AppCreatorUtil.getPersistence().get(query);
		if(formulaUpdationSched.containsTable("Scheduler_Task_Input"))
		{
			isSchedlues = true;
		}
		
		for(int i = 0; i < formulaList.size(); i++)
		{
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			// Once a matching pending task exists, or after the first task this loop creates,
			// every later task is created after setStatus(false). Only the first item of a batch
			// with no pending match keeps the scheduler's default status.
			if(isSchedlues)
			{
				zcSystemSchedule.setStatus(false);
			}
			

			zcSystemSchedule.addScheduleInput("FormComponentId", "BIGINT", ""+formulaList.get(i));
			// Each task is timed from its own clock reading. An item handled at t=1,000,000 ms is
			// due at 1,005,000 ms.
			zcSystemSchedule.create("FormulaUpdationTask", "com.zoho.creator.task.FormulaUpdationTask", System.currentTimeMillis()+5000L);
			
			isSchedlues = true;
		}
	}

	public static void updateFormulae() throws Exception
	{
		// Schedules everything collected on this thread while scriptMode was on.
		List formulaList = AppScriptUtil.formulaList.get();
		addFormulaScheduler(formulaList);
	}
	public static void disableDependentFormula(Row formComponentRow) throws DataAccessException
	{
		List tableList = new ArrayList();
		tableList.add("Form_Script_Field");
		tableList.add("Workflow_Templates");
		tableList.add("Workflow_FormComponents");
		
		Criteria cr = new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0);
		DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList, cr);
		
		// Every script field linked through Workflow_FormComponents to this component is marked
		// INVALID and its expression cleared. With no matching rows, the update below still runs,
		// with nothing changed.
		Iterator<Row> itr = dataObject.getRows("Form_Script_Field");
		while(itr.hasNext())
		{
			Row formScriptRow = itr.next();
			
			formScriptRow.set("EXP_DATATYPE","INVALID");
			formScriptRow.set("EXPRESSION_STRING",null);
			
			dataObject.updateRow(formScriptRow);
		}
		// All edited rows are written back in a single update.
		AppCreatorUtil.getPersistence().update(dataObject);

	}

	
	/**
	 * This function returns the workflow structure of the boolean expression 
	 * of the boolean expression id
	 * 
	 * @param creatorMapper
	 * @param booleanExpressionID
	 * @return the loaded workflow structure
	 * @throws DataAccessException
	 */
	public static WorkFlowStructureImpl getBooleanWorkflowStruct(CreatorWorkflowMapper creatorMapper,Long booleanExpressionID) throws DataAccessException
	{
		// loadExpression takes an array, so the single ID is wrapped.
		Long[] expressionIDs = new Long[1];
		expressionIDs[0] = booleanExpressionID;
		WorkFlowStructureImpl wfStruct = WorkFlowStructureImpl.loadExpression(creatorMapper,expressionIDs);
		return wfStruct;
	}

	/**
	 * This function returns the string format of boolean expression.
	 * @param creatorMapper
	 * @param booleanExpressionID
	 * @param superDOName
	 * @param symbolAlias
	 * @return the criteria string
	 * @throws Exception
	 */
	public static String getBooleanExpressionString(CreatorWorkflowMapper creatorMapper,Long booleanExpressionID,String superDOName, SymbolAliasImpl symbolAlias) throws Exception
	{
		WorkFlowStructureImpl wfStruct = getBooleanWorkflowStruct(creatorMapper,booleanExpressionID);
		// A bare row carrying only the ID is enough to identify the expression for formCriteria.
		Row booleanExpressionRow = new Row("Boolean_Expressions");
		booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", booleanExpressionID);
		return AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct,false,new HashMap(),"-1",new Hashtable(), superDOName, symbolAlias);
	}

	/**
	 * This function returns the string/list format of the given expression
	 * @param wfStruct	The WorkFlowStructureImpl object of the expression
	 * @param expID	The ExpressionID of the expression
	 * @return the expression string, empty for an unknown personality
	 * @throws Exception
	 */
	public static String getExpressionString(WorkFlowStructureImpl wfStruct,Long expID) throws Exception
	{
		String expStr = "";
		// Each personality code selects its evaluator. An unknown code yields "" rather than an
		// exception.
		int expPersonality = wfStruct.getExpressionPersonality(expID);
		switch(expPersonality)
		{
			case 33 :
				expStr = AppScriptRuleEvaluator.getStringExpression(expID, wfStruct,false,new HashMap(),"");
				break;

			case 34 :
				expStr = AppScriptRuleEvaluator.getNumericExpression(expID, wfStruct,false,new HashMap(),"");
				break;

			case 1200 :
				expStr = AppScriptRuleEvaluator.getListExpression(expID,wfStruct,false,new HashMap(),"");
				break;

			case 351 :
				expStr = AppScriptRuleEvaluator.getDateExpression(expID, wfStruct,false,new HashMap(),"");
				break;
				
			case 502 :
				expStr = AppScriptRuleEvaluator.getMapExpression(expID, wfStruct,false,new HashMap(),"");
				break;
				
			case 290 :
				// This evaluator is the only one called without the flag, map and prefix
				// arguments.
				expStr = AppScriptRuleEvaluator.getDataObjExpression(expID, wfStruct);
				break;
				
			case 32 :
				expStr = AppScriptRuleEvaluator.evaluateRule(expID, wfStruct,false,new HashMap(),"");
				break;
			
			case 278 :
				expStr = AppScriptRuleEvaluator.getXmlExpression(expID, wfStruct,false,new HashMap(),"");
				break;
				
			case 225 :
				expStr = AppScriptRuleEvaluator.getNullTemplateVars(expID, wfStruct,false,new HashMap(),"");
				break;
				
			default :
				expStr = "";
				break;
		}
		return expStr;
	}
	
	/**
	 * Parses the expression into a fresh DataObject and persists it. Returns "expid",
	 * "hasLiveVariable" and "dataObject" only when the root generated row is a Boolean expression.
	 */
	public static Hashtable createCriteriaExpression(Object expression,String nViewName,com.adventnet.appcreator.alias.SymbolAliasImpl symbolAlias,int lines,Long appId,CreatorRequest populateRequest) throws Exception
	{
		DataObject dataObject = DataAccess.constructDataObject();
		Hashtable expidHash = new Hashtable();
		boolean hasLiveVariable = true;
		DelugevalueObj valueObj = new DelugevalueObj();
		valueObj.setDataObject(dataObject);
		valueObj.setNViewName(nViewName);
		
		UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expression, null, null, false, null, true,false,false,false, false,lines, null, symbolAlias, appId);
		
		Row genExprRow = updateExprTable.updateExpressions(populateRequest);

		//Check if there is any Templates_Var or livestream var 
		Criteria stringCR = new Criteria(new Column("String_Template_Vars","TEMPLATE_ID"),Integer.valueOf("0"),0);
		Criteria timeCR = new Criteria(new Column("Time_Template_Vars","TEMPLATE_ID"),Integer.valueOf("0"),0);
	   	Criteria strFnCr = new Criteria(new Column("Str_Function","FUNCTION_CONSTANT"),Integer.valueOf("5001"),0);

		Row stringRow = dataObject.getRow("String_Template_Vars",stringCR);
		Row timeRow = dataObject.getRow("Time_Template_Vars",timeCR);
		Row strFunctionRow=dataObject.getRow("Str_Function",strFnCr);
		
	   	Row boolWorkFlowRow =dataObject.getRow("Bool_WorkFlow_Expr");
		Row decWorkFlowRow = dataObject.getRow("Dec_WorkFlow_Expr");
		Row intWorkFlowRow =dataObject.getRow("Int_WorkFlow_Expr");	  	 		
		Row listWorkFlowRow =dataObject.getRow("List_WorkFlow_Expr");
		Row mapWoprkFlowRow= dataObject.getRow("Map_WorkFlow_Expr");
		Row strWorkFlowRow=dataObject.getRow("Str_WorkFlow_Expr");
		Row timeWorkFlowRow =dataObject.getRow("Time_WorkFlow_Expr");
		
	   	// hasLiveVariable ends up false only when there is no template-var row with TEMPLATE_ID 0,
	   	// no Str_Function row with constant 5001, and none of the seven workflow-expression tables
	   	// has a row. The initial true is always overwritten here.
	   	if(stringRow==null && timeRow==null && strFunctionRow==null )
	   	{
		  if(boolWorkFlowRow ==null && decWorkFlowRow ==null &&intWorkFlowRow ==null &&listWorkFlowRow ==null &&mapWoprkFlowRow== null &&strWorkFlowRow==null &&timeWorkFlowRow ==null)
		    {
	    	  hasLiveVariable = false;
		    }
	   	  else
	   	    {
	   		  hasLiveVariable = true;
	   	    }
	   	}
	   	else
		  {   
	 	    hasLiveVariable = true;
		  }
		
		// The generated rows are added before the Boolean_Expressions check below, so on the
		// WELParserException path they have already been persisted.
		AppCreatorUtil.getPersistence().add(dataObject);
		if(genExprRow.getTableName().equals("Boolean_Expressions"))
		{
			expidHash.put("expid", genExprRow.get("BOOLEAN_EXPRESSION_ID"));
			expidHash.put("hasLiveVariable",Boolean.valueOf(hasLiveVariable));
			expidHash.put("dataObject",dataObject);
			return expidHash;
		}
		else
		{
			throw new WELParserException(lines,"Error at line:"+lines+"\nCriteria should be a Boolean expression");
		}		
	}

	public static String SYSTEMVARPREFIX = "zoho";
	public static String CURRENT_TIME = SYSTEMVARPREFIX +".currenttime";
	public static String CURRENT_DATE = SYSTEMVARPREFIX +".currentdate";
	public static String NULL = "null";
	public static String MICKEY_USER  = SYSTEMVARPREFIX +".loginuser" ;
	public static String MICKEY_USERMAILID1  = SYSTEMVARPREFIX +".emailid";
	public static String MICKEY_USERMAILID = SYSTEMVARPREFIX +".loginuserid";
	public static String MICKEY_USERMAILID2 = SYSTEMVARPREFIX +".loginid";
	public static String MICKEY_ADMIN  = SYSTEMVARPREFIX +".adminuser";
	public static String MICKEY_ADMINMAILID = SYSTEMVARPREFIX +".adminuserid";
	public static String MICKEY_ADMINMAILID1 = SYSTEMVARPREFIX +".adminid";
	public static String CURRENT_APPNAME = SYSTEMVARPREFIX +".appname";
	public static String CURRENT_APPURI = SYSTEMVARPREFIX +".appuri";
	public static String CURRENT_IP_ADDRESS = SYSTEMVARPREFIX +".ipaddress";
	public static String NOW="now";
	public static String TODAY="today";
	public static String TOMORROW="tomorrow";
	public static String YESTERDAY="yesterday";
	
	/**
	 * Built once at class load from the current field values. Later reassignment of the public
	 * fields does not change this list. NULL is not included.
	 */
	private static List<String> sysConstList = Collections.unmodifiableList(new ArrayList<String>() {{
		add(CURRENT_TIME);
		add(CURRENT_DATE);
		add(MICKEY_USER);
		add(MICKEY_USERMAILID);
		add(MICKEY_USERMAILID1);
		add(MICKEY_USERMAILID2);
		add(MICKEY_ADMIN);
		add(MICKEY_ADMINMAILID);
		add(MICKEY_ADMINMAILID1);
		add(CURRENT_APPNAME);
		add(CURRENT_APPURI);
		add(CURRENT_IP_ADDRESS);
		add(NOW);
		add(TODAY);
		add(TOMORROW);
		add(YESTERDAY);
	}});

	/**
	 *  sysConst  - system variable of the App layer
	 *  will return the WE system variables
	 */
	public static String getWELSystemConstants(String sysConst)
	{
		String toReturn= null;
		if(sysConst.equalsIgnoreCase(CURRENT_TIME))
		{
			toReturn = OperatorConstants.CURRENT_TIME;
		}
		else if(sysConst.equalsIgnoreCase(CURRENT_DATE))
		{
			toReturn = OperatorConstants.CURRENT_DATE;
		}
		else if(sysConst.equalsIgnoreCase(NOW))
		{
			toReturn = "now";
		}
		else if(sysConst.equalsIgnoreCase(TODAY))
		{
			toReturn = "today";
		}
		else if(sysConst.equalsIgnoreCase(TOMORROW))
		{
			toReturn = "tomorrow";
		}
		else if(sysConst.equalsIgnoreCase(YESTERDAY))
		{
			toReturn = "yesterday";
		}
		else if(sysConst.equalsIgnoreCase(MICKEY_USER))
		{
			toReturn = OperatorConstants.MICKEY_USER ;
		}
		else if(sysConst.equalsIgnoreCase(MICKEY_USERMAILID) || sysConst.equalsIgnoreCase(MICKEY_USERMAILID1) || sysConst.equalsIgnoreCase(MICKEY_USERMAILID2))
		{
			toReturn = OperatorConstants.MICKEY_USERMAILID ;
		}
		else if(sysConst.equalsIgnoreCase(MICKEY_ADMIN))
		{
			toReturn = OperatorConstants.MICKEY_ADMIN ;
		}
		else if(sysConst.equalsIgnoreCase(MICKEY_ADMINMAILID) || sysConst.equalsIgnoreCase(MICKEY_ADMINMAILID1))
		{
			toReturn = OperatorConstants.MICKEY_ADMINMAILID ;
		}
		else if(sysConst.equalsIgnoreCase(CURRENT_APPNAME))
		{
			toReturn = "System.appName" ;
		}
		else if(sysConst.equalsIgnoreCase(CURRENT_APPURI))
		{
			toReturn = "System.appUri" ;
		}
		else if(sysConst.equalsIgnoreCase(CURRENT_IP_ADDRESS))
		{
			toReturn = "System.ipaddress";
		}
		else if(sysConst.equalsIgnoreCase(NULL))
		{
			toReturn = OperatorConstants.SYSTEM_NULL;
		}
		
		return toReturn ;
	}
	/**
	 *  templateVarString  - system variable of the WE layer
	 *  will return the App system variables
	 */
	public static String getAppSysConstFromWE(String templateVarString)
	{
		String toReturn = null;
		if(templateVarString.equalsIgnoreCase("CURRENT_TIME"))
		{
			toReturn = CURRENT_TIME;
		}
		else if(templateVarString.equalsIgnoreCase("CURRENT_DATE"))
		{
			toReturn = CURRENT_DATE;
		}
		else if(templateVarString.equalsIgnoreCase("MICKEY_USER"))
		{
			toReturn = MICKEY_USER;
		}
		else if(templateVarString.equalsIgnoreCase("MICKEY_USERMAILID"))
		{
			toReturn = MICKEY_USERMAILID;
		}
		else if(templateVarString.equalsIgnoreCase("MICKEY_ADMIN"))
		{
			toReturn = MICKEY_ADMIN;
		}
		else if(templateVarString.equalsIgnoreCase("MICKEY_ADMINMAILID"))
		{
			toReturn = MICKEY_ADMINMAILID;
		}
		else if(templateVarString.equalsIgnoreCase("CURRENT_APPNAME"))
		{
			toReturn = CURRENT_APPNAME;
		}
		else if(templateVarString.equalsIgnoreCase("CURRENT_APPURI")) 
		{
			toReturn = CURRENT_APPURI;
		}
		else if(templateVarString.equalsIgnoreCase("CURRENT_IP_ADDRESS")) 
		{
			toReturn = CURRENT_IP_ADDRESS;
		}
		else if(templateVarString.equalsIgnoreCase("WENULL"))
		{
			toReturn = NULL;
		}
		
		return toReturn;
	}
	
	/**
	 * Case-insensitive linear scan. A null var returns false, and "null" is not a system variable
	 * here even though getWELSystemConstants maps it.
	 */
	public static boolean isASystemVar(String var)
	{
		for(int i=0;i<sysConstList.size();i++)
		{
			String sysVar = sysConstList.get(i);
			if(sysVar.equalsIgnoreCase(var))
				return true;
		}
		return false;		
	}

	/*
	 * Clears the common thread-local state of the current thread.
	 */
	public static void initAllThreadLocal() 
	{
		PageCreator.currentPage.remove();
		AppCreator.currentApp.remove();
		AppCreatorUtil.isLogEnabled.remove();
		delugeAppBeanMap.remove();
		reuseAppBean.remove();
		crmDomain.remove();
		formulaList.remove();
		failureHash.remove();
		successHash.remove();
		scriptMode.remove();
		reportHash.remove();
		isScriptImport.remove();
		appTables.remove();
		tlFormRowsHash.remove();
		triggerCRMWF.remove();
		formRescheduleDetails.remove();

		iamAccount.remove();
		iamAppAccount.remove();

		currentUser.remove();
		dataChangeHolder.remove();
		systemDataHolder.remove();

		requestIPAddress.remove();
		writeOpertaion.remove();
		currentAppId.remove();

		isPackagePublish.remove();

		isADLMPublish.remove();
		appIdsWithPostPublishSchedule.remove();
		isTestBedSaveFlow.remove();
		adlmPublishScheduleId.remove();
	
		requestDetails.remove();
		cachedKeys.remove();
		SCHEDULE_EXEC_DETAILS.remove();
		
		CacheUtil.cacheInvalidateSegments.remove();
		CustomThemeUtil.themeNumber.remove();
		LoggingUtil.clear();
		WorkEngineUtil.updateFieldDetail.remove();
		WorkEngineUtil.workFlowCallStack.remove();
		WorkEngineUtil.joinDetailStackTLV.remove();
		WorkEngineUtil.updateFieldDetail.remove();
		WorkEngineUtil.isLogEnabled.remove();
		TranslationUtil.traslationProperties.remove();
		TranslationUtil.hasTranslation.remove();
		AuthUtil.variables.remove();
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
		LookupData.localLookupChoiceCache.remove();
		DashboardUtil.homePageInfo.remove();
		LiveUtil.checkC5AccountProperty.remove();
		TranslationUtil.appLanguage.remove();
		com.zoho.creator.edit.util.ShareUtil.loginUserZohoGroupIds.remove();
		com.zoho.creator.edit.util.ShareUtil.loginUserGoogleGroupIds.remove();
		CONSTRUCTNEWDOWNLOADURL.remove();
		ISFILEIMPORT.remove();
		OLD_POPULATION_FILES.remove();
		PropertiesUtil.ZC_THREAD_PROPERTIES.remove();
		PackageConstants.isInterDCSync.remove();
		PublicDBWriteTracker.TRANSACTIONS.remove();
		PublicDBThreadLocalCacheHandler.PUBLIC_DB_CACHE.remove();
		nonReversibleOperations.remove();
		CURRENT_RESPONSE.remove();
		DoHttpResponse.contentDownloaded.remove();
		DELUGE_DELETE_STMT_TRACKER.remove();
		ApiUtil.CURRENT_FORM_LINK_NAME.remove();
	}
	
	@Deprecated
    public static DataObject getPathInfo(String relTableName, Object duplicatePk, Row parentPathRow) throws DataAccessException
    {
    	// Delegates with no prime-table filter and no alias prefix.
    	return getPathInfo(null,relTableName, duplicatePk, parentPathRow,null);
    }

    public static DataObject getPathInfo(String primeTableName, String relTableName, Object duplicatePk, Row parentPathRow,Object formCompIDForAliasName) throws DataAccessException
    {
    	Integer parentPathMaxSeq = 0;
    	Object parentPathId = null;
		if(parentPathRow != null)
		{
			// Copied sequence ids are shifted by the parent's SEQUENCE_ID. For example, parent at
			// 2 and source rows 0, 1, 2 give 2, 3, 4, so the source's 0 lands on the parent's own
			// position.
			parentPathMaxSeq = Integer.parseInt( parentPathRow.get("SEQUENCE_ID").toString() );
		}
		else
		{
			// The alias prefix is applied only when grafting onto a parent path, so it is dropped
			// here.
			formCompIDForAliasName = null;
		}
    	List tableList=new ArrayList();
        tableList.add("Paths_In_SuperDO");
        tableList.add("Path_Definition");
        tableList.add("Rename_Table_In_Path");
        tableList.add("Tables_In_Path");
        
        Criteria cr = new Criteria(new Column("Rename_Table_In_Path","TABLE_NAME"),relTableName,0);
        DataObject dataObject= AppCreatorUtil.getPersistence().get(tableList,cr);
        // Second pass keeps only those of the found paths whose sequence-0 table is
        // primeTableName.
        if(primeTableName != null)//keep only the paths that start with primeTableName
        {
        	List pathIDList = new ArrayList();
        	Iterator<Row> iter = dataObject.getRows("Path_Definition");
        	while(iter.hasNext())
        	{
        		pathIDList.add(iter.next().get("PATH_ID"));
        	}
			// An empty id list yields an empty DataObject rather than a query, so the caller sees
			// "no path".
			if(!pathIDList.isEmpty())
			{
	        	Criteria cr1 = new Criteria(new Column("Path_Definition","PATH_ID"), pathIDList.toArray(), 8);
	        	Criteria cr2 = new Criteria(new Column("Rename_Table_In_Path","TABLE_NAME"),primeTableName,0);
	        	Criteria cr3 = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),Integer.valueOf(0),0);
	        	dataObject = AppCreatorUtil.getPersistence().get(tableList,cr1.and(cr2).and(cr3));
			}
			else
			{
				//no matching path
				dataObject= DataAccess.constructDataObject();
			}
        }

        if(!dataObject.isEmpty())//duplicate the rows of the found path
        {
            
            Row pathDefinitionRow = dataObject.getRow("Path_Definition"); 
            // Refetches every row of the chosen path, because the criteria fetch above holds only
            // the rows matching the table name. getRow takes the first Path_Definition row, so
            // only one path is copied even when several match.
            dataObject = AppCreatorUtil.getPersistence().get(tableList,pathDefinitionRow);
            DataObject duplicateObject = DataAccess.constructDataObject();
            
            // The PATH_ID read from the fresh Path_Definition row is the id that every copied row
            // points to.
            if(duplicatePk == null)//new path added
            {
                Row newPathDefinitionRow = new Row("Path_Definition");
                duplicateObject.addRow(newPathDefinitionRow);
                duplicatePk = newPathDefinitionRow.get("PATH_ID");
            }
           
            Iterator<Row> itr = dataObject.getRows("Rename_Table_In_Path");
            while(itr.hasNext())
            {
                Row renameTableInPath = itr.next();
                Integer sequenceID = (Integer)renameTableInPath.get("SEQUENCE_ID");
                Row newRenameTableInPath = null;
                // With a parent path, the sequence-0 row is not copied: the caller's parent row
                // itself is reused and rewritten, so the first table of this path becomes the same
                // row as the parent's last table. Its PATH_ID, SEQUENCE_ID and TABLE_NAME are
                // overwritten in place.
                if(parentPathRow != null && sequenceID.equals(0)){
                	newRenameTableInPath = parentPathRow;
                }
                else{
                	newRenameTableInPath = new Row("Rename_Table_In_Path");
                }
                newRenameTableInPath.set("PATH_ID", duplicatePk);
                newRenameTableInPath.set("SEQUENCE_ID",Integer.valueOf(parentPathMaxSeq + ((Integer)renameTableInPath.get("SEQUENCE_ID")).intValue()));
                newRenameTableInPath.set("TABLE_NAME", renameTableInPath.get("TABLE_NAME"));
                // Only rows that were not merged into the parent get an alias and are added here;
                // the reused parent row keeps its own alias and is never added to the copy.
                if(parentPathRow == null || !sequenceID.equals(0))
                {
                	// For example, formCompIDForAliasName 42 and alias "T1" give "42_T1", keeping
                	// aliases distinct when the same path is grafted for several form components.
                	Object aliasName = (formCompIDForAliasName == null) ? (Object)renameTableInPath.get("TABLE_ALIAS") : (Object)(formCompIDForAliasName+"_"+renameTableInPath.get("TABLE_ALIAS"));
                	newRenameTableInPath.set("TABLE_ALIAS",aliasName );
                	duplicateObject.addRow(newRenameTableInPath);
                }
                Iterator<Row> subItr = dataObject.getRows("Tables_In_Path",renameTableInPath);
                while(subItr.hasNext())
                {
                    Row tablesInPath = subItr.next();
                    Row newTablesInPath = new Row("Tables_In_Path");
                    // Tables_In_Path rows point at the new or reused rename row through PATH_ID
                    // and TABLE_ALIAS_ID. When the parent row was reused, they take the parent's
                    // TABLE_ALIAS_ID.
                    newTablesInPath.set("PATH_ID", newRenameTableInPath.get("PATH_ID"));
                    newTablesInPath.set("TABLE_ALIAS_ID", newRenameTableInPath.get("TABLE_ALIAS_ID"));
                    newTablesInPath.set("ATTRIBUTE_ORDER", tablesInPath.get("ATTRIBUTE_ORDER"));
                    newTablesInPath.set("ATTRIBUTE_NAME", tablesInPath.get("ATTRIBUTE_NAME"));
                    duplicateObject.addRow(newTablesInPath);
                }
            }
            // Returns the unsaved copy, not the stored path. If nothing matched, the empty
            // DataObject is returned.
            dataObject = duplicateObject;
        }
        return dataObject;
    }

	public static void updateCriteriaPathDefinition(DataObject diffdob) throws DataAccessException
    {
    	Iterator<Row> itr = diffdob.getRows("Path_Definition");
    	List<Row> delRowList = new ArrayList<Row>();
    	while(itr.hasNext())//merge the path rows of each path; paths that no longer resolve are deleted
    	{
			Row pathRow = itr.next();
			DataObject pathObject = null;
			String relTableName = (String)pathRow.get("PATH_NAME");
			// The path name serves as the related table name, and the existing PATH_ID is passed
			// so the regenerated rows keep the same id.
			pathObject = getPathInfo(relTableName,pathRow.get("PATH_ID"),null);
			if(!pathObject.isEmpty()){
				diffdob.merge(pathObject);
			}else
				delRowList.add(pathRow);
		}
		// Deletions are applied only after the loop, so the iterator over diffdob is not disturbed
		// while it runs.
		for (int i = 0; i < delRowList.size(); i++)
			diffdob.deleteRow(delRowList.get(i));
    }

	/**
	 * Deletes each expression right away. Rows without a CRITERIA_EXPRESSION_ID are skipped.
	 */
	public static void deleteExpressionsFromViewToCriteria(Iterator delViewCRRow)throws DataAccessException{
		while(delViewCRRow.hasNext()){
			Row delRow = (Row)delViewCRRow.next();
			Long expressionID = (Long)delRow.get("CRITERIA_EXPRESSION_ID");
			if(expressionID != null){
				WorkEngineUtil.deleteExpression(expressionID);
			}
		}
	}
    
    public static void deleteExpressionsInView(DataObject diffdob) throws DataAccessException
	{
		Iterator<Row> itr = diffdob.getRows("AppCreator_Views");
		while(itr.hasNext())
		{
			List tableList= new ArrayList();
			tableList.add("AppCreator_Views");
	        tableList.add("View_To_BaseCriteria");
			tableList.add("View_To_Criteria");
			
			List optionalTableList=new ArrayList();
			optionalTableList.add("View_To_BaseCriteria");
			optionalTableList.add("View_To_Criteria");
	        // Both criteria tables are optional, so views with no criteria are still returned.
	        // Delete objects are only merged into diffdob here, not applied.
	        DataObject dataObject= AppCreatorUtil.getPersistence().get(QueryConstructor.get(tableList,optionalTableList,QueryConstructor.formCriteria(itr.next())));
			Iterator<Row> baseCrItr = dataObject.getRows("View_To_BaseCriteria");
			while(baseCrItr.hasNext())
			{
				diffdob.merge(WorkEngineUtil.getDeleteExpressionObject((Long)baseCrItr.next().get("CRITERIA_EXPRESSION_ID")));
			}
			Iterator<Row> crItr = dataObject.getRows("View_To_Criteria");
			while(crItr.hasNext())
			{
				diffdob.merge(WorkEngineUtil.getDeleteExpressionObject((Long)crItr.next().get("CRITERIA_EXPRESSION_ID")));
			}
		}
	}
	
	/**
	 * The five lists are read in parallel by index and must be the same length. Order matters:
	 * each result is put into workflowTemplateVars, so later formulas can use earlier ones.
	 */
	public static void calculateFormula(Long appId, Row tableRow, Hashtable workflowTemplateVars, List workflowIDList, List columnNamesList, List labelNamesList, List formComponentList, String adminUserDisp, String adminMailID, String loginUserDisp, String loginMailID, String ipAddress, ClientInterfaceImpl clientObject, String adminUserZuid) throws DataAccessException
	{		
		for(int p=0; p<workflowIDList.size(); p++)
		{
			Object value = null;
			Long workflowid = (Long) workflowIDList.get(p);
			String colName = (String) columnNamesList.get(p);
			String labelName = (String)labelNamesList.get(p);
			Long formComponentID = (Long)formComponentList.get(p);
			try
			{
				clientObject.setUserTimeZone(getUserTimeZoneFromIAM(adminUserZuid));
				// clientObject is shared across iterations and its settings are overwritten for
				// each formula.
				clientObject.setActionScriptType(1000);
				clientObject.setFormComponentId(formComponentID);
				ExecuteWorkFlow exec = new ExecuteWorkFlow();
				setAdminAndLoginDetails(workflowTemplateVars, adminUserDisp, adminMailID, loginUserDisp, loginMailID, ipAddress);
				exec.start("appcreatorgen",workflowid, workflowTemplateVars, clientObject, true, false,new ConnectionInterfaceImpl(clientObject.getAppId()));
				WorkFlowMessage wfMessage = exec.getMessage();
				value = wfMessage.getTemplateData(com.adventnet.appcreator.wel.util.CommonUtil.getWorkflowNameWithoutNSpace(workflowid), labelName);
				if(value != null)
				{
					workflowTemplateVars.put(labelName, value);
				}
			}
			catch(Exception e)
			{
				out.log(Level.INFO,"Exception in calculateFormula",e);
			}
			// BigDecimal is stored as Double in both the row and the template vars, replacing the
			// BigDecimal put above, so later formulas see the Double.
			if(value instanceof BigDecimal) 
			{
				Double valDouble = Double.valueOf(((BigDecimal)value).toString());
				tableRow.set(colName, valDouble);
				workflowTemplateVars.put(labelName, valDouble); 
			}

			else if(value instanceof Timestamp)
			{
				if(value != null)
				{
					// Timestamps are converted through the client's time zone before being stored
					// in the row. The template vars keep the unconverted value.
					Timestamp time = (Timestamp)clientObject.getConvertedTimeZone((Timestamp)value, true); 
					value = time;
				}
				tableRow.set(colName, value);
			}
			else
			{
				tableRow.set(colName, value);
			}
		}
	}

	/**
	 * Null arguments leave their keys untouched, so any earlier value for that key stays.
	 * Hashtable also rejects null values.
	 */
	public static void setWEDirectAdminAndLoginDetails(Hashtable workflowTempHash, String adminUserDisp, String adminMailID, String loginUserDisp, String loginMailID, String ipAddress)
	{
		if(adminUserDisp != null)
		{
			workflowTempHash.put("MICKEY_ADMIN", adminUserDisp);
		}
		if(adminMailID != null)
		{
			workflowTempHash.put("MICKEY_ADMINMAILID", adminMailID);
		}
		if(loginUserDisp != null)
		{
			workflowTempHash.put("MICKEY_USER", loginUserDisp);
		}
		if(loginMailID != null)
		{
			workflowTempHash.put("MICKEY_USERMAILID", loginMailID);
		}
		if(ipAddress != null)
		{
			workflowTempHash.put("CURRENT_IP_ADDRESS", ipAddress);
		}
	}

	/**
	 * formFieldsList is a list of lists of field maps. Fields with no label or with a null or
	 * empty default value are skipped entirely.
	 */
	public static void setWorkFlowTemplateValuesFormFieldDetails(Hashtable workflowTempHash, List formFieldsList, String dateFormat)
	{
		for (int i = 0; i < formFieldsList.size(); i++)
		{
			List fieldsList = (List) formFieldsList.get(i);
			for (int j = 0; j < fieldsList.size(); j++)
			{
				Map map = (Map) fieldsList.get(j);
				String lableName = (String) map.get("labelName");
				String value = (String) map.get("defaultValue");
				Object convertValue = null;
				String delugeType = (String) map.get("delugeType");
				if (lableName != null && value != null && !value.equals(""))
				{
					// delugeType must be present whenever label and default value are. Non-numeric
					// text makes the Long and Double parsing throw NumberFormatException.
					if (delugeType.equalsIgnoreCase(DataModelConstants.NUMBER_TYPE) || delugeType.equalsIgnoreCase("BIGINT"))
					{
						if(map.get("modType") != null && ((Integer)map.get("modType")).intValue() == 18)
						{
							convertValue = value;
						}
						else
						{
							convertValue = new Long(value.toString());
						}
					}
					else if (delugeType.equalsIgnoreCase(DataModelConstants.DECIMAL_TYPE)|| delugeType.equalsIgnoreCase("DECIMAL"))
					{
						convertValue = new Double(value.toString());
					}
					else if (delugeType.equalsIgnoreCase(DataModelConstants.BOOLEAN_TYPE) || delugeType.equalsIgnoreCase("BOOLEAN"))
					{
						// Only "true", ignoring case, gives true. Any other text gives false.
						convertValue = new Boolean(value.toString());
					}
					else if (delugeType.equalsIgnoreCase(DataModelConstants.DATETIME_TYPE) || delugeType.equalsIgnoreCase("TIMESTAMP"))
					{
						// A colon in the value decides between a date-time and a date-only parse
						// with the same format.
						convertValue = value.contains(":") ? DateTimeUtil.getDateAndTimeObject(value, dateFormat) : DateTimeUtil.getDateObject(value, dateFormat);
					}
					else if (delugeType.equalsIgnoreCase(DataModelConstants.STRING_TYPE) || delugeType.equalsIgnoreCase("STRING"))
					{
						convertValue = value;
					}
					else
					{
						if (FunctionsUtil.isList(delugeType))
						{
							convertValue = value;
						}
					}
					workflowTempHash.put(lableName, convertValue);
				}
			}
		}
	}

	/**
	 * Each entry of formFieldsList is itself a list of field maps. Every field with a label is
	 * written into workflowTempHash under that label, converted to a Java value by its delugeType.
	 */
	public static void  setWorkFlowTemplateValues(HashMap workflowTempHash,List formFieldsList,String dateFormat)
	{
		for(int eachColumn = 0;eachColumn<formFieldsList.size();eachColumn++){

			List fieldsList = (List)formFieldsList.get(eachColumn);
			// The fallback reads index 1, so formFieldsList needs at least two entries whenever an
			// entry is empty.
			fieldsList = fieldsList.isEmpty()? (List)formFieldsList.get(1): fieldsList; // an empty field list falls back to the fields at index 1

			for(int j=0; j< fieldsList.size();j++){
				Map map=(Map)fieldsList.get(j);
				String lableName = (String)(map.get("labelName"));
				String value = (String)(map.get("defaultValue"));
				Object convertValue = null;
				String delugeType = (String)map.get("delugeType");

				// Fields without a label are skipped. Fields with a null or empty default are
				// stored unconverted, so the label is still present in the map.
				if(lableName != null && value != null && !value.equals("")){
					// delugeType is read only in this branch and must be non-null here.
					if (delugeType.equalsIgnoreCase(DataModelConstants.NUMBER_TYPE) || delugeType.equalsIgnoreCase("BIGINT")) {
						// A modType of 18 keeps the text unconverted even for numeric types.
						if(map.get("modType")!=null && (Integer) map.get("modType")== 18) {
							convertValue = value;
						}
						else {
							// A non-integral value such as "12.5" throws NumberFormatException,
							// which stops the whole loop.
							convertValue = new Long(value.toString());
						}

					} else if (delugeType.equalsIgnoreCase(DataModelConstants.DECIMAL_TYPE) || delugeType.equalsIgnoreCase("DECIMAL")) {
						convertValue = new Double(value.toString());
					} else if (delugeType.equalsIgnoreCase(DataModelConstants.BOOLEAN_TYPE) || delugeType.equalsIgnoreCase("BOOLEAN")) {
						// Boolean.valueOf gives true only for "true" in any case. Any other text
						// becomes false.
						convertValue = Boolean.valueOf(value.toString());
					} else if (delugeType.equalsIgnoreCase(DataModelConstants.DATETIME_TYPE) || delugeType.equalsIgnoreCase("TIMESTAMP")) {
						// A colon is taken to mean the value carries a time part, so it is parsed
						// as date and time. Otherwise it is parsed as a date only.
						if(value.contains(":")){
							convertValue = DateTimeUtil.getDateAndTimeObject(value, dateFormat);
						}else{
							convertValue = DateTimeUtil.getDateObject(value, dateFormat);
						}
					} else if (delugeType.equalsIgnoreCase(DataModelConstants.STRING_TYPE) || delugeType.equalsIgnoreCase("STRING")) {
						convertValue = value;
					}
					// For an unmatched delugeType, convertValue is still null, so the label is
					// stored with a null value.
					workflowTempHash.put(lableName,convertValue);
				} else if (lableName != null && (value == null || value.equals(""))) {
					workflowTempHash.put(lableName, value);
				}
			}
		}
	}

	public static void setAdminAndLoginDetails(Hashtable workflowTempHash, CreatorRequest cr){
		// Fills the same keys from the values carried by the creator request.
		setAdminAndLoginDetails(workflowTempHash, cr.getSharedByDisp(), cr.getSharedByEmailID(), cr.getLoginZuid(), cr.getLoginUserEmailID(),cr.getIpAddress());
	}
	/*
	 * Demo accounts get the demo account's name and mail ID, unless an auth token key is present.*/
	public static void setAdminAndLoginDetails(Map workflowTempHash, String adminUserDisp, String adminMailID, String loginUserDisp, String loginMailID, String ipAddress)  {
		if((!workflowTempHash.containsKey("key-authtoken")) && Util.isDemoAccount(adminUserDisp) && !adminUserDisp.contains("-org")){
			adminUserDisp=AppCreatorHttpRequest.DEMO_ACCOUNT_NAME;
			loginUserDisp=AppCreatorHttpRequest.DEMO_ACCOUNT_NAME;
			adminMailID = AppCreatorHttpRequest.DEMO_EMAILID;
			loginMailID = AppCreatorHttpRequest.DEMO_EMAILID;
		}
		// adminUserDisp is stored with no null check. When the map is a Hashtable it must be
		// non-null, because Hashtable rejects null values.
		workflowTempHash.put(OperatorConstants.MICKEY_ADMIN, adminUserDisp);
		if(adminMailID != null){
			workflowTempHash.put(OperatorConstants.MICKEY_ADMINMAILID, adminMailID);
		}
		if(loginUserDisp != null){
			workflowTempHash.put(OperatorConstants.MICKEY_USER,loginUserDisp);
		}
		if(loginMailID != null){
			workflowTempHash.put(OperatorConstants.MICKEY_USERMAILID,loginMailID);
		}
		if(ipAddress != null){
			workflowTempHash.put("System.ipaddress",ipAddress);

		}
	}
	
	public static HashMap calculateOnUpdate(Long appId, DataObject formObject, DataObject dataObject,Row tableRow, List colList, List relTableList, String adminUser, String adminMailID, String loginUser, String loginMailID, String ipAddress,ClientInterfaceImpl clientObject, List wfInstanceList,Hashtable formHash,Hashtable formMulValHash,HttpServletRequest request) throws DataAccessException,WorkEngineException {

		// These request attributes supply the display names. The adminUser and loginUser
		// parameters are only passed through.
		String loginUserDisp = (String)request.getAttribute("loginUserDisp");
		String adminUserDisp = (String)request.getAttribute("sharedByDisp");
		return calculateOnUpdate(appId, formObject, dataObject, tableRow, colList, relTableList, adminUser, adminMailID, loginUser, loginMailID, ipAddress, clientObject, wfInstanceList, formHash, formMulValHash, adminUserDisp, loginUserDisp);
	}	
	
	/**
	 * Runs every on-update script whose field was affected by this update. The returned map holds
	 * "errorMessage" only if a script failed with a non-WorkEngine exception. A later failure
	 * overwrites an earlier message.
	 */
	public static HashMap calculateOnUpdate(Long appId, DataObject formObject, DataObject dataObject,Row tableRow, List colList, List relTableList, String adminUser, String adminMailID, String loginUser, String loginMailID, String ipAddress,ClientInterfaceImpl clientObject, List wfInstanceList,Hashtable formHash,Hashtable formMulValHash,String adminUserDisp, String loginUserDisp) throws DataAccessException,WorkEngineException {
		HashMap returnMap = new HashMap();
		// The first primary-key column of the updated row is the record id, bound to "this" for
		// each script.
		Long pk=(Long)tableRow.get((String)tableRow.getPKColumns().get(0));
		Criteria actionCr = new Criteria(new Column("FormCompAction","TYPE"),10,0);
		Iterator<Row> itr = formObject.getRows("FormCompAction",actionCr);
		while(itr.hasNext()) {
			Row formCompAction=itr.next();
			Row formCompRow = formObject.getRow("Form_Component",formCompAction);
			Row formSelectRow = formObject.getRow("Form_Select",formCompRow);
			Row formSelectRowOption = null;
			if(formSelectRow!=null){
				formSelectRowOption=formObject.getRow("Form_Select_Option",formSelectRow);
			}
			Row formRow=formObject.getRow("Form");
			Long formID=null;
			if(formRow!=null){
				formID=(Long)formRow.get("FORM_ID");
			}
			boolean doOnupdate = false;
			// Fields backed by a select option are matched on the related table name. All other
			// fields are matched on their column name.
			if(formSelectRow!=null&&formSelectRowOption!=null){
				String relTableName=(String)formSelectRowOption.get("TABLE_NAME");
				if(relTableList.contains(relTableName)) {
					doOnupdate=true;
				}
			}
			else{
				String colName = (String)formCompRow.get("COLUMN_NAME");
				// A component with no column name never triggers its script.
				if(colName!= null && colList.contains(colName)) {
					doOnupdate = true;
				}
			}
			if(doOnupdate){
				String fieldName=(String)formCompRow.get("DISPLAY_NAME");
				String componentName=(String)formCompRow.get("LABEL_NAME");
				ExecuteWorkFlow exec=null;
				Hashtable workflowTempHash = new Hashtable();
				String formName = "this";
				workflowTempHash.put("this", pk);

				AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, adminUserDisp, adminMailID, loginUserDisp, loginMailID, ipAddress);
				String errorMsg="";
				String appLinkName=null;
				String dateFormat=null;
				String timeZone=null;
				String jarPath=null;

				String screenName=adminUserDisp;
				try{
					// The same client object is reused across iterations, so the component id and
					// script type are reset before every start.
					clientObject.setFormComponentId((Long)formCompAction.get("FORM_COMPONENT_ID"));
					clientObject.setActionScriptType(10);
					exec=new ExecuteWorkFlow();
					exec.start("appcreatorgen",(Long)formCompAction.get("WORKFLOW_ID"),workflowTempHash,clientObject,true,true,new ConnectionInterfaceImpl(clientObject.getAppId()));
				}
				catch(WorkEngineException e){
					HashMap ErrorMap = new HashMap();
					AppLogsUtil.formFieldActionLog(appId, (Long) formObject.getRow("Page_Component").get("PAGE_COMPONENT_ID"), (Long) formCompRow.get("FORM_COMPONENT_ID"), AppLogsEnums.ActionType.FORM_COMPONENT_ON_UPDATE, e, ErrorMap);
					throw e;
				} catch(Exception e){
					returnMap.put("errorMessage", "Error at on update script for the field <b>"+"\""+fieldName+"\""+"</b>.<br><br>"+"Note: We are working on giving more meaningful error messages on script failures");				
					out.log(Level.SEVERE, "Exception", e);
				}finally{ 
					List wfInstance = new ArrayList();
					if ( exec != null){
						// Entry layout, in order: print log map, 0L, event type 10, field name,
						// error text. errorMsg is never changed here, so the error text is always
						// empty.
						wfInstance.add(exec.getMessage().getPrintLogMap());//1	
						wfInstance.add(0L);//2
						wfInstance.add(10);//3 Form on update event
						wfInstance.add(fieldName);//4
						wfInstance.add(errorMsg);//5
						wfInstanceList.add(wfInstance);

					}				
				}			
			}
		}	
		return returnMap;

	}	
	/**
	 * Collects workflow ids from form events, component actions, script fields, select workflows,
	 * button workflows, and subform actions of components of type 13. Duplicates are kept.
	 */
	public static List getVariableBasedWorkflowIDs(Long formID) throws DataAccessException{
		List tableList = new ArrayList();
		List workflowIDList = new ArrayList();
		tableList.add("Form");
		tableList.add("Form_Component");	
		tableList.add("FormAction");
		tableList.add("FormCompAction");
		tableList.add("Form_Script_Field");
		tableList.add("Form_Button");
		tableList.add("Form_Button_WFlow");
		tableList.add("Form_Select");
		tableList.add("Form_Select_Workflow");
		List optTableList = new ArrayList();
		optTableList.add("Form_Component");	
		optTableList.add("FormAction");
		optTableList.add("FormCompAction");
		optTableList.add("Form_Script_Field");
		optTableList.add("Form_Button");
		optTableList.add("Form_Button_WFlow");
		optTableList.add("Form_Select");
		optTableList.add("Form_Select_Workflow");
		Criteria cr = new Criteria(new Column("Form","FORM_ID"),formID,0);
		DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList,optTableList,cr);

		Iterator<Row> itr=dataObject.getRows("FormAction");
		while(itr.hasNext()){
			Row formActionRow = itr.next();
			// Only form event scripts of events 1, 3, 12, 14 and 16 are included
			if((Integer)formActionRow.get("EVENT")==3 || (Integer)formActionRow.get("EVENT")==1 || (Integer)formActionRow.get("EVENT")==14 || (Integer)formActionRow.get("EVENT")==12 || (Integer)formActionRow.get("EVENT")==16){
				
				workflowIDList.add(formActionRow.get("WORKFLOW_ID"));
			}	
		}
		itr=dataObject.getRows("FormCompAction");
		while(itr.hasNext()){
			Row formCompActionRow = itr.next();
			if(((Integer)formCompActionRow.get("TYPE"))==11 || ((Integer)formCompActionRow.get("TYPE"))==23 || ((Integer)formCompActionRow.get("TYPE"))==24){
				workflowIDList.add(formCompActionRow.get("WORKFLOW_ID"));
			}
		}
		itr=dataObject.getRows("Form_Script_Field");
		while(itr.hasNext()){
			Row formScriptRow = itr.next();
			workflowIDList.add(formScriptRow.get("WORKFLOW_ID"));		
		}
		itr=dataObject.getRows("Form_Select_Workflow");
		while(itr.hasNext()){
			Row formScriptRow = itr.next();
			workflowIDList.add(formScriptRow.get("WORKFLOW_ID"));		
		}
		itr=dataObject.getRows("Form_Button_WFlow");
		while(itr.hasNext()){
			Row formScriptRow = itr.next();
			workflowIDList.add(formScriptRow.get("WORKFLOW_ID"));		
		}
		cr=new Criteria(new Column("Form_Component","COMPONENT_TYPE"),Integer.valueOf(13),0);
		List<Long> mulSelCmpList=new ArrayList<Long>();
		itr=dataObject.getRows("Form_Component",cr);
		while(itr.hasNext()){
			mulSelCmpList.add((Long)itr.next().get("FORM_COMPONENT_ID"));
		}
		// The ids of all type 13 components are matched as a set against SUB_FORM_COMPONENT_ID.
		cr=new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID"),mulSelCmpList.toArray(),8);
		DataObject dataObject2 = AppCreatorUtil.getPersistence().get("SubFormComp_CompAction",cr);
		itr=dataObject2.getRows("SubFormComp_CompAction");
		while(itr.hasNext()){
			workflowIDList.add(itr.next().get("WORKFLOW_ID"));		
		}
		return workflowIDList;

	}
	
	/**
	 * Returns one list per view: id, component name, page id, view link id, display name. Returns
	 * null on a DataAccessException.
	 */
	public static List getViewList(Long formid)
	{
		Table table = new Table("Form_To_View");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		String[] baseTableColumns = {"VIEW_ID"};
		String[] referencedTableColumns = {"VIEW_ID"};
		Join join = new Join("Form_To_View", "AppCreator_Views", baseTableColumns, referencedTableColumns,2); 
		selectQuery.addJoin(join);
		
		baseTableColumns= new String[]{"VIEW_ID"};
		referencedTableColumns= new String[]{"PAGE_COMPONENT_ID"};
		join = new Join("AppCreator_Views", "Page_Component", baseTableColumns, referencedTableColumns,2); 
		selectQuery.addJoin(join);
		selectQuery.setCriteria(new Criteria(new Column("Form_To_View","FORM_ID"),formid,0));
		try
		{
			DataObject dobj = CachedPersistenceWrapper.get(selectQuery); // No I18N
			Iterator iter = dobj.getRows("Page_Component");
			List vlist = new ArrayList();
			while(iter.hasNext())
			{
				Row row = (Row) iter.next();
				Long viewid = (Long)row.get("PAGE_COMPONENT_ID");
				String vname = (String) row.get("COMPONENT_NAME");
				String dispname = (String) row.get("DISPLAY_NAME");
				Long pageid = (Long) row.get("PAGE_ID");
				int seq_no=((Integer)row.get("SEQUENCE_NUMBER")).intValue();
				List list = new ArrayList();
				list.add(viewid);
				list.add(vname);
				list.add(pageid);
				Row appView = dobj.getRow("AppCreator_Views",row);
				list.add((Long) appView.get("VIEW_LINK_ID"));
				list.add(dispname);
				vlist.add(list);
			}
			return vlist;
		}
		catch(DataAccessException dae){
			out.log(Level.SEVERE, "Exception", dae);
		}
		return null;
	}	
	/**
	 * Returns the views of the form shared with the user whose ZUID is loginUser, ordered by
	 * ascending sequence number. Each list holds id, name, page id, sequence number, display name,
	 * so the fourth element differs from getViewList. Returns null on a DataAccessException.
	 */
	public static List getSharedViewIdsList(Long formid,String  appOwner,String loginUser){
		Table table = new Table("Sub_View");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		String[] baseTableColumns = {"VIEW_ID"};
		String[] referencedTableColumns = {"PAGE_COMPONENT_ID"};
		Join join = new Join("Sub_View", "Page_Component", baseTableColumns, referencedTableColumns,2); 
		selectQuery.addJoin(join);
		Join join1 = new Join("Page_Component", "My_Shared_Components", new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"},2); 
		selectQuery.addJoin(join1);		
		Join join2 = new Join("My_Shared_Components", "MyUsers", new String[]{"USER_ID"},new String[]{"USER_ID"},2); 
		selectQuery.addJoin(join2);
		// ZCComp_Vs_ReportsTable is joined only so the loop can skip views that have a row in it.
		Join join3 = new Join("Sub_View", "ZCComp_Vs_ReportsTable", baseTableColumns, new String[]{"PAGE_COMPONENT_ID"},1); 
		selectQuery.addJoin(join3);
		Criteria cri = new Criteria(new Column("Sub_View","FORM_ID"),formid,0);
		cri=cri.and(new Criteria(new Column("MyUsers","ZUID"),loginUser,0));
		selectQuery.setCriteria(cri);
		selectQuery.addSortColumn(new SortColumn("Page_Component","SEQUENCE_NUMBER",true));
		try
		{
			// This reads through the owner's persistence instead of CachedPersistenceWrapper.
			DataObject dobj = AppCreatorUtil.getPersistence(appOwner).get(selectQuery); // No I18N
			Iterator iter = dobj.getRows("Page_Component");
			List vlist = new ArrayList();
			while(iter.hasNext())
			{
				Row row = (Row) iter.next();
				Long viewid = (Long)row.get("PAGE_COMPONENT_ID");			
				Row zcCompVsReportrow = dobj.getRow("ZCComp_Vs_ReportsTable", 
						new Criteria(new Column("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID"), viewid, 0));
				if(zcCompVsReportrow != null) {
					continue;
				}
				String vname = (String) row.get("COMPONENT_NAME");
				String dispname = (String) row.get("DISPLAY_NAME");
				Long pageid = (Long) row.get("PAGE_ID");
				int seq_no=((Integer)row.get("SEQUENCE_NUMBER")).intValue();
				List list = new ArrayList();
				list.add(viewid);
				list.add(vname);
				list.add(pageid);
				list.add(seq_no);
				list.add(dispname);
				vlist.add(list);
			}
			return vlist;
		}
		catch(DataAccessException dae){
			out.log(Level.SEVERE, dae.getMessage(), dae);
		}
		return null;
	}
	
	
	/**
	 * Returns all views of the form, with the email ids of the users each view is shared with as a
	 * sixth element. A view with no shares gets an empty user list. Returns null on a
	 * DataAccessException.
	 */
	public static List getViewIdsWithUserList(Long formid){
		Table table = new Table("Sub_View");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		String[] baseTableColumns = {"VIEW_ID"};
		String[] referencedTableColumns = {"PAGE_COMPONENT_ID"};
		Join join = new Join("Sub_View", "Page_Component", baseTableColumns, referencedTableColumns,2); 
		selectQuery.addJoin(join);
		Join join1 = new Join("Page_Component", "My_Shared_Components", new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"},1); 
		selectQuery.addJoin(join1);		
		Join join2 = new Join("My_Shared_Components", "MyUsers", new String[]{"USER_ID"},new String[]{"USER_ID"},1); 
		selectQuery.addJoin(join2);
		Join join3 = new Join("Sub_View", "ZCComp_Vs_ReportsTable", baseTableColumns, new String[]{"PAGE_COMPONENT_ID"},1); 
		selectQuery.addJoin(join3);
		selectQuery.setCriteria(new Criteria(new Column("Sub_View","FORM_ID"),formid,0));
		selectQuery.addSortColumn(new SortColumn("Page_Component","SEQUENCE_NUMBER",true));
		try
		{
			DataObject dobj = CachedPersistenceWrapper.get(selectQuery); // No I18N
			Iterator iter = dobj.getRows("Page_Component");
			List vlist = new ArrayList();
			while(iter.hasNext())
			{
				Row row = (Row) iter.next();
				Long viewid = (Long)row.get("PAGE_COMPONENT_ID");			
				Row zcCompVsReportrow = dobj.getRow("ZCComp_Vs_ReportsTable", 
						new Criteria(new Column("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID"), viewid, 0));
				if(zcCompVsReportrow != null) {
					continue;
				}
				String vname = (String) row.get("COMPONENT_NAME");
				String dispname = (String) row.get("DISPLAY_NAME");
				Long pageid = (Long) row.get("PAGE_ID");
				int seq_no=((Integer)row.get("SEQUENCE_NUMBER")).intValue();
				List<String> userList = new ArrayList<String>();
				Iterator<Row> myItr =dobj.getRows("My_Shared_Components",row);
				while(myItr.hasNext()){
					Row myRow =(Row)myItr.next();
					Row myUser =dobj.getRow("MyUsers",myRow);
					userList.add((String)myUser.get("EMAIL_ID"));
				}
				List list = new ArrayList();
				list.add(viewid);
				list.add(vname);
				list.add(pageid);
				list.add(seq_no);
				list.add(dispname);
				list.add(userList);
				vlist.add(list);
			}
			return vlist;
		}
		catch(DataAccessException dae){
			out.log(Level.SEVERE, dae.getMessage(), dae);
		}
		return null;
	}

	/**
	 * This Method used to get All view Ids for the corresponding formId and order as sequence order.
	 * @param formid
	 */
	public static List getViewIdsList(Long formid) {
		// Each entry is [viewId, name, pageId, sequence, displayName]; an empty list when the form
		// has no views, null when the read fails.
		Table table = new Table("Sub_View");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		String[] baseTableColumns = { "VIEW_ID" };
        String[] referencedTableColumns = { "PAGE_COMPONENT_ID" };
        /*
         * Specify the join type as inner
         */
        Join join = new Join("Sub_View", "Page_Component", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);
		selectQuery.setCriteria(new Criteria(new Column("Sub_View", "FORM_ID"), formid, QueryConstants.EQUAL));
		selectQuery.addSortColumn(new SortColumn("Page_Component", "SEQUENCE_NUMBER", true));
		try {
			DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
			Iterator iter = dobj.getRows("Page_Component");
			List<List> vlist = new ArrayList<List>();
			while (iter.hasNext()) {
				Row row = (Row) iter.next();
				Long viewid = (Long) row.get("PAGE_COMPONENT_ID");
				String vname = (String) row.get("COMPONENT_NAME");
				String dispname = (String) row.get("DISPLAY_NAME");
				Long pageid = (Long) row.get("PAGE_ID");
				// SEQUENCE_NUMBER is unboxed to int, so it must not be null.
				int seq_no = (Integer) row.get("SEQUENCE_NUMBER");
				List list = new ArrayList();
				list.add(viewid);
				list.add(vname);
				list.add(pageid);
				list.add(seq_no);
				list.add(dispname);
				vlist.add(list);
			}
			return vlist;
		} catch (DataAccessException dae) {
			out.log(Level.SEVERE, "Exception", dae);
			return null;
		}
	}
	/**
	 * This Method used to get All view Ids for the corresponding formId and order as sequence order,
	 * together with the e-mail ids of the users each view is shared with.
	 * 
	 * @param formid
	 */
	public static List getViewIdsList(Long formid,String appOwner) {
		// Each entry is [viewId, name, pageId, sequence, displayName, e-mail list]; null when the
		// read fails.
		Table table = new Table("Sub_View");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		String[] baseTableColumns = { "VIEW_ID" };
        String[] referencedTableColumns = { "PAGE_COMPONENT_ID" };
        /*
         * Specify the join type as inner
         */
        Join join = new Join("Sub_View", "Page_Component", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);
		// Left joins keep views that are shared with nobody; their e-mail list comes out empty.
		Join join1 = new Join("Page_Component", "My_Shared_Components", 
		                                new String[] {"PAGE_COMPONENT_ID"}, 
		                                new String[] {"PAGE_COMPONENT_ID"}, 
		                                Join.LEFT_JOIN);		
		selectQuery.addJoin(join1);
		Join join2 = new Join("My_Shared_Components", "MyUsers", 
                                new String[] {"USER_ID"}, 
                                new String[] {"USER_ID"}, 
                                Join.LEFT_JOIN);		
		selectQuery.addJoin(join2);
		// Left join so unmapped views remain; a mapped view has a row here and is skipped below.
		Join join3 = new Join("Sub_View", "ZCComp_Vs_ReportsTable", 
                                    baseTableColumns, 
                                    new String[] {"PAGE_COMPONENT_ID"}, 
                                    Join.LEFT_JOIN);
		selectQuery.addJoin(join3);
		selectQuery.setCriteria(new Criteria(new Column("Sub_View", "FORM_ID"), formid, QueryConstants.EQUAL));
		selectQuery.addSortColumn(new SortColumn("Page_Component", "SEQUENCE_NUMBER", true));
		try {
			DataObject dobj = CachedPersistenceWrapper.get(selectQuery, appOwner);
			Iterator iter = dobj.getRows("Page_Component");
			List<List> vlist = new ArrayList<List>();
			while (iter.hasNext()) {
				Row row = (Row) iter.next();
				Long viewid = (Long) row.get("PAGE_COMPONENT_ID");
				// views that are mapped to a reports table are skipped
				Row zcCompVsReportrow = dobj.getRow("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID"),viewid, QueryConstants.EQUAL));
				if(zcCompVsReportrow != null){
				    continue;
				}	
				String vname = (String) row.get("COMPONENT_NAME");
				String dispname = (String) row.get("DISPLAY_NAME");
				Long pageid = (Long) row.get("PAGE_ID");
				int seq_no = (Integer) row.get("SEQUENCE_NUMBER");
				List<String> userList= new ArrayList<String>();
				Iterator<Row> myItr = dobj.getRows("My_Shared_Components",row);
				while(myItr.hasNext()){
					Row myRow = myItr.next();
					Row myUser = dobj.getRow("MyUsers",myRow);
					userList.add((String) myUser.get("EMAIL_ID"));
				}
				
				List list = new ArrayList();
				list.add(viewid);
				list.add(vname);
				list.add(pageid);
				list.add(seq_no);
				list.add(dispname);
				list.add(userList);
				vlist.add(list);
				
			}
			return vlist;
		} catch (DataAccessException dae) {
			out.log(Level.SEVERE, "Exception", dae);
			return null;
		}
	}
	
	
	/**
	 * Finds multi-select subform fields of other forms whose select options point at a component
	 * of formID, then renames oldName to newName in the generate-JS tasks of each such parent
	 * form. Does nothing when no field matches.
	 */
	public static void modifySubFormGenerateJSTask(Long formID,String oldName,String newName) throws DataAccessException{
		String main = "Main_";
		com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
		sq.addSelectColumn(new Column(null,"*"));
		Table baseTable = new Table("Form_Component");
		Table refTable = new Table("Form_Select_Option");
		String [] baseCols = new String[]{"FORM_COMPONENT_ID"};
		String [] refCols = new String[]{"REF_FORM_COMPONENT_ID"};
		Join join = new Join(baseTable,refTable,baseCols,refCols,Join.INNER_JOIN);
		sq.addJoin(join);
		baseTable = new Table("Form_Select_Option");
		// The alias lets Form_Component appear twice in one query: the unaliased copy holds
		// formID's components, and the Main_ copy holds the referring fields.
		refTable = new Table("Form_Component",main+"Form_Component");
		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable,refTable,baseCols,refCols,Join.INNER_JOIN);
		sq.addJoin(join);
		baseTable = new Table("Form_Component",main+"Form_Component");
		refTable = new Table("Form_Multi_Select");
		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable,refTable,baseCols,refCols,Join.INNER_JOIN);
		sq.addJoin(join);
		
		Criteria cr1 = new Criteria(new Column("Form_Component","FORM_ID"), formID, QueryConstants.EQUAL);
		Criteria cr3 = new Criteria(new Column("Form_Multi_Select","DISPLAY_TYPE"), DataModelConstants.getMulSelSubFormTypeList(), QueryConstants.IN);
		sq.setCriteria(cr1.and(cr3));
		DataObject dataObj = AppCreatorUtil.getPersistence().get(sq);
		if(!dataObj.isEmpty()){
			// A set, so a parent form that refers to formID through several fields is processed
			// once.
			Set<Long> formIDs = new HashSet<Long>();
			Iterator <Row> iter = dataObj.getRows(main+"Form_Component");
			while(iter.hasNext()){
				formIDs.add((Long)iter.next().get("FORM_ID"));
			}
			Iterator <Long> iter1 = formIDs.iterator();
			while(iter1.hasNext()){
				modifyGenerateJSTaskForTheCorrespondingForm(iter1.next(),dataObj,oldName,newName);
			}
			
		}
		
	}
	
	/**
	 * Collects the form's workflow IDs from form actions, component actions and subform component
	 * actions. It then renames SUB_FORM_FIELD_NAME in tasks whose FIELD_NAME is one of the
	 * referring subform labels.
	 */
	private static void modifyGenerateJSTaskForTheCorrespondingForm(Long formID,DataObject dataObject,String oldName,String newName) throws DataAccessException{
		String main = "Main_";
		Criteria cr = new Criteria(new Column(main+"Form_Component","FORM_ID"), formID, QueryConstants.EQUAL);
		List<String> subFormLabelNameList = new ArrayList<String>();
		Iterator<Row> iter = dataObject.getRows(main+"Form_Component",cr);
		while(iter.hasNext()){
		    subFormLabelNameList.add((String)iter.next().get("LABEL_NAME"));		    
		}
		
		cr = new Criteria(new Column("Form_Component","FORM_ID"), formID, QueryConstants.EQUAL);
		DataObject formDO = AppCreatorUtil.getPersistence().get("Form_Component", cr);
		List<Long> formCmpIDList = new ArrayList<Long>();
		Iterator<Row> iter1 = formDO.getRows("Form_Component");
		while(iter1.hasNext()){
			formCmpIDList.add((Long)iter1.next().get("FORM_COMPONENT_ID"));
		}
		
		List<Long> workFlowIDList = new ArrayList<Long>();
		Integer [] formActTypeArr = new Integer[]{3,14};
		cr = new Criteria(new Column("FormAction","FORM_ID"), formID, QueryConstants.EQUAL);
		cr = cr.and(new Criteria(new Column("FormAction","EVENT"), formActTypeArr, QueryConstants.IN));
		DataObject formActionDO = AppCreatorUtil.getPersistence().get("FormAction", cr);
		Iterator<Row> iter2 = formActionDO.getRows("FormAction");
		while(iter2.hasNext()){
			workFlowIDList.add((Long)iter2.next().get("WORKFLOW_ID"));
		}
		
		Integer [] formCmpActTypeArr = new Integer[]{11,23,24};
		cr = new Criteria(new Column("FormCompAction","FORM_COMPONENT_ID"), formCmpIDList.toArray(), QueryConstants.IN);
		cr = cr.and(new Column("FormCompAction","TYPE"), formCmpActTypeArr, QueryConstants.IN);
		DataObject formCompActionDO = AppCreatorUtil.getPersistence().get("FormCompAction", cr);
		Iterator<Row> iter3 = formCompActionDO.getRows("FormCompAction");
		while(iter3.hasNext()){
			workFlowIDList.add((Long)iter3.next().get("WORKFLOW_ID"));
		}
		
		cr = new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID"), formCmpIDList.toArray(), QueryConstants.IN);
		cr = cr.and(new Column("SubFormComp_CompAction","TYPE"), Integer.valueOf(21), QueryConstants.EQUAL);
		DataObject subFormCompActionDO = AppCreatorUtil.getPersistence().get("SubFormComp_CompAction", cr);
		Iterator<Row> iter4 = subFormCompActionDO.getRows("SubFormComp_CompAction");
		while(iter4.hasNext()){
			workFlowIDList.add((Long)iter4.next().get("WORKFLOW_ID"));
		}
		
		com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("Task_Templates"));
		sq.addSelectColumn(new Column(null,"*"));
		Table baseTable = new Table("Task_Templates");
		Table refTable = new Table("Generatejs_Task");
		String[] baseCols = new String[] {"TASK_TEMPLATE_ID"};
		String[] refCols = new String[] {"TASK_TEMPLATE_ID"};
		Join join = new Join(baseTable,refTable,baseCols,refCols,Join.INNER_JOIN);
		sq.addJoin(join);
		cr = new Criteria(new Column("Task_Templates","WORKFLOW_TEMPLATE_ID"), workFlowIDList.toArray(), QueryConstants.IN);
		cr = cr.and(new Criteria(new Column("Generatejs_Task","FIELD_NAME"), subFormLabelNameList.toArray(), QueryConstants.IN));
		cr = cr.and(new Criteria(new Column("Generatejs_Task","SUB_FORM_FIELD_NAME"),oldName,QueryConstants.EQUAL));
		sq.setCriteria(cr);
		DataObject taskDataObj = AppCreatorUtil.getPersistence().get(sq);
		Iterator<Row> iter5 = taskDataObj.getRows("Generatejs_Task");
		while(iter5.hasNext()){
			Row row = iter5.next();
			row.set("SUB_FORM_FIELD_NAME", newName);
			taskDataObj.updateRow(row);
		}
		// Persisted before the cache drop, so a reload of the workflow sees the new name.
		AppCreatorUtil.getPersistence().update(taskDataObj);
		
		Set<Long> dropWorkFlowIDSet = new HashSet<Long>();
		// Only workflows that actually held a renamed task lose their cache entry.
		Iterator<Row> iter6 = taskDataObj.getRows("Task_Templates");
		while(iter6.hasNext()){
			dropWorkFlowIDSet.add((Long)iter6.next().get("WORKFLOW_TEMPLATE_ID"));
		}
		
		Iterator<Long> iter7 = dropWorkFlowIDSet.iterator();
        while(iter7.hasNext())
        {	    
    		String workflowKey = "WorkFlow"+iter7.next();
    		dropWorkflowCache("Html", workflowKey);
        }
		
	}
	
	/**
	 * Only queues the changes: the renamed copies go into returnHash's "add" list and the in-place
	 * edits into its "update" list, and both lists must already exist.
	 * persistModifyTemplateVariable writes them.
	 */
	public static void modifyTemplateVariable(Hashtable returnHash, Long formID,String oldFieldName,String newFieldName) throws DataAccessException,MetaDataException{	   
	    
	    List workflowIDList = getVariableBasedWorkflowIDs(formID);
        
		List<String> masterTableList = new ArrayList<String>();
		masterTableList.add("Template_Data");
		masterTableList.add("Template_Variables");
		masterTableList.add("Update_Template_Vars");
		masterTableList.add("Out_Template_Vars");
		masterTableList.add("DataObj_Variables"); 
		List<ForeignKeyDefinition> fkDefinitions = new ArrayList<ForeignKeyDefinition>();
		Hashtable<String,ForeignKeyDefinition> slaveTableFkHash = new Hashtable<String,ForeignKeyDefinition>();
		
		for(int i = 0  ; i < masterTableList.size(); i++)	
		{
		    // Slave tables of these master tables are fetched as optional tables, so Template_Data
		    // rows without dependants are still returned.
		    if(MetaDataUtil.getReferringForeignKeyDefinitions(masterTableList.get(i)) != null){
		        fkDefinitions.addAll(MetaDataUtil.getReferringForeignKeyDefinitions(masterTableList.get(i)));
		    }
			
		}
		
		List queryTableList = new ArrayList();
		queryTableList.add("Template_Data");
		List queryOptTableList = new ArrayList();
		for(int i = 0; i < fkDefinitions.size(); i++){
			//Ignoring This FK
			if(!"Iter_DataObj_Task_FK3".equals(fkDefinitions.get(i).getName())){
				queryOptTableList.add(fkDefinitions.get(i).getSlaveTableName());
				// Keyed by slave table, so if one slave table refers to several master tables,
				// only the foreign key listed last is kept.
				slaveTableFkHash.put(fkDefinitions.get(i).getSlaveTableName(), fkDefinitions.get(i));
			}
		}
		queryTableList.addAll(queryOptTableList);
		// Tables in this list keep their rows and get the new name in their foreign key column;
		// tables in the next list get new rows instead.
		List<String> handledFkList = new ArrayList<String>();
		handledFkList.add("Integral_Template_Vars");
		handledFkList.add("Decimal_Template_Vars");
		handledFkList.add("String_Template_Vars");	
		handledFkList.add("Time_Template_Vars");
		handledFkList.add("Boolean_Template_Vars");
		handledFkList.add("Pattern_Template_Vars");
		handledFkList.add("Null_Template_Vars");
		handledFkList.add("Map_Template_Vars");
		handledFkList.add("List_Template_Vars");
		handledFkList.add("DataObj_Var_Tables");
		handledFkList.add("Iter_DataObj_Task");
		handledFkList.add("DataObj_Expr_Var");
		handledFkList.add("String_DataObj_Vars");
		handledFkList.add("Integral_DataObj_Vars");
		handledFkList.add("Decimal_DataObj_Vars");
		handledFkList.add("Boolean_DataObj_Vars");
		handledFkList.add("Time_DataObj_Vars");
		handledFkList.add("List_DataObj_Vars");
		handledFkList.add("NView_DataObj_Vars");
		
		List<String> handledPkList = new ArrayList<String>();
		handledPkList.add("Template_Data");
		handledPkList.add("Template_Variables");
		handledPkList.add("Update_Template_Vars");
		handledPkList.add("Out_Template_Vars");
		handledPkList.add("List_Variables");
		handledPkList.add("DataObj_Variables");
		handledPkList.add("NView_Variables");
		
		List<String> handledTotal = new ArrayList<String>();
		handledTotal.addAll(handledFkList);
		handledTotal.addAll(handledPkList);
		
		com.adventnet.ds.query.Criteria queryCr = new com.adventnet.ds.query.Criteria(new Column("Template_Data", "TEMPLATE_ID"), workflowIDList.toArray(), QueryConstants.IN);
		queryCr = queryCr.and(new com.adventnet.ds.query.Criteria(new Column("Template_Data", "VARIABLE_NAME"), oldFieldName, QueryConstants.EQUAL));	
		DataObject workflowObject = AppCreatorUtil.getPersistence().get(queryTableList, queryOptTableList, queryCr);
		List jsTableList = new ArrayList();
		jsTableList.add("Task_Templates");
		jsTableList.add("Generatejs_Task");
		handledTotal.addAll(jsTableList);
		
		com.adventnet.ds.query.Criteria jsCr = new com.adventnet.ds.query.Criteria(new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID"), workflowIDList.toArray(), QueryConstants.IN);
		jsCr = jsCr.and(new com.adventnet.ds.query.Criteria(new Column("Generatejs_Task", "FIELD_NAME"), oldFieldName, QueryConstants.EQUAL));	
		workflowObject.merge(AppCreatorUtil.getPersistence().get(jsTableList, jsCr));
		workflowObject.set("Generatejs_Task", "FIELD_NAME", newFieldName);
		
		// Any fetched table outside the handled lists stops the rename here, before returnHash is
		// touched, so nothing is queued for a script that cannot be rewritten in full.
		if (!handledTotal.containsAll(workflowObject.getTableNames())) {throw new DataAccessException("Unhandled table/feature encountered in script when trying to refactor the script for deluge field rename" + ":" + "handledTables" + ":" + handledTotal + "<->:" + "fetchedTables" + ":" +workflowObject.getTableNames());  }
		DataObject addObject = DataAccess.constructDataObject();
		for(int i = 0; i < handledTotal.size(); i++){
		    String tableName = handledTotal.get(i);
			if(!jsTableList.contains(tableName)){	
				Iterator<Row> tableItr = workflowObject.getRows(tableName);
				while(tableItr.hasNext()){
					Row oldRow = tableItr.next();
					Row newRow = new Row(tableName);				
					newRow.setAll(oldRow.getValues());
					if(tableName  == "Template_Data"){
						newRow.set("VARIABLE_NAME", newFieldName);
					}
					else{
						ForeignKeyDefinition  fkd = slaveTableFkHash.get(tableName);
						// Every fetched table other than Template_Data must be a slave table
						// recorded in slaveTableFkHash, and the second column of its foreign key
						// is taken to hold the variable name; if either does not hold, this line
						// throws.
						newRow.set((String)fkd.getFkColumns().get(1),newFieldName);
					}
					// Rows of key tables are added as new copies while the old rows stay in
					// workflowObject; rows of the other tables are rewritten in place and go out
					// with the update.
					if(handledPkList.contains(tableName)){
						addObject.addRow(newRow);
					}
					else{
						workflowObject.updateRow(newRow);
					}	
				}
			}
		}
		List addList = (List)returnHash.get("add");
		addList.add(addObject);
		List updateList = (List)returnHash.get("update");
		updateList.add(workflowObject);		
		
		// Caches are dropped for every variable-based workflow of the form, whether it matched or
		// not, and before the queued changes are persisted.
		for(int i = 0; i < workflowIDList.size(); i++){			
			String workflowKey = "WorkFlow"+workflowIDList.get(i);
			dropWorkflowCache("Html", workflowKey);
		}
	}
	
	public static void modifyPreCommitSendMailTask(Long formID,String oldFieldName,String newFieldName) throws DataAccessException,MetaDataException{
		SelectQuery query = (SelectQuery)new SelectQueryImpl(new Table("FormPreAction"));
		query.addSelectColumn(new Column(null, "*")); 
		Criteria cr=new Criteria(new Column("FormPreAction", "FORM_ID" ), formID, QueryConstants.EQUAL);
		cr=cr.and(new Criteria(new Column("FormPreAction", "EVENT"),Integer.valueOf(22), QueryConstants.EQUAL));
		query.setCriteria(cr);
		
		DataObject dobj=AppCreatorUtil.getPersistence().get(query);
		// Only one FormPreAction row with this event is read for the form.
		Row formPreRow = dobj.getRow("FormPreAction");
		if(formPreRow != null){
			// A null CONTENT becomes the text "null\n", which holds no placeholder, so nothing is
			// written.
			String xmlString = (String)formPreRow.get("CONTENT") + "\n";
			String toBeReplaced = "<%="+oldFieldName+"%>";
			// Both the plain and the input-prefixed placeholder become the plain form. With old
			// name Name and new name FullName, "<%=input.Name%>" turns into "<%=FullName%>".
			if(xmlString.contains(toBeReplaced) || xmlString.contains("<%=input."+oldFieldName+"%>")){			
				xmlString = xmlString.replace(toBeReplaced, "<%="+newFieldName+"%>");
				xmlString = xmlString.replace("<%=input."+oldFieldName+"%>", "<%="+newFieldName+"%>");
				formPreRow.set("CONTENT", xmlString);
				dobj.updateRow(formPreRow);
				AppCreatorUtil.getPersistence().update(dobj);
				
			}
		}
		
	}
	/**
	 * Does nothing unless the "add" list is non-empty, even if "update" has entries, and both keys
	 * must be present. All additions run first, so the renamed master rows exist before the
	 * updated dependants point at the new name.
	 */
	public static void persistModifyTemplateVariable(Hashtable<String,List<DataObject>> varModHash)throws DataAccessException,Exception{
		if(varModHash.get("add").size() > 0)
		{
			for(int i = 0 ;i<varModHash.get("add").size();i++){
				AppCreatorUtil.getPersistence().add(varModHash.get("add").get(i));				
			}
			for(int i = 0 ;i<varModHash.get("update").size();i++){
				DataObject updateObject = varModHash.get("update").get(i);
				// Cloned before the update so the old Template_Data rows can be removed from a
				// separate copy afterwards.
				DataObject deleteObject = (DataObject)updateObject.clone();
				AppCreatorUtil.getPersistence().update(updateObject);
				// the old Template_Data rows are removed once the renamed copies have been added
				Iterator<Row> itr = updateObject.getRows("Template_Data");
				while(itr.hasNext()){					
					deleteObject.deleteRowIgnoreFK(itr.next());					
				}
				AppCreatorUtil.getPersistence().update(deleteObject);
			}
			
		}
		
		
		
	}
	
	/**
	 * The form's Page_Component row must be present. For a main form named Orders the result
	 * starts "<form><name>Orders</name><mainform>true</mainform>", followed by the variables XML.
	 */
	public static String getFormXml(DataObject formObject, boolean mainForm) throws DataAccessException{
        Row pageComponentRow = formObject.getRow("Page_Component");
        String formName = (String)pageComponentRow.get("COMPONENT_NAME");
        if(mainForm){
        	
        	return "<form>"+"<name>"+formName+"</name>"+"<mainform>"+"true"+"</mainform>"+getVariablesXml(formObject)+"</form>";
        }else{
        	return "<form>"+"<name>"+formName+"</name>"+getVariablesXml(formObject)+"</form>";
        }
    }
	
	

	/**
	 * Parses each string as a Long and keeps the first occurrence in input order: ["5","7","5"]
	 * gives [5, 7]. A non-numeric entry throws NumberFormatException.
	 */
	public static List getUniqueFormIDFromNview(List<String> nviewList){
		List formIDList = new ArrayList();
		for(int i=0;i<nviewList.size();i++){
			if(formIDList.indexOf(Long.parseLong(nviewList.get(i))) == -1)
			{
				
			   formIDList.add(Long.parseLong(nviewList.get(i)));
			}
			
		}
		return formIDList;
	}
	

	/**
	 * Needs the form's Form row to look up the form ID.
	 */
	public static String getVariablesXml(DataObject formObject) throws DataAccessException{
		Row formRow = formObject.getRow("Form");
		Long formID = (Long)formRow.get("FORM_ID");
		Hashtable aliasHash = AppScriptUtil.getAliasedLookupHash(formID);
		return getVariablesXml(formObject,aliasHash);
	}

    /**
     * Builds one variable element per form component, in the order given by FieldNameComparator,
     * with type, display name, id and any lookup target.
     */
    public static String getVariablesXml(DataObject formObject, Hashtable aliasHash) throws DataAccessException {
        Comparator comp = new FieldNameComparator();
        SortedMap sortedTasks = new TreeMap(comp);
        HashMap varHash = getFormComponentTypesAsHash(formObject, null, true, new ArrayList()); // No I18N
        sortedTasks.putAll(varHash);
        Iterator itr = sortedTasks.keySet().iterator();
        String xml = "<variables>";// No I18N
        Row formRow = formObject.getRow("Form");
        while(itr.hasNext()){
            String varName = (String)itr.next();
            // The type is read from the unsorted map, so the lookup uses equals and hashCode
            // rather than the comparator.
            String type = (String)varHash.get(varName);
            xml += "<variable>";// No I18N
            xml += "<name>"+varName+"</name>";// No I18N
            xml += "<type>"+type+"</type>";// No I18N
            // Each variable name is a LABEL_NAME, and its Form_Component row is found again by
            // that label.
            Criteria cr = new Criteria(new Column("Form_Component","LABEL_NAME"),varName,0);// No I18N
            Row formCompRow = formObject.getRow("Form_Component",cr);// No I18N
            int ctype = (Integer) formCompRow.get("COMPONENT_TYPE");// No I18N
            long id = (Long)formCompRow.get("FORM_COMPONENT_ID");// No I18N
            String colName = (String)formCompRow.get("COLUMN_NAME");// No I18N
            String dname = (String)formCompRow.get("DISPLAY_NAME");// No I18N
            // Only the display name is wrapped in CDATA; the other values are inserted as they
            // are.
            xml += "<dname><![CDATA["+dname+"]]></dname>";// No I18N
            xml += "<ctype>"+ctype+"</ctype>";// No I18N
            xml += "<id>"+id+"</id>";// No I18N
            // Column and table are written only for components bound to a column; tname is this
            // form's own table.
            if(colName != null && !"".equals(colName)){// No I18N
                xml += "<colname>"+colName+"</colname>";// No I18N
                xml += "<tname>"+formRow.get("TABLE_NAME")+"</tname>";// No I18N
            }
            String refForm = null;
            Criteria selectCr = new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"),id,0);  // No I18N  
            Row selectRow = formObject.getRow("Form_Select",selectCr); // No I18N
            if(selectRow != null){
                xml += "<selecttype>"+selectRow.get("SELECT_TYPE")+"</selecttype>";// No I18N
            }
            Criteria optCr = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),id,0); // No I18N
            Row optRow = formObject.getRow("Form_Select_Option",optCr); // No I18N
            // Lookup fields point at a component of another form; its column and table are written
            // after this field's own ones.
            if(optRow != null){
                Criteria refFc = new Criteria(new Column("refForm_Component", "FORM_COMPONENT_ID"), optRow.get("REF_FORM_COMPONENT_ID"), 0); // No I18N
                Row refFcRow = formObject.getRow("refForm_Component", refFc); // No I18N
                colName = (String) refFcRow.get("COLUMN_NAME"); // No I18N
                xml += "<colname>"+colName+"</colname>";// No I18N
                if(formObject.getRow("refForm", refFcRow) != null){// No I18N
                    xml += "<tname>"+formObject.getRow("refForm", refFcRow).get("TABLE_NAME")+"</tname>";// No I18N
                    // Aliases are keyed by the option row's TABLE_NAME; without an entry, the
                    // referenced form's own table name serves as the alias.
                    if(aliasHash.get(optRow.get("TABLE_NAME")) == null){// No I18N
                        xml += "<talias>"+formObject.getRow("refForm", refFcRow).get("TABLE_NAME")+"</talias>";// No I18N
                    }else{
                        xml += "<talias>"+aliasHash.get(optRow.get("TABLE_NAME"))+"</talias>";// No I18N
                    }
                }
                // A referenced component's FORM_ID equals its form's PAGE_COMPONENT_ID;
                // getFormIdsList joins Page_Component to Form on the same pair.
                Criteria refPc = new Criteria(new Column("refPage_Component","PAGE_COMPONENT_ID"), refFcRow.get("FORM_ID"), 0); // No I18N
                Row refPcRow = formObject.getRow("refPage_Component", refPc);// No I18N
                refForm = (String) refPcRow.get("COMPONENT_NAME");// No I18N
            }
            // Always written; String concatenation turns a null refForm into the text "null" for
            // fields that are not lookups.
            xml += "<refform>"+refForm+"</refform>";// No I18N
            xml += "</variable>";// No I18N
        }
        xml += "</variables>";// No I18N
        return xml;
    }
    
    /**
     * JSON counterpart of getVariablesXml; it also expands collection fields and never throws a
     * DataAccessException from its body.
     */
    @Deprecated
    public static JSONArray getVariablesJSON(Long appID, DataObject formObject, Hashtable aliasHash, boolean isRecursive) throws DataAccessException {
    	 JSONArray fieldsList = new JSONArray();
    	 JSONObject fieldDetail = null;
    	try {
			Comparator comp = new FieldNameComparator();
			SortedMap sortedTasks = new TreeMap(comp);
			HashMap fieldsHash = getFormComponentTypesAsHash(formObject,
					null, true, new ArrayList(),true,true); // No I18N
			sortedTasks.putAll(fieldsHash);
			Iterator itr = sortedTasks.keySet().iterator();
			Row formRow = formObject.getRow("Form");
			while (itr.hasNext()) {
				// A new object is made for every label, but one skipped by the continue below is
				// never added to the list.
				fieldDetail = new JSONObject();
				String varName = (String) itr.next();
				String type = (String) fieldsHash.get(varName);// No I18N

				// Collection fields arrive typed "collection_<id>"; the prefix is 11 characters,
				// so "collection_42" yields form id 42 and the type is reported as plain
				// "collection".
				if (type.startsWith("collection_")) {
					String collformidstr = (String) type.substring(11);
					Long collformid = Long.parseLong(collformidstr);
					fieldDetail.put("collformid", type.substring(11));// No I18N
					Criteria cr = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), type.substring(11),0); // No I18N
					String formname = (String) AppCreatorUtil.getPersistence().get("Page_Component", cr).getFirstValue("Page_Component", "COMPONENT_NAME");
					fieldDetail.put("collformname", formname);// No I18N
					type = "collection";
					
					// The nested call passes false, so subform details go only one level deep,
					// however the subforms are nested.
					if(isRecursive){
						fieldDetail.put("subformfieldDetails",GenerateScriptUINew.getFormFieldDetails(appID,collformid, false));
					}
				}
			
				fieldDetail.put("fieldLinkName", varName);
				fieldDetail.put("type", type);// No I18N
				Criteria cr = new Criteria(new Column("Form_Component","LABEL_NAME"), varName, 0);// No I18N
				cr = cr.and(new Criteria(new Column("Form_Component","COMPONENT_TYPE"), Integer.valueOf(26), 1));// No I18N
				Row formCompRow = formObject.getRow("Form_Component", cr);// No I18N
				if (formCompRow == null) {// happens when only a component of type 26 has this label
					continue;
				}
				int ctype = (Integer) formCompRow.get("COMPONENT_TYPE");// No I18N
				long id = (Long) formCompRow.get("FORM_COMPONENT_ID");// No I18N
				String colName = (String) formCompRow.get("COLUMN_NAME");// No I18N
				String dname = (String) formCompRow.get("DISPLAY_NAME");// No I18N
				fieldDetail.put("fieldName", dname);// No I18N
				fieldDetail.put("ctype", ctype);// No I18N
				fieldDetail.put("id", String.valueOf(id));// No I18N
				if (colName != null && !"".equals(colName)) {// No I18N
				}
				// With org.json, putting a null value removes the key, so a component without a
				// column yields no colName entry.
				fieldDetail.put("colName", colName);// No I18N
				fieldDetail.put("tname", (Object) formRow.get("TABLE_NAME"));// No I18N
				String refForm = null;
				Criteria selectCr = new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"), id, 0);// No I18N
				Row selectRow = formObject.getRow("Form_Select", selectCr);// No I18N
				if (selectRow != null) {
					fieldDetail.put("selectType", (Object) selectRow.get("SELECT_TYPE"));// No I18N
				}
				Criteria optCr = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"), id, 0);// No I18N
				Row optRow = formObject.getRow("Form_Select_Option", optCr);// No I18N
				if (optRow != null) {
					Criteria refFc = new Criteria(new Column("refForm_Component", "FORM_COMPONENT_ID"), optRow.get("REF_FORM_COMPONENT_ID"), 0);// No I18N
					Row refFcRow = formObject.getRow("refForm_Component", refFc);// No I18N
					colName = (String) refFcRow.get("COLUMN_NAME");// No I18N
					fieldDetail.put("colName", colName);// No I18N
					if (formObject.getRow("refForm", refFcRow) != null) {// No I18N
						fieldDetail.put("tname", (Object) formObject.getRow("refForm", refFcRow).get("TABLE_NAME"));// No I18N
						if (aliasHash.get(optRow.get("TABLE_NAME")) == null) {// No I18N
							fieldDetail.put("talias", (Object) formObject.getRow("refForm", refFcRow).get("TABLE_NAME"));// No I18N
						} else {
							fieldDetail.put("talias", aliasHash.get(optRow.get("TABLE_NAME")));// No I18N
						}
					}
					Criteria refPc = new Criteria(new Column("refPage_Component", "PAGE_COMPONENT_ID"), refFcRow.get("FORM_ID"), 0);// No I18N
					Row refPcRow = formObject.getRow("refPage_Component", refPc);// No I18N
					refForm = (String) refPcRow.get("COMPONENT_NAME");// No I18N
				}
				// A field that is not a lookup leaves refForm null, so the key is absent from its
				// JSON object.
				fieldDetail.put("refForm", refForm);// No I18N
				fieldsList.put(fieldDetail);
			}
		} catch (Exception ex) {
			out.log(Level.SEVERE, "Exception", ex);
		}
		return fieldsList;
	}

    public static String getSharingVariablesXml(Long appid, List shareList) throws Exception {
        String returnString = "";// No I18N
        // An empty list gives an empty string; otherwise all three wrappers are written, even for
        // types with no match.
        if (shareList.size() > 0) {
            String pageStr = "<sharepages>";// No I18N
            String formStr = "<shareforms>";// No I18N
            String viewStr = "<shareviews>";// No I18N
            for (int i = 0; i < shareList.size(); i++) {
                String type = (String) shareList.get(i);
                // Unknown types are skipped; a repeated type appends its block again, with element
                // numbering restarting at 0.
                if (type.equals("section")) {// No I18N
                    pageStr += getSharePageXml(appid);
                } else if (type.equals("form")) {// No I18N
                    formStr += getShareFormXml(appid);
                } else if (type.equals("view")) {// No I18N
                    viewStr += getShareViewXml(appid);
                }
            }
            pageStr += "</sharepages>";// No I18N
            formStr += "</shareforms>";// No I18N
            viewStr += "</shareviews>";// No I18N
            returnString = pageStr + formStr + viewStr;
        }
        return returnString;
    }
    public static String getSharePageXml(Long appid) throws Exception {

        DataObject pageDO = PersistenceUtil.getPageDetailsForApplication(appid);
        int i=0;
        String xmlString = "";// No I18N
        Iterator pageItr = pageDO.getRows("Application_Page");// No I18N
        while(pageItr.hasNext()){
            Row appPageRow = (Row) pageItr.next();
            // Element names carry a running index (section0, section1, ...), so each page gets its
            // own tag.
            xmlString += "<section"+i+"><id>";// No I18N
            xmlString += appPageRow.get("PAGE_ID");// No I18N
            xmlString += "</id><name><![CDATA[";// No I18N
            xmlString += appPageRow.get("PAGE_LINK_NAME");// No I18N
            xmlString += "]]></name><displayname><![CDATA[";// No I18N
            xmlString += appPageRow.get("PAGE_NAME");// No I18N
            xmlString +=  "]]></displayname></section"+i+">";// No I18N
            i++;
        }
        return xmlString;
    }
    public static String getShareFormXml(Long appid) throws Exception {
        String xmlString = "";// No I18N
        // Rows from getFormIdsList hold id at index 0, component name at 1 and display name at 4,
        // sorted by component name.
        List formList = getFormIdsList(appid, true);// No I18N
        for (int i = 0; i < formList.size(); i++) {
            List formDetList = (List) formList.get(i);

            xmlString += "<form" + i + "><id>";// No I18N
            xmlString += formDetList.get(0);
            xmlString += "</id><name><![CDATA[";// No I18N
            xmlString += formDetList.get(1);
            xmlString += "]]></name><displayname><![CDATA["; // No I18N
            xmlString += formDetList.get(4);
            xmlString += "]]></displayname></form" + i + ">";// No I18N
        }
        return xmlString;
    }
     public static String getShareViewXml(Long appid) throws Exception {
        String xmlString = "";
        List viewList = getAllViewIdsListForApp(appid, true);
        for (int i = 0; i < viewList.size(); i++) {
            List viewDetList = (List) viewList.get(i);

            xmlString += "<view" + i + "><id>";// No I18N
            xmlString += viewDetList.get(0);
            xmlString += "</id><name><![CDATA[";// No I18N
            xmlString += viewDetList.get(2);
            xmlString += "]]></name><displayname><![CDATA["; // No I18N
            xmlString += viewDetList.get(1);
            xmlString += "]]></displayname></view" + i + ">";// No I18N
        }
        return xmlString;
    }
    public static String getFormsXml(List<Long> formIDList) throws DataAccessException, MetaDataException {
        String returnString = "";// No I18N
        for (int i = 0; i < formIDList.size(); i++) {
            Long formID = formIDList.get(i);
            returnString += FormFieldJSONUtil.getFormXml(formID, Boolean.FALSE);
        }
        return returnString;
    }
    public static String getFormNamesXml(Long appID) throws DataAccessException {
        List formIDNameList = getFormIdsList(appID, true);// No I18N
        String xml = "<forms>";// No I18N
        for (int i = 0; i < formIDNameList.size(); i++) {
            List list = (List) formIDNameList.get(i);
            // Index 3 holds FORM_TYPE, as built by getFormIdsList.
            if(((Integer)list.get(3)) <= 1){// only form types up to 1
                xml += "<form>";// No I18N
                xml += "<id>" + list.get(0) + "</id>";// No I18N
                xml += "<name>" + list.get(1) + "</name>";// No I18N
                xml += "</form>";// No I18N
            }
        }
        xml += "</forms>";// No I18N

        return xml;
    }
    /**
     * Builds an unsaved workflow of two units in memory; each template, task template and workflow
     * template id reuses its unit id.
     */
    public static DataObject createDummyWorkflow() throws DataAccessException {
    	DataObject dataObject = DataAccess.constructDataObject();

    	//Adding required statements to dataObject
    	Row statement1 = new Row("Statements");// No I18N
    	statement1.set("STATEMENT_ID", 1);// No I18N
    	dataObject.addRow(statement1);

    	// Adding required workflowUnit to dataObject
    	Row workflowUnit1 = new Row("Workflow_Unit");// No I18N
    	workflowUnit1.set("WORKFLOW_UNIT_ID", 1);// No I18N
    	dataObject.addRow(workflowUnit1);
    	Row templates1 = new Row("Templates");// No I18N
    	templates1.set("TEMPLATE_ID", workflowUnit1.get("WORKFLOW_UNIT_ID"));// No I18N
    	dataObject.addRow(templates1);
    	Row taskTemplates1 = new Row("Task_Templates");// No I18N
    	taskTemplates1.set("TASK_TEMPLATE_ID", workflowUnit1.get("WORKFLOW_UNIT_ID"));// No I18N
    	taskTemplates1.set("WORKFLOW_TEMPLATE_ID", workflowUnit1.get("WORKFLOW_UNIT_ID"));// No I18N
    	dataObject.addRow(taskTemplates1);
    	Row workflowTemplates = new Row("Workflow_Templates");// No I18N
    	workflowTemplates.set("WORKFLOW_TEMPLATE_ID", workflowUnit1.get("WORKFLOW_UNIT_ID"));// No I18N
    	dataObject.addRow(workflowTemplates);

    	Row  statements2 = new Row("Statements");// No I18N
    	statements2.set("STATEMENT_ID", 2);// No I18N
    	dataObject.addRow(statements2);

    	Row workflowUnit2 = new Row("Workflow_Unit");// No I18N
    	workflowUnit2.set("WORKFLOW_UNIT_ID", 2);// No I18N
    	dataObject.addRow(workflowUnit2);
    	Row templates2 = new Row("Templates");// No I18N
    	templates2.set("TEMPLATE_ID", workflowUnit2.get("WORKFLOW_UNIT_ID"));// No I18N
    	dataObject.addRow(templates2);
    	Row taskTemplates2 = new Row("Task_Templates");// No I18N
    	taskTemplates2.set("TASK_TEMPLATE_ID", workflowUnit2.get("WORKFLOW_UNIT_ID"));// No I18N
    	// Both task templates belong to workflow template 1, so unit 2 has no Workflow_Templates
    	// row of its own.
    	taskTemplates2.set("WORKFLOW_TEMPLATE_ID", workflowUnit1.get("WORKFLOW_UNIT_ID"));// No I18N
    	dataObject.addRow(taskTemplates2);

    	Row workflowStatements1 = new Row("Workflow_Statements");// No I18N
    	workflowStatements1.set("WORKFLOW_TEMPLATE_ID", workflowUnit1.get("WORKFLOW_UNIT_ID"));// No I18N
    	workflowStatements1.set("STATEMENT_ID", statement1.get("STATEMENT_ID"));// No I18N
    	workflowStatements1.set("WORKFLOW_UNIT_ID", workflowUnit1.get("WORKFLOW_UNIT_ID"));// No I18N
    	// Statements are chained 1 then 2; statement 2 points to 0 and is the last one.
    	workflowStatements1.set("NEXT_STATEMENT_ID", statements2.get("STATEMENT_ID"));// No I18N
    	dataObject.addRow(workflowStatements1);

    	Row workflowStatements2 = new Row("Workflow_Statements");// No I18N
    	workflowStatements2.set("WORKFLOW_TEMPLATE_ID", workflowUnit1.get("WORKFLOW_UNIT_ID"));// No I18N
    	workflowStatements2.set("STATEMENT_ID", statements2.get("STATEMENT_ID"));// No I18N
    	workflowStatements2.set("WORKFLOW_UNIT_ID", workflowUnit2.get("WORKFLOW_UNIT_ID"));// No I18N
    	workflowStatements2.set("NEXT_STATEMENT_ID", 0);// No I18N		
    	dataObject.addRow(workflowStatements2);
    	
    	return dataObject;
    }
    
    /**
     * Returns one list per form: [form id, component name, FORM_LINK_ID, FORM_TYPE, display name].
     * Returns null if the query fails.
     */
    public static List getFormIdsList(Long appid, boolean isCompAsc) {
        Table table = new Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));//No I18N
        String[] baseTableColumns = new String[]{"LAYOUT_ID"};//No I18N
        String[] referencedTableColumns = new String[]{"LAYOUT_ID"};//No I18N
        // The joins walk from the application through layout, tabs and pages to each page
        // component and its form.
        Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, 2);//No I18N
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"LAYOUT_ID"};//No I18N
        referencedTableColumns = new String[]{"LAYOUT_ID"};//No I18N
        join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);//No I18N
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PAGE_ID"};//No I18N
        referencedTableColumns = new String[]{"PAGE_ID"};//No I18N
        join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, 2);//No I18N
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PAGE_ID"};//No I18N
        referencedTableColumns = new String[]{"PAGE_ID"};//No I18N
        join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, 2);//No I18N
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};//No I18N
        referencedTableColumns = new String[]{"FORM_ID"};//No I18N
        join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 2);//No I18N
        selectQuery.addJoin(join);

         // true sorts by component name; false sorts by display name, both ascending.
         if(isCompAsc)//sort based on component name
        {
            selectQuery.addSortColumn(new SortColumn("Page_Component", "COMPONENT_NAME", true));//No I18N
        }else{ // sort based on display name
             selectQuery.addSortColumn(new SortColumn("Page_Component", "DISPLAY_NAME", true));//No I18N
        }
        selectQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0));//No I18N
        Long pageId = null;
        try {
            // Read through the cache wrapper, unlike getCompNamesList, which queries persistence
            // directly.
            DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
            Iterator iter = dobj.getRows("Page_Component");
            List<List> flist = new ArrayList<List>();
            while (iter.hasNext()) {
            Row row = (Row) iter.next();
            Long formid = (Long) row.get("PAGE_COMPONENT_ID");
            // The Form row matched to this component through PAGE_COMPONENT_ID = FORM_ID.
            Row formRow = dobj.getRow("Form", row);//No I18N
            Long formLinkID = (Long)formRow.get("FORM_LINK_ID");//No I18N
            String fname = (String) row.get("COMPONENT_NAME");
            String dispname = (String) row.get("DISPLAY_NAME");
            int formType = (Integer) formRow.get("FORM_TYPE");//No I18N
            List list = new ArrayList();
            list.add(formid);
            list.add(fname);
            list.add(formLinkID); //index-2
            list.add(formType); //index-3
            list.add(dispname);
            flist.add(list);
        }
            return flist;
        }
        catch (DataAccessException dae) {
        out.log(Level.SEVERE,"Exception",dae);//No I18N
        }
        return null;
    }
    
    /**
     * Returns lower-cased component names of the application, an empty list for a null id, and
     * null if the query fails.
     */
    public static List getCompNamesList(Long appid) {
    	if(appid==null){
    		return new ArrayList();
    	}
        Table table = new Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));//No I18N
        String[] baseTableColumns = new String[]{"APPLICATION_ID"};//No I18N
        String[] referencedTableColumns = new String[]{"APPLICATION_ID"};//No I18N
        Join join = new Join("WebApplication", "Page_Component", baseTableColumns, referencedTableColumns, 2);//No I18N
        selectQuery.addJoin(join);
        selectQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0));//No I18N
        Long pageId = null;
        try {
			DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
			Iterator iter = dobj.getRows("Page_Component");
			List<String> compNamesList = new ArrayList<String>();
			while (iter.hasNext()) {
				Row row = (Row) iter.next();
				String compName = (String) row.get("COMPONENT_NAME");
				// Names are lower-cased so callers can compare them case-insensitively.
				compNamesList.add(compName.toLowerCase());
			}
			return compNamesList;
		} catch (DataAccessException dae) {
			out.log(Level.SEVERE, "Exception", dae);
		}
        return null;
    }

    public static Row getFormRowFromAppID(Long appID, String formName, int lineNO, Hashtable infoHash) throws DataAccessException, PopulateException {
        return getFormRowFromAppID(appID, formName, lineNO, infoHash, "Form");
    }
    /**
     * Finds the named component in the application and returns its Form row, or its
     * AppCreator_Views row when compType is "View".
     */
    public static Row getFormRowFromAppID(Long appID, String formName, int lineNO, Hashtable infoHash, String compType) throws DataAccessException, PopulateException {
        //get the component row using application id and component name
        String pcTableName = "Form";
        // Any compType other than "View" reads the Form table.
        if (compType.equals("View")) {
            pcTableName = "AppCreator_Views";
        }
        Criteria cr = null;
        cr = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
        cr = cr.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formName, 0));
        List tableList = new ArrayList();
        tableList.add("WebApplication");
        tableList.add("Layout");
        tableList.add("Tab_Layout");
        tableList.add("Application_Page");
        tableList.add("Page_Component");
        tableList.add(pcTableName);
        DataObject localDataObject = AppCreatorUtil.getPersistence().get(tableList, cr);
        int size = localDataObject.size("Page_Component");
        Row refFormRow = null;
        // lineNO is used only in this error, so the failure can be reported against the script
        // line that named the component.
        if (size < 1) {
            throw new PopulateException(lineNO, "Error at line:" + lineNO + "\n" + compType + " " + formName + " does not exist in this application ");
        }
        refFormRow = localDataObject.getRow(pcTableName);
        // Hashtable rejects null values, so the page name, page id and component name must all be
        // set for this to succeed.
        infoHash.put("pagename", localDataObject.getRow("Application_Page").get("PAGE_NAME"));
        infoHash.put("pageid", localDataObject.getRow("Application_Page").get("PAGE_ID"));
        infoHash.put("formname", localDataObject.getRow("Page_Component").get("COMPONENT_NAME"));
        return refFormRow;
    }

	/**
	 * Returns three rows by position: the application, the form whose FORM_LINK_ID matches, and
	 * that form's Page_Component row. getRow takes the first row, so if several applications hold
	 * the link, only one is returned.
	 */
	public static List getAppAndFormForLink( Long formLinkID ) throws DataAccessException{
		Table table = new Table( "WebApplication" );
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		// A null table with "*" selects the columns of every joined table, so rows for each of
		// them are present in the DataObject read below.
		selectQuery.addSelectColumn( new Column(null,"*") );
		String[] baseTableColumns = {"LAYOUT_ID"};
	    String[] referencedTableColumns = {"LAYOUT_ID"};
		Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );
		baseTableColumns = new String[]{"LAYOUT_ID"};
	    referencedTableColumns = new String[]{"LAYOUT_ID"};
		join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );
		baseTableColumns = new String[]{"PAGE_ID"};
	    referencedTableColumns = new String[]{"PAGE_ID"};
		join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );
		baseTableColumns = new String[]{"PAGE_ID"};
	    referencedTableColumns = new String[]{"PAGE_ID"};
		join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );
		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
	    referencedTableColumns = new String[]{"FORM_ID"};
		join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );
		selectQuery.setCriteria( new Criteria(new Column( "Form", "FORM_LINK_ID"), formLinkID, 0) );
		
		DataObject dobj = CachedPersistenceWrapper.get( selectQuery );

		List returnList = new ArrayList();
		Row approw  = dobj.getRow("WebApplication");
		Row formrow = dobj.getRow("Form");
		returnList.add( approw );
		returnList.add( formrow );
		returnList.add(dobj.getRow("Page_Component",formrow));
		return returnList;
	}
	public static List getAppAndViewForLink( Long viewLinkID ) throws DataAccessException{
		return getAppAndViewForLink( viewLinkID ,null,null);
	}
	public static List getAppAndViewForLink( String viewLinkname,String appLinkName ) throws DataAccessException{
		return getAppAndViewForLink( null,viewLinkname,appLinkName);
	}
	/**
	 * The name filters apply only when both names are given. A single name is ignored, and the
	 * query then filters only on the ID, if there is one.
	 */
	private static List getAppAndViewForLink( Long viewLinkID ,String viewLinkname,String appLinkName) throws DataAccessException{
		Table table = new Table( "WebApplication" );
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn( new Column(null,"*") );
		String[] baseTableColumns = {"APPLICATION_ID"};
	    String[] referencedTableColumns = {"APPLICATION_ID"};
		Join join = new Join("WebApplication", "Page_Component", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );
		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
	    referencedTableColumns = new String[]{"VIEW_ID"};
		join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );
		Criteria criteria= ZCCriteria.get(new Column( "Page_Component", "IS_SYSTEM_COMPONENT"), false, 0);
		if(viewLinkID!=null)
		 criteria = criteria.and(ZCCriteria.get(new Column( "AppCreator_Views", "VIEW_LINK_ID"), viewLinkID, 0) );
		if(viewLinkname!=null && appLinkName!=null) {
			criteria = criteria.and(ZCCriteria.get(new Column( "WebApplication", "LINK_NAME"), appLinkName, 0) );
			 criteria = criteria.and(ZCCriteria.get(new Column( "Page_Component", "COMPONENT_NAME"), viewLinkname, 0) );
		}
		selectQuery.setCriteria(criteria);
		DataObject dobj = CachedPersistenceWrapper.get( selectQuery );
		List returnList = new ArrayList();
		Row approw  = dobj.getRow("WebApplication");
		Row viewrow = dobj.getRow("AppCreator_Views");
		returnList.add( approw );
		returnList.add( viewrow );
		// The list keeps the same positions as the form variant: application, view, then the
		// view's Page_Component row.
		returnList.add(dobj.getRow("Page_Component",viewrow));
		return returnList;
	}



	/**
	 * Each entry is [PAGE_COMPONENT_ID, DISPLAY_NAME, VIEW_LINK_ID] for a non-system view of the
	 * application. Returns null on DataAccessException and an empty list when nothing matches.
	 */
	public static List getViewIdsListForApp( Long appid ) {
 		Table table = new Table( "WebApplication" );
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn( new Column(null,"*") );


		String[] baseTableColumns = {"APPLICATION_ID"};
	    String[] referencedTableColumns = {"APPLICATION_ID"};
		Join join = new Join("WebApplication", "Page_Component", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );

		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
	    referencedTableColumns = new String[]{"VIEW_ID"};
		join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );
		Criteria criteria = ZCCriteria.get(new Column( "WebApplication", "APPLICATION_ID"), appid, 0);
		criteria = criteria.and(ZCCriteria.get(new Column( "Page_Component", "IS_SYSTEM_COMPONENT"), false , 0));

		selectQuery.setCriteria( criteria );
		Long pageId = null;
		DataObject dobj;
		try {
			dobj = CachedPersistenceWrapper.get(selectQuery );
			Iterator iter = dobj.getRows( "Page_Component" );
			List<List> vlist = new ArrayList<List>();
			while ( iter.hasNext() ) {
				Row row =  (Row)iter.next();
				Long viewid = (Long)row.get("PAGE_COMPONENT_ID");
				String vname = (String)row.get("DISPLAY_NAME");
				// The join to AppCreator_Views uses the same type as the application join, and
				// viewRow is read without a null check.
				Row viewRow = dobj.getRow("AppCreator_Views", row);
				List list = new ArrayList();
				list.add(viewid);
				list.add(vname);
				list.add(viewRow.get("VIEW_LINK_ID"));
				vlist.add(list);
			}
			return vlist;
		} catch (DataAccessException dae) {
			out.log( Level.SEVERE, "Exception",dae );
		}
		return null;
	}

	public static DataObject getReportComponents(Long reportID) throws DataAccessException{
		Table table = new Table( "AppCreator_Reports" );
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn( new Column(null,"*") );

		String[] baseTableColumns1 = {"ZC_REPORT_ID"};
	    String[] referencedTableColumns1 = {"PAGE_COMPONENT_ID"};
		Join join = new Join("AppCreator_Reports", "Page_Component", baseTableColumns1, referencedTableColumns1, 2);
		selectQuery.addJoin( join );

		String[] baseTableColumns2 = {"BASED_ON"};
		String[] referencedTableColumns2 = {"ZC_TABLE_ID"};
		join = new Join("AppCreator_Reports","ZCComp_Vs_ReportsTable",baseTableColumns2, referencedTableColumns2,2);
		selectQuery.addJoin( join );
		
		String[] baseTableColumns3 = {"PAGE_COMPONENT_ID"};
		String[] referencedTableColumns3 = {"PAGE_COMPONENT_ID"};
		// Page_Component is joined three times, under its own name, as ParentPageComponent and as
		// FormPageComponent. That keeps the report component, the view it is based on and that
		// view's form as separate rows in the result.
		join = new Join("ZCComp_Vs_ReportsTable", "Page_Component", baseTableColumns3, referencedTableColumns3, "ZCComp_Vs_ReportsTable", "ParentPageComponent", 2);
		selectQuery.addJoin( join );

        String[] baseTableColumns4 = { "PAGE_COMPONENT_ID" };
        String[] referencedTableColumns4 = { "VIEW_ID" };
        join = new Join( "Page_Component", "Sub_View", baseTableColumns4, referencedTableColumns4, "ParentPageComponent", "Sub_View", 2 );
        selectQuery.addJoin( join );

        String[] baseTableColumns5 = { "FORM_ID" };
        String[] referencedTableColumns5 = { "PAGE_COMPONENT_ID" };
        join = new Join( "Sub_View", "Page_Component", baseTableColumns5, referencedTableColumns5, "Sub_View", "FormPageComponent", 2 );
        selectQuery.addJoin( join );
        
        String[] baseTableColumns10 = { "SUBVIEW_ID" };
        String[] referencedTableColumns10 = { "REFERENCE_SUBVIEW_ID" };
        join = new Join( "Sub_View", "SubView_Path", baseTableColumns10, referencedTableColumns10, 1 );
        selectQuery.addJoin( join );
        
        String[] baseTableColumns11 = { "MAPPING_SELECT_COMPONENT" };
        String[] referencedTableColumns11 = { "FORM_COMPONENT_ID" };
        join = new Join( "SubView_Path", "Form_Component", baseTableColumns11, referencedTableColumns11, "SubView_Path", "RefFormComponent", 1 );
        selectQuery.addJoin( join );

		String[] baseTableColumns6 = {"ZC_TABLE_ID"};
		String[] referencedTableColumns6 = {"ZC_TABLE_ID"};
		join = new Join("ZCComp_Vs_ReportsTable", "ZRTable_Columns", baseTableColumns6, referencedTableColumns6, 2);
		selectQuery.addJoin( join );

		String[] baseTableColumns7 = {"COLUMN_ID"};
		String[] referencedTableColumns7 = {"COLUMN_ID"};
		join = new Join("ZRTable_Columns", "ZRTable_Select_Columns", baseTableColumns7, referencedTableColumns7, 2);
		selectQuery.addJoin( join );

		String[] baseTableColumns8 = {"SUBVIEW_COMPONENT_ID"};
		String[] referencedTableColumns8 = {"SUBVIEW_COMPONENT_ID"};
		join = new Join("ZRTable_Select_Columns", "SubView_Components", baseTableColumns8, referencedTableColumns8, 2);
		selectQuery.addJoin( join );

		String[] baseTableColumns9 = {"FORM_COMPONENT_ID"};
		String[] referencedTableColumns9 = {"FORM_COMPONENT_ID"};
		join = new Join("SubView_Components", "Form_Component", baseTableColumns9, referencedTableColumns9, 2);
		selectQuery.addJoin( join );

		Criteria cr = new Criteria(new Column("AppCreator_Reports", "ZC_REPORT_ID"), reportID, 0);
		selectQuery.setCriteria(cr);

		// This reads through AppCreatorUtil.getCachedPer(), not CachedPersistenceWrapper, unlike
		// the methods above.
		return AppCreatorUtil.getCachedPer().get(selectQuery);
	}

	/**
	 * Each entry has five items: id, display name, component name, then VIEW_LINK_ID and "view"
	 * for a view, or the component name again and "htmlview" for an HTML or workflow page. The
	 * type tag is therefore always at index 4. On DataAccessException the rows gathered so far are
	 * returned, never null.
	 */
	public static List getAllViewList( Long appid, boolean isCompAsc, boolean returnFirst ) {
 		Table table = new Table( "WebApplication" );
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn( new Column(null,"*") );


		String[] baseTableColumns = {"APPLICATION_ID"};
	    String[] referencedTableColumns = {"APPLICATION_ID"};
		Join join = new Join("WebApplication", "Page_Component", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );

		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
	    referencedTableColumns = new String[]{"VIEW_ID"};
		join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin( join );
		// With returnFirst the HTML and workflow joins are skipped, so only views can match. The
		// loop returns after the first view in sort order.
		if(!returnFirst) {
		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
	    referencedTableColumns = new String[]{"HTML_PAGE_ID"};
		join = new Join("Page_Component", "Html_Page", baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin( join );

		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
	    referencedTableColumns = new String[]{"WORKFLOW_PAGE_ID"};
		join = new Join("Page_Component", "Workflow_Page", baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin( join );
		}
		if(isCompAsc) {
			selectQuery.addSortColumn(new SortColumn("Page_Component","COMPONENT_NAME",true));
		}else {
			selectQuery.addSortColumn(new SortColumn("Page_Component","DISPLAY_NAME",true));
		}

		Criteria criteria = ZCCriteria.get(new Column( "WebApplication", "APPLICATION_ID"), appid, 0);
		criteria = criteria.and(ZCCriteria.get(new Column( "Page_Component", "IS_SYSTEM_COMPONENT"), false , 0));

		selectQuery.setCriteria( criteria );
		Long pageId = null;
		DataObject dobj;
		List<List> vlist = new ArrayList<List>();
		try {
			dobj = CachedPersistenceWrapper.get(selectQuery );
			Iterator iter = dobj.getRows( "Page_Component" );
			while ( iter.hasNext() ) {
				Row row =  (Row)iter.next();
				Long viewid = (Long)row.get("PAGE_COMPONENT_ID");
				String vname = (String)row.get("DISPLAY_NAME");
				Row viewRow = null;
				Row htmlviewRow = null;
				viewRow = dobj.getRow("AppCreator_Views", row);
				if(!returnFirst) {
				htmlviewRow =dobj.getRow("Html_Page", row);
				if(htmlviewRow==null) {
					// A workflow page is used only when there is no HTML page row, and it is
					// tagged "htmlview" as well.
					htmlviewRow =dobj.getRow("Workflow_Page", row);
				}
				}
				List list = new ArrayList();
				list.add(viewid);
				list.add(vname);
				list.add(row.get("COMPONENT_NAME"));
				if(viewRow!=null) {
				list.add(viewRow.get("VIEW_LINK_ID"));
				list.add("view");
				vlist.add(list);
				if(returnFirst)
					return vlist;
				}else if(htmlviewRow!=null){
					list.add(row.get("COMPONENT_NAME"));
					list.add("htmlview");
					vlist.add(list);
				}
			}
			
		} catch (DataAccessException dae) {
			out.log( Level.SEVERE, "Exception",dae );
		}
		return vlist;
	}

	public static List getAllViewIdsListForApp( Long appid, boolean isCompAsc ) {
		return getAllViewIdsListForApp(appid, isCompAsc, false);
	}

	/**
	 * Returns one list per non-system component, sorted by COMPONENT_NAME when isCompAsc is true,
	 * else by DISPLAY_NAME. A view gives six entries: id, display name, component name,
	 * VIEW_LINK_ID, "view", and the component name of its form. A report gives seven: id, display
	 * name, component name, form name, "reportview", form id, view id. Returns null on
	 * DataAccessException.
	 */
	public static List getAllViewIdsListForApp( Long appid, boolean isCompAsc, boolean report ) {

		Table table = new Table( "WebApplication" );
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn( new Column(null,"*") );


		String[] baseTableColumns = {"APPLICATION_ID"};
	    String[] referencedTableColumns = {"APPLICATION_ID"};
		Join join = new Join("WebApplication", "Page_Component", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin( join );

		if(report) {

			baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		    referencedTableColumns = new String[]{"ZC_REPORT_ID"};
			join = new Join("Page_Component", "AppCreator_Reports", baseTableColumns, referencedTableColumns, 1);
			selectQuery.addJoin( join );

			baseTableColumns = new String[]{"BASED_ON"};
		    referencedTableColumns = new String[]{"ZC_TABLE_ID"};
			join = new Join("AppCreator_Reports", "ZCComp_Vs_ReportsTable", baseTableColumns, referencedTableColumns, 1);
			selectQuery.addJoin( join );

			baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		    referencedTableColumns = new String[]{"VIEW_ID"};
			join = new Join("ZCComp_Vs_ReportsTable", "AppCreator_Views", baseTableColumns, referencedTableColumns, 1);
			selectQuery.addJoin( join );

		} else {
			baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		    referencedTableColumns = new String[]{"VIEW_ID"};
			join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns, 1);
			selectQuery.addJoin( join );
		}

		baseTableColumns = new String[]{"VIEW_ID"};
	    referencedTableColumns = new String[]{"VIEW_ID"};
		join = new Join("AppCreator_Views", "Sub_View", baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin( join );

		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
	    referencedTableColumns = new String[]{"HTML_PAGE_ID"};
		join = new Join("Page_Component", "Html_Page", baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin( join );

		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
	    referencedTableColumns = new String[]{"WORKFLOW_PAGE_ID"};
		join = new Join("Page_Component", "Workflow_Page", baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin( join );
		if(isCompAsc) {
			selectQuery.addSortColumn(new SortColumn("Page_Component","COMPONENT_NAME",true));
		}else {
			selectQuery.addSortColumn(new SortColumn("Page_Component","DISPLAY_NAME",true));
		}

		Criteria criteria = ZCCriteria.get(new Column( "WebApplication", "APPLICATION_ID"), appid, 0);
		criteria = criteria.and(ZCCriteria.get(new Column( "Page_Component", "IS_SYSTEM_COMPONENT"), false , 0));


		selectQuery.setCriteria( criteria );
		Long pageId = null;
		DataObject dobj;
		try {
			dobj = CachedPersistenceWrapper.get(selectQuery );
			Iterator iter = dobj.getRows( "Page_Component" );
			List<List> vlist = new ArrayList<List>();
			while ( iter.hasNext() ) {
				Row row =  (Row)iter.next();
				Long viewid = (Long)row.get("PAGE_COMPONENT_ID");
				String vname = (String)row.get("DISPLAY_NAME");
				Row viewRow = null;
				Row htmlviewRow = null;
				Row reportRow = null;
				// In report mode only the report row is read, so plain views and HTML pages never
				// produce entries here.
				if(report) {
					reportRow = dobj.getRow("AppCreator_Reports", row);
				} else {
					viewRow = dobj.getRow("AppCreator_Views", row);
					htmlviewRow = dobj.getRow("Html_Page", row);
				}

				List list = new ArrayList();
				list.add(viewid);
				list.add(vname);
				list.add(row.get("COMPONENT_NAME"));
				if(viewRow!=null) {
					list.add(viewRow.get("VIEW_LINK_ID"));
					list.add("view");

					// The form comes from the Sub_View row with VIEW_ORDER 1. It is looked up
					// among the rows already in dobj rather than by a new query, which is why
					// Sub_View is joined above.
					Criteria cr = new Criteria(new Column("Sub_View","VIEW_ID"), viewid, 0);
					cr = cr.and(new Criteria(new Column("Sub_View","VIEW_ORDER"), 1, 0));
					Row fViewRow = dobj.getRow("Sub_View", cr);
					Long fid = (Long) fViewRow.get("FORM_ID");

					Row formRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), fid, 0));

					String fname = (String) formRow.get("COMPONENT_NAME");
					list.add(fname);
					vlist.add(list);
				}else if(htmlviewRow!=null){
					list.add(row.get("COMPONENT_NAME"));
					list.add("htmlview");
					vlist.add(list);
				}
				else if(reportRow!=null){
					Long basedOn = (Long) reportRow.get("BASED_ON");

					Row reportViewRow = dobj.getRow("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable", "ZC_TABLE_ID"), basedOn, 0));
					// A report with no ZCComp_Vs_ReportsTable row for its BASED_ON table is left
					// out of the result.
					if(reportViewRow != null){
						Long reportViewId = (Long)reportViewRow.get("PAGE_COMPONENT_ID");
						Row reportVFormRow = dobj.getRow( "Sub_View", new Criteria( new Column( "Sub_View", "VIEW_ID" ), reportViewId, 0) );
						Long reportFormId = (Long)reportVFormRow.get("FORM_ID");

						Row reportFormRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), reportFormId, 0));

						String formName = (String)reportFormRow.get("COMPONENT_NAME");
						list.add(formName);
						list.add("reportview");
						list.add(reportFormId);
						list.add(reportViewId);
						vlist.add(list);
					}
				}
			}
			return vlist;
		} catch (DataAccessException dae) {
			out.log( Level.SEVERE, "Exception",dae );
		}
		return null;
	}

	/**
	 * Finds the view whose first sub view (VIEW_ORDER 1) is this form and returns that view's
	 * page. Returns null when the form is first in no view.
	 */
	public static Long getPageForViewOfForm(Long formID) throws DataAccessException {
		Criteria cr = new Criteria(new Column("Sub_View", "FORM_ID"), formID, 0);
		cr = cr.and(new Criteria(new Column("Sub_View" , "VIEW_ORDER") , 1 , 0));
		DataObject subViewObject = AppCreatorUtil.getCachedPer().get("Sub_View", cr);
		Row subViewRow = subViewObject.getRow("Sub_View");
		if(subViewRow == null) return null;
		return AppCreatorUtil.getPageIdForView(  (Long)subViewRow.get("VIEW_ID"));
	}

	/**
	 * Returns every WebApplication row whose APP_TYPE passes the 4 and 6 test and that is not
	 * excluded by filterAllExcludableAppsCriteria. Any exception is logged and the rows gathered
	 * so far are returned, so the result is never null.
	 */
	public static List getAppRows() {
	 	Table table = new Table( "WebApplication" );
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		// Only WebApplication columns are selected, since only those rows are read.
		selectQuery.addSelectColumn( new Column("WebApplication","*") );

		Criteria cri = new Criteria(new Column("WebApplication", "APP_TYPE"), new Integer[] {Integer.valueOf(4), Integer.valueOf(6) }, 9);
		cri = cri.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
		selectQuery.setCriteria(cri);
		List appList = new ArrayList();
		try {
			DataObject dobj = AppCreatorUtil.getCachedPer().get( selectQuery );
			Iterator iter = dobj.getRows( "WebApplication" );
			while ( iter.hasNext() ) {
				Row row =  (Row)iter.next();
				appList.add(row);
			}
		} catch (DataAccessException dae) {
			out.log( Level.SEVERE, "Exception",dae );
		}catch(Exception da){
			out.log( Level.SEVERE, "Exception",da );
		}
		return appList;
	}

    private static void fillMailMessageInHash(Hashtable mailHash, String message) {
        if (message.endsWith("+ " + DataModelConstants.FIELD_VALUES)) {
            message = message.substring(0, message.lastIndexOf("+ " + DataModelConstants.FIELD_VALUES));
            mailHash.put("include_field_values", true);
        } else if (message.endsWith("+ input." + DataModelConstants.FIELD_VALUES)) {
            message = message.substring(0,message.lastIndexOf("+ input." + DataModelConstants.FIELD_VALUES));
            mailHash.put("message", message);
            mailHash.put("include_field_values", true);
        }

        if (message.endsWith("+  " + DataModelConstants.FIELD_VALUES)) {
            message = message.substring(0, message.lastIndexOf("+  " + DataModelConstants.FIELD_VALUES));
            mailHash.put("include_field_values", true);
        } else if (message.endsWith("+  input." + DataModelConstants.FIELD_VALUES)) {
            message = message.substring(0,message.lastIndexOf("+  input." + DataModelConstants.FIELD_VALUES));
            mailHash.put("message", message);
            mailHash.put("include_field_values", true);
        } else if (message.equals(DataModelConstants.FIELD_VALUES)) {
            message = "";
            mailHash.put("message", message);
            mailHash.put("include_field_values", true);
        } else if (message.equals("input."+DataModelConstants.FIELD_VALUES)) {
            message = "";
            mailHash.put("message", message);
            mailHash.put("include_field_values", true);
        }
        mailHash.put("message", message);
    }

    public static Long addFormPreActions(Long formID, Map preActionsMap, CreatorRequest populateRequest, boolean isSaveScript) throws Exception {
        Long workflowid = null;
        try {
            SelectQuery query = new SelectQueryImpl(new Table("FormPreAction"));
            query.addSelectColumn(new Column(null, "*"));
            Criteria cr = new Criteria(new Column("FormPreAction", "FORM_ID"), formID, 0);
            cr = cr.and(new Criteria(new Column("FormPreAction", "EVENT"), Integer.valueOf(22), 0));
            query.setCriteria(cr);

            DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
            Row prerow = dataObject.getRow("FormPreAction");

            InputStream inStream = null;
            if (prerow != null) {
                inStream = new ByteArrayInputStream(((String) prerow.get("CONTENT")).getBytes("UTF-8"));
                inStream.reset();
            }
            DocumentBuilder db = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
            Document dom = db.newDocument();
            if (inStream == null) {
                Element root = dom.createElement("preoncommit");
                dom.appendChild(root);
            } else {
                dom = db.parse(inStream);
            }

            TransformerFactory factory = TransformerFactory.newInstance();
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            Transformer transformer = factory.newTransformer();
            StringWriter writer = new StringWriter();
            Element perOnCommitEle = dom.getDocumentElement();

            Iterator i = preActionsMap.keySet().iterator();
            while (i.hasNext()) {
                String taskname = (String) i.next();
                Hashtable scriptMap = (Hashtable) preActionsMap.get(taskname);

                if (taskname.equals("sendmail")) {
                    fillMailMessageInHash(scriptMap, (String) scriptMap.get("message"));
                }

                NodeList nodelist = dom.getElementsByTagName(taskname);
                String xmlString = "";
                Element oldNode = null;
                if (nodelist.getLength() != 0) {
                    oldNode = (Element) nodelist.item(0);
                }
                Element newNode = dom.createElement(taskname);
                newNode = appendChildNodesElement(newNode, scriptMap);
                if (newNode != null) {
                    if (oldNode != null) {
                        perOnCommitEle.replaceChild(newNode, oldNode);
                    } else {
                        perOnCommitEle.appendChild(newNode);
                    }
                }
            }

            Result result = new StreamResult(writer);
            Source source = new DOMSource(perOnCommitEle);
            transformer.transform(source, result);
            String xml = writer.toString();
            Row preWorkflowRow = null;
            try {
                if (isSaveScript) {
                    HashMap hm = new HashMap();
                    hm = AppScriptUtil.convertXmlToMap(xml, hm);
                    String inputStr = AppScriptUtil.getDelugeTextFormMap(hm);
                    String formLinkName = AppScriptUtil.getFormLinkName(formID);
                    Row appRow = AppScriptUtil.getAppRowForPageCompId(formID);
                    String appLinkName = (String) appRow.get("LINK_NAME");
                    WorkflowBean wfBean = new WorkflowBean();
                    wfBean.setScript(inputStr);
                    wfBean.setFormID(formID);
                    wfBean.setWorkflowTypeAsInt(22);
                    wfBean.setFormLinkName(formLinkName);
                    wfBean.setAppLinkName(appLinkName);
                    wfBean.setOwnerZUID(Long.valueOf(populateRequest.getLoginZuid()));
                    wfBean.setIpAddress(populateRequest.getIpAddress());
                    workflowid = com.zoho.creator.deluge.util.DelugePopulationUtil.populateFormWorkFlow(wfBean);
                }
                preWorkflowRow = new Row("FormPreAction");
                preWorkflowRow.set("FORM_ID", formID);
                preWorkflowRow.set("EVENT", Integer.valueOf(22));
                preWorkflowRow.set("CONTENT", CommonUtil.detectAndRemoveSurrogatePairCharFromText(xml));
                AppUpdateManager appmanager = AppUpdateManager.getInstance();
                appmanager.updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.FORMSUCCESS.getIntValue()), formID, true);

            } catch (Exception ex) {
                throw ex;
            }

            if (preWorkflowRow != null) {
                if (prerow == null) {
                    if (!xml.equals("<preoncommit></preoncommit>")) {
                        dataObject.addRow(preWorkflowRow);
                        AppCreatorUtil.getPersistence().add(dataObject);
                    }
                } else {
                    dataObject.updateRow(preWorkflowRow);
                    AppCreatorUtil.getPersistence().update(dataObject);
                }
            }

            writer.close();

            PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
            populationBean.updatePreActionWorkflow(formID);

        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception", ex);
            throw ex;
        }
        return workflowid;
    }

    public static Row addPreWorkflow(Long formid, String xmlStr, CreatorRequest populateRequest) throws Exception {
        Row preWorkflowRow = null;
        try {
            HashMap hm = new HashMap();
            hm = AppScriptUtil.convertXmlToMap(xmlStr, hm);

            String inputStr = AppScriptUtil.getDelugeTextFormMap(hm);
            ConstrainedPopulation.populateOnSuccessScript(formid, inputStr, 22, populateRequest);

            preWorkflowRow = new Row("FormPreAction");
            preWorkflowRow.set("FORM_ID", formid);
            preWorkflowRow.set("EVENT", Integer.valueOf(22));
            preWorkflowRow.set("CONTENT", xmlStr);

        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception", ex);
            throw ex;
        }
        return preWorkflowRow;
    }

    public static String getDelugeTextFormMap(HashMap scriptMap) {
        String str = null;
        try {
            Vector sbVector = new Vector();
            if (scriptMap.containsKey("createEvent")) {
                Hashtable calEvent = (Hashtable) scriptMap.get("createEvent");
                boolean enabledoption = Boolean.parseBoolean(calEvent.get("eventEnabled").toString());

                if (enabledoption) {
                    sbVector.add("calResp = zoho.calendar.createEvent(");
                    if ((calEvent.get("calendarname") != null) && !calEvent.get("calendarname").equals("")) {
                        sbVector.add("\"" + calEvent.get("calendarname") + "\",{");
                    }
                    if ((calEvent.get("startdate") != null) && !calEvent.get("startdate").equals("")) {
                        sbVector.add("\"StartDate\":" + calEvent.get("startdate") + ",");
                    }
                    if ((calEvent.get("enddate") != null) && !calEvent.get("enddate").equals("")) {
                        sbVector.add("\"EndDate\":" + calEvent.get("enddate") + ",");
                    }
                    if ((calEvent.get("eventtle") != null) && !calEvent.get("eventtle").equals("")) {
                        sbVector.add("\"sum\":\"" + calEvent.get("eventtle") + "\",");
                    }
                    if ((calEvent.get("location") != null) && !calEvent.get("location").equals("")) {
                        sbVector.add("\"loc\":" + calEvent.get("location") + ",");
                    }
                    if ((calEvent.get("description") != null) && !calEvent.get("description").equals("")) {
                        sbVector.add("\"desc\":" + calEvent.get("description") + "});\n");
                    }
                }
            }

            if (scriptMap.containsKey("sendmail")) {
                Hashtable sendMail = (Hashtable) scriptMap.get("sendmail");
                boolean enabledoption = sendMail.get("enabled") != null ? Boolean.parseBoolean(sendMail.get("enabled").toString()) : false;
                if (enabledoption) {
                    sbVector.add("sendmail\n");
                    sbVector.add("[\n");
                    sbVector.add("to:" + sendMail.get("to") + "\n");
                    sbVector.add("from:" + sendMail.get("from") + "\n");

                    if ((sendMail.get("cc") != null) && !sendMail.get("cc").equals("")) {
                        sbVector.add("cc:" + sendMail.get("cc") + "\n");
                    }
                    if ((sendMail.get("bcc") != null) && !sendMail.get("bcc").equals("")) {
                        sbVector.add("bcc:" + sendMail.get("bcc") + "\n");
                    }
                    if ((sendMail.get("replyto") != null) && !sendMail.get("replyto").equals("")) {
                        sbVector.add("reply to:" + sendMail.get("replyto") + "\n");
                    }
                    String msg = (String) sendMail.get("message");
                    boolean formdata = sendMail.get("include_field_values") != null ? Boolean.parseBoolean(sendMail.get("include_field_values").toString()) : false;
                    if (formdata) {
                        if (!sendMail.containsKey("template")) {
                            msg = msg + " + " + DataModelConstants.FIELD_VALUES;
                        }
                    }

                    sbVector.add("subject:" + sendMail.get("subject") + "\n");
                    sbVector.add("message:" + msg + "\n");

                    if (sendMail.containsKey("template")) {
                        if (sendMail.containsKey("template_type") && sendMail.get("template_type").equals("as_PDF")) {
                            sbVector.add("attachments: template : " + sendMail.get("template") + " as pdf \n");
                        } else {
                            sbVector.add("attachments: template : " + sendMail.get("template") + " as inline \n");
                        }
                    }
                    sbVector.add("language:" + sendMail.get("language") + "\n");
                    sbVector.add("content type:" + sendMail.get("conttype") + "\n");

                    sbVector.add("]\n");
                }
            }
            if (scriptMap.containsKey("openurl")) {
                Hashtable openurl = (Hashtable) scriptMap.get("openurl");
                String type = (String) openurl.get("type");
                String value = (String) openurl.get("value");
                String openin = openurl.get("openin") != null ? (String) openurl.get("openin") : "Same window";
                String compType = "#View:";

                if ((type.equals("none")) || (type.equals("url")) || (type.equals(""))) {

                } else {
                    if (type.equals("form")) {
                        compType = "#Form:";
                    }
                    value = compType + value;
                }
                if ((value != null) && !value.equals("")) {
                    sbVector.add("openUrl(\"" + value + "\", \"" + openin + "\");\n");
                }
            }

            if (scriptMap.containsKey("successmsg")) {
                Hashtable successmsg = (Hashtable) scriptMap.get("successmsg");
                String type = (String) successmsg.get("type");
                // fails here when the timeout is missing or not a number
                new Long((String) successmsg.get("timeout"));
                String value = (String) successmsg.get("value");
                if ((value != null) && !value.equals("")) {
                    sbVector.add("Success Message " + GenerationUtil.addQuotes(value) + ";\n");
                }
            }
            StringBuffer sb = new StringBuffer();
            GenerationUtil.generateBufferFromVector(sb, sbVector, 0);
            str = sb.toString();
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception", ex);
        }
        return str;
    }

    public static HashMap convertXmlToMap(String xmlString, HashMap xmlMap) {
        try {
            InputStream inStream = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));

            DocumentBuilder db = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
            Document dom = db.parse(inStream);
            NodeList nodeLst = dom.getElementsByTagName("preoncommit");
            if (nodeLst.getLength() != 0) {
                Element fstNode = (Element) nodeLst.item(0);
                NodeList childNodeList = fstNode.getChildNodes();

                for (int i = 0; i < childNodeList.getLength(); i++) {
                    Node node = childNodeList.item(i);
                    node.getNodeName();
                    Element nodeElement = (Element) node;
                    if (nodeElement.getTagName().equalsIgnoreCase("sendmail")) {
                        Hashtable sendmail = new Hashtable();
                        NodeList mailNodeList = nodeElement.getChildNodes();
                        for (int k = 0; k < mailNodeList.getLength(); k++) {
                            Node emailNode = mailNodeList.item(k);
                            String key1 = emailNode.getNodeName();
                            String value = emailNode.getTextContent();
                            if (key1.equals("message") || key1.equals("subject")) {
                                value = value.replaceAll("<%", "&lt;%");
                                value = value.replaceAll("%>", "%&gt;");
                                value = value.replaceAll("&", "&amp;");
                                value = AppScriptUtil.getDelugeString(value, "richtoDeluge", null);
                            }
                            sendmail.put(key1, value);
                        }
                        xmlMap.put("sendmail", sendmail);
                    } else if (nodeElement.getTagName().equalsIgnoreCase("openurl")) {
                        Hashtable openurl = new Hashtable();
                        NodeList urlNodeList = nodeElement.getChildNodes();

                        if (urlNodeList.getLength() == 1) {
                            openurl.put("type", "url");
                            openurl.put("value", nodeElement.getTextContent());
                        } else {
                            for (int j = 0; j < urlNodeList.getLength(); j++) {
                                Element ele = (Element) urlNodeList.item(j);
                                openurl.put(ele.getNodeName(), ele.getTextContent());
                            }
                        }
                        if (openurl.size() > 0) {
                            xmlMap.put("openurl", openurl);
                        }
                    } else if (nodeElement.getTagName().equalsIgnoreCase("successmsg")) {
                        Hashtable successmsg = new Hashtable();
                        NodeList successmsgNodeList = nodeElement.getChildNodes();
                        for (int j = 0; j < successmsgNodeList.getLength(); j++) {
                            Element ele = (Element) successmsgNodeList.item(j);
                            successmsg.put(ele.getNodeName(), ele.getTextContent());
                        }
                        if (successmsg.size() > 0) {
                            xmlMap.put("successmsg", successmsg);
                        }
                    } else if (nodeElement.getTagName().equalsIgnoreCase("createEvent")) {
                        Hashtable createEvent = new Hashtable();
                        NodeList nList = nodeElement.getChildNodes();

                        for (int l = 0; l < nList.getLength(); l++) {
                            Element ele = (Element) nList.item(l);
                            createEvent.put(ele.getNodeName(), ele.getTextContent());
                        }
                        if (createEvent.size() > 0) {
                            xmlMap.put("createEvent", createEvent);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception", ex);
        }
        return xmlMap;
    }

    public static String convertMapToXml(Hashtable ht) {
        StringBuffer xmlBuf = new StringBuffer();
        try {
            Enumeration ite = ht.keys();
            while (ite.hasMoreElements()) {
                String key = (String) ite.nextElement();
                String value = "";
                if (key.equals("include_field_values")) {
                    value = String.valueOf(ht.get(key));
                } else {
                    value = String.valueOf(ht.get(key));
                    if (key.equals("message")) {
                        value = AppScriptUtil.getRichTextString(value);
                    }
                }
                if (!value.equals("")) {
                    xmlBuf.append("<" + key + "><![CDATA[" + value + "]]></" + key + ">");
                }
            }
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception", ex);
        }
        return xmlBuf.toString();
    }

    private static Element appendChildNodesElement(Element rootNodeEle, Hashtable childNodesTable) {
        try {
            Document rootDoc = rootNodeEle.getOwnerDocument();
            Enumeration ite = childNodesTable.keys();
            while (ite.hasMoreElements()) {
                String key = (String) ite.nextElement();
                String value = "";
                if (key.equals("include_field_values")) {
                    value = String.valueOf(childNodesTable.get(key));
                } else {
                    value = (String) childNodesTable.get(key);
                    if (key.equals("message") || key.equals("subject")) {
                        value = AppScriptUtil.getRichTextString(value);
                    }
                }

                if (!value.equals("")) {
                    Element childNodeEle = rootDoc.createElement(key);
                    CDATASection valCdata = rootDoc.createCDATASection(value);
                    childNodeEle.appendChild(valCdata);
                    rootNodeEle.appendChild(childNodeEle);
                }
            }
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception", ex);
        }
        return rootNodeEle;
    }

    public static HashMap getFormPreActionDetails(Long formid, List taskNameList) throws Exception {
        return getFormPreActionDetails(formid, taskNameList, false);
    }

    public static HashMap getFormPreActionDetails(Long formid, List taskNameList, boolean isApi) throws Exception {
        HashMap preActionsMap = new HashMap();
        SelectQuery query = new SelectQueryImpl(new Table("FormPreAction"));
        query.addSelectColumn(new Column(null, "*"));
        Criteria cr = new Criteria(new Column("FormPreAction", "FORM_ID"), formid, 0);
        cr = cr.and(new Criteria(new Column("FormPreAction", "EVENT"), Integer.valueOf(22), 0));
        query.setCriteria(cr);
        DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
        if (dataObject.size("FormPreAction") == 1) {
            Row preRow = dataObject.getRow("FormPreAction");

            InputStream inStream = new ByteArrayInputStream(((String) preRow.get("CONTENT")).getBytes("UTF-8"));
            inStream.reset();
            DocumentBuilder db = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
            Document dom = db.parse(inStream);

            for (int i = 0; i < taskNameList.size(); i++) {
                String taskname = (String) taskNameList.get(i);
                NodeList nodelist = dom.getElementsByTagName(taskname);
                if (nodelist.getLength() != 0) {
                    Element fstNode = (Element) nodelist.item(0);
                    NodeList childNodeList = fstNode.getChildNodes();
                    String xmlString = "";
                    Map taskMap = new HashMap();
                    for (int j = 0; j < childNodeList.getLength(); j++) {
                        Element ele = (Element) childNodeList.item(j);
                        if ("sendmail".equals(taskname) && !isApi) {
                            xmlString = xmlString + "<" + ele.getNodeName() + "><![CDATA[" + ele.getTextContent() + "]]></" + ele.getNodeName() + ">";
                        } else {
                            taskMap.put(ele.getNodeName(), ele.getTextContent());
                        }
                    }
                    if ("sendmail".equals(taskname) && !isApi) {
                        preActionsMap.put(taskname, xmlString);
                    } else {
                        preActionsMap.put(taskname, taskMap);
                    }
                }
            }
        }
        return preActionsMap;
    }

    public static String preOnCommitXmlParser(InputStream xmlinStream, String task) {
        String xmlString = "";
        try {
            DocumentBuilder db = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
            Document dom = db.parse(xmlinStream);
            NodeList nodelist = dom.getElementsByTagName(task);
            if (nodelist.getLength() == 0) {
                return xmlString;
            }
            Element fstNode = (Element) nodelist.item(0);
            NodeList childNodeList = fstNode.getChildNodes();
            if(task.equals("openurl") && childNodeList.getLength() == 1){
                xmlString = "<type>url</type><value>"+fstNode.getTextContent()+"</value>";
            }
            else{
            for (int i = 0; i < childNodeList.getLength(); i++) {
                Element ele = (Element) childNodeList.item(i);
                xmlString = xmlString + "<" + ele.getNodeName() + "><![CDATA[" + ele.getTextContent() + "]]></" + ele.getNodeName() + ">";
            }
            }
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception", ex);
        }
        return xmlString;
    }

    /**
     * Joins the evaluated TO expressions of all Email_To_Address rows with commas, in row order;
     * no rows gives "". An empty first value leaves no trace, because the next value replaces it,
     * but a later empty value leaves a trailing or double comma.
     */
    public static String getEmailToAddress(final DataObject dataObject,final WorkFlowStructureImpl wfStruct) throws Exception{
        String returnString = "";
        Iterator<Row> itr = dataObject.getRows("Email_To_Address");
        while(itr.hasNext()){
            Row toRow = itr.next();
            String address = getExpressionString(wfStruct,(Long)toRow.get("TO_ADDRESS_EXPR_ID"));
            if(returnString.equals("")){
                returnString = address;
            }
            else{
                returnString += ","+address;
            }
        }
        return returnString;
    }

    /**
     * Same joining rules as getEmailToAddress, over Email_CC_Address rows.
     */
    public static String getEmailCCAddress(final DataObject dataObject,final WorkFlowStructureImpl wfStruct) throws Exception{
        String returnString = "";
        Iterator<Row> itr = dataObject.getRows("Email_CC_Address");
        while(itr.hasNext()){
            Row ccRow = itr.next();
            String address = getExpressionString(wfStruct,(Long)ccRow.get("CC_ADDRESS_EXPR_ID"));
            if(returnString.equals("")){
                returnString = address;
            }
            else{
                returnString += ","+address;
            }
        }
        return returnString;
    }

    /**
     * Same joining rules as getEmailToAddress, over Email_BCC_Address rows.
     */
    public static String getEmailBCCAddress(final DataObject dataObject,final WorkFlowStructureImpl wfStruct) throws Exception{
        String returnString = "";
        Iterator<Row> itr = dataObject.getRows("Email_BCC_Address");
        while(itr.hasNext()){
            Row bccRow = itr.next();
            String address = getExpressionString(wfStruct,(Long)bccRow.get("BCC_ADDRESS_EXPR_ID"));
            if(returnString.equals("")){
                returnString = address;
            }
            else{
                returnString += ","+address;
            }
        }
        return returnString;
    }

    /**
     * Same joining rules as getEmailToAddress, over Email_ReplyTo_Address rows.
     */
    public static String getEmailReplyToAddress(final DataObject dataObject,final WorkFlowStructureImpl wfStruct) throws Exception{
        String returnString = "";
        Iterator<Row> itr = dataObject.getRows("Email_ReplyTo_Address");
        while(itr.hasNext()){
            Row replytoRow = itr.next();
            String address = getExpressionString(wfStruct,(Long)replytoRow.get("REPLYTO_ADDRESS_EXPR_ID"));
            if(returnString.equals("")){
                returnString = address;
            }
            else{
                returnString += ","+address;
            }
        }
        return returnString;
    }
    
    /**
     * message must not be null; empty returns "" without parsing.
     */
    public static String getRichTextString(String message) throws Exception {
        String expStr = "";
        if (message.equals("")) {
            return "";
        }
        // Wraps the message between two empty string literals, e.g. name becomes ""+name+"".
        message = "\"\"+" + message + "+\"\"";
        PageCreator pgCreator = PageCreator.createNewObject(message);
        ExpressionParser eParser = ExpressionParser.getExpressionParser(message, 1);
        eParser.setParentPage(pgCreator);
        eParser.setExpStr(message);
        Object exp = eParser.checkExpression("Rich");
        if (exp instanceof Expression) {
            expStr = ((Expression) exp).getExpressionString(true);
            if (expStr.startsWith("%>")) {
                expStr = expStr.substring(2, expStr.length());
            }
            if (expStr.endsWith("<%=")) {
                expStr = expStr.substring(0, expStr.length()-3);
            }
        } else {
            expStr = (String) exp;
            if (expStr.endsWith("-CONST")) {
                // Drops the first character and the last seven, which is the six-character
                // "-CONST" marker plus the character before it. For "Hi"-CONST (10 characters)
                // this is substring(1, 3), giving Hi.
                expStr = expStr.substring(1, expStr.length() - 7);
            }
        }
        // Empty "<%=%>" pairs are removed and each \" is unescaped to ", after the end trimming.
        expStr = expStr.replaceAll("<%=%>", "");
        expStr = expStr.replaceAll("\\\\\"", "\"");
        return expStr;
    }

    /**
     * Empty message gives "" as two quote characters, not an empty string. A null pgCreator is
     * replaced by a page built from the message.
     */
    public static String getDelugeString(String message,String type,Page pgCreator) throws Exception {
        String expStr = "";
        if (message.equals("")) {
            return "\"\"";
        }
        if(type.equalsIgnoreCase("richtoDeluge")){
            // The steps run in this order on purpose. Existing double quotes are escaped as \"
            // before &quot; is decoded, so only the decoded quotes stay bare. Literal < and >
            // become zc-open and zc-close before &lt; and &gt; are decoded, so markup brackets and
            // decoded text brackets stay apart. &amp; is decoded last, so "&amp;lt;" ends as
            // "&lt;", not "<".
            message = message.replaceAll("\"","\\\\\"");
            message = message.replaceAll("&quot;", "\"");
            message = message.replaceAll("<", "zc-open");
            message = message.replaceAll("&lt;", "<");
            message = message.replaceAll(">", "zc-close");
            message = message.replaceAll("&gt;", ">");
            message = message.replaceAll("&amp;", "&");
        }
        out.log(Level.SEVERE, "#JJ - SendMail Expression Parser in AppScriptUtil getDelugeString");
        SendMailExpressionParser smParser = SendMailExpressionParser.getExpressionParser(message);
        if(pgCreator == null){
           pgCreator = PageCreator.createNewObject(message);
        }
        smParser.setParentPage(pgCreator);
        expStr = (String)smParser.IdentifyContent(type);
        // The result is quoted, then "+ "" +" joins collapse to " + ". A leading "" + and a
        // trailing + "" (5 characters each) are cut, so "" + x + "" becomes x.
        expStr = "\"" + expStr + "\"";
        expStr =expStr.replaceAll("\\+ \"\" \\+"," + ");
        if (expStr.startsWith("\"\" + ")) {
            expStr = expStr.substring(5, expStr.length());
        }
        if (expStr.endsWith(" + \"\"")) {
            expStr = expStr.substring(0, expStr.length()-5);
        }
        return expStr;
    }
	
   public static String formatHtml(String msg)
	{
		// & must be replaced first, or the & of &lt; and &gt; would become &amp;lt;. Example:
		// a<b&c gives a&lt;b&amp;c.
		msg = msg.replace("&","&amp;");
		msg = msg.replace("<","&lt;");
		msg = msg.replace(">","&gt;");
		return msg;
	}

    public static String getSpannedHtml(String value)
    {
        return getSpannedHtml(value,true);
    }
    public static String getSpannedHtml(String value,boolean isXML)
    {
        System.currentTimeMillis();
        StringBuffer finalVal = new StringBuffer();
        String indVal = null;
        int lineCount = 0;
        int lastI = 0;
        // Wrap every block of five escaped "\n" lines in its own span
        for(int i=0;i<value.length();i++)
        {
            // The bounds check sits before the second substring, so a backslash as the last
            // character does not read past the end. Only the two-character text backslash+n
            // counts, not a real newline character.
            if(value.substring(i,i+1).equals("\\") && i+2 <= value.length() && value.substring(i+1,i+2).equals("n"))
            {
                lineCount++;
                if(lineCount%5 == 0)
                {
                    indVal = value.substring(lastI,i+2);
                    lastI = i+2;
                    // Same escaping order as formatHtml.
                    indVal = indVal.replaceAll("&","&amp;").replaceAll("<","&lt;").replaceAll(">","&gt;");
                    finalVal.append("<span><span&delugespace;onMouseOver=level2MOver(event,this);&delugespace;ignoreMOvers=true&delugespace;>"+indVal+"</span><span&delugespace;class=Level2Span&delugespace;style='display:none;'&delugespace;onMouseOut=level2MOut(event,this);&delugespace;ignoreMOvers=true&delugespace;&delugespace;Level2Span=true&delugespace;></span></span>");
                }
            }
        }
        // The text after the last fifth "\n" always gets its own span, even when empty. Example:
        // 12 sequences give three spans (up to the 5th, up to the 10th, and the rest); an empty
        // value gives one empty span.
        indVal = value.substring(lastI,value.length());
        indVal = indVal.replaceAll("&","&amp;").replaceAll("<","&lt;").replaceAll(">","&gt;");
        finalVal.append("<span><span&delugespace;onMouseOver=level2MOver(event,this);&delugespace;ignoreMOvers=true&delugespace;>"+indVal+"</span><span&delugespace;class=Level2Span&delugespace;style='display:none;'&delugespace;onMouseOut=level2MOut(event,this);&delugespace;ignoreMOvers=true&delugespace;&delugespace;Level2Span=true&delugespace;></span></span>");
        System.currentTimeMillis();
        String returnVal = finalVal.toString();
        if(isXML){
            returnVal = AppCreatorUtil.generateNodeCdata(returnVal);
        }
        return returnVal;
    }
    /**
     * Returns from, subject, message, language and conttype. to, cc, bcc and replyto are added
     * only when such rows exist; otherwise the key is absent, not "".
     */
    public static Hashtable getEmailDetails(Long formID,Long workflowID) throws Exception {
        DataObject dataObject = DataAccess.constructDataObject();
        WorkFlowStructureImpl wfStruct = WorkFlowStructureImpl.loadWorkFlow(CreatorWorkflowMapper.createFromFormID(formID,null),workflowID);
        wfStruct.setSymbolAlias(new SymbolAliasImpl(0));
        dataObject.merge(wfStruct.mergeAll());
        // Email_Message and Email_Task rows are used without a null check, so the workflow must
        // contain them.
        Row subMRow = dataObject.getRow("Email_Message");
        String message = getExpressionString(wfStruct,(Long)subMRow.get("MESSAGE_EXPR_ID"));
        Row toRow = dataObject.getRow("Email_To_Address");
        Row ccRow = dataObject.getRow("Email_CC_Address");
        Row bccRow = dataObject.getRow("Email_BCC_Address");
        Row replytoRow = dataObject.getRow("Email_ReplyTo_Address");
        Row emailRow = dataObject.getRow("Email_Task");
        String language = WorkEngineUtil.getLanguageforEncode((String)emailRow.get("LANGUAGE"));
        String conttype = WorkEngineUtil.getContTypeStr((Integer)subMRow.get("CONTENT_TYPE"));
        Hashtable returnHash = new Hashtable();
        returnHash.put("from",getExpressionString(wfStruct,(Long)emailRow.get("FROM_ADDRESS_EXPR_ID")));
        if(toRow != null){
            returnHash.put("to", getEmailToAddress(dataObject, wfStruct));
        }
        if(ccRow != null){
            returnHash.put("cc", getEmailCCAddress(dataObject, wfStruct));
        }
        if(bccRow != null){
            returnHash.put("bcc", getEmailBCCAddress(dataObject, wfStruct));
        }
        if(replytoRow != null){
            returnHash.put("replyto", getEmailReplyToAddress(dataObject, wfStruct));
        }
        returnHash.put("subject",getExpressionString(wfStruct,(Long)subMRow.get("SUBJECT_EXPR_ID")));
        returnHash.put("message",message);
        returnHash.put("language",language);
        returnHash.put("conttype",conttype);
        return returnHash;
    }

    /**
     * reset() before reading starts from the mark (the start unless mark was set), whatever was
     * read before. The reset after leaves the stream readable again. Each byte becomes one char,
     * so UTF-8 is not decoded: "é" (0xC3 0xA9) comes out as "Ã©".
     */
    public static String byteToString(ByteArrayInputStream iReader){
        iReader.reset();
        StringWriter sWriter = new StringWriter();
        int c ;
        while((c = iReader.read()) != -1){
            sWriter.write(c);
        }
        iReader.reset();
        return sWriter.toString();
    }
    public static String byteToStringUTFSupport(ByteArrayInputStream textByte){
       return byteToStringUTFSupport(textByte,true);
    }
    /**
     * Decodes UTF-8 line by line, so \r\n and \r end lines like \n. With isNewLineAppend every
     * line, the last included, gets "\n" ("a\nb" becomes "a\nb\n"); without it lines are joined
     * ("ab"). Errors are logged and the text read so far is returned.
     */
    public static String byteToStringUTFSupport(ByteArrayInputStream textByte,boolean isNewLineAppend){
        StringBuffer plainStr = new StringBuffer("");
        textByte.reset();
        try{
            InputStreamReader isr = new InputStreamReader(textByte,"UTF-8");
            BufferedReader reader = new BufferedReader(isr);
            String lineStr = "";
            while ((lineStr = reader.readLine()) != null){
                plainStr.append(lineStr);
                if(isNewLineAppend){
                    plainStr.append("\n");
                }
            }
        }catch(Exception ee){
            out.log(Level.SEVERE, "Exception",ee);
        }
        return plainStr.toString();
    }

    /**
     * Reads from the current position to the end, one char per byte, and does not close the
     * stream. Returns null on IOException.
     */
    public static String byteToString(InputStream iReader){
        try{
            StringWriter sWriter = new StringWriter();
            int c ;
            while((c = iReader.read()) != -1){
                sWriter.write(c);
            }
            return sWriter.toString();
        }
        catch (IOException ioe){
            out.log(Level.SEVERE, "Exception",ioe);
            return null;
        }
    }
    /**
     * Valid only if both parser calls finish without any Exception or Error and the trimmed,
     * lower-cased name is not in delugeKeywordList. Failures are logged and reported as false.
     */
    public static boolean validateFormComponentName(String name){

        try{
            FormCreator form = new FormCreator(new StringReader(name));
            form.formComponentName();
            form.JunkHandler();
        }catch(Exception e){
            out.log(Level.SEVERE, "Exception",e);
            return false;
        }catch(Error e){
            out.log(Level.SEVERE, "Error", e);
            return false;
        }
        if(com.adventnet.appcreator.wel.util.WorkEngineUtil.delugeKeywordList.contains(name.trim().toLowerCase())) 
        {
            return false;
        }
        return true;
    }
    /**
     * Same parser check with the view link rule, without the keyword check.
     */
    public static boolean validateViewComponentName(String name){

        try{
            ViewCreator view = new ViewCreator(new StringReader(name));
            view.viewLinkName();
            view.JunkHandler();
        }catch(Exception e){
            out.log(Level.SEVERE, "Exception",e);
            return false;
        }
        catch(Error e){
            out.log(Level.SEVERE, "Error",e);
            return false;
        }
        return true;
    }
    /**
     * Same parser check with the page link rule, without the keyword check.
     */
    public static boolean validatePagelinkname(String name){

        try{
            AppCreator appcreator = new AppCreator(new StringReader(name));
            appcreator.pageLinkName();
            appcreator.JunkHandler();
            return true;
        }catch(Exception e){
            out.log(Level.SEVERE, "Exception",e);
            return false;
        }
        catch(Error e){
            out.log(Level.SEVERE, "Error",e);
            return false;
        }
    }

    /**
     * Returns one app ID per environment, in iteration order, looked up on the app given by
     * EnvironmentUtil.getBaseAppID. Any exception is logged and the IDs gathered so far are
     * returned, possibly none; it never throws.
     */
    public static List<Long> getAllEnvironmentAppIds(final Long appID){
        final List<Long> applicationIds = new ArrayList<>();
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(EnvironmentUtil.getBaseAppID(appID));
            Iterator<Environment> envIter = mmb.getEnvironments().getEnvironments();            
            while (envIter.hasNext()) {
                Environment environment = envIter.next();
                Long environmentAppId = appEnvMeta.getAppIdForEnvironment(environment);
                applicationIds.add(environmentAppId);   
            }
        } catch (Exception exp) {
            out.log(Level.SEVERE, "[C6_ACCOUNT] EXCEPTION WHILE FETCHING ENVIRONMENT APP IDS ::", exp);
        }
        return applicationIds;
    }


	/**
	 * Names a form of the app that owns formID, with "form" as the fallback base.
	 */
	public static String generateDelugeFormName(Long formID,String name)throws PopulateException,DataAccessException{
		Long appID = AppCreatorUtil.getAppIdForPageCompId(formID);
        return generateDelugeFmNameWithAppid(appID,name,"form");
    }


	/**
	 * Collects the app's component names. For a C6 account with environments enabled, it also adds
	 * the lower-cased shared analytics component names of every environment's app, so the new name
	 * is unique across environments. A failing app or component is logged and skipped, not thrown.
	 */
	public static String generateDelugeFmNameWithAppid(Long appID, String name,String delugename)throws PopulateException, DataAccessException {
		List formNameList = getCompNamesList(appID);

        if(appID != null && SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(appID.longValue())) {
            List<Long> applicationIds = getAllEnvironmentAppIds(appID);
            if(!applicationIds.isEmpty()) {
                List pageComponentNameList = new ArrayList();
                applicationIds.stream().forEach(appId -> {
                    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                    try {
                        ZCApplication app = mmb.getApplication(appId);
                        if(app.getSharedAnalyticsComponenet() != null) {
                            app.getSharedAnalyticsComponenet().stream().forEach(pageComponentId -> {
                                try {
                                    pageComponentNameList.add(app.getPageComponentName(pageComponentId).toLowerCase());
                                } 
                                catch (Exception e){
                                    out.log(Level.SEVERE, "[C6_ACCOUNT] EXCEPTION WHILE FETCHING PAGE COMPONENT NAME ::", e);
                                }
                            });
                        }
                    } 
                    catch (Exception exp) {
                        out.log(Level.SEVERE, "[C6_ACCOUNT] EXCEPTION WHILE POPULATING LINKNAME LIST ::", exp);
                    }
                });
                formNameList.addAll(pageComponentNameList);                
            }
        }

        return generateDelugeFmNameWithAppid(appID,name,formNameList,delugename);
    }
	
	/**
	 * formNameList entries must be lower-case, since only the candidate is lower-cased before the
	 * lookup.
	 */
	public static String generateDelugeFmNameWithAppid(Long appID, String name,List formNameList,String delugename)throws PopulateException, DataAccessException {
		String flabelName = AppCreatorUtil.replaceDelugeKeywords(name,delugename);
		flabelName = AppCreatorUtil.replaceSpace(flabelName);
		flabelName = AppCreatorUtil.trimEdges(flabelName);
        // Names may not start with a digit or underscore
        while(flabelName.trim().length() > 0 && (Character.isDigit(flabelName.charAt(0)) || flabelName.charAt(0) == '_'))
        {
            flabelName = flabelName.substring(1);
        }
        if(flabelName.trim().length() <= 0)
        {
            flabelName = delugename;
        }
        int count = 0;
        String temp = flabelName;
        // Tries the base, then base+1, base+2 and so on. A candidate already in formNameList
        // (compared lower-cased) just moves to the next number. Example: with "order" and "order1"
        // taken, "Order" yields "Order2", keeping its case.
        while (true) {
            if(count > 0)
            {
                temp = flabelName + count;
            }
            if (formNameList.contains(temp.toLowerCase())){
                count++;
				continue;
            }
            else if(validateFormComponentName(temp))
            {
                break;
            }
            // A free but invalid candidate switches the base to delugename. The first failure only
            // moves on to base+1; a later one restarts at delugename+2, because count is reset to
            // 1 and then incremented. Example: if "X" and "X1" both fail and delugename is "form",
            // the next try is "form2".
            if(count > 0)
            {
                flabelName = delugename;
                count = 1;
            }
            count++;
        }
        return temp;
	}
	
	/**
	 * Returns the lower-cased COMPONENT_NAME of each child view (alias PC_SV) saved from a view of
	 * appID, filtered on APPLICATION_ID and IS_SYSTEM_COMPONENT of the parent component.
	 */
	public static List<String> getSavedViewNameList(String loginUser,Long appID) throws Exception{
        List<String> viewNameList = new ArrayList<String>();
        SelectQuery savedViewsQuery = new SelectQueryImpl(new Table("Page_Component"));
        savedViewsQuery.addSelectColumn(new Column(null,"*"));
        savedViewsQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
        savedViewsQuery.addJoin(new Join("AppCreator_Views", "Saved_Views", new String[]{"VIEW_ID"}, new String[]{"PARENT_VIEW_ID"}, 2));
        savedViewsQuery.addJoin(new Join(new Table("Saved_Views"), new Table("Page_Component","PC_SV"), new String[]{"CHILD_VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
        Criteria criteria = (ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"),appID, 0));
        criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"),Boolean.valueOf(false), 0));
        savedViewsQuery.setCriteria(criteria);
        DataObject savedViewsDO = AppCreatorUtil.getCachedPer().get(savedViewsQuery);
        Iterator pageCompItr=savedViewsDO.getRows("PC_SV");
        while(pageCompItr.hasNext()){
            Row pageCompRow = (Row)pageCompItr.next();
            String viewLabelName = (String)pageCompRow.get("COMPONENT_NAME");
            viewNameList.add(viewLabelName.toLowerCase());
        }
        return viewNameList;
    }
    /**
     * Same naming as generateDelugeFmNameWithAppid, checked against saved view names, with "view"
     * as the fallback base.
     */
    public static String getUniqViewLabelName(String loginUser,Long appID,String viewLinkName) throws Exception{
        List<String> viewNameList = getSavedViewNameList(loginUser, appID);
		viewLinkName = generateDelugeFmNameWithAppid(appID,viewLinkName,viewNameList,"view");
        return viewLinkName;
    }
    /**
     * Builds a field or button link name unique among the field and button labels in dataObject.
     * Unlike the form variant, trimNumbers is applied, and an empty result falls back to "Button"
     * or to the component type's name with spaces replaced.
     */
    public static String generateDelugeNameForFormFieldsAndButton(DataObject dataObject,Object formID, Object fcID,String name,int compType,boolean isButton) throws DataAccessException,PopulateException {
        String flabelName = AppCreatorUtil.replaceDelugeKeywords(name,"field");
		flabelName = AppCreatorUtil.replaceSpace(flabelName);
		flabelName = AppCreatorUtil.trimNumbers(flabelName);
		flabelName = AppCreatorUtil.trimEdges(flabelName);
        if(flabelName.trim().length() <= 0){
            if(isButton){
                flabelName = "Button";
            }
            else{
                String str = DataModelConstants.getCompTypeString(compType);
                flabelName=AppCreatorUtil.replaceSpace(str);
            }
        }
        int count = 0;
        String temp = flabelName;
        // With an empty dataObject no uniqueness or validity check runs, and the cleaned name is
        // returned as is.
        if(!dataObject.isEmpty()){
            List fieldNameList = new ArrayList();   

            long extLinkfcID = 0;
            // extLinkfcID stays 0 when the type is not 25 or no linked row is found.
            if(compType == 25) {
                Row extLinkRow = ZohoIntegrationUtil.getExtLinkFCDetails((Long)fcID);
                if(extLinkRow != null) {
                    extLinkfcID = (Long)extLinkRow.get("FORM_COMPONENT_ID");
                }
            }

            Iterator its=dataObject.getRows("Form_Component");
            while(its.hasNext()) {
                Row formCompRow = (Row)its.next();
                // The component being named (fcID) and, for type 25, its linked component are left
                // out, so keeping a current name is not a clash. fcID must be a non-null Long for
                // these unboxing casts.
                if(((Long)formCompRow.get("FORM_COMPONENT_ID")).longValue() != ((Long)fcID).longValue() && ((Long)formCompRow.get("FORM_COMPONENT_ID")).longValue() != extLinkfcID) {
                    fieldNameList.add(((String)formCompRow.get("LABEL_NAME")).toLowerCase());
                }
            }
            
            
            // Button labels share one namespace with field labels. A button whose ID equals fcID
            // is skipped too.
            Iterator its1=dataObject.getRows("Form_Button");
            while(its1.hasNext()){
                Row formCompRow1 = (Row)its1.next();
                if(((Long)formCompRow1.get("BUTTON_ID")).longValue() != ((Long)fcID).longValue()){
                    fieldNameList.add(((String)formCompRow1.get("LABEL_NAME")).toLowerCase());
                }
            }
            
            // Same numbering as generateDelugeFmNameWithAppid, with "field" as the fallback base.
            // A free but invalid name moves to base+1, and a second failure restarts at field2.
            while (true) {
                if(count > 0)
                {
                    temp = flabelName + count;
                }
                // Any case variant of "ZC_Payment" gets "1" appended and is then checked like any
                // other candidate, e.g. "zc_payment" becomes "zc_payment1".
                if(temp.equalsIgnoreCase("ZC_Payment"))
                {
                    temp = temp +"1";
                }
                if (fieldNameList.contains(temp.toLowerCase())){
                    count++;
                    continue;
                }
                else if(validateFormComponentName(temp))
                {
                    // Component type 25 also needs a free, valid "<name>_ID"
                    if(compType == 25 && (fieldNameList.contains((temp+"_ID").toLowerCase()) || !validateFormComponentName(temp+"_ID"))) {
                        count++;
                        continue;
                    }
                    break;
                }
                else if(count > 0)
                {
                    flabelName = "field";
                    count = 1;
                }
                count++;
            }
        }
        return temp;
    }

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

	/**
	 * Every "-" becomes "_", so "my-app-2" gives "my_app_2"; a null linkName throws.
	 */
	public static String getDelugeAppNameFromLinkName(String linkName)
	{
		return linkName.replace("-","_");
	}

	public static Hashtable getAppWorkflowDetails(Long appID) throws DataAccessException {
		return getAppWorkflowDetails(appID,null);
	}

	public static Hashtable getAppWorkflowDetails(Long appID,String zuid) throws DataAccessException {
		List tableList=new ArrayList();
		tableList.add("WebApplication");
		tableList.add("Application_Workflows");
		tableList.add("Workflow_Templates");
		tableList.add("Workflow_Path");
		Criteria cr = new Criteria(new Column("Application_Workflows","APPLICATION_ID"),appID,0);
		cr = cr.and(new Criteria(new Column("Workflow_Templates","ADMIN_STATUS"),Integer.valueOf(10),1));
		DataObject dataObject=null;
		// A null or empty zuid falls back to the default cached persistence.
		if(zuid!=null && !"".equals(zuid)) {
			dataObject=AppCreatorUtil.getCachedPer(zuid).get(tableList,cr);
		}
		else {
			dataObject=AppCreatorUtil.getCachedPer().get(tableList,cr);
		}
		Hashtable returnHash=new Hashtable();
		Hashtable mainWorkflowHash=new Hashtable();
		// Both maps are TreeMaps, so namespaces and the workflow names inside each come out in
		// sorted order. The same workflowHash object sits in both "workflows" and "namespaces", so
		// changing one entry changes the other.
		SortedMap namespaceMap=Collections.synchronizedSortedMap(new TreeMap());
		Iterator<Row> itr=dataObject.getRows("Application_Workflows");
		while(itr.hasNext())
		{
			Row appWorkflowRow=itr.next();
			Row workflowRow=dataObject.getRow("Workflow_Templates",appWorkflowRow);
			Row workflowPath=dataObject.getRow("Workflow_Path",workflowRow);
			Hashtable workflowHash=new Hashtable();
			String nameSpace=(String)workflowPath.get("PATH");
			Long workflowID=(Long)appWorkflowRow.get("WORKFLOW_ID");
			String workflowName=(String)workflowRow.get("WORKFLOW_NAME");
			workflowHash.put("workflowid",workflowID);
			workflowHash.put("name",workflowName);
			workflowHash.put("path",nameSpace);
			workflowHash.put("pathid",(Long)workflowPath.get("PATH_ID"));
			mainWorkflowHash.put(workflowID,workflowHash);

			SortedMap singleNameSpaceMap=null;
			if(namespaceMap.get(nameSpace)==null)
			{
				singleNameSpaceMap=Collections.synchronizedSortedMap(new TreeMap());
				namespaceMap.put(nameSpace,singleNameSpaceMap);
			}
			else
			{
				singleNameSpaceMap=(SortedMap)namespaceMap.get(nameSpace);
			}
			// Two workflows with the same name in one namespace keep only the last here, while
			// both stay in "workflows" under their own IDs.
			singleNameSpaceMap.put(workflowName,workflowHash);
		}
		returnHash.put("workflows",mainWorkflowHash);
		returnHash.put("namespaces",namespaceMap);
		return returnHash;
	}

	public static List getListFunctionArgs(long appID,String nameSpace,String functionName) throws DataAccessException
	{
		List tableList=new ArrayList();
		tableList.add("Application_Workflows");
		tableList.add("Workflow_Templates");
		tableList.add("Workflow_Path");
		SelectQuery query = QueryConstructor.get(tableList,(Criteria)null);
		String[] baseCols1={"WORKFLOW_TEMPLATE_ID"};
		String[] refCols1={"TEMPLATE_ID"};
		Join j1=new Join("Workflow_Templates","Template_Data",baseCols1,refCols1,2);
		query.addJoin(j1);
		String[] baseCols2={"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refCols2={"TEMPLATE_ID","VARIABLE_NAME"};
		Join j2=new Join("Template_Data","Template_Variables",baseCols2,refCols2,2);
		query.addJoin(j2);
		query.addSelectColumn(new Column("Template_Data","*"));
		query.addSelectColumn(new Column("Template_Variables","*"));
		Criteria cr = new Criteria(new Column("Application_Workflows","APPLICATION_ID"),Long.valueOf(appID),0);
		cr = cr.and(new Criteria(new Column("Workflow_Templates","WORKFLOW_NAME"),functionName,0));
		cr = cr.and(new Criteria(new Column("Workflow_Path","PATH"),nameSpace,0));
		cr = cr.and(new Criteria(new Column("Template_Variables","SEQUENCE_ID"),Integer.valueOf(-1),1));
		// The criteria is set only after the joins because it refers to Template_Variables, which
		// the base table list does not include.
		query.setCriteria(cr);
		// Arguments come back ordered by SEQUENCE_ID, which fixes the position of each entry in
		// argumentList.
		query.addSortColumn(new SortColumn("Template_Variables","SEQUENCE_ID",true));
		DataObject dataObject=AppCreatorUtil.getCachedPer().get(query);
		List argumentList=new ArrayList();
		Iterator<Row> itr=dataObject.getRows("Template_Data");
		while(itr.hasNext())
		{
			Row row=itr.next();
			Hashtable argHash=new Hashtable();
			argHash.put("name",row.get("VARIABLE_NAME"));
			argHash.put("type",com.adventnet.appcreator.wel.util.CommonUtil.getVariableDatatypeInReverse(true,(String)row.get("VARIABLE_TYPE")));
			argumentList.add(argHash);
		}
		return argumentList;
	}

	public static String getXmlAppWithNameSpace(long defaultAppID,boolean includeOtherApp,String defaultNameSpace,boolean includeOtherNameSpace) throws DataAccessException
	{
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		// A null table with "*" selects every column of WebApplication.
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.addSortColumn(new SortColumn("WebApplication","APPLICATION_NAME",true));
		Criteria cr=new Criteria(new Column("WebApplication","APP_TYPE"),Integer.valueOf(2),1);
		if(!includeOtherApp)
		{
			cr=cr.and(new Criteria(new Column("WebApplication","APPLICATION_ID"),Long.valueOf(defaultAppID),0));
		}
		selectQuery.setCriteria(cr);
		DataObject dataObject=AppCreatorUtil.getCachedPer().get(selectQuery);
		Iterator<Row> itr=dataObject.getRows("WebApplication");
		String xmlString="<apps>";
		while(itr.hasNext())
		{
			Row webAppRow=itr.next();
			xmlString+="<app>";
			xmlString+="<id>"+webAppRow.get("APPLICATION_ID")+"</id>";
			// Only the name is wrapped in CDATA; id and link names go into the XML as they are.
			xmlString+="<name><![CDATA["+webAppRow.get("APPLICATION_NAME")+"]]></name>";          
			String appDelugeName=getDelugeAppNameFromLinkName((String)webAppRow.get("LINK_NAME"));
			// link holds the Deluge form of the link name, applink the stored one.
			xmlString+="<link>"+appDelugeName+"</link>";
			xmlString+="<applink>"+(String)webAppRow.get("LINK_NAME")+"</applink>";
			// Only the default application gets its form, view and namespace details; other
			// applications carry just id, name and links.
			if(defaultAppID==((Long)webAppRow.get("APPLICATION_ID")).longValue())
			{
				xmlString+=getFormAndViewDetailsStr((Long)webAppRow.get("APPLICATION_ID"));
				xmlString+=getXmlNameSpaceWithFunction((Long)webAppRow.get("APPLICATION_ID"),defaultNameSpace,includeOtherNameSpace);
			}
			xmlString+="</app>";
		}
		xmlString+="</apps>";
		return xmlString;
	}

	/**
	 * Only the row matching both zcDBConfigID and privateKey is updated. The backup type is always
	 * written, while a null zcBackupID or zcPlatformID leaves that column unchanged.
	 */
	public static void updateReportsMappingTableinPublicDB(Long zcDBConfigID,String privateKey,Long zcBackupID,Long zcPlatformID,int type) throws Exception{
		UpdateQuery updQuery=new UpdateQueryImpl("ZCReports_DS_DBConfig");
		Criteria updCR=new Criteria(new Column("ZCReports_DS_DBConfig","ZC_DBCONFIG_ID"),zcDBConfigID,0);
		updCR=updCR.and(new Criteria(new Column("ZCReports_DS_DBConfig","PRIVATE_KEY"),privateKey,0));
		updQuery.setUpdateColumn("ZC_BACKUP_TYPE",type);
		if(zcBackupID!=null){
			updQuery.setUpdateColumn("ZC_BACKUP_ID",zcBackupID);
		}
		if(zcPlatformID!=null){
			updQuery.setUpdateColumn("ZC_PLATFORM_ID",zcPlatformID);
		}
		updQuery.setCriteria(updCR);
		PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(updQuery);
	}

	public static String getXmlNameSpaceWithFunction(long appID,String defaultNameSpace,boolean includeOtherNameSpace) throws DataAccessException
	{
		String xmlString="<namespaces>";
		List tableList=new ArrayList();
		tableList.add("Application_Workflows");
		tableList.add("Workflow_Templates");
		tableList.add("Workflow_Path");
		Criteria cr = new Criteria(new Column("Application_Workflows","APPLICATION_ID"),Long.valueOf(appID),0);
		cr = cr.and(new Criteria(new Column("Workflow_Templates","ADMIN_STATUS"),Integer.valueOf(10),1));
		SelectQuery query = QueryConstructor.get(tableList,cr);
		query.addSortColumn(new SortColumn("Workflow_Path","PATH",true));
		DataObject dataObject=AppCreatorUtil.getCachedPer().get(query);
		List pathIdList=new ArrayList();
		Iterator<Row> itr=dataObject.getRows("Workflow_Path");
		while(itr.hasNext())
		{
			Row row=itr.next();
			// Only the default namespace is added to pathIdList, so only it is expanded with its
			// functions, and only once; rows are sorted by PATH, so rows of one namespace are
			// adjacent.
			if(!pathIdList.contains((String)row.get("PATH")))
			{
				xmlString+="<namespace>";
				xmlString+="<name>"+row.get("PATH")+"</name>";
				// defaultNameSpace must be non-null or this call throws.
				if(defaultNameSpace.equals(row.get("PATH"))){
					pathIdList.add((String)row.get("PATH"));
					xmlString+=getXmlFunctionsInNameSpace(appID,(String)row.get("PATH"),null,null);
				}
				xmlString+="</namespace>";
			}
		}
		xmlString+="</namespaces>";
		return xmlString;
	}

	public static String getXmlFunctionsInNameSpace(long appID,String nameSpace,String execType,String formCompName) throws DataAccessException
	{
		List tableList=new ArrayList();
		tableList.add("Application_Workflows");
		tableList.add("Workflow_Templates");
		tableList.add("Workflow_Path");
		Criteria cr = new Criteria(new Column("Application_Workflows","APPLICATION_ID"),Long.valueOf(appID),0);
		cr = cr.and(new Criteria(new Column("Workflow_Templates","ADMIN_STATUS"),Integer.valueOf(10),1));
		cr = cr.and(new Criteria(new Column("Workflow_Path","PATH"),nameSpace,0));
		SelectQuery query=QueryConstructor.get(tableList,(Criteria)null);
		String[] baseCols1={"WORKFLOW_TEMPLATE_ID"};
		String[] refCols1={"TEMPLATE_ID"};
		Join j1=new Join("Workflow_Templates","Template_Variables",baseCols1,refCols1,1);
		query.addJoin(j1);
		String[] baseCols2={"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refCols2={"TEMPLATE_ID","VARIABLE_NAME"};
		Join j2=new Join("Template_Variables","Template_Data",baseCols2,refCols2,1);
		query.addJoin(j2);
		String[] baseCols3={"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refCols3={"TEMPLATE_ID","VARIABLE_NAME"};
		Join j3=new Join("Template_Variables","List_Variables",baseCols3,refCols3,1);
		query.addJoin(j3);
		query.addSelectColumn(new Column("Template_Variables","*"));
		query.addSelectColumn(new Column("Template_Data","*"));
		query.addSelectColumn(new Column("List_Variables","*"));
		query.addSortColumn(new SortColumn("Workflow_Templates","WORKFLOW_NAME",true));
		query.setCriteria(cr);
		DataObject dataObject=AppCreatorUtil.getCachedPer().get(query);
		String xmlString="<functions>";
		Iterator<Row> itr=dataObject.getRows("Workflow_Templates");
		while(itr.hasNext())
		{
			Row row=itr.next();
			Criteria cr2 = new Criteria(new Column("Template_Variables","TEMPLATE_ID"),row.get("WORKFLOW_TEMPLATE_ID"),0);
			cr2 = cr2.and(new Criteria(new Column("Template_Variables","SEQUENCE_ID"),Integer.valueOf(-1),1));
			Iterator<Row> tvitr=dataObject.getRows("Template_Variables",cr2);
			// Keyed by SEQUENCE_ID; two variables with the same sequence number keep only the last
			// one read. The -1 rows are dropped here as well as in cr2.
			SortedMap sortedHash=Collections.synchronizedSortedMap(new TreeMap());
			while(tvitr.hasNext())
			{
				Row tvRow=tvitr.next();
				int seqNo=((Integer)tvRow.get("SEQUENCE_ID")).intValue();
				if(seqNo!=-1)
				{   
					sortedHash.put(Integer.valueOf(seqNo),tvRow);
				}
			}
			String args="(";
			boolean continueLoop=false;
			int itrcount=0;
			// The map is drained smallest SEQUENCE_ID first, so the argument string follows
			// declared order. With execType "single" a function is listed only if it has exactly
			// one argument and that argument is of nviewVarDatatype: a second pass breaks at the
			// check above, a non-nview first argument breaks below, and zero arguments are caught
			// after the loop.
			while(!sortedHash.isEmpty())
			{  
				if((itrcount>0) && (execType!=null) &&(execType.equals("single")))
				{
					continueLoop=true;
					break;
				}
				itrcount++;
				Object key=sortedHash.firstKey();
				Row tvRow=(Row)sortedHash.remove(key);
				// Arguments are written as "<name>" with ", " between them, so variables x then y
				// give "(<x>, <y>)".
				args+="<"+tvRow.get("VARIABLE_NAME")+">";
				Criteria tmpDataCR=new Criteria(new Column("Template_Data","TEMPLATE_ID"),tvRow.get("TEMPLATE_ID"),0);
				tmpDataCR=tmpDataCR.and(new Column("Template_Data","VARIABLE_NAME"),tvRow.get("VARIABLE_NAME"),0);
				Row tempDataRow=dataObject.getRow("Template_Data",tmpDataCR);
				String tempDataType=(String)tempDataRow.get("VARIABLE_TYPE");
				String datatype=com.adventnet.appcreator.wel.util.CommonUtil.getVariableDatatypeInReverse(true,dataObject,tempDataRow);
				// When formCompName is given, any nview-typed argument whose resolved datatype
				// differs from it drops the whole function, with or without "single".
				if((formCompName!=null) && (tempDataType.equals(OperatorConstants.nviewVarDatatype)) && (!formCompName.equals(datatype)))
				{
					continueLoop=true;
					break;
				}
				if((!tempDataType.equals(OperatorConstants.nviewVarDatatype)) && (execType!=null) && (execType.equals("single")))
				{
					continueLoop=true;
					break;
				}
				if(!sortedHash.isEmpty())
				{   
					args+=", ";
				}
			}
			if((itrcount==0) && (execType!=null) && (execType.equals("single")))
			{
				continueLoop=true;
			}
			if(!continueLoop)
			{
				args+=")";  
				xmlString+="<function>";
				xmlString+="<id>"+row.get("WORKFLOW_TEMPLATE_ID")+"</id>";
				xmlString+="<name>"+row.get("WORKFLOW_NAME")+"</name>";
				xmlString+="<return>"+row.get("RETURN_TYPE")+"</return>"; 
				xmlString+="<argstring><![CDATA["+args+"]]></argstring>";
				xmlString+="</function>";
			}
		}
		xmlString+="</functions>";
		return xmlString;
	}
	public static JSONArray getFunctionsInNameSpaceAsJSON(long appID,String nameSpace,String execType,String formCompName,String functionName) throws DataAccessException
	{
		JSONArray functionsList=new JSONArray();
		try	{
			List tableList=new ArrayList();
			tableList.add("Application_Workflows");
			tableList.add("Workflow_Templates");
			tableList.add("Workflow_Path");
			Criteria cr = new Criteria(new Column("Application_Workflows","APPLICATION_ID"),Long.valueOf(appID),0);
			cr = cr.and(new Criteria(new Column("Workflow_Templates","ADMIN_STATUS"),Integer.valueOf(10),1));
			cr = cr.and(new Criteria(new Column("Workflow_Path","PATH"),nameSpace,0));
			// A null functionName lists every function in the namespace.
			if(functionName!=null){
				cr = cr.and(new Criteria(new Column("Workflow_Templates","WORKFLOW_NAME"),functionName,0));
			}
			SelectQuery query=QueryConstructor.get(tableList,(Criteria)null);
			String[] baseCols1={"WORKFLOW_TEMPLATE_ID"};
			String[] refCols1={"TEMPLATE_ID"};
			Join j1=new Join("Workflow_Templates","Template_Variables",baseCols1,refCols1,1);
			query.addJoin(j1);
			String[] baseCols2={"TEMPLATE_ID","VARIABLE_NAME"};
			String[] refCols2={"TEMPLATE_ID","VARIABLE_NAME"};
			Join j2=new Join("Template_Variables","Template_Data",baseCols2,refCols2,1);
			query.addJoin(j2);
			String[] baseCols3={"TEMPLATE_ID","VARIABLE_NAME"};
			String[] refCols3={"TEMPLATE_ID","VARIABLE_NAME"};
			Join j3=new Join("Template_Variables","List_Variables",baseCols3,refCols3,1);
			query.addJoin(j3);
			query.addSelectColumn(new Column("Template_Variables","*"));
			query.addSelectColumn(new Column("Template_Data","*"));
			query.addSelectColumn(new Column("List_Variables","*"));
			query.addSortColumn(new SortColumn("Workflow_Templates","WORKFLOW_NAME",true));
			query.setCriteria(cr);
			DataObject dataObject=AppCreatorUtil.getCachedPer().get(query);
			Iterator<Row> itr=dataObject.getRows("Workflow_Templates");
			while(itr.hasNext())	{
				JSONObject functionDetails=new JSONObject();
				JSONArray argList=new JSONArray();
				Row row=itr.next();
				Criteria cr2 = new Criteria(new Column("Template_Variables","TEMPLATE_ID"),row.get("WORKFLOW_TEMPLATE_ID"),0);
				cr2 = cr2.and(new Criteria(new Column("Template_Variables","SEQUENCE_ID"),Integer.valueOf(-1),1));
				Iterator<Row> tvitr=dataObject.getRows("Template_Variables",cr2);
				SortedMap sortedHash=Collections.synchronizedSortedMap(new TreeMap());
				while(tvitr.hasNext())
				{
					Row tvRow=tvitr.next();
					int seqNo=((Integer)tvRow.get("SEQUENCE_ID")).intValue();
					if(seqNo!=-1)
					{   
						sortedHash.put(Integer.valueOf(seqNo),tvRow);
					}
				}
				String args="(";
				boolean continueLoop=false;
				int itrcount=0;
				// The filtering rules here match getXmlFunctionsInNameSpace and are kept in step
				// with it; only arguments read before a break reach argList, but a break drops the
				// whole function anyway.
				while(!sortedHash.isEmpty())
				{  
					if((itrcount>0) && (execType!=null) &&(execType.equals("single")))
					{
						continueLoop=true;
						break;
					}
					itrcount++;
					Object key=sortedHash.firstKey();
					Row tvRow=(Row)sortedHash.remove(key);
					args+="<"+tvRow.get("VARIABLE_NAME")+">";
					Criteria tmpDataCR=new Criteria(new Column("Template_Data","TEMPLATE_ID"),tvRow.get("TEMPLATE_ID"),0);
					tmpDataCR=tmpDataCR.and(new Column("Template_Data","VARIABLE_NAME"),tvRow.get("VARIABLE_NAME"),0);
					Row tempDataRow=dataObject.getRow("Template_Data",tmpDataCR);
					String tempDataType=(String)tempDataRow.get("VARIABLE_TYPE");
					String datatype=com.adventnet.appcreator.wel.util.CommonUtil.getVariableDatatypeInReverse(true,dataObject,tempDataRow);
					if((formCompName!=null) && (tempDataType.equals(OperatorConstants.nviewVarDatatype)) && (!formCompName.equals(datatype)))
					{
						continueLoop=true;
						break;
					}
					if((!tempDataType.equals(OperatorConstants.nviewVarDatatype)) && (execType!=null) && (execType.equals("single")))
					{
						continueLoop=true;
						break;
					}
					// For LIST arguments argDataType is replaced by the list type built from
					// List_Variables.ELEMENT_TYPE, while argType keeps the datatype resolved
					// above.
					if(tempDataType.equalsIgnoreCase("LIST")){
						Row tVarRow=dataObject.getRow("Template_Variables",tempDataRow);
						Row listVarRow=dataObject.getRow("List_Variables",tVarRow);
						String elType=(String)listVarRow.get("ELEMENT_TYPE");
						tempDataType=WELUtil.getListTypeFromElement(elType);
					}
					JSONObject argDetails=new JSONObject();
					argDetails.put("argName",(Object)tvRow.get("VARIABLE_NAME"));
					argDetails.put("argType",datatype);
					argDetails.put("argDataType",tempDataType);
					argDetails.put("seqID",(Object)tvRow.get("SEQUENCE_ID"));
					argList.put(argDetails);
					if(!sortedHash.isEmpty())
					{   
						args+=", ";
					}
				}
				if((itrcount==0) && (execType!=null) && (execType.equals("single")))
				{
					continueLoop=true;
				}
				if(!continueLoop)
				{
					args+=")";  
					// The id is sent as a string, not a number.
					functionDetails.put("id",row.get("WORKFLOW_TEMPLATE_ID").toString());
					functionDetails.put("name",(Object)row.get("WORKFLOW_NAME"));
					functionDetails.put("argString",args);
					functionDetails.put("args",argList);
					functionDetails.put("returnType",(Object)row.get("RETURN_TYPE"));
					functionsList.put(functionDetails);
				}
			}
		}
		catch(Exception ex){
			out.log(Level.SEVERE,"Exception",ex);
		}
		return functionsList;
	}

    /**
     * Builds an <argvariables> XML list of the arguments of one workflow, chosen by application
     * id, workflow name and path.
     */
    public static String getXmlFunctionArgs(long appID, String nameSpace, String functionName) throws DataAccessException
    {
        List tableList = new ArrayList();
        tableList.add("Application_Workflows");
        tableList.add("Workflow_Templates");
        tableList.add("Workflow_Path");
        // The criteria is left null here because the full criteria is set on the query further
        // down, once every join is added.
        SelectQuery query = com.adventnet.persistence.QueryConstructor.get(tableList, (Criteria) null);

        String[] baseCols1 = new String[]{"WORKFLOW_TEMPLATE_ID"};
        String[] refCols1 = new String[]{"TEMPLATE_ID"};
        Join j1 = new Join("Workflow_Templates", "Template_Data", baseCols1, refCols1, 2);
        query.addJoin(j1);

        String[] baseCols2 = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
        String[] refCols2 = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
        Join j2 = new Join("Template_Data", "Template_Variables", baseCols2, refCols2, 2);
        query.addJoin(j2);

        String[] baseCols3 = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
        String[] refCols3 = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
        Join j3 = new Join("Template_Variables", "List_Variables", baseCols3, refCols3, 1);
        query.addJoin(j3);

        query.addSelectColumn(new Column("Template_Data", "*"));
        query.addSelectColumn(new Column("Template_Variables", "*"));
        query.addSelectColumn(new Column("List_Variables", "*"));

        // All four conditions must hold together. The SEQUENCE_ID condition against -1 acts on
        // Template_Variables, so it relies on join j2 having been added first.
        Criteria cr = new Criteria(new Column("Application_Workflows", "APPLICATION_ID"), Long.valueOf(appID), 0);
        cr = cr.and(new Criteria(new Column("Workflow_Templates", "WORKFLOW_NAME"), functionName, 0));
        cr = cr.and(new Criteria(new Column("Workflow_Path", "PATH"), nameSpace, 0));
        cr = cr.and(new Criteria(new Column("Template_Variables", "SEQUENCE_ID"), -1, 1));

        query.setCriteria(cr);
        query.addSortColumn(new SortColumn("Template_Variables", "SEQUENCE_ID", true));
        DataObject dataObject = com.adventnet.appcreator.util.AppCreatorUtil.getCachedPer().get(query);

        String xmlString = "<argvariables>";
        // The emitted seqid is this running counter, not the stored SEQUENCE_ID. Three variables
        // always get 0, 1 and 2, whatever their stored sequence values are.
        int seqid = 0;
        Iterator<Row> itr = dataObject.getRows("Template_Data");

        while (itr.hasNext())
        {
            Row row = itr.next();
            xmlString += "<variable>";
            xmlString += "<name>" + row.get("VARIABLE_NAME") + "</name>";
            xmlString += "<type>" + com.adventnet.appcreator.wel.util.CommonUtil.getVariableDatatypeInReverse(true, dataObject, row) + "</type>";
            xmlString+="<seqid>"+(seqid++)+"</seqid>";
            String dataType = (String) row.get("VARIABLE_TYPE");
            // For a LIST variable the datatype written is derived from the element type of its
            // List_Variables row, not the raw "LIST".
            if (dataType.equalsIgnoreCase("LIST"))
            {
                // Walks from the Template_Data row to its Template_Variables row and then to that
                // row's List_Variables row. Both lookups use rows already in the fetched
                // DataObject.
                Row tVarRow = dataObject.getRow("Template_Variables", row);
                Row listVarRow = dataObject.getRow("List_Variables", tVarRow);
                String elType = (String) listVarRow.get("ELEMENT_TYPE");
                dataType = WELUtil.getListTypeFromElement(elType);
            }
            xmlString += "<datatype>" + dataType + "</datatype>";
            xmlString += "</variable>";
        }
        xmlString += "</argvariables>";
        return xmlString;
    }

    /**
     * Returns "<forms>…</forms><views>…</views><reports>…</reports>" for an application. These are
     * three sibling elements with no single root.
     */
    public static String getFormAndViewDetailsStr(Long appid)
    {
        try{
            List formList= getFormIdsList(appid,false);
            List viewList= getAllViewIdsListForApp(appid,false);
            List reportList= getAllViewIdsListForApp(appid,false,true);
            String formsxmlStr="";
            String viewsxmlstr="";
            String reportsxmlstr="";

            for(int i=0;i<formList.size();i++)
            {
                List indi=(List)formList.get(i);
                // Form entries are positional lists: index 1 is the code name and index 4 is the
                // display name. Only the display name is wrapped in CDATA.
                formsxmlStr+="<form><cname>"+indi.get(1)+"</cname><dname><![CDATA["+indi.get(4)+"]]></dname></form>";
            }
            for(int i=0;i<viewList.size();i++)
            {
                List indi=(List)viewList.get(i);
                // A view entry of size 6 carries a form name at index 5. Shorter entries are
                // written without <fname>.
                if(indi.size()==6)
                    viewsxmlstr+="<view><cname>"+indi.get(2)+"</cname><dname><![CDATA["+indi.get(1)+"]]></dname><ctype>"+indi.get(4)+"</ctype><fname>"+indi.get(5)+"</fname></view>";
                else
                    viewsxmlstr+="<view><cname>"+indi.get(2)+"</cname><dname><![CDATA["+indi.get(1)+"]]></dname><ctype>"+indi.get(4)+"</ctype></view>";
            }
            // A null report list still yields an empty "<reports></reports>" element.
            if(reportList!=null){
                for(int i=0;i<reportList.size();i++)
                {
                    List indi=(List)reportList.get(i);
                    // Report entries use index 2 for the name, 1 for the display name, 4 for the
                    // type and 3 for the form name.
                    reportsxmlstr+="<report><crname>"+indi.get(2)+"</crname><drname><![CDATA["+indi.get(1)+"]]></drname><crtype>"+indi.get(4)+"</crtype><frname>"+indi.get(3)+"</frname></report>";
                }
            }
            formsxmlStr="<forms>"+formsxmlStr+"</forms>";
            viewsxmlstr="<views>"+viewsxmlstr+"</views>";
            reportsxmlstr="<reports>"+reportsxmlstr+"</reports>";

            return formsxmlStr+viewsxmlstr+reportsxmlstr;
        }
        catch(Exception dae)
        {
            out.log(Level.SEVERE,"Exception",dae);
            return null;
        }
    }

    /**
     * Searches only the rows already held in the given DataObject and runs no query. Returns null
     * when no FormAction row matches both the event type and the form id.
     */
    public static Long getFormScriptID(DataObject dataObject, Long formID, int type) throws DataAccessException
    {
        Criteria cr = new Criteria(new Column("FormAction", "EVENT"), type, 0);
        cr = cr.and(new Criteria(new Column("FormAction","FORM_ID"),(Long)formID,0));

        Row formActionRow = dataObject.getRow("FormAction", cr);

        if (formActionRow == null)
        {
            return null;
        }
        return (Long) formActionRow.get("WORKFLOW_ID");

    }

    /**
     * Same lookup as getFormScriptID, but it matches Form_Button_WFlow rows on event and button
     * id.
     */
    public static Long getFormActionComponentScriptID(DataObject dataObject, Long buttonID, int type) throws DataAccessException
    {
        Criteria cr = new Criteria(new Column("Form_Button_WFlow", "EVENT"), type, 0);
        cr = cr.and(new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"), (Long) buttonID, 0));

        Row formCustActionRow = dataObject.getRow("Form_Button_WFlow", cr);

        if (formCustActionRow == null)
        {
            return null;
        }
        return (Long) formCustActionRow.get("WORKFLOW_ID");
    }

    public static Long getFieldScriptID(DataObject dataObject, Long formComponentID, int type) throws DataAccessException
    {
        return getFieldScriptID(dataObject, formComponentID, type, null);
    }

    /**
     * A null subFormComponentId searches FormCompAction. Otherwise it searches
     * SubFormComp_CompAction.
     */
    public static Long getFieldScriptID(DataObject dataObject, Long formComponentID, int type, Long subFormComponentId) throws DataAccessException
    {
        if(subFormComponentId == null) {
            Criteria cr = new Criteria(new Column("FormCompAction", "TYPE"), type, 0);

            cr = cr.and(new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), (Long) formComponentID, 0));
            Row formCompActionRow = dataObject.getRow("FormCompAction", cr);

            if (formCompActionRow == null) {
                return null;
            }
            return (Long) formCompActionRow.get("WORKFLOW_ID");
        }
        else {
            Criteria cr = new Criteria(new Column("SubFormComp_CompAction", "TYPE"), type, 0);

            // In the sub-form branch, formComponentID is matched against SUB_FORM_COMPONENT_ID and
            // subFormComponentId against SUB_FORM_COMP_COMPONENT_ID.
            cr = cr.and(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"), (Long) formComponentID, 0));
            cr = cr.and(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), (Long) subFormComponentId, 0));

            Row subFormCompActionRow = dataObject.getRow("SubFormComp_CompAction", cr);

            if (subFormCompActionRow == null) {
                return null;
            }
            return (Long) subFormCompActionRow.get("WORKFLOW_ID");
        }
    }

    /**
     * Resolves a view to the COMPONENT_NAME of its first sub-view's form. Returns null when there
     * is no sub-view with VIEW_ORDER 1, when no Page_Component row matches, or on a
     * DataAccessException.
     */
    public static String getFormNameforView(Long viewid){
        SelectQueryImpl selectQuery= new SelectQueryImpl(new Table("Sub_View"));
        selectQuery.addSelectColumn(new Column(null,"*"));
        Criteria cr=new Criteria(new Column("Sub_View","VIEW_ID"),(Long)viewid,0);
        cr=cr.and(new Criteria(new Column("Sub_View","VIEW_ORDER"),1,0));
        selectQuery.setCriteria(cr);
        try{
            DataObject dobj=com.adventnet.appcreator.util.AppCreatorUtil.getCachedPer().get(selectQuery);
            Row row=dobj.getRow("Sub_View");
            Long formid=null;
            if(row==null)return null;
            formid = (Long)row.get("FORM_ID");
            selectQuery= new SelectQueryImpl(new Table("Page_Component"));
            selectQuery.addSelectColumn(new Column(null,"*"));
            // The FORM_ID taken from the sub-view is looked up as a PAGE_COMPONENT_ID.
            selectQuery.setCriteria(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),(Long)formid,0));
            DataObject formObj=com.adventnet.appcreator.util.AppCreatorUtil.getCachedPer().get(selectQuery);
            Row formRow=formObj.getRow("Page_Component");
            if(formRow==null)return null;

            return (String) formRow.get("COMPONENT_NAME");

        }
        catch(DataAccessException dae)
        {
            out.log(Level.SEVERE,"Exception",dae);
            return null;
        }
    }
    /**
     * Stores the flag as a Boolean in the named column of the given row. Nothing is persisted
     * here.
     */
    public static void addLiveVariableColumn(Row criteriaRow, String columnName, boolean hasLiveVariable) throws Exception
    {
        criteriaRow.set(columnName, hasLiveVariable);
    }

    /**
     * Adds a Criteria_Components row for this form component and expression to viewObj only when
     * no row with the same values is already present. Repeated calls therefore leave one row.
     */
    public static void addToCriteriaComponents(DataObject viewObj, Long formComponentID, Object boolExprID)throws DataAccessException {
        Row criteriaRow = new Row("Criteria_Components");
        criteriaRow.set("FORM_COMPONENT_ID", formComponentID);
        criteriaRow.set("BOOLEAN_EXPRESSION_ID", boolExprID);

        Row criteriaComp = viewObj.findRow(criteriaRow);
        if(criteriaComp == null){
            viewObj.addRow(criteriaRow);
        }
    }

    /**
     * Copies every workflow-expression link found in exprObj into WorkFlow_Expr_In_View rows for
     * one view. Seven typed tables are checked, and any that are absent are skipped.
     */
    public static void addWorkFlowExprToViewTable(DataObject dataObject, Object viewid, DataObject exprObj, int criteriaType) throws Exception
    {
        if (exprObj.containsTable("Bool_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Bool_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row viewWFRow = new Row("WorkFlow_Expr_In_View");
                viewWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                viewWFRow.set("VIEW_ID", viewid);
                // Each typed table names its expression id column differently. For example, the
                // Bool table uses BOOLEAN_EXPRESSION_ID and the Dec table uses
                // DECIMAL_EXPRESSION_ID. All of them land in the one EXPRESSION_ID column.
                viewWFRow.set("EXPRESSION_ID", row.get("BOOLEAN_EXPRESSION_ID"));
                viewWFRow.set("CRITERIA_TYPE", criteriaType);
                dataObject.addRow(viewWFRow);
            }
        }
        if (exprObj.containsTable("Dec_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Dec_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row viewWFRow = new Row("WorkFlow_Expr_In_View");
                viewWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                viewWFRow.set("VIEW_ID", viewid);
                viewWFRow.set("EXPRESSION_ID", row.get("DECIMAL_EXPRESSION_ID"));
                viewWFRow.set("CRITERIA_TYPE", criteriaType);
                dataObject.addRow(viewWFRow);
            }
        }
        if (exprObj.containsTable("Int_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Int_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row viewWFRow = new Row("WorkFlow_Expr_In_View");
                viewWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                viewWFRow.set("VIEW_ID", viewid);
                viewWFRow.set("EXPRESSION_ID", row.get("INTEGRAL_EXPRESSION_ID"));
                viewWFRow.set("CRITERIA_TYPE", criteriaType);
                dataObject.addRow(viewWFRow);
            }
        }
        if (exprObj.containsTable("List_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("List_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row viewWFRow = new Row("WorkFlow_Expr_In_View");
                viewWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                viewWFRow.set("VIEW_ID", viewid);
                viewWFRow.set("EXPRESSION_ID", row.get("LIST_EXPRESSION_ID"));
                viewWFRow.set("CRITERIA_TYPE", criteriaType);
                dataObject.addRow(viewWFRow);
            }
        }
        if (exprObj.containsTable("Map_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Map_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row viewWFRow = new Row("WorkFlow_Expr_In_View");
                viewWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                viewWFRow.set("VIEW_ID", viewid);
                viewWFRow.set("EXPRESSION_ID", row.get("MAP_EXPRESSION_ID"));
                viewWFRow.set("CRITERIA_TYPE", criteriaType);
                dataObject.addRow(viewWFRow);
            }
        }
        if (exprObj.containsTable("Str_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Str_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row viewWFRow = new Row("WorkFlow_Expr_In_View");
                viewWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                viewWFRow.set("VIEW_ID", viewid);
                viewWFRow.set("EXPRESSION_ID", row.get("STRING_EXPRESSION_ID"));
                viewWFRow.set("CRITERIA_TYPE", criteriaType);
                dataObject.addRow(viewWFRow);
            }
        }
        if (exprObj.containsTable("Time_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Time_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row viewWFRow = new Row("WorkFlow_Expr_In_View");
                viewWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                viewWFRow.set("VIEW_ID", viewid);
                viewWFRow.set("EXPRESSION_ID", row.get("TIME_EXPRESSION_ID"));
                viewWFRow.set("CRITERIA_TYPE", criteriaType);
                dataObject.addRow(viewWFRow);
            }
        }

    }

    /**
     * Same copy as addWorkFlowExprToViewTable, but it targets WorkFlow_Expr_In_FC keyed by form
     * component and has no criteria type.
     */
    public static void addWorkFlowExprToFormCompTable(DataObject dataObject, Object fcid, DataObject exprObj) throws Exception
    {
        if (exprObj.containsTable("Bool_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Bool_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row formCompWFRow = new Row("WorkFlow_Expr_In_FC");
                formCompWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                formCompWFRow.set("FORM_COMPONENT_ID", fcid);
                formCompWFRow.set("EXPRESSION_ID", row.get("BOOLEAN_EXPRESSION_ID"));
                dataObject.addRow(formCompWFRow);
            }
        }
        if (exprObj.containsTable("Dec_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Dec_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row formCompWFRow = new Row("WorkFlow_Expr_In_FC");
                formCompWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                formCompWFRow.set("FORM_COMPONENT_ID", fcid);
                formCompWFRow.set("EXPRESSION_ID", row.get("DECIMAL_EXPRESSION_ID"));
                dataObject.addRow(formCompWFRow);
            }
        }
        if (exprObj.containsTable("Int_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Int_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row formCompWFRow = new Row("WorkFlow_Expr_In_FC");
                formCompWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                formCompWFRow.set("FORM_COMPONENT_ID", fcid);
                formCompWFRow.set("EXPRESSION_ID", row.get("INTEGRAL_EXPRESSION_ID"));
                dataObject.addRow(formCompWFRow);
            }
        }
        if (exprObj.containsTable("List_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("List_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row formCompWFRow = new Row("WorkFlow_Expr_In_FC");
                formCompWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                formCompWFRow.set("FORM_COMPONENT_ID", fcid);
                formCompWFRow.set("EXPRESSION_ID", row.get("LIST_EXPRESSION_ID"));
                dataObject.addRow(formCompWFRow);
            }
        }
        if (exprObj.containsTable("Map_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Map_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row formCompWFRow = new Row("WorkFlow_Expr_In_FC");
                formCompWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                formCompWFRow.set("FORM_COMPONENT_ID", fcid);
                formCompWFRow.set("EXPRESSION_ID", row.get("MAP_EXPRESSION_ID"));
                dataObject.addRow(formCompWFRow);
            }
        }
        if (exprObj.containsTable("Str_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Str_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row formCompWFRow = new Row("WorkFlow_Expr_In_FC");
                formCompWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                formCompWFRow.set("FORM_COMPONENT_ID", fcid);
                formCompWFRow.set("EXPRESSION_ID", row.get("STRING_EXPRESSION_ID"));
                dataObject.addRow(formCompWFRow);
            }
        }
        if (exprObj.containsTable("Time_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Time_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row formCompWFRow = new Row("WorkFlow_Expr_In_FC");
                formCompWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                formCompWFRow.set("FORM_COMPONENT_ID", fcid);
                formCompWFRow.set("EXPRESSION_ID", row.get("TIME_EXPRESSION_ID"));
                dataObject.addRow(formCompWFRow);
            }
        }
    }

    /**
     * Sets IS_HIDDEN on one Application_Page row and writes it back. If no page has this id,
     * nothing is changed and no error is raised.
     */
    public static void setHiddenPropertyforPage(Long pageid , Boolean isHidden) throws Exception{
        Table table = new Table("Application_Page");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null,"*"));
        Criteria c = new Criteria(new Column("Application_Page","PAGE_ID"),pageid,0);
        selectQuery.setCriteria(c);
        // The row is read through the same persistence that is then used to update it, so the
        // changed DataObject can be passed straight to update.
        DataObject dObj1=com.adventnet.appcreator.util.AppCreatorUtil.getPersistence().get(selectQuery);
        Row r = dObj1.getRow("Application_Page");
        if(r != null){
            r.set("IS_HIDDEN",isHidden);
            // updateRow records the change in dObj1 before update writes that DataObject back.
            dObj1.updateRow(r);
            com.adventnet.appcreator.util.AppCreatorUtil.getPersistence().update(dObj1);
        }
    }

    /**
     * A null or blank input gives only "imgString" set to "". When parsing fails, "imgString"
     * holds the raw input and "splitHash" is absent. On success, both keys are set.
     */
    public static Hashtable setImageValueInOrder(String fieldvalue) throws Exception {
        Hashtable imageValuesHash = new Hashtable();
        Hashtable splitHash = new Hashtable();
        if (fieldvalue == null || fieldvalue.trim().equals("")) {
            imageValuesHash.put("imgString", "");
            return imageValuesHash;
        }
        try {
            out.log(Level.SEVERE,"#JJ - URL Expression Parser in AppScriptUtil setImageValueInOrder");
            URLExpressionParser urlpa = new URLExpressionParser(new StringReader(fieldvalue));
            splitHash = urlpa.Input(true);
            imageValuesHash.put("splitHash", splitHash);
        } catch (ParseException pe) {
            out.log(Level.INFO, "Exception while parsing image path {0,e}",new String[]{fieldvalue});
            out.log(Level.SEVERE, "Exception", pe);
            imageValuesHash.put("imgString", fieldvalue);
            return imageValuesHash;
        } catch (TokenMgrError tme) {
            out.log(Level.INFO, "Exception while parsing image path {0,e}",new String[]{fieldvalue});
            out.log(Level.SEVERE, "Exception", tme);
            imageValuesHash.put("imgString", fieldvalue);
            return imageValuesHash;
        }

        // Reached only after a successful parse, so splitHash is the parser's result.
        imageValuesHash.put("imgString", AppCreatorUtil.parseImageField(splitHash, ""));
        return imageValuesHash;
    }

    /**
     * A null or blank input gives "urlString" set to "". On a parse failure the error is only
     * logged, so "splitHash" is absent and "urlString" is built from an empty table.
     */
    public static Hashtable setUrlValueInOrder(String fieldvalue) throws Exception {
        Hashtable urlValuesHash = new Hashtable();
        Hashtable splitHash = new Hashtable();
        if (fieldvalue != null && !fieldvalue.trim().equals("")) {
            try {
                out.log(Level.SEVERE,"#JJ - URL Expression Parser in AppScriptUtil setUrlValueInOrder");
                URLExpressionParser urlpa = new URLExpressionParser(new StringReader(fieldvalue));
                splitHash = urlpa.Input(false);
                urlValuesHash.put("splitHash", splitHash);
            } catch (ParseException pe) {
                out.log(Level.SEVERE, "Exception", pe);
            } catch (TokenMgrError tme) {
                out.log(Level.SEVERE, "Exception", tme);
            }
            urlValuesHash.put("urlString", AppCreatorUtil.parseUrlField(splitHash, ""));
        } else {
            urlValuesHash.put("urlString", "");
        }
        return urlValuesHash;
    }

    /**
     * Copies each field of tableRow into workflowTemplateVars, keyed by the label with spaces
     * replaced. Null columns add no entry. Composite fields and grouped components are skipped.
     * The else-if order matters: a component matching an earlier branch never reaches a later one.
     */
    public static void recordDetail(Row tableRow, Map<Long, Map<String, String>> refCompInfos, DataObject formComponent, DataObject dataObject, Hashtable workflowTemplateVars, ClientInterfaceImpl clientObject) throws Exception {
        String colName = null;
        Iterator itt = formComponent.getRows("Form_Component");
        while (itt.hasNext()) {
            Row formComponentRow = (Row) itt.next();
            String tempLabelName = (String) formComponentRow.get("LABEL_NAME");
            String displayName = (String) formComponentRow.get("DISPLAY_NAME");
            Long theFormComponentID = (Long) formComponentRow.get("FORM_COMPONENT_ID");
            colName = (String) formComponentRow.get("COLUMN_NAME");
            Long formId = (Long) formComponentRow.get("FORM_ID");
            int fieldType = (Integer) formComponentRow.get("COMPONENT_TYPE");
            boolean isEncrypted = (Boolean) formComponentRow.get("IS_ENCRYPTED");
            String labelName = AppCreatorUtil.replaceSpace(tempLabelName);
            Long formComponentID = (Long) formComponentRow.get("FORM_COMPONENT_ID");
            ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
            ZCFormField formField = zcForm.getFormField(theFormComponentID);
            if (formField.isCompositeField() || formField.isCompositeComponent()) {
                continue;
            }
            boolean isGroupComp = false;
            Criteria cri = new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formComponentID, 0);
            Iterator subFieldRow = formComponent.getRows("Form_Component_Group", cri);
            if (subFieldRow.hasNext()) {
                isGroupComp = true;
            }
            if (isGroupComp) {
                continue;
            }
            // Types 33 and 34 hold a key into a separate table. Each non-key column there is
            // appended with a separator after it, even when the column is null. For example, with
            // separator "," and parts "a", null, "c", the result is "a,,c,". The StringBuilder
            // itself is stored, not a String.
            if (fieldType == 33 || fieldType == 34) {
                // Joins the stored parts of the value, kept in a separate table, into one string
                if (tableRow.get(colName) != null) {
                    Long pkval = (Long) tableRow.get(colName);
                    String alTableName = AppCreatorUtil.getALTableName(fieldType);
                    DataObject valObject = null;
                    SelectQuery fetRecord = new SelectQueryImpl(new Table(alTableName));
                    fetRecord.addSelectColumn(new Column(null, "*"));
                    fetRecord.setCriteria(new Criteria(new Column(alTableName, alTableName + "_PK"), (Object) pkval, 0));
                    Persistence pers = PopulationUtil.getPersistence();
                    valObject = pers.get(fetRecord);
                    Row r1 = valObject.getRow(alTableName);
                    Iterator iter = r1.getColumns().iterator();
                    StringBuilder sb = new StringBuilder("");
                    // Type 33 joins parts with a space, and type 34 joins them with a comma.
                    String separator = (fieldType == 33) ? " " : ",";
                    while (iter.hasNext()) {
                        Object col = iter.next();
                        if (!col.equals(alTableName + "_PK")) {
                            if (r1.get(col.toString()) != null) {
                                sb.append(r1.get(col.toString()));
                            }
                            sb.append(separator);
                        }
                    }
                    workflowTemplateVars.put(labelName, sb);
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Text_Field", "FORM_COMPONENT_ID", formComponentID)) {
                if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Simple_Field", "FORM_COMPONENT_ID", formComponentID) || AppCreatorUtil.containsRow(formComponent, "Form_Password_Field", "FORM_COMPONENT_ID", formComponentID) || AppCreatorUtil.containsRow(formComponent, "Form_Email_Field", "FORM_COMPONENT_ID", formComponentID)) {
                    if (tableRow.get(colName) != null) {
                        String value = (String) tableRow.get(colName);
                        workflowTemplateVars.put(labelName, value);
                    }
                } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Image_Field", "FORM_COMPONENT_ID", formComponentID)) {
                    if (tableRow.get(colName) != null) {
                        String value = (String) tableRow.get(colName);
                        workflowTemplateVars.put(labelName, value);
                    }
                } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Url_Field", "FORM_COMPONENT_ID", formComponentID)) {
                    if (tableRow.get(colName) != null) {
                        String value = (String) tableRow.get(colName);
                        workflowTemplateVars.put(labelName, value);
                    }
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Phone_Field", "FORM_COMPONENT_ID", formComponentID)) {
                if (tableRow.get(colName) != null) {
                    String value = (String) tableRow.get(colName);
                    workflowTemplateVars.put(labelName, value);
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_File_Upload", "FORM_COMPONENT_ID", formComponentID)) {
                if (tableRow.get(colName) != null) {
                    String value = (String) tableRow.get(colName);
                    workflowTemplateVars.put(labelName, value);
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Date_Field", "FORM_COMPONENT_ID", formComponentID)) {
                // Both formatters use the application's date format. Only the date-time one is set
                // to the application's time zone. The other formats in the JVM default zone.
                DateFormat appDateTimeFormater = new SimpleDateFormat(clientObject.getApplicationDateFormat() + " HH:mm:ss");
                appDateTimeFormater.setTimeZone(TimeZone.getTimeZone(clientObject.getApplicationTimeZone()));
                DateFormat appDateFormater = new SimpleDateFormat(clientObject.getApplicationDateFormat());
                if (tableRow.get(colName) != null) {
                    if (fieldType == 22) {
                        if (isEncrypted) {
                            String value = tableRow.get(colName).toString();
                            // An encrypted date-time is kept as text. Everything from the last '.'
                            // (char 46) on is cut off, so "yyyy-MM-dd HH:mm:ss.S" becomes
                            // "yyyy-MM-dd HH:mm:ss". That text is parsed in the JVM default zone
                            // and printed in the application format and zone.
                            value = ((value != null) ? ((value.toString().indexOf(46) != -1) ? value.toString().substring(0, value.toString().lastIndexOf(46)) : value) : "");
                            DateFormat dateTimeFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Object valObj = dateTimeFormater.parse(value.toString());
                            valObj = appDateTimeFormater.format(valObj);
                            workflowTemplateVars.put(labelName, valObj.toString());
                        } else {
                            Timestamp ts = (Timestamp) tableRow.get(colName);
                            if (ts != null) {
                                // An unencrypted date-time stays a Timestamp, shifted by the
                                // client object's time-zone conversion.
                                ts = (Timestamp) clientObject.getConvertedTimeZone(ts, false);
                            }
                            workflowTemplateVars.put(labelName, ts);
                        }
                    } else if (isEncrypted) {
                        String value = tableRow.get(colName).toString();
                        // An encrypted date keeps only the text before the last space (char 32),
                        // which drops any time part before parsing as "yyyy-MM-dd".
                        value = ((value != null) ? ((value.toString().indexOf(32) != -1) ? value.toString().substring(0, value.toString().lastIndexOf(32)) : value) : "");
                        DateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
                        Object valObj = dateFormater.parse(value.toString());
                        valObj = appDateFormater.format(valObj);
                        workflowTemplateVars.put(labelName, valObj);
                    } else {
                        workflowTemplateVars.put(labelName, tableRow.get(colName));
                    }
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Text_Area", "FORM_COMPONENT_ID", formComponentID) || CreatorQueryUtil.checkPkCondition(formComponent, "Form_Rich_Text_Field", "FORM_COMPONENT_ID", formComponentID)) {
                Object value = tableRow.get(colName);
                if (value != null) {
                    workflowTemplateVars.put(labelName, value);
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Script_Field", "FORM_COMPONENT_ID", formComponentID)) {
                if (tableRow.get(colName) != null) {
                    Object value = tableRow.get(colName);
                    workflowTemplateVars.put(labelName, value);
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Check_Box", "FORM_COMPONENT_ID", formComponentID)) {
                if (tableRow.get(colName) != null) {
                    Boolean oldVal = (Boolean) tableRow.get(colName);
                    workflowTemplateVars.put(labelName, oldVal);
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Number_Field", "FORM_COMPONENT_ID", formComponentID)) {
                Object objVal = tableRow.get(colName);
                if (objVal != null) {
                    Row formNumberRow = CreatorQueryUtil.getRowBasedOnPk(formComponent, "Form_Number_Field", "FORM_COMPONENT_ID", formComponentID);
                    // Encrypted numbers are rounded to the field's DECIMAL_LENGTH and stored as a
                    // String. Unencrypted numbers keep the column's own type.
                    if (isEncrypted) {
                        int decimalLength = (Integer) formNumberRow.get("DECIMAL_LENGTH");
                        objVal = AppCreatorUtil.getCurrValuesCorrectedToDecimal(objVal, decimalLength);
                        workflowTemplateVars.put(labelName, objVal.toString());
                    } else {
                        workflowTemplateVars.put(labelName, objVal);
                    }
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Auto_Number_Field", "FORM_COMPONENT_ID", formComponentID)) {
                Object objVal = tableRow.get(colName);
                if (objVal != null) {
                    workflowTemplateVars.put(labelName, objVal);
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_External_Field", "FORM_COMPONENT_ID", formComponentID)) {
                Object objVal = tableRow.get(colName);
                if (objVal != null) {
                    workflowTemplateVars.put(labelName, objVal);
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_External_Link_Field", "FORM_COMPONENT_ID", formComponentID)) {
                Object objVal = tableRow.get(colName);
                if (objVal != null) {
                    workflowTemplateVars.put(labelName, objVal);
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Select", "FORM_COMPONENT_ID", formComponentID)) {
                if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Single_Select", "FORM_COMPONENT_ID", formComponentID)) {
                    Row singleSelectRow = CreatorQueryUtil.getRowBasedOnPk(formComponent, "Form_Single_Select", "FORM_COMPONENT_ID", formComponentID);
                    int displayType = (Integer) singleSelectRow.get("DISPLAY_TYPE");
                    // For these display types, only the first picked value is kept. An empty pick
                    // list adds no entry.
                    if (displayType == 100 || displayType == 101 || displayType == 95) {
                        List valuesList = getPickValuesFromBaseTable(tableRow, dataObject, (Map<String, String>) refCompInfos.get(formComponentID), clientObject);
                        if (valuesList.size() > 0) {
                            workflowTemplateVars.put(labelName, valuesList.get(0));
                        }
                    } else if (displayType == 1100 || displayType == 1101) {
                        Object value = tableRow.get(colName);
                        if (value != null) {
                            workflowTemplateVars.put(labelName, value);
                        }
                    }
                } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_Multi_Select", "FORM_COMPONENT_ID", formComponentID)) {
                    // Multi-select always stores the whole list, even when it is empty.
                    List valuesList = getPickValuesFromBaseTable(tableRow, dataObject, (Map<String, String>) refCompInfos.get(formComponentID), clientObject);
                    workflowTemplateVars.put(labelName, valuesList);
                }
            } else if (CreatorQueryUtil.checkPkCondition(formComponent, "Form_System_Select", "FORM_COMPONENT_ID", formComponentID)) {
                Object value = tableRow.get(colName);
                // Only the added-user and modified-user columns produce a value here. Every other
                // system column is dropped.
                if (colName.equals(DataModelConstants.COLUMN_ADDEDUSER_ID) || colName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID)) {
                    Long userId = (Long) tableRow.get(colName);
                    ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
                    // Without an account, the raw user ID from the column is kept instead of the
                    // user name.
                    if (account != null) {
                        value = ZCAccountUsers.getInstance().getUserName(userId);
                    }
                } else {
                    value = null;
                }
                if (value != null) {
                    workflowTemplateVars.put(labelName, value);
                }
            }
        }
    }

    /**
     * Returns the first SEQUENCE_ID of the view's sorted function rows plus one, so a top value of
     * 4 gives 5. A view with no functions gives 0.
     */
    public static int getNextSequenceNumberforFunctionConfiguration(Object viewid) throws DataAccessException {
        List tableList = new ArrayList();
        int seq_no = 0;
        tableList.add("View_Function");
        SelectQuery query = QueryConstructor.get(tableList, new Criteria(new Column("View_Function", "VIEW_ID"), viewid, 0));
        query.addSelectColumn(new Column("View_Function", "SEQUENCE_ID"));
        query.addSortColumn(new SortColumn("View_Function", "SEQUENCE_ID", false));
        DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
        Iterator<Row> itr = dataObject.getRows("View_Function");
        if (itr.hasNext()) {
            Row seqRow = (Row) itr.next();
            seq_no = (int) seqRow.get("SEQUENCE_ID") + 1;
        }
        return seq_no;
    }

    /**
     * Maps each variable name to its type. A LIST variable gets its element type prefixed, so
     * ELEMENT_TYPE "STRING" gives "STRINGLIST". A repeated name keeps the last row read.
     */
    public static Hashtable getWorkflowTypeHash(Long workflowID) throws DataAccessException {
        Hashtable returnHash = new Hashtable();
        Criteria cr = new Criteria(new Column("Template_Data", "TEMPLATE_ID"), workflowID, 0);
        cr = cr.and(new Criteria(new Column("Template_Variables", "SEQUENCE_ID"), (Object) (-1), 1));
        List tableList = new ArrayList();
        tableList.add("Template_Data");
        tableList.add("Template_Variables");
        tableList.add("List_Variables");
        List optTableList = new ArrayList();
        optTableList.add("List_Variables");
        // List_Variables is optional, so non-list variables are still returned even though they
        // have no row there.
        DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList, optTableList, cr);
        Iterator<Row> itr = dataObject.getRows("Template_Data");
        while (itr.hasNext()) {
            Row row = (Row) itr.next();
            String varType = (String) row.get("VARIABLE_TYPE");
            if (varType.equalsIgnoreCase("LIST")) {
                Row tVarRow = dataObject.getRow("Template_Variables", row);
                // Only LIST variables are expected to have a List_Variables row. That row is
                // looked up through the matching Template_Variables row.
                Row listVarRow = dataObject.getRow("List_Variables", tVarRow);
                String elType = (String) listVarRow.get("ELEMENT_TYPE");
                returnHash.put(row.get("VARIABLE_NAME"), elType + varType);
            } else {
                returnHash.put(row.get("VARIABLE_NAME"), varType);
            }
        }
        return returnHash;
    }

    /**
     * Uses the same tables and criteria as getWorkflowTypeHash, but returns the rows ordered by
     * SEQUENCE_ID. Keep the two queries in step.
     */
    public static DataObject getWorkflowVariablesObject(Long workflowID) throws DataAccessException {
        List tableList = new ArrayList();
        tableList.add("Template_Data");
        tableList.add("Template_Variables");
        tableList.add("List_Variables");
        Criteria cr = new Criteria(new Column("Template_Data", "TEMPLATE_ID"), workflowID, 0);
        cr = cr.and(new Criteria(new Column("Template_Variables", "SEQUENCE_ID"), (Object) (-1), 1));
        List optTableList = new ArrayList();
        optTableList.add("List_Variables");
        SelectQuery query = QueryConstructor.get(tableList, optTableList, cr);
        query.addSortColumn(new SortColumn("Template_Variables", "SEQUENCE_ID", true));
        return AppCreatorUtil.getPersistence().get(query);
    }

    /**
     * Publishes three lists of the app's forms as request attributes. The lists stay
     * index-aligned, with entry i of each describing the same form. Nothing is set when no form
     * gives a non-empty entry.
     */
    public static void setFormAttributes(HttpServletRequest request, Long appid, boolean isCompAsc) {
        List formList = getFormIdsList(appid, isCompAsc);
        List fnameList = new ArrayList();
        List flnameList = new ArrayList();
        List fTypeList = new ArrayList();
        if (formList.size() > 0) {
            for (int i = 0; i < formList.size(); ++i) {
                List list = (List) formList.get(i);
                if (list.size() > 0) {
                    // Each non-empty form entry must have at least five items. Positions 4, 1 and
                    // 3 go to fnameList, flnameList and formTypeList.
                    fnameList.add(list.get(4));
                    flnameList.add(list.get(1));
                    fTypeList.add(list.get(3));
                }
            }
            if (fnameList.size() > 0) {
                request.setAttribute("fnameList", (Object) fnameList);
                request.setAttribute("flnameList", (Object) flnameList);
                request.setAttribute("formTypeList", (Object) fTypeList);
            }
        }
    }

    /**
     * Resolves the form name to its ID within the app, then delegates to the ID-based overload.
     */
    public static List getPKforRecordID(Long appid, String fName, List record_ids) throws DataAccessException {
        Long formID = getFormIdForFormName(appid, fName);
        return getPKforRecordID(appid, formID, record_ids);
    }

    /**
     * Matches records by RECORD_LINK_ID against the given IDs and returns one key per row found.
     * IDs with no record are simply absent. Order follows the fetched rows, not record_ids. No
     * match gives an empty list.
     */
    public static List getPKforRecordID(Long appid, Long formID, List record_ids) throws DataAccessException {
        String tableName = AppCreatorUtil.getTableNameOfForm(formID);
        List returnList = new ArrayList();
        List tableList = new ArrayList();
        tableList.add(tableName);
        Criteria cr = new Criteria(new Column(tableName, "RECORD_LINK_ID"), (Object) AppCreatorUtil.getPrimitiveLongArray(record_ids), 8);
        SelectQuery query = QueryConstructor.get(tableList, cr);
        DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
        if (!dobj.isEmpty()) {
            Iterator itr = dobj.getRows(tableName);
            while (itr.hasNext()) {
                Row row = (Row) itr.next();
                returnList.add(getPkValue(row));
            }
        }
        return returnList;
    }

	public static String getActionNameForWorkflow( Long appID , Long workflowID ,boolean includeCurrentApp )  throws DataAccessException
	{
		
		// Every non-empty result starts with this prefix. The HTML page lookup below uses no
		// prefix.
		String returnString = "action script-->";
		
		List tableList = new ArrayList();
		tableList.add("Page_Component");
		tableList.add("Form");
		tableList.add("FormAction");
		Criteria cr = new Criteria( new Column("FormAction","WORKFLOW_ID") , workflowID , 0 );
		
		// The five lookups run in a fixed order and the first table holding this workflow decides
		// the path. Reordering them changes the label whenever a workflow id appears in more than
		// one table.
		DataObject dataObject = AppCreatorUtil.getCachedPer().get( tableList , cr ); 
		
		if( ! dataObject.isEmpty() )
		{
			String formName = (String) dataObject.getRow("Page_Component").get("COMPONENT_NAME");
			String actionName = GenerateForm.eventDisplayNameHash.get(  (Integer) dataObject.getRow("FormAction").get( "EVENT" ) );
			Row webAppRow = getAppRowForPageCompId( (Long) dataObject.getRow("Page_Component").get("PAGE_COMPONENT_ID") );
			if(webAppRow != null)
			{
				String appLinkName = (String) webAppRow.get("LINK_NAME");
				Long workflowAppID = (Long) webAppRow.get("APPLICATION_ID");

				// The application link name is added only when the workflow belongs to another
				// application. For a same-app workflow it is shown without the app segment, or
				// hidden when includeCurrentApp is false. Example: "action
				// script-->crm(application)-->Orders(form)-->" followed by the EVENT display name.
				if(  ! workflowAppID.equals( appID ) ) 
				{
					returnString = returnString + appLinkName + "(application)-->";
				}
				else if( ! includeCurrentApp )
				{
					return "";
				}
			}
			else
			{
				// An empty string means the workflow was found but its application row was not, or
				// it is hidden. This is kept apart from the null returned when no table matches.
				return "";
			}
			
			return returnString  + formName + "(form)-->" + actionName;
		}
		
		tableList = new ArrayList();
		tableList.add("Page_Component");
		tableList.add("Form");
		tableList.add("Form_Component");
		tableList.add("FormCompAction");
		
		cr = new Criteria( new Column("FormCompAction","WORKFLOW_ID") , workflowID , 0 );
		
		dataObject = AppCreatorUtil.getCachedPer().get( tableList , cr );
			
		
		if( ! dataObject.isEmpty() )
		{
			String formName = (String) dataObject.getRow("Page_Component").get("COMPONENT_NAME");
			String fieldName = (String) dataObject.getRow("Form_Component").get("LABEL_NAME");
			String actionName = GenerateForm.eventDisplayNameHash.get(  (Integer) dataObject.getRow("FormCompAction").get( "TYPE" ) );
			
			Row webAppRow = getAppRowForPageCompId( (Long) dataObject.getRow("Page_Component").get("PAGE_COMPONENT_ID") );
			if(webAppRow != null)
			{
				String appLinkName = (String) webAppRow.get("LINK_NAME");
				Long workflowAppID = (Long) webAppRow.get("APPLICATION_ID");

				if(  ! workflowAppID.equals( appID ) ) 
				{
					returnString = returnString + appLinkName + "(application)-->";
				}
				else if( ! includeCurrentApp )
				{
					return "";
				}
			}
			else
			{
				return "";
			}
			
			return returnString + formName + "(form)-->" + fieldName + "(field)-->" + actionName;
		}
		
		tableList = new ArrayList();
		tableList.add("Page_Component");
		tableList.add("Form");
		tableList.add("Form_Button");
		tableList.add("Form_Button_WFlow");
		
		cr = new Criteria( new Column("Form_Button_WFlow","WORKFLOW_ID") , workflowID , 0 );
		
		
		dataObject = AppCreatorUtil.getCachedPer().get( tableList , cr );
			
		
		if( ! dataObject.isEmpty() )
		{
			String formName = (String) dataObject.getRow("Page_Component").get("COMPONENT_NAME");
			String buttonName = (String) dataObject.getRow("Form_Button").get("DISPLAY_NAME");
			
			Row webAppRow = getAppRowForPageCompId( (Long) dataObject.getRow("Page_Component").get("PAGE_COMPONENT_ID") );
			if(webAppRow != null)
			{
				String actionName = GenerateForm.eventDisplayNameHash.get( 51 );
				String appLinkName = (String) webAppRow.get("LINK_NAME");
				Long workflowAppID = (Long) webAppRow.get("APPLICATION_ID");

				if(  ! workflowAppID.equals( appID ) ) 
				{
					returnString = returnString + appLinkName + "(application)-->";
				}
				else if( ! includeCurrentApp )
				{
					return "";
				}
				
				return returnString + formName + "(form)-->" + buttonName + "(button)-->" + actionName;
			}
			else
			{
				return "";
			}
		}
		
		tableList = new ArrayList();
		tableList.add("Page_Component");
		tableList.add("Form");
		tableList.add("Form_Component");
		tableList.add("Form_Script_Field");
		
		cr = new Criteria( new Column("Form_Script_Field","WORKFLOW_ID") , workflowID , 0 );
		
		
		dataObject = AppCreatorUtil.getCachedPer().get( tableList , cr );
		
		if( ! dataObject.isEmpty() )
		{
			Long formID = (Long) dataObject.getRow("Form_Component").get("FORM_ID");
			// This lookup passes FORM_ID where the other branches pass PAGE_COMPONENT_ID.
			Row webAppRow = getAppRowForPageCompId(formID);
			if(webAppRow != null)
			{
				String appLinkName = (String) webAppRow.get("LINK_NAME");
				Long workflowAppID = (Long) webAppRow.get("APPLICATION_ID");

				if(  ! workflowAppID.equals( appID ) ) 
				{
					returnString = returnString + appLinkName + "(application)-->";
				}
				else if( ! includeCurrentApp )
				{
					return "";
				}
			}
			else
			{
				return "";
			}
			
			String formName = (String) dataObject.getRow("Page_Component").get("COMPONENT_NAME");
			String fieldname = (String) dataObject.getRow("Form_Component").get("LABEL_NAME");
			return returnString + formName + "(form)-->" + fieldname + "(formula)";
		}
		
		tableList = new ArrayList();
		tableList.add("Page_Component");
		tableList.add("Form");
		tableList.add("Form_Component");
		tableList.add("SubFormComp_CompAction");
		
		cr = new Criteria( new Column("SubFormComp_CompAction","WORKFLOW_ID") , workflowID , 0 );
		dataObject = AppCreatorUtil.getCachedPer().get( tableList , cr );
			
		
		if( ! dataObject.isEmpty() )
		{
			String subFormFieldName = (String) dataObject.getRow("Form_Component").get("LABEL_NAME");
			String actionName = GenerateForm.eventDisplayNameHash.get(  (Integer) dataObject.getRow("SubFormComp_CompAction").get( "TYPE" ) );
			
			tableList = new ArrayList();
			tableList.add("Page_Component");
			tableList.add("Form");
			tableList.add("Form_Component");
			
			// look up the form that holds the subform field
			cr = new Criteria( new Column("Form_Component","FORM_COMPONENT_ID") , dataObject.getRow("SubFormComp_CompAction").get("SUB_FORM_COMPONENT_ID") , 0 );
			// This query reuses dataObject, so the subform field label and its action name must be
			// read before this line, while the first result is still held.
			dataObject = AppCreatorUtil.getCachedPer().get( tableList , cr );
				
			Row webAppRow = getAppRowForPageCompId( (Long) dataObject.getRow("Page_Component").get("PAGE_COMPONENT_ID") );
			if(webAppRow != null)
			{
				String appLinkName = (String) webAppRow.get("LINK_NAME");
				Long workflowAppID = (Long) webAppRow.get("APPLICATION_ID");

				if(  ! workflowAppID.equals( appID ) ) 
				{
					returnString = returnString + appLinkName + "(application)-->";
				}
				else if( ! includeCurrentApp )
				{
					return "";
				}
			}
			else
			{
				return "";
			}
			
			String formName = (String) dataObject.getRow("Page_Component").get("COMPONENT_NAME");
			String subFormName = (String) dataObject.getRow("Form_Component").get("LABEL_NAME");
			
			return returnString + formName + "(form)-->" + subFormName + "(subForm)-->" + subFormFieldName + "(field)-->" + actionName;
		}
		
		// Null means the workflow id is in none of the five tables.
		return null;
	}
	
	public static String getScheduleNameForWorkFlow( Long currentAppID, Long objectID ) throws DataAccessException
	{
		String returnString = null;
		// Form schedules win. Custom schedules are read only when no form schedule name is found,
		// so an id linked in both tables reports the form schedule.
		returnString = getFormSchedule( currentAppID, objectID );
		
		if( returnString == null )
		{
			returnString = getCustomSchedule( currentAppID, objectID );
		}
		
		return returnString;
	}
	
	private static String getFormSchedule(Long currentAppID, Long objectID) throws DataAccessException {

		String returnStr = null;
		// Null when there is no ZC_Form_Event row for the workflow, or when its event row is
		// missing.
		Criteria crFSA = new Criteria( new Column("ZC_Form_Event", "WORKFLOW_ID"), objectID, 0 );
		Row rowFSA = AppCreatorUtil.getCachedPer().get( "ZC_Form_Event", crFSA ).getRow("ZC_Form_Event");
		if( rowFSA != null )
		{
			Criteria crFS = new Criteria( new Column("ZC_Event", "EVENT_ID"), rowFSA.get("EVENT_ID"), 0 );
			Row rowFS = AppCreatorUtil.getCachedPer().get( "ZC_Event", crFS ).getRow("ZC_Event");
			if( rowFS != null )
			{
				returnStr =  (String) rowFS.get("EVENT_NAME") ;
			}
		}
		return returnStr;
	}

	private static String getCustomSchedule(Long currentAppID, Long objectID) throws DataAccessException {
		String returnStr = null;
		Criteria crCSA = new Criteria( new Column("ZC_Custom_Event", "WORKFLOW_ID"), objectID, 0 );
		Row rowCSA = AppCreatorUtil.getCachedPer().get( "ZC_Custom_Event", crCSA ).getRow("ZC_Custom_Event");
		if( rowCSA != null )
		{
			Criteria crCS = new Criteria( new Column("ZC_Event", "EVENT_ID"), rowCSA.get("EVENT_ID"), 0 );
			Row rowCS = AppCreatorUtil.getCachedPer().get( "ZC_Event", crCS ).getRow("ZC_Event");
			if( rowCS != null )
			{
				returnStr =  (String) rowCS.get("EVENT_NAME") ;
			}
		}
		
		return returnStr;
	}

	public static String getHtmlPageNameForWorkflow(Long appID,Long workflowID,boolean includeCurrentApp) throws DataAccessException 
	{
		Long htmlPageId=null;
		String returnString="";
		List tableList = new ArrayList();
		tableList.add("Page_Component");
		tableList.add("Html_Page");
		
		Criteria crit = new Criteria( new Column("Html_Page","WORKFLOW_ID") , workflowID , 0 );
		
		// This lookup reads through getPersistence rather than the cached accessor used elsewhere
		// in this class.
		DataObject dob = AppCreatorUtil.getPersistence().get( tableList , crit );
		Row htmlPageRow = dob.getRow("Html_Page");
		
		if(htmlPageRow!=null)
		{
			htmlPageId = (Long) htmlPageRow.get("HTML_PAGE_ID");
			Row pageCompRow = dob.getRow("Page_Component");
			String pageName = (String) pageCompRow.get("DISPLAY_NAME");
			// This lookup passes HTML_PAGE_ID as the page component id.
			Row appRow = getAppRowForPageCompId(htmlPageId);
			if(appRow!=null)
			{
				String appLinkName = (String) appRow.get("LINK_NAME");
				Long workflowAppID = (Long) appRow.get("APPLICATION_ID");

				if(  ! workflowAppID.equals( appID ) ) 
				{
					returnString = returnString + appLinkName + "(application)-->";
				}
				else if( ! includeCurrentApp )
				{
					return "";
				}
				
			}
			else
			{
				return "";
			}
			// Example: a page "Home" in another app "crm" gives
			// "crm(application)-->Home(htmlpage)". A page in the current app gives
			// "Home(htmlpage)".
			return returnString + pageName + "(htmlpage)";
		}
				
		return null;
	}
	/**
	 * Walks WebApplication, Layout, Tab_Layout, Application_Page and Page_Component to find the
	 * application owning a page component. Returns null when the chain does not reach the id or
	 * the app is filtered out by filterBasicExcludableAppsCriteria. When several rows match,
	 * getRow yields only one.
	 */
	public static Row getAppRowForPageCompId(Long pcid) throws DataAccessException{
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column("WebApplication", "*"));
		String[] baseTableColumns = { "LAYOUT_ID" };
		String[] referencedTableColumns = { "LAYOUT_ID" };
		Join join = new Join("WebApplication", "Layout",
				baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "LAYOUT_ID" };
		referencedTableColumns = new String[] { "LAYOUT_ID" };
		join = new Join("Layout", "Tab_Layout", baseTableColumns,
				referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_ID" };
		referencedTableColumns = new String[] { "PAGE_ID" };
		join = new Join("Tab_Layout", "Application_Page", baseTableColumns,
				referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_ID" };
		referencedTableColumns = new String[] { "PAGE_ID" };
		join = new Join("Application_Page", "Page_Component", baseTableColumns,
				referencedTableColumns, 2);
		selectQuery.addJoin(join);

		Criteria crit = AppCreatorUtil.filterBasicExcludableAppsCriteria();
		crit = crit.and(new Criteria(new Column("Page_Component",
				"PAGE_COMPONENT_ID"), pcid, 0));
		selectQuery.setCriteria(crit);
		DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
		Row row = dobj.getRow("WebApplication");
		return row;

	}
	
	/*
	 * Tells whether the symbol is a multi select field and whether that multi select is shown as a subform.
	 * A symbol of the form "local.ref" is resolved through the lookup field "local" of the view's
	 * dominant form to the field "ref" of the referenced form.
	 */
	public static HashMap<String, Boolean> isMultiSelAndIsSubFrm(String nviewName, String symbolName) throws DataAccessException 
	{
		// Both keys are always present and default to false, so callers can read them without null
		// checks.
		HashMap<String, Boolean> returnHash=new  HashMap<String, Boolean>();
		returnHash.put("ismultiselect", false);
		returnHash.put("issubform", false);
		

		if(! symbolName.contains("."))
		{
			List tableList=new ArrayList();
			tableList.add("NviewConfiguration");
			tableList.add("Form_To_SuperDO");
			tableList.add("Form");
			tableList.add("Form_Component");
			tableList.add("Form_Select");
			tableList.add("Form_Multi_Select");
			
			Criteria cr=new Criteria(new Column("NviewConfiguration", "VIEWNAME"),nviewName, 0);
			cr=cr.and(new Criteria(new Column("Form_Component", "LABEL_NAME"),symbolName, 0));

			DataObject dataObj=AppCreatorUtil.getCachedPer().get( tableList, cr );
			
			if(! dataObj.isEmpty()) // then its a multiselect
			{
				returnHash.put("ismultiselect", true);
				// Only the first DISPLAY_TYPE is checked if several rows match.
				Object type=dataObj.getFirstValue("Form_Multi_Select", "DISPLAY_TYPE");

				if( Arrays.asList( DataModelConstants.getMulSelSubFormTypeList() ).contains( type ) )
				{
					returnHash.put("issubform", true);
				}
			}
		}
		else
		{
			String dominantTableName = com.adventnet.workengine.util.PersistenceUtil.getDominantTableofView( nviewName );
			// The split uses lastIndexOf, so "a.b.c" gives local "a.b" and ref "c".
			String locallableName = symbolName.substring( 0,symbolName.lastIndexOf(".") );
			String refLableName = symbolName.substring( symbolName.lastIndexOf(".")+1, symbolName.length() );
			
			String REF = "REF_";
			SelectQuery query = new SelectQueryImpl(
	                new Table("Form"));
			query.addSelectColumn(new Column(null, "*"));
			String[] baseCols = { "FORM_ID" };
			String[] refCols = { "FORM_ID" };
			Join join = new Join("Form", "Form_Component", baseCols, refCols, 2);
			query.addJoin(join);						
			
			baseCols = new String[] { "FORM_COMPONENT_ID" };
			refCols = new String[] { "FORM_COMPONENT_ID" };
			join = new Join("Form_Component", "Form_Select_Option", baseCols, refCols, 2);
			query.addJoin(join);
			
			baseCols = new String[] { "REF_FORM_COMPONENT_ID" };
			refCols = new String[] { "FORM_COMPONENT_ID" };
			// Form_Component is joined three times, so each copy has its own alias: Form_Component
			// is the local lookup field, REF_Form_Component is the field it points to, and
			// REF_REF_Form_Component is any field of that referenced form. The criteria below
			// depend on these alias names.
			join = new Join("Form_Select_Option", "Form_Component", baseCols, refCols, "Form_Select_Option", REF+"Form_Component",  2);
			query.addJoin(join);
			
			baseCols = new String[] { "FORM_ID" };
			refCols = new String[] { "FORM_ID" };
			join = new Join("Form_Component", "Form_Component", baseCols, refCols, REF+"Form_Component", REF+REF+"Form_Component", 2);
			query.addJoin(join);
			
			baseCols = new String[] { "FORM_COMPONENT_ID" };
			refCols = new String[] { "FORM_COMPONENT_ID" };
			join = new Join(new Table("Form_Component",REF+REF+"Form_Component"), new Table("Form_Multi_Select","Form_Multi_Select"), baseCols, refCols, 2);
			query.addJoin(join);
						
			// Ties the lookup to the view's dominant table. The field names are matched on the
			// aliased copies, not on the base Form_Component.
			Criteria cr = new Criteria( new Column("Form", "TABLE_NAME"), dominantTableName, 0 );
			cr = cr.and( new Criteria( new Column("Form_Component", "LABEL_NAME"), locallableName, 0 ) );
			cr = cr.and( new Criteria( new Column(REF+REF+"Form_Component", "LABEL_NAME"), refLableName, 0 ) );
			
			query.setCriteria(cr);
			DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
			Row row=dataObject.getRow("Form_Multi_Select");
			if( row != null ){
				returnHash.put("ismultiselect", true);
				if(Arrays.asList( DataModelConstants.getMulSelSubFormTypeList() ).contains(row.get("DISPLAY_TYPE"))){
					returnHash.put("issubform", true);
				}
			}
			
		}
		
		return returnHash;
	}
	
	
	public static String getUserTimeZoneFromIAM(String userNameZuid)
	{
		try
		{
			CreatorUser user = CreatorIAMUtil.getIAMUserObject(Long.valueOf(userNameZuid));
			// The literal text "null" is treated as an unset timezone, the same as a blank value.
			if ((user != null) && (StringUtils.isNotBlank(user.getTimezone())) && (!"null".equals(user.getTimezone()))) {
				return user.getTimezone();
			}
		}
		catch(Exception e)
		{
			// Any failure, including a userNameZuid that is not a number, is logged and the
			// default timezone is returned.
			out.log(Level.SEVERE, "Error", e);
		}
		return DataModelConstants.DEFAULTTIMEZONE;
	}
	
	
	/**
	 * Layout names match case-insensitively. The first match's value is returned, or -1 when none
	 * match.
	 */
	public static int isLayoutPresent(String layoutName) throws Exception
	{
		List layoutList = LayoutUtil.getLayouts();
		int layoutsize = layoutList.size();
		for(int index = 0; index < layoutsize; index++)
		{
			Layout temp = (Layout)layoutList.get(index);
			if(temp.getDelugeName().equalsIgnoreCase(layoutName))
			{
				return temp.getValue();
			}
		}
		
		return -1;
	}
	
	/**
	 * Unlike layouts, theme names match case-sensitively. Returns null when no default theme has
	 * this name.
	 */
	public static Theme isDefaultTheme(String themeName) throws Exception
	{
		List defaultTheme = LayoutUtil.getThemes();
		int themesize = defaultTheme.size();
		
		for(int index = 0; index < themesize; index++)
		{
			Theme temp = (Theme)defaultTheme.get(index);
			if(temp.getDelugeName().equals(themeName))
			{
				return temp;
			}
		}
		
		return null;
	}
	
	/**
	 * Reads through CachedPersistenceWrapper, so results may come from the cache.
	 */
	public static DataObject fetchDOForDefaultTheme(Integer themeValue) throws Exception
	{
		Table table = new Table("Default_Theme_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null,"*"));
		Criteria cri =  new Criteria(new Column("Default_Theme_Component","THEME_VALUE"),themeValue,0);
		selectQuery.setCriteria(cri);
		DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
		return dobj;
	}
	
	public static DataObject getLayoutDO(Integer layoutValue) throws Exception
	{
		Table table = new Table("Default_Layout_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null,"*"));
		Criteria cri = new Criteria(new Column("Default_Layout_Component","LAYOUT_VALUE"),layoutValue,0);
		selectQuery.setCriteria(cri);
		DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
		return dobj;
	}
	public static DataObject getCustumThemeDO(String customThemeName) throws Exception
	{
		Table table = new Table("Custom_Theme_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null,"*"));
		String[] baseTableColumns = { "THEME_ID" };
		String[] referencedTableColumns = { "THEME_ID" };
		
		Join join = new Join("Custom_Theme_Component", "Custom_Theme_Component_Config", baseTableColumns, referencedTableColumns, 2);
		Criteria cri = new Criteria(new Column("Custom_Theme_Component","THEME_NAME"),customThemeName,0);
		// The join is added after the criteria. Both are only applied when the query runs below.
		selectQuery.setCriteria(cri);
		selectQuery.addJoin(join);
		
		DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
		return dobj;

	}
	
	/**
	 * Expects a DataObject holding both Custom_Theme_Component and its config rows, as built by
	 * getCustumThemeDO. Returns -1 when the named theme is absent or has no config rows.
	 */
	public static Long checkCustomThemeExist(DataObject dataObject, String themeName,HashMap themeProp) throws Exception
	{
		Criteria cri = new Criteria(new Column("Custom_Theme_Component","THEME_NAME"),themeName,0);
		Row ctcRow = dataObject.getRow("Custom_Theme_Component",cri);
		if(ctcRow == null)
		{
			return new Long(-1);
		}
		else
		{
			Long themeID = (Long)ctcRow.get("THEME_ID");
			cri = new Criteria(new Column("Custom_Theme_Component_Config","THEME_ID"),themeID,0);
			Iterator iterator = dataObject.getRows("Custom_Theme_Component_Config",cri);
			if(iterator == null)
			{
				return new Long(-1);
			}
			
			List tpList = LayoutUtil.getThemeProperties();
			Iterator keyiter = themeProp.keySet().iterator();
			
			while(keyiter.hasNext())
			{
				
				String propName = (String)keyiter.next();
				String propValue = (String)themeProp.get(propName);
				int index = 0;
				for(index = 0; index < tpList.size(); index++)
				{
					ThemeProperty temp = (ThemeProperty)tpList.get(index);
					if(temp.getDelugeName().equalsIgnoreCase(propName))
					{
						List toList = temp.getThemeOptions();
						boolean optPresent  = true;
						int opt = 0;
						for(opt = 0; opt < toList.size(); opt++)
						{
							ThemeOption theopt = (ThemeOption) toList.get(opt);
							if(theopt.getDelugeName().equalsIgnoreCase(propValue))
							{
								break;		
							}
						}
						if(opt == toList.size())
						{
						}
						
					}
				}
			}
		}
		
		
		return new Long(1);
	}
	
	/**
	 * Drains the iterator. A later row with the same CONFIG_KEY overwrites the earlier value.
	 */
	public static HashMap convertCustomMapIteratorToMap(Iterator iterator) throws Exception
	{
		HashMap map = new HashMap();
		while(iterator.hasNext())
		{
			Row temp = (Row)iterator.next();
			String key = (String)temp.get("CONFIG_KEY");
			Integer value = (Integer)temp.get("CONFIG_VALUE");
			map.put(key, value);
		}
		
		return map;
	}

	/**
	 * Returns false as soon as a requested property resolves to an option whose value differs from
	 * the stored config value for that property key. Property names and option values match
	 * case-insensitively. Names or values that match nothing are skipped, so an empty map returns
	 * true.
	 */
	public static boolean checkCustomThemeOptions(Iterator it1,HashMap themeProp) throws Exception
	{
		List tpList = LayoutUtil.getThemeProperties();
		Iterator keyiter = themeProp.keySet().iterator();
		// The stored config rows are turned into a key-to-value map once, so each requested
		// property is a map lookup.
		HashMap customMap = convertCustomMapIteratorToMap(it1);
		while(keyiter.hasNext()){
        	String propName = (String)keyiter.next();
        	String propValue = (String)themeProp.get(propName);
        	for(int index = 0; index < tpList.size(); index++) {
        		ThemeProperty temp = (ThemeProperty)tpList.get(index);
        		if(temp.getDelugeName().equalsIgnoreCase(propName))
        		{
	        		List toList = temp.getThemeOptions();
	        		boolean optPresent = true;
	        		for(int opt = 0;opt < toList.size();opt++){
	        			ThemeOption theopt = (ThemeOption)toList.get(opt);
	        			if(theopt.getDelugeName().equalsIgnoreCase(propValue)){
	        				String key1 = temp.getKey();
	        				Integer value1 = new Integer(theopt.getValue());
	        				Integer rowVal = (Integer)customMap.get(key1);
		        			// The stored value is compared as an int. Matching on the option's
		        			// value, not its name, is what decides equality.
		        			if(value1.intValue() != rowVal.intValue()){
		        				return false;
		        			}
	        			}
	        		}
        		}
        	}
        }
		return true;
	}
	
	/**
	 * Looks up the stored default colour row for an option value, going through the cached
	 * persistence wrapper.
	 */
	public static DataObject getColorDO(Integer colorValue) throws Exception{
		Table table = new Table("Default_Color_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria cri = new Criteria(new Column("Default_Color_Component", "COLOR_VALUE"), colorValue,0);
		selectQuery.setCriteria(cri);
		DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
		return dobj;
	}
	
	/**
	 * Returns -1 when no colour option matches, including when colorName is null.
	 */
	public static Integer getColorValue(String colorName) throws Exception{
		List toptions = LayoutUtil.getColorOptions();
		for(int opt = 0;opt < toptions.size();opt++){
			ThemeOption option =  (ThemeOption)toptions.get(opt);
			if(option.getDelugeName().equalsIgnoreCase(colorName)){
				return option.getValue();
			}
		}
		return -1;
	}
	
	/**
	 * Builds a candidate name from themeName plus "_new" and appends the running index while a row
	 * with that name exists. The suffixes add up: "Blue_new", then "Blue_new1", then "Blue_new12".
	 */
	public static String getCustomThemeName(String themeName)throws Exception{
		boolean nameFinalished = false;
        Table tab = new Table("Custom_Theme_Component");
        SelectQuery query = new SelectQueryImpl(tab);
        Column col = new Column(null, "*");
        query.addSelectColumn(col);
        // All custom theme rows are read once. Each candidate name is then filtered in memory
        // against this set.
        DataObject dobj = CachedPersistenceWrapper.get(query);
        themeName = themeName+"_new";
        int index = 1;
        while(true){
        	Criteria cri = new Criteria(new Column("Custom_Theme_Component", "THEME_NAME"), themeName,0);
        	Iterator it = dobj.getRows("Custom_Theme_Component",cri);
        	// No rows at all means the first candidate is returned unchanged.
        	if(it == null)break;
        	if(it.hasNext()){
        		themeName = themeName + new Integer(index).toString();
            	index++;	
            	if(nameFinalished) break;
        	}else{
        		break;
        	}
       	}
		return themeName;
	}
	
	/**
	 * Nothing is written unless the layout, default theme and colour names all resolve. Each
	 * resolution step nests the rest of the method.
	 */
	public static void populateCustomization(Long appid,HashMap customizeMap) throws Exception{
		Row layoutRow = null;
		Integer layoutValue = -1;
		Theme theme = null;
		boolean customThemePresent = false;
		boolean baseThemePresent = false;
		DataObject layoutDB = null;
		DataObject colorDO = null;
		// New component rows collect here and are persisted together by the single update below.
		DataObject writableDO = DataAccess.constructDataObject();
		Row basetcRow = null;
		Object layoutObj = null,themeObj = null,colorObj = null;
		Long layoutID = null, baseThemeID = null,colorID = null,customThemeID = null;
		
		String layoutName = (String)customizeMap.get("layoutName");
		layoutValue = isLayoutPresent(layoutName);
		if(layoutValue != -1){
				layoutDB = getLayoutDO(layoutValue);
				layoutRow = layoutDB.getRow("Default_Layout_Component");
				// The layout has no stored default row yet. New rows are added, and their
				// LAYOUT_ID is read back from writableDO further down.
				if(layoutRow == null){
					Row ccRow = LayoutUtil.addCustomizeComponentTable(writableDO);
					LayoutUtil.addLayoutComponentTable(writableDO,ccRow);
					LayoutUtil.addDefaultLayoutComponentRow(writableDO,ccRow, layoutValue);
				}else{
					layoutID = (Long)layoutRow.get("LAYOUT_ID");
				}
				String themeName = (String)customizeMap.get("defaultTheme");
				theme = isDefaultTheme(themeName);
				if(theme != null){
					Integer themeValue = theme.getThemeValue();
					
					DataObject themeDO = fetchDOForDefaultTheme(themeValue);
	
					Iterator iter = themeDO.getRows("Default_Theme_Component");
					if(iter != null){
						Row dtcom = null;
						// Only the first default theme row is used.
						if(iter.hasNext()){
							dtcom = (Row)iter.next();
							baseThemeID = (Long)dtcom.get("THEME_ID");
							baseThemePresent = true;
						}else{
							Row ccRow = LayoutUtil.addCustomizeComponentTable(writableDO);
							basetcRow = LayoutUtil.addThemeComponentRow(writableDO,ccRow);
							LayoutUtil.addDefaultThemeComponentRow(writableDO,basetcRow,themeValue);
							baseThemePresent = false;
						}
						
					}else{
						Row ccRow = LayoutUtil.addCustomizeComponentTable(writableDO);
						basetcRow = LayoutUtil.addThemeComponentRow(writableDO,ccRow);
						LayoutUtil.addDefaultThemeComponentRow(writableDO,basetcRow, themeValue);
						baseThemePresent = false;
					}
					// A custom theme is only considered when the map names one. Otherwise the
					// default theme itself is linked.
					if(customizeMap.containsKey("customizeTheme")){
					
						Row ctcRow = null;
						customThemePresent = true;
						HashMap themeProp = (HashMap)customizeMap.get("customizeThemeProp");
						String customizeThemeName = (String)customizeMap.get("customizeTheme");
						// An existing custom theme is reused only if it has the same base theme
						// and its stored options match the requested properties. Otherwise a new
						// one is added, under a unique name when the requested name is taken.
						if(baseThemePresent){
							DataObject customDO = getCustumThemeDO(customizeThemeName);
							Row tempRow = customDO.getRow("Custom_Theme_Component");
							if(tempRow != null){
								Long tempbaseID = (Long)tempRow.get("BASE_THEME_ID");
								if(tempbaseID.longValue() == baseThemeID.longValue()){
									Iterator it1 = customDO.getRows("Custom_Theme_Component_Config");
									if(checkCustomThemeOptions(it1,themeProp)){
										customThemeID = (Long)tempRow.get("THEME_ID");
									}else{
										customizeThemeName = AppScriptUtil.getCustomThemeName(customizeThemeName);
										Row ccRow = LayoutUtil.addCustomizeComponentTable(writableDO);
										Row tcRow = LayoutUtil.addThemeComponentRow(writableDO,ccRow);
										ctcRow = LayoutUtil.addCustomThemeComponentRow(writableDO,tcRow,baseThemeID,customizeThemeName);
										LayoutUtil.addCustomThemeComponentConfigRows(writableDO,theme,baseThemeID,ctcRow,themeProp);
									}
								}else{
									customizeThemeName = AppScriptUtil.getCustomThemeName(customizeThemeName);
									Row ccRow = LayoutUtil.addCustomizeComponentTable(writableDO);
									Row tcRow = LayoutUtil.addThemeComponentRow(writableDO,ccRow);
									ctcRow = LayoutUtil.addCustomThemeComponentRow(writableDO,tcRow,baseThemeID,customizeThemeName);
									LayoutUtil.addCustomThemeComponentConfigRows(writableDO,theme,baseThemeID,ctcRow,themeProp);
								}
							}else{
								Row ccRow = LayoutUtil.addCustomizeComponentTable(writableDO);
								Row tcRow = LayoutUtil.addThemeComponentRow(writableDO,ccRow);
								ctcRow = LayoutUtil.addCustomThemeComponentRow(writableDO,tcRow,baseThemeID,customizeThemeName);
								LayoutUtil.addCustomThemeComponentConfigRows(writableDO,theme,baseThemeID,ctcRow,themeProp);
							}
							
						}else{
							// The base theme row was only just added to writableDO, so its
							// THEME_ID is taken from that new row.
							Row ccRow = LayoutUtil.addCustomizeComponentTable(writableDO);
							Row tcRow = LayoutUtil.addThemeComponentRow(writableDO,ccRow);
							ctcRow = LayoutUtil.addCustomThemeComponentRow(writableDO,tcRow,basetcRow.get("THEME_ID"),customizeThemeName);
							LayoutUtil.addCustomThemeComponentConfigRows(writableDO,theme,baseThemeID,ctcRow,themeProp);
						}
					}
						String colorString = (String)customizeMap.get("colorName");
						Integer colorValue = getColorValue(colorString);
						// getColorValue returns -1 when the name matches no option. Comparing with
						// an int literal unboxes colorValue.
						if(colorValue != -1){
							colorDO = getColorDO(colorValue);
							Iterator it = colorDO.getRows("Default_Color_Component");
							if(it != null){
								
								if(it.hasNext()){
									Row tempRow = (Row)it.next();
									colorID = (Long)tempRow.get("COLOR_ID");
								}else{
									Row ccRow = LayoutUtil.addCustomizeComponentTable(writableDO);
									Row colorRow = LayoutUtil.addColorComponentRow(writableDO,ccRow);
									LayoutUtil.addDefaultColorComponent(writableDO,colorRow,colorValue);
								}
							}else{
								Row ccRow = LayoutUtil.addCustomizeComponentTable(writableDO);
								Row colorRow = LayoutUtil.addColorComponentRow(writableDO,ccRow);
								LayoutUtil.addDefaultColorComponent(writableDO,colorRow,colorValue);
							}
							// IDs left null here belong to rows added to writableDO above. These
							// lookups must stay after those additions.
							if(layoutID == null){
								Row tempLayout = writableDO.getRow("Layout_Component");
								layoutObj = tempLayout.get("LAYOUT_ID");
							}else{
								layoutObj = layoutID;
							}
							// The custom theme takes precedence over the base theme when one was
							// requested.
							if(customThemePresent){
								if(customThemeID == null){
									Row tempTheme = writableDO.getRow("Custom_Theme_Component");
									themeObj = tempTheme.get("THEME_ID");
								}else{
									themeObj = customThemeID;
								}
							}else{
								if(baseThemeID == null){
									Row tempTheme = writableDO.getRow("Default_Theme_Component");
									themeObj = tempTheme.get("THEME_ID");
								}else{
									themeObj = baseThemeID;
								}
							}
							if(colorID == null){
								Row tempColor = writableDO.getRow("Color_Component");
								colorObj = tempColor.get("COLOR_ID");
							}else{
								colorObj = colorID;
							}
							Criteria appToLayoutCR = new Criteria(new Column("Application_To_Layout", "APPLICATION_ID"), appid,0);
							DataObject appToLayoutDO = AppCreatorUtil.getPersistence().get("Application_To_Layout",appToLayoutCR);
							// An existing link row is merged in and updated. This keeps one
							// Application_To_Layout row per application instead of adding another.
							if(!appToLayoutDO.isEmpty() && appToLayoutDO.containsTable("Application_To_Layout")){
								writableDO.merge(appToLayoutDO);
								Row appToLayoutRow = writableDO.getRow("Application_To_Layout");
								LayoutUtil.updateApplicationToLayoutRow(writableDO,appToLayoutRow,layoutObj,themeObj,colorObj);
							}else{
								LayoutUtil.addApplicationToLayoutRow(writableDO,appid,layoutObj,themeObj,colorObj);
							}
							writableDO = AppCreatorUtil.getPersistence().update(writableDO);
							// Runs on the DataObject returned by update, not on the rows before
							// persisting.
							LayoutUtil.createAndApplyCustomTheme(writableDO);
							if( customizeMap.get("screenWidth")!=null )
							{
							      // parseInt throws on a non-numeric width. That exception
							      // propagates after the layout update above has already run.
							      Integer screenWidth = Integer.parseInt((String)customizeMap.get("screenWidth"));
							      UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
							      updateQuery.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"),appid,0));
							      updateQuery.setUpdateColumn("SCREEN_WIDTH",screenWidth);
							      PopulationUtil.getPersistence().update(updateQuery);
							}
							// Each icon property is saved on its own, and failures are only
							// logged. One bad value does not stop the others or the theme save.
							if(customizeMap.get("app_icon_type")!=null )
							{	
								try
								{
							     	String iconType = (String)customizeMap.get("app_icon_type");
							     	if(iconType !=null )
			                        {
			                            ApplicationProperties.addOrUpdateAppProperty(null, appid, 15,iconType );
			                        }
								}
								catch(Exception exp)
								{
									out.log(Level.SEVERE, exp.getMessage(),exp);
								}
							}
							if(customizeMap.get("iconName")!=null || customizeMap.get("app_icon_value")!=null )
							{
								try
								{
									// If the app_icon_value key is present, it wins even when its
									// value is null. In that case iconName is ignored and nothing
									// is saved.
									String iconValue = customizeMap.containsKey("app_icon_value") ? (String)customizeMap.get("app_icon_value") : (String)customizeMap.get("iconName");
									
									if(iconValue !=null )
									{
										ApplicationProperties.addOrUpdateAppProperty(null, appid, 16,iconValue );
									}
								}
								catch(Exception exp)
								{
									out.log(Level.SEVERE, exp.getMessage(),exp);
								}
							}
							  if(customizeMap.get("app_icon_theme") != null) {
								try {
									String iconTheme = (String) customizeMap.get("app_icon_theme");
									if(iconTheme !=null ) {
										ApplicationProperties.addOrUpdateAppProperty(null, appid, 17,iconTheme );
									}
								}
								catch(Exception exp) {
									out.log(Level.SEVERE, exp.getMessage(),exp);
								}
							  }
							  
							  if(customizeMap.get("app_icon_foreground_theme") != null) {
										try {
											String iconTheme = (String) customizeMap.get("app_icon_foreground_theme");
											if(iconTheme !=null ) {
												ApplicationProperties.addOrUpdateAppProperty(null, appid, 19,iconTheme );
											}
										}
										catch(Exception exp) {
											out.log(Level.SEVERE, exp.getMessage(),exp);
										}
									  }
							// Evaluation short-circuits, so parseInt only runs when the feature
							// check and isNumeric both pass. A numeric LAYOUT above 11 saves the
							// whole theme. Anything else saves font and logo, then colour and
							// layout, separately.
							if(FeatureUtil.isFeatureEnabled(623) && StringUtils.isNumeric((String) customizeMap.get("LAYOUT")) && Integer.parseInt((String) customizeMap.get("LAYOUT")) > 11) {
							  CustomThemeUtil.saveTheme(MetaManagerBeanImpl.getInstance().getApplication(appid), 1, customizeMap);
							}
							else {
							  CustomThemeUtil.saveFontAndLogo(customizeMap,appid,1);
							  CustomThemeUtil.saveColorAndLayout(customizeMap,appid,1);
							}
						}
				}
		}
	}
	/**
	 * Saves the same icon properties and theme settings as the end of populateCustomization. It
	 * adds no layout, theme or colour component rows and no Application_To_Layout link.
	 */
	public static void populateCustomizationNewFlow(Long appid,HashMap customizeMap) throws Exception
	{
		if(customizeMap.get("app_icon_type")!=null )
		{
			try
			{
		     	String iconType = (String)customizeMap.get("app_icon_type");
		     	if(iconType !=null )
                {
                    ApplicationProperties.addOrUpdateAppProperty(null, appid, 15,iconType );
                }
			}
			catch(Exception exp)
			{
				out.log(Level.SEVERE, exp.getMessage(),exp);
			}
		}
		if(customizeMap.get("iconName")!=null || customizeMap.get("app_icon_value")!=null )
		{
			try
			{
				String iconValue = customizeMap.containsKey("app_icon_value") ? (String)customizeMap.get("app_icon_value") : (String)customizeMap.get("iconName");
				
				if(iconValue !=null )
				{
					ApplicationProperties.addOrUpdateAppProperty(null, appid, 16,iconValue );
				}
			}
			catch(Exception exp)
			{
				out.log(Level.SEVERE, exp.getMessage(),exp);
			}
		}
		  if(customizeMap.get("app_icon_theme") != null) {
			try
			{
				String iconTheme = (String) customizeMap.get("app_icon_theme");
				if(iconTheme !=null ) {
					
					ApplicationProperties.addOrUpdateAppProperty(null, appid, 17,iconTheme );
				}
			}
			catch(Exception exp)
			{
				out.log(Level.SEVERE, exp.getMessage(),exp);
			}
		}
		  
		  if(customizeMap.get("app_icon_foreground_theme") != null) {
					try
					{
						String iconTheme = (String) customizeMap.get("app_icon_foreground_theme");
						if(iconTheme !=null ) {
							
							ApplicationProperties.addOrUpdateAppProperty(null, appid, 19,iconTheme );
						}
					}
					catch(Exception exp)
					{
						out.log(Level.SEVERE, exp.getMessage(),exp);
					}
				}
		// Same selection as in populateCustomization: a numeric LAYOUT above 11 with feature 623
		// enabled uses saveTheme.
		if(FeatureUtil.isFeatureEnabled(623) && StringUtils.isNumeric((String) customizeMap.get("LAYOUT")) && Integer.parseInt((String) customizeMap.get("LAYOUT")) > 11) {
		  CustomThemeUtil.saveTheme(MetaManagerBeanImpl.getInstance().getApplication(appid), 1, customizeMap);
		  
		}
		else {
			CustomThemeUtil.saveFontAndLogo(customizeMap,appid,1);
			CustomThemeUtil.saveColorAndLayout(customizeMap,appid,1);
		}
	}
	
	public static DataObject getAppToLayout(Long appid)throws Exception{
		Table table = new Table("Application_To_Layout");
		SelectQuery query = new SelectQueryImpl(table);
		Column col = new Column(null, "*");
		query.addSelectColumn(col);
		Criteria cri = new Criteria(new Column("Application_To_Layout", "APPLICATION_ID"), appid,0);
		query.setCriteria(cri);
		DataObject dobj = CachedPersistenceWrapper.get(query);
		return dobj;
	}
	
	public static DataObject getLayoutDetail(Long layoutID)throws Exception{
		Table table = new Table("Default_Layout_Component");
		SelectQuery query = new SelectQueryImpl(table);
		Column col = new Column(null, "*");
		query.addSelectColumn(col);
		Criteria cri = new Criteria(new Column("Default_Layout_Component", "LAYOUT_ID"), layoutID,0);
		query.setCriteria(cri);
		DataObject dobj = CachedPersistenceWrapper.get(query);
		return dobj;
	}
	
	public static DataObject getColorDetail(Long colorID)throws Exception{
		Table table = new Table("Default_Color_Component");
		SelectQuery query = new SelectQueryImpl(table);
		Column col = new Column(null, "*");
		query.addSelectColumn(col);
		Criteria cri = new Criteria(new Column("Default_Color_Component", "COLOR_ID"), colorID,0);
		query.setCriteria(cri);
		DataObject dobj = CachedPersistenceWrapper.get(query);
		return dobj;
	}
	
	/**
	 * Returns the custom theme with its config rows plus its base default theme row, merged into
	 * one DataObject.
	 */
	public static DataObject getThemeDetail(Long themeID)throws Exception{
		Table table = new Table("Custom_Theme_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		String[] baseTableColumns = { "THEME_ID" };
		String[] referencedTableColumns = { "THEME_ID" };
		Join join = new Join("Custom_Theme_Component","Custom_Theme_Component_Config", baseTableColumns,referencedTableColumns, 2);
		Criteria cri = new Criteria(new Column("Custom_Theme_Component", "THEME_ID"), themeID,0);
		selectQuery.setCriteria(cri);
		selectQuery.addJoin(join);
		DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
		Row tempRow = dobj.getRow("Custom_Theme_Component");
		// If no custom theme has this ID, the ID itself is looked up as a default theme.
		Long baseThemeID = themeID;
		if(tempRow != null){
			baseThemeID = (Long)tempRow.get("BASE_THEME_ID");
		}
		table = new Table("Default_Theme_Component");
		selectQuery = new SelectQueryImpl(table);
        cri = new Criteria(new Column("Default_Theme_Component","THEME_ID"), baseThemeID,0);
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(cri);
        DataObject dobj1 = CachedPersistenceWrapper.get(selectQuery);
        DataObject dataObject = DataAccess.constructDataObject();
        dataObject.merge(dobj);
        dataObject.merge(dobj1);
        return dataObject;
	}
	
	/**
	 * Produces a script line such as layout = "name" for the stored layout value.
	 */
	public static String generatedLayout(DataObject dataObject) throws Exception{
		Row dlcRow = (Row)dataObject.getRow("Default_Layout_Component");
		Integer layoutValue = (Integer)dlcRow.get("LAYOUT_VALUE");
		List layoutList = LayoutUtil.getLayouts();
		for(int index = 0; index < layoutList.size(); index++){
			Layout layout = (Layout)layoutList.get(index);
			if(layoutValue.intValue() == layout.getValue()){
				return "layout = \""+layout.getDelugeName()+"\"";
			}
		}
		// Unlike the matched case, the fallback text is not quoted.
		return "layout = not defined";
		
	}

    public static String getProfileDetails(Long profileId, ZCApplication zcapp) throws Exception
    {
	ZCAppResource resource = zcapp.getResource();
	Profiles profile = resource.getProfileEntity(profileId);
        StringBuilder profileDetails = new StringBuilder();
	String profileType="";
        boolean permissionModel=zcapp.isPermissionModelApp();
	// Profile types 1 to 3 map to named types; any other value is written as "undefined".
	switch(profile.getType())
	{
		case 1:
		profileType="Users_Permissions";
		break;
		case 2:	
		profileType="Customer_Portal";
		break;
		case 3:
		profileType="Developer";
		break;
		default:
		profileType="undefined";
		break;
	}
	// Builds a nested block, e.g. for a profile "Sales" of type 3: "\"Sales\"", then "{", "name =
	// \"Sales\"", "type = Developer", the permissions line and the closing "}", indented with
	// tabs.
	profileDetails.append("\""+profile.getName()+"\"\n");
	profileDetails.append("\t\t{\n");
	profileDetails.append("\t\t\tname = \""+profile.getName()+"\"\n");
	profileDetails.append("\t\t\ttype = "+profileType+"\n");
	profileDetails.append("\t\t\tpermissions = {Chat:"+resource.isChatpermitted(profileId)+", Predefined:"+resource.getProfilePermissions(profileId).getIsPreDefined()
                                +", ApiAccess:"+resource.getProfilePermissions(profileId).isAPIAccessEnabled()+", PIIAccess:"+resource.getProfilePermissions(profileId).isPIIAccessEnabled()
	                        +", ePHIAccess:"+resource.getProfilePermissions(profileId).isEPHIAccessEnabled()+"}\n");
        boolean moduleFlag=false;
	// Predefined profiles stop after the permissions line, with no description or module, report,
	// field or page sections.
	if(!resource.getProfilePermissions(profileId).getIsPreDefined())
	{
		profileDetails.append("\t\t\tdescription = \""+resource.getProfileDescription(profileId).trim()+"\"\n");
                // Modulewise Permission Details
                for(com.zoho.creator.entitymodel.appcreator.Form form : zcapp.getFormEntitiesList())
                {
                     if(!moduleFlag)
                     {
                         profileDetails.append("\t\t\tModulePermissions \n\t\t\t{");
                         moduleFlag=true;
                     }
                     profileDetails.append("\n\t\t\t\t"+form.getFormIdBean().getComponentName()+"\n\t\t\t\t{");
                     if(resource.getProfilePermissions(profileId).hasModulePermissions(form.getFormId()))
                     {
                         StringBuilder profilePermissions=new StringBuilder();
                         profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(),ProfileConstants.TAB_VISIBILITY)
                                                         ?"Tab,":"");
                         profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(),ProfileConstants.ADD_RECORD)
                                                         ?"Create,":"");
                         profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(),ProfileConstants.ACCESS_RECORD)
                                                         ?"View,":"");
                         profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(),ProfileConstants.EDIT_RECORD)
                                                         ?"Edit,":"");
                         profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(),ProfileConstants.DELETE_RECORD)
                                                         ?"Delete,":"");
                         profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(),ProfileConstants.VIEW_ALL_RECORD)
                                                         ?"Viewall,":"");
                         profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(),ProfileConstants.MODIFY_ALL_RECORD)
                                                         ?"Modifyall,":"");
                         profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(),ProfileConstants.IMPORT_RECORDS)
                                                         ?"Import,":"");
                         profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(),ProfileConstants.EXPORT_RECORDS)
                                                         ?"Export,":"");
                         profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(),ProfileConstants.SEARCH_RECORD)
                                                         ?"Search,":"");
                         
                         // Comment permissions are listed only when record comments are enabled
                         // for this application.
                         if(BusinessUtil.isRecordCommentsEnabled(zcapp.getApplicationId()))
                         {
                             profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.READ_COMMENTS) 
                                                            ? "read_comm," : ""); 
                             profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.WRITE_COMMENTS) 
                                                            ? "write_comm," : "");
                         }
                         // Report creation permission is listed only when shared analytics is
                         // enabled for this application.
                         if(BusinessUtil.isSharedAnalyticsEnabled(zcapp.getApplicationId()))
                         {
                             profilePermissions.append(resource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.CREATE_NEW_REPORT) 
                                                            ? "create_new_report," : "");
                         }
                             
                         if(profilePermissions!=null && StringUtils.isNotEmpty(profilePermissions.toString()))
                         {
                             // Removes the trailing comma, e.g. "Tab,Create,View," becomes
                             // "Tab,Create,View". The non-empty check guarantees there is a
                             // character to remove.
                             profilePermissions.setLength(profilePermissions.length()-1);
                             profileDetails.append("\n\t\t\t\t\tenabled = ");
                             profileDetails.append(profilePermissions);
                         }
                     }
                     // Report permissions are written only for permission model apps, and only for
                     // reports granting View, Edit or Delete.
                     if(permissionModel && zcapp.getViewsAndReports(form.getFormId())!=null)
                     {
                         // Iterates over a copy of the app's report list, so the loop does not
                         // walk the list the application holds.
                         Iterator<Page_Component> viewsAndReports=new ArrayList<Page_Component>(zcapp.getViewsAndReports(form.getFormId())).iterator();
                         if(viewsAndReports.hasNext())
                         {
                             StringBuffer reportPermission = new StringBuffer();
                             while(viewsAndReports.hasNext())
                             {
                             	Page_Component comp = viewsAndReports.next();
                             	if(resource.getProfilePermissions(profileId).isPermitted(comp.getPageComponentId(), ProfileConstants.ACCESS_RECORD)||
                             		resource.getProfilePermissions(profileId).isPermitted(comp.getPageComponentId(), ProfileConstants.EDIT_RECORD)||
                             		resource.getProfilePermissions(profileId).isPermitted(comp.getPageComponentId(), ProfileConstants.DELETE_RECORD))
                             	{
                             	    reportPermission.append("\n\t\t\t\t\t\t"+comp.getComponentName()+"={");
                             	    reportPermission.append(resource.getProfilePermissions(profileId).isPermitted(comp.getPageComponentId(),ProfileConstants.ACCESS_RECORD)
                                                	    ?"\"View\",":"");
                             	    reportPermission.append(resource.getProfilePermissions(profileId).isPermitted(comp.getPageComponentId(),ProfileConstants.EDIT_RECORD)
                                                	    ?"\"Edit\",":"");
                             	    reportPermission.append(resource.getProfilePermissions(profileId).isPermitted(comp.getPageComponentId(),ProfileConstants.DELETE_RECORD)
                                                	    ?"\"Delete\",":"");
                             	    // Removes the trailing comma after the last quoted action. At
                             	    // least one of the three checks held to enter this block, so
                             	    // the character removed is always a comma, never the "{".
                             	    reportPermission.setLength(reportPermission.length()-1);
                             	    reportPermission.append("}");
                             	}
                            }
                             // The ReportPermissions block is omitted when no report under this
                             // form grants any of the three actions.
                             if(!reportPermission.toString().isEmpty())
                             {
                                 profileDetails.append("\n\t\t\t\t\tReportPermissions\n\t\t\t\t\t{");
                                 profileDetails.append(reportPermission);
                                 profileDetails.append("\n\t\t\t\t\t}");
                             }
                         }
                     }
                     ZCForm zcform=(ZCForm)MetaManagerBeanImpl.getInstance().getForm(form.getFormId());
                     boolean allFieldVisibility= resource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.ALL_FIELDS_VISIBILITY);
                     boolean allFieldReadOnly= resource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.ALL_FIELDS_READONLY);
                     // With all fields visible, the per-field list is replaced by one line and no
                     // readonly detail is written for this form.
                     if(!allFieldVisibility)
                     {
                         Iterator<Form_Component> formComponents= zcform.getFormComponentEntities();
                         boolean flag=false;
                         while(formComponents.hasNext())
                         {
                             Form_Component formComponent=formComponents.next();
                             // Skips components whose type is in the ignored system list and whose
                             // sequence number is negative, and also any component with sequence
                             // number -2104 whatever its type, because the && binds tighter than
                             // the ||.
                             if(Fields.ignoreSysFieldList.contains(formComponent.getComponentType()) &&  formComponent.getSequenceNumber() < 0 || formComponent.getSequenceNumber()==-2104)
                             {
                                 continue;
                             }
                             // A sequence number of zero or below marks a system field; readonly
                             // is emitted only for user fields further down.
                             boolean isSytemField = formComponent.getSequenceNumber() <= 0;
                             boolean fieldVisibility = !isSytemField || allFieldVisibility || resource.getProfilePermissions(profileId).isFieldPermitted(formComponent.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY);
                             // user fields are always listed, system fields only when hidden
                             if(!isSytemField || !fieldVisibility)
                             {
                                 if(!flag)
                                 {
                                     profileDetails.append("\n\t\t\t\t\tFieldPermissions\n\t\t\t\t\t{");
                                     flag=true;
                                 }
                                 profileDetails.append("\n\t\t\t\t\t\t"+formComponent.getLabelName()+"{");
                                 // The reported visibility comes from the field permission itself,
                                 // not from fieldVisibility, which is forced true for user fields.
                                 profileDetails.append("visibility:"+(allFieldVisibility?"true,":(resource.getProfilePermissions(profileId).isFieldPermitted(formComponent.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY) 
                                                        ?"true,":"false,")));
                                 if(!isSytemField)
                                 {
                                     profileDetails.append("readonly:"+(allFieldReadOnly?"true,":(resource.getProfilePermissions(profileId).isFieldPermitted(formComponent.getFormComponentId(), ProfileConstants.FIELD_READONLY) 
                                                            ?"true,":"false,")));
                                 }
                                 // Drops the trailing comma of the last attribute, e.g.
                                 // "Name{visibility:true,readonly:false," becomes
                                 // "Name{visibility:true,readonly:false" before the closing brace.
                                 // "visibility" is always appended, so there is always a comma to
                                 // drop.
                                 profileDetails.setLength(profileDetails.length()-1);
                                 profileDetails.append("}");
                             }
                         }
                         if(flag)
                         {
                            profileDetails.append("\n\t\t\t\t\t}");
                         }
                     }
                     else{
                         profileDetails.append("\n\t\t\t\t\tallFieldsVisible= true");
                     }
                     profileDetails.append("\n\t\t\t\t}");
                }
                // Page wise Permission details
                for(Page_Component page:zcapp.getPagesList())
                {
                            // A page is listed only when the profile holds module permissions for
                            // it, and enabled is "tab" or left empty.
                            if(resource.getProfilePermissions(profileId).hasModulePermissions(page.getPageComponentId()))
                            {
                                profileDetails.append("\n\t\t\t\t"+page.getComponentName()+"\n\t\t\t\t{");
                                profileDetails.append("\n\t\t\t\t\tenabled = "+(resource.getProfilePermissions(profileId).isPermitted(page.getPageComponentId(),ProfileConstants.TAB_VISIBILITY)
                                                        ?"tab":""));
                                profileDetails.append("\n\t\t\t\t}");
                            }
                }
                profileDetails.append(moduleFlag?"\n\t\t\t}" : "");
                // Page wise Permission details ends
	} 
	profileDetails.append("\n\t\t}");
	return profileDetails.toString();

    }
    
    public static String generateColor(DataObject dataObject) throws Exception
    {
	Row dlcRow = dataObject.getRow("Default_Color_Component");
	Integer colorValue = (Integer)dlcRow.get("COLOR_VALUE");
	LayoutUtil.getThemeProperties();
	List options = LayoutUtil.getColorOptions();
	for(int i=0;i<options.size();i++)
	{
		ThemeOption opt = (ThemeOption)options.get(i);
		// Returns the first matching option; when none match, a fixed "undefined" text is returned
		// instead of a color line.
		if(colorValue == opt.getValue())
		{
			return "color = \""+opt.getDelugeName()+"\"";
			
		}
	}
	return "color name = undefined";

    }
    public static String generateNewLiveTheme(Row webAppRow)
    {
        // A missing NEW_THEME_TYPE is treated as 0, which produces an empty string.
        Integer newlivetheme = webAppRow.get("NEW_THEME_TYPE") == null ? 0 : (Integer) webAppRow.get("NEW_THEME_TYPE");
        return newlivetheme.equals(0) ? "" : "new theme = "+(Integer) webAppRow.get("NEW_THEME_TYPE"); 
    }
    
	public static String generateNewLiveTheme(WebApplication webAppRow) {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(webAppRow.getApplicationId());
			AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
			// Device type 1 is passed when looking up the configuration; the layout palette of
			// that configuration takes precedence over the stored theme type.
			Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1);
			App_Device_Layout_Color_Palette layoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(deviceConfigId);
			
			if (layoutColorPalette != null) {
				return "new theme = " + layoutColorPalette.getLayoutType();
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, "Exception", e);
		}
		
        Integer newlivetheme = webAppRow.getNewThemeType();
        // A theme type of 0 yields an empty string, so no theme line is written.
        return newlivetheme.equals(0) ? "" : "new theme = "+webAppRow.getNewThemeType();
    }
    
    public static String generateNewLiveThemeColor(ZCApplication app, Long sharedBy) throws DataAccessException
    {
		AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1);
		App_Device_Preset_Color_Palette presetColorPalette = appLayoutMeta.getAppDevicePresetColorPaletteEntity(deviceConfigId);
		String themeColor = null;
		
		App_Device_Theme appDeviceTheme = appLayoutMeta.getAppDeviceThemeEntity(deviceConfigId);
		// Priority order: the device theme palette unless it is 100, then the preset palette, then
		// the first app theme's color code, and finally "1".
		if (appDeviceTheme != null && appDeviceTheme.getColorPalette().intValue() != 100) {
			return String.valueOf(appDeviceTheme.getColorPalette());
		} else if (presetColorPalette != null) {
			return String.valueOf(presetColorPalette.getPresetColorPalette());
		} 
		if (app.getThemes().hasNext()) {
			// Only the first theme returned by the application is consulted.
			JSONObject config = CustomThemeUtil.getOrMigrateGetAppthemeConfig(sharedBy, 1L, (App_Themes)app.getThemes().next());
			if (config.has("THEMECOLORCODE")) {
				try {
					themeColor = config.get("THEMECOLORCODE")+"";
					try {
						// A color code that is not valid for the app's default theme type is
						// discarded, so the result falls back to "1".
						boolean isValidColor = ApplicationThemeUtil.DefaultThemes
								.isValidThemeColorCode(app.getNewDefaultThemeType(), Integer.valueOf(themeColor));
						if (!isValidColor) {
							themeColor = null;
						}
					} catch (Exception e) {
						out.log(Level.SEVERE, "Exception", e);
					}
				} catch (JSONException e) {
					out.log(Level.SEVERE, "Exception", e);
				}
			}
		}
		return themeColor == null ? "1" : themeColor;
    }
    
    public static String generateNewLiveThemeColorForHandhelds(ZCApplication app, int deviceType, int platform) throws DataAccessException
    {
		AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
		App_Device_Preset_Color_Palette presetColorPalette = appLayoutMeta.getAppDevicePresetColorPaletteEntity(deviceConfigId);
		String themeColor = null;
		// The preset palette wins over the theme config row for the given device type and
		// platform.
		if (presetColorPalette != null) {
			return DataModelConstants.APP_THEME_COLOUR.getColourName(presetColorPalette.getPresetColorPalette());
		} 
		if (app.getAppThemeConfigRow(deviceType, platform) != null) {
			themeColor = DataModelConstants.APP_THEME_COLOUR
					.getColourName(app.getAppThemeConfigRow(deviceType, platform).getColor());
		}
		// Falls back to "blue" when there is no config row or its color has no name.
		return themeColor == null ? "blue" : themeColor;
    }
    
    public static String getBaseThemeDelugeName(Integer baseThemeValue) throws Exception
    {
	List themePro = LayoutUtil.getThemes();
	for(int index=0;index<themePro.size();index++)
	{
		Theme temp= (Theme)themePro.get(index);
		if(temp.getThemeValue()==baseThemeValue)
		{
			return temp.getDelugeName();
		}

	}
	// An unknown theme value yields an empty name, so generateTheme writes base theme = "".
	return "";
    }
    
    public static String generateTheme(DataObject dataObject,int tabIndex) throws Exception
    {

	Row dtcRow = dataObject.getRow("Default_Theme_Component");
	Integer theVal=(Integer)dtcRow.get("THEME_VALUE");
	String themeName=AppScriptUtil.getBaseThemeDelugeName(theVal);
	// The name is quoted here, while generateBaseTheme writes it unquoted.
	String str=GenerationUtil.getTabString(tabIndex)+"base theme = \""+themeName+"\"";
	return str;

    }
    public static String generateCustomProperties(HashMap cusPro,int tabLength) throws Exception
    {
	String returnString="";
	// HashMap gives no fixed key order, so the order of the generated lines can differ between
	// calls.
	Iterator it =cusPro.keySet().iterator();
	List tpList=LayoutUtil.getThemeProperties();
        String keyPart="";
        String valuePart="";
        while(it.hasNext())
	{
		String keyName=(String)it.next();
		Integer keyValue = (Integer)  cusPro.get(keyName);
		for(int index =0;index<tpList.size();index++)
		{
			ThemeProperty temp = (ThemeProperty)tpList.get(index);
			// Property keys match case-insensitively; when several options share the value, the
			// last one matching sets the value part.
			if(temp.getKey().equalsIgnoreCase(keyName))
			{
				keyPart = temp.getDelugeName();
				List toList = temp.getThemeOptions();
				for(int opt=0;opt<toList.size();opt++)
				{
					ThemeOption theopt = (ThemeOption)toList.get(opt);
					if(theopt.getValue()==keyValue){
						valuePart= theopt.getDelugeName();
					}
				}
			}
		}
		// A line is written only when both a key name and a value name were found, e.g. key part X
		// and value part Y at tab length 2 give two tabs followed by "X = Y" and a newline.
		if(!keyPart.equals("")&&!valuePart.equals("")){
			returnString+=GenerationUtil.getTabString(tabLength)+keyPart+" = "+valuePart+"\n";
		}

	}
	return returnString;



    }
    public static String generateBaseTheme(DataObject dataObject) throws Exception

    {
	 Row dtRow = dataObject.getRow("Default_Theme_Component");
	 Integer themeValue = (Integer) dtRow.get("THEME_VALUE");
	 List themeList = LayoutUtil.getThemes();
	 for(int index=0;index<themeList.size();index++)
	 {
		Theme the = (Theme)themeList.get(index);
		if(the.getThemeValue()==themeValue){
			return "base theme = "+the.getDelugeName();
		}
	 }
	 // Used when no theme matches the stored THEME_VALUE.
	 return "base theme = not defined";


    }
    public static String generateCustomTheme(DataObject dataObject) throws Exception
    {
	Row tempRow = dataObject.getRow("Custom_Theme_Component");
	if( tempRow!=null)
	{
		String themeName = (String)tempRow.get("THEME_NAME");
		return "custom theme = "+themeName;
	}
	// Returns null, not an empty string, when there is no custom theme row.
	return null;

    }
    public static String generateCustomThemeProp(DataObject dataObject) throws Exception
    {
	StringBuffer buf = new StringBuffer();
	Iterator iterator =  dataObject.getRows("Custom_Theme_Component_Config");
	if(iterator!=null)
	{
		while(iterator.hasNext()){
			Row temp = (Row)iterator.next();
			String key = (String)temp.get("CONFIG_KEY");
			String value = (String)temp.get("CONFIG_VALUE");
			buf.append(key+" = "+value+"\n");
		}
		// the collected properties are not returned
		buf.toString();
	}
	return "";    
    }       
    public static String generateHtmlViewString(Long appid,String viewDispName,Long workflowid) throws Exception
    {
        int tabLength=0;
        GenerateWorkFlow genWFlow = new GenerateWorkFlow();
        // Header and type output are switched off so that only the header string passed below
        // heads the workflow.
        genWFlow.setHeaderShow(false);
        genWFlow.setTypeShow(false);
        Vector sbVector = new Vector();
        StringBuffer sb1 = new StringBuffer();
        String headerStr="htmlpage "+GenerationUtil.addQuotes(viewDispName);
        sbVector.addAll(genWFlow.generateHtmlPageWorkflow(appid,workflowid,headerStr,""));
        GenerationUtil.generateBufferFromVector(sb1,sbVector,tabLength);
        String sb1Str=sb1.toString();
        // Removes every "<%%>" marker from the generated text; the pattern holds no regex
        // metacharacters, so it matches literally.
        sb1Str=sb1Str.replaceAll("<%%>","");                
        return sb1Str;
    }
    
    public static String validateFunctionDeletion(Long appid,Long workflowid,Long sharedBy) throws Exception
    {
	MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
	ZCApplication app=mmb.getApplication(appid);
	String errorMsg=ReferenceUtil.getFunctionReferredError(workflowid,app);
        String returnStr="";
        // A non-empty message from the reference check means the function is still referred to and
        // is returned as it is instead of the allow reply.
        if(!errorMsg.equals(""))
        {                
               returnStr=errorMsg;
        }
        else
        {
                returnStr="<allowfndel>true</allowfndel><iscustomact>false</iscustomact><isfailure>false</isfailure>";
        }
        return returnStr;
    }    

    public static String validateFunctionDeletion(Long appid,Long workflowid) throws DataAccessException
    {
	Hashtable returnHash= WELUtil.deleteWorkflowAccess(appid, workflowid, true);
        String returnStr="";
        // A function reference blocks deletion and is checked before any view action; the view
        // action is reported only when deletion is allowed.
        if(returnHash.get("fnref")!=null)
        {                
               // The reply is a sequence of bare XML elements with no enclosing root element.
               returnStr="<allowfndel>false</allowfndel><fnref>"+returnHash.get("fnref")+"</fnref><isfailure>false</isfailure>";
        }
        else
        {
                if(returnHash.get("viewact")!=null)
                	returnStr="<allowfndel>true</allowfndel><iscustomact>true</iscustomact><customact>"+returnHash.get("viewact")+"</customact><isfailure>false</isfailure>";
                else
                	returnStr="<allowfndel>true</allowfndel><iscustomact>false</iscustomact><isfailure>false</isfailure>";
        }
        return returnStr;
    }    

    /**
     * Looks the id up as a form field first, then as a form button. It returns null when neither
     * matches or when any lookup throws.
     */
    public static Long getFormIdFromFC(Long fcId)
    {
        DataObject pageDO;
        try
        {
            Table tableName = new Table("Form_Component");
            SelectQuery query = new SelectQueryImpl(tableName);
            Criteria cri;

            cri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), fcId, QueryConstants.EQUAL);
            query.addSelectColumn(new Column(null, "*"));
            query.setCriteria(cri);
            pageDO = AppCreatorUtil.getPersistence().get(query);
            Row row = pageDO.getRow("Form_Component");
            if (row != null)
            {
                return (Long) row.get("FORM_ID");
            }

            // Not a form field: the id may belong to a form button
            tableName = new Table("Form_Button");
            query = new SelectQueryImpl(tableName);
            cri = new Criteria(new Column("Form_Button", "BUTTON_ID"), fcId, QueryConstants.EQUAL);
            query.addSelectColumn(new Column(null, "*"));
            query.setCriteria(cri);
            pageDO = AppCreatorUtil.getPersistence().get(query);
            row = pageDO.getRow("Form_Button");
            if (row != null)
            {
                return (Long) row.get("FORM_ID");
            }
        }
        catch (Exception ex)
        {
        }
        return null;
    }

    /**
     * Only the WebApplication-to-Layout link is an inner join, so an application without a layout
     * returns nothing. Forms are matched by page-component id and by name within the application.
     */
    public static DataObject getFormDetailFromAppidandFormName(Long appid, String formName) throws DataAccessException
    {
        Table table = new Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));
        String[] baseTableColumns = { "LAYOUT_ID" };
        String[] referencedTableColumns = { "LAYOUT_ID" };
        Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] { "LAYOUT_ID" };
        referencedTableColumns = new String[] { "LAYOUT_ID" };
        join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] { "PAGE_ID" };
        referencedTableColumns = new String[] { "PAGE_ID" };
        join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] { "PAGE_ID" };
        referencedTableColumns = new String[] { "PAGE_ID" };
        join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
        referencedTableColumns = new String[] { "FORM_ID" };
        join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] { "FORM_ID" };
        referencedTableColumns = new String[] { "FORM_ID" };
        join = new Join("Form", "Form_To_SuperDO", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] { "NVIEW_ID" };
        referencedTableColumns = new String[] { "VIEWID" };
        join = new Join("Form_To_SuperDO", "NviewConfiguration", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] { "FORM_ID" };
        referencedTableColumns = new String[] { "FORM_ID" };
        join = new Join("Form", "Form_Component", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] { "FORM_COMPONENT_ID" };
        referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
        join = new Join("Form_Component", "Form_Select_Option", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] { "FORM_COMPONENT_ID" };
        referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
        join = new Join("Form_Component", "Form_Script_Field", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] { "FORM_COMPONENT_ID" };
        referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
        join = new Join("Form_Component", "Form_Number_Field", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
        Criteria cr = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, QueryConstants.EQUAL);
        cr = cr.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formName, QueryConstants.EQUAL));
        cr = cr.and(new Criteria(new Column("Form", "FORM_TYPE"), new Integer(1), QueryConstants.EQUAL));
        selectQuery.setCriteria(cr);
        DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
        return dataObject;
    }

    @SuppressWarnings("rawtypes")
    public static List stringToList(String value, String type) throws Exception
    {
        List destList = new ArrayList();
        // Blank or whitespace-only input gives an empty list. A null value or type throws. The
        // value becomes a single element and is never split.
        if (value.trim().equals(""))
        {
            return destList;
        }
        // Branch order matters: a type containing "VOID" wins over every other keyword. "STRING"
        // must match exactly, while the other keywords only need to appear within the type.
        if (type.toUpperCase().contains("VOID"))
        {
            destList.add(value);
        }
        else if (type.toUpperCase().contains("BIGINT") || type.equalsIgnoreCase("BIGINT"))
        {
            destList.add(new Long(value));
        }
        else if (type.toUpperCase().contains("DECIMAL"))
        {
            destList.add(new Double(value));
        }
        else if (type.toUpperCase().contains("BOOLEAN"))
        {
            destList.add(new Boolean(value));
        }
        else if (type.equalsIgnoreCase("STRING"))
        {
            destList.add(value);
        }
        else if (type.toUpperCase().contains("TIMESTAMP"))
        {
            // Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f...] form and throws
            // IllegalArgumentException otherwise. Bad numbers throw NumberFormatException.
            destList.add(Timestamp.valueOf(value));
        }
        else
        {
            throw new Exception("Unable to construct list");
        }
        return destList;
    }

    /**
     * The form id is a page-component id. If no such row exists, the lookup of COMPONENT_NAME
     * fails with a NullPointerException.
     */
    public static String getFormLinkName(Long formID) throws DataAccessException
    {
        Table table = new Table("Page_Component");
        SelectQuery selectQuery = new SelectQueryImpl(table);
        Criteria cr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formID, QueryConstants.EQUAL);
        selectQuery.setCriteria(cr);
        selectQuery.addSelectColumn(new Column(null, "*"));
        DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
        Row pageCompRow = dataObject.getRow("Page_Component");
        return (String) pageCompRow.get("COMPONENT_NAME");
    }

    public static void addToPathDefinition(DataObject dataObject, String baseTableName, String relTableName, String refTableName, Row parentPathRow) throws DataAccessException, MetaDataException
    {
        addToPathDefinition(dataObject, baseTableName, relTableName, refTableName, parentPathRow, null);
    }

    public static void addToPathDefinition(DataObject dataObject, String baseTableName, String relTableName, String refTableName, Row parentPathRow, Object formCompIDForAliasName)
            throws DataAccessException, MetaDataException
    {
        // With no parent row, a new path is started: the base table is placed at sequence 0 and
        // any alias prefix is dropped. With a parent row, the path is extended after the parent's
        // SEQUENCE_ID.
        Long parentPathMaxSeq = 0L;
        Object pathID = null;
        if (parentPathRow != null)
        {
            parentPathMaxSeq = new Long(parentPathRow.get("SEQUENCE_ID").toString());
            pathID = parentPathRow.get("PATH_ID");
        }
        else
        {
            formCompIDForAliasName = null;
            Row pathDefinitionRow = new Row("Path_Definition");
            // The new path takes the PATH_ID carried by the fresh row and also uses it as its
            // name.
            pathID = pathDefinitionRow.get("PATH_ID");
            pathDefinitionRow.set("PATH_NAME", pathID);
            dataObject.addRow(pathDefinitionRow);
        }

        Object tAliasID1 = null;
        if (parentPathRow == null)
        {
            tAliasID1 = TableGenerationUtil.addToRenameTablesInPath(dataObject, pathID, 0L, baseTableName, baseTableName);
        }
        else
        {
            tAliasID1 = parentPathRow.get("TABLE_ALIAS_ID");
        }
        // With a prefix, aliases become "<prefix>_<table>", for example 42 and "Orders" give
        // "42_Orders". This keeps repeated tables in one path distinct.
        Object relTableNameAlias = formCompIDForAliasName == null ? relTableName : formCompIDForAliasName + "_" + relTableName;
        Object refTableNameAlias = formCompIDForAliasName == null ? refTableName : formCompIDForAliasName + "_" + refTableName;
        // The related table goes at parent sequence + 1 and the referenced table at + 2. For
        // example, parent sequence 2 gives 3 and 4.
        Object tAliasID2 = TableGenerationUtil.addToRenameTablesInPath(dataObject, pathID, parentPathMaxSeq + 1l, relTableName, relTableNameAlias + "");
        Object tAliasID3 = TableGenerationUtil.addToRenameTablesInPath(dataObject, pathID, parentPathMaxSeq + 2l, refTableName, refTableNameAlias + "");
        // Only the first foreign key between each pair of tables, and only its first column, is
        // used to link them.
        ForeignKeyDefinition fk1 = (ForeignKeyDefinition) MetaDataUtil.getForeignKeys(baseTableName, relTableName).get(0);
        ForeignKeyDefinition fk2 = (ForeignKeyDefinition) MetaDataUtil.getForeignKeys(relTableName, refTableName).get(0);

        // Each hop is recorded on both sides: the referenced column on the earlier alias and the
        // foreign-key column on the later one.
        TableGenerationUtil.addToTablesInPath(dataObject, pathID, tAliasID1, 0, (String) fk1.getFkRefColumns().get(0));
        TableGenerationUtil.addToTablesInPath(dataObject, pathID, tAliasID2, 1, (String) fk1.getFkColumns().get(0));
        TableGenerationUtil.addToTablesInPath(dataObject, pathID, tAliasID2, 0, (String) fk2.getFkColumns().get(0));
        TableGenerationUtil.addToTablesInPath(dataObject, pathID, tAliasID3, 1, (String) fk2.getFkRefColumns().get(0));
    }

    /**
     * Maps a list display type to its list DB type name. Unknown types and null are returned
     * unchanged.
     */
    public static String getListDbTypeIfList(String listDisplayType)
    {
        if (listDisplayType != null)
        {
            if (listDisplayType.equalsIgnoreCase(DataModelConstants.STRING_LIST_TYPE))
            {
                return "STRINGLIST";
            }
            else if (listDisplayType.equalsIgnoreCase(DataModelConstants.NUMBER_LIST_TYPE))
            {
                return "BIGINTLIST";
            }
            else if (listDisplayType.equalsIgnoreCase(DataModelConstants.DECIMAL_LIST_TYPE))
            {
                return "DECIMALLIST";
            }
            else if (listDisplayType.equalsIgnoreCase(DataModelConstants.DATETIME_LIST_TYPE))
            {
                return "TIMESTAMPLIST";
            }
            else if (listDisplayType.equalsIgnoreCase(DataModelConstants.BOOLEAN_LIST_TYPE))
            {
                return "BOOLLIST";
            }
            else if (listDisplayType.equalsIgnoreCase(DataModelConstants.XML_LIST_TYPE))
            {
                return "XMLLIST";
            }
            else
            {
                return listDisplayType;
            }
        }
        else
        {
            return listDisplayType;
        }
    }

    public static String getValidString(HttpServletRequest request, String content) throws Exception
    {
        String orgContent = content;
        String postedData = content;
        // These placeholders and scriptlet delimiters are removed before filtering, so their
        // presence alone never counts as a change made by the XSS filter.
        postedData = postedData.replaceAll("<section deleted>", "");
        postedData = postedData.replaceAll("<form deleted>", "");
        postedData = postedData.replaceAll("<view deleted>", "");
        // Strip "<%=" before "<%", so the equals sign goes with it instead of being left behind as
        // a stray "=".
        postedData = postedData.replaceAll("<%=", "");
        postedData = postedData.replaceAll("<%", "");
        postedData = postedData.replaceAll("%\\>", "");
        String content1;

        content = AppCreatorUtil.detectAndFilterXSS(request, postedData, "htmlfilter_for_htmlcontent");
        // The second filtered copy ends with an extra sentinel line, so it has one more line than
        // the first copy; getStringDifference walks its lines and reports where the first copy has
        // run out.
        content1 = AppCreatorUtil.detectAndFilterXSS(request, postedData + "\n<zohocreatortag></zohocreatortag>", "htmlfilter_for_htmlcontent");
        int errLineNO = -1;
        // Any change made by the filter rejects the whole content. When no differing line is
        // found, the error carries line -1 and no statement text.
        if (!postedData.equals(content))
        {
            String errorStr = "";
            Hashtable diffHash = getStringDifference(content, content1, orgContent);
            if (diffHash.containsKey("errorStr"))
            {
                errorStr = (String) diffHash.get("errorStr");
                errLineNO = ((Integer) diffHash.get("errLineNO")).intValue();
            }
            throw new PopulateException(errLineNO, "Possible JavaScript / XSS Vulnerability" + errorStr);
        }
        // The caller gets the unmodified input, not the stripped or filtered text.
        return orgContent;
    }

    /**
     * Compares the two filtered copies line by line, ignoring spaces and case. The result holds
     * "errorStr" and "errLineNO" for the first line that differs or is missing from duplicate. It
     * is empty when every line matches.
     */
    public static Hashtable getStringDifference(String duplicate, String dummyDup, String original) throws Exception
    {
        Hashtable diffHash = new Hashtable();
        String strDiff = "";
        dummyDup = dummyDup.replaceAll(" ", "");
        duplicate = duplicate.replaceAll(" ", "");
        BufferedReader orgBR = new BufferedReader(new StringReader(original));
        BufferedReader repBR = new BufferedReader(new StringReader(dummyDup));
        BufferedReader dupBR = new BufferedReader(new StringReader(duplicate));
        String orgStr = "";
        String dupStr = "";
        String repStr = "";
        int errLineNO = 0;
        while ((repStr = repBR.readLine()) != null)
        {
            // Line numbers are 1-based and blank lines still advance the count. For example, a
            // difference on the third line reports 3.
            errLineNO++;
            dupStr = dupBR.readLine();
            orgStr = orgBR.readLine();
            if (repStr.equals(""))
            {
                continue;
            }
            if ((dupStr == null) || (!repStr.equalsIgnoreCase(dupStr)))
            {
                // The statement text comes from the original input, so the message shows what the
                // user wrote. Angle brackets are escaped because the message is rendered as HTML.
                strDiff = " in statement " + "\"" + orgStr + "\"" + " at line";
                strDiff = strDiff.replaceAll("<", "&lt;");
                strDiff = strDiff.replaceAll(">", "&gt;");
                strDiff = strDiff + " <span>" + errLineNO + "</span>" + "\n";
                diffHash.put("errorStr", strDiff);
                diffHash.put("errLineNO", errLineNO);
                break;
            }
        }
        return diffHash;
    }

    public static void dropRelatedWorkflowCache(String tableName, String columnName, Long shareCompID) throws DataAccessException
    {
        Criteria cr = new Criteria(new Column(tableName, columnName), shareCompID, QueryConstants.EQUAL);
        DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableName, cr);
        Iterator<Row> itr = dataObject.getRows(tableName);
        List<Long> temList = new ArrayList<Long>();
        while (itr.hasNext())
        {
            Row shareTaskRow = itr.next();
            Long taskTemplateID = null;
            // Only these two share tables yield a template id. Rows from any other table are
            // skipped.
            if (tableName.equals("SharePageImpl_Task"))
            {
                taskTemplateID = (Long) shareTaskRow.get("TASK_TEMPLATE_ID");
            }
            else if (tableName.equals("SharePageCompImpl_Task"))
            {
                taskTemplateID = (Long) shareTaskRow.get("TASK_TEMPLATE_ID");
            }
            if (taskTemplateID != null)
            {
                Criteria cr1 = new Criteria(new Column("Task_Templates", "TASK_TEMPLATE_ID"), taskTemplateID, QueryConstants.EQUAL);
                DataObject taskTemplateObject = AppCreatorUtil.getCachedPer().get("Task_Templates", cr1);
                if (taskTemplateObject != null)
                {
                    // The cache key is "WorkFlow" followed by the workflow template id, for
                    // example "WorkFlow12".
                    String workflowKey = "WorkFlow" + taskTemplateObject.getRow("Task_Templates").get("WORKFLOW_TEMPLATE_ID");
                    dropWorkflowCache("Html", workflowKey);
                }
            }
        }
    }

    public static void dropWorkflowCache(String poolType, String key)
    {
        // Cache invalidation is skipped for the whole thread while the per-thread import flag is
        // set.
        if (((Boolean) isScriptImport.get()).booleanValue())
        {
            return;
        }
        CreatorCassandraCachePool creatorCachePool;
        try
        {
            creatorCachePool = CreatorCassandraCachePool.getInstance("DelugeWorkFlowPool");

            // A null key purges the whole pool, not a single entry. Only the "Html" pool type is
            // acted on. Other types are ignored.
            if (key != null)
            {
                if (poolType.equals("Html"))
                {
                    try
                    {
                        creatorCachePool.invalidate(key);
                    }
                    catch (Exception exp)
                    {
                        out.log(Level.SEVERE, "Exception", exp);
                    }
                }
            }
            else
            {
                if (poolType.equals("Html"))
                {
                    creatorCachePool.purge();
                }
            }
        }
        catch (Exception e)
        {
            out.log(Level.SEVERE, "Exception", e);
        }
    }

    /**
     * Tables that a criteria expression may use and still be shown in the simple criteria editor.
     */
    @SuppressWarnings("serial")
    private static List<String> uiSupportedCriteriaTables = Collections.unmodifiableList(new ArrayList<String>() {
        {
            add("Bool_Str_Comp_Const");
            add("Bool_Time_Comp_Const");
            add("Bool_Num_Comp_Const");
            add("Bool_Num_Comp_Decimal");
            add("String_Variables");
            add("Integral_Variables");
            add("Decimal_Variables");
            add("Time_Variables");
            add("Boolean_Variables");
            add("Bool_Composed_Expr");
            add("Relvars_To_Tables");
            add("Relvars_Context");
            add("Relvars");
            add("Expressions");
            add("String_Expressions");
            add("Boolean_Expressions");
            add("Decimal_Expressions");
            add("Integral_Expressions");
            add("Numeric_Expressions");
            add("Time_Expressions");
            add("Bool_Neg_Expr");
            add("Path_Definition");
            add("Rename_Table_In_Path");
            add("Path_For_Relvar");
            add("Tables_In_Path");
        }
    });

    public static Hashtable getSimpleUICriteria(Long booleanExpressionID) throws DataAccessException
    {
        Long[] expressionIDS = new Long[] { booleanExpressionID };
        WorkFlowStructure wfc = WorkEngineUtil.loadExpression(expressionIDS);
        DataObject exprDO = wfc.mergeAll();
        return getSimpleUICriteria(booleanExpressionID, exprDO);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static Hashtable getSimpleUICriteria(Long booleanExpressionID, DataObject exprDO) throws DataAccessException
    {
        Hashtable returnHash = new Hashtable();
        boolean complexCrit = false;
        List tableList = exprDO.getTableNames();
        for (int i = 0; i < tableList.size(); i++)
        {
            String tname = (String) tableList.get(i);
            // A single table outside the supported list marks the criteria as complex, and the
            // recursive walk is then skipped.
            if (!uiSupportedCriteriaTables.contains(tname))
            {
                complexCrit = true;
                break;
            }
        }
        List list = new ArrayList();
        if (!complexCrit)
        {
            try
            {
                AppCreatorUtil.getCriteriaRecursively(booleanExpressionID, exprDO, list, null);
            }
            catch (IllegalStateException iexp)
            {
                complexCrit = true;
            }
        }

        returnHash.put("complexcriteria", complexCrit);
        returnHash.put("list", list);
        returnHash.put("exprdo", exprDO);
        // matchany stays true for an empty list. It becomes false when element 4 of the first
        // entry is anything other than 22.
        returnHash.put("matchany", true);
        if ((list.size() > 0) && (!((List) list.get(0)).get(4).equals(22)))
        {
            returnHash.put("matchany", false);
        }
        return returnHash;
    }

    @SuppressWarnings("rawtypes")
    public static String getSimpleUICriteriaXML(Long booleanExpressionID, DataObject exprDO) throws DataAccessException
    {
        // A null exprDO makes the expression load from the workflow engine. In both cases the
        // returned DataObject replaces the argument.
        Hashtable criteriaHash = exprDO == null ? getSimpleUICriteria(booleanExpressionID) : getSimpleUICriteria(booleanExpressionID, exprDO);
        boolean complexCriteria = ((Boolean) criteriaHash.get("complexcriteria")).booleanValue();
        List criteriaList = (List) criteriaHash.get("list");
        exprDO = (DataObject) criteriaHash.get("exprdo");
        boolean matchAny = ((Boolean) criteriaHash.get("matchany")).booleanValue();
        StringBuffer sb = new StringBuffer();
        sb.append("<uicriteria>");
        sb.append("<iscomplex>" + complexCriteria + "</iscomplex>");
        // The match flag and criteria list are written only when the criteria are complex.
        if (complexCriteria)
        {
            sb.append("<matchany>" + matchAny + "</matchany>");
            sb.append("<criterialist>");
            for (int i = 0; i < criteriaList.size(); i++)
            {
                sb.append("<criteria>");
                sb.append("<field>" + criteriaList.get(0) + "-" + criteriaList.get(1) + "</field>");
                sb.append("<operator>" + criteriaList.get(2) + "</operator>");
                sb.append("<value>" + criteriaList.get(3) + "</value>");
                sb.append("</criteria>");
            }
            sb.append("</criterialist>");
        }
        sb.append("</uicriteria>");
        return sb.toString();
    }

    public static DataObject getViewDetails(Long viewID) throws DataAccessException
    {
        Table table = new Table("Page_Component");
        SelectQuery query = new SelectQueryImpl(table);
        Join join1 = new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "VIEW_ID" }, Join.LEFT_JOIN);
        Join join2 = null;
        // The base-criteria table depends on the population mode, so the returned DataObject holds
        // rows from only one of the two tables.
        if (BusinessUtil.isNewPopulation())
        {
            join2 = new Join("AppCreator_Views", "View_To_BaseCriteria_Workflow", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, Join.LEFT_JOIN);
        }
        else
        {
            join2 = new Join("AppCreator_Views", "View_To_BaseCriteria", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, Join.LEFT_JOIN);
        }
        Join join3 = new Join("AppCreator_Views", "View_To_Criteria", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, Join.LEFT_JOIN);
        Join join4 = new Join("AppCreator_Views", "Form_To_View", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, Join.LEFT_JOIN);
        Join join5 = new Join("AppCreator_Views", "Sub_View", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, Join.LEFT_JOIN);
        Join join6 = new Join("Sub_View", "Form", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, Join.LEFT_JOIN);

        // The view id is matched as a page-component id, as in the form lookups above.
        Criteria cri = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, QueryConstants.EQUAL);

        query.addJoin(join1);
        query.addJoin(join2);
        query.addJoin(join3);
        query.addJoin(join4);
        query.addJoin(join5);
        query.addJoin(join6);
        query.setCriteria(cri);
        query.addSelectColumn(new Column(null, "*"));
        return AppCreatorUtil.getPersistence().get(query);
    }

	/**
	 * Lists every record summary template of every form in the application. No forms or no
	 * templates gives an empty array. Any failure, including the bean lookup, is logged at FINE
	 * and gives null, so callers must handle both results.
	 */
	public static JSONArray getAllRecordSummaryDetails(Long appID, String sharedBy) {
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
			List<Long> formIds = zohoCreatorBean.getFormIds(appID);

			org.json.JSONArray recordSummaryDetails = new org.json.JSONArray();

			for (Long formId : formIds) {
				java.util.Iterator<Template_Config> templates = zohoCreatorBean.getTemplates(formId);
				while (templates.hasNext()) {
					org.json.JSONObject templateObject = new org.json.JSONObject();
					Template_Config template = templates.next();
					templateObject.put("templateId", template.getTemplateId());
					templateObject.put("templateDisplayName", template.getDisplayName());
					templateObject.put("templateLinkName", template.getLinkName());
					templateObject.put("formId", template.getFormId());

					recordSummaryDetails.put(templateObject);
				}
			}
			return recordSummaryDetails;
		}  catch (Exception e) {
			out.log(java.util.logging.Level.FINE, "Error Occurred While retriving the record summary details:::::::"
					+ e.getMessage());
		}

		return null;
	}

	/**
	 * Falls back to DataModelConstants.DEFAULTTIMEZONE only when the application has no row. If
	 * the row exists, whatever TIME_ZONE holds is returned, including null.
	 */
	public static String getAppTimeZone(Long appid) throws com.adventnet.persistence.DataAccessException {
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria cr1 = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0);
		selectQuery.setCriteria(cr1);
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		if (dataObject.containsTable("WebApplication")) {
			Row appRow = dataObject.getRow("WebApplication", new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0));
			return (String) appRow.get("TIME_ZONE");
		}
		return DataModelConstants.DEFAULTTIMEZONE;
	}

	/**
	 * Gives form id from form link id
	 * 
	 * @param formLinkID
	 * @param appID
	 * @return the form id, or null if not found
	 */
	public static Long getFormIdForLinkId(Long formLinkID, Long appID) {
		// The join chain from application through layout, tab, page and page component limits the
		// match to forms of this application.
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		

		String baseTableColumns[] = { "LAYOUT_ID" };
		String referencedTableColumns[] = { "LAYOUT_ID" };
		Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "LAYOUT_ID" };
		referencedTableColumns = new String[] { "LAYOUT_ID" };
		join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_ID" };
		referencedTableColumns = new String[] { "PAGE_ID" };
		join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_ID" };
		referencedTableColumns = new String[] { "PAGE_ID" };
		join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		// A form's FORM_ID equals its page component's PAGE_COMPONENT_ID, so the form id is read
		// from the Page_Component row below.
		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "FORM_ID" };
		join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);
		

		Criteria c = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
		c = c.and(new Criteria(new Column("Form", "FORM_LINK_ID"), formLinkID, 0));
		selectQuery.setCriteria(c);
		Long formId = null;
		Row pageCompRow = null;
		try {
			// A lookup failure is logged and gives null, the same as no match. If several rows
			// match, only the first row is used.
			DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
			pageCompRow = dobj.getFirstRow("Page_Component");
		} catch (DataAccessException dae) {
			out.log(Level.SEVERE, "Exception", dae);
		}

		if (pageCompRow != null) {
			formId = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
		}
		return formId;
	}

	/**
	 * Gives form id from form name
	 * 
	 * @param appid
	 * @param formName
	 * @return the form id, or null if not found
	 */
	public static Long getFormIdForFormName(Long appid, String formName) {
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		

		String baseTableColumns[] = { "LAYOUT_ID" };
		String referencedTableColumns[] = { "LAYOUT_ID" };
		Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "LAYOUT_ID" };
		referencedTableColumns = new String[] { "LAYOUT_ID" };
		join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_ID" };
		referencedTableColumns = new String[] { "PAGE_ID" };
		join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_ID" };
		referencedTableColumns = new String[] { "PAGE_ID" };
		join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "FORM_ID" };
		join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);
		

		Criteria c = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0);
		// Matched by page component name within the application. If the name repeats, only the
		// first matching row is used.
		c = c.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formName, 0));
		selectQuery.setCriteria(c);
		Long formId = null;
		Row pageCompRow = null;
		try {
			// A lookup failure is logged and gives null, the same as no match.
			DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
			pageCompRow = dobj.getFirstRow("Page_Component");
		} catch (DataAccessException dae) {
			out.log(Level.SEVERE, "Exception", dae);
		}

		if (pageCompRow != null) {
			formId = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
		}
		return formId;
	}

	/**
	 * Gives form component id (internal name) from label
	 * 
	 * @param formID
	 * @param formComponentName
	 * @return the form component id, or null if not found
	 */
	public static Long getFormCompIDFromLabel(Long formID, String formComponentName) throws DataAccessException {
		// Labels are matched exactly within one form. Returns null when none match.
		Criteria cr = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
		cr = cr.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), formComponentName, 0));
		DataObject dataObject = AppCreatorUtil.getPersistence().get("Form_Component", cr);
		Row formComponentRow = dataObject.getRow("Form_Component");
		if (formComponentRow == null) {
			return null;
		}
		return (Long) formComponentRow.get("FORM_COMPONENT_ID");
	}

	/**
	 * Returns the value of the first cookie whose name matches exactly (case-sensitive). Returns
	 * "" when there are no cookies or none match, so a missing cookie and an empty value look the
	 * same.
	 */
	public static String getCookieValue(HttpServletRequest request, String cookieName) {
		Cookie[] cookies = request.getCookies();
		Cookie myCookie = null;
		String cookieVal = "";
		// getCookies returns null, not an empty array, when the request carries no cookies.
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				if (cookies[i].getName().equals(cookieName)) {
					myCookie = cookies[i];
					cookieVal = myCookie.getValue();
					break;
				}
			}
		}
		return cookieVal;
	}

	/**
	 * Maps a related table name to an alias for the form's paths. For each step-2 row (SEQUENCE_ID
	 * 2) whose alias differs from its table name, the key is the step-1 table on the same path.
	 * For example, a path with step 1 "Orders" and step 2 "Customer" aliased "Customer1" gives
	 * {Orders=Customer1}. Tables whose alias equals their name are left out, so an empty table
	 * means no renamed tables.
	 */
	public static Hashtable getAliasedLookupHash(Long formID) throws DataAccessException {

		Hashtable returnHash = new Hashtable();
		List tableList = new ArrayList();
		tableList.add("Form_To_SuperDO");
		tableList.add("NviewConfiguration");
		tableList.add("Paths_In_SuperDO");
		tableList.add("Path_Definition");
		tableList.add("Rename_Table_In_Path");
		Criteria cr = new Criteria(new Column("Form_To_SuperDO", "FORM_ID"), formID, 0);
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList, cr);
		Criteria renameCr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), 2, 0);
		Iterator<Row> itr = dataObject.getRows("Rename_Table_In_Path", renameCr);
		while (itr.hasNext()) {
			Row row = itr.next();
			String tableName = (String) row.get("TABLE_NAME");
			String tableNameAlias = (String) row.get("TABLE_ALIAS");
			if (!tableName.equals(tableNameAlias)) {
				// Every path with a renamed step-2 row is expected to hold a step-1 row as well.
				Criteria relRenameTableCr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), 1, 0);
				relRenameTableCr = relRenameTableCr.and(new Criteria(new Column("Rename_Table_In_Path", "PATH_ID"), row.get("PATH_ID"), 0));
				Row relRenameTableRow = dataObject.getRow("Rename_Table_In_Path", relRenameTableCr);
				String relTableName = (String) relRenameTableRow.get("TABLE_NAME");
				// If two paths start from the same step-1 table, only the alias from the path read
				// last is kept.
				returnHash.put(relTableName, tableNameAlias);
			}
		}
		return returnHash;
	}

	/**
	 * Counts the rows matched by the query's joins and criteria. It works on a clone, so the
	 * caller's query keeps its select and group-by columns. Returns -1 when the result set yields
	 * no row.
	 */
	public static Integer getRowCount(SelectQuery query, String tableName) throws Exception {
		query = (SelectQuery) query.clone();
		Integer count = -1;
		List selList = query.getSelectColumns();
		// Select and group-by columns are dropped so that only the count column is selected, and
		// the result is one row instead of one row per group.
		for (int i = 0; i < selList.size(); i++) {
			query.removeSelectColumn((Column) selList.get(i));
		}
		selList = query.getGroupByColumns();
		for (int i = 0; i < selList.size(); i++) {
			query.removeGroupByColumn((Column) selList.get(i));
		}
		query.setGroupByClause(null);
		// Only the first primary key column is counted, as distinct values. For a composite key
		// with rows (1,a), (1,b) and (2,a), the count is 2, not 3.
		List pkList = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList();
		String colName = (String) pkList.get(0);
		Column cc = new Column(tableName, colName);
		cc = cc.distinct();
		cc = cc.count();
		cc.setColumnAlias("cnt");
		query.addSelectColumn(cc);
		Connection conn = null;
		DataSet ds = null;
		try {
			RelationalAPI relAPI = RelationalAPI.getInstance();
			conn = relAPI.getConnection();
			relAPI.getSelectSQL(query);
			ds = relAPI.executeQuery(query, conn);
			// If several rows come back, the last row's value is returned.
			while (ds.next()) {
				Integer cnt = (Integer) ds.getValue("cnt");
				count = cnt.intValue();
			}
		} finally {
			// Each close has its own try, so a failure closing the data set still lets the
			// connection close. Errors here are only logged, so they never replace an exception
			// thrown by the query.
			try {
				if(ds != null) { 
	                ds.close();
	            }
			} catch (Exception dsCloseEx) {
			    out.log(Level.SEVERE, "Exception", dsCloseEx);
			} 
	        try {
			    if(conn != null) { 
			        conn.close();
			    }
			} catch (Exception connCloseEx) {
			    out.log(Level.SEVERE, "Exception", connCloseEx);
			}
		}

		return count;
	}

	/**
	 * Keys are event type codes. Several codes share one message key, so display names repeat
	 * across event types. The locale is resolved from the request for each entry.
	 */
	public static Hashtable getEventDispNameHash(HttpServletRequest request) {
		Hashtable eventDisplayNameHash = new Hashtable();
		eventDisplayNameHash.put(1, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.validate"));
		eventDisplayNameHash.put(2, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.onsuccess"));
		eventDisplayNameHash.put(3, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.onload"));
		eventDisplayNameHash.put(12, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.validate"));
		eventDisplayNameHash.put(13, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.onsuccess"));
		eventDisplayNameHash.put(14, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.onload"));
		eventDisplayNameHash.put(15, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.validate"));
		eventDisplayNameHash.put(16, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.onsuccess"));
		eventDisplayNameHash.put(10, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.onupdate"));
		eventDisplayNameHash.put(11, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.onuserinput"));
		eventDisplayNameHash.put(51, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.onclick"));
		eventDisplayNameHash.put(18, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.webcall"));
		eventDisplayNameHash.put(19, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.webcall"));
		return eventDisplayNameHash;
	}

	/**
	 * Holds the message, the throwable's own text and its frames only. Causes are not included.
	 */
	private static String getStackTraceString(Throwable throwable) {
		StackTraceElement[] errArr = throwable.getStackTrace();
		StringBuffer errbuf = new StringBuffer();
		errbuf.append(throwable.getMessage() + "\n");
		errbuf.append(throwable + "\n");
		for (int i = 0; i < errArr.length; i++) {
			errbuf.append(errArr[i] + "\n");
		}
		return errbuf.toString();
	}

	/**
	 * printStackTrace also writes the cause chain, unlike getStackTraceString. The bytes are
	 * decoded with the platform default charset.
	 */
	public static String getDeepStackTraceString(Throwable throwable) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		PrintStream printStream = new PrintStream(byteStream);
		throwable.printStackTrace(printStream);
		String stack = byteStream.toString();
		return stack;

	}

	/**
	 * Null when no page component has this id or the lookup fails. Failures are only logged.
	 */
	public static Row getFormOrViewNameFromID(Long compID) {
		Row compRow = null;
		try {
			Criteria cri = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), compID, 0);
			DataObject dob = AppCreatorUtil.getPersistence().get("Page_Component", cri);
			compRow = dob.getFirstRow("Page_Component");
		} catch (Exception ex) {
			out.log(Level.SEVERE, "Exception", ex);
		}
		return compRow;
	}

	/**
	 * Null when no page has this id or the lookup fails. Failures are only logged.
	 */
	public static Row getPageDetailsFromPageID(Long pageID) {
		Row pageRow = null;
		try {
			Criteria cri = new Criteria(new Column("Application_Page", "PAGE_ID"), pageID, 0);
			DataObject dob = AppCreatorUtil.getPersistence().get("Application_Page", cri);
			pageRow = dob.getFirstRow("Application_Page");
		} catch (Exception ex) {
			out.log(Level.SEVERE, "Exception", ex);
		}
		return pageRow;
	}

	/**
	 * Gives the form component id of the external display field of the form
	 * 
	 * @param appId
	 * @param formId
	 * @return the form component id, or null if not found
	 * @throws DataAccessException
	 */
	public static Long getDefaultField(Long appId, Long formId) throws DataAccessException {
		// Null when the form has no page component, or when no component carries the label
		// returned for its external display field.
		Table table = new Table("Page_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
		DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
		Row pagecompRow = dobj.getRow("Page_Component");
		if(pagecompRow != null){
			String formName = (String) pagecompRow.get("COMPONENT_NAME");
			String fieldName = IntegrationUtil.getExternalDisplayField(formName);

			Table table1 = new Table("Form_Component");
			SelectQueryImpl selectQuery1 = new SelectQueryImpl(table1);
			selectQuery1.addSelectColumn(new Column(null, "*"));
			Criteria cri = new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0);
			cri = cri.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), fieldName, 0));
			selectQuery1.setCriteria(cri);
			DataObject dobj1 = AppCreatorUtil.getCachedPer().get(selectQuery1);
			Row formcompRow = dobj1.getRow("Form_Component");
			if (formcompRow != null) {
				return (Long) formcompRow.get("FORM_COMPONENT_ID");
			}else{
				return null;
			}
		}else{
			return null;
		}
	}

	/**
	 * Returns the type of the first component bound to this table and column, or null if there is
	 * none. If several forms share the table, the result depends on row order.
	 */
	public static Integer getComponentTypefromTableName(String tableName, String colName) throws DataAccessException {
		Table table = new Table("Form");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		

		String baseTableColumns[] = { "FORM_ID" };
		String referencedTableColumns[] = { "FORM_ID" };
		Join join = new Join("Form", "Form_Component", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		Criteria cri = new Criteria(new Column("Form", "TABLE_NAME"), tableName, 0);
		Criteria cri2 = new Criteria(new Column("Form_Component", "COLUMN_NAME"), colName, 0);
		cri = cri.and(cri2);
		selectQuery.setCriteria(cri);
		DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
		Row componentRow = dobj.getFirstRow("Form_Component");
		if (componentRow != null) {
			Integer compType = (Integer) componentRow.get("COMPONENT_TYPE");
			return compType;
		}
		return null;
	}

	/**
	 * This method retrieves the subform component details for the parent
	 * DataObject. As there is possibility for more than one subform for a
	 * parent form, a full DataObject is returned
	 * 
	 * @param parentPageObject
	 * @return the subform details, or an empty DataObject if there are none
	 * @throws DataAccessException
	 */
	public static DataObject getSubFormComponentDetailsForParentObject(DataObject parentPageObject) throws DataAccessException {
		// Get subform multiselect row based on display type
		Criteria cr = ZCCriteria.get(new Column("Form_Multi_Select", "DISPLAY_TYPE"), new Integer[] { 99, 97 }, 8);
		// The first two steps read only rows already held in parentPageObject. Only the referenced
		// components are fetched from persistence.
		Iterator<Row> subFormMulSelRow = parentPageObject.getRows("Form_Multi_Select", cr);
		List formCompIDList = new ArrayList();
		while (subFormMulSelRow.hasNext()) {
			formCompIDList.add(subFormMulSelRow.next().get("FORM_COMPONENT_ID"));
		}

		cr = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompIDList.toArray(), 8);
		Iterator<Row> subFormFormSelOptRows = parentPageObject.getRows("Form_Select_Option", cr);
		List refFormComponentIds = new ArrayList();
		while (subFormFormSelOptRows.hasNext()) {
			refFormComponentIds.add(subFormFormSelOptRows.next().get("REF_FORM_COMPONENT_ID"));
		}

		cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormComponentIds.toArray(), 8);
		Iterator<Row> ComponentsRows = AppCreatorUtil.getPersistence().get("Form_Component", cr).getRows("Form_Component");
		List formIds = new ArrayList();
		while (ComponentsRows.hasNext()) {
			formIds.add(ComponentsRows.next().get("FORM_ID"));
		}

		// Returning early keeps an empty id list out of the Page_Component query below.
		if (formIds.size() == 0) {
			return DataAccess.constructDataObject();
		}

		SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formIds.toArray(), 8);
		query.setCriteria(criteria);

		Table baseTable = new Table("Page_Component");
		Table refTable = new Table("Form");
		String baseCols[] = { "PAGE_COMPONENT_ID" };
		String refCols[] = { "FORM_ID" };
		Join join = new Join(baseTable, refTable, baseCols, refCols, 2);
		query.addJoin(join);

		baseTable = new Table("Form");
		refTable = new Table("Form_Component");
		baseCols = new String[] { "FORM_ID" };
		refCols = new String[] { "FORM_ID" };
		join = new Join(baseTable, refTable, baseCols, refCols, 1);
		query.addJoin(join);

		return AppCreatorUtil.getPersistence().get(query);
	}
	
	public static boolean isSubformField(Row formCompRow) {
		return isSubformField(formCompRow, null);
	}

	/**
	 * Only components of type 13 go on to the multi-select check. When a DataObject is given, only
	 * its rows are read; when it is null, persistence is queried. Any exception is logged and
	 * treated as "not a subform".
	 */
	public static boolean isSubformField(Row formCompRow, DataObject dataObject) {
		try {
			if (!formCompRow.get("COMPONENT_TYPE").equals(13)) {
				return false;
			}
			Criteria cr1 = new Criteria(new Column("Form_Multi_Select", "DISPLAY_TYPE"), DataModelConstants.getMulSelSubFormTypeList(), 8);
			Criteria cr2 = new Criteria(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"), formCompRow.get("FORM_COMPONENT_ID"), 0);
			if (dataObject == null) {
				if (AppCreatorUtil.getPersistence().get("Form_Multi_Select", cr2.and(cr1)).containsTable("Form_Multi_Select")) {
					return true;
				} else {
					 return false;
				}
			} else {
				if (dataObject.getRow("Form_Multi_Select", cr2.and(cr1)) == null) {
					return false;
				} else {
					return true;
				}
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, "Exception while checking isSubFormField", e);
			return false;
		}
	}

	public static String generateAuthToken(String serviceName, String scope, String ticket) {
		return null;
	}

	/**
	 * Loads the response body as a Properties file. Returns null for status 400 or above. On any
	 * exception it returns the props object, which may be empty or partly loaded. method must
	 * match a HttpMethod constant name exactly; otherwise valueOf throws inside the try and the
	 * result is empty props.
	 */
	public static Properties getContent(String urlString,String method)
	{
		InputStream is = null;
		Properties props = new Properties();
		HttpClientResponse httpResp  = null;
		try
		{
			HttpClientFactory httpClient = HttpClientFactory.getInstance(urlString, HttpClientFactory.HttpMethod.valueOf(method));
			Map<String, String> requestHeaders = new HashMap<String, String>();
			requestHeaders.put("Content-Type",HttpClientFactory.ContentType.XMLTEXT.getContentType());
			httpClient.setHeaders(requestHeaders);
			
			httpClient.setConnectionTimeOut(5000);
			httpClient.setProxy(false);
			httpResp = httpClient.execute();
			if(httpResp.getStatusCode()>=400)
			{
				return null;
			}
			is = httpResp.getResponseStream();
			// Properties.load(InputStream) reads the body as ISO 8859-1 with backslash-u escapes.
			props.load(is);
		}
		catch(HttpClientException hce)
		{
			out.log(Level.SEVERE,hce.getMessage(),hce);
		}
		catch(Exception e)
		{
			out.log( Level.SEVERE, "Exception",e );
		}
		finally
		{
			// Also runs on the early null return, so the response is released on every path.
			HttpClientFactory.closeResource(new Closeable[]{httpResp,is});
		}
		return props;
	}
	

	/**
	 * The app domain is the first label of the request host name: "abc.x.y" gives "abc", and a
	 * host with no dot is used whole. Returns the "zaid" field of the "response" object as a
	 * string, or null if the call or parsing fails.
	 */
	public static String getClientPortalZAID(HttpServletRequest request)
	{
		String clientZaid =null;
		try
		{
			String url = PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationPlatformUrl")+ "/crm/getClientPortalInfo.do?appDomain="+ request.getServerName().split("\\.")[0];
			
			HttpClientResponse httpResp  = null;
			HttpClientFactory httpClient = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.GET);
			
			
			httpClient.setConnectionTimeOut(5000);
			httpClient.setProxy(false);
			
			out.log( Level.SEVERE, "getClientPortalZAID :::: url::: {0}", url);
			httpResp = httpClient.execute();
			// The inner finally closes the response even when parsing throws. The outer catches
			// then log, and null is returned.
			try
			{
				String str = httpResp.getResponse("UTF-8");
				JSONObject jsonobj = new JSONObject(str);
				// A missing key throws JSONException, and a non-object value throws
				// ClassCastException. Both end in a null result.
				JSONObject reponseJsonObj = (JSONObject) jsonobj.get("response");
				clientZaid = String.valueOf(reponseJsonObj.get("zaid"));
				out.log( Level.SEVERE, "getClientPortalZAID :::: jsonobj::: {0}", jsonobj);
			}
			finally
			{
				HttpClientFactory.closeResource(new Closeable[]{httpResp});
			}
			return clientZaid;
		}
		catch(HttpClientException hce)
		{
			out.log(Level.SEVERE,hce.getMessage(),hce);
		}
		catch(Exception e)
		{
			out.log( Level.SEVERE, e.getMessage(),e );
		}
		out.log( Level.SEVERE, "getClientPortalZAID :::: clientZaid:::"+clientZaid);
		return clientZaid;
	}

	/**
	 * Returns true when unauthorized system connections exist. Otherwise it returns true only if
	 * the app has an Application_Properties row with PROPERTY 802. Only the row's presence
	 * matters, not its value.
	 */
	public static boolean checkSetupRequired(Long appID) throws DataAccessException
	{
		if(com.zoho.creator.ipaas.creatorutil.CommonUtil.hasUnauthorizedSystemConnections())
		{
			return true;
		}
		Criteria cr = ZCCriteria.get(new Column("Application_Properties", "APPLICATION_ID"), appID, 0);
		cr = cr.and(ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(802), 0));
		DataObject properties = AppCreatorUtil.getCachedPer().get("Application_Properties", cr);
		Row appPropRow = properties.getRow("Application_Properties");

		if(appPropRow != null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * formid is required; a missing or non-numeric value throws NumberFormatException.
	 * rowactionformcomponentid is read only when rowactiontype is present. The result maps each
	 * subform field's label to the FORM_ID of the form it references. It also has a "row" entry
	 * for the row-action field.
	 */
	public static Map getNViewSubformVariableMap(HttpServletRequest request) throws DataAccessException
	{
		Map map = new HashMap();
		Map returnMap = new HashMap();
		String REF = "Ref_";
		
		String scripttype = request.getParameter("scripttype");
		Long formID = new Long(request.getParameter("formid"));
		String rowactiontype = request.getParameter("rowactiontype");
		Long rowFCID = null;
		
		if(rowactiontype!=null)
		{
			rowFCID = new Long(request.getParameter("rowactionformcomponentid"));
		}
		
		// Any other script type returns an empty map without querying.
		if("onsubmitexpression".equals(scripttype) || "addrecordexpressions".equals(scripttype))
		{
			SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
			sq.addSelectColumn( new Column(null, "*") );
			
			Table baseTable = new Table("Form_Component");
			Table refTable = new Table("Form_Select_Option");
			String[] baseCols = new String[]{ "FORM_COMPONENT_ID" };
			String[] refCols = new String[] { "FORM_COMPONENT_ID" };
			
			Join join = new Join( baseTable, refTable, baseCols, refCols, 2 );
			sq.addJoin( join );

			baseTable = new Table("Form_Component");
			refTable = new Table("Form_Multi_Select");
			baseCols = new String[]{ "FORM_COMPONENT_ID" };
			refCols = new String[] { "FORM_COMPONENT_ID" };
			
			join = new Join( baseTable, refTable, baseCols, refCols, 2 );
			sq.addJoin( join );
			
			Criteria cr1 = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0 );
			Criteria cr2 = new Criteria(new Column("Form_Multi_Select", "DISPLAY_TYPE"), DataModelConstants.getMulSelSubFormTypeList(), 8 );
			
			sq.setCriteria(cr1.and(cr2));
			
			baseTable= new Table("Form_Select_Option");
			// Form_Component is joined a second time under the alias Ref_Form_Component, so the
			// referenced component's columns stay apart from the base component's. The lookups
			// below must use that alias to read the referenced FORM_ID.
			refTable = new Table("Form_Component", REF+"Form_Component");
			baseCols = new String[]{ "REF_FORM_COMPONENT_ID" };
			refCols = new String[] { "FORM_COMPONENT_ID" };
			
			join = new Join( baseTable, refTable, baseCols, refCols, 2 );
			sq.addJoin( join );
			
			DataObject dataObj = AppCreatorUtil.getPersistence().get(sq);
			Iterator<Row> iter = dataObj.getRows("Form_Select_Option");
			while(iter.hasNext())
			{
				Row row = iter.next();
				// Maps component ID to referenced component ID.
				map.put(row.get("FORM_COMPONENT_ID"), row.get("REF_FORM_COMPONENT_ID"));
			}
			
			Iterator keyiter = map.keySet().iterator();
			while(keyiter.hasNext())
			{
				Object key = keyiter.next();
				Object value = map.get(key);
				Criteria criteria1 = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), key, 0 );
				Criteria criteria2 = new Criteria(new Column(REF+"Form_Component", "FORM_COMPONENT_ID"), value, 0 );
				
				Object newkey = dataObj.getValue("Form_Component", "LABEL_NAME", criteria1);
				Object newvalue = dataObj.getValue(REF+"Form_Component", "FORM_ID", criteria2);
				
				// If two fields share a label, one entry overwrites the other. HashMap order
				// decides which one survives.
				returnMap.put(newkey, newvalue);
				
				// rowFCID is null when no rowactiontype was sent, so "row" is never added then.
				if(key.equals(rowFCID))
				{
					returnMap.put("row", newvalue);
				}
			}
		}
		
		return returnMap;
	}

	/**
	 * Every NViewCriteriaGenTask is pointed at formID's nView name before PopulateWorkflow runs.
	 * The form details come from the component row's FORM_ID, not from formID.
	 */
	public static Map populatePickListCriteriaWorkflow(Long formID, WorkFlow workflow, Row formCompRow, CreatorRequest populateRequest) throws Exception
	{
		String nViewName = AppCreatorUtil.getNViewName(formID);
		DataObject formDO = PersistenceUtil.getFormDetails((Long)formCompRow.get("FORM_ID"), false, false);
		HashMap taskHash = workflow.getTaskHash();
		Iterator iter = taskHash.keySet().iterator();
		while(iter.hasNext())
		{
			Object task = taskHash.get(iter.next());
			if(task instanceof NViewCriteriaGenTask)
			{
				((NViewCriteriaGenTask)task).setNViewName(nViewName);
			}
		}
		PopulateWorkflow populateWorkflow = new PopulateWorkflow();
		Map<String,Object> workflowIDMap = populateWorkflow.addPickListCriteriaWorkflow(workflow, formDO, formCompRow,nViewName,populateRequest);
		return workflowIDMap;
	}
	
	public static String filterXssContent(String value)
    {
		return filterXssContent(value, "antisamyfilter_creator");
    }

	/**
	 * A null value is returned as null. If the filter cannot be obtained or throws, the error is
	 * logged and the unfiltered value is returned.
	 */
	public static String filterXssContent(String value, String filterName)
    {
	    if(value != null){
	            XSSUtil xssUtil;
				try {
					xssUtil = CommonUtil.getXSSUtil(filterName);
					value = xssUtil.filterXSS(value);
				} catch (Exception e) {
					out.log(Level.SEVERE, "filterXssContent Error", e);
				}
	    }
	    return value;
    }
	
	public static String filterXssInValAddedViaScript(int compType, String value)
	{
		// Only compType 24 is filtered; any other type is returned unchanged.
		if(compType == 24)
		{
			return filterXssContent(value);
		}
		return value;
	}
	
	public static String getCRMApiScope(){
		return "crmapi";
	}
	
	/**
	 * With no constraint name given, it defaults to columnName + "_FK", e.g. "OWNER" becomes
	 * "OWNER_FK". The key is dropped, if present, before the referenced alternate-table records
	 * are deleted.
	 */
	public static void deleteCompositeData(String tableName, String columnName, Integer compType, String fkConstraintName) throws Exception
	{
		if(fkConstraintName == null){
			fkConstraintName = columnName+"_FK";
		}
		if(MetaDataUtil.getTableDefinitionByName(tableName).getForeignKeyDefinitionByName( fkConstraintName) != null)
		{
			AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
			alQuery.removeForeignKey(fkConstraintName);
			ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
		}
		String alTableName = AppCreatorUtil.getALTableName(compType);
		FormUtil.deleteAltTableRecords(alTableName, tableName, Arrays.asList(new String[] { columnName }));
	}
	
	/**
	 * Deletes the alternate-table rows that tableName references through each listed column. An
	 * empty column array deletes nothing.
	 */
	public static void deleteAlTableRecord(String alTableName,String tableName, String[] columnName,Criteria criteria) throws DataAccessException
	 {
		 List<Long> alTablePKList = new ArrayList<Long>();
		 for(String colName : columnName)
		 {
			 SelectQuery compositeQuery = new SelectQueryImpl(new Table(tableName));
					compositeQuery.addSelectColumn(new Column(tableName, tableName+"_PK"));	
					compositeQuery.addSelectColumn(new Column(tableName, colName));	
					// The alternate table is joined under the alias colName_alTableName. For
					// example, colName "C1" and alTableName "AL" give alias "C1_AL", and its
					// "AL_PK" values are the keys collected.
					compositeQuery.addSelectColumn(new Column(colName+"_"+alTableName, alTableName+"_PK"));
					compositeQuery.addJoin(new Join(tableName, alTableName, new String[]{colName}, new String[]{alTableName+"_PK"},tableName,colName+"_"+alTableName, 2));
					if(criteria!=null)
					{
						compositeQuery.setCriteria(criteria);
					}
					DataObject compositeDO = AppCreatorUtil.getNoTransactionPersistence().get(compositeQuery);
					Iterator<Row> alTableRowItr = compositeDO.getRows(colName+"_"+alTableName);
					while(alTableRowItr.hasNext())
					{
						Row alTableRow = alTableRowItr.next();
						// One PK list is shared across all columns, so a batch of 2000 can mix
						// keys found through different columns. The criteria is applied to every
						// column's query, so it may only use columns present in each of them.
						alTablePKList.add((Long) alTableRow.get(alTableName+"_PK"));
						// delete in batches of 2000 keys
						if(alTablePKList.size() == 2000)
						{
							ZohoCreatorUtil.getPersistenceLite().delete(new Criteria(new Column(alTableName, alTableName+"_PK"), alTablePKList.toArray(), 8));
							alTablePKList.clear();
						}
					}
		 }
		 
		 // Deletes the remaining keys, fewer than 2000, that did not fill a batch.
		 if(!alTablePKList.isEmpty())
		 {
			 ZohoCreatorUtil.getPersistenceLite().delete(new Criteria(new Column(alTableName, alTableName+"_PK"), alTablePKList.toArray(), 8));
		 }
	 }
	
   /**
    * Returns one map per template returning LIST, grouped by path in PATH order and by
    * WORKFLOW_NAME within a path. Each map holds functionId, functionName, functionReturnType,
    * functionArugument (a list of name, type, seqid and dataType maps) and functionNameSpace.
    */
   public static List getRelatedListFunction(long appID) throws DataAccessException
   {
	   String xmlString = "<namespaces>";
	   List functionTableList = new ArrayList();
	   functionTableList.add("Application_Workflows");
	   functionTableList.add("Workflow_Templates");
	   functionTableList.add("Workflow_Path");
   		
	   Criteria fucr = new Criteria(new Column("Application_Workflows", "APPLICATION_ID"), Long.valueOf(appID), 0);
	   fucr = fucr.and(new Criteria(new Column("Workflow_Templates", "ADMIN_STATUS"), Integer.valueOf(10), 1));
	   SelectQuery funquery = QueryConstructor.get(functionTableList, fucr);
	   funquery.addSortColumn(new SortColumn("Workflow_Path","PATH", true));
	   DataObject funcDataObject = AppCreatorUtil.getCachedPer().get(funquery);
	   
	   List pathIdList = new ArrayList();
	   List functionList=new ArrayList();
	   Iterator<Row> funitr= funcDataObject.getRows("Workflow_Path");
	   while(funitr.hasNext()){
		   Row funrow=funitr.next();
		   // pathIdList makes each distinct PATH run its queries only once.
		   if(!pathIdList.contains((String) funrow.get("PATH"))){
			   String nameSpace = (String) funrow.get("PATH");
			   if(!pathIdList.contains(nameSpace)){
				   pathIdList.add(nameSpace);
				   
					   String execType = null;
					   String formCompName = null;
					   List tableList = new ArrayList();
					   tableList.add("Application_Workflows");
					   tableList.add("Workflow_Templates");
					   tableList.add("Workflow_Path");
					   
					   
					   Criteria cr = new Criteria(new Column("Application_Workflows", "APPLICATION_ID"), Long.valueOf(appID), 0);
					   cr = cr.and(new Criteria(new Column("Workflow_Templates", "ADMIN_STATUS"), Integer.valueOf(10), 1));
					   cr = cr.and(new Criteria(new Column("Workflow_Templates", "RETURN_TYPE"), "LIST", 0));
					   cr = cr.and(new Criteria(new Column("Workflow_Path", "PATH"), nameSpace, 0));
					   
					   SelectQuery query = QueryConstructor.get(tableList, (Criteria)null);
					    //Join workflow and variables
					    String[] baseCols = new String[]{"WORKFLOW_TEMPLATE_ID"};
					    String[] refCols = new String[] {"TEMPLATE_ID"};
					    query.addJoin( new Join( "Workflow_Templates", "Template_Variables", baseCols, refCols, 1 ) );

					    //Join variables and data
					    String[] baseCols2 = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
					    String[] refCols2 = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
					    Join j2 = new Join( "Template_Variables", "Template_Data", baseCols2, refCols2, 1 );
					    query.addJoin( j2 );
					    
					    //Join list variables
					    String[] baseCols3 = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
					    String[] refCols3 = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
					    Join j3 = new Join( "Template_Variables", "List_Variables", baseCols3, refCols3, 1 );
					    query.addJoin( j3 );

					    //Retrieve all columns from all tables
					    query.addSelectColumn(new Column("Template_Variables", "*"));
					    query.addSelectColumn(new Column("Template_Data", "*"));
					    query.addSelectColumn(new Column("List_Variables", "*"));
					    
					    query.addSortColumn(new SortColumn("Workflow_Templates","WORKFLOW_NAME", true));
					    
					    query.setCriteria(cr);
				   DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
				   
				    Iterator<Row> itr = dataObject.getRows("Workflow_Templates");
					  String functionXmlString="";
					  while (itr.hasNext())
					  {
						  Row row =itr.next();
						  String returnType=(String) row.get("RETURN_TYPE");
								if(returnType.equals("LIST")){
			
									List variableTableList = new ArrayList();
									variableTableList.add("Application_Workflows");
									variableTableList.add("Workflow_Templates");
									variableTableList.add("Workflow_Path");
										  SelectQuery variablequery = QueryConstructor.get(variableTableList, (Criteria)null);
										   String[] vbaseCols1 = new String[]{"WORKFLOW_TEMPLATE_ID"};
										    String[] vrefCols1 = new String[] {"TEMPLATE_ID"};
										    Join vj1 = new Join( "Workflow_Templates", "Template_Data", vbaseCols1, vrefCols1, 2 );
										    variablequery.addJoin( vj1 );
	
										    //Join variables and data
										    String[] vbaseCols2 = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
										    String[] vrefCols2 = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
										    Join vj2 = new Join( "Template_Data", "Template_Variables", vbaseCols2, vrefCols2, 2 );
										    variablequery.addJoin( vj2 );
	
										    //Join list variables
										    String[] vbaseCols3 = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
										    String[] vrefCols3 = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
										    Join vj3 = new Join( "Template_Variables", "List_Variables", vbaseCols3, vrefCols3, 1 );
										    variablequery.addJoin( vj3 );
	
										    //Retrieve all columns from all tables
									   	    variablequery.addSelectColumn(new Column("Template_Data", "*"));
									   	    variablequery.addSelectColumn(new Column("Template_Variables", "*"));
									   	    variablequery.addSelectColumn(new Column("List_Variables", "*"));
									   	    
									   	    Criteria vcr = new Criteria(new Column("Application_Workflows", "APPLICATION_ID"), Long.valueOf(appID), 0);
									        vcr = vcr.and(new Criteria(new Column("Workflow_Templates", "WORKFLOW_NAME"), row.get("WORKFLOW_NAME"), 0));
									    	vcr = vcr.and(new Criteria(new Column("Workflow_Path", "PATH"), nameSpace, 0));
				
									    	vcr = vcr.and(new Criteria(new Column("Template_Variables", "SEQUENCE_ID"), Integer.valueOf(-1), 1));
									        variablequery.setCriteria(vcr);//add the criteria to the original query
									       
									        // Arguments come out in ascending SEQUENCE_ID order.
									        // The seqid stored below is the 0-based position in
									        // that order (three arguments get 0, 1, 2), not the
									        // stored SEQUENCE_ID.
									        variablequery.addSortColumn(new SortColumn("Template_Variables", "SEQUENCE_ID", true));
									    	
			
									   DataObject variableDataObject = AppCreatorUtil.getCachedPer().get(variablequery);
									   
									      String argXmlString="<argvariables>";
									       int seqid=0;
									  	  Iterator<Row> vitr = variableDataObject.getRows("Template_Data");
									  	  
									  	List variableList=new ArrayList();
									  	  while (vitr.hasNext())
										  {
											  Row vrow =vitr.next();
											  argXmlString+="<variable>";
											  argXmlString+="<name>"+vrow.get("VARIABLE_NAME")+"</name>";
											  argXmlString+="<type>"+com.adventnet.appcreator.wel.util.CommonUtil.getVariableDatatypeInReverse(true,variableDataObject,vrow)+"</type>";
											  
											  String dataType = (String)vrow.get("VARIABLE_TYPE");
											  // For a LIST variable, the datatype becomes the list
											  // type derived from its element type.
											  if( dataType.equalsIgnoreCase("LIST") ) {
												  // Both getRow calls must find a row. A LIST variable
												  // with no List_Variables row makes listVarRow null
												  // and throws NullPointerException.
												  Row tVarRow = variableDataObject.getRow( "Template_Variables", vrow );
												  Row listVarRow = variableDataObject.getRow( "List_Variables", tVarRow );
												  String elType = (String)listVarRow.get("ELEMENT_TYPE");
												  dataType = WELUtil.getListTypeFromElement(elType);
											  }
											  
											  argXmlString+="<datatype>"+dataType+"</datatype>";
											  argXmlString+="</variable>";
											  
											  java.util.HashMap<String, Object> variableMap = new HashMap<String, Object>();
											  variableMap.put("name", vrow.get("VARIABLE_NAME"));
											  variableMap.put("type", com.adventnet.appcreator.wel.util.CommonUtil.getVariableDatatypeInReverse(true, variableDataObject, vrow));
											  variableMap.put("seqid", seqid++);
											  variableMap.put("dataType", dataType);
											  
											  variableList.add(variableMap);
											  
										  }
									  	  
									  	argXmlString+="</argvariables>";
										
										functionXmlString+="<function>";
										functionXmlString+="<id>"+row.get("WORKFLOW_TEMPLATE_ID")+"</id>";
										functionXmlString+="<name>"+row.get("WORKFLOW_NAME")+"</name>";
										functionXmlString+="<return>"+row.get("RETURN_TYPE")+"</return>";
										functionXmlString+=argXmlString;
										functionXmlString+="</function>";
										  
										  
										  HashMap functionMap = new HashMap();
										  functionMap.put("functionId", row.get("WORKFLOW_TEMPLATE_ID"));
										  functionMap.put("functionName", row.get("WORKFLOW_NAME"));
										  functionMap.put("functionReturnType", row.get("RETURN_TYPE"));
										  functionMap.put("functionArugument",variableList);
										  functionMap.put("functionNameSpace", funrow.get("PATH"));
										  
										  functionList.add(functionMap);
								}
					  }
					  if(functionXmlString.length()>0)
					  {
						  xmlString+="<namespace>";
						  xmlString+="<name>"+funrow.get("PATH")+"</name>";
						 xmlString+="<functions>";
						 xmlString+=functionXmlString;
						 xmlString+="</functions>";
						 xmlString+="</namespace>";
					  }
					 
				   
					   
			   }
		   }
		   
	   }
	   xmlString+="</namespaces>";
	   
	   return functionList;
   }
   
   /**
    * An encrypted password is recognised only by the "ear#" prefix. A null password throws
    * NullPointerException.
    */
   public static boolean isCLIScriptPasswordEncrypted( String password )
    {
        return password.startsWith( "ear#" );
    }

  public static String encryptCLIScriptPassword( String plainText ) throws Exception
    {
        String encryptedPassword = CreatorEncryptAgent.encrypt( CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, plainText );
        // The prefix is added after encryption so isCLIScriptPasswordEncrypted can recognise the
        // value, and decryptCLIScriptPassword removes it before decrypting.
        encryptedPassword = "ear#" + encryptedPassword;

        return encryptedPassword;
    }

    public static String decryptCLIScriptPassword( String cipherText ) throws Exception
    {
        // replace strips every occurrence of "ear#", not only a leading one. A value without the
        // prefix goes to decrypt unchanged.
        cipherText = cipherText.replace( "ear#", "" );
        String ele = CreatorEncryptAgent.decrypt( CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, cipherText );
        return ele;
    }
}
