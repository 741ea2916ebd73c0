/*
 * Wraps a shared cache layer with typed get and put calls for application, form, view, workflow,
 * connection and service metadata. Each call builds a MetaCacheKey from a resource type, an
 * attribute and a value, and passes it to CCDIUtil under a fixed cache name. The metadata keeper
 * uses "CreatorMetaData", the parent id keeper uses "ParentComponentIdInfo", the integration
 * keeper uses "IntegrationMetaData", and the common app meta pair uses "PlatformScriptCache".
 * Callers reach the three keepers through static getters that return single shared instances, and
 * the keepers hold no fields, so all cached state lives in the external cache. A get and its
 * matching put must build equal keys, which is why each pair repeats the same resource type and
 * attribute.
 */
package com.zoho.creator.metaobject;

import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CacheStats;
import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.zoho.creator.deluge.objects.CmnAppMeta;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.blueprint.BlueprintMeta;
import com.zoho.creator.metaobject.integration.connection.UserConnectionMetaImpl;
import com.zoho.creator.metaobject.integration.connection.connector.ConnectorConfigMetaImpl;
import com.zoho.creator.metaobject.integration.oldconnection.ZCPublicConnection;
import com.zoho.creator.metaobject.integration.service.ZCPrivateIntegService;
import com.zoho.creator.metaobject.integration.service.ZCPublicIntegService;
import com.zoho.creator.metaobject.page.PagePanelPresetMeta;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

/**
 * The unchecked warnings come from the generic map casts on reads, which the runtime cannot check
 * against the map's key and value types.
 */
@SuppressWarnings("unchecked")
public class CGCacheBookKeeper 
{
	private static Logger out = Logger.getLogger(CGCacheBookKeeper.class.getName());
	
