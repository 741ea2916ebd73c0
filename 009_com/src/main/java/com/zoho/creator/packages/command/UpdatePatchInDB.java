/*
 * Records the database side of a package action carried in a PatchContext, as one step of an
 * Apache Commons Chain. execute switches on the context's action: a rejection drops the pending
 * Updates row; an install or a Bookings client sync writes Installed_Packages and
 * Installed_Versions rows and, for managed packages, Unique_Components and Managed_Components
 * rows; version creation writes Package_Versions, Package_Component_Versions and Package_Reference
 * rows; other syncs only report modified times; a whole-app install also sets up ownership,
 * schedules and the Patch record. Most branches gather new rows in one DataObject and persist it
 * with a single update near the end, while some deletions and update queries run at once. Values
 * that later commands need, such as the new package version id or patch id, are written back into
 * the context.
 */
package com.zoho.creator.packages.command;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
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
import com.zoho.creator.packages.util.PackageUtil;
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
 * Chain filter whose execute returns false on every path, so under Commons Chain rules the chain
 * goes on to the next command.
 */
public class UpdatePatchInDB implements Filter {
	private static Logger logger = Logger.getLogger(UpdatePatchInDB.class.getName());
	/**
	 * @param context
	 * @return boolean
	 * @throws Exception
	 * 
	 * This command class is used to add corresponding row to databases based on the action type through context
	 * 
	 * 
	 *            for install, add rows in installed_packages and
	 *            installed_versions, and for managed packages add rows in
	 *            unique_components and managed_components
	 *            
	 */
	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		// The cast assumes the chain is run with a PatchContext; any other Context makes it throw
		// ClassCastException.
		PatchContext mainContext = (PatchContext) context;
		// Each case reads only the context values it needs; actions not listed fall to default and
		// change nothing.
		switch (mainContext.getAction()) {
		case REJECT:
			// A rejected patch only loses its pending Updates row, matched on the patch id; no
			// package tables are touched.
			ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Updates", "PATCH_ID"), mainContext.getPatchId(), 0));
			break;
		case INSTALL: {
			// The install's rows are collected in this DataObject and written by the single update
			// near the end of the case, so a failure before then leaves them unwritten.
			DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
			// The acting user's id is derived from the login user's zuid; it fills both the
			// installer and the updater columns below.
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(mainContext.getLoginUser().getZuid());
			Object installedPackageId; 
			// A previous version id means the package is already installed in this app, so the
			// existing Installed_Packages row is moved to the new version instead of a second row
			// being added.
			if(mainContext.getPreviousVersionId() != null){
				Criteria criteria = new Criteria(new Column("Installed_Packages","PACKAGE_ID"),mainContext.getPackageId(), 0);
				criteria = criteria.and(new Criteria(new Column("Installed_Packages","APPLICATION_ID"),mainContext.getZCApplication().getApplicationId(), 0));
				UpdateQuery updateQuery = new UpdateQueryImpl("Installed_Packages"); 
				updateQuery.setCriteria(criteria);
				updateQuery.setUpdateColumn("PACKAGE_VERSION_ID",mainContext.getVersionId());
				updateQuery.setUpdateColumn("UPDATED_BY",loginUserId);
				updateQuery.setUpdateColumn("UPDATED_TIME",new Timestamp(System.currentTimeMillis()));
				// This update query runs right away, before the DataObject is persisted, so it is
				// not part of the later write.
				ZohoCreatorUtil.getPersistence().update(updateQuery);
				ZCClientApplication zcclientApp = MetaManagerBeanImpl.getInstance().getClientApplication(mainContext.getZCApplication().getApplicationId());
				// The installed-package id is read from the client application's metadata for this
				// package, so the new Installed_Versions row links to the existing installation.
				installedPackageId = zcclientApp.getInstalledPackageEntity(mainContext.getPackageId()).getInstalledPackageId();
			}
			else{
				// First install: a fresh Installed_Packages row, with the installed and updated
				// columns set from the same user.
				Row installedPackageRow = new Row("Installed_Packages");
				installedPackageRow.set("APPLICATION_ID", mainContext.getZCApplication().getApplicationId());
				installedPackageRow.set("DEVELOPER_ACCOUNT", mainContext.getDeveloperSpaceId());
				installedPackageRow.set("INSTALLED_BY", loginUserId);
				installedPackageRow.set("PACKAGE_ID", mainContext.getPackageId());
				installedPackageRow.set("PACKAGE_VERSION_ID", mainContext.getVersionId());
				installedPackageRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
				installedPackageRow.set("UPDATED_BY",loginUserId);
				installedPackageRow.set("UPDATED_TIME",new Timestamp(System.currentTimeMillis()));
				dobj.addRow(installedPackageRow);
				// The id is read from the row before anything is persisted, so the
				// Installed_Versions and Managed_Components rows added to the same DataObject can
				// point at it.
				installedPackageId = installedPackageRow.get("INSTALLED_PACKAGE_ID");
			}
			
			// Every install, first or upgrade, adds one Installed_Versions row, keeping a history
			// of the versions applied to this installation.
			Row installedVersionRow = new Row("Installed_Versions");
			installedVersionRow.set("INSTALLED_PACKAGE_ID", installedPackageId);
			installedVersionRow.set("PACKAGE_VERSION_ID", mainContext.getVersionId());
			installedVersionRow.set("INSTALLED_BY", loginUserId);
			installedVersionRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
			dobj.addRow(installedVersionRow);

			// Only managed packages keep per-component tracking; for other package types the
			// install stops at the two rows above.
			if (mainContext.getPackageType().equals(PackageConstants.PackageType.MANAGED)) {
				List<Long> deletedUniqueComponentIdList = new ArrayList<Long>();
				Row managedComponentRow;
				// Declared outside the loop and reassigned for each patch that has a new component
				// id.
				Object uniqueComponentId=null;
				ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance()
						.getUniqueComponents(mainContext.getZCApplication().getApplicationId());
				for (Patch patch : mainContext.getPatches()) {
					// Only patches that bring a component into the app carry a new component id;
					// patches without one go straight to the deletion check.
					if (patch.getNewComponentId() != null) {
						ZCApplication zcapp = mainContext.getZCApplication();
						Boolean isManagedComponentEntryExist = false;
						// A component not yet known for this app gets a new Unique_Components row
						// marked Released; a known one reuses its id and checks whether a
						// Managed_Components entry already exists.
						if (!zcuniqueComponents.hasUniqueComponent(patch.getNewComponentId(),
								patch.getComponentType())) {
							Row uniqueComponentRow = new Row("Unique_Components");
							uniqueComponentRow.set("COMPONENT_ID", patch.getNewComponentId());
							uniqueComponentRow.set("TYPE", patch.getComponentType());
							uniqueComponentRow.set("APPLICATION_ID", mainContext.getApplicationId());
							uniqueComponentRow.set("STATUS", "Released");
							uniqueComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
							uniqueComponentRow.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
							dobj.addRow(uniqueComponentRow);
							uniqueComponentId = uniqueComponentRow.get("UNIQUE_COMPONENT_ID");
						} else {
							uniqueComponentId = zcuniqueComponents.getUniqueComponentId(patch.getNewComponentId(),patch.getComponentType());
							// The flag stops a second Managed_Components row being added for a
							// unique component that already has one.
							isManagedComponentEntryExist = (zcuniqueComponents.getManagedComponentsEntity((Long)uniqueComponentId) != null);
						}
						// Managed_Components rows are skipped when such an entry exists or when
						// the developer space is a gallery app account.
						if (!isManagedComponentEntryExist && !DeveloperUtil.isGalleryAppAccount(mainContext.getDeveloperSpaceId()+"")) {
							managedComponentRow = new Row("Managed_Components");
							managedComponentRow.set("UNIQUE_COMPONENT_ID", uniqueComponentId);
							managedComponentRow.set("ORIGINAL_LINK_NAME",patch.getComponentName());
							// With no previous version the Installed_Packages row was added to
							// this DataObject above, so its id is read from there; on an upgrade
							// it comes from the client application's metadata.
							if(mainContext.getPreviousVersionId() == null){
								managedComponentRow.set("INSTALLED_PACKAGE_ID",dobj.getRow("Installed_Packages").get("INSTALLED_PACKAGE_ID"));
							}
							else{
								ZCClientApplication zcClientApp = MetaManagerBeanImpl.getInstance().getClientApplication(zcapp.getApplicationId());
								managedComponentRow.set("INSTALLED_PACKAGE_ID", zcClientApp.getInstalledPackageEntity(mainContext.getPackageId()).getInstalledPackageId());
							}
							dobj.addRow(managedComponentRow);
						}
					}
					// A patch with an old component id and DELETED status marks a component
					// dropped by this version; its unique component id is queued for removal.
					if (patch.getOldComponentId() != null && patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED) ) {
						// Component is deleted in the updated version, so
						// deleting the row from Unique_Components
						deletedUniqueComponentIdList.add(zcuniqueComponents.getUniqueComponentId(patch.getOldComponentId(), patch.getPackageComponentType().getIntValue()));
					}
				}
				// Deletions run as a separate fetch-then-delete that is persisted immediately,
				// before the main DataObject; nothing is queried when no component was deleted.
				if(!deletedUniqueComponentIdList.isEmpty()){
					SelectQuery query = new SelectQueryImpl(new Table("Unique_Components"));
					query.addSelectColumn(new Column("Unique_Components", "*"));
					Criteria criteria = new Criteria(new Column("Unique_Components","UNIQUE_COMPONENT_ID"),deletedUniqueComponentIdList.toArray(),8);
					query.setCriteria(criteria);
					DataObject deletedobj = ZohoCreatorUtil.getPersistence().get(query);
					// containsTable covers the case where none of the queued ids still has a row,
					// so no delete is attempted on an empty result.
					if(deletedobj.containsTable("Unique_Components")){
						deletedobj.deleteRows("Unique_Components", criteria);
						ZohoCreatorUtil.getPersistence().update(deletedobj);
					}
				}
			}

			// The isLoggable check avoids building the DataObject's string form when INFO logging
			// is off.
			if (logger.isLoggable(Level.INFO)) {
				logger.log(Level.INFO, "updatePatchInDp do Install--" + dobj);
			}
			// Work-app developer accounts also get a record added through the client
			// ZohoCreatorBean, keyed by the sharing account and the app; getSharedBy must parse as
			// a long or Long.parseLong throws NumberFormatException.
			if(DeveloperUtil.isWorkAppDeveloperAccount(mainContext.getDeveloperSpaceId().toString(),mainContext.getPackageId())) {
				final ZohoCreatorBean clientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");		
				clientBean.invokeWorkAppRecordAddition(Long.parseLong(mainContext.getSharedBy()),mainContext.getAppDetails().getAppId());
			}
			// Property 702 is read for the sharing account and app; domain restriction below is
			// enabled unless this value is exactly "false", and a missing value counts as enabled.
			String propValue = ApplicationProperties.getAppProperty(Long.parseLong(mainContext.getSharedBy()), mainContext.getApplicationId(), 702);
			// Example: an intranet sharing account with the property unset or "true" gets domain
			// restriction; with "false" it does not; a non-intranet account never gets it here.
			if(ShareSettingsUtil.isIntranetAccounts(mainContext.getSharedBy()) && (propValue == null || !propValue.equals("false"))){
				ShareSettingsUtil.enableDomainRestrictionForApp(mainContext.getAppLinkName());
			}
			// All rows gathered above are written in this one update; the pending Updates row for
			// the patch is deleted only after that write returns.
			ZohoCreatorUtil.getPersistence().update(dobj);
			ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Updates", "PATCH_ID"), mainContext.getPatchId(), 0));
			break;
		}
		// Both version-creating actions run the same steps below.
		case CREATEVERSION:
		case SANDBOXCREATEVERSION: {
			// Start time and elapsed time are logged at SEVERE, so the timing shows even when INFO
			// logging is off.
			long startingTimeInMillis = System.currentTimeMillis();
			logger.log(Level.SEVERE, "CREATEVERSION in Sandbox ::: STARTED::: {0}", startingTimeInMillis);
			DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
			Long loginUserId = null;
			mainContext.getZCAccount();
			// Without a login user object the id is taken straight from the context, which lets
			// this case run when no login user is set.
			if(mainContext.getLoginUser()!=null){
				loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(mainContext.getLoginUser().getZuid());
			}
			else{
				loginUserId = mainContext.getLoginUserId();
			}

			// One Package_Versions row per new version; its id is later read back and handed to
			// the context.
			Row packageVersionRow = new Row("Package_Versions");
			packageVersionRow.set("PACKAGE_ID", mainContext.getPackageId());
			packageVersionRow.set("FILE_PATH", mainContext.getZipFilePath());
			packageVersionRow.set("CREATED_BY", loginUserId);
			packageVersionRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
			String name = null;
			String description = null;
			// Name and description come from the request parameters when a request is present,
			// otherwise from the context; either missing value falls back to the defaults below.
			if (mainContext.getRequest() != null) {
				name = mainContext.getRequest().getParameter("name");
				description = mainContext.getRequest().getParameter("description");
			} else {
				name = mainContext.getPackageVersionName();
				description = mainContext.getPackageVersionDescription();
			}
			// Example: a call with no request and no version name stores "Initial Version", and
			// with no description also stores "Initial version for Development".
			if(name == null){
				name = "Initial Version";
			}
			if(description == null){
				description = "Initial version for Development";
			}

			packageVersionRow.set("NAME", name);
			packageVersionRow.set("DESCRIPTION", description);
			packageVersionRow.set("VERSION", mainContext.getVersion());
			packageVersionRow.set("VERSION_TYPE", mainContext.getVersionType().typeVal);
			packageVersionRow.set("STATUS", PackageConstants.PackageComponentStatus.NONE.getStringValue());
			dobj.addRow(packageVersionRow);

			ZCApplication zcapp = mainContext.getZCApplication();
			ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance()
					.getUniqueComponents(zcapp.getApplicationId());
			ZCPackage zcpackage = mainContext.getZCPackage();

			// The link-name map below is filled only by earlier iterations, so this sorted order
			// decides whether a dependent component finds a form's link name already recorded.
			List<Patch> patches = mainContext.getPatchesSortedByCategory();
			// Ids of package components changed in this version; their status is reset after the
			// rows are written.
			List<Long> pkgCompIds = new ArrayList<Long>();
			List<Long> modifiedPackageComponents = new ArrayList<Long>();
			// Maps form and form-field component ids to the link name resolved for them in this
			// version.
			Map<Long, String> modifiedformAndFormFieldLinkName = new HashMap<Long, String>();;
			for (Patch patch : patches) {
				logger.log(Level.INFO, "Patch details -- component id - " + patch.getComponentId() + 
					" component type " + patch.getComponentType());
				// The patch's component is expected to have both a unique component and a package
				// component entry, since their ids are read without null checks.
				Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(patch.getComponentId(),
						patch.getComponentType());
				Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
				Row packageComponentVersionRow = new Row("Package_Component_Versions");
				packageComponentVersionRow.set("PACKAGE_COMPONENT_ID", packageComponent.getPackageComponentId());
				// The version id is read from the unsaved Package_Versions row, tying every
				// component version row to the same new version within this DataObject.
				packageComponentVersionRow.set("PACKAGE_VERSION_ID", packageVersionRow.get("PACKAGE_VERSION_ID"));
				packageComponentVersionRow.set("STATUS", patch.getPackageComponentStatus().getStringValue());
				String linkName = null;
				// Workflow types, form success and form automation components can take their link
				// name from a form recorded earlier in this run under the same component id.
				boolean isLinkNameDependentComponent = (PackageConstants.getWorkflowTypes().contains(patch.getComponentType())) ||
					patch.getComponentType().equals(PackageConstants.PackageComponentType.FORMSUCCESS.getIntValue()) ||
					patch.getComponentType().equals(PackageConstants.PackageComponentType.FORMAUTOMATION.getIntValue());

				// The first match wins: a recorded name from the map, then a copy from the latest
				// version, then the current name read from the application.
				if(isLinkNameDependentComponent && modifiedformAndFormFieldLinkName.containsKey(patch.getComponentId())) {
					// Reuse the link name already recorded for this component id in this version
					linkName = modifiedformAndFormFieldLinkName.get(patch.getComponentId());
				} else if( uniqueComponent.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue()) ||
						(!mainContext.getVersion().equals("0.0") && patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE))){
					// If the component is deleted or if the version is not 0.0 and the component status is NONE, then we need to fetch the linkName from the latest version
					linkName = zcpackage.getPackageComponentVersionEntity(packageComponent.getPackageComponentId(), 
						zcpackage.getPackageVersionEntity(zcpackage.getLatestVersion()).getPackageVersionId()).getLinkName();
				} else {
					// Forms and form fields store the name read here, so later dependent patches
					// with the same component id reuse it instead of reading it again.
					linkName = PackageUtil.getComponentName(uniqueComponent.getType(), uniqueComponent.getComponentId(), zcapp);
					
					if (uniqueComponent.getType().equals(PackageConstants.PackageComponentType.FORM.getIntValue()) || 
						PackageUtil.isFormFieldType(uniqueComponent.getType())) {
						modifiedformAndFormFieldLinkName.put(uniqueComponent.getComponentId(), linkName);
					}
				}
				// A null link name is logged at SEVERE but still stored, so the version row is
				// written without one.
				if(linkName == null){
					logger.log(Level.SEVERE, "Patch details -- linkname null component id - " + patch.getComponentId() + 
					" component type " + patch.getComponentType());
				}
				packageComponentVersionRow.set("LINK_NAME", linkName);
				dobj.addRow(packageComponentVersionRow);


