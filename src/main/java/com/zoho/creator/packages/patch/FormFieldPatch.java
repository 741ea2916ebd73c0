/*
 * Represents one form field as a package component, across both building a package and installing
 * or syncing it. Outside install and sync service, fillPatchVariables reads the live field
 * metadata and generate() turns the field into a script in content. fillRefPatches and the
 * validate methods then collect the parent form, lookup display fields, subform action fields and
 * functions as dependencies, and check that each one is also in the package. During install or
 * sync, fillPatchVariables rebuilds the same values from componentJson and package versions.
 * preInstall then renames link names, install adds, updates or deletes the field, and postInstall
 * reapplies subform actions, lookup criteria and formula expressions. These steps share
 * mainContext and the fields formLinkName, componentName, content and status, so they must run in
 * that order.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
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
import com.google.common.collect.Multimap;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldEnums.FormulaExpressionType;
import com.zoho.creator.edit.form.FormEnums.FormCategory;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.util.FieldCRUDOperationsUtil;
import com.zoho.creator.edit.references.ReferenceConstants.REFERENCES_OUTPUT;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.SubFormCompFileAction;
import com.zoho.creator.entitymodel.appcreator.SubFormComp_CompAction;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageConstants.Action;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.util.PackageConstants.PackageCreationType;
import com.zoho.creator.packages.util.PackageConstants.PackageWeightage;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.workengine.parser.populate.PopulateWorkflow;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

import static com.zoho.creator.edit.util.BeanCreationUtil.getFormBean;
import static com.zoho.creator.form.metawrapper.ZCFormWrapper.getFormCategory;

/**
 * The constructor is private, so instances come only from the static getInstance factory that the
 * patch framework calls with a component type and id.
 */
public class FormFieldPatch extends Patch {
	private static Logger logger = Logger.getLogger(FormFieldPatch.class.getName());
	/**
	 * Parent form id taken from live metadata when a package is built; it is written to the
	 * component JSON so that install can find the form's unique component.
	 */
	private Long formId;
	/**
	 * Link name of the parent form in the target application; preInstall and updateLinkName may
	 * remap it through mainContext's form link name map, and it prefixes every "form#field" key in
	 * AppDetails.
	 */
	private String formLinkName;
	/**
	 * Position value passed to DelugePopulationUtil.addorUpdateField; it is read from the live
	 * field or from the JSON key "sequenceNumber".
	 */
	private Integer sequenceNumber;
	/**
	 * Column value passed with sequenceNumber to addorUpdateField; it comes from the live field or
	 * from the JSON key "displayColumn".
	 */
	private Integer displayColumn;
	/**
	 * When true, install saves a placeholder formula expression and postInstall saves the real
	 * script again.
	 */
	private boolean isFormulaField;
	/**
	 * Expected formula data type from the JSON key "expectedDataType"; it picks the placeholder
	 * value, and when it is null the type is parsed from the script instead.
	 */
	private String formulaFieldDataType;
	/**
	 * Set only to true from live metadata, otherwise left null; a null value is dropped from the
	 * component JSON by org.json's put.
	 */
	private Boolean isLookupField;
	/**
	 * Set only through its setter; it is serialized with the component JSON under
	 * "isAddNotesField".
	 */
	private Boolean isAddNotesField;
	/**
	 * Starts false and becomes true for subform fields; it drives the subform action rebuild in
	 * postInstall and the reference check in validate.
	 */
	private Boolean isSubFormField = false;
	/**
	 * Target link name for a rename; updateLinkName compares it with oldLinkName, and for deleted
	 * fields preInstall sets it to the name plus "#Deleted".
	 */
	private String newLinkName;
	private String oldLinkName;
	/**
	 * Field link name of a deleted field, taken from the JSON key "componentName" in
	 * fillPatchVariables.
	 */
	private String fieldLinkName;
	/**
	 * One-way flag: set from component type 42 or from the JSON key "isQrOrBarcodeField"; no
	 * method in this class clears it.
	 */
	private boolean isQrOrBarcodeField = false;
    /**
     * Public flag read and written through the getter and setter below; the setter's parameter is
     * named isForcedLazyPatch.
     */
    public boolean isSubformSubfieldAndHasDeletionAction = false;

	/**
	 * When true for a modified subform field, install skips the add or update and only removes the
	 * inner fields that carry the "#Deleted" suffix.
	 */
	public boolean halfInstallationCompletedForSF = false;

	private FormFieldPatch(PackageConstants.PackageComponentType packageComponentType, Long componentId) {
		super(packageComponentType, componentId);
	}

	protected static FormFieldPatch getInstance(PackageConstants.PackageComponentType packageComponentType, Long componentId) {
		return new FormFieldPatch(packageComponentType, componentId);
	}
	
	public Boolean getIsSubFormField(){
		return this.isSubFormField;
	}

	public void setIsSubFormField( Boolean isSubFormField){
		this.isSubFormField = isSubFormField;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	public String getFormLinkName() {
		return formLinkName;
	}
	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public Long getFormId() {
		return formId;
	}
	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public Integer getSequenceNumber() {
		return sequenceNumber;
	}

	public void setDisplayColumn(Integer displayColumn) {
		this.displayColumn = displayColumn;
	}

	public Integer getDisplayColumn() {
		return displayColumn;
	}

	@Override
	public void setNewLinkName(String newLinkName){
		this.newLinkName = newLinkName;
	}

	@Override
	public String getNewLinkName(){
		return newLinkName;
	}

	@Override
	public void setOldLinkName(String oldLinkName){
		this.oldLinkName = oldLinkName;
	}

	@Override
	public String getOldLinkName(){
		return oldLinkName;
	}

	public void setFieldLinkName(String fieldLinkName){
		this.fieldLinkName = fieldLinkName;
	}

	public String getFieldLinkName(){
		return fieldLinkName;
	}

	public void setIsAddNotesField(Boolean isAddNotesField) {
		this.isAddNotesField = isAddNotesField;
	}
	public void setIsFormulaField(boolean isFormulaField) {
		this.isFormulaField = isFormulaField;
	}
	public void setFormulaFieldDataType(String formulaFieldDataType) {
		this.formulaFieldDataType = formulaFieldDataType;
	}

	public void setIsLookupField(Boolean isLookupField) {
		this.isLookupField = isLookupField;
	}

    public boolean getIsSubformSubfieldAndHasDeletionAction(){
		return isSubformSubfieldAndHasDeletionAction;
	}

	/**
	 * Stores the value passed as isForcedLazyPatch into isSubformSubfieldAndHasDeletionAction.
	 */
	public void setIsSubformSubfieldAndHasDeletionAction(boolean isForcedLazyPatch){
		this.isSubformSubfieldAndHasDeletionAction = isForcedLazyPatch;
	}

	public boolean getIsHalfInstallationCompleteForSF(){
		return halfInstallationCompletedForSF;
	}

	public void setIsHalfInstalltionCompleteForSF(boolean halfInstallationCompletedForSF){
		this.halfInstallationCompletedForSF = halfInstallationCompletedForSF;
	}

	/**
	 * Takes no argument and only sets the flag to true, so a field marked once stays marked for
	 * the life of the patch.
	 */
	public void setIsQrOrBarcodeField() {
		this.isQrOrBarcodeField = true;
	}

	public boolean getIsQrOrBarcodeField() {
		return isQrOrBarcodeField;
	}

	/**
	 * Returns the cached displayName when it is set; deleted patches get theirs from PackageUtil
	 * by application id, component id and type, and other patches build "field - form".
	 */
	@Override
	public String getDisplayName() throws Exception {
		// displayName is the inherited cache, and only the deleted branch stores into it.
		if (displayName == null) {
			if (getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			} else {
				// These locals shadow the inherited field, so the "field - form" text is returned
				// directly and rebuilt on every call.
				String displayName = null, formName = null;
				logger.log(Level.INFO, "Form id for formfieldpatch displayname - formcomponentid :: " + componentId + " component Name " + componentName + " form id " + formId);
				// Without a formId the field's own metadata supplies both names; with a formId,
				// the form in mainContext's application resolves the field's display name.
				if (formId == null) {
					ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
					// Component type 14 is shown as the fixed label "Add Notes" instead of the
					// field's own display name.
					if (zcformfield.getComponentType().getIntValue() == 14) {
						displayName = "Add Notes";
					} else {
						displayName = zcformfield.getDisplayName();
					}
					formName = zcformfield.getForm().getDisplayName();
				} else {
					ZCForm zcform = mainContext.getZCApplication().getForm(formId);
					displayName = zcform.getFormComponentDisplayName(componentId);
					formName = zcform.getDisplayName();
				}
				// A field displayed as "Email" on a form displayed as "Contacts" gives "Email -
				// Contacts".
				return displayName + " - " + formName;
			}
		}
		return displayName;
	}

	/**
	 * Fills content with the field's script, and in the legacy path also sets weightage; install
	 * and postInstall later send this content to the population utilities.
	 */
	@Override
	public void generate() throws Exception{
		ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
		// New population builds the field definition through DelugeScriptUtil from a values map
		// seeded by GenerateScript.loadInitialValues; this path leaves weightage untouched.
		if (isNewPopulation) {
			HashMap<String, Object> values = GenerateScript.loadInitialValues(mainContext.getSharedByDisp(), Long.parseLong(mainContext.getSharedBy()), mainContext.getZCApplication());
			values.put("formField", zcformfield);
			values.put("isDefinition", true);
			values.put("isActionNeeded", false);
			ZCApplication app = zcformfield.getForm().getApplicationMeta();
			// Choice renaming is requested only for Creator 5 applications that already have
			// packages.
			boolean isChoiceRenameNeeded = ZohoCreatorUtil.isCreator5App(app) && PackageUtil.hasPackages(app.getApplicationId());
			values.put("isChoiceRenameNeeded", isChoiceRenameNeeded);
			content = DelugeScriptUtil.getFieldDefinitionStr(values);
		} else {
			// The form detail DataObject is cached in mainContext per form id, so every field
			// patch of the same form reuses a single load.
			DataObject dataObject = mainContext.getFormDetailDO(zcformfield.getFormId());
			// A null or empty cached object both trigger a fresh load by
			// PersistenceUtil.getFormDetails, and the result is stored back for the next field of
			// that form.
			if (dataObject == null || dataObject.isEmpty()) {
				dataObject = PersistenceUtil.getFormDetails(zcformfield.getFormId(), true, false);
				mainContext.addFormDetailDobj(zcformfield.getFormId(), dataObject);
			}
			// Picks this field's Form_Component row out of the whole form's detail object by
			// FORM_COMPONENT_ID.
			Row formComponentRow = dataObject.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), componentId, 0));

