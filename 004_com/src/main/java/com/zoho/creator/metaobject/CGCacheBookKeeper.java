/*
 * Caches platform metadata objects (applications, forms, workflows, reports, connections and more)
 * in three named cache regions reached through CCDIUtil, keyed by a MetaCacheKey that pairs a
 * resource type with the attribute and value used to look it up. Each of the three book keepers is
 * a single static instance, obtained through its getter, and writes to its own region, so equal
 * keys in different book keepers never collide. Callers follow a read-through pattern: a getter
 * returns null on a miss, the caller loads the object, then calls the matching put method with the
 * same identifying value. A separate factory map, filled once by loadMetaFactoryMap, hands out the
 * meta factory for a resource type.
 */
package com.zoho.creator.metaobject;

import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.util.CacheStats;
import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.blueprint.BlueprintMeta;
import com.zoho.creator.metaobject.impl.ZCDBFormFieldImpl;
import com.zoho.creator.metaobject.impl.ZCDBFormImpl;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMetaImpl;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;
import com.zoho.creator.metaobject.page.PagePanelPresetMeta;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

/**
 * <p> Details of how the meta data for various entity is stored status in cache
 * with what information is given
 * </p>
 */
public class CGCacheBookKeeper {
  
  private static Logger out = Logger.getLogger(CGCacheBookKeeper.class.getName());
  
  /**
   * Single shared instance for the "CreatorMetaData" region; every caller of
   * getMetaCacheBookKeeper gets this same object, and it holds no state of its own.
   */
  private static final MetaCacheBookKeeper META_CACHE_BOOK_KEEPER = new MetaCacheBookKeeper();
  
  /**
   * Single shared instance for the "ParentComponentIdInfo" region, which maps component ids to
   * their parent form or view ids.
   */
  private static final ParentComponentIdCacheBookKeeper PARENT_COMPONENT_ID_CACHE_BOOK_KEEPER = new ParentComponentIdCacheBookKeeper();
  /**
   * Single shared instance for the "IntegrationMetaData" region, which holds connection and
   * integration service lookups.
   */
  private static final IntegrationMetaCacheBookKeeper INTEGRATION_META_CACHE_BOOK_KEEPER = new IntegrationMetaCacheBookKeeper();
  
  /**
   * Stays null until loadMetaFactoryMap succeeds; it is then replaced as a whole by an
   * unmodifiable map, so readers never see a half-filled map.
   */
  private static Map<ResourceType, MetaFactory> metaFactoryMap;
  
  /**
   * Must run before any call to getMetaFactory, because that method dereferences the map without a
   * null check and would throw a NullPointerException. Calling it again builds a new map and swaps
   * it in.
   */
  public static void loadMetaFactoryMap() {
    // An EnumMap keyed by ResourceType keeps entries in enum order and rejects null keys.
    Map<ResourceType, MetaFactory> metaFactoryMapTemp = new EnumMap<>(ResourceType.class);
    try {
    
      // The factory is created by reflection through its declared no-argument constructor, so that
      // constructor need not be public.
      Class klass = com.zoho.creator.metaobject.instance.ZCForm.ZCFormFactory.class;
      
      Constructor constructor = klass.getDeclaredConstructor();
      // setAccessible lets newInstance call the constructor even when it is private or
      // package-private.
      constructor.setAccessible(true);
      // FORM is the only entry, so getMetaFactory returns null for every other resource type.
      metaFactoryMapTemp.put(ResourceType.FORM,(MetaFactory)constructor.newInstance());
      // Form field factories are loaded in the same step, so a successful run leaves both form and
      // field factories ready.
      ZCDBFormFieldImpl.loadMetaFactory();
    
      // Assigned only after every step has succeeded; if any step throws, the field keeps its
      // previous value.
      metaFactoryMap = (Collections.unmodifiableMap(metaFactoryMapTemp));
    }
    catch( NoSuchMethodException | InstantiationException | IllegalAccessException |InvocationTargetException ex){
      // Reflection failures are rethrown unchecked, so a missing constructor or a failing factory
      // constructor stops startup instead of leaving a map without FORM.
      throw new RuntimeException( ex );
    }
  }
  
  /**
   * Returns null when the type has no registered factory; throws a NullPointerException if
   * loadMetaFactoryMap has not yet run.
   */
  protected static MetaFactory getMetaFactory(ResourceType resourceType) {
    return metaFactoryMap.get(resourceType);
  }
  
