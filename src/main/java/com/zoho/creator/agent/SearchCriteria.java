/*
 * Collects query criteria per module name, along with error messages and missing field names
 * gathered along the way, and later joins the modules' criteria into one Criteria. Callers call
 * addCriteria, possibly several times for the same module, then call getCombinedCriteria. That
 * method ANDs every module's criteria and rejects the whole set when the modules report more than
 * five criteria in total.
 */
package com.zoho.creator.agent;

import com.adventnet.ds.query.Criteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCriteria {

    /**
     * Keyed by module name; a HashMap, so the order in which modules are ANDed together is not
     * fixed.
     */
    private Map<String, ModuleCriteria> moduleCriteriaMap = new HashMap<>();
    private List<String> errors = new ArrayList<>();
    private List<String> missingFields = new ArrayList<>();

    public void addError(String error) {
        errors.add(error);
    }

    public List<String> getErrors() {
        return errors;
    }

    public void addMissingFields(List<String> fields) {
        if (fields != null) {
            missingFields.addAll(fields);
        }
    }

    public List<String> getMissingFields() {
        return missingFields;
    }

    public void addCriteria(String moduleName, Map<Long, Criteria> criteriaMap, Criteria roleCriteria) {
        // Passes a fresh empty map as the second criteria map.
        addCriteria(moduleName, criteriaMap, new HashMap<>(), roleCriteria);
    }

    public void addCriteria(String moduleName, Map<Long, Criteria> viewCriteriaMap,
                            Map<Long, Criteria> qbCriteriaMap, Criteria roleCriteria) {
        ModuleCriteria moduleCriteria = moduleCriteriaMap.get(moduleName);
        // The first call for a module keeps the given role criteria even when it is null; later
        // calls replace it only when a non-null one is given.
        if (moduleCriteria == null) {
            moduleCriteria = new ModuleCriteria(viewCriteriaMap, qbCriteriaMap, roleCriteria);
            moduleCriteriaMap.put(moduleName, moduleCriteria);
        } else {
            if (roleCriteria != null) {
                moduleCriteria.setRoleCriteria(roleCriteria);
            }
            moduleCriteria.addViewCriteria(viewCriteriaMap, qbCriteriaMap);
        }
    }

    public Criteria getCombinedCriteria() throws Exception {
        Criteria combinedCriteria = null;
        int criteriaCount = 0;
        for (ModuleCriteria moduleCriteria : moduleCriteriaMap.values()) {
            Criteria moduleCriteriaValue = moduleCriteria.getModuleCriteria();
            criteriaCount += moduleCriteria.criteriaCount();
            if (combinedCriteria == null) {
                combinedCriteria = moduleCriteriaValue;
            } else {
                combinedCriteria = combinedCriteria.and(moduleCriteriaValue);
            }
        }
        // The limit is checked only after every module has been combined. For example, two modules
        // counting 3 each give 6 and throw, while a total of exactly 5 passes; with no modules the
        // result is null.
        if (criteriaCount > 5) {
            throw new IllegalArgumentException("Criteria count exceeded the limit of 5");
        }
        return combinedCriteria;
    }
}
