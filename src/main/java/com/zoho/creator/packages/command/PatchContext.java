/*
 * Carries the shared state of one package run as a Commons Chain context. Commands read and write
 * it as they go: they collect Patch objects into the main and lazy lists, record old-to-new
 * link-name renames, queue table definitions and alter-table data, and gather report and form ids.
 * Query methods return these patches filtered by status and sorted by component type, status or
 * validation order, and getMetaJSON and getMetaJSONwithPackageCompId turn them into one keyed
 * JSON. The application, account, package, client application and developer-account flag are
 * loaded lazily and cached. Some calls must come first: set the application before getAppLinkName
 * or getApplicationId, the package id before getZCPackage, and the version before setVersionType.
 */
package com.zoho.creator.packages.command;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.persistence.DataObject;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.patch.FormFieldPatch;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.patch.PatchKey;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.packages.util.PackageVersionsUtil;
import com.zoho.creator.packages.util.PublishDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because it extends ContextBase, this object is also a map, so chain commands can store ad hoc
 * attributes in it besides the typed fields below.
 */
public class PatchContext extends ContextBase {

	private static Logger logger = Logger.getLogger(PatchContext.class.getName());

	/**
	 * The action is fixed here. No setter exists, so getAction always returns the value passed at
	 * construction.
	 */
	public PatchContext(PackageConstants.Action action){
		this.action = action;
	}

	private boolean isSkipTimeEntry = false;
	/**
	 * Public and true by default, so callers may read or write it directly as well as through the
	 * accessors below.
	 */
	public boolean isAllComponentsSelected = true;

	public boolean isAllComponentsSelected(){
		return isAllComponentsSelected;
	}

	public void setisAllComponentsSelected(boolean isAllComponentsSelected){
		this.isAllComponentsSelected = isAllComponentsSelected;
	}

	public boolean isSkipTimeEntry() {
		return isSkipTimeEntry;
	}

	public void setSkipTimeEntry(boolean isSkipTimeEntry) {
		this.isSkipTimeEntry = isSkipTimeEntry;
	}
	
	private AppDetails appDetails;
	
	public AppDetails getAppDetails()
	{
		return appDetails;
	}
	
	public void setAppDetails(AppDetails appDetails)
	{
		this.appDetails = appDetails;
	}

	/**
	 * The main patch list. The getPatchesSortedBy* methods that take no argument sort this same
	 * list in place, so any later getPatches call sees the order left by the last sort.
	 */
	private List<Patch> patches = new ArrayList<Patch>();
	/**
	 * Kept free of duplicates by addLazyPatch. Unlike addLazyPatch, addLazyReportPatch appends to
	 * lazyReportPatches with no duplicate check.
	 */
	private List<Patch> lazyPatches = new ArrayList<Patch>();
	private List<Patch> lazyReportPatches = new ArrayList<Patch>();
	private boolean isHiddedInstall = false;
	private PopulateData.ActionContext requestType;
	
	private PackageConstants.Action action;
	public boolean isHiddedInstall() {
		return isHiddedInstall;
	}
	
	public void setHiddedInstall(boolean isHiddedInstall) {
		this.isHiddedInstall = isHiddedInstall;
	}
	
	public void setRequestType(PopulateData.ActionContext requestType) {
		this.requestType = requestType;
	}
	
	public PopulateData.ActionContext getRequestType() {
		return this.requestType;
	}
	/**
	 * Defaults used when no setter is called: a SANDBOX creation type and an UNMANAGED package
	 * type.
	 */
	private PackageConstants.PackageCreationType packageCreationType = PackageConstants.PackageCreationType.SANDBOX;
	private PackageConstants.PackageType packageType = PackageConstants.PackageType.UNMANAGED;
	private ZCApplication app;
	private ZCAccount account;
	private ZCPackage zcpackage;
	private BaseContext baseContext;
	private String appLinkName;
	private String sharedBy;
	private Long appId;
	private HttpServletRequest request;
	private JSONObject metaJson;
	/**
	 * Starts as an empty object rather than null, so getPatchJSON returns a usable object before
	 * any set call.
	 */
	private JSONObject patchJson = new JSONObject();
	private String zipFilePath;
	private ZipOutputStream zos;
	private TreeWalker treeWalker;
	private Long patchId;
	private JSONObject packageDetailsJson;
	private PublishDetails packageDetails;
	private byte[] packageFileBytes;
	
	private boolean wholeApplication = false;
	private Long clientApplicationId;
	private ZCApplication clientApplication;
	private Long developerApplicationId;
	private ZCApplication developerApplication;
	private Long packageId;
	private Long packageVersionId;
	private Long versionId;
	private String version;
	/**
	 * Stays DEFAULT unless setVersionType finds a production-environment version string.
	 */
	private PackageVersionsConstants.PackageVersionsType versionType = PackageVersionsConstants.PackageVersionsType.DEFAULT;
	private boolean isDisplayNameNeeded = false;
	private boolean isIncludedByNeeded = false;
	private boolean isStatusAlwaysAdded = false;
	private boolean isC4Deprecated = false;
	private Long developerSpaceId;
	private Long previousVersionId;
	
	
	public boolean isC4Deprecated() {
		return isC4Deprecated;
	}

	public void setC4Deprecated(boolean isC4Deprecated) {
		this.isC4Deprecated = isC4Deprecated;
	}

	private boolean isSchedule = false;

	private String ipAddress;
	private JSONObject updateApiJson; 
	private boolean isFromApi;
	private boolean isLogNeeded =false;
	private String packageVersionName;
	private String packageVersionDescription;
	private Long startedTime;
	private boolean isLinkNameAlreadyPresent = false;
	private Long developerZuid;
	private String entireAppDS;
	private boolean isDSCompatiblityUserAccepted;
	

	public Long getDeveloperZuid() {
		return developerZuid;
	}

	public void setDeveloperZuid(Long developerZuid) {
		this.developerZuid = developerZuid;
	}

	public void setEntireAppDS(String entireAppDS) {	
		this.entireAppDS = entireAppDS;
	}
	
	public String getEntireAppDS() {	
		return this.entireAppDS;
	}

	public void setIsDSCompatiblityUserAccepted(boolean isDSCompatiblityUserAccepted)
	{
		this.isDSCompatiblityUserAccepted = isDSCompatiblityUserAccepted; 
	}

	public boolean getIsDSCompatiblityUserAccepted()
	{
		return isDSCompatiblityUserAccepted; 
	}