  /**
   * First part of every cache key; it names which kind of object is stored, so the same id under
   * two resource types, such as an application id under APPLICATION and under SHARE, gives two
   * separate entries.
   */
  protected enum ResourceType{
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
    REPORTFIELD,
    PANEL_PRESETS,
    REPORTTEMPLATE,
    PROFILE,
    APPROVAL,
    WORKFLOW,
    SHARE,
    THEME,
    APP_RESOURCE,
    ROLE,
    GROUP,
    SCHEDULE,
    BLUEPRINT,
    SERVICE,
    ZC_SERVICE_CLIENTS,
    CONNECTION,
    CONNECTION_ID,
    INTEG_SERVICE_ID,
    ALL_CONNECTIONS,
    ALL_CONNECTORS,
    ALL_INTEG_SERVICES,
    ALL_USER_CONNECTORS,
    ALL_USER_CONNECTORS_LINK_NAME,
    SHAREDCOMPONENT,
    CUSTOM_MESSAGES,
    FUNCTION,
    PACKAGE,
    CLIENTAPPLICATION,
    UNIQUECOMPONENTS,
    SPACE_ID,
    SHAREDFORM,
    SCRIPT_TREE,
    ZC_SERVICE_PLAN
  }
  
  /**
   * Second part of every cache key; it names which identifier the value holds. Because it is
   * private, keys can only be built with its constants inside this class.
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
    SERVICEID
  }
  
  /**
   * Value-based cache key: two keys are equal only when resource type, attribute and attribute
   * value all match, which lets a get and a put built from the same arguments find the same entry.
   */
  public static class MetaCacheKey {
    
    private ResourceType resourceType;
    private Attribute attribute;
    private Object attributeValue;
    
    /**
     * A key with both attribute and value null stands for a single, unparameterized entry such as
     * the account, the space id or the panel presets.
     */
    public MetaCacheKey(ResourceType resourceType,Attribute attribute,Object attributeValue ){
      this.resourceType = resourceType;
      this.attribute = attribute;
      this.attributeValue = attributeValue;
      // A non-null attribute with a null value usually means the caller passed a missing id; the
      // key is still built and used, but the case is logged. toString is safe here because all
      // three fields are already set.
      if( attribute != null && attributeValue == null){
        CacheTrackingLogger.keyNullLog("Meta Null Debug : Key is Null "+toString());
      }
    }

    /**
     * Combines the three fields with the usual multiply-by-31 scheme, treating null as 0, so it
     * agrees with equals: keys that are equal always hash the same.
     */
    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + ((attribute == null) ? 0 : attribute.hashCode());
      result = prime * result + ((attributeValue == null) ? 0 : attributeValue.hashCode());
      result = prime * result + ((resourceType == null) ? 0 : resourceType.hashCode());
      return result;
    }

    /**
     * Enums are compared by reference, which matches enum equality; the attribute value uses its
     * own equals, so Long 5 and Integer 5 give different keys.
     */
    @Override
    public boolean equals(Object obj) {
      if( this == obj )
        return true;
      if( obj == null ){
        return false;
      }
      // Exact class comparison, so a subclass instance is never equal to a MetaCacheKey even with
      // the same fields.
      if( getClass() != obj.getClass() ){
        return false;
      }
      MetaCacheKey other = (MetaCacheKey) obj;
      if( attribute != other.attribute ){
        return false;
      }
      // Two null attribute values count as equal, which is what makes the no-attribute singleton
      // keys match.
      if( attributeValue == null ){
        if( other.attributeValue != null ){
          return false;
        }
      }
      else if( !attributeValue.equals(other.attributeValue) ){
        return false;
      }
      if( resourceType != other.resourceType ){
        return false;
      }
      return true;
    }

