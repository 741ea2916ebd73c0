/*
 * Works out the final row, column and sequence of every field in one form or subform, then records
 * each position as a hex string keyed both by link name and by component ID. Positions are held in
 * a shared tree, formTreeMap, that maps row to column to sequence to component ID. process builds
 * the tree from the previous order, drops deleted-selected fields and compacts it with
 * adjustPosition. It then rebuilds the tree from the deleted-unselected fields alone and lays the
 * kept and added fields over them. parentPatch, zcDeletedComponentTracking and
 * deletedUnSelectedPatchMap must be filled before executeComputation.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class FormFieldOrderComputator extends OrderComputator<FieldPosition> {
	
	private static final Logger LOGGER = Logger.getLogger(FormFieldOrderComputator.class.getName());
	
	@SuppressWarnings("serial")
	public static class NoParentSectionException extends RuntimeException {
		NoParentSectionException(Long compId) {
			super("Form Field does not have a parent section :: Comp ID " + compId);
		}
	}
	
	@SuppressWarnings("serial")
	public static class CorruptedPrevFFOrderException extends RuntimeException {
		/**
		 * MISSED_DELETE_ONLY is thrown by adjustPosition for a field that is in the order but is
		 * neither deleted nor present in the live form.
		 */
		public static enum Cause {MISSED_DELETE_ONLY, FF_ORDER_WITHOUT_FIELD}
		/**
		 * Copied from adjustPosition's test of whether the parent patch is itself a form field,
		 * that is, a subform.
		 */
		private final boolean isSubForm;
		public CorruptedPrevFFOrderException(Cause cause, Long compId, boolean isSubform) {
			super("Deleted component found in Previous FormFieldOrder :: " + cause + " :: Comp ID " + compId + " :: Is SubForm = " + isSubform);
			isSubForm = isSubform;
		}
		public boolean isSubForm() {
			return isSubForm;
		}
	}
	
	/**
	 * Nested TreeMaps, so every walk visits fields in ascending row, column and sequence order;
	 * process rebuilds this tree several times.
	 */
	private TreeMap<Integer, TreeMap<Integer, TreeMap<Integer, Long>>> formTreeMap = new TreeMap<Integer, TreeMap<Integer, TreeMap<Integer, Long>>>();
	private final Long formID;
	/**
	 * Deleted form-field patches keyed by component ID, or an empty map when the app meta has
	 * none.
	 */
	private final Map<Long, Patch> deletedPatches;

	/**
	 * Must be set before executeComputation; its deletion state decides whether the live form is
	 * loaded, and a FORMFIELD type marks the form as a subform.
	 */
	public Patch parentPatch;


	private ZCForm zcForm = null;
	/**
	 * Must hold a FormFieldPatch for each deleted-unselected component, because adjustPosition
	 * casts these entries and reads their flags.
	 */
	public Map<Long, Patch> deletedUnSelectedPatchMap = new HashMap<Long, Patch>();
	public ZCDeletedComponentTracking zcDeletedComponentTracking;
	
	public FormFieldOrderComputator(AppMeta appMeta, Long formID) {
		super(appMeta);
		this.formID = formID;
		deletedPatches = appMeta.getDeletedPatchesMap().containsKey(PackageConstants.CreatorComponentType.FORMFIELD) ? (Map) appMeta.getDeletedPatchesMap().get(PackageConstants.CreatorComponentType.FORMFIELD) : new HashMap<>();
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
		// Starts from an empty tree; fields that share a slot are pushed to the next free
		// sequence.
		buildLayoutTreeForPreviousOrder(previousStateOrder, true);

		// Takes each deleted-selected field out of the tree, finding it by row and column only.
		deletedSelectedComps.forEach((compID, fieldPos) ->
		{
			int row = fieldPos.getRow();
			int column = fieldPos.getColumn();
			int sequence = fieldPos.getSequence();

			TreeMap<Integer, Long> fieldMap = new TreeMap<Integer, Long>();
			TreeMap<Integer, TreeMap<Integer, Long>> columnMap = new TreeMap<Integer, TreeMap<Integer,Long>>();

			if (formTreeMap.get(row) != null) {
				columnMap = formTreeMap.get(row);
				if (columnMap.get(column) != null) {
					fieldMap = columnMap.get(column);
					// The comp ID is removed by value, since the tree builder may have moved it to a later slot.
					fieldMap.values().remove(compID);
				}
			}
		});
		
		// Compacts the tree into gap-free positions, so the deleted-unselected lookups below read
		// the renumbered positions.
		setPreviousStateOrder(adjustPosition(previousStateOrder));


		// Deleted-unselected fields keep their previous place, so the tree is rebuilt from them
		// alone and the other fields are fitted around them.
		final Map<Long, FieldPosition> DUFinPSOOrder = new LinkedHashMap<>();
		deletedUnSelectedComps.forEach((compID, fieldPos) -> {
			DUFinPSOOrder.put(compID, previousStateOrder.get(compID));
		});
		//build tree for restored and original layout
		buildLayoutTreeForPreviousOrder(DUFinPSOOrder, true);
		
		
		
		final Map<Long, FieldPosition> InterSectionDAO_ASF_PSO = new LinkedHashMap<>();
		
		// Sorts by ascending sequence; keys are unique, so the merge function is never called.
		Map<Long, FieldPosition> sortingDevOrder = developmentAppOrder.entrySet().stream().sorted((ele1, ele2) -> ele1.getValue().getSequence() - ele2.getValue().getSequence())
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (a,b) -> b, LinkedHashMap::new));
		
		//finding Interception of deployed, added and previousOrder.
		sortingDevOrder.forEach((compID, fieldPos) ->
		{
			// Added fields take their development position, and fields found in both orders keep
			// their previous one; development-only fields that were not added are left out.
			if(addedSelectedComps.containsKey(compID)) {
				InterSectionDAO_ASF_PSO.put(compID, fieldPos);
			}else if (previousStateOrder.containsKey(compID)) {
				InterSectionDAO_ASF_PSO.put(compID, previousStateOrder.get(compID));
			}
		});
		
		// Sorts again because the entries now mix development and previous sequences; the stream
		// sort is stable, so ties keep development order.
		Map<Long, FieldPosition> result = InterSectionDAO_ASF_PSO.entrySet().stream().sorted((ele1, ele2) -> ele1.getValue().getSequence() - ele2.getValue().getSequence())
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (a,b) -> b, LinkedHashMap::new));
		
		//for not deleted ones, previous Order is taken
		buildLayoutTree(result, false);
		
		// adjustPosition reads each field's size from this map, so the deleted-unselected fields
		// already in the tree must be in it too.
		result.putAll(DUFinPSOOrder);
		setFinalOrderedMap(adjustPosition(result));
	}


	private void postProcess() throws Exception {
		
		MetaManagerBeanImpl mmb = (MetaManagerBeanImpl) MetaManagerBeanImpl.getInstance();
		
		// When the parent is deleted, zcForm stays null and every link name comes from the
		// published components.
		if (!zcDeletedComponentTracking.isComponentDeleted(parentPatch.getComponentId(), parentPatch.getComponentType())) {
			zcForm = (ZCForm) mmb.getForm(formID);
		}
		ZCPublishedComponent zcpub = appMeta.getZcPub();

		finalOrderedMap.forEach((compID,fieldPos) -> {

			String position = fieldPos.getHex();
			try {

				String patchKey = PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()+"#"+compID;
				// Matches a key equal to type#compID or one that extends it with '#', so compID 12
				// does not match the key for 123.
				Optional<String> givenField = appMeta.unSelectedPatches.stream().filter(value-> value.equals(patchKey) || value.startsWith(patchKey+"#")).findFirst();
				
				String fieldLinkName;
				
				if(givenField.isPresent()) {
					fieldLinkName = zcpub.getPublishedComponentEntity(compID, PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()).getLinkName();

				}
				else if (zcForm == null) {
					fieldLinkName = zcpub.getPublishedComponentEntity(compID, PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()).getLinkName();
				}
				else
				fieldLinkName = zcForm.getFormComponentLabelName(compID);

				finalLinkNameOrderJSON.put(fieldLinkName, position);
				finalCompIDOrderJSON.put(compID.toString(), position);

			} catch (Exception e) {
				// A field whose name lookup fails is logged and left out of both result maps; the
				// remaining fields are still written.
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
			}

		});
		
	}

	/**
	 * Places each entry at its own row and column, clearing the tree first when reconstruct is
	 * true.
	 */
	private void buildLayoutTreeForPreviousOrder(Map<Long, FieldPosition> layoutMap, boolean reconstruct) throws Exception {
		
		if (reconstruct) {
			formTreeMap = new TreeMap<>();
		}

		
		layoutMap.forEach((compID, fieldPos) -> {
			
			int row = fieldPos.getRow();
			int column = fieldPos.getColumn();
			int sequence = fieldPos.getSequence();
			
			TreeMap<Integer, TreeMap<Integer, Long>> columnMap = new TreeMap<Integer, TreeMap<Integer,Long>>();
			TreeMap<Integer, Long> fieldMap = new TreeMap<Integer, Long>();
			
			if (formTreeMap.get(row) != null) {
				columnMap = formTreeMap.get(row);
				if (columnMap.get(column) != null) {
					fieldMap = columnMap.get(column);
				}
			}

			// On a collision the field moves down its column, e.g. with sequences 3 and 4 taken, a
			// field asking for 3 gets 5.
			while (fieldMap.get(sequence) != null) {
				sequence = sequence + 1;
			}
			
			fieldMap.put(sequence, compID);
			
			columnMap.put(column, fieldMap);
			
			// Adds empty columns from 1 up to this one, e.g. a first field at column 3 of a new
			// row leaves columns 1, 2 and 3 present; column 0 adds none.
			if(columnMap.size() <= column) {
				for(int i=1 ;i<=column;i++ ) {
					if(columnMap.get(i) == null) {
						columnMap.put(i, new TreeMap<>());
						formTreeMap.put(row, columnMap);
					}
				}				
			}
	
			formTreeMap.put(row, columnMap); 
		});

	}
	
	/**
	 * Unlike buildLayoutTreeForPreviousOrder, this moves section and subform fields whose row is
	 * already used to the first free row, and the fields that followed them go with them.
	 */
	private void buildLayoutTree(Map<Long, FieldPosition> layoutMap,boolean reconstruct) throws Exception {

		// Maps an original row to the row it was moved to and the last sequence used there.
		TreeMap<Integer,TreeMap<Integer,Integer>> oldRowVsNewRowandSeq = new TreeMap<>();
		
		if (reconstruct) {
			formTreeMap = new TreeMap<>();
		}

		
		layoutMap.forEach((compID, fieldPos) -> {
			
			int row = fieldPos.getRow();
			int column = fieldPos.getColumn();
			int sequence = fieldPos.getSequence();
			
			
			TreeMap<Integer, TreeMap<Integer, Long>> columnMap = new TreeMap<Integer, TreeMap<Integer,Long>>();
			TreeMap<Integer, Long> fieldMap = new TreeMap<Integer, Long>();
			
			TreeMap<Integer, TreeMap<Integer, Long>> columnMapForDeletedRowCheck = formTreeMap.containsKey(row)
					? formTreeMap.get(row) : columnMap;
					
					
					ZCFormField field = null;
					try {
						// If this lookup fails, field stays null, the check below throws, and the
						// catch logs it, so the field keeps its given row.
						field = MetaManagerBeanImpl.getInstance().getForm(formID).getFormField(compID);
					} catch (DataAccessException | MissingMetaObjectException e1) {
						LOGGER.log(Level.SEVERE,e1.getMessage());
					}

					
					try {
						if (field.isSectionField() || field.isSubForm() ) {
							
							TreeMap<Integer, Integer> newRowVsLatestSeq = new TreeMap<>();
							Integer oldRow = row;
							boolean proceedBelow = true;
							
							// A section stays in its row when that row lacks its column but column
							// 1 ends with a deleted-unselected field that is not a subform base
							// field; if that field has no patch, the failure is logged and the
							// section moves.
							if(field.isSectionField() && !columnMapForDeletedRowCheck.containsKey(column) && columnMapForDeletedRowCheck.containsKey(1) && !columnMapForDeletedRowCheck.get(1).isEmpty()) {
								Long id = (Long) columnMapForDeletedRowCheck.get(1).lastEntry().getValue();
								FormFieldPatch fieldPatch1 = null;
								fieldPatch1 = (FormFieldPatch) deletedUnSelectedPatchMap.get(id);
								try {
									if(!fieldPatch1.is_SubForm_BaseField()) {
										proceedBelow = false;
									}
								}catch(Exception e) {
									LOGGER.log(Level.SEVERE,e.getMessage());
								}
							}
							if(proceedBelow) {
								// E.g. a section at row 2, with rows 1 to 3 used, moves to row 4;
								// if row 3 ends at sequence 7, the section takes 8 and row 2 is
								// recorded as {4: 8}.
								row = getRow(formTreeMap, row);
								columnMapForDeletedRowCheck = formTreeMap.containsKey(row - 1)? formTreeMap.get(row - 1) : columnMapForDeletedRowCheck;
								if(!columnMapForDeletedRowCheck.isEmpty()) {
									TreeMap<Integer, Long> lastMap = columnMapForDeletedRowCheck.get(columnMapForDeletedRowCheck.lastKey());
									sequence = lastMap.lastEntry().getKey() + 1;
									newRowVsLatestSeq.put(row,sequence);
									oldRowVsNewRowandSeq.put(oldRow, newRowVsLatestSeq);
								}
							}
							
						} 
					}catch (Exception e) {
						LOGGER.log(Level.SEVERE,e.getMessage());
					}

					// Matches when an earlier section or subform in this pass was moved out of
					// this row.
					if (formTreeMap.get(row) != null && oldRowVsNewRowandSeq.containsKey(row)) {
						
						try {
						boolean processBelow = false;
							
							// A field follows the moved section when it is newly added, or when
							// its section dependency exists and is not deleted-unselected.
							if(addedSelectedComps.containsKey(compID)) {
								processBelow = true;
							} else {
								Published_Component pub = appMeta.getZcPub().getSectionDependency(compID, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMFIELD);
								if(pub != null && !deletedUnSelectedComps.containsKey(pub.getComponentId())) {
									processBelow = true;
								}
							}
							
							if(processBelow) {
								Integer oldRow = row;
								// Continuing the example, the next following field from row 2 goes
								// to row 4 with sequence 9, and the record becomes {4: 9}.
								TreeMap<Integer, Integer> newRowVsLatestSeq = oldRowVsNewRowandSeq.get(row);
								Integer key = newRowVsLatestSeq.firstKey();
								row = key;
								sequence = newRowVsLatestSeq.get(key) + 1 ;
								newRowVsLatestSeq.put(row,sequence);
								oldRowVsNewRowandSeq.put(oldRow, newRowVsLatestSeq);
							}
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE,e.getMessage());
						}
						
					}


					if (formTreeMap.get(row) != null) {
						columnMap = formTreeMap.get(row);
						if (columnMap.get(column) != null) {
							fieldMap = columnMap.get(column);
						}
					}

					while (fieldMap.get(sequence) != null) {
						sequence = sequence + 1;
					}
					
					fieldMap.put(sequence, compID);

					columnMap.put(column, fieldMap);

					if(columnMap.size() <= column) {
						for(int i=1 ;i<=column;i++ ) {
							if(columnMap.get(i) == null) {
								columnMap.put(i, new TreeMap<>());
								formTreeMap.put(row, columnMap);
							}
						}				
					}


					formTreeMap.put(row, columnMap); 
		});

	}

	/**
	 * Renumbers the tree walk into contiguous positions: one running sequence for the whole form,
	 * with rows and columns counted only when they hold a field, so gaps left by removals close
	 * up.
	 */
	private Map<Long, FieldPosition> adjustPosition(Map<Long, FieldPosition> fieldPositionMap) throws Exception {

		Map<Long, FieldPosition> returnMap = new LinkedHashMap<Long, FieldPosition>();
		// Subform rows and columns count from 0 instead of 1.
		Boolean isFormASubForm = (parentPatch.getComponentType().equals(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue())) ? true : false;
		ZCForm zcForm;
		Map<Long, ZCFormField> formFieldsMap = null;

		// formFieldsMap stays null when the parent is deleted, which turns off the live-form
		// checks below.
		if (!zcDeletedComponentTracking.isComponentDeleted(parentPatch.getComponentId(), parentPatch.getComponentType())) {
			zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
			formFieldsMap = zcForm.getFormFieldsMap();
		}

		int row = isFormASubForm?0:1;
		int sequence = 0;
		for (Integer rowNum : formTreeMap.keySet()) {
			boolean hasFieldInRow = false;
			int column = isFormASubForm?0:1;
			boolean processedSectionInRow = false;
			TreeMap<Integer, TreeMap<Integer, Long>> columnMap = formTreeMap.get(rowNum);
			for (Integer columnNum : columnMap.keySet()) {
				boolean hasFieldInColumn = false;
				TreeMap<Integer, Long> fieldMap = columnMap.get(columnNum);
				for (Integer sqNum : fieldMap.keySet()) {

					Long compID = fieldMap.get(sqNum);
					if (!deletedUnSelectedComps.containsKey(compID)) {
						// A field that is neither deleted-unselected nor in deletedPatches must
						// exist in the live form; otherwise the previous order is treated as
						// corrupt.
						if (!deletedPatches.containsKey(compID) && formFieldsMap != null ) {
							if (!formFieldsMap.containsKey(compID)) {
								throw new CorruptedPrevFFOrderException(CorruptedPrevFFOrderException.Cause.MISSED_DELETE_ONLY, compID, isFormASubForm);
							}
						}
					}
					boolean isSection = false;
					boolean isSubFormField = false;

					if (deletedUnSelectedComps.containsKey(compID)) {
						FormFieldPatch formFieldPatch = (FormFieldPatch) deletedUnSelectedPatchMap.get(compID);
						isSection = formFieldPatch.isSectionField();
						isSubFormField = formFieldPatch.isSubForm_SubField();
					} 
					
					// A deleted patch overrides the deleted-unselected patch's flags; live fields
					// use the form's own flags.
					if (deletedPatches.containsKey(compID)) {
						FormFieldPatch formFieldPatch = (FormFieldPatch) deletedPatches.get(compID);
						isSection = formFieldPatch.isSectionField();
						isSubFormField = formFieldPatch.isSubForm_SubField();
					} else if (formFieldsMap != null && !deletedUnSelectedComps.containsKey(compID)) {
						ZCFormField zcFormField = formFieldsMap.get(compID);
						isSection = zcFormField.isSectionField();
						isSubFormField = zcFormField.isSubForm();
					}

					// The first section in a row's first column goes to column 0, e.g. a section
					// in column 1 and fields A and B in column 2 give the section column 0 and A
					// and B column 1.
					if (column == 1 && !processedSectionInRow && !isSubFormField) {
						if (isSection) {
							column = 0;
							processedSectionInRow = true;
						} else {
							LOGGER.log(Level.SEVERE,"ADLM INFO :: Sectionless Field found\nComp ID = {0} : Deleted = {1}", new Object[] {compID, deletedPatches.containsKey(compID)});
						}
					}

					hasFieldInRow = hasFieldInColumn = true;
					sequence = sequence + 1;
					// The size comes from the input map, so every field in the tree must be a key
					// there.
					int fldSize = fieldPositionMap.get(compID).getSize();
					FieldPosition fp = new FieldPosition(fldSize, sequence, row, column);
					returnMap.put(compID, fp);
				}
				if (hasFieldInColumn) {
					++column; 
				}
			}
			if (hasFieldInRow) {
				++ row; 
			}
		}
		return returnMap;
	}
	
	private void setFinalOrderedMap(Map<Long, FieldPosition> finalOrderedMap) {
		this.finalOrderedMap = finalOrderedMap;
	}
	
	// Returns the first row number, starting at the given one, that is not yet used in the tree.
	public static Integer getRow(TreeMap<Integer, TreeMap<Integer, TreeMap<Integer, Long>>> formTreeMap , Integer row){
		// E.g. with rows 1 to 3 used, asking for row 2 recurses through 3 and returns 4.
		if (!formTreeMap.containsKey(row)) {
			return row;
		}
		row++;
		return getRow(formTreeMap,row);
	}
}
