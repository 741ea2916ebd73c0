/*
 * Supplies the package operations for form fields. Renames and deletes are handed to
 * PopulationUtil. Forms and their subforms are walked to list field ids and to build tracking
 * metadata with parent-key chains, and integration fields from IntegFormFieldOperations are
 * appended after the native ones. It also renders Deluge field definitions for diffs between the
 * current and target application, groups field patches into listing JSON, and adds dependencies
 * when a modified or deleted field affects other published components. The creatorComponentType
 * set by the constructor prefixes field keys in getMetaData and is passed to the tracker in
 * isComponentModified.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSExportContext;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.DependencyInjectionUtil;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.FormFieldTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PublishedComponentProperty.PCProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on the inherited creatorComponentType and content members; getDiffContent writes into and
 * returns content without creating it, so successive calls on one instance share that map.
 */
public class FormFieldOperations extends PatchOperations {
	
	private static Logger logger = Logger.getLogger(FormFieldOperations.class.getName());
	
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		// The whole JSON object goes to PopulationUtil untouched, so any keys the rename needs
		// must already be present.
		PopulationUtil.renameFormField(jsonObj);
	}
	
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		// getString throws if "linkName" is absent, so the delete stops here before PopulationUtil
		// is called.
		String componentLinkName = jsonObj.getString("linkName");
		jsonObj.put("componentLinkName", componentLinkName);
		PopulationUtil.deleteField(jsonObj);
	}

	/**
	 * The type given here becomes the prefix of every fieldKey in getMetaData and is passed to the
	 * tracker in isComponentModified.
	 */
	public FormFieldOperations(CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		// Collects ids form by form, in the order the application's form ids are iterated.
		Iterator<Long> iter = app.getFormIds().iterator();
		List<Long> componentIdList = new ArrayList<>();
		while (iter.hasNext()) {
			Long id = iter.next();
			ZCForm form = app.getForm(id);
			Iterator<ZCFormField> zcFormFields = form.getFormFields();
			while (zcFormFields.hasNext()) {
				ZCFormField zcFormField = zcFormFields.next();
				// Annotation fields are skipped entirely, and because the check comes before the
				// subform branch, their ids are never added.
				if (zcFormField.getComponentType().equals(ComponentType.ANNOTATION)) {
					continue;
				}
				boolean isSubForm = zcFormField.isSubForm();
				// Unlike getMetaData, this branch does not require an inline subform and does not
				// skip composite or annotation children; every field of the referenced form is
				// added.
				if (isSubForm) {
					ZCForm subForm = zcFormField.getRefForm();
					if (subForm != null) {
						List<ZCFormField> subFormFields = subForm.getFormFieldsList();
						for (ZCFormField subFormField : subFormFields) {
							componentIdList.add(subFormField.getFormComponentId());
						}
					}
				}
				// The subform field's own id follows its children. A form with fields A, subform S
				// (children x, y), B gives A, x, y, S, B.
				componentIdList.add(zcFormField.getFormComponentId());
			}
		}
		// Integration-field ids go after all native form fields, so callers see native ids first.
		IntegFormFieldOperations integ = new IntegFormFieldOperations(creatorComponentType);
		componentIdList.addAll(integ.getComponentsList(app));
		return componentIdList;
	}

	/**
	 * The field is found by its link name inside the form named parentComponentName. The values
	 * map starts from GenerateScript's defaults for the sharing space, then marks the field as a
	 * definition with isActionNeeded false before the Deluge text is rendered.
	 */
	public static String generateScript(Long applicationId, String componentLinkName, String parentComponentName, Long sharedBy, String sharedByName) throws Exception {
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		ZCForm form = zcapp.getForm(parentComponentName);
		ZCFormField zcformfield = form.getFormField(componentLinkName);

		HashMap<String, Object> values = GenerateScript.loadInitialValues(sharedByName, sharedBy, zcapp);
		values.put("formField", zcformfield);
		values.put("isDefinition", true);
		values.put("isActionNeeded", false);
		String content = DelugeScriptUtil.getFieldDefinitionStr(values);
		return content;
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<>();
		List<TrackingMetaObject> componentsList = new ArrayList<>();
		Iterator<Long> iter = app.getFormIds().iterator();
		while (iter.hasNext()) {
			Long id = iter.next();
			ZCForm form = app.getForm(id);
			// Keys have the form "<type int value>#<id>". The form key is reused as the top of
			// every chain built for this form's fields.
			String formKey = CreatorComponentType.FORM.getIntValue() + "#" + form.getFormId();
			Iterator<ZCFormField> zcFormFields = form.getFormFields();
			while (zcFormFields.hasNext()) {
				ZCFormField zcFormField = zcFormFields.next();
				if(zcFormField.getComponentType().equals(ComponentType.ANNOTATION)) {
					continue;
				}
				boolean isSubForm = zcFormField.isSubForm();
				if (isSubForm) {
					ZCForm subForm = zcFormField.getRefForm();
					// Only inline subforms contribute child entries here; a subform referring to a
					// standalone form adds none of that form's fields.
					if (subForm != null && subForm.isInlineSubForm()) {	
						List<ZCFormField> subFormFields = subForm.getFormFieldsList();
						for (ZCFormField subFormField : subFormFields) {
							// Composite and annotation children of the inline subform get no
							// tracking entry.
							if (subFormField.isCompositeComponent() || subFormField.getComponentType().equals(ComponentType.ANNOTATION)) {
								continue;
							}
							Form_Component form_comp = subFormField.getFormComponentEntity();
							// The subform key always uses the FORMFIELD type value, while the
							// child's own key uses creatorComponentType.
							String subformKey = CreatorComponentType.FORMFIELD.getIntValue() + "#" + zcFormField.getFormComponentId(); 
							String fieldKey = creatorComponentType.getIntValue() + "#" + form_comp.getFormComponentId();
							// Two-level chain: child field → subform field → form. For child 305
							// in subform field 204 on form 101, the map holds fieldKey(305) →
							// FORMFIELD#204 and FORMFIELD#204 → FORM#101.
							TreeMap<String, String> parentChildPatchKeyMap = new TreeMap<>();
							parentChildPatchKeyMap.put(fieldKey, subformKey);
							parentChildPatchKeyMap.put(subformKey, formKey);
							TrackingMetaObject trackingObject = new TrackingMetaObject()
									.setComponentID(form_comp.getFormComponentId())
									.setCreatedBy(form_comp.getCreatedBy())
									.setModifiedBy(form_comp.getModifiedBy())
									.setModifiedTime(form_comp.getModifiedDatetime())
									.setDisplayName(form_comp.getDisplayName())
									.setLinkName(form_comp.getLabelName())
									.setParentChildPatchKeyMap(parentChildPatchKeyMap);
							componentsIDList.add(form_comp.getFormComponentId());
							componentsList.add(trackingObject);
						}
					}
				}
				// A composite field gets no entry of its own; any inline subform children were
				// already recorded above.
				if (zcFormField.isCompositeComponent()) {
					continue;
				}
				Form_Component form_comp = zcFormField.getFormComponentEntity();
				// A field inside a section points to that section field's key; otherwise the form
				// key is its direct parent.
				String parentComponentKey = zcFormField.getParentSectionField() != null ? (CreatorComponentType.FORMFIELD.getIntValue() + "#" + zcFormField.getParentSectionField().getFormComponentId()) : formKey; 
				String fieldKey = creatorComponentType.getIntValue() + "#" + form_comp.getFormComponentId();
				TreeMap<String, String> parentChildPatchKeyMap = new TreeMap<>();
				// If the parent is a section, the map chains field → section → form; a field
				// placed directly on the form gets the single entry field → form.
				if (!parentComponentKey.equals(formKey)) {
					parentChildPatchKeyMap.put(fieldKey, parentComponentKey);
					parentChildPatchKeyMap.put(parentComponentKey, formKey);
				} else {
					parentChildPatchKeyMap.put(fieldKey, formKey);
				}
				TrackingMetaObject trackingObject = new TrackingMetaObject()
						.setComponentID(form_comp.getFormComponentId()).setCreatedBy(form_comp.getCreatedBy())
						.setModifiedBy(form_comp.getModifiedBy())
						.setLinkName(form_comp.getLabelName()).setDisplayName(form_comp.getDisplayName())
						.setParentChildPatchKeyMap(parentChildPatchKeyMap);
				trackingObject.setModifiedTime(form_comp.getModifiedDatetime());
				componentsIDList.add(form_comp.getFormComponentId());
				componentsList.add(trackingObject);
			}
		}
		// Integration metadata is appended after the native entries, to both lists in the same
		// order, keeping the ids and meta objects aligned.
		IntegFormFieldOperations integ = new IntegFormFieldOperations(creatorComponentType);
		TrackingInputObject integIP = integ.getMetaData(app);
		componentsList.addAll(integIP.getComponentMetaList());
		componentsIDList.addAll(integIP.getComponentIDList());
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject inputJSON, ZCPublishedComponent zcPub) throws Exception {
		String newContent = "";
		String oldContent = "";
		Long id = (Long) inputJSON.get("componentID");
		Long currentAppID = (Long) inputJSON.get("currentAppID");
		Long targetAppID = (Long) inputJSON.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(id);
		if (!zcformfield.isSystemField()) {
			ZCForm form = zcformfield.getForm();
			Published_Component pub = zcPub.getPublishedComponentEntity(id, CreatorComponentType.FORMFIELD.getIntValue());
			// For a field inside an inline subform, parentId becomes the form holding the parent
			// subform field. The published form lookup below then targets the top-level form, not
			// the subform.
			Long parentId = form.getFormId();
			ZCFormField parentSubformField = null;
			if(form.isInlineSubForm()) {
				parentSubformField = zcformfield.getParentFieldForInlineSubformField();
				parentId = zcformfield.getParentFieldForInlineSubformField().getFormId();
			}
			HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
			HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
			valuesForNewContent.put("formField", zcformfield);
			valuesForNewContent.put("isDefinition", true);
			valuesForNewContent.put("isActionNeeded", false);
			valuesForNewContent.put("dsExportContext", DSExportContext.ADLM_LISTING_DIFF_EXPORT);
			// ADDED is kept when no published entry exists, and oldContent stays "".
			PatchStatus status = PatchStatus.ADDED;
			if (pub != null) {
				status = PatchStatus.MODIFIED;
				Published_Component parent = zcPub.getPublishedComponentEntity(parentId, CreatorComponentType.FORM.getIntValue());
				String oldName = pub.getLinkName();
				// Target-app lookups use published link names because the current names may have
				// been renamed since publishing.
				form = targetApp.getForm(parent.getLinkName());
				if(parentSubformField != null) {
					// The parent subform field's published entry is read from the current app's
					// published components, not from zcPub. Its link name then locates the subform
					// field in the target form, and its referenced form holds the old field.
					Published_Component parentField = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(parentSubformField.getFormComponentId(), CreatorComponentType.FORMFIELD.getIntValue());
					parentSubformField =form.getFormField(parentField.getLinkName());
					form = parentSubformField.getRefForm();
				}
				// pub.getLinkName() is the field's name at publish time, so a renamed field still
				// resolves to its old definition.
				zcformfield = form.getFormField(oldName);
				valuesForOldContent.put("formField", zcformfield);
				valuesForOldContent.put("isDefinition", true);
				valuesForOldContent.put("isActionNeeded", false);
				valuesForOldContent.put("dsExportContext", DSExportContext.ADLM_LISTING_DIFF_EXPORT);
				oldContent = DelugeScriptUtil.getFieldDefinitionStr(valuesForOldContent);
			}
			// Generated after the old content, with the dsExportContext already set on
			// valuesForNewContent.
			newContent = DelugeScriptUtil.getFieldDefinitionStr(valuesForNewContent);
			content.put("newContent", newContent);
			content.put("oldContent", oldContent);
			content.put("status", status.getStringValue());
		}
		return content;
	}
	
	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
		Long modifiedTime = null;
		ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentID);
		if (field != null) {
			modifiedTime = field.getFormComponentEntity().getModifiedDatetime();
		}
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext)
			throws Exception {
		String context = (String) contentValues.get("context");
		// System-field patches are sorted by the first matching check: blueprint, then location,
		// then IP address. Patches matching none of these are left out of the listing.
		if (context.equals("listingsysystemfields")) {
			JSONArray formJSONChildArray = (JSONArray) contentValues.get("formJSONChildArray");
			List<String> fieldPatches = (List<String>) contentValues.get("fieldPatches");
			JSONObject json = new JSONObject();
			JSONArray childArray = new JSONArray();
			JSONArray ipArray = new JSONArray();
			JSONArray geoArray = new JSONArray();
			for (String fieldKey : fieldPatches) {
				FormFieldPatch fieldPatch = (FormFieldPatch) patchObjectContext.getPatchesMap().get(fieldKey);
				if (fieldPatch.isBlueprintField()) {
					childArray.put(fieldKey);
					continue;
				}
				if (fieldPatch.isLocationField()) {
					geoArray.put(fieldKey);
					continue;
				}
				if (fieldPatch.isIPAdressField()) {
					ipArray.put(fieldKey);
				}
			}
			// Blueprint keys sit directly in childArray, followed by a "Geo Location" group and
			// then an "IP Address" group. A group is added only if it is non-empty.
			JSONObject jsonObject = new JSONObject();
			if(!geoArray.isEmpty()) {
				jsonObject.put("children", geoArray);
				jsonObject.put("header", "Geo Location");
				childArray.put(jsonObject);
			}
			jsonObject = new JSONObject();
			if(!ipArray.isEmpty()) {
				jsonObject.put("children", ipArray);
				jsonObject.put("header", "IP Address");
				childArray.put(jsonObject);
			}
			if (!childArray.isEmpty()) {
				json.put("children", childArray);
				json.put("header", "System Fields");
			}
			// json is appended even when it is empty, so formJSONChildArray always gains one
			// element in this context.
			formJSONChildArray.put(json);
		}
		if (context.equals("normalfields")) {
			List<String> fieldPatches = (List<String>) contentValues.get("fieldPatches");
			JSONArray fieldJSONArray = (JSONArray) contentValues.get("fieldJSONArray");
			for (String key : fieldPatches) {
				// The field patch comes from the duplicate patches map, but the field-order patch
				// is checked against the main map below.
				FormFieldPatch currentPatch = (FormFieldPatch) patchObjectContext.getPatchesMapDuplicate().get(key);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", key);
				List<String> childKeys = currentPatch.getChildKeys();
				// The field-order patch key joins the children only when it is present in the main
				// map and marked modified. An unchanged order patch is left out of the listing.
				if (patchObjectContext.getPatchesMap().containsKey(currentPatch.getFieldOrderPatch())) {
					if (((Patch) patchObjectContext.getPatchesMap().get(currentPatch.getFieldOrderPatch())).isModifiedPatch()) {
						childKeys.add(currentPatch.getFieldOrderPatch());
					}
				}
				jsonObject.put("children", childKeys);
				fieldJSONArray.put(jsonObject);
			}
		}
		if (context.equals("deletedFields")) {
			List<String> deletedFields = (List<String>) contentValues.get("deletedFields");
			JSONArray fieldJSONArray = (JSONArray) contentValues.get("fieldJSONArray");
			// Deleted field keys are appended as plain strings, not objects, in list order.
			for (String deletedField : deletedFields) {
				fieldJSONArray.put(deletedField);
			}
		}
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		Patch patch = fillDepInput.getPatch();
		ZCPublishedComponent zcPub = patch.getZCPublishedComponentMeta();
		if (!(patch.getStatus()).equals(PatchStatus.DELETED)) {
			FormUtil.fillDependency(patch.getDependencyHolder());
			if ((patch.getStatus()).equals(PatchStatus.MODIFIED)) {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				patch.getZCApplication();
				FormFieldPatch formFieldPatch = (FormFieldPatch) patch;
				ZCFormField formField = (ZCFormField) mmb.getFormField(patch.getComponentId());
				boolean devEncrypted = formField.isEncrypted();
				boolean pubEncrypted = zcPub.isGivenPropertyEnabled(patch.getComponentId(), PCProperty.FIELDENCRYPTION, patch.getCreatorComponentType());
				// Compares the field's current encryption flag with the FIELDENCRYPTION property
				// recorded at publish time.
				boolean encryptionStatusChanged = (devEncrypted != pubEncrypted);
				Published_Component pub_comp = zcPub.getPublishedComponentEntity(patch.getComponentId(), patch.getComponentType());
				PackageConstants.FormFieldTypes currentType = PackageConstants.FormFieldTypes.fromValue(pub_comp.getSubType());
				// The patch's subtype is compared with the published subtype. For example, a field
				// published as one type and now patched as another sets typeChanged.
				boolean typeChanged = formFieldPatch.getSubType().intValue() != currentType.getIntValue();
				// A field published as a formula field always triggers the dependency walk, even
				// if its type and encryption are unchanged.
				boolean formulaFieldMod = currentType.equals(PackageConstants.FormFieldTypes.FORMULA_FIELD);
				if (encryptionStatusChanged || typeChanged || formulaFieldMod) {
					// Every published component that has a deletion dependency on this field is
					// added as an ADLM dependency, typed by its stored component type.
					Iterator<Published_Component> published_comp_ref = zcPub.getDeletionDepedencyFromComponentIdAndType(patch.getComponentId(), patch.getCreatorComponentType().getIntValue());
					while (published_comp_ref.hasNext()) {
						Published_Component publishedComponents = published_comp_ref.next();
						Long compId = publishedComponents.getComponentId();
						CreatorComponentType pType = CreatorComponentType.fromValue(publishedComponents.getComponentType().intValue());
						DependencyInjectionUtil.addToADLMDependency(patch, pType.getIntValue(), compId, fillDepInput.getProductionAppLinkName(), fillDepInput.getDependencyFillFlow());
					}
				}
			}
		} else {
			FormFieldPatch ffPatch = (FormFieldPatch) patch;
			// The deleted-branch work applies only to the system field whose link name is
			// "Blueprint". Its immediate parent id is used as the form id.
			if (ffPatch.isSystemField() && ffPatch.getLinkName().equals("Blueprint")) {
				Long formId = ffPatch.getImmediateParentComponentId();
				ZCDeletedComponentTracking zcDeletedComponentTracking = patch.getDeletedComponentMeta();
				// Skipped when the parent form is itself deleted, since the lookup below needs the
				// form's published entry.
				if (!zcDeletedComponentTracking.isComponentDeleted(formId, PackageConstants.CreatorComponentType.FORM.getIntValue())) {
					// Fetches the published id of the parent form, which anchors the reference
					// query.
					Long publishedCompID = zcPub.getPublishedComponentEntity(formId, CreatorComponentType.FORM.getIntValue()).getPublishedComponentId();
					// Look up the published stage field referenced by the parent form
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component_Reference"));
					selectQuery.addSelectColumn(new Column("Published_Component_Reference", "PUBLISHED_COMPONENT_ID"));
					selectQuery.addSelectColumn(new Column("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID"));
					selectQuery.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
					selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
					Join join = new Join("Published_Component_Reference", "Published_Component", new String[] { "REF_PUBLISHED_COMPONENT_ID" }, new String[] { "PUBLISHED_COMPONENT_ID" }, 2);
					selectQuery.addJoin(join);
					// Restricts matches to stage-field subtypes referenced from the parent form's
					// published entry.
					Criteria criteria = ZCCriteria.get(Column.getColumn("Published_Component", "SUB_TYPE"), FormFieldTypes.STAGE_FIELD.getIntValue(), 0);
					criteria = criteria.and(ZCCriteria.get(Column.getColumn("Published_Component_Reference", "PUBLISHED_COMPONENT_ID"), publishedCompID, 0));
					selectQuery.setCriteria(criteria);
					DataObject dob = DataAccess.get(selectQuery);
					// A single Published_Component row is read. When present, its COMPONENT_ID is
					// added as a FORMFIELD dependency of the deleted Blueprint patch.
					Row row = dob.getRow("Published_Component");
					if (row != null) {
						DependencyInjectionUtil.addToADLMDependency(patch, PackageConstants.CreatorComponentType.FORMFIELD.getIntValue(), row.getLong("COMPONENT_ID"), fillDepInput.getProductionAppLinkName(), fillDepInput.getDependencyFillFlow());
					}
				}
			}
		}
	}
	
}