	/**
	 * The three id lists start empty. The add* methods append to the current list, and the set*
	 * methods swap in the caller's list, which later adds then write into.
	 */
	private List<Long> addedZohoReportsDBIds = new ArrayList<>();
	private List<Long> addedZohoReportsTableIds = new ArrayList<>();
	private List<Long> addedZohoReportsViewIds = new ArrayList<>();
	private List<String> installedFormfieldlinkName = new ArrayList<>();
	/**
	 * An ArrayListMultimap keeps every value added under a key, duplicates included, in insertion
	 * order.
	 */
	private Multimap<Long, String> addedZohoReportsFormFields = ArrayListMultimap.create();
	private List<ZCAnalyticsReport> reportsMarkedForDeletion = new ArrayList<>();
	private Multimap<Long, Map<String, String>> modifiedZohoReportsFormFields = ArrayListMultimap.create();
	/**
	 * Caches one DataObject per form id. A later addFormDetailDobj for the same id replaces the
	 * earlier one.
	 */
	private Map<Long,DataObject> formDetailsDOMap = new HashMap<Long,DataObject>();
	private List<Patch> productionEnvConfigPatches = new ArrayList<Patch>();
	/**
	 * Null until the first addAddedModifiedFormLinkNames call, so getAddedModifiedFormLinkNames
	 * can return null.
	 */
	private List<String> addedModifiedFormLinkNames;
	public void addFormDetailDobj(Long formId, DataObject formDO)
	{
		formDetailsDOMap.put(formId, formDO);
	}
	/**
	 * Returns null for a form id that was never added.
	 */
	public DataObject getFormDetailDO(Long formId)
	{
		if(formDetailsDOMap.containsKey(formId))
		{
			return formDetailsDOMap.get(formId);
		}
		return null;
	}
	public List<String> getinstalledFormfieldlinkName() {
		return installedFormfieldlinkName;
	}

	/**
	 * Despite the set prefix, this appends one link name to the list and keeps the earlier
	 * entries.
	 */
	public void setinstalledFormfieldlinkName(String formfieldlinkName) {
		this.installedFormfieldlinkName.add(formfieldlinkName);
	}
	public List<ZCAnalyticsReport> getreportsMarkedForDeletion() {
		return reportsMarkedForDeletion;
	}

	public void addReportsMarkedForDeletion(ZCAnalyticsReport zcAnalyticsReport) {
		this.reportsMarkedForDeletion.add(zcAnalyticsReport);
	}
	public Multimap<Long, String> getAddedZohoReportsFormFields() {
		return this.addedZohoReportsFormFields;
	}

	/**
	 * Replaces the multimap instance. A reference obtained earlier from the getter no longer sees
	 * later additions.
	 */
	public void setAddedZohoReportsFormFields(Multimap<Long, String> addedZohoReportsFormFields) {
		this.addedZohoReportsFormFields = addedZohoReportsFormFields;
	}

	public Multimap<Long, Map<String, String>> getmodifiedZohoReportsFormFields() {
		return this.modifiedZohoReportsFormFields;
	}

	public void setmodifiedZohoReportsFormFields(Multimap<Long, Map<String, String>> modifiedZohoReportsFormFields) {
		this.modifiedZohoReportsFormFields = modifiedZohoReportsFormFields;

	}
	public List<Long> getAddedZohoReportsViewIds() {
		return addedZohoReportsViewIds;
	}

	public void setAddedZohoReportsViewIds(List<Long> addedZohoReportsViewIds) {
		this.addedZohoReportsViewIds = addedZohoReportsViewIds;
	}
	public void addAddedZohoReportsViewIds(Long addedZohoReportsViewId) {
		this.addedZohoReportsViewIds.add(addedZohoReportsViewId);
	}
	public List<Long> getAddedZohoReportsTableIds() {
		return addedZohoReportsTableIds;
	}

	public void setAddedZohoReportsTableIds(List<Long> addedZohoReportsTableIds) {
		this.addedZohoReportsTableIds = addedZohoReportsTableIds;
	}
	public void addAddedZohoReportsTableIds(Long addedZohoReportsTableId) {
		this.addedZohoReportsTableIds.add(addedZohoReportsTableId);
	}
	public List<Long> getAddedZohoReportsDBIds() {
		return addedZohoReportsDBIds;
	}

	public void setAddedZohoReportsDBIds(List<Long> addedZohoReportsDBIds) {
		this.addedZohoReportsDBIds = addedZohoReportsDBIds;
	}

	public void addAddedZohoReportsDBIds(Long addedZohoReportsDBId) {
		this.addedZohoReportsDBIds.add(addedZohoReportsDBId);
	}

	public List<String> getAddedModifiedFormLinkNames() {
		return this.addedModifiedFormLinkNames;
	}

	/**
	 * Creates the list on first use, so the list is never null after any add call.
	 */
	public void addAddedModifiedFormLinkNames(String formLinkName) {
		if(this.addedModifiedFormLinkNames == null)
		{
			this.addedModifiedFormLinkNames = new ArrayList<String>();
		}
		this.addedModifiedFormLinkNames.add(formLinkName);
	}

	/**
	 * Accepts null. The next addAddedModifiedFormLinkNames call will then create a fresh list.
	 */
	public void setAddedModifiedFormLinkNames(List<String> addedModifiedFormLinkNames) {
		this.addedModifiedFormLinkNames = addedModifiedFormLinkNames;
	}

	public String getPackageVersionName() {
		return this.packageVersionName;
	}

	public void setPackageVersionName(String packageVersionName) {
		this.packageVersionName = packageVersionName;
	}

	public String getPackageVersionDescription() {
		return this.packageVersionDescription;
	}

	public void setPackageVersionDescription(String packageVersionDescription) {
		this.packageVersionDescription = packageVersionDescription;
	}

	private List<String> errorMessageList = new ArrayList<String>();
	private List<String> deletedFormsList = new ArrayList<String>();

	/**
	 * Each map goes from a component's old link name to its new one. Putting the same old name
	 * again overwrites the earlier new name.
	 */
	private Map<String,String> sectionLinkNamesMap = new HashMap<String, String>();
	private Map<String,String> formLinkNamesMap = new HashMap<String, String>();
	private Map<String,String> viewLinkNamesMap = new HashMap<String, String>();
	private Map<String,String> pageLinkNamesMap = new HashMap<String, String>();
	private Map<String,String> functionLinkNamesMap = new HashMap<String, String>();
	/**
	 * Two levels: form link name, then old field link name, then new field link name. Field
	 * renames stay separate per form.
	 */
	private Map<String,Map<String,String>> formFieldLinkNamesMap = new HashMap<String, Map<String, String>>();
	private Map<String,Map<String,String>> formButtonLinkNamesMap = new HashMap<String, Map<String, String>>();
	private Multimap<String,String> addedt_Columns = ArrayListMultimap.create();
	
