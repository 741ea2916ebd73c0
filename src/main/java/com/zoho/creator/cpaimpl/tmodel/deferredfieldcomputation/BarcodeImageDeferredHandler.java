/*
 * Generates barcode images for the requested fields straight from each record's existing barcode
 * values, with nothing written back and no post-process step.
 */
package com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation;

import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto.DeferredFieldComputationInput;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Deferred handler that only generates barcode images from already computed barcode values.
 */
public class BarcodeImageDeferredHandler extends DeferredFieldComputationHandler
{
	public BarcodeImageDeferredHandler(DeferredFieldComputationInput deferredFCInputProto)
	{
		super(deferredFCInputProto);
	}

	@Override
	public Set<Long> getInputFields() throws Exception
	{
		// The barcode fields themselves are the only inputs, because their current values are what
		// the images are built from.
		return Collections.unmodifiableSet(computationFieldIds);
	}

	@Override
	public void doComputations(RecordImpl record) throws Exception
	{
		fieldComputationProcessor.generateBarcodeImages(record, computationFieldIds);
	}

	@Override
	public boolean hasPostProcess()
	{
		return false;
	}

	@Override
	public void doPostProcess(List<RecordImpl> records) throws Exception
	{
	}

	@Override
	public boolean shouldPersistRecords()
	{
		return false;
	}
}
