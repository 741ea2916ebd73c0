/*
 * Serves metadata objects (applications, forms, views, workflows, connections, environment data
 * and more) through one shared instance returned by getInstance. Most getters are read-through
 * caches: they check the meta cache from CGCacheBookKeeper, build the object with the matching
 * Impl or factory on a miss, store it, and return it. Getters for a component's field first find
 * the parent form or view id through a separate parent-id cache, falling back to a single-column
 * query. Transaction layers live apart from that cache, in a process-wide map capped at 1000
 * entries that drops the least recently used. Several environment and tracking getters skip
 * caching and build a fresh object on every call.
 */
package com.zoho.creator.metaobject;

import com.zoho.creator.metaobject.account.ai.agent.AiAgentMeta;
import com.zoho.deluge.execute.TransactionLayer;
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
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.emaildata.metaobject.AccountEmailAliasMeta;
import com.zoho.creator.emaildata.metaobject.AccountEmailAliasMetaImpl;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.entitymodel.appcreator.User_Connector;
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
import com.zoho.creator.metaobject.account.rooms.RoomsMeta;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.batchprocess.BatchProcessMeta;
import com.zoho.creator.metaobject.batchprocess.BatchProcessMetaImpl;
import com.zoho.creator.metaobject.blueprint.BlueprintMeta;
import com.zoho.creator.metaobject.blueprint.BlueprintMetaImpl;
import com.zoho.creator.metaobject.emailalias.ZCAccountEmailAliasMeta;
import com.zoho.creator.metaobject.function.CustomFunctionMeta;
import com.zoho.creator.metaobject.function.impl.CustomFunctionMetaImpl;
import com.zoho.creator.metaobject.impl.ZCAccountImpl;
import com.zoho.creator.metaobject.impl.ZCAnalyticsReportImpl;
import com.zoho.creator.metaobject.impl.ZCAnalyticsTableFieldImpl;
import com.zoho.creator.metaobject.impl.ZCAnalyticsTableImpl;
import com.zoho.creator.metaobject.impl.ZCAppGroupImpl;
import com.zoho.creator.metaobject.impl.ZCApplicationImpl;
import com.zoho.creator.metaobject.impl.ZCApprovalImpl;
import com.zoho.creator.metaobject.impl.ZCDBFormFieldImpl;
import com.zoho.creator.metaobject.impl.ZCDBFormImpl;
import com.zoho.creator.metaobject.impl.ZCDashboardAppsImpl;
import com.zoho.creator.metaobject.impl.ZCFunctionsImpl;
import com.zoho.creator.metaobject.impl.ZCPageImpl;
import com.zoho.creator.metaobject.impl.ZCRecordTemplateImpl;
import com.zoho.creator.metaobject.impl.ZCScheduleImpl;
import com.zoho.creator.metaobject.impl.ZCSharedComponentImpl;
import com.zoho.creator.metaobject.impl.ZCViewImpl;
import com.zoho.creator.metaobject.impl.ZCViewTemplateImpl;
import com.zoho.creator.metaobject.impl.ZCWorkflowsImpl;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMeta;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMeta;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMetaImpl;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMetaImpl;
import com.zoho.creator.metaobject.page.PagePanelPresetMeta;
import com.zoho.creator.metaobject.page.PagePanelPresetMetaImpl;
import com.zoho.creator.metaobject.script.ScriptMeta;
import com.zoho.creator.metaobject.script.ScriptMetaImpl;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMetaImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class MetaManagerBeanImpl implements MetaManagerBean {

    /**
     * Created eagerly when the class loads; getInstance hands out this same object, so every
     * caller shares one bean and reaches the same cache bookkeepers through it.
     */
    private static final MetaManagerBean META_MANAGER_BEAN = new MetaManagerBeanImpl();
    
    /**
     * Used only by getUserConnectorId, to record a failure while it rebuilds the link-name-to-id
     * map.
     */
    private static Logger logger = Logger.getLogger(MetaManagerBeanImpl.class.getName());
    
    /**
     * Protected, so code outside this package that is not a subclass cannot construct one and must
     * go through getInstance.
     */
    protected MetaManagerBeanImpl() {
    }
    
    /**
     * This method returns the persistence for read operations.
     * @return Persistence
     */
    public static ReadOnlyPersistence getPersistence() {
        // getZohoSpaceId and getApplicationId read through this persistence.
        return AppCreatorUtil.getReadPersistence();
    }
    
    /**
     * getFormFromLinkId and the link-id branch of getFunction read through this caching
     * persistence, not through getPersistence.
     */
    public static ReadOnlyPersistence getCachePersistence() {
        return AppCreatorUtil.getReadOnlySupportTransCachePersistence();
    }
    
    /**
     * Unlike the no-argument form, this overload takes a sharedBy value and returns the wider
     * Persistence type; no method in this class calls it.
     */
    @Deprecated
    public static Persistence getPersistence(String sharedBy){
    	return AppCreatorUtil.getReadPersistence(sharedBy);
    }
    
    /**
     * Caching counterpart of the deprecated sharedBy overload above; no method in this class calls
     * it either.
     */
    @Deprecated
    public static Persistence getCachePersistence(String sharedBy) {
    	return AppCreatorUtil.getReadOnlySupportTransCachePersistence(sharedBy);
    }
    
    /**
     * Returns the eagerly built singleton; never null, and every call returns the same object.
     */
    public static MetaManagerBean getInstance() {
        return META_MANAGER_BEAN;
    }
    
    /**
     * Checks the meta cache for the space id first; on a miss it reads every Account_Info row
     * (null criteria), takes SAS_LOGIN_ID from the first row and caches it. A cached null counts
     * as a miss, so if the column is null the table is read again on the next call.
     */
    @Override
    public Long getZohoSpaceId() throws DataAccessException {
    	Long spaceId = CGCacheBookKeeper.getMetaCacheBookKeeper().getSpaceId();
    	if(spaceId==null) {
	    	DataObject dataObject=getPersistence().get("Account_Info",(Criteria)null);
	    	spaceId=(Long) (dataObject.getFirstRow("Account_Info")).get("SAS_LOGIN_ID");
	    	CGCacheBookKeeper.getMetaCacheBookKeeper().putSpaceId(spaceId);
    	}
    	return spaceId;
    }
    
    /**
     * Not cached here; each call asks ZCAccountUsers for the super admin zuid.
     */
    @Override
    public Long getSuperAdminZuid() throws DataAccessException {
        return ZCAccountUsers.getInstance().getSuperAdminZuid();
    }

    /**
     * The account owner is its super admin.
     */
    @Override
    public Long getOwnerZuid() throws DataAccessException {
        return ZCAccountUsers.getInstance().getSuperAdminZuid();
    }

    /**
     * No caching at this layer: every call builds the agent meta through AiAgentMeta.getInstance
     * with the given id.
     */
    @Override
    public AiAgentMeta getAiAgentMeta(Long aiAgentId) throws MetaException {
        return AiAgentMeta.getInstance(aiAgentId);
    }

    /**
     * Least recently used transaction layers, keyed by id; the eldest is dropped past the limit.
     */
    private static final int TRANSACTION_LAYER_LRU_SIZE = 1000;
    /**
     * The third constructor argument true puts the LinkedHashMap in access order, so each get or
     * put moves that entry to the end. After every put, removeEldestEntry drops the head once size
     * passes the limit; with 1000 entries, a put of a 1001st new id makes size 1001 and evicts the
     * least recently touched id, leaving 1000. The synchronized wrapper matters because in access
     * order even get changes the map's internal links. The map is static, so it is shared by the
     * whole process.
     */
    private static final Map<Long, TransactionLayer> TRANSACTION_LAYERS = Collections.synchronizedMap(new LinkedHashMap<Long, TransactionLayer>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, TransactionLayer> eldest) {
            return size() > TRANSACTION_LAYER_LRU_SIZE;
        }
    });

    /**
     * Returns null for an id that was never set or has been evicted. A hit also counts as an
     * access and moves the id to the most recent end, delaying its eviction.
     */
    @Override
    public TransactionLayer getTransactionLayer(Long txnLayerId) {
        return TRANSACTION_LAYERS.get(txnLayerId);
    }

    /**
     * Replaces any layer already stored under the same id. Adding a new id can evict the least
     * recently used entry.
     */
    @Override
    public void setTransactionLayer(Long txnLayerId, TransactionLayer transactionLayer) {
        TRANSACTION_LAYERS.put(txnLayerId, transactionLayer);
    }
    
    /**
     * Read-through cache for the single account object, which ZCAccountImpl.getInstance builds on
     * a miss.
     */
    @Override
    public ZCAccount getAccount() {
        ZCAccount account = CGCacheBookKeeper.getMetaCacheBookKeeper().getAccount();
        if (account == null) {
            account = ZCAccountImpl.getInstance();
            CGCacheBookKeeper.getMetaCacheBookKeeper().putAccount(account);
        }
        return account;
    }
    
    /**
     * Same read-through pattern as getAccount, for the rooms meta.
     */
    @Override
    public RoomsMeta getRoomsMeta() {
        RoomsMeta roomsMeta = CGCacheBookKeeper.getMetaCacheBookKeeper().getRoomsMeta();
        if (roomsMeta == null) {
            roomsMeta = RoomsMetaImpl.getInstance();
            CGCacheBookKeeper.getMetaCacheBookKeeper().putRoomsMeta(roomsMeta);
        }
        return roomsMeta;
    }
    
    /**
     * Same read-through pattern for the account email alias meta. Note that getEmailAliasMeta near
     * the end returns a different type, built fresh on every call.
     */
    @Override
    public ZCAccountEmailAliasMeta getAccountEmailAliasMeta() {
        ZCAccountEmailAliasMeta zcAccountEmailAliasMeta = CGCacheBookKeeper.getMetaCacheBookKeeper().getAccountEmailAliasMeta();
        if(zcAccountEmailAliasMeta == null) {
            zcAccountEmailAliasMeta = ZCAccountEmailAliasMetaImpl.getInstance();
            CGCacheBookKeeper.getMetaCacheBookKeeper().putAccountEmailAliasMeta(zcAccountEmailAliasMeta);
        }
        return zcAccountEmailAliasMeta;
    }
    
    /**
     * Cached by application id. A null id raises a plain RuntimeException, not a MetaException, so
     * callers that catch only MetaException will not see it.
     */
    @Override
    public ZCApplication getApplication(Long applicationId) throws MetaException {
        if (applicationId != null) {
            ZCApplication application = CGCacheBookKeeper.getMetaCacheBookKeeper().getApplication(applicationId);
            if (application == null) {
                application = ZCApplicationImpl.getInstance(applicationId);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putApplication(applicationId, application);
            }
            return application;
        }
        throw new RuntimeException("Application Id cannot be null");
    }
    
    /**
     * Null or empty input returns an immutable empty list. The LinkedHashMap keeps the order in
     * which ids first appear and collapses repeats: for ids [5, 7, 5] the result holds two
     * applications in the order 5, 7. Each id goes through getApplication, so a null element
     * raises RuntimeException. The result is the values view of a map local to this call.
     */
    @Override
    public Collection<ZCApplication> getApplications(List<Long> applicationIds) throws MetaException {
        if (applicationIds == null || applicationIds.isEmpty()) {
            return Collections.emptyList();
        }
        Map<Long, ZCApplication> applicationsMap = new LinkedHashMap<Long, ZCApplication>();
        for (Long applicationId : applicationIds) {
            applicationsMap.put(applicationId, getApplication(applicationId));
        }
        return applicationsMap.values();
    }
    
    /**
     * Turns a link name into an id with getApplicationId, then loads through the id-keyed cache.
     * An unknown link name raises MissingMetaObjectException carrying that name.
     */
    @Override
    public ZCApplication getApplication(String appLinkName) throws MetaException {
        if (appLinkName != null) {
            Long applicationId = getApplicationId(appLinkName);
            if (applicationId == null) {
            	throw new MissingMetaObjectException("Application does not exist for appLinkName","Application",appLinkName);
            }
            return getApplication(applicationId);
        }
        throw new RuntimeException("Application link name cannot be null");
    }
    
    /**
     * Two-level lookup: the link-name-to-id cache first, then a query on WebApplication.LINK_NAME.
     * The id is cached only when a row is found, so an unknown link name queries the database on
     * every call and returns null.
     */
    @Override
    public Long getApplicationId(String appLinkName) throws MetaException {
        Long applicationId = CGCacheBookKeeper.getMetaCacheBookKeeper().getApplicationId(appLinkName);
        if (applicationId == null) {
        	try {
	            DataObject applicationDO = getPersistence().get("WebApplication",
	                    ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
	            // getRow yields a matching row or null when the query found nothing; the null case
	            // leaves applicationId null.
	            Row appRow = applicationDO.getRow("WebApplication");
	            if (appRow != null) {
	                applicationId = (Long) appRow.get("APPLICATION_ID");
	                CGCacheBookKeeper.getMetaCacheBookKeeper().putApplicationId(appLinkName, applicationId);
	            }
        	} catch(DataAccessException exception) {
        	    MetaException.wrapException(exception);
	        }
        }
        return applicationId;
    }
    
    /**
     * Unlike most getters, a miss is built through the meta factory registered for
     * FactoryType.ZC_FORM, not a static getInstance. The cast to the caller's type parameter is
     * unchecked, so a mismatch shows up as a ClassCastException at the call site.
     */
    @Override
    public <ZCForm extends ZCDBFormImpl> ZCForm getForm(Long formId) throws DataAccessException, MissingMetaObjectException {
        if (formId != null) {
            ZCForm form = CGCacheBookKeeper.getMetaCacheBookKeeper().getForm(formId);
            if (form == null) {
                form = (ZCForm) CGCacheBookKeeper.getMetaFactory(CGCacheBookKeeper.FactoryType.ZC_FORM).getInstance(formId);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putForm(formId, form);
            }
            return form;
        }
        throw new RuntimeException("Form id cannot be null");
    }
    
    /**
     * Reads VISUAL_FORM_ID from every Visual_Form row (no criteria) into a set and caches the
     * whole set. getValue(1) is the first and only selected column. try-with-resources closes the
     * dataset even when reading fails, and a ZCLSQLException is rethrown as DataAccessException.
     */
    private Set<Long> getVisualFormIds() throws DataAccessException {
		Set<Long> visualFormIds = CGCacheBookKeeper.getMetaCacheBookKeeper().getVisualFormIds();
		if (visualFormIds == null) {
			visualFormIds = new HashSet<Long>();
			SelectQuery query = new SelectQueryImpl(Table.getTable("Visual_Form"));
			query.addSelectColumn(new Column("Visual_Form", "VISUAL_FORM_ID"));
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
				while (zcDataSet.next()) {
					visualFormIds.add((Long) zcDataSet.getValue(1));
				}
			} catch (ZCLSQLException e) {
				throw new DataAccessException(e);
			}
			CGCacheBookKeeper.getMetaCacheBookKeeper().putVisualFormIds(visualFormIds);
		}
		return visualFormIds;
	}
    
    /**
     * Same order-keeping, duplicate-collapsing shape as getApplications, casting each form loaded
     * by getForm to the instance-level ZCForm interface.
     */
    @Override
    public Collection<com.zoho.creator.metaobject.instance.ZCForm> getForms(List<Long> formIds) throws DataAccessException, MissingMetaObjectException {
        if (formIds == null || formIds.isEmpty()) {
            return Collections.emptyList();
        }
        Map<Long, com.zoho.creator.metaobject.instance.ZCForm> formsMap = new LinkedHashMap<Long, com.zoho.creator.metaobject.instance.ZCForm>();
        for (Long formId : formIds) {
            formsMap.put(formId, (com.zoho.creator.metaobject.instance.ZCForm) getForm(formId));
        }
        return formsMap.values();
    }
    
    /**
     * Loads the application and hands its form id list to getForms(List), so an application with
     * no forms yields an empty collection.
     */
    @Override
    @Deprecated
    public Collection<com.zoho.creator.metaobject.instance.ZCForm> getForms(Long applicationId) throws Exception {
        ZCApplication application = getApplication(applicationId);
        return getForms(application.getFormIds());
    }
    
    /**
     * Looks up the Form row by FORM_LINK_ID through the caching persistence and loads the form by
     * its FORM_ID. It returns null when no row matches. If a row exists but getForm cannot build
     * the form, the MissingMetaObjectException is rethrown naming the link id, not the form id.
     */
    @Override
    public com.zoho.creator.metaobject.instance.ZCForm getFormFromLinkId(Long formLinkId) throws DataAccessException, MissingMetaObjectException {
        if (formLinkId != null) {
            DataObject formDO = getCachePersistence().get("Form", ZCCriteria.get(new Column("Form", "FORM_LINK_ID"), formLinkId, 0));
            Row formRow = formDO.getRow("Form");
            if (formRow != null) {
                try {
					return (com.zoho.creator.metaobject.instance.ZCForm) getForm((Long) formRow.get("FORM_ID"));
				} catch(MissingMetaObjectException ex) {
					throw new MissingMetaObjectException("Form does not exist for formlinkid","Form",String.valueOf(formLinkId));
				}
            }
            return null;
        }
        throw new RuntimeException("Form Link Id cannot be null");
    }
    
    /**
     * Two steps: the component id resolves to its form id through getFormId, then the field comes
     * from that form's fields map. When no form id is found it logs and returns null instead of
     * throwing. A component id missing from the map also yields null.
     */
    @Override
    public <ZCFormField extends  ZCDBFormFieldImpl> ZCFormField getFormField(Long formComponentId) throws DataAccessException, MissingMetaObjectException {
        if (formComponentId != null) {
            Long formId = getFormId(formComponentId);
            if (formId==null) {
                CacheTrackingLogger.log("Meta Null Debug : MISSING META OBJECT EXCEPTION WILL BE THROWN HERE.");
                return null;
            }
            return (ZCFormField) this.getFormFieldsMap(formId).get(formComponentId);
        }
        throw new RuntimeException("Form Component Id cannot be null");
    }
    
    /**
     * Checks the parent-id cache first; on a miss it selects FORM_ID from Form_Component for this
     * component. The result is stored even when no row matched, in which case formId is still
     * null. Any exception while querying, checked or unchecked, is wrapped in DataAccessException.
     */
    private Long getFormId(Long formComponentId) throws DataAccessException {
        Long formId = CGCacheBookKeeper.getParentComponentIdCacheBookKeeper().getFormId(formComponentId);
        if (formId == null) {
            SelectQuery query = new SelectQueryImpl(Table.getTable("Form_Component"));
    		query.addSelectColumn(new Column("Form_Component", "FORM_ID"));
    		query.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"),formComponentId, 0));
    		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
    			if (zcDataSet.next()) {
    				formId = (Long) zcDataSet.getValue(1);
    			}
            } catch(Exception e){
            	throw new DataAccessException(e);
            }
    		CGCacheBookKeeper.getParentComponentIdCacheBookKeeper().putFormId(formComponentId, formId);
        }
        return formId;
    }
    
    /**
     * Fields are not cached separately; the map comes from the cached form, so it lives and is
     * refreshed along with that form entry.
     */
    @Override
    public Map<Long, com.zoho.creator.metaobject.instance.ZCFormField> getFormFieldsMap(Long formId) throws DataAccessException, MissingMetaObjectException {
        if (formId != null) {
            return this.getForm(formId).getFormFieldsMap();
        }
        throw new RuntimeException("Form id cannot be null");
    }
    
    /**
     * Values view of the form's field map, with the same null-id RuntimeException as
     * getFormFieldsMap.
     */
    @Override
    public Collection<com.zoho.creator.metaobject.instance.ZCFormField> getFormFields(Long formId) throws DataAccessException, MissingMetaObjectException {
        return getFormFieldsMap(formId).values();
    }
    
    /**
     * Read-through cache for record templates, keyed by template id.
     */
    @Override
    public ZCRecordTemplate getTemplate(Long templateId) throws Exception {
        if (templateId != null) {
            ZCRecordTemplate template = CGCacheBookKeeper.getMetaCacheBookKeeper().getTemplate(templateId);
            if (template == null) {
                template = ZCRecordTemplateImpl.getInstance(templateId);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putTemplate(templateId, template);
            }
            return template;
        }
        throw new RuntimeException("Template Id cannot be null");
    }
    
    /**
     * Read-through cache for views, keyed by view id; the Impl's broad Exception propagates
     * unchanged.
     */
    @Override
    public ZCView getView(Long viewId) throws Exception {
        if (viewId != null) {
            ZCView view = CGCacheBookKeeper.getMetaCacheBookKeeper().getView(viewId);
            if (view == null) {
                view = ZCViewImpl.getInstance(viewId);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putView(viewId, view);
            }
            return view;
        }
        throw new RuntimeException("View Id cannot be null");
    }
    
    /**
     * Same order-keeping, duplicate-collapsing shape as getApplications, applied to views.
     */
    @Override
    public Collection<ZCView> getViews(List<Long> viewIds) throws Exception {
        if (viewIds == null || viewIds.isEmpty()) {
            return Collections.emptyList();
        }
        Map<Long, ZCView> viewsMap = new LinkedHashMap<Long, ZCView>();
        for (Long viewId : viewIds) {
            viewsMap.put(viewId, getView(viewId));
        }
        return viewsMap.values();
    }
    
    /**
     * Loads the application, then passes its view id list to getViews(List).
     */
    @Override
    @Deprecated
    public Collection<ZCView> getViews(Long applicationId) throws Exception {
        ZCApplication application = getApplication(applicationId);
        return getViews(application.getViewIds());
    }
    
    /**
     * Mirrors getFormField: the component resolves to its view id through getViewId, then the
     * field comes from that view's map. A missing parent is logged and yields null.
     */
    @Override
    public ZCViewField getViewField(Long viewComponentId) throws DataAccessException, MissingMetaObjectException {
        if (viewComponentId != null) {
            Long viewId = getViewId(viewComponentId);
            if (viewId==null) {
                CacheTrackingLogger.log("Meta Null Debug : MISSING META OBJECT EXCEPTION WILL BE THROWN HERE.");
                return null;
            }
            return (ZCViewField) getViewFieldsMap(viewId).get(viewComponentId);
        }
        throw new RuntimeException("View Component Id cannot be null");
    }
    
    /**
     * Mirrors getFormId against View_Component: the parent-id cache first, then a VIEW_ID query.
     * The result is stored even if null, and any exception becomes DataAccessException.
     */
    private Long getViewId(Long viewComponentId) throws DataAccessException {
        Long viewId = CGCacheBookKeeper.getParentComponentIdCacheBookKeeper().getViewId(viewComponentId);
        if (viewId == null) {
            SelectQuery query = new SelectQueryImpl(Table.getTable("View_Component"));
    		query.addSelectColumn(new Column("View_Component", "VIEW_ID"));
    		query.setCriteria(ZCCriteria.get(new Column("View_Component", "VIEW_COMPONENT_ID"), viewComponentId, 0));
    		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
    			if (zcDataSet.next()) {
    				viewId = (Long) zcDataSet.getValue(1);
    			}
    		} catch(Exception e){
            	throw new DataAccessException(e);
            }
    		CGCacheBookKeeper.getParentComponentIdCacheBookKeeper().putViewId(viewComponentId, viewId);
        }
        return viewId;
    }
    
    /**
     * getView declares the broad Exception, but this method may throw only two checked types.
     * Those two are rethrown as they are, and anything else is wrapped in RuntimeException so the
     * narrower throws clause still holds.
     */
    @Override
    public Map<Long, ZCViewField> getViewFieldsMap(Long viewId) throws DataAccessException, MissingMetaObjectException {
        if (viewId != null) {
            try {
                return getView(viewId).getViewFieldsMap();
            } catch (DataAccessException | MissingMetaObjectException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
        throw new RuntimeException("View Id cannot be null");
    }
    
    @Override
    public Collection<ZCViewField> getViewFields(Long viewId) throws DataAccessException, MissingMetaObjectException {
        return getViewFieldsMap(viewId).values();
    }

    /**
     * Both parts are required and are joined into one cache key: config id 42 with template type 3
     * gives "42_3". The type is therefore part of the identity, and the same config id with type 4
     * is a separate entry.
     */
    @Override
    public ZCViewTemplate getReportTemplate(Long viewTempConfId, Integer templateType) throws MissingMetaObjectException {
        if (viewTempConfId != null && templateType != null) {
            String viewTempConfIdTempType = viewTempConfId + "_" + templateType;
            ZCViewTemplate reportTemplate = CGCacheBookKeeper.getMetaCacheBookKeeper().getReportTemplate(viewTempConfIdTempType);
            if (reportTemplate == null) {
                reportTemplate = ZCViewTemplateImpl.getInstance(viewTempConfId, templateType);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putReportTemplate(viewTempConfIdTempType, reportTemplate);
            }
            return reportTemplate;
        }
        throw new RuntimeException("View Template Config Id or Template type cannot be null");
    }
  
    /**
     * Read-through cache for pages, keyed by page id.
     */
    @Override
    public ZCPage getZCPage(Long pageId) throws Exception {
        if (pageId != null) {
            ZCPage zcPage = CGCacheBookKeeper.getMetaCacheBookKeeper().getZCPage(pageId);
            if (zcPage == null) {
                zcPage = ZCPageImpl.getInstance(pageId);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putZCPage(pageId, zcPage);
            }
            return zcPage;
        }
        throw new RuntimeException("Page id cannot be null");
    }

    /**
     * Loads every panel preset at once into one map and caches the whole map, not each preset.
     * After that, each id is a plain map lookup, and an unknown preset id returns null rather than
     * throwing.
     */
    @Override
    public PagePanelPresetMeta getPagePanelPresetMeta(Long presetId) throws EntityConstructionException {
        if(presetId != null) {
            Map<Long, PagePanelPresetMeta> pagePanelPresets = CGCacheBookKeeper.getMetaCacheBookKeeper().getPagePanelPresets();
            if(pagePanelPresets == null) {
                pagePanelPresets = PagePanelPresetMetaImpl.getInstances();
                CGCacheBookKeeper.getMetaCacheBookKeeper().putPagePanelPresets(pagePanelPresets);
            }
            return pagePanelPresets.get(presetId);
        }
        throw new RuntimeException("Preset id cannot be null");
    }
    
    /**
     * Read-through cache for analytics reports; on the meta cache side the entries are stored
     * through getReport and putReport.
     */
    @Override
    public ZCAnalyticsReport getAnalyticsReport(Long reportId) throws Exception {
        if (reportId != null) {
            ZCAnalyticsReport report = CGCacheBookKeeper.getMetaCacheBookKeeper().getReport(reportId);
            if (report == null) {
                report = ZCAnalyticsReportImpl.getInstance(reportId);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putReport(reportId, report);
            }
            return report;
        }
        throw new RuntimeException("Report id cannot be null");
    }
    
    /**
     * Unlike getViews, this builds an ArrayList: the result follows the input order and keeps
     * repeats, so [4, 4] yields the same report twice. Each id is loaded through
     * getAnalyticsReport.
     */
    @Override
    public Collection<ZCAnalyticsReport> getAnalyticsReports(List<Long> reportIds) throws Exception {
        List<ZCAnalyticsReport> reportsList = new ArrayList<ZCAnalyticsReport>();
        for (Long reportId : reportIds) {
            reportsList.add(getAnalyticsReport(reportId));
        }
        return reportsList;
    }
    
    /**
     * Read-through cache for analytics tables; on the meta cache side they are stored as report
     * tables.
     */
    @Override
    public ZCAnalyticsTable getAnalyticsTable(Long tableId) throws Exception {
        if (tableId != null) {
            ZCAnalyticsTable table = CGCacheBookKeeper.getMetaCacheBookKeeper().getReportTable(tableId);
            if (table == null) {
                table = ZCAnalyticsTableImpl.getInstance(tableId);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putReportTable(tableId, table);
            }
            return table;
        }
        throw new RuntimeException("Table id cannot be null");
    }
    
    /**
     * The whole field map for one table is cached as a unit, keyed by table id, and built by
     * ZCAnalyticsTableFieldImpl.getInstances on a miss.
     */
    @Override
    public Map<Long, ZCAnalyticsTableField> getAnalyticsTableFieldsMap(Long zcTableId) throws Exception {
        if (zcTableId != null) {
            Map<Long, ZCAnalyticsTableField> reportFieldsMap = CGCacheBookKeeper.getMetaCacheBookKeeper().getAnalyticsTableFields(zcTableId);
            if (reportFieldsMap == null) {
                reportFieldsMap = ZCAnalyticsTableFieldImpl.getInstances(zcTableId);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putAnalyticsTableFields(zcTableId, reportFieldsMap);
            }
            return reportFieldsMap;
        }
        throw new RuntimeException("zcTable id cannot be null");
    }
    
    /**
     * Values view of the cached field map for this table.
     */
    @Override
    public Collection<ZCAnalyticsTableField> getAnalyticsTableFields(Long zcTableId) throws Exception {
        return getAnalyticsTableFieldsMap(zcTableId).values();
    }
    
    /**
     * On a miss it passes this bean into ZCWorkflowsImpl.getInstance along with the workflow id.
     */
    @Override
    public ZCWorkflows getWorkflow(Long workflowId) throws DataAccessException, MissingMetaObjectException {
        if(workflowId != null) {
            ZCWorkflows workflow = CGCacheBookKeeper.getMetaCacheBookKeeper().getWorkflow(workflowId);
            if (workflow == null) {
                workflow = ZCWorkflowsImpl.getInstance(this, workflowId);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putWorkflow(workflowId,workflow);
            }
            return workflow;
        }
        throw new RuntimeException("Workflow Id cannot be null");
    }

    /**
     * The cache is keyed by form id alone; appId and isExport are used only when building. The
     * first call for a form decides what later calls get, so a later call with a different
     * isExport returns the cached object built with the earlier flag.
     */
    @Override
    public ZCWorkflows getFormWorkflows(Long appId, Long formId, boolean isExport) throws DataAccessException{
        if(appId != null && formId != null) {
            ZCWorkflows workflow = CGCacheBookKeeper.getMetaCacheBookKeeper().getFormWorkflows(formId);
            if (workflow == null) {
                workflow = ZCWorkflowsImpl.getInstances(this,formId,appId,isExport);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putFormWorkflows(formId,workflow);
            }
            return workflow;
        }
        throw new RuntimeException("Application Id or Form Id cannot be null");
    }
    
    /**
     * With isLink true the given value is a link id. It is first translated to WORKFLOW_ID through
     * Workflow_Info, so the cache is always keyed by the real workflow id, and a link id and its
     * workflow id share one entry.
     */
    @Override
    public ZCFunctions getFunction(Long workflowid, boolean isLink) throws DataAccessException {
        if(workflowid != null) {
            if (isLink) {
                Criteria criteria=ZCCriteria.get(new Column("Workflow_Info", "WORKFLOW_LINK_ID"),workflowid, 0);
                DataObject dObj = getCachePersistence().get("Workflow_Info", criteria);
                Row workFlowInfo = dObj.getRow("Workflow_Info");
                workflowid = (Long) workFlowInfo.get("WORKFLOW_ID");
            }
            ZCFunctions function = CGCacheBookKeeper.getMetaCacheBookKeeper().getFunction(workflowid);
            if (function == null) {
                function = ZCFunctionsImpl.getInstance(workflowid);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putFunction(workflowid,function);
            }
            return function;
        }
        throw new RuntimeException("Workflow Id cannot be null");
    }
    
    /**
     * Separate cache from getFunction, keyed by application id and built by
     * ZCFunctionsImpl.getInstanceByAppID.
     */
    @Override
    public ZCFunctions getFunctionByAppID(Long applicationId) throws DataAccessException {
        if(applicationId != null) {
            ZCFunctions function = CGCacheBookKeeper.getMetaCacheBookKeeper().getFunctionByAppId(applicationId);
            if (function == null) {
                function = ZCFunctionsImpl.getInstanceByAppID(applicationId);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putFunctionByAppId(applicationId,function);
            }
            return function;
        }
        throw new RuntimeException("Application Id cannot be null");
    }
    
    /**
     * Read-through cache for approvals, keyed by approval id.
     */
    @Override
    public ZCApproval getApproval(Long approvalID) throws DataAccessException {
        if(approvalID != null) {
            ZCApproval approval = CGCacheBookKeeper.getMetaCacheBookKeeper().getApproval(approvalID);
            if (approval == null) {
                approval = ZCApprovalImpl.getInstance(approvalID);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putApproval(approvalID,approval);
            }
            return approval;
        }
        throw new RuntimeException("Approval Id cannot be null");
    }
    
    /**
     * Read-through cache for schedules, keyed by schedule id.
     */
    @Override
    public ZCSchedule getSchedule(Long scheduleId) throws DataAccessException, MissingMetaObjectException {
        if(scheduleId != null) {
            ZCSchedule zcSchedule = CGCacheBookKeeper.getMetaCacheBookKeeper().getSchedule(scheduleId);
            if (zcSchedule == null) {
                zcSchedule = ZCScheduleImpl.getInstance(scheduleId);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putSchedule(scheduleId,zcSchedule);
            }
            return zcSchedule;
        }
        throw new RuntimeException("Schedule Id cannot be null");
    }
    
    /**
     * The null check uses Guava's Preconditions, so a null id raises NullPointerException with the
     * given message, not the plain RuntimeException used elsewhere.
     */
    @Override
    public CustomFunctionMeta getCustomFunction(Long functionId) throws MetaException {
    	Preconditions.checkNotNull(functionId, "Function Id cannot be null");
    	CustomFunctionMeta customFunctionMeta = CGCacheBookKeeper.getMetaCacheBookKeeper().getCustomFunction(functionId);
    	if(customFunctionMeta == null) {
    		customFunctionMeta = CustomFunctionMetaImpl.getInstance(functionId);
    		CGCacheBookKeeper.getMetaCacheBookKeeper().putCustomFunction(functionId,customFunctionMeta);
    	}
    	return customFunctionMeta;
    }
    
    /**
     * Builds the tree with ExecutionUtil.getCriteriaTree and caches it whatever the feature check
     * in isTreeCachingAllowedForOrg says. It shares the cache slot that getCachedTree and
     * setCachedTree read and write.
     */
    @Override
    public CommonTree getScriptTree(Long workflowId) throws Exception {
        if (workflowId != null) {
            CommonTree scriptTree = CGCacheBookKeeper.getMetaCacheBookKeeper().getScriptTree(workflowId);
            if (scriptTree == null) {
                scriptTree = ExecutionUtil.getCriteriaTree(workflowId);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putScriptTree(workflowId, scriptTree);
            }
            return scriptTree;
        }
        throw new RuntimeException("Workflow Id cannot be null");
    }
    
    /**
     * The feature check comes before the null check: when the feature is off, even a null id
     * returns null instead of throwing. When it is on, the cached tree is returned, or null if
     * none is stored, and nothing is built.
     */
    @Override
    public  CommonTree getCachedTree(Long workflowId) throws Exception {
             if(!isTreeCachingAllowedForOrg()){
                 return null;
             }
             if(workflowId != null) {
                 return CGCacheBookKeeper.getMetaCacheBookKeeper().getScriptTree(workflowId);
             }
             throw new RuntimeException("Workflow Id Cannot be null");
     }
          
    /**
     * When the feature is off the tree is dropped without error. When it is on, the tree
     * overwrites any cached one for the id, including a tree cached by getScriptTree.
     */
    @Override
    public void setCachedTree(Long workflowId,CommonTree commonTree) throws MetaException { 
    	    if(!isTreeCachingAllowedForOrg()){
               return;
            }
            if(workflowId != null) {
                CGCacheBookKeeper.getMetaCacheBookKeeper().putScriptTree(workflowId, commonTree);
                return;
            }
            throw new RuntimeException("Workflow Id Cannot be null");
      }
     
    /**
     * Gates getCachedTree and setCachedTree on a pricing feature flag checked through FeatureUtil.
     */
    private boolean isTreeCachingAllowedForOrg() {
        return FeatureUtil.isFeatureEnabled(626);
    }
    
    /**
     * Only a non-null result is cached, so when BlueprintMetaImpl returns null the caller gets
     * null and the next call tries the build again.
     */
    @Override
    public BlueprintMeta getBlueprintMeta(Long blueprintId) throws Exception {
        if (blueprintId != null) {
            BlueprintMeta blueprintMeta = CGCacheBookKeeper.getMetaCacheBookKeeper().getBlueprint(blueprintId);
            if(blueprintMeta == null) {
                blueprintMeta = BlueprintMetaImpl.getInstance(blueprintId);
                if(blueprintMeta != null) {
                    CGCacheBookKeeper.getMetaCacheBookKeeper().putBlueprint(blueprintId,blueprintMeta);
                }
            }
            return blueprintMeta;
        }
        throw new RuntimeException("Blueprint Id cannot be null");
    }
    
    /**
     * Read-through cache for batch processes, keyed by batch process id.
     */
    @Override
    public BatchProcessMeta getBatchProcessMeta(Long batchProcessId) throws MetaException {
        if (batchProcessId != null) {
            BatchProcessMeta batchProcessMeta = CGCacheBookKeeper.getMetaCacheBookKeeper().getBatchProcess(batchProcessId);
            if(batchProcessMeta == null) {
                batchProcessMeta = BatchProcessMetaImpl.getInstance(batchProcessId);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putBatchProcess(batchProcessId,batchProcessMeta);
            }
            return batchProcessMeta;
        }
        throw new RuntimeException("Batch process Id cannot be null");
    }
    
     /**
      * Read-through cache for task queues, keyed by task queue id.
      */
     @Override
     public TaskQueueMeta getTaskQueueMeta(Long taskQueueId) throws MetaException {
        if (taskQueueId != null) {
            TaskQueueMeta taskQueueMeta = CGCacheBookKeeper.getMetaCacheBookKeeper().getTaskQueueMeta(taskQueueId);
            if(taskQueueMeta == null) {
                taskQueueMeta = TaskQueueMetaImpl.getInstance(taskQueueId);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putTaskQueueMeta(taskQueueId,taskQueueMeta);
            }
            return taskQueueMeta;
        }
        throw new RuntimeException("Task Queue Id cannot be null");
    }
    
    /**
     * Read-through cache for script metas, keyed by script id.
     */
    @Override
    public ScriptMeta getScriptMeta(Long scriptId) throws MetaException {
        if (scriptId != null) {
            ScriptMeta scriptMeta = CGCacheBookKeeper.getMetaCacheBookKeeper().getScriptMeta(scriptId);
            if(scriptMeta == null) {
                scriptMeta = ScriptMetaImpl.getInstance(scriptId);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putScriptMeta(scriptId,scriptMeta);
            }
            return scriptMeta;
        }
        throw new RuntimeException("Script Id cannot be null");
    }
    
    /**
     * Resolves the application through the singleton and looks the role up by level in its
     * resource. If the application has no resource, the result is null.
     */
    @Override
    public Roles getRoleFromLevel(String  level,Long appId) throws Exception {
        if(appId != null && level != null) {
            ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
            if(zcAppResource != null) {
                return zcAppResource.getRoleEntityByLevel(level);
            }
            return null;
        }
        throw new RuntimeException("Application Id or level cannot be null");
    } 
    
    /**
     * As with getBlueprintMeta, a null group is returned without being cached, so the next call
     * builds again.
     */
    @Override
    public ZCAppGroup getGroupByAppId(Long applicationId) throws DataAccessException {
        if(applicationId != null) {
            ZCAppGroup group = CGCacheBookKeeper.getMetaCacheBookKeeper().getGroupByAppId(applicationId);
            if(group == null) {
                group = ZCAppGroupImpl.getInstance(applicationId);
                if(group != null) {
                    CGCacheBookKeeper.getMetaCacheBookKeeper().putGroupByAppId(applicationId, group);
                }
            }
            return group;
        }
        throw new RuntimeException("Application Id cannot be null");
    }
    
    /**
     * Read-through cache of the share object per application, built by ZCShare.getInstance on a
     * miss.
     */
    @Override
    public ZCShare getZCShare(Long applicationId)  throws Exception {
        if(applicationId != null) {
            ZCShare share = CGCacheBookKeeper.getMetaCacheBookKeeper().getZCShare(applicationId);
            if(share == null) {
                share = ZCShare.getInstance(applicationId);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putZCShare(applicationId, share);
            }
            return share;
        }
        throw new RuntimeException("Application Id cannot be null");
    }
    
    /**
     * Only appId and formId are checked; zuid is passed to the application as given.
     * getApplication either returns an application or throws, so the null branch of the ternary
     * does not arise from it.
     */
    @Override
    public ZCSharedForm getSharedForm(Long zuid, Long appId, Long formId) throws Exception {
        if(appId != null && formId != null) {
            ZCApplication zcApplication = getApplication(appId);
            return zcApplication != null  ? zcApplication.getZCSharedForm(zuid, appId,formId) : null;
        }
        throw new RuntimeException("Application Id or Form Id cannot be null");
    }
    
    /**
     * Cached by page component id; isForm is used only when the entry is built, so later calls
     * with the other flag get the first cached object.
     */
    @Override
    public ZCSharedComponent getComponent(Long pageComponentId, Boolean isForm){
        if(pageComponentId != null) {
            ZCSharedComponent zcSharedComponent = CGCacheBookKeeper.getMetaCacheBookKeeper().getSharedComponent(pageComponentId);
            if(zcSharedComponent == null) {
                zcSharedComponent = ZCSharedComponentImpl.getInstance(pageComponentId, isForm);
                CGCacheBookKeeper.getMetaCacheBookKeeper().putSharedComponent(pageComponentId,zcSharedComponent);
            }
            return zcSharedComponent;
        }
        throw new RuntimeException("Page Component Id cannot be null");
    }
    
    /**
     * Delegates to the cached application. Unlike getRoleFromLevel, a null resource is returned as
     * is.
     */
    @Override
    public ZCAppResource getResource(Long applicationId) throws MetaException {
        if(applicationId != null) {
            ZCApplication zcApplication = getApplication(applicationId);
            return zcApplication.getResource();
        }
        throw new RuntimeException("Application Id cannot be null");
    }
    
    /**
     * Read-through cache of the dashboard application set; the meta cache stores it under
     * putZCApps.
     */
    @Override
    public ZCDashboardApps getZCDashboardApps() throws DataAccessException,MissingMetaObjectException {
        ZCDashboardApps zcApps = CGCacheBookKeeper.getMetaCacheBookKeeper().getZCDashboardApps();
        if(zcApps == null) {
            zcApps = ZCDashboardAppsImpl.getInstance();
            CGCacheBookKeeper.getMetaCacheBookKeeper().putZCApps(zcApps);
        }
        return zcApps;
    }
    
    /**
     * A null from ZCPackage.getInstance becomes MissingMetaObjectException and nothing is cached,
     * so a missing package is looked up again on every call.
     */
    @Override
    public ZCPackage getPackage(Long packageId) throws MissingMetaObjectException  {
		if (packageId != null) {
			ZCPackage zcpackage = CGCacheBookKeeper.getMetaCacheBookKeeper().getZCPackage(packageId);
			if (zcpackage == null) {
				zcpackage = ZCPackage.getInstance (this,packageId);
				if(zcpackage == null) {
					throw new MissingMetaObjectException("Package does not exist for packageId","Package", String.valueOf(packageId));
				}
				CGCacheBookKeeper.getMetaCacheBookKeeper().putZCPackage(packageId, zcpackage);
			}
			return zcpackage;
		}
		throw new RuntimeException("Package Id cannot be null");
    }
    
    /**
     * Same missing-means-exception rule as getPackage, for client applications keyed by
     * application id.
     */
    @Override
    public ZCClientApplication getClientApplication(Long applicationId) throws Exception { 
        if (applicationId != null) {
            ZCClientApplication clientApplication = CGCacheBookKeeper.getMetaCacheBookKeeper().getClientApplication(applicationId);
            if (clientApplication == null) {
                clientApplication = ZCClientApplication.getInstance(applicationId);
                if(clientApplication==null){
                	throw new MissingMetaObjectException("Application does not exist for appId","Application",String.valueOf(applicationId));
                }
                CGCacheBookKeeper.getMetaCacheBookKeeper().putClientApplication(applicationId, clientApplication);
            }
            return clientApplication;
        }
        throw new RuntimeException("Application Id cannot be null");
    }
    
    /**
     * Same rule again for the unique-components object of an application.
     */
    @Override
    public ZCUniqueComponents getUniqueComponents(Long applicationId) throws Exception {
        if (applicationId != null) {
            ZCUniqueComponents uniqueComponents = CGCacheBookKeeper.getMetaCacheBookKeeper().getUniqueComponents(applicationId);
            if (uniqueComponents == null) {
            	uniqueComponents = ZCUniqueComponents.getInstance(applicationId);
                if(uniqueComponents==null){
                	throw new MissingMetaObjectException("Application does not exist for appId","Application",String.valueOf(applicationId));
                }
                CGCacheBookKeeper.getMetaCacheBookKeeper().putUniqueComponents(applicationId, uniqueComponents);
            }
            return uniqueComponents;
        }
        throw new RuntimeException("Application Id cannot be null");
    }
    
    /**
     * No null check on applicationId here; the id goes straight to the cache lookup and
     * ZCService.getInstance. A null instance raises MissingMetaObjectException.
     */
    @Override
    public ZCService getService(Long applicationId) throws Exception {
        ZCService zcservice = CGCacheBookKeeper.getMetaCacheBookKeeper().getZCService(applicationId);
        if (zcservice == null) {
            zcservice = ZCService.getInstance(applicationId);
            if(zcservice==null){
            	throw new MissingMetaObjectException("Application does not exist for appId","Application",String.valueOf(applicationId));
            }
            CGCacheBookKeeper.getMetaCacheBookKeeper().putZCService(applicationId, zcservice);
        }
        return zcservice;
    } 
    
    /**
     * This method is used to get the CustomMessage of a Form
     * @param formId
     * @return ZCCustomMessages
     * @throws MissingMetaObjectException 
     */
    @Override
    public ZCCustomMessages getZCCustomMessages(Long formId) throws MissingMetaObjectException  {
        // The exception raised for a missing instance carries null as its identifier, so the form
        // id appears only in the caller's context.
        if(formId != null) {
            ZCCustomMessages zcCustomMessages = CGCacheBookKeeper.getMetaCacheBookKeeper().getZCCustomMessages(formId);
            if(zcCustomMessages == null) {
                zcCustomMessages = ZCCustomMessages.getInstance(formId);
                if(zcCustomMessages == null) {
                    throw new MissingMetaObjectException("Custom_Messages ::  ZCCustomMessages does not exist","CustomMessages", null);
                }
                CGCacheBookKeeper.getMetaCacheBookKeeper().putZCCustomMessages(formId, zcCustomMessages);
            }
            return zcCustomMessages;
        }
        throw new RuntimeException("Form Id cannot be null");    
    }
    
    /**
     * Every connection is loaded in a single call and the whole map is cached. getAllConnections
     * and getConnection(Long) both read this one cached map.
     */
    private Map<Long, UserConnectionMeta> getAllConnectionsMap() throws Exception {
        Map<Long, UserConnectionMeta> allConnections = CGCacheBookKeeper.getMetaCacheBookKeeper().getAllZCConnections();
        if (allConnections == null) {
            allConnections = UserConnectionMetaImpl.getInstances();     // key is Connection id and value is UserConnection meta
            CGCacheBookKeeper.getMetaCacheBookKeeper().putAllZCConnections(allConnections);
        }
        return allConnections;
    }
    
    /**
     * Same whole-map caching as getAllConnectionsMap, for connector configs.
     */
    private Map<Long, ConnectorConfigMeta> getAllConnectorsMap() throws Exception {
        Map<Long, ConnectorConfigMeta> allConnectors = CGCacheBookKeeper.getMetaCacheBookKeeper().getAllZCConnectors();
        if (allConnectors == null) {
            allConnectors = ConnectorConfigMetaImpl.getInstances(); // key is Connector id and value is Connector meta
            CGCacheBookKeeper.getMetaCacheBookKeeper().putAllZCConnectors(allConnectors);
        }
        return allConnectors;
    }
    
    /**
     * Iterates the values of the cached map itself, not of a copy built here.
     */
    @Override
    public Iterator<UserConnectionMeta> getAllConnections() throws Exception {
        Map<Long, UserConnectionMeta> allConnections = getAllConnectionsMap();
        return allConnections.values().iterator();
    }
    
    /**
     * Reads from the cached all-connections map. An id with no entry, or one mapped to null,
     * raises MissingMetaObjectException.
     */
    @Override
    public UserConnectionMeta getConnection(Long connectionId) throws Exception {
        if (connectionId != null) {
            Map<Long, UserConnectionMeta> allConnections = getAllConnectionsMap();
            if (allConnections.get(connectionId) != null) {
                return allConnections.get(connectionId);
            }
            throw new MissingMetaObjectException("UserConnectionMeta does not exist for connectionId","UserConnectionMeta",connectionId.toString());
        }
        throw new RuntimeException("Connection Id cannot be null");
    }
    
    /**
     * Same lookup rule as getConnection(Long), over the cached connector map.
     */
    @Override
    public ConnectorConfigMeta getConnector(Long connectorConfigId) throws Exception {
        if (connectorConfigId != null) {
            Map<Long, ConnectorConfigMeta> allConnectors = getAllConnectorsMap();
            if (allConnectors.get(connectorConfigId) != null) {
                return allConnectors.get(connectorConfigId);
            }
            throw new MissingMetaObjectException("ConnectorConfigMeta does not exist for connectorConfigId","ConnectorConfigMeta",connectorConfigId.toString());
        }
        throw new RuntimeException("Connector Config Id cannot be null");
    }
    
    /**
     * Queries through the static DataAccess.get, not the read persistence used elsewhere. The id
     * is cached only when a row exists, and null is returned otherwise.
     */
    @Override
    @Deprecated
    public Long getConnectionId(String linkName) throws MissingMetaObjectException, DataAccessException {
    	if (linkName != null) {
    		Long connectionId = CGCacheBookKeeper.getMetaCacheBookKeeper().getZCConnectionId(linkName);
    		if (connectionId == null) {
        		DataObject connectionDO = DataAccess.get("Connection_Details", ZCCriteria.get(new Column("Connection_Details", "LINK_NAME"), linkName, 0));
        		Row appRow = connectionDO.getRow("Connection_Details");
        		if (appRow != null) {
        			connectionId = (Long) appRow.get("CONNECTION_ID");
        			CGCacheBookKeeper.getMetaCacheBookKeeper().putZCConnectionId(linkName, connectionId);
        		}
        	}
        	return connectionId;
		}
        throw new RuntimeException("Connection Link name cannot be null");
    }
    
    /**
     * Resolves the link name to an id, then delegates. An unknown link name gives a null id, which
     * getConnection(Long) rejects with its RuntimeException.
     */
    @Override
    public UserConnectionMeta getConnection(String connectionLinkName) throws Exception {
    	if (connectionLinkName != null) {
    		Long connectionId = getConnectionId(connectionLinkName);
            return getConnection(connectionId);
		}
        throw new RuntimeException("Connection Link name cannot be null");
    }
    
    /**
     * Whole-map cache of user connectors, feeding getAllUserConnectors, getUserConnector(Long) and
     * getUserConnectorId.
     */
    private Map<Long, UserConnectorMeta> getAllUserConnectorsMap() throws Exception {
        Map<Long, UserConnectorMeta> allUserConnectors = CGCacheBookKeeper.getMetaCacheBookKeeper().getAllZCUserConnectors();
        if (allUserConnectors == null) {
            allUserConnectors = UserConnectorMetaImpl.getInstances(); // key is User Connector id and value is user connector meta
            CGCacheBookKeeper.getMetaCacheBookKeeper().putAllZCUserConnectors(allUserConnectors);
        }
        return allUserConnectors;
    }
    
    @Override
    public Iterator<UserConnectorMeta> getAllUserConnectors() throws Exception {
        Map<Long, UserConnectorMeta> allUserConnectors = getAllUserConnectorsMap();
        return allUserConnectors.values().iterator();
    }
    
    /**
     * Same lookup rule as getConnection(Long), over the cached user connector map.
     */
    @Override
    public UserConnectorMeta getUserConnector(Long userConnectorId) throws Exception {
        if (userConnectorId != null) {
            Map<Long, UserConnectorMeta> allUserConnectors = getAllUserConnectorsMap();
            if (allUserConnectors.get(userConnectorId) != null) {
                return allUserConnectors.get(userConnectorId);
            }
            throw new MissingMetaObjectException("UserConnectorMeta does not exist for userConnectorId","UserConnectorMeta",userConnectorId.toString());
        }
        throw new RuntimeException("User Connector Id cannot be null");
    }
    
    /**
     * No null check of its own; it relies on getUserConnectorId, and a null id from there makes
     * getUserConnector(Long) throw RuntimeException.
     */
    @Override
    public UserConnectorMeta getUserConnector(String userConnectorLinkName) throws Exception {
        Long userConnectorId = getUserConnectorId(userConnectorLinkName);
        return getUserConnector(userConnectorId);
    }

    /**
     * A cached link-name map answers only when it contains the name. Otherwise the whole map is
     * rebuilt from every user connector and cached, and the id of the matching entry is returned.
     * A name that matches nothing yields null and triggers a full rebuild on each later call. If
     * building fails, the error is logged and the id found so far (possibly null) is returned.
     */
    public Long getUserConnectorId(String userConnectorLinkName) throws MissingMetaObjectException, DataAccessException {
        Long userConnectorId = null;
        Map<String, Long> userConnectorLinkNameVsIdMap = CGCacheBookKeeper.getMetaCacheBookKeeper().getAllZCUserConnectorsLinkNameMap();
        if(userConnectorLinkNameVsIdMap != null && userConnectorLinkNameVsIdMap.containsKey(userConnectorLinkName)) {
            return userConnectorLinkNameVsIdMap.get(userConnectorLinkName);
        }
        Map<String, Long> userConnectorLinkNameVsIdMaps = new HashMap<>();
        try {
            Map<Long, UserConnectorMeta> allUserConnectors = getAllUserConnectorsMap();
            for(Map.Entry<Long,UserConnectorMeta> allUserConnectorMap: allUserConnectors.entrySet()) {
                UserConnectorMeta userConnectorMeta = allUserConnectorMap.getValue();
                User_Connector userConnectorEntity = userConnectorMeta.getUserConnectorEntity();
                // Map values come from getConnectorId on each entity. With duplicate link names,
                // the later entry in iteration order wins both in the map and in userConnectorId.
                userConnectorLinkNameVsIdMaps.put(userConnectorEntity.getLinkName(), userConnectorEntity.getConnectorId());
                if(userConnectorLinkName.equals(userConnectorEntity.getLinkName())) {
                    userConnectorId = userConnectorEntity.getConnectorId();
                }
            }
            // Stored only after the loop completes, so a failure part way through leaves the
            // earlier cached map in place.
            CGCacheBookKeeper.getMetaCacheBookKeeper().putAllZCUserConnectorsLinkNameMap(userConnectorLinkNameVsIdMaps);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred while populating userConnectorLinkNameVsIdMap.. ", e);
        }
        return userConnectorId;
    }
    
    /**
     * This method is used to get the published components of a app
     * @param applicationId
     * @return ZCPublishedComponent
     */
   @Override
   public ZCPublishedComponent getPublishedComponents(Long applicationId) throws Exception {
        // Not cached: each call builds a new published-components object for the application.
        ZCPublishedComponent publishedComponents = ZCPublishedComponent.getInstance (applicationId);
        return publishedComponents;
    }
   
    @Override
    public ZCAppPropertyTracking getAppPropertyTracking(Long applicationId) throws Exception {
        // Built fresh on every call, with no cache lookup.
        ZCAppPropertyTracking appProperty = ZCAppPropertyTracking.getInstance (applicationId);
        return appProperty;
    }

    @Override
    public ZCDeletedComponentTracking getDeletedComponentTracking(Long applicationId) throws Exception {
        // Built fresh on every call, with no cache lookup.
        ZCDeletedComponentTracking deletedCompTracking = ZCDeletedComponentTracking.getInstance(applicationId);
        return deletedCompTracking;
    }

    @Override
    public EnvironmentsMeta getEnvironments() throws MissingMetaObjectException {
        // None of the environment getters from here to getAppEnvironmentsMeta touch the meta
        // cache; each call delegates straight to the Impl's getInstance.
        return EnvironmentsMetaImpl.getInstance();
    }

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

    @Override
    public ZCServiceClients getZCServiceClients(Long serviceId) throws Exception {
        // No null check on serviceId. A missing instance raises MissingMetaObjectException
        // labelled "Application" and is not cached.
        ZCServiceClients zcserviceClients = CGCacheBookKeeper.getMetaCacheBookKeeper().getZCServiceClients(serviceId);
        if (zcserviceClients == null) {
            zcserviceClients = ZCServiceClients.getInstance(serviceId);
            if(zcserviceClients == null) {
                throw new MissingMetaObjectException("getZCServiceClients error for serviceId", "Application",String.valueOf(serviceId));
            }
            CGCacheBookKeeper.getMetaCacheBookKeeper().putZCServiceClients(serviceId,zcserviceClients);
        }
        return zcserviceClients;
    }
    
    @Override
    public ZCServicePlan getZCServicePlan(Long serviceId) throws Exception {
        // Same rule as getZCServiceClients, for the service plan.
        ZCServicePlan zcservicePlan = CGCacheBookKeeper.getMetaCacheBookKeeper().getZCServicePlan(serviceId);
        if(zcservicePlan == null) {
            zcservicePlan = ZCServicePlan.getInstance(serviceId);
            if(zcservicePlan == null){
                throw new MissingMetaObjectException("getZCServicePlan error for serviceId", "Application", String.valueOf(serviceId));
            }
            CGCacheBookKeeper.getMetaCacheBookKeeper().putZCServicePlan(serviceId,zcservicePlan);
        }
        return zcservicePlan;
    }

    @Override
    public DeploymentPackageMeta getDeploymentPackageMeta(Long packageId) throws MissingMetaObjectException {
        // Delegates on every call, without caching at this layer.
        return DeploymentPackageMetaImpl.getInstance(packageId);
    }

    @Override
    public AccountEmailAliasMeta getEmailAliasMeta() {
        // Unlike getAccountEmailAliasMeta, this returns a different type and is not cached here.
        return  AccountEmailAliasMetaImpl.getInstance();
    }
}
