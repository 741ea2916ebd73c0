/*
 * Records a request to add one value to a multi-value field, optionally at a given position.
 */
package com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations;

import com.zoho.creator.cpa.util.CPAEnums;

public class AddMutation<T> implements MultiValueMutation<T> {

    private static final CPAEnums.MultiValueFieldMutationType MUTATION_TYPE = CPAEnums.MultiValueFieldMutationType.ADD;

    T value;
    /**
     * Null when no position was given, as with the single-argument constructor.
     */
    Integer index;

    public AddMutation(T value, Integer index) {
        this.value = value;
        this.index = index;
    }

    public AddMutation(T value) {
        this(value, null);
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
     * Lets the value be replaced after creation, while the mutation type and index stay fixed.
     */
    public void setValue(T value) {
        this.value = value;
    }

    public Integer getIndex() {
        return index;
    }
}
