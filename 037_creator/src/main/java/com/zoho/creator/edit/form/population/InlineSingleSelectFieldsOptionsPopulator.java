/*
 * Keeps the stored option rows (Form_Picklist_Value) of an inline single-select field in step with
 * the option list carried by the related component bean. On an update, the constructor loads the
 * component's existing rows into the inherited choice map. updateOptions then renames choices,
 * adds or renumbers the de-duplicated options, and on update calls removeChoices and
 * deleteNegativeChoices. Sequence numbers come from lastSeqNo, which the constructor resets to 0
 * and which is pre-incremented for each option written, so the options written in one pass are
 * numbered 1..n in list order.
 */
package com.zoho.creator.edit.form.population;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.FormEnums;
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

public class InlineSingleSelectFieldsOptionsPopulator extends SelectFieldOptionsPopulator
{
	/**
	 * Matches picklist rows whose FORM_COMPONENT_ID equals this component's id.
	 */
	private Criteria frmCompCriteria;
	private Row formComponentRow;

	/**
	 * Shared counter used by both getNextSeqNo and addOrUpdateChoices; it is public, so outside
	 * callers also move it.
	 */
	public Integer lastSeqNo;

	/**
	 * @return Positive Sequence Number
	 */
	@Override
	public Integer getNextSeqNo()
	{
		// Pre-increment, so the first call after construction returns 1.
		return ++lastSeqNo;
	}

	/**
	 * @return Rows with negative sequence number need to be deleted by choices population logic
	 */
	@Override
	public Integer getNegativeSeqNo()
	{
		return -1;
	}

	/**
	 * @return status for inline select list field will be always 1.
	 */
	@Override
	public boolean isHiddenChoice(Row row)
	{
		// A row counts as hidden only when it carries the -1 marker that renameChoices gives to a
		// row it has merged away.
		return row.getInt("SEQUENCE_NUMBER") == -1;
	}

	/**
	 * @return option value from choice row
	 */
	@Override
	public String getOptionValue(Row row)
	{
		String optionValue = row.getString("OPTION_VALUE");
		return optionValue;
	}

	public static InlineSingleSelectFieldsOptionsPopulator getInstance(RelatedFormComponentBean relatedFormComponentBean, DataObject dataObject, Row formComponentRow) throws DataAccessException
	{
		InlineSingleSelectFieldsOptionsPopulator inLineSSFOptionsPopulator = new InlineSingleSelectFieldsOptionsPopulator(relatedFormComponentBean, dataObject, formComponentRow);
		return inLineSSFOptionsPopulator;
	}

