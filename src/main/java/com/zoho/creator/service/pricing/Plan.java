/*
 * Holds one pricing plan: its id, name, version, default limit values and which limit each one
 * depends on. A trial is linked to its base plan through setBasePlan, which also records the trial
 * on the base, and it reads the base plan's maps while its own are empty. Version 0 plans are
 * their own root; other versions need setRootPlan before getDisplayName, which returns the root's
 * name.
 */
package com.zoho.creator.service.pricing;

import java.util.HashMap;
import java.util.Map;

public class Plan {
    private long     id;
    private int      version;
    private String   name;
    private Map<String, Long> defaultLimitMap = new HashMap<String, Long>();
    private Map<String, String> limitDependsMap = new HashMap<String, String>();
    private Plan basePlan;
    private Plan trial;
    private Plan rootPlan;

    public Plan(long id, String name, int version) {
        this.id = id;
        this.name = name;
        this.version = version;
    }

    /**
     * The fallback applies only to a trial whose own map is empty; a trial with any limit of its
     * own returns just those.
     */
    public Map<String, Long> getDefaultLimitMap() {
        if( isTrial() && defaultLimitMap.isEmpty() ) {
            return basePlan.getDefaultLimitMap();
        }
        return defaultLimitMap;
    }

    public Map<String, String> getLimitDependsMap() {
        if( isTrial() && limitDependsMap.isEmpty() ) {
            return basePlan.getLimitDependsMap();
        }
        return limitDependsMap;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return getRootPlan().getName();
    }

    public void addDefaultLimit(String limitName, Long value) {
        defaultLimitMap.put(limitName, value);
    }

    public void addDefaultLimit(String limitName, Long value, String dependsOnLimit) {
        defaultLimitMap.put(limitName, value);
        limitDependsMap.put(limitName,dependsOnLimit);
    }

    public Plan getBasePlan() {
        return basePlan;
    }

    public void setBasePlan(Plan basePlan) {
        this.basePlan = basePlan;
        basePlan.trial = this;
    }

    public Plan getRootPlan() {
        return version == 0 ? this : rootPlan;
    }

    public void setRootPlan(Plan rootPlan) {
        this.rootPlan = rootPlan;
    }

    public boolean isTrial() {
        return basePlan != null;
    }

    public Plan getTrial() {
        return trial;
    }

    public int getVersion() {
        return version;
    }
}
