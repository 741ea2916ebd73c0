/*
 * Gathers SpecialVariable entries for a VariableStore consumer. Each getInstance call returns a
 * new, empty store. The addVariable overloads wrap their inputs through PageVariable.getInstance
 * and append the result, and getVariables hands back the same list.
 */
package com.zoho.creator.page.object;

import com.zoho.creator.deluge.live.PageVariable;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.deluge.livedata.SpecialVariable;

import java.util.ArrayList;
import java.util.List;

public class PageVariableStore implements VariableStore {
    /**
     * Keeps insertion order and duplicates; the getter returns this list itself, so callers see
     * later additions.
     */
    private List<SpecialVariable> variables = new ArrayList<>();
    private boolean isExecutionById = false;
    private PageVariableStore() {
    }

    public static PageVariableStore getInstance() {
        return new PageVariableStore();
    }

    /**
     * groupName is accepted but not passed to PageVariable.
     */
    public void addVariable (String type, String groupName, String variableName, Long variableId, String dataType) {
        variables.add(PageVariable.getInstance(type, variableName, variableId, dataType));
    }

    public void addVariable (String type, Long variableId, String dataType, Object value) {
        variables.add(PageVariable.getInstance(type, variableId, dataType, value));
    }

    public void addVariable (String type, String variableName, String dataType, Object value) {
        variables.add(PageVariable.getInstance(type, variableName, dataType, value));
    }

    public void addVariables (List<SpecialVariable> variables) {
        this.variables.addAll(variables);
    }

    public List<SpecialVariable> getVariables() {
        return variables;
    }

    public boolean isExecutionById() {
        return isExecutionById;
    }

    public void setIsExecutionById( boolean isExecutionById ) {
        this.isExecutionById = isExecutionById;
    }
}
