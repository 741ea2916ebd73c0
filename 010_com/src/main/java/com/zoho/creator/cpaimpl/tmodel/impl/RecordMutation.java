/*
 * Collects the pending changes to one record, grouped by field kind: ids of changed basic fields,
 * ids of calculated fields to recompute, single-select values, per-field mutation lists for
 * multi-select, multi-user and array fields, and whole values for list fields. A multi-valued
 * field holds one of two things: a single SetMutation wrapping a full, editable value list, or a
 * growing list of ADD, MOVE and REMOVE mutations. The set methods replace whatever was queued
 * before. moveValue, addValueToSetMutation and the SET branch of the add methods edit the list
 * inside an existing entry, so that field must already have been set. Getters hand out the live
 * collections, so callers see later changes, and related values match either by equality or by a
 * record's master key.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.SubFormOrderingException;
import com.zoho.creator.cpa.field.internal.JoinField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.AddMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.MoveMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.MultiValueMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.RemoveMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.SetMutation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class RecordMutation {

    /**
     * Ids of basic fields whose values changed; being a set, a field changed twice is listed once.
     */
    private final Set<Long> basicFieldsData = new HashSet<>();
    /**
     * Ids of calculated fields that must be recomputed for this record.
     */
    private final Set<Long> calcFieldsToUpdate = new HashSet<>();
    /**
     * Single-select value per join field. A null is stored as CPAConstants.NULL_VALUE, so the
     * presence of a key alone means the field was touched.
     */
    private final Map<JoinField, Object> ssFieldsMap = new HashMap<>();
    /**
     * Per multi-select field, either one SetMutation holding the full value list or the queued
     * incremental mutations in call order.
     */
    private final Map<JoinField, List<MultiValueMutation<?>>> msFieldsMap = new HashMap<>();
    /**
     * Same layout as the multi-select map, used by the multi-user methods.
     */
    private final Map<JoinField, List<MultiValueMutation<?>>> muFieldsMap = new HashMap<>();
    /**
     * Same layout again, keyed by array field id instead of a join field.
     */
    private final Map<Long, List<MultiValueMutation<?>>> arrayFieldsMap = new HashMap<>();
    /**
     * Whole replacement collection per module list field id; no incremental mutations are kept for
     * these.
     */
    private final Map<Long, Collection<Object>> listFieldsMap = new HashMap<>();


    public void addBasicField(Long fieldId) {
        basicFieldsData.add(fieldId);
    }

    public Set<Long> getBasicFieldsData() {
        return basicFieldsData;
    }

    /**
     * Looks only at multi-select fields; a field with no entry gives false.
     */
    public boolean isOperationExist(JoinField joinField, CPAEnums.MultiValueFieldMutationType mutationType) {
        List<MultiValueMutation<?>> mutations = msFieldsMap.get(joinField);
        return isOperationExist(mutationType, mutations);
    }


    /*
     * This method is used when a multi-select field's value is set. The
     * record mutation map is cleared and then the values are set.
     * */
    public void setValuesToMSField(JoinField joinField, List<Object> values) {
        // The values are copied into a new list, so later edits to the caller's list do not reach
        // the stored mutation.
        setMultiValuedField(msFieldsMap, joinField, values);
    }

    /*
     * This method is used when a record in multi-select sub-form is
     * moved to a different index position.
     * */
    public void moveValue(JoinField joinField, Object value, Integer toIndex) throws Exception {
        // Each entry's value is read as a list of values, which is what a SetMutation holds; the
        // field must already have an entry here.
        List<MultiValueMutation<?>> mutations = msFieldsMap.get(joinField);
        for(MultiValueMutation<?> mutation: mutations) {
            List<Object> values = (List<Object>) mutation.get();
            Object valueToReorder = null;
            for (Object val : values) {
                // Matching goes through isEqual, so a Record may be given for a stored key or the
                // other way round; the stored object, not the argument, is the one moved.
                if (isEqual(joinField, val, value)) {
                    valueToReorder = val;
                    break;
                }
            }
            if (valueToReorder == null) {
                throw new SubFormOrderingException("Can't find value to reorder. " +
                    "Given field : " + joinField.getFieldId() + "Given Value : " + value);
            }
            // toIndex is 1-based and is checked before the value is taken out, so it may be at most
            // the current count, one past the count that remains. With 3 values, removing one leaves 2,
            // and toIndex 3 puts the value last.
            if (toIndex > values.size())
                throw new SubFormOrderingException("Index should less than or equal to the number of values already present for the given field." + "" +
                    "Given index : " + toIndex + ", Expected Index <= " + (values.size() - 1));
            // Removing first and then inserting at toIndex - 1 lands the value in its new 1-based
            // slot: moving c to 1 in [a,b,c] gives [a,b], then [c,a,b].
            values.remove(valueToReorder);
            values.add(toIndex - 1, valueToReorder);
        }

    }

    public void addMutationToMSField(JoinField joinField, CPAEnums.MultiValueFieldMutationType mutationType, Object value, Integer index) {
        // A SET goes through setValuesToMSField, which replaces the whole list; this path only
        // queues incremental mutations.
        if (mutationType.equals(CPAEnums.MultiValueFieldMutationType.SET))
            throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[]{"Set mutation type is not allowed here"});
        MultiValueMutation<?> mutation = null;
        switch (mutationType) {
            case ADD:
                mutation = new AddMutation<>(value, index);
                break;
            case MOVE:
                mutation = new MoveMutation<>(value, index);
                break;
            case REMOVE:
                mutation = new RemoveMutation<>(value);
                break;
        }
        // Mutations pile up in call order, in a list created on first use for the field.
        msFieldsMap.computeIfAbsent(joinField, k -> new ArrayList<>()).add(mutation);
    }

    public void addValueToSetMutation(JoinField joinField, Object value, Integer index) throws SubFormOrderingException {

        // Writes into the list held by the field's SetMutation, so the field must have been set
        // before.
        for(MultiValueMutation<?> mutation: msFieldsMap.get(joinField)) {
            List<Object> values = (List<Object>) mutation.get();
            // index is 1-based; a null index appends at the end.
            if (Objects.isNull(index)) {
                values.add(value);
            } else {
                // One past the count is allowed and appends: with 2 values, index 3 inserts at
                // position 2, the end.
                if (index > values.size() + 1)
                    throw new SubFormOrderingException("In addValue, Index should less than or equal or exceeds by one to the number of values already present for the given field." + "" +
                        "Given index : " + index + ", Expected Index <= " + (values.size() + 1));
                values.add(index - 1, value);
            }
        }
    }

    /**
     * Uses the key-aware remove, so a Record and its master key count as the same value.
     */
    public boolean removeMSFieldValue(CPAEnums.MultiValueFieldMutationType mutationType, JoinField joinField, Object value) throws Exception {
        List<MultiValueMutation<?>> mutations = msFieldsMap.get(joinField);
        return remove(mutationType, joinField, value, mutations);
    }

    public Map<JoinField, List<MultiValueMutation<?>>> getMSFieldMap() {
        return msFieldsMap;
    }

    /**
     * No mutation list means nothing was queued, so the answer is false; otherwise any entry of
     * the given type is enough.
     */
    private boolean isOperationExist(CPAEnums.MultiValueFieldMutationType mutationType, List<MultiValueMutation<?>> mutations) {
        if(Objects.isNull(mutations))
            return false;
        for(MultiValueMutation<?> mutation: mutations) {
            if(mutation.getMutationType().equals(mutationType))
                return true;
        }
        return false;

    }

    private void setMultiValuedField(Map<JoinField, List<MultiValueMutation<?>>> fieldMap, JoinField joinField, Collection<Object> values) {
        // Copying into an ArrayList keeps the stored values editable in place by the later add,
        // move and remove calls.
        List<Object> valuesToSet = new ArrayList<>(values);
        fieldMap.put(joinField, Collections.singletonList(new SetMutation<>(valuesToSet)));
    }

    private void addMutationToMultiValuedField(Map<JoinField, List<MultiValueMutation<?>>> fieldMap, JoinField joinField, CPAEnums.MultiValueFieldMutationType mutationType, Object value) {
        // For SET the value is appended to the list inside the existing SetMutation, which must
        // already be present; other types queue a new mutation.
        if (mutationType.equals(CPAEnums.MultiValueFieldMutationType.SET)) {
            for(MultiValueMutation<?> mutation: fieldMap.get(joinField)) {
                List<Object> values = (List<Object>) mutation.get();
                values.add(value);
            }
        } else {
            MultiValueMutation<?> mutation = null;
            switch (mutationType) {
                case ADD:
                    // Unlike the multi-select path, these mutations carry no index.
                    mutation = new AddMutation<>(value);
                    break;
                case REMOVE:
                    mutation = new RemoveMutation<>(value);
                    break;
            }
            fieldMap.computeIfAbsent(joinField, k -> new ArrayList<>()).add(mutation);
        }
    }

    private boolean removeValueFromMultiValuedField(Map<JoinField, List<MultiValueMutation<?>>> fieldMap,
                                                    CPAEnums.MultiValueFieldMutationType mutationType,
                                                    JoinField joinField, Object value) throws Exception {
        List<MultiValueMutation<?>> mutations = fieldMap.get(joinField);
        return remove(mutationType, joinField, value, mutations);
    }

    public boolean isOperationExistForMSUserField(JoinField joinField, CPAEnums.MultiValueFieldMutationType mutationType) {
        List<MultiValueMutation<?>> mutations = muFieldsMap.get(joinField);
        return isOperationExist(mutationType, mutations);
    }

    public void setMUField(JoinField joinField, Collection<Object> values) {
        setMultiValuedField(muFieldsMap, joinField, values);
    }

    public void addMutationToMSUserField(JoinField joinField, CPAEnums.MultiValueFieldMutationType mutationType, Object value) {
        addMutationToMultiValuedField(muFieldsMap, joinField, mutationType, value);
    }

    public boolean removeMUFieldValue(CPAEnums.MultiValueFieldMutationType mutationType, JoinField joinField, Object value) throws Exception {
        return removeValueFromMultiValuedField(muFieldsMap, mutationType, joinField, value);
    }

    public Map<JoinField, List<MultiValueMutation<?>>> getMUFieldMap() {
        return muFieldsMap;
    }

    public List<Object> getArrayFieldSetValues(Long arrayFieldId) {
        // Gives an untouched field an empty SetMutation so there is a list to fill.
        arrayFieldsMap.computeIfAbsent(arrayFieldId, key -> Collections.singletonList(new SetMutation<>(new ArrayList<>())));
        // A field that holds only queued ADD or REMOVE mutations has them dropped and replaced by
        // an empty SET.
        if (!isOperationExistForArrayField(arrayFieldId, CPAEnums.MultiValueFieldMutationType.SET)) {
            arrayFieldsMap.put(arrayFieldId, Collections.singletonList(new SetMutation<>(new ArrayList<>())));
        }
        // Returns the live list, so the caller's writes go straight into the mutation. Entry 0 is
        // the SetMutation because every path that stores a SET stores it alone in a singleton
        // list.
        return (List<Object>) arrayFieldsMap.get(arrayFieldId).get(0).get();
    }


    public boolean isOperationExistForArrayField(Long arrayFieldId, CPAEnums.MultiValueFieldMutationType mutationType) {
        List<MultiValueMutation<?>> mutations = arrayFieldsMap.get(arrayFieldId);
        return isOperationExist(mutationType, mutations);
    }

    public void setArrayField(Long arrayFieldId, List<Object> values) {
        // The copy keeps the caller's list out of the stored mutation and leaves the stored list
        // editable.
        List<Object> valuesToSet = new ArrayList<>(values);
        arrayFieldsMap.put(arrayFieldId, Collections.singletonList(new SetMutation<>(valuesToSet)));
    }

    public void addMutationToArrayField(Long arrayFieldId, CPAEnums.MultiValueFieldMutationType mutationType, Object value) {
        // Same handling as addMutationToMultiValuedField: SET appends to the existing list, while
        // ADD and REMOVE queue a new mutation.
        if (mutationType.equals(CPAEnums.MultiValueFieldMutationType.SET)) {
            for(MultiValueMutation<?> mutation: arrayFieldsMap.get(arrayFieldId)) {
                List<Object> values = (List<Object>) mutation.get();
                values.add(value);
            }

        } else {
            MultiValueMutation<?> mutation = null;
            switch (mutationType) {
                case ADD:
                    mutation = new AddMutation<>(value);
                    break;
                case REMOVE:
                    mutation = new RemoveMutation<>(value);
                    break;
            }
            arrayFieldsMap.computeIfAbsent(arrayFieldId, k -> new ArrayList<>()).add(mutation);
        }
    }

    public boolean removeValueFromArrayField(CPAEnums.MultiValueFieldMutationType mutationType, Long arrayFieldId, Object value) {
        List<MultiValueMutation<?>> mutations = arrayFieldsMap.get(arrayFieldId);
        // Uses the plain-equality remove, since array values are matched without a join field or
        // master key.
        return remove(mutationType, value, mutations);
    }

    public Map<Long, List<MultiValueMutation<?>>> getArrayFieldsMap() {
        return arrayFieldsMap;
    }


    public void addCalcFieldsToUpdate(Long fieldId) {
        calcFieldsToUpdate.add(fieldId);
    }

    public Set<Long> getCalcFieldsToUpdate() {
        return calcFieldsToUpdate;
    }

    public void setSSFieldValue(JoinField connField, Object value) {
        // The marker lets getSSFieldValue tell a field cleared on purpose from one never touched,
        // which gives null.
        if(value == null)
            value = CPAConstants.NULL_VALUE;
        ssFieldsMap.put(connField, value);
    }

    public Map<JoinField, Object> getSSFieldsMap() {
        return ssFieldsMap;
    }

    public Object getSSFieldValue(JoinField connField) {
        return ssFieldsMap.get(connField);
    }

    public boolean isSingleSelectFieldMutated(JoinField connField){
        return ssFieldsMap.containsKey(connField);
    }

    public boolean isMultiSelectRelatedFieldMutated(JoinField connField) {
        List<MultiValueMutation<?>> mutations = msFieldsMap.get(connField);
        // An empty mutation list counts as not mutated.
        return !Objects.isNull(mutations) && !mutations.isEmpty();
    }

    public boolean isMultiSelectUsersFieldMutated(JoinField connField) {
        List<MultiValueMutation<?>> mutations = muFieldsMap.get(connField);
        return !Objects.isNull(mutations) && !mutations.isEmpty();
    }

    public boolean isArrayFieldMutated(Long arrayFieldId) {
        List<MultiValueMutation<?>> mutations = arrayFieldsMap.get(arrayFieldId);
        return !Objects.isNull(mutations) && !mutations.isEmpty();
    }

    public void setListFieldValue(Long moduleListFieldId, Collection<Object> value) {
        // Stored as given, without a copy, so later changes to the caller's collection show up
        // here.
        listFieldsMap.put(moduleListFieldId, value);
    }

    public Collection<Object> getListFieldValue(Long moduleListFieldId) {
        // An untouched field reads as empty; isListFieldNotMutated tells that apart from a field
        // set to an empty collection.
        return listFieldsMap.getOrDefault(moduleListFieldId, Collections.emptyList());
    }

    public Map<Long, Collection<Object>> getListFieldsMap() {
        return listFieldsMap;
    }

    public boolean isListFieldNotMutated(Long moduleListFieldId) {
        return !listFieldsMap.containsKey(moduleListFieldId);
    }

    /**
     * Goes through each mutation of the requested type. In a SET it drops the value, or failing
     * that the first entry matching by master key. Otherwise it drops the first queued mutation
     * whose value matches, then stops. Returns true if anything was removed.
     */
    private boolean remove(CPAEnums.MultiValueFieldMutationType mutationType, JoinField joinField, Object value, List<MultiValueMutation<?>> mutations) throws Exception {
        boolean isRemoved = false;
        for(MultiValueMutation<?> mutation: mutations) {
            if(!mutation.getMutationType().equals(mutationType))
                continue;
            if(mutation instanceof SetMutation) {
                List<Object> valuesInRecord = (List<Object>) mutation.get();
                if (valuesInRecord.contains(value)) {
                    // removeAll with a one-element list drops every occurrence, where remove would
                    // drop only the first: removing 5 from [5,7,5] gives [7].
                    valuesInRecord.removeAll(Collections.singletonList(value));
                    isRemoved = true;
                } else {
                    for (Object valueInRecord : valuesInRecord) {
                        if(isEqual(joinField, valueInRecord, value)) {
                            valuesInRecord.remove(valueInRecord);
                            isRemoved = true;
                            // Stopping right after removing from the list being iterated keeps the
                            // for-each from moving on over a changed list.
                            break;
                        }
                    }
                }
            }
            else {
                Object valueInMutation = mutation.get();
                if (isEqual(joinField, valueInMutation, value)) {
                    // The matching mutation itself is taken off the field's queue, and the break
                    // ends the iteration over that same list.
                    mutations.remove(mutation);
                    isRemoved = true;
                    break;
                }
            }
        }
        return isRemoved;
    }

    /**
     * Matches with plain equals only, with no master-key fallback, and in a SET only the first
     * equal value goes: remove(Object) turns [5,7,5] into [7,5].
     */
    private boolean remove(CPAEnums.MultiValueFieldMutationType mutationType, Object valueToRemove, List<MultiValueMutation<?>> mutations) {
        boolean isRemoved = false;
        for(MultiValueMutation<?> mutation: mutations) {
            if(!mutation.getMutationType().equals(mutationType))
                continue;
            if(mutation instanceof SetMutation) {
                List<Object> valuesInRecord = (List<Object>) mutation.get();
                if (valuesInRecord.contains(valueToRemove)) {
                    valuesInRecord.remove(valueToRemove);
                    isRemoved = true;
                }
            }
            else {
                Object valueInMutation = mutation.get();
                // The queued mutation's own equals decides the match here.
                if (valueInMutation.equals(valueToRemove)) {
                    mutations.remove(mutation);
                    isRemoved = true;
                    break;
                }
            }
        }
        return isRemoved;
    }

    /**
     * Tries plain equals first. Failing that, a Record on either side is reduced to its master key
     * for the join field and compared with the other value. Example: stored value 42 and a given
     * record whose master key is 42 give true.
     */
    private boolean isEqual(JoinField joinField, Object valueInMutData, Object value) throws Exception {
        if(valueInMutData.equals(value))
            return true;
        else if(value instanceof Record) {
            // Any Record reaching this point is cast to RecordImpl to read its master key.
            RecordImpl refRec = (RecordImpl) value;
            value = refRec.getMasterKey(joinField);
            return valueInMutData.equals(value);
        }
        else if(valueInMutData instanceof Record) {
            RecordImpl prevRec = (RecordImpl) valueInMutData;
            return value.equals(prevRec.getMasterKey(joinField));
        }
        return false;
    }

}
