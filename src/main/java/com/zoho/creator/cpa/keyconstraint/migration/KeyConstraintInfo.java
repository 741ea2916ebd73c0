/*
 * Holds a table's key and constraint layout as plain mutable state. Primary keys, indexes and
 * unique constraints each map a name to its columns, and RECLINKID details and the not-null
 * columns are kept alongside them. The constructor and setters store the given references without
 * copying, so later changes to the passed maps or lists show through the getters.
 */
package com.zoho.creator.cpa.keyconstraint.migration;

import java.util.List;
import java.util.Map;

/**
 * This class contains the primary key info, unique constraint info, index info, not null constraint info and RecLinkId related info.
 */
public class KeyConstraintInfo {
    /**
     * Keyed by primary key name, with each value listing that key's column names.
     */
    private Map<String, List<String>> pkVsColumnsMap;
    /**
     * Index entries hold IndexSubPart values so that each column can carry a prefix length, where
     * a length above zero marks a text index.
     */
    private Map<String, List<IndexSubPart>> indexVsColumnsMap;
    /**
     * Keyed by unique constraint name; these columns are bare names with no prefix length, unlike
     * the index entries.
     */
    private Map<String, List<String>> ukVsColumnsMap;
    private RecLinkIdInfo recLinkIdInfo;
    private List<String> notNullConstraintColumns;

    public KeyConstraintInfo(Map<String, List<String>> pkVsColumnsMap, Map<String, List<IndexSubPart>> indexVsColumnsMap, Map<String, List<String>> ukVsColumnsMap, RecLinkIdInfo recLinkIdInfo, List<String> notNullConstraintColumns) {
        this.pkVsColumnsMap = pkVsColumnsMap;
        this.indexVsColumnsMap = indexVsColumnsMap;
        this.ukVsColumnsMap = ukVsColumnsMap;
        this.recLinkIdInfo = recLinkIdInfo;
        this.notNullConstraintColumns = notNullConstraintColumns;
    }

    public Map<String, List<String>> getPkVsColumnsMap() {
        return pkVsColumnsMap;
    }

    public void setPkVsColumnsMap(Map<String, List<String>> pkVsColumnsMap) {
        this.pkVsColumnsMap = pkVsColumnsMap;
    }

    public Map<String, List<IndexSubPart>> getIndexVsColumnsMap() {
        return indexVsColumnsMap;
    }

    public void setIndexVsColumnsMap(Map<String, List<IndexSubPart>> indexVsColumnsMap) {
        this.indexVsColumnsMap = indexVsColumnsMap;
    }

    public Map<String, List<String>> getUkVsColumnsMap() {
        return ukVsColumnsMap;
    }

    public void setUkVsColumnsMap(Map<String, List<String>> ukVsColumnsMap) {
        this.ukVsColumnsMap = ukVsColumnsMap;
    }

    public RecLinkIdInfo getRecLinkIdInfo() {
        return recLinkIdInfo;
    }

    public void setRecLinkIdInfo(RecLinkIdInfo recLinkIdInfo) {
        this.recLinkIdInfo = recLinkIdInfo;
    }

    public List<String> getNotNullConstraintColumns() {
        return notNullConstraintColumns;
    }

    public void setNotNullConstraintColumns(List<String> notNullConstraintColumns) {
        this.notNullConstraintColumns = notNullConstraintColumns;
    }

    /**
     * Builds the text from each field's own toString, so a null map or list prints as null rather
     * than throwing.
     */
    @Override
    public String toString() {
        return "KeyConstraintInfo{" +
                "pkVsColumnsMap=" + pkVsColumnsMap +
                ", indexVsColumnsMap=" + indexVsColumnsMap +
                ", ukVsColumnsMap=" + ukVsColumnsMap +
                ", recLinkIdInfo=" + recLinkIdInfo +
                ", notNullConstraintColumns=" + notNullConstraintColumns +
                '}';
    }
}
