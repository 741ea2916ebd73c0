/*
 * Common view of a field change: its kind and the value it carries.
 */
package com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations;

import com.zoho.creator.cpa.util.CPAEnums;

public interface MultiValueMutation<T> {

    public CPAEnums.MultiValueFieldMutationType getMutationType();

    public T get();
}
