/*
 * Records how the RECLINKID column takes part in a table's keys: the names of the indexes and
 * unique constraints that cover it, plus flags for primary key membership and not-null.
 */
package com.zoho.creator.cpa.keyconstraint.migration;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains the info for the RECLINKID column: its indexes, unique constraints, primary key and not null participation
 */
public class RecLinkIdInfo {
    //named indexes
    private List<String> recLinkIdIndexes = new ArrayList<>();
    /**
     * Both lists start empty rather than null, so callers can add to them directly, though the
     * setters may later replace them with any list, including null.
     */
    private List<String> recLinkIdUKs = new ArrayList<>();
    /**
     * Both flags stay false until a setter marks the column as part of the primary key or as
     * not-null.
     */
    private boolean isRecLinkIdPartOfPK = false;
    private boolean isRecLinkIdNotNull = false;
    public List<String> getRecLinkIdIndexes() {
        return recLinkIdIndexes;
    }

    public void setRecLinkIdIndexes(List<String> recLinkIdIndexes) {
        this.recLinkIdIndexes = recLinkIdIndexes;
    }

    public List<String> getRecLinkIdUKs() {
        return recLinkIdUKs;
    }

    public void setRecLinkIdUKs(List<String> recLinkIdUKs) {
        this.recLinkIdUKs = recLinkIdUKs;
    }

    public boolean isRecLinkIdPartOfPK() {
        return isRecLinkIdPartOfPK;
    }

    public void setRecLinkIdPartOfPK(boolean recLinkIdPartOfPK) {
        isRecLinkIdPartOfPK = recLinkIdPartOfPK;
    }

    public boolean isRecLinkIdNotNull() {
        return isRecLinkIdNotNull;
    }

    public void setRecLinkIdNotNull(boolean recLinkIdNotNull) {
        isRecLinkIdNotNull = recLinkIdNotNull;
    }

    @Override
    public String toString() {
        return "RecLinkIdInfo{" +
                "recLinkIdIndexes=" + recLinkIdIndexes +
                ", recLinkIdUKs=" + recLinkIdUKs +
                ", isRecLinkIdPartOfPK=" + isRecLinkIdPartOfPK +
                ", isRecLinkIdNotNull=" + isRecLinkIdNotNull +
                '}';
    }
}
