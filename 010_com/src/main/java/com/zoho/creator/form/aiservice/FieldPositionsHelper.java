/*
 * Builds a row, column and sequence layout of a form's fields and applies requested field
 * additions and moves to that layout. The constructor fills a FieldPositionsHolder from the form's
 * existing components: rows keyed by row number, each holding columns keyed by column number, each
 * holding field entries keyed by sequence number. handleFieldsPositionInputs takes JSON field
 * entries keyed by link name and places each one at its given or a default position, shifting the
 * sequence and row numbers of the other entries to make room. It then writes the final row, column
 * and sequence back into the entries. Plain fields that need a new row outside a subform get an
 * auto-created section, which is added to the same JSON object, so fieldsObj must be set before
 * createRowField runs.
 */
package com.zoho.creator.form.aiservice;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants.ComponentStatus;
import com.zoho.creator.edit.form.FieldEnums;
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
import java.util.Map.Entry;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldPositionsHelper {

	
	/**
	 * Built once in the constructor and then changed in place by every add or move that
	 * handleFieldsPositionInputs applies.
	 */
	FieldPositionsHolder	formPosHolder;
	private DelugeFormBean	formBean;
	/**
	 * The caller's field entries, kept so that createRowField can add the sections it auto-creates
	 * next to them.
	 */
	private JSONObject		fieldsObj;
	
	/**
	 * Says whether every field entry has all three position keys (row, column, sequence_number),
	 * none of them, or a mix.
	 */
	private enum POSITION_SCENARIO{
		ALL_PRESENT, ALL_ABSENT, MIXED
	}
	/**
	 * The layout is computed at construction, so later calls always work on a snapshot of the form
	 * as it was when this object was created.
	 */
	public FieldPositionsHelper(DelugeFormBean formBean) throws Exception {
		
		this.formBean=formBean;
		this.formPosHolder=constructAndGetFieldPositions(formBean);
	}
	
	public FieldPositionsHolder getFieldPositionsHolder() {
		return formPosHolder;
	}
	private JSONObject getFieldsObj() {
		return fieldsObj;
	}
	private void setFieldsObj(JSONObject fieldsObj) {
		this.fieldsObj = fieldsObj;
	}
	/**
	 * Each kept component becomes a FieldInfoHolder stored under its sequence number, inside the
	 * column and row it belongs to; rows are created on demand and named after the first component
	 * seen in them.
	 */
	private FieldPositionsHolder constructAndGetFieldPositions (FormBean formBean) throws Exception{
		
		FieldPositionsHolder posHolder=new FieldPositionsHolder();
		for(FormComponentBean fieldBean:formBean.getFormComponents().values()) {
			
			// Added components with no sequence number are skipped, and so is any component whose
			// sequence number is zero or negative.
			if((fieldBean.isAdd() && fieldBean.getSequenceNumber()==null) || fieldBean.getSequenceNumber()<=0) {
				continue;
			}
			
			if(fieldBean.getvisibilityType()==3) {
				continue;
			}
			if(fieldBean instanceof ButtonComponentBean) {
				continue;
			}
			
			// A row of -1 means the component has no row, so it goes to row 1 and takes its column
			// from getDisplayColumn instead of getFieldColumn.
			Short rowNumber=(fieldBean.getFieldRow()!=-1)?fieldBean.getFieldRow():1;
			if(posHolder.getRow(rowNumber)==null) {
				posHolder.createAndGetRowHolder(rowNumber, fieldBean.getLabelName(),(byte) 0);
			}
			RowHolder rowHolder=posHolder.getRow(rowNumber);
			// The row's grouped marker is 1 for a section (type 35) and 2 for a subform; later
			// placement logic uses these markers to decide where new fields may go.
			if(fieldBean.getComponentType()==35) {
				rowHolder.setGroupedField((byte)1);
			}
			else if(fieldBean.getComponentType()==13 && ((RelatedFormComponentBean)fieldBean).isSubForm() ) {
				rowHolder.setGroupedField((byte)2);
			}
			ColumnHolder colHolder=rowHolder.getColumn((byte)( (fieldBean.getFieldRow()!=-1)?fieldBean.getFieldColumn():fieldBean.getDisplayColumn()),true);
			FieldInfoHolder fieldHolder=new FieldInfoHolder(fieldBean.getLabelName(), fieldBean.getSequenceNumber());
			colHolder.addField(fieldBean.getSequenceNumber(), fieldHolder);
		}
		
		return posHolder;
	}
	
	/**
	 * All entries must agree on whether they carry a position. Each entry is applied in turn, and
	 * then the computed row, column and sequence are written into every entry found in the layout,
	 * including any section entries added along the way.
	 */
	public void handleFieldsPositionInputs(JSONObject fieldsObj) throws Exception {
		
		POSITION_SCENARIO scenario=getPositionsScenario(fieldsObj);
		if(scenario==POSITION_SCENARIO.MIXED || scenario==null) {
			throw new Exception("This mixed position scenario is not supported:"+scenario);
		}
		
		// For inline (subform) forms, fields are placed in row 0, and sequence numbers are not
		// shifted when a field is added without a position.
		boolean isFieldInsideSubform=FormEnums.FormCategory.isInlineForm(formBean.getFormCategory());
		
		setFieldsObj(fieldsObj);
		
		// The keys are copied first because createRowField may add section entries to fieldsObj
		// during this loop; those added entries are not applied here, only given positions below.
		List<String> fieldLinkNames=new ArrayList<String>(fieldsObj.keySet());
		for(String fieldLinkName:fieldLinkNames) {
			
			JSONObject fieldPropObj=fieldsObj.getJSONObject(fieldLinkName);
			handleFieldPositionInput(fieldPropObj,isFieldInsideSubform);
		}
		
		// The positions are read only after every entry has been applied, because each placement
		// can shift the sequence and row numbers of fields placed earlier.
		JSONObject fieldPositions=getFieldVSPosition();
		
		for(String fieldLinkName:fieldsObj.keySet()) {
			
			JSONObject fieldPropObj=fieldsObj.getJSONObject(fieldLinkName);
			FieldPosition fieldPos=(FieldPosition)fieldPositions.opt(fieldLinkName);
			if(fieldPos==null) {
				continue;
			}
			JSONObject positionObj=new JSONObject();
			positionObj.put("row", fieldPos.getRow());
			positionObj.put("column", fieldPos.getColumn());
			positionObj.put("sequence_number", fieldPos.getSequence());
			fieldPropObj.put("position", positionObj);
		}
	}
	/**
	 * The first entry sets the scenario and every later entry must match it. For example, if A has
	 * row, column and sequence_number and B has none, the result is MIXED and the loop stops. An
	 * empty object counts as ALL_PRESENT, so no work is rejected.
	 */
	private POSITION_SCENARIO getPositionsScenario(JSONObject fieldsObj) {
		
		if(fieldsObj.isEmpty()) {
			return POSITION_SCENARIO.ALL_PRESENT;
		}
		POSITION_SCENARIO scenario=null;
		for(String fieldLinkName:fieldsObj.keySet()) {
			
			JSONObject fieldPropObj=fieldsObj.getJSONObject(fieldLinkName);
			JSONObject positionObj=fieldPropObj.has("position")?fieldPropObj.getJSONObject("position") : new JSONObject();
			if(scenario==null) {
				if(positionObj.has("row") && positionObj.has("column") && positionObj.has("sequence_number")) {
					scenario=POSITION_SCENARIO.ALL_PRESENT;
				}
				else if(!positionObj.has("row") && !positionObj.has("column") && !positionObj.has("sequence_number")) {
					scenario=POSITION_SCENARIO.ALL_ABSENT;
				}
				else {
					scenario=POSITION_SCENARIO.MIXED;
				}
			}
			else {
				// Matching the current scenario keeps it unchanged; any other combination of keys
				// turns it into MIXED.
				if((positionObj.has("row") && positionObj.has("column") && positionObj.has("sequence_number") && scenario==POSITION_SCENARIO.ALL_PRESENT) || 
						(!positionObj.has("row") && !positionObj.has("column") && !positionObj.has("sequence_number") && scenario==POSITION_SCENARIO.ALL_ABSENT)) {
				}
				else {
					scenario=POSITION_SCENARIO.MIXED;
				}
			}
			if(scenario==POSITION_SCENARIO.MIXED) {
				break;
			}
			
		}
		return scenario;
	}
	
	/**
	 * Only ADDED and MODIFIED statuses are accepted. An added field's kind comes from its
	 * component_type name, and a modified field's kind comes from its existing component bean.
	 * Then one of two paths runs: a default placement when no position keys are given, or an exact
	 * placement when all three are given.
	 */
	private void handleFieldPositionInput(JSONObject fieldObj, boolean isFieldInsideSubform) throws Exception {
		
		try {

			
			JSONObject positionObj=fieldObj.has("position")?fieldObj.getJSONObject("position") : new JSONObject();
			ComponentStatus componentStatus=ComponentMetadataConstants.ComponentStatus.fromValue(fieldObj.getString("component_status"));
			if(componentStatus!=ComponentStatus.ADDED && componentStatus!=ComponentStatus.MODIFIED) {
				throw new Exception("UnSupported ComponentStatus is sent:"+componentStatus);
			}
			boolean isFieldAdd=(componentStatus==ComponentStatus.ADDED)?true:false;
			boolean isSection=false,isSubform=false;
			String fieldLinkName=fieldObj.getString("link_name");
			DelugeFormComponentBean formCompBean=null;
			if(isFieldAdd) {
				FieldUISpecificComponentType fieldUISpecificComp=FieldEnums.FieldUISpecificComponentType.getPropertyFromName(fieldObj.getString("component_type"));
				isSection=(fieldUISpecificComp==FieldUISpecificComponentType.SECTION)?true:false;
				isSubform=(fieldUISpecificComp==FieldUISpecificComponentType.SUB_FORM)?true:false;
			}
			else if(componentStatus==ComponentStatus.MODIFIED) {
				// A modified field is expected to exist in the form; its row, column and sequence
				// from the bean are used below as its old position.
				formCompBean=(DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
				isSection=(formCompBean.getComponentType()==35)?true:false;
				isSubform=formCompBean.isSubForm();
			}
			else {
				throw new Exception("UnSupported ComponentStatus is sent:"+componentStatus);
			}
			// With no position, a modified field keeps its current place, and an added field is
			// appended after the last row's contents.
			if(!positionObj.has("row") && !positionObj.has("column") && !positionObj.has("sequence_number")) {
				if (!isFieldAdd) {
					return;
				}			
				RowHolder rowHolder=null;
				
				Entry<Short, RowHolder> lastRowObj=formPosHolder.getRowsMap().lastEntry();
				// Inside a subform every field shares one row: the last row if one exists,
				// otherwise row 0, which is created with the parent subform field's name and the
				// subform marker 2.
				if(isFieldInsideSubform) {	
					if(lastRowObj==null) {
						if(formPosHolder.getRow((short) 0)==null) {
							FormComponentBean parentFormCompBean=formBean.getParentSubformFieldBean();
							String parentFieldLinkName=(parentFormCompBean==null)?null:parentFormCompBean.getLabelName();
							formPosHolder.createAndGetRowHolder((short) 0,parentFieldLinkName,(byte)2);
						}
						rowHolder=formPosHolder.getRow((short) 0);
					}	
					else {
						rowHolder=lastRowObj.getValue();
					}
				}
				else {
					// A plain field can join the last row only if that row is a section (marker
					// 1). A section, a subform, an empty layout or a last row that is a subform
					// gets a new row from createRowField instead.
					if((lastRowObj!=null && lastRowObj.getValue().getGroupedField()!=2) && (!isSection && !isSubform)) {
						if(lastRowObj.getValue().getGroupedField()==1) {
							//Append to the last section row
							rowHolder=lastRowObj.getValue();
						}
						else {
							throw new Exception("Case not covered");
						}
					}
					else {
						rowHolder=createRowField(fieldLinkName,null,null,isSection , isSubform);
					}
					// A subform row can only hold the subform itself, so a plain field must never
					// end up there.
					if(!isSubform && rowHolder.getGroupedField()==2) {
						throw new Exception("Mapping FieldRow to a Subform is not Supported.");
					}
					
				}
				// Plain fields go to column 1 of a section row, while section headers and all
				// subform-inline fields use column 0.
				byte defaultCol=1;
				if(isFieldInsideSubform) {
					defaultCol=0;
				}else if(isSection) {
					defaultCol=0;
				}
				ColumnHolder colHolder=rowHolder.getColumn(defaultCol,true);
				
				TreeMap<Integer, FieldInfoHolder> fieldsMap=colHolder.getFieldsMap();
				// Sections and subforms were already placed by createRowField, so only the column
				// needs to exist.
				if((isSection || isSubform)) {
					return;
				}
				Integer sequenceNumber=null;
				// An empty column takes the next number after the row's own sequence. Otherwise
				// the field goes after the column's last entry; for example, a last key of 7 gives
				// sequence 8.
				if(fieldsMap.isEmpty()) {
					sequenceNumber=rowHolder.getSequenceNumber(isFieldInsideSubform)+1;
				}
				else {
					sequenceNumber=fieldsMap.lastKey()+1;
				}
				// The field is added first and then skipped by name, so only the other entries at
				// or after the new number move up by one.
				colHolder.addField(sequenceNumber, new FieldInfoHolder(fieldLinkName,sequenceNumber));
				if(!isFieldInsideSubform) {
					updateSequencesRelatedtoField(formBean,fieldLinkName,sequenceNumber,1);
				}
				 
				
				return;
			}
			else if(positionObj.has("row") && positionObj.has("column") && positionObj.has("sequence_number")) { 
				// The given position acts as the new position.
				
				short row=(short) positionObj.getInt("row");
				// The given row, column and sequence are the target position; for a plain field,
				// the final sequence may be bumped and is then written back into positionObj.
				int sequenceNumber=positionObj.getInt("sequence_number");
				byte col=(byte) positionObj.getInt("column");
				// A modified field whose bean already has exactly this row, column and sequence
				// needs no change.
				if(!isFieldAdd) {
					if(formCompBean.getSequenceNumber()==sequenceNumber && formCompBean.getFieldRow()==row && col==formCompBean.getFieldColumn()) {
						return;
					}
				}
				if(!isSection && !isSubform) {
					int oldSequenceNumber;
					short oldRow;
					byte oldColumn;
					// The field's old entry is removed only if its old slot really holds this link
					// name, and the later entries then close the gap by moving down one.
					if(!isFieldAdd) {
						oldSequenceNumber=formCompBean.getSequenceNumber();
						oldRow=formCompBean.getFieldRow();
						oldColumn=formCompBean.getFieldColumn();
						if(formPosHolder.getRowsMap().containsKey(oldRow)) {
							RowHolder oldRowHolder=formPosHolder.getRow(oldRow);
							if(oldRowHolder.getColumnsMap().containsKey(oldColumn)) {
								TreeMap<Integer,FieldInfoHolder> oldFieldsMap=oldRowHolder.getColumnsMap().get(oldColumn).getFieldsMap();
								if(oldFieldsMap.containsKey(oldSequenceNumber)) {
									if(oldFieldsMap.get(oldSequenceNumber).getFieldLinkName().equals(fieldLinkName)) {
										oldFieldsMap.remove(oldSequenceNumber);
										updateSequencesRelatedtoField(formBean,fieldLinkName,oldSequenceNumber,-1);
									}
								}
								
							}
						}
					}		
					RowHolder rowHolder;
					// A target row that does not exist, or that is a subform row, needs a new
					// section row. Rows from the target onward move down by one, and sequences
					// from the target onward move up by two to make room for the section and the
					// field. The section takes the requested number and the field takes the next
					// one.
					if(!isFieldInsideSubform  && (!formPosHolder.getRowsMap().containsKey(row) || formPosHolder.getRow(row).getGroupedField()==2)){
						//Another new Row
						updateRowRelatedtoField(formBean,null,row,1);
						updateSequencesRelatedtoField(formBean,fieldLinkName,sequenceNumber,2);
						
						rowHolder=createRowField(fieldLinkName,row,sequenceNumber,isSection,isSubform);
						sequenceNumber++;
					} 
					else {
						// Asking for the sequence of the row's own header would collide with it,
						// so the field goes one after the header instead.
						if(!isFieldInsideSubform && formPosHolder.getRow(row).getSequenceNumber(isFieldInsideSubform)==sequenceNumber) {
							sequenceNumber++;
						}
						updateSequencesRelatedtoField(formBean,fieldLinkName,sequenceNumber,1);
						if(formPosHolder.getRow(row)==null) {
							formPosHolder.createAndGetRowHolder(row, fieldLinkName, (byte) 0);
						}
						rowHolder=formPosHolder.getRow(row);
						//Existing Row
					}
					ColumnHolder colHolder=rowHolder.getColumn(col,true);
					colHolder.addField(sequenceNumber, new FieldInfoHolder(fieldLinkName,sequenceNumber));
					// The possibly bumped sequence is written back so that the caller's entry
					// matches the layout.
					positionObj.put("sequence_number", sequenceNumber);
					
					return;
				}
				else  {
					// A section or subform moves as a whole row. sequenceDiff is how many sequence
					// numbers the row takes: 1, or for an existing section the count of all
					// entries in its columns.
					int sequenceDiff=1;
					TreeMap<Byte,ColumnHolder> columnsMap=null;
					if(!isFieldAdd) {
						short oldRow=formCompBean.getFieldRow();
						TreeMap<Short,RowHolder> oldRowsMap=formPosHolder.getRowsMap();
						// The old row is moved only if it is really headed by this field. Its
						// entries are then closed up by sequenceDiff and the rows after it move up
						// by one.
						if(oldRowsMap.containsKey(oldRow) && oldRowsMap.get(oldRow).getRowFieldLinkName().equals(fieldLinkName)) {
							int oldSequenceNumber=oldRowsMap.get(oldRow).getSequenceNumber(isFieldInsideSubform);
							
							columnsMap=oldRowsMap.get(oldRow).getColumnsMap();
							if(isSection) {
								sequenceDiff=0;
								for(ColumnHolder colHolder:columnsMap.values()) {
									sequenceDiff+=colHolder.getFieldsMap().size();
								}
							}												
							oldRowsMap.remove(oldRow);
							updateSequencesRelatedtoField(formBean,fieldLinkName,oldSequenceNumber,-sequenceDiff);
							updateRowRelatedtoField(formBean,fieldLinkName,oldRow,-1);
						}
					}
					
					// Room is made at the target. For example, a section of 3 entries moving from
					// 5 to 10 first shifts entries from 5 onward down by 3, then shifts entries
					// from 10 onward up by 3.
					updateSequencesRelatedtoField(formBean,fieldLinkName,sequenceNumber,sequenceDiff);
					updateRowRelatedtoField(formBean, fieldLinkName, row,1);
					
					if(formPosHolder.getRow(row)==null) {
						formPosHolder.createAndGetRowHolder(row, fieldLinkName, (byte)((isSubform)?2:1));
					}
					RowHolder rowHolder=formPosHolder.getRow(row);
					// A new row, or one whose old row was not found, holds only its header: column
					// 1 for a subform, column 0 for a section.
					if(isFieldAdd || columnsMap==null) {
						ColumnHolder colHolder=rowHolder.getColumn((isSubform)?(byte)1:0,true);
						colHolder.addField(sequenceNumber, new FieldInfoHolder(fieldLinkName,sequenceNumber));
					}
					else { //FieldModify
						// The moved row's entries are renumbered one after another from the target
						// sequence, going through columns in key order, and the old columns are
						// then attached to the new row.
						int tempSequenceNumber=sequenceNumber;
						for(ColumnHolder colHolder:columnsMap.values()) {
							TreeMap<Integer,FieldInfoHolder> newFieldsMap=new TreeMap<Integer,FieldInfoHolder>();
							for(FieldInfoHolder fieldHoder:colHolder.getFieldsMap().values()) {
								fieldHoder.setSequenceNumber(tempSequenceNumber);
								newFieldsMap.put(tempSequenceNumber, fieldHoder);
								tempSequenceNumber++;
							}
							colHolder.setFieldsMap(newFieldsMap);
						}
						rowHolder.setColumnsMap(columnsMap);
					}
					
				}
			}
			else {
				
				throw new Exception("This case is not yet supported");
			}
		}
		
		catch(Exception ex) {
			// Errors reach the caller unchanged.
			throw ex;
		}
	}

	//Assume Only 1 Column in A Row
	private RowHolder createRowField(String fieldLinkName, Short row,Integer sequenceNumber,boolean isSection,boolean isSubform) throws Exception {
		// With no row given, the new row goes after the last row, and its sequence follows the
		// last entry of that row's last column; for example, last row 4 ending at sequence 12
		// gives row 5 and sequence 13. An empty layout starts at row 1 and sequence 1.
		if(row==null) {
			Entry<Short, RowHolder> lastRowObj=formPosHolder.getRowsMap().lastEntry();
			if(lastRowObj!=null) {
				row=(short)(lastRowObj.getKey()+1); //New Row Number
				Entry<Byte,ColumnHolder> lastColObj=lastRowObj.getValue().getColumnsMap().lastEntry();
				Entry<Integer,FieldInfoHolder> lastFieldObj=lastColObj.getValue().getFieldsMap().lastEntry();
				FieldInfoHolder fieldHolder=lastFieldObj.getValue();
				sequenceNumber=fieldHolder.getSequenceNumber()+1; //New Field Sequence
			}else {
				row=1;
				sequenceNumber=1;
			}
		}
		//non section-subform fields have rowHolder with a corresponding section
		//Create corresponding Section
		String rowFieldLinkName;
		if(isSubform || isSection) {
			rowFieldLinkName=fieldLinkName;
		}
		else {
			// A plain field cannot start a row by itself, so an ADDED section is created with a
			// label name made unique for the form. The section is recorded in fieldsObj at column
			// 0 and at the row and sequence computed above.
			rowFieldLinkName=PopulationUtil.getCorrectedLabelName("Section", formBean);
			JSONObject sectionPropsObj=new JSONObject();
			sectionPropsObj.put("component_type", FieldEnums.FieldUISpecificComponentType.SECTION.getName());
			sectionPropsObj.put("link_name", rowFieldLinkName);
			JSONObject positionObj=new JSONObject();
			positionObj.put("row", row);
			positionObj.put("column",0);
			positionObj.put("sequence_number", sequenceNumber);
			sectionPropsObj.put("position", positionObj);
			sectionPropsObj.put("component_status", ComponentStatus.ADDED.getStringValue());
			getFieldsObj().put(rowFieldLinkName, sectionPropsObj);
		}
		// The row's header entry is stored under the row's sequence number, which
		// getSequenceNumber on the row is then expected to report.
		if(formPosHolder.getRow(row)==null) {
			formPosHolder.createAndGetRowHolder(row, rowFieldLinkName, (byte)((isSubform)?2:1));
		}
		RowHolder rowHolder=formPosHolder.getRow(row);
		ColumnHolder colHolder=rowHolder.getColumn((isSubform)?(byte)1:0,true);
		colHolder.addField(sequenceNumber, new FieldInfoHolder(rowFieldLinkName,sequenceNumber));
		return rowHolder;
	}
	
	/**
	 * In every column, each entry whose sequence is at or above the threshold moves by shiftCount,
	 * except the entry named by skipFieldLinkName. Shifted entries are taken out through the
	 * iterator and put back with their new keys only after the scan, so they cannot collide with
	 * entries not yet visited or be shifted twice.
	 */
	private void updateSequencesRelatedtoField(DelugeFormBean formBean,String skipFieldLinkName,int sequenceNumber,int shiftCount) throws Exception {
		for(RowHolder rowHolder:formPosHolder.getRowsMap().values()) {
			for(ColumnHolder colHolder:rowHolder.getColumnsMap().values()) {
				Iterator<Entry<Integer,FieldInfoHolder>> fieldHoldersItr=colHolder.getFieldsMap().entrySet().iterator();
				HashMap<Integer,FieldInfoHolder> holdersMap=new HashMap<Integer,FieldInfoHolder>();
				while(fieldHoldersItr.hasNext()) {
					FieldInfoHolder fieldHolder=fieldHoldersItr.next().getValue();
					if((skipFieldLinkName!=null && skipFieldLinkName.equals(fieldHolder.getFieldLinkName())) || fieldHolder.getSequenceNumber()<sequenceNumber) {
						continue;
					}
					fieldHoldersItr.remove();
					fieldHolder.setSequenceNumber(fieldHolder.getSequenceNumber()+shiftCount);
					holdersMap.put(fieldHolder.getSequenceNumber(),fieldHolder);
				}
				if(!holdersMap.isEmpty()) {
					colHolder.getFieldsMap().putAll(holdersMap);
				}
				
			}
		}
	}
	/**
	 * Works like the sequence shift, but for whole rows. Each row at or after rowNumber, other
	 * than the row headed by skipFieldLinkName, gets its stored row number and its map key moved
	 * by shiftCount.
	 */
	private void updateRowRelatedtoField(DelugeFormBean formBean,String skipFieldLinkName,short rowNumber,int shiftCount) throws Exception {
		Iterator<Entry<Short,RowHolder>> rowHoldersItr=formPosHolder.getRowsMap().entrySet().iterator();
		HashMap<Short,RowHolder> holdersMap=new HashMap<Short,RowHolder>();
		while(rowHoldersItr.hasNext()) {
			RowHolder rowHolder=rowHoldersItr.next().getValue();
			if((skipFieldLinkName!=null && skipFieldLinkName.equals(rowHolder.getRowFieldLinkName())) || rowHolder.getRowNumber()<rowNumber) {
				continue;
			}
			rowHoldersItr.remove();
			rowHolder.setRowNumber((short)(rowHolder.getRowNumber()+shiftCount));
			holdersMap.put(rowHolder.getRowNumber(),rowHolder);
		
		}
		if(!holdersMap.isEmpty()) {
			formPosHolder.getRowsMap().putAll(holdersMap);
		}
		
	}

	
	/**
	 * Produces a JSON object shaped as row to column to an ordered array of sequenceNumber and
	 * label pairs. It reads the given holder, or this object's own layout when null is passed.
	 */
	public JSONObject getPositionsAsJSON(FieldPositionsHolder posHolder) throws Exception {
		
		JSONObject res=new JSONObject();
		
		TreeMap<Short,RowHolder> rowsMap=(posHolder==null)?formPosHolder.getRowsMap():posHolder.getRowsMap();
		for(short row:rowsMap.keySet()) {
			
			if(res.has(row+"")) {
				throw new Exception("Contains Duplicate Row-"+row);
			}
			
			RowHolder rowHolder=rowsMap.get(row);
			TreeMap<Byte,ColumnHolder> columnsMap=rowHolder.getColumnsMap();
			JSONObject colObj=new JSONObject();
			for(byte col:columnsMap.keySet()) {
				
				ColumnHolder colHolder=columnsMap.get(col);
				TreeMap<Integer,FieldInfoHolder> fieldsMap=colHolder.getFieldsMap();
				JSONArray fieldArr=new JSONArray();
				for(int seq:fieldsMap.keySet()) {
					JSONObject fieldInfoObj=new JSONObject();
					FieldInfoHolder fieldHolder=fieldsMap.get(seq);
					fieldInfoObj.put("sequenceNumber", fieldHolder.getSequenceNumber());
					fieldInfoObj.put("label",fieldHolder.getFieldLinkName());
					fieldArr.put(fieldInfoObj);
				}
				colObj.put(col+"", fieldArr);
			}
			res.put(row+"", colObj);
		}
		return res;
	}
	/**
	 * fieldLinkName->FieldPosition(row, column, sequence)
	 */
	public JSONObject getFieldVSPosition() throws Exception {
		
		JSONObject res=new JSONObject();
		
		TreeMap<Short,RowHolder> rowsMap=formPosHolder.getRowsMap();
		for(short row:rowsMap.keySet()) {
			RowHolder rowHolder=rowsMap.get(row);
			TreeMap<Byte,ColumnHolder> columnsMap=rowHolder.getColumnsMap();
			for(byte col:columnsMap.keySet()) {
				ColumnHolder colHolder=columnsMap.get(col);
				TreeMap<Integer,FieldInfoHolder> fieldsMap=colHolder.getFieldsMap();
				JSONArray fieldArr=new JSONArray();
				for(int seq:fieldsMap.keySet()) {
					JSONObject fieldInfoObj=new JSONObject();
					FieldInfoHolder fieldHolder=fieldsMap.get(seq);
					fieldInfoObj.put("sequenceNumber", fieldHolder.getSequenceNumber());
					fieldInfoObj.put("label",fieldHolder.getFieldLinkName());
					fieldArr.put(fieldInfoObj);
					// Every entry becomes a FieldPosition built from its row, column and sequence
					// key, with the sequence narrowed to short. If a link name appears more than
					// once, the entry visited last (highest row, then column, then sequence) wins.
					FieldPosition pos=new FieldPosition((byte)2, (short)seq, row, col);
					res.put(fieldHolder.getFieldLinkName(),pos);
				}
			}
		}
		return res;
	}
	
}
