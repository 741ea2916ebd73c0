/*
 * Mutable record for a form's query hint. It holds the form id, a source SQL with a hash string, a
 * target SQL, and the list of QueryIndexHint entries attached to it. Equality and hashing are
 * value-based over the scalar fields only.
 */
package com.zoho.creator.cpa.queryhint;

import java.util.List;
import java.util.Objects;

public class FormQueryHint {

    private Long queryHintId;

    private Long formId;
    private String sourceSqlHash;
    private String sourceSql;
    private String targetSql;
    /**
     * Not part of equals or hashCode, so two hints that differ only in their index hint lists
     * compare equal and hash alike.
     */
    private List<QueryIndexHint> queryIndexHints;

    public Long getQueryHintId() {
        return queryHintId;
    }

    public void setQueryHintId(Long queryHintId) {
        this.queryHintId = queryHintId;
    }

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public String getSourceSqlHash() {
        return sourceSqlHash;
    }

    public void setSourceSqlHash(String sourceSqlHash) {
        this.sourceSqlHash = sourceSqlHash;
    }

    public String getSourceSql() {
        return sourceSql;
    }

    public void setSourceSql(String sourceSql) {
        this.sourceSql = sourceSql;
    }

    public String getTargetSql() {
        return targetSql;
    }

    public void setTargetSql(String targetSql) {
        this.targetSql = targetSql;
    }

    public List<QueryIndexHint> getQueryIndexHints() {
        return queryIndexHints;
    }

    public void setQueryIndexHints(List<QueryIndexHint> queryIndexHints) {
        this.queryIndexHints = queryIndexHints;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FormQueryHint that = (FormQueryHint) o;
        // The five scalar fields are compared with Objects.equals, so fields that are null on both
        // sides count as matching.
        return Objects.equals(queryHintId, that.queryHintId) && Objects.equals(formId, that.formId) && Objects.equals(sourceSqlHash, that.sourceSqlHash) && Objects.equals(sourceSql, that.sourceSql) && Objects.equals(targetSql, that.targetSql);
    }

    @Override
    public int hashCode() {
        return Objects.hash(queryHintId, formId, sourceSqlHash, sourceSql, targetSql);
    }
}
