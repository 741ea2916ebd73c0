/*
 * Keeps the rows of a user-defined select field's option table (tableName, with the option text in
 * colName) in line with a submitted list of options, working on rows loaded into dataObject and
 * registered in the inherited choiceMap. One constructor is fed by a RelatedFormComponentBean and
 * the other by a FieldChoicesDataHolder, which sets processFromHolder. updateOptions then chooses
 * a path: the holder path, recording only (trackInHolder), selected-choice processing, or the full
 * path. The full and holder paths run renames, then adds or renumbers, then removals. A rename
 * whose target name is already taken merges the two rows through resolveChoices, which repoints
 * rows of relTableName and keeps whichever choice more of them refer to.
 */
package com.zoho.creator.edit.form.population;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.packages.v2.form.FieldChoicesDataHolder;
import com.zoho.creator.packages.v2.form.FormTableDetailsHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * A discarded choice is either deleted or kept hidden, with SEQUENCE_NUMBER -1 and colName set to
 * "ZC_DELETED_CHOICE#" followed by its primary key.
 */
public class UserDefinedSelectFieldOptionsProcessor extends SelectFieldOptionsPopulator {
	private static Logger logger = Logger.getLogger(UserDefinedSelectFieldOptionsProcessor.class.getName());
	
	/**
	 * Built on the first call to getTrimmedChoiceRow from the keys choiceMap held then. Each key
	 * is trimmed, and lowercased unless isCaseSensitive, and mapped back to its original key.
	 */
	private Map<String, String> trimmedOptions;
	private String tableName;
	private String colName;
	private String relTableName;
	private String baseTableName;
	/**
	 * Metadata of tableName. It is set only on a field update in the bean constructor, and always
	 * in the holder constructor.
	 */
	private TableDefinition td;
	private FieldChoicesDataHolder fieldChoicesDataHolder;
	/**
	 * True only for instances made by the holder constructor. It sends updateOptions,
	 * renameChoices, deleteNegativeChoices and resolveChoices down their holder branches.
	 */
	private boolean processFromHolder = false;
	/**
	 * Stays null in the holder constructor, so persistence lookups there fall back to
	 * PopulationUtil.getPersistence() without an owner.
	 */
	private Long ownerZUID;
	
	@Override
	protected Long getNextSeqNo() {
		// Pre-increments the shared counter, so after lastSeqNo is reset to 0 the first call
		// returns 1.
		lastSeqNo = lastSeqNo + 1L;
		return lastSeqNo;
	}
	
	@Override
	protected Long getNegativeSeqNo() {
		// The value -1 marks a choice as hidden, matching the test in isHiddenChoice.
		return -1L;
	}

	@Override
	protected boolean isHiddenChoice(Row row) {
		// Hidden rows are those whose sequence number has been set to -1, either while kept as
		// deleted choices or by getNegativeSeqNo.
		return row.getLong("SEQUENCE_NUMBER") == -1L;
	}
	
	@Override
	protected String getOptionValue(Row row) {
		return (String) row.getString(colName);
	}
	
