package com.zoho.creator.edit.form;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintManager;
import com.zoho.creator.cpaimpl.tmodel.keyconstraint.KeyConstraintManagerImpl;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.form.detailsholder.FieldDetails;
import com.zoho.creator.edit.form.detailsholder.FieldReferenceDetails;
import com.zoho.creator.edit.form.detailsholder.FormDetails;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationController;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.form.FieldChoicesDataHolder;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.FormDSHolder.STATUS;
import com.zoho.creator.packages.v2.form.FormSchedulesHolder;
import com.zoho.creator.packages.v2.form.FormTableDetailsHolder;
import com.zoho.creator.packages.v2.form.NonReversibleOperationDetailsHolder;
import com.zoho.creator.packages.v2.form.PositionColumnDetailsHolder;
import com.zoho.creator.packages.v2.form.RelTableDetailsHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;
import com.zoho.creator.util.CoreUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldPopulation {
	
	/**
	 * Used for SEVERE-level logs: mismatches between constraint metadata and the physical table,
	 * swallowed exceptions, and timings of subform sorting steps.
	 */
	private static Logger logger=Logger.getLogger(FieldPopulation.class.getName());
	
	/**
	 * Brings the Form_Picklist_Option rows in the given DataObject in line with the bean's option
	 * list, in three phases. First, renamed choices are applied to existing rows. Second, each
	 * trimmed option is renumbered if it exists or added if it does not, in list order. Third,
	 * rows for this component picked out by a removal criteria over the new values are collected
	 * and deleted. The removed option ids are then handed on so that record data holding those
	 * options can be handled. The same DataObject is returned.
	 */
	public static DataObject updatePickListLinkFieldOptions(DataObject dataObject, Row formCompRow, LinkComponentBean linkComponentBean ) throws Exception{
		Long formCompId = linkComponentBean.getFormComponentId();
		List<String> optionsList = linkComponentBean.getLinkFieldOptions();
		Map<String,String> renamedChoicesMap=linkComponentBean.getRenamedChoicesMap();
		
		// Restricts every lookup below to this component's options, so an option with the same
		// value on another field is never touched.
		Criteria frmCompCriteria = ZCCriteria.get(new Column("Form_Picklist_Option","FORM_COMPONENT_ID"), formCompId, 0);
		// Rename tracking is decided only when the component already has an id; a component with a
		// null id never tracks renames or deletions.
		boolean needRenameTracking = (formCompId == null)? false : FieldPopulationUtil.isRenameTrackingNeeded(MetaManagerBeanImpl.getInstance().getFormField(formCompId));
		// Renames run before the option loop so that the loop finds a renamed row under its new
		// value and keeps its OPTION_ID. Example: with the map {"Red" -> "Crimson"} and the
		// options ["Crimson", "Blue"], the Red row becomes Crimson and is then only renumbered.
		// Without this step, Crimson would be added as a new row and Red would be collected as
		// removed. The old value is matched exactly as given; only the new value is trimmed.
		if(!renamedChoicesMap.isEmpty() && formCompId != null) {
			for(String oldChoice :  renamedChoicesMap.keySet()) {
				String newChoice =renamedChoicesMap.get(oldChoice).trim();
				Criteria oldChoiceCri= ZCCriteria.get(new Column("Form_Picklist_Option","OPTION_VALUE"), oldChoice, 0);
				Row oldChoiceRow = dataObject.getRow("Form_Picklist_Option", oldChoiceCri.and(frmCompCriteria));
				if(oldChoiceRow != null) {
					oldChoiceRow.set("OPTION_VALUE", newChoice);
					dataObject.updateRow(oldChoiceRow);
				}
			}
			// The whole rename map is reported once, after the rows have been changed.
			if(needRenameTracking) {
				FormUtil.trackFieldRenamedChoices(formCompId, renamedChoicesMap, true);
			}
		}
		// Options are trimmed once here, so the row lookups, the stored values and the removal
		// criteria further down all use the same trimmed strings.
		optionsList = optionsList.stream().map(option-> option.trim()).collect(Collectors.toList());
		// Sequence numbering starts after the current row count for this component only when both
		// the component and the application are in update mode; otherwise it starts at 0. Example:
		// with 3 existing rows and options [A, B], update mode assigns 4 and 5, and any other mode
		// assigns 1 and 2. The count is taken before any row is added in the loop.
		int indx = ((linkComponentBean.getIsUpdate()) && (linkComponentBean.getFormBean().getAppBean().isUpdate())) ? Iterators.size(dataObject.getRows("Form_Picklist_Option", frmCompCriteria)) : 0;
		// Holds lower-cased values so that "Red" and "red" count as the same option.
		Set<String> processedSet = new HashSet<>();
		for(String option:optionsList){
			Criteria pickListCriteria = ZCCriteria.get(new Column("Form_Picklist_Option","OPTION_VALUE"), option, 0);
			Row exitsOptionRow = dataObject.getRow("Form_Picklist_Option", pickListCriteria.and(frmCompCriteria));
			// An existing row keeps its id and value; only its SEQUENCE_NUMBER moves to the
			// option's new place.
			if(null != exitsOptionRow){
				indx++;
				exitsOptionRow.set("SEQUENCE_NUMBER", indx);
				dataObject.updateRow(exitsOptionRow);
			}else{
				// A new row takes its component id from formCompRow, not from the bean.
				Row formPickListValueRow = new Row("Form_Picklist_Option");
				formPickListValueRow.set("FORM_COMPONENT_ID", formCompRow.get("FORM_COMPONENT_ID"));
				formPickListValueRow.set("OPTION_VALUE", option);
				indx++;
				formPickListValueRow.set("SEQUENCE_NUMBER", indx);
				dataObject.addRow(formPickListValueRow);
			}
			// The duplicate check comes after the add or update for that option, so when it
			// throws, the DataObject already holds the change made for the repeated option. The
			// exception ends the method before any removal is done.
			if(processedSet.contains(option.toLowerCase())){
				throw new Exception("Duplicate Options found");
			}else{
				processedSet.add(option.toLowerCase());
			}
		}
		processedSet.clear();
		// Built from the trimmed new values and joined with the component criteria; every row it
		// selects is treated as a removed option below.
		Criteria pickListRemoveCriteria = ZCCriteria.get(new Column("Form_Picklist_Option","OPTION_VALUE"), optionsList.toArray(new String[optionsList.size()]), 9);
		Iterator<Row> oldOptionsRows = dataObject.getRows("Form_Picklist_Option", (pickListRemoveCriteria.and(frmCompCriteria)));
		// The ids drive both the deletion and the later data handling; the values are kept only
		// when rename tracking will report them.
		Set<Long> removedOptions = new HashSet<>();
		Set<String> removedOptionVals = new HashSet<>();
		while(oldOptionsRows.hasNext()){
			Row oldOptionRow = oldOptionsRows.next();
			removedOptions.add(Long.valueOf(oldOptionRow.get("OPTION_ID").toString()));
			if(needRenameTracking) {
				removedOptionVals.add(oldOptionRow.get("OPTION_VALUE").toString());
			}
		}
		// In full update mode the rows are deleted from the DataObject. In any other mode they are
		// deleted at once through the persistence layer by OPTION_ID, outside the DataObject.
		if(!removedOptions.isEmpty()){
			if((linkComponentBean.getIsUpdate()) && (linkComponentBean.getFormBean().getAppBean().isUpdate())){
				dataObject.deleteRows("Form_Picklist_Option",ZCCriteria.get(new Column("Form_Picklist_Option", "OPTION_ID"), removedOptions.toArray(),8));
			}else{
				PopulationUtil.getPersistence().delete(ZCCriteria.get(new Column("Form_Picklist_Option", "OPTION_ID"), removedOptions.toArray(),8));
			}
		}
		
		// Reports deleted values even when the set is empty; trackFieldDeletedChoices returns
		// early in that case.
		if(needRenameTracking) {
			trackFieldDeletedChoices(formCompId, removedOptionVals);
		}
		
		// Data that refers to removed options is handled only for a component in update mode. When
		// the application is also in update mode, the ids go into the form's
		// FieldChoicesDataHolder along with the field type, for later processing. Otherwise
		// FieldPopulationUtil handles the data right away.
		if((linkComponentBean.getIsUpdate()) && (!removedOptions.isEmpty())){
				if((linkComponentBean.getFormBean().getAppBean().isUpdate())){
					FieldChoicesDataHolder fieldChoicesDataHolder = ((DelugeFormBean)linkComponentBean.getFormBean()).getDDLFormTableDetailsHolder(true).getFieldChoicesDataHolder(formCompId);
					fieldChoicesDataHolder.setFieldType(linkComponentBean.getComponentType());
					fieldChoicesDataHolder.addDeletedOptionIds(removedOptions);
				}else{
					FieldPopulationUtil.handlePicklistLinkFieldRemovedOptionsData(MetaManagerBeanImpl.getInstance().getFormField(formCompId), removedOptions);
				}
		}
		return dataObject;
	}
	
	
	/**
	 * Rewrites SEQUENCE_NUMBER as 1..n in the order of the trimmed option list, without adding or
	 * removing rows. Every option must already have a row for this component in the DataObject, as
	 * after updatePickListLinkFieldOptions. A missing row leaves exitsOptionRow null, and the set
	 * call then throws.
	 */
	public static DataObject reupdatePickListLinkFieldOptionsSequence(DataObject dataObject, LinkComponentBean linkComponentBean ) throws Exception{
		Criteria frmCompCriteria = ZCCriteria.get(new Column("Form_Picklist_Option","FORM_COMPONENT_ID"), linkComponentBean.getFormComponentId(), 0);
		List<String> optionsList = linkComponentBean.getLinkFieldOptions();
		optionsList = optionsList.stream().map(option-> option.trim()).collect(Collectors.toList());
		int indx = 0;
		for(String option:optionsList){
			Criteria pickListCriteria = ZCCriteria.get(new Column("Form_Picklist_Option","OPTION_VALUE"), option, 0);
			Row exitsOptionRow = dataObject.getRow("Form_Picklist_Option", pickListCriteria.and(frmCompCriteria));
				indx++;
				exitsOptionRow.set("SEQUENCE_NUMBER", indx);
				dataObject.updateRow(exitsOptionRow);
		}
		return dataObject;
	}
	
	/**
	 * Deletes the row only when it is not null, so callers can pass the result of a getRow lookup
	 * straight in.
	 */
	public static void checkAndDeleteRow(DataObject dobj,Row delRow)throws DataAccessException{
		if(delRow != null){
			dobj.deleteRow(delRow);
		}
	}

	/**
	 * Reports deleted choices through the same rename-tracking call as renames, with each removed
	 * value mapped to an empty string. An empty set returns without any call.
	 */
	private static void trackFieldDeletedChoices(Long formComponentId, Set<String> removedOptions) throws Exception {
		if(removedOptions.isEmpty()) {
			return;
		}
		HashMap<String, String> renameChoiceMap = new HashMap<String, String>();
		// Values are trimmed before they become keys, so two values that differ only in
		// surrounding spaces collapse into one entry.
		for(String optionVal : removedOptions) {
			renameChoiceMap.put(optionVal.trim(), "");
		}
		
		FormUtil.trackFieldRenamedChoices(formComponentId, renameChoiceMap, true);
	}
	
	/**
	 * Creates the missing key constraints for a single form from three maps of component id to
	 * column name. Any map may be null or empty and is then skipped. An index entry for a
	 * component that also has a unique entry is dropped first, and this edits the caller's index
	 * map. Constraints are collected in not-null, unique, index order, and the LinkedHashSet keeps
	 * that order for the single createIndexConstraints call, which receives !skipConstraintDDL.
	 * Column default changes queued by the unique-key step run in one ALTER after the constraints
	 * are created.
	 */
	public static void addCPAConstraint(HashMap<Long, String> fcIdVsColName_Index,HashMap<Long, String> fcIdVsColName_UK,HashMap<Long, String> fcIdVsColName_NotNull,Long formId,boolean skipConstraintDDL) throws Exception{
		Set<FormIndexConstraint> formCPAConstraints =  new LinkedHashSet<>();
		// The form's data table is always named "t_" followed by the form id; the other constraint
		// methods use the same rule.
		String tableName = "t_"+formId;
		AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
		// Example: with the index map {5:"c5", 6:"c6"} and the unique map {6:"c6"}, the index map
		// becomes {5:"c5"}, so component 6 gets only a unique key.
		removeDuplicateIndexVsUK(fcIdVsColName_Index, fcIdVsColName_UK);
		if(fcIdVsColName_NotNull != null && fcIdVsColName_NotNull.size() > 0) {
			formCPAConstraints.addAll(FieldPopulation.addBulkCPANotNullKey(fcIdVsColName_NotNull,formId));	
		}
		if(fcIdVsColName_UK != null && fcIdVsColName_UK.size() > 0) {
			formCPAConstraints.addAll(addBulkCPAUniqueKey(fcIdVsColName_UK, formId,alQuery, skipConstraintDDL));
		}
		if(fcIdVsColName_Index != null && fcIdVsColName_Index.size() > 0) {
			formCPAConstraints.addAll(addBulkCPAIndex(fcIdVsColName_Index,formId));
		}
		// No call is made when every requested constraint already exists, since each builder skips
		// those.
		if(formCPAConstraints.size() > 0) {
			FormIndexConstraint[] formIndexConstraints = formCPAConstraints.toArray(new FormIndexConstraint[formCPAConstraints.size()]);
			KeyConstraintManager.getInstance().createIndexConstraints(formId,!skipConstraintDDL,formIndexConstraints);
		}
		// Runs only when addBulkCPAUniqueKey queued a default-value change; the elapsed time is
		// passed to the slow-query logger.
		if(alQuery.getAlterOperations().size() > 0) {
			long startTime=System.currentTimeMillis();
			ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
			FormPopulationUtil.logAlterQuerySlowness(System.currentTimeMillis() - startTime, alQuery);
		}
	}
	
	/**
	 * Groups the components by the form that compIdVsFormId names for them, then creates index
	 * constraints form by form. A form whose indexes all exist already gets no call.
	 */
	public static void addCPAIndexConstraint(HashMap<Long, Long> compIdVsFormId, HashMap<Long, String> fcIdVsColName) throws Exception {
		HashMap<Long, HashMap<Long, String>> formIdVsCompIDColName = new HashMap<>();
		for (Map.Entry<Long, String> compId : fcIdVsColName.entrySet()) {
			Long formId = compIdVsFormId.get(compId.getKey());
			HashMap<Long, String> fcVsColName = new HashMap<>();
			// A form seen before reuses its existing map, and the put below stores that same map
			// again. A form seen for the first time gets the freshly created map.
			if (formIdVsCompIDColName.containsKey(formId)) {
				fcVsColName = formIdVsCompIDColName.get(formId);
				fcVsColName.put(compId.getKey(), compId.getValue());
			}
			else {
				fcVsColName.put(compId.getKey(), compId.getValue());
			}
			formIdVsCompIDColName.put(formId, fcVsColName);
		}
		for (Map.Entry<Long, HashMap<Long, String>> formIdVsCompID : formIdVsCompIDColName.entrySet()) {
			Long formId = formIdVsCompID.getKey();
			Set<FormIndexConstraint> formCPAConstraints =  new HashSet<>();
			formCPAConstraints.addAll(addBulkCPAIndex(formIdVsCompID.getValue(),formId));
			if(formCPAConstraints.size() > 0) {
			FormIndexConstraint[] formIndexConstraints = formCPAConstraints.toArray(new FormIndexConstraint[formCPAConstraints.size()]);
			KeyConstraintManager.getInstance().createIndexConstraints(formId,formIndexConstraints);
			}
		}
	}

	/**
	 * Multi-form version: all three maps are grouped by form, every form id found in any of them
	 * is collected, and the single-form addCPAConstraint runs once per form. A form that is absent
	 * from one category gets null for that map, which the single-form method skips. All three
	 * input maps must be non-null, since entrySet is called on each directly. skipConstraintDDL
	 * applies to every form.
	 */
	public static void addCPAConstraint(HashMap<Long, Long> compIdVsFormId, HashMap<Long, String> fcIdVsColName_Index,HashMap<Long, String> fcIdVsColName_UK, HashMap<Long, String> fcIdVsColName_Not_Null,boolean skipConstraintDDL) throws Exception {
		Set<Long> formIdSet = new HashSet<>();
		HashMap<Long, HashMap<Long, String>> formIdVsCompIDColName_Index = new HashMap<>();
		HashMap<Long, HashMap<Long, String>> formIdVsCompIDColName_Unique = new HashMap<>();
		HashMap<Long, HashMap<Long, String>> formIdVsCompIDColName_NotNull = new HashMap<>();
		for (Map.Entry<Long, String> compId : fcIdVsColName_Index.entrySet()) {
			Long formId = compIdVsFormId.get(compId.getKey());
			formIdSet.add(formId);
			HashMap<Long, String> fcVsColName = new HashMap<>();
			if (formIdVsCompIDColName_Index.containsKey(formId)) {
				fcVsColName = formIdVsCompIDColName_Index.get(formId);
				fcVsColName.put(compId.getKey(), compId.getValue());
			}
			else {
				fcVsColName.put(compId.getKey(), compId.getValue());
			}
			formIdVsCompIDColName_Index.put(formId, fcVsColName);
		}
		for (Map.Entry<Long, String> compId : fcIdVsColName_UK.entrySet()) {
			Long formId = compIdVsFormId.get(compId.getKey());
			formIdSet.add(formId);
			HashMap<Long, String> fcVsColName = new HashMap<>();
			if (formIdVsCompIDColName_Unique.containsKey(formId)) {
				fcVsColName = formIdVsCompIDColName_Unique.get(formId);
				fcVsColName.put(compId.getKey(), compId.getValue());
			}
			else {
				fcVsColName.put(compId.getKey(), compId.getValue());
			}
			formIdVsCompIDColName_Unique.put(formId, fcVsColName);
		}
		for (Map.Entry<Long, String> compId : fcIdVsColName_Not_Null.entrySet()) {
			Long formId = compIdVsFormId.get(compId.getKey());
			formIdSet.add(formId);
			HashMap<Long, String> fcVsColName = new HashMap<>();
			if (formIdVsCompIDColName_NotNull.containsKey(formId)) {
				fcVsColName = formIdVsCompIDColName_NotNull.get(formId);
				fcVsColName.put(compId.getKey(), compId.getValue());
			}
			else {
				fcVsColName.put(compId.getKey(), compId.getValue());
			}
			formIdVsCompIDColName_NotNull.put(formId, fcVsColName);
		}
		// formIdSet is a HashSet, so the forms are processed in no defined order.
		Iterator<Long> formIte = formIdSet.iterator();
		while (formIte.hasNext()) {
			Long formId = formIte.next();
			addCPAConstraint(formIdVsCompIDColName_Index.get(formId), formIdVsCompIDColName_Unique.get(formId), formIdVsCompIDColName_NotNull.get(formId), formId, skipConstraintDDL);
		}
	}
        
        
        /**
         * Builds, but does not create, one single-field FormIndex for each component whose column
         * has no index named column + "_IDX" in the form metadata. Example: the column "c7" is
         * checked as "c7_IDX". The caller decides when to create the indexes.
         */
        public static Set<FormIndexConstraint> addBulkCPAIndex(HashMap<Long, String> fcIdVsColName, Long formId) throws Exception {
		Set<FormIndexConstraint> formIndexes = new HashSet<>();
		for (Map.Entry<Long, String> compIDVsColName : fcIdVsColName.entrySet()) {
			Long fcompId = compIDVsColName.getKey();
			String colName = compIDVsColName.getValue();
			if (!hasCPAIndexConstraint(formId,colName + "_IDX")) {
				FormIndexField[] formIndexFields = new FormIndexField[1];
				FormIndexField formIndexField = new FormIndexField();
				formIndexField.setFormCompId(Long.parseLong(fcompId.toString()));
				formIndexFields[0] = formIndexField;
				FormIndex formIndex = new FormIndex();
				formIndex.setFields(formIndexFields);
				formIndexes.add(formIndex);
			}
		}
		return formIndexes;
	}
	/**
	 * used to create CPA Constraint for a form Component
	 *
	 *
	 * @param fcIdVsColName
	 *            -- Component ID vs Column Name
	 * @param formId
	 *            -- Form ID of Component
	 * @throws Exception
	 */
	public static Set<FormIndexConstraint> addBulkCPAUniqueKey(HashMap<Long, String> fcIdVsColName, Long formId, AlterTableQuery alQuery, boolean skipConstraintDDL) throws Exception {
		// Builds, but does not create, the unique constraints; a column named RECORD_LINK_ID (any
		// case) gets a FormMasterKeyConstraint instead of a FormUKConstraint. The only side effect
		// is on the caller's alQuery, which receives default-value changes for the caller to run.
		Set<FormIndexConstraint> formCPAConstraints = new HashSet<>();
		String tableName = "t_" + formId;
		// Read once and used both for the physical unique-key check and for the column definitions
		// that are changed below.
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		for (Map.Entry<Long, String> compIDVsColName : fcIdVsColName.entrySet()) {
			Long fcompId = compIDVsColName.getKey();
			String colName = compIDVsColName.getValue();
			String constraintName = colName + "_UK";
			UniqueKeyDefinition ukDef = tableDef.getUniqueKeyDefinitionByName(constraintName);

			// A component is skipped when the metadata already has column + "_UK". A physical
			// unique key of that name on the table blocks the constraint only when
			// skipConstraintDDL is false. Example: the metadata lacks "c3_UK" and the table has
			// it; the constraint is built with skipConstraintDDL true and skipped with it false.
			if (!hasCPAUkConstraint(formId, colName + "_UK") && (ukDef == null || skipConstraintDDL)) {
				if (colName.equalsIgnoreCase("RECORD_LINK_ID")) {
					Long[] formCompId = { fcompId };
					FormMasterKeyConstraint formMasterKeyConstraint = new FormMasterKeyConstraint();
					formMasterKeyConstraint.setFormCompIds(formCompId);
					formCPAConstraints.add(formMasterKeyConstraint);
				} else {
					Long[] fcList = new Long[1];
					fcList[0] = fcompId;
					FormUKConstraint formUKConstraint = new FormUKConstraint();
					formUKConstraint.setFormCompIds(fcList);
					formCPAConstraints.add(formUKConstraint);
					// The column default is cleared only when constraint DDL is not skipped and
					// the column has a default. The change is queued in the shared alQuery, which
					// addCPAConstraint runs after the constraints are created.
					if(!skipConstraintDDL) {
					ColumnDefinition colDef = tableDef.getColumnDefinitionByName(colName);
					if (colDef.getDefaultValue() != null) {
						colDef.setDefaultValue(null);
						alQuery.modifyColumn(colDef.getColumnName(), colDef);
					}
					}
				}
			}
		}
		return formCPAConstraints;

	}
	
	
        /**
         * Builds one FormNotNullConstraint for each component that lacks one in the metadata. The
         * check is by component id, so the column names in the map are not used.
         */
        public static Set<FormIndexConstraint> addBulkCPANotNullKey(HashMap<Long, String> fcIdVsColName, Long formId) throws Exception {
		Set<FormIndexConstraint> formNotNullConsts = new HashSet<>();
		for (Map.Entry<Long, String> compIDVsColName : fcIdVsColName.entrySet()) {
			Long fcompId = compIDVsColName.getKey();
			if (!hasCPANotNullConstraint(formId,fcompId)) {
				FormNotNullConstraint formNotNullConstraint = new FormNotNullConstraint();
				formNotNullConstraint.setFormCompId(fcompId);
				formNotNullConsts.add(formNotNullConstraint);
			}
		}
		return formNotNullConsts;
	}
	/**
	 * Creates a single-field index at once through KeyConstraintManagerImpl, unless the metadata
	 * already has column + "_IDX".
	 */
	public static void addCPAIndex(Long formCompId, Long formID,String columnName) throws Exception {
		if (!FieldPopulation.hasCPAIndexConstraint(formID,columnName + "_IDX")) {
			List<Long> fcList = new ArrayList<>();
			fcList.add(formCompId);
			FormIndexField[] formIndexFields = new FormIndexField[1];
			FormIndexField formIndexField = new FormIndexField();
			formIndexField.setFormCompId(formCompId);
			formIndexFields[0] = formIndexField;
			FormIndex formIndex = new FormIndex();
			formIndex.setFields(formIndexFields);
			KeyConstraintManagerImpl.getInstance().createIndex(formID, formIndex);
		}
	}
	/**
	 * used to create CPA Constraint for a form Component
	 *
	 *
	 * @param columnName
	 *            -- Column Name of Component
	 * @param formCompId
	 *            -- Form Component ID
	 * @param formID
	 *            -- Live Form ID of Component
	 * @throws Exception
	 */
	public static void addCPAUniqueKey(Long formCompId, Long formID, String columnName) throws Exception {
		// Creates the constraint at once instead of returning it. It acts only when neither the
		// form metadata nor the physical table has column + "_UK". A non-master unique key then
		// also gets its column default cleared by a separate ALTER.
		String constraintName = columnName + "_UK";
		String tableName = "t_" + formID;
		KeyConstraintManager keyConstraintManager = null;
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		UniqueKeyDefinition ukDef = tableDef.getUniqueKeyDefinitionByName(constraintName);
		// Unlike addBulkCPAUniqueKey, there is no flag here: an existing physical key always
		// prevents creation.
		if (!hasCPAUkConstraint(formID, columnName + "_UK") && ukDef == null) {
			if (columnName.equalsIgnoreCase("RECORD_LINK_ID")) {
				Long[] formCompIds = { formCompId };
				FormMasterKeyConstraint formMasterKeyConstraint = new FormMasterKeyConstraint();
				formMasterKeyConstraint.setFormCompIds(formCompIds);
				keyConstraintManager = KeyConstraintManagerImpl.getInstance();
				keyConstraintManager.createConstraint(formID, formMasterKeyConstraint);
			} else {
				Long[] fcList = new Long[1];
				fcList[0] = formCompId;
				if (!hasCPAUkConstraint(formID, constraintName)) {
					FormUKConstraint formUKConstraint = new FormUKConstraint();
					formUKConstraint.setFormCompIds(fcList);
					keyConstraintManager = KeyConstraintManagerImpl.getInstance();
					keyConstraintManager.createConstraint(formID, formUKConstraint);
					// Once the unique key exists on the table, clear the column's default value
					ColumnDefinition colDef = tableDef.getColumnDefinitionByName(columnName);
					// The default is cleared only when the table definition reports the key under
					// constraintName.
					ukDef = tableDef.getUniqueKeyDefinitionByName(constraintName);
					if(ukDef!=null) {
						AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
						// An ALTER is issued only when the column actually has a default; its
						// timing goes to the slow-query logger.
						if(colDef.getDefaultValue() != null){
						colDef.setDefaultValue( null);
						alQuery.modifyColumn(colDef.getColumnName(), colDef);
						long startTime=System.currentTimeMillis();
						ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
						FormPopulationUtil.logAlterQuerySlowness(System.currentTimeMillis() - startTime, alQuery);
						}
					}
				}
			}
		}
	}
	/**
	 * used to create CPA Not null Constraint for a form Component
	 *
	 *
	 * @param formCompId
	 *            -- Form Component ID
	 * @param formID
	 *            -- Live Form ID of Component
	 * @throws Exception
	 */
	public static void addCPANotNullConstraint(Long formCompId, Long formID) throws Exception {
		// The check uses only the form metadata, by component id; the table definition is not
		// consulted.
		if (!FieldPopulation.hasCPANotNullConstraint(formID,formCompId)) {
			KeyConstraintManager keyConstraintManager = null;
			keyConstraintManager = KeyConstraintManagerImpl.getInstance();
			FormNotNullConstraint formNotNullConstraint = new FormNotNullConstraint();
			formNotNullConstraint.setFormCompId(formCompId);
			keyConstraintManager.createConstraint(formID, formNotNullConstraint);
		}
	}
	
	/**
	 * used to get whether the form contains UK CPA Constraint with the given name
	 *
	 *
	 * @param formID
	 *            -- Live Form ID of Component
	 * @throws Exception
	 */
	public static Boolean hasCPAUkConstraint(Long formID,String constraintName) throws Exception {
		// The answer comes only from the form metadata. The table definition is read just to log a
		// SEVERE mismatch when the metadata has the key and the table lacks it. Any exception
		// during that check, for example a missing table definition, is logged and swallowed, so
		// the metadata answer is still returned. An exception from getForm is outside the try and
		// propagates.
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form = mmb.getForm(formID);
		boolean hasCPAUkConstraint = form.getKeyConstraintDetails().hasUniqueConstraint(constraintName);
		try {
		if(hasCPAUkConstraint && MetaDataUtil.getTableDefinitionByName("t_"+formID).getUniqueKeyDefinitionByName(constraintName) ==null) {
			logger.log(Level.SEVERE, "FORM_CPA_UK_MISMATCH for constraint : {0} in Form :{1}", new Object[]{constraintName, formID});
		}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,"FORM_CPA_UK_EXCEPTION for constraint : {0} in Form :{1}", new Object[]{constraintName, formID});
		}
		return hasCPAUkConstraint;
	}

	/**
	 * Pure metadata lookup by component id, with no mismatch logging against the table.
	 */
	public static Boolean hasCPANotNullConstraint(Long formID,Long formCompId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form = mmb.getForm(formID);
		return form.getKeyConstraintDetails().hasNotNullConstraint(formCompId);
	}

	/**
	 * Same approach as hasCPAUkConstraint, but for indexes: hasKey decides the result, and a
	 * missing physical index of that name is only logged.
	 */
	public static Boolean hasCPAIndexConstraint(Long formID, String constraintName) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form = mmb.getForm(formID);
		boolean hasCPAIndex = form.getKeyConstraintDetails().hasKey(constraintName);
		try {
			if (hasCPAIndex && MetaDataUtil.getTableDefinitionByName("t_" + formID).getIndexDefinitionByName(constraintName) == null) {
				logger.log(Level.SEVERE, "FORM_CPA_INDEX_MISMATCH for constraint : {0} in Form :{1}", new Object[]{constraintName, formID});
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,"FORM_CPA_INDEX_EXCEPTION for constraint : {0} in Form :{1}", new Object[]{constraintName, formID});
		}
		return hasCPAIndex;
	}

	/**
	 * Drops unique keys for many components across forms. Each component's form comes from
	 * compIdVsFormId and its type from compIdVsType, and the nine-argument drop is called with no
	 * bean. That drop queues constraint names per form in formIDVsConstName instead of dropping
	 * them one by one, and queues column changes in one AlterTableQuery per form. Afterwards there
	 * is one dropIndexConstraints call per form, then each form's ALTER runs, and then any queued
	 * user-field indexes are created.
	 */
	public static void dropCPAUniqueKey(HashMap<Long, Long> compIdVsFormId,HashMap<Long, ColumnDefinition> uKeyVsColNName,Map<Long, Integer> compIdVsType) throws Exception {
		HashMap<Long, Set<String>> formIDVsConstName = new HashMap<>();
		HashMap<Long, Long> compIdVsFormId_UserField = new HashMap<>();
		HashMap<Long, String> fcIdVsColName_UserField = new HashMap<>();
		HashMap<Long, AlterTableQuery> formIdVsalQuery = new HashMap<>();
		for (Map.Entry<Long, ColumnDefinition> comp : uKeyVsColNName.entrySet()) {
			Long formId = compIdVsFormId.get(comp.getKey());
			// A new query is made on each pass but replaced by the stored one when the form was
			// seen before, so all of a form's changes build up in one query.
			AlterTableQuery alQuery = new AlterTableQueryImpl("t_"+formId);
			if(formIdVsalQuery.containsKey(formId))
				alQuery = formIdVsalQuery.get(formId);
			FieldPopulation.dropCPAUniqueKey(formId, comp.getValue(),null, compIdVsType.get(comp.getKey()), formIDVsConstName,comp.getKey(),compIdVsFormId_UserField,fcIdVsColName_UserField,alQuery); 
			formIdVsalQuery.put(formId, alQuery);
		}
		// Constraint drops are grouped so that each form gets one call with all of its constraint
		// names.
		KeyConstraintManager keyConstraintManager = KeyConstraintManagerImpl.getInstance();
		for (Map.Entry<Long, Set<String>> formId : formIDVsConstName.entrySet())
			keyConstraintManager.dropIndexConstraints(formId.getKey(), formId.getValue().toArray(new String[formId.getValue().size()]));
			// This loop comes after the drop loop, whose body is only the single statement above.
			// Each form's accumulated ALTER runs once, and only if it holds operations.
			for (Map.Entry<Long, AlterTableQuery> formVsAlq : formIdVsalQuery.entrySet()) {
				AlterTableQuery alQuery = formVsAlq.getValue();
				if (alQuery.getAlterOperations().size() > 0) {
					Long startTime = System.currentTimeMillis();
					ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
					FormPopulationUtil.logAlterQuerySlowness(System.currentTimeMillis() - startTime, alQuery);

				}
			}
		if(compIdVsFormId_UserField.size() > 0) {
			FieldPopulation.addCPAIndexConstraint(compIdVsFormId_UserField, fcIdVsColName_UserField);
		}
	}
	/**
	 * used to drop UK CPA Constraint for a form Component
	 *
	 *
	 * @param formId
	 *            -- Form ID of Component
	 * @param colDef
	 *            -- ColumnDefinition of corresponding Component
	 * @throws Exception
	 */
	public static void dropCPAUniqueKey(Long formId, ColumnDefinition colDef,FormComponentBean formComponentBean,Long formCompId) throws Exception {
		// The table name comes from the column definition when it has one, otherwise from the
		// bean's form, and otherwise it is "t_" plus formId. The null maps passed below make the
		// nine-argument drop act at once: constraints are dropped directly and any user-field
		// index is created directly. The ALTER it fills is run here.
		String tableName = colDef.getTableName() == null ? (formComponentBean!=null)? formComponentBean.getFormBean().getTableName() : "t_" + formId : colDef.getTableName();
		AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
		FieldPopulation.dropCPAUniqueKey(formId, colDef,formComponentBean,null,null,formCompId,null,null,alQuery);
		if(alQuery.getAlterOperations().size()>0) {
			long startTime=System.currentTimeMillis();
			ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
			FormPopulationUtil.logAlterQuerySlowness(System.currentTimeMillis() - startTime, alQuery);
		}
		}
	
	
	/**
	 * Compares the metadata key and the physical key named column + "_UK" and handles three cases.
	 * Physical only: the key is removed through alQuery. Metadata only: just the metadata entry is
	 * dropped. Both: the metadata constraint is dropped now when formIDVsFcIDs is null, or its
	 * name is queued in that map when it is given. For component types 1 and 4, the physical-only
	 * and both cases also reset the column default to an empty string. alQuery is filled but never
	 * run here; the caller must execute it.
	 */
	public static void dropCPAUniqueKey(Long formId, ColumnDefinition colDef,FormComponentBean formComponentBean,Integer fieldCompType,HashMap<Long, Set<String>> formIDVsFcIDs,Long formCompId,HashMap<Long, Long> compIdVsFormId_UserField,HashMap<Long, String> fcIdVsColName_UserField, AlterTableQuery alQuery ) throws Exception {
		String constraintName = colDef.getColumnName()+"_UK";
		Boolean hasCPAUkConstraint = hasCPAUkConstraint(formId,constraintName);
		String tableName = colDef.getTableName() == null ? (formComponentBean!=null)? formComponentBean.getFormBean().getTableName() : "t_" + formId : colDef.getTableName();
		// compType is 0 without a bean. The physical-only and queued branches then replace it with
		// fieldCompType. In the branch that drops at once, it stays 0 when the bean is absent, so
		// no default is reset there.
		int compType = (formComponentBean != null)? formComponentBean.getComponentType().intValue() : 0;
		KeyConstraintManager keyConstraintManager = KeyConstraintManagerImpl.getInstance();
		UniqueKeyDefinition ud = MetaDataUtil.getTableDefinitionByName(tableName).getUniqueKeyDefinitionByName(constraintName);
		if(!hasCPAUkConstraint && ud !=null){
			alQuery.removeUniqueKey(constraintName);
			if(formComponentBean == null)
				compType = fieldCompType;
			if (compType !=0 && (compType==1 || compType==4)) {
				colDef.setDefaultValue( "");
				alQuery.modifyColumn(colDef.getColumnName(), colDef);
			}
		}
		// Case 2: the metadata has the key but the table does not. Only the metadata is dropped,
		// using the bean's component ID, or the passed component ID when there is no bean.
		if (hasCPAUkConstraint && ud == null) {
			keyConstraintManager.dropIndexConstraintMeta(formId,new Long[] {(formComponentBean != null) ? formComponentBean.getFormComponentId() : formCompId});
		}
		// While dropping the field, we need to check whether the unique key is from CPA or something else.
		if (hasCPAUkConstraint && ud != null) {
			if (formIDVsFcIDs == null) {
				keyConstraintManager.dropConstraint(formId, constraintName);
				if (compType ==1 || compType==4)
				{
				colDef.setDefaultValue( "");
				alQuery.modifyColumn(colDef.getColumnName(), colDef);
				}
			} else {
				Set<String> fcVsColName = new HashSet<>();
				if(formComponentBean == null)
					compType = fieldCompType;
				if (compType ==1 || compType==4)
				{
				colDef.setDefaultValue( "");
				alQuery.modifyColumn(colDef.getColumnName(), colDef);
				}
				// Names are kept in a per-form Set that is reused across calls, so each form's
				// constraints build up in one collection and a repeated name is stored once.
				if (formIDVsFcIDs.containsKey(formId)) {
					fcVsColName = formIDVsFcIDs.get(formId);
					fcVsColName.add(constraintName);
				}
				else {
					fcVsColName.add(constraintName);
				}
				formIDVsFcIDs.put(formId, fcVsColName);
			}
		}
		// True only when a bean is present and its type is 30; the cast below relies on that
		// check.
		Boolean isUserField = (formComponentBean!=null)? (formComponentBean.getComponentType().intValue() == 30)?true:false: false;
		if (isUserField == true && hasCPAUkConstraint) {
			SystemLookupComponentBean systemUserBean = (SystemLookupComponentBean) formComponentBean;
			if(systemUserBean.getDisplayType().intValue() == 100) {
				// When the caller supplies maps, the index is queued under the formCompId
				// parameter with the bean's form and column, for addCPAIndexConstraint to create
				// later. Without maps, addCPAIndex creates it now using the bean's own component
				// id.
				if(compIdVsFormId_UserField != null && fcIdVsColName_UserField != null ) {
					compIdVsFormId_UserField.put(formCompId,formComponentBean.getFormID1());
					fcIdVsColName_UserField.put(formCompId, formComponentBean.getColumnName());
				} else {
					addCPAIndex(formComponentBean.getFormComponentId(),formComponentBean.getFormID1(),formComponentBean.getColumnName());
				}
			}
		}
	}

	/**
	 * Sorts a system column into the constraints it needs. Added_Time, Added_User_Id, Added_User,
	 * Modified_User and Modified_User_Id go into the index map. RECORD_STATUS and the record-type
	 * column go into the not-null map. Matching ignores case; a null or unmatched column adds
	 * nothing.
	 */
	public static void setCPAIndexAndNotNull(Long frmCompId, String colName, HashMap<Long, String> indxVsColName, HashMap<Long, String> nnVsColName) {
		if((colName != null && (colName.equalsIgnoreCase("Added_Time") || colName.equalsIgnoreCase("Added_User_Id") || colName.equalsIgnoreCase("Added_User") || colName.equalsIgnoreCase("Modified_User") || colName.equalsIgnoreCase("Modified_User_Id")))){
			indxVsColName.put(frmCompId,colName);
		}
		// The record-type column name is looked up in Fields.defaultFieldColumns by the system
		// field's label, not written out directly.
		if((colName != null && colName.equalsIgnoreCase("RECORD_STATUS")) || (colName != null && (colName.equalsIgnoreCase(Fields.defaultFieldColumns.get(FieldEnums.SystemFields.RECORD_TYPE.getLabelName()))))){
			nnVsColName.put(frmCompId,colName);
		}
	}
	
	/**
	 * Same sorting as the four-argument form, but it also records the form id for every component
	 * it classifies, which gives the compIdVsFormId input the multi-form addCPAConstraint expects.
	 */
	public static void setCPAIndexAndNotNull(Long frmCompId, String colName, HashMap<Long, String> indxVsColName,HashMap<Long, String> nnVsColName, HashMap<Long, Long> compIdVsFormId, Long formId) {
		if (colName != null && (colName.equalsIgnoreCase("Added_Time") || colName.equalsIgnoreCase("Added_User_Id") || colName.equalsIgnoreCase("Added_User") || colName.equalsIgnoreCase("Modified_User") || colName.equalsIgnoreCase("Modified_User_Id"))) {
			indxVsColName.put(frmCompId, colName);
			compIdVsFormId.put(frmCompId, formId);
		}
		if ((colName != null && colName.equalsIgnoreCase("RECORD_STATUS")) || (colName != null && (colName.equalsIgnoreCase(Fields.defaultFieldColumns.get(FieldEnums.SystemFields.RECORD_TYPE.getLabelName()))))) {
			nnVsColName.put(frmCompId, colName);
			compIdVsFormId.put(frmCompId, formId);
		}
	}
	
	/**
	 * Removes from the index map every component id that also appears in the unique map, so one
	 * column is not given both an index and a unique key. It acts only when both maps are
	 * non-null. The ids are gathered in a separate set first, so the index map is not changed
	 * while it is being iterated.
	 */
	private static void removeDuplicateIndexVsUK(HashMap<Long, String> fcIdVsColName_Index, HashMap<Long, String> fcIdVsColName_UK) {
		if( (fcIdVsColName_UK !=null & fcIdVsColName_Index !=null)) {
			HashSet<Long> fcIds = new HashSet<>();
			for (Map.Entry<Long, String> fcId : fcIdVsColName_Index.entrySet()) {
				if(fcIdVsColName_UK.containsKey(fcId.getKey())) {
					fcIds.add(fcId.getKey());
				}
			}
			if(fcIds.size()>0) {
				Iterator<Long> dupIdsItr = fcIds.iterator();
				while(dupIdsItr.hasNext()) {
					fcIdVsColName_Index.remove(dupIdsItr.next());
				}
			}
		}
	}
	
	/**
	 * Does nothing for admin-tool beans. Otherwise it copies the component id from the saved row
	 * into the bean. For a new component, it also generates a column name on the bean and writes
	 * that name to the row only when the row has no COLUMN_NAME, marking the row updated in the
	 * DataObject. The bean still gets a generated name when the row already had one.
	 */
	public static void updateColumnDetails(FormComponentBean formComponentBean,Row formComponentRow,DataObject prePostProccessedDO)throws DataAccessException{
		if(!formComponentBean.isFromAdminTool()){
			formComponentBean.setFormComponentId((Long) formComponentRow.get("FORM_COMPONENT_ID"));
			if(!formComponentBean.getIsUpdate()){
				FieldPopulationUtil.setGeneratedColumnName(formComponentBean);
				if((formComponentRow.get("COLUMN_NAME")) == null){
					formComponentRow.set("COLUMN_NAME", formComponentBean.getColumnName());
					prePostProccessedDO.updateRow(formComponentRow);
				}
			}
		}
	}
	
	/**
	 * Validation is skipped for admin-tool beans. The bean is added to its form bean only after
	 * population finishes, so a failure in either step leaves the form bean without it.
	 */
	public static void addField(FormComponentBean formCompBean) throws Exception {
		if(!formCompBean.isFromAdminTool()){
			FieldValidator.validateAdd(formCompBean,formCompBean.getFormBean());
		}
		PopulationController controller = new PopulationController(formCompBean);
		controller.triggerPopulation();
		formCompBean.getFormBean().addFormComponentBean(formCompBean);
	}
	
	/**
	 * Loads the target form or subform from the ownerZUID, appLinkName, formLinkName and
	 * subformFieldName keys, then adds the FIELDS entries in order. Each entry must already be a
	 * FormComponentBean object, because it is cast and not parsed. Each field is positioned
	 * relative to the one added before it, and the first field gets null.
	 */
	public static void addFields(JSONObject formDetails) throws Exception {
		FormBean formBean = FormBuilderUtil.loadFormDetailsBean(formDetails.getString("ownerZUID"),formDetails.getString("appLinkName"),formDetails.getString("formLinkName"),formDetails.getString("subformFieldName"));
		JSONArray formFields = formDetails.getJSONArray("FIELDS");
		FormComponentBean lastFormCompBean = null;
		for (int i = 0; i < formFields.length(); i++) {
			FormComponentBean formComponentBean = (FormComponentBean) formFields.get(i);
			FormBuilderUtil.initializeAddFieldDependencies(formBean, formComponentBean, formDetails.getString("formLinkName"), formDetails.getString("subformFieldName"));
			FieldPopulationUtil.initializeFieldCommonDetails(formComponentBean);
			FieldPopulationUtil.initializeFieldPosition(formComponentBean, lastFormCompBean);
			FieldPopulationUtil.initializeMaxLength(formComponentBean, formComponentBean.getMaxLength());
			addField(formComponentBean);
			lastFormCompBean = formComponentBean;
		}
	}
	/**
	 * Applies the single-bean handling to each subform field in list order; an empty list does
	 * nothing.
	 */
	public static void handleCustomSorting(List<RelatedFormComponentBean> relFormComponentBeans,DataObject dataObject,FormSchedulesHolder formSchedulesHolder) throws Exception{
		if(relFormComponentBeans.size() > 0){
			for(RelatedFormComponentBean relFormComponentBean : relFormComponentBeans){
				FieldPopulation.handleCustomSorting(relFormComponentBean,dataObject,formSchedulesHolder);
			}
		} 
	}
	
	/**
	 * Decides, from the sort type, whether a subform's relationship table needs its POSITION
	 * column added or removed. When the application is in update mode (isCreator6), the decision
	 * is recorded in the PositionColumnDetailsHolder and schedule holder. Otherwise the column is
	 * added directly, while a removal is only recorded or flagged by status. Only two of the four
	 * combinations of column present and custom sorting lead to any action.
	 */
	public static void handleCustomSorting(RelatedFormComponentBean relFormComponentBean,DataObject dataObject,FormSchedulesHolder formSchedulesHolder) throws Exception{
		boolean isCreator6 = relFormComponentBean.getFormBean().getAppBean().isUpdate();
		FormTableDetailsHolder relFormTableDetailsHolder = null;
		RelTableDetailsHolder relTableDetailsHolder = null;
		PositionColumnDetailsHolder posColDefHolder = null;
		if(isCreator6){
			relFormTableDetailsHolder = FormDSHolderOperations.getRelTableDetailsHolderForSubForm(relFormComponentBean);
			relTableDetailsHolder = relFormTableDetailsHolder.getRelTableDetailsHolder();
			posColDefHolder = relTableDetailsHolder.getPositionColumnDetailsHolder();
		}
		
		boolean isColDefExists = false;
		// In holder mode, a current status that is already set decides the answer, and only ADD
		// counts as present. In every other case the physical relationship table is checked.
		if(isCreator6 && (posColDefHolder.getCurrentStatus() != null)){
			isColDefExists = (posColDefHolder.getCurrentStatus() == STATUS.ADD)?true:false;
		}else{
			TableDefinition relTableDefinition = MetaDataUtil.getTableDefinitionByName(relFormComponentBean.getRelTableName());
			// Rel table does not exist yet
			if (isCreator6 && (relTableDefinition == null)) {
				// In holder mode with no relationship table yet, only the base table name for the
				// position unique key is recorded, or cleared when sorting is not custom, and the
				// method returns before any status is changed.
				if (relFormComponentBean.getSortType().intValue() == FormConstants.CUSTOM_SORTING) {
					relTableDetailsHolder.setBaseTableNameForPositionUK(relFormComponentBean.getFormBean().getTableName());
				}else{
					relTableDetailsHolder.setBaseTableNameForPositionUK(null);
				}
				return;
			}
			isColDefExists = FieldPopulationUtil.isPositionColumnExistInRelTable(relFormComponentBean.getRelTableName(),relTableDefinition);
		}
		if(!isColDefExists){
			if(relFormComponentBean.getSortType().intValue() == FormConstants.CUSTOM_SORTING){
				if(isCreator6){
					posColDefHolder.setCurrentStatus(STATUS.ADD);
					// Initial and revert statuses are set only on the first change, so later
					// toggles keep the original baseline; a revert status of DELETE undoes the
					// ADD.
					if(posColDefHolder.getInitialStatus() == null){
						posColDefHolder.setInitialStatus(STATUS.ADD);
						posColDefHolder.setRevertStatus(STATUS.DELETE);
						posColDefHolder.setFormComponentId(relFormComponentBean.getFormComponentId());
						posColDefHolder.setFormId(relFormComponentBean.getFormID1());
						posColDefHolder.setApplicationId(relFormComponentBean.getFormBean().getAppBean().getAppID());
						relTableDetailsHolder.setBaseTableNameForPositionUK(relFormComponentBean.getFormBean().getTableName());	
					}
					// The schedule holder is updated only when FormDSHolderOperations reports that
					// position-column handling is needed.
					if(FormDSHolderOperations.isPositionColumnHandlingNeeded(posColDefHolder)){
						FormDSHolderOperations.handlSubFormSortingInScheduleHolder(formSchedulesHolder,relFormComponentBean.getFormComponentId(),relFormComponentBean.getRelTableName(),true);
					}
				}else{
					// Direct path order: the column and its unique key are added, the status is
					// set to 1, existing rows are initialized, and only then is the column
					// modified by makePositionColumnAsNotNullable, so that change runs after
					// values exist. Each step's time is logged.
					Long startTime = System.currentTimeMillis();
					FieldPopulation.addPositionColumn(relFormComponentBean.getRelTableName(),relFormComponentBean.getFormBean().getTableName());
					logger.log(Level.SEVERE, "SUBFORMSORTTIMETAKEN for addPositionColumn : {0}", new Object[]{System.currentTimeMillis() - startTime});
					// During a package publish or an IDE save, the table is also recorded in the
					// non-reversible operations holder as sorting enabled.
					if(Boolean.class.cast(AppScriptUtil.isPackagePublish.get()) || ((DelugeAppBean)relFormComponentBean.getFormBean().getAppBean()).isFromAppIDE()){
						NonReversibleOperationDetailsHolder.class.cast(AppScriptUtil.nonReversibleOperations.get()).addToSubFormSortingEnabledTableNamesSet(relFormComponentBean.getRelTableName());
					}
					relFormComponentBean.setPositionColumnStatus(1);
					startTime = System.currentTimeMillis();
					FieldPopulation.initializeSubFormPositionColumn(relFormComponentBean.getFormID1(),relFormComponentBean.getFormComponentId());
					logger.log(Level.SEVERE, "SUBFORMSORTTIMETAKEN for initializeSubFormPositionColumn : {0}", new Object[]{System.currentTimeMillis() - startTime});
					startTime = System.currentTimeMillis();
					FieldPopulation.makePositionColumnAsNotNullable(relFormComponentBean.getRelTableName());
					logger.log(Level.SEVERE, "SUBFORMSORTTIMETAKEN for alterPositionColumn : {0}", new Object[]{System.currentTimeMillis() - startTime});
				}
			}
		}else{
			if(relFormComponentBean.getSortType().intValue() != FormConstants.CUSTOM_SORTING){
				if(isCreator6){
					posColDefHolder.setCurrentStatus(STATUS.DELETE);
					// Only the initial status is set here; no revert status is recorded for a
					// removal.
					if(posColDefHolder.getInitialStatus() == null){
						posColDefHolder.setInitialStatus(STATUS.DELETE);
					}
					// Here the schedule holder is updated with false when
					// isPositionColumnHandlingNeeded returns false, the opposite test from the add
					// branch.
					if(!FormDSHolderOperations.isPositionColumnHandlingNeeded(posColDefHolder)){
						FormDSHolderOperations.handlSubFormSortingInScheduleHolder(formSchedulesHolder,relFormComponentBean.getFormComponentId(),relFormComponentBean.getRelTableName(),false);
					}
				}else{
					// The direct path never drops the column here. It either records the table as
					// sorting disabled for a publish or IDE save, or sets the position column
					// status to 3.
					if(Boolean.class.cast(AppScriptUtil.isPackagePublish.get()) || ((DelugeAppBean)relFormComponentBean.getFormBean().getAppBean()).isFromAppIDE()){
						NonReversibleOperationDetailsHolder.class.cast(AppScriptUtil.nonReversibleOperations.get()).addToSubFormSortingDisabledTableNamesSet(relFormComponentBean.getRelTableName());
					}else{
						relFormComponentBean.setPositionColumnStatus(3);
					}
				}
			}
		}
	}
	
	/**
	 * A single ALTER adds the POSITION column and its unique key together, with no timing log.
	 */
	public static void addPositionColumn(String relTableName,String parentTableName) throws Exception {
		AlterTableQuery alQuery = new AlterTableQueryImpl(relTableName);
		alQuery.addColumn(FieldPopulationUtil.getPositionColumnDefinition(true));
		alQuery.addUniqueKey(FieldPopulationUtil.getPositionColumnUKDefinition(relTableName,parentTableName));
		ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);		
	}
	
	/**
	 * Replaces the POSITION column definition with the one getPositionColumnDefinition(false)
	 * returns.
	 */
	public static void makePositionColumnAsNotNullable(String relTableName) throws Exception{
		AlterTableQuery alQuery = new AlterTableQueryImpl(relTableName);
		alQuery.modifyColumn("POSITION", FieldPopulationUtil.getPositionColumnDefinition(false));
		ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);		
	}
	
	/**
	 * Delegates the filling of position values for this subform field to a bean looked up through
	 * BeanUtil.
	 */
	public static void initializeSubFormPositionColumn(Long formId,Long formCompId) throws Exception{
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNT");
		zcBean.initializePositionColumn(formId,formCompId);
	}
	
	public static void removePositionColumn(String relTableName) throws Exception{
        AlterTableQuery alQuery = new AlterTableQueryImpl(relTableName);
        alQuery.removeColumn("POSITION",true);
        ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
	}

	public static void removeRedundantIndex(String relTableName) throws InstantiationException, IllegalAccessException, Exception {
		KeyConstraintManager.getInstance().removeRedundantIndexInRelTable(relTableName);
	}
	
	/**
	 * Switches a subform field to custom sorting: SORT_TYPE is set, and any SubForm_Sorting_Field
	 * rows matched through the subform field row are deleted, all in one DataObject that is saved
	 * once. The Form_SubForm_Field row must be present, since it is used without a null check.
	 */
	public static void updateCustomSortingProperty(Long formComponentId) throws Exception{
		DataObject dobj = FormDBQueryUtil.getSubFormSortingFieldDO(formComponentId);
		Row formSubFormFieldRow = dobj.getRow("Form_SubForm_Field");
		formSubFormFieldRow.set("SORT_TYPE", FormConstants.CUSTOM_SORTING);
		dobj.updateRow(formSubFormFieldRow);
		if(dobj.getRow("SubForm_Sorting_Field") != null){
			dobj.deleteRows("SubForm_Sorting_Field", formSubFormFieldRow);			
		}
		ZohoCreatorUtil.getPersistenceLite().update(dobj);
	}
	
	/**
	 * Runs as two separate ALTERs, drop and then add, so the column comes back with the given
	 * definition and none of its old values. A failure in the second ALTER leaves the column
	 * absent.
	 */
	public static void dropAndAddColumn(ColumnDefinition colDef,String tableName) throws Exception{
		long startTime;
		AlterTableQuery dropColAlterQuery = new AlterTableQueryImpl(tableName);
		dropColAlterQuery.removeColumn(colDef.getColumnName());
		startTime=System.currentTimeMillis();
		ZohoCreatorUtil.getPersistenceLite().alterTable(dropColAlterQuery);
		FormPopulationUtil.logAlterQuerySlowness(System.currentTimeMillis() - startTime, dropColAlterQuery);

		AlterTableQuery addColAlterQuery = new AlterTableQueryImpl(tableName);
		addColAlterQuery.addColumn(colDef);
		startTime=System.currentTimeMillis();
		ZohoCreatorUtil.getPersistenceLite().alterTable(addColAlterQuery);
		FormPopulationUtil.logAlterQuerySlowness(System.currentTimeMillis() - startTime, addColAlterQuery);

	}
	/**
	 * The formula's type is worked out from its expression by a TreeWalker built for the owning
	 * application's link name and owner.
	 */
	public static String getFormulaFieldDataType(ScriptComponentBean scriptComponentBean) throws Exception{
		ApplicationBean appBean = scriptComponentBean.getFormBean().getAppBean();
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setAppLinkName(appBean.getAppLinkName());
		wfBean.setOwnerZUID(appBean.getOwnerZUID());
		TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
		return treeWalker.getFormulaFieldDataTypeFromExpression(scriptComponentBean);
	}
	
	/**
	 * When one side of a bidirectional relationship is deleted, the relationship table's primary
	 * and unique keys are reshaped to fit the remaining side. The key columns are named after each
	 * form's table plus "_PK". With no FormDSHolder, changes are applied to the table directly.
	 * With a holder, they are recorded in its RelTableDetailsHolder along with the old key and
	 * revert data.
	 */
	public static void handleBidirectionalRelTableOnFieldDeletion(FieldReferenceDetails fieldReferenceDetails, FormDSHolder formDSHolder) throws Exception{
		FieldDetails fieldDetails = fieldReferenceDetails.getFieldDetails();
		FormDetails refFormDetails = fieldReferenceDetails.getRefFormDetails();
		FieldDetails otherSideFieldDetails = refFormDetails.getFieldDetails(fieldReferenceDetails.getOtherSideBidirectionalFormCompId());
		
		String biRelTableName = fieldReferenceDetails.getRelTableName();
		// Diagnostic logging only during an ADLM publish; any exception while building the log is
		// caught so that it cannot stop the deletion.
		try {
			if (Boolean.class.cast(AppScriptUtil.isADLMPublish.get()))
				logger.log(Level.SEVERE, "FormOrFieldDeleteInfo:biRelTableName:{0} fieldDetails:{1}, refFormDetails:{2}, otherSideFieldDetails:{3}, otherSideId:{4}, availableFields:{5}.", new Object[] { biRelTableName, fieldDetails, refFormDetails, otherSideFieldDetails,fieldReferenceDetails.getOtherSideBidirectionalFormCompId(),refFormDetails.getAllFieldDetails()});
		}catch (Exception ex) {
			logger.log(Level.SEVERE,"Exception in printing log",ex);
		}
		TableDefinition td = MetaDataUtil.getTableDefinitionByName(biRelTableName);
		RelTableDetailsHolder relTableDetailsHolder = null;
		
		List<String> pkColumns = null;
		String columnName = fieldDetails.getFormDetails().getTableName()+"_PK";
		String otherSideColumnName = refFormDetails.getTableName()+"_PK";
		// Holder mode prefers primary-key columns already planned by earlier steps. It falls back
		// to the table's current key and saves that as the old key the first time.
		if(formDSHolder == null){
			pkColumns = td.getPrimaryKey().getColumnList();
		}else{
			relTableDetailsHolder = FormDSHolderOperations.getRelTableHolderForBidirectionDelete(formDSHolder, fieldDetails, otherSideFieldDetails,biRelTableName);
			if(!relTableDetailsHolder.getNewPKColumns().isEmpty()){
				pkColumns = relTableDetailsHolder.getNewPKColumns();
			}else if(td != null){
				pkColumns = td.getPrimaryKey().getColumnList();
				if(relTableDetailsHolder.getOldPKColumns().isEmpty()){
					relTableDetailsHolder.setOldPKColumns(pkColumns);
				}
			}
			// The deleted side's column is no longer used for duplicate checks.
			if(relTableDetailsHolder.getDuplicateCheckColumns().contains(columnName)){
				relTableDetailsHolder.getDuplicateCheckColumns().remove(columnName);
			}
		}
		
		// When the other side's DB type is 12 and the key contains the deleted side's column, the
		// key is narrowed to the other side's column. Example: with the deleted side "t_10" and
		// the other side "t_20", the key [t_10_PK, t_20_PK] becomes [t_20_PK]. When the key had a
		// single column, the table's "<rel table>_UK" unique key is also removed.
		if(12 == otherSideFieldDetails.getDBFormComponentType().intValue()){
			if(pkColumns.contains(columnName)){
				String[] colNames = {otherSideColumnName};
				if(formDSHolder == null){
					// Duplicates in the column that becomes the key are only logged here, not
					// removed.
					if(td != null && ((ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNoTransaction")).relTableContainsDuplicates(biRelTableName, otherSideColumnName)){
						logger.log(Level.SEVERE,"Relationship table : {0} duplicates in : {1,e}",new Object[] {biRelTableName, otherSideColumnName});
					}
					// The redundant index is removed before the primary key is modified.
					FieldPopulation.removeRedundantIndex(biRelTableName);
					AlterTableQuery alterRelTable = new AlterTableQueryImpl(biRelTableName);
					CoreUtils.getInstance().modifyPrimaryKey(alterRelTable, biRelTableName, colNames);
					if (pkColumns.size() == 1) {
						UniqueKeyDefinition ud = MetaDataUtil.getTableDefinitionByName(biRelTableName).getUniqueKeyDefinitionByName(biRelTableName + "_UK");
						if (ud != null) {
							alterRelTable.removeUniqueKey(biRelTableName + "_UK");
						}

					}
					ZohoCreatorUtil.getPersistenceLite().alterTable(alterRelTable);	
				}else{
					// Records the same plan for later: remove the redundant index, the new key and
					// the parent and child table names.
					relTableDetailsHolder.setRemoveRedundantIndex(true);
					relTableDetailsHolder.setNewPKColumns(Arrays.asList(new String[]{otherSideColumnName}));
					relTableDetailsHolder.setParentTableName(otherSideFieldDetails.getFormDetails().getTableName());
					relTableDetailsHolder.setChildTableName(fieldDetails.getFormDetails().getTableName());
					if (pkColumns.size() == 1) {
						// The revert status and the saved unique-key definition are captured only
						// the first time, so a revert can restore the original key.
						if(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus() == null){
							relTableDetailsHolder.getUniqueKeyDefinitionHolder().setRevertStatus(STATUS.ADD);
							if(td != null){
								relTableDetailsHolder.getUniqueKeyDefinitionHolder().setUniqueKeyDefinition(td.getUniqueKeyDefinitionByName(biRelTableName + "_UK"));
							}
						}
						relTableDetailsHolder.getUniqueKeyDefinitionHolder().setCurrentStatus(STATUS.DELETE);
						relTableDetailsHolder.getUniqueKeyDefinitionHolder().setUniqueKeyName(biRelTableName + "_UK");
					}
				}
			}else{
				// When the key no longer holds the deleted column and is only the other side's
				// column, just the rel-table unique key is dropped or marked for deletion.
				if (pkColumns.size() == 1 && pkColumns.contains(otherSideColumnName)) {
					if(formDSHolder == null){
						UniqueKeyDefinition ud = MetaDataUtil.getTableDefinitionByName(biRelTableName).getUniqueKeyDefinitionByName(biRelTableName + "_UK");
						if (ud != null) {
							AlterTableQuery alterRelTable = new AlterTableQueryImpl(biRelTableName);
							alterRelTable.removeUniqueKey(biRelTableName + "_UK");
							ZohoCreatorUtil.getPersistenceLite().alterTable(alterRelTable);	
						}						
					}else{
						if(relTableDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus() == null){
							relTableDetailsHolder.getUniqueKeyDefinitionHolder().setRevertStatus(STATUS.ADD);
							if(td != null){
								relTableDetailsHolder.getUniqueKeyDefinitionHolder().setUniqueKeyDefinition(td.getUniqueKeyDefinitionByName(biRelTableName + "_UK"));
							}
						}
						relTableDetailsHolder.getUniqueKeyDefinitionHolder().setCurrentStatus(STATUS.DELETE);
						relTableDetailsHolder.getUniqueKeyDefinitionHolder().setUniqueKeyName(biRelTableName + "_UK");
					}
				}
			}
		}else{
			// For any other type, a single-column key is widened to both columns. Example:
			// [t_10_PK] becomes [t_10_PK, t_20_PK]. A key with two or more columns is left as it
			// is.
			if (pkColumns.size() == 1) {
				String[] colNames = {columnName,otherSideColumnName};
				if(formDSHolder == null){
					FieldPopulation.removeRedundantIndex(biRelTableName);
					AlterTableQuery alterRelTable = new AlterTableQueryImpl(biRelTableName);
					CoreUtils.getInstance().modifyPrimaryKey(alterRelTable, biRelTableName, colNames);
					ZohoCreatorUtil.getPersistenceLite().alterTable(alterRelTable);
				}else{
					relTableDetailsHolder.setRemoveRedundantIndex(true);
					relTableDetailsHolder.setNewPKColumns(Arrays.asList(new String[]{columnName,otherSideColumnName}));
				}
			}
		}
		// For a custom-sorted subform, holder mode marks the POSITION column for deletion, setting
		// the initial status only once. Direct mode only records the table as sorting disabled
		// during a package publish and otherwise does nothing.
		if(fieldDetails.getFieldUISpecificComponentType().intValue() == FieldEnums.FieldUISpecificComponentType.SUB_FORM.getFieldUISpecificComponentType()){
			if(fieldReferenceDetails.getSortType().intValue() == FormConstants.CUSTOM_SORTING){
				if(formDSHolder != null){
					PositionColumnDetailsHolder posColDetailsHolder = relTableDetailsHolder.getPositionColumnDetailsHolder();
					posColDetailsHolder.setCurrentStatus(STATUS.DELETE);
					if(posColDetailsHolder.getInitialStatus() == null){
						posColDetailsHolder.setInitialStatus(STATUS.DELETE);
					}
				}else if(Boolean.class.cast(AppScriptUtil.isPackagePublish.get())){
					NonReversibleOperationDetailsHolder.class.cast(AppScriptUtil.nonReversibleOperations.get()).addToSubFormSortingDisabledTableNamesSet(biRelTableName);
				}
			}
		}
	}
	/**
	 * Every field of the nested form gets a not-null constraint, and the field keyed "VALUE" also
	 * gets a unique key; no indexes are requested. The constraints are created through the
	 * single-form addCPAConstraint with skipConstraintDDL set to true.
	 */
	public static void addNestedFormCPAConstraints(DelugeFormComponentBean formComponentBean) throws Exception{
		HashMap<Long, String> fcIdIndexVsCompName = new HashMap<>();
		HashMap<Long, String> fcIdUniqueVsCompName = new HashMap<>();
		HashMap<Long, String> fcIdNotNullVsCompName = new HashMap<>();
		FormBean nestedFormBean = formComponentBean.getNestedFormCompBean().getFormBean();
		for(String nestedField:nestedFormBean.getFormComponents().keySet()) {
			FormComponentBean nestedFormCompBean = nestedFormBean.getFormComponentBean(nestedField);
			fcIdNotNullVsCompName.put(nestedFormCompBean.getFormComponentId(),nestedFormCompBean.getColumnName());
			if("VALUE".equals(nestedField)) {
				fcIdUniqueVsCompName.put(nestedFormCompBean.getFormComponentId(),nestedFormCompBean.getColumnName());
			}
		}
		FieldPopulation.addCPAConstraint(fcIdIndexVsCompName,fcIdUniqueVsCompName,fcIdNotNullVsCompName,nestedFormBean.getFormID(),true);
	}
	
	
}
