/*
 * Holds the dependencies one app has on a single prerequisite app: lookup and function
 * dependencies in sets, plus one page dependency holder, all created empty in the constructor.
 */
package com.zoho.creator.dmo.interAppDependency;

import com.zoho.creator.dmo.interAppDependency.pageDependency.PageDependency;

import java.util.HashSet;
import java.util.Set;

public class PreRequisiteApp {
    /**
     * Being sets, these drop duplicates according to LookupDependency and FunctionDependency
     * equality.
     */
    private final Set<LookupDependency> lookupDependenciesSet;
    private final Set<FunctionDependency> functionDependenciesSet;

    private final PageDependency pageDependency;

    public PreRequisiteApp() {
        lookupDependenciesSet = new HashSet<>();
        functionDependenciesSet = new HashSet<>();
        pageDependency = new PageDependency();
    }

    /**
     * Getters return the live collections, so callers can modify them directly.
     */
    public Set<LookupDependency> getLookupDependenciesSet() {
        return lookupDependenciesSet;
    }

    public Set<FunctionDependency> getFunctionDependenciesSet() {
        return functionDependenciesSet;
    }

    public PageDependency getPageDependency() {
        return pageDependency;
    }

    public void addLookupDependency(LookupDependency lookupDependency) {
        this.lookupDependenciesSet.add(lookupDependency);
    }

    public void addFunctionDependency(FunctionDependency functionDependency) {
        this.functionDependenciesSet.add(functionDependency);
    }
}