	/**
	 * The getter has no get prefix and returns the live multimap, so callers can add to it
	 * directly.
	 */
	public Multimap<String,String> addedt_Columns() {
		return addedt_Columns;
	}

	/**
	 * Merges rather than replaces. If key T already holds c1 and the argument has T with c2, T
	 * then holds c1 and c2.
	 */
	public void setaddedt_Columns(Multimap<String,String> addedt_Columns) {
		this.addedt_Columns.putAll(addedt_Columns);
	}

	/**
	 * Keyed by package component id. The value is the stored content from the previous version,
	 * looked up through getContentFromPreviousVersion.
	 */
	private Map<Long,String> previousVersionPatchesMap = new HashMap<Long,String>();
	/**
	 * Package-private with an empty default. getMetaJSONwithPackageCompId reads it, keyed by
	 * "componentType#packageComponentId".
	 */
	JSONObject previousVersionPatchJson = new JSONObject();
	
	
	public JSONObject getPreviousVersionPatchJson() {
		return previousVersionPatchJson;
	}

	public void setPreviousVersionPatchJson(JSONObject previousVersionPatchJson) {
		this.previousVersionPatchJson = previousVersionPatchJson;
	}
	/**
	 * Returns null when the stored object is null or lacks the key. If the value exists but is not
	 * a JSON object, getJSONObject throws JSONException.
	 */
	public JSONObject getPreviousVersionPatchJson(String key) throws JSONException {
		if (previousVersionPatchJson != null) {
			if(previousVersionPatchJson.has(key)) {
				return previousVersionPatchJson.getJSONObject(key);
			}
		}
		return null;
	}
	/**
	 * A HashSet, so adding an equal PatchKey twice keeps one entry. The has* lookups rely on
	 * PatchKey.get producing keys equal to the stored ones.
	 */
	private Set<PatchKey> patchKeys = new HashSet<PatchKey>();
	private List<FormBean> addedFormBeans = new ArrayList<>();
	private Multimap<String,FormComponentBean>  formComponentBeanMap = ArrayListMultimap.create();//Map(tablename, formcomponentbean)
	private List<RelatedFormComponentBean> relatedFormComponentBean = new ArrayList<RelatedFormComponentBean>();

	private ZCUniqueComponents zcuniquecomponents;
	/**
	 * @return the relatedFormComponentBean
	 */
	public List<RelatedFormComponentBean> getRelatedFormComponentBean() {
		return relatedFormComponentBean;
	}

	/**
	 * @param relatedFormComponentBean the relatedFormComponentBean to set
	 */
	public void setRelatedFormComponentBean(List<RelatedFormComponentBean> relatedFormComponentBean) {
		this.relatedFormComponentBean = relatedFormComponentBean;
	}
	public void addRelatedFormComponentBean(RelatedFormComponentBean relatedFormComponentBean) {
		this.relatedFormComponentBean.add(relatedFormComponentBean);
	}
	public List<FormBean> getAddedFormBeans() {
		return this.addedFormBeans;
	}

	public void setAddedFormBeans(List<FormBean> addedFormBeans) {
		this.addedFormBeans = addedFormBeans;
	}
	public void addAddedFormBeans(FormBean addedFormBean) {
		this.addedFormBeans.add(addedFormBean);
	}
	public void addformComponentBeanMap(String tableName, FormComponentBean formComponentBean)
	{
		formComponentBeanMap.put(tableName, formComponentBean);
	}
	public Multimap<String,FormComponentBean> getformComponentBeanMap()
	{
		return formComponentBeanMap;
	}
	/**
	 * Guava's Multimap.get returns an empty collection, not null, for a table name with no beans.
	 * The collection is a live view of the map.
	 */
	public Collection<FormComponentBean> getformComponentBeanList(String tableName)
	{
		return formComponentBeanMap.get(tableName);
	}
	public Map<Long,String> getPreviousVersionPatchesMap() {
		return this.previousVersionPatchesMap;
	}

	public void setPreviousVersionPatchesMap(Map<Long,String> previousVersionPatchesMap) {
		this.previousVersionPatchesMap = previousVersionPatchesMap;
	}

	/**
	 * Returns null when the map itself was set to null or the id has no entry.
	 */
	public String getContentFromPreviousVersion(Long packageComponentId) {
		if(previousVersionPatchesMap != null)
		{
			return previousVersionPatchesMap.get(packageComponentId);
		}
		return null;
	}

	public PackageConstants.Action getAction() {
		return this.action;
	}

	public boolean isFromApi() {
		return this.isFromApi;
	}

	public void setFromApi(boolean isFromApi) {
		this.isFromApi = isFromApi;
	}

	public JSONObject getUpdateApiJson() {
		return this.updateApiJson;
	}

	public void setUpdateApiJson(JSONObject updateApiJson) {
		this.updateApiJson = updateApiJson;
	}

