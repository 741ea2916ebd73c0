/*
 * Brings the stored Form_Picklist_Value rows of an inline single-select field into line with the
 * options on the component bean. On a field update the constructor loads the field's existing rows
 * into the choice map. updateOptions then renames choices, gives the valid options sequence
 * numbers 1, 2, 3 and so on in their given order, and removes choices that are no longer valid. A
 * sequence number of -1 marks a hidden choice. Rename data changes and hidden-choice deletion are
 * recorded in the form's table details holder when trackInHolder is set; otherwise they are
 * applied at once through FieldPopulationUtil.
 */
package com.zoho.creator.edit.form.population;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.packages.v2.form.FieldChoicesDataHolder;
import com.zoho.creator.packages.v2.form.FormTableDetailsHolder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class InlineSingleSelectFieldsOptionsPopulator extends SelectFieldOptionsPopulator {
	
	/**
	 * Holds the last sequence number given out; the constructor resets it to 0, so numbering
	 * starts at 1.
	 */
	protected Integer lastSeqNo;
	private Row formComponentRow;
	/**
	 * Field initializers run after the superclass constructor, so this criteria uses
	 * formComponentId as it stands once super(...) returns.
	 */
	private Criteria frmCompCriteria = ZCCriteria.get(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), formComponentId, 0);
	
	@Override
	protected Integer getNextSeqNo() {
		lastSeqNo = lastSeqNo+1;
		return lastSeqNo;
	}

	@Override
	protected Integer getNegativeSeqNo() {
		return -1;
	}

	@Override
	protected boolean isHiddenChoice(Row optionRow) {
		// -1 is the value getNegativeSeqNo returns, so rows moved aside by a rename count as
		// hidden.
		return (Integer) optionRow.getInt("SEQUENCE_NUMBER") == -1 ? true : false;
	}

	@Override
	protected String getOptionValue(Row optionRow) {
		return (String) optionRow.getString("OPTION_VALUE");
	}
	
	public static InlineSingleSelectFieldsOptionsPopulator getInstance(RelatedFormComponentBean relatedFormComponentBean, DataObject dataObject, Row formComponentRow) throws DataAccessException {
		return new InlineSingleSelectFieldsOptionsPopulator(relatedFormComponentBean, dataObject, formComponentRow);
	}
	
	protected InlineSingleSelectFieldsOptionsPopulator(RelatedFormComponentBean relatedFormComponentBean, DataObject dataObject, Row formComponentRow) throws DataAccessException {
		super(relatedFormComponentBean, dataObject);
		this.formComponentRow = formComponentRow;
		// Existing rows are loaded only on an update, so later lookups by option value find and
		// reuse them instead of adding duplicates.
		if(isFieldUpdate) {
			Iterator allOptions = dataObject.getRows("Form_Picklist_Value", frmCompCriteria);
			while (allOptions.hasNext()) {
				Row optionRow = (Row) allOptions.next();
				addChoiceToMap(getOptionValue(optionRow), optionRow);
			}
		}
		lastSeqNo = 0;
	}

	public void updateOptions() throws Exception {
		// Selected-choice processing goes entirely through updateSelectedOptions and skips
		// renaming and renumbering.
		if (processSelectedChoices) {
			updateSelectedOptions();
		} else {
			// Renames run before the add step, so the rows already carry their new values when
			// addOrUpdateChoices looks them up.
			renameChoices(relatedFormComponentBean.getRenamedChoicesMap());
			LinkedHashSet<String> validOptions = getValidChoices();
			addOrUpdateChoices(validOptions.toArray(new String[validOptions.size()]));
			if (isFieldUpdate) {
				// Whether a choice was removed decides whether hidden choices need cleaning up.
				boolean isChoiceRemoved = removeChoices(validOptions);
				deleteNegativeChoices(null, isChoiceRemoved);
			}
		}
	}
	
	@Override
	protected void renameChoices(Map<String, String> renamedChoicesMap) throws Exception {
		if(isFieldUpdate && !isStatelessForm && !renamedChoicesMap.isEmpty()) {
			Map<String, String> dataChangeMap = new LinkedHashMap<String, String>();
			if(trackInHolder) {
				// In holder mode the rename map is first resolved against earlier tracked renames.
				renamedChoicesMap = getResolvedChoiceMap(renamedChoicesMap, new LinkedHashMap<String, String>());
			}
			for(String choice : renamedChoicesMap.keySet()) {
				Row choiceRow = getChoiceRow(choice);
				if (choiceRow != null) {
					String newChoice = renamedChoicesMap.get(choice);
					Row newChoiceRow = getChoiceRow(newChoice);
					// Maps each stored old value to its new name so that saved data can be
					// rewritten.
					dataChangeMap.put(getOptionValue(choiceRow), newChoice);
					// For example, renaming "Red" to "Blue" when a "blue" row exists gives
					// {Red→Blue, blue→Blue}. The "blue" row takes Red's sequence number and
					// becomes "Blue", and the Red row is set to -1.
					if(newChoiceRow != null) {
						String newChoiceDBValue = getOptionValue(newChoiceRow);
						if(!newChoice.equals(newChoiceDBValue)) {
							dataChangeMap.put(newChoiceDBValue, newChoice);
						}
						newChoiceRow.set("SEQUENCE_NUMBER", choiceRow.get("SEQUENCE_NUMBER"));
						// The old row is hidden rather than deleted, and the existing row for the
						// new name takes over its position.
						choiceRow.set("SEQUENCE_NUMBER", getNegativeSeqNo());
						dataObject.updateRow(choiceRow);
						choiceRow = newChoiceRow;
					}
					choiceRow.set("OPTION_VALUE", newChoice);
					updateChoiceMap(choice, newChoice, choiceRow);
					dataObject.updateRow(choiceRow);
				}
			}
			if(!dataChangeMap.isEmpty()) {
				if(trackInHolder) {
					FormTableDetailsHolder formTableDetailsHolder = ((DelugeFormBean) relatedFormComponentBean.getFormBean()).getDDLFormTableDetailsHolder(true);
					FieldChoicesDataHolder fieldChoicesDataHolder = formTableDetailsHolder.getFieldChoicesDataHolder(formComponentId);
					fieldChoicesDataHolder.setFieldType(componentType);
					fieldChoicesDataHolder.updateRenameDataChanges(dataChangeMap);
				}else {
					FieldPopulationUtil.updateInlineSingleSelectData(dataChangeMap, formComponentId, relatedFormComponentBean);
				}
			}
			// This is reached on every rename pass, even when no row changed.
			trackFieldRenameChoices();
		}
	}
	
	@Override
	protected boolean addOrUpdateChoices(String[] options) throws Exception {
		boolean isAdd = false;
		for (int i = 0; i < options.length; i++) {
			String option = options[i];
			// The lookup is case-sensitive, so "Red" and "red" can match different rows.
			Row formPickListValueRow = (Row) getCaseSensitiveChoiceRow(option);
			if (formPickListValueRow == null) {
				formPickListValueRow = new Row("Form_Picklist_Value");
				formPickListValueRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
				formPickListValueRow.set("OPTION_VALUE", option);
				// New rows go at the next number; for options ["A","B"] with only A stored, A is
				// renumbered 1 and B is added as 2.
				formPickListValueRow.set("SEQUENCE_NUMBER", lastSeqNo = lastSeqNo + 1);
				formPickListValueRow.set("STATUS", 1);
				dataObject.addRow(formPickListValueRow);
				addChoiceToMap(option, formPickListValueRow);
				isAdd = true;
			} else {
				// Reviving a hidden row counts as an add, just as inserting a new row does, so the
				// return value tells whether any choice became visible.
				if(isHiddenChoice(formPickListValueRow)) {
					isAdd = true;
				}
				formPickListValueRow.set("SEQUENCE_NUMBER", lastSeqNo = lastSeqNo + 1);
				dataObject.updateRow(formPickListValueRow);
			}
		}
		return isAdd;
	}
	
	@Override
	protected void deleteNegativeChoices(String[] options, boolean isChoiceRemoved) throws Exception {
		if(isFieldUpdate) {
			if(trackInHolder) {
				FormTableDetailsHolder formTableDetailsHolder = ((DelugeFormBean) relatedFormComponentBean.getFormBean()).getDDLFormTableDetailsHolder(true);
				FieldChoicesDataHolder fieldChoicesDataHolder = formTableDetailsHolder.getFieldChoicesDataHolder(formComponentId);
				// In holder mode the delete flag is set again when this call removed a choice, or
				// when the holder already has deletion pending.
				if(isChoiceRemoved || fieldChoicesDataHolder.getIsDeleteNegativeChoices()) {
					fieldChoicesDataHolder.setFieldType(componentType);
					fieldChoicesDataHolder.setDeleteNegativeChoices(isNegativeChoicesNeedToBeDeleted());
				}
			}else if(isChoiceRemoved) {
				if(isNegativeChoicesNeedToBeDeleted()) {
					FieldPopulationUtil.deleteInlineSelectNegativeChoices(formComponentId, dataObject, relatedFormComponentBean);
				}
			}
		}
	}
	
	@Override
	protected LinkedHashSet<String> getValidChoices() {
		if(processSelectedChoices) {
			return super.getValidChoices();
		}
		
		// Removes duplicates while keeping the first spelling and the order; without case
		// sensitivity, ["Red","red","Blue"] gives ["Red","Blue"].
		Set<String> choices = new HashSet<String>();
		LinkedHashSet<String> validatedChoices = new LinkedHashSet<String>();
		for(String choice : relatedFormComponentBean.getOptions()) {
			if(!choices.contains(isCaseSensitive ? choice : choice.toLowerCase())) {
				choices.add(isCaseSensitive ? choice : choice.toLowerCase());
				validatedChoices.add(choice);
			}
		}
		return validatedChoices;
	}
	
	@Override
	protected boolean isChoiceNeedToBeRemoved(Set<String> transformedOptions, String choice) {
		// When processSelectedChoices is false, choices missing from the set are removed; when it
		// is true, choices present in the set are removed.
		return transformedOptions.contains(choice) == processSelectedChoices;
	}
}
