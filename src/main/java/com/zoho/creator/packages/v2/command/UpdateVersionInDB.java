/*
 * Records a newly created deployment package in the database: one package row, one version row per
 * application, and the published-component rows, properties and references that follow from each
 * application's selected patches. A first pass walks each AppMeta. It loads that app's existing
 * published-component rows into a per-app data object, applies the added, modified and deleted
 * patches and the saved ordering/state JSON to it, and merges it into one shared data object that
 * is written after the loop. A failure inside an app becomes a GenerationException that names the
 * patch or state entry being processed. A second pass needs the ids produced by that write; it
 * rebuilds component and app-version references in a separate data object, then stores the new
 * package id on the context bean.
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
import com.zoho.creator.featureprop.FormProperty.PROPERTY;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.ErrorDetails.ErrorComponent;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil.ADLMLoggerErrPrefix;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.FormFieldOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.Dependency;
import com.zoho.creator.packages.v2.util.PackageConstants.DeploymentPackageStatus;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.PublishedComponentProperty;
import com.zoho.creator.packages.v2.util.PublishedComponentProperty.PCProperty;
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
 * Chain command with no instance state; all working data comes from the CreateVersionContext
 * passed to executeCmd, so one instance can serve many runs.
 */
public class UpdateVersionInDB implements ADLMChainCommand{
	
	private static Logger logger = Logger.getLogger(UpdateVersionInDB.class.getName());
	/**
	 * Prefix for log lines and GenerationException messages from this command, so failures can be
	 * traced to this step.
	 */
	private static final String FEATURE_TAG = "_UPDATE_VERSION_IN_DB_";
	