	/**
	 * Falls back to the application's link name and caches it. If no link name was set,
	 * setZCApplication must have been called first.
	 */
	public String getAppLinkName() {
		if(this.appLinkName == null) {
			this.appLinkName = this.app.getApplicationLinkName();
		}
		return appLinkName;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	/**
	 * Caches the id from the application on first call. Like getAppLinkName, it needs the
	 * application when no id was set.
	 */
	public Long getApplicationId() {
		if(appId == null) {
			appId = app.getApplicationId();
		}
		return appId;
	}

	public void setApplicationId(Long appId) {
		this.appId = appId;
	}

	public void setZCApplication(ZCApplication app) {
		this.app = app;
	}

	public ZCApplication getZCApplication()
	{
		return this.app;
	}

	/**
	 * Fetched once from MetaManagerBeanImpl and cached. setZCAccount can preset or replace it.
	 */
	public ZCAccount getZCAccount() throws Exception {
		if(this.account == null)
		{
			this.account	=	MetaManagerBeanImpl.getInstance().getAccount();
		}
		return this.account;
	}

	/**
	 * Not cached: each call asks MetaManagerBeanImpl again.
	 */
	public Long getSuperAdminZuid() throws Exception {
		return MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
	}

	public void setZCAccount(ZCAccount zcAccount)
	{
		this.account = zcAccount;
	}

	public void setZCPackage(ZCPackage zcpackage) throws Exception
	{
		this.zcpackage	= zcpackage;
	}

	/**
	 * Loads the package by getPackageId on first call, so setPackageId must come earlier unless
	 * setZCPackage was used.
	 */
	public ZCPackage getZCPackage() throws Exception
	{	

		if(zcpackage == null)
		{
			zcpackage		= MetaManagerBeanImpl.getInstance().getPackage(this.getPackageId());
		}

		return this.zcpackage;
	}

	/**
	 * Writes the isLinkNameAlreadyPresent flag. getAutoLinkNameRequired returns the same flag.
	 */
	public void setAutoLinkNameRequired(boolean isLinkNamePresent)
	{
		isLinkNameAlreadyPresent = isLinkNamePresent;
	}

	public boolean getAutoLinkNameRequired()
	{
		return isLinkNameAlreadyPresent;
	}

	public void setZCUniqueComponents(ZCUniqueComponents zcuniquecomponents) throws Exception
	{
		this.zcuniquecomponents = zcuniquecomponents;
	}

	public ZCUniqueComponents getZCUniqueComponents() throws Exception
	{
		return this.zcuniquecomponents;
	}

	/**
	 * Built once and cached in metaJson, keyed by the PatchKey string of each patch. It shares
	 * that cache with getMetaJSONwithPackageCompId, so whichever runs first fixes the keys both
	 * return. Building it also sorts the main patch list in place by component type.
	 */
	public JSONObject getMetaJSON() throws Exception
	{
		if (metaJson == null){
			metaJson			= new JSONObject();
			for (Patch patch : getPatchesSortedByCategory()) {
				metaJson.put(PatchKey.get(patch.getComponentType(),patch.getComponentId()).toString(), patch.getComponentJson());
			}
		}
		return metaJson;
	}
	
	/**
	 * On the first call, keys each patch by "componentType#packageComponentId", looking the id up
	 * per patch. With the C4 flag set, every patch contributes its own component JSON. Otherwise,
	 * unchanged patches marked deleted in a non-0.0 version reuse the previous version's JSON with
	 * status 0. All other patches use their own JSON and, for creator developer accounts, add
	 * their weightage to the totals.
	 */
	public JSONObject getMetaJSONwithPackageCompId() throws Exception
	{
		if (metaJson == null){
			metaJson			= new JSONObject();
			JSONObject componentDetails = new JSONObject();
			Long totalWightage = 0L;
			for (Patch patch : getPatchesSortedByCategory()) {
				logger.log(Level.INFO,"Generating Metajson :: component id "+patch.getComponentId()+" component status "+patch.getPackageComponentStatus());
				// Looks up the package component id for each patch using the application id and
				// the package. Both must be resolvable at this point.
				Long PackageCompId = PackageUtil.getPackageCompIdFromComponentId(this.getApplicationId(), patch.getComponentId(), patch.getComponentType(), this.getZCPackage());
				
				if(this.isC4Deprecated())
				{
					metaJson.put(patch.getComponentType()+"#"+PackageCompId, patch.getComponentJson());
				}
				else if(patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE) && !this.getVersion().equals("0.0") && patch.isMarkedDeleted())
				{
					// Reached only when the status is NONE, the version is not "0.0" and the patch
					// is marked deleted. The entry from the previous version is copied forward
					// with its status forced to 0.
					JSONObject json = getPreviousVersionPatchJson(patch.getComponentType()+"#"+PackageCompId);
					json.put("status", 0);
					metaJson.put(patch.getComponentType()+"#"+PackageCompId, json);
				}
				else
				{
					metaJson.put(patch.getComponentType()+"#"+PackageCompId, patch.getComponentJson());
					// getIsCreatorDevAccount caches its answer, so the account lookup happens at
					// most once across the loop.
					if (this.getIsCreatorDevAccount()) {
						componentDetails.put(patch.getComponentType()+"#"+PackageCompId, patch.weightage);
						totalWightage += patch.weightage;
					}
				}
			}
			// For two counted patches with weightage 3 and 4, component_details gets both entries
			// and package_details.weightage becomes the string "7". With a total of 0,
			// packageDetailsJson is left as it was.
			if(totalWightage > 0) {
				packageDetailsJson = new JSONObject().put("component_details", componentDetails);
				packageDetailsJson.put("package_details", new JSONObject().put("weightage", "" + totalWightage));
			}
		}
		logger.log(Level.SEVERE,"Updating metajson "+metaJson);
		return metaJson;
	}
	
	public JSONObject getPackageDetailsJSON() throws Exception {
		return this.packageDetailsJson;
	}

	public void setPackageDetailsJSON(JSONObject packageDetailsJson) throws Exception {
		this.packageDetailsJson = packageDetailsJson;
	}
	
	public void setPatchJSON(JSONObject patchJson) {
		this.patchJson = patchJson;		
	}

	public JSONObject getPatchJSON() {
		return this.patchJson;
	}	

	public void setZipFilePath(String zipFilePath){
		this.zipFilePath = zipFilePath;
	}

	public String getZipFilePath(){
		return this.zipFilePath;
	}

	public void setBaseContext(BaseContext baseContext) {
		this.baseContext = baseContext;
	}

	/**
	 * This and the user getters below delegate to the BaseContext and return null when no
	 * BaseContext has been set.
	 */
	public String getAdminUserMailId() {
		String mailId = null;
		if(baseContext != null) {
			mailId = baseContext.getAdminUserMailId();
		}
		return mailId;
	}

	public String getLoginUserMailId() {
		String mailId = null;
		if(baseContext != null) {
			mailId = baseContext.getLoginUserMailId();
		}
		return mailId;
	}

	public String getLoginUserName() {
		String name = null;
		if(baseContext != null) {
			name = baseContext.getLoginUserName();
		}
		return name;
	}

	/**
	 * Prefers the BaseContext value. The locally set sharedBy is used only when the BaseContext is
	 * absent or returns null.
	 */
	public String getSharedBy() {
		String sharedBy1 = null;
		if(baseContext != null) {
			sharedBy1 = baseContext.getSharedBy();
		}
		
		if(sharedBy1 == null && this.sharedBy != null) {
			sharedBy1 = this.sharedBy;
		}
		return sharedBy1;
	}

	public void setSharedBy(String sharedBy) {
		this.sharedBy = sharedBy;
	}
	
	public String getSharedByDisp() {
		if(this.baseContext != null) {
			return this.baseContext.getSharedByDisp();
		}
		return null;
	}

	public String getLoginUserZuid() {
		if(this.baseContext != null) {
			return this.baseContext.getLoginUserZuid();
		}
		return null;
	}
	
