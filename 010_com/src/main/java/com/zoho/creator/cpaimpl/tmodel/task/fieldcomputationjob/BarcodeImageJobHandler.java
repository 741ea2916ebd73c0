/*
 * Job handler that only queues barcode image generation for each record's barcode fields, keyed by
 * the record's record-link-id value. It reads no input fields and changes no field values, so
 * records are not persisted. The queued requests are dispatched together in doPostProcess, before
 * the base post-processing.
 */
package com.zoho.creator.cpaimpl.tmodel.task.fieldcomputationjob;

import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobExecutionStatus;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobInfo;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.DeferredFieldComputationHolder;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public class BarcodeImageJobHandler extends FieldComputationJobHandler
{

	private final static Logger LOGGER = Logger.getLogger(BarcodeImageJobHandler.class.getName());
	
	/**
	 * Component id of the form's RECORD_LINK_ID system field, resolved once in the constructor.
	 */
	private final Long recordIdFieldId;
	private final DeferredFieldComputationHolder deferredFieldComputationHolder = new DeferredFieldComputationHolder();

	public BarcodeImageJobHandler(FieldComputationJobTask fieldComputationJobTask, Long jobId, FieldComputationJobInfo fieldComputationJobInfo, FieldComputationJobExecutionStatus executionStatus) throws Exception
	{
		super(fieldComputationJobTask, jobId, fieldComputationJobInfo, executionStatus);
		ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(fieldComputationJobInfo.getFormId());
		this.recordIdFieldId = zcForm.getFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
	}

	@Override
	public Logger getLogger()
	{
		return LOGGER;
	}
	
	@Override
	public Set<Long> getInputFields() throws Exception
	{
		// Returns an empty immutable set, since image generation here reads no operand fields.
		return Set.of();
	}

	@Override
	public void doComputations(RecordImpl record) throws Exception
	{
		// Queues one request per record, covering every field id in the job.
		this.deferredFieldComputationHolder.addDeferredFieldComputation(CPAEnums.DeferredFieldComputationType.BARCODE_IMAGE_GENERATION, (Long)record.getValue(this.recordIdFieldId), fieldComputationJobInfo.getFieldIds());
	}
	
	@Override
	public void doPostProcess(List<RecordImpl> records) throws Exception
	{
		// Requests gathered across all records are dispatched before the base post-processing
		// runs.
		this.deferredFieldComputationHolder.dispatchDeferredFieldComputations();
		super.doPostProcess(records);
	}
	
	@Override
	public boolean shouldPersistRecords()
	{
		// Returns false because doComputations leaves the record's values unchanged.
		return false;
	}
	
}