	/**
	 * Runs both passes. Success yields false; every failure leaves as an exception. The first pass
	 * must finish and be written before the second, because the reference pass reads
	 * PUBLISHED_COMPONENT_ID and DEPLOYMENT_APP_VERSION_ID values of rows created here.
	 */
	@Override
	public boolean executeCmd(Context context) throws Exception {
		
		CreateVersionContext mainContext = (CreateVersionContext) context;

		// Decides two things later on: the IS_FULL_DS_PRESENT flag of every version row and
		// whether older packages are deprecated after the write.
		boolean isDevZoneAccount = DevZoneWorkspaceUtil.isDevZoneAccount(mainContext.getDeveloperSpaceId());

		PackageMeta packageMeta = mainContext.getPackageMeta();

		// Shared data object that collects the package row, each version row and each app's merged
		// published-component changes; it is persisted in a single update after all apps are
		// processed.
		DataObject dobj = DataAccess.constructDataObject();
		Row deploymentPackageRow = new Row("Deployment_Package");

 		deploymentPackageRow.set("NAME", packageMeta.getPackageName());
 		deploymentPackageRow.set("DESCRIPTION", packageMeta.getPackageDescription());
		deploymentPackageRow.set("TYPE", Integer.valueOf(packageMeta.getPackageType().getIntValue()));
		deploymentPackageRow.set("CREATED_BY", AppCreatorAuthUtil.getUserIdForZuid(mainContext.getLoginUserZuId().toString()));
		deploymentPackageRow.set("CREATED_DATETIME", Long.valueOf(System.currentTimeMillis()));
		deploymentPackageRow.set("STATUS", Integer.valueOf(DeploymentPackageStatus.ACTIVE.getIntValue()));
		deploymentPackageRow.set("DEPRECATED_DATETIME", Integer.valueOf(0));

		dobj.addRow(deploymentPackageRow);

		// The first pass. An exception in any app is rethrown as a GenerationException, so dobj is
		// then never written. The immediate updates issued inside the loop still run before that
		// point.
		Iterator<AppMeta> appMetaIterator = mainContext.getPackageMeta().getAppMetas().iterator();
		// Tracks the patch being processed in the patch loop. After the loop it keeps the last
		// patch reached, and the catch block reports it when no state entry was in progress.
		Patch errorPatch = null;
		// Held in an AtomicReference because the forEach lambdas below must record the current
		// state entry, and lambdas cannot assign a local variable.
		AtomicReference<Patch> stateJSONErrorPatch = new AtomicReference<Patch>();
		
		while (appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
			// Both error trackers are cleared per app so a failure here is never attributed to a
			// patch from a previous app.
			stateJSONErrorPatch.set(null);
			errorPatch = null;
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId());
			List<Patch> patches = appMeta.getSelectedPatchesMap().values().stream().collect(Collectors.toList());
			// Maps a component id to another component id; keys and values both go into the lookup
			// set below, and the reference pass later looks both up in dobj.
			Map<Long, Long> latestDependentUpdateMap = (Map<Long, Long>) appMeta.latsestDependencyUpdateInputMap
					.get("latestDependentCompIdsMap");
			List<Long> latestdependentCompIds = latestDependentUpdateMap.values().stream().collect(Collectors.toList());
			latestdependentCompIds.addAll(latestDependentUpdateMap.keySet().stream().collect(Collectors.toList()));

			try {
				Row applicationVersionRow = new Row("Deployment_App_Version");

				// Links the version row to the package row through the package row's id value,
				// read before anything is persisted so both rows are stored together.
				applicationVersionRow.set("DEPLOYMENT_PACKAGE_ID", deploymentPackageRow.get("DEPLOYMENT_PACKAGE_ID"));
				applicationVersionRow.set("ZFS_FILE_PATH", appMeta.getZipFilePath());
				applicationVersionRow.set("APPLICATION_ID", appMeta.getApplicationId());
				applicationVersionRow.set("VERSION_NO", appMeta.getVersionNo());
				applicationVersionRow.set("TOTAL_NO_OF_COMPONENTS", appMeta.getCount());
				applicationVersionRow.set("IS_FULL_DS_PRESENT", isDevZoneAccount);

				dobj.addRow(applicationVersionRow);
				// Component ids of deleted form fields that are lookup or subform fields; their
				// bidirectional partner fields lose their properties rows further down. The cast's
				// checked exception is wrapped so it can leave the lambda and reach the outer
				// catch.
				List<Long> deletedLookupFieldIds = patches.stream().filter(patch -> patch.getStatus().equals(PatchStatus.DELETED))
						.filter(patch -> patch.getCreatorComponentType().equals(CreatorComponentType.FORMFIELD))
						.filter(patch -> {
							try {
								return ((FormFieldPatch) patch).isLookupField() || ((FormFieldPatch) patch).isSubformField();
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}).map(patch -> patch.getComponentId()).distinct().collect(Collectors.toList());

				
				// Added components have no published row yet, so only the other statuses are
				// looked up. The helper adds the application id and the ids keyed in the order
				// JSON; a Set removes duplicates between these sources.
				Set<Long> componentIdsList = patches.stream().filter(patch -> !patch.getStatus().equals(PatchStatus.ADDED))
						.map(patch -> patch.getComponentId()).collect(Collectors.toSet());
				componentIdsList.addAll(getCompIdsNeededForStateMaintenance(appMeta));
				componentIdsList.addAll(latestdependentCompIds); // For lying as references in PCReference table
				
				// Other side lookup fields of deleted lookup/subform fields, split into current app and other apps
				Set<Long> currentAppOtherSideLkpCompIds = new HashSet<>();
				Set<Long> otherAppOtherSideLkpCompIds = new HashSet<>();
				
				// Only the current app's partner fields are added to the lookup set, so their
				// properties rows are loaded and can be deleted from PCdobj. Partners in other
				// apps are deleted later by a separate query.
				if (deletedLookupFieldIds.size() > 0) {
					Set<Long> toDeleteBidirLkpFields = PackageUtil.getBidirOtherSideCompId(deletedLookupFieldIds);
					HashMap<String, Set<Long>> appVsbidirOtherSideCompIds = PackageUtil.splitCurrentAppAndOtherAppCompIds(appMeta.getApplicationId(),
							toDeleteBidirLkpFields, CreatorComponentType.FORMFIELD);
					currentAppOtherSideLkpCompIds = appVsbidirOtherSideCompIds.get("currentAppCompIds");
					otherAppOtherSideLkpCompIds = appVsbidirOtherSideCompIds.get("otherAppCompIds");
					componentIdsList.addAll(currentAppOtherSideLkpCompIds);
				}

				// Deleted patches are handled only after the state JSON step, because that step
				// may still need their published rows.
				List<Patch> patchesToDelete = patches.stream().filter(patch -> patch.getStatus().equals(PatchStatus.DELETED))
						.collect(Collectors.toList());

				// Loads the app's published components for the collected ids. A left join with
				// their properties rows means components without properties still appear.
				SelectQuery selQuery = new SelectQueryImpl(new Table("Published_Component"));

				selQuery.addSelectColumn(new Column("Published_Component", "*"));
				selQuery.addSelectColumn(new Column("Published_Component_Properties", "*"));

				Criteria pubCompSelCrit = ZCCriteria
						.get(Column.getColumn("Published_Component", "APPLICATION_ID"), appMeta.getApplicationId(), 0)
						.and(ZCCriteria.get(Column.getColumn("Published_Component", "COMPONENT_ID"),
								componentIdsList.toArray(), 8));

				selQuery.setCriteria(pubCompSelCrit);

				selQuery.addJoin(new Join("Published_Component", "Published_Component_Properties",
						new String[] { "PUBLISHED_COMPONENT_ID" }, new String[] { "PUBLISHED_COMPONENT_ID" },
						Join.LEFT_JOIN));

				// Deletion tracking rows are joined only when something is deleted.
				// getDelCompTrackingId reads them from PCdobj and throws if the join was not made.
				if (!patchesToDelete.isEmpty()) {
					selQuery.addSelectColumn(new Column("Deleted_Component_Tracking", "*"));
					selQuery.addJoin(new Join("Published_Component", "Deleted_Component_Tracking",
							new String[] { "COMPONENT_ID" }, new String[] { "COMPONENT_ID" }, Join.LEFT_JOIN));
				}

				DataObject PCdobj = ZohoCreatorUtil.getPersistence().get(selQuery);

				Iterator<Patch> patchIterator = patches.iterator();

				while (patchIterator.hasNext()) {
					Patch patch = patchIterator.next();
					// Set before any work on the patch, so an exception thrown while handling it
					// is reported against this patch.
					errorPatch = patch;
					
					// Added patch: builds a fresh published row. For forms and form fields it may
					// also add a properties row carrying feature bits written as hex text.
					if (patch.getStatus().equals(PatchStatus.ADDED)) {
						Row roww = new Row("Published_Component");

						roww.set("COMPONENT_ID", patch.getComponentId());
						roww.set("APPLICATION_ID", appMeta.getApplicationId());
						roww.set("COMPONENT_TYPE", patch.getComponentType());
						roww.set("DISPLAY_NAME", patch.getDisplayName());
						roww.set("LINK_NAME", patch.getLinkName());
						roww.set("PUBLISHED_TIME", Long.valueOf(System.currentTimeMillis()));

						if (patch.getSubType() != null) {
							roww.set("SUB_TYPE", patch.getSubType());
						}

						PCdobj.addRow(roww);
						// A form gets a properties row only when geo-location or IP-address
						// capture is enabled. Each enabled feature sets its own bit in the
						// property value.
						if (patch.getComponentType().intValue() == CreatorComponentType.FORM.getIntValue()) {
							if (zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(PROPERTY.GEO_LOCATION.getStringValue()) || zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())) {
								PublishedComponentProperty property = new PublishedComponentProperty();
			
								if (zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(PROPERTY.GEO_LOCATION.getStringValue())) {
									property.enableFeature(PCProperty.FORMLOCATIONCAPTURE);
								}
								
								if (zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())) {
									property.enableFeature(PCProperty.FORMIPADDRESSCAPTURE);
								}
			
								Row PCPropertyRow = new Row("Published_Component_Properties");
								
								// The properties row points at the new component row through that
								// row's PUBLISHED_COMPONENT_ID value before either is persisted;
								// both live in PCdobj.
								PCPropertyRow.set("PUBLISHED_COMPONENT_ID", roww.get("PUBLISHED_COMPONENT_ID"));
								PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
				
								PCdobj.addRow(PCPropertyRow);
							}
						} 
						else if (patch.getComponentType().intValue() == CreatorComponentType.FORMFIELD.getIntValue()) {
							FormFieldPatch fpatch = (FormFieldPatch) patch;
							ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance()
									.getFormField(fpatch.getComponentId());

							// A new form field gets a properties row when it is unique, encrypted,
							// has a max length, or is a bidirectional lookup. Max length and the
							// partner field id go into ADDITIONAL_INFO as JSON; the flags go into
							// PROPERTIES.
							if (zcformfield.isUnique() || zcformfield.isEncrypted() || fpatch.hasMaxlengthAttr() || zcformfield.isBidirectionalLookup()) {
								PublishedComponentProperty property = new PublishedComponentProperty();

								if (zcformfield.isUnique()) {
									property.enableFeature(PCProperty.FIELDNODUPLICATEVALUE);
								}
								if (zcformfield.isEncrypted()) {
									property.enableFeature(PCProperty.FIELDENCRYPTION);
								}
								JSONObject pcInfo = new JSONObject();
								if (fpatch.hasMaxlengthAttr()) { 
									pcInfo.put("MaxLen", fpatch.getMaxLength());
								}

								if(zcformfield.isBidirectionalLookup()) {
									pcInfo.put("BidirLookupOtherSideCompId", zcformfield.getOtherSideComponent().getFormComponentId());
									property.enableFeature(PCProperty.FIELDBIDIRECTIONAL);
									
									// Other side field may already be published; its properties row is added if missing
									Published_Component pcEntityOtherSide = appMeta.getZcPub().getPublishedComponentEntity(zcformfield.getOtherSideComponent().getFormComponentId(), CreatorComponentType.FORMFIELD.getIntValue());
									// When the partner field is not yet published, nothing is done
									// for it here.
									if(pcEntityOtherSide != null) {
										JSONObject addtnlInfoObj = new JSONObject();
										Iterator<Row> pcpRows = PackageUtil
												.getPublishedComponentProperty(pcEntityOtherSide.getPublishedComponentId());
										if(pcpRows.hasNext()) {
											Row row = pcpRows.next(); 
											// PROPERTIES is stored as hex text, so it is parsed in
											// base 16 (for example "1a" gives 26) before the
											// bidirectional bit is added to it.
											PublishedComponentProperty prop = new PublishedComponentProperty(
													Integer.parseInt((String) row.getString("PROPERTIES"), 16));
											String additionalInfo = row.getString("ADDITIONAL_INFO");
											JSONObject additonalInfoObjFromQuery = new JSONObject(additionalInfo);
											
											prop.enableFeature(PCProperty.FIELDBIDIRECTIONAL);
											
											// Existing ADDITIONAL_INFO is kept when it has any
											// keys; otherwise a new object is used. In both cases
											// the partner id key is then set to this field's
											// component id.
											if(additonalInfoObjFromQuery.keySet().size()>0) {
												addtnlInfoObj = additonalInfoObjFromQuery;
											}
											addtnlInfoObj.put("BidirLookupOtherSideCompId", zcformfield.getFormComponentId());
											// The partner's properties row is not in PCdobj, so it
											// is updated with an immediate query instead of
											// through the data object.
											UpdateQuery otherSideUpdQry = new UpdateQueryImpl("Published_Component_Properties");
											otherSideUpdQry.setCriteria(ZCCriteria.get(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"), pcEntityOtherSide.getPublishedComponentId(), 0));
											otherSideUpdQry.setUpdateColumn("PROPERTIES", Integer.toHexString(prop.getValue()));
											otherSideUpdQry.setUpdateColumn("ADDITIONAL_INFO", addtnlInfoObj.toString());
											ZohoCreatorUtil.getPersistence().update(otherSideUpdQry);
										}
										else {
											// No properties row exists for the partner yet. A new
											// one is queued in PCdobj using the property value
											// built so far for this field, with this field's id as
											// the partner reference.
											addtnlInfoObj.put("BidirLookupOtherSideCompId", zcformfield.getFormComponentId());
											Row PCProw = new Row("Published_Component_Properties");
											
											PCProw.set("PUBLISHED_COMPONENT_ID", pcEntityOtherSide.getPublishedComponentId());
											PCProw.set("PROPERTIES", Integer.toHexString(property.getValue()));
											PCProw.set("ADDITIONAL_INFO", addtnlInfoObj.toString());
											
											PCdobj.addRow(PCProw);
										}
									}
								}
								
								Row PCPropertyRow = new Row("Published_Component_Properties");

								PCPropertyRow.set("PUBLISHED_COMPONENT_ID", roww.get("PUBLISHED_COMPONENT_ID"));
								PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
								PCPropertyRow.set("ADDITIONAL_INFO", pcInfo.toString());

								PCdobj.addRow(PCPropertyRow);
							}
						}
					}
					else if (patch.getStatus() == PatchStatus.MODIFIED) {
						
						Criteria updationCrit = ZCCriteria
								.get(Column.getColumn("Published_Component", "COMPONENT_ID"), patch.getComponentId(), 0)
								.and(ZCCriteria.get(Column.getColumn("Published_Component", "COMPONENT_TYPE"),
										patch.getComponentType(), 0));
								
						Row modifiedPCRow = PCdobj.getRow("Published_Component", updationCrit);

						modifiedPCRow.set("PUBLISHED_TIME", Long.valueOf(System.currentTimeMillis()));

						if (patch.getSubType() != null) {
							modifiedPCRow.set("SUB_TYPE", patch.getSubType());
						}

						// Link and display names are overwritten only when the patch says they
						// changed; PUBLISHED_TIME is refreshed on every modification.
						if (patch.isLinkNameChangedPatch()) {
							modifiedPCRow.set("LINK_NAME", patch.getLinkName());
						}
						if (patch.isDisplayNameChangedPatch()) {
							modifiedPCRow.set("DISPLAY_NAME", patch.getDisplayName());
						}
						PCdobj.updateRow(modifiedPCRow);
						Long PCId = (Long) modifiedPCRow.get("PUBLISHED_COMPONENT_ID");

						// For a modified form, the properties row is created or rewritten when a
						// capture feature is on. It is deleted when neither feature is on, so
						// stale bits do not remain.
						if (patch.getComponentType().intValue() == CreatorComponentType.FORM.getIntValue()) {
							
							if (zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(PROPERTY.GEO_LOCATION.getStringValue()) || zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())) {
								PublishedComponentProperty property = new PublishedComponentProperty();
								
								if (zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(PROPERTY.GEO_LOCATION.getStringValue())) {
									property.enableFeature(PCProperty.FORMLOCATIONCAPTURE);
								}
								
								if (zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())) {
									property.enableFeature(PCProperty.FORMIPADDRESSCAPTURE);
								}
								
								Row PCPropertyRow = PCdobj.getRow("Published_Component_Properties", ZCCriteria.get(
										Column.getColumn("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"),
										PCId, 0));

								if (PCPropertyRow == null) {
									PCPropertyRow = new Row("Published_Component_Properties");

									PCPropertyRow.set("PUBLISHED_COMPONENT_ID", PCId);
									PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
									
									PCdobj.addRow(PCPropertyRow);
								}
								else {
									PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
									PCdobj.updateRow(PCPropertyRow);
								}
							}
							else {
								if (PCdobj.getRow("Published_Component_Properties", ZCCriteria.get(
										Column.getColumn("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"),
										PCId, 0)) != null) {
									PCdobj.deleteRows("Published_Component_Properties", ZCCriteria.get(
											Column.getColumn("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"),
											PCId, 0));
								}
							}
						} 
						else if (patch.getComponentType().intValue() == CreatorComponentType.FORMFIELD.getIntValue()) {	
							FormFieldPatch fpatch = (FormFieldPatch) patch;
							ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance()
									.getFormField(patch.getComponentId());

							// Unlike the added case, the bidirectional flag does not by itself
							// trigger a write here. A bidirectional field with none of the three
							// conditions goes to the else branch, where its existing properties
							// row is kept.
							if (zcformfield.isUnique() || zcformfield.isEncrypted() || fpatch.hasMaxlengthAttr()) {
								PublishedComponentProperty property = new PublishedComponentProperty();

								if (zcformfield.isUnique()) {
									property.enableFeature(PCProperty.FIELDNODUPLICATEVALUE);
								}
								if (zcformfield.isEncrypted()) {
									property.enableFeature(PCProperty.FIELDENCRYPTION);
								}
								JSONObject pcInfo = new JSONObject();
								if (fpatch.hasMaxlengthAttr()) {
									pcInfo.put("MaxLen", fpatch.getMaxLength());
								}
								if (zcformfield.isBidirectionalLookup()) {
									pcInfo.put("BidirLookupOtherSideCompId", zcformfield.getOtherSideComponent().getFormComponentId());
									property.enableFeature(PCProperty.FIELDBIDIRECTIONAL);
								}
								Row PCPropertyRow = PCdobj.getRow("Published_Component_Properties", ZCCriteria.get(
										Column.getColumn("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"),
										PCId, 0));

								if (PCPropertyRow == null) {
									PCPropertyRow = new Row("Published_Component_Properties");

									PCPropertyRow.set("PUBLISHED_COMPONENT_ID", PCId);
									PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
									PCPropertyRow.set("ADDITIONAL_INFO", pcInfo.toString());

									PCdobj.addRow(PCPropertyRow);
								} else {
									// An existing row is overwritten with the recomputed bits and
									// JSON, so flags that were turned off are cleared.
									PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
									PCPropertyRow.set("ADDITIONAL_INFO", pcInfo.toString());
									PCdobj.updateRow(PCPropertyRow);
								}
							} else {
								if (PCdobj.getRow("Published_Component_Properties", ZCCriteria.get(
										Column.getColumn("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"),
										PCId, 0)) != null && !zcformfield.isBidirectionalLookup()) {
									PCdobj.deleteRows("Published_Component_Properties", ZCCriteria.get(
											Column.getColumn("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"),
											PCId, 0));
								}
							}
						}
					}
				}

				// Finds a loaded or just-added published row by component id and type. A missing
				// row is logged and thrown; the inner RuntimeException is caught and wrapped again
				// by the same try, so the outer catch receives it.
				BiFunction<Long, Integer, Row> getPubCompRow = (compId, type) -> {
					try {
						Criteria updationCrit = ZCCriteria
								.get(Column.getColumn("Published_Component", "COMPONENT_ID"), compId, 0)
								.and(ZCCriteria.get(Column.getColumn("Published_Component", "COMPONENT_TYPE"), type, 0));
						Row pCRow = PCdobj.getRow("Published_Component", updationCrit);
						if (pCRow == null) {
							logger.log(Level.SEVERE, ADLMLoggerErrPrefix.GEN + FEATURE_TAG
									+ "Error while getting Published Component for CompId-" + compId + "&CompType-" + type);
							throw new RuntimeException();
						}
						return pCRow;
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				};
 				
				// Returns the deletion tracking id for a deleted component from the rows joined
				// into PCdobj. A missing row is logged and thrown the same way as in
				// getPubCompRow.
				BiFunction<Long, Integer, Long> getDelCompTrackingId = (compId, type) -> {
					try {
						Criteria delCompTrackingFindCrit = ZCCriteria.get(Column.getColumn("Deleted_Component_Tracking", "COMPONENT_ID"), compId, 0)
								.and(ZCCriteria.get(Column.getColumn("Deleted_Component_Tracking", "COMPONENT_TYPE"), type, 0));
						Row delCompTrackingRow = PCdobj.getRow("Deleted_Component_Tracking", delCompTrackingFindCrit);
						if (delCompTrackingRow == null) {
							logger.log(Level.SEVERE, ADLMLoggerErrPrefix.GEN + FEATURE_TAG
									+ "Error while getting Deleted Component for CompId-" + compId + "&CompType-" + type);
							throw new RuntimeException();
						}
						return delCompTrackingRow.getLong("DELETED_COMPONENT_TRACKING_ID");
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				};
				
				// Builds the patch used for error reporting of a state entry. It looks up the
				// selected-patch key "<compId>#<type>" (for example 1001 and 7 give "1001#7") and
				// otherwise creates a fresh patch bound to this app. Failures are only logged, so
				// it can return null.
				BiFunction<Long, Integer, Patch> getErrorPatch = (compId, type) -> {
					Patch patch = null;
					try {
						String patchKey = compId + "#" + type;
						if (appMeta.getSelectedPatchesMap().containsKey(patchKey)) {
							patch = appMeta.getSelectedPatchesMap().get(patchKey);
						} else {
							patch = Patch.getInstance(type, compId);
							patch.setZCApplication(zcapp);
						}
					} catch (Exception e) {
						logger.log(Level.SEVERE,
								ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Error while getting error patch", e.getMessage());
					}
					return patch;
				};
				
				// Writes a state JSON into ADDITIONAL_INFO of the component's properties row. A
				// new row gets PROPERTIES "0", the hex of zero. An existing row keeps its
				// PROPERTIES bits and only has its JSON replaced.
				BiConsumer<Row, JSONObject> addPCPRow = (pcRow, pcInfo) -> {
					try {
						Row PCPropertyRow = PCdobj.getRow("Published_Component_Properties", ZCCriteria.get(
								Column.getColumn("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"),
								pcRow.get("PUBLISHED_COMPONENT_ID"), 0));

						if (PCPropertyRow == null) {
							PCPropertyRow = new Row("Published_Component_Properties");
							PCPropertyRow.set("PUBLISHED_COMPONENT_ID", pcRow.get("PUBLISHED_COMPONENT_ID"));
							PCPropertyRow.set("PROPERTIES", Integer.toHexString(0));
							PCPropertyRow.set("ADDITIONAL_INFO", pcInfo.toString());
							PCdobj.addRow(PCPropertyRow);
						} else {
							PCPropertyRow.set("ADDITIONAL_INFO", pcInfo.toString());
							PCdobj.updateRow(PCPropertyRow);
						}
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				};
				Map<CreatorComponentType, JSONObject> stateJson = appMeta.getOverallStateJson();
				// Each state kind is stored on the properties row of a dedicated published
				// component. For each entry the matching error patch is recorded first, so a
				// missing row is reported against that entry rather than the last regular patch.
				for (CreatorComponentType key : stateJson.keySet()) {
					switch (key) {
						case SECTIONORDERWEB:
						case SECTIONORDERMOBILE:
						// Section orders are kept per application, so the published row is found
						// with the application id as component id. This is why the helper adds
						// that id to the lookup set.
						case SECTIONORDERTABLET: {
							stateJSONErrorPatch.set(getErrorPatch.apply(appMeta.getApplicationId(), key.getIntValue()));
							JSONObject secOrderJson = stateJson.get(key);
							Row pcRow = getPubCompRow.apply(appMeta.getApplicationId(), key.getIntValue());
							addPCPRow.accept(pcRow, secOrderJson);
							break;
						}
						case FORMBUTTONORDER: {
							JSONObject buttnOrderJson = stateJson.get(key);
							// The JSON is keyed by form id as a string; each key is parsed to a
							// long and its nested object is stored as is.
							buttnOrderJson.keySet().forEach(formId -> {
								stateJSONErrorPatch.set(getErrorPatch.apply(Long.parseLong(formId), key.getIntValue()));
								Row pcRow = getPubCompRow.apply(Long.parseLong(formId), CreatorComponentType.FORMBUTTONORDER.getIntValue());
								addPCPRow.accept(pcRow, buttnOrderJson.getJSONObject(formId));
							});
							break;
						}
						case BLUEPRINT_ORDER: {
							JSONObject bpOrderJson = stateJson.get(key);
							bpOrderJson.keySet().forEach(formId -> {
								stateJSONErrorPatch.set(getErrorPatch.apply(Long.parseLong(formId), key.getIntValue()));
								Row pcRow = getPubCompRow.apply(Long.parseLong(formId), CreatorComponentType.BLUEPRINT_ORDER.getIntValue());
								addPCPRow.accept(pcRow, bpOrderJson.getJSONObject(formId));
							});
							break;
						}
						case BATCHWORKFLOW_ORDER: {
							JSONObject batchWfOrderJson = stateJson.get(key);
							batchWfOrderJson.keySet().forEach(formId -> {
								stateJSONErrorPatch.set(getErrorPatch.apply(Long.parseLong(formId), key.getIntValue()));
								Row pcRow = getPubCompRow.apply(Long.parseLong(formId), CreatorComponentType.BATCHWORKFLOW_ORDER.getIntValue());
								addPCPRow.accept(pcRow, batchWfOrderJson.getJSONObject(formId));
							});
							break;
						}
						case FORMFIELDORDER: {
							// Field orders are split into "form", keyed by form id, and "subform",
							// keyed by form id and then subform id. Subform entries are stored on
							// the subform's own order component, so the outer form id only serves
							// for nesting.
							for (String formType : stateJson.get(key).keySet()) {
								if (formType.equals("form")) {
									JSONObject formOrderJson = stateJson.get(key).getJSONObject(formType);
									formOrderJson.keySet().forEach(formId -> {
										stateJSONErrorPatch.set(getErrorPatch.apply(Long.parseLong(formId), key.getIntValue()));
										Row pcRow = getPubCompRow.apply(Long.parseLong(formId), CreatorComponentType.FORMFIELDORDER.getIntValue());
										addPCPRow.accept(pcRow, formOrderJson.getJSONObject(formId));
									});
								} else if (formType.equals("subform")) {
									JSONObject formOrderJson = stateJson.get(key).getJSONObject(formType);
									for (String formId : formOrderJson.keySet()) {
										for (String subFormId : formOrderJson.getJSONObject(formId).keySet()) {
											stateJSONErrorPatch.set(getErrorPatch.apply(Long.parseLong(subFormId), key.getIntValue()));
											Row pcRow = getPubCompRow.apply(Long.parseLong(subFormId), CreatorComponentType.FORMFIELDORDER.getIntValue());
											addPCPRow.accept(pcRow, formOrderJson.getJSONObject(formId).getJSONObject(subFormId));
										}
									}
								}
							}
							break;
						}
						case FORMWORKFLOW_ORDER: {
							JSONObject formWFOrderJSON = stateJson.get(key);
							formWFOrderJSON.keySet().forEach(formId -> {
								stateJSONErrorPatch.set(getErrorPatch.apply(Long.parseLong(formId), key.getIntValue()));
								Row pcRow = getPubCompRow.apply(Long.parseLong(formId), CreatorComponentType.FORMWORKFLOW_ORDER.getIntValue());
								addPCPRow.accept(pcRow, formWFOrderJSON.getJSONObject(formId));
							});
							break;
						}
						case WIDGET: {
							JSONObject widgetJson = stateJson.get(key);
							widgetJson.keySet().forEach(widgetId -> {
								stateJSONErrorPatch.set(getErrorPatch.apply(Long.parseLong(widgetId), key.getIntValue()));
								Row pcRow = getPubCompRow.apply(Long.parseLong(widgetId), CreatorComponentType.WIDGET.getIntValue());
								// A widget's value is wrapped under "FilePath", so the stored JSON
								// is always an object even when the value is plain text.
								addPCPRow.accept(pcRow, new JSONObject() {
									{
										put("FilePath", widgetJson.get(widgetId));
									}
								});
							});
							break;
						}
						case REPORT: {
							JSONObject reportJson = stateJson.get(key);
							reportJson.keySet().forEach(reportId -> {
								stateJSONErrorPatch.set(getErrorPatch.apply(Long.parseLong(reportId), key.getIntValue()));
								Row pcRow = getPubCompRow.apply(Long.parseLong(reportId), CreatorComponentType.REPORT.getIntValue());
								// Report and function entries are wrapped under a fixed key
								// ("ReportConfig" or "FuncJson") instead of being stored directly,
								// unlike the order kinds above.
								addPCPRow.accept(pcRow, new JSONObject() {
									{
										put("ReportConfig", reportJson.getJSONObject(reportId));
									}
								});
							});
							break;
						}
						case FUNCTION: {
							JSONObject funcJson = stateJson.get(key);
							funcJson.keySet().forEach(funcId -> {
								stateJSONErrorPatch.set(getErrorPatch.apply(Long.parseLong(funcId), key.getIntValue()));
								Row pcRow = getPubCompRow.apply(Long.parseLong(funcId), CreatorComponentType.FUNCTION.getIntValue());
								addPCPRow.accept(pcRow, new JSONObject() {
									{
										put("FuncJson", funcJson.getJSONObject(funcId));
									}
								});
							});
							break;
						}
						default:
							break;
					}
				}
				// Runs only when not every patch of the app was selected. The application's
				// modification date is written immediately through persistence rather than via
				// dobj.
				if(!appMeta.getisAllSelected()) {
					UpdateQuery statusUpdQry = new UpdateQueryImpl("WebApplication");
					statusUpdQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appMeta.getApplicationId(), 0));
					// Modification date is set 2 seconds ahead of the current time
					statusUpdQry.setUpdateColumn("MODIFICATION_DATE",new Timestamp(System.currentTimeMillis() + 2000));
					ZohoCreatorUtil.getPersistence().update(statusUpdQry);
				}
				if (!patchesToDelete.isEmpty()) {
					
					if (deletedLookupFieldIds.size() > 0) {
						if (currentAppOtherSideLkpCompIds.size() > 0) {
							// Partner fields in this app were loaded into PCdobj, so their
							// properties rows are removed there. The criteria match form-field
							// rows whose component id is in the collected set.
							Criteria currentAppOtherSideLkpCompIdsDelCrit = ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"),
									currentAppOtherSideLkpCompIds.toArray(), 8)
									.and(new Column("Published_Component", "COMPONENT_TYPE"),
											CreatorComponentType.FORMFIELD.getIntValue(), 0);
							PCdobj.deleteRows("Published_Component_Properties", currentAppOtherSideLkpCompIdsDelCrit);
						}
						if (otherAppOtherSideLkpCompIds.size() > 0) {
							// Partner fields in other apps are not loaded, so their properties
							// rows are deleted by a query joined to Published_Component on the
							// published id, restricted to form-field rows with those component
							// ids.
							DeleteQuery query = new DeleteQueryImpl("Published_Component_Properties");
							query.addJoin(new Join("Published_Component_Properties", "Published_Component",
									new String[] { "PUBLISHED_COMPONENT_ID" }, new String[] { "PUBLISHED_COMPONENT_ID" },
									Join.INNER_JOIN));

							Criteria otherAppOtherSideLkpCompIdsDelCriteria = ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"),
									otherAppOtherSideLkpCompIds.toArray(), 8).and(new Column("Published_Component", "COMPONENT_TYPE"),
											CreatorComponentType.FORMFIELD.getIntValue(), 0);
							query.setCriteria(otherAppOtherSideLkpCompIdsDelCriteria);

							ZohoCreatorUtil.getPersistence().delete(query);
						}
					}

					List<Long> pubCompIdsToDelete = new ArrayList<>();
					List<Long> delCompTrackingIdsToDelete = new ArrayList<>();
					// Every deleted patch must have both a published row and a tracking row in
					// PCdobj; if either is missing, the app fails with this as the error context.
					for (Patch patchToDelete : patchesToDelete) {
						Row PCRow = getPubCompRow.apply(patchToDelete.getComponentId(), patchToDelete.getComponentType());
						pubCompIdsToDelete.add(PCRow.getLong("PUBLISHED_COMPONENT_ID"));
						Long deletedCompTrackingId = getDelCompTrackingId.apply(patchToDelete.getComponentId(), patchToDelete.getComponentType());
						delCompTrackingIdsToDelete.add(deletedCompTrackingId);
					}
					
					// Published rows and tracking rows are removed in bulk by their primary ids
					// once all ids are collected, so a lookup failure in the loop leaves PCdobj
					// unchanged.
					Criteria pcDelCrit = ZCCriteria.get(Column.getColumn("Published_Component", "PUBLISHED_COMPONENT_ID"), pubCompIdsToDelete.toArray(), 8);
					PCdobj.deleteRows("Published_Component", pcDelCrit);
					Criteria delCompDelCrit = ZCCriteria.get(Column.getColumn("Deleted_Component_Tracking", "DELETED_COMPONENT_TRACKING_ID"), delCompTrackingIdsToDelete.toArray(), 8);
					PCdobj.deleteRows("Deleted_Component_Tracking", delCompDelCrit);
				}
				// The per-app changes join the shared data object, which is still not written; a
				// later app's failure discards them too.
				dobj.merge(PCdobj);
			} catch (Exception e) {
				logger.log(Level.SEVERE,ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Error occurred in Update Version in DB", e.getMessage());
				
				// A state entry being processed when the failure happened takes priority over the
				// last regular patch.
				if(stateJSONErrorPatch.get() != null) {
					errorPatch = stateJSONErrorPatch.get();
				}
				
				ErrorDetails errorDetails = ErrorDetails.getInstance();
				errorDetails.setVersionNo(appMeta.getVersionNo());
				// With no patch to name, only the version number is reported, with the generic
				// generation error.
				if (errorPatch == null) {
					throw GenerationException.getInstance(ADLMLoggerErrPrefix.GEN + FEATURE_TAG, e,
							EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),
							ADLMError.GENERATION, errorDetails);
				}
				String linkName = errorPatch.getLinkName();
				String displayName = errorPatch.getDisplayName();
				String parentCompName = errorPatch.getImmediateParentComponentLinkName();
				String parentCompDisplayName = errorPatch.getImmediateParentComponentDisplayName();
				// For order patches the component itself has no names. The parent gets the names,
				// and the error kind is ORDER_CONSTRUCTION.
				if(errorPatch.isOrderPatches()) {
					if(errorPatch.getCreatorComponentType().equals(CreatorComponentType.FORMFIELDORDER)) {
						FormFieldOrderPatch ffPatch = (FormFieldOrderPatch) errorPatch;
						// For a subform field order the parent is the subform's parent form. The
						// patch's immediate parent, the subform field, is reported as the subform
						// and also supplies link and display names.
						if(ffPatch.isSubformFieldOrder()) {
							parentCompName = ffPatch.getSubformParentName();
							linkName = ffPatch.getImmediateParentComponentLinkName();
							displayName = ffPatch.getImmediateParentComponentDisplayName();
							parentCompDisplayName = ffPatch.getSubformParentName();
							errorDetails.setSubform(new ErrorComponent(false, linkName, displayName, CreatorComponentType.FORMFIELD));
						}
					}
					errorDetails.setComponent(
							new ErrorComponent(false, null, null, errorPatch.getCreatorComponentType()));
					errorDetails.setParent(new ErrorComponent(true, parentCompName, parentCompDisplayName,
							errorPatch.getParentType()));
					throw GenerationException.getInstance(ADLMLoggerErrPrefix.GEN + FEATURE_TAG, e,
							EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),
							ADLMError.ORDER_CONSTRUCTION, errorDetails);
				}
				else {
					// For regular patches the component's first flag is true exactly when no
					// parent name is known, and the parent is attached only when one exists.
					if (parentCompName != null) {
						errorDetails.setParent(new ErrorComponent(true, parentCompName, parentCompDisplayName,
								errorPatch.getParentType()));
					}
					errorDetails.setComponent(new ErrorComponent((parentCompName == null), linkName, displayName,
							CreatorComponentType.fromValue(errorPatch.getComponentType())));
					throw GenerationException.getInstance(ADLMLoggerErrPrefix.GEN + FEATURE_TAG, e,
							EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),
							ADLMError.GENERATION, errorDetails);
				}
			}
		}

		// Single write of the package row, all version rows and all merged published-component
		// changes. The reference pass below reads ids from rows stored by this write.
		ZohoCreatorUtil.getPersistence().update(dobj);
		
		if (isDevZoneAccount) {
			// Deprecation is keyed on the first app's id only.
			long devAppId = mainContext.getPackageMeta().getAppMetas().get(0).getApplicationId();
			ServiceADLMUtil.handleDeploymentPackagesDeprecation(devAppId);
		}

		Iterator<AppMeta> appVersionIterator = mainContext.getPackageMeta().getAppMetas().iterator();

		DataObject dataObj = DataAccess.constructDataObject(); 
		// A fresh meta holder is set before the reference pass, which reads published-component
		// meta per referenced app through it.
		mainContext.setADLMMetaHolder(ADLMMetaHolder.getInstance());
		
		while (appVersionIterator.hasNext()) {
			AppMeta appMeta = appVersionIterator.next();
			Map<Long, Long> latestDependentUpdateMap = (Map<Long, Long>) appMeta.latsestDependencyUpdateInputMap
					.get("latestDependentCompIdsMap");
			Map<Long, Long> oldDependentCompsMap = (Map<Long, Long>) appMeta.latsestDependencyUpdateInputMap
					.get("oldDependentIdsMap");
			Map<Long, CreatorComponentType> dependentCompIdVsCompTypeMap = (Map<Long, CreatorComponentType>) appMeta.latsestDependencyUpdateInputMap
					.get("dependentCompIdVsCompTypeMap");
			Iterator<Patch> patchIterator = appMeta.getSelectedPatchesMap().values().iterator();
			while (patchIterator.hasNext()) {
				Patch patch = patchIterator.next();
				// Deleted and untouched patches get no reference rows. Added and modified ones get
				// their reflective dependencies written as references.
				if (!patch.getStatus().equals(PatchStatus.DELETED) && !patch.getStatus().equals(PatchStatus.NONE)) {
					Criteria pcCrit = (ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"),
							patch.getComponentId(), 0).and(ZCCriteria.get(
									new Column("Published_Component", "APPLICATION_ID"), appMeta.getApplicationId(), 0)))
					.and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"),
							patch.getComponentType(), 0));

					// The row comes from dobj after the write; the cast to Long depends on that
					// write having happened above.
					Row pcRow = dobj.getRow("Published_Component", pcCrit);
					Long pcid = (Long) pcRow.get("PUBLISHED_COMPONENT_ID");
					// A modified component first loses all its old reference rows, deleted
					// immediately. Added components have none, so they skip this.
					if (patch.getStatus().equals(PatchStatus.MODIFIED)) {
						ZohoCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Published_Component_Reference", "PUBLISHED_COMPONENT_ID"), pcid, 0));
					}
					DependencyHolder depHolder = patch.getDependencyHolder();
					// Reflective dependencies map app id to component type to component ids;
					// entries from other apps are also recorded on the AppMeta for the app-version
					// references below.
					if (depHolder != null && depHolder.getDependencyMap().get(Dependency.REFLECTIVE) != null) {
						HashMap<Long, HashMap<CreatorComponentType, Set<Long>>> appLevelDependencies = (HashMap) depHolder
								.getDependencyMap().get(Dependency.REFLECTIVE);
						appLevelDependencies.forEach((appId, dependentComponents) -> {
							ZCPublishedComponent refZCPC;
							try {
								refZCPC = mainContext.getADLMMetaHolder().getPublishedComponentMeta(appId);
							} catch (Exception e1) {
								logger.log(Level.SEVERE, ADLMLoggerErrPrefix.GEN + FEATURE_TAG
										+ "Error while getting Published Component", e1.getMessage());
								throw new RuntimeException(e1);
							}

							if (!appMeta.getApplicationId().equals(appId)) {
								dependentComponents.forEach((comptype, componentIDs) -> {
									logger.log(Level.FINE,
											"Adding other app dependency. appID -- {0}, componentType -- {1}, COMPONENTS -- {2}",
											new Object[] { appId, comptype, componentIDs });
								});

								appMeta.addOtherDependentAppIds(appId);
							}
							// A reference row is added only when the referenced app's published
							// meta has a published entry for that component and type; others are
							// skipped without error.
							dependentComponents.forEach((type, componentIds) -> {
								componentIds.forEach(eachComponent -> {
									Row PCReferenceRow1 = new Row("Published_Component_Reference");
									PCReferenceRow1.set("PUBLISHED_COMPONENT_ID", pcid);
									try {
										if(refZCPC.getPublishedComponentEntity(eachComponent, type.getIntValue()) != null) { // Check if latest version contains the dependent compId
											PCReferenceRow1.set("REF_PUBLISHED_COMPONENT_ID", refZCPC.getPublishedComponentEntity(eachComponent, type.getIntValue()).getPublishedComponentId());
											dataObj.addRow(PCReferenceRow1);
										}
									} catch (DataAccessException e) {
										logger.log(Level.SEVERE, ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Error while getting reference Published Component", e.getMessage());
										throw new RuntimeException(e);
									}
								});
							});
						});
					}
				}
			}
			// Replaces one old reference per entry. For an entry 500 to 700 with old value 9001,
			// it deletes the reference from published(500) to 9001 and adds one from
			// published(500) to published(700). The key's row is narrowed by type when its type is
			// known; the value's row is matched by component id alone.
			for (Map.Entry<Long, Long> depMap : latestDependentUpdateMap.entrySet()) {
				Long compId = depMap.getKey();
				Criteria pcCrit = (ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"),
						compId, 0));
				if (dependentCompIdVsCompTypeMap.containsKey(depMap.getKey())) {
					pcCrit = pcCrit.and(new Column("Published_Component", "COMPONENT_TYPE"),
							dependentCompIdVsCompTypeMap.get(compId).getIntValue(), 0);
				}
				Criteria pcCrit1 = (ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"),
						depMap.getValue(), 0));
				Row pcRow = dobj.getRow("Published_Component", pcCrit);
				Row pcRow1 = dobj.getRow("Published_Component", pcCrit1);
				Long id = (Long) pcRow.get("PUBLISHED_COMPONENT_ID");

				// Deleted immediately, while the replacement row is queued in dataObj, so the old
				// reference is gone before the new one is written.
				ZohoCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Published_Component_Reference", "PUBLISHED_COMPONENT_ID"), id, 0)
						.and(new Column("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID"), oldDependentCompsMap.get(depMap.getKey()), 0));
				
				Row PCReferenceRow = new Row("Published_Component_Reference");
				PCReferenceRow.set("PUBLISHED_COMPONENT_ID", id);
				PCReferenceRow.set("REF_PUBLISHED_COMPONENT_ID", (Long) pcRow1.get("PUBLISHED_COMPONENT_ID"));
				
				dataObj.addRow(PCReferenceRow);
			}

			// Unless a cyclic dependency is flagged for environment creation, this app's latest
			// version is linked to the latest version of each other app it depends on. This relies
			// on the version rows written above.
			if(!mainContext.isCyclicDependencyPresentForEnvCreation()) {
				Iterator dependentAppIterator = appMeta.getOtherDependentAppIds().iterator();
				Row appVersionRow = PackageUtil.getLatestDeploymentAppVersionRow(appMeta.getApplicationId());
				while (dependentAppIterator.hasNext()) {
					Long dependentAppId = (Long) dependentAppIterator.next();
					logger.log(Level.FINE, ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Dependent appID: " + dependentAppId);
					Row dependentAppVersionRow = PackageUtil.getLatestDeploymentAppVersionRow(dependentAppId);
					PackageUtil.addDeploymentAppVersionReferenceRow(dataObj, appVersionRow.getLong("DEPLOYMENT_APP_VERSION_ID"), dependentAppVersionRow.getLong("DEPLOYMENT_APP_VERSION_ID"));
				}
			}
			// Cleared after each app's references are built, so later steps do not reuse this
			// app's cached meta.
			appMeta.invalidateMetaHolder();
		}
		// Written only when at least one reference row was queued.
		if (!dataObj.isEmpty()) {
			ZohoCreatorUtil.getPersistence().update(dataObj);
		}
		// The package id is read from the row after the write, so the bean receives the stored id.
		mainContext.getDeploymentPackageBean().setDeploymentPackageId((Long) deploymentPackageRow.get("DEPLOYMENT_PACKAGE_ID"));
		return false;
	}
	
	/**
	 * Collects the component ids whose published rows the state JSON step needs: the application
	 * id (used for section orders), plus every form id in button, blueprint and batch-workflow
	 * orders, and form and subform ids in field orders. The result is a list that can hold
	 * duplicates; the caller adds it to a set.
	 */
	private List<Long> getCompIdsNeededForStateMaintenance(AppMeta appMeta) {
		List<Long> compIds = new ArrayList<>();
		compIds.add(appMeta.getApplicationId());
		Map<CreatorComponentType, JSONObject> stateJson = appMeta.getOverallStateJson();
		for (CreatorComponentType key : stateJson.keySet()) {
			switch (key) {
				case FORMBUTTONORDER: {
					compIds.addAll(stateJson.get(key).keySet().stream().map(Long::parseLong).collect(Collectors.toSet()));
					break;
				}
				case BLUEPRINT_ORDER: {
					compIds.addAll(stateJson.get(key).keySet().stream().map(Long::parseLong).collect(Collectors.toSet()));
					break;
				}
				case BATCHWORKFLOW_ORDER: {
					compIds.addAll(stateJson.get(key).keySet().stream().map(Long::parseLong).collect(Collectors.toSet()));
					break;
				}
				case FORMFIELDORDER: {
					// Mirrors the nesting read in executeCmd: "form" keys are form ids, and under
					// "subform" the inner keys are subform ids, which are the ones collected.
					for (String formType : stateJson.get(key).keySet()) {
						if (formType.equals("form")) {
							compIds.addAll(stateJson.get(key).getJSONObject(formType).keySet().stream().map(Long::parseLong).collect(Collectors.toSet()));
						} else if (formType.equals("subform")) {
							JSONObject formOrderJson = stateJson.get(key).getJSONObject(formType);
							for (String formId : formOrderJson.keySet()) {
								compIds.addAll(formOrderJson.getJSONObject(formId).keySet().stream().map(Long::parseLong).collect(Collectors.toSet()));
							}
						}
					}
					break;
				}
				default:
					break;
			}
		}
		return compIds;
	}
}
