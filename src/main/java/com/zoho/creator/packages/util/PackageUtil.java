package com.zoho.creator.packages.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.PackageConstants.Action;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageCreationType;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONException;
import org.json.JSONObject;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.entitymodel.appcreator.Service_Live;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.impl.ZCRecordTemplateImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.entitymodel.appcreator.ZC_Event;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.entitymodel.workengine.Workflow_Path;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.ZCSchedule;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import org.json.JSONArray;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.zoho.creator.edit.util.PopulationUtil;
import java.util.Collection;
import org.apache.commons.lang.StringUtils;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.form.util.FormDSUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.impl.ZCAnalyticsTableImpl;
import java.util.Set;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.objects.ProfileComponents;
import com.zoho.creator.chain.edit.objects.ProfileFields;
import com.zoho.creator.deluge.adaptor.WorkEngineTreeAdaptor;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.collections.IteratorUtils;
import com.zoho.creator.chain.context.BaseContext.ZCUser;
import com.zoho.creator.deluge.populate.PopulateData.ActionContext;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.packages.util.PackageConstants.PackageType;
import com.zoho.creator.config.util.PropertiesUtil;
import java.util.Arrays;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.pushnotification.PushNotifier;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.references.workflow.WorkflowReferenceUtil;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.packages.patch.PatchKey;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import com.adventnet.appcreator.util.SecurityUtil;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.service.util.PlatformUtil;
import java.util.HashSet;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.packages.v2.util.DFSErrorHandlingUtil;
import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

public class PackageUtil {
	
	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());
	/**
	 * Per-thread value. It starts as null on each thread.
	 */
	public static ThreadLocal<String> wmsTracking = new ThreadLocal<String>(){
        @Override
        protected String initialValue() {
            return null;
        }
    };
    
    /**
     * Returns a JSON string. The message is included for every status other than "success",
     * including a null status.
     */
    public static String getResponse(String status, String message) {
		
		JSONObject responseJson = new JSONObject();
		try {
			responseJson.put("status", status);
			if(!"success".equals(status)) {
				responseJson.put("message", message);
			}
			
		}
		catch (JSONException ex) {
			LOGGER.log(Level.INFO, ex.getMessage()+ex);
		}
		
		return responseJson.toString();
	}
	
	public static void deleteDeveloperApplication(Long appId, String appLinkName, String appOwner, String loginUserZuid) throws Exception{
		
		ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean");
		ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
        
		// Takes the first package listed for the app. It fails if the app has no entry in the map
		// or the list is empty.
		Long packageId = ((Packages)((List)zcaccount.getAppPackagesMap().get(appId)).get(0)).getPackageId();
        
        DeleteAppParams params = new DeleteAppParams();
    	params.setAppId(appId);
    	params.setLinkName(appLinkName);
    	params.setAppOwnerZuid(appOwner);
    	params.setLoginZuid(loginUserZuid);
    	params.setUpdateRecordCount(Boolean.TRUE);
    	params.setPackageId(packageId);
    	CleanupManager.doAppDeletion(params);
			
	}

	public static void deletePackage(Long packageId) throws DataAccessException {
		Criteria cri = new Criteria(new Column("Packages", "PACKAGE_ID"), packageId, 0);
        AppCreatorUtil.getPersistenceLite().delete(cri);
		
	}
	
	/**
	 * Failures are logged at INFO and swallowed, so callers cannot tell whether the status
	 * changed.
	 */
	public static void disablePackage(Long packageId) {
		try {
			UpdateQuery updateQuery = new UpdateQueryImpl("Packages");
			Criteria criteria = new Criteria(new Column("Packages", "PACKAGE_ID"), packageId, 0);
	        updateQuery.setCriteria(criteria);
	        updateQuery.setUpdateColumn("STATUS", "Disabled");
	        Persistence pers = ZohoCreatorUtil.getPersistence();
	        pers.update(updateQuery);
		}
		catch (DataAccessException e) {
			LOGGER.log(Level.INFO, e.getMessage()+e);
		}
		
		
	}
	
	public static Long createPackage(String name, int packageType, int packageCreationType, String description, Long loginUserId, String status, Long applicationId) throws DataAccessException {
		 
		Persistence pers = ZohoCreatorUtil.getPersistence();
		DataObject dobj = DataAccess.constructDataObject(); 
		Row packageRow = new Row("Packages");
		packageRow.set("NAME", name);
		packageRow.set("TYPE", packageType);
		packageRow.set("CREATED_FROM", packageCreationType);
		packageRow.set("DESCRIPTION", description);
		packageRow.set("CREATED_BY", loginUserId);
		packageRow.set("MODIFIED_BY", loginUserId);
		packageRow.set("CREATION_DATE",new Timestamp(System.currentTimeMillis()));
		packageRow.set("MODIFIED_DATE",new Timestamp(System.currentTimeMillis()));
		packageRow.set("STATUS",status);
		packageRow.set("APPLICATION_ID", applicationId);
		dobj.addRow(packageRow);
		pers.update(dobj);
		// PACKAGE_ID is read after the update so that the id assigned on write is returned.
		return (Long)packageRow.get("PACKAGE_ID");
	}
	
	public static void addComponentsToUCandMC(Long packageId, JSONObject patchJson, Long applicationId, Long loginUserId) throws Exception {
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		DataObject dobj = DataAccess.constructDataObject(); 
		// One Installed_Packages row is shared by every Managed_Components row added below. Its
		// developer account, package and version are set to -1.
		Row installedPackageRow = new Row("Installed_Packages");
		installedPackageRow.set("APPLICATION_ID",zcapp.getApplicationId());
		installedPackageRow.set("DEVELOPER_ACCOUNT", -1);
		installedPackageRow.set("INSTALLED_BY", loginUserId);
		installedPackageRow.set("PACKAGE_ID", -1);
		installedPackageRow.set("PACKAGE_VERSION_ID", -1);
		installedPackageRow.set("INSTALLED_TIME",new Timestamp(System.currentTimeMillis()));
		installedPackageRow.set("UPDATED_BY", loginUserId);
		installedPackageRow.set("UPDATED_TIME", new Timestamp(System.currentTimeMillis()));
		dobj.addRow(installedPackageRow);
		
		ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(applicationId);
		Iterator<String> jsonIterator = patchJson.keys();
		while(jsonIterator.hasNext()) {
			String key = jsonIterator.next(); //keys from patchJson json
			// Keys have the form "type#id", split at the first '#'. For example, "3#1001" gives
			// type 3 and id 1001. A key without '#' makes substring throw.
			int index = key.indexOf("#");
			Integer componentType = Integer.parseInt(key.substring(0, index));
			Long componentId = Long.parseLong(key.substring(index + 1)); 
			Object uniqueComponentId = null;
			
			if(!zcuniqueComponents.hasUniqueComponent(componentId, componentType)) {
				Row uniqueComponentRow = new Row("Unique_Components");
				uniqueComponentRow.set("COMPONENT_ID", componentId);
				uniqueComponentRow.set("TYPE", componentType);
				uniqueComponentRow.set("APPLICATION_ID", applicationId);
				uniqueComponentRow.set("STATUS",PackageComponentStatus.NONE.getStringValue());
				uniqueComponentRow.set("ADDED_DATE",new Timestamp(System.currentTimeMillis()));
				uniqueComponentRow.set("MODIFIED_DATE",new Timestamp(System.currentTimeMillis()));
				uniqueComponentRow.set("MODIFIED_DATE",new Timestamp(System.currentTimeMillis()));
				dobj.addRow(uniqueComponentRow);
				
				uniqueComponentId = uniqueComponentRow.get("UNIQUE_COMPONENT_ID");
			}
			else {
				uniqueComponentId = zcuniqueComponents.getUniqueComponentId(componentId, componentType);
			}
			
			if(uniqueComponentId != null) {
				Row managedComponentRow = new Row("Managed_Components");
				String componentName = getComponentName(componentType, componentId, zcapp);
				managedComponentRow.set("UNIQUE_COMPONENT_ID", uniqueComponentId);
				managedComponentRow.set("ORIGINAL_LINK_NAME", componentName);
				// Links each managed component to the single Installed_Packages row built above.
				managedComponentRow.set("INSTALLED_PACKAGE_ID", dobj.getRow("Installed_Packages").get("INSTALLED_PACKAGE_ID"));
				dobj.addRow(managedComponentRow);
			}
		}
		markManagedApp(zcapp);
		Persistence pers = ZohoCreatorUtil.getPersistence();
		pers.update(dobj);
	}

	public static Multimap<String, Long> addComponentsToPackage(Long packageId, JSONObject patchJson, Long applicationId, Long loginUserId) throws Exception {
		List<Map<String, Object>> includedByPackageComponents = new ArrayList<Map<String, Object>>();
		DataObject dobj = DataAccess.constructDataObject(); 
		ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(applicationId);
		Iterator<String> jsonIterator = patchJson.keys();
		Multimap<String, Long> addedComponents = ArrayListMultimap.create();
		while(jsonIterator.hasNext()) {
			String key = jsonIterator.next(); //keys from patchJson json
			// Same "type#id" key format as in addComponentsToUCandMC.
			int index = key.indexOf("#");
			Integer componentType = Integer.parseInt(key.substring(0, index));
			Long componentId = Long.parseLong(key.substring(index + 1)); 
			JSONObject componentJson = patchJson.getJSONObject(key);
			Object uniqueComponentId = null;
			boolean hasUniqueComponent = false;
			
			// A new unique component cannot already belong to the package, so the package lookup
			// below runs only for existing ones.
			if(!zcuniqueComponents.hasUniqueComponent(componentId, componentType)) {
				Row uniqueComponentRow = new Row("Unique_Components");
				uniqueComponentRow.set("COMPONENT_ID", componentId);
				uniqueComponentRow.set("TYPE", componentType);
				uniqueComponentRow.set("APPLICATION_ID", applicationId);
				uniqueComponentRow.set("STATUS",PackageComponentStatus.NONE.getStringValue());
				uniqueComponentRow.set("ADDED_DATE",new Timestamp(System.currentTimeMillis()));
				uniqueComponentRow.set("MODIFIED_DATE",new Timestamp(System.currentTimeMillis()));
				dobj.addRow(uniqueComponentRow);
				// This id is taken from the row before it is written. The Package_Components row
				// below carries it, so both rows must go through the same DataObject update.
				uniqueComponentId = uniqueComponentRow.get("UNIQUE_COMPONENT_ID");
			}
			else {
				uniqueComponentId = zcuniqueComponents.getUniqueComponentId(componentId, componentType);
				hasUniqueComponent = true;
			}
			
			boolean hasPackageComponent = false;
			ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
			if(hasUniqueComponent) {
				hasPackageComponent = zcpackage.hasPackageComponentId((Long)uniqueComponentId);
			}
			if(!hasPackageComponent) {
				Row packageComponentRow = new Row("Package_Components");
				packageComponentRow.set("PACKAGE_ID", packageId);
				packageComponentRow.set("UNIQUE_COMPONENT_ID", uniqueComponentId);
				packageComponentRow.set("ADDED_BY", loginUserId);
				packageComponentRow.set("STATUS", PackageComponentStatus.fromValue(componentJson.getInt("status")).getStringValue());
				packageComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
				
				dobj.addRow(packageComponentRow);
				Persistence pers = ZohoCreatorUtil.getPersistence();
				// The shared DataObject is written once per new package component, so earlier rows
				// are written again on later iterations.
				pers.update(dobj);
				
				if(!hasUniqueComponent) {
					addedComponents.put("addedUniqueComponents", (Long)dobj.getRow("Unique_Components").get("UNIQUE_COMPONENT_ID"));
				}
				addedComponents.put("addedPackageComponent", (Long)packageComponentRow.get("PACKAGE_COMPONENT_ID"));
				// The INCLUDED_BY link is filled in only after the loop. The including component
				// may itself be added later in this same loop.
				if(componentJson.has("includedBy")) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("Row", packageComponentRow);
					map.put("includedBy", componentJson.getLong("includedBy"));
					map.put("includedByType", componentJson.getInt("includedByType"));
					map.put("componentJson", componentJson);
					includedByPackageComponents.add(map);
				}
			}
		}
		
		// INCLUDED_BY is updated only when some component reported an includedBy.
		if(!includedByPackageComponents.isEmpty()) {
			updateIncludedByInPackageComponents(dobj, packageId, includedByPackageComponents);
		}
		return addedComponents;
		
	}
	
	public static void updateIncludedByInPackageComponents(DataObject dobj, Long packageId, List<Map<String, Object>> includedByPackageComponents) throws Exception {
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId());
		// Each included-by parent is found by its component id and type, then by its package
		// component id. The updated rows are written in a single update at the end.
		for(Map<String, Object> includedByPackageComponent : includedByPackageComponents) {
			Long includedByUniqueComponentId = zcuniqueComponents.getUniqueComponentId((Long)includedByPackageComponent.get("includedBy"), (Integer)includedByPackageComponent.get("includedByType"));
			Long includedByPackageComponentId = zcpackage.getPackageComponentId(includedByUniqueComponentId);
			Row packageComponentRow = (Row)includedByPackageComponent.get("Row");
			packageComponentRow.set("INCLUDED_BY", includedByPackageComponentId);
			dobj.updateRow(packageComponentRow);
		}
		Persistence pers = ZohoCreatorUtil.getPersistence();
        pers.update(dobj);
	}
	
	/**
	 * Validates the patch and, when the only failure is a missing dependent component, adds that
	 * component to patchJson and validates again. Each round adds one component, so the recursion
	 * depth equals the number of dependencies pulled in. Exceptions thrown inside the
	 * PatchException handler, including those from the recursive call, are not caught by the
	 * sibling catch below.
	 */
	public static PatchContext validatePackage(HttpServletRequest request, ZCApplication zcapp, JSONObject patchJson, Long loginUserId, PackageCreationType packageCreationType, Long packageId) throws PatchException, Exception {
		ZCPackage zcpackage = null;
		ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
		PatchContext patchContext = new PatchContext(Action.VALIDATE);
		try {
			zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
			patchContext.setZCApplication(zcapp);
			patchContext.setPatchJSON(patchJson);
			patchContext.setPackageCreationType(packageCreationType);
			// A null packageId leaves no package id on the context.
			if(packageId != null) {
				patchContext.setPackageId(packageId);
			}
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			patchContext.setBaseContext(baseContext);
			patchContext.setRequest(request);
			patchContext.setLoginUserId(loginUserId);
			patchContext.setLogNeeded(false);
			PatchProcessor processor = new PatchProcessor(patchContext);
			processor.validate();
		}
		catch(PatchException pe) {
			// Any other validation failure is logged and rethrown unchanged; only missing
			// dependents are auto-included.
			if(pe.isDependentComponentMissing() == false) {
				LOGGER.log(Level.SEVERE, pe.getMessage(),pe);
				throw pe;
			}
			try {
				List<String> keys = null;
				// The list lives on the request so that it keeps growing across recursive rounds
				// and lists every component included automatically, in the order they were found.
				if(request.getAttribute("autoIncludedPatches") != null) {
					keys = (ArrayList<String>)request.getAttribute("autoIncludedPatches");
				}
				else {
					keys = new ArrayList<String>();
				}
				keys.add(pe.getComponentType()+"#"+pe.getComponentId());
				request.setAttribute("autoIncludedPatches", keys);
				JSONObject componentJson = new JSONObject();
				PackageComponentStatus packageComponentStatus;
				// Status of an auto-included component: not in the package gives ADDED. A stored
				// NONE becomes DELETED if the unique component is deleted, or MODIFIED if it
				// changed after it was added to the package. Any other stored status is kept.
				if(zcpackage != null) {
					LOGGER.log(Level.SEVERE, "Patch details -- component id {0} Component type {1}", new Object[] {pe.getComponentId(),pe.getComponentType() });
					
					Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(pe.getComponentId(), pe.getComponentType());
					Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
					if(packageComponent == null) {
						packageComponentStatus = PackageComponentStatus.ADDED;
					}
					else {
						packageComponentStatus = PackageComponentStatus.fromValue(packageComponent.getStatus());
						if(packageComponent.getStatus().equals(PackageComponentStatus.NONE.getStringValue())) {
							if(uniqueComponent.getStatus().equals(PackageComponentStatus.DELETED.getStringValue())) {
								packageComponentStatus = PackageComponentStatus.DELETED;
							}
							else if(uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate()) > 0) {
								packageComponentStatus = PackageComponentStatus.MODIFIED;
							}
						}
					}
				}
				else {
					packageComponentStatus = PackageComponentStatus.ADDED;
				}
				componentJson.put("status", packageComponentStatus.getIntValue());
				componentJson.put("includedBy", pe.getIncludedBy());
				componentJson.put("includedByType", pe.getIncludedByType());
				componentJson.put("includedByStatus", pe.getIncludedByStatus());
				// The key uses the same "type#id" form that the add methods parse, so the next
				// validation round sees the component.
				patchJson.put(pe.getComponentType()+"#"+pe.getComponentId(), componentJson);
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception occurred while validating package for Publish while trying to include componentID :: {0} type :: {1}", new Object[] {pe.getComponentId(), pe.getComponentType()});
				throw e;
			}
			patchContext = validatePackage(request, zcapp, patchJson, loginUserId, packageCreationType, packageId);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		return patchContext;
	}
	
	public static void createVersion(HttpServletRequest request, JSONObject patchJson, ZCApplication app, Long packageId, String version) throws Exception{
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		PatchContext patchContext = new PatchContext(Action.CREATEVERSION);
		patchContext.setZCApplication(app);
		patchContext.setPackageId(packageId);
		patchContext.setVersion(version);
		patchContext.setPatchJSON(patchJson);
		// A package created from 1 is treated as SANDBOX. Every other value is treated as
		// DEVELOPER.
		patchContext.setPackageCreationType(zcpackage.getPackageEntity().getCreatedFrom().equals(1) ? PackageCreationType.SANDBOX : PackageCreationType.DEVELOPER);
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		// The login user id is resolved from the zuid of the logged-in request user.
		baseContext.setLoginUserId(ZCAccountUsers.getInstance().getUserIdFromZuid(baseContext.getLoginUser().getZuid()));
		patchContext.setBaseContext(baseContext);
		patchContext.setRequest(request);
		patchContext.setLogNeeded(true);

		PatchProcessor processor = new PatchProcessor(patchContext);
		processor.createVersion();
	}
	
	/**
	 * Builds a version without an HTTP request, for scheduled runs. The acting user is the super
	 * admin of sharedBy's bean. Returns the id of the new package version.
	 */
	public static Long createVersionForSchedule(JSONObject patchJson, ZCApplication app, Long packageId, String version, String sharedBy, Long loginUserId, String packageVersionName, String packageVersionDescription) throws Exception{
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		ZohoCreatorBean developerZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", sharedBy);
		PatchContext patchContext = new PatchContext(Action.CREATEVERSION);
		patchContext.setZCApplication(app);
		patchContext.setPackageId(packageId);
		patchContext.setVersion(version);
		patchContext.setPatchJSON(patchJson);
		patchContext.setPackageCreationType(zcpackage.getPackageEntity().getCreatedFrom().equals(1) ? PackageCreationType.SANDBOX : PackageCreationType.DEVELOPER);
		patchContext.setSharedBy(sharedBy);
		patchContext.setSchedule(true);
		BaseContext baseContext = new BaseContext();
		String loginUserDisp = AppCreatorUtil.getScreenNameFromZuid(developerZCBean.getSuperAdminZuid());
		String loginUserEmailID = AppCreatorUtil.getEmailFromZuid(developerZCBean.getSuperAdminZuid());
		BaseContext.ZCUser loginUser = baseContext.new ZCUser(developerZCBean.getSuperAdminZuid(), loginUserDisp, loginUserEmailID);
		baseContext.setLoginUser(loginUser);
		baseContext.setLoginUserId(loginUserId);
		// sharedBy must be a numeric string, or parseLong throws NumberFormatException.
		baseContext.setSharedById(Long.parseLong(sharedBy));
		patchContext.setBaseContext(baseContext);
		patchContext.setPackageVersionName(packageVersionName);
		patchContext.setPackageVersionDescription(packageVersionDescription);
		PatchProcessor processor = new PatchProcessor(patchContext);
		processor.createVersion();
		return patchContext.getNewPackageVersionId();
	}
	
	public static Long createPatch(Long loginUserId, Long clientApplicationId, String clientApplicationName, Long versionId, String description, Long clientSpaceId) throws Exception {
		// Same as the full overload, with null for the last argument.
		return createPatch(loginUserId, clientApplicationId,  clientApplicationName,  versionId,  description,  clientSpaceId, null);
	}
	

	/**
	 * Returns the id of the patch for this client space and package version, creating a Pending
	 * one only when none exists yet, so repeated calls for the same pair give back the same
	 * PATCH_ID.
	 */
	public static Long createPatch(Long loginUserId, Long clientApplicationId, String clientApplicationName,
			Long versionId, String description, Long clientSpaceId, String logs) throws Exception {
		SelectQuery patchQuery = new SelectQueryImpl(new Table("Patch"));
		patchQuery.addSelectColumn(new Column("Patch", "STATUS"));
		patchQuery.addSelectColumn(new Column("Patch", "PATCH_ID"));
		Criteria patchCrit = ZCCriteria.get(new Column("Patch", "CLIENT_ID"), clientSpaceId, 0);
		Criteria packageCrit = new Criteria(new Column("Patch", "PACKAGE_VERSION_ID"), versionId, 0);
		patchQuery.setCriteria(patchCrit.and(packageCrit));
		DataObject patchDobj = ZohoCreatorUtil.getPersistence().get(patchQuery);
		Iterator<Row> patchRows = patchDobj.getRows("Patch");
		// The lookup matches on client space and version only; the application id, name,
		// description and logs are stored just on first creation and never refreshed for an
		// existing patch.
		if (!patchRows.hasNext()) {
			DataObject dobj = DataAccess.constructDataObject();
			Row patchRow = new Row("Patch");
			patchRow.set("TITLE", "Patch");
			patchRow.set("STATUS", "Pending");
			patchRow.set("CLIENT_APPLICATION_ID", clientApplicationId);
			patchRow.set("CLIENT_ID", clientSpaceId);
			patchRow.set("CLIENT_APPLICATION_NAME", clientApplicationName);
			patchRow.set("PACKAGE_VERSION_ID", versionId);
			patchRow.set("DESCRIPTION", description);
			patchRow.set("CREATED_BY", loginUserId);
			patchRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
			patchRow.set("LOG", logs);
			dobj.addRow(patchRow);
			ZohoCreatorUtil.getPersistence().update(dobj);
			// PATCH_ID is read from the row after update(dobj) has inserted it, so this must stay
			// after the update call.
			return (Long) patchRow.getLong("PATCH_ID");
		} else {
			// When several patches match, only the first row returned is used.
			Row patch = patchRows.next();
			return (Long) patch.getLong("PATCH_ID");
		}

	}

	/**
	 * Reads the displayName key from the unique component's more-information JSON; org.json throws
	 * if the key is absent or the text is not valid JSON.
	 */
	public static String getDisplayNameForDeletedPatches(Long appId, Long componentId, Integer componentType)
			throws Exception {
		ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);
		Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, componentType);
		JSONObject jsonObj = new JSONObject(uniqueComponent.getMoreInformation());
		String displayName = (String) jsonObj.get("displayName");
		return displayName;
	}
	
	public static String getComponentName(int componentType, Long componentId, 
			ZCApplication zcapp) throws Exception {
		return getComponentName(componentType, componentId, zcapp, false);
	}
	
	/**
	 * Returns the TYPE stored for this component id, limited to form, report or page rows; any
	 * exception, including one caused by no matching row, is logged and turned into -1, so callers
	 * must test for -1.
	 */
	public static int getPackageComponentTypeFromPageComponentId(Long pageComponentId) {
		try {
			int componentType[] = { PackageConstants.PackageComponentType.FORM.getIntValue(),
					PackageConstants.PackageComponentType.REPORT.getIntValue(),
					PackageConstants.PackageComponentType.PAGE.getIntValue() };
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Unique_Components"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(new Criteria(Column.getColumn("Unique_Components", "COMPONENT_ID"), pageComponentId,
					0).and(new Criteria(Column.getColumn("Unique_Components", "TYPE"), componentType, 8)));
			DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
			Row row = dob.getRow("Unique_Components");
			return (int) row.get("TYPE");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting component type", e);
		}
		return -1;
	}
	
	/**
	 * Maps a component to the name used for it in packages. Settings-like types get a fixed key
	 * such as "theme" or "basic_settings"; types with no case here return null.
	 */
	public static String getComponentName(int componentType, Long componentId, ZCApplication zcapp,
			boolean isBackupManagedCheck) throws Exception {
		String componentName = null;
		PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromValue(componentType);
		switch (packageComponentType) {
		case SECTIONORDER:
		case FORMFIELDORDERPATCH:
		case CUSTOMIZE:
			componentName = zcapp.getApplicationLinkName();
			break;
		case SECTION:
			componentName = zcapp.getApplicationPageEntity(componentId).getPageLinkName();
			break;
		case SECTIONC5:
		case MOBILE_SECTION:
		case TABLET_SECTION:
			// Section link names come from the device section entity when the app menu is enabled,
			// otherwise from the older section entity.
			if(zcapp.getAppLayoutDetails().isAppMenuEnabled()) {
				componentName = zcapp.getAppDeviceSpaceSectionEntity(componentId).getLinkName();
			}
			else {
				componentName = zcapp.getApplicationSectionEntity(componentId).getSectionLinkName();
			}
			break;
		case FORM:
		case FORMSUCCESS:
		case FORMAUTOMATION:
		case FORMADDONLOAD:
		case FORMADDONVALIDATE:
		case FORMADDONSUCCESS:
		case FORMEDITONLOAD:
		case FORMEDITONVALIDATE:
		case FORMEDITONSUCCESS:
		case FORMDELETEONVALIDATE:
		case FORMDELETEONSUCCESS:
		case FORMPAYMENT:
		case REPORT:
		case PAGE:
		case PAGEC5:
		case PHONE_REPORT:
		case TABLET_REPORT:
			componentName = zcapp.getPageComponentName(componentId);
			break;
		case API:
			Criteria criteria = ZCCriteria.get(new Column("Service_API", "SERVICE_API_ID"), componentId, 0);
			Row r = AppCreatorUtil.getPersistence().get("Service_API", criteria).getRow("Service_API");
			componentName = (String) r.get("END_POINT");
			break;
		case FORMFIELD:
		case FORMFORMULAFIELD:
		case FORMLOOKUPFIELD:
		case FORMBIDIRECTIONALLOOKUPFIELD:
		case FORMSUBFORMFIELD:
		case FORMSUBFORMLOOKUPFIELD:
		case FORMFIELDONCHANGE:
		case FORMFIELDONUPDATE:
		case FORMSUBFORMFIELDONADDROW:
		case FORMSUBFORMFIELDONDELETEROW:
		case FORMZIAFIELD:
			// With isBackupManagedCheck the field label is prefixed by its form link name, e.g.
			// form "orders" and label "Amount" give "orders#Amount", which keeps labels apart
			// across forms.
			if (!(isBackupManagedCheck)) {
				ZCFormField zcformField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				componentName = zcformField.getLabelName();
			} else {
				ZCFormField zcformField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				ZCForm zcForm = zcformField.getForm();
				componentName = zcForm.getLinkName() + "#" + zcformField.getLabelName();
			}
			break;
		case FORMBUTTON:
		case FORMBUTTONONCLICK:
			// Same form-prefix rule as fields: the button's FORM_ID is used to fetch the form link
			// name.
			if (!(isBackupManagedCheck)) {
				criteria = new Criteria(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
				r = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
				componentName = (String) r.get("LABEL_NAME");
			} else {
				criteria = new Criteria(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
				r = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
				Long formID = (Long) r.get("FORM_ID");
				ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
				componentName = zcForm.getLinkName() + "#" + (String) r.get("LABEL_NAME");
			}
			break;
		case CUSTOMACTION:
			DataObject dobj = ZohoCreatorUtil.getPersistence().get("View_Function",
					new Criteria(new Column("View_Function", "FUNCTION_ID"), componentId, 0));
			Row functionRow = dobj.getFirstRow("View_Function");
			componentName = (String) functionRow.get("DISPLAY_NAME");
			break;
		case FORMRECORDSUMMARY:
			ZCRecordTemplate zctemplate = ZCRecordTemplateImpl.getInstance(componentId);
			componentName = zctemplate.getLinkName();
			break;
		case SCHEDULECUSTOM:
		case SCHEDULEFORM:
			Criteria cr = new Criteria(new Column("ZC_Event", "EVENT_ID"), componentId, 0);
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get("ZC_Event", cr);
			Row row = dataObject.getRow("ZC_Event");
			componentName = (String) row.get("EVENT_NAME");
			break;
		case FORMWORKFLOWC5:
		case SCHEDULEC5:
			componentName = MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getLinkName();
			break;
		case FUNCTION:
			if (BusinessUtil.isNewPopulation()) {
				componentName = zcapp.getCompleteFunctionName(componentId);
			} else {
				componentName = com.adventnet.appcreator.wel.util.CommonUtil.getAppWorkflowName(zcapp.getApplicationId(), componentId);
			}
			// String.replace removes every occurrence, not only the leading one, e.g.
			// "thisapp.calc" becomes "calc".
			if (componentName.startsWith("thisapp.")) {
				componentName = componentName.replace("thisapp.", "");
			}
			break;
		case THEME:
			componentName = "theme";
			break;
		case ICON:
			componentName = "icon";
			break;
		case PROFILE:
			componentName = zcapp.getResource().getProfileEntity(componentId).getName();
			break;
		case CONTACTINFO:
			componentName = "contact_info";
			break;
		case LOGO:
			componentName = "logo";
			break;
		case PREFERENCES:
			componentName = "preferences";
			break;
		case BASICSETTINGS:
			componentName = "basic_settings";
			break;
		case SIGNUP_HANDLER:
		case PAYMENT_HANDLER:
		case PLAN_HANDLER:
		case API_VALIDATION_HANDLER:
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			Service_Handler_Functions handler = zcservice.getZCServiceHandlers()
					.getServiceHandlerFunctionByFunctionId(componentId);
			// The name is the handler type's string value, so two handlers of the same type get
			// the same name.
			ZCPScriptConstants.ServiceHandlerType handlerType = ZCPScriptConstants.ServiceHandlerType.fromValue(handler.getType());
			componentName = handlerType.getStringValue();
			break;
		case CUSTOMDOMAIN:
			componentName = "custom_domain";
			break;
		case CUSTOMLAYOUTSETTINGS:
			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			Service_Live serviceLive = zcService.getZCServiceLive().getServiceLiveEntity();
			componentName = serviceLive.getLiveAppName();
			break;
		case PLAN:
			zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance()
					.getZCServicePlan(zcservice.getServiceId());
			componentName = zcservicePlan.getServicePlan(componentId).getLinkName();
			break;
		case PLANORDER:
			componentName = "plan_order";
			break;
		case FEATURE:
			zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			componentName = zcservicePlan.getServiceFeature(componentId).getName();
			break;
		case LIMIT:
			zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			componentName = zcservicePlan.getServiceLimit(componentId).getName();
			break;
		case EMAILTEMPLATE:
			componentName = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId()).getZCServiceTemplates().getServiceTemplate(componentId).getTemplateName();
			break;
		case WIDGET:
			WidgetsUtil.getWidgetInfo(componentId);
			break;
		default:
			break;
		}
		return componentName;
	}

	/**
	 * Returns a single-entry map: key true with the name on success, key false when the name is
	 * empty or a lookup throws. Any exception is swallowed here, unlike getComponentName.
	 */
	public static HashMap<Boolean, String> hasComponentName(int componentType, Long componentId,
			ZCApplication zcapp, boolean isBackupManagedCheck) throws Exception {
		String componentName = null;
		boolean hasComponentName = true;
		HashMap<Boolean, String> hasComponentVsComponentName = new HashMap<Boolean, String>();
		PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromValue(componentType);
		try {
			// This switch covers fewer types than getComponentName; types without a case keep the
			// true key with a null name.
			switch (packageComponentType) {
			case SECTIONORDER:
			case FORMFIELDORDERPATCH:
			case CUSTOMIZE:
				// Only an empty or null link name sets the false key; the value then stays null.
				if (zcapp.getApplicationLinkName() != null && !zcapp.getApplicationLinkName().isEmpty()) {
					componentName = zcapp.getApplicationLinkName();
				} else {
					hasComponentName = false;
				}
				break;
			case SECTION:
				componentName = zcapp.getApplicationPageEntity(componentId).getPageLinkName();
				break;
			case SECTIONC5:
				componentName = zcapp.getApplicationSectionEntity(componentId).getSectionLinkName();
				break;
			case FORM:
			case FORMSUCCESS:
			case FORMAUTOMATION:
			case FORMADDONLOAD:
			case FORMADDONVALIDATE:
			case FORMADDONSUCCESS:
			case FORMEDITONLOAD:
			case FORMEDITONVALIDATE:
			case FORMEDITONSUCCESS:
			case FORMDELETEONVALIDATE:
			case FORMDELETEONSUCCESS:
			case FORMPAYMENT:
			case REPORT:
			case PAGE:
			case PAGEC5:
			case PHONE_REPORT:
			case TABLET_REPORT:
				if (zcapp.getPageComponentName(componentId) != null && !zcapp.getPageComponentName(componentId).isEmpty()) {
					componentName = zcapp.getPageComponentName(componentId);
				} else {
					hasComponentName = false;
				}
				break;
			// Field and button names here always use the "formLink#label" form, whatever
			// isBackupManagedCheck holds.
			case FORMFIELD:
			case FORMFORMULAFIELD:
			case FORMLOOKUPFIELD:
			case FORMBIDIRECTIONALLOOKUPFIELD:
			case FORMSUBFORMFIELD:
			case FORMSUBFORMLOOKUPFIELD:
			case FORMFIELDONCHANGE:
			case FORMFIELDONUPDATE:
			case FORMSUBFORMFIELDONADDROW:
			case FORMSUBFORMFIELDONDELETEROW:
				ZCFormField zcformField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				ZCForm zcForm = zcformField.getForm();
				componentName = zcForm.getLinkName() + "#" + zcformField.getLabelName();
				break;
			case FORMBUTTON:
			case FORMBUTTONONCLICK:
				Criteria criteria = new Criteria(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
				Row r = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
				Long formID = (Long) r.get("FORM_ID");
				zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
				componentName = zcForm.getLinkName() + "#" + (String) r.get("LABEL_NAME");
				break;
			case CUSTOMACTION:
				DataObject dobj = ZohoCreatorUtil.getPersistence().get("View_Function",
						new Criteria(new Column("View_Function", "FUNCTION_ID"), componentId, 0));
				Row functionRow = dobj.getFirstRow("View_Function");
				componentName = (String) functionRow.get("DISPLAY_NAME");
				break;
			case FORMRECORDSUMMARY:
				ZCRecordTemplate zctemplate = ZCRecordTemplateImpl.getInstance(componentId);
				componentName = zctemplate.getLinkName();
				break;
			case SCHEDULECUSTOM:
			case SCHEDULEFORM:
				Criteria cr = new Criteria(new Column("ZC_Event", "EVENT_ID"), componentId, 0);
				DataObject dataObject = ZohoCreatorUtil.getPersistence().get("ZC_Event", cr);
				Row row = dataObject.getRow("ZC_Event");
				componentName = (String) row.get("EVENT_NAME");
				break;
			case FORMWORKFLOWC5:
			case SCHEDULEC5:
				componentName = MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getLinkName();
				break;
			case FUNCTION:
				if (BusinessUtil.isNewPopulation()) {
					componentName = zcapp.getCompleteFunctionName(componentId);
				} else {
					componentName = com.adventnet.appcreator.wel.util.CommonUtil.getAppWorkflowName(zcapp.getApplicationId(), componentId);
				}
				if (componentName.startsWith("thisapp.")) {
					componentName = componentName.replace("thisapp.", "");
				}
				break;
			case THEME:
				componentName = "theme";
				break;
			case ICON:
				componentName = "icon";
				break;
			case PROFILE:
				componentName = zcapp.getResource().getProfileEntity(componentId).getName();
				break;
			default:
				break;

			}
		} catch (Exception e) {
			// A failure after componentName was set still reports false, but with the name reached
			// so far as the value.
			hasComponentName = false;
		}
		hasComponentVsComponentName.put(hasComponentName, componentName);
		return hasComponentVsComponentName;

	}

	/**
	 * True only when the account's package map has an entry for this application; a missing map or
	 * any exception gives false.
	 */
	public static boolean hasPackages(Long applicationId) {
		try {
			ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
			return (zcaccount.getAppPackagesMap() != null) && (zcaccount.getAppPackagesMap().get(applicationId) != null);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while checking packages", ex);
		}
		return false;
	}

	/**
	 * True when at least one installed package belongs to a developer account other than the
	 * current space. A null space id, no installed packages or any exception gives false.
	 */
	public static boolean isInstalledApp(Long applicationId) {
		try {
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			LOGGER.log(Level.INFO, "spaceId ---- " + spaceId);
			ZCClientApplication zcClientApp = MetaManagerBeanImpl.getInstance().getClientApplication(applicationId);
			Iterator<Installed_Packages> installedPackages = zcClientApp.getInstalledPackages();
			while (installedPackages.hasNext()) {
				Installed_Packages installedPackage = installedPackages.next();
				// Compared with equals on the package side, so a null developer account would
				// throw and end in the catch with false.
				if (spaceId != null && !(installedPackage.getDeveloperAccount().equals(spaceId))) {
					return true;
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while checking packages", ex);
		}
		return false;
	}

	/**
	 * Outside a sandbox, returns one entry keyed "type#appId", e.g. "<SECTIONORDER value>#123" for
	 * app 123, whose value is {"status": ADDED}; in a sandbox the object is empty.
	 */
	public static JSONObject getAppSectionOrderMetaInfo(ZCApplication app, boolean isSandbox) throws Exception {
		JSONObject patchJson = new JSONObject();
		if (!isSandbox) {
			patchJson.put(
					PackageConstants.PackageComponentType.SECTIONORDER.getIntValue() + "#" + app.getApplicationId(),
					new JSONObject().put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue()));
		}
		return patchJson;
	}

	/**
	 * Builds the package patch for one application as a flat JSON object. Each key is "<component
	 * type int>#<component id>"; for example, a form with id 1234 is keyed by FORM's int value,
	 * then "#1234". Each value is the status object. A sandbox build marks every component NONE;
	 * any other build marks it ADDED. A later put with the same key replaces the earlier one, so
	 * each component appears once.
	 */
	public static JSONObject getAppMetaInfo(ZCApplication app,boolean isSandbox) throws Exception{
		JSONObject patchJson=new JSONObject();
		// This one JSONObject instance is the value of almost every entry, so changing it after a
		// put changes every entry that shares it.
		JSONObject componentJson=new JSONObject();
		if(isSandbox) {
			componentJson.put("status",PackageConstants.PackageComponentStatus.NONE.getIntValue());
		}else {
			componentJson.put("status",PackageConstants.PackageComponentStatus.ADDED.getIntValue());
		}
		// Every shared entry records the application's section order as the component that
		// included it.
		componentJson.put("includedByType",PackageConstants.PackageComponentType.SECTIONORDER.getIntValue());
		componentJson.put("includedBy",app.getApplicationId());
		// Creator 5 apps list sections, workflows and pages from their own entities. The legacy
		// branch below uses application pages and HTML or workflow pages instead.
		if(ZohoCreatorUtil.isCreator5App(app)) {
			for (Integer deviceType : DataModelConstants.DEVICELIST) {
				// With the app menu enabled, sections come from the device spaces for this device
				// type. Otherwise they come from the plain section list. The key's type depends on
				// the device, so the same section id can appear once per device.
				if(app.getAppLayoutDetails().isAppMenuEnabled()) {
					Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
					Iterator<App_Device_Space> spaceIterator = app.getAppDeviceSpaceEntities(deviceConfigId);
					while(spaceIterator.hasNext()) {
						Iterator<App_Device_Space_Section> applicationSections = app.getAppDeviceSpaceSectionEntities(spaceIterator.next().getAppDeviceSpaceId());
						while (applicationSections.hasNext()) {
							App_Device_Space_Section applicationSection = applicationSections.next();
							patchJson.put(getPackageComponentTypeForDevice(deviceType).getIntValue()+"#"+applicationSection.getAppDeviceSpaceSectionId(), componentJson);
						}
					}
				}else {
					Iterator<Application_Section> applicationSections = app.getApplicationSectionItr(deviceType);
					while (applicationSections.hasNext()) {
						Application_Section applicationSection = applicationSections.next();
						patchJson.put(getPackageComponentTypeForDevice(deviceType).getIntValue()+"#"+applicationSection.getSectionId(), componentJson);
					}
				}
			}
			Iterator<App_Workflows> workflows = app.getWorkflows();
			while(workflows.hasNext()) {
				App_Workflows appworkflow = workflows.next();
				ZCWorkflows workflow = app.getWorkflow(appworkflow.getWorkflowId());
				// Workflow kinds not tested here or in the next condition add no entry.
				if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()) {
					patchJson.put(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()+"#"+appworkflow.getWorkflowId(), componentJson);
				}else if(workflow.isCustomEvent() || workflow.isFormEvent()) {
					patchJson.put(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue()+"#"+appworkflow.getWorkflowId(), componentJson);
				}
			}
			List<ZCPages> zcpages = app.getZCPageEntitiesList();
			for (ZCPages zcpage : zcpages) {
				patchJson.put(PackageConstants.PackageComponentType.PAGEC5.getIntValue()+"#"+zcpage.getZcpagesId(), componentJson);
			}
		}else {
			Iterator<Application_Page> sections = app.getApplicationPage();
			while (sections.hasNext()) {
				Application_Page section = sections.next();
				patchJson.put(PackageConstants.PackageComponentType.SECTION.getIntValue()+"#"+section.getPageId(), componentJson);
			}
			// The legacy population mode keeps pages in a different entity, but both kinds use the
			// PAGE type.
			if(BusinessUtil.isNewPopulation()) {
				List<Workflow_Page> pages = app.getWorkflowPageEntitiesList();
				for (Workflow_Page page:pages) {
					patchJson.put(PackageConstants.PackageComponentType.PAGE.getIntValue()+"#"+page.getWorkflowPageId(), componentJson);
				}
			}else {
				Iterator<Html_Page> pages = app.getHtmlPageEntities();
				while (pages.hasNext()) {
					Html_Page page = pages.next();
					patchJson.put(PackageConstants.PackageComponentType.PAGE.getIntValue()+"#"+page.getHtmlPageId(), componentJson);
				}
			}
		}
		
		List<Form> forms = app.getFormEntitiesList();
		if(forms.isEmpty()==false) {
			for (Form form : forms) {
				patchJson.put(PackageConstants.PackageComponentType.FORM.getIntValue()+"#"+form.getFormId(), componentJson);
			}
		}
		
		List<AppCreator_Views> views = app.getViewEntitiesList();
		List<Integer> deviceList = new ArrayList<Integer>();
		// Only device types 2 and 3 get device-specific report entries. The base REPORT entry is
		// added for every view and report whether or not a device config exists.
		deviceList.add(2);
		deviceList.add(3);
		if(views.isEmpty()==false) {
			for (AppCreator_Views view : views) {
				patchJson.put(PackageConstants.PackageComponentType.REPORT.getIntValue()+"#"+view.getViewId(), componentJson);
				ZCView zcView = app.getView(view.getViewId());
				for (Integer deviceType : deviceList) {
					PackageConstants.PackageComponentType pType = getReportTypeForDevice(deviceType);
					View_Device_Config view_device_config = zcView.getViewDeviceConfig(deviceType);
					if(view_device_config!=null) {
						patchJson.put(pType.getIntValue() + "#" + view.getViewId(), componentJson);
					}
				}
			}
		}
		
		// Analytics reports share the REPORT type with views, so both are keyed in the same
		// "type#id" space.
		List<AppCreator_Reports> reports = app.getReportEntitiesList();
		if(reports.isEmpty()==false) {
			for (AppCreator_Reports report : reports) {
				patchJson.put(PackageConstants.PackageComponentType.REPORT.getIntValue()+"#"+report.getZcReportId(), componentJson);
				ZCAnalyticsReport zReport = app.getReport(report.getZcReportId());
				for (Integer deviceType : deviceList) {
					PackageConstants.PackageComponentType pType = getReportTypeForDevice(deviceType);
					ZC_Report_Device_Config report_device_config = zReport.getZCReportDeviceConfig(deviceType);
					if(report_device_config!=null) {
						patchJson.put(pType.getIntValue() + "#" + report.getZcReportId(), componentJson);
					}
				}
			}
		}
		
		for (Form form : forms) {
			ZCForm zcform=app.getForm(form.getFormId());
			// Form-level event handlers are listed only for non-Creator 5 apps. With the new
			// population mode, a handler counts when its file exists; otherwise the in-form
			// handler is checked.
			if(ZohoCreatorUtil.isCreator5App(app)==false) {
				if(BusinessUtil.isNewPopulation()) {
					if(zcform.hasPreOnCommitFile()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMSUCCESS.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasAddOnLoadFile()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMADDONLOAD.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasAddOnValidateFile()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMADDONVALIDATE.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasAddOnSuccessFile() ) {
						patchJson.put(PackageConstants.PackageComponentType.FORMADDONSUCCESS.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasEditOnLoadFile() ) {
						patchJson.put(PackageConstants.PackageComponentType.FORMEDITONLOAD.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if( zcform.hasEditOnValidateFile() ) {
						patchJson.put(PackageConstants.PackageComponentType.FORMEDITONVALIDATE.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasEditOnSuccessFile()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMEDITONSUCCESS.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasDeleteOnValidateFile() ) {
						patchJson.put(PackageConstants.PackageComponentType.FORMDELETEONVALIDATE.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasDeleteOnSuccessFile() ) {
						patchJson.put(PackageConstants.PackageComponentType.FORMDELETEONSUCCESS.getIntValue()+"#"+form.getFormId(), componentJson);
					}
				}else {
					if(zcform.hasPreOnCommit()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMSUCCESS.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasAddOnLoad()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMADDONLOAD.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasAddOnValidate()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMADDONVALIDATE.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasAddOnSuccess()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMADDONSUCCESS.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasEditOnLoad()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMEDITONLOAD.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasEditOnValidate()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMEDITONVALIDATE.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasEditOnSuccess()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMEDITONSUCCESS.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasDeleteOnValidate()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMDELETEONVALIDATE.getIntValue()+"#"+form.getFormId(), componentJson);
					}
					if(zcform.hasDeleteOnSuccess()) {
						patchJson.put(PackageConstants.PackageComponentType.FORMDELETEONSUCCESS.getIntValue()+"#"+form.getFormId(), componentJson);
					}
				}
			}
			
			Iterator<ZCFormField> formfields = zcform.getFormFields();
			while(formfields.hasNext()){
				ZCFormField zcformField = formfields.next();
				// Ignored fields get no field entry. Their event handler entries below are still
				// added, because that block sits outside this check.
				if(isIgnoreField(zcformField)==false){
					PackageConstants.PackageComponentType packageComponentType = getFieldStatus(zcformField);
					patchJson.put(packageComponentType.getIntValue()+"#"+zcformField.getFormComponentId(), componentJson);
				}
				if(ZohoCreatorUtil.isCreator5App(app)==false) {
					// This test is the inverse of the form-level one. Without the new population
					// mode the in-field handlers are checked; with it, the handler files are
					// checked.
					if(BusinessUtil.isNewPopulation()==false){
						if(zcformField.hasOnUserInput() ) {
							patchJson.put(PackageConstants.PackageComponentType.FORMFIELDONCHANGE.getIntValue()+"#"+zcformField.getFormComponentId(), componentJson);
						}
						if(zcformField.hasOnUpdate() ) {
							patchJson.put(PackageConstants.PackageComponentType.FORMFIELDONUPDATE.getIntValue()+"#"+zcformField.getFormComponentId(), componentJson);
						}
						if(zcformField.hasSubFormOnAddRow() ) {
							patchJson.put(PackageConstants.PackageComponentType.FORMSUBFORMFIELDONADDROW.getIntValue()+"#"+zcformField.getFormComponentId(), componentJson);
						}	
						if( zcformField.hasSubFormOnDeleteRow()) {
							patchJson.put(PackageConstants.PackageComponentType.FORMSUBFORMFIELDONDELETEROW.getIntValue()+"#"+zcformField.getFormComponentId(), componentJson);
						}
					}else{
						
						if(zcformField.hasOnUserInputFile() ) {
							patchJson.put(PackageConstants.PackageComponentType.FORMFIELDONCHANGE.getIntValue()+"#"+zcformField.getFormComponentId(), componentJson);
						}
						if(zcformField.hasOnUpdateFile() ) {
							patchJson.put(PackageConstants.PackageComponentType.FORMFIELDONUPDATE.getIntValue()+"#"+zcformField.getFormComponentId(), componentJson);
						}
						if(zcformField.hasSubFormOnAddRowFile() ) {
							patchJson.put(PackageConstants.PackageComponentType.FORMSUBFORMFIELDONADDROW.getIntValue()+"#"+zcformField.getFormComponentId(), componentJson);
						}	
						if( zcformField.hasSubFormOnDeleteRowFile()) {
							patchJson.put(PackageConstants.PackageComponentType.FORMSUBFORMFIELDONDELETEROW.getIntValue()+"#"+zcformField.getFormComponentId(), componentJson);
						}
					}
				}
			}
			
			Iterator<Form_Button> formButtons = zcform.getButtons();
			while (formButtons.hasNext()) {
				Form_Button button = formButtons.next();
				// Every button is listed. The on-click entry is added only for non-Creator 5 apps,
				// and only when the form returns an event for that button.
				patchJson.put(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()+"#"+button.getButtonId(), componentJson );
				if(ZohoCreatorUtil.isCreator5App(app)==false) {
					Integer buttonEvent = zcform.getButtonEvent(button.getButtonId());
					if(buttonEvent!=null) {
						patchJson.put(PackageConstants.PackageComponentType.FORMBUTTONONCLICK.getIntValue()+"#"+button.getButtonId(), componentJson );
					}
				}
			}
			if(ZohoCreatorUtil.isCreator5App(app)==false) {
				if(zcform.isPaymentForm()==true){
					patchJson.put(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(), componentJson);
				}
			}
			
			Iterator<Template_Config> templates = zcform.getTemplates();
			while (templates.hasNext()) {
				Template_Config template = templates.next();
				// Record summary templates are keyed by template id, not form id.
				patchJson.put(PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue()+"#"+template.getTemplateId(),componentJson);
				
			}
			
		}
		// With the new population mode, functions come from the app's workflow details. Otherwise
		// they are gathered per workflow path from the function metadata loaded by application id.
		if (BusinessUtil.isNewPopulation()) {
			Iterator<Application_Functions> functionList = app.getAppWorkflowDetails().getFunctions();
			while (functionList.hasNext()) {
				Application_Functions eachFunction = functionList.next();
				patchJson.put(PackageConstants.PackageComponentType.FUNCTION.getIntValue()+"#"+eachFunction.getFunctionId(), componentJson);
			}
		}else {
			ZCFunctions zcfunction=MetaManagerBeanImpl.getInstance().getFunctionByAppID(app.getApplicationId());
			
			List<Workflow_Path> paths = zcfunction.getWorkflowPathEntities();
			for (Workflow_Path path:paths) {
				List<Workflow_Templates> functions = zcfunction.getFunctions(path);
				for (Workflow_Templates function : functions) {
					patchJson.put(PackageConstants.PackageComponentType.FUNCTION.getIntValue()+"#"+function.getWorkflowTemplateId(), componentJson);
				}
			}
		}
		
		ZCAppResource resource = app.getResource();
		Iterator<Profiles> profiles = resource.getProfileEntities();
		while (profiles.hasNext()) {
			Profiles profile = profiles.next();
			// Administrator and developer profiles are left out. Every other profile is listed.
			if(resource.isProfileAdministrator(profile.getProfileId())==false && resource.isProfileDeveloper(profile.getProfileId())==false) {
				patchJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue()+"#"+profile.getProfileId(), componentJson);
			}
		}	
		
		// Schedules are listed here only for non-Creator 5 apps. Creator 5 schedules are already
		// covered by the workflow loop as SCHEDULEC5.
		if(ZohoCreatorUtil.isCreator5App(app)==false) {
			Iterator<ZC_Event> events = app.getAppScheduleDetails().getSchedules();
			while (events.hasNext()) {
				Long scheduleId = events.next().getEventId();
				ZCSchedule zcschedule = MetaManagerBeanImpl.getInstance().getSchedule(scheduleId);
				// A schedule that is not a form schedule is always recorded as a custom schedule.
				if(zcschedule.isFormSchedule()){
					patchJson.put(PackageConstants.PackageComponentType.SCHEDULEFORM.getIntValue()+"#"+scheduleId, componentJson);
				}else{
					patchJson.put(PackageConstants.PackageComponentType.SCHEDULECUSTOM.getIntValue()+"#"+scheduleId, componentJson);
				}
			}
		}
		
		// The section order entry gets its own status object with no includedBy fields. It is
		// always ADDED, and a sandbox build leaves it out entirely.
		if(isSandbox==false) {
			patchJson.put(PackageConstants.PackageComponentType.SECTIONORDER.getIntValue()+"#"+app.getApplicationId(), new JSONObject().put("status",PackageConstants.PackageComponentStatus.ADDED.getIntValue())); 
		}
		// Field order and theme entries are always keyed by the application id and use the shared
		// status.
		patchJson.put(PackageConstants.PackageComponentType.FORMFIELDORDERPATCH.getIntValue()+"#"+app.getApplicationId(), componentJson);		
		patchJson.put(PackageConstants.PackageComponentType.THEME.getIntValue()+"#"+app.getApplicationId(), componentJson);
		ZohoCreatorBean developerZCBean=(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
		// The icon entry is added only when the new-live feature is on for the super admin's
		// account and the app has a theme entity in use.
		if(FeatureStatusUtil.isNewLiveEnabled(developerZCBean.getSuperAdminZuid().toString()) && app.getUsedThemeEntity()!=null) {
			patchJson.put(PackageConstants.PackageComponentType.ICON.getIntValue()+"#"+app.getApplicationId(), componentJson);
		}
		
		
		return patchJson;
	}

	// Builds the restore patch, keyed by "<componentType>#<componentId>", for the application's managed components.
public static JSONObject getAppMetaInfoForRestore(ZCApplication zcApplication, boolean isSkipValues, JSONObject managedComponents) throws Exception
	{
		JSONObject patchJson = new JSONObject();
        // This single object is shared by almost every entry in the patch. Changing it after a put
        // alters every entry that already holds it.
        JSONObject componentJson = new JSONObject();
        ZohoCreatorBean creatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean");

        // When values are skipped, entries are still written but marked NONE instead of ADDED.
        if (isSkipValues) {
            componentJson.put("status", PackageConstants.PackageComponentStatus.NONE.getIntValue());
        } else {
            componentJson.put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue());
        }
        // Every entry names the application, under the SECTIONORDER type, as the component that
        // pulled it in.
        componentJson.put("includedByType", PackageConstants.PackageComponentType.SECTIONORDER.getIntValue());
        componentJson.put("includedBy", zcApplication.getApplicationId());

		// A component type with no key in managedComponents adds nothing.
		if(managedComponents.has(PackageConstants.PackageComponentType.SECTION.getStringValue())) {
		    JSONArray sectionManagedComponents = managedComponents.getJSONArray(PackageConstants.PackageComponentType.SECTION.getStringValue());

	        for(int i=0; i<sectionManagedComponents.length(); i++) {
	            String sectionManagecComponent = (String) sectionManagedComponents.get(i);
	            Application_Page section = zcApplication.getApplicationPageEntity(sectionManagecComponent);
	            // Names that do not resolve to a section are skipped without error. The same holds
	            // for each lookup below that checks for null.
	            if (section != null) {
	                // Keys have the form "<typeInt>#<id>". A component listed twice writes the
	                // same key again with the same object.
	                patchJson.put(PackageConstants.PackageComponentType.SECTION.getIntValue() + "#" + section.getPageId(), componentJson);
	            }
	        }
		}

		if(managedComponents.has(PackageConstants.PackageComponentType.FORM.getStringValue())) {
            JSONArray formManagedComponents = managedComponents.getJSONArray(PackageConstants.PackageComponentType.FORM.getStringValue());
           for(int i=0; i<formManagedComponents.length(); i++) {
               String formManagedComponent = (String) formManagedComponents.get(i);
               ZCForm form = zcApplication.getForm(formManagedComponent);
               if (form != null) {
                   patchJson.put(PackageConstants.PackageComponentType.FORM.getIntValue() + "#" + form.getFormId(), componentJson);
               }
           }
        }

		if(managedComponents.has(PackageConstants.PackageComponentType.REPORT.getStringValue())) {
            JSONArray reportManagedComponents = managedComponents.getJSONArray(PackageConstants.PackageComponentType.REPORT.getStringValue());
           for(int i=0; i<reportManagedComponents.length(); i++) {
               String reportManagedComponent = (String) reportManagedComponents.get(i);
               ZCView report = zcApplication.getView(reportManagedComponent);
               if (report != null) {
                   patchJson.put(PackageConstants.PackageComponentType.REPORT.getIntValue() + "#" + report.getViewId(), componentJson);
               }
           }
        }

		if(managedComponents.has(PackageConstants.PackageComponentType.PAGE.getStringValue())) {
            JSONArray pageManagedComponents = managedComponents.getJSONArray(PackageConstants.PackageComponentType.PAGE.getStringValue());
            for(int i=0; i<pageManagedComponents.length(); i++) {
                String pageManagedComponent = (String) pageManagedComponents.get(i);
                Page_Component htmlPage = zcApplication.getPageComponentEntity(pageManagedComponent);
                if (htmlPage != null) {
                    patchJson.put(PackageConstants.PackageComponentType.PAGE.getIntValue() + "#" + htmlPage.getPageComponentId(), componentJson);
                }
            }
        }

		// These components are keyed by the owning form's id, not an id of their own. Workflow
		// types are looked up in managedComponents under their workflow display name rather than
		// their string value.
		for(Integer formDependentComponent : PackageConstants.formDependentComponents) {
		    PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromValue(formDependentComponent);
		    String packageComponentTypeStringValue = null;
            if (PackageConstants.WORKFLOW_TYPES.contains(packageComponentType.getIntValue())) {
                packageComponentTypeStringValue = packageComponentType.getWorkflowDisplayName();
            } else {
                packageComponentTypeStringValue = packageComponentType.getStringValue();
            }
		    if(managedComponents.has(packageComponentTypeStringValue)) {
                JSONArray formDependentManagedComponents = managedComponents.getJSONArray(packageComponentTypeStringValue);
               for(int i=0; i<formDependentManagedComponents.length(); i++) {
                   String formDependentManagedComponent = (String) formDependentManagedComponents.get(i);
                   ZCForm form = zcApplication.getForm(formDependentManagedComponent);
                   if (form != null) {
                       patchJson.put(packageComponentType.getIntValue() + "#" + form.getFormId(), componentJson);
                   }
               }
            }
        }

		if(managedComponents.has(PackageConstants.PackageComponentType.FUNCTION.getStringValue())) {
            JSONArray functionManagedComponents = managedComponents.getJSONArray(PackageConstants.PackageComponentType.FUNCTION.getStringValue());

           for(int i=0; i<functionManagedComponents.length(); i++) {
               String functionManagedComponent = (String) functionManagedComponents.get(i);

               String namespace = null;
               String functionName = null;
               // The split is at the first ".". For example, "util.calc.sum" gives namespace
               // "util" and function "util.calc.sum" minus the prefix, i.e. "calc.sum". A name
               // without "." leaves the namespace null.
               if(functionManagedComponent.contains(".")) {
                   namespace = functionManagedComponent.substring(0, functionManagedComponent.indexOf("."));
                   functionName = functionManagedComponent.substring(functionManagedComponent.indexOf(".")+1);
               }
               else {
                   functionName = functionManagedComponent;
               }
               // The two branches read functions from different sources. The new population
               // resolves the row by name and namespace, while the other scans the application's
               // workflow templates.
               if (BusinessUtil.isNewPopulation())
               {
               	Custom_Workflow customWorkflow = zcApplication.getFunctionRow(functionName,namespace);
                   patchJson.put(PackageConstants.PackageComponentType.FUNCTION.getIntValue() + "#" + customWorkflow.getFunctionId(), componentJson);

               }
               else
               {
            	   // The workflow-path lookup below takes "" for the namespace when none is given.
            	   if(namespace == null) {
            		   namespace = "";
            	   }
            	   ZCFunctions zcfunction = MetaManagerBeanImpl.getInstance().getFunctionByAppID(zcApplication.getApplicationId());
            	   Workflow_Path path = zcfunction.getWorkflowPathEntity(namespace);
            	   List<Workflow_Templates> functions = zcfunction.getFunctions(path);
            	   // Every template in the path whose name matches gets an entry, so repeated
            	   // names yield several keys.
            	   for(Workflow_Templates function: functions)
            	   {
            		   if(function.getWorkflowName().equals(functionName))
            			   patchJson.put(PackageConstants.PackageComponentType.FUNCTION.getIntValue() + "#" + function.getWorkflowTemplateId(), componentJson);
            	   }

               }
           }
        }

		for(Integer formDependentComponent : PackageConstants.dependentComponentsForManangedApp) {
            PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromValue(formDependentComponent);
            String packageComponentTypeStringValue = null;
            if (PackageConstants.WORKFLOW_TYPES.contains(packageComponentType.getIntValue()))
            {
                packageComponentTypeStringValue = packageComponentType.getWorkflowDisplayName();
            }
            else
            {
                packageComponentTypeStringValue = packageComponentType.getStringValue();
            }
            if(managedComponents.has(packageComponentTypeStringValue))
            {
                JSONArray formDependentManagedComponents = managedComponents.getJSONArray(packageComponentTypeStringValue);
                for(int i=0; i<formDependentManagedComponents.length(); i++)
                {
                    // Entries have the form "<formLinkName>#<componentLinkName>"
                    String formDependentManagedComponent = (String) formDependentManagedComponents.get(i);
                    // The split is at the first "#". For example, "Orders#Submit#2" gives form
                    // "Orders" and component "Submit#2". Every entry must contain "#" and name a
                    // form of this application.
                    String formLinkName = formDependentManagedComponent.substring(0, formDependentManagedComponent.indexOf("#"));
                    String componentLinkName = formDependentManagedComponent.substring(formDependentManagedComponent.indexOf("#") + 1);
                    ZCForm zcForm = zcApplication.getForm(formLinkName);
                    // Buttons and button on-click actions are resolved as form buttons. Every
                    // other type here is resolved as a form field.
                    if(!packageComponentType.equals(PackageConstants.PackageComponentType.FORMBUTTON) && !packageComponentType.equals(PackageConstants.PackageComponentType.FORMBUTTONONCLICK))
                    {
                        ZCFormField zcFormfield = zcForm.getFormField(componentLinkName);
                        if (zcFormfield != null){
                            patchJson.put(packageComponentType.getIntValue() + "#" + zcFormfield.getFormComponentId(), componentJson);
                        }
                    }
                    else
                    {
                        Form_Button form_Button = zcForm.getButton(componentLinkName);
                        if (form_Button != null) {
                            patchJson.put(packageComponentType.getIntValue() + "#" + form_Button.getButtonId(), componentJson);
                        }
                    }
                }
            }
        }

		if(managedComponents.has(PackageConstants.PackageComponentType.PROFILE.getStringValue())) {
            JSONArray profilesManagedComponents = managedComponents.getJSONArray(PackageConstants.PackageComponentType.PROFILE.getStringValue());

           for(int i=0; i<profilesManagedComponents.length(); i++) {
               String profilesManagedComponent = (String) profilesManagedComponents.get(i);
               Profiles profile = zcApplication.getResource().getProfileEntity(profilesManagedComponent);
               if (profile != null) {
                   patchJson.put(PackageConstants.PackageComponentType.PROFILE.getIntValue() + "#" + profile.getProfileId(), componentJson);
               }
           }
        }

		// Custom and form schedule names are merged into one list. The key type comes from the
		// stored event's TYPE, not from which list the name was in.
		if(managedComponents.has(PackageConstants.PackageComponentType.SCHEDULECUSTOM.getStringValue()) || managedComponents.has(PackageConstants.PackageComponentType.SCHEDULEFORM.getStringValue())) {
            JSONArray scheduleManagedComponents = new JSONArray();

            if(managedComponents.has(PackageConstants.PackageComponentType.SCHEDULECUSTOM.getStringValue())) {
                JSONArray customScheduleManagedComponents = managedComponents.getJSONArray(PackageConstants.PackageComponentType.SCHEDULECUSTOM.getStringValue());
                for(int j=0; j<customScheduleManagedComponents.length(); j++) {
                    scheduleManagedComponents.put(customScheduleManagedComponents.get(j));
                }
            }
            if(managedComponents.has(PackageConstants.PackageComponentType.SCHEDULEFORM.getStringValue())) {
                JSONArray formScheduleManagedComponents = managedComponents.getJSONArray(PackageConstants.PackageComponentType.SCHEDULEFORM.getStringValue());
                for(int j=0; j<formScheduleManagedComponents.length(); j++) {
                    scheduleManagedComponents.put(formScheduleManagedComponents.get(j));
                }
            }

            for(int i=0; i<scheduleManagedComponents.length(); i++) {
                String scheduleManagedComponent = (String) scheduleManagedComponents.get(i);

                // Events are matched by name within this application only.
                Criteria cr1 = new Criteria(new Column("ZC_Event", "EVENT_NAME"),scheduleManagedComponent,0);
                Criteria cr2 = new Criteria(new Column("ZC_Event", "APPLICATION_ID"),zcApplication.getApplicationId(),0);
                DataObject dataObject = ZohoCreatorUtil.getPersistence().get("ZC_Event", cr1.and(cr2));
                Row row = dataObject.getRow("ZC_Event");
                Long componentId = (Long) row.get("EVENT_ID");
                // Rows with no EVENT_ID add nothing to the patch.
                if(componentId != null) {
                    // Event TYPE 2 is a form schedule, anything else a custom schedule
                    if(row.get("TYPE").equals(2))
                        patchJson.put(PackageConstants.PackageComponentType.SCHEDULEFORM.getIntValue() + "#" + componentId, componentJson);
                    else
                        patchJson.put(PackageConstants.PackageComponentType.SCHEDULECUSTOM.getIntValue() + "#" + componentId, componentJson);
                }
            }
        }

		if(!isSkipValues) {
		    // The application's section-order entry gets its own object carrying only a status,
		    // and it is present only when values are not skipped.
		    patchJson.put(PackageConstants.PackageComponentType.SECTIONORDER.getIntValue() + "#" + zcApplication.getApplicationId(), new JSONObject().put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue()));
        }

		// The field-order patch and theme entries are always added, even when managedComponents is
		// empty.
		patchJson.put(PackageConstants.PackageComponentType.FORMFIELDORDERPATCH.getIntValue() + "#" + zcApplication.getApplicationId(), componentJson);
	    patchJson.put(PackageConstants.PackageComponentType.THEME.getIntValue() + "#" + zcApplication.getApplicationId(), componentJson);
	    // The icon entry needs both the new-live feature for the super admin and a theme in use by
	    // the application.
	    if(FeatureStatusUtil.isNewLiveEnabled(creatorBean.getSuperAdminZuid().toString()) && zcApplication.getUsedThemeEntity()!= null)
	    {
	    	patchJson.put(PackageConstants.PackageComponentType.ICON.getIntValue() + "#" + zcApplication.getApplicationId(), componentJson);
	    }
		return patchJson;
	}

    /**
     * Builds the application metadata XML document, walking sections, forms, reports, pages,
     * schedules, functions and profiles and keeping only the managed components.
     */
    public static Document constructAppMetaXML(ZCApplication zcapp) throws Exception
    {
        // A new factory and builder are created per call, so no DocumentBuilder instance is shared
        // between calls.
        DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
        
        Document document = documentBuilder.newDocument();
        
        // All managed-component checks below go through this single object fetched for the
        // application id. Every element except the containers and the root depends on it.
        ZCUniqueComponents zcUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
        
        // Top-level children are appended in a fixed order: Sections, Forms, Reports, Pages,
        // Schedules, Functions, Profiles. Each container is present even when nothing in it is
        // managed.
        Element rootelement = document.createElement("Application");
        document.appendChild(rootelement);
        
        Attr attr = document.createAttribute("appLinkName");
        attr.setValue(zcapp.getApplicationName());
        rootelement.setAttributeNode(attr);
        
        Element sectionsElement = document.createElement("Sections");
        rootelement.appendChild(sectionsElement);
        
        Iterator<Application_Page> sections = zcapp.getApplicationPage();
        while(sections.hasNext())
        {
        	Application_Page section = sections.next();
        	// A section is exported only when its page id is managed under the SECTION type.
        	if(zcUniqueComponents.isManagedComponent(section.getPageId(), PackageConstants.PackageComponentType.SECTION.getIntValue()))
        	{
        		Element sectionElement = document.createElement("Section");
        		// XML attribute names are case sensitive and their spelling differs per element,
        		// for example sectionLinkname, formLinkName and reportLinkname. Renaming one
        		// changes the produced format.
        		attr = document.createAttribute("sectionLinkname");
        		attr.setValue(section.getPageLinkName());
        		sectionElement.setAttributeNode(attr);
        		
        		sectionsElement.appendChild(sectionElement);
        	}
        }
        
        Element formsElement = document.createElement("Forms");
        rootelement.appendChild(formsElement);
        List<Form> forms = zcapp.getFormEntitiesList();
        Element formElement = null;
        for(Form form : forms)
        {
        	if(zcUniqueComponents.isManagedComponent(form.getFormId(), PackageConstants.PackageComponentType.FORM.getIntValue()))
        	{
	        	// The form model is looked up again by id because link names and fields come from
	        	// the ZCForm, not from the Form entity.
	        	ZCForm zcform = zcapp.getForm(form.getFormId());
	        	
	        	formElement = document.createElement("Form");
	        	attr = document.createAttribute("formLinkName");
	        	attr.setValue(zcform.getFormLinkName());
	        	formElement.setAttributeNode(attr);
	        	formsElement.appendChild(formElement);
	        	
	        	Element fields = document.createElement("Fields"); 
	        	formElement.appendChild(fields);
	        	
	            Element formFieldElement = null;
	            Iterator<ZCFormField> formfields = zcform.getFormFields();
	            
	            
	            while(formfields.hasNext()) 
	            {
	            	ZCFormField zcformField = formfields.next();
	            	// The category is read before the ignore check, but an ignored field is
	            	// dropped completely: no Field element and none of its field workflows.
	            	PackageComponentType packageComponentType = getFieldStatus(zcformField);
	            	boolean ignoreField = isIgnoreField(zcformField);
	            	if(ignoreField)
	            	{
	            		continue;
	            	}
	            	formFieldElement = document.createElement("Field");
	            	// A fresh Attr is created for every attribute because a DOM attribute node
	            	// already attached to one element cannot be attached to another. Reusing the
	            	// variable is fine only because createAttribute is called again each time.
	            	attr = document.createAttribute("fieldLinkName");
	            	attr.setValue(zcformField.getDelugeName());
	            	formFieldElement.setAttributeNode(attr);
	            	
	            	attr = document.createAttribute("category");
	            	// The category is the enum's integer written as a decimal string, so changing
	            	// an enum's int value changes the exported XML.
	            	attr.setValue(String.valueOf(packageComponentType.getIntValue()));
	            	formFieldElement.setAttributeNode(attr);
	            		
	            	fields.appendChild(formFieldElement);
	            	
	            	//formfield workflows.
	            	Element formFieldWrkFlowElement = null;
	            	// Each field workflow is emitted when either of its two checks holds and the
	            	// field's form component id is managed under that specific workflow type. The
	            	// same id is checked once per type, so one field can carry up to four
	            	// FormFieldWorkflow children.
	            	if(zcformField.hasOnUserInputFile() || zcformField.hasOnUserInput())
	            	{
	            		if(zcUniqueComponents.isManagedComponent(zcformField.getFormComponentId(), PackageConstants.PackageComponentType.FORMFIELDONCHANGE.getIntValue()))
	            		{
		            		formFieldWrkFlowElement = document.createElement("FormFieldWorkflow");
		                	attr = document.createAttribute("category");
		                	attr.setValue(String.valueOf(PackageConstants.PackageComponentType.FORMFIELDONCHANGE.getIntValue()));
		                	formFieldWrkFlowElement.setAttributeNode(attr);
		                	formFieldElement.appendChild(formFieldWrkFlowElement);
	            		}
	                }
	            	
	            	if(zcformField.hasOnUpdateFile() || zcformField.hasOnUpdate())
	            	{
	            		if(zcUniqueComponents.isManagedComponent(zcformField.getFormComponentId(), PackageConstants.PackageComponentType.FORMFIELDONUPDATE.getIntValue()))
	            		{
		            		formFieldWrkFlowElement = document.createElement("FormFieldWorkflow");
		                	attr = document.createAttribute("category");
		                	attr.setValue(String.valueOf(PackageConstants.PackageComponentType.FORMFIELDONUPDATE.getIntValue()));
		                	formFieldWrkFlowElement.setAttributeNode(attr);
		                	formFieldElement.appendChild(formFieldWrkFlowElement);
	            		}
	                }
	            	
	            	if(zcformField.hasSubFormOnAddRowFile() || zcformField.hasSubFormOnAddRow())
	            	{
	            		if(zcUniqueComponents.isManagedComponent(zcformField.getFormComponentId(), PackageConstants.PackageComponentType.FORMSUBFORMFIELDONADDROW.getIntValue()))
	            		{
		            		formFieldWrkFlowElement = document.createElement("FormFieldWorkflow");
		                	attr = document.createAttribute("category");
		                	attr.setValue(String.valueOf(PackageConstants.PackageComponentType.FORMSUBFORMFIELDONADDROW.getIntValue()));
		                	formFieldWrkFlowElement.setAttributeNode(attr);
		                	formFieldElement.appendChild(formFieldWrkFlowElement);
	            		}
	                }
	            	if(zcformField.hasSubFormOnDeleteRowFile() || zcformField.hasSubFormOnDeleteRow())
	            	{
	            		if(zcUniqueComponents.isManagedComponent(zcformField.getFormComponentId(), PackageConstants.PackageComponentType.FORMSUBFORMFIELDONDELETEROW.getIntValue()))
	            		{
		            		formFieldWrkFlowElement = document.createElement("FormFieldWorkflow");
		                	attr = document.createAttribute("category");
		                	attr.setValue(String.valueOf(PackageConstants.PackageComponentType.FORMSUBFORMFIELDONDELETEROW.getIntValue()));
		                	formFieldWrkFlowElement.setAttributeNode(attr);
		                	formFieldElement.appendChild(formFieldWrkFlowElement);
	            		}
	                }
	            }
	            
	            // The Fields, Buttons and FormWorkflows containers are always added for a managed
	            // form, even when they end up empty.
	            Element buttons = document.createElement("Buttons");
	            formElement.appendChild(buttons);
	            Element formButtonElement = null;
	            Iterator<Form_Button> formButtons = zcform.getButtons();
	            
	            while(formButtons.hasNext())
	            {
	            	Form_Button button = formButtons.next();
	            	// Every button of a managed form is exported whether or not it is managed.
	            	// Only its ButtonWorkflow child is gated.
	            	formButtonElement = document.createElement("FormButton");
	            	attr = document.createAttribute("buttonLinkName");
	            	// The button's label name is what goes into buttonLinkName.
	            	attr.setValue(button.getLabelName());
	            	formButtonElement.setAttributeNode(attr);
	            	buttons.appendChild(formButtonElement);
	            	
	            	Integer buttonEvent = zcform.getButtonEvent(button.getButtonId());
	            	
	            	// A ButtonWorkflow is written only when the form reports an event for this
	            	// button id and that id is managed under the on-click type.
	            	if(buttonEvent != null)
	            	{
	            		if(zcUniqueComponents.isManagedComponent(button.getButtonId(), PackageComponentType.FORMBUTTONONCLICK.getIntValue()))
	            		{
		            		Element buttonWrkFlowElement = document.createElement("ButtonWorkflow");
		                	attr = document.createAttribute("category");
		                	attr.setValue(String.valueOf(PackageComponentType.FORMBUTTONONCLICK.getIntValue()));
		                	buttonWrkFlowElement.setAttributeNode(attr);
		                	formButtonElement.appendChild(buttonWrkFlowElement);
	            		}
	            	}
	            }
	            
	            // Form-level workflows are checked against the form id, with a different component
	            // type for each event. A form therefore appears once, with only the managed events
	            // listed.
	            Element formworkflows = document.createElement("FormWorkflows");
	            formElement.appendChild(formworkflows);
	            
	            Element formWorkflow = null;
	            if(zcform.hasPreOnCommitFile() || zcform.hasPreOnCommit()) 
	            {
	            	if(zcUniqueComponents.isManagedComponent(form.getFormId(), PackageComponentType.FORMSUCCESS.getIntValue()))
	            	{
		            	formWorkflow = document.createElement("FormWorkflow");
		            	attr = document.createAttribute("category");
		            	attr.setValue(String.valueOf(PackageComponentType.FORMSUCCESS.getIntValue()));
		            	formWorkflow.setAttributeNode(attr);
		            	formworkflows.appendChild(formWorkflow);
	            	}
	            }
            	// This block sits inside the managed-form branch like its neighbours, despite its
            	// indentation.
            	if(zcform.hasAddOnLoadFile() || zcform.hasAddOnLoad()) 
            	{
	            	if(zcUniqueComponents.isManagedComponent(form.getFormId(), PackageComponentType.FORMADDONLOAD.getIntValue()))
	            	{
		            	formWorkflow = document.createElement("FormWorkflow");
		            	attr = document.createAttribute("category");
		            	attr.setValue(String.valueOf(PackageComponentType.FORMADDONLOAD.getIntValue()));
		            	formWorkflow.setAttributeNode(attr);
		            	formworkflows.appendChild(formWorkflow);
	            	}
            	}
	            if(zcform.hasAddOnValidateFile() || zcform.hasAddOnValidate()) 
	            {
	            	if(zcUniqueComponents.isManagedComponent(form.getFormId(), PackageComponentType.FORMADDONVALIDATE.getIntValue()))
	            	{
		            	formWorkflow = document.createElement("FormWorkflow");
		            	attr = document.createAttribute("category");
		            	attr.setValue(String.valueOf(PackageComponentType.FORMADDONVALIDATE.getIntValue()));
		            	formWorkflow.setAttributeNode(attr);
		            	formworkflows.appendChild(formWorkflow);
	            	}
	            }
	            if(zcform.hasAddOnSuccessFile() || zcform.hasAddOnSuccess()) 
	            {
	            	if(zcUniqueComponents.isManagedComponent(form.getFormId(), PackageComponentType.FORMADDONSUCCESS.getIntValue()))
	            	{
		            	formWorkflow = document.createElement("FormWorkflow");
		            	attr = document.createAttribute("category");
		            	attr.setValue(String.valueOf(PackageComponentType.FORMADDONSUCCESS.getIntValue()));
		            	formWorkflow.setAttributeNode(attr);
		            	formworkflows.appendChild(formWorkflow);
	            	}
	            }
	            if(zcform.hasEditOnLoadFile() || zcform.hasEditOnLoad()) 
	            {
	            	if(zcUniqueComponents.isManagedComponent(form.getFormId(), PackageComponentType.FORMEDITONLOAD.getIntValue()))
	            	{
		            	formWorkflow = document.createElement("FormWorkflow");
		            	attr = document.createAttribute("category");
		            	attr.setValue(String.valueOf(PackageComponentType.FORMEDITONLOAD.getIntValue()));
		            	formWorkflow.setAttributeNode(attr);
		            	formworkflows.appendChild(formWorkflow);
	            	}
	            }
	            if(zcform.hasEditOnValidateFile() || zcform.hasEditOnValidate()) 
	            {
	            	if(zcUniqueComponents.isManagedComponent(form.getFormId(), PackageComponentType.FORMEDITONVALIDATE.getIntValue()))
	            	{
		            	formWorkflow = document.createElement("FormWorkflow");
		            	attr = document.createAttribute("category");
		            	attr.setValue(String.valueOf(PackageComponentType.FORMEDITONVALIDATE.getIntValue()));
		            	formWorkflow.setAttributeNode(attr);
		            	formworkflows.appendChild(formWorkflow);
	            	}
	            }
	            if(zcform.hasEditOnSuccessFile() || zcform.hasEditOnSuccess()) 
	            {
	            	if(zcUniqueComponents.isManagedComponent(form.getFormId(), PackageComponentType.FORMEDITONSUCCESS.getIntValue()))
	            	{
		            	formWorkflow = document.createElement("FormWorkflow");
		            	attr = document.createAttribute("category");
		            	attr.setValue(String.valueOf(PackageComponentType.FORMEDITONSUCCESS.getIntValue()));
		            	formWorkflow.setAttributeNode(attr);
		            	formworkflows.appendChild(formWorkflow);
	            	}
	            }
	            if(zcform.hasDeleteOnValidateFile() || zcform.hasDeleteOnValidate()) 
	            {
	            	if(zcUniqueComponents.isManagedComponent(form.getFormId(), PackageComponentType.FORMDELETEONVALIDATE.getIntValue()))
	            	{
		            	formWorkflow = document.createElement("FormWorkflow");
		            	attr = document.createAttribute("category");
		            	attr.setValue(String.valueOf(PackageComponentType.FORMDELETEONVALIDATE.getIntValue()));
		            	formWorkflow.setAttributeNode(attr);
		            	formworkflows.appendChild(formWorkflow);
	            	}
	            }
	            if(zcform.hasDeleteOnSuccessFile() || zcform.hasDeleteOnSuccess()) 
	            {
	            	if(zcUniqueComponents.isManagedComponent(form.getFormId(), PackageComponentType.FORMDELETEONSUCCESS.getIntValue()))
	            	{
		            	formWorkflow = document.createElement("FormWorkflow");
		            	attr = document.createAttribute("category");
		            	attr.setValue(String.valueOf(PackageComponentType.FORMDELETEONSUCCESS.getIntValue()));
		            	formWorkflow.setAttributeNode(attr);
		            	formworkflows.appendChild(formWorkflow);
	            	}
	            }
        	}
        }
        
        // Views and analytics reports share one Reports element and the REPORT component type, so
        // a view and an analytics report are indistinguishable in the output apart from their link
        // name.
        Element reports = document.createElement("Reports");
	    rootelement.appendChild(reports);
	    List<Long> viewIds = zcapp.getViewIds();
	    // With an empty list this branch is skipped and Reports may stay empty.
	    if(!viewIds.isEmpty()) 
	    {
	    	Iterator viewIter = viewIds.iterator();
	        ZCView zcview;
	        Long viewId;
	        Element reportElement;
	        while (viewIter.hasNext()) 
	        {
	            viewId = (Long) viewIter.next();
	            zcview = zcapp.getView((Long)viewId);
            	// The managed check uses the id from the loaded view, not the id from the list.
            	if(zcUniqueComponents.isManagedComponent(zcview.getViewId(), PackageComponentType.REPORT.getIntValue()))
            	{
		            reportElement=document.createElement("Report");
		            attr = document.createAttribute("reportLinkname");
		            attr.setValue(zcview.getLinkName());
		            reportElement.setAttributeNode(attr);
		            reports.appendChild(reportElement);
            	}
	        }
	    }
	    List<Long> reportIds = zcapp.getReportIds();
	    if(!reportIds.isEmpty())
	    {
	    	ZCAnalyticsReport zcreport;
	        Iterator reportIter = reportIds.iterator();
	        Long reportId;
	        Element reportElement;
	        while (reportIter.hasNext()) 
	        {
	            reportId = (Long) reportIter.next();
            	// Each analytics report is loaded by id and checked against its own report id.
            	zcreport = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId);
            	if(zcUniqueComponents.isManagedComponent(zcreport.getReportId(), PackageComponentType.REPORT.getIntValue()))
            	{
            		reportElement=document.createElement("Report");
	            	attr = document.createAttribute("reportLinkname");
	            	attr.setValue(zcreport.getReportLinkName());
	            	reportElement.setAttributeNode(attr);
	            	reports.appendChild(reportElement);
            	}
	        }
	    }
        
        Element pages = document.createElement("Pages");
	    rootelement.appendChild(pages);
        
        List<Page_Component> pagesList = zcapp.getPagesList();
        for(Page_Component pageEntity : pagesList)
        {
        	// Pages are checked by page component id and exported under their component name.
        	if(zcUniqueComponents.isManagedComponent(pageEntity.getPageComponentId(), PackageComponentType.PAGE.getIntValue()))
        	{
	            Element pageElement = document.createElement("Page");
	            attr = document.createAttribute("pageLinkname");
	            attr.setValue(pageEntity.getComponentName());
	            pageElement.setAttributeNode(attr);
	            pages.appendChild(pageElement);	
        	}
        }
        
        Element schedules = document.createElement("Schedules");
	    rootelement.appendChild(schedules);
	    
	    Iterator<ZC_Event> events = zcapp.getAppScheduleDetails().getSchedules();
	    while(events.hasNext())
	    {
	    	// The event id serves both as the schedule lookup key and as the managed-component id.
	    	Long scheduleId = events.next().getEventId();
	    	ZCSchedule zcschedule = MetaManagerBeanImpl.getInstance().getSchedule(scheduleId);      	
        	Integer componentType = null;
        	// Form schedules and custom schedules are registered under different component types.
        	// The same isFormSchedule decision is made again below for scheduleType, so the two
        	// branches must stay in step or the attribute would disagree with the type that was
        	// checked.
        	if(zcschedule.isFormSchedule())
        	{
        		componentType = PackageComponentType.SCHEDULEFORM.getIntValue();
        	}
        	else
        	{
        		componentType = PackageComponentType.SCHEDULECUSTOM.getIntValue();
        	}
        	if(zcUniqueComponents.isManagedComponent(scheduleId, componentType))
        	{
	        	Element scheduleElement = document.createElement("Schedule");
	        	attr = document.createAttribute("scheduleName");
	        	attr.setValue(zcschedule.getEventName());
	        	scheduleElement.setAttributeNode(attr);
	        	
	        	attr = document.createAttribute("scheduleType");
	        	if(zcschedule.isFormSchedule())
	        	{
	        		attr.setValue(String.valueOf(PackageComponentType.SCHEDULEFORM.getIntValue()));
	        	}
	        	else
	        	{
	        		attr.setValue(String.valueOf(PackageComponentType.SCHEDULECUSTOM.getIntValue()));
	        	}
	        	scheduleElement.setAttributeNode(attr);
	        	
	        	schedules.appendChild(scheduleElement);	
        	}
	    }
	    
	    Element functionsElement = document.createElement("Functions");
	    rootelement.appendChild(functionsElement);
	    
	    // Functions come from one of two sources depending on this flag. In both cases the output
	    // is the same Function element with a functionName attribute, checked under the FUNCTION
	    // type.
	    if(BusinessUtil.isNewPopulation()) 
        {
	        Iterator<Application_Functions> functionList = zcapp.getAppWorkflowDetails().getFunctions();
	        while(functionList.hasNext()) 
	        {
	        	Application_Functions eachFunction = functionList.next();
	        	
	        	// In this branch the function id is the managed key and the exported name is the
	        	// complete function name built from that id.
	        	if(zcUniqueComponents.isManagedComponent(eachFunction.getFunctionId(), PackageComponentType.FUNCTION.getIntValue()))
	        	{
		        	Element functionElement=document.createElement("Function");
		            attr=document.createAttribute("functionName");
		            attr.setValue(zcapp.getCompleteFunctionName(eachFunction.getFunctionId()));
		            functionElement.setAttributeNode(attr);
		            functionsElement.appendChild(functionElement);
	        	}	    
	        }
        } 
        else 
        {
        	// In this branch functions are grouped by workflow path. The workflow template id is
        	// the managed key and the workflow name is exported.
        	ZCFunctions zcfunction = MetaManagerBeanImpl.getInstance().getFunctionByAppID(zcapp.getApplicationId());
        	List<Workflow_Path> paths = zcfunction.getWorkflowPathEntities();
	        for(Workflow_Path path : paths) 
	        {
	        	List<Workflow_Templates> functions = zcfunction.getFunctions(path);
	            for(Workflow_Templates function : functions) 
	            {
	            	if(zcUniqueComponents.isManagedComponent(function.getWorkflowTemplateId(), PackageComponentType.FUNCTION.getIntValue()))
	            	{
	            		Element functionElement=document.createElement("Function");
		                attr=document.createAttribute("functionName");
		                attr.setValue(function.getWorkflowName());
		                functionElement.setAttributeNode(attr);
		                functionsElement.appendChild(functionElement);
	            	}
	            }
	        }
        }
	    
        Element profilesElement = document.createElement("Profiles");
	    rootelement.appendChild(profilesElement);
	    Iterator<Profiles> profiles = zcapp.getResource().getProfileEntities();
	    while(profiles.hasNext())
	    {
	    	Profiles profile = profiles.next();
	    	// predefined profiles are never exported
	    	if(!zcapp.getResource().getIsPreDefined(profile.getProfileId()))
	    	{
	        	if(zcUniqueComponents.isManagedComponent(profile.getProfileId(), PackageComponentType.PROFILE.getIntValue()))
	        	{
		        	Element profileElement = document.createElement("Profile");
		            attr = document.createAttribute("profileName");
		            attr.setValue(profile.getName());
		            profileElement.setAttributeNode(attr);
		            profilesElement.appendChild(profileElement);
	        	}
	    	}
	    }
        
        // The document is returned unserialized. Callers decide how to write it out.
        return document;
    }   

	/**
	 * Parses all the components in the meta xml of a restored App
	 * and adds entries to UNIQUE_COMPONENTS and MANAGED_COMPONENTS table for those components.
	 */
	public static void parseAppMetaXmlAndAddUCMC(Document document,Long applicationId, Long loginUserZuid) throws Exception {
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		NodeList sectionsList,sectionList;
		NodeList formsList,formList; 
		NodeList reportsList,reportList;
		NodeList pagesList,pageList;
		NodeList schedulesList,scheduleList;
		NodeList functionsList,functionList;
		NodeList profilesList,profileList;


		// The Installed_Packages row must be in the DataObject before any component is added,
		// because every managed-component row copies its INSTALLED_PACKAGE_ID from it.
		DataObject dobj=DataAccess.constructDataObject();
		dobj.addRow(updateInstalledPkgForRestoredApp(zcApp.getApplicationId(),loginUserZuid));
		//update unique components

		//Sections
		sectionsList=document.getElementsByTagName("Sections");
		if(sectionsList!=null){
			Node sectionsNode = sectionsList.item(0);
			sectionList=((Element)sectionsNode).getElementsByTagName("Section");
			for(int i=0;i<sectionList.getLength();i++){
				Node sectionNode= sectionList.item(i);
				// Sections whose link name is not found in the app are skipped rather than
				// recorded.
				Application_Page section=zcApp.getApplicationPageEntity(sectionNode.getAttributes().getNamedItem("sectionLinkname").getNodeValue());
				if(section!=null){
					dobj=addRestoredComponentToUCandMC(dobj,zcApp,section.getPageId(),PackageConstants.PackageComponentType.SECTION.getIntValue());
				}
			}
		}

		//Forms
		formsList=document.getElementsByTagName("Forms");
		if(formsList!=null){
			Node formsNode = formsList.item(0);
			formList=((Element)formsNode).getElementsByTagName("Form");
			for(int i=0;i<formList.getLength();i++){
				Node formNode= formList.item(i);
				ZCForm form=zcApp.getForm(formNode.getAttributes().getNamedItem("formLinkName").getNodeValue());
				dobj=addRestoredComponentToUCandMC(dobj,zcApp,form.getFormId(),PackageConstants.PackageComponentType.FORM.getIntValue());

				//Link Fields
				Node fieldsNode = ((Element)formNode).getElementsByTagName("Fields").item(0);
				if(fieldsNode!=null){
					NodeList fieldList = ((Element)fieldsNode).getElementsByTagName("Field");
					for(int j=0;j<fieldList.getLength();j++){
						Node fieldNode=fieldList.item(j);
						NamedNodeMap fieldAttributesMap = fieldNode.getAttributes();
						ZCFormField zcfield = form.getFormField(fieldAttributesMap.getNamedItem("fieldLinkName").getNodeValue());

						// The component type comes from the field's "category" attribute rather
						// than a fixed constant, and Integer.parseInt throws if it is not numeric.
						dobj=addRestoredComponentToUCandMC(dobj,zcApp,zcfield.getFormComponentId(),Integer.parseInt(fieldAttributesMap.getNamedItem("category").getNodeValue()));

						//FormFieldWorkflow
						NodeList fieldWrkflowList = ((Element)fieldNode).getElementsByTagName("FormFieldWorkflow");
						for(int k=0;k<fieldWrkflowList.getLength();k++){
							Node fieldWrkflowNode=fieldWrkflowList.item(k);
							// Field workflows reuse the field's own component id; only the
							// category type tells these rows apart from the field row, so one
							// field can yield several rows with the same id.
							dobj=addRestoredComponentToUCandMC(dobj,zcApp,zcfield.getFormComponentId(),Integer.parseInt(fieldWrkflowNode.getAttributes().getNamedItem("category").getNodeValue()));
						}
					}
				}
				//Buttons
				Node buttonsNode = ((Element)formNode).getElementsByTagName("Buttons").item(0);
				if(buttonsNode!=null){
					NodeList buttonList = ((Element)buttonsNode).getElementsByTagName("FormButton");
					for(int j=0;j<buttonList.getLength();j++){
						Node buttonNode=buttonList.item(j);
						NamedNodeMap buttonAttributesMap = buttonNode.getAttributes(); 
						Form_Button formButton = form.getButton(buttonAttributesMap.getNamedItem("buttonLinkName").getNodeValue());
						if(formButton!=null){
							dobj=addRestoredComponentToUCandMC(dobj,zcApp,formButton.getButtonId(),PackageConstants.PackageComponentType.FORMBUTTON.getIntValue());

							//ButtonWorkflow
							NodeList buttonWrkflowList = ((Element)buttonNode).getElementsByTagName("ButtonWorkflow");
							for(int k=0;k<buttonWrkflowList.getLength();k++){
								Node buttonWrkflowNode=buttonWrkflowList.item(k);
								// Button workflows likewise reuse the button id, told apart only
								// by their category type.
								dobj=addRestoredComponentToUCandMC(dobj,zcApp,formButton.getButtonId(),Integer.parseInt(buttonWrkflowNode.getAttributes().getNamedItem("category").getNodeValue()));
							}
						}  
					}
				}

				//Form workflows
				Node formworkflowsNode = ((Element)formNode).getElementsByTagName("FormWorkflows").item(0);
				if(formworkflowsNode!=null){
					NodeList workflowList = ((Element)formworkflowsNode).getElementsByTagName("FormWorkflow");
					for(int j=0;j<workflowList.getLength();j++){
						Node formWorkflowNode = workflowList.item(j);
						// Form workflows are recorded against the form id, with the type taken
						// from each workflow's category.
						dobj=addRestoredComponentToUCandMC(dobj,zcApp,form.getFormId(),Integer.parseInt(formWorkflowNode.getAttributes().getNamedItem("category").getNodeValue()));
					}
				}
			}
		}

		//Reports
		reportsList=document.getElementsByTagName("Reports");
		if(reportsList!=null){
			Node reportsNode = reportsList.item(0);
			reportList=((Element)reportsNode).getElementsByTagName("Report");
			for(int i=0;i<reportList.getLength();i++){
				Node reportNode= reportList.item(i);
				Page_Component report=zcApp.getPageComponentEntity(reportNode.getAttributes().getNamedItem("reportLinkname").getNodeValue());
				if(report!=null){
					dobj=addRestoredComponentToUCandMC(dobj,zcApp,report.getPageComponentId(),PackageConstants.PackageComponentType.REPORT.getIntValue());
				}
			}
		}

		//Pages
		pagesList=document.getElementsByTagName("Pages");
		if(pagesList!=null){
			Node pagesNode = pagesList.item(0);
			pageList=((Element)pagesNode).getElementsByTagName("Page");
			for(int i=0;i<pageList.getLength();i++){
				Node pageNode= pageList.item(i);
				Page_Component page=zcApp.getPageComponentEntity(pageNode.getAttributes().getNamedItem("pageLinkname").getNodeValue());
				if(page!=null){
					dobj=addRestoredComponentToUCandMC(dobj,zcApp,page.getPageComponentId(),PackageConstants.PackageComponentType.PAGE.getIntValue());
				}
			}
		}

		//Schedules
		schedulesList=document.getElementsByTagName("Schedules");
		if(schedulesList!=null){
			Node schedulesNode = schedulesList.item(0);
			scheduleList=((Element)schedulesNode).getElementsByTagName("Schedule");
			for(int i=0;i<scheduleList.getLength();i++){	
				Node scheduleNode= scheduleList.item(i);
				NamedNodeMap attributesMap = scheduleNode.getAttributes(); 
				Long scheduleId=getscheduleIdforName(attributesMap.getNamedItem("scheduleName").getNodeValue(), zcApp.getApplicationId());
				// The schedule's component type is read from its "scheduleType" attribute.
				dobj=addRestoredComponentToUCandMC(dobj,zcApp,scheduleId,Integer.parseInt(attributesMap.getNamedItem("scheduleType").getNodeValue()));

			}
		}

		
		//Functions
		functionsList=document.getElementsByTagName("Functions");
		if(functionsList!=null){
			Node functionsNode = functionsList.item(0);
			functionList=((Element)functionsNode).getElementsByTagName("Function");
			for(int i=0;i<functionList.getLength();i++){
				String namespace = null;
				String functionName = null;
				Node functionNode= functionList.item(i);
				// function names may be qualified as "namespace.name"
				String[] functionNameParts = functionNode.getAttributes().getNamedItem("functionName").getNodeValue().split("\\.");
				if(functionNameParts.length == 2){
					namespace = functionNameParts[0];
					functionName = functionNameParts[1];
				} else if (functionNameParts.length == 1) {
					functionName = functionNameParts[0];
				}
				Long functionId = null;
				// The function id is looked up through one of two paths, chosen by
				// BusinessUtil.isNewPopulation().
				if(BusinessUtil.isNewPopulation()){
					Custom_Workflow customWorkflow = zcApp.getFunctionRow(functionName, namespace);
					functionId = customWorkflow.getFunctionId();
				}else{
					// This path expects an empty string, not null, for functions without a
					// namespace.
					if (namespace == null) {
						namespace = "";
					}
					ZCFunctions zcfunction = MetaManagerBeanImpl.getInstance().getFunctionByAppID(zcApp.getApplicationId());
					Workflow_Path path = zcfunction.getWorkflowPathEntity(namespace);
					List<Workflow_Templates> functions = zcfunction.getFunctions(path);
					// If several templates share the name, the last one wins; if none match,
					// functionId stays null.
					for(Workflow_Templates function:functions){
						if(function.getWorkflowName().equals(functionName)){
							functionId = function.getWorkflowTemplateId();
						}
					}
				}
				dobj=addRestoredComponentToUCandMC(dobj,zcApp,functionId,PackageConstants.PackageComponentType.FUNCTION.getIntValue());
			}
		}

		//Profiles
		profilesList=document.getElementsByTagName("Profiles");
		if(profilesList!=null){
			Node profilesNode = profilesList.item(0);
			profileList=((Element)profilesNode).getElementsByTagName("Profile");
			for(int i=0;i<profileList.getLength();i++){	
				Node profileNode= profileList.item(i);

				Profiles profile=zcApp.getResource().getProfileEntity(profileNode.getAttributes().getNamedItem("profileName").getNodeValue());
				dobj=addRestoredComponentToUCandMC(dobj,zcApp,profile.getProfileId(),PackageConstants.PackageComponentType.PROFILE.getIntValue());
			}
		}

		//Persist
		ZohoCreatorUtil.getPersistence().add(dobj);
	}

	/**
	 * Adds the UNIQUE_COMPONENTS(UC) and MANAGED_COMPONENTS(MC) rows of a restored
	 * component to the given DataObject, to be persisted later, and returns it.
	 */
	public static DataObject addRestoredComponentToUCandMC(DataObject dobj,ZCApplication zcapp,Long componentId,Integer componentType) throws Exception{
		Object uniqueComponentId=null;
		Row uniqueComponentRow=new Row("Unique_Components");
		uniqueComponentRow.set("COMPONENT_ID",componentId);
		uniqueComponentRow.set("TYPE",componentType);
		uniqueComponentRow.set("APPLICATION_ID",zcapp.getApplicationId());
		// A restored component starts with status NONE.
		uniqueComponentRow.set("STATUS",PackageConstants.PackageComponentStatus.NONE.getStringValue());
		uniqueComponentRow.set("ADDED_DATE",new Timestamp(System.currentTimeMillis()));
		uniqueComponentRow.set("MODIFIED_DATE",new Timestamp(System.currentTimeMillis()));
		uniqueComponentRow.set("MODIFIED_DATE",new Timestamp(System.currentTimeMillis()));
		dobj.addRow(uniqueComponentRow);
		
		// Read only after the row is added, so the managed row points at the id the DataObject
		// holds for this unique row and both are written together.
		uniqueComponentId = uniqueComponentRow.get("UNIQUE_COMPONENT_ID");
		//update managed components
		Row managedComponentRow=new Row("Managed_Components");
		String componentName = getComponentName(componentType.intValue(),componentId,zcapp);
		managedComponentRow.set("UNIQUE_COMPONENT_ID",uniqueComponentId);
		managedComponentRow.set("ORIGINAL_LINK_NAME",componentName);
		// Relies on the Installed_Packages row added first by parseAppMetaXmlAndAddUCMC; a
		// DataObject without one fails here.
		managedComponentRow.set("INSTALLED_PACKAGE_ID",dobj.getRow("Installed_Packages").get("INSTALLED_PACKAGE_ID"));
		dobj.addRow(managedComponentRow);
		return dobj;
	}

	/**
	 * Finds a schedule's EVENT_ID by matching both its name and its application, and returns the
	 * first matching row.
	 */
	public static Long getscheduleIdforName(String scheduleName,Long appId) throws Exception{
		Criteria cr1 = new Criteria(new Column("ZC_Event", "EVENT_NAME"), scheduleName, 0);
		Criteria cr2 = new Criteria(new Column("ZC_Event", "APPLICATION_ID"), appId, 0);
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get("ZC_Event", cr1.and(cr2));		
		Row row = dataObject.getRow("ZC_Event");
		return (Long) row.get("EVENT_ID");
	}

	/**
	 * Only builds the row; the caller adds and persists it. The package, version and developer
	 * fields get dummy ids, because a restored app was not installed from a real package.
	 */
	public static Row updateInstalledPkgForRestoredApp(Long appId, Long loginUserZuid) throws Exception{
		// The zuid is converted to an account user id, which is stored in both INSTALLED_BY and
		// UPDATED_BY.
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
		Row installedPackageRow=new Row("Installed_Packages");
		installedPackageRow.set("APPLICATION_ID", appId);
		installedPackageRow.set("DEVELOPER_ACCOUNT", PackageConstants.DUMMY_DEVELOPER_ID);//as this is a restored app
		installedPackageRow.set("INSTALLED_BY", loginUserId);
		installedPackageRow.set("PACKAGE_ID",PackageConstants.DUMMY_PACAKGEID );
		installedPackageRow.set("PACKAGE_VERSION_ID",PackageConstants.DUMMY_VERSIONID );//as this is a restored app
		installedPackageRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
		installedPackageRow.set("UPDATED_BY", loginUserId);
		installedPackageRow.set("UPDATED_TIME", new Timestamp(System.currentTimeMillis()));
		return installedPackageRow;
	}

	/**
	 * Bumps the major version and drops the minor part: "2.5" gives "3.0" and "1" gives "2.0".
	 * intValue truncates toward zero, and text that is not a number makes parseFloat throw.
	 */
	public static String predictNextVersion(String latestVersion){
		Float version=Float.parseFloat(latestVersion);
		return version.intValue()+1+".0";
	}

	/*
	 * Collects the components of the package's application that are not yet part of the
	 * package patch, each as a map with "displayName", "category" and "key".
	 */
	public static List<HashMap<String,Object>> getUnpickedComponents(HttpServletRequest request ,Long packageId,boolean isHiddenInstall) throws Exception{
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId());
		PatchContext patchContext =  new PatchContext(PackageConstants.Action.SHOWCOMPONENTS);
		patchContext.setZCApplication(zcapp);
		// The request is only read here. For a hidden install, neither the base context nor the
		// request is set on the patch context.
		if(!isHiddenInstall){
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			patchContext.setBaseContext(baseContext);
			patchContext.setRequest(request);
		}
		patchContext.setPackageId(packageId);
		// The package is processed as a developer-created package when listing components.
		patchContext.setPackageCreationType(PackageConstants.PackageCreationType.DEVELOPER);
		PatchProcessor processor = new PatchProcessor(patchContext);
		// showComponents must run before getMetaJSON. The keys in that JSON are the components
		// already in the package patch, and every check below reads them to leave out what was
		// already picked.
		processor.showComponents();
		JSONObject oldPatchJson = patchContext.getMetaJSON();
		List<HashMap<String,Object>> unpickedPatchesList = new ArrayList<HashMap<String,Object>>();
		HashMap<String,Object> map = null;
		ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId());
		// Section order, theme, form field order and icon are app-level entries. Each is offered
		// only when a unique component is recorded for the application, and each is keyed by the
		// application id.
		Long uniqueCompId = zcuniqueComponents.getUniqueComponentId(zcpackage.getApplicationId(), PackageConstants.PackageComponentType.SECTIONORDER.getIntValue());
		if(uniqueCompId != null){
			// Every entry key is "<component type int>#<id>". For example, a type whose int value
			// is 5 and an application id of 1001 give "5#1001". The same id can appear under
			// several types, so the type prefix is what keeps the keys apart.
			String key= new StringBuilder().append(PackageConstants.PackageComponentType.SECTIONORDER.getIntValue()).append("#").append(zcpackage.getApplicationId()).toString();
			if(!oldPatchJson.has(key)){
				map = new HashMap<String,Object>();
				map.put("displayName", zcapp.getApplicationName());
				map.put("category", PackageConstants.PackageComponentType.SECTIONORDER.getStringValue());
				map.put("key", key);
				unpickedPatchesList.add(map);
			}
			
		}
		Long uniqueCompId1 = zcuniqueComponents.getUniqueComponentId(zcpackage.getApplicationId(), PackageConstants.PackageComponentType.THEME.getIntValue());
		if(uniqueCompId1 != null){
			String key= new StringBuilder().append(PackageConstants.PackageComponentType.THEME.getIntValue()).append("#").append(zcpackage.getApplicationId()).toString();
			if(!oldPatchJson.has(key)){
				map = new HashMap<String,Object>();
				map.put("displayName", "Theme");
				map.put("category", PackageConstants.PackageComponentType.THEME.getStringValue());
				map.put("key", key);
				unpickedPatchesList.add(map);
			}
			
		}
		Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(zcpackage.getApplicationId(), PackageConstants.PackageComponentType.FORMFIELDORDERPATCH.getIntValue());
		if(uniqueComponentId!=null)
		{
			String key= new StringBuilder().append(PackageConstants.PackageComponentType.FORMFIELDORDERPATCH.getIntValue()).append("#").append(zcpackage.getApplicationId()).toString();
			if(!oldPatchJson.has(key)){
				map = new HashMap<String,Object>();
				map.put("displayName", zcapp.getApplicationName());
				map.put("category", PackageConstants.PackageComponentType.FORMFIELDORDERPATCH.getStringValue());
				map.put("key", key);
				unpickedPatchesList.add(map);
			}
		}
		if(ZohoCreatorUtil.isCreator5App(zcapp)){
			for (Integer deviceType : DataModelConstants.DEVICELIST) {
				PackageConstants.PackageComponentType packageCompType = getPackageComponentTypeForDevice(deviceType);
				// With the app menu disabled, sections are read per device. With it enabled, they
				// come from the device spaces of that device's config, and the key uses the
				// space-section id.
				if(!zcapp.getAppLayoutDetails().isAppMenuEnabled()){
					Iterator<Application_Section> sections = zcapp.getApplicationSectionItr(deviceType);
						while(sections.hasNext()){
							Application_Section section = sections.next();
							// Hidden sections with these three link names are skipped. A visible
							// section with the same link name is still listed.
							if(section.getIsHidden() && ("Blueprint_Components".equals(section.getSectionLinkName()) || "Integration_Components".equals(section.getSectionLinkName()) || "SharedAnalytics_Section".equals(section.getSectionLinkName())) )
							{
								continue;
							}
							String key= new StringBuilder().append(packageCompType.getIntValue()).append("#").append(section.getSectionId()).toString();
							if(oldPatchJson.has(key)){
								continue;
							}else{
								map = new HashMap<String,Object>();
								map.put("displayName", section.getSectionName());
								map.put("category", packageCompType.getStringValue());
								map.put("key", key);
								unpickedPatchesList.add(map);
							}
						}
				}else{
					// Each device type has its own device config, so the same space section can
					// produce one entry per device type, each under that device's component type.
					Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(zcapp.getApplicationId(), deviceType);
					Iterator<App_Device_Space> appDeviceSpaces = zcapp.getAppDeviceSpaceEntities(deviceConfigId);
					while(appDeviceSpaces.hasNext()){
						App_Device_Space appDeviceSpace = appDeviceSpaces.next();
						Iterator<App_Device_Space_Section> appDeviceSpaceSections = zcapp.getAppDeviceSpaceSectionEntities(appDeviceSpace.getAppDeviceSpaceId());
						while(appDeviceSpaceSections.hasNext()){
							App_Device_Space_Section appDeviceSpaceSection = appDeviceSpaceSections.next();
							String key= new StringBuilder().append(packageCompType.getIntValue()).append("#").append(appDeviceSpaceSection.getAppDeviceSpaceSectionId()).toString();
							if(oldPatchJson.has(key)){
								continue;
							}else{
								map = new HashMap<String,Object>();
								map.put("displayName", appDeviceSpaceSection.getDisplayName());
								map.put("category", packageCompType.getStringValue());
								map.put("key", key);
								unpickedPatchesList.add(map);
							}
						}
						
					}
				}
			}
		}else{
			// Apps that are not Creator5 list application pages under the SECTION type, keyed by
			// page id.
			Iterator<Application_Page> sections = zcapp.getApplicationPage();
			while(sections.hasNext()){
				Application_Page section = sections.next();
				String key= new StringBuilder().append(PackageConstants.PackageComponentType.SECTION.getIntValue()).append("#").append(section.getPageId()).toString();
				if(oldPatchJson.has(key)){
					continue;
				}else{
					map = new HashMap<String,Object>();
					map.put("displayName", section.getPageName());
					map.put("category", PackageConstants.PackageComponentType.SECTION.getStringValue());
					map.put("key", key);
					unpickedPatchesList.add(map);
				}
			}
		}
		
		if(ZohoCreatorUtil.isCreator5App(zcapp)){
			Iterator<App_Workflows> workflows = zcapp.getWorkflows();
			while(workflows.hasNext()){
				App_Workflows appworkflow = workflows.next();
				ZCWorkflows workflow = zcapp.getWorkflow(appworkflow.getWorkflowId());
				String key = null;
				String category = null;
				// A workflow that fits neither group leaves key null and is not listed. Form,
				// custom-action and stateless-button workflows count as form workflows, while
				// custom and form events count as schedules.
				if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()){
					key = new StringBuilder().append(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()).append("#").append(appworkflow.getWorkflowId()).toString();
					category = PackageConstants.PackageComponentType.FORMWORKFLOWC5.getStringValue();
				}else if(workflow.isCustomEvent() || workflow.isFormEvent()){
					key = new StringBuilder().append(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue()).append("#").append(appworkflow.getWorkflowId()).toString();
					category = PackageConstants.PackageComponentType.SCHEDULEC5.getStringValue();
				}
				if(key!= null){
					if(!oldPatchJson.has(key)){
						map = new HashMap<String,Object>();
						map.put("displayName", appworkflow.getName());
						map.put("category", category);
						map.put("key", key);
						unpickedPatchesList.add(map);
					}
				}
			}
		}
		List<Form> forms = zcapp.getFormEntitiesList();
		for (Form form : forms) {
			String key= new StringBuilder().append(PackageConstants.PackageComponentType.FORM.getIntValue()).append("#").append(form.getFormId()).toString();
			if(!oldPatchJson.has(key)){
				map = new HashMap<String,Object>();
				map.put("displayName", form.getFormIdBean().getDisplayName());
				map.put("category", PackageConstants.PackageComponentType.FORM.getStringValue());
				map.put("key", key);
				unpickedPatchesList.add(map);
			}
			Collection<Page_Component> reports = zcapp.getViewsAndReports(form.getFormId());
			if(reports!= null){
				
				for (Page_Component report : reports) {
					key= new StringBuilder().append(PackageConstants.PackageComponentType.REPORT.getIntValue()).append("#").append(report.getPageComponentId()).toString();
					if(!oldPatchJson.has(key)){
						map = new HashMap<String,Object>();
						map.put("displayName", report.getDisplayName());
						map.put("category", PackageConstants.PackageComponentType.REPORT.getStringValue());
						map.put("key", key);
						unpickedPatchesList.add(map);
					}
					// Phone and tablet report entries exist only for Creator5 apps and only when a
					// unique component is recorded for that report. They reuse the report's
					// display name and differ only by the type prefix in the key.
					if(ZohoCreatorUtil.isCreator5App(zcapp)){
						Long phone_UniqueCompId = zcuniqueComponents.getUniqueComponentId(report.getPageComponentId(),PackageConstants.PackageComponentType.PHONE_REPORT.getIntValue());
						if(phone_UniqueCompId != null){
							
							key= new StringBuilder().append(PackageConstants.PackageComponentType.PHONE_REPORT.getIntValue()).append("#").append(report.getPageComponentId()).toString();
							if(!oldPatchJson.has(key)){
								map = new HashMap<String,Object>();
								map.put("displayName", report.getDisplayName());
								map.put("category", PackageConstants.PackageComponentType.PHONE_REPORT.getStringValue());
								map.put("key", key);
								unpickedPatchesList.add(map);
							}
						}
						Long tab_UniqueCompId = zcuniqueComponents.getUniqueComponentId(report.getPageComponentId(), PackageConstants.PackageComponentType.TABLET_REPORT.getIntValue());
						if(tab_UniqueCompId != null){
							
							key= new StringBuilder().append(PackageConstants.PackageComponentType.TABLET_REPORT.getIntValue()).append("#").append(report.getPageComponentId()).toString();
							if(!oldPatchJson.has(key)){
								map = new HashMap<String,Object>();
								map.put("displayName", report.getDisplayName());
								map.put("category", PackageConstants.PackageComponentType.TABLET_REPORT.getStringValue());
								map.put("key", key);
								unpickedPatchesList.add(map);
							}
						}
					}
					
				}	
			}
			
			ZCForm zcform = zcapp.getForm(form.getFormId());
			Map<Integer,Long> allDelugeActions = null;
			if(!ZohoCreatorUtil.isCreator5App(zcapp)){
				if(BusinessUtil.isNewPopulation()){
					allDelugeActions = zcform.getAllScriptActionsBasedOnFile();
				}else{
					allDelugeActions = zcform.getAllScriptActions();
				}
				if(allDelugeActions!= null){
					for(Iterator<Integer> iterator= allDelugeActions.keySet().iterator();iterator.hasNext();){
						int delugeActionType =  iterator.next();
						// action type 22 is not offered as a separate component
						if(delugeActionType == 22)
						{
							continue;
						}
						PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromDeluegActionType(delugeActionType);
						// Form-level action keys use the form id, so each action type gives at
						// most one entry per form. Field-level keys below use the form component
						// id instead.
						key = new StringBuilder().append(packageComponentType.getIntValue()).append("#").append(form.getFormId()).toString();
						if(!oldPatchJson.has(key)){
							map = new HashMap<String,Object>();
							map.put("displayName",packageComponentType.getWorkflowDisplayName());
							map.put("category",packageComponentType.getStringValue());
							map.put("key"	, key);
							unpickedPatchesList.add(map);
						}
					}
				}
			
			
			Iterator<ZCFormField> formFields = zcform.getFormFields();
			while(formFields.hasNext()){
				ZCFormField formField = formFields.next();
				Map<Integer,Long> allFieldDelugeActions = null;
				// The population mode picks where script actions are read from: the file-based
				// lookup when the new population is on, and the stored actions when it is off.
				if(BusinessUtil.isNewPopulation()){
					allFieldDelugeActions = formField.getAllScriptActionsInFile();
				}else{
					allFieldDelugeActions = formField.getAllScriptActions();
				}
				if(allFieldDelugeActions!= null){
					for(Iterator<Integer> iterator2= allFieldDelugeActions.keySet().iterator();iterator2.hasNext();){
						int delugeActionType =  iterator2.next();
						PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromDeluegActionType(delugeActionType);
						key = new StringBuilder().append(packageComponentType.getIntValue()).append("#").append(formField.getFormComponentId()).toString();
						if(!oldPatchJson.has(key)){
							map = new HashMap<String,Object>();
							map.put("displayName",formField.getDisplayName() +" - "+ packageComponentType.getWorkflowDisplayName());
							map.put("category",packageComponentType.getStringValue());
							map.put("key", key);
							unpickedPatchesList.add(map);
						}
						
					}
				}
				
				
			}
			
			if(zcform.isStatelessForm()){
				Iterator<Form_Button> formButtons = zcform.getButtons();
				while(formButtons.hasNext()){
					Form_Button button = formButtons.next();
					Integer buttonEvent = zcform.getButtonEvent(button.getButtonId());
					if(buttonEvent!= null){
						// Every button that has an event gets the same component type here. The
						// key is told apart only by the button id, and the event value itself is
						// only checked for null.
						PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromDeluegActionType(51);
						key = new StringBuilder().append(packageComponentType.getIntValue()).append("#").append(button.getButtonId()).toString();
						if(!oldPatchJson.has(key)){
							map = new HashMap<String,Object>();
							map.put("displayName",button.getDisplayName() +" - "+ packageComponentType.getWorkflowDisplayName());
							map.put("category",packageComponentType.getStringValue());
							map.put("key", key);
							unpickedPatchesList.add(map);
						}
					}
				}
			}
		}
			Iterator<Template_Config> templates = zcform.getTemplates();
			while(templates.hasNext()){
				Template_Config template = templates.next();
					key = new StringBuilder().append(PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue()).append("#").append(template.getTemplateId()).toString();
					if(!oldPatchJson.has(key)){
						map = new HashMap<String,Object>();
						map.put("displayName", template.getDisplayName());
						map.put("category", PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getStringValue());
						map.put("key", key);
						unpickedPatchesList.add(map);
					}
				
			}
			Long uniqueComponentId1 = zcuniqueComponents.getUniqueComponentId(form.getFormId(), PackageConstants.PackageComponentType.FORMSUCCESS.getIntValue());
			if(uniqueComponentId1!=null)
			{
				String key1= new StringBuilder().append(PackageConstants.PackageComponentType.FORMSUCCESS.getIntValue()).append("#").append(form.getFormId()).toString();
				if(!oldPatchJson.has(key1)){
					map = new HashMap<String,Object>();
					// The form's display name with "_precommit" added marks the form-success
					// entry.
					map.put("displayName", form.getFormIdBean().getDisplayName()+"_precommit" );
					map.put("category", PackageConstants.PackageComponentType.FORMSUCCESS.getStringValue());
					map.put("key", key1);
					unpickedPatchesList.add(map);
				}
			}
			
		}
		List<Page_Component> pages = zcapp.getPagesList();
		for (Page_Component page : pages) {
			String key = null;
			// The page type depends on the app kind. Creator5 apps use PAGEC5 for both the key and
			// the category, and other apps use PAGE.
			if(ZohoCreatorUtil.isCreator5App(zcapp)){
				key= new StringBuilder().append(PackageConstants.PackageComponentType.PAGEC5.getIntValue()).append("#").append(page.getPageComponentId()).toString();
			}else{
				key= new StringBuilder().append(PackageConstants.PackageComponentType.PAGE.getIntValue()).append("#").append(page.getPageComponentId()).toString();
			}
			if(!oldPatchJson.has(key)){
				map = new HashMap<String,Object>();
				map.put("displayName", page.getDisplayName());
				if(ZohoCreatorUtil.isCreator5App(zcapp)){
					map.put("category", PackageConstants.PackageComponentType.PAGEC5.getStringValue());
				}else{
					map.put("category", PackageConstants.PackageComponentType.PAGE.getStringValue());
				}
				map.put("key", key);
				unpickedPatchesList.add(map);
			}
		}
		if(!ZohoCreatorUtil.isCreator5App(zcapp)){
			List<Long> formIds = zcapp.getFormIds();
			for (Long formId : formIds) {
				Long uniqueComponentId1 = zcuniqueComponents.getUniqueComponentId(formId, PackageConstants.PackageComponentType.FORMAUTOMATION.getIntValue());
				if(uniqueComponentId1 != null){
					String key = new StringBuilder().append(PackageConstants.PackageComponentType.FORMAUTOMATION.getIntValue()).append("#").append(formId).toString();
					if(!oldPatchJson.has(key)){
						ZCForm zcform = zcapp.getForm(formId);
						// The workflow query runs only for forms whose automation key has not been
						// picked yet. The entry is listed only if that form has at least one
						// App_Workflows row, so a form automation with no workflows never shows
						// up.
						DataObject dob = ZohoCreatorUtil.getCachedPer().get(PopulationUtil.getWorkflowQuery(formId));
						if(dob.size("App_Workflows") > 0){
							map = new HashMap<String,Object>();
							map.put("displayName", zcform.getDisplayName());
							map.put("category", PackageConstants.PackageComponentType.FORMAUTOMATION.getStringValue());
							map.put("key",key);
							unpickedPatchesList.add(map);
						}
					}
					
				}
			}
		}
		
		// Under the new population, functions come from the app's workflow details and are named
		// by their complete function name. Otherwise they are read per workflow path from the
		// function metadata.
		if(BusinessUtil.isNewPopulation()){
			Iterator<Application_Functions> functionList = zcapp.getAppWorkflowDetails().getFunctions();
			while (functionList.hasNext()) {
				Application_Functions function = functionList.next();
				String key = new StringBuilder().append(PackageConstants.PackageComponentType.FUNCTION.getIntValue()).append("#").append(function.getFunctionId()).toString();
				if(oldPatchJson.has(key)){
					continue;
				}
				String displayName = zcapp.getCompleteFunctionName(function.getFunctionId());
				map = new HashMap<String,Object>();
				map.put("displayName", displayName);
				map.put("category", PackageConstants.PackageComponentType.FUNCTION.getStringValue());
				map.put("key", key);
				unpickedPatchesList.add(map);
			}
		}else{
			ZCFunctions zcfunction = MetaManagerBeanImpl.getInstance().getFunctionByAppID(zcapp.getApplicationId());
			List<Workflow_Path> paths = zcfunction.getWorkflowPathEntities();
			for (Workflow_Path path : paths) {
				List<Workflow_Templates> functions = zcfunction.getFunctions(path);
				for (Workflow_Templates function : functions) {
					String key = new StringBuilder().append(PackageConstants.PackageComponentType.FUNCTION.getIntValue()).append("#").append(function.getWorkflowTemplateId()).toString();
					if(oldPatchJson.has(key)){
						continue;
					}
					String displayName = function.getWorkflowName();
					if(StringUtils.isNotEmpty(path.getPath())){
						// A non-empty path is joined to the name with a dot. For example, path
						// "util" and name "calc" give "util.calc". A null or empty path leaves the
						// name alone.
						displayName = path.getPath() +"." + displayName;
					}
					map = new HashMap<String,Object>();
					map.put("displayName", displayName);
					map.put("category", PackageConstants.PackageComponentType.FUNCTION.getStringValue());
					map.put("key", key);
					unpickedPatchesList.add(map);
				}
			}
		}
		
		if(!ZohoCreatorUtil.isCreator5App(zcapp)){
			// Schedules are listed here only for apps that are not Creator5. For Creator5 apps
			// they come from the workflow loop above.
			Iterator<ZC_Event> schedulesIter = zcapp.getAppScheduleDetails().getSchedules();
			while (schedulesIter.hasNext()) {
				Long scheduleID = schedulesIter.next().getEventId();
				ZCSchedule eachSchedule = zcapp.getSchedule(scheduleID);
				String key = null;
				// The map is built before the picked check. When a schedule is already picked,
				// continue throws it away unused.
				map = new HashMap<String,Object>();
				if(eachSchedule.isFormSchedule()){
					key = new StringBuilder().append(PackageConstants.PackageComponentType.SCHEDULEFORM.getIntValue()).append("#").append(scheduleID).toString();
					if(oldPatchJson.has(key)){
						continue;
					}
					map.put("category", PackageConstants.PackageComponentType.SCHEDULEFORM.getStringValue());
				}else{
					key = new StringBuilder().append(PackageConstants.PackageComponentType.SCHEDULECUSTOM.getIntValue()).append("#").append(scheduleID).toString();
					if(oldPatchJson.has(key)){
						continue;
					}
					map.put("category", PackageConstants.PackageComponentType.SCHEDULECUSTOM.getStringValue());
				}
				map.put("displayName", eachSchedule.getEventName());
				map.put("key", key);
				unpickedPatchesList.add(map);
			}
		}
		ZCAppResource resource = zcapp.getResource();
		for (Profiles profile : resource.getProfileEntitiesList()) {
			if(profile.getType().equals(1)){
				String key = new StringBuilder().append(PackageConstants.PackageComponentType.PROFILE.getIntValue()).append("#").append(profile.getProfileId()).toString();
				// Only profiles of type 1 are considered. A profile is left out if its key is
				// already picked, if its permissions are predefined, or if it is named exactly
				// "User".
				if(!oldPatchJson.has(key) && !resource.getProfilePermissions(profile.getProfileId()).getIsPreDefined()){
					if(!profile.getName().equals("User")){
						map = new HashMap<String,Object>();
						map.put("displayName", profile.getName());
						map.put("category", PackageConstants.PackageComponentType.PROFILE.getStringValue());
						map.put("key", key);
						unpickedPatchesList.add(map);
					}
				}
			}
		}
		
		// The icon is listed last and only when a unique icon component exists for the
		// application.
		Long uniqCompId = zcuniqueComponents.getUniqueComponentId(zcpackage.getApplicationId(),PackageConstants.PackageComponentType.ICON.getIntValue());
		if(uniqCompId != null){
			String key = new StringBuilder().append(PackageConstants.PackageComponentType.ICON.getIntValue()).append("#").append(zcpackage.getApplicationId()).toString();
			if(!oldPatchJson.has(key)){
				map = new HashMap<String,Object>();
				map.put("displayName", "Icon");
				map.put("category", PackageConstants.PackageComponentType.ICON.getStringValue());
				map.put("key", key);
				unpickedPatchesList.add(map);
			}

		}
		// The result holds only unpicked components. It is empty when everything has already been
		// picked.
		return unpickedPatchesList;
	}

    public static Long createSandboxVersion(HttpServletRequest request, String appLinkName) throws Exception {

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcapp = mmb.getApplication(appLinkName);
        ZCAccount zcaccount = mmb.getAccount();
        JSONObject json = new JSONObject(request.getParameter("JSONString"));
        JSONObject patchJson = json.getJSONObject("patchComponents");
        // The first Packages entry for the application is used. The application must have at least
        // one entry in the map, or this lookup fails.
        Long packageId = ((Packages) ((List) zcaccount.getAppPackagesMap().get(zcapp.getApplicationId())).get(0)).getPackageId();

        ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
        PatchContext patchContext = new PatchContext(PackageConstants.Action.SANDBOXCREATEVERSION);
        patchContext.setZCApplication(zcapp);
        patchContext.setPatchJSON(patchJson);
        patchContext.setPackageId(packageId);
        String version = request.getParameter("version");
        // Any version other than "1.0" must be present and parse as a float. The float comparison
        // turns "1.10" into 1.1, so against a latest version of "1.9" it counts as not newer and
        // is accepted only if isProperVersion allows it.
        if (!StringUtils.equals(version, "1.0") && Float.parseFloat(version) <= Float.parseFloat(zcpackage.getLatestVersion())) {
            if (!isProperVersion(version, zcpackage.getLatestVersion())) {
                throw new Exception("Version number " + version + " cannot be less than  " + zcpackage.getLatestVersion());
            }
        }
        patchContext.setVersion(version);
        patchContext.setPackageCreationType(PackageConstants.PackageCreationType.SANDBOX);
        BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        // The login user id is resolved from the zuid before the context reaches the processor.
        baseContext.setLoginUserId(ZCAccountUsers.getInstance().getUserIdFromZuid(baseContext.getLoginUser().getZuid()));
        patchContext.setBaseContext(baseContext);
        patchContext.setRequest(request);
        PatchProcessor processor = new PatchProcessor(patchContext);
        processor.createVersion();
        return patchContext.getNewPackageVersionId();
    }

    public static void publishSandboxVersion(HttpServletRequest request, String appLinkName, Long spaceId, Long packageVersionId) throws Exception {

        ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
        Long packageId = ((Packages) ((List) zcaccount.getAppPackagesMap().get(zcapp.getApplicationId())).get(0)).getPackageId();
        // The install target is the production app paired with this application, not the
        // application itself.
        Long clientApplicationId = SandboxUtil.getProductionAppId(zcapp.getApplicationId());
        Long clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
        Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(new Long(AppCreatorUtil.getLoginUserZuid()));
        // The patch is created before install so the install can refer to its id. It is marked
        // Deployed only after install returns, so a failed install leaves it in its initial state.
        Long patchId = PackageUtil.createPatch(loginUserId, clientApplicationId, null, packageVersionId, null, clientSpaceId);
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
        ZCApplication clientapp = MetaManagerBeanImpl.getInstance().getApplication(clientApplicationId);
        ZCClientApplication zcclientapp = MetaManagerBeanImpl.getInstance().getClientApplication(clientApplicationId);
        ZCUniqueComponents zcuniquecomponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
        PatchContext patchContext = new PatchContext(PackageConstants.Action.INSTALL);
        patchContext.setZCApplication(clientapp);
        BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        patchContext.setBaseContext(baseContext);
        patchContext.setRequest(request);
        patchContext.setPatchId(patchId);
        PublishDetails packageDetails = zcBean.getPackageDetails(patchId, packageId);

        packageDetails.setVersionId(packageVersionId);
        patchContext.setVersionId(packageDetails.getVersionId());
        patchContext.setPackageId(packageId);
        patchContext.setPackageType(packageDetails.getPackageType());
        patchContext.setDeveloperSpaceId(spaceId);
        patchContext.setZCUniqueComponents(zcuniquecomponents);
        patchContext.setDeveloperApplication(zcapp);
        patchContext.setPackageCreationType(PackageConstants.PackageCreationType.SANDBOX);

        // The previous version is set only when the package is already installed on the client app
        // and a version id is recorded there. Otherwise the value getPackageDetails returned is
        // kept.
        if (zcclientapp.getIsPackageInstalled(packageId)) {
            Long versionId = zcclientapp.getPackageVersionId(packageId);
            if (versionId != null) {
                packageDetails.setPreviousVersionId(versionId);
                patchContext.setPreviousVersionId(packageDetails.getPreviousVersionId());
            }
        }

        patchContext.setZCPackage(packageDetails.getZCPackage());

        PatchProcessor processor = new PatchProcessor(patchContext);
        processor.install();

        zcBean.updatePatch(patchId, patchContext.getLoginUser().getZuid(), "Deployed");

    }

    public static void publishSandboxVersionForSchedule(String appLinkName, Long spaceId, Long packageVersionId, Long zuid) throws Exception {

      ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
      ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
      Long packageId = ((Packages) ((List) zcaccount.getAppPackagesMap().get(zcapp.getApplicationId())).get(0)).getPackageId();
      Long clientApplicationId = SandboxUtil.getProductionAppId(zcapp.getApplicationId());
      // The client space and login user id come from the current login zuid, not from the zuid
      // argument.
      Long clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
      Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(new Long(AppCreatorUtil.getLoginUserZuid()));
      Long patchId = PackageUtil.createPatch(loginUserId, clientApplicationId, null, packageVersionId, null, clientSpaceId);
      ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
      ZCApplication clientapp = MetaManagerBeanImpl.getInstance().getApplication(clientApplicationId);
      ZCClientApplication zcclientapp = MetaManagerBeanImpl.getInstance().getClientApplication(clientApplicationId);
      ZCUniqueComponents zcuniquecomponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
      // Declared outside the try so the catch block can hand it to the rollback steps. If the
      // constructor itself throws, rollback receives null.
      PatchContext patchContext = null;
      try
      {
        patchContext = new PatchContext(PackageConstants.Action.INSTALL);
        patchContext.setZCApplication(clientapp);
        // A scheduled run has no request, so the context is built by hand. The admin user is made
        // from spaceId, and the login user from the zuid argument.
        BaseContext baseContext = new BaseContext();
        BaseContext.ZCUser adminUser = baseContext.new ZCUser(spaceId,null,null);
        BaseContext.ZCUser loginUser = baseContext.new ZCUser(zuid,null,null);
        baseContext.setAdminUser(adminUser);
        baseContext.setLoginUser(loginUser);
        baseContext.setLoginUserId(loginUserId);
        baseContext.setSharedById(spaceId);
        patchContext.setBaseContext(baseContext);
        patchContext.setPatchId(patchId);
        PublishDetails packageDetails = zcBean.getPackageDetails(patchId, packageId);
        packageDetails.setVersionId(packageVersionId);
        patchContext.setVersionId(packageDetails.getVersionId());
        patchContext.setPackageId(packageId);
        patchContext.setPackageType(packageDetails.getPackageType());
        patchContext.setDeveloperSpaceId(spaceId);
        patchContext.setDeveloperZuid(zcBean.getOwnerZuid());
        patchContext.setZCUniqueComponents(zcuniquecomponents);
        patchContext.setSchedule(true);
        patchContext.setDeveloperApplication(zcapp);
        patchContext.setPackageCreationType(PackageConstants.PackageCreationType.SANDBOX);

        if (zcclientapp.getIsPackageInstalled(packageId)) {
          Long versionId = zcclientapp.getPackageVersionId(packageId);
          if (versionId != null)
          {
            packageDetails.setPreviousVersionId(versionId);
            patchContext.setPreviousVersionId(packageDetails.getPreviousVersionId());
          }
        }

        patchContext.setZCPackage(packageDetails.getZCPackage());

        PatchProcessor processor = new PatchProcessor(patchContext);
        processor.installFromClient();

        zcBean.updatePatch(patchId, patchContext.getLoginUser().getZuid(), "Deployed");

        //Now delete the  report entry from ZCOMP_VS_REPORTSTABLE and PAGE_COMPONENT and delete them from Zoho Reports as part of remove component
        if(!patchContext.getreportsMarkedForDeletion().isEmpty()) {
          for (ZCAnalyticsReport zcAnalyticsReport : patchContext.getreportsMarkedForDeletion()) {
            LOGGER.log(Level.SEVERE, "DELETING MARKED ZOHO REPORTS --- {0}  {1}",new Object[]{zcAnalyticsReport.getReportLinkName(), zcAnalyticsReport.getReportId()});
            try {
              // The local Page_Component row is removed before the report is deleted from Zoho
              // Reports.
              Criteria delReportCrit = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"),zcAnalyticsReport.getReportId(),0);
              ZohoCreatorUtil.getPersistenceLite().delete(delReportCrit);

              ReportsUtil.deleteReportFromZohoReports(patchContext.getZCApplication().getReportDBId(),zcAnalyticsReport.getZrReportId());

              //TODO is this checking needed or can we directly delete the table from Zoho Reports
              ZCAnalyticsTable analyticsTable = ZCAnalyticsTableImpl.getInstance(zcAnalyticsReport.getZcTableId());
              // The backing table is dropped only when no report ids remain on it.
              if(analyticsTable.getReportIds().isEmpty()){

                boolean isCreatorAutoView = ReportsUtil.isCreatorAutoView(analyticsTable.getZCParentPageCompId());
                Criteria delTableCrit = null;
                // The parent row lives in Page_Component for Creator auto views and in
                // ZCComp_Vs_ReportsTable otherwise. The remote table is deleted before that row.
                if(isCreatorAutoView){
                  delTableCrit = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"),analyticsTable.getZCParentPageCompId(),0);
                } else {
                  delTableCrit = ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"),analyticsTable.getZCParentPageCompId(),0);
                }
                ReportsUtil.deleteTableFromZohoReports(patchContext.getZCApplication().getReportDBId(),analyticsTable.getZRTableId());
                ZohoCreatorUtil.getPersistenceLite().delete(delTableCrit);
              }
            } catch (Exception e) {
              LOGGER.log(Level.SEVERE, "Error occurred while deleting the marked zoho reports: {0}",zcAnalyticsReport.getReportLinkName());
            }
          }
        }
      }
      catch (Throwable excp)
      {
        LOGGER.log(Level.SEVERE, excp.getMessage(), excp);
        dropAddedColumns(patchContext);
        revertZohoReportsEntry(patchContext);
        FormDSUtil.executeRevertOperation(AppScriptUtil.nonReversibleOperations.get());
        throw new RuntimeException(excp);
      }
      
    }
    
    /**
     * Undo order is views, added columns, tables, then databases, so children go before the
     * objects that hold them. Reports marked for deletion are then renamed to the name stored on
     * them, and modified columns are renamed back. The first failing remote call aborts every
     * later step.
     */
    public static void revertZohoReportsEntry(PatchContext patchContext) throws Exception{
      LOGGER.log(Level.SEVERE," getAddedZohoReportsDBIds --- "+patchContext.getAddedZohoReportsDBIds());
      LOGGER.log(Level.SEVERE, " getAddedZohoReportsTableIds --- "+patchContext.getAddedZohoReportsTableIds());
      LOGGER.log(Level.SEVERE," getAddedZohoReportsViewIds --- "+patchContext.getAddedZohoReportsViewIds());
      LOGGER.log(Level.SEVERE," getAddedZohoReportsFormFields -- "+patchContext.getAddedZohoReportsFormFields());
      LOGGER.log(Level.SEVERE," getModifiedZohoReportsFormFields -- "+patchContext.getmodifiedZohoReportsFormFields());
      
      // Every remote delete and rename here uses the report database of the context's application.
      Long zrDBID = patchContext.getZCApplication().getReportDBId();
      if(!patchContext.getAddedZohoReportsViewIds().isEmpty()) {
        for (Long addedZRViewId : patchContext.getAddedZohoReportsViewIds()) {
          ReportsClient.deleteReportFromZohoReports(zrDBID, addedZRViewId);
        }
      }
      if(patchContext.getAddedZohoReportsFormFields().keySet() != null){
         Set<Long> zrTableIds = patchContext.getAddedZohoReportsFormFields().keySet();
         for(Long zrTableId : zrTableIds){
            java.util.Collection<String> columnNames = patchContext.getAddedZohoReportsFormFields().get(zrTableId);
            for(String columnName : columnNames){
               ReportsClient.deleteColumnFromZohoReports(zrDBID, zrTableId, columnName, true);
            }
         }
      }
      if(!patchContext.getAddedZohoReportsTableIds().isEmpty()) {
        for (Long addedZRTableId : patchContext.getAddedZohoReportsTableIds()) {
          ReportsClient.deleteTableFromZohoReports(zrDBID, addedZRTableId);
        }
      }
      if(!patchContext.getAddedZohoReportsDBIds().isEmpty()) {
        for (Long addedZRBDId : patchContext.getAddedZohoReportsDBIds()) {
          ReportsClient.deleteDBFromZohoReports(addedZRBDId);
        }
      }
      if(!patchContext.getreportsMarkedForDeletion().isEmpty()) {
        for (ZCAnalyticsReport zcAnalyticsReport : patchContext.getreportsMarkedForDeletion()) {
          LOGGER.log(Level.SEVERE, " renaming reports marked for deletion -- "+zcAnalyticsReport.getReportName());
          ReportsClient.renameReportInZohoReports(zrDBID, zcAnalyticsReport.getZrReportId(),zcAnalyticsReport.getReportName());
        }
      }
      if(patchContext.getmodifiedZohoReportsFormFields().keySet() != null){
        Set<Long> zrTableIds = patchContext.getmodifiedZohoReportsFormFields().keySet();
        for(Long zrTableId : zrTableIds){
          Iterator<Map<String,String>> columnNamesMapListItr = patchContext.getmodifiedZohoReportsFormFields().get(zrTableId).iterator();
          Map<String, String> columnnamesMap = new HashMap<>();
          while(columnNamesMapListItr.hasNext()){
            columnnamesMap = columnNamesMapListItr.next();
            for (Map.Entry<String, String> entry : columnnamesMap.entrySet()) {
              // Each map entry is passed as value first, then key, to the rename call.
              ReportsClient.renameColumnInZohoReports(zrDBID,zrTableId,entry.getValue(),entry.getKey());
            }
          }
        }
      }
    }
    
    /**
     * A component is ADDED when it has no unique component entry or is not yet in the package.
     * Otherwise its stored status is used, and NONE becomes MODIFIED only when the component
     * changed strictly after it was added to the package. Equal dates stay NONE.
     */
    public static PackageConstants.PackageComponentStatus getPackageComponentStatus(ZCPackage zcpackage, ZCUniqueComponents zcuniqueComponents, Long componentId, Integer componentType) throws DataAccessException {
        PackageConstants.PackageComponentStatus packageComponentStatus;
        Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, componentType);

        if (uniqueComponent == null) {
            packageComponentStatus = PackageConstants.PackageComponentStatus.ADDED;
        } else {
            Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
            if (packageComponent == null) {
                packageComponentStatus = PackageConstants.PackageComponentStatus.ADDED;
            } else {
                packageComponentStatus = PackageConstants.PackageComponentStatus.fromValue(packageComponent.getStatus());
                if (packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE)) {
                    if (uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate()) > 0) {
                        packageComponentStatus = PackageConstants.PackageComponentStatus.MODIFIED;
                    }
                }
            }
        }
        return packageComponentStatus;
    }

	/**
	 * Makes sure form formId has a payment field whose option points at the record link id field
	 * of the tracking form. Only a newly created field also gets a sub view added to each of the
	 * form's views, linking the payment id column to the tracking form's view.
	 */
	public static void updatePaymentSettings(Long formId, Long spaceId) throws Exception
	  {
	    Long appId = AppCreatorUtil.getAppId("ZC_PAYMENT_TRACKING_APP", Boolean.valueOf(false)); 
	    
	    DataObject paymentTrackingFormsDO = PaymentFeatureUtil.getPaymentTrackingFormConfig();
	   

	    // Stays -1 when the payment tracking app has no Paypal_WPS_History component. Every lookup
	    // below then runs with -1.
	    Long pmtTrackingFormID = Long.valueOf(-1L);
	    
	    Page_Component pageComponent = MetaManagerBeanImpl.getInstance().getApplication(appId).getPageComponentEntity("Paypal_WPS_History");
	    if (pageComponent != null) {
	      pmtTrackingFormID = pageComponent.getPageComponentId();
	    }
	    Long newviewid = null;  
	    
	    

	    // Despite its name, this holds the admin space id of the account owner as a string. It is
	    // passed as the owner argument when a view is created.
	    String ownerZuid = SpaceUtil.getSpaceIdForAdminZuid(AppCreatorUtil.getOwnerZuid()).toString();
		
	        
	        String paymentTrackingFormName = "Paypal WPS History";
	       
		
	    // Reuse the tracking form's auto view, or create one when it has none
	    DataObject viewDobj = AppCreatorUtil.getAutoViewDtls(pmtTrackingFormID);
	    
	    Row autoViewRow = viewDobj.getRow("Form_To_View");
	    if (autoViewRow != null) {
	      newviewid = (Long)autoViewRow.get("VIEW_ID");
	    }
	    else {
	      Long pageId = AppCreatorUtil.getPageIdForForm(pmtTrackingFormID);
	      ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
	      DataObject vdobj = zcBean.addNewView(appId, pmtTrackingFormID, pageId, ownerZuid, paymentTrackingFormName + " View", Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Integer.valueOf(1), Integer.valueOf(10), Long.valueOf(-1L), Long.valueOf(0L), Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true), null, "", null, null);
	      Row vrow = vdobj.getFirstRow("AppCreator_Views");
	      newviewid = (Long)vrow.get("VIEW_ID");
	    }
	    
	    
	    AppCreatorUtil.getPersistence().update(paymentTrackingFormsDO);
	    
	    Long paymentIdFormCompId = AppScriptUtil.getFormCompIDFromLabel(pmtTrackingFormID, "payment_id");
	    Long recLinkIdFormCompId = AppScriptUtil.getFormCompIDFromLabel(pmtTrackingFormID, DataModelConstants.LABEL_RECORDLINKID);
	    Long zcPaymentFCId = AppScriptUtil.getFormCompIDFromLabel(formId, DataModelConstants.LABEL_ZC_PAYMENT);


	    // An existing payment field is kept only if it still points at the tracking form's record link id
	    boolean createNewFC = true;
	    // Null when the form has no payment field yet, in which case a new one is always built.
	    if (zcPaymentFCId != null) {
	      DataObject trackingComponentDO = AppCreatorUtil.getFormCompDetails(zcPaymentFCId, Integer.valueOf(102));
	      Row formCompRow = trackingComponentDO.getRow("Form_Component");
	      Row formSelectOptionRow = trackingComponentDO.getRow("Form_Select_Option");
	      Long refFormCompId = (Long)formSelectOptionRow.get("REF_FORM_COMPONENT_ID");
	      // A payment field that points anywhere else is deleted here and rebuilt below.
	      if (!refFormCompId.equals(recLinkIdFormCompId)) {
	        trackingComponentDO.deleteRow(formCompRow);
	        AppCreatorUtil.getPersistence().update(trackingComponentDO);
	      }
	      else {
	        createNewFC = false;
	      }
	    }
	    if (createNewFC) {
	      DataObject trackingComponentDO = DataAccess.constructDataObject();
	      Row formComponentRow = new Row("Form_Component");
	      formComponentRow.set("DESCRIPTION", "");
	      formComponentRow.set("SEQUENCE_NUMBER", Integer.valueOf(-7));
	      java.sql.Timestamp creationTime = new java.sql.Timestamp(System.currentTimeMillis());
	      formComponentRow.set("CREATION_TIME", creationTime);
	      formComponentRow.set("DISPLAY_COLUMN", Integer.valueOf(1));
	      formComponentRow.set("LABEL_NAME", DataModelConstants.LABEL_ZC_PAYMENT);
	      formComponentRow.set("FORM_ID", formId);
	      formComponentRow.set("DISPLAY_NAME", DataModelConstants.DISPLAY_ZC_PAYMENT);
	      formComponentRow.set("IS_HIDDEN", Integer.valueOf(0));
	      formComponentRow.set("VISIBILITY_TYPE", Integer.valueOf(1));
	      formComponentRow.set("IS_PRIMARY", Integer.valueOf(0));
	      formComponentRow.set("COMPONENT_TYPE", Integer.valueOf(13));
	      formComponentRow.set("MODEL_TYPE", Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(13)));
	      formComponentRow.set("IS_MANDATORY", Integer.valueOf(0));
	      formComponentRow.set("IS_UNIQUE", Boolean.valueOf(false));
	      formComponentRow.set("HEIGHT", null);
	      formComponentRow.set("WIDTH", null);
	      trackingComponentDO.addRow(formComponentRow);
	      
	      Row formSelChkRow = new Row("Form_Select");
	      
	      Row formMultiSelRow = new Row("Form_Multi_Select");
	      // These rows copy the component row's FORM_COMPONENT_ID before anything is persisted, so
	      // all three rows and the option row are written together with the new component in one
	      // update.
	      formSelChkRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
	      formSelChkRow.set("SELECT_TYPE", Integer.valueOf(4));
	      formSelChkRow.set("SORT_ENABLED", Boolean.valueOf(false));
	      formMultiSelRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
	      formMultiSelRow.set("DISPLAY_TYPE", Integer.valueOf(97));
	      trackingComponentDO.addRow(formSelChkRow);
	      trackingComponentDO.addRow(formMultiSelRow);
	     
	      Row formSelectOptionRow = null;
	      
	      formSelectOptionRow = new Row("Form_Select_Option");
	      formSelectOptionRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
	      formSelectOptionRow.set("REF_FORM_COMPONENT_ID", recLinkIdFormCompId);
	      trackingComponentDO.addRow(formSelectOptionRow);
	      
	      
	      AppCreatorUtil.getPersistence().update(trackingComponentDO);
	      // Failures from here on are only logged. The payment field was already persisted above,
	      // so the method then returns normally with the field present but without its view
	      // columns.
	      try {
	        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_To_View"));
	        selectQuery.addSelectColumn(new Column(null, "*"));
	        selectQuery.addJoin(new Join("Form_To_View", "Sub_View", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, 2));
	        selectQuery.addJoin(new Join("Sub_View", "SubView_Components", new String[] { "SUBVIEW_ID" }, new String[] { "SUBVIEW_ID" }, 2));
	        // Matches each view of formId through its first sub view, the one with VIEW_ORDER 1.
	        Criteria autoViewCrit = new Criteria(new Column("Form_To_View", "FORM_ID"), formId, 0);
	        autoViewCrit = autoViewCrit.and(new Criteria(new Column("Sub_View", "VIEW_ORDER"), Integer.valueOf(1), 0));
	        selectQuery.setCriteria(autoViewCrit);
	        DataObject subviewdobj = AppCreatorUtil.getPersistence().get(selectQuery);
	      
	        Iterator itr = subviewdobj.getRows("Sub_View");
	        while (itr.hasNext()) {
	          Row subrow = (Row)itr.next();
	          Long viewid = (Long)subrow.get("VIEW_ID");
	          Long subviewid = (Long)subrow.get("SUBVIEW_ID");
	          // Highest view order currently used in this view
	          SelectQuery viewOrderQuery = new SelectQueryImpl(new Table("Sub_View"));
	          viewOrderQuery.addSelectColumn(new Column(null, "*"));
	          viewOrderQuery.setCriteria(new Criteria(new Column("Sub_View", "VIEW_ID"), viewid, 0));
	          viewOrderQuery.addSortColumn(new SortColumn("Sub_View", "VIEW_ORDER", false));
	          // Sorted by VIEW_ORDER descending with a one-row range, this reads the highest order
	          // in the view. For orders 1, 2 and 3 it yields 3, so the new sub view gets 4. The
	          // view always has a row here, since the outer query found its sub view with order 1.
	          viewOrderQuery.setRange(new Range(1, 1));
	          int vieworder = ((Integer)AppCreatorUtil.getPersistence().get(viewOrderQuery).getRow("Sub_View").get("VIEW_ORDER")).intValue();
	          
	          Row subviwrow = new Row("Sub_View");
	          Row subviwpathrow = new Row("SubView_Path");
	          Criteria crit3 = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);
	          // This SubView_Components row is taken from the fetched rows, not created. Below it
	          // is moved onto the new sub view and pointed at the tracking form's payment_id
	          // field.
	          Row subviwcomprow = subviewdobj.getRow("SubView_Components", crit3);
	          
	          subviwrow.set("FORM_ID", pmtTrackingFormID);
	          subviwrow.set("VIEW_ID", viewid);
	          subviwrow.set("VIEW_ORDER", Integer.valueOf(vieworder + 1));
	          // Order matters: this row's SUBVIEW_ID is read after this call by the path row and
	          // the component row.
	          AppCreatorUtil.removeAndAddToGlobal(trackingComponentDO, subviwrow);
	          
	          subviwpathrow.set("LOCAL_SUBVIEW_ID", subviewid);
	          subviwpathrow.set("REFERENCE_SUBVIEW_ID", subviwrow.get("SUBVIEW_ID"));
	          subviwpathrow.set("MAPPING_SELECT_COMPONENT", formComponentRow.get("FORM_COMPONENT_ID"));
	          AppCreatorUtil.removeAndAddToGlobal(trackingComponentDO, subviwpathrow);
	          
	          subviwcomprow.set("SUBVIEW_ID", subviwrow.get("SUBVIEW_ID"));
	          subviwcomprow.set("FORM_COMPONENT_ID", paymentIdFormCompId);
	          AppCreatorUtil.removeAndAddToGlobal(trackingComponentDO, subviwcomprow);
	          
	          Row linktoviewrow = new Row("Linked_View_Components");
	          // Links the new payment id column to the tracking form's view that was found or
	          // created at the start.
	          if (newviewid != null) {
	            linktoviewrow.set("SUBVIEW_COMPONENT_ID", subviwcomprow.get("SUBVIEW_COMPONENT_ID"));
	            linktoviewrow.set("VIEW_COMPONENT_ID", subviwcomprow.get("VIEW_COMPONENT_ID"));
	            linktoviewrow.set("LINKED_TO", newviewid);
	            AppCreatorUtil.removeAndAddToGlobal(trackingComponentDO, linktoviewrow);
	          }
	        }
	        // One update writes every sub view, path, component and link row added in the loop.
	        AppCreatorUtil.getPersistence().update(trackingComponentDO);
	      }
	      catch (Exception ex) {
	        LOGGER.log(Level.SEVERE, "Exception due to Payment Form " + ex.getMessage() + ex);
	      }
	    } 
	  }
	/**
	 * Returns "installed" when the client space already has this package. Returns "error" when no
	 * client application id comes back, and "success" after installing and marking the patch
	 * deployed.
	 */
	public static String publishPackage(HttpServletRequest request,Long clientSpaceId,Long packageId, Long versionId, Long developerZuid) throws Exception {
		// Without a developer, the account's super admin acts as developer for creation, the patch
		// and deployment.
		if (developerZuid == null) 
		      {
			developerZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
		      }
		Long developerScope = SpaceUtil.getSpaceIdForAdminZuid(developerZuid);
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		// The bean is looked up for the client space, so the application is created and the
		// package is installed there.
		ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
		if(zcBean.getInstalledPackage(packageId) != null) return "installed";
		Long clientApplicationId = null;
		clientApplicationId = zcBean.createApplicationFromPackage(zcpackage.getPackageEntity().getName(), "Create by Package "+packageId, "dd-MMM-yyyy", clientSpaceId.toString(),DataModelConstants.DEFAULTTIMEZONE,developerZuid);
		Long patchId = PackageUtil.createPatch(ZCAccountUsers.getInstance().getUserIdFromZuid(developerZuid), clientApplicationId, zcpackage.getPackageEntity().getName(), versionId, request.getParameter("description"), clientSpaceId);
		if(clientApplicationId != null){
        	// Fetched again after createPatch, so the package object is read after the new patch
        	// exists.
        	zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
        	Patch patch = zcpackage.getPatchEntity(patchId);
        	PublishDetails publishDetails = new PublishDetails();
        	publishDetails.setPatchDescription(patch.getDescription());
        	publishDetails.setPatchTitle(patch.getTitle());
        	publishDetails.setPatchCreationDate(patch.getCreationDate());
        	publishDetails.setPatchCreatedBy(patch.getCreatedBy());
        	publishDetails.setPackageType(PackageConstants.PackageType.fromValue(patch.getPackageVersionIdBean().getPackageIdBean().getType().intValue()));
        	publishDetails.setZCPackage(zcpackage);
        	publishDetails.setZCUniqueComponents(MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId()));
        	ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(publishDetails.getZCPackage().getApplicationId());
        	publishDetails.setDeveloperApplication(zcapplication);
        	publishDetails.setPatchId(patchId);
        	publishDetails.setVersionId(versionId);
        	publishDetails.setClientSpaceId(clientSpaceId);
        	publishDetails.setDeveloperSpaceId(developerScope);
        	publishDetails.setClientApplicationId(clientApplicationId);
        	ZCClientApplication zcclientapp = zcBean.getZCClientApplication(clientApplicationId);
        	// A previous version is passed only when the client application already records this
        	// package as installed.
        	if(zcclientapp.getIsPackageInstalled(packageId)){
    			Long previousVersionId = zcclientapp.getPackageVersionId(packageId);
    			if(previousVersionId != null) publishDetails.setPreviousVersionId(previousVersionId);
    		}
        	zcBean.installPackage(request, publishDetails);
        	Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(developerZuid);
			// Reached only if installPackage returns. An exception from it leaves the patch status
			// unchanged and propagates to the caller.
			UpdateQuery updateQuery = new UpdateQueryImpl("Patch");
			updateQuery.setCriteria(new Criteria(new Column("Patch","PATCH_ID"), patchId, 0));
			updateQuery.setUpdateColumn("STATUS", "Deployed");
			updateQuery.setUpdateColumn("DEPLOYED_BY", loginUserId);
			updateQuery.setUpdateColumn("DEPLOYED_DATE", new Timestamp(System.currentTimeMillis()));
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			return "success";
        }
		return "error";
	}

	public static ProfilesUpdateContext validateProfile(CommonTree profileTree,ProfilesUpdateContext.ProfileAction profileAction,WorkflowBean wfBean,Long profileid)throws MissingMetaObjectException,Exception{

		ProfilesUpdateContext profileBean = new ProfilesUpdateContext(profileAction);
		Long appId = wfBean.getAppID();
		ProfileContext profileContext;
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmbi.getApplication(appId);

		String loginUserDisp = AppCreatorUtil.getScreenNameFromZuid(wfBean.getOwnerZUID());
		String loginUserEmailID = AppCreatorUtil.getEmailFromZuid(wfBean.getOwnerZUID());
		BaseContext baseContext = new BaseContext();
		com.zoho.creator.chain.context.BaseContext.ZCUser loginUser = baseContext.new ZCUser(wfBean.getOwnerZUID(), loginUserDisp, loginUserEmailID);
		baseContext.setAdminUser(loginUser);
		baseContext.setLoginUser(loginUser);

		ZCUsers zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(wfBean.getOwnerZUID());
		baseContext.setIsOrg(zcUsers.getIsOrg());
		baseContext.setIsPortal(false);

		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginUserEmailID);
		baseContext.setLoginUserId(loginUserId);

		baseContext.setSharedById(wfBean.getOwnerZUID());
		profileBean.setBaseContext(baseContext);
		profileBean.setAppId(appId);
		profileBean.setFormEntities(app.getFormEntitiesList());
		profileBean.setReportEntities(app.getViewsAndReportsPageComps());
		profileBean.setHtmlViews(app.getHtmlPageEntitiesList());
		profileBean.setPageEntities(app.getPagesList());
		profileBean.setNewHtmlViews(app.getWorkflowPageEntitiesList());

		// Components of every form are gathered into one flat list.
		Iterator<ZCForm> forms = app.getForms();
		List<Form_Component> formField = new ArrayList<Form_Component>();
		while(forms.hasNext())
		{
			ZCForm form = forms.next();
			formField.addAll(IteratorUtils.toList(form.getFormComponentEntities()));
		}

		profileBean.setFormComponentEntities(formField);

		// With no profile tree, the returned context holds only the application's entities and no
		// profile.
		if(profileTree!=null){
			profileContext = new ProfileContext();
			String profileName;
			CommonTree profileNameTree = (CommonTree) profileTree.getFirstChildWithType(612);
			
			profileName = (String) profileNameTree.getChild(0).getText();
			
			// The name token keeps its surrounding quotes, so the first and last characters are
			// cut: "Sales" in quotes becomes Sales. A name shorter than two characters throws
			// here.
			profileContext.setName(profileName .substring(1, profileName .length()-1));
			profileBean.setProfileName(profileName.substring(1, profileName.length()-1));
			profileContext.setProfileStatus("Active");
			
			CommonTree profileTypetree = (CommonTree) profileTree.getFirstChildWithType(634);
			if(profileTypetree.getChild(0).getText().equals("Users_Permissions")){
			profileContext.setType(1);
			}else if(profileTypetree.getChild(0).getText().equals("Customer_Portal")){
				profileContext.setType(2);
			}else if(profileTypetree.getChild(0).getText().equals("Developer")){
                profileContext.setType(3);
            }
			
			CommonTree profileGenPermtree = (CommonTree) profileTree.getFirstChildWithType(784);
			CommonTree cntTree = (CommonTree) profileGenPermtree.getChild(0);
			cntTree.getText();
			// Entries 0 and 1 of this node carry the chat and predefined flags, each with its
			// value at child index 1. Any text other than "true" (ignoring case) parses as false.
			String chatValue = cntTree.getChild(0).getChild(1).toStringTree();
			String permisionValue = cntTree.getChild(1).getChild(1).toStringTree();
			String apiAccessValue = null;
			// ANTLR getChild returns null for an index past the last child, so the third entry is
			// optional.
			if(cntTree.getChild(2) != null){
				apiAccessValue = cntTree.getChild(2).getChild(1).toStringTree();
			}
			boolean isPredefined = false;
			boolean isChatPermitted = false;
			boolean isAPIAccessEnabled = true;
			isPredefined = Boolean.parseBoolean(permisionValue);
			isChatPermitted = Boolean.parseBoolean(chatValue);
			// When the tree has no third entry, API access stays enabled.
			isAPIAccessEnabled = apiAccessValue != null?Boolean.parseBoolean(apiAccessValue):isAPIAccessEnabled;
			// A predefined name outside these five leaves description and general permissions
			// unset. Module, report and field permissions and the profile id on the context are
			// filled only for custom profiles.
			if(isPredefined){
				// profileName still holds the quoted text at this point, so the quotes are
				// stripped again before comparing against the predefined names.
				profileName = (String) profileName.substring(1, profileName.length()-1);
				if("Administrator".equals(profileName))
				{
					profileContext.setDescription("This profile will have all the permissions.");
					profileContext.setGeneralPermissions("1");
				}
				else if("Member".equals(profileName))
				{
					profileContext.setDescription("This profile will not have administrative permissions.");
					profileContext.setGeneralPermissions("0");
				}
				else if("User".equals(profileName))
				{
					profileContext.setDescription("This profile only have add and view permission.");
					profileContext.setGeneralPermissions("0");
				}
				else if("Customer".equals(profileName))
				{
					profileContext.setDescription("This is the default profile having only add and view permission.");
					profileContext.setGeneralPermissions("0");
				}
				else if("Developer".equals(profileName)) {
                    profileContext.setDescription("Developer Profile");
                    profileContext.setGeneralPermissions("0");
                }
				
			}else{
			CommonTree profileDesctree = (CommonTree) profileTree.getFirstChildWithType(596);
			String profileDesc = (String) profileDesctree.getChild(0).getText();                                    
			profileContext.setDescription(profileDesc .substring(1, profileDesc .length()-1));
			profileBean.setProfileDescription(profileDesc.substring(1, profileDesc.length()-1));
			
			String permissions = isChatPermitted ? Integer.toHexString(ProfileConstants.CUSTOM_PROFILE | ProfileConstants.CHAT_ENABLED) : Integer.toHexString(ProfileConstants.CUSTOM_PROFILE);
			// The API_ACCESS bit is added when API access is disabled, not when it is enabled. The
			// hex string is parsed back, OR-ed and re-encoded without leading zeros.
			permissions = !isAPIAccessEnabled ?Integer.toHexString(Integer.parseInt(permissions, 16) | ProfileConstants.API_ACCESS):permissions;
			profileContext.setGeneralPermissions(permissions);
			CommonTree modulePermTree = (CommonTree) profileTree.getFirstChildWithType(794);
			HashMap<String, ProfileComponents> profileComponentMap = new HashMap<String, ProfileComponents>();
			HashMap<String, ProfileFields> profileFieldsMap = new HashMap<String, ProfileFields>();
			HashMap<String, Boolean> allFieldVisibilityMap = new HashMap<String, Boolean>();
			boolean moduleFlag = false;
			
			for(int moduleCount=0;moduleCount<modulePermTree.getChildCount();moduleCount++){
				String componentLinkName = modulePermTree.getChild(moduleCount).getText();
				ProfileComponents profileComponentsObj = new ProfileComponents(componentLinkName);
				CommonTree componentTree = (CommonTree) modulePermTree.getChild(moduleCount);
				boolean isAllFieldsVisible = false;
				CommonTree enabledPermTree = (CommonTree) componentTree.getFirstChildWithType(796);
				// A component without an enabled-permission node gets no entry in
				// profileComponentMap but still gets a visibility entry.
				if(enabledPermTree!=null){
					String[] permissionArray = new String[enabledPermTree.getChildCount()];

					for(int count=0;count<componentTree.getFirstChildWithType(796).getChildCount();count++){
						permissionArray[count] = componentTree.getFirstChildWithType(796).getChild(count).getText().toLowerCase();
					}
				
					profileComponentsObj.setPermissions(getPermissions(permissionArray));
					profileComponentMap.put(componentLinkName, profileComponentsObj);
				}
				
				CommonTree allFieldVisibleTree = (CommonTree) componentTree.getFirstChildWithType(797);
				// Only the text "true", in any case, marks all fields visible. A missing node
				// counts as false.
				if(allFieldVisibleTree != null && "true".equals(allFieldVisibleTree.getChild(0).getText().toLowerCase())){
					isAllFieldsVisible = true;
				}
				allFieldVisibilityMap.put(componentLinkName, isAllFieldsVisible);
				// Report-level permissions are read only while the new share module feature is on.
				if(FeatureStatusUtil.isNewShareModuleEnabled()){
					CommonTree reportPermissionTree = (CommonTree)componentTree.getFirstChildWithType(799);
					if(reportPermissionTree != null){
						profileContext.setHasReportPermission(true);
						for(int reportsCount = 0; reportsCount < reportPermissionTree.getChildCount(); reportsCount++){
							String reportLinkName = reportPermissionTree.getChild(reportsCount).getText();
							CommonTree reportTree = (CommonTree) reportPermissionTree.getChild(reportsCount);
							if(reportTree != null && reportTree.getChildCount() > 0){
								String permissionStr = "";
								for(int index = 0; index < reportTree.getChildCount(); index++){
									CommonTree eachChildTree = (CommonTree) reportTree.getChild(index);
									if(eachChildTree.getType() == 805){
										// Only children of type 805 count. The trailing comma is
										// harmless because split drops trailing empty strings:
										// "Add,View," becomes [add, view].
										permissionStr = permissionStr + eachChildTree.getText() + ",";
									}
								}
								ProfileComponents profileComponentsReportObj = new ProfileComponents(reportLinkName);
								profileComponentsReportObj.setPermissions(WorkEngineTreeAdaptor.getReportPermissions(permissionStr.toLowerCase().split(",")));
								// Report entries share profileComponentMap with module entries,
								// keyed by link name. A later put with the same name replaces the
								// earlier entry.
								profileComponentMap.put(reportLinkName, profileComponentsReportObj);
							}
						}
					}
				}
				CommonTree fieldPermTree = (CommonTree) componentTree.getFirstChildWithType(798);
				// Per-field permissions are ignored once all fields of the component are visible.
				if(fieldPermTree!=null && !isAllFieldsVisible){
					for(int fieldsCount=0;fieldsCount<fieldPermTree.getChildCount();fieldsCount++){
						String fieldLinkName = fieldPermTree.getChild(fieldsCount).getText();
						// Blueprint fields are skipped while a package is being published
						if(AppScriptUtil.isPackagePublish.get() && (fieldLinkName.equals("Blueprint_Stage") || fieldLinkName.equals("Blueprint"))){
							continue;
						}

						ProfileFields profileFieldsObj = new ProfileFields(fieldLinkName);
						CommonTree fieldTree = (CommonTree) fieldPermTree.getChild(fieldsCount);
						CommonTree fieldPermissionTree = (CommonTree) fieldTree.getChild(0);
						boolean visibility = false;
						boolean readonly = false;
						boolean allowdownload = false;
						// A permission that is absent from the field tree counts as false.
						if(fieldPermissionTree.getChild(0)!=null)
						{
							visibility =Boolean.parseBoolean( fieldPermissionTree.getChild(0).getChild(1).toStringTree());
						}
						if(fieldPermissionTree.getChild(1)!=null)
						{
							readonly =  Boolean.parseBoolean(fieldPermissionTree.getChild(1).getChild(1).toStringTree());
						}
						if(fieldPermissionTree.getChild(2)!=null)
						{
							allowdownload = Boolean.parseBoolean(fieldPermissionTree.getChild(2).getChild(1).toStringTree());
						}
						
						ArrayList<String> fieldPermissions = new ArrayList<String>();
						if(visibility)
						{
							fieldPermissions.add("visibility");
						}
						if(readonly)
						{
							fieldPermissions.add("readonly");
						}
						if(allowdownload)
						{
							fieldPermissions.add("allowdownload");
						}
						
						String[] fieldPermission = fieldPermissions.toArray(new String[fieldPermissions.size()]);
						profileFieldsObj.setPermissions(getFieldPermissions(fieldPermission));
						// Removes every double quote, so the field key reads like
						// Sales&Orders&Amount for profile "Sales", component Orders and field
						// Amount.
						profileName = profileName.replace("\"", "");
						String paramString = profileName + "&" + componentLinkName + "&" + fieldLinkName;
						ZCForm form = null;
						try
						{
							// A component that does not resolve to a form is logged and its field
							// is dropped. Only fields of real forms reach profileFieldsMap.
							form = app.getForm(componentLinkName);
						}
						catch(Exception e)
						{
							LOGGER.log(Level.SEVERE, e.getMessage(), e);
						}
						if(form != null)
						{
							profileFieldsMap.put(paramString, profileFieldsObj);
						}
					}
					// One map is shared across all components and set again after each one, so it
					// collects the fields of every component handled so far.
					profileContext.setProfileFieldsMap(profileFieldsMap);
				}
			}

			profileContext.setProfileComponentsMap(profileComponentMap);
			profileContext.setAllFieldVisibleMap(allFieldVisibilityMap);
			profileContext.setProfileId(profileid);
			}
			profileContext.setParentContext(profileBean);
			profileBean.addProfileContext(profileContext);
			profileBean.setProfileId(profileid);
			profileBean.getProfileIdsList().add(profileid);

		}
		return profileBean;
	}	
	/**
	 * Names are OR-ed into one bit mask and returned as lowercase hex. Names missing from the
	 * permission map are skipped, so an empty or all-unknown array yields "0".
	 */
	public static String getPermissions(String[] permissionArray)
	{
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for(int permissionCount=0; permissionCount<permissionArray.length; permissionCount++)
		{
			Integer newPermission = permissionMap.get(permissionArray[permissionCount]);
			if(newPermission != null)
			{
				permission = permission | permissionMap.get(permissionArray[permissionCount]);
			}
		}
		return Integer.toHexString(permission);
	}
	
	/**
	 * Same rule as getPermissions, applied to the visibility, readonly and allowdownload names.
	 */
	public static String getFieldPermissions(String[] fieldPermissionArray)
	{
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for(int i=0 ; i<fieldPermissionArray.length ; i++)
		{
			Integer newPermission = permissionMap.get(fieldPermissionArray[i]);
			if(newPermission != null)
			{
				permission = permission | permissionMap.get(fieldPermissionArray[i]);
			}
		}
		return Integer.toHexString(permission);
	}


    /**
     * Installs one package version into a client space through either a patch or the EntireAppDS
     * route. It marks the patch Deployed, mails the client super admin, and always returns null.
     */
    public static Long publishPackageFromSchedule(Long packageId, Long versionId, String sharedBy, String clientSpaceId, Long clientApplicationID,String packageVersionDescription,String ipAddress, String clientApplicationName, String sharedByDisp, boolean isDScompatibilityUserOption) throws Exception{

       MetaManagerBeanImpl.getInstance().getAccount();

       ZohoCreatorBean clientZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
       ZohoCreatorBean devZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", sharedBy);

       String developerSpaceid = sharedBy;
       boolean entireAppdspresent =false;
       Long patchId = null;
       // For a new client application, check whether the package archive carries an EntireAppDS entry
       if(clientApplicationID == null && clientApplicationName != null){
          ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);

          Package_Versions packageVersion = zcpackage.getPackageVersionEntity(versionId);
          InputStream packageFileInputStream =  CreatorFileAPI.getInstance().getFile(packageVersion.getFilePath());
       
          ZipInputStream ziss = new ZipInputStream(packageFileInputStream);
          ZipEntry entry = null;
          while((entry = ziss.getNextEntry()) != null ){
            String name = entry.getName();
            // Any entry whose name contains EntireAppDS switches the install to the EntireAppDS
            // route. The flag never resets once set.
            if(name.contains("EntireAppDS")){
               entireAppdspresent = true;
            }
       	   }
       }
       if(!entireAppdspresent){
           ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
           // An application is created only when the caller gave no client application id.
           if(clientApplicationID == null){
               clientApplicationID = clientZCBean.createApplicationFromPackage(zcpackage.getPackageEntity().getName(), "Create by Package " + packageId, "dd-MMM-yyyy", clientSpaceId.toString(), DataModelConstants.DEFAULTTIMEZONE, devZCBean.getSuperAdminZuid());
           }
       // clientSpaceId and sharedBy must be numeric strings, because both are parsed as long
       // values further on.
       patchId = PackageUtil.createPatch(ZCAccountUsers.getInstance().getUserIdFromZuid(devZCBean.getSuperAdminZuid()), clientApplicationID, clientApplicationName, versionId, packageVersionDescription, Long.valueOf(Long.parseLong(clientSpaceId)));

       // The package is looked up again after the patch is created, before its patch entity is
       // read.
       zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
       Patch patch = zcpackage.getPatchEntity(patchId);

       PublishDetails publishDetails = new PublishDetails();

       publishDetails.setPatchDescription(patch.getDescription());
       publishDetails.setPatchTitle(patch.getTitle());
       publishDetails.setPatchCreationDate(patch.getCreationDate());
       publishDetails.setPatchCreatedBy(patch.getCreatedBy());
       publishDetails.setPackageType(PackageConstants.PackageType.fromValue(patch.getPackageVersionIdBean().getPackageIdBean().getType().intValue()));
       publishDetails.setZCPackage(zcpackage);
       publishDetails.setZCUniqueComponents(MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId()));
       ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(publishDetails.getZCPackage().getApplicationId());
       publishDetails.setDeveloperApplication(zcapplication);
       publishDetails.setPatchId(patchId);
       publishDetails.setVersionId(versionId);
       publishDetails.setClientSpaceId(Long.parseLong(clientSpaceId));
       publishDetails.setDeveloperSpaceId(Long.parseLong(developerSpaceid));
       publishDetails.setDeveloperZuid(devZCBean.getOwnerZuid());
       publishDetails.setClientApplicationId(clientApplicationID);
       publishDetails.setClientZuid(clientZCBean.getSuperAdminZuid());

       ZCClientApplication zcclientapp = clientZCBean.getZCClientApplication(clientApplicationID);

       // The previous version is recorded only when this client app already has the package
       // installed and a version id is stored.
       if(zcclientapp.getIsPackageInstalled(packageId)){
       Long previousVersionId = zcclientapp.getPackageVersionId(packageId);
       if(previousVersionId != null){
               publishDetails.setPreviousVersionId(previousVersionId);
       }
       }

       clientZCBean.installPlatformPackage(publishDetails,ipAddress);
       }
       else{
       	ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
    	PublishDetails publishDetails = new PublishDetails();
		publishDetails.setClientSpaceId(Long.parseLong(clientSpaceId));
		publishDetails.setClientZuid(clientZCBean.getSuperAdminZuid());		
    	publishDetails.setisDSCompatiblityUserAccepted(true);
		publishDetails.setZCPackage(zcpackage);
		publishDetails.setVersionId(versionId);
		ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(publishDetails.getZCPackage().getApplicationId());
		publishDetails.setDeveloperApplication(zcapplication);
		publishDetails.setDeveloperSpaceId(Long.parseLong(developerSpaceid));
		publishDetails.setPatchDescription(packageVersionDescription);
		publishDetails.setLoginUserZuid(clientZCBean.getSuperAdminZuid());
		publishDetails.setRequestType(PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH);
		// In this route the install returns the patch id, and the client application id is read
		// back from publishDetails afterwards.
		patchId = clientZCBean.installEntireAppDS(publishDetails,ipAddress);	
		clientApplicationID = publishDetails.getClientApplicationId();

		String description = "Create by Package " + packageId;
		clientZCBean.markManagedApp(clientApplicationID,description);
       }

       // Both routes reach this line with the patch id they produced.
       devZCBean.updatePatch(patchId, devZCBean.getSuperAdminZuid(), "Deployed");

    	ZCApplication zcapp = clientZCBean.getZCApplication(clientApplicationID);
   		Properties prop = new Properties();
		// The keys keep an escaped '#', matching the placeholders of the
		// zcdeveloper_newversionpublished template.
		prop.setProperty("\\#APPLICATIONNAME", zcapp.getApplicationName());
		prop.setProperty("\\#APPLICATION_PACKAGES_URL", DataModelConstants.CREATORURL+"/"+clientZCBean.getScreenName(clientZCBean.getSuperAdminEmail())+"/"+zcapp.getApplicationLinkName());
		DeveloperUtil.sendEmailNotification(DataModelConstants.mailApiEmailKey, clientZCBean.getSuperAdminEmail(), null, "New update received in Application " + zcapp.getApplicationName() , sharedByDisp, "zcdeveloper_newversionpublished", prop);
      
       return null;
    }

	/**
	 * Publishes a new version of a developer package to one client space and returns the new
	 * package version id. Form entries in patchJson are expanded into entries for their fields,
	 * buttons and payment setup, and added components are registered on the package. The version
	 * is then built and installed either as a patch or, when its zip holds an EntireAppDS entry,
	 * through the entire-app route. Either way the Patch row is marked Deployed and the client
	 * super admin is emailed.
	 */
	public static Long platformPublishFromSchedule(Long packageId, JSONObject patchJson, String version,String sharedBy,String clientSpaceId,Long clientApplicationID,String packageVersionName,String packageVersionDescription,String ipAddress,String clientApplicationName,Boolean isDScompatibilityUserOption,Boolean isAllComponentsSelected) throws Exception
	{
		ZohoCreatorBean devZCBean = (ZohoCreatorBean) com.adventnet.mfw.bean.BeanUtil.lookup("ZohoCreatorBean", sharedBy);
		// Additions go to this copy, not to patchJson, whose keys are iterated below. The copy is
		// made by a string round trip, so its nested objects are not shared, and later changes to
		// componentJson never reach newPatchJson.
		JSONObject newPatchJson = new JSONObject(patchJson.toString());
		// User id of the developer space's super admin. It is used for component registration, the
		// version's base context and DEPLOYED_BY.
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(devZCBean.getSuperAdminZuid());
		ZCPackage zcpackage = (ZCPackage)MetaManagerBeanImpl.getInstance().getPackage(packageId);
		ZCApplication zcapp = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId());
		ZCUniqueComponents zcuniqueComponents=(ZCUniqueComponents) MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId());
		JSONObject uniqueComponentsDeletedButtons=new JSONObject();
		JSONObject uniqueComponentsDeletedFields=new JSONObject();
		String formId = null;
		Long formButtonId = null;
		Long formFieldId = null;
		String latestVersion=zcpackage.getLatestVersion();
		// The deleted-child maps are only filled when a previous version exists and this version
		// is not "1.0". For a first version both stay empty, and form entries get no child
		// deletion entries.
		if(latestVersion != null && !version.equals("1.0"))
		{
			Package_Versions latestpkgVersion = zcpackage.getPackageVersionEntity(latestVersion);
			Long latestpackageVersionId=latestpkgVersion.getPackageVersionId();
		
			// Collects form buttons deleted from the app whose entry in the latest package version
			// is not already DELETED, so each deletion goes out in one version only. The map key
			// is parentFormId from the component's moreInformation JSON. The value is an array of
			// "type#componentId" strings, for example "9#1001" for type 9 and id 1001. Components
			// with empty moreInformation, or with no entry in the latest version, are skipped.
			Iterator<Unique_Components> deletedFormButtonItr = zcuniqueComponents.getUniqueComponentsEntities(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue(), PackageConstants.PackageComponentStatus.DELETED.getStringValue());
			while(deletedFormButtonItr.hasNext())
			{
				Unique_Components eachBtnEntity=deletedFormButtonItr.next();
			    formButtonId = eachBtnEntity.getComponentId();
		        if(!eachBtnEntity.getMoreInformation().isEmpty())
				{
			    JSONObject moreInfoJson=new JSONObject(eachBtnEntity.getMoreInformation());
		        // get throws JSONException if parentFormId is missing. The value is kept as text
		        // and later matched against the form id's decimal string, so both must be written
		        // with the same digits.
		        formId=moreInfoJson.get("parentFormId").toString();
		        Long packageComponentId=zcpackage.getPackageComponentId(eachBtnEntity.getUniqueComponentId());
				Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId,latestpackageVersionId);
				if(packageComponentVersion !=null && !packageComponentVersion.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue()))
				{
				
		        JSONArray buttonIds=null;
		        if(uniqueComponentsDeletedButtons.has(formId))
		        {
		        buttonIds=uniqueComponentsDeletedButtons.getJSONArray(formId);
		        buttonIds.put(eachBtnEntity.getType()+"#"+formButtonId);
		        }
		        else
		        {
		        buttonIds=new JSONArray();
		        buttonIds.put(eachBtnEntity.getType()+"#"+formButtonId);
		        uniqueComponentsDeletedButtons.put(formId,buttonIds);
		        }
				}
		    }
			}
			
			// Same collection for deleted form fields, into a map of its own.
			Iterator<Unique_Components> deletedFormFieldsItr = zcuniqueComponents.getUniqueComponentsFormFieldEntities(PackageConstants.PackageComponentStatus.DELETED.getStringValue());
			while(deletedFormFieldsItr.hasNext())
			{
				Unique_Components eachFieldEntity=deletedFormFieldsItr.next();
				formFieldId = eachFieldEntity.getComponentId();
		        if(!eachFieldEntity.getMoreInformation().isEmpty())
		        {
			        JSONObject moreInfoJson=new JSONObject(eachFieldEntity.getMoreInformation());
			        formId=moreInfoJson.get("parentFormId").toString();
			        Long packageComponentId=zcpackage.getPackageComponentId(eachFieldEntity.getUniqueComponentId());
			        Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId,latestpackageVersionId);
			        if(packageComponentVersion !=null && !packageComponentVersion.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue()))
					{
			        	JSONArray formFieldIds=null;
			        	if(uniqueComponentsDeletedFields.has(formId))
			        	{
			        		formFieldIds=uniqueComponentsDeletedFields.getJSONArray(formId);
			        		formFieldIds.put(eachFieldEntity.getType()+"#"+formFieldId);
			        	}
			        	else
			        	{
			        		formFieldIds=new JSONArray();
			        		formFieldIds.put(eachFieldEntity.getType()+"#"+formFieldId);
			        		uniqueComponentsDeletedFields.put(formId,formFieldIds);
			        	}
					}
		        	
		        }
			}
			
		}
		JSONObject addedPatchJson=new JSONObject();
		for(Iterator keys = patchJson.keys(); keys.hasNext();)
		{	
			String key = (String) keys.next();
			JSONObject componentJson = patchJson.getJSONObject(key);
			// Every ADDED entry, of any type, goes to addedPatchJson. Only FORM entries are
			// expanded further, and the others pass through newPatchJson as copied.
			if(componentJson.getInt("status") == PackageConstants.PackageComponentStatus.ADDED.getIntValue())
			{
			  addedPatchJson.put(key, componentJson);	
			}
			// Keys have the form "type#id", so "7#1001" gives componentType 7 and componentId
			// 1001. A key without '#' makes substring(0, -1) throw, and non-numeric parts throw
			// NumberFormatException.
			int index = key.indexOf("#");
			Integer componentType = Integer.parseInt(key.substring(0, index));
			if(componentType == PackageConstants.PackageComponentType.FORM.getIntValue())
			{
				String compId = key.substring(index + 1);
				Long componentId = Long.parseLong(compId);
				LOGGER.log(Level.INFO , "Form Component before processing :: componentId :: {0} :::: status :: {1} ", new Object[] {componentId,componentJson.getInt("status") });
				// A deleted form carries its recorded deleted fields and buttons out as DELETED
				// too.
				if(componentJson.getInt("status") == PackageConstants.PackageComponentStatus.DELETED.getIntValue())
				{
					if(uniqueComponentsDeletedFields.has(componentId.toString()))
					{
						JSONArray deletedFieldsArray=uniqueComponentsDeletedFields.getJSONArray(componentId.toString());
						for(int i=0;i<deletedFieldsArray.length();i++)
						{
							String componentTypeVsId=deletedFieldsArray.get(i).toString();
							JSONObject fieldcomponentJson=new JSONObject();
							fieldcomponentJson.put("status", PackageConstants.PackageComponentStatus.DELETED.getIntValue());
							newPatchJson.put(componentTypeVsId, fieldcomponentJson);
						}
					}
					if(uniqueComponentsDeletedButtons.has(componentId.toString()))
					{
						
						JSONArray deletedButtonsArray=uniqueComponentsDeletedButtons.getJSONArray(componentId.toString());
						for(int i=0;i<deletedButtonsArray.length();i++)
						{
							String componentTypeVsId=deletedButtonsArray.get(i).toString();
							JSONObject fieldcomponentJson=new JSONObject();
							fieldcomponentJson.put("status", PackageConstants.PackageComponentStatus.DELETED.getIntValue());
							newPatchJson.put(componentTypeVsId, fieldcomponentJson);
						}
					}
				}
				else if(componentJson.getInt("status") == PackageConstants.PackageComponentStatus.ADDED.getIntValue())
				{
					// A new form brings every field that isIgnoreField does not exclude, and every
					// button, in as ADDED in both maps.
					ZCForm zcform=zcapp.getForm(componentId);
					Iterator<ZCFormField> formFields = zcform.getFormFields();
					while(formFields.hasNext())
					{
						ZCFormField formField = formFields.next();
						PackageConstants.PackageComponentType packageComponentType = getFieldStatus( formField );
						if(isIgnoreField(formField))
						{
							continue;
						}
						JSONObject fieldcomponentJson=new JSONObject();
			            fieldcomponentJson.put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue());
			            addedPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);
			            newPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);
					}
					List<Form_Button> buttonComponents=IteratorUtils.toList(zcform.getButtons());
					for(Form_Button buttonComponent:buttonComponents)
					{
						JSONObject buttoncomponentJson=new JSONObject();
						buttoncomponentJson.put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue());
						addedPatchJson.put(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()+"#"+buttonComponent.getButtonId(), buttoncomponentJson);
						newPatchJson.put(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()+"#"+buttonComponent.getButtonId(), buttoncomponentJson);
					}
						
					// The payment status comes from getPackageComponentStatus, yet the entry is
					// put in addedPatchJson whatever that status is.
					if( zcform.isPaymentForm() )
					{
						PackageComponentStatus packageComponentStatus=getPackageComponentStatus( zcpackage, zcuniqueComponents, zcform.getFormId(), PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue() );
						JSONObject componentJson2 = new JSONObject();
						componentJson2.put("status", packageComponentStatus.getIntValue());
						newPatchJson.put(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(), componentJson2);
						addedPatchJson.put(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(), componentJson2);
					}
							
				}
				else if(componentJson.getInt("status") == PackageConstants.PackageComponentStatus.MODIFIED.getIntValue())
				{
					// The form entry drops to NONE unless its unique component was modified after
					// it was added to the package. Only the form's entry in patchJson changes, and
					// its fields and buttons are still processed below.
					boolean isFormModified=false;
					Unique_Components formUniqueComponent=zcuniqueComponents.getUniqueComponentsEntity(componentId, PackageConstants.PackageComponentType.FORM.getIntValue());
					Package_Components formPackageComponent=zcpackage.getPackageComponentsEntity(formUniqueComponent.getUniqueComponentId());
					if(formUniqueComponent.getModifiedDate().compareTo(formPackageComponent.getAddedDate())>0)
					{
						isFormModified=true;
					}
					if(!isFormModified)
					{
						componentJson.put("status", PackageConstants.PackageComponentStatus.NONE.getIntValue());
					}
					if(uniqueComponentsDeletedFields.has(componentId.toString()))
					{
						JSONArray deletedFieldsArray=uniqueComponentsDeletedFields.getJSONArray(componentId.toString());
						for(int i=0;i<deletedFieldsArray.length();i++)
						{
							String componentTypeVsId=deletedFieldsArray.get(i).toString();
							JSONObject fieldcomponentJson=new JSONObject();
							fieldcomponentJson.put("status", PackageConstants.PackageComponentStatus.DELETED.getIntValue());
							newPatchJson.put(componentTypeVsId, fieldcomponentJson);
						}
					}
					if(uniqueComponentsDeletedButtons.has(componentId.toString()))
					{
						
						JSONArray deletedButtonsArray=uniqueComponentsDeletedButtons.getJSONArray(componentId.toString());
						for(int i=0;i<deletedButtonsArray.length();i++)
						{
							String componentTypeVsId=deletedButtonsArray.get(i).toString();
							JSONObject fieldcomponentJson=new JSONObject();
							fieldcomponentJson.put("status", PackageConstants.PackageComponentStatus.DELETED.getIntValue());
							newPatchJson.put(componentTypeVsId, fieldcomponentJson);
						}
					}
					
					ZCForm zcform=zcapp.getForm(componentId);

					if( zcform.isPaymentForm() )
					{
						PackageComponentStatus packageComponentStatus=getPackageComponentStatus( zcpackage, zcuniqueComponents, zcform.getFormId(), PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue() );
						JSONObject componentJson2 = new JSONObject();
						componentJson2.put("status", packageComponentStatus.getIntValue());
						newPatchJson.put(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(), componentJson2);
						addedPatchJson.put(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(), componentJson2);
					}
					Iterator<ZCFormField> formFields = zcform.getFormFields();
					while(formFields.hasNext())
					{
						ZCFormField formField = formFields.next();
						PackageConstants.PackageComponentType packageComponentType = getFieldStatus( formField );
						if(isIgnoreField(formField))
						{
							continue;
						}
						Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(formField.getFormComponentId(), packageComponentType.getIntValue());

						PackageConstants.PackageComponentStatus packageComponentStatus;
						// A field unknown to the unique components, or not yet in the package,
						// counts as ADDED and is registered. Otherwise it keeps its package
						// status, raised from NONE to MODIFIED when it changed after being added.
						if(uniqueComponent == null)
						{
							packageComponentStatus=PackageComponentStatus.ADDED;
							JSONObject fieldcomponentJson=new JSONObject();
				            fieldcomponentJson.put("status", packageComponentStatus.getIntValue());
				            addedPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);
						}
						else {
							Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
							if(packageComponent==null)
							{
								packageComponentStatus=PackageComponentStatus.ADDED;
								JSONObject fieldcomponentJson=new JSONObject();
					            fieldcomponentJson.put("status", packageComponentStatus.getIntValue());
					            addedPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);
							}
							else
							{
								packageComponentStatus=PackageComponentStatus.fromValue(packageComponent.getStatus());
								if(packageComponentStatus.equals(PackageComponentStatus.NONE) && uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate())>0)
								{
									packageComponentStatus=PackageComponentStatus.MODIFIED;
								}

							}
						}		
						JSONObject fieldcomponentJson=new JSONObject();
						fieldcomponentJson.put("status", packageComponentStatus.getIntValue());
						newPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);
					}
					// Buttons follow the same status rule as fields, but every button goes into
					// addedPatchJson, not only the added ones.
					Iterator<Form_Button> formButtons=zcform.getButtons();
					while(formButtons.hasNext())
					{
						Form_Button  button=formButtons.next();
						Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(button.getButtonId(), PackageConstants.PackageComponentType.FORMBUTTON.getIntValue());
						PackageConstants.PackageComponentStatus packageComponentStatus;
						if(uniqueComponent == null)
						{
							packageComponentStatus=PackageComponentStatus.ADDED;
						}
						else {
							Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
							if(packageComponent==null)
							{
								packageComponentStatus=PackageComponentStatus.ADDED;
							}
							else
							{
								packageComponentStatus=PackageComponentStatus.fromValue(packageComponent.getStatus());
								if(packageComponentStatus.equals(PackageComponentStatus.NONE) && uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate())>0)
								{
									packageComponentStatus=PackageComponentStatus.MODIFIED;
								}

							}
						}		
						JSONObject compJson=new JSONObject();
						compJson.put("status", packageComponentStatus.getIntValue());
						newPatchJson.put(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()+"#"+button.getButtonId(), compJson);
						addedPatchJson.put(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()+"#"+button.getButtonId(), compJson);
					}
				}
				
				else if(componentJson.getInt("status") == PackageConstants.PackageComponentStatus.NONE.getIntValue())
				{
					// For an unchanged form, recorded deletions of its fields and buttons are
					// listed with NONE instead of DELETED.
					if(uniqueComponentsDeletedFields.has(componentId.toString()))
					{
						
						JSONArray deletedFieldsArray=uniqueComponentsDeletedFields.getJSONArray(componentId.toString());
						for(int i=0;i<deletedFieldsArray.length();i++)
						{
							String componentTypeVsId=deletedFieldsArray.get(i).toString();
							JSONObject fieldcomponentJson=new JSONObject();
							fieldcomponentJson.put("status", PackageConstants.PackageComponentStatus.NONE.getIntValue());
							newPatchJson.put(componentTypeVsId, fieldcomponentJson);
						}
		
					}
					if(uniqueComponentsDeletedButtons.has(componentId.toString()))
					{
						
						JSONArray deletedButtonsArray=uniqueComponentsDeletedButtons.getJSONArray(componentId.toString());
						for(int i=0;i<deletedButtonsArray.length();i++)
						{
							String componentTypeVsId=deletedButtonsArray.get(i).toString();
							JSONObject fieldcomponentJson=new JSONObject();
							fieldcomponentJson.put("status", PackageConstants.PackageComponentStatus.NONE.getIntValue());
							newPatchJson.put(componentTypeVsId, fieldcomponentJson);
						}
		
					}
					// For an unchanged form that is on a page, add its unchanged fields and buttons to the patch with status NONE
					Page_Component formPageEntry = zcapp.getPageComponentEntity(componentId);
					if( formPageEntry != null )
					{
						ZCForm zcform=zcapp.getForm(componentId);
						LOGGER.log(Level.SEVERE, "Processing Released Form {0} - Form Fields {1}", new Object[] {componentId, System.currentTimeMillis()});
						Iterator<ZCFormField> formFields = zcform.getFormFields();
						while(formFields.hasNext())
						{
							ZCFormField formField = formFields.next();
							if(isIgnoreField(formField))
							{
								continue;
							}
							PackageConstants.PackageComponentType packageComponentType = getFieldStatus( formField );
							Unique_Components uniqueComponent=zcuniqueComponents.getUniqueComponentsEntity(formField.getFormComponentId(), packageComponentType.getIntValue());
							// Fields unknown to the unique components are skipped here, whereas
							// the MODIFIED branch treats them as ADDED.
							if(uniqueComponent==null)
							{
								continue;
							}
							Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
		
							if(packageComponent!=null)
							{		
								PackageConstants.PackageComponentStatus packageComponentStatus=PackageComponentStatus.fromValue(packageComponent.getStatus());
								if(packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE))
								{
									String key1=packageComponentType.getIntValue()+"#"+formField.getFormComponentId();
									// The has() check keeps any entry already in newPatchJson,
									// including the NONE entries written just above and entries
									// copied from patchJson.
									if(!newPatchJson.has(key1))
									{
										JSONObject fieldcomponentJson=new JSONObject();
										fieldcomponentJson.put("status", PackageConstants.PackageComponentStatus.NONE.getIntValue());
										newPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);
									}
									
								}
							}
						}
						Iterator<Form_Button> formButtons=zcform.getButtons();
						while(formButtons.hasNext())
						{
							Form_Button  button=formButtons.next();
							Unique_Components uniqueComponent=zcuniqueComponents.getUniqueComponentsEntity(button.getButtonId(), PackageConstants.PackageComponentType.FORMBUTTON.getIntValue());
							if(uniqueComponent==null)
							{
								continue;
							}
							Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
							PackageConstants.PackageComponentStatus packageComponentStatus=packageComponent==null ? null : PackageComponentStatus.fromValue(packageComponent.getStatus());

							if(packageComponent!=null && packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE))
							{
								String key1=PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()+"#"+button.getButtonId();
								if(!newPatchJson.has(key1))
								{
									JSONObject buttoncomponentJson=new JSONObject();
									buttoncomponentJson.put("status", PackageConstants.PackageComponentStatus.NONE.getIntValue());
									newPatchJson.put(key1, buttoncomponentJson);
								}
								
							}
						}
					}
				}
			}
		}
		
		// Components must be registered before the app and package are reloaded and the version is
		// created, so the PatchProcessor works on objects that include them.
		addComponentsToPackage(packageId, addedPatchJson, zcpackage.getApplicationId(), loginUserId);		
		zcapp = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId());
		zcpackage = (ZCPackage)MetaManagerBeanImpl.getInstance().getPackage(packageId);
		PatchContext patchContext = new PatchContext(PackageConstants.Action.CREATEVERSION);
		patchContext.setZCApplication(zcapp);
		patchContext.setPatchJSON(newPatchJson);
		patchContext.setZCPackage(zcpackage);
		patchContext.setPackageId(packageId);
		patchContext.setPackageVersionName(packageVersionName);
		patchContext.setPackageVersionDescription(packageVersionDescription);
		patchContext.setLogNeeded(true);
		patchContext.setisAllComponentsSelected(isAllComponentsSelected);
		// Version numbers after "1.0" are compared as floats against the latest version, and
		// isProperVersion decides whenever the float is not larger. For latest "1.9" and requested
		// "1.10", 1.1 <= 1.9, so only isProperVersion can let it through. This check runs after
		// addComponentsToPackage, so a rejected number leaves those registrations in place. A null
		// latest version or non-numeric text throws here.
		if(!StringUtils.equals(version,"1.0") && Float.parseFloat(version)<= Float.parseFloat(zcpackage.getLatestVersion()) && !isProperVersion(version,zcpackage.getLatestVersion()))
		{
			throw new Exception("Version number "+version+" cannot be less than  "+zcpackage.getLatestVersion());
		}
		patchContext.setVersion(version);
		patchContext.setVersionType();
		PackageConstants.PackageCreationType loginCategoryPackageType = PackageConstants.PackageCreationType.DEVELOPER;
		patchContext.setPackageCreationType(loginCategoryPackageType);
		ZohoCreatorBean developerZCBean = (ZohoCreatorBean) com.adventnet.mfw.bean.BeanUtil.lookup("ZohoCreatorBean", sharedBy);
		BaseContext baseContext = new BaseContext();
		String loginUserDisp = AppCreatorUtil.getScreenNameFromZuid( developerZCBean.getSuperAdminZuid() );
		String loginUserEmailID = AppCreatorUtil.getEmailFromZuid( developerZCBean.getSuperAdminZuid() );
		ZCUser loginUser = baseContext.new ZCUser( developerZCBean.getSuperAdminZuid(), loginUserDisp, loginUserEmailID);
		baseContext.setLoginUser(loginUser);
		baseContext.setLoginUserId(loginUserId);
		// sharedBy and clientSpaceId must be numeric space ids, or Long.parseLong throws.
		baseContext.setSharedById(Long.parseLong(sharedBy));
		patchContext.setSharedBy(sharedBy);
		patchContext.setBaseContext(baseContext);
		PatchProcessor processor = new PatchProcessor(patchContext);
		processor.createVersion();
		LOGGER.log(Level.SEVERE, "clientSpaceId for publish "+clientSpaceId);
		ZohoCreatorBean clientZCBean = (ZohoCreatorBean) com.adventnet.mfw.bean.BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
		boolean entireAppdspresent=false;
		Long patchId=null;
		
		// The version zip is only scanned when no client application is given, so an existing
		// client app always takes the patch route below. The whole zip is read, and any entry
		// whose name contains "EntireAppDS" switches to the entire-app route.
		if(clientApplicationID==null)
		{
			zcpackage = (ZCPackage)MetaManagerBeanImpl.getInstance().getPackage(packageId);
			Package_Versions packageVersion = zcpackage.getPackageVersionEntity(patchContext.getNewPackageVersionId());
			LOGGER.log(Level.SEVERE, "Newly created version details - versionId :: " + packageVersion.getPackageVersionId() + " ZipPath :: " + packageVersion.getFilePath() + "  version number :: " + packageVersion.getName());
			InputStream packageFileInputStream = CreatorFileAPI.getInstance().getFile( packageVersion.getFilePath() );
			ZipInputStream ziss=new ZipInputStream(packageFileInputStream);
			ZipEntry entry=null;
			while((entry=ziss.getNextEntry())!=null)
			{
				String name=entry.getName();
				if(name.contains("EntireAppDS"))
				{
					entireAppdspresent=true;
				}
			}
		}
		if(!entireAppdspresent)
		{
			if(clientApplicationID==null)
			{
				// A client application is created only when none was passed and the zip has no
				// EntireAppDS entry.
				clientApplicationID=clientZCBean.createApplicationFromPackage(zcpackage.getPackageEntity().getName(), "Create by Package "+packageId, "dd-MMM-yyyy", clientSpaceId.toString(), DataModelConstants.DEFAULTTIMEZONE, devZCBean.getSuperAdminZuid());
			}
			patchId = createPatch(ZCAccountUsers.getInstance().getUserIdFromZuid(devZCBean.getSuperAdminZuid()), clientApplicationID, clientApplicationName, patchContext.getNewPackageVersionId(), packageVersionDescription, Long.parseLong(clientSpaceId));
			
			// Reloaded so the Patch row just written by createPatch can be found.
			zcpackage = (ZCPackage)MetaManagerBeanImpl.getInstance().getPackage(packageId);
			Patch patch = zcpackage.getPatchEntity(patchId);
			PublishDetails publishDetails=new PublishDetails();
			publishDetails.setPatchDescription(patch.getDescription());
			publishDetails.setPatchTitle(patch.getTitle());
			publishDetails.setPatchCreationDate(patch.getCreationDate());
			publishDetails.setPatchCreatedBy(patch.getCreatedBy());
			publishDetails.setPackageType(PackageType.fromValue((int)patch.getPackageVersionIdBean().getPackageIdBean().getType()));
			
			publishDetails.setZCPackage(zcpackage);			
			ZCUniqueComponents uniqueComponents=(ZCUniqueComponents) MetaManagerBeanImpl.getInstance().getUniqueComponents(publishDetails.getZCPackage().getApplicationId());
			publishDetails.setZCUniqueComponents(uniqueComponents);
			ZCApplication zcapplication=(ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(publishDetails.getZCPackage().getApplicationId());

			publishDetails.setDeveloperApplication(zcapplication);
			publishDetails.setPatchId(patchId);
			publishDetails.setVersionId(patchContext.getNewPackageVersionId());
			
			publishDetails.setClientSpaceId(Long.parseLong(clientSpaceId));
			publishDetails.setDeveloperSpaceId(Long.parseLong(sharedBy));
			publishDetails.setDeveloperZuid(developerZCBean.getOwnerZuid());
			publishDetails.setClientApplicationId(clientApplicationID);
			publishDetails.setClientZuid(clientZCBean.getSuperAdminZuid());

			ZCClientApplication zcclientapp = clientZCBean.getZCClientApplication(clientApplicationID);
			// previousVersionId is set only when this package is already installed in the client
			// app and a version id is on record.
			if(zcclientapp.getIsPackageInstalled(packageId))
			{
				Long versionId = zcclientapp.getPackageVersionId(packageId);
				if(versionId != null)
				{
					publishDetails.setPreviousVersionId(versionId);
				}
			}
			clientZCBean.installPlatformPackage(publishDetails, ipAddress);
		}
		else
		{
			PublishDetails publishDetails=new PublishDetails();
			publishDetails.setClientSpaceId(Long.parseLong(clientSpaceId));
			publishDetails.setClientZuid(clientZCBean.getSuperAdminZuid());
			publishDetails.setisDSCompatiblityUserAccepted(isDScompatibilityUserOption);
			publishDetails.setZCPackage(zcpackage);
			publishDetails.setVersionId(patchContext.getNewPackageVersionId());
			publishDetails.setDeveloperSpaceId(Long.parseLong(sharedBy));
			ZCApplication zcapplication=(ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(publishDetails.getZCPackage().getApplicationId());
			publishDetails.setDeveloperApplication(zcapplication);
			publishDetails.setPatchDescription(packageVersionDescription);
			publishDetails.setLoginUserZuid(clientZCBean.getSuperAdminZuid());
			publishDetails.setRequestType( ActionContext.PLATFORM_CLIENT_PUBLISH );
			// The entire-app route takes its patch id from installEntireAppDS. markManagedApp
			// reads the client application id back from publishDetails, which this branch does not
			// set itself.
			patchId=clientZCBean.installEntireAppDS(publishDetails, ipAddress);
			String description="Create by Package "+packageId;
			clientZCBean.markManagedApp(publishDetails.getClientApplicationId(), description);
		}
		// Both routes end here: the Patch row with this id is marked Deployed with the developer
		// super admin's user id and the current time.
		UpdateQuery updateQuery = new UpdateQueryImpl("Patch");
		updateQuery.setCriteria(new Criteria(new Column("Patch", "PATCH_ID"), patchId, 0));
		updateQuery.setUpdateColumn("STATUS", "Deployed");
		updateQuery.setUpdateColumn("DEPLOYED_BY", loginUserId);
		updateQuery.setUpdateColumn("DEPLOYED_DATE", new Timestamp(System.currentTimeMillis()));
		ZohoCreatorUtil.getPersistence().update(updateQuery);
		Properties prop = new Properties();
		// Placeholders for the mail template. The link joins the creator URL, the client super
		// admin's screen name and the developer app's link name, as CREATORURL + "/" + screenName
		// + "/" + linkName.
		prop.setProperty("\\#APPLICATIONNAME",zcapp.getApplicationName());
		prop.setProperty("\\#APPLICATION_PACKAGES_URL",DataModelConstants.CREATORURL + "/" + clientZCBean.getScreenName(clientZCBean.getSuperAdminEmail()) + "/" + zcapp.getApplicationLinkName());
		DeveloperUtil.sendEmailNotification(DataModelConstants.mailApiEmailKey, clientZCBean.getSuperAdminEmail(), null,"New update received in Application " + zcapp.getApplicationName(), null, "zcdeveloper_newversionpublished", prop);
		return patchContext.getNewPackageVersionId();	
	}

	/**
	 * Builds the patch for a new package version from patchJson, whose keys are "type#componentId"
	 * and whose values hold an int "status". It adds new components to the package, creates the
	 * version and sets its status and the package payment type. It then registers the marketplace
	 * extension or sends a review mail, and returns the new package version id. It throws when the
	 * version is below the latest one or the marketplace submission fails.
	 */
	public static Long platformPublish(HttpServletRequest request,Long packageId,JSONObject patchJson,Long loginUserZuid,String version,String sharedBy) throws Exception
    {
		// The copy is what the loop adds to and what becomes the version patch, so entries can be
		// put into it while patchJson's own keys are being iterated. Changes made later to a
		// componentJson taken from patchJson do not reach this copy.
		JSONObject newPatchJson = new JSONObject(patchJson.toString());
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
        ZCPackage zcpackage = (ZCPackage)MetaManagerBeanImpl.getInstance().getPackage(packageId);
        ZCApplication zcapp = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId());
        ZCUniqueComponents zcuniqueComponents = (ZCUniqueComponents)MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId());
        JSONObject addedPatchJson = new JSONObject();
        
        Long startingTime = System.currentTimeMillis();
        Iterator keys = patchJson.keys();
        
        // parent form id -> "type#componentId" entries of deleted buttons / fields
        JSONObject uniqueComponentsDeletedButtons = new JSONObject();
        JSONObject uniqueComponentsDeletedFields = new JSONObject();
        
        String formId = null;
        Long formButtonId = null;
        Long formFieldId = null;
       
        String latestVersion = zcpackage.getLatestVersion();
        // Deleted children are only gathered when the package already has a latest version and
        // this is not version "1.0". For a first version, both maps stay empty and no DELETED
        // child entries are produced.
        if(latestVersion != null && !version.equals("1.0"))
        {
	        Package_Versions latestpkgVersion = zcpackage.getPackageVersionEntity(latestVersion);
	        Long latestpackageVersionId = latestpkgVersion.getPackageVersionId();
	        
	        Iterator<Unique_Components> deletedFormButtonItr = zcuniqueComponents.getUniqueComponentsEntities(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue(), PackageConstants.PackageComponentStatus.DELETED.getStringValue());
	        while(deletedFormButtonItr.hasNext())
	        {
	        	Unique_Components eachBtnEntity = (Unique_Components)deletedFormButtonItr.next();
	        	formButtonId = eachBtnEntity.getComponentId();
	        	
	    		if(!eachBtnEntity.getMoreInformation().isEmpty())
	 		    {
	 		        JSONObject moreInfoJson = new JSONObject(eachBtnEntity.getMoreInformation());
	 		        // Stored as a string because JSONObject keys are strings. The form branches
	 		        // below look it up with componentId.toString(), so both must give the same
	 		        // text for the same id.
	 		        formId = moreInfoJson.get("parentFormId").toString();
	 		        Long packageComponentId = zcpackage.getPackageComponentId(eachBtnEntity.getUniqueComponentId());
	 		        Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, latestpackageVersionId);
	 		        
	 		        // only buttons that were still present in the latest version
	 			    if(packageComponentVersion != null && !packageComponentVersion.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue()))
	 			    {
		 			    JSONArray buttonIds = null;
		 			    if(uniqueComponentsDeletedButtons.has(formId))
		 			    {
		 			    	buttonIds = uniqueComponentsDeletedButtons.getJSONArray(formId);
		 			    	// Each entry has the same "type#componentId" form as a patch key, for
		 			    	// example "3#42", so it can be put straight into newPatchJson as a
		 			    	// key.
		 			    	buttonIds.put(eachBtnEntity.getType()+"#"+formButtonId);
		 			    }
		 			    else
		 			    {
		 			    	buttonIds = new JSONArray();
		 				    buttonIds.put(eachBtnEntity.getType()+"#"+formButtonId);
		 				    uniqueComponentsDeletedButtons.put(formId,buttonIds);
		 			    }
	 			    }
	 		    }
	        }
	        
	        Iterator<Unique_Components> deletedFormFieldsItr = zcuniqueComponents.getUniqueComponentsFormFieldEntities(PackageConstants.PackageComponentStatus.DELETED.getStringValue());
	   
	        while(deletedFormFieldsItr.hasNext())
	        {
	        	Unique_Components eachFieldEntity = (Unique_Components)deletedFormFieldsItr.next();
	        	formFieldId = eachFieldEntity.getComponentId();
	         
	        	if(!eachFieldEntity.getMoreInformation().isEmpty())
	 		    {
	 		        JSONObject moreInfoJson = new JSONObject(eachFieldEntity.getMoreInformation());
	 		        formId = moreInfoJson.get("parentFormId").toString();
	 		        Long packageComponentId = zcpackage.getPackageComponentId(eachFieldEntity.getUniqueComponentId());
	 		        Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, latestpackageVersionId);
	 			    // Same rule as for buttons: a field already marked DELETED in the latest
	 			    // version's component versions is skipped, so a deletion is reported in only
	 			    // one version.
	 			    if(packageComponentVersion != null && !packageComponentVersion.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue()))
	 			    {
		 			    JSONArray formFieldIds = null;
		 			    if(uniqueComponentsDeletedFields.has(formId))
		 			    {
		 			    	formFieldIds = uniqueComponentsDeletedFields.getJSONArray(formId);
		 			    	formFieldIds.put(eachFieldEntity.getType()+"#"+formFieldId);
		 			    }
		 			    else
		 			    {
		 			    	formFieldIds = new JSONArray();
		 				    formFieldIds.put(eachFieldEntity.getType()+"#"+formFieldId);
		 				    uniqueComponentsDeletedFields.put(formId,formFieldIds);
		 			    }
	 			    }
	 		    }	
	        }
	        
        }
        
        // Main pass over the caller's patch keys. Only FORM keys are expanded into their fields,
        // buttons and payment entry.
        while (keys.hasNext())
        {
            String key = (String)keys.next();
            JSONObject componentJson = patchJson.getJSONObject(key);
            // This check runs before the key is parsed, so an ADDED entry of any component type
            // goes to addedPatchJson. Only FORM keys are expanded below; every other key keeps its
            // copied entry in newPatchJson unchanged.
            if(componentJson.getInt("status") == PackageConstants.PackageComponentStatus.ADDED.getIntValue())
            {
            	addedPatchJson.put(key,componentJson);
            }
            // A patch key must look like "type#componentId", for example "3#42". Without a "#",
            // indexOf returns -1 and substring throws StringIndexOutOfBoundsException. A
            // non-numeric part before or after the "#" throws NumberFormatException.
            int index = key.indexOf("#");
            Integer componentType = Integer.parseInt(key.substring(0,index));
            if(componentType == PackageConstants.PackageComponentType.FORM.getIntValue())
            {
            	String compId = key.substring(index+1);
                Long componentId = Long.parseLong(compId);
                // For a deleted form, its fields are not listed. Only the children gathered above
                // are added as DELETED, and continue skips the status branches below.
                if(componentJson.getInt("status") == PackageConstants.PackageComponentStatus.DELETED.getIntValue())
                {
                	if(uniqueComponentsDeletedFields.has(componentId.toString()))
                	{
                		JSONArray deletedFieldsArray = uniqueComponentsDeletedFields.getJSONArray(componentId.toString());
                		for(int i=0;i<deletedFieldsArray.length();i++)
                		{
                			String componentTypeVsId = deletedFieldsArray.get(i).toString();
                			JSONObject fieldcomponentJson = new JSONObject();
        			        fieldcomponentJson.put("status",(int)PackageConstants.PackageComponentStatus.DELETED.getIntValue());
                			newPatchJson.put(componentTypeVsId,fieldcomponentJson);
                		}
                	}
                	if(uniqueComponentsDeletedButtons.has(componentId.toString()))
                	{
                		JSONArray deletedButtonsArray = uniqueComponentsDeletedButtons.getJSONArray(componentId.toString());
                		for(int i=0;i<deletedButtonsArray.length();i++)
                		{
                			String componentTypeVsId = deletedButtonsArray.get(i).toString();
                			JSONObject fieldcomponentJson = new JSONObject();
        			        fieldcomponentJson.put("status",(int)PackageConstants.PackageComponentStatus.DELETED.getIntValue());
                			newPatchJson.put(componentTypeVsId,fieldcomponentJson);
                		}
                	}
                    
                    continue;
                }
                
                if(componentJson.getInt("status") == PackageConstants.PackageComponentStatus.ADDED.getIntValue())
                {
                	// For an added form, every field that is not ignored and every button is
                	// marked ADDED with no unique-component lookup. The same JSONObject instance
                	// is put in both addedPatchJson and newPatchJson.
                	ZCForm zcform = zcapp.getForm(componentId);
                	LOGGER.log(Level.SEVERE,"Processing Added Form {0} - Form Fields {1}", new Object[]{componentId, System.currentTimeMillis()});
                    Iterator<ZCFormField> formFields = zcform.getFormFields();
                        while (formFields.hasNext()) 
                        {
                                ZCFormField formField = formFields.next();
                                PackageComponentType packageComponentType = getFieldStatus(formField);
                                
                                // Ignored fields get no entry in either addedPatchJson or
                                // newPatchJson.
                                if(isIgnoreField(formField))
                                {
                                	continue;
                                }
                                
                                JSONObject fieldcomponentJson = new JSONObject();
                                fieldcomponentJson.put("status",(int)PackageComponentStatus.ADDED.getIntValue());
                                addedPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(),fieldcomponentJson);
                                newPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(),fieldcomponentJson);
                        }
                    LOGGER.log(Level.SEVERE,"Processing Added Form {0} - Form Button {1}", new Object[]{componentId, System.currentTimeMillis()});
                    List<Form_Button> buttonComponents = IteratorUtils.toList(zcform.getButtons());
                    
                    for(Form_Button buttonComponent :  buttonComponents )
                    {
                    	JSONObject buttoncomponentJson = new JSONObject();
                	    buttoncomponentJson.put("status",(int)PackageComponentStatus.ADDED.getIntValue());
                	    addedPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue() + "#" +  buttonComponent.getButtonId(), buttoncomponentJson);
                	    newPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue() + "#" +  buttonComponent.getButtonId(), buttoncomponentJson);
                    }
                    
                    LOGGER.log(Level.SEVERE,"Processing Added Payment Form {0}", new Object[]{System.currentTimeMillis()});
                    
               	    // The payment entry's status comes from getPackageComponentStatus and is not
               	    // forced to ADDED. It is keyed by form id, for example "FORMPAYMENT
               	    // type#formId".
               	    if(zcform.isPaymentForm())
                    {
               	    	PackageConstants.PackageComponentStatus packageComponentStatus = getPackageComponentStatus(zcpackage, zcuniqueComponents, zcform.getFormId(), PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue());
                        JSONObject componentJson2 = new JSONObject();
                        componentJson2.put("status",(int)packageComponentStatus.getIntValue());
                        newPatchJson.put(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(),componentJson2);
                        addedPatchJson.put(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(),componentJson2);
                    }
                    LOGGER.log(Level.SEVERE,"End of Processing Added Payment Form {0}", new Object[]{System.currentTimeMillis()});
                }
                else if(componentJson.getInt("status") == PackageConstants.PackageComponentStatus.MODIFIED.getIntValue())
                {
                	// A MODIFIED form needs both its unique-component row and its
                	// package-component row here; neither lookup is null-checked. The form counts
                	// as modified only if its modified date is strictly later than the date it was
                	// added to the package; equal dates do not count.
                	boolean isFormModified = false;
                	Unique_Components formUniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId,PackageConstants.PackageComponentType.FORM.getIntValue());
                	Package_Components formPackageComponent = zcpackage.getPackageComponentsEntity(formUniqueComponent.getUniqueComponentId());
                	// compareTo > 0 means strictly later.
                	if(formUniqueComponent.getModifiedDate().compareTo(formPackageComponent.getAddedDate()) > 0)
                	{
                		isFormModified = true;
                	}
                	if(!isFormModified)
                	{
                		// A form found not modified is given status NONE on its patchJson entry.
                		componentJson.put("status",(int)PackageConstants.PackageComponentStatus.NONE.getIntValue());
                	}
                	if(uniqueComponentsDeletedFields.has(componentId.toString()))
                	{
                		JSONArray deletedFieldsArray = uniqueComponentsDeletedFields.getJSONArray(componentId.toString());
                		for(int i=0;i<deletedFieldsArray.length();i++)
                		{
                			String componentTypeVsId = deletedFieldsArray.get(i).toString();
                			JSONObject fieldcomponentJson = new JSONObject();
        			        fieldcomponentJson.put("status",(int)PackageConstants.PackageComponentStatus.DELETED.getIntValue());
                			newPatchJson.put(componentTypeVsId,fieldcomponentJson);
                		}
                	}
                	if(uniqueComponentsDeletedButtons.has(componentId.toString()))
                	{
                		JSONArray deletedButtonsArray = uniqueComponentsDeletedButtons.getJSONArray(componentId.toString());
                		for(int i=0;i<deletedButtonsArray.length();i++)
                		{
                			String componentTypeVsId = deletedButtonsArray.get(i).toString();
                			JSONObject fieldcomponentJson = new JSONObject();
        			        fieldcomponentJson.put("status",(int)PackageConstants.PackageComponentStatus.DELETED.getIntValue());
                			newPatchJson.put(componentTypeVsId,fieldcomponentJson);
                		}
                	}
                	
                	LOGGER.log(Level.SEVERE,"Processing Modified Payment Form {0}", new Object[]{System.currentTimeMillis()});
                	ZCForm zcform = zcapp.getForm(componentId);
               	    if(zcform.isPaymentForm())
                    {
               	    	PackageComponentStatus packageComponentStatus = getPackageComponentStatus(zcpackage, zcuniqueComponents, zcform.getFormId(), PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue());
                        JSONObject componentJson2 = new JSONObject();
                        componentJson2.put("status",(int)packageComponentStatus.getIntValue());
                        newPatchJson.put(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(),componentJson2);
                        addedPatchJson.put(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(),componentJson2);
                    }
              
                    LOGGER.log(Level.SEVERE,"Processing Modified Form {0} - Form Fields Added/Modified {1}", new Object[]{componentId, System.currentTimeMillis()});
                    
                    Iterator<ZCFormField> formFields = zcform.getFormFields();
                    while (formFields.hasNext()) 
                    {
                            ZCFormField formField = formFields.next();
                            PackageComponentType packageComponentType = getFieldStatus(formField);
                            if(isIgnoreField(formField))
                            {
                            	continue;
                            }
                            // Field status: with no unique-component row, or no package-component
                            // row, the field is ADDED and is also recorded in addedPatchJson.
                            // Otherwise it takes the package component's status, and NONE is
                            // raised to MODIFIED when the modified date is strictly after the
                            // added date. The result always replaces any copied entry in
                            // newPatchJson.
                            Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(formField.getFormComponentId(),packageComponentType.getIntValue());
                            PackageComponentStatus packageComponentStatus;
                            
                            if(uniqueComponent == null)
                            {
                            	packageComponentStatus = PackageComponentStatus.ADDED;
                                
                                JSONObject fieldcomponentJson = new JSONObject();
                                fieldcomponentJson.put("status",(int)packageComponentStatus.getIntValue());
                            	addedPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(),fieldcomponentJson);
                            	
                            }
                            else
                            {
                            	Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
                            	if(packageComponent == null)
                            	{
                            		packageComponentStatus = PackageComponentStatus.ADDED;
                                    JSONObject fieldcomponentJson = new JSONObject();
                                    fieldcomponentJson.put("status",(int)packageComponentStatus.getIntValue());
                                	addedPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(),fieldcomponentJson);
                            	}
                            	else
                            	{
                            		packageComponentStatus = PackageComponentStatus.fromValue(packageComponent.getStatus());
                            		if(packageComponentStatus.equals(PackageComponentStatus.NONE))
                            		{
                            			if((uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate()) > 0))
                                		{
                                			packageComponentStatus = PackageComponentStatus.MODIFIED; 
                                		}
                            		}
                            	}
                            	
                            }
                            
                            JSONObject fieldcomponentJson = new JSONObject();
                            fieldcomponentJson.put("status",(int)packageComponentStatus.getIntValue());
                            newPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(),fieldcomponentJson);
                    }
                    
                    LOGGER.log(Level.SEVERE,"Processing Modified Form {0} - Form Buttons Added/Modified {1}", new Object[]{componentId, System.currentTimeMillis()});
                    
                    Iterator<Form_Button> formButtons = zcform.getButtons();
                    while (formButtons.hasNext()) 
                    {
                    	Unique_Components uniqueComponent = null;
                    	// Same status rules as for fields. Unlike fields, every button is put in
                    	// both addedPatchJson and newPatchJson, whatever its status.
                    	PackageComponentStatus packageComponentStatus = null;
                    	Form_Button button = formButtons.next();
                    	uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(button.getButtonId(),PackageComponentType.FORMBUTTON.getIntValue());
                        
                        if(uniqueComponent == null)
                        {
                        	packageComponentStatus = PackageComponentStatus.ADDED;    
                        }
                        else
                        {
                        	Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
                        	if(packageComponent == null)
                        	{
                        		packageComponentStatus = PackageComponentStatus.ADDED;  
                        	}
                        	else
                        	{
                        		packageComponentStatus = PackageComponentStatus.fromValue(packageComponent.getStatus());
                            	if(packageComponentStatus.equals(PackageComponentStatus.NONE))
                            	{
                            		if((uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate()) > 0))
                                	{
                                		packageComponentStatus = PackageComponentStatus.MODIFIED; 
                                	}
                            	}
                        	}
                        	
                        }
                        
                        JSONObject compJson = new JSONObject();
                	    compJson.put("status",(int)packageComponentStatus.getIntValue());
                	    newPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue() + "#" + button.getButtonId(), compJson);
                	    addedPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue() + "#" + button.getButtonId(), compJson);
                        
                    }
                }
                else if(componentJson.getInt("status") == PackageConstants.PackageComponentStatus.NONE.getIntValue())
                {
                	// Under a form whose status is NONE, the deleted children gathered above are
                	// written with status NONE, not DELETED.
                	if(uniqueComponentsDeletedFields.has(componentId.toString()))
                	{
                		JSONArray deletedFieldsArray = uniqueComponentsDeletedFields.getJSONArray(componentId.toString());
                		for(int i=0;i<deletedFieldsArray.length();i++)
                		{
                			String componentTypeVsId = deletedFieldsArray.get(i).toString();
                			JSONObject fieldcomponentJson = new JSONObject();
                            fieldcomponentJson.put("status",(int)PackageComponentStatus.NONE.getIntValue());
                			newPatchJson.put(componentTypeVsId,fieldcomponentJson);
                		}
                	}
                	if(uniqueComponentsDeletedButtons.has(componentId.toString()))
                	{
                		JSONArray deletedButtonsArray = uniqueComponentsDeletedButtons.getJSONArray(componentId.toString());
                		for(int i=0;i<deletedButtonsArray.length();i++)
                		{
                			String componentTypeVsId = deletedButtonsArray.get(i).toString();
                			JSONObject fieldcomponentJson = new JSONObject();
                            fieldcomponentJson.put("status",(int)PackageComponentStatus.NONE.getIntValue());
                			newPatchJson.put(componentTypeVsId,fieldcomponentJson);
                		}
                	}
                	// Fields and buttons of a NONE form are listed only when the form has a page
                	// component entry. Only children whose package status is NONE are added. Keys
                	// already present in newPatchJson are left as they are, so entries from the
                	// caller's patch keep their status.
                	Page_Component formPageEntry = zcapp.getPageComponentEntity(componentId);
                	if(formPageEntry != null)
                	{ 
                	    ZCForm zcform = zcapp.getForm(componentId);
                	    LOGGER.log(Level.SEVERE,"Processing Released Form {0} - Form Fields {1}", new Object[]{componentId, System.currentTimeMillis()});
                	    Iterator<ZCFormField> formFields = zcform.getFormFields();
                        while (formFields.hasNext()) 
                        {
                        	ZCFormField formField = formFields.next();
                            
                            if(isIgnoreField(formField))
                            {
                            	continue;
                            }
                            PackageComponentType packageComponentType = getFieldStatus(formField);
                           
                        	Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(formField.getFormComponentId(),packageComponentType.getIntValue());
                        	if(uniqueComponent != null)
                        	{
                        		Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
                        		if(packageComponent != null)
                        		{
                        			PackageComponentStatus packageComponentStatus = PackageComponentStatus.fromValue(packageComponent.getStatus());
                        			if(packageComponentStatus.equals(PackageComponentStatus.NONE))
                                	{
                        				if(!newPatchJson.has(packageComponentType.getIntValue()+"#"+formField.getFormComponentId()))
                        				{
                        					JSONObject fieldcomponentJson = new JSONObject();
                                            fieldcomponentJson.put("status",(int)PackageComponentStatus.NONE.getIntValue());
                                			newPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(),fieldcomponentJson);
                        				}
                                	}
                        		}
                            	
                        	}
                        }
                        LOGGER.log(Level.SEVERE,"Processing Released Form {0} - Form Buttons {1}", new Object[]{componentId, System.currentTimeMillis()});
                        Iterator<Form_Button> formButtons = zcform.getButtons();
                        while (formButtons.hasNext()) 
                        {
                        	Unique_Components uniqueComponent = null;
                        	Package_Components packageComponent = null;
                        	PackageComponentStatus packageComponentStatus = null;
                        	
                        	Form_Button button = formButtons.next();
                        	uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(button.getButtonId(),PackageComponentType.FORMBUTTON.getIntValue());
                        	if(uniqueComponent != null)
                        	{
                        		packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
                        		// The status is only derived when a package-component row exists.
                        		// The && below relies on that, so equals is never called on null.
                        		packageComponentStatus = (packageComponent != null) ? PackageComponentStatus.fromValue(packageComponent.getStatus()) : null;
                            	if(packageComponent != null && packageComponentStatus.equals(PackageComponentStatus.NONE))
                            	{
                            		if(!newPatchJson.has(PackageComponentType.FORMBUTTON.getIntValue() + "#" +  button.getButtonId()))
                    				{
                            			JSONObject buttoncomponentJson = new JSONObject();
                                        buttoncomponentJson.put("status",(int)PackageComponentStatus.NONE.getIntValue());
                                        newPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue() + "#" +  button.getButtonId(), buttoncomponentJson);
                    				}
                            	}
                        	}
                        	
                        }
                	}

                }
                
                
            }
            
        }
        LOGGER.log(Level.SEVERE,"Time taken for Processing PatchKeys while publish to Marketplace {0} milliseconds", new Object[]{System.currentTimeMillis()-startingTime});

        Long addedComponentsStartTime = System.currentTimeMillis();
        // Components must be in the package before the version is created. The application and
        // package are fetched again afterwards, so the patch context gets objects read after this
        // addition.
        addComponentsToPackage(packageId, addedPatchJson, zcpackage.getApplicationId(), loginUserId);
        
        LOGGER.log(Level.SEVERE,"Time taken for adding components to package {0} milliseconds", new Object[]{System.currentTimeMillis()-addedComponentsStartTime});
        
        Long createVersionTime = System.currentTimeMillis();
        
        zcapp = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId());
        zcpackage = (ZCPackage)MetaManagerBeanImpl.getInstance().getPackage(packageId);        
        
        PatchContext patchContext = new PatchContext(PackageConstants.Action.CREATEVERSION);
        
		patchContext.setZCApplication(zcapp);
		patchContext.setPatchJSON(newPatchJson);
		patchContext.setZCPackage(zcpackage);
        patchContext.setPackageId(packageId);
        // Boolean.parseBoolean gives false for a missing parameter and for any value other than
        // "true", ignoring case.
        patchContext.setisAllComponentsSelected(Boolean.parseBoolean(request.getParameter("isAllComponentsSelected")));
        // The ordering check runs only when the new version is not "1.0" and its float value is
        // not above the latest one. Comparing as floats makes "1.10" equal to 1.1, which is below
        // "1.9", so isProperVersion decides. A non-numeric version throws NumberFormatException.
        if(!StringUtils.equals(version,"1.0") && (Float.parseFloat(version) <= Float.parseFloat(zcpackage.getLatestVersion())))
        {
            if(!isProperVersion(version,zcpackage.getLatestVersion()))
                throw new Exception("Version number "+version+" cannot be less than  "+zcpackage.getLatestVersion());
        }
        patchContext.setVersion(version);
        patchContext.setVersionType();
        patchContext.setPackageCreationType(PackageConstants.PackageCreationType.DEVELOPER);
        BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        baseContext.setLoginUserId(loginUserId);
		patchContext.setBaseContext(baseContext);
		patchContext.setRequest(request);
		PatchProcessor processor = new PatchProcessor(patchContext);
		processor.createVersion();
        
		LOGGER.log(Level.SEVERE,"Total Time taken for creating version {0} milliseconds", new Object[]{System.currentTimeMillis()-createVersionTime});
		String loginuserEmailId = ZCAccountUsers.getInstance().getSuperAdminEmail(); 
        // The default status is "Waiting for Approval". It becomes "Published to Marketplace" when
        // the super admin email is in the comma-separated automationEmailIds value, or when
        // sharedBy is a gallery app account. split does not trim, so in "a@x, b@y" the second
        // entry is " b@y" and does not match "b@y".
        String status = "Waiting for Approval";
        String automationEmailIds = BusinessUtil.getRebrandValForKey("automationEmailIds");
		if(automationEmailIds != null && Arrays.asList(automationEmailIds.split(",")).contains(loginuserEmailId))
		{
			status = "Published to Marketplace";
		}
		if(DeveloperUtil.isGalleryAppAccount(sharedBy))
		{
			status = "Published to Marketplace";
		}
        UpdateQuery updateQuery = new UpdateQueryImpl("Package_Versions");
        Criteria criteria = new Criteria(new Column("Package_Versions", "PACKAGE_VERSION_ID"), patchContext.getNewPackageVersionId(), 0);
        updateQuery.setCriteria(criteria);
        updateQuery.setUpdateColumn("STATUS", status);
        ZohoCreatorUtil.getPersistence().update(updateQuery);
		
		// The package is read again to get the new version's entity; its description and version
		// name go into the marketplace request.
		Package_Versions newVersionEntity = (Package_Versions)MetaManagerBeanImpl.getInstance().getPackage(packageId).getPackageVersionEntity(patchContext.getNewPackageVersionId());
		
        
		// Only the exact value "paid" makes the version paid. A missing or different parameter
		// means free.
		boolean isPaidversion = (request.getParameter("pricing") != null) ? request.getParameter("pricing").equals("paid") : false;
		String payment = isPaidversion ? "Paid" : "Free";
		// payment type: 0 = not set, 1 = free, 2 = paid
		if(zcpackage.getPackagePaymentType().intValue() == 0 || (zcpackage.getPackagePaymentType().intValue() != 2 && isPaidversion)) 
		{
		  // Runs when the type is not set yet, or when a paid version arrives and the package is
		  // not already paid. A package at 2 stays at 2 even when a later version is free.
		  UpdateQuery updateQuery1 = new UpdateQueryImpl("Packages");
		  updateQuery1.setCriteria(new Criteria(new Column("Packages", "PACKAGE_ID"), packageId, 0));
		  updateQuery1.setUpdateColumn("PAYMENT_TYPE", isPaidversion ? 2 : 1);
		  ZohoCreatorUtil.getPersistence().update(updateQuery1);
		}
		// sharedBy must be a numeric id string; anything else throws NumberFormatException here.
		// It is also used as the SPACE_ID mail property below.
		Long creator_userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(sharedBy));
		String extension_uuid = null;
        SelectQuery query = new SelectQueryImpl(new Table("Partner_Extension_Mapping"));
        query.addSelectColumn(new Column(null, "*"));
        Criteria extensionCriteria = new Criteria(new Column("Partner_Extension_Mapping","SPACE_ID_CREATOR_USER_ID"),creator_userId,0);
        extensionCriteria = extensionCriteria.and(new Criteria(new Column("Partner_Extension_Mapping" ,"PACKAGE_ID"),packageId,0));
        query.setCriteria(extensionCriteria);
        DataObject extensiondobj =PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(query);
        // A mapping is kept per creator user and package. With no mapping, the extension is
        // registered with the marketplace and the returned uuid is stored. With a mapping, only a
        // review mail is sent. Gallery app accounts take neither path.
        if(extensiondobj.isEmpty() && !DeveloperUtil.isGalleryAppAccount(sharedBy))
        { 
        	String extensionInfojson = new JSONObject().put("data",new JSONObject().put("extensionName",zcapp.getApplicationName())
        			.put("supportMailId",ZCAccountUsers.getInstance().getSuperAdminEmail())
        			.put("zuid", loginUserZuid)
        			.put("description",newVersionEntity.getDescription())
        			.put("version",version)
        			.put("versionName",newVersionEntity.getVersion()).put("ispaidversion",payment)).toString();
        	
        	Properties property = new Properties();
     		property.setProperty("Content-Type", "application/json");
     		String extensionSubmissionUrl = DataModelConstants.MARKETPLACEURL+"/api/addextensionpartnerdetails?service=creator&namespace="+zcapp.getApplicationLinkName();
     		LOGGER.log(Level.INFO,"DeveloperUtil Post :: URL::"+ extensionSubmissionUrl+ "data= "+ extensionInfojson );
     		String mpResponse = DeveloperUtil.post(extensionSubmissionUrl,extensionInfojson,property,"POST");
     		LOGGER.log(Level.SEVERE, "Marketplace Extension response :: {0}", new Object[]{mpResponse});
     		JSONObject responseJson =new JSONObject(mpResponse);	
     		String responseStatus = null;
     		if(responseJson.has("status"))
     		{
     			// The "status" value must be a JSON string; any other type makes this cast throw
     			// ClassCastException.
     			responseStatus = (String)responseJson.get("status");
     		}	
     		if("success".equals(responseStatus))
     		{
     			extension_uuid = (String)responseJson.get("Extension_uuid");
     		}
     		// Raised when the response has no "status", a status other than "success", or no
     		// Extension_uuid. By this point the version has already been created and its status
     		// written.
     		if(responseStatus == null || !"success".equals(responseStatus) || extension_uuid == null)
     		{
     			LOGGER.log(Level.SEVERE, "Marketplace Extension submission failed");
     			throw new Exception("Marketplace Submission Failed");
     		}
     		DataObject dataObject = DataAccess.constructDataObject();
     		Row  partnerExtensionRow =  new Row("Partner_Extension_Mapping");
     		partnerExtensionRow.set("SPACE_ID_CREATOR_USER_ID",creator_userId);
     		partnerExtensionRow.set("PACKAGE_ID",packageId);
     		partnerExtensionRow.set("EXTENSION_UUID",extension_uuid);
     		dataObject.addRow(partnerExtensionRow);
     		// Once this row is stored, a later publish of the same package by the same creator
     		// user takes the existing-mapping branch.
     		PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().add(dataObject);
     		
     		
     	}else if(!extensiondobj.isEmpty() && !DeveloperUtil.isGalleryAppAccount(sharedBy))
     	{
     		extension_uuid = (String)(extensiondobj.getFirstRow("Partner_Extension_Mapping")).get("EXTENSION_UUID");
     		Properties prop = new Properties();
			prop.setProperty("\\#EXTENSION_NAMESPACE", zcapp.getApplicationLinkName());	
			prop.setProperty("\\#EXTENSION_UUID", extension_uuid);
     		DeveloperUtil.sendEmailNotification(DataModelConstants.INTERNAL_SUPPORT_EMAILID,DataModelConstants.REVIEW_MARKETPLACE_EMAILID,null,"Extension submitted for review from Zoho Creator",null,
 					"zcdeveloper_marketplace_version_submit" ,prop);
     	}
		
		
     	// The approval mail is sent only in production when the setup name is not "local". It is
     	// sent on every publish, including auto-published and gallery ones.
     	Properties prop = new Properties();
     	prop.setProperty("\\#PACKAGE_ID", packageId.toString());
     	prop.setProperty("\\#VERSION_ID", patchContext.getNewPackageVersionId().toString());
     	prop.setProperty("\\#SPACE_ID", sharedBy);
     	prop.setProperty("\\#EMAIL_ID", ZCAccountUsers.getInstance().getSuperAdminEmail());
     	if (PropertiesUtil.SASProperties.isProduction() && !DataModelConstants.ZC_SETUPNAME.equals("local"))
		{
     		DeveloperUtil.sendEmailNotification(DataModelConstants.INTERNAL_SUPPORT_EMAILID,DataModelConstants.CREATOR_FORMS_MAILID_PUBLISH,null,"Marketplace - Please approve my app "+zcpackage.getPackageEntity().getName(),null, "zcdeveloper_marketplacesubmit",prop);
		}
     	// This is the id of the version created by processor.createVersion().
     	return patchContext.getNewPackageVersionId();
    }

  public static void installPackageFromSchedule(Long packageId, Long versionId, String clientSpaceId,String ipAddress,String developerSharedBy, String deleteUniqueComponents,String deletePatch) throws Exception
  {
    ZohoCreatorBean devzcBean  = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", developerSharedBy );
    String clientApplicationName = null;
    ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
    Map<Long, Installed_Packages> installedPackages = zcBean.getInstalledPackages();
    Long clientApplicationId = null;
    
    boolean isAlreadyInstalled = false;
    // Only an entry for this package whose application is not deleted counts as installed.
    // Otherwise clientApplicationId stays null and a name is supplied so the publish creates a new
    // app.
    for(Map.Entry<Long, Installed_Packages> installedPackageEntry : installedPackages.entrySet())
    {
      if(installedPackageEntry.getKey().equals(packageId))
      {
        Installed_Packages installedPackage = installedPackageEntry.getValue();
        if(!(zcBean.getApplication(installedPackage.getApplicationId())).isDeleted())
        {
          clientApplicationId = installedPackage.getApplicationId();
          isAlreadyInstalled = true;
        }
      }
    }
    if(!isAlreadyInstalled)
    {
      clientApplicationName = "Dummmy App";
    }
    // The publish runs through the developer's bean, with the client space and the existing app
    // id, if any.
    devzcBean.publishPackageFromSchedule(packageId, versionId, developerSharedBy, clientSpaceId, clientApplicationId, "Dummy description", ipAddress,clientApplicationName,null,true);
    
    
    SelectQuery query = new SelectQueryImpl(new Table("Patch"));
    query.addSelectColumn(new Column(null, "*"));
    query.setCriteria(new Criteria(new Column("Patch", "PACKAGE_VERSION_ID"), versionId,0).and(new Criteria(new Column("Patch","CLIENT_ID"),clientSpaceId,0)));
    DataObject dobj = ZohoCreatorUtil.getPersistence(developerSharedBy).get(query);
    Row row = dobj.getRow("Patch");
    // clientAppId comes from the developer space's Patch row matching this version and client. It
    // stays null when no row matched, and both deletes below filter on it.
    Long clientAppId = null;
    if(row != null)
    {
      clientAppId = (Long)row.get("CLIENT_APPLICATION_ID");
    }
    // Any non-null value triggers the delete, including "false"; only null skips it. Unique
    // components are deleted in the client space's persistence, while the Patch rows below are
    // deleted in the developer's.
    if(deleteUniqueComponents != null)
    {
      Criteria criteria  = new Criteria(new Column("Unique_Components","APPLICATION_ID"),clientAppId,0);
      ZohoCreatorUtil.getPersistence(clientSpaceId.toString()).delete(criteria);
    }
    if(deletePatch != null)
    {
      Criteria criteria = new Criteria(new Column("Patch","CLIENT_APPLICATION_ID"),clientAppId,0);
      ZohoCreatorUtil.getPersistence(developerSharedBy).delete(criteria);
    }
    
  }

  /**
   * Both space ids must be numeric strings, or Long.parseLong throws NumberFormatException.
   */
  public static void installPackageToolFromSchedule(String ipAddress,String developerSpaceId,String clientSpaceId,Long packageId,Long clientApplicationId) throws Exception 
  {
    ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", developerSpaceId.toString());
    zcBean.hiddenInstall(ipAddress, packageId, Long.parseLong(developerSpaceId), Long.parseLong(clientSpaceId) , clientApplicationId);
  }
  
  public static Long platformInstall(Long clientSpaceId, Long packageId, Long versionId, Long developerZuid, String description, String ipAddress,Long loginUserZuid,Long patchId) throws Exception
  {
    ZohoCreatorBean clientZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
    boolean entireAppdspresent = false;
    boolean isLinkNamePresent = false;
    // A null developer falls back to the super admin's zuid, and the developer space is resolved
    // from it.
    if(developerZuid==null)
    {
      developerZuid = ZCAccountUsers.getInstance().getSuperAdminZuid(); 
    }
    Long developerScope = DeveloperUtil.getDeveloperSpaceIdFromZuid(developerZuid);
    ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
    ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
    ZohoCreatorBean zcBeanDev = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", developerScope.toString() );
    Map<Long, Installed_Packages> installedPackages = zcBean.getInstalledPackages();
    Long clientApplicationId = null;
    boolean isAlreadyInstalled = false;
    for(Map.Entry<Long, Installed_Packages> installedPackageEntry : installedPackages.entrySet())
    {
      if(installedPackageEntry.getKey().equals(packageId))
      {
        Installed_Packages installedPackage = installedPackageEntry.getValue();
        if(!(zcBean.getApplication(installedPackage.getApplicationId())).isDeleted())
        {
          clientApplicationId = installedPackage.getApplicationId();
          isAlreadyInstalled = true;
        }
      }
    }
    if(clientApplicationId == null)
    {
      zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
      Package_Versions packageVersion =zcpackage.getPackageVersionEntity(versionId);
      String entireAppDs = getEntireAppDsScript(packageVersion.getFilePath());
      entireAppdspresent =entireAppDs!=null;
      
    }
    // An entire-app DS script is looked up only when no live install exists. So this branch runs
    // only for a first install that has a script; every other case installs the patch into an
    // existing or newly created app.
    if(!isAlreadyInstalled && entireAppdspresent)
    {
      boolean isGalleryAppAccount = DeveloperUtil.isGalleryAppAccount(developerScope.toString());
      if(isGalleryAppAccount)
      {
        String linkNameToBeCreated = DeveloperUtil.generateLinkNameforAppName(zcpackage.getPackageEntity().getName());
        isLinkNamePresent = AppCreatorUtil.isAppPresentForLinkName(linkNameToBeCreated, clientSpaceId.toString());
      }
      PublishDetails publishDetails = new PublishDetails();
      publishDetails.setClientSpaceId(clientSpaceId);
      publishDetails.setClientZuid(clientZCBean.getSuperAdminZuid());
      publishDetails.setLoginUserZuid(loginUserZuid);
      // isLinkNamePresent can be true only for gallery app accounts whose generated link name
      // already exists in the client space.
      publishDetails.setAutoLinkNameRequired(isLinkNamePresent);
      // The compatibility flag is set only when the developer and client spaces differ on the new
      // share module setting.
      if(zcBeanDev.isNewShareModuleEnabled() != zcBean.isNewShareModuleEnabled())
      {
        publishDetails.setisDSCompatiblityUserAccepted(true);
      }
      publishDetails.setZCPackage(zcpackage);
      publishDetails.setVersionId(versionId);
      publishDetails.setDeveloperSpaceId(developerScope);
      ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(publishDetails.getZCPackage().getApplicationId());
      publishDetails.setDeveloperApplication(zcapplication);
      publishDetails.setPatchDescription(zcpackage.getPackageVersionEntity(versionId).getDescription());
      publishDetails.setPatchId(patchId);
      publishDetails.setRequestType(isGalleryAppAccount ? PopulateData.ActionContext.GALLERY_APP_CREATION : PopulateData.ActionContext.MARKETPLACE_CREATION);
      clientZCBean.installEntireAppDS(publishDetails, ipAddress);
      // This overwrites the description argument; the caller's value is not used on this path.
      description = "Create by Package "+packageId;
      // Gallery app installs are never marked as managed apps.
      if(!isGalleryAppAccount)
      {
        clientZCBean.markManagedApp(publishDetails.getClientApplicationId(), description);
      }
      clientApplicationId = publishDetails.getClientApplicationId();
    }
    else
    {
      if(clientApplicationId == null)
      {
        clientApplicationId = zcBean.createApplicationFromPackage(zcpackage.getPackageEntity().getName(),"Create by Package "+packageId, "dd-MMM-yyyy", clientSpaceId.toString(),DataModelConstants.DEFAULTTIMEZONE, developerZuid);
      }
      zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
      Patch patch = zcpackage.getPatchEntity(patchId);
      PublishDetails publishDetails = new PublishDetails();
      publishDetails.setPatchDescription(patch.getDescription());
      publishDetails.setPatchTitle(patch.getTitle());
      publishDetails.setPatchCreationDate(patch.getCreationDate());
      publishDetails.setPatchCreatedBy(patch.getCreatedBy());
      // The package type is taken from the patch's own package, not from zcpackage.
      publishDetails.setPackageType(PackageConstants.PackageType.fromValue(patch.getPackageVersionIdBean().getPackageIdBean().getType().intValue()));
      publishDetails.setZCPackage(zcpackage);
      publishDetails.setZCUniqueComponents(MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId()));
      ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(publishDetails.getZCPackage().getApplicationId());
      publishDetails.setDeveloperApplication(zcapplication);
      publishDetails.setPatchId(patchId);
      publishDetails.setVersionId(versionId);
      publishDetails.setClientSpaceId(clientSpaceId);
      publishDetails.setClientZuid(loginUserZuid);
      publishDetails.setDeveloperZuid(developerZuid);
      publishDetails.setDeveloperSpaceId(developerScope);
      publishDetails.setClientApplicationId(clientApplicationId);
      ZCClientApplication zcclientapp= zcBean.getZCClientApplication(clientApplicationId);
      // A previous version is passed on only when this package is already installed in the client
      // app, so the install can treat it as an upgrade.
      if(zcclientapp.getIsPackageInstalled(packageId))
      {
        Long previousVersionId = zcclientapp.getPackageVersionId(packageId);
        if(previousVersionId != null)
        {
          publishDetails.setPreviousVersionId(previousVersionId);
        }
      }
      zcBean.installPlatformPackage(publishDetails, ipAddress);
      // The Patch row is linked to the client app and package name only on this path; the
      // entire-app DS path does not write these columns.
      UpdateQuery updateQuery = new UpdateQueryImpl("Patch");
      updateQuery.setCriteria(ZCCriteria.get(new Column("Patch", "PATCH_ID"), patchId,0));
      updateQuery.setUpdateColumn("CLIENT_APPLICATION_ID", clientApplicationId);
      updateQuery.setUpdateColumn("CLIENT_APPLICATION_NAME", zcpackage.getPackageEntity().getName());
      ZohoCreatorUtil.getPersistence().update(updateQuery);
    }
    // This runs after either branch, so the patch is marked Deployed only if the install above did
    // not throw.
    Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(ZCAccountUsers.getInstance().getUserIdFromZuid(developerZuid));
    UpdateQuery updateQuery = new UpdateQueryImpl("Patch");
    updateQuery.setCriteria(new Criteria(new Column("Patch", "PATCH_ID"), patchId,0));
    updateQuery.setUpdateColumn("STATUS", "Deployed");
    updateQuery.setUpdateColumn("DEPLOYED_BY", loginUserId);
    updateQuery.setUpdateColumn("DEPLOYED_DATE", new Timestamp(System.currentTimeMillis()));
    ZohoCreatorUtil.getPersistence().update(updateQuery);
    return clientApplicationId;
  }
  /**
   * Zia fields return at once. A formula field overrides the subform type, and lookup
   * classification is skipped for subforms, so a plain subform stays FORMSUBFORMFIELD.
   */
  public static PackageConstants.PackageComponentType getFieldStatus(ZCFormField field)
    throws Exception
  {
    PackageConstants.PackageComponentType packagecompType = PackageConstants.PackageComponentType.FORMFIELD;
    if (field.isZiaField()) {
      return PackageConstants.PackageComponentType.FORMZIAFIELD;
    }
    if (field.isSubForm()) {
      packagecompType = PackageConstants.PackageComponentType.FORMSUBFORMFIELD;
    }
    if (field.isFormulaField()) {
      packagecompType = PackageConstants.PackageComponentType.FORMFORMULAFIELD;
    } else if ((field.isLookupField()) && (!field.isSubForm())) {
      // This is bidirectional only when the other side's display type is neither 99 nor 97. A
      // lookup whose other side has 99 or 97 falls to FORMSUBFORMLOOKUPFIELD.
      if ((field.isBidirectionalLookup()) && (field.getOtherSideComponent().getDisplayType() != 99) && (field.getOtherSideComponent().getDisplayType() != 97)) {
        packagecompType = PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD;
      } else {
        int otherSideDisplayType = field.getOtherSideDisplayType();
        if ((otherSideDisplayType == 99) || (otherSideDisplayType == 97)) {
          packagecompType = PackageConstants.PackageComponentType.FORMSUBFORMLOOKUPFIELD;
        } else {
          packagecompType = PackageConstants.PackageComponentType.FORMLOOKUPFIELD;
        }
      }
    }
    return packagecompType;
  }
  /**
   * Returns true for exactly the six types getFieldStatus can return besides FORMZIAFIELD. A null
   * componentType throws on unboxing.
   */
  public static boolean isFormFieldType(Integer componentType)
  {
    if ((componentType.intValue() != PackageConstants.PackageComponentType.FORMFIELD.getIntValue()) && (componentType.intValue() != PackageConstants.PackageComponentType.FORMLOOKUPFIELD.getIntValue()) && (componentType.intValue() != PackageConstants.PackageComponentType.FORMFORMULAFIELD.getIntValue()) && (componentType.intValue() != PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue()) && (componentType.intValue() != PackageConstants.PackageComponentType.FORMSUBFORMFIELD.getIntValue()) && (componentType.intValue() != PackageConstants.PackageComponentType.FORMSUBFORMLOOKUPFIELD.getIntValue())) {
      return false;
    }
    return true;
  }
  public static void enablePackageTrial(Long packageId, Long sharedBy, Long clientSpaceId, String extension_UUID)
    throws Exception
  {
    // This updates every Installed_Packages row with this package id. enablePackage writes 1, this
    // writes 2, and disablePackageTrial writes 3.
    UpdateQuery updateQuery = new UpdateQueryImpl("Installed_Packages");
    updateQuery.setCriteria(new Criteria(new Column("Installed_Packages", "PACKAGE_ID"), packageId, 0));
    updateQuery.setUpdateColumn("STATUS", Integer.valueOf(2));
    ZohoCreatorUtil.getPersistence().update(updateQuery);
    
    DeveloperUtil.changeExtensionStatus(extension_UUID, ExtensionConstants.ExtensionStatus.TRIAL_ENABLED.getIntValue());
    
    
    // The delay is 1,800,000 ms (30 minutes) when the setup name is "local", and 1,296,000,000 ms
    // (15 days) otherwise. The task is created with DISABLETRIAL set, so the trial lasts that
    // long.
    long execTime = DataModelConstants.ZC_SETUPNAME.equals("local") ? System.currentTimeMillis() + 1800000 : System.currentTimeMillis() + 1296000000;
    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    String[] varName = { "SHAREDBY", "PACKAGEID", "CLIENTSPACEID", "DISABLETRIAL", "EXTENSIONUUID" };
    String[] varType = { "STRING", "LONG", "LONG", "BOOLEAN", "STRING" };
    Object[] varValue = { sharedBy, packageId, clientSpaceId, "true",extension_UUID };
    // The three arrays are parallel by index. Null values are not added as inputs, so a null
    // extension UUID simply leaves EXTENSIONUUID out.
    for (int i = 0; i < varName.length; i++) {
      if (varValue[i] != null) {
        zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
      }
    }
    zcSystemSchedule.create("MarketPlaceInstallTask", "com.zoho.creator.api.marketplace.MarketPlaceInstall", execTime);
  }
  
  public static void invokeWorkAppRecordAddition(Long clientSpaceId, Long applicationId)
      throws Exception
    { 
      
      // Runs about one second (1000 ms) from now.
      long execTime =  System.currentTimeMillis() + 1000;
      SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
      String[] varName = { "CLIENTSPACEID", "APPLICATION" };
      String[] varType = { "LONG", "LONG" };
      Object[] varValue = {clientSpaceId,applicationId};
      for (int i = 0; i < varName.length; i++) {
        if (varValue[i] != null) {
          zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
        }
      }
      zcSystemSchedule.create("WorkAppRecordAdditionTask", "com.zoho.creator.task.WorkAppRecordAdditionTask", execTime);
    }
  /**
   * Errors are logged and not thrown, so callers get whatever ids were collected before the
   * failure, possibly an empty list.
   */
  public static List<Long> getCurrentAppFunctions(Long appId)
  {
	List<Long> currentAppFunctionIds = new ArrayList<Long>();
    try 
    {
    	// The two population modes keep functions in different structures. The new one yields
    	// function ids, and the old one yields workflow template ids.
    	if(BusinessUtil.isNewPopulation())
      	{
    		Iterator<Application_Functions> functionList = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppWorkflowDetails().getFunctions();
    		while(functionList.hasNext())
      		{
    			currentAppFunctionIds.add(functionList.next().getFunctionId());
    		}
      	}
      	else
      	{
      		ZCFunctions zcfunction = MetaManagerBeanImpl.getInstance().getFunctionByAppID(appId);
      		List<Workflow_Path> paths = zcfunction.getWorkflowPathEntities();
      		for(Workflow_Path path : paths)
      		{
      			List<Workflow_Templates> functions = zcfunction.getFunctions(path);
      			for(Workflow_Templates function : functions)
      			{
      				currentAppFunctionIds.add(function.getWorkflowTemplateId());
      			}
    		}
      	}
    } 
    catch (Exception ex)
    {
      LOGGER.log(Level.INFO,ex.getMessage()+ex);
    }
    return currentAppFunctionIds;
  }
  public static void disablePackageTrial(Long packageId, String extension_UUID) throws Exception
  {
    UpdateQuery updateQuery = new UpdateQueryImpl("Installed_Packages");
    updateQuery.setCriteria(new Criteria(new Column("Installed_Packages", "PACKAGE_ID"), packageId, 0));
    updateQuery.setUpdateColumn("STATUS", Integer.valueOf(3));
    ZohoCreatorUtil.getPersistence().update(updateQuery);
    // The installed package is read from the current account, not from a given space. Its
    // application is then disabled alongside the status change.
    Installed_Packages installedPackage = MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackageEntity(packageId);
    UpdateQuery updateQuery2 = new UpdateQueryImpl("WebApplication");
    updateQuery2.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), installedPackage.getApplicationId(), 0));
    updateQuery2.setUpdateColumn("STATUS", Integer.valueOf(DataModelConstants.WebApplicationStatus.DISABLE.getIntValue()));
    ZohoCreatorUtil.getPersistence().update(updateQuery2);
    // The extension status changes only when a UUID is given; the package and app are disabled
    // regardless.
    if(extension_UUID != null)
    {
    DeveloperUtil.changeExtensionStatus(extension_UUID, ExtensionConstants.ExtensionStatus.TRIAL_DISABLED.getIntValue());
    }
  }
  public static void enablePackage(Long packageId)
    throws Exception
  {
    UpdateQuery updateQuery = new UpdateQueryImpl("Installed_Packages");
    updateQuery.setCriteria(new Criteria(new Column("Installed_Packages", "PACKAGE_ID"), packageId, 0));
    updateQuery.setUpdateColumn("STATUS", Integer.valueOf(1));
    ZohoCreatorUtil.getPersistence().update(updateQuery);
    // This mirrors disablePackageTrial: status 1 on the package rows, then the installed app is
    // re-enabled.
    Installed_Packages installedPackage = MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackageEntity(packageId);
    UpdateQuery updateQuery2 = new UpdateQueryImpl("WebApplication");
    updateQuery2.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), installedPackage.getApplicationId(), 0));
    updateQuery2.setUpdateColumn("STATUS", Integer.valueOf(DataModelConstants.WebApplicationStatus.ENABLE.getIntValue()));
    ZohoCreatorUtil.getPersistence().update(updateQuery2);
  }
  /**
   * Maps an app component to its package component through the app's unique component entry. A
   * component with no entry at either step is not handled here.
   */
  public static Long getPackageCompIdFromComponentId(Long appId,Long componentId,Integer componentType,ZCPackage zcpackage) throws Exception
  {
    ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);
    Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, componentType);
    Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
    return packageComponent.getPackageComponentId();
  }

  /**
   * returns true if the field needs to be ignored
   */
  public static boolean isIgnoreField(ZCFormField zcformField) throws Exception{
    ZCForm form = zcformField.getForm();
    // A field is ignored if it has sequence number -2104, is a system field or an external link
    // field, or belongs to the Paypal_WPS_History form of an app whose type is 4. A field without
    // a form skips the last check.
    if(zcformField.getSequenceNumber() == -2104 || zcformField.isSystemField() || 
        zcformField.getComponentType().equals(ZCDBFormField.ComponentType.EXTERNAL_LINK_FIELD) ||
        (form!=null && form.getLinkName().equals("Paypal_WPS_History") && form.getApplication().getAppType().equals(4))){
      return true;
    }
    return false ;
  }
  
  /**
   * returns true if the field needs to be ignored
   */
  public static boolean isIgnoreFieldForPatchValidation(ZCFormField zcformField, ZCApplication application) throws Exception{
     // Reads as: a field that isIgnoreField rejects is skipped for validation, except composite
     // fields, which are skipped only outside Creator 5 apps. Fields that are not ignored always
     // return false.
     return isIgnoreField(zcformField) ? zcformField.isCompositeComponent() ?  !ZohoCreatorUtil.isCreator5App(application) : true : false ;
  }
  
  /**
   * Inserts or updates the single property row for this app and property. It writes through the
   * non-transactional persistence, so the change does not wait for, or roll back with, any
   * enclosing transaction.
   */
  public static void addOrUpdateAppPropertyNoTrans(long appId, int propName, String propValue) throws Exception
  {
    Persistence pers = AppCreatorUtil.getNoTransactionPersistence();
    Criteria criteria = new Criteria(new Column("Application_Properties","APPLICATION_ID"), appId, 0);
    criteria = criteria.and(new Criteria(new Column("Application_Properties", "PROPERTY"), propName, 0));
    DataObject dobj = pers.get("Application_Properties", criteria);
    Row propsRow = dobj.getRow("Application_Properties");
    if(propsRow==null)
    {
      propsRow = new Row("Application_Properties");
      propsRow.set("APPLICATION_ID",appId);
      propsRow.set("PROPERTY", propName);
      propsRow.set("VALUE", propValue);
      dobj.addRow(propsRow);
    }
    else
    {
      propsRow.set("VALUE", propValue);
      dobj.updateRow(propsRow);
    }
    pers.update(dobj);
  }
  
  /**
   * Records the form and everything under it as ADDED with the app's update manager. Reports are
   * tracked only for forms with state. Button on-click entries are tracked only for stateless
   * forms that have a button event.
   */
  public static void trackFormDetails(Long appId, ZCForm zcform, boolean isStaelessForm) throws Exception {
    AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.FORM.getIntValue(), zcform.getFormId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
    ZCApplication zcapp = zcform.getApplication();
    if(!isStaelessForm){
      Collection<Page_Component> reports = zcapp.getViewsAndReports(zcform.getFormId());
      if(reports!=null){
        for(Page_Component report : reports){
          AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.REPORT.getIntValue(), report.getPageComponentId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
        }
      }
    }
    List<Form_Button> buttonList = IteratorUtils.toList(zcform.getButtons());
    Iterator<Form_Button> itr = buttonList.iterator();
    while(itr.hasNext()){
      Form_Button formButton = itr.next();
      AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue(), formButton.getButtonId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
      if(isStaelessForm){
        Integer buttonEvent = zcform.getButtonEvent(formButton.getButtonId());
        if(buttonEvent != null){
          AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.FORMBUTTONONCLICK.getIntValue(), formButton.getButtonId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
        }
      }
    }
    Iterator<ZCFormField> formfields = zcform.getFormFields();
    while(formfields.hasNext()){
      ZCFormField zcformfield = formfields.next();
      if(!isIgnoreField(zcformfield)){
        AppUpdateManager.getInstance(appId).updateModifiedTime(getFieldStatus(zcformfield).getIntValue(), zcformfield.getFormComponentId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
        Map<Integer,Long> formFielsActions = zcformfield.getAllScriptActions();
        if(formFielsActions != null && formFielsActions.size() > 0){
          Iterator<Map.Entry<Integer, Long>> fieldActionItr = formFielsActions.entrySet().iterator();
          while(fieldActionItr.hasNext()){
            Map.Entry<Integer, Long> fieldActionEntryset = fieldActionItr.next();
            // Script action keys with no entry in the workflow map are not package components and
            // are skipped.
            Integer compType = (Integer) DeveloperUtil.getWorkflowMap().get(fieldActionEntryset.getKey());
            if(compType != null){
              AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.fromValue(compType).getIntValue(), zcformfield.getFormComponentId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
            }
          }
        }
      }
    }
    // Creator 5 apps keep form workflows as separate workflow records. Older apps keep them as
    // script actions on the form itself, so exactly one of these branches applies.
    if(ZohoCreatorUtil.isCreator5App(appId)){
      Iterator<App_Workflows> appworkflows = zcapp.getWorkflows(zcform.getFormId(), 5, 1, 3, 6).iterator();
      while(appworkflows.hasNext()){
        App_Workflows appworkflow = appworkflows.next();
        ZCWorkflows workflow = zcapp.getWorkflow(appworkflow.getWorkflowId());
        // Form, custom action and stateless button workflows share one type. Form events are
        // tracked as schedules. Any other workflow kind is not recorded.
        if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()){
          AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), appworkflow.getWorkflowId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
        }else if(workflow.isFormEvent()){
          AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue(), appworkflow.getWorkflowId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
        }
      }
    }else{
      Map<Integer,Long> formworkflow = zcform.getAllScriptActions();
      if(formworkflow != null && formworkflow.size() > 0){
        Iterator<Map.Entry<Integer, Long>> wrkflowitr = formworkflow.entrySet().iterator();
        while(wrkflowitr.hasNext()){
          Map.Entry<Integer, Long> entryset = wrkflowitr.next();
          Integer compType = (Integer) DeveloperUtil.getWorkflowMap().get(entryset.getKey());
          if(compType != null){
            AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.fromValue(compType).getIntValue(), zcform.getFormId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
          }
        }
      }
    }
    // Payment is tracked as its own component only outside Creator 5.
    if(zcform.isPaymentForm() && !ZohoCreatorUtil.isCreator5App(appId)){
      AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue(), zcform.getFormId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
    }
    if(zcform.hasPreOnCommit()){
      AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.FORMSUCCESS.getIntValue(), zcform.getFormId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
    }
    Iterator<Template_Config> templates = zcform.getTemplates();
    while(templates.hasNext()){
      Template_Config template = templates.next();
      AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue(), template.getTemplateId(), PackageConstants.PackageComponentStatus.ADDED.getIntValue());
    }
    if(ZohoCreatorUtil.isCreator5App(appId)){
      // Section ids are looked up for the layouts passed as 1, 2 and 3, and each is tracked under
      // the matching desktop, mobile or tablet type.
      Long sectionId = zcapp.getPageCompSectionId(zcform.getFormId(),1);
      Long mobileSectionId = zcapp.getPageCompSectionId(zcform.getFormId(),2);
      Long tabletSectionId = zcapp.getPageCompSectionId(zcform.getFormId(),3);
      AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.SECTIONC5.getIntValue(),sectionId, PackageConstants.PackageComponentStatus.ADDED.getIntValue());
      // Mobile and tablet sections are optional and recorded only when present.
      if(mobileSectionId != null) {
        AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.MOBILE_SECTION.getIntValue(),mobileSectionId, PackageConstants.PackageComponentStatus.ADDED.getIntValue());
      }
      if(tabletSectionId != null) {
        AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.PackageComponentType.TABLET_SECTION.getIntValue(),tabletSectionId, PackageConstants.PackageComponentStatus.ADDED.getIntValue());
      }
    }
  }
  
  /**
   * Sets only the managed flag and keeps the current description.
   */
  public static void markManagedApp(ZCApplication zcapp) throws DataAccessException {
    
    markManagedApp(zcapp, null);
  }
  
  /**
   * ORing with 8 sets the managed flag and keeps the other flags. The base value is the feature
   * property held on zcapp, not a fresh read of the table. A null description leaves DESCRIPTION
   * unchanged.
   */
  public static void markManagedApp(ZCApplication zcapp, String description) throws DataAccessException {
    
    UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
    updateQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), zcapp.getApplicationId(), 0));
    // bit 8 of the feature property marks the app as managed
    updateQuery.setUpdateColumn("FEATURE_PROPERTY", (zcapp.getFeatureProperty()|8L)); 
    if(description != null) {
      updateQuery.setUpdateColumn("DESCRIPTION", description);
    }
    ZohoCreatorUtil.getPersistence().update(updateQuery);
  }
  
  /**
   * Marks every profile of a newly created app as ADDED so the profiles are tracked from the
   * start.
   */
  public static void addUCEntriesForProfileOnAppCreation(Long applicationId) throws MetaException, DataAccessException{
    ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getResource(applicationId);
    AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(applicationId, true);
    for(Profiles profile : zcAppResource.getProfileEntitiesList()){
      appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, profile.getProfileId(), PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
    }
  }
  
  
  /**
   * A developer account allowed to edit the app never sees its components as managed. Any failure,
   * including a missing app, is logged and yields false rather than an exception.
   */
  public static boolean isManagedComponent(PackageConstants.PackageComponentType packageComponentType, Long componentId, Long appId) throws Exception {
    try{
      ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
      boolean isAppDeveloperEditAllowed = DeveloperUtil.isAppDeveloperEditAllowed(appId);
      if (isAppDeveloperEditAllowed && DeveloperUtil.isAccessingFromDeveloperAccount(appId)) {
        return false;
      }
      ZCUniqueComponents zcUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
      if(zcUniqueComponents == null){
        return false;
      }
      return zcUniqueComponents.isManagedComponent(componentId, packageComponentType.getIntValue());
    }catch(Exception e){
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    return false;
  }

  /**
   * Resolves the link name to an id and delegates. An unknown app or any other failure is logged
   * and yields false.
   */
  public static boolean isManagedComponent(PackageConstants.PackageComponentType packageComponentType, Long componentId, String appLinkName) throws Exception {
    try
    {
      ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
      return isManagedComponent(packageComponentType, componentId, zcapp.getApplicationId());
    }catch (Exception e){
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    return false;
  }
  
  /**
   * Unlike the id-based overloads, lookup failures here are not caught and reach the caller. An
   * app that is not managed returns false without resolving the component.
   */
  public static boolean isManagedComponent(PackageConstants.PackageComponentType packageComponentType, String appLinkName,
      String componentLinkName, String formLinkName) throws Exception{
    
    ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
    if(zcapp.isManagedApp()){
      Long componentId = null;
      switch(packageComponentType){
        case SECTIONORDER:
        case FORMFIELDORDERPATCH:
        case CUSTOMIZE:
        case THEME:
        case ICON:
          // These types are tracked at app level, so the app id serves as the component id.
          componentId = zcapp.getApplicationId();
          break;
        case SECTION:
          Application_Page section = zcapp.getApplicationPageEntity(componentLinkName);
          componentId = section.getPageId();
          break;
        case FORM:
        case FORMSUCCESS:
        case FORMAUTOMATION:
        case FORMADDONLOAD:
        case FORMADDONVALIDATE:
        case FORMADDONSUCCESS: 
        case FORMEDITONLOAD:
        case FORMEDITONVALIDATE:
        case FORMEDITONSUCCESS :
        case FORMDELETEONVALIDATE:
        case FORMDELETEONSUCCESS:
        case FORMPAYMENT:
        case REPORT:
        case PAGE:
          Page_Component pageComponent = zcapp.getPageComponentEntity(componentLinkName);
          componentId = pageComponent.getPageComponentId();
          break;
        case FORMFIELD:
        case FORMFORMULAFIELD:
        case FORMLOOKUPFIELD:
        case FORMBIDIRECTIONALLOOKUPFIELD:
        case FORMSUBFORMFIELD:
        case FORMSUBFORMLOOKUPFIELD:
        case FORMFIELDONCHANGE:
        case FORMFIELDONUPDATE:
        case FORMSUBFORMFIELDONADDROW:
        case FORMSUBFORMFIELDONDELETEROW:
          ZCForm zcForm = zcapp.getForm(formLinkName);
          ZCFormField zcformField = zcForm.getFormField(componentLinkName);
          componentId = zcformField.getFormComponentId();
          break;
        case FORMBUTTON:
        case FORMBUTTONONCLICK:
          zcForm = zcapp.getForm(formLinkName);
          Form_Button formButton = zcForm.getButton(componentLinkName);
          // Buttons and profiles that cannot be found leave componentId null, which gives false,
          // as does any type not listed above.
          if(formButton != null){
            componentId = formButton.getButtonId();
          }
          break;
        case PROFILE:
          Profiles profile = zcapp.getResource().getProfileEntity(componentLinkName);
          if(profile != null){
            componentId = profile.getProfileId();
          }
          break;
      }
      if(componentId != null){
        return isManagedComponent(packageComponentType, componentId, zcapp.getApplicationId());
      } 
    }
    return false;
  }
  
  /**
   * A null zuid falls back to the account's super admin. Every failure, including that lookup, is
   * logged and reported as false instead of thrown, so callers must check the result.
   */
  public static boolean sendWmsMessage(String packageID, String type, String id,String message,String zuid,JSONObject additionalInfo)
  {
    try
    {
      if(zuid==null)
      {
        zuid=ZCAccountUsers.getInstance().getSuperAdminZuid().toString();
      }
      JSONObject json = new JSONObject();
      json.put("type", type);
      json.put("packageId", packageID);
      json.put("message", message);
      json.put("id", id);
      // org.json drops a key put with null, so the payload carries no wmsTracking unless this
      // thread set one.
      json.put("wmsTracking", wmsTracking.get());
      if(additionalInfo != null){
        // Only these keys are forwarded, and three are renamed, for example clientScreenName is
        // sent as sharedByDispName.
        if(additionalInfo.has("component")){
          json.put("component", additionalInfo.get("component"));
        }
        if(additionalInfo.has("componentName")){
          json.put("component_name", additionalInfo.get("componentName"));
        }
        if(additionalInfo.has("componentDisplayName")){
          json.put("component_display_name", additionalInfo.get("componentDisplayName"));
        }
        if(additionalInfo.has("cancelRedirectUrl")){
          json.put("cancelRedirectUrl", additionalInfo.get("cancelRedirectUrl"));
        }
        if(additionalInfo.has("clientScreenName")) {
          json.put("sharedByDispName", additionalInfo.get("clientScreenName"));
        }
      }
      LOGGER.log(Level.SEVERE, "Json -- {0} zuid -- {1} current id -- {2} wmsTracking -- {3}", new Object[]{json.toString(), zuid, Thread.currentThread().getId(), wmsTracking.get()});
      PushNotifier.getInstance().sendCustomMessage(zuid,json);
      return true;
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,"Exception in sending wms message "+e.getMessage(),e);
      return false;
    }
  }
  
  /**
   * Any status other than ADDED, MODIFIED or DELETED gives null. A null argument throws on the
   * first comparison.
   */
  public static String getStatusMessageFromPackageComponentStatus(PackageConstants.PackageComponentStatus packageComponentStatus){
    if(packageComponentStatus.equals(PackageConstants.PackageComponentStatus.ADDED)){
      return "Adding";
    }else if(packageComponentStatus.equals(PackageConstants.PackageComponentStatus.MODIFIED)){
      return "Modifying";
    } else if(packageComponentStatus.equals(PackageConstants.PackageComponentStatus.DELETED)){
      return "Deleting";
    }
    return null;
  }
  
  /**
   * Drops every column that the patch context recorded as added, table by table. Each drop is
   * tried on its own, and a failure is logged at INFO so the remaining columns are still dropped.
   */
  public static void dropAddedColumns(PatchContext patchcontext) throws Exception{
    
    LOGGER.log(Level.SEVERE," getAddedt_Columns --- "+patchcontext.addedt_Columns());
    if(!patchcontext.addedt_Columns().isEmpty()){
      Set<String> t_tablenames = patchcontext.addedt_Columns().keySet();
      for(String tablename :t_tablenames ){
        List<String> columnNames = (List<String>) patchcontext.addedt_Columns().get(tablename);
        for(String columnName :columnNames ){
          try{
            AppScriptUtil.handleColumnDeletion(tablename,columnName);
          }catch(Exception e){
            LOGGER.log(Level.INFO,"Problem occurred while dropping column ::"+columnName+"- in table ::"+tablename+" :: "+e.getMessage(),e);
          }
        }
      }
    }
  }

  /**
   * Stops at the first installed package whose application is managed. Any exception is logged and
   * treated as "no managed app".
   */
  public static boolean hasManagedApplication(String spaceid) {
    boolean hasManagedApp = false;
    try
    {
      ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", spaceid);
      Map<Long, Installed_Packages> installedPkgs = zcBean.getInstalledPackages();
      for (Map.Entry<Long, Installed_Packages> entry : installedPkgs.entrySet())
      {
        Installed_Packages installedPkgEntry = (Installed_Packages)entry.getValue();
        ZCApplication zcApp = zcBean.getApplication(installedPkgEntry.getApplicationId().longValue());
        if (zcApp.isManagedApp())
        {
          hasManagedApp = true;
          break;
        }
      }
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    return hasManagedApp;
  }
  
  /**
   * Device types 1, 2 and 3 map to a section type; any other value returns null, which callers
   * must handle.
   */
  public static PackageConstants.PackageComponentType getPackageComponentTypeForDevice(int deviceType)
  {
    switch (deviceType)
    {
    case 1: 
      return PackageConstants.PackageComponentType.SECTIONC5;
    case 2: 
      return PackageConstants.PackageComponentType.MOBILE_SECTION;
    case 3: 
      return PackageConstants.PackageComponentType.TABLET_SECTION;
    }
    return null;
  }
  
  /**
   * Same device mapping as for sections; unknown device types return null.
   */
  public static PackageConstants.PackageComponentType getReportTypeForDevice(int deviceType)
  {
    switch (deviceType)
    {
    case 1: 
      return PackageConstants.PackageComponentType.REPORT;
    case 2: 
      return PackageConstants.PackageComponentType.PHONE_REPORT;
    case 3: 
      return PackageConstants.PackageComponentType.TABLET_REPORT;
    }
    return null;
  }
  
  public static String ValidateInstall(HttpServletRequest request, Long packageId)
    throws Exception
  {
    ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
    // The clientId parameter must be a parseable long, or NumberFormatException escapes.
    Long clientSpaceId = zcaccount.getClientSpaceId(Long.parseLong(request.getParameter("clientId")));
    
    ZohoCreatorBean clientZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
    boolean isClientC5 = clientZCBean.getIsFeatureEnabled(500);
    

    boolean isDevC5 = ZohoCreatorUtil.isAccountCreator5();
    
    boolean isClientNewPop = clientZCBean.getIsFeatureEnabled(110);
    

    boolean isDevNewPop = BusinessUtil.isNewPopulation();
    // C5 must match in both directions; the two branches differ only in the message key. New
    // population is checked one way: a new-population developer needs a new-population client.
    if ((isDevC5 && !isClientC5) || (isDevNewPop && !isClientNewPop))
    {
      sendWmsMessage(packageId.toString(), "publishCompatablity", null, "client_mismatch", null, null);
      return "publish_denied";
    }
    if ((!isDevC5) && (isClientC5))
    {
      sendWmsMessage(packageId.toString(), "publishCompatablity", null, "application_mismatch", null, null);
      return "publish_denied";
    }
    // A new app will be created, so its link name must not clash with an existing client app.
    // appName must be present here.
    if ((request.getParameter("clientApplicationId") == null) || (request.getParameter("clientApplicationId").equals("")))
    {
      String appNametoBeCreated = request.getParameter("appName");
      try
      {
        String appLinkName = appNametoBeCreated.trim().toLowerCase();
        appLinkName = AppCreatorUtil.replaceSpace(appLinkName);
        String pattern = "[^a-zA-Z0-9]{1,}";
        // Each run of characters that are not letters or digits becomes a single "-", for example
        // "&&" becomes "-".
        appLinkName = appLinkName.replaceAll(pattern, "-");
        ZCApplication appExist = clientZCBean.getApplication(appLinkName);
        if (appExist != null)
        {
          JSONObject json = new JSONObject();
          json.put("componentName", appLinkName);
          
          sendWmsMessage(packageId.toString(), "publishtask", null, "sameAppName_Exist", null, json);
          return "publish_denied";
        }
      }
      catch (MissingMetaObjectException e)
      {
        LOGGER.log(Level.SEVERE, "Application with same name does not exist");
      }
    }
    return "publish_allowed";
  }
  
  public static ArrayList<Package_Versions> getIntermediateVersions(ZCPackage zcpackage, long oldVersionId, long latestVersionId)
    throws MissingMetaObjectException, DataAccessException
  {
    ArrayList<Package_Versions> packageVersionsList = new ArrayList();
    Iterator<Package_Versions> it = zcpackage.getPackageVersions();
    Package_Versions oldPackageVersionEntity = zcpackage.getPackageVersionEntity(Long.valueOf(oldVersionId));
    Package_Versions packageVersion = null;
    Package_Versions latestPackageVersionEntity = zcpackage.getPackageVersionEntity(Long.valueOf(latestVersionId));
    while (it.hasNext())
    {
      packageVersion = (Package_Versions)it.next();
      // Keeps only versions created strictly after the old version and strictly before the latest;
      // both endpoints are excluded. The break assumes the iterator yields newest first. Example:
      // old at 10, latest at 50, dates 60,50,40,20,10,5 give 40,20, and the scan stops at 5.
      if ((packageVersion.getCreationDate().compareTo(oldPackageVersionEntity.getCreationDate()) <= 0) || (packageVersion.getCreationDate().compareTo(latestPackageVersionEntity.getCreationDate()) >= 0))
      {
        // A version with the same date as the old one is skipped, not treated as the stopping
        // point.
        if (packageVersion.getCreationDate().compareTo(oldPackageVersionEntity.getCreationDate()) < 0) {
          break;
        }
      }
      else {
        packageVersionsList.add(packageVersion);
      }
    }
    return packageVersionsList;
  }
  
  public static void fillDependenciesForWFandRecordSummary(Long applicationId, long componentId, PackageConstants.PackageComponentType componentType, com.zoho.creator.packages.patch.Patch patch)
    throws Exception
  {
    DependencyHolder dependencyHolder = DependencyHolder.getInstance(applicationId, Long.valueOf(componentId), getC5VsC6CompTypesMap().get(componentType), com.zoho.creator.packages.v2.util.PackageConstants.DependencyFillFlow.PUBLISH_TO_STAGE);
    // The app is registered as modified before any fill runs.
    dependencyHolder.modifiedApps.put(MetaManagerBeanImpl.getInstance().getApplication(applicationId).getApplicationLinkName());
    // Only these three types fill dependencies; any other type adds no reference keys.
    switch (componentType)
    {
    
    case FORMRECORDSUMMARY: 
      TemplatesUtil.fillDependency(dependencyHolder);
      break;
    case FORMWORKFLOWC5: 
      WorkflowReferenceUtil.fillDependency(dependencyHolder);
      break;
    case SCHEDULEC5: 
      ScheduleUtil.fillDependency(dependencyHolder);
    }
    if (dependencyHolder.getDependencyMap().containsKey(com.zoho.creator.packages.v2.util.PackageConstants.Dependency.REFLECTIVE))
    {
      // Reflective dependencies are read for this application only.
      HashMap<com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType, Set<Long>> dependencyMap = (HashMap)((HashMap)dependencyHolder.getDependencyMap().get(com.zoho.creator.packages.v2.util.PackageConstants.Dependency.REFLECTIVE)).get(applicationId);
      if (dependencyMap.containsKey(getC5VsC6CompTypesMap().get(PackageConstants.PackageComponentType.FORMFIELD)))
      {
        Iterator i = ((Set)dependencyMap.get(getC5VsC6CompTypesMap().get(PackageConstants.PackageComponentType.FORMFIELD))).iterator();
        while (i.hasNext())
        {
          Long referedComponentId = (Long)i.next();
          ZCFormField zcrefformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(referedComponentId);
          // Fields that isIgnoreField accepts are left out. The others are keyed by the type that
          // getFieldStatus derives.
          if (!isIgnoreField(zcrefformfield))
          {
            PackageConstants.PackageComponentType packageComponentType = getFieldStatus(zcrefformfield);
            patch.addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), referedComponentId.longValue()));
          }
        }
      }
      // Function references are added only for workflows and schedules, and only for functions of
      // this same application.
      if (((componentType.equals(PackageConstants.PackageComponentType.FORMWORKFLOWC5)) || (componentType.equals(PackageConstants.PackageComponentType.SCHEDULEC5))) && (dependencyMap.containsKey(getC5VsC6CompTypesMap().get(PackageConstants.PackageComponentType.FUNCTION)))) {
        for (Long functionId : dependencyMap.get(getC5VsC6CompTypesMap().get(PackageConstants.PackageComponentType.FUNCTION))) {
          if (getCurrentAppFunctions(applicationId).contains(functionId)) {
            patch.addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), functionId.longValue()));
          }
        }
      }
    }
  }
  
  public static HashMap<PackageConstants.PackageComponentType, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType> getC5VsC6CompTypesMap()
  {
    // A new map is built on each call, so callers may change it. Types outside these six map to
    // null.
    HashMap<PackageConstants.PackageComponentType, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType> c5VsC6CompTypeMap = new HashMap();
    c5VsC6CompTypeMap.put(PackageConstants.PackageComponentType.FORMFIELD, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMFIELD);
    c5VsC6CompTypeMap.put(PackageConstants.PackageComponentType.FORMWORKFLOWC5, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMWORKFLOW);
    c5VsC6CompTypeMap.put(PackageConstants.PackageComponentType.SCHEDULEC5, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW);
    c5VsC6CompTypeMap.put(PackageConstants.PackageComponentType.FUNCTION, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FUNCTION);
    c5VsC6CompTypeMap.put(PackageConstants.PackageComponentType.FORM, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORM);
    c5VsC6CompTypeMap.put(PackageConstants.PackageComponentType.FORMRECORDSUMMARY, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMRECORDSUMMARY);
    return c5VsC6CompTypeMap;
  }
  
  public static Iterator<Package_Versions> getIntermediateVersionsNew(ZCPackage zcpackage, long oldVersionId, long latestVersionId)
    throws MissingMetaObjectException, DataAccessException
  {
    ArrayList<Package_Versions> packageVersionsList = new ArrayList();
    Iterator<Package_Versions> it = zcpackage.getPackageVersions();
    Package_Versions oldPackageVersionEntity = zcpackage.getPackageVersionEntity(Long.valueOf(oldVersionId));
    Package_Versions packageVersion = null;
    Package_Versions latestPackageVersionEntity = zcpackage.getPackageVersionEntity(Long.valueOf(latestVersionId));
    while (it.hasNext())
    {
      packageVersion = (Package_Versions)it.next();
      if ((packageVersion.getCreationDate().compareTo(oldPackageVersionEntity.getCreationDate()) <= 0) || (packageVersion.getCreationDate().compareTo(latestPackageVersionEntity.getCreationDate()) >= 0))
      {
        if (packageVersion.getCreationDate().compareTo(oldPackageVersionEntity.getCreationDate()) < 0) {
          break;
        }
      }
      else {
        packageVersionsList.add(packageVersion);
      }
    }
    // Same filter as getIntermediateVersions, but the latest version is put first, so the result
    // runs latest, then intermediates, and never includes the old version.
    packageVersionsList.add(0, zcpackage.getPackageVersionEntity(Long.valueOf(latestVersionId)));
    return packageVersionsList.iterator();
  }
  
  public static List<Long> getManagedComponentIdForType(Long appId, int packageComponentType)
    throws Exception, DataAccessException
  {
    List<Long> managedComponentsList = new ArrayList();
    ZCUniqueComponents zcUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);
    Iterator<Unique_Components> uniqueComponents = zcUniqueComponents.getUniqueComponentsEntities(Integer.valueOf(packageComponentType));
    // A DataAccessException on one component is logged and that component is left out; the rest
    // are still checked.
    uniqueComponents.forEachRemaining(uniqueComponent -> {
      try
      {
        if (zcUniqueComponents.isManagedComponent(((Unique_Components)uniqueComponent).getComponentId(), packageComponentType)) {
          managedComponentsList.add(uniqueComponent.getComponentId());
        }
      }
      catch (DataAccessException e)
      {
        LOGGER.log(Level.SEVERE, "Error occurred while checking for managed component", e);
      }
    });
    return managedComponentsList;
  }
  
  public static Map<String, String> getUnmanagedSectionNames(Long appId, int packageComponentType)
    throws Exception, DataAccessException
  {
    Map<String, String> unmanagedComponents = new HashMap();
    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
    ZCUniqueComponents zcUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);
    // With no unique-components record, every page counts as unmanaged.
    if (zcUniqueComponents != null)
    {
      Set<String> pages = app.getPages().keySet();
      for (String page : pages)
      {
        Application_Page application_page = app.getApplicationPageEntity(page);
        if (!zcUniqueComponents.isManagedComponent(application_page.getPageId().longValue(), packageComponentType)) {
          // Keyed by page name; the value comes from the app's page map.
          unmanagedComponents.put(page, (String)app.getPages().get(page));
        }
      }
      return unmanagedComponents;
    }
    return app.getPages();
  }
  
  public static String getEntireAppDsScript(String filepath)
    throws Exception
  {
    String content = null;
    ZipInputStream ziss = null;
    InputStream packageFileInputStream = null;
    ZipEntry entry = null;
    try
    {
      packageFileInputStream = CreatorFileAPI.getInstance().getFile(filepath);
      ziss = new ZipInputStream(packageFileInputStream);
      while ((entry = ziss.getNextEntry()) != null)
      {
        String name = entry.getName();
        // The reader is never closed per entry, because closing it would close the shared zip
        // stream. It reads only up to the end of the current entry and uses the platform default
        // charset.
        BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
        // If several entries match, the last one read wins. The result is null when none match,
        // and every line, including the last, ends with "\n".
        if (name.contains("EntireAppDS"))
        {
          StringBuffer nb = new StringBuffer();
          String ss = null;
          while ((ss = br.readLine()) != null)
          {
            nb.append(ss);
            nb.append("\n");
          }
          content = nb.toString();
        }
      }
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
      // The cause is logged here, but the rethrown exception carries no message or cause.
      throw new Exception();
    }
    finally
    {
      try
      {
        AppCreatorUtil.closeResource(new Closeable[] { ziss, packageFileInputStream });
      }
      catch (Exception e)
      {
        LOGGER.log(Level.SEVERE, e.getMessage(), e);
        throw new Exception();
      }
    }
    return content;
  }
  
  public static List<Long> getAppsInstalledByClient(Long clientSpaceId, Long developerSpaceId)
    throws Exception
  {
    List<Long> packageIds = new ArrayList();
    ZohoCreatorBean clientZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
    Map<Long, Installed_Packages> installedPackages = clientZCBean.getInstalledPackages();
    Set<Long> installedPackagesKeys = installedPackages.keySet();
    Iterator<Long> installedPackagesIterator = installedPackagesKeys.iterator();
    while (installedPackagesIterator.hasNext())
    {
      Installed_Packages installedPackage = (Installed_Packages)installedPackages.get(installedPackagesIterator.next());
      // Long.equals matches only another Long with the same value, so developerSpaceId must be
      // boxed as Long.
      if (installedPackage.getDeveloperAccount().equals(developerSpaceId)) {
        packageIds.add(installedPackage.getPackageId());
      }
    }
    return packageIds;
  }
  
  public static boolean isTrackingNeededForComponent(ZCPackage zcpackage, Long packageComponentId, Timestamp fieldCreationTime)
    throws Exception
  {
    Package_Versions pv = zcpackage.getPackageVersionEntity(zcpackage.getLatestVersion());
    // No latest version, or a field created after it, means nothing to track.
    if ((pv == null) || (fieldCreationTime.compareTo(pv.getCreationDate()) > 0)) {
      return false;
    }
    Iterator<Package_Versions> it = zcpackage.getPackageVersions();
    // Only the first version from the iterator is examined. Tracking is needed only if the field
    // predates it and the component has a version entry there.
    if (it.hasNext())
    {
      Package_Versions pv2 = (Package_Versions)it.next();
      if (fieldCreationTime.compareTo(pv2.getCreationDate()) < 0)
      {
        Package_Component_Versions pcv = zcpackage.getPackageComponentVersionEntity(packageComponentId, pv2.getPackageVersionId());
        if (pcv != null) {
          return true;
        }
        return false;
      }
    }
    return false;
  }
  
  public static boolean isProperVersion(String version, String packageVersion)
  {
    // A version without a dot is never proper. A packageVersion without a dot counts as minor 0.
    // Example: version "2.5" accepts "2.3" and "2" but rejects "2.6" and "3.1".
    if (version.contains("."))
    {
      String minorVersion = version.substring(version.indexOf(".") + 1, version.length());
      String majorVersion = version.substring(0, version.indexOf("."));
      String minorPackageVersion = packageVersion.contains(".") ? packageVersion.substring(packageVersion.indexOf(".") + 1, packageVersion.length()) : "0";
      String majorPackageVersion = packageVersion.contains(".") ? packageVersion.substring(0, packageVersion.indexOf(".")) : packageVersion;
      // Integer.parseInt throws NumberFormatException for non-numeric parts, including a second
      // dot such as "2.5.1".
      if ((Integer.parseInt(minorPackageVersion) <= Integer.parseInt(minorVersion)) && (Integer.parseInt(majorVersion) == Integer.parseInt(majorPackageVersion))) {
        return true;
      }
    }
    return false;
  }
  
  public static void handleInstallPkgDeletion(Installed_Packages installed_pkg, ZCApplication zcapp, String appOwnerZuid, String loginZuid, HttpServletRequest request)
    throws Exception
  {
    // A sandboxed app deletes only its sandbox; extension handling below is skipped.
    if (zcapp.hasSandboxApp())
    {
      SandboxUtil.deleteSandbox(zcapp, appOwnerZuid, loginZuid);
    }
    else
    {
      try
      {
        String extension_UUID = DeveloperUtil.getExtension_UUIDforPkg(installed_pkg.getPackageId(), installed_pkg.getDeveloperAccount());
        // Extension status changes only for packages with source value 3 that have an extension
        // UUID.
        if ((extension_UUID != null) && (3 == installed_pkg.getSource().intValue()))
        {
          DeveloperUtil.changeExtensionStatus(extension_UUID, ExtensionConstants.ExtensionStatus.SUBSCRIPTION_CANCELLED.getIntValue());
          try
          {
            // A failed notice is logged at INFO and does not undo the status change above.
            DeveloperUtil.sendExtensionInstallStatus(SpaceUtil.getAdminZuidForSpaceId(Long.parseLong(appOwnerZuid)), extension_UUID, DeveloperUtil.constructDataForInstallAPI(request, "uninstall"));
          }
          catch (Exception e)
          {
            LOGGER.log(Level.INFO, "Exception occurred while sending uninstall status to marketplace for extension with id -- " + extension_UUID + "  for client -- " + appOwnerZuid, e);
          }
        }
      }
      catch (Exception e)
      {
        LOGGER.log(Level.SEVERE, "Exception occurred while deleting an installed app with extension_UUID", e);
      }
    }
  }
  
  public static Boolean isPresentInUCjson(FormBean formBean, String labelName)
    throws Exception
  {
    Long parentSubformId = MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID()).getParentFieldForInlineSubForm().getFormComponentId();
    JSONObject json = new JSONObject();
    json.put("ownerZuid", formBean.getOwnerZUID());
    json.put("applicationId", formBean.getAppBean().getAppID());
    json.put("componentId", parentSubformId);
    json.put("labelName", labelName);
    // Returns TRUE exactly when isProperName rejects the JSON built from the parent subform's
    // component id.
    if (!isProperName(json)) {
      return Boolean.valueOf(true);
    }
    return Boolean.valueOf(false);
  }

	/**
	 * Returns false when labelName matches a subform component name or is a key of
	 * "fieldLinkNameChnages". Returns true when no more-information JSON is stored. Missing input
	 * keys throw JSONException.
	 */
	public static boolean isProperName(JSONObject json) throws JSONException, Exception {
		Long applicationId = json.getLong("applicationId");
		String labelName = json.getString("labelName");
		ZCUniqueComponents uniqueComponents = ZCUniqueComponents.getInstance(applicationId);
		String moreInfo = uniqueComponents.getUniqueComponentsEntity(
				json.getLong("componentId"),
				PackageConstants.PackageComponentType.FORMSUBFORMFIELD.getIntValue()).getMoreInformation();
		if (moreInfo != null) {
			JSONObject moreInfoJson = new JSONObject(moreInfo);
			if (moreInfoJson.has("subFormFormCompNames")) {
				JSONArray subformCompNameArray = moreInfoJson.getJSONArray("subFormFormCompNames");
				for (int i = 0; i < subformCompNameArray.length(); i++) {
					String subFormFieldName = subformCompNameArray.getString(i);
					if (subFormFieldName.equals(labelName)) {
						return false;
					}
				}
			}
			// Only the key set is checked here; the mapped values are not compared with labelName.
			if (moreInfoJson.has("fieldLinkNameChnages")) {
				JSONObject linkNamesList = moreInfoJson.getJSONObject("fieldLinkNameChnages");
				if (linkNamesList.has(labelName)) {
					return false;
				}
			}
			return true;
		}
		return true;
	}
	
	/**
	 * Reports true if any package component version of a form in the app has this exact link name,
	 * not only the latest version.
	 */
	public static boolean isFormNameUsed(String appLinkName,String formLinkName) throws Exception{
		Long devAppId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Unique_Components"));
		selectQuery.addSelectColumn(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Package_Components", "PACKAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Package_Component_Versions", "PACKAGE_COMPONENT_ID"));
		selectQuery.addJoin(new Join("Unique_Components", "Package_Components",
				new String[] { "UNIQUE_COMPONENT_ID" }, new String[] { "UNIQUE_COMPONENT_ID" }, 2));
		selectQuery.addJoin(new Join("Package_Components", "Package_Component_Versions",
				new String[] { "PACKAGE_COMPONENT_ID" }, new String[] { "PACKAGE_COMPONENT_ID" },2));
		Criteria criteria = ZCCriteria.get(new Column("Unique_Components", "APPLICATION_ID"), devAppId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Unique_Components", "TYPE"),PackageConstants.PackageComponentType.FORM.getIntValue(), 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Package_Component_Versions", "LINK_NAME"),formLinkName, 0));
		selectQuery.setCriteria(criteria);
		// try-with-resources closes the data set on every path, including the early returns.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if(dataSet.next()){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception in checking Form Name Used", e);
			return false;
			}
	}
	
	/**
	 * Returns an empty set when no application matches. Otherwise it holds one entry per matching
	 * application ID.
	 */
	public static Set<Long> getManagedAppIds() throws DataAccessException {
		Set<Long> managedAppIds = new HashSet<Long>();
		SelectQuery maQuery = new SelectQueryImpl(new Table("WebApplication"));
		maQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		maQuery.addSelectColumn(new Column("WebApplication", "FEATURE_PROPERTY"));
		maQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "FEATURE_PROPERTY"), 8L,4));
		DataObject dataObject = DataAccess.get(maQuery);
		Iterator<Row> rows = dataObject.getRows("WebApplication");

		while (rows.hasNext()) {
			Row waRow = rows.next();
			// The bit test runs again on every fetched row, so only rows with the 8 bit set in
			// FEATURE_PROPERTY are added, whatever the query criteria let through.
			boolean isManagedApp = ( waRow.getLong("FEATURE_PROPERTY") & 8L ) != 0;
			if( isManagedApp ) {
				managedAppIds.add( waRow.getLong("APPLICATION_ID") );
			}
		}
		return managedAppIds;
	}

	/**
	 * The maintained apps are the managed apps: those with the managed bit (8) set in FEATURE_PROPERTY.
	 */
	public static Set<Long> getMaintainedAppIds() throws DataAccessException {
		return getManagedAppIds();
	}

	public static void nullPointerExceptionLogger(Throwable exception,int stackTraceLevel){
		StringBuffer returnString=new StringBuffer();		
		if(exception instanceof NullPointerException){
			StackTraceElement[] stackTraceArray= exception.getStackTrace();
			// If the trace has fewer frames than stackTraceLevel, nothing is appended. A zero or
			// negative level appends only the header line.
			if(stackTraceArray.length >= stackTraceLevel){				
				returnString.append("Null Pointer Exception Thrown at : ");
				for(int i=0;i<stackTraceLevel;i++){
					returnString.append("\n Class ");
					returnString.append(stackTraceArray[i].getClassName());
					returnString.append(" method ");
					returnString.append(stackTraceArray[i].getMethodName());
					returnString.append(" at line number : ");
					returnString.append(stackTraceArray[i].getLineNumber());
				}				
			}
		}
		 // This logs every time, so non-NullPointerException input and short traces produce an
		 // empty SEVERE entry.
		 LOGGER.log(Level.SEVERE, returnString.toString());
	}
	
	public static Long getProductionAppFormIdUsingSandboxAppFormID(Long formId, Long appID) throws Exception
	{
		// Stays null for platform developer accounts, non-sandbox apps, ADDED components, and
		// production apps that have no form with that link name.
		Long productionAppFormID = null;
		if(!PlatformUtil.isPlatformDeveloperAccount(SecurityUtil.getCurrentSpaceId()))
		{
			MetaManagerBeanImpl.getInstance().getApplication(appID);
			if (SandboxUtil.isSandboxApp(appID)) 
			{
				Long packageId = DeveloperUtil.getApplicationPackageId(appID);
				ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
				ZCUniqueComponents zcUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appID);
				
				Package_Components packageComponent = zcpackage.getPackageComponentsEntity(zcUniqueComponents.getUniqueComponentId(formId,PackageConstants.PackageComponentType.FORM.getIntValue()));
				
				// A form whose package component is still ADDED gets no production lookup, and the
				// method returns null for it.
				if(!(packageComponent.getStatus().equals(PackageConstants.PackageComponentStatus.ADDED.getStringValue()))){
					String latestVersion = zcpackage.getLatestVersion();
					Package_Versions latestpkgVersion = zcpackage.getPackageVersionEntity(latestVersion);
					Long latestpackageVersionId = latestpkgVersion.getPackageVersionId();
					
					Package_Component_Versions pkgcompversion = zcpackage.getPackageComponentVersionEntity(packageComponent.getPackageComponentId(), latestpackageVersionId);
					// The production form is looked up by the link name stored for the latest
					// package version, not by the sandbox form's current name.
					String formOldLinkName = pkgcompversion.getLinkName();
					Long productionAppId = SandboxUtil.getProductionAppId(appID);
					ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(productionAppId).getForm(formOldLinkName);//ignore_query_check
					if(form!= null){
						productionAppFormID = form.getFormId();
					}
				}
			}
		}
		return productionAppFormID;
	}
	
	public static boolean isComponentAdded(Long componentId, Integer componentType) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Unique_Components"));
		selectQuery.addSelectColumn(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Package_Components", "PACKAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Package_Components", "STATUS"));
		
		Criteria criteria = new Criteria(new Column("Unique_Components","COMPONENT_ID"),componentId,0);
		criteria = criteria.and(new Criteria(new Column("Unique_Components", "TYPE"), componentType, 0));
		selectQuery.setCriteria(criteria);
		selectQuery.addJoin(new Join("Unique_Components", "Package_Components",
				new String[] { "UNIQUE_COMPONENT_ID" }, new String[] { "UNIQUE_COMPONENT_ID" }, 2));
		
		DataObject dataObject = DataAccess.get(selectQuery);
		// Only the first Package_Components row joined to the component is checked.
		Row row = dataObject.getRow("Package_Components");
		String status = row.getString("STATUS");
		return status.equals(PackageConstants.PackageComponentStatus.ADDED.getStringValue());
	}

    /**
     * Returns null on every path that does not throw. A non-DFS failure while writing the patch
     * zip also ends in null, with nothing scheduled.
     */
    public static Long createPlatformPublishSchedule(HttpServletRequest request, Long packageId, JSONObject patchJson, Long loginUserZuid, String version,String sharedBy) throws Exception
    {
    	// When these parameters are absent, both options default to true.
    	boolean isDScompatibilityUserOption = request.getParameter("permissionmodelcheck")!=null?Boolean.parseBoolean(request.getParameter("permissionmodelcheck")):true;
        boolean isAllComponentsSelected = request.getParameter("isAllComponentsSelected") != null ? Boolean.parseBoolean(request.getParameter("isAllComponentsSelected")) : true;
    	String zipFilePath = null;
    	ZipOutputStream zos = null;
    	OutputStream zfoutputStream = null;
    	try
    	{
			// The name carries the package id and the current millis, e.g. package 42 gives
			// "/42_temp_patch_json_<millis>.zip", so publishes of different packages never share a
			// file.
			zipFilePath = "/"+packageId+"_temp_patch_json_"+System.currentTimeMillis()+".zip";
    		zfoutputStream = CreatorFileAPI.getInstance().addFile(zipFilePath);
    		zos = new ZipOutputStream(zfoutputStream);
    		zos.setMethod(ZipOutputStream.DEFLATED);
    		ZipEntry ze = new ZipEntry("patchJson.txt");
    		zos.putNextEntry(ze);
    		// getBytes() uses the platform default charset, so the task reading the file must
    		// decode it the same way.
    		zos.write(patchJson.toString().getBytes());
	    }
    	catch(Exception ex)
	    {
	    	LOGGER.log(Level.SEVERE, "Error while using resource ::"+ex.getMessage(),ex);
	    	boolean isDFSException = DFSErrorHandlingUtil.logDFSExceptionAndReturnISDFSException(ex);
	    	if(isDFSException)
	    	{
	    		throw ex;
	    	}
            LOGGER.log(Level.SEVERE, "ADLM - Monitor : Exception is Not thrown Here");
	    	return null;
	    }
	    finally
	    {
	    	// The order matters: closeEntry finishes the single entry and close writes the zip
	    	// directory. A failure here is not caught, so it replaces any exception from the try
	    	// block.
	    	if(zos != null)
	    	{
	    		zos.flush();
		    	zos.closeEntry();
		    	zos.close();
	    	}
	    	AppCreatorUtil.closeResource(new Closeable[]{zfoutputStream});
	    }
    	
		Long clientApplicationId = null;
		// A non-empty request parameter takes precedence over the request attribute.
		if(request.getParameter("clientApplicationId") != null && !request.getParameter("clientApplicationId").equals(""))
		{
			clientApplicationId = Long.parseLong(request.getParameter("clientApplicationId"));
		}
		else if(request.getAttribute("clientApplicationId") != null && !request.getAttribute("clientApplicationId").equals(""))
		{
			clientApplicationId = (Long)request.getAttribute("clientApplicationId");
		}
    	
		String packageVersionName = null;
		String packageVersionDescription = null;
		// During inter-DC sync, name and description come from request attributes. A missing
		// attribute throws a NullPointerException on toString().
		if(PackageConstants.isInterDCSync.get())
		{
			packageVersionName = request.getAttribute("name").toString();
			packageVersionDescription = request.getAttribute("description").toString();
		}
		else
		{
			packageVersionName = request.getParameter("name");
			packageVersionDescription = request.getParameter("description");
		}
		String clientAppName = request.getParameter("appName");
		
    	// The task is set to start one second after scheduling.
    	long execTime = System.currentTimeMillis()+(1*1000); 
    	ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
		Long clientSpaceId = null;
		if(request.getParameter("clientId") == null)
    	{
    		// Without a clientId, sharedBy itself is parsed as the client space id and must be
    		// numeric.
    		clientSpaceId = (Long) Long.parseLong(sharedBy);
    	}
    	else
    	{
    		clientSpaceId = zcaccount.getClientSpaceId(Long.parseLong(request.getParameter("clientId")));
    	}
		boolean isSchedule = true;
		String scheduleProxyServerNames = BusinessUtil.getRebrandValForKey("scheduleProxyServerNames");
		if(scheduleProxyServerNames != null)
		{
			List<String> names = Arrays.asList(scheduleProxyServerNames.split(","));
			String currentServername = request.getServerName();
			// Host names without a dot are compared as a whole
			int dotIndex = currentServername.indexOf(".");
			// Only the first label of the host name is compared, e.g. "node1.a.b" is matched as
			// "node1". The list is split on commas without trimming, so an entry with spaces never
			// matches.
			if(names.contains(dotIndex >= 0 ? currentServername.substring(0, dotIndex) : currentServername))
			{
				isSchedule = false;
			}
		}
    	if(isSchedule)
    	{
    		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
	    	
	    	String[] varName = {"SHAREDBY","PACKAGEID","CLIENTSPACEID","IPADDRESS","VERSION","CLIENTAPPLICATIONID","PACKAGEVERSIONNAME","PACKAGEVERSIONDESCRIPTION","PATCHJSONFILEPATH","CLIENTAPPNAME","DSCOMPATIBILITYUSEROPTION","ALLCOMPONENTSSELECTED","ISSYNCPROCESS","WMSTRACKING"};
	    	String[] varType = {"STRING","LONG","STRING","STRING","STRING","LONG","STRING","STRING","STRING","STRING","BOOLEAN","BOOLEAN","BOOLEAN","STRING"};
	    	// varName, varType and varValue are parallel arrays and must keep the same length and
	    	// order. Null values are skipped, so the task gets no input at all rather than the
	    	// text "null".
	    	Object[] varValue = {sharedBy,packageId,clientSpaceId.toString(),request.getRemoteAddr(),version,clientApplicationId,packageVersionName,packageVersionDescription,zipFilePath,clientAppName,isDScompatibilityUserOption,isAllComponentsSelected,PackageConstants.isInterDCSync.get(),request.getParameter("wmsTracking")};
	    	for(int i = 0 ; i < varName.length ; i++)
	    	{
	    		if(varValue[i] != null)
	    		{
	    			zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
	    		}
	    	}
	    	// The transaction timeout is -1 only on a platform server with setup name "dev", and
	    	// 1800 everywhere else.
	    	int timeOut = DataModelConstants.IS_PLATFORM_SERVER && DataModelConstants.ZC_SETUPNAME.equals("dev")?-1:1800;
	    	zcSystemSchedule.setTxnTimeOut(timeOut);
	    	zcSystemSchedule.create("PlatformPublishTask","com.zoho.creator.task.PlatformPublishTask",execTime);
	    	
	    	ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
			ApplicationProperties.addOrUpdateAppProperty(null, zcpackage.getApplicationId(), 607, Boolean.TRUE.toString());
			
			ZohoCreatorBean devZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);
	    	String id = "starting_install_Process_"+System.currentTimeMillis();
	 		String message = "Initializing...";
	 		// The value stays on this thread after the method returns; nothing here removes it.
	 		wmsTracking.set(request.getParameter("wmsTracking"));
	 		sendWmsMessage(packageId.toString(), "platformpublish", id, message, devZCBean.getSuperAdminZuid().toString(), null);
    	}
    	else
    	{
    		// This flag is set only on the direct path and is not reset here.
    		LiveUtil.checkC5AccountProperty.set(Boolean.TRUE);
    		LOGGER.log(Level.INFO, "Executing platformPublish without schedule in ::"+request.getServerName());
    		ZohoCreatorBean devZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);
    		// The direct path runs inside the request thread and passes the in-memory patchJson.
    		// The zip written above is not used on this path.
    		devZCBean.platformPublishFromSchedule(packageId, patchJson, version,sharedBy,clientSpaceId.toString(),clientApplicationId,packageVersionName,packageVersionDescription,request.getRemoteAddr(),clientAppName,isDScompatibilityUserOption,isAllComponentsSelected);
    	}
    	
		return null;
    }
    
    //Schedules the sandbox publish task, or runs it directly on schedule proxy servers
    public static Long createSandboxPublishSchedule(HttpServletRequest request, String appLinkName, String sharedBy) throws Exception{
    	DataAccess.constructDataObject();
		String version = request.getParameter("version");
		String versionName = request.getParameter("name");
		String versionDesc = request.getParameter("description");
    	
    	String zipFilePath = null;
    	
    	ZCApplication zcapp =  MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
    	// Takes the first package mapped to the application. This throws if the application has no
    	// package entry.
    	Long packageId = ((Packages) ((List) MetaManagerBeanImpl.getInstance().
    			getAccount().getAppPackagesMap().get(zcapp.getApplicationId())).get(0)).getPackageId();
    	
    	// The JSONString parameter must contain a "patchComponents" object, which becomes the base
    	// of the patch written below.
    	JSONObject patchJson = new JSONObject(request.getParameter("JSONString")).getJSONObject("patchComponents");
    	
    	ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(zcPackage.getApplicationId());
		PatchContext patchContext = new PatchContext(PackageConstants.Action.SHOWSANDBOXCREATEVERSION);
		patchContext.setZCApplication(zcapplication);
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		patchContext.setBaseContext(baseContext);
		patchContext.setRequest(request);
		patchContext.setPackageId(packageId);
		patchContext.setPackageCreationType(PackageConstants.PackageCreationType.SANDBOX);
		patchContext.setSharedBy(baseContext.getAdminUser().getZuidAsString());
		
		//Return the list of components in the passed version of package
		PatchProcessor processor = new PatchProcessor(patchContext);
		processor.showSandboxCreateVersion();
		Iterator<com.zoho.creator.packages.patch.Patch> patch = patchContext.getPatchesSortedByStatus().iterator();
		com.zoho.creator.packages.patch.Patch iteratedPatch = null;
		while(patch.hasNext())
		{
			iteratedPatch = patch.next();
			String key = iteratedPatch.getComponentType()+"#"+iteratedPatch.getComponentId();
			// Components with status NONE are added with their numeric status. Any other component
			// must already be listed in patchJson unless its status is ADDED, or the whole publish
			// aborts.
			if(iteratedPatch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE))
			{
				int value = iteratedPatch.getPackageComponentStatus().getIntValue();
				JSONObject componentJson = new JSONObject();
				componentJson.put("status", value);
				patchJson.put(key, componentJson);
			}
			else if(!patchJson.has(key) && !iteratedPatch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.ADDED))
			{
				throw new Exception("Unlisted_Components");
			}
		}
		//To_Check Version_Number
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		// The version must be strictly greater as a float. For example, "1.10" parses as 1.1, so
		// it is rejected when the latest version is "1.2". This check runs before the zip is
		// written, so a rejected version leaves no file.
		if(Float.parseFloat(version) <= Float.parseFloat(zcpackage.getLatestVersion()))
		{
			throw new Exception("Version_Number_Less_Than_Previous");
		}
		ZipOutputStream zos = null;
    	OutputStream zfoutputStream = null;
    	
    	try
    	{
    		zipFilePath = "/"+appLinkName+"_temp_patch_json_"+System.currentTimeMillis()+".zip";
    		zfoutputStream = CreatorFileAPI.getInstance().addFile(zipFilePath);
    		zos = new ZipOutputStream(zfoutputStream);
    		zos.setMethod(ZipOutputStream.DEFLATED);
    		ZipEntry ze = new ZipEntry("patchJson.txt");
    		zos.putNextEntry(ze);
    		zos.write(patchJson.toString().getBytes());
    	}
   		catch(Exception ex)
		{
   			boolean isDFSException = DFSErrorHandlingUtil.logDFSExceptionAndReturnISDFSException(ex);
	    	if(isDFSException)
	    	{
	    		throw ex;
	    	}
            LOGGER.log(Level.SEVERE, "ADLM - Monitor : Exception is Not thrown Here");
	    	return null;
		}
		finally
		{
			// Unlike the platform publish path, close failures here are only logged, so they never
			// hide an earlier exception.
			try
			{
				if(zos != null)
				{
		    		zos.flush();
			    	zos.closeEntry();
			    	zos.close();
				}
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "EXCEPTION"+e);
			}
			AppCreatorUtil.closeResource(new Closeable[]{zfoutputStream});
		}
		boolean isSchedule = true;
		String scheduleProxyServerNames = BusinessUtil.getRebrandValForKey("scheduleProxyServerNames");
		if(scheduleProxyServerNames != null)
		{
			List<String> names = Arrays.asList(scheduleProxyServerNames.split(","));
			String currentServername = request.getServerName();
			// Host names without a dot are compared as a whole
			int dotIndex = currentServername.indexOf(".");
			// On-premise setups always go through the scheduler, even on listed hosts.
			if(!PropertiesUtil.ZCProperties.isOnPremiseVersion() && names.contains(dotIndex >= 0 ? currentServername.substring(0, dotIndex) : currentServername))
			{
				isSchedule = false;
			}
		}
		if(isSchedule)
		{
    		long execTime = System.currentTimeMillis()+(1*1000); 
        	SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        	String[] varName = {"SHAREDBY","APPLINKNAME","VERSION","IPADDRESS","PATCHJSONFILEPATH","VERSIONNAME","VERSIONDESCRIPTION"};
        	String[] varType = {"STRING","STRING","STRING","STRING","STRING","STRING","STRING"};
        	Object[] varValue = {sharedBy,appLinkName,version,request.getRemoteAddr(),zipFilePath,versionName,versionDesc};
        	for(int i = 0 ; i < varName.length ; i++)
        	{
        		if(varValue[i] != null)
        		{
        			zcSystemSchedule.addScheduleInput(varName[i], varName[i], String.valueOf(varValue[i]));
        		}
        	}
        	zcSystemSchedule.setTxnTimeOut(1800);
        	zcSystemSchedule.create("SandboxPublishTask","com.zoho.creator.task.SandboxPublishTask",execTime);
        	// The in-progress property is set only when the task is scheduled.
        	ApplicationProperties.addOrUpdateAppProperty(null, zcapp.getApplicationId(), 606, "Inprogress");
		}
		else
		{
			LOGGER.log(Level.INFO, "Executing sandboxPublish without schedule in ::"+request.getServerName());
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup ("ZohoCreatorBean", sharedBy);
	   		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(zcBean.getSuperAdminZuid());
	   		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	   		// The application is loaded again before the direct publish.
	   		zcapp = mmb.getApplication(appLinkName);
	   		zcBean.sandboxPublishForSchedule(sharedBy,request.getRemoteAddr(),version,zcapp,patchJson,loginUserId,packageId,versionName,versionDesc,zcBean.getSuperAdminZuid());
    	}
    	return null;
    }
    
    //Schedules the package publish task, or runs it directly on schedule proxy servers
    public static Long createPublishPackageSchedule(HttpServletRequest request, String sharedBy, String sharedByDisp) throws Exception
    {
    	ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
    	Long clientSpaceId = zcaccount.getClientSpaceId(Long.parseLong(request.getParameter("clientId")));
		
		Long packageId = Long.parseLong(request.getParameter("packageId"));
		Long clientApplicationId = null;
		String clientApplicationName = null;
		if(request.getParameter("clientApplicationId") != null && !request.getParameter("clientApplicationId").equals(""))
		{
			clientApplicationId = Long.parseLong(request.getParameter("clientApplicationId"));
		}
		if(request.getParameter("appName") != null && !request.getParameter("appName").equals(""))
		{
			clientApplicationName = request.getParameter("appName");
		}
		Long versionId = Long.parseLong(request.getParameter("versionId"));
		String packageVersionDescription = request.getParameter("description");
		boolean isDScompatibilityUserOption = request.getParameter("permissionmodelcheck")!=null?Boolean.parseBoolean(request.getParameter("permissionmodelcheck")):true;
		
		boolean isSchedule = true;
		String scheduleProxyServerNames = BusinessUtil.getRebrandValForKey("scheduleProxyServerNames");
		if(scheduleProxyServerNames != null)
		{
			List<String> names = Arrays.asList(scheduleProxyServerNames.split(","));
			String currentServername = request.getServerName();
			// Host names without a dot are compared as a whole
			int dotIndex = currentServername.indexOf(".");
			if(names.contains(dotIndex >= 0 ? currentServername.substring(0, dotIndex) : currentServername))
			{
				isSchedule = false;
			}
		}
    	if(isSchedule)
    	{
    		// Every input is passed as STRING. The task refers to an existing versionId, so no
    		// patch zip is written here.
    		long execTime = System.currentTimeMillis()+(1*1000); 
    		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    		zcSystemSchedule.addScheduleInput("SHAREDBY", "STRING", sharedBy);
    		zcSystemSchedule.addScheduleInput("PACKAGEID", "STRING", String.valueOf(packageId));
    		zcSystemSchedule.addScheduleInput("CLIENTSPACEID", "STRING", String.valueOf(clientSpaceId));
    		zcSystemSchedule.addScheduleInput("IPADDRESS", "STRING" , request.getRemoteAddr());
    		zcSystemSchedule.addScheduleInput("VERSIONID","STRING", String.valueOf(versionId));
    		
    		// The application id and name are added only when they were supplied and non-empty.
    		if(clientApplicationId != null)
    		{
    			zcSystemSchedule.addScheduleInput("CLIENTAPPLICATIONID", "STRING", String.valueOf(clientApplicationId));
    		}
    		zcSystemSchedule.addScheduleInput("PACKAGEVERSIONDESCRIPTION", "STRING", packageVersionDescription);
    		if(clientApplicationName != null)
    		{
    			zcSystemSchedule.addScheduleInput("CLIENTAPPNAME", "STRING", clientApplicationName);
    		}
    		zcSystemSchedule.addScheduleInput("SHAREDBYDISP", "STRING", sharedByDisp);
    		zcSystemSchedule.addScheduleInput("DSCOMPATIBILITYUSEROPTION", "STRING", String.valueOf(isDScompatibilityUserOption));
			ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
    		zcSystemSchedule.setTxnTimeOut(1800);
			zcSystemSchedule.create("PublishPackageTask","com.zoho.creator.task.PublishPackageTask",execTime); 
			ZohoCreatorBean devZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);
			String id = "starting_install_Process_"+System.currentTimeMillis();
	 		String message = "Initializing...";
	 		sendWmsMessage(packageId.toString(), "platformpublish", id, message, devZCBean.getSuperAdminZuid().toString(), null);
			// The package property is updated only after the task is created and the message is
			// sent.
			ApplicationProperties.addOrUpdateAppProperty(null, zcpackage.getApplicationId(), 607, Boolean.TRUE.toString());
    	}
    	else
    	{
    		LOGGER.log(Level.INFO, "Executing PublishPackage without schedule in ::"+request.getServerName());
    		ZohoCreatorBean devZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);
    		devZCBean.publishPackageFromSchedule(packageId,versionId,sharedBy,clientSpaceId.toString(),clientApplicationId,packageVersionDescription,request.getRemoteAddr(),clientApplicationName,sharedByDisp,isDScompatibilityUserOption);
    	}
    	
		return null;
    }
}
