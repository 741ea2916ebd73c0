/*
 * Records a newly created package version in the database and rebuilds the dependency references
 * between its published components. executeCmd builds one Deployment_Package row, then for each
 * app meta a Deployment_App_Version row plus inserts, updates and deletions of Published_Component
 * and Published_Component_Properties rows derived from the app's selected patches and state JSON,
 * all merged into one DataObject and written with a single update. A second pass over the same app
 * metas reads the published component ids from that written DataObject to create
 * Published_Component_Reference and Deployment_App_Version_Reference rows, so it must run after
 * the first write. The new package id is finally handed to the context's deployment package bean.
 */
package com.zoho.creator.packages.v2.command;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.developerPlatform.NewDeveloperZoneUtil;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.PublishedComponentProperty;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.Context;
import org.json.JSONObject;

/**
 * Chain command run with a CreateVersionContext; it holds no per-instance state, so everything it
 * needs comes from the context's PackageMeta and its AppMeta objects.
 */
public class UpdateVersionInDB implements ADLMChainCommand {

	private static Logger logger = Logger.getLogger(UpdateVersionInDB.class.getName());
	/**
	 * Prefixed, together with the GEN error prefix, to every log line and to the
	 * GenerationException message raised by this command, so its failures can be told apart in the
	 * logs.
	 */
	private static final String FEATURE_TAG = "_UPDATE_VERSION_IN_DB_";
	