	public InlineSingleSelectFieldsOptionsPopulator(RelatedFormComponentBean relatedFormComponentBean, DataObject dataObject, Row formComponentRow) throws DataAccessException
	{
		super(relatedFormComponentBean, dataObject);
		frmCompCriteria = ZCCriteria.get(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), relatedFormComponentBean.getFormComponentId(), 0);
		this.formComponentRow = formComponentRow;
		// Only an existing component has stored rows; for a new one the map starts empty, so every
		// option becomes a new row.
		if (relatedFormComponentBean.getIsUpdate())
		{
			Iterator allOptions = dataObject.getRows("Form_Picklist_Value", frmCompCriteria);
			while (allOptions.hasNext())
			{
				Row optionRow = (Row) allOptions.next();
				addChoiceToMap(getOptionValue(optionRow), optionRow);
			}
		}
		// Reset after loading, so numbering restarts from 1 whatever the stored sequence numbers
		// were.
		lastSeqNo = 0;
	}

	public void updateOptions() throws Exception
	{
		// In selected-choices mode that path replaces the whole rename, add and remove flow.
		if (processSelectedChoices)
		{
			updateSelectedOptions();
			return;
		}
		
		/* Choices are renamed before the valid choices are added or updated. */
		renameChoices();
		// The set keeps first-seen order, so the array hands options to addOrUpdateChoices in the
		// user's order.
		LinkedHashSet<String> validOptions = getValidChoices();
		addOrUpdateChoices(validOptions.toArray(new String[validOptions.size()]));
		// Removal only applies to an existing component, since a new one has no stale rows.
		if (relatedFormComponentBean.getIsUpdate())
		{
			boolean isChoiceRemoved = removeChoices(validOptions);
			deleteNegativeChoices(null, isChoiceRemoved);
		}
	}

	@Override
	public void renameChoices() throws Exception
	{
		if (relatedFormComponentBean.getIsUpdate() && !relatedFormComponentBean.getRenamedChoicesMap().isEmpty())
		{
			Map<String, String> renamedChoicesMap = relatedFormComponentBean.getRenamedChoicesMap();
			Map<String, String> dataChangeMap = new LinkedHashMap<String, String>();
			ApplicationBean appBean = relatedFormComponentBean.getFormBean().getAppBean();
			// While the whole application is being updated, the map from getResolvedChoiceMap is
			// used instead of the bean's own rename map.
			if (appBean.isUpdate())
			{
				renamedChoicesMap = getResolvedChoiceMap(new LinkedHashMap<String, String>());
			}
			for (String choice : renamedChoicesMap.keySet())
			{
				Row choiceRow = getChoiceRow(choice);
				if (choiceRow != null)
				{
					String newChoice = renamedChoicesMap.get(choice);
					Row newChoiceRow = getChoiceRow(newChoice);
					// Maps the stored value to the new name so the field's existing data can be
					// rewritten.
					dataChangeMap.put(getOptionValue(choiceRow), newChoice);
					// When the new name already has a row, that row takes the old row's place and
					// the old row is parked at -1 for later deletion; renaming "A" (sequence 2) to
					// an existing "B" leaves B at 2 and A at -1.
					if (newChoiceRow != null)
					{
						String newChoiceDBValue = getOptionValue(newChoiceRow);
						// If the found row's stored text differs from the new name, data holding
						// that text is also mapped to the new name.
						if (!newChoice.equals(newChoiceDBValue))
						{
							dataChangeMap.put(newChoiceDBValue, newChoice);
						}
						newChoiceRow.set("SEQUENCE_NUMBER", choiceRow.get("SEQUENCE_NUMBER"));
						choiceRow.set("SEQUENCE_NUMBER", getNegativeSeqNo());
						dataObject.updateRow(choiceRow);
						choiceRow = newChoiceRow;
					}
					choiceRow.set("OPTION_VALUE", newChoice);
					updateChoiceMap(choice, newChoice, choiceRow);
					dataObject.updateRow(choiceRow);
				}
			}
			// Data is rewritten only if something was renamed, and never for stateless forms.
			if (!dataChangeMap.isEmpty() && !FormEnums.Form_Type.isStateLessForm(relatedFormComponentBean.getFormBean().getFormType())) 
			{
			// During an application update the changes are recorded on the field's choices holder;
			// otherwise they are applied at once through FieldPopulationUtil.
			if (appBean.isUpdate()) {
				FormTableDetailsHolder formTableDetailsHolder = ((DelugeFormBean)relatedFormComponentBean.getFormBean()) .getDDLFormTableDetailsHolder(true);
				FieldChoicesDataHolder fieldChoicesDataHolder = formTableDetailsHolder.getFieldChoicesDataHolder(relatedFormComponentBean.getFormComponentId());
				fieldChoicesDataHolder.setFieldType(relatedFormComponentBean.getComponentType());;
				fieldChoicesDataHolder.updateRenameDataChanges(dataChangeMap);
				} else 
				{
					FieldPopulationUtil.updateInlineSingleSelectData(dataChangeMap,relatedFormComponentBean.getFormComponentId(), relatedFormComponentBean);
				}
			}

			// Runs whenever the bean's rename map is non-empty, even if no stored row matched.
			trackFieldRenameChoices();
		}

	}

	@Override
	public boolean addOrUpdateChoices(String[] options) throws Exception
	{
		boolean isAdd = false;
		Row formPickListValueRow;
		for (int i = 0; i < options.length; i++)
		{
			String option = options[i];
			formPickListValueRow = getCaseSensitiveChoiceRow(option);
			if (formPickListValueRow == null)
			{
				formPickListValueRow = new Row("Form_Picklist_Value");
				formPickListValueRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
				formPickListValueRow.set("OPTION_VALUE", option);
				// New rows go to the end of the current numbering, with STATUS 1.
				formPickListValueRow.set("SEQUENCE_NUMBER", ++lastSeqNo);
				formPickListValueRow.set("STATUS", 1);
				dataObject.addRow(formPickListValueRow);
				addChoiceToMap(option, formPickListValueRow);
				isAdd = true;
			} else
			{
				// Bringing back a row parked at -1 counts as an add.
				if (isHiddenChoice(formPickListValueRow))
				{
					isAdd = true;
				}
				// Existing rows are renumbered too, so the stored order follows the options array.
				formPickListValueRow.set("SEQUENCE_NUMBER", ++lastSeqNo);
				dataObject.updateRow(formPickListValueRow);
			}
		}
		// True if any row was created or brought back.
		return isAdd;
	}

	@Override
	public void deleteNegativeChoices(String[] options, boolean isChoiceRemoved) throws Exception
	{
		if (relatedFormComponentBean.getIsUpdate())
		{
			// During an application update, deletion is only flagged on the holder, for a later
			// step.
			if (relatedFormComponentBean.getFormBean().getAppBean().isUpdate())
			{
				FormTableDetailsHolder formTableDetailsHolder = ((DelugeFormBean)relatedFormComponentBean.getFormBean()) .getDDLFormTableDetailsHolder(true);
				FieldChoicesDataHolder fieldChoicesDataHolder = formTableDetailsHolder.getFieldChoicesDataHolder(relatedFormComponentBean.getFormComponentId());
				if (isChoiceRemoved || fieldChoicesDataHolder.getIsDeleteNegativeChoices())
				{
					fieldChoicesDataHolder.setFieldType(relatedFormComponentBean.getComponentType());;
					fieldChoicesDataHolder.setDeleteNegativeChoices(isNegativeChoicesNeedToBeDeleted());
				}
			} else if (isChoiceRemoved && isNegativeChoicesNeedToBeDeleted())
			{
				FieldPopulationUtil.deleteInlineSelectNegativeChoices(relatedFormComponentBean.getFormComponentId(), dataObject, relatedFormComponentBean);
			}
		}
	}

	/**
	 * @return unique value set based on case sensitive or insensitive
	 */
	@Override
	public LinkedHashSet<String> getValidChoices()
	{
		if (processSelectedChoices)
		{
			return super.getValidChoices();
		}
		// choices holds the comparison keys (lower-cased unless case sensitive), and
		// validatedChoices keeps the first spelling; ["Red","red","Blue"] with case-insensitive
		// matching gives ["Red","Blue"].
		Set<String> choices = new HashSet<String>();
		LinkedHashSet<String> validatedChoices = new LinkedHashSet<String>();
		for (String choice : relatedFormComponentBean.getOptions())
		{
			if (!choices.contains(isCaseSensitive ? choice : choice.toLowerCase()))
			{
				choices.add(isCaseSensitive ? choice : choice.toLowerCase());
				validatedChoices.add(choice);
			}
		}
		return validatedChoices;
	}

	@Override
	public boolean isChoiceNeedToBeRemoved(Set<String> transformedOptions, String choice)
	{
		// True when set membership equals the mode flag: normally a choice missing from the set is
		// removed, while in selected-choices mode a choice present in it is removed.
		return transformedOptions.contains(choice)==processSelectedChoices;
	}
}
