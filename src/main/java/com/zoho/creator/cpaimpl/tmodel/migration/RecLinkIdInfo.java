/*
 * Records where the record link id column appears in a table's constraints: the indexes and unique
 * keys that include it, whether it is in the primary key, and whether it carries its own NOT NULL.
 * getMysqlMeta and getMickeyMeta fill one instance each. The fields are package-private, so
 * same-package code can read them without the getters.
 */
package com.zoho.creator.cpaimpl.tmodel.migration;

import java.util.ArrayList;
import java.util.List;

public class RecLinkIdInfo {
    /**
     * Starts empty so toString and getters work before any setter; setRecLinkIdIndexes replaces it
     * with the caller's list rather than copying entries.
     */
    List<String> recLinkIdIndexes = new ArrayList<>();
    List<String> recLinkIdUKs = new ArrayList<>();
    boolean isRecLinkIdPartOfPK = false;
    /**
     * Both readers set this only for a non-primary-key NOT NULL column, so a record link id held
     * only in the primary key leaves it false.
     */
    boolean isRecLinkIdNotNull = false;

    public List<String> getRecLinkIdIndexes() {
        return recLinkIdIndexes;
    }

    public List<String> getRecLinkIdUKs() {
        return recLinkIdUKs;
    }

    public boolean isRecLinkIdPartOfPK() {
        return isRecLinkIdPartOfPK;
    }

    public boolean isRecLinkIdNotNull() {
        return isRecLinkIdNotNull;
    }

    public void setRecLinkIdIndexes(List<String> recLinkIdIndexes) {
        this.recLinkIdIndexes = recLinkIdIndexes;
    }

    public void setRecLinkIdUKs(List<String> recLinkIdUKs) {
        this.recLinkIdUKs = recLinkIdUKs;
    }

    public void setRecLinkIdPartOfPK(boolean recLinkIdPartOfPK) {
        isRecLinkIdPartOfPK = recLinkIdPartOfPK;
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
