/*
 * Records the database side of package patch operations, dispatching on the action carried by a
 * PatchContext. SYNCSERVICE passes each patch's component status to AppUpdateManager.
 * CREATEVERSION and SANDBOXCREATEVERSION write a package version with one row per component and
 * its cross-references, then clear pending component status. INSTALL and ENTIREAPPDSINSTALL write
 * installed-package, installed-version and managed-component rows, with extra setup for whole-app
 * installs and a follow-up step for certain developer accounts. REJECT deletes the pending Updates
 * row. Results such as the new version id or patch id are written back onto the context for
 * commands that run later in the same chain.
 */
package com.zoho.creator.packages.command;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.FieldMigration;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.entitymodel.appcreator.ZC_Event;
import com.zoho.creator.ipaas.reference.DevZoneConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.patch.PatchKey;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.util.PackageConstants.PackageType;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

/**
 * Holds no instance fields; the only shared state is the static logger, and each call works only
 * on the context it is given.
 */
public class UpdatePatchInDB implements Filter {

	private static Logger logger = Logger.getLogger(UpdatePatchInDB.class.getName());
	
	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO,"executing "+getClass().getName());
		PatchContext mainContext = (PatchContext) context;
		switch (mainContext.getAction()) {
		case SYNCSERVICE:
		{
			Long appId = mainContext.getApplicationId();
			// Reassigned for every patch below; the starting 0L is never passed on.
			Long componentId = 0L;
			
			AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(appId);
			
			for (Patch patch : mainContext.getPatches()) {
				PackageComponentType componentType =  patch.getPackageComponentType();
				PackageComponentStatus componentStatus = patch.getPackageComponentStatus();
				
				// Picks the id sent to updateModifiedTime. Example: a FORM patch with componentId
				// 7 and newComponentId 42 sends 42, while a SCHEDULEC5 patch with the same ids
				// sends 7 and passes 42 as a separate argument.
				if(patch.getNewComponentId() != null && !componentType.equals(PackageComponentType.SCHEDULEC5)) {
					componentId = patch.getNewComponentId();
				}
				else {
					componentId = patch.getComponentId();
				}
				
				// Only SCHEDULEC5 passes both the old and the new id; every other type passes null
				// in that slot.
				if(componentType.equals(PackageComponentType.SCHEDULEC5)) {
					Long newComponentId = patch.getNewComponentId();
					patch.getComponentJson();
					appUpdateManager.updateModifiedTime(componentType, componentId, componentStatus.getStringValue(),newComponentId,null);
				}
				else {
					appUpdateManager.updateModifiedTime(componentType, componentId, componentStatus.getStringValue(),null,null);
				}
			}
			break;
		}
		case SANDBOXCREATEVERSION:
		case CREATEVERSION:
		{	
			// Start and end are logged at SEVERE, and the end message carries the elapsed
			// milliseconds measured from this value.
			long startingTimeInMillis = System.currentTimeMillis();
			logger.log(Level.SEVERE, "CREATEVERSION in Sandbox ::: STARTED::: {0}" , new Object[]{startingTimeInMillis});
			DataObject dobj = DataAccess.constructDataObject();
			Long loginUserId = null;
			mainContext.getZCAccount();
			
			// A login user object wins and its zuid is mapped to a user id; without one, the user
			// id already held on the context is used as is.
			if(mainContext.getLoginUser() != null) {
				loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(mainContext.getLoginUser().getZuid());
			}
			else {
				loginUserId = mainContext.getLoginUserId();
			}
			Row packageVersionRow = new Row("Package_Versions");
			packageVersionRow.set("PACKAGE_ID", mainContext.getPackageId());
			packageVersionRow.set("FILE_PATH", mainContext.getZipFilePath());
			packageVersionRow.set("CREATED_BY", loginUserId);
			packageVersionRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
			
			String name = null;
			String description = null;
			// An HTTP request, when present, supplies name and description; otherwise the
			// context's stored values do. Only null takes the default below, so an empty parameter
			// stays empty.
			if(mainContext.getRequest() != null) {
				name = mainContext.getRequest().getParameter("name");
				description = mainContext.getRequest().getParameter("description");
			}
			else {
				name = mainContext.getPackageVersionName();
				description = mainContext.getPackageVersionDescription();
			}
			if(name == null) {
				name = "Initial Version"; 
			}
			
			if(description == null) {
				description = "Initial version for Development"; 
			}
			
			packageVersionRow.set("NAME",name);
			packageVersionRow.set("DESCRIPTION",description);
			
			// The new version starts with status NONE; the version string and type come straight
			// from the context.
			packageVersionRow.set("VERSION", mainContext.getVersion());
			packageVersionRow.set("VERSION_TYPE", mainContext.getVersionType().typeVal);
			packageVersionRow.set("STATUS", PackageComponentStatus.NONE.getStringValue());
			
			// The version row goes into the data object first, and each component version row
			// below copies its PACKAGE_VERSION_ID, so all of them are linked inside one write.
			dobj.addRow(packageVersionRow);
			ZCApplication zcapp = mainContext.getZCApplication();
			// Each patch must have both a Unique_Components entry for its id and type and a
			// Package_Components entry in this package, or the lookups below throw a
			// NullPointerException.
			ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
			ZCPackage zcpackage = mainContext.getZCPackage();
			
			// The link-name cache below only helps when a form or field patch comes before a
			// workflow or form-action patch with the same component id, so the order of this list
			// matters.
			List<Patch> patches = mainContext.getPatchesSortedByCategory();
			
			// pkgCompIds gathers every component that had a real change, so its status can be
			// reset after the write.
			List<Long> pkgCompIds = new ArrayList<Long>();
			List<Long> modifiedPackageComponents = new ArrayList<Long>();
			// Maps component id to the link name freshly resolved for forms and form fields during
			// this run.
			Map<Long, String> modifiedformAndFormFieldLinkName = new HashMap<>();
				// Each patch gets one Package_Component_Versions row whatever its status;
				// references and status resets apply only to changed components.
				for (Patch patch : patches) {
				logger.log(Level.INFO,"Patch details -- component id - "+patch.getComponentId()+" component type "+patch.getComponentType()		);
					Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(patch.getComponentId(), patch.getComponentType());
					Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
					Row packageComponentVersionRow = new Row("Package_Component_Versions");
					packageComponentVersionRow.set("PACKAGE_COMPONENT_ID", packageComponent.getPackageComponentId());
					packageComponentVersionRow.set("PACKAGE_VERSION_ID", packageVersionRow.get("PACKAGE_VERSION_ID"));
					packageComponentVersionRow.set("STATUS",patch.getPackageComponentStatus().getStringValue());
					String linkName = null;
					// workflows and form actions reuse a link name already resolved for the same component id in this patch
					boolean isLinkNameDependentComponent = PackageConstants.getWorkflowTypes().contains(patch.getComponentType()) || patch.getComponentType().equals(PackageConstants.PackageComponentType.FORMSUCCESS.getIntValue()) || patch.getComponentType().equals(PackageConstants.PackageComponentType.FORMAUTOMATION.getIntValue());
					// Branch order matters. A cached name is used first. Next, deleted components,
					// and unchanged (NONE) components when the version is not "0.0", take the name
					// stored against the latest package version. Anything else resolves its
					// current name from the app. Example: a NONE patch for version "1.1" copies
					// the previous version's name, while the same patch for "0.0" resolves the
					// live name.
					if(isLinkNameDependentComponent && modifiedformAndFormFieldLinkName.containsKey(patch.getComponentId())) {
						linkName = modifiedformAndFormFieldLinkName.get(patch.getComponentId());
					} else if(uniqueComponent.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue()) || (!mainContext.getVersion().equals("0.0") && patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE))) {
						
						/**
						* If deleted or none component added in previous version then instead of setting old_link_name for delete components,
						* linkname of COMPONENT in previous version will be used to render even for delete components
						*/
						linkName = zcpackage.getPackageComponentVersionEntity(packageComponent.getPackageComponentId(),zcpackage.getPackageVersionEntity(zcpackage.getLatestVersion()).getPackageVersionId()).getLinkName();
					} 
					else {
						// Only forms and form fields are put in the cache, keyed by the same
						// component id that later workflow patches look up.
						linkName = PackageUtil.getComponentName(uniqueComponent.getType(), uniqueComponent.getComponentId(), zcapp);
						if (uniqueComponent.getType().equals(PackageConstants.PackageComponentType.FORM.getIntValue()) || PackageUtil.isFormFieldType(uniqueComponent.getType())) {
							modifiedformAndFormFieldLinkName.put(uniqueComponent.getComponentId(), linkName);
						}
					}
					// A null name is only logged; the row is still written with a null LINK_NAME.
					if (linkName == null) {
						logger.log(Level.SEVERE, "Patch details -- linkname null component id - " + patch.getComponentId() + " component type " + patch.getComponentType());
					}
					packageComponentVersionRow.set("LINK_NAME",linkName);
					dobj.addRow(packageComponentVersionRow);
					// Unchanged components and hidden installs skip reference handling and are not
					// added to pkgCompIds, so their Package_Components status is left as it was.
					if(!patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE) && !mainContext.isHiddedInstall()) {
						// MODIFIED and DELETED components are collected in their own list here.
						if(patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.MODIFIED) || patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
							modifiedPackageComponents.add(packageComponent.getPackageComponentId());
						}
						// Deleted components get no reference rows but still reach pkgCompIds
						// below.
						if(!patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
						List<PatchKey> refPatchKeys = patch.getRefPatchKeys();
							if(refPatchKeys != null) {
								// For a modified component the old references are removed first,
								// so the rows added next replace them. This delete runs at once
								// against the database, ahead of the data object written at the
								// end.
								if(patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.MODIFIED) && !mainContext.isHiddedInstall()) { // NO I18N
									ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Package_Reference", "PACKAGE_COMPONENT_ID"), packageComponent.getPackageComponentId(), QueryConstants.EQUAL)); // NO I18N
								}
								for (PatchKey refPatchKey : refPatchKeys) {
									// A reference is kept when either its id or its type differs
									// from the patch's own.
									if(!Objects.equals(refPatchKey.getComponentId(), patch.getComponentId()) || refPatchKey.getComponentType() != patch.getComponentType()) { // skip a component's reference to itself
										logger.log(Level.INFO," IN PACKAGE_REFERENCE fill - refPatchKey.getComponentId() -- "+refPatchKey.getComponentId()+" refPatchKey.getComponentType() -- "+ refPatchKey.getComponentType());
										Unique_Components refUniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(refPatchKey.getComponentId(), refPatchKey.getComponentType());
										// A reference with no unique component in this app is
										// logged and skipped rather than failing the whole
										// version.
										if(refUniqueComponent==null) {
											logger.log(Level.SEVERE," IN PACKAGE_REFERENCE fill missing unique component- refPatchKey.getComponentId() -- "+refPatchKey.getComponentId()+" refPatchKey.getComponentType() -- "+ refPatchKey.getComponentType() + " patch for this ref path componentId -- "+ patch.getComponentId() + " patch for this ref path componentType -- "+ patch.getComponentType());
											continue;
										}
										Package_Components refPackageComponent = zcpackage.getPackageComponentsEntity(refUniqueComponent.getUniqueComponentId());
										logger.log(Level.INFO, "refUniqueComponentID -- " + refUniqueComponent.getUniqueComponentId());
										
										Row packageReferenceRow = new Row("Package_Reference");
										// Both ends of the reference are stored as package
										// component ids, not raw component ids.
										packageReferenceRow.set("PACKAGE_COMPONENT_ID", packageComponent.getPackageComponentId());
										packageReferenceRow.set("REF_PACKAGE_COMPONENT_ID", refPackageComponent.getPackageComponentId());
										dobj.addRow(packageReferenceRow);
									}
								}
							}
						}
						pkgCompIds.add(packageComponent.getPackageComponentId());
					}
				}
				if(logger.isLoggable(Level.INFO)) {
					logger.log(Level.INFO,"updatePatchInDp do --"+dobj);
				}
				// The version row, every component version row and every reference row are
				// persisted in this single update.
				ZohoCreatorUtil.getPersistence().update(dobj);
				
				// After a visible (not hidden) version, each changed component is set back to NONE
				// with INCLUDED_BY cleared, so its status no longer shows a pending change.
				// ADDED_DATE is stamped unless the context asks to skip time entries.
				if(!mainContext.isHiddedInstall()) {
					UpdateQuery updateQuery = new UpdateQueryImpl("Package_Components");
					updateQuery.setCriteria(new Criteria(new Column("Package_Components","PACKAGE_COMPONENT_ID"),pkgCompIds.toArray(),QueryConstants.IN));
					updateQuery.setUpdateColumn("STATUS", PackageComponentStatus.NONE.getStringValue());
					updateQuery.setUpdateColumn("INCLUDED_BY", null);
					if(!mainContext.isSkipTimeEntry()) {
						updateQuery.setUpdateColumn("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
					}
					ZohoCreatorUtil.getPersistence().update(updateQuery);
				}
				
				// The version id is read from the row after the write and handed to later commands
				// through the context.
				Long packageVersionId = (Long) packageVersionRow.get("PACKAGE_VERSION_ID"); // NO I18N
				mainContext.setNewPackageVersionId(packageVersionId);
			logger.log(Level.SEVERE, "CREATEVERSION in Sandbox ::: ENDED::: {0}" , new Object[]{(System.currentTimeMillis() - startingTimeInMillis)});
			break;
		}
		case INSTALL:
		{
			DataObject dobj = DataAccess.constructDataObject();
			
			// Unlike CREATEVERSION, this branch has no fallback to getLoginUserId, so getLoginUser
			// must be set or this line throws.
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(mainContext.getLoginUser().getZuid());
			// One timestamp is shared by every row written for this install, so they all carry the
			// same time.
			long currentTimeMillis = System.currentTimeMillis();
			Object installedPackageId = null;
			Row installedPackageRow = null;
			
			// With a previous version this is an upgrade: the existing Installed_Packages row is
			// updated at once and its id is read from client application metadata. Otherwise a new
			// row is queued in the data object and its key is taken from that row.
			if(mainContext.getPreviousVersionId() != null) {
				Criteria criteria = new Criteria(new Column("Installed_Packages", "PACKAGE_ID"), mainContext.getPackageId(), QueryConstants.EQUAL);
				criteria = criteria.and(new Criteria(new Column("Installed_Packages", "APPLICATION_ID"), mainContext.getZCApplication().getApplicationId(), QueryConstants.EQUAL));
				UpdateQuery updateQuery = new UpdateQueryImpl("Installed_Packages");
				updateQuery.setCriteria(criteria);
				updateQuery.setUpdateColumn("PACKAGE_VERSION_ID", mainContext.getVersionId());
				updateQuery.setUpdateColumn("UPDATED_BY", loginUserId);
				updateQuery.setUpdateColumn("UPDATED_TIME", new Timestamp(currentTimeMillis));
				ZohoCreatorUtil.getPersistence().update(updateQuery);
				ZCClientApplication zcclientApp = MetaManagerBeanImpl.getInstance().getClientApplication(mainContext.getZCApplication().getApplicationId());
				installedPackageId = zcclientApp.getInstalledPackageEntity(mainContext.getPackageId()).getInstalledPackageId();
			}
			else {
				installedPackageRow = new Row("Installed_Packages");
				installedPackageRow.set("APPLICATION_ID", mainContext.getZCApplication().getApplicationId());
				installedPackageRow.set("DEVELOPER_ACCOUNT", mainContext.getDeveloperSpaceId());
				installedPackageRow.set("INSTALLED_BY", loginUserId);
				installedPackageRow.set("PACKAGE_ID", mainContext.getPackageId());
				installedPackageRow.set("PACKAGE_VERSION_ID", mainContext.getVersionId());
				installedPackageRow.set("INSTALLED_TIME", new Timestamp(currentTimeMillis));
				installedPackageRow.set("UPDATED_BY", loginUserId);
				installedPackageRow.set("UPDATED_TIME", new Timestamp(currentTimeMillis));
				dobj.addRow(installedPackageRow);
				installedPackageId = installedPackageRow.get("INSTALLED_PACKAGE_ID");
			}
			// An Installed_Versions row is added in both cases, so each install and each upgrade
			// leaves its own row.
			Row installedVersionRow = new Row("Installed_Versions");
			installedVersionRow.set("INSTALLED_PACKAGE_ID", installedPackageId);
			installedVersionRow.set("PACKAGE_VERSION_ID", mainContext.getVersionId());
			installedVersionRow.set("INSTALLED_BY", loginUserId);
			installedVersionRow.set("INSTALLED_TIME", new Timestamp(currentTimeMillis));
			dobj.addRow(installedVersionRow);
			// Only managed packages register unique and managed components, remove deleted ones
			// and mark the app as managed.
			if(mainContext.getPackageType().equals(PackageType.MANAGED)) {
				// A gallery developer account suppresses Managed_Components rows and the
				// managed-app mark below.
				boolean isGalleryAppAccount = DeveloperUtil.isGalleryAppAccount("" + mainContext.getDeveloperSpaceId());
				List<Long> deletedUniqueComponentIdList = new ArrayList<Long>();
				ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(mainContext.getZCApplication().getApplicationId());
				for (Patch patch : mainContext.getPatches()) {
					// Only patches that bring a new component id are registered; a component with
					// no unique entry yet gets one with status "Released".
					if(patch.getNewComponentId() != null) {
						Object uniqueComponentId = null;
						ZCApplication zcapp = mainContext.getZCApplication();
						Boolean isManagedComponentEntryExist = false;
						if(!zcuniqueComponents.hasUniqueComponent(patch.getNewComponentId(), patch.getComponentType())) {
							Row uniqueComponentRow = new Row("Unique_Components"); // NO I18N
							uniqueComponentRow.set("COMPONENT_ID", patch.getNewComponentId()); // NO I18N
							uniqueComponentRow.set("TYPE", patch.getComponentType()); // NO I18N
							uniqueComponentRow.set("APPLICATION_ID", mainContext.getApplicationId()); // NO I18N
							uniqueComponentRow.set("STATUS", "Released"); // NO I18N
							uniqueComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis())); // NO I18N
							uniqueComponentRow.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis())); // NO I18N
							dobj.addRow(uniqueComponentRow);
							uniqueComponentId = uniqueComponentRow.get("UNIQUE_COMPONENT_ID"); // NO I18N
							isManagedComponentEntryExist = false;
						}
						else{
							uniqueComponentId = zcuniqueComponents.getUniqueComponentId(patch.getNewComponentId(), patch.getComponentType());
							isManagedComponentEntryExist = zcuniqueComponents.getManagedComponentsEntity((Long) uniqueComponentId) != null ? true : false;
						}
						// A Managed_Components row is added only when none exists yet for the
						// unique component, so repeated upgrades do not duplicate it.
						if(!isManagedComponentEntryExist && !isGalleryAppAccount) {
							Row managedComponentRow = new Row("Managed_Components");
							managedComponentRow.set("UNIQUE_COMPONENT_ID", uniqueComponentId); // NO I18N
							managedComponentRow.set("ORIGINAL_LINK_NAME", patch.getComponentName()); // NO I18N
							// On a first install the installed package id comes from the row
							// queued above; on an upgrade it comes from the client application's
							// metadata.
							if(mainContext.getPreviousVersionId() == null) {
								managedComponentRow.set("INSTALLED_PACKAGE_ID", dobj.getRow("Installed_Packages").get("INSTALLED_PACKAGE_ID")); // NO I18N
							}
							else{
								ZCClientApplication zcClientApp = MetaManagerBeanImpl.getInstance().getClientApplication(zcapp.getApplicationId());
								managedComponentRow.set("INSTALLED_PACKAGE_ID", zcClientApp.getInstalledPackageEntity(mainContext.getPackageId()).getInstalledPackageId()); // NO I18N
							}
							dobj.addRow(managedComponentRow);
						}
					}
					
					// Deleted patches with an old id have their unique component id collected
					// here, looked up by the old id and the enum's int type.
					if(patch.getOldComponentId() != null && patch.getPackageComponentStatus().equals(PackageComponentStatus.DELETED)) {
						deletedUniqueComponentIdList.add(zcuniqueComponents.getUniqueComponentId(patch.getOldComponentId(), patch.getPackageComponentType().getIntValue()));
					}
				}
				
				// The matching rows are loaded, deleted from the fetched data object and then
				// persisted; if no row matched, the table is absent and nothing is written.
				if(!deletedUniqueComponentIdList.isEmpty()) {
					SelectQuery query = new SelectQueryImpl(new Table("Unique_Components")); // NO I18N
					query.addSelectColumn(new Column("Unique_Components", "*")); // NO I18N
					Criteria criteria = new Criteria(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"), deletedUniqueComponentIdList.toArray(), QueryConstants.IN); // NO I18N
					query.setCriteria(criteria); 
					DataObject deletedobj = ZohoCreatorUtil.getPersistence().get(query);
					
					if(deletedobj.containsTable("Unique_Components")) { // NO I18N
						deletedobj.deleteRows("Unique_Components", (Criteria) criteria); // NO I18N
						ZohoCreatorUtil.getPersistence().update(deletedobj);
					}
				}
				
				if(!isGalleryAppAccount) {
					PackageUtil.markManagedApp(mainContext.getZCApplication());
				} 
			}
			if(logger.isLoggable(Level.INFO)) {
				logger.log(Level.INFO,"updatePatchInDp do Install--"+dobj);
			}
			// For work-app developer accounts, a record is added using the sharing account, which
			// must hold a numeric string for parseLong to succeed.
			if (DeveloperUtil.isWorkAppDeveloperAccount(mainContext.getDeveloperSpaceId().toString(), mainContext.getPackageId())) {
				ZohoCreatorBean clientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean"); // NO I18N
				clientBean.invokeWorkAppRecordAddition(Long.parseLong(mainContext.getSharedBy()),mainContext.getAppDetails().getAppId());
			}
			// Domain restriction is applied for intranet accounts unless this app property is
			// exactly "false"; a missing property counts as enabled.
			String propValue = ApplicationProperties.getAppProperty(Long.parseLong(mainContext.getSharedBy()), mainContext.getApplicationId(), 702);
			if(ShareSettingsUtil.isIntranetAccounts(mainContext.getSharedBy()) && (propValue == null || !propValue.equals("false"))){
				ShareSettingsUtil.enableDomainRestrictionForApp(mainContext.getAppLinkName());
			}
			// First installs only: if the unpublished app count is above the plan limit, the web
			// application is disabled, and a limit of -1 skips the check. Example: limit 5 with 6
			// apps disables it; 5 apps leaves it alone.
			if(mainContext.getPreviousVersionId() == null) {
				String clientScopeId = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().toString();
				int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(clientScopeId);
				long maxNoOfApps = UpdatePlanImpl.getInstance(clientScopeId).getMaxLimit(Limit.APPS);
				if(maxNoOfApps != -1 && noOfApplications > maxNoOfApps) {
					UpdateQuery webAppUpdateQuery = new UpdateQueryImpl("WebApplication");		// No Internationalization 	
					webAppUpdateQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), mainContext.getZCApplication().getApplicationId(), QueryConstants.EQUAL));
					webAppUpdateQuery.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.DISABLE.getIntValue());
					ZohoCreatorUtil.getPersistence(clientScopeId).update(webAppUpdateQuery);
				}
			}
			// The install rows are persisted before the pending Updates row is deleted, so if the
			// write throws, the delete never runs.
			ZohoCreatorUtil.getPersistence().update(dobj);
			ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Updates", "PATCH_ID"), mainContext.getPatchId(), QueryConstants.EQUAL)); // NO I18N
			
			Long developerSpaceId = mainContext.getDeveloperSpaceId();
			// Only DevZone accounts of this kind run the extra deployment bookkeeping in the
			// helper below.
			if(DevZoneWorkspaceUtil.isC6DevZoneAccount(developerSpaceId)){
				handleC5PatchDeploymentPostProcessForC6InstalledApp(mainContext,currentTimeMillis,loginUserId);
			}
			
			break;
		}
		case ENTIREAPPDSINSTALL:
		{
			logger.log(Level.SEVERE,"ENTIREAPPDS_INSTALLATION UPDATEPATCHINDB STARTS FOR PACKAGEID :: {0}" , new Object[]{mainContext.getPackageId()});
			Long clientSpaceId = mainContext.getZCAccount().getZohoSpaceId();
			// The super-admin zuid is compared against the client space id below to decide whether
			// ownership and component setup are needed.
			Long loginUser = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
			Long clientApplicationId = mainContext.getClientApplicationId();
			logger.log(Level.SEVERE,"UPDATEPATCH_CLIENTAPPLICATIONID :: {0}" , new Object[]{clientApplicationId});
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(clientSpaceId);
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(clientApplicationId);
			JSONObject patchJson = PackageUtil.getAppMetaInfo(zcApp,false);
			boolean isOrg = zcuser.getIsOrg();
			// The login zuid arrives as a string and must parse as a long.
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(mainContext.getLoginUserZuid()));
			
			BusinessUtil.updateAppBetaFeature(clientApplicationId, clientSpaceId);
			
			// Ownership, org setup and unique components are set up when the super-admin zuid
			// differs from the client space id, or when the account is an org.
			if (!loginUser.equals(clientSpaceId) || isOrg) {
				Criteria cr = ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"), clientApplicationId, QueryConstants.EQUAL);
				DataObject appDO = AppCreatorUtil.getPersistence().get("Application_Owner", cr);
				Row row = appDO.getRow("Application_Owner");
				// An owner row is inserted only when the application has none.
				if(row == null) {
					row = new Row("Application_Owner");
					row.set("APPLICATION_ID", clientApplicationId);
					row.set("USER_ID", loginUserId);
					appDO.addRow(row);
					AppCreatorUtil.getPersistence().update(appDO);
				}
				// Org accounts that are not service creator clients get default teams and roles,
				// and the login user is added as "CEO" with the Administrator profile.
				if(isOrg && !zcuser.isServiceCreatorClientAccount()) {
					OrgUtil.populateDefaultTeamsAndRoles(clientApplicationId, loginUserId, null, clientSpaceId.toString());
					String roleName = "CEO";
					OrgUtil.addAppUser(loginUserId, clientApplicationId, "", roleName, "Administrator", "Active", clientSpaceId.toString());
					OrgUtil.addUsersToReport(Long.valueOf(-102), clientApplicationId, clientSpaceId.toString());
				}
				DataObject dobj = DataAccess.constructDataObject();
				ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(clientApplicationId);
				// Keys have the form "type#id". Example: "5#1234" gives type 5 and id 1234. A key
				// without "#" makes indexOf return -1, and substring then throws.
				Iterator<String> jsonIterator = patchJson.keys();
				logger.log(Level.SEVERE,"ENTIREAPPDS_INSTALLATION UPDATEPATCHINDB ADDING UNIQUECOMPOENTS :: {0}" , new Object[]{mainContext.getPackageId()});
				while(jsonIterator.hasNext()) {
					String key = jsonIterator.next();
					int index = key.indexOf("#");
					Integer componentType = Integer.parseInt(key.substring(0, index));
					Long componentId = Long.parseLong(key.substring(index+1));
					// Only components missing from the unique components are added, with status
					// NONE, so a re-run does not duplicate them.
					if(!zcuniqueComponents.hasUniqueComponent(componentId, componentType)) {
						Row uniqueComponentRow = new Row("Unique_Components"); // NO I18N
						uniqueComponentRow.set("COMPONENT_ID", componentId); // NO I18N
						uniqueComponentRow.set("TYPE", componentType); // NO I18N
						uniqueComponentRow.set("APPLICATION_ID", clientApplicationId); // NO I18N
						uniqueComponentRow.set("STATUS", PackageComponentStatus.NONE.getStringValue()); // NO I18N
						uniqueComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis())); // NO I18N
						uniqueComponentRow.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis())); // NO I18N
						dobj.addRow(uniqueComponentRow);
					}
				}
				ZohoCreatorUtil.getPersistence().update(dobj);
				logger.log(Level.SEVERE,"ENTIREAPPDS_INSTALLATION UPDATEPATCHINDB UNIQUECOMPOENTS ADDITION COMPLETED :: {0}" , new Object[]{mainContext.getPackageId()});
			}
			boolean isInstalledfromGallery = DeveloperUtil.isGalleryAppAccount(mainContext.getDeveloperSpaceId().toString());
			// Creator5 apps enable the workflows fetched for the two type codes through
			// PopulationBean; other apps enable each schedule event directly.
			try {
				logger.log(Level.INFO,"ENABLING SCHEDULES DURING FIRSTVERSION INSTALL");
				//enable workflow
				if( ZohoCreatorUtil.isCreator5App(zcApp) ) {
					PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
					Iterator<App_Workflows> events = zcApp.getWorkflows(Arrays.asList(new Integer[]{Integer.valueOf(3),Integer.valueOf(4)}));
					while(events.hasNext()) {
						App_Workflows workflow =  events.next();
						populationBean.changeWorkflowStatus(zcApp, workflow.getLinkName(),1,false);
					}
				} else {
					Iterator<ZC_Event> events =  zcApp.getAppScheduleDetails().getSchedules();
					while(events.hasNext()) {
						CommonScheduleUtil.enableEvent(events.next().getEventId());
					}
				}		
			}
			catch (ScheduleConfigureException e) {
				boolean isFreePlanUser = false;
				ZCPlanMeta zcPlan = ZCPlanMeta.getInstance();
				isFreePlanUser = zcPlan.isFreePlan(zcPlan.getCurrentPlanNo());
			
				if(isInstalledfromGallery && isFreePlanUser) {
					logger.log(Level.SEVERE,"SKIPPING ENABLE SCHEDULE WHILE INSTALLING FROM GALLERY FOR USER IN FREE PLAN ::"+isFreePlanUser);
				}
				else {
					logger.log(Level.SEVERE, "ERROR OCCURRED WHILE ENABLING SCHEDULES IN FIRST VERSION INSTALL");
					throw e;
				}
			}
			// Unlike INSTALL, this branch has no upgrade path and always inserts a new
			// Installed_Packages row.
			DataObject dobj = DataAccess.constructDataObject();
			Row installedPackageRow = new Row("Installed_Packages");
			installedPackageRow.set("APPLICATION_ID", clientApplicationId);
			installedPackageRow.set("DEVELOPER_ACCOUNT", mainContext.getDeveloperSpaceId().toString());
			installedPackageRow.set("INSTALLED_BY", loginUserId);
			installedPackageRow.set("PACKAGE_ID", mainContext.getPackageId());
			installedPackageRow.set("PACKAGE_VERSION_ID", mainContext.getVersionId());
			installedPackageRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
			installedPackageRow.set("UPDATED_BY", loginUserId);
			installedPackageRow.set("UPDATED_TIME", new Timestamp(System.currentTimeMillis()));
			dobj.addRow(installedPackageRow);
			Object installedPackageId = installedPackageRow.get("INSTALLED_PACKAGE_ID");
			
			Row installedVersionRow = new Row("Installed_Versions");
			installedVersionRow.set("INSTALLED_PACKAGE_ID", installedPackageId);
			installedVersionRow.set("PACKAGE_VERSION_ID", mainContext.getVersionId());
			installedVersionRow.set("INSTALLED_BY", loginUserId);
			installedVersionRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
			dobj.addRow(installedVersionRow);
			// For non-gallery, non-service-client installs, every unique component of the app
			// becomes managed with ORIGINAL_LINK_NAME "Managed", and the app is marked managed
			// only if at least one was found.
			if (!isInstalledfromGallery && !zcuser.isServiceCreatorClientAccount()) {
				boolean hasManagedComponents = false;
				Iterator<Unique_Components> unique_componets = MetaManagerBeanImpl.getInstance().getUniqueComponents(clientApplicationId).getUniqueComponentsEntities();
				while(unique_componets.hasNext()) {
					Unique_Components unique_component = unique_componets.next();
					Row managedComponentRow = new Row("Managed_Components"); // NO I18N
					managedComponentRow.set("UNIQUE_COMPONENT_ID", unique_component.getUniqueComponentId()); // NO I18N
					managedComponentRow.set("ORIGINAL_LINK_NAME", "Managed"); // NO I18N
					managedComponentRow.set("INSTALLED_PACKAGE_ID", dobj.getRow("Installed_Packages").get("INSTALLED_PACKAGE_ID")); // NO I18N
					dobj.addRow(managedComponentRow);
					hasManagedComponents = true;
				}
				if (hasManagedComponents) {
					PackageUtil.markManagedApp(zcApp);
				}
			} 
			
			

			ZohoCreatorUtil.getPersistence().update(dobj);
			
			// The bean is looked up in the developer's space, so the patch record below lives
			// there.
			ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", mainContext.getDeveloperSpaceId().toString());
			Long patchId = null;
			// An existing patch is linked to the client application in the developer's
			// persistence; with no patch id, a new patch is created under the owner's user id.
			if(mainContext.getPatchId() != null) {
				patchId = mainContext.getPatchId();
				UpdateQuery updateQuery = new UpdateQueryImpl("Patch");
				updateQuery.setCriteria(new Criteria(new Column("Patch", "PATCH_ID"), patchId, QueryConstants.EQUAL));
				updateQuery.setUpdateColumn("CLIENT_APPLICATION_ID", clientApplicationId);
				updateQuery.setUpdateColumn("CLIENT_APPLICATION_NAME", mainContext.getAppLinkName());
				ZohoCreatorUtil.getPersistence(mainContext.getDeveloperSpaceId().toString()).update(updateQuery);
			}
			else{
				patchId = devZCBean.createPatch(devZCBean.getUserIdFromZuid(devZCBean.getOwnerZuid()), clientApplicationId, mainContext.getAppLinkName(), mainContext.getVersionId(), mainContext.getPackageVersionDescription(), Long.parseLong(mainContext.getAdminUser().getZuid().toString()));
			}
			if (DeveloperUtil.isWorkAppDeveloperAccount(mainContext.getDeveloperSpaceId().toString(), mainContext.getPackageId())) {
				ZohoCreatorBean clientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean"); // NO I18N
				clientBean.invokeWorkAppRecordAddition(mainContext.getZCAccount().getZohoSpaceId(),clientApplicationId);
			}
			// The patch id and client application id are handed to later commands through the
			// context.
			mainContext.setPatchId(patchId);
			mainContext.setClientApplicationId(clientApplicationId);
			if(ShareSettingsUtil.isIntranetAccounts(String.valueOf(mainContext.getZCAccount().getZohoSpaceId()))) {
				ShareSettingsUtil.enableDomainRestrictionForApp(zcApp.getApplicationLinkName());
			}
			// The same plan-limit check as INSTALL, but here it runs on every whole-app install.
			String clientScopeId = mainContext.getZCAccount().getZohoSpaceId().toString();
			int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(clientScopeId);
			long maxNoOfApps = UpdatePlanImpl.getInstance(clientScopeId).getMaxLimit(Limit.APPS);
			if(maxNoOfApps != -1 && noOfApplications > maxNoOfApps) {
				UpdateQuery webAppUpdateQuery = new UpdateQueryImpl("WebApplication");		// No Internationalization 	
				webAppUpdateQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), clientApplicationId, QueryConstants.EQUAL));
				webAppUpdateQuery.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.DISABLE.getIntValue());
				ZohoCreatorUtil. getPersistence(clientScopeId).update(webAppUpdateQuery);
			}
			logger.log(Level.SEVERE,"ENTIREAPPDS_INSTALLATION UPDATEPATCHINDB ENDS FOR PACKAGEID :: {0}" , new Object[]{mainContext.getPackageId()});
			break;
		}
		case REJECT:
			// Rejecting only deletes the pending Updates row for the patch; nothing else is
			// touched.
			ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Updates", "PATCH_ID"), mainContext.getPatchId(), QueryConstants.EQUAL)); // NO I18N
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO,"executing postprocess in " + getClass().getName());
		return false;
	}
	
	/**
	 * The lambda can only capture effectively final locals, so the developer-scope results are
	 * passed out through the atomic holders. The helper resolves the developer app, version number
	 * and deployment package; runs the migrations when this is the latest version; points the
	 * Installed_Application row at a new Installed_Package row; then runs the post-process for the
	 * installation source.
	 */
	private void handleC5PatchDeploymentPostProcessForC6InstalledApp(PatchContext mainContext, long currentTimeMillis, Long loginUserId) throws Exception {

		String clientSpaceIdStr = mainContext.getSharedBy();
		Long packageId = mainContext.getPackageId();
		Long packageVersionId = mainContext.getVersionId();
		Long developerSpaceId = mainContext.getDeveloperSpaceId();
		ZCApplication installedZCApplication = mainContext.getZCApplication();
		
		// A null sharedBy leaves clientSpaceId null, and that null is passed to the private-share
		// post-process.
		Long clientSpaceId = clientSpaceIdStr != null ? Long.valueOf(Long.parseLong(clientSpaceIdStr)) : null;
		long installedAppId = installedZCApplication.getApplicationId();
		String installedAppLinkName = installedZCApplication.getWebApplicationEntity().getLinkName();
		AtomicLong developerAppId = new AtomicLong();
		AtomicReference<String> versionNo = new AtomicReference<>();
		AtomicLong deploymentPackageId = new AtomicLong();
		AtomicBoolean isLatestC5PackageVersionUpdate = new AtomicBoolean(false);

		// The lookups run in the developer's scope because the package and its versions belong to
		// that space.
		MangoBean.newBiter(developerSpaceId.toString()).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
			// resolve the developer app, version and deployment package in the developer's scope
			developerAppId.set(DeveloperUtil.getApplicationIdFromPackageId(packageId));
			versionNo.set(DeveloperUtil.getPackageVersionNo(packageVersionId));
			deploymentPackageId.set(com.zoho.creator.packages.v2.util.PackageUtil.getPackageIdForAppVersion(developerAppId.get(), versionNo.get()));

			String latestPackageVersionNo = DeveloperUtil.getLatestPackageVersionNo(packageId);
			// Objects.equals also covers a null latest version, which simply leaves the flag
			// false.
			if(Objects.equals(latestPackageVersionNo, versionNo.get())) {
				isLatestC5PackageVersionUpdate.set(Boolean.TRUE);
			}
		}));
		
		// Migrations run only when the installed version equals the package's latest version.
		if(isLatestC5PackageVersionUpdate.get()){
			// migrate composite sub-field link names and connections of the installed app
			FieldMigration.migrateCompositeSubFieldsLinkName(new String[] { installedAppLinkName }, false, true);
			DevZoneConnectionUtil.migrateToInstalledConnection(installedAppId);			
		}
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_PACKAGE_ID"));
		
		selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLATION_SOURCE"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_BY"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_DATETIME"));
		
		selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), installedAppId, QueryConstants.EQUAL));
		
		DataObject dataObject = DataAccess.get(selectQuery);
		Row installedAppRow = dataObject.getRow("Installed_Application");
		// With no Installed_Application row, nothing is updated and installationSource stays null,
		// so neither post-process branch below runs.
		Integer installationSource = null;
		
		if(installedAppRow != null) {
			
			installationSource = (Integer) installedAppRow.getInt("INSTALLATION_SOURCE");
			
			long prodEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
			
			// A new Installed_Package row is queued, and its key is copied into the application
			// row so both are written together.
			Row installedPackageRow = new Row("Installed_Package");
	    	installedPackageRow.set("ENVIRONMENT_ID", prodEnvId);
	    	installedPackageRow.set("DEPLOYMENT_PACKAGE_ID", deploymentPackageId.get());
	    	installedPackageRow.set("DEVELOPER_SCOPE", mainContext.getDeveloperSpaceId());
	    	// Times in these tables are stored as epoch milliseconds, unlike the Timestamp values
	    	// used in the install branches.
	    	installedPackageRow.set("CREATED_DATETIME", currentTimeMillis);
	    	installedPackageRow.set("CREATED_BY", loginUserId);
	    	dataObject.addRow(installedPackageRow);

			installedAppRow.set("VERSION_NO", versionNo.get());
			installedAppRow.set("INSTALLED_PACKAGE_ID", installedPackageRow.get("INSTALLED_PACKAGE_ID"));
			
			installedAppRow.set("INSTALLED_DATETIME", currentTimeMillis);
			installedAppRow.set("INSTALLED_BY", loginUserId);
			
			// The row must be marked as updated so that the single persistence call writes both
			// the new and the changed row.
			dataObject.updateRow(installedAppRow);
			AppCreatorUtil.getPersistence().update(dataObject);
		}
		
		// Objects.equals compares the boxed source without unboxing, so a null source matches
		// neither branch.
		if (Objects.equals(installationSource, EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal())) {
			ServiceADLMUtil.handlePrivateShareAppDeploymentPostProcess(developerSpaceId, clientSpaceId, developerAppId.get(), versionNo.get(), true);
		} else if(Objects.equals(installationSource, EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal())) {
			ServiceADLMUtil.handleMarketPlaceAppDeploymentSuccessPostProcess(developerSpaceId, developerAppId.get(), installedAppId, versionNo.get());
		}
	}
	
}
