/*
 * Mutable bean behind IndexConstraintAction. Setters fill the three values the interface exposes,
 * plus a table key name and prefix index lengths that only this class exposes.
 */
package com.zoho.creator.cpa.keyconstraint;

import com.zoho.creator.cpa.util.CPAEnums;

public class IndexConstraintActionImpl implements IndexConstraintAction {

    CPAEnums.IndexConstraintType indexConstraintType;
    String keyName;
    /**
     * Kept by reference, not copied: getFormCompIds returns the same array the setter received, so
     * the caller and this object share it.
     */
    Long[] formCompIds;
    String tableKeyName;

    /**
     * Read and written only through this class, not through IndexConstraintAction, and also held
     * by reference.
     */
    int[] prefixIndexLengths;

    @Override
    public CPAEnums.IndexConstraintType getIndexConstraintType() {
        return indexConstraintType;
    }

    public void setIndexConstraintType(CPAEnums.IndexConstraintType indexConstraintType) {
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
        this.prefixIndexLengths = prefixIndexLength;
    }
}