    @Override
    public String toString() {
      return "MetaCacheKey [resourceType=" + resourceType + ", attribute=" + attribute + ", attributeValue=" + attributeValue + "]";
    }


  }
  
  public static MetaCacheBookKeeper getMetaCacheBookKeeper(){
    return META_CACHE_BOOK_KEEPER;
  }
  
  public static ParentComponentIdCacheBookKeeper getParentComponentIdCacheBookKeeper(){
    return PARENT_COMPONENT_ID_CACHE_BOOK_KEEPER;
  }
  
  public static IntegrationMetaCacheBookKeeper getIntegrationMetaCacheBookKeeper(){
    return INTEGRATION_META_CACHE_BOOK_KEEPER;
  }
  
  static class MetaCacheBookKeeper {

    
    /**
     * Each lookup records a hit or a miss in the metadata cache stats, with the key as its label.
     * A null result is counted as a miss whether the entry is absent or was stored as null. The
     * other two book keepers do not record stats.
     */
    private Object get(MetaCacheKey metaCacheKey){      
      Object obj = CCDIUtil.getFromCGCache("CreatorMetaData",metaCacheKey);
      if( obj == null ){
        CreatorInstrumentManager.instrumentMetaCacheStats( metaCacheKey, CacheStats.miss );
      }
      else{
        CreatorInstrumentManager.instrumentMetaCacheStats( metaCacheKey, CacheStats.hit );
      }
      return obj;
    }
    
    /**
     * Stores without checks; a null value or a key with a null attribute value is passed on to the
     * cache as given.
     */
    private void putToCache(MetaCacheKey key,Object value){
        CCDIUtil.putToCGCache("CreatorMetaData",key,value );
    }
    
    /**
     * Returns null on a miss; the caller must load the application and call putApplication with
     * the same id.
     */
    public ZCApplication getApplication(Long applicationId) {  
      MetaCacheKey key = new MetaCacheKey(ResourceType.APPLICATION, Attribute.APPLICATIONID, applicationId);
      return (ZCApplication)get(key);
    }
    
    public void putApplication(Long applicationId, ZCApplication application) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.APPLICATION, Attribute.APPLICATIONID, applicationId);
      putToCache(key, application);
    }
    
    /**
     * Maps an app link name to its id; with getApplication this makes a two-step lookup from link
     * name to application object.
     */
    public Long getApplicationId(String appLinkName) {  
      MetaCacheKey key = new MetaCacheKey(ResourceType.APPLICATIONID, Attribute.APPLINKNAME, appLinkName);
      return (Long)get(key);
    }
    
    public void putApplicationId(String appLinkName, Long applicationId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.APPLICATIONID, Attribute.APPLINKNAME, appLinkName);
      putToCache(key, applicationId);
    }
    
    /**
     * SHARE, APP_RESOURCE, CLIENTAPPLICATION, UNIQUECOMPONENTS, SERVICE, GROUP and FUNCTION
     * entries can all use the same application id, and the resource type keeps them apart.
     */
    public void putZCShare(Long applicationId,ZCShare appShare){
      MetaCacheKey key = new MetaCacheKey(ResourceType.SHARE, Attribute.APPLICATIONID, applicationId );
      putToCache( key, appShare );
    }
    
    public ZCShare getZCShare(Long appId){
      MetaCacheKey key = new MetaCacheKey(ResourceType.SHARE, Attribute.APPLICATIONID, appId);
      return (ZCShare)get(key);
    }
    
    public void putZCPackage(Long packageId, ZCPackage zcpackage){
      MetaCacheKey key = new MetaCacheKey(ResourceType.PACKAGE, Attribute.PACKAGEID, packageId);
      putToCache(key, zcpackage);
    }
    
    public ZCPackage getZCPackage(Long packageId){
      MetaCacheKey key = new MetaCacheKey(ResourceType.PACKAGE, Attribute.PACKAGEID, packageId);
      return (ZCPackage)get(key);
    }
    
    public void putZCAppResource(Long applicationId, ZCAppResource zcresource){
      MetaCacheKey key = new MetaCacheKey(ResourceType.APP_RESOURCE, Attribute.APPLICATIONID, applicationId);
      putToCache(key, zcresource);
    }
    
    public ZCAppResource getZCAppResource(Long applicationId){
      MetaCacheKey key = new MetaCacheKey(ResourceType.APP_RESOURCE, Attribute.APPLICATIONID, applicationId);
      return (ZCAppResource)get(key);
    }
    
    /**
     * The type parameter named ZCForm shadows any class of that name and only bounds the result to
     * ZCDBFormImpl; the cast is unchecked, so a wrong type fails at the caller's assignment, not
     * here.
     */
    public <ZCForm extends ZCDBFormImpl>ZCForm getForm(Long formId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.FORM, Attribute.FORMID, formId);
      return (ZCForm)get(key);
    }
    
    /**
     * Uses the WFBUILDERID attribute, so it never returns the entry stored by putFormWorkflows,
     * even when a workflow id equals a form id.
     */
    public ZCWorkflows getWorkflow(Long workflowId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.WORKFLOW, Attribute.WFBUILDERID, workflowId);
      return (ZCWorkflows)get(key);
    }
    
    public void putWorkflow(Long workflowId,ZCWorkflows workflow) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.WORKFLOW, Attribute.WFBUILDERID, workflowId);
      putToCache(key, workflow);
    }
    
    /**
     * Caches the parsed script tree per workflow id under its own resource type, apart from the
     * ZCWorkflows object cached for the same id.
     */
    public CommonTree getScriptTree(Long workflowId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.SCRIPT_TREE, Attribute.WORKFLOWID, workflowId);
      return (CommonTree)get(key);
    }
    
    public void putScriptTree(Long workflowId,CommonTree scriptTree) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.SCRIPT_TREE, Attribute.WORKFLOWID, workflowId);
      putToCache(key, scriptTree);
    }
    
    /**
     * Same WORKFLOW resource type as getWorkflow, but keyed by FORMID, so it holds the workflows
     * of one form.
     */
    public ZCWorkflows getFormWorkflows(Long formId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.WORKFLOW, Attribute.FORMID, formId);
      return (ZCWorkflows)get(key);
    }
    
    public void putFormWorkflows(Long formId,ZCWorkflows workflow) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.WORKFLOW, Attribute.FORMID, formId);
      putToCache(key, workflow);
    }
    
    public ZCApproval getApproval(Long approvalID) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.APPROVAL, Attribute.APPROVALID, approvalID);
      return (ZCApproval)get(key);
    }
    
    public void putApproval(Long approvalID,ZCApproval approval) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.APPROVAL, Attribute.APPROVALID, approvalID);
      putToCache(key, approval);
    }
    
    /**
     * Shares its key with getForm, so a form put here is what getForm returns for the same id.
     */
    public <ZCForm extends ZCDBFormImpl>void putForm(Long formId, ZCForm form) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.FORM, Attribute.FORMID, formId);
      putToCache(key, form);
    }
    
    public ZCRecordTemplate getTemplate(Long templateID) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.TEMPLATE, Attribute.TEMPLATEID, templateID);
      return (ZCRecordTemplate)get(key);
    }
    
    public void putTemplate(Long templateId, ZCRecordTemplate template) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.TEMPLATE, Attribute.TEMPLATEID, templateId);
      putToCache(key, template);
    }
    
    public ZCPage getZCPage(Long zcpagesId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.ZCPAGE, Attribute.ZCPAGEID, zcpagesId);
      return (ZCPage)get(key);
    }
    
    public void putZCPage(Long zcpageId, ZCPage zcpage) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.ZCPAGE, Attribute.ZCPAGEID, zcpageId);
      putToCache(key, zcpage);
    }
    
    public ZCView getView(Long viewId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.VIEW, Attribute.VIEWID, viewId);
      return (ZCView) get(key);
    }
    
    public void putView(Long viewId, ZCView view) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.VIEW, Attribute.VIEWID, viewId);
      putToCache(key, view);
    }
    
    public ZCAnalyticsReport getReport(Long reportId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.REPORT, Attribute.REPORTID, reportId);
      return (ZCAnalyticsReport) get(key);
    }
    
    public void putReport(Long reportId, ZCAnalyticsReport report) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.REPORT, Attribute.REPORTID, reportId);
      putToCache(key, report);
    }
    
    public ZCAnalyticsTable getReportTable(Long tableId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.REPORTTABLE, Attribute.REPORTTABLEID, tableId);
      return (ZCAnalyticsTable) get(key);
    }
    
    public void putReportTable(Long tableId, ZCAnalyticsTable table) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.REPORTTABLE, Attribute.REPORTTABLEID, tableId);
      putToCache(key, table);
    }
    
    public ZCSchedule getSchedule(Long scheduleId){
      MetaCacheKey key = new MetaCacheKey(ResourceType.SCHEDULE, Attribute.SCHEDULEID, scheduleId);
      return (ZCSchedule)get(key);
    }
    
    public void putSchedule(Long scheduleId,ZCSchedule zcSchedule){
      MetaCacheKey key = new MetaCacheKey(ResourceType.SCHEDULE, Attribute.SCHEDULEID, scheduleId);
      putToCache(key, zcSchedule);
    }
    
    public BlueprintMeta getBlueprint(Long blueprintId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.BLUEPRINT, Attribute.BLUEPRINTID, blueprintId);
      return (BlueprintMeta)get(key);
    }
    
    public void putBlueprint(Long blueprintId, BlueprintMeta blueprint) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.BLUEPRINT, Attribute.BLUEPRINTID, blueprintId);
      putToCache(key, blueprint);
    }
    
    public ZCSharedComponent getSharedComponent(Long componentId){
      MetaCacheKey key = new MetaCacheKey(ResourceType.SHAREDCOMPONENT, Attribute.SHAREDCOMPONENTID, componentId);
      return (ZCSharedComponent)get(key);
    }
    
    public void putSharedComponent(Long componentId,ZCSharedComponent zcSharedComponent){
      MetaCacheKey key = new MetaCacheKey(ResourceType.SHAREDCOMPONENT, Attribute.SHAREDCOMPONENTID, componentId);
      putToCache(key, zcSharedComponent);
    }
	
	public ZCSharedForm getSharedForm(Long zuid, Long formId) {
      // The key value is a string joined from both ids, for example zuid 12 and form 34 give
      // "12_34". A null id becomes the text "null", so no null-key log is written.
      MetaCacheKey key = new MetaCacheKey(ResourceType.SHAREDFORM, Attribute.ZUID_FORMID, zuid + "_" + formId);
      return (ZCSharedForm) get(key);
    }
    
    public void putSharedForm(Long zuid, Long formId, ZCSharedForm form) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.SHAREDFORM, Attribute.ZUID_FORMID, zuid + "_" + formId);
      putToCache(key, form);
    }
    
    /**
     * Holds a whole map of fields for one report table; REPORTFIELD and REPORTTABLE use the same
     * table id but stay separate.
     */
    public Map<Long, ZCAnalyticsTableField> getAnalyticsTableFields(Long tableId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.REPORTFIELD, Attribute.REPORTTABLEID, tableId);
      return (Map<Long, ZCAnalyticsTableField>) get(key);
    }
    
    public void putAnalyticsTableFields(Long tableId, Map<Long, ZCAnalyticsTableField> reportFields) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.REPORTFIELD, Attribute.REPORTTABLEID, tableId);
      putToCache(key, reportFields);
    }
    
    /**
     * One global entry with no attribute, so there is a single cached map of panel presets per
     * region.
     */
    public Map<Long, PagePanelPresetMeta> getPagePanelPresets() {
      MetaCacheKey key = new MetaCacheKey(ResourceType.PANEL_PRESETS, null, null);
      return (Map<Long, PagePanelPresetMeta>) get(key);
    }
    
    public void putPagePanelPresets(Map<Long, PagePanelPresetMeta> pagePanelPresets) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.PANEL_PRESETS, null, null);
      putToCache(key, pagePanelPresets);
    }
    
    /**
     * The key value is a string the caller builds; getter and putter must build it the same way or
     * lookups miss.
     */
    public ZCViewTemplate getReportTemplate(String viewTempConfId_temType){
      MetaCacheKey key = new MetaCacheKey(ResourceType.REPORTTEMPLATE,Attribute.REPORTTEMPLATEID, viewTempConfId_temType );
      return (ZCViewTemplate)get(key);
    }
    
    public void putReportTemplate(String viewTempConfId_temType, ZCViewTemplate reportTemplate){
      MetaCacheKey key = new MetaCacheKey(ResourceType.REPORTTEMPLATE,Attribute.REPORTTEMPLATEID, viewTempConfId_temType);
      putToCache(key, reportTemplate);
    }
    
    /**
     * Single entry with no attribute; each put replaces the one cached space id.
     */
    public void putSpaceId(Long spaceId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.SPACE_ID, null, null);
      putToCache(key, spaceId);
    }
    
    public Long getSpaceId() {
      MetaCacheKey key = new MetaCacheKey(ResourceType.SPACE_ID, null, null);
      return (Long) get(key);
    }
    
    /**
     * ACCOUNT and DASHBOARD, like SPACE_ID, have one entry each, keyed only by resource type.
     */
    public ZCAccount getAccount() {
      MetaCacheKey key = new MetaCacheKey(ResourceType.ACCOUNT,null,null);
      return (ZCAccount)get(key);
    }
    
    public void putAccount(ZCAccount account) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.ACCOUNT,null,null);
      putToCache(key, account);
    }
    
    public ZCDashboardApps getZCDashboardApps() {
      MetaCacheKey key = new MetaCacheKey(ResourceType.DASHBOARD,null,null);
      return (ZCDashboardApps)get(key);
    }
    
    /**
     * Stores under the same DASHBOARD key that getZCDashboardApps reads.
     */
    public void putZCApps(ZCDashboardApps zcApps) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.DASHBOARD,null,null);
      putToCache(key, zcApps);
    }
    
    /**
     * Keyed by workflow id under the WORKFLOWID attribute, separate from the per-application
     * functions stored by putFunctionByAppId.
     */
    public ZCFunctions getFunction(Long workflowId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.FUNCTION,Attribute.WORKFLOWID,workflowId);
      return (ZCFunctions)get(key);
    }
    
    public void putFunction(Long workflowId,ZCFunctions function) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.FUNCTION,Attribute.WORKFLOWID,workflowId);
      putToCache(key, function);
    }
    /**
     * Same FUNCTION resource type keyed by APPLICATIONID, so a functions object can be cached per
     * application and per workflow at once.
     */
    public ZCFunctions getFunctionByAppId(Long applicationId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.FUNCTION,Attribute.APPLICATIONID,applicationId);
      return (ZCFunctions)get(key);
    }
    
    public void putFunctionByAppId(Long applicationId,ZCFunctions function) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.FUNCTION,Attribute.APPLICATIONID,applicationId);
      putToCache(key, function);
    }
    public ZCAppGroup getGroupByAppId(Long applicationId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.GROUP,Attribute.APPLICATIONID,applicationId);
      return (ZCAppGroup)get(key);
    }
    
    public void putGroupByAppId(Long applicationId,ZCAppGroup group) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.GROUP,Attribute.APPLICATIONID,applicationId);
      putToCache(key, group);
    }
    
    public void putClientApplication(Long applicationId, ZCClientApplication clientApplication){
      MetaCacheKey key = new MetaCacheKey(ResourceType.CLIENTAPPLICATION , Attribute.APPLICATIONID, applicationId);
      putToCache(key, clientApplication );
    }
    
    public ZCClientApplication getClientApplication(Long applicationId){
      MetaCacheKey key = new MetaCacheKey( ResourceType.CLIENTAPPLICATION , Attribute.APPLICATIONID, applicationId);
      return (ZCClientApplication)get(key);
    }
    
    public void putUniqueComponents(Long applicationId, ZCUniqueComponents uniqueComponents){
      MetaCacheKey key = new MetaCacheKey( ResourceType.UNIQUECOMPONENTS , Attribute.APPLICATIONID, applicationId);
      putToCache(key, uniqueComponents );
    }
    
    public ZCUniqueComponents getUniqueComponents(Long applicationId){
      MetaCacheKey key = new MetaCacheKey( ResourceType.UNIQUECOMPONENTS , Attribute.APPLICATIONID, applicationId);
      return (ZCUniqueComponents)get(key);
    }
    
    /**
     * The service is keyed by application id, while its clients and plan are keyed by service id,
     * so reaching them takes the service id from the cached service first.
     */
    public void putZCService(Long applicationId, ZCService zcservice) {
      MetaCacheKey key  = new MetaCacheKey( ResourceType.SERVICE, Attribute.APPLICATIONID, applicationId );
      putToCache(key, zcservice);
    }
    
    /**
     * ZC_SERVICE_CLIENTS and ZC_SERVICE_PLAN share the SERVICEID attribute but differ in resource
     * type, so one service id holds both entries.
     */
    public void putZCServiceClients(Long serviceId, ZCServiceClients zcserviceClients) {
      MetaCacheKey key  = new MetaCacheKey( ResourceType.ZC_SERVICE_CLIENTS, Attribute.SERVICEID, serviceId );
      putToCache(key, zcserviceClients);
    }
    
    public void putZCServicePlan(Long serviceId, ZCServicePlan zcservicePlan) {
      MetaCacheKey key  = new MetaCacheKey( ResourceType.ZC_SERVICE_PLAN, Attribute.SERVICEID, serviceId );
      putToCache(key, zcservicePlan);
    }
    
    
    
    public ZCService getZCService(Long applicationId) {
      MetaCacheKey key  = new MetaCacheKey( ResourceType.SERVICE, Attribute.APPLICATIONID, applicationId );
      return (ZCService)get(key);
   }
    
    public ZCServiceClients getZCServiceClients(Long serviceId) {
        MetaCacheKey key  = new MetaCacheKey( ResourceType.ZC_SERVICE_CLIENTS, Attribute.SERVICEID, serviceId );
        return (ZCServiceClients)get(key);
     }
    
    public ZCServicePlan getZCServicePlan(Long serviceId) {
      MetaCacheKey key  = new MetaCacheKey( ResourceType.ZC_SERVICE_PLAN, Attribute.SERVICEID, serviceId );
      return (ZCServicePlan)get(key);
     }
    
    public ZCCustomMessages getZCCustomMessages(Long formId) {
      MetaCacheKey key  = new MetaCacheKey( ResourceType.CUSTOM_MESSAGES, Attribute.FORMID, formId );
      return (ZCCustomMessages)get(key);
   }
    
    public void putZCCustomMessages( Long formId, ZCCustomMessages zcCustomMessages ) {
      MetaCacheKey key  = new MetaCacheKey( ResourceType.CUSTOM_MESSAGES, Attribute.FORMID, formId );
      putToCache(key, zcCustomMessages);
    }
    
    /**
     * Same resource type and attribute as IntegrationMetaCacheBookKeeper.putConnectionId, but
     * stored in the "CreatorMetaData" region, so the two entries are independent and each must be
     * updated on its own.
     */
    public void putZCConnectionId( String linkName, Long connectionId ) {
      MetaCacheKey key  = new MetaCacheKey( ResourceType.CONNECTION_ID, Attribute.CONNECTION_LINK_NAME, linkName );
      putToCache(key, connectionId);
    }
    
    public Long getZCConnectionId( String linkName ) {
      MetaCacheKey key  = new MetaCacheKey( ResourceType.CONNECTION_ID, Attribute.CONNECTION_LINK_NAME, linkName );
      return (Long)get(key);
    }
    
    /**
     * Connections and connectors are each cached as a whole map in one global entry, so updating
     * one item means putting the full map again.
     */
    public void putAllZCConnections( Map<Long, UserConnectionMetaImpl> connections ) {
      MetaCacheKey key  = new MetaCacheKey( ResourceType.ALL_CONNECTIONS, null, null);
      putToCache(key, connections);
    }
    
    public void putAllZCConnectors( Map<Long, ConnectorConfigMetaImpl> connectors ) {
      MetaCacheKey key  = new MetaCacheKey( ResourceType.ALL_CONNECTORS, null, null);
      putToCache(key, connectors);
    }
    
    public Map<Long, UserConnectionMetaImpl> getAllZCConnections() {
      MetaCacheKey key  = new MetaCacheKey( ResourceType.ALL_CONNECTIONS, null, null);
      return (Map<Long, UserConnectionMetaImpl>)get(key);
    }
    
    public Map<Long, ConnectorConfigMetaImpl> getAllZCConnectors() {
      MetaCacheKey key  = new MetaCacheKey( ResourceType.ALL_CONNECTORS, null, null);
      return (Map<Long,ConnectorConfigMetaImpl>)get(key);
    }
    
    /**
     * The user connectors map by id and the link name to id map are stored under two resource
     * types; both must be put to stay in step.
     */
    public Map<Long, UserConnectorMeta> getAllZCUserConnectors() {
      MetaCacheKey key  = new MetaCacheKey( ResourceType.ALL_USER_CONNECTORS, null, null);
      return (Map<Long, UserConnectorMeta>)get(key);
    }
    
    public void putAllZCUserConnectors( Map<Long, UserConnectorMeta> userConnectors ) {
      MetaCacheKey key  = new MetaCacheKey( ResourceType.ALL_USER_CONNECTORS, null, null);
      putToCache(key, userConnectors);
    }
    
    public Map<String, Long> getAllZCUserConnectorsLinkNameMap() {
      MetaCacheKey key  = new MetaCacheKey( ResourceType.ALL_USER_CONNECTORS_LINK_NAME, null, null);
      return (Map<String, Long>)get(key);
    }
    
    public void putAllZCUserConnectorsLinkNameMap( Map<String, Long> userConnectors ) {
      MetaCacheKey key  = new MetaCacheKey( ResourceType.ALL_USER_CONNECTORS_LINK_NAME, null, null);
      putToCache(key, userConnectors);
    }
    
  }

  /**
   * Lookups here skip hit and miss stats; a null result means the component id is not cached.
   */
  static class ParentComponentIdCacheBookKeeper {
    
    private void putToCache(MetaCacheKey key,Object value){
      CCDIUtil.putToCGCache("ParentComponentIdInfo",key,value );
    }
    
    private Object get(MetaCacheKey key){
      return CCDIUtil.getFromCGCache("ParentComponentIdInfo",key);
    }

    /**
     * Maps a form component id to its parent form id; a null return leaves the caller to resolve
     * and put it.
     */
    public Long getFormId(Long formComponentId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.FORMID, Attribute.FORMCOMPONENTID, formComponentId);
      return (Long) get(key);
    }
    
    public void putFormId(Long formComponentId,Long formId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.FORMID, Attribute.FORMCOMPONENTID, formComponentId);
      putToCache(key, formId);
    }
    
    /**
     * Same pattern for views: component id to parent view id under VIEWID.
     */
    public Long getViewId(Long viewComponentId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.VIEWID, Attribute.VIEWCOMPONENTID, viewComponentId);
      return (Long) get(key);
    }
    
    public void putViewId(Long viewComponentId,Long viewId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.VIEWID, Attribute.VIEWCOMPONENTID, viewComponentId);
      putToCache(key, viewId);
    }
  }
  
  
  
  /**
   * Holds integration ids and the services map in the "IntegrationMetaData" region, without hit or
   * miss stats.
   */
  static class IntegrationMetaCacheBookKeeper {
    
    private void putToCache(MetaCacheKey key,Object value){
      CCDIUtil.putToCGCache("IntegrationMetaData",key,value );
    }
    
    private Object get(MetaCacheKey key){
      return CCDIUtil.getFromCGCache("IntegrationMetaData",key);
    }
    
    
    public void putConnectionId(String connectionLinkName, Long connectionId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.CONNECTION_ID, Attribute.CONNECTION_LINK_NAME, connectionLinkName);
      putToCache(key, connectionId);
    }
    
    public Long getConnectionId(String connectionLinkName) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.CONNECTION_ID, Attribute.CONNECTION_LINK_NAME, connectionLinkName);
      return (Long) get(key);
    }
    
    /**
     * The Long and String overloads of putIntegServiceId are chosen by the argument's compile-time
     * type and use different attributes, so a service version id and a version link name never
     * share an entry.
     */
    public void putIntegServiceId(Long serviceVersionId, Long serviceId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.INTEG_SERVICE_VERSION_ID, serviceVersionId);
      putToCache(key, serviceId);
    }
    
    public Long getIntegServiceId(Long serviceVersionId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.INTEG_SERVICE_VERSION_ID, serviceVersionId);
      return (Long) get(key);
    }
    
    /**
     * Unlike the Long overload, this stores a service version id, not a service id, under
     * INTEG_SERVICE_ID.
     */
    public void putIntegServiceId(String versionLinkName, Long serviceVersionId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.SERVICE_VERSION_LINK_NAME, versionLinkName);
      putToCache(key, serviceVersionId);
    }
    
    public Long getIntegServiceId(String versionLinkName) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.SERVICE_VERSION_LINK_NAME, versionLinkName);
      return (Long) get(key);
    }
    
    /**
     * Accepts any Map, but getAllServices casts the cached value to LinkedHashMap, so the value
     * put here must be a LinkedHashMap for the read to succeed.
     */
    public void putAllServices(Map<Long, ZCPublicIntegService> allServices) {
      MetaCacheKey key  = new MetaCacheKey( ResourceType.ALL_INTEG_SERVICES, null, null);
      putToCache(key, allServices);
    }
    
    public LinkedHashMap<Long, ZCPublicIntegService> getAllServices() {
      MetaCacheKey key  = new MetaCacheKey( ResourceType.ALL_INTEG_SERVICES, null, null);
      return (LinkedHashMap<Long, ZCPublicIntegService>) get(key);
    }
    
    /**
     * Keyed by the service link name under its own attribute, so it stays apart from both
     * putIntegServiceId entries.
     */
    public void putIntegrationServiceId(String serviceLinkName, Long serviceId) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.INTEGRATION_SERVICE_LINK_NAME, serviceLinkName);
      putToCache(key, serviceId);
    }
	
	public Long getIntegrationServiceId(String serviceLinkName) {
      MetaCacheKey key = new MetaCacheKey(ResourceType.INTEG_SERVICE_ID, Attribute.INTEGRATION_SERVICE_LINK_NAME, serviceLinkName);
      return (Long) get(key);
    }
  }  
}