	/**
	 * Throws GenerationException for any failure while building one app's rows, and nothing from
	 * the first pass is written in that case; failures in the second pass propagate unwrapped.
	 */
	@Override
	public boolean executeCmd(Context c) throws Exception {

		// Precondition: the chain must pass a CreateVersionContext, otherwise this cast throws
		// ClassCastException before anything is built.
		CreateVersionContext mainContext = (CreateVersionContext) c;
		
		PackageMeta packageMeta = mainContext.getPackageMeta();

		/* Deployment Package */
		DataObject dobj = DataAccess.constructDataObject();
		// DEPLOYMENT_PACKAGE_ID is not set here; the same row object is read back to link every
		// app version row and, after the write, to hand the id to the deployment package bean.
		Row deploymentPackageRow = new Row("Deployment_Package");
		deploymentPackageRow.set("NAME", packageMeta.getPackageName());
		deploymentPackageRow.set("DESCRIPTION", packageMeta.getPackageDescription());
		deploymentPackageRow.set("TYPE", packageMeta.getPackageType().getIntValue());
		// The login zuid is turned into the internal user id; getLoginUserZuId must be non-null
		// because toString is called on it.
		deploymentPackageRow.set("CREATED_BY", AppCreatorAuthUtil.getUserIdForZuid(mainContext.getLoginUserZuId().toString()));
		deploymentPackageRow.set("CREATED_DATETIME", System.currentTimeMillis());
		dobj.addRow(deploymentPackageRow);
		
		Iterator<AppMeta> appMetaIterator = mainContext.getPackageMeta().getAppMetas().iterator();
		
		// Holds the patch being processed so the catch block can report which component failed; it
		// is reset per app and stays null while the pre-loop query is built, so those failures
		// carry no component.
		Patch errorPatch = null;
		while (appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
			errorPatch = null;
			
			// Used only for the form feature checks on FORM patches below.
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId());

			// Collected into a list because the patches are streamed twice and then iterated.
			List<Patch> patches = appMeta.getSelectedPatchesMap().values().stream().collect(Collectors.toList());
			
			// latestDependentCompIdsMap maps a component id to its new dependent component id;
			// both keys and values are added so their Published_Component rows get loaded. These
			// lines run outside the try, so a missing map throws NullPointerException without the
			// GenerationException wrapping.
			Map<Long, Long> latestDependentUpdateMap = (Map) appMeta.latsestDependencyUpdateInputMap.get("latestDependentCompIdsMap");
			List<Long> latestdependentCompIds = latestDependentUpdateMap.values().stream().collect(Collectors.toList());
			latestdependentCompIds.addAll(latestDependentUpdateMap.keySet().stream().collect(Collectors.toList()));
			
			try {

				/* Deployment App Version */
				Row applicationVersionRow = new Row("Deployment_App_Version");
				// Links this app version to the package row created above; every app in the
				// package shares that one package row.
				applicationVersionRow.set("DEPLOYMENT_PACKAGE_ID", deploymentPackageRow.get("DEPLOYMENT_PACKAGE_ID"));
				applicationVersionRow.set("ZFS_FILE_PATH", appMeta.getZipFilePath());
				applicationVersionRow.set("APPLICATION_ID", appMeta.getApplicationId());
				applicationVersionRow.set("VERSION_NO", appMeta.getVersionNo());
				applicationVersionRow.set("TOTAL_NO_OF_COMPONENTS", appMeta.getCount()); //No I18N
				// Whether the developer space is on the new developer platform decides
				// IS_FULL_DS_PRESENT for the version row.
				boolean isFulldsPresent = NewDeveloperZoneUtil.isDeveloperPlatform(mainContext.getDeveloperSpaceId());
				applicationVersionRow.set("IS_FULL_DS_PRESENT", isFulldsPresent); //No I18N
				dobj.addRow(applicationVersionRow);

				/* Published_Component */
				List<Long> componentIdsList = patches.stream().filter(patch -> patch.getStatus().equals(PackageConstants.PatchStatus.ADDED) == false)
						.map(patch -> patch.getComponentId()).distinct()
						.collect(Collectors.toList());
				// Only non-ADDED patches need their existing rows loaded; state-JSON ids and
				// dependency ids are appended too, so the list can hold duplicates. It is never
				// empty, because getCompIdsNeededForStateMaintenance always adds the application
				// id.
				componentIdsList.addAll(getCompIdsNeededForStateMaintenance(appMeta));
				componentIdsList.addAll(latestdependentCompIds);
				// DELETED component ids, whose Published_Component and Deleted_Component_Tracking
				// rows are staged for removal after all lookups.
				List<Long> patchesToDelete = patches.stream().filter(patch -> patch.getStatus().equals(PackageConstants.PatchStatus.DELETED))
						.map(patch -> patch.getComponentId()).distinct()
						.collect(Collectors.toList());
				
				// Loads the existing Published_Component rows for those ids together with their
				// joined properties rows, so both can be edited in memory; the tracking table is
				// joined only when there are deletions to stage.
				SelectQuery selQuery = new SelectQueryImpl(new Table("Published_Component")); //No I18N
				selQuery.addSelectColumn(new Column("Published_Component", "*"));
				selQuery.addSelectColumn(new Column("Published_Component_Properties", "*"));
				selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Published_Component", "COMPONENT_ID"),componentIdsList.toArray(),8)); //No I18N
				selQuery.addJoin(new Join("Published_Component", "Published_Component_Properties", new String[] { "PUBLISHED_COMPONENT_ID" }, new String[] { "PUBLISHED_COMPONENT_ID" }, 1)); //No I18N
				if(!patchesToDelete.isEmpty()) {
					selQuery.addSelectColumn(new Column("Deleted_Component_Tracking", "*"));
					selQuery.addJoin(new Join("Published_Component", "Deleted_Component_Tracking", new String[] { "COMPONENT_ID" }, new String[] { "COMPONENT_ID" }, 1)); //No I18N
				}
				// PCdobj is the in-memory working set for this app; every insert, update and
				// delete below is staged here and written only after it is merged into dobj.
				DataObject PCdobj = ZohoCreatorUtil.getPersistence().get(selQuery);
				
				Iterator<Patch> patchIterator = patches.iterator();

				while (patchIterator.hasNext()) {
					Patch patch = patchIterator.next();
					// Set before any work on the patch so an exception is attributed to it.
					errorPatch = patch;
					// ADDED patches get a fresh Published_Component row; its
					// PUBLISHED_COMPONENT_ID is read back from the row object to link a properties
					// row before anything is persisted.
					if (patch.status == PackageConstants.PatchStatus.ADDED) {
						/* Published_Component */
						Row roww = new Row("Published_Component"); //No I18N
						roww.set("COMPONENT_ID", patch.componentId);
						roww.set("APPLICATION_ID", appMeta.getApplicationId());
						roww.set("COMPONENT_TYPE", patch.getComponentType());
						roww.set("DISPLAY_NAME", patch.getDisplayName());
						roww.set("LINK_NAME", patch.getLinkName());
						roww.set("PUBLISHED_TIME", System.currentTimeMillis());
						// SUB_TYPE is left unset when the patch has none.
						if(patch.getSubType()!=null) {
							roww.set("SUB_TYPE",patch.getSubType());
						}
						PCdobj.addRow(roww);
						
						// A form gets a properties row only when geo location or IP address
						// capture is on; PROPERTIES is the hex string of the flag value built by
						// PublishedComponentProperty, e.g. a value of 26 is stored as "1a". A form
						// with neither feature gets no properties row.
						if(patch.getComponentType().intValue() == PackageConstants.CreatorComponentType.FORM.getIntValue()) {
							if(zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())|| zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())) {
								
								PublishedComponentProperty property = new PublishedComponentProperty();
								
								if(zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())) {
									property.enableFeature(PublishedComponentProperty.PCProperty.FORMLOCATIONCAPTURE);
								}
								if(zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())) {
									property.enableFeature(PublishedComponentProperty.PCProperty.FORMIPADDRESSCAPTURE);
								}

								Row PCPropertyRow = new Row("Published_Component_Properties"); //No I18N
								PCPropertyRow.set("PUBLISHED_COMPONENT_ID", roww.get("PUBLISHED_COMPONENT_ID"));
								PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
								PCdobj.addRow(PCPropertyRow);
							}
						}else if(patch.getComponentType().intValue() == PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()) {
							FormFieldPatch fpatch = (FormFieldPatch)patch;
							ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(fpatch.getComponentId());
							
							// A properties row is written when at least one of unique, encrypted
							// or max length applies; otherwise the field gets no properties row.
							if(zcformfield.isUnique() || zcformfield.isEncrypted() || fpatch.hasMaxlengthAttr()) {
								
								PublishedComponentProperty property = new PublishedComponentProperty();
								
								if(zcformfield.isUnique()) {
									property.enableFeature(PublishedComponentProperty.PCProperty.FIELDNODUPLICATEVALUE);
								}
								if(zcformfield.isEncrypted()) {
									property.enableFeature(PublishedComponentProperty.PCProperty.FIELDENCRYPTION);
								}

								// ADDITIONAL_INFO holds "{}" when there is no max length, or e.g.
								// {"MaxLen":255} for a max length of 255.
								JSONObject pcInfo = new JSONObject();
								if(fpatch.hasMaxlengthAttr()) {
									pcInfo.put("MaxLen", fpatch.getMaxLength());
								}

								Row PCPropertyRow = new Row("Published_Component_Properties"); //No I18N
								PCPropertyRow.set("PUBLISHED_COMPONENT_ID", roww.get("PUBLISHED_COMPONENT_ID"));
								PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
								PCPropertyRow.set("ADDITIONAL_INFO", pcInfo.toString());
								PCdobj.addRow(PCPropertyRow);
							}
						}
					} else if (patch.status == PackageConstants.PatchStatus.MODIFIED) {

						Criteria updationCrit = ZCCriteria.get(Column.getColumn("Published_Component", "COMPONENT_ID"),patch.componentId,0) //No I18N
											.and(ZCCriteria.get(Column.getColumn("Published_Component", "COMPONENT_TYPE"),patch.getComponentType(),0)); //No I18N
						Row modifiedPCRow = (Row) PCdobj.getRow("Published_Component", updationCrit); //No I18N
						// PUBLISHED_TIME is refreshed on every modification; link and display
						// names change only when the patch flags them as changed.
						modifiedPCRow.set("PUBLISHED_TIME", System.currentTimeMillis());
						if(patch.getSubType()!=null) {
							modifiedPCRow.set("SUB_TYPE",patch.getSubType());
						}
						if(patch.isLinkNameChanged) {
							modifiedPCRow.set("LINK_NAME", patch.linkName);
							
						}
						if(patch.isDisplayNameChangedPatch()) { 
							modifiedPCRow.set("DISPLAY_NAME", patch.getDisplayName());
						}
						PCdobj.updateRow(modifiedPCRow);
						
						// Published component id of the modified row, used to find its existing
						// properties row.
						Long PCId = (Long) modifiedPCRow.get("PUBLISHED_COMPONENT_ID"); //No I18N
						
						// The flags are recomputed from the current form; if both features are now
						// off, any existing properties row is deleted, so turning them off clears
						// the stored state. ADDITIONAL_INFO is left untouched here.
						if(patch.getComponentType().intValue() == PackageConstants.CreatorComponentType.FORM.getIntValue()) {
							if(zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())|| zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())) {
								
								PublishedComponentProperty property = new PublishedComponentProperty();
								
								if(zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())) {
									property.enableFeature(PublishedComponentProperty.PCProperty.FORMLOCATIONCAPTURE);
								}
								if(zcapp.getForm(patch.getComponentId()).getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())) {
									property.enableFeature(PublishedComponentProperty.PCProperty.FORMIPADDRESSCAPTURE);
								}
								
								Row PCPropertyRow = (Row)PCdobj.getRow("Published_Component_Properties", ZCCriteria.get(Column.getColumn("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"),PCId,0));
								
								// Existing comment covers the insert; when a row exists, only
								// PROPERTIES is overwritten.
								if(PCPropertyRow == null) { //No properties row exists yet for this component, so add one
									PCPropertyRow = new Row("Published_Component_Properties"); //No I18N
									PCPropertyRow.set("PUBLISHED_COMPONENT_ID", PCId);
									PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
									PCdobj.addRow(PCPropertyRow);
								}else {
									PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
									PCdobj.updateRow(PCPropertyRow);
								}
							}else {
								// The lookup first avoids a delete call when there is nothing to
								// remove.
								if(PCdobj.getRow("Published_Component_Properties",ZCCriteria.get(Column.getColumn("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"),PCId,0)) != null) { //No I18N
									PCdobj.deleteRows("Published_Component_Properties",ZCCriteria.get(Column.getColumn("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"),PCId,0)); //No I18N
								}
							}
						}else if(patch.getComponentType().intValue() == PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()) {
							// Same rules as for added fields, but the existing properties row is
							// upserted and its ADDITIONAL_INFO is replaced as a whole by the
							// freshly built JSON.
							FormFieldPatch fpatch = (FormFieldPatch)patch;
							ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(patch.getComponentId());
							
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

								Row PCPropertyRow = (Row)PCdobj.getRow("Published_Component_Properties", ZCCriteria.get(Column.getColumn("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"),PCId,0)); //No I18N
								
								if(PCPropertyRow == null) { 
									PCPropertyRow = new Row("Published_Component_Properties"); //No I18N
									PCPropertyRow.set("PUBLISHED_COMPONENT_ID", PCId);
									PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
									PCPropertyRow.set("ADDITIONAL_INFO",pcInfo.toString());
									PCdobj.addRow(PCPropertyRow);
								}else {
									PCPropertyRow.set("PROPERTIES", Integer.toHexString(property.getValue()));
									PCPropertyRow.set("ADDITIONAL_INFO",pcInfo.toString());
									PCdobj.updateRow(PCPropertyRow);
								}
							}else {
								// A field that is no longer unique, encrypted or length-limited
								// loses its properties row.
								if(PCdobj.getRow("Published_Component_Properties",ZCCriteria.get(Column.getColumn("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"),PCId,0)) != null) { //No I18N
									PCdobj.deleteRows("Published_Component_Properties",ZCCriteria.get(Column.getColumn("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"),PCId,0)); //No I18N
								}
							}
						}
					}
				}
				
				// Finds a loaded or newly added Published_Component row by id and type in PCdobj;
				// a missing row is logged and raises RuntimeException, which the catch rewraps,
				// and reaches the outer catch. Checked exceptions are wrapped so the helper can be
				// used inside forEach lambdas.
				BiFunction<Long, Integer, Row> getPubCompId = (compId, type) -> {
					try {
						Criteria updationCrit = ZCCriteria.get(Column.getColumn("Published_Component", "COMPONENT_ID"),compId,0) //No I18N
		 						.and(ZCCriteria.get(Column.getColumn("Published_Component", "COMPONENT_TYPE"),type,0)); //No I18N
		 				Row pCRow = (Row)PCdobj.getRow("Published_Component", updationCrit); //No I18N
		 				if(pCRow == null) {
		 					logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+ FEATURE_TAG+ "Error while getting Published Component for CompId-"+ compId+"&CompType-"+type);
		 					throw new RuntimeException();
		 				}
		 				return pCRow;
					}catch (Exception e) {
						throw new RuntimeException(e);
					}
				};
				
				// Upserts the properties row holding state JSON; an empty JSON is skipped. A new
				// row gets PROPERTIES "0" (no flags), while an existing row keeps its flags and
				// only has ADDITIONAL_INFO replaced.
				BiConsumer<Row, JSONObject> addPCPRow = (pcRow, pcInfo)->{
					try {
					if(pcInfo.length() > 0) {
						Row PCPropertyRow = (Row)PCdobj.getRow("Published_Component_Properties", ZCCriteria.get(Column.getColumn("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"),pcRow.get("PUBLISHED_COMPONENT_ID"),0)); //No I18N
						
						if(PCPropertyRow == null) { 
							PCPropertyRow = new Row("Published_Component_Properties"); //No I18N
							PCPropertyRow.set("PUBLISHED_COMPONENT_ID", pcRow.get("PUBLISHED_COMPONENT_ID"));
							PCPropertyRow.set("PROPERTIES", Integer.toHexString(0));
							PCPropertyRow.set("ADDITIONAL_INFO",pcInfo.toString());
							PCdobj.addRow(PCPropertyRow);
						}else {
							PCPropertyRow.set("ADDITIONAL_INFO",pcInfo.toString());
							PCdobj.updateRow(PCPropertyRow);
						}
					}
					}catch (Exception e) {
						throw new RuntimeException(e);	
					}
				};
				
				//State Json
				Map<PackageConstants.CreatorComponentType, JSONObject> stateJson = appMeta.getOverallStateJson();
				
				// Each state type stores its JSON on the published row of the matching type; types
				// without a case are ignored. Ids are JSON keys parsed with Long.parseLong, so a
				// non-numeric key throws NumberFormatException.
				for(PackageConstants.CreatorComponentType key : stateJson.keySet()) {
					switch (key) {
						// Expected shape: {"form": {formId: order}, "subform": {formId:
						// {subFormId: order}}}; each form or subform gets its own FORMFIELDORDER
						// row's ADDITIONAL_INFO.
						case FORMFIELDORDER:
							for(String formType : stateJson.get(key).keySet()) {
								if(formType.equals("form")) {
									JSONObject formOrderJson = stateJson.get(key).getJSONObject(formType);
									formOrderJson.keySet().forEach(formId -> {
										Row pcRow = getPubCompId.apply(Long.parseLong(formId), PackageConstants.CreatorComponentType.FORMFIELDORDER.getIntValue());
										addPCPRow.accept(pcRow, formOrderJson.getJSONObject(formId));
									});
								}else if(formType.equals("subform")) {
									JSONObject formOrderJson = stateJson.get(key).getJSONObject(formType);
									for(String formId : formOrderJson.keySet()) {
										for(String subFormId : formOrderJson.getJSONObject(formId).keySet()) {
											Row pcRow = getPubCompId.apply(Long.parseLong(subFormId), PackageConstants.CreatorComponentType.FORMFIELDORDER.getIntValue());
											addPCPRow.accept(pcRow, formOrderJson.getJSONObject(formId).getJSONObject(subFormId));
										}
									}
								}
							}
							break;
						
						//FormButtonOrder
						case FORMBUTTONORDER:
							// Keyed by form id; each form's button order JSON goes to its
							// FORMBUTTONORDER row.
							JSONObject buttnOrderJson = stateJson.get(key);
							buttnOrderJson.keySet().forEach(formId -> {
								Row pcRow = getPubCompId.apply(Long.parseLong(formId), PackageConstants.CreatorComponentType.FORMBUTTONORDER.getIntValue());
								addPCPRow.accept(pcRow, buttnOrderJson.getJSONObject(formId));
							});
							break;	
							
						//SectionOrderWeb
						case SECTIONORDERWEB:
							// Section order rows are keyed by the application id itself, which is
							// why getCompIdsNeededForStateMaintenance always adds that id; the
							// whole JSON is stored.
							JSONObject secOrderJson = stateJson.get(key);
							Row pcRow = getPubCompId.apply(appMeta.getApplicationId(), PackageConstants.CreatorComponentType.SECTIONORDERWEB.getIntValue());
							addPCPRow.accept(pcRow, secOrderJson);
							break;	
							
						//SectionOrderMobile
						case SECTIONORDERMOBILE:
							// Reuses the variables declared in the web case, since all switch
							// cases share one scope.
							secOrderJson = stateJson.get(key);
							pcRow = getPubCompId.apply(appMeta.getApplicationId(), PackageConstants.CreatorComponentType.SECTIONORDERMOBILE.getIntValue());
							addPCPRow.accept(pcRow, secOrderJson);
							break;
								
						//SectionOrderTablet
						case SECTIONORDERTABLET:
							secOrderJson = stateJson.get(key);
							pcRow = getPubCompId.apply(appMeta.getApplicationId(), PackageConstants.CreatorComponentType.SECTIONORDERTABLET.getIntValue());
							addPCPRow.accept(pcRow, secOrderJson);
							break;
						
						case BLUEPRINT_ORDER:
							// Keyed by form id, like the button order.
							JSONObject bpOrderJson = stateJson.get(key);
							bpOrderJson.keySet().forEach(formId -> {
								Row pcRow3 = getPubCompId.apply(Long.parseLong(formId), PackageConstants.CreatorComponentType.BLUEPRINT_ORDER.getIntValue());
								addPCPRow.accept(pcRow3, bpOrderJson.getJSONObject(formId));
							});
							break;
						
						// WIDGET, REPORT and FUNCTION ids are not added to the select list by
						// getCompIdsNeededForStateMaintenance, so their rows are found only when a
						// patch or dependency id brought them into PCdobj.
						case WIDGET:
							JSONObject widgetJson = stateJson.get(key);
							widgetJson.keySet().forEach(widgetId -> {
								Row pcRow2 = getPubCompId.apply(Long.parseLong(widgetId), PackageConstants.CreatorComponentType.WIDGET.getIntValue());
								// Double-brace initialisation builds {"FilePath": value} from the
								// widget's entry.
								addPCPRow.accept(pcRow2, new JSONObject() {{
									put("FilePath",widgetJson.get(widgetId));
								}});
							});
							break;
						case REPORT:
							JSONObject reportJson = stateJson.get(key);
							reportJson.keySet().forEach(reportId -> {
								Row pcRow2 = getPubCompId.apply(Long.parseLong(reportId), PackageConstants.CreatorComponentType.REPORT.getIntValue());
								// Wraps the report's config object as {"ReportConfig": ...}.
								addPCPRow.accept(pcRow2, new JSONObject() {{
									put("ReportConfig",reportJson.getJSONObject(reportId));
								}});
							});
							break;
						case FUNCTION:
							JSONObject funcJson = stateJson.get(key);
							funcJson.keySet().forEach(funcId -> {
								Row pcRow2 = getPubCompId.apply(Long.parseLong(funcId), PackageConstants.CreatorComponentType.FUNCTION.getIntValue());
								// Wraps the function's JSON as {"FuncJson": ...}.
								addPCPRow.accept(pcRow2, new JSONObject() {{
									put("FuncJson",funcJson.getJSONObject(funcId));
								}});
							});
							break;
					}
				}
				
				// The timestamp is set two seconds (2000 ms) ahead and written at once through
				// persistence, not staged in dobj, so it stays even if a later app fails.
				if(appMeta.getisAllSelected() == false) { //update the mod date for temporarily if isAllSelected false
					UpdateQuery statusUpdQry = new UpdateQueryImpl("WebApplication"); //No I18N
					statusUpdQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"),appMeta.getApplicationId(),0)); //No I18N
					statusUpdQry.setUpdateColumn("MODIFICATION_DATE",new Timestamp(System.currentTimeMillis()+2000)); //No I18N
					ZohoCreatorUtil.getPersistence().update(statusUpdQry);
				}
				
				// Removes both the published rows and their tracking rows for DELETED components
				// from the working set; both tables were loaded by the select for these ids.
				if(!patchesToDelete.isEmpty()) {
					Criteria deletionCrit = ZCCriteria.get(Column.getColumn("Published_Component", "COMPONENT_ID"),patchesToDelete.toArray(),8); //No I18N
					PCdobj.deleteRows("Published_Component", deletionCrit); //No I18N
					
					Criteria deletionCrit1 = ZCCriteria.get(Column.getColumn("Deleted_Component_Tracking", "COMPONENT_ID"),patchesToDelete.toArray(),8); //No I18N
					PCdobj.deleteRows("Deleted_Component_Tracking", deletionCrit1); //No I18N
				}
				
				// Accumulates this app's changes; nothing is persisted until every app has been
				// processed.
				dobj.merge(PCdobj);
			} catch (Exception e) {
				// The catch turns any failure for this app into a GenerationException carrying the
				// version number and, when known, the failing component.
				logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+ FEATURE_TAG+ "Error occured in Update Version in DB",e.getMessage());
				HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
				errorDetails.setVersionNo(appMeta.getVersionNo());	
				String parentCompName = null;
				// When errorPatch is null this call throws; the inner catch logs it and
				// parentCompName stays null, so neither parent nor component is reported.
				try{
					parentCompName = errorPatch.getParentComponentName();
				}catch (Exception ex) {
					logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+ FEATURE_TAG+ "Exception in fetching parent details",ex);
				}
				if(parentCompName != null) {
					// The first ErrorComponent argument is true for the parent and for a component
					// that has no parent name.
					errorDetails.setParent(new HandledADLMException.ErrorComponent(true,parentCompName,errorPatch.getParentComponentDisplayName(),errorPatch.getParentType()));
				}
				if(errorPatch != null) {
					errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName == null,errorPatch.getLinkName(),errorPatch.getDisplayName(),PackageConstants.CreatorComponentType.fromValue(errorPatch.getComponentType())));
				}
				// Once the patch loop has run, errorPatch still holds its last patch, so failures
				// in state handling or deletion are reported against that patch.
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+ FEATURE_TAG,e,EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),ADLMError.GENERATION,errorDetails);	
			}
		}
		// Single write for the package row, all app version rows and all published component
		// changes of every app.
		ZohoCreatorUtil.getPersistence().update(dobj);
		
		/* For dependency calculation */
		
		Iterator<AppMeta> appVersionIterator = mainContext.getPackageMeta().getAppMetas().iterator();
		// Collects reference rows for the dependency pass; they are written in one update at the
		// end.
		DataObject dataObj = DataAccess.constructDataObject();

		while (appVersionIterator.hasNext()) {

			AppMeta appMeta = appVersionIterator.next();
			
			// Same dependency inputs as the first pass, plus old dependent ids and known component
			// types.
			Map<Long, Long> latestDependentUpdateMap = (Map) appMeta.latsestDependencyUpdateInputMap.get("latestDependentCompIdsMap");
			
			Map<Long, Long> oldDependentCompsMap = (Map) appMeta.latsestDependencyUpdateInputMap.get("oldDependentIdsMap");
			Map<Long, PackageConstants.CreatorComponentType> dependentCompIdVsCompTypeMap = (Map) appMeta.latsestDependencyUpdateInputMap.get("dependentCompIdVsCompTypeMap");
			
			Iterator<Patch> patchIterator = appMeta.getSelectedPatchesMap().values().iterator();
			
	
			while (patchIterator.hasNext()) {
				
				Patch patch = patchIterator.next();
				// Only ADDED and MODIFIED patches get references; DELETED and NONE are skipped.
				if(patch.status.equals(PackageConstants.PatchStatus.DELETED) || patch.status.equals(PackageConstants.PatchStatus.NONE)) {
					continue;
				}
				
				Criteria pcCrit = ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"),patch.componentId,0) //No I18N
			 			.and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"),patch.getComponentType(),0)); //No I18N
				// Looked up in dobj, which after the write holds the published rows with their
				// ids; a missing row throws NullPointerException on the next line.
				Row pcRow = (Row) dobj.getRow("Published_Component", pcCrit); //No I18N
				
				Long pcid = (Long) pcRow.get("PUBLISHED_COMPONENT_ID"); //No I18N
				
				// Old references of a modified component are deleted directly in the database so
				// that only the dependencies rebuilt below remain.
				if(patch.status.equals(PackageConstants.PatchStatus.MODIFIED)) {
					ZohoCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Published_Component_Reference", "PUBLISHED_COMPONENT_ID"), pcid, 0));
				}
				
				DependencyHolder depHolder = patch.getDependencyHolder();
				
				if(depHolder != null) {
					// REFLECTIVE dependencies map an app id to component types and their component
					// ids.
					if(depHolder.getDependencyMap().get(PackageConstants.Dependency.REFLECTIVE) != null) {
						
						HashMap<Long, HashMap<PackageConstants.CreatorComponentType, Set<Long>>> appLevelDependencies = (HashMap<Long, HashMap<PackageConstants.CreatorComponentType, Set<Long>>>) depHolder.getDependencyMap().get(PackageConstants.Dependency.REFLECTIVE);
						appLevelDependencies.forEach((appId, dependentComponents) -> {
							
							ZCPublishedComponent refZCPC;
							
							try {
								// Loads that app's published components once per app to resolve
								// referenced ids.
								refZCPC = MetaManagerBeanImpl.getInstance().getPublishedComponents(appId);
							} catch (Exception e1) {
								logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+ FEATURE_TAG+ "Error while getting Published Component",e1.getMessage());
								throw new RuntimeException(e1);
							}
							
							// Apps other than this one are remembered so app version references
							// can be created below.
							if(!appMeta.getApplicationId().equals(appId)) {
								appMeta.addOtherDependentAppIds(appId);
							}
							
							dependentComponents.forEach((type, componentIds) -> {
								componentIds.forEach(eachComponent -> {
									Row PCReferenceRow = new Row("Published_Component_Reference"); //No I18N
									PCReferenceRow.set("PUBLISHED_COMPONENT_ID", pcid);
									
									try {
										// Referenced components not published in that app are
										// skipped without a reference row.
										if(refZCPC.getPublishedComponentEntity(eachComponent, type.getIntValue()) != null) {
											PCReferenceRow.set("REF_PUBLISHED_COMPONENT_ID", refZCPC.getPublishedComponentEntity(eachComponent, type.getIntValue()).getPublishedComponentId());
											dataObj.addRow(PCReferenceRow);
										}
									} catch (DataAccessException e) {
										logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+ FEATURE_TAG+ "Error while getting reference Published Component",e.getMessage());
										throw new RuntimeException(e);
									}
								});
							});
							
						});
					}
				}
			}
			// For each component whose dependency now points to a newer component, e.g. an entry
			// 101 to 202, the reference from 101's published row to its old dependent is deleted
			// and one to 202's published row is added. Both rows are in dobj because keys and
			// values were added to the first-pass select.
			for(Map.Entry<Long, Long> depMap : latestDependentUpdateMap.entrySet()) {
				
				Long compId = depMap.getKey();
				
				Criteria pcCrit = ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"),compId,0); //No I18N
				// The type narrows the match only when it is known; the new dependent is matched
				// by id alone.
				if(dependentCompIdVsCompTypeMap.containsKey(depMap.getKey())) {
					pcCrit = pcCrit.and(new Column("Published_Component", "COMPONENT_TYPE"),dependentCompIdVsCompTypeMap.get(compId).getIntValue(),0); //No I18N
				}
				Criteria pcCrit1 = ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"),depMap.getValue(),0); //No I18N
				
				
				Row pcRow = (Row) dobj.getRow("Published_Component", pcCrit);
				Row pcRow1 = (Row) dobj.getRow("Published_Component", pcCrit1);
				
				Long id = (Long) pcRow.get("PUBLISHED_COMPONENT_ID");
				

				// Remove the reference to the old dependent component
				ZohoCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Published_Component_Reference", "PUBLISHED_COMPONENT_ID"), id, 0)
						.and(new Column("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID"), oldDependentCompsMap.get(depMap.getKey()), 0)
					);
				
				Row PCReferenceRow = new Row("Published_Component_Reference"); //No I18N
				PCReferenceRow.set("PUBLISHED_COMPONENT_ID", id);
				PCReferenceRow.set("REF_PUBLISHED_COMPONENT_ID", pcRow1.get("PUBLISHED_COMPONENT_ID")); //New dependent id is this 
				dataObj.addRow(PCReferenceRow);
			}
			// Links this app's version row, read through PackageUtil after the first-pass write,
			// to the version row of each other app it depends on.
			Iterator dependentAppIterator = appMeta.getOtherDependentAppIds().iterator();
			Row appVersionRow = PackageUtil.getLatestDeploymentAppVersionRow(appMeta.getApplicationId());
			while (dependentAppIterator.hasNext()) {

				Long dependentAppId = (Long) dependentAppIterator.next();
				Row dependentAppVersionRow = PackageUtil.getLatestDeploymentAppVersionRow(dependentAppId);
				
				Row row = new Row("Deployment_App_Version_Reference");
				row.set("DEPLOYMENT_APP_VERSION_ID", appVersionRow.get("DEPLOYMENT_APP_VERSION_ID"));
				row.set("REF_DEPLOYMENT_APP_VERSION_ID", dependentAppVersionRow.get("DEPLOYMENT_APP_VERSION_ID"));
				dataObj.addRow(row);

			}
			appMeta.invalidateZCPub();
		}
		
		// Skips the write when no reference rows were collected.
		if (!dataObj.isEmpty()) {		
			ZohoCreatorUtil.getPersistence().update(dataObj);
		}
		
		// The package id is read from the same row object that was persisted with dobj.
		mainContext.getDeploymentPackageBean().setDeploymentPackageId((Long)deploymentPackageRow.get("DEPLOYMENT_PACKAGE_ID")); //No I18N

		return false;
	}
	
	//To get the compIds which needs to be in published_component in order to maintain state of creator
	private List<Long> getCompIdsNeededForStateMaintenance(AppMeta appMeta){
		
		// The application id goes first because the section order rows are keyed by it. The switch
		// mirrors executeCmd's state handling for the form-keyed types, and each group is
		// deduplicated through a set, but the same id can still appear in several groups.
		List<Long> compIds = new ArrayList<>();
		compIds.add(appMeta.getApplicationId()); //Section Json
		Map<PackageConstants.CreatorComponentType, JSONObject> stateJson = appMeta.getOverallStateJson();
		
		for(PackageConstants.CreatorComponentType key : stateJson.keySet()) {
			switch (key) {
				case FORMFIELDORDER:
					for(String formType : stateJson.get(key).keySet()) {
						if(formType.equals("form")) {
							// Form ids are the keys of the "form" object; keys must be numeric or
							// Long.parseLong throws.
							compIds.addAll(stateJson.get(key).getJSONObject(formType).keySet().stream().map(Long::parseLong).collect(Collectors.toSet()));
						}else if(formType.equals("subform")) {
							JSONObject formOrderJson = stateJson.get(key).getJSONObject(formType);
							for(String formId : formOrderJson.keySet()) {
								// For subforms the subform ids, not the parent form ids, are
								// collected, matching the rows looked up in executeCmd.
								compIds.addAll(formOrderJson.getJSONObject(formId).keySet().stream().map(Long::parseLong).collect(Collectors.toSet()));
							}
						}
					}
					break;
				// Both types are keyed directly by form id, so they share one branch.
				case FORMBUTTONORDER:
				case BLUEPRINT_ORDER:
					compIds.addAll(stateJson.get(key).keySet().stream().map(Long::parseLong).collect(Collectors.toSet()));
					break;	
			}
		}
		
		// Never empty, since the application id is always present.
		return compIds;
	}
}
