package com.zoho.creator.cpa.keyconstraint;

/**
 * Interface used to represent the actions on indices & constraints.
 */
public interface IndexConstraintAction {

    /**
     * To get the name of index.
     *  
     * @return Name of the index or constraint.
     */
    public String getKeyName();

    /**
     * To get array of formComp Ids.
     * 
     * @return Array of form component ids.
     */
    public Long[] getFormCompIds();

    /**
     * To get index constraint type.
     * 
     * @return Index constraint type.
     */
    public KeyConstraintEnums.IndexConstraintType getIndexConstraintType();
}
