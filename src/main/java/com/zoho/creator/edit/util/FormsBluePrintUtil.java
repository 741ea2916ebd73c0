/*
 * Keeps the stage options of a link field, stored as Form_Picklist_Option rows with OPTION_VALUE
 * and SEQUENCE_NUMBER, and builds the hidden job form of a main form together with its three
 * inline subforms. The option methods change rows through a DataObject or an UpdateQuery and
 * persist them. They then stamp MODIFIED_BY and MODIFIED_DATETIME on one Form_Component row and
 * one Page_Component row, and which ids get stamped depends on
 * isNewBluePrintPropertyEnabledForApp. Creating the job form takes two steps:
 * createBluePrintFormBean assembles beans and lookups in memory, then populateBluePrintHiddenForm
 * adds the form, wires stage links and updates the subforms. All methods are static, and the only
 * field is the logger.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.BlueprintConstants.EXECUTED_TRANSITIONS;
import com.zoho.creator.edit.blueprint.BlueprintConstants.JOB_FIELDS;
import com.zoho.creator.edit.blueprint.BlueprintConstants.JOB_STATUS;
import com.zoho.creator.edit.blueprint.BlueprintConstants.STAGE_LOGS;
import com.zoho.creator.edit.blueprint.BlueprintConstants.TRANSITION_LOGS;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.FormEnums.FormCategory;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.form.FormBlueprintMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormsBluePrintUtil {
	
	/**
	 * Written to only when persisting the resequenced options after a stage deletion fails.
	 */
	private static Logger logger = Logger.getLogger(FormsBluePrintUtil.class.getName());
	
	/**
	 * A null, empty or whitespace-only value returns at once, so nothing is read, written or
	 * stamped.
	 */
	public static void addBluePrintStageOption(Long formCompId, String optionVal) throws Exception {
		if (StringUtils.isBlank(optionVal)) {
			return;
		}
		
		// The anonymous HashSet subclass fills itself in an instance initializer that captures
		// optionVal.
		FormsBluePrintUtil.addBluePrintStageOptions(formCompId, new HashSet<String>(){{add(optionVal);}});
	}
	
	/**
	 * An empty set returns before any lookup, and a null set throws NullPointerException on
	 * size(). A value with no row gets a new row, and an existing row whose sequence is zero or
	 * less is reused. Both get the next sequence number, while rows already above zero are
	 * skipped. Numbers follow the set's iteration order, so with several new values it is not
	 * fixed which value gets which number.
	 */
	public static void addBluePrintStageOptions(Long formCompId, Set<String> optionVals) throws Exception {
		if (optionVals.size() == 0) {
			return;
		}
		
		DataObject linkFieldDobj = FieldPopulationUtil.getLinkFieldOptionsDataObject(formCompId, false);
		// Counts the rows that the SEQUENCE_NUMBER criterion against 0 selects, and that count
		// seeds the numbers handed out below. For example, if three rows are selected, the first
		// option added or reused gets 4 and the next gets 5.
		int numOfPositiveOptions = Iterators.size(linkFieldDobj.getRows("Form_Picklist_Option", ZCCriteria.get(Column.getColumn("Form_Picklist_Option", "SEQUENCE_NUMBER"), Integer.valueOf(0), 5)));
		
		for (String optionVal : optionVals) {
			// The match is on the exact OPTION_VALUE, among the rows that this component's
			// DataObject holds.
			Row optionRow = linkFieldDobj.getRow("Form_Picklist_Option", ZCCriteria.get(Column.getColumn("Form_Picklist_Option", "OPTION_VALUE"), optionVal, 0));
			// A new row carries only the component id and the value here; its sequence is set
			// below, like that of a reused row.
			if (optionRow == null) {
				optionRow = new Row("Form_Picklist_Option");
				optionRow.set("FORM_COMPONENT_ID", formCompId);
				optionRow.set("OPTION_VALUE", optionVal);
				linkFieldDobj.addRow(optionRow);
			} else if (Integer.parseInt(optionRow.get("SEQUENCE_NUMBER").toString()) > 0) {
				continue;
			}

			// The pre-increment makes the first assigned number one more than the count.
			optionRow.set("SEQUENCE_NUMBER", ++numOfPositiveOptions);
			linkFieldDobj.updateRow(optionRow);
		}
		
		// One update call persists both the rows added and the rows changed in the DataObject.
		AppCreatorUtil.getPersistenceLite().update(linkFieldDobj);
		
		ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
		ZCForm form = field.getForm();
		Long lookupCompId, mainFormId;
		// When the new mode is on, the stage field lives on the job form, so the form referenced
		// by its PARENT_RECORD_ID field is the main form. That main form's blueprint job lookup
		// component and the main form itself get stamped. Otherwise the stage field and its own
		// form are stamped. The same branch is repeated in the rename and delete paths.
		if(FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(form.getApplicationMetaId())) {
			ZCForm mainform = form.getFormField(JOB_FIELDS.PARENT_RECORD_ID.getLabelname()).getRefForm();
			lookupCompId = mainform.getBlueprintJobLookupField().getFormComponentId();
			mainFormId = mainform.getFormId();
		} else {
			lookupCompId = field.getFormComponentId();
			mainFormId = field.getFormId();
		}
		FormsBluePrintUtil.updateFormComponentModified(lookupCompId);		
		FormsBluePrintUtil.updateFormModified(mainFormId);
	}
	
	/**
	 * Renames the option with a single UpdateQuery on FORM_COMPONENT_ID and OPTION_VALUE, without
	 * loading a DataObject, so sequences stay unchanged. A blank or null new value returns early.
	 * When no row holds oldStageVal the update changes no row, but the rename tracking and the
	 * modified stamps below still run.
	 */
	public static void updateBluePrintStageOption(Long bpFormId, Long formCompId, String oldStageVal, String newStageVal) throws Exception {
		if (newStageVal == null || StringUtils.isBlank(newStageVal)) {
			return;
		}

		UpdateQuery stageOptionUpdate = new UpdateQueryImpl("Form_Picklist_Option");
		Criteria picklistCri = ((ZCCriteria.get(Column.getColumn("Form_Picklist_Option", "FORM_COMPONENT_ID"), formCompId, 0)).and(ZCCriteria.get(Column.getColumn("Form_Picklist_Option", "OPTION_VALUE"), oldStageVal, 0)));
		stageOptionUpdate.setCriteria(picklistCri);
		stageOptionUpdate.setUpdateColumn("OPTION_VALUE", newStageVal);
		AppCreatorUtil.getPersistenceLite().update(stageOptionUpdate);

		// Runs only after the database update has returned, so a failed update leaves nothing
		// tracked.
		FieldPopulationUtil.trackedRenamedChoices(formCompId, oldStageVal, newStageVal);

		ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
		ZCForm form = field.getForm();
		Long lookupCompId, mainFormId;
		if (FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(form.getApplicationMetaId())) {
			ZCForm mainform = form.getFormField(JOB_FIELDS.PARENT_RECORD_ID.getLabelname()).getRefForm();
			lookupCompId = mainform.getBlueprintJobLookupField().getFormComponentId();
			mainFormId = mainform.getFormId();
		} else {
			lookupCompId = field.getFormComponentId();
			mainFormId = field.getFormId();
		}

		FormsBluePrintUtil.updateFormComponentModified(lookupCompId);
		FormsBluePrintUtil.updateFormModified(mainFormId);
	}
	
	/**
	 * isIdBased picks whether optionVal is compared with OPTION_ID or with OPTION_VALUE, so its
	 * type must suit that column. When no row matches, deleteBluePrintStage gets null and returns
	 * without any change.
	 */
	public static void deleteBluePrintStageOption(Long formCompId, Object optionVal, boolean isIdBased) throws Exception {
		DataObject linkFieldDobj = FieldPopulationUtil.getLinkFieldOptionsDataObject(formCompId, true);
		Row optionRow = linkFieldDobj.getRow("Form_Picklist_Option", ZCCriteria.get(Column.getColumn("Form_Picklist_Option", isIdBased ? "OPTION_ID" : "OPTION_VALUE"), optionVal, 0));
		
		FormsBluePrintUtil.deleteBluePrintStage(linkFieldDobj, optionRow, formCompId);
	}
	
	/**
	 * Deletes one option, closes the gap it leaves in the sequence numbers, persists the shift and
	 * stamps the modified columns. It then hands the removed option id and value to
	 * FieldPopulationUtil. A null row returns before anything happens.
	 */
	public static void deleteBluePrintStage(DataObject linkFieldDobj, Row optionRow, Long formCompId) throws Exception {
		if (optionRow == null) {
			return;
		}
		// Id, value and sequence are read before the row is deleted, because every later step
		// needs them.
		Long optionId = Long.valueOf(optionRow.get("OPTION_ID").toString());
		String deletedOptionVal = optionRow.get("OPTION_VALUE").toString();
		int currentSequence = Integer.parseInt(optionRow.get("SEQUENCE_NUMBER").toString());
		linkFieldDobj.deleteRow(optionRow);
		// The row is deleted in the database right away, before the shifted sequences are saved
		// below.
		AppCreatorUtil.getPersistenceLite().delete(optionRow);
		
		// Each selected row moves down by one whatever order getRows returns them in. For example,
		// deleting sequence 2 turns selected rows 3 and 4 into 2 and 3. Deleting an option with a
		// sequence of zero or less moves nothing.
		Iterator<Row> greaterPositiveRows = linkFieldDobj.getRows("Form_Picklist_Option", ZCCriteria.get(Column.getColumn("Form_Picklist_Option", "SEQUENCE_NUMBER"), Integer.valueOf(currentSequence), 5));
		while (currentSequence > 0 && greaterPositiveRows.hasNext()) {
			Row positiveRow = greaterPositiveRows.next();
			positiveRow.set("SEQUENCE_NUMBER", Integer.parseInt(positiveRow.get("SEQUENCE_NUMBER").toString()) - 1);
			linkFieldDobj.updateRow(positiveRow);
		}
		
		// If saving the shifted sequences fails, the option row is already deleted. The DataObject
		// is logged and the same exception is rethrown, so the caller still sees the failure.
		try {
			AppCreatorUtil.getPersistenceLite().update(linkFieldDobj);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while updating DO with modified sequences after stage deletion for dataObject is - {0}.", linkFieldDobj);
			throw ex;
		}
		
		ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
		ZCForm form = field.getForm();
		Long lookupCompId, mainFormId;
		if (FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(form.getApplicationMetaId())) {
			ZCForm mainform = form.getFormField(JOB_FIELDS.PARENT_RECORD_ID.getLabelname()).getRefForm();
			lookupCompId = mainform.getBlueprintJobLookupField().getFormComponentId();
			mainFormId = mainform.getFormId();
		} else {
			lookupCompId = field.getFormComponentId();
			mainFormId = field.getFormId();
		}
		
		FormsBluePrintUtil.updateFormComponentModified(lookupCompId);		
		FormsBluePrintUtil.updateFormModified(mainFormId);
		
		// Records that still hold the removed option id are passed on. The old value is then
		// tracked as renamed to an empty string.
		FieldPopulationUtil.handlePicklistLinkFieldRemovedOptionsData(field, new HashSet<Long>(){{add(optionId);}});
		FieldPopulationUtil.trackedRenamedChoices(formCompId, deletedOptionVal, "");
	}

	/**
	 * Stamps one Form_Component row with the logged-in user's id, resolved from the login ZUID,
	 * and with the current epoch milliseconds.
	 */
	private static void updateFormComponentModified(Long formCompId) throws DataAccessException {
		UpdateQuery formCompUpdateQuery = new UpdateQueryImpl("Form_Component");
		Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), formCompId, 0);
		formCompUpdateQuery.setCriteria(criteria);
		formCompUpdateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		formCompUpdateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		AppCreatorUtil.getPersistenceLite().update(formCompUpdateQuery);
	}

	/**
	 * The same stamp as for components, but on the Page_Component row whose PAGE_COMPONENT_ID
	 * equals the given form id.
	 */
	private static void updateFormModified(Long formId) throws DataAccessException {
		UpdateQuery formCompUpdateQuery = new UpdateQueryImpl("Page_Component");
		Criteria criteria = ZCCriteria.get(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"), formId, 0);
		formCompUpdateQuery.setCriteria(criteria);
		formCompUpdateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		formCompUpdateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		AppCreatorUtil.getPersistenceLite().update(formCompUpdateQuery);
	}

	/**
	 * A null form returns. For the removed option ids, FieldPopulationUtil.updateLinkFieldRecords
	 * is called twice: once for the job table's ENTERED_STAGE and EXIT_STAGE columns, then for the
	 * stage log subform table's FROM_STAGE and TO_STAGE columns.
	 */
	public static void handleBlueprintFormStageData(ZCForm blueprintForm, Set<Long> removedStageOptions) throws Exception {
		if (blueprintForm == null) {
			return;
		}
		
		Set<String> formCompColumns = new HashSet<String>(){{
			add(blueprintForm.getFormField(JOB_FIELDS.ENTERED_STAGE.getLabelname()).getColumnName());
			add(blueprintForm.getFormField(JOB_FIELDS.EXIT_STAGE.getLabelname()).getColumnName());
		}};

		FieldPopulationUtil.updateLinkFieldRecords(blueprintForm.getTableName(), formCompColumns, removedStageOptions);

		// The stage log form is reached through the form referenced by the job form's STAGE_LOGS
		// field.
		ZCForm stageLogsForm = blueprintForm.getFormField(JOB_FIELDS.STAGE_LOGS.getLabelname()).getRefForm();
		formCompColumns = new HashSet<String>(){{
			add(stageLogsForm.getFormField(STAGE_LOGS.FROM_STAGE.getLabelname()).getColumnName());
			add(stageLogsForm.getFormField(STAGE_LOGS.TO_STAGE.getLabelname()).getColumnName());
		}};
		FieldPopulationUtil.updateLinkFieldRecords(stageLogsForm.getTableName(), formCompColumns, removedStageOptions);
	}
	
	/**
	 * Appends one object with the key BluePrintDisplayName for each Blueprint of the form to the
	 * caller's array. Entries already in the array stay, and a form with no blueprints leaves it
	 * unchanged.
	 */
	public static void fillBlueprintInfo(JSONArray blueprintDetails, ZCForm form) throws Exception {
		FormBlueprintMeta bluePrintMeta = form.getFormBlueprintDetails();
		Iterator<Blueprint> bluePrintItr = bluePrintMeta.getBlueprints();
		while (bluePrintItr.hasNext()) {
			Blueprint bluePrintEntity = bluePrintItr.next();
			JSONObject bluePrintDet = new JSONObject();
			bluePrintDet.put("BluePrintDisplayName", bluePrintEntity.getDisplayName());
			blueprintDetails.put(bluePrintDet);
		}
	}
	
	/**
	 * Returns the subset of options that appear as OLD_NAME in Field_Choice_Rename_Tracking for
	 * this component. For example, options {A, B} with one tracking row whose OLD_NAME is A give
	 * {A}. A null or empty input returns an empty set without running a query.
	 */
	public static Set<String> getNotAllowedOptions(Set<String> options, Long formCompId) throws Exception {
		Set<String> notAllowedOptions = new HashSet<String>();
		if (options == null || options.isEmpty()) {
			return notAllowedOptions;
		}
		
		SelectQuery renameQuery = new SelectQueryImpl(new Table("Field_Choice_Rename_Tracking"));
		renameQuery.addSelectColumn(new Column(null, "*"));

		// All options go into a single criterion on OLD_NAME, which is ANDed with the component
		// id.
		renameQuery.setCriteria(ZCCriteria.get(new Column("Field_Choice_Rename_Tracking", "OLD_NAME"), options.toArray(new String[options.size()]), 8)
		.and(ZCCriteria.get(new Column("Field_Choice_Rename_Tracking", "FORM_COMPONENT_ID"), formCompId, 0)));
		
		// try-with-resources closes the dataset even when reading a row throws.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(renameQuery)) {			
			while (zcDataSet.next()) {
				// Several tracking rows with the same OLD_NAME collapse into one entry of the set.
				notAllowedOptions.add(zcDataSet.getValue("OLD_NAME").toString());
			}
		}
		
		return notAllowedOptions;
	}
	
	/**
	 * Adds the hidden Blueprint_Stage link field once. The existence check looks at both its
	 * sequence and its label, so a repeat call returns without change. After adding, the field is
	 * handed to PopulationBean through a PopulationController. The formBean must be a
	 * DelugeFormBean, or the cast throws ClassCastException.
	 */
	public static void addHiddenStageLinkField(FormBean formBean) throws Exception {
		if(FieldPopulationUtil.isFieldWithSameSequenceAndLabelExists(formBean, -11, "Blueprint_Stage")) {
			return;
		}
		FieldPopulationUtil.addLinkFieldToFormBean((DelugeFormBean)formBean, 3, "Blueprint_Stage", "Blueprint Stage", -11);
		
		PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
		population.addAndUpdateField(new PopulationController(formBean.getFormComponentBean("Blueprint_Stage")));
	}
	
	public static void createBluePrintHiddenForm(String ownerZuid, String appLinkName, String mainFormLinkName, boolean isMainFormCreated, boolean isFromBuilder) throws Exception {
		// Resolves the app bean from the owner and the app link name, then builds and populates
		// the job form for the named main form.
		DelugeAppBean delugeAppBean = BeanCreationUtil.getAppBean(ownerZuid, appLinkName);
		createBluePrintHiddenForm(delugeAppBean, delugeAppBean.getFormBean(mainFormLinkName), isFromBuilder);
	}

	/**
	 * Builds the job form bean in memory and adds lookups between it and the main form. It returns
	 * null when the main form already has the Blueprint field that this method itself adds near
	 * its end.
	 */
	public static FormBean createBluePrintFormBean(DelugeAppBean delugeAppBean, FormBean mainFormBean, boolean isFromBuilder) throws Exception{

		if(FieldPopulationUtil.isFieldWithSameSequenceAndLabelExists(mainFormBean, -12, "Blueprint")) {
			return null;
		}
		// The same feature flag value goes to the main form, the job form and each of the three
		// subforms.
		boolean isAddedUserIdEnabled = FeatureUtil.isFeatureEnabled(31);
		mainFormBean.setIsAddedUserIdEnabled(isAddedUserIdEnabled);
		
		JSONObject formBeanObj = new JSONObject();
		// Keeps at most the first 30 characters of the main link name before the suffix. A
		// 35-character name therefore yields 30 + 13 = 43 characters, while a 10-character name is
		// kept whole.
		formBeanObj.put("formLinkName", (mainFormBean.getFormLinkName().length() > 30 ? mainFormBean.getFormLinkName().substring(0, 30) : mainFormBean.getFormLinkName())+"_BlueprintJob");
		formBeanObj.put("isAddedUserIdEnabled", isAddedUserIdEnabled);
		formBeanObj.put("generateAutoView", false);
		DelugeFormBean hiddenFormBean = FormPopulationUtil.constructFormBean(delugeAppBean, formBeanObj);
		// Takes a new form link id from the app bean's counter, so each job form gets a distinct
		// id within the app.
		hiddenFormBean.setFormLinkID(FormPopulationUtil.incrementAndGetFormLinkIdFromBean(delugeAppBean));
		hiddenFormBean.setSectionName("Blueprint_Components");
		hiddenFormBean.setSystemSectionComponent(true);
		hiddenFormBean.setFormCategory(FormCategory.BLUEPRINT_FORM.getFormCategory());
		hiddenFormBean.setSystemComponent(Boolean.TRUE);

		FieldPopulationUtil.addIDFieldToFormBean(hiddenFormBean);
		FieldPopulationUtil.addRecordTypeFieldToFormBean(hiddenFormBean);
		
		JSONObject configObj = new JSONObject();
		configObj.put("labelName", BlueprintConstants.JOB_FIELDS.PARENT_RECORD_ID.getLabelname());
		configObj.put("displayName", BlueprintConstants.JOB_FIELDS.PARENT_RECORD_ID.getDisplayname());
		configObj.put("seqNo", 1);
		// Adds to the job form, at sequence 1, the PARENT_RECORD_ID lookup pointing to the main
		// form. configObj is reused below with its keys overwritten.
		FieldPopulationUtil.addSSLookupFieldToFormBean(mainFormBean, hiddenFormBean, configObj);
		
		// For a call from outside the builder on a main form not yet marked as an update, the mode
		// is read from the app bean. Every other call reads it by the app id.
		boolean isNewModelBlueprint = !isFromBuilder && !mainFormBean.isUpdate() ? FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(delugeAppBean) : FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(delugeAppBean.getAppID());
		// The new mode adds NAME, STATUS with the JOB_STATUS values as options, and CURRENT_STAGE.
		// The old mode adds a BLUEPRINT_ID link and a JOB_STATUS number field.
		// populateBluePrintHiddenForm looks these fields up by mode, so the two methods must stay
		// in step.
		if (isNewModelBlueprint) {
			FieldPopulationUtil.addLinkFieldToFormBean(hiddenFormBean, 1, JOB_FIELDS.NAME.getLabelname(), JOB_FIELDS.NAME.getDisplayname(), 2);
			FieldPopulationUtil.addLinkFieldToFormBean(hiddenFormBean, 3, JOB_FIELDS.STATUS.getLabelname(), JOB_FIELDS.STATUS.getDisplayname(), 3);
			FieldPopulationUtil.addLinkFieldToFormBean(hiddenFormBean, 3, JOB_FIELDS.CURRENT_STAGE.getLabelname(), JOB_FIELDS.CURRENT_STAGE.getDisplayname(), 11);
			((LinkComponentBean) hiddenFormBean.getFormComponentBean(JOB_FIELDS.STATUS.getLabelname())).addLinkFieldOptions(JOB_STATUS.getStatusValues());
		} else {
			FieldPopulationUtil.addLinkFieldToFormBean(hiddenFormBean, 1, JOB_FIELDS.BLUEPRINT_ID.getLabelname(), JOB_FIELDS.BLUEPRINT_ID.getDisplayname(), 2);
			FieldPopulationUtil.addNumberFieldToFormBean(hiddenFormBean, JOB_FIELDS.JOB_STATUS.getLabelname(), JOB_FIELDS.JOB_STATUS.getDisplayname(), 3);
		}
		
		FieldPopulationUtil.addLinkFieldToFormBean(hiddenFormBean, 3, JOB_FIELDS.ENTERED_STAGE.getLabelname(), JOB_FIELDS.ENTERED_STAGE.getDisplayname(), 4);
		FieldPopulationUtil.addLinkFieldToFormBean(hiddenFormBean, 3, JOB_FIELDS.EXIT_STAGE.getLabelname(), JOB_FIELDS.EXIT_STAGE.getDisplayname(), 5);

		FieldPopulationUtil.addNumberFieldToFormBean(hiddenFormBean, JOB_FIELDS.ENTRY_TIME.getLabelname(), JOB_FIELDS.ENTRY_TIME.getDisplayname(), 6);
		FieldPopulationUtil.addNumberFieldToFormBean(hiddenFormBean, JOB_FIELDS.EXIT_TIME.getLabelname(), JOB_FIELDS.EXIT_TIME.getDisplayname(), 7);
		
		
		// The executed transition, stage log and transition log subforms are added at sequences 8,
		// 9 and 10. Each is linked through a parent field on the job form.
		FormsBluePrintUtil.addExecutedTransactionsInlineSubform(delugeAppBean, hiddenFormBean, JOB_FIELDS.EXECUTED_TRANSITIONS.getLabelname(), JOB_FIELDS.EXECUTED_TRANSITIONS.getDisplayname(), 8, isAddedUserIdEnabled);
		
		JSONObject subformBeans = new JSONObject();
		FormsBluePrintUtil.addStageLogsInlineSubform(delugeAppBean, hiddenFormBean, JOB_FIELDS.STAGE_LOGS.getLabelname(), JOB_FIELDS.STAGE_LOGS.getDisplayname(), 9, isAddedUserIdEnabled, subformBeans);
		FormsBluePrintUtil.addTransitionLogsInlineSubform(delugeAppBean, hiddenFormBean, JOB_FIELDS.TRANSITION_LOGS.getLabelname(), JOB_FIELDS.TRANSITION_LOGS.getDisplayname(), 10, isAddedUserIdEnabled, subformBeans);
		
		FieldPopulationUtil.addSystemDateTimeFieldToFormBean(hiddenFormBean, "Added_Time", -3);
		FieldPopulationUtil.addSystemDateTimeFieldToFormBean(hiddenFormBean, "Modified_Time", -1);

		// Marks as inaccessible each component in the map except NAME, STATUS and CURRENT_STAGE.
		// In the old mode none of those three exist, so every component ends up inaccessible.
		Map<String, FormComponentBean> blueprintFormFields = hiddenFormBean.getFormComponents();
		for (String labelName : blueprintFormFields.keySet()) {
			if (!(labelName.equals(JOB_FIELDS.NAME.getLabelname())) && !labelName.equals(JOB_FIELDS.STATUS.getLabelname()) && !labelName.equals(JOB_FIELDS.CURRENT_STAGE.getLabelname())) {
				FormComponentBean blueprintField = blueprintFormFields.get(labelName);
				blueprintField.setInaccessible(true);
			}			
		}
		
		// Only builder calls mark the main form bean as an update, and this happens before the
		// reverse lookup is added to it.
		if (isFromBuilder) {
			mainFormBean.setUpdate(true);
		}
		// The reverse lookup named Blueprint, at sequence -12 and one-to-one, is the field that
		// the check at the start of this method looks for. It is marked lazy for calls from
		// outside the builder.
		configObj.put("labelName", "Blueprint");
		configObj.put("displayName", "Blueprint");
		configObj.put("seqNo", -12);
		configObj.put("isonetoonerelation", true);
		if (!isFromBuilder) {
			configObj.put("isLazyComponent", true);
		}		
		FieldPopulationUtil.addSSLookupFieldToFormBean(hiddenFormBean, (DelugeFormBean)mainFormBean, configObj);

		return hiddenFormBean;
	}
	
	/**
	 * Wires the stage link fields, adds the job form, then adds a PARENT_RECORD_ID lookup to the
	 * stage log subform and the transition log subform and updates both. Builder calls also
	 * populate the main form's Blueprint field.
	 */
	public static void populateBluePrintHiddenForm(FormBean mainFormBean, FormBean blueprintFormBean, boolean isFromBuilder) throws Exception {
		boolean isNewBlueprint  = FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(mainFormBean.getAppBean().getAppID());
		// The stage log bean is the form referenced by the job form's STAGE_LOGS subform
		// component.
		FormBean stageLogsFormBean = ((RelatedFormComponentBean) blueprintFormBean.getFormComponentBean(JOB_FIELDS.STAGE_LOGS.getLabelname())).getReferenceFormBean();

		// In the old mode, BLUEPRINT_ID links to the main form's id. The four stage fields link to
		// the component id of the main form's Blueprint_Stage field, the one
		// addHiddenStageLinkField adds.
		if (!isNewBlueprint) {
			Long mainStageFormCompId = mainFormBean.getFormComponentBean("Blueprint_Stage").getFormComponentId();
			((LinkComponentBean) blueprintFormBean.getFormComponentBean(JOB_FIELDS.BLUEPRINT_ID.getLabelname())).setModuleCompId(mainFormBean.getFormID());
			((LinkComponentBean) blueprintFormBean.getFormComponentBean(JOB_FIELDS.ENTERED_STAGE.getLabelname())).setModuleCompId(mainStageFormCompId);
			((LinkComponentBean) blueprintFormBean.getFormComponentBean(JOB_FIELDS.EXIT_STAGE.getLabelname())).setModuleCompId(mainStageFormCompId);
			((LinkComponentBean) stageLogsFormBean.getFormComponentBean(STAGE_LOGS.FROM_STAGE.getLabelname())).setModuleCompId(mainStageFormCompId);
			((LinkComponentBean) stageLogsFormBean.getFormComponentBean(STAGE_LOGS.TO_STAGE.getLabelname())).setModuleCompId(mainStageFormCompId);
		} else {
			((LinkComponentBean) blueprintFormBean.getFormComponentBean(JOB_FIELDS.NAME.getLabelname())).setModuleCompId(mainFormBean.getFormID());
		}
		
		// For apps with the menu enabled, the job form is given page id 0 before it is added.
		if(AppMenuCommonUtil.isMenuEnabledForApp((DelugeAppBean) blueprintFormBean.getAppBean())) {
			blueprintFormBean.setPageID(0l);
		}
		
		// The job form is added first, and only after that is the CURRENT_STAGE component id read
		// for the join constants.
		Form form = new Form(blueprintFormBean);
		form.add();
		
		Long stageFormCompId = null;
		if(isNewBlueprint) {
			stageFormCompId = blueprintFormBean.getFormComponentBean(JOB_FIELDS.CURRENT_STAGE.getLabelname()).getFormComponentId();
			
			// In the new mode, the entered and exit stage fields join to the job form's own
			// CURRENT_STAGE component rather than to a field of the main form.
			// commitFormDataObject then saves them.
			form.checkAndAddLinkJoinConstant(JOB_FIELDS.ENTERED_STAGE.getLabelname(), "_FormComponent", stageFormCompId);
			form.checkAndAddLinkJoinConstant(JOB_FIELDS.EXIT_STAGE.getLabelname(), "_FormComponent", stageFormCompId);
			
			form.commitFormDataObject();
		}
		
		// This single configObj, labelled with STAGE_LOGS.PARENT_RECORD_ID, serves for the lookups
		// in both the stage log and the transition log subforms.
		JSONObject configObj = new JSONObject();
		configObj.put("labelName", BlueprintConstants.STAGE_LOGS.PARENT_RECORD_ID.getLabelname());
		configObj.put("displayName", BlueprintConstants.STAGE_LOGS.PARENT_RECORD_ID.getDisplayname());
		configObj.put("seqNo", 1);
		
		stageLogsFormBean.setUpdate(true);
		FieldPopulationUtil.addSSLookupFieldToFormBean(blueprintFormBean, (DelugeFormBean)stageLogsFormBean, configObj);
		
		Form stageLogsform = new Form(stageLogsFormBean);
		stageLogsFormBean.setUpdate(true);
				
		
		// The stage log FROM_STAGE and TO_STAGE fields join to the same CURRENT_STAGE component
		// id. In the old mode that id stays null and this step is skipped.
		if(isNewBlueprint) {	
			stageLogsform.checkAndAddLinkJoinConstant(STAGE_LOGS.FROM_STAGE.getLabelname(), "_FormComponent", stageFormCompId);
			stageLogsform.checkAndAddLinkJoinConstant(STAGE_LOGS.TO_STAGE.getLabelname(), "_FormComponent", stageFormCompId);
		}
		
		// The update saves the new lookup, plus the join constants in the new mode.
		stageLogsform.update();
		
		// The transition log subform gets the same parent lookup but no join constants.
		FormBean transitionLogsFormBean = ((RelatedFormComponentBean) blueprintFormBean.getFormComponentBean(JOB_FIELDS.TRANSITION_LOGS.getLabelname())).getReferenceFormBean();
		transitionLogsFormBean.setUpdate(true);
		FieldPopulationUtil.addSSLookupFieldToFormBean(blueprintFormBean, (DelugeFormBean)transitionLogsFormBean, configObj);
		
		Form transitionLogsform = new Form(transitionLogsFormBean);
		transitionLogsform.update();
		
		//Outside the builder the Blueprint lookup is added as a lazy component, so it is populated here only for the builder.
		if(isFromBuilder) {
			PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
			population.addAndUpdateField(new PopulationController(mainFormBean.getFormComponentBean("Blueprint")));
		}
	}
	
	/**
	 * Runs both steps in order. populate needs the bean that was built, and it reads component ids
	 * that exist only after form.add().
	 */
	public static void createBluePrintHiddenForm(DelugeAppBean delugeAppBean, FormBean mainFormBean, boolean isFromBuilder) throws Exception{
		FormBean blueprintFormBean = createBluePrintFormBean(delugeAppBean, mainFormBean, isFromBuilder);
		//No form bean is built when the main form already has the Blueprint field.
		if (blueprintFormBean == null) {
			return;
		}
		populateBluePrintHiddenForm(mainFormBean, blueprintFormBean, isFromBuilder);
	}

	/**
	 * Creates an inline subform bean from the app bean and gives it ID, record type, TRANSITION,
	 * GROUP_TRANSITION and the two system date fields. It then links the subform to the job form
	 * through a parent field with the given label and sequence. Unlike the other two helpers, this
	 * one takes no subformBeans object.
	 */
	private static void addExecutedTransactionsInlineSubform(DelugeAppBean delugeAppBean, DelugeFormBean delugeFormBean, String labelName, String displayName, int seqNo, boolean isAddedUserIdEnabled) throws Exception {
		JSONObject detailsObj = FormPopulationUtil.addInlineSubformToAppBean(delugeAppBean);
		DelugeFormBean refSubFormBean = (DelugeFormBean) detailsObj.get("subformbean");
		refSubFormBean.setFormCategory(FormCategory.INLINE_SUBFORM.getFormCategory());
		refSubFormBean.setSystemComponent(Boolean.TRUE);
		refSubFormBean.setIsAddedUserIdEnabled(isAddedUserIdEnabled);

		FieldPopulationUtil.addIDFieldToFormBean(refSubFormBean);
		FieldPopulationUtil.addRecordTypeFieldToFormBean(refSubFormBean);
		
		FieldPopulationUtil.addLinkFieldToFormBean(refSubFormBean, 2, EXECUTED_TRANSITIONS.TRANSITION.getLabelname(), EXECUTED_TRANSITIONS.TRANSITION.getDisplayname(), 1);
		FieldPopulationUtil.addLinkFieldToFormBean(refSubFormBean, 2, EXECUTED_TRANSITIONS.GROUP_TRANSITION.getLabelname(), EXECUTED_TRANSITIONS.GROUP_TRANSITION.getDisplayname(), 2);
		
		FieldPopulationUtil.addSystemDateTimeFieldToFormBean(refSubFormBean, "Added_Time", -3);
		FieldPopulationUtil.addSystemDateTimeFieldToFormBean(refSubFormBean, "Modified_Time", -1);

		FieldPopulationUtil.addSubformParentFieldToFormBean(delugeFormBean, refSubFormBean, delugeAppBean.getAppLinkName(), labelName, displayName, seqNo);
	}
	
	/**
	 * Builds the stage log subform the same way, with FROM_STAGE and TO_STAGE links and ENTRY_TIME
	 * and EXIT_TIME numbers. The bean is stored under stagelogsformbean in subformBeans.
	 */
	private static void addStageLogsInlineSubform(DelugeAppBean delugeAppBean, DelugeFormBean delugeFormBean, String labelName, String displayname, int seqNo, boolean isAddedUserIdEnabled, JSONObject subformBeans) throws Exception {
		JSONObject detailsObj = FormPopulationUtil.addInlineSubformToAppBean(delugeAppBean);
		DelugeFormBean refSubFormBean = (DelugeFormBean) detailsObj.get("subformbean");
		refSubFormBean.setFormCategory(FormCategory.INLINE_SUBFORM.getFormCategory());
		refSubFormBean.setSystemComponent(Boolean.TRUE);
		subformBeans.put("stagelogsformbean", refSubFormBean);
		refSubFormBean.setIsAddedUserIdEnabled(isAddedUserIdEnabled);

		FieldPopulationUtil.addIDFieldToFormBean(refSubFormBean);
		FieldPopulationUtil.addRecordTypeFieldToFormBean(refSubFormBean);

		FieldPopulationUtil.addLinkFieldToFormBean(refSubFormBean, 3, STAGE_LOGS.FROM_STAGE.getLabelname(), STAGE_LOGS.FROM_STAGE.getDisplayname(), 2);
		FieldPopulationUtil.addLinkFieldToFormBean(refSubFormBean, 3, STAGE_LOGS.TO_STAGE.getLabelname(), STAGE_LOGS.TO_STAGE.getDisplayname(), 3);
		FieldPopulationUtil.addNumberFieldToFormBean(refSubFormBean, STAGE_LOGS.ENTRY_TIME.getLabelname(), STAGE_LOGS.ENTRY_TIME.getDisplayname(), 4);
		FieldPopulationUtil.addNumberFieldToFormBean(refSubFormBean, STAGE_LOGS.EXIT_TIME.getLabelname(), STAGE_LOGS.EXIT_TIME.getDisplayname(), 5);

		FieldPopulationUtil.addSystemDateTimeFieldToFormBean(refSubFormBean, "Added_Time", -3);
		FieldPopulationUtil.addSystemDateTimeFieldToFormBean(refSubFormBean, "Modified_Time", -1);

		FieldPopulationUtil.addSubformParentFieldToFormBean(delugeFormBean, refSubFormBean, delugeAppBean.getAppLinkName(), labelName, displayname, seqNo);
	}
	
	/**
	 * Builds the transition log subform with a TRANSITION link, an EXECUTED_BY users field and
	 * EXECUTED_TIME and TIME_TAKEN numbers. The bean is stored under transitionlogsformbean in
	 * subformBeans.
	 */
	private static void addTransitionLogsInlineSubform(DelugeAppBean delugeAppBean, DelugeFormBean delugeFormBean, String labelName, String displayname, int seqNo, boolean isAddedUserIdEnabled, JSONObject subformBeans) throws Exception {
		JSONObject detailsObj = FormPopulationUtil.addInlineSubformToAppBean(delugeAppBean);
		DelugeFormBean refSubFormBean = (DelugeFormBean) detailsObj.get("subformbean");
		refSubFormBean.setFormCategory(FormCategory.INLINE_SUBFORM.getFormCategory());
		refSubFormBean.setSystemComponent(Boolean.TRUE);
		subformBeans.put("transitionlogsformbean", refSubFormBean);
		refSubFormBean.setIsAddedUserIdEnabled(isAddedUserIdEnabled);

		FieldPopulationUtil.addIDFieldToFormBean(refSubFormBean);
		FieldPopulationUtil.addRecordTypeFieldToFormBean(refSubFormBean);

		FieldPopulationUtil.addLinkFieldToFormBean(refSubFormBean, 2, BlueprintConstants.TRANSITION_LOGS.TRANSITION.getLabelname(), BlueprintConstants.TRANSITION_LOGS.TRANSITION.getDisplayname(), 2);
		FieldPopulationUtil.addUsersFieldToFormBean(refSubFormBean, TRANSITION_LOGS.EXECUTED_BY.getLabelname(), TRANSITION_LOGS.EXECUTED_BY.getDisplayname(), 3);
		FieldPopulationUtil.addNumberFieldToFormBean(refSubFormBean, TRANSITION_LOGS.EXECUTED_TIME.getLabelname(), TRANSITION_LOGS.EXECUTED_TIME.getDisplayname(), 4);
		FieldPopulationUtil.addNumberFieldToFormBean(refSubFormBean, TRANSITION_LOGS.TIME_TAKEN.getLabelname(), TRANSITION_LOGS.TIME_TAKEN.getDisplayname(), 5);

		FieldPopulationUtil.addSystemDateTimeFieldToFormBean(refSubFormBean, "Added_Time", -3);
		FieldPopulationUtil.addSystemDateTimeFieldToFormBean(refSubFormBean, "Modified_Time", -1);

		FieldPopulationUtil.addSubformParentFieldToFormBean(delugeFormBean, refSubFormBean, delugeAppBean.getAppLinkName(), labelName, displayname, seqNo);
	}

	/**
	 * Decides the mode for the option paths and for populate, by stored app id.
	 */
	public static boolean isNewBluePrintPropertyEnabledForApp(Long appId) throws Exception {
		return com.zoho.creator.edit.blueprint.util.BlueprintUtil.isBlueprintV2Enabled(appId);
	}
	
	/**
	 * Used by createBluePrintFormBean when the main form is not yet an update and the call is from
	 * outside the builder.
	 */
	public static boolean isNewBluePrintPropertyEnabledForApp(DelugeAppBean appBean) throws Exception {
		return com.zoho.creator.edit.blueprint.util.BlueprintUtil.isBlueprintV2Enabled(appBean);
	}
	
	/**
	 * Returns true if app has blueprint fields
	 */
	public static boolean hasBlueprintFieldInApp(Long appId) throws Exception {
		// Returns true as soon as the query yields one row, without reading further.
		// try-with-resources closes the dataset on both return paths.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(FormDBQueryUtil.getBlueprintFieldsInAppQuery(appId))) {
			if (zcDataSet.next()) {
				return true;
			}
		}

		return false;
	}
}
