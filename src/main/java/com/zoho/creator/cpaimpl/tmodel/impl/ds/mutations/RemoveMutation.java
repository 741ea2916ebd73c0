/*
 * Records a request to remove one value from a multi-value field; unlike an add, it carries no
 * position.
 */
package com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations;

import com.zoho.creator.cpa.util.CPAEnums;

public class RemoveMutation<T> implements MultiValueMutation<T> {

    private static final CPAEnums.MultiValueFieldMutationType MUTATION_TYPE = CPAEnums.MultiValueFieldMutationType.REMOVE;

    private T value;

    public RemoveMutation(T value) {
        this.value = value;
    }

    @Override
    public CPAEnums.MultiValueFieldMutationType getMutationType() {
        return MUTATION_TYPE;
    }

    @Override
    public T get() {
        return value;
    }

    /**
     * Replaces the value to remove, while the mutation type stays REMOVE.
     */
    public void setValue(T value) {
        this.value = value;
    }
}
