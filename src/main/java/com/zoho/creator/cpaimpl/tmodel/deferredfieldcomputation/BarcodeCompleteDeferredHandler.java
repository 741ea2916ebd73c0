/*
 * Computes barcode values for the requested barcode fields on each record, asks the base class to
 * write them back to the table, and generates the barcode images through the post-process hook on
 * groups of records.
 */
package com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation;

import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto.DeferredFieldComputationInput;
import com.zoho.creator.cpaimpl.tmodel.adapter.AdapterUtil;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.form.recordmodel.SystemValues;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Deferred handler that computes barcode values, persists them and then generates the barcode images.
 */
public class BarcodeCompleteDeferredHandler extends DeferredFieldComputationHandler
{
	/**
	 * Fetched once per handler and passed to every barcode calculation.
	 */
	private final SystemValues systemValues = AdapterUtil.getSystemValues(false);
	
	public BarcodeCompleteDeferredHandler(DeferredFieldComputationInput deferredFCInputProto) throws Exception
	{
		super(deferredFCInputProto);
	}

	@Override
	public Set<Long> getInputFields() throws Exception
	{
		// Merges the operand fields of every barcode field without duplicates, so the record query
		// selects only the values the barcodes are built from.
		Set<Long> inputFieldIds = new HashSet<>();
		for(Long barcodeFieldId : computationFieldIds)
		{
			inputFieldIds.addAll(metaCacheHolder.getOperandFieldsForBarcodeField(barcodeFieldId));
		}
		return Collections.unmodifiableSet(inputFieldIds);
	}

	@Override
	public void doComputations(RecordImpl record) throws Exception
	{
		fieldComputationProcessor.calculateAndSetBarcodeFields(record, computationFieldIds, systemValues);
	}

	@Override
	public boolean hasPostProcess()
	{
		return true;	// For barcode image generation from computed barcode value
	}

	@Override
	public void doPostProcess(List<RecordImpl> records) throws Exception
	{
		for(RecordImpl record : records)
		{
			fieldComputationProcessor.generateBarcodeImages(record, computationFieldIds);
		}
	}

	@Override
	public boolean shouldPersistRecords()
	{
		return true;	// Barcode values to be persisted
	}

	/**
	 * Every barcode field is persisted as a CHAR column, so the base class's per-field metadata
	 * lookup is skipped.
	 */
	@Override
	protected ColumnDataType getColumnDataType(Long computationFieldId) throws Exception
	{
		return BasicDataType.CHAR;
	}
}
