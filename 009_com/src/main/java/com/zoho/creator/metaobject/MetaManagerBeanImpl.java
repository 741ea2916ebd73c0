/*
 * Resolves platform metadata objects such as accounts, applications, forms, views, fields,
 * workflows, pages, connections, services and environments, by id or by link name, through one
 * shared instance. Most getters are read-through: they ask the meta cache book keeper first, build
 * the object through its own `getInstance` on a miss, store it, and return it. Field lookups first
 * map a component id to its parent form or view id through a separate parent-component cache,
 * falling back to a one-column select query, and then read the field from the parent's field map.
 * Link-name lookups turn the name into an id through a cache or a table read, then call the
 * id-based getter. Environment, tracking and published-component objects are built on each call
 * with no caching here.
 */
package com.zoho.creator.metaobject;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMetaImpl;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.environment.metaobject.DependentAppsMetaImpl;
import com.zoho.creator.environment.metaobject.DeploymentPackageMeta;
import com.zoho.creator.environment.metaobject.DeploymentPackageMetaImpl;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMetaImpl;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMetaImpl;
import com.zoho.creator.environment.metaobject.InstalledPackagesMeta;
import com.zoho.creator.environment.metaobject.InstalledPackagesMetaImpl;
import com.zoho.creator.environment.metaobject.NotificationProxyMeta;
import com.zoho.creator.environment.metaobject.NotificationProxyMetaImpl;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.blueprint.BlueprintMeta;
import com.zoho.creator.metaobject.blueprint.BlueprintMetaImpl;
import com.zoho.creator.metaobject.impl.ZCAccountImpl;
import com.zoho.creator.metaobject.impl.ZCAnalyticsReportImpl;
import com.zoho.creator.metaobject.impl.ZCAnalyticsTableFieldImpl;
import com.zoho.creator.metaobject.impl.ZCAnalyticsTableImpl;
import com.zoho.creator.metaobject.impl.ZCApplicationImpl;
import com.zoho.creator.metaobject.impl.ZCApprovalImpl;
import com.zoho.creator.metaobject.impl.ZCFormImpl;
import com.zoho.creator.metaobject.impl.ZCFunctionsImpl;
import com.zoho.creator.metaobject.impl.ZCPageImpl;
import com.zoho.creator.metaobject.impl.ZCScheduleImpl;
import com.zoho.creator.metaobject.impl.ZCViewImpl;
import com.zoho.creator.metaobject.impl.ZCWorkflowsImpl;
import com.zoho.creator.metaobject.integration.connection.UserConnectionMetaImpl;
import com.zoho.creator.metaobject.integration.connection.connector.ConnectorConfigMetaImpl;
import com.zoho.creator.metaobject.integration.service.ZCPrivateIntegService;
import com.zoho.creator.metaobject.page.PagePanelPresetMeta;
import com.zoho.creator.metaobject.page.PagePanelPresetMetaImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.tree.CommonTree;

/**
 * Holds no instance state of its own. Every cached object is kept by `CGCacheBookKeeper`, so a
 * fresh instance would still share and see the same cached entries.
 */
public class MetaManagerBeanImpl implements MetaManagerBean {

    /**
     * Built eagerly when the class loads; `getInstance` returns it to all callers.
     */
    private static final MetaManagerBean META_MANAGER_BEAN = new MetaManagerBeanImpl();

    /**
     * Protected rather than public, so outside callers are steered to `getInstance` while
     * subclasses can still be written.
     */
    protected MetaManagerBeanImpl()
    {
    }

    /**
     * Plain read persistence, used here for whole-table and link-name reads such as `Account_Info`
     * and `WebApplication`.
     */
    public static ReadOnlyPersistence getPersistence()
    {
        return AppCreatorUtil.getReadPersistence();
    }

    /**
     * Read-only persistence that supports transactions, used here for the `Form` and
     * `Workflow_Info` lookups by link id.
     */
    public static ReadOnlyPersistence getCachePersistence()
    {
        return AppCreatorUtil.getReadOnlySupportTransCachePersistence();
    }

    /**
     * Older overload scoped by a `sharedBy` value; it returns the wider `Persistence` type.
     */
    @Deprecated
    public static Persistence getPersistence(String sharedBy) {
        return AppCreatorUtil.getReadPersistence(sharedBy);
    }

    /**
     * Older scoped overload of the transaction-supporting cache persistence.
     */
    @Deprecated
    public static Persistence getCachePersistence(String sharedBy) {
        return AppCreatorUtil.getReadOnlySupportTransCachePersistence(sharedBy);
    }

    /**
     * Shared entry point; each call returns the same eagerly created object.
     */
    public static MetaManagerBean getInstance() {
        return META_MANAGER_BEAN;
    }

    /**
     * Reads the space id through a one-value cache and goes to the database only when that slot is
     * empty.
     */
    @Override
    public Long getZohoSpaceId() throws DataAccessException {
        Long spaceId = CGCacheBookKeeper.getMetaCacheBookKeeper().getSpaceId();
        if (spaceId == null) {
            // A null criteria reads the whole `Account_Info` table, and only the first row is
            // used.
            DataObject dataObject = getPersistence().get("Account_Info", (Criteria) null);
            Row accountRow = dataObject.getFirstRow("Account_Info");
            spaceId = (Long) accountRow.get("SAS_LOGIN_ID");
            // Once stored, later calls skip the table read until the cache slot is cleared.
            CGCacheBookKeeper.getMetaCacheBookKeeper().putSpaceId(spaceId);
        }
        return spaceId;
    }

    /**
     * Delegates to the account-users singleton with no caching here, so each call asks
     * `ZCAccountUsers` again.
     */
    @Override
    public Long getOwnerZuid() throws DataAccessException {
        ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
        return accountUsers.getSuperAdminZuid();
    }

    /**
     * The account object is cached as a single entry with no key, so all callers share one
     * `ZCAccount`.
     */
    @Override
    public ZCAccount getAccount() throws Exception {
        ZCAccount account = CGCacheBookKeeper.getMetaCacheBookKeeper().getAccount();
        if(account == null) {
            account = ZCAccountImpl.getInstance();
            CGCacheBookKeeper.getMetaCacheBookKeeper().putAccount(account);
        }
        return account;
    }

