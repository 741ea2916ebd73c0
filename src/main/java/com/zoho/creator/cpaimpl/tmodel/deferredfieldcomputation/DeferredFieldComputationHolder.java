/*
 * Collects deferred field computations per computation type and record link id, merging field ids
 * across calls, then sends them as messages. Each dispatch sends one message for each type, record
 * and partition of field ids, then empties the collection, so a later dispatch sends only what was
 * added afterwards. Each message carries the record link id both as the single id and as a
 * one-element list, plus a scope id, and sets the input member that matches the type.
 */
package com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation;

import static com.zoho.commons.function.LuckyLambdas.rethrow;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.google.common.collect.Lists;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto.BarcodeComputationInput;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto.DeferredFieldComputationInput;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto.FormulaComputationInput;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto.ZiaComputationInput;
import com.zoho.creator.cpa.util.CPAEnums.DeferredFieldComputationType;
import com.zoho.creator.cpa.varianthandler.SetupVariantHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeferredFieldComputationHolder {

    private static final Logger LOGGER = Logger.getLogger(DeferredFieldComputationHolder.class.getName());
    /**
     * If the variant handler cannot be created, the error is logged and wrapped in
     * CPARuntimeException, so the class fails to initialize.
     */
    private static final SetupVariantHandler SETUP_VARIANT_HANDLER;

    static {
        try {
            SETUP_VARIANT_HANDLER = SetupVariantHandler.getInstance();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failure during static initialization of DeferredFieldComputationHolder", e);
            throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.UNABLE_TO_CREATE_INSTANCE, new Object[] {"DeferredFieldComputationHolder"});
        }
    }

    /**
     * Maps type to record link id to field ids; the set removes field ids added more than once for
     * the same type and record. Iteration order of these maps and sets is unspecified, so messages
     * are not sent in the order they were added.
     */
    private final Map<DeferredFieldComputationType, Map<Long, Set<Long>>> deferredFCTypeVsInputs = new HashMap<>();
    /**
     * Read once when the holder is created and used as the scope id of every message it builds.
     */
    private final Long superAdminZohoSpaceId = AppCreatorUtil.getZohoSpaceId();

    public void addDeferredFieldComputation(DeferredFieldComputationType deferredFieldComputationType, Long recordLinkId, Set<Long> fieldIds) {
        // Missing inner maps and sets are created on first use, so repeated calls for the same
        // type and record add to one set.
        deferredFCTypeVsInputs.computeIfAbsent(deferredFieldComputationType, k -> new HashMap<>()).computeIfAbsent(recordLinkId, k -> new HashSet<>()).addAll(fieldIds);
    }

    public void dispatchDeferredFieldComputations() throws Exception {
        deferredFCTypeVsInputs.forEach(rethrow((deferredFieldComputationType, recordLinkIdVsFieldIds) -> {
            recordLinkIdVsFieldIds.forEach(rethrow((recordLinkId, fieldIds) -> {
                // Field ids are dispatched in partitions of at most the type's max number of executions
                Lists.partition(new ArrayList<>(fieldIds), deferredFieldComputationType.getMaxNumOfExecutions())
                        .forEach(rethrow(batchFieldIds -> {
                            DeferredFieldComputationInput deferredFCInputProto = getDeferredFieldComputationInput(deferredFieldComputationType, recordLinkId, batchFieldIds);
                            SETUP_VARIANT_HANDLER.dispatchDeferredFieldComputations(deferredFieldComputationType, deferredFCInputProto, recordLinkId);
                        }));
            }));
        }));
        // Runs only after every partition has been sent; if a dispatch throws, the collected
        // entries stay in place.
        deferredFCTypeVsInputs.clear();
    }

    private DeferredFieldComputationInput getDeferredFieldComputationInput(DeferredFieldComputationType deferredFieldComputationType, Long recordLinkId, Collection<Long> fieldIds) throws LimitationException {
        // Setting the single id makes DeferredFieldComputationHandler take its one-record path,
        // because it checks hasRecordLinkId.
        DeferredFieldComputationInput.Builder deferredFCInputProtoBuilder = DeferredFieldComputationInput.newBuilder().addAllRecordLinkIds(List.of(recordLinkId))
                .setRecordLinkId(recordLinkId)
                .addAllFieldIds(fieldIds)
                .setScopeId(superAdminZohoSpaceId);
        // The input member set here is the case that DeferredFieldComputationHandler.getInstance
        // switches on; the barcode flag chooses between its two barcode handlers.
        switch (deferredFieldComputationType) {
            case FORMULA_CALCULATION:
                deferredFCInputProtoBuilder.setFormulaComputationInput(FormulaComputationInput.newBuilder()
                        .build());
                break;
            case ZIA_CALCULATION:
                deferredFCInputProtoBuilder.setZiaComputationInput(ZiaComputationInput.newBuilder()
                        .build());
                break;
            case BARCODE_CALCULATION_AND_IMG_GENERATION:
                deferredFCInputProtoBuilder.setBarcodeComputationInput(BarcodeComputationInput.newBuilder()
                        .setShouldCalculateBarcode(true)
                        .build());
                break;
            case BARCODE_IMAGE_GENERATION:
                deferredFCInputProtoBuilder.setBarcodeComputationInput(BarcodeComputationInput.newBuilder()
                        .setShouldCalculateBarcode(false)
                        .build());
                break;
            // Reached by any type without a case above, which is then rejected with
            // LimitationException.
            default:
                throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_DEFERRED_FIELD_COMPUTATION_TYPE, new Object[] {deferredFieldComputationType, "DeferredFieldComputationHolder"});
        }
        return deferredFCInputProtoBuilder.build();
    }
}
