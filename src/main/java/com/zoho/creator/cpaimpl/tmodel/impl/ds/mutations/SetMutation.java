/*
 * Records a request to replace a multi-value field's contents with a whole list, which can still
 * be extended after creation.
 */
package com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations;

import com.zoho.creator.cpa.util.CPAEnums;

import java.util.List;

public class SetMutation<T> implements MultiValueMutation<List<T>> {

    private static final CPAEnums.MultiValueFieldMutationType MUTATION_TYPE = CPAEnums.MultiValueFieldMutationType.SET;

    private final List<T> values;

    public SetMutation(List<T> values) {
        // Keeps the caller's list itself, so add calls here change that list and anything sharing
        // it, and the list must allow additions.
        this.values = values;
    }

    @Override
    public CPAEnums.MultiValueFieldMutationType getMutationType() {
        return MUTATION_TYPE;
    }

    @Override
    public List<T> get() {
        return values;
    }

    public void add(T value) {
        values.add(value);
    }

    public void add(int index, T value) {
        values.add(index, value);
    }
}
