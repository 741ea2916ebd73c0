/*
 * Job handler that recalculates a form's barcode fields for each record in a job, deletes each
 * field's stored barcode for that record, and queues barcode image generation. The queued work is
 * collected across records and dispatched in doPostProcess before the base post-processing runs.
 * The job's input fields are the operand fields of its barcode fields. Records are persisted
 * afterwards, and every computed column is typed CHAR.
 */
package com.zoho.creator.cpaimpl.tmodel.task.fieldcomputationjob;

import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobExecutionStatus;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobInfo;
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
import java.util.function.Function;
import java.util.logging.Logger;

public class BarcodeCompleteJobHandler extends FieldComputationJobHandler
{

	private final static Logger LOGGER = Logger.getLogger(BarcodeCompleteJobHandler.class.getName());

	/**
	 * The application id is taken from the form's metadata and passed to each BarcodeStorageImpl.
	 */
	private final Long applicationId;
	private final SystemValues systemValues;
	/**
	 * Holds one storage per barcode field id; each is created on first use and reused for later
	 * records.
	 */
	private final Map<Long, BarcodeStorage> barcodeStorageMap = new HashMap<>();
	/**
	 * Collects the generation requests from every doComputations call until doPostProcess
	 * dispatches them.
	 */
	private final DeferredFieldComputationHolder deferredFieldComputationHolder = new DeferredFieldComputationHolder();

	public BarcodeCompleteJobHandler(FieldComputationJobTask fieldComputationJobTask, Long jobId, FieldComputationJobInfo fieldComputationJobInfo, FieldComputationJobExecutionStatus executionStatus) throws Exception
	{
		super(fieldComputationJobTask, jobId, fieldComputationJobInfo, executionStatus);
		// The form is looked up here, so a form id that cannot be resolved makes construction
		// fail.
		this.applicationId = CPAImplUtil.MMB.getForm(fieldComputationJobInfo.getFormId()).getApplicationMetaId();
		this.systemValues = AdapterUtil.getSystemValues(false);
	}

	@Override
	public Logger getLogger()
	{
		return LOGGER;
	}
	
	@Override
	public Set<Long> getInputFields() throws Exception
	{
		// Takes the union of the operand fields of all barcode fields in the job; the set drops
		// duplicates and is returned read-only.
		Set<Long> inputFields = new HashSet<>();
		for(Long barcodeFieldId : fieldComputationJobInfo.getFieldIds())
		{
			inputFields.addAll(metaCacheHolder.getOperandFieldsForBarcodeField(barcodeFieldId));
		}
		return Collections.unmodifiableSet(inputFields);
	}

	@Override
	public void doComputations(RecordImpl record) throws Exception
	{
		// The record id field id comes from the base handler; it is used both for deleting stored
		// barcodes and for queuing new images.
		Long recordId = (Long)record.getValue(this.recordIdFieldId);
		// The new values are computed first, then the old stored barcodes are deleted, then
		// regeneration is queued, so each record is handled in that order.
		this.fieldComputationProcessor.calculateAndSetBarcodeFields(record, fieldComputationJobInfo.getFieldIds(), systemValues);
		for(Long barcodeFieldId : fieldComputationJobInfo.getFieldIds())
		{
			this.barcodeStorageMap.computeIfAbsent(barcodeFieldId,
					new Function<Long, BarcodeStorage>()
					{
						@Override
						public BarcodeStorage apply(Long key)
						{
							return new BarcodeStorageImpl(applicationId, fieldComputationJobInfo.getFormId(), barcodeFieldId);
						}
					}).deleteBarcode(recordId);
		}
		// One request per record covers all of the job's field ids.
		deferredFieldComputationHolder.addDeferredFieldComputation(CPAEnums.DeferredFieldComputationType.BARCODE_IMAGE_GENERATION, recordId, fieldComputationJobInfo.getFieldIds());
	}
	
	@Override
	public void doPostProcess(List<RecordImpl> records) throws Exception
	{
		// The queued images are dispatched before the base post-processing.
		this.deferredFieldComputationHolder.dispatchDeferredFieldComputations();
		super.doPostProcess(records);
	}
	
	@Override
	public boolean shouldPersistRecords()
	{
		// Returns true because doComputations writes new barcode values into the record.
		return true;
	}
	
	@Override
	public ColumnDataType getColumnDataType(Long computationFieldId) throws Exception
	{
		// Every computed field gets CHAR, whatever the field id.
		return BasicDataType.CHAR;
	}
	
}