	/**
	 * When td is null, for example on a new field in the bean constructor, the column is reported
	 * absent.
	 */
	private boolean isInitialValueColumnPresent() {
		if (td != null) {
			return td.getColumnDefinitionByName("IS_INITIAL_VALUE") == null ? Boolean.FALSE : Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
	
	/**
	 * Reads the holder's initial values on the holder path and the bean's otherwise; returns null
	 * when there are none.
	 */
	private Set<String> getInitialValues() {
		String[] initialValues = null;
		if(processFromHolder) {
			initialValues = fieldChoicesDataHolder.getInitialValues();
		}
		else {
			initialValues = relatedFormComponentBean.getInitialValues();
		}
		// Set.of throws on duplicate or null entries, so the initial values must be distinct and
		// non-null.
		return initialValues != null ? Set.of(initialValues) : null;
	}
	
	/**
	 * The caller passes an already trimmed key, lowercased when the field is case-insensitive. For
	 * example, " Red " is looked up as "red", which finds the row stored under " Red ".
	 */
	private Row getTrimmedChoiceRow(String choice) {
		if(trimmedOptions == null) {
			trimmedOptions = new HashMap<String, String>();
			for(String option: choiceMap.keySet()) {
				String trimmedOption = isCaseSensitive ? option.trim() : option.trim().toLowerCase();
				trimmedOptions.put(trimmedOption,option);
			}
		}
		Row trimmedOptionRow = null;
		// Resolves the original choiceMap key first, because getChoiceRow is keyed by the stored
		// spelling, not the trimmed one.
		if(trimmedOptions.containsKey(choice)) {
			trimmedOptionRow = getChoiceRow(trimmedOptions.get(choice));
		}
		return trimmedOptionRow;
	}
	
	public static UserDefinedSelectFieldOptionsProcessor getInstance(RelatedFormComponentBean relatedFormComponentBean, DataObject dataObject) throws Exception {
		return new UserDefinedSelectFieldOptionsProcessor(relatedFormComponentBean, dataObject);
	}
	
	public static UserDefinedSelectFieldOptionsProcessor getInstance(Long formComponentId, FieldChoicesDataHolder fieldChoicesDataHolder) throws Exception {
		return new UserDefinedSelectFieldOptionsProcessor(formComponentId, fieldChoicesDataHolder);
	}

	/**
	 * The superclass constructor sets the flags used below, among them isFieldUpdate,
	 * trackInHolder, processSelectedChoices and formComponentId.
	 */
	protected UserDefinedSelectFieldOptionsProcessor(RelatedFormComponentBean relatedFormComponentBean, DataObject dataObject) throws Exception {
		super(relatedFormComponentBean, dataObject);
		// A new field takes its table and column names from the bean's reference form. An existing
		// field reads them from the metadata rows already in dataObject.
		if(!isFieldUpdate) {
			FormBean referenceForm = relatedFormComponentBean.getReferenceFormBean();
			tableName = referenceForm.getTableName();
			colName = referenceForm.getFormComponentBean(relatedFormComponentBean.getReferenceField()).getColumnName();
			relTableName = relatedFormComponentBean.getRelTableName();
			baseTableName = relatedFormComponentBean.getFormBean().getTableName();
		}
		else {
			String referenceFormComponent = "referenceFormComponent";
			String referenceForm = "referenceForm";
			// Reads the Form_Select_Option row for this component, which gives relTableName. The
			// joined referenceFormComponent row gives COLUMN_NAME and FORM_ID, and FORM_ID selects
			// the referenceForm row with TABLE_NAME.
			Row forlSelectOptionRow = dataObject.getRow("Form_Select_Option", ZCCriteria.get(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentId, 0));
			Row refFormCompRow = dataObject.getRow(referenceFormComponent, new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentId, 0), new Join("Form_Select_Option", referenceFormComponent, new String[] {"REF_FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2));
			Row refFormRow = dataObject.getRow(referenceForm, new Criteria(new Column(referenceForm, "FORM_ID"), refFormCompRow.get("FORM_ID"), 0));
			tableName = (String)refFormRow.get("TABLE_NAME");
			colName = (String)refFormCompRow.get("COLUMN_NAME");
			relTableName = (String)forlSelectOptionRow.getString("TABLE_NAME");
			baseTableName = relatedFormComponentBean.getFormBean().getTableName();
		}
		// Only an existing field has a table to look up, so td stays null for a new field.
		td = isFieldUpdate ? MetaDataUtil.getTableDefinitionByName(tableName) : null;
		ownerZUID = relatedFormComponentBean.getOwnerZUID();
		// Recording mode: the submitted options, initial values and renames are copied into the
		// form's DDL holder. No option rows are loaded and lastSeqNo is not reset.
		if(trackInHolder) {
			FormTableDetailsHolder formTableDetailsHolder = ((DelugeFormBean)relatedFormComponentBean.getFormBean()).getDDLFormTableDetailsHolder(true);
			FieldChoicesDataHolder fieldChoicesDataHolder = formTableDetailsHolder.getFieldChoicesDataHolder(formComponentId);
			fieldChoicesDataHolder.setFieldType(componentType);
			fieldChoicesDataHolder.setOptions(relatedFormComponentBean.getOptions());
			fieldChoicesDataHolder.setInitialValues(relatedFormComponentBean.getInitialValues());
			// Renames are recorded only when td was found, which happens only on a field update.
			if(td != null && !relatedFormComponentBean.getRenamedChoicesMap().isEmpty()) {
				fieldChoicesDataHolder.addToRenamedChoicesList(relatedFormComponentBean.getRenamedChoicesMap());
			}
		}
		else {
			// An existing field needs all its current option rows in dataObject and choiceMap
			// before anything can be matched, renamed or removed.
			if(isFieldUpdate) {
				SelectQuery optionsQuery = new SelectQueryImpl(new Table(tableName));
				optionsQuery.addSelectColumn(new Column(null, "*"));
				// Selected-choice processing reads the rows in SEQUENCE_NUMBER order and takes its
				// initial values from the "initialValues" array of the field choices, or null when
				// it is missing.
				if(processSelectedChoices) {
					optionsQuery.addSortColumn(new SortColumn(new Column(tableName, "SEQUENCE_NUMBER"), true));
					relatedFormComponentBean.setInitialValueOptions(relatedFormComponentBean.getFieldChoices().has("initialValues") ? relatedFormComponentBean.getFieldChoices().getJSONArray("initialValues") : null);
				}
				dataObject.merge(PopulationUtil.getPersistence(ownerZUID).get(optionsQuery));
				Iterator<Row> optionRows = dataObject.getRows(tableName);
				while(optionRows.hasNext()) {
					Row optionRow = optionRows.next();
					addChoiceToMap(getOptionValue(optionRow), optionRow);
				}
			}
			// Resetting the counter makes addOrUpdateChoices renumber the options from 1 in
			// submitted order.
			lastSeqNo = 0L;
		}
	}

	/**
	 * Builds from the holder alone. It starts with no bean and an empty DataObject, and reads
	 * every setting from the stored table details.
	 */
	protected UserDefinedSelectFieldOptionsProcessor(Long formComponentId, FieldChoicesDataHolder fieldChoicesDataHolder) throws Exception {
		super(null, DataAccess.constructDataObject());
		this.formComponentId = formComponentId;
		componentType = fieldChoicesDataHolder.getFieldType();
		JSONObject tableDetails = FormDBQueryUtil.getUserDefinedSelectFieldTableDetails(formComponentId);
		tableName = (String) tableDetails.getString("ref_table_name");
		colName = (String) tableDetails.getString("ref_column_name");
		relTableName = (String) tableDetails.getString("rel_table_name");
		isStatelessForm = FormEnums.Form_Type.isStateLessForm(tableDetails.getInt("form_type"));
		// Stateless forms have no base table, so baseTableName stays null for them.
		baseTableName = isStatelessForm ? null : (String) tableDetails.getString("base_table_name");
		td = MetaDataUtil.getTableDefinitionByName(tableName);
		
		SelectQuery optionsQuery = new SelectQueryImpl(new Table(tableName));
		optionsQuery.addSelectColumn(new Column(null, "*"));
		// Loads every existing option row without an owner ZUID and registers each one in
		// choiceMap under its column value.
		dataObject.merge(PopulationUtil.getPersistence().get(optionsQuery));
		Iterator<Row> optionRows = dataObject.getRows(tableName);
		while(optionRows.hasNext()) {
			Row optionRow = optionRows.next();
			addChoiceToMap(getOptionValue(optionRow), optionRow);
		}
		lastSeqNo = 0L;
		this.fieldChoicesDataHolder = fieldChoicesDataHolder;
		// If the table has no rows, this is treated as a new field, and renames and removals are
		// skipped.
		isFieldUpdate = choiceMap.size() > 0;
		processFromHolder = true;
	}
	
	/**
	 * The order matters. Renames run first, so a renamed row keeps its key and is then matched by
	 * its new name instead of being inserted again.
	 */
	public DataObject updateOptions() throws Exception {
		if(processFromHolder) {
			return updateOptionsFromHolder();
		}
		// In recording mode the constructor already stored everything in the holder, so dataObject
		// is returned untouched.
		if(trackInHolder) {
			return dataObject;
		}
		// Selected-choice processing is handed to the inherited updateSelectedOptions and skips
		// the rename, add and remove steps.
		if(processSelectedChoices) {
			updateSelectedOptions();
			return dataObject;
		}
		renameChoices(relatedFormComponentBean.getRenamedChoicesMap());
		String[] options = relatedFormComponentBean.getOptions();
		addOrUpdateChoices(options);
		// Removal and cleanup of negative choices apply only when rows existed before; Set.of
		// requires the submitted options to be distinct.
		if(isFieldUpdate) {
			boolean isChoiceRemoved = removeChoices(Set.of(options));
			deleteNegativeChoices(options, isChoiceRemoved);
		}
		return dataObject;
	}
	
	/**
	 * Applies every rename batch stored in the holder in list order, then the same add and remove
	 * steps as updateOptions. Unlike the bean path, it writes dataObject itself.
	 */
	private DataObject updateOptionsFromHolder() throws Exception {
		if(fieldChoicesDataHolder.getRenamedChoicesList() != null) {
			for(Map<String, String> renamedChoices : fieldChoicesDataHolder.getRenamedChoicesList()) {
				renameChoices(renamedChoices);
			}
		}
		addOrUpdateChoices(fieldChoicesDataHolder.getOptions());
		if(isFieldUpdate) {
			boolean isChoiceRemoved = removeChoices(Set.of(fieldChoicesDataHolder.getOptions()));
			deleteNegativeChoices(fieldChoicesDataHolder.getOptions(), isChoiceRemoved);
		}
		PopulationUtil.getPersistence().update(dataObject);
		return dataObject;
	}
	
	@Override
	protected void renameChoices(Map<String, String> renamedChoicesMap) throws Exception {
		// Renames apply only to an existing, non-stateless field with at least one entry.
		if(isFieldUpdate && !isStatelessForm && !renamedChoicesMap.isEmpty()) {
			Map<String, String> dataChangeMap = new LinkedHashMap<String, String>();
			Map<String,String> loopingChoiceMap = new LinkedHashMap<String, String>();
			if(processFromHolder) {
				// getResolvedChoiceMap returns the renames still to be handled here and moves the
				// rest into loopingChoiceMap. Those are written straight to the table by an
				// UpdateQuery that honours isCaseSensitive, then mirrored into the row and
				// choiceMap.
				renamedChoicesMap = getResolvedChoiceMap(renamedChoicesMap, loopingChoiceMap);
				if(!loopingChoiceMap.isEmpty()) {
					Persistence persistence = ownerZUID != null ? PopulationUtil.getPersistence(ownerZUID) : PopulationUtil.getPersistence();
					for(String choice: loopingChoiceMap.keySet()) {
						Row choiceRow = getChoiceRow(choice);
						String newChoice = loopingChoiceMap.get(choice);
						if(choiceRow != null) {
							UpdateQuery updateQuery = new UpdateQueryImpl(tableName);
							updateQuery.setUpdateColumn(colName, newChoice);
							updateQuery.setCriteria(new Criteria(new Column(tableName, colName), choice, 0, isCaseSensitive));
							persistence.update(updateQuery);
							
							choiceRow.set(colName, newChoice);
							updateChoiceMap(choice, newChoice, choiceRow);
							dataObject.updateRow(choiceRow);
						}
					}
				}
			}
			for(String choice: renamedChoicesMap.keySet()) {
				Row choiceRow = getChoiceRow(choice);
				if(choiceRow != null) {
					String newChoice = renamedChoicesMap.get(choice);
					Row newChoiceRow = getChoiceRow(newChoice);
					// The target name already belongs to a different row, so the two rows must be
					// merged before the rename can land.
					if(newChoiceRow != null && !choiceRow.equals(newChoiceRow)) {
						Long oldSeqNo = (Long)choiceRow.get("SEQUENCE_NUMBER");
						// Merging is needed only when relTableName has rows referencing the target
						// row. Otherwise the target row is simply deleted, from the database and
						// from dataObject.
						if(FormDBQueryUtil.hasRowWithValue(relTableName, tableName + "_PK",  newChoiceRow.get(tableName + "_PK"))) {
							// The target row is passed as the existing choice and the renamed row
							// as the newly added one. The result is 1 when the target keeps the
							// references, 2 when the renamed row keeps them, and 0 when no counts
							// were available.
							int correctionType = resolveChoices((Long)newChoiceRow.get(tableName + "_PK"), (Long)choiceRow.get(tableName + "_PK"));

							// With results 0 and 1 the target row survives. The renamed row is
							// deleted, or hidden under the deleted-choice name on the holder path
							// with result 1, and the old key is mapped to the surviving key in
							// dataChangeMap.
							if(correctionType != 2) {
								if(correctionType == 1 && processFromHolder) {
									dataChangeMap.put(String.valueOf(choiceRow.get(tableName + "_PK")), String.valueOf(newChoiceRow.get(tableName + "_PK")));
									choiceRow.set(colName, "ZC_DELETED_CHOICE#" + choiceRow.get(tableName + "_PK"));
									choiceRow.set("SEQUENCE_NUMBER", -1L);
									addChoiceToMap(getOptionValue(choiceRow), choiceRow);
									dataObject.updateRow(choiceRow);
								}
								else {									
									dataObject.deleteRow(choiceRow);
								}
								// From here the surviving target row is the one renamed and
								// renumbered below.
								choiceRow = newChoiceRow;
							}
							else {
								// With result 2 the renamed row survives and takes over the
								// target's position, unless the target was hidden. The target is
								// then hidden or deleted, and the mapping is recorded the other
								// way round.
								if(newChoiceRow.getLong("SEQUENCE_NUMBER") != -1L) {
									choiceRow.set("SEQUENCE_NUMBER", newChoiceRow.getLong("SEQUENCE_NUMBER"));
								}
								if(processFromHolder) {
									dataChangeMap.put(String.valueOf(newChoiceRow.get(tableName + "_PK")), String.valueOf(choiceRow.get(tableName + "_PK")));
									newChoiceRow.set(colName, "ZC_DELETED_CHOICE#" + newChoiceRow.get(tableName + "_PK"));
									newChoiceRow.set("SEQUENCE_NUMBER", -1L);
									addChoiceToMap(getOptionValue(newChoiceRow), newChoiceRow);
									dataObject.updateRow(newChoiceRow);
								}
								else {									
									dataObject.deleteRow(newChoiceRow);
								}
							}
						}
						else {
							PopulationUtil.getPersistence().delete(newChoiceRow);
							dataObject.deleteRow(newChoiceRow);
						}
						// In selected-choice mode the survivor keeps the sequence number the
						// renamed row had before the merge.
						if(processSelectedChoices) {
							choiceRow.set("SEQUENCE_NUMBER", oldSeqNo);
						}
					}

					// The survivor may already hold the new name, but this still re-keys choiceMap
					// from the old name and flags the row for update.
					choiceRow.set(colName, newChoice);
					updateChoiceMap(choice, newChoice, choiceRow);
					dataObject.updateRow(choiceRow);
				}
			}
			// Holder renames report key changes to the holder, while bean renames are tracked
			// through trackFieldRenameChoices.
			if(processFromHolder) {
				if(!dataChangeMap.isEmpty()) {
					fieldChoicesDataHolder.updateRenameDataChanges(dataChangeMap);
				}
			}
			else {				
				trackFieldRenameChoices();
			}
		}
	}
	
	@Override
	protected boolean addOrUpdateChoices(String[] options) throws Exception{
		boolean isAdd = false;
		// A new field is assumed to have IS_INITIAL_VALUE. An existing one is checked against td.
		boolean hasInitialValCol = isFieldUpdate ? isInitialValueColumnPresent() : true;
		Set<String> initialArr = hasInitialValCol ? getInitialValues() : null;
		for(int i = 0; i < options.length; i++) {
			String option = options[i];
			String existingOption = null;
			Row exitOptionRow = getChoiceRow(option); 
			Row exitOptionRow2 = getCaseSensitiveChoiceRow(option);
			// No stored spelling matches the option, so a match ignoring surrounding spaces, and
			// case when insensitive, is tried. For example, "Red " on a case-insensitive field
			// finds a row stored as "red".
			if(exitOptionRow == null) {
				String trimmedOption = isCaseSensitive ? option.trim() : option.trim().toLowerCase();
				exitOptionRow = getTrimmedChoiceRow(trimmedOption);
				// When only whitespace differs, or the field is case-sensitive, exitOptionRow2 is
				// set so the block below does not overwrite the value a second time. A case-only
				// match falls through to that block and is overwritten there.
				if(exitOptionRow != null && (isCaseSensitive || option.trim().equals(getOptionValue(exitOptionRow).trim()))) {
					existingOption = getOptionValue(exitOptionRow);
					exitOptionRow.set(colName, option);
					exitOptionRow2 = exitOptionRow;
				}
			}
			if(exitOptionRow != null) {
				if(exitOptionRow2 == null) {
					existingOption = getOptionValue(exitOptionRow);
					exitOptionRow.set(colName, option);
				}
				// Reusing a hidden choice brings it back, which counts as an addition in the
				// return value.
				if(isHiddenChoice(exitOptionRow)) {
					isAdd = true;
				}
				// Every matched or new option is renumbered in submitted order. With lastSeqNo at
				// 0, the options ["A","B"] get 1 and 2.
				exitOptionRow.set("SEQUENCE_NUMBER", lastSeqNo = lastSeqNo + 1L);
				if(hasInitialValCol) {
					exitOptionRow.set("IS_INITIAL_VALUE", initialArr != null && initialArr.contains(option));
				}
				dataObject.updateRow(exitOptionRow);
				// Re-keys choiceMap when the stored spelling was replaced by the submitted one.
				if(existingOption != null && !option.equals(existingOption)) {
					updateChoiceMap(existingOption, option, exitOptionRow);
				}
			}
			else {
				// A new row has no primary key set here and is registered in choiceMap under its
				// exact text.
				Row optionRow = new Row(tableName);
				optionRow.set(colName, option);
				optionRow.set("SEQUENCE_NUMBER", lastSeqNo = lastSeqNo + 1L);
				if(hasInitialValCol) {
					optionRow.set("IS_INITIAL_VALUE", initialArr != null && initialArr.contains(option));
				}
				dataObject.addRow(optionRow);
				addChoiceToMap(option, optionRow);
				isAdd = true;
			}
		}
		// True when at least one option was inserted or a hidden choice was brought back.
		return isAdd;
	}
	
	@Override
	protected void deleteNegativeChoices(String[] options, boolean isChoiceRemoved) throws Exception {
		// Only existing fields can have negative choices. The holder path just stores the flag in
		// the holder, re-evaluated when a choice was removed or the holder was already flagged.
		if(isFieldUpdate) {
			if(processFromHolder) {
				if(isChoiceRemoved || fieldChoicesDataHolder.getIsDeleteNegativeChoices()) {
					fieldChoicesDataHolder.setDeleteNegativeChoices(isNegativeChoicesNeedToBeDeleted());
				}
			}
			else if(isChoiceRemoved && isNegativeChoicesNeedToBeDeleted()) {
				// The bean path deletes them at once, but only when a choice was removed in this
				// run and the superclass says deletion is needed.
				FieldPopulationUtil.deleteSingleMultiSelectNegativeChoices(formComponentId, relatedFormComponentBean, dataObject, tableName, colName, options);
			}
		}
	}
	
	@Override
	protected Set<String> getTransformedOptions(Set<String> options) {
		// Case-insensitive fields compare lowercased options, so "Red" and "red" count as the same
		// choice.
		if(isCaseSensitive) {
			return options;
		}
		Set<String> transformedOptions = new HashSet<String>();
		for(String choice : options) {
			transformedOptions.add(choice.toLowerCase());
		}
		return transformedOptions;
	}
	
	@Override
	protected boolean isChoiceNeedToBeRemoved(Set<String> transformedOptions, String choice) {
		// Normal updates remove choices missing from the options. Selected-choice mode removes
		// those present. For example, with options {"a"} and processSelectedChoices false, "b" is
		// removed and "a" is kept.
		return transformedOptions.contains(isCaseSensitive ? choice : choice.toLowerCase()) == processSelectedChoices;
	}
	
	/**
	 * Merges two choices by the number of relTableName rows referring to each and returns the
	 * result described at its call. Both counts come from owner-scoped queries built by
	 * FormDBQueryUtil.
	 */
	private int resolveChoices(Long existingChoicePkId, Long newlyAddedChoicePkId) throws DataAccessException {
		int correctionType = 0;
		Persistence ownerPersistence = ownerZUID != null ? PopulationUtil.getPersistence(ownerZUID) : PopulationUtil.getPersistence();		
		String refTablePKName = tableName + "_PK";
		String baseTablePKName = baseTableName + "_PK";
		SelectQuery existingChoiceQuery = FormDBQueryUtil.getSingleMultiSelectRecords(relTableName, tableName, colName, existingChoicePkId);
		DataObject existingChoiceDO = ownerPersistence.get(existingChoiceQuery);
		
		int existingChoicesCount = existingChoiceDO.size(relTableName);
		
		SelectQuery newlyAddedChoiceQuery = FormDBQueryUtil.getSingleMultiSelectRecords(relTableName, tableName, colName, newlyAddedChoicePkId);
		DataObject newlyAddedChoiceDO = ownerPersistence.get(newlyAddedChoiceQuery);
		
		int newlyAddedChoiceCount = newlyAddedChoiceDO.size(relTableName);
		
		// If either count is -1, nothing is changed and 0 is returned.
		if(existingChoicesCount != -1 && newlyAddedChoiceCount != -1) {
			logger.log(Level.SEVERE, "[CORRECTIONMETHOD] - existingChoicePkId :: {0}[{1}] newlyAddedChoicePkId :: {2}[{3}]",new Object[] {existingChoicePkId, existingChoicesCount, newlyAddedChoicePkId, newlyAddedChoiceCount});
			
			// Ties keep the existing choice. Outside the holder path, the selected relation rows
			// of the newly added choice are repointed to the existing key, and its option row is
			// deleted.
			if(existingChoicesCount >= newlyAddedChoiceCount) {
				//Corrrection Method 1
				
				if(!processFromHolder) {
					List<Long> existingChoicesUniquePKList = ZohoCreatorUtil.getUniqueIDList(existingChoiceDO,relTableName,baseTablePKName);
					Iterator newlyAddedChoicesRows = newlyAddedChoiceDO.getRows(relTableName, ZCCriteria.get(new Column(relTableName, baseTablePKName), existingChoicesUniquePKList.toArray(), 9));

					while(newlyAddedChoicesRows.hasNext())							
					{
						Row newlyAddedChoiceRow=(Row) newlyAddedChoicesRows.next();
						newlyAddedChoiceRow.set(refTablePKName, existingChoicePkId);
						newlyAddedChoiceDO.updateRow(newlyAddedChoiceRow);
					}
					newlyAddedChoiceDO.deleteRows(tableName, ZCCriteria.get(new Column(tableName, refTablePKName), newlyAddedChoicePkId, 0));
				}
				else {
					// The holder path leaves the relation rows alone and only hides the newly
					// added choice under the deleted-choice name. renameChoices passes the key
					// mapping on through dataChangeMap.
					Row newlyAddedChoice = newlyAddedChoiceDO.getRow(tableName, ZCCriteria.get(new Column(tableName, refTablePKName), newlyAddedChoicePkId, 0));
					newlyAddedChoice.set(colName, "ZC_DELETED_CHOICE#" + newlyAddedChoicePkId);
					newlyAddedChoice.set("SEQUENCE_NUMBER", -1L);
					newlyAddedChoiceDO.updateRow(newlyAddedChoice);
				}					
				
				ownerPersistence.update(newlyAddedChoiceDO);
				
				correctionType =1;			
			} 
			else if(existingChoicesCount < newlyAddedChoiceCount){
//				Correction Method 2
				
				if(!processFromHolder) {					
					// Mirror case: relation rows selected from the existing choice are repointed
					// to the newly added key, outside the holder path.
					List<Long> newlyAddedChoicesUniquePKList = ZohoCreatorUtil.getUniqueIDList(newlyAddedChoiceDO,relTableName,baseTablePKName);
					Iterator existingChoicesRows = existingChoiceDO.getRows(relTableName, ZCCriteria.get(new Column(relTableName, baseTablePKName), newlyAddedChoicesUniquePKList.toArray(), 9));

					while(existingChoicesRows.hasNext())							
					{
						Row existingChoiceRow=(Row) existingChoicesRows.next();
						existingChoiceRow.set(refTablePKName, newlyAddedChoicePkId);
						existingChoiceDO.updateRow(existingChoiceRow);
					}
				}
				
				// The newly added row takes the existing choice's name and, unless hidden, its
				// sequence number, so the surviving key keeps the old position.
				Row existingChoice = existingChoiceDO.getRow(tableName, ZCCriteria.get(new Column(tableName, refTablePKName), existingChoicePkId, 0));
				Row newlyAddedChoiceSwitch = newlyAddedChoiceDO.getRow(tableName, ZCCriteria.get(new Column(tableName, refTablePKName), newlyAddedChoicePkId, 0));
				
				// A hidden existing choice would give the survivor the -1 marker, so its sequence
				// number is copied only when it is visible.
				if(existingChoice.getLong("SEQUENCE_NUMBER") != -1L) {
					newlyAddedChoiceSwitch.set("SEQUENCE_NUMBER", existingChoice.get("SEQUENCE_NUMBER"));
				}
				newlyAddedChoiceSwitch.set(colName, existingChoice.get(colName));
				newlyAddedChoiceDO.updateRow(newlyAddedChoiceSwitch);

				if(!processFromHolder) {							
					existingChoiceDO.deleteRows(tableName, ZCCriteria.get(new Column(tableName, refTablePKName), existingChoicePkId, 0));	
				}
				else {
					existingChoice.set(colName, "ZC_DELETED_CHOICE#" + existingChoicePkId);
					existingChoice.set("SEQUENCE_NUMBER", -1L);
					existingChoiceDO.updateRow(existingChoice);
				}
				
				// The repointed relation rows and the removed or hidden existing choice are
				// written before the renamed survivor.
				ownerPersistence.update(existingChoiceDO);
				ownerPersistence.update(newlyAddedChoiceDO);
				
				correctionType = 2;
			}
			
		}
		// 0 means no counts were available and nothing was written, 1 keeps the existing choice,
		// and 2 keeps the newly added one.
		return correctionType;
	}
}