				// Unchanged patches and hidden installs stop after the component version row; only
				// changed components in a visible version get references rebuilt and their status
				// reset.
				if (!patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE) && !mainContext.isHiddedInstall()) {
					if(patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.MODIFIED) || 
							patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)){
						modifiedPackageComponents.add(packageComponent.getPackageComponentId());
					}
					// Deleted components get no new references; other changed components rebuild
					// them from the patch's reference keys.
					if(!patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
						List<PatchKey> refPatchKeys = patch.getRefPatchKeys();
						if (refPatchKeys != null) {
							// For a modified component the old Package_Reference rows are deleted
							// at once, before the new ones are added, so the new rows replace the
							// old set; a null key list leaves existing references untouched.
							if (patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.MODIFIED) && !mainContext.isHiddedInstall()) {
								ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Package_Reference","PACKAGE_COMPONENT_ID"), packageComponent.getPackageComponentId(), 0));
							}
							for (PatchKey refPatchKey : refPatchKeys) {
								// A key naming the patch's own component and type is skipped, so a
								// component is not recorded as referencing itself.
								if(refPatchKey.getComponentId() == patch.getComponentId() && refPatchKey.getComponentType() ==patch.getComponentType()) {
									continue;
								}
								logger.log(Level.INFO, " IN PACKAGE_REFERENCE fill - refPatchKey.getComponentId() -- " + refPatchKey.getComponentId() +
								" refPatchKey.getComponentType() -- " + refPatchKey.getComponentType());

								Unique_Components refUniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(refPatchKey.getComponentId(),refPatchKey.getComponentType());
								// A reference to a component with no unique component entry is
								// logged with both sides' ids and skipped instead of stopping the
								// version.
								if (refUniqueComponent == null) {
									logger.log(Level.SEVERE, " IN PACKAGE_REFERENCE fill missing unique component- refPatchKey.getComponentId() -- " + refPatchKey.getComponentId() +
									" refPatchKey.getComponentType() -- " + refPatchKey.getComponentType() + 
									" patch for this ref path componentId -- " + patch.getComponentId() +
									" patch for this ref path componentType -- " + patch.getComponentType());
									continue;
								}
								// The referenced component is expected to be part of this package,
								// since its package component id is read without a null check.
								Package_Components refPackageComponent = zcpackage.getPackageComponentsEntity(refUniqueComponent.getUniqueComponentId());
								logger.log(Level.INFO, "refUniqueComponentID -- " + refUniqueComponent.getUniqueComponentId());
								Row packageReferenceRow = new Row("Package_Reference");
								packageReferenceRow.set("PACKAGE_COMPONENT_ID", packageComponent.getPackageComponentId());
								packageReferenceRow.set("REF_PACKAGE_COMPONENT_ID", refPackageComponent.getPackageComponentId());
								dobj.addRow(packageReferenceRow);
							}
						}
					}
					// Every changed component is listed for the status reset, deleted ones
					// included.
					pkgCompIds.add(packageComponent.getPackageComponentId());
				}
			}

			if (logger.isLoggable(Level.INFO)) {
				logger.log(Level.INFO, "updatePatchInDp do --" + dobj);
			}

			// All version, component-version and reference rows are written in this one update.
			ZohoCreatorUtil.getPersistence().update(dobj);

			// In a visible version, each listed package component goes back to NONE with
			// INCLUDED_BY cleared, so the next version starts with no pending changes; ADDED_DATE
			// is refreshed unless the context asks to skip time entries.
			if(!mainContext.isHiddedInstall()){
				UpdateQuery updateQuery = new UpdateQueryImpl("Package_Components"); 
				updateQuery.setCriteria(new Criteria(new Column("Package_Components","PACKAGE_COMPONENT_ID"), pkgCompIds.toArray(), 8));
				updateQuery.setUpdateColumn("STATUS",PackageConstants.PackageComponentStatus.NONE.getStringValue());
				updateQuery.setUpdateColumn("INCLUDED_BY",null);
				if(!mainContext.isSkipTimeEntry()){
					updateQuery.setUpdateColumn("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
				}
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}

			// The new version id is stored in the context for commands that run later in the
			// chain.
			Long packageVersionId = (Long) packageVersionRow.get("PACKAGE_VERSION_ID");
			mainContext.setNewPackageVersionId(packageVersionId);
			logger.log(Level.SEVERE, "CREATEVERSION in Sandbox ::: ENDED::: {0}",System.currentTimeMillis()- startingTimeInMillis);
			break;
		}
		// Bookings client updates take a full install path here; every other sync only reports
		// modified times.
		case SYNCSERVICE: {
			if(mainContext.isBookingsClientUpdate()) {
				DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
				Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(mainContext.getLoginUser().getZuid());
				Object installedPackageId ; 
				if(mainContext.getPreviousVersionId() != null){
					// Mirrors the install case, with criteria built through CDACriteria.get
					// instead of new Criteria.
					Criteria criteria = CDACriteria.get(new Column("Installed_Packages","PACKAGE_ID"),mainContext.getPackageId(), 0);
					criteria = criteria.and(CDACriteria.get(new Column("Installed_Packages","APPLICATION_ID"),mainContext.getZCApplication().getApplicationId(), 0));
					UpdateQuery updateQuery = new UpdateQueryImpl("Installed_Packages"); 
					updateQuery.setCriteria(criteria);
					updateQuery.setUpdateColumn("PACKAGE_VERSION_ID",mainContext.getVersionId());
					updateQuery.setUpdateColumn("UPDATED_BY",loginUserId);
					updateQuery.setUpdateColumn("UPDATED_TIME",new Timestamp(System.currentTimeMillis()));
					ZohoCreatorUtil.getPersistence().update(updateQuery);
					ZCClientApplication zcclientApp = MetaManagerBeanImpl.getInstance().getClientApplication(mainContext.getZCApplication().getApplicationId());
					installedPackageId = zcclientApp.getInstalledPackageEntity(mainContext.getPackageId()).getInstalledPackageId();
				}
				else{
					Row installedPackageRow = new Row("Installed_Packages");
					installedPackageRow.set("APPLICATION_ID", mainContext.getZCApplication().getApplicationId());
					installedPackageRow.set("DEVELOPER_ACCOUNT", mainContext.getDeveloperSpaceId());
					installedPackageRow.set("INSTALLED_BY", loginUserId);
					installedPackageRow.set("PACKAGE_ID", mainContext.getPackageId());
					installedPackageRow.set("PACKAGE_VERSION_ID", mainContext.getVersionId());
					installedPackageRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
					installedPackageRow.set("UPDATED_BY",loginUserId);
					installedPackageRow.set("UPDATED_TIME",new Timestamp(System.currentTimeMillis()));
					dobj.addRow(installedPackageRow);
					installedPackageId = installedPackageRow.get("INSTALLED_PACKAGE_ID");
				}
				
				Row installedVersionRow = new Row("Installed_Versions");
				installedVersionRow.set("INSTALLED_PACKAGE_ID", installedPackageId);
				installedVersionRow.set("PACKAGE_VERSION_ID", mainContext.getVersionId());
				installedVersionRow.set("INSTALLED_BY", loginUserId);
				installedVersionRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
				dobj.addRow(installedVersionRow);
	
				// Same managed-component tracking as the install case: new components get
				// Unique_Components and Managed_Components rows, and deleted ones are removed from
				// Unique_Components in a separate immediate update.
				if (mainContext.getPackageType().equals(PackageConstants.PackageType.MANAGED)) {
					List<Long> deletedUniqueComponentIdList = new ArrayList<Long>();
					Row managedComponentRow;
					Object uniqueComponentId=null;
					ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance()
							.getUniqueComponents(mainContext.getZCApplication().getApplicationId());
					for (Patch patch : mainContext.getPatches()) {
						if (patch.getNewComponentId() != null) {
							ZCApplication zcapp = mainContext.getZCApplication();
							Boolean isManagedComponentEntryExist = false;
							if (!zcuniqueComponents.hasUniqueComponent(patch.getNewComponentId(),
									patch.getComponentType())) {
								Row uniqueComponentRow = new Row("Unique_Components");
								uniqueComponentRow.set("COMPONENT_ID", patch.getNewComponentId());
								uniqueComponentRow.set("TYPE", patch.getComponentType());
								uniqueComponentRow.set("APPLICATION_ID", mainContext.getApplicationId());
								uniqueComponentRow.set("STATUS", "Released");
								uniqueComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
								uniqueComponentRow.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
								dobj.addRow(uniqueComponentRow);
								uniqueComponentId = uniqueComponentRow.get("UNIQUE_COMPONENT_ID");
							} else {
								uniqueComponentId = zcuniqueComponents.getUniqueComponentId(patch.getNewComponentId(),patch.getComponentType());
								isManagedComponentEntryExist = (zcuniqueComponents.getManagedComponentsEntity((Long)uniqueComponentId) != null);
							}
							if (!isManagedComponentEntryExist && !DeveloperUtil.isGalleryAppAccount(mainContext.getDeveloperSpaceId()+"")) {
								managedComponentRow = new Row("Managed_Components");
								managedComponentRow.set("UNIQUE_COMPONENT_ID", uniqueComponentId);
								managedComponentRow.set("ORIGINAL_LINK_NAME",patch.getComponentName());
								if(mainContext.getPreviousVersionId() == null){
									managedComponentRow.set("INSTALLED_PACKAGE_ID",dobj.getRow("Installed_Packages").get("INSTALLED_PACKAGE_ID"));
								}
								else{
									ZCClientApplication zcClientApp = MetaManagerBeanImpl.getInstance().getClientApplication(zcapp.getApplicationId());
									managedComponentRow.set("INSTALLED_PACKAGE_ID", zcClientApp.getInstalledPackageEntity(mainContext.getPackageId()).getInstalledPackageId());
								}
								dobj.addRow(managedComponentRow);
							}
						}
						if (patch.getOldComponentId() != null && patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED) ) {
							// Component is deleted in the updated version, so
							// deleting the row from Unique_Components
							deletedUniqueComponentIdList.add(zcuniqueComponents.getUniqueComponentId(patch.getOldComponentId(), patch.getPackageComponentType().getIntValue()));
						}
					}
					if(!deletedUniqueComponentIdList.isEmpty()){
						SelectQuery query = new SelectQueryImpl(new Table("Unique_Components"));
						query.addSelectColumn(new Column("Unique_Components", "*"));
						Criteria criteria = CDACriteria.get(new Column("Unique_Components","UNIQUE_COMPONENT_ID"),deletedUniqueComponentIdList.toArray(),8);
						query.setCriteria(criteria);
						DataObject deletedobj = ZohoCreatorUtil.getPersistence().get(query);
						if(deletedobj.containsTable("Unique_Components")){
							deletedobj.deleteRows("Unique_Components", criteria);
							ZohoCreatorUtil.getPersistence().update(deletedobj);
						}
					}
				}
	
				if (logger.isLoggable(Level.INFO)) {
					logger.log(Level.INFO, "updatePatchInDp do Install--{0}", dobj);
				}
				if(DeveloperUtil.isWorkAppDeveloperAccount(mainContext.getDeveloperSpaceId().toString(),mainContext.getPackageId())) {
					final ZohoCreatorBean clientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");		
					clientBean.invokeWorkAppRecordAddition(Long.parseLong(mainContext.getSharedBy()),mainContext.getAppDetails().getAppId());
				}
				// Unlike the install case, domain restriction here depends only on the sharing
				// account being an intranet account; property 702 is not read.
				if(ShareSettingsUtil.isIntranetAccounts(mainContext.getSharedBy())){
					ShareSettingsUtil.enableDomainRestrictionForApp(mainContext.getAppLinkName());
				}
				ZohoCreatorUtil.getPersistence().update(dobj);
				ZohoCreatorUtil.getPersistence().delete(CDACriteria.get(new Column("Updates", "PATCH_ID"), mainContext.getPatchId(), 0));
				// The break ends the switch, so a Bookings update never reaches the modified-time
				// loop below.
				break;
			}
			
			// Each patch's change is reported to the app's update manager; no rows are built in
			// this path.
			Long appId = mainContext.getApplicationId();
			Long componentId = 0L;
			AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(appId);
			for (Patch patch : mainContext.getPatches()) {
				PackageConstants.PackageComponentType componentType= patch.getPackageComponentType();
				PackageConstants.PackageComponentStatus componentStatus = patch.getPackageComponentStatus();
				// Example: a patch with component id 400 and new id 500 reports 500; a SCHEDULEC5
				// patch reports 400 and passes 500 as a separate argument; a patch with no new id
				// reports 400.
				if (patch.getNewComponentId() != null && !componentType.equals(PackageConstants.PackageComponentType.SCHEDULEC5)) {
					componentId = patch.getNewComponentId();
				} else {
					componentId = patch.getComponentId();
				}
				if(componentType.equals(PackageConstants.PackageComponentType.SCHEDULEC5)){
					Long newComponentId = patch.getNewComponentId();
					patch.getComponentJson();
					appUpdateManager.updateModifiedTime(componentType, componentId, componentStatus.getStringValue(), newComponentId, null);
				} else {
					appUpdateManager.updateModifiedTime(componentType, componentId, componentStatus.getStringValue(), null, null);
				}
			}          
			break;
		}
		// Installs a whole application for a client: ensures it has an owner, adds unique
		// components from the app's metadata, enables schedules, then records the installation and
		// the Patch row.
		case ENTIREAPPDSINSTALL:{
			logger.log(Level.SEVERE, "ENTIREAPPDS_INSTALLATION UPDATEPATCHINDB STARTS FOR PACKAGEID :: {0}",mainContext.getPackageId());
			Long clientSpaceId = mainContext.getZCAccount().getZohoSpaceId();
			// The owner zuid is compared with the client's space id below to decide whether
			// ownership and unique-component setup run.
			Long loginUser = MetaManagerBeanImpl.getInstance().getOwnerZuid();
			Long clientApplicationId = mainContext.getClientApplicationId();
			logger.log(Level.SEVERE, "UPDATEPATCH_CLIENTAPPLICATIONID :: {0}",clientApplicationId);
			ZCUsers zcuser=PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(clientSpaceId);
			ZCApplication zcApp=MetaManagerBeanImpl.getInstance().getApplication(clientApplicationId);
			JSONObject patchJson = PackageUtil.getAppMetaInfo(zcApp, false);
			// zcuser is used without a null check, so the client space id must resolve to a
			// ZCUsers record.
			boolean isOrg=zcuser.getIsOrg();
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(mainContext.getLoginUserZuid()));
			BusinessUtil.updateAppBetaFeature(clientApplicationId, clientSpaceId);
			// Setup runs when the owner is not the client space itself, or when the client is an
			// organisation.
			if(!loginUser.equals(clientSpaceId) || isOrg){
				Criteria cr = CDACriteria.get(new Column("Application_Owner","APPLICATION_ID"),clientApplicationId, 0);
				DataObject appDO = AppCreatorUtil.getPersistence().get("Application_Owner",cr);
				Row row = appDO.getRow("Application_Owner");
				// An Application_Owner row is added only when none exists for the app, so a repeat
				// of this step keeps the existing owner.
				if(row == null)
				{
					row = new Row("Application_Owner");
					row.set("APPLICATION_ID", clientApplicationId);
					row.set("USER_ID",loginUserId);
					appDO.addRow(row);
					AppCreatorUtil.getPersistence().update(appDO);
				}
				// Organisation clients that are not service-creator client accounts also get
				// default teams and roles, the login user as an active Administrator with role
				// CEO, and addUsersToReport called with -102.
				if(isOrg && !zcuser.isServiceCreatorClientAccount()){
					OrgUtil.populateDefaultTeamsAndRoles(clientApplicationId,loginUserId, null, clientSpaceId.toString());
					String roleName = "CEO";
					OrgUtil.addAppUser(loginUserId, clientApplicationId, "", roleName, "Administrator", "Active",clientSpaceId.toString());
					OrgUtil.addUsersToReport(Long.valueOf(-102),clientApplicationId,clientSpaceId.toString());
				}	
				DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
				ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(clientApplicationId);
				Iterator<String> jsonIterator = patchJson.keys();
				logger.log(Level.SEVERE, "ENTIREAPPDS_INSTALLATION UPDATEPATCHINDB ADDING UNIQUECOMPOENTS :: {0}",mainContext.getPackageId());
				// Each metadata key names one component; components not yet in Unique_Components
				// are added with NONE status.
				while(jsonIterator.hasNext()) {
					// keys have the form "<componentType>#<componentId>"
					String key = jsonIterator.next();
					// Example: key "5#1234" gives index 1, type 5 and id 1234; a key without "#"
					// gives index -1 and substring throws StringIndexOutOfBoundsException.
					int index = key.indexOf("#");
					Integer componentType = Integer.parseInt(key.substring(0, index));
					Long componentId = Long.parseLong(key.substring(index + 1));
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
				// The unique components are persisted in their own update, before the
				// Managed_Components rows that are built from the unique component list further
				// down.
				ZohoCreatorUtil.getPersistence().update(dobj);
				logger.log(Level.SEVERE, "ENTIREAPPDS_INSTALLATION UPDATEPATCHINDB UNIQUECOMPOENTS ADDITION COMPLETED :: {0}",mainContext.getPackageId());
			}
			// The gallery flag both softens schedule errors and skips the Managed_Components rows
			// below.
			boolean isInstalledfromGallery=DeveloperUtil.isGalleryAppAccount(mainContext.getDeveloperSpaceId().toString());
			try{
				logger.log(Level.INFO, "ENABLING SCHEDULES DURING FIRSTVERSION INSTALL");
				// Creator 5 apps enable their workflows of types 3 and 4 through
				// changeWorkflowStatus; other apps enable each scheduled event by its id.
				if(ZohoCreatorUtil.isCreator5App(zcApp)){
					PopulationBean populationBean=(PopulationBean) BeanUtil.lookup("PopulationBean");
					Iterator<App_Workflows> events = zcApp.getWorkflows(Arrays.asList(Integer.valueOf(3), Integer.valueOf(4)));
					while(events.hasNext()){
						App_Workflows workflow = (App_Workflows) events.next();
						populationBean.changeWorkflowStatus(zcApp, workflow.getLinkName(), 1, false);
					}
				}
				else{
					Iterator<ZC_Event> events = zcApp.getAppScheduleDetails().getSchedules();
					while(events.hasNext()){
						CommonScheduleUtil.enableEvent(((ZC_Event) events.next()).getEventId());
					}
				}
			}catch(ScheduleConfigureException e){
				ZCPlanMeta zcPlan = ZCPlanMeta.getInstance();
				boolean isFreePlanUser = zcPlan.isFreePlan(zcPlan.getCurrentPlanNo());
				if(!isInstalledfromGallery || !isFreePlanUser){
					logger.log(Level.SEVERE, "ERROR OCCURRED WHILE ENABLING SCHEDULES IN FIRST VERSION INSTALL");
					throw e;
				}
				logger.log(Level.SEVERE, "SKIPPING ENABLE SCHEDULE WHILE INSTALLING FROM GALLERY FOR USER IN FREE PLAN ::" + isFreePlanUser);
			}
			// This path always inserts a new Installed_Packages row and never updates an existing
			// one.
			DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
			Row installedPackageRow = new Row("Installed_Packages");
			installedPackageRow.set("APPLICATION_ID", clientApplicationId);
			installedPackageRow.set("DEVELOPER_ACCOUNT", mainContext.getDeveloperSpaceId().toString());
			installedPackageRow.set("INSTALLED_BY", loginUserId);
			installedPackageRow.set("PACKAGE_ID", mainContext.getPackageId());
			installedPackageRow.set("PACKAGE_VERSION_ID", mainContext.getVersionId());
			installedPackageRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
			installedPackageRow.set("UPDATED_BY",loginUserId);
			installedPackageRow.set("UPDATED_TIME",new Timestamp(System.currentTimeMillis()));
			dobj.addRow(installedPackageRow);
			Object installedPackageId = installedPackageRow.get("INSTALLED_PACKAGE_ID");
			Row installedVersionRow = new Row("Installed_Versions");
			installedVersionRow.set("INSTALLED_PACKAGE_ID", installedPackageId);
			installedVersionRow.set("PACKAGE_VERSION_ID", mainContext.getVersionId());
			installedVersionRow.set("INSTALLED_BY", loginUserId);
			installedVersionRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
			dobj.addRow(installedVersionRow);
			// Outside gallery installs and service-creator client accounts, every unique component
			// of the app is marked managed, with the fixed original link name "Managed".
			if (!isInstalledfromGallery && !zcuser.isServiceCreatorClientAccount()) {
				Iterator<Unique_Components> unique_componets=MetaManagerBeanImpl.getInstance().getUniqueComponents(clientApplicationId).getUniqueComponentsEntities();
				while(unique_componets.hasNext()){
					Unique_Components unique_component=unique_componets.next();
					Row managedComponentRow = new Row("Managed_Components");
					managedComponentRow.set("UNIQUE_COMPONENT_ID", unique_component.getUniqueComponentId());
					managedComponentRow.set("ORIGINAL_LINK_NAME","Managed");
					managedComponentRow.set("INSTALLED_PACKAGE_ID",dobj.getRow("Installed_Packages").get("INSTALLED_PACKAGE_ID"));
					dobj.addRow(managedComponentRow);
				}
			}
			ZohoCreatorUtil.getPersistence().update(dobj);
			// Bean for the developer space, used when a new Patch row must be created.
			ZohoCreatorBean devZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",mainContext.getDeveloperSpaceId().toString());
			Long patchId = null;
			// With a patch id already in the context, the developer space's Patch row is pointed
			// at the client app; otherwise the developer bean creates a patch with its owner's
			// user id and the admin user's zuid.
			if(mainContext.getPatchId() != null){
				patchId = mainContext.getPatchId();
				UpdateQuery updateQuery = new UpdateQueryImpl("Patch");
				updateQuery.setCriteria(new Criteria(new Column("Patch", "PATCH_ID"), patchId, 0));
				updateQuery.setUpdateColumn("CLIENT_APPLICATION_ID", clientApplicationId);
				updateQuery.setUpdateColumn("CLIENT_APPLICATION_NAME",mainContext.getAppLinkName());
				ZohoCreatorUtil.getPersistence(mainContext.getDeveloperSpaceId().toString()).update(updateQuery);
			}
			else{
				patchId = devZCBean.createPatch(devZCBean.getUserIdFromZuid(devZCBean.getOwnerZuid()),clientApplicationId, mainContext.getAppLinkName(), mainContext.getVersionId(), mainContext.getPackageVersionDescription(),Long.parseLong(mainContext.getAdminUser().getZuid().toString()));
			}
			if(DeveloperUtil.isWorkAppDeveloperAccount(mainContext.getDeveloperSpaceId().toString(),mainContext.getPackageId())) {
				final ZohoCreatorBean clientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");		
				clientBean.invokeWorkAppRecordAddition(mainContext.getZCAccount().getZohoSpaceId(),clientApplicationId);
			}
			// Patch id and client application id are stored in the context for later commands.
			mainContext.setPatchId(patchId);
			mainContext.setClientApplicationId(clientApplicationId);
			// Domain restriction depends on the client's own space being an intranet account,
			// checked by its id as a string.
			if(ShareSettingsUtil.isIntranetAccounts(String.valueOf(mainContext.getZCAccount().getZohoSpaceId()))){
				ShareSettingsUtil.enableDomainRestrictionForApp(zcApp.getApplicationLinkName());
			}
			logger.log(Level.SEVERE, "ENTIREAPPDS_INSTALLATION UPDATEPATCHINDB ENDS FOR PACKAGEID :: {0}",mainContext.getPackageId());
			break;
		}
		default:
			break;
		}
		// Returning false lets the chain continue after every action, including those that changed
		// nothing.
		return false;
	}

	/**
	 * Only logs; returning false tells the chain that any exception passed in was not handled
	 * here, so the chain rethrows it.
	 */
	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		return false;
	}

}
