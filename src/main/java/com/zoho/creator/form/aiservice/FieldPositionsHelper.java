/*
 * Keeps an in-memory grid of a form's layout, rows of columns of fields keyed by sequence number,
 * and applies requested field placements to it. The constructor builds the grid from the form
 * bean's components. handleFieldsPositionInputs then sorts the input entries by requested sequence
 * and places or moves each one, shifting the row and sequence numbers of later fields to open or
 * close gaps. It then renumbers all fields from 1 in row, column, field order. A plain field that
 * lands in a new row gets an auto-created section row, which is also added to the input JSON, so
 * the input object is changed in place. The final positions are written back into the input
 * entries and can also be read with getFieldVSPosition or getPositionsAsJSON.
 */
package com.zoho.creator.form.aiservice;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants.ComponentStatus;
import com.zoho.creator.edit.form.FieldEnums.FieldUISpecificComponentType;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.aiservice.positionholder.ColumnHolder;
import com.zoho.creator.form.aiservice.positionholder.FieldInfoHolder;
import com.zoho.creator.form.aiservice.positionholder.FieldPositionsHolder;
import com.zoho.creator.form.aiservice.positionholder.RowHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldPositionsHelper {

	/**
	 * Tells whether the input entries all carry row, column and sequence_number, all carry none of
	 * them, or anything else; only the first two are handled.
	 */
	private enum POSITION_SCENARIO {
		ALL_PRESENT,
		ALL_ABSENT, 
		MIXED;
	}

	/**
	 * Layout grid built by the constructor and changed in place by every input handled afterwards;
	 * rows, columns and fields are TreeMaps, so walks follow ascending row, column and sequence
	 * numbers.
	 */
	FieldPositionsHolder formPosHolder;
	private DelugeFormBean formBean;
	/**
	 * Suffix for the next auto-created section name; it is kept across calls, so later sections
	 * get higher suffixes.
	 */
	private int autoSectionCounter = 0;

	/**
	 * The grid is built at once from the bean's current components, and later inputs are applied
	 * on top of it.
	 */
	public FieldPositionsHelper(DelugeFormBean formBean) throws Exception {
		this.formBean = formBean;
		formPosHolder = constructAndGetFieldPositions(formBean);
	}

	public FieldPositionsHolder getFieldPositionsHolder() {
		return formPosHolder;
	}

	/**
	 * Input entries keyed by link name, held so createRowField can avoid clashing with their names
	 * and add its auto sections to them.
	 */
	private JSONObject fieldsObj;

	private JSONObject getFieldsObj() {
		return fieldsObj;
	}

	private void setFieldsObj(JSONObject fieldsObj) {
		this.fieldsObj = fieldsObj;
	}

	/**
	 * Builds a fresh grid with one row holder per field row and one column holder per column, each
	 * field keyed by its sequence number.
	 */
	private FieldPositionsHolder constructAndGetFieldPositions(FormBean formBean) throws Exception {
		FieldPositionsHolder posHolder = new FieldPositionsHolder();

		for (FormComponentBean fieldBean : formBean.getFormComponents().values()) {
			// Components with a null sequence while being added, a sequence of zero or less,
			// visibility type 3, or a button bean are left out of the grid.
			if ((fieldBean.isAdd() && fieldBean.getSequenceNumber() == null)
					|| fieldBean.getSequenceNumber().intValue() <= 0 || fieldBean.getvisibilityType() == 3
					|| fieldBean instanceof ButtonComponentBean) {
				continue;
			}
			
			// A field row of -1 falls into row 1, and its column then comes from the display
			// column instead of the field column.
			Short rowNumber = fieldBean.getFieldRow() != -1 ? fieldBean.getFieldRow() : 1;
			if (posHolder.getRow(rowNumber) == null) {
				// The first field seen in a row gives the row its name, with grouping 0 until a
				// section or subform in that row sets it.
				posHolder.createAndGetRowHolder(rowNumber, fieldBean.getLabelName(),0);
			}
			
			RowHolder rowHolder = posHolder.getRow(rowNumber);
			// Grouping 1 marks a section row and 2 a subform row; later code never puts plain
			// fields into a grouping 2 row outside an inline form.
			if (fieldBean.getComponentType() == 35) { //Section
				rowHolder.setGroupedField(1);
			}else
			if ((fieldBean.getComponentType() == 13) && (((RelatedFormComponentBean) fieldBean).isSubForm())) {
				rowHolder.setGroupedField(2);
			}
			
			ColumnHolder colHolder = rowHolder.getColumn((byte) (fieldBean.getFieldRow() != -1 ? fieldBean.getFieldColumn() : fieldBean.getDisplayColumn().intValue()), true);
			FieldInfoHolder fieldHolder = new FieldInfoHolder(fieldBean.getLabelName(), fieldBean.getSequenceNumber());
			colHolder.addField(fieldBean.getSequenceNumber(), fieldHolder);
		}
		return posHolder;
	}

	public void handleFieldsPositionInputs(JSONObject fieldsObj) throws Exception {
		// Entries must all carry a full position or all carry none; a mix is rejected before
		// anything in the grid changes.
		POSITION_SCENARIO scenario = getPositionsScenario(fieldsObj);
		if (scenario == POSITION_SCENARIO.MIXED || scenario == null) {
			throw new Exception("This mixed position scenario is not supported:" + scenario);
		}
		// Fields of an inline form go in column 0 and never get auto-created section rows.
		boolean isFieldInsideSubform = FormEnums.FormCategory.isInlineForm(this.formBean.getFormCategory());
		// createRowField reads and extends this object, so it must be set before any input is
		// applied.
		setFieldsObj(fieldsObj);
		// The names are copied before the loop, so auto sections added to fieldsObj while placing
		// fields are not placed themselves, only written back below.
		List<String> fieldLinkNames = new ArrayList<String>(fieldsObj.keySet());
		// Entries are applied in ascending requested sequence, and entries without one sort last
		// as Integer.MAX_VALUE, so each placement sees the earlier ones already in the grid;
		// sequences 7, 3 and none are applied as 3, 7, then the unplaced entry. A read error makes
		// the pair compare equal.
		fieldLinkNames.sort((fieldName1, fieldName2) -> {
            try {
                JSONObject field1 = fieldsObj.getJSONObject(fieldName1);
                JSONObject field2 = fieldsObj.getJSONObject(fieldName2);

                int seq1 = Integer.MAX_VALUE;
                int seq2 = Integer.MAX_VALUE;

                if (field1.has("position")) {
                    JSONObject pos1 = field1.getJSONObject("position");
                    if (pos1.has("sequence_number")) {
                        seq1 = pos1.getInt("sequence_number");
                    }
                }

                if (field2.has("position")) {
                    JSONObject pos2 = field2.getJSONObject("position");
                    if (pos2.has("sequence_number")) {
                        seq2 = pos2.getInt("sequence_number");
                    }
                }

                return Integer.compare(seq1, seq2);
            } catch (Exception e) {
                return 0; // fallback comparison
            }
        });
		
		for (String fieldLinkName : fieldLinkNames) {
			JSONObject fieldPropObj = fieldsObj.getJSONObject(fieldLinkName);
			handleFieldPositionInput(fieldPropObj,isFieldInsideSubform);
		}
		
		// Placements can leave gaps or overlaps in the numbering, so every sequence is rebuilt
		// before being written back.
		reSequenceFieldsInRowOrder();
		
		// Writes the final row, column and sequence back into every entry, including auto sections
		// added while applying inputs. Entries left out of the layout, such as buttons, are skipped.
		JSONObject fieldPositions = getFieldVSPosition();
		for (String fieldLinkName : fieldsObj.keySet()) {
			JSONObject fieldPropObj = fieldsObj.getJSONObject(fieldLinkName);
			FieldPosition fieldPos = (FieldPosition) fieldPositions.opt(fieldLinkName);
			if (fieldPos == null) {
				continue;
			}
			JSONObject positionObj = new JSONObject();
			positionObj.put("row", fieldPos.getRow());
			positionObj.put("column", fieldPos.getColumn());
			positionObj.put("sequence_number", fieldPos.getSequence());
			fieldPropObj.put("position", positionObj);
		}
	}

	/**
	 * Renumbers every field from 1 upward, walking rows, then columns within a row, then fields
	 * within a column in ascending order, and rekeys each column map by the new numbers. Row 1
	 * column 0 holding 3, and row 2 with column 1 holding 5 and 9 and column 2 holding 6, become
	 * 1, 2, 3 and 4: a row's whole first column is numbered before its next.
	 */
	private void reSequenceFieldsInRowOrder() throws Exception{
		int globalSeq = 1;
		for (RowHolder rowHolder : formPosHolder.getRowsMap().values()) {
			for (ColumnHolder colHolder : rowHolder.getColumnsMap().values()) {
				TreeMap<Integer, FieldInfoHolder> oldFieldsMap = colHolder.getFieldsMap();
				TreeMap<Integer, FieldInfoHolder> newFieldsMap = new TreeMap<Integer, FieldInfoHolder>();
				for(FieldInfoHolder fieldHolder:oldFieldsMap.values()) {
					fieldHolder.setSequenceNumber(globalSeq);
					newFieldsMap.put(globalSeq,fieldHolder);
					globalSeq++;
				}
				colHolder.setFieldsMap(newFieldsMap);
			}
		}
	}

	/**
	 * Classifies the entries by which of row, column and sequence_number their position holds; an
	 * empty object counts as all present. The first entry sets the class, an entry with only some
	 * keys is MIXED at once, and any later entry that differs also gives MIXED, as when one entry
	 * has all three keys and the next has none.
	 */
	private POSITION_SCENARIO getPositionsScenario(JSONObject fieldsObj) {
		if(fieldsObj.isEmpty()) {
			return POSITION_SCENARIO.ALL_PRESENT;
		}
		
		POSITION_SCENARIO scenario = null;
		
		for (String fieldLinkName : fieldsObj.keySet()) {
			JSONObject fieldPropObj = fieldsObj.getJSONObject(fieldLinkName);
			JSONObject positionObj = fieldPropObj.has("position") ? fieldPropObj.getJSONObject("position") : new JSONObject();
			if(scenario == null) {
				if (positionObj.has("row") && positionObj.has("column") && positionObj.has("sequence_number")) {
					scenario = POSITION_SCENARIO.ALL_PRESENT;
				}else {
					if(positionObj.has("row") || positionObj.has("column") || positionObj.has("sequence_number")) {
						scenario = POSITION_SCENARIO.MIXED;
					}else {
						scenario = POSITION_SCENARIO.ALL_ABSENT;
					}
				}
			}else {
				if ((positionObj.has("row") && positionObj.has("column") && positionObj.has("sequence_number")
						&& scenario == POSITION_SCENARIO.ALL_PRESENT)
						|| (!positionObj.has("row") && !positionObj.has("column") && !positionObj.has("sequence_number")
						&& scenario == POSITION_SCENARIO.ALL_ABSENT)) {
					continue;
				}
				scenario = POSITION_SCENARIO.MIXED;
			}
			if(scenario == POSITION_SCENARIO.MIXED) {
				break;
			}
		}
		return scenario;
	}

	/**
	 * Places one input entry in the grid. An entry with a full position is inserted at that row
	 * and sequence, taking any earlier copy of the field out first; an entry without a position is
	 * appended only when new, and an existing field keeps its place.
	 */
	private void handleFieldPositionInput(JSONObject fieldObj, boolean isFieldInsideSubform) throws Exception {
		try {
			JSONObject positionObj = fieldObj.has("position") ? fieldObj.getJSONObject("position") : new JSONObject();
			// Only ADDED and MODIFIED entries are placed; any other status throws.
			ComponentStatus componentStatus = ComponentStatus.fromValue(fieldObj.getString("component_status"));
			if(!(componentStatus == ComponentStatus.ADDED || componentStatus == ComponentStatus.MODIFIED)) {
				throw new Exception("UnSupported ComponentStatus is sent:" + componentStatus);
			}
			boolean isFieldAdd = (componentStatus == ComponentStatus.ADDED);
			
			boolean isSection = false;
			boolean isSubform = false;
	        String fieldLinkName = fieldObj.getString("link_name");
			DelugeFormComponentBean formCompBean = null;
			// New fields are typed from the input's component_type, while modified fields are
			// typed from the bean already in the form, which must exist.
			if(isFieldAdd) {
				 FieldUISpecificComponentType fieldUISpecificComp = FieldUISpecificComponentType.getPropertyFromName(fieldObj.getString("component_type"));
				 isSection = (fieldUISpecificComp == FieldUISpecificComponentType.SECTION) ? true : false;
				 isSubform = (fieldUISpecificComp == FieldUISpecificComponentType.SUB_FORM) ? true : false;
			}else if(componentStatus == ComponentStatus.MODIFIED) {
				 formCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
				 if(formCompBean == null) {
					 throw new Exception("No such field exist with "+ fieldLinkName + " in  " + fieldObj);
				 }
				 isSection = (formCompBean.getComponentType() == 35) ? true : false;
				 isSubform = formCompBean.isSubForm();
			}else {
				throw new Exception("UnSupported ComponentStatus is sent:" + componentStatus);
			}

			if (positionObj.has("row") || positionObj.has("column") || positionObj.has("sequence_number")) {
				// A position holding only some of the three keys is rejected.
				if (!(positionObj.has("row") && positionObj.has("column") && positionObj.has("sequence_number"))) { 
					throw new Exception("This case is not yet supported");
				}

				short row = (short) positionObj.getInt("row");
				int sequenceNumber = positionObj.getInt("sequence_number");
				byte col = (byte) positionObj.getInt("column");
				
				// Sections and fields inside an inline form use column 0, and any other field
				// asked for column 0 goes to column 1; a subform given column 0 outside an inline
				// form ends up in column 1.
				if(col != 0 && (isSection||isFieldInsideSubform)) {
					col = 0;
				}else if(col == 0 &&  (!isSection) && !(isFieldInsideSubform)) {
					col = 1;
				}
				
				// A modified field whose sequence, row and column already match its bean is left
				// as it is.
				if(!isFieldAdd) {
					if(	formCompBean.getSequenceNumber() == sequenceNumber &&  
						formCompBean.getFieldRow() == row &&
						col == formCompBean.getFieldColumn()) {
						return;
					}
				}
				
				
				// Sections and subforms head a whole row, so they move or insert a row and shift
				// the sequences of later fields by the number of fields they bring.
				if(isSection||isSubform) {
					TreeMap<Byte, ColumnHolder> columnsMap = null;
					
					// A new section or subform brings only its own entry; a moved section brings
					// every field of its row, its own entry included.
					int fieldsAffectedCount = 1;
					if(!isFieldAdd) {
						Short oldRow = null;
						// Finds the row this field heads, matched by the row's name.
						for (Map.Entry<Short, RowHolder> rowEntry : formPosHolder.getRowsMap().entrySet()) {
							if (fieldLinkName.equals(rowEntry.getValue().getRowFieldLinkName())) {
								oldRow = rowEntry.getKey();
								break;
							}
						}
						
						TreeMap<Short, RowHolder> oldRowsMap = formPosHolder.getRowsMap();
						if((oldRow != null) && oldRowsMap.containsKey(oldRow) && oldRowsMap.get(oldRow).getRowFieldLinkName().equals(fieldLinkName)) {
					        int oldSequenceNumber = oldRowsMap.get(oldRow).getSequenceNumber(isFieldInsideSubform);
							columnsMap = oldRowsMap.get(oldRow).getColumnsMap();
							if(isSection) {
								fieldsAffectedCount = 0;
								for (ColumnHolder colHolder : columnsMap.values()) {
									fieldsAffectedCount = fieldsAffectedCount + colHolder.getFieldsMap().size();
								}
							}
							// The old row is taken out and later rows and sequences close the gap;
							// a section at 4 with fields at 5 and 6 gives a count of 3, so a field
							// at 7 becomes 4 and each later row moves up one.
							oldRowsMap.remove(oldRow);
							this.updateSequencesRelatedtoField(formBean, fieldLinkName,  oldSequenceNumber,-fieldsAffectedCount); //move up
							this.updateRowRelatedtoField(formBean, fieldLinkName,  oldRow, -1); //move up
						}
					}
					
					// Room is then made at the target: fields from the target sequence on move
					// down by the same count and rows from the target row on move down one,
					// skipping anything named after this field.
					this.updateSequencesRelatedtoField(formBean, fieldLinkName,  sequenceNumber,  fieldsAffectedCount); //Make space for new section
					this.updateRowRelatedtoField(formBean, fieldLinkName,  row,  +1); //Make space for newRow
					
					// A row is created only if the target number is free, grouped 2 for a subform
					// and 1 for a section.
					if (formPosHolder.getRow(row) == null) {
						formPosHolder.createAndGetRowHolder(row,fieldLinkName,isSubform?2:1);
					}
					RowHolder rowHolder = formPosHolder.getRow(row);
					
					// A moved row keeps its columns and fields, renumbered in order from the
					// target sequence, so a section moved to 10 with two fields gives 10, 11 and
					// 12; a new one gets only its own entry, in column 1 for a subform and 0 for a
					// section.
					if(!isFieldAdd && columnsMap != null) {
					    int tempSequenceNumber = sequenceNumber;
						for (ColumnHolder  colHolder: columnsMap.values()) {
							TreeMap<Integer,FieldInfoHolder> newFieldsMap = new TreeMap<Integer,FieldInfoHolder>();
							for(FieldInfoHolder fieldHoder :colHolder.getFieldsMap().values()) {
								fieldHoder.setSequenceNumber(tempSequenceNumber);
								newFieldsMap.put(tempSequenceNumber, fieldHoder);
								tempSequenceNumber++;
							}
							colHolder.setFieldsMap(newFieldsMap);
						}
						rowHolder.setColumnsMap(columnsMap);
					}else {
						ColumnHolder colHolder = rowHolder.getColumn(isSubform ? (byte) 1 : (byte) 0, true);
						colHolder.addField(sequenceNumber,new FieldInfoHolder(fieldLinkName,sequenceNumber));
					}
					return;
				}
				
				// A moved plain field is first taken out of its old column, and every field from
				// its old sequence on moves up one to close the gap.
				if(!isFieldAdd) {
					Integer currentSeq = null;
					RowHolder foundRowHolder = null;
					ColumnHolder foundColHolder = null;
					//Remove Old Entry
					for (RowHolder rh : formPosHolder.getRowsMap().values()) {
						for (ColumnHolder ch : rh.getColumnsMap().values()) {
							for (Map.Entry<Integer, FieldInfoHolder> fe : ch.getFieldsMap().entrySet()) {
								if (fe.getValue().getFieldLinkName().equals(fieldLinkName)) {
									currentSeq = fe.getKey();
									foundRowHolder = rh;
									foundColHolder = ch;
									break;
								}
							}
							if(currentSeq != null) {
								break;
							}
						}
						if(currentSeq != null) {
							break;
						}
					}
					
					if (currentSeq != null) {
						foundColHolder.getFieldsMap().remove(currentSeq);
						updateSequencesRelatedtoField(formBean, fieldLinkName, currentSeq, -1);
					}
				}
				
				RowHolder rowHolder;
				// Outside an inline form, a plain field aimed at a missing row or a subform row
				// gets a new row headed by an auto section: rows from the target on move down one,
				// sequences from the target on move down two, the section takes the target
				// sequence and the field the next, so row 3 at sequence 7 puts the section at 7
				// and the field at 8.
				if(!isFieldInsideSubform && (!formPosHolder.getRowsMap().containsKey(row) || formPosHolder.getRow(row).getGroupedField() == 2)) {
					this.updateRowRelatedtoField(formBean, null,  row,  +1); //Make space for newRow
					this.updateSequencesRelatedtoField(formBean, fieldLinkName,  sequenceNumber,  2); //Make space for section (SectionField,FieldInNewRow ie. 2 fields)
				
					rowHolder = createRowField(fieldLinkName, row, sequenceNumber,isSection,isSubform);
					sequenceNumber = sequenceNumber + 1;//Make space for the field in newly created row
				}else {
					// If the target equals the row's own sequence, the field is placed one after
					// it; every field from that number on then moves down one.
					if(!isFieldInsideSubform && formPosHolder.getRow(row).getSequenceNumber(isFieldInsideSubform) == sequenceNumber) {
						sequenceNumber =  sequenceNumber + 1; //To Make space for field in the old row
					}
					this.updateSequencesRelatedtoField(formBean,fieldLinkName,  sequenceNumber,  +1);
					rowHolder = formPosHolder.getRow(row);
					// Inside an inline form a missing row is simply created with grouping 0, with
					// no section heading it.
					if(rowHolder == null && isFieldInsideSubform) {
						formPosHolder.createAndGetRowHolder(row,fieldLinkName,0);
						rowHolder = formPosHolder.getRow(row);
					}
				}
				
				ColumnHolder colHolder = rowHolder.getColumn(col, true);
				colHolder.addField(sequenceNumber,new FieldInfoHolder(fieldLinkName,sequenceNumber));
				// The sequence actually used is recorded back in the entry's position.
				positionObj.put("sequence_number", sequenceNumber);
			} else {
				// A modified field without a position keeps its current place.
				if (!isFieldAdd) {
					return;
				}
				
				RowHolder rowHolder;
				Map.Entry<Short, RowHolder> lastRowObj = formPosHolder.getRowsMap().lastEntry();
				// Inside an inline form a new field joins the last row, or row 0 headed by the
				// parent subform field when the grid is empty.
				if(isFieldInsideSubform) { 
					if(lastRowObj == null) {
						if(formPosHolder.getRow((short) 0) == null) {
							FormComponentBean parentFormCompBean = formBean.getParentSubformFieldBean();
							String parentFieldLinkName = parentFormCompBean == null?null:parentFormCompBean.getLabelName();
							formPosHolder.createAndGetRowHolder((short) 0,parentFieldLinkName,2);//Parent as Subform is assumed, but  can change.
						}
						rowHolder = formPosHolder.getRow((short) 0);
					}else {
						rowHolder = lastRowObj.getValue();
					}
				}else 
				if ((lastRowObj == null || (lastRowObj.getValue().getGroupedField() == 2) || isSection || isSubform )) {
					rowHolder = createRowField(fieldLinkName, null,null,isSection,isSubform);
				}else
				if(lastRowObj.getValue().getGroupedField() == 1 ) {
					rowHolder = lastRowObj.getValue();
				}else {
					throw new Exception("Case not covered");
				}
				
				// A plain field is never placed into a subform row outside an inline form.
				if(!isFieldInsideSubform && !isSubform && rowHolder.getGroupedField() == 2) {
					throw new Exception("Mapping FieldRow to a Subform is not Supported.");
				}
				
				byte defaultCol = 1;
				if(isFieldInsideSubform) {
					defaultCol = 0;
				}else
				if(isSection) {
					defaultCol = 0;
				}
				ColumnHolder colHolder = rowHolder.getColumn(defaultCol,true);
				TreeMap<Integer,FieldInfoHolder> fieldsMap = colHolder.getFieldsMap();
				// Sections and subforms were already entered by createRowField. A plain field goes
				// after the last field of its column, or one after the row's own sequence when the
				// column is empty, so a column holding 5 and 6 gives 7; outside an inline form
				// every field from there on moves down one.
				if(!isSection && !isSubform) { //Neither a Section nor a Subform
					Integer sequenceNumber = null;
					if(fieldsMap.isEmpty()) {
						sequenceNumber = rowHolder.getSequenceNumber(isFieldInsideSubform) + 1 ;
					}else {
						sequenceNumber = fieldsMap.lastKey()+1;
					}
					
					colHolder.addField(sequenceNumber,new FieldInfoHolder(fieldLinkName,sequenceNumber));
					if(!isFieldInsideSubform) {
						this.updateSequencesRelatedtoField(formBean, fieldLinkName, sequenceNumber, +1);
					}
				}
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Creates a row headed by this section or subform, or by a new auto section for a plain field.
	 * A null row means append: the row goes one after the last row, at the sequence after the last
	 * field of that row's last column, or at row 1 sequence 1 in an empty grid.
	 */
	private RowHolder createRowField(String fieldLinkName, Short row, Integer sequenceNumber, boolean isSection, boolean isSubform) throws Exception {
		if(row == null) {
			Map.Entry<Short, RowHolder> lastRowObj = formPosHolder.getRowsMap().lastEntry();
			if (lastRowObj != null) {
				row = (short) (lastRowObj.getKey() + 1);
				Map.Entry<Byte, ColumnHolder> lastColObj = lastRowObj.getValue().getColumnsMap().lastEntry();
				Map.Entry<Integer, FieldInfoHolder> lastFieldObj = lastColObj.getValue().getFieldsMap().lastEntry();
				FieldInfoHolder fieldHolder = lastFieldObj.getValue();
				sequenceNumber = fieldHolder.getSequenceNumber() + 1;
			} else {
				row = 1;
				sequenceNumber = 1;
			}
		}
		String	rowFieldLinkName ;
		if(isSubform || isSection ) {
			rowFieldLinkName = fieldLinkName;
		}else {
			// Auto section names run Section, Section1, Section2 and so on, each passed through
			// PopulationUtil against the form and skipped while already a key of the input; the
			// counter then moves past the chosen name for the next call.
			rowFieldLinkName = autoSectionCounter == 0 ? "Section" : "Section" + autoSectionCounter ;
			rowFieldLinkName = PopulationUtil.getCorrectedLabelName(rowFieldLinkName, formBean);
			while (this.getFieldsObj().has(rowFieldLinkName)) {
				autoSectionCounter++;
				rowFieldLinkName = PopulationUtil.getCorrectedLabelName("Section" + autoSectionCounter, formBean);
			}
			autoSectionCounter++;

			// The auto section is added to the input as a new section in column 0 of the row, so
			// its final position is written back with the rest.
			JSONObject sectionPropsObj = new JSONObject();
			sectionPropsObj.put("component_type", FieldUISpecificComponentType.SECTION.getName());
			sectionPropsObj.put("link_name", rowFieldLinkName);
			JSONObject positionObj = new JSONObject();
			positionObj.put("row", row);
			positionObj.put("column", 0);
			positionObj.put("sequence_number", sequenceNumber);
			sectionPropsObj.put("position", positionObj);
			sectionPropsObj.put("component_status", ComponentStatus.ADDED.getStringValue());

			this.getFieldsObj().put(rowFieldLinkName, sectionPropsObj);
		}
		// The row is created only if its number is free; its heading entry goes in column 1 for a
		// subform and column 0 otherwise, at the row's sequence.
		if (formPosHolder.getRow(row) == null) {
			formPosHolder.createAndGetRowHolder(row,rowFieldLinkName,isSubform?2:1);
		}
		RowHolder rowHolder = formPosHolder.getRow(row);
		ColumnHolder colHolder = rowHolder.getColumn(isSubform ? (byte) 1 : 0, true);
		colHolder.addField(sequenceNumber,new FieldInfoHolder(rowFieldLinkName,sequenceNumber));
		return rowHolder;
	}

	/**
	 * Shifts by shiftCount the sequence of every field, in every row and column, whose sequence is
	 * at least the given number, except the named field; 3, 5 and 8 shifted by 2 from 5 give 3, 7
	 * and 10. Shifted entries are removed during the walk and put back after it, so a new key
	 * cannot overwrite an entry not yet visited.
	 */
	private void updateSequencesRelatedtoField(DelugeFormBean formBean, String skipFieldLinkName,int sequenceNumber, int shiftCount) throws Exception {
		for (RowHolder rowHolder : formPosHolder.getRowsMap().values()) {
			for (ColumnHolder colHolder : rowHolder.getColumnsMap().values()) {
				Iterator<Map.Entry<Integer, FieldInfoHolder>> fieldHoldersItr = colHolder.getFieldsMap().entrySet().iterator();
				HashMap<Integer, FieldInfoHolder> holdersMap = new HashMap<Integer, FieldInfoHolder>();
				while (fieldHoldersItr.hasNext()) {
					Map.Entry<Integer, FieldInfoHolder> fieldHoldObj = fieldHoldersItr.next();
					FieldInfoHolder fieldHolder = fieldHoldObj.getValue();
					// The test reads the holder's own sequence, not its map key.
					if ((skipFieldLinkName != null && skipFieldLinkName.equals(fieldHolder.getFieldLinkName()))|| fieldHolder.getSequenceNumber() < sequenceNumber) {
						continue;
					}
					fieldHoldersItr.remove();
					fieldHolder.setSequenceNumber(fieldHolder.getSequenceNumber() + shiftCount);
					holdersMap.put(fieldHolder.getSequenceNumber(), fieldHolder);
				}
				
				if (!holdersMap.isEmpty()) {
					colHolder.getFieldsMap().putAll(holdersMap);
				}
			}
		}
	}

	/**
	 * Shifts by shiftCount the number of every row at or after rowNumber, except the row named
	 * skipFieldLinkName, using the same remove then re-add step so renumbered rows cannot
	 * overwrite unvisited ones; a null name skips none.
	 */
	private void updateRowRelatedtoField(DelugeFormBean formBean,String skipFieldLinkName, short rowNumber, int shiftCount) throws Exception {
		Iterator<Map.Entry<Short, RowHolder>> rowHoldersItr = formPosHolder.getRowsMap().entrySet().iterator();
		HashMap<Short, RowHolder> holdersMap = new HashMap<Short, RowHolder>();
		while (rowHoldersItr.hasNext()) {
			Map.Entry<Short, RowHolder> rowHoldObj = rowHoldersItr.next();
			RowHolder rowHolder = rowHoldObj.getValue();
			if ((skipFieldLinkName != null && skipFieldLinkName.equals(rowHolder.getRowFieldLinkName()))|| rowHolder.getRowNumber() < rowNumber) {
				continue;
			}
			rowHoldersItr.remove();
			rowHolder.setRowNumber((short) (rowHolder.getRowNumber() + shiftCount));
			holdersMap.put(rowHolder.getRowNumber(), rowHolder);
		}

		if (!holdersMap.isEmpty()) {
			formPosHolder.getRowsMap().putAll(holdersMap);
		}
	}

	/**
	 * Renders a grid, or this helper's own when given null, as row number to column number to an
	 * array of sequence number and link name per field, in ascending order.
	 */
	public JSONObject getPositionsAsJSON(FieldPositionsHolder posHolder) throws Exception {
		JSONObject res = new JSONObject();
		TreeMap<Short, RowHolder> rowsMap = posHolder == null ? formPosHolder.getRowsMap() : posHolder.getRowsMap();
		for (Short row : rowsMap.keySet()) {
			if (res.has("" + row)) {
				throw new Exception("Contains Duplicate Row-" + row);
			}

			RowHolder rowHolder = rowsMap.get(row);
			TreeMap<Byte, ColumnHolder> columnsMap = rowHolder.getColumnsMap();
			JSONObject colObj = new JSONObject();
			for (Byte col : columnsMap.keySet()) {
				ColumnHolder colHolder = columnsMap.get(col);
				TreeMap<Integer, FieldInfoHolder> fieldsMap = colHolder.getFieldsMap();
				JSONArray fieldArr = new JSONArray();
				for (Integer seq : fieldsMap.keySet()) {
					JSONObject fieldInfoObj = new JSONObject();

					FieldInfoHolder fieldHolder = fieldsMap.get(seq);
					fieldInfoObj.put("sequenceNumber", fieldHolder.getSequenceNumber());
					fieldInfoObj.put("label", fieldHolder.getFieldLinkName());
					fieldArr.put(fieldInfoObj);
				}
				colObj.put("" + col, fieldArr);
			}
			res.put("" + row, colObj);
		}
		return res;
	}
	
	/**
	 * Maps each field link name in the grid to a FieldPosition of its row, column and sequence,
	 * which handleFieldsPositionInputs reads back by name; a name found twice keeps the last
	 * position in row, column and sequence order.
	 */
	public JSONObject getFieldVSPosition() throws Exception {
		JSONObject res = new JSONObject();
		TreeMap<Short, RowHolder> rowsMap = formPosHolder.getRowsMap();
		for (short row : rowsMap.keySet()) {
			RowHolder rowHolder = rowsMap.get(row);
			TreeMap<Byte, ColumnHolder> columnsMap = rowHolder.getColumnsMap();
			for (byte col : columnsMap.keySet()) {
				ColumnHolder colHolder = columnsMap.get(col);
				TreeMap<Integer, FieldInfoHolder> fieldsMap = colHolder.getFieldsMap();
				JSONArray fieldArr = new JSONArray();
				for (int seq : fieldsMap.keySet()) {
					JSONObject fieldInfoObj = new JSONObject();

					FieldInfoHolder fieldHolder = fieldsMap.get(seq);
					fieldInfoObj.put("sequenceNumber", fieldHolder.getSequenceNumber());
					fieldInfoObj.put("label", fieldHolder.getFieldLinkName());
					fieldArr.put(fieldInfoObj);
					FieldPosition pos = new FieldPosition((byte) 2, (short)seq, row, col);
					res.put(fieldHolder.getFieldLinkName(), pos);
				}
			}
		}
		return res;
	}
	
}
