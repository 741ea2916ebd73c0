/*
 * Queues barcode image generation for each record of a split job, without recalculating any field
 * value. doComputations adds each record's id and the job's field ids to a queue. doPostProcess
 * sends the whole queue before the base post-processing. No input fields are read and records are
 * not persisted.
 */
package com.zoho.creator.cpaimpl.tmodel.task.fieldcomputationjob;

import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationSplitJob;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.DeferredFieldComputationHolder;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public class BarcodeImageJobHandler extends FieldComputationJobHandler {

	private static final Logger LOGGER = Logger.getLogger(BarcodeImageJobHandler.class.getName());
	
	private final Long recordIdFieldId;
    
	private final DeferredFieldComputationHolder deferredFieldComputationHolder = new DeferredFieldComputationHolder();
	
	public BarcodeImageJobHandler(FieldComputationSplitJob fieldComputationSplitJob) throws Exception {
		super(fieldComputationSplitJob);
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(fieldComputationSplitJob.getFormId());
		// Id of the form's record-link system field, used to read each record's id in
		// doComputations.
		this.recordIdFieldId = zcForm.getFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
	}
	
	@Override
	public Logger getLogger() {
		return LOGGER;
	}

	@Override
	public Set<Long> getInputFields() throws Exception {
		// Empty, because the images come from stored values and no operand fields are needed.
		return Set.of();
	}

	@Override
	public void doComputations(RecordImpl record) throws Exception {
		deferredFieldComputationHolder.addDeferredFieldComputation(CPAEnums.DeferredFieldComputationType.BARCODE_IMAGE_GENERATION, (Long) record.getValue(recordIdFieldId), fieldComputationSplitJob.getFieldIds());
	}

	@Override
	public void doPostProcess(List<RecordImpl> records) throws Exception {
		// One dispatch per batch covers every record queued by doComputations.
		deferredFieldComputationHolder.dispatchDeferredFieldComputations();
			
		super.doPostProcess(records);
	}

	@Override
	public boolean shouldPersistRecords() {
		// Nothing on the record changes here, so there is nothing to write back.
		return false;
	}
}
