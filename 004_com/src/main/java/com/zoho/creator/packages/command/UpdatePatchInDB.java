/*
 * Records the result of a package patch action in the database, choosing the work by the action
 * held in the PatchContext. For version creation it writes a Package_Versions row, one
 * Package_Component_Versions row per patch and the references between components, then resets the
 * changed components to status NONE. The sync action stamps modified times, reject deletes the
 * pending Updates row, and install records the installed package and version, managed and unique
 * components, then drops the Updates row. Whole-app install also sets up the owner, roles,
 * schedules and patch link on both accounts. execute returns false on every path, so the chain
 * carries on to its next command.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.entitymodel.appcreator.ZC_Event;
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
import com.zoho.creator.packages.util.PackageUtil;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

/**
 * Stateless apart from the shared logger, so one instance can serve any number of chain runs.
 */
public class UpdatePatchInDB implements Filter {
	private static Logger logger = Logger.getLogger(UpdatePatchInDB.class.getName());
	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		PatchContext mainContext = (PatchContext)context;
		switch(mainContext.getAction()) {
		case SANDBOXCREATEVERSION:
		case CREATEVERSION: {
			// The start time is kept only to log the elapsed milliseconds when this case ends.
			long startingTimeInMillis = System.currentTimeMillis();
			logger.log(Level.SEVERE, "CREATEVERSION in Sandbox ::: STARTED::: {0}", new Object[] {startingTimeInMillis});
			
			// Every new row for this version collects in this one DataObject and is written by the
			// single update after the loop. Component rows copy PACKAGE_VERSION_ID from the
			// unsaved version row, so they have to be written in the same batch as that row.
			DataObject dobj = DataAccess.constructDataObject();

			Long loginUserId = null;
			mainContext.getZCAccount();
			// The user id comes from the login user's zuid when a login user is set, otherwise
			// from the id already stored on the context.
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
			// Name and description come from the HTTP request parameters when a request exists,
			// else from the context. Only null falls back to the defaults below, so an empty
			// string is saved as it is.
			if(mainContext.getRequest() != null) {
				name = mainContext.getRequest().getParameter("name");
				description = mainContext.getRequest().getParameter("description");
			}
			else {
				name = mainContext.getPackageVersionName();
				description = mainContext.getPackageVersionDescription();
			}

			if (name == null) {
				name = "Initial Version";
			}

			if (description == null) {
				description = "Initial version for Development";
			}

			packageVersionRow.set("NAME", name);
			packageVersionRow.set("DESCRIPTION", description);
			packageVersionRow.set("VERSION", mainContext.getVersion());
			packageVersionRow.set("VERSION_TYPE", mainContext.getVersionType().typeVal);
			// A new version row always starts with status NONE; each component row takes its
			// status from its own patch.
			packageVersionRow.set("STATUS", PackageConstants.PackageComponentStatus.NONE.getStringValue());
			dobj.addRow(packageVersionRow);
			
			ZCApplication zcapp = mainContext.getZCApplication();
			// Unique components are loaded once for the application and reused for every lookup in
			// the loop below, including the reference lookups.
			ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
			ZCPackage zcpackage = mainContext.getZCPackage();
			
			// Maps a form or form-field component id to the link name computed for it in this run.
			// A dependent patch finds an entry only if the form or field patch with the same
			// component id came earlier in this sorted list.
			List<Patch> patches = mainContext.getPatchesSortedByCategory();
			List<Long> pkgCompIds = new ArrayList<>();
			List<Long> modifiedPackageComponents = new ArrayList<>();
			Map<Long, String> modifiedformAndFormFieldLinkName = new HashMap<Long, String>();
			for (Patch patch : patches) {
				logger.log(Level.INFO, "Patch details -- component id - "+patch.getComponentId() + " component type "+patch.getComponentType());
				// Each patch is expected to have both a unique component and a package component
				// entry, because both results are dereferenced directly.
				Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(patch.getComponentId(), patch.getComponentType());
				Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
				
				Row packageComponentVersionRow = new Row("Package_Component_Versions");
				packageComponentVersionRow.set("PACKAGE_COMPONENT_ID", packageComponent.getPackageComponentId());
				packageComponentVersionRow.set("PACKAGE_VERSION_ID", packageVersionRow.get("PACKAGE_VERSION_ID"));
				packageComponentVersionRow.set("STATUS", patch.getPackageComponentStatus().getStringValue());

				String linkName = null;
				// Workflow types, form-success and form-automation components may take their link
				// name from a form or field already named in this run.
				boolean isLinkNameDependentComponent = PackageConstants.getWorkflowTypes().contains(patch.getComponentType())
						|| patch.getComponentType().equals(PackageConstants.PackageComponentType.FORMSUCCESS.getIntValue())
						|| patch.getComponentType().equals(PackageConstants.PackageComponentType.FORMAUTOMATION.getIntValue());
				// Link name is picked in one of three ways. First, a dependent type whose
				// component id is already in the map reuses that name. Second, if the unique
				// component is DELETED, or the version is not "0.0" and the patch status is NONE,
				// the name is copied from this component's row in the latest existing version.
				// Otherwise the current name is read from the app. Example: version "1.2" with an
				// unchanged, undeleted component copies the old name, while version "0.0" with
				// status NONE reads a fresh one.
				if (isLinkNameDependentComponent && modifiedformAndFormFieldLinkName.containsKey(patch.getComponentId())) {
					linkName = modifiedformAndFormFieldLinkName.get(patch.getComponentId());
				} else if (uniqueComponent.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue()) || 
						!(mainContext.getVersion().equals("0.0") || !patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE))) {
					linkName = zcpackage.getPackageComponentVersionEntity(packageComponent.getPackageComponentId(),zcpackage.getPackageVersionEntity(zcpackage.getLatestVersion()).getPackageVersionId()).getLinkName();
				}
				else {
					// Only names read fresh from the app for forms and form fields go into the
					// map, keyed by the component id.
					linkName = PackageUtil.getComponentName(uniqueComponent.getType(), uniqueComponent.getComponentId(), zcapp);
					if(uniqueComponent.getType().equals(PackageConstants.PackageComponentType.FORM.getIntValue()) || PackageUtil.isFormFieldType(uniqueComponent.getType())) {
						modifiedformAndFormFieldLinkName.put(uniqueComponent.getComponentId(), linkName);
					}
				}
				// A null link name is only logged; the row is still saved with a null LINK_NAME.
				if(linkName == null) {
					logger.log(Level.SEVERE, "Patch details -- linkname null component id - "+patch.getComponentId() + " component type "+patch.getComponentType());
				}
				packageComponentVersionRow.set("LINK_NAME", linkName);
				dobj.addRow(packageComponentVersionRow);

				// References and the later status reset apply only to changed components (status
				// other than NONE), and only when the install is not hidden.
				if (!patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE) && !mainContext.isHiddedInstall()) {
					if(patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.MODIFIED) 
							|| patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
						modifiedPackageComponents.add(packageComponent.getPackageComponentId());
					}
					// Deleted components get no reference rows, although they are still added to
					// the status reset list below.
					if (!patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
						List<PatchKey> refPatchKeys = patch.getRefPatchKeys();
						if (refPatchKeys != null) {
							// Old reference rows for a modified component are deleted right away,
							// outside the batch, so the rows added below replace them rather than
							// adding to them.
							if (patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.MODIFIED) && !mainContext.isHiddedInstall()) {
								ZohoCreatorUtil.getPersistence().delete(
										new Criteria(new Column("Package_Reference", "PACKAGE_COMPONENT_ID"), packageComponent.getPackageComponentId(), QueryConstants.EQUAL));
							}
							for (PatchKey refPatchKey : refPatchKeys) {
								// A reference key that points at the patch's own component is
								// skipped, so no component references itself.
								if(!(refPatchKey.getComponentId() == patch.getComponentId() && refPatchKey.getComponentType()  == patch.getComponentType())) {
									logger.log(Level.INFO, " IN PACKAGE_REFERENCE fill - refPatchKey.getComponentId() -- "+refPatchKey.getComponentId()+" refPatchKey.getComponentType() -- "+refPatchKey.getComponentType());
									Unique_Components refUniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(refPatchKey.getComponentId(),
											Integer.valueOf(refPatchKey.getComponentType()));
									// A referenced component with no unique component entry is
									// logged and skipped, and the rest of the references are still
									// processed.
									if(refUniqueComponent == null) {
										logger.log(Level.SEVERE, " IN PACKAGE_REFERENCE fill missing unique component- refPatchKey.getComponentId() -- "+refPatchKey.getComponentId()+" refPatchKey.getComponentType() -- "+refPatchKey.getComponentType()+ " patch for this ref path componentId -- "+patch.getComponentId() + " patch for this ref path componentType -- "+patch.getComponentType());
										continue;
									}
									Package_Components refPackageComponent = zcpackage
											.getPackageComponentsEntity(refUniqueComponent.getUniqueComponentId());
									
									logger.log(Level.INFO, "refUniqueComponentID -- "+refUniqueComponent.getUniqueComponentId());

									// Each row links the changed component to one component it
									// refers to, both by package component id.
									Row packageReferenceRow = new Row("Package_Reference");
									packageReferenceRow.set("PACKAGE_COMPONENT_ID", packageComponent.getPackageComponentId());
									packageReferenceRow.set("REF_PACKAGE_COMPONENT_ID", refPackageComponent.getPackageComponentId());
									
									dobj.addRow(packageReferenceRow);
								}
							}
						}
					}
					// Collects every changed component so that one query can reset them all to
					// NONE after the batch write.
					pkgCompIds.add(packageComponent.getPackageComponentId());
				}
				
				
			}

			if (logger.isLoggable(Level.INFO)) {
				logger.log(Level.INFO, "updatePatchInDp do --"+dobj);
			}
			// Inserts the version row, the component version rows and the reference rows in one
			// call.
			ZohoCreatorUtil.getPersistence().update(dobj);

			if (!mainContext.isHiddedInstall()) {
				// Changed components go back to NONE with INCLUDED_BY cleared, so the next version
				// only picks up later changes. ADDED_DATE is stamped unless the context asks to
				// skip time entries.
				UpdateQuery updateQuery = new UpdateQueryImpl("Package_Components");
				updateQuery.setCriteria(new Criteria(new Column("Package_Components", "PACKAGE_COMPONENT_ID"), pkgCompIds.toArray(), QueryConstants.IN));
				updateQuery.setUpdateColumn("STATUS", PackageConstants.PackageComponentStatus.NONE.getStringValue());
				updateQuery.setUpdateColumn("INCLUDED_BY", null);
				if (!mainContext.isSkipTimeEntry()) {
					updateQuery.setUpdateColumn("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
				}

				ZohoCreatorUtil.getPersistence().update(updateQuery);
				
			}

			// The version id is read again after the write and stored on the context for the
			// commands that follow.
			Long packageVersionId = (Long) packageVersionRow.get("PACKAGE_VERSION_ID");
			mainContext.setNewPackageVersionId(packageVersionId);
			logger.log(Level.SEVERE, "CREATEVERSION in Sandbox ::: ENDED::: {0}", new Object[] {System.currentTimeMillis() - startingTimeInMillis});
			break;
		}
		case SYNCSERVICE: {
			// For each patch, the component's modified time is passed to the app update manager
			// along with the patch status.
			Long appId = mainContext.getApplicationId();
			Long componentId = 0l;
			AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(appId);
			List<Patch> patches1 = mainContext.getPatches();
			for(Patch patch : patches1) {
				PackageComponentType componentType = patch.getPackageComponentType();
				PackageComponentStatus componentStatus = patch.getPackageComponentStatus();
				// The id used is the new component id when there is one. SCHEDULEC5 always uses
				// the old id and passes the new id separately. Example: a form patch with old id
				// 10 and new id 20 sends 20, while a SCHEDULEC5 patch with the same ids sends 10
				// as the component and 20 as the new schedule id.
				if((patch.getNewComponentId() != null) && !componentType.equals(PackageComponentType.SCHEDULEC5)) {
					componentId = patch.getNewComponentId();
				}
				else {
					componentId = patch.getComponentId();
				}
				
				if(componentType.equals(PackageComponentType.SCHEDULEC5)) {
					Long newScheduleId = patch.getNewComponentId();
					patch.getComponentJson();
					appUpdateManager.updateModifiedTime(componentType, componentId, componentStatus.getStringValue(), newScheduleId, null);
				}
				else {
					appUpdateManager.updateModifiedTime(componentType, componentId, componentStatus.getStringValue(), null, null);
				}
			}
			break;
		}
		case REJECT :
			// Rejecting a patch only removes its pending Updates row; no other table is touched.
			ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Updates", "PATCH_ID"), mainContext.getPatchId(), QueryConstants.EQUAL));
			break;
		case INSTALL: {
			DataObject dobj23 = DataAccess.constructDataObject();
			// Unlike version creation, this path needs a login user, because its zuid is read with
			// no fallback.
			Long loginUserId1 = ZCAccountUsers.getInstance().getUserIdFromZuid(mainContext.getLoginUser().getZuid());

			Object installedPackageId = null;
			
			// A previous version id means an upgrade: the existing Installed_Packages row for this
			// package and application is updated in place, and its id is read from the client
			// application metadata.
			if (mainContext.getPreviousVersionId() != null) {
				Criteria criteria = new Criteria(new Column("Installed_Packages", "PACKAGE_ID"), mainContext.getPackageId(), QueryConstants.EQUAL);
				criteria = criteria.and(new Criteria(new Column("Installed_Packages", "APPLICATION_ID"), mainContext.getZCApplication().getApplicationId(), QueryConstants.EQUAL));

				UpdateQuery updateQuery = new UpdateQueryImpl("Installed_Packages");
				updateQuery.setCriteria(criteria);
				updateQuery.setUpdateColumn("PACKAGE_VERSION_ID", mainContext.getVersionId());
				updateQuery.setUpdateColumn("UPDATED_BY", loginUserId1);
				updateQuery.setUpdateColumn("UPDATED_TIME", new Timestamp(System.currentTimeMillis()));
				ZohoCreatorUtil.getPersistence().update(updateQuery);

				ZCClientApplication zcclientApp = MetaManagerBeanImpl.getInstance().getClientApplication(mainContext.getZCApplication().getApplicationId());
				installedPackageId = zcclientApp.getInstalledPackageEntity(mainContext.getPackageId()).getInstalledPackageId();
			} else {
				// On a first install a new Installed_Packages row is added to the batch, and its
				// id is taken from the unsaved row for the rows below.
				Row installedPackageRow = new Row("Installed_Packages");
				installedPackageRow.set("APPLICATION_ID", mainContext.getZCApplication().getApplicationId());
				installedPackageRow.set("DEVELOPER_ACCOUNT", mainContext.getDeveloperSpaceId());
				installedPackageRow.set("INSTALLED_BY", loginUserId1);
				installedPackageRow.set("PACKAGE_ID", mainContext.getPackageId());
				installedPackageRow.set("PACKAGE_VERSION_ID", mainContext.getVersionId());
				installedPackageRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
				installedPackageRow.set("UPDATED_BY", loginUserId1);
				installedPackageRow.set("UPDATED_TIME", new Timestamp(System.currentTimeMillis()));
				dobj23.addRow(installedPackageRow);
				installedPackageId = installedPackageRow.get("INSTALLED_PACKAGE_ID");
			}
			
			// Each install, first or upgrade, adds an Installed_Versions row, so that table keeps
			// one row per installed version.
			Row installedVersionRow = new Row("Installed_Versions");
			installedVersionRow.set("INSTALLED_PACKAGE_ID", installedPackageId);
			installedVersionRow.set("PACKAGE_VERSION_ID", mainContext.getVersionId());
			installedVersionRow.set("INSTALLED_BY", loginUserId1);
			installedVersionRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
			dobj23.addRow(installedVersionRow);
			
			// Only managed packages track the installed components individually.
			if (mainContext.getPackageType().equals(PackageConstants.PackageType.MANAGED)) {
				List<Long> deletedUniqueComponentIdList = new ArrayList<>();
				ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(mainContext.getZCApplication().getApplicationId());
				for (Patch patch : mainContext.getPatches()) {
					// Patches that carry a new component id get a Unique_Components row with
					// status "Released" when none exists. An existing entry is reused, and the
					// code checks whether it already has a managed component row.
					if (patch.getNewComponentId() != null) {
						Boolean isManagedComponentEntryExist;
						Object uniqueComponentId = null;
						ZCApplication zcapp = mainContext.getZCApplication();
						isManagedComponentEntryExist = Boolean.valueOf(false);
						if (!zcuniqueComponents.hasUniqueComponent(patch.getNewComponentId(), patch.getComponentType())) {
							Row uniqueComponentRow = new Row("Unique_Components");
							uniqueComponentRow.set("COMPONENT_ID", patch.getNewComponentId());
							uniqueComponentRow.set("TYPE", patch.getComponentType());
							uniqueComponentRow.set("APPLICATION_ID", mainContext.getApplicationId());
							uniqueComponentRow.set("STATUS", "Released");
							uniqueComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
							uniqueComponentRow.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
							dobj23.addRow(uniqueComponentRow);
	
							uniqueComponentId = uniqueComponentRow.get("UNIQUE_COMPONENT_ID");
							isManagedComponentEntryExist = Boolean.valueOf(false);
						} else {
							uniqueComponentId = zcuniqueComponents.getUniqueComponentId(patch.getNewComponentId(), patch.getComponentType());
							isManagedComponentEntryExist = Boolean.valueOf(zcuniqueComponents.getManagedComponentsEntity((Long)uniqueComponentId) != null);
						}
	
						// A Managed_Components row is added only when none exists and the
						// developer account is not a gallery account. ORIGINAL_LINK_NAME keeps the
						// component name from the patch.
						if (!isManagedComponentEntryExist && !DeveloperUtil.isGalleryAppAccount(mainContext.getDeveloperSpaceId()+"")) {
							Row managedComponentRow = new Row("Managed_Components");
							managedComponentRow.set("UNIQUE_COMPONENT_ID", uniqueComponentId);
							managedComponentRow.set("ORIGINAL_LINK_NAME", patch.getComponentName());
							// The installed package id comes from the row added to this batch on a
							// first install, and from the client application metadata on an
							// upgrade.
							if (mainContext.getPreviousVersionId() == null) {
								managedComponentRow.set("INSTALLED_PACKAGE_ID", dobj23.getRow("Installed_Packages").get("INSTALLED_PACKAGE_ID"));
							} else {
								ZCClientApplication zcClientApp = MetaManagerBeanImpl.getInstance().getClientApplication(zcapp.getApplicationId());
								managedComponentRow.set("INSTALLED_PACKAGE_ID", zcClientApp.getInstalledPackageEntity(mainContext.getPackageId()).getInstalledPackageId());
							}
							dobj23.addRow(managedComponentRow);
						}
					}
					// Deleted patches with an old component id mark that unique component for
					// removal. The lookup uses the type number of the patch's package component
					// type.
					if ((patch.getOldComponentId() != null) && (patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED))) {
						deletedUniqueComponentIdList.add(zcuniqueComponents.getUniqueComponentId(patch.getOldComponentId(), Integer.valueOf(patch.getPackageComponentType().getIntValue())));
					}
				}
				if (!deletedUniqueComponentIdList.isEmpty()) {
					// The marked unique components are read and deleted in their own write, before
					// the main batch is saved below.
					SelectQuery query = new SelectQueryImpl(new Table("Unique_Components"));
					query.addSelectColumn(new Column("Unique_Components", "*"));
					Criteria criteria = new Criteria(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"), deletedUniqueComponentIdList.toArray(), QueryConstants.IN);
					query.setCriteria(criteria);
	
					DataObject deletedobj = ZohoCreatorUtil.getPersistence().get(query);
					if (deletedobj.containsTable("Unique_Components")) {
						deletedobj.deleteRows("Unique_Components", criteria);
						ZohoCreatorUtil.getPersistence().update(deletedobj);
					}
				}
			}
			
			if (logger.isLoggable(Level.INFO)) {
				logger.log(Level.INFO, "updatePatchInDp do Install--"+dobj23);
			}

			// For work-app developer accounts, the record addition is run for the sharing
			// account's app.
			if (DeveloperUtil.isWorkAppDeveloperAccount(mainContext.getDeveloperSpaceId().toString(), mainContext.getPackageId())) {
				ZohoCreatorBean clientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");

				clientBean.invokeWorkAppRecordAddition(Long.parseLong(mainContext.getSharedBy()), mainContext.getAppDetails().getAppId());
			}

			String propValue = ApplicationProperties.getAppProperty(Long.parseLong(mainContext.getSharedBy()), mainContext.getApplicationId(), 702);
			// For intranet sharing accounts, domain restriction is turned on unless the app
			// property read above is exactly "false"; a missing property also enables it.
			if ((ShareSettingsUtil.isIntranetAccounts(mainContext.getSharedBy())) && ((propValue == null) || (!propValue.equals("false")))) {
				ShareSettingsUtil.enableDomainRestrictionForApp(mainContext.getAppLinkName());
			}
			
			// Only on a first install, the app is disabled if the account's unpublished app count
			// is over its plan limit. A limit of -1 skips the check. Example: limit 5 and count 6
			// disables the app, while count 5 leaves it enabled.
			if (mainContext.getPreviousVersionId() == null) {

				String clientScopeId = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().toString();
				int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(clientScopeId);
				long maxNoOfApps = UpdatePlanImpl.getInstance(clientScopeId).getMaxLimit(Limit.APPS);
				if ((maxNoOfApps != -1L) && (noOfApplications > maxNoOfApps)) {
					String tableName = "WebApplication";
					UpdateQuery webAppUpdateQuery = new UpdateQueryImpl(tableName);
					webAppUpdateQuery.setCriteria(new Criteria(new Column(tableName, "APPLICATION_ID"), mainContext.getZCApplication().getApplicationId(), QueryConstants.EQUAL));
					webAppUpdateQuery.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.DISABLE.getIntValue());
					ZohoCreatorUtil.getPersistence(clientScopeId).update(webAppUpdateQuery);
				}
			
			}
			
			// The installed rows, unique components and managed components are written together
			// here, and then the pending Updates row for the patch is removed.
			ZohoCreatorUtil.getPersistence().update(dobj23);
			
			ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Updates", "PATCH_ID"), mainContext.getPatchId(), QueryConstants.EQUAL));
			break;
		}
		case ENTIREAPPDSINSTALL: {
			logger.log(Level.SEVERE, "ENTIREAPPDS_INSTALLATION UPDATEPATCHINDB STARTS FOR PACKAGEID :: {0}", new Object[]{mainContext.getPackageId()});
			// The client space id is also used as a zuid, both to fetch the client user and to
			// compare against the super admin zuid below.
			Long clientSpaceId = mainContext.getZCAccount().getZohoSpaceId();
			Long loginUser = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
			Long clientApplicationId = mainContext.getClientApplicationId();
			logger.log(Level.SEVERE, "UPDATEPATCH_CLIENTAPPLICATIONID :: {0}", new Object[]{clientApplicationId});
			
			
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(clientSpaceId);
			
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(clientApplicationId);
			JSONObject patchJson = PackageUtil.getAppMetaInfo(zcApp, false);
			boolean isOrg = zcuser.getIsOrg();
			Long loginUserId123 = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(mainContext.getLoginUserZuid()));
        	
			BusinessUtil.updateAppBetaFeature(clientApplicationId, clientSpaceId);
			
			// Owner, roles and unique component setup run only when the super admin zuid differs
			// from the client space id, or when the client is an org.
			if(!loginUser.equals(clientSpaceId) || isOrg) {
				Criteria cr = ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"), clientApplicationId, QueryConstants.EQUAL);
        		DataObject appDO = AppCreatorUtil.getPersistence().get("Application_Owner", cr);
        		Row row = appDO.getRow("Application_Owner");
        		// An Application_Owner row is added only if the application has none, so running
        		// this again does not add a second owner.
        		if(row == null){
        			row = new Row("Application_Owner");
        			row.set("APPLICATION_ID", clientApplicationId);
        			row.set("USER_ID", loginUserId123);
        			appDO.addRow(row);
        			AppCreatorUtil.getPersistence().update(appDO);
        		}
				// Orgs that are not service-creator client accounts get default teams and roles,
				// and the login user is added as an active Administrator with the role "CEO".
				if(isOrg && !zcuser.isServiceCreatorClientAccount()) {
		        	OrgUtil.populateDefaultTeamsAndRoles(clientApplicationId, loginUserId123, null, clientSpaceId.toString());
					String roleName = "CEO";
					OrgUtil.addAppUser(loginUserId123, clientApplicationId, "", roleName, "Administrator", "Active", clientSpaceId.toString());
					OrgUtil.addUsersToReport(-102l, clientApplicationId, clientSpaceId.toString());
				}
				DataObject dobj = DataAccess.constructDataObject();
				ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(clientApplicationId);
				
				// Keys of the app meta JSON have the form type#id; for example "3#1234" gives type
				// 3 and id 1234. A key without "#" makes substring throw
				// StringIndexOutOfBoundsException.
				Iterator<String> jsonIterator = patchJson.keys();
				logger.log(Level.SEVERE, "ENTIREAPPDS_INSTALLATION UPDATEPATCHINDB ADDING UNIQUECOMPOENTS :: {0}", new Object[]{mainContext.getPackageId()});
				while(jsonIterator.hasNext()) {
					String key = jsonIterator.next();
					int index = key.indexOf("#");
					Integer componentType = Integer.parseInt(key.substring(0, index));
					Long componentId = Long.parseLong(key.substring(index+1));
					// Only components not yet known get a Unique_Components row with status NONE,
					// so components already present are not added twice.
					if (!zcuniqueComponents.hasUniqueComponent(componentId, componentType)) {
						Row uniqueComponentRow = new Row("Unique_Components");
						uniqueComponentRow.set("COMPONENT_ID", componentId);
						uniqueComponentRow.set("TYPE", componentType);
						uniqueComponentRow.set("APPLICATION_ID", clientApplicationId);
						uniqueComponentRow.set("STATUS", PackageConstants.PackageComponentStatus.NONE.getStringValue());
						uniqueComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
						uniqueComponentRow.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
						dobj.addRow(uniqueComponentRow);
					}
				}
				ZohoCreatorUtil.getPersistence().update(dobj);
				logger.log(Level.SEVERE, "ENTIREAPPDS_INSTALLATION UPDATEPATCHINDB UNIQUECOMPOENTS ADDITION COMPLETED :: {0}", new Object[]{mainContext.getPackageId()});
			}
			
			boolean isInstalledfromGallery = DeveloperUtil.isGalleryAppAccount(mainContext.getDeveloperSpaceId().toString());
			// Enable Schedules
			try {
				logger.log(Level.INFO, "ENABLING SCHEDULES DURING FIRSTVERSION INSTALL");
				// Creator 5 apps have their workflows of types 3 and 4 switched to status 1
				// through the population bean. Other apps have each schedule event enabled
				// directly.
				if(ZohoCreatorUtil.isCreator5App(zcApp)) {
				PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
					Iterator<App_Workflows> events = zcApp.getWorkflows(Arrays.asList(Integer.valueOf(3), Integer.valueOf(4)));
					while(events.hasNext()) {
						App_Workflows workflow = events.next();
						populationBean.changeWorkflowStatus(zcApp,workflow.getLinkName(), 1, false);
					}
				}
				else {
					Iterator<ZC_Event> events = zcApp.getAppScheduleDetails().getSchedules();
					while(events.hasNext()) {
						CommonScheduleUtil.enableEvent(events.next().getEventId());
					}
				}
			}
			catch (ScheduleConfigureException e) {
				ZCPlanMeta zcPlan = ZCPlanMeta.getInstance();
				boolean isFreePlanUser = zcPlan.isFreePlan(zcPlan.getCurrentPlanNo());
				if(isInstalledfromGallery && isFreePlanUser) {
					logger.log(Level.SEVERE,"SKIPPING ENABLE SCHEDULE WHILE INSTALLING FROM GALLERY FOR USER IN FREE PLAN ::" +isFreePlanUser);
				}
				else {
					logger.log(Level.SEVERE,"ERROR OCCURRED WHILE ENABLING SCHEDULES IN FIRST VERSION INSTALL");
					throw e;
				}
			}
			
			// This path always inserts a new Installed_Packages row; it has no upgrade branch.
			DataObject dobj = DataAccess.constructDataObject();
        	Row installedPackageRow = new Row("Installed_Packages");
			installedPackageRow.set("APPLICATION_ID", clientApplicationId);
			installedPackageRow.set("DEVELOPER_ACCOUNT", mainContext.getDeveloperSpaceId().toString());
			installedPackageRow.set("INSTALLED_BY", loginUserId123);
			installedPackageRow.set("PACKAGE_ID", mainContext.getPackageId());
			installedPackageRow.set("PACKAGE_VERSION_ID", mainContext.getVersionId());
			installedPackageRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
			installedPackageRow.set("UPDATED_BY", loginUserId123);
			installedPackageRow.set("UPDATED_TIME", new Timestamp(System.currentTimeMillis()));
			dobj.addRow(installedPackageRow);
			Object installedPackageId = installedPackageRow.get("INSTALLED_PACKAGE_ID");
			
			Row installedVersionRow = new Row("Installed_Versions");
			installedVersionRow.set("INSTALLED_PACKAGE_ID", installedPackageId);
			installedVersionRow.set("PACKAGE_VERSION_ID", mainContext.getVersionId());
			installedVersionRow.set("INSTALLED_BY", loginUserId123);
			installedVersionRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
			dobj.addRow(installedVersionRow);
			
			
			// Every unique component of the app is marked as managed with the fixed link name
			// "Managed", except for gallery installs and service-creator client accounts.
			if(!(isInstalledfromGallery || zcuser.isServiceCreatorClientAccount()) ) {
				Iterator<Unique_Components> unique_componets = MetaManagerBeanImpl.getInstance().getUniqueComponents(clientApplicationId).getUniqueComponentsEntities();
				while (unique_componets.hasNext()) {
					Unique_Components unique_component = unique_componets.next();
					Row managedComponentRow = new Row("Managed_Components");
					managedComponentRow.set("UNIQUE_COMPONENT_ID", unique_component.getUniqueComponentId());
					managedComponentRow.set("ORIGINAL_LINK_NAME", "Managed");
					managedComponentRow.set("INSTALLED_PACKAGE_ID", dobj.getRow("Installed_Packages").get("INSTALLED_PACKAGE_ID"));
					dobj.addRow(managedComponentRow);
				}
			}
			ZohoCreatorUtil.getPersistence().update(dobj);
			
			// The bean is looked up in the developer's space, so the patch is created or updated
			// on the developer side.
			ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",mainContext.getDeveloperSpaceId().toString());
			
			Long patchId = null;
			// An existing patch gets the client application id and link name, written in the
			// developer's scope. Without one, a new patch is created for the developer owner's
			// user id.
			if(mainContext.getPatchId() != null) {
				patchId = mainContext.getPatchId();
				UpdateQuery updateQuery = new UpdateQueryImpl("Patch");
				updateQuery.setCriteria(new Criteria(new Column("Patch", "PATCH_ID"), patchId, QueryConstants.EQUAL));
				updateQuery.setUpdateColumn("CLIENT_APPLICATION_ID", clientApplicationId);
				updateQuery.setUpdateColumn("CLIENT_APPLICATION_NAME", mainContext.getAppLinkName());
				ZohoCreatorUtil.getPersistence(mainContext.getDeveloperSpaceId().toString()).update(updateQuery);
			}
			else {
				patchId = devZCBean.createPatch(devZCBean.getUserIdFromZuid(devZCBean.getOwnerZuid()),clientApplicationId, mainContext.getAppLinkName(), mainContext.getVersionId(), mainContext.getPackageVersionDescription(), Long.parseLong(mainContext.getAdminUser().getZuid().toString()));
			}
			
			if(DeveloperUtil.isWorkAppDeveloperAccount(mainContext.getDeveloperSpaceId().toString(),mainContext.getPackageId())){
				ZohoCreatorBean clientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
				clientBean.invokeWorkAppRecordAddition(mainContext.getZCAccount().getZohoSpaceId(), clientApplicationId);
			}
			
			// The patch id and client application id are left on the context for later commands.
			mainContext.setPatchId(patchId);
			mainContext.setClientApplicationId(clientApplicationId);
			
			if (ShareSettingsUtil.isIntranetAccounts(mainContext.getZCAccount().getZohoSpaceId()+"")) {
				ShareSettingsUtil.enableDomainRestrictionForApp(zcApp.getApplicationLinkName());
			}
			
			// Unlike the install case, this plan limit check always runs here. An app count over a
			// limit other than -1 disables the new client app.
			String clientScopeId = mainContext.getZCAccount().getZohoSpaceId().toString();
			int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(clientScopeId);
			long maxNoOfApps = UpdatePlanImpl.getInstance(clientScopeId).getMaxLimit(Limit.APPS);
			if ((maxNoOfApps != -1L) && (noOfApplications > maxNoOfApps)) {
				String tableName = "WebApplication";
				UpdateQuery webAppUpdateQuery = new UpdateQueryImpl(tableName);
				webAppUpdateQuery.setCriteria(new Criteria(new Column(tableName, "APPLICATION_ID"), clientApplicationId, QueryConstants.EQUAL));
				webAppUpdateQuery.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.DISABLE.getIntValue());
				ZohoCreatorUtil.getPersistence(clientScopeId).update(webAppUpdateQuery);
			}
			
			logger.log(Level.SEVERE, "ENTIREAPPDS_INSTALLATION UPDATEPATCHINDB ENDS FOR PACKAGEID :: {0}", new Object[]{mainContext.getPackageId()});
			break;
		}
		}
		// Returning false means the chain always carries on to its next command, whichever case
		// ran.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		return false;
	}

	
	
	
}
