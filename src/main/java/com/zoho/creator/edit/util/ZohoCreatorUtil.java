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
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.google.common.net.MediaType;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Currency;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;
import org.apache.commons.lang3.LocaleUtils;
import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataAccessException;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Value;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.db.adapter.SQLGenerator;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.signup.WorkspaceProcessor;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.Enumeration;
import javax.servlet.http.Cookie;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Meta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;
import java.io.IOException;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONArray;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.workengine.parser.util.OperatorConstants;
import java.util.Hashtable;
import java.util.regex.Matcher;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import freemarker.template.Configuration;
import freemarker.template.Template;
import java.io.FileReader;
import java.io.Writer;
import org.apache.commons.collections.IteratorUtils;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.metaobject.ZCDomain;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageUtil;
import com.adventnet.ds.query.Join;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.application.AppLayoutMeta;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.application.DashboardApp;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.metaobject.ZCDashboardApps;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.tempuserdetails.TempAppUserDetails;
import java.text.ParseException;
import org.json.JSONException;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.wrapper.ZCStore;
import com.zoho.creator.scheduler.common.ZCScheduler;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import com.zoho.creator.closure.RuleJSGenerator;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.metaobject.approval.ApprovalStep;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.adventnet.appcreator.gensrc.GenerateWorkFlow;
import com.adventnet.appcreator.gensrc.GenerationException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ListIterator;
import java.util.Vector;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Layout;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Legend_Position;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.content.PageContent;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.form.util.FormMetaUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URI;
import java.text.MessageFormat;
import javax.imageio.ImageIO;
import com.adventnet.appcreator.feature.BetaFeature;
import com.adventnet.appcreator.feature.Feature;
import com.zoho.zcps.pricing.constants.FeatureConstants;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.authorization.util.IAMHandlerUtil;
import com.zoho.creator.cassandra.cql.BetaFeatureStats;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import java.util.Comparator;
import java.util.Map.Entry;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.zoho.creator.account.migration.FilesMigrator;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import java.io.OutputStream;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.account.AccountPlanMeta;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.util.CoreUtils;
import java.util.ResourceBundle;
import org.apache.commons.beanutils.BeanUtils;
import com.zoho.creator.newmigration.util.MigrationUtil;
import com.zoho.creator.edit.action.WorkflowBuilder;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.schedule.ConfigureSchedules;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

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

    /**
     * On-premise lite edition and C6 sign-up on premise, read once from the "op-lite" and
     * "op-c6-enabled" settings; both are false off premise.
     */
    public static final boolean IS_OP_LITE = IS_ONPREMISE && Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("op-lite"));

    public static final boolean IS_C6_ENABLED_FOR_OP = IS_ONPREMISE && Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("op-c6-enabled"));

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

	/**
	 * Guava renders each as a full media type with its charset parameter, e.g. "application/json;
	 * charset=utf-8".
	 */
	public interface ResponseContentTypes {
		public static final String APPLICATION_JSON_UTF8 = MediaType.JSON_UTF_8.toString();
		public static final String TEXT_HTML_UTF8 = MediaType.HTML_UTF_8.toString();
		public static final String TEXT_XTML_UTF8 = MediaType.XML_UTF_8.toString();
		public static final String APPLICATION_XML_UTF8 = MediaType.APPLICATION_XML_UTF_8.toString();
		public static final String TEXT_CSV_UTF8 = MediaType.CSV_UTF_8.toString();
	}

	public enum FunctionLanguage {
		DELUGE_FUNCION("Deluge", 0), NODEJS_FUNCTION("NodeJs", 1), JAVA_FUNCTION("Java", 2), PYTHON_FUNCTION("Python", 3), GOLANG_FUNCTION("Golang", 4);

		String languageName;
		int languageType;

		public String getLanguageName() {
			return this.languageName;
		}

		public int getLanguageType() {
			return this.languageType;
		}

		FunctionLanguage(String languageName, int languageType) {
			this.languageName = languageName;
			this.languageType = languageType;
		}

		/**
		 * Returns null when no language has that type.
		 */
		public static String getFunctionLanguageName(int languageType) {
			for (FunctionLanguage eachLanguage : FunctionLanguage.values()) {
				if (eachLanguage.getLanguageType() == languageType) {
					return eachLanguage.getLanguageName();
				}
			}
			return null;
		}
	}

	public enum AppWorkFlowType {
		/**
		 * Values and strings are not one-to-one. FORM_SCHEDULE_EVENT and RECORD_SCHEDULE_EVENT
		 * both hold "schedule" and 3, CUSTOM_SCHEDULE_EVENT holds "schedule" with 4, and 6 shares
		 * "form" with 1. Both lookups return the first match in declaration order, so reordering
		 * constants changes their results.
		 */
		FORM_EVENT("form", 1), APPROVAL_EVENT("approval", 2), FORM_SCHEDULE_EVENT("schedule", 3), RECORD_SCHEDULE_EVENT("schedule", 3), CUSTOM_SCHEDULE_EVENT("schedule", 4), FORM_PRE_ACTION("presuccess", 8), STATELESS_BUTTON_EVENT("form", 6), PAYMENT_WF("payment", 7), CUSTOM_ACTION_EVENT("functions", 5), BLUEPRINT("Blueprint", 10);

		String typeString;
		int typeValue;

		public String getTypeString() {
			return this.typeString;
		}

		public int getTypeValue() {
			return this.typeValue;
		}

		AppWorkFlowType(String typeString, int typeValue) {
			this.typeString = typeString;
			this.typeValue = typeValue;
		}

		/**
		 * Returns null for an unknown value.
		 */
		public static String getWorkFlowTypeString(int typeVal) {
			for (AppWorkFlowType eachType : AppWorkFlowType.values()) {
				if (eachType.getTypeValue() == typeVal) {
					return eachType.getTypeString();
				}
			}
			return null;
		}

		/**
		 * The match ignores case. "schedule" gives 3 and "form" gives 1 because those constants
		 * come first. An unknown or null string gives -1.
		 */
		public static int getWorkFlowTypeValue(String typeString) {
			for (AppWorkFlowType eachType : AppWorkFlowType.values()) {
				if (eachType.getTypeString().equalsIgnoreCase(typeString)) {
					return eachType.getTypeValue();
				}
			}
			return -1;
		}
	}

	public static class UploadFieldAttributes {
		public static final String SHAREDBY = "sharedBy";
		public static final String FILEPATH = "filepath";
		public static final String DOWNALOAD = "download";
		public static final String PRIVATELINK = "privateLink";
		public static final String APPLINKNAME = "appLinkName";
		public static final String RECLINKID = "recLinkID";
		public static final String VIEWLINKNAME = "viewLinkName";
		public static final String FIELDLINKNAME = "fieldLinkName";
		public static final String IMAGEDOWNLOAD = "image-download";
		public static final String PDFIMAGEDOWNLOAD = "image-download-pdf";
		public static final String APIFILEDOWNLOADURL = "/DownloadFileFromMig.do";
		public static final String IMAGEFILEPATH = "/sharedBy/appLinkName/viewLinkName/fieldName/image";
		/**
		 * Template length plus one, here 50 + 1 = 51. Editing IMAGEFILEPATH changes it.
		 */
		public static final int LENGTH = IMAGEFILEPATH.length() + 1;
	}

	public static Persistence getPersistence() {
		return AppCreatorUtil.getPersistence();
	}

	public static Persistence getPersistenceLite() {
		return AppCreatorUtil.getPersistenceLite();
	}

	@Deprecated
	public static Persistence getPersistence(String scope) {
		return AppCreatorUtil.getPersistence(scope);
	}

	@Deprecated
	public static Persistence getPersistenceLite(String scope) {
		return AppCreatorUtil.getPersistenceLite(scope);
	}

	@Deprecated
	public static ReadOnlyPersistence getCachedPer(String scope) {
		return AppCreatorUtil.getCachedPer(scope);
	}

	@Deprecated
	public static ReadOnlyPersistence getCachedPer() {
		return AppCreatorUtil.getCachedPer();
	}

	public static String getLoginUserZuid() {
		return AppCreatorUtil.getLoginUserZuid();
	}
	
	public static Long getCurrentZuid() {
        // Returns -100 when there is no current user.
        Long loginUserZuid=-100L;
        CreatorUser user=CreatorIAMUtil.getCurrentUser();
        if(user!=null) {
        		loginUserZuid =user.getZUID();
        }
        return loginUserZuid;
	}

	public static String getLoginUserEmail() {
		return AppCreatorUtil.getLoginUserEmail();
	}

	public static String getLoginUserName() {
		return AppCreatorUtil.getLoginUserName();
	}

	public static String getScreenNameFromZuid(Long zuid) {
		return AppCreatorUtil.getScreenNameFromZuid(zuid);
	}

	public static Long getZuidFromScreenName(String screenName) {
		return AppCreatorUtil.getZuidFromScreenName(screenName);
	}

	public static String getEmailFromUserName(String zuid) {
		return AppCreatorUtil.getEmailFromUserName(zuid);
	}

	public static String getPropertyValue(String propName) {
		return ServerSettings.getProperty(propName);
	}

	public static String replaceAppName(String appname) {
		return AppCreatorUtil.replaceAppName(appname);
	}

	public static String replaceSpace(String toReplace) {
		return AppCreatorUtil.replaceSpace(toReplace);
	}

	public static String removeSpace(String toReplace) {
		return AppCreatorUtil.removeSpace(toReplace);
	}

	public static String findReplace(String str, String find, String replace) {
		return AppCreatorUtil.findReplace(str, find, replace);
	}

	public static String getCurrencyDisplay(int currency) {
		return AppCreatorUtil.getCurrencyDisplay(currency);
	}

	/**
	 * Fills the given map in place under "zr_thousand_sep" and "zr_decimal_sep". Formats outside 3
	 * to 5 get the same codes as 0 to 2.
	 */
	public static void getZohoReportsValueSeparators(int formatType, HashMap<String, Integer> currencyFormatMap) {
		switch(formatType) {
			case 0:	 // "1234567.890"
			case 1:	 // "1,234,567.890"
			case 2:	 // "12,34,567.890"
				currencyFormatMap.put("zr_thousand_sep", 1);
				currencyFormatMap.put("zr_decimal_sep", 0);
				break;

			case 3:	 
				currencyFormatMap.put("zr_thousand_sep", 3);
				currencyFormatMap.put("zr_decimal_sep", 1);
				break;

			case 4:
				currencyFormatMap.put("zr_thousand_sep", 2);
				currencyFormatMap.put("zr_decimal_sep", 1);
				break;

			case 5:
				currencyFormatMap.put("zr_thousand_sep", 4);
				currencyFormatMap.put("zr_decimal_sep", 0);
				break;

			default:
				currencyFormatMap.put("zr_thousand_sep", 1);
				currencyFormatMap.put("zr_decimal_sep", 0);
		}

	}

	/**
	 * Returns [thousand separator, decimal separator] for formats 0 to 5, or null for any other
	 * format. Format 0 has an empty thousand separator. The map and lists are built on every call,
	 * so each caller gets its own mutable list.
	 */
	public static ArrayList<String> getCurrencySeparatorsForFormat(int formatType) {
		HashMap<Integer, ArrayList<String>> currencyFormatMap = new HashMap<Integer, ArrayList<String>>();
		currencyFormatMap.put(0, new ArrayList<String>(Arrays.asList(new String[] {"", "."})));
		currencyFormatMap.put(1, new ArrayList<String>(Arrays.asList(new String[] {",", "."})));
		currencyFormatMap.put(2, new ArrayList<String>(Arrays.asList(new String[] {",", "."})));
		currencyFormatMap.put(3, new ArrayList<String>(Arrays.asList(new String[] {" ", ","})));
		currencyFormatMap.put(4, new ArrayList<String>(Arrays.asList(new String[] {".", ","})));
		currencyFormatMap.put(5, new ArrayList<String>(Arrays.asList(new String[] {"'", "."})));
		return currencyFormatMap.get(formatType);
	}

	/**
	 * Returns null for formats outside 0 to 5. Every separator is optional, so a plain "1234.56"
	 * also matches formats 1, 2 and 5, and a bare digit string matches all six.
	 */
	public static String getRegexForCurrencyFormat(int formatType) {
		switch(formatType) {
			case 0:	// "123456.789"
				return "^(\\+|-)?[0-9]*(\\.?[0-9]+)*$";

			case 1:	// "1,234.56"
			case 2:	// "12,34,567.89"
				return "^(\\+|-)?[0-9]*(,?[0-9]+)*(\\.?[0-9]+)*$";

			case 3:	// "1 234,56"
				return "^(\\+|-)?[0-9]*(\\s?[0-9]+)*(,?[0-9]+)*$";

			case 4:	// "1.234,56"
				return "^(\\+|-)?[0-9]*(\\.?[0-9]+)*(,?[0-9]+)*$";

			case 5:	
				return "^(\\+|-)?[0-9]*('?[0-9]+)*(\\.?[0-9]+)*$";
		}
		return null;
	}

	/**
	 * Derives the format by rendering 1234567.89 in the currency's locale and reading its
	 * separators. Any failure falls back to format 0.
	 */
	public static int getFormatFromCurrencyType(int currencyType) {
		try {
			//find locale for creator currency type
			Locale loc = AppCreatorUtil.getCurrencyLocale(currencyType);

			//format the number in that locale
			String val = AppCreatorUtil.currencyFormatByLocaleWithoutSymbol(loc, "1234567.89");
			//replace "non-breaking space" whitespace character with normal space
			val = val.replace('\u00A0', ' ');

			//find format for this value
			int formatTypeFinal = FormFieldPropertiesUtil.SeparatorFormats.getFormatTypeFromDisplayValue(val);
			return formatTypeFinal;
		} catch(Exception e) {
			//any exception found assigning default format i.e. locale independent format
			out.log(Level.SEVERE, "Exception occurred in finding the format", e);
			return 0;
		}
	}

	public static String getRawFormatFromFormattedValue(String formattedValue, int formatType) throws Exception {
		try {
			// Null or empty input is returned as is.
			if(StringUtils.isEmpty(formattedValue)) {
				return formattedValue;
			}

			// The list is [thousand, decimal]. Thousand separators must be removed before the
			// decimal one becomes ".", because format 4 uses "." for thousands: "1.234,56" becomes
			// "1234,56" and then "1234.56". The thousand separator gets a backslash because
			// replaceAll takes a regex, where "." would match any character.
			ArrayList<String> separatorsList = getCurrencySeparatorsForFormat(formatType);
			// Format 0 and values not in the format's shape are returned untouched. An unknown
			// format gives a null regex, so matches throws and the catch returns the original
			// value.
			if(formatType!=0 && formattedValue.matches(ZohoCreatorUtil.getRegexForCurrencyFormat(formatType))) {
			
				//remove thousand separator from value		
				formattedValue = formattedValue.replaceAll("\\"+separatorsList.get(0).toString(), "");

				//replace the decimal separator for the processing of scripts
				formattedValue = formattedValue.replace(separatorsList.get(1).toString(), ".");
			}
		} catch(Exception e) {
			String msg = "Exception occurred while converting to raw format for value ->" + formattedValue + "::formatType ->" + formatType;
			out.log(Level.SEVERE, msg, e);
		}

		return formattedValue;
	}
	
	public static String getFormattedCurrency(String value,int formatType)
	{
		StringBuilder res = new StringBuilder();
		try
		{
			// Null, empty or whitespace-only input is returned unchanged.
			if(StringUtils.isBlank(value))
			{
				return value;
			}
			// An unknown formatType gives a null list, so the next line throws and the catch
			// leaves an empty result.
			ArrayList<String> separatorsList = getCurrencySeparatorsForFormat(formatType);
			String thousandSeparator = separatorsList.get(0);
			String decimalSeparatorForProcessing = separatorsList.get(1);

			// a plain number (format 0) always uses "." as its decimal separator
			if(value.matches(getRegexForCurrencyFormat(0)))
			{
				// So in format 4 an input like "1.234" is read as 1 with fraction 234 and comes
				// back as "1,234".
				decimalSeparatorForProcessing =".";
			}
			else if(!value.matches(getRegexForCurrencyFormat(formatType))) 
			{
				return value;
			}
			
			// Format 0 needs no grouping, and a value starting with the decimal separator, such as
			// ".5", is returned as is. For any other value the integer part is never empty at the
			// sign check below.
			if(formatType==0 || value.indexOf(decimalSeparatorForProcessing)==0)
			{
				return value;
			}
			boolean isPlusorMinus = false;
			String[] valueList = value.split(Pattern.quote(decimalSeparatorForProcessing));
			if(valueList[0].charAt(0)=='+' || valueList[0].charAt(0)=='-')
			{
				valueList[0] = valueList[0].substring(1);
				isPlusorMinus = true;
			}
			if(valueList[0].indexOf(thousandSeparator)!=-1)
			{
				valueList[0] = valueList[0].replace(thousandSeparator,"");
			}
			// digits are grouped on the reversed integer part, then reversed back
			valueList[0] = new StringBuilder(valueList[0]).reverse().toString();
			// Example for format 2 and "1234567.89": the reversed integer "7654321" gives "765,"
			// here, the loop adds "43,21", and reversing back gives "12,34,567" before ".89" is
			// appended. Format 1 gives "1,234,567.89". A separator follows the first group only
			// when more digits remain.
			res.append(((valueList[0].length()<=3)?valueList[0]:valueList[0].substring(0,3)+thousandSeparator));
			// format 2 groups the digits after the first three in pairs
			int separatorCount = (formatType==2)?2:3;
			int count = 0;
			for(int indx = 3;indx<valueList[0].length();indx++)
			{
				res.append(valueList[0].charAt(indx));
				// The indx+1 check keeps a separator from following the last digit, which after
				// the final reverse would come before the number.
				if(++count==separatorCount && indx+1<valueList[0].length())
				{
					res.append(thousandSeparator);
					count = 0;
				}
			}
			if(isPlusorMinus)
			{
				// The sign was stripped before grouping. Appending it to the reversed text puts it
				// back in front after the final reverse.
				res.append(value.charAt(0));
			}
			// Only the first fractional part is kept. It is joined with the format's own decimal
			// separator even when "." was used for splitting, so "1234.5" in format 4 becomes
			// "1.234,5".
			return (valueList.length==1)?res.reverse().toString():(res.reverse().toString()+ separatorsList.get(1).toString() +valueList[1]);
			
		}catch(Exception ex)
		{
			out.log(Level.SEVERE, ex.getMessage(), ex);
		}
		// Reached only after an exception. It returns whatever res holds, which may be empty or
		// partial.
		return res.toString();
	}

	public static String getFormattedCurrencyWithSymbol(String value,int formatType,String currencytype,int decimalLength) throws Exception 
	{
		 // Non-numeric input comes back unformatted and without a symbol.
		 if(!NumberUtils.isNumber(value))
		 {
			return value;
		 }
		 BigDecimal sumVal = new BigDecimal(value);
		 // Rounds half up to decimalLength places before grouping, so "2.345" with 2 becomes
		 // "2.35".
		 value =sumVal.setScale(decimalLength, RoundingMode.HALF_UP).toString(); 
		 String formattedValue = getFormattedCurrency(value,formatType);
		 // For AED and SAR the symbol follows the number inside U+202B (right-to-left embedding)
		 // and U+202C (pop directional formatting). Other currencies get symbol, space, number. A
		 // null currencytype throws here.
		 if(currencytype.equals("AED") || currencytype.equals("SAR"))
		 {
			 formattedValue = formattedValue+"\u202b"+BusinessUtil.ZCCURRENCYHASHCODE .get(currencytype)+" \u202c";
		 } 
		 else
		 {
			 formattedValue = BusinessUtil.ZCCURRENCYHASHCODE.get(currencytype)+" "+formattedValue;
		 }
		 return formattedValue;
 	}
	public static String getServerPrefix(HttpServletRequest request) {
		return AppCreatorUtil.getServerPrefix(request);
	}

	/**
	 * Falls back to the default for the rebrand "editModeLocale" value when scopeID is null, no
	 * currency is found, or anything throws.
	 */
	public static int getCurrencyCode(Long scopeID) {
		try {
			if(scopeID!=null)
			{
				Currency currency = AppCreatorUtil.getCurrencyObj(scopeID);
				if(currency!=null)
				{
				 // A currency code absent from the script map unboxes null here. That throws
				 // inside the try, so it also falls back to the default.
				 return (Integer)ZCFormField.CurrencyTypes.getScriptCurrencyMap().get(currency.getCurrencyCode());
				}
			}
		}catch(Exception e)
		{
			out.log(Level.SEVERE, e.getMessage() , e);
		}
		return (Integer)ZCFormField.CurrencyTypes.getScriptCurrencyMap().get(Currency.getInstance(LocaleUtils.toLocale(BusinessUtil.getRebrandValForKey("editModeLocale"))).getCurrencyCode());
	}


	public static Locale getLocale(HttpServletRequest request) {
		return AppCreatorUtil.getLocale(request);
	}

	public static String getMessage(Locale locale, String key, String[] args) {
		return AppCreatorUtil.getMessage(locale, key, args);
	}

	public static String getMessage(HttpServletRequest request, String key) {
		return AppCreatorUtil.getMessage(request, key);
	}

	public static String getMessage(Locale locale, String key) {
		return AppCreatorUtil.getMessage(locale, key);
	}

	public static String parseImageField(Map valtable, String labelName) throws Exception {
		return AppCreatorUtil.parseImageField(valtable, labelName);
	}

	public static String parseUrlField(Map valtable, String labelName) throws Exception {
		return AppCreatorUtil.parseUrlField(valtable, labelName);
	}

	/**
	 * Returns true unconditionally, so the result says nothing about whether mail was sent.
	 */
	public static Boolean sendMail(String fromAddress, String toAddress, String subject, String message, String ccAddress, HttpServletRequest request) {
		SendMailUtil.sendUserNotificationMails(fromAddress, toAddress, subject, message, ccAddress, null, null, "Notification", request, "", "", false);
		return true;
	}

	public static Boolean sendMail(String fromAddress, String toAddress, String subject, String message, String ccAddress, HttpServletRequest request, String contentType) {
		SendMailUtil.sendUserNotificationMails(fromAddress, toAddress, subject, message, ccAddress, null, contentType, "Notification", request, "", "", false);
		return true;
	}

	/**
	 * A null list gives null. A null element throws a NullPointerException on unboxing.
	 */
	public static long[] getPrimitiveLongArray(List<Long> list) {
		if (list == null) {
			return null;
		}
		int len = list.size();
		long[] toRet = new long[len];
		for (int i = 0; i < len; i++) {
			toRet[i] = list.get(i).longValue();
		}
		return toRet;
	}

	/**
	 * Returns null if reading the address throws, including for a null request.
	 */
	public static String getIPAddress(HttpServletRequest request) {
		try {
			String ipaddress = request.getRemoteAddr();
			return ipaddress;
		} catch (Exception e) {
			return null;
		}
	}

	public static String getPrintStackTrace(Throwable exception) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		exception.printStackTrace(pw);
		// printStackTrace already prints the "Caused by" chain, so each cause's trace appears a
		// second time in the output.
		for (Throwable thro = exception.getCause(); thro != null; thro = thro.getCause()) {
			thro.printStackTrace(pw);
		}
		return sw.toString();
	}

	public static List getLocalPaths(String pageNameKey, String fileTypeKey) {
		return AppCreatorUtil.getLocalPaths(pageNameKey, fileTypeKey);
	}

	/**
	 * Keeps rows in first-seen order without duplicates, and contains makes this quadratic in row
	 * count. A null column value is kept once. Any exception, such as a non-Long value, returns
	 * the list built so far.
	 */
	public static List<Long> getUniqueIDList(DataObject dobj, String tableName, String columnName) {
		List<Long> uniqueIDList = new ArrayList<Long>();
		try {
			Iterator uniqueObjIterator = dobj.getRows(tableName);
			while (uniqueObjIterator.hasNext()) {
				Row row = (Row) uniqueObjIterator.next();
				Long columnValue = (Long) row.get(columnName);
				if (!uniqueIDList.contains(columnValue)) {
					uniqueIDList.add(columnValue);
				}
			}
		} catch (Exception ex) {
			out.log(Level.SEVERE, "Error occured while getting uniqueIDList", ex);
		}
		return uniqueIDList;
	}

	public static List getCompressPaths(String pageNameKey, String fileTypeKey) {
		List compressPathsList = getLocalPaths(pageNameKey, fileTypeKey);
		return compressPathsList;
	}

	public static List getBuilderCompressPaths(String pageNameKey, String fileTypeKey) {
		List compressPathsList = getLocalPaths(pageNameKey, fileTypeKey);
		return compressPathsList;
	}

	/**
	 * Constructor arguments are positional: unique name, display name, class name, install link,
	 * icon name, icon color. New entries must keep that order.
	 */
	public enum galleryApplications{
		APP1( "salesApp",
			 "Sales Management",
			 "sales-mgmnt",
			 "sales-management",
			 "zc-ab-finance1", "color-darkgrey"),
		APP2 ("orderApp",
			"Order Management",
			"order-mgmnt",
			"order-management",
			"zc-ab-sales-and-supp5","color-yellow"),
		APP3 ("employeeApp",
			"Employee Management",
			"employee-mgmnt",
			"employee-management",
			"zc-ab-project-mgmt5","color-blue"),
		APP4 ("itassetApp",
			"IT Asset Tracker",
			"itasset-mgmnt",
			"it-asset-tracker",
			"zc-ab-hr-mgmt6","color-yellow"),
		APP5 ("eventApp",
			"Event Management",
			"event-mgmnt",
			"event-management",
			"zc-ab-project-mgmt6","color-green"),
		APP6 ("courseApp",
			"Course Planner",
			"course-mgmnt",
			"course-planner",
			"zc-ab-project-mgmt9","color-darkgrey"),
		APP7 ("expenseApp",
			"Expenses",
			"expense-mgmnt",
			"expenses",
			"zc-ab-finance3","color-yellow"),
		APP8 ("custApp",
			"Support Desk",
			"cust-mgmnt",
			"support-desk",
			"zc-ab-sales-and-supp8","color-red"),
		APP9 ("projectApp",
			"Project Tracker",
			"project-mgmnt",
			"project-tracker",
			"zc-ab-hr-mgmt7","color-blue"),
		APP10 ("volunteerApp",
			"Volunteer Portal",
			"volunteer-mgmnt",
			"volunteer-portal",
			"zc-ab-project-mgmt5","color-red"),
		APP11 ("hotelApp",
			"Restaurants",
			"hotel-mgmnt",
			"restaurants",
			"zc-ab-hr-mgmt4","color-yellow"),
		APP12 ("fleetApp",
			"Fleet Hub",
			"fleet-mgmnt",
			"fleet-hub",
			"zc-ab-intel-it5","color-darkgrey"),
		APP13 ("realApp",
			"Real Estate Management",
			"real-mgmnt",
			"real-estate-management",
			"zc-ab-sales-and-supp1","color-green"),
		APP14 ("logisticsApp",
			"Logistics Management",
			"logistics-mgmnt",
			"logistics-management",
			"zc-ab-hr-mgmt10", "color-blue"),
		APP15 ("contactApp",
			"Contacts",
			"contact-mgmnt",
			"contacts",
			"zc-ab-sales-and-supp10", "color-darkgrey"),
		APP16 ("visitorApp",
			"Visitor Management",
			"visitor-mgmnt",
			"visitor-management",
			"zc-ab-hr-mgmt8", "color-green"),
		APP17 ("lendingApp",
			"Loaner",
			"lending-articles",
			"loaner",
			"zc-ab-sales-and-supp4","color-blue"),
		APP18 ("educationApp",
			"Education Management",
			"education-mgmnt",
			"generic-application-for-education",
			"zc-ab-project-mgmt8", "color-red"),
		APP19 ("donorApp",
			"Donor Management",
			"donor-mgmnt",
			"donor-management",
			"zc-ab-medical9", "color-amethyst"),
		APP20 ("taskApp",
			"TaskzDone",
			"task-mgmnt",
			"taskzdone",
			"zc-ab-project-mgmt8", "color-turquoise"),
		APP21 ("vendorApp",
			"Vendors",
			"vendor-mgmnt",
			"vendor-management",
			"zc-ab-project-mgmt2", "color-yellow"),
		APP22 ("appointmentApp",
			"Appointment Management",
			"appointment-mgmnt",
			"appointment-management",
			"zc-ab-project-mgmt6", "color-green"),
		APP23 ("timeTrackerApp",
			"Time Tracker",
			"time-tracker",
			"time-tracker",
			"zc-ab-project-mgmt3", "color-red"),
		APP24 ("schoolMgmntApp",
			"Schooling",
			"school-mgmnt",
			"school-management",
			"zc-ab-finance6", "color-darkgrey"),
		APP25 ("attendanceApp",
			"Attendance Management",
			"attendance-tracker-mgmnt",
			"attendance-tracker",
			"zc-ab-hr-mgmt8","color-blue");
    	
    	private final String appUniqueName;
    	private final String applicationName;
    	private final String className;
    	private final String installLink;
    	private final String iconName;
    	private final String iconColor;

    	galleryApplications(String appUniqueName, String applicationName, String className, String installLink, String iconName, String iconColor) {
    		this.appUniqueName = appUniqueName;
    		this.applicationName = applicationName;
    		this.className = className;
    		this.installLink = installLink;
    		this.iconName = iconName;
    		this.iconColor = iconColor;
    	}

    	public String getAppUniqueName() {
    		return this.appUniqueName;
    	}

    	public String getApplicationName() {
    		return this.applicationName;
    	}
    	
    	public String getClassName() {
    		return this.className;
    	}
    	
    	public String getInstallLink() {
    		return this.installLink;
    	}
    	
    	public String getIconName() {
    		return this.iconName;
    	}
    	
    	public String getIconColor() {
    		return this.iconColor;
    	}
	}

	/**
	 * Returns the path to the favicon according to the environment.
	 */
	
    public static final String getFavIconPath (HttpServletRequest request) {
        boolean isDevSetup = PropertiesUtil.StaticResource.getIsDevSetup();
        String cssApacheServer = (isDevSetup) ? request.getServerName() : PropertiesUtil.StaticResource.getCssServer();
        String cssserverPrefix = (isDevSetup) ? "/creator/" : request.getScheme()+"://"+cssApacheServer+"/creator/";
        return StaticResourceUtil.getResolvedFilePath(PropertiesUtil.StaticResource.getZCStaticLabel()+BusinessUtil.getRebrandValForKey("favIcon"),cssserverPrefix);
	}
    
    /**
     * Checks if logo exists for the space
     */
    public static boolean isCompanyLogoPresent(Long spaceId) throws Exception{
    	// For C6 accounts the answer comes from the accounts service using the bundle org id. A
    	// null org id gives false without a remote call.
    	if (SpaceUtil.isC6Account(spaceId)) {
    		Long bundleOrgId=SpaceUtil.getBundleOrgId(spaceId);
       	    LOGGER.log(Level.SEVERE, "bundleOrgId ::: {0} :::", new Object[]{bundleOrgId});
       	    
    	    if (SpaceUtil.isZohoOneAssociatedC6Account(spaceId)) {
    			return (bundleOrgId!=null)?IAMProxy.getInstance().getAppAccountAPI().isAppAccountLogoExist(AccountsConstants.OrgType.ONE.getType(), bundleOrgId):Boolean.FALSE;
    		}
    		else {
    			return (bundleOrgId!=null)?IAMProxy.getInstance().getServiceOrgAPI().isServiceOrgLogoExist(AccountsConstants.OrgType.ZBSMSORG.getType(), bundleOrgId):Boolean.FALSE;
    		}
    	}
    	else {
    		// For other accounts a logo exists only when the UserSettings LOGO column is a
    		// non-empty string.
    		DataObject userSettingsDO = BusinessUtil.getUserSettings(String.valueOf(spaceId));
    		Row userSettingsRow = userSettingsDO.getRow("UserSettings");
    		 if (userSettingsRow != null) {
    			String favIcon = (String) userSettingsRow.get("LOGO");
    			if (favIcon != null && !"".equals(favIcon)){
    				return Boolean.TRUE;
    			} 
    		}
    	}
    	return Boolean.FALSE;
     }

    /**
	 * Returns the logo path according to the environment.
	 */
	
    public static String getCompanyLogoUrl(HttpServletRequest request,Long spaceId) throws Exception {
	    
		String serverUrl = AppCreatorUtil.getServerPrefix(request)+"/userhome/"+spaceId+"/setup/companydetails/downloadLogo?filepath=/";
		// The favicon path is the fallback and is replaced only when a logo exists.
		String logoUrl = getFavIconPath(request);	
      if (SpaceUtil.isC6Account(spaceId)) {
		Long bundleOrgId=SpaceUtil.getBundleOrgId(spaceId);
	    LOGGER.log(Level.SEVERE, "bundleOrgId ::: {0} :::", new Object[]{bundleOrgId});

          if (SpaceUtil.isZohoOneAssociatedC6Account(spaceId)) {
             if(isCompanyLogoPresent(spaceId)) {
      		  // The contacts server URL follows whether the current request is secure, not the
      		  // request passed in.
      		  logoUrl = IAMProxy.getContactsServerURL(SecurityUtil.getCurrentRequest().isSecure())+"/file?t=appaccount&ID="+bundleOrgId;  
	         }

          }
          else{
 
             if(isCompanyLogoPresent(spaceId)){
                     logoUrl = IAMProxy.getContactsServerURL(SecurityUtil.getCurrentRequest().isSecure())+"/file?ot="+AccountsConstants.OrgType.ZBSMSORG.getType()+"&ID="+bundleOrgId+"&t=serviceorg"; 	

             }
  }
      }
      else {
    	DataObject userSettingsDO = BusinessUtil.getUserSettings(String.valueOf(spaceId));
		Row userSettingsRow = userSettingsDO.getRow("UserSettings");
		 if (userSettingsRow != null) {
			String favIcon = (String) userSettingsRow.get("LOGO");
			if (favIcon != null && !"".equals(favIcon)){
				// Yields serverUrl plus the stored file name, for example
				// ".../userhome/42/setup/companydetails/downloadLogo?filepath=/" followed by
				// "logo.png".
				logoUrl = serverUrl + (String) userSettingsRow.get("LOGO");
			} 
		}
			 }
    return logoUrl;
	}


	/**
	 * Returns the ZCApplication (app) object for the given form object.
	 */

    
    public static final ZCApplication getZCAppFromForm (ZCForm form) {
        // A null form, or any failure while reading the metadata, is logged and gives null.
        if(Objects.isNull(form)){
            LOGGER.severe("[C5 CHECK] :: ZCForm obj is null :: ");
        }
        ZCApplication app = null;
        try{
            app  =	form.getApplicationMeta();
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
		return app;
	}

	public static final boolean isCreator5App(String appLinkName){
	    ZCApplication application = null;
	    //TODO:pass arg
		return isCreator5App(application);
	}

	public static final boolean isCreator5App(Long appId){
		 ZCApplication application = null;
		 //TODO:pass arg
		 return isCreator5App(application);
	}

	/**
	 * Platform servers and development setups always use the server-wide flag. The account feature
	 * is consulted only when the checkC5AccountProperty flag is set.
	 */
	public static final boolean isCreator5App(ZCApplication app){
	    if(DataModelConstants.IS_PLATFORM_SERVER){
			return IS_CREATOR_5;
		}
		else if(LiveUtil.IS_DEVELOPMENT_SETUP){
			return IS_CREATOR_5;
		}
		else if(LiveUtil.checkC5AccountProperty.get()){
			return FeatureUtil.isFeatureEnabled(500);
		}
		else 
		return IS_CREATOR_5;
	}
	
	public static final boolean isAccountCreator5(){
	      if(LiveUtil.IS_DEVELOPMENT_SETUP){
				return IS_CREATOR_5;
			}
	      return FeatureUtil.isFeatureEnabled(500);
	}
	/**
	 * all server side checks in ZohoCreator for new C5 Feature can happen from here
	 */

	public static final boolean isCreator5Server(){
	    LOGGER.info("Value for the isCreator5Server is "+IS_CREATOR_5);
		return IS_CREATOR_5;
	}
	
	public static final boolean isC5EvalMode(){
		return (FeatureUtil.getUsageMode(500) == 2);
	}
	
	public static final boolean isC5PermanentMode() {
	    return (FeatureUtil.getUsageMode(500) == 3);
	}

	/**
	 * One usage-mode lookup covers both modes, 2 and 3, instead of two calls.
	 */
	public static final boolean isC5EvalOrPermaMode(){
		int c5featureStatus = FeatureUtil.getUsageMode(500);
		return (c5featureStatus == 2 || c5featureStatus ==3);
	}

	public static final boolean isCreatorPWA(){
		return BusinessUtil.isCreatorPWAEnabled();
	}
	

	public static String getFieldIcon(int fieldType)
	{
		return DataModelConstants.fieldIcons.getIconName(fieldType);
	}

	public static SortedMap<Object, String> getSingleMultiSelectOptions(ZCFormField zcFormField) {
		try{
			// Only select type 1 reads options from the referenced form's table. Any other type, a
			// null referenced form, or any exception gives an empty map.
			if(zcFormField.getSelectType() == 1){
				SortedMap<Object,String>  optionsMap  = new TreeMap<Object, String>();
				ZCFormField refFormField = zcFormField.getRefFormField();
				ZCForm refForm = refFormField.getForm();
				if(refForm != null){
					String tableName = refForm.getTableName();
					String columnName = refFormField.getColumnName();
					SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
					selectQuery.addSelectColumn(new Column(tableName, "*"));
					DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
					Iterator<Row> rows = dataObject.getRows(tableName);
					while(rows.hasNext()){
						Row row = rows.next();
						// Rows with a negative SEQUENCE_NUMBER are left out. The map is keyed by
						// sequence number, so it iterates in that order, and a later row with a
						// duplicate number replaces the earlier one.
						if(((Long)row.get("SEQUENCE_NUMBER")) >= 0){
							optionsMap.put(row.get("SEQUENCE_NUMBER"),(String)row.get(columnName));	
						}
					}
					return optionsMap;
				}
			}
		} catch(DataAccessException e){
			out.log(Level.SEVERE,"Exception",e);
		} catch(MissingMetaObjectException mmoex) {
			out.log(Level.SEVERE,"Exception",mmoex);
		} catch (Exception e) {
			out.log(Level.SEVERE,"Exception",e);
		}
		return  new TreeMap<Object, String>();

	}
	/*
	 * This function is to add new column "IS_INITIAL_VALUE" to the given table
	 */
	public static void alterqueryForInitialValue(Persistence per , String relTablename) {
		try
			{
				AlterTableQuery alterTableQuery = new AlterTableQueryImpl(relTablename);
				ColumnDefinition initialValColDef = new ColumnDefinition();
				initialValColDef.setColumnName("IS_INITIAL_VALUE");
				initialValColDef.setDataType("BOOLEAN");
				// The column is NOT NULL with default false, so existing rows get false when it is
				// added. Any failure, including adding it a second time, is only logged and the
				// caller is not told.
				initialValColDef.setNullable(false);
				initialValColDef.setDefaultValue(false);
				alterTableQuery.addColumn(initialValColDef);
				per.alterTable(alterTableQuery);
			}
		catch(Exception e)
			{
				out.log(Level.SEVERE,"Exception",e);
			}
		}
		
	public static boolean isListInitialValueColumnPresent(String tableName)
		{ 
		try
			{ 
			TableDefinition	td = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(tableName);
			if(td!=null) 
				{
				// This is true only when the table definition exists and has the column. A missing
				// table or a metadata error gives false.
				return td.getColumnDefinitionByName("IS_INITIAL_VALUE")!=null; 
				}
			} 
		catch (MetaDataException e) 
			{ 
			String exceptionMsg = "Exception while checking column 'IS_INITIAL_VALUE' in table " + tableName;
			out.log(Level.SEVERE,exceptionMsg,e);
			} 
		return Boolean.FALSE;
	}

	public static List getInitialValueArr(ZCFormField zcFormField)
		{
		List initialArr = new ArrayList();
		try
			{
			ZCFormField refFormField = zcFormField.getRefFormField();
			ZCForm refForm = refFormField.getForm();
			
			if(refForm == null)
				{
				return initialArr;
				}
			
			String tableName = refForm.getTableName();
			String columnName = refFormField.getColumnName();
			
			// Tables that lack the IS_INITIAL_VALUE column return an empty list, so no query is
			// run against that column.
			if(!isListInitialValueColumnPresent(tableName))
				{
				return initialArr;
				}
			
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
				selectQuery.addSelectColumn(new Column(tableName, "*"));
				 					
				// 0: equal, 5: greater than
				Criteria crit =((new Criteria(new Column(tableName, "IS_INITIAL_VALUE"), Boolean.TRUE, 0)).and(new Criteria(new Column(tableName, "SEQUENCE_NUMBER"), 0, 5)));
				selectQuery.setCriteria(crit);	
					
				DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
				Iterator<Row> rows = dataObject.getRows(tableName);
					
				while(rows.hasNext())
					{
					Row row = rows.next();
					// Values are returned as strings. If a null value throws, the exception is
					// caught and the list built so far is returned.
					initialArr.add(row.get(columnName).toString());
					}
			}
		catch (Exception e)
			{
			out.log(Level.SEVERE,"Exception",e);
			}
		return initialArr;
		}
	
	public static SortedMap<Object, String> getInlineSingleSelectOptions(ZCFormField zcFormField) {
		SortedMap<Object,String>  optionsMap  = new TreeMap<Object, String>();
		Iterator<Form_Picklist_Value> pickListValueIter = zcFormField.getSequenceSortedPickListValuesIterator();
		while (pickListValueIter.hasNext()){
			Form_Picklist_Value form_Picklist_Value = pickListValueIter.next();
			optionsMap.put(form_Picklist_Value.getSequenceNumber(),form_Picklist_Value.getOptionValue());
		}
		return  optionsMap;
	}

	public static SortedMap<Object, String> getPicklistLinkfieldOptions(ZCFormField zcFormField) {
		SortedMap<Object,String>  optionsMap  = new TreeMap<Object, String>();
		Iterator<Form_Picklist_Option> pickListOptionIter = zcFormField.getSequenceSortedPickListOptionsIterator();
		while (pickListOptionIter.hasNext()){
			Form_Picklist_Option form_Picklist_Option = pickListOptionIter.next();
			optionsMap.put(form_Picklist_Option.getSequenceNumber(),form_Picklist_Option.getOptionValue());
		}
		return  optionsMap;
	}


	public static void adjustPageComponentSequenceNumber(Long pageId){
        Table table = new Table("Page_Component");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null,"*"));
        // The ascending sort is what keeps the old relative order when sequence numbers are
        // rewritten, so it must stay.
        selectQuery.addSortColumn(new SortColumn("Page_Component","SEQUENCE_NUMBER",true));
        Criteria c = new Criteria(new Column("Page_Component","PAGE_ID"),pageId,0);
        selectQuery.setCriteria(c);
        try{
                DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
                Iterator iter = dobj.getRows("Page_Component");
                int count = 1;
                while(iter.hasNext()){
                	Row row = (Row) iter.next();
	                // Rows come back in ascending SEQUENCE_NUMBER order and are renumbered from 1
	                // with no gaps, so 3, 7, 10 become 1, 2, 3 and their relative order is kept.
	                // Every row is changed in the same DataObject and written back in the single
	                // update call below.
	                row.set("SEQUENCE_NUMBER",new Integer(count++));
        	        dobj.updateRow(row);
                }
                dobj = AppCreatorUtil.getPersistence().update(dobj);
        }catch (DataAccessException dae){
                out.log(Level.SEVERE,"Exception",dae);
        }
	}

            public static void adjustSectionComponentSequenceNumber(Long sectionId){
                    Table table = new Table("Section_Components");
                    SelectQueryImpl selectQuery = new SelectQueryImpl(table);
                    selectQuery.addSelectColumn(new Column(null,"*"));
                    selectQuery.addSortColumn(new SortColumn("Section_Components","SEQUENCE_NUMBER",true));
                    Criteria c = new Criteria(new Column("Section_Components","SECTION_ID"),sectionId,0);
                    selectQuery.setCriteria(c);
                    try{
                            DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
                            Iterator iter = dobj.getRows("Section_Components");
                            int count = 1;
                            while(iter.hasNext()){
                                    Row row = (Row) iter.next();
					                                       // Renumbers in the same way as the page version:
					                                       // ascending old order, starting at 1, one update
					                                       // call for all rows.
					                                       row.set("SEQUENCE_NUMBER",new Integer(count++));
					           			       dobj.updateRow(row);
                            }
                            dobj = AppCreatorUtil.getPersistence().update(dobj);
                    }catch (DataAccessException dae){
                            out.log(Level.SEVERE,"Exception",dae);
                    }
            }

	   public static boolean isApplicationSectionRemoved(Long sectionID,ZCApplication app) throws Exception{
                Table table = new Table("Section_Components");
                SelectQueryImpl selectQuery = new SelectQueryImpl(table);
                selectQuery.addSelectColumn(new Column(null,"*"));
                Criteria cri = new Criteria(new Column("Section_Components","SECTION_ID"),sectionID,0);
                selectQuery.setCriteria(cri);
                try{
                        DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
                        // The Application_Section row is deleted only when the section has no
                        // components left and the id is not 0. It returns true after the delete
                        // even if the page cleanup below fails.
                        if(!dobj.getRows("Section_Components").hasNext() && sectionID!=0){                           
                                Criteria sectionDeleteCriteria = new Criteria(new Column("Application_Section","SECTION_ID"),sectionID,0);
	         			// The link name is read before the delete and is used to look up the page
	         			// with the same link name.
	         			String sectionLinkName = app.getApplicationSectionEntity(sectionID).getSectionLinkName();
                        AppCreatorUtil.getPersistence().delete(sectionDeleteCriteria);
                          try {
							// Only for device type 1: the matching page is deleted if it has no
							// components, or otherwise its components are renumbered. Errors here
							// are only logged, and the section stays deleted.
							if(app.getApplicationSectionEntity(sectionID).getAppDeviceConfigIdBean().getDeviceType() == 1) {
								Long pageId = app.getApplicationPageEntity(sectionLinkName).getPageId();
									if(!isApplicationPageRemoved(pageId)) {
										adjustPageComponentSequenceNumber(pageId);
								 }
							 }
								
					} catch (Exception e) {
						 out.log(Level.SEVERE,"Exception while deleting corresponding Application Page entity :: "+e.getMessage(),e);
			   		}
			   		  return Boolean.TRUE;
                        }

                }catch (DataAccessException dae){
                        out.log(Level.SEVERE,"Exception",dae);
                }
                return Boolean.FALSE;
                }   

	public static boolean isApplicationPageRemoved(Long pageId){
		Table table = new Table("Page_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null,"*"));
		Criteria cri = new Criteria(new Column("Page_Component","PAGE_ID"),pageId,0);
		selectQuery.setCriteria(cri);
		try{
			DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
			// As with sections, the Application_Page row is deleted only when no Page_Component
			// rows remain for it and the id is not 0. A DataAccessException gives false.
			if(!dobj.getRows("Page_Component").hasNext() && pageId !=0){                           
				Criteria sectionDeleteCriteria = new Criteria(new Column("Application_Page","PAGE_ID"),pageId,0);				
				AppCreatorUtil.getPersistence().delete(sectionDeleteCriteria);
				return Boolean.TRUE;
			}
		}catch (DataAccessException dae){
			out.log(Level.SEVERE,"Exception",dae);
		}
		return Boolean.FALSE;
	}

	/**
	 * Fills the caller's map in place and overwrites any existing entries with the same keys.
	 * Codes repeat across groups (SINGLE_LINE and GRID_SUBFORM are both 1, EMAIL_ADDRESS and
	 * AR_LINK_FIELD are both 4), so the map only works from name to code, never from code back to
	 * name.
	 */
	public static void createFieldConstants(HashMap<String, Integer> fieldTypes) {

		fieldTypes.put("SINGLE_LINE", 1);
		fieldTypes.put("PASSWORD", 2);
		fieldTypes.put("MULTI_LINE", 3);
		fieldTypes.put("EMAIL_ADDRESS", 4);
		fieldTypes.put("NUMBER", 5);
		fieldTypes.put("CURRENCY", 6);
		fieldTypes.put("PERCENTAGE", 7);
		fieldTypes.put("PHONE_NUMBER", 8);
		fieldTypes.put("CHECK_BOX", 9);
		fieldTypes.put("DATE", 10);
		fieldTypes.put("TIME", 11);
		fieldTypes.put("SINGLE_SELECT", 12);
		fieldTypes.put("INLINE_SINGLE_SELECT", 29);
		fieldTypes.put("MULTI_SELECT", 13);
		fieldTypes.put("PLAIN_TEXT", 14);
		fieldTypes.put("SCRIPT", 15);
		fieldTypes.put("FILE_UPLOAD", 18);
		fieldTypes.put("AUDIO", 137);
		fieldTypes.put("VIDEO", 138);
		fieldTypes.put("DECIMAL", 19);
		fieldTypes.put("IMAGE", 20);
		fieldTypes.put("URL", 21);
		fieldTypes.put("DATE_TIME", 22);
		fieldTypes.put("RICH_TEXT_AREA", 24);
		fieldTypes.put("EXTERNAL_FIELD", 25);
		fieldTypes.put("EXTERNAL_LINK_FIELD", 26);
		fieldTypes.put("SIGNATURE", 36);
		fieldTypes.put("INTEGRATION", 37);
		fieldTypes.put("ENCRYPTION", 38);

		fieldTypes.put("SYSTEM_LOOKUP", 30);
		fieldTypes.put("LOOKUP", 32);
		fieldTypes.put("AUTO_NUMBER", 31);

		fieldTypes.put("POPUP_SINGLE", 95);

		fieldTypes.put("PICK_LIST", 100);
		fieldTypes.put("RADIO", 101);
		fieldTypes.put("LIST", 102);
		fieldTypes.put("CHECK_BOXES", 103);

		fieldTypes.put("INLINE_PICK_LIST", 1100);
		fieldTypes.put("INLINE_RADIO", 1101);
		
		fieldTypes.put("NAME", 33);
		fieldTypes.put("ADDRESS",34);
		fieldTypes.put("SECTION", 35);
		// Subform codes 1 to 3 share values with the field-type codes above, so only compare them
		// with other subform codes.
		fieldTypes.put("GRID_SUBFORM", 1);
		fieldTypes.put("POPUP_SUBFORM", 2);
		fieldTypes.put("INLINE_SUBFORM", 3);

		fieldTypes.put("PREDICTION", 201);
		fieldTypes.put("KEYWORD_EXTRACTOR", 202);
		fieldTypes.put("SENTIMENT_ANALYSER", 203);
		fieldTypes.put("OCR", 204);
		fieldTypes.put("OBJECT_DETECTION", 205);

	// For Link Field
		
		fieldTypes.put("LINK_FIELD", 39);
		fieldTypes.put("AR_LINK_FIELD", 4);
		fieldTypes.put("AR", 221);


		
		// External service codes start again at 1, and so do the CRM module codes and the SDP_OD
		// codes below, so each group is only meaningful on its own.
		fieldTypes.put("EXTERNAL_SERVICE_ZOHO_CRM", 1);
		fieldTypes.put("EXTERNAL_SERVICE_GOOGLE_APPS", 2);
		fieldTypes.put("EXTERNAL_SERVICE_SDP_OD", 3);
		
		// For external data
		fieldTypes.put("ZOHO_CRM_LEADS", 1);
		fieldTypes.put("ZOHO_CRM_ACCOUNTS", 2);
		fieldTypes.put("ZOHO_CRM_POTENTIALS", 3);
		fieldTypes.put("ZOHO_CRM_CONTACTS", 4);
		fieldTypes.put("ZOHO_CRM_CAMPAIGNS", 5);
		fieldTypes.put("ZOHO_CRM_TASKS", 6);
		fieldTypes.put("ZOHO_CRM_EVENTS", 7);
		fieldTypes.put("ZOHO_CRM_CASES", 8);
		fieldTypes.put("ZOHO_CRM_SOLUTIONS", 9);
		fieldTypes.put("ZOHO_CRM_PRODUCTS", 10);
		fieldTypes.put("ZOHO_CRM_PRICEBOOKS", 11);
		fieldTypes.put("ZOHO_CRM_QUOTES", 12);
		fieldTypes.put("ZOHO_CRM_VENDORS", 13);
		fieldTypes.put("ZOHO_CRM_PURCHASEORDERS", 14);
		fieldTypes.put("ZOHO_CRM_SALESORDERS", 15);
		fieldTypes.put("ZOHO_CRM_INVOICES", 16);
		fieldTypes.put("ZOHO_CRM_NOTES", 17);
		fieldTypes.put("ZOHO_CRM_USERS", 18);
		fieldTypes.put("GAPPS_FIELD", 19);
		
		fieldTypes.put("SDP_OD_TECHNICIANS", 1);
		fieldTypes.put("SDP_OD_CATEGORY", 2);
		fieldTypes.put("SDP_OD_STATUS", 3);
		fieldTypes.put("SDP_OD_LEVEL", 4);
		fieldTypes.put("SDP_OD_PRIORITY", 5);
		fieldTypes.put("SDP_OD_REQUEST_TYPE", 6);
		fieldTypes.put("SDP_OD_SITES", 7);
		fieldTypes.put("SDP_OD_DEPARTMENTS", 8);
		fieldTypes.put("SDP_OD_ASSETS", 9);
		fieldTypes.put("SDP_OD_USERS", 10);
		
		fieldTypes.put("SUB_FORM_INLINE", 97);
		fieldTypes.put("SUB_FORM_POPUP", 98);
		fieldTypes.put("SUB_FORM_GRID", 99);

		fieldTypes.put("SUBMIT_TYPE",62);
		fieldTypes.put("RESET_TYPE",63);
		fieldTypes.put("BUTTON_TYPE",61);
		fieldTypes.put("CANCEL_TYPE",64);
		
	}

	/**
	 * Formats the context name by plain concatenation, for example 123 gives "ZC_SQGEN_123" and a
	 * null id gives "ZC_SQGEN_null".
	 */
	public static String getAutoNumberContext(Long formComponentID) {
		return "ZC_SQGEN_" + formComponentID;
	}

	/**
	 * Returns the value of the first cookie whose name matches exactly, with case counting.
	 * Returns null when the request has no cookies or none match.
	 */
	public static String getCookieValue(HttpServletRequest request, String cookieName) {
		Cookie[] cookies = request.getCookies();
		Cookie myCookie = null;
		String cookieVal = null;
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
	 * Compares with cookieName.equals, so cookieName must not be null. The first match wins and
	 * null means no match.
	 */
	public static Cookie getCookie(HttpServletRequest request, String cookieName) {
		Cookie[] cookies = request.getCookies();
		Cookie myCookie = null;
		if (cookies != null) {
			for (Cookie c : cookies) {
				if (cookieName.equals(c.getName())) {
					myCookie = c;
					break;
				}
			}
		}
		return myCookie;
	}

	/**
	 * Secure is only written together with SameSite. For example ("a", "b", 60, "/", "None") gives
	 * "a=b; Max-Age=60; Path=/; Secure; SameSite=None;". With only a name and value it gives
	 * "a=b;".
	 */
	public static String createCookieHeader(String name, String value, Integer maxAge, String path, String sameSite) {
		StringBuffer header = new StringBuffer();
		header.append(name + "=" + value);
		if (maxAge != null) {
			header.append("; Max-Age=" + maxAge);
		}
		if (path != null) {
			header.append("; Path=" + path);
		}
		if (sameSite != null) {
			header.append("; Secure; SameSite=" + sameSite);
		}
		header.append(";");
		return header.toString();
	}

	public static String detectAndFilterXSS(HttpServletRequest request, String detectStr) {
		// This overload uses the "htmlfilter" filter by default.
		return detectAndFilterXSS(request, detectStr, "htmlfilter");
	}

	public static String detectAndFilterXSS(HttpServletRequest request, String detectStr, String filterName) {
		return AppCreatorUtil.detectAndFilterXSS(request, detectStr, filterName);
	}

	/**
	 * Builds a select over all non-primary-key, non-foreign-key columns of the
	 * query's tables and generates its SQL; the result is not used.
	 *
	 * @param formComponentQuery
	 * @throws DataAccessException
	 */
	public static void printMetaData(SelectQuery formComponentQuery) throws DataAccessException {
		try {
			SelectQuery metaQuery = (SelectQueryImpl) formComponentQuery.clone();
			// Drops the wildcard so that only the explicitly added columns below are selected.
			metaQuery.removeSelectColumn(new Column(null, "*"));
			Iterator<Table> tables = metaQuery.getTableList().iterator();

			while (tables.hasNext()) {
				Table table = tables.next();
				TableDefinition tableDef = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(table.getTableName());
				Iterator<ColumnDefinition> columns = tableDef.getColumnList().iterator();

				while (columns.hasNext()) {
					ColumnDefinition col = columns.next();
					// Primary key columns are left out of the select list.
					if (!tableDef.getPrimaryKey().getColumnList().contains(col.getColumnName())) {
						metaQuery.addSelectColumn(new Column(tableDef.getTableName(), col.getColumnName()));
					}

				}
			}

			// Foreign key columns are removed in a second pass, after every table's columns have
			// been added, so they stay excluded even though the first pass added them.
			Iterator<Table> tables1 = metaQuery.getTableList().iterator();

			while (tables1.hasNext()) {
				Table table = tables1.next();
				TableDefinition tableDef = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(table.getTableName());
				Iterator<ForeignKeyDefinition> fkKeys = tableDef.getForeignKeyList().iterator();

				while (fkKeys.hasNext()) {
					Iterator<String> fkColNames = fkKeys.next().getFkColumns().iterator();
					while (fkColNames.hasNext()) {
						metaQuery.removeSelectColumn(new Column(tableDef.getTableName(), fkColNames.next()));
					}
				}
			}

			try {
				SQLGenerator sqlGen = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator();
				new StringBuffer(sqlGen.getSQLForSelect(metaQuery));
			} catch (Exception e) {
				out.log(Level.SEVERE, "Exception", e);
			}
		} catch (Exception e) {
			// Every failure is logged here and never reaches the caller, despite the throws
			// clause.
			out.log(Level.SEVERE, "Exception", e);
		}
	}

	/**
	 * A null request marks a scheduled run. Returns "Success" or "Failed".
	 */
	public static String migrateWorkspace(HttpServletRequest request, String emailId) {

		WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.MIGRATEFROMADMIN);

		String resultContent = "Success";
		String resultExcep = "";
		HashMap<Long, String> exceptionMap = new HashMap<>();
		HashMap<String, String> commonExceptionsMap = new HashMap<>();

		try {

			mainContext.setRequest(request);

			CreatorUser user = CreatorUser.getUserByEmail(emailId);
			mainContext.setIAMUser(user);
			mainContext.setSpaceId(String.valueOf(user.getZUID()));

			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers zcuser = pMmbi.getZCUsersByZuid(user.getZUID());
			mainContext.setScreenName(zcuser.getScreenName());

			if (request == null) {
				mainContext.setIsSchedule(true);
			}

			WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
			processor.process();

			// These maps are only read when process() returns normally. After an exception they
			// stay empty, and only the stack trace appears in the report.
			exceptionMap = mainContext.getExceptionMap();

			commonExceptionsMap = mainContext.getCommonExceptionsMap();

		} catch (Exception ex) {
			resultContent = "Failed";
			resultExcep = AppCreatorUtil.getPrintStackTrace(ex);
			out.log(Level.SEVERE, ex.getMessage(), ex);
		}

		String requestUri = request != null ? request.getRequestURI() : "";
		Long currentTimeMillis = System.currentTimeMillis();
		Timestamp ts = new Timestamp(currentTimeMillis);
		// Uses a 12-hour clock with an AM/PM marker. If formatting fails, the time is left blank
		// instead of aborting the report.
		String format = "dd-MM-yyyy : hh:mm:ss a";
		String currentDateTime = "";
		try {
			currentDateTime = DateTimeUtil.getDateString(ts, format);
		} catch (Exception ex1) {
			out.log(Level.SEVERE, ex1.getMessage(), ex1);
		}
		String mail_subject = "[Admin operation] - Personal to Org Migration";
		String mailContent = "Admin operation details.\n\n";
		mailContent += "Invoked by : " + getLoginUserName() + " -- " + getLoginUserEmail() + "\n";
		mailContent += "Invoked at : " + currentDateTime + "\n";
		mailContent += "Server host : "
				+ (request != null ? AppCreatorUtil.getServerPrefix(request)
						: "SCHEDULED MIGRATION FOR :: " + emailId)
				+ "\n\n";
		mailContent += "URL : " + requestUri + "\n";
		mailContent += "Params :\n";
		if (request != null) {
			Enumeration paramNames = request != null ? request.getParameterNames() : null;
			while (paramNames.hasMoreElements()) {
				String paramName = (String) paramNames.nextElement();
				String vals[] = request.getParameterValues(paramName);
				mailContent += "\t" + paramName;
				int len = vals.length;
				// Each value is written as " : value" followed by a newline. A parameter with
				// values v1 and v2 therefore gives "\tname : v1\n : v2\n".
				for (int i = 0; i <= len - 1; i++) {
					mailContent += " : " + vals[i] + "\n";
				}
			}
		} else {
			mailContent += "\tEMAIL :: ";
			mailContent += " : " + emailId + "\n";
		}
		mailContent += "\n\n\nResult    :    " + resultContent + "\n" + resultExcep;
		if (!exceptionMap.isEmpty()) {
			mailContent += "\n\n\nExceptions    :    \n";
			Iterator<Long> excepIterator = exceptionMap.keySet().iterator();
			while (excepIterator.hasNext()) {
				Long formId = excepIterator.next();
				mailContent += "\n\n\n FormId    :    \n" + formId;
				mailContent += "\n\n\n Trace    :    \n" + exceptionMap.get(formId);
			}
		}
		if (!commonExceptionsMap.isEmpty()) {
			mailContent += "\n\n\nCommon Exceptions    :    \n";
			Iterator<String> excepIterator = commonExceptionsMap.keySet().iterator();
			while (excepIterator.hasNext()) {
				String key = excepIterator.next();
				mailContent += "\n\n\n" + key;
				mailContent += "\n\n\n Trace    :    \n" + commonExceptionsMap.get(key);
			}
		}
	
		// Both outcomes are logged at SEVERE. Only failures carry the ACCOUNT_MIGRATION_ERROR
		// marker that tells them apart in the log.
		if(!"Success".equals(resultContent))
		{
			 out.log(Level.SEVERE, 
			 " ACCOUNT_MIGRATION_ERROR migrateWorkspace :: emailId - {0,e} & resultContent - {1} - mailContent - {2}",new Object[]{emailId,resultContent,mailContent});
		}
		else
		{
			 out.log(Level.SEVERE, "migrateWorkspace :: emailId - {0,e} & resultContent - {1} - mailContent - {2}",new Object[]{emailId,resultContent,mailContent});
		}
		
		return resultContent;
	}

	/**
	 * Always returns "Success". A failure in lookup or processing only shows up in the log.
	 */
	public static String revertWorkspaceMigration(HttpServletRequest request, String emailId) {
		WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.REVERTWORKSPACEMIGRATIONFROMADMIN);
		try {
			mainContext.setRequest(request);

			CreatorUser user = CreatorUser.getUserByEmail(emailId);
			mainContext.setIAMUser(user);
			mainContext.setSpaceId(String.valueOf(user.getZUID()));

			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers zcuser = pMmbi.getZCUsersByZuid(user.getZUID());
			mainContext.setScreenName(zcuser.getScreenName());

			WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
			processor.process();
		} catch (Exception ex) {
			out.log(Level.SEVERE, "Exception", ex);
		}
		return "Success";
	}

	/**
	 * Always returns "Success". Errors only appear in the log.
	 */
	public static String formAddedUserIdMigration(HttpServletRequest request, String formId, String emailId) {
		WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.FORMADDEDUSERIDMIGRATION);
		try {
			mainContext.setRequest(request);

			CreatorUser user = CreatorUser.getUserByEmail(emailId);
			mainContext.setIAMUser(user);
			mainContext.setSpaceId(String.valueOf(user.getZUID()));

			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers zcuser = pMmbi.getZCUsersByZuid(user.getZUID());
			mainContext.setScreenName(zcuser.getScreenName());

			WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
			processor.process();
		} catch (Exception ex) {
			out.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return "Success";
	}

	/**
	 * Always returns "Success". Errors only appear in the log.
	 */
	public static String customerPortalMigration(HttpServletRequest request, String appId, String emailId) {
		WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.CUSTOMERPORTALMIGRATION);
		try {
			mainContext.setRequest(request);

			CreatorUser user = CreatorUser.getUserByEmail(emailId);
			mainContext.setIAMUser(user);
			mainContext.setSpaceId(String.valueOf(user.getZUID()));

			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers zcuser = pMmbi.getZCUsersByZuid(user.getZUID());
			mainContext.setScreenName(zcuser.getScreenName());

			WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
			processor.process();
		} catch (Exception ex) {
			out.log(Level.SEVERE, "Exception", ex);
		}
		return "Success";
	}
	
	
	public static String createWorkspace(HttpServletRequest request, CreatorUser user, boolean isGUser,
			boolean fromAdmin) {

	    WorkspaceContext mainContext = null;      
	    // Off-premise installs use the CREATEFROMEXTERNAL action and on-premise installs use
	    // ON_PREMISE_USER_DB.
	    if(!PropertiesUtil.ZCProperties.isOnPremiseVersion())
			{
	      mainContext = new WorkspaceContext(WorkspaceContext.Action.CREATEFROMEXTERNAL);
			}else{
				 mainContext= new WorkspaceContext(WorkspaceContext.Action.ON_PREMISE_USER_DB);
			}	    
	    // Returns "Domain Exist", the screen name, or null on any exception. Callers must tell the
	    // first of these apart from a screen name.
	    try {

		String emailId = user.getPrimaryEmail();
		if (isGUser) {

			int index = emailId.lastIndexOf("@");
			String domainName = emailId.substring(index + 1);

			if (GAppsIntegrationUtil.isGAppsDomainExist(domainName)) {
				return "Domain Exist";
			} else {
				mainContext.setDomainName(domainName);
			}
		}

		mainContext.setRequest(request);

		ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(user.getZUID());
		out.log(Level.SEVERE, "Cache Debug ScreenName {0,e}", zuidVsPlanNew.getSpaceName());
		mainContext.setScreenName(zuidVsPlanNew.getSpaceName());

		mainContext.setIAMUser(user);

			mainContext.setGUser(isGUser);

		mainContext.setFromAdmin(fromAdmin);

		String zaid=user.getZAID();
		
		AccountsProto.Account account= Accounts.getAccountURI(zaid).GET();
		
		// The account fetched for the user's ZAID is set before process() runs.
		CreatorIAMUtil.setCurrentAccount(account);
		mainContext.setSpaceId(zuidVsPlanNew.getSpaceId());
			WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
			processor.process();
			// The screen name is read back from the context after process() runs.
			return mainContext.getScreenName();

		} catch (Exception ex) {
			// mainContext is assigned before the try, so it is never null here.
			out.log(Level.SEVERE, "CREATE WORKSPACE ERROR USER - " + user + " SCREENAME -" + mainContext.getScreenName()
					+ "EXCEPTION MSG " + ex.getMessage(), ex);
			return null;
		}
	}
	
	@Deprecated
	public static Long saveContentAsFileInZFS(String content, String ownerZUID, String authorZUID, String fileName)
			throws Exception {
		InputStream inputStream = null;
		Long fileId = null;
		try {
		// The content is stored as UTF-8 bytes. authorZUID must parse as a long, or Long.valueOf
		// throws and the exception reaches the caller.
		inputStream = new ByteArrayInputStream(content.getBytes("UTF8"));
		// ownerZUID is passed straight to getInstance. The delete and read helpers below first
		// route their ZUID through SpaceUtil.zfsToConnect.
		CreatorFileAPI fileAPI = CreatorFileAPI.getInstance(ownerZUID);
		fileId = fileAPI.addFile(inputStream, fileName, "", "text", "json", Long.valueOf(authorZUID), false);
		}finally {
			// The stream is closed even when addFile throws.
			AppCreatorUtil.closeResource(new Closeable[]{inputStream});
		}
		return fileId;
	}

	@Deprecated
	public static void deleteFileFromZFS(Long fileID) throws Exception {
		try {
			String zid = SpaceUtil.zfsToConnect(String.valueOf(AppCreatorUtil.getOwnerZuid()));
			CreatorFileAPI.getInstance(zid).deleteFile(fileID);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in deleting file :: " + e.getMessage(), e);
		}
	}
	
	@Deprecated
	private static InputStream getZFSFileStream(String ownerZUID, Long fileId) {
		String zid = SpaceUtil.zfsToConnect(ownerZUID);
		CreatorFileAPI fileAPI = CreatorFileAPI.getInstance(zid);
		try {
			return fileAPI.getFile(fileId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getting file : " + e.getMessage(), e);
		}
		return null;
	}

	@Deprecated
	public static String getZFSFileContent(String ownerZUID, Long fileId) throws IOException {
		return getZFSFileContent(ownerZUID, fileId, false);
	}

	@Deprecated
	public static String getZFSFileContent(String ownerZUID, Long fileId, boolean isUTFEncodingNeeded)
			throws IOException {
		// A null fileId or a missing stream both return null. A read failure is logged and also
		// returns null, so callers cannot tell it apart from an absent file.
		if (fileId == null) {
			return null;
		}
		InputStream inputStream = getZFSFileStream(ownerZUID, fileId);

		if (inputStream == null) {
			return null;
		}
		String fileContent = null;
		try {
			// Without the flag, IOUtils reads with the platform default charset.
			if (isUTFEncodingNeeded) {
				fileContent = IOUtils.toString(inputStream, "UTF-8");
			} else {
				fileContent = IOUtils.toString(inputStream);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in reading file stread : " + e.getMessage(), e);
		} finally {
			// The stream is closed whether or not the read succeeded.
			AppCreatorUtil.closeResource(new Closeable[] { inputStream });
		}
		return fileContent;
	}

	public static Map<Object, Object> getActionDescriptionMap(ZCForm form, TaskBuilderForm taskBuilderForm,
			App_Workflow_Actions action) throws Exception {
		Map<Object, Object> stringsMap = new HashMap<>();
		// With neither an action nor a taskBuilderForm the text is empty, so both map entries come
		// out empty.
		String actionString = action != null ? getActionDescription(form, null, action)
				: (taskBuilderForm != null) ? taskBuilderForm.getDescription() : "" ;
		// "010" separates the two parts of the description
		String[] separated = actionString.split("010", 2);
		// Only the first "010" splits, so "Hide fields 010a, b" gives "Hide fields " and "a, b". A
		// text without the marker puts everything in subStr1 and leaves subStr2 empty.
		stringsMap.put("subStr1", separated[0]);
		stringsMap.put("subStr2", separated.length == 1 ? "" : separated[1]);
		return stringsMap;
	}

	/**
	 * Resolves form, application, workflow and action from their ids and describes the action with
	 * no task builder form.
	 */
	public static String getActionDescription(Long workflowId, Long formId, Long actionId) throws Exception {
		MetaManagerBean meta = MetaManagerBeanImpl.getInstance();
		ZCForm form = meta.getForm(formId);
		ZCApplication app = form.getApplication();
		ZCWorkflows workflow = app.getWorkflow(workflowId);
		App_Workflow_Actions appWfAction = workflow.getActionEntity(actionId);
		return ZohoCreatorUtil.getActionDescription(form, null,appWfAction);
	}

	/**
	 * Builds a short, readable label for one workflow action. When a taskBuilderForm is given, its
	 * task JSON, type and names take precedence over the action entity.
	 */
	public static String getActionDescription(ZCForm form, TaskBuilderForm taskBuilderForm,
			App_Workflow_Actions action) throws Exception {
		JSONObject actionJson = new JSONObject();
		if (taskBuilderForm != null) {
			actionJson = taskBuilderForm.getTaskJson();
		}
		else if (action.getConfig() != null) {
			actionJson = new JSONObject(action.getConfig());
		}
		int actionType = taskBuilderForm !=null ? taskBuilderForm.getTaskType() : action.getType();
		Long dataAccessCritId = taskBuilderForm != null
									? taskBuilderForm.getDataAccessCriteriaId() : null;
		Long appId = null;
		// The application id comes from the action first, then the form, then the taskBuilderForm.
		if (action != null) {
			appId = action.getGroupIdBean().getWorkflowIdBean().getApplicationId();
		}
		else if (form != null) {
			appId = form.getApplicationId();
		}
		else if (taskBuilderForm != null) {
			appId = taskBuilderForm.getApplicationId();
		}
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		boolean isWorkflowV2 = WorkflowUtil.isWorkflowV2Enabled(app);
		// Task builder JSON is used as it is. Type 16 reads nothing from the config, so it gets an
		// empty object instead of a reverted one.
		JSONObject actionConfigObj = (taskBuilderForm != null) ? actionJson 
									: (actionType != 16)
									  ? revertTaskConfig(form, actionJson, actionType, dataAccessCritId, app)
									: new JSONObject();

		String taskDesc = "Action";
		switch (actionType) {
			case 1:
				// The FIELDS list is flattened for display. ["a","b"] becomes [a,b] once the
				// quotes are removed, then [a, b] after a space follows each punctuation mark and
				// whitespace runs are collapsed.
				taskDesc = "Hide fields 010" + actionConfigObj.getJSONArray("FIELDS").toString().replace("\"", "")
						.replaceAll("[,.!?;:]", "$0 ").replaceAll("\\s+", " ");
				break;
			case 2:
				taskDesc = "Disable  fields 010" + actionConfigObj.getJSONArray("FIELDS").toString().replace("\"", "")
						.replaceAll("[,.!?;:]", "$0 ").replaceAll("\\s+", " ");
				break;
			case 3:
				taskDesc = "Enable fields 010" + actionConfigObj.getJSONArray("FIELDS").toString().replace("\"", "")
						.replaceAll("[,.!?;:]", "$0 ").replaceAll("\\s+", " ");
				break;
			case 4:
				taskDesc = "Show fields 010" + actionConfigObj.getJSONArray("FIELDS").toString().replace("\"", "")
						.replaceAll("[,.!?;:]", "$0 ").replaceAll("\\s+", " ");
				break;
			case 5:
				taskDesc = "Show success message, 010" + actionConfigObj.get("SUCCESS_MESSAGE");
				break;
			case 6:
				String redirect = actionConfigObj.has("component")
						? String.valueOf(actionConfigObj.get("component"))
						: String.valueOf(actionConfigObj.get("URL"));
				String type = actionConfigObj.has("type")
						? String.valueOf(actionConfigObj.get("type"))
						: "";
				// "html" is shown as "page" and "url" drops the label, so a URL target reads
				// "Redirect to  - 010 x".
				type = type.equals("html")
						? "page"
						: (type.equals("url") ? "" : type);
				taskDesc = "Redirect to " + StringUtils.capitalize(type) + " - 010 " + redirect;
				break;
			case 7:
				taskDesc = "Send mail to 010" + actionConfigObj.get("TO").toString();
				break;
			case 8:
				taskDesc = "Send SMS to 010" + actionConfigObj.get("toNumber");
				break;
			case 9:
				taskDesc = "Hide subform add entry 010" + actionConfigObj.getJSONArray("FIELDS").toString()
						.replace("\"", "").replaceAll("[,.!?;:]", "$0 ").replaceAll("\\s+", " ");
				break;
			case 10:
				taskDesc = "Show subform add entry 010" + actionConfigObj.getJSONArray("FIELDS").toString()
						.replace("\"", "").replaceAll("[,.!?;:]", "$0 ").replaceAll("\\s+", " ");
				break;
			case 11:
				taskDesc = "Hide subform delete entry 010" + actionConfigObj.getJSONArray("FIELDS").toString()
						.replace("\"", "").replaceAll("[,.!?;:]", "$0 ").replaceAll("\\s+", " ");
				break;
			case 12:
				taskDesc = "Show subform delete entry 010" + actionConfigObj.getJSONArray("FIELDS").toString()
						.replace("\"", "").replaceAll("[,.!?;:]", "$0 ").replaceAll("\\s+", " ");
				break;
			case 14:
				taskDesc = "Set field values of 010" + actionConfigObj.getJSONArray("FIELDS").toString()
						.replace("\"", "").replaceAll("[,.!?;:]", "$0 ").replaceAll("\\s+", " ");
				break;
			case 15:
				taskDesc = "Send notification to 010" + actionConfigObj.get("sendTo");
				break;
			case 16:
				String serviceName = "Other Service";
				if(action != null) {
                    Integration_Service_Meta integAction = action.getServiceMetaIdBean();
                    serviceName = integAction.getServiceName();
                } else {
                	serviceName = taskBuilderForm.getServiceName();
                }
				taskDesc = "Push data to 010" + serviceName;
				break;
			case 17:
				// Under workflow V2 only the script kind is named, with no trigger. Type 100 is a
				// function and every other type is a script.
				if (isWorkflowV2) {
					int scriptType;
					if (taskBuilderForm != null) {
						scriptType = actionConfigObj.getInt("scripttype");
					}
					else {
						scriptType = action.getCustomProcessType();
					}
					if (scriptType == 100) {
						taskDesc = "Deluge function";
					}
					else {
						taskDesc = "Deluge script";
					}
					break;
				}
				taskDesc = "Deluge script - ";
				int scriptType;
				String fieldCompName;
				String subFormCompName;
				if(taskBuilderForm != null) {
					scriptType = actionConfigObj.getInt("scripttype");
					fieldCompName = actionConfigObj.optString("formCompLinkName");
					subFormCompName = actionConfigObj.optString("subFormCompLinkName");
				}
				else {
					scriptType = action.getCustomProcessType();
					fieldCompName = actionConfigObj.optJSONArray("FIELDS") != null ? actionConfigObj.optJSONArray("FIELDS").optString(0) : null;
					subFormCompName = actionConfigObj.optJSONArray("SUBFORMCOMPONENT") != null ? actionConfigObj.optJSONArray("SUBFORMCOMPONENT").optString(0) : null;
				}
				
				// These static type lists must be filled before this runs. Checks go in order, so
				// a type found in several lists takes the first match, and a type matching nothing
				// keeps "on load".
				String append = "on load";
				if (onSuccessScriptTypes.contains(scriptType)) {
					append = "on success";
				} else if (onValidateScriptTypes.contains(scriptType)) {
					append = "on validate";
				} else if (onUserInputScriptTypes.contains(scriptType)) {
					append = "on user input in 010" + fieldCompName;
				} else if (scriptType == 10) {
					append = "on update in 010" + fieldCompName;
				} else if (onSubformUserInputScriptTypes.contains(scriptType)) {
					append = "on user input in  010" + fieldCompName + " -> " + subFormCompName;
				} else if (onSubformAddRowScriptTypes.contains(scriptType)) {
					append = "on add row in 010" + fieldCompName;
				} else if (onSubformDeleteRowScriptTypes.contains(scriptType)) {
					append = "on delete row in 010" + fieldCompName;
				} else if (scriptType == 51) {
					taskDesc = "Execute deluge script";
					append = "";
				} else if (scriptType == 19) {
					taskDesc = "Execute deluge script";
					append = "";
				} else if (scriptType == 101) {
					taskDesc = "Execute deluge script";
					append = "";
				} else if (scriptType == 100) {
					taskDesc = "Execute deluge function";
					append = "";
				}
				taskDesc = taskDesc + append;
				break;
			case 18:
				taskDesc = "Custom function ";
				String functionName = null;
				String namespace = null;
				// If the function lookup fails, the error is logged and the label stays "Custom
				// function " without a name.
				if (taskBuilderForm == null) {
					try {
						MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
						// functionId is parsed from its string form, so it may be stored as a
						// number or as text.
						ZCFunctions function = mmb.getFunction(Long.parseLong(actionConfigObj.get("functionId").toString()), false);
						functionName = function.getFunctionName();
						namespace = function.getNameSpace();
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
					}
				}
				else {
					functionName = taskBuilderForm.getFnName();
					namespace = taskBuilderForm.getNamespace();
				}
				// Both name and namespace are needed. For example, this gives "Custom function
				// 'f' of the namespace 'ns' ", with two spaces after "function".
				if (functionName != null && namespace != null) {
					taskDesc = taskDesc + " '" + functionName + "' of the namespace '" + namespace + "' ";
				}
				break;
			case 20:
				String addFormId = null;
				if (taskBuilderForm == null) {
					addFormId = String.valueOf(actionConfigObj.get("FORMID"));
				}
				else {
					addFormId = taskBuilderForm.getDataAccessFormId();
				}
				ZCForm addFormObj = MetaManagerBeanImpl.getInstance().getForm(Long.parseLong(addFormId));
				taskDesc = "Add Record to " + addFormObj.getFormLinkName();
				break;
			case 21:
				String updFormId = null;
				Long updateCritId = 0l;
				if (taskBuilderForm == null) {
					updFormId = String.valueOf(actionConfigObj.get("FORMID"));
					// The action's own criteria id is preferred. The CRITERIAID key in the config
					// is only read when it is null, and org.json throws if that key is absent.
					updateCritId = action.getCriteriaId();
					if(updateCritId == null) {
						updateCritId = actionConfigObj.getLong("CRITERIAID");
					}
				}
				else {
					updFormId = taskBuilderForm.getDataAccessFormId();
					updateCritId = taskBuilderForm.getDataAccessCriteriaId();
				}
				ZCForm updateFormObj = MetaManagerBeanImpl.getInstance().getForm(Long.parseLong(updFormId));
				// The criterion is rendered back into script text and shown inside the brackets.
				String updateCritStr = FilePopulationUtil.generateScript(updateCritId, AppCreatorUtil.getZohoSpaceId(), updateFormObj.getApplicationId());
				taskDesc = "Update Record to " + updateFormObj.getFormLinkName() + " if [" + updateCritStr + "]";
				
				break;
			case 22:
				String delFormId = null;
				Long deleteCritId = 0l;
				if (taskBuilderForm == null) {
					delFormId = String.valueOf(actionConfigObj.get("FORMID"));
					// Same precedence as for update: the action's criteria id first, then
					// CRITERIAID from the config.
					deleteCritId = action.getCriteriaId();
					if (deleteCritId == null) {
						deleteCritId = actionConfigObj.getLong("CRITERIAID");
					}
				}
				else {
					delFormId = taskBuilderForm.getDataAccessFormId();
					deleteCritId = taskBuilderForm.getDataAccessCriteriaId();
				}
				ZCForm deleteFormObj = MetaManagerBeanImpl.getInstance().getForm(Long.parseLong(delFormId));
				String delCritStr = FilePopulationUtil.generateScript(deleteCritId, AppCreatorUtil.getZohoSpaceId(), deleteFormObj.getApplicationId());
				taskDesc = "Delete Record in " + deleteFormObj.getFormLinkName() + " if [" + delCritStr + "]";
				break;
			default:
				break;
		}
		// Labels are cut to at most 250 characters. Shorter ones are returned unchanged.
		return taskDesc.substring(0, Math.min(taskDesc.length(), 250));
	}
	

	public static JSONObject modifyTaskConfig(ZCForm form, JSONObject taskConfig, int taskType) throws PopulateException, Exception {
		// Delegates with a zero id and null for the remaining optional arguments.
		return modifyTaskConfig(form, 0l, taskConfig, taskType, null, null, null);
	}

/**
	 * Converts the field, button and component names in the task configuration into their ids,
	 * depending on the task type.
	 */
	public static JSONObject modifyTaskConfig(ZCForm form,Long workflowFormId,JSONObject taskConfig,int taskType,String updateRecCritOption,Long dataAccessCritId,ZCApplication app) throws PopulateException,Exception
	{
		// A null or zero workflowFormId means no workflow form. Only cases 20 and 21 use it.
		ZCForm workflowForm=null;
		if(workflowFormId!=null && workflowFormId!=0L){
			workflowForm=(ZCForm)MetaManagerBeanImpl.getInstance().getForm(workflowFormId);
		}
		final Long scopeId=AppCreatorUtil.getZohoSpaceId();
		ApplicationBean appBean=null;
		// appBean exists only when form is non-null. Every case that resolves field names
		// therefore requires a form.
		if(form!=null){
			appBean = BeanCreationUtil.getAppBean(scopeId+"",form.getApplication().getApplicationLinkName());
		}
		
		switch(taskType){
		case 1 :
		case 2 :
		case 3 :
		case 4 :
		case 9 :
		case 10 :
		case 11 :
		case 12 :
		{
			JSONArray fields = taskConfig.getJSONArray("FIELDS");
			JSONArray buttonsJson = new JSONArray();
			JSONArray fieldsJson = new JSONArray();
			// A name is resolved as "parent.label" inside a field group first, then as a unique
			// composite sub-field, then as a plain field. A name that matches no field is tried as
			// a button, and one that matches neither is dropped.
			for(int i=0;i<fields.length();i++){
				String field = fields.get(i).toString();
				ZCFormField fieldObj = null;
				if(field.contains(".")){
					String parentField = field.substring(0,field.indexOf("."));
	                ZCFormField parentFieldObj = form.getFormField(parentField);
	                fieldObj = (ZCFormField) parentFieldObj.getGroupFieldsByLabelName().get(field.substring(field.indexOf(".") + 1, field.length()));
				}else if(appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().containsKey(field)){
					fieldObj = form.getFormField(((FormComponentBean)appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().get(field)).getFormComponentId());
				}else{
					fieldObj = form.getFormField(field);
				}
				if(fieldObj!=null)
					fieldsJson.put(fieldObj.getFormComponentId().toString());
				else
				{
					Form_Button buttonObj = form.getButton(field);
					if(buttonObj!=null){
						buttonsJson.put(buttonObj.getButtonId().toString());
					}
				}
			}
			taskConfig.put("FIELDS",fieldsJson);
			// BUTTONS is written only when at least one button matched. Otherwise any existing
			// value is left untouched.
			if(buttonsJson.length() > 0) {
				taskConfig.put("BUTTONS",buttonsJson);
			}
			break;
		}
		case 5 :
		case 6 :
		case 7 :
		case 8 :
		case 13 :
		case 15 :
		{
			// Placeholders are substituted on the serialized text of the whole config, so a
			// ${name} anywhere, including nested values, becomes its component-id form. The later
			// type-specific edits work on the object reparsed from this text.
			String content = taskConfig.toString();
			JSONArray participatedFields=new JSONArray();
			if(form!=null)
			{
				Map<String,String> formFieldsMap = form.getNameToFormCompIdParamMap();
				StrSubstitutor sub = new StrSubstitutor(formFieldsMap);
				content = sub.replace(content);
				// Any map value that appears in the substituted text counts as a participating
				// field. A dotted value contributes its first two parts as separate ids.
				Iterator<String> fieldsItr = formFieldsMap.values().iterator();
				while(fieldsItr.hasNext()){
					String formCompId = fieldsItr.next().toString();
					if(content.contains(formCompId))
					{
						formCompId=formCompId.replaceAll("\\$\\{","").replaceAll("\\}","");
						if(formCompId.contains("."))
						{
							String[] lookupFieldList=formCompId.split("\\.");
							participatedFields.put(lookupFieldList[0]);
							participatedFields.put(lookupFieldList[1]);
						}
						else
						{
							participatedFields.put(formCompId);
						}
					}
				}//End of while(fieldsItr.hasNext())
			}
			taskConfig = new JSONObject(content);
			if(taskType == 7)
			{
				String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
				String fromAddr= taskConfig.get("FROM").toString().replaceAll("\"", "");
				String toAddr= taskConfig.get("TO").toString();
				String ccAddr = taskConfig.has("CC")?taskConfig.get("CC").toString().replaceAll("\"", ""):"";
				String bccAddr = taskConfig.has("BCC")?taskConfig.get("BCC").toString().replaceAll("\"", ""):"";
				boolean emailEnabled = taskConfig.optBoolean("isEmailEnabled",true);
				List<String> verifiedEmailAddresses = getVerifiedEmailAdresses();
				// The admin's email and both forms of the admin user variable are accepted as if
				// verified. This list is a fresh copy per call, so adding here has no effect
				// elsewhere.
				verifiedEmailAddresses.add(adminEmail);
				verifiedEmailAddresses.add("zoho.adminuserid");
				verifiedEmailAddresses.add("${zoho.adminuserid}");
				// The policy applies only when FROM is none of the admin or login user variables
				// and is not a verified address. Then, unless validation is ignored or email is
				// disabled, CC and BCC must be empty and every TO entry must be verified.
				Boolean emailPolicy = !fromAddr.equals("${zoho.adminuserid}") && 
						!fromAddr.equals("${zoho.loginuserid}") && 
						!fromAddr.equals("zoho.adminuserid") && 
						!fromAddr.equals("zoho.loginuserid") && 
						!verifiedEmailAddresses.contains(fromAddr);
				// Quotes are stripped and TO is split on commas. The entries are compared as
				// split, without trimming.
				String[] tempToAddr=toAddr.replaceAll("\"", "").split(",");
				if(emailPolicy && !AppCreatorUtil.isIgnoreFromAddrValidation()  && emailEnabled){
					if((ccAddr != null && !ccAddr.isEmpty()) || (bccAddr != null && !bccAddr.isEmpty())){
						throw new PopulateException("invalid_mail_address");
					}
					for(String toAddress:tempToAddr){
						if(!verifiedEmailAddresses.contains(toAddress)){
							throw new PopulateException("invalid_mail_address");
						}
					}
				}
			}else if(taskType==13){
				// A name with no matching template maps to 1 for "default2" and to 0 for anything
				// else.
				String recordSummaryId=taskConfig.get("recordSummary")+"";
				ZCRecordTemplate template=form.getTemplate(recordSummaryId);
				if(template==null)
				{
					if(recordSummaryId.equals("default2"))
						taskConfig.put("recordSummary", 1);	
					else
						taskConfig.put("recordSummary", 0);
				}
				else
					taskConfig.put("recordSummary", template.getTemplateId());
			}
			else if(taskType==15){
				// A missing or unknown view becomes 0.
				String viewLinkName = taskConfig.has("view")?String.valueOf(taskConfig.get("view")):"";
				Long viewid = 0l;
				if(!"".equals(viewLinkName)){
					viewid = form.getApplication().getComponentId(viewLinkName);
					viewid = viewid != null ? viewid : 0l;
				}
				taskConfig.put("view",viewid);
			}
			else if(taskType == 6)
			{
				if(taskConfig.has("URL"))
				{
					String url	= String.valueOf(taskConfig.get("URL"));
					url	= !url.contains("http") && !url.contains("https")?"http://"+url:url;
					taskConfig.put("URL",url);
					taskConfig.put("COMPONENTS",new JSONArray());
				}else if(taskConfig.has("COMPONENTS")){
					JSONArray components	= taskConfig.getJSONArray("COMPONENTS");
					// Only the first component is used. If it is not a page component, it is
					// stored as the URL as is, without the prefix.
					if(components.length()>0)
					{
						Page_Component pageComp	= form.getApplication().getPageComponentEntity(components.get(0).toString());
						if(pageComp!=null){
							taskConfig.put("COMPONENTS", new JSONArray().put(pageComp.getPageComponentId()));
							taskConfig.put("component", pageComp.getPageComponentId());
						}else{
							taskConfig.put("URL", components.get(0).toString());
							taskConfig.put("COMPONENTS",new JSONArray());
						}
					}
				}
			}
			// For all these types FIELDS is replaced by the participating fields found above. If
			// form is null, no substitution runs and FIELDS becomes an empty array.
			taskConfig.put("FIELDS",participatedFields);
			break;
		}
		case 14:
		{
			JSONArray fields = taskConfig.getJSONArray("FIELDS");
			JSONObject values = (JSONObject)  taskConfig.get("VALUES");
			for(int i=0;i<fields.length();i++){
				String field = fields.get(i).toString();
				ZCFormField fieldObj = null;
				if(field.contains(".")){
					String parentField = field.substring(0,field.indexOf("."));
	                ZCFormField parentFieldObj = form.getFormField(parentField);
	                fieldObj = (ZCFormField) parentFieldObj.getGroupFieldsByLabelName().get(field.substring(field.indexOf(".") + 1, field.length()));
				}else if(appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().containsKey(field)){
					fieldObj = form.getFormField(((FormComponentBean)appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().get(field)).getFormComponentId());
				}else{
					fieldObj = form.getFormField(field);
				}
				// Unlike the cases 1 to 12 lookup, an unresolved name is an error here rather than
				// being dropped.
				if(fieldObj == null)
				{
					throw new PopulateException("fieldNotExist",new String[]{field},0);
				}
				String formComponentId = fieldObj.getFormComponentId().toString();
				fields.put(i,formComponentId);
				// The value is checked with ${ and } removed, but it is stored with them intact.
				// hasLiveVariable is only ever set to true, never cleared.
				String value = values.get(field).toString().replaceAll("\\$\\{", "").replaceAll("}", "");
				if(WorkflowUtil.liveVariables.contains(value)){
					taskConfig.put("hasLiveVariable",Boolean.TRUE);
				}
				// The new key is added before the old one is removed, so the value moves from the
				// field name to its component id.
				values.put(formComponentId,values.get(field).toString());
				values.remove(field);
			}
			taskConfig.put("FIELDS", fields);
			taskConfig.put("VALUES",values);
			break;
		}
		case 17:{
			if(taskConfig.has("formCompLinkName"))
			{
				String formCompLinkName = taskConfig.get("formCompLinkName").toString();
				ZCFormField zcField=form.getFormField(formCompLinkName);
				String formComponentId=zcField.getFormComponentId().toString();
				JSONArray fields = new JSONArray().put(formComponentId);
				taskConfig.remove("formCompLinkName");
				taskConfig.put("FIELDS", fields);
				// The sub-form field is looked up in the form referenced by the outer field, not
				// in this form.
				if(taskConfig.has("subFormCompLinkName")){
					ZCForm refForm=zcField.getRefForm();
					zcField=refForm.getFormField(taskConfig.get("subFormCompLinkName").toString());
					formComponentId=zcField.getFormComponentId().toString();
					fields = new JSONArray().put(formComponentId);
					taskConfig.remove("subFormCompLinkName");
					taskConfig.put("SUBFORMCOMPONENT", fields);
				}
			}
			else if(taskConfig.has("appFunctionId"))
			{
				// appFunctionId is normalized to a string. Argument link names are replaced in
				// place by component ids.
				taskConfig.put("appFunctionId", String.valueOf(taskConfig.get("appFunctionId")));
				JSONArray argumetList = taskConfig.getJSONArray("arguments");
				for(int i=0;i<argumetList.length();i++){
					String argLinkName  = argumetList.get(i).toString();
					ZCFormField fieldObj = form.getFormField(argLinkName);
					if(fieldObj == null)
					{
						throw new PopulateException("fieldNotExist",new String[]{argLinkName},0);
					}
					String formComponentId = fieldObj.getFormComponentId().toString();
					argumetList.put(i,formComponentId);
				}
				taskConfig.put("arguments", argumetList);
			}
			break;
		}
		case 16 :
		{
			// These casts need plain Java String arrays stored in the config; a JSONArray under
			// these keys fails with ClassCastException. mandFormFields is read by the index of
			// mandApiFields, so it must be at least as long.
			String[] mandApiFields= (String[]) (String[]) taskConfig.get("mandApiFields");
			String[] mandFormFields= (String[]) (String[]) taskConfig.get("mandFormFields");
			String[] otherApiFields= taskConfig.has("otherApiFields")?(String[]) (String[]) taskConfig.get("otherApiFields"):new String[0];
			String[] otherFormFields= taskConfig.has("otherFormFields")?(String[]) (String[]) taskConfig.get("otherFormFields"):new String[0];
			JSONArray fieldsArr=new JSONArray();
			JSONObject fieldsMapping=new JSONObject();
			for(int i=0;i<mandApiFields.length;i++)
			{
				String field = mandFormFields[i];
				ZCFormField fieldObj = null;
				if(field.contains(".")){
					String parentField = field.substring(0,field.indexOf("."));
	                ZCFormField parentFieldObj = form.getFormField(parentField);
	                fieldObj = (ZCFormField) parentFieldObj.getGroupFieldsByLabelName().get(field.substring(field.indexOf(".") + 1, field.length()));
				}else if(appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().containsKey(field)){
					fieldObj = form.getFormField(((FormComponentBean)appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().get(field)).getFormComponentId());
				}else{
					fieldObj = form.getFormField(field);
				}
				String formComponentId=fieldObj.getFormComponentId().toString();
				fieldsMapping.put(mandApiFields[i], formComponentId);
				fieldsArr.put(formComponentId);
			}
			for(int i=0;i<otherApiFields.length;i++)
			{
				// Optional mappings with an empty form field are skipped.
				if(!otherFormFields[i].equals(""))
				{
					String field = otherFormFields[i];
					ZCFormField fieldObj = null;
					if(field.contains(".")){
						String parentField = field.substring(0,field.indexOf("."));
		                ZCFormField parentFieldObj = form.getFormField(parentField);
		                fieldObj = (ZCFormField) parentFieldObj.getGroupFieldsByLabelName().get(field.substring(field.indexOf(".") + 1, field.length()));
					}else if(appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().containsKey(field)){
						fieldObj = form.getFormField(((FormComponentBean)appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().get(field)).getFormComponentId());
					}else{
						fieldObj = form.getFormField(field);
					}
					String formComponentId = fieldObj.getFormComponentId().toString();
					fieldsMapping.put(otherApiFields[i], formComponentId);
					fieldsArr.put(formComponentId);
				}
			}
			// The result is rebuilt from the mapping alone: every other key of the incoming config
			// is dropped, and only the API-name-to-component-id pairs plus FIELDS are kept.
			taskConfig=fieldsMapping;
			taskConfig.put("FIELDS", fieldsArr);
			break;
		}
		case 20:
		{
			JSONArray fields = taskConfig.getJSONArray("FIELDS");
			JSONObject addVal = (JSONObject)  taskConfig.get("VALUES");
			JSONArray fieldsArray = new JSONArray();
			for(int i=0;i<fields.length();i++){
				String field = fields.get(i).toString();
				String fieldVal = addVal.get(field).toString();
				if(field != "" && fieldVal !=null){
					ZCFormField fieldObj = null;
					if(field.contains(".")){
						String parentField = field.substring(0,field.indexOf("."));
						ZCFormField parentFieldObj = form.getFormField(parentField);
						fieldObj = (ZCFormField) parentFieldObj.getGroupFieldsByLabelName().get(field.substring(field.indexOf(".") + 1, field.length()));
					}else if(appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().containsKey(field)){
						fieldObj = form.getFormField(((FormComponentBean)appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().get(field)).getFormComponentId());
					}else{
						fieldObj = form.getFormField(field);
					}
					if(fieldObj == null)
					{
						throw new PopulateException("fieldNotExist",new String[]{field},0);
					}
					// A date or date-time value given as an expression is checked as the criteria
					// "field = expr". Any failure there is reported as dateTypeCastingError.
					if((fieldObj.getComponentType() == ZCFormField.ComponentType.DATE || fieldObj.getComponentType() == ZCFormField.ComponentType.DATE_TIME) && fieldVal.startsWith("${")){
						try{
							fieldVal = fieldVal.replaceAll("\\$\\{","").replaceAll("\\}","");
							TreeWalker treeWalker = TreeWalker.getInstance(scopeId, appBean);
							treeWalker.validateCriteria(field + " = " + fieldVal,form.getApplicationId(),fieldObj.getFormId());
						}catch(Exception e){
							throw new PopulateException("dateTypeCastingError",new String[]{field},-1);
						}
					}
					String formComponentId = fieldObj.getFormComponentId().toString();
					// Entries are written at their original index. org.json fills any gap left by
					// a skipped entry with NULL, so positions line up with the incoming FIELDS.
					fieldsArray.put(i,formComponentId);
					addVal.put(formComponentId,addVal.get(field).toString());
				}
				// The name-keyed value is removed even when the entry was skipped. Only
				// component-id keys remain for resolved fields.
				addVal.remove(field);
			}
			
			taskConfig.put("FIELDS", fieldsArray);
			
			// Workflow form names are replaced by ids through text replacement on the serialized
			// VALUES, so every occurrence changes, keys and string contents alike.
			if(workflowForm != null){
				String taskValue = addVal.toString();
				Map<String,String> formFieldsMap = ComponentUtil.getNameToFormCompIdParamMap(workflowForm);
				for(Map.Entry<String, String> entry:formFieldsMap.entrySet()){
					if(taskValue.contains(entry.getKey())){
						taskValue = taskValue.replaceAll(entry.getKey(), entry.getValue());
					}
				}
				addVal = new JSONObject(taskValue);
			}
			taskConfig.put("VALUES", addVal);
			taskConfig.put("FORMID", form.getFormId());
			// Reparsing yields a config that shares no nested objects with the one passed in.
			String addConfigContent = taskConfig.toString();
			taskConfig = new JSONObject(addConfigContent);
			break;
		}
		case 21:
		{
			JSONArray fields = taskConfig.getJSONArray("FIELDS");
			JSONObject updateVal = (JSONObject)  taskConfig.get("VALUES");
			JSONArray fieldsArray = new JSONArray();
			for(int i=0;i<fields.length();i++){
				String field = fields.get(i).toString();
				String fieldVal = updateVal.get(field).toString();
				if(field != "" && fieldVal!=null){
					ZCFormField fieldObj = null;
					if(field.contains(".")){
						String parentField = field.substring(0,field.indexOf("."));
						ZCFormField parentFieldObj = form.getFormField(parentField);
						fieldObj = (ZCFormField) parentFieldObj.getGroupFieldsByLabelName().get(field.substring(field.indexOf(".") + 1, field.length()));
					}else if(appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().containsKey(field)){
						fieldObj = form.getFormField(((FormComponentBean)appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().get(field)).getFormComponentId());
					}else{
						fieldObj = form.getFormField(field);
					}
					if(fieldObj == null)
					{
						throw new PopulateException("fieldNotExist",new String[]{field},0);
					}
					if((fieldObj.getComponentType() == ZCFormField.ComponentType.DATE || fieldObj.getComponentType() == ZCFormField.ComponentType.DATE_TIME) && fieldVal.startsWith("${")){
						try{
							fieldVal = fieldVal.replaceAll("\\$\\{","").replaceAll("\\}","");
							TreeWalker treeWalker = TreeWalker.getInstance(scopeId, appBean);
							treeWalker.validateCriteria(field + " = " + fieldVal,form.getApplicationId(),fieldObj.getFormId());
						}catch(Exception e){
							throw new PopulateException("dateTypeCastingError",new String[]{field},-1);
						}
					}
					String formComponentId = fieldObj.getFormComponentId().toString();
					fieldsArray.put(i,formComponentId);
					updateVal.put(formComponentId,updateVal.get(field).toString());
				}
				updateVal.remove(field);
			}
			
			taskConfig.put("FIELDS", fieldsArray);
			
			if(workflowForm != null){
				String taskValue = updateVal.toString();
				Map<String,String> formFieldsMap = ComponentUtil.getNameToFormCompIdParamMap(workflowForm);
				for(Map.Entry<String, String> entry:formFieldsMap.entrySet()){
					if(taskValue.contains(entry.getKey())){
						taskValue = taskValue.replaceAll(entry.getKey(), entry.getValue());
					}
				}
				updateVal = new JSONObject(taskValue);
			}
			taskConfig.put("VALUES", updateVal);
			taskConfig.put("FORMID", form.getFormId());
			// Update criteria and criteria id are added only when supplied. Otherwise any existing
			// values stay.
			if(updateRecCritOption != null){
				taskConfig.put("UPDATERECCRIT", updateRecCritOption);
			}
			if(dataAccessCritId != null){
				taskConfig.put("CRITERIAID", dataAccessCritId);
			}
			String updConfigContent = taskConfig.toString();
			taskConfig = new JSONObject(updConfigContent);
			break;
		}
		case 22:
		{
			taskConfig.put("FORMID", form.getFormId());
			if(dataAccessCritId != null){
				taskConfig.put("CRITERIAID", dataAccessCritId);
			}
			break;
		}
		}//End of switch(taskType)
		// For task types not listed above, the config is returned unchanged.
		return taskConfig;
	}
	/**
	 * Returns a new mutable list of EMAIL_ADDRESS values from rows whose STATUS is 1. The list is
	 * empty when there are no such rows.
	 */
	public static List<String> getVerifiedEmailAdresses() throws DataAccessException, Exception{
		List<String> verifiedEmailList=new ArrayList<String> ();
		SelectQuery query = new SelectQueryImpl(new Table("Verified_Email_Address"));
		query.addSelectColumn(Column.getColumn(null, "*"));
		query.setCriteria(new Criteria(Column.getColumn("Verified_Email_Address", "STATUS"), Integer.valueOf(1), 0));
		DataObject dataObj = ZohoCreatorUtil.getCachedPer().get(query);
		Iterator emailItr = dataObj.getRows("Verified_Email_Address");
		while(emailItr.hasNext()){
			Row emailRow = (Row)emailItr.next();
			String emailID = (String)emailRow.get("EMAIL_ADDRESS");
			verifiedEmailList.add(emailID);
		}
		return verifiedEmailList;
	}

/**
 * Delegates to the five-argument overload, passing null for the last two arguments.
 */
public static JSONObject revertTaskConfig(ZCForm form,JSONObject taskConfig,int taskType) throws Exception
{
	return ZohoCreatorUtil.revertTaskConfig(form, taskConfig, taskType, null, null);
}

    /**
     * Turns a stored task config, which refers to fields, buttons, templates, reports, views and
     * functions by numeric id, into a name-based form; taskType picks the conversion. Some
     * branches edit the passed object and others return a new one, so callers must use the return
     * value. dataAccessCritId is used only by types 21 and 22, and app only by type 7. The
     * field-based types dereference form without checking it.
     */
    public static JSONObject revertTaskConfig(ZCForm form, JSONObject taskConfig, int taskType, Long dataAccessCritId, ZCApplication app) throws Exception {
        Long formId = null;
        switch (taskType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 9:
            case 10:
            case 11:
            case 12:
              {
                // FIELDS is required here, while BUTTONS may be missing. Field ids not on the form
                // and buttons not found are dropped, so the result can be shorter than the input.
                // Button labels come after field names.
                JSONArray actionFields = taskConfig.getJSONArray("FIELDS");
                JSONArray componentsArray = new JSONArray();
                for (int i = 0; i < actionFields.length(); i++) {
                    Long componentId = Long.parseLong(actionFields.get(i).toString());
                    if(form.getFormComponentIds().contains(componentId)){
                    componentsArray.put(WorkflowUtil.getFieldName(componentId, form));
                    }
                }
                JSONArray buttonFields = taskConfig.has("BUTTONS") ? taskConfig.getJSONArray("BUTTONS") : new JSONArray();
                for (int i = 0; i < buttonFields.length(); i++) {
                    Long componentId = Long.parseLong(buttonFields.get(i).toString());
                    Form_Button button = form.getButton(componentId);
                    if ( button != null) {
                    componentsArray.put(button.getLabelName());
                    }
                }
                taskConfig.put("FIELDS", componentsArray);
                break;
            }
            case 5:
            case 7:
            case 8:
            case 13:
            case 15: {
                // Only these task types are handled below; 5 just forces SUCCESS_MESSAGE to a
                // string.
                if(taskType == 5) {
                	taskConfig.put("SUCCESS_MESSAGE", String.valueOf(taskConfig.get("SUCCESS_MESSAGE")));
                }
                else if(taskType == 7)
                {
                	if(taskConfig.has("TEMPLATE") && form!=null)
                	{
                		Object templateIdObj = taskConfig.get("TEMPLATE");
                		ZCRecordTemplate template = null;
                		Object templateDefault = 0L;
                		if(templateIdObj instanceof Long)
                		{
                			Long templateId = taskConfig.getLong("TEMPLATE");
                			template = form.getTemplate(templateId);
                		}
                		else if ( templateIdObj instanceof String )
                		{
                			String templateLinkName = taskConfig.getString("TEMPLATE");
                			template = form.getTemplate(templateLinkName);
                		}
                		else if(templateIdObj instanceof Integer)
                		{
                			templateDefault = 1L;
                		}
                		// An Integer TEMPLATE marks the default template, and the key is kept. A
                		// Long or String that does not match a template on this form, or any other
                		// type, removes the key.
                		if(template == null && !templateDefault.equals(1L))
                		{
                			taskConfig.remove("TEMPLATE");
                		}
                	}
                    
                	if(taskConfig.has("reportAttachment"))
                	{
                		String reportLinkName =  taskConfig.get("reportAttachment").toString();
                		Page_Component pageComp = app.getPageComponentEntity(reportLinkName);
                		if ( pageComp == null ){
                			LOGGER.log(Level.SEVERE, "The report, {0}, is not present in this application.", reportLinkName);
                			taskConfig.remove("reportAttachment");
                			taskConfig.remove("fileType");
                		}
                		
                	}

                }
                else if(taskType == 8)
                {
                    // optLong gives 0 when connectionId is missing. connectionName is empty when
                    // the connection is not available.
                    Long connectionId = taskConfig.optLong("connectionId");
                    taskConfig.put("connectionId",connectionId);
                    taskConfig.put("connectionName",ConnectionUtil.isConnectionAvailable(connectionId) ? ZCConnection.getInstance(connectionId).getConnectionLinkName() : "");
                    taskConfig.put("messageContent",taskConfig.get("messageContent").toString().replace("<br>","\n"));
                }
                else if(taskType == 13)
                {
                    if(!taskConfig.has("action")){
                        taskConfig.put("action","feed");
                    }
                    Long recordSummaryId = Long.parseLong(taskConfig.get("recordSummary").toString());
                    taskConfig.put("recordSummary","default");
                    // Ids 0 and 1 are reserved. 0 stays "default" and 1 becomes "default2". Any
                    // other id is looked up as a template config on the form and falls back to
                    // "default" when nothing matches.
                    if((recordSummaryId != 0) && (recordSummaryId != 1))
                    {
                        Iterator<Template_Config> templates = form.getFormLayoutDetails().getTemplateConfigEntities(Template_Config.templateIdEqual(recordSummaryId));
                        if (templates.hasNext()){
                            Template_Config templateConfig = templates.next();
                            taskConfig.put("recordSummary", templateConfig.getLinkName());
                        }
                    }
                    else if (recordSummaryId == 1)
                    {
                        taskConfig.put("recordSummary", "default2");
                    }
                }
                else if (taskType == 15)
                {
                	String viewLinkName = "";
                    Long viewId = Long.parseLong(taskConfig.get("view").toString());
                    Page_Component pageComponent = form.getApplication().getPageComponentEntity(viewId);
                    if ( pageComponent != null )
                	{
                    	viewLinkName = pageComponent.getComponentName();
                	}
                	taskConfig.put("view",viewLinkName);
                }
                
                // After the per-type edits, the whole config is serialized, ${...} placeholders
                // named in the form's component-id map are replaced by field names, and the text
                // is parsed again. This step is skipped when form is null.
                String content = taskConfig.toString();

                if(form != null){						
					StrSubstitutor sub = new StrSubstitutor(form.getFormCompIdToNameParamMap());
					content = sub.replace(content);
				}
				
                
				taskConfig = new JSONObject(content);
				
                break;
            }
            case 6: {
				if (taskConfig.has("COMPONENTS")) {
					JSONArray components = taskConfig.getJSONArray("COMPONENTS");
					if (components.length() > 0) {
						// Only the first component is kept. Its name is written both as a
						// one-element COMPONENTS array and as "component", and it is empty when no
						// page component matches.
						Long componentId = Long.parseLong(components.get(0).toString());
						String compLinkName = "";
						if (form.getApplication().getPageComponentEntity(componentId) != null) {
							compLinkName = form.getApplication().getPageComponentEntity(componentId).getComponentName();
						}
						taskConfig.put("COMPONENTS", new JSONArray().put(compLinkName));
						taskConfig.put("component", compLinkName);
					}
				}
				String urlRedirectioncontent = taskConfig.toString();
				if (form != null) {
					StrSubstitutor sub = new StrSubstitutor(form.getFormCompIdToNameParamMap());
					urlRedirectioncontent = sub.replace(urlRedirectioncontent);
				}
				taskConfig = new JSONObject(urlRedirectioncontent);
				break;
			}
            case 14: {
                JSONArray actionFields = taskConfig.getJSONArray("FIELDS");
                // FIELDS entries are replaced in place, and VALUES is re-keyed from the id string
                // to the label, with the value converted to a string. Ids not on the form stay as
                // ids in both.
                JSONObject values = (JSONObject)taskConfig.get("VALUES");
                for (int i = 0; i < actionFields.length(); i++) {
                    Long componentId = Long.parseLong(actionFields.get(i).toString());
                    if(form.getFormComponentIds().contains(componentId)){
                    String labelName = WorkflowUtil.getFieldName(componentId, form);
                    actionFields.put(i, labelName);
                    values.put(labelName,values.get(componentId.toString()).toString());
                    values.remove(componentId.toString());
                    }
                }
                taskConfig.put("FIELDS", actionFields);
                taskConfig.put("VALUES", values);
                break;
            }
            
            case 16:
            {
				JSONArray fieldsArr = taskConfig.optJSONArray("FIELDS");
				
				if (fieldsArr != null) {
					
					// FIELDS is taken out before the text replacement so that its own ids stay
					// numeric, then put back unchanged. Every occurrence of each id's digits in
					// the remaining text is replaced with the field name.
					taskConfig.remove("FIELDS");
					
					String tmpTaskConfig = taskConfig.toString();
					for (int i = 0; i < fieldsArr.length(); i++) {
						Long componentId = Long.parseLong(fieldsArr.get(i).toString());

						tmpTaskConfig = tmpTaskConfig.replace(componentId.toString(), WorkflowUtil.getFieldName(componentId, form));
					}
					taskConfig = new JSONObject(tmpTaskConfig);
					
					taskConfig.put("FIELDS", fieldsArr);
				} 
				else {
					// Without FIELDS, every value in the config must parse as a long field id,
					// otherwise Long.parseLong throws.
					Iterator<String> mapkeys = taskConfig.keys();
					while (mapkeys.hasNext()) {
						String key = (String) mapkeys.next();
						
						Long fieldID = Long.parseLong(taskConfig.optString(key));
						
						taskConfig.put(key, WorkflowUtil.getFieldName(fieldID, form));
					}
				}
                break;
            }
            case 17: {
               	if ( taskConfig.has("functionid") || taskConfig.has("appFunctionId") )
                {
               		// appFunctionId defaults to 0 when only functionid is present. Arguments that
               		// match no field become an empty string.
               		Long appFunctionId = 0L;
               		if(taskConfig.has("appFunctionId"))
               		{
               			appFunctionId =  Long.parseLong( String.valueOf(taskConfig.get("appFunctionId")) );
               		}
               		taskConfig.put("appFunctionId", appFunctionId);
                    JSONArray argumentList = taskConfig.getJSONArray("arguments");
                    for(int i=0;i<argumentList.length();i++)
        			{
        				Long componentId = Long.parseLong(argumentList.get(i).toString());
        				ZCFormField field = form.getFormField(componentId);
        				String linkName = field != null ? field.getLabelName() : "";
        				argumentList.put(i,linkName);
        			}
                    taskConfig.put("arguments", argumentList);
        		}
        		else if (taskConfig.has("FIELDS"))
        		{
                
					JSONArray actionFields = taskConfig.getJSONArray("FIELDS");
					if (actionFields.length() != 0) {
						Long componentId = Long.parseLong(actionFields.get(0).toString());
						ZCFormField field = form.getFormField(componentId);
						taskConfig.put("FIELDS", new JSONArray().put(0, field.getLabelName()));

						if (taskConfig.has("SUBFORMCOMPONENT")) {
							// The subform component is resolved against the form referenced by the
							// first field, not against form.
							Long subFormCompID = Long.parseLong(taskConfig.getJSONArray("SUBFORMCOMPONENT").get(0).toString());
							ZCForm refForm = field.getRefForm();
							field = refForm.getFormField(subFormCompID);
							taskConfig.put("SUBFORMCOMPONENT", new JSONArray().put(0, field.getLabelName()));
						}
					}
        		}
        		break;
            }
            case 18: {
            	// functionId must arrive as a String and is stored back as a Long, while
            	// applicationId goes the other way.
            	Long functionId = Long.parseLong((String)taskConfig.get("functionId") );
            	taskConfig.put("functionId", functionId);
            	taskConfig.put("applicationId", String.valueOf(taskConfig.getLong("applicationId")));
            	break;
            }
            case 20 :
            {
            	JSONArray actionFields = taskConfig.getJSONArray("FIELDS");
            	JSONObject addVal = (JSONObject)taskConfig.get("VALUES");
                // Field ids are resolved against the form named by FORMID. The passed form is used
                // only to rename placeholders inside VALUES.
                formId = taskConfig.getLong("FORMID");
                ZCForm targetForm = MetaManagerBeanImpl.getInstance().getForm(formId);
                
                for (int i = 0; i < actionFields.length(); i++) 
                {
                    Long componentId = Long.parseLong(actionFields.get(i).toString());
                    if(targetForm.getFormComponentIds().contains(componentId))
                    {
                    	String labelName = WorkflowUtil.getFieldName(componentId, targetForm);
                    	actionFields.put(i, labelName);
                    	addVal.put(labelName, String.valueOf(addVal.get(componentId.toString())));
                    	addVal.remove(componentId.toString());
                    }
                }
                taskConfig.put("FIELDS", actionFields);
                
				if (form != null) {
					String taskValue = addVal.toString();
					Map<String, String> formFieldsMap = ComponentUtil.getFormCompIdToNameParamMap(form);
					for (Map.Entry<String, String> entry : formFieldsMap.entrySet()) {
						if (taskValue.contains(entry.getKey())) {
							taskValue = taskValue.replaceAll(entry.getKey(), entry.getValue());
						}
					}
					addVal = new JSONObject(taskValue);
				}
                
                taskConfig.put("VALUES", addVal);
                String addRecContent = taskConfig.toString();
                taskConfig = new JSONObject(addRecContent);
                break;
            }
            case 21 : {
            	JSONArray actionFields = taskConfig.getJSONArray("FIELDS");
            	JSONObject updateVal = (JSONObject)taskConfig.get("VALUES");
                formId = taskConfig.getLong("FORMID");
                ZCForm targetForm = MetaManagerBeanImpl.getInstance().getForm(formId);
                
                for (int i = 0; i < actionFields.length(); i++) 
                {
                    Long componentId = Long.parseLong(actionFields.get(i).toString());
                    if(targetForm.getFormComponentIds().contains(componentId))
                    {
                    	String labelName = WorkflowUtil.getFieldName(componentId, targetForm);
                    	actionFields.put(i, labelName);
                    	updateVal.put(labelName, updateVal.get(componentId.toString()).toString());
                    	updateVal.remove(componentId.toString());
                    }
                }
                taskConfig.put("FIELDS", actionFields);
                
				if (form != null) {
					String taskValue = updateVal.toString();
					Map<String, String> formFieldsMap = ComponentUtil.getFormCompIdToNameParamMap(form);
					for (Map.Entry<String, String> entry : formFieldsMap.entrySet()) {
						if (taskValue.contains(entry.getKey())) {
							taskValue = taskValue.replaceAll(entry.getKey(), entry.getValue());
						}
					}
					updateVal = new JSONObject(taskValue);
				}
				
                taskConfig.put("VALUES", updateVal);
                // CRITERIAID is added only when a data-access criteria id is supplied.
                if(dataAccessCritId != null)
                {
                	taskConfig.put("CRITERIAID", dataAccessCritId);
                }
                String updateRecContent = taskConfig.toString();
                taskConfig = new JSONObject(updateRecContent);
                break;
            }
            case 22 : {
                if(dataAccessCritId != null)
                {
                	taskConfig.put("CRITERIAID", dataAccessCritId);
                }
                break;
            }
            default:
                break;
        }
        
        return taskConfig;
    }
	
	public static JSONObject getFunctionDetailsForExportDS(ZCWorkflows zcworkflow, App_Workflow_Actions action, boolean isPatchExport) throws Exception {
		String config = "";
        if (action.getConfig() != null) {
            config = action.getConfig();
        }
        JSONObject revertJson = ZohoCreatorUtil.revertTaskConfig(zcworkflow.getForm(), new JSONObject(config), action.getType().intValue());
		// The reverted config must contain an "arguments" array.
		JSONArray argumentList = revertJson.getJSONArray("arguments");
		Criteria funcCri = new Criteria(new Column( "Custom_Workflow", "FILE_ID"), action.getCustomProcessId(), 0);
		Hashtable<String, Object> functionDetails = DelugeUtil.getUserDefinedFunctionDetailsFromFile(AppCreatorUtil.getOwnerZuid(), null, funcCri, false, false);
		JSONArray delugeArgumentList = new JSONArray();
		if (argumentList.length() > 0) {
			@SuppressWarnings("unchecked")
			Hashtable<Integer, String> argTypes = (Hashtable<Integer, String>) functionDetails.get("params");
			argTypes.keySet().toArray();
			
			for(int index = 0; index < argumentList.length(); index++)
			{
				// A record-link-id argument is replaced by the declared parameter type at the same
				// position when that type is not a Deluge type. This relies on params being keyed
				// by argument index.
				if(argumentList.optString(index).equals(DataModelConstants.LABEL_RECORDLINKID) && (!OperatorConstants.isDelugeType(argTypes.get(index)))) {
					delugeArgumentList.put(index,argTypes.get(index));
				}
				else {
					delugeArgumentList.put(index,argumentList.optString(index));
				}

			}
		}
		// Underscores become hyphens before the comparison with the workflow's own application
		// link name.
		String applicationLinkName = ((String) functionDetails.get("appLinkName")).replace("_", "-"); // No I18N
		// For non-patch exports, a function that belongs to another application which is an
		// environment app is reported under its base application's Deluge name.
		if(!isPatchExport)
		{
			if(!applicationLinkName.equalsIgnoreCase(zcworkflow.getApplication().getApplicationLinkName()))
			{
				if(EnvironmentUtil.isEnvironmentApp(applicationLinkName)) {
		    		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		    		Long baseAppID = EnvironmentUtil.getBaseAppID(mmb.getApplication(applicationLinkName).getApplicationId());
		    		functionDetails.replace("appLinkName", AppScriptUtil.getDelugeAppNameFromLinkName(mmb.getApplication(baseAppID).getApplicationLinkName()));
				}
			}
		}
		revertJson.put("delugeArguments", delugeArgumentList);
		revertJson.put("functionDetails", functionDetails);
		return revertJson;
	}
    
    public static JSONObject changeUINotationToScriptNotation(JSONObject taskConfig) throws Exception {
        Iterator<String> keys = taskConfig.keys();
        
        while(keys.hasNext()){
            String key = keys.next();
            String value = String.valueOf(taskConfig.get(key));
            if(key.equals("messageContent") && value.contains("\n")){
                // Newlines in messageContent are stored as <br>. This is the reverse of the
                // messageContent step in revertTaskConfig, which turns <br> back into \n.
                value= value.replace("\n", "<br>");
            }
            if(key.equals("SUCCESS_MESSAGE")){
                value= value.replace("\"", "\\\"");
            }
            if((key.equals("connectMessage") || key.equals("pushMessage") || key.equals("messageContent") || key.equals("SUBJECT") || key.equals("MESSAGE")) && value.contains("\""))
            {
                // Quotes are escaped before the value is wrapped, so they stay literal inside the
                // generated string. SUCCESS_MESSAGE is left out of this list because its quotes
                // were already escaped above.
                value = value.replaceAll("\"","\\\\\"");
            }
            if(key.equals("connectMessage") || key.equals("pushMessage") || key.equals("SUBJECT") || key.equals("MESSAGE") || key.equals("SUCCESS_MESSAGE") || key.equals("messageContent")){
                Pattern p = Pattern.compile("\\$\\{(.*?)}");
                StringBuilder tempValue = new StringBuilder(value);
                Matcher m = p.matcher(tempValue);
                while(m.find()){
                    // Each ${expr} becomes "+expr+" so that, once the whole value is wrapped in
                    // quotes, the placeholder turns into a concatenated expression. The matcher is
                    // rebuilt after every edit because the buffer length has changed. For example,
                    // Hi ${Name}! becomes Hi "+Name+"!, and after wrapping it reads "Hi
                    // "+Name+"!".
                    tempValue.replace(m.start(),m.end(),"\"+"+tempValue.substring(m.start()+2, m.end() - 1)+"+\"");
                    m = p.matcher(tempValue);
                }
                value = tempValue.toString();
                value = "\"" + value + "\"";
                // Adjacent placeholders leave an empty literal between them. ${A}${B} first gives
                // ""+A+""+B+"", and this step collapses it to ""+A+B+"".
                value = value.replace("+\"\"+", "+");
            }else{
                // For keys other than the message keys, every "${" and every "}" is rewritten on
                // its own, whether or not the two form a pair.
                value = value.replace("${", "\"+");
                value = value.replace("}", "+\"");
                value = "\"" + value + "\"";
                // These two steps remove empty literals anywhere in the value. A value of ${X}
                // becomes ""+X+"" and ends as X; a${X}b ends as "a"+X+"b".
                value = value.replace("\"\"+", "");
                value = value.replace("+\"\"","");
            }
            taskConfig.put(key,value);
        }
        return taskConfig;
    }
    
    /**
     * Unlike changeUINotationToScriptNotation, only the message keys are rewritten, with quoting
     * done by GenerationUtil.addQuotes. Every other value is replaced by its string form.
     */
    public static JSONObject convertToDelugeCode(JSONObject taskObject) throws Exception {
        Iterator<String> keys = taskObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = taskObject.get(key).toString();
            if (key.equals("connectMessage") || key.equals("pushMessage") || key.equals("SUBJECT") || key.equals("MESSAGE") || key.equals("SUCCESS_MESSAGE") || key.equals("messageContent") ) {
                value = GenerationUtil.addQuotes(value);
                Pattern p = Pattern.compile("\\$\\{(.*?)}");
                StringBuilder tempValue = new StringBuilder(value);
                Matcher m = p.matcher(tempValue);
                while (m.find()) {
                    tempValue.replace(m.start(),m.end(),"\"+"+tempValue.substring(m.start()+2, m.end() - 1)+"+\"");
                    m = p.matcher(tempValue);
                }
                value = tempValue.toString();
                value = value.replace("+\"\"+", "+");
            }
            taskObject.put(key,value);
        }
        return taskObject;
    }
    public static Map JsonToMap(JSONObject json) throws Exception {
        Map hm = new HashMap();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()){
            String key = keys.next();
            if(json.get(key) instanceof String) {
                // In string values, the platform line separator becomes a literal \n and any
                // remaining \r is dropped. Non-string values are copied as they are.
                hm.put(key, json.get(key).toString().replaceAll(System.getProperty("line.separator"), "\\\\n").replaceAll("\r", ""));
            }
            else{
                hm.put(key, json.get(key));
            }
        }
        return hm;
    }

	public static String getAutomationDelugeCode(Long formID)
	{
		try
		{
			boolean isC5EvalMode = isC5EvalMode();
			String sharedBy = null;
			ZCForm form = null;
			// A sharedBy request attribute makes the form load through the ZohoCreatorBeanST bean
			// for that sharer instead of the meta manager.
			if (SecurityUtil.getCurrentRequest() != null)
			{
				sharedBy = (String) SecurityUtil.getCurrentRequest().getAttribute("sharedBy");
			}
			if (sharedBy == null) {
				form = MetaManagerBeanImpl.getInstance().getForm(formID);
			}
			else {
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);
				form = zohoCreatorBean.getForm(formID);
			}
			
			Map map = new TreeMap();
			List tasksList = new ArrayList();
			ZCWorkflows workflows = form.getApplication().getAppWorkflows(formID);
			Iterator<App_Workflow_Actions> actionsItr = workflows.getActionsWithoutCustomProcess();
			App_Workflow_Actions action = null;
			while(actionsItr.hasNext())
			{
				action = actionsItr.next();
				
				App_Workflows appWorkflows = action.getGroupIdBean().getWorkflowIdBean();
				// Type 8 workflows are excluded both here and from the rules list below.
				if(appWorkflows.getType().intValue()==8)
				{
					continue;
				}
				ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(appWorkflows.getWorkflowId());
				if(isC5EvalMode)
				{
					if(!workflow.isWorkflowToAutomationSwitchPossible())
					{
						// In C5 eval mode, a single workflow that cannot switch to automation
						// cancels the whole script. This null is different from the empty string
						// returned on an exception.
						return null;
					}
				}
				if(action.getName().contains("\""))
				{
					// The replacement string is the regex form of backslash-quote, so a"b becomes
					// a\"b before the template embeds it in a quoted literal. The name is changed
					// on the action object taken from the iterator, not on a new string kept here.
					action.setName(action.getName().replaceAll("\"", "\\\\\""));
				}
				HashMap taskMap = new HashMap();
				taskMap.put("TASK", action);
				
				JSONObject taskConfig = new JSONObject();
				if(action.getConfig() != null)
				{
					taskConfig = new JSONObject(action.getConfig());
				}
				
				taskConfig = revertTaskConfig(form, taskConfig,action.getType().intValue());
				
				if(action.getType() == 5 || action.getType() == 6 || action.getType() == 8 || action.getType() == 13 || action.getType() == 15)
				{
					taskConfig = changeUINotationToScriptNotation(taskConfig);
				}
				
				if(action.getType() == 7){
					taskConfig = changeUINotationToScriptNotation(taskConfig);
				}
				
				taskMap.put("TASK_CONFIG", JsonToMap(taskConfig));
				if(action.getType()==14) {
					// Type 14 tasks also expose their VALUES object on its own. If that key is
					// missing, getJSONObject throws and the method returns "".
					taskMap.put("VALUES", JsonToMap(taskConfig.getJSONObject("VALUES")));
				}
				tasksList.add(taskMap);
			}
			
			map.put("TASKS", tasksList);
			List rulesList = new ArrayList();
			// Workflows with this generated link name are left out of the rules. For formID 42 the
			// name is "ZC_UNASSOCIATEDWF_42".
			String unAssociatedWfLinkName = "ZC_UNASSOCIATEDWF_"+formID;
			Iterator<App_Workflows> workflowsItr = workflows.getWorkflows();
			while(workflowsItr.hasNext())
			{
				App_Workflows workflow = workflowsItr.next();
				ZCWorkflows zcWorkflow = form.getApplication().getWorkflow(workflow.getWorkflowId());
				if(workflow.getType().intValue()==8)
				{
					continue;
				}
				if(unAssociatedWfLinkName.equals(workflow.getLinkName()))
				{
					continue;
				}
				// Rules that have no task left to run are not emitted.
				if(!zcWorkflow.getActionsWithoutCustomProcess().hasNext())
				{
					continue;
				}
				// Only the first group of each workflow becomes a rule.
				App_Workflow_Groups group = (App_Workflow_Groups) workflow.getChildEntities("App_Workflow_Groups", new String[]{"WORKFLOW_ID"}).next();
				if(workflow.getName().contains("\""))
				{
					workflow.setName(workflow.getName().replaceAll("\"", "\\\\\""));
	            }
				HashMap ruleMap = new HashMap();  
				ruleMap.put("WORKFLOW", workflow);
				ruleMap.put("ZCWORKFLOW", zcWorkflow);
				if(group.getCriteriaId()!=null)
				{
					String conditionString = FilePopulationUtil.generateScript(group.getCriteriaId(), AppCreatorUtil.getOwnerZuid(), form.getApplicationId());
					ruleMap.put("CONDITION",conditionString);
				}
				rulesList.add(ruleMap);
			}
			map.put("RULES", rulesList);
			map.put("APPROVALS", form.getAllZCApproval());
			map.put("ZCFORM", form);
			map.put("ACCOUNTUSERS", ZCAccountUsers.getInstance());
			map.put("ROLES", IteratorUtils.toList(MetaManagerBeanImpl.getInstance().getResource(form.getApplicationId()).getRoleEntities()));
			
			Configuration c = new Configuration();
            // Keeps FreeMarker from adding grouping separators to ids and numbers, and allows up
            // to six decimals. For example, 1234567.5 prints as "1234567.5".
            c.setNumberFormat("0.######");
			Template template = new  Template("template", new FileReader(BusinessUtil.REBRAND_URL+"automation.ctl"), c);
			// This Writer is scoped to the try block, so out in the catch below still means the
			// class logger.
			Writer out = new StringWriter();
			template.process(map, out);	
			return out.toString();
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, "Exception", e);
		}
		return "";
	}

	public static JSONArray getRulesJSON(ZCForm form, int formAccessType, long sharedBy) {
		JSONArray obj = new JSONArray();
		JSONArray emptyJSONArray = new JSONArray();
		if(formAccessType == 1 || formAccessType == 2 || formAccessType == 5)
		{
			formAccessType = 1;
		}
		else if (formAccessType == 3 || formAccessType == 4)
		{
			formAccessType = 2;
		}
		else
		{
			formAccessType = -1;
		}
		try
		{ 
			form.getApplication();
			Iterator<App_Workflows> workflows = form.getApplication().getWorkflows(form.getFormId());
			while(workflows.hasNext()){
				App_Workflows workflowEnt = workflows.next();
				ZCWorkflows workflow = form.getApplication().getWorkflow(workflowEnt.getLinkName());
				// Only workflows with status 1 contribute groups.
				if(workflow.getStatus() != 1){//Inactive Workflow.
					continue;
				}
				
				Iterator<App_Workflow_Groups> groupsItr = workflow.getGroups();
				
				while(groupsItr.hasNext())
				{
					JSONObject groupMap = new JSONObject();
					App_Workflow_Groups group= groupsItr.next() ;
					
					JSONArray actionList = new JSONArray();
					Iterator<App_Workflow_Actions> actionsItr = workflow.getActions(group.getGroupId());
					while(actionsItr.hasNext())
					{
						JSONObject actionMap = new JSONObject();
						App_Workflow_Actions action = actionsItr.next();
						int actionType = action.getType();
						// These action types are left out of the builder JSON.
						if(actionType==5 ||
							actionType==6 ||
							actionType==7 || 
							actionType==8 ||
							actionType==16 ||
							actionType==17
							)
						{
							continue;
						}
						actionMap.put("TASK_TYPE", action.getType());
						JSONObject actionConfig = new JSONObject();
						if(action.getConfig() != null)
						{
							actionConfig = new JSONObject(action.getConfig());
						}
						actionConfig = revertTaskConfig(form, actionConfig,action.getType().intValue());
						actionMap.put("TASK_CONFIG", actionConfig);
						actionList.put(actionMap);
					}
					// Groups with no remaining actions are omitted entirely.
					if(actionList.length() == 0)			// No need to fetch workflow details if actions are empty.
					{
						continue;
					}
					if(group.getCriteriaId()!=null)
					{
						// sharedBy is passed to the script generator where the other method uses
						// the owner zuid.
						String conditionString = FilePopulationUtil.generateScript(group.getCriteriaId(), Long.valueOf(sharedBy), form.getApplicationId());
						groupMap.put("CONDITION",conditionString);
						CriteriaObject cobj = new CriteriaObject(conditionString);
						groupMap.put("CONDITION_FIELDS", new JSONArray(cobj.getCriteriaComponentList().toString()));
						// Event type 4 is reported as 3. All other event types are passed through
						// unchanged.
						groupMap.put("EXECUTEON", workflow.getEventType()==4?3:workflow.getEventType());
					}
					else {
						groupMap.put("CONDITION","");
						groupMap.put("CONDITION_FIELDS",new JSONArray());
						groupMap.put("EXECUTEON", workflow.getEventType()==4?3:workflow.getEventType());
					}
					groupMap.put("TASKS", actionList);
					obj.put(groupMap);
				}
			}
			return obj;
		}
		catch (Exception e) {
			ZohoCreatorUtil.out.log(Level.SEVERE, "Exception for RULE AND WORKFLOW BUILDER : " + e.getMessage(), e);
		}
		// On any failure an empty array is returned, never the partly filled one.
		return emptyJSONArray;
	}
	
	/**
	 * Checks if script type has custom process or not in a particular field or in whole form based on field comp id.
	 * @param form
	 * @param script_type
	 * @param fieldCompID
	 * @throws Exception 
	 */
	public static boolean hasCustomProcess(ZCForm form, int script_type, Long fieldCompID) throws Exception {
		boolean flag = true;
		ZCApplication zcApp = form.getApplication();
		if(CommonUtil.isC5DelugeExecution(zcApp)){
			// C5 path: looks for an active workflow whose type-17 action has a custom process type
			// equal to script_type. A null fieldCompID matches any such action. Otherwise the
			// first entry of its FIELDS must equal fieldCompID.
			Iterator<App_Workflows> workflows = zcApp.getWorkflows(form.getFormId());
			while(workflows.hasNext()){
				App_Workflows workflowEnt = workflows.next();
				ZCWorkflows workflow = zcApp.getWorkflow(workflowEnt.getLinkName());
				if(workflow.getStatus() == 1){//Is Active Workflow.
					Iterator<App_Workflow_Actions> workflowActionItr = workflow.getActions(17);
					while(workflowActionItr.hasNext()){
						App_Workflow_Actions wfaction = workflowActionItr.next();
						JSONObject jsonObj = workflow.getCustomProcessJson(wfaction.getActionId());
						if(wfaction != null && wfaction.getCustomProcessType().intValue() == script_type){
							if(fieldCompID == null){
								return true;
							}
							String field = ((JSONArray)jsonObj.get("FIELDS")).get(0).toString();
							if(fieldCompID.longValue() == Long.parseLong(field.toString())){
								return true;
							}
						}
					}
				}
			}
			// Reached only when no matching action was found in C5 mode.
			flag = false;
		}
		else if(script_type == 11){
			ZCFormField formField = form.getFormField(fieldCompID);
			flag = BusinessUtil.isNewPopulation() ? formField.hasOnUserInputFile() : formField.hasOnUserInput();
		}
		else if(script_type == 3){
			flag = BusinessUtil.isNewPopulation() ? form.hasAddOnLoadFile() : form.hasAddOnLoad();
		}
		else if(script_type == 14){
			flag = BusinessUtil.isNewPopulation() ? form.hasEditOnLoadFile() : form.hasEditOnLoad();
		}
		LOGGER.log(Level.INFO," ::: Script Type :::"+script_type+" ::: HAS FLAG ::: "+flag);
		return flag;
	}

	public static DataObject addAppCustomerRow() {
		try {
			Persistence pers = AppCreatorUtil.getPersistence();
			// Idempotent: the row is inserted only when no MyUsers row has this email, and the
			// existing or new DataObject is returned. Returns null on failure.
			Criteria crit = new Criteria(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.APP_CUSTOMER_MAILID, 0);
			DataObject dob = pers.get("MyUsers", crit);
			Row row = dob.getRow("MyUsers");
			if (row == null) {
				row = new Row("MyUsers");
				row.set("EMAIL_ID", DataModelConstants.APP_CUSTOMER_MAILID);
				row.set("ZUID", Long.valueOf(-103l));
				row.set("ROLE", "7");
				row.set("STATUS", "Active");
				row.set("CONFIRMATION_STATUS", "ACCEPTED");
				row.set("CREATE_PERM", "Active");
				row.set("USER_NAME", "appcustomer");
				// The service constant is stored as lowercase hex, for example 26 becomes "1a".
				row.set("SERVICES", Integer.toString(ServiceUtil.getCurrentServiceConstant().intValue(), 16)); 
				row.set("SERVICE_STATUS", Integer.toString(ServiceUtil.getCurrentServiceConstant().intValue(), 16));
				dob.addRow(row);
				pers.update(dob);
			}
			return dob;
		} catch (Exception e) {
			out.log(Level.SEVERE, " ", e);
		}
		return null;
	}

	public static String getOwnerEmail(String zuid) {
		try {
			// Takes the first MyUsers row with ROLE "1". Returns null when there is none or when
			// the lookup fails.
			Criteria cr = new Criteria(new Column("MyUsers", "ROLE"), "1", 0);
			DataObject dob = AppCreatorUtil.getCachedPer(zuid).get("MyUsers", cr);
			if (dob == null || dob.isEmpty()) {
				return null;
			}
			Row adminRow = dob.getRow("MyUsers");
			if (adminRow == null) {
				return null;
			}
			return (String) adminRow.get("EMAIL_ID");
		} catch (Exception de) {
			out.log(Level.SEVERE, "Exception", de);
		}
		return null;
	}
	
	public enum PhoneFormats {
		/**
		 * INTERNATIONAL accepts any number of leading plus signs, then up to 15 digits,
		 * parentheses, hyphens or spaces, so an empty string matches. US_FORMAT requires exactly
		 * ddd-ddd-dddd.
		 */
		INTERNATIONAL("INTERNATIONAL", "INTERNATIONAL", "", "^[+]*[()0-9- ]{0,15}+$", "+1 555 010 0199"),
		US_FORMAT("US", "US_FORMAT", "###-###-####", "^[0-9]{3}-[0-9]{3}-[0-9]{4}$", "555-010-0199");

		private final String delugeName;
	    private final String displayName;
	    private final String format;
	    private final String regex;
		private final String example;

		/**
		 * All four lookups match delugeName exactly and throw IllegalArgumentException for unknown
		 * names, including null.
		 */
		public static String getDisplayName(String delugeName) {
			for (PhoneFormats phoneFormats : values()) {
				if (phoneFormats.delugeName.equals(delugeName)) {
					return phoneFormats.displayName;
				}
			}
			throw new IllegalArgumentException("Invalid Deluge name: " + delugeName);
	    }

	    public static String getRegex(String delugeName) {
	    	for (PhoneFormats phoneFormats : values()) {
				if (phoneFormats.delugeName.equals(delugeName)) {
					return phoneFormats.regex;
				}
			}
	    	throw new IllegalArgumentException("Invalid Deluge name: " + delugeName);
	    }

		public static String getFormat(String delugeName) {
			for (PhoneFormats phoneFormats : values()) {
				if (phoneFormats.delugeName.equals(delugeName)) {
					return phoneFormats.format;
				}
			}
			throw new IllegalArgumentException("Invalid Deluge name: " + delugeName);
		}

		public static String getExample(String delugeName) {
			for (PhoneFormats phoneFormats : values()) {
				if (phoneFormats.delugeName.equals(delugeName)) {
					return phoneFormats.example;
				}
			}
			throw new IllegalArgumentException("Invalid Deluge name: " + delugeName);
		}

		PhoneFormats(String delugeName, String displayName, String format, String regex, String example) {
			this.delugeName = delugeName;
			this.displayName = displayName;
			this.format = format;
			this.regex = regex;
			this.example = example;
		}
	}
	
	public static enum DepricatedURLType {
		EXPORTDATA(1, "/exportData.do", "https://docs.example/help/announcement/export-url-deprecated.html")
		;
		private String url;
		private int urlType;
		private String helpDocURL;
		private DepricatedURLType(int urlType,String url,String helpDocURL) {
			this.url = url;
			this.urlType = urlType;
			this.helpDocURL = helpDocURL;
		}
		
		public String getURL() {
			return this.url;
		}
		public int getURLType() {
			return this.urlType;
		}
		public String getHelpDocURL() {
			return this.helpDocURL;
		}
		
		/**
		 * Unlike the other lookups, an unknown type returns null rather than throwing.
		 */
		public static DepricatedURLType getURLDetailsFromType(int urlType) {
			for (DepricatedURLType urlTypes : DepricatedURLType.values()) {
				if(urlTypes.getURLType() == urlType) {
					return urlTypes;
				}
			}
			return null;
		}
	}
	
	/**
	 * Entries with parentType 33 are the name parts and entries with 34 are the address parts.
	 * seqNo is 1-based and must stay unique within a parent type, because
	 * getCompositeFieldsBySeqNo keys on it and a duplicate would overwrite the earlier entry.
	 */
	public enum CompositeDetails {
		PREFIX("prefix", "Prefix", "PREFIX", StringUtils.join(Fields.PREFIXES,"ZC_SEP"), 29,2,33,"prefix",1,15),
		FIRST_NAME("first_name", "First Name", "FIRST_NAME", null, 1,1,33,"firstname",2,255),
		LAST_NAME("last_name", "Last Name", "LAST_NAME", null, 1,1,33,"lastname",3,255),
		SUFFIX("suffix", "Suffix", "SUFFIX", null, 1,2,33,"suffix",4,15),
		ADDRESS_LINE_1("address_line_1", "Address Line 1", "ADDRESS_LINE_1", null, 1,1,34,"route",1,255),
		ADDRESS_LINE_2("address_line_2", "Address Line 2", "ADDRESS_LINE_2", null, 1,1,34,"locality",2,255),
		DISTRICT_CITY("district_city", "City / District", "DISTRICT_CITY", null, 1,1,34,"administrative_area_level_2",3,80),
		STATE_PROVINCE("state_province", "State / Province", "STATE_PROVINCE", null, 1,1,34,"administrative_area_level_1",4,50),
		POSTAL_CODE("postal_Code", "Postal Code", "POSTAL_CODE", null, 1,1,34,"postal_code",5,20),
		COUNTRY("country", "Country", "COUNTRY", StringUtils.join(Fields.SAMPLE_COUNTRIES,"ZC_SEP"), 29,1,34,"country",6,50),
		LATITUTE("latitude", "latitude", "latitude", null, 1,3,34,"latitude",7,20),
		LONGITUDE("longitude", "longitude", "longitude", null, 1,3,34,"longitude",8,20);
		
		private final String labelName;
		private int compType;
		private int parentType;
		private final String displayName;
		private int defaultShowto;
		private final String columnName;
		private final Object misc;
		private final String mapKey;
		private final int seqNo;
		private final int maxLength;
		private static List<String> restrictedSystemFieldColumns = Collections.unmodifiableList(Arrays.asList("ADDRESS_LINE_1", "ADDRESS_LINE_2"));
		
		CompositeDetails(String labelName, String displayName, String columnName, Object misc, int compType,
				int defaultShowto, int parentType, String mapKey, int seqNo, int maxLength) {
			this.labelName = labelName;
			this.displayName = displayName;
			this.columnName = columnName;
			this.misc = misc;
			this.compType = compType;
			this.defaultShowto = defaultShowto;
			this.parentType = parentType;
			this.mapKey = mapKey;
			this.seqNo = seqNo;
			this.maxLength = maxLength;
		}
		
		/**
		 * Label lookups are exact and case-sensitive, so "postal_Code" must be written exactly.
		 * They throw for unknown labels.
		 */
		public static int getCompType(String labelName) {
			for (CompositeDetails compositedetails : CompositeDetails.values()) {
				if (compositedetails.labelName.equals(labelName)) {
					return compositedetails.compType;
				}
			}
			throw new IllegalArgumentException("Invalid Lable Name: " + labelName);
		}
		
		public static CompositeDetails getCompositeDetailForLabelName(String labelName) {
			for (CompositeDetails compositedetails : CompositeDetails.values()) {
				if (compositedetails.labelName.equals(labelName)) {
					return compositedetails;
				}
			}
			throw new IllegalArgumentException("Invalid Lable Name: " + labelName);
		}
		
		public static String getColumnNameFromLabelName(String labelName) {
			return getCompositeDetailForLabelName(labelName).getColumnName();
		}
		
		/**
		 * Column lookup ignores case and returns null instead of throwing.
		 */
		public static CompositeDetails getCompositeDetail(String columnName) {
			for (CompositeDetails compositedetails : CompositeDetails.values()) {
				if (compositedetails.columnName.equalsIgnoreCase(columnName)) {
					return compositedetails;
				}
			}
			return null;
		}
		
		public int getCompType() {
			return compType;
		}
		
		public String getColumnName() {
			return columnName;
		}
		
		public String getLabelName() {
			return labelName;
		}
		
		public String getDisplayName() {
			return displayName;
		}
		
		public int getDefaultShowTo() {
			return defaultShowto;
		}
		
		public int getSeqNo() {
			return seqNo;
		}
		
		public String getMisc() {
			if (misc != null) {
				return misc.toString();
			}
			return null;
		}
		
		public String getMapKey() {
			return mapKey;
		}
		
		public int getMaxLength() {
			return maxLength;
		}
		
		/**
		 * Returns entries in declaration order and throws when the parent type has none.
		 */
		public static List<CompositeDetails> getCompositeField(int compType) {
			List<CompositeDetails> compFields = new ArrayList<CompositeDetails>();
			for (CompositeDetails compositedetails : CompositeDetails.values()) {
				if (compositedetails.parentType == compType) {
					compFields.add(compositedetails);
				}
			}
			if (compFields.isEmpty()) {
				throw new IllegalArgumentException("Invalid Parent type: " + compType);
			}
			return compFields;
		}
		
		public static SortedMap<Integer, CompositeDetails> getCompositeFieldsBySeqNo(int compType) {
			SortedMap<Integer, CompositeDetails> compFieldMap = new TreeMap<Integer, CompositeDetails>();
			for (CompositeDetails compositedetails : CompositeDetails.values()) {
				if (compositedetails.parentType == compType) {
					compFieldMap.put(compositedetails.seqNo, compositedetails);
				}
			}
			if (compFieldMap.isEmpty()) {
				throw new IllegalArgumentException("Invalid Parent type: " + compType);
			}
			return compFieldMap;
		}
		
		/**
		 * The method will return the displayvalue string based on the selected labels in the form.
		 * @param labelNames - list of labels for which we have to find the binary code.
		 * @return -the binary code string representing the display values.
		 */
		public static String getDisplayFmtCode(List<String> labelNames) {
			try {
				StringBuffer code = new StringBuffer();
				// The first entry decides the parent type and is matched against column names,
				// ignoring case. An empty list or an unknown first name ends in the catch below
				// and returns null.
				int comptype = CompositeDetails.getCompositeDetail(labelNames.get(0)).parentType; // Parent Comp Type
				
				// For full address, latitude and longitude are not counted
				int size = comptype == 34 ? (getCompositeField(comptype).size()-2) : getCompositeField(comptype).size();
				for (int i = 0; i < size; i++) {
					code.append("0");
				}
				code.append(comptype == 34 ? "000000" : "00000"); // Padding zeros after the sub field flags
				
				for (String lbl : labelNames) {
					CompositeDetails cd = CompositeDetails.getCompositeDetail(lbl);
					if (cd != null) {
						// seqNo is 1-based, so seqNo 1 sets index 0. Names that match no column
						// are skipped.
						code.setCharAt(cd.seqNo - 1, '1');
					}
				}
				return code.toString();
			} catch (Exception e) {
				out.log(Level.INFO, e.getMessage(), e);
			}
			return null;
		}
		
		public static String getDisplayValueString(String displayFormatCode, int parentType) {
			List<String> displayFields = new ArrayList<String>();
			String binStr = ViewConstants.FieldDisplayFormat.getCompositeDisplayPropertyValue(displayFormatCode, parentType); // Getting display value binary from property.
			// Throws IllegalArgumentException when no entry has this parent type.
			for (Map.Entry<Integer,CompositeDetails> entry : CompositeDetails.getCompositeFieldsBySeqNo(parentType).entrySet()) {
				//Marking the bin string as check with respect to the ordered labels
				if(entry.getKey()<6 && binStr.charAt(entry.getKey()-1)=='1') {
					displayFields.add(entry.getValue().getColumnName());
				}
			}
			return StringUtils.join(displayFields, ',');
		}

		public static List<FormComponentBean> getDefaultBean(int compType,boolean isSystemLocation) {
			List<FormComponentBean> compFields = new ArrayList<FormComponentBean>();
			for(CompositeDetails compositedetails : CompositeDetails.values()) {
				// Only entries under this parent with their own type set are used. System
				// locations also skip the restricted columns.
				if (compositedetails.parentType == compType && compositedetails.compType != 0 && 
						 (!isSystemLocation || !restrictedSystemFieldColumns.contains(compositedetails.columnName))) {
					
					FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBean(compositedetails.compType, compositedetails.labelName, compositedetails.displayName);
					// The casts assume the bean built for types 29 and 1 is of that subclass;
					// otherwise a ClassCastException follows. Type 29 also needs a non-null misc.
					if (compositedetails.compType == 29) {
						
						((RelatedFormComponentBean)formCompBean).setDisplayType(1100);
						((RelatedFormComponentBean)formCompBean).setChoices(compositedetails.misc.toString());
						((RelatedFormComponentBean)formCompBean).setMaxLength(compositedetails.maxLength);
						
					} else if(compositedetails.compType == 1) {
						
						((SingleLineComponentBean)formCompBean).setMaxLength(compositedetails.maxLength);
					}
					formCompBean.setComponentType(compositedetails.compType);
					formCompBean.setExLabelName(compositedetails.labelName);
					formCompBean.setLabelName(compositedetails.labelName);
					formCompBean.setShowto(compositedetails.defaultShowto);
					formCompBean.setvisibilityType(compositedetails.defaultShowto);
					formCompBean.setColumnName(compositedetails.columnName);
					compFields.add(formCompBean);
				}
			}
			
			// Also thrown when the filters remove every entry, not only for an unknown parent
			// type.
			if (compFields.isEmpty()) {
				throw new IllegalArgumentException("Invalid Parent type: "+compType);
			}
			
			return compFields;
		}
		
		public static List<String> getColumnNamesList(int compType,boolean isSystemLocation,boolean withoutLatLon) {
			List<String> columnNames = new ArrayList<String>();
			for(CompositeDetails compositedetails : CompositeDetails.values()) {
				if (compositedetails.parentType == compType && compositedetails.compType != 0
						  && (!isSystemLocation || !restrictedSystemFieldColumns.contains(compositedetails.columnName))
						  &&  (!withoutLatLon || !("latitude".equals(compositedetails.columnName) || "longitude".equals(compositedetails.columnName)) ) ) {
					columnNames.add(compositedetails.columnName);
				}
			}
			
			if (columnNames.isEmpty()) {
				throw new IllegalArgumentException("Invalid Parent type: "+compType);
			}
			
			return columnNames;
		}
	}

	public static String getPreviewURL(String webProtocol, String sharedByDisp, String appLinkName, String componentLinkName, String component_type) throws DataAccessException {
		String previewURL = webProtocol + "://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN + "/preview/" + sharedByDisp + "/" + appLinkName + "/";
		String frameOrigin = "frameorigin=" + webProtocol + "://" + BusinessUtil.getRebrandValForKey("creatorservername");
		if (component_type != null && !"".equals(component_type)) {
			if (component_type.equals("form")) {
				previewURL = previewURL + "#Form:" + componentLinkName;
			} else if(component_type.equals("report")){
				previewURL = previewURL + "#Report:" + componentLinkName;
			}else {
				previewURL = previewURL + "#Page:" + componentLinkName;
			}
			return previewURL + "?" + frameOrigin;
		}
		return previewURL + "?" + frameOrigin;
	}

	/**
	 * Returns null when the domain has no space id, no mapped creator user, no ZID details, or any
	 * lookup throws. Callers must handle null rather than an empty map.
	 */
	public static Map getDomainMap(String domainName) {
		Map<String, String> domainAdminDetails = null;
		try {
			ZCDomain zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(domainName);
			if (zcDomain.getSpaceId() != null) {
				Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zcDomain.getSpaceId());
				if (userId != null) {
					ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(userId);
					if (zidDetails != null) {
						domainAdminDetails = new HashMap<>();
						domainAdminDetails.put("domainType", String.valueOf(zidDetails.getDomainType()));
						domainAdminDetails.put("status", String.valueOf(zidDetails.getDomainStatus()));
						domainAdminDetails.put("adimZId", String.valueOf(zidDetails.getZid()));
						domainAdminDetails.put("screenName", String.valueOf(zidDetails.getScreenName()));
					}
				}
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, "DOMAIN EXCEPTION CAUGHT", e);
		}
		return domainAdminDetails;
	}

	 /**
	  * The Layout element is always written, but the Theme element only appears when a theme row
	  * exists for this device config and platform.
	  */
	 public static String getDeviceThemeLayoutDetails(Long appId, Integer device,Integer platform) throws DataAccessException {
		Long deviceConfigId = getDeviceConfigId(appId,device);
		Row themeRow = getThemeConfigRow(deviceConfigId,platform);
		StringBuffer sb = new StringBuffer("<Layout>");
		sb.append("<Type>"+getDeviceLayout(deviceConfigId)+"</Type>");
		sb.append("</Layout>");
		if(themeRow!=null){
			sb.append("<Theme>");
			sb.append("<Font_Face>"+themeRow.get("FONTFACE")+"</Font_Face>");
			sb.append("<Font_Size>"+themeRow.get("FONTSIZE")+"</Font_Size>");
			sb.append("<Color>"+themeRow.get("COLOR")+"</Color>");
			Integer style = (Integer) themeRow.get("STYLE");
			// Dark grey always forces style 1, whatever style is stored on the row.
			if((Integer) themeRow.get("COLOR")==DataModelConstants.APP_THEME_COLOUR.DARKGREY.getValue()){
				style=1;
			}
			sb.append("<Style>"+style+"</Style>");
			sb.append("</Theme>");
		}
		return sb.toString();
	}	

	 /**
	  * Each section map must hold non-null "section_components" and "hidden_section_components"
	  * lists, or the loops fail. Only names, link names and hidden component types are escaped;
	  * ids, flags, times and sequences are written as stored.
	  */
	 public static String getDeviceSectionCompDetails(List<HashMap<String,Object>> sectionList) {
		StringBuffer sb  = new StringBuffer("");
		for(int i=0;i<sectionList.size();i++){
			HashMap<String,Object> applicationSection = sectionList.get(i);
			sb.append("<Section>");
			sb.append("<Display_Name>"+escapeXml(applicationSection.get("section_name"))+"</Display_Name>");
			sb.append("<Is_Hidden>"+applicationSection.get("section_ishiddden")+"</Is_Hidden>");
			sb.append("<Link_Name>"+escapeXml(applicationSection.get("section_linkname"))+"</Link_Name>");
			sb.append("<Section_ID>"+applicationSection.get("section_id")+"</Section_ID>");
			sb.append("<Modified_Time>"+applicationSection.get("modified_time")+"</Modified_Time>");
			
			sb.append("<Components>");
			List<Map<String,Object>> compArray = (List) applicationSection.get("section_components");
			
			for(Map<String,Object> Sectioncomp : compArray){
				int type=(Integer)Sectioncomp.get("type");
				// 2 is a form component, 4 a page component, anything else a view
				if(type==2){
					sb.append("<Component type=\"form\">");
				}else if(type==4){
					sb.append("<Component type=\"page\">");
				}
				else{
					sb.append("<Component type=\"view\">");
				}
				sb.append("<Is_Hidden>false</Is_Hidden>");
				sb.append("<Display_Name>"+escapeXml(Sectioncomp.get("comp_name"))+"</Display_Name>");
				sb.append("<Link_Name>"+escapeXml(Sectioncomp.get("comp_link_name"))+"</Link_Name>");
				sb.append("<Secquence>"+Sectioncomp.get("sequence")+"</Secquence>");
				sb.append("<Component_ID>"+Sectioncomp.get("comp_id")+"</Component_ID>");
				sb.append("</Component>");
			}
			// Hidden components use their stored comp_type as the type attribute instead of the
			// numeric mapping above, and are always marked hidden.
			List<Map<String,Object>> hiddenCompArray = (List) applicationSection.get("hidden_section_components");
			
			for(Map<String,Object> Sectioncomp : hiddenCompArray){
				sb.append("<Component type=\""+escapeXml(Sectioncomp.get("comp_type"))+"\">");
				sb.append("<Is_Hidden>true</Is_Hidden>");
				sb.append("<Display_Name>"+escapeXml(Sectioncomp.get("comp_name"))+"</Display_Name>");
				sb.append("<Link_Name>"+escapeXml(Sectioncomp.get("comp_link_name"))+"</Link_Name>");
				sb.append("<Secquence>"+Sectioncomp.get("sequence")+"</Secquence>");
				sb.append("<Component_ID>"+Sectioncomp.get("comp_id")+"</Component_ID>");
				sb.append("</Component>");
			}
			
			sb.append("</Components>");
			sb.append("</Section>");
		}
		return sb.toString();
	}

	/**
	 * A null value becomes the text "null" through String.valueOf, not an empty element.
	 */
	private static String escapeXml(Object value) {
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&apos;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * The name must contain a non-space character, because each word's first character is read.
	 * With several words the result is up to three initials, so "my sales app" gives "MSA". A
	 * single word gives its first three letters, so "Inventory" gives "INV".
	 */
	public static String getAppAlphaIconText(String appDispName) {
		String alphabetIconText = "";
		int i = 0;
		appDispName = appDispName.replaceAll("\\s+", " ");
		appDispName = appDispName.trim();
		for (String s : appDispName.split(" ")) {
			alphabetIconText = alphabetIconText + s.charAt(0);
			i++;
		}
		if (i == 1) {
			int endIndex = appDispName.length();
			if (endIndex > 3)
				endIndex = 3;
			alphabetIconText = appDispName.substring(0, endIndex).toUpperCase();
		} else {
			if (i > 3) {
				i = 3;
			}
			alphabetIconText = alphabetIconText.substring(0, i).toUpperCase();
		}
		return alphabetIconText;
	}

	/**
	 * The list order is fixed (type, name, background, foreground), and callers read it by
	 * position.
	 */
	public static List<String> getAppIconDetails(ZCApplication app) throws Exception {
		List<String> iconDetails = new ArrayList();
		String iconName = "";
		String iconTheme = "";
		String iconType = "";

		Application_Properties property = app.getApplicationProperty(15);
		iconType = property != null ? property.getValue() : null;
		// With no icon type stored, the app gets type "3" with an alphabet icon and a colour
		// derived from it. Otherwise properties 16 and 17 must both exist.
		if (iconType == null) {
			iconType = "3";
			iconName = getAlphabetIcon(app.getApplicationName());
			iconTheme = getDefaultIconColor(iconName);
		} else {
			iconName = app.getApplicationProperty(16).getValue();
			iconTheme = app.getApplicationProperty(17).getValue();
		}
		iconDetails.add(iconType);
		iconDetails.add(iconName);
		// Themes not given as "#" hex are looked up by name in colorsToHex, and an unknown name
		// yields null.
		if (!iconTheme.startsWith("#")) {
			iconTheme = colorsToHex.get(iconTheme);
		}
		iconDetails.add(iconTheme);
		String foregroundTheme = app.getApplicationProperty(19) != null
				? app.getApplicationProperty(19).getValue()
				: "#FFFFFF";
		iconDetails.add(foregroundTheme);
		return iconDetails;

	}

	public static String getNewIconName(String appIconName, String appIconType) {
		String newIconName = "";
		// Only type "1" names whose first dash-separated part starts with "icon" are rewritten.
		// The name must contain a digit run, since index 1 of the split is read.
		if (appIconType.equals("1") && appIconName.split("-")[0].startsWith("icon")) {
			// split at letter/digit boundaries, e.g. "icon12" -> "icon", "12"
			String iconNameP1 = appIconName.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)")[0];
			newIconName = (String) iconNameList.get(iconNameP1);
			// The mapped letter part is joined to the first digit run, so "icon12" gives the
			// mapped value for "icon" followed by "12".
			newIconName = newIconName + appIconName.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)")[1];
		} else {
			newIconName = appIconName;
		}
		return newIconName;
	}
	
	/**
	 * This picks a link name that is unique within the app and device, so the lookup by config id
	 * and link name below finds exactly the new row.
	 */
	public static Object createDefaultSection(Long appid, String loginUserZuid, String sectionName, int device, HashMap pageCompMap, boolean isHidden, DataObject dobj) throws DataAccessException {
		
		String sectionLinkName = SectionUtil.getUniqueAppSectionLinkName(appid, sectionName, device);
		return createDefaultSection(appid, loginUserZuid, sectionName, device, pageCompMap, isHidden, dobj, sectionLinkName);
	}
	
	public static Object createDefaultSection(Long appid, String loginUserZuid, String sectionName, int device, HashMap pageCompMap, boolean isHidden, DataObject dobj, String sectionLinkName) throws DataAccessException {
		// The new section goes after the current last sequence number of this device's config.
		Integer lastSectionLinkId = getLastSequenceNumber(getDeviceConfigId(appid, device));
		return createDefaultSection(appid, loginUserZuid, sectionName, device, pageCompMap, isHidden, dobj, sectionLinkName, lastSectionLinkId);
	}
	
	/**
	 * This only adds the row to dobj and does not persist it; the caller must update dobj. dobj
	 * must already hold the App_Device_Config row for this device.
	 */
	public static Object createDefaultSection(Long appid, String loginUserZuid, String sectionName, int device, HashMap pageCompMap, boolean isHidden, DataObject dobj, String sectionLinkName, int lastSequenceNo) throws DataAccessException {
		String sectionDesc = "";
		Object sectionId = null;
		Row sectionRow = new Row("Application_Section");

		sectionRow.set("SECTION_NAME", sectionName);

		sectionRow.set("DESCRIPTION", sectionDesc);

		sectionRow.set("SECTION_LINK_NAME", sectionLinkName);

		lastSequenceNo++;
		sectionRow.set("SEQUENCE_NUMBER", lastSequenceNo);

		// A login zuid of "-100" resolves the current user with null instead of parsing it as a
		// number.
		Long currentUserMyUsersId = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null)
				: AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
		sectionRow.set("CREATED_BY", currentUserMyUsersId);

		sectionRow.set("MODIFIED_BY", currentUserMyUsersId);

		sectionRow.set("CREATED_DATETIME", System.currentTimeMillis());

		sectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		sectionRow.set("IS_HIDDEN", isHidden);
		Criteria cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), device, 0);

		
		Object appDeviceConfigId = dobj.getRow("App_Device_Config",cr).get("APP_DEVICE_CONFIG_ID");

		sectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);

		dobj.addRow(sectionRow);
		Criteria cr1 = new Criteria(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId,
				0);
		Criteria cr2 = cr1.and(new Criteria(new Column("Application_Section", "SECTION_LINK_NAME"), sectionLinkName,
				0));
		
		// The new row is found again by config id and link name to read its SECTION_ID.
		Row updpageRow = dobj.getRow("Application_Section", cr2);
		sectionId = updpageRow.get("SECTION_ID");

		return sectionId;
	}
	
	/**
	 * Unlike createDefaultSection, this loads its own data object, persists it, and records the
	 * modification time for the device's package component type.
	 */
	public static Object createDefaultAppSection(Long appid, String sectionName, int device, boolean isHidden) throws DataAccessException {
		String sectionLinkName = SectionUtil.getUniqueAppSectionLinkName(appid, sectionName, device);
		Integer lastSequenceNo = getLastSequenceNumber(getDeviceConfigId(appid, device));
		DataObject dobj = getAppSectionDO(appid);
		String sectionDesc = "";
		Object sectionId = null;
		Row sectionRow = new Row("Application_Section");
		sectionRow.set("SECTION_NAME", sectionName);
		sectionRow.set("DESCRIPTION", sectionDesc);
		sectionRow.set("SECTION_LINK_NAME", sectionLinkName);
		sectionRow.set("SEQUENCE_NUMBER", ++lastSequenceNo);

		Long currentUserMyUsersId = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null)
				: AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
		sectionRow.set("CREATED_BY", currentUserMyUsersId);
		sectionRow.set("MODIFIED_BY", currentUserMyUsersId);
		sectionRow.set("CREATED_DATETIME", System.currentTimeMillis());
		sectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		sectionRow.set("IS_HIDDEN", isHidden);
		Criteria cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), device, 0);

		
		Object appDeviceConfigId = dobj.getRow("App_Device_Config",cr).get("APP_DEVICE_CONFIG_ID");
		sectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		dobj.addRow(sectionRow);
		
		Criteria cr1 = new Criteria(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId,
				0);
		Criteria cr2 = cr1.and(new Criteria(new Column("Application_Section", "SECTION_LINK_NAME"), sectionLinkName,
				0));
		Persistence per = AppCreatorUtil.getPersistence();
		// The update must run before SECTION_ID is read back and before the modified-time update,
		// which casts it to Long.
		per.update(dobj);
		Row updpageRow = dobj.getRow("Application_Section", cr2);
		sectionId = updpageRow.get("SECTION_ID");
		AppUpdateManager.getInstance().updateModifiedTime(PackageUtil.getPackageComponentTypeForDevice(device).getIntValue(),((Long) sectionId).longValue(),false);
		return sectionId;
	}
	
	public static void mapPageCompToSection(Long appId, Long pageCompId, Long pageId, HashMap<String, Object> secIdMap) throws MissingMetaObjectException, DataAccessException, Exception {
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId.longValue());
		
		HashMap<String, Object> pageCompMap = new HashMap<String, Object>();
		
		pageCompMap.put("formid", pageCompId);
		
		Application_Page page = (Application_Page) app.getApplicationPageEntity(pageId);
		String pageLinkName = page.getPageLinkName();
		boolean isHidden = page.getIsHidden();
		DataObject dobj = getAppSectionDO(appId);
		
		// The explicit ids are used only when all three keys are present. The web id is always
		// used, while phone and tablet are skipped when their value is null.
		if (secIdMap != null && secIdMap.containsKey("webSectionId") && secIdMap.containsKey("phoneSectionId") && secIdMap.containsKey("tabSectionId")) {
			Object websectionId = secIdMap.get("webSectionId");
			SectionUtil.populateSectionComponents(websectionId, pageCompMap, isHidden, dobj);
			Object phoneSectionId = secIdMap.get("phoneSectionId");
			if(phoneSectionId!=null)
			SectionUtil.populateSectionComponents(phoneSectionId, pageCompMap, isHidden, dobj);
			Object tabletSectionId = secIdMap.get("tabSectionId");
			if(tabletSectionId!=null)
			SectionUtil.populateSectionComponents(tabletSectionId, pageCompMap, isHidden, dobj);
		} else {
			// Otherwise sections are found by the page's link name. The web section must exist,
			// but phone and tablet sections are optional.
			Object webSectionId = app.getApplicationSectionWebEntity(pageLinkName).getSectionId();
			SectionUtil.populateSectionComponents(webSectionId, pageCompMap, isHidden, dobj);
			// device 2 is phone, 3 is tablet
			Application_Section appSection = app.getApplicationSectionDeviceEntity(pageLinkName, 2);
			if(appSection != null) {
				Object phoneSectionId = appSection.getSectionId();
				SectionUtil.populateSectionComponents(phoneSectionId, pageCompMap, isHidden, dobj);
			}
			appSection = app.getApplicationSectionDeviceEntity(pageLinkName, 3);
			if(appSection != null) {
				Object tabletSectionId = appSection.getSectionId();
				SectionUtil.populateSectionComponents(tabletSectionId, pageCompMap, isHidden, dobj);
			}
		}
		
		// One update writes the component rows added for every device.
		Persistence per = AppCreatorUtil.getPersistence();
		per.update(dobj);
		
	}

	/**
	 * Returns the first matching config id, or null when the app has no config for that device.
	 */
	public static Long getDeviceConfigId(Long appID,int device) throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence();
		Criteria criteria = new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), appID, 0);
		criteria = criteria.and(new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), device, 0));

		DataObject dobj = pers.get("App_Device_Config", criteria);
		if (dobj.containsTable("App_Device_Config")) {
			Iterator<Row> itr = dobj.getRows("App_Device_Config");
			if (itr.hasNext()) {
				Row row = itr.next();
				return (Long) row.get("APP_DEVICE_CONFIG_ID");
			}
		}
		return null;
	}

	/**
	 * Returns the first theme row for the config and platform, or null when none exists.
	 */
	public static Row getThemeConfigRow(Long deviceConfigId,int platform) throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence();
		Criteria criteria = new Criteria(new Column("App_Theme_Config", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0);
		criteria = criteria.and(new Criteria(new Column("App_Theme_Config", "PLATFORM"), platform, 0));

		DataObject dobj = pers.get("App_Theme_Config", criteria);
		if (dobj.containsTable("App_Theme_Config")) {
			Iterator<Row> itr = dobj.getRows("App_Theme_Config");
			if (itr.hasNext()) {
				Row row = itr.next();
				return row;
			}
		}
		return null;
	}
	
	public static Integer getDeviceLayout(Long deviceConfigId) throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence();
		Criteria criteria = new Criteria(new Column("App_Layout_Config", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0);
		

		DataObject dobj = pers.get("App_Layout_Config", criteria);
		if (dobj.containsTable("App_Layout_Config")) {
			Iterator<Row> itr = dobj.getRows("App_Layout_Config");
			if (itr.hasNext()) {
				Row row = itr.next();
				Integer layoutType = (Integer) row.get("LAYOUT_TYPE");
				// BOTTOMBAR is reported as TABABR, so callers never receive BOTTOMBAR.
				if(layoutType==DataModelConstants.APP_THEME_LAYOUT.BOTTOMBAR.getValue()){
					layoutType=DataModelConstants.APP_THEME_LAYOUT.TABABR.getValue();
				}
				return layoutType;
			}
		}
		// With no layout row, layout type 1 is returned.
		return 1;
	}

	public static void mapPageCompToSection(Long appId, Long pageCompId, Long pageId, HashMap<String, Object> secIdMap, boolean isHide, int seqNum) throws MissingMetaObjectException, DataAccessException, Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

		// The same single-entry map is passed for every device section.
		HashMap<String, Object> pageCompMap = new HashMap<String, Object>();
		pageCompMap.put("formid",pageCompId);

		// Any negative seqNum means no position was given, so the overloads without a sequence
		// number are used.
		boolean isSeqNumValid = (seqNum > -1);

		Application_Page page = app.getApplicationPageEntity(pageId);
		String pageLinkName = page.getPageLinkName();
		boolean isHiddenPage = page.getIsHidden();
		// A hidden page forces the component hidden, except the Integration_Components and
		// Blueprint_Components pages, where both link name and page name must match; on a visible
		// page the caller's isHide decides.
		boolean isHidden=isHiddenPage ? ( ("Integration_Components".equals(pageLinkName) && "Integration_Components".equals(page.getPageName()) || "Blueprint_Components".equals(pageLinkName) && "Blueprint_Components".equals(page.getPageName())) ? false : true ):  (isHide);

		DataObject dobj = getAppSectionDO(appId);

		// All three keys must be present to use the map; phone and tablet values may be null and
		// are then skipped, while the web value is always used.
		if( secIdMap != null && secIdMap.containsKey("webSectionId") && secIdMap.containsKey("phoneSectionId") && secIdMap.containsKey("tabSectionId")){
			// Device section ids are given by the caller

			Object websectionId = secIdMap.get("webSectionId");
			if(isSeqNumValid){
				SectionUtil.populateSectionComponents(websectionId, pageCompMap, isHidden,dobj,seqNum); // No I18N
			} else {
				SectionUtil.populateSectionComponents(websectionId, pageCompMap, isHidden,dobj); // No I18N
			}

			Object phoneSectionId = secIdMap.get("phoneSectionId");
			if(phoneSectionId != null){
				if(isSeqNumValid){
					SectionUtil.populateSectionComponents(phoneSectionId, pageCompMap, isHidden,dobj,seqNum); // No I18N
				} else {
					SectionUtil.populateSectionComponents(phoneSectionId, pageCompMap, isHidden,dobj); // No I18N
				}
			}

			Object tabletSectionId = secIdMap.get("tabSectionId");
			if(tabletSectionId != null){
				if(isSeqNumValid){
					SectionUtil.populateSectionComponents(tabletSectionId, pageCompMap, isHidden,dobj,seqNum); // No I18N
				} else {
					SectionUtil.populateSectionComponents(tabletSectionId, pageCompMap, isHidden,dobj); // No I18N
				}
			}
		} else {
			// Device section ids are not given, so resolve them from the application meta object
			LOGGER.log(Level.SEVERE, "PAGE_LINK_NAME :: {0} , application link_name :: {1}",new Object[]{pageLinkName,app.getApplicationLinkName()});

			// A web section with the page's link name must exist, since its id is read without a
			// check.
			Object webSectionId = app.getApplicationSectionWebEntity(pageLinkName).getSectionId();
			if(isSeqNumValid){
				SectionUtil.populateSectionComponents(webSectionId, pageCompMap, isHidden, dobj, seqNum); // No I18N
			} else {
				SectionUtil.populateSectionComponents(webSectionId, pageCompMap, isHidden, dobj); // No I18N
			}

			// Device type 2 holds phone sections and 3 tablet sections; either may be absent, and
			// then that device is left out.
			Application_Section appSection = app.getApplicationSectionDeviceEntity(pageLinkName, 2);
			if(appSection != null){
				Object phoneSectionId = appSection.getSectionId();
				// The phone section is skipped when the component is already mapped to it, so a
				// repeat call adds no second mapping; the web section has no such check.
				boolean isCompAlreadyExits = phoneSectionId.equals(app.getPageCompSectionId(pageCompId, 2));
				if(!isCompAlreadyExits){
					if(isSeqNumValid){
						SectionUtil.populateSectionComponents(phoneSectionId, pageCompMap, isHidden, dobj, seqNum); // No I18N
					} else {
						SectionUtil.populateSectionComponents(phoneSectionId, pageCompMap, isHidden, dobj); // No I18N
					}
				}
			}

			appSection = app.getApplicationSectionDeviceEntity(pageLinkName, 3);
			if(appSection != null){
				Object tabletSectionId = appSection.getSectionId();
				boolean isCompAlreadyExits = tabletSectionId.equals(app.getPageCompSectionId(pageCompId, 3));
				if(!isCompAlreadyExits){
					if(isSeqNumValid){
						SectionUtil.populateSectionComponents(tabletSectionId, pageCompMap, isHidden, dobj, seqNum); // No I18N
					} else {
						SectionUtil.populateSectionComponents(tabletSectionId, pageCompMap, isHidden, dobj); // No I18N
					}
				}
			}
		}
		// All section component rows collected for every device are written in one update.
		AppCreatorUtil.getPersistence().update(dobj);
	}

	public static void mapSectionCompToSection(Long appId, Long pageCompId, Long websectionId, HashMap<String, Object> secIdMap) throws MissingMetaObjectException, DataAccessException, Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

		HashMap<String, Object> pageCompMap = new HashMap<String, Object>();
		pageCompMap.put("formid",pageCompId);

		DataObject dobj = getAppSectionDO(appId);
		
		Application_Section section = app.getApplicationSectionWebEntity(websectionId); 
		String pageLinkName = section.getSectionLinkName();
		Application_Page page = app.getApplicationPageEntity(pageLinkName);
		// The shared analytics page never hides its components; any other page passes its own
		// hidden flag through.
		boolean isHidden=page.getPageLinkName().equals("SharedAnalytics_Section")?false:page.getIsHidden(); //For the shared analytics page, hidden is always false 
		if( secIdMap != null && secIdMap.containsKey("webSectionId") && secIdMap.containsKey("phoneSectionId") && secIdMap.containsKey("tabSectionId")){
			// Device section ids are given by the caller

			websectionId = (Long)secIdMap.get("webSectionId");
			SectionUtil.populateSectionComponents(websectionId, pageCompMap, isHidden,dobj); // No I18N

			Object phoneSectionId = secIdMap.get("phoneSectionId");
			if(phoneSectionId != null){
				SectionUtil.populateSectionComponents(phoneSectionId, pageCompMap, isHidden,dobj); // No I18N
			}

			Object tabletSectionId = secIdMap.get("tabSectionId");
			if(tabletSectionId != null){
				SectionUtil.populateSectionComponents(tabletSectionId, pageCompMap, isHidden,dobj); // No I18N
			}
		} else {
			// Device section ids are not given, so resolve them from the application meta object

			SectionUtil.populateSectionComponents(websectionId, pageCompMap, isHidden,dobj); // No I18N

			Application_Section appSection = app.getApplicationSectionDeviceEntity(pageLinkName, 2);
			if(appSection != null){
				Object phoneSectioId = appSection.getSectionId();
				SectionUtil.populateSectionComponents(phoneSectioId, pageCompMap, isHidden,dobj); // No I18N
			}

			appSection = app.getApplicationSectionDeviceEntity(pageLinkName, 3);
			if(appSection != null){
				Object tabletSectioId = appSection.getSectionId();
				SectionUtil.populateSectionComponents(tabletSectioId, pageCompMap, isHidden,dobj); // No I18N
			}
		}
		AppCreatorUtil.getPersistence().update(dobj);
	}

	public static void mapPageCompToSectionForDS(Long appId, Long pageCompId, String pageLinkName, String pageName, Long webSectionId, boolean isHide, int seqNum) throws MissingMetaObjectException, DataAccessException, Exception
	{

		HashMap<String, Object> pageCompMap = new HashMap<String, Object>();
		pageCompMap.put("formid",pageCompId);

		boolean isSeqNumValid = (seqNum > -1);

		// Same exemption as in mapPageCompToSection, but the page's own hidden flag is not
		// consulted.
		boolean isHidden=("Integration_Components".equals(pageLinkName) && "Integration_Components".equals(pageName) || "Blueprint_Components".equals(pageLinkName) && "Blueprint_Components".equals(pageName)) ? false : isHide;


		// This starts from an empty DataObject and skips the application meta object, so the
		// caller supplies the link name, page name and web section id, and only the rows added
		// here are written.
		DataObject dobj = DataAccess.constructDataObject();  //No I18N
		LOGGER.log(Level.SEVERE, "PAGE_LINK_NAME :: {0} , APPLICATION_ID :: {1}",new Object[]{pageLinkName,appId});

		if(isSeqNumValid){
			SectionUtil.populateSectionComponents(webSectionId, pageCompMap, isHidden, dobj, seqNum); // No I18N
		} else {
			SectionUtil.populateSectionComponents(webSectionId, pageCompMap, isHidden, dobj); // No I18N
		}

		AppCreatorUtil.getPersistence().update(dobj);
	}

	public static void updateConfigAppThemes(Long themeId,Long appId,String config) throws DataAccessException
	{
		Persistence pers=AppCreatorUtil.getPersistence();
		SelectQuery selectQuery=new SelectQueryImpl(new Table("App_Themes"));  //no i18n
		selectQuery.addSelectColumn(new Column("App_Themes","*"));  //no i18n
		// A theme id wins over the application id; only the first matching row is changed, and
		// nothing is written when none matches.
		if(themeId != null){
			selectQuery.setCriteria(new Criteria(new Column("App_Themes","APP_THEME_ID"),themeId,0));  //no i18n
		} else {
			selectQuery.setCriteria(new Criteria(new Column("App_Themes","APPLICATION_ID"),appId,0));  //no i18n
		}
		DataObject dobj=pers.get(selectQuery);
		Row appThemeRow=dobj.getRow("App_Themes");  //no I18N
		if(appThemeRow!=null)
		{
			appThemeRow.set("CONFIG",config);  //No I18N
			// A login zuid of "-100" resolves the user without a zuid; any other value must parse
			// as a long or this throws NumberFormatException.
			Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));  //No i18n
			appThemeRow.set("MODIFIED_BY", modifiedBy); //No I18N
			appThemeRow.set("MODIFIED_DATETIME",System.currentTimeMillis());  //No I18N
			dobj.updateRow(appThemeRow);
			AppCreatorUtil.getPersistence().update(dobj);
		}
	}

	public static Long populateApplicationSection(Long appid, String sectionName, String sectionLinkName, Boolean createWebSecOnly) throws DataAccessException {
		return populateApplicationSection(appid, sectionName, sectionLinkName, createWebSecOnly, false);
	}

	public static Long populateApplicationSection(Long appid, String sectionName, String sectionLinkName, Boolean createWebSecOnly, boolean isHidden) throws DataAccessException {
		// With no link name given, a unique one is derived from the section name for device type
		// 1, and all device rows share it.
		sectionLinkName = sectionLinkName == null ? SectionUtil.getUniqueAppSectionLinkName(appid, sectionName, 1) : sectionLinkName;
		// The new section goes after the current last web section, e.g. last 4 gives 5; with no
		// sections the helper returns 0, giving 1.
		Integer lastSequenceNo = getLastSequenceNumber(getDeviceConfigId(appid, 1));

		String sectionDesc = ""; //No I18N

		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));  //no i18n
		selectQuery.addSelectColumn(new Column(null, "*"));  //no i18n
		selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), appid, 0));  //no i18n
		DataObject dobj = pers.get(selectQuery);

		Row sectionRow = new Row("Application_Section");  //no I18N
		sectionRow.set("SECTION_NAME", sectionName); //No I18N
		sectionRow.set("DESCRIPTION", sectionDesc); //No I18N
		sectionRow.set("SECTION_LINK_NAME", sectionLinkName); //No I18N
		sectionRow.set("SEQUENCE_NUMBER", ++lastSequenceNo); //No I18N
		Long currentUserMyUsersId = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));  //No i18n
		sectionRow.set("CREATED_BY",  currentUserMyUsersId ); //No I18N
		sectionRow.set("MODIFIED_BY",  currentUserMyUsersId ); //No I18N

		sectionRow.set("CREATED_DATETIME", System.currentTimeMillis()); //No I18N
		sectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis()); //No I18N
		sectionRow.set("IS_HIDDEN", isHidden); //No I18N
		Criteria cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), 1, 0);  //No I18N
		// The application must have an App_Device_Config row of device type 1, or this lookup
		// fails before anything is saved.
		Object appDeviceConfigId = dobj.getRow("App_Device_Config", cr).get("APP_DEVICE_CONFIG_ID"); //No I18N
		sectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);  //No I18N
		dobj.addRow(sectionRow);

		DataObject dobj1 = getDeviceSectionDO(appid, 2);
		// Phone and tablet rows are added only when createWebSecOnly is false and that device
		// already has at least one section. A null createWebSecOnly throws on unboxing.
		if(!createWebSecOnly && dobj1 != null && !dobj1.isEmpty() && dobj1.getRow("Application_Section") != null){
			lastSequenceNo = getLastSequenceNumber(getDeviceConfigId(appid, 2));

			Row phoneSectionRow = new Row("Application_Section");  //no I18N
			phoneSectionRow.set("SECTION_NAME", sectionName); //No I18N
			phoneSectionRow.set("DESCRIPTION", sectionDesc); //No I18N
			phoneSectionRow.set("SECTION_LINK_NAME", sectionLinkName); //No I18N
			phoneSectionRow.set("SEQUENCE_NUMBER", ++lastSequenceNo); //No I18N
			phoneSectionRow.set("CREATED_BY",  currentUserMyUsersId); //No I18N
			phoneSectionRow.set("MODIFIED_BY",  currentUserMyUsersId ); //No I18N

			phoneSectionRow.set("CREATED_DATETIME", System.currentTimeMillis()); //No I18N
			phoneSectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis()); //No I18N

			phoneSectionRow.set("IS_HIDDEN", isHidden); //No I18N

			cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), 2, 0);  //No I18N

			// A phone section existing implies a device type 2 config row, which this lookup
			// needs.
			appDeviceConfigId = dobj.getRow("App_Device_Config", cr).get("APP_DEVICE_CONFIG_ID"); //No I18N
			phoneSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);  //No I18N

			dobj.addRow(phoneSectionRow);
		}

		dobj1 = getDeviceSectionDO(appid, 3);
		if(!createWebSecOnly && dobj1 != null && !dobj1.isEmpty() && dobj1.getRow("Application_Section") != null){
			lastSequenceNo = getLastSequenceNumber(getDeviceConfigId(appid, 3));

			Row tabletSectionRow = new Row("Application_Section");  //no I18N
			tabletSectionRow.set("SECTION_NAME", sectionName); //No I18N
			tabletSectionRow.set("DESCRIPTION", sectionDesc); //No I18N
			tabletSectionRow.set("SECTION_LINK_NAME", sectionLinkName); //No I18N
			tabletSectionRow.set("SEQUENCE_NUMBER", ++lastSequenceNo); //No I18N
			tabletSectionRow.set("CREATED_BY",  currentUserMyUsersId); //No I18N
			tabletSectionRow.set("MODIFIED_BY",  currentUserMyUsersId ); //No I18N

			tabletSectionRow.set("CREATED_DATETIME", System.currentTimeMillis()); //No I18N
			tabletSectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis()); //No I18N

			tabletSectionRow.set("IS_HIDDEN", isHidden); //No I18N

			cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), 3, 0);  //No I18N
			appDeviceConfigId = dobj.getRow("App_Device_Config", cr).get("APP_DEVICE_CONFIG_ID"); //No I18N
			tabletSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);  //No I18N

			dobj.addRow(tabletSectionRow);
		}
		// Web, phone and tablet rows are stored in one update, together with the App_Device_Config
		// rows loaded above.
		pers.update(dobj);
		// SECTION_ID is never set here, so it is read only after the update that inserted the row.
		return (Long)sectionRow.get("SECTION_ID"); //No I18N
	}
	
	public static Integer getLastSequenceNumber(Long appDeviceConfiId)
	{
		Table table = new Table("Application_Section");  //no i18n
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column("Application_Section","*"));  //no i18n
		Criteria cri = new Criteria(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfiId, 0); //no i18n
		selectQuery.setCriteria(cri);
		// Sorting by SEQUENCE_NUMBER descending puts the highest value in the first row.
		selectQuery.addSortColumn(new SortColumn("Application_Section","SEQUENCE_NUMBER",false));  //no i18n

		try
		{
			DataObject dobj=getCachedPer().get(selectQuery);
			Iterator iter = dobj.getRows("Application_Section");  //no i18n
			if(iter.hasNext())
			{	
				Row row = (Row)iter.next();
				return (Integer)row.get("SEQUENCE_NUMBER");  //no i18n
			}
		}

		catch(DataAccessException dae)
		{
			out.log(Level.SEVERE,dae.getMessage(),dae);
		}
		// 0 is returned both when the config has no sections and after a logged
		// DataAccessException, so callers cannot tell the two apart.
		return new Integer(0);				
	}

	
	
	/**
	 * Highest Tab_Layout sequence number reached through WebApplication, Layout and Tab_Layout, or
	 * 0 when the application has none. Unlike getLastSequenceNumber, query errors propagate.
	 */
	public static Integer getLastAppPageSequenceNumber(Long appId) throws DataAccessException
	{

		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));  //No I18N
		selectQuery.addSelectColumn(new Column("Tab_Layout", "*"));  //No I18N
		selectQuery.addSortColumn(new SortColumn(new Column("Tab_Layout","SEQUENCE_NUMBER"), false)); //No I18N

		Criteria criteria = new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0);  //No I18N
		selectQuery.setCriteria(criteria);

		Join join = new Join("WebApplication","Layout",new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"},2); //No I18N
		selectQuery.addJoin(join);

		join = new Join("Layout","Tab_Layout",new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"},2); //No I18N
		selectQuery.addJoin(join);

		DataObject dobj = getCachedPer().get(selectQuery);

		if(dobj.containsTable("Tab_Layout")){  //No I18N
			Iterator<Row> itr = dobj.getRows("Tab_Layout");  //No I18N
			if(itr.hasNext())
			{	
				Row row = itr.next();
				return (Integer)row.get("SEQUENCE_NUMBER");  //No I18N
			}
		}

		return new Integer(0);
	}

	/**
	 * Returns the first section of the device config with no sort applied, or null when it has
	 * none.
	 */
	public static Long getSectionId(Long deviceConfigId) throws DataAccessException
	{

		Persistence pers = AppCreatorUtil.getPersistence();

		Criteria criteria = new Criteria(new Column("Application_Section","APP_DEVICE_CONFIG_ID"),deviceConfigId,0);  //No I18N
		DataObject dobj = pers.get("Application_Section", criteria); //No I18N

		if(dobj.containsTable("Application_Section")){  //No I18N
			Iterator<Row> itr = dobj.getRows("Application_Section");  //No I18N
			if(itr.hasNext())
			{	
				Row row = itr.next();
				return (Long)row.get("SECTION_ID");//No I18N	
			}
		}
		return null;
	}
	
	/**
	 * Returns the section of the given device config that holds the page component, or null. The
	 * criteria spans Application_Section and Section_Components, so every join below is needed.
	 */
	public static Long getSectionIdFromPageComponentId(Long pageComponentId, Long deviceConfigId) throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence();

		Criteria criteria = new Criteria(new Column("Application_Section","APP_DEVICE_CONFIG_ID"),deviceConfigId,0);  //No I18N

		criteria = criteria.and(new Criteria(new Column("Section_Components", "PAGE_COMPONENT_ID"), pageComponentId, 0)); //No I18N

		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication")); //No I18N
		selectQuery.addSelectColumn(new Column(null, "*")); //No I18N
		selectQuery.setCriteria(criteria);
		//Join
		Join join = new Join("WebApplication","App_Device_Config", new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2); //No I18N
		selectQuery.addJoin(join);

		join = new Join("App_Device_Config","Application_Section", new String[]{"APP_DEVICE_CONFIG_ID"},new String[]{"APP_DEVICE_CONFIG_ID"},2); //No I18N
		selectQuery.addJoin(join);

		join = new Join("Application_Section","Section_Components", new String[]{"SECTION_ID"},new String[]{"SECTION_ID"},2); //No I18N
		selectQuery.addJoin(join);

		DataObject dobj = pers.get(selectQuery); //No I18N

		if(dobj.containsTable("Section_Components")){  //No I18N
			Iterator<Row> itr = dobj.getRows("Section_Components");  //No I18N
			if(itr.hasNext())
			{	
				Row row = itr.next();
				return (Long)row.get("SECTION_ID");//No I18N	
			}
		}
		return null;
	}

	public static String getSectionLinkName(Long sectionId) throws DataAccessException
	{

		Persistence pers = AppCreatorUtil.getPersistence();

		Criteria criteria = new Criteria(new Column("Application_Section","SECTION_ID"),sectionId,0);  //No I18N
		DataObject dobj = pers.get("Application_Section", criteria); //No I18N

		if(dobj.containsTable("Application_Section")){  //No I18N
			Iterator<Row> itr = dobj.getRows("Application_Section");  //No I18N
			if(itr.hasNext())
			{	
				Row row = itr.next();
				return (String)row.get("SECTION_LINK_NAME");//No I18N	
			}
		}
		return null;
	}
	
	public static Map<String, Long> getPageLinkNamePageIpMap(Long appId) throws DataAccessException {
		Map<String, Long> PageLinkNameVsPageId = new HashMap<String, Long>(); //No I18N

		Persistence pers = PopulationUtil.getPersistence();
		SelectQueryImpl selectQuery1 = new SelectQueryImpl(new Table("WebApplication"));  //No I18N
		selectQuery1.addSelectColumn(new Column("Application_Page", "*"));  //No I18N
		Criteria criteria1 = new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0);  //No I18N
		selectQuery1.setCriteria(criteria1);

		Join join1 = new Join("WebApplication","Tab_Layout",new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"},2); //No I18N
		selectQuery1.addJoin(join1);
		join1 = new Join("Tab_Layout","Application_Page",new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"},2); //No I18N
		selectQuery1.addJoin(join1);

		DataObject appDetails1 = pers.get(selectQuery1);

		Iterator<Row> rows = appDetails1.getRows("Application_Page"); //No I18N
		while(rows.hasNext()){
			Row row = rows.next();
			// A null link name becomes the key "null", and a repeated link name keeps the last row
			// read.
			PageLinkNameVsPageId.put(row.get("PAGE_LINK_NAME")+"" , (Long)row.get("PAGE_ID")); //No I18N
		}
		return PageLinkNameVsPageId;
	}

	/**
	 * For each App_Device_Config row in dobj, this inserts default theme and palette rows for web
	 * (1), phone (2) or tablet (3) when none exist. Each config is persisted in its own update, so
	 * a failure part way keeps the earlier configs. Exceptions are logged here, not rethrown.
	 */
	public static void populateMappThemeConfig(DataObject dobj,Long appId) throws DataAccessException
	{
		try
		{
			Row row = null;
			Persistence pers = AppCreatorUtil.getPersistence();
			ZCApplication app= MetaManagerBeanImpl.getInstance().getApplication(appId);

			// This is looked up once, so every row written in this call gets the same logo
			// preference.
			boolean isCompanyLogoPresent = ZohoCreatorUtil.isCompanyLogoPresent(MetaManagerBeanImpl.getInstance().getZohoSpaceId());
			
			AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
			// The icon colour is derived from the application name. It sets the phone and tablet
			// STYLE and PRESET_COLOR_PALETTE, so renaming the app changes the defaults for configs
			// populated later.
			String iconColor = ZohoCreatorUtil.getDefaultIconColor(getAlphabetIcon(app.getApplicationName()));
			Iterator<Row> itr = dobj.getRows("App_Device_Config");
			while(itr.hasNext())
			{
				row = itr.next();
				// DEVICE_TYPE must be set. Unboxing a null throws, and the outer catch then stops
				// the remaining rows.
				int deviceType = (Integer)row.get("DEVICE_TYPE");
				Long deviceConfigId = (Long)row.get("APP_DEVICE_CONFIG_ID");
				// A web theme is created only when this config has no web theme and the
				// application has no themes at all, so calling this again after a theme exists
				// adds nothing.
				if(deviceType==1 && appLayoutMeta.getWebThemeEntity(deviceConfigId)==null && !app.getThemes().hasNext()){
					LOGGER.log(Level.SEVERE,"NEW ENTRY POPULATED :: WEB THEME {0} {1}",new Object[]{app.getApplicationId(),(!app.getThemes().hasNext())});
					DataObject webDO = DataAccess.constructDataObject();
					Row webRow = new Row("Web_Theme");
					webRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					if (isCompanyLogoPresent){
						webRow.set("LOGO_PREFERENCE", DataModelConstants.LogoPreference.COMPANY_LOGO.getLogoCode());
					}
					webDO.addRow(webRow);

					webRow = new Row("App_Device_Layout_Color_Palette");
					webRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					WebApplication webApplication = app.getWebApplicationEntity();
					// LAYOUT_TYPE is set only when a new theme type exists; otherwise the column
					// is left unset.
					if(webApplication != null && webApplication.getNewThemeType() != null) {
						webRow.set("LAYOUT_TYPE",webApplication.getNewThemeType());
					}
					webDO.addRow(webRow);
					
					webRow = new Row("App_Device_Preset_Color_Palette");
					webRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					webDO.addRow(webRow);

					pers.update(webDO);	
				}
				else if(deviceType==2 && appLayoutMeta.getMobileThemeEntity(deviceConfigId,AppLayoutMeta.Platform.IOS)==null && appLayoutMeta.getAppThemeConfigRow(deviceConfigId, 1)==null )
				{
					// The phone branch runs only when there is no iOS phone theme and no type-1
					// theme config row for this config. It then writes both PLATFORM 1 and
					// PLATFORM 2 rows together, so partial per-platform state is never topped up
					// here.
					LOGGER.log(Level.SEVERE,"NEW ENTRY POPULATED :: MOBILE THEME {0} {1}",new Object[]{app.getApplicationId(),(appLayoutMeta.getAppThemeConfigRow(deviceConfigId, 1)==null)});
					DataObject mobileDO = DataAccess.constructDataObject();
					Row mobileRow = new Row("Mobile_Theme");
					mobileRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					mobileRow.set("PLATFORM",1);
					if (isCompanyLogoPresent){
						mobileRow.set("LOGO_PREFERENCE", DataModelConstants.LogoPreference.COMPANY_LOGO.getLogoCode());
					}
					// The style follows the preset palette derived from the icon colour: DARKGREY
					// gives STYLE 1 and any other colour gives STYLE 3. The PLATFORM 2 row always
					// uses STYLE 1.
					if (DataModelConstants.APP_THEME_COLOUR.getColourValue(iconColor) == DataModelConstants.APP_THEME_COLOUR.DARKGREY.getValue()){
						mobileRow.set("STYLE",1);
					}
					else{
						mobileRow.set("STYLE",3);
					}
					mobileRow.set("FONT_TYPE",DataModelConstants.WebApplicationFontName.SANFRANSISCO.getFontCode());
					mobileRow.set("FONT_SIZE",5);
					mobileDO.addRow(mobileRow);
					
					mobileRow = new Row("Mobile_Theme");
					mobileRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					mobileRow.set("PLATFORM",2);
					if (isCompanyLogoPresent){
						mobileRow.set("LOGO_PREFERENCE", DataModelConstants.LogoPreference.COMPANY_LOGO.getLogoCode());
					}
					mobileRow.set("STYLE",1);
					mobileRow.set("FONT_TYPE",DataModelConstants.WebApplicationFontName.ROBOTO.getFontCode());
					mobileRow.set("FONT_SIZE",5);
					mobileDO.addRow(mobileRow);
					
					mobileRow = new Row("App_Device_Layout_Color_Palette");
					mobileRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					mobileDO.addRow(mobileRow);

					mobileRow = new Row("App_Device_Preset_Color_Palette");
					mobileRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					mobileRow.set("PRESET_COLOR_PALETTE",DataModelConstants.APP_THEME_COLOUR.getColourValue(iconColor));
					mobileDO.addRow(mobileRow);

					pers.update(mobileDO);
				}
				else if(deviceType==3 && appLayoutMeta.getTabletThemeEntity(deviceConfigId,AppLayoutMeta.Platform.IOS)==null && appLayoutMeta.getAppThemeConfigRow(deviceConfigId, 1)==null ){
					LOGGER.log(Level.SEVERE,"NEW ENTRY POPULATED :: TABLET THEME {0} {1}",new Object[]{app.getApplicationId(),(appLayoutMeta.getAppThemeConfigRow(deviceConfigId, 1)==null)});
					DataObject tabletDO = DataAccess.constructDataObject();
					Row tabletRow = new Row("Tablet_Theme");
					tabletRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					tabletRow.set("PLATFORM",1);
					if (isCompanyLogoPresent){
						tabletRow.set("LOGO_PREFERENCE", DataModelConstants.LogoPreference.COMPANY_LOGO.getLogoCode());
					}
					if (DataModelConstants.APP_THEME_COLOUR.getColourValue(iconColor) == DataModelConstants.APP_THEME_COLOUR.DARKGREY.getValue()){
						tabletRow.set("STYLE",1);
					}
					else{
						tabletRow.set("STYLE",3);
					}
					tabletRow.set("FONT_TYPE",DataModelConstants.WebApplicationFontName.SANFRANSISCO.getFontCode());
					tabletRow.set("FONT_SIZE",5);
					tabletDO.addRow(tabletRow);

					tabletRow = new Row("Tablet_Theme");
					tabletRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					tabletRow.set("PLATFORM",2);
					if (isCompanyLogoPresent){
						tabletRow.set("LOGO_PREFERENCE", DataModelConstants.LogoPreference.COMPANY_LOGO.getLogoCode());
					}
					tabletRow.set("STYLE",1);
					tabletRow.set("FONT_TYPE",DataModelConstants.WebApplicationFontName.ROBOTO.getFontCode());
					tabletRow.set("FONT_SIZE",5);
					tabletDO.addRow(tabletRow);

					tabletRow = new Row("App_Device_Layout_Color_Palette");
					tabletRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					tabletDO.addRow(tabletRow);

					tabletRow = new Row("App_Device_Preset_Color_Palette");
					tabletRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
					tabletRow.set("PRESET_COLOR_PALETTE",DataModelConstants.APP_THEME_COLOUR.getColourValue(iconColor));
					tabletDO.addRow(tabletRow);
					pers.update(tabletDO);
				}
			}
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, "populateMappThemeConfig() caused exception "+e.getMessage(), e);
		}
	}
	
	/**
	 * This adds phone (2) and tablet (3) configs only; the web (1) row comes from
	 * populateWebAppDeviceConfig.
	 */
	public static void populateMappDeviceConfig(Long appID,DataObject dobj) throws DataAccessException
	{
		Row phoneRow = new Row("App_Device_Config");
		phoneRow.set("APPLICATION_ID",appID);
		phoneRow.set("DEVICE_TYPE",2);
		dobj.addRow(phoneRow);

		Row tabletRow = new Row("App_Device_Config");
		tabletRow.set("APPLICATION_ID",appID);
		tabletRow.set("DEVICE_TYPE",3);
		dobj.addRow(tabletRow);
	}

	
	public static void populatePhoneAppDeviceConfig(Long appID,DataObject dobj) throws DataAccessException
	{
		Row webRow = new Row("App_Device_Config");
		webRow.set("APPLICATION_ID",appID);
		webRow.set("DEVICE_TYPE",2);
		dobj.addRow(webRow);
	}
	
	public static void populateTabletAppDeviceConfig(Long appID,DataObject dobj) throws DataAccessException
	{
		Row webRow = new Row("App_Device_Config");
		webRow.set("APPLICATION_ID",appID);
		webRow.set("DEVICE_TYPE",3);
		dobj.addRow(webRow);
	}
	
	public static void populateWebAppDeviceConfig(Long appID,DataObject dobj) throws DataAccessException
	{
		Row webRow = new Row("App_Device_Config");
		webRow.set("APPLICATION_ID",appID);
		webRow.set("DEVICE_TYPE",1);
		dobj.addRow(webRow);
	}

	/**
	 * This adds one type-1 App_Layout_Config row for every App_Device_Config row in dobj. Calling
	 * it twice on the same object adds a second layout row per config.
	 */
	public static void populateMappLayoutConfig(Long appID,DataObject dobj) throws DataAccessException
	{
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
		selectQuery.addSelectColumn(new Column(null, "*"));

		Criteria criteria = new Criteria(new Column("App_Device_Config","APPLICATION_ID"),appID,0);
		selectQuery.setCriteria(criteria);
		Row row = null;
		Iterator<Row> itr = dobj.getRows("App_Device_Config");
		while(itr.hasNext())
		{
			row = itr.next();
			Object deviceConfigId = row.get("APP_DEVICE_CONFIG_ID");
			dobj.addRow(constructAppLayOutRow(deviceConfigId, 1));
		}
	}
	
	public static Row constructAppLayOutRow(Object deviceConfigId, int layoutType)
	{
		Row layoutRow = new Row("App_Layout_Config");
		layoutRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
		layoutRow.set("LAYOUT_TYPE", layoutType);
		return layoutRow;
	}
	
	
	/**
	 * This builds every section and component for one device into a single object and persists it
	 * with one update at the end. An empty section list touches nothing. Each map must carry the
	 * keys read below; a missing Boolean or Integer throws on unboxing.
	 */
	public static void populateDeviceSectionAndPageComp(ZCApplication app, int device) throws MissingMetaObjectException, Exception {
		List<HashMap<String, Object>> sectionCompArrList = app.getApplicationSection(device);
		if (sectionCompArrList.size() > 0) {
			DataObject deviceDO = getAppSectionDO(app.getApplicationId());
			Iterator sectionItr = sectionCompArrList.iterator();
			while (true) {
				while (sectionItr.hasNext()) {
					HashMap<String, Object> sectionCompArr = (HashMap) sectionItr.next();
					String sectionName = (String) sectionCompArr.get("section_name");
					String section_linkname = (String) sectionCompArr.get("section_linkname");
					// Sequences in the maps are 1-based and are stored 0-based; for example,
					// sequence 3 is stored as 2.
					Integer sequence = ((Integer) sectionCompArr.get("sequence")).intValue() - 1;
					HashMap component = new HashMap();
					Object deviceSectionId = ZohoCreatorUtil.createDefaultSection(app.getApplicationId(), AppCreatorUtil.getLoginUserZuid(),
							sectionName, device, component, ((Boolean) sectionCompArr.get("section_ishiddden")).booleanValue(), deviceDO, section_linkname,
							sequence.intValue());
					List<Map<String, Object>> compArr = (List) sectionCompArr.get("section_components");
					for (Map<String, Object> Sectioncomp : compArr) {
						Long pcId = (Long) Sectioncomp.get("comp_id");
						component = new HashMap();
						boolean isHidden = ((Boolean) Sectioncomp.get("isHidden")).booleanValue();
						int sequenceNo = ((Integer) Sectioncomp.get("sequence")).intValue() - 1;
						component.put("formid", pcId);
						SectionUtil.populateSectionComponents(deviceSectionId, component, isHidden, deviceDO, sequenceNo);
					}
					// Hidden components follow the same path as visible ones. Visibility comes
					// only from each map's isHidden flag.
					List<Map<String, Object>> hiddenCompArr = (List) sectionCompArr.get("hidden_section_components");
					Iterator hiddenItr = hiddenCompArr.iterator();
					while (hiddenItr.hasNext()) {
						Map<String, Object> Sectioncomp = (Map) hiddenItr.next();
						Long pcId = (Long) Sectioncomp.get("comp_id");
						component = new HashMap();
						boolean isHidden = ((Boolean) Sectioncomp.get("isHidden")).booleanValue();
						int sequenceNo = ((Integer) Sectioncomp.get("sequence")).intValue() - 1;
						component.put("formid", pcId);
						SectionUtil.populateSectionComponents(deviceSectionId, component, isHidden, deviceDO, sequenceNo);
					}
				}
				AppCreatorUtil.getPersistence().update(deviceDO);
				return;
			}
		}
	}
	
	
	/**
	 * sequenceNo counts only pages with a positive id. Sections are therefore numbered 0, 1, 2…
	 * without gaps when pages are skipped, in the page sequence order.
	 */
	public static void migrateSectionAndPageCompToCreatorFive(ZCApplication app , DataObject deviceDO) throws DataAccessException 	{
		int sequenceNo = 0;
		Iterator<Application_Page> applicationPage = app.getApplicationPageSortedBySequenceNumber();
		while(applicationPage.hasNext()) {
			Application_Page section = (Application_Page)applicationPage.next();
			String pageName = section.getPageName();
			Long pageId = section.getPageId();
			String pageLinkName = section.getPageLinkName();
			// A null page id throws here on unboxing.
			if (pageId > 0) {
				migratePageCompToCreatorFive(app , deviceDO , pageId , pageName , pageLinkName , sequenceNo);
				sequenceNo++;
			}
		}
	}

	/**
	 * Pages without components get no section. The section's hidden flag is taken from the first
	 * component. The loop then handles every component, the first included, each at its own
	 * sequence number minus one.
	 */
	public static void migratePageCompToCreatorFive(ZCApplication app , DataObject deviceDO , Long pageId , String pageName , String pageLinkName , int sequenceNo) throws DataAccessException {
		List<Long> pcIds = app.getPageComponentIdsList(pageId);
		if(pcIds != null && pcIds.size() > 0) {
			HashMap<String, Object> pageCompMap = new HashMap<>();
            Long pcId = (Long)pcIds.get(0);
			pageCompMap.put("formid", pcId );
			boolean isHidden = app.getPageComponentEntity(pcId).getPageIdBean().getIsHidden();
			Object webSectionId = ZohoCreatorUtil.createDefaultSection(app.getApplicationId(), AppCreatorUtil.getLoginUserZuid(), pageName, 1, pageCompMap, isHidden, deviceDO, pageLinkName, sequenceNo);
			for(int i=0;i<pcIds.size();i++) {
				pcId = (Long)pcIds.get(i);
				pageCompMap = new HashMap<>();
				isHidden = app.getPageComponentEntity(pcId).getPageIdBean().getIsHidden();
				int seqNo = app.getPageComponentEntity(pcId).getSequenceNumber().intValue() - 1;
				pageCompMap.put("formid",pcId);
				SectionUtil.populateSectionComponents(webSectionId,pageCompMap,isHidden,deviceDO, seqNo);
			}
		}
	}
	
	/*
	 * If the web device configuration has no section yet, the app's pages and their
	 * components are added as sections.
	 */
	
	public static void migrateOldAppToCreatorFive(ZCApplication app) throws DataAccessException {
			// The returned object must hold a DEVICE_TYPE 1 (web) row, because its id is read
			// without a null check.
			DataObject appDeviceCofigDO = ZohoCreatorUtil.addDeviceConfiguration(app.getApplicationId());
			Criteria cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), Integer.valueOf(1),
					0);
			Row row = appDeviceCofigDO.getRow("App_Device_Config", cr);
			Long webAppDeviceCofigId = (Long)row.get("APP_DEVICE_CONFIG_ID");
			DataObject dobj1 = ZohoCreatorUtil.getAppSectionDO(app.getApplicationId());
			
			cr = new Criteria(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), webAppDeviceCofigId,
					0);
			Row row1 = dobj1.getRow("Application_Section", cr);

			// Migration runs only when no section exists yet for the web config, so repeated calls
			// do not duplicate sections.
			if(row1 == null) {
				migrateSectionAndPageCompToCreatorFive(app , appDeviceCofigDO);	
			}
			// The update runs whether or not migration happened, so device-config changes from
			// addDeviceConfiguration are persisted either way.
			AppCreatorUtil.getPersistence().update(appDeviceCofigDO);
	}
	
	
	/**
	 * This works like migrateOldAppToCreatorFive but reads existing device configs instead of
	 * adding them, so a web config row must already exist.
	 */
	public static void migrateOldAppToWebCreatorFive(ZCApplication app) throws DataAccessException {
		DataObject appDeviceCofigDO = ZohoCreatorUtil.getAppDeviceConfigDO(app.getApplicationId());
		Criteria cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), Integer.valueOf(1),
				0);
		cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), Integer.valueOf(1),
		0);
		Row row = appDeviceCofigDO.getRow("App_Device_Config", cr);
		Long webAppDeviceCofigId = (Long)row.get("APP_DEVICE_CONFIG_ID");
		DataObject dobj1 = ZohoCreatorUtil.getAppSectionDO(app.getApplicationId());
		
		cr = new Criteria(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), webAppDeviceCofigId,
				0);
		Row row1 = dobj1.getRow("Application_Section", cr);

		if(row1 == null) {
			migrateSectionAndPageCompToCreatorFive(app , appDeviceCofigDO);	
		}
		AppCreatorUtil.getPersistence().update(appDeviceCofigDO);
}
	
	
	/**
	 * This loads the device configs of one application with their layout, theme, section and
	 * component rows. Sections and components are joined by APP_DEVICE_CONFIG_ID and SECTION_ID.
	 * It returns null on any failure, so callers must handle null.
	 */
	public static DataObject getDeviceMetaDataObject(Long appID){
		try
		{
			Persistence pers = AppCreatorUtil.getPersistence();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config","APPLICATION_ID"),appID,0));

			selectQuery.addJoin(new Join("App_Device_Config","App_Layout_Config",new String[] {"APP_DEVICE_CONFIG_ID"},new String[] {"APP_DEVICE_CONFIG_ID"},2));
			selectQuery.addJoin(new Join("App_Layout_Config", "App_Theme_Config", new String[]{"APP_DEVICE_CONFIG_ID"}, new String[]{"APP_DEVICE_CONFIG_ID"},2));
			selectQuery.addJoin(new Join("App_Theme_Config", "Application_Section", new String[]{"APP_DEVICE_CONFIG_ID"}, new String[]{"APP_DEVICE_CONFIG_ID"},1));
			selectQuery.addJoin(new Join("Application_Section", "Section_Components", new String[]{"SECTION_ID"}, new String[]{"SECTION_ID"},1));
			
			DataObject dobj = pers.get(selectQuery);
			return dobj;
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, "getDeviceMetaDataObject() caused exception "+e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * This returns null on failure instead of throwing.
	 */
	public static DataObject getAppLayoutConfigDO(Long appID)
	{
		try
		{
			Persistence pers = AppCreatorUtil.getPersistence();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config","APPLICATION_ID"),appID,0));

			selectQuery.addJoin(new Join("App_Device_Config","App_Layout_Config",new String[] {"APP_DEVICE_CONFIG_ID"},new String[] {"APP_DEVICE_CONFIG_ID"},1));
			
			DataObject dobj = pers.get(selectQuery);
			return dobj;
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, "getAppThemeConfigDO() caused exception "+e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * This returns null on failure instead of throwing.
	 */
	public static DataObject getAppThemeConfigDO(Long appID)
	{
		try
		{
			Persistence pers = AppCreatorUtil.getPersistence();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(new Criteria(new Column("App_Device_Config","APPLICATION_ID"),appID,0));

			selectQuery.addJoin(new Join("App_Device_Config","App_Theme_Config",new String[] {"APP_DEVICE_CONFIG_ID"},new String[] {"APP_DEVICE_CONFIG_ID"},1));
			
			DataObject dobj = pers.get(selectQuery);
			return dobj;
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, "getAppThemeConfigDO() caused exception "+e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Unlike the getters above, this lets DataAccessException propagate instead of returning null.
	 */
	public static DataObject getAppDeviceConfigDO(Long appID) throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(new Criteria(new Column("App_Device_Config","APPLICATION_ID"),appID,0));

		DataObject dobj = pers.get(selectQuery);
		return dobj;
	}

	/**
	 * Returns the device's config rows with their sections, or null on any error, so callers must
	 * check for null.
	 */
	public static DataObject getDeviceSectionDO(Long appID, int device)
	{
		try
		{
			Persistence pers = AppCreatorUtil.getPersistence();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			Criteria cr = new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), appID, 0);
			cr = cr.and(new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), Integer.valueOf(device), 0));
			selectQuery.setCriteria(cr);
			selectQuery.addJoin(new Join("App_Device_Config", "Application_Section", new String[]
					{ "APP_DEVICE_CONFIG_ID" }, new String[]
					{ "APP_DEVICE_CONFIG_ID" }, 1));
			DataObject dobj = pers.get(selectQuery);
			return dobj;
		}
		catch (Exception e)
		{
			out.log(Level.SEVERE, "getAppSectionDO() caused exception " + e.getMessage(), e);
			return null;
		}
	}

	public static DataObject getApplicationSectionDO(Long appID) throws DataAccessException
	{
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), appID, 0));
		selectQuery.addJoin(new Join("App_Device_Config", "Application_Section", new String[]
				{ "APP_DEVICE_CONFIG_ID" }, new String[]
				{ "APP_DEVICE_CONFIG_ID" }, 1));
		DataObject dobj = pers.get(selectQuery);
		return dobj;
	}

	/**
	 * Same as getApplicationSectionDO, with each section's components also joined in.
	 */
	public static DataObject getAppSectionDO(Long appID) throws DataAccessException
	{
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), appID, 0));
		selectQuery.addJoin(new Join("App_Device_Config", "Application_Section", new String[]
				{ "APP_DEVICE_CONFIG_ID" }, new String[]
				{ "APP_DEVICE_CONFIG_ID" }, 1));
		selectQuery.addJoin(new Join("Application_Section", "Section_Components", new String[]
				{ "SECTION_ID" }, new String[]
				{ "SECTION_ID" }, 1));
		DataObject dobj = pers.get(selectQuery);
		return dobj;
	}

	/**
	 * Only the device rows that are missing are created: type 1 through the web populator, 2
	 * through phone and 3 through tablet. All of them are persisted in one update before the theme
	 * config is filled from the same DataObject.
	 */
	public static DataObject addDeviceConfiguration(Long appId) throws DataAccessException{
		DataObject appDeviceCofigDO = getAppDeviceConfigDO(appId); 
		
		Criteria cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), Integer.valueOf(1), 0);
		if(appDeviceCofigDO.getRow("App_Device_Config",cr) == null){
			populateWebAppDeviceConfig(appId,appDeviceCofigDO);
		}
		cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), Integer.valueOf(2), 0);
		if(appDeviceCofigDO.getRow("App_Device_Config",cr) == null){
			populatePhoneAppDeviceConfig(appId,appDeviceCofigDO);
		}
		cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), Integer.valueOf(3), 0);
		if(appDeviceCofigDO.getRow("App_Device_Config",cr) == null){
			populateTabletAppDeviceConfig(appId,appDeviceCofigDO);
		}
		AppCreatorUtil.getPersistence().update(appDeviceCofigDO);
		populateMappThemeConfig(appDeviceCofigDO, appId);
		return appDeviceCofigDO;
	}
	
	public static void generateCreator5ForApplication(Long appId, Long sharedBy){
		try {
			// These three properties are written for every app. The two below are only written
			// when isCreator5App holds. A failure part-way leaves the earlier writes in place.
			ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 561, Boolean.TRUE.toString());
			ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 562, Boolean.TRUE.toString());
			ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 563, Boolean.TRUE.toString());
			if (!isCreator5App(appId)) {
				return;
			}
			ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 500, String.valueOf(Boolean.TRUE));
			ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 555, Boolean.TRUE.toString());
		} catch (Exception ex) {
			out.log(Level.SEVERE, "Exception when creating application via C5 - " + ex.getMessage(), ex);
		}
	}
	/**
	 * expDate is read as a count of milliseconds and cut to whole days toward zero, so
	 * 1,209,600,000 gives 14 days and anything under one full day, in either direction, gives 0
	 * and the "today" message. Non-numeric input throws NumberFormatException.
	 */
	public static HashMap getIosExpiryDetails(String expDate) throws ParseException{
		Long militime = Long.parseLong(expDate);
        int days = (int)(militime/(24*60*60*1000));
        HashMap expMap=new HashMap();
        expMap.put("needUpdate", false);
        expMap.put("msg", "");
        Boolean needUpdate=false;
        String msg="";
	  	if(days<=14 && days>0){
	  		needUpdate = true;
        	// Within the 14-day window, 7 to 14 days are shown in whole weeks (10 days gives "1
        	// week(s)") and 1 to 6 days are shown in days. Above 14 days the map keeps needUpdate
        	// false and an empty msg.
        	if(days/7!=0){
        		msg = "Your certificate will expire in "+(days/7)+" week(s). Please code sign your app with new certificate.";
        	}
       	 	else
       	 		msg = "Your certificate will expire in "+days+" day(s). Please code sign your app with new certificate.";
        }
		else if(days==0){
			needUpdate = true;
			msg = "Your certificate will expire today. Please code sign your app with new certificate.";
		}
		else if(days<0){
			needUpdate = true;
			msg = "Your certificate got expired. Please code sign your app with new certificate.";
		}
		expMap.put("needUpdate", needUpdate);
		expMap.put("msg", msg);
		return expMap;
	}
	
	public static String[] getApplicationUsers(String appLinkName) throws Exception{
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appLinkName);
		Long appId = app.getApplicationId();

		return (String[])TempAppUserDetails.getAppUserEmailIds(appId).toArray(new String[0]);
    }
	private static boolean isGAppsDomain(String domainName) throws DataAccessException,IAMException{
		Map domainMap = ZohoCreatorUtil.getDomainMap(domainName);
    	if(domainMap != null && 
    			Integer.parseInt( (String) domainMap.get("status") ) == (GAppsIntegrationUtil.INSTALLED)){
    		return true;
    	}
    	return false;
	}
	public static JSONArray getAdminOrDevApps(String scopeId, Long loginUserZuid)
	{
		JSONArray adminAppsJSON = new JSONArray();
		try{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil
					.lookup("ZohoCreatorBeanST", scopeId);
			boolean isSuperAdmin = zohoCreatorBean.isSuperAdmin(loginUserZuid);
			Long loginUserId = zohoCreatorBean.getUserIdforAppListing(loginUserZuid);
			if(loginUserId != null){
				Long scopeID = Long.valueOf(scopeId);
				
				Iterator<ApplicationInfo> adminApps = null;
				ZCDashboardApps ownAccApps = zohoCreatorBean.getZCDashboardApps();
				if(isSuperAdmin){
					adminApps = ownAccApps.getPersonalApps(loginUserId);
				}
				else{
					HashMap<Long, Map<String, String>> appDetails = null;
					PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
					// Per-user app details are only fetched for org accounts. Otherwise null is
					// passed to getSharedApps.
					boolean isOrg = pMmbi.getZCUsersByZuid(scopeID).getIsOrg();
					if(isOrg){
						appDetails = zohoCreatorBean.getAppDetailsForUserId(loginUserId);
					}
					adminApps = ownAccApps.getSharedApps(loginUserId, appDetails);
				}
				ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
				while (adminApps.hasNext()){
					ApplicationInfo app = adminApps.next();
					boolean isAppAdmin = app.isApplicationOwner() || app.isAdministrator();
					boolean isAppDeveloper = app.isDeveloper();
					// Super admins get every personal app. Other users get shared apps, and only
					// those they own, administer or develop are kept.
					if(!isSuperAdmin && !isAppAdmin && !isAppDeveloper){
						continue;
					}
					JSONObject appDetails = new JSONObject();
					appDetails.put("time_zone", app.getAppTimeZone());
					appDetails.put("link_name", app.getAppLinkName());
					appDetails.put("date_format", app.getAppDateFormat());
					appDetails.put("application_name", app.getAppName());
					appDetails.put("creation_date",app.getCreationDate());
					appDetails.put("application_id", app.getAppId());
					appDetails.put("is_app_admin", isAppAdmin);
					appDetails.put("is_account_admin", isSuperAdmin);
					appDetails.put("is_app_developer", isAppDeveloper);
					appDetails.put("is_app_owner", app.isApplicationOwner());
					if(app.getAppOwnerID() != null) {
						appDetails.put("primary_contact_zuid", accountUsers.getMyUserEntity(app.getAppOwnerID()).getZuid());
					}
					adminAppsJSON.put(appDetails);
				}
			}
		}catch (Exception exep) {
			out.log(Level.SEVERE,
					"[DASHBOARD_APPLISTING] :: (Personal Apps)Fetching Personal Applications for API :: ",
					exep);
		}
		return adminAppsJSON;
	}

	public static List<Object> getDashboardApps(HttpServletRequest request,  Long loginUserZuid, Boolean isMobApi)
	{
		return new ArrayList<Object>();
	}
	
	private static List<JSONObject> getJSONforAppDetails(Iterator<DashboardApp> appDetails,int applicationType,
			String appOwnerName,HttpServletRequest request,List<Long> appIdsList,Boolean isMobApi,String liveServer){
		String appName = null;
		String languageWithLogin = null;
		String language = null;
		Locale locale = request.getLocale();
		List<JSONObject> appDetailsJSON = new ArrayList<JSONObject>();
		Boolean isAppAccessible = false;
		while (appDetails.hasNext())
		{
			JSONObject appJSON = new JSONObject();
			int appType = applicationType;
			DashboardApp appDetail = appDetails.next();
			try{
				isAppAccessible = true;
				if(isAppAccessible || isMobApi ){
					// appIdsList is shared with the caller and updated here, so an app already
					// emitted by an earlier call or iteration is skipped. The id is added before
					// the JSON is built, so an app whose JSON fails is not retried later.
					if(!appIdsList.contains(appDetail.getApplicationId())){
						appIdsList.add(appDetail.getApplicationId());
						appName = appDetail.getAppName();
						if(appType == 1){
							languageWithLogin = appDetail.getLanguageWithLogin();
							if(languageWithLogin != null){
								if("browser".equals(languageWithLogin)){
									languageWithLogin = locale.getLanguage();
								}
								else if("user".equals(languageWithLogin)){
									languageWithLogin = (String)request.getAttribute("loginUserLanguage");
								}
							}
							else{
								languageWithLogin = locale.getLanguage();
							}
							language = appDetail.getLanguage();
							// Translation state is held statically in TranslationUtil. It has to
							// be loaded before getRebrandValue below reads it, and it is only
							// loaded for type-1 apps whose language is set and enabled.
							if( (language != null) && (appDetail.getLangStatus()) ){
								Long fileId = appDetail.getLangFileId();
								if(fileId != null){
									try{
										String templatecontent = TemplatesUtil.getInstance().getFileContent(fileId);
										JSONObject translationProperties = new JSONObject(templatecontent);
										TranslationUtil.setTraslationProperties(translationProperties);
										TranslationUtil.setTraslationStatus(true);
									}
									catch(Exception exception){
										out.log(Level.SEVERE, "[DASHBOARD_APPLISTING] ::  Exception in getting Translation file from ZFS : File ID - " + 
									fileId+" App Name - "+appDetail.getAppName() + " App ID - "+appDetail.getApplicationId()+ " Owner Name -"+appOwnerName , exception);
									}
								}
							}
							appName = TranslationUtil.getRebrandValue((new StringBuilder("App.")).append(appDetail.getApplicationId()).toString(), appDetail.getAppName());
						}
						boolean isDeveloper = appDetail.getIsDeveloper();
						if (appType == 1 && !isDeveloper)
						{
							appJSON.put("status", appDetail.getAppStatus());
							appJSON.put("isadvanceshare", appDetail.getIsAdvancedShare());
							appJSON.put("isAppOwner", true);
						} else if (appType == 2)
						{
							appJSON.put("SHAREDBY_DISP_NAME", appOwnerName);
						}
						if (appType == 3)
						{
							appJSON.put("SHAREDBY_DISP_NAME", appOwnerName);
							appJSON.put("GROUP_ID", appDetail.getGroupId());
						}
						// Developer, primary-contact and administrator apps are promoted to type
						// 1. APPTYPE is written after this, so it carries the promoted value and
						// not the incoming applicationType.
						if(isDeveloper)
						{
							appType = 1;
							appJSON.put("ISDEVAPP", true);
							appJSON.put("status", appDetail.getAppStatus());
						}
						boolean isPrimaryContact = appDetail.getIsPrimaryContact();
						boolean isAdminstrator = appDetail.getIsAdministrator();
						if(isPrimaryContact || isAdminstrator)
						{
							appType = 1;
							appJSON.put("status", appDetail.getAppStatus());
							appJSON.put("isAppOwner", isPrimaryContact);
						}
						// The name is HTML-encoded first and then JavaScript-encoded, for a value
						// placed inside a script string that later ends up in markup.
						appJSON.put("encodedAppName", IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(appName)));
						appJSON.put("APPLICATION_NAME", appName);
						appJSON.put("LINK_NAME", appDetail.getAppLinkName());
						appJSON.put("CREATION_DATE", appDetail.getCreationDate());
						appJSON.put("applicationId",appDetail.getApplicationId()+"");
						appJSON.put("OWNER_NAME", appOwnerName);
						appJSON.put("APPTYPE", appType);
						appJSON.put("LIVE_URL", liveServer);
						appJSON.put("hasManagedComponents",appDetail.getHasManagedComponents());
						String appIconType = appDetail.getAppIconType();
						// Apps without a stored icon type get a generated text icon of type "3",
						// and its colour is derived from the icon text.
						if(appIconType == null){
							String iconName = getAlphabetIcon(appDetail.getAppName());
							String iconTheme = getDefaultIconColor(iconName);
							appJSON.put("APP_ICON_NAME", iconName);
							appJSON.put("APP_ICON_TYPE", "3");
							appJSON.put("APP_ICON_THEME", iconTheme);
						}
						else{
							appJSON.put("APP_ICON_NAME", appDetail.getAppIconName());
							appJSON.put("APP_ICON_TYPE", appDetail.getAppIconType());
							appJSON.put("APP_ICON_THEME", appDetail.getAppIconTheme());
						}
						appDetailsJSON.add(appJSON);
					}

				}
			}
			catch(Exception exep){
				out.log(Level.SEVERE, "[DASHBOARD_APPLISTING] ::  Exception in Preparing JSON for the Application : " + appDetail.getAppName()+
						"-"+appDetail.getApplicationId()+ " Owner Name :" + appOwnerName, exep);
			}
		}
		return appDetailsJSON;
	}
	/**
	 * Builds a map from workspace scope id to the set of the user's personal group ids shared into
	 * it. If anything fails, whatever was collected so far is returned.
	 */
	public static Map<Long,Set<Long>> getGroupAppIds(Long loginUserZuid){

		Map<Long, Set<Long>> zohoGroupApps = new HashMap<Long,Set<Long>>();
		try
		{
			Iterator<Group> groups = IAMProxy.getInstance().getUserAPI().getUserPersonalGroupsIterator(loginUserZuid);
			while (groups.hasNext())
			{
				Long zohoGroupId = groups.next().getZGID();
				SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();

				Set<Long> groupList = sharedWorkSpaceApi.getWorkspacesForGroup(zohoGroupId);
				Iterator<Long> i = groupList.iterator();
				while (i.hasNext())
				{
					Long scopeId = i.next();
					// The set held in the map is changed in place.
					if (zohoGroupApps.containsKey(scopeId))
					{
						Set<Long> groupIds = (Set<Long>)zohoGroupApps.get(scopeId);
						groupIds.add(zohoGroupId);
						zohoGroupApps.put(scopeId, groupIds);
					} else
					{
						Set<Long> groupIds = new HashSet<Long>();
						groupIds.add(zohoGroupId);
						zohoGroupApps.put(scopeId, groupIds);
					}
				}
			}
		}catch(Exception exep){
			out.log(Level.SEVERE, "[DASHBOARD_APPLISTING] ::  Exception In Fetching Group Ids For ZUID : " + getLoginUserZuid(), exep);
		}
		return zohoGroupApps;
	}

	public static String getAlphabetIcon(String appName)
	{
		String alphabetIcon = "APP";
		// Everything but letters and whitespace is dropped before the words are counted, so "my
		// sales-app 2" becomes "my salesapp" and yields "MS". A name with no letters, such as
		// "123", gives the fallback "APP". A null name throws.
		appName = appName.replaceAll("[^\\s\\p{L}]+", "");
		appName = appName.replaceAll("\\s+", " ").trim();
		if(appName.equals("")){
			return alphabetIcon;
		}
		String[] appLetters = Arrays.stream(appName.split(" "))
				.map(letter -> letter.substring(0,1).toUpperCase())
				.toArray(String[]::new);
		// A single word gives its first three letters in upper case ("inventory" gives "INV").
		// Several words give their initials, and only the first three of those are kept.
		if(appLetters.length == 1){
			alphabetIcon = appName.substring(0,appName.length() > 3 ? 3 : appName.length()).toUpperCase();
		}
		else{
			String appLettersJoined = String.join("",appLetters);
			alphabetIcon = appLettersJoined.substring(0,appLettersJoined.length() > 3 ? 3 : appLettersJoined.length());
		}
		return alphabetIcon;
	}

	public static String getDefaultIconColor(String alphabetIcon){

		// The list must keep nine entries to match the modulus below. Adding a colour without
		// changing the modulus leaves it never chosen, and removing one can push the index out of
		// bounds.
		String[] themeColors = {"blue","darkgrey","red","green","yellow","turquoise","amethyst","rose","lightred"};
		int asciiCode = 0;
		for(int index=0; index < alphabetIcon.length(); index++)
		{
			asciiCode = asciiCode + (int)alphabetIcon.charAt(index);
		}
		// This is the sum of the character codes modulo 9, so the same icon text always gets the
		// same colour. For example "APP" is 65+80+80=225, 225%9=0, which gives "blue", and "MS" is
		// 77+83=160, 160%9=7, which gives "rose".
		asciiCode = asciiCode%9;
		return themeColors[asciiCode];
	}
	public static String getBrowseOptionFromHex(String browseOpt) {

		String browseStr = "";
		// The flags are parsed as a decimal integer and then tested bit by bit. "5" sets bits 1
		// and 4 and gives "local_drive, zoho_docs, ", trailing separator included. Bits above 32
		// are ignored.
		int browseOptInt = Integer.parseInt(browseOpt);

		browseStr = (browseOptInt & 1) == 1 ? appendString(browseStr,"local_drive") : browseStr;

		browseStr = (browseOptInt & 2) == 2 ? appendString(browseStr,"google_docs") : browseStr;

		browseStr = (browseOptInt & 4) == 4 ? appendString(browseStr,"zoho_docs") : browseStr;
		
		browseStr = (browseOptInt & 8) == 8 ? appendString(browseStr,"one_drive") : browseStr;
		
		browseStr = (browseOptInt & 0x10) == 16 ? appendString(browseStr,"dropbox") : browseStr;
		  
		browseStr = (browseOptInt & 0x20) == 32 ? appendString(browseStr,"box") : browseStr;

		return browseStr;

	}
	
	public static String appendString(String mainStr, String toAppendStr){
		// Null or empty values are skipped. Every appended value is followed by ", ", so the
		// result always ends with the separator when it is not empty.
		if(toAppendStr != null && !toAppendStr.equals("")){
			mainStr += toAppendStr+", ";
		}
		return mainStr;
	}
	
	public static void scheduleCancelEditPermissions(Long appId,String sharedBy,long expiryTime){
		try{
			// The user's ZUID is captured now, at scheduling time, and passed to the task that
			// runs at expiryTime. A scheduling failure is only logged.
			String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.addScheduleInput("APPID","LONG",String.valueOf(appId));
			zcSystemSchedule.addScheduleInput("LOGINUSERZUID","STRING",loginUserZuid);
			zcSystemSchedule.addScheduleInput("SHAREDBY","STRING",sharedBy);
			zcSystemSchedule.create("CancelEditSupportPermissionTask","com.zoho.creator.task.CancelEditSupportPermissionTask",expiryTime);

		} catch (Exception ex){
			out.log(Level.SEVERE,"Exception occured on running CancelEditSupportSchedule"+ex.getMessage(),ex);
		}
	}

	public static List<Object> getGalleryApps() throws JSONException
	{
		List<Object> galleryAppsJSON = new ArrayList<Object>();
		// This string fixes the display order of the gallery. Each number becomes the constant
		// name "APP"+number, and valueOf throws IllegalArgumentException when no such constant
		// exists, which stops the whole listing.
		String galleryAppSequence = "15,2,3,9,1,5,8,4,14,16,7,6,10,12,11,13,17,18,19,20,21,22,23,24,25";
		for (String appSequenceNo : galleryAppSequence.split(","))
		{
			JSONObject appJSON = new JSONObject();
			appSequenceNo = "APP" + appSequenceNo;
			galleryApplications appDetails = galleryApplications.valueOf(appSequenceNo);
			appJSON.put("applicationName", appDetails.getApplicationName());
			appJSON.put("classname", appDetails.getClassName());
			appJSON.put("installlink", appDetails.getInstallLink());
			appJSON.put("iconname", appDetails.getIconName());
			appJSON.put("iconcolor", appDetails.getIconColor());
			galleryAppsJSON.add(appJSON);
		}
		return galleryAppsJSON;
	}

	/**
	 * Returns false only when the adjusted end date is already past and deletion of the schedule
	 * was attempted; every other path returns true, including a non-repeating event, whose record
	 * schedule rows are still removed.
	 */
	public static boolean deleteSchedule( ZCWorkflows workflow, Long scheduleId, Map<String, Object> recordObj )
	{
		App_Workflow_Form_Events formEvents = workflow.getFormEventEntity();
		// A non-repeating event has no end date to check, so only its record schedule rows are
		// removed here and the scheduler job is left alone.
		if( formEvents.getRepeat().intValue() == 0 )
		{
			deleteRecordSchedules(scheduleId, false);
			return true;
		}
		String recordVal  = null;
		// The end date is read from the record map under the end date component id turned into a
		// string.
		recordVal = (String)recordObj.get(formEvents.getEndDateComponentId()+"");
		if(StringUtils.isEmpty(recordVal))
		{
			return true;//If the end date is empty, the schedule is kept
		}
		Calendar thisDay = Calendar.getInstance();
		Date thisdate = thisDay.getTime();
		Date recordDate = null;
		try
		{       
			String dateFormat = workflow.getApplication().getDateFormat() ;
			out.log(Level.SEVERE, "DateFormat for parsing ::: {0}", dateFormat);
			SimpleDateFormat recordDateformatter = new SimpleDateFormat(dateFormat);
			recordDateformatter.setTimeZone(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));
			recordDate = recordDateformatter.parse(recordVal);
			Calendar cal = Calendar.getInstance();
			cal.setTime(recordDate); 
			// The adjustment is in days and may be negative; an end date on the 10th with an
			// adjustment of -2 becomes the 8th.
			cal.add(Calendar.DATE,formEvents.getEndDateAdjustment());
			recordDate = cal.getTime();
			// Today is formatted and reparsed with the app's format and time zone, so it keeps
			// only the precision of that format; with a date-only format the time of day drops
			// out.
			thisdate = recordDateformatter.parse(recordDateformatter.format(thisdate));
		}
		catch (Exception ex)
		{
			out.log( Level.SEVERE, "Exception while parsing the start and end date of the schedule", ex);
		}
		// If the end date cannot be parsed, recordDate stays null and the schedule is kept.
		if( recordDate != null )
		{
			// The schedule is kept through the end day itself, because equal dates compare as 0.
			if( thisdate.compareTo(recordDate) <= 0 )
			{
				//Scheduling need not be deleted
				return true;
			}
			try
			{
				// The parent detail has the form formEventId_recordId, for example "12_345", and
				// is set on the job config together with the repeat value before the delete call.
				String parentId = ""+workflow.getFormEventEntity().getFormEventId()+"_"+recordObj.get("ID");
				ZCScheduler userScheduleObj = ZCScheduler.getInstance();
				userScheduleObj.getJobConfig().setRepeat(workflow.getFormEventEntity().getRepeat());
				userScheduleObj.getJobConfig().setParentDetail(parentId);
				userScheduleObj.delete(scheduleId);
				// Record schedule rows are removed only after the scheduler delete succeeds; if
				// that delete throws, the rows stay and false is still returned.
				deleteRecordSchedules(scheduleId, false);
			}
			catch (Exception ex)
			{
				out.log(Level.SEVERE, ex.getMessage(), ex);
			}
			return false;
		}
		return true;
	}


	/**
	 * gets WORKFLOW_ID for a form event id or a custom event id
	 * @param customEventId
	 * @param isCustomEvent
	 */
	public static Long getWorkflowIdForEventId(long customEventId,boolean isCustomEvent)
	{
		try 
		{
			String tableName = isCustomEvent ? "App_Workflow_Custom_Events" : "App_Workflow_Form_Events";
			String colName = isCustomEvent ? "CUSTOM_EVENT_ID" : "FORM_EVENT_ID";
			// Both event tables use WORKFLOW_ID, so the column name is the same either way.
			String workflowColName = isCustomEvent ? "WORKFLOW_ID" : "WORKFLOW_ID";
			SelectQuery squery = new SelectQueryImpl(Table.getTable(tableName));
			squery.addSelectColumn(new Column(null, "*"));
			Criteria criteria = new Criteria(new Column(tableName,colName), (Long)customEventId, 0);
			squery.setCriteria(criteria);
			// This lookup goes through the cached persistence, unlike the other lookups in this
			// class.
			DataObject dob = getCachedPer().get(squery);
			Row row = dob.getRow(tableName,criteria);
			if(row == null)
			{
				return null;
			}
			return (Long)row.get(workflowColName);
		} 
		catch (DataAccessException e)
		{
			out.log(Level.SEVERE,e.getMessage(),e);
			return null;
		}   
	}
	/**
	 * gets WORKFLOW_ID by scheduleId
	 * @param scheduleId
	 */
	public static Long getWorkflowIdForScheduleId(Long scheduleId)
	{
		try 
		{
			SelectQuery squery = new SelectQueryImpl(Table.getTable("App_Workflow_Form_Record_Events"));
			squery.addSelectColumn(new Column("App_Workflow_Form_Record_Events","SCHEDULE_ID"));
			squery.addSelectColumn(new Column("App_Workflow_Form_Record_Events","FORM_EVENT_ID"));
			squery.addSelectColumn(new Column("App_Workflow_Form_Events","FORM_EVENT_ID"));
			squery.addSelectColumn(new Column("App_Workflow_Form_Events","WORKFLOW_ID"));
			squery.addJoin(new Join("App_Workflow_Form_Record_Events", "App_Workflow_Form_Events", new String[]{"FORM_EVENT_ID"},new String[] {"FORM_EVENT_ID"},1));
			Criteria criteria = new Criteria(new Column("App_Workflow_Form_Record_Events","SCHEDULE_ID"), (Long)scheduleId, 0);
			squery.setCriteria(criteria);
			DataObject dob = getPersistence().get(squery);
			// Null covers both a schedule id with no record event and a record event with no
			// matching form event row.
			Row row = dob.getRow("App_Workflow_Form_Events");
			if(row == null)
			{
				return null;
			}
			return (Long)row.get("WORKFLOW_ID");
		} 
		catch (DataAccessException e)
		{
			out.log(Level.SEVERE,e.getMessage(),e);
			return null;
		}   
	}

	/**
	 * get recordId by scheduleId
	 * @param scheduleId
	 */
	public static Long getRecordId(Long scheduleId)
	{
		try 
		{
			SelectQuery squery = new SelectQueryImpl(Table.getTable("App_Workflow_Form_Record_Events"));
			squery.addSelectColumn(new Column("App_Workflow_Form_Record_Events","SCHEDULE_ID"));
			squery.addSelectColumn(new Column("App_Workflow_Form_Record_Events","RECORD_LINK_ID"));
			Criteria criteria = new Criteria(new Column("App_Workflow_Form_Record_Events","SCHEDULE_ID"), (Long)scheduleId, 0);
			squery.setCriteria(criteria);
			DataObject dob = getPersistence().get(squery);
			Row row = dob.getRow("App_Workflow_Form_Record_Events");
			if(row == null)
			{
				return null;
			}
			return (Long)row.get("RECORD_LINK_ID");
		} 
		catch (DataAccessException e)
		{
			out.log(Level.SEVERE,e.getMessage(),e);
			return null;
		}   
	}

	/**
	 * gets SCHEDULE_ID for a record and a form event
	 * @param recordId
	 * @param formEvenId
	 */
	public static Long getScheduleIdForRecordId(Long recordId,Long formEvenId)
	{
		try 
		{
			SelectQuery squery = new SelectQueryImpl(Table.getTable("App_Workflow_Form_Record_Events"));
			squery.addSelectColumn(new Column("App_Workflow_Form_Record_Events","SCHEDULE_ID"));
			Criteria criteria = new Criteria(new Column("App_Workflow_Form_Record_Events","RECORD_LINK_ID"), (Long)recordId, 0);
			criteria = criteria.and(new Criteria(new Column("App_Workflow_Form_Record_Events","FORM_EVENT_ID"), (Long)formEvenId, 0));
			squery.setCriteria(criteria);
			DataObject dob = getPersistence().get(squery);
			Row row = dob.getRow("App_Workflow_Form_Record_Events");
			if(row == null)
			{
				return null;
			}
			return (Long)row.get("SCHEDULE_ID");
		} 
		catch (DataAccessException e)
		{
			out.log(Level.SEVERE,e.getMessage(),e);
			return null;
		}   
	}
	/**
	 * deletes entries from App_Workflow_Form_Record_Events for a scheduleId or a formEventId
	 * @param id
	 * @param isFormEvent
	 */
	public static void deleteRecordSchedules(Long id, boolean isFormEvent)
	{
		try
		{
			String columName = isFormEvent ? "FORM_EVENT_ID" : "SCHEDULE_ID";
			// Every row matching the id is deleted; a failure is only logged, and the caller is
			// not told.
			getPersistence().delete(new Criteria(new Column("App_Workflow_Form_Record_Events",columName), id, 0));
		}
		catch (DataAccessException e)
		{
			out.log(Level.SEVERE,e.getMessage(),e);
		}
	}

	/**
	 * Each comma-separated entry is treated as a space id and resolved to the org super admin's
	 * email. Null or empty input returns an empty string. The result lists ids by section, each
	 * followed by a comma, for example "Migration Scheduled Accounts || 101,102,||  Invalid IAM
	 * User Accounts ||...".
	 */
	public static String CreatorOrgMigration(HttpServletRequest request, String emailIds)
	{
		StringBuilder outputString = new StringBuilder();
		ArrayList<String> sasClosedAccounts      = new ArrayList<>();
		ArrayList<String> invalidEmailAccounts   = new ArrayList<>();
		ArrayList<String> invalidIAMAccounts     = new ArrayList<>();
		ArrayList<String> migratedAccounts       = new ArrayList<>();
		try
		{
			if((emailIds!=null)&&emailIds.length() > 0)
			{
				String[] emailArray = emailIds.split(",");
				String email        = null;
				String spaceId      = null;
				for (int i =0; i<emailArray.length; i++)
				{
					// Each entry is handled on its own, so a failure for one id does not stop the
					// rest.
					spaceId = emailArray[i].trim();
					try
					{
						email = OrgUtil.getOrgSuperAdminEmail(emailArray[i].trim());
						if (IAMUtil.isValidEmailId(email))
						{
							CreatorUser user = CreatorUser.getUserByEmail(email);
							String zuid = null;
							if(user != null)
							{
								zuid   = user.getZUID()+"";
								int accountType = AccountsConstants.ServiceOrgType.CREATOR.getType();
								List<ServiceOrg> existingServiceOrgs = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrgs(accountType, user.getZUID(), 2);
								Long ZSOID = 0L;
								String screenName = SpaceUtil.getScreenNameFromZid(zuid);
								if(existingServiceOrgs != null)
								{
									for(ServiceOrg serviceOrg : existingServiceOrgs)
									{
										Long createdBy = serviceOrg.getCreatedBy();
										// Only the first org that this user created, that is
										// enabled, that has no screen name mapped yet and that is
										// a Creator account is reused; the break stops the loop
										// after it.
										if ( zuid.equals(String.valueOf(createdBy)) && serviceOrg.isEnabled() && (SpaceUtil.getScreenNameFromZid(Long.valueOf(serviceOrg.getZSOID())) == null) && (SpaceUtil.isCreatorAccount(null,serviceOrg.getZSOID())))
										{
											ZSOID = serviceOrg.getZSOID();
											// The old name must be read before setOrgName
											// overwrites it, because updateDomain needs both
											// names.
											String oldName = serviceOrg.getOrgName();
											serviceOrg.setOrgName(screenName);
											boolean isChanged = IAMProxy.getInstance().getServiceOrgAPI().updateServiceOrgInfo(accountType, ZSOID, serviceOrg);
											out.log(Level.SEVERE, "CreatorOrgMigration :: isChanged - " + isChanged);
											IAMProxy.getInstance().getServiceOrgAPI().updateDomain(accountType, ZSOID, oldName, screenName);
											out.log(Level.SEVERE, "CreatorOrgMigration :: zuid - " + zuid + " & spaceId - " + ZSOID + " & screenName - " + screenName + " (ExistingZSOID)");
											break;
										}
									}
								}
								// No reusable org was found, so a new one is created under the
								// screen name. Without a screen name, ZSOID stays 0 and the
								// workspace step still runs with "0" as the modified space id.
								if(ZSOID == 0l)
								{
									if(screenName != null)
									{
										ZSOID = SpaceUtil.createServiceOrg(com.zoho.creator.authz.internal.iam.IAMHelperImpl.getInstance().getCreatorUser(user.getZUID()), screenName, screenName);
										out.log(Level.SEVERE, "CreatorOrgMigration :: zuid - " + zuid + " & spaceId - " + ZSOID + " (NewZSOID)");
									}
									else
									{
										out.log(Level.SEVERE, "CreatorOrgMigration :: zuid - " + zuid + " & SNNULL");
									}
								}

								WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.CREATORORGMIGRATION);
								String resultContent = "Success";
								String resultExcep   = "";
								try 
								{
									mainContext.setIAMUser(user);
									mainContext.setSpaceId(String.valueOf(user.getZUID()));
									mainContext.setModifiedSpaceId(String.valueOf(ZSOID));
									mainContext.setScreenName(screenName);
									WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
									processor.process();
									out.log(Level.SEVERE, "CreatorOrgMigration :: Result - {0} SUCCESS!", new Object[]{zuid});

									JSONObject internalParams = AccountProfile.getInternalUserParams(mainContext.getRequest());
									// A failed store org change is only logged, and the id is
									// still counted as migrated.
									JSONObject changeOrgResult = ZCStore.getInstance().changeOrg(zuid, String.valueOf(ZSOID), "901", internalParams);
									out.log(Level.SEVERE, "CreatorOrgMigration :: StoreDetailsUpdate :: changeOrgResult - {0}", new Object[]{changeOrgResult});
									if(changeOrgResult != null && changeOrgResult.has("success") && changeOrgResult.getBoolean("success"))
									{
										out.log(Level.SEVERE, "CreatorOrgMigration :: StoreDetailsUpdate {0} to {1} :: SUCCESS!", new Object[]{zuid, ZSOID});
									}
									else
									{
										out.log(Level.SEVERE, "ACCOUNT_MIGRATION_ERROR CreatorOrgMigration :: StoreDetailsUpdate {0} to {1} :: FAILURE! - changeOrgResult {2,e}", new Object[]{zuid, ZSOID, changeOrgResult});
									}

									migratedAccounts.add(spaceId);
								}
								catch (Exception ex)
								{
									resultContent = "Failed";
									resultExcep = AppCreatorUtil.getPrintStackTrace(ex);
									out.log(Level.SEVERE, "CreatorOrgMigration :: Result - "+zuid+" FAILURE!");
									out.log(Level.SEVERE, "CreatorOrgMigration :: Email - "+email+" & EXCEPTION - "+ex.getMessage(), ex); 
								} 

								// A null request gives an empty URI and no parameter list in the
								// summary.
								String requestUri = (request!=null)?request.getRequestURI():"";
								Long currentTimeMillis = System.currentTimeMillis();
								java.sql.Timestamp ts = new java.sql.Timestamp(currentTimeMillis);
								String format = "dd-MM-yyyy : hh:mm:ss a";
								String currentDateTime = "";
								try
								{
									currentDateTime = com.adventnet.appcreator.util.DateTimeUtil.getDateString(ts,format);
								}
								catch (Exception e)
								{
									out.log(Level.SEVERE, "CreatorOrgMigration :: EXCEPTION - "+e.getMessage(), e);
								}
								// The summary text is only written to the log here.
								String mail_subject = "[Admin operation] - Creator Org To SOID Migration";
								String mailContent = "Admin operation details.\n\n";
								mailContent += "Invoked by : "+ getLoginUserName()+ " -- "+ getLoginUserEmail()+ "\n";
								mailContent += "Invoked at : "+ currentDateTime+ "\n";
								mailContent += "Server host : "+ AppCreatorUtil.getServerPrefix(request)+ "\n\n";
								mailContent += "URL : "+ requestUri+"\n";
								mailContent += "Params :\n";

								Enumeration paramNames = ((request != null) ? request.getParameterNames() : null);
								while (paramNames != null && paramNames.hasMoreElements())
								{
									String paramName = (String) paramNames.nextElement();
									String[] vals = request.getParameterValues(paramName);
									mailContent += "\t" + paramName;
									for (int j = 0,len = vals.length; j <= (len - 1); j++)
									{
										mailContent = (mailContent + (" : " + vals[j] + "\n"));
									}
								}
								mailContent += "\n\n\nResult    :    "+ resultContent+"\n"+resultExcep;
								if(!"Success".equals(resultContent))
								{
									out.log(Level.SEVERE,  "ACCOUNT_MIGRATION_ERROR CreatorOrgMigration :: emailId - {0} & resultContent - {1} - mailContent - {2,e}", new Object[] { email, resultContent, mailContent });
								}
								else
								{
									out.log(Level.SEVERE, "CreatorOrgMigration :: emailId - {0} & resultContent - {1} - mailContent - {2,e}", new Object[] { email, resultContent, mailContent });
								}
							}
							else
							{
								invalidIAMAccounts.add(spaceId);
								out.log(Level.SEVERE, "CreatorOrgMigration :: User object NULL found while Migrating email :::: {0,e}", new Object[] { email });
							}
						}
						else
						{
							invalidEmailAccounts.add(spaceId);
							out.log(Level.SEVERE, "CreatorOrgMigration :: Invalid Email Address found while Migrating email :::: {0,e}", new Object[] { email });
						}
					}
					catch (Exception e)
					{
						// Only a DataAccessException puts the id into the closed accounts list;
						// any other exception is just logged.
						if(e instanceof DataAccessException)
						{
							sasClosedAccounts.add(spaceId);
						}
						out.log(Level.SEVERE, "CreatorOrgMigration :: Exception while Migrating Account :::: "+ e.getMessage(), e);
					}
				}
				outputString.append("Migration Scheduled Accounts || ");
				migratedAccounts.forEach(n -> {
					outputString.append(n).append(",");
				});
				outputString.append("||  Invalid IAM User Accounts ||");
				invalidIAMAccounts.forEach(n -> {
					outputString.append(n).append(",");
				});
				outputString.append("||  Invalid Creator Email Accounts ||");
				invalidEmailAccounts.forEach(n -> {
					outputString.append(n).append(",");
				});
				outputString.append("|| Sas Closed Accounts  || ");
				sasClosedAccounts.forEach(n -> {
					outputString.append(n).append(",");
				});

			}
		}
		catch (Exception e)
		{
			out.log(Level.SEVERE, "CreatorOrgMigration :: Exception while Migrating Account :::: "+ e.getMessage(), e);
		}

		out.log(Level.SEVERE, "CreatorOrgMigration :: emailIds - {0,e} & resultContent - {1,e}", new Object[] { emailIds, outputString.toString() });
		return outputString.toString();    
	}

	/*
	 * Copies the old view sorting rows into view grouping rows when the view has no grouping yet
	 */
	public static void migrateViewGrouping(ZCView zcview) throws DataAccessException
	{
		Iterator<View_Sorting> oldgroupingItr = zcview.getViewPropertiesDetails().getViewSorting(true);
		Iterator<View_Grouping> newgroupingItr = zcview.getViewPropertiesDetails().getViewGrouping();
		// Grouping rows are copied from sorting rows only when the view has no grouping yet and
		// has at least one sorting row, so running this again adds nothing.
		if(!newgroupingItr.hasNext()  && oldgroupingItr.hasNext())
		{
			DataObject viewGroupingDO = DataAccess.constructDataObject();
			Persistence pers =getPersistence();
			while(oldgroupingItr.hasNext())
			{
				View_Sorting vgRow = oldgroupingItr.next();
				Row viewGroupingRow = new Row("View_Grouping");
				viewGroupingRow.set("SUBVIEW_COMPONENT_ID", vgRow.getSubviewComponentId());
				viewGroupingRow.set("VIEW_COMPONENT_ID", vgRow.getViewComponentId());
				viewGroupingRow.set("VIEW_ID", vgRow.getViewId());
				// The sort order is carried over as the group order.
				viewGroupingRow.set("GROUP_ORDER", vgRow.getSortOrder());
				viewGroupingRow.set("IS_ASCENDING", vgRow.getIsAscending());
				viewGroupingDO.addRow(viewGroupingRow);
			}
			// All copied rows are added in a single call.
			pers.add(viewGroupingDO);
		}
	}

    public static String RevertCreatorOrgMigration(HttpServletRequest request, String emailIds) { // NO I18N
        StringBuilder outputString = new StringBuilder();
        try {
            // A null or empty emailIds returns an empty string with nothing processed.
            if(emailIds != null && emailIds.length() > 0) {
                String[] emailArray = emailIds.split(",");
                String email = null;
                for (int i = 0; i < emailArray.length; i++) {
                    email = emailArray[i].trim();
                    outputString.append(" || "+(i+1)+" - "+email+" - ");
                    if (IAMUtil.isValidEmailId(email)) {
                        outputString.append(" Valid Email! - ");
                        CreatorUser user = CreatorUser.getUserByEmail(email);
                        String zuid = null;
                        if (user != null) {
                            outputString.append(" Valid User! - ");
                            zuid = user.getZUID() + ""; // NO I18N
                            int accountType = AccountsConstants.ServiceOrgType.CREATOR.getType();
                            List<ServiceOrg> existingServiceOrgs = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrgs(accountType, user.getZUID(), 2);
                            // If no service org is returned, ZSOID stays 0 and that value is
                            // passed on as the space id.
                            Long ZSOID = new Long(0);
                            String screenName = SpaceUtil.getScreenNameFromZid(zuid);
                            if (existingServiceOrgs != null && existingServiceOrgs.get(0) != null) {
                                ServiceOrg myServiceOrg = existingServiceOrgs.get(0);
                                ZSOID = myServiceOrg.getZSOID();
                                out.log(Level.SEVERE, "RevertCreatorOrgMigration :: ZSOID - "+ZSOID);
                                out.log(Level.SEVERE, "CreatorOrgMigration :: zuid - " + zuid + " & spaceId - " + ZSOID
                                        + " & screenName - " + screenName + " (ExistingZSOID)");
                                outputString.append(zuid + ", " + ZSOID+" (ExistingZSOID)"+System.getProperty("line.separator"));
                            }
                            WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.REVERTCREATORORGMIGRATION);
                            String resultContent = "Success";
                            String resultExcep = "";
                            try {
                                mainContext.setIAMUser(user);
                                // The org id is the space being reverted and the user's own ZUID
                                // is its new id. Swapping these two would migrate in the wrong
                                // direction.
                                mainContext.setSpaceId(String.valueOf(ZSOID));
                                mainContext.setModifiedSpaceId(String.valueOf(user.getZUID()));
                                mainContext.setScreenName(screenName);
                                WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
                                processor.process();
                                out.log(Level.SEVERE, "RevertCreatorOrgMigration :: Result - {0} SUCCESS!", zuid);
                                outputString.append("Result - " + zuid + " SUCCESS!"+System.getProperty("line.separator"));
                                
                                JSONObject internalParams = AccountProfile.getInternalUserParams(mainContext.getRequest());
                                // The store is moved from ZSOID back to the user's ZUID only after
                                // process() has succeeded. If this call throws, the catch below
                                // marks the whole result Failed even though the workspace revert
                                // already ran.
                                JSONObject changeOrgResult = ZCStore.getInstance().changeOrg(String.valueOf(ZSOID), zuid, "901", internalParams);
                                out.log(Level.SEVERE, "RevertCreatorOrgMigration :: StoreDetailsUpdate :: changeOrgResult - {0}", changeOrgResult);
                                // A null result, a missing "success" key or false are all reported
                                // as "Payments Not Updated". This does not change resultContent.
                                if (changeOrgResult != null && changeOrgResult.has("success") && changeOrgResult.getBoolean("success")) {
                                    outputString.append("Payments Updated!"+System.getProperty("line.separator"));
                                    out.log(Level.SEVERE, "RevertCreatorOrgMigration :: StoreDetailsUpdate {0} to {1} :: SUCCESS!", new Object[]{ZSOID, zuid});
                                } else {
                                    outputString.append("Payments Not Updated!"+System.getProperty("line.separator"));
                                    out.log(Level.SEVERE, "ACCOUNT_MIGRATION_ERROR SOID_MIGRATION_REVERT - Store details update failed. ZSOID - {0} & zuid - {1} & changeOrgResult - {2,e}", new Object[]{ZSOID, zuid, changeOrgResult});
                                }
                            } catch (Exception ex) {
                                resultContent = "Failed";
                                resultExcep = AppCreatorUtil.getPrintStackTrace(ex);
                                out.log(Level.SEVERE, "RevertCreatorOrgMigration :: Result - " + zuid + " FAILURE!");
                                out.log(Level.SEVERE, "RevertCreatorOrgMigration :: Email - {0,e}", email);
                                out.log(Level.SEVERE, " EXCEPTION - ", ex);
                                outputString.append("Result - " + zuid + " FAILURE!"+System.getProperty("line.separator"));
                            }
                            
                            // The request may be null. The URI is then empty and no parameters are
                            // listed.
                            String requestUri = (request != null) ? request.getRequestURI() : "";       // NO I18N
                            Long currentTimeMillis = System.currentTimeMillis();
                            java.sql.Timestamp ts = new java.sql.Timestamp(currentTimeMillis);
                            String format = "dd-MM-yyyy : hh:mm:ss a"; // NO I18N
                            String currentDateTime = "";
                            try{
                                // If formatting fails, the timestamp stays empty and the log entry
                                // is still written.
                                currentDateTime = com.adventnet.appcreator.util.DateTimeUtil.getDateString(ts, format);
                            }catch(Exception e){
                                out.log(Level.SEVERE, "RevertCreatorOrgMigration :: EXCEPTION - " + e.getMessage(), e);
                            }

                            String mail_subject = "[Admin operation] - SOID To Creator Org Migration";
                            String mailContent = "Admin operation details.\n\n";
                            mailContent += "Invoked by : " + ZohoCreatorUtil.getLoginUserName() + " -- " + ZohoCreatorUtil.getLoginUserEmail() + "\n";
                            mailContent += "Invoked at : "+currentDateTime+"\n";
                            mailContent += "Server host : " + AppCreatorUtil.getServerPrefix(request) + "\n\n";
                            mailContent += "URL : " + requestUri + "\n";
                            mailContent += "Params :\n";
                            Enumeration paramNames = (request != null) ? request.getParameterNames() : null;
                            while (paramNames != null && paramNames.hasMoreElements()) {
                                String paramName = (String) paramNames.nextElement();
                                String vals[] = request.getParameterValues(paramName);
                                mailContent += "\t" + paramName;
                                int len = vals.length;
                                // Each value of a repeated parameter goes on its own " : value"
                                // line.
                                for (int j = 0; j <= len - 1; j++) {
                                    mailContent += " : " + vals[j] + "\n";
                                }
                            }
                            mailContent += "\n\n\nResult    :    "+ resultContent + "\n" + resultExcep;
                            // Failures carry the ACCOUNT_MIGRATION_ERROR tag so they can be told
                            // apart from successful runs in the log.
                            if (!("Success".equals(resultContent))) {
                                out.log(Level.SEVERE, "ACCOUNT_MIGRATION_ERROR CreatorOrgMigration :: emailId - {0,e} & resultContent - {1} - mailContent - {2,e}", new Object[]{email, resultContent, mailContent});
                            } else {
                                out.log(Level.SEVERE, "CreatorOrgMigration :: emailId - {0,e} & resultContent - {1} - mailContent - {2,e}", new Object[]{email, resultContent, mailContent});
                            }
                        } else {
                            outputString.append(" Invalid User! - NOTMIGRATED!");
                            out.log(Level.SEVERE, "RevertCreatorOrgMigration :: User object NULL found while Migrating email :::: {0,e}", email);
                        }
                    } else {
                        outputString.append(" Invalid Email! - NOTMIGRATED!");
                        out.log(Level.SEVERE, "RevertCreatorOrgMigration :: Invalid Email Address found while Migrating email :::: {0,e}", email);
                    }
                }   
            }
            
        } catch (Exception e) {
            out.log(Level.SEVERE, "RevertCreatorOrgMigration :: Exception while Migrating Account :::: "+e.getMessage(), e);
        }

        out.log(Level.SEVERE, "RevertCreatorOrgMigration :: emailIds - {0,e} & resultContent - {1,e}", new Object[]{emailIds, outputString.toString()});
        
        return outputString.toString();
    }


    public static List<Map<String, String>> getAllActions(ZCForm form) throws Exception {
        List<Map<String, String>> actions = new ArrayList<>();
        ZCApplication app = form.getApplication();
        ZCWorkflows workflows = app.getAppWorkflows(form.getFormId());
        Iterator<App_Workflow_Actions> actionEnts = workflows.getWorkflowActions();
        while (actionEnts.hasNext()) {
            App_Workflow_Actions action = actionEnts.next();
            App_Workflows appWorkflow = action.getGroupIdBean().getWorkflowIdBean();
            // Type 8 workflows are the ones getPreOnCommit queries, and they are left out here
            // together with the action types in c5SpecificActions.
            if (appWorkflow.getType().intValue() == 8 || WorkflowUtil.c5SpecificActions.contains(action.getType())) {
                continue;
            }
            Map<String, String> actionObj = new HashMap<>();
            actionObj.put("workflowName", appWorkflow.getLinkName());
            actionObj.put("workflowDispName", appWorkflow.get("NAME").toString());
            actionObj.put("actionName", action.getLinkName());
            actionObj.put("actionId", action.getActionId()+"");
            actionObj.put("actionDispName", action.getName());
            actionObj.put("actionType", ZCForm.TaskType.getTaskTypesMap().get(action.getType()));
            actions.add(actionObj);
        }
        return actions;
    }

    public static Iterator<App_Workflows> getApprovalWorkflows(ZCForm form) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        List<App_Workflows> workflows = new ArrayList<>();
        Iterator<Approval> approvalItr = form.getApproval();
        while(approvalItr.hasNext()){
            ZCApproval approval = mmb.getApproval(approvalItr.next().getApprovalId());
            // Order is per approval and per step: approve tasks, then reject tasks, with the
            // zeroth workflow last. Duplicate ids are not removed.
            for(ApprovalStep step : approval.getApprovalSteps()){
                Iterator<Long> iter1 = step.getApproveTaskIds();
                while (iter1.hasNext()) {
                    Long wfID = iter1.next();
                    ZCWorkflows workflow = mmb.getWorkflow(wfID);
                    workflows.add(workflow.getWorkflowEntity());
                }
                Iterator<Long> iter2 = step.getRejectTaskIds();
                while (iter2.hasNext()) {
                    Long wfID = iter2.next();
                    ZCWorkflows workflow = mmb.getWorkflow(wfID);
                    workflows.add(workflow.getWorkflowEntity());
                }
            }
            ZCWorkflows zerothWorkflow = approval.getZerothWorkflow();
            if(zerothWorkflow != null){
                workflows.add(zerothWorkflow.getWorkflowEntity());
            }
        }
        return workflows.iterator();
    }

    public static List<String> getUnsavedActionsInWf() throws DataAccessException {
        SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflow_Actions"));
        workflowQuery.addSelectColumn(new Column(null, "*"));
        // This matches only actions whose GROUP_ID is null, meaning actions not attached to any
        // group.
        Criteria criteria = new Criteria(Column.getColumn("App_Workflow_Actions", "GROUP_ID"), null, 0);
        workflowQuery.setCriteria(criteria);
        DataObject dob = ZohoCreatorUtil.getPersistence().get(workflowQuery);
        Iterator<Row> actionRows = dob.getRows("App_Workflow_Actions");
        List<String> actionLinkNames = new ArrayList<>();
        while(actionRows.hasNext()){
            Row actionRow = actionRows.next();
            // A null LINK_NAME is added as the string "null".
            actionLinkNames.add(actionRow.get("LINK_NAME")+"");
        }
        return actionLinkNames;
    }

    public static Object getNewWorkflowRulesJSON(ZCForm form,int formAccessType,Long sharedBy){    //to direct the single canvas rule into new rule format
        try {
            String Rule = RuleJSGenerator.generateRule(form,formAccessType,sharedBy);
            JSONObject ruleJson = new JSONObject(Rule);
            JSONArray rulesarray = (JSONArray) ruleJson.get("rules");
            // An empty rules array or any exception returns an empty JSONObject instead of a
            // JSONArray. Callers must handle both types.
            if (rulesarray.length() > 0) {
                JSONObject rulesEle = (JSONObject) rulesarray.get(0);
                // If the first rule already has "groups", the array is taken to be in the new
                // format and is returned unchanged.
                if (rulesEle.has("groups")) {
                    return rulesarray;
                }
                JSONObject groupsarray = new JSONObject();
                for (int i = 0; i < rulesarray.length(); i++) {
                    groupsarray.put("groups", rulesarray);
                }
                // The old format is wrapped whole into a single group. [{a},{b}] becomes
                // [{"groups":[{a},{b}]}].
                JSONArray buffer = new JSONArray();
                return buffer.put(0, groupsarray);
            } else {
                return new JSONObject();
            }
        } catch(Exception e){
            out.log(Level.SEVERE,"NewWorkFlowRules" + e.getMessage(),e);
            return new JSONObject();
        }
    }

    public static String getCriteriaString(Long criteriaId, Long appId) {
        try {
            if(criteriaId == null){
                return null;
            }
            // A null criteriaId returns null without calling the generator. Generator errors are
            // logged and also give null.
            return FilePopulationUtil.generateScript(criteriaId, AppCreatorUtil.getOwnerZuid(), appId);
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            return null;
        }
    }

    public static JSONObject getPreOnCommit(ZCForm form, int type) throws Exception {
    	SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
    	query.addSelectColumn(new Column(null,"*"));
    	query.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"}, 1));
    	query.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"}, 1));
    	query.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{"GROUP_ID"},new String[]{"GROUP_ID"}, 1));
    	Criteria criteria  = new Criteria(new Column("App_Workflows", "TYPE"), 8, 0);
    	criteria = criteria.and(new Criteria(new Column("App_Workflow_Events", "FORM_ID"), form.getFormId(), 0));
    	criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"), type, 0));
    	query.setCriteria(criteria);
    	// This reads through the cached persistence, unlike getPreOnCommitDataObject.
    	DataObject appWorkflowObj = ZohoCreatorUtil.getCachedPer().get(query);
    	JSONObject actionConfig = new JSONObject();
	    // Only the first matching action row is used. If there is none, an empty JSONObject is
	    // returned.
	    Row actionRow = appWorkflowObj.getRow("App_Workflow_Actions");
	    if(actionRow != null){
	    	String configStr = (String)actionRow.get("CONFIG");
		    actionConfig = new JSONObject(configStr);
		    actionConfig = revertTaskConfig(form, actionConfig,type);
		    // actionId is put after revertTaskConfig, so it overrides any "actionId" the config
		    // already holds.
		    actionConfig.put("actionId",(Long)actionRow.get("ACTION_ID")); //No I8N
        }
	    return actionConfig;
    }
    
    public static DataObject getPreOnCommitDataObject(Long formid, Integer[] typeArr) throws Exception {
    	SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
    	query.addSelectColumn(new Column(null,"*"));
    	query.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"}, 1));
    	query.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"}, 1));
    	query.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{"GROUP_ID"},new String[]{"GROUP_ID"}, 1));
        query.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Action_Fields", new String[]{"ACTION_ID"},new String[]{"ACTION_ID"}, 1));
    	Criteria criteria  = new Criteria(new Column("App_Workflows", "TYPE"), 8, 0);
    	criteria = criteria.and(new Criteria(new Column("App_Workflow_Events", "FORM_ID"), formid, 0));
    	// A null typeArr leaves action types unfiltered. Every action of the form's type 8
    	// workflows is then returned.
    	if(typeArr != null){
    		criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"), typeArr, 8));
    	}
    	query.setCriteria(criteria);
    	DataObject appWorkflowObj = ZohoCreatorUtil.getPersistence().get(query);
	    return appWorkflowObj;
    }

    public static String getActionName(int event){
        String name = "Script Action";
        // Several event codes share one label. Any unlisted code falls back to "Script Action".
        switch(event){
            case 3 :    name = "On Load Action"; 
                        break;
            case 2 :
            case 16 :   
            case 13 :   name = "On Success Action"; 
                        break;
            case 1 :
            case 12 :
            case 15 :   name = "On Validate Action";
                        break;
            case 11 :   name = "On User Input";
                        break;
            case 10 :   name = "On Update";
                        break;
            case 21 :   name = "Subform Action";
                        break;
            case 23 :   name = "On Add Row";
                        break;
            case 24 :   name = "On Delete Row";
                        break;
        }
        return name;
    }
    
    public static HashMap preoncommitMapValidate(Long formid) throws Exception {
    	List<String> taskList = new ArrayList<String>();
    	taskList.add("sendmail");
    	taskList.add("openurl");
    	taskList.add("successmsg");
    	HashMap returnHash =  AppScriptUtil.getFormPreActionDetails(formid,taskList,true);
    	if(returnHash.containsKey("sendmail")) {
    		Map sendMailMap = (HashMap) returnHash.get("sendmail");
    		// sendmail is kept only when it has more than two entries and includes both "from" and
    		// "to".
    		if(sendMailMap.size() <= 2 || !sendMailMap.containsKey("from") || !sendMailMap.containsKey("to")) {
    			returnHash.remove("sendmail");
    		}	
    	}
    	if(returnHash.containsKey("openurl")) {
    		Map openUrlMap = (HashMap) returnHash.get("openurl");
    		if(openUrlMap.size() == 0) {
    			returnHash.remove("openurl");
    		}	
    	}
    	
    	// successmsg is requested above but never returned.
    	if(returnHash.containsKey("successmsg")) {
    		returnHash.remove("successmsg");
    	}
    	
    	return returnHash;
    }
    
    public static Calendar parseLapseStrDelay(Calendar startDateCal, String lapseTypeStr, int lapseType) {
    	
    	int calUnit = Calendar.DATE;
    	String calValue = "";
   
    	if(lapseTypeStr != null){
            String[] comps = lapseTypeStr.split(",");

	    	for(int i = 0; i < comps.length; i++) {
	    		// Only one unit is ever applied, because each matching component overwrites
	    		// calUnit and calValue. The last matching component wins: "2:days,3:hours" adds 3
	    		// hours and ignores the days.
	    		if(comps[i].contains("days")){
		    		calUnit = Calendar.DATE;
		    		calValue = comps[i].substring(0, comps[i].indexOf(":days"));
	    		}
	    		else if(comps[i].contains("hours")){
		    		calUnit = Calendar.HOUR_OF_DAY;
		    		calValue = comps[i].substring(0, comps[i].indexOf(":hours"));
	    		}
	    		else if(comps[i].contains("minutes")) {
		    		calUnit = Calendar.MINUTE;
		    		calValue = comps[i].substring(0, comps[i].indexOf(":minutes"));
	    		}
	    		else if(comps[i].contains("seconds")) {
		    		calUnit = Calendar.SECOND;
		    		calValue = comps[i].substring(0, comps[i].indexOf(":seconds"));
	    		}
		    	
		    }
            // If no component names a unit, calValue is still "" and parseInt throws
            // NumberFormatException. A value like " 2" with a space also throws, since nothing is
            // trimmed.
            int unitIntValue = Integer.parseInt(calValue);
            // A lapseType of 1 moves the date backwards. parseFieldDelay uses 3 for the same
            // purpose, so the two codes are not interchangeable.
            if(lapseType == 1){//No I8N
            	unitIntValue = -unitIntValue;
            }
		    // This changes the caller's Calendar in place, and the same instance is returned.
		    startDateCal.add(calUnit, unitIntValue);
            return startDateCal;
        }
        return startDateCal; 
   }
    
    public static Calendar parseFieldDelay(Calendar startDateCal, String fieldDelay, int lapseType) {
    	
    	if(fieldDelay == null)
    		return startDateCal;
    	int calUnit;
    	String calValue;
    	
    	if(fieldDelay.endsWith("day") || fieldDelay.endsWith("days")) {
    		calUnit = Calendar.DATE;
    		// The plural is stripped before the singular. Doing "day" first would turn "5 days"
    		// into "5 s", and parseInt would fail. With this order, "5 days" becomes "5 " and then
    		// "5".
    		String value = fieldDelay.replace("days","");
    		value = value.replace("day", "");
    		calValue = value.trim();
    	}
    	else if(fieldDelay.endsWith("hour") || fieldDelay.endsWith("hours")) {
    		calUnit = Calendar.HOUR_OF_DAY;
    		String value = fieldDelay.replace("hours","");
    		value = value.replace("hour", "");
    		calValue = value.trim();
    	}
    	else if(fieldDelay.endsWith("minute") || fieldDelay.endsWith("minutes") || fieldDelay.endsWith("min") || fieldDelay.endsWith("mins")) {
    		calUnit = Calendar.MINUTE;
    		// The longest suffix is removed first for the same reason. "minutes", "minute", "mins"
    		// and "min" must stay in this order.
    		String value = fieldDelay.replace("minutes","");
    		value = value.replace("minute", "");
    		value = value.replace("mins", "");
    		value = value.replace("min", "");
    		calValue = value.trim();
    	}
    	else {
    		return startDateCal;
    	}
    	
    	// Any text left beside the number, such as "5 working days", makes parseInt throw
    	// NumberFormatException.
    	int unitIntValue = Integer.parseInt(calValue);
        // A lapseType of 3 moves the date backwards. Example: "2 hours" with lapseType 3 subtracts
        // 2 from HOUR_OF_DAY.
        if(lapseType == 3){//No I8N
        	unitIntValue = -unitIntValue;
        }
	    startDateCal.add(calUnit, unitIntValue);
        return startDateCal; 
   }

    /**
     * Builds the script text of a workflow, either through the file population generator or,
     * otherwise, from the generated workflow with its outer braces stripped.
     * @throws GenerationException
     */
    public static String getWorkflowString(Long workflowID, Long sharedByZUID, Long appId, boolean isADLMPatchDSexport) throws GenerationException
    {
        String returnStr = null;
		try
        {
		    if (BusinessUtil.isNewPopulation())
	        {
				returnStr = FilePopulationUtil.generateScript(workflowID, sharedByZUID, appId, "\t", isADLMPatchDSexport);
			}
	        else
	        {
	        	GenerateWorkFlow gen = new GenerateWorkFlow();
				gen.setHeaderShow(false);
	   		 	Vector v = gen.generateUserWorkflow(appId, workflowID);
	   		 	StringBuffer sb = new StringBuffer();
	   		 	GenerationUtil.generateBufferFromVector(sb, v, -1);
	   		 	returnStr = sb.toString();
	   		 	// Stripping happens only when both markers occur. It keeps the text from just
	   		 	// after the first "{\n" up to the last "}\n". For example, "w {\n a\n}\n" becomes
	   		 	// " a\n".
	   		 	if(returnStr != null && (returnStr.indexOf("{\n") != -1) && (returnStr.indexOf("}\n") != -1)) //No I18N
	   		 	{
	   		 		returnStr = returnStr.substring(returnStr.indexOf("{\n") + 2,returnStr.lastIndexOf("}\n")); //No I18N
	   		 	}
			}
			return returnStr;
		}
		catch (Exception e) 
        {
               // Every failure is rethrown as GenerationException carrying only the message. The
               // stack trace is kept only in this log entry.
               out.log(Level.SEVERE,"Exception",e);
		       throw new GenerationException(e.getMessage());
		}
    }
	
    public static List getCustomProcessTypes(int eventType, int customProcessType)
    {
        // The requested type always comes first, and at most one related type follows it.
        List scriptTypes = new ArrayList();
        scriptTypes.add(customProcessType);
        
        // Types 3 and 14 take 7 whatever the event type, so they never reach the switches below.
        if(customProcessType == 3 || customProcessType == 14)
        {
            scriptTypes.add(7);
        }
        else if(eventType == 4)
        {
            switch(customProcessType)
            {
                case 1 :
                case 12 :
                        scriptTypes.add(5);
                        break;
                case 3 :
                case 14 :
                        scriptTypes.add(7);
                        break;
            }
        }
        else if(eventType == 1)
        {            
            switch(customProcessType)
            {
                case 11 :
                        scriptTypes.add(31);
                        break;
                case 21 :
                         scriptTypes.add(32);
                         break;
                case 23 :
                         scriptTypes.add(33);
                         break;
                case 24 :
                         scriptTypes.add(34);
                         break;
            }   
        }
        else if(eventType == 2)
        {
            switch(customProcessType)
            {
                case 11 :
                         scriptTypes.add(41);
                         break;
                case 21 :
                         scriptTypes.add(42);
                         break;
                case 23 :
                         scriptTypes.add(43);
                         break;
                case 24 :
                         scriptTypes.add(44);
                         break;		
            }
        }
        return scriptTypes;
    }
    
	/**
	 * Picks the section (or, when returnPageIdInstead is set, the page) for a report of the given form
	 * in the given deviceType; creates a default section when no fitting one exists.
	 * @return sectionId or pageId, null on error
	 */
    public static Long chooseSectionForReport(ZCApplication app,Long baseFormId, int deviceType, Boolean returnPageIdInstead)
    {
       Long sectionid = null;
       try
       {
           List<Application_Section> applicationSection = app.getApplicationSectionList(deviceType);
           // With no sections for this device type, nothing is chosen and null comes back.
           if(applicationSection!=null && applicationSection.size() > 0)
           {
               List<AppCreator_Views> views;
               ZCForm form = app.getForm(baseFormId);
               views = form.getViews();
               // Order of preference: first, the section of any visible view of this form. Next,
               // the form's own section. Then any visible section named like the form. Last, a new
               // default section, or page 1 when a page id is asked for.
               for(int viewIndex = 0;viewIndex < views.size();viewIndex++)
               {
                   AppCreator_Views appView = views.get(viewIndex);
                   if(appView!=null)
                   {
                       Long viewid = appView.getViewId();
                       Long sectionId = app.getPageCompSectionId(viewid, deviceType);
                       for(Iterator<Section_Components> sectionComponents = app.getSectionPageComponents(sectionId);sectionComponents.hasNext();)
                       {
                           Section_Components secComponent = sectionComponents.next();
                           if(secComponent.getPageComponentId().equals(viewid) && !secComponent.getIsHidden())
                           {
                            // returnPageIdInstead is unboxed here, so a null value throws. The
                            // catch then logs it, and the method returns null.
                            sectionid = !returnPageIdInstead ? secComponent.getSectionId() : app.getPageComponentEntity(viewid).getPageId() ;
                            return sectionid;
                           }
                       }
                   }
               }
               Long secId = app.getPageCompSectionId(form.getFormId(), deviceType);
               Application_Section applSection = app.getApplicationSectionEntity(secId);
               
               Iterator<Section_Components> secCompItr = app.getSectionComponents(applSection);
                   
               // The flag ends false only if some component is visible and the form's own
               // component is not found hidden. A hidden entry for the form sets it back to true
               // and stops the loop, even after visible ones. An empty section stays true and is
               // skipped.
               Boolean isHiddenSec = true;
               while(secCompItr.hasNext())
               {
                   Section_Components secComp = secCompItr.next();
                   if(!secComp.getIsHidden())
                   {
                       isHiddenSec = false;
                   }
                   else 
                   {
                       if(secComp.getPageComponentId().equals(form.getFormId()))
                       {
                           isHiddenSec = true;
                           break;
                       }
                   }
               }
               if(!isHiddenSec)
               {
                   Long pageId = app.getPageComponentEntity(form.getFormId()).getPageId();
                   Iterator<Section_Components> pageCompList = app.getSectionPageComponents(secId);
                   // Counting stops at two because the test below only asks whether there is
                   // exactly one visible form.
                   int noOfFormsInSec = 0;
                   while(pageCompList.hasNext())
                   {
                       Section_Components secComp = pageCompList.next();
                       if(!secComp.getIsHidden() && app.getAppComponentsDetails().isForm(secComp.getPageComponentId()))
                       {
                           noOfFormsInSec ++;
                           if(noOfFormsInSec > 1)
                           {
                               break;
                           }
                       }
                   }
                   // The form's own section is reused only if it holds exactly one visible form,
                   // or if it carries the form's display name.
                   if(noOfFormsInSec == 1 || applSection.getSectionName().equals(form.getDisplayName()))
                   {
                       sectionid = !returnPageIdInstead ? secId : pageId ;
                       return sectionid;
                   }
               }
               ListIterator<Application_Section> applicationSectionItr = applicationSection.listIterator();
               while (applicationSectionItr.hasNext()) 
               {
                   Application_Section appSection = applicationSectionItr.next();
                   if(appSection!=null)
                   {
                       if(appSection.getSectionName().equals(form.getDisplayName()))
                       {
                           Iterator<Section_Components> sectionCompItr = app.getSectionComponents(appSection);
                           Boolean isHiddenSection = true;
                           while(sectionCompItr.hasNext())
                           {
                               Section_Components secComp = sectionCompItr.next();
                               if(!secComp.getIsHidden())
                               {
                                   isHiddenSection = false;
                                   break;
                               }
                           }
                           if(!isHiddenSection)
                           {
                               Long sectionId = appSection.getSectionId();
                               if(!returnPageIdInstead)
                               {
                                   return sectionId;
                               }
                               else
                               {
                                   Application_Page appPage = app.getApplicationPageEntity(appSection.getSectionLinkName());
                                   return appPage.getPageId();
                               }
                           }
                       }
                   }
               }
               if(!returnPageIdInstead)
               {
                   Long newSectionID = (Long)createDefaultAppSection(app.getApplicationId(), form.getDisplayName(), deviceType, false);
                   sectionid = newSectionID;
               }
               else
               {
                   sectionid = 1L;//For Home Page
               }
           }
       }
       catch (Exception e) 
       {
           out.log(Level.SEVERE,"Error while choosing section ::",e);
       }
       return sectionid;
    }
	/**
	 * Picks the section (or, when returnPageIdInstead is set, the page) for a page component
	 * in the given deviceType; creates a default section when no fitting one exists.
	 * @param app
	 * @param pageCompDispName
	 * @param deviceType
	 * @param returnPageIdInstead
	 * @return sectionId or pageId, null on error
	 */
    public static Long chooseSectionForPage(ZCApplication app,String pageCompDispName, int deviceType, Boolean returnPageIdInstead) 
    {
       try
       {
           Long newSectionId = null;
           List<Application_Section> applicationSection = app.getApplicationSectionList(deviceType);
           if(applicationSection!=null && applicationSection.size() > 0)
           {
               // The first page found visible in its device section decides the result, in the
               // order the entities iterate. pageCompDispName is used only when a new default
               // section has to be created.
               for(Iterator<ZCPages> zcPageItr = app.getZCPagesEntities();zcPageItr.hasNext();)
               {
                   ZCPages zcPage = zcPageItr.next();
                   Long secId = app.getPageCompSectionId(zcPage.getZcpagesId(), deviceType);
                   Application_Section appSection = app.getApplicationSectionDeviceEntity(secId, deviceType);
                   if(appSection!=null)
                   {
                       for(Iterator<Section_Components> secCompItr = app.getSectionComponents(appSection);secCompItr.hasNext();)
                       {
                           Section_Components secComp = secCompItr.next();
                           if(!secComp.getIsHidden() && secComp.getPageComponentId().equals(zcPage.getZcpagesId()))
                           {
                               newSectionId = !returnPageIdInstead ? secComp.getSectionId() : app.getApplicationPageEntity(appSection.getSectionLinkName()).getPageId();
                               return newSectionId;
                           }
                       }
                   }
               }
               newSectionId = !returnPageIdInstead ? ((Long)createDefaultAppSection(app.getApplicationId(), pageCompDispName, deviceType, false)): 1L;
           }
           return newSectionId;
       }
       catch (Exception e) 
       {
           out.log(Level.SEVERE,"Error while choosing section ::",e);
       }
       return null;
    }
    
    /**
     * For duplicating reports and pages
     * @throws MissingMetaObjectException
     * @throws Exception
     */
    public static Long chooseSectionForDuplicatedReportOrPage(ZCApplication app, String dispName, Long originalCompId, Long baseFormId, int deviceType, Boolean isPages) throws MissingMetaObjectException, Exception
    {
        // These lookups sit outside the try, so their exceptions reach the caller. Failures inside
        // the try return null instead.
        List<Application_Section> applicationSection = app.getApplicationSectionList(deviceType);
        Long secId = app.getPageCompSectionId(originalCompId, deviceType);
        Long deviceSectionId = null;
        try
        {
            // Device type 1 always picks afresh. Other devices keep the original component's
            // section if it still has any visible component.
            if(deviceType == 1)
            {
                deviceSectionId = isPages ? chooseSectionForPage(app, dispName, deviceType, false) : chooseSectionForReport(app, baseFormId, deviceType, false);
            }
            else
            {
                // For devices other than 1, an empty section list leaves the result null.
                if(applicationSection!=null && applicationSection.size() > 0)
                {
                    Application_Section appSection = app.getApplicationSectionDeviceEntity(secId, deviceType);
                    Boolean isHiddenSec = true;
                    if(appSection!=null)
                    {
                        for(Iterator<Section_Components> secCompItr = app.getSectionComponents(appSection);secCompItr.hasNext();)
                        {
                            Section_Components secComp = secCompItr.next();
                            if(!secComp.getIsHidden())
                            {
                                isHiddenSec = false;
                                break;
                            }
                        }
                    }
                    if(!isHiddenSec)
                    {
                        deviceSectionId = secId;
                    }
                    else
                    {
                        deviceSectionId = isPages ? chooseSectionForPage(app, dispName, deviceType, false) : chooseSectionForReport(app, baseFormId, deviceType, false);
                    }
                }
            }
            return deviceSectionId;
        }
        catch (Exception e) 
        {
            out.log(Level.SEVERE,"Error while choosing section ::",e);
        }
        return null;
    }
    
    public static FormBean getIntegrationFormBean(ZCDataSource dataSource, ApplicationBean appBean) throws Exception {
        // appBean must be a DelugeAppBean; any other type fails on this cast.
        DelugeAppBean delugeAppBean = (DelugeAppBean) appBean;
        // Only during a data source import that is not an update is the form taken from the bean's
        // own data source mapping. Every other case queries the stored third-party forms.
        if (delugeAppBean.isFromAppImportDs() && !delugeAppBean.isUpdate()) {
            String datasourceLinkName = dataSource.getLinkName();
            if (delugeAppBean.hasDatasourceIntegrationForm(datasourceLinkName)) {
                return delugeAppBean.getFormBean(delugeAppBean.getDatasourceIntegrationFormLinkName(datasourceLinkName));
            }
        } else {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID());
            List<Long> tpFormIds = app.getThirdPartyFormsIds();
            
            SelectQuery query = new SelectQueryImpl(new Table("Third_Party_Form")); //No I18N
            query.addSelectColumn(Column.getColumn("Third_Party_Form", "THIRD_PARTY_FORM_ID"));
            query.addSelectColumn(Column.getColumn("Third_Party_Form", "IS_USER_ADDED"));
            query.addJoin(new Join("Third_Party_Form", "Integration_Service_Module", new String[] {"SERVICE_MODULE_ID"},  //No I18N
                new String[] {"SERVICE_MODULE_ID"}, 2));
            
            // The query is limited to this application's third-party form ids and to the data
            // source's module. Only the first matching row is used.
            Criteria criteria = ZCCriteria.get(new Column("Third_Party_Form", "THIRD_PARTY_FORM_ID"), tpFormIds.toArray(), 8);
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Third_Party_Form", "SERVICE_MODULE_ID"), dataSource.getModuleId(), 0));
            query.setCriteria(criteria);
			
	    DataObject dObj = DataAccess.get(query);
            if (dObj.getRow("Third_Party_Form") != null) {
                Row tpFormRow = dObj.getRow("Third_Party_Form");
                String tpFormLinkName = app.getForm((Long) tpFormRow.get("THIRD_PARTY_FORM_ID")).getFormLinkName(); // No I18N
                FormBean formBean = appBean.getFormBean(tpFormLinkName);
                // IS_USER_ADDED from the stored row overrides the flag on the bean already held by
                // appBean.
                formBean.setIsUserAdded((Boolean) tpFormRow.get("IS_USER_ADDED"));
                return formBean;
            }
        }
        return null;
    }
    
    private static List<ModuleFieldInfo> toFieldDTO(JSONArray fields) throws Exception {
		List<ModuleFieldInfo> fieldsDto = null;
		// A null or empty array gives null, not an empty list.
		if (fields != null && fields.length() > 0) {
			fieldsDto = new ArrayList<ModuleFieldInfo>();
			for (int index = 0; index < fields.length(); index++) {
				JSONObject field = fields.getJSONObject(index);
				ModuleFieldInfo fieldDto = new ModuleFieldInfo();
				// A missing isMandatory counts as false.
				fieldDto.setMandatory(field.has("isMandatory") ? field.getBoolean("isMandatory") : false);
                fieldDto.setDisplayName(field.getString("displayName"));
                fieldDto.setLinkName(field.getString("linkName"));
                // fieldType is read as a string and parsed, so a non-numeric value throws
                // NumberFormatException.
                Integer fieldType = Integer.valueOf(field.getString("fieldType"));
                fieldDto.setFieldType(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(fieldType));
                if(field.has("pickListValues")) {
                	JSONArray fieldOptions = field.getJSONArray("pickListValues");
                	if(fieldOptions != null && fieldOptions.length() > 0) {
                		JSONArray options = new JSONArray();
                		Iterator iter = fieldOptions.iterator();
                		while(iter.hasNext()) {
                			JSONObject option = new JSONObject();
                			// Each pick-list entry becomes an option whose key and value are both
                			// its string form.
                			String optionValue = iter.next().toString();
                			option.put("key", optionValue);
                			option.put("value", optionValue);
                			options.put(option);
                		}
                		fieldDto.setPickListValues(options);
                	}
                }
                fieldsDto.add(fieldDto);
			}
		}
		return fieldsDto;
	}
    
    private static FormBean getIntegrationFormBean(Long ownerZuid, ApplicationBean appBean, String formDispName,
            String formLinkName, List<ModuleFieldInfo> fields, boolean isUserAdded) throws Exception {
        DelugeFormBean formBean = new DelugeFormBean(formLinkName);
        formBean.setFormDisplayName(formDispName);
        formBean.setAppBean(appBean);
        // Identifier fields get -10. The others are numbered from 2 in list order. For fields [id,
        // a, b], the numbers are -10, 2 and 3.
        int seqNum = 1;

        for (ModuleFieldInfo field : fields) {
            int fieldType = field.getFieldType().getCreatorFieldType();
            FormComponentBean formComponentBean = BeanCreationUtil.getFormComponentBean(fieldType, field.getLinkName(), field.getDisplayName());
            ZCFormField.ComponentType compType = ZCFormField.ComponentType.fromValue(fieldType);
			switch (compType.getIntValue()) {
			// Type 3 gets height 100 and type 24 gets height 200. Other types keep the default
			// height.
			case 3:
				formComponentBean.setHeight(100);
				break;
			case 24:
				formComponentBean.setHeight(200);
				break;
			case 13:
			case 29:
				// Types 13 and 29 are rebuilt as a related component whose options are the
				// pick-list keys. From here on, this new bean is the one configured and added.
				RelatedFormComponentBean relComponentBean = new RelatedFormComponentBean(field.getDisplayName(),
						field.getLinkName());
				field.getPickListValues();
				List<String> options = new ArrayList<String>();
				// These types need pick-list values to be set. toFieldDTO sets them only when the
				// JSON list is non-empty.
				field.getPickListValues().forEach(object -> {
					options.add(((JSONObject) object).getString("key"));
				});
				relComponentBean.setOptions(options.toArray(new String[options.size()]));
				// Drop-downs get display type 1100; every other choice field gets 102.
				int selectDisplayType = (fieldType == ModuleFieldInfo.ActionFieldType.DROP_DOWN.getCreatorFieldType())
						? 1100
						: 102;
				relComponentBean.setDisplayType(selectDisplayType);
				formComponentBean = relComponentBean;
			default:
				break;
			}
            formComponentBean.setAdd(true);
            formComponentBean.setIsMandatory(field.isMandatory());
            formComponentBean.setFieldRow((short)1);
            formComponentBean.setFieldColumn((byte)1);
            // Mandatory fields are shown (1) and not hidden. Optional fields get 3 and are hidden.
            formComponentBean.setShowto(field.isMandatory() ? 1 : 3);
            formComponentBean.setvisibilityType(field.isMandatory() ? 1 : 3);
            formComponentBean.setIsHidden(!field.isMandatory());
            formComponentBean.setComponentType(fieldType);
            ModuleUtil.resetIntegFormFieldMaxLength(formComponentBean);
            // Population is initialized after the type, visibility and maximum length are set, and
            // before the sequence number is assigned.
            Population pp = PopulationController.getPopulationObject(formComponentBean);
            pp.initialize();
            if(field.isIdentifier()) {
            	formComponentBean.setSequenceNumber(-10);
            } else {
            	seqNum++;
            	formComponentBean.setSequenceNumber(seqNum);
            }
             
            // The position is built only after the sequence number is final. parseShort throws if
            // that number falls outside the short range.
            FieldPosition fieldPos = new FieldPosition(formComponentBean.getFieldSize(), Short.parseShort(formComponentBean.getSequenceNumber() + ""), formComponentBean.getFieldRow(),
                Byte.valueOf(formComponentBean.getFieldColumn() + "").byteValue());
            formComponentBean.setNewFieldPosition(fieldPos.getHex());
            formComponentBean.setFormBean(formBean);
            formBean.addFormComponentBean(formComponentBean);
        }
        formBean.setIsThirdPartyForm(true);
        formBean.setIsUserAdded(isUserAdded);
        // Forms not added by a user are marked as system section components.
        formBean.setSystemSectionComponent(!isUserAdded);
        formBean.setAutoView(false);
        formBean.setIsAddedUserIdEnabled(true);
        formBean.setSuccessMsg("Data Added Successfully!"); //No I18N
        ValidateTree.addDefaultFields(formBean, true);
        // The form link id comes from a counter on the application bean, which is why appBean must
        // be a DelugeAppBean.
        formBean.setFormLinkID(FormPopulationUtil.incrementAndGetFormLinkIdFromBean((DelugeAppBean) appBean));
        return formBean;
    }

    public static FormBean createIntegrationForm(Long ownerZuid, ApplicationBean appBean, String formDispName,
            String formLinkName, ZCDataSource datasource, boolean isUserAdded) throws Exception {
        try {
            // The data source is attached before Form.add runs. Errors are logged and then
            // rethrown unchanged.
            FormBean formBean = getIntegrationFormBean(ownerZuid, appBean, formDispName, formLinkName, ModuleUtil.toFieldDTO(datasource.getFields()), isUserAdded);
            formBean.setDataSource(datasource);
            Form form = new Form(formBean);
            form.add();
            return formBean;
        } catch (Exception ee) {
            out.log(Level.SEVERE, " :::: Error while creating DS for integration form ::: ", ee);
            throw ee;
        }
    }

    public static FormBean getIntegrationFormBean(Long ownerZuid, SymbolTable appBean, String formDispName, String formLinkName,
        List<ZCDataSourceField> fields, boolean isUserAdded) throws Exception {
        // This overload converts data source fields with ModuleUtil.toFieldDTO, not the JSON
        // converter in this class.
        return getIntegrationFormBean(ownerZuid, (ApplicationBean) appBean, formDispName, formLinkName, ModuleUtil.toFieldDTO(fields), isUserAdded);
    }

    /**
     * The two overloads below treat the form as not user added. They log any failure and return
     * null instead of throwing.
     */
    public static FormBean getIntegrationFormBean(Long ownerZuid, SymbolTable appBean, String formDispName, String formLinkName,
		List<ModuleFieldInfo> fields) {
        try {
            return getIntegrationFormBean(ownerZuid, (ApplicationBean) appBean, formDispName, formLinkName, fields, false);
        } catch (Exception ee) {
            out.log(Level.SEVERE, " :::: Error while creating DS for integration form ::: ", ee);
        }
        return null;
    }

    public static FormBean getIntegrationFormBean(Long ownerZuid, SymbolTable appBean, String formDispName, String formLinkName,
		JSONArray fields) {

        try {
            // A null or empty array becomes null here, and iterating it then fails. That failure
            // is logged and null is returned.
            return getIntegrationFormBean(ownerZuid, (ApplicationBean) appBean, formDispName, formLinkName, toFieldDTO(fields), false);
        } catch (Exception ee) {
            out.log(Level.SEVERE, " :::: Error while creating DS for integration form ::: ", ee);
        }
        return null;
    }

	/**
	 * Maps module field id to the label name of the form component linked to it, restricted to
	 * this form and to the data source's fields. If two rows share a module field id, the last row
	 * read wins.
	 */
	public static Map<Long, String> getDataSourceMappedFieldLableNameForForm(Long formId, ZCDataSource datasource) throws Exception
	{
		List<ZCDataSourceField> datasourceFields = datasource.getFields();
		List<Long> datasourceFieldIds = new ArrayList<>();
		datasourceFields.stream().forEach(field-> datasourceFieldIds.add(field.getModuleFieldId()));
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Integration_Module_Form_Component"));
		selQuery.addSelectColumn(Column.getColumn("Integration_Module_Form_Component", "*"));
		selQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
		selQuery.addSelectColumn(Column.getColumn("Form_Component", "LABEL_NAME"));

		Join join = new Join("Integration_Module_Form_Component", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2);
		Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"),formId, 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Integration_Module_Form_Component", "MODULE_FIELD_ID") , datasourceFieldIds.toArray() , 8));
		selQuery.addJoin(join);
		selQuery.setCriteria(criteria);
		DataObject dObj = DataAccess.get(selQuery);
		Iterator<Row> rowIter = dObj.getRows("Integration_Module_Form_Component");
		Map<Long, String> fieldIdsVsFieldLabelName = new HashMap<>(); 
		while(rowIter.hasNext())
		{
			Row row = rowIter.next();
			Row fcRow = dObj.getRow("Form_Component", row);
			Long moduleFieldId = (Long) row.get("MODULE_FIELD_ID");
			String labelName = (String) fcRow.get("LABEL_NAME");
			fieldIdsVsFieldLabelName.put(moduleFieldId, labelName);
		}
		return fieldIdsVsFieldLabelName;
	}

	/**
	 * Returns the generated view link name. sharedBy must parse as a Long, because it is passed to
	 * the in-service migration below.
	 */
	public static String generateIntegrationReport(String appLinkName, String sharedBy, String formLinkName, String viewDisplayName) throws Exception
	{
		ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean();
		ZCApplication app = zohoCreatorBean.getApplication(appLinkName);
		ApplicationBean appBean = BeanCreationUtil.getAppBean(sharedBy, app);
		ZCForm tpForm = app.getForm(formLinkName);
		JSONArray fieldsObj = getThirdPartyFormFields(tpForm);
		String viewLinkName = replaceSpace(viewDisplayName);
		viewLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(app.getApplicationId(), viewLinkName, "view");
		ViewBean viewBean = createIntegrationReport(viewDisplayName, viewLinkName, fieldsObj, tpForm , appBean.getOwnerZUID());
		// The application is looked up again after the report is created, and the new view is then
		// found through the id that creation returned.
		app = zohoCreatorBean.getApplication(appLinkName);
		ZCView zcView = app.getView(viewBean.getViewID());
		ViewBlockUtil.triggerInServiceMigration(zcView, Long.valueOf(sharedBy));
		return viewLinkName;
	}

	/**
	 * Returns null when building or populating the script throws. The exception is logged and not
	 * rethrown, so callers must handle a null ViewBean.
	 */
	public static ViewBean createIntegrationReport(String viewDispName, String pageLinkName, JSONArray fieldsList, ZCForm tpForm, Long ownerZuid) throws Exception
	{
		try
		{
			Integer tabLength = 1;
			// build the report definition script, then populate it through a workflow bean
			StringBuffer reportDS = new StringBuffer();
			reportDS.append(GenerationUtil.getTabString(tabLength) + "list");
			reportDS.append(" " + pageLinkName + "" + "\n");
			reportDS.append(GenerationUtil.getTabString(tabLength) + "{" + "\n");
			// The display name is URL-decoded as UTF-8 before it is quoted. A malformed escape
			// sequence throws and ends in the null return.
			reportDS.append(GenerationUtil.getTabString(tabLength + tabLength) + "displayname = " + GenerationUtil.addQuotes(URLDecoder.decode(viewDispName, "UTF-8")) + "\n");
			reportDS.append(GenerationUtil.getTabString(tabLength + tabLength) + "show  all  rows  from  " + tpForm.getLinkName() + "\n");
			reportDS.append(GenerationUtil.getTabString(tabLength + tabLength) + "(" + "\n");
			// fieldsList is an array of single-key objects, each mapping a section name to an
			// array of objects with a "labelName". This is the shape getThirdPartyFormFields
			// returns. Only the first key of each section object is read.
			for (int j = 0; j < fieldsList.length(); j++)
			{
				JSONObject sectionObj = (JSONObject) fieldsList.getJSONObject(j);
				Iterator sectionFieldsItr = sectionObj.keys();
				String sectionName =  (String) sectionFieldsItr.next();
				JSONArray sectionCompsArray = (JSONArray) sectionObj.getJSONArray(sectionName);
				for (int i = 0; i < sectionCompsArray.length(); i++)
				{
					ZCFormField field = tpForm.getFormField(sectionCompsArray.getJSONObject(i).get("labelName").toString());

					// System fields and subform fields never appear in the report's column list.
					if (!field.isSystemField() && field.getComponentType().getIntValue() != ZCFormField.ComponentType.SUB_FORM.getIntValue())
					{
						reportDS.append(GenerationUtil.getTabString(tabLength + tabLength + tabLength) + field.getLabelName() + " as " + GenerationUtil.addQuotes(field.getDisplayName()) + "" + "\n");
					}
				}
			}
			reportDS.append("\n" + GenerationUtil.getTabString(tabLength + tabLength) + ")" + "\n");
			reportDS.append(GenerationUtil.getTabString(tabLength) + "}" + "\n");
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID(ownerZuid);
			wfBean.setLoginZUID(ownerZuid);
			wfBean.setAppLinkName(tpForm.getApplication().getApplicationLinkName());
			wfBean.setThirdPartyReport(true);
			wfBean.setScript(reportDS.toString());
			ViewBean viewBean = DelugePopulationUtil.populateView(wfBean);
			return viewBean;
		}
		catch (Exception ee)
		{
			out.log(Level.SEVERE, " :::: Error while populating ds for integration report: DB Exception ::: ", ee);
			
		}
		return null;
	}

	/**
	 * Appends a non-mandatory component whose display name and link name are both the primary id.
	 * fieldType is stored as the string "1", not as a number.
	 */
	public static void addTpPrimaryIdFieldToFrmComps(JSONArray formComponents, String primaryID) throws JSONException
	{
		JSONObject idCompObj = new JSONObject();
		idCompObj.put("fieldType",Integer.toString(1));
		idCompObj.put("displayName", primaryID);
		idCompObj.put("linkName", primaryID);
		idCompObj.put("isMandatory", false);
		formComponents.put(idCompObj);
	}

	/**
	 * Returns a single "General" section holding every user component except type 35, in iteration
	 * order, e.g. [{"General": [{...}, {...}]}].
	 */
	public static JSONArray getThirdPartyFormFields(ZCForm form) throws Exception 
	{
		JSONArray toReturnFields =new JSONArray();
		JSONArray fields=new JSONArray();
	    ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
		Iterator<Form_Component> fcIter = form.getUserFormComponents();
	      while (fcIter.hasNext())
	      {
	    	  Form_Component formComponent=fcIter.next();
	    	  // component type 35 is skipped
	    	  if(formComponent.getComponentType().intValue() == 35){
	    		  continue;
	    	  }
	    	  else{
	    	  JSONObject field=new JSONObject();
	          ZCFormField formField=form.getFormField(formComponent.getFormComponentId());
	          int compType = formField.getComponentType().getIntValue();
			  // For NUMBER fields the icon key comes from the display type. Display type 0 keeps
			  // the plain NUMBER icon, and any other value is used as the icon key directly.
			  if (formField.getComponentType() == ZCFormField.ComponentType.NUMBER ) {
				  int dspType = formField.getDisplayType();
				  if (dspType == 0) {
					  compType = ZCFormField.ComponentType.NUMBER.getIntValue();
				  } else {
					  compType = dspType;
				  }
				}
	          Long moduleFieldId = formField.getIntegModuleFieldId();
	          ZCDataSourceField datasourceField = datasource.getFieldForModuleFieldId(moduleFieldId);
	          field.put("displayName",formComponent.getDisplayName());
	          field.put("labelName",formComponent.getLabelName());
	          field.put("isHidden",formComponent.getVisibilityType());
	          field.put("isMandatory",formComponent.getIsMandatory());
	          // The API mandatory flag comes from the data source field matched by module field
	          // id, not from the form component.
	          field.put("isApiMandatory",datasourceField.isMandatoryField());
	          field.put("iconClass",DataModelConstants.fieldIcons.getIconName(compType));
	          fields.put(field);
	          }
	      }
	     JSONObject section=new JSONObject();
	     section.put("General", fields);
	     toReturnFields.put(section);
		return toReturnFields;
	}

	/**
	 * Keeps only the first value of each parameter, e.g. {"a": ["x", "y"]} becomes {"a": "x"}. A
	 * key with an empty array throws ArrayIndexOutOfBoundsException.
	 */
	public static JSONObject convertToJSON(Map<String, String[]> serviceMeta)throws JSONException 
	{
		JSONObject obj = new JSONObject();
		for (Map.Entry<String, String[]> entry : serviceMeta.entrySet())
		{
			String key = entry.getKey();
			String value = entry.getValue()[0];
			obj.put(key, value);
		}
		return obj;
	}

	/**
	 * Only a JSON object counts as valid. An array text such as "[1]" or any other parse failure
	 * returns false.
	 */
	public static boolean isValidJSON(String value)
	{
		try
		{
			new JSONObject(value);
		}
		catch (Exception excep)
		{
			return false;
		}
		return true;
	}

	/**
	 * liveContents can hold fewer entries than the components collected. Unknown types and pages
	 * that are not new pages add nothing.
	 */
	public static Map<String, Object> getContentForLiveComponents(ZCApplication zcApp, Integer deviceType) throws MissingMetaObjectException, Exception
	{
		Map<String, Object> returnMap = new LinkedHashMap<>();
		JSONArray compJsonList = new JSONArray();
		JSONArray liveContentList = new JSONArray();
		JSONObject mobileCompJson = SectionUtil.getDeviceComponentDetails(zcApp,deviceType);
		JSONArray sectionArray = mobileCompJson.getJSONObject("AppLayout").getJSONArray("sections");
		// collect at most two visible components
		for (int secIndex = 0; secIndex < sectionArray.length(); secIndex++)
		{
			// The limit is checked in both loops, so collection stops as soon as two visible
			// components are found, in section order.
			if(compJsonList.length() >= 2)
			{
				break;
			}
			JSONArray sectionCompArray = sectionArray.getJSONObject(secIndex).getJSONArray("components");
			for (int compIndex = 0; compIndex < sectionCompArray.length(); compIndex++)
			{
				if(compJsonList.length() >= 2)
				{
					break;
				}
				JSONObject comp = sectionCompArray.getJSONObject(compIndex);
				if(!comp.getBoolean("is_hidden"))
				{
					compJsonList.put(comp);
				}
			}
		}
		for (int compIndex = 0; compIndex < compJsonList.length(); compIndex++)
		{
			JSONObject component = compJsonList.getJSONObject(compIndex);
			JSONObject mobileContent = new JSONObject();
			JSONObject content = new JSONObject();
			// Defaults used when a new page has no configuration for this device.
			String liveStyle = "onebyone";
			String displayType = "card";
			switch (component.get("type").toString())
			{
				case "form":
					ZCForm zcForm = zcApp.getForm(component.get("link_name").toString());
					content = MetaDataUtil.getComponentsJSON(zcForm, zcApp);
					content.put("layout", zcForm.getLayout(deviceType));
					mobileContent.put("MainContent", content);
					liveContentList.put(mobileContent);
					break;

				case "view":
				case "spreadsheet":
				case "kanban":
					ZCView zcView = zcApp.getView(component.get("link_name").toString());
					content.put("reportType", zcView.getType());
					content.put("layout_content", ViewBlockUtil.getZmlForApi(deviceType, zcView, "xml",true,null));
					content.put("componentType", "report");
					mobileContent.put("MainContent", content);
					liveContentList.put(mobileContent);
					break;
				
				case "calendar":
				case "timeline":
				case "map":
					zcView = zcApp.getView(component.get("link_name").toString());
					content.put("reportType", zcView.getType());
					content.put("componentType", "report");
					mobileContent.put("MainContent", content);
					liveContentList.put(mobileContent);
					break;
					
				case "pivotchart":
				case "pivottable":
					AppCreator_Reports appCreatorReport = zcApp.getAppCreatorReport(component.get("link_name").toString());
					// Report type 1 maps to reportType 8 and gets a chartLayoutType. Type 2 gets a
					// tableLayoutType. Any other type gets neither and is tagged 7.
					if (appCreatorReport.getReportType() == 1)
					{
						content.put("reportType", 8);
					}
					else
					{
						content.put("reportType", 7);
					}
					content.put("componentType", "report");
					if (appCreatorReport.getReportType() == 1)
					{
						Long reportId = zcApp.getComponentId(component.get("link_name").toString());
						ZC_Report_Legend_Position ZCReportLegendPosition = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLegendPosition(deviceType);
						String zcLpType = null;
						if (ZCReportLegendPosition != null)
						{
							zcLpType = ZCReportLegendPosition.getLegendPosition();
						}
						else if (deviceType == 2 || deviceType == 3)
						{
							// fall back to the device type 1 legend position
							ZCReportLegendPosition = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLegendPosition(1);
							if (ZCReportLegendPosition != null)
							{
								zcLpType = ZCReportLegendPosition.getLegendPosition();
								// Only device type 2 converts a LEFT or RIGHT legend inherited
								// from device type 1 to BOTTOMCENTER. Device type 3 keeps it as
								// is.
								if (deviceType == 2 && (zcLpType.equals("RIGHT") || zcLpType.equals("LEFT")))
								{
									zcLpType = "BOTTOMCENTER";
								}
							}
						}
						// zcLpType stays null when no legend position is found. org.json's put
						// with a null value removes the key, so chartLayoutType is then absent.
						content.put("chartLayoutType", zcLpType);
					}
					else if (appCreatorReport.getReportType() == 2)
					{
						Long reportId = zcApp.getComponentId(component.get("link_name").toString());
						ZC_Report_Layout ZCReportLayout = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLayout(deviceType);
						// Stays 0 when neither this device nor the device type 1 fallback has a
						// layout.
						int themeType = 0;
						if (ZCReportLayout != null)
						{
							themeType = ZCReportLayout.getZcReportLayoutType();
						}
						else if (deviceType == 2 || deviceType == 3)
						{
							// fall back to the device type 1 layout
							ZCReportLayout = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLayout(1);
							if (ZCReportLayout != null)
							{
								themeType = ZCReportLayout.getZcReportLayoutType();
							}
						}
						content.put("tableLayoutType", themeType);
					}
					mobileContent.put("MainContent", content);
					liveContentList.put(mobileContent);
					break;

				case "page":
					final ZCPage page = zcApp.getZCPage(component.get("link_name").toString());
					if(page.isNewPages())
					{
						Map<String, Object> context = new HashMap<String, Object>();
						context.put("zcapp", zcApp);
						context.put("isPreview", true);
						context.put("zcpage", page);
						context.put("appLinkName", zcApp.getApplicationLinkName());
						StringBuffer fileContent = new StringBuffer(page.getPageContent());
						PageContent pageContent = new PageContent(fileContent, context, page);
						content.put("componentType", "page");
						content.put("mobileContent", (Object) pageContent.getEditContent().get("template"));
						String deviceConf = page.getDeviceConfig(deviceType);
						if(deviceConf != null)
						{
							final JSONObject deviceConfJson = new JSONObject(deviceConf);
							// The design settings may sit under a "layout" object or at the top
							// level of the device config.
							final JSONObject deviceConfLayoutJson = deviceConfJson.optJSONObject("layout") != null ? deviceConfJson.getJSONObject("layout") : deviceConfJson;
							liveStyle = (String) deviceConfLayoutJson.get("design");
							displayType = (String) deviceConfLayoutJson.get("displayType");
						}
						content.put("liveStyle", liveStyle);
						content.put("displayType", displayType);
						mobileContent.put("MainContent", content);
						liveContentList.put(mobileContent);
					}
					break;
				default:
					break;
			}
		}
		mobileCompJson.put("liveContents", liveContentList);
		returnMap.put("liveComponents",mobileCompJson);
		return returnMap;
	} 
	
	/**
	 * Returns true when feature 505 has mode 1 or 3, or when 501 has mode 3 and 504 has mode 1 or
	 * 3. A missing row counts as mode 0. Any failure is logged and gives false.
	 */
	public static boolean isNewLiveDefault(String scopeId)
	{
		int newLiveAccKey = 0;
		int newLiveSharedUsr = 0;
		int newLiveNewSignup = 0;
		Boolean isNewLiveEnabled = false;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Feature_UsageMode"));
		selectQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "*"));

		// Checking for New Live Access key - 501
		// New Live For Shared Users - 504
		// New Live for New Sign Up - 505
		Criteria newLiveCrit = new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), (new int[] { 501, 504, 505 }), 8);
		selectQuery.setCriteria(newLiveCrit);

		try
		{
			DataObject dataObject = AppCreatorUtil.getPersistenceLite(scopeId).get(selectQuery);
			Row row = dataObject.getRow("ZC_Feature_UsageMode", new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), 501, 0));
			if (row != null)
			{
				newLiveAccKey = Integer.parseInt(row.get("USAGE_MODE").toString());
			}
			row = dataObject.getRow("ZC_Feature_UsageMode", new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), 504, 0));
			if (row != null)
			{
				newLiveSharedUsr = Integer.parseInt(row.get("USAGE_MODE").toString());
			}
			row = dataObject.getRow("ZC_Feature_UsageMode", new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), 505, 0));
			if (row != null)
			{
				newLiveNewSignup = Integer.parseInt(row.get("USAGE_MODE").toString());
			}
			if (newLiveNewSignup == 1 || newLiveNewSignup == 3 || (newLiveAccKey == 3 && (newLiveSharedUsr == 3 || newLiveSharedUsr == 1)))
			{
				isNewLiveEnabled = true;
			}
		}
		catch (Exception exep)
		{
			out.log(Level.SEVERE, "[DASHBOARD_APPLISTING] :: (New Live Check)Excpetion in Checking New Live for the Scope :: " + scopeId, exep);
		}
		return isNewLiveEnabled;
	}

	/**
	 * Returns null unless the login user is an administrator or developer of the application. A
	 * lookup or parse failure is logged and also gives null.
	 */
	public static String getPrivateLinkForPrivilegedUsers(String appLinkName, String viewLinkName, String loginZUID)
	{
		String privateLink = null;
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApp = mmb.getApplication(appLinkName);
			ZCAppResource resources =  mmb.getResource(zcApp.getApplicationId());
			Long userID = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginZUID));
			if(resources.isAdministratorOrDeveloper(userID))
			{
				privateLink = zcApp.getView(viewLinkName).getPrivateLink();
			}
		}
		catch (Exception ee) 
		{
			out.log(Level.SEVERE, ee.getMessage(), ee);
		}
		return privateLink;
	}

	/**
	 * The service header is checked only when formatUploadFields parses as true (case-insensitive
	 * "true"). The header must then match exactly, including case.
	 */
	public static boolean isDRESitesRequest(HttpServletRequest request) {
		boolean isDRESites = Boolean.FALSE;
		if(Boolean.parseBoolean(request.getParameter("formatUploadFields"))) {
			out.log(Level.SEVERE, "X-ZOHO-FROMSERVICE  ---> " + request.getHeader("X-ZOHO-FROMSERVICE"));
			isDRESites = "ZohoSites".equals(request.getHeader("X-ZOHO-FROMSERVICE")) ? Boolean.TRUE : Boolean.FALSE;
		}
		return isDRESites;
	}

	/**
	 * Builds a /DownloadFileFromMig.do URL for an upload field; an empty value yields "". With no
	 * serverName the URL is relative. Parameter values are appended as given.
	 */
	public static String formatOldAPIUploadField(JSONObject fieldMeta) throws Exception {
		String value = "";
		StringBuilder builder = new StringBuilder();
		try {
			if (StringUtils.isNotEmpty(fieldMeta.optString("value"))) {
				if (StringUtils.isNotEmpty(fieldMeta.optString("serverName"))) {
					builder.append(fieldMeta.optString("scheme")).append("://").append(fieldMeta.optString("serverName"));
				} else {
					builder.append("");
				}
				builder.append(UploadFieldAttributes.APIFILEDOWNLOADURL).append("?").append(UploadFieldAttributes.SHAREDBY).append("=").append(fieldMeta.optString("scopeName")).append("&")
						.append(UploadFieldAttributes.APPLINKNAME).append("=").append(fieldMeta.optString("appLinkName")).append("&").append(UploadFieldAttributes.VIEWLINKNAME).append("=")
						.append(fieldMeta.optString("componentLinkName")).append("&").append(UploadFieldAttributes.RECLINKID).append("=").append(fieldMeta.optString("recordID"))
						.append("&").append(UploadFieldAttributes.FIELDLINKNAME).append("=").append(fieldMeta.optString("fieldLinkName"));
				if (StringUtils.isNotEmpty(fieldMeta.optString("privateLink"))) {
					builder.append("&").append(UploadFieldAttributes.PRIVATELINK).append("=").append(fieldMeta.optString("privateLink"));
				} else {
					builder.append("");
				}

				String filePath = fieldMeta.optString("value");
				String queryParams = StringUtils.isNotEmpty(fieldMeta.optString("queryParams")) ? "&" + fieldMeta.optString("queryParams") : "";
				// A type 20 value holding an img tag is rewritten only when its src uses the
				// "/sharedBy/" placeholder path. Any other src, or a value without an img tag, is
				// returned without the download URL.
				if (fieldMeta.optInt("fieldType") == 20) {
					if (filePath.indexOf("<img") != -1 && filePath.indexOf("src") != -1) {
						Hashtable imageAttributes = AppCreatorUtil.parseImgString(filePath);
						filePath = (String) imageAttributes.get("imgsource");
						if (filePath.indexOf("/sharedBy/") != -1) {
							filePath = filePath.substring(UploadFieldAttributes.LENGTH);
							builder.append("&").append(UploadFieldAttributes.FILEPATH).append("=/").append(filePath).append(queryParams);
							value = builder.toString();
						} else {
							value = filePath;
						}
					} else {
						value = filePath;
					}
				} else {
					builder.append("&").append(UploadFieldAttributes.FILEPATH).append("=/").append(filePath).append(queryParams);
					value = builder.toString();
				}
			}
		} catch (Exception ee) {
			out.log(Level.SEVERE, "formatOldAPIImageURL  ::" + ee.getMessage(), ee);
			value = "";
		}
		return value;
	}
	
	/**
	 * Rewrites the img tag in "value" so its src, or the high and low src of a compressed image,
	 * points at a download URL. Returns "" on any failure.
	 */
	public static String formatImageURL(JSONObject fieldMeta) throws Exception {
		String value = null;
		try {
			value = fieldMeta.optString("value");
			String queryParams = fieldMeta.optString("queryParams");
			boolean isNewDownloadURLEnabled = (Boolean)AppScriptUtil.CONSTRUCTNEWDOWNLOADURL.get();
			Hashtable imageAttributes = AppCreatorUtil.parseImgString(value);
			String src = (String) imageAttributes.get("imgsource");
			// A missing key makes this unboxing throw, which ends in the catch and an empty
			// result.
			boolean isCompressed = (Boolean) imageAttributes.get("isCompressionEnabled");
			if (StringUtils.isNotEmpty(queryParams)) {
				// The new-style URL already carries "?filepath=", so extra parameters join with
				// "&". The old style has no query yet and starts one with "?".
				queryParams = isNewDownloadURLEnabled ? "&" + queryParams : "?" + queryParams;
			}

			if (isNewDownloadURLEnabled) {
				if (isCompressed) {
					String original = UploadFieldAttributes.IMAGEFILEPATH + "?" + UploadFieldAttributes.FILEPATH + "=/" + ((String) imageAttributes.get("imghigh")).substring(UploadFieldAttributes.LENGTH) + queryParams;
					String compressed = UploadFieldAttributes.IMAGEFILEPATH + "?" + UploadFieldAttributes.FILEPATH + "=/" + ((String) imageAttributes.get("imglow")).substring(UploadFieldAttributes.LENGTH) + queryParams;

					// The stored sources are matched literally.
					value = value.replace(((String) imageAttributes.get("imghigh")), original);
					value = value.replace(((String) imageAttributes.get("imglow")), compressed);
				} else {
					value = StringUtils.replaceOnce(value, src, UploadFieldAttributes.IMAGEFILEPATH + "?" + UploadFieldAttributes.FILEPATH + "=/" + src.substring(UploadFieldAttributes.LENGTH) + queryParams);
				}
				// This must run before reconstructImageURL below, which reads scopeName to fill
				// the "/sharedBy/" segment. The "file/" prefix applies only to the new-style URL.
				fieldMeta.put("scopeName", "file/" + fieldMeta.optString("scopeName"));
			} else {
				if (isCompressed) {
					String original = UploadFieldAttributes.IMAGEFILEPATH + "/" + ((String) imageAttributes.get("imghigh")).substring(UploadFieldAttributes.LENGTH) + queryParams;
					String compressed = UploadFieldAttributes.IMAGEFILEPATH + "/" + ((String) imageAttributes.get("imglow")).substring(UploadFieldAttributes.LENGTH) + queryParams;

					value = value.replace(((String) imageAttributes.get("imghigh")), original);
					value = value.replace(((String) imageAttributes.get("imglow")), compressed);
				} else {
					// The old style keeps the path and only appends the query. Placeholders are
					// filled later by reconstructImageURL unless fetchRawURL is set.
					value = StringUtils.replaceOnce(value, "src=\"" + src, "src=\"" + src + queryParams);
				}
			}

			if (!fieldMeta.optBoolean("fetchRawURL")) {
				value = ZohoCreatorUtil.reconstructImageURL(fieldMeta, value);
			}
		} catch (Exception ee) {
			out.log(Level.SEVERE, "formatImageURL  ::" + ee.getMessage(), ee);
			value = "";
		}
		return value;
	}

	private static String reconstructImageURL(JSONObject fieldMeta, String formattedValue) {
		boolean isNewDownloadURLEnabled = (Boolean) AppScriptUtil.CONSTRUCTNEWDOWNLOADURL.get();
		String componentLinkName = fieldMeta.optString("componentLinkName");
		String imageNameSpace = StringUtils.isNotEmpty(fieldMeta.optString("urlPattern")) ? fieldMeta.optString("urlPattern") : UploadFieldAttributes.IMAGEDOWNLOAD;
		if (StringUtils.isNotEmpty(fieldMeta.optString("privateLink"))) {
			imageNameSpace = imageNameSpace + "/" + fieldMeta.optString("privateLink");
		}
		if (fieldMeta.optBoolean("isFormBased")) {
			componentLinkName = "form/" + componentLinkName + "/" + fieldMeta.optString("recordID");
		} else {
			componentLinkName = componentLinkName + "/" + fieldMeta.optString("recordID");
		}
		
		if (isNewDownloadURLEnabled) {
			formattedValue = formattedValue.replaceAll("/image\\?", "/" + imageNameSpace + "?");
		} else {
			formattedValue = formattedValue.replaceAll("/image/", "/" + imageNameSpace + "/");
		}
		
		formattedValue = formattedValue.replaceAll("/viewLinkName/", "/" + componentLinkName + "/");
		formattedValue = formattedValue.replaceAll("/appLinkName/", "/" + fieldMeta.optString("appLinkName") + "/");
		formattedValue = formattedValue.replaceAll("/fieldName/", "/" + fieldMeta.optString("fieldLinkName") + "/");
		if (StringUtils.isNotEmpty(fieldMeta.optString("serverName"))) {			
			formattedValue = formattedValue.replaceAll("/sharedBy/", fieldMeta.optString("serverName") + "/" + fieldMeta.optString("scopeName") + "/");
		} else {
			formattedValue = formattedValue.replaceAll("/sharedBy/", "/" + fieldMeta.optString("scopeName") + "/");
		}
		return formattedValue;
	}

	public static String formatFileFields(JSONObject fieldMeta) {
		String value = null;
		try {
			Object[] urlArray = null;
			String formateTemplate = null;
			boolean isNewDownloadURLEnabled = ((Boolean) AppScriptUtil.CONSTRUCTNEWDOWNLOADURL.get()).booleanValue();
			int fieldType = fieldMeta.optInt("fieldType");
			String fileName = fieldMeta.optString("value");
			String recordID = fieldMeta.optString("recordID");
			String scopeName = fieldMeta.optString("scopeName");
			String serverName = fieldMeta.optString("serverName");
			String appLinkName = fieldMeta.optString("appLinkName");
			String queryParams = fieldMeta.optString("queryParams");
			String fieldLinkName = fieldMeta.optString("fieldLinkName");
			String componentLinkName = fieldMeta.optString("componentLinkName");
			// Types 36 and 20 use the image namespace; all others use "download".
			Boolean isImageTypeField = fieldType == 36 || fieldType == 20 ? Boolean.TRUE : Boolean.FALSE;
			String urlNameSpace = isImageTypeField ? UploadFieldAttributes.IMAGEDOWNLOAD : UploadFieldAttributes.DOWNALOAD;
			if (StringUtils.isNotEmpty(fieldMeta.optString("urlPattern"))) {
				urlNameSpace = fieldMeta.optString("urlPattern");
			}

			if (isNewDownloadURLEnabled) {
				scopeName = "file/" + scopeName;
				if (StringUtils.isNotEmpty(fieldMeta.optString("privateLink"))) {
					urlNameSpace = urlNameSpace + "/" + fieldMeta.optString("privateLink") + "?" + UploadFieldAttributes.FILEPATH + "=/" + fileName;
				} else {
					urlNameSpace = urlNameSpace + "?" + UploadFieldAttributes.FILEPATH + "=/" + fileName;
				}
			} else if (StringUtils.isNotEmpty(fieldMeta.optString("privateLink"))) {
				// Old-style private links sit before the file name for image types and after it
				// for other files.
				if (isImageTypeField) {
					urlNameSpace = urlNameSpace + "/" + fieldMeta.optString("privateLink") + "/" + fileName;
				} else {
					urlNameSpace = urlNameSpace + "/" + fileName + "/" + fieldMeta.optString("privateLink");
				}
			} else {
				urlNameSpace = urlNameSpace + "/" + fileName;
			}

			if (StringUtils.isNotEmpty(queryParams)) {
				queryParams = isNewDownloadURLEnabled ? "&" + queryParams : "?" + queryParams;
			}

			if (fieldMeta.optBoolean("isFormBased")) {
				formateTemplate = "{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}";
				// All arguments are strings, so MessageFormat inserts them as they are; a numeric
				// recordID would get locale grouping such as "1,234".
				Object[] valueArray = { serverName, scopeName, appLinkName, "form", componentLinkName, recordID, fieldLinkName, urlNameSpace + queryParams };
				urlArray = valueArray;
			} else {
				formateTemplate = "{0}/{1}/{2}/{3}/{4}/{5}/{6}";
				Object[] valueArray = { serverName, scopeName, appLinkName, componentLinkName, recordID, fieldLinkName, urlNameSpace + queryParams };
				urlArray = valueArray;
			}

			value = ZohoCreatorUtil.getFormattedString(urlArray, formateTemplate);
		} catch (Exception ee) {
			out.log(Level.SEVERE, "formatImageURL  ::" + ee.getMessage(), ee);
			value = "";
		}
		return value;
	}

	/**
	 * formatText is a MessageFormat pattern: single quotes in it escape text and braces mark
	 * arguments.
	 */
	public static String getFormattedString(Object[] values, String formatText) {
		String strValue = MessageFormat.format(formatText, values);
		return strValue;
	}
	
	/**
	 * Parameters are checked in this fixed order and the first present wins. Any link-name form
	 * beats every ID form, so the result holds at most one of appLinkName or applicationID, or is
	 * empty. A non-numeric ID throws NumberFormatException.
	 */
	public static JSONObject getAppLinkNameOrID(HttpServletRequest request) throws JSONException {
		JSONObject appJSON =  new JSONObject();
		String appLinkName = null;
		Long applicationID = null;
		if (request.getParameter("appLinkName") != null) {
			appLinkName = request.getParameter("appLinkName");
		} else if (request.getParameter("applinkname") != null) {
			appLinkName = request.getParameter("applinkname");
		} else if (request.getParameter("appname") != null) {
			appLinkName = request.getParameter("appname");
		} else if (request.getParameter("linkname") != null) {
			appLinkName = request.getParameter("linkname");
		} else if (request.getParameter("applink") != null) {
			appLinkName = request.getParameter("applink");
		} else if (request.getParameter("zohoaccess-appid") != null) {
			applicationID = Long.parseLong(request.getParameter("zohoaccess-appid"));
		} else if (request.getParameter("appId") != null) {
			applicationID = Long.parseLong(request.getParameter("appId"));
		} else if (request.getParameter("appid") != null) {
			applicationID = Long.parseLong(request.getParameter("appid"));
		}

		if (applicationID != null) {
			appJSON.put("applicationID", applicationID);
		} else if (appLinkName != null) {
			appJSON.put("appLinkName", appLinkName);
		}

		return appJSON;
	}
	/**
	 * Returns one ZUID per email in input order, or null if any lookup fails; partial results are
	 * dropped.
	 */
	public static List<Long> getZuidsForUserEmailIds(String userIdList[])
	{
		try {
			MetaManagerBeanImpl.getInstance();
			ZCAccountUsers accountUser = ZCAccountUsers.getInstance();
			List<Long> zuidList = new ArrayList<Long>();

			for (String email:userIdList) {
				zuidList.add(accountUser.getZuidFromEmailid(email));
			}
			return zuidList;
		} catch (Exception e) {
			out.log(Level.SEVERE,e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * Any failure, including no current user, yields false rather than an exception.
	 */
	public static boolean isSuperAdmin()throws Exception {
		try {
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			Long loginUserZUID = user.getZUID();

			if (loginUserZUID == null) {
				return false;
			}
			return zcAccountUsers.isSuperAdmin(loginUserZUID, true);

		} catch (Exception e) {
			out.log(Level.SEVERE,e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Draws iconName centred on a 1024 by 1024 square in the theme colours with a 200 point Lato
	 * font. Writes it as tmpDir/iconName.png, replacing any file of that name.
	 */
	public static File createAlphabetIconImage(File tmpDir, String iconName, String iconTheme, String iconForegroundTheme, int platform) throws FontFormatException, IOException, DataAccessException, Exception {
        File newFile = new File(tmpDir + File.separator + iconName + ".png");
        int width = 1024;
        int height = 1024;

        // create a BufferedImage object
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        // calling createGraphics() to get the Graphics2D
        Graphics2D graphicsObj = image.createGraphics();

        // set color and other parameters
        String fontUrl = ConfigUtil.getRootDir() + "/appbuilder/edit/design/common/css/fonts/Lato/Lato-Regular.otf";
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File(fontUrl));
        font = font.deriveFont(Font.PLAIN, 200);
        Color customColor = AppIconUtil.getAppIconColor(platform, iconTheme);
        graphicsObj.setColor(customColor);
        graphicsObj.fillRect(0, 0, width, height);
        graphicsObj.setColor(AppIconUtil.getAppIconColor(platform, iconForegroundTheme));
        graphicsObj.setFont(font);

        FontMetrics fm = graphicsObj.getFontMetrics();
        int sWidth = fm.stringWidth(iconName);
        int x = (width - sWidth) / 2;
        // Baseline that centres the text box vertically. With ascent 160 and descent 40, y = 160 +
        // (1024 - 200) / 2 = 572.
        int y = (fm.getAscent() + (height - (fm.getAscent() + fm.getDescent())) / 2);
        // draw String
        graphicsObj.drawString(iconName, x, y);

        graphicsObj = image.createGraphics();
        graphicsObj.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        graphicsObj.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphicsObj.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        graphicsObj.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
        graphicsObj.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        graphicsObj.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphicsObj.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        graphicsObj.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        graphicsObj.dispose();
        image = resize(image, width, height);
        // write the image as a PNG file
        ImageIO.write(image, "png", newFile);
        return newFile;
    }

    private static BufferedImage resize(BufferedImage image, int width, int height) throws Exception {
        // Create a new image of the proper size and type...
        int type = image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType();
        BufferedImage resizedImage = new BufferedImage(width, height, type);
        Graphics2D graphicsObj = resizedImage.createGraphics();
        // Src copies source pixels, alpha included, instead of blending them over the new image.
        graphicsObj.setComposite(AlphaComposite.Src);
        graphicsObj.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphicsObj.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        graphicsObj.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphicsObj.drawImage(image, 0, 0, width, height, null);
        graphicsObj.dispose();
        return resizedImage;
    }
    
    /**
     * True only when both IP address fields exist in the form meta and their columns exist in
     * table "t_" + formID. Any failure gives false.
     */
    public static boolean hasIPAddressColumns(Long formID)
    {
        try {
        	FormMetaUtil fmu = FormMetaUtil.getInstance(formID);
        	HashMap<String, ZCFormField> ipFieldsList = fmu.getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
    		if(!ipFieldsList.containsKey("Added_User_IP_Address") ||
    				!ipFieldsList.containsKey("Modified_User_IP_Address"))
    		{
    			return false;
    		}
    		TableDefinition td = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName("t_"+formID);
            return td.getColumnDefinitionByName(ipFieldsList.get("Added_User_IP_Address").getColumnName()) != null &&
            		td.getColumnDefinitionByName(ipFieldsList.get("Modified_User_IP_Address").getColumnName()) != null;
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception at while getting IPAddress list", e);
        }
        return false;
    }
    
    public static boolean hasIPAddressColumns(String tableName)
    {
    	if(StringUtils.isBlank(tableName))
    	{
    		return false;
    	}
    	// Expects "t_<formID>", e.g. "t_123" gives 123. A non-numeric remainder throws
    	// NumberFormatException, which is not caught here.
    	return hasIPAddressColumns(Long.valueOf(tableName.substring(2)));
    }
    
    /**
     * If a lookup throws, keys added before it are kept and the rest are missing. A missing user
     * is reported as "Public".
     */
    public static JSONObject getUserDetails() {
		JSONObject userDetails = new JSONObject();
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		try {
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();

			userDetails.put("isC5PaymentEnabled", FeatureStatusUtil.isC5PaymentEnabled());
			userDetails.put("isSchedulesAllowed", CommonScheduleUtil.isSchedulesAllowed());
			userDetails.put("isZCloudFunctionEnabled", AccountProfile.isZCloudFunctionEnabled());
			userDetails.put("planNo", planNo);
			userDetails.put("planName", PricingUtil.getPlanName(planNo));
			userDetails.put("loginUserName", user != null ? user.getFullName() : "Public");

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return userDetails;
	}
    
    public static String getDomainName(String url) {
		String domain = "";
		try {
			URI uri = new URI(url);
			domain = uri.getHost();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		// getHost returns null for relative or host-less URIs, and parse errors end in the catch;
		// both give "".
		return StringUtils.isEmpty(domain) ? "" : domain;
	}
	public static boolean isInternalService(String url) {
		url = getDomainName(url);
		// Matches when either fragment occurs anywhere inside the host name.
		return (url.contains("manageengine") || url.contains(DataModelConstants.ZohoInternalDomains.ZOHOSERVICENAME));
	}

	public static String getServiceUrl(HttpServletRequest request) throws Exception {
		String referer = request.getHeader("Referer");
		String urlProtocol = request.getScheme();
		String serviceUrl = urlProtocol + "://" + AppCreatorUtil.getServerPrefix(request, false);
		
		if (referer != null && referer.indexOf("frameorigin=") != -1) {
			// 12 is the length of "frameorigin=", so the value starts right after it and runs to
			// the next "&" or the end.
			referer = referer.substring(referer.indexOf("frameorigin=") + 12);
			if (referer.indexOf("&") != -1) {
				referer = referer.substring(0,referer.indexOf("&"));
			}
			referer = IAMEncoder.encodeURL(referer);
			// Returns a comma-separated list with the frame origin first and this server second.
			// The scheme is added to the origin when the encoded value does not already start with
			// it.
			if (referer.startsWith(urlProtocol)) {
				serviceUrl = referer + "," + serviceUrl;
			} else {
				serviceUrl = urlProtocol + "://" + referer + "," + serviceUrl;
			}
		}
		return serviceUrl;
	}

        public static CompositeData convertDOToCD(DataObject dataObject, String altTableName, Long pkVal, Long formComponentID) throws Exception {
            CompositeData cd = new CompositeData();
            // The primary-key column name is built from the table name; a table "T" is matched on
            // column "T_PK".
            Criteria crite = new Criteria(new Column(altTableName, altTableName + "_PK"), pkVal, 0);
            Row row = dataObject.getRow(altTableName, crite);
            // No matching row yields an empty CompositeData. A null column value is stored as "",
            // keyed by the subfield's label.
            if (row != null) {
                ZCFormField field = MetaManagerBeanImpl.getInstance().getFormField(formComponentID);
                Iterator<Form_Component_Group> itr = field.getGroupedFormComponentEntities();
                while (itr.hasNext()) {
                    Form_Component_Group group = itr.next();
                    ZCFormField subfield = MetaManagerBeanImpl.getInstance().getFormField(group.getGroupedFormComponentId());
                    String columnName = subfield.getColumnName();
                    String columnValue = row.get(columnName) != null ? row.get(columnName).toString() : "";
                    cd.setCD(subfield.getLabelName(), columnValue);
                }
            }
            return cd;
        }

    public static void updateBetaFetureForAccount(Map<Integer, Integer> betaFeatureMap, Long scopeId) throws Exception {
        if (betaFeatureMap.isEmpty()) {
            return;
        }
        // All existing rows for the map's feature ids are loaded in one query. Each entry then
        // becomes an insert or an update, and everything is written in the single
        // persistence.update at the end.
        SelectQuery featureQuery = new SelectQueryImpl(new Table("ZC_Feature_UsageMode"));
        featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "*"));
        Criteria criteria = new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), betaFeatureMap.keySet().toArray(), 8);
        featureQuery.setCriteria(criteria);
        Persistence persistence = AppCreatorUtil.getPersistence(scopeId + "");
        DataObject featureDao = persistence.get(featureQuery);

        SelectQuery accountQuery = new SelectQueryImpl(new Table("ZC_Account"));
        accountQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
        // No criteria are set, so this takes the first ZC_Account row in this scope's persistence.
        // The scope must have one, or getRow returns null here.
        Long accountId = (Long) persistence.get(accountQuery).getRow("ZC_Account").get("ZC_ACCOUNT_ID");

        for (Entry<Integer, Integer> featureEntry : betaFeatureMap.entrySet()) {
            int property = featureEntry.getKey();
            int usageMode = featureEntry.getValue();
            criteria = new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), property, 0);
            Row propRow = featureDao.getRow("ZC_Feature_UsageMode", criteria);
            if (propRow == null) {
                propRow = new Row("ZC_Feature_UsageMode");
                propRow.set("ZC_ACCOUNT_ID", accountId);
                propRow.set("FEATURE_ID", property);
                propRow.set("USAGE_MODE", usageMode);
                // VERSION goes back to 1 on every write, new or updated.
                // updateBetaFeatureNotification moves rows from 1 to 2 when they are marked as
                // seen.
                propRow.set("VERSION", 1);
                featureDao.addRow(propRow);
            } else {
                propRow.set("USAGE_MODE", usageMode);
                propRow.set("VERSION", 1);
                featureDao.updateRow(propRow);
            }
        }
        persistence.update(featureDao);
    }

    public static void updateAppBetaFeatures(Map<Integer, Integer> betaFeatureMap, Long appId, Long scopeId) throws Exception {
        if (betaFeatureMap.isEmpty()) {
            return;
        }
        SelectQuery appPropertyQuery = new SelectQueryImpl(new Table("Application_Properties"));
        appPropertyQuery.addSelectColumn(new Column("Application_Properties", "*"));
        Criteria criteria = new Criteria(new Column("Application_Properties", "APPLICATION_ID"), appId, 0);
        criteria = criteria.and(new Criteria(new Column("Application_Properties", "PROPERTY"), betaFeatureMap.keySet().toArray(), 8));
        appPropertyQuery.setCriteria(criteria);
        Persistence persistence = AppCreatorUtil.getPersistence(scopeId + "");
        DataObject appPropDao = persistence.get(appPropertyQuery);

        for (Entry<Integer, Integer> featureEntry : betaFeatureMap.entrySet()) {
            int property = featureEntry.getKey();
            int usageMode = featureEntry.getValue();
            criteria = new Criteria(new Column("Application_Properties", "PROPERTY"), property, 0);
            Row propRow = appPropDao.getRow("Application_Properties", criteria);
            BetaFeature accountFeature = BetaFeature.getInstance(property);
            // Disabled features and features that are not app-specific are skipped, and no
            // property row is written for them.
            if (accountFeature.isDisabled() || !accountFeature.isAppSpecificFeature()) {
                continue;
            }
            if (propRow == null) {
                propRow = new Row("Application_Properties");
                propRow.set("PROPERTY", property);
                propRow.set("VALUE", usageMode);
                propRow.set("APPLICATION_ID", appId);
                appPropDao.addRow(propRow);
            } else {
                propRow.set("VALUE", usageMode);
                appPropDao.updateRow(propRow);
            }

        }
        persistence.update(appPropDao);
    }

    public static void updateBetaFeature(int featureId, int usageMode, String sharedBy) throws Exception {
        UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(sharedBy);
        updatePlan.enableBetaFeature(featureId, usageMode);
        int newSchedulePDF = 57;
        // The connection is only ensured when this feature is being set to usage mode 1, never
        // when it is turned off.
        if(featureId == newSchedulePDF && usageMode == 1) {
            ZCIntegService integService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,
                    Connections.SystemService.ZOHOCREATOR.getServiceLinkName());
            ConnectionInfo connectionInfo = new ConnectionInfo();
            connectionInfo.setIntegService(integService);
            connectionInfo.setSharedBy(sharedBy);
            ConnectionUtil.createIfNotExist(connectionInfo);
        }
    }
    
    public static void updateBetaFeatureNotification(String[] featureIds, boolean markAsSeen, Long loginZuid) throws Exception{
        if (markAsSeen) {
            // Only rows still at VERSION 1 are moved to 2. With featureIds null, every such row is
            // updated, not only the listed ones. This uses the default persistence, not a scoped
            // one.
            UpdateQuery uq = new UpdateQueryImpl("ZC_Feature_UsageMode");
            uq.setUpdateColumn("VERSION", 2);
            Criteria criteria = new Criteria(new Column("ZC_Feature_UsageMode", "VERSION"), 1, 0);
            if(featureIds != null){
                criteria = criteria.and(new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), featureIds, 8));
            }
            uq.setCriteria(criteria);
            AppCreatorUtil.getPersistence().update(uq);
        }
        
        if(featureIds == null){
            return;
        }
        
        // Ids are parsed with Integer.parseInt, so a non-numeric id throws only after the VERSION
        // update above has run. When markAsSeen is false, only these per-user stats change.
        for(String featureId : featureIds){
            BetaFeatureStats featureStats = new BetaFeatureStats(Integer.parseInt(featureId));
            featureStats.markAsSeen(loginZuid);
        }
    }
    
    /**
     * Returns Long ids so the list can be compared with the Long list from getSeenFeatures. A
     * feature counts as unseen here only while its version is not 2.
     */
    public static List<Long> getUnSeenFeatures() throws Exception {
        List<Long> features = new ArrayList<Long>();
        for (Entry<Integer, FeatureConstants.BetaFeature> entry : FeatureConstants.BETAFEATURE.entrySet()) {
            FeatureConstants.BetaFeature feature = entry.getValue();
            Integer featureId = feature.getFeatureId();
            Feature betaFeature = Feature.getInstance(featureId);
            if (betaFeature.showBetaMessage() && betaFeature.getVersion() != 2) {
                features.add(Long.valueOf(featureId.longValue()));
            }
        }
        return features;
    }
    
    public static boolean hasBetaFeatures() throws Exception {
        List<Long> unseenFeatures = new ArrayList<Long>();
        boolean isC5WfV2MigScreenEnabled = FeatureUtil.isFeatureEnabled(518) && FeatureUtil.isFeatureEnabled(519);
        // The workflow migration check short-circuits before the loop. After it, any feature
        // showing a beta message counts, whatever its version.
        if( isC5WfV2MigScreenEnabled && WorkflowUtil.isFormWfMigrationPending()){
        	return true;
        }       
        for (Entry<Integer, FeatureConstants.BetaFeature> entry : FeatureConstants.BETAFEATURE.entrySet()) {
            FeatureConstants.BetaFeature feature = entry.getValue();
            Integer featureId = feature.getFeatureId();
            Feature betaFeature = Feature.getInstance(featureId);
            if (betaFeature.showBetaMessage()) {
                return true;
            }
        }
        return false;
    }

	private static boolean showBetaFeaturePopup() throws Exception {
		List<Long> unseenFeatures = getUnSeenFeatures();
        if(unseenFeatures.isEmpty()){
        	return false;
        }
        BetaFeatureStats betaFeatureStats = new BetaFeatureStats(null);
        List<Long> seenFeatures = betaFeatureStats.getSeenFeatures(ZohoCreatorUtil.getCurrentZuid()); 
        // True when at least one unseen feature is missing from this user's seen list. An empty
        // unseen list returns early, without reading the stats.
        return ! seenFeatures.containsAll(unseenFeatures);
	}
	
	public static boolean showBetaFeatureForSuperAdmin() throws Exception{
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(ZohoCreatorUtil.getCurrentZuid());
		boolean isSuperAdmin= ZCAccountUsers.getInstance().isSuperAdmin(loginUserId);
		return isSuperAdmin && showBetaFeaturePopup();
	}

	public static boolean showBetaFeatureForAppOwner(Long appId)throws Exception{
		Application_Owner appOwner=MetaManagerBeanImpl.getInstance().getResource(appId).getApplicationOwner();
		// A missing owner leaves appOwnerId null, and a null login user id also fails the check.
		// Either way the popup check after && never runs.
		Long appOwnerId=appOwner!=null?appOwner.getUserId():null;
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(ZohoCreatorUtil.getCurrentZuid());
		boolean isAppOwner=loginUserId!= null && loginUserId.equals(appOwnerId);
		return isAppOwner && showBetaFeaturePopup();
	}
	
    public static List<Map<String, Object>> getBetaFeatures(boolean onlyUnseenNotifications) throws Exception {
        List<Map<String, Object>> featuresDetails = new ArrayList<Map<String, Object>>();
        Long sharedBy = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId();
        ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(sharedBy);
        Boolean isDevAccount = zcuser != null && zcuser.isCreatorDeveloperAccount();
        BetaFeatureStats betaFeatureStats = new BetaFeatureStats(null);
        List<Long> seenFeatures = betaFeatureStats.getSeenFeatures(ZohoCreatorUtil.getCurrentZuid());
        for (Entry<Integer, FeatureConstants.BetaFeature> entry : FeatureConstants.BETAFEATURE.entrySet()) {
            FeatureConstants.BetaFeature feature = entry.getValue();
            Integer featureId = feature.getFeatureId();
            Feature betaFeature = Feature.getInstance(featureId);
            // With onlyUnseenNotifications false, every feature with a beta message is listed.
            // With it true, a feature is also dropped if its version is 2 or this user has already
            // seen it. contains() is given a long, which boxes to Long to match the list's element
            // type; an Integer would never be equal.
            if (betaFeature.showBetaMessage() && (!onlyUnseenNotifications || (betaFeature.getVersion()!=2 && !seenFeatures.contains(featureId.longValue())))) {
                Map<String, Object> featureDetails = new HashMap<String, Object>();
                Date endDate = betaFeature.getEndDate();
                long difference = endDate.getTime() - System.currentTimeMillis();
				// Whole days left until the end date, truncated toward zero. For example,
				// 129,600,000 ms (36 h) / 86,400,000 gives 1. A past end date gives zero or a
				// negative count.
				int daysCount = (int) (difference / 86400000L);
                featureDetails.put("featureId", feature.getFeatureId());
                featureDetails.put("featureName", feature.getFeatureName());
                featureDetails.put("featureDesc", feature.getFeatureDesc());
                featureDetails.put("featureHelpLink",getSecurityUpgradeHelpUrl(feature.getHelpLink()));
                featureDetails.put("featureRolledOutDaysCount", daysCount);
                featureDetails.put("featureStatus", betaFeature.isEnabled());
                featureDetails.put("featureType", feature.getType());
                featureDetails.put("featureImageName",feature.getImageName());
                featureDetails.put("featureMessages",feature.getMessages());
                if(feature.getType()==3 || feature.getType()==4){
                    String appTestLink=feature.getAppTestLink();
                    if(isDevAccount){
                        appTestLink=appTestLink.concat("/developers");
                    }
                    featureDetails.put("featureAppTestLink",appTestLink);
                }
                featuresDetails.add(featureDetails);
            }
        }
        // Sorts ascending by that day count, so features closest to their end date come first.
        Collections.sort(featuresDetails, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> feature1, Map<String, Object> feature2) {
                return ((Integer) feature1.get("featureRolledOutDaysCount")).intValue() - ((Integer) feature2.get("featureRolledOutDaysCount")).intValue();
            }
        });
        return featuresDetails;
    }
    
    /**
     * Days left until the share migration console closes (the date is read from the server setting
     * "shareMigrationConsoleEndDate", yyyy-MM-dd). 0 when the console is off or no date is set.
     */
    public static int getC5ShareMigrationConsoleDays(){
        int noOfDays=0;
        try {
            if(DataModelConstants.SHARE_MIGRATION_CONSOLE_ENABLED && FeatureUtil.isFeatureEnabled(591)){
                String endDate = getPropertyValue("shareMigrationConsoleEndDate");
                if(endDate != null && !endDate.trim().isEmpty()){
                    Date date = new SimpleDateFormat("yyyy-MM-dd").parse(endDate.trim());
                    long difference = date.getTime() - System.currentTimeMillis();
                    noOfDays = (int) (difference / 86400000L);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,e.getMessage(),e);
        }
        return noOfDays;
    }

    public static int getC5MigrationConsoleDays(){
        int noOfDays=0;
        // Returns 0 when usage mode 62 is 0 or when anything throws; the exception is logged and
        // swallowed. After the target date the count turns negative.
        try {
            int migrationConsoleStatus = FeatureUtil.getUsageMode(62);
            if(migrationConsoleStatus!=0){
                boolean isPaidPlan = ZCPlanMeta.getInstance().isPaidPlan();
                if(isPaidPlan){
                    Calendar calendar=Calendar.getInstance();
                    calendar.clear();
                    calendar.set(Calendar.MONTH,4);//Month -> 4(May[0])
                    calendar.set(Calendar.YEAR, 2021);
                    calendar.set(Calendar.DAY_OF_MONTH,1);
                    Date date = calendar.getTime();
                    long difference = date.getTime() - System.currentTimeMillis();
                    noOfDays = (int) (difference / 86400000L);
                }else{
                    Calendar calendar=Calendar.getInstance();
                    calendar.clear();
                    calendar.set(Calendar.MONTH,1);//Month -> 1(Feb[0])
                    calendar.set(Calendar.YEAR, 2021);
                    calendar.set(Calendar.DAY_OF_MONTH,15);
                    Date date = calendar.getTime();
                    long difference = date.getTime() - System.currentTimeMillis();
                    noOfDays = (int) (difference / 86400000L);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,e.getMessage(),e);
        }   
        return noOfDays;
    }
    	
	public static boolean isPlatformApp(Long appId) throws Exception{
		SelectQuery gallerAppQry = new SelectQueryImpl(new Table("Installed_Packages"));
		gallerAppQry.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
		gallerAppQry.addSelectColumn(new Column("Installed_Packages", "APPLICATION_ID"));
		gallerAppQry.addSelectColumn(new Column("Installed_Packages", "DEVELOPER_ACCOUNT"));
		Criteria gallerAppCri = ZCCriteria.get(new Column("Installed_Packages", "APPLICATION_ID"), appId, 0);
		gallerAppQry.setCriteria(gallerAppCri);
		DataObject gallerAppDO = ZohoCreatorUtil.getPersistence().get(gallerAppQry);
		Row gallerAppRow = gallerAppDO.getRow("Installed_Packages");
		// Returns false for apps with no Installed_Packages row. An installed app counts as a
		// platform app unless its developer account is a gallery account. A null DEVELOPER_ACCOUNT
		// is passed on as the string "null".
		if(gallerAppRow!=null){
			Long appDevAccount=(Long) gallerAppRow.get("DEVELOPER_ACCOUNT");
			return !DeveloperUtil.isGalleryAppAccount(String.valueOf(appDevAccount));
		}
		return false;
	}
	
	public static String getSecurityUpgradeHelpUrl(String url){
		String domain=BusinessUtil.getRebrandValForKey("maindomainname");
		switch(DataModelConstants.SERVICENAME) {
		case "skydesk" :
			domain=domain+"/apps";
			break;
			
		case "cn":
			// Keeps only the text before the first ".cn". The domain must contain ".cn", or
			// indexOf returns -1 and substring throws.
			domain=domain.substring(0, domain.indexOf(".cn"));
			break;
		}
		// url is appended right after the domain, so it is expected to start with "/".
		return "https://"+domain+url;
	}

    public static boolean isDownloadbleFieldAllowed(ZCApplication zcApp) {
        if(FeatureUtil.isFeatureEnabled(512) && zcApp.isPermissionModelApp()){
            return true;
        }
        return false;
    }

    public static void updateMyUserForAdminChange(Long scopeId, String newAdminEmailId, boolean adminChangeOperation) throws Exception{
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",String.valueOf(scopeId));
        Persistence pers = AppCreatorUtil.getPersistence(String.valueOf(scopeId));
        String oldAdminEmailId = zohoCreatorBean.getSuperAdminEmail();
        Long oldAdminZuid = zohoCreatorBean.getSuperAdminZuid();
        // The old admin's ids are read before any MyUsers update. Later steps set that row's ZUID
        // to 0, and the same lookups may then no longer find it.
        Long oldAdminUserId = zohoCreatorBean.getUserIdFromZuid(oldAdminZuid);
        CreatorUser newAdminUser = CreatorUser.getUserByEmail(newAdminEmailId);
        Long newAdminZuid = newAdminUser.getZUID();
        Long newAdminUserId = zohoCreatorBean.getUserIdFromZuid(newAdminZuid);
        if(adminChangeOperation){
			String domainName = ShareUtil.getDomainName(oldAdminEmailId);
			// Rewrites the old admin's address as the part before '@', then "_del@", then the
			// domain from ShareUtil.getDomainName. The address must contain '@' or substring
			// throws.
			String updatedEmail = oldAdminEmailId.substring(0, oldAdminEmailId.indexOf('@')) + "_del@" + domainName;
            UpdateQuery oldAdminDelQuery = new UpdateQueryImpl("MyUsers");
            oldAdminDelQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), oldAdminUserId, 0));
            oldAdminDelQuery.setUpdateColumn("EMAIL_ID", updatedEmail);
            oldAdminDelQuery.setUpdateColumn("USER_NAME", SpaceUtil.getScreenNameFromZid(oldAdminZuid) + "_del");
            // In an admin change the old row is not removed. It is renamed with a "_del" suffix,
            // given ZUID 0 and marked Deleted, and IAMHandlerUtil then clears its user-id
            // dependent tables.
            oldAdminDelQuery.setUpdateColumn("ZUID", 0);
            oldAdminDelQuery.setUpdateColumn("ROLE", "4");
            oldAdminDelQuery.setUpdateColumn("STATUS", "Deleted");
            pers.update(oldAdminDelQuery);
            IAMHandlerUtil.deleteUserIdDependentTables(oldAdminUserId, pers);
        }else{
			UpdateQuery oldAdminUpQuery = new UpdateQueryImpl("MyUsers");
			oldAdminUpQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), oldAdminUserId, 0));
			oldAdminUpQuery.setUpdateColumn("USER_NAME", SpaceUtil.getScreenNameFromZid(oldAdminZuid));
			oldAdminUpQuery.setUpdateColumn("ROLE", "4");
			oldAdminUpQuery.setUpdateColumn("STATUS", "InActive");
            pers.update(oldAdminUpQuery);
        }

        // Reuses an existing MyUsers row for the new admin if there is one, otherwise inserts a
        // fresh accepted, active row.
        if(newAdminUserId != null){
			UpdateQuery newAdminUpQuery = new UpdateQueryImpl("MyUsers");
			newAdminUpQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), newAdminUserId, 0));
			newAdminUpQuery.setUpdateColumn("USER_NAME", SpaceUtil.getScreenNameFromZid(scopeId));
			newAdminUpQuery.setUpdateColumn("STATUS", "Active");
			newAdminUpQuery.setUpdateColumn("ROLE", "1");
			pers.update(newAdminUpQuery);
        }else{
            Row myUserRow = new Row("MyUsers");
            myUserRow.set("EMAIL_ID", newAdminEmailId);
			myUserRow.set("USER_NAME", SpaceUtil.getScreenNameFromZid(scopeId));
            myUserRow.set("ZUID", newAdminUser.getZUID());
			myUserRow.set("ROLE", "1");
            myUserRow.set("FIRST_NAME", newAdminUser.getFirstName());
			myUserRow.set("LAST_NAME", newAdminUser.getLastName());
            myUserRow.set("STATUS", "Active");
			myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
			myUserRow.set("REGISTRY_ID", zohoCreatorBean.getUserRegistryId());
            DataObject myUserDobj = new WritableDataObject();
            myUserDobj.addRow(myUserRow);
            pers.update(myUserDobj);
            // The inserted row's USER_ID is only known after the insert, so it is looked up again.
            // updateDependentTables below needs a non-null id for the new admin.
            newAdminUserId = zohoCreatorBean.getUserIdFromZuid(newAdminZuid);
		}

        // Runs after both MyUsers rows are written, so dependent tables point at the final
        // new-admin id. Org membership and workspace cleanup for the old admin come after this,
        // and only for an admin change.
        updateDependentTables(scopeId, newAdminUserId, oldAdminUserId, newAdminEmailId);
        if(adminChangeOperation){
            SpaceUtil.addOrUpdateServiceOrgMember(scopeId, oldAdminZuid, 0, "Deleted");
            Long defaultWorkspaceScopeId = SpaceUtil.getDefaultWorkspace(oldAdminZuid);
            if (defaultWorkspaceScopeId != null && defaultWorkspaceScopeId.equals(scopeId)) {
                SpaceUtil.delDefaultWorkspace(oldAdminZuid);
            }
            SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
            sharedWorkSpaceApi.removeWorkspaceForZohoUser(oldAdminZuid, scopeId);
        }
    }

    /**
     * Moves ownership of every app the old admin owned in this scope to the new admin, then fixes
     * the related rows. The order matters: owner rows are reassigned first, then the new admin's
     * CEO/Administrator role and portal admin are set, and only after that are the old admin's
     * MyAppUsers rows removed. Every step past the first is limited to the reassigned app ids.
     */
    public static void updateDependentTables(Long scopeId, Long currentAdminUserID, Long currentOldAdminUserID, String newAdminEmailId) throws Exception
    {
        List<Long> oldAdminOwnedApps = new ArrayList<>();
        Persistence pers = AppCreatorUtil.getPersistence(scopeId.toString());
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Owner", "USER_ID"), currentOldAdminUserID, 0));
        DataObject dobj = pers.get(selectQuery);
        // App ids are collected while the owner is rewritten, and all rows are saved with a single
        // update after the loop.
        if(!dobj.isEmpty()){
        	for(Iterator<Row> itr = dobj.getRows("Application_Owner");itr.hasNext();) {
        		Row r = itr.next();
        		oldAdminOwnedApps.add((Long) r.get("APPLICATION_ID"));
        		r.set("USER_ID", currentAdminUserID);
        		dobj.updateRow(r);
        	}
        	pers.update(dobj);
        }
        if(oldAdminOwnedApps.isEmpty()) {
        	// no apps owned by the old admin
        	return;
        }

        //update ceo and admin role for admin owned workspaces
        for(Long appId : oldAdminOwnedApps) {
        	//update ceo role and administrator to new admin
        	OrgUtil.addOrUpdateAppUser(newAdminEmailId, appId, null, "CEO", "Administrator", "Active", String.valueOf(scopeId) );

        	DataObject portalObject = ClientPortalUtil.getCustomerPortalDobj(appId,String.valueOf(scopeId));
        	if(!portalObject.isEmpty())
        	{
        		Row portalRow = portalObject.getRow("Customer_Portals");
        		Long zaid = (Long) portalRow.get("IAM_PORTAL_ID");
        		String permissions = (String)portalRow.get("PERMISSIONS");
        		// PERMISSIONS is stored as a hex string, so "1A" parses to 26. The flag counts as
        		// set only when all of its bits are present. A null or non-hex value throws
        		// NumberFormatException and stops the whole method.
        		boolean notifySignup = ((Integer.parseInt(permissions, 16) & ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP.intValue()) == ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP.intValue());
        		portalRow.set("ADMINISTRATOR",currentAdminUserID);
        		// When the notify-signup flag is set, NOTIFY_SIGNUP_TO keeps its current value.
        		// Otherwise it is pointed at the new admin.
        		if(!notifySignup){
        			portalRow.set("NOTIFY_SIGNUP_TO",currentAdminUserID);
        		}
        		portalObject.updateRow(portalRow);
        		pers.update(portalObject);
        	}
        }

        //delete old admin's myappuser entry after role updation for his own apps
        DeleteQuery delQuery = new DeleteQueryImpl("MyAppUsers");
        // Only the old admin's rows for the reassigned apps are deleted, so his membership in
        // other apps stays.
        Criteria cri = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), currentOldAdminUserID, 0).and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), oldAdminOwnedApps.toArray(new Long[0]), 8));
        delQuery.setCriteria(cri);
        pers.delete(delQuery);

        //get tab_layout ids and page ids for removing shared pages
        SelectQuery getPageIdsQuery = new SelectQueryImpl(new Table("WebApplication"));
        getPageIdsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        getPageIdsQuery.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
        getPageIdsQuery.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
        getPageIdsQuery.addSelectColumn(new Column("Application_Page", "PAGE_ID"));
        // Both joins use type 2, so apps without a tab layout or without matching pages give no
        // page ids.
        getPageIdsQuery.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
        getPageIdsQuery.addJoin(new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2));
        getPageIdsQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), oldAdminOwnedApps.toArray(), 8));

        DataObject pageIdsObj = pers.get(getPageIdsQuery);
        Iterator<Row> pageIdsItr = pageIdsObj.getRows("Application_Page");
        List<Long> pageIdsList = new ArrayList<Long>();
        List<Long> pageCompIdsList = new ArrayList<Long>();
        while(pageIdsItr.hasNext()) {
        	Row pageRow = pageIdsItr.next();
        	pageIdsList.add((Long) pageRow.get("PAGE_ID"));
        }

        // This guard keeps an IN criterion from being built on an empty list. When there are no
        // pages, pageCompIdsList stays empty and the component delete below is skipped as well.
        if(!pageIdsList.isEmpty()) {
        	//get page_component_ids for deletion of shared page comp
        	SelectQuery getPageCompQuery = new SelectQueryImpl(new Table("Page_Component"));
        	getPageCompQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        	getPageCompQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_ID"), pageIdsList.toArray(), 8));
        	DataObject pageCompIdsObj = pers.get(getPageCompQuery);
        	Iterator<Row> pageCompIdsItr = pageCompIdsObj.getRows("Page_Component");
        	while(pageCompIdsItr.hasNext()) {
        		Row pageCompRow = pageCompIdsItr.next();
        		pageCompIdsList.add((Long) pageCompRow.get("PAGE_COMPONENT_ID"));
        	}
        	//delete new admin's shared pages of these apps
            DeleteQuery delSharedPagesQuery = new DeleteQueryImpl("My_Shared_Pages");
            // The new admin now owns these apps, so his shared-page entries for them are removed.
            Criteria sharedPageCri = ZCCriteria.get(new Column("My_Shared_Pages", "USER_ID"), currentAdminUserID, 0).and(ZCCriteria.get(new Column("My_Shared_Pages", "PAGE_ID"), pageIdsList.toArray(), 8));
            delSharedPagesQuery.setCriteria(sharedPageCri);
            pers.delete(delSharedPagesQuery);
        }
        if(!pageCompIdsList.isEmpty()) {
        	//delete new admin's shared page components of these apps
        	DeleteQuery delSharedCompQuery = new DeleteQueryImpl("My_Shared_Components");
        	Criteria sharedCompCri = ZCCriteria.get(new Column("My_Shared_Components", "USER_ID"), currentAdminUserID, 0).and(ZCCriteria.get(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), pageCompIdsList.toArray(), 8));
        	delSharedCompQuery.setCriteria(sharedCompCri);
        	pers.delete(delSharedCompQuery);
        }

        //delete new admin's added apps entries for these apps
        DeleteQuery delUserAppsQuery = new DeleteQueryImpl("User_Applications");
        // The new admin's added-app entries for apps he now owns are removed for the same reason.
        Criteria userAppsCri = ZCCriteria.get(new Column("User_Applications", "USER_ID"), currentAdminUserID, 0).and(ZCCriteria.get(new Column("User_Applications", "APPLICATION_ID"), oldAdminOwnedApps.toArray(), 8));
        delUserAppsQuery.setCriteria(userAppsCri);
        pers.delete(delUserAppsQuery);
    }
    /**
     * Copies every file referenced by the listed tables from the old admin's file store to the new
     * admin's and rewrites the stored file ids. It then runs the per-app file migration. Returns
     * "" when every row succeeds; otherwise it returns the message of the last row that failed,
     * because each failure replaces mailContent.
     */
    public static String zfsUpdateForOrgMigratedAccount(Long scopeId, String newAdminZuid) throws Exception
    {
    	String mailContent = "";
    	String oldAdminZuid = String.valueOf(SpaceUtil.getAdminZuidForSpaceId(scopeId));
    	Persistence pers = AppCreatorUtil.getPersistence(scopeId.toString());
        // Index 0 of each array is the column whose value names the new file, and index 1 is the
        // file column. Any further entries are used only in the log lines.
        Map<String, String[]> tablesInvolved = new HashMap<String, String[]>();
        tablesInvolved.put("Template_Config", new String[]{"TEMPLATE_ID", "FILE_ID"});
        tablesInvolved.put("Upload_Images", new String[]{"IMAGE_ID","FILE_ID"});
        tablesInvolved.put("Upload_Page_Images", new String[]{"IMAGE_ID","FILE_ID"});
        tablesInvolved.put("ZCPages", new String[]{"ZCPAGES_ID","FILE_ID"});
        tablesInvolved.put("App_Themes", new String[]{"APP_THEME_ID","FILE_ID"});
        tablesInvolved.put("Workflow_Files", new String[]{"WORKFLOW_ID","FILE_ID"});
        tablesInvolved.put("WF_In_File_ModuleComp", new String[]{"MODULE_COMPONENT_ID","FILE_ID"});
        tablesInvolved.put("Workflow_In_File_Module", new String[]{"MODULE_ID","FILE_ID"});
        tablesInvolved.put("FormFileAction", new String[]{"FORM_ID","FILE_ID","EVENT"});
        tablesInvolved.put("Form_Script_Workflow", new String[]{"FORM_COMPONENT_ID","FILE_ID"});
        tablesInvolved.put("Custom_Workflow", new String[]{"FUNCTION_ID","FILE_ID"});
        tablesInvolved.put("CustomAction_Criteria_Workflow", new String[]{"FUNCTION_ID","FILE_ID"});
        tablesInvolved.put("Conditional_Formatting_Rule", new String[]{"RULE_ID","FILE_ID"});
        tablesInvolved.put("ScriptDraftDetail", new String[]{"WORKFLOW_ID","FILE_ID"});
        tablesInvolved.put("Script_Version_Details", new String[]{"VERSION_ID","FILE_ID"});
        tablesInvolved.put("ScriptTrashDetail", new String[]{"TRASH_ID","FILE_ID"});
        tablesInvolved.put("ZCTemplates", new String[]{"TEMPLATE_ID","FILE_ID"});
        tablesInvolved.put("FormCompFileAction", new String[]{"FORM_COMPONENT_ID","FILE_ID", "EVENT"});
        tablesInvolved.put("SubFormCompFileAction", new String[]{"SUBFORMCOMPONENT_ID","FILE_ID", "FORM_COMPONENT_ID", "EVENT"});
        tablesInvolved.put("ButtonFileAction", new String[]{"BUTTON_ID", "FILE_ID", "EVENT"});
        tablesInvolved.put("Application_Languages", new String[]{"LANGUAGE_ID", "FILE_ID"});
        tablesInvolved.put("Workflow_In_Function", new String[]{"FUNCTION_ID", "FILE_ID"});
        tablesInvolved.put("Workflow_Page", new String[]{"WORKFLOW_PAGE_ID", "FILE_ID"});
        tablesInvolved.put("Form_Select_Criteria_Workflow", new String[]{"FORM_COMPONENT_ID", "FILE_ID"});
        tablesInvolved.put("View_To_BaseCriteria_Workflow", new String[]{"VIEW_ID", "FILE_ID"});
        tablesInvolved.put("ZRTable_Criteria_Columns", new String[]{"COLUMN_ID", "FILE_ID"});
        tablesInvolved.put("View_To_Criteria_Workflow", new String[]{"VIEW_ID", "FILE_ID"});
        tablesInvolved.put("Form_Event_Workflow", new String[]{"EVENT_ID", "FILE_ID"});
        tablesInvolved.put("Custom_Event_Workflow", new String[]{"EVENT_ID", "FILE_ID"});
        tablesInvolved.put("WF_In_File_CommonComps", new String[]{"COMMON_COMP_ID", "FILE_ID"});
        tablesInvolved.put("Service_Template", new String[]{"SERVICE_TEMPLATE_ID", "FILE_ID"});
        // Here the key column is the file column itself, so the new file is named after the old
        // file id, e.g. 1234 gives "1234".
        tablesInvolved.put("Code_Sign_Files", new String[]{"FILE_ID", "FILE_ID"});
        tablesInvolved.put("Provisioning_Profiles", new String[]{"FILE_ID", "FILE_ID"});
        tablesInvolved.put("Keystore_Files", new String[]{"FILE_ID", "FILE_ID"});
        tablesInvolved.put("Signed_App_File_Mapping", new String[]{"SIGNEDAPP_ID", "FILE_ID"});
        tablesInvolved.put("Service_Live_Component", new String[]{"LIVE_COMPONENT_ID", "FILE_ID"});
        tablesInvolved.put("Custom_Messages", new String[]{"MESSAGE_ID", "FILE_ID"});
        // Backup_Details stores a file name rather than an id. It is copied by name, and its row
        // is never changed.
        tablesInvolved.put("Backup_Details", new String[]{"BACKUP_ID", "FILE_NAME"});
        tablesInvolved.put("Email_Templates", new String[]{"EMAIL_TEMPLATE_ID", "EMAIL_CONTENT"});

        DataObject dobj = new WritableDataObject();
        for (Map.Entry<String, String[]> tableValue : tablesInvolved.entrySet()) {
            String tableName = tableValue.getKey();
            String[] tableColms = tableValue.getValue();
            List<String> tablePrimaryKeysList= Arrays.asList(tableColms);
            SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
            selectQuery.addSelectColumn(new Column(tableName, "*"));
            // Comparator 1 is not-equal, so this selects rows whose file column is neither null
            // nor 0.
            Criteria cri = new Criteria(new Column(tableName, tableColms[1]), null, 1)
                .and(new Criteria(new Column(tableName, tableColms[1]), (Object)0, 1));
            selectQuery.setCriteria(cri);
            DataObject dobj1 = DataAccess.get(selectQuery);
            Iterator<Row> itr = dobj1.getRows(tableName);
            CreatorFileAPI oldScope = CreatorFileAPI.getInstance(oldAdminZuid);
            CreatorFileAPI fileAPI = CreatorFileAPI.getInstance(newAdminZuid);
            while (itr.hasNext()) {
                Row row = itr.next();
                InputStream inputStream = null;
                OutputStream outputStream = null;
                Long oldFileId = null;
                try {
                    // Every other table stores a numeric id, which is read as Long.
                    if (!tableName.equals("Backup_Details")) {
                        oldFileId = (Long)row.get(tableColms[1]);
                        Long templateId = (Long)row.get(tableColms[0]);
                        if (oldFileId != null) {
                            inputStream = oldScope.getFile(oldFileId.longValue());
                            // A missing stream, or one that reports no available bytes, is
                            // skipped, and the row keeps its old file id.
                            if (inputStream != null && inputStream.available() != 0) {
                                Long newFileId = fileAPI.addFile(inputStream, String.valueOf(templateId), tableName + " File Content", "text", "json", Long.valueOf(newAdminZuid).longValue(), false);
                                LOGGER.log(Level.SEVERE, "\nSUPER_ADMIN_CHANGE:: ZFS_MIGRATION - {0},{1},{2},{3},{4},{5}", new Object[] { oldAdminZuid, tableName, tablePrimaryKeysList, oldFileId, newFileId, newAdminZuid });
                                // Only rows that were actually copied are marked for update. They
                                // are saved once, after all tables are processed.
                                row.set(tableColms[1], newFileId);
                                dobj1.updateRow(row);
                            }
                        }
                    }
                    else {
                        final String oldFileName = (String)row.get(tableColms[1]);
                        if (oldFileName != null) {
                            inputStream = oldScope.getFile(oldFileName);
                            outputStream = fileAPI.addFile(oldFileName);
                            BackupRestoreUtil.transferData(inputStream, outputStream);
                        }
                    }
                }
                catch (Exception ex) {
                	mailContent =  "\nSUPER_ADMIN_CHANGE:: ZFS_MIGRATION - Params - " + oldAdminZuid + "," + tableName + "," + tablePrimaryKeysList + "," + oldFileId +" Exception - "+ex.getMessage();
                    LOGGER.log(Level.SEVERE, "\nSUPER_ADMIN_CHANGE:: ZFS_MIGRATION - {0},{1},{2},{3}", new Object[] { oldAdminZuid, tableName, tablePrimaryKeysList, oldFileId });
                }
                finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            }
            dobj.merge(dobj1);
        }
        // This single update writes the rewritten ids for every table at once.
        pers.update(dobj);

        SelectQuery allAppsQuery = new SelectQueryImpl(new Table("WebApplication"));
        allAppsQuery.addSelectColumn(new Column("WebApplication","*"));
        // the combined criteria is built but not set on the query, so all apps are migrated
        AppCreatorUtil.filterAllExcludableAppsCriteria().and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new int[]{4, 6}, 9));
        DataObject appsDobj = pers.get(allAppsQuery);
        Iterator<Row> appItr = appsDobj.getRows("WebApplication");
        while(appItr.hasNext()){
        	Row r = appItr.next();
        	Long appId = (Long)r.get("APPLICATION_ID");
        	// This call sits outside any try, so an exception in one app stops the remaining apps
        	// and the method returns no mail content.
        	FilesMigrator.getInstance(appId, scopeId, Long.valueOf(oldAdminZuid), Long.valueOf(newAdminZuid)).migrate();
        }
        return mailContent;
    }

    /**
     * Removes this scope's shared workspace from every active and inactive my-user, and then from
     * the admin.
     */
    public static void removeUserOfForScopeId(final Long scopeId, Long adminZuid) throws Exception
    {
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(scopeId));
        //Removing my users from shared workspace
        Set<Long> myUsersZuid = StreamSupport.stream(Spliterators.spliteratorUnknownSize(zohoCreatorBean.getActiveMyUsersIterator(), Spliterator.ORDERED), false).map(row -> (Long)row.get("ZUID")).collect(Collectors.toSet());
        // The set merges both lists, so a user who appears in both is handled only once.
        myUsersZuid.addAll(StreamSupport.stream(Spliterators.spliteratorUnknownSize(zohoCreatorBean.getInActiveMyUsersIterator(), Spliterator.ORDERED), false).map(row -> (Long)row.get("ZUID")).collect(Collectors.toSet()));

        SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
        for(Long zuid : myUsersZuid)
        {
            // A ZUID of 0 or one with no CreatorUser is skipped.
            if(zuid != 0 && CreatorUser.getUserByZuid(zuid) != null)
            {
                sharedWorkSpaceApi.removeWorkspaceForZohoUser(zuid, scopeId);
            }
        }
        // The admin is removed unconditionally, whether or not he is in the user lists.
        sharedWorkSpaceApi.removeWorkspaceForZohoUser(adminZuid, scopeId);
    }


    /**
     * Returns the names of SYSTEM connections whose decrypted adminUserZUID differs from
     * oldAdminZuid. The list is empty when nothing differs or no such connections exist.
     * Connections that have no creator authorization row, or no adminUserZUID, are not reported.
     */
    public static List<String> isConnectionDetailsPresent(Long scopeId,Long oldAdminZuid) throws Exception
    {
        List<String> connectionDetailCorruption = new ArrayList<>();
        Long zuid = 0l;
        SelectQuery reportsConnDet = new SelectQueryImpl(new Table("Connection_Details"));
        reportsConnDet.addSelectColumn(new Column("Connection_Details","*"));
        reportsConnDet.setCriteria(ZCCriteria.get(new Column("Connection_Details", "TYPE"), ZCConnection.ConnectionType.SYSTEM.getValue(), 0));
        DataObject dobj = AppCreatorUtil.getPersistence(String.valueOf(scopeId)).get(reportsConnDet);
        if(!dobj.isEmpty())
        {
            Iterator<Row> reportsRowItr = dobj.getRows("Connection_Details");
            while(reportsRowItr.hasNext())
            {
                Row reportsRow = reportsRowItr.next();
                String connectionName = (String) reportsRow.get("CONNECTION_NAME");
                Long connectionId = (Long) reportsRow.get("CONNECTION_ID");
                DataObject connectionEnvironmentDObj = getConnectionEnvironmentDObj(scopeId, connectionId);
                // getRow returns only the first matching row, so only one authorization per
                // connection is checked.
                Row creatorConnectionAuthRow = connectionEnvironmentDObj.getRow("Creator_Connection_Authorization");
                if(creatorConnectionAuthRow !=null)
                {
                    JSONObject authInfo = new JSONObject((String) creatorConnectionAuthRow.get("AUTH_INFO"));
                    if(authInfo!=null  &&  !authInfo.isNull("adminUserZUID"))
                    {
                        // adminUserZUID is read only after this call, so the comparison uses the
                        // value as it stands once decryption has run.
                        ConnectionUtil.decryptAuthInfo(authInfo);
                        // A non-numeric value throws NumberFormatException and ends the whole
                        // check.
                        zuid = Long.valueOf(authInfo.optString("adminUserZUID"));
                        // Long.equals compares values. If oldAdminZuid is null, every connection
                        // that has a ZUID is reported.
                        if(!zuid.equals(oldAdminZuid))
                        {
                            connectionDetailCorruption.add(connectionName);
                        }
                    }
                }
            }			
        }
        return connectionDetailCorruption;
    }

    /**
     * Loads a connection together with its environments and authorizations. All joins use type 1,
     * so the connection row comes back even when a later table has no match. The caller then sees
     * a null authorization row, which it checks before use.
     */
    private static DataObject getConnectionEnvironmentDObj(Long scopeId, Long connectionId) throws Exception
    {
        SelectQuery creatorConnAuthQry = new SelectQueryImpl(new Table("Connection_Details"));
        // A null table with "*" selects the columns of every joined table.
        creatorConnAuthQry.addSelectColumn(new Column(null, "*"));
        Join connectionEnvironmentsJoin = new Join("Connection_Details", "Connection_Environment", new String[] {"CONNECTION_ID"}, new String[] {"CONNECTION_ID"}, 1);
        creatorConnAuthQry.addJoin(connectionEnvironmentsJoin);

        Join connectionEnvironmentsAuthJoin = new Join("Connection_Environment", "Connection_Environment_Authorization", new String[] {"CONNECTION_ENVIRONMENT_ID"}, new String[] {"CONNECTION_ENVIRONMENT_ID"}, 1);
        creatorConnAuthQry.addJoin(connectionEnvironmentsAuthJoin);

        Join connectionAuthJoin = new Join("Connection_Environment_Authorization", "Connection_Authorization", new String[] {"AUTHORIZATION_ID"}, new String[] {"AUTHORIZATION_ID"}, 1);
        creatorConnAuthQry.addJoin(connectionAuthJoin);

        Join creatorConnectionAuthJoin = new Join("Connection_Authorization", "Creator_Connection_Authorization", new String[] {"AUTHORIZATION_ID"}, new String[] {"AUTHORIZATION_ID"}, 1);
        creatorConnAuthQry.addJoin(creatorConnectionAuthJoin);

        Join proxiedConnectionAuthJoin = new Join("Connection_Authorization", "Proxied_Connection_Authorization", new String[] {"AUTHORIZATION_ID"}, new String[] {"AUTHORIZATION_ID"}, 1);
        creatorConnAuthQry.addJoin(proxiedConnectionAuthJoin);

        creatorConnAuthQry.setCriteria(ZCCriteria.get(new Column("Connection_Environment","CONNECTION_ID"), connectionId, 0));
        return AppCreatorUtil.getPersistence(String.valueOf(scopeId)).get(creatorConnAuthQry);
    }

    /**
     * Returns 0 for a null id, missing details, a null status or any exception, so these cases
     * cannot be told apart from a stored status of 0.
     */
    public static int getSpaceIdStatus(Long creatorUserId) 
    {
		 try 
		 {
			if(creatorUserId == null) 
			{
				return 0;
			}
			else {
				PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
				ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserID(creatorUserId);
				if(zidDetails != null) 
				{
					Integer status = zidDetails.getStatus();
					if(status == null)
					{
						return 0;
					}
					return status;
				}
				else 
				{
					return 0;
				}
			}
		 }
		 catch(Exception e) 
		 {
			 LOGGER.log(Level.SEVERE, "[FEATURE TRACKING] [Warning] Exception while fetching space id status ", e);
			 return 0;
		 }
		
	}
	
	public static JSONObject getConnectNotificationDetails(ZCForm form) throws Exception
	{
		ZCApplication app = form.getApplication();
		JSONObject connectNotificationDetails = new JSONObject();
		boolean flag = true;
		ZCWorkflows workflowsMeta = app.getAppWorkflows(form.getFormId());

		// Only events of type 1 are scanned. Both loops stop once flag turns false, so the first
		// matching action is used and any later ones are ignored.
		Iterator<App_Workflow_Events> events = workflowsMeta.getWorkflowEventEntity(1);
		while (events.hasNext() && flag) {
			App_Workflow_Events on = (App_Workflow_Events) events.next();

			App_Workflows workflowEnt = app.getWorkflowtEntity(on.getWorkflowId());
			ZCWorkflows workflow = app.getWorkflow(workflowEnt.getLinkName());
			Iterator<App_Workflow_Groups> groups = workflow.getGroups();
			while (groups.hasNext() && flag) {
				App_Workflow_Groups group = (App_Workflow_Groups) groups.next();

				// Groups that carry a criteria are skipped. Only a connect-notification action in
				// a group without criteria counts.
				if (group.getCriteriaId() == null) {
					Iterator<App_Workflow_Actions> actions = group.getChildEntities("App_Workflow_Actions", "GROUP_ID", App_Workflow_Actions.typeEqual(ZCForm.TaskType.CONNECT_NOTIFICATION.getIntValue()));

					if (actions.hasNext()) {
						App_Workflow_Actions action = (App_Workflow_Actions) actions.next();
						
						// The stored details go through their string form into a new object, so
						// the put calls below change that copy and not the object held by the
						// workflow metadata.
						String connectNotificationObjectStr = ((JSONObject) workflowsMeta.getConnectNotificationDetails(form.getFormId()).get(action.getActionId())).toString();
						connectNotificationDetails = new JSONObject(connectNotificationObjectStr);
						connectNotificationDetails.put("isConnectNotificationEnabled", group.getWorkflowIdBean().getStatus());
						connectNotificationDetails.put("taskId", action.getActionId());
						connectNotificationDetails.put("taskName", action.getLinkName());
						connectNotificationDetails.put("ruleName", group.getWorkflowIdBean().getLinkName());
						flag = false;
					}
				}
			}
		}
		// When nothing matched, this returns an empty object rather than null.
		// updateConnectNotification tests length() == 0 on it to choose between adding a workflow
		// and updating one.
		return connectNotificationDetails;
	}

    public static void updateConnectNotification(String appName, String compName)
    {
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = (ZCApplication) mmb.getApplication(appName);
            ZCForm form = app.getForm(compName);

            HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
            // Outside a request the switch is taken as off and sharedBy is null. Boolean.valueOf
            // gives false for a missing parameter or for anything other than "true" in any case.
            Boolean isEnabled = (request != null) ? Boolean.valueOf(request.getParameter("isConnectNotificationEnabled")) : Boolean.valueOf(false);
            String sharedBy = request != null ? (String) request.getAttribute("sharedBy") : null;
            TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
            // Request parameters are copied onto the bean first. The name, task type and
            // description set after this replace whatever the request sent.
            BeanUtils.populate(taskBuilderForm, request != null ? request.getParameterMap() : null);
            taskBuilderForm.setName("Post record as a feed in wall");

            taskBuilderForm.setTaskType(ZCForm.TaskType.CONNECT_NOTIFICATION.getIntValue());
            taskBuilderForm.setDescription("FEED NOTIFICATION");
            taskBuilderForm.setTaskType(13);

            PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
            FormBean formBean = BeanCreationUtil.getFormBean(sharedBy, appName, compName, null, true);

            JSONObject connectNotificationDetailsObject = getConnectNotificationDetails(form);

            if (connectNotificationDetailsObject == null || connectNotificationDetailsObject.length() == 0) {

                populationBean.addConnectNotificationWorkflow(form, formBean, taskBuilderForm, isEnabled);

            } else {

                String workflowName = (String) connectNotificationDetailsObject.get("ruleName");
                // taskId was stored from getActionId(), so the cast relies on that value being a
                // Long.
                Long actionId = (Long) connectNotificationDetailsObject.get("taskId");

                ZCWorkflows workflow = app.getWorkflow(workflowName);

                populationBean.updateWorkflowAction(workflow, form, taskBuilderForm, actionId);

                // A status of 1 means enabled. The status is changed only when the requested state
                // differs, so saving again with the same flag leaves the workflow status alone.
                int isNotifyEnabled = connectNotificationDetailsObject.getInt("isConnectNotificationEnabled");

                boolean notifyEnable = isNotifyEnabled == 1;

                if (isEnabled.booleanValue() != notifyEnable) {

                    populationBean.changeWorkflowStatus(form.getApplication(), workflowName, isEnabled.booleanValue() ? 1 : 0, false);
                }
            }

        } catch (Exception e) {

            // Failures are only logged, and the caller gets no result to check.
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * A failed application lookup propagates to the caller. An exception inside the loop stops the
     * remaining updates and is only logged.
     */
    public static void updateModifiedTimeForPageComp(String appLinkName) throws Exception {

        ZCApplication app = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        try {
            List<Long> pageCompIds = app.getPageComponentIds();
            for (int i = 0; i < pageCompIds.size(); i++) {

                TableUpdateManager.getInstance().updateModifiedTime(((Long) pageCompIds.get(i)).longValue());
            }
        } catch (Exception e) {

            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Returns "error" only when the form does not exist or an exception is thrown. If the chain
     * runs, the result is "success", and record errors are written to the log but not returned.
     */
    public static String addRecordForWork(ZCApplication app, Long scopeId, String formName, Hashtable valueTable) throws Exception {

        if (app.getForm(formName) != null) {
            try {

                ZCForm form = app.getForm(formName);
                BaseContext baseContext = CommonUtil.getBaseContext(scopeId + "", form);

                LiveUpdateContext mainContext = new LiveUpdateContext(null, baseContext, form, FormRecordContext.Action.ADD);

                FormRecordContext recordContext = new FormRecordContext(mainContext, null);

                recordContext.setValueTable(valueTable);
                recordContext.setMultiValueTable(new Hashtable());
                recordContext.setErrorValueTable(new Hashtable());

                List<FormRecordContext> formRecordContexts = new ArrayList<FormRecordContext>();
                formRecordContexts.add(recordContext);

                mainContext.setRecordContextIterator(formRecordContexts.iterator());

                mainContext.setRecordType(1);
                mainContext.setFormAccessType(1);
                mainContext.getConfiguration().setPaymentValidationRequire(false);
                // Rows with errors are skipped instead of aborting the add, so problems show up in
                // the record result read after execute.
                mainContext.getConfiguration().setSkipRowOnError(true);
                mainContext.getConfiguration().setAddLookupOptions(true);
                mainContext.getConfiguration().setSkipOnCommit(false);
                mainContext.getConfiguration().setSkipOnSubmit(false);
                mainContext.getConfiguration().setSkipOnUpdate(true);
                mainContext.getConfiguration().setBulkRecordUpdate(false);

                Boolean newPopulation = Boolean.valueOf(BusinessUtil.isNewPopulation());
                mainContext.getConfiguration().setIsNewPopulation(newPopulation);

                FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form, FormRecordContext.Action.ADD, mainContext.getConfiguration());

                mainChain.execute(mainContext);

                recordContext = mainContext.getRecordContextIterator().hasNext() ? (FormRecordContext) mainContext.getRecordContextIterator().next() : null;

                RecordContextResult recordContextResult = recordContext.getRecordContextResult();
                List errors = new ArrayList();

                if (recordContext != null) {

                    // A record error message takes precedence over the context exception text.
                    // Field validation errors are used only when neither of those is present.
                    if (recordContextResult.getErrorMsg() != null) {

                        errors.add(recordContextResult.getErrorMsg());

                    } else if ((mainContext.getLiveUpdateContextExp() != null) && (!"".equals(mainContext.getLiveUpdateContextExp()))) {

                        errors.add(mainContext.getLiveUpdateContextExp());
                    }

                    if (errors.isEmpty()) {

                        errors = recordContextResult.getFormDataValidateErrors();
                    }

                    LOGGER.log(Level.SEVERE, "WORK APP - Error object on adding record ", errors);
                }

                return "success";

            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "WORK APP - Error occurred while adding record to form :: {0,e}. ValueTable :: {1,e}", new Object[]{formName, valueTable});

                LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
            }
        }

        return "error";
    }

    /**
     * The returned JSON holds ERROR on failure or PUBLISH_KEY on success. ADDRECORD_STATUS is
     * added when a target form and field are given.
     */
    public static JSONObject publishComponent(Long scopeId, ZCApplication app, String componentName, String targetFormName, String targetFieldName, HttpServletRequest request) throws IOException, JSONException
    {
        JSONObject returnObj = new JSONObject();
        ResourceBundle rb = ResourceBundle.getBundle("AppMessageResources", AppCreatorUtil.getLocale(request));
        try {
            Page_Component pageComponent = app.getPageComponentEntity(componentName);

            if (pageComponent == null) {

                returnObj.put("ERROR", "No such component named \"" + componentName + "\" exists in this app");

                return returnObj;
            }

            ZohoCreatorBean bean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", scopeId + "");
            ZCAccount zcaccount = bean.getAccount();
            AccountPlanMeta zcAccountPlan = zcaccount.getPlanDetails();
            ZCTransactionDetails zcTransObj = zcAccountPlan.getZCTransactionDetailsEntity();
            // The plan name is parsed as an integer. A non-numeric name throws, is caught below
            // and is reported as the generic error message.
            Integer plan = Integer.valueOf(Integer.parseInt(zcTransObj.getPlanname()));
            boolean isPublishAllowed = true;

            int publicAccessKey = UpdatePlanImpl.getInstance(scopeId + "").getPubliAccessKey();
            boolean isPublicComponentEnabled = publicAccessKey == 1;
            boolean isWorkAppsAccount = DeveloperUtil.isWorkApp(scopeId.toString(), app.getApplicationId());
            Page_Component_Link pageCompLink = app.getPageComponentLinks(pageComponent.getPageComponentId());

            // Only a component with no stored link is published anew. An existing link is returned
            // as it is, without the plan or confirmation checks.
            if ((pageCompLink == null) || ((pageCompLink != null) && (pageCompLink.getLink() == null))) {

                // The plan's web-component limit applies only to accounts that are neither
                // work-app accounts nor have a public access key of 1.
                if ((!isWorkAppsAccount) && (!isPublicComponentEnabled)) {

                    String publishErrorKey = AccountProfile.getWebComponentLimitMsg(plan);

                    // A null message key means the plan sets no limit here.
                    if (publishErrorKey != null) {

                        isPublishAllowed = false;
                        String publishErrorString = PopulationUtil.getMessage(rb, publishErrorKey, null);

                        returnObj.put("ERROR", publishErrorString);
                    }
                }

                if (isPublishAllowed) {

                    if (AccountProfile.isConfirmed(AppCreatorUtil.getOwnerZuid())) {
                        int compType = app.getPageComponentType(componentName);
                        String key = "";
                        Long pageCompId = null;
                        // Type 2 takes the form id, 5 the report id and 3 the view's page
                        // component id. For any other type pageCompId stays null when it is passed
                        // on.
                        if (compType == 2) {
                            pageCompId = app.getForm(componentName).getFormId();
                        } else if (compType == 5) {
                            pageCompId = app.getReport(componentName).getReportId();
                        } else if (compType == 3) {
                            pageCompId = app.getView(componentName).getPageComponentId();
                        }

                        key = PublishUtil.publishPageComponent(pageCompId, null).getString("privateKey");

                        returnObj.put("PUBLISH_KEY", key);

                        // The key is also added as a record to the target form under the named
                        // field, but only when both names are non-blank.
                        if (StringUtils.isNotBlank(targetFormName) && StringUtils.isNotBlank(targetFieldName)) {

                            Hashtable valueTable = new Hashtable();
                            valueTable.put(targetFieldName, key);
                            String status = addRecordForWork(app, scopeId, targetFormName, valueTable);

                            returnObj.put("ADDRECORD_STATUS", status);

                        }

                    } else {

                        returnObj.put("ERROR", PopulationUtil.getMessage(rb, "zc.settings.unconfirmeduserpublish", new String[]{app.getPageComponentTypeName(pageComponent.getPageComponentId())}));

                    }

                }

            } else {

                returnObj.put("PUBLISH_KEY", pageCompLink.getLink());
            }

        } catch (Exception e) {

            LOGGER.log(Level.SEVERE, e.getMessage(), e);

            // Any exception becomes a localized generic error, and the cause is only in the log.
            returnObj.put("ERROR", PopulationUtil.getMessage(rb, "zc.formlive.erroroccured", null));
        }

        LOGGER.log(Level.FINE, "Response of Publish component :: {0}", returnObj);

        return returnObj;
    }

    /**
     * True only when isCreator5App is false for the app and workflow V2 is enabled on it.
     */
    public static final boolean isWorkflowV2EnabledAppForC4(ZCApplication app) {

        if (!isCreator5App(app)) {

            return WorkflowUtil.isWorkflowV2Enabled(app);
        }

        return false;
    }

    /**
     * True when at least one Payment_Config row is found for the form.
     */
    public static boolean hasC5Payment(Long formId) throws DataAccessException {
        SelectQuery paymentQuery = (SelectQuery) new SelectQueryImpl(new Table("Payment_Config"));
        paymentQuery.addSelectColumn(new Column("Payment_Config", "PAYMENT_CONFIG_ID"));
        paymentQuery.addSelectColumn(new Column("Payment_Config", "FORM_ID"));
        Criteria paymentCriteria = ZCCriteria.get(new Column("Payment_Config", "FORM_ID"), formId, 0);
        paymentQuery.setCriteria(paymentCriteria);
        DataObject paymentObj = getPersistence().get(paymentQuery);

        return !paymentObj.isEmpty();
    }

    /**
     * fontMap must be assigned before this is called. Fonts not in the map are returned unchanged.
     */
    public static String getFontMapping(String font) {
        if (fontMap.containsKey(font))
            return (String) fontMap.get(font);
        return font;
    }

    /**
     * A null, empty or unknown module name gives "". "_AR_Model" has a type in getLinkFieldType
     * but no table here, so it also gives "".
     */
    public static String getLinkFieldMetaTableNameFormModule(String moduleName) {
        if (StringUtils.isEmpty(moduleName))
            return "";
        switch (moduleName) {
            case "_Blueprint":
                return "Blueprint";
            case "_Transition":
                return "Transition";
            case "_Form_Picklist_Option":
                return "Form_Picklist_Option";
        }
        return "";
    }

    /**
     * Unknown modules return null, so callers must not unbox the result. A null name throws
     * NullPointerException from the switch on a String.
     */
    public static Integer getLinkFieldType(String moduleName) {
        switch (moduleName) {
            case "_Blueprint":
                return 1;
            case "_Transition":
                return 2;
            case "_Form_Picklist_Option":
                return 3;
            case "_AR_Model":
                return 4;
        }
        return null;
    }

    public static boolean showPDBannerForSharedUser() {
        return ServerSettings.isPropertyEnable("pdbannerforshareduser");
    }

    public static final Boolean showPlanDeprecatedBanner(Boolean isSuperAdmin, Boolean isDeveloper) {
        // Both arguments must be non-null, since they are unboxed here.
        boolean isAdmin = (isSuperAdmin.booleanValue() || isDeveloper.booleanValue());
        try {
            // Feature 75 must be enabled. The banner is shown to admins and developers, or to any
            // user when the server property for shared users is on.
            if (FeatureUtil.isFeatureEnabled(75) && (isAdmin || showPDBannerForSharedUser())) {
                int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
                String planVersion = PricingUtil.getPlanVersion(planNo);
                // Versions v1 to v4 match in any case. Any other version, or an exception, gives
                // false.
                return (planVersion.equalsIgnoreCase("v1") || planVersion.equalsIgnoreCase("v2") || planVersion.equalsIgnoreCase("v3") || planVersion.equalsIgnoreCase("v4"));
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred in ApiDeprecation " + e.getMessage(), e);
        }
        return Boolean.valueOf(false);
    }

    public static final Boolean showApiDeprecationBanner(Boolean isSuperAdmin, Boolean isDeveloper) {
        Boolean showOldPopDeprecBanner = Boolean.valueOf(false);
        try {
            // All four checks must pass, and any exception gives false.
            showOldPopDeprecBanner = Boolean.valueOf((FeatureUtil.isFeatureEnabled(545) && isSuperAdmin() && (!isCreator5App("")) && (!SpaceUtil.isC6Account())));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while setting Old Population Deprecation Banner " + e.getMessage(), e);
        }
        return showOldPopDeprecBanner;
    }

    public static String getBucketNameFromZuid(long zuid, StratusApi.Type type) throws Exception {
        // Same name format as getBucketNameFromScopeId, using the space id resolved from the admin
        // zuid.
        return "zohocreator-" + SpaceUtil.getSpaceIdForAdminZuid(Long.valueOf(zuid)) + "-" + type.getStringValue();
    }

    public static String getBucketNameFromScopeId(long scopeId, StratusApi.Type type) throws Exception {
        // For example, scope id 1001 and a type whose string value is "data" give
        // "zohocreator-1001-data".
        return "zohocreator-" + scopeId + "-" + type.getStringValue();
    }

    public static boolean isSetupPermitted() throws Exception 
	{
		return ZCAccountUsers.getInstance().isSetupPermitted(AppCreatorUtil.getCurrentUserId(null));
	}
    
	public static boolean showOPNotificationBanner() 
	{
		try 
		{
			// Setup permission is checked only when the user is not a super admin. Any exception
			// hides the banner.
			return (CoreUtils.getInstance().showOPNotificationBanner()) && (isSuperAdmin() || isSetupPermitted());
		} catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error occurred while checking is super admin or setup permitted : ",e );
			return false;
		}
	}

	public static boolean needToCloseBanner() 
	{
		try 
		{
			// Both checks run before the call, so an exception from either one returns false.
			return CoreUtils.getInstance().needToCloseBanner(isSuperAdmin(),isSetupPermitted());
		}catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Error occurred while checking is super admin or setup permitted : ",e );
			return false;
		}
	}

	public static String getOpNotificationBannerContent() { 
		return CoreUtils.getInstance().getOpNotificationBannerContent();
	}

	/**
	 * Access is decided by the app's AuthModel, built for the user id and email that belong to the
	 * given zuid.
	 */
	public static boolean isEditModeAccessible(Long appId, Long zuid) throws Exception {
		ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
		Long userID = zcAccountUser.getUserIdFromZuid(zuid);
		AuthModelContext authModelContext = new AuthModelContext(userID, zuid, zcAccountUser.getEmailId(userID));
		AuthModel authModel = AuthModel.getInstance(appId, authModelContext);
		return authModel.isAppEditModeAccessible();
	}

/**
 * Returns true only when the first two gates pass, entry 547 is available and every migration
 * check below is false. Any exception returns false and leaves the usage-mode row in place.
 */
public static boolean checkEligibilityForC6Upgrade(){
        try {
            boolean eligibilityStatus = true;

            if (!isCreator5App("") || !isSuperAdmin()) {
                return false;
            }
            if (!FeatureUtil.isEntryAvailable(547)) {
                return false;
            }
            // Every check runs even after an earlier one is true. A check that throws skips the
            // removal below. A null entry does not count as true.
            List<Boolean> c6EligibilityCheckList = new ArrayList<>();
            c6EligibilityCheckList.add(MigrationUtil.isInIncompatiblePricingVersion());
            c6EligibilityCheckList.add(MigrationUtil.hasYearlyBackupSchedules());
            c6EligibilityCheckList.add(MigrationUtil.hasApplicationInC4Share());
            c6EligibilityCheckList.add(MigrationUtil.hasSandboxEnabledApplications());
            c6EligibilityCheckList.add(MigrationUtil.hasUsersWithAccountSetupPermissions());
            c6EligibilityCheckList.add(MigrationUtil.hasGroupSharedApplications());
            c6EligibilityCheckList.add(MigrationUtil.hasDomainSharedApplications());
            c6EligibilityCheckList.add(MigrationUtil.hasZohoDirectoryIntegration());
            c6EligibilityCheckList.add(MigrationUtil.hasInactiveUsersInApplication());
            c6EligibilityCheckList.add(MigrationUtil.hasOtherApplicationOwners());


            if (c6EligibilityCheckList.contains(Boolean.TRUE)) {
                eligibilityStatus = false;

                // Deleting the row makes the ineligibility last: the reminder query then finds no
                // row and returns false.
                ZohoCreatorUtil.removeC6Eligibility();
            }
            return eligibilityStatus;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred while checking c6 eligibility for the account", ex);
        }

        return false;
    }

/**
 * True when feature 547 is enabled or the 30-day wait has passed. False when there is no row,
 * START_DATE is null, fewer than 30 days have passed, or an error occurs.
 */
public static boolean remindC6Upgrade(){
        try {
                if(FeatureUtil.isFeatureEnabled(547))
                    return true; //Return true if C6 reminder is set.
                Table table = new Table("ZC_Feature_UsageMode");
                SelectQuery c6EligibilityQuery = new SelectQueryImpl(table);
                c6EligibilityQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "*"));
                Criteria cri = new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), 547, 0);
                c6EligibilityQuery.setCriteria(cri);
                DataObject c6dao = AppCreatorUtil.getPersistence().get(c6EligibilityQuery);
                if (!c6dao.containsTable("ZC_Feature_UsageMode")) {
                    return false;
                }else{
                    // Only the first matching row is read.
                    Row c6EligibilityRow=c6dao.getRow("ZC_Feature_UsageMode");
                    Timestamp startDate = (Timestamp) c6EligibilityRow.get(("START_DATE"));

                    if (startDate == null) {
                        return false;
                    }
                    long daysSinceLastSeenInMillis = System.currentTimeMillis() - startDate.getTime();
                    // Integer division drops partial days, so 29 days and 23 hours counts as 29
                    // and still returns false. 30 days and 5 hours (2,610,000,000 ms) counts as
                    // 30.
                    int daysSinceLastSeen = (int) (daysSinceLastSeenInMillis / 86400000L);

                    if (daysSinceLastSeen < 30) {
                        return false;
                    }
                    updateC6UpgradeFeatureStatus(true); //Reminder period has passed; turn the usage mode back on.
                }
            }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred while setting reminder for c6 upgrade", ex);
            return false;
        }
        return true;
}

/**
 * Passing false stamps START_DATE with the current time, which starts the 30-day wait. Passing
 * true leaves START_DATE as it is. A null argument fails before the update runs.
 */
public static void updateC6UpgradeFeatureStatus(Boolean featureStatus){
        try {
            UpdateQuery c6EligibilityUpdate = new UpdateQueryImpl("ZC_Feature_UsageMode");
            Criteria cri = new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), 547, 0);
            c6EligibilityUpdate.setCriteria(cri);
            c6EligibilityUpdate.setUpdateColumn("USAGE_MODE", featureStatus);
            if(!featureStatus)
                c6EligibilityUpdate.setUpdateColumn("START_DATE", new Timestamp(System.currentTimeMillis()));
            AppCreatorUtil.getPersistence().update(c6EligibilityUpdate);
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred while updating c6 upgrade feature view status", ex);
        }
}

public static void removeC6Eligibility(){
        try {
            // If the user or space lookup throws, the delete below never runs.
            CreatorUser droppedUser = CreatorIAMUtil.getCurrentUser();
            long scopeId = SpaceUtil.getSpaceIdForAdminZuid(droppedUser.getZUID());
            String userEmail=droppedUser.getPrimaryEmail();

            DeleteQuery removeC6Eligibility = new DeleteQueryImpl("ZC_Feature_UsageMode");
            Criteria cri = new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), 547, 0);
            removeC6Eligibility.setCriteria(cri);
            AppCreatorUtil.getPersistence().delete(removeC6Eligibility);
            LOGGER.log(Level.SEVERE, "Scope Id::::{0} Email Id:::: {1} turned ineligible for c6 upgrade", new Object[]{scopeId, userEmail});
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred while removing c6 eligibility", ex);
        }
    }

	public static void changeScreenName(String loginUser, String screenName)throws NumberFormatException, Exception {
	        // loginUser must be a numeric zid; anything else throws NumberFormatException before
	        // any lookup.
	        Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(loginUser));
	        if(userId != null) {
	            ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(userId);
	            if(zidDetails != null) {
	                String oldScreenName = zidDetails.getScreenName();//value
	                Long screenNameId = zidDetails.getScreenNameId();//key
	                if( screenNameId != null) {//if it reached this point, it already had screen name id
	                    // Changes only an existing screen-name row. If the user, its ZID details
	                    // or its screen-name id is missing, the method does nothing and reports
	                    // nothing.
	                    UpdateQuery updateQuery = new UpdateQueryImpl("Creator_ScreenNames");
	                    updateQuery.setCriteria(new Criteria(new Column("Creator_ScreenNames","SCREEN_NAME_ID"), screenNameId, 0));
	                    updateQuery.setUpdateColumn("SCREEN_NAME", screenName);
	                    AppCreatorUtil.getPersistence("Public").update(updateQuery);
	                    PublicUserMetaManagerBean pmmb =PublicUserMetaManagerBeanImpl.getInstance();
	                    // Drop the cache entry keyed by the old name as well. Otherwise it would
	                    // still resolve the old screen name to this id. oldScreenName was read
	                    // before the update, so it still holds the previous value.
	                    pmmb.invalidate_ScreenNameId_attr_ScreenName_Cache(oldScreenName);//to remove cache with old screen name as value
	                    pmmb.invalidate_ZCUser_attr_CreatorUserId_Cache(userId);//to update the latest screen name
	                    pmmb.invalidate_ZidDetails_attr_CreatorUserId_Cache(userId);
	                    
	                }
	            }
	        }
	    }

		public static String getFieldSize(Integer pxSize) {
			pxSize = pxSize != null ? pxSize : 0;
			String fldSize = "custom";
			// Accepts both the size codes 1 to 3 and the pixel widths 150, 300 and 450. Null, 0
			// and any other value give "custom", so 200 gives "custom" and 300 gives "medium".
			switch (pxSize) {
				case 1:
				case 150:
					fldSize = "small";
					break;
				case 2:
				case 300:
					fldSize = "medium";
					break;
				case 3:
				case 450:
					fldSize = "large";
					break;
				};
			return fldSize;
		}

		public static Integer getFieldSizeInt(String size) {
			Integer fldSize = 0;
			// Returns the codes 1 to 3, never pixel widths, so getFieldSizeInt(getFieldSize(450))
			// is 3. An unknown name gives 0, and a null name throws NullPointerException.
			switch (size) {
				case "small":
					fldSize = 1;
					break;
				case "medium":
					fldSize = 2;
					break;
				case "large":
					fldSize = 3;
					break;
				};
			return fldSize;
		}

		public static Map <String, String[]> convertToReqParamFormat(JSONObject serviceMeta)   throws JSONException{
			Map <String, String[]> params = new HashMap<String, String[]>();
			Iterator itr = serviceMeta.keys();
			while(itr.hasNext()) {
				String key = (String)itr.next();
				// Every value, nested JSON included, becomes its string form in a one-element
				// array, the shape of a servlet request parameter map.
				String val = String.valueOf(serviceMeta.get(key));
				params.put(key, new String[] {val});
			}
			return params;
		}
		
		public static  JSONObject mergeJSONObjects(JSONObject obj1, JSONObject obj2) throws JSONException{
		    JSONObject merge= new JSONObject();
		    for(Iterator<String> keys = obj1.keys(); keys.hasNext(); ){
		        String key = keys.next();
		        merge.put(key,obj1.get(key));
		    }
		    for(Iterator<String> keys = obj2.keys(); keys.hasNext(); ){
		        String key = keys.next();
		        // Keys in obj2 override the same keys from obj1. Neither input is changed.
		        merge.put(key,obj2.get(key));
		    }
		    return merge;
		}	
		
		public static JSONArray getFormFieldsForWorkflow(ZCForm form) throws JSONException, DataAccessException, MissingMetaObjectException, Exception {
			List <Integer> excludeFields = new ArrayList<Integer>();
			// The exclusion list is empty, so every component type is fetched and all filtering
			// happens in the loop below.
			Iterator <ZCFormField> fields = form.getFormFieldsSortByName(Form_Component.componentTypeNotIn(excludeFields));
			JSONArray formFields = new JSONArray();
			while(fields.hasNext()) {
				ZCFormField field = fields.next();
				int seqNo = field.getSequenceNumber();
				int compType = field.getComponentType().getIntValue();
				// Keeps only fields with a positive sequence number, or -10, that are not
				// integration fields, and drops the listed component types and integ, subform and
				// system fields.
				if(!((seqNo > 0 || seqNo == -10) && !field.isIntegrationField()) || 
						compType == 18 || compType == 36 ||
						compType == 20 || compType == 15 || 
						compType == 14 || compType == 137 || compType == 138 ||
						compType == 35 || field.isIntegField() || field.isSubForm() || field.isSystemField()) {
					continue;
				}
				JSONObject formField = new JSONObject();
				formField.put("dispName", IAMEncoder.encodeHTML(field.getDisplayName()));
				formField.put("linkName", field.getLabelName());
				formField.put("isMandatory", field.isMandatory());
				formField.put("type", compType == 10?"date":compType == 22?"datetime":field.isAutoNumberField()?"autonumber":field.isCompositeField()?"composite":"default");
				if(field.isCompositeField()) {
					JSONObject compFields = new JSONObject();
					Iterator <Form_Component_Group>  groupFields = field.getFormComponentEntity().getChildEntities("Form_Component_Group",new String []{"FORM_COMPONENT_ID"});
					while(groupFields.hasNext()) {
						Form_Component_Group groupField = groupFields.next();
						Form_Component component = form.getFormComponentEntity(groupField.getGroupedFormComponentId());
						compFields.put(WorkflowUtil.getFieldName(component.getFormComponentId(), form), IAMEncoder.encodeHTML(component.getDisplayName()));
					}
					formField.put("compFields", compFields);
				}
				formFields.put(formField);
			}
			return formFields;
		}
		
		public static JSONArray getFormFieldsForSetTask(ZCForm form) throws JSONException, DataAccessException, MissingMetaObjectException, Exception {
			List <Integer> excludeFields = new ArrayList<Integer>();
			excludeFields.add(14);
			excludeFields.add(20);
			excludeFields.add(137);
			excludeFields.add(138);
			excludeFields.add(36);
			excludeFields.add(18);
			excludeFields.add(35);
			excludeFields.add(15);
			excludeFields.add(13);
			excludeFields.add(9);
			excludeFields.add(12);
			excludeFields.add(30);
			excludeFields.add(32);
			
			Iterator <ZCFormField> fields = form.getFormFieldsSortByName(Form_Component.componentTypeNotIn(excludeFields));
			JSONArray formFields = new JSONArray();
			while(fields.hasNext()) {
				ZCFormField field = fields.next();
				int seqNo = field.getSequenceNumber();
				int compType = field.getComponentType().getIntValue();
				// Most types are already excluded by the query. This loop adds the sequence-number
				// rule and drops subform, system and Zia fields.
				if(!((seqNo > 0 || seqNo == -10) && !field.isIntegrationField()) || field.isSubForm() || field.isSystemField() || field.isZiaField()) {
					continue;
				}
				JSONObject formField = new JSONObject();
				formField.put("dispName", IAMEncoder.encodeHTML(field.getDisplayName()));
				formField.put("linkName", field.getLabelName());
				formField.put("compId", field.getFormComponentId());
				formField.put("fctype", field.getComponentType().getIntValue());
				formField.put("isMandatory", field.isMandatory());
				// Types 22 and 11 carry a time part, so the client needs the field's 12/24-hour
				// and seconds setting.
				if (field.getComponentType().getIntValue() == 22 || field.getComponentType().getIntValue() == 11) {
					formField.put("timeFormat", DateTimeUtil.getTimeFormatForClientSide(field.is24HourFormat(), field.isShowSecondsEnabled()));
				}
				formField.put("type", compType == 10?"date":compType == 22?"datetime":field.isAutoNumberField()?"autonumber":field.isCompositeField()?"composite":"default");
				if(field.isCompositeField()) {
					JSONObject compFields = new JSONObject();
					Iterator <Form_Component_Group>  groupFields = field.getFormComponentEntity().getChildEntities("Form_Component_Group",new String []{"FORM_COMPONENT_ID"});
					while(groupFields.hasNext()) {
						Form_Component_Group groupField = groupFields.next();
						Form_Component component = form.getFormComponentEntity(groupField.getGroupedFormComponentId());
						// Children of type 29 and the latitude and longitude columns are not
						// offered as task targets.
						if (!(component.getComponentType().intValue() == 29 || "longitude".equals(component.getColumnName())
							|| "latitude".equals(component.getColumnName()))) {
							compFields.put(WorkflowUtil.getFieldName(component.getFormComponentId(), form), IAMEncoder.encodeHTML(component.getDisplayName()));
						}
					}
					formField.put("compFields", compFields);
				}
				formFields.put(formField);
			}
			return formFields;
		}
		
		public static JSONArray getWorkflowFields(ZCForm form) {
			JSONArray fieldsList = new JSONArray();
			try {
				List <Integer> excludeFields = new ArrayList<Integer>();
				Iterator <ZCFormField> fieldsItr = form.getFormFieldsSortByName(Form_Component.componentTypeNotIn(excludeFields));
				while(fieldsItr.hasNext()) {
					ZCFormField field = fieldsItr.next();
					// Only these two sequence numbers are hidden. Other system fields stay listed,
					// under "System Fields".
					if(field.getSequenceNumber() == -2104 || field.getSequenceNumber() == -12) {
						continue;
					}
					JSONObject fieldObj = getFormFieldObject(field);
					fieldsList.put(fieldObj);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
			return fieldsList;
		}
		
		private static JSONObject getFormFieldObject(ZCFormField formField) {
			JSONObject fieldObj = new JSONObject();
			try {
				String datatype = getFieldDataType(formField);
				// Falls back to the link name when the display name is empty. Any exception here
				// is logged and a partly filled object is returned, not thrown.
				fieldObj.put("dispName", formField.getDisplayName().equals("") ? formField.getLabelName() : formField.getDisplayName());
				fieldObj.put("linkName", formField.getLabelName());
				fieldObj.put("isCompositeField", formField.isCompositeField());
				fieldObj.put("dataType", datatype);
				fieldObj.put("category", formField.getSequenceNumber() > 0 ? "Form Fields" : "System Fields" );
				fieldObj.put("compType", formField.getComponentType().getIntValue());
				fieldObj.put("genericCompType", formField.getGenericComponentType().getIntValue());
				// The order of the checks sets precedence. For example, an integration field is
				// reported as "integration" even if it is also a subform or lookup.
				fieldObj.put("fieldType", formField.isIntegrationField() ? "integration" : formField.isSubForm() ? "subform" : formField.isCompositeField() ? "composite" : formField.isLookupField() ? "lookup" : formField.isZiaField() ? "zia" : "default");	
				if (formField.getComponentType().getIntValue() == 22 || formField.getComponentType().getIntValue() == 11) {
					fieldObj.put("timeFormat", DateTimeUtil.getTimeFormatForClientSide(formField.is24HourFormat(), formField.isShowSecondsEnabled()));
				}
				Map optionsMap = formField.getOptions();
				if (formField.getComponentType().getIntValue() == 29) {
					fieldObj.put("optionsList", new JSONObject(optionsMap));
				}
				if (formField.isLookupField()) {
					fieldObj.put("refFormId", formField.getRefFormID()+"");
				}
				if (formField.isCompositeField()) {
					SortedMap<Integer, ZCFormField> fieldgroup = formField.getCompositeGroupFields();
					JSONArray compfields = new JSONArray();
					// Each child is converted on its own, so one failing child is logged and the
					// others are still listed.
					fieldgroup.forEach((seq, zcfield) -> {
						try {
							if (!("latitude".equals(zcfield.getColumnName()) || "longitude".equals(zcfield.getColumnName()))) {
								// A child whose conversion failed before anything was put yields
								// an empty object and is left out. Latitude and longitude children
								// are always left out.
								if (getFormFieldObject(zcfield).length() > 0) {
									compfields.put(getFormFieldObject(zcfield));
								}	
							}
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE, e.getMessage(), e);
						}
					});
					fieldObj.put("compFields", compfields);
				}		
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
			return fieldObj;
		}
		
		public static Map<String, Object> getActionListforWfListing(ZCWorkflows zcWf, ZCForm form) throws Exception {
			Iterator <App_Workflow_Groups> groups = zcWf.getGroups();
			Map<String, Object> returnMap = new HashMap();
			List<Map<String, Object>> groupList = new ArrayList<Map<String, Object>>();
			int actionCount = 0;
			while(groups.hasNext()) {
				App_Workflow_Groups group = groups.next();
				Map<String, Object> groupMap = new HashMap<String, Object>();
				groupMap.put("groupLinkName", group.getLinkName());
				groupMap.put("hasCriteria", group.getCriteriaId() != null);
				if (group.getCriteriaId() != null) {
					groupMap.put("criteriaStr", getWorkflowString(group.getCriteriaId(),AppCreatorUtil.getOwnerZuid(),zcWf.getApplication().getApplicationId(),false));
				}
				Iterator <App_Workflow_Actions> actions = zcWf.getActions(group.getGroupId());
				List<Map<String, Object>> actionList = new ArrayList<Map<String, Object>>();
				while(actions.hasNext()) {
					// Counts actions across all groups, not per group.
					actionCount++;
					App_Workflow_Actions action = actions.next();
					ZohoCreatorUtil.getActionDescription(form,null,action);
					Map<String, Object> actionMap = new HashMap<String, Object>();
					actionMap.put("actionLinkName", action.getLinkName());
					actionMap.put("actionType", action.getType().toString());
					actionMap.put("taskIcon", WorkflowBuilder.actionVsIcon1.get(action.getType()));
					actionMap.put("actionDesc", ZohoCreatorUtil.getActionDescriptionMap(form, null, action));
					actionList.add(actionMap);
				}
				groupMap.put("actionList", actionList);
				groupList.add(groupMap);
			}
			returnMap.put("groupList", groupList);
			returnMap.put("actionCount", actionCount);
			return returnMap;
		}
		
		private static String getFieldDataType(ZCFormField formField) throws Exception{
			Integer genericCompType = formField.getGenericCompTypeForCustAction().toValue();
			String datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getGenericType(genericCompType, formField.getDecimalLength()));
			if (formField.getComponentType().getIntValue() == 13) {
				SelectQuery multiSelectQuery = new SelectQueryImpl(new Table("Form_Multi_Select"));
				multiSelectQuery.addSelectColumn(new Column(null, "*"));
				Criteria multiSelectCrit = new Criteria(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"), formField.getFormComponentId(), 0);
				// Chain from the multi-select to its option source, then to the referenced
				// component and its form. This yields the table and column whose stored type sets
				// the list type.
				multiSelectQuery.addJoin(new Join("Form_Multi_Select", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
				multiSelectQuery.addJoin(new Join("Form_Select_Option", "Form_Component", new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
				multiSelectQuery.addJoin(new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
				multiSelectQuery.setCriteria(multiSelectCrit);
				DataObject multiSelectColDobj = PopulationUtil.getPersistence().get(multiSelectQuery);
				// With no matching rows, the generic datatype from above is kept.
				if(!multiSelectColDobj.isEmpty()) {
					Row refFormRow = multiSelectColDobj.getRow("Form");
					String tableName = (String) refFormRow.get("TABLE_NAME");
					Row refCompRow = multiSelectColDobj.getRow("Form_Component");
					String columnName = (String) refCompRow.get("COLUMN_NAME");
					String dtMulti =com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
					datatype = AppScriptUtil.getListTypeFromElement(DataModelConstants.getDataType(dtMulti)).toUpperCase();
					// Number, decimal and datetime list types are renamed. Any other list type
					// stays in upper case as returned.
					if (datatype.equalsIgnoreCase(DataModelConstants.NUMBER_LIST_TYPE)) {
						datatype = "BIGINTLIST";
					} else if (datatype.equalsIgnoreCase(DataModelConstants.DECIMAL_LIST_TYPE)) {
						datatype = "DECIMALLIST";
					} else if (datatype.equalsIgnoreCase(DataModelConstants.DATETIME_LIST_TYPE)) {
						datatype = "TIMESTAMPLIST";
					}
				}
			}
			if(formField.getComponentType().getIntValue() == 15) {
				String exprType = null;
				// A script-field expression type takes precedence over a workflow one. With
				// neither, the generic datatype stays.
				if(formField.getFormScripFieldEntity() !=null) {
					exprType = formField.getFormScripFieldEntity().getExpDatatype();
					datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getDataType(exprType));
				} else if(formField.getFormScriptWorkflowEntity() !=null) {
					exprType = formField.getFormScriptWorkflowEntity().getExpDatatype();
					datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getDataType(exprType));
				}
			} 
			return datatype;
		}

/**
 * Renders an epoch-millisecond instant in the application's time zone as "dd-MMM-yyyy HH:mm:ss". A
 * null eventDateTime fails on unboxing.
 */
public static String covertTimeZoneToDateTimeFormat(ZCApplication app, Long eventDateTime)throws Exception {
		   Date dateTime=new Date(eventDateTime);
		   
		   Calendar dateTimeCal = ConfigureSchedules.getCalendar(dateTime, app.getTimeZone());
		   // Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded here, which is
		   // why both strings are parsed again below.
		   String eventDate = dateTimeCal.get(Calendar.DATE) + "-" + (dateTimeCal.get(Calendar.MONTH) + 1) + "-" + dateTimeCal.get(Calendar.YEAR);
		    String eventTime = dateTimeCal.get(Calendar.HOUR_OF_DAY) + ":" + dateTimeCal.get(Calendar.MINUTE) + ":" + dateTimeCal.get(Calendar.SECOND);

		    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

		    // Both formatters use the JVM default time zone, so this parse-and-format round trip
		    // keeps the calendar fields taken in the app's zone and only pads them. For example,
		    // "5-3-…" and "9:7:3" become "05-Mar-…" and "09:07:03". "MMM" follows the default
		    // locale, so the month name can change with it.
		    eventDate = new SimpleDateFormat("dd-MMM-yyyy").format(dateFormat.parse(eventDate));
		    eventTime = new SimpleDateFormat("HH:mm:ss").format((timeFormat.parse(eventTime)));
		    
		    return eventDate+" "+eventTime;
		   
	   }

	/**
	 * Time zone of the signed-in user, falling back to the default time zone when the user or
	 * the zone cannot be resolved.
	 */
	public static ZoneId getCurrentUserTimeZone() {
		try {
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			if (user != null && user.getTimezone() != null) {
				return ZoneId.of(user.getTimezone());
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Unable to resolve the user time zone", e);
		}
		return ZoneId.of(DataModelConstants.DEFAULTTIMEZONE);
	}

	public static String getZonedDate(ZonedDateTime dateTime, ZoneId targetZoneId, DateTimeFormatter targetFormat) {
		return dateTime.withZoneSameInstant(targetZoneId).format(targetFormat);
	}

	/**
	 * Shows the instant in the target zone. With a format the text is returned; without one the
	 * result is the epoch millis whose wall-clock time in the source zone equals the target zone's.
	 */
	public static String getZonedDate(Long epochMillis, ZoneId sourceZoneId, ZoneId targetZoneId, DateTimeFormatter targetFormat) {
		ZonedDateTime targetDateTime = Instant.ofEpochMilli(epochMillis).atZone(sourceZoneId).withZoneSameInstant(targetZoneId);
		if (targetFormat != null) {
			return targetDateTime.format(targetFormat);
		}
		return String.valueOf(targetDateTime.toLocalDateTime().atZone(sourceZoneId).toInstant().toEpochMilli());
	}

	public static Row getPageComponentRow(Long pageCompId) throws DataAccessException {
		if (pageCompId == null) {
			return null;
		}
		DataObject dobj = getCachedPer().get("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompId, QueryConstants.EQUAL));
		return dobj.isEmpty() ? null : dobj.getFirstRow("Page_Component");
	}

	private static Row getAppDeviceConfigRow(Long appDeviceConfigId) throws DataAccessException {
		DataObject dobj = getCachedPer().get("App_Device_Config", new Criteria(new Column("App_Device_Config", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, QueryConstants.EQUAL));
		if (dobj.isEmpty()) {
			throw new DataAccessException("No App_Device_Config row for id " + appDeviceConfigId);
		}
		return dobj.getFirstRow("App_Device_Config");
	}

	public static Long getAppIdForAppDeviceConfig(Long appDeviceConfigId) throws DataAccessException {
		return (Long) getAppDeviceConfigRow(appDeviceConfigId).get("APPLICATION_ID");
	}

	public static int getDeviceTypeForAppDeviceConfig(Long appDeviceConfigId) throws DataAccessException {
		return ((Number) getAppDeviceConfigRow(appDeviceConfigId).get("DEVICE_TYPE")).intValue();
	}
}
