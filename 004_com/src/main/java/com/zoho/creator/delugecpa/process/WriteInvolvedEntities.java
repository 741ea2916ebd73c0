package com.zoho.creator.delugecpa.process;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.delugecpa.util.DelugeLayerUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class holds the information of formId pkValue and related mapping table for write operation.
 * This class acts as a wrapper for the clients to send the necessary information to DelugeLayer.
 * 
 *
 */
public class WriteInvolvedEntities {
	private static final Logger LOGGER = Logger.getLogger(WriteInvolvedEntities.class.getName());
	
	private InvolvedRelations involvedRelations;
	private InvolvedRecords involvedRecords;
	
	/**
	 * Inserted and deleted forms add every one of their bidirectional mapping tables. Updated
	 * components add one only when they are bidirectional lookups. Any failure is rethrown as
	 * CPARuntimeException.
	 */
	public WriteInvolvedEntities(WriteOperation writeOp) {
		try {
		involvedRelations = new InvolvedRelations();
		
		for(Long formId : writeOp.getInsertedForms()) {
			involvedRelations.addAll(DelugeLayerUtil.getBiDirectionalRelations(formId));
		}
		if(writeOp.getUpdatedFormId() != null) {
			// Update and delete share one InvolvedRecords. Primary keys pile up across both calls,
			// but setFormId keeps only the last form id.
			addIntoInvolvedRecords(writeOp.getUpdatedFormId(), writeOp.getUpdatedPKValue());
		}
		for(Long formCompId: writeOp.getUpdatedFormComponents()) {
			ZCFormField updatedField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
			if(updatedField.isBidirectionalLookup())
				involvedRelations.add(updatedField.getMappingTableName());
		}
		
		if(writeOp.getDeletedFormId() != null) {
			addIntoInvolvedRecords(writeOp.getDeletedFormId(), writeOp.getDeletedPKValues());
			// checking bi-di relations of deleted form
			involvedRelations.addAll(DelugeLayerUtil.getBiDirectionalRelations(writeOp.getDeletedFormId()));
		}
		
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while constructing WriteInvolvedEntities",e);
			throw new CPARuntimeException(e);
		}
	}
	
	/**
	 * This method will get the involvedRelations per write operation executed.
	 * @return involvedRelations
	 */
	public InvolvedRelations getInvolvedRelations() {
		return involvedRelations;
	}
	
	/**
	 * This method will return the formId of the modified entity involved and the list of pkValues modified.
	 * @return involvedRecords - null if no record was updated or deleted
	 */
	public InvolvedRecords getInvolvedRecords() {
		return involvedRecords;
	}
	
	/**
	 * Created lazily, so getInvolvedRecords stays null when nothing was updated or deleted.
	 */
	private void addIntoInvolvedRecords(Long formId, Long pkValue) {
		if(involvedRecords == null) { involvedRecords = new InvolvedRecords();}
		involvedRecords. setFormId(formId);
		involvedRecords.addPK(pkValue);
	}
	
	private void addIntoInvolvedRecords(Long formId, Set<Long> pkValues) {
		if(involvedRecords == null) { involvedRecords = new InvolvedRecords();}
		involvedRecords. setFormId(formId);
		involvedRecords.addAllPKs(pkValues);
	}
}
