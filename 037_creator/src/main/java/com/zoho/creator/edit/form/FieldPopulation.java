/*
 * Keeps a form field's picklist option rows in step with an edited option list, and adds or drops
 * index, unique-key and not-null constraints for a form's table, named "t_" plus the form id.
 * Option syncing changes the passed DataObject for renames, ordering and new rows. Removed options
 * are deleted straight through persistence and then recorded for rename tracking or later record
 * cleanup. Constraint methods either create one constraint at once through UtilityManager, or
 * group component ids by form, build constraint objects per form, create them in one call and then
 * run any AlterTableQuery that gathered column changes. Before adding, the code asks the form's
 * key-constraint details whether the constraint is already recorded, and skips it if so.
 */
package com.zoho.creator.edit.form;

import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.form.FieldChoicesDataHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class FieldPopulation {

	private static Logger logger = Logger.getLogger(FieldPopulation.class.getName());
	
	/**
	 * Makes the field's Form_Picklist_Option rows match linkComponentBean's option list, in three
	 * passes: apply renames, then update or add a row for each listed option with SEQUENCE_NUMBER
	 * 1..n, then delete rows whose value is not listed. Example: existing rows A, B, C, rename map
	 * {B: Bee}, new list [Bee, A, D]. B becomes Bee, Bee gets 1, A gets 2, D is added with 3, and
	 * C is deleted. The option list and rename map must be non-null, since both are read without a
	 * null check.
	 */
	public static DataObject updatePickListLinkFieldOptions(DataObject dataObject,Row formCompRow,LinkComponentBean linkComponentBean) throws Exception {
		Long formCompId = linkComponentBean.getFormComponentId();
		List<String> optionsList = linkComponentBean.getLinkFieldOptions();
		Map<String,String> renamedChoicesMap = linkComponentBean.getRenamedChoicesMap();
	
		// Every row lookup below is ANDed with this criteria, so only this field's options are
		// matched.
		Criteria frmCompCriteria = ZCCriteria.get(new Column("Form_Picklist_Option","FORM_COMPONENT_ID"), formCompId, QueryConstants.EQUAL);
		// A null component id means the field has no stored metadata yet, so rename tracking is
		// turned off and renames are not applied.
		boolean needRenameTracking = formCompId == null ? false : FieldPopulationUtil.isRenameTrackingNeeded(MetaManagerBeanImpl.getInstance().getFormField(formCompId));
		if (!renamedChoicesMap.isEmpty() && formCompId != null) {
			// Renames run before the ordering loop, so the renamed rows already carry their new
			// values when the loop looks options up by value.
			for (String oldChoice : renamedChoicesMap.keySet()) {
				// Only the new value is trimmed; the old value must match the stored OPTION_VALUE
				// as given.
				String newChoice = renamedChoicesMap.get(oldChoice).trim();
				Criteria oldChoiceCri = ZCCriteria.get(new Column("Form_Picklist_Option", "OPTION_VALUE"), oldChoice, QueryConstants.EQUAL);
				Row oldChoiceRow=dataObject.getRow("Form_Picklist_Option",oldChoiceCri.and(frmCompCriteria));
				// A rename whose old value has no row for this field is skipped without error.
				if(oldChoiceRow != null){
					oldChoiceRow.set("OPTION_VALUE", newChoice);
					dataObject.updateRow(oldChoiceRow);
				}
			}
			// The whole rename map is reported at once, including entries whose old value had no
			// row.
			if (needRenameTracking) {
				FormUtil.trackFieldRenamedChoices(formCompId, renamedChoicesMap, true);
			}
		}
		
		//OptionValue trimmed before executing operation
		optionsList = optionsList.stream().map(optionValue -> optionValue.trim()).collect(Collectors.toList());
		// Counts up across both branches, so listed options get consecutive sequence numbers
		// starting at 1 in list order.
		int indx=0;
		List<String> processedList = new ArrayList<String>();
		for (String option : optionsList) {
			Criteria pickListCriteria = ZCCriteria.get(new Column("Form_Picklist_Option", "OPTION_VALUE"), option, QueryConstants.EQUAL);
			Row exitsOptionRow = dataObject.getRow("Form_Picklist_Option",pickListCriteria.and(frmCompCriteria));
			if (exitsOptionRow != null) {
				indx++;
				exitsOptionRow.set("SEQUENCE_NUMBER", indx);
				dataObject.updateRow(exitsOptionRow);
			} else {
				// An option with no matching row gets a new row tied to the component id taken
				// from formCompRow.
				Row formPickListValueRow = new Row("Form_Picklist_Option");
				formPickListValueRow.set("FORM_COMPONENT_ID", formCompRow.get("FORM_COMPONENT_ID"));
				formPickListValueRow.set("OPTION_VALUE", option);
				indx++;
				formPickListValueRow.set("SEQUENCE_NUMBER", indx);
				dataObject.addRow(formPickListValueRow);
			}
			//Duplicate check ignores case
			if (processedList.contains(option.toLowerCase())) {
				throw new Exception("Duplicate Options found");
			}
			processedList.add(option.toLowerCase());
		}
		processedList.clear();	
		// Any stored option for this field whose value is missing from the trimmed list is
		// collected for removal, with its OPTION_ID.
		Criteria pickListRemoveCriteria = ZCCriteria.get(new Column("Form_Picklist_Option", "OPTION_VALUE"), optionsList.toArray(new String[optionsList.size()]), QueryConstants.NOT_IN);
		Iterator<Row> oldOptionsRows = dataObject.getRows("Form_Picklist_Option",pickListRemoveCriteria.and(frmCompCriteria));
		Set<Long> removedOptions = new HashSet<Long>();
		// Values are gathered only when rename tracking is on, because only
		// trackFieldDeletedChoices uses them.
		Set<String>	removedOptionVals = new HashSet<String>();
		while(oldOptionsRows.hasNext()){
			Row oldOptionRow = oldOptionsRows.next();
			removedOptions.add(Long.valueOf(oldOptionRow.get("OPTION_ID").toString()));
			if (needRenameTracking) {
				removedOptionVals.add(oldOptionRow.get("OPTION_VALUE").toString());
			}
		}
		if (!removedOptions.isEmpty()) {
			// Removal is one IN delete by OPTION_ID through persistence, not a row deletion on the
			// passed DataObject.
			PopulationUtil.getPersistence().delete(ZCCriteria.get(new Column("Form_Picklist_Option", "OPTION_ID"), removedOptions.toArray(), QueryConstants.IN));
		}
		if (needRenameTracking) {
			// The helper returns at once when removedOptionVals is empty.
			trackFieldDeletedChoices(formCompId, removedOptionVals);
		}
		//handle oldrow deletion details
		if(linkComponentBean.getIsUpdate() && !removedOptions.isEmpty()) {
			// During an application-level update the ids are queued on the form's
			// FieldChoicesDataHolder; otherwise the form's hidden blueprint data is handled here
			// using the field's column name.
			if(linkComponentBean.getFormBean().getAppBean().isUpdate()) {
				// The cast requires the form bean to be a DelugeFormBean in this path.
				DelugeFormBean delugeFormBean = (DelugeFormBean) linkComponentBean.getFormBean();
				FieldChoicesDataHolder fieldChoicesDataHolder = delugeFormBean.getDDLFormTableDetailsHolder().getFieldChoicesDataHolder(formCompId);
				fieldChoicesDataHolder.addDeletedOptionIds(removedOptions);
			}
			else {
				// Gets the Form row that matches the component row, only to read FORM_ID.
				Row formRow = dataObject.getRow("Form",formCompRow);
				FormsBluePrintUtil.handleBluePrintHiddenFormData(MetaManagerBeanImpl.getInstance().getForm(Long.valueOf(formRow.get("FORM_ID").toString())),
						formCompRow.get("COLUMN_NAME").toString(), removedOptions);
			}
		}
		return dataObject;
	}

	/**
	 * Null-tolerant wrapper: a null row is ignored instead of being passed to deleteRow.
	 */
	public static void checkAndDeleteRow(DataObject dobj,Row delRow) throws DataAccessException{
		if(delRow!=null)
			dobj.deleteRow(delRow);
	}
	
	/**
	 * Records deleted choices as renames to an empty string, through the same tracking call used
	 * for renames. Example: {Red, Blue} becomes {Red: "", Blue: ""}.
	 */
	private static void trackFieldDeletedChoices(Long formComponentId, Set<String> removedOptions) throws Exception {
		if (removedOptions.isEmpty()) {
			return;
		}
		HashMap<String, String> renameChoiceMap = new HashMap<String, String>();
		for (String optionVal : removedOptions) {
			renameChoiceMap.put(optionVal.trim(), "");
		}
		FormUtil.trackFieldRenamedChoices(formComponentId, renameChoiceMap, true);
	}
	
	/**
	 * Adds index, unique and not-null constraints for the columns of one form; any of the three
	 * maps may be null or empty. Constraint objects are created in one createIndexConstraints
	 * call, and the column changes queued by the unique-key step are run afterwards in one alter.
	 */
	public static void addCPAConstraint(HashMap<Long,String> fcIdVsColName_Index, HashMap<Long,String> fcIdVsColName_UK, HashMap<Long,String> fcIdVsColName_NotNull, Long formId) throws Exception
	{
		Set<com.zoho.creator.cpa.keyconstraint.FormIndexConstraint> formCPAConstraints = new HashSet();
		String tableName = "t_"+formId;

		AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
		// Must run before collecting: a component in both maps loses its index entry and keeps
		// only the unique key. Example: index {10: A, 11: B} and UK {11: B} leave index {10: A}.
		// This changes the caller's map.
		removeDuplicateIndexVsUK(fcIdVsColName_Index,fcIdVsColName_UK);
		if(fcIdVsColName_Index!=null && fcIdVsColName_Index.size()>0){	formCPAConstraints.addAll(addBulkCPAIndex(fcIdVsColName_Index, formId));}
		// alQuery is passed in so the unique-key builder can queue column default changes for the
		// single alter below.
		if(fcIdVsColName_UK!=null && fcIdVsColName_UK.size()>0){	formCPAConstraints.addAll(addBulkCPAUniqueKey(fcIdVsColName_UK, formId,alQuery));}
		if(fcIdVsColName_NotNull!=null && fcIdVsColName_NotNull.size()>0){formCPAConstraints.addAll(addBulkCPANotNullKey(fcIdVsColName_NotNull, formId));}
		if(formCPAConstraints.size()>0)
			{
			UtilityManager utilityManager = UtilityManagerImpl.getInstance();
			FormIndexConstraint[] formIndexConstraints = formCPAConstraints.toArray(new FormIndexConstraint[formCPAConstraints.size()]);
			utilityManager.createIndexConstraints(formId, formIndexConstraints);
			}

		// The alter runs only when at least one column modification was queued.
		if(alQuery.getAlterOperations().size() > 0) {
			ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
		}
	}

	/**
	 * Adds plain indexes for components spread over several forms. It groups the
	 * component-to-column map by form id from compIdVsFormId, then creates each form's missing
	 * indexes in one call.
	 */
	public static void addCPAIndexConstraint(HashMap<Long,Long> compIdVsFormId, HashMap<Long,String> fcIdVsColName) throws Exception
	{
		HashMap<Long,HashMap<Long,String>> formIdVsCompIDColName = new HashMap<Long, HashMap<Long,String>>();
		for(Map.Entry<Long, String> compId :fcIdVsColName.entrySet()){
			Long formId = compIdVsFormId.get(compId.getKey());
			// A fresh map is made each time but swapped for the form's existing map when one
			// exists, so entries for the same form build up in one map.
			HashMap<Long,String> fcVsColName = new HashMap<Long, String>();
			if(formIdVsCompIDColName.containsKey(formId)){
				fcVsColName = formIdVsCompIDColName.get(formId);
				fcVsColName.put(compId.getKey(), compId.getValue());
			}else{
				fcVsColName.put(compId.getKey(), compId.getValue());
			}
			formIdVsCompIDColName.put(formId, fcVsColName);
		}
		
		for(Map.Entry<Long, HashMap<Long,String>> formIdVsCompID : formIdVsCompIDColName.entrySet()){
			Long formId = formIdVsCompID.getKey();
			Set<com.zoho.creator.cpa.keyconstraint.FormIndexConstraint> formCPAConstraints = new HashSet();
			formCPAConstraints.addAll(addBulkCPAIndex(formIdVsCompID.getValue(), formId));
			if(formCPAConstraints.size()>0)
			{
				UtilityManager utilityManager = UtilityManagerImpl.getInstance();
				FormIndexConstraint[] formIndexConstraints = formCPAConstraints.toArray(new FormIndexConstraint[formCPAConstraints.size()]);
				utilityManager.createIndexConstraints(formId, formIndexConstraints);
			}
		}
	}

	/**
	 * Multi-form version of addCPAConstraint. Each of the three component maps is grouped by form
	 * id, and then the single-form method is called once per form seen in any map. All three maps
	 * must be non-null here, since their entry sets are read directly.
	 */
	public static void addCPAConstraint(HashMap<Long,Long> compIdVsFormId, HashMap<Long,String> fcIdVsColName_Index, HashMap<Long,String> fcIdVsColName_UK, HashMap<Long,String> fcIdVsColName_Not_Null) throws Exception{
		// Union of the form ids from all three maps, so a form with only not-null entries is still
		// processed.
		Set<Long> formIdSet = new HashSet();
		HashMap<Long,HashMap<Long,String>> formIdVsCompIDColName_Index = new HashMap<Long, HashMap<Long,String>>();
		HashMap<Long,HashMap<Long,String>> formIdVsCompIDColName_Unique = new HashMap<Long, HashMap<Long,String>>();
		HashMap<Long,HashMap<Long,String>> formIdVsCompIDColName_NotNull = new HashMap<Long, HashMap<Long,String>>();
		
		for(Map.Entry<Long, String> compId :fcIdVsColName_Index.entrySet()){
			Long formId = compIdVsFormId.get(compId.getKey());
			formIdSet.add(formId);
			HashMap<Long,String> fcVsColName = new HashMap<Long, String>();
			if(formIdVsCompIDColName_Index.containsKey(formId)){
				fcVsColName = formIdVsCompIDColName_Index.get(formId);
				fcVsColName.put(compId.getKey(), compId.getValue());
			}else{
				fcVsColName.put(compId.getKey(), compId.getValue());
			}
			formIdVsCompIDColName_Index.put(formId, fcVsColName);
		}
		
		for(Map.Entry<Long, String> compId :fcIdVsColName_UK.entrySet()){
			Long formId = compIdVsFormId.get(compId.getKey());
			formIdSet.add(formId);
			HashMap<Long,String> fcVsColName = new HashMap<Long, String>();
			if(formIdVsCompIDColName_Unique.containsKey(formId)){
				fcVsColName = formIdVsCompIDColName_Unique.get(formId);
				fcVsColName.put(compId.getKey(), compId.getValue());
			}else{
				fcVsColName.put(compId.getKey(), compId.getValue());
			}
			formIdVsCompIDColName_Unique.put(formId, fcVsColName);
		}
		
		for(Map.Entry<Long, String> compId :fcIdVsColName_Not_Null.entrySet()){
			Long formId = compIdVsFormId.get(compId.getKey());
			formIdSet.add(formId);
			HashMap<Long,String> fcVsColName = new HashMap<Long, String>();
			if(formIdVsCompIDColName_NotNull.containsKey(formId)){
				fcVsColName = formIdVsCompIDColName_NotNull.get(formId);
				fcVsColName.put(compId.getKey(), compId.getValue());
			}else{
				fcVsColName.put(compId.getKey(), compId.getValue());
			}
			formIdVsCompIDColName_NotNull.put(formId, fcVsColName);
		}

		Iterator<Long> formIte = formIdSet.iterator();
		while(formIte.hasNext()){
			Long formId = formIte.next();
			// A form with no entries of some kind gets null for that map, which the single-form
			// method skips.
			addCPAConstraint(formIdVsCompIDColName_Index.get(formId), formIdVsCompIDColName_Unique.get(formId), formIdVsCompIDColName_NotNull.get(formId), formId);
		}
		
	}

	/**
	 * Builds one single-field FormIndex for each column that has no recorded index named column
	 * plus "_IDX". Nothing is created here; the caller passes the set to createIndexConstraints.
	 */
	public static Set<com.zoho.creator.cpa.keyconstraint.FormIndexConstraint> addBulkCPAIndex(HashMap<Long,String> fcIdVsColName, Long formId) throws Exception
	{
		Set<com.zoho.creator.cpa.keyconstraint.FormIndexConstraint> formIndexes = new HashSet();
		for(Map.Entry<Long, String> compIDVsColName : fcIdVsColName.entrySet()){
		Long fcompId = compIDVsColName.getKey();
		String colName = compIDVsColName.getValue();
			if(!hasCPAIndexConstraint(formId, colName+"_IDX")){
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
	 * Builds unique-key constraint objects for columns that have neither a recorded constraint nor
	 * a table unique key named column plus "_UK". For each new non RECORD_LINK_ID key with a
	 * column default, it queues a change that clears the default. Example: column Email is checked
	 * as Email_UK.
	 */
	public static Set<com.zoho.creator.cpa.keyconstraint.FormIndexConstraint> addBulkCPAUniqueKey(HashMap<Long,String> fcIdVsColName, Long formId, AlterTableQuery alQuery) throws Exception
	{
		Set<com.zoho.creator.cpa.keyconstraint.FormIndexConstraint> formCPAConstraints = new HashSet();
		String tableName = "t_"+formId;
		// The table definition gives both the existing unique keys and the column definitions
		// whose defaults may be cleared.
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		for(Map.Entry<Long, String> compIDVsColName : fcIdVsColName.entrySet()){
			Long fcompId = compIDVsColName.getKey();
			String colName = compIDVsColName.getValue();
			String constraintName = colName+"_UK";
			UniqueKeyDefinition ukDef = tableDef.getUniqueKeyDefinitionByName(constraintName);
			if(!hasCPAUkConstraint(formId, colName+"_UK") && ukDef==null){
				// RECORD_LINK_ID, matched ignoring case, gets a FormMasterKeyConstraint instead of
				// a FormUKConstraint, and its default is not touched.
				if(colName.equalsIgnoreCase("RECORD_LINK_ID")){
					Long[] formCompId = {fcompId};
					FormMasterKeyConstraint formMasterKeyConstraint = new FormMasterKeyConstraint();
					formMasterKeyConstraint.setFormCompIds(formCompId);
					formCPAConstraints.add(formMasterKeyConstraint);
				}else
				{
					Long[] fcList = new Long[1];
					fcList[0] = fcompId;
					FormUKConstraint formUKConstraint = new FormUKConstraint();
					formUKConstraint.setFormCompIds(fcList);
					formCPAConstraints.add(formUKConstraint);
					// The column must exist in the table definition, because its default is read
					// without a null check.
					ColumnDefinition colDef = tableDef.getColumnDefinitionByName(colName);
					if(colDef.getDefaultValue()!=null){ 
						colDef.setDefaultValue(null);
						alQuery.modifyColumn(colDef.getColumnName(), colDef);
					}
				}
			}
		}
		return formCPAConstraints;
	}

	/**
	 * Unlike index and unique checks, which look up a constraint name, the not-null check looks up
	 * the component id; the column name in the map is not used.
	 */
	public static Set<com.zoho.creator.cpa.keyconstraint.FormIndexConstraint> addBulkCPANotNullKey(HashMap<Long,String> fcIdVsColName, Long formId) throws Exception
	{
		Set<com.zoho.creator.cpa.keyconstraint.FormIndexConstraint> formNotNullConsts = new HashSet();
		for(Map.Entry<Long, String> compIDVsColName : fcIdVsColName.entrySet()){
			Long fcompId = compIDVsColName.getKey();
			if(!hasCPANotNullConstraint(formId, fcompId))
			{
				FormNotNullConstraint formNotNullConstraint = new FormNotNullConstraint();
				formNotNullConstraint.setFormCompId(fcompId);
				formNotNullConsts.add(formNotNullConstraint);
			}
		}
		return formNotNullConsts;
	}

	/**
	 * Creates one single-field index immediately when none named column plus "_IDX" is recorded
	 * for the form.
	 */
	public static void addCPAIndex(Long formCompId, Long formId, String columnName) throws Exception
	{
		if(!hasCPAIndexConstraint(formId, columnName+"_IDX")){
			List<Long> fcList = new ArrayList();
				fcList.add(formCompId);
	
			FormIndexField[] formIndexFields = new FormIndexField[1];
			FormIndexField formIndexField = new FormIndexField();
			formIndexField.setFormCompId(formCompId);
			formIndexFields[0] = formIndexField;
			FormIndex formIndex = new FormIndex();
			formIndex.setFields(formIndexFields);
			UtilityManager utilityManager = UtilityManagerImpl.getInstance();
			utilityManager.createIndex(formId, formIndex);
		}
	}

	/**
	 * Creates one unique key immediately, using the same skip rules and RECORD_LINK_ID special
	 * case as the bulk builder. After creating a FormUKConstraint, the column default is cleared
	 * with an immediate alter, but only when the same TableDefinition object now reports the
	 * unique key and the column has a default.
	 */
	public static void addCPAUniqueKey(Long formCompId, Long formId, String columnName) throws Exception{
		String constraintName = columnName+"_UK";
		String tableName = "t_"+formId;
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		UniqueKeyDefinition ukDef = tableDef.getUniqueKeyDefinitionByName(constraintName);
		
		if(!hasCPAUkConstraint(formId, columnName+"_UK") && ukDef==null){
			if(columnName.equalsIgnoreCase("RECORD_LINK_ID"))
			{
				Long[] formCompIds = {formCompId};
				FormMasterKeyConstraint formMasterKeyConstraint = new FormMasterKeyConstraint();
				formMasterKeyConstraint.setFormCompIds(formCompIds);
				UtilityManager utilityManagerMaster = UtilityManagerImpl.getInstance();
				utilityManagerMaster.createConstraint(formId, formMasterKeyConstraint);
			}
			else
			{
				Long[] fcList = new Long[1];
				fcList[0] = formCompId;
				if(!hasCPAUkConstraint(formId, constraintName))
				{
					FormUKConstraint formUKConstraint = new FormUKConstraint();
					formUKConstraint.setFormCompIds(fcList);
					UtilityManager utilityManager = UtilityManagerImpl.getInstance();
					utilityManager.createConstraint(formId, formUKConstraint);
					ColumnDefinition colDef = tableDef.getColumnDefinitionByName(columnName);
					ukDef = tableDef.getUniqueKeyDefinitionByName(constraintName);
					if(ukDef!=null)
					{
						AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
						if(colDef.getDefaultValue()!=null){ 
							colDef.setDefaultValue(null);
							alQuery.modifyColumn(colDef.getColumnName(), colDef);
							ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
						}
					}
				}
			}
		}
	}

	/**
	 * Creates a not-null constraint for the component immediately unless the form already records
	 * one for it.
	 */
	public static void addCPANotNullConstraint(Long formCompId, Long formId) throws Exception{
		if(!hasCPANotNullConstraint(formId, formCompId)){
		UtilityManager utilityManager = UtilityManagerImpl.getInstance();
			FormNotNullConstraint formNotNullConstraint = new FormNotNullConstraint();
			formNotNullConstraint.setFormCompId(formCompId);
			utilityManager.createConstraint(formId, formNotNullConstraint);
		}
	}

	/**
	 * True when the form's key-constraint details list at least one driving key name for the
	 * component.
	 */
	public static Boolean hasCPAConstraint(Long formId, Long compId) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form = mmb.getForm(formId);
		return !form.getKeyConstraintDetails().getDrivingKeyNames(compId).isEmpty();
	}

	/**
	 * Looks in the form's constraint metadata only; the table's own unique keys are checked
	 * separately by callers.
	 */
	public static Boolean hasCPAUkConstraint(Long formId, String constraintName) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form = mmb.getForm(formId);
		return form.getKeyConstraintDetails().hasUniqueConstraint(constraintName);
	}

	public static Boolean hasCPANotNullConstraint(Long formId, Long formCompId) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form = mmb.getForm(formId);
		return form.getKeyConstraintDetails().hasNotNullConstraint(formCompId);
	}

	public static Boolean hasCPAIndexConstraint(Long formId, String constraintName) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form = mmb.getForm(formId);
		return form.getKeyConstraintDetails().hasKey(constraintName);
	}

	/**
	 * Drops unique keys for components across forms. Each form gets one AlterTableQuery, reused
	 * for all its components, and one set of constraint names. Names are then dropped with one
	 * dropIndexConstraints call per form, the alters run, and indexes recorded for user fields are
	 * added last.
	 */
	public static void dropCPAUniqueKey(HashMap<Long,Long> compIdVsFormId, HashMap<Long,ColumnDefinition> uKeyVsColNName) throws Exception
	{
		HashMap<Long,Set<String>> formIDVsConstName = new HashMap();
		HashMap<Long,Long> compIdVsFormId_UserField = new HashMap<Long, Long>();
		HashMap<Long,String> fcIdVsColName_UserField = new HashMap<Long, String>();
		HashMap<Long,AlterTableQuery> formIdVsalQuery = new HashMap<Long, AlterTableQuery>();
		for(Map.Entry<Long,ColumnDefinition> comp : uKeyVsColNName.entrySet()){
			Long formId = compIdVsFormId.get(comp.getKey());
			// The new query is discarded when the form already has one, so all of a form's column
			// changes go into a single alter.
			AlterTableQuery alQuery = new AlterTableQueryImpl("t_"+formId);
			if(formIdVsalQuery.containsKey(formId)){
				alQuery = formIdVsalQuery.get(formId);
			}
			dropCPAUniqueKey(formId, comp.getValue(), null, formIDVsConstName, comp.getKey(), compIdVsFormId_UserField, fcIdVsColName_UserField, alQuery);
			formIdVsalQuery.put(formId, alQuery);
		}
		UtilityManager utilityManager = UtilityManagerImpl.getInstance();
		for(Map.Entry<Long, Set<String>> formId : formIDVsConstName.entrySet()){
			utilityManager.dropIndexConstraints(formId.getKey(), formId.getValue().toArray(new String[formId.getValue().size()]));
		}
		
		for(Map.Entry<Long, AlterTableQuery> formVsAlq : formIdVsalQuery.entrySet()){
			AlterTableQuery alQuery = formVsAlq.getValue();
			if(alQuery.getAlterOperations().size() > 0) {
				ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
			}
		}
		if(compIdVsFormId_UserField.size()>0){addCPAIndexConstraint(compIdVsFormId_UserField, fcIdVsColName_UserField);}
	}
	/**
	 * Drops one field's unique key right away. The table name comes from the column definition,
	 * else the form bean, else "t_" plus the form id. Null collection maps make the core method
	 * drop the constraint and add any user-field index at once instead of queuing them.
	 */
	public static void dropCPAUniqueKey(Long formId, ColumnDefinition colDef, FormComponentBean formComponentBean,Long formCompId) throws Exception{
		String tableName = colDef.getTableName() == null ? (formComponentBean!=null ? formComponentBean.getFormBean().getTableName() : "t_"+formId) : colDef.getTableName();
		AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
		dropCPAUniqueKey(formId, colDef, formComponentBean, null, formCompId, null, null, alQuery);
		if(alQuery.getAlterOperations().size() > 0) {
			ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
		}
	}
	
	/**
	 * Core unique-key drop, keyed on whether constraint metadata exists and whether the table has
	 * a unique key named column plus "_UK". If only the table key exists, it is removed through
	 * alQuery. If only metadata exists, the metadata is dropped. If both exist, the constraint is
	 * dropped now, or its name is queued in formIDVsFcIDs when that map is given. Column changes
	 * for component types 1 and 4 go into alQuery, which the caller must run.
	 */
	public static void dropCPAUniqueKey(Long formId, ColumnDefinition colDef, FormComponentBean formComponentBean,HashMap<Long,Set<String>> formIDVsFcIDs,Long formCompId,HashMap<Long,Long> compIdVsFormId_UserField, HashMap<Long,String> fcIdVsColName_UserField, AlterTableQuery alQuery) throws Exception
	{	
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCFormField formfld = mmb.getFormField(formCompId);
		String constraintName = colDef.getColumnName()+"_UK";
		Boolean hasCPAUkConstraint = hasCPAUkConstraint(formId, constraintName);
		String tableName = colDef.getTableName() == null ? ((formComponentBean!=null) ? formComponentBean.getFormBean().getTableName() : formfld.getTableName()) : colDef.getTableName();
		// Stays 0 until it is read from the stored field in branches where no bean was given.
		int compType = formComponentBean!=null ? formComponentBean.getComponentType().intValue() : 0;
		UtilityManager utilityManager = UtilityManagerImpl.getInstance();
		UniqueKeyDefinition ud = MetaDataUtil.getTableDefinitionByName(tableName).getUniqueKeyDefinitionByName(constraintName);
		if(!hasCPAUkConstraint && ud!=null){
			alQuery.removeUniqueKey(constraintName);
			if(formComponentBean==null){
				compType = formfld.getComponentType().getIntValue();
			}
			if(compType==1 || compType ==4)
			{
				// Sets the default to an empty string for component types 1 and 4 once the unique
				// key is removed.
				colDef.setDefaultValue("");
				alQuery.modifyColumn(colDef.getColumnName(), colDef);
			}
		}
		if(hasCPAUkConstraint && ud==null)
		{
			utilityManager.dropIndexConstraintMeta(formId, new Long[] {formCompId});
		}
		if(hasCPAUkConstraint && ud!=null)
		{
			if(formIDVsFcIDs==null)
			{
				utilityManager.dropConstraint(formId, constraintName);
				if(compType==1 || compType ==4)
				{
					colDef.setDefaultValue("");
					alQuery.modifyColumn(colDef.getColumnName(), colDef);
				}
			}else
			{
				Set<String> fcVsColName = new HashSet<String>();
				if(formComponentBean==null){
					compType = formfld.getComponentType().getIntValue();
				}
				if(compType==1 || compType ==4)
				{
					colDef.setDefaultValue("");
					alQuery.modifyColumn(colDef.getColumnName(), colDef);
				}
				// Appends to the form's existing name set when there is one, so the bulk caller
				// drops all of a form's names together.
				if(formIDVsFcIDs.containsKey(formId)){
					fcVsColName = formIDVsFcIDs.get(formId);
					fcVsColName.add(constraintName);
				}else{fcVsColName.add(constraintName);}
				formIDVsFcIDs.put(formId, fcVsColName);
			}
		}
		// Only a caller that supplies a bean can reach the user-field index step; the field's
		// stored component type must be 30.
		Boolean isUserField = formComponentBean!=null ? ((formfld.getComponentType().getIntValue()==30)? true : false) : false;
		if(isUserField && hasCPAUkConstraint)
		{
			// The cast requires the bean to be a SystemLookupComponentBean whenever the stored
			// component type is 30.
			SystemLookupComponentBean systemUserBean = (SystemLookupComponentBean) formComponentBean;
			if(systemUserBean.getDisplayType().intValue() == 100)
			{
				// With both collection maps given, the index is deferred to the bulk caller;
				// otherwise it is created here.
				if(compIdVsFormId_UserField!=null && fcIdVsColName_UserField!=null)
				{
					compIdVsFormId_UserField.put(formCompId, formComponentBean.getFormID1());
					fcIdVsColName_UserField.put(formCompId, formComponentBean.getColumnName());
				}
				else
				{
					addCPAIndex(formComponentBean.getFormComponentId(), formComponentBean.getFormID1(), formComponentBean.getColumnName());
				}
			}
		}
	}

	/**
	 * Sorts one column into the index map (Added_Time, Added_User_Id, Added_User, Modified_User,
	 * Modified_User_Id) or the not-null map (RECORD_STATUS). Names are compared ignoring case, and
	 * a null or other name adds nothing.
	 */
	public static void setCPAIndexAndNotNull(Long frmCompId, String colName, HashMap<Long,String> indxVsColName, HashMap<Long,String> nnVsColName){
		if(colName!=null && (colName.equalsIgnoreCase("Added_Time") || colName.equalsIgnoreCase("Added_User_Id") || colName.equalsIgnoreCase("Added_User") || colName.equalsIgnoreCase("Modified_User" )|| colName.equalsIgnoreCase("Modified_User_Id"))){indxVsColName.put(frmCompId, colName);}
		if(colName!=null && colName.equalsIgnoreCase("RECORD_STATUS")){nnVsColName.put(frmCompId, colName);}
	}
	
	/**
	 * Same sorting, but also records the form id for each matched component, so the maps can feed
	 * the multi-form addCPAConstraint.
	 */
	public static void setCPAIndexAndNotNull(Long frmCompId, String colName, HashMap<Long,String> indxVsColName, HashMap<Long,String> nnVsColName, HashMap<Long,Long> compIdVsFormId, Long formId){
		if(colName!=null && (colName.equalsIgnoreCase("Added_Time") || colName.equalsIgnoreCase("Added_User_Id") || colName.equalsIgnoreCase("Added_User") || colName.equalsIgnoreCase("Modified_User" )|| colName.equalsIgnoreCase("Modified_User_Id")))
		{
			indxVsColName.put(frmCompId, colName);
			compIdVsFormId.put(frmCompId, formId);
		}
		if(colName!=null && colName.equalsIgnoreCase("RECORD_STATUS")){
			nnVsColName.put(frmCompId, colName);
			compIdVsFormId.put(frmCompId, formId);
		}
	}
	
	/**
	 * Removes from the index map every component that also has a unique-key entry. Ids are
	 * collected first and removed afterwards, because removing during entry iteration of a HashMap
	 * would throw ConcurrentModificationException. Does nothing if either map is null.
	 */
	private static void removeDuplicateIndexVsUK(HashMap<Long,String> fcIdVsColName_Index, HashMap<Long,String> fcIdVsColName_UK){
		if(fcIdVsColName_UK!=null && fcIdVsColName_Index!=null){
		HashSet<Long> fcIds = new HashSet<Long>();
			for(Map.Entry<Long, String> fcId : fcIdVsColName_Index.entrySet()){
				if(fcIdVsColName_UK.containsKey(fcId.getKey())){
					fcIds.add(fcId.getKey());
				}
			}
			if(fcIds.size()>0){
				Iterator<Long> dupIdsItr = fcIds.iterator();
				while(dupIdsItr.hasNext()){
					fcIdVsColName_Index.remove(dupIdsItr.next());
				}
			}
		}
	}

}
