/*
 * Recomputes the barcode field values on each record of a split job, then deletes that record's
 * stored barcode images. It also queues new image generation for the record. doComputations runs
 * per record and fills a shared queue and a storage cache. doPostProcess then sends out everything
 * queued in one pass before the base post-processing runs. The recomputed values are persisted,
 * and each computed column is typed CHAR.
 */
package com.zoho.creator.cpaimpl.tmodel.task.fieldcomputationjob;

import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationSplitJob;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.adapter.AdapterUtil;
import com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.DeferredFieldComputationHolder;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.filestorage.BarcodeStorage;
import com.zoho.creator.filestorage.impl.BarcodeStorageImpl;
import com.zoho.creator.form.recordmodel.SystemValues;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class BarcodeCompleteJobHandler extends FieldComputationJobHandler {

	private static final Logger LOGGER = Logger.getLogger(BarcodeCompleteJobHandler.class.getName());
	
	private final Long applicationId;
	private final SystemValues systemValues;

	/**
	 * Holds one storage object per barcode field id. It is created on the first record that needs
	 * it and reused for the rest of the job.
	 */
	private final Map<Long, BarcodeStorage> barcodeStorageMap = new HashMap<>();
	/**
	 * Gathers image-generation entries across every record until doPostProcess sends them.
	 */
	private final DeferredFieldComputationHolder deferredFieldComputationHolder = new DeferredFieldComputationHolder();
	
	public BarcodeCompleteJobHandler(FieldComputationSplitJob fieldComputationSplitJob) throws Exception {
		super(fieldComputationSplitJob);
		// Resolved once from the job's form and handed to each storage object created below.
		this.applicationId = CPAImplUtil.MMB.getForm(fieldComputationSplitJob.getFormId()).getApplicationMetaId();
		this.systemValues = AdapterUtil.getSystemValues(false);
	}

	@Override
	public Logger getLogger() {
		return LOGGER;
	}

	@Override
	public Set<Long> getInputFields() throws Exception {
		Set<Long> inputFields = new HashSet<>();
		
		// Joins the operand fields of every barcode field in the job; a field shared by two
		// barcodes appears once. The set is returned read-only.
		for(Long barcodeFieldId : fieldComputationSplitJob.getFieldIds()) {
    		inputFields.addAll(metaCacheHolder.getOperandFieldsForBarcodeField(barcodeFieldId));
    	}
		
		return Collections.unmodifiableSet(inputFields);
	}

	@Override
	public void doComputations(RecordImpl record) throws Exception {
		// Read before the fields are recalculated; it keys both the image deletion and the queued
		// generation.
		Long recordId = (Long) record.getValue(recordIdFieldId);
		
		fieldComputationProcessor.calculateAndSetBarcodeFields(record, fieldComputationSplitJob.getFieldIds(), systemValues);
		
		for(Long barcodeFieldId : fieldComputationSplitJob.getFieldIds()) {
			// Removes the image built from the earlier value, so only the one queued below remains
			// for this record.
			barcodeStorageMap.computeIfAbsent(barcodeFieldId, k -> new BarcodeStorageImpl(applicationId, fieldComputationSplitJob.getFormId(), barcodeFieldId)).deleteBarcode(recordId);
		}
		
		deferredFieldComputationHolder.addDeferredFieldComputation(CPAEnums.DeferredFieldComputationType.BARCODE_IMAGE_GENERATION, recordId, fieldComputationSplitJob.getFieldIds());
	}
	
	@Override
	public void doPostProcess(List<RecordImpl> records) throws Exception {
		// Sends all queued generations once per batch, before the base post-processing.
		deferredFieldComputationHolder.dispatchDeferredFieldComputations();
		
		super.doPostProcess(records);
	}

	@Override
	public boolean shouldPersistRecords() {
		return true;
	}

	@Override
	public ColumnDataType getColumnDataType(Long computationFieldId) throws Exception {
		// Every computed field maps to CHAR, whatever its id.
		return BasicDataType.CHAR;
	}
}
