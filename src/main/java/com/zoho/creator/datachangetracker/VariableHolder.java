package com.zoho.creator.datachangetracker;

import com.zoho.creator.functionbean.util.appvariable.Variable;

/**
 * Holds app variables which have updates. Persist method would update the variable values.
 */
public interface VariableHolder {
    /**
     * Every call returns a new, empty VariableHolderImpl, so values set on one holder are not seen
     * by another. Keep one instance per batch of updates and call persist on that same instance.
     */
    public static VariableHolder getInstance() {
        return new VariableHolderImpl();
    }

    /**
     * Sets the variable current value to holder.
     * @param variableId Inner ID of the variable
     * @param dataType DataType of the variable
     * @param currentValue Current value of variable
     */
    public void setValue(Long variableId, Variable.DataType dataType, String currentValue, Boolean isCurrentValueUpdated);

    /**
     * Gets the variable current value from holder.
     * @param variableId Inner ID of the variable
     * @return Current value of the variable
     */
    public String getValue(Long variableId);

    /**
     * Gets the variable from holder.
     * @param variableId Inner ID of the variable
     * @return Variable from holder
     */
    public Variable getVariable(Long variableId);

    /**
     * Gets the updated variable values and persists in respective variable tables.
     */
    public void persist();
}