	public Long getLoginUserId() {
		if(this.baseContext != null) {
			return this.baseContext.getLoginUserId();
		}
		return null;
	}
	
	/**
	 * Does nothing when no BaseContext is set, so the id would then be lost.
	 */
	public void setLoginUserId(Long loginUserId) {
		if(this.baseContext != null) {
			 this.baseContext.setLoginUserId(loginUserId);
		}
	}
	
	public BaseContext.ZCUser getLoginUser() {
		if(this.baseContext != null) {
			return this.baseContext.getLoginUser();
		}
		return null;
	}

	public BaseContext.ZCUser getAdminUser() {
		if(this.baseContext != null) {
			return this.baseContext.getAdminUser();
		}
		return null;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	/**
	 * Messages pile up in call order. Nothing here clears the list.
	 */
	public void addErrorMessage(String errorMessage) {		
		errorMessageList.add(errorMessage);
	}

	public List<String> getErrorMessages() {
		return errorMessageList;
	}

	public void setZipOutputStream(ZipOutputStream zos) {
		this.zos = zos;
		
	}

	public ZipOutputStream getZipOutputStream() {
		return zos;
	}

	/**
	 * Records which component keys were modified, separate from patchKeys. Lookups use PatchKey
	 * equality, as in hasPatchKey.
	 */
	private Set<PatchKey> modifiedPatchKeys = new HashSet<PatchKey>();
	/**
	 * These lists and the JSON stay null until their first add call, so their getters may return
	 * null.
	 */
	private List<HashMap<String, Object>> alterTableHash;
	private List<TableDefinition> tableDefinitions;
	private List<TableDefinition>  refFormTableDefinitions;
	private List<Map<String, Object>>  refFormTableOptions;
	private List<TableDefinition>  relTableDefinitions;
	private JSONObject configurationJson;
	private List<Long> modifiedFormIds;
	private List<Long> modifiedFormFieldIds;
	private List<Long> modifiedFunctionIds;
	public void addModifiedPatchKey(PatchKey patchKey) {
		modifiedPatchKeys.add(patchKey);
	}

	public Set<PatchKey> getModifiedPatchKeys() {
		return modifiedPatchKeys;
	}

	public boolean hasModifiedPatchKey(int componentType, Long componentId) {
		return modifiedPatchKeys.contains(PatchKey.get(componentType,componentId));
	}

	public void addPatchKey(PatchKey patchKey) {
		patchKeys.add(patchKey);
	}

	public Set<PatchKey> getPatchKeys() {
		return patchKeys;
	}

	public boolean hasPatchKey(int componentType, Long componentId) {
		return patchKeys.contains(PatchKey.get(componentType,componentId));
	}
	
	public void addSectionLinkNames(String oldLinkName, String newLinkName) {
		sectionLinkNamesMap.put(oldLinkName, newLinkName);
	}
	
	public Map<String,String> getSectionLinkNamesMap() {
		return sectionLinkNamesMap;
	}
	
	public void addFormLinkNames(String oldLinkName, String newLinkName) {
		formLinkNamesMap.put(oldLinkName, newLinkName);
	}
	
	public Map<String,String> getFormLinkNamesMap() {
		return formLinkNamesMap;
	}
	
	public void addViewLinkNames(String oldLinkName, String newLinkName) {
		viewLinkNamesMap.put(oldLinkName, newLinkName);
	}
	
	public Map<String,String> getViewLinkNamesMap() {
		return viewLinkNamesMap;
	}
	
	public void addPageLinkNames(String oldLinkName, String newLinkName) {
		pageLinkNamesMap.put(oldLinkName, newLinkName);
	}
	
	public Map<String,String> getPageLinkNamesMap() {
		return pageLinkNamesMap;
	}
	
	public void addFunctionLinkNames(String oldLinkName, String newLinkName) {
		functionLinkNamesMap.put(oldLinkName, newLinkName);
	}
	
	public Map<String,String> getFunctionLinkNamesMap() {
		return functionLinkNamesMap;
	}
	
	/**
	 * Reuses the form's inner map when present. Adding (f1, a, b) and then (f1, c, d) leaves f1
	 * mapped to {a=b, c=d}.
	 */
	public void addFormFieldLinkNames(String formLinkName, String oldLinkName, String newLinkName) {
		Map<String,String> map = new HashMap<String, String>();
		if(formFieldLinkNamesMap.containsKey(formLinkName)) {
			map = formFieldLinkNamesMap.get(formLinkName);
		}
		map.put(oldLinkName, newLinkName);
		formFieldLinkNamesMap.put(formLinkName, map);
	}
	
	public Map<String,Map<String,String>> getFormFieldLinkNamesMap() {
		return formFieldLinkNamesMap;
	}
	
	/**
	 * Same layout as addFormFieldLinkNames, but for form buttons.
	 */
	public void addFormButtonLinkNames(String formLinkName, String oldLinkName, String newLinkName) {
		Map<String,String> map = new HashMap<String, String>();
		if(formButtonLinkNamesMap.containsKey(formLinkName)) {
			map = formButtonLinkNamesMap.get(formLinkName);
		}
		map.put(oldLinkName, newLinkName);
		formButtonLinkNamesMap.put(formLinkName, map);
	}
	
	public Map<String,Map<String,String>> getFormButtonLinkNamesMap(){
		return formButtonLinkNamesMap;
	}
	
	/**
	 * Creates one TreeWalker and reuses it afterwards, only swapping in the given workflow bean.
	 * Every caller therefore shares the same instance.
	 */
	public TreeWalker getTreeWalker(WorkflowBean wfBean) throws Exception {
		if(this.treeWalker == null) {
			 TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
			 this.treeWalker = treeWalker;
		}else {
			this.treeWalker.setWfBean(wfBean);
		}
		return this.treeWalker;
	}
	
	public void setPatchId(Long patchId) {
		this.patchId = patchId;
	}
	
	public Long getPatchId() {
		return this.patchId;
	}

	public void setPackageCreationType(PackageConstants.PackageCreationType packageCreationType) {
		this.packageCreationType = packageCreationType;
	}
	
	public PackageConstants.PackageCreationType getPackageCreationType() {
		return this.packageCreationType;
	}

	public void setPackageType(PackageConstants.PackageType packageType) {
		this.packageType = packageType;
	}
	
	public PackageConstants.PackageType getPackageType() {
		return this.packageType;
	}
	
	public void setWholeApplication(boolean wholeApplication) {
		this.wholeApplication = wholeApplication;
	}
	
	public boolean getWholeApplication() {
		return this.wholeApplication;
	}
	
	public void setClientApplicationId(Long clientApplicationId) {
		this.clientApplicationId = clientApplicationId;
	}
	
	public Long getClientApplicationId() {
		return this.clientApplicationId;
	}
	
	/**
	 * Loaded once by clientApplicationId. Any failure becomes a PatchException with code
	 * APPLICATION_NOT_FOUND, and a failed load is retried on the next call.
	 */
	public ZCApplication getClientApplication() throws PatchException {
		if(this.clientApplication == null) {
			try {
				this.clientApplication = MetaManagerBeanImpl.getInstance().getApplication(this.clientApplicationId);
			} catch (Exception e) {
				throw new PatchException(PatchException.ErrorCode.APPLICATION_NOT_FOUND);
			}
		}
		return this.clientApplication;
	}
	
	public void setDeveloperApplication(ZCApplication developerApplication) throws PatchException {
		this.developerApplication = developerApplication;
	}
	
	public ZCApplication getDeveloperApplication() throws PatchException {
		return this.developerApplication;
	}
	
	/**
	 * Reads the packageVersionId field, which is separate from versionId.
	 */
	public Long getNewPackageVersionId() {
		return this.packageVersionId;
	}
	
	public void setNewPackageVersionId(Long packageVersionId) {
		this.packageVersionId = packageVersionId;
	}
	
	public Long getPackageId() {
		return this.packageId;
	}
	
	public void setPackageId(Long packageId) {
		this.packageId = packageId;
	}
	
	public Long getVersionId() {
		return this.versionId;
	}
	
	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Call after setVersion. It only ever switches to PRODUCT_ENV_CONFIG_VERSION and never resets
	 * the type to DEFAULT.
	 */
	public void setVersionType() {
		if (version != null && PackageVersionsUtil.isProductionEnvVersion(version)) {
			this.versionType = PackageVersionsConstants.PackageVersionsType.PRODUCT_ENV_CONFIG_VERSION;
		}
	}

	public String getVersion() {
		return this.version;
	}

	public PackageVersionsConstants.PackageVersionsType getVersionType() {
		return this.versionType;
	}
	
	public void setIsDisplayNameNeeded(boolean isDisplayNameNeeded) {
		this.isDisplayNameNeeded = isDisplayNameNeeded;
	}
	
	public boolean getIsDisplayNameNeeded() {
		return this.isDisplayNameNeeded;
	}

	/**
	 * A public flag with no accessor. Callers set and read it directly.
	 */
	public boolean hasProductionEnvConfigPatches = false;
	
	public void setProductionEnvConfigPatches(List<Patch> productionEnvConfigPatches) {
		this.productionEnvConfigPatches = productionEnvConfigPatches;
	}

	public List<Patch> getProductionEnvConfigPatches() {
		return productionEnvConfigPatches;
	}

	/**
	 * Skips a patch that equals one already in the list, by Patch.equals. Insertion order is
	 * otherwise kept.
	 */
	public void addPatch(Patch patch) {
		if(!patches.contains(patch))
		{
			patches.add(patch);
		}
	}
	
	public List<Patch> getPatches() {
		return patches;
	}
	
	/**
	 * List.remove drops only the first equal element. The add check keeps the list free of
	 * duplicates anyway.
	 */
	public void removePatch(Patch patch) {
		if(patches.contains(patch))
		{
			patches.remove(patch);
		}
	}

	/**
	 * Copies the ADDED patches into a new list and sorts that copy by component type, so the main
	 * list's order is untouched. Collections.sort is stable: with types 3, 1, 1, 2 the two type-1
	 * patches keep their relative order.
	 */
	public List<Patch> getAddedPatchesSortedByCategory() {
		List<Patch> patches = getPatches();
		List<Patch> addedPatches = new ArrayList<Patch>();
		for(Patch patch : patches) {
			if(patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.ADDED)) {
				addedPatches.add(patch);
			}
		}
		Collections.sort(addedPatches,new Comparator<Patch>() {
			@Override
			public int compare(Patch patch1, Patch patch2) {
				return patch1.getComponentType() - patch2.getComponentType();
			}
		});
		return addedPatches;
	}
	
