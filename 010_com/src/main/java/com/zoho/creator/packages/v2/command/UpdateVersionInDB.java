/*
 * Records a new deployment package version in the database. It builds one Deployment_Package row.
 * For each app in the package meta it adds an app-version row and Published_Component rows that
 * follow each selected patch's status, plus property rows for forms, fields and saved state such
 * as orders, widgets, reports and functions. The first pass gathers most rows in one DataObject
 * and writes them once after every app succeeds; a failure in any app becomes a
 * GenerationException naming the component in progress. A second pass then reads the written
 * component rows back to store dependency references between components and between app versions.
 */
package com.zoho.creator.packages.v2.command;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ADLMMetaHolder;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.ErrorDetails.ErrorComponent;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.FormFieldOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.DeploymentPackageStatus;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.PublishedComponentProperty;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.Context;
import org.json.JSONObject;

/**
 * Chain command that runs once per package creation. It keeps no state of its own beyond the
 * static logger and tag, so everything it needs arrives through the CreateVersionContext.
 */
public class UpdateVersionInDB implements ADLMChainCommand{
	private static Logger logger = Logger.getLogger(UpdateVersionInDB.class.getName());
	/**
	 * Prefixed to every log line and to each GenerationException message raised here, so these
	 * failures can be told apart from those of other commands.
	 */
	private static final String FEATURE_TAG = "_UPDATE_VERSION_IN_DB_";
	
