package com.zoho.creator.edit.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.chatagent.bean.ChatAgentBean;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.edit.form.detailsholder.DetailsHandler;
import com.zoho.creator.edit.form.detailsholder.FieldDetails;
import com.zoho.creator.edit.form.detailsholder.FormDetails;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.featureprop.FieldProperty;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.sql.Timestamp;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.util.Arrays;
import java.util.List;
import java.util.SortedMap;
import org.apache.commons.lang.math.NumberUtils;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Lookup_Conf;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.ArrayList;
import java.util.Map;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.RelTableDetailsHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.populationlayer.Module;
import com.zoho.creator.util.CoreUtils;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import org.json.JSONArray;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.FormDeletionUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.reference.DatasourceReferenceUtil;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.FieldDeletionTask;
import java.util.HashSet;
import java.util.Set;
import com.zoho.creator.security.PhishingDetector;
import com.adventnet.appcreator.util.FormFieldReferences;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.operations.ReportOperationsBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.deluge.validate.ValidateTree;
import org.antlr.runtime.tree.CommonTree;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.google.common.collect.Lists;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Collections;
import java.util.Comparator;
import org.apache.commons.collections.IteratorUtils;
import com.adventnet.appcreator.parser.urlex.ParseException;
import com.adventnet.appcreator.parser.urlex.TokenMgrError;
import com.adventnet.appcreator.parser.urlex.URLExpressionParser;
import com.adventnet.appcreator.recordaudit.RecordAuditApi;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditAPI;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.view.util.ReportDeletionUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Button_Workflow;
import com.zoho.creator.metaobject.ZCWorkflows;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Optional;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.zoho.creator.dmo.delete.AppDeletionUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.entitymodel.appcreator.ZCComp_Vs_ReportsTable;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.live.comments.CommentOperation;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.packages.util.PackageConstants;
import com.adventnet.appcreator.integration.ReportsClient;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.edit.view.bean.PivotColumn;
import com.zoho.creator.edit.view.bean.ViewBean;
import java.util.Locale;
import java.util.MissingResourceException;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ScheduleUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import freemarker.ext.beans.BeansWrapper;
import freemarker.template.Configuration;
import freemarker.template.Template;
import java.io.File;
import java.io.StringWriter;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.pricing.MailTemplate;
import com.zoho.creator.rulebuilder.RuleBuilderForm;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Meta;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Custom_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.workengine.parser.populate.PopulateWorkflow;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.metaobject.ZCPackage;
import org.json.JSONException;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.packages.v2.installation.postProcess.PaymentWorkflowData;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.adventnet.appcreator.util.ShareUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.ml.consumer.vertical.NameGenerator;
import com.zoho.creator.ml.consumer.vertical.NamingResult;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.creator.entitymodel.appcreator.FormFileAction;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.edit.blueprint.BlueprintBuilderImpl;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;

/**
 * Static helpers that read application, page, form and view metadata and fill rows for form
 * components.
 */
public class PopulationUtil {

    public static final String USERMODULE = "appcreatorgen";
    private static Logger logger = Logger.getLogger(PopulationUtil.class.getName());
    public static final int SECURITY_HIGH = 1;
    public static final int SECURITY_MEDIUM = 2;
    public static final int SECURITY_LOW = 3;

    public static Persistence getPersistence() {
        return ZohoCreatorUtil.getPersistenceLite();
    }

    public static Persistence getPersistence(Long ownerZUID) {
        // A null owner id becomes the text "null" through String.valueOf.
        return ZohoCreatorUtil.getPersistenceLite(String.valueOf(ownerZUID));
    }

    /**
     * Returns one Application_Page row of the application's layout, reached through
     * WebApplication, Layout and Tab_Layout.
     */
    public static Row getFirstPageRow(Long ownerZUID, String appLinkName) throws DataAccessException {
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria criteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
        Table baseTable = new Table("WebApplication");
        Table refTable = new Table("Layout");
        String[] baseCols = {"LAYOUT_ID"};
        String[] refCols = {"LAYOUT_ID"};
        Join join = new Join(baseTable, refTable, baseCols, refCols, 1);
        selectQuery.addJoin(join);

        baseTable = new Table("Layout");
        refTable = new Table("Tab_Layout");
        baseCols = new String[]{"LAYOUT_ID"};
        refCols = new String[]{"LAYOUT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        selectQuery.addJoin(join);

        baseTable = new Table("Tab_Layout");
        refTable = new Table("Application_Page");
        baseCols = new String[]{"PAGE_ID"};
        refCols = new String[]{"PAGE_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        selectQuery.addJoin(join);

        // Rows whose PAGE_LINK_NAME is "Hidden_Application_Page_Section" are filtered by this
        // clause, added to the LINK_NAME criteria with and().
        criteria = criteria.and(ZCCriteria.get(new Column("Application_Page", "PAGE_LINK_NAME"), "Hidden_Application_Page_Section", 1));
        selectQuery.setCriteria(criteria);
        // The sort on PAGE_LINK_ID with the one-row range below means only the page with the
        // lowest link id reaches the DataObject.
        selectQuery.addSortColumn(new SortColumn(new Column("Application_Page", "PAGE_LINK_ID"), true));
        selectQuery.setRange(new Range(1, 1));
        DataObject dobj = getPersistence(ownerZUID).get(selectQuery);
        Row appPageRow = dobj.getRow("Application_Page");
        return appPageRow;
    }

    // Maps a field's component type to the data type of its column.
    public static String getDataType(ZCFormField fieldObj) throws Exception {

        int fieldCompType = Integer.valueOf(fieldObj.getComponentType().toValue());
        // Type 15 defers to the generic component type, so the switch below works on that value
        // instead.
        fieldCompType = fieldCompType == 15 ? Integer.valueOf(fieldObj.getGenericComponentType().toValue()) : fieldCompType;

        int mulSelecCompType = fieldObj.getDisplayType();
        // Display types 97, 98 and 99 are treated as subforms; this is only checked for
        // multi-select fields.
        boolean isSubForm = ( mulSelecCompType == 98 || mulSelecCompType == 99 || mulSelecCompType == 97 );

        switch( fieldCompType ){
            case 1 :
            case 2 :
            case 3 :
            case 4 :
            case 8 :
            case 14 :
            case 18 :
            case 20 :
            case 21 :
            case 24 :
                return "STRING";
            case 5 :
            case 26 :
                return "BIGINT";
            case 6 :
            case 7 :
                return "DECIMAL";
            case 9 :
                return "BOOLEAN";
            case 10 :
            case 22 :
                return "TIMESTAMP";
            default :
                // Only consulted for types the switch does not list; a field counts as a lookup
                // only when its select entity has SELECT_TYPE 4, and a missing entity means not a
                // lookup.
                boolean isLookup = (fieldObj.getFormSelectEntity() != null) ? fieldObj.getFormSelectEntity().get("SELECT_TYPE").equals(Integer.valueOf(4)) : false;
                if(fieldObj.isMultiSelectField()) {
                    if(isSubForm){
                        return "NVIEW";
                    } else if(isLookup){
                        // Lookups take the type of the referenced field and wrap it as a list; if
                        // that field maps to null, getListType throws NullPointerException.
                        return getListType(getDataType(fieldObj.getRefFormField()));
                    } else {
                        return getListType("STRING");
                    }
                } else if(fieldObj.isSelectField()){
                    if(isLookup){
                        return getDataType(fieldObj.getRefFormField());
                    } else {
                        return "STRING"; 
                    }
                } else {
                    // A field that is neither select nor multi-select and has an unlisted type
                    // yields null, so callers must handle a null type.
                    return null;
                }
        }
    }

    public static String getListType(String compType) {
        // The input is upper-cased first, so "bigint" gives "BIGINTLIST"; a null argument throws
        // NullPointerException.
        compType = compType.toUpperCase();
        if(compType.equals("STRING")) return "STRINGLIST";
        if(compType.equals("BIGINT")) return "BIGINTLIST";
        if(compType.equals("DECIMAL")) return "DECIMALLIST";
        if(compType.equals("TIMESTAMP")) return "TIMESTAMP";
        if(compType.equals("STRING")) return "STRINGLIST";
        return null;
    }

    public static ZCView getViewDetails(String appLinkName, String viewLinkName) {
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(appLinkName);
            // Returns null when the application is missing or any exception is thrown; nothing is
            // logged in that case.
            if(app == null) return null;
            Long viewID = app.getComponentId(viewLinkName);

            return mmb.getView(viewID);
        } catch (Exception e) {

        }
        return null;
    }

    public static HashMap<String, Long> getPages(String appLinkName) {

        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(appLinkName);
            // Null means a missing application or a logged failure; an application with no pages
            // gives an empty map.
            if(app == null) return null;

            HashMap<String, Long> appDetNew = new HashMap<String, Long>();

            // Pages are keyed by link name, so a repeated link name keeps the link id of the last
            // page seen.
            Iterator<Application_Page> pages = app.getApplicationPage();
            while (pages.hasNext()) {
                Application_Page page = pages.next();
                appDetNew.put(page.getPageLinkName(), page.getPageLinkId());
            }
            return appDetNew;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception", ex);
        }
        return null;
    }

    public static SymbolTable fetchAppDetails(Long ownerZUID, String appLinkName) throws DataAccessException {
        return fetchAppDetails(appLinkName, new DelugeAppBean(ownerZUID));
    }

    public static SymbolTable fetchAppDetails(String appLinkName, SymbolTable symTable) throws DataAccessException {
        // The symbol table must be a DelugeAppBean, or this cast throws ClassCastException; the
        // same object is filled in and returned.
        DelugeAppBean delugeAppBean = (DelugeAppBean) symTable;
        SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria appCri = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
        selectQuery.setCriteria(appCri);
        // Reads through the cached persistence, not the owner-scoped one used by getFirstPageRow.
        DataObject dobj = ZohoCreatorUtil.getCachedPer().get(selectQuery);
        Row webAppRow = dobj.getRow("WebApplication");

        delugeAppBean.setAppID((Long) webAppRow.get("APPLICATION_ID"));
        delugeAppBean.setAppLinkName((String) webAppRow.get("LINK_NAME"));
        delugeAppBean.setAppName((String) webAppRow.get("APPLICATION_NAME"));
        delugeAppBean.setPublic((Boolean) webAppRow.get("IS_PUBLIC"));
        delugeAppBean.setDateFormat((String) webAppRow.get("DATE_FORMAT"));
        delugeAppBean.setTimeZone((String) webAppRow.get("TIME_ZONE"));
        delugeAppBean.setStatus((Integer) webAppRow.get("STATUS"));
        return symTable;
    }

    /**
     * Returns the highest FORM_LINK_ID across all forms, or 0.
     */
    public static Long getLastFormLinkId() throws Exception {
        Long returnValue = null;
        Connection connection = null;
        DataSet ds = null;
        try {
            RelationalAPI relationalAPI = RelationalAPI.getInstance();
            connection = relationalAPI.getConnection();
            // MAX over every Form row, with no application or owner filter.
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Form"));
            Column column = new Column("Form", "FORM_LINK_ID");
            selectQuery.addSelectColumn(column.maximum());
            ds = relationalAPI.executeQuery(selectQuery, connection);
            if (ds.next()) {
                returnValue = (Long) ds.getValue(1);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting FormLastLinkId", e);
        } finally {
            // The DataSet is closed before the connection it reads from, and each close has its
            // own catch so one failure does not skip the other.
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception while closing DataSet", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception while closing connection", e);
                }
            }
        }
        if (returnValue == null) {
            returnValue = 0L;
        }
        return returnValue;
    }

    public static Long getLastViewLinkId() throws Exception {
        Long returnValue = null;
        Connection connection = null;
        DataSet ds = null;
        try {
            RelationalAPI relationalAPI = RelationalAPI.getInstance();
            connection = relationalAPI.getConnection();
            // MAX over every AppCreator_Views row; errors and an empty table both yield 0.
            SelectQuery selectQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
            Column column = new Column("AppCreator_Views", "VIEW_LINK_ID");
            selectQuery.addSelectColumn(column.maximum());
            ds = relationalAPI.executeQuery(selectQuery, connection);
            if (ds.next()) {
                returnValue = (Long) ds.getValue(1);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        } finally {
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
        }
        if (returnValue == null) {
            returnValue = 0L;
        }
        return returnValue;
    }

    /**
     * Returns the highest SEQUENCE_NUMBER among the page's components, or 0.
     */
    public static Integer getLastCompSeqNumber(Long pageID) throws Exception {
        Integer returnValue = null;
        Connection connection = null;
        DataSet ds = null;
        try {
            RelationalAPI relationalAPI = RelationalAPI.getInstance();
            connection = relationalAPI.getConnection();
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
            Column column = new Column("Page_Component", "SEQUENCE_NUMBER");
            selectQuery.addSelectColumn(column.maximum());
            // Scoped to one page, so the maximum is per page; a page with no components gives 0.
            selectQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_ID"), pageID, 0));
            ds = relationalAPI.executeQuery(selectQuery, connection);
            if (ds.next()) {
                // The value is cast to Integer, so SEQUENCE_NUMBER must come back as Integer or
                // the cast fails and 0 is returned.
                returnValue = (Integer) ds.getValue(1);
            }
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        } finally {
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
        }
        if (returnValue == null) {
            returnValue = 0;
        }
        return returnValue;
    }

    /**
     * Highest SEQUENCE_NUMBER among the page components of one application (its app menu), or 0
     * when the application has none.
     */
    public static Integer getLastCompSeqNumberInApp(Long appId) throws Exception {
        Integer returnValue = null;
        Connection connection = null;
        DataSet ds = null;
        try {
            RelationalAPI relationalAPI = RelationalAPI.getInstance();
            connection = relationalAPI.getConnection();
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
            selectQuery.addSelectColumn(new Column("Page_Component", "SEQUENCE_NUMBER").maximum());
            selectQuery.setCriteria(new Criteria(new Column("Page_Component", "APPLICATION_ID"), appId, 0));
            ds = relationalAPI.executeQuery(selectQuery, connection);
            if (ds.next()) {
                returnValue = (Integer) ds.getValue(1);
            }
        } finally {
            if (ds != null) {
                ds.close();
            }
            if (connection != null) {
                connection.close();
            }
        }
        return returnValue == null ? 0 : returnValue;
    }

    public static Integer getLastFormCompSeqNo(Long formId) throws Exception {
        Integer returnValue = null;
        Connection connection = null;
        DataSet ds = null;
        try {
            RelationalAPI relationalAPI = RelationalAPI.getInstance();
            connection = relationalAPI.getConnection();
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
            Column column = new Column("Form_Component", "SEQUENCE_NUMBER");
            selectQuery.addSelectColumn(column.maximum());
            // Scoped to one form; a form with no components, or any error, gives 0.
            selectQuery.setCriteria(new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0));
            ds = relationalAPI.executeQuery(selectQuery, connection);
            if (ds.next()) {
                returnValue = (Integer) ds.getValue(1);
            }
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        } finally {
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
        }
        if (returnValue == null) {
            returnValue = 0;
        }
        return returnValue;
    }

    public static Long getLastPageLinkID() throws Exception {
        Long returnValue = null;
        Connection connection = null;
        DataSet ds = null;
        try {
            RelationalAPI relationalAPI = RelationalAPI.getInstance();
            connection = relationalAPI.getConnection();
            // MAX over every Application_Page row; errors and an empty table both yield 0.
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Page"));
            Column column = new Column("Application_Page", "PAGE_LINK_ID");
            selectQuery.addSelectColumn(column.maximum());
            ds = relationalAPI.executeQuery(selectQuery, connection);
            if (ds.next()) {
                returnValue = (Long) ds.getValue(1);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        } finally {
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
        }
        if (returnValue == null) {
            returnValue = 0L;
        }
        return returnValue;
    }

    public static void setupUserInputRow(Row formUserInputRow, Row formComponentRow, FormComponentBean formComponentBean,
                                  DataObject formObject) throws Exception {

        // Copying FORM_COMPONENT_ID ties this row to the component row, so the component row must
        // already carry its id.
        formUserInputRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));

        formUserInputRow.set("DISABLE_MANUAL", formComponentBean.getDisableManual());
        formUserInputRow.set("IS_BARCODE", formComponentBean.getIsBarcode());
		formUserInputRow.set("IS_QRCODE", formComponentBean.getIsQrcode());
    }
	
	public static void setupCameraPropertyRow(Row codeScanCamProp, Row formComponentRow, FormComponentBean formComponentBean,
                                  DataObject formObject) throws Exception {

        // Same linking rule as setupUserInputRow: the component row's id must be set before this
        // call.
        codeScanCamProp.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));

        codeScanCamProp.set("SHOW_ONLOAD", formComponentBean.getIsShownOnload());
        codeScanCamProp.set("SWITCH_CAMERA", formComponentBean.getSwitchCamera());
		codeScanCamProp.set("DEFAULT_CAMERA", formComponentBean.getDefaultCamera());
		codeScanCamProp.set("PREVIEW_DURATION", formComponentBean.getPreviewDuration());
		codeScanCamProp.set("TIMER", formComponentBean.getTimer());
		codeScanCamProp.set("SHOW_GALLERY", formComponentBean.getIsGallery());
		codeScanCamProp.set("SUBMIT_AFTER_SCAN", formComponentBean.getIsSubmitAfterScan());
    }
	
	public static void setupFormComponentRow(Row formComponentRow, FormComponentBean formComponentBean, DataObject formObject) throws Exception{
		// IS_HIDDEN is fixed here from the incoming showto (2 or 3), before the third-party
		// override below, so a showto changed at 33 or 35 affects VISIBILITY_TYPE but not
		// IS_HIDDEN.
		formComponentBean.setIsHidden(formComponentBean.getShowto().intValue() == Integer.parseInt("2") || formComponentBean.getShowto().intValue() == 3 ? true : false);
		if(formComponentBean.getFormBean().getIsThirdPartyForm() && !formComponentBean.getIsUpdate()){
			// The cast only runs when the field is optional and not type 35, so such third-party
			// beans must be DelugeFormComponentBean instances; they get showto 3 unless they
			// appear in the definition.
			if(!formComponentBean.getIsMandatory() && !formComponentBean.getComponentType().equals(35) && !((DelugeFormComponentBean)formComponentBean).isFieldAvailableInDefinition()){
				formComponentBean.setShowto(3);	
			}else {
				formComponentBean.setShowto(1);
			}
		}
		
		formComponentBean.setvisibilityType(formComponentBean.getShowto());
		if(formComponentBean.getIsUpdate()){
			// On update the bean takes the column name already stored in the row, so COLUMN_NAME
			// is written back unchanged below.
			formComponentBean.setColumnName((String)formComponentRow.get("COLUMN_NAME"));
		}
		
		String descriptionText = formComponentBean.getDescription();
		
		//current description type
		if(ZohoCreatorUtil.isCreator5App(formComponentBean.getFormBean().getAppBean().getAppID()) && formComponentBean.getDescriptionType() != null){
			formComponentRow.set("DESCRIPTION_TYPE", formComponentBean.getDescriptionType());
		} else if((descriptionText == null) || descriptionText.trim().isEmpty()){
			
			formComponentRow.set("DESCRIPTION_TYPE", 0);
			
		} else {
			
			//if previous not set
			int descType = (Integer) formComponentRow.get("DESCRIPTION_TYPE");
			
			if(descType == 0){
				formComponentRow.set("DESCRIPTION_TYPE", 1);
			}
		}
		
		formComponentRow.set("DESCRIPTION", descriptionText);
		formComponentRow.set("SEQUENCE_NUMBER", formComponentBean.getSequenceNumber());
		
		formComponentRow.set("FORM_ID", formComponentBean.getFormID1());
		formComponentRow.set("LABEL_NAME", formComponentBean.getLabelName());
		formComponentRow.set("COMPONENT_TYPE", formComponentBean.getComponentType());
		formComponentRow.set("MODEL_TYPE", com.zoho.creator.edit.form.FieldEnums.FieldModelType.getModelTypeForComponentType(formComponentBean.getComponentType()));
		formComponentRow.set("DISPLAY_NAME", formComponentBean.getDisplayName());
		formComponentRow.set("IS_MANDATORY", formComponentBean.getIsMandatory());
		formComponentRow.set("IS_HIDDEN", formComponentBean.getIsHidden());
		formComponentRow.set("VISIBILITY_TYPE", formComponentBean.getvisibilityType());
		formComponentRow.set("COLUMN_NAME", formComponentBean.getColumnName());
		formComponentRow.set("IS_UNIQUE", formComponentBean.getIsUnique());
		formComponentRow.set("DISPLAY_COLUMN", formComponentBean.getDisplayColumn());
		formComponentRow.set("HEIGHT", formComponentBean.getHeight());
		formComponentRow.set("IS_PII", formComponentBean.getIsPii());
		formComponentRow.set("WIDTH", formComponentBean.getWidth());
		formComponentRow.set("IS_PRIMARY", formComponentBean.getIsPrimary());
		formComponentRow.set("RECORD_HISTORY", formComponentBean.getRecordHistory());
		formComponentRow.set("MODIFIED_DATETIME", formComponentBean.getModifiedTime());
		formComponentRow.set("MODIFIED_BY", formComponentBean.getModifiedBy());
		
		if(!formComponentBean.getIsUpdate()){
			formComponentRow.set("CREATION_TIME", formComponentBean.getCreationTime());
			formComponentRow.set("CREATED_DATETIME", formComponentBean.getCreatedTime());
			formComponentRow.set("CREATED_BY", formComponentBean.getCreatedBy());
			
			// On an app update, a new component gets IS_ENCRYPTED only through the list check
			// below.
			if (!formComponentBean.getFormBean().getAppBean().isUpdate()) {
				formComponentRow.set("IS_ENCRYPTED", formComponentBean.getIsEncrypted());
			}
		} 
		
		// During an app update, IS_ENCRYPTED is rewritten only for sequence numbers in
		// IP_FIELDS_SEQUENCE_LIST, whether or not the component is new.
		if (formComponentBean.getFormBean().getAppBean().isUpdate() && FormConstants.IP_FIELDS_SEQUENCE_LIST.contains(formComponentBean.getSequenceNumber())) {
			formComponentRow.set("IS_ENCRYPTED", formComponentBean.getIsEncrypted());
		}
		
		// This must stay after the COMPONENT_TYPE set above, or that set would overwrite the
		// stored 12.
		if(formComponentBean.getComponentType().intValue()==37){
			//component type 37 is stored with component type 12
			formComponentRow.set("COMPONENT_TYPE",12);
		}
		
		// PROPERTIES must be non-null. Only the EPHI flag is changed; the other bits of the stored
		// value are passed through.
		long fieldFeatureProperty = (Long) formComponentRow.get("PROPERTIES");
		formComponentRow.set("PROPERTIES", FieldProperty.getUpdatedFeatureValue(FieldProperty.PROPERTY.EPHI.getStringValue(), fieldFeatureProperty, formComponentBean.getIsEphi()));
		
		//update position - builder
		if(formComponentBean.getSequenceNumber().intValue() > 0 && BusinessUtil.isFormBuilderEnabled( formComponentBean.getFormBean().getAppBean().getAppLinkName() ) ) {			
			if(formComponentBean.getNewFieldPosition() != null){
				FieldPosition fldPosition = new FieldPosition(formComponentBean.getNewFieldPosition());
				// On a page, type 35 is moved to column 0 and every other type is moved off column
				// 0 to column 1. Both moves force DISPLAY_COLUMN to 1.
				if(formComponentBean.getFormBean().getPageID() != 0) {
					if(formComponentBean.getComponentType().intValue() == 35) {
						if(fldPosition.getColumn() != 0) {
							//section field position
							fldPosition = new FieldPosition(fldPosition.getSize(), fldPosition.getSequence(), fldPosition.getRow(), (byte) 0);
							formComponentRow.set("DISPLAY_COLUMN", 1);
						}
					} else {
						if(fldPosition.getColumn() == 0) {
							//section field position
							fldPosition = new FieldPosition(fldPosition.getSize(), fldPosition.getSequence(), fldPosition.getRow(), (byte) 1);
							formComponentRow.set("DISPLAY_COLUMN", 1);
						}	
					}					        
				}
				formComponentRow.set("POSITION", fldPosition.getHex());
			} else if (formComponentBean.getSubformFieldName() != null) {				
				FieldPosition subfrmFldPosition = null;				
				// A new subform field gets size 2 at its sequence number. An updated field with no
				// stored position gets size 0, and a stored position is re-encoded as it is.
				if(!formComponentBean.getIsUpdate()) {
					subfrmFldPosition = new FieldPosition(Integer.valueOf(2), formComponentBean.getSequenceNumber(), Integer.valueOf(0), Integer.valueOf(0) );
				} else if (formComponentRow.get("POSITION") == null){
					subfrmFldPosition = new FieldPosition(Integer.valueOf(0), formComponentBean.getSequenceNumber(), Integer.valueOf(0), Integer.valueOf(0) );
				} else {
					subfrmFldPosition = new FieldPosition((String) formComponentRow.get("POSITION"));
				}
				formComponentRow.set("POSITION", subfrmFldPosition.getHex());
			} 
		}
		
		// This runs last, so a null FORM_ID written above is replaced by the matching
		// Page_Component key.
		if(formComponentBean.getFormID1() == null){
			updateFormIDinFormCompRow(formComponentRow, formComponentBean, formObject);
		}
	}
	
	public static void setupFormComponentStyleRow(Row formComponentRow, FormComponentBean formComponentBean, DataObject dob) throws Exception{
	}

	public static UpdateQuery constructUpdateFormCompQuery(FormComponentBean formComponentBean) throws Exception {
		
		formComponentBean.setIsHidden(formComponentBean.getShowto().intValue() == Integer.parseInt("2") ? true : false);
		formComponentBean.setvisibilityType(formComponentBean.getShowto());
		
		UpdateQuery updQuery = new UpdateQueryImpl("Form_Component");
		
		updQuery.setUpdateColumn("DESCRIPTION", formComponentBean.getDescription());
		
		updQuery.setUpdateColumn("SEQUENCE_NUMBER", formComponentBean.getSequenceNumber());
		updQuery.setUpdateColumn("LABEL_NAME", formComponentBean.getLabelName());
		updQuery.setUpdateColumn("COMPONENT_TYPE", formComponentBean.getComponentType());
		updQuery.setUpdateColumn("DISPLAY_NAME", formComponentBean.getDisplayName());
		updQuery.setUpdateColumn("IS_MANDATORY", formComponentBean.getIsMandatory());
		updQuery.setUpdateColumn("IS_HIDDEN", formComponentBean.getIsHidden());
		updQuery.setUpdateColumn("VISIBILITY_TYPE", formComponentBean.getvisibilityType());
		updQuery.setUpdateColumn("COLUMN_NAME", formComponentBean.getColumnName());
		updQuery.setUpdateColumn("IS_UNIQUE", formComponentBean.getIsUnique());
		updQuery.setUpdateColumn("DISPLAY_COLUMN", formComponentBean.getDisplayColumn());
		updQuery.setUpdateColumn("CREATION_TIME", formComponentBean.getCreationTime());
		updQuery.setUpdateColumn("HEIGHT", formComponentBean.getHeight());
		updQuery.setUpdateColumn("WIDTH", formComponentBean.getWidth());
		updQuery.setUpdateColumn("IS_PRIMARY", formComponentBean.getIsPrimary());
		updQuery.setUpdateColumn("RECORD_HISTORY", formComponentBean.getRecordHistory());
		
		updQuery.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentBean.getFormComponentId(), 0 ));
		
		return updQuery;
	}
	
	/**
	 * Objects that are neither an UpdateQuery nor a Row are ignored.
	 */
	public static void updateObject(Object obj, String columnName, Object value) {		
		
		if(obj instanceof UpdateQuery) {
			UpdateQuery updQry = (UpdateQuery) obj;
			updQry.setUpdateColumn(columnName, value);
		} else if( obj instanceof Row) {
			Row row = (Row)obj;
			row.set(columnName, value);
		}
	}
	
	public static void updateFormIDinFormCompRow(Row formCompRow, FormComponentBean formComponentBean, DataObject formMetaDobj) throws Exception {
		
		Criteria pageCriteria = new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formComponentBean.getFormBean().getFormLinkName(), 0);
		pageCriteria.and(new Criteria(new Column("Page_Component", "PAGE_ID"), formComponentBean.getFormBean().getPageID(), 0));
		
		// The Page_Component row for this form link name and page ID must exist in the DataObject,
		// otherwise get on the result fails.
		Row pageComponentRow = formMetaDobj.getRow("Page_Component", pageCriteria);
		formCompRow.set("FORM_ID", pageComponentRow.get("PAGE_COMPONENT_ID"));
	}

	public static DataObject createReferenceForm(RelatedFormComponentBean relatedFormComponentBean, DataObject dataObject) throws Exception{
		
		String compName = NameUtil.getCompLinkName(relatedFormComponentBean.getFormBean().getAppBean(), 
				relatedFormComponentBean.getLabelName()+"_"+relatedFormComponentBean.getFormBean().getFormLinkName());
		
		compName = compName.length() > 50 ? compName.substring(0, 49) : compName;
		String compNamebk = compName;
		int counter = 1;
		
		new Criteria(new Column("Form_Component", "LABEL_NAME"), compName, 0);
		// append a counter until the label name is free
		while(dataObject.getRow("Form_Component", new Criteria(new Column("Form_Component", "LABEL_NAME"), compName, 0)) != null){
			
			compName = compNamebk + counter;
			counter++;
		}
		
		Row newPageCompRow = new Row("Page_Component");
		newPageCompRow.set("PAGE_ID", new Long(0));
		newPageCompRow.set("SEQUENCE_NUMBER", new Long(0));
		newPageCompRow.set("COMPONENT_NAME", compName);
		newPageCompRow.set("DISPLAY_NAME", compName);
		newPageCompRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));		
		dataObject.addRow(newPageCompRow);
		
		Row newFormRow = new Row("Form");
		// Each child row copies its key from the parent row, so the parent row must be created
		// before the child.
		newFormRow.set("FORM_ID", newPageCompRow.get("PAGE_COMPONENT_ID"));
		dataObject.addRow(newFormRow);
		
		// primary key field for reference form 
		Row newFormComponentRow = new Row("Form_Component");
		newFormComponentRow.set("FORM_ID", newFormRow.get("FORM_ID"));
		newFormComponentRow.set("LABEL_NAME", compName);
		newFormComponentRow.set("COLUMN_NAME", compName);
		newFormComponentRow.set("IS_MANDATORY", Boolean.TRUE);
		newFormComponentRow.set("IS_UNIQUE", Boolean.TRUE);
		newFormComponentRow.set("SEQUENCE_NUMBER", new Integer(1));
		newFormComponentRow.set("COMPONENT_TYPE", 1);
		newFormComponentRow.set("VISIBILITY_TYPE", 1);
		newFormComponentRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
		dataObject.addRow(newFormComponentRow);
		
		Row newTextFieldRow = new Row("Form_Text_Field");
		newTextFieldRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		newTextFieldRow.set("MAX_LENGTH", new Integer(250));
		newTextFieldRow.set("TEXT_WIDTH", new Integer(20));
		dataObject.addRow(newTextFieldRow);
		
		Row newSimpleFieldRow = new Row("Form_Simple_Field");
		// This is the same FORM_COMPONENT_ID as the key component, read through the text field
		// row.
		newSimpleFieldRow.set("FORM_COMPONENT_ID", newTextFieldRow.get("FORM_COMPONENT_ID"));
		dataObject.addRow(newSimpleFieldRow);
		
		// second field of sequence # for reference form
		
		Row newSeqRow = new Row("Form_Component");
		newSeqRow.set("FORM_ID", newFormRow.get("FORM_ID"));
		newSeqRow.set("LABEL_NAME", "SEQUENCE_NUMBER");
		newSeqRow.set("IS_MANDATORY", Boolean.TRUE);
		newSeqRow.set("SEQUENCE_NUMBER", new Integer(2));
		newSeqRow.set("COMPONENT_TYPE", 5);
		newSeqRow.set("VISIBILITY_TYPE", 1);
		newSeqRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
		newSeqRow.set("COLUMN_NAME", "SEQUENCE_NUMBER");
		dataObject.addRow(newSeqRow);
		
		Row newNumberFieldRow = new Row("Form_Number_Field");
		newNumberFieldRow.set("FORM_COMPONENT_ID", newSeqRow.get("FORM_COMPONENT_ID"));
		newNumberFieldRow.set("MAX_LENGTH", new Integer(250));
		newNumberFieldRow.set("TEXT_WIDTH", new Integer(20));
		dataObject.addRow(newNumberFieldRow);
		
		// record link id - for reference form 
		
        Row newRecLinkIdRow = new Row("Form_Component");
		newRecLinkIdRow.set("FORM_ID", newFormRow.get("FORM_ID"));
		newRecLinkIdRow.set("LABEL_NAME", "ID");
		newRecLinkIdRow.set("IS_MANDATORY", true);
		// The reference form's fields are ordered as ID at 0, the key field at 1 and
		// SEQUENCE_NUMBER at 2.
		newRecLinkIdRow.set("SEQUENCE_NUMBER", 0);
		newRecLinkIdRow.set("COMPONENT_TYPE", 5);
		newRecLinkIdRow.set("VISIBILITY_TYPE", 1);
		newRecLinkIdRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
		newRecLinkIdRow.set("COLUMN_NAME", "RECORD_LINK_ID");
		dataObject.addRow(newRecLinkIdRow);
		
		final Row newRecNumberFieldRow = new Row("Form_Number_Field");
		newRecNumberFieldRow.set("FORM_COMPONENT_ID", newRecLinkIdRow.get("FORM_COMPONENT_ID"));
		newRecNumberFieldRow.set("MAX_LENGTH", new Integer(250));
		newRecNumberFieldRow.set("TEXT_WIDTH", new Integer(20));
		dataObject.addRow(newRecNumberFieldRow);
		
      //bean for the reference form
        FormBean formBean = new DelugeFormBean(compName);
        formBean.setFormLinkName(compName);
        
        // Both the form and the field reference use compName, matching the single-line component
        // added to the bean below.
        relatedFormComponentBean.setReferenceForm(compName);
        relatedFormComponentBean.setReferenceField(compName);
        
        SingleLineComponentBean formCompBean = new SingleLineComponentBean(compName, compName);
        formCompBean.setLabelName(compName);
        formBean.addFormComponentBean(formCompBean);
        
        relatedFormComponentBean.setReferenceFormBean(formBean);
        
        return dataObject;
	}

	public static void createFormulaWorkflow(ScriptComponentBean scriptComponentBean, Long oldWorkflowID) throws Exception {
		
		WorkFlowSymbolTable wfSymbolTable = null;
		
		String fieldLinkName;
		
		// The previous label is kept as the link name only under new population when the link name
		// has not changed.
		if(BusinessUtil.isNewPopulation() && !scriptComponentBean.isLinkNameChanged())
			fieldLinkName = scriptComponentBean.getExLabelName();
		else
			fieldLinkName = scriptComponentBean.getLabelName();
			
		// On update, the old workflow's Workflow_FormComponents rows are deleted before the
		// formula is repopulated.
		if(scriptComponentBean.getIsUpdate()){
			Criteria cr = new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), oldWorkflowID, 0);
			getPersistence().delete(cr);
		}
		
		FormBean formBean = scriptComponentBean.getFormBean();
		if (scriptComponentBean.getFormulaExpressionTree() == null) {
			
			// The workflow source has the form "name=expression;", for example label Total with
			// expression Price*Qty gives "Total=Price*Qty;".
			StringBuilder workflowStringBuilder = new StringBuilder(fieldLinkName).append("=");
			workflowStringBuilder.append(scriptComponentBean.getFormulaExpression()).append(";");
			String workflowString = workflowStringBuilder.toString();
			
			// Component details are loaded before the string path, which resolves field names
			// against the form bean.
			BeanCreationUtil.loadFormComponentDetails((DelugeFormBean) formBean);
			wfSymbolTable = DelugePopulationUtil.populateFormula(fieldLinkName, workflowString, formBean, oldWorkflowID);
		} else {
			wfSymbolTable = DelugePopulationUtil.populateFormula(fieldLinkName, scriptComponentBean.getFormulaExpressionTree(), formBean);
		}
		scriptComponentBean.setWorkflowId((Long) wfSymbolTable.getWorkFlowID());
		if (wfSymbolTable.getFileID() != null){
			scriptComponentBean.setFileID(wfSymbolTable.getFileID()); 
		}
		// The data type is looked up under the same fieldLinkName used for population, so the two
		// must match.
		scriptComponentBean.setExpDataType(wfSymbolTable.getVariableDataType(fieldLinkName));
	}

	/**
	 * Builds the definition only. As side effects, it sets the reference form's PK name and the
	 * related component's column name. The reference form bean must be a DelugeFormBean.
	 */
	public static TableDefinition createDataTableForRelatedForm(RelatedFormComponentBean relatedFormComponentBean, DataObject dataObject) throws Exception {
		FormBean refFormBean = relatedFormComponentBean.getReferenceFormBean();
		String refTableName = refFormBean.getTableName();
		
		TableDefinition tableDef = new TableDefinition();
		tableDef.setTableName(refTableName);
		
		ColumnDefinition pkColDefv = new ColumnDefinition();
		// The key column and its constraint share the name "<table>_PK", and the generator is
		// named "<table>UG".
		String pkName = refTableName+"_PK";
		((DelugeFormBean)refFormBean).setPk(pkName);
		pkColDefv.setColumnName(pkName);
		pkColDefv.setDataType("BIGINT");

		UniqueValueGeneration uvg = new UniqueValueGeneration();
		String uvgGenerator = refTableName+"UG"; 
		uvg.setGeneratorName(uvgGenerator);
		pkColDefv.setUniqueValueGeneration(uvg);
		tableDef.addColumnDefinition(pkColDefv);
		
		ColumnDefinition recordTypecolDef = new ColumnDefinition();
		recordTypecolDef.setColumnName("RECORD_LINK_ID");
		String ugName1 = "record_LINK_ID_"+refTableName;
		UniqueValueGeneration uvg1 = new UniqueValueGeneration();
		uvg1.setGeneratorName(ugName1);
		recordTypecolDef.setUniqueValueGeneration(uvg1);
		recordTypecolDef.setNullable(false);
		recordTypecolDef.setDataType("BIGINT");
		recordTypecolDef.setDefaultValue("1");
		recordTypecolDef.setNullable(false);
		tableDef.addColumnDefinition(recordTypecolDef);		
		
		PrimaryKeyDefinition pkd = new PrimaryKeyDefinition();
		pkd.setName(pkName);	
		pkd.addColumnName(pkName);
		tableDef.setPrimaryKey(pkd);
		
		ColumnDefinition seqNoColDef = new ColumnDefinition();
		seqNoColDef.setColumnName("SEQUENCE_NUMBER");
		seqNoColDef.setDataType("BIGINT");
		seqNoColDef.setDefaultValue(null);
		seqNoColDef.setNullable(false);
		tableDef.addColumnDefinition(seqNoColDef);
		
		FormComponentBean refFormCompBean = refFormBean.getFormComponentBean(relatedFormComponentBean.getReferenceField());
		relatedFormComponentBean.setColumnName(refFormCompBean.getColumnName());
		relatedFormComponentBean.setReferenceFormBean(refFormBean);
		
		ColumnDefinition reqColDef = new ColumnDefinition();
		reqColDef.setColumnName(refFormCompBean.getColumnName());
		reqColDef.setDataType("CHAR");
		reqColDef.setNullable(false);
		reqColDef.setDefaultValue(null);
		// Option values are limited to 255 characters and may not be null.
		reqColDef.setMaxLength(255);
		tableDef.addColumnDefinition(reqColDef);
		
		ColumnDefinition initialValColDef = new ColumnDefinition();
		initialValColDef.setColumnName("IS_INITIAL_VALUE");
		initialValColDef.setDataType("BOOLEAN");
		initialValColDef.setNullable(false);
		initialValColDef.setDefaultValue(false);
		tableDef.addColumnDefinition(initialValColDef);	
		
		// Without this feature, duplicate option values are allowed.
		if (FeatureUtil.isFeatureEnabled(305)) {
			UniqueKeyDefinition ukDef = new UniqueKeyDefinition();
			ukDef.addColumn(refFormCompBean.getColumnName());
			ukDef.setName(refFormCompBean.getColumnName()+"_UK");
			tableDef.addUniqueKey(ukDef);	
		}
		
		tableDef.setModuleName("appcreatorgen");
		
		return tableDef;
	}
	
	public static void addGeneratedTableOptions(RelatedFormComponentBean relatedFormComponentBean, DataObject dataObject) throws Exception {
		FormBean refFormBean = relatedFormComponentBean.getReferenceFormBean(); 
		FormComponentBean refFormCompBean = refFormBean.getFormComponentBean(relatedFormComponentBean.getReferenceField());
		
		String[] options = relatedFormComponentBean.getOptions();
		for (int i = 0; i < options.length; i++) {
			String value = options[i];
			Row row = new Row(refFormBean.getTableName());
			row.set(refFormCompBean.getColumnName(), value);
			// Sequence numbers are 1-based and follow the array order. An empty array adds no
			// rows.
			row.set("SEQUENCE_NUMBER", i+1);
			dataObject.addRow(row);
		}
	}
	
	
	/**
	 * Keys must be Integers and values Strings, or the casts fail. The sorted map yields ascending
	 * keys, and all rows are saved in one update.
	 */
	public static void addPickValues(String tableName, String columnName, SortedMap pickValues) throws Exception {
		DataObject childTableDO = DataAccess.constructDataObject();

		Iterator itr = pickValues.keySet().iterator();
		while (itr.hasNext()) {
			
			int sNo =   (Integer)itr.next();
			String value = (String)pickValues.get(sNo);

			Row row = new Row(tableName);
			row.set(columnName, value);
			row.set("SEQUENCE_NUMBER", sNo);
			childTableDO.addRow(row);
		}

		ZohoCreatorUtil.getPersistenceLite().update(childTableDO);
	}
	
	public static TableDefinition createRelationTable(String parentTableName, String childTableName, String relTableName, Integer compType, boolean needOnetoOneRelation) throws Exception {

		TableDefinition parentTableDef = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(parentTableName);
		TableDefinition childTableDef =   com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(childTableName);

		PrimaryKeyDefinition parentPKDef = parentTableDef.getPrimaryKey();
		PrimaryKeyDefinition childPKDef = childTableDef.getPrimaryKey();

		// Only the first primary-key column of each table is carried into the relation table, so
		// both tables are expected to have single-column keys.
		List<String> parentPkDefList =parentPKDef.getColumnList();
		String parentPKColumnName = parentPkDefList.get(0);

		List<String> childPKDefList =childPKDef.getColumnList();
		String childPKColumnName = childPKDefList.get(0);

		ColumnDefinition parentPKColumnDef = parentTableDef.getColumnDefinitionByName(parentPKColumnName);
		ColumnDefinition childPKColumnDef = childTableDef.getColumnDefinitionByName(childPKColumnName);
		
		// The child column definition is looked up under the child table's own PK name before this
		// line. The resolved name may differ, and it is used for the relation table's column,
		// primary key and unique key.
		childPKColumnName = FormUtil.getResolvedRefFormPkName(parentPKColumnName, childPKColumnName);


		// Creating Column defn for references in Rel Table ...........................................
		ColumnDefinition parentRefPKColumnDef = new  ColumnDefinition();
		parentRefPKColumnDef.setAllowedValues(parentPKColumnDef.getAllowedValues());
		parentRefPKColumnDef.setColumnName(parentPKColumnName);
		parentRefPKColumnDef.setConstraints(parentPKColumnDef.getConstraints());
		parentRefPKColumnDef.setDataType(parentPKColumnDef.getDataType());
		parentRefPKColumnDef.setDefaultValue(parentPKColumnDef.getDefaultValue());
		parentRefPKColumnDef.setDescription(parentPKColumnDef.getDescription());
		parentRefPKColumnDef.setDisplayName(parentPKColumnDef.getDisplayName());
		parentRefPKColumnDef.setMaxLength(parentPKColumnDef.getMaxLength());
		// Copied from the referenced PK column, except that the column is always non-nullable and
		// belongs to the relation table.
		parentRefPKColumnDef.setNullable(false);
		parentRefPKColumnDef.setSQLType(parentPKColumnDef.getSQLType());
		parentRefPKColumnDef.setTableName(relTableName);

		ColumnDefinition childRefPKColumnDef = new  ColumnDefinition();
		childRefPKColumnDef.setAllowedValues(childPKColumnDef.getAllowedValues());
		childRefPKColumnDef.setColumnName(childPKColumnName);
		childRefPKColumnDef.setConstraints(childPKColumnDef.getConstraints());
		childRefPKColumnDef.setDataType(childPKColumnDef.getDataType());
		childRefPKColumnDef.setDefaultValue(childPKColumnDef.getDefaultValue());
		childRefPKColumnDef.setDescription(childPKColumnDef.getDescription());
		childRefPKColumnDef.setDisplayName(childPKColumnDef.getDisplayName());
		childRefPKColumnDef.setMaxLength(childPKColumnDef.getMaxLength());
		childRefPKColumnDef.setNullable(false);
		childRefPKColumnDef.setSQLType(childPKColumnDef.getSQLType());
		childRefPKColumnDef.setTableName(relTableName);
		//............................................................................................

		// Create the PK definition..................................................................
		PrimaryKeyDefinition relTablePKDef = new PrimaryKeyDefinition();
		relTablePKDef.setName(relTableName+"_PK");
		// For type 13 the key spans both columns, so one parent can link to many children.
		// Otherwise the key is the parent column alone, which allows at most one relation row per
		// parent.
		if (compType.equals(13))	{
			relTablePKDef.addColumnName(parentPKColumnName);
			relTablePKDef.addColumnName(childPKColumnName);		
		}else{
			relTablePKDef.addColumnName(parentPKColumnName);
		}
		//...............................................................................................

		// Create the Referential Integrity Constraints for table
		// Create FK constraints for parent table PK

		ForeignKeyColumnDefinition parentRelFKColumnDef = new ForeignKeyColumnDefinition();
		parentRelFKColumnDef.setLocalColumnDefinition(parentRefPKColumnDef);
		parentRelFKColumnDef.setReferencedColumnDefinition(parentPKColumnDef);

		ForeignKeyColumnDefinition childRelFKColumnDef = new ForeignKeyColumnDefinition();
		childRelFKColumnDef.setLocalColumnDefinition(childRefPKColumnDef);
		childRelFKColumnDef.setReferencedColumnDefinition(childPKColumnDef);

		ForeignKeyDefinition   parentRelTableFKDef = new ForeignKeyDefinition();
		parentRelTableFKDef.setMasterTableName(parentTableName);
		parentRelTableFKDef.setName(relTableName+"_FK1");
		parentRelTableFKDef.setConstraints(1);
		parentRelTableFKDef.addForeignKeyColumns(parentRelFKColumnDef);

		ForeignKeyDefinition childRelTableFKDef = new ForeignKeyDefinition();
		childRelTableFKDef.setMasterTableName(childTableName);
		childRelTableFKDef.setName(relTableName+"_FK2");
		childRelTableFKDef.setConstraints(1);
		childRelTableFKDef.addForeignKeyColumns(childRelFKColumnDef);


		//Create RelTable Definition......................
		TableDefinition relTableDef = new TableDefinition();
		relTableDef.setTableName(relTableName);
		relTableDef.addColumnDefinition(parentRefPKColumnDef);
		relTableDef.addColumnDefinition(childRefPKColumnDef);
		relTableDef.setPrimaryKey(relTablePKDef);
		relTableDef.addForeignKey(parentRelTableFKDef);
		relTableDef.addForeignKey(childRelTableFKDef); 
		//................................................

		if(needOnetoOneRelation){//if it is a one to one relation 
			UniqueKeyDefinition uniqueKeyColumn = new UniqueKeyDefinition();
			uniqueKeyColumn.addColumn(childPKColumnName);
			uniqueKeyColumn.setName(relTableName+"_UK");
			relTableDef.addUniqueKey(uniqueKeyColumn);
		}
		//..................................

		return relTableDef;
	}

	/**
	 * As the five-argument form; when baseTableNameForPositionUK is given (custom sorted subform) the
	 * relation table also gets the POSITION column and its unique key with the base table's key.
	 */
	public static TableDefinition createRelationTable(String parentTableName, String childTableName, String relTableName, Integer compType, boolean needOnetoOneRelation, String baseTableNameForPositionUK) throws Exception {
		TableDefinition relTableDef = createRelationTable(parentTableName, childTableName, relTableName, compType, needOnetoOneRelation);
		if (baseTableNameForPositionUK != null) {
			ColumnDefinition positionColDef = FieldPopulationUtil.getPositionColumnDefinition(true);
			positionColDef.setTableName(relTableName);
			relTableDef.addColumnDefinition(positionColDef);
			relTableDef.addUniqueKey(FieldPopulationUtil.getPositionColumnUKDefinition(relTableName, baseTableNameForPositionUK));
		}
		return relTableDef;
	}

	public static TableDefinition createRelationTable(RelatedFormComponentBean relatedFormComponentBean, boolean isUserDef) throws Exception {


		return createRelationTable(relatedFormComponentBean.getFormBean().getTableName(), 
				relatedFormComponentBean.getReferenceFormBean().getTableName(), 
				relatedFormComponentBean.getRelTableName(),
				relatedFormComponentBean.getComponentType(), 
				relatedFormComponentBean.isOnetoOneRelation()
				);
	}	
	
	public static void updateRichTextEditorProperties(DataObject dobj, List rteList, Object formComponentId) throws Exception {
		// Tool keys are laid out as tools, then font families, then font sizes. If the lengths
		// were 3, 2 and 2, families would sit at indexes 3–4 and sizes at 5–6.
		int arrayLen = Fields.RTE_TOOLS_ORDER.length + Fields.RTE_FONT_FAMILY_ORDER.length + Fields.RTE_FONT_SIZE_ORDER.length;
		int toolsKeyArr[] = new int[arrayLen];
		System.arraycopy(Fields.RTE_TOOLS_ORDER, 0, toolsKeyArr, 0, Fields.RTE_TOOLS_ORDER.length);
		System.arraycopy(Fields.RTE_FONT_FAMILY_ORDER, 0, toolsKeyArr, Fields.RTE_TOOLS_ORDER.length, Fields.RTE_FONT_FAMILY_ORDER.length);
		System.arraycopy(Fields.RTE_FONT_SIZE_ORDER, 0, toolsKeyArr, (Fields.RTE_TOOLS_ORDER.length + Fields.RTE_FONT_FAMILY_ORDER.length), Fields.RTE_FONT_SIZE_ORDER.length);
		List<Integer> defaultOptions = Arrays.asList(1,3,4,6,7,9,10,11,13,100,101,102,103,104,105,106,107,108,109,110,111,112,200,201,202,203,204,205,206);
		for(int i=0;i<toolsKeyArr.length;i++) {
			Boolean isEnabled = false;
			Integer toolBarOpt = toolsKeyArr[i];
			// A null list means the default set is enabled. A non-null empty list disables every
			// tool. Entries are matched by the key's string form.
			if((rteList == null && isValuePresent(toolBarOpt, defaultOptions)) || (rteList != null && rteList.size() > 0 && rteList.contains(toolBarOpt.toString()))) {
				isEnabled = true;
			}
			Row rteRowObj = null;
			// Each tool has one row per component and tool value. An existing row is reused, so
			// repeated calls update it instead of adding duplicates, and disabled tools still get
			// a row.
			rteRowObj = dobj.getRow("Form_RichTextEditor_Options", new Criteria(new Column("Form_RichTextEditor_Options","FORM_COMPONENT_ID"), formComponentId, 0).and(new Criteria(new Column("Form_RichTextEditor_Options","TOOL_VALUE"), Integer.valueOf(toolsKeyArr[i]), 0)));
			if (rteRowObj == null) {
				rteRowObj = new Row("Form_RichTextEditor_Options");
			}
			rteRowObj.set("FORM_COMPONENT_ID", formComponentId);
			rteRowObj.set("TOOL_VALUE", toolsKeyArr[i]);
			rteRowObj.set("IS_ENABLED", isEnabled);
			if(dobj.findRow(rteRowObj) != null) {
				dobj.updateRow(rteRowObj);
			} else {
				dobj.addRow(rteRowObj);
			}
		}
	}
	
	public static boolean isValuePresent(Integer value, List<Integer> valueList) {
		for (Integer i: valueList) {
		    // Compares int values, so equal Integers match whatever their identity. The value must
		    // not be null.
		    if (i.intValue() == value.intValue()) {
		    	return true;
		    }
		}
		return false;
	}
	
	
	//Form Builder start ========================================================================//
	
	public static String getCorrectedLabelName( FormComponentBean formCompBean,FormBean formBean ) {
		String delugeName = getCorrectedLabelName(formCompBean.getLabelName(), formBean);
		// An empty corrected label falls back to the component's default label.
		if ( delugeName.equals("") ) {
			delugeName = getCorrectedLabelName(formCompBean.getDefaultLabelName(), formBean);
		}
		return delugeName;
	}
	
	public static String getCorrectedLabelName( String delugeName,FormBean formBean) {
		delugeName = getAutoCorrectedLabelName(delugeName, formBean, false);	
		// Names up to 100 characters are kept. Longer ones are cut to 98 and corrected again
		// without replacements or digit stripping, although edge trimming, the reserved-word
		// suffix and the uniqueness counter still apply.
		if ( delugeName.length() < 101 ) 
		{
			return delugeName;
		}
		delugeName = delugeName.substring(0, 98);//names longer than 100 characters are truncated
		delugeName = getAutoCorrectedLabelName(delugeName, formBean, true);
		return delugeName;
	}

	/**
	 * The order is: replace runs of non-alphanumerics, trim edge underscores, drop leading digits
	 * and underscores, suffix reserved words, then number until unique. For example, "1st Name!"
	 * becomes "1st_Name_", then "1st_Name", then "st_Name", and "st_Name1" if that name is taken.
	 */
	public static String getAutoCorrectedLabelName(String delugeName,FormBean formBean, boolean skipReplaces) {
		if(!skipReplaces) {	
			delugeName = replaceSpace(delugeName);
		}
	    delugeName = trimEdges(delugeName);
		if(!skipReplaces) {
			// strip leading digits and underscores
			while (delugeName.length() > 0 && (Character.isDigit(delugeName.charAt(0)) || delugeName.charAt(0) == '_')) {
				delugeName = delugeName.substring(1);
			}
		}
		delugeName = restritVal(delugeName, "field");
		DelugeFormBean delugeBean = (DelugeFormBean)formBean;
		int counter = 1;
		String delugeNamebk = delugeName;
		while ( delugeBean.hasNViewCompWithSubfields(delugeName) || formBean.hasCaseInSensitiveLabelName(delugeName) ) 
		{
		   // The counter is appended to the unnumbered base each time, giving "x1", "x2" rather
		   // than "x12".
		   delugeName = delugeNamebk + counter; 
		   counter++;
		}
		return delugeName;
	}
	
	public static String restritVal(String inputStr, String suffix) {
		// Deluge keywords are matched case-insensitively. The other reserved sets are matched with
		// exact case.
		if ( ZohoCreatorUtil.delugeKeywordSet.contains(inputStr.toLowerCase()) || ZohoCreatorUtil.struts2KeywordSet.contains(inputStr) || ZohoCreatorUtil.requestQueryParamKeywordSet.contains(inputStr) || CreatorAttribute.isFunctionalParam(inputStr)|| CreatorAttribute.isStyleParam(inputStr)) { 
			inputStr = inputStr + "_" + suffix;
		}
		return inputStr;
	}


	
	public static String replaceSpace(String toReplace) {
		// Each run of disallowed characters becomes a single underscore, so "a  b-c" becomes
		// "a_b_c".
		String pattern = "[^a-zA-Z0-9_]{1,}";
		String returnString = toReplace.replaceAll(pattern, "_");
		return returnString;
	}
	
	public static String trimFormString (String toReplace) {
		String trimStr = PopulationUtil.replaceSpace(toReplace);
		// The result is capped at 25 characters after replacement.
		if (trimStr.length() < 25) {
			return trimStr;
		}
		return trimStr.substring(0, 25);
	}

	public static String trimNumbers(String name) {
		// After each leading digit, at most one underscore is dropped. "12_3_ab" becomes "ab", but
		// "1__a" becomes "_a".
		while (name.length() > 0 && Character.isDigit(name.charAt(0))) {
			name = name.substring(1);
			if (name.length() > 0 && name.charAt(0) == '_'){
				name = name.substring(1);
			}
		}
		return name;
	}

	/**
	 * Strips underscores from both ends only. "__a_b__" becomes "a_b", and an all-underscore name
	 * becomes "".
	 */
	public static String trimEdges(String name) {
		while(name.length() > 0 && name.charAt(0) == '_') {
			name = name.substring(1);
		}
		int length = name.length();
		while(name.length() > 0 && name.charAt(length-1) == '_') {
			name = name.substring(0, length - 1);
			length = name.length();
		}
		return name;
	}
	//Form Builder end========================================================================
	
	
	
	//Link Name========================================================================
	public static String modifyForLinkName(String actualString, String stringToAppend) {
		// Null is treated as empty, and an empty string yields just the appended text. The text is
		// prefixed only when the first character parses as a number or the whole string is exactly
		// "_". For example, "9x" with "a" gives "a9x", while "_x" is left unchanged.
		String originalString = (actualString != null) ? new String(actualString) : "";
		if (originalString.length() < 1) {
			originalString = originalString +stringToAppend;
		}else if (NumberUtils.isNumber(originalString.substring(0,1)) || originalString.equals("_")) {
			originalString = stringToAppend + originalString;
		}
		return originalString;
	}
	
	public static void reorderFormComponent(FormComponentBean formComponentBean) throws Exception{
	    FormBean formBean = formComponentBean.getFormBean();
	    String tableName = "Form_Component";
	    if(formComponentBean instanceof ButtonComponentBean){
	      tableName="Form_Button";
	    }
	    // Button components are sequenced in their own table, separately from other form
	    // components.
	    SelectQuery sq = new SelectQueryImpl(new Table(tableName));
	    sq.addSelectColumn(new Column(null,"*"));
	    sq.addSortColumn(new SortColumn(new Column(tableName, "SEQUENCE_NUMBER"),true));
        Criteria crit = new Criteria(new Column(tableName, "FORM_ID"), formBean.getFormID(), 0).and(new Criteria(new Column(tableName, "SEQUENCE_NUMBER"), Integer.valueOf(0), 5));
	    sq.setCriteria(crit);
	    DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(sq);
        // The moved row is found by label name, so label names must be unique within the form.
        Row formCompRow = dob.getRow(tableName,new Criteria(new Column(tableName, "LABEL_NAME"), formComponentBean.getLabelName(), 0));
        int oldSno = (Integer)formCompRow.get("SEQUENCE_NUMBER");
	    Criteria criteria = null;
	    int seqNo = -1;
	    // When moving to a higher sequence number, the other selected rows are renumbered from 1
	    // in sort order. Otherwise they continue from the new position plus one. The moved row is
	    // excluded by label and takes the requested number itself.
	    if(oldSno < formComponentBean.getSequenceNumber().intValue()) {
	    	 criteria = new Criteria(new Column(tableName, "SEQUENCE_NUMBER"), formComponentBean.getSequenceNumber(), 6).and(new Criteria(new Column(tableName, "LABEL_NAME"),formComponentBean.getLabelName(), 1));
		     seqNo = 1;
	    } else {
	    	 criteria = new Criteria(new Column(tableName, "SEQUENCE_NUMBER"), formComponentBean.getSequenceNumber(), 4).and(new Criteria(new Column(tableName, "LABEL_NAME"),formComponentBean.getLabelName(), 1));
		     seqNo = formComponentBean.getSequenceNumber().intValue() + 1;
	    }
	    Iterator itr = dob.getRows(tableName,criteria);
	    while(itr.hasNext()){
	      Row row = (Row) itr.next();
	      row.set("SEQUENCE_NUMBER", seqNo);
	      seqNo++;
	      dob.updateRow(row);
	    }
	    if(tableName.equals("Form_Component")){
	      formCompRow.set("DISPLAY_COLUMN",formComponentBean.getDisplayColumn());
	    }
	    formCompRow.set("SEQUENCE_NUMBER",formComponentBean.getSequenceNumber());
	    dob.updateRow(formCompRow);
	    // All renumbering is written in this single update, before positions are adjusted.
	    ZohoCreatorUtil.getPersistenceLite().update(dob);
	    adjustPosition(formBean, formComponentBean.getPositions());
	  }

		/**
		 * fieldPositions maps label name to an integer sequence number. Exceptions reach the
		 * caller.
		 */
		public static void updateFieldSequence(JSONObject params) throws Exception{
			Long formId = params.getLong("formId");
			JSONObject fieldObj = params.getJSONObject("fieldPositions");
			Iterator fieldNameItr =  fieldObj.keys();
			List fieldNameList  =  new ArrayList();
			while(fieldNameItr.hasNext()) {
				fieldNameList.add((String)fieldNameItr.next());
			}
			SelectQuery sq = new SelectQueryImpl( new Table("Form_Component"));
			sq.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
			sq.addSelectColumn(new Column("Form_Component","LABEL_NAME"));
			sq.addSelectColumn(new Column("Form_Component","SEQUENCE_NUMBER"));
			sq.addSelectColumn(new Column("Form_Component","POSITION"));
			Criteria criteria =ZCCriteria.get(new Column("Form_Component","FORM_ID"),formId,0).and(ZCCriteria.get(new Column("Form_Component", "LABEL_NAME"), fieldNameList.toArray(), 8));
			sq.setCriteria(criteria);
		
			DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(sq);
			Iterator<Row> rows =  dataObject.getRows("Form_Component");
			while(rows.hasNext())
			{
				Row row = rows.next();
				// getInt throws if the label is not a key or not numeric. That aborts the method
				// before the single update below, so no row is saved.
				int seqNo = fieldObj.getInt((String) row.get("LABEL_NAME"));
				row.set("SEQUENCE_NUMBER",seqNo);	
				String position=(String) row.get("POSITION");
				// Rows without a stored POSITION get only the new SEQUENCE_NUMBER.
				if(position!=null)
				{				
					FieldPosition fieldPos = new FieldPosition(position);
					// Only the sequence changes. Size, row and column come from the stored
					// position, and seqNo is cast to short, so values outside the short range
					// wrap.
					FieldPosition newFieldPos = new FieldPosition(fieldPos.getSize(), (short) seqNo, fieldPos.getRow(), fieldPos.getColumn());
					row.set("POSITION", newFieldPos.getHex());
				}
				dataObject.updateRow(row);			
							
			}
			ZohoCreatorUtil.getPersistenceLite().update(dataObject);
		}


		public static void updateFieldPositions(ZCForm form, JSONObject fieldPosObj, String subFormLinkName)
		{
			updateFieldPositions(form, fieldPosObj, subFormLinkName, false);
		}
		
		/**
		 * Unlike updateFieldSequence, failures are only logged, so callers cannot tell whether
		 * anything was saved. With skipWidth, the size stays as stored while sequence, row and
		 * column come from the incoming value.
		 */
		public static void updateFieldPositions(ZCForm form, JSONObject fieldPosObj, String subFormLinkName, boolean skipWidth)
		{
			try
			{
				if(fieldPosObj!=null)
				{
					Iterator fieldNameItr =  fieldPosObj.keys();					
					List fieldNameList  =  new ArrayList();
					while(fieldNameItr.hasNext()) 
					{
					       fieldNameList.add((String)fieldNameItr.next());
					}
					SelectQuery sq = new SelectQueryImpl( new Table("Form_Component"));
					sq.addSelectColumn(new Column(null,"*"));
					Long formId = form.getFormId();
					// With a subform link name, the subform's own form rows are updated instead of
					// the parent's.
					if(subFormLinkName!=null)
					{
						ZCFormField field = form.getFormField(subFormLinkName);
						formId = field.getRefForm().getFormId();
					}
					Criteria criteria = new Criteria(new Column("Form_Component","FORM_ID"),formId,0).and(new Criteria(new Column("Form_Component", "LABEL_NAME"), fieldNameList.toArray(), 8));
					sq.setCriteria(criteria);
					DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(sq);
					Iterator<Row> rows =  dataObject.getRows("Form_Component");
					while(rows.hasNext())
					{
						Row row = rows.next();
						// The value is turned into a string before parsing, so a number in the
						// JSON is parsed from its text. get throws if the label is not a key.
						FieldPosition fPosition=new FieldPosition(fieldPosObj.get((String) row.get("LABEL_NAME"))+"");
						if(skipWidth)		
						{
							Object curPosition = row.get("POSITION");
							// A null or blank stored position leaves the incoming size in place.
							if(curPosition!=null && StringUtils.isNotBlank(curPosition.toString()))
							{
								fPosition = new FieldPosition(new FieldPosition((String)curPosition).getSize(), fPosition.getSequence(), fPosition.getRow(), fPosition.getColumn());
							}
						}
						int colVal = Byte.valueOf(fPosition.getColumn()).intValue();	
						row.set("POSITION",fPosition.getHex());
						row.set("SEQUENCE_NUMBER", Short.valueOf(fPosition.getSequence()).intValue());
						// DISPLAY_COLUMN is never below 1; a column of 0 or a negative byte is
						// stored as 1.
						row.set("DISPLAY_COLUMN", (colVal>0?colVal:1));
						dataObject.updateRow(row);
									
					}
					ZohoCreatorUtil.getPersistenceLite().update(dataObject);
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Exception in updating FieldPositions is-", e);
			}
		}

		public static JSONObject generateFieldOrder(Long formId, boolean needIdasKey) throws Exception{
			return getFieldOrder(BeanCreationUtil.getForm(formId), needIdasKey);
		}
		
		/**
		 * Fields with no position are left out. Keys are component ids or label names; with label
		 * names, a later field with the same label overwrites an earlier one.
		 */
		public static JSONObject getFieldOrder(ZCForm form, boolean needIdasKey) throws Exception{
			JSONObject fieldOrder = new JSONObject();
			for (ZCFormField field : form.getFormFieldsList())
			{
				FieldPosition fieldPosition = field.getPosition();
				if(fieldPosition!=null)
					fieldOrder.put(needIdasKey?field.getFormComponentId().toString():field.getLabelName(),fieldPosition.getHex());
			}

			return fieldOrder;
		}

		/**
		 * Keys are label names.
		 */
		public static JSONObject generateButtonOrder(Long formId) throws Exception{
			return getButtonOrder(BeanCreationUtil.getForm(formId), false);
		}

		public static JSONObject generateButtonOrder(Long formId, boolean needIdasKey) throws Exception{
			return getButtonOrder(BeanCreationUtil.getForm(formId),needIdasKey);
		}
		
		/**
		 * Every button is included with its sequence number, keyed by button id or label name.
		 */
		public static JSONObject getButtonOrder(ZCForm form, boolean needIdasKey) throws Exception{
			JSONObject buttonObj = new JSONObject();
			for (Form_Button button : form.getButtonsList())
			{
				buttonObj.put(needIdasKey?button.getButtonId().toString():button.getLabelName(),button.getSequenceNumber());
			}

			return buttonObj;
		}
		
		public static void reorderFormFields(JSONObject params) throws Exception
		{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", params.getString("zuid"));
			ZCApplication app = zohoCreatorBean.getApplication(params.getLong("targetAppID"));
			ZCForm form = app.getForm(params.getString("formLinkName"));
			// opt gives null when the key is absent, and then the main form's fields are
			// reordered.
			String subFormLinkName = (String) params.opt("subformLinkName");
			// skipWidth is true so a reorder keeps each field's stored size.
			PopulationUtil.updateFieldPositions(form, params.getJSONObject("fieldPositions"), subFormLinkName, true);
		}
		
		public static void reorderFormButtons(JSONObject params) throws Exception
		{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", params.getString("zuid"));
			ZCApplication app = zohoCreatorBean.getApplication(params.getLong("targetAppID"));
			ZCForm form = app.getForm(params.getString("formLinkName"));
			PopulationUtil.updateButtonOrder(form.getFormId(),params.getJSONObject("buttonPositions"));
		}
		
		public static void updateButtonOrder(Long formId, JSONObject buttonsObj)
		{
			try
			{
				List<String> buttonsList = new ArrayList<String>();
				Iterator itr = buttonsObj.keys();
				while(itr.hasNext())
				{
					buttonsList.add((String)itr.next());
				}
				
				SelectQuery sq = new SelectQueryImpl(new Table("Form_Button"));
				sq.addSelectColumn(new Column("Form_Button","BUTTON_ID"));
				sq.addSelectColumn(new Column("Form_Button","LABEL_NAME"));
				sq.addSelectColumn(new Column("Form_Button","SEQUENCE_NUMBER"));
				Criteria criteria =ZCCriteria.get(new Column("Form_Button","FORM_ID"),formId,0).and(ZCCriteria.get(new Column("Form_Button", "LABEL_NAME"), buttonsList.toArray(), 8));
				sq.setCriteria(criteria);
			
				DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(sq);
				Iterator<Row> rows =  dataObject.getRows("Form_Button");
				while(rows.hasNext())
				{
					Row row = rows.next();
					// The JSON value is stored as given, with no conversion to a number.
					row.set("SEQUENCE_NUMBER",buttonsObj.get((String) row.get("LABEL_NAME")));
					dataObject.updateRow(row);			
				}
				ZohoCreatorUtil.getPersistenceLite().update(dataObject);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		
		public static void renameFormField(JSONObject params) throws Exception
		{
			String subformLinkName = (String) params.opt("subFormLinkName");
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", params.getString("zuid"));
			ZCApplication app = zohoCreatorBean.getApplication(params.getLong("targetAppID"));
			ZCForm form = app.getForm(params.getString("formLinkName"));
			if(subformLinkName!=null)
			{
				// The old link name is then looked up inside the subform's form.
				form = form.getFormField(subformLinkName).getRefForm();
			}
			ZCFormField field = form.getFormField(params.getString("oldLinkName"));
			renameFormComponent(field.getFormComponentId(),params.getString("newLinkName"));
		}

		public static void renameFormComponent(Long formComponentId,String newLinkName) throws Exception
		{
			UpdateQuery uq = new UpdateQueryImpl("Form_Component");
			uq.setUpdateColumn("LABEL_NAME", newLinkName);
			uq.setCriteria(ZCCriteria.get(new Column("Form_Component","FORM_COMPONENT_ID"),formComponentId,0));
			ZohoCreatorUtil.getPersistenceLite().update(uq);
		}
		
		public static void renameFormButton(JSONObject params)throws Exception
		{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", params.getString("zuid"));
			ZCApplication app = zohoCreatorBean.getApplication(params.getLong("targetAppID"));
			ZCForm form = app.getForm(params.getString("formLinkName"));
			renameFormButton(form.getButton(params.getString("oldLinkName")).getButtonId(), params.getString("newLinkName"));
		}

		public static void renameFormButton(Long buttonId,String newLinkName) throws Exception
		{
			UpdateQuery uq = new UpdateQueryImpl("Form_Button");
			uq.setUpdateColumn("LABEL_NAME", newLinkName);
			uq.setCriteria(ZCCriteria.get(new Column("Form_Button","BUTTON_ID"),buttonId,0));
			ZohoCreatorUtil.getPersistenceLite().update(uq);
		}
		
		public static void renameForm(JSONObject params) throws Exception
		{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", params.getString("zuid"));
			ZCApplication app = zohoCreatorBean.getApplication(params.getLong("targetAppID"));
			ZCForm form = app.getForm(params.getString("oldLinkName"));
			// The form id is used as the Page_Component key for the rename.
			renamePageComponent(form.getFormId(),params.getString("newLinkName"));
		}

		public static void renamePageComponent(Long pageComponentId,String newLinkName) throws Exception
		{
			UpdateQuery uq = new UpdateQueryImpl("Page_Component");
			uq.setUpdateColumn("COMPONENT_NAME", newLinkName);
			uq.setCriteria(ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"),pageComponentId,0));
			ZohoCreatorUtil.getPersistenceLite().update(uq);
		}

		public static void revertFieldPositions(ZCForm form)
		{
			try
			{
			
				SelectQuery sq = new SelectQueryImpl( new Table("Form_Component"));
				sq.addSelectColumn(new Column(null,"*"));
				Long formId = form.getFormId();
				Criteria criteria = new Criteria(new Column("Form_Component","FORM_ID"),formId,0).and(new Column("Form_Component", "SEQUENCE_NUMBER"), 0, 5);
				sq.setCriteria(criteria);
				DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(sq);
				Iterator<Row> rows =  dataObject.getRows("Form_Component");
				while(rows.hasNext())
				{
						Row row = rows.next();
						// The cast unboxes the stored value, so a null DISPLAY_COLUMN throws and
						// the catch skips the update for every row. Columns are capped at 2, and
						// POSITION is cleared so fields fall back to their sequence order.
						if((int)row.get("DISPLAY_COLUMN")>2)
							row.set("DISPLAY_COLUMN", 2);
						row.set("POSITION", null);
						dataObject.updateRow(row);
									
				}
				ZohoCreatorUtil.getPersistenceLite().update(dataObject);
	
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}

		}
		
		/**
		 * Only fields with a sequence number other than 0 are checked. The first one with a stored
		 * position returns true; an exception returns false.
		 */
		public static boolean hasPositionUpdatedFields(ZCForm form)
		{
			
			try
			{
				Iterator<ZCFormField> formFields = form.getFormFields(BeanPredicate.allPredicate(Form_Component.sequenceNumberGreaterThan(0),Form_Component.sequenceNumberNotEqual(0)));
				while(formFields.hasNext()){
					ZCFormField formField = formFields.next();
					if(formField.getFormComponentEntity().getPosition()!=null){
						return true;
					}
		 		}
				
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			
			return false;
		}

		/**
		 * Returns false for more than two columns and true, with no changes, when no field has a
		 * stored position. Otherwise it scans each column and, if allowed, may delete the single
		 * section field and clears all stored positions.
		 */
		public static boolean isC4CompatibleForm(ZCForm form) throws DataAccessException, MissingMetaObjectException
		{
			boolean isAllowed = true;
			int noOfSections = 0;
			String sectionFldLinkName = "";
			try
			{
				int maxCol = form.getColumnLayout();
				if(maxCol>2)
				{
					return false;
				}
				
				if(hasPositionUpdatedFields(form)==false)
				{
					return true;
				}
				
				for(int columnNo=1;columnNo<=maxCol;columnNo++)
				{
					List<ZCFormField> formFields = form.getColumnFormFieldSortBySeqNo(columnNo);
					// An empty column or a last field with no stored position throws here or on
					// the parsing line below. The catch keeps isAllowed as it stands, so a partial
					// scan can still lead to the revert.
					ZCFormField currColLastField = formFields.get(formFields.size()-1);
					
					FieldPosition lastPosition = currColLastField.getFormComponentEntity().getPosition()!=null? currColLastField.getPosition() : null;
					int maxRowInCol = Integer.parseInt(lastPosition.getRow()+"");
					for(ZCFormField field : formFields)
					{
						int componentType = field.getComponentType().getIntValue();
						boolean isEncryptedField = field.isEncrypted();
						// Any of these returns false at once. Type 35 fields are excluded from the
						// new-field test because they are counted as sections below.
						if((field.isNewField() && componentType!=35) || isEncryptedField || componentType == 137 || componentType == 138 || componentType == 11 || field.isIntegrationField())
						{
							return false;
						} 
						else if(field.isSubForm() && field.getRefForm().isInlineSubForm())
						{
							Iterator<ZCFormField> fieldsIter = field.getRefForm().getFormFields(BeanPredicate.allPredicate(Form_Component.sequenceNumberGreaterThan(0)));
							while(fieldsIter.hasNext()){
								ZCFormField subformField = fieldsIter.next();
								if(subformField.isIntegrationField()){
									return false;
								}
							}
						}
						if(componentType==35){
							noOfSections++;
							sectionFldLinkName = field.getLabelName();
						}
					}
					// noOfSections is declared outside the column loop, so two type-35 fields in
					// different columns also block the form.
					if(maxRowInCol>1 || noOfSections>1)
					{
						isAllowed = false;
					}
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			if(isAllowed)
			{
				// The one section field is deleted only if it has no workflow references and is
				// disabled. A failure while deleting is logged but leaves isAllowed true, so
				// positions are still reverted.
				if(noOfSections == 1){
					ZCFormField sectionField = form.getFormField(sectionFldLinkName);
					try{
						Map sectionRefMap = WorkflowReferenceUtil.getFieldRef(sectionField);
						if(sectionRefMap.isEmpty() && sectionField.getFormSectionFieldEntity().getIsEnabled() == false)
						{
							MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
							deleteField(mmb.getAccount().getZohoSpaceId().toString(), sectionField);
						}else
						{
							isAllowed = false;
						}
					}catch(Exception e){
						logger.log(Level.SEVERE, "Exception while deleting Section Field",e);
					}
				}
				if(isAllowed)
				{
					revertFieldPositions(form);
				}
			}
			return isAllowed;
		}


		public static void updateFieldHeight(ZCForm form, String labelName, String subFormLinkName, int height)
		{
			try
			{
				// A null label name does nothing. The row must match both the form id and the
				// exact label name.
				if(labelName!=null)
				{
					SelectQuery sq = new SelectQueryImpl( new Table("Form_Component"));
					sq.addSelectColumn(new Column(null,"*"));
					Long formId = form.getFormId();
					if(subFormLinkName!=null)
					{
						ZCFormField field = form.getFormField(subFormLinkName);
						formId = field.getRefForm().getFormId();
					}
					Criteria criteria = new Criteria(new Column("Form_Component","FORM_ID"),formId,0).and(new Criteria(new Column("Form_Component", "LABEL_NAME"), labelName, 0));
					sq.setCriteria(criteria);
					DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(sq);
					Row row = dataObject.getRow("Form_Component");
					row.set("HEIGHT", height);
					dataObject.updateRow(row);
					ZohoCreatorUtil.getPersistenceLite().update(dataObject);
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		
		public static void updateFieldWidth(ZCForm form, String labelName, String subFormLinkName, int width)
		{
			try
			{
				if(labelName!=null)
				{
					SelectQuery sq = new SelectQueryImpl( new Table("Form_Component"));
					sq.addSelectColumn(new Column(null,"*"));
					Long formId = form.getFormId();
					if(subFormLinkName!=null)
					{
						ZCFormField field = form.getFormField(subFormLinkName);
						formId = field.getRefForm().getFormId();
					}
					Criteria criteria = new Criteria(new Column("Form_Component","FORM_ID"),formId,0).and(new Criteria(new Column("Form_Component", "LABEL_NAME"), labelName, 0));
					sq.setCriteria(criteria);
					DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(sq);
					Row row = dataObject.getRow("Form_Component");
					row.set("WIDTH", width);
					dataObject.updateRow(row);
					ZohoCreatorUtil.getPersistenceLite().update(dataObject);
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}

		/**
		 * Maps option id to "application - form - field" for each field in another form that is of
		 * component type 12 or 13, has select type 4 and refers to this bean's form.
		 */
		public static JSONObject getExistingRelations(FormComponentBean formComponentBean, ZCApplication application) throws Exception {
			
			JSONObject existingRelationJson= new JSONObject();
			
			Iterator<ZCForm> forms = application.getForms();

		    while(forms.hasNext()) {

		    	ZCForm form = forms.next();

		    	// The bean's own form is skipped by comparing link names.
		    	if(!StringUtils.equals(form.getFormLinkName(), formComponentBean.getFormBean().getFormLinkName())) {
		    		
		    		Iterator<ZCFormField> fields = form.getFormFields();
		    	
		    		while(fields.hasNext()) {

			    		ZCFormField field  = fields.next();
			    		int componentType = field.getFormComponentEntity().getComponentType();
			    		
			    		if((componentType == 12 || componentType == 13) && field.getFormSelectEntity()!=null && (field.getFormSelectEntity().getSelectType()==4)){

			    			String referecneFormLinkName = field.getRefForm().getFormLinkName();
			    			
			    			if(referecneFormLinkName.equals(formComponentBean.getFormBean().getFormLinkName())) {
			    				
			    				Form_Select_Lookup_Conf formSelectLookupConf = null;
			    				if(formSelectLookupConf==null) {
			    					
			    					String existingRelationName = application.getApplicationName() + " - " + form.getDisplayName() + " - " + field.getLabelName();
			    					
			    					existingRelationJson.put(""+ field.getFormSelectOptionEntity().getOptionId(), existingRelationName);
				    					
			    				}
			    			
			    			}
			    		}
			    	}
		    	}
		    }
			
			return existingRelationJson;
		}

		public static String getModifiedColumnOrTableName(String tableName, Long id)
		{
			String formattedName = trimFormString(tableName);
			String formIDStr = id.toString();
			int formIDLen = formIDStr.length();
			// keeps the name, the "_" and the id within 30 characters
			int labelNameLen = 29-formIDLen;
			// Example: id 12345 gives labelNameLen 24, so a 40-character name is cut to 24 and the
			// result is 24 + 1 + 5 = 30 characters. A Long prints as at most 20 characters, so
			// labelNameLen is never below 9 and the second check always holds.
			if((formattedName.length()>labelNameLen) && labelNameLen>0)
			{
				formattedName = formattedName.substring(0, labelNameLen);
			}
			String returnString = formattedName+"_"+id;
			return returnString;
		}

  public static String getEncryptionColumnName(String columnName, Long id){
    String formattedName = trimFormString(columnName);

    String formIDStr = id.toString();
    int formIDLen = formIDStr.length();
    // The label part is capped at 25 minus the id's digit count before "_enc_" and the id are
    // appended. For id 12345 the cap is 20, giving "<20 chars>_enc_12345". A null id throws
    // NullPointerException.
    int labelNameLen = 25 - formIDLen; //To keep columnname length <= 25
    if(formattedName.length() > labelNameLen && labelNameLen > 0)
    {
      formattedName = formattedName.substring(0, labelNameLen);
    }
    String returnString = formattedName + "_enc_" + id;

    return returnString;
  }



  /**
   * <p>Checks whether a given LinkName is "default" in nature</p>
   *
   * @param componentLinkName linkName to be checked
   * @return <code>true</code> if it is default, otherwise <code>false</code>
   */
  public static boolean isDefaultField(String componentLinkName)
  {
    return Fields.defaultFieldColumns.containsKey(componentLinkName) || FormConstants.GEO_FIELDS_LIST.contains(componentLinkName) || FormConstants.IP_FIELDS_LIST.contains(componentLinkName);
  }



  /**
   * <p>
   * Returns the Default Generated Column Name based on LinkName.
   * </p>
   * <p>
   * For System generated fields returns it's internal columnName otherwise <code>null</code>.
   * </p>
   *
   * @param componentLinkName linkName to check.
   * @return String
   */
  public static String getDefaultGenColumnName(String componentLinkName)
  {
    return Fields.defaultFieldColumns.get(componentLinkName);
  }


  public static void adjustSequenceNumber(Long formID, int sequenceNumber, boolean isFromDeleteField) {
    try {
      SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
      sq.addSelectColumn(new Column(null, "*"));
      sq.addSortColumn(new SortColumn(new Column("Form_Component", "SEQUENCE_NUMBER"), true));
      Criteria crit = new Criteria(new Column("Form_Component", "FORM_ID"), formID,
          0)
          .and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), sequenceNumber,
              4)
              .and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), 0,
                  5)));
      if (MetaManagerBeanImpl.getInstance().getForm(formID).isThirdpartyForm()) {
        crit = crit.and(new Criteria(new Column("Form_Component", "VISIBILITY_TYPE"), 3, 1));
      }
      sq.setCriteria(crit);
      DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(sq);
      Row formCompRow = null;
      Boolean isAdjustRequired = false;
      int tempSeqNo;
      Iterator itr = dob.getRows("Form_Component");
      while (itr.hasNext()) {
        formCompRow = (Row) itr.next();
        tempSeqNo = (Integer) formCompRow.get("SEQUENCE_NUMBER");
        // On insert, rows are written only if some row already holds sequenceNumber. For example,
        // inserting at 3 over rows 3,4,5 stores 4,5,6, while rows 4,5 alone are left unchanged. On
        // delete, every selected row moves down by one.
        if (tempSeqNo == sequenceNumber || isFromDeleteField) {
          isAdjustRequired = true;
        }
        tempSeqNo = !isFromDeleteField ? tempSeqNo + 1 : tempSeqNo - 1;
        formCompRow.set("SEQUENCE_NUMBER", tempSeqNo);
        dob.updateRow(formCompRow);
      }
      if (isAdjustRequired) {
        ZohoCreatorUtil.getPersistenceLite().update(dob);
      }
    } catch (Exception e) {
      logger.log(Level.SEVERE, "Exception", e);
    }
  }


  public static void adjustPosition(FormBean formbean, JSONArray positions) throws Exception {
    // An empty positions array returns before any query, so nothing is read or written.
    if (positions.length() == 0) {
      return;
    }
    Boolean isEnabled = false;

    SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
    sq.addSelectColumn(new Column(null, "*"));
    sq.addSortColumn(new SortColumn(new Column("Form_Component", "SEQUENCE_NUMBER"), true));
    Criteria crit = new Criteria(new Column("Form_Component", "FORM_ID"), formbean.getFormID(),
        0)
        .and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), 0,
            5));
    sq.setCriteria(crit);
    DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(sq);
    Row row;
    Iterator<Row> rowItr = dob.getRows("Form_Component");
    while (rowItr.hasNext()) {
      row = rowItr.next();
      String labelName = (String) row.get("LABEL_NAME");
      for (int i = 0; i < positions.length(); i++) {
        JSONObject obj = positions.getJSONObject(i);
        FieldPosition fPosition = new FieldPosition(String.valueOf(obj.get("position")));
        if (obj.get("labelname").toString().equals(labelName)) {
          // A stored column of 0 is saved as DISPLAY_COLUMN 1. Only the first positions entry
          // whose labelname matches a row is applied to that row.
          int colVal = Byte.valueOf(fPosition.getColumn()).intValue();
          row.set("POSITION", fPosition.getHex());
          row.set("DISPLAY_COLUMN", colVal == 0 ? 1 : colVal);
          row.set("SEQUENCE_NUMBER", Short.valueOf(fPosition.getSequence()).intValue());
          dob.updateRow(row);
          break;
        }
      }
      // Type 35 is the same code addSectionField passes with "Section". If any loaded row has it,
      // the new section is created with visibility true.
      if ((Integer) row.get("COMPONENT_TYPE") == 35 &&
          !isEnabled) {
        isEnabled = true;
      }
    }

    // Positions are stored before the section is added, so dob passed on holds the updated rows.
    ZohoCreatorUtil.getPersistenceLite().update(dob);
    for (int i = 0; i < positions.length(); i++) {
      JSONObject obj = positions.getJSONObject(i);
      FieldPosition fPosition = new FieldPosition(String.valueOf(obj.get("position")));
      // At most one section is added: the first dummy-section entry placed in column 0.
      if (obj.get("labelname").toString().contains("ZC_NW_SEC_dummy_") && fPosition.getColumn() == 0) {
        addSectionField(formbean.getFormID(), formbean.getFormLinkName(), formbean.getAppBean().getAppLinkName(), fPosition, dob, isEnabled);
        break;
      }
    }
  }

  public static void addSectionField(Long formId, String formLinkName, String appLinkName, FieldPosition fieldPos, DataObject dObj, Boolean isEnabled) throws Exception {
    StringBuffer sectionFldDef = new StringBuffer();
    ResourceBundle rb = ResourceBundle.getBundle("MessageResources");
    String displayName = getMessage(rb, "zc.formedit.section.displayname", null);
    // Falls back to "Section" when the bundle yields no message.
    displayName = (displayName != "") ? displayName : "Section";

    String labelName = AppScriptUtil.generateDelugeName(dObj, formId, 1L, "Section", 35);
    // Builds the Deluge definition of the field: the label line, then one "key = value" line per
    // attribute inside parentheses, each indented one tab level.
    sectionFldDef.append(labelName + "\n");
    sectionFldDef.append("(" + "\n");
    sectionFldDef.append(GenerationUtil.getTabString(1) + "displayname" + " = " + GenerationUtil.addQuotes(displayName) + "\n");
    sectionFldDef.append(GenerationUtil.getTabString(1) + "type" + " = " + "section" + " " + "\n");
    sectionFldDef.append(GenerationUtil.getTabString(1) + "visibility" + " = " + isEnabled + " " + "\n");
    sectionFldDef.append(GenerationUtil.getTabString(1) + "row" + " = " + fieldPos.getRow() + " " + "\n");
    sectionFldDef.append(GenerationUtil.getTabString(1) + "column" + " = " + fieldPos.getColumn() + " " + "\n");
    sectionFldDef.append(")" + "\n");

    WorkflowBean wfBean = new WorkflowBean();
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    wfBean.setOwnerZUID(mmb.getAccount().getZohoSpaceId());
    wfBean.setAppLinkName(appLinkName);
    wfBean.setFormLinkName(formLinkName);
    wfBean.setScript(sectionFldDef.toString());
    TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
    // The sequence from the position is passed as the insertion point for the new field.
    treeWalker.addorUpdateField(sectionFldDef.toString(), (int) fieldPos.getSequence(), 1, false, false, null);
  }


  public static void autoCorrectSeqNo(Long formID, int sequenceNumber, ZCApplication app, boolean correctFromGivenSequence)
  {
    try {
        SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.addSortColumn(new SortColumn(new Column("Form_Component", "SEQUENCE_NUMBER"), true));
        // The secondary sort on DISPLAY_COLUMN keeps rows that share a sequence in column order,
        // so the lower column gets the lower number.
        sq.addSortColumn(new SortColumn(new Column("Form_Component", "DISPLAY_COLUMN"), true));
        Criteria crit = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0).and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), sequenceNumber, 4).and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), 0,
            5)));
        if (MetaManagerBeanImpl.getInstance().getForm(formID).isThirdpartyForm()) {
          crit = crit.and(new Criteria(new Column("Form_Component", "VISIBILITY_TYPE"), 3, 1));
        }
        sq.setCriteria(crit);
        DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(sq);

        Row formCompRow = null;
        int tempSeqNo = -1;
        // Rows are renumbered consecutively. From given sequence 4, rows 4,7,7 become 4,5,6, or
        // 5,6,7 when correctFromGivenSequence is false.
        if(correctFromGivenSequence)
          tempSeqNo = sequenceNumber;
        else
          tempSeqNo = sequenceNumber + 1;
        Iterator itr = dob.getRows("Form_Component");
        while (itr.hasNext()) {
          formCompRow = (Row) itr.next();
          formCompRow.set("SEQUENCE_NUMBER", tempSeqNo);
          if(ZohoCreatorUtil.isCreator5App(app))
          {
            int size = 0;
            if(formCompRow.get("WIDTH") != null)
            {
              size = (Integer) formCompRow.get("WIDTH");
            }
            int column = (Integer) formCompRow.get("DISPLAY_COLUMN");
            int seqNum = (Integer) formCompRow.get("SEQUENCE_NUMBER");
            // A row without POSITION gets one built from WIDTH (0 when null), row 1 and its
            // display column. Only the sequence part is replaced; size, row and column are kept.
            FieldPosition fieldPos = formCompRow.get("POSITION") != null ? new FieldPosition((String) formCompRow.get("POSITION")) : new FieldPosition(size, seqNum, 1, column);
            FieldPosition newFieldPos = new FieldPosition(fieldPos.getSize(), (short) tempSeqNo, fieldPos.getRow(), fieldPos.getColumn());
            formCompRow.set("POSITION", newFieldPos.getHex());
          }
          tempSeqNo++;
          dob.updateRow(formCompRow);
        }
        ZohoCreatorUtil.getPersistenceLite().update(dob);
      }

      catch (Exception e) {
        logger.log(Level.SEVERE, "Exception in autoCorrecting sequence greater than given sequence", e);
      }
  }



  public static void changeFieldLayout(FormComponentBean formComponentBean) throws Exception {
    try {
      SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
      sq.addSelectColumn(new Column(null, "*"));
      sq.addSortColumn(new SortColumn(new Column("Form_Component", "SEQUENCE_NUMBER"), true));
      // Every component in display column 2 is moved to column 1, collapsing the form to one
      // column. Errors are logged, not thrown, despite the throws clause.
      Criteria crit = new Criteria(new Column("Form_Component", "FORM_ID"), formComponentBean.getFormBean().getFormID(), 0).and(new Criteria(new Column("Form_Component", "DISPLAY_COLUMN"), 2, 0));
      sq.setCriteria(crit);
      DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(sq);

      Row formCompRow = null;
      Iterator itr = dob.getRows("Form_Component");
      while (itr.hasNext()) {
        formCompRow = (Row) itr.next();
        formCompRow.set("DISPLAY_COLUMN", 1);
        dob.updateRow(formCompRow);
      }


      ZohoCreatorUtil.getPersistenceLite().update(dob);
    }
    catch (Exception e) {
      logger.log(Level.SEVERE, "Exception", e);
    }
  }

  /**
   * The FieldDetails the FormDSHolder operations take, collected from the field's metadata the way
   * DetailsHandler does for a field deletion: an inline subform field hangs under its parent field.
   */
  private static FieldDetails getFieldDetailsForDSHolder(HashMap<Long, HashMap<Long, FormDetails>> allAppDetails, ZCFormField field) throws Exception
    {
      ZCForm form = field.getForm();
      FormDetails formDetails;
      if (form.isInlineSubForm()) {
        ZCFormField parentField = field.getParentFieldForInlineSubformField();
        formDetails = getFieldDetailsForDSHolder(allAppDetails, parentField).getFieldReferenceDetails().getRefFormDetails();
      }
      else {
        Long appId = form.getApplicationMetaId();
        Long pageCompId = form.getPageComponentEntity().getPageComponentId();
        if (!allAppDetails.containsKey(appId)) {
          allAppDetails.put(appId, new HashMap<Long, FormDetails>());
        }
        formDetails = allAppDetails.get(appId).get(pageCompId);
        if (formDetails == null) {
          formDetails = FormDetails.getInstance();
          allAppDetails.get(appId).put(pageCompId, formDetails);
          formDetails.setAppId(appId);
          formDetails.setIsSystemComponent(form.getPageComponentEntity().getIsSystemComponent());
          formDetails.setFormDisplayName(form.getPageComponentEntity().getDisplayName());
          formDetails.setFormLinkName(form.getPageComponentEntity().getComponentName());
          formDetails.setFormId(form.getFormEntity().getFormId());
          formDetails.setTableName(form.getFormEntity().getTableName());
          formDetails.setFormType(form.getFormEntity().getFormType());
          formDetails.setFormCategory(form.getFormEntity().getCategory());
        }
      }
      return DetailsHandler.addFieldDetails(allAppDetails, formDetails, field);
    }

  private static void handleBidirectionalRelTableOnFieldDeletion(ZCFormField field,FormDSHolder formDSHolder) throws Exception
    {
      String biRelTableName = field.getMappingTableName();
      ZCFormField otherSideField = field.getOtherSideComponent();
      TableDefinition td = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(biRelTableName);
      RelTableDetailsHolder relTableDetailsHolder = null;
      List<String> pkColumns = null;
      // With no holder, the table is altered at once and td must exist. With a holder, the changes
      // are only recorded in relTableDetailsHolder and applied later.
      if (formDSHolder == null) {
        pkColumns = td.getPrimaryKey().getColumnList();
      }
      else {
        HashMap<Long, HashMap<Long, FormDetails>> allAppDetails = new HashMap<Long, HashMap<Long, FormDetails>>();
        relTableDetailsHolder = FormDSHolderOperations.getRelTableHolderForBidirectionDelete(formDSHolder, getFieldDetailsForDSHolder(allAppDetails, field), getFieldDetailsForDSHolder(allAppDetails, otherSideField), biRelTableName);
        if (td != null) {
          pkColumns = td.getPrimaryKey().getColumnList();
        }
        else {
          pkColumns = relTableDetailsHolder.getNewPKColumns();
        }
        // Old key columns are recorded only on the first call, so a later revert restores the key
        // the table started with.
        if (relTableDetailsHolder.getOldPKColumns().isEmpty()) {
          relTableDetailsHolder.setOldPKColumns(pkColumns);
        }
      }
      String columnName = field.getTableName() + "_PK";
      String otherSideColumnName = otherSideField.getTableName() + "_PK";

      if(otherSideField.isSingleSelectField())
      {
        if(pkColumns.contains(columnName))
        {
          // A single-select other side means each of its records may appear in only one row, so
          // the key narrows to that side's column alone. This is skipped when that column already
          // holds duplicates, because the narrower key could not be applied to the existing rows.
          if ((td != null) && ((ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNoTransaction")).relTableContainsDuplicates(biRelTableName, otherSideColumnName)) {
            logger.log(Level.SEVERE, "Relationship table : {0} duplicates in : {1,e}", new Object[]{biRelTableName, otherSideColumnName});
          }
          else {
              String[] colNames = new String[]{otherSideColumnName};
            if (formDSHolder == null) {
              AlterTableQuery alterRelTable = new AlterTableQueryImpl(biRelTableName);
              CoreUtils.getInstance().modifyPrimaryKey(alterRelTable, biRelTableName, colNames);
              // When the key had a single column, the separate "<table>_UK" unique key is dropped
              // along with it.
              if (pkColumns.size() == 1) {
                UniqueKeyDefinition ud = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(biRelTableName).getUniqueKeyDefinitionByName(biRelTableName + "_UK");
                if (ud != null) {
                  alterRelTable.removeUniqueKey(biRelTableName + "_UK");
                }
              }

              ZohoCreatorUtil.getPersistenceLite().alterTable(alterRelTable);
            }
            else {
              relTableDetailsHolder.setNewPKColumns(Arrays.asList(new String[]{otherSideColumnName}));
              relTableDetailsHolder.setParentTableName(otherSideField.getForm().getTableName());
              relTableDetailsHolder.setChildTableName(field.getForm().getTableName());
              if (pkColumns.size() == 1) {
                // The revert status is set only once, to ADD. A revert therefore re-creates the
                // "_UK" unique key that this step marks for deletion.
                if (relTableDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus() == null) {
                  relTableDetailsHolder.getUniqueKeyDefinitionHolder().setRevertStatus(FormDSHolder.STATUS.ADD);
                  if (td != null) {
                    relTableDetailsHolder.getUniqueKeyDefinitionHolder().setUniqueKeyDefinition(td.getUniqueKeyDefinitionByName(biRelTableName + "_UK"));
                  }
                }
                relTableDetailsHolder.getUniqueKeyDefinitionHolder().setCurrentStatus(FormDSHolder.STATUS.DELETE);
                relTableDetailsHolder.getUniqueKeyDefinitionHolder().setUniqueKeyName(biRelTableName + "_UK");
              }
            }
          }
        }
        else if(pkColumns.size() == 1 && pkColumns.contains(otherSideColumnName))
        {
          if (formDSHolder == null) {
            UniqueKeyDefinition ud = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(biRelTableName).getUniqueKeyDefinitionByName(biRelTableName + "_UK");
            if (ud != null) {
              AlterTableQuery alterRelTable = new AlterTableQueryImpl(biRelTableName);
              alterRelTable.removeUniqueKey(biRelTableName + "_UK");
              ZohoCreatorUtil.getPersistenceLite().alterTable(alterRelTable);
            }
          }
          else {
            if (relTableDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus() == null) {
              relTableDetailsHolder.getUniqueKeyDefinitionHolder().setRevertStatus(FormDSHolder.STATUS.ADD);
              if (td != null) {
                relTableDetailsHolder.getUniqueKeyDefinitionHolder().setUniqueKeyDefinition(td.getUniqueKeyDefinitionByName(biRelTableName + "_UK"));
              }
            }
            relTableDetailsHolder.getUniqueKeyDefinitionHolder().setCurrentStatus(FormDSHolder.STATUS.DELETE);
            relTableDetailsHolder.getUniqueKeyDefinitionHolder().setUniqueKeyName(biRelTableName + "_UK");
          }
        }
      }
      else
      {
        // A multi-select other side with a one-column key widens the key to both "<table>_PK"
        // columns. A record may then link to many others, but each pair appears only once.
        if(pkColumns.size() == 1)
        {
          String[] colNames = new String[]{columnName,otherSideColumnName};
          if (formDSHolder == null) {
            UtilityManager.getInstance().removeRedundantIndexInRelTable(biRelTableName);
            AlterTableQuery alterRelTable = new AlterTableQueryImpl(biRelTableName);
            CoreUtils.getInstance().modifyPrimaryKey(alterRelTable, biRelTableName, colNames);
            ZohoCreatorUtil.getPersistenceLite().alterTable(alterRelTable);
          }
          else {
            relTableDetailsHolder.setNewPKColumns(Arrays.asList(new String[]{columnName, otherSideColumnName}));
          }
        }
      }
  }

  /**
   * Requires zuid, targetAppID, formLinkName and componentLinkName. subFormLinkName and
   * PostProcessQueue are optional. With a PostProcessQueue, deletion also receives the pivot data
   * and FormDSHolder taken from it.
   */
  public static void deleteField(JSONObject params)throws Exception {
    String subformLinkName = (String)params.opt("subFormLinkName");
    String zuid = params.getString("zuid");
    ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", zuid);
    FormDSHolder formDSHolder = null;
    PivotAnalyticsData pivotAnalyticsData = null;
    if(params.has("PostProcessQueue")){
      LinkedHashMap<com.zoho.creator.AtomicAPI.PostProcessModule, PostProcessData> postProcessData = ((PostProcessQueue)params.get("PostProcessQueue")).getPostProcessData();
      pivotAnalyticsData = PivotAnalyticsData.getPivotAnalyticsData(postProcessData);
      formDSHolder = FormDSHolderOperations.getFormDSHolder(postProcessData);
    }
    ZCForm parentForm = zohoCreatorBean.getApplication(params.getLong("targetAppID")).getForm(params.getString("formLinkName"));
    // For a subform field, the field is removed from the form the subform refers to, not from the
    // parent.
    ZCForm form = (subformLinkName != null)? parentForm.getFormField(subformLinkName).getRefForm(): parentForm;
    PopulationBean populatePageDetails = ((PopulationBean) BeanUtil.lookup("PopulationBean"));
    String componentLinkName =  params.getString("componentLinkName");
    // Third-party forms go through their own deletion path, with no reference check.
    if(form.isThirdpartyForm()){
      populatePageDetails.deleteThirdPartyField(form, form.getFormField(componentLinkName), zuid);
    }
    else {
      String references = populatePageDetails.deleteField(zuid, form, componentLinkName, subformLinkName, parentForm, null, null, false, formDSHolder,pivotAnalyticsData);
      // Any non-blank reference list from deletion is logged and turned into an exception, so the
      // caller sees the failure.
      if(!StringUtils.isBlank(references)){
        logger.log(Level.SEVERE, "References found for targetAppId-{0},formLinkName-{1},subFormLinkName-{2},fieldLinkName-{3}, references are-{4}.",new Object[]{params.getLong("targetAppID"),params.getString("formLinkName"),subformLinkName,componentLinkName,references});
        throw new Exception("FIELD REFERENCES - UNABLE TO DELETE FIELD ");
      }
    }
  }


  public static void deleteField(String sharedBy, ZCFormField field)  throws Exception
  {
    deleteField(sharedBy, field, true,null,null);
  }

	/**
	 * Deletes a field's metadata and its dependent rows, then schedules clean-up of the field's
	 * data. One snapshot query runs before any delete, and every later step reads from that
	 * snapshot, so those rows can still be read after they are gone from the database.
	 */
	public static void deleteField(String sharedBy, ZCFormField field, boolean updateSequence, FormDSHolder formDSHolder, PivotAnalyticsData pivotAnalyticsData) throws Exception {
		Long ziaModelID = field.getZiaModelID();
		Long appId = field.getForm().getApplicationMetaId();
		if (!field.getForm().isStatelessForm() && field.isLookupField() && field.isBidirectionalLookup()) {
			Long formcomponentId = field.getOtherSideComponent().getFormComponentId();
			int formComponentDisplayType = field.getOtherSideComponent().getDisplayType();
			if (formcomponentId != null && formComponentDisplayType != 99 && formComponentDisplayType != 97 && formComponentDisplayType != 98) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMLOOKUPFIELD, formcomponentId, PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			}
			// The other side of a bidirectional lookup is handled while this field's own rows
			// still exist.
			handleBidirectionalRelTableOnFieldDeletion(field, formDSHolder);
			
		}
		long formComponentId = field.getFormComponentId();
		Criteria formCompCriteria;
		// Ids here go to dropCPAIndexConstraint. The paired system field is added only when there
		// is no holder, matching the rows the criteria will delete.
		Set<Long> delFormCompIds = new HashSet<>();
		delFormCompIds.add(formComponentId);
		// sequence numbers -8 and -5 come paired with the system fields at -9 and -6, which are deleted along with them
		if (field.getSequenceNumber() == -8) {
			// With a holder, only this field's row is matched and its pair is left out of the
			// query and the delete.
			if (formDSHolder != null) {
				formCompCriteria = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentId, 0);
			}
			else {
				Long modifiedLocFormCompId = field.getForm().getFormField(-9).getFormComponentId();
				formCompCriteria = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), new Long[] { formComponentId, modifiedLocFormCompId }, 8);
				delFormCompIds.add(modifiedLocFormCompId);
			}
			// In IDE apps both fields of the pair are recorded as deleted, whether or not a holder
			// is given.
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(field.getForm().getApplicationId())) {
				AppUpdateManager.getInstance(field.getForm().getApplicationId()).updateDeletedComponents(CreatorComponentType.FORMFIELD, field.getFormComponentId(), field.getForm().getFormId());
				AppUpdateManager.getInstance(field.getForm().getApplicationId()).updateDeletedComponents(CreatorComponentType.FORMFIELD, field.getForm().getFormField(-9).getFormComponentId(), field.getForm().getFormId());
			}
		}
		else if (field.getSequenceNumber() == -5) {
			if (formDSHolder != null) {
				formCompCriteria = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentId, 0);
			}
			else {
				Long modifiedIPFormCompId = field.getForm().getFormField(-6).getFormComponentId();
				formCompCriteria = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), new Long[] { formComponentId, modifiedIPFormCompId }, 8);
				delFormCompIds.add(modifiedIPFormCompId);
			}
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(field.getForm().getApplicationId())) {
				AppUpdateManager.getInstance(field.getForm().getApplicationId()).updateDeletedComponents(CreatorComponentType.FORMFIELD, field.getFormComponentId(), field.getForm().getFormId());
				AppUpdateManager.getInstance(field.getForm().getApplicationId()).updateDeletedComponents(CreatorComponentType.FORMFIELD, field.getForm().getFormField(-6).getFormComponentId(), field.getForm().getFormId());
			}
		}
		else {
			formCompCriteria = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentId, 0);
		}
		
		SelectQuery formSelQuery = new SelectQueryImpl(new Table("Form_Component"));
		Join formVsFormComp = new Join("Form_Component", "Form", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2);
		Join formCompVsSubViewComp = null;

		// Composite fields reach subview components through their grouped children. This join
		// needs Form_Component_Group, so that join is added before it below.
		if (field.isCompositeField()) {
			formCompVsSubViewComp = new Join("Form_Component_Group", "SubView_Components", new String[] { "GROUPED_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		}
		else {
			formCompVsSubViewComp = new Join("Form_Component", "SubView_Components", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		}
		Join formCompVsSubViewPath = new Join("Form_Component", "SubView_Path", new String[] { "FORM_COMPONENT_ID" }, new String[] { "MAPPING_SELECT_COMPONENT" }, 1);
		// The SVC_ alias keeps subview components reached through SubView_Path apart from those
		// linked to the field directly.
		Join subViewPathVsSubViewComp = new Join(Table.getTable("SubView_Path", "SubView_Path"), Table.getTable("SubView_Components", "SVC_SubView_Components"), new String[] { "REFERENCE_SUBVIEW_ID" }, new String[] { "SUBVIEW_ID" }, 1);
		
		Join subViewCompVsViewComp = new Join("SubView_Components", "View_Component", new String[] { "VIEW_COMPONENT_ID" }, new String[] { "VIEW_COMPONENT_ID" }, 1);
		Join viewCompVsPageCompTableSelCol = new Join("View_Component", "Page_Component", new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 1);
		Join viewCompVsZRTableSelCol = new Join("View_Component", "ZRTable_Select_Columns", new String[] { "VIEW_COMPONENT_ID" }, new String[] { "VIEW_COMPONENT_ID" }, 1);
		Join zrTableSelColVsZRTableCol = new Join("ZRTable_Select_Columns", "ZRTable_Columns", new String[] { "COLUMN_ID" }, new String[] { "COLUMN_ID" }, 1);
		Join zrTableColvsZcCompRepTab = new Join("ZRTable_Columns", "ZCComp_Vs_ReportsTable", new String[] { "ZC_TABLE_ID" }, new String[] { "ZC_TABLE_ID" }, 1);
		Join formCompVsformCompAct = new Join("Form_Component", "FormCompAction", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		@SuppressWarnings("unused")
		Join formScriptVsformScriptField = new Join("Form_Component", "Form_Script_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		Join formCompVsformScriptWf = new Join("Form_Component", "Form_Script_Workflow", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		Join formCompVsFormSelTab = new Join("Form_Component", "Form_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		Join formCompVsFormSelOpt = new Join("Form_Component", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		Join formCompVsSubformCompAct = new Join("Form_Component", "SubFormComp_CompAction", new String[] { "FORM_COMPONENT_ID" }, new String[] { "SUB_FORM_COMPONENT_ID" }, 1);
		Join formCompVsformComponentGroup = new Join("Form_Component", "Form_Component_Group", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		// GROUP_ aliases keep the grouped child components and their view components apart from
		// the field's own rows. They are deleted one by one in the try block.
		Join formComponentGroupVsformComp = new Join(Table.getTable("Form_Component_Group"), Table.getTable("Form_Component", "GROUP_Form_Component"), new String[] { "GROUPED_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		Join formCompVssubviewComp = new Join(Table.getTable("Form_Component", "GROUP_Form_Component"), Table.getTable("SubView_Components", "GROUP_SubView_Components"), new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		Join subviewCompVsviewComp = new Join(Table.getTable("SubView_Components", "GROUP_SubView_Components"), Table.getTable("View_Component", "GROUP_View_Component"), new String[] { "VIEW_COMPONENT_ID" }, new String[] { "VIEW_COMPONENT_ID" }, 1);
		Join formCompVsformARField = new Join("Form_Component", "Form_AR_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		Join formARFieldVsformComp = new Join(Table.getTable("Form_AR_Field"), Table.getTable("Form_Component", "ANNOTATION_Form_Component"), new String[] { "ANNOTATION_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
		
		// The lookup config is matched on either option id, so the row is found whichever end of
		// the relation this field is on.
		Criteria formSelOptVsFormSelLookupConfObj;
		formSelOptVsFormSelLookupConfObj = new Criteria(new Column("Form_Select_Option", "OPTION_ID"), new Column("Form_Select_Lookup_Conf", "LEFT_OPTION_ID"), 0);
		formSelOptVsFormSelLookupConfObj = formSelOptVsFormSelLookupConfObj.or(new Criteria(new Column("Form_Select_Option", "OPTION_ID"), new Column("Form_Select_Lookup_Conf", "RIGHT_OPTION_ID"), 0));
		Join formSelOptVsFormSelLookupConf = new Join("Form_Select_Option", "Form_Select_Lookup_Conf", formSelOptVsFormSelLookupConfObj, 1);
		
		// Selects every column of every joined table. The resulting DataObject is the snapshot
		// used by all later steps and by the scheduled deletion task.
		formSelQuery.addSelectColumn(new Column(null, "*"));
		formSelQuery.addJoin(formVsFormComp);
		formSelQuery.addJoin(formCompVsformComponentGroup);
		formSelQuery.addJoin(formCompVsSubViewComp);
		formSelQuery.addJoin(formCompVsSubViewPath);
		formSelQuery.addJoin(subViewPathVsSubViewComp);
		formSelQuery.addJoin(subViewCompVsViewComp);
		formSelQuery.addJoin(viewCompVsPageCompTableSelCol);
		formSelQuery.addJoin(viewCompVsZRTableSelCol);
		formSelQuery.addJoin(zrTableSelColVsZRTableCol);
		formSelQuery.addJoin(formCompVsformCompAct);
		formSelQuery.addJoin(zrTableColvsZcCompRepTab);
		formSelQuery.addJoin(formCompVsformScriptWf);
		formSelQuery.addJoin(formCompVsFormSelTab);
		formSelQuery.addJoin(formCompVsFormSelOpt);
		formSelQuery.addJoin(formCompVsSubformCompAct);
		formSelQuery.addJoin(formSelOptVsFormSelLookupConf);
		formSelQuery.addJoin(formComponentGroupVsformComp);
		formSelQuery.addJoin(formCompVssubviewComp);
		formSelQuery.addJoin(subviewCompVsviewComp);
		formSelQuery.addJoin(formCompVsformARField);
		formSelQuery.addJoin(formARFieldVsformComp);
		formSelQuery.setCriteria(formCompCriteria);

		DataObject formCompDo = ZohoCreatorUtil.getPersistenceLite().get(formSelQuery);
		
		Long applicationId = (Long) AppScriptUtil.currentAppId.get();
		// Only for one-way lookups outside a package publish with a current app. If this field's
		// option is the right side of a lookup config, the field owning the left option is marked
		// modified.
		if (applicationId != null && !(Boolean) AppScriptUtil.isPackagePublish.get() && field.isLookupField() && !field.isBidirectionalLookup()) {
			Long formSelectOptionID = field.getFormSelectOptionEntity().getOptionId();
			if(formSelectOptionID != null && formCompDo.getRow("Form_Select_Lookup_Conf") != null) {
				Long formSelectLookupConfRightOptionId = (Long)formCompDo.getFirstValue("Form_Select_Lookup_Conf", "RIGHT_OPTION_ID");
				if(formSelectLookupConfRightOptionId!= null && formSelectOptionID.equals(formSelectLookupConfRightOptionId)) {
					Long formSelectLookupConfLeftOptionId = (Long)formCompDo.getFirstValue("Form_Select_Lookup_Conf", "LEFT_OPTION_ID");
					SelectQuery formSelOptionQuery =  new SelectQueryImpl(new Table("Form_Select_Option"));
					formSelOptionQuery.addSelectColumn(new Column(null, "*"));
					Criteria criteria = new Criteria(new Column("Form_Select_Option", "OPTION_ID"), formSelectLookupConfLeftOptionId, 0);
					formSelOptionQuery.setCriteria(criteria);
					DataObject formSelectOptionDo = ZohoCreatorUtil.getPersistenceLite().get(formSelOptionQuery);
					Long biDirectionalformComponentId = (Long) formSelectOptionDo.getFirstValue("Form_Select_Option", "FORM_COMPONENT_ID");
					AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMLOOKUPFIELD, biDirectionalformComponentId, PackageComponentStatus.MODIFIED.getStringValue(), null, null);
				}
			}
		}
		Long formId = (Long) formCompDo.getFirstValue("Form", "FORM_ID");
		int formType = Integer.valueOf(String.valueOf(formCompDo.getFirstValue("Form", "FORM_TYPE")));
		
		// Deletes each view component tied to the field and resequences its view. Tracking info is
		// updated only when the view's page id is non-zero.
		if (formCompDo.containsTable("SubView_Components") || formCompDo.containsTable("SVC_SubView_Components")) {
			Iterator itr = formCompDo.getRows("SubView_Components");

			while (itr.hasNext()) {
				Row subviewCompRow = (Row) itr.next();
				Long delViewCompId = (Long) subviewCompRow.get("VIEW_COMPONENT_ID");
				Criteria viewCompCrit = new Criteria(new Column("View_Component", "VIEW_COMPONENT_ID"), delViewCompId, 0);
				Long viewId = (Long) formCompDo.getValue("View_Component", "VIEW_ID", viewCompCrit);
				Long viewPageId = (Long) formCompDo.getValue("Page_Component", "PAGE_ID", ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId, 0));

				ZohoCreatorUtil.getPersistenceLite().delete(viewCompCrit);

				ViewUtil.sortViewCompSeqNum(viewId);
				if (viewPageId.longValue() != 0L) {
					ReportBuilderUtil.updateTrackingInfo(viewId);
				}
			}

			// View_Component in the snapshot is joined only from the direct SubView_Components.
			// For components reached through a subview path, the view id is read again from the
			// database.
			Iterator itr1 = formCompDo.getRows("SVC_SubView_Components");
			while (itr1.hasNext()) {
				Row subviewCompRow = (Row) itr1.next();
				Long delViewCompId = (Long) subviewCompRow.get("VIEW_COMPONENT_ID");
				Criteria viewCompCrit = new Criteria(new Column("View_Component", "VIEW_COMPONENT_ID"), delViewCompId, 0);
				DataObject viewCompDo = ZohoCreatorUtil.getPersistenceLite().get("View_Component", viewCompCrit);

				Long viewId = (Long) viewCompDo.getRow("View_Component").get("VIEW_ID");
				ZohoCreatorUtil.getPersistenceLite().delete(viewCompCrit);
				ViewUtil.sortViewCompSeqNum(viewId);
				ReportBuilderUtil.updateTrackingInfo(viewId);
			}
		}
		// This reads only the first Form_Component row of the snapshot. Other matched rows are
		// reached only through the paired criteria below.
		Long formCompId = (Long) formCompDo.getFirstValue("Form_Component", "FORM_COMPONENT_ID");

		Criteria formCompCri;
		// For a -8/-5 field without a holder, the criteria matching both ids is reused so both
		// rows go. Otherwise only the first row's id is deleted.
		if (formDSHolder != null || (field.getSequenceNumber() != -5 && field.getSequenceNumber() != -8)) {
			formCompCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompId, 0);
		}
		else {
			formCompCri = formCompCriteria;
		}
		int compType = (Integer) formCompDo.getFirstValue("Form_Component", "COMPONENT_TYPE");
		int sequenceNumber = (Integer) formCompDo.getFirstValue("Form_Component", "SEQUENCE_NUMBER");
		
		if (compType == 31) {
			// The auto-number sequence state is keyed by this component's auto-number context and
			// removed with the field.
			Criteria seqGenCri = new Criteria(new Column("SeqGenState", "SEQNAME"), ZohoCreatorUtil.getAutoNumberContext(formCompId), 0);
			ZohoCreatorUtil.getPersistenceLite().delete(seqGenCri);
		}
		
		if (compType == 25) {

			SelectQuery externalField = new SelectQueryImpl(new Table("Form_Component"));

			externalField.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompId, 0));
			externalField.addSelectColumn(new Column(null, "*"));
			// Finds a field whose LINK_FORM_COMPONENT_ID is this component; that linked field is
			// deleted too.
			externalField.addJoin(new Join("Form_Component", "Form_External_Link_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "LINK_FORM_COMPONENT_ID" }, 2));

			DataObject externalFieldDO = ZohoCreatorUtil.getPersistenceLite().get(externalField);
			Row formExternalLinkRow = externalFieldDO.getRow("Form_External_Link_Field");

			if (formExternalLinkRow != null) {
				ZohoCreatorUtil.getPersistenceLite().delete(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formExternalLinkRow.get("FORM_COMPONENT_ID"), 0));
			}

		}

		if (compType == 30) {
			// Settings rows owned by this component are deleted only if any exist.
			Criteria syslookupCrit = new Criteria(new Column("Component_Settings", "RECORD_OWNER"), Long.valueOf(formComponentId), 0);
			DataObject dobj = ZohoCreatorUtil.getPersistenceLite().get("Component_Settings", syslookupCrit);
			if (dobj.size("Component_Settings") > 0) {
				ZohoCreatorUtil.getPersistenceLite().delete(syslookupCrit);
			}

		}
		// A subform whose reference form has page id 0 is treated as blank. Its form is deleted
		// after the field row.
		boolean isBlankSubform = false;
		ZCForm referenceForm = field.getRefForm();
		if (field.isSubForm() && (referenceForm != null) && (referenceForm.getPageId().longValue() == 0L)) {
			isBlankSubform = true;
		}
		
		// Read before any delete because it is used only at the very end.
		boolean isBlueprintJobLookupfield = field.isBlueprintJobLookupfield();
		
		// Captured before deletion for the reference removal later. Both stay null for
		// non-integration fields.
		Long connectionId = null;
		Long serviceModuleId = null;
		if (field.isIntegrationField()) {
			serviceModuleId = field.getServiceModuleId();
			if (serviceModuleId != null) {
				connectionId = ZCDataSource.getInstance(serviceModuleId).getConnectionId();
			}
			checkMappingAndDeleteThirdPartyForm(field.getRefForm(), sharedBy, false, formDSHolder);
		}
		// The index constraint is dropped before the component rows are deleted.
		FieldDeletionTask.dropCPAIndexConstraint(field.getForm().getFormId(), delFormCompIds);
		ZohoCreatorUtil.getPersistenceLite().delete(formCompCri);
		// Only positive sequence numbers are compacted. Negative ones leave the other fields'
		// positions unchanged.
		if (sequenceNumber > 0 && updateSequence) {
			adjustSequenceNumber(formId, sequenceNumber, true);
		}
		if (isBlankSubform && (referenceForm != null)) {
			// The iterator is taken before deleteForm so the subform's fields can still be
			// recorded as deleted afterwards.
			Iterator<ZCFormField> formFieldsItr = referenceForm.getFormFields();
			deleteForm(sharedBy, referenceForm, appId, formDSHolder);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
				while(formFieldsItr.hasNext()) {
					ZCFormField formfield = formFieldsItr.next();
					AppUpdateManager.getInstance(appId).updateDeletedComponents(CreatorComponentType.FORMFIELD,formfield.getFormComponentId(),field.getFormComponentId());
				}
				AppUpdateManager.getInstance(appId).updateDeletedComponents(CreatorComponentType.FORMFIELDORDER, referenceForm.getFormId(), field.getFormComponentId());
				AppUpdateManager.getInstance(appId).updateDeletedComponents(CreatorComponentType.FORMFIELD,field.getFormComponentId(),field.getFormId());
			}
		}
		Long updateDDLNViewFormId = null;
		List<String> relTableList = new ArrayList<>();
		// Failures in this dependent clean-up are logged and not rethrown, so the field deletion
		// is still scheduled below.
		try {
			Set<String> mainFormTableNameList = new HashSet<>();
			if (formCompDo.containsTable("Form_Component_Group")) {
				Iterator<Row> formCompItr = formCompDo.getRows("GROUP_Form_Component");
				while (formCompItr.hasNext()) {
					ZohoCreatorUtil.getPersistenceLite().delete(formCompItr.next());
				}

				Iterator<Row> viewCompItr = formCompDo.getRows("GROUP_View_Component");
				while (viewCompItr.hasNext()) {
					ZohoCreatorUtil.getPersistenceLite().delete(viewCompItr.next());
				}
			}
			if (formCompDo.containsTable("Form_AR_Field")) {
				Row annotationFormComp = formCompDo.getRow("ANNOTATION_Form_Component");
				if (annotationFormComp != null) {
					ZohoCreatorUtil.getPersistenceLite().delete(annotationFormComp);
				}
			}
			
			if(formCompDo.containsTable("Form_Select_Option")) {
				List<Long> refFormIds = new ArrayList<>();
				Boolean isStartFormTableSchedule = Boolean.FALSE;
				Boolean isStartRelTableSchedule = Boolean.FALSE;
				// Only the first select option row of the snapshot is considered.
				Row formSelOptRow = formCompDo.getFirstRow("Form_Select_Option");
				Long refFormComponentID = (Long) formSelOptRow.get("REF_FORM_COMPONENT_ID");
				String relTableName = (String) formSelOptRow.get("TABLE_NAME");
				// The relation table is queued for dropping only when the form type is not 2 and
				// the field has no lookup config row.
				if(formType != 2 && !formCompDo.containsTable("Form_Select_Lookup_Conf")) {
					isStartRelTableSchedule = Boolean.TRUE;
					relTableList.add(relTableName);
				}
				int selectType = (int) formCompDo.getValue("Form_Select", "SELECT_TYPE", new Criteria(new Column("Form_Select", "FORM_COMPONENT_ID"), formCompId, 0));
				
				// For select type 1 the referenced form is removed: its NView, the page component
				// with the form's id, and its table through the scheduled drop.
				if(selectType == 1) {
					
					SelectQuery refFormSelQuery = new SelectQueryImpl(new Table("Form_Component"));
					refFormSelQuery.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormComponentID, 0));
					refFormSelQuery.addJoin(new Join("Form_Component", "Form", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
					refFormSelQuery.addSelectColumn(new Column(null, "*"));

					DataObject refFDO = ZohoCreatorUtil.getPersistenceLite().get(refFormSelQuery);
					Row refFormRow = refFDO.getRow("Form");
					Row refFormCompRow = refFDO.getRow("Form_Component");
					Long refFormID = (Long) refFormRow.get("FORM_ID");
					String refTableName = (String)refFormRow.get("TABLE_NAME");
					// With a holder, NView updates and relation table drops are deferred. The form
					// id and table list are passed to handleFieldDeletionForDSHolder at the end
					// instead of running here.
					if(formDSHolder != null) {
						FormDSHolderOperations.removeFormNViewFromHolder(formDSHolder, refFormID);
					}
					NViewUtil.deleteNView(refFormID.toString()); // NO I18N
					ZohoCreatorUtil.getPersistenceLite().delete(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), refFormID, 0));
					isStartFormTableSchedule = Boolean.TRUE;
					mainFormTableNameList.add(refTableName);
				
				}
				if(formType != 2) {
					if(formDSHolder != null) {
						updateDDLNViewFormId = formId;
					}
					else {
						NViewUtil.updateFormNView(formId);
					}
				}
				if(isStartRelTableSchedule && formDSHolder == null) {
					FormDeletionUtil.invokeDeleteRelTableSchedule("RelTableDropAsyncTask", relTableList.iterator());
				}
				if(isStartFormTableSchedule) {
					FormDeletionUtil.invokeDeleteAppSchedule("FormTableDropTask", new HashSet<>(),mainFormTableNameList, new ArrayList<>(), formDSHolder, new HashMap<>()); // NO I18N
				}
			}
			if (ziaModelID != null) {
				ZiaPredictionManager.scheduleModelDeletion(ziaModelID);
			}

			TableUpdateManager.getInstance().updateModifiedTime(formId.longValue());
			// Cache clearing has its own catch so a failure here does not skip the connection and
			// datasource reference removal.
			try {
				clearRecordSummaryTemplateCache(formId);
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCForm Form = mmb.getForm(formId);
				List<Long> refForms = Form.getDependentForms();
				for (Long refFormId : refForms) {
					clearRecordSummaryTemplateCache(refFormId);
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error Occurred while clearing the cache of the related templates", e);
			}
			// Called even when connectionId or serviceModuleId is still null, as it is for
			// non-integration fields.
			ConnectionReferenceUtil.deleteApplicationConnection(connectionId,applicationId);
			DatasourceReferenceUtil.removeDatasourceReference(serviceModuleId, applicationId);
		} 
		catch (Exception e) {
			// The full snapshot is logged with the error so the rows being deleted can be seen.
			String mailMsg = "\n********************************************";
			mailMsg = mailMsg + "\n The dataObject received ::: \n" + formCompDo + "*************************************\n"; // NO I18N
			logger.log(Level.SEVERE, "{0} :: Error Occurred while deletion of fields in the new edit mode {1,e} {2}", new Object[] { CreatorExceptionTag.NEW_EDIT_MODE_FIELD_DELETION_ISSUE.toString(), mailMsg, e });
			logger.log(Level.SEVERE, "Error Occurred while deletion of fields in the new edit mode is-",e);
		}
		
		// schedules the clean-up of the deleted field's data and its dependencies
		SystemScheduler schedulerObj = FieldDeletionTask.invokeFieldDeleteAndDependencies(formCompDo, field, formDSHolder, pivotAnalyticsData);
		// The holder also gets the scheduler, the relation tables and the deferred NView form id
		// collected above.
		if(formDSHolder != null) {
			FormDSHolderOperations.handleFieldDeletionForDSHolder(formDSHolder, getFieldDetailsForDSHolder(new HashMap<Long, HashMap<Long, FormDetails>>(), field), relTableList, updateDDLNViewFormId, schedulerObj);
		}
		// The blueprint job reference form is deleted last, after the field deletion has been
		// scheduled.
		if (isBlueprintJobLookupfield && referenceForm != null) {
			deleteForm(sharedBy, referenceForm, appId, formDSHolder);
		}
	}

	/**
	 * Deletes the form only when nothing still depends on it, and returns true only when it was
	 * deleted. Integration forms are deleted when no field references them; other forms are
	 * deleted when they have at most one Form_Select_Option row and were not added by the user.
	 */
	public static boolean checkMappingAndDeleteThirdPartyForm(ZCForm form, String sharedBy, boolean isIntegrationForm, FormDSHolder formDSHolder) throws Exception {

		boolean isUserAdded = form.isUserAddedIntegrationForm();

		ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());

		DataObject refFieldsDO;
		// A flow-proxied connector gets an empty DataObject, so its integration form always counts
		// as unreferenced and is deleted.
		if (datasource.getConnector().isFlowProxied()) {
			refFieldsDO = DataAccess.constructDataObject();
		} else {
			String primaryId = ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource, form);
			ZCFormField field = form.getFormField(primaryId);
			refFieldsDO = FormFieldReferences.getIntegFormRefDO(field.getFormComponentId());
		}
		Long connectionId =null;
		if (isIntegrationForm) {
			if (refFieldsDO.isEmpty()) {
				// The connection id stays null when the form has no service module id.
				if (form.getServiceModuleId() != null) {
					connectionId = datasource.getConnectionId();
				}
				// The form is deleted before its connection and datasource references are removed.
				deleteForm(sharedBy, form, null, formDSHolder);
				ConnectionReferenceUtil.deleteApplicationConnection(connectionId,form.getApplicationId());
				DatasourceReferenceUtil.removeDatasourceReference(datasource.getModuleId(),form.getApplicationId());
				return true;
			}
		}
		else{
			int rowSize = refFieldsDO.size("Form_Select_Option");
			if(rowSize<=1 && !isUserAdded){
				deleteForm(sharedBy, form, null,  formDSHolder);
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Clears CACHE_FILE_ID on every Template_Config row of the form. Failures are only logged, so
	 * the caller cannot tell whether the cache was cleared.
	 */
	public static void clearRecordSummaryTemplateCache(long formId){
		try{
			UpdateQuery cacheClearQuery = new UpdateQueryImpl("Template_Config");
			cacheClearQuery.setCriteria(new Criteria(new Column("Template_Config", "FORM_ID"),formId,0));
			cacheClearQuery.setUpdateColumn("CACHE_FILE_ID", null);
			ZohoCreatorUtil.getPersistenceLite().update(cacheClearQuery);
		}catch(Exception e){
			logger.log(Level.SEVERE, "Error Occurred while clearing the cache of the form : "+formId,e);
		}
	}

	/**
	 * Clears the record summary template cache of the form and of every form that depends on it.
	 * Failures are only logged, as in the field deletion path.
	 */
	public static void executeRecordSummaryHandlerForFieldDeletion(Long formId) {
		try {
			clearRecordSummaryTemplateCache(formId);
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
			for (Long refFormId : form.getDependentForms()) {
				clearRecordSummaryTemplateCache(refFormId);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occurred while clearing the cache of the related templates", e);
		}
	}

	/**
	 * Lowers the record count for the deleted form and takes its files off the file count of
	 * scopeId.
	 */
	/**
	 * In IDE apps of the new sandbox, records the deleted field as the field deletion path does:
	 * a location (-8) or IP address (-5) field together with its paired system field (-9 / -6),
	 * and for a blank subform every field of the subform, its field order and the subform field.
	 */
	public static void executeTrackingHandlerForFieldDeletion(ZCFormField field, Long appId, DataObject formCompDo, boolean isBlankSubform, ZCForm referenceForm) throws Exception {
		if (!(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId))) {
			return;
		}
		AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(appId);
		ZCForm form = field.getForm();
		if (field.getSequenceNumber() == -8 || field.getSequenceNumber() == -5) {
			int pairedSequenceNumber = (field.getSequenceNumber() == -8) ? -9 : -6;
			appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMFIELD, field.getFormComponentId(), form.getFormId());
			appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMFIELD, form.getFormField(pairedSequenceNumber).getFormComponentId(), form.getFormId());
		}
		if (isBlankSubform && (referenceForm != null)) {
			Iterator<ZCFormField> formFieldsItr = referenceForm.getFormFields();
			while (formFieldsItr.hasNext()) {
				ZCFormField formfield = formFieldsItr.next();
				appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMFIELD, formfield.getFormComponentId(), field.getFormComponentId());
			}
			appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMFIELDORDER, referenceForm.getFormId(), field.getFormComponentId());
			appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMFIELD, field.getFormComponentId(), field.getFormId());
		}
	}

	/**
	 * First half of the tracking that deleteForm(String, ZCForm, Long, FormDSHolder) does, for the
	 * form deletion path that removes the rows itself: while the form still exists, gathers into
	 * componentsTrackingJSON what executeTrackingHandlerForFormDeletionPostProcess records, and in IDE
	 * apps of the new sandbox records the deleted device configurations, fields and buttons.
	 */
	public static void executeTrackingHandlerForFormDeletionPreProcess(JSONObject componentsTrackingJSON, ZCForm form, ZCApplication app) throws Exception {
		Long appId = app.getApplicationId();
		boolean isSandboxIDE = FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId);
		AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(appId);
		// The fields (and those of inline subforms) are recorded for the sandbox whether or not an
		// update package is needed; everything else only when one is and the form is on a page.
		if (isSandboxIDE && !form.isInlineSubForm()) {
			for (ZCFormField formfield : form.getFormFieldsList()) {
				appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMFIELD, formfield.getFormComponentId(), form.getFormId());
				ZCForm subForm = formfield.isSubForm() ? formfield.getRefForm() : null;
				if (subForm != null && subForm.isInlineSubForm()) {
					for (ZCFormField subFormField : subForm.getFormFieldsList()) {
						appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMFIELD, subFormField.getFormComponentId(), formfield.getFormComponentId());
					}
					appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMFIELDORDER, subForm.getFormId(), formfield.getFormComponentId());
				}
			}
		}
		if (!(AppUpdateManager.getInstance().getIsUpdateNeeded() && form.getPageId() != 0)) {
			return;
		}
		JSONObject reportDeletionJson = new JSONObject();
		Iterator<Long> viewIdsItr = form.getViewIds();
		while (viewIdsItr.hasNext()) {
			Long viewId = viewIdsItr.next();
			ZCView zcview = (ZCView) (MetaManagerBeanImpl.getInstance().getView(viewId));
			if (zcview.getPageId() != 0) {
				if (isSandboxIDE) {
					ZCAnalyticsTable zcAnalyticsTable = zcview.getReportTable();
					if (zcAnalyticsTable != null) {
						ReportBuilderUtil.updateDeletedTrackingForViewBasedReport(zcAnalyticsTable.getReportIds(), form.getFormId(), appId);
					}
					View_Device_Config mobDevice = zcview.getViewDeviceConfig(2);
					View_Device_Config tabDevice = zcview.getViewDeviceConfig(3);
					if (mobDevice != null) {
						appUpdateManager.updateDeletedComponents(CreatorComponentType.VIEWMOBILECONFIGURATION, mobDevice.getViewDeviceConfigId(), viewId);
					}
					if (tabDevice != null) {
						appUpdateManager.updateDeletedComponents(CreatorComponentType.VIEWTABLETCONFIGURATION, tabDevice.getViewDeviceConfigId(), viewId);
					}
				}
				JSONObject moreInfo = new JSONObject();
				moreInfo.put("displayName", zcview.getDisplayName());
				moreInfo.put("linkName", zcview.getLinkName());
				moreInfo.put("isZohoReport", app.getAppComponentsDetails().isReport(viewId));
				reportDeletionJson.put(viewId.toString(), moreInfo);
			} else {
				ZCComp_Vs_ReportsTable zcCompvsReportEntry = zcview.getZCCompVsReportsTableEntity();
				if (zcCompvsReportEntry != null) {
					Iterator<AppCreator_Reports> zohoReports = app.getAppComponentsDetails().getReportsBasedOnTable(zcCompvsReportEntry.getZcTableId());
					while (zohoReports.hasNext()) {
						Long zohoReportId = (Long) (zohoReports.next()).getZcReportId();
						if (isSandboxIDE) {
							ZCAnalyticsReport report = (ZCAnalyticsReport) MetaManagerBeanImpl.getInstance().getAnalyticsReport(zohoReportId);
							ZC_Report_Device_Config mobDevice = report.getZCReportDeviceConfig(2);
							ZC_Report_Device_Config tabDevice = report.getZCReportDeviceConfig(3);
							if (mobDevice != null) {
								appUpdateManager.updateDeletedComponents(CreatorComponentType.REPORTMOBILECONFIGURATION, mobDevice.getZcReportDeviceConfigId(), zohoReportId);
							}
							if (tabDevice != null) {
								appUpdateManager.updateDeletedComponents(CreatorComponentType.REPORTTABLETCONFIGURATION, tabDevice.getZcReportDeviceConfigId(), zohoReportId);
							}
						}
						Page_Component pageComponent = app.getPageComponentEntity(zohoReportId);
						if (pageComponent != null) {
							JSONObject moreInfo = new JSONObject();
							moreInfo.put("displayName", pageComponent.getDisplayName());
							moreInfo.put("linkName", pageComponent.getComponentName());
							moreInfo.put("isZohoReport", true);
							reportDeletionJson.put(zohoReportId.toString(), moreInfo);
						}
					}
				}
			}
		}
		componentsTrackingJSON.put("reports", reportDeletionJson);

		// Form scripts (action type 22 skipped), fields with their scripts, buttons with their
		// scripts, templates and the presence of a pre-submit action, read while the form exists.
		JSONArray scriptDeletions = new JSONArray();
		Map<Integer, Long> allDelugeActions = BusinessUtil.isNewPopulation() ? form.getAllScriptActionsBasedOnFile() : form.getAllScriptActions();
		if (allDelugeActions != null && !form.isStatelessForm()) {
			for (int delugeActionType : allDelugeActions.keySet()) {
				if (delugeActionType != 22) {
					PackageComponentType packageComponentType = PackageComponentType.fromDeluegActionType(delugeActionType);
					scriptDeletions.put(new JSONObject().put("displayName", form.getDisplayName() + " - " + packageComponentType.getWorkflowDisplayName())
							.put("linkName", form.getFormLinkName()).put("componentType", packageComponentType).put("componentId", form.getFormId()));
				}
			}
		}
		JSONArray fieldDeletions = new JSONArray();
		Iterator<ZCFormField> formFieldsItr = form.getFormFields();
		while (formFieldsItr.hasNext()) {
			ZCFormField formfield = formFieldsItr.next();
			if (!formfield.isSystemField()) {
				fieldDeletions.put(new JSONObject().put("displayName", formfield.getDisplayName()).put("linkName", formfield.getLabelName())
						.put("parentFormId", formfield.getFormId()).put("componentType", PackageUtil.getFieldStatus(formfield)).put("componentId", formfield.getFormComponentId()));
				Map<Integer, Long> allFieldDelugeActions = formfield.getAllScriptActions();
				if (allFieldDelugeActions != null) {
					for (int delugeActionType : allFieldDelugeActions.keySet()) {
						PackageComponentType packageComponentType = PackageComponentType.fromDeluegActionType(delugeActionType);
						scriptDeletions.put(new JSONObject().put("displayName", formfield.getDisplayName() + " - " + packageComponentType.getWorkflowDisplayName())
								.put("linkName", formfield.getLabelName()).put("componentType", packageComponentType)
								.put("componentId", formfield.getFormComponentId()).put("parentFormId", String.valueOf(formfield.getFormId())));
					}
				}
			}
		}
		List<Form_Button> buttons = IteratorUtils.toList(form.getButtons());
		for (Form_Button button : buttons) {
			if (isSandboxIDE) {
				appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMBUTTON, button.getButtonId(), button.getFormId());
			}
			fieldDeletions.put(new JSONObject().put("displayName", button.getDisplayName()).put("linkName", button.getLabelName())
					.put("parentFormId", button.getFormId()).put("componentType", PackageComponentType.FORMBUTTON).put("componentId", button.getButtonId()));
			Integer buttonEvent = form.getButtonEvent(button.getButtonId());
			if (buttonEvent != null) {
				PackageComponentType packageComponentType = PackageComponentType.fromDeluegActionType(buttonEvent);
				scriptDeletions.put(new JSONObject().put("displayName", button.getDisplayName() + " - " + packageComponentType.getWorkflowDisplayName())
						.put("linkName", button.getLabelName()).put("componentType", packageComponentType)
						.put("componentId", button.getButtonId()).put("parentFormId", String.valueOf(button.getFormId())));
			}
		}
		JSONArray templateDeletions = new JSONArray();
		Iterator<Template_Config> formTemplates = form.getTemplates();
		while (formTemplates.hasNext()) {
			Template_Config formTemplate = formTemplates.next();
			templateDeletions.put(new JSONObject().put("parentFormId", form.getFormId()).put("linkName", formTemplate.getLinkName())
					.put("displayName", formTemplate.getDisplayName() + " - " + form.getDisplayName()).put("componentId", formTemplate.getTemplateId()));
		}
		if (isSandboxIDE) {
			for (int deviceType = 2; deviceType <= 3; deviceType++) {
				CreatorComponentType deviceComponentType = (deviceType == 2) ? CreatorComponentType.FORMMOBILECONFIGURATION : CreatorComponentType.FORMTABLETCONFIGURATION;
				Iterator<Form_Device_Config> iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(deviceType));
				while (iter.hasNext()) {
					Form_Device_Config device = iter.next();
					if (device != null) {
						appUpdateManager.updateDeletedComponents(deviceComponentType, device.getFormDeviceConfigId(), form.getFormId());
					}
				}
			}
		}
		componentsTrackingJSON.put("scripts", scriptDeletions);
		componentsTrackingJSON.put("components", fieldDeletions);
		componentsTrackingJSON.put("templates", templateDeletions);
		componentsTrackingJSON.put("hasPreSubmit", PersistenceUtil.getFormDetails(form.getFormId(), true, false).getRow("FormPreAction") != null);
		componentsTrackingJSON.put("isSandboxIDE", isSandboxIDE);
	}

	/**
	 * Second half: after the form's rows are gone, records as deleted the form and everything
	 * executeTrackingHandlerForFormDeletionPreProcess gathered. Does nothing when the pre-process
	 * gathered nothing (no update package needed, or the form was on no page).
	 */
	public static void executeTrackingHandlerForFormDeletionPostProcess(JSONObject componentsTrackingJSON, ZCForm form, ZCApplication app) throws Exception {
		if (!componentsTrackingJSON.has("reports")) {
			return;
		}
		String deleted = PackageComponentStatus.DELETED.getStringValue();
		AppUpdateManager packageManager = AppUpdateManager.getInstance();
		boolean isSandboxIDE = componentsTrackingJSON.getBoolean("isSandboxIDE");
		AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(app.getApplicationId());
		Long formId = form.getFormId();
		packageManager.updateModifiedTime(PackageComponentType.FORM, formId, deleted, null, new JSONObject().put("displayName", form.getDisplayName()).put("linkName", form.getLinkName()).toString());
		if (isSandboxIDE) {
			appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMFIELDORDER, formId, formId);
			appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMBUTTONORDER, formId, formId);
			appUpdateManager.updateDeletedComponents(CreatorComponentType.FORM, formId, null);
		}
		if (componentsTrackingJSON.getBoolean("hasPreSubmit")) {
			packageManager.updateModifiedTime(PackageComponentType.FORMSUCCESS, formId, deleted, null, new JSONObject().put("displayName", form.getDisplayName()).put("linkName", form.getLinkName()).toString());
		}
		if (!form.isStatelessForm()) {
			JSONObject reportDeletionJson = componentsTrackingJSON.getJSONObject("reports");
			Iterator<String> reportIds = reportDeletionJson.keys();
			while (reportIds.hasNext()) {
				String reportId = reportIds.next();
				packageManager.updateModifiedTime(PackageComponentType.REPORT, Long.parseLong(reportId), deleted, null, reportDeletionJson.get(reportId).toString());
				if (isSandboxIDE) {
					CreatorComponentType reportType = reportDeletionJson.getJSONObject(reportId).getBoolean("isZohoReport") ? CreatorComponentType.REPORT : CreatorComponentType.VIEW;
					appUpdateManager.updateDeletedComponents(reportType, Long.parseLong(reportId), formId);
				}
			}
		}
		// Fields and buttons keep the component type read before the deletion; scripts of the form,
		// its fields and buttons carry theirs.
		for (String key : new String[] { "components", "scripts" }) {
			JSONArray deletions = componentsTrackingJSON.getJSONArray(key);
			for (int i = 0; i < deletions.length(); i++) {
				JSONObject json = deletions.getJSONObject(i);
				JSONObject moreInfo = new JSONObject().put("displayName", String.valueOf(json.get("displayName"))).put("linkName", String.valueOf(json.get("linkName")));
				if (json.has("parentFormId")) {
					moreInfo.put("parentFormId", json.get("parentFormId"));
				}
				packageManager.updateModifiedTime((PackageComponentType) json.get("componentType"), json.getLong("componentId"), deleted, null, moreInfo.toString());
			}
		}
		JSONArray templates = componentsTrackingJSON.getJSONArray("templates");
		for (int i = 0; i < templates.length(); i++) {
			JSONObject json = templates.getJSONObject(i);
			Long templateId = json.getLong("componentId");
			json.remove("componentId");
			packageManager.updateModifiedTime(PackageComponentType.FORMRECORDSUMMARY, templateId, deleted, null, json.toString());
			if (isSandboxIDE) {
				appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMRECORDSUMMARY, templateId, formId);
			}
		}
	}

	public static void executePricingHandlerForFormDeletion(String scopeId, Long formId) throws Exception {
		RecordCountUtil.decreaseCountForForm(formId);
		List<String> filePaths = BusinessUtil.getFilesToBeDeleted(formId, false);
		if (filePaths.size() > 0) {
			BusinessUtil.updateFileCnt(scopeId, filePaths, false);
		}
	}

	/**
	 * Returns null when the field is missing, the form is stateless, a confirmed change has been
	 * applied, nothing was renamed, or an exception occurs. Otherwise it returns the label and the
	 * old-to-new choice map for confirmation.
	 */
	public static JSONObject isUpdateOptionNeeded(RelatedFormComponentBean formComponentBean,String[] oldOptions, boolean isUserConfirmed) {
		Long formCompId = formComponentBean.getFormComponentId();
		try {
			Persistence ownerPersistence = PopulationUtil.getPersistence(formComponentBean.getOwnerZUID());
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCFormField zcfield = mmb.getFormField(formCompId);
			if(zcfield==null){
				return null;
			}
			ZCForm zcfrm = zcfield.getForm();
			if(zcfrm.isStatelessForm()) {
				return null;
			}
			String baseTableName = zcfrm.getTableName();
			String baseTablePKName = baseTableName+"_PK";
			String columnName = zcfield.getColumnName();
			String[] userOptions = formComponentBean.getOptions();
			List<String> oldOptionsList = Arrays.asList(oldOptions);
			List<String> oldChoicesList = new ArrayList<>();
			List<String> newChoicesList = new ArrayList<>();
			HashMap<String, String> changesMap = new HashMap<>();
			JSONObject jobj = new JSONObject();
			jobj.put("labelName", IAMEncoder.encodeHTML(formComponentBean.getLabelName()));
			JSONObject updatedChoicesObj = new JSONObject();
			// Renames are found by position. Old [A,B,C] and new [A,X,C] give {B=X}. Options added
			// past the old length are not renames: with old [A,B] and new [A,B,D], D at index 2 is
			// skipped.
			for(int i=0;i<userOptions.length;i++) {
				String userOption = userOptions[i];
				if(!oldOptionsList.contains(userOption)) {
					if(oldOptionsList.size()>i) {
						oldChoicesList.add(oldOptionsList.get(i));
						newChoicesList.add(userOption);
						changesMap.put(oldOptionsList.get(i).toString(), userOption);
					}
				}
			}
			List<String> removeList = new ArrayList();
			List<String> newChList = Arrays.asList(userOptions);
			// Drops any pair whose old value still appears among the new options. With old [A,B]
			// and new [B,X], B=X is dropped because B was only moved.
			if(!changesMap.isEmpty()) {
				Iterator changedMapKeys = changesMap.keySet().iterator();
				while(changedMapKeys.hasNext()) {
					String key = (String) changedMapKeys.next();
					if(newChList.contains(key) && oldOptionsList.contains(key)) {
						oldChoicesList.remove(key);
						newChoicesList.remove(changesMap.get(key));
						removeList.add(key);
					}
				}
			}
			// Removal waits until the key iteration ends, because removing from the map while
			// iterating its key set would throw ConcurrentModificationException.
			for(String key : removeList) {
				changesMap.remove(key);
			}
			String logMsg = "formCompId :: "+formCompId+" changesMap :: "+changesMap;
			logMsg = isUserConfirmed ? logMsg+" isUserConfirmed :: "+isUserConfirmed : logMsg;
			logger.log(Level.SEVERE,"[ISUPDATEOPTIONNEEDED] - {0}",new Object[] {logMsg});
			// oldChoicesList and newChoicesList stay index-aligned. The loops below pair the i-th
			// fetched row with the i-th entry, so row order must match list order.
			if(zcfield.isSelectField() && !newChoicesList.isEmpty()) {
				if(zcfield.getFormSelectOptionEntity() != null) {
					columnName = zcfield.getRefFieldColumnName();
					String relTableName = zcfield.getFormSelectOptionEntity().getTableName();
					String refTablePKName = zcfield.getRefFormPKColumnName();
					String refTableName = zcfield.getRefFormTableName();
					SelectQuery relTableQuery = new SelectQueryImpl(new Table(relTableName));
					relTableQuery.addSelectColumn(new Column(relTableName, "*"));
					relTableQuery.addSelectColumn(new Column(refTableName, refTablePKName));
					relTableQuery.addSelectColumn(new Column(refTableName, columnName));
					relTableQuery.addSelectColumn(new Column(refTableName, "SEQUENCE_NUMBER"));
					relTableQuery.addSelectColumn(new Column(baseTableName, baseTablePKName));
					Join baseTableJoin = new Join(relTableName, baseTableName, new String[]{baseTablePKName},
							new String[]{baseTablePKName}, 1);
					Join refTableJoin = new Join(relTableName,refTableName,new String[]{refTablePKName},
							new String[]{refTablePKName},1);
					relTableQuery.addJoin(baseTableJoin);
					relTableQuery.addJoin(refTableJoin);
					Criteria optionCriteria = new Criteria(new Column(refTableName, columnName), oldChoicesList.toArray(),8);
					relTableQuery.setCriteria(optionCriteria);
					logger.log(Level.SEVERE, "[ISUPDATEOPTIONNEEDED] - relTableQuery :: {0,e}", new Object[]{relTableQuery});
					DataObject optionsDO = ownerPersistence.get(relTableQuery);
					// When confirmed, the changes are written and null is returned. Otherwise only
					// the pending renames are reported.
					if(isUserConfirmed) {
						SelectQuery newChoicesQuery = new SelectQueryImpl(new Table(refTableName));
						newChoicesQuery.addSelectColumn(new Column(refTableName, refTablePKName));
						newChoicesQuery.addSelectColumn(new Column(refTableName, columnName));
						newChoicesQuery.addSelectColumn(new Column(refTableName, "SEQUENCE_NUMBER"));
						newChoicesQuery.setCriteria(new Criteria(new Column(refTableName, columnName), newChoicesList.toArray(),8));
						DataObject newChoicesDO = ownerPersistence.get(newChoicesQuery);
						Iterator refTablerows = optionsDO.getRows(refTableName);
						int i = 0;
						while(refTablerows.hasNext()) {
							Row toOldChoicesRow = (Row) refTablerows.next();
							Row newChoicesRow = newChoicesDO.getRow(refTableName,new Criteria(new Column(refTableName,columnName),newChoicesList.get(i),0));
							Long newChoiceSeqNo = (Long) newChoicesRow.get("SEQUENCE_NUMBER");
							Boolean isInitialValue = newChoicesRow.getColumns().contains("IS_INITIAL_VALUE")
									? (Boolean) newChoicesRow.get("IS_INITIAL_VALUE") : Boolean.FALSE;
							Long newChoicePkId = (Long) newChoicesRow.get(refTablePKName);
							Long oldChoicePkId = (Long) toOldChoicesRow.get(refTablePKName);
							int correctionType = FieldPopulationUtil.correctionMethod(formComponentBean.getOwnerZUID(),newChoicePkId,oldChoicePkId,baseTableName,refTableName,relTableName,columnName);
							logger.log(Level.SEVERE, "[ISUPDATEOPTIONNEEDED] - CORRECTION MESSAGE:{0} ", new Object[] {correctionType});
							// Only this correction type rewrites the old choice row in place. It
							// takes the new label and the sequence number of the new choice's row,
							// and that row is then deleted.
							if(correctionType==0) {
								newChoicesDO.deleteRow(newChoicesRow);
								toOldChoicesRow.set(columnName,newChoicesList.get(i));
								toOldChoicesRow.set("SEQUENCE_NUMBER",newChoiceSeqNo);
								// IS_INITIAL_VALUE is copied only when the table has that column.
								// Otherwise FALSE is read and nothing is set.
								if(toOldChoicesRow.getColumns().contains("IS_INITIAL_VALUE"))
								toOldChoicesRow.set("IS_INITIAL_VALUE", isInitialValue);
								optionsDO.updateRow(toOldChoicesRow);
							}
							i++;
						}
						ownerPersistence.update(newChoicesDO);
						ownerPersistence.update(optionsDO);
						// Report and formula sync runs only for forms with a non-zero page id.
						if(zcfrm.getPageId() != 0) {
							fieldSyncActions(formComponentBean);
						}
						return null;
					}
					else if(!oldChoicesList.isEmpty()) {
						Iterator oldChoicesRows = optionsDO.getRows(refTableName);
						int i = 0;
						while(oldChoicesRows.hasNext()) {
							Row oldChoiceRow = (Row) oldChoicesRows.next();
							if(oldChoiceRow.get(columnName).equals(oldChoicesList.get(i))){
								updatedChoicesObj.put(IAMEncoder.encodeHTML(oldChoicesList.get(i)),IAMEncoder.encodeHTML(changesMap.get(oldChoicesList.get(i))));
							}
							i++;
						}
						// True only when some relation row still holds an old choice.
						jobj.put("isUpdateOptionNeeded",!optionsDO.isEmpty()?optionsDO.size(relTableName)>0:false);
						jobj.putOpt("updatedChoicesObj",updatedChoicesObj);
						return jobj;
					}
				}
			}
			else if(zcfield.isInlineSingleSelct() && !newChoicesList.isEmpty()){
				SelectQuery picklistQuery = new SelectQueryImpl(new Table("Form_Picklist_Value"));
				picklistQuery.addSelectColumn(new Column("Form_Picklist_Value","VALUE_ID"));
				picklistQuery.addSelectColumn(new Column("Form_Picklist_Value","FORM_COMPONENT_ID"));
				picklistQuery.addSelectColumn(new Column("Form_Picklist_Value","OPTION_VALUE"));
				picklistQuery.addSelectColumn(new Column("Form_Picklist_Value","SEQUENCE_NUMBER"));
				Criteria picklistCriteria = new Criteria(new Column("Form_Picklist_Value","FORM_COMPONENT_ID"),formCompId,0);
				picklistCriteria = picklistCriteria.and(new Criteria(new Column("Form_Picklist_Value","OPTION_VALUE"),oldChoicesList.toArray(),8));
				picklistQuery.setCriteria(picklistCriteria);
				DataObject optionsDO = ownerPersistence.get(picklistQuery);
				// Inline single-select records hold the option text in the base column, so the
				// matching records are fetched here and rewritten with the new text.
				SelectQuery t_TableQuery = new SelectQueryImpl(new Table(baseTableName));
				t_TableQuery.addSelectColumn(new Column(baseTableName,baseTablePKName));
				t_TableQuery.addSelectColumn(new Column(baseTableName,columnName));
				Criteria t_TableCriteria = new Criteria(new Column(baseTableName, columnName), oldChoicesList.toArray(),8);
				t_TableQuery.setCriteria(t_TableCriteria);
				DataObject t_DO = ownerPersistence.get(t_TableQuery);
				if(isUserConfirmed) {
					SelectQuery newChoicesQuery = new SelectQueryImpl(new Table("Form_Picklist_Value"));
					newChoicesQuery.addSelectColumn(new Column("Form_Picklist_Value","VALUE_ID"));
					newChoicesQuery.addSelectColumn(new Column("Form_Picklist_Value","FORM_COMPONENT_ID"));
					newChoicesQuery.addSelectColumn(new Column("Form_Picklist_Value","OPTION_VALUE"));
					newChoicesQuery.addSelectColumn(new Column("Form_Picklist_Value","SEQUENCE_NUMBER"));
					Criteria newChoicesCriteria = new Criteria(new Column("Form_Picklist_Value","FORM_COMPONENT_ID"),formCompId,0);
					newChoicesCriteria = newChoicesCriteria.and(new Criteria(new Column("Form_Picklist_Value","OPTION_VALUE"),newChoicesList.toArray(),8));
					newChoicesQuery.setCriteria(newChoicesCriteria);
					DataObject newChoicesDO = ownerPersistence.get(newChoicesQuery);
					// Each old picklist row takes the label and sequence number of its paired
					// new-choice row, and that new-choice row is deleted.
					Iterator oldChoicesRows = optionsDO.getRows("Form_Picklist_Value",new Criteria(new Column("Form_Picklist_Value","SEQUENCE_NUMBER"),0,7));
					int i = 0;
					while(oldChoicesRows.hasNext()) {
						Row oldChoiceRow = (Row) oldChoicesRows.next();
						Row newChoiceRow = newChoicesDO.getRow("Form_Picklist_Value", new Criteria(new Column("Form_Picklist_Value","OPTION_VALUE"),newChoicesList.get(i),0));
						int newChoiceSeqNo = (Integer) newChoiceRow.get("SEQUENCE_NUMBER");
						newChoicesDO.deleteRow(newChoiceRow);
						oldChoiceRow.set("OPTION_VALUE", newChoicesList.get(i));
						oldChoiceRow.set("SEQUENCE_NUMBER", newChoiceSeqNo);
						optionsDO.updateRow(oldChoiceRow);
						i++;
					}
					// Relies on the two lists being index-aligned: records holding
					// oldChoicesList[j] get newChoicesList[j].
					for(int j=0; j<oldChoicesList.size(); j++) {
						String oldChoice = oldChoicesList.get(j);
						String newChoice = newChoicesList.get(j);
						Iterator dataTableRows = t_DO.getRows(baseTableName,new Criteria(new Column(baseTableName,columnName),oldChoice,0));
						while(dataTableRows.hasNext()) {
							Row dataTableRow = (Row) dataTableRows.next();
							dataTableRow.set(columnName,newChoice);
							t_DO.updateRow(dataTableRow);
						}
					}
					ownerPersistence.update(newChoicesDO);
					ownerPersistence.update(optionsDO);
					ownerPersistence.update(t_DO);
					if(zcfrm.getPageId() != 0) {
						fieldSyncActions(formComponentBean);
					}
					return null;
				}
				else if(!oldChoicesList.isEmpty()) {
					Iterator oldChoicesRows = optionsDO.getRows("Form_Picklist_Value");
					int i=0;
					while(oldChoicesRows.hasNext()) {
						Row oldChoiceRow = (Row) oldChoicesRows.next();
						if(oldChoiceRow.get("OPTION_VALUE").equals(oldChoicesList.get(i))){
							updatedChoicesObj.put(IAMEncoder.encodeHTML(oldChoicesList.get(i)), IAMEncoder.encodeHTML(changesMap.get(oldChoicesList.get(i))));
						}
						i++;
					}
					// True only when at least one record stores an old choice.
					jobj.put("isUpdateOptionNeeded",!t_DO.isEmpty()?t_DO.size(baseTableName)>0:false);
					jobj.putOpt("updatedChoicesObj", updatedChoicesObj);
					return jobj;
				}
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,"Error occurred while check/update in isUpdateOptionNeeded: ",e);
		}
		return null;
	}

	/**
	 * Schedules report sync for the auto views that show the field, and formula recalculation for
	 * the formulas that reference it. Errors are only logged.
	 */
	public static void fieldSyncActions(RelatedFormComponentBean formComponentBean) {
		try {
			Long appId = formComponentBean.getFormBean().getAppBean().getAppID();
			String appLinkName = formComponentBean.getFormBean().getAppBean().getAppLinkName();
			String frmLinkName = formComponentBean.getFormBean().getFormLinkName();
			String subformFieldName = formComponentBean.getSubformFieldName();
			ZCForm zcform = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getForm(frmLinkName);
			ZCFormField field = null;
			// For a subform field, the component is looked up in the subform's referenced form.
			if(subformFieldName == null)
				field = zcform.getFormField(formComponentBean.getExLabelName());
			else {
				ZCFormField subFormField = zcform.getFormField(subformFieldName);
				field = subFormField.getRefForm().getFormField(formComponentBean.getExLabelName());
			}
			if(field.getComponentType().getIntValue() == 12 || field.getComponentType().getIntValue() == 29) {
				ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");
				Iterator<Long> autoViewIdItr = zcform.getAutoViewIds();
				while(autoViewIdItr.hasNext()) {
					ZCView view = MetaManagerBeanImpl.getInstance().getView(autoViewIdItr.next());
					Long viewID = view.getViewId();
					ZCViewField viewField = field.getViewField(viewID);
					// Sync is scheduled only for views that have a report table and include this
					// field.
					if(view.getReportTable() != null && viewField != null) {
						logger.log(Level.INFO, "FIELDSYNCACTIONS SCHEDULEREPORTSYNC formCompID :: {0} viewID :: {1}", new Object[] {formComponentBean.getComponentID(),viewID});
						rob.scheduleReportSync(appId, viewID, String.valueOf(formComponentBean.getOwnerZUID()), 0L, false, 0L);

					}
				}
			}
			Iterator<ZCFormField> formulaFields = zcform.getFormulaFields();
			if(formulaFields != null) {
				List formulaList = new ArrayList();
				DataObject dobj = FormFieldReferences.getFormulasThroughWC(formComponentBean.getComponentID(), null);
				Iterator formScriptFieldRows = dobj.getRows("Form_Script_Field");
				while(formScriptFieldRows.hasNext()) {
					Row formScriptFieldRow = (Row) formScriptFieldRows.next();
					formulaList.add(formScriptFieldRow.get("FORM_COMPONENT_ID"));
				}
				logger.log(Level.INFO, "FIELDSYNCACTIONS ADDFORMULASCHEDULER formCompID :: {0} formulaList :: {1}",new Object[] {formComponentBean.getComponentID(),formulaList});
				AppScriptUtil.addFormulaScheduler(formulaList);
			}
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE,"Error occurred while Sync Field: ",ex);
		}
	}

	/**
	 * Normalizes the name and then appends a counter until no page of the application uses it.
	 */
	public static String getUniquePageLinkName(ZCApplication app, String pageLinkName)throws Exception{
		pageLinkName = replaceSpace(pageLinkName);
		pageLinkName = trimNumbers(pageLinkName);
		pageLinkName = trimEdges(pageLinkName);
		// If the cleanup leaves nothing but blanks, the name falls back to "page".
		if(pageLinkName.trim().length() == 0){
			pageLinkName = "page";
		}
		
		int pageCount = 0;
		// append a counter until no page of the application uses the link name
		while(app.getPageComponentEntity(pageLinkName) != null) {
			// The counter is appended to the already-suffixed name. If "page" and "page1" are
			// taken, the next try is "page12".
			pageLinkName = pageLinkName + ++pageCount;
		}
		return pageLinkName;
	}

	/**
	 * Loads the form's rows with one query. Component rows are merged in only when formAlone is
	 * false and formComponentIDs is non-null. Button rows are merged last. The returned DataObject
	 * is the one from the first query, with the others merged into it.
	 */
	public static DataObject getFormMetaDataObject(Long ownerZUID, Long formID, Long[] formComponentIDs, boolean formAlone) throws DataAccessException {
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		// A form's Page_Component row shares its id with the form, so the page component is joined
		// on PAGE_COMPONENT_ID = FORM_ID, and the criteria below filter on formID.
		selectQuery.addJoin(new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2));
		
		selectQuery.addJoin(new Join("Form", "Form_Restriction", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
		selectQuery.addJoin(new Join("Form", "Form_Label_Width_Config", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
		selectQuery.addJoin(new Join("Form", "Form_Title", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
		
		// Component_Settings is keyed by PAGE_COMPONENT_ID, which for a form equals FORM_ID.
		selectQuery.addJoin(new Join("Form", "Component_Settings", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
		
		selectQuery.addJoin(new Join("Form", "Form_Device_Config", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
		// Layout mappings are reached only through the form's device configs, so this join must
		// come after the Form_Device_Config join.
		selectQuery.addJoin(new Join("Form_Device_Config", "Form_Layout_Mapping", new String[]{"FORM_DEVICE_CONFIG_ID"}, new String[]{"FORM_DEVICE_CONFIG_ID"}, 1));
		
		selectQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formID, 0));
		
		Persistence pers = getPersistence(ownerZUID);
		
		DataObject dobj = pers.get(selectQuery);
		
		if (!formAlone && formComponentIDs != null) {
			selectQuery = getFormCompMetaDataQuery(ownerZUID, formComponentIDs);
			dobj.merge(pers.get(selectQuery));
		}
		
		selectQuery = getButtonsQuery(formID);
		DataObject buttonObject = pers.get(selectQuery);
		// The button result is merged only when it holds at least one table, so a form with no
		// buttons leaves dobj unchanged.
		if(buttonObject.getTableNames().size() > 0){
			dobj.merge(buttonObject);
		}
		
		return dobj;
	}
	
	/**
	 * Query for every button of the form, with each button's Button_Config rows.
	 */
	public static SelectQuery getButtonsQuery(Long formID){
		SelectQuery formButtonQuery = new SelectQueryImpl(new Table("Form_Button"));
		formButtonQuery.addSelectColumn(new Column(null,"*"));
		Join buttonConfigJoin = new Join("Form_Button","Button_Config",new String[]{"BUTTON_ID"},new String[]{"BUTTON_ID"},1);

		formButtonQuery.addJoin(buttonConfigJoin);
		Criteria buttonCriteria = new Criteria(new Column("Form_Button","FORM_ID"), formID, 0);
		formButtonQuery.setCriteria(buttonCriteria);

		return formButtonQuery;
	}
	
	public static SelectQuery getWorkflowQuery(Long formID){
		SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
		query.addSelectColumn(new Column(null, "*"));
		
		query.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		query.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		query.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
		query.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Action_Fields", new String[]{"ACTION_ID"}, new String[]{"ACTION_ID"}, 1));
		
		// Workflows are selected by the form of their events, not by a column on App_Workflows.
		Criteria crit = new Criteria(new Column("App_Workflow_Events","FORM_ID"), formID, 0);
		
		// Criteria.and returns the combined criteria, so the result is assigned back to crit each
		// time.
		crit = crit.and(new Criteria(new Column("App_Workflows","TYPE"), 1, 0));
		crit = crit.and(new Criteria(new Column("App_Workflow_Actions","CUSTOM_PROCESS_TYPE"),  null, 0));
		query.setCriteria(crit);
		
		return query;
	}
	
	/**
	 * Runs six separate queries keyed by viewID and merges them all into the first result.
	 * deviceType is used only in the template-config query.
	 */
	public static DataObject getViewMetaDataObject(Long ownerZUID, Integer deviceType, Long viewID, boolean viewAlone) throws DataAccessException {
		
		Persistence pers = getPersistence(ownerZUID);
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		selectQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
		// A third-party report row shares its id with the view, joined as VIEW_ID =
		// THIRD_PARTY_REPORT_ID.
		selectQuery.addJoin(new Join("AppCreator_Views", "Third_Party_Report", new String[]{"VIEW_ID"}, new String[]{"THIRD_PARTY_REPORT_ID"}, 1));
		selectQuery.addJoin(new Join("AppCreator_Views", "Form_To_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 1));
		selectQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));
		
		selectQuery.addJoin(new Join("AppCreator_Views", "Calendar_View_Conf", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 1));
		
		selectQuery.addJoin(new Join("Sub_View", "SubView_Components", new String[]{"SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, 1));
		// SubView_Path is matched on its LOCAL_SUBVIEW_ID.
		selectQuery.addJoin(new Join("Sub_View", "SubView_Path", new String[]{"SUBVIEW_ID"}, new String[]{"LOCAL_SUBVIEW_ID"}, 1));
		
		selectQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, 0));
		
		DataObject dobj1 = pers.get(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		selectQuery.addJoin(new Join("AppCreator_Views", "View_Component", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 1));
		selectQuery.addJoin(new Join("View_Component", "Linked_View_Components", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 1));
		selectQuery.addJoin(new Join("View_Component", "View_Column_Width_Config", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 1));
		
		// Only merge rows in which this component is the primary one are joined.
		selectQuery.addJoin(new Join("View_Component", "View_Component_Merge", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"PRIMARY_VIEW_COMPONENT_ID"}, 1));
		
		selectQuery.addJoin(new Join("AppCreator_Views", "Custom_Layout_Templates", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 1));
		
		selectQuery.setCriteria(new Criteria(new Column("AppCreator_Views", "VIEW_ID"), viewID, 0));
		DataObject dobj2 = pers.get(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("View_Function"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		selectQuery.addJoin(new Join("View_Function", "CustomAction_Row_Config", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
		
		selectQuery.setCriteria(new Criteria(new Column("View_Function", "VIEW_ID"), viewID, 0));
		DataObject dobj3 = pers.get(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("View_Component_Action"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(new Criteria(new Column("View_Component_Action", "VIEW_ID"), viewID, 0));
		DataObject dobj4 = pers.get(selectQuery);
	
		selectQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		selectQuery.addJoin(new Join("AppCreator_Views", "View_Device_Config", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 1));
		selectQuery.addJoin(new Join("View_Device_Config", "View_Template_Config", new String[]{"VIEW_DEVICE_CONFIG_ID"}, new String[]{"VIEW_DEVICE_CONFIG_ID"}, 1));
		selectQuery.addJoin(new Join("View_Template_Config", "Template_Config_Fields", new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, 1));
		selectQuery.addJoin(new Join("View_Template_Config", "Template_Config_Actions", new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, 1));
		selectQuery.addJoin(new Join("View_Template_Config", "Template_Config_Related_List", new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, 1));
		// Template rows are reached through View_Template_Config's TEMPLATE_ID.
		selectQuery.addJoin(new Join("View_Template_Config", "Layout_Templates", new String[]{"TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 2));
		
		// Related-list tables hang off Template_Config_Related_List, so that join must be present
		// first.
		selectQuery.addJoin(new Join("Template_Config_Related_List", "Related_List", new String[]{"RELATED_LIST_ID"}, new String[]{"RELATED_LIST_ID"}, 1));
		selectQuery.addJoin(new Join("Related_List", "Internal_Related_List", new String[]{"RELATED_LIST_ID"}, new String[]{"RELATED_LIST_ID"}, 1));
		selectQuery.addJoin(new Join("Related_List", "Custom_Related_List", new String[]{"RELATED_LIST_ID"}, new String[]{"RELATED_LIST_ID"}, 1));
		selectQuery.addJoin(new Join("Related_List", "RL_Argument_Conf", new String[]{"RELATED_LIST_ID"}, new String[]{"RELATED_LIST_ID"}, 1));
		
		Criteria criteria = new Criteria(new Column("AppCreator_Views", "VIEW_ID"), viewID, 0);
		
		criteria.and(new Criteria(new Column("View_Device_Config", "DEVICE_TYPE"), deviceType, 0));
		
		selectQuery.setCriteria(criteria);
		DataObject dobj5 = pers.get(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("View_Actions"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		selectQuery.addJoin(new Join("View_Actions", "View_CustomAction_Message", new String[]{"VIEW_ACTION_ID"}, new String[]{"VIEW_ACTION_ID"}, 1));
		
		selectQuery.setCriteria(new Criteria(new Column("View_Actions", "VIEW_ID"), viewID, 0));
		DataObject dobj6 = pers.get(selectQuery);
		
		// Everything is merged into dobj1, the Page_Component-rooted result, which is returned.
		dobj1.merge(dobj2);
		dobj1.merge(dobj3);
		dobj1.merge(dobj4);
		dobj1.merge(dobj5);
		dobj1.merge(dobj6);
		return dobj1;
	}
	
	/**
	 * Builds one query for a set of component ids that may be of different types. For that reason,
	 * the tables for every component type are joined here. This differs from the bean-based
	 * lookup, which joins only the tables for one type.
	 */
	public static SelectQuery getFormCompMetaDataQuery(Long ownerZUID, Long[] formComponentIDs) {
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		// The whole formComponentIDs array is passed as the criteria value, so rows match any id
		// in the set.
		selectQuery.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentIDs, 8));
		
		addFormCompPropQuery(selectQuery);
		addTextCompTables(selectQuery, true);
		addMultiLineCompTables(selectQuery);
		addNumberCompTable(selectQuery);
		addEmailCompTables(selectQuery, false);
		addUrlCompTable(selectQuery, false);
		addDecisionBoxCompTables(selectQuery);
		addDateCompTables(selectQuery);
		addTimeCompTables(selectQuery);
		addCurrencyCompQuery(selectQuery, false);
		addImageCompTables(selectQuery, false);
		addRichTextCompQuery(selectQuery);
		addFileUploadCompQuery(selectQuery);
		addPlainTextCompQuery(selectQuery);
		
		addAutoNumberCompQuery(selectQuery);
		addSelectCompQuery(selectQuery);
		addSingleSelectCompQuery(selectQuery, -1);
		addMultiSelectCompQuery(selectQuery);
		addScriptFieldCompQuery(selectQuery);
		addLookupCompQuery(selectQuery);
		addSubformCompQuery(selectQuery);
		addExternalFieldCompQuery(selectQuery);
		addForm_User_InputTable(selectQuery);
		addPhoneNumberCompTables(selectQuery);
		addMediaCompTables(selectQuery, false);
		addAddressFieldQuery(selectQuery);
		addSectionCompQuery(selectQuery);
		addIntegrationCompTable(selectQuery);
		
		addLinkFieldTables(selectQuery);
		addARCompTables(selectQuery);
		addSystemLookupCompTable(selectQuery);
		
		return selectQuery;
	}
	
	/**
	 * Form_Text_Field is joined only when isAddTextField is true; Form_Media_Field is always
	 * joined.
	 */
	private static void addMediaCompTables(SelectQuery query, boolean isAddTextField){
		if(isAddTextField){
			addForm_Text_FieldTable(query);
		}
		query.addJoin(new Join("Form_Component", "Form_Media_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
	}
	
	/**
	 * Runs the multi-component query built by getFormCompMetaDataQuery and returns its result
	 * unmerged.
	 */
	public static DataObject getFormCompMetaDataObject(Long ownerZUID, Long[] formComponentIDs) throws DataAccessException {
		
		Persistence pers = getPersistence();
		
		SelectQuery compQuery = getFormCompMetaDataQuery(ownerZUID, formComponentIDs);
		
		return pers.get(compQuery);
	}
	
	/**
	 * Loads one component of a form, matched by the form's FORM_ID and the component's LABEL_NAME.
	 * Button components are read from Form_Button; all others are read from Form_Component. Only
	 * the tables for the component's type are then joined.
	 */
	public static DataObject getFormCompMetaDataObject(FormComponentBean formComponentBean) throws Exception {
		
		int formCompType = formComponentBean.getComponentType();
		
		long formID = formComponentBean.getFormBean().getFormID();
		
		String formCompLinkName = formComponentBean.getExLabelName();
		logger.log(Level.INFO, "logger for formcomponentbean details:::: {0}  {1}  {2,e} ", new Object[]{formCompType, formID, formCompLinkName});
		long ownerZUID = formComponentBean.getOwnerZUID();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		Criteria compCrit = new Criteria(new Column("Form", "FORM_ID"), formID, 0);
		
		// This choice decides which table the later joins can hang off. Helpers that join from
		// Form_Component need the first branch, and addButtonCompQuery needs the second.
		if (!isButtonComp(formComponentBean)) {
			selectQuery.addJoin(new Join("Form", "Form_Component", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
			
			compCrit = compCrit.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), formCompLinkName, 0));
		}else{
			selectQuery.addJoin(new Join("Form", "Form_Button", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
			
			compCrit = compCrit.and(new Criteria(new Column("Form_Button", "LABEL_NAME"), formCompLinkName, 0));
		}
		
		selectQuery.setCriteria(compCrit);
		
		// Adds the tables that hold the settings of the component's type
		switch (formCompType) {
		case 1:
			addTextCompTables(selectQuery, true);
			addForm_User_InputTable(selectQuery);
			break;
		case 3:
			
			addMultiLineCompTables(selectQuery);
			addForm_User_InputTable(selectQuery);
			break;
			
		case 4:
			addEmailCompTables(selectQuery, true);
			addForm_User_InputTable(selectQuery);
			break;
				
		case 5:
		case 7:
		case 19:
			addNumberCompTable(selectQuery);
			addForm_User_InputTable(selectQuery);
			break;
			
		case 6:
			addCurrencyCompQuery(selectQuery, true);
			addForm_User_InputTable(selectQuery);
			break;
			
		case 8:
			addPhoneNumberCompTables(selectQuery);
			break;
		case 9:
			addDecisionBoxCompTables(selectQuery);
			break;
		case 10:
		case 22:
			addDateCompTables(selectQuery);
			break;
		case 11:
			addTimeCompTables(selectQuery);
			break;
		case 12:
		case 29:
			addSelectCompQuery(selectQuery);
			// Types 12 and 29 require the bean to be a RelatedFormComponentBean, or this cast
			// throws ClassCastException.
			addSingleSelectCompQuery(selectQuery, formCompType, ((RelatedFormComponentBean) formComponentBean).getFieldChoices() != null);
			if (formCompType == 12) {
				addLookupCompQuery(selectQuery);
			}
			break;
		case 13:
			addSelectCompQuery(selectQuery);
			addMultiSelectCompQuery(selectQuery);
			addLookupCompQuery(selectQuery);
			// Type 13 also casts to RelatedFormComponentBean, and it joins the subform tables only
			// for display type 99.
			if (((RelatedFormComponentBean) formComponentBean).getDisplayType() == 99) {
				addSubformCompQuery(selectQuery);
			}
			break;
		case 14:
			addPlainTextCompQuery(selectQuery);
			break;
		case 15:
			addScriptFieldCompQuery(selectQuery);
			addFormCompPropQuery(selectQuery);
			break;
		case 18:
			addFileUploadCompQuery(selectQuery);
			break;
		case 20:
			addImageCompTables(selectQuery, true);
			addMc_Camera_Properties(selectQuery);
			break;
		case 21:
			addUrlCompTable(selectQuery, true);
			addForm_User_InputTable(selectQuery);
			break;
			
		case 24:
			addRichTextCompQuery(selectQuery);
			break;
		case 25:
		
			addExternalFieldCompQuery(selectQuery);
			break;
			
		case 30:
			addSystemLookupCompTable(selectQuery);
			break;
			
		case 31:
			addAutoNumberCompQuery(selectQuery);
			break;
			
		case 33:
		case 34:
			addSelectCompQuery(selectQuery);
			addSingleSelectCompQuery(selectQuery, formCompType);
			addCompositeQuery(selectQuery);
			if(formCompType == 34){
				addAddressFieldQuery(selectQuery);
			}
			break;
        case 37:
            addIntegrationCompTable(selectQuery);
            addSelectCompQuery(selectQuery);
            addSingleSelectCompQuery(selectQuery, formCompType);
            addLookupCompQuery(selectQuery);
		case 35:
			addSectionCompQuery(selectQuery);
			break;
		case 36:
			addImageCompTables(selectQuery, true);
			break;
        case 39 :
        	// Type 39 requires a LinkComponentBean. Link types other than 3 and 4 get only the
        	// link field tables.
        	if (((LinkComponentBean)formComponentBean).getLinkFieldType() == 3) {
        		addSelectCompQuery(selectQuery);
    			addSingleSelectCompQuery(selectQuery, -1);
        	} else if (((LinkComponentBean)formComponentBean).getLinkFieldType() == 4) {
        		addSelectCompQuery(selectQuery);
    			addSingleSelectCompQuery(selectQuery, formCompType);
    			addARCompTables(selectQuery);
    			addMc_Camera_Properties(selectQuery);
        	}
        	
        	addLinkFieldTables(selectQuery);
        	break;
		case 61 :
		case 62 :
		case 63 :
		case 64 :
			addButtonCompQuery(selectQuery);
			break;
        case 137:
        case 138:
        	addMediaCompTables(selectQuery, true);
        	break;
		default:
			break;
		}
		
		DataObject dataObject = getPersistence(ownerZUID).get(selectQuery);
		// The loaded DataObject is logged only when INFO logging is enabled.
		if (logger.isLoggable(Level.INFO)) {
			logger.log(Level.INFO, "logger for formcomponentbean dataobject:::: {0,e}", new Object[]{dataObject});
		}
		return dataObject;
	}

	private static void addFormCompPropQuery(SelectQuery query){
		query.addJoin(new Join("Form_Component", "Form_Component_Properties", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
	}
	
	/**
	 * Every caller that joins Form_User_Input also gets Mc_Camera_Properties through this helper.
	 */
	private static void addForm_User_InputTable(SelectQuery query){
		query.addJoin(new Join("Form_Component", "Form_User_Input", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
		
		addMc_Camera_Properties(query);
	}
	
	private static void addMc_Camera_Properties(SelectQuery query){
		query.addJoin(new Join("Form_Component", "Mc_Camera_Properties", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
	}
	
	/**
	 * Joins from Form_Button, so it works only on a query that already contains Form_Button. In
	 * this class, that happens only in the button branch of the bean-based lookup.
	 */
	private static void addButtonCompQuery(SelectQuery query){
		query.addJoin(new Join("Form_Button", "Button_Config", new String[]{"BUTTON_ID"}, new String[]{"BUTTON_ID"}, 1));
	}
	
	/**
	 * Joins from Form_Component, so the query must already include that table.
	 */
	private static void addForm_Text_FieldTable(SelectQuery query){
		query.addJoin(new Join("Form_Component", "Form_Text_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
	}

	/**
	 * Pass false when the query already holds the Form_Text_Field join, so it is not added a
	 * second time.
	 */
	private static void addTextCompTables(SelectQuery query,boolean isAddTextField) {
		if(isAddTextField) {
			addForm_Text_FieldTable(query);
		}
		query.addJoin(new Join("Form_Component", "Form_Simple_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	private static void addMultiLineCompTables(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Text_Area", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	private static void addNumberCompTable(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Number_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	@SuppressWarnings("unused")
	private static void addSystemLookupCompTable(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_System_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	private static void addEmailCompTables(SelectQuery query,boolean isAddTextField) {
		if(isAddTextField){
			addForm_Text_FieldTable(query);
		}
		query.addJoin(new Join("Form_Component", "Form_Email_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	private static void addUrlCompTable(SelectQuery query,boolean isAddTextField) {
		if(isAddTextField) {
			addForm_Text_FieldTable(query);
		}
		query.addJoin(new Join("Form_Component", "Form_Url_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	@SuppressWarnings("unused")
	private static void addDecisionBoxCompTables(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Check_Box", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	@SuppressWarnings("unused")
	private static void addDateCompTables(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Date_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	@SuppressWarnings("unused")
	private static void addTimeCompTables(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_TimeField", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	@SuppressWarnings("unused")
	private static void addIntegrationCompTable(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Integration_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join("Form_Integration_Field", "Integration_Service_Module", new String[] { "SERVICE_MODULE_ID" }, new String[] { "SERVICE_MODULE_ID" }, 1));
	}

	@SuppressWarnings("unused")
	private static void addLinkFieldTables(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Picklist_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join("Form_Component", "Form_Link_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join("Form_Component", "Link_Field_Join_Constant", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	@SuppressWarnings("unused")
	private static void addCurrencyCompQuery(SelectQuery query,boolean isAddNumberField) {
		if(isAddNumberField){
			query.addJoin(new Join("Form_Component", "Form_Number_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));	
		}
		query.addJoin(new Join("Form_Component", "Form_Currency", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	private static void addImageCompTables(SelectQuery query,boolean isAddTextField) {
		if(isAddTextField) {
			addForm_Text_FieldTable(query);
		}
		query.addJoin(new Join("Form_Component", "Form_Image_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	private static void addRichTextCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Rich_Text_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join("Form_Component", "Form_RichTextEditor_Options",new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	private static void addAutoNumberCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Auto_Number_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	private static void addSelectCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}

	/**
	 * Same joins without ordering by picklist sequence.
	 */
	private static void addSingleSelectCompQuery(SelectQuery query, int compType){
		addSingleSelectCompQuery(query, compType, false);
	}
	/**
	 * Form_Picklist_Value and Form_Inline_Select_Field are joined only when compType is -1 or 29.
	 * sortCol is honoured only in that case, because its sort column belongs to
	 * Form_Picklist_Value, which is not in the query otherwise.
	 */
	private static void addSingleSelectCompQuery(SelectQuery query, int compType, boolean sortCol) {
		query.addJoin(new Join("Form_Component", "Form_Single_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		if(compType==-1 || compType==29) {
			query.addJoin(new Join("Form_Component", "Form_Picklist_Value", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
			query.addJoin(new Join("Form_Component", "Form_Inline_Select_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
			if(sortCol){
				query.addSortColumn(new SortColumn(new Column("Form_Picklist_Value","SEQUENCE_NUMBER"), true));
			}
		}
	}

	private static void addMultiSelectCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Multi_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}
	
	/**
	 * Form_Component and Form are joined again under the aliases referenceFormComponent and
	 * referenceForm. This keeps the columns of the component the lookup points at apart from the
	 * lookup's own Form_Component columns. Each join's left table must already be in the query, so
	 * the order of these three matters.
	 */
	private static void addLookupCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join(Table.getTable("Form_Select_Option"), Table.getTable("Form_Component","referenceFormComponent"), new String[] { "REF_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join(Table.getTable("Form_Component","referenceFormComponent"), Table.getTable("Form","referenceForm"), new String[] {"FORM_ID"}, new String[]{"FORM_ID"}, 1));
	}

	/**
	 * A chain: each join starts from a table added by the join before it. Both the direct and the
	 * reference sorting tables hang off SubForm_Sorting_Field.
	 */
	private static void addSubformCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_SubForm_Field",new String[] { "FORM_COMPONENT_ID" },new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join("Form_SubForm_Field", "SubForm_Sorting_Field",new String[] { "FORM_COMPONENT_ID" },new String[] { "SUB_FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join("SubForm_Sorting_Field", "SubForm_Sorting_Direct_Field", new String[] { "SORTING_FIELD_ID" },new String[] {"SORTING_FIELD_ID" }, 1));
		query.addJoin(new Join("SubForm_Sorting_Field", "SubForm_Sorting_Reference_Field", new String[] { "SORTING_FIELD_ID" },new String[] {"SORTING_FIELD_ID" }, 1));
		
	}
	
	/**
	 * Form_External_Link_Field is matched on its LINK_FORM_COMPONENT_ID. The component in its own
	 * FORM_COMPONENT_ID is then joined under the alias externalLinkComponent.
	 */
	private static void addExternalFieldCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_External_Field", new String[] { "FORM_COMPONENT_ID" },new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join("Form_Component", "Form_External_Link_Field", new String[] { "FORM_COMPONENT_ID" },new String[] { "LINK_FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join(new Table("Form_External_Link_Field"),new Table("Form_Component","externalLinkComponent"), new String[] { "FORM_COMPONENT_ID" },new String[] { "FORM_COMPONENT_ID" }, 1));
	}
	
	private static void addPlainTextCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Plain_Text", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}
	
	private static void addFileUploadCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_File_Upload", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}
	
	private static void addScriptFieldCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Script_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join("Form_Component", "Form_Script_Workflow", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}
	
	/**
	 * Starts with the same three joins and aliases as addLookupCompQuery, then reaches every
	 * component of the referenced form (alias compositeFormComponent) and their picklist values.
	 */
	private static void addCompositeQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join(Table.getTable("Form_Select_Option"), Table.getTable("Form_Component","referenceFormComponent"), new String[] { "REF_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		query.addJoin(new Join(Table.getTable("Form_Component","referenceFormComponent"), Table.getTable("Form","referenceForm"), new String[] {"FORM_ID"}, new String[]{"FORM_ID"}, 1));
		query.addJoin(new Join(Table.getTable("Form","referenceForm"), Table.getTable("Form_Component","compositeFormComponent"), new String[] {"FORM_ID"}, new String[]{"FORM_ID"}, 1));
		query.addJoin(new Join(Table.getTable("Form_Component","compositeFormComponent"), Table.getTable("Form_Picklist_Value"), new String[] {"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
	}
	
	private static void addAddressFieldQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Address_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}
	
	private static void addPhoneNumberCompTables(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Phone_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}
	
	private static void addSectionCompQuery(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_Section_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}
	
	private static void addARCompTables(SelectQuery query) {
		query.addJoin(new Join("Form_Component", "Form_AR_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	}
	
	/**
	 * Builds an unsaved row with only the given column set.
	 */
	public static Row getRow(String tableName, String columnName, Object columnValue){
		Row row = new Row(tableName);
		row.set(columnName, columnValue);
		
		return row;
	}

	/**
	 * Insert-or-update keyed by FORM_COMPONENT_ID and TYPE. It returns the WORKFLOW_ID that was
	 * replaced, or null when a new row was created. An existing row whose WORKFLOW_ID was null
	 * also returns null.
	 */
	public static Long addToFormCompAction(Long ownerZUID, Long formCompID, int actionType, Long workflowID) throws DataAccessException 
	{
		Long oldWorkflowID = null;
		Persistence pers = getPersistence(ownerZUID);
		Criteria formActCri = new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), formCompID, 0);
		formActCri = formActCri.and(new Criteria(new Column("FormCompAction", "TYPE"), actionType, 0));
		DataObject dobj = pers.get("FormCompAction", formActCri);
		// A null row here means no row matched, so the insert branch runs.
		Row formActionRow = dobj.getRow("FormCompAction");
		
		if(formActionRow == null)
		{
			formActionRow = new Row("FormCompAction");
			formActionRow.set("FORM_COMPONENT_ID", formCompID);
			formActionRow.set("WORKFLOW_ID", workflowID);
			formActionRow.set("TYPE", actionType);
			dobj.addRow(formActionRow);
		}
		else
		{
			oldWorkflowID = (Long)formActionRow.get("WORKFLOW_ID");
			formActionRow.set("WORKFLOW_ID", workflowID);
			dobj.updateRow(formActionRow);
		}
		// One call persists either the added or the updated row.
		pers.update(dobj);
		
		return oldWorkflowID;
	}
	
	/**
	 * Same insert-or-update as addToFormCompAction, keyed by FORM_ID and EVENT, with the same
	 * null-return rule.
	 */
	public static Long addToFormAction(Long ownerZUID, Long formID, int actionType, Long workflowID) throws Exception 
	{
		Long oldWorkflowID = null;
		Persistence pers = getPersistence(ownerZUID);
		Criteria formActCri = new Criteria(new Column("FormAction", "FORM_ID"), formID, 0);
		formActCri = formActCri.and(new Criteria(new Column("FormAction", "EVENT"), actionType, 0));
		DataObject dobj = pers.get("FormAction", formActCri);
		Row formActionRow = dobj.getRow("FormAction");
		
		if(formActionRow == null)
		{
			formActionRow = new Row("FormAction");
			formActionRow.set("FORM_ID", formID);
			formActionRow.set("WORKFLOW_ID", workflowID);
			formActionRow.set("EVENT", actionType);
			dobj.addRow(formActionRow);
		}
		else
		{
			oldWorkflowID = (Long)formActionRow.get("WORKFLOW_ID");
			formActionRow.set("WORKFLOW_ID", workflowID);
			dobj.updateRow(formActionRow);
		}
		
		pers.update(dobj);
		
		return oldWorkflowID;
	}
	
	/**
	 * Always inserts a new row with the fixed description "Nothing". It does not check for an
	 * existing WORKFLOW_ID.
	 */
	public static void addWorkflowInfo(Long ownerZUID, Long workflowID) throws Exception
	{
		Row row = new Row("Workflow_Info");
		row.set("WORKFLOW_ID", workflowID);
		row.set("DESCRIPTION", "Nothing");
		Persistence pers = getPersistence(ownerZUID);
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(row);
		pers.add(dobj);
	}
	
	/**
	 * Moves every Workflow_Info row from oldWorkflowID to workflowID. If no row matches, nothing
	 * changes and no error is raised here.
	 */
	public static void updateWorkflowInfo(Long ownerZUID, Long workflowID, Long oldWorkflowID) throws Exception
	{
		Persistence pers = getPersistence(ownerZUID);
		UpdateQuery query = new UpdateQueryImpl("Workflow_Info");
		Criteria cri = new Criteria(new Column("Workflow_Info", "WORKFLOW_ID"), oldWorkflowID, 0);
		query.setCriteria(cri);
		query.setUpdateColumn("WORKFLOW_ID", workflowID);
		pers.update(query);
	}
	
	/**
	 * Always adds a new row. It does not check whether the application is already linked to the
	 * workflow.
	 */
	public static void addToApplicationWorkfow(Long ownerZUID, Long appID, Long workflowID) throws Exception
	{
		Persistence pers = getPersistence(ownerZUID);
		
		DataObject dobj = DataAccess.constructDataObject();
		Row appWorkflow = new Row("Application_Workflows");
		appWorkflow.set("APPLICATION_ID", appID);
		appWorkflow.set("WORKFLOW_ID", workflowID);
		dobj.addRow(appWorkflow);
		pers.add(dobj);
	}
	
	/**
	 * All three columns are written together, so callers must pass the current header and PDF
	 * options even when only the workflow changes.
	 */
	public static void updateHtmlPage(Long ownerZUID, Long htmlPageID, Long workflowID, int headerOpt, int pdfOpt) throws DataAccessException
	{
		Persistence pers = getPersistence(ownerZUID);
		UpdateQuery htmlPage = new UpdateQueryImpl("Html_Page");
		htmlPage.setUpdateColumn("WORKFLOW_ID", workflowID);
		htmlPage.setUpdateColumn("HEADER_OPTIONS", headerOpt);
		htmlPage.setUpdateColumn("PDF_OPTIONS", pdfOpt);
		htmlPage.setCriteria(new Criteria(new Column("Html_Page", "HTML_PAGE_ID"), htmlPageID, 0));
		pers.update(htmlPage);
	}

	
	
	/**
	 * Parses the display format text with TreeWalker and passes the tree to the overload below,
	 * which writes the rows.
	 */
	public static void updateCombinedLookupValues(String displayFormat,
			Row formSelectOption, FormBean formBean, DataObject dataObject) throws Exception {
		
		CommonTree displayFormatTree = TreeWalker.parseLookupDisplayFormat(displayFormat);
		updateCombinedLookupValues(displayFormatTree, formSelectOption, formBean, dataObject);

	}
	
	/**
	 * Turns each field named in a combined lookup's display format into a Form_Select_Fields row
	 * and adds it to dataObject. Nothing is persisted here; the caller owns the data object. Child
	 * nodes are read in order, and a separator node also consumes the node after it, so a
	 * separator is stored on the field that follows it. For example, with field Name, separator
	 * node, field City, both visible, the rows are Name with order 1 and an empty separator, then
	 * City with order 2 and that separator.
	 */
	public static void updateCombinedLookupValues(CommonTree displayFormat,
			Row formSelectOption, FormBean formBean, DataObject dataObject) throws Exception {
		
		try{
			String separator = null;
			int displayOrder = 1;
			Iterator<CommonTree> iter = displayFormat.getChildren().iterator();
			
			while(iter.hasNext()){
				// Reset for every field, so a field with no separator node before it stores an
				// empty separator instead of the previous field's one.
				separator = ""; 
				int trailingSpace = 0;
				StringBuffer fieldName = new StringBuffer();
				String groupCompName = null;
				CommonTree nextNode = iter.next();
				
				if(nextNode.getType() == 753) {
					// A quoted separator node: split it into separator text and trailing space count,
					// then take the field that follows it
					separator = nextNode.getText();
					separator = ValidateTree.removeQuotesAndEscapedSpecialCharacter(separator);
					String[] separatorDet = getFieldSeparator(separator);
					separator = separatorDet[0];
					// The second entry from getFieldSeparator is parsed as an int. A non-numeric
					// value throws NumberFormatException, which the catch below logs and rethrows.
					trailingSpace = Integer.valueOf(separatorDet[1]);
					if (iter.hasNext()) {
						CommonTree upNextNode = iter.next();
						// A field node with children names a group component. The node's text is
						// the parent field and its first child is the sub-component, looked up
						// through getGroupComponentBean.
						if(upNextNode.getChildren() != null)
						{
							fieldName.append(upNextNode.getText());
							CommonTree upNextChildNode = (CommonTree) upNextNode.getChildren().get(0);
							groupCompName =  upNextChildNode.getText();
						} else {
							fieldName.append(upNextNode.getText());
						}
					}
				} else {
					if(nextNode.getChildren() != null) {
						fieldName.append(nextNode.getText());
						CommonTree childNode = (CommonTree) nextNode.getChildren().get(0);
						groupCompName =  childNode.getText();
					} else {
						fieldName.append(nextNode.getText());
					}
				}
				FormComponentBean formCompBean = groupCompName == null ? formBean.getFormComponentBean(fieldName.toString()) : 
					formBean.getFormComponentBean(fieldName.toString()).getGroupComponentBean(groupCompName);
				if(formCompBean == null){
					logger.log(Level.SEVERE, "Exception while adding display fields ---> groupCompName: {0,e} ::fieldName:: {1,e}", new Object[]{groupCompName,fieldName});
				}
				// displayOrder starts at 1 and rises only when a row is added, so hidden fields
				// leave no gaps in DISPLAY_ORDER. isVisibleField gets the zero-based count of rows
				// added so far.
				if(isVisibleField(formCompBean, displayOrder-1)) {
					Row formSelectFields = getFormSelectFieldsRow(formSelectOption, formCompBean.getFormComponentId(), separator, displayOrder,trailingSpace);
					dataObject.addRow(formSelectFields);
					displayOrder++;
				}
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, "Exception while adding display fields in Combined Lookup :: Lookup Base Form Name - {0,e}", new Object[]{formBean.getFormDisplayName()});
			throw e;
		}
	}
	
	/**
	 * Copies OPTION_ID from the lookup's option row. The caller adds the returned row to its data
	 * object.
	 */
	private static Row getFormSelectFieldsRow(Row optionRow, Long formComponentID, String separator, int displayOrder, int trailingSpace){

		Row formSelectFields = new Row("Form_Select_Fields");
		formSelectFields.set("OPTION_ID", optionRow.get("OPTION_ID"));
		formSelectFields.set("FORM_COMPONENT_ID", formComponentID);
		formSelectFields.set("SEPARATOR", separator);
		formSelectFields.set("DISPLAY_ORDER", displayOrder);
		formSelectFields.set("TRAILING_SPACE", trailingSpace);
		
		return formSelectFields;
	}	

	// Returns the separator without its trailing spaces, and the number of trailing spaces removed.
	public static String[] getFieldSeparator(String fieldSeparator) throws Exception{
		int trialingSpcCnt = 0;
		StringCharacterIterator seperatorItr = new StringCharacterIterator(fieldSeparator);
		// Walks backwards from the last character and stops at the first non-space. An empty
		// separator yields DONE at once, so it is returned unchanged with a count of 0.
		for(char sep = seperatorItr.last(); sep != CharacterIterator.DONE ; sep = seperatorItr.previous()){
			if(sep == ' '){
				trialingSpcCnt++;
			}
			else{
				break;
			}
		}
		// The length limit applies to the separator after trailing spaces are removed. For
		// example, ",   " becomes "," with a count of "3", and an all-space separator becomes ""
		// with its full length as the count.
		fieldSeparator = fieldSeparator.substring(0, (fieldSeparator.length() - trialingSpcCnt));
		// The exception message is the key "sepLengthExp", not readable text.
		if(fieldSeparator.length() > 10){
			throw new Exception("sepLengthExp");
		}
		String[] displayFormat = new String[2];
		displayFormat[0] = fieldSeparator;
		displayFormat[1] = trialingSpcCnt+"";
		return displayFormat;
	}
	
	
	public static Long getWorkflowID(String appLinkName,String nameSpace,String functionName) throws Exception
	{
		return 1L;
	}

	public static boolean isReferenceDependentFormComp(FormComponentBean formComponentBean) {
		if (formComponentBean.getComponentType() == 12) {
			RelatedFormComponentBean refFormCompBean = (RelatedFormComponentBean) formComponentBean;
			if (refFormCompBean.getDisplayType() == 101 || refFormCompBean.getDisplayType() == 100 ) {
				return true;
			}
		}
		if (formComponentBean.getComponentType() == 13) {
			RelatedFormComponentBean refFormCompBean = (RelatedFormComponentBean) formComponentBean;
			if (refFormCompBean.getDisplayType() == 102 || refFormCompBean.getDisplayType() == 103) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isRelationalComponent(FormComponentBean formComponentBean)
	{
		int formCompType = formComponentBean.getComponentType();
		return ((formCompType == 12) || (formCompType == 13) || (formCompType == 25) || (formCompType == 99) || (formCompType == 37));
	}
	
	public static boolean isSubFormFormComponent(FormComponentBean formComponentBean)
	{
		if (formComponentBean.getComponentType() == 13) {
			RelatedFormComponentBean refFormCompBean = (RelatedFormComponentBean) formComponentBean;
			if (refFormCompBean.getDisplayType() == 99 ||refFormCompBean.getDisplayType() == 97 || refFormCompBean.getDisplayType() == 98) {
				return true;
			}
		}
		return false;
	}
	
	 public static boolean isCompositeField(FormComponentBean formComponentBean)
	 {
		 int formCompType = formComponentBean.getComponentType();
		 return ((formCompType == 33) || (formCompType == 34));
	 }
	 
	 public static String getDisplayValueString(String value, int compType, ZCFormField compositeField) throws Exception
		{
			// Labels are joined with +""+. For example, flags "101" over fields A, B and C give
			// A+""+C.
			String spliter = "+\"\"+";
			String binStr = ViewConstants.FieldDisplayFormat.getCompositeDisplayPropertyValue(value, compType);
			
			List<String> labelName = new ArrayList<String>();
			SortedMap<Integer, ZCFormField> compositegroupFields = compositeField.getParentGroupField().getCompositeGroupFields();
			Iterator<Integer> keys = compositegroupFields.keySet().iterator();
			while(keys.hasNext())
			{	
				Integer seqNo = keys.next();
				ZCFormField groupField = compositegroupFields.get(seqNo);
				// Only group fields with sequence numbers 1 to 6 are checked against binStr, at
				// index seqNo-1. Fields numbered higher never appear in the result.
				if(seqNo <= 6)
				{
					// binStr holds one '0'/'1' flag per group field, by sequence number
					if(binStr.charAt(seqNo-1) == '1')
					{
						labelName.add(groupField.getLabelName());
					}
				}
			}
			return StringUtils.join(labelName, spliter);
		}

	/**
	 * Builds the reverse side of a relation. The new component points back at the source form and
	 * shows the source field. It is marked as an existing relation and not as bidirectional
	 * itself.
	 */
	public static void createBidirectionalRelatedFormComponentBean(RelatedFormComponentBean relatedFormComponentBean,RelatedFormComponentBean biDirectionalRelFormComp,long optionId) throws Exception {
			String fieldLinkName = relatedFormComponentBean.getBidirectionalField();
			int fieldType = relatedFormComponentBean.getBidirectionFieldType();
			biDirectionalRelFormComp.setIsUpdate(false);
			biDirectionalRelFormComp.setSelectType(4);
			biDirectionalRelFormComp.setReferenceApplication(relatedFormComponentBean.getFormBean().getAppBean().getAppLinkName());
			biDirectionalRelFormComp.setReferenceForm(relatedFormComponentBean.getFormBean().getFormLinkName());
			biDirectionalRelFormComp.setDisplayFields(fieldLinkName);
			biDirectionalRelFormComp.setSeperator("");
			biDirectionalRelFormComp.setBidirectionalField(relatedFormComponentBean.getLabelName());
			biDirectionalRelFormComp.setDisplayType(fieldType);
			biDirectionalRelFormComp.setIsBidirectional(false);
			biDirectionalRelFormComp.setIsExistingRelation(true);
			biDirectionalRelFormComp.setWidth(300);
			// Display types 100 and 101 get component type 12, matching
			// isReferenceDependentFormComp. Every other display type becomes type 13 with a fixed
			// height of 60.
			if( fieldType == 100 || fieldType == 101 ){
				biDirectionalRelFormComp.setComponentType(12);
			}
			else {
				biDirectionalRelFormComp.setComponentType(13);
				biDirectionalRelFormComp.setHeight(60);
			}
			ApplicationBean appBean = new ApplicationBean();
			appBean.setAppLinkName(relatedFormComponentBean.getReferenceApplication());
			FormBean formBean = BeanCreationUtil.getFormBean(""+relatedFormComponentBean.getOwnerZUID(), relatedFormComponentBean.getReferenceApplication(), relatedFormComponentBean.getReferenceForm(), null, true);
			formBean.setAppBean(appBean);
			biDirectionalRelFormComp.setFormBean(formBean);
			biDirectionalRelFormComp.setDisplayName(relatedFormComponentBean.getFormBean().getFormDisplayName() + " - " + relatedFormComponentBean.getFormBean().getFormComponentBean(fieldLinkName).getDisplayName());
			// The label is set to the display name first, so getCorrectedLabelName receives a bean
			// that already carries a label. ExLabelName then copies the corrected value.
			biDirectionalRelFormComp.setLabelName(biDirectionalRelFormComp.getDisplayName());
			biDirectionalRelFormComp.setLabelName(PopulationUtil.getCorrectedLabelName(biDirectionalRelFormComp, biDirectionalRelFormComp.getFormBean()));
			biDirectionalRelFormComp.setExLabelName(biDirectionalRelFormComp.getLabelName());
			biDirectionalRelFormComp.setCreationTime(new Timestamp(System.currentTimeMillis()));
			// Places the new component after the current last component of the referenced form.
			biDirectionalRelFormComp.setSequenceNumber(PopulationUtil.getLastFormCompSeqNo(formBean.getFormID())+1);
			biDirectionalRelFormComp.setReferenceFormBean(relatedFormComponentBean.getFormBean());
			PopulationUtil.setTrackingFields(biDirectionalRelFormComp);
		}
		
	
	
	/**
	 * When the lookup has no display fields, this persists one Form_Select_Fields row that makes
	 * the referenced field the only display field, with order 1 and an empty separator. It returns
	 * true only when it inserted that row.
	 */
	public static boolean checkDisplayFieldsConstrain(ZCFormField field) throws DataAccessException, MissingMetaObjectException {
		Iterator<Form_Select_Fields> displayFieldsItr = field.getCombinedLookupComponents().iterator();
		if(!displayFieldsItr.hasNext()){
			long refFormCompId = field.getRefFormField().getFormComponentId();
			long refOptionId = field.getFormSelectOptionEntity().getOptionId();
			Row formSelectFieldsRow = new Row("Form_Select_Fields");
			DataObject formSelectDO = DataAccess.constructDataObject();
			formSelectFieldsRow.set("OPTION_ID", refOptionId);
			formSelectFieldsRow.set("FORM_COMPONENT_ID", refFormCompId);
			formSelectFieldsRow.set("SEPARATOR", "");
			formSelectFieldsRow.set("DISPLAY_ORDER", 1);
			formSelectDO.addRow(formSelectFieldsRow);
			ZohoCreatorUtil.getPersistenceLite().add(formSelectDO);
			return true;
		}
		return false;
	}
	
	/**
	 * Replaces every empty-string value in the field's data column with null, across the whole
	 * data table. The update runs in a new transaction. Failures are only logged, so the caller
	 * cannot tell whether it ran.
	 */
	public static void convertEmptytoNull(Long fcid , Long formid)
	{
		try {
			SelectQueryImpl formQuery = new SelectQueryImpl(new Table("Form"));
			formQuery.addSelectColumn(new Column(null, "*"));
			formQuery.addJoin(new Join("Form", "Form_Component", new String[] {"FORM_ID"}, new String[] {"FORM_ID"}, 2));
			Criteria crit = new Criteria (new Column("Form", "FORM_ID"), formid, 0).and(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), fcid, 0));
			formQuery.setCriteria(crit);
			DataObject formDo = ZohoCreatorUtil.getPersistence().get(formQuery);
			String tableName = (String)formDo.getFirstValue("Form","TABLE_NAME");
			String columnName = (String)formDo.getFirstValue("Form_Component","COLUMN_NAME");
			// If either the form or the component cannot be resolved, there is no column to
			// update.
			if(tableName == null || columnName == null){
				return;
			}
			UpdateQueryImpl up = new UpdateQueryImpl(tableName);
			up.setUpdateColumn(columnName, null);
			up.setCriteria(new Criteria(new Column(tableName, columnName), "", 0));
			AppCreatorUtil.getNewTransactionPersistence().update(up);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception", e);
		}
	}

	public static Iterator<WebApplication> getAllEditableApps(String sharedBy, ZCApplication curApp) throws Exception {
		PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
		pMmbi.getZCUsersByZuid(Long.parseLong(sharedBy));
		ZCAccount zcAccApps = MetaManagerBeanImpl.getInstance().getAccount();
		List<WebApplication> editableApps = Lists.newArrayList();
		Iterator iterapps = IteratorUtils.EMPTY_ITERATOR;
		String zuid = AppCreatorUtil.getLoginUserZuid();
		// On the platform server, only the current application is offered.
		if (DataModelConstants.IS_PLATFORM_SERVER) {
			editableApps.add(curApp.getWebApplicationEntity());
			iterapps = editableApps.iterator();
		} else {
			if (EnvironmentUtil.isEnvironmentsEnabled()) {
				// IDE apps list the development-environment apps. Other apps list editable apps
				// with environment apps removed. Neither of these lists is sorted.
				if(EnvironmentUtil.isIdeApp(curApp.getApplicationId())) {
					iterapps = zcAccApps.getCreatorSixDevEnvApps(zuid);
				} else {
					editableApps = new ArrayList(zcAccApps.getEditableApps(zuid));
					List<WebApplication> environmentApps = new ArrayList();
					List<Long> environmentAppIds = EnvironmentUtil.getEnvironmentAppList();
					for (WebApplication eachApp : editableApps) {
						if (environmentAppIds.contains(eachApp.getApplicationId())) {
							environmentApps.add(eachApp);
						}
					}
					editableApps.removeAll(environmentApps);
					iterapps = editableApps.iterator();
				}
			} else {
				editableApps = new ArrayList(zcAccApps.getEditableApps(zuid));
				// A sandbox app takes the place of its production app in the list, so the two
				// never appear together.
				if (SandboxUtil.isSandboxApp(curApp)) {
					ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(SandboxUtil.getProductionAppId(curApp.getApplicationId()));

					editableApps.remove(productionApp.getWebApplicationEntity());
					editableApps.add(curApp.getWebApplicationEntity());
				}
				Collections.sort(editableApps, new Comparator<WebApplication>() {
					public int compare(WebApplication f1, WebApplication f2) {
						// Sorts by name, ignoring case. If a comparison throws, the two apps are
						// treated as equal rather than aborting the sort.
						try {
							return ((WebApplication) f1).getApplicationName().toLowerCase()
									.compareTo(((WebApplication) f2).getApplicationName().toLowerCase());
						} catch (Exception e) {
							logger.log(Level.SEVERE, "Exception", e);
						}
						return 0;
					}
				});
				iterapps = editableApps.iterator();
			}
		}
		return iterapps;
	}
	
	public static JSONObject getLookupRelation(String appLinkName, String formLinkName, boolean isForeignApp, String sharedBy, String curAppLinkName, boolean isNewLookupBuilder) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Iterator<WebApplication> apps = getAllEditableApps(sharedBy, app);
		JSONArray appsArray = new JSONArray();
		JSONObject fieldlistJson = new JSONObject();
		JSONArray formsArray = new JSONArray();
		JSONObject formsJson = null;
		JSONObject relationJson = new JSONObject();
		JSONObject responseJson = new JSONObject();
		while(apps.hasNext()) 
		{
			WebApplication application = (WebApplication) apps.next();
			JSONObject applicationsListJson = new JSONObject();
			applicationsListJson.put(application.getLinkName(),application.getApplicationName());
			appsArray.put(applicationsListJson);
		}
		Iterator<Long> formIdIterator = app.getFormIds().iterator();
		while(formIdIterator.hasNext()) 
		{
			JSONArray fieldsArray = new JSONArray();
			formsJson = new JSONObject();
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formIdIterator.next());
			 // Forms of type 2 are left out of both the FORM and FIELD lists.
			 if(form.getFormEntity().getFormType() != 2)
			 {
				formsJson.put(form.getLinkName(), form.getDisplayName());
				formsArray.put(formsJson);
				Iterator<Form_Component> formFieldItr = form.getSortedFormComponentsByCompName().iterator();
				while(formFieldItr.hasNext()) 
				{
					JSONObject fieldsJson = new JSONObject();
					Form_Component fc = formFieldItr.next();
					Boolean isEncrypted = fc.getIsEncrypted();
					// Excludes the added-user and modified-user columns and encrypted fields.
					// On-premise, component types 30 and 22 are also excluded.
					if (!fc.getColumnName().equals(DataModelConstants.COLUMN_ADDEDUSER_ID) && !fc.getColumnName().equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID) && !isEncrypted && (!PropertiesUtil.ZCProperties.isOnPremiseVersion() || (fc.getComponentType().intValue() != 30) && (fc.getComponentType().intValue() != 22))) 
					{
						if (fc.getComponentType().intValue() == 30) 
						{
							ZCFormField formField = mmb.getFormField(fc.getFormComponentId());
							// Type 30 fields with system display type 101 are skipped even when
							// the filter above admits them.
							if(formField.getSystemDisplayType() == 101) 
							{
								continue;
							}
						}
						// Only the display name is HTML-encoded; the label name is used as the key
						// unchanged.
						fieldsJson.put(fc.getLabelName(), IAMEncoder.encodeHTML(fc.getDisplayName()));
						fieldsArray.put(fieldsJson);
					}
				}
				fieldlistJson.put(form.getFormLinkName(),fieldsArray);
			 }
		}
		// RELATION is present only for a local app or the new lookup builder, and only when the
		// form is not of type 2. Otherwise the key is absent from the response.
		if(!isForeignApp || isNewLookupBuilder)
		{
			ZCForm form = null;
			if (!StringUtils.isBlank(curAppLinkName)) 
			{
				// A non-blank curAppLinkName makes the form be looked up in that app instead of
				// appLinkName.
				form = MetaManagerBeanImpl.getInstance().getApplication(curAppLinkName).getForm(formLinkName);
			} else {
				form = app.getForm(formLinkName);
			}
			if(form.getFormType().toValue() != 2) 
			{
				Iterator<ZCFormField> currFieldsItr = form.getLookupFields().iterator();
				// Collects the tables this form's lookups already reference, so reverse relations
				// to those tables are not offered again.
				List<String> currentRelatedFieldList = new ArrayList<String>();
				while(currFieldsItr.hasNext()) 
				{
					currentRelatedFieldList.add(currFieldsItr.next().getFormSelectOptionEntity().getTableName());
				}
				Iterator<Long> relFormIdItr = form.getDependentForms().iterator();
				while(relFormIdItr.hasNext())
				{
					ZCForm relform = MetaManagerBeanImpl.getInstance().getForm(relFormIdItr.next());
					JSONObject existing = new JSONObject();
					// A dependent form counts only if it has a page and belongs to appLinkName.
					if (relform.getPageComponentEntity().getPageId()!=0 && relform.getWebApplicationEntity().getLinkName().equals(appLinkName)) 
					{
							Iterator<Long> relFieldCompIdItr = form.getDependentLookupFields(relform.getFormId()).iterator();
							while(relFieldCompIdItr.hasNext())
							{
								ZCFormField zcfield = MetaManagerBeanImpl.getInstance().getFormField(relFieldCompIdItr.next());
								if(!currentRelatedFieldList.contains(zcfield.getFormSelectOptionEntity().getTableName()))
								{
									JSONObject relation = new JSONObject();
									// The old builder prefixes the related form's name, for
									// example "Orders-Customer". The new builder shows the field
									// name alone.
									relation.put("DISPLAY_NAME",isNewLookupBuilder? zcfield.getDisplayName() : (relform.getDisplayName()) + "-" + zcfield.getDisplayName());
									relation.put("ISSUBFORM", zcfield.isSubForm());
									existing.put(zcfield.getLabelName(), relation);
								}
							}
					}
					// Related forms of type 2, or with no remaining relations, are left out.
					if(relform.getFormEntity().getFormType() != 2 && existing.length() > 0 )
					{
						relationJson.put(relform.getLinkName(), existing);
					}
				}
			responseJson.put("RELATION", relationJson);
			}
		}
		responseJson.put("APP",appsArray);
		responseJson.put("FORM",formsArray);
		responseJson.put("FIELD",fieldlistJson);
		return responseJson;
	}
	
	/**
	 * Loads the view components merged into the subview mapped by mappingSelectComp. It then
	 * deletes those components and their Sub_View rows.
	 */
	public static void removeAllSubformMergeFields(Long mappingSelectComp, Long subviewId) throws Exception
	{
		SelectQuery subFormFields = new SelectQueryImpl(new Table("View_Component"));
		subFormFields.addSelectColumn(new Column(null, "*"));
		subFormFields.addJoin(new Join("View_Component", "SubView_Components", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 1));
		subFormFields.addJoin(new Join("SubView_Components", "Sub_View", new String[]{"SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, 1));
		subFormFields.addJoin(new Join("Sub_View", "SubView_Path", new String[]{"SUBVIEW_ID"}, new String[]{"REFERENCE_SUBVIEW_ID"}, 1));
		subFormFields.addJoin(new Join("View_Component", "View_Component_Merge", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"MERGE_VIEW_COMPONENT_ID"}, 1));
		Criteria cric = new Criteria(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), mappingSelectComp, 0);
		cric = cric.and(new Criteria(new Column("SubView_Path", "LOCAL_SUBVIEW_ID"), subviewId, 0));
		subFormFields.setCriteria(cric);
		DataObject subformDobj = ZohoCreatorUtil.getPersistence().get(subFormFields);
		// A null criteria removes every fetched row of that table. The deletions reach the
		// database only through the update call that follows.
		subformDobj.deleteRows("View_Component", (Criteria)null);
		subformDobj.deleteRows("Sub_View", (Criteria)null);
		ZohoCreatorUtil.getPersistence().update(subformDobj);
	}
	
	/**
	 * Removes the column-width settings of every component in the view. The View_Component rows
	 * themselves are kept.
	 */
	public static void deleteAllViewColumnWidth(Long viewID) throws Exception
	{
		SelectQuery viewCompQuery =  new SelectQueryImpl(new Table("Page_Component"));
		viewCompQuery.addSelectColumn(new Column(null, "*"));
		viewCompQuery.addJoin(new Join("Page_Component", "View_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 1));
		viewCompQuery.addJoin(new Join("View_Component", "View_Column_Width_Config", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 1));
		viewCompQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, 0));
		DataObject viewCompDobj = ZohoCreatorUtil.getPersistence().get(viewCompQuery);
		// A null criteria drops all fetched width rows. The following update persists the
		// deletion.
		viewCompDobj.deleteRows("View_Column_Width_Config", (Criteria)null);
		ZohoCreatorUtil.getPersistence().update(viewCompDobj);
	}

	private static String getMigratedImageUrl(String imageStr, int fieldtype, int target) throws Exception {
        // Only values starting with "<a href=" are parsed; anything else, including null or blank,
        // is returned unchanged.
        if (StringUtils.isNotBlank(imageStr) && imageStr.startsWith("<a href=")) {
            Hashtable splitHash = new Hashtable();
            URLExpressionParser urlpa = new URLExpressionParser(new StringReader(imageStr));
            String tarVal;
            // Field type 20 parses in the other mode, uses the "zctarget-" key and rebuilds
            // through parseImageField; every other type uses "zctarg-" and parseUrlField.
            if (fieldtype == 20) {
                splitHash = urlpa.Input(true);
                tarVal = "zctarget-";
            } else {
                splitHash = urlpa.Input(false);
                tarVal = "zctarg-";
            }
            // A target of 1 adds "new" only when the key has no value, so an existing target
            // stays; any other target value removes the key.
            if (target == 1) {
                if (splitHash.get(tarVal) == null) {
                    splitHash.put(tarVal, "new");
                }
            } else {
                if (splitHash.containsKey(tarVal)) {
                    splitHash.remove(tarVal);
                }
            }

            if (fieldtype == 20) {
                return ZohoCreatorUtil.parseImageField(splitHash, "");
            } else {
                return ZohoCreatorUtil.parseUrlField(splitHash, "");
            }
        } else {
            return imageStr;
        }
    }
	
	/**
	 * The map's values are the target flags passed to getMigratedImageUrl for each field id.
	 */
	public static void migrateDataForImageUrl(Long formId, HashMap<Long,Integer> formCompIds) {

        try {
            RecordQuery recordQuery = RecordQuery.getInstance(formId);
            recordQuery.addSelectField(FormFieldSet.getInstance(formCompIds.keySet().toArray(new Long[0])));
            // Records are read in batches of a thousand. Each batch is persisted before the next
            // is filled, so earlier batches stay migrated if a later one fails.
            RecordSet recSet = QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
            do {

                Iterator<Optional<Record>> itr = recSet.getRecords();
                while (itr.hasNext()) {
                    Optional<Record> optionalRecord = itr.next();
                    if (optionalRecord.isPresent()) {
                        Record record = optionalRecord.get();
                        for (Long formCompId : formCompIds.keySet()) {
                            Object val = record.getValue(formCompId);
                            if (val != null) {
                                // A parse failure is logged and leaves only that field unchanged;
                                // the record is still updated with its other fields.
                                try {
                                    record.set(formCompId,
                                            getMigratedImageUrl(val.toString(), 20,
                                                    formCompIds.get(formCompId)));
                                } catch (ParseException pe) {
                                    logger.log(Level.SEVERE,
                                            "ImageDataMigrate Parser Exception for formCompId-{0}.", formCompId);
                                    logger.log(Level.SEVERE, "ImageDataMigrate Parser Exception is-", pe);
                                } catch (TokenMgrError tme) {
                                    logger.log(Level.SEVERE,
                                            "ImageDataMigrate TokenMgr Exception for formCompId-{0}", formCompId);
                                    logger.log(Level.SEVERE, "ImageDataMigrate TokenMgr Exception is-", tme);
                                }
                            }
                        }
                        recSet.updateRecord(record);

                    }
                }
                QueryManager.getInstance().persistRecordSet(recSet);
            }
            while (recSet.fillNextBatch());
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception in migrating image dataUrl for formId-{0},formCompIds-{1}.",
                    new Object[]{formId, formCompIds});
            logger.log(Level.SEVERE, "Exception in migrating image dataUrl is-", e);

        }
    }
	
	public static boolean isButtonComp(FormComponentBean formCompBean) {
        // This is an exact class-name match, so a subclass of this bean does not count.
        return formCompBean.getClass().getName().equals("com.zoho.creator.edit.form.bean.ButtonComponentBean");
    }	
    
    public static boolean isPlainTextComp(FormComponentBean formCompBean) {
        return formCompBean.getClass().getName().equals("com.zoho.creator.edit.form.bean.PlainTextComponentBean");
    }

    public static boolean isExternalField(FormComponentBean formCompBean) {
        return (formCompBean.getClass().getName().equals("com.zoho.creator.edit.form.bean.ExternalComponentBean"));
    }

    public static boolean isIntegrationField(FormComponentBean formCompBean) {
        return (formCompBean.getClass().getName()
                .equals("com.zoho.creator.edit.form.bean.IntegrationComponentBean"));
    }
    
    public static boolean isSectionField(FormComponentBean formCompBean) {
        return (formCompBean.getClass().getName().equals("com.zoho.creator.edit.form.bean.SectionComponentBean"));
    }

    public static boolean isIntegrationHiddenAppField(FormComponentBean formCompBean) {
        FormBean formbean = formCompBean.getFormBean();
        ApplicationBean appBean = formbean.getAppBean();
        String applinkName = appBean.getAppLinkName();
        // This compares against "integration" and is case-sensitive.
        if (applinkName.equals("Integration".toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * Deletes a button using the basic details in params ("zuid", "targetAppID",
     * "formLinkName" and "componentLinkName").
     */
    public static void deleteButton(JSONObject params) throws Exception {
        // org.json getString and getLong throw when a key is missing, so all four keys are
        // required.
        String zuid = params.getString("zuid");
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", zuid);
        ZCApplication app = zohoCreatorBean.getApplication(params.getLong("targetAppID"));
        ZCForm form = app.getForm(params.getString("formLinkName"));
        deleteButton(form, form.getButton(params.getString("componentLinkName")), app, zuid);
    }

    public static void deleteButton(ZCForm form, Form_Button formButton, ZCApplication app, String zuid)
            throws Exception {
        deleteButton(form, formButton, app, zuid, null);
    }

    public static void deleteButton(ZCForm form, Form_Button formButton, ZCApplication app, String zuid, Long fileId)
            throws Exception {
        // A null fileId is looked up from the button id; if none is found, nothing is moved to
        // trash.
        if (fileId == null) {
            fileId = FilePopulationUtil.getFileIdForButton(formButton.getButtonId(), 51);
        }
        if (fileId != null) {
            JSONObject jsonObj = FilePopulationUtil.constructJsonObj(fileId, formButton.getButtonId(),
                    formButton.getLabelName(), "BID");
            FilePopulation population = FilePopulation.getInstance(Long.valueOf(zuid));
            population.moveToTrash(jsonObj, app.getApplicationId(), formButton.getButtonId(),
                    51);
        }
        // Deleting Form_Button's Workflow if any exist
        Iterator<Form_Button_Workflow> formButtonWorkflows = form.getFormEventsDetails()
                                                                 .getFormButtonWorkflowEntities(Form_Button_Workflow.buttonIdEqual(formButton.getButtonId()));
        while (formButtonWorkflows.hasNext()) {
            Long workflowId = formButtonWorkflows.next().getWorkflowId();
            ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
            PopulationBeanImpl.getInstance().deleteWorkflow(workflow);
        }

        // The number is read from the in-memory button so the later buttons can be renumbered
        // after the row is deleted.
        Integer sequenceNumber = formButton.getSequenceNumber();
        Criteria crit = new Criteria(new Column("Form_Button", "BUTTON_ID"), formButton.getButtonId(), 0);
        ZohoCreatorUtil.getPersistence().delete(crit);
        // Renumbering runs only for Creator 5 apps; elsewhere the sequence numbers keep a gap.
        if (ZohoCreatorUtil.isCreator5App(app)) {
            SelectQuery buttonSq = new SelectQueryImpl(new Table("Form_Button"));
            buttonSq.addSelectColumn(new Column("Form_Button", "BUTTON_ID"));
            buttonSq.addSelectColumn(new Column("Form_Button", "SEQUENCE_NUMBER"));
            buttonSq.addSortColumn(new SortColumn(new Column("Form_Button", "SEQUENCE_NUMBER"), true));
            Criteria criteria = new Criteria(new Column("Form_Button", "FORM_ID"), formButton.getFormId(), 0);
            criteria = criteria.and(new Criteria(new Column("Form_Button", "SEQUENCE_NUMBER"), sequenceNumber, 5));
            buttonSq.setCriteria(criteria);
            DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(buttonSq);
            if (!dataObject.isEmpty()) {
                if (dataObject.getRows("Form_Button") != null) {
                    // The rows come sorted ascending and are renumbered consecutively from the
                    // deleted button's number. If it had 3 and the rows hold 4 and 5, they become
                    // 3 and 4.
                    Iterator itr = dataObject.getRows("Form_Button");
                    while (itr.hasNext()) {
                        Row row = (Row) itr.next();
                        row.set("SEQUENCE_NUMBER", sequenceNumber);
                        sequenceNumber++;
                        dataObject.updateRow(row);
                    }
                    ZohoCreatorUtil.getPersistenceLite().update(dataObject);
                }

            }
        }
    }

    /**
     * Only Form_Button rows whose LABEL_NAME equals the link name are deleted here. Workflows,
     * files and sequence numbers are left as they are.
     */
    public static void deleteButton(Long formId, String buttonLinkName) throws Exception {
        Criteria crit = new Criteria(new Column("Form_Button", "FORM_ID"), formId, 0);
        crit = crit.and(new Criteria(new Column("Form_Button", "LABEL_NAME"), buttonLinkName, 0));
        ZohoCreatorUtil.getPersistence().delete(crit);
    }

    public static void updateCombinedLookupValues(RelatedFormComponentBean relatedFormComponentBean, Row formSelectOption, DataObject dataObject) throws Exception
    {
        String[] displayFields = relatedFormComponentBean.getDisplayOptions();
        // Separators are indexed in step with display fields, so a non-null array must be at least
        // as long as displayFields.
        String[] seperators = relatedFormComponentBean.getSeperators();
        // The order runs across all display fields, starting at 1, rather than restarting per
        // field.
        int displayOrder = 1;
        boolean advanceSearch = relatedFormComponentBean.isAdvancedFieldSearch();
        // Advanced search can be switched on only when a search option is set or the display type
        // is neither 101 nor 103. This method only ever sets it to true, never clears it.
        boolean checkAdvanceSearch =(relatedFormComponentBean.getSearchOption() != 0 || (relatedFormComponentBean.getDisplayType() != 101 && relatedFormComponentBean.getDisplayType() != 103));

        for(int i=0 ; i<displayFields.length ; i++)
        {
            String displayField_labelName 		= displayFields[i];
            String seperator 					= seperators != null && !seperators[i].isEmpty() ? seperators[i] : "";
            String groupComp[] 					= null;

            // A dotted name such as "group.sub" is split; the part before the dot names the field,
            // and on update the part after it picks the sub field.
            if(displayField_labelName != null && displayField_labelName.indexOf(".") != -1)
            {
                groupComp 			= displayField_labelName.split("\\.");
                displayField_labelName = groupComp[0];
            }

            FormComponentBean dispFormComp = relatedFormComponentBean.getReferenceFormBean().getFormComponentBean(displayField_labelName);

            if(checkAdvanceSearch && !advanceSearch && FormConstants.ADVANCESEARCH_LOOKUP_DISPLAYFIELDS.contains(dispFormComp.getComponentType()))
            {
                advanceSearch = true;
            }

            if(dispFormComp.isGroupField())
            {
                Iterator<FormComponentBean> groupFieldsItr = dispFormComp.getGroupComponents().iterator();
                int noOfChoices = 0;
                while(groupFieldsItr.hasNext())
                {
                    FormComponentBean groupField = groupFieldsItr.next();
                    if(isVisibleField(groupField,noOfChoices)){
                        // The count includes latitude and longitude, which are counted as visible
                        // but not added.
                        noOfChoices++;
                        // latitude and longitude sub fields are not added to the combined lookup
                        if(!groupField.getColumnName().equals("latitude") && !groupField.getColumnName().equals("longitude"))
                        {
                            // On update only the named sub field is added, with the given
                            // separator, and the loop stops there.
                            if(relatedFormComponentBean.getIsUpdate() && groupField.getLabelName().equals(groupComp[1]))
                            {
                                addCombinedLookup(groupField.getFormComponentId(),formSelectOption.get("OPTION_ID"),seperator,displayOrder,dataObject);
                                displayOrder++;
                                break;
                            }
                            else if(!relatedFormComponentBean.getIsUpdate())
                            {
                                // Without update every listed sub field is added with a
                                // single-space separator.
                                addCombinedLookup(groupField.getFormComponentId(),formSelectOption.get("OPTION_ID")," ",displayOrder,dataObject);
                                displayOrder++;
                            }
                        }
                    }
                    // Without update, and unless this is an integration field, a group stops once
                    // four entries exist in total. After the fourth add, displayOrder is 5. Later
                    // non-group fields are still added.
                    if(displayOrder > 4 && !relatedFormComponentBean.getIsUpdate() && !relatedFormComponentBean.isIntegrationField())
                    {
                        break;
                    }
                }
            }
            else
            {
                addCombinedLookup(dispFormComp.getFormComponentId(),formSelectOption.get("OPTION_ID"),seperator,displayOrder,dataObject);
                displayOrder++;
            }
        }
        if(advanceSearch)
        {
            relatedFormComponentBean.setIsAdvancedFieldSearch(advanceSearch);
        }
    }

    private static boolean isVisibleField(FormComponentBean groupField, int noOfChoices) {
        // On-premise, only sub fields with visibility type 1 count, and only the first three. The
        // fourth has noOfChoices 3 and is skipped. Otherwise every sub field counts.
        if(PropertiesUtil.ZCProperties.isOnPremiseVersion()){
            if(groupField.getvisibilityType().intValue() == 1){
                if(noOfChoices<3){return true;}
                else{return false;}
            }
            else{return false;}
        }else{
            return true;
        }
    }

    private static void addCombinedLookup(Object formComponentId, Object optionId, String seperators, int displayOrder, DataObject dataObject) throws Exception
    {
        Row formSelectFieldsRow = new Row("Form_Select_Fields");

        formSelectFieldsRow.set("FORM_COMPONENT_ID", formComponentId);
        formSelectFieldsRow.set("OPTION_ID", optionId);

        if(seperators != null && !seperators.isEmpty())
        {
            // Index 1 is parsed with Integer.valueOf, so it must hold a number. TRAILING_SPACE
            // stays unset when the separator is empty.
            String[] seperatorDetails = getFieldSeparator(seperators);
            formSelectFieldsRow.set("SEPARATOR", seperatorDetails[0]);
            formSelectFieldsRow.set("TRAILING_SPACE", Integer.valueOf(seperatorDetails[1]));
        }
        else
        {
            formSelectFieldsRow.set("SEPARATOR", "");
        }

        formSelectFieldsRow.set("DISPLAY_ORDER", displayOrder);

        // The row is only added to the given DataObject; the caller must write it.
        dataObject.addRow(formSelectFieldsRow);
    }

    public static void deleteAssociatedViews(ZCForm form) throws Exception {
        Persistence persistence = ZohoCreatorUtil.getPersistenceLite();
        Iterator<Long> viewIdsItr = form.getViewIds();
        Set<Long> pageComponentIds = new HashSet<Long>();
        while (viewIdsItr.hasNext()) {
            Long viewId = viewIdsItr.next();
            pageComponentIds.add(viewId);
        }
        // A form without views touches nothing.
        if (!pageComponentIds.isEmpty()) {
            Criteria delViewCrit = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                    pageComponentIds.toArray(), 8);
            // The layout templates are read before the Page_Component rows are deleted. All their
            // rows are then removed and written back.
            DataObject layoutTemplateDO = ReportBuilderUtil.getLayoutTemplate(pageComponentIds.toArray());
            persistence.delete(delViewCrit);
            layoutTemplateDO.deleteRows("Layout_Templates", (Criteria) null);
            persistence.update(layoutTemplateDO);
        }
    }

    /**
     * Deletes a form using the basic details in params ("zuid", "targetAppID",
     * "linkName" and optionally "PostProcessQueue").
     */
    public static void deleteForm(JSONObject params) throws Exception {
        String zuid = params.getString("zuid");
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", zuid);
        ZCApplication app = zohoCreatorBean.getApplication(params.getLong("targetAppID"));
        ZCForm form = app.getForm(params.getString("linkName"));
        FormDSHolder formDSHolder=null;

        if(params.has("PostProcessQueue")){
            formDSHolder=FormDSHolderOperations.getFormDSHolder(((PostProcessQueue)params.get("PostProcessQueue")).getPostProcessData());
        }

        // Third-party forms take their own path and return before the approval step. A null result
        // from deleteThirdPartyForm means failure, and any non-null string means success.
        if (form.isThirdpartyForm()) {
            PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
            String error = populatePageDetails.deleteThirdPartyForm(form, app, zuid, formDSHolder);
            if (error == null) {
                throw new Exception("INTEGRATION FORM - DELETE FORM OPERATION FAILED");
            }
            return;
        }
        // Passing null for checkOnlyReferences performs the delete rather than only checking.
        String references = deleteForm(form, zuid, null, null, formDSHolder);
        if(params.has("PostProcessQueue")){
            ApprovalUtil.skipApprovalLiveTableCreation(((PostProcessQueue)params.get("PostProcessQueue")).getPostProcessData(), app.getApplicationId(), form.getFormId());
        }
        // The references check runs after the delete call and the approval step, and it only
        // raises an error.
        if (!StringUtils.isBlank(references)) {
            logger.log(Level.SEVERE,
                    "References found while deleting form for targetAppId-{0},formLinkName-{1}, references are-{2}.",
                    new Object[] { params.get("targetAppID"), params.get("linkName"), references });
            throw new Exception("FORM REFERENCES - UNABLE TO DELETE FORM");
        }
    }

    public static String deleteForm(ZCForm form, String zuid, ResourceBundle resourceBundle, String checkOnlyReferences,FormDSHolder formDSHolder)
            throws Exception {
        PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
        String references = populatePageDetails.deleteForm(zuid, form, resourceBundle, checkOnlyReferences,formDSHolder);
        // Audit rows are removed only when no references were found and this is not a check-only
        // call.
        if (StringUtils.isBlank(references) && checkOnlyReferences == null) {
            try {
                Long formId = form.getFormId();
                RecordAuditApi.getInstance().deleteRecordAudit(formId);
                ExportAuditAPI.getInstance().deleteExportAudit(formId, form.getViewIdsList());
                ReportDeletionUtil.deleteReportDeletionLog(formId);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Form deletion - Error while deleting corresponding Record Audit rows", e);
            }
        }
        return references;
    }

    public static void deleteForm(String sharedBy, ZCForm form)
          throws Exception {
      deleteForm(sharedBy, form, null,null);
    }	

	// Removes a form together with its views, reports, fields, buttons, templates and the related package update records
	public static void deleteForm(String sharedBy, ZCForm form, Long appId, FormDSHolder formDSHolder) throws Exception {
		// appId may be null. It is then taken from the form only when the form sits on a page
		// (page id not 0). If it stays null, app and appUpdateManager stay null and
		// isEnvironmentIDE stays false. The paths that use them either need a non-zero page id or
		// check the sandbox and IDE flag first.
		boolean isEnvironmentIDE = false;
		AppUpdateManager appUpdateManager = null;
		Iterator<Long> viewIdsItr = form.getViewIds();
		ZCApplication app = null;
		if(appId==null && form.getPageId() != 0) {
			appId = form.getApplicationMetaId();
		}
		if(appId!=null) {
			appUpdateManager = AppUpdateManager.getInstance(appId);
			isEnvironmentIDE = EnvironmentUtil.isIdeApp(appId);
			app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		}
		Long sectionID = null;
    	if(form.getPageId() != 0){
    		sectionID = app.getPageCompSectionId(form.getFormId(), 1);
    	}
		JSONObject reportDeletionJson=new JSONObject();
		// This details pass runs before deleteAssociatedViews, so each view and report is read
		// while the form still lists it. The same condition guards the recording block further
		// down, which uses reportDeletionJson.
		if(AppUpdateManager.getInstance().getIsUpdateNeeded() && form.getPageId()!=0) {//record for views			
			while(viewIdsItr.hasNext()){
				Long viewId = (Long)viewIdsItr.next();
				boolean isZohoReport=app.getAppComponentsDetails().isReport(viewId);
				ZCView zcview=(ZCView)(MetaManagerBeanImpl.getInstance().getView(viewId));
				if(zcview.getPageId() != 0){
					if(FeatureStatusUtil.isNewSandboxEnabled() && isEnvironmentIDE) {
						ZCAnalyticsTable zcAnalyticsTable = zcview.getReportTable();
						if(zcAnalyticsTable != null) {
							List<Long> reportIDs = zcAnalyticsTable.getReportIds();
							ReportBuilderUtil.updateDeletedTrackingForViewBasedReport(reportIDs, form.getFormId(), app.getApplicationId());
						}
						View_Device_Config mob_Device = zcview.getViewDeviceConfig(2);
						View_Device_Config tab_Device = zcview.getViewDeviceConfig(3);
						if(mob_Device != null) {
							Long mob_Device_ID = mob_Device.getViewDeviceConfigId();
							appUpdateManager.updateDeletedComponents(CreatorComponentType.VIEWMOBILECONFIGURATION, mob_Device_ID, viewId);
						}
						if(tab_Device != null) {
							Long tab_Device_ID = tab_Device.getViewDeviceConfigId();
							appUpdateManager.updateDeletedComponents(CreatorComponentType.VIEWTABLETCONFIGURATION, tab_Device_ID, viewId);
						}
					}
					JSONObject moreInfo = new JSONObject();
					moreInfo.put("displayName",zcview.getDisplayName());
					moreInfo.put("linkName", zcview.getLinkName());
					moreInfo.put("isZohoReport",isZohoReport);//this property is needed to identify if it is a report or view while deleting
					// Views and reports share one JSON keyed by id string, so a later entry with
					// the same id replaces the earlier one. The isZohoReport flag is what tells
					// them apart when the deletions are recorded.
					reportDeletionJson.put(viewId.toString(), moreInfo);//reports and views are stored under same page component name
				}
				else if(zcview.getPageId() == 0){
					ZCComp_Vs_ReportsTable zcCompvsReportEntry=zcview.getZCCompVsReportsTableEntity();
					if(zcCompvsReportEntry!=null){
						Iterator<AppCreator_Reports> zohoReports = app.getAppComponentsDetails().getReportsBasedOnTable(zcCompvsReportEntry.getZcTableId());
						while(zohoReports.hasNext()){
							Long zohoReportId=(Long)(zohoReports.next()).getZcReportId();
							if(FeatureStatusUtil.isNewSandboxEnabled() && isEnvironmentIDE) {
								ZCAnalyticsReport report=(ZCAnalyticsReport)MetaManagerBeanImpl.getInstance().getAnalyticsReport(zohoReportId);
								ZC_Report_Device_Config mob_Device = report.getZCReportDeviceConfig(2);
								ZC_Report_Device_Config tab_Device = report.getZCReportDeviceConfig(3);
								if(mob_Device != null) {
									Long mob_Device_ID = mob_Device.getZcReportDeviceConfigId();
									appUpdateManager.updateDeletedComponents(CreatorComponentType.REPORTMOBILECONFIGURATION, mob_Device_ID, zohoReportId);
								}
								if(tab_Device != null) {
									Long tab_Device_ID = tab_Device.getZcReportDeviceConfigId();
									appUpdateManager.updateDeletedComponents(CreatorComponentType.REPORTTABLETCONFIGURATION, tab_Device_ID, zohoReportId);
								}
							}
							if(app != null) {
								Page_Component pageComponent = app.getPageComponentEntity(zohoReportId);
								if(pageComponent != null) {
									JSONObject moreInfo = new JSONObject();
									moreInfo.put("displayName", pageComponent.getDisplayName());
									moreInfo.put("linkName", pageComponent.getComponentName());
									moreInfo.put("isZohoReport", true);//this property is needed to identify if it is a report or view while deleting
									reportDeletionJson.put(zohoReportId.toString(), moreInfo);
								}
							}
						}
					}
				}
			}
		}
		deleteAssociatedViews(form);
		Iterator<Form_Component> formCompItr = form.getFormComponents();
		while(formCompItr.hasNext()){
			Form_Component formComp = formCompItr.next();
			// Only components of type 31 own a SeqGenState row. The row is named by the
			// auto-number context of the component id and is removed here.
			if(formComp.getComponentType()==31){
				Long formCompId = formComp.getFormComponentId();
				Criteria seqGenCri = new Criteria(new Column("SeqGenState", "SEQNAME"),ZohoCreatorUtil.getAutoNumberContext(formCompId),0);
				ZohoCreatorUtil.getPersistenceLite().delete(seqGenCri);
			}
		}
		
		// If the holder shows the form in add state, the record count and file count updates are
		// skipped.
		boolean skipDataTableOperations = FormDSHolderOperations.isFormInAddState(formDSHolder, form.getFormId());
		if(!skipDataTableOperations) {
			RecordCountUtil.decreaseCountForForm(form.getFormId());
			List<String> filePaths = BusinessUtil.getFilesToBeDeleted(form.getFormId(), false);
			// The file count is updated only when at least one file path comes back.
			if (filePaths.size() > 0) {
				BusinessUtil.updateFileCnt(sharedBy, filePaths, false);
			}
		}
		FormUtil.deletePredictionModels(form);

		// bulkmeta udpation needs to be done for inline sub form field also
		if (FeatureStatusUtil.isNewSandboxEnabled() && isEnvironmentIDE && !form.isInlineSubForm()) {
			Iterator<ZCFormField> formFieldsItr = form.getFormFields();
			while (formFieldsItr.hasNext()) {
				ZCFormField formfield1 = formFieldsItr.next();
				boolean isSubForm = formfield1.isSubForm();
				appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMFIELD, formfield1.getFormComponentId(), form.getFormId());
				// Fields of an inline sub form are recorded under the sub form field's component
				// id, not under this form. Its field order is recorded the same way.
				if (isSubForm) {
					ZCForm subForm = formfield1.getRefForm();
					if (subForm != null && subForm.isInlineSubForm()) {
						List<ZCFormField> subFormFields = subForm.getFormFieldsList();
						for (ZCFormField subFormField : subFormFields) {
							appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMFIELD, subFormField.getFormComponentId(), formfield1.getFormComponentId());
						}
						appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMFIELDORDER, subForm.getFormId(), formfield1.getFormComponentId()); //updating the field order of inline sub form as deleted
					}
				}
			}
		}
		
		JSONObject formfieldsJson  = new JSONObject();
		JSONObject formButtonsJson = new JSONObject();
		JSONObject formTemplateJson= new JSONObject();
		boolean hasPreSubmit  = false;
		boolean isStatelessForm = form.isStatelessForm();

		List<JSONObject> formScriptDeletions = new ArrayList<>();
		List<JSONObject> formFieldScriptDeletions = new ArrayList<>();
		List<JSONObject> formButtonScriptDeletions = new ArrayList<>();
		
		// Second collection pass, under the same condition as the recording block below. When the
		// condition fails, the script, field and button lists stay empty.
		if(AppUpdateManager.getInstance().getIsUpdateNeeded()  && form.getPageId()!=0){
			Map<Integer,Long> allDelugeActions;
			if(BusinessUtil.isNewPopulation()) {
				allDelugeActions = form.getAllScriptActionsBasedOnFile();
			}
			else {
				allDelugeActions = form.getAllScriptActions();
			}
			if(allDelugeActions != null){
				for(int delugeActionType : allDelugeActions.keySet()){ // No I18N
					if(delugeActionType == 22){ // action type 22 is skipped
						continue;
					}
					PackageComponentType packageComponentType = PackageComponentType.fromDeluegActionType(delugeActionType); // No I18N
					JSONObject moreInfo = new JSONObject(); // No I18N
					moreInfo.put("displayName", form.getDisplayName()+" - "+packageComponentType.getWorkflowDisplayName()); // No I18N
					moreInfo.put("linkName", form.getFormLinkName());
					moreInfo.put("componentType", packageComponentType);
					moreInfo.put("componentId", form.getFormId());

					formScriptDeletions.add(moreInfo);
				}
			}
			
			Iterator<ZCFormField> formFieldsItr = form.getFormFields();
			while(formFieldsItr.hasNext()){
				ZCFormField formfield = formFieldsItr.next();
				// System fields are left out of both the field deletions and the field script
				// deletions.
				if(!formfield.isSystemField()){
					JSONObject moreInfo=new JSONObject();
					moreInfo.put("displayName",formfield.getDisplayName());
					moreInfo.put("linkName",formfield.getLabelName());
					moreInfo.put("parentFormId",formfield.getFormId());
					moreInfo.put("packageComponentType",PackageUtil.getFieldStatus(formfield));
					formfieldsJson.put(formfield.getFormComponentId().toString(),moreInfo);

					Map<Integer,Long> allFieldDelugeActions = formfield.getAllScriptActions();
					if(allFieldDelugeActions != null){
						// Field scripts do not skip action type 22. Only the form-level loop above
						// does.
						for(int delugeActionType : allFieldDelugeActions.keySet()){ // No I18N
							PackageComponentType packageComponentType = PackageComponentType.fromDeluegActionType(delugeActionType); // No I18N
						JSONObject moreInfo1=new JSONObject();
						moreInfo1.put("displayName", formfield.getDisplayName()+" - "+packageComponentType.getWorkflowDisplayName()); // No I18N
						moreInfo1.put("linkName",formfield.getLabelName());
						moreInfo1.put("componentType", packageComponentType); // No I18N
						moreInfo1.put("componentId", formfield.getFormComponentId());
						moreInfo1.put("parentFormId", formfield.getFormId());

						formFieldScriptDeletions.add(moreInfo1);
					}
				}
			}
			}
			
			DataObject dataObject = PersistenceUtil.getFormDetails(form.getFormId(), true, false);
			// A FormPreAction row is the only signal used to record a FORMSUCCESS deletion later.
			Row formPreActionRow = dataObject.getRow("FormPreAction");
			if(formPreActionRow!= null) {
				hasPreSubmit = true;
			}
			
			// Each button goes into formButtonsJson. A button also gets a script deletion entry
			// only when getButtonEvent returns a value.
			List<Form_Button> buttons = IteratorUtils.toList(form.getButtons());
			for (Form_Button button:buttons) {
				if(FeatureStatusUtil.isNewSandboxEnabled() && isEnvironmentIDE) {
					appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMBUTTON, button.getButtonId(), button.getFormId());
				}
				JSONObject moreInfo = new JSONObject();
				moreInfo.put("displayName",button.getDisplayName());
				moreInfo.put("linkName",button.getLabelName());
				moreInfo.put("parentFormId",button.getFormId());
				formButtonsJson.put(button.getButtonId().toString(),moreInfo);
				
				Integer buttonEvent = form.getButtonEvent(button.getButtonId());	// No I18N
				if(buttonEvent != null) {
					PackageComponentType packageComponentType = PackageComponentType.fromDeluegActionType(buttonEvent); // No I18N
					JSONObject moreInfo1=new JSONObject();
					moreInfo1.put("displayName", button.getDisplayName()+" - "+packageComponentType.getWorkflowDisplayName()); // No I18N
					moreInfo1.put("linkName",button.getLabelName());
					moreInfo1.put("componentType", packageComponentType); // No I18N
					moreInfo1.put("componentId", button.getButtonId());
					moreInfo1.put("parentFormId", button.getFormId());

					formButtonScriptDeletions.add(moreInfo1);
				}

			}

		}

		// Templates are gathered whether or not an update is needed. They are only recorded inside
		// the update block.
		Iterator<Template_Config> formTempletes = form.getTemplates();
		while (formTempletes.hasNext()) {
			Template_Config formTemplate = formTempletes.next();
			JSONObject moreInfo=new JSONObject();
			moreInfo.put("parentFormId", form.getFormId());
			moreInfo.put("linkName",formTemplate.getLinkName());
			moreInfo.put("displayName", (formTemplate.getDisplayName()+" - "+form.getDisplayName()));
			formTemplateJson.put(formTemplate.getTemplateId().toString(),moreInfo);
		}

		// The payment history table is dropped only when a table definition exists for it.
		if(form.isC5PaymentForm()) {
			String paymentHistoryTable = (String)form.getPaymentHistoryTable();	
			TableDefinition td = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(paymentHistoryTable);
			if(td != null) {
				ZohoCreatorUtil.getPersistence().dropTable(paymentHistoryTable);
			}
		}
		final ZCForm finalForm = form;
		// A one-element list holding this form's id.
		CommentOperation.deletePostsForForms(new ArrayList<Long>(){
			{
				add(finalForm.getFormId());
			}
		});
		// The blueprint hidden form, when present, is removed along with the form at every later
		// step. That covers Page_Component rows, holder details, NView holder entries and NViews.
		ZCForm bluePrintHiddenForm = form.getRefBlueprintJobForm();		
		Long bluePrintHiddenFormId =  bluePrintHiddenForm != null ? bluePrintHiddenForm.getFormId() : null;
		Criteria delCriteria;
		if(bluePrintHiddenFormId != null) {
			// With a hidden form, both ids go into one criteria. Otherwise only the form id is
			// matched.
			delCriteria = ZCCriteria.get(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"),new Long[] {form.getFormId(),bluePrintHiddenFormId},8);
		}
		else {
			delCriteria = ZCCriteria.get(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"),form.getFormId(),0);
		}
		// The criteria is built above, but the Page_Component rows are deleted only after
		// handleFormDeletion and the holder cleanup have run.
		AppDeletionUtil.handleFormDeletion(form.getFormId(), bluePrintHiddenFormId, formDSHolder);
		if (formDSHolder != null) {
		    FormDSHolderOperations.removeFormDetailsFromHolder(formDSHolder,appId, form.getFormId());
			if(bluePrintHiddenFormId!=null) {
				FormDSHolderOperations.removeFormDetailsFromHolder(formDSHolder,appId, bluePrintHiddenFormId);
			}
		}
		
		ZohoCreatorUtil.getPersistenceLite().delete(delCriteria);
		if(AppUpdateManager.getInstance().getIsUpdateNeeded() &&  form.getPageId()!=0){// update package is filtered to make all deletions here

			// The form's own deletion is recorded before any of its child components.
			JSONObject moreInfo = new JSONObject();
			moreInfo.put("displayName", form.getDisplayName());
			moreInfo.put("linkName", form.getLinkName());
			AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORM, form.getFormId(), PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());


			if(FeatureStatusUtil.isNewSandboxEnabled() && isEnvironmentIDE) {
				// Device type 2 is handled as mobile and 3 as tablet, matching the mobile and
				// tablet use of 2 and 3 in the view and report device configs above.
				Iterator<Form_Device_Config> iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(2));
				while(iter.hasNext()) {
					Form_Device_Config device = iter.next();
					if(device != null) {
						appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMMOBILECONFIGURATION, device.getFormDeviceConfigId(),form.getFormId());
					}
				}
				iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(3));
				while(iter.hasNext()) {
					Form_Device_Config device = iter.next();
					if(device != null) {
						appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMTABLETCONFIGURATION, device.getFormDeviceConfigId(),form.getFormId());
					}
				}
			}
			if(FeatureStatusUtil.isNewSandboxEnabled() && isEnvironmentIDE) {
				appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMFIELDORDER, form.getFormId(), form.getFormId());
				appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMBUTTONORDER, form.getFormId(), form.getFormId());

				appUpdateManager.updateDeletedComponents(CreatorComponentType.FORM, form.getFormId(), null);
			
			}
			// if stateless form workflows are not required
			if(!isStatelessForm){
				// Stateless forms skip form scripts and report deletions only. Field scripts,
				// buttons and button scripts are still recorded below.
				for(JSONObject json : formScriptDeletions) {
					JSONObject moreInfo1=new JSONObject();
					moreInfo1.put("displayName",  String.valueOf(json.get("displayName")));// No I18N
					moreInfo1.put("linkName",String.valueOf(json.get("linkName")));
	
					Long componentId = json.getLong("componentId"); // No I18N
					
					AppUpdateManager.getInstance().updateModifiedTime((PackageComponentType)json.get("componentType"), componentId, PackageComponentStatus.DELETED.getStringValue(), null, moreInfo1.toString());
				}
			}
			if(hasPreSubmit) {
				JSONObject moreInfo1=new JSONObject();
				moreInfo1.put("displayName",form.getDisplayName());
				moreInfo1.put("linkName",form.getLinkName());
				AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMSUCCESS, form.getFormId(), PackageComponentStatus.DELETED.getStringValue(), null, moreInfo1.toString());
			}
			if(!isStatelessForm){
				Iterator  reportDeletions = reportDeletionJson.keys();
				Long formID = form.getFormId();
				while(reportDeletions.hasNext()){
					String reportId = (String)(reportDeletions.next());
					// Views and reports are both recorded as REPORT for the package. For the
					// sandbox, isZohoReport splits them into REPORT and VIEW.
					AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.REPORT, Long.parseLong(reportId), PackageComponentStatus.DELETED.getStringValue(), null, reportDeletionJson.get(reportId).toString());
					if(FeatureStatusUtil.isNewSandboxEnabled() && isEnvironmentIDE) {
						if(((JSONObject)reportDeletionJson.getJSONObject(reportId)).getBoolean("isZohoReport")) {
							appUpdateManager.updateDeletedComponents(CreatorComponentType.REPORT, Long.parseLong(reportId), formID);
						} else {
							appUpdateManager.updateDeletedComponents(CreatorComponentType.VIEW, Long.parseLong(reportId), formID);
						}
					}
				}
			}

			// The component type stored while collecting (from getFieldStatus) is reused here, so
			// each field keeps the type it had when read.
			Iterator formFieldsIter  = formfieldsJson.keys();
			while(formFieldsIter.hasNext()){
				String formFieldId = (String)(formFieldsIter.next());
				JSONObject moreInfo1 = (JSONObject)formfieldsJson.get(formFieldId);
				PackageComponentType packageComponentType = (PackageComponentType)moreInfo1.get("packageComponentType");
				AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, Long.parseLong(formFieldId), PackageComponentStatus.DELETED.getStringValue(), null, formfieldsJson.get(formFieldId).toString());
			}

			Iterator formTemplateIter  = formTemplateJson.keys();
			while(formTemplateIter.hasNext()){
				String formTemplateId = (String)(formTemplateIter.next());
				JSONObject moreInfo1 = (JSONObject)formTemplateJson.get(formTemplateId);
				// Every template is recorded as FORMRECORDSUMMARY, with the form as its parent.
				PackageComponentType packageComponentType = PackageComponentType.FORMRECORDSUMMARY;
				AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, Long.parseLong(formTemplateId), PackageComponentStatus.DELETED.getStringValue(), null, moreInfo1.toString());
				if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
					appUpdateManager.updateDeletedComponents(CreatorComponentType.FORMRECORDSUMMARY, Long.parseLong(formTemplateId), form.getFormId());
				}
			}
			
			for(JSONObject json : formFieldScriptDeletions) {
				JSONObject moreInfo1=new JSONObject();
				moreInfo1.put("displayName",  String.valueOf(json.get("displayName")));// No I18N
				moreInfo1.put("linkName",String.valueOf(json.get("linkName")));
				// parentFormId is stored as a string, as it is for the button scripts.
				moreInfo1.put("parentFormId",String.valueOf(json.get("parentFormId")));

				Long componentId = json.getLong("componentId"); // No I18N

				AppUpdateManager.getInstance().updateModifiedTime((PackageComponentType)json.get("componentType"), componentId, PackageComponentStatus.DELETED.getStringValue(), null, moreInfo1.toString());
			}
			
			Iterator formButtonsIter  = formButtonsJson.keys();
			while(formButtonsIter.hasNext()){
				String formButtonId = (String)(formButtonsIter.next());
				AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMBUTTON, Long.parseLong(formButtonId), PackageComponentStatus.DELETED.getStringValue(), null, formButtonsJson.get(formButtonId).toString());
			}
			
			for(JSONObject json : formButtonScriptDeletions) {
				JSONObject moreInfo1=new JSONObject();
				moreInfo1.put("displayName",  String.valueOf(json.get("displayName")));// No I18N
				moreInfo1.put("linkName",String.valueOf(json.get("linkName")));
				moreInfo1.put("parentFormId",String.valueOf(json.get("parentFormId")));

				Long componentId = json.getLong("componentId"); // No I18N

				AppUpdateManager.getInstance().updateModifiedTime((PackageComponentType)json.get("componentType"), componentId, PackageComponentStatus.DELETED.getStringValue(), null, moreInfo1.toString());
			}
			
		}  //No more update package operations required after this..
		
		Long pageId = form.getPageId();
		if(pageId!=0){

			Application_Page page = (Application_Page)(app.getApplicationPageEntity(pageId));
			app.getApplicationSectionEntity(sectionID);
			// Mobile and tablet sections may be absent and are handled only when an id comes back.
			// The base section id was resolved near the top while the form was still present.
			Long mobSectionID =  app.getPageCompSectionId(form.getFormId(), 2);
			Long tabSectionID =  app.getPageCompSectionId(form.getFormId(), 3);
			if(ZohoCreatorUtil.isCreator5App(app)){
				// Section cleanup is skipped for Creator 5 apps while the ADLM publish flag is
				// set.
				if(!(Boolean)AppScriptUtil.isADLMPublish.get()){
					SectionUtil.handleSectionDeletion(sectionID, app, 1);
					if(mobSectionID != null){
			    		SectionUtil.handleSectionDeletion(mobSectionID, app, 2);
				    }
					if(tabSectionID != null){
			    		SectionUtil.handleSectionDeletion(tabSectionID, app, 3);
					}
				}
			} else if(!ZohoCreatorUtil.isCreator5App(app) && ZohoCreatorUtil.isApplicationSectionRemoved(sectionID, app) && AppUpdateManager.getInstance().getIsUpdateNeeded()){//Checking whether the section is removed (no longer a part of any page)
				JSONObject sectionDeletionInfo = new JSONObject();
				sectionDeletionInfo.put("displayName", page.getPageName());
				sectionDeletionInfo.put("linkName", page.getPageLinkName());
				AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.SECTION, pageId, PackageComponentStatus.DELETED.getStringValue(), null, sectionDeletionInfo.toString());
			}
		}
		// The NView holder entries and the NViews are removed last, for the form and for any
		// hidden blueprint form.
		if (formDSHolder != null) {
			FormDSHolderOperations.removeFormNViewFromHolder(formDSHolder, form.getFormId());
			if(bluePrintHiddenFormId != null) {
				FormDSHolderOperations.removeFormNViewFromHolder(formDSHolder, bluePrintHiddenFormId);
			}
		}
		NViewUtil.deleteNView(form.getFormId().toString());
		if(bluePrintHiddenFormId != null) {
			NViewUtil.deleteNView(bluePrintHiddenFormId.toString());
		}
	}

    public static void addFieldToAutoViews(FormComponentBean formComponentBean) throws Exception{
		
		FormBean formBean = formComponentBean.getFormBean();
		
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", formBean.getAppBean().getOwnerZUID().toString());
		
		ZCForm form = zohoCreatorBean.getForm(formBean.getFormID());
		
		Iterator<Long> autoViewIdItr = form.getAutoViewIds();
		
		ZCFormField baseField = null;
		ZCFormField field = form.getFormField(formComponentBean.getLabelName());
		
		String subFormFieldName = formComponentBean.getSubformFieldName();
		
		// Only the first field of a subform whose referenced form has exactly one field takes this
		// path. The parent form's auto views are then targeted instead of this form's, and
		// baseField stays non-null only in that case.
		if(subFormFieldName != null && field.getSequenceNumber() == 1){
			
			ZCApplication app = zohoCreatorBean.getApplication(formBean.getAppBean().getAppLinkName());
			ZCForm baseForm = app.getForm(formComponentBean.getSubformLinkName());
			int noOfFieldsInSubform = baseForm.getFormField(subFormFieldName).getRefForm().getFormFieldsSortBySeqNoAsList().size();
			if(noOfFieldsInSubform == 1){
				baseField = baseForm.getFormField(subFormFieldName);
				autoViewIdItr = baseForm.getAutoViewIds();
			}
		}
		
		ViewComponentBean viewComponent = new ViewComponentBean();
        viewComponent.setComponentLinkName(formComponentBean.getLabelName());
        viewComponent.setComponentDisplayName(formComponentBean.getDisplayName());
        viewComponent.setFormComponentBean(formComponentBean);
		
		HashMap<Long, Row> subViewComponetRowMap = new HashMap<>();
		HashMap<Long, List<Row>> subViewComponentCompositeRowMap = new HashMap<>();
		
		while(autoViewIdItr.hasNext())
		{
			Long viewIdIndex = (Long) autoViewIdItr.next();
			ZCView view= zohoCreatorBean.getView(viewIdIndex);
			Long viewID = view.getViewId();
			Integer compType = formComponentBean.getComponentType();
			Integer viewType = view.getType();
			List<Integer> devicesList = ViewConstants.DEVICELIST;
			// The view component bean is shared across every view and device, so each pass must
			// reset its sequence number and any ids it sets.
			for(int deviceIndex=0; deviceIndex<devicesList.size(); deviceIndex++) {
				Integer deviceType = devicesList.get(deviceIndex);
				Integer quickViewTemplateType = LayoutConstants.getTemplateType(deviceType,false);
				View_Device_Config viewDeviceConfig = view.getViewDeviceConfig(deviceType);
				Boolean isAddToQuickViewTemplateField = false;
				Boolean isAddToDetailViewTemplateField = false;
				DataBlock quickViewDataBlock = null;
				Object quickViewTemplateConfigId = null;
				DataBlock detailViewDataBlock = null;
				Object detailViewTemplateConfigId = null;
				
				// Without a device config both template flags stay false, but the view component
				// is still added below; only the template fields are skipped.
				if(viewDeviceConfig != null) {
					ZCViewTemplate qvReportTemplate = view.getReportTemplate(deviceType, quickViewTemplateType);
					ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();
					quickViewDataBlock = (DataBlock) quickViewBlock.getDataBlocks().get(0);
					quickViewTemplateConfigId = qvReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
					// The quick view template takes the field only for view types 1 and 3, and
					// only while it holds fewer than 7 fields. With 6 fields the new one becomes
					// the 7th; with 7 it is left out.
					if((viewType == 1 || viewType == 3) && (quickViewDataBlock.getFields().size() < 7)) {
						isAddToQuickViewTemplateField = true;
					}
					Integer detailViewTemplateType = LayoutConstants.getTemplateType(deviceType,true);
					ZCViewTemplate dvReportTemplate = view.getReportTemplate(deviceType, detailViewTemplateType);
					ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
					detailViewDataBlock = (DataBlock) detailViewBlock.getDataBlocks().get(0);
					detailViewTemplateConfigId = dvReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
					if(detailViewBlock.getLayoutType().equals(1)) {
						isAddToDetailViewTemplateField = true;
					}
					// Apps that are not Creator5 add to both templates regardless of view type,
					// layout or field count.
					if(!ZohoCreatorUtil.isCreator5App(formBean.getAppBean().getAppID())) {
						isAddToQuickViewTemplateField = true;
						isAddToDetailViewTemplateField = true;
					}
					// Skips this device entirely, so no view component is added when neither
					// template would take the field.
					if(!isAddToQuickViewTemplateField && !isAddToDetailViewTemplateField) {
						continue;
					}
				}
				
				boolean isCreatorAutoView = ReportsUtil.isCreatorAutoView(viewID);
				
				// Subform fields never get a column, and auto views exclude more component types
				// than other views. Type 30 with system display type 101 is also excluded in auto
				// views.
				if(((!isCreatorAutoView && compType != 14 && !field.isSubForm()) || (isCreatorAutoView && compType != 3 && compType != 24 && compType != 20 && compType != 21 && compType != 14 && compType != 13 && !field.isSubForm())) && (!isCreatorAutoView || compType != 30 || field.getSystemDisplayType() != 101)) {
					
					// if the field is the only field of the subform, add the subform field to the view
					
					viewComponent.setSeqNo(view.lastColumnSeqNumber() + 1);
					View viewObj = new View(view, formBean);
					
					Object thisSubviewId = view.getSubViewId();
					
					// Creates a new subview ordered after the last one and links it to the subform
					// component, so the column attaches to that subview instead of the view's own.
					if(baseField != null && baseField.isSubForm())
					{
						viewComponent.setComponentLinkName(baseField.getLabelName());
        				viewComponent.setComponentDisplayName(baseField.getDisplayName());
						Row subViewRow = viewObj.addToSubView(field.getFormId(), view.getLastSubViewOrder() + 1);
						thisSubviewId = subViewRow.get("SUBVIEW_ID");
						viewObj.addToSubViewPath(thisSubviewId, baseField.getFormComponentId());
					}
					
					Object viewCompId = null;
					
					// Each group field gets its own column with consecutive sequence numbers, and
					// the first one from the iterator is treated as the primary. For a primary
					// plus two parts starting at 10, the seqNos are 10, 11 and 12, and the parts
					// get merge orders 1 and 2.
					if (field.isCompositeField()) {
						Iterator<ZCFormField> fieldsItr = field.getGroupFieldsByPrimaryField().values().iterator();
						int mergeOrder = 1;
						int viewCompSeqNo = view.lastColumnSeqNumber() + 1;
	
						int index = 0;
						Object primaryViewCompId = null;
						Object primarySubViewCompId = null;
						List<Row> compositeCompRow = new ArrayList<Row>();
						while (fieldsItr.hasNext()) {
							ZCFormField groupField = (ZCFormField) fieldsItr.next();
							ViewComponentBean groupViewCompBean = new ViewComponentBean();
							groupViewCompBean.setComponentLinkName(groupField.getLabelName());
							
							String groupDisplayName = null;
							// Non-primary parts are shown as "Parent.Part".
							if (index != 0) {
								groupDisplayName = (String) (field.getDisplayName() + "." + groupField.getDisplayName());
							} else {
								// primary field
								groupDisplayName = field.getDisplayName();
							}
							
							groupViewCompBean.setComponentDisplayName(groupDisplayName);
							groupViewCompBean.setSeqNo(viewCompSeqNo);

							if(baseField != null && baseField.isSubForm())
							{
								groupViewCompBean.setComponentLinkName(baseField.getLabelName());
								String groupDisplayNameSubform = null;
								if (index != 0) {
									groupDisplayNameSubform = (String) (baseField.getDisplayName() + "." + groupField.getDisplayName());
								} else {
									// primary field
									groupDisplayNameSubform = baseField.getDisplayName();
								}
								groupViewCompBean.setComponentDisplayName(groupDisplayNameSubform);
							}
									
							FormComponentBean groupFormCompBean = new FormComponentBean(null, null);
							groupFormCompBean.setFormComponentId(groupField.getFormComponentId());

							groupViewCompBean.setFormComponentBean(groupFormCompBean);

							Object groupViewCompId = null;
							Object groupSubViewCompId = null;

							// In the subform case only the primary gets a column. Later parts add
							// no row and no merge, but seqNo and mergeOrder still advance.
							if(baseField == null || (!baseField.isSubForm() || index == 0))
							{
								Row groupSubviewCompRow = viewObj.addToViewComponent(groupViewCompBean, thisSubviewId);
									
								compositeCompRow.add(groupSubviewCompRow);
								
								groupViewCompId = groupSubviewCompRow.get("VIEW_COMPONENT_ID");

								groupSubViewCompId = groupSubviewCompRow.get("SUBVIEW_COMPONENT_ID");
							}
							
								
							if (index != 0) {

								if(baseField == null || !baseField.isSubForm())
								{
									groupViewCompBean.setPrimarayViewComponentId(primaryViewCompId);
	
									groupViewCompBean.setMergeViewComponentId(groupViewCompId);

									groupViewCompBean.setTrailingSpace(1);

									groupViewCompBean.setSeparator("");

									groupViewCompBean.setMergeCompDisplayOrder(mergeOrder);

									viewObj.addViewComponentMerge(groupViewCompBean);
								}
								mergeOrder = mergeOrder + 1;
							} else {
								primaryViewCompId = groupViewCompId;
								primarySubViewCompId = groupSubViewCompId;
							}

							viewCompSeqNo = viewCompSeqNo + 1;
							index = index + 1;
						}
						
						// Only the last device pass per view is kept, and these rows drive the
						// report column pass below.
						subViewComponentCompositeRowMap.put(viewID, compositeCompRow);
						
						viewCompId = primaryViewCompId;
						
						
						// The property is added only when none exists, so repeating this for
						// another device does not duplicate it.
						if(field.getComponentType().getIntValue() == 34) {
							// Add a default view component property when none exists yet
							ViewComponentBean primaryViewComponentBean = new ViewComponentBean();
							primaryViewComponentBean.setViewComponentID(viewCompId);
							primaryViewComponentBean.setSubViewComponentID(primarySubViewCompId);
							DataObject vcProp = ViewUtil.getViewComponentProperties(primaryViewComponentBean);
							if(vcProp == null)
							viewObj.addToViewComponentProperties(primaryViewComponentBean, 14, 6);							
						}
					}
					else
					{
						Row subViewComponetRow = viewObj.addToViewComponent(viewComponent, thisSubviewId);
						
						subViewComponetRowMap.put(viewID, subViewComponetRow);
						viewCompId = subViewComponetRow.get("VIEW_COMPONENT_ID");
						// As with the composite case, the property is written only when the
						// component has none yet.
						if(field.getComponentType().getIntValue() == 8) {
							viewComponent.setViewComponentID(viewCompId);
							Object subviewCompId = subViewComponetRow.get("SUBVIEW_COMPONENT_ID");
							viewComponent.setSubViewComponentID(subviewCompId);
							DataObject vcProp = ViewUtil.getViewComponentProperties(viewComponent);
							if(vcProp == null)
							viewObj.addToViewComponentProperties(viewComponent, 14, 2);
						}
					}
					// Add the new field to the quick view/detail view templates when configured
					if(isAddToQuickViewTemplateField) {
						List<DataBlockField> quickViewDataBlockFields = quickViewDataBlock.getFields();
						// The next number follows the last field's seqNo rather than the count,
						// because numbers can have gaps. Fields 1, 2 and 5 give 6; an empty block
						// gives 1.
						int dataFieldSeqNo = quickViewDataBlockFields.size() + 1;
						if(quickViewDataBlockFields.size() > 0) {
							dataFieldSeqNo = quickViewDataBlockFields.get(quickViewDataBlockFields.size() - 1).getSeqNo() + 1;
						}
						String identifier = quickViewDataBlock.getIdentifier();
						
						DataBlockField dataBlockField = ViewBlockUtil.getDataBlockField(identifier + "." + dataFieldSeqNo, viewCompId);
						viewObj.addTemplateField(dataBlockField, quickViewTemplateConfigId);
					}
					if(isAddToDetailViewTemplateField) {
						List<DataBlockField> detailViewDataBlockFields = detailViewDataBlock.getFields();
						int dataFieldSeqNo = detailViewDataBlockFields.size() + 1;
						if(detailViewDataBlockFields.size() > 0) {
							dataFieldSeqNo = detailViewDataBlockFields.get(detailViewDataBlockFields.size() - 1).getSeqNo() + 1;
						}
						String identifier = detailViewDataBlock.getIdentifier();
						
						DataBlockField dataBlockField = ViewBlockUtil.getDataBlockField(identifier + "." + dataFieldSeqNo, viewCompId);
						viewObj.addTemplateField(dataBlockField, detailViewTemplateConfigId);
					 }
					// Commit runs before tracking, translation and modified time are updated, so
					// those steps run after the rows are written.
					viewObj.commitToDB();
					// Views with page id 0 skip both tracking and the package modified time.
					if(view.getPageId() != 0)
						ReportBuilderUtil.updateTrackingInfo(viewID);
					viewObj.doTranslation (form.getApplication(), String.valueOf(formComponentBean.getOwnerZUID()));
					if(view.getPageId() != 0)
					AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewID, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
				}

			}
		}
		
		// This pass walks this form's auto views, so only views whose ids were recorded in the row
		// maps above get report columns.
		Iterator<Long> autoViewIdItrForReports = form.getAutoViewIds();
		// Collects table id to new column names, with several names allowed per table, and hands
		// them to the form component bean at the end.
		Multimap<Long, String> zrTableIdVsCollumnNames = ArrayListMultimap.create();
		while(autoViewIdItrForReports.hasNext())
		{
			Long viewIdIndex = (Long) autoViewIdItrForReports.next();
			ZCView view= zohoCreatorBean.getView(viewIdIndex);
			ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
			Row subViewComponetRow = subViewComponetRowMap.get(view.getViewId());
			
			if(subViewComponetRow != null)
			{
				addFieldToZohoReports(form.getApplication(), view, subViewComponetRow, zohoCreatorBean, formComponentBean, field, rob, zrTableIdVsCollumnNames);
			}
			else
			{
				List<Row> subViewComponentCompositeRows = subViewComponentCompositeRowMap.get(view.getViewId());
			
				if(subViewComponentCompositeRows != null)
				{
					for(int i = 0; i < subViewComponentCompositeRows.size(); i ++)
					{
						Row subViewComponentCompositeRow = subViewComponentCompositeRows.get(i);
						// Null entries are skipped, so a composite part without a row adds no
						// column.
						if(subViewComponentCompositeRow != null)
							addFieldToZohoReports(form.getApplication(), view, subViewComponentCompositeRow, zohoCreatorBean, formComponentBean, field, rob, zrTableIdVsCollumnNames);
					}
				}
			}
		}
		formComponentBean.setZrTableIdVsCollumnNames(zrTableIdVsCollumnNames);
	}
	
	/**
	 * Adds a report table column for the view component in the given row and records its name
	 * under the table id. It then updates tracking for the first report built on that table. Types
	 * 137 and 138 are also excluded here for auto views, on top of the caller's filter.
	 */
	public static void addFieldToZohoReports(ZCApplication app, ZCView view, Row subViewComponetRow, ZohoCreatorBean zohoCreatorBean, FormComponentBean formComponentBean, ZCFormField field, ReportOperationsBean rob, Multimap<Long, String> zrTableIdVsCollumnNames) throws Exception
	{
		Long viewComponentId = (Long)subViewComponetRow.get("VIEW_COMPONENT_ID");
		ZCAnalyticsTable reportTable = view.getReportTable();
		ZCViewField viewField = zohoCreatorBean.getViewField(viewComponentId);
		boolean isCreatorAutoView = ReportsUtil.isCreatorAutoView(view.getViewId());
		
		Integer compType = formComponentBean.getComponentType();
		if((!isCreatorAutoView && compType != 14 && !field.isSubForm()) || (isCreatorAutoView && compType != 137 && compType != 138 && compType != 3 && compType != 24 && compType != 20 && compType != 21 && compType != 14 && compType != 13 && !field.isSubForm()))
			if(reportTable != null && viewField != null)
			{
				String zrColumnName = rob.addColumn(view, reportTable, viewField, false,null);
				// A column name is recorded only when both the table id and the returned name are
				// present.
				if(reportTable.getZRTableId() != null && zrColumnName != null)
				{
					zrTableIdVsCollumnNames.put(reportTable.getZRTableId(), zrColumnName);
				}
				// Update tracking info of the first report based on this table
				Iterator<AppCreator_Reports> reportsIterator = app.getAppComponentsDetails().getReportsBasedOnTable(reportTable.getZCTableId());
				// Only the first report on the table gets its tracking info updated.
				if(reportsIterator.hasNext())
				{
					AppCreator_Reports appCreatorReport = reportsIterator.next();
   					ReportBuilderUtil.updateTrackingInfo(appCreatorReport.getZcReportId());
				}
			}
	}

	/**
	 * Pushes a numeric field's decimal places, currency symbol and separator format to every
	 * analytics report column built from the form component formCompId. Reports are reached
	 * through the views that show the component; formID is not read.
	 */
	public static void updateNumeric(FormBean formBean, Long formID, Long formCompId, int decValue, String currencyType, Integer currencyFormat) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.addJoin(new Join("Form_Component", "SubView_Components", new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 2));
		selectQuery.addJoin(new Join("SubView_Components", "View_Component", new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"}, 1));
		selectQuery.addJoin(new Join("View_Component", "ZRTable_Select_Columns", new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"}, 1));
		selectQuery.addJoin(new Join("View_Component", "Page_Component", new String[]{"VIEW_ID"},new String[]{"PAGE_COMPONENT_ID"}, 1));
		

		Criteria ctr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formCompId,0);
		selectQuery.setCriteria(ctr);

		DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
		Row zrtableRow = dobj.getRow("ZRTable_Select_Columns");
		// Continue only if the component is a selected column in at least one view's report table.
		// Otherwise no report holds the field and nothing is sent.
		if(zrtableRow!=null)
		{
			Iterator itr = dobj.getRows("View_Component");
			while(itr.hasNext())
			{
				Row viewCompRow = (Row)(itr.next());
				Long viewid = (Long)(viewCompRow.get("VIEW_ID"));
				// A view's link name comes from its Page_Component row, whose PAGE_COMPONENT_ID
				// equals the view's VIEW_ID, matching the join above.
				String viewLinkName = (String)dobj.getRow("Page_Component",ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"),viewid,0)).get("COMPONENT_NAME");
				SelectQuery selectQuery1 = new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
				selectQuery1.addSelectColumn(new Column(null,"*"));
				selectQuery1.addJoin(new Join("ZCComp_Vs_ReportsTable", "ZRTable_Columns", new String[]{"ZC_TABLE_ID"},new String[]{"ZC_TABLE_ID"}, 2));

				Criteria ctr1 = new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"),viewid,0);
				selectQuery1.setCriteria(ctr1);

				DataObject reportObj = ZohoCreatorUtil.getPersistence().get(selectQuery1);
				Row zccompRow = reportObj.getRow("ZCComp_Vs_ReportsTable");

				// Views with no ZCComp_Vs_ReportsTable mapping are skipped, since there is no
				// report table to update.
				if(zccompRow != null)
				{
					Long zrReportId = (Long)zccompRow.get("ZR_TABLE_ID");
					Long zcReportId = (Long)zccompRow.get("ZC_TABLE_ID");
					SelectQuery selectQuery2 = new SelectQueryImpl(new Table("Form_Component"));
					selectQuery2.addSelectColumn(new Column(null,"*"));
					selectQuery2.addJoin(new Join("Form_Component", "SubView_Components", new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 2));
					selectQuery2.addJoin(new Join("SubView_Components", "ZRTable_Select_Columns", new String[]{"SUBVIEW_COMPONENT_ID"},new String[]{"SUBVIEW_COMPONENT_ID"}, 1));
					selectQuery2.addJoin(new Join("ZRTable_Select_Columns", "ZRTable_Columns", new String[]{"COLUMN_ID"},new String[]{"COLUMN_ID"}, 1));
		
					Criteria ctr2 = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formCompId,0);
					// Limit the columns to this view's report table so that other views sharing
					// the component are not changed here.
					ctr2 = ctr2.and(new Criteria(new Column("ZRTable_Columns", "ZC_TABLE_ID"),zcReportId,0));
					selectQuery2.setCriteria(ctr2);
				
					DataObject reportdobj = ZohoCreatorUtil.getPersistence().get(selectQuery2);
					Iterator itr1 = reportdobj.getRows("ZRTable_Columns");
					while(itr1.hasNext())
					{
						Row zrRow = (Row)(itr1.next());
						if(zrRow!=null)
						{
							String zrColumnName = (String)zrRow.get("COLUMN_NAME");
							String zrCurrencyValue = null;
							// With no currency type the currency value stays null and only
							// decimals and separators are sent.
							if(currencyType!=null)
							{
								zrCurrencyValue = (String)BusinessUtil.ZRCURRENCYHASHCODE.get(currencyType);
							}
				              HashMap<String, Integer> currencyFormatMap = new HashMap<String, Integer>();
                                                    // With no currency format an empty map is passed, so
                                                    // no separator settings go out.
                                                    if(currencyFormat!=null)
                                                      {
                                                         ZohoCreatorUtil.getZohoReportsValueSeparators(currencyFormat,currencyFormatMap);
                                                       } 
				      // When this flag is set, the change is queued in the app's pivot analytics
				      // data instead of being sent to the reports service at once.
				      if((Boolean)(AppScriptUtil.isADLMPublish.get()))
				      {
					PivotAnalyticsApp pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(formBean.getAppBean());
					// Create the view's entry on first use, with an empty reportBeanMap and a
					// ViewBean carrying id, link name and form. Later columns of the same view
					// then reuse it.
					if(pivotAnalyticsApp.getReportsMap().get(viewLinkName)==null)
                                        {
                                            Map<String,Object> basedOnViewDetails = new HashMap<>();
                                            basedOnViewDetails.put("reportBeanMap", new HashMap<>());
                                            ViewBean viewBean = new ViewBean();
                                            viewBean.setViewID(viewid);
                                            viewBean.setViewLinkName(viewLinkName);
                                            viewBean.setFormBean(formBean);
                                            basedOnViewDetails.put("viewBean", viewBean);
                                            pivotAnalyticsApp.getReportsMap().put(viewLinkName, basedOnViewDetails);
                                        }
                                        ReportsUtil.updateColumnsOperationMap(pivotAnalyticsApp.getReportsMap(), viewLinkName, new PivotColumn(zrColumnName,null,decValue,currencyFormatMap,zrCurrencyValue,true),3);
				      }
								else {
                                                 // Outside that publish mode each column is updated
                                                 // in the reports service immediately, once per
                                                 // matching column row.
                                                 ReportsClient.addDecimalLengthToZohoReports(null, zrReportId, zrColumnName, decValue,zrCurrencyValue,currencyFormatMap);
				      }
                                              }
					}

				}
			}
		}	
	}

	/**
	 * Renames a Deluge variable from oldName to newName in template variables, sub-form
	 * generate-JS tasks and pre-commit send-mail tasks of form formID. Persists the template rows
	 * that modifyTemplateVariable collects.
	 */
	public static void changeDelugeNamesInScript(Long formID,String oldName,String newName) throws Exception
	{
		Hashtable<String, List<DataObject>> varModHash = new Hashtable<String, List<DataObject>>();
		varModHash.put("add",new ArrayList<DataObject>());
		varModHash.put("update",new ArrayList<DataObject>());	
		// The "add" and "update" lists must exist before this call, which fills them with the data
		// objects to persist.
		AppScriptUtil.modifyTemplateVariable(varModHash,formID,oldName,newName);
		AppScriptUtil.modifySubFormGenerateJSTask(formID,oldName,newName);
		AppScriptUtil.modifyPreCommitSendMailTask(formID,oldName,newName);
		if(varModHash.get("add").size()>0)
		{
			for(int i=0;i<varModHash.get("add").size();i++)
			{
				ZohoCreatorUtil.getPersistenceLite().add(varModHash.get("add").get(i));
			}
			for(int i=0;i<varModHash.get("update").size();i++)
			{
				DataObject updateObject = varModHash.get("update").get(i);
				// Clone before the first update. The clone is then used for a second write that
				// removes rows.
				DataObject deleteObject = (DataObject)updateObject.clone();
				ZohoCreatorUtil.getPersistenceLite().update(updateObject);
				// Every Template_Data row held by the updated object is deleted from the clone, so
				// the second update takes those rows out of storage.
				Iterator<Row> itr=updateObject.getRows("Template_Data");
				while(itr.hasNext())
				{
					deleteObject.deleteRowIgnoreFK(itr.next());
				}
				ZohoCreatorUtil.getPersistenceLite().update(deleteObject);
			}
		}
	}

	/**
	 * Adds the four sub-fields of a name field in display order 1 to 4. Prefix and Suffix are
	 * added hidden.
	 */
	public static void addNameComponentFields(DelugeFormBean frmSymTable)
	{
	
		DelugeFormComponentBean sysObj = new RelatedFormComponentBean("Prefix","Prefix");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(29);
		sysObj.setExLabelName("Prefix");
		sysObj.setIsHidden(true);
		sysObj.setSequenceNumber(1);
		((RelatedFormComponentBean)sysObj).setSelectType(6);
		((RelatedFormComponentBean)sysObj).setDisplayType(1100);
		((RelatedFormComponentBean)sysObj).setChoices("Mr.ZC_SEPMs.ZC_SEPMrs.");
		frmSymTable.addField(sysObj);
	
		sysObj = new SingleLineComponentBean("First Name","First_Name");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("First_Name");
		sysObj.setSequenceNumber(2);
		((SingleLineComponentBean)sysObj).setMaxLength(100);
		frmSymTable.addField(sysObj);
	
		sysObj = new SingleLineComponentBean("Last Name","Last_Name");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("Last_Name");
		sysObj.setSequenceNumber(3);
		((SingleLineComponentBean)sysObj).setMaxLength(100);
		frmSymTable.addField(sysObj);
	
		sysObj = new SingleLineComponentBean("Suffix","Suffix");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("Suffix");
		sysObj.setSequenceNumber(4);
		sysObj.setIsHidden(true);
		sysObj.setShowto(2);
		sysObj.setWidth(150);
		((SingleLineComponentBean)sysObj).setMaxLength(100);
		frmSymTable.addField(sysObj);
	
	}

	/**
	 * Adds the six sub-fields of an address field in display order 1 to 6. Every text part is
	 * limited to 100 characters.
	 */
	public static void addAddressComponentFields(DelugeFormBean frmSymTable)
	{
		
		DelugeFormComponentBean sysObj = new SingleLineComponentBean("Address Line 1","Address_Line_1");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("Address_Line_1");
		sysObj.setSequenceNumber(1);
		((SingleLineComponentBean)sysObj).setMaxLength(100);
		frmSymTable.addField(sysObj);
	
		sysObj = new SingleLineComponentBean("Address Line 2","Address_Line_2");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("Address_Line_2");
		sysObj.setSequenceNumber(2);
		((SingleLineComponentBean)sysObj).setMaxLength(100);
		frmSymTable.addField(sysObj);
	
		sysObj = new SingleLineComponentBean("City","City");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("City");
		sysObj.setSequenceNumber(3);
		((SingleLineComponentBean)sysObj).setMaxLength(100);
		frmSymTable.addField(sysObj);
	
		sysObj = new SingleLineComponentBean("State/Province","State_Province");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("State_Province");
		sysObj.setSequenceNumber(4);
		sysObj.setWidth(150);
		((SingleLineComponentBean)sysObj).setMaxLength(100);
		frmSymTable.addField(sysObj);
	
		sysObj = new SingleLineComponentBean("Postal/Zip Code","Postal_Zip_Code");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("Postal_Zip_Code");
		sysObj.setSequenceNumber(5);
		sysObj.setWidth(150);
		((SingleLineComponentBean)sysObj).setMaxLength(100);
		frmSymTable.addField(sysObj);
	
		sysObj = new RelatedFormComponentBean("Country","Country");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(29);
		sysObj.setExLabelName("Country");
		sysObj.setSequenceNumber(6);
		((RelatedFormComponentBean)sysObj).setSelectType(6);
		((RelatedFormComponentBean)sysObj).setDisplayType(1100);
		((RelatedFormComponentBean)sysObj).setChoices("AustraliaZC_SEPIndiaZC_SEPSpain");
		frmSymTable.addField(sysObj);
	}
	
	/**
	 * Sets FORM_NAME to newName on every generate-JS task linked to form formID. It covers three
	 * sources in turn: form actions, form component actions and sub-form component actions.
	 * oldName is not read.
	 */
	public static void changeDelugeFormNameInScript(Long formID,String oldName,String newName) throws Exception
	{
		// Generate_js task in Form Action 
		Table table =new Table("Form");
		SelectQueryImpl selectQuery=new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column("Form","*"));
		selectQuery.addSelectColumn(new Column("Generatejs_Task","*"));
		selectQuery.addSelectColumn(new Column("Task_Templates","*"));
		String[] baseTableColumns = {"FORM_ID"};
		String[] referencedTableColumns = {"FORM_ID"};
		Join join=new Join("Form","FormAction",baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join);
		baseTableColumns = new String[]{"WORKFLOW_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		join=new Join("FormAction","Task_Templates",baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join);
		baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		join=new Join("Task_Templates","Generatejs_Task",baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join);	
		selectQuery.setCriteria(new Criteria(new Column("Form","FORM_ID"),formID, 0));
		DataObject appDetails = getPersistence().get(selectQuery);
		Iterator<Row> genRows = appDetails.getRows("Generatejs_Task");
		while(genRows.hasNext())
		{
			Row genJsRow=genRows.next();
			genJsRow.set("FORM_NAME",newName);
			appDetails.updateRow(genJsRow);
			// The cache key is "WorkFlow" plus the workflow template id, e.g. id 42 gives
			// "WorkFlow42". Dropping it keeps the old form name from being served from cache.
			String workflowKey="WorkFlow"+appDetails.getRow("Task_Templates",genJsRow).get("WORKFLOW_TEMPLATE_ID");
			AppScriptUtil.dropWorkflowCache("Html",workflowKey);
		}
		// All task rows changed in this pass are written in a single update.
		getPersistence().update(appDetails);

		// Generate_js task in Form Component Action 
		table =new Table("Form_Component");
		selectQuery=new SelectQueryImpl(table);
		
		selectQuery.addSelectColumn(new Column("Generatejs_Task","*"));
		selectQuery.addSelectColumn(new Column("Task_Templates","*"));
		baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
		referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
		join=new Join("Form_Component","FormCompAction",baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join);
		baseTableColumns = new String[]{"WORKFLOW_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		join=new Join("FormCompAction","Task_Templates",baseTableColumns, referencedTableColumns,"FormCompAction","Task_Templates", 1);
		selectQuery.addJoin(join);
		baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		join=new Join("Task_Templates","Generatejs_Task",baseTableColumns, referencedTableColumns,"Task_Templates","Generatejs_Task", 1);
		selectQuery.addJoin(join);
		selectQuery.setCriteria(new Criteria(new Column("Form_Component","FORM_ID"),formID, 0));
		appDetails = getPersistence().get(selectQuery);
		genRows = appDetails.getRows("Generatejs_Task");
		while(genRows.hasNext())
		{
			Row genJsRow=genRows.next();
			genJsRow.set("FORM_NAME",newName);
			appDetails.updateRow(genJsRow);
			String workflowKey="WorkFlow"+appDetails.getRow("Task_Templates",genJsRow).get("WORKFLOW_TEMPLATE_ID");
			AppScriptUtil.dropWorkflowCache("Html",workflowKey);
		}
		getPersistence().update(appDetails);

		// Generate_js task in SubForm Component Action 
		table =new Table("Form_Component");
		selectQuery=new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column("Generatejs_Task","*"));
		selectQuery.addSelectColumn(new Column("Task_Templates","*"));
		baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
		referencedTableColumns = new String[]{"SUB_FORM_COMPONENT_ID"};
		join=new Join("Form_Component","SubFormComp_CompAction",baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join);
		baseTableColumns = new String[]{"WORKFLOW_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		join=new Join("SubFormComp_CompAction","Task_Templates",baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join);
		baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		join=new Join("Task_Templates","Generatejs_Task",baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join); 
		selectQuery.setCriteria(new Criteria(new Column("Form_Component","FORM_ID"),formID, 0));
		appDetails = getPersistence().get(selectQuery);
		genRows = appDetails.getRows("Generatejs_Task");
		while(genRows.hasNext())
		{
			Row genJsRow=genRows.next();
			genJsRow.set("FORM_NAME",newName);
			appDetails.updateRow(genJsRow);
			String workflowKey="WorkFlow"+appDetails.getRow("Task_Templates",genJsRow).get("WORKFLOW_TEMPLATE_ID");
			AppScriptUtil.dropWorkflowCache("Html",workflowKey);
		}
		getPersistence().update(appDetails);
	}

	/**
	 * Looks up key in rb and fills {0}, {1}, … with args. A null bundle always gives "", whatever
	 * the key.
	 */
	public static String getMessage(ResourceBundle rb,String key,String[] args)
	{
		if(rb == null)
		{
			return "";
		}
		else
		{
			// A missing key is logged and the key itself is returned, with its placeholders still
			// filled.
			String toRet=key;
			try
			{
				toRet = rb.getString(key);
			} 
			catch(MissingResourceException mre)
			{
				logger.log(Level.SEVERE,"Exception",mre);
			}
			if(args!=null)
			{
				// This is plain text replacement, in index order, not MessageFormat. "Form {0}
				// saved" with {"Orders"} gives "Form Orders saved". A null argument leaves its
				// placeholder in place, and "{1}" inside args[0] is replaced again in the next
				// step.
				for(int i=0;i<args.length;i++)
				{
					if(args[i]!=null)
						toRet = toRet.replace("{"+i+"}",args[i]);
				}
			}
			return toRet;
		}
	}

	public static String getBuilderMessage(String key,String[] args,Locale locale)
	{
		// getBundle throws MissingResourceException when the bundle itself is not found. That
		// exception is not caught here and reaches the caller.
		ResourceBundle rb = ResourceBundle.getBundle("MessageResources", locale);
		String toRet=key;
		try
		{
			toRet = rb.getString(key);
		} 
		catch(MissingResourceException mre)
		{
			// Fall back to the builder bundle when the key is not in the message resources
			try
			{
				// If BuilderMessages also lacks the key, the key is returned as the message.
				rb = ResourceBundle.getBundle("BuilderMessages", locale);
				toRet = rb.getString(key);
			} 
			catch(MissingResourceException e)
			{
				logger.log(Level.SEVERE,"Exception",e);
			}
		}
		// Substitution follows the same rules as getMessage, in index order, with null arguments
		// skipped.
		if(args!=null)
		{
			for(int i=0;i<args.length;i++)
			{
				if(args[i]!=null)
					toRet = toRet.replace("{"+i+"}",args[i]);
			}
		}
		if(rb==null)
		{
			return "";
		}
		else
			return toRet;
	}

	/**
	 * Resolves the referenced form and field by name and writes their IDs, table and column names
	 * into the beans and into rows of dataObject. Nothing is persisted here.
	 */
	public static void updateFormCompBeanWithReferenceFormDetail(RelatedFormComponentBean relatedFormComponentBean, DataObject dataObject, boolean updateRelDetails) throws Exception{
		Row refPageCompRow = dataObject.getRow("Page_Component", new Criteria(new Column("Page_Component", "COMPONENT_NAME"),relatedFormComponentBean.getReferenceForm(), 0));			
		Row refFormRow = dataObject.getRow("Form", refPageCompRow);
		Long refFormID = (Long)refFormRow.get("FORM_ID");
		// For example, form 42 gives "t_42".
		String refFormTableName = "t_"+refFormID;

		String refFormCompLinkName = relatedFormComponentBean.getReferenceField();
		Criteria refCompCri = new Criteria(new Column("Form_Component", "FORM_ID"), refFormID, 0);
		refCompCri = refCompCri.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), refFormCompLinkName, 0));
		Row refFormCompRow = dataObject.getRow("Form_Component", refCompCri);
		Long refFormCompID = (Long) refFormCompRow.get("FORM_COMPONENT_ID");
		String refFormCompColumnName = getModifiedColumnOrTableName(refFormCompLinkName,refFormCompID);
		FormBean refFormBean = relatedFormComponentBean.getReferenceFormBean();
		refFormBean.setFormID(refFormID);
		refFormBean.setTableName(refFormTableName);
		SingleLineComponentBean refFormCompBean = (SingleLineComponentBean)refFormBean.getFormComponentBean(refFormCompLinkName);
		refFormCompBean.setFormComponentId(refFormCompID);
		refFormCompBean.setColumnName(refFormCompColumnName);		
		refFormCompRow.set("COLUMN_NAME", refFormCompColumnName);

		if(updateRelDetails)
		{
			/*** Update REL details ****/
			Long formComponentId =  relatedFormComponentBean.getFormComponentId();		
			// For example, component 10 linked to field 20 gives "rel_10_20".
			String relTableName = "rel_"+formComponentId+"_"+refFormCompID;
			relatedFormComponentBean.setRelTableName(relTableName);	
			refFormRow.set("TABLE_NAME", refFormTableName);
			dataObject.updateRow(refFormRow);
		}

		dataObject.updateRow(refFormCompRow);		
	}

	public static Row getAccountLevelTableRow(int type) throws DataAccessException, SQLException{
		SelectQuery selQuery = new SelectQueryImpl(new Table("Account_Level_Table"));
		selQuery.addSelectColumn(new Column(null, "*"));
		selQuery.setCriteria(new Criteria(new Column("Account_Level_Table","TYPE"), type, 0));
		DataObject accountLeveTableDO = getPersistence().get(selQuery);
		if(accountLeveTableDO.containsTable("Account_Level_Table"))
		{
			return accountLeveTableDO.getRow("Account_Level_Table");
		}
		else
		{
			Row accountLevelTableRow = new Row("Account_Level_Table");
			accountLevelTableRow.set("TYPE", type);
			accountLeveTableDO.addRow(accountLevelTableRow);
			// The first update persists the row so its generated TABLE_ID exists. The table name
			// is built from it, so TABLE_ID 7 gives "alt_7", and a second update stores that name.
			accountLeveTableDO = getPersistence().update(accountLeveTableDO);
			accountLevelTableRow = accountLeveTableDO.getRow("Account_Level_Table");
			String tableName = "alt_"+accountLevelTableRow.get("TABLE_ID");
			// TABLE_NAME is saved only after createTable returns.
			addGroupingTable(tableName,type);
			accountLevelTableRow.set("TABLE_NAME",tableName);
			accountLeveTableDO.updateRow(accountLevelTableRow);
			accountLeveTableDO = getPersistence().update(accountLeveTableDO);
			return accountLeveTableDO.getRow("Account_Level_Table");
		} 
	}

	private static void addGroupingTable(String tableName,int type) throws DataAccessException, SQLException
	{
		TableDefinition tableDef = new TableDefinition();
		tableDef.setTableName(tableName);
		tableDef.setModuleName("appcreatorgen");		
		// One BIGINT primary key "<table>_PK" is filled by generator "<table>_UG", e.g.
		// "alt_7_PK". It is followed by one nullable CHAR(255) column per composite field of the
		// type.
		ColumnDefinition cd=new ColumnDefinition();
		String pkName = tableName+"_PK";
		cd.setColumnName(pkName);
		cd.setDataType("BIGINT");
		UniqueValueGeneration uvg=new UniqueValueGeneration();
		String ugName = tableName+"_UG";
		uvg.setGeneratorName(ugName);
		cd.setUniqueValueGeneration(uvg);
		tableDef.addColumnDefinition(cd);
		PrimaryKeyDefinition pkd=new PrimaryKeyDefinition();
		pkd.setName(pkName);
		pkd.addColumnName(pkName);
		tableDef.setPrimaryKey(pkd);
		Iterator<ZohoCreatorUtil.CompositeDetails> compositeFields = ZohoCreatorUtil.CompositeDetails.getCompositeField(type).iterator();
		while(compositeFields.hasNext()){
			ColumnDefinition colDef = new ColumnDefinition();
			ZohoCreatorUtil.CompositeDetails compositeField = compositeFields.next();
			colDef.setColumnName(compositeField.getColumnName());
			colDef.setMaxLength(255);
			colDef.setDataType("CHAR");
			colDef.setNullable(true);
			tableDef.addColumnDefinition(colDef);
		}
		
		getPersistence().createTable("appcreatorgen", tableDef);
	}
	 
	public static void deleteBooleanExperssionBySchedule(Long booleanExpressionId) throws Exception
	{
		List defTaskInputList = new ArrayList();		
		// The delete is handed to the scheduler rather than run inline.
		ScheduleUtil.getDefTaskInputList(defTaskInputList, "booleanExpressionId", "LONG", booleanExpressionId);
		ScheduleUtil.scheduleNow(defTaskInputList, "DeleteBooleanExpression");
	}
	
	/**
	 * Returns linkName unchanged only when no saved workflow action uses it and it is not among
	 * the unsaved actions. The unsaved check is an exact, case-sensitive match.
	 */
	public static String getTaskLinkName(ZCForm form,String linkName,int counter) throws Exception{
		ZCWorkflows workflows = form.getApplication().getAppWorkflows(form.getFormId());
		if(workflows.getActionEntity(linkName) == null){
			List<String> actions = ZohoCreatorUtil.getUnsavedActionsInWf();
			if(!actions.contains(linkName)){
				return linkName;
			}
		}
		// The name is taken. A trailing number is incremented, so "task9" and "task09" both give
		// "task10". Otherwise counter is appended and the retry checks the new name. A digit run
		// beyond int range makes parseInt throw.
		int length = linkName.length()-1;
		if(length >=0 && Character.isDigit(linkName.charAt(length))){
			while(length>=0 && Character.isDigit(linkName.charAt(length))){
				length--;
			}
			int requiredNumber = Integer.parseInt(linkName.substring(length+1));
			return getTaskLinkName(form,linkName.substring(0,length+1)+(requiredNumber+1),(counter + 1));
		}
		else{
			return getTaskLinkName(form,linkName + counter,++counter);
		}
	}
	
	public static String getActionLinkName(ZCWorkflows workflow,String linkName,int counter) throws Exception{

		List<String> actions = (workflow!=null)?workflow.getActionNames():new ArrayList<String>();
		String tmp=linkName;
		// The counter is appended to the original name on each pass, not to the last attempt. With
		// "send" and "send1" taken and counter 1, the result is "send2". A null workflow means no
		// names are taken.
		while(actions.contains(linkName)){
			linkName=tmp;
			linkName = linkName + counter;
			counter++;
		}
		return linkName;
	}
	public static String generateTransLinkName(List<String> linkList, String linkName,int counter) throws Exception{		
		linkName = replaceSpace(linkName);
		linkName = trimEdges(linkName);
		// Leading digits are dropped, so "3rdTask" becomes "rdTask". An all-digit name ends up
		// empty, and the length check stops charAt on it.
		while(linkName.trim().length() > 0 && Character.isDigit(linkName.charAt(0))){
			linkName = linkName.substring(1);
		}
		String correctedLinkName = generateLinkeName(linkList, linkName, counter);
		// Each pass rebuilds from the stripped base, shortened by the length of the suffix the
		// last pass added. The loop ends only at 50 characters or fewer.
		while(correctedLinkName.length()>50){
			int lenDiff = correctedLinkName.length() - linkName.length();
			correctedLinkName = generateLinkeName(linkList, linkName.substring(0, linkName.length() - lenDiff), counter);
		}
		return correctedLinkName;
	}

	public static String generateLinkeName(List<String> linkList, String linkName,int counter) throws Exception{		
		// Keyword names get "_workflow" appended. For names starting with ZCWF_HIDDEN_ in any
		// case, every occurrence of that text becomes "WF", so "zcwf_hidden_total" becomes
		// "WFtotal". Both results are checked again.
		if(ZohoCreatorUtil.delugeKeywordSet.contains(linkName.trim().toLowerCase()))
		{
			return generateLinkeName(linkList,linkName+"_workflow",counter);
		}
		else if(linkName.toUpperCase().startsWith("ZCWF_HIDDEN_"))
		{
			String modifiedLinkName = linkName.replaceAll("(?i)ZCWF_HIDDEN_", "WF");
			if(modifiedLinkName.isEmpty())
			{
				modifiedLinkName = "workflow";
			}
			return generateLinkeName(linkList,modifiedLinkName,counter);
		}
		// Collisions are found ignoring case, so "Task" clashes with "task".
		if(!linkList.stream().anyMatch(linkName::equalsIgnoreCase)){
			return linkName;
		}
		int length = linkName.length()-1;
		if(length >=0 && Character.isDigit(linkName.charAt(length))){
			while(length>=0 && Character.isDigit(linkName.charAt(length))){
				length--;
			}
			int requiredNumber = Integer.parseInt(linkName.substring(length+1));
			return generateLinkeName(linkList, linkName.substring(0,length+1)+(requiredNumber+1),(counter + 1));
		}
		else{
			return generateLinkeName(linkList, linkName + counter,++counter);
		}
	}
	public static DataObject getTaskDOFromBean(TaskBuilderForm taskBuilderForm,ZCForm form) throws PopulateException,Exception
	{
		DataObject dob = DataAccess.constructDataObject();
		// The config is rewritten first, so FIELDS and CONFIG both come from the modified JSON.
		taskBuilderForm.setTaskJson(ZohoCreatorUtil.modifyTaskConfig(form,taskBuilderForm.getTaskJson(),taskBuilderForm.getTaskType().intValue()));
		JSONObject taskJson = taskBuilderForm.getTaskJson();
		int type = taskBuilderForm.getTaskType();
		Row wfActionRow = new Row("App_Workflow_Actions");
		wfActionRow.set("NAME", taskBuilderForm.getName());
		wfActionRow.set("LINK_NAME", taskBuilderForm.getLinkName());
		wfActionRow.set("DESCRIPTION", taskBuilderForm.getDescription());
		wfActionRow.set("TYPE", type);
		JSONArray fieldsJson = taskJson.optJSONArray("FIELDS");
		if(fieldsJson != null)
		{
			List<String> fieldsList = new ArrayList<String>();
			for(int i=0;i<fieldsJson.length();i++)
			{
				String field = (String)fieldsJson.get(i);
				// Only one row is made per distinct field ID. Entries must be strings or the cast
				// throws.
				if(!fieldsList.contains(field))
				{
					Row fieldRow = new Row("App_Workflow_Action_Fields");
					// Field rows copy ACTION_ID from the action row built above, so both must go
					// into the same DataObject and be persisted together.
					fieldRow.set("ACTION_ID", wfActionRow.get("ACTION_ID"));
					fieldRow.set("FORM_COMPONENT_ID", field);
					dob.addRow(fieldRow);
					fieldsList.add(field);
				}
			}
		}
		// Task types whose config keeps the FIELDS list
		List<Integer> fieldTypes = Arrays.asList(new Integer[]{4, 1, 2, 3, 9, 11, 10, 12, 14, 17, 20, 21, 22});	
		// FIELDS is removed from the stored CONFIG for other types, but the field rows above are
		// still built from it.
		if(!fieldTypes.contains(type)){
			taskJson.remove("FIELDS");
		}
		wfActionRow.set("CONFIG", taskBuilderForm.getTaskJson().toString());
		dob.addRow(wfActionRow);
		return dob;
	}
	
	public static void updateAppWorflowActionForOldPopulation(Long oldWorkflowId,Long workflowId) throws Exception{
		SelectQuery query = new SelectQueryImpl(new Table("App_Workflow_Actions"));
		query.addSelectColumn(new Column(null, "*"));
		// Every action of the old template is moved to workflowId with a single update call.
		Criteria criteria = new Criteria(new Column("App_Workflow_Actions","WORKFLOW_TEMPLATE_ID"),oldWorkflowId,0);
		query.setCriteria(criteria);
		DataObject dObj = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> actionRowItr = dObj.getRows("App_Workflow_Actions");
		while(actionRowItr.hasNext())
		{
			Row actionRow = actionRowItr.next();
			actionRow.set("WORKFLOW_TEMPLATE_ID", workflowId);
			dObj.updateRow(actionRow);
		}
		ZohoCreatorUtil.getPersistence().update(dObj);
	}
    public static Row getIntegServiceMetaRow(TaskBuilderForm taskBuilderForm, ZCForm form,Row integServiceMeta) throws Exception
    {
    	// An existing row is changed in place. With null, a new row is returned that the caller
    	// must add and persist.
    	Row integServiceMetaRow = (integServiceMeta == null) ? new Row("Integration_Service_Meta") : integServiceMeta;
    	integServiceMetaRow.set("SERVICE_NAME", taskBuilderForm.getServiceName());
    	Long connectionId = taskBuilderForm.getConnectionId();
        ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, taskBuilderForm.getConnectorLinkName());
    	integServiceMetaRow.set("CONNECTION_ID", connectionId);
    	JSONObject serviceMeta = new JSONObject();
    	serviceMeta.put("serviceVersionId", connector.getVersionId());
    	serviceMeta.put("connectionId",connectionId);
    	serviceMeta.put("moduleName", taskBuilderForm.getModuleLinkName());
    	integServiceMetaRow.set("SERVICE_META", serviceMeta.toString());
    	return integServiceMetaRow;
    }
    
    public static String getFormDef(ZCApplication app, Long formId, String formLinkName, Long zUid) throws Exception {
		File f = new File(ConfigUtil.getCreatorConfDir() + File.separator + "templates");

		Configuration templateConfig = new Configuration();
		templateConfig.setDirectoryForTemplateLoading(f);

		Template template =  templateConfig.getTemplate("formDefinition.ftl");
		String userTimeZone = null;
		if(zUid != null){
			userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(zUid + "");
		}
		// DEFAULTTIMEZONE is used when zUid is null or no zone comes back.
		if(userTimeZone == null){
			userTimeZone = DataModelConstants.DEFAULTTIMEZONE;
		}
		// The current instant is shifted from DEFAULTTIMEZONE to the user's zone before
		// formatting. SimpleDateFormat then prints that value in the JVM default zone.
		Timestamp currentTime = DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()),DataModelConstants.DEFAULTTIMEZONE, userTimeZone);
		SimpleDateFormat ss = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("sharedBy", zUid);
		hashMap.put("now", ss.format(currentTime));
		hashMap.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
		hashMap.put("app", app);
		hashMap.put("tab", "    ");
		ZCForm form = app.getForm(formId);
		hashMap.put ("form", form);
		hashMap.put("isDefinition",true);
		hashMap.put("isFormDuplication",true);
		hashMap.put("formLinkName",formLinkName);
		StringWriter sw = new StringWriter();

		template.process(hashMap, sw);
		String content = sw.getBuffer().toString();
		return content;
	}
    
    public static JSONArray getExecuteOn(int executeOn,boolean isCreator5){
    	JSONArray resArr = new JSONArray();
    	// Add-or-update expands into two entries, and outside Creator5 its code is 3. For example,
    	// executeOn 3 with isCreator5 false gives [1,2], and executeOn 1 gives [1].
    	int addOrUpdate = FormRecordContext.Action.ADDORUPDATE.getIntValue();
    	if(!isCreator5){
    		addOrUpdate = 3;
    	}
    	if(executeOn == addOrUpdate){
    		resArr.put(1);
    		resArr.put(2);
    	}
    	else{
    		resArr.put(executeOn);
    	}
		return resArr;
    }

	@Deprecated
	public static DataObject getWorkflowDOFromBean(List<String> workflowNameList, RuleBuilderForm ruleBuilderForm, ZCForm form, FormBean formBean, boolean isDsImport ) throws Exception{
		DataObject dob = getWorkFlowObject(ruleBuilderForm.getLinkName(), form);
		
		/*If incase form doesnt have workflow*/
		Row wfRow= dob.getRow("App_Workflows");
		if(ruleBuilderForm.getLinkName() != null){
			// The caller's list is filled only when empty and is mutated here, so a list reused
			// across calls is not reloaded.
			if(workflowNameList.size() == 0){
				workflowNameList.addAll(getWorkflowNameList(form.getApplication()));
			}
			
			// The deduplicated name is written back to the bean because the group prefix below is
			// taken from it.
			String wfLinkName = generateLinkeName(workflowNameList, ruleBuilderForm.getLinkName(), 1);
			ruleBuilderForm.setLinkName(wfLinkName);
		}
		if(wfRow == null){
			//creating new Workflow for this particular form
			wfRow = new Row("App_Workflows");
			wfRow.set("NAME", ruleBuilderForm.getName());
			wfRow.set("LINK_NAME", ruleBuilderForm.getLinkName());
			wfRow.set("DESCRIPTION", ruleBuilderForm.getDescription());
			wfRow.set("APPLICATION_ID", form.getApplicationId());
			wfRow.set("STATUS", ruleBuilderForm.getStatus());
			wfRow.set("TYPE", "1");
			updateUserAndTimeInfo(wfRow, false);
			dob.addRow(wfRow);
			
			// executeon must be numeric, or parseInt throws before any event row is added.
			int executeOn = Integer.parseInt(ruleBuilderForm.getExecuteon());				
			JSONArray executeOnArr = getExecuteOn(executeOn, false);
			
			for(int i =0; i < executeOnArr.length(); i++){
				Row wfEventRow = new Row("App_Workflow_Events");
				wfEventRow.set("WORKFLOW_ID", wfRow.get("WORKFLOW_ID"));
				wfEventRow.set("EVENT_TYPE", executeOnArr.get(i));
				wfEventRow.set("FORM_ID", form.getFormId());
				dob.addRow(wfEventRow);
			}
		}
		
		// Holds existing group link names plus every name generated in the loop below, so two
		// added groups never receive the same link name.
		List<String> groupLinkNameList = new ArrayList<String>();
		
		Iterator<Row> groupItr = dob.getRows("App_Workflow_Groups");
		while(groupItr.hasNext()){
			Row groupRow = groupItr.next();
			String linkName = (String)groupRow.get("LINK_NAME");
			groupLinkNameList.add(linkName);
		}
		
		/*Only the first 5 characters of the workflow link name are used as the group link name prefix*/
		String wfName = ruleBuilderForm.getLinkName();
		// For example, "Order_Approval" gives the prefix "Order" and a first candidate group link
		// name of "Order_Group".
		if(wfName.length() > 5){
			wfName = wfName.substring(0, 5);
		}
		
		// Groups are only collected here and deleted after the loop, so their actions can still be
		// matched when webhook file ids are gathered.
		List<Long> deletedGroups = new ArrayList<Long>();
		List<Long> deletedCriteria = new ArrayList<Long>();
		
		JSONArray groupArr = ruleBuilderForm.getGroupsArr();
		for(int i =0 ; i < groupArr.length(); i++){//groups iteration			
			JSONObject groupObj = groupArr.getJSONObject(i);
			
			String status = groupObj.get("status").toString();
			String grpLinkName = groupObj.get("linkname").toString();
			// Concatenating with "" turns a JSON number or string into text for the parseInt calls
			// below.
			String seqNo = "" + groupObj.get("sequencenumber");
			
			Row groupRow = null;
			// "add" is matched ignoring case, while "update" and "delete" must match exactly; any
			// other status leaves groupRow null, so that group's tasks are not reassigned.
			if("add".equalsIgnoreCase(status)){
				grpLinkName = wfName+"_Group";
				grpLinkName = generateLinkeName(groupLinkNameList, grpLinkName, 1);
				groupLinkNameList.add(grpLinkName);
				groupRow = new Row("App_Workflow_Groups");
				groupRow.set("NAME", "Group");
				groupRow.set("LINK_NAME", grpLinkName);
				groupRow.set("WORKFLOW_ID", wfRow.get("WORKFLOW_ID"));
				groupRow.set("SEQUENCE_NUMBER", Integer.parseInt(seqNo));
				String criteriaStr = groupObj.get("criteria").toString();
				// A JSON null prints as the text "null", so it is treated like an empty criteria
				// and the group keeps no criteria.
				if(criteriaStr != null && !criteriaStr.equals("null") && !"".equals(criteriaStr))
				{
					TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
					Map<String, Object> reponse = treeWalker.populateBooleanExpressionToFile(criteriaStr, (NView) formBean);
					groupRow.set("CRITERIA_ID", reponse.get("fileID"));
					groupRow.set("HAS_LIVE_VARIABLE", reponse.get("hasLiveVariable"));
				}
				dob.addRow(groupRow);
			}else if("update".equals(status)){				
				Criteria groupCri = new Criteria(new Column("App_Workflow_Groups" , "LINK_NAME"), grpLinkName, 0 );
				groupRow = dob.getRow("App_Workflow_Groups", groupCri);
				groupRow.set("SEQUENCE_NUMBER", Integer.parseInt(seqNo));
				String criteriaStr = groupObj.get("criteria").toString();
				if(criteriaStr != null && !criteriaStr.equals("null") && !"".equals(criteriaStr))
				{
					TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
					Map<String, Object> reponse = treeWalker.populateBooleanExpressionToFile(criteriaStr, (NView) formBean);
					groupRow.set("CRITERIA_ID", reponse.get("fileID"));
					groupRow.set("HAS_LIVE_VARIABLE", reponse.get("hasLiveVariable"));
				}
				dob.updateRow(groupRow);
				
				Long groupId = (Long)groupRow.get("GROUP_ID");
				
				JSONArray actions = groupObj.getJSONArray("tasks");
				
				/*Removing actions that are no longer listed in this group*/
				
				Criteria deletedActions = new Criteria(new Column("App_Workflow_Actions", "GROUP_ID"), groupId, 0);
				// Actions of this group that are absent from its tasks lose their GROUP_ID. A
				// later group that lists such an action claims it again in the tasks loop, which
				// is how an action moves between groups; otherwise it is deleted after the loop
				// unless this is a DS import.
				deletedActions = deletedActions.and(new Criteria(new Column("App_Workflow_Actions", "LINK_NAME"), AppCreatorUtil.getPrimitiveStringArray(actions.toList()), 9));

				Iterator<Row> actionItr = dob.getRows("App_Workflow_Actions", deletedActions);
				while(actionItr.hasNext()){
					Row actionRow = actionItr.next();
					actionRow.set("GROUP_ID", null);
					dob.updateRow(actionRow);
				}
				
			}else if("delete".equals(status)){
				Criteria groupCri = new Criteria(new Column("App_Workflow_Groups" , "LINK_NAME"), grpLinkName, 0 );
				groupRow = dob.getRow("App_Workflow_Groups", groupCri);
				Long groupId = (Long)groupRow.get("GROUP_ID");
				Long criteriaExpId = (Long) groupRow.get("CRITERIA_ID");
				if(criteriaExpId != null) {
					deletedCriteria.add(criteriaExpId);
				}
				deletedGroups.add(groupId);
			}
						
			// Each listed task is attached to this group with a 1-based position: tasks ["a","b"]
			// give a=1 and b=2.
			if(groupRow != null && !"delete".equals(status)){
				/*For all Add, Update
				 * Update actions depending on their position in the tasks array*/
				JSONArray actions = groupObj.getJSONArray("tasks");
				for(int actionSeqNo = 0 ; actionSeqNo < actions.length(); actionSeqNo++){
					String actionLinkName = actions.get(actionSeqNo).toString();
					Row actionRow = dob.getRow("App_Workflow_Actions", new Criteria(new Column("App_Workflow_Actions", "LINK_NAME"), actionLinkName, 0));
					actionRow.set("GROUP_ID", groupRow.get("GROUP_ID"));
					actionRow.set("SEQUENCE_NUMBER", (actionSeqNo+1));
					dob.updateRow(actionRow);
				}				
			}
		}
		
		/*collect workflow Id's of webhook actions without a group or in a deleted group*/
		Criteria deletedActionCriteria = new Criteria(new Column("App_Workflow_Actions", "GROUP_ID"), null, 0);
		deletedActionCriteria = deletedActionCriteria.or(new Criteria(new Column("App_Workflow_Actions", "GROUP_ID"), deletedGroups.toArray(new Long[deletedGroups.size()]), 8));
		// Only actions of TYPE 17 are collected, and this must happen before the deleteRows calls
		// below remove the rows that hold their ids.
		deletedActionCriteria = deletedActionCriteria.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"), Integer.valueOf(17), 0));
		Iterator<Row> deletedRowItr = dob.getRows("App_Workflow_Actions", deletedActionCriteria);
		List<Long> workflowIds = new ArrayList<Long>();
		while(deletedRowItr.hasNext()){
			Row actionRow = deletedRowItr.next();
			Long workflowId = null;
			// The same isNewPopulation flag is passed to deleteWorkflowFiles, so the column read
			// here matches how the files are deleted.
			if(BusinessUtil.isNewPopulation()){
				workflowId = (Long) actionRow.get("CUSTOM_PROCESS_ID");
			}else{
				workflowId =  (Long) actionRow.get("WORKFLOW_TEMPLATE_ID");
			}
			workflowIds.add(workflowId);
		}

		if(!isDsImport){
			dob.deleteRows("App_Workflow_Actions", new Criteria(new Column("App_Workflow_Actions", "GROUP_ID"), null, 0));
		}
		dob.deleteRows("App_Workflow_Groups", new Criteria(new Column("App_Workflow_Groups" , "GROUP_ID"), deletedGroups.toArray(new Long[deletedGroups.size()]), 8));
		
		/*delete mapped workflow files*/
		if(workflowIds.size() > 0){
			deleteWorkflowFiles(workflowIds, BusinessUtil.isNewPopulation());
		}
		return dob;
	}
	
	/**
	 * Defaults the workflow type to 1 and passes the given value on as the event type.
	 */
	public static String createBlankWorkflow(String wfName, ZCForm form, Integer workflowtype) throws Exception{
		return createBlankWorkflow(wfName, form, workflowtype, Integer.valueOf(1));
	}
	
	public static String createBlankWorkflow(String wfName, ZCForm form, Integer workflowEventType,Integer workflowtype) throws Exception{
		return createBlankWorkflow(wfName, form, workflowEventType, workflowtype, null);
	}
	
	public static String createBlankWorkflow(String wfName, ZCForm form, Integer workflowEventType,Integer workflowtype, String buttonId) throws Exception{
		return createBlankWorkflow(wfName, form, workflowEventType, workflowtype, null, null, null, buttonId, null);
	}

	public static String createBlankWorkflow(String wfName, ZCForm form, Integer workflowEventType,Integer workflowtype, Integer subEvent, Long formCompId, Long subFormCompId, String buttonId) throws Exception{
		return createBlankWorkflow(wfName, form, workflowEventType, workflowtype, subEvent, formCompId, subFormCompId, buttonId, null);
	}
	
	/**
	 * workflowtype must be non-null. Type 2 gets no event rows, and type 7 needs pmtFieldLinkName
	 * for the default payment mails. Every row is written in a single update at the end.
	 */
	public static String createBlankWorkflow(String wfName, ZCForm form, Integer workflowEventType,Integer workflowtype, Integer subEvent, Long formCompId, Long subFormCompId, String buttonId,String pmtFieldLinkName) throws Exception{
		List<String> workflowNameList = getWorkflowNameList(form.getApplication());
		String wfLinkName;
		// Types 10 and 2 get a generated hidden link name instead of one derived from wfName.
		if(workflowtype.equals(10) || workflowtype.equals(2)){
			wfLinkName = WorkflowUtil.generateNewHiddenWFLinkName(form.getApplicationId());
		}else{
			wfLinkName = modifyForLinkName(trimFormString(wfName), "W");
			wfLinkName = generateLinkeName(workflowNameList, wfLinkName, 1);
		}
		
		FormWorkflowBean workflowBean = new FormWorkflowBean();
		workflowBean.setApplicationID(form.getApplicationMetaId());
		workflowBean.setFormID(form.getFormId());
		workflowBean.setType(workflowtype);
		workflowBean.setExecuteon(Arrays.asList(new Integer[]{workflowEventType}));
		// A buttonId that is not numeric makes Long.valueOf throw before anything is persisted.
		workflowBean.setButtonID(buttonId != null ? Long.valueOf(buttonId) : null);
		boolean isWFV2MigratedApp = form.getApplicationMeta().isWorkflowV2Migrated();
		if(isWFV2MigratedApp && workflowtype.intValue() == 1)
		{
			workflowBean.setisNewScriptVersion();
			if(subEvent != null)
			{
				workflowBean.setSubEventType(subEvent);
				workflowBean.setFormCompID(formCompId);
				workflowBean.setSubFormCompID(subFormCompId);
			}
		}
		
		Row wfRow = new Row("App_Workflows");
		wfRow.set("NAME", wfName);
		wfRow.set("LINK_NAME", wfLinkName);
		wfRow.set("DESCRIPTION", "Workflow");
		wfRow.set("APPLICATION_ID", form.getApplicationId());
		wfRow.set("STATUS", 1);
		wfRow.set("TYPE", workflowtype);
		// The sequence number is computed from workflowBean, so every bean field above must be set
		// first.
		wfRow.set("SEQUENCE_NUMBER", WorkflowSeqGenerator.getInstance(false).generateSeqNo(workflowBean));
		updateUserAndTimeInfo(wfRow, false);
		
		DataObject dob = DataAccess.constructDataObject();
		dob.addRow(wfRow);
		
		if(workflowtype.intValue() != 2) {
			
			JSONArray executeOnArr = null;
			// Migrated apps store the event type as given; other apps expand it through
			// getExecuteOn, which can add several event rows.
			if(form.getApplicationMeta().isWorkflowV2Migrated())
			{
				executeOnArr = new JSONArray().put(workflowEventType);
			}
			else
			{
				executeOnArr = getExecuteOn(workflowEventType, true);
			}
			
			for(int i = 0 ; i < executeOnArr.length() ; i++){
				Row wfEventRow = new Row("App_Workflow_Events");
				wfEventRow.set("WORKFLOW_ID", wfRow.get("WORKFLOW_ID"));
				wfEventRow.set("EVENT_TYPE", executeOnArr.get(i));
				wfEventRow.set("FORM_ID", form.getFormId());
				dob.addRow(wfEventRow);
			}
		}
		
		// A Form_Button_Workflow row is added only for event type 7 together with a button id.
		if(workflowEventType.intValue() == 7 && buttonId != null){
			Row butonEventRow = new Row("Form_Button_Workflow");
			butonEventRow.set("BUTTON_ID", Long.parseLong(buttonId));
			butonEventRow.set("WORKFLOW_ID", wfRow.get("WORKFLOW_ID"));
			butonEventRow.set("EVENT", 51);
			dob.addRow(butonEventRow);
		}
		if(isWFV2MigratedApp && workflowtype.intValue() == 1 && subEvent != null)
		{
			// Sub events 1 to 4 bind to the form. Sub events 5 to 8 bind to a field, or to a
			// subform field when subFormCompId is also set. A null formCompId or any other value
			// adds no row.
			switch (subEvent) {
				case 1:
				case 2:
				case 3:
				case 4:
					Row formWfRow = new Row("Form_Workflows");
					formWfRow.set("WORKFLOW_ID", wfRow.get("WORKFLOW_ID"));
					formWfRow.set("EVENT_TYPE", subEvent);
					formWfRow.set("FORM_ID", form.getFormId());
					dob.addRow(formWfRow);
					break;
				case 5:
				case 6:
				case 7:
				case 8:
					if(formCompId != null && subFormCompId == null)
					{
						Row fieldWfRow = new Row("FormField_Workflows");
						fieldWfRow.set("WORKFLOW_ID", wfRow.get("WORKFLOW_ID"));
						fieldWfRow.set("EVENT_TYPE", subEvent);
						fieldWfRow.set("FORM_COMPONENT_ID", formCompId);
						dob.addRow(fieldWfRow);
					}
					else if(formCompId != null && subFormCompId != null)
					{
						Row subfieldWfRow = new Row("SubFormField_Workflows");
						subfieldWfRow.set("WORKFLOW_ID", wfRow.get("WORKFLOW_ID"));
						subfieldWfRow.set("EVENT_TYPE", subEvent);
						subfieldWfRow.set("FORM_COMPONENT_ID", formCompId);
						subfieldWfRow.set("SUB_FORM_COMPONENT_ID", subFormCompId);
						dob.addRow(subfieldWfRow);
					}
					break;
				default:
					break;
			}
		}

		if(workflowtype.intValue() == 7){

			ZCFormField pmtField = form.getFormField(pmtFieldLinkName);
			addDefaultPaymentActions(dob,pmtField);
		}
		
		ZohoCreatorUtil.getPersistence().update(dob);
		return wfLinkName;
	}
	
	/**
	 * Adds two groups, one per mail template. Key "1" uses the success template and "2" the
	 * failure template. Each group gets GROUP_TYPE equal to its key and SEQUENCE_NUMBER one less
	 * (0 and 1), so the order of JSONObject keys does not matter.
	 */
	private static void addDefaultPaymentActions(DataObject dob,ZCFormField pmtField) throws Exception{
		JSONObject pmtObj = new JSONObject();
		ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
		JSONObject configParams = systemConnection != null ? systemConnection.getConfigParams() : null;
		// baseCurrency is empty when the system connection or its config is absent, leaving only
		// "${Label} " in the mail. With label Amount and code USD the text is "${Amount} USD".
		String baseCurrency = configParams != null ? configParams.optString(ConnectionConstants.ConfigParam.CURRENCY_CODE.getKey()) : "";
		String pmtSuccessTemplate = MailTemplate.getMailTempContent("Payment_Success_Notification");
		pmtSuccessTemplate = pmtSuccessTemplate.replace("#AMOUNTFIELD",("${"+ pmtField.getLabelName() +"} " +  baseCurrency)  );
		String pmtFailureTemplate = MailTemplate.getMailTempContent("Payment_Failure_Notification");
		pmtFailureTemplate = pmtFailureTemplate.replace("#AMOUNTFIELD",("${"+ pmtField.getLabelName() + "} " +  baseCurrency) );
		pmtObj.put("1", pmtSuccessTemplate);
		pmtObj.put("2", pmtFailureTemplate);
		
		Iterator<String> keys = pmtObj.keys();
		while(keys.hasNext()){
			String pmtStatus  = keys.next();
			// The DataObject holds only the workflow row created by createBlankWorkflow, so getRow
			// returns that row on each pass.
			Row workflowRow = dob.getRow("App_Workflows");
			//create a default group
			Row groupRow = new Row("App_Workflow_Groups");
			groupRow.set("NAME", workflowRow.get("NAME")+"Group");
			// For a workflow with link name W1 this gives W1_def_sendmail1 and W1_def_sendmail2.
			groupRow.set("LINK_NAME", workflowRow.get("LINK_NAME")+"_def_sendmail"+pmtStatus); // NO I18N
			groupRow.set("WORKFLOW_ID", workflowRow.get("WORKFLOW_ID"));
			groupRow.set("SEQUENCE_NUMBER", Integer.parseInt(pmtStatus) - 1);
			groupRow.set("CRITERIA_ID", null);
			groupRow.set("GROUP_TYPE", Integer.parseInt(pmtStatus));
			dob.addRow(groupRow);
			
			Row wfActionRow = new Row("App_Workflow_Actions");
			wfActionRow.set("NAME", "DefaultSendMail");
			// Action link names are fixed ("DefaultSendMail1" and "DefaultSendMail2") and do not
			// include the workflow link name.
			wfActionRow.set("LINK_NAME", "DefaultSendMail"+pmtStatus);
			wfActionRow.set("DESCRIPTION", "Send mail to 010zoho.loginuserid");
			wfActionRow.set("TYPE", 7); //Sendmail
			wfActionRow.set("GROUP_ID", groupRow.get("GROUP_ID"));
			JSONObject actionConfig = new JSONObject(); 
			actionConfig.put("FROM", "zoho.adminuserid");
			actionConfig.put("TO", "zoho.loginuserid");
			actionConfig.put("SUBJECT", "Payment Notification");
			actionConfig.put("MESSAGE", String.valueOf((Object) pmtObj.get(pmtStatus)));
			actionConfig.put("CONTENTTYPE", "HTML");
			actionConfig.put("isEmailEnabled", true);
			wfActionRow.set("CONFIG", actionConfig.toString());
			wfActionRow.set("CREATION_DATE", System.currentTimeMillis());
			wfActionRow.set("MODIFIED_DATE", System.currentTimeMillis());
			wfActionRow.set("CREATED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			wfActionRow.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			dob.addRow(wfActionRow);
			
			Row wfActionFieldRow = new Row("App_Workflow_Action_Fields");
			wfActionFieldRow.set("ACTION_ID", wfActionRow.get("ACTION_ID"));
			wfActionFieldRow.set("FORM_COMPONENT_ID", pmtField.getFormComponentId());
			dob.addRow(wfActionFieldRow);
		}
		
	}
	
	/**
	 * Generates a deduplicated link name only when the bean has none and writes it back to the
	 * bean. Status and type come from the bean, and no event rows are created.
	 */
	public static void createBlankScheduleWorkflow(ZCApplication app ,ScheduleWorkflowBean schedWfBean) throws Exception{
		if(schedWfBean.getWorkflowLinkName() == null){//Create Link Name if it is null
			List<String> workflowNameList = getWorkflowNameList(app);
			String wfLinkName = modifyForLinkName(trimFormString(schedWfBean.getWorkflowDisplayName()), "W");
			wfLinkName = generateLinkeName(workflowNameList, wfLinkName, 1);
			schedWfBean.setWorkflowLinkName(wfLinkName);
		}
	
		Row wfRow = new Row("App_Workflows");
		wfRow.set("NAME", schedWfBean.getWorkflowDisplayName());
		wfRow.set("LINK_NAME", schedWfBean.getWorkflowLinkName());
		wfRow.set("DESCRIPTION", "Workflow");
		wfRow.set("APPLICATION_ID", app.getApplicationId());
		wfRow.set("STATUS", schedWfBean.getStatus());
		wfRow.set("TYPE", schedWfBean.getType());
		wfRow.set("SEQUENCE_NUMBER", WorkflowSeqGenerator.getInstance(false).generateSeqNo(schedWfBean));
		updateUserAndTimeInfo(wfRow, false);
		
		DataObject dob = DataAccess.constructDataObject();
		dob.addRow(wfRow);	
		ZohoCreatorUtil.getPersistence().update(dob);
	}
	
	/**
	 * Collects link names, not display names, for use in deduplication.
	 */
	public static List<String> getWorkflowNameList(ZCApplication zcApp) throws Exception{
		List<String> workflowNameList = new ArrayList<String>();
		for(Iterator<App_Workflows> workFlowItr = zcApp.getWorkflows(); workFlowItr.hasNext();) {
			App_Workflows appWorkflows = workFlowItr.next();
			workflowNameList.add(appWorkflows.getLinkName());
		}
		return workflowNameList;
	}

	static public DataObject getWorkFlowObject( String woName, ZCForm form ) throws Exception{
		Persistence per		= ZohoCreatorUtil.getPersistenceLite();
		DataObject workFlow	= null;
		// A null woName yields an empty DataObject rather than null. When woName is given, form
		// must not be null.
		if( woName != null ){
			SelectQuery wfQuery	= new SelectQueryImpl( new Table("App_Workflows") );
			wfQuery.addSelectColumn( new Column(null,"*") );
			Join join = new Join("App_Workflows","App_Workflow_Groups",new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1);	
			wfQuery.addJoin(join);
			Join join1 = new Join("App_Workflow_Groups","App_Workflow_Actions",new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1);	
			wfQuery.addJoin(join1);
			Join join2 = new Join("App_Workflows","App_Workflow_Events",new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1);	
			wfQuery.addJoin(join2);			

			Criteria cri = new Criteria( new Column("App_Workflows","LINK_NAME"), woName, 0 );
			
			//Currently Filtering Workflows by form
			cri = cri.and( new Criteria( new Column("App_Workflow_Events","FORM_ID"), form.getFormId(), 0 ));
			
			wfQuery.setCriteria( cri );
			workFlow = per.get(wfQuery);
			// actions that belong to no group
			SelectQuery static_ACtion	= new SelectQueryImpl( new Table("App_Workflow_Actions"));
			static_ACtion.addSelectColumn( new Column(null,"*") );

			Criteria actionsCri = new Criteria( new Column("App_Workflow_Actions","GROUP_ID"), null, 0 );

			static_ACtion.setCriteria( actionsCri );
			DataObject actionObj = per.get( static_ACtion );
			// This merge pulls in every action row whose GROUP_ID is null, with no filter on
			// woName or form. Actions built by getActionDO have a null GROUP_ID and are picked up
			// here.
			workFlow.merge(actionObj);
		}
		else{
			workFlow = DataAccess.constructDataObject();
		}
		return workFlow;
	}
	
	public static void deleteIntegAppConnectionRow( ZCWorkflows workflow ) throws Exception{
		Long appId = workflow.getAppId();
		Iterator<App_Workflow_Actions> integActions = workflow.getActions( 16 );
		while( integActions.hasNext() ){
			App_Workflow_Actions integAction = integActions.next();
			Integration_Service_Meta integServiceMeta = integAction.getServiceMetaIdBean();
			// The connection id is read through the service meta bean, before the next line
			// deletes that service meta row.
			Long connectionId = integServiceMeta.getConnectionId();
			Long serviceMetaId = integAction.getServiceMetaId();
			
			deleteWFIntegServiceMeta( serviceMetaId );
			ConnectionReferenceUtil.deleteApplicationConnection(connectionId, appId);
		}
	}
	
	public static List<Long> smsConnectionIdList( ZCWorkflows workflow ) throws Exception{
		// This is a List, so a connection shared by several type 8 actions appears once per
		// action.
		List<Long> smsConnectionIdList = new ArrayList<Long>();
		Iterator<App_Workflow_Actions> smsActions = workflow.getActions( 8 );
		while( smsActions.hasNext() ){
			App_Workflow_Actions smsAction = smsActions.next();
			if( smsAction.getConfig() != null ){
				JSONObject actionConfig = new JSONObject( smsAction.getConfig() );
				if( actionConfig.opt( "connectionId" ) != null ){
					// toString before parseLong accepts a connectionId stored either as a JSON
					// number or as a string. Non-numeric text throws NumberFormatException.
					Long connectionId  = Long.parseLong( actionConfig.get( "connectionId" ).toString() );
					smsConnectionIdList.add( connectionId );
				}
			}
		}
		return smsConnectionIdList;
	}
	
	public static Set<Long> getDelugeConnectionIdSet( ZCWorkflows workflow ) throws Exception{
		// The Set collapses connection ids that several custom process actions share.
		Set<Long> delugeConnectionIdSet = new HashSet<Long>();
		Iterator<App_Workflow_Actions> customProcessActions = workflow.getActions( 17 );
		while( customProcessActions.hasNext() ){
			App_Workflow_Actions customProcessAction = customProcessActions.next();
			Long customProcesId = workflow.getCustomProcessId( customProcessAction );
			if( customProcesId != null ){
				delugeConnectionIdSet.addAll( FilePopulation.getConnectionIds(customProcesId) );
			}
		}
		return delugeConnectionIdSet;
	}

	public static void deleteWFIntegServiceMeta( Long serviceMetaId ) throws DataAccessException{
		Criteria delCrit = new Criteria( new Column( "Integration_Service_Meta" , "SERVICE_META_ID" ), serviceMetaId , 0 );
		ZohoCreatorUtil.getPersistenceLite().delete( delCrit );
	}
	
	public static void deleteCustomProcess( Long groupId, int workFlowType ) throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl( new Table("App_Workflow_Actions") );
		sq.addSelectColumn( new Column("App_Workflow_Actions","ACTION_ID") );
		sq.addSelectColumn( new Column("App_Workflow_Actions","TYPE") );
		sq.addSelectColumn( new Column("App_Workflow_Actions","CUSTOM_PROCESS_ID") );		
		sq.addSelectColumn( new Column("App_Workflow_Actions","WORKFLOW_TEMPLATE_ID") );
		sq.addSelectColumn( new Column("App_Workflow_Actions","CRITERIA_ID") );
		Criteria deleteCrit = ZCCriteria.get( new Column("App_Workflow_Actions","GROUP_ID"), groupId, 0 );
		Criteria customProcessCrit = ZCCriteria.get( new Column("App_Workflow_Actions","TYPE"), 17, 0 );
		customProcessCrit = customProcessCrit.and( ZCCriteria.get( new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), Integer.valueOf(100), 1 ) );
		Criteria dataAccessCriteria = ZCCriteria.get(new Column("App_Workflow_Actions","CRITERIA_ID"), null, 1);
		dataAccessCriteria = dataAccessCriteria.and( new Column("App_Workflow_Actions","TYPE"), new Integer[]{Integer.valueOf(21), Integer.valueOf(22)}, 8 );
		deleteCrit = deleteCrit.and(customProcessCrit.or(dataAccessCriteria));
		sq.setCriteria( deleteCrit );
		DataObject dob = ZohoCreatorUtil.getPersistence().get(sq);
		Iterator<Row> actionRows = dob.getRows("App_Workflow_Actions");
		List<Long> workflowIds = new ArrayList<Long>();
		while (actionRows.hasNext()) {
			Row actionRow = actionRows.next();
			Long workflowId = null;
			// The id collected per row must come from the same column that addWorkflowAction
			// wrote. That is CRITERIA_ID for types 21 and 22, and otherwise CUSTOM_PROCESS_ID or
			// WORKFLOW_TEMPLATE_ID, depending on the population mode.
			int type = (Integer) actionRow.get("TYPE");
			if (type == 21 || type == 22) {
				workflowId = (Long) actionRow.get("CRITERIA_ID");	
			}
			else {
				if (BusinessUtil.isNewPopulation()) {
					workflowId = (Long) actionRow.get("CUSTOM_PROCESS_ID");
				}
				else {
					workflowId = (Long) actionRow.get("WORKFLOW_TEMPLATE_ID");
				}				
			}	
			workflowIds.add(workflowId);
		}
		deleteWorkflowFiles(workflowIds, BusinessUtil.isNewPopulation());
	}
	
	public static void deleteWorkflowFile(Long workflowId, boolean isNewPopulation) throws DataAccessException {
		// The new population mode deletes Workflow_Files rows. The other mode removes the workflow
		// thread instead.
		if(isNewPopulation) {
			Criteria delCrit = ZCCriteria.get( new Column("Workflow_Files","WORKFLOW_ID"), workflowId, 0 );
			ZohoCreatorUtil.getPersistenceLite().delete( delCrit);
		}
		else {
			AppScriptUtil.deleteWorkflowThread(workflowId);
		}
	}
	
	/**
	 * Deletes the workflows' files (the file-based population).
	 */
	public static void deleteWorkflowFiles(List<Long> workflowIds) throws DataAccessException {
		deleteWorkflowFiles(workflowIds, true);
	}

	public static void deleteWorkflowFile(Long workflowId) throws DataAccessException {
		deleteWorkflowFile(workflowId, true);
	}
	
	public static void deleteWorkflowFiles(List<Long> workflowIds, boolean isNewPopulation) throws DataAccessException {
		if(isNewPopulation) {
			Criteria delCrit = new Criteria( new Column("Workflow_Files","WORKFLOW_ID"), workflowIds.toArray(), 8 );
			ZohoCreatorUtil.getPersistenceLite().delete(delCrit);
		}
		else {
			// In the older mode, threads are deleted one id at a time. The new mode removes all
			// files with a single delete.
			for (Long workflowID : workflowIds) {
				AppScriptUtil.deleteWorkflowThread(workflowID);
			}					
		}
	}
	
	public static List<Long> sectionComponents(FormBean formBean,int sequenceNum ) throws Exception {
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",formBean.getAppBean().getOwnerZUID().toString() );
		ZCForm form =  zohoCreatorBean.getForm( formBean.getFormID() );
		return form.getSectionComponents(sequenceNum);
	}
	
	public static void populateIntegSchedule( Long formCompId, Long formId, List<String> primaryIds ) throws Exception {
		// The task is scheduled to run five seconds from now.
		Long execTime = System.currentTimeMillis() + 5000;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("FORM_ID", "STRING", "" + formId);
		zcSystemSchedule.addScheduleInput("FORM_COMP_ID", "STRING", "" + formCompId);
		if( primaryIds != null ){
			// Record ids are passed as PRIMARY_ID_0 up to PRIMARY_ID_n-1. A null list schedules
			// the task with only the form and component ids.
			for (int i = 0; i < primaryIds.size(); i++) {
				zcSystemSchedule.addScheduleInput( "PRIMARY_ID_"+i, "STRING", "" + primaryIds.get(i) );
			}
		}
		// All inputs must be added before create is called, since they are set on the scheduler
		// instance and not passed to create.
		zcSystemSchedule.create("IntegrationSyncRecords", "com.zoho.creator.task.IntegrationSyncRecords", execTime);
	}

	public static void addWorkflowAction(ZCWorkflows workflow, boolean isNewGrp, TaskBuilderForm taskBuilderForm, ZCForm form, FormBean formBean) throws PopulateException, Exception {
		DataObject dob = DataAccess.constructDataObject();
		String actionLinkName = trimFormString(taskBuilderForm.getName());
		actionLinkName = modifyForLinkName(actionLinkName,"");
		// The link name is trimmed, normalized, and then made unique within the workflow, starting
		// from suffix 1.
		taskBuilderForm.setLinkName( getActionLinkName(workflow, actionLinkName, 1));
		taskBuilderForm.setDescription( ZohoCreatorUtil.getActionDescription(form, taskBuilderForm, null) );
		taskBuilderForm.setTaskJson( ZohoCreatorUtil.modifyTaskConfig(form, workflow.getFormId(), taskBuilderForm.getTaskJson(), taskBuilderForm.getTaskType().intValue(), taskBuilderForm.getUpdateRecCritOption(), taskBuilderForm.getDataAccessCriteriaId(), workflow.getApplication()));
		Row wfActionRow = new Row("App_Workflow_Actions");
		wfActionRow.set("NAME", taskBuilderForm.getName());
		wfActionRow.set("LINK_NAME", taskBuilderForm.getLinkName());
		wfActionRow.set("DESCRIPTION", taskBuilderForm.getDescription());
		wfActionRow.set("TYPE", taskBuilderForm.getTaskType());

		wfActionRow.set("CREATION_DATE",System.currentTimeMillis());
		wfActionRow.set("MODIFIED_DATE",System.currentTimeMillis());
		wfActionRow.set("CREATED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		wfActionRow.set("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));

		JSONObject actionConfig = taskBuilderForm.getTaskJson();
		if(taskBuilderForm.getTaskType().intValue() == 17)
		{	
			// The workflowid value may be a number or a string, since it goes through
			// String.valueOf and then parseLong. If it is absent, get throws before any row is
			// written.
			String workflowId = String.valueOf(actionConfig.get("workflowid"));
			String scriptType = actionConfig.optString("scripttype");
			if(BusinessUtil.isNewPopulation()) {
				wfActionRow.set("CUSTOM_PROCESS_ID", Long.parseLong(workflowId));
			}
			else {
				wfActionRow.set("WORKFLOW_TEMPLATE_ID", Long.parseLong(workflowId));
			}
			if(!StringUtils.isEmpty(scriptType)) {
				wfActionRow.set("CUSTOM_PROCESS_TYPE",scriptType);
			}
			// Both keys are removed here because CONFIG is only serialized further down. Moving
			// that write above this point would store workflowid and scripttype in CONFIG.
			actionConfig.remove("scripttype");
			actionConfig.remove("workflowid");
		}		
		
		if(isNewGrp)
		{
			List<String> groupLinkNameList =  workflow.getGroupNames();
			String grpLinkName = workflow.getLinkName()+"_Group";
			// The group link name is made unique among the workflow's existing group names,
			// starting from suffix 1.
			grpLinkName = generateLinkeName(groupLinkNameList,grpLinkName,1);
			taskBuilderForm.setGroupName(grpLinkName);

			Row groupRow = new Row("App_Workflow_Groups");
			groupRow.set("NAME",workflow.getDisplayName()+" Group");
			groupRow.set("LINK_NAME", grpLinkName );		
			groupRow.set("WORKFLOW_ID",workflow.getWorkflowId());
			// Sequence numbers continue after the existing groups. For example, two existing
			// groups give the new group number 3.
			groupRow.set("SEQUENCE_NUMBER",groupLinkNameList.size()+1);
			groupRow.set("GROUP_TYPE", taskBuilderForm.getGroupType() );
			if( taskBuilderForm.getTaskType().intValue() == 14 ) {
				groupRow.set("HAS_LIVE_VARIABLE", actionConfig.optBoolean("hasLiveVariable"));
				actionConfig.remove("hasLiveVariable");
			}
			
			Long criteriaId = null;
			String criteriaStr = taskBuilderForm.getCriteriaStr();
			// The literal text "null" is treated the same as an absent or empty criteria string,
			// and leaves CRITERIA_ID null.
			if( criteriaStr != null && !criteriaStr.equals("null") && !"".equals(criteriaStr) )
			{	
			    Map<String,Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteriaStr,formBean);	
				criteriaId = Long.parseLong(criteriaDetails.get("fileID")+"");
				groupRow.set("HAS_LIVE_VARIABLE", criteriaDetails.get("hasLiveVariable"));
			}
			groupRow.set("CRITERIA_ID", criteriaId);
			// The action takes its GROUP_ID from the group row before either row is stored. Both
			// rows are added in one DataObject, so they are written together at the end.
			wfActionRow.set("GROUP_ID", groupRow.get("GROUP_ID"));
			dob.addRow(groupRow);
		}
		else
		{
			String groupName = taskBuilderForm.getGroupName();
			Long groupId = workflow.getGroupEntity(groupName).getGroupId();
			wfActionRow.set("GROUP_ID", groupId );
			if( taskBuilderForm.getTaskType().intValue() == 14 ) {
				DataObject groupDob = ZohoCreatorUtil.getPersistence().get("App_Workflow_Groups", new Criteria( new Column("App_Workflow_Groups", "GROUP_ID"), groupId, 0 ));
				Row groupRow = groupDob.getRow("App_Workflow_Groups");
				// On an existing group, HAS_LIVE_VARIABLE is only ever switched on. Once it is
				// true, later type 14 actions leave it untouched.
				if(!(Boolean) groupRow.get("HAS_LIVE_VARIABLE")) 
				{
					groupRow.set("HAS_LIVE_VARIABLE", actionConfig.optBoolean("hasLiveVariable"));
					groupDob.updateRow(groupRow);
					ZohoCreatorUtil.getPersistenceLite().update(groupDob);
				}
				actionConfig.remove("hasLiveVariable");
			}
		}
		
		if( taskBuilderForm.getTaskType().intValue() == 16 ){
			Row integServiceMetaRow = getIntegServiceMetaRow( taskBuilderForm, form, null );
			wfActionRow.set("SERVICE_META_ID", integServiceMetaRow.get("SERVICE_META_ID") );
			dob.addRow( integServiceMetaRow );
		}
		
		if( taskBuilderForm.getTaskType().intValue() == 8 ||  taskBuilderForm.getTaskType().intValue() == 16 ){
			Long connectionId = taskBuilderForm.getConnectionId();
			// Types 8 and 16 register their connection with the application before the action rows
			// are written.
			ConnectionReferenceUtil.addEditApplicationConnection( workflow.getAppId(), connectionId, null );
		}
				
		// Each of the three arrays becomes App_Workflow_Action_Fields rows. Duplicates are skipped
		// only within a single array, so an id present in two arrays gets two rows.
		addActionFields(taskBuilderForm.getTaskJson().optJSONArray("FIELDS"), wfActionRow, dob);
		addActionFields(taskBuilderForm.getTaskJson().optJSONArray("SUBFORMCOMPONENT"), wfActionRow, dob);
		addActionFields(taskBuilderForm.getTaskJson().optJSONArray("arguments"), wfActionRow, dob);		
		// task types whose stored config keeps its FIELDS list
		List<Integer> fieldTypes = Arrays.asList(new Integer[]{4, 1, 2, 3, 9, 11, 10, 12, 14, 17, 20, 21, 22});
		// contains compares by equals, so getTaskType must return an Integer for this list to
		// match.
		if(!fieldTypes.contains(taskBuilderForm.getTaskType())) {
			actionConfig.remove("FIELDS");
		}
		// Written last so that every key removed above is already gone from the stored config.
		wfActionRow.set("CONFIG", actionConfig.toString());
		if( (taskBuilderForm.getTaskType().intValue() == 21) || (taskBuilderForm.getTaskType().intValue() == 22) ) {
			wfActionRow.set("CRITERIA_ID", taskBuilderForm.getDataAccessCriteriaId());
		}
		dob.addRow(wfActionRow);
		ZohoCreatorUtil.getPersistenceLite().add(dob);
	}

	/**
	 * A null array adds nothing. Every element must be a String, or the cast throws
	 * ClassCastException.
	 */
	public static void addActionFields(JSONArray fieldsJson,Row wfActionRow, DataObject dob) throws Exception {
		if (fieldsJson != null) {
			List<String> fieldsList = new ArrayList<String>();
			for (int i = 0; i < fieldsJson.length(); i++) {
				String field = (String) fieldsJson.get(i);
				if (!fieldsList.contains(field)) {
					Row fieldRow = new Row("App_Workflow_Action_Fields");
					fieldRow.set("ACTION_ID", wfActionRow.get("ACTION_ID"));
					fieldRow.set("FORM_COMPONENT_ID", field);
					dob.addRow(fieldRow);
					fieldsList.add(field);
				}
			}
		}
		
	}
	public static void updateUserAndTimeInfo(Row row,boolean isUpdate) throws DataAccessException{
		// Creation fields are set only on first save. Modification fields are refreshed on every
		// call.
		if(!isUpdate){
			row.set("CREATION_DATE",new Timestamp(System.currentTimeMillis()));
			row.set("CREATED_DATETIME",System.currentTimeMillis());
			row.set("CREATED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		}
		row.set("MODIFIED_DATE",System.currentTimeMillis());
		row.set("MODIFIED_DATETIME",System.currentTimeMillis());
		row.set("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
	}
	public static DataObject getActionDO(TaskBuilderForm taskBuilderForm, ZCForm form) throws PopulateException, Exception{
		DataObject dob = DataAccess.constructDataObject();
		taskBuilderForm.setTaskJson(ZohoCreatorUtil.modifyTaskConfig(form, taskBuilderForm.getTaskJson(), taskBuilderForm.getTaskType().intValue()));

		Row wfActionRow = new Row("App_Workflow_Actions");
		wfActionRow.set("NAME",taskBuilderForm.getName());
		wfActionRow.set("LINK_NAME", taskBuilderForm.getLinkName() );
		wfActionRow.set("DESCRIPTION",taskBuilderForm.getDescription());
		wfActionRow.set("TYPE",taskBuilderForm.getTaskType());		
		wfActionRow.set("CONFIG",taskBuilderForm.getTaskJson().toString());
		// A null GROUP_ID leaves the action outside any group.
		wfActionRow.set("GROUP_ID", null);
		dob.addRow(wfActionRow);

		// The same per-array de-duplication as addActionFields, applied only to FIELDS.
		JSONArray fieldsJson = taskBuilderForm.getTaskJson().optJSONArray("FIELDS");
		if( fieldsJson != null ){
			List<String> fieldsList = new ArrayList<String>();
			for (int i = 0; i < fieldsJson.length(); i++) {

				String field = (String) fieldsJson.get(i);
				if(!fieldsList.contains(field)){
					Row fieldRow = new Row("App_Workflow_Action_Fields");
					fieldRow.set("ACTION_ID",wfActionRow.get("ACTION_ID"));
					fieldRow.set("FORM_COMPONENT_ID",field);
					dob.addRow(fieldRow);
					fieldsList.add(field);
				}
			}
		}
		return dob;
	}

	/**
	 * Registers, or with isUpdate re-registers, the scheduler job for a custom-event workflow
	 * under the custom event id. Errors inside the try are only logged, so only the metadata
	 * lookups above it reach the caller.
	 */
	public static void populateCustomEventExecutor(ZCWorkflows workflow, boolean isUpdate) throws DataAccessException, MissingMetaObjectException, Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(workflow.getAppId());
		App_Workflow_Custom_Events customEvent = workflow.getCustomEventEntity();
		String timeZone = app.getTimeZone();
		// The event's own time zone is used only when property 563 is exactly the string "true";
		// any other value, including null, keeps the application time zone.
		String scheduleMigratedStr = app.getApplicationPropertyValue(563);
		if("true".equals(scheduleMigratedStr)){
			timeZone = customEvent.getTimezone();
		}
		Long jobId = customEvent.getCustomEventId();
		int repeat = customEvent.getRepeat();
		Calendar startDateCal = Calendar.getInstance();
		startDateCal.setTime(new Date(customEvent.getEventDateTime()));
		// setTimeZone keeps the instant set above and only changes the zone used to read fields,
		// so the fallbacks below are read in that zone.
		startDateCal.setTimeZone(TimeZone.getTimeZone(timeZone));
		String schClass = "com.adventnet.appcreator.scheduler.execute.CustomScheduleExecutor";
		int dayOfWeek = customEvent.getDayOfWeek()==null?startDateCal.get(Calendar.DAY_OF_WEEK):customEvent.getDayOfWeek();
		int dateOfMonth = customEvent.getDateOfMonth()==null?startDateCal.get(Calendar.DATE):customEvent.getDateOfMonth();
		// Taken from the calendar, the month is zero-based.
		int monthOfYear = customEvent.getMonthOfYear()==null?startDateCal.get(Calendar.MONTH):customEvent.getMonthOfYear();
		try{
			boolean status = (workflow.getStatus() == 1);
			ZCScheduler userSchedObj = ZCScheduler.getInstance();
			userSchedObj.getJobConfig().setParentDetail(String.valueOf(workflow.getWorkflowId()));
			if (isUpdate == true) {
				// The existing repetition for this jobId is removed before the job is created
				// again under the same id.
				userSchedObj.deleteRepetition(jobId);
				logger.log(Level.SEVERE, "Deleting repetitions :: "+jobId );
			}
			userSchedObj.getJobConfig().setExecutionCal(startDateCal);
			userSchedObj.getJobConfig().setStatus(status);
			userSchedObj.getJobConfig().setRepeat(repeat);
			userSchedObj.getJobConfig().setTimeZone(timeZone); // No I18N
			// A one-shot event whose time has passed returns before create(); on update the old
			// repetition is already deleted and nothing replaces it.
			if(repeat == 0){
				startDateCal.set(Calendar.HOUR_OF_DAY, startDateCal.get(Calendar.HOUR_OF_DAY)); 
				startDateCal.set(Calendar.MINUTE, startDateCal.get(Calendar.MINUTE)); 
				startDateCal.set(Calendar.SECOND, startDateCal.get(Calendar.SECOND)); 
				userSchedObj.getJobConfig().setExecutionCal(startDateCal);
				if(startDateCal.getTime().getTime() < System.currentTimeMillis()){
					return;
				}
			}
			userSchedObj.create(jobId, schClass);// Registering the schedular for job execution.
			// Month is logged as MONTH+1 because Calendar months are zero-based, so March logs as
			// 3.
			logger.log(Level.SEVERE, " CUSTOM EVENT ::: "+ jobId +" :::  SCHEDULED AT ::: "+startDateCal.get(Calendar.DAY_OF_MONTH)+"/"+(startDateCal.get(Calendar.MONTH)+1)+"/"+startDateCal.get(Calendar.YEAR)+"  "+startDateCal.get(Calendar.HOUR_OF_DAY)+":"+startDateCal.get(Calendar.MINUTE)+":"+startDateCal.get(Calendar.SECOND) + " "+timeZone+" ::: REPEAT "+repeat);
		}catch(Exception ex){
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
	}

	/**
	 * startDateCal gives the date and startTimeCal the time of day, and both are modified. For
	 * per-record events the job id, parent detail and isUpdate are recomputed, overriding what the
	 * caller passed.
	 */
	public static void populateFormEventExecutor(ZCWorkflows workflow, Calendar startDateCal, Calendar startTimeCal, boolean isUpdate,Long recordLinkId,int workflowStatus) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(workflow.getAppId());
		App_Workflow_Form_Events formEvent = workflow.getFormEventEntity();
		int repeat = formEvent.getRepeat();
		int type = formEvent.getType();
		Long jobId = workflow.getFormEventEntity().getFormEventId();
		String parentId = String.valueOf(workflow.getWorkflowId());
		String schClass = "com.adventnet.appcreator.scheduler.execute.AppWorkflowExecutor";
		String timeZone = app.getTimeZone();
		String scheduleMigratedStr = app.getApplicationPropertyValue(563);
		if("true".equals(scheduleMigratedStr)){
			timeZone = formEvent.getTimezone();
		}
		// These events get one job per form event and record: the parent detail is
		// formEventId_recordLinkId, e.g. "501_9001".
		if(type == 2 || (type==1 && repeat > 1)){
			schClass = "com.adventnet.appcreator.scheduler.execute.RecordEventExecutor";
			jobId = ZohoCreatorUtil.getScheduleIdForRecordId(recordLinkId, workflow.getFormEventEntity().getFormEventId());
			parentId = workflow.getFormEventEntity().getFormEventId()+"_"+recordLinkId;
			// An existing schedule id for this record means the job exists and must be replaced.
			isUpdate = jobId!=null;
			if(!isUpdate){
				try{
					// With no schedule yet, a row linking event and record is stored, and its
					// SCHEDULE_ID read back after update() becomes the job id. If persistence
					// fails, the error is only logged and jobId stays null.
					DataObject dobj = DataAccess.constructDataObject();
					Row row = new Row("App_Workflow_Form_Record_Events");
					row.set("FORM_EVENT_ID", workflow.getFormEventEntity().getFormEventId());
					row.set("RECORD_LINK_ID", recordLinkId);
					dobj.addRow(row);
					ZohoCreatorUtil.getPersistence().update(dobj);
					jobId = (Long) row.get("SCHEDULE_ID");
				} catch (DataAccessException e) {
					logger.log(Level.SEVERE,e.getMessage(),e);
				}
			}
		}
		try{
			ZCScheduler userSchedObj = ZCScheduler.getInstance();
			userSchedObj.getJobConfig().setParentDetail(parentId);
			if (isUpdate == true) {
				userSchedObj.deleteRepetition(jobId);
			}
			boolean status = (workflowStatus == 1);
			ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(formEvent.getFormComponentId());
			if(startTimeCal.getTime().getTime() < System.currentTimeMillis() && formField.isSystemField()){
				// A past time on a system field is moved ten seconds ahead
				startTimeCal.add(Calendar.SECOND,10);
			}	

			// setTimeZone keeps the instant, so the hour, minute and second are applied in
			// startDateCal's previous zone, not in timeZone.
			startDateCal.set(Calendar.HOUR_OF_DAY, startTimeCal.get(Calendar.HOUR_OF_DAY)); 
			startDateCal.set(Calendar.MINUTE, startTimeCal.get(Calendar.MINUTE)); 
			startDateCal.set(Calendar.SECOND, startTimeCal.get(Calendar.SECOND)); 
			startDateCal.setTimeZone(TimeZone.getTimeZone(timeZone));
			
			// Only type 2 with repeat 0 runs once, and it is dropped if already past. Otherwise
			// repeat 0 and 1 both become 1, and larger values pass through.
			if(type==2 && repeat ==0) {
				if(startDateCal.getTime().getTime() < System.currentTimeMillis()){
					return;
				}
				userSchedObj.getJobConfig().setRepeat(0);
			} else if (repeat ==0 || repeat ==1) {
				userSchedObj.getJobConfig().setRepeat(1);
			}
			else {
				userSchedObj.getJobConfig().setRepeat(repeat);
			}
			userSchedObj.getJobConfig().setExecutionCal(startDateCal);
			userSchedObj.getJobConfig().setStatus(status);
			userSchedObj.getJobConfig().setTimeZone(timeZone);
			userSchedObj.create(jobId, schClass);// Registering the schedular for job execution.
			String month = String.valueOf(startDateCal.get(Calendar.MONTH)+1);
			logger.log(Level.SEVERE, " FORM EVENT ::: {0} ::: SCHEDULED AT ::: {1}/{2}/{3} {4}:{5}:{6} TimeZone :: {7} ::: REPEAT :: {8} STATUS : {9}", 
					                 new Object[]{String.valueOf(jobId) , String.valueOf(startDateCal.get(Calendar.DAY_OF_MONTH)), month, String.valueOf(startDateCal.get(Calendar.YEAR)), String.valueOf(startDateCal.get(Calendar.HOUR_OF_DAY)), String.valueOf(startDateCal.get(Calendar.MINUTE)), 
					                		 String.valueOf(startDateCal.get(Calendar.SECOND)),timeZone,repeat,workflowStatus});
		}catch(Exception ex){
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
	}
	

	/**
	 * Populates each function under functionsTree that symTable does not mark as populated.
	 * symTable must be a DelugeAppBean or the cast throws. A new population writes through
	 * FilePopulation, otherwise through PopulateData. Always returns true.
	 */
	public static boolean populateFunctions(CommonTree functionsTree, SymbolTable symTable, DataObject appDobj, boolean isNewPopulation) throws Exception {
		PopulateWorkflow populateWorkflow = new PopulateWorkflow(symTable, new WorkFlowInfoImpl());
		PopulateData populateData = new PopulateData(symTable, populateWorkflow);
		for(int funcInd=0; funcInd<functionsTree.getChildCount(); funcInd++){
			CommonTree functionTree = (CommonTree)functionsTree.getChild(funcInd);
			String completeFuncName = functionTree.getChild(0).getText();
			// The lookup name is prefixed with the namespace text and a dot when a child of token
			// type 36 exists, e.g. "ns.fn".
			CommonTree nameSpaceTree = (CommonTree)((CommonTree)functionTree.getChild(0)).getFirstChildWithType(36);
			if (nameSpaceTree != null) {
				completeFuncName = nameSpaceTree.getChild(0).getText() + "." + completeFuncName;
			}
			WorkFlowSymbolTable wfSymTable = symTable.getWorkflowSymbolTable(completeFuncName);
			if (!((DelugeAppBean)symTable).isFuncPopulated(completeFuncName)) {
				if (isNewPopulation) {
					FilePopulation filePopulation = FilePopulation.getInstance(symTable, new WorkFlowInfoImpl());
					filePopulation.writeToFunction(functionTree, wfSymTable, appDobj, Boolean.FALSE);
				}
				else {
					populateData.addUserDefinedFunction(functionTree, wfSymTable, appDobj);
				}
			}
		}
		return true;
	}
	
	
	/**
	 * Gives positions to fields that have none. Sequence numbers run on across columns, so if
	 * column 1 gets 1..3, column 2 starts at 4. The row written here is 1 for every field.
	 */
	public static void updateFldRowAndSectionCreation(ZCForm form) throws Exception{
		int maxCol = form.getColumnLayout();
		JSONObject fieldPos = new JSONObject();
		boolean isMigrationDone = false;
		boolean hasOnlySubform = true;
		boolean isC4toC5Switch = false;
		Integer seqNo = 0;
		for(int columnNo = 1; columnNo <= maxCol; columnNo++) {
			Iterator<ZCFormField> fieldsItr = form.getColumnFormFieldSortBySeqNo(columnNo).iterator();
			int row = 1;
			while(fieldsItr.hasNext()) {
				ZCFormField field = fieldsItr.next();
				// On third-party forms, fields with visibility type 3 get no position.
				if(field.getFormComponentEntity().getPosition() == null && !(form.isThirdpartyForm() && field.getVisiblityType() == 3)){
					FieldPosition fieldPosition =new FieldPosition(ZohoCreatorUtil.getFieldSizeInt(ZohoCreatorUtil.getFieldSize(field.getFormComponentEntity().getWidth())),(seqNo+=1),row,columnNo);
					if(fieldPosition != null){
						fieldPos.put(field.getLabelName(), fieldPosition.getHex());
						isC4toC5Switch = true;
					}
				}
				else if(field.getComponentType().toValue() == 35 && field.getPosition().getColumn() == 0){
					isMigrationDone = true;
				}
				if(!field.isSubForm()) {
					hasOnlySubform = false;
				}
			}
		}
		// No position was written above: every field is moved to row 1, keeping its size and column.
		if(!isMigrationDone && ((!hasOnlySubform) && (!isC4toC5Switch))){
			// Refetched so the positions read below are the stored ones.
			form = MetaManagerBeanImpl.getInstance().getForm(form.getFormId());
			for(int columnNo = 1; columnNo <= maxCol; columnNo++){
				Iterator<ZCFormField> fieldsItr = form.getColumnFormFieldSortBySeqNo(columnNo).iterator();
				while(fieldsItr.hasNext()){
					ZCFormField field = fieldsItr.next();
					if(field.getSequenceNumber() > 0 && !(field.isThirdpartyField() && field.getVisiblityType() == 3)){
						FieldPosition fieldPosition = new FieldPosition(field.getFormComponentEntity().getPosition()+"");
						FieldPosition newFieldPosition = new FieldPosition(fieldPosition.getSize(), (short)field.getSequenceNumber(),(short)1, fieldPosition.getColumn()); 
						if(newFieldPosition != null){
							fieldPos.put(field.getLabelName(), newFieldPosition.getHex());
						}
					}
				}
			}
		}
		updateFieldPositions(form, fieldPos,null);
		// Unless the form is migrated or holds only subforms, a section is added with size 2,
		// sequence 1, row 1 and column 0.
		if(!isMigrationDone && !hasOnlySubform){
			FieldPosition secFieldPos = new FieldPosition(Integer.valueOf(2), Integer.valueOf(1), Integer.valueOf(1), Integer.valueOf(0));
			DataObject formDataObject = PersistenceUtil.getFormDetails(form.getFormId(),false, false);
			addSectionField(form.getFormId(), form.getLinkName(),form.getApplication().getApplicationLinkName(), secFieldPos, formDataObject, false);	
		}
	}

	/**
	 * A duplicate sequence number triggers a full autoCorrectSeqNo and stops. Otherwise a second
	 * pass repairs duplicate sequences and rows stored in the positions.
	 */
	public static void autoCorrectPosition(ZCForm form, ZCApplication app) throws Exception {
		
		Map<Integer,String> seqNoList = new HashMap<Integer,String>();
		JSONObject fieldPos = new JSONObject();
		form = MetaManagerBeanImpl.getInstance().getForm(form.getFormId()); // Refetching the form object.
		Iterator<ZCFormField> formFields = form.getFormFieldsSortBySeqNo(); 
		boolean autoCorrectDone = false;
		while(formFields.hasNext()) {
			ZCFormField formField = formFields.next();
			// Keyed by sequence number. Third-party fields with visibility type 3 are neither
			// checked nor recorded.
			if(seqNoList.get(formField.getSequenceNumber()) != null && !(form.isThirdpartyForm() && formField.getVisiblityType() == 3)) {
				autoCorrectSeqNo(formField.getFormId(),0, app, false);
				logger.log(Level.SEVERE,"Duplicated Sequence number found : "+ formField.getSequenceNumber() +". Auto correction done");
				autoCorrectDone = true;
				break;
			}
			else if(form.isThirdpartyForm() && formField.getVisiblityType() == 3) {
				continue;
			}
			seqNoList.put(formField.getSequenceNumber(), formField.getLabelName());
		}
		if(!autoCorrectDone) {
			seqNoList.clear();
			List fieldRowsList = new ArrayList();
			int rowIncrementCnt = 0;
			formFields = form.getFormFieldsSortBySeqNo();
			while(formFields.hasNext()) {
				ZCFormField formField = formFields.next();
				if(formField.getPosition() != null) {
					// The map is keyed by sequence number but looked up by the position's
					// sequence. On a match, both fields get positions whose sequence is reset to
					// their own sequence number.
					if(seqNoList.get((int)formField.getPosition().getSequence()) != null && !(form.isThirdpartyForm() && formField.getVisiblityType() == 3)) {
						FieldPosition correctedPos = new FieldPosition(formField.getPosition().getSize(),(short)formField.getSequenceNumber(),formField.getPosition().getRow(),formField.getPosition().getColumn());
						fieldPos.put(formField.getLabelName(), correctedPos.getHex());
						
						ZCFormField errorField = form.getFormField((String)seqNoList.get((int)formField.getPosition().getSequence()));
						correctedPos = new FieldPosition(errorField.getPosition().getSize(),(short)errorField.getSequenceNumber(),errorField.getPosition().getRow(),errorField.getPosition().getColumn());
						fieldPos.put(errorField.getLabelName(), correctedPos.getHex());
						logger.log(Level.SEVERE,"Duplicated Sequence number found in Position column for the field : {0,e}. Auto correction done",new Object[]{errorField.getLabelName()});
					}
					if(!(form.isThirdpartyForm() && formField.getVisiblityType() == 3)) {
						seqNoList.put(formField.getSequenceNumber(), formField.getLabelName());
					}
					// A type-35 field on an already used row moves down one row. Each move raises
					// rowIncrementCnt, and every later field of another type shifts down by the
					// running total. After two moves, a field at row 4 goes to row 6. Both build
					// on any position already in fieldPos.
					if(formField.getComponentType().getIntValue() == 35) {
						if(fieldRowsList.contains(formField.getPosition().getRow())) {
							FieldPosition currentPos = (!fieldPos.isNull(formField.getLabelName()))?(new FieldPosition(fieldPos.get(formField.getLabelName()).toString())):new FieldPosition(formField.getPosition().getSize(),(short)formField.getSequenceNumber(),formField.getPosition().getRow(),formField.getPosition().getColumn());
							FieldPosition correctedPos = new FieldPosition(currentPos.getSize(),currentPos.getSequence(),(short)(currentPos.getRow()+1),currentPos.getColumn());
							fieldPos.put(formField.getLabelName(), correctedPos.getHex());
							fieldRowsList.add(correctedPos.getRow());	
							rowIncrementCnt ++;
							logger.log(Level.SEVERE,"Duplicated Row value found in Position column for the field : {0,e}. Auto correction done",new Object[]{formField.getLabelName()});
						}
						else {
							fieldRowsList.add(formField.getPosition().getRow());
						}
					}
					else if(rowIncrementCnt > 0){
						FieldPosition currentPos = (!fieldPos.isNull(formField.getLabelName()))?(new FieldPosition(fieldPos.get(formField.getLabelName()).toString())):new FieldPosition(formField.getPosition().getSize(),(short)formField.getSequenceNumber(),formField.getPosition().getRow(),formField.getPosition().getColumn());
						FieldPosition correctedPos = new FieldPosition(currentPos.getSize(),currentPos.getSequence(),(short)(currentPos.getRow()+rowIncrementCnt),currentPos.getColumn());
						fieldPos.put(formField.getLabelName(), correctedPos.getHex());					
					}
				}
			}
		}
		updateFieldPositions(form, fieldPos, null);
	}
		
	/**
	 * Runs only for Creator 5 apps that are not inline subforms. It gives each positioned
	 * non-subform field a section above it before any subform row.
	 */
	public static void autoCorrectSectionCorruption(ZCForm form) throws Exception {
		if(form.isInlineSubForm() || !ZohoCreatorUtil.isCreator5App(form.getApplicationMeta())) {
			return;
		}
		List sectionRowList= new ArrayList();
		List subformRowList= new ArrayList();
		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Form_Component.componentTypeIn(new ArrayList<Integer>(){{add(35); add(13);}}),Form_Component.sequenceNumberGreaterThan(0)});
		Iterator<ZCFormField> formFields = form.getFormFields(predicate);
		while(formFields.hasNext()) {
			ZCFormField field = formFields.next();
			if(field.isSectionField()) {
				if(field.getPosition() != null) {
					 sectionRowList.add(field.getPosition().getRow());
				}
			} 
			else if(field.isSubForm()){
				if(field.getPosition() != null) {
					subformRowList.add(field.getPosition().getRow());
				}
			}
		}
		predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Form_Component.componentTypeNotEqual(35),Form_Component.sequenceNumberGreaterThan(0)});
		formFields = form.getFormFieldsSortBySeqNo(predicate);
		boolean newSectionAdded = false;
		while(formFields.hasNext()) {
			ZCFormField field = formFields.next();
			// After a section is added, autoCorrectSeqNo has shifted stored positions, so each
			// field is read again.
			if(newSectionAdded){
				field = MetaManagerBeanImpl.getInstance().getFormField(field.getFormComponentId()); //Refetching the object with updated position.
			}
			if(field.isSubForm()||field.getPosition() == null ||  sectionRowList.contains(field.getPosition().getRow())){
				continue;
			}
			boolean placeInNewSection = true;
			// Rows are walked upward: a section found first means the field is already covered. A
			// subform row, or reaching row 1 with neither, means a new section is needed. The
			// boxed type of i must match what getRow() stored in the lists, or contains never
			// matches.
			for(short i=field.getPosition().getRow(); i >0 ; i--) {
				if(sectionRowList.contains(i)) {
					placeInNewSection = false;
					break;
				} else if(subformRowList.contains(i)) {
					break;
				}
			}
			if(placeInNewSection) {
				// The new section takes the field's sequence and row in column 0. Sequence numbers
				// from there on are then shifted.
				FieldPosition secFieldPos = new FieldPosition((byte)2,field.getPosition().getSequence(),field.getPosition().getRow(), (byte)0);
				DataObject formDataObject = PersistenceUtil.getFormDetails(form.getFormId(),false, false);
				addSectionField(form.getFormId(), form.getLinkName(),form.getApplicationMeta().getApplicationLinkName(), secFieldPos, formDataObject, false);
				sectionRowList.add(secFieldPos.getRow());
				autoCorrectSeqNo(form.getFormId(), field.getPosition().getSequence(),form.getApplicationMeta(), true);
				newSectionAdded = true;
			}
		}
		correctPositionRow(form);
	}

	/**
	 * Renumbers layout rows for fields with a positive sequence number, in sequence order. Each
	 * section field opens a new row at column 0. A subform whose stored row differs from the
	 * current one moves one row down, and the next plain field goes one row further. Example:
	 * section at row 1, field at row 1, subform stored at row 3 becomes row 2, the following field
	 * becomes row 3. Only changed fields are collected, keyed by label name with the hex position.
	 */
	public static void correctPositionRow(ZCForm form)throws JSONException,DataAccessException,MissingMetaObjectException
	{
		JSONObject fieldPos=new JSONObject();
		BeanPredicate predicate = BeanPredicate.allPredicate(Form_Component.sequenceNumberGreaterThan(0));
		Iterator<ZCFormField> formFields=form.getFormFieldsSortBySeqNo(predicate);
		short rowVal=0;
		boolean isSubformGroup=false;
		while(formFields.hasNext())
		{
			ZCFormField field=formFields.next();
			FieldPosition pos=field.getPosition();
			// Fields without a position are skipped and do not advance the row counter.
			if(pos==null)
			{
				continue;
			}
			if(field.isSectionField())
			{
				rowVal++;
				if(rowVal!=pos.getRow() || 0!=pos.getColumn())
				{
					fieldPos.put(field.getLabelName(),new FieldPosition(pos.getSize(), pos.getSequence(), rowVal, (byte)0).getHex());
				}
				isSubformGroup=false;
			}
			else
			{
				// Fields placed before any section still start at row 1.
				if(rowVal==0)
				{
					rowVal=1;
				}
				if(field.isSubForm())
				{
					if(rowVal!=pos.getRow())
					{
						rowVal+=1;
						// Checked again after the bump, so a subform already stored one row down
						// is left unwritten.
						if(rowVal!=pos.getRow())
						{
							fieldPos.put(field.getLabelName(),new FieldPosition(pos.getSize(), pos.getSequence(), rowVal, pos.getColumn()).getHex());
						}
						isSubformGroup=true;
					}
				}
				else
				{
					rowVal+=isSubformGroup?1:0;
					if(rowVal!=pos.getRow())
					{
						fieldPos.put(field.getLabelName(),new FieldPosition(pos.getSize(), pos.getSequence(), rowVal, pos.getColumn()).getHex());
					}
					isSubformGroup=false;
				}
			}
		}
		// Nothing is written when every position already matches.
		if(fieldPos.length()>0)
		{
			PopulationUtil.updateFieldPositions(form, fieldPos, null);
		}
	}
	public static void updateSectionFieldVisibility(ZCForm form) throws DataAccessException,MissingMetaObjectException
	{
		DataObject dob=DataAccess.constructDataObject();
		Iterator ZCFormFieldItr=form.getFormFields();
		while(ZCFormFieldItr.hasNext())
		{
			ZCFormField zcField=(ZCFormField)ZCFormFieldItr.next();
			// Adds an enabled Form_Section_Field row for each type 35 component that has no such
			// entity yet.
			if(zcField.getComponentType().getIntValue()==35 && zcField.getFormSectionFieldEntity()==null)
			{
				Row FormSectionRow=new Row("Form_Section_Field");
				FormSectionRow.set("FORM_COMPONENT_ID", zcField.getFormComponentId());
				FormSectionRow.set("IS_ENABLED",true);
				dob.addRow(FormSectionRow);
			}
		}
		ZohoCreatorUtil.getPersistenceLite().add(dob);
	}
	public static void executeThirdPartyFormOperations(FormBean formBean) throws Exception {
		ApplicationBean appBean = formBean.getAppBean();
		ZCDataSource datasource = formBean.getDataSource();
		if (datasource == null) {
			String datasourceLinkName = formBean.getDataSourceLinkName();
			DelugeAppBean delugeAppBean = (DelugeAppBean) appBean; 
			// A datasource registered on the Deluge app under this name is resolved through its
			// module info's link name. Any other name is looked up as given.
			if(delugeAppBean.hasDatasource(datasourceLinkName)) {
			 ServiceModuleInfo moduleInfo = (ServiceModuleInfo) delugeAppBean.getDatasources().get(datasourceLinkName);
			 datasourceLinkName = moduleInfo.getLinkName();
			}
			datasource = ZCDataSource.getInstance(datasourceLinkName);
			// Stored on the bean so later steps, including populateDatasourceFieldMapping, reuse
			// it.
			formBean.setDataSource(datasource);
		}
				
		Long connectionId = datasource.getConnectionId();
		ZCConnector connector = datasource.getConnector();
		String serviceName = connector.getDisplayName();
	
		DataObject dob=DataAccess.constructDataObject();
		Row tpr= new Row("Third_Party_Form");
		tpr.set("THIRD_PARTY_FORM_ID",formBean.getFormID());
		tpr.set("SERVICE_NAME",serviceName);
		tpr.set("IS_USER_ADDED", formBean.getIsUserAdded());
		tpr.set("SERVICE_MODULE_ID",datasource.getModuleId());
		dob.addRow(tpr);
		ZohoCreatorUtil.getPersistence().add(dob);
		
		ConnectionReferenceUtil.addEditApplicationConnection(appBean.getAppID(), connectionId, null);
		DatasourceReferenceUtil.addDatasourceReference(datasource.getModuleId(), appBean.getAppID());
		
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
		// Imported apps with a user-added form take the mapping from the form components. All
		// other forms sync it from the module.
		if(appBean.isImportApp() && formBean.getIsUserAdded()) {
			populateDatasourceFieldMapping(formBean);
		}
		else {
			logger.log(Level.SEVERE, "SYNC MODULE FIELD AND THEIR COMPONENTS MAPPING - TRIGGERED");
			ModuleUtil.populateFieldFormComponentMapping(form);
		}
		
		// Only forms whose connector is not flow-proxied get their identifier field hidden. The
		// field is found through its mapped label, so the mapping above must exist first.
		if(!connector.isFlowProxied()){
			ZCDataSourceField field = datasource.getIdentifierField();
			Long fieldId = field.getModuleFieldId();
			String fieldLabelName = (String)ZohoCreatorUtil.getDataSourceMappedFieldLableNameForForm(formBean.getFormID(), datasource).get(fieldId);
			updateSeqNoAndPositionForIdField(form.getFormField(fieldLabelName).getFormComponentId());
		}
	}
	
	private static void populateDatasourceFieldMapping(FormBean formBean) throws Exception {
		if (formBean.getIsThirdPartyForm() )  {
			ZCDataSource datasource = formBean.getDataSource();
			if(datasource == null) {
				datasource = ZCDataSource.getInstance(formBean.getDataSourceLinkName());
			}
			Iterator<FormComponentBean> formCompsIter = formBean.getFormComponents().values().iterator();
			DataObject dObj = DataAccess.constructDataObject();
			boolean updateNeeded = false;
			while(formCompsIter.hasNext()) {
				FormComponentBean formCompBean = formCompsIter.next();
				int componentType = formCompBean.getComponentType();
				// 35 is the section field component type
				if(componentType != 35 && formCompBean.getSequenceNumber() > 0 && !(formCompBean instanceof ButtonComponentBean)) {
					// The link name from the datasource field info wins over the component's own
					// datasource link name. Components with neither get no mapping row.
					String datasourceFieldLinkName = formCompBean.getDatasourceFieldInfo() != null && formCompBean.getDatasourceFieldInfo().getLinkName() != null ? formCompBean.getDatasourceFieldInfo().getLinkName() : formCompBean.getDataSourceFieldLinkName();
					if(datasourceFieldLinkName != null) {
						updateNeeded = true;
						ZCDataSourceField field = datasource.getFieldForLinkName(datasourceFieldLinkName);
						Row row = new Row("Integration_Module_Form_Component");
						row.set("FORM_COMPONENT_ID", formCompBean.getFormComponentId());
						row.set("MODULE_FIELD_ID", field.getModuleFieldId());
						dObj.addRow(row);
					}
				}
			}
			// Persists only when at least one component was mapped.
			if(updateNeeded) {
				ZohoCreatorUtil.getPersistence().add(dObj);
			}
		}
	}
	
	private static void updateSeqNoAndPositionForIdField(Long identiferFieldId) throws Exception {
		Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Component","FORM_COMPONENT_ID"), identiferFieldId,0);
		UpdateQuery updateQuery = new UpdateQueryImpl("Form_Component");
		updateQuery.setCriteria(criteria);
		// Sequence -10 drops the identifier field out of correctPositionRow's sequenceNumber > 0
		// filter and out of populateDatasourceFieldMapping, which skips sequence numbers of 0 or
		// below. Clearing POSITION leaves it without a layout slot.
		updateQuery.setUpdateColumn("SEQUENCE_NUMBER", -10);
		updateQuery.setUpdateColumn("POSITION", null);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}
	
	public static void populateThirdPartyReport(Long reportId,Long tpFormId,String viewId) throws DataAccessException
	{
		DataObject dob=DataAccess.constructDataObject();
		Row tpr= new Row("Third_Party_Report");
		tpr.set("THIRD_PARTY_REPORT_ID",reportId);
		tpr.set("THIRD_PARTY_FORM_ID",tpFormId);
		tpr.set("THIRD_PARTY_VIEW_ID",viewId);
		dob.addRow(tpr);
		ZohoCreatorUtil.getPersistence().update(dob);
	}
	
public static void showHiddenThirdpartyForm(ZCApplication app,  ApplicationBean appBean, FormBean formBean, boolean isUserAdded) throws Exception {
	showHiddenThirdpartyForm(app, appBean,formBean);
	// Runs only after the form is shown on its own page.
	updateIntegFormUserAddedStatus(formBean.getFormID(),isUserAdded);
}

private static void showHiddenThirdpartyForm(ZCApplication app,  ApplicationBean appBean, FormBean formBean) throws Exception {
		PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
		// The link name is updated before the page is added, so the page is created with the
		// updated name.
		populatePageDetails.updateFormLinkName(formBean);
		Row pageRow = populatePageDetails.addPage(app, formBean.getFormDisplayName(), formBean.getFormLinkName());
		String pageLinkName = pageRow.get("PAGE_LINK_NAME").toString();
		Map<Long, Integer> pageCompIdVsSeqNo = new HashMap<Long, Integer>();
		pageCompIdVsSeqNo.put(formBean.getFormID(),0);
		
		// Reloaded after addPage, because the passed-in application was read before the new page
		// existed.
		app = MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID());
		populatePageDetails.moveThirdPartyFormToSection(app, appBean,formBean.getFormID(),pageLinkName);
		
		formBean.setPageLinkName(pageLinkName);
		formBean.setPageName((String) pageRow.get("PAGE_NAME"));
		formBean.setPageID((Long) pageRow.get("PAGE_ID"));
		
		updateIntegFormModifiedTime(formBean.getFormID());
	}
	
	private static void updateIntegFormModifiedTime(Long formId) throws DataAccessException {
		UpdateQuery updQry = new UpdateQueryImpl("Page_Component");
		// The Page_Component row is keyed by the form id here. The time is in epoch milliseconds.
		updQry.setCriteria(ZCCriteria.get(Column.getColumn("Page_Component","PAGE_COMPONENT_ID"), formId,0)); 
		updQry.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		ZohoCreatorUtil.getPersistence().update(updQry);
	}

	public static void moveReportToSection(ZCApplication app, ApplicationBean appBean,ViewBean viewBean)
	{
		try
		{
			PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
			Map<Long, Integer> pageCompIdVsSeqNo = new HashMap<Long, Integer>();
			HashMap<String,Object> sectionIdMap=viewBean.getSectionIdMap();
			// Each device section present in the map gets the report appended after its last
			// sequence number. The codes are 1 for web, 2 for phone and 3 for tablet. Missing keys
			// are skipped.
			if(sectionIdMap.containsKey("webSectionId"))
			{
				Long toMoveWebSectionId=(Long)sectionIdMap.get("webSectionId");
				int viewSequenceNumber=SectionUtil.lastSectionSequenceNumber(toMoveWebSectionId);
				pageCompIdVsSeqNo.put(viewBean.getViewID(),viewSequenceNumber);
				populatePageDetails.updateSectionPageComponentsOrder(appBean,toMoveWebSectionId, pageCompIdVsSeqNo, 1);
			}
			if(sectionIdMap.containsKey("phoneSectionId"))
			{
				Long toMovePhoneSectionId=(Long)sectionIdMap.get("phoneSectionId");
				
				int viewSequenceNumber=SectionUtil.lastSectionSequenceNumber(toMovePhoneSectionId);
				// This put overwrites the single entry for the view id, so each call passes
				// exactly one component.
				pageCompIdVsSeqNo.put(viewBean.getViewID(),viewSequenceNumber);
				populatePageDetails.updateSectionPageComponentsOrder(appBean, toMovePhoneSectionId, pageCompIdVsSeqNo, 2);
			}
			if(sectionIdMap.containsKey("tabSectionId"))
			{
				Long tpMoveTabletSectionId=(Long)sectionIdMap.get("tabSectionId");
				
				int viewSequenceNumber=SectionUtil.lastSectionSequenceNumber(tpMoveTabletSectionId);
				
				pageCompIdVsSeqNo.put(viewBean.getViewID(),viewSequenceNumber);
				populatePageDetails.updateSectionPageComponentsOrder(appBean,tpMoveTabletSectionId, pageCompIdVsSeqNo, 3);
			}
		}
		catch(Exception e)
		{
			// Failures are logged and swallowed, so the caller continues even if only some
			// sections were updated.
			logger.log(Level.SEVERE, "MOVING TP REPORT TO SECTION FAILED :::  "+e.getMessage()+"  :::  ",e);
		}
	}

	public static String getCorrectedLabelname(Long appId, FormComponentBean formCompBean, FormBean formBean) throws Exception {
		
		Long packageId = DeveloperUtil.getApplicationPackageId(appId);
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		
		String latestVersion = zcpackage.getLatestVersion();
		Package_Versions latestpkgVersion = zcpackage.getPackageVersionEntity(latestVersion);
		Long latestpackageVersionId = null;
		String labelName = formCompBean.getLabelName();
		// With no entity for the latest version, the id stays null and is still passed to the
		// component-version lookup below.
		if (latestpkgVersion != null){
			latestpackageVersionId = latestpkgVersion.getPackageVersionId(); 
		}
		Iterator<Unique_Components> uniqueComponentIterator = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId).getUniqueComponentsFormFieldEntities(PackageConstants.PackageComponentStatus.DELETED.getStringValue());
		while (uniqueComponentIterator.hasNext() ){
			Unique_Components unique_Component = (Unique_Components) uniqueComponentIterator.next();
			Package_Components packageComponent = zcpackage.getPackageComponentsEntity(unique_Component.getUniqueComponentId());
			Package_Component_Versions pkgcompversion = zcpackage.getPackageComponentVersionEntity(packageComponent.getPackageComponentId(), latestpackageVersionId);
			// Only components whose latest package version is not marked deleted can clash. A
			// clash also needs the same link name and the same parent form.
			if(pkgcompversion != null && !pkgcompversion.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())){
				JSONObject jsonObj = new JSONObject(unique_Component.getMoreInformation());
				String linkName = (String) jsonObj.get("linkName"); 
				if (linkName.equals(labelName)) {
					Long form_id= (Long) jsonObj.get("parentFormId");
					if (form_id.equals(formBean.getFormID())) {
						// This is string concatenation, so "Email" becomes "Email1". The label
						// changes during the loop, so later entries are compared against the new
						// label and can extend it again to "Email11".
						labelName = labelName + 1;
					}
				}
			}
		}
		// The follow-up call runs only when the label changed. The returned value is read back
		// from the bean, since that call may change it again.
		if(!labelName.equals(formCompBean.getLabelName())){
			formCompBean.setLabelName(labelName);
			getCorrectedLabelName(formCompBean, formBean);
		}
		return formCompBean.getLabelName();
	}

	public static DataObject getViewCompPropDataObject(FormComponentBean formComponentBean) throws Exception {
		DataObject viewCompPropDataObject = null;
		long formComponentID = formComponentBean.getFormComponentId();
		long ownerZUID = formComponentBean.getOwnerZUID();
		// Get subview component properties
		SelectQuery selectQuery = new SelectQueryImpl(
				new Table("SubView_Components"));
		selectQuery.addSelectColumn(new Column("SubView_Components",
				"FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("SubView_Components",
				"SUBVIEW_COMPONENT_ID"));
		selectQuery.addJoin(new Join("SubView_Components",
				"View_Component_Properties",
				new String[] { "SUBVIEW_COMPONENT_ID" },
				new String[] { "SUBVIEW_COMPONENT_ID" }, 1));
		selectQuery.addSelectColumn(new Column("View_Component_Properties", "*"));
		Criteria compCrit = new Criteria(new Column("SubView_Components",
				"FORM_COMPONENT_ID"), formComponentID, 0);
		selectQuery.setCriteria(compCrit);

		// Read through the persistence of the component owner's ZUID. It returns
		// SubView_Components rows for this form component, joined to their
		// View_Component_Properties on SUBVIEW_COMPONENT_ID.
		viewCompPropDataObject = PopulationUtil.getPersistence(ownerZUID)
				.get(selectQuery);

		return viewCompPropDataObject;
	}

	public static TableDefinition constructUserTableDefinition(SystemLookupComponentBean systemLookupComponentBean) throws Exception {
		// Delegates using the form's table name and the lookup's relation table name.
		return constructUserTableDefinition(systemLookupComponentBean.getFormBean().getTableName(), systemLookupComponentBean.getRelTableName());
	}

	/**
	 * Builds, but does not create, a relation table between the parent table and MyUsers. Its two
	 * columns are copies of each table's first primary-key column, and together they form a
	 * composite primary key.
	 */
	public static TableDefinition constructUserTableDefinition(String parentTableName, String relTableName) throws Exception {
		
		String childTableName = "MyUsers";
		
		TableDefinition parentTableDef = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(parentTableName);
		
		PrimaryKeyDefinition parentPKDef = parentTableDef.getPrimaryKey();
		List<String> parentPkDefList = parentPKDef.getColumnList();
		// Only the first primary-key column is used, so further key columns are ignored.
		String parentPKColumnName = parentPkDefList.get(0);
		
		ColumnDefinition parentPKColumnDef = parentTableDef.getColumnDefinitionByName(parentPKColumnName);
		
		ColumnDefinition parentRefPKColumnDef = new ColumnDefinition();
		parentRefPKColumnDef.setAllowedValues(parentPKColumnDef.getAllowedValues());
		parentRefPKColumnDef.setColumnName(parentPKColumnDef.getColumnName());
		parentRefPKColumnDef.setConstraints(parentPKColumnDef.getConstraints());
		parentRefPKColumnDef.setDataType(parentPKColumnDef.getDataType());
		parentRefPKColumnDef.setDefaultValue(parentPKColumnDef.getDefaultValue());
		parentRefPKColumnDef.setDescription(parentPKColumnDef.getDescription());
		parentRefPKColumnDef.setDisplayName(parentPKColumnDef.getDisplayName());
		parentRefPKColumnDef.setMaxLength(parentPKColumnDef.getMaxLength());
		// Both copied columns are made non-null because together they form the relation table's
		// primary key.
		parentRefPKColumnDef.setNullable(false);
		parentRefPKColumnDef.setSQLType(parentPKColumnDef.getSQLType());
		parentRefPKColumnDef.setTableName(relTableName);
		
		TableDefinition childTableDef = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(childTableName);
		
		PrimaryKeyDefinition childPKDef = childTableDef.getPrimaryKey();
		List<String> childPKDefList = childPKDef.getColumnList();
		String childPKColumnName = childPKDefList.get(0);
		
		ColumnDefinition childPKColumnDef = childTableDef.getColumnDefinitionByName(childPKColumnName);
		
		ColumnDefinition childRefPKColumnDef = new ColumnDefinition();
		childRefPKColumnDef.setAllowedValues(childPKColumnDef.getAllowedValues());
		childRefPKColumnDef.setColumnName(childPKColumnDef.getColumnName());
		childRefPKColumnDef.setConstraints(childPKColumnDef.getConstraints());
		childRefPKColumnDef.setDataType(childPKColumnDef.getDataType());
		childRefPKColumnDef.setDefaultValue(childPKColumnDef.getDefaultValue());
		childRefPKColumnDef.setDescription(childPKColumnDef.getDescription());
		childRefPKColumnDef.setDisplayName(childPKColumnDef.getDisplayName());
		childRefPKColumnDef.setMaxLength(childPKColumnDef.getMaxLength());
		childRefPKColumnDef.setNullable(false);
		childRefPKColumnDef.setSQLType(childPKColumnDef.getSQLType());
		childRefPKColumnDef.setTableName(relTableName);
		
		
		IndexDefinition indexDef = new IndexDefinition();
		indexDef.addColumn(childPKColumnName);
		// relTableName must contain "rel_", or the split leaves no second element and this line
		// throws. Only the text between the first and second "rel_" is used: for "x_rel_Tasks" the
		// index name is the child key column followed by "_Tasks_IDX".
		indexDef.setName(childPKColumnName+"_"+relTableName.split("rel_")[1]+"_IDX");
		
		PrimaryKeyDefinition relTablePKDef = new PrimaryKeyDefinition();
		relTablePKDef.setName(relTableName+"_PK");
		relTablePKDef.addColumnName(parentPKColumnName);
		relTablePKDef.addColumnName(childPKColumnName);
		
		ForeignKeyColumnDefinition parentRelFKColumnDef = new ForeignKeyColumnDefinition();
		parentRelFKColumnDef.setLocalColumnDefinition(parentRefPKColumnDef);
		parentRelFKColumnDef.setReferencedColumnDefinition(parentPKColumnDef);
		
		ForeignKeyColumnDefinition childRelFKColumnDef = new ForeignKeyColumnDefinition();
		childRelFKColumnDef.setLocalColumnDefinition(childRefPKColumnDef);
		childRelFKColumnDef.setReferencedColumnDefinition(childPKColumnDef);
		
		ForeignKeyDefinition parentRelTableFKDef = new ForeignKeyDefinition();
		parentRelTableFKDef.setMasterTableName(parentTableName);
		parentRelTableFKDef.setName(relTableName+"_FK1");
		parentRelTableFKDef.setConstraints(1);
		parentRelTableFKDef.addForeignKeyColumns(parentRelFKColumnDef);
		
		ForeignKeyDefinition childRelTableFKDef = new ForeignKeyDefinition();
		childRelTableFKDef.setMasterTableName(childTableName);
		childRelTableFKDef.setName(relTableName+"_FK2");
		childRelTableFKDef.setConstraints(1);
		childRelTableFKDef.addForeignKeyColumns(childRelFKColumnDef);
		
		TableDefinition relTableDef = new TableDefinition();
		relTableDef.setTableName(relTableName);
		relTableDef.addColumnDefinition(parentRefPKColumnDef);
		relTableDef.addColumnDefinition(childRefPKColumnDef);
		relTableDef.addIndex(indexDef);
		relTableDef.setPrimaryKey(relTablePKDef);
		relTableDef.addForeignKey(parentRelTableFKDef);
		
		return relTableDef;
	}
	
	/**
	 * Records, for each related view shown in this device's report template for the given field,
	 * that the view appears on this device. Entries are keyed by related view ID.
	 */
	public static void setDeviceBasedRelatedViews(ZCView view, int deviceType, int templateType, LinkedHashMap<Long, Map<String, Object>> deviceBaseRelatedViewConf, ZCFormField field) throws Exception {


		View_Device_Config viewDeviceConf = view.getViewDeviceConfig(deviceType);

		// A device with no configuration adds nothing.
		if (viewDeviceConf != null) {
			ZCViewTemplate dvReportTemplate = view.getReportTemplate(deviceType, templateType);
			ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();

			List<DataBlock> dataBlocks = detailViewBlock.getDataBlocks();
			for(int dataBlockIndex = 0; dataBlockIndex < dataBlocks.size(); dataBlockIndex++) {
				DataBlock dataBlock = dataBlocks.get(dataBlockIndex);
				if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK && dataBlock.getRelatedFormComponentId().equals(field.getFormComponentId())) {
					Long relatedViewId = dataBlock.getZCView().getViewId();
					// An existing entry only gains the device flag. Its display_name stays the one
					// from the view that created it.
					if(deviceBaseRelatedViewConf.containsKey(dataBlock.getZCView().getViewId())) {
						Map<String, Object> deviceConf = deviceBaseRelatedViewConf.get(relatedViewId);
						deviceConf.put(deviceType+"", true);
					}else {
						Map<String, Object> deviceConf = new HashMap<>();
						deviceConf.put(deviceType+"", true);
						// This stores the parent view's display name, not the related view's.
						deviceConf.put("display_name", view.getDisplayName());
						deviceBaseRelatedViewConf.put(relatedViewId, deviceConf);
					}
				}
			}
		}
	}
	
	public static void scheduleAutoNumberRecordUpdate(String tableName, String columnName, Long startIndex, String context) throws Exception {
		scheduleAutoNumberRecordUpdate(tableName, columnName, startIndex, context, true);

	}
	
	/**
	 * With createSchedule false, the input is queued but no schedule is created, and the caller
	 * must call create on the returned scheduler. With true, the schedule is created and null is
	 * returned.
	 */
	public static SystemScheduler scheduleAutoNumberRecordUpdate(String tableName, String columnName, Long startIndex, String context, boolean createSchedule) throws Exception {
		// This is an absolute start time 500 ms from now, not a delay length.
		long DELAY = System.currentTimeMillis() + 500;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		JSONObject scheduleDetailsJSON = new JSONObject();
		scheduleDetailsJSON.put("TABLE_NAME", tableName);
		scheduleDetailsJSON.put("COLUMN_NAME", columnName);
		scheduleDetailsJSON.put("START_INDEX", startIndex);
		scheduleDetailsJSON.put("SEQ_CONTEXT", context);

		// The input has to be added before create() so that the scheduled task picks it up.
		zcSystemSchedule.addScheduleInput("AutoNumberDetails", "", scheduleDetailsJSON.toString());
		logger.finest("AutoNumberRecordUpdate schedule detailsJSON : "+scheduleDetailsJSON);
		if (createSchedule) {
			zcSystemSchedule.create("AutoNumberRecordsUpdate", "com.zoho.creator.task.AutoNumberRecordUpdateTask", DELAY);
			return null;
		} else {
			return zcSystemSchedule;
		}
	}
	
	public static void updateAppWorkflowIDs(DataObject appDobj, DelugeAppBean symTable) throws Exception {
		HashMap<String, AppWorkflowBean> appWorkflows = symTable.getAppWorkflows();

		if (appWorkflows == null) {
			return;
		}
		
		List<Long> paymentWorkflowIds = new ArrayList<>();
		
		for (Map.Entry<String, AppWorkflowBean> appWorkflowEntry : appWorkflows.entrySet()) {
			AppWorkflowBean appWorkflowBean = appWorkflowEntry.getValue();

			if (!appWorkflowBean.isDSAddorUpdate()) {
				continue;
			}
			
			// Types 3 and 4 get no ID assigned here.
			if (appWorkflowBean.getType() == 3 || appWorkflowBean.getType() == 4) {
				continue;
			}
			// A row with this LINK_NAME must already be in appDobj, or currentRow is null and the
			// next line throws.
			Row currentRow = appDobj.getRow("App_Workflows", new Criteria(new Column("App_Workflows", "LINK_NAME"), appWorkflowBean.getWorkflowLinkName(), 0));

			Long workflow_id = (Long) currentRow.get("WORKFLOW_ID");
			appWorkflowBean.setWorkflowID(workflow_id);
			
			// Type 7 beans are cast to PaymentWorkflowBean. On update, payment workflows whose own
			// definition was not changed are collected for post-processing.
			if (symTable.isUpdate() && appWorkflowBean.getType() == 7 && !((PaymentWorkflowBean) appWorkflowBean).isWorkflowUpdate()) {
				paymentWorkflowIds.add(workflow_id);
			}
		}
		
		if (symTable.isUpdate() && paymentWorkflowIds.size() > 0) {
			LinkedHashMap<com.zoho.creator.AtomicAPI.PostProcessModule,  PostProcessData> postProcessData = symTable.getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData();
			// A single PaymentWorkflowData entry is shared per publish, so it is created only on
			// first use.
			if (!postProcessData.containsKey(NewPackageModelConstants.ADLMPostProcessModules.PAYMENT_WORKFLOW)) {
				postProcessData.put(NewPackageModelConstants.ADLMPostProcessModules.PAYMENT_WORKFLOW, new PaymentWorkflowData());
			}
			
			((PaymentWorkflowData) postProcessData.get(NewPackageModelConstants.ADLMPostProcessModules.PAYMENT_WORKFLOW)).setPaymentWorkflowDetails(symTable.getAppID(), paymentWorkflowIds);
		}
	}
	
	/**
	 * Copies the base field's settings onto every field listed as derived from it. All loaded rows
	 * are then written back in one update at the end.
	 */
	public static void syncPredictionFieldProperties(FormComponentBean formComponentBean, ZCFormField baseField) throws Exception {
		//Based on base field derived prediction fields only synced the fields properties
		Long[] formComponentIDs = baseField.getDerivedPredictionFields().stream().toArray(Long[] :: new);
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentIDs, 8));
		
		addFormCompPropQuery(selectQuery);
		addNumberCompTable(selectQuery);
		addDateCompTables(selectQuery);
		addCurrencyCompQuery(selectQuery, false);
		addSelectCompQuery(selectQuery);
		addSingleSelectCompQuery(selectQuery, -1);
		addLookupCompQuery(selectQuery);
		
		DataObject dataObject = getPersistence(formComponentBean.getOwnerZUID()).get(selectQuery);
		FormBean formBean = formComponentBean.getFormBean();
		
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    	ZCForm form = mmb.getForm(formBean.getFormID());
    	
    	
    	
		if(formComponentBean instanceof RelatedFormComponentBean) {
			RelatedFormComponentBean fc = (RelatedFormComponentBean) formComponentBean;
			
			//Copy the base field's settings to each derived prediction field
			for(long preId : formComponentIDs) {
				ZCFormField preField = form.getFormField(preId);
				RelatedFormComponentBean preComponentBean = (RelatedFormComponentBean) BeanCreationUtil.loadFormComponent(preField, (DelugeFormBean) formBean, false);
				FormBean referenceFormBean = fc.getReferenceFormBean(); //Get the value from base field
				preComponentBean.setReferenceFormBean(referenceFormBean);
				preComponentBean.setIsUpdate(fc.getIsUpdate());
				
				if(baseField.isLookupField()) {
					preComponentBean.setDisplayFields(fc.getDisplayFields());
					preComponentBean.setSeperator(fc.getSeperator());
					preComponentBean.setDisplayFormatTree(fc.getDisplayFormatTree());
					Criteria criteria = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), preId, 0);
					Row formSelectOption = dataObject.getRow("Form_Select_Option", criteria);
					if (preComponentBean.getDisplayFormatTree() != null) {
						updateCombinedLookupValues(preComponentBean.getDisplayFormatTree(), formSelectOption, referenceFormBean, dataObject);
					} else if (preComponentBean.getDisplayOptions() != null) {
						updateCombinedLookupValues(preComponentBean, formSelectOption, dataObject);
					}
					// This delete runs at once through the default persistence, separately from
					// the final update of dataObject. The Form_Select_Option row must exist, or
					// this line throws.
					PopulationUtil.getPersistence().delete(new Criteria(new Column("Form_Select_Fields", "OPTION_ID"), formSelectOption.get("OPTION_ID"), 0));
				}else if(preField.getComponentType().getIntValue() == 29) {
					preComponentBean.setOptions(fc.getOptions());
					Criteria criteria = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), preField.getFormComponentId(), 0);
					Row formComponentRow = dataObject.getRow("Form_Component", criteria);
					FieldPopulationUtil.updateInlineSingleSelectOptions(formComponentRow, dataObject, preComponentBean);
				}
				
			}
		}else if(formComponentBean instanceof NumberComponentBean) {
			NumberComponentBean fc = (NumberComponentBean) formComponentBean;
			// All number-field rows loaded for the derived fields get the base field's values.
			Iterator<Row> numberFieldRows = dataObject.getRows("Form_Number_Field");
			
			while(numberFieldRows.hasNext()) {
				Row numberField = numberFieldRows.next();
				numberField.set("MAX_LENGTH", fc.getMaxLength());
				numberField.set("DECIMAL_LENGTH", fc.getDecimalLength());
				numberField.set("DISPLAY_TYPE", fc.getDisplayType());
				numberField.set("FORMAT", fc.getFormat());
				dataObject.updateRow(numberField);
			}
			
			// Currency rows are only touched when the base field is shown as currency.
			if(fc.getDisplayType().equals("CURRENCY")) {
				Iterator<Row> currencyRows = dataObject.getRows("Form_Currency");
				
				while(currencyRows.hasNext()) {
					Row currencyRow = currencyRows.next();
					currencyRow.set("CURRENCY_TYPE", fc.getCurrencyType());
					dataObject.updateRow(currencyRow);
				}
			}
		}
		getPersistence(formComponentBean.getOwnerZUID()).update(dataObject);
	}
	
	
	
	/**
	 * Schedules the prediction update to start 5 seconds from now for the given component and
	 * start range.
	 */
	public static void triggerPredictionValueUpdationTaskSchedule(Integer startRange,Long formComponentId) throws Exception {
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("FormComponentId", "BIGINT", String.valueOf(formComponentId));
		zcSystemSchedule.addScheduleInput("startrange", "INTEGER", String.valueOf(startRange));
		zcSystemSchedule.create("PredictionUpdationTask", "com.zoho.creator.task.UpdatePredictionValueTask", System.currentTimeMillis() + 5000);
	}
	
	public static String getReplacedSystemValue(JSONObject configVals)throws Exception{
		// When val is absent or blank, the method returns an empty string instead of null.
		if(configVals.has("val") && StringUtils.isNotBlank(configVals.getString("val"))) {
			String systemVal = "";
			String value=configVals.getString("val");
			// The regex must have at least one capturing group, because group(1) is read for every
			// match. The matcher scans the original text, so replacements made below never change
			// which matches are found.
			Pattern regexPattern = Pattern.compile(configVals.getString("regex"));
            Matcher matchStr=regexPattern.matcher(value);
            while(matchStr.find()) {
                 String matchedSys=matchStr.group(0 );
                 String matchedName=matchStr.group(1 );
                 systemVal=getSystemValue(matchedName,configVals);
                 // A token that appears twice is replaced in full on its first match, so the later
                 // match is no longer in the text and is skipped here.
                 if(value.contains(matchedSys)) {
                     value=value.replace(matchedSys, systemVal);
                 }
             }
         	
    		return value;
		}
		return "";
	}
	
	public static String getCurrentDateTime(String systemValue, String dateFormat, String timeFormat, String timeZone, ZCFormField field)throws Exception{
		String value="";
		Date defdate = new Date();
		// The current time is shifted from the default time zone into the caller's zone before it
		// is formatted.
		defdate = DateTimeUtil.convertTimeZone(new Timestamp(defdate.getTime()), DataModelConstants.DEFAULTTIMEZONE,timeZone);
		
		// "currentdate" on a date-time field is set to midnight in that zone.
		if(systemValue.equals("currentdate") && field.getComponentType().equals(ZCFormField.ComponentType.DATE_TIME)){
			defdate.setHours(0);
			defdate.setMinutes(0);
			defdate.setSeconds(0);
		}
		// The two patterns are joined with no separator, so any space between date and time must
		// be part of timeFormat.
		SimpleDateFormat appformat = new SimpleDateFormat(dateFormat+timeFormat);
		value=appformat.format(defdate);
		if(field.getComponentType().equals(ZCFormField.ComponentType.TIME)) {
			// For time fields, the formatted date part is removed so that only the time is left.
			value=value.replace(DateTimeUtil.getDateValue(value, dateFormat), "").trim();
		}
		return field.getFormattedTime(value);
	}

	/**
	 * This method used to get the system value
	 * @param systemField name of the system field
	 * @param configVals holds the app, base context, field and deluge properties used for the lookup
	 * @return String
	 * @throws Exception
	 */
	public static String getSystemValue(String systemField, JSONObject configVals) throws Exception{
		ZCApplication app=configVals.has("app")?(ZCApplication)configVals.get("app"):null;
		BaseContext baseContext=configVals.has("baseContext")?(BaseContext)configVals.get("baseContext"):null;
		ZCFormField field=(ZCFormField)configVals.get("field");
		SystemProperties sysProp=configVals.has("deluge")?(SystemProperties)configVals.get("deluge"):null;
		String systemValue="";
		switch(systemField){
		// loginuserid maps a null mail id to "", while the other user lookups may return null.
		case "loginuserid" :  if(sysProp!=null) return sysProp.getLoginMailID()!=null?sysProp.getLoginMailID():"";  
							  else if(baseContext!=null) return baseContext.getLoginUserMailId()!=null?baseContext.getLoginUserMailId():"";
							  return ((Variables)AuthUtil.variables.get()).getLogin().getLoginEmail()!=null?((Variables)AuthUtil.variables.get()).getLogin().getLoginEmail():"";
		case "loginuser" :  if(sysProp!=null) return sysProp.getLoginName();
							else if(baseContext!=null) return baseContext.getLoginUserName();
							return ((Variables)AuthUtil.variables.get()).getLogin().getLoginName();
		case "adminuserid" : if(sysProp!=null) return sysProp.getAdminMailID();
							 if(baseContext!=null) return baseContext.getAdminUserMailId();
							 return (String)ShareUtil.getAdminUserRow().get("EMAIL_ID");
		case "adminuser" : if(sysProp!=null) return sysProp.getAdminName();
							  if(baseContext!=null) return baseContext.getAdminUser().getDisplayName();
			return (String)ShareUtil.getAdminUserRow().get("USER_NAME");
		case "currenttime" :
			   // With deluge properties present, the application comes from the field's form
			   // rather than from configVals.
			   if(sysProp!=null)
				   app=field.getForm().getApplicationMeta();
		       String timeFormat = " HH:mm:ss";
		       // Without an application, the format and zone come from configVals, defaulting to
		       // dd-MMM-yyyy and the default time zone.
		       String dateFormat=app!=null?app.getDateFormat():configVals.optString("dateFormat", "dd-MMM-yyyy");
		       String timeZone=app!=null?app.getTimeZone():configVals.optString("timeZone", DataModelConstants.DEFAULTTIMEZONE);
		       return PopulationUtil.getCurrentDateTime("currenttime", dateFormat, timeFormat, timeZone,field);
		case "currentdate"  : 
			   if(sysProp!=null)
				   app=field.getForm().getApplicationMeta();
		       dateFormat=app!=null?app.getDateFormat():configVals.optString("dateFormat", "dd-MMM-yyyy");
		       timeZone=app!=null?app.getTimeZone():configVals.optString("timeZone", DataModelConstants.DEFAULTTIMEZONE);
		       // Component type 22 accepts currentdate but still gets a time part appended.
		       if(field.getComponentType().toValue()==22){
		    	   timeFormat = " HH:mm:ss";
				   return PopulationUtil.getCurrentDateTime("currentdate", dateFormat, timeFormat, timeZone,field);
		       }
		       return PopulationUtil.getCurrentDateTime("currentdate", dateFormat, "", timeZone,field);
		case "ipaddress" : if(sysProp!=null)
							  return sysProp.getIPAddress();
							else if(baseContext!=null)
								return baseContext.getIpAddress();
							return ((Variables)AuthUtil.variables.get()).getRequest().getRemoteAddr();
		case "appname" : if(sysProp!=null)
							return field.getForm().getApplicationMeta().getApplicationName();
						if(app!=null)
							return app.getApplicationName();
						else return AppCreatorUtil.getAppName(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
		case "appuri" :  if(sysProp!=null)
			                return sysProp.getAppURI();
			             else if(app!=null && baseContext!=null)
		    				  return "/"+baseContext.getSharedByDisp()+"/"+app.getApplicationLinkName()+"/";
		    			 else return "/"+((Variables)AuthUtil.variables.get()).getScope().getScopeName()+"/"+((Variables)AuthUtil.variables.get()).getApplication().getAppLinkName()+"/";
		}
		return systemValue;
	}
	
	/**
	 * Each field type allows only its own set of ${zoho.xxx} tokens, with the token name in group
	 * 1. An unlisted type returns "", which callers treat as "no system value allowed".
	 */
	public static String regexForSysemValue(int fieldType){
		String regex="";
		switch (fieldType){
			case 11:regex="(?:\\$\\{zoho\\.(currenttime)\\})";break;
			case 10:regex="(?:\\$\\{zoho\\.(currentdate)\\})";break;
			case 22:regex="(?:\\$\\{zoho\\.(currenttime|currentdate)\\})";break;
			case 1:regex="(?:\\$\\{zoho\\.(loginuserid|loginuser|adminuserid|adminuser|currenttime|currentdate|ipaddress|appname|appuri)\\})";break;
			case 4:regex="(?:\\$\\{zoho\\.(loginuserid|adminuserid)\\})";break;
			default : return "";
		}
		return regex;
	}
	
	public static boolean isInitialValSystemField(String initialVal,int fieldType){
		boolean hasSyField=false;
		if(!StringUtils.isEmpty(initialVal)){
			String regex = regexForSysemValue(fieldType);
			if(!regex.isEmpty()){
		        Pattern regexPattern = Pattern.compile(regex);
		        Matcher matchStr = regexPattern.matcher(initialVal);
		        // Returns true on the first system token found. Null or empty input, or a field
		        // type with no pattern, yields false.
		        while(matchStr.find()){
		        	String matchedSys=matchStr.group(0);
		        		if(initialVal.contains(matchedSys)){
		        			return true;
		        		}
		        	}
			}
		}
		return hasSyField;
	}
	
	/**
	 * Modified and created details share one timestamp. Created details are written only for new
	 * beans, so updates keep the original creator.
	 */
	public static void setTrackingFields(FormBean formBean) {
		Long currentTime = System.currentTimeMillis();
		Long loginUserId = null;
		// The app bean's user is preferred, with a lookup of the current user as the fallback.
		if(formBean.getAppBean() != null) {
			loginUserId = formBean.getAppBean().getCurrentUserID();
		}else {
			try { loginUserId = AppCreatorUtil.getCurrentUserId(null); } catch (DataAccessException e) { throw new IllegalStateException(e); }
		}
		formBean.setModifiedTime(currentTime);
		formBean.setModifiedBy(loginUserId);
		if (!formBean.isUpdate()) {
			formBean.setCreatedTime(currentTime);
			formBean.setCreatedBy(loginUserId);
		}
	
	}
	
	public static void setTrackingFields(ChatAgentBean chatBean) {
		Long currentTime = System.currentTimeMillis();
		Long loginUserId = null;
		if(chatBean.getAppBean() != null) {
			loginUserId = chatBean.getAppBean().getCurrentUserID();
		}else {
			try { loginUserId = AppCreatorUtil.getCurrentUserId(null); } catch (DataAccessException e) { throw new IllegalStateException(e); }
		}
		chatBean.setModifiedTime(currentTime);
		chatBean.setModifiedBy(loginUserId);
		if (!chatBean.isUpdate()) {
			chatBean.setCreatedTime(currentTime);
			chatBean.setCreatedBy(loginUserId);
		}
	}
	
	public static void setTrackingFields(FormComponentBean formComponentBean) {
		FormBean formBean = formComponentBean.getFormBean();
		ApplicationBean appBean = formBean != null ? formBean.getAppBean() : null;
		setTrackingFields(formComponentBean,appBean);
	}
	
	/**
	 * appBean may be null, in which case the current user is looked up.
	 */
	public static void setTrackingFields(FormComponentBean formComponentBean,ApplicationBean appBean) {
		Long currentTime = System.currentTimeMillis();
		Long loginUserId = null;
		if(appBean != null) {
			loginUserId = appBean.getCurrentUserID();
		}else {
			try { loginUserId = AppCreatorUtil.getCurrentUserId(null); } catch (DataAccessException e) { throw new IllegalStateException(e); }
		}
		formComponentBean.setModifiedTime(currentTime);
		formComponentBean.setModifiedBy(loginUserId);
		if (!formComponentBean.getIsUpdate()) {
			formComponentBean.setCreatedTime(currentTime);
			formComponentBean.setCreatedBy(loginUserId);
		}
	}
	
	public static void updatePageComponentModifiedDetails(Long pageComponentId) {

		SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Component"));
		selQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
		selQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		selQuery.addSelectColumn(new Column("Page_Component", "MODIFIED_DATETIME"));
		selQuery.addSelectColumn(new Column("Page_Component", "MODIFIED_BY"));
		// Database failures are logged and not rethrown, so callers cannot tell whether the update
		// happened.
		try {
			Persistence persistence = ZohoCreatorUtil.getPersistence();
			DataObject dataObject = persistence.get(selQuery);
			Row pageComponentRow = dataObject.getRow("Page_Component");
			PopulationUtil.setComponentModifiedDetails(pageComponentRow);
			dataObject.updateRow(pageComponentRow);
			persistence.update(dataObject);
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, "UPDATING PAGE_COMPONENT MODIFIED DATETIME AND  MODIFIED USER ",e);
		}

	}
	
	/**
	 * Only the modified columns are touched, never the created ones.
	 */
	public static void setComponentModifiedDetails(Row componentRow) {
		PopulationUtil.setComponentTrackingDetails(componentRow, true);
	}
	
	/**
	 * Created and modified times come from separate clock reads and can differ slightly. Any
	 * exception is logged and swallowed, which can leave the row partly set.
	 */
	public static void setComponentTrackingDetails(Row componentRow,boolean isUpdate) {
		try {

			Long loginUserId = AppCreatorUtil.getCurrentUserId(null);
			componentRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
			componentRow.set("MODIFIED_BY", loginUserId);
			if(!isUpdate) {
				componentRow.set("CREATED_DATETIME", System.currentTimeMillis());
				componentRow.set("CREATED_BY", loginUserId);
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, "SETTING COMPONENT MODIFIED DATETIME AND  MODIFIED USER ",e);
		}
	}
	
	/**
	 * Sections default to "Integration_Components", and the link name doubles as the display name.
	 */
	public static void processSystemSectionComponentHandling(FormBean formBean) throws Exception {
		DelugeAppBean appBean = (DelugeAppBean) formBean.getAppBean();
		Long appId = formBean.getAppBean().getAppID();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		String sectionName = StringUtils.isBlank(formBean.getSectionName()) ? "Integration_Components" : formBean.getSectionName();
		String sectionDisplayName = sectionName;
		Application_Section section = app.getApplicationSectionDeviceEntity(sectionName, 1);
		Application_Page appPage = null;
		if(section==null) {
			PopulationBean populatePageDetails=PopulationBeanImpl.getInstance();
			// The application metadata is fetched again after adding the page, so that the new
			// page and section can be found.
			Row pageRow= populatePageDetails.addPage(app, sectionDisplayName,sectionName,Boolean.TRUE.booleanValue());
			String pageLinkName = (String)pageRow.get("PAGE_LINK_NAME");
			app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			appPage = app.getApplicationPageEntity(pageLinkName);
			section = app.getApplicationSectionWebEntity(pageLinkName);
		}else {
			appPage = app.getApplicationPageEntity(section.getSectionLinkName());
		}
		Long pageID = appPage.getPageId();
		formBean.setPageName(sectionDisplayName);
		formBean.setPageLinkName(sectionName);
		formBean.setPageID(pageID);
		formBean.setSectionID(section.getSectionId());
		// Only unset sequence numbers are assigned, placing the form after the page's last
		// component, e.g. last 4 gives 5.
		if (formBean.getSequenceNumber() <= 0) {
			formBean.setSequenceNumber(getLastCompSeqNumber(pageID) + 1);
		}	
	}
	
	public static void populateIntegrationFormSectionInfo(FormBean formBean) throws Exception {
		// A page is created only when the form has no page link name yet. Otherwise the page id is
		// resolved from the existing link name.
		if(formBean.getPageLinkName() == null) {
			Long appId = formBean.getAppBean().getAppID();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			String sectionDisplayName = formBean.getFormDisplayName();
			// A section name suggested by Zia replaces the form display name only when it is not
			// empty.
			if (ZohoCreatorUtil.isCreator5App(app) && MLUtils.isGeneralMLConfigured()) 
			{
				NameGenerator ziaNameGenerator = Zia.getNameGenerator();
				NamingResult namings = ziaNameGenerator.generateNames(formBean.getFormDisplayName());
				formBean.setZiaSuggestedNames(namings);
				String sectionName = namings.getSectionName();
				if (StringUtils.isNotEmpty(sectionName)) {
					sectionDisplayName = sectionName;
				}
			}
			PopulationBean populatePageDetails=PopulationBeanImpl.getInstance();
			Row pageRow= populatePageDetails.addPage(app, sectionDisplayName,sectionDisplayName);
			formBean.setPageLinkName((String)pageRow.get("PAGE_LINK_NAME"));
			formBean.setPageName((String)pageRow.get("PAGE_NAME"));
			formBean.setPageID((Long)pageRow.get("PAGE_ID"));
		}else {
			DelugeAppBean appBean = (DelugeAppBean) formBean.getAppBean();
			Long pageId = formBean.getPageLinkName() == null ? appBean.getFirstPageID() : appBean.getPageID(formBean.getPageLinkName());
			formBean.setPageID(pageId);	
		}		
	}
	
	/**
	 * Writes straight to the database for the single Third_Party_Form row with this id.
	 */
	public static void updateIntegFormUserAddedStatus(Long formId, boolean isUserAdded) throws DataAccessException {

		UpdateQuery updateQuery = new UpdateQueryImpl("Third_Party_Form");
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Third_Party_Form", "THIRD_PARTY_FORM_ID"), formId, 0));
		updateQuery.setUpdateColumn("IS_USER_ADDED", isUserAdded);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}
	
	/**
	 * Changes are only staged in the given DataObject; the caller must persist it. A null owner
	 * clears RECORD_OWNER on an existing row, and does nothing if there is no row.
	 */
	public static void processRecordOwnerDetais(DataObject dataObject, Long formId, Long recordOwner, boolean isPermissionModelApp) throws Exception {
		Row componentSettingsRow = dataObject.getRow("Component_Settings");
		if(recordOwner != null) {
			if(componentSettingsRow != null) {
				componentSettingsRow.set("RECORD_OWNER", recordOwner);
				dataObject.updateRow(componentSettingsRow);
			}else {
				Integer roleHierarchy = 0;
				if(isPermissionModelApp) {
					roleHierarchy = 8;
				}
				Integer defaultAccess = 0;
				// SETTINGS is stored as hex, e.g. 0 | 8 gives "8" for permission-model apps,
				// otherwise "0".
				String permissions = Integer.toHexString(defaultAccess | roleHierarchy);
				componentSettingsRow = new Row("Component_Settings");
				componentSettingsRow.set("PAGE_COMPONENT_ID", formId);
				componentSettingsRow.set("SETTINGS", permissions);
				componentSettingsRow.set("RECORD_OWNER", recordOwner);
				dataObject.addRow(componentSettingsRow);
			}
		}else {
			if(componentSettingsRow != null) {
				componentSettingsRow.set("RECORD_OWNER", null);
				dataObject.updateRow(componentSettingsRow);
			}
		}	
	}

	/**
	 * The names of the given display names that the anti-spam service flags as sensitive; an empty
	 * set when none is flagged.
	 */
	public static Set<String> hasRestrictedName(Set<String> displayNames) throws Exception {
		if (displayNames == null || displayNames.isEmpty()) {
			return new HashSet<>();
		}
		return PhishingDetector.detectPhishingFilelds(displayNames);
	}

	/**
	 * Moves the button's script file to trash (action type 51) before the button row is deleted.
	 */
	public static void executeWorkflowHandlerForButtonDeletion(ZCForm form, Form_Button formButton, ZCApplication app, String zuid, Long fileId) throws Exception
	{
		if(fileId != null)
		{
			FilePopulation filePop = FilePopulation.getInstance(Long.valueOf(zuid));
			JSONObject jsonObj = FilePopulationUtil.constructJsonObj(fileId, formButton.getButtonId(), formButton.getLabelName(), "BID");
			filePop.moveToTrash(jsonObj, app.getApplicationId(), formButton.getButtonId(), 51);
		}
	}

	/**
	 * Removes the application's references to the connections and datasources used by a deleted form.
	 */
	public static void deleteIntegrationEntities(Set<Long> connectionIdSet, Set<Long> serviceModuleIdSet, Long applicationId) throws Exception
	{
		for(Long connectionId : connectionIdSet)
		{
			ConnectionReferenceUtil.deleteApplicationConnection(connectionId, applicationId);
		}
		for(Long serviceModuleId : serviceModuleIdSet)
		{
			DatasourceReferenceUtil.removeDatasourceReference(serviceModuleId, applicationId);
		}
	}

	/**
	 * Trashes the button and form-level script files of the form, then removes its schedules,
	 * workflows, approvals and blueprints.
	 */
	public static void executeWorkflowHandlerForFormDeletion(String scopeId, ZCForm form, ZCApplication app, PopulationBean populationBean) throws Exception
	{
		FilePopulation filePop = FilePopulation.getInstance(Long.valueOf(scopeId));
		List<Form_Button> buttons = IteratorUtils.toList(form.getButtons());
		for(Form_Button button : buttons)
		{
			Long fileId = FilePopulationUtil.getFileIdForButton(button.getButtonId(), 51);
			if(fileId != null)
			{
				JSONObject jsonObj = FilePopulationUtil.constructJsonObj(fileId, button.getButtonId(), button.getLabelName(), "BID");
				filePop.moveToTrash(jsonObj, form.getApplicationId(), button.getButtonId(), 51);
			}
		}
		Iterator<FormFileAction> formFileActionIter = form.getFormEventsDetails().getFormFileActionEntities();
		while(formFileActionIter.hasNext())
		{
			FormFileAction formFileAction = formFileActionIter.next();
			JSONObject jsonObj = FilePopulationUtil.constructJsonObj(formFileAction.getFileId(), form.getFormId(), form.getLinkName(), "FID");
			filePop.moveToTrash(jsonObj, form.getApplicationId(), form.getFormId(), formFileAction.getEvent());
		}

		Iterator<Long> scheduleIds = ScheduleWorkflowUtil.getSchedulesList(form.getFormId()).iterator();
		while(scheduleIds.hasNext())
		{
			populationBean.deleteWorkflow(app.getWorkflow(scheduleIds.next()));
		}
		Iterator<App_Workflows> workflows = app.getWorkflows(form.getFormId());
		while(workflows.hasNext())
		{
			populationBean.deleteWorkflow(app.getWorkflow(workflows.next().getWorkflowId()));
		}
		Iterator<Approval> approvalWorkflows = form.getApproval();
		while(approvalWorkflows.hasNext())
		{
			ApprovalUtil.deleteApproval(app.getApplicationId(), form.getFormLinkName(), approvalWorkflows.next().getApprovalLinkName());
		}
		BlueprintBuilderImpl.getInstance().deleteBlueprintsInForm(form.getFormId());
	}

	/**
	 * Trashes the script files of a field being deleted: the parent subform's entry for it, the
	 * entries of its own subform fields, and its own script actions.
	 */
	public static void executeWorkflowHandlerForFieldDeletion(ZCApplication app, ZCFormField field, ZCFormField subFormParentField, String scopeId) throws Exception
	{
		Long appId = app.getApplicationId();
		FilePopulation population = FilePopulation.getInstance(Long.valueOf(scopeId));
		if(subFormParentField != null && subFormParentField.hasSubformActionInFile(field.getFormComponentId(), 21))
		{
			moveSubFormActionsToTrash(population, appId, subFormParentField, field);
		}
		if(field.isSubForm())
		{
			Iterator<ZCFormField> subformFields = field.getRefForm().getFormFields();
			while(subformFields.hasNext())
			{
				ZCFormField subformField = subformFields.next();
				if(field.hasSubformActionInFile(subformField.getFormComponentId(), 21))
				{
					moveSubFormActionsToTrash(population, appId, field, subformField);
				}
			}
		}
		if(field.hasScriptActionInFile())
		{
			Map<Integer, Long> fileDet = field.getAllScriptActionsInFile();
			for(Map.Entry<Integer, Long> entry : fileDet.entrySet())
			{
				JSONObject jsonObj = FilePopulationUtil.constructJsonObj(entry.getValue(), field.getFormComponentId(), field.getLabelName(), "FCID");
				population.moveToTrash(jsonObj, appId, field.getFormComponentId(), entry.getKey());
			}
		}
	}

	private static void moveSubFormActionsToTrash(FilePopulation population, Long appId, ZCFormField field, ZCFormField subformField) throws Exception
	{
		Map<Integer, Long> fileDet = field.getSubformActionsInFile();
		for(Map.Entry<Integer, Long> entry : fileDet.entrySet())
		{
			JSONObject jsonObj = FilePopulationUtil.constructJsonObj(entry.getValue(), field.getFormComponentId(), subformField.getFormComponentId(), field.getLabelName(), subformField.getLabelName(), "SFCID");
			population.moveToTrash(jsonObj, appId, subformField.getFormComponentId(), entry.getKey());
		}
	}

	public static void moveThirdPartyFormToSection(ZCApplication app, ApplicationBean appBean, Long formId, String sectionLinkName) throws Exception
	{
		PopulationBeanImpl.getInstance().moveThirdPartyFormToSection(app, appBean, formId, sectionLinkName);
	}

	public static void deleteTpFormSections(ZCApplication app, ApplicationBean appBean, String oldSectionLinkName) throws Exception
	{
		((PopulationBeanImpl) PopulationBeanImpl.getInstance()).deleteTpFormSections(app, appBean, oldSectionLinkName);
	}
}
