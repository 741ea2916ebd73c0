/*
 * Pairs a log view's name with a criteria transformer instance and a lookup of the view's fields
 * by name. LogViewMetaProvider builds one LogView for each view element in its XML.
 */
package com.zoho.creator.zlquery.entity.logview;

import com.zoho.creator.zlquery.adapter.logview.LogViewQueryTransformer;

import java.util.Map;

public class LogView {
    private String name;
    private LogViewQueryTransformer criteriaTransformer;
    private Map<String, Field> fieldMap;

    public static Builder getBuilder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public LogViewQueryTransformer getCriteriaTransformer() {
        return criteriaTransformer;
    }

    /**
     * Returns null both when no field map was set and when the name is not in the map, so callers
     * cannot tell the two cases apart.
     */
    public Field getField(String name) {
        return fieldMap == null ? null : fieldMap.get(name);
    }

    public static class Builder {
        private String logName;
        private LogViewQueryTransformer criteriaTransformer;
        private Map<String, Field> fieldMap;

        public Builder withName(String name) {
            this.logName = name;
            return this;
        }

        public Builder withCriteriaTransformer(LogViewQueryTransformer criteriaTransformer) {
            this.criteriaTransformer = criteriaTransformer;
            return this;
        }

        public Builder withFieldMap(Map<String, Field> fieldMap) {
            this.fieldMap = fieldMap;
            return this;
        }

        /**
         * Stores the same map reference that was passed to withFieldMap. Changes made to that map
         * afterwards show through getField.
         */
        public LogView build() {
            LogView log = new LogView();
            log.name = logName;
            log.criteriaTransformer = criteriaTransformer;
            log.fieldMap = fieldMap;
            return log;
        }
    }
}
