/*
 * Contract for queueing a deferred field computation of a given type together with its serialized
 * input.
 */
package com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.bean;

import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto;
import com.zoho.creator.cpa.util.CPAEnums;

public interface DeferredFieldComputationBean {

	public static final String DEFERRED_FIELD_COMPUTATION_RNT_BEAN_NAME = "DeferredFieldComputationBean-RNT";
	
	public void dispatchDeferredFieldComputations(CPAEnums.DeferredFieldComputationType deferredFieldComputationType, DeferredFieldComputationInputProto.DeferredFieldComputationInput deferredFCInputProto) throws Exception;

}