    /**
     * Read-through by application id; `ZCApplicationImpl.getInstance` runs only on a cache miss,
     * and its result is stored as-is.
     */
    @Override
    public ZCApplication getApplication(Long applicationId) throws Exception {
        ZCApplication application = CGCacheBookKeeper.getMetaCacheBookKeeper().getApplication(applicationId);
        if (application == null) {
            application = ZCApplicationImpl.getInstance(applicationId);
            CGCacheBookKeeper.getMetaCacheBookKeeper().putApplication(applicationId, application);
        }
        return application;
    }

    /**
     * A null or empty id list returns an empty collection without touching the cache. Otherwise
     * the `LinkedHashMap` keeps first-seen order and collapses repeats: ids [5, 7, 5] give two
     * applications, in order 5 then 7. The result is the map's values view.
     */
    @Override
    public Collection<ZCApplication> getApplications(List<Long> applicationIds) throws Exception {
        if (applicationIds == null || applicationIds.isEmpty()) {
            return Collections.emptyList();
        }
        Map<Long, ZCApplication> applicationsMap = new LinkedHashMap<>();
        for (Long applicationId : applicationIds) {
            applicationsMap.put(applicationId, getApplication(applicationId));
        }
        return applicationsMap.values();
    }

    /**
     * Translates the link name to an id first and throws `MissingMetaObjectException` when no
     * application has that link name. Otherwise it reuses the id-based cache.
     */
    @Override
    public ZCApplication getApplication(String appLinkName) throws Exception {
        Long applicationId = getApplicationId(appLinkName);
        if (applicationId == null) {
            throw new MissingMetaObjectException("Application does not exist for appLinkName", "Application", appLinkName);
        }
        return getApplication(applicationId);
    }

    /**
     * Name-to-id mapping has its own cache entry, separate from the application object cache.
     */
    private Long getApplicationId(String appLinkName) throws DataAccessException {
        Long applicationId = CGCacheBookKeeper.getMetaCacheBookKeeper().getApplicationId(appLinkName);
        if (applicationId == null) {
            DataObject applicationDO = getPersistence().get("WebApplication", CDACriteria.get(new com.adventnet.ds.query.Column("WebApplication", "LINK_NAME"), appLinkName, 0));
            Row appRow = applicationDO.getRow("WebApplication");
            // Only a found row is cached, so an unknown link name queries `WebApplication` again
            // on every call and yields null.
            if (appRow != null) {
                applicationId = (Long) appRow.get("APPLICATION_ID");
                CGCacheBookKeeper.getMetaCacheBookKeeper().putApplicationId(appLinkName, applicationId);
            }
        }
        return applicationId;
    }

    /**
     * Read-through by form id; a missing form surfaces as the `MissingMetaObjectException`
     * declared by the signature.
     */
    @Override
    public ZCForm getForm(Long formId) throws DataAccessException, MissingMetaObjectException {
        ZCForm form = CGCacheBookKeeper.getMetaCacheBookKeeper().getForm(formId);
        if (form == null) {
            form = ZCFormImpl.getInstance(formId);
            CGCacheBookKeeper.getMetaCacheBookKeeper().putForm(formId, form);
        }
        return form;
    }

    /**
     * Same null/empty guard and order-preserving de-duplication as `getApplications`.
     */
    @Override
    public Collection<ZCForm> getForms(List<Long> formIds) throws DataAccessException, MissingMetaObjectException {
        if (formIds == null || formIds.isEmpty()) {
            return Collections.emptyList();
        }
        Map<Long, ZCForm> formsMap = new LinkedHashMap<>();
        for (Long formId : formIds) {
            formsMap.put(formId, getForm(formId));
        }
        return formsMap.values();
    }

    /**
     * Resolves the application and then loads its forms through the id list it reports, so each
     * form still goes through the per-form cache.
     */
    @Override
    @Deprecated
    public Collection<ZCForm> getForms(Long applicationId) throws Exception {
        ZCApplication application = getApplication(applicationId);
        return getForms(application.getFormIds());
    }

    /**
     * Looks up the form row by `FORM_LINK_ID` through the cache persistence, with no name-to-id
     * cache of its own.
     */
    @Override
    public ZCForm getFormFromLinkId(Long formLinkId) throws DataAccessException, MissingMetaObjectException {
        DataObject formDO = getCachePersistence().get("Form", CDACriteria.get(new com.adventnet.ds.query.Column("Form", "FORM_LINK_ID"), formLinkId, 0));
        Row formRow = formDO.getRow("Form");
        // When no row matches, the method returns null instead of throwing.
        if (formRow != null) {
            try {
                return getForm((Long) formRow.get("FORM_ID"));
            } catch (MissingMetaObjectException ex) {
                // Re-thrown with the link id the caller passed, so the message names the value the
                // caller knows rather than the internal `FORM_ID`.
                throw new MissingMetaObjectException("Form does not exist for formlinkid", "Form", String.valueOf(formLinkId));
            }
        }
        return null;
    }

    /**
     * Resolves the parent form first, then picks the field from that form's field map.
     */
    @Override
    public ZCFormField getFormField(Long formComponentId) throws DataAccessException, MissingMetaObjectException {
        Long formId = getFormId(formComponentId);
        // An unknown component id is logged and answered with null. An id whose form lacks that
        // field also yields null, through the map lookup below.
        if (formId == null) {
            CacheTrackingLogger.log("Meta Null Debug : MISSING META OBJECT EXCEPTION WILL BE THROWN HERE.");
            return null;
        }
        return getFormFieldsMap(formId).get(formComponentId);
    }

