package com.zoho.creator.cpa.keyconstraint;

/**
 * Mutable holder that is filled through setters. The fields are package-private, so other classes
 * in this package may also set them directly.
 */
public class IndexConstraintActionImpl implements IndexConstraintAction {
	KeyConstraintEnums.IndexConstraintType indexConstraintType;
    String keyName;
    Long[] formCompIds;
    /**
     * Left null for not-null constraints and for the drop actions that KeyConstraintUtil builds.
     */
    String tableKeyName;
    /**
     * Has one entry per formCompIds entry, with -1 for fields without a text prefix.
     * KeyConstraintUtil sets it only for CREATE_INDEX actions; other actions leave it null.
     */
    int[] prefixIndexLengths;

    /**
     * To get index constraint type.
     * 
     * @return Index constraint type.
     */
    public KeyConstraintEnums.IndexConstraintType getIndexConstraintType() {
    	return indexConstraintType;
    }

    /**
     * To set index constraint type.
     * 
     * @param indexConstraintType Type of index constraint.
     */
    public void setIndexConstraintType(KeyConstraintEnums.IndexConstraintType indexConstraintType) {
    	this.indexConstraintType = indexConstraintType;
    }

    /**
     * To get the name of index.
     *  
     * @return Name of the index or constraint.
     */
    public String getKeyName() {
        return this.keyName;
    }

    /**
     * To set index name.
     * 
     * @param keyName Name of the index or constraint.
     */
    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    /**
     * To get array of formComp Ids.
     * 
     * @return Array of form component ids.
     */
    public Long[] getFormCompIds() {
        // Returns the stored array itself, so changes made by a caller show through in this
        // action.
        return this.formCompIds;
    }

    /**
     * To set array of formComp Ids.
     * 
     * @param formCompIds Array of form component ids.
     */
    public void setFormCompIds(Long[] formCompIds) {
        this.formCompIds = formCompIds;
    }

    /**
     * To get table key name.
     * 
     * @return Table key name.
     */
    public String getTableKeyName() {
        return this.tableKeyName;
    }

    /**
     * To set table key name.
     * 
     * @param tableKeyName Table key name.
     */
    public void setTableKeyName(String tableKeyName) {
        this.tableKeyName = tableKeyName;
    }

    /**
     * To get prefix index length.
     * 
     * @return Array of integers of prefix index length.
     */
    public int[] getPrefixIndexLengths() {
		return prefixIndexLengths;
	}

    /**
     * To set prefix index length.
     * 
     * @param prefixIndexLength Array of integers of prefix index length.
     */
	public void setPrefixIndexLengths(int[] prefixIndexLength) {
		this.prefixIndexLengths = prefixIndexLength;
	}
}