	/**
	 * Like getAddedPatchesSortedByCategory, but keeps only ADDED patches whose component type is
	 * FORM, FORMFIELD or FORMBUTTON.
	 */
	public List<Patch> getAddedFormAndFormComponentsPatchesSortedByCategory() {
		List<Patch> patches = getPatches();
		List<Patch> addedPatches = new ArrayList<Patch>();
		for(Patch patch : patches) {
			if(patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.ADDED) && 
					(patch.getComponentType().equals(PackageConstants.PackageComponentType.FORM.getIntValue())||
					patch.getComponentType().equals(PackageConstants.PackageComponentType.FORMFIELD.getIntValue())||
					patch.getComponentType().equals(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()))
					) 
			{
				addedPatches.add(patch);
			}
		}
		Collections.sort(addedPatches,new Comparator<Patch>() {
			@Override
			public int compare(Patch patch1, Patch patch2) {
				return patch1.getComponentType() - patch2.getComponentType();
			}
		});
		return addedPatches;
	}

	/**
	 * Copies the MODIFIED patches into a new list and sorts them by component type. The main list
	 * is not reordered.
	 */
	public List<Patch> getModifiedPatchesSortedByCategory() {
		List<Patch> patches = getPatches();
		List<Patch> modifiedPatches = new ArrayList<Patch>();
		for(Patch patch : patches) {
			if(patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
				modifiedPatches.add(patch);
			}
		}
		Collections.sort(modifiedPatches,new Comparator<Patch>() {
			@Override
			public int compare(Patch patch1, Patch patch2) {
				return patch1.getComponentType() - patch2.getComponentType();
			}
		});
		return modifiedPatches;
	}

	/**
	 * Copies the DELETED patches into a new list and sorts them by component type. The main list
	 * is not reordered.
	 */
	public List<Patch> getDeletedPatchesSortedByCategory() {
		List<Patch> patches = getPatches();
		List<Patch> deletedPatches = new ArrayList<Patch>();
		for(Patch patch : patches) {
			if(patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				deletedPatches.add(patch);
			}
		}
		Collections.sort(deletedPatches,new Comparator<Patch>() {
			@Override
			public int compare(Patch patch1, Patch patch2) {
				return patch1.getComponentType() - patch2.getComponentType();
			}
		});
		return deletedPatches;
	}

	/**
	 * Sorts the main list itself rather than a copy and returns that same list, so its order
	 * changes for every holder of it.
	 */
	public List<Patch> getPatchesSortedByCategory() {
		List<Patch> patches = getPatches();
		Collections.sort(patches,new Comparator<Patch>() {
			@Override
			public int compare(Patch patch1, Patch patch2) {
				return patch1.getComponentType() - patch2.getComponentType();
			}
		});
		return patches;
	}
	
	/**
	 * Orders the main list in place by each status's sort order, ascending.
	 */
	public List<Patch> getPatchesSortedByStatus() {
		List<Patch> patches = getPatches();
		Collections.sort(patches,new Comparator<Patch>() {
			@Override
			public int compare(Patch patch1, Patch patch2) {
				return patch1.getPackageComponentStatus().getSortOrder() - patch2.getPackageComponentStatus().getSortOrder();
			}
		});
		return patches;
	}
	
	/**
	 * Sorts the caller's list in place and returns that same list object.
	 */
	public List<Patch> getPatchesSortedByStatus(List<Patch> patches) {
		Collections.sort(patches,new Comparator<Patch>() {
			@Override
			public int compare(Patch patch1, Patch patch2) {
				return patch1.getPackageComponentStatus().getSortOrder() - patch2.getPackageComponentStatus().getSortOrder();
			}
		});
		return patches;
	}

	/**
	 * Sorts the lazy list in place, highest validation order first. Orders 1, 5, 3 become 5, 3, 1.
	 */
	public List<Patch> getLazyPatchesSortedByReverseValidationOrder() {
		List<Patch> lazyPatches = getLazyPatches();
		Collections.sort(lazyPatches,new Comparator<Patch>() {
			@Override
			public int compare(Patch patch1, Patch patch2) {
				return patch2.getValidationOrder() -  patch1.getValidationOrder();
			}
		});
		return lazyPatches;
	}
	
	/**
	 * Sorts the lazy list in place, lowest validation order first.
	 */
	public List<Patch> getLazyPatchesSortedByValidationOrder() {
		List<Patch> lazyPatches = getLazyPatches();
		Collections.sort(lazyPatches,new Comparator<Patch>() {
			@Override
			public int compare(Patch patch1, Patch patch2) {
				return patch1.getValidationOrder() -  patch2.getValidationOrder();
			}
		});
		return lazyPatches;
	}
	
	/**
	 * Sorts the main list in place by ascending validation order. Between two form-field patches,
	 * a QR or barcode field goes after a plain one whatever their orders. A QR field with order 1
	 * still lands after a plain field with order 5.
	 */
	public List<Patch> getPatchesSortedByValidationOrder() {
		List<Patch> patches = getPatches();
		Collections.sort(patches,new Comparator<Patch>() {
			@Override
			public int compare(Patch patch1, Patch patch2) {
				if(patch1.getPackageComponentType().equals(PackageConstants.PackageComponentType.FORMFIELD) && patch2.getPackageComponentType().equals(PackageConstants.PackageComponentType.FORMFIELD)) {
					if(((FormFieldPatch)patch1).getIsQrOrBarcodeField() && !((FormFieldPatch)patch2).getIsQrOrBarcodeField()) {
						return 1;
					}
					else if(!((FormFieldPatch)patch1).getIsQrOrBarcodeField() && ((FormFieldPatch)patch2).getIsQrOrBarcodeField()) {
						return -1;
					}
				}
				return patch1.getValidationOrder() -  patch2.getValidationOrder();
			}
		});
		return patches;
	}
	
	/**
	 * Matches by componentId equality and package component type. Returns the first match in list
	 * order, or null when none match.
	 */
	public static Patch getPatchFromPatches(Long id, PackageConstants.PackageComponentType type, List<Patch> patchesList)
	{
		logger.log(Level.SEVERE,"installpatch debug Component getPatchFromPatches {0}  and PackageComponentType {1} ",new Object[] {id, type});
		List<String> patchListArray = patchesList.stream().filter(Objects::nonNull).
				map(patch1->patch1.getComponentId()+"#"+patch1.getPackageComponentType()).
				collect(Collectors.toList());
		logger.log(Level.SEVERE,"installpatch debug Component getPatchFromPatches patchlist {0}  ",new Object[] {patchListArray.toString()});
		Patch resultPatch = null;
		List<Patch> result = patchesList.stream().filter(patch1->
		{
			logger.log(Level.INFO,"installpatch debug Component getPatchFromPatches inside filter {0}  and PackageComponentType {1} ",new Object[] {patch1.componentId, patch1.getPackageComponentType()});
			return patch1.componentId.equals(id) && patch1.getPackageComponentType().equals(type);
		})
		.collect(Collectors.toList());
		if(!result.isEmpty())
		{
			resultPatch = result.get(0);
		}
		return resultPatch;
	}
	
	public void setDeveloperSpaceId(Long developerSpaceId) {
		this.developerSpaceId = developerSpaceId;
	}
	
	public Long getDeveloperSpaceId() {
		return this.developerSpaceId;
	}
	
	public void setPreviousVersionId(Long previousVersionId) {
		this.previousVersionId = previousVersionId;
	}
	
	/**
	 * True only while no previous version id has been set.
	 */
	public boolean isFirstTimeInstall() {
		return (this.previousVersionId == null);
	}
	
	public Long getPreviousVersionId() {
		return this.previousVersionId;
	}
	
	/**
	 * Creates the list on first add, so getAlterTableHash returns null until then.
	 */
	public void addAlterTableHash(HashMap<String, Object> hash) {
		if(alterTableHash == null) {
			alterTableHash = new ArrayList<HashMap<String, Object>>();
		}
		alterTableHash.add(hash);
	}
	
	public List<HashMap<String, Object>> getAlterTableHash() {
		return this.alterTableHash;
	}
	
	public void addTableDefinition(TableDefinition td)
	{
		if(tableDefinitions == null)
		{
			tableDefinitions = new ArrayList<>();
		}
		tableDefinitions.add(td);
	}
	
	public List<TableDefinition> getTableDefinitions()
	{
		return this.tableDefinitions;
	}
	public void addRefFormTableDefinition(TableDefinition td)
	{
		if(refFormTableDefinitions == null)
		{
			refFormTableDefinitions = new ArrayList<>();
		}
		refFormTableDefinitions.add(td);
	}
	
	public List<TableDefinition> getRefFormTableDefinitions()
	{
		return this.refFormTableDefinitions;
	}
	public void addRefFormTableOptions(Map<String, Object> hash)
	{
		if(refFormTableOptions == null)
		{
			refFormTableOptions = new ArrayList<>();
		}
		refFormTableOptions.add(hash);
	}
	
	public List<Map<String, Object>> getRefFormTableOptions()
	{
		return this.refFormTableOptions;
	}
	public void addRelTableDefinition(TableDefinition td)
	{
		if(relTableDefinitions == null)
		{
			relTableDefinitions = new ArrayList<>();
		}
		relTableDefinitions.add(td);
	}
	
	public List<TableDefinition> getRelTableDefinitions()
	{
		return this.relTableDefinitions;
	}
	
	/**
	 * Appends to an array per key, creating both object and array as needed. Calling with key "k"
	 * and values v1 then v2 leaves {"k":[v1,v2]}. If the existing value is not an array,
	 * getJSONArray throws JSONException.
	 */
	public void addConfigurationJson(String key,JSONObject value) throws JSONException
	{
		if(this.configurationJson == null)
		{
			this.configurationJson = new JSONObject();
		}
		JSONArray jsonArray = new JSONArray();
		if(this.configurationJson.has(key)) {
			jsonArray = this.configurationJson.getJSONArray(key);
		}
		jsonArray.put(value);
		this.configurationJson.put(key, jsonArray);
	}
	
	public void setConfigurationJson(JSONObject configurationJson)
	{
		this.configurationJson = configurationJson;
	}
	
	public JSONObject getConfigurationJson()
	{
		return this.configurationJson;
	}
	
	/**
	 * Skips a patch already present, by Patch.equals.
	 */
	public void addLazyPatch(Patch patch) {
		if(!lazyPatches.contains(patch)) {
			lazyPatches.add(patch);
		}
	}

	public List<Patch> getLazyPatches() {
		return lazyPatches;
	}
	
	public void addLazyReportPatch(Patch patch) {
		lazyReportPatches.add(patch);
	}

	public List<Patch> getLazyReportPatches() {
		return lazyReportPatches;
	}

	/**
	 * Uses Patch.equals, so an equal but distinct instance also counts as lazy.
	 */
	public boolean isLazy(Patch patch) {
		return lazyPatches.contains(patch);
	}
	
	/**
	 * Created on first use. Duplicate ids are kept, since no check is made here or in the two
	 * methods below.
	 */
	public void addModifiedFormId(Long formId)
	{
		if(modifiedFormIds == null)
		{
			modifiedFormIds = new ArrayList<>();
		}
		modifiedFormIds.add(formId);
	}
	
	public List<Long> getModifiedFormIds()
	{
		return this.modifiedFormIds;
	}
	
	public void addModifiedFormFieldId(Long formComponentId)
	{
		if(modifiedFormFieldIds == null)
		{
			modifiedFormFieldIds = new ArrayList<>();
		}
		modifiedFormFieldIds.add(formComponentId);
	}
	
	public List<Long> getModifiedFormFieldIds()
	{
		return this.modifiedFormFieldIds;
	}
	
	public void addModifiedFunctionId(Long functionId)
	{
		if(modifiedFunctionIds == null)
		{
			modifiedFunctionIds = new ArrayList<>();
		}
		modifiedFunctionIds.add(functionId);
	}
	
	public List<Long> getModifiedFunctionIds()
	{
		return this.modifiedFunctionIds;
	}
	
	public boolean isSchedule() {
		return this.isSchedule;
	}

	public void setSchedule(boolean isSchedule) {
		this.isSchedule = isSchedule;
	}

	public String getIpAddress() {
		return this.ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	
	/**
	 * Package-private with a false default, readable through isService.
	 */
	boolean isService = false;

	public boolean isService() {
		return isService;
	}

	public void setService(boolean isService) {
		this.isService = isService;
	}
	
	public void addTodeletedFormsList(String formLinkName) {
		deletedFormsList.add(formLinkName);
	}
	
	public List<String> getDeletedFormsList() {
		return deletedFormsList;
	}
	
	private boolean isPlatformClient = false;

	public void setIsPlatformClient(boolean isPlatformClient) {
		this.isPlatformClient = isPlatformClient;
	}

	public boolean getIsPlatformClient() {
		return isPlatformClient;
	}
	
	public Long getStartedTime()
	{
		return this.startedTime;
	}
	
	public void setStartedTime(Long startedTime)
	{
		this.startedTime = startedTime;
	}
	
	public boolean isLogNeeded()
	{
		return isLogNeeded;
	}
	
	public void setLogNeeded(boolean isLogNeeded)
	{
		this.isLogNeeded = isLogNeeded;
	}
	
	/**
	 * Null means not yet checked. getIsCreatorDevAccount fills it once, and a value set directly
	 * on this public field skips the lookup.
	 */
	public Boolean isCreatorDevAccount = null;
	
	/**
	 * Works out once whether the sharing space belongs to a creator developer or service creator
	 * developer account. Any failure, including a missing or non-numeric sharedBy, is logged and
	 * cached as false.
	 */
	public boolean getIsCreatorDevAccount() {
		if(this.isCreatorDevAccount == null) {
			try {
				// Reads the locally set sharedBy field, not getSharedBy, so a value held only by
				// the BaseContext is not used here.
				ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.valueOf(this.sharedBy));
				this.isCreatorDevAccount = (zcuser.isCreatorDeveloperAccount() || zcuser.isServiceCreatorDeveloperAccount()); 
			}catch(Exception e) {
				logger.log(Level.SEVERE,"ERRRO WHILE CONNECTING THE SCOPE ::::{0} ",this.sharedBy);
				this.isCreatorDevAccount = false;
			}
		}
		return this.isCreatorDevAccount;
	}
	
	/**
	 * Public flags with no accessors, false until a caller sets them.
	 */
	public boolean hasAppDSPatches=false;
	public boolean hasPureDelugePatches=false;

	/**
	 * Set when the run only prepares the change set (the patches are stored, not applied).
	 */
	private boolean onlyPrepareChangeSet = false;

	public boolean isOnlyPrepareChangeSet() {
		return onlyPrepareChangeSet;
	}

	public void setOnlyPrepareChangeSet(boolean onlyPrepareChangeSet) {
		this.onlyPrepareChangeSet = onlyPrepareChangeSet;
	}
	
	/**
	 * Starts as an empty object. The setter replaces it entirely, and the public field can also be
	 * used directly.
	 */
	public JSONObject syncJsonData = new JSONObject();
	
	
	public void setSyncJsonData(JSONObject syncJsonData) {
		this.syncJsonData = syncJsonData;
	}
		
	public JSONObject getSyncJsonData() {
		return this.syncJsonData;
	}
}
