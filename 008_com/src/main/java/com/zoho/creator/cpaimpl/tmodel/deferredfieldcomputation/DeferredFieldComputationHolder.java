/*
 * Queues deferred field computations and later sends them out in bounded batches. Each
 * addDeferredFieldComputation call files a record link id under its computation type and its exact
 * set of field ids, so records that need the same fields share one entry.
 * dispatchDeferredFieldComputations walks that map and splits both field ids and record link ids
 * so no batch goes over the type's execution limit. It builds one DeferredFieldComputationInput
 * per batch, hands each to the setup variant handler and then empties the map for reuse.
 */
package com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation;

import static com.zoho.commons.function.LuckyLambdas.rethrow;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.google.common.collect.Lists;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto.BarcodeComputationInput;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto.DeferredFieldComputationInput;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto.DeferredFieldComputationInput.Builder;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto.FormulaComputationInput;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto.ZiaComputationInput;
import com.zoho.creator.cpa.util.CPAEnums.DeferredFieldComputationType;
import com.zoho.creator.cpa.varianthandler.SetupVariantHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeferredFieldComputationHolder
{
	private static final Logger LOGGER = Logger.getLogger(DeferredFieldComputationHolder.class.getName());
	private static final SetupVariantHandler SETUP_VARIANT_HANDLER;
	/**
	 * Resolved once when the class loads; any failure is logged and rethrown as a runtime
	 * exception, so the class cannot be used without a handler.
	 */
	static
	{
		try
		{
			SETUP_VARIANT_HANDLER = SetupVariantHandler.getInstance();
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Failure during static initialization of " + DeferredFieldComputationHolder.class.getSimpleName(), e);
			throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.UNABLE_TO_CREATE_INSTANCE, DeferredFieldComputationHolder.class.getSimpleName());
		}
	}

	/**
	 * Maps type to field id set to record link ids. The field id set is a hash key, so it must not
	 * change after it is added.
	 */
	private final Map<DeferredFieldComputationType, Map<Set<Long>, Set<Long>>> deferredFCTypeVsInputs = new HashMap<>();
	private final Long superAdminZohoSpaceId = AppCreatorUtil.getZohoSpaceId();

	public void addDeferredFieldComputation(DeferredFieldComputationType deferredFieldComputationType, Long recordLinkId, Set<Long> fieldIds)
	{
		// Adding the same record link id again for the same type and field set has no effect,
		// because the ids are kept in a set.
		deferredFCTypeVsInputs.computeIfAbsent(deferredFieldComputationType, k -> new HashMap<>()).computeIfAbsent(fieldIds, k -> new HashSet<>()).add(recordLinkId);
	}

	public void dispatchDeferredFieldComputations() throws Exception
	{
		deferredFCTypeVsInputs.forEach(rethrow((deferredFieldComputationType, fieldIdsVsRecordLinkIds) -> fieldIdsVsRecordLinkIds.forEach(rethrow((fieldIds, recordLinkIds) ->
		{
			// Example: with a limit of 100, a set of 30 fields goes out whole, while 250 fields
			// are split into groups of 100, 100 and 50, and each group is sent with all the record
			// link ids.
			if(fieldIds.size() <= deferredFieldComputationType.getMaxNumOfExecutions())
			{
				this.dispatchDeferredFieldComputations(deferredFieldComputationType, fieldIds, recordLinkIds);
			}
			else
			{
				Lists.partition(new ArrayList<>(fieldIds), deferredFieldComputationType.getMaxNumOfExecutions()).forEach(rethrow(batchFieldIds -> this.dispatchDeferredFieldComputations(deferredFieldComputationType, batchFieldIds, recordLinkIds)));
			}
		}))));
		// Reached only if every dispatch succeeded; an exception leaves the queued entries in
		// place.
		deferredFCTypeVsInputs.clear();
	}

	private void dispatchDeferredFieldComputations(DeferredFieldComputationType deferredFieldComputationType, Collection<Long> fieldIds, Set<Long> recordLinkIds) throws Exception
	{
		// Records per batch is the limit divided by the field count, so fields times records stays
		// within the limit. The caller keeps the field count at or below the limit, so the
		// quotient is at least 1. Example: a limit of 100 and 30 fields give 3 records per batch,
		// so 10 records become batches of 3, 3, 3 and 1.
		Lists.partition(new ArrayList<>(recordLinkIds), deferredFieldComputationType.getMaxNumOfExecutions() / fieldIds.size()).forEach(rethrow(batchRecordLinkIds ->
		{
			Builder deferredFCInputProtoBuilder = DeferredFieldComputationInput.newBuilder().addAllFieldIds(fieldIds).addAllRecordLinkIds(batchRecordLinkIds);
			// The sub-message set here decides which handler getInstance creates on the receiving
			// side; the barcode flag chooses between computing values plus images and images only.
			switch(deferredFieldComputationType)
			{
				case FORMULA_CALCULATION:
					deferredFCInputProtoBuilder.setFormulaComputationInput(FormulaComputationInput.newBuilder().build());
					break;
				case ZIA_CALCULATION:
					deferredFCInputProtoBuilder.setZiaComputationInput(ZiaComputationInput.newBuilder().build());
					break;
				case BARCODE_CALCULATION_AND_IMG_GENERATION:
					deferredFCInputProtoBuilder.setBarcodeComputationInput(BarcodeComputationInput.newBuilder().setShouldCalculateBarcode(true).build());
					break;
				case BARCODE_IMAGE_GENERATION:
					deferredFCInputProtoBuilder.setBarcodeComputationInput(BarcodeComputationInput.newBuilder().setShouldCalculateBarcode(false).build());
					break;
				default:
					throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_DEFERRED_FIELD_COMPUTATION_TYPE, deferredFieldComputationType, DeferredFieldComputationHolder.class.getSimpleName());
			}
			SETUP_VARIANT_HANDLER.dispatchDeferredFieldComputations(deferredFieldComputationType, deferredFCInputProtoBuilder.build(), superAdminZohoSpaceId);
		}));
	}
}