	/**
	 * First part of every key. Two keys with the same attribute and value still differ when their
	 * resource types differ: FUNCTION and SCRIPT_TREE are both keyed by WORKFLOWID, and a workflow
	 * id of 5 gives two separate entries.
	 */
	private static enum ResourceType{
		ACCOUNT,
		DASHBOARD,
		APPLICATION,
		APPLICATIONID,
		FORM,
		FORMID,
		VIEW,
		VIEWID,
		TEMPLATE,
		ZCPAGE,
		REPORT,
		REPORTTABLE,
		REPORTTABLEID,
		REPORTS,
		FORMFIELD,
		FORMFIELDS,
		VIEWFIELD,
		VIEWFIELDS,
		REPORTFIELD,
		PANEL_PRESETS,
		REPORTTEMPLATE,
		PROFILE,
		APPROVAL,
		WORKFLOW,
		SHARE,
		THEME,
		RESOURCE,
		ROLE,
		GROUP,
		SCHEDULE,
		BLUEPRINT,
		SERVICE,
		ZC_SERVICE_CLIENTS,
		CONNECTION,
		CONNECTION_ID,
		INTEG_SERVICE_ID,
		ALL_CONNECTIONS, //Used to store all connections in single object
		ALL_CONNECTORS,
		ALL_INTEG_SERVICES,
		SHAREDCOMPONENT,
		CUSTOM_MESSAGES,
		FUNCTION,
		PACKAGE,
		CLIENTAPPLICATION,
		UNIQUECOMPONENTS,
		SPACE_ID,
		SHAREDFORM,
		COMMON_APP,
		SCRIPT_TREE,
		ZC_SERVICE_PLAN
	}
	/**
	 * Names what the lookup value is, so one resource type can be reached by several kinds of id.
	 * WORKFLOW entries keyed by WFBUILDERID and by FORMID live side by side, so workflow id 5 and
	 * form id 5 never collide.
	 */
	private static enum Attribute{
		APPLICATIONID,
		APPLINKNAME,
		FORMID,
		FORMLINKID,
		FORMLINKNAME,
		TEMPLATEID,
		TEMPLATELINKNAME,
		ZCPAGEID,
		ZCPAGELINKNAME,
		VIEWID,
		VIEWLINKID,
		VIEWLINKNAME,
		REPORTID,
		REPORTTABLEID,
		REPORTLINKNAME,
		FORMCOMPONENTID,
		FORMCOMPONENTNAME,
		VIEWCOMPONENTID,
		REPORTCOLUMNID,
		REPORTTEMPLATEID,
		PROFILEID,
		COMPONENTID,
		THEMEID,
		APPROVALID,
		WFBUILDERID,
		ZUID,
		ROLEID,
		GROUPID,
		SCHEDULEID,
		BLUEPRINTID,
		SHAREDCOMPONENTID,
		WORKFLOWID,
		PACKAGEID,
		CONNECTION_ID,
		CONNECTION_LINK_NAME,
		INTEG_SERVICE_VERSION_ID,
		SERVICE_VERSION_LINK_NAME,
		INTEGRATION_SERVICE_LINK_NAME,
		ZUID_FORMID,
		COMMONAPPMETA,
		SERVICEID;
	}
	/**
	 * Each keeper is created once when the class loads and shared by every caller; since the
	 * keepers have no fields, sharing them carries no per-instance state.
	 */
	private static final MetaCacheBookKeeper META_CACHE_BOOK_KEEPER = new MetaCacheBookKeeper();
	private static final ParentComponentIdCacheBookKeeper  PARENT_COMPONENT_ID_CACHE_BOOK_KEEPER = new ParentComponentIdCacheBookKeeper();
	private static final IntegrationMetaCacheBookKeeper INTEGRATION_META_CACHE_BOOK_KEEPER = new IntegrationMetaCacheBookKeeper();
	/**
	 * Key of three parts. Because the constructor takes the private enums, only code inside this
	 * class can name a resource type or attribute for it.
	 */
	public static class MetaCacheKey 
	{
		private ResourceType resourceType;
		private Attribute attribute;
		private Object attributeValue;
		public MetaCacheKey(ResourceType resourceType,Attribute attribute,Object attributeValue) 
		{
			this.resourceType=resourceType;
			this.attribute=attribute;
			this.attributeValue=attributeValue;
			// A key with an attribute but a null value is still built and used, and is only
			// logged. Keys for single entries per cache pass null for both the attribute and the
			// value and are not logged.
			if(attribute!=null && attributeValue==null)
			{
				CacheTrackingLogger.keyNullLog("Meta Null Debug : Key is Null "+this.toString());
			}
		}
		/**
		 * Mixes the three parts with the multiply-by-31 scheme, counting null as 0. It follows the
		 * same fields and comparisons as equals, so equal keys always hash alike.
		 */
		@Override
		public int hashCode() 
		{
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((attribute == null) ? 0 : attribute.hashCode());
			result = prime
					* result
					+ ((attributeValue == null) ? 0 : attributeValue.hashCode());
			result = prime * result
					+ ((resourceType == null) ? 0 : resourceType.hashCode());
			return result;
		}
		/**
		 * The getClass check means an instance of a subclass never equals a plain key, even with
		 * the same three parts.
		 */
		@Override
		public boolean equals(Object obj) 
		{
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			MetaCacheKey other = (MetaCacheKey) obj;
			// Enum constants are singletons, so reference comparison is enough for the attribute
			// here and for the resource type below.
			if (attribute != other.attribute)
				return false;
			// Values compare with equals, so two separately boxed Long 5 values match, but a Long
			// 5 and the String "5" do not.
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
		public String toString() 
		{
			return "MetaCacheKey [resourceType=" + resourceType + ", attribute="
					+ attribute + ", attributeValue=" + attributeValue + "]";
		}
		
	}
	/**
	 * Each getter returns the same instance on every call.
	 */
	public static MetaCacheBookKeeper getMetaCacheBookKeeper()
	{
		return META_CACHE_BOOK_KEEPER;
	}
	
	public static ParentComponentIdCacheBookKeeper getParentComponentIdCacheBookKeeper() 
	{
		return PARENT_COMPONENT_ID_CACHE_BOOK_KEEPER;
	}
	public static IntegrationMetaCacheBookKeeper getIntegrationMetaCacheBookKeeper()
	{
		return INTEGRATION_META_CACHE_BOOK_KEEPER;
	}
	/**
	 * Reads and writes the "CreatorMetaData" cache. Each get/put pair builds its key identically
	 * on both sides; changing the resource type or attribute on only one side makes reads miss the
	 * entries the other side wrote.
	 */
	static class MetaCacheBookKeeper
	{

