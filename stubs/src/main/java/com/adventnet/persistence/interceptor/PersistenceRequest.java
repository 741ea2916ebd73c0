/*
 * Base request: an operation code, ordered touched-table names and a property map.
 */
package com.adventnet.persistence.interceptor;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

// Stand-in for the maker's persistence request passed along the interceptor chain.
public abstract class PersistenceRequest {
    public static final int CREATE = 600;
    public static final int MODIFY = 601;
    public static final int DELETE = 602;
    public static final int RETRIEVE = 603;

    private final int operationType;
    private final Set<String> tableList = new LinkedHashSet<>();
    private final Map<String, Object> properties = new HashMap<>();

    protected PersistenceRequest(int operationType) {
        this.operationType = operationType;
    }

    public int getOperationType() {
        return operationType;
    }

    /** Names of the tables the request touches. */
    public Set<String> getTableList() {
        return tableList;
    }

    public void setRequestProperty(String key, Object value) {
        properties.put(key, value);
    }

    public Object getRequestProperty(String key) {
        return properties.get(key);
    }
}