    /**
     * Maps a form component id to its form id, using the parent-component cache before querying
     * `Form_Component`.
     */
    private Long getFormId(Long formComponentId) throws DataAccessException {
        Long formId = CGCacheBookKeeper.getParentComponentIdCacheBookKeeper().getFormId(formComponentId);
        if (formId == null) {
            SelectQuery query = new SelectQueryImpl(Table.getTable("Form_Component"));
            query.addSelectColumn(new com.adventnet.ds.query.Column("Form_Component", "FORM_ID"));
            query.setCriteria(CDACriteria.get(new com.adventnet.ds.query.Column("Form_Component", "FORM_COMPONENT_ID"), formComponentId, 0));
            // `ZCDataSet` is closed by try-with-resources. Any failure, including one from
            // closing, is wrapped in `DataAccessException` to match the declared signature.
            try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(query)) {
                if (zcDataSet.next()) {
                    // Index 1 is the first and only selected column, `FORM_ID`.
                    formId = (Long) zcDataSet.getValue(1);
                }
            } catch (Exception e) {
                throw new DataAccessException(e);
            }
            // The put runs whether or not a row was found, so a null `formId` is also handed to
            // the cache.
            CGCacheBookKeeper.getParentComponentIdCacheBookKeeper().putFormId(formComponentId, formId);
        }
        return formId;
    }

    /**
     * Field maps are not cached separately; they come from the cached form object.
     */
    @Override
    public Map<Long, ZCFormField> getFormFieldsMap(Long formId) throws DataAccessException, MissingMetaObjectException {
        return getForm(formId).getFormFieldsMap();
    }

    @Override
    public Collection<ZCFormField> getFormFields(Long formId) throws DataAccessException, MissingMetaObjectException {
        return getFormFieldsMap(formId).values();
    }

    /**
     * Built with this bean passed in, and checked with `exists()` before caching.
     */
    @Override
    public ZCTemplate getTemplate(Long templateId) throws Exception {
        ZCTemplate template = CGCacheBookKeeper.getMetaCacheBookKeeper().getTemplate(templateId);
        if (template == null) {
            template = ZCTemplate.getInstance(this, templateId);
            // A template that does not exist is never stored, so each request for it rebuilds the
            // object and throws again.
            if (!template.exists()) {
                throw new MissingMetaObjectException("Template does not exist for templateId", "Template", String.valueOf(templateId));
            }
            CGCacheBookKeeper.getMetaCacheBookKeeper().putTemplate(templateId, template);
        }
        return template;
    }

    /**
     * Read-through by view id; `ZCViewImpl.getInstance` runs only on a cache miss.
     */
    @Override
    public ZCView getView(Long viewId) throws Exception {
        ZCView view = CGCacheBookKeeper.getMetaCacheBookKeeper().getView(viewId);
        if (view == null) {
            view = ZCViewImpl.getInstance(viewId);
            CGCacheBookKeeper.getMetaCacheBookKeeper().putView(viewId, view);
        }
        return view;
    }

    /**
     * Same null/empty guard and order-preserving de-duplication as `getForms`.
     */
    @Override
    public Collection<ZCView> getViews(List<Long> viewIds) throws Exception {
        if (viewIds == null || viewIds.isEmpty()) {
            return Collections.emptyList();
        }
        Map<Long, ZCView> viewsMap = new LinkedHashMap<>();
        for (Long viewId : viewIds) {
            viewsMap.put(viewId, getView(viewId));
        }
        return viewsMap.values();
    }

    /**
     * Resolves the application and loads the views for the ids it reports, through the per-view
     * cache.
     */
    @Override
    @Deprecated
    public Collection<ZCView> getViews(Long applicationId) throws Exception {
        ZCApplication application = getApplication(applicationId);
        return getViews(application.getViewIds());
    }

    /**
     * Mirrors `getFormField`: resolves the parent view id, then reads the field from that view's
     * field map. An unresolved id is logged and returns null.
     */
    @Override
    public ZCViewField getViewField(Long viewComponentId) throws DataAccessException, MissingMetaObjectException {
        Long viewId = getViewId(viewComponentId);
        if (viewId == null) {
            CacheTrackingLogger.log("Meta Null Debug : MISSING META OBJECT EXCEPTION WILL BE THROWN HERE.");
            return null;
        }
        return getViewFieldsMap(viewId).get(viewComponentId);
    }

    /**
     * Maps a view component id to its view id through the parent-component cache, querying
     * `View_Component` on a miss. The id is stored even when no row matched.
     */
    private Long getViewId(Long viewComponentId) throws DataAccessException {
        Long viewId = CGCacheBookKeeper.getParentComponentIdCacheBookKeeper().getViewId(viewComponentId);
        if (viewId == null) {
            SelectQuery query = new SelectQueryImpl(Table.getTable("View_Component"));
            query.addSelectColumn(new com.adventnet.ds.query.Column("View_Component", "VIEW_ID"));
            query.setCriteria(CDACriteria.get(new com.adventnet.ds.query.Column("View_Component", "VIEW_COMPONENT_ID"), viewComponentId, 0));
            try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(query)) {
                if (zcDataSet.next()) {
                    viewId = (Long) zcDataSet.getValue(1);
                }
            } catch (Exception e) {
                throw new DataAccessException(e);
            }
            CGCacheBookKeeper.getParentComponentIdCacheBookKeeper().putViewId(viewComponentId, viewId);
        }
        return viewId;
    }

    /**
     * `getView` declares a plain `Exception`. The two checked types this method declares pass
     * through unchanged, and any other exception is wrapped in `RuntimeException` so the narrower
     * signature holds.
     */
    @Override
    public Map<Long, ZCViewField> getViewFieldsMap(Long viewId) throws DataAccessException, MissingMetaObjectException {
        try {
            return getView(viewId).getViewFieldsMap();
        } catch (DataAccessException | MissingMetaObjectException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public Collection<ZCViewField> getViewFields(Long viewId) throws DataAccessException, MissingMetaObjectException {
        return getViewFieldsMap(viewId).values();
    }

    /**
     * Cached under a composite string key made from both arguments, so one config id with
     * different template types gets separate entries.
     */
    @Override
    public ZCReportTemplate getReportTemplate(Long viewTempConfId, Integer templateType) throws MissingMetaObjectException {
        // For example, config id 42 with type 3 gives the key "42_3". A null type gives "42_null".
        String viewTempConfId_temType = viewTempConfId+"_"+templateType;
        ZCReportTemplate reportTemplate = CGCacheBookKeeper.getMetaCacheBookKeeper().getReportTemplate(viewTempConfId_temType);
        if (reportTemplate == null) {
                reportTemplate = ZCReportTemplate.getInstance(viewTempConfId, templateType);
            // A missing template is not cached, and the exception names only the config id, not
            // the template type.
            if (!reportTemplate.exists()) {
                throw new MissingMetaObjectException("Report Template does not exist for VIEW_TEMPLATE_CONFIG_ID", "VIEW_TEMPLATE_CONFIG_ID", String.valueOf(viewTempConfId));
            }
            CGCacheBookKeeper.getMetaCacheBookKeeper().putReportTemplate(viewTempConfId_temType, reportTemplate);
        }
        return reportTemplate;
    }

    /**
     * Read-through by page id; `ZCPageImpl.getInstance` runs only on a cache miss.
     */
    @Override
    public ZCPage getZCPage(Long pageId) throws Exception {
        ZCPage zcPage = CGCacheBookKeeper.getMetaCacheBookKeeper().getZCPage(pageId);
        if (zcPage == null) {
            zcPage = ZCPageImpl.getInstance(pageId);
            CGCacheBookKeeper.getMetaCacheBookKeeper().putZCPage(pageId, zcPage);
        }
        return zcPage;
    }

    /**
     * All panel presets are loaded and cached together as one map, so the first call for any id
     * loads every preset.
     */
    @Override
    public PagePanelPresetMeta getPagePanelPresetMeta(Long presetId) throws EntityConstructionException {
        if (presetId != null) {
            Map<Long, PagePanelPresetMeta> pagePanelPresets = CGCacheBookKeeper.getMetaCacheBookKeeper().getPagePanelPresets();
            if (pagePanelPresets == null) {
                pagePanelPresets = PagePanelPresetMetaImpl.getInstances();
                CGCacheBookKeeper.getMetaCacheBookKeeper().putPagePanelPresets(pagePanelPresets);
            }
            // An id not present in the loaded map returns null rather than throwing.
            return pagePanelPresets.get(presetId);
        }
        // A null preset id is rejected before the cache is consulted.
        throw new RuntimeException("Preset id cannot be null");
    }

    /**
     * Read-through by analytics report id, stored in the report cache slot.
     */
    @Override
    public ZCAnalyticsReport getAnalyticsReport(Long reportId) throws Exception {
        ZCAnalyticsReport report = CGCacheBookKeeper.getMetaCacheBookKeeper().getReport(reportId);
        if (report == null) {
            report = ZCAnalyticsReportImpl.getInstance(reportId);
            CGCacheBookKeeper.getMetaCacheBookKeeper().putReport(reportId, report);
        }
        return report;
    }

    /**
     * Unlike the form and view list getters, this uses an `ArrayList`, so duplicate ids give
     * duplicate entries in request order.
     */
    @Override
    public Collection<ZCAnalyticsReport> getAnalyticsReports(List<Long> reportIds) throws Exception {
        List<ZCAnalyticsReport> reportsList = new ArrayList<>();
        for (Long reportId : reportIds) {
            reportsList.add(getAnalyticsReport(reportId));
        }
        return reportsList;
    }

    /**
     * Read-through by analytics table id, stored in the report-table cache slot.
     */
    @Override
    public ZCAnalyticsTable getAnalyticsTable(Long tableId) throws Exception {
        ZCAnalyticsTable table = CGCacheBookKeeper.getMetaCacheBookKeeper().getReportTable(tableId);
        if (table == null) {
            table = ZCAnalyticsTableImpl.getInstance(tableId);
            CGCacheBookKeeper.getMetaCacheBookKeeper().putReportTable(tableId, table);
        }
        return table;
    }

    /**
     * The field map of an analytics table is cached per table id, separately from the table object
     * itself.
     */
    @Override
    public Map<Long, ZCAnalyticsTableField> getAnalyticsTableFieldsMap(Long zcTableId) throws Exception {
        Map<Long, ZCAnalyticsTableField> reportFieldsMap = CGCacheBookKeeper.getMetaCacheBookKeeper().getAnalyticsTableFields(zcTableId);
        if (reportFieldsMap == null) {
            reportFieldsMap = ZCAnalyticsTableFieldImpl.getInstances(zcTableId);
            CGCacheBookKeeper.getMetaCacheBookKeeper().putAnalyticsTableFields(zcTableId, reportFieldsMap);
        }
        return reportFieldsMap;
    }

    /**
     * Returns the values view of the cached per-table field map.
     */
    @Override
    public Collection<ZCAnalyticsTableField> getAnalyticsTableFields(Long zcTableId) throws Exception {
        return getAnalyticsTableFieldsMap(zcTableId).values();
    }

    /**
     * Read-through by workflow id; this bean is passed to the builder.
     */
    @Override
    public ZCWorkflows getWorkflow(Long workflowId) throws DataAccessException, MissingMetaObjectException {
        ZCWorkflows workflow = CGCacheBookKeeper.getMetaCacheBookKeeper().getWorkflow(workflowId);
        if (workflow == null) {
            workflow = ZCWorkflowsImpl.getInstance(this, workflowId);
            CGCacheBookKeeper.getMetaCacheBookKeeper().putWorkflow(workflowId, workflow);
        }
        return workflow;
    }

    /**
     * The cache key is `formId` alone. `appId` and `isExport` only shape the object built on a
     * miss, so later calls for the same form receive that first cached object.
     */
    @Override
    public ZCWorkflows getFormWorkflows(Long appId, Long formId, boolean isExport) throws DataAccessException {
        ZCWorkflows workflow = CGCacheBookKeeper.getMetaCacheBookKeeper().getFormWorkflows(formId);
        if (workflow == null) {
            workflow = ZCWorkflowsImpl.getInstances(this, formId, appId, isExport);
            CGCacheBookKeeper.getMetaCacheBookKeeper().putFormWorkflows(formId, workflow);
        }
        return workflow;
    }

    /**
     * When `isLink` is true the argument is a `WORKFLOW_LINK_ID` and is swapped for the real
     * `WORKFLOW_ID` before the cache is used.
     */
    @Override
    public ZCFunctions getFunction(Long workflowid, boolean isLink) throws DataAccessException {
        if (isLink == true) {
            Criteria criteria = CDACriteria.get(new Column("Workflow_Info", "WORKFLOW_LINK_ID"), workflowid, 0);
            DataObject dObj = getCachePersistence().get("Workflow_Info", criteria);
            Row workFlowInfo = dObj.getRow("Workflow_Info");
            // Because the parameter is reassigned here, link-based and id-based calls for the same
            // workflow share one cache entry.
            workflowid = (Long) workFlowInfo.get("WORKFLOW_ID");
        }
        ZCFunctions function = CGCacheBookKeeper.getMetaCacheBookKeeper().getFunction(workflowid);
        if (function == null) {
            function = ZCFunctionsImpl.getInstance(workflowid);
            CGCacheBookKeeper.getMetaCacheBookKeeper().putFunction(workflowid, function);
        }
        return function;
    }

    /**
     * Cached per application id in its own slot, apart from the per-workflow function cache.
     */
    @Override
    public ZCFunctions getFunctionByAppID(Long applicationId) throws DataAccessException {
        ZCFunctions function = CGCacheBookKeeper.getMetaCacheBookKeeper().getFunctionByAppId(applicationId);
        if (function == null) {
            function = ZCFunctionsImpl.getInstanceByAppID(applicationId);
            CGCacheBookKeeper.getMetaCacheBookKeeper().putFunctionByAppId(applicationId, function);
        }
        return function;
    }

    /**
     * Read-through by approval id; `ZCApprovalImpl.getInstance` runs only on a cache miss.
     */
    @Override
    public ZCApproval getApproval(Long approvalID) throws DataAccessException {
        ZCApproval approval = CGCacheBookKeeper.getMetaCacheBookKeeper().getApproval(approvalID);
        if (approval == null) {
            approval = ZCApprovalImpl.getInstance(approvalID);
            CGCacheBookKeeper.getMetaCacheBookKeeper().putApproval(approvalID, approval);
        }
        return approval;
    }

    /**
     * Read-through by schedule id; `ZCScheduleImpl.getInstance` runs only on a cache miss.
     */
    @Override
    public ZCSchedule getSchedule(Long scheduleId) throws DataAccessException, MissingMetaObjectException {
        ZCSchedule zcSchedule = CGCacheBookKeeper.getMetaCacheBookKeeper().getSchedule(scheduleId);
        if (zcSchedule == null) {
            zcSchedule = ZCScheduleImpl.getInstance(scheduleId);
            CGCacheBookKeeper.getMetaCacheBookKeeper().putSchedule(scheduleId, zcSchedule);
        }
        return zcSchedule;
    }

    /**
     * Caches the parsed ANTLR tree for a workflow, so `ExecutionUtil.getCriteriaTree` runs once
     * per workflow id until the entry is cleared.
     */
    @Override
    public CommonTree getScriptTree(Long workflowId) throws Exception {
        CommonTree scriptTree = CGCacheBookKeeper.getMetaCacheBookKeeper().getScriptTree(workflowId);
        if (scriptTree == null) {
            scriptTree = ExecutionUtil.getCriteriaTree(workflowId);
            CGCacheBookKeeper.getMetaCacheBookKeeper().putScriptTree(workflowId, scriptTree);
        }
        return scriptTree;
    }

    /**
     * Read-through by blueprint id; a null result is handled below.
     */
    @Override
    public BlueprintMeta getBlueprintMeta(Long blueprintId) throws Exception {
        BlueprintMeta blueprintMeta = CGCacheBookKeeper.getMetaCacheBookKeeper().getBlueprint(blueprintId);
        if (blueprintMeta == null) {
            blueprintMeta = BlueprintMetaImpl.getInstance(blueprintId);
            // A null blueprint is returned but not cached, so later calls retry the build.
            if(blueprintMeta != null) {
                CGCacheBookKeeper.getMetaCacheBookKeeper().putBlueprint(blueprintId, blueprintMeta);
            }
        }
        return blueprintMeta;
    }

    /**
     * Reads the role from the application's `ZCResource`, which is fetched through the shared
     * instance and its cache.
     */
    @Override
    public Roles getRoleFromLevel(String level, Long appId) throws Exception
    {
        ZCResource zcResource = MetaManagerBeanImpl.getInstance().getResource(appId);

        if(zcResource != null)
        {
            return zcResource.getRoleEntityByLevel(level);
        }
        return null;
    }

    /**
     * Read-through by application id; a null result is returned without being stored.
     */
    @Override
    public ZCGroup getGroupByAppId(Long applicationId) throws DataAccessException {
        ZCGroup group = CGCacheBookKeeper.getMetaCacheBookKeeper().getGroupByAppId(applicationId);
        if (group == null) {
            group = ZCGroup.getInstanceByAppId(applicationId);
            // A null group is not cached, so a missing group is looked up again on each call.
            if(group != null) {
                CGCacheBookKeeper.getMetaCacheBookKeeper().putGroupByAppId(applicationId, group);
            }
        }
        return group;
    }

    /**
     * Read-through by application id; `ZCShare.getInstance` runs only on a cache miss.
     */
    @Override
    public ZCShare getZCShare(Long applicationId) throws Exception {
        ZCShare share = CGCacheBookKeeper.getMetaCacheBookKeeper().getZCShare(applicationId);
        if (share == null) {
            share = ZCShare.getInstance(applicationId);
            CGCacheBookKeeper.getMetaCacheBookKeeper().putZCShare(applicationId, share);
        }
        return share;
    }

    /**
     * Delegates to the cached application, which builds the shared form for this user, app and
     * form.
     */
    @Override
    public ZCSharedForm getSharedForm(Long zuid, Long appId, Long formId) throws Exception {
        ZCApplication zcApplication = getApplication(appId);
        return zcApplication != null ? zcApplication.getZCSharedForm(zuid, appId, formId) : null;
    }
    
    /**
     * The cache key is `pageComponentId` alone, whichever builder `isForm` picks. Null results are
     * not stored.
     */
    @Override
    public ZCSharedComponent getComponent(Long pageComponentId, Boolean isForm)
    {
        ZCSharedComponent zcSharedComponent = CGCacheBookKeeper.getMetaCacheBookKeeper().getSharedComponent(pageComponentId);
        if(zcSharedComponent == null)
        {
            // `isForm` chooses the form-specific builder; otherwise the general component builder
            // is used.
            zcSharedComponent = isForm?ZCSharedComponent.getInstanceForForm(pageComponentId):ZCSharedComponent.getInstance(pageComponentId);
            if(zcSharedComponent != null)
            {
                CGCacheBookKeeper.getMetaCacheBookKeeper().putSharedComponent(pageComponentId, zcSharedComponent);
            }
            
        }
        return zcSharedComponent;
    }

    /**
     * Unlike the group and blueprint getters, a null build result here raises
     * `MissingMetaObjectException`, so only non-null resources are cached.
     */
    @Override
    public ZCResource getResource(Long applicationId) throws Exception
    {
        ZCResource zcresource = CGCacheBookKeeper.getMetaCacheBookKeeper().getZCResource(applicationId);
        if (zcresource == null) {
            zcresource = ZCResource.getInstance(applicationId);
            if(zcresource == null){
                throw new MissingMetaObjectException("Application does not exist for appId", "Application", String.valueOf(applicationId));
            }
            CGCacheBookKeeper.getMetaCacheBookKeeper().putZCResource(applicationId, zcresource);
        }
        return zcresource;
    }

    /**
     * A single account-wide object with no key. A null build throws, with a null id in the
     * exception.
     */
    @Override
    public ZCApps getZCApps() throws DataAccessException, MissingMetaObjectException
    {
        ZCApps zcApps = CGCacheBookKeeper.getMetaCacheBookKeeper().getZCApps();
        if (zcApps == null) {
            zcApps = ZCApps.getInstance();
            if(zcApps == null){
                throw new MissingMetaObjectException("AppListing ::  ZCApps does not exist", "ZCApps", null);
            }
            CGCacheBookKeeper.getMetaCacheBookKeeper().putZCApps(zcApps);
        }
        return zcApps;
    }

    /**
     * Built with this bean passed in; a missing package throws rather than being cached.
     */
    @Override
    public ZCPackage getPackage(Long packageId) throws MissingMetaObjectException
    {
        ZCPackage zcpackage = CGCacheBookKeeper.getMetaCacheBookKeeper().getZCPackage(packageId);
        if(zcpackage == null){
            zcpackage = ZCPackage.getInstance(this, packageId);
            if(zcpackage == null){
                throw new MissingMetaObjectException("Package does not exist for packageId", "Package", String.valueOf(packageId));
            }
            CGCacheBookKeeper.getMetaCacheBookKeeper().putZCPackage(packageId, zcpackage);
        }
        return zcpackage;
    }

    /**
     * Same throw-on-null read-through as `getResource`, keyed by application id.
     */
    @Override
    public ZCClientApplication getClientApplication(Long applicationId) throws Exception
    {
        ZCClientApplication clientApplication = CGCacheBookKeeper.getMetaCacheBookKeeper().getClientApplication(applicationId);
        if (clientApplication == null) {
            clientApplication = ZCClientApplication.getInstance(applicationId);
            if(clientApplication == null){
                throw new MissingMetaObjectException("Application does not exist for appId", "Application", String.valueOf(applicationId));
            }
            CGCacheBookKeeper.getMetaCacheBookKeeper().putClientApplication(applicationId, clientApplication);
        }
        return clientApplication;
    }

    /**
     * Same throw-on-null read-through, caching the unique-components object per application.
     */
    @Override
    public ZCUniqueComponents getUniqueComponents(Long applicationId) throws Exception
    {
        ZCUniqueComponents uniqueComponents = CGCacheBookKeeper.getMetaCacheBookKeeper().getUniqueComponents(applicationId);
        if (uniqueComponents == null) {
            uniqueComponents = ZCUniqueComponents.getInstance(applicationId);
            if(uniqueComponents == null){
                throw new MissingMetaObjectException("Application does not exist for appId", "Application", String.valueOf(applicationId));
            }
            CGCacheBookKeeper.getMetaCacheBookKeeper().putUniqueComponents(applicationId, uniqueComponents);
        }
        return uniqueComponents;
    }
    

    /**
     * Same throw-on-null read-through, caching the service object per application id.
     */
    @Override
    public ZCService getService(Long applicationId) throws Exception
    {
        ZCService zcservice = CGCacheBookKeeper.getMetaCacheBookKeeper().getZCService(applicationId);
        if (zcservice == null) {
            zcservice = ZCService.getInstance(applicationId);
            if(zcservice == null){
                throw new MissingMetaObjectException("Application does not exist for appId", "Application", String.valueOf(applicationId));
            }
            CGCacheBookKeeper.getMetaCacheBookKeeper().putZCService(applicationId, zcservice);
        }
        return zcservice;
    }

    /**
     * Per-form custom messages; a null build throws, with a null id in the exception.
     */
    @Override
    public ZCCustomMessages getZCCustomMessages(Long formId) throws MissingMetaObjectException {
		ZCCustomMessages zcCustomMessages = CGCacheBookKeeper.getMetaCacheBookKeeper()
				.getZCCustomMessages(formId);
		if (zcCustomMessages == null) {
			zcCustomMessages = ZCCustomMessages.getInstance(formId);
			if (zcCustomMessages == null) {
				throw new MissingMetaObjectException("Custom_Messages ::  ZCCustomMessages does not exist",
						"CustomMessages", null);
			}
			CGCacheBookKeeper.getMetaCacheBookKeeper().putZCCustomMessages(formId, zcCustomMessages);
		}
		return zcCustomMessages;
	}
    
    /**
     * All user connections are loaded and cached together as one map, which the id and link-name
     * lookups read from.
     */
    private Map<Long, UserConnectionMetaImpl> getAllConnectionsMap() throws Exception
    {
        Map<Long, UserConnectionMetaImpl> allConnections = CGCacheBookKeeper.getMetaCacheBookKeeper().getAllZCConnections();
        if(allConnections == null)
        {
            allConnections = UserConnectionMetaImpl.getInstances();
            CGCacheBookKeeper.getMetaCacheBookKeeper().putAllZCConnections(allConnections);
        }
        return allConnections;
    }
    
    /**
     * All connector configs are loaded and cached together as one map, shared by `getConnector`.
     */
    private Map<Long, ConnectorConfigMetaImpl> getAllConnectorsMap() throws Exception
    {
        Map<Long, ConnectorConfigMetaImpl> allConnectors = CGCacheBookKeeper.getMetaCacheBookKeeper().getAllZCConnectors();
        if(allConnectors == null)
        {
            allConnectors = ConnectorConfigMetaImpl.getInstances();
            CGCacheBookKeeper.getMetaCacheBookKeeper().putAllZCConnectors(allConnectors);
        }
        return allConnectors;
    }

    /**
     * Iterates the values of the full cached connection map.
     */
    @Override
    public Iterator<UserConnectionMetaImpl> getAllConnections() throws Exception
    {
        Map<Long, UserConnectionMetaImpl> allConnections = getAllConnectionsMap(); 
        return allConnections.values().iterator();
    }

    @Override
    public UserConnectionMetaImpl getConnection(Long connectionId) throws Exception
    {
        Map<Long, UserConnectionMetaImpl> allConnections = getAllConnectionsMap();
        // An id absent from the map, or mapped to null, throws instead of returning null.
        if(allConnections.get(connectionId) != null)
        {
            return allConnections.get(connectionId);
        }
        throw new MissingMetaObjectException("UserConnectionMetaImpl does not exist for connectionId", "UserConnectionMetaImpl", String.valueOf(connectionId));
    }
    
    /**
     * Reads from the full cached connector map and throws `MissingMetaObjectException` when the id
     * has no entry.
     */
    @Override
    public ConnectorConfigMetaImpl getConnector(Long connectorConfigId) throws Exception
    {
        Map<Long, ConnectorConfigMetaImpl> allConnectors = getAllConnectorsMap();
        if(allConnectors.get(connectorConfigId) != null)
        {
            return allConnectors.get(connectorConfigId);
        }
        throw new MissingMetaObjectException("ConnectorMetaImpl does not exist for connectorConfigId", "ConnectorMetaImpl", connectorConfigId.toString());
    }

    /**
     * Reads `Connection_Details` through `DataAccess` directly, not through the read persistence.
     * Only found ids are cached, and an unknown name returns null.
     */
    @Override
    @Deprecated
    public Long getConnectionId(String linkName) throws MissingMetaObjectException, DataAccessException {
        Long connectionId = CGCacheBookKeeper.getMetaCacheBookKeeper().getZCConnectionId(linkName);
        if (connectionId == null) {
            DataObject connectionDO = DataAccess.get("Connection_Details", CDACriteria.get(new com.adventnet.ds.query.Column("Connection_Details", "LINK_NAME"), linkName, 0));
            Row appRow = connectionDO.getRow("Connection_Details");
            if (appRow != null) {
                connectionId = (Long) appRow.get("CONNECTION_ID");
                CGCacheBookKeeper.getMetaCacheBookKeeper().putZCConnectionId(linkName, connectionId);
            }
        }
        return connectionId;
    }

    /**
     * Two-step lookup: link name to id through the cached mapping, then id to connection through
     * the full connection map.
     */
    @Override
    public UserConnectionMetaImpl getConnection(String connectionLinkName) throws Exception {
        Long connectionId = getConnectionId(connectionLinkName);
        return getConnection(connectionId);
    }
    
    /**
     * The declared `LinkedHashMap` type keeps the insertion order from
     * `ZCPrivateIntegService.getInstances`, so `getAllIntegServices` iterates in that order.
     */
    private LinkedHashMap<Long, ZCPrivateIntegService> getAllServicesMap() throws Exception
    {
        LinkedHashMap<Long, ZCPrivateIntegService> allServices = CGCacheBookKeeper.getMetaCacheBookKeeper().getAllServices();
        if(allServices == null)
        {
            allServices = ZCPrivateIntegService.getInstances();
            CGCacheBookKeeper.getMetaCacheBookKeeper().putAllServices(allServices);
        }
        return allServices;
    }
    
    /**
     * Iterates the cached service map in its insertion order.
     */
    @Override
    public Iterator<ZCPrivateIntegService> getAllIntegServices() throws Exception
    {
        LinkedHashMap<Long, ZCPrivateIntegService> allServices = getAllServicesMap(); 
        return allServices.values().iterator();
    }

    /**
     * An id absent from the map, or mapped to null, throws `MissingMetaObjectException`.
     */
    @Override
    public ZCPrivateIntegService getIntegService(Long serviceId) throws Exception
    {
        LinkedHashMap<Long, ZCPrivateIntegService> allServices = getAllServicesMap();
        if(allServices.get(serviceId) != null)
        {
            return allServices.get(serviceId);
        }
        throw new MissingMetaObjectException("ZCPrivateIntegService does not exist for serviceId", "ZCPrivateIntegService", String.valueOf(serviceId));
    }
    
    /**
     * Maps a service version id to its service id, reading `Private_Service_Version` by
     * `VERSION_ID` on a cache miss. Only found rows are cached.
     */
    private Long getIntegServiceId(Long serviceVersionId) throws Exception
    {
        Long serviceId = CGCacheBookKeeper.getMetaCacheBookKeeper().getIntegServiceId(serviceVersionId);
        if ( serviceId == null )
        {
            DataObject dataObject = DataAccess.get("Private_Service_Version", CDACriteria.get(new com.adventnet.ds.query.Column("Private_Service_Version", "VERSION_ID"), serviceVersionId, 0));
            Row serviceVersionRow = dataObject.getRow("Private_Service_Version");
            if ( serviceVersionRow != null )
            {
                serviceId = (Long) serviceVersionRow.get("SERVICE_ID");
                CGCacheBookKeeper.getMetaCacheBookKeeper().putIntegServiceId(serviceVersionId, serviceId);
            }
        }
        return serviceId;
    }
    
    /**
     * Resolves the version to its service id, then fetches the service from the full cached map.
     */
    @Override
    public ZCPrivateIntegService getIntegServiceByVersion(Long serviceVersionId) throws Exception
    {
        Long serviceId = getIntegServiceId(serviceVersionId);
        return getIntegService(serviceId);
    }
    
    /**
     * String overload that matches `LINK_NAME` instead of `VERSION_ID`; it passes a String key to
     * the book keeper, where the other overload passes a Long.
     */
    private Long getIntegServiceId(String versionLinkName) throws Exception
    {
        Long serviceId = CGCacheBookKeeper.getMetaCacheBookKeeper().getIntegServiceId(versionLinkName);
        if ( serviceId == null )
        {
            DataObject dataObject = DataAccess.get("Private_Service_Version", CDACriteria.get(new com.adventnet.ds.query.Column("Private_Service_Version", "LINK_NAME"), versionLinkName, 0));
            Row serviceVersionRow = dataObject.getRow("Private_Service_Version");
            if ( serviceVersionRow != null )
            {
                serviceId = (Long) serviceVersionRow.get("SERVICE_ID");
                CGCacheBookKeeper.getMetaCacheBookKeeper().putIntegServiceId(versionLinkName, serviceId);
            }
        }
        return serviceId;
    }
    
    /**
     * Resolves the version link name to its service id, then fetches the service from the full
     * cached map.
     */
    @Override
    public ZCPrivateIntegService getIntegServiceByVersion(String versionLinkName) throws Exception
    {
        Long serviceId = getIntegServiceId(versionLinkName);
        return getIntegService(serviceId);
    }

    /**
     * Built fresh on each call; this bean keeps no cache entry for published components.
     */
    @Override
    public ZCPublishedComponent getPublishedComponents(Long applicationId) throws Exception
    {
        ZCPublishedComponent publishedComponents = ZCPublishedComponent.getInstance(applicationId);
        return publishedComponents;
    }
    
    /**
     * Built fresh on each call, with no caching here.
     */
    @Override
    public ZCAppPropertyTracking getAppPropertyTracking(Long applicationId) throws Exception
    {
        ZCAppPropertyTracking appProperty = ZCAppPropertyTracking.getInstance(applicationId);
        return appProperty;
    }
    
    /**
     * Built fresh on each call, with no caching here.
     */
    @Override
    public ZCDeletedComponentTracking getDeletedComponentTracking(Long applicationId) throws Exception
    {
        ZCDeletedComponentTracking deletedCompTracking = ZCDeletedComponentTracking.getInstance(applicationId);
        return deletedCompTracking;
    }

    /**
     * The environment, dependent-app, environment-app, installed-package and app-environment
     * getters below delegate straight to their `getInstance`, with no cache lookup in this class.
     */
    @Override
    public EnvironmentsMeta getEnvironments() throws MissingMetaObjectException {
        EnvironmentsMeta environmentsMeta = EnvironmentsMetaImpl.getInstance();
        return environmentsMeta;
    }

    /**
     * Delegates to `NotificationProxyMetaImpl` for the given app id, with no caching here.
     */
    @Override
    public NotificationProxyMeta getNotificationProxy(Long appId) throws MissingMetaObjectException {
        return NotificationProxyMetaImpl.getInstance(appId);
    }

    @Override
    public DependentAppsMeta getDependentAppsMeta() throws MissingMetaObjectException {
        return DependentAppsMetaImpl.getInstance();
    }
    
    @Override
    public EnvironmentAppsMeta getEnvironmentApps() throws MissingMetaObjectException {
        return EnvironmentAppsMetaImpl.getInstance();
    }

    @Override
    public InstalledPackagesMeta getInstalledPackagesMeta(Long environmentID) throws EntityConstructionException {
        return InstalledPackagesMetaImpl.getInstance(environmentID);
    }

    @Override
    public AppEnvironmentsMeta getAppEnvironmentsMeta(Long baseAppId) throws MissingMetaObjectException {
        return AppEnvironmentsMetaImpl.getInstance(baseAppId);
    }

	/**
	 * Same throw-on-null read-through, keyed by service id in the service-clients slot.
	 */
	@Override
	public ZCServiceClients getZCServiceClients(Long serviceId) throws Exception 
	{
		ZCServiceClients zcserviceClients = CGCacheBookKeeper.getMetaCacheBookKeeper().getZCServiceClients(serviceId);
        if (zcserviceClients == null) {
        	zcserviceClients = ZCServiceClients.getInstance(serviceId);
            if(zcserviceClients == null){
                throw new MissingMetaObjectException("getZCServiceClients error for serviceId", "Application", String.valueOf(serviceId));
            }
            CGCacheBookKeeper.getMetaCacheBookKeeper().putZCServiceClients(serviceId, zcserviceClients);
        }
        return zcserviceClients;
	}
	
	/**
	 * Same throw-on-null read-through, keyed by service id in the service-plan slot.
	 */
	@Override
	public ZCServicePlan getZCServicePlan(Long serviceId) throws Exception 
	{
		ZCServicePlan zcservicePlan = CGCacheBookKeeper.getMetaCacheBookKeeper().getZCServicePlan(serviceId);
        if (zcservicePlan == null) 
        {
        	zcservicePlan = ZCServicePlan.getInstance(serviceId);
            if(zcservicePlan == null)
            {
                throw new MissingMetaObjectException("getZCServicePlan error for serviceId", "Application", String.valueOf(serviceId));
            }
            CGCacheBookKeeper.getMetaCacheBookKeeper().putZCServicePlan(serviceId, zcservicePlan);
        }
        return zcservicePlan;
	}

    /**
     * Delegates to `DeploymentPackageMetaImpl` on each call, with no caching here.
     */
    @Override
    public DeploymentPackageMeta getDeploymentPackageMeta(Long packageId) throws MissingMetaObjectException {
        return DeploymentPackageMetaImpl.getInstance(packageId);
    }

}