		/**
		 * Records a hit or a miss for every read. A null result counts as a miss and is returned
		 * unchanged, so callers treat null as not cached.
		 */
		private Object get(MetaCacheKey metaCacheKey) {
			Object obj = (Object)CCDIUtil.getFromCGCache("CreatorMetaData", metaCacheKey);
			
			if(obj == null) {
				CreatorInstrumentManager.instrumentMetaCacheStats(metaCacheKey, CacheStats.miss);
			}
			else {
				CreatorInstrumentManager.instrumentMetaCacheStats(metaCacheKey, CacheStats.hit);
			}
			
			return obj;
		}
		
		/**
		 * Writes record no statistics; only reads are counted.
		 */
		private void putToCache(MetaCacheKey key,Object value) 
		{
			CCDIUtil.putToCGCache("CreatorMetaData", key, value);
		}
		
		/**
		 * Applications are cached by id, and a separate entry maps link names to ids, so resolving
		 * an application by link name takes two reads: getApplicationId, then getApplication.
		 */
		public ZCApplication getApplication(Long applicationId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.APPLICATION, Attribute.APPLICATIONID, applicationId);
			return (ZCApplication)get(key);
		}
		public void putApplication(Long applicationId,ZCApplication application)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.APPLICATION, Attribute.APPLICATIONID, applicationId);
			putToCache(key, application);
		}
		
		public Long getApplicationId(String appLinkName)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.APPLICATIONID, Attribute.APPLINKNAME, appLinkName);
			return (Long)get(key);
		}
		public void putApplicationId(String appLinkName,Long applicationId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.APPLICATIONID, Attribute.APPLINKNAME, appLinkName);
			putToCache(key, applicationId);
		}
		
		/**
		 * SHARE, RESOURCE, CLIENTAPPLICATION, UNIQUECOMPONENTS, SERVICE, GROUP and one FUNCTION
		 * entry are all keyed by APPLICATIONID; only the resource type keeps these entries for the
		 * same application apart.
		 */
		public void putZCShare(Long applicationId, ZCShare appShare)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.SHARE, Attribute.APPLICATIONID,applicationId);
			putToCache(key, appShare);
		}
		
		public ZCShare getZCShare(Long appId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.SHARE, Attribute.APPLICATIONID,appId);
			ZCShare appShare =  (ZCShare)get(key);
			return appShare;
		}
		
		public void putZCPackage(Long packageId, ZCPackage zcpackage)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.PACKAGE, Attribute.PACKAGEID,packageId);
			putToCache(key, zcpackage);
		}
		
		public ZCPackage getZCPackage(Long packageId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.PACKAGE, Attribute.PACKAGEID,packageId);
			ZCPackage zcpackage =  (ZCPackage)get(key);
			return zcpackage;
		}
		
		public void putZCResource(Long appId, ZCResource zcresource)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.RESOURCE, Attribute.APPLICATIONID,appId);
			putToCache(key, zcresource);
		}
		
		public ZCResource getZCResource(Long appId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.RESOURCE, Attribute.APPLICATIONID,appId);
			ZCResource zcresource =  (ZCResource)get(key);
			return zcresource;
		}
		
		
		/**
		 * The matching write is putForm further down, which builds the same FORM and FORMID key.
		 */
		public ZCForm getForm(Long _formId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.FORM, Attribute.FORMID, _formId);
			return (ZCForm)get(key);
		}
		
		/**
		 * Keyed by WFBUILDERID, while the per-form workflow entry below uses FORMID, so the same
		 * number used as both kinds of id gives two entries.
		 */
		public ZCWorkflows getWorkflow(Long workflowId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.WORKFLOW, Attribute.WFBUILDERID, workflowId);
			return (ZCWorkflows)get(key);
		}
		
		public void putWorkflow(Long workflowId , ZCWorkflows workflow)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.WORKFLOW, Attribute.WFBUILDERID, workflowId);
			putToCache(key, workflow);
		}
		
		/**
		 * The parsed script tree is stored under WORKFLOWID, not the WFBUILDERID used for the
		 * workflow object, so the tree and the workflow are independent entries and either can be
		 * present without the other.
		 */
		public CommonTree getScriptTree(Long workflowId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.SCRIPT_TREE, Attribute.WORKFLOWID, workflowId);
			return (CommonTree)get(key);
		}
		
		public void putScriptTree(Long workflowId , CommonTree scriptTree)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.SCRIPT_TREE, Attribute.WORKFLOWID, workflowId);
			putToCache(key, scriptTree);
		}
		
		/**
		 * The same ZCWorkflows type is cached per form here, separate from the per-workflow entry
		 * above.
		 */
		public ZCWorkflows getFormWorkflows(Long formId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.WORKFLOW, Attribute.FORMID, formId);
			return (ZCWorkflows)get(key);
		}
		
		public void putFormWorkflows(Long formId , ZCWorkflows workflow)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.WORKFLOW, Attribute.FORMID, formId);
			putToCache(key, workflow);	
		}
		
		public ZCApproval getApproval(Long approvalID)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.APPROVAL, Attribute.APPROVALID, approvalID );
			return (ZCApproval)get(key);
		}
		
		public void putApproval(Long approvalID , ZCApproval approval)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.APPROVAL, Attribute.APPROVALID, approvalID);
			putToCache(key, approval);	
		}
		
		public void putForm(Long formId , ZCForm form)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.FORM, Attribute.FORMID, formId);
			putToCache(key, form);
		}
		
		public ZCTemplate getTemplate(Long templateID)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.TEMPLATE, Attribute.TEMPLATEID, templateID);
			return (ZCTemplate)get(key);
		}
		
		public void putTemplate(Long templateId , ZCTemplate template)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.TEMPLATE, Attribute.TEMPLATEID, templateId);
			putToCache(key, template);
		}
		
		public ZCPage getZCPage(Long zcpagesId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.ZCPAGE, Attribute.ZCPAGEID, zcpagesId);
			return (ZCPage)get(key);
		}
		public void putZCPage(Long zcpageId,ZCPage zcpage)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.ZCPAGE, Attribute.ZCPAGEID, zcpageId);
			putToCache(key, zcpage);
		}
		
		public ZCView getView(Long viewId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.VIEW, Attribute.VIEWID, viewId);
			return (ZCView)get(key);
		}
		
		public void putView(Long viewId,ZCView view)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.VIEW, Attribute.VIEWID, viewId);
			putToCache(key, view);
		}
		/**
		 * Report objects and their tables are separate entries with separate ids; caching a report
		 * does not cache its tables.
		 */
		public ZCAnalyticsReport getReport(Long reportId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.REPORT, Attribute.REPORTID, reportId);
			return (ZCAnalyticsReport)get(key);
		}
		public void putReport(Long reportId,ZCAnalyticsReport report)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.REPORT, Attribute.REPORTID, reportId);
			putToCache(key, report);
		}
		
		public ZCAnalyticsTable getReportTable(Long tableId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.REPORTTABLE, Attribute.REPORTTABLEID, tableId);
			return (ZCAnalyticsTable)get(key);
		}
		
		public void putReportTable(Long tableId,ZCAnalyticsTable table)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.REPORTTABLE, Attribute.REPORTTABLEID, tableId);
			putToCache(key, table);
		}
		
		public ZCSchedule getSchedule(Long scheduleId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.SCHEDULE, Attribute.SCHEDULEID, scheduleId);
			return (ZCSchedule)get(key);
		}
		
		public void putSchedule(Long scheduleId, ZCSchedule zcSchedule)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.SCHEDULE, Attribute.SCHEDULEID, scheduleId);
			putToCache(key, zcSchedule);
		}
		
		public BlueprintMeta getBlueprint(Long blueprintId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.BLUEPRINT, Attribute.BLUEPRINTID, blueprintId);
			return (BlueprintMeta)get(key);
		}
		
		public void putBlueprint(Long blueprintId, BlueprintMeta blueprint)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.BLUEPRINT, Attribute.BLUEPRINTID, blueprintId);
			putToCache(key, blueprint);
		}
		

		public ZCSharedComponent getSharedComponent(Long componentId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.SHAREDCOMPONENT, Attribute.SHAREDCOMPONENTID, componentId);
			return (ZCSharedComponent)get(key);
		}
		
		public void putSharedComponent(Long componentId, ZCSharedComponent zcSharedComponent)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.SHAREDCOMPONENT, Attribute.SHAREDCOMPONENTID, componentId);
			putToCache(key, zcSharedComponent);
		}
		
		/**
		 * Joins the two ids into one string value, e.g. zuid 10 and form 20 give "10_20". The
		 * underscore keeps zuid 1 with form 23 ("1_23") apart from zuid 12 with form 3 ("12_3").
		 * String concatenation turns a null id into "null", so the value is never null and the
		 * null-key log never fires here.
		 */
		public ZCSharedForm getSharedForm(Long zuid, Long formId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.SHAREDFORM, Attribute.ZUID_FORMID, zuid + "_" + formId);
			return (ZCSharedForm)get(key);
		}
		
		public void putSharedForm(Long zuid, Long formId, ZCSharedForm zcSharedForm)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.SHAREDFORM, Attribute.ZUID_FORMID, zuid + "_" + formId);
			putToCache(key, zcSharedForm);
		}
		
		/**
		 * Field maps are cached whole per parent id. The cast on read is unchecked, so a map with
		 * the wrong entry types would fail only when its entries are used.
		 */
		public Map<Long,ZCFormField> getFormFields(Long formId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.FORMFIELDS, Attribute.FORMID, formId);
			return (Map<Long,ZCFormField>)get(key);
		}
		
		public void putFormFields(Long formId,Map<Long,ZCFormField> formFields) 
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.FORMFIELDS, Attribute.FORMID, formId);
			putToCache(key, formFields);
		}
		
		public Map<Long,ZCViewField> getViewFields(Long viewId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.VIEWFIELDS, Attribute.VIEWID, viewId);
			return (Map<Long,ZCViewField>)get(key);
		}
		
		public void putViewFields(Long viewId,Map<Long,ZCViewField> viewFields) 
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.VIEWFIELDS, Attribute.VIEWID, viewId);
			putToCache(key, viewFields);
		}
		
		 /**
		  * Uses REPORTFIELD with REPORTTABLEID, so these fields are kept apart from the table
		  * object stored under REPORTTABLE for the same id.
		  */
		 public Map<Long,ZCAnalyticsTableField> getAnalyticsTableFields(Long tableId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.REPORTFIELD, Attribute.REPORTTABLEID, tableId);
			return (Map<Long,ZCAnalyticsTableField>)get(key);
		}
		
		public void putAnalyticsTableFields(Long tableId,Map<Long,ZCAnalyticsTableField> reportFields) 
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.REPORTFIELD, Attribute.REPORTTABLEID, tableId);
			putToCache(key, reportFields);
		}
		
		@SuppressWarnings("rawtypes")
		public Map<Long,PagePanelPresetMeta> getPagePanelPresets()
		{
			// With no attribute or value there is exactly one entry for this resource type in the
			// cache. The space id, account, dashboard apps, all-connections, all-connectors and
			// all-services entries follow the same pattern.
			MetaCacheKey key = new MetaCacheKey(ResourceType.PANEL_PRESETS, null, null);
			return (Map)get(key);
		}
		
		public void putPagePanelPresets(Map<Long,PagePanelPresetMeta> pagePanelPresets)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.PANEL_PRESETS, null, null);
			putToCache(key, pagePanelPresets);
		}
		
		/**
		 * The value is a string built by the caller; get and put hit the same entry only when they
		 * are given equal strings.
		 */
		public ZCReportTemplate getReportTemplate(String viewTempConfId_temType)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.REPORTTEMPLATE, Attribute.REPORTTEMPLATEID,viewTempConfId_temType);
			return (ZCReportTemplate)get(key);	
		}
		
		public void putReportTemplate( String viewTempConfId_temType,ZCReportTemplate reportTemplate) 
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.REPORTTEMPLATE, Attribute.REPORTTEMPLATEID, viewTempConfId_temType);
			putToCache(key, reportTemplate);
		}
		
		public void putSpaceId(Long spaceId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.SPACE_ID, null, null);
			putToCache(key, spaceId);
		}
		
		public Long getSpaceId()
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.SPACE_ID, null, null);
			return (Long)get(key);
		}
		
		public ZCAccount getAccount()
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.ACCOUNT, null, null);
			return (ZCAccount)get(key);
		}
		
		public void putAccount(ZCAccount acount)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.ACCOUNT, null, null);
			putToCache(key, acount);
		}
		
		/**
		 * The ZCApps value is stored under the DASHBOARD resource type.
		 */
		public ZCApps getZCApps()
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.DASHBOARD, null, null);
			return (ZCApps)get(key);
		}
		
		public void putZCApps(ZCApps zcApps)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.DASHBOARD, null, null);
			putToCache(key, zcApps);
		}
		
		/**
		 * Functions can be reached per workflow id and per application id. These are two unrelated
		 * entries, so writing one leaves the other unchanged.
		 */
		public ZCFunctions getFunction(Long workflowId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.FUNCTION, Attribute.WORKFLOWID, workflowId);
			return (ZCFunctions)get(key);
		}
		
		public void putFunction(Long workflowId, ZCFunctions function)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.FUNCTION, Attribute.WORKFLOWID, workflowId);
			putToCache(key, function);
		}
		
		public ZCFunctions getFunctionByAppId(Long applicationId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.FUNCTION, Attribute.APPLICATIONID, applicationId);
			return (ZCFunctions)get(key);
		}
		
		public void putFunctionByAppId(Long applicationId, ZCFunctions function)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.FUNCTION, Attribute.APPLICATIONID, applicationId);
			putToCache(key, function);
		}
		
		public ZCGroup getGroupByAppId(Long applicationId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.GROUP, Attribute.APPLICATIONID, applicationId);
			return (ZCGroup)get(key);
		}
		
		public void putGroupByAppId(Long applicationId, ZCGroup group)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.GROUP, Attribute.APPLICATIONID, applicationId);
			putToCache(key, group);
		}
		
		public void putClientApplication(Long zappId, ZCClientApplication clientApplication)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.CLIENTAPPLICATION, Attribute.APPLICATIONID, zappId);
			putToCache(key, clientApplication);
		}
		
		public ZCClientApplication getClientApplication(Long zappId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.CLIENTAPPLICATION, Attribute.APPLICATIONID, zappId);
			return (ZCClientApplication)get(key);
		}
		
		public void putUniqueComponents(Long applicationId, ZCUniqueComponents uniqueComponents)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.UNIQUECOMPONENTS, Attribute.APPLICATIONID, applicationId);
			putToCache(key, uniqueComponents);
		}
		
		public ZCUniqueComponents getUniqueComponents(Long applicationId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.UNIQUECOMPONENTS, Attribute.APPLICATIONID, applicationId);
			return (ZCUniqueComponents)get(key);
		}
		
		/**
		 * The service is keyed by application id, while its clients and plan below are keyed by
		 * service id, so a caller holding only an application id cannot reach the clients or plan
		 * directly.
		 */
		public void putZCService(Long applicationId,ZCService zcservice)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.SERVICE, Attribute.APPLICATIONID, applicationId);
			putToCache(key, zcservice);
		}
		
		public void putZCServiceClients(Long serviceID,ZCServiceClients zcserviceClients)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.ZC_SERVICE_CLIENTS, Attribute.SERVICEID, serviceID);
			putToCache(key, zcserviceClients);
		}
		
		public void putZCServicePlan(Long serviceID,ZCServicePlan zcservicePlan)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.ZC_SERVICE_PLAN, Attribute.SERVICEID, serviceID);
			putToCache(key, zcservicePlan);
		}
		
		public ZCService getZCService(Long applicationId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.SERVICE, Attribute.APPLICATIONID, applicationId);
			return (ZCService)get(key);
		}
		public ZCServiceClients getZCServiceClients(Long serviceId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.ZC_SERVICE_CLIENTS, Attribute.SERVICEID, serviceId);
			return (ZCServiceClients)get(key);
		}
		
		public ZCServicePlan getZCServicePlan(Long serviceId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.ZC_SERVICE_PLAN, Attribute.SERVICEID, serviceId);
			return (ZCServicePlan)get(key);
		}
		
		/**
		 * Does not use get() because it reads a different cache, "PlatformScriptCache", so it
		 * records the hit or miss itself.
		 */
		public CmnAppMeta getCmnAppMeta()
		{
			// The key value is the space id that is current at call time. A value put while one
			// space id is current is found only by a get made while the same id is current, and a
			// null space id triggers the null-key log.
			Long sharedBy = AppCreatorUtil.getZohoSpaceId();
			MetaCacheKey key = new MetaCacheKey(ResourceType.COMMON_APP, Attribute.COMMONAPPMETA, sharedBy);
			CmnAppMeta cmnAppMeta = (CmnAppMeta)CCDIUtil.getFromCGCache("PlatformScriptCache", key);
			
			if(cmnAppMeta == null) {
				CreatorInstrumentManager.instrumentMetaCacheStats(key, CacheStats.miss);
			}
			else {
				CreatorInstrumentManager.instrumentMetaCacheStats(key, CacheStats.hit);
			}
			
			return cmnAppMeta;
		}
		
		/**
		 * Writes to "PlatformScriptCache" to match getCmnAppMeta, not to the metadata cache that
		 * putToCache uses.
		 */
		public void putCmnAppMeta(CmnAppMeta cmnAppMeta)
		{
			Long sharedBy = AppCreatorUtil.getZohoSpaceId();
			MetaCacheKey key = new MetaCacheKey(ResourceType.COMMON_APP, Attribute.COMMONAPPMETA, sharedBy);
			
			CCDIUtil.putToCGCache("PlatformScriptCache",key, cmnAppMeta);
		}
		
		public ZCCustomMessages getZCCustomMessages(Long formId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.CUSTOM_MESSAGES, Attribute.FORMID, formId);
			return (ZCCustomMessages)get(key);
		}
		
		public void putZCCustomMessages(Long formId, ZCCustomMessages zcCustomMessages)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.CUSTOM_MESSAGES, Attribute.FORMID, formId);
			putToCache(key, zcCustomMessages);
		}
		
		/**
		 * This CONNECTION_ID entry lives in the metadata cache. IntegrationMetaCacheBookKeeper
		 * builds an equal key in its own cache, and the two never see each other's values.
		 */
		public void putZCConnectionId(String linkName, Long connectionId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.CONNECTION_ID, Attribute.CONNECTION_LINK_NAME, linkName);
			putToCache(key, connectionId);
		}
		
		public Long getZCConnectionId(String linkName)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.CONNECTION_ID, Attribute.CONNECTION_LINK_NAME, linkName);
			return (Long)get(key);
		}
		
		/**
		 * Each map is stored as one cache value under a single key, so it is read and written as a
		 * whole, never entry by entry.
		 */
		public void putAllZCConnections(Map<Long, UserConnectionMetaImpl> connections)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.ALL_CONNECTIONS, null, null);
			putToCache(key, connections);
		}
		
		public void putAllZCConnectors(Map<Long, ConnectorConfigMetaImpl> connectors)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.ALL_CONNECTORS, null, null);
			putToCache(key, connectors);
		}
		
		public Map<Long, UserConnectionMetaImpl> getAllZCConnections()
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.ALL_CONNECTIONS, null, null);
			return (Map<Long, UserConnectionMetaImpl>)get(key);
		}
		
		public Map<Long, ConnectorConfigMetaImpl> getAllZCConnectors()
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.ALL_CONNECTORS, null, null);
			return (Map<Long, ConnectorConfigMetaImpl>)get(key);
		}
		
		/**
		 * The cast on read succeeds only when the stored map is a LinkedHashMap, because
		 * putAllServices accepts any Map.
		 */
		public LinkedHashMap<Long, ZCPrivateIntegService> getAllServices()
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.ALL_INTEG_SERVICES, null, null);
			return (LinkedHashMap<Long, ZCPrivateIntegService>)get(key);
		}
		
		public void putAllServices(Map<Long, ZCPrivateIntegService> services)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.ALL_INTEG_SERVICES, null, null);
			putToCache(key, services);
		}
		
		/**
		 * The overloads share INTEG_SERVICE_ID but use different attributes, so version id 7 and
		 * version link name "7" map to different entries.
		 */
		public void putIntegServiceId(Long serviceVersionId, Long serviceId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.INTEG_SERVICE_VERSION_ID, serviceVersionId);
			putToCache(key, serviceId);
		}
		
		public Long getIntegServiceId(Long serviceVersionId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.INTEG_SERVICE_VERSION_ID, serviceVersionId);
			return (Long)get(key);
		}
		
		public void putIntegServiceId(String versionLinkName, Long serviceId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.SERVICE_VERSION_LINK_NAME, versionLinkName);
			putToCache(key, serviceId);
		}
		
		public Long getIntegServiceId(String versionLinkName)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.SERVICE_VERSION_LINK_NAME, versionLinkName);
			return (Long)get(key);
		}
	}
	
	
	/**
	 * Maps component ids to their parent form or view ids in the "ParentComponentIdInfo" cache.
	 * Unlike the metadata keeper, its reads record no hit or miss statistics.
	 */
	static class ParentComponentIdCacheBookKeeper
	{
		private void putToCache(MetaCacheKey key,Object value) 
		{
			CCDIUtil.putToCGCache("ParentComponentIdInfo", key, value);
		}
		
		private Object get(MetaCacheKey metaCacheKey)
		{
			return CCDIUtil.getFromCGCache("ParentComponentIdInfo", metaCacheKey);
		}
		
		
		/**
		 * The resource type names the id that is returned (FORMID), and the attribute names the id
		 * it is looked up by (FORMCOMPONENTID).
		 */
		public Long getFormId(Long formComponentId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.FORMID, Attribute.FORMCOMPONENTID, formComponentId);
			return (Long)get(key);
		}
		public void putFormId(Long formComponentId , Long formId) 
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.FORMID, Attribute.FORMCOMPONENTID, formComponentId);
			putToCache(key, formId);
		}
		
		public Long getViewId(Long viewComponentId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.VIEWID, Attribute.VIEWCOMPONENTID, viewComponentId);
			return (Long)get(key);
		}
		public void putViewId(Long viewComponentId ,Long viewId) 
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.VIEWID, Attribute.VIEWCOMPONENTID, viewComponentId);
		    putToCache(key, viewId);
		}
	}
	
	/**
	 * Keeps public connection and integration service data in the "IntegrationMetaData" cache,
	 * with no hit or miss statistics. Several of its key shapes repeat those of the metadata
	 * keeper; they stay apart only because the cache names differ.
	 */
	static class IntegrationMetaCacheBookKeeper
	{
		private void putToCache(MetaCacheKey key,Object value) 
		{
			CCDIUtil.putToCGCache("IntegrationMetaData", key, value);
		}
		
		private Object get(MetaCacheKey metaCacheKey)
		{
			return CCDIUtil.getFromCGCache("IntegrationMetaData", metaCacheKey);
		}
		
		
		/**
		 * Link name maps to id and id maps to connection, so resolving a connection by name takes
		 * two reads.
		 */
		public void putConnectionId(String connectionLinkName, Long connectionId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.CONNECTION_ID, Attribute.CONNECTION_LINK_NAME, connectionLinkName);
			putToCache(key, connectionId);
		}
		
		public Long getConnectionId(String connectionLinkName)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.CONNECTION_ID, Attribute.CONNECTION_LINK_NAME, connectionLinkName);
			return (Long)get(key);
		}
		
		public void putConnection(Long connectionId, ZCPublicConnection connection)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.CONNECTION, Attribute.CONNECTION_ID, connectionId);
			putToCache(key, connection);
		}
		
		public ZCPublicConnection getConnection(Long connectionId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.CONNECTION, Attribute.CONNECTION_ID, connectionId);
			return (ZCPublicConnection)get(key);
		}
		
		public void putIntegServiceId(Long serviceVersionId, Long serviceId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.INTEG_SERVICE_VERSION_ID, serviceVersionId);
			putToCache(key, serviceId);
		}
		
		public Long getIntegServiceId(Long serviceVersionId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.INTEG_SERVICE_VERSION_ID, serviceVersionId);
			return (Long)get(key);
		}
		
		/**
		 * Stores the Long passed as the second argument under the version link name, and the
		 * matching get returns that same value.
		 */
		public void putIntegServiceId(String versionLinkName, Long serviceVersionId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.SERVICE_VERSION_LINK_NAME, versionLinkName);
			putToCache(key, serviceVersionId);
		}
		
		public Long getIntegServiceId(String versionLinkName)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.SERVICE_VERSION_LINK_NAME, versionLinkName);
			return (Long)get(key);
		}
		
		/**
		 * Holds public services under the same key the metadata keeper uses for its private
		 * services; the different cache names keep the two maps apart.
		 */
		public void putAllServices(Map<Long, ZCPublicIntegService> allServices)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.ALL_INTEG_SERVICES, null, null);
			putToCache(key, allServices);
		}
		
		/**
		 * As with the private services, the cast requires the stored map to be a LinkedHashMap.
		 */
		public LinkedHashMap<Long, ZCPublicIntegService> getAllServices()
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.ALL_INTEG_SERVICES, null, null);
			return (LinkedHashMap<Long, ZCPublicIntegService>) get(key);
		}
		
		/**
		 * Keyed by INTEGRATION_SERVICE_LINK_NAME, so a service link name and a version link name
		 * with the same text are separate entries.
		 */
		public void putIntegrationServiceId(String serviceLinkName, Long serviceId)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.INTEGRATION_SERVICE_LINK_NAME, serviceLinkName);
			putToCache(key, serviceId);
		}
		
		public Long getIntegrationServiceId(String serviceLinkName)
		{
			MetaCacheKey key = new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.INTEGRATION_SERVICE_LINK_NAME, serviceLinkName);
			return (Long)get(key);
		}
	}
}