	/**
	 * Runs the two passes in order. The second pass looks up rows in dobj after it has been
	 * written at the end of the first, so the passes cannot be swapped or merged. Checked failures
	 * inside lambdas are wrapped in RuntimeException. In the first pass they reach the per-app
	 * catch; in the second pass nothing catches them, so they leave this method as they are.
	 */
	@Override
	public boolean executeCmd(Context context) throws Exception {
		
		// The chain must hand over a CreateVersionContext; any other Context type fails here with
		// a ClassCastException before anything is written.
		CreateVersionContext mainContext = (CreateVersionContext) context;
		
		// This method checks whether the account involved is For Dev Zone or not
		boolean isDevZoneAccount = DevZoneWorkspaceUtil.isDevZoneAccount(mainContext.getDeveloperSpaceId());
		
		PackageMeta packageMeta = mainContext.getPackageMeta();
		
		// Collects the package row, every app-version row and each app's merged component rows,
		// and is written in one update after the app loop. A few statements run at once instead:
		// the other-side property update, the WebApplication date update and the other-app
		// property deletion.
		DataObject dobj = DataAccess.constructDataObject();
		Row deploymentPackageRow = new Row("Deployment_Package");
		
		// Add name and description to deployment package entity
		deploymentPackageRow.set("NAME", (Object) packageMeta.getPackageName());
		deploymentPackageRow.set("DESCRIPTION", (Object) packageMeta.getPackageDescription());
		// TYPE stores the integer form of the package type enum, not its name.
		deploymentPackageRow.set("TYPE", (Object) Integer.valueOf(packageMeta.getPackageType().getIntValue()));
		// CREATED_BY holds the internal user id mapped from the login zuid. getLoginUserZuId()
		// must be non-null because toString is called on it.
		deploymentPackageRow.set("CREATED_BY", AppCreatorAuthUtil.getUserIdForZuid(mainContext.getLoginUserZuId().toString()));
		deploymentPackageRow.set("CREATED_DATETIME", (Object) Long.valueOf(System.currentTimeMillis()));
		// Every package created here starts as ACTIVE, with DEPRECATED_DATETIME set to 0 on the
		// next line.
		deploymentPackageRow.set("STATUS", (Object) Integer.valueOf(DeploymentPackageStatus.ACTIVE.getIntValue()));
		deploymentPackageRow.set("DEPRECATED_DATETIME", (Object) 0);
		dobj.addRow(deploymentPackageRow);
		
		Iterator<AppMeta> appMetaIterator = mainContext.getPackageMeta().getAppMetas().iterator();
		
		// Set to each patch just before that patch is processed, so the catch can name the
		// component that failed. It is not reset between apps, so until the current app's patch
		// loop starts it still holds the last patch of an earlier app.
		Patch errorPatch = null;
		// Held in an AtomicReference because the forEach lambdas below must set it, and a local
		// variable they capture has to be effectively final.
		AtomicReference<Patch> stateJSONErrorPatch = new AtomicReference<Patch> ();
		
		while(appMetaIterator.hasNext()) {
			
			AppMeta appMeta = appMetaIterator.next();
			// Cleared per app so that a state entry from an earlier app is never blamed for a
			// failure in this one.
			stateJSONErrorPatch.set(null);
			// Used to read form feature flags and to give freshly built error patches their
			// application.
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId());
			
			// A snapshot of the selected patches in the map's iteration order. This list drives
			// the component query and the patch loop.
			List<Patch> patches = appMeta.getSelectedPatchesMap().values().stream().collect(Collectors.toList());
			// The input map must hold this key, otherwise the next line throws a
			// NullPointerException. Each entry pairs a component whose reference changes with the
			// component it should now point to; see the loop in the second pass.
			Map<Long, Long> latestDependentUpdateMap = (Map<Long, Long>) appMeta.latsestDependencyUpdateInputMap.get("latestDependentCompIdsMap");
			List<Long> latestdependentCompIds = latestDependentUpdateMap.values().stream().collect(Collectors.toList());
			// Both sides of each pair are loaded. For example, the map {10→20} yields [20, 10], so
			// both Published_Component rows are present when the references are rebuilt.
			latestdependentCompIds.addAll(latestDependentUpdateMap.keySet().stream().collect(Collectors.toList()));
			
			try {
			// Add application Id, zfs file path, total component count to deployment app version table
			Row applicationVersionRow = new Row("Deployment_App_Version");
			applicationVersionRow.set("DEPLOYMENT_PACKAGE_ID", (Object) deploymentPackageRow.get("DEPLOYMENT_PACKAGE_ID"));
			applicationVersionRow.set("ZFS_FILE_PATH", (Object) appMeta.getZipFilePath());
			applicationVersionRow.set("APPLICATION_ID", (Object) appMeta.getApplicationId());
			applicationVersionRow.set("VERSION_NO", (Object) appMeta.getVersionNo());
			applicationVersionRow.set("TOTAL_NO_OF_COMPONENTS", (Object) appMeta.getCount());
			// IS_FULL_DS_PRESENT simply mirrors whether the developer space is a dev-zone account.
			applicationVersionRow.set("IS_FULL_DS_PRESENT", (Object) isDevZoneAccount);
		
			dobj.addRow(applicationVersionRow);
			
			// Deleted form-field patches that are lookup or subform fields. Any bidirectional
			// partner of such a field loses its property rows further down. The cast is safe only
			// because the previous filter keeps FORMFIELD patches alone.
			List<Long> deletedLookupFieldIds =  patches.stream()
								.filter(patch -> patch.getStatus().equals(PatchStatus.DELETED))
								.filter(patch -> patch.getCreatorComponentType().equals(CreatorComponentType.FORMFIELD))
								.filter(patch -> {
									try {
										return ((FormFieldPatch) patch).isLookupField() || ((FormFieldPatch) patch).isSubformField();
									} catch (Exception e) {
										throw new RuntimeException(e);
									}
								})
								.map(patch -> patch.getComponentId())
								.distinct()
								.collect(Collectors.toList());
			
			// Components that already have Published_Component rows, which means every patch
			// except ADDED ones. ADDED components get new rows in the patch loop instead of being
			// loaded.
			Set<Long> componentIdsList = patches.stream()
							.filter(patch -> !patch.getStatus().equals(PatchStatus.ADDED))
							.map(patch -> patch.getComponentId())
							.collect(Collectors.toSet());
			
			// Adds the app id and the ids named in the ordering state, so getPubCompId can find
			// their rows in PCdobj later.
			componentIdsList.addAll(getCompIdsNeededForStateMaintenance(appMeta));
			componentIdsList.addAll(latestdependentCompIds);
			// These start empty so the size checks in the deletion block work when nothing
			// bidirectional was deleted.
			Set<Long> currentAppOtherSideLkpCompIds = new HashSet<>();
			Set<Long> otherAppOtherSideLkpCompIds = new HashSet<>();
			
			if(deletedLookupFieldIds.size() > 0) {
				// Finds the other-side fields of the deleted lookups and splits them by app.
				// Fields in this app are loaded into PCdobj so their property rows can be dropped
				// in memory. Fields in other apps are handled with a direct DeleteQuery.
				Set<Long> toDeleteBidirLkpFields = PackageUtil.getBidirOtherSideCompId(deletedLookupFieldIds);
				HashMap<String, Set<Long>> appVsbidirOtherSideCompIds = PackageUtil.splitCurrentAppAndOtherAppCompIds(appMeta.getApplicationId(), toDeleteBidirLkpFields);
				currentAppOtherSideLkpCompIds = appVsbidirOtherSideCompIds.get("currentAppCompIds");
				otherAppOtherSideLkpCompIds = appVsbidirOtherSideCompIds.get("otherAppCompIds");
				componentIdsList.addAll(currentAppOtherSideLkpCompIds);
			}
			
			// Every deleted component, of any type, whose Published_Component and
			// Deleted_Component_Tracking rows are removed near the end of the app.
			List<Long> patchesToDelete =  patches.stream()
							.filter(patch -> patch.getStatus().equals(PatchStatus.DELETED))
							.map(patch -> patch.getComponentId())
							.distinct()
							.collect(Collectors.toList());
			
			// Loads this app's existing component rows for the collected ids, together with their
			// property rows, into one DataObject.
			SelectQuery selQuery = new SelectQueryImpl(new Table("Published_Component"));
			selQuery.addSelectColumn(new Column("Published_Component","*"));
			selQuery.addSelectColumn(new Column("Published_Component_Properties","*"));
			Criteria pubCompSelCrit = ZCCriteria.get(Column.getColumn("Published_Component","APPLICATION_ID"),appMeta.getApplicationId(),0)
									.and(ZCCriteria.get(Column.getColumn("Published_Component","COMPONENT_ID"),componentIdsList.toArray(),8));
			selQuery.setCriteria(pubCompSelCrit);
			selQuery.addJoin(new Join("Published_Component", "Published_Component_Properties", new String[] {"PUBLISHED_COMPONENT_ID"}, new String[] {"PUBLISHED_COMPONENT_ID"}, 1));
			// The tracking table is joined only when something is deleted, so that its rows are
			// present in PCdobj for deleteRows to remove.
			if(!patchesToDelete.isEmpty()) {
				selQuery.addSelectColumn(new Column("Deleted_Component_Tracking","*"));
				selQuery.addJoin(new Join("Published_Component", "Deleted_Component_Tracking", new String[] {"COMPONENT_ID"}, new String[] {"COMPONENT_ID"}, 1));
			}
			// PCdobj is the app's working copy. Rows are added, updated or deleted here and merged
			// into dobj once the app finishes.
			DataObject PCdobj = ZohoCreatorUtil.getPersistence().get(selQuery);
			Iterator<Patch> patchIterator = patches.iterator();
			while (patchIterator.hasNext()) {
				Patch patch = patchIterator.next();
				// Assigned before any work so that a throw anywhere in this iteration is reported
				// against this patch.
				errorPatch = patch;
				if (patch.getStatus().equals(PatchStatus.ADDED)) {
					// A new component gets a fresh Published_Component row stamped with the
					// current time.
					Row roww = new Row("Published_Component");
					
					// Add component id, application id, component type, display Name, link Name
					// and published time for each selected components in patch to PUBLISHED_COMPONENT table
					roww.set("COMPONENT_ID", (Object) patch.getComponentId());
					roww.set("APPLICATION_ID", (Object) appMeta.getApplicationId());
					roww.set("COMPONENT_TYPE", (Object) patch.getComponentType());
					roww.set("DISPLAY_NAME", (Object) patch.getDisplayName());
					roww.set("LINK_NAME", (Object) patch.getLinkName());
					roww.set("PUBLISHED_TIME", (Object) System.currentTimeMillis());
					
					// SUB_TYPE is written only when the patch has one; otherwise the column is
					// left unset.
					if(patch.getSubType() != null) {
						roww.set("SUB_TYPE", (Object) patch.getSubType());
					}
					
					PCdobj.addRow(roww);
					// A form gets a property row only when geo location or IP address capture is
					// enabled. Its PROPERTIES value is the hex text of the bitmask of those
					// features.
					if(patch.getComponentType() == CreatorComponentType.FORM.getIntValue()) {
						if(zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()) || zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue() )) {
							PublishedComponentProperty property = new PublishedComponentProperty();
							
							if(zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())) {
								property.enableFeature(PublishedComponentProperty.PCProperty.FORMLOCATIONCAPTURE);
							}
							
							if(zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())) {
								property.enableFeature(PublishedComponentProperty.PCProperty.FORMIPADDRESSCAPTURE);
							}
							
							Row PCPropertyRow = new Row("Published_Component_Properties");
							// Links the property row to the new component row through that row's
							// PUBLISHED_COMPONENT_ID value. Both rows live in the same DataObject.
							PCPropertyRow.set("PUBLISHED_COMPONENT_ID", (Object) roww.get("PUBLISHED_COMPONENT_ID"));
							// Stored as lowercase hex text; for example, a mask of 26 is saved as
							// "1a". The bidirectional branch below reads it back with radix 16.
							PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
							PCdobj.addRow(PCPropertyRow);
						}
					} else if(patch.getComponentType() == CreatorComponentType.FORMFIELD.getIntValue()) {
						FormFieldPatch fpatch = (FormFieldPatch) patch;
						// Field flags such as unique, encrypted and bidirectional come from the
						// field metadata. Max length comes from the patch itself.
						ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(fpatch.getComponentId()); 
						// A property row is created only when at least one of the four traits is
						// present; otherwise the field gets no property row.
						if(zcformfield.isUnique() || zcformfield.isEncrypted() || fpatch.hasMaxlengthAttr() || zcformfield.isBidirectionalLookup()) {
							
							PublishedComponentProperty property = new PublishedComponentProperty();
							if(zcformfield.isUnique()) {
								property.enableFeature(PublishedComponentProperty.PCProperty.FIELDNODUPLICATEVALUE);
							}
							if(zcformfield.isEncrypted()) {
								property.enableFeature(PublishedComponentProperty.PCProperty.FIELDENCRYPTION);
							}
							// ADDITIONAL_INFO JSON. It may hold "MaxLen" and, for bidirectional
							// lookups, the partner field's component id.
							JSONObject pcInfo = new JSONObject();
							if(fpatch.hasMaxlengthAttr()) {
								pcInfo.put("MaxLen", fpatch.getMaxLength());
							}
							if(zcformfield.isBidirectionalLookup()) {
								pcInfo.put("BidirLookupOtherSideCompId", zcformfield.getOtherSideComponent().getFormComponentId());
								property.enableFeature(PublishedComponentProperty.PCProperty.FIELDBIDIRECTIONAL);
								// The partner's published row is taken from the app's published
								// meta. When the partner is not yet published (null), only this
								// field's own row records the link.
								Published_Component pcEntityOtherSide = (Published_Component) appMeta.getZcPub().getPublishedComponentEntity(zcformfield.getOtherSideComponent().getFormComponentId(), CreatorComponentType.FORMFIELD.getIntValue());
								if(pcEntityOtherSide != null) {
									JSONObject addtnlInfoObj = new JSONObject();
									// When the partner already has a property row, its bits and
									// JSON are updated in the database at once rather than through
									// PCdobj. Existing JSON keys are kept, and
									// "BidirLookupOtherSideCompId" is set to point back at this
									// field.
									Iterator<Row> pcpRows = PackageUtil.getPublishedComponentProperty(pcEntityOtherSide.getPublishedComponentId());
									if(pcpRows.hasNext()) {
										Row row = pcpRows.next();
										// Parses the stored hex back to the mask; for example,
										// "1a" becomes 26. The bidirectional bit is then added to
										// it.
										PublishedComponentProperty prop = new PublishedComponentProperty(Integer.parseInt(row.getString("PROPERTIES"), 16));
										String additionalInfo = row.getString("ADDITIONAL_INFO");
										// The stored text must parse as a JSON object. A parse
										// failure throws and ends this app in the outer catch.
										JSONObject additonalInfoObjFromQuery = new JSONObject(additionalInfo);
										prop.enableFeature(PublishedComponentProperty.PCProperty.FIELDBIDIRECTIONAL);
										if(additonalInfoObjFromQuery.keySet().size() > 0) {
											addtnlInfoObj = additonalInfoObjFromQuery;
										}
										addtnlInfoObj.put("BidirLookupOtherSideCompId", zcformfield.getFormComponentId());
										UpdateQuery otherSidePropUpdQry = new UpdateQueryImpl("Published_Component_Properties");
										otherSidePropUpdQry.setCriteria(ZCCriteria.get(new Column("Published_Component_Properties","PUBLISHED_COMPONENT_ID"),pcEntityOtherSide.getPublishedComponentId(),0));
										otherSidePropUpdQry.setUpdateColumn("PROPERTIES", Integer.toHexString(prop.getValue()));
										otherSidePropUpdQry.setUpdateColumn("ADDITIONAL_INFO", addtnlInfoObj.toString());
										ZohoCreatorUtil.getPersistence().update(otherSidePropUpdQry);
									} else {
										// With no partner row yet, a new one is added to PCdobj.
										// It carries this field's own property bits and a JSON
										// object that points back at this field.
										addtnlInfoObj.put("BidirLookupOtherSideCompId", zcformfield.getFormComponentId());
										Row PCProw = new Row("Published_Component_Properties");
										PCProw.set("PUBLISHED_COMPONENT_ID", pcEntityOtherSide.getPublishedComponentId());
										PCProw.set("PROPERTIES", Integer.toHexString(property.getValue()));
										PCProw.set("ADDITIONAL_INFO", addtnlInfoObj.toString());
										PCdobj.addRow(PCProw);
									}
								}
							}
							
							// The property row for the added field itself, linked through the new
							// component row.
							Row PCPropertyRow = new Row("Published_Component_Properties");
							PCPropertyRow.set("PUBLISHED_COMPONENT_ID", (Object) roww.get("PUBLISHED_COMPONENT_ID"));
							PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
							PCPropertyRow.set("ADDITIONAL_INFO", pcInfo.toString());
							PCdobj.addRow(PCPropertyRow);
						}
					}
				} else if (patch.getStatus() == PatchStatus.MODIFIED) {
					
					// Matches on both component id and type. The row must have been loaded by the
					// select; if getRow returns null, the set call below throws, and the catch
					// reports this patch.
					Criteria updationCrit = ZCCriteria.get(Column.getColumn("Published_Component","COMPONENT_ID"),patch.getComponentId(),0)
										.and(ZCCriteria.get(Column.getColumn("Published_Component","COMPONENT_TYPE"),patch.getComponentType(),0));
					Row modifiedPCRow = PCdobj.getRow("Published_Component",updationCrit);
					// Every modified component gets a new publish time. Link and display names
					// change only for patches flagged as renames.
					modifiedPCRow.set("PUBLISHED_TIME",System.currentTimeMillis());
					
					if(patch.getSubType() != null) {
						modifiedPCRow.set("SUB_TYPE", (Object) patch.getSubType());
					}
					
					// Check whether linkname and displayname changed are display name patches or not
					// If this patch is link name or display name patches then those values alone updated
					if(patch.isLinkNameChangedPatch()) {
						modifiedPCRow.set("LINK_NAME",patch.getLinkName());
					}
					
					if(patch.isDisplayNameChangedPatch()) {
						modifiedPCRow.set("DISPLAY_NAME",patch.getDisplayName());
					}
					
					// Marks the row as modified in PCdobj so the later merge and update write it.
					PCdobj.updateRow(modifiedPCRow);
					Long PCId = (Long) modifiedPCRow.get("PUBLISHED_COMPONENT_ID");
					// For forms, the property row is rebuilt from the current feature flags. When
					// neither feature is on, any existing property row is deleted.
					if(patch.getComponentType() == CreatorComponentType.FORM.getIntValue()) {
						if(zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()) || zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue() )) {
							PublishedComponentProperty property = new PublishedComponentProperty();
							
							if(zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())) {
								property.enableFeature(PublishedComponentProperty.PCProperty.FORMLOCATIONCAPTURE);
							}
							
							if(zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())) {
								property.enableFeature(PublishedComponentProperty.PCProperty.FORMIPADDRESSCAPTURE);
							}
							
							// Looked up in PCdobj, where the join has already loaded this
							// component's property row if one exists.
							Row PCPropertyRow = PCdobj.getRow("Published_Component_Properties",ZCCriteria.get(Column.getColumn("Published_Component_Properties","PUBLISHED_COMPONENT_ID"),PCId,0));
							// If PCPropertyRow is null, a new row gets added in Published Component Property Table
							if(PCPropertyRow == null) {
								PCPropertyRow = new Row("Published_Component_Properties");
								PCPropertyRow.set("PUBLISHED_COMPONENT_ID", (Object) PCId);
								PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
								PCdobj.addRow(PCPropertyRow);
							} else {
								PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
								PCdobj.updateRow(PCPropertyRow);
							}
						} else {
							
							if(PCdobj.getRow("Published_Component_Properties",ZCCriteria.get(Column.getColumn("Published_Component_Properties","PUBLISHED_COMPONENT_ID"),PCId,0)) != null) {
								PCdobj.deleteRows("Published_Component_Properties",ZCCriteria.get(Column.getColumn("Published_Component_Properties","PUBLISHED_COMPONENT_ID"),PCId,0));
							}
						} 
					} else if(patch.getComponentType() == CreatorComponentType.FORMFIELD.getIntValue()) {
						FormFieldPatch fpatch = (FormFieldPatch) patch;
						ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(patch.getComponentId()); 
						// Unlike the added case, the bidirectional flag alone does not create or
						// refresh a row here. Any partner link already in ADDITIONAL_INFO is
						// replaced by the new pcInfo when a row exists.
						if(zcformfield.isUnique() || zcformfield.isEncrypted() || fpatch.hasMaxlengthAttr()) {
							PublishedComponentProperty property = new PublishedComponentProperty();
							if(zcformfield.isUnique()) {
								property.enableFeature(PublishedComponentProperty.PCProperty.FIELDNODUPLICATEVALUE);
							}
							if(zcformfield.isEncrypted()) {
								property.enableFeature(PublishedComponentProperty.PCProperty.FIELDENCRYPTION);
							}
							
							JSONObject pcInfo = new JSONObject();
							if(fpatch.hasMaxlengthAttr()) {
								pcInfo.put("MaxLen", fpatch.getMaxLength());
							}
							
							Row PCPropertyRow = PCdobj.getRow("Published_Component_Properties",ZCCriteria.get(Column.getColumn("Published_Component_Properties","PUBLISHED_COMPONENT_ID"),PCId,0));
							// If PCPropertyRow is null, a new row gets added in Published Component Property Table
							if(PCPropertyRow == null) {
								PCPropertyRow = new Row("Published_Component_Properties");
								PCPropertyRow.set("PUBLISHED_COMPONENT_ID", (Object) PCId);
								PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
								PCPropertyRow.set("ADDITIONAL_INFO", pcInfo.toString());
								PCdobj.addRow(PCPropertyRow);
							} else {
								PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
								PCPropertyRow.set("ADDITIONAL_INFO", pcInfo.toString());
								PCdobj.updateRow(PCPropertyRow);
							}
						} else {
							// A field with none of the traits loses its property row, unless it is
							// a bidirectional lookup, whose row keeps the partner link.
							if(PCdobj.getRow("Published_Component_Properties",ZCCriteria.get(Column.getColumn("Published_Component_Properties","PUBLISHED_COMPONENT_ID"),PCId,0)) != null && zcformfield.isBidirectionalLookup() ==false) {
								PCdobj.deleteRows("Published_Component_Properties",ZCCriteria.get(Column.getColumn("Published_Component_Properties","PUBLISHED_COMPONENT_ID"),PCId,0));
							}
						}
					}
					
				}
			  }
			  
			// Finds the component row for a state entry by id and type in PCdobj. A missing row is
			// logged and turned into a RuntimeException, which ends the app through the outer
			// catch.
			BiFunction<Long,Integer,Row> getPubCompId = (compId,type) -> {
				  try {
					  Criteria updationCrit = ZCCriteria.get(Column.getColumn("Published_Component","COMPONENT_ID"),compId,0)
							  							.and(ZCCriteria.get(Column.getColumn("Published_Component","COMPONENT_TYPE"),type,0));
					  Row pCRow = PCdobj.getRow("Published_Component",updationCrit);
					  if(pCRow == null) {
						  logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Error while getting Published Component for CompId-"+compId+"&CompType-"+type);
						  throw new RuntimeException();
					  }
					  return pCRow;
				  } catch (Exception e) {
					  throw new RuntimeException(e);
				  }
			};
			
			// Builds the patch to blame for a state entry. It uses the selected patch stored under
			// "compId#type" when there is one (component 1234 with type value 5 gives "1234#5");
			// otherwise it creates a new patch for the app. Failures are only logged, and null is
			// returned.
			BiFunction<Long,Integer, Patch> getErrorPatch = (compId,type) -> {
				Patch patch = null;
				try {
				String patchKey = compId + "#" + type;
				if(appMeta.getSelectedPatchesMap().containsKey(patchKey)) {
					patch = appMeta.getSelectedPatchesMap().get(patchKey);
				} else {
					patch = Patch.getInstance(type, compId);
					patch.setZCApplication(zcapp);
				}
				} catch(Exception e) {
					logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Error while getting error patch",e.getMessage());
				}
				return patch;
			};
			
			// Stores state JSON in ADDITIONAL_INFO, skipping empty JSON. A new property row gets
			// PROPERTIES "0". An existing row keeps its PROPERTIES bits and has only its JSON
			// replaced.
			BiConsumer<Row,JSONObject> addPCPRow = (pcRow,pcInfo) -> {
				try {
					if(pcInfo.length() > 0) {
						Row PCPropertyRow1 = PCdobj.getRow("Published_Component_Properties",ZCCriteria.get(Column.getColumn("Published_Component_Properties","PUBLISHED_COMPONENT_ID"),pcRow.get("PUBLISHED_COMPONENT_ID"),0));
						if(PCPropertyRow1 == null) {
							PCPropertyRow1 = new Row("Published_Component_Properties");
							PCPropertyRow1.set("PUBLISHED_COMPONENT_ID", (Object) pcRow.get("PUBLISHED_COMPONENT_ID"));
							PCPropertyRow1.set("PROPERTIES", Integer.toHexString(0));
							PCPropertyRow1.set("ADDITIONAL_INFO", pcInfo.toString());
							PCdobj.addRow(PCPropertyRow1);
						} else {
							PCPropertyRow1.set("ADDITIONAL_INFO", pcInfo.toString());
							PCdobj.updateRow(PCPropertyRow1);
						}
					}
				} catch(Exception e) {
					throw new RuntimeException(e);
				}
			};
			
			// Each entry sets stateJSONErrorPatch before its lookup, so a failure is reported
			// against that component. The reference is cleared at the start of each app. Once any
			// entry has been visited, it takes precedence over errorPatch in error reporting for
			// that app.
			Map<CreatorComponentType,JSONObject> stateJson = appMeta.getOverallStateJson();
			// Each key selects how its JSON is shaped. Every stored entry goes onto the
			// Published_Component row of the matching id and order or content type.
			for(CreatorComponentType key : stateJson.keySet()) {
				  switch (key) {
				  // Field order has a "form" part shaped {formId: order} and a "subform" part
				  // shaped {formId: {subformId: order}}. Subform orders are stored on the
				  // subform's row, and the parent form id is used only to navigate.
				  case FORMFIELDORDER :
					  for(String formType : stateJson.get(key).keySet()) {
						  if(formType.equals("form")) {
							  JSONObject formOrderJson = stateJson.get(key).getJSONObject(formType);
							  formOrderJson.keySet().forEach(formId -> {
								  stateJSONErrorPatch.set(getErrorPatch.apply(Long.parseLong(formId), key.getIntValue()));
								  Row pcRow = getPubCompId.apply(Long.parseLong(formId),CreatorComponentType.FORMFIELDORDER.getIntValue());
								  addPCPRow.accept(pcRow, formOrderJson.getJSONObject(formId));
							  });
						  } else if(formType.equals("subform")) {
							  JSONObject formOrderJson = stateJson.get(key).getJSONObject(formType);
							  for(String formId : formOrderJson.keySet()) {
								  for(String subFormId : formOrderJson.getJSONObject(formId).keySet()) {
									  stateJSONErrorPatch.set(getErrorPatch.apply(Long.parseLong(subFormId), key.getIntValue()));
									  Row pcRow = getPubCompId.apply(Long.parseLong(subFormId),CreatorComponentType.FORMFIELDORDER.getIntValue());
									  addPCPRow.accept(pcRow, formOrderJson.getJSONObject(formId).getJSONObject(subFormId));
								  }
							  }
						  }
					  }
					  break;
				  // Button order is shaped {formId: order}, one row per form.
				  case FORMBUTTONORDER :
					  JSONObject buttnOrderJson = stateJson.get(key);
					  buttnOrderJson.keySet().forEach(formId -> {
						  stateJSONErrorPatch.set(getErrorPatch.apply(Long.parseLong(formId), key.getIntValue()));
						  Row pcRow = getPubCompId.apply(Long.parseLong(formId),CreatorComponentType.FORMBUTTONORDER.getIntValue());
						  addPCPRow.accept(pcRow, buttnOrderJson.getJSONObject(formId));
					  });
					  break;
				  // The three section orders are app-wide. Each one is stored whole on a row keyed
				  // by the application id and that order type, and the app id was added to the
				  // loaded ids for this reason.
				  case SECTIONORDERWEB :
				  case SECTIONORDERMOBILE :
				  case SECTIONORDERTABLET :
					  stateJSONErrorPatch.set(getErrorPatch.apply(appMeta.getApplicationId(), key.getIntValue()));
					  JSONObject secOrderJson = stateJson.get(key);
					  Row pcRow = getPubCompId.apply(appMeta.getApplicationId(),key.getIntValue());
					  addPCPRow.accept(pcRow, secOrderJson);
					  break;
				  // Blueprint and batch workflow orders follow the same {formId: order} shape as
				  // button order.
				  case BLUEPRINT_ORDER :
					  JSONObject bpOrderJson = stateJson.get(key);
					  bpOrderJson.keySet().forEach(formId -> {
						  stateJSONErrorPatch.set(getErrorPatch.apply(Long.parseLong(formId), key.getIntValue()));
						  Row pcRow1 = getPubCompId.apply(Long.parseLong(formId),CreatorComponentType.BLUEPRINT_ORDER.getIntValue());
						  addPCPRow.accept(pcRow1, bpOrderJson.getJSONObject(formId));
					  });
					  break;
				  case BATCHWORKFLOW_ORDER :
					  JSONObject batchWfOrderJson = stateJson.get(key);
					  batchWfOrderJson.keySet().forEach(formId -> {
						  stateJSONErrorPatch.set(getErrorPatch.apply(Long.parseLong(formId), key.getIntValue()));
						  Row pcRow1 = getPubCompId.apply(Long.parseLong(formId),CreatorComponentType.BATCHWORKFLOW_ORDER.getIntValue());
						  addPCPRow.accept(pcRow1, batchWfOrderJson.getJSONObject(formId));
					  });
					  break;
				  // Widget state maps each widget id to a file path, which is wrapped as
				  // {"FilePath": path}. The widget's row must already be in PCdobj, either loaded
				  // by the select or added in the patch loop.
				  case WIDGET :
					  JSONObject widgetJson = stateJson.get(key);
					  widgetJson.keySet().forEach(widgetId -> {
						  stateJSONErrorPatch.set(getErrorPatch.apply(Long.parseLong(widgetId), key.getIntValue()));
						  Row pcRow1 = getPubCompId.apply(Long.parseLong(widgetId),CreatorComponentType.WIDGET.getIntValue());
						  // Anonymous JSONObject subclass whose instance initializer puts the
						  // single key; this form is also used for reports and functions.
						  addPCPRow.accept(pcRow1, new JSONObject() {
							  {
								  put("FilePath",widgetJson.get(widgetId));
							  }
						  });
					  });
					  break;
				  // Each report's config JSON is stored under "ReportConfig".
				  case REPORT :
					  JSONObject reportJson = stateJson.get(key);
					  reportJson.keySet().forEach(reportId -> {
						  stateJSONErrorPatch.set(getErrorPatch.apply(Long.parseLong(reportId), key.getIntValue()));
						  Row pcRow1 = getPubCompId.apply(Long.parseLong(reportId),CreatorComponentType.REPORT.getIntValue());
						  addPCPRow.accept(pcRow1, new JSONObject() {
							  {
								  put("ReportConfig",reportJson.getJSONObject(reportId));
							  }
						  });
					  });
					  break;
				  // Each function's JSON is stored under "FuncJson".
				  case FUNCTION :
					  JSONObject funcJson = stateJson.get(key);
					  funcJson.keySet().forEach(funcId -> {
						  stateJSONErrorPatch.set(getErrorPatch.apply(Long.parseLong(funcId), key.getIntValue()));
						  Row pcRow1 = getPubCompId.apply(Long.parseLong(funcId),CreatorComponentType.FUNCTION.getIntValue());
						  addPCPRow.accept(pcRow1, new JSONObject() {
							  {
								  put("FuncJson",funcJson.getJSONObject(funcId));
							  }
						  });
					  });
					  break;
				  // Other state types are ignored in this pass.
				  default :
					  break;  
				  }
			  }
			
			  // When only some components are selected, the app's MODIFICATION_DATE is set to two
			  // seconds after now. This is written to the database at once.
			  if(!appMeta.getisAllSelected()) {
				  UpdateQuery statusUpdQry = new UpdateQueryImpl("WebApplication");
				  statusUpdQry.setCriteria(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),appMeta.getApplicationId(),0));
				  statusUpdQry.setUpdateColumn("MODIFICATION_DATE",new Timestamp(System.currentTimeMillis()+2000));
				  ZohoCreatorUtil.getPersistence().update(statusUpdQry);
			}
			  
			  if(!patchesToDelete.isEmpty()) {
				  if(deletedLookupFieldIds.size() > 0) {
					  // Partner property rows in this app are removed in PCdobj, where the earlier
					  // id collection loaded them.
					  if(currentAppOtherSideLkpCompIds.size() > 0) {
							Criteria deletionCrit = ZCCriteria.get(new Column("Published_Component","COMPONENT_ID"),currentAppOtherSideLkpCompIds.toArray(),8);
							PCdobj.deleteRows("Published_Component_Properties", deletionCrit);
					  }
					  // Partner property rows in other apps are not loaded, so they are deleted
					  // straight from the database through a join on Published_Component.
					  if(otherAppOtherSideLkpCompIds.size() > 0) {
						  DeleteQuery query = (DeleteQuery) new DeleteQueryImpl("Published_Component_Properties");
						  query.addJoin(new Join("Published_Component_Properties", "Published_Component",
								  new String[] {"PUBLISHED_COMPONENT_ID"}, new String[] {"PUBLISHED_COMPONENT_ID"}, 2));
						  query.setCriteria(ZCCriteria.get(new Column("Published_Component","COMPONENT_ID"), otherAppOtherSideLkpCompIds.toArray(), 8));
						  ZohoCreatorUtil.getPersistence().delete(query);
						}
				  }
				  // Removes the deleted components' rows and their tracking rows from PCdobj. The
				  // tracking rows are there only because of the join added for deletions.
				  Criteria deletionCrit = ZCCriteria.get(Column.getColumn("Published_Component","COMPONENT_ID"),patchesToDelete.toArray(),8);
				  PCdobj.deleteRows("Published_Component", deletionCrit);
				  Criteria deletionCrit1 = ZCCriteria.get(Column.getColumn("Deleted_Component_Tracking","COMPONENT_ID"),patchesToDelete.toArray(),8);
				  PCdobj.deleteRows("Deleted_Component_Tracking", deletionCrit1);
			  }
			  
			  // The app's changes join the package-wide DataObject. Nothing in PCdobj is written
			  // until the update after the loop.
			  dobj.merge(PCdobj);
			} catch(Exception e) {
				logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Error occurred in Update Version in DB",e.getMessage());
				// A state entry, once visited, takes precedence over the last patch from the patch
				// loop.
				if(stateJSONErrorPatch.get() != null) {
					errorPatch = stateJSONErrorPatch.get();
				}
				
				ErrorDetails errorDetails = ErrorDetails.getInstance();
				errorDetails.setVersionNo(appMeta.getVersionNo());
				// With no patch to name, the error carries only the version number and the next
				// environment app.
				if(errorPatch == null) {
					throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, e,EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),ADLMError.GENERATION,errorDetails);
				}
				String linkName = errorPatch.getLinkName();
				String displayName = errorPatch.getDisplayName();
				String parentCompName = errorPatch.getImmediateParentComponentLinkName();
				String parentCompDisplayName = errorPatch.getImmediateParentComponentDisplayName();
				
				// Order patches are reported as ORDER_CONSTRUCTION. For a subform field order, the
				// subform is named both as the subform entry and as the component, and the parent
				// form becomes the parent.
				if(errorPatch.isOrderPatches()) {
					if(errorPatch.getCreatorComponentType().equals(CreatorComponentType.FORMFIELDORDER)) {
						FormFieldOrderPatch ffPatch = (FormFieldOrderPatch)errorPatch;
						if(ffPatch.isSubformFieldOrder()) {
							parentCompName = ffPatch.getSubformParentName();
							linkName = ffPatch.getImmediateParentComponentLinkName();
							displayName = ffPatch.getImmediateParentComponentDisplayName();
							parentCompDisplayName = ffPatch.getSubformParentName();
							
							errorDetails.setSubform(new ErrorComponent(false, linkName, displayName, CreatorComponentType.FORMFIELD));
						}
					}
					errorDetails.setComponent(new ErrorComponent(false, null,null,errorPatch.getCreatorComponentType()));
					errorDetails.setParent(new ErrorComponent(true, parentCompName,parentCompDisplayName,errorPatch.getParentType()));
					throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, (Exception) e,EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),ADLMError.ORDER_CONSTRUCTION,errorDetails);
				}
				
				// Other patches name a parent only when one is known. The component's first flag
				// is true exactly when there is no parent.
				if(parentCompName != null) {
					errorDetails.setParent(new ErrorComponent(true, parentCompName,parentCompDisplayName,errorPatch.getParentType()));
				}
				errorDetails.setComponent(new ErrorComponent((parentCompName == null),linkName,displayName,CreatorComponentType.fromValue(errorPatch.getComponentType())));
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, e,EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),ADLMError.GENERATION,errorDetails);
			}
		}
		// The one write for the first pass: the package row, all app-version rows and all
		// component and property changes.
		ZohoCreatorUtil.getPersistence().update(dobj);
		
		// For a dev-zone account, older packages of the first app are deprecated after the new one
		// is stored. The package meta must hold at least one app.
		if(isDevZoneAccount) {
			// Fetching dev zone application id and deprecate its old deployment packages
			long devAppId = mainContext.getPackageMeta().getAppMetas().get(0).getApplicationId();
			
			ServiceADLMUtil.handleDeploymentPackagesDeprecation(devAppId);
		}
		
		// Second pass, after the write. It reads component rows from dobj to store references.
		Iterator<AppMeta> appVersionIterator = mainContext.getPackageMeta().getAppMetas().iterator();
		
		// Collects all reference rows and is written only when not empty.
		DataObject dataObj = DataAccess.constructDataObject();
		// Set before the loop because the dependency lambdas read other apps' published meta
		// through this holder.
		mainContext.setADLMMetaHolder(ADLMMetaHolder.getInstance());
		while(appVersionIterator.hasNext()) {
			AppMeta appMeta = appVersionIterator.next();
			
			Map<Long, Long> latestDependentUpdateMap = (Map<Long, Long>) appMeta.latsestDependencyUpdateInputMap.get("latestDependentCompIdsMap");
			Map<Long, Long> oldDependentCompsMap = (Map<Long, Long>) appMeta.latsestDependencyUpdateInputMap.get("oldDependentIdsMap");
			Map<Long, CreatorComponentType> dependentCompIdVsCompTypeMap = (Map<Long, CreatorComponentType>) appMeta.latsestDependencyUpdateInputMap.get("dependentCompIdVsCompTypeMap");
			
			Iterator<Patch> patchIterator = appMeta.getSelectedPatchesMap().values().iterator();
			while(patchIterator.hasNext()) {
				Patch patch = patchIterator.next();
				
				// Skipping deleted patches and patches without any status change
				if(patch.getStatus().equals(PatchStatus.DELETED) || patch.getStatus().equals(PatchStatus.NONE)) {
					continue;
				}
				
				// Criteria on Published Component Entity to fetch row corresponding to patch
				Criteria pcCrit = ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"),patch.getComponentId(),0)
						.and(ZCCriteria.get(new Column("Published_Component","APPLICATION_ID"),appMeta.getApplicationId(),0))
						.and(ZCCriteria.get(new Column("Published_Component","COMPONENT_TYPE"), patch.getComponentType(), 0)); 

				// The patch's component row, matched by id, app and type. It must exist in dobj,
				// or the next line throws.
				Row pcRow = dobj.getRow("Published_Component", pcCrit);
				Long pcid = (Long) pcRow.get("PUBLISHED_COMPONENT_ID");
				
				// A modified component's old references are deleted from the database at once,
				// before the new set is added below.
				if (patch.getStatus().equals(PatchStatus.MODIFIED)) {
					// deleting old dependencies of the modified patch if any
					ZohoCreatorUtil.getPersistence().delete(ZCCriteria.get(
							new Column("Published_Component_Reference", "PUBLISHED_COMPONENT_ID"), pcid, 0));	
				}

				// Reflective dependencies map an app id to component types, and each type to
				// component ids. Only this kind of dependency is stored here.
				DependencyHolder depHolder = patch.getDependencyHolder();
				if (depHolder != null && depHolder.getDependencyMap()
						.get(PackageConstants.Dependency.REFLECTIVE) != null) {

					HashMap<Long, HashMap<PackageConstants.CreatorComponentType, Set<Long>>> appLevelDependencies = (HashMap) depHolder
							.getDependencyMap().get(PackageConstants.Dependency.REFLECTIVE);

					appLevelDependencies.forEach((appId,dependentComponents) -> {
						ZCPublishedComponent refZCPC;
						try {
							// Failures here are wrapped in RuntimeException. No catch in this pass
							// handles them, so they leave executeCmd.
							refZCPC = mainContext.getADLMMetaHolder().getPublishedComponentMeta(appId);
						} catch (Exception e1) {
							logger.log(Level.SEVERE,
									ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Error while getting Published Component",
									e1.getMessage());
							throw new RuntimeException(e1);
						}
						// A dependency on another app is remembered so that an app-version
						// reference row is added further down.
						if(!appMeta.getApplicationId().equals(appId)) {
							dependentComponents.forEach((comptype, componentIDs) -> {
								logger.log(Level.FINE, "Adding other app dependency. appID -- {0}, componentType -- {1}, COMPONENTS -- {2}", new Object[] {appId, comptype, componentIDs});
							});
							appMeta.addOtherDependentAppIds(appId);
						}
						
						dependentComponents.forEach((type, componentIds) -> {
							componentIds.forEach(eachComponent -> {
								Row PCReferenceRow1 = new Row("Published_Component_Reference");
								PCReferenceRow1.set("PUBLISHED_COMPONENT_ID", (Object) pcid);
								try {
									// persisting all the dependency for patch				
									if (refZCPC.getPublishedComponentEntity(eachComponent, type.getIntValue()) != null) {
										PCReferenceRow1.set("REF_PUBLISHED_COMPONENT_ID", (Object) refZCPC.getPublishedComponentEntity(eachComponent, type.getIntValue()).getPublishedComponentId());
										dataObj.addRow(PCReferenceRow1);
									}
								} catch (DataAccessException e2) {
									logger.log(Level.SEVERE,
											ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Error while getting reference Published Component",
											e2.getMessage());
									throw new RuntimeException(e2);
								}
							});
						});
					});
				}
			}
			
			// Moves one reference per entry: the old link, read from oldDependentIdsMap as a
			// published component id, is deleted at once, and a link to the new target's published
			// row is added.
			for(Map.Entry<Long, Long> depMap: latestDependentUpdateMap.entrySet()) {
				Long compId = depMap.getKey();
				// Criteria on Published Component Entity to fetch row corresponding to the dependent component
				Criteria pcCrit = ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), compId, 0);
				// The type is added to the match only when it is known. The target row on the next
				// criteria is matched by component id alone.
				if(dependentCompIdVsCompTypeMap.containsKey(depMap.getKey())) {
					pcCrit = pcCrit.and(new Column("Published_Component","COMPONENT_TYPE"), dependentCompIdVsCompTypeMap.get(compId).getIntValue(), 0);
				}
				
				Criteria pcCrit1 = ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), depMap.getValue(), 0);

				// Both rows must be present in dobj, because both ids were added to the loaded set
				// in the first pass. A missing row throws at the next lines.
				Row pcRow = dobj.getRow("Published_Component", pcCrit); 
				Row pcRow1 = dobj.getRow("Published_Component", pcCrit1);
				
				Long id = (Long) pcRow.get("PUBLISHED_COMPONENT_ID");
				ZohoCreatorUtil.getPersistence().delete(ZCCriteria.get(
						new Column("Published_Component_Reference", "PUBLISHED_COMPONENT_ID"), id, 0).and(new Column("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID"), oldDependentCompsMap.get(depMap.getKey()), 0));	
				Row PCReferenceRow = new Row("Published_Component_Reference");
				PCReferenceRow.set("PUBLISHED_COMPONENT_ID", (Object) id);
				PCReferenceRow.set("REF_PUBLISHED_COMPONENT_ID", (Object) pcRow1.get("PUBLISHED_COMPONENT_ID"));
				dataObj.addRow(PCReferenceRow);
			}
			 
			// Raw iterator; every element is cast to Long below.
			Iterator dependentAppIterator = appMeta.getOtherDependentAppIds().iterator();
			// The app's latest app-version row is the source, and each dependent app's latest row
			// is the target of a version reference.
			Row appVersionRow = PackageUtil.getLatestDeploymentAppVersionRow(appMeta.getApplicationId());
					
			while (dependentAppIterator.hasNext()) {
				Long dependentAppId = (Long) dependentAppIterator.next();
				logger.log(Level.FINE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Dependent appID: " + dependentAppId);
				Row dependentAppVersionRow = PackageUtil.getLatestDeploymentAppVersionRow(dependentAppId);

				Row row = new Row("Deployment_App_Version_Reference");
				row.set("DEPLOYMENT_APP_VERSION_ID", (Object) appVersionRow.get("DEPLOYMENT_APP_VERSION_ID"));
				row.set("REF_DEPLOYMENT_APP_VERSION_ID", (Object) dependentAppVersionRow.get("DEPLOYMENT_APP_VERSION_ID"));
				dataObj.addRow(row);
			}
			
			// Cleared per app after its references are built.
			appMeta.invalidateMetaHolder();
		}
		
		if(!dataObj.isEmpty()) {
			ZohoCreatorUtil.getPersistence().update(dataObj);
		}	
		// The new package id is handed back to the deployment package bean for later commands.
		mainContext.getDeploymentPackageBean().setDeploymentPackageId((Long) deploymentPackageRow.get("DEPLOYMENT_PACKAGE_ID"));
		
		return false;
	}

	/**
	 * Returns the app id followed by every component id keyed in the field, button, blueprint and
	 * batch workflow order state. For example, {FORMBUTTONORDER: {"11":…, "12":…}} gives [appId,
	 * 11, 12]. The list may hold duplicates, which the caller removes by adding them to a Set.
	 * Widget, report and function ids are not included here.
	 */
	private List<Long> getCompIdsNeededForStateMaintenance(AppMeta appMeta) {
		List<Long> compIds = new ArrayList<>();
		// The app id is always included because section orders are stored on the app's own row.
		compIds.add(appMeta.getApplicationId()); 
		Map<CreatorComponentType,JSONObject> stateJson = appMeta.getOverallStateJson();
		for(CreatorComponentType key : stateJson.keySet()) {
			  switch (key) {
			  case FORMFIELDORDER :
				  for(String formType : stateJson.get(key).keySet()) {
					  if(formType.equals("form")) {
						  // Keys must be numeric strings; otherwise Long.parseLong throws a
						  // NumberFormatException.
						  compIds.addAll(stateJson.get(key).getJSONObject(formType).keySet().stream().map(Long::parseLong).collect(Collectors.toSet()));
					  } else if(formType.equals("subform")) {
						  JSONObject formOrderJson = stateJson.get(key).getJSONObject(formType);
						  for(String formId : formOrderJson.keySet()) {
							  // Only the subform ids are collected; the parent form keys are
							  // skipped, matching where subform orders are stored.
							  compIds.addAll(formOrderJson.getJSONObject(formId).keySet().stream().map(Long::parseLong).collect(Collectors.toSet()));
						  }
					  }
				  }
				  break;
			  case FORMBUTTONORDER :
				  compIds.addAll(stateJson.get(key).keySet().stream().map(Long::parseLong).collect(Collectors.toSet()));
				  break;
			  case BLUEPRINT_ORDER :
				  compIds.addAll(stateJson.get(key).keySet().stream().map(Long::parseLong).collect(Collectors.toSet()));
				  break;
			  case BATCHWORKFLOW_ORDER :
				  compIds.addAll(stateJson.get(key).keySet().stream().map(Long::parseLong).collect(Collectors.toSet()));
				  break;
			  default :
				  break;  
			  }
		  }
		return compIds;
	}
}
