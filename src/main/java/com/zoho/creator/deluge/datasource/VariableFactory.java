/*
 * Builds a lookup of special variables from one or more VariableStores, indexed either by a
 * (special type, group, name) identifier or by numeric variable ID. getInstance fills the
 * identifier map and records the group names of application variables, while getExecutionInstance
 * and updateVariableFactory fill the ID map. The isExecution flag fixed at construction decides
 * which of the two maps the type queries scan, so an instance answers only the lookups that match
 * how it was built. As each application variable is added, its modifiable flag is set to the
 * inverse of its store's update restriction.
 */
package com.zoho.creator.deluge.datasource;

import com.zoho.creator.edit.application.deluge.ApplicationVariable;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.application.deluge.VariableUtil;
import com.zoho.deluge.livedata.SpecialIdentifier;
import com.zoho.deluge.livedata.SpecialVariable;
import com.zoho.deluge.livedata.SpecialVariableFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class VariableFactory implements SpecialVariableFactory {
    
    
    /**
     * Filled only by getInstance; a later variable whose identifier equals an earlier one's
     * replaces it.
     */
    private final HashMap<SpecialIdentifier, SpecialVariable> identifierVsVariable = new HashMap();
    /**
     * Filled by getExecutionInstance and updateVariableFactory, keyed by getSpecialVariableID.
     */
    private final HashMap<Long, SpecialVariable> idVsVariable = new HashMap();
    /**
     * Holds group names of application variables only, added by getInstance, and backs hasGroup.
     */
    private final Set<String> groups = new HashSet();
    /**
     * True selects idVsVariable in the getVariablesby* queries; false selects
     * identifierVsVariable.
     */
    private final boolean isExecution;

    private VariableFactory(boolean execution) {
        isExecution = execution;
    }

    /**
     * Stores are read in argument order and null stores are skipped, so a later store's variable
     * replaces an earlier one with an equal identifier. A variable from a restricted store gets
     * setModifiable(false), from an unrestricted one setModifiable(true). Only application
     * variables add their group, so hasGroup is false for groups holding other variable types.
     */
    public static VariableFactory getInstance(VariableStore... variableStores) {
        VariableFactory variableFactory = new VariableFactory(false);
        for (VariableStore varStore : variableStores) {
            if (varStore != null) {
                boolean updateRestricted = varStore.isUpdateRestricted();
                for (SpecialVariable variable : varStore.getVariables()) {
                    SpecialIdentifier identifier = new SpecialIdentifier(variable.getSpecialType(), variable.getSpecialGroupName(), variable.getSpecialVariableName());
                    if (variable.getType().equals(VariableUtil.VariableType.APPLICATION.getType())) {
                        ((ApplicationVariable) variable).setModifiable(!updateRestricted);
                        variableFactory.addSpecialVariable(identifier, variable);
                        variableFactory.addGroup(variable.getSpecialGroupName());
                        continue;
                    }
                    variableFactory.addSpecialVariable(identifier, variable);
                }
            }
        }
        return variableFactory;
    }

    /**
     * Same pass as getInstance but keyed by variable ID, with no groups recorded; a later store
     * overwrites an equal ID from an earlier one.
     */
    public static VariableFactory getExecutionInstance(VariableStore... variableStores) {
        VariableFactory variableFactory = new VariableFactory(true);
        for (VariableStore varStore : variableStores) {
            boolean updateRestricted = varStore.isUpdateRestricted();
            for (SpecialVariable variable : varStore.getVariables()) {
                Long varId = variable.getSpecialVariableID();
                if (variable.getType().equals(VariableUtil.VariableType.APPLICATION.getType())) {
                    ((ApplicationVariable) variable).setModifiable(!updateRestricted);
                    variableFactory.addSpecialVariable(varId, variable);
                    continue;
                }
                variableFactory.addSpecialVariable(varId, variable);
            }
        }
        return variableFactory;
    }

    /**
     * Unlike the two builders, an ID already present is kept: the incoming variable with that ID
     * is ignored and its modifiable flag is left untouched. Only idVsVariable is written and
     * groups are not updated.
     */
    public static void updateVariableFactory(VariableFactory variableFactory, VariableStore variableStore) {
        boolean updateRestricted = variableStore.isUpdateRestricted();
        for (SpecialVariable variable : variableStore.getVariables()) {
            Long varId = variable.getSpecialVariableID();
            if (!variableFactory.hasSpecialVariable(varId)) {
                variableFactory.addSpecialVariable(varId, variable);
                if (variable.getType().equals(VariableUtil.VariableType.APPLICATION.getType())) {
                    ((ApplicationVariable) variable).setModifiable(!updateRestricted);
                }
            }
        }
    }

    private void addSpecialVariable(SpecialIdentifier identifier, SpecialVariable variable) {
        identifierVsVariable.put(identifier, variable);
    }

    private void addGroup(String groupName) {
        groups.add(groupName);
    }

    private void addSpecialVariable(Long variableId, SpecialVariable variable) {
        idVsVariable.put(variableId, variable);
    }

    @Override
    public boolean hasSpecialVariable(Long variableID) {
        return idVsVariable.containsKey(variableID);
    }

    /**
     * Probes with a freshly built identifier, so it only finds variables added through
     * getInstance.
     */
    public boolean hasSpecialVariable(String type, String groupName, String variableName){
        SpecialIdentifier identifier = new SpecialIdentifier(type, groupName, variableName);
        return identifierVsVariable.containsKey(identifier);
    }

    @Override
    public SpecialVariable getSpecialVariable(Long variableID) {
        return idVsVariable.get(variableID);
    }

    /**
     * Returns null when no variable has that type, group and name.
     */
    public SpecialVariable getSpecialVariable(String type, String groupName, String variableName) {
        SpecialIdentifier identifier = new SpecialIdentifier(type, groupName, variableName);
        return identifierVsVariable.get(identifier);
    }

    /**
     * Scans the map chosen by isExecution, matching getType case-insensitively, and returns a new
     * list that is empty when nothing matches.
     */
    @Override
    public List<SpecialVariable> getVariablesbyVariableType(String type) {
        if (isExecution) {
            return idVsVariable.values().stream()
                    .filter(variable -> variable.getType().equalsIgnoreCase(type))
                    .collect(Collectors.toList());

        }
        return identifierVsVariable.values().stream()
                .filter(variable -> variable.getType().equalsIgnoreCase(type))
                .collect(Collectors.toList());
    }

    /**
     * Same scan as getVariablesbyVariableType but compares getSpecialType, case-insensitively.
     */
    public List<SpecialVariable> getVariablesbySyntaxType(String specialType) {
        if (isExecution) {
            return idVsVariable.values().stream()
                    .filter(variable -> variable.getSpecialType().equalsIgnoreCase(specialType))
                    .collect(Collectors.toList());

        }
        return identifierVsVariable.values().stream()
                .filter(variable -> variable.getSpecialType().equalsIgnoreCase(specialType))
                .collect(Collectors.toList());
    }

    public void updateAllVariables() {
    }

    public void isUpdateRestricted() throws Exception {
    }

    /**
     * Execution instances always return false, because only getInstance adds groups.
     */
    public boolean hasGroup(String groupName) {
        return groups.contains(groupName);
    }



}
