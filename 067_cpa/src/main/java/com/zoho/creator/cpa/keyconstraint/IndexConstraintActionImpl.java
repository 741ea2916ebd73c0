/*
 * Holds one create or drop step on a form's indexes and constraints. KeyConstraintUtil fills it
 * through its setters and returns it as an IndexConstraintAction. The fields that matter depend on
 * the type. Drop actions set only the key name and the type. Create actions also set component
 * ids, and for index, master-key and unique creates the table key name.
 */
package com.zoho.creator.cpa.keyconstraint;

import java.util.Arrays;

public class IndexConstraintActionImpl implements IndexConstraintAction {

    KeyConstraintEnums.IndexConstraintType indexConstraintType;
    String keyName;
    /**
     * The array is stored by reference, so later changes made by the caller to it show here too.
     */
    Long[] formCompIds;
    String tableKeyName;
    /**
     * Set only for CREATE_INDEX. It runs parallel to formCompIds: entry i belongs to component i
     * and is -1 when that field has no prefix length.
     */
    int[] prefixIndexLengths;

    @Override
    public KeyConstraintEnums.IndexConstraintType getIndexConstraintType() {
        return indexConstraintType;
    }

    public void setIndexConstraintType(KeyConstraintEnums.IndexConstraintType indexConstraintType) {
        this.indexConstraintType = indexConstraintType;
    }

    @Override
    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    @Override
    public Long[] getFormCompIds() {
        return formCompIds;
    }

    public void setFormCompIds(Long[] formCompIds) {
        this.formCompIds = formCompIds;
    }

    public String getTableKeyName() {
        return tableKeyName;
    }

    public void setTableKeyName(String tableKeyName) {
        this.tableKeyName = tableKeyName;
    }

    public int[] getPrefixIndexLengths() {
        return prefixIndexLengths;
    }

    public void setPrefixIndexLengths(int[] prefixIndexLength) {
        prefixIndexLengths = prefixIndexLength;
    }


    @Override
    public String toString() {
        return "IndexConstraintActionImpl{" +
                "indexConstraintType=" + indexConstraintType +
                ", keyName='" + keyName + '\'' +
                ", formCompIds=" + Arrays.toString(formCompIds) +
                ", tableKeyName='" + tableKeyName + '\'' +
                ", prefixIndexLengths=" + Arrays.toString(prefixIndexLengths) +
                '}';
    }
}
