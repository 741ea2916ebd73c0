/*
 * Derives from a WriteOperation the bidirectional relations and records a write touches. Inserted
 * forms contribute all their bidirectional relations. An update contributes its record and the
 * mapping tables of updated bidirectional lookup fields. A delete contributes its records and its
 * form's bidirectional relations. Any failure is logged and wrapped in a CPARuntimeException.
 */
package com.zoho.creator.delugecpa.process;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.delugecpa.DelugeCacheHolder;
import com.zoho.creator.delugecpa.util.DelugeLayerUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WriteInvolvedEntities {

	private static final Logger LOGGER = Logger.getLogger(WriteInvolvedEntities.class.getName());

	private InvolvedRelations involvedRelations;

	private InvolvedRecords involvedRecords;

	public WriteInvolvedEntities(WriteOperation writeOperation, DelugeCacheHolder delugeCacheHolder) {
		try {
			involvedRelations = new InvolvedRelations();
			for (Long formId : writeOperation.getInsertedForms()) {
				involvedRelations.addAll(DelugeLayerUtil.getBiDirectionalRelations(formId));
			}

			// involvedRecords is created only for an update or delete, so for an insert-only write
			// getInvolvedRecords returns null.
			if (writeOperation.getUpdatedFormId() != null) {
				addIntoInvolvedRecords(writeOperation.getUpdatedFormId(), writeOperation.getUpdatedPKValue());
			}

			for (Long formCompId : writeOperation.getUpdatedFormComponents()) {
				ZCFormField updatedField = delugeCacheHolder.getMetaCacheHolder().getFormField(formCompId);
				if (updatedField.isBidirectionalLookup()) {
					involvedRelations.add(updatedField.getMappingTableName());
				}
			}

			// If both an update and a delete are present, the delete's form id and keys go into
			// the same InvolvedRecords after the update's.
			if (writeOperation.getDeletedFormId() != null) {
				addIntoInvolvedRecords(writeOperation.getDeletedFormId(), writeOperation.getDeletedPKValues());
				involvedRelations.addAll(DelugeLayerUtil.getBiDirectionalRelations(writeOperation.getDeletedFormId()));
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while constructing WriteInvolvedEntities", e);
			throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION);
		}
	}

	public InvolvedRelations getInvolvedRelations() {
		return involvedRelations;
	}

	public InvolvedRecords getInvolvedRecords() {
		return involvedRecords;
	}

	/**
	 * Creates the holder on first use so both the update and delete paths add to a single
	 * InvolvedRecords.
	 */
	private void addIntoInvolvedRecords(Long formId, Long pkValue) {
		if (involvedRecords == null) {
			involvedRecords = new InvolvedRecords();
		}
		involvedRecords.setFormId(formId);
		involvedRecords.addPK(pkValue);
	}

	private void addIntoInvolvedRecords(Long formId, Set<Long> pkValues) {
		if (involvedRecords == null) {
			involvedRecords = new InvolvedRecords();
		}
		involvedRecords.setFormId(formId);
		involvedRecords.addAllPKs(pkValues);
	}
}
