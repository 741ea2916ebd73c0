/*
 * Typed get and put helpers over several named caches reached through CacheUtil.getFromCGCache and
 * putToCGCache. Three stateless keepers are held as static singletons: MetaCacheBookKeeper works
 * with "CreatorMetaData" (and "PlatformScriptCache" for common app meta),
 * ParentComponentIdCacheBookKeeper with "ParentComponentIdInfo", and
 * IntegrationMetaCacheBookKeeper with "IntegrationMetaData". Every method builds a MetaCacheKey
 * from a resource type, an attribute and a value, so two calls share an entry exactly when those
 * three parts are equal. A miss returns null, and nothing here loads data from elsewhere. The
 * class also holds a registry of meta factories that loadMetaFactoryMap must fill before
 * getMetaFactory is used.
 */
package com.zoho.creator.metaobject;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CacheStats;
import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.deluge.objects.CmnAppMeta;
import com.zoho.creator.metaobject.account.rooms.RoomsMeta;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.batchprocess.BatchProcessMeta;
import com.zoho.creator.metaobject.blueprint.BlueprintMeta;
import com.zoho.creator.metaobject.emailalias.ZCAccountEmailAliasMeta;
import com.zoho.creator.metaobject.function.CustomFunctionMeta;
import com.zoho.creator.metaobject.impl.ZCDBFormFieldImpl;
import com.zoho.creator.metaobject.impl.ZCDBFormImpl;
import com.zoho.creator.metaobject.instance.ZCUIForm;
import com.zoho.creator.metaobject.integration.oldconnection.ZCPublicConnection;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMeta;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMeta;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;
import com.zoho.creator.metaobject.page.PagePanelPresetMeta;
import com.zoho.creator.metaobject.script.ScriptMeta;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class CGCacheBookKeeper {
	private static Logger out = Logger.getLogger(CGCacheBookKeeper.class.getName());
	
	/**
	 * The keepers have no fields, so these shared instances hold no state themselves; all cached
	 * data lives in the caches that CacheUtil manages.
	 */
	private static final MetaCacheBookKeeper META_CACHE_BOOK_KEEPER = new MetaCacheBookKeeper();
	private static final ParentComponentIdCacheBookKeeper PARENT_COMPONENT_ID_CACHE_BOOK_KEEPER = new ParentComponentIdCacheBookKeeper();
	private static final IntegrationMetaCacheBookKeeper INTEGRATION_META_CACHE_BOOK_KEEPER = new IntegrationMetaCacheBookKeeper();
	
	/**
	 * First part of every key. It keeps apart entries that share an attribute and value: for
	 * example, APPLICATION and SHARE are both keyed by an application id, so the same id reaches
	 * two separate entries.
	 */
	protected enum ResourceType{
		ACCOUNT,ROOMS,DASHBOARD,EMAIL_ALIAS,APPLICATION,APPLICATIONID,FORM,FORMID,VISUAL_FORM_IDS,VIEW,VIEWID,TEMPLATE,ZCPAGE,REPORT,REPORTTABLE,REPORTTABLEID,REPORTS,
		REPORTFIELD,PANEL_PRESETS,REPORTTEMPLATE,PROFILE,APPROVAL,CUSTOM_FUNCTION,WORKFLOW,SHARE,THEME,ROLE,GROUP,SCHEDULE,BLUEPRINT,BATCH_PROCESS,
		TASK_QUEUE,SERVICE,ZC_SERVICE_CLIENTS,CONNECTION,CONNECTION_ID,ALL_CONNECTIONS,ALL_CONNECTORS,ALL_USER_CONNECTORS,ALL_USER_CONNECTORS_LINK_NAME,SHAREDCOMPONENT,CUSTOM_MESSAGES,FUNCTION,PACKAGE,
		CLIENTAPPLICATION,UNIQUECOMPONENTS, SPACE_ID, SHAREDFORM,SCRIPT_TREE,SCRIPT_META,ZC_SERVICE_PLAN,INTEG_SERVICE_ID,ALL_INTEG_SERVICES,COMMON_APP
	}
	
	/**
	 * Second part of every key, naming what the value identifies. Because it is private, code
	 * outside this class cannot name its constants and can only pass a null attribute to the
	 * public MetaCacheKey constructor.
	 */
	private enum Attribute{
		APPLICATIONID,APPLINKNAME,FORMID,FORMLINKID,FORMLINKNAME,TEMPLATEID,TEMPLATELINKNAME,ZCPAGEID,ZCPAGELINKNAME,VIEWID,VIEWLINKID,VIEWLINKNAME,REPORTID,REPORTTABLEID
		,REPORTLINKNAME,FORMCOMPONENTID,FORMCOMPONENTNAME,VIEWCOMPONENTID,REPORTCOLUMNID,REPORTTEMPLATEID,PROFILEID,COMPONENTID,THEMEID,APPROVALID,WFBUILDERID,ZUID,ROLEID,
		GROUPID,SCHEDULEID,BLUEPRINTID,BATCH_PROCESS_ID,TASK_QUEUE_ID,SHAREDCOMPONENTID, FUNCTION_ID, WORKFLOWID, SCRIPT_ID, PACKAGEID, CONNECTION_ID, CONNECTION_LINK_NAME,
		INTEG_SERVICE_VERSION_ID,SERVICE_VERSION_LINK_NAME,INTEGRATION_SERVICE_LINK_NAME, ZUID_FORMID, SERVICEID, COMMONAPPMETA
	}
	
	/**
	 * Keys of metaFactoryMap; loadMetaFactoryMap registers a factory for both constants.
	 */
	protected enum FactoryType{
		ZC_FORM,
		ZC_UI_FORM
	}
	
	/**
	 * Stays null until loadMetaFactoryMap finishes without an exception; after that it holds an
	 * unmodifiable EnumMap.
	 */
	private static Map<FactoryType,MetaFactory> metaFactoryMap;
	
	/**
	 * Builds the factory registry by reflection, then publishes it in one assignment. A reflective
	 * failure is rethrown as a RuntimeException before the assignment, so the previous registry
	 * (null on the first call) is kept. A second call builds new factory instances and replaces
	 * the map.
	 */
	public static void loadMetaFactoryMap() {
		Map<FactoryType,MetaFactory> map = new EnumMap<FactoryType, MetaFactory>(FactoryType.class);
		try {
			// getDeclaredConstructor finds the no-argument constructor whatever its access level,
			// and setAccessible lets newInstance call it even when it is private.
			Constructor constructor = com.zoho.creator.metaobject.instance.ZCForm.ZCFormFactory.class.getDeclaredConstructor();
			constructor.setAccessible(true);
			map.put(FactoryType.ZC_FORM, (MetaFactory) constructor.newInstance());

			constructor = ZCUIForm.ZCUIFormFactory.class.getDeclaredConstructor();
			constructor.setAccessible(true);
			map.put(FactoryType.ZC_UI_FORM, (MetaFactory) constructor.newInstance());
			
			// Runs inside the same try block, so the registry is assigned only after this call
			// returns normally.
			ZCDBFormFieldImpl.loadMetaFactory();
			// Readers either see no registry or the finished one with both factories, never a
			// half-filled map.
			metaFactoryMap = Collections.unmodifiableMap(map);
		} catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Once loading has succeeded this never returns null, since both FactoryType constants are
	 * registered; before that, metaFactoryMap is null and the call throws NullPointerException.
	 */
	protected static MetaFactory getMetaFactory(FactoryType factoryType) {
		return metaFactoryMap.get(factoryType);
	}
	/**
	 * Value object used as the cache key. equals and hashCode both cover all three fields and must
	 * stay in step, or stored entries can no longer be found. No field is reassigned after
	 * construction.
	 */
	public static class MetaCacheKey{
		private ResourceType resourceType;
		private Attribute attribute;
		private Object attributeValue;
		public MetaCacheKey(ResourceType resourceType, Attribute attribute, Object attributeValue) {
			this.resourceType = resourceType;
			this.attribute = attribute;
			this.attributeValue = attributeValue;
			// An attribute with a null value is logged because all such keys collide. For example,
			// getApplication(null) and putApplication(null, app) share one entry. A null attribute
			// with a null value is the normal form for single-entry keys such as ACCOUNT. The
			// fields are assigned before toString is called, so the log shows all three.
			if(attribute != null && attributeValue == null) {
				CacheTrackingLogger.keyNullLog("Meta Null Debug : Key is Null "+ this.toString());
			}
		}
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((attribute == null) ? 0 : attribute.hashCode());
			result = prime * result + ((attributeValue == null) ? 0 : attributeValue.hashCode());
			result = prime * result + ((resourceType == null) ? 0 : resourceType.hashCode());
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			MetaCacheKey other = (MetaCacheKey) obj;
			if (attribute != other.attribute)
				return false;
			if (attributeValue == null) {
				if (other.attributeValue != null)
					return false;
			} else if (!attributeValue.equals(other.attributeValue))
				return false;
			if (resourceType != other.resourceType)
				return false;
			return true;
		}
		@Override
		public String toString() {
			return "MetaCacheKey [resourceType=" + resourceType + ", attribute=" + attribute + ", attributeValue="
					+ attributeValue + "]";
		}		
	}
	
	public static MetaCacheBookKeeper getMetaCacheBookKeeper() {
		return META_CACHE_BOOK_KEEPER;
	}
	
	public static ParentComponentIdCacheBookKeeper getParentComponentIdCacheBookKeeper() {
		return PARENT_COMPONENT_ID_CACHE_BOOK_KEEPER;
	}


	static class MetaCacheBookKeeper{
		
		/**
		 * Records a hit or a miss for the key on every read. A value that is absent and a value
		 * stored as null both count as a miss, and both return null.
		 */
		private Object getFromCache(MetaCacheKey metaCacheKey) {
			Object obj = CacheUtil.getFromCGCache("CreatorMetaData", metaCacheKey);
			if (obj == null) {
				CreatorInstrumentManager.instrumentMetaCacheStats(metaCacheKey, CacheStats.miss);
			} else {
				CreatorInstrumentManager.instrumentMetaCacheStats(metaCacheKey, CacheStats.hit);
			}
			
			return obj;
		}
		
		/**
		 * Writes are not instrumented; only reads go through the hit and miss counting.
		 */
		private void putToCache(MetaCacheKey key, Object value) {
			CacheUtil.putToCGCache("CreatorMetaData", key, value);
		}
		
		/**
		 * Every getter below casts the stored object to its own return type. This works because,
		 * within each cache, each resource-and-attribute pair is written only by its matching put
		 * method with that type.
		 */
		public ZCApplication getApplication(Long applicationId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.APPLICATION, Attribute.APPLICATIONID, applicationId);
			return (ZCApplication) getFromCache(key);
		}

		/**
		 * The common app meta of the current space, kept in "PlatformScriptCache".
		 */
		public CmnAppMeta getCmnAppMeta() {
			// The key's value is the current space id taken from AppCreatorUtil, so a read finds
			// only what putCmnAppMeta stored while the same space id was current. Hits and misses
			// are counted here directly because getFromCache only reads "CreatorMetaData".
			MetaCacheKey key = new MetaCacheKey(ResourceType.COMMON_APP, Attribute.COMMONAPPMETA, AppCreatorUtil.getZohoSpaceId());
			CmnAppMeta cmnAppMeta = (CmnAppMeta) CacheUtil.getFromCGCache("PlatformScriptCache", key);
			if (cmnAppMeta == null) {
				CreatorInstrumentManager.instrumentMetaCacheStats(key, CacheStats.miss);
			} else {
				CreatorInstrumentManager.instrumentMetaCacheStats(key, CacheStats.hit);
			}
			return cmnAppMeta;
		}

		public void putCmnAppMeta(CmnAppMeta cmnAppMeta) {
			// The space id is read at call time, so the entry is filed under whichever space is
			// current when this runs.
			MetaCacheKey key = new MetaCacheKey(ResourceType.COMMON_APP, Attribute.COMMONAPPMETA, AppCreatorUtil.getZohoSpaceId());
			CacheUtil.putToCGCache("PlatformScriptCache", key, cmnAppMeta);
		}
		
		public void putApplication(Long applicationId, ZCApplication application) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.APPLICATION, Attribute.APPLICATIONID, applicationId);
			putToCache(key, application); 
		}

		/**
		 * Maps an application link name to its id, which getApplication then resolves. Link names
		 * are matched with String.equals, so the lookup is case-sensitive.
		 */
		public Long getApplicationId(String appLinkName) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.APPLICATIONID, Attribute.APPLINKNAME, appLinkName);
			return (Long) getFromCache(key);
		}
		
		public void putApplicationId(String appLinkName, Long applicationId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.APPLICATIONID, Attribute.APPLINKNAME, appLinkName);
			putToCache(key, applicationId);
		}
		
		/**
		 * Shares the application id with the APPLICATION entry but uses the SHARE resource type,
		 * so the two values never overwrite each other.
		 */
		public void putZCShare(Long applicationId, ZCShare appShare) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.SHARE, Attribute.APPLICATIONID, applicationId);
			putToCache(key, appShare);
		}
		
		public ZCShare getZCShare(Long appId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.SHARE, Attribute.APPLICATIONID, appId);
			return (ZCShare) getFromCache(key);
		}
		
		public void putZCPackage(Long packageId, ZCPackage zcpackage) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.PACKAGE, Attribute.PACKAGEID, packageId);
			putToCache(key, zcpackage);
		}
		public ZCPackage getZCPackage(Long packageId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.PACKAGE, Attribute.PACKAGEID, packageId);
			return (ZCPackage) getFromCache(key);
		}

		/**
		 * The type parameter named ZCForm is chosen by the caller and erases to ZCDBFormImpl. The
		 * cast here only checks ZCDBFormImpl, and a stored form of another subtype fails with
		 * ClassCastException where the caller assigns the result.
		 */
		@SuppressWarnings("unchecked")
		public <ZCForm extends ZCDBFormImpl> ZCForm getForm(Long formId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.FORM, Attribute.FORMID, formId);
			return (ZCForm) getFromCache(key);
		}
		
		public CustomFunctionMeta getCustomFunction(Long functionId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.CUSTOM_FUNCTION, Attribute.FUNCTION_ID, functionId);
			return (CustomFunctionMeta) getFromCache(key);
		}
		
		public void putCustomFunction(Long functionId, CustomFunctionMeta customFunctionMeta) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.CUSTOM_FUNCTION, Attribute.FUNCTION_ID, functionId);
			putToCache(key, customFunctionMeta);
		}

		public ZCWorkflows getWorkflow(Long workflowId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.WORKFLOW, Attribute.WFBUILDERID, workflowId);
			return (ZCWorkflows) getFromCache(key);
		}
		public void putWorkflow(Long workflowId, ZCWorkflows workflow) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.WORKFLOW, Attribute.WFBUILDERID, workflowId);
			putToCache(key, workflow);
		}

		/**
		 * Uses the WORKFLOWID attribute under SCRIPT_TREE, apart from the WORKFLOW entries keyed
		 * by WFBUILDERID, so one id can hold both a workflow and its tree.
		 */
		public CommonTree getScriptTree(Long workflowId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.SCRIPT_TREE, Attribute.WORKFLOWID, workflowId);
			return (CommonTree) getFromCache(key);
		}
		public void putScriptTree(Long workflowId, CommonTree scriptTree) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.SCRIPT_TREE, Attribute.WORKFLOWID, workflowId);
			putToCache(key, scriptTree);
		}

		/**
		 * Same WORKFLOW resource type as getWorkflow but with the FORMID attribute, so form 10 and
		 * workflow 10 resolve to different entries.
		 */
		public ZCWorkflows getFormWorkflows(Long formId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.WORKFLOW, Attribute.FORMID, formId);
			return (ZCWorkflows) getFromCache(key);
		}
		
		public void putFormWorkflows(Long formId, ZCWorkflows workflow) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.WORKFLOW, Attribute.FORMID, formId);
			putToCache(key, workflow);
		}

		public ZCApproval getApproval(Long approvalID) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.APPROVAL, Attribute.APPROVALID, approvalID);
			return (ZCApproval) getFromCache(key);
		}
		
		public void putApproval(Long approvalID, ZCApproval approval) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.APPROVAL, Attribute.APPROVALID, approvalID);
			putToCache(key, approval);
		}
		
		/**
		 * Accepts any ZCDBFormImpl subtype and stores it under the same key that getForm reads.
		 */
		public <ZCForm extends ZCDBFormImpl> void putForm(Long formId, ZCForm form) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.FORM, Attribute.FORMID, formId);
			putToCache(key,form); 
		}

		public ZCRecordTemplate getTemplate(Long templateID) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.TEMPLATE, Attribute.TEMPLATEID, templateID);
			return (ZCRecordTemplate) getFromCache(key);
		}
		
		public void putTemplate(Long templateId, ZCRecordTemplate template) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.TEMPLATE, Attribute.TEMPLATEID, templateId);
			putToCache(key, template);
		}

		public ZCPage getZCPage(Long zcpagesId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.ZCPAGE, Attribute.ZCPAGEID, zcpagesId);
			return (ZCPage) getFromCache(key);
		}
		
		public void putZCPage(Long zcpageId, ZCPage zcpage) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.ZCPAGE, Attribute.ZCPAGEID, zcpageId);
			putToCache(key, zcpage);
		}

		public ZCView getView(Long viewId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.VIEW, Attribute.VIEWID, viewId);
			return (ZCView) getFromCache(key);
		}
		
		public void putView(Long viewId, ZCView view) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.VIEW, Attribute.VIEWID, viewId);
			putToCache(key, view);
		}

		public ZCAnalyticsReport getReport(Long reportId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.REPORT, Attribute.REPORTID, reportId);
			return (ZCAnalyticsReport) getFromCache(key);
		}
		
		public void putReport(Long reportId, ZCAnalyticsReport report) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.REPORT, Attribute.REPORTID, reportId);
			putToCache(key, report);
		}

		public ZCAnalyticsTable getReportTable(Long tableId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.REPORTTABLE, Attribute.REPORTTABLEID, tableId);
			return (ZCAnalyticsTable) getFromCache(key);
		}
		
		public void putReportTable(Long tableId, ZCAnalyticsTable table) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.REPORTTABLE, Attribute.REPORTTABLEID, tableId);
			putToCache(key, table);
		}

		public ZCSchedule getSchedule(Long scheduleId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.SCHEDULE, Attribute.SCHEDULEID, scheduleId);
			return (ZCSchedule) getFromCache(key);
		}
		
		public void putSchedule(Long scheduleId, ZCSchedule zcSchedule) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.SCHEDULE, Attribute.SCHEDULEID, scheduleId);
			putToCache(key, zcSchedule);
		}
		public BlueprintMeta getBlueprint(Long blueprintId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.BLUEPRINT, Attribute.BLUEPRINTID, blueprintId);
			return (BlueprintMeta) getFromCache(key);
		}
		
		public void putBlueprint(Long blueprintId, BlueprintMeta blueprint) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.BLUEPRINT, Attribute.BLUEPRINTID, blueprintId);
			putToCache(key, blueprint);
		}
		
		public BatchProcessMeta getBatchProcess(Long batchProcessId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.BATCH_PROCESS, Attribute.BATCH_PROCESS_ID, batchProcessId);
			return (BatchProcessMeta) getFromCache(key);
		}
		public void putBatchProcess(Long batchProcessId, BatchProcessMeta batchProcessMeta) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.BATCH_PROCESS, Attribute.BATCH_PROCESS_ID, batchProcessId);
			putToCache(key, batchProcessMeta);
		}

		public TaskQueueMeta getTaskQueueMeta(Long taskQueueId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.TASK_QUEUE, Attribute.TASK_QUEUE_ID, taskQueueId);
			return (TaskQueueMeta) getFromCache(key);
		}
		
		public void putTaskQueueMeta(Long taskQueueId, TaskQueueMeta taskQueueMeta) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.TASK_QUEUE, Attribute.TASK_QUEUE_ID, taskQueueId);
			putToCache(key, taskQueueMeta);
		}

		public ZCSharedComponent getSharedComponent(Long componentId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.SHAREDCOMPONENT, Attribute.SHAREDCOMPONENTID, componentId);
			return (ZCSharedComponent) getFromCache(key);
		}
		
		public void putSharedComponent(Long componentId, ZCSharedComponent zcSharedComponent) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.SHAREDCOMPONENT, Attribute.SHAREDCOMPONENTID, componentId);
			putToCache(key, zcSharedComponent);
		}
		
		/**
		 * The key value is the string zuid + "_" + formId, for example 12 and 34 give "12_34". A
		 * Long's text never contains an underscore, so each pair gives a distinct string. A null
		 * part becomes the text "null", so the value is never null and the null-key log never
		 * fires here.
		 */
		public ZCSharedForm getSharedForm(Long zuid,Long formId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.SHAREDFORM, Attribute.ZUID_FORMID, zuid+"_"+formId);
			return (ZCSharedForm) getFromCache(key);
		}
		
		public void putSharedForm(Long zuid,Long formId,ZCSharedForm form) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.SHAREDFORM, Attribute.ZUID_FORMID, zuid+"_"+formId);
			putToCache(key, form);
		}
		
		/**
		 * The cast checks only that the stored object is a Map; its key and value types are not
		 * checked until entries are read.
		 */
		public Map<Long, ZCAnalyticsTableField> getAnalyticsTableFields(Long tableId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.REPORTFIELD, Attribute.REPORTTABLEID, tableId);
			return (Map<Long,ZCAnalyticsTableField>) getFromCache(key);
		}
		
		public void putAnalyticsTableFields(Long tableId, Map<Long,ZCAnalyticsTableField> reportFields) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.REPORTFIELD, Attribute.REPORTTABLEID, tableId);
			putToCache(key, reportFields);
		}


		/**
		 * The key has no attribute or value, so every call reaches the same key, and the same
		 * holds for the other null-attribute entries below.
		 */
		public Map<Long, PagePanelPresetMeta> getPagePanelPresets() {
			MetaCacheKey key = new MetaCacheKey(ResourceType.PANEL_PRESETS, null, null);
			return (Map<Long, PagePanelPresetMeta>) getFromCache(key);
		}

		public void putPagePanelPresets(Map<Long, PagePanelPresetMeta> pagePanelPresets) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.PANEL_PRESETS, null, null);
			putToCache(key, pagePanelPresets);
		}

		/**
		 * The string is used as given; its two parts are joined by the caller, and each distinct
		 * string is a separate entry.
		 */
		public ZCViewTemplate getReportTemplate(String viewTempConfId_temType) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.REPORTTEMPLATE, Attribute.REPORTTEMPLATEID, viewTempConfId_temType);
			return (ZCViewTemplate) getFromCache(key);
		}

		public void putReportTemplate(String viewTempConfId_temType, ZCViewTemplate reportTemplate) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.REPORTTEMPLATE, Attribute.REPORTTEMPLATEID, viewTempConfId_temType);
			putToCache(key, reportTemplate);
		}

		public void putSpaceId(Long spaceId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.SPACE_ID, null, null);
			putToCache(key, spaceId);
		}
		
		public Long getSpaceId() {
			MetaCacheKey key = new MetaCacheKey(ResourceType.SPACE_ID, null, null);
			return (Long) getFromCache(key);
		}
		
		public ZCAccount getAccount() {
			MetaCacheKey key = new MetaCacheKey(ResourceType.ACCOUNT, null, null);
			return (ZCAccount) getFromCache(key);
		}

		public void putAccount(ZCAccount account) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.ACCOUNT, null, null);
			putToCache(key, account);
		}
		
		public RoomsMeta getRoomsMeta() {
			MetaCacheKey key = new MetaCacheKey(ResourceType.ROOMS, null, null);
			return (RoomsMeta) getFromCache(key);
		}

		public void putRoomsMeta(RoomsMeta roomsMeta) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.ROOMS, null, null);
			putToCache(key, roomsMeta);
		}
		
		public ZCAccountEmailAliasMeta getAccountEmailAliasMeta() {
			MetaCacheKey key = new MetaCacheKey(ResourceType.EMAIL_ALIAS, null, null);
			return (ZCAccountEmailAliasMeta) getFromCache(key);
		}

		public void putAccountEmailAliasMeta(ZCAccountEmailAliasMeta zcAccountEmailAliasMeta) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.EMAIL_ALIAS, null, null);
			putToCache(key, zcAccountEmailAliasMeta);
		}

		/**
		 * Reads the entry that putZCApps writes; the two names differ but they build the same
		 * DASHBOARD key.
		 */
		public ZCDashboardApps getZCDashboardApps() {
			MetaCacheKey key = new MetaCacheKey(ResourceType.DASHBOARD, null, null);
			return (ZCDashboardApps) getFromCache(key);
		}

		public void putZCApps(ZCDashboardApps zcApps) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.DASHBOARD, null, null);
			putToCache(key, zcApps);
		}

		@SuppressWarnings("unchecked")
		public Set<Long> getVisualFormIds() {
			MetaCacheKey key = new MetaCacheKey(ResourceType.VISUAL_FORM_IDS, null, null);
			return (Set<Long>) getFromCache(key);
		}

		public void putVisualFormIds(Set<Long> visualFormIds) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.VISUAL_FORM_IDS, null, null);
			putToCache(key, visualFormIds);
		}
		/**
		 * The FUNCTION type is used with two attributes: here a workflow id, and in
		 * getFunctionByAppId an application id. These are separate entries even when the numbers
		 * match.
		 */
		public ZCFunctions getFunction(Long workflowId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.FUNCTION, Attribute.WORKFLOWID, workflowId);
			return (ZCFunctions) getFromCache(key);
		}
		public void putFunction(Long workflowId, ZCFunctions function) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.FUNCTION, Attribute.WORKFLOWID, workflowId);
			putToCache(key, function);
		}

		public ZCFunctions getFunctionByAppId(Long applicationId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.FUNCTION, Attribute.APPLICATIONID, applicationId);
			return (ZCFunctions) getFromCache(key);
		}
		
		public void putFunctionByAppId(Long applicationId, ZCFunctions function) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.FUNCTION, Attribute.APPLICATIONID, applicationId);
			putToCache(key, function);
		}
		/**
		 * Keyed by application id under GROUP, apart from the other per-application entries.
		 */
		public ZCAppGroup getGroupByAppId(Long applicationId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.GROUP, Attribute.APPLICATIONID, applicationId);
			return (ZCAppGroup) getFromCache(key);
		}
		public void putGroupByAppId(Long applicationId, ZCAppGroup group) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.GROUP, Attribute.APPLICATIONID, applicationId);
			putToCache(key, group);
		}
		public void putClientApplication(Long applicationId, ZCClientApplication clientApplication) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.CLIENTAPPLICATION, Attribute.APPLICATIONID, applicationId);
			putToCache(key, clientApplication);
		}
		public ZCClientApplication getClientApplication(Long applicationId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.CLIENTAPPLICATION, Attribute.APPLICATIONID, applicationId);
			return (ZCClientApplication) getFromCache(key);
		}
		
		public void putUniqueComponents(Long applicationId, ZCUniqueComponents uniqueComponents) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.UNIQUECOMPONENTS, Attribute.APPLICATIONID, applicationId);
			putToCache(key, uniqueComponents);
		}
		public ZCUniqueComponents getUniqueComponents(Long applicationId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.UNIQUECOMPONENTS, Attribute.APPLICATIONID, applicationId);
			return (ZCUniqueComponents) getFromCache(key);
		}		
		/**
		 * The service entry is keyed by application id, while its clients and plan are keyed by
		 * service id, so reading all three takes the service's own id from the ZCService first.
		 */
		public void putZCService(Long applicationId, ZCService zcservice) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.SERVICE, Attribute.APPLICATIONID, applicationId);
			putToCache(key, zcservice);
		}
		public void putZCServiceClients(Long serviceId, ZCServiceClients zcserviceClients) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.ZC_SERVICE_CLIENTS, Attribute.SERVICEID, serviceId);
			putToCache(key, zcserviceClients);
		}
		public void putZCServicePlan(Long serviceId, ZCServicePlan zcservicePlan) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.ZC_SERVICE_PLAN, Attribute.SERVICEID, serviceId);
			putToCache(key, zcservicePlan);
		}	
		public ZCService getZCService(Long applicationId) {		
			MetaCacheKey key = new MetaCacheKey(ResourceType.SERVICE, Attribute.APPLICATIONID, applicationId);
			return (ZCService) getFromCache(key);
		}	
		public ZCServiceClients getZCServiceClients(Long serviceId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.ZC_SERVICE_CLIENTS, Attribute.SERVICEID, serviceId);
			return (ZCServiceClients) getFromCache(key);
		}		
		public ZCServicePlan getZCServicePlan(Long serviceId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.ZC_SERVICE_PLAN, Attribute.SERVICEID, serviceId);
			return (ZCServicePlan) getFromCache(key);
		}	

		public ZCCustomMessages getZCCustomMessages(Long formId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.CUSTOM_MESSAGES, Attribute.FORMID, formId);
			return (ZCCustomMessages) getFromCache(key);
		}
		public void putZCCustomMessages(Long formId, ZCCustomMessages zcCustomMessages) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.CUSTOM_MESSAGES, Attribute.FORMID, formId);
			putToCache(key, zcCustomMessages);
		}

		/**
		 * Uses the same key as IntegrationMetaCacheBookKeeper.putConnectionId but in
		 * "CreatorMetaData", so neither keeper sees the other's entry.
		 */
		public void putZCConnectionId(String linkName, Long connectionId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.CONNECTION_ID, Attribute.CONNECTION_LINK_NAME, linkName);
			putToCache(key, connectionId);
		}
		
		public Long getZCConnectionId(String linkName) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.CONNECTION_ID, Attribute.CONNECTION_LINK_NAME,
					linkName);
			return (Long) getFromCache(key);
		}
		/**
		 * The map is stored as passed in; getAllZCConnections returns whatever that map held when
		 * it was stored.
		 */
		public void putAllZCConnections(Map<Long, UserConnectionMeta> connections) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.ALL_CONNECTIONS, null, null);
			putToCache(key, connections);
		}
		public void putAllZCConnectors(Map<Long, ConnectorConfigMeta> connectors) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.ALL_CONNECTORS, null, null);
			putToCache(key, connectors);
		}
		public Map<Long, UserConnectionMeta> getAllZCConnections() {
			MetaCacheKey key = new MetaCacheKey(ResourceType.ALL_CONNECTIONS, null, null);
			return (Map<Long, UserConnectionMeta>) getFromCache(key);
		}
		public Map<Long, ConnectorConfigMeta> getAllZCConnectors() {
			MetaCacheKey key = new MetaCacheKey(ResourceType.ALL_CONNECTORS, null, null);
			return (Map<Long, ConnectorConfigMeta>) getFromCache(key);
		}
		public Map<Long, UserConnectorMeta> getAllZCUserConnectors() {
			MetaCacheKey key = new MetaCacheKey(ResourceType.ALL_USER_CONNECTORS, null, null);
			return (Map<Long, UserConnectorMeta>) getFromCache(key);
		}
		public void putAllZCUserConnectors(Map<Long, UserConnectorMeta> userConnectors) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.ALL_USER_CONNECTORS, null, null);
			putToCache(key, userConnectors);
		}
		/**
		 * Link name to id map that pairs with getAllZCUserConnectors for a lookup by name: first
		 * the id, then the connector.
		 */
		public Map<String, Long> getAllZCUserConnectorsLinkNameMap() {
			MetaCacheKey key = new MetaCacheKey(ResourceType.ALL_USER_CONNECTORS_LINK_NAME, null, null);
			return (Map<String, Long>) getFromCache(key);
		}
		public void putAllZCUserConnectorsLinkNameMap(Map<String, Long> userConnectors) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.ALL_USER_CONNECTORS_LINK_NAME, null, null);
			putToCache(key, userConnectors);
		}

		public ScriptMeta getScriptMeta(Long scriptId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.SCRIPT_META, Attribute.SCRIPT_ID, scriptId);
			return (ScriptMeta) getFromCache(key);
		}

		public void putScriptMeta(Long scriptId, ScriptMeta scriptMeta) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.SCRIPT_META, Attribute.SCRIPT_ID, scriptId);
			putToCache(key, scriptMeta);
		}
	}
	/**
	 * Maps form and view component ids to form and view ids in "ParentComponentIdInfo". Unlike
	 * MetaCacheBookKeeper, its reads record no hit or miss statistics.
	 */
	static class ParentComponentIdCacheBookKeeper{
		
		private void putToCache(MetaCacheKey key, Object value) {
			CacheUtil.putToCGCache("ParentComponentIdInfo", key, value);
		}
		private Object getFromCache(MetaCacheKey metaCacheKey) {
			return CacheUtil.getFromCGCache("ParentComponentIdInfo", metaCacheKey);
		}
		/**
		 * FORMID and VIEWID resource types keep a form component and a view component with the
		 * same id apart.
		 */
		public Long getFormId(Long formComponentId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.FORMID, Attribute.FORMCOMPONENTID, formComponentId);
			return (Long) getFromCache(key);
		}
		
		public void putFormId(Long formComponentId, Long formId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.FORMID, Attribute.FORMCOMPONENTID, formComponentId);
			putToCache(key, formId); 
		}
		public Long getViewId(Long viewComponentId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.VIEWID, Attribute.VIEWCOMPONENTID, viewComponentId);
			return (Long) getFromCache(key);
		}
		
		public void putViewId(Long viewComponentId, Long viewId) {
			MetaCacheKey key = new MetaCacheKey(ResourceType.VIEWID, Attribute.VIEWCOMPONENTID, viewComponentId);
			putToCache(key, viewId);
		}
	}

	public static IntegrationMetaCacheBookKeeper getIntegrationMetaCacheBookKeeper() {
		return INTEGRATION_META_CACHE_BOOK_KEEPER;
	}

	/**
	 * Keeps the integration meta (connections and integration services) in the "IntegrationMetaData"
	 * cache, apart from "CreatorMetaData".
	 */
	static class IntegrationMetaCacheBookKeeper {
		private void putToCache(MetaCacheKey key, Object value) {
			CacheUtil.putToCGCache("IntegrationMetaData", key, value);
		}

		/**
		 * Plain read from "IntegrationMetaData" with no hit or miss counting.
		 */
		private Object get(MetaCacheKey metaCacheKey) {
			return CacheUtil.getFromCGCache("IntegrationMetaData", metaCacheKey);
		}

		public void putConnectionId(String connectionLinkName, Long connectionId) {
			// Same key as MetaCacheBookKeeper.putZCConnectionId but in a separate cache, so
			// entries written here are found only through getConnectionId.
			putToCache(new MetaCacheKey(ResourceType.CONNECTION_ID, Attribute.CONNECTION_LINK_NAME, connectionLinkName), connectionId);
		}

		public Long getConnectionId(String connectionLinkName) {
			return (Long) get(new MetaCacheKey(ResourceType.CONNECTION_ID, Attribute.CONNECTION_LINK_NAME, connectionLinkName));
		}

		public void putConnection(Long connectionId, ZCPublicConnection connection) {
			putToCache(new MetaCacheKey(ResourceType.CONNECTION, Attribute.CONNECTION_ID, connectionId), connection);
		}

		public ZCPublicConnection getConnection(Long connectionId) {
			return (ZCPublicConnection) get(new MetaCacheKey(ResourceType.CONNECTION, Attribute.CONNECTION_ID, connectionId));
		}

		/**
		 * INTEG_SERVICE_ID is used with three attributes, giving three separate maps: version id
		 * to service id here, version link name to version id, and service link name to service
		 * id.
		 */
		public void putIntegServiceId(Long serviceVersionId, Long serviceId) {
			putToCache(new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.INTEG_SERVICE_VERSION_ID, serviceVersionId), serviceId);
		}

		public Long getIntegServiceId(Long serviceVersionId) {
			return (Long) get(new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.INTEG_SERVICE_VERSION_ID, serviceVersionId));
		}

		/**
		 * This overload stores a service version id, while the Long-keyed overload stores a
		 * service id. Java picks the overload from the argument's static type, and a bare null
		 * literal is ambiguous and does not compile.
		 */
		public void putIntegServiceId(String versionLinkName, Long serviceVersionId) {
			putToCache(new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.SERVICE_VERSION_LINK_NAME, versionLinkName), serviceVersionId);
		}

		public Long getIntegServiceId(String versionLinkName) {
			return (Long) get(new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.SERVICE_VERSION_LINK_NAME, versionLinkName));
		}

		/**
		 * Stored as a LinkedHashMap copy so the services keep their order when read back.
		 */
		public void putAllServices(Map<Long, ZCPublicIntegService> allServices) {
			// Passing null throws NullPointerException from the LinkedHashMap copy constructor
			// before anything is written.
			putToCache(new MetaCacheKey(ResourceType.ALL_INTEG_SERVICES, null, null), new LinkedHashMap<>(allServices));
		}

		/**
		 * The cast holds because putAllServices is the only writer of this key and always stores a
		 * LinkedHashMap; the result is null when nothing is stored.
		 */
		public LinkedHashMap<Long, ZCPublicIntegService> getAllServices() {
			return (LinkedHashMap<Long, ZCPublicIntegService>) get(new MetaCacheKey(ResourceType.ALL_INTEG_SERVICES, null, null));
		}

		/**
		 * Distinct from putIntegServiceId(String, Long) only by the attribute, so a service link
		 * name and a version link name with the same text do not collide.
		 */
		public void putIntegrationServiceId(String serviceLinkName, Long serviceId) {
			putToCache(new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.INTEGRATION_SERVICE_LINK_NAME, serviceLinkName), serviceId);
		}

		public Long getIntegrationServiceId(String serviceLinkName) {
			return (Long) get(new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.INTEGRATION_SERVICE_LINK_NAME, serviceLinkName));
		}
	}
}
