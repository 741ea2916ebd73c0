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
	

}