			GenerateForm gf = new GenerateForm();
			gf.setHeaderShow(true);

			// Subform fields also emit their component actions, and that output needs the
			// application link name.
			if(zcformfield.isSubForm()){
				gf.setFormCompActionShow(true);
				gf.setAppLinkName(mainContext.getZCApplication().getApplicationLinkName());
			}
			else {
				gf.setFormCompActionShow(false);
			}

			// compscript returns a Vector of script pieces, which generateBufferFromVector
			// flattens into one string starting at indent level 0.
			StringBuffer sb = new StringBuffer();
			Vector vector = gf.compscript(formComponentRow, dataObject);
			GenerationUtil.generateBufferFromVector(sb, vector, 0);
			content = sb.toString();
			if (content != null) {
				// Base weightage is the FORMFIELD value; a script with more lines than the
				// FORMFIELD threshold has it multiplied by incrementFactor.
				weightage = PackageWeightage.FORMFIELD.weightage;
				// Lines are counted with "\r\n", "\r" and "\n" all treated as breaks, so a script
				// with threshold + 1 lines gets weightage × incrementFactor.
				if (content.split("\r\n|\r|\n").length > PackageWeightage.FORMFIELD.threshold) {
					weightage = weightage * PackageWeightage.FORMFIELD.incrementFactor;
				}
			}
		}
	}

	/**
	 * During install or sync service, rebuilds the patch state from componentJson and package
	 * version records; for any other action, reads it from the live field metadata.
	 */
	@Override
	public void fillPatchVariables() throws PatchException, Exception {
		// For install and sync, non-deleted fields get the form link name, position and type
		// flags; deleted fields get the link names and are queued as lazy patches.
		if (mainContext.getAction().equals(Action.INSTALL) || mainContext.getAction().equals(Action.SYNCSERVICE)) {
			String formLinkName = null;
			if (!getPackageComponentStatus().equals(PackageComponentStatus.DELETED)) {
				// During inter-DC sync, the form link name is carried in the JSON itself, so no
				// package version lookup is made.
				if(PackageConstants.isInterDCSync.get()){
					if(componentJson.getString("formLinkName") != null){
						formLinkName = componentJson.getString("formLinkName");
					}
				}else{
					// Otherwise the form's unique component is found from the JSON "formId", and
					// the form link name is read from that component's package version.
					ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
					ZCPackage zcpackage = mainContext.getZCPackage();

					Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(componentJson.getLong("formId"), PackageComponentType.FORM.getIntValue());
					// A form without a unique component stops the patch with FORM_NOT_FOUND.
					if (uniqueComponentId == null) {
						logger.log(Level.SEVERE, "Unique component does not exist for the componentid:: " + componentId + " Type :: Form Field");
						throw new PatchException(PatchException.ErrorCode.FORM_NOT_FOUND);
					}
					Long packageComponentId = zcpackage.getPackageComponentId(uniqueComponentId);
					Package_Component_Versions packageComponentVersion;
					// The previous version's link name is preferred, and the current version is
					// used only when the previous version has no entry for the form.
					if (mainContext.getPreviousVersionId() != null) {
						packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getPreviousVersionId());
						if (packageComponentVersion == null) {
							packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
						}
						formLinkName = packageComponentVersion.getLinkName();
					} else {
						packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
						formLinkName = packageComponentVersion.getLinkName();
					}
				}

				setFormLinkName(formLinkName);
				// org.json's getInt throws when the key is absent, so "sequenceNumber" and
				// "displayColumn" are required for non-deleted fields.
				setSequenceNumber(componentJson.getInt("sequenceNumber"));
				setDisplayColumn(componentJson.getInt("displayColumn"));
				// "isSubForm" is optional and defaults to false.
				if(componentJson.has("isSubForm")){
					setIsSubFormField(componentJson.getBoolean("isSubForm"));
				}else{
					setIsSubFormField(false);
				}

				// The expected data type is read only when the field is marked as a formula field.
				if (componentJson.has("isFormulaField")) {
					setIsFormulaField(componentJson.getBoolean("isFormulaField"));
					if (isFormulaField && componentJson.has("expectedDataType")) {
						setFormulaFieldDataType(componentJson.getString("expectedDataType"));
					}
				}

				if (componentJson.has("isQrOrBarcodeField") && componentJson.getBoolean("isQrOrBarcodeField")) {
					setIsQrOrBarcodeField();
				}
			} else {
				// Deleted fields during inter-DC sync read "formLinkName" only when the JSON has
				// it, otherwise the link name stays null.
				if (PackageConstants.isInterDCSync.get()) {
					if (getComponentJson().has("formLinkName")) {
						formLinkName = getComponentJson().getString("formLinkName");
					}
				} else {
					ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
					ZCPackage zcpackage = mainContext.getZCPackage();

					// Otherwise the unique component's moreInformation JSON supplies "linkName"
					// and "parentFormId".
					Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(getComponentId(), getComponentType());
					Long packageComponentId = zcpackage.getPackageComponentId(uniqueComponent.getUniqueComponentId());

					JSONObject jsonObj = new JSONObject(uniqueComponent.getMoreInformation());
					String linkName = (String) jsonObj.get("linkName");

					Package_Component_Versions packageComponentVersion;
					if (mainContext.getPreviousVersionId() != null) {
						packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getPreviousVersionId());
						if (packageComponentVersion == null) {
							packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
						}
						if (packageComponentVersion != null) {
							linkName = packageComponentVersion.getLinkName();
						}
					}

					// The parent form is resolved through its own unique component and package
					// component id, independent of the field's entry.
					Long parentFormId = jsonObj.getLong("parentFormId");
					Unique_Components formUC = zcuniqueComponents.getUniqueComponentsEntity(parentFormId, PackageComponentType.FORM.getIntValue());

					Long formPackageComponentId = zcpackage.getPackageComponentId(formUC.getUniqueComponentId());
					// formLinkName is taken from the parent form's version entry only when a
					// previous version id exists, falling back to the current version if the
					// previous one has no entry.
					if (mainContext.getPreviousVersionId() != null) {
						packageComponentVersion = zcpackage.getPackageComponentVersionEntity(formPackageComponentId, mainContext.getPreviousVersionId());
						if (packageComponentVersion == null) {
							packageComponentVersion = zcpackage.getPackageComponentVersionEntity(formPackageComponentId, mainContext.getVersionId());
						}
						formLinkName = packageComponentVersion.getLinkName();
					}
				}

				// The field link name for a deleted field comes from the JSON "componentName".
				setFieldLinkName((String) componentJson.get("componentName"));
				setFormLinkName(formLinkName);
				// Deleted fields are registered with mainContext as lazy patches.
				mainContext.addLazyPatch(this);
			}
		} else {
			// Outside install and sync, values come from live metadata; flags are only ever set to
			// true here, and false ones keep their defaults.
			if (!getPackageComponentStatus().equals(PackageComponentStatus.DELETED)) {
				ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				formId = zcformfield.getFormId();
				sequenceNumber = zcformfield.getSequenceNumber();
				displayColumn = zcformfield.getDisplayColumn();
				if (zcformfield.isFormulaField()) {
					isFormulaField = true;
					formulaFieldDataType = zcformfield.getExpDataType();
				}
				if (zcformfield.isSubForm()) {
					isSubFormField = true;
				}
				// Component type 42 marks the field as a QR or barcode field.
				if (zcformfield.getComponentType().getIntValue() == 42) {
					setIsQrOrBarcodeField();
				}
				if (zcformfield.isLookupField()) {
					isLookupField = true;
				}
			}
		}
	}

	/**
	 * Throws PatchException when something this field depends on is missing from the package;
	 * deleted fields only get the package reference check.
	 */
	@Override
	public void validate() throws PatchException, Exception{
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED)){
			validateInPackageReference();
			return;
		}
		// The parent form is checked first, then lookup display fields, then subform action
		// dependencies, the last only for non-Creator 5 applications.
		validateForm();
		validateField();
		if(!ZohoCreatorUtil.isCreator5App(mainContext.getZCApplication())){
			validateSubFormFieldsWorkflow();
		}
		// Modified subform fields also get the package reference check that deleted fields get.
		if (isSubFormField && status.equals(PackageComponentStatus.MODIFIED)) {
			validateInPackageReference();
		}
	}
	
	/**
	 * Adds this patch's values to the base component JSON; these are the keys fillPatchVariables
	 * reads back during install, with null values dropped by org.json.
	 */
	@Override
	public JSONObject getComponentJson() throws Exception {
		return super.getComponentJson().put("sequenceNumber", sequenceNumber).put("displayColumn", displayColumn).put("isFormulaField", isFormulaField).put("isLookupField", isLookupField).put("isAddNotesField", isAddNotesField).put("formId", formId).put("isSubForm", isSubFormField).put("expectedDataType", formulaFieldDataType).put("isQrOrBarcodeField", isQrOrBarcodeField);
	}

	/**
	 * Records as reference patch keys the parent form, each lookup display field, and the fields
	 * and functions used by subform component actions.
	 */
	@Override
	public void fillRefPatches() throws Exception {
		// The parent form is always a reference, whatever the field type.
		addRefPatchKey(PatchKey.get(PackageComponentType.FORM.getIntValue(), formId));
		ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
		// Lookup display fields are skipped when they are ignored non-system fields, belong to
		// another application, sit on an inline form, or come from a third-party form.
		if(zcformfield.isLookupField()){
			List<Form_Select_Fields> displayFields = zcformfield.getCombinedLookupComponents();
			for(Form_Select_Fields displayField : displayFields){
				ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(displayField.getFormComponentId());
				if(PackageUtil.isIgnoreField(zcrefformfield) && !zcrefformfield.isSystemField()){
					continue;
				}
				// The application check skips a field only when its form's application id is set
				// and differs, so a form with no application id is still referenced.
				if(zcrefformfield.getForm().getApplicationId() != null && !mainContext.getApplicationId().equals(zcrefformfield.getForm().getApplicationId())){
					continue;
				}
				if (FormCategory.isInlineForm(getFormCategory(zcrefformfield.getForm()))) {
					continue;
				}
				if(zcrefformfield.getForm().isThirdpartyForm()){
					continue;
				}
				// The key type comes from PackageUtil.getFieldStatus, so the reference matches the
				// type under which that field is packaged.
				PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
				addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), zcrefformfield.getFormComponentId()));
			}
		}
		ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		// Subform action references are collected only for non-Creator 5 applications.
		if ((!ZohoCreatorUtil.isCreator5App(mainContext.getZCApplication())) && (zcformfield != null) && (zcformfield.isSubForm())) {
			FormBean subFormBean = getFormBean(mainContext.getSharedBy(), mainContext.getAppLinkName(), zcForm.getLinkName(), zcformfield.getLabelName(), true);
			if (subFormBean != null) {
				HashMap<String, FormComponentBean> subFormComponentsBeanMap = subFormBean.getFormComponents();
				for (String key : subFormComponentsBeanMap.keySet()) {
					FormComponentBean subFormComponentsBean = subFormComponentsBeanMap.get(key);
					// Only subform components with a sequence number above 0 are scanned.
					if (subFormComponentsBean.getSequenceNumber() > 0) {
						Long subFormComponentId = subFormComponentsBean.getFormComponentId();
						// With new population, action type 21 is stored as a file, whose used
						// fields and functions are listed by FilePopulationUtil.
						if (isNewPopulation) {
							SubFormCompFileAction SubFormCompCompActionFileRow = zcformfield.getSubFormCompCompActionFile(subFormComponentId, 21);
							if (SubFormCompCompActionFileRow != null) {
								Long fileId = SubFormCompCompActionFileRow.getFileId();
								for (Long formComponentId : FilePopulationUtil.getUsedFormCompIDBasedOnFileID(fileId)) {
									ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
									if (PackageUtil.isIgnoreField(zcrefformfield)) {
										continue;
									}
									PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
									addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), formComponentId));
								}
								// A function is referenced only when it belongs to the current
								// application's functions.
								for (Long functionId : FilePopulationUtil.getUsedFunctionBasedOnFileID(fileId)) {
									if (PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId)) {
										addRefPatchKey(PatchKey.get(PackageComponentType.FUNCTION.getIntValue(), functionId));
									}
								}
							}
						} else {
							// In the legacy path, action type 21 points to a workflow whose fields
							// are listed in Workflow_FormComponents.
							SubFormComp_CompAction subFormComponentAction = zcformfield.getSubFormCompCompAction(subFormComponentId, 21);
							if (subFormComponentAction != null) {
								Long workflowId = subFormComponentAction.getWorkflowId();
								DataObject dataObject = ZohoCreatorUtil.getPersistence().get("Workflow_FormComponents", new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), workflowId, 0));
								Iterator<Row> workflowFormComponents = dataObject.getRows("Workflow_FormComponents");
								while (workflowFormComponents.hasNext()) {
									Row workflowFormComponent = workflowFormComponents.next();
									Long formComponentId = (Long) workflowFormComponent.get("FORM_COMPONENT_ID");	
									ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
									if (PackageUtil.isIgnoreField(zcrefformfield)) {
										continue;
									}
									PackageConstants.PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcrefformfield);
									addRefPatchKey(PatchKey.get(packagecompType.getIntValue(), formComponentId));
								}

								// Task_Templates joined to Workflow_Task on TASK_TEMPLATE_ID,
								// filtered by WORKFLOW_TEMPLATE_ID; each matching Workflow_Task
								// row yields a WORKFLOW_TEMPLATE_ID to check against the
								// application's functions.
								SelectQuery query = new SelectQueryImpl(new Table("Task_Templates"));
								query.addSelectColumn(new Column(null, "*"));
								query.addJoin(new Join("Task_Templates","Workflow_Task", new String[]{"TASK_TEMPLATE_ID"}, new String[]{"TASK_TEMPLATE_ID"}, 1));
								query.setCriteria(new Criteria(new Column("Task_Templates","WORKFLOW_TEMPLATE_ID"), workflowId,0));
								DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
								Iterator<Row> taskRows = dobj.getRows("Task_Templates");
								while (taskRows.hasNext()) {
									Row taskRow = taskRows.next();
									Row row = dobj.getRow("Workflow_Task", new Criteria(new Column("Workflow_Task", "TASK_TEMPLATE_ID"), (Long) taskRow.get("TASK_TEMPLATE_ID"), 0));
									if (row != null) {
										Long workflowTemplateId = (Long) row.get("WORKFLOW_TEMPLATE_ID");
										if (PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)) {
											addRefPatchKey(PatchKey.get(PackageComponentType.FUNCTION.getIntValue(), workflowTemplateId));
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Runs before install: remaps the form link name, applies field renames, renames the inner
	 * fields of modified subforms, and gives deleted fields a "#Deleted" link name.
	 */
	@Override
	public void preInstall() throws PatchException, Exception {
		mainContext.getAppDetails();
		// A form renamed earlier in this install is tracked in the form link name map, so the
		// field follows the form's new link name.
		if(mainContext.getFormLinkNamesMap().containsKey(formLinkName)){
			formLinkName = mainContext.getFormLinkNamesMap().get(formLinkName);
		}
		// After a successful rename, mainContext records it and componentName switches to the new
		// name, so install finds the field under that name.
		boolean isLinkNameUpdated = updateLinkName();
		if(isLinkNameUpdated){
			mainContext.addFormFieldLinkNames(formLinkName, oldLinkName, newLinkName);
			componentName = newLinkName; 
		} 	
		// Only modified subform fields get inner link name changes.
		if(getComponentType().intValue() == PackageComponentType.FORMSUBFORMFIELD.getIntValue() && status.equals(PackageComponentStatus.MODIFIED)){

			// During inter-DC sync, each entry of the "fieldLinkNameChnages" array gives an inner
			// field label and its new link name.
			if (PackageConstants.isInterDCSync.get()){
			
			JSONArray subFormModifiedLinkNameArray = (JSONArray) getComponentJson().get("fieldLinkNameChnages");

			// The subform is loaded by the parent form link name and the subform field's name.
			ZCForm subform = BeanCreationUtil.getFormDetails(mainContext.getSharedBy(), mainContext.getAppLinkName(), formLinkName, componentName);
			
			for(int index = 0; index < subFormModifiedLinkNameArray.length(); index++){

				JSONObject subFormModifiedLinkName = subFormModifiedLinkNameArray.getJSONObject(index);
                String componentLabel =  subFormModifiedLinkName.get("formComponentLabel").toString();
			    String newFormCompLinkName =  subFormModifiedLinkName.get("newFormCompLinkName").toString();

            // The inner component is found by its label name before its LABEL_NAME is rewritten.
            Form_Component formComp = subform.getFormComponentByLabelName(componentLabel);
						
			changeSubfFormFieldLinkName(formComp.getFormComponentId(), newFormCompLinkName);
			
			}
			}else{
			// Without inter-DC sync, the changes come from the unique component's moreInformation
			// JSON.
			ZCForm subform = BeanCreationUtil.getFormDetails(mainContext.getSharedBy(), mainContext.getAppLinkName(), formLinkName, componentName);
			
                ZCUniqueComponents zcu = mainContext.getZCUniqueComponents();
                
                String moreInfo = zcu.getUniqueComponentsEntity(componentId,getComponentType()).getMoreInformation();
                if(moreInfo != null){
                    JSONObject json = new JSONObject(moreInfo);
                    // Names listed in "subFormFormCompNames" are renamed to name + "#Deleted";
                    // install later deletes them once half installation is marked complete.
                    if(json.has("subFormFormCompNames")){
                        JSONArray jsonarray = json.getJSONArray("subFormFormCompNames");
                        for(int index = 0; index < jsonarray.length(); index++){
                            String subFormFieldName = jsonarray.getString(index);
                            // Names that no longer exist in the subform are skipped.
                            if(subform.getFormField(subFormFieldName) != null){
                                changeSubfFormFieldLinkName(subform.getFormField(subFormFieldName).getFormComponentId(), subFormFieldName + "#Deleted");
                            }
                        }
                    }
                
                
                
                    // "fieldLinkNameChnages" here is an object that maps each old inner link name
                    // to its new one, and it is applied only to names that exist.
                    if(json.has("fieldLinkNameChnages")){
			            JSONObject json2 = json.getJSONObject("fieldLinkNameChnages");
			            Iterator<String> keys = json2.keys();
			            while(keys.hasNext()){
			            	String key = keys.next();
			            	if(subform.getFormField(key) != null){
			            		changeSubfFormFieldLinkName(subform.getFormField(key).getFormComponentId(), json2.getString(key));
			            	}
			            	
			            }
		            }
	            }
			}
		}
		
		// A deleted field is renamed first, e.g. "notes" becomes "notes#Deleted"; because the two
		// names always differ, updateLinkName rewrites the row, and install then looks the field
		// up under the new name.
		if (status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			oldLinkName = componentName;
			newLinkName = componentName + "#Deleted";
			updateLinkName();
			mainContext.addFormFieldLinkNames(formLinkName, oldLinkName, newLinkName);
			componentName = newLinkName;
		}
	}

	/**
	 * Adds, updates or deletes the field in the target application; for a modified subform that is
	 * half installed, it removes the "#Deleted" inner fields instead.
	 */
	@Override
	public void install() throws Exception {
		logger.log(Level.INFO, "Installing " + componentName + " formid " + this.formId + " form name " + formLinkName);
		AppDetails appDetails = mainContext.getAppDetails();
		// This local formId is the target form's id from AppDetails and hides the field of the
		// same name.
		Long formId = appDetails.getPageComponentId(formLinkName);
		Long formComponentId = null;
		// Added or modified fields are saved through addorUpdateField, unless the subform half
		// installation flag is set.
		if ((status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) && !getIsHalfInstallationCompleteForSF()) {
		    WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
			wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			wfBean.setAppLinkName(appDetails.getAppLinkName());
			wfBean.setAppID(appDetails.getAppId());
			// Scheduled runs use the stored IP address, and other runs use the request's remote
			// address.
			wfBean.setIpAddress(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr());
			wfBean.setScript(content);
			wfBean.setFormLinkName(formLinkName);
			wfBean.setFormID(formId);
			wfBean.setCurrentUserZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			// Subform fields, and lookups whose script is not bidirectional, have every line
			// containing "bidirectional" removed before saving.
			if(getPackageComponentType().equals(PackageComponentType.FORMSUBFORMFIELD)){
				String newContent =  getBidirectionalContent();
				wfBean.setScript(newContent);
			}
			if(getPackageComponentType().equals(PackageComponentType.FORMLOOKUPFIELD) || getPackageComponentType().equals(PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD)){
				Boolean isBidirectional = DelugePopulationUtil.isBidirectionalField(wfBean);
				if(!isBidirectional){
					String newContent =  getBidirectionalContent();
					wfBean.setScript(newContent);
				}
			}
			// Formula fields are saved with a placeholder expression first; postInstall saves the
			// real script once other fields exist.
			if(isFormulaField){
				String newContent;
				if(formulaFieldDataType != null){
					newContent = getFormulaFieldDummyContent(formulaFieldDataType);
				}else{
					newContent = getFormulaFieldDummyContent(wfBean);
				}
				wfBean.setScript(newContent);
			}

			// The update flag is true only for modified fields, so added fields are created rather
			// than edited.
			wfBean.setUpdate(status.equals(PackageConstants.PackageComponentStatus.MODIFIED));
			// The returned map is keyed by field link name, and componentName selects this field's
			// bean.
			HashMap<String, FormComponentBean> formcomponents = DelugePopulationUtil.addorUpdateField(wfBean, sequenceNumber, displayColumn, false, -1);
			logger.log(Level.INFO, "Form Field patch - formcomponents" + formcomponents + " component Name" + componentName);
			FormComponentBean formComponentBean = formcomponents.get(componentName);
			// During inter-DC sync, the new component id is recorded for added and modified fields
			// alike.
			if(PackageConstants.isInterDCSync.get()){
				newComponentId = formComponentBean.getFormComponentId();
			}
			formComponentId = formComponentBean.getFormComponentId();

			// Column changes keyed by zrTableId are collected in mainContext: added columns for
			// new fields, edited columns for modified ones.
			if (status.equals(PackageConstants.PackageComponentStatus.ADDED) && formComponentBean.getZrTableIdVsCollumnNames() != null) {
				Multimap<Long, String> addedZohoReportsFormComponents = mainContext.getAddedZohoReportsFormFields();
				addedZohoReportsFormComponents.putAll(formComponentBean.getZrTableIdVsCollumnNames());

			}
			if (status.equals(PackageConstants.PackageComponentStatus.MODIFIED) && formComponentBean.getzrTableIdVsEditedColumnNames() != null) {
				mainContext.getmodifiedZohoReportsFormFields().putAll(formComponentBean.getzrTableIdVsEditedColumnNames());
			}
			// Only added fields get a new AppDetails entry "form#field" and pass their added
			// t_Columns on to mainContext.
			if(status.equals(PackageComponentStatus.ADDED)) {
				newComponentId = formComponentBean.getFormComponentId();
				appDetails.addFormComponent(formLinkName + "#" + componentName, newComponentId);
				if (formComponentBean.getAddedt_Columns() != null) {
					mainContext.setaddedt_Columns(formComponentBean.getAddedt_Columns());
				}
			}
		} else {
			// Deleting the field is skipped when its whole form is in the deleted forms list.
			if (status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
				if (mainContext.getDeletedFormsList().contains(formLinkName)) {
					return;
				}
				ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId()).getForm(formLinkName);
				// componentName already carries the "#Deleted" suffix from preInstall, so the
				// lookup uses the renamed label.
				Long componentId = form.getFormComponentByLabelName(componentName).getFormComponentId();
				formComponentId = componentId;
				// deleteField returns null on success; any other result is put into the thrown
				// RuntimeException's message.
				Object result = FieldCRUDOperationsUtil.deleteField(Long.valueOf(mainContext.getSharedBy()), form, componentName, null, form, null, REFERENCES_OUTPUT.REFERENCES_AS_LIST);
				if (result != null) {
					throw new RuntimeException("Error Occurred while deleting Form Field - " + componentName + " " + result);
				}
				// The AppDetails entry is removed, and oldComponentId records the id that was
				// deleted.
				appDetails.deleteFormComponent(form.getLinkName() + "#" + componentName);
				oldComponentId = componentId;
			}
		}

        // The second phase for a modified subform: each listed inner name that exists with the
        // "#Deleted" suffix is deleted from the subform in the context of the parent form.
        if(getComponentType().intValue() == PackageComponentType.FORMSUBFORMFIELD.getIntValue() && status.equals(PackageComponentStatus.MODIFIED) && getIsHalfInstallationCompleteForSF() ){
                ZCForm subform = BeanCreationUtil.getFormDetails(mainContext.getSharedBy(), mainContext.getAppLinkName(), formLinkName, componentName);
                
                ZCForm parentform = BeanCreationUtil.getFormDetails(mainContext.getSharedBy(), mainContext.getAppLinkName(), formLinkName);
                
                ZCUniqueComponents zcu = mainContext.getZCUniqueComponents();
                
                String moreInfo = zcu.getUniqueComponentsEntity(this.componentId,getComponentType()).getMoreInformation();
                if(moreInfo != null){
                    JSONObject json = new JSONObject(moreInfo);
                    if(json.has("subFormFormCompNames")){
                        JSONArray jsonarray = json.getJSONArray("subFormFormCompNames");
                        for(int i = 0; i < jsonarray.length(); i++){
                            String subFormFieldName = jsonarray.getString(i);
                            if(subform.getFormField(subFormFieldName + "#Deleted") != null){
                                Object result = FieldCRUDOperationsUtil.deleteField(Long.valueOf(mainContext.getSharedBy()), subform, subFormFieldName + "#Deleted", componentName, parentform, null, REFERENCES_OUTPUT.REFERENCES_AS_LIST);
                            if (result != null) {
                                throw new RuntimeException("Error Occurred while deleting Form Field - " + subFormFieldName + "#Deleted.. in Subform - " + componentName + "... with references-" + result);
                            }
                            }
                            
                        }
                    }

                    
                }

        }

		// formComponentId stays null for deletes and the half-installation phase, which makes this
		// call do nothing for them.
		updateUniqueComponentsforLookupFields(formComponentId);
		
   }

	/**
	 * Throws DEPENDENT_COMPONENT_NOT_FOUND when the parent form has no patch key in mainContext.
	 */
	private void validateForm() throws PatchException, Exception {
		if (!mainContext.hasPatchKey(PackageComponentType.FORM.getIntValue(), formId)) {
			Long includedBy = componentId;
			Integer includedByType = getComponentType();
			PackageComponentStatus includedByStatus = status;
			// When another patch pulled this one in, the error names that patch as the includer;
			// otherwise it names this patch.
			if (includedByPatch != null) {
				includedBy = includedByPatch.componentId;
				includedByType = includedByPatch.getComponentType();
				includedByStatus = includedByPatch.status;
			}

			throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FORM.getIntValue()).setComponentId(formId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
		}
	}

	/**
	 * Rewrites LABEL_NAME of one Form_Component row by id; unlike updateLinkName, it leaves the
	 * AppDetails keys unchanged.
	 */
	private void changeSubfFormFieldLinkName(Long formCompId, String newFormCompLinkName) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("Form_Component");
		Criteria cri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompId, 0);
		updateQuery.setCriteria(cri);
		updateQuery.setUpdateColumn("LABEL_NAME", newFormCompLinkName);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}

	/**
	 * For lookup fields, makes each display field's dependency part of the package, or throws
	 * DEPENDENT_COMPONENT_NOT_FOUND.
	 */
	private void validateField() throws Exception {
		ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
		if(zcformfield.isLookupField()){
			List<Form_Select_Fields> displayFields = zcformfield.getCombinedLookupComponents();
			for(Form_Select_Fields displayField : displayFields){
				ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(displayField.getFormComponentId());
				// Skips ignored non-system fields, and any field whose form's application id
				// differs from the context's, including one that is null.
				if((PackageUtil.isIgnoreField(zcrefformfield) && !zcrefformfield.isSystemField()) || !mainContext.getApplicationId().equals(zcrefformfield.getForm().getApplicationId())){
					continue;
				}
				if (FormCategory.isInlineForm(getFormCategory(zcrefformfield.getForm()))) {
					continue;
				}
				if(zcrefformfield.getForm().isThirdpartyForm()){
					continue;
				}
				// Sandbox packages need the display field itself in the package, for non-system
				// fields; every other case needs only the display field's form.
				if(mainContext.getPackageCreationType().equals(PackageCreationType.SANDBOX) && !zcrefformfield.isSystemField()){
					PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
					if (!mainContext.hasPatchKey(packageComponentType.getIntValue(), displayField.getFormComponentId())) {
						Long includedBy = componentId;
						Integer includedByType = getComponentType();
						PackageComponentStatus includedByStatus = status;
						if (includedByPatch != null) {
							includedBy = includedByPatch.componentId;
							includedByType = includedByPatch.getComponentType();
							includedByStatus = includedByPatch.status;
						}
						throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packageComponentType.getIntValue()).setComponentId(displayField.getFormComponentId()).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
					}
				} else {
					if (!mainContext.hasPatchKey(PackageComponentType.FORM.getIntValue(), zcrefformfield.getFormId())) {
						Long includedBy = componentId;
						Integer includedByType = getComponentType();
						PackageComponentStatus includedByStatus = status;
						if (includedByPatch != null) {
							includedBy = includedByPatch.componentId;
							includedByType = includedByPatch.getComponentType();
							includedByStatus = includedByPatch.status;
						}
						throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FORM.getIntValue()).setComponentId(zcrefformfield.getFormId()).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
					}
				}
			}
		}
	}

	/**
	 * Performs the same subform action walk as fillRefPatches, but throws
	 * DEPENDENT_COMPONENT_NOT_FOUND for the first field, form or function that is not in the
	 * package.
	 */
	private void validateSubFormFieldsWorkflow() throws DataAccessException, MissingMetaObjectException, Exception{
		ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
		if (zcformfield != null && (zcformfield.isSubForm())) {
			ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			FormBean subFormBean = getFormBean(mainContext.getSharedBy(), mainContext.getAppLinkName(), zcForm.getLinkName(), zcformfield.getLabelName(), true);
			if (subFormBean != null) {
				HashMap<String, FormComponentBean> subFormComponentsBeanMap = subFormBean.getFormComponents();
				for (String key : subFormComponentsBeanMap.keySet()) {
					FormComponentBean subFormComponentsBean = subFormComponentsBeanMap.get(key);
					if (subFormComponentsBean.getSequenceNumber() > 0) {
						Long subFormComponentId = subFormComponentsBean.getFormComponentId();
						if (isNewPopulation) {
							SubFormCompFileAction SubFormCompCompActionFileRow = zcformfield.getSubFormCompCompActionFile(subFormComponentId, 21);
							if (SubFormCompCompActionFileRow != null) {
								Long fileId = SubFormCompCompActionFileRow.getFileId();
								// Maps the string form id to a JSON array of the used field ids,
								// so developer packages can check each form once.
								JSONObject formFieldJson = new JSONObject();
								for (Long formComponentId : FilePopulationUtil.getUsedFormCompIDBasedOnFileID(fileId)) {
									ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
									Long formId = zcFormField.getFormId();
									JSONArray formComponents;
									// Fields from a form already seen are added to that form's
									// existing array.
									if (formFieldJson.has(formId.toString())) {
										formComponents = formFieldJson.getJSONArray(formId.toString());
									} else {
										formComponents = new JSONArray();
									}
									// Ignored fields and fields on inline forms are left out of
									// the array.
									if (!PackageUtil.isIgnoreField(zcFormField) && !FormCategory.isInlineForm(getFormCategory(zcFormField.getForm()))) {
										formComponents.put(formComponentId);
									}
									// The form key is put even when its array stays empty, so the
									// developer check below still needs that form to be in the
									// package.
									formFieldJson.put(formId.toString(), formComponents);
									// Sandbox packages need each used, non-ignored, non-inline
									// field itself to be present.
									if (mainContext.getPackageCreationType().equals(PackageCreationType.SANDBOX) && !PackageUtil.isIgnoreField(zcFormField) && !FormCategory.isInlineForm(getFormCategory(zcFormField.getForm()))) {
										PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcFormField);
										boolean isFieldAvailable = mainContext.hasPatchKey(packagecompType.getIntValue(), formComponentId);
										if (!isFieldAvailable) {
											Long includedBy = componentId;
											Integer includedByType = getComponentType();
											PackageComponentStatus includedByStatus = status;
											if (includedByPatch != null) {
												includedBy = includedByPatch.componentId;
												includedByType = includedByPatch.getComponentType();
												includedByStatus = includedByPatch.status;
											}
											throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packagecompType.getIntValue()).setComponentId(formComponentId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
										}
									}
								}
								// Developer packages need every form in the map to be present;
								// other creation types skip this check.
								if (mainContext.getPackageCreationType().equals(PackageCreationType.DEVELOPER)) {
									Iterator<String> formIds = formFieldJson.keys();
									while (formIds.hasNext()) {
										Long formId = Long.parseLong(formIds.next());
										if (!mainContext.hasPatchKey(PackageComponentType.FORM.getIntValue(), formId)) {
											Long includedBy = componentId;
											Integer includedByType = getComponentType();
											PackageComponentStatus includedByStatus = status;
											if (includedByPatch != null) {
												includedBy = includedByPatch.componentId;
												includedByType = includedByPatch.getComponentType();
												includedByStatus = includedByPatch.status;
											}
											throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FORM.getIntValue()).setComponentId(formId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
										}
									}
								}

								// A used function is required only when it belongs to the current
								// application's functions.
								for (Long functionId : FilePopulationUtil.getUsedFunctionBasedOnFileID(fileId)) {
									if (!mainContext.hasPatchKey(PackageComponentType.FUNCTION.getIntValue(), functionId) && PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId)) {
										Long includedBy = componentId;
										Integer includedByType = getComponentType();
										PackageComponentStatus includedByStatus = status;
										if (includedByPatch != null) {
											includedBy = includedByPatch.componentId;
											includedByType = includedByPatch.getComponentType();
											includedByStatus = includedByPatch.status;
										}
										throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FUNCTION.getIntValue()).setComponentId(functionId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
									}
								}
							}
						} else {
							// Legacy path: the workflow behind action type 21 supplies the fields,
							// task functions and called functions that must be checked.
							SubFormComp_CompAction subFormComponentAction = zcformfield.getSubFormCompCompAction(subFormComponentId, 21);
							if (subFormComponentAction != null) {
								Long workflowId = subFormComponentAction.getWorkflowId();
								DataObject dataObject = ZohoCreatorUtil.getPersistence().get("Workflow_FormComponents", new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), workflowId, 0));
								Iterator<Row> workflowFormComponents = dataObject.getRows("Workflow_FormComponents");
								while (workflowFormComponents.hasNext()) {
									Row workflowFormComponent = workflowFormComponents.next();
									Long formComponentId = (Long) workflowFormComponent.get("FORM_COMPONENT_ID");
									ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
									// Ignored fields and inline-form fields are skipped before any
									// check.
									if (PackageUtil.isIgnoreField(zcrefformfield) || FormCategory.isInlineForm(getFormCategory(zcrefformfield.getForm()))) {
										continue;
									}

									// In sandbox, the field must be in the package; otherwise, its
									// form must be.
									if (mainContext.getPackageCreationType().equals(PackageCreationType.SANDBOX)) {
										PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcrefformfield);
										boolean isFieldAvailable = mainContext.hasPatchKey(packagecompType.getIntValue(), formComponentId);
										if (!isFieldAvailable) {
											Long includedBy = componentId;
											Integer includedByType = getComponentType();
											PackageComponentStatus includedByStatus = status;
											if (includedByPatch != null) {
												includedBy = includedByPatch.componentId;
												includedByType = includedByPatch.getComponentType();
												includedByStatus = includedByPatch.status;
											}
											throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packagecompType.getIntValue()).setComponentId(formComponentId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
										}
									} else {
										ZCFormField zcformfield2 = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
										Long formId = zcformfield2.getFormId();
										if (!mainContext.hasPatchKey(PackageComponentType.FORM.getIntValue(), formId)) {
											Long includedBy = componentId;
											Integer includedByType = getComponentType();
											PackageComponentStatus includedByStatus = status;
											if (includedByPatch != null) {
												includedBy = includedByPatch.componentId;
												includedByType = includedByPatch.getComponentType();
												includedByStatus = includedByPatch.status;
											}
											throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FORM.getIntValue()).setComponentId(formId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
										}
									}
								}
								// Task templates of the workflow are checked as functions through
								// their joined Workflow_Task rows.
								SelectQuery query = new SelectQueryImpl(new Table("Task_Templates"));
								query.addSelectColumn(new Column(null, "*"));
								query.addJoin(new Join("Task_Templates","Workflow_Task", new String[]{"TASK_TEMPLATE_ID"}, new String[]{"TASK_TEMPLATE_ID"}, 1));
								query.setCriteria(new Criteria(new Column("Task_Templates","WORKFLOW_TEMPLATE_ID"), workflowId,0));
								DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
								Iterator<Row> taskRows = dobj.getRows("Task_Templates");
								while (taskRows.hasNext()) {
									Row taskRow = taskRows.next();
									Row row = dobj.getRow("Workflow_Task", new Criteria(new Column("Workflow_Task", "TASK_TEMPLATE_ID"), (Long) taskRow.get("TASK_TEMPLATE_ID"), 0));
									if (row != null) {
										Long workflowTemplateId = (Long) row.get("WORKFLOW_TEMPLATE_ID");
										if (!mainContext.hasPatchKey(PackageComponentType.FUNCTION.getIntValue(), workflowTemplateId) && PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)) {
											Long includedBy = componentId;
											Integer includedByType = getComponentType();
											PackageComponentStatus includedByStatus = status;
											if (includedByPatch != null) {
												includedBy = includedByPatch.componentId;
												includedByType = includedByPatch.getComponentType();
												includedByStatus = includedByPatch.status;
											}
											throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FUNCTION.getIntValue()).setComponentId(workflowTemplateId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
										}
									}
								}
								// Rows of WorkFlow_Expr_In_Workflow with this CALLING_WORKFLOW_ID
								// list, in FUNC_WORKFLOW_ID, the functions the workflow calls;
								// those of this application must be present.
								SelectQuery query1 = new SelectQueryImpl(new Table("WorkFlow_Expr_In_Workflow"));
								query1.addSelectColumn(new Column(null, "*"));
								query1.setCriteria(new Criteria(new Column("WorkFlow_Expr_In_Workflow","CALLING_WORKFLOW_ID"), workflowId,0));
								DataObject dobj1 = ZohoCreatorUtil.getPersistence().get(query1);
								Iterator<Row> rows = dobj1.getRows("WorkFlow_Expr_In_Workflow");
								while (rows.hasNext()) {
									Row row = rows.next();
									if (row != null) {
										Long workflowTemplateId = (Long) row.get("FUNC_WORKFLOW_ID");
										if (!mainContext.hasPatchKey(PackageComponentType.FUNCTION.getIntValue(), workflowTemplateId) && PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)) {
											Long includedBy = componentId;
											Integer includedByType = getComponentType();
											PackageComponentStatus includedByStatus = status;
											if (includedByPatch != null) {
												includedBy = includedByPatch.componentId;
												includedByType = includedByPatch.getComponentType();
												includedByStatus = includedByPatch.status;
											}
											throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FUNCTION.getIntValue()).setComponentId(workflowTemplateId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Renames the field's LABEL_NAME inside its form and moves the AppDetails key; returns true
	 * only when a rename was applied.
	 */
	public boolean updateLinkName() throws Exception{
		// Returns false unless status is MODIFIED or DELETED and both names are set and different.
		if( !(status.equals(PackageConstants.PackageComponentStatus.MODIFIED) || status.equals(PackageConstants.PackageComponentStatus.DELETED)) || oldLinkName == null || newLinkName == null || oldLinkName.equals(newLinkName)){
			return false;
		}
		// The form may itself have been renamed, so its current link name is taken from the map
		// first.
		if(mainContext.getFormLinkNamesMap().containsKey(formLinkName)){
			setFormLinkName(mainContext.getFormLinkNamesMap().get(formLinkName));
		}
		// When AppDetails lacks the form, the application metadata is reloaded, stored in
		// mainContext, and asked for the form's id.
		Long formId = mainContext.getAppDetails().getPageComponentId(formLinkName);
		if(formId == null){
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId());
			mainContext.setZCApplication(app);
			formId = app.getComponentId(formLinkName);
		}	
		logger.log(Level.INFO,"Old Link name in field link name update:"+oldLinkName);

		// The rewrite is limited to rows with the old label inside this form, so a field of the
		// same name on another form is left as is.
		UpdateQuery updateQuery = new UpdateQueryImpl("Form_Component");
		Criteria cri = new Criteria(new Column("Form_Component", "LABEL_NAME"), oldLinkName, 0);
		cri = cri.and(new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0));
		updateQuery.setCriteria(cri);
		updateQuery.setUpdateColumn("LABEL_NAME", newLinkName);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
		
		logger.log(Level.INFO,"New Link Name in field link name update:"+newLinkName);
		// The component id moves to the new key: with form "orders", "orders#amt" is removed and
		// "orders#amount" is added with the same id.
		Long formCompID = mainContext.getAppDetails().getFormComponentId(formLinkName + "#" + oldLinkName);
		mainContext.getAppDetails().deleteFormComponent(formLinkName + "#" + oldLinkName);
		mainContext.getAppDetails().addFormComponent(formLinkName + "#" + newLinkName, formCompID);
		return true;
	}

	/**
	 * Retypes the field's Unique_Components row when it was recorded under the other lookup type.
	 */
	public void updateUniqueComponentsforLookupFields(Long formComponentID) throws Exception{
		// A null id, as after a delete, does nothing; only lookup and bidirectional lookup patch
		// types are handled.
		if(formComponentID != null){
			if(getPackageComponentType().equals(PackageComponentType.FORMLOOKUPFIELD) || getPackageComponentType().equals(PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD)){
				ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(mainContext.getZCApplication().getApplicationId());
				// If no row exists under the current type, the row for this id under the opposite
				// type is changed to the current one, e.g. bidirectional to plain lookup.
				if(!zcuniqueComponents.hasUniqueComponent(formComponentID, getPackageComponentType().getIntValue())){
					int oldcomponenttype;
					if (PackageComponentType.FORMLOOKUPFIELD.getIntValue() == getPackageComponentType().getIntValue()) {
     					oldcomponenttype = PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue();
     				} else {
     					oldcomponenttype = PackageComponentType.FORMLOOKUPFIELD.getIntValue();
					}
					UpdateQuery updateQuery = new UpdateQueryImpl("Unique_Components");
					Criteria cri = new Criteria(new Column("Unique_Components", "COMPONENT_ID"), formComponentID, 0);
					cri = cri.and(new Criteria(new Column("Unique_Components", "TYPE"), oldcomponenttype, 0));
					updateQuery.setCriteria(cri);
					updateQuery.setUpdateColumn("TYPE", getPackageComponentType().getIntValue());
					ZohoCreatorUtil.getPersistence().update(updateQuery);
				}
			}
		}
	}

	/**
	 * Drops every line of content that contains "bidirectional" anywhere and rejoins the rest with
	 * "\n"; content must not be null.
	 */
	public String getBidirectionalContent(){ 
	    String newContent = "";
		String[] words = content.split("\n");
		for(int i=0; i<words.length; i++) {
			if(words[i].contains("bidirectional"))
			{
			continue; 
			}
			// Each kept line is followed by "\n", so "a\nbidirectional = x\nb" becomes "a\nb\n".
			newContent = newContent + words[i] + "\n";
		}
		return newContent; 
	}

	/**
	 * Builds a placeholder formula script for componentName whose constant value matches the
	 * expected type.
	 */
	public String getFormulaFieldDummyContent(String dataType) throws Exception {
		StringBuilder newContent = new StringBuilder(componentName);
		// Java's switch on a String throws NullPointerException for null, so a null type does not
		// reach the default case.
		switch(dataType){
			case "BIGINT": newContent.append("\n(\ntype  =  formula \n value  =").append(0).append(" \n)");
						 break;
			case "BOOLEAN": newContent.append("\n(\ntype  =  formula \n value  =").append(true).append(" \n)");
					break;
			case "DECIMAL" :
			case "DOUBLE": newContent.append("\n(\ntype  =  formula \n value  =").append(0.0).append(" \n)");
					break;
			case "DATETIME": newContent.append("\n(\ntype  =  formula \n value  =").append("'0000-00-00 00:00'").append(" \n)");
					break;
			case "VARCHAR" :
			// Text types also set displayType from FormulaExpressionType for the given type name.
			case "TEXT":    newContent.append("\n(\ntype  =  formula \n displayType = ").append(FormulaExpressionType.getDisplayTypeValue(dataType)).append("\n value  =  \"dummy\" + \"text\" \n)");
					break;
			// Unknown types fall back to the same dummy text expression as the text types, without
			// a displayType.
			default :    newContent.append("\n(\ntype  =  formula \n value  =  \"dummy\" + \"text\" \n)");
		}
		return newContent.toString();
	}
	/**
	 * Reads formula data types from the script by field name; with an empty map it returns the
	 * text placeholder.
	 */
	public String getFormulaFieldDummyContent(WorkflowBean wfBean) throws Exception{
		Hashtable<String, String> formulaFieldDataType = DelugePopulationUtil.getFormulaFieldDataType(wfBean);
		// With a non-empty map, a name that is not in it gives a null type, which the String
		// overload cannot switch on.
		if(!formulaFieldDataType.isEmpty()){
			String datatype = formulaFieldDataType.get(componentName);
			return getFormulaFieldDummyContent(datatype);
		}
		else{
			StringBuilder newContent = new StringBuilder(componentName);
			newContent.append("\n(\ntype  =  formula \n value  =  \"dummy\" + \"text\" \n)");
			return newContent.toString();
		}
	}

	/**
	 * Runs after install: rebuilds the actions of non-Creator 5 subform fields, then reapplies
	 * lookup criteria, then saves the real formula script.
	 */
	@Override
	public void postInstall() throws Exception {
		// The subform step runs for added or modified fields in non-Creator 5 applications that
		// already have an AppDetails entry "form#field".
		if(!ZohoCreatorUtil.isCreator5App(mainContext.getAppDetails().getAppId()) && (status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED))){
			AppDetails appDetails = mainContext.getAppDetails();
			Long FormComponentId = appDetails.getFormComponentId(formLinkName + "#" + componentName);
			if(FormComponentId != null){
				if(getIsSubFormField()){

					WorkflowBean wfBean = new WorkflowBean();
					wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
					wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
					wfBean.setAppLinkName(mainContext.getAppLinkName());
					wfBean.setAppID(mainContext.getApplicationId());
					wfBean.setIpAddress(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr());
					wfBean.setScript(content);
					wfBean.setFormLinkName(formLinkName);
					wfBean.setFormID(formId);
					wfBean.setUpdate(status.equals(PackageConstants.PackageComponentStatus.MODIFIED));

					// The subform bean is loaded by parent form link name and subform name.
					FormBean subFormBean = getFormBean(mainContext.getSharedBy(), mainContext.getAppLinkName(), formLinkName, componentName, true);
					if (subFormBean != null) {
						HashMap<String, FormComponentBean> subFormComponentsBeanMap = subFormBean.getFormComponents();
						for (String key : subFormComponentsBeanMap.keySet()) {
							FormComponentBean subFormComponentsBean = subFormComponentsBeanMap.get(key);
							// For each subform component with sequence above 0, its type 21 rows
							// in SubFormComp_CompAction are removed, so the repopulation below
							// starts without them.
							if (subFormComponentsBean.getSequenceNumber() > 0) {
								Long subFormComponentId = subFormComponentsBean.getFormComponentId();
								Criteria delCriteria = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"), FormComponentId, 0);
								delCriteria = delCriteria.and(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"),subFormComponentId, 0));
								delCriteria = delCriteria.and(new Criteria(new Column("SubFormComp_CompAction", "TYPE"),21, 0));
								AppCreatorUtil.getPersistence().delete(delCriteria);

							}
						}
					}

                    // The subform component actions are parsed from the script into a tree for
                    // population.
                    TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
					CommonTree fieldTree = treeWalker.getSubFromComponentsParseField(wfBean.getScript(),false);

					// Passing null as the subform name loads the parent form's bean, whose app
					// bean serves as the symbol table.
					FormBean formBean = getFormBean(mainContext.getSharedBy(), mainContext.getAppLinkName(), formLinkName, null,true);

					// The new action rows are collected in an empty DataObject and then written in
					// one persistence update.
					DataObject dataObject = DataAccess.constructDataObject();
                    SymbolTable symTable = (DelugeAppBean) formBean.getAppBean();
                    PopulateWorkflow populateWorkflow = new PopulateWorkflow(symTable, WorkFlowInfoImpl.getInstance());
                    PopulateData populateData = new PopulateData(symTable, populateWorkflow);
	                populateData.populateFormCompActionWithValidate(fieldTree, formBean, dataObject);
	                ZohoCreatorUtil.getPersistence().update(dataObject);

					// The CreatorFiveMigration deluge script migration is then run for the parent
					// form.
					CreatorFiveMigrationBean cf = CreatorFiveMigration.getInstance(); 
					cf.delugeScriptMigrationForForm(""+mainContext.getSharedBy(), formBean.getAppBean().getAppID(), formBean.getFormID());
					logger.log(Level.SEVERE, "WF Deluge Migration for subform component - Sanbox update : "+ mainContext.getSharedBy() + " :: " + formBean.getAppBean().getAppID() + " :: " + formBean.getFormID() );

				}
			}
		}

		// Field types in FORM_FIELD_PATCH_TYPES_WITH_CRITERIA have their lookup criteria applied
		// from the script as an update.
		if(status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)){
			if(PackageConstants.FORM_FIELD_PATCH_TYPES_WITH_CRITERIA.contains(getComponentType())){
				WorkflowBean wfBean = new WorkflowBean();
				wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
				wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
				wfBean.setAppLinkName(mainContext.getAppLinkName());
				wfBean.setAppID(mainContext.getApplicationId());
				wfBean.setIpAddress(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr());
				wfBean.setScript(content);
				wfBean.setFormLinkName(formLinkName);
				// The form id is looked up again by formLinkName in AppDetails.
				wfBean.setFormID(mainContext.getAppDetails().getPageComponentId(formLinkName));
				wfBean.setUpdate(true);

                DelugePopulationUtil.addorUpdateLookupFieldCriteria(wfBean);
			}
		}
		
		// Formula fields are saved again with the real script, replacing the placeholder from
		// install now that the fields they use exist.
		if((status.equals(PackageComponentStatus.ADDED) || status.equals(PackageComponentStatus.MODIFIED)) && isFormulaField){
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
			wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			wfBean.setAppLinkName(mainContext.getAppLinkName());
			wfBean.setAppID(mainContext.getApplicationId());
			wfBean.setIpAddress(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr());
			wfBean.setScript(content);
			wfBean.setFormLinkName(formLinkName);
			wfBean.setFormID(mainContext.getAppDetails().getPageComponentId(formLinkName));
			wfBean.setUpdate(true);
			DelugePopulationUtil.addorUpdateField(wfBean, sequenceNumber, displayColumn, false, -1);
		}
		
	}
}
