/*
 * Holds application variables grouped by their special group name and returns them as one flat
 * list. Variables can be added for save, for execution, for a consumer, or for update. Only the
 * update add and remove methods change the counters, and only the update add checks limits: at
 * most 10 groups besides "$default", plus plan limits on all variables and on collection
 * variables.
 */
package com.zoho.creator.edit.application.deluge;

import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.livedata.SpecialVariable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationVariableStore implements VariableStore {
    
    /**
     * Group name to its variables in insertion order; removeVariable drops a group once its list
     * is empty, so the map size counts non-empty groups.
     */
    private final Map<String, List<ApplicationVariable>> group_vs_variables = new HashMap<>();
    /**
     * Changed only by updateVarCounters, so these counts cover variables added or removed through
     * the update methods, not the other add methods.
     */
    private int collVarsCount = 0;
    private int appVarCount = 0;
    boolean isUpdateRestricted;

    /**
     * Private; each getInstance call returns a new, empty store.
     */
    private ApplicationVariableStore(boolean updateRestricted){
        this.isUpdateRestricted = updateRestricted;
    }

    public static ApplicationVariableStore getInstance(){
        return getInstance(false);
    }

    public static ApplicationVariableStore getInstance(boolean updateRestricted){
        return new ApplicationVariableStore(updateRestricted);
    }

    @Override
    public void addVariableForSave(String groupName, String variableName, Long variableId, String dataType){
        addVariable(ApplicationVariable.getInstance(groupName, variableName, variableId, dataType));
    }

    @Override
    public void addVariableForExec(Long variableId, String dataType, Object value){
        addVariable(ApplicationVariable.getInstance(variableId, dataType, value));
    }

    private void addVariable(ApplicationVariable variable){
        group_vs_variables.computeIfAbsent(variable.getSpecialGroupName(), __-> new ArrayList<>()).add(variable);
    }

    /**
     * The variable and counters are updated before validation, e.g. with a plan limit of 50 and 50
     * counted, the 51st makes appVarCount 51 and the check throws.
     */
    public void addVariableForUpdate(ApplicationVariable variable){
        addVariable(variable);
        updateVarCounters(variable, true);
        validateVariableLimit();
    }

    @Override
    public void addVariablesForConsumer(List<SpecialVariable> variables){
        // Each element is cast to ApplicationVariable, so another SpecialVariable type throws
        // ClassCastException.
        variables.forEach(var -> addVariable((ApplicationVariable) var));
    }

    private void removeVariable(ApplicationVariable variable){
        // The group is expected to exist; for an unknown group get returns null and the next line
        // throws NullPointerException.
        List<ApplicationVariable> sameGroupVariables = group_vs_variables.get(variable.getSpecialGroupName());
        sameGroupVariables.remove(variable);
        if(sameGroupVariables.isEmpty()){
            group_vs_variables.remove(variable.getSpecialGroupName());
        }
    }

    public void removeVariableForUpdate(ApplicationVariable variable){
        removeVariable(variable);
        updateVarCounters(variable, false);
    }

    @Override
    public List<SpecialVariable> getVariables() {
        List<SpecialVariable> variables = new ArrayList<>();
        // Groups come out in HashMap iteration order, so group order between calls is not
        // guaranteed.
        group_vs_variables.values().forEach(variables::addAll);
        return variables;
    }

    @Override
    public boolean isUpdateRestricted() {
        return isUpdateRestricted;
    }

    public void setUpdateRestricted(boolean updateRestricted){
        isUpdateRestricted = updateRestricted;
    }

    private void updateVarCounters(ApplicationVariable variable, boolean isAdd){
        appVarCount += (isAdd ? 1 : -1);
        if(variable.getSpecialDatatType().equals(DataTypes.DelugeType.COLLECTION)) {
            collVarsCount += (isAdd ? 1 : -1);
        }
    }

    private void validateVariableLimit(){
        // "$default" is left out, e.g. $default plus 11 other groups counts as 11, above 10, and
        // throws maxGroupsLimit.
        int customGroupsCount = group_vs_variables.containsKey("$default") ? group_vs_variables.size() - 1 : group_vs_variables.size();
        if(customGroupsCount > 10){
            throw ApplicationException.getInstance("maxGroupsLimit", new String[]{Integer.toString(10)});
        }
        // Limits are read from the current plan on every check rather than stored.
        long maxAppVariablesLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.APP_VARIABLES);
        if(appVarCount > maxAppVariablesLimit){
            throw ApplicationException.getInstance("maxVariablesLimit", new String[]{Long.toString(maxAppVariablesLimit)});
        }
        long maxCollectionVarsLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.APP_COLLECTION_VARIABLES);
        if(collVarsCount > maxCollectionVarsLimit) {
            throw ApplicationException.getInstance("maxCollectionVariablesLimit", new String[]{Long.toString(maxCollectionVarsLimit)});
        }
    }
}
