/*
 * Holds the three settings a QueryManager instance is created with (data context, data origin and
 * time limit) as an immutable value. The constructor sets them once and getters read them back,
 * and equality, hashing and text are all built from the same three fields.
 */
package com.zoho.creator.cpa.params;

import com.zoho.creator.cpa.util.CPAEnums;

import java.util.Objects;
import java.util.StringJoiner;

public class QueryParams {

    private final CPAEnums.DataContext dataContext;

    private final CPAEnums.DataOrigin dataOrigin;

    private final Long maxExecutionTime;

    /**
     * Accepts nulls without checks; equals, hashCode and toString all cope with null fields.
     */
    public QueryParams(CPAEnums.DataContext dataContext, CPAEnums.DataOrigin dataOrigin, Long maxExecutionTime) {
        this.dataContext = dataContext;
        this.dataOrigin = dataOrigin;
        this.maxExecutionTime = maxExecutionTime;
    }

    public Long getMaxExecutionTime() {
        return maxExecutionTime;
    }

    public CPAEnums.DataContext getDataContext() {
        return dataContext;
    }

    public CPAEnums.DataOrigin getDataOrigin() {
        return dataOrigin;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QueryParams that = (QueryParams) o;
        // maxExecutionTime is a boxed Long, so it is compared with Objects.equals; == would
        // compare references and could report two equal limits as different.
        return dataContext == that.dataContext && Objects.equals(dataOrigin, that.dataOrigin) && Objects.equals(maxExecutionTime, that.maxExecutionTime);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so two params that are equal always hash alike.
        return Objects.hash(dataContext, dataOrigin, maxExecutionTime);
    }

    @Override
    public String toString() {
        // Produces QueryParams[dataContext=..., dataOrigin=..., maxExecutionTime=...], and a null
        // field prints as null.
        return new StringJoiner(", ", QueryParams.class.getSimpleName() + "[", "]")
                .add("dataContext=" + dataContext)
                .add("dataOrigin=" + dataOrigin)
                .add("maxExecutionTime=" + maxExecutionTime)
                .toString();
    }
}
