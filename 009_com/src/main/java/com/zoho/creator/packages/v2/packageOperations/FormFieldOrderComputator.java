/*
 * Computes the final field layout of one form by merging its previous state with the development
 * app's order, then publishes each field's position in JSON. process() loads positions into
 * formTreeMap (row, column, sequence to component id) and removes the deleted selected fields.
 * adjustPosition() renumbers that tree into compact positions. It then rebuilds the tree from the
 * kept deleted unselected fields and overlays the relevant development fields. postProcess() reads
 * finalOrderedMap and writes each position by label name and by component id. All input maps must
 * be set through the inherited setters before executeComputation().
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class FormFieldOrderComputator extends OrderComputator<FieldPosition>{

	private static final Logger LOGGER = Logger.getLogger(FormFieldOrderComputator.class.getName());

	/**
	 * Layout tree shared by buildLayoutTree() and adjustPosition(). TreeMaps make rows, then
	 * columns, then sequences iterate in ascending order.
	 */
	private TreeMap<Integer,TreeMap<Integer,TreeMap<Integer,Long>>> formTreeMap = new TreeMap<Integer, TreeMap<Integer,TreeMap<Integer,Long>>>();

	private Long formID;

	public FormFieldOrderComputator(AppMeta appMeta,Long formID) {
		super(appMeta);
		this.formID = formID;
	}


	@Override
	public void executeComputation() throws Exception {
		preProcess();
		process();
		postProcess();
	}

	private void preProcess() {
	}

	private void process() throws Exception {

		buildLayoutTree(previousStateOrder, true);

		// remove(key, value) clears the slot only while it still holds this compID, so a different
		// field at the same row, column and sequence stays.
		deletedSelectedComps.forEach((compID,fieldPos)->{
			int row = fieldPos.getRow();
			int column = fieldPos.getColumn();
			int sequence = fieldPos.getSequence();

			TreeMap<Integer, Long> fieldMap = new TreeMap<Integer, Long>();
			TreeMap<Integer,TreeMap<Integer, Long>> columnMap = new TreeMap<Integer, TreeMap<Integer,Long>>();
					
			if(formTreeMap.get(row)!=null) {
				columnMap = formTreeMap.get(row);
				if(columnMap.get(column)!=null) {
					fieldMap = columnMap.get(column);
					fieldMap.remove(sequence,compID);
				}
			}
		});

		// Removed fields are no longer in the tree, so they drop out of previousStateOrder, and
		// the remaining fields get compacted positions.
		setPreviousStateOrder(adjustPosition(previousStateOrder));


		Map<Long,FieldPosition> DUFinPSOOrder = new LinkedHashMap<Long, FieldPosition>();		//Deleted UnSelected Fields in Previous State Order


		// Positions come from the compacted previousStateOrder, not from the
		// deletedUnSelectedComps values.
		deletedUnSelectedComps.forEach((compID,fieldPos)->{
			DUFinPSOOrder.put(compID,previousStateOrder.get(compID));
		});

		// A fresh tree holding only these fields, so they claim their slots before any development
		// field is placed.
		buildLayoutTree(DUFinPSOOrder,true);

		Map<Long,FieldPosition> InterSectionDAO_ASF_PSO = new LinkedHashMap<Long, FieldPosition>();


		// Keeps development fields that are newly added and selected or already present in the
		// previous state, in their development positions.
		developmentAppOrder.forEach((compID,fieldPos)->{
			if(addedSelectedComps.containsKey(compID) || previousStateOrder.containsKey(compID)) {
				InterSectionDAO_ASF_PSO.put(compID,fieldPos);
			}
		});

		// Sorting by ascending sequence means that, within one cell, lower sequences are placed
		// first. Keys are already unique, so the merge function is never used.
		Map<Long,FieldPosition> result = InterSectionDAO_ASF_PSO.entrySet().stream().sorted((ele1,ele2)-> ele1.getValue().getSequence()-ele2.getValue().getSequence()).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (a,b)-> b, LinkedHashMap::new));


		// reconstruct is false, so a development field landing on an occupied sequence moves to
		// the next free one after the retained fields.
		buildLayoutTree(result,false);

		// adjustPosition() reads each tree field's size from this map, so the retained fields must
		// be in it too.
		result.putAll(DUFinPSOOrder);

		setFinalOrderedMap(adjustPosition(result));

	}

	private void postProcess() throws Exception {
		MetaManagerBeanImpl mmb = (MetaManagerBeanImpl) MetaManagerBeanImpl.getInstance();
		mmb.getApplication(appMeta.getApplicationId());
		ZCForm zcForm = mmb.getForm(formID);
		// An exception for one field is logged and the loop goes on, so that field can be missing
		// from the JSON output.
		finalOrderedMap.forEach((compID,fieldPos)->{
			String position = fieldPos.getHex();
			String fieldLinkName;
			try {
				fieldLinkName = zcForm.getFormComponentLabelName(compID);
				finalLinkNameOrderJSON.put(fieldLinkName, position);
				finalCompIDOrderJSON.put(compID.toString(), position);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,e.getMessage() , e);
			}
		});

	}

	/**
	 * When reconstruct is true, the tree starts empty; otherwise the fields are added to the
	 * existing tree. A taken sequence is bumped upward, e.g. 3 and 4 occupied puts the field at 5.
	 */
	private void buildLayoutTree(Map<Long,FieldPosition> layoutMap,boolean reconstruct) throws Exception {
		if(reconstruct) {
			formTreeMap = new TreeMap<Integer, TreeMap<Integer, TreeMap<Integer, Long>>>();
		}

		layoutMap.forEach((compID,fieldPos)->{
			int row = fieldPos.getRow();
			int column = fieldPos.getColumn();
			int sequence = fieldPos.getSequence();


			TreeMap<Integer, TreeMap<Integer,Long>> columnMap = new TreeMap<Integer, TreeMap<Integer,Long>>();
			TreeMap<Integer, Long> fieldMap = new TreeMap<Integer, Long>();
			if(formTreeMap.get(row)!=null) {
				columnMap = formTreeMap.get(row);
				if(columnMap.get(column)!=null) {
					fieldMap = columnMap.get(column);
				}

			}
			while(fieldMap.get(sequence)!=null) {
				sequence++;
			}

			fieldMap.put(sequence, compID);
			columnMap.put(column, fieldMap);
			// Fills lower column numbers with empty maps. For a field at column 2 in a new row,
			// column 1 is added. adjustPosition() skips empty columns.
			if(columnMap.size()<=column) {
				for(int i=1;i<=column;i++) {
					if(columnMap.get(i)==null) {
						columnMap.put(i, new TreeMap<Integer, Long>());
						formTreeMap.put(row, columnMap);
					}
				}
			}
			formTreeMap.put(row, columnMap);
		});
	}

	/**
	 * Every component id in the tree must be a key of fieldPositionMap, since its size is read
	 * there. Example, non-subform: rows {1:{1:{1:A},3:{1:B,4:C}},5:{1:{2:D}}} give A(seq 1,row
	 * 1,col 0), B(2,1,1), C(3,1,1), D(4,2,0).
	 */
	private Map<Long, FieldPosition> adjustPosition(Map<Long, FieldPosition> fieldPositionMap) throws DataAccessException, MissingMetaObjectException {
		Map<Long,FieldPosition> returnMap = new LinkedHashMap<Long, FieldPosition>();
		Boolean isSubForm = MetaManagerBeanImpl.getInstance().getForm(formID).isInlineSubForm();
		int row = isSubForm ? 0 : 1;
		int sequence = 0;
		for(Integer rowNum:formTreeMap.keySet()) {
			boolean hasFieldInRow = false;
			int column = 0;
			TreeMap<Integer,TreeMap<Integer,Long>> columnMap = formTreeMap.get(rowNum);
			for (Integer columnNum : columnMap.keySet()) {
				boolean hasFieldInColumn = false;
				TreeMap<Integer,Long> fieldMap = columnMap.get(columnNum);
				for(Integer sqNum:fieldMap.keySet()) {
					Long compID = fieldMap.get(sqNum);
					hasFieldInColumn = true;
					hasFieldInRow = true;
					// The sequence counter runs across the whole form. Row and column advance only
					// past non-empty cells, and the column restarts at 0 in each row.
					sequence++;
					int fldSize = fieldPositionMap.get(compID).getSize();
					FieldPosition fp = new FieldPosition(fldSize, sequence, row, column);
					returnMap.put(compID, fp);
				}
				if(hasFieldInColumn) {
					column++;
				}
			}
			if(hasFieldInRow) {
				row++;
			}
		}
		return returnMap;
	}

	private void setFinalOrderedMap(Map<Long,FieldPosition> finalOrderedMap) {
		this.finalOrderedMap = finalOrderedMap;
	}

}
