package com.zoho.commons.db.rdbms.pojo;

// Stand-in for the maker's query plan line (one row of EXPLAIN output).
public class ExplainRow {
    private final String plan;

    public ExplainRow(String plan) {
        this.plan = plan;
    }

    public String getPlan() {
        return plan;
    }

    @Override
    public String toString() {
        return plan;
    }
}
