/*
 * Builds a sorted layout of a form's visible fields, mapping row to column to sequence to form
 * component id. It reads fields with a sequence number above zero. Stored positions are used when
 * the application's new form builder is on and a field has one; otherwise the legacy display
 * column and sequence are used. Bulk edit flattens everything into one cell, and the accessors
 * read rows and column counts from the result.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class FormLayoutTree 
{
	/**
	 * TreeMap keys keep rows, columns and sequences in ascending order when iterated.
	 */
	TreeMap <Integer,TreeMap<Integer, Map<Integer, Long>>> treeMap = new TreeMap<Integer, TreeMap<Integer, Map<Integer, Long>>>();
	private FormLiveRecord formLiveRecord;

	public FormLayoutTree(ZCForm form, LiveUtil.AccessType accessType) throws Exception 
	{
		Iterator<ZCFormField> fieldsItr = form.getFormFields(Form_Component.sequenceNumberGreaterThan(Integer.valueOf(0)));
		int row=1;
		int column=1;
		int sequence=1;
		boolean isNewFormBuilderEnabled = Boolean.FALSE;
		if(form.isInlineSubForm())
		{
			// An inline subform takes the flag from the application that owns it.
			isNewFormBuilderEnabled = BusinessUtil.isFormBuilderEnabled(BeanCreationUtil.getInlineSubFormApp(form).getApplicationLinkName());
		}
		else
		{
			isNewFormBuilderEnabled = BusinessUtil.isFormBuilderEnabled(form.getApplication().getApplicationLinkName());
		}
		// Bulk edit puts every visible field into row 1, column 1, ordered by sequence. Two fields
		// with the same legacy sequence keep only the later one. Fields with stored positions
		// follow, ordered by row, column and then sequence.
		if(accessType == LiveUtil.AccessType.BULK_EDIT)
		{
			TreeMap<Integer, Map<Integer, Long>> columnMap = new TreeMap<Integer, Map<Integer,Long>>();
			TreeMap<Integer, Long> fieldMap = new TreeMap<Integer, Long>();
			TreeMap<Integer, TreeMap<Integer, TreeMap<Integer, Long>>> positionedFields = new TreeMap<Integer, TreeMap<Integer, TreeMap<Integer, Long>>>();
			while(fieldsItr.hasNext())
			{
				ZCFormField field = fieldsItr.next();
				// visibility type 3 marks a hidden field
				if(field.getVisiblityType() !=  3)
				{
					FieldPosition position = field.getPosition();
					if(isNewFormBuilderEnabled && position != null)
					{
						TreeMap<Integer, TreeMap<Integer, Long>> positionedColumns = positionedFields.get((int) position.getRow());
						if(positionedColumns == null)
						{
							positionedColumns = new TreeMap<Integer, TreeMap<Integer, Long>>();
							positionedFields.put((int) position.getRow(), positionedColumns);
						}
						TreeMap<Integer, Long> positionedCell = positionedColumns.get((int) position.getColumn());
						if(positionedCell == null)
						{
							positionedCell = new TreeMap<Integer, Long>();
							positionedColumns.put((int) position.getColumn(), positionedCell);
						}
						// A later field with the same row, column and sequence replaces the
						// earlier one.
						positionedCell.put((int) position.getSequence(), field.getFormComponentId());
					}
					else
					{
						sequence = field.getSequenceNumber();
						fieldMap.put(sequence, field.getFormComponentId());
					}
				}
			}
			// Positioned fields are numbered after the highest legacy sequence, so legacy keys 2
			// and 5 plus two positioned fields give keys 6 and 7.
			int nextSequence = fieldMap.isEmpty() ? 1 : fieldMap.lastKey() + 1;
			for(TreeMap<Integer, TreeMap<Integer, Long>> positionedColumns : positionedFields.values())
			{
				for(TreeMap<Integer, Long> positionedCell : positionedColumns.values())
				{
					for(Long componentId : positionedCell.values())
					{
						fieldMap.put(nextSequence++, componentId);
					}
				}
			}
			// The row and column are still their starting value of 1 in this branch.
			columnMap.put(column,fieldMap);
			treeMap.put(row, columnMap);
		}
		else 
		{
			while(fieldsItr.hasNext())
			{
				ZCFormField field = fieldsItr.next();
				if(field.getVisiblityType() !=  3)
				{
					FieldPosition position = field.getPosition();
					if(isNewFormBuilderEnabled && position != null)
					{
						// This row stays set for later legacy fields, which have no row of their
						// own; before any positioned field appears, row is 1.
						row = position.getRow();
						column = position.getColumn();
						sequence = position.getSequence();
					}
					else
					{
						column = field.getDisplayColumn();
						sequence = field.getSequenceNumber();
					}
					
					TreeMap<Integer,Map<Integer,Long>> columnMap = new TreeMap<Integer, Map<Integer,Long>>();
					Map<Integer, Long> fieldMap = new TreeMap<Integer, Long>();
					// An existing row and cell are reused, so fields that share a cell collect in
					// one sequence map.
					if(treeMap.get(row) !=  null)
					{
						columnMap = treeMap.get(row);
						if(columnMap.get(column) != null)
						{
							fieldMap = columnMap.get(column);
						}
					}
					fieldMap.put(sequence,field.getFormComponentId());
					columnMap.put(column, fieldMap);

					// fill any missing columns up to this one with empty maps
					if(columnMap.size() <= column)
					{
						// For a field in column 3 of a new row, the map holds only key 3, so size
						// 1 is at most 3 and columns 1 and 2 are added empty. getMaxRowColumn then
						// returns 3.
						for(int i=1;i<=column;i++)
						{
							if(columnMap.get(i) == null)
							{
								columnMap.put(i, new TreeMap<Integer, Long>());
								treeMap.put(row, columnMap);
							}
						}
					}
					treeMap.put(row, columnMap);
				}
			}
		}
	}

	public TreeMap<Integer, TreeMap<Integer, Map<Integer, Long>>> getTreeMap() 
	{
		return treeMap;
	}

	public FormLiveRecord getFormLiveRecord() 
	{
		return formLiveRecord;
	}

	public TreeMap<Integer, Map<Integer, Long>> getRow(int rowNo) 
	{
		return treeMap.get(rowNo);
	}
	
	/**
	 * This counts the rows present, and missing rows are not filled in, so rows 1 and 3 give 2.
	 */
	public int getMaxRow()
	{
		return treeMap.size();
	}

	public int getMaxRowColumn(int rowNo) 
	{
		// A row number that is not in the map makes getRow return null, and size() then throws
		// NullPointerException.
		return getRow(rowNo).size();
	}
}
