package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the maker's CASE WHEN ... THEN ... ELSE ... END column.
public class CaseExpression extends Column {
    private final List<Criteria> whens = new ArrayList<>();
    private final List<Object> thens = new ArrayList<>();
    private Object elseValue;
    private boolean hasElse;

    public CaseExpression(String columnAlias) {
        super(null, columnAlias, columnAlias);
    }

    public CaseExpression(String tableAlias, String columnName, String columnAlias) {
        super(tableAlias, columnName, columnAlias);
    }

    public void addWhen(Criteria when, Object then) {
        whens.add(when);
        thens.add(then);
    }

    /** WHEN this expression's column equals the value THEN ... */
    public void addWhen(Object value, Object then) {
        addWhen(new Criteria(new Column(tableAlias, columnName), value, QueryConstants.EQUAL), then);
    }

    public void elseVal(Object value) {
        elseValue = value;
        hasElse = true;
    }

    void write(SqlWriter.Sql s) {
        s.text.append("CASE");
        for (int i = 0; i < whens.size(); i++) {
            s.text.append(" WHEN ");
            SqlWriter.criteria(whens.get(i), s);
            s.text.append(" THEN ");
            SqlWriter.value(thens.get(i), s);
        }
        if (hasElse) {
            s.text.append(" ELSE ");
            SqlWriter.value(elseValue, s);
        }
        s.text.append(" END");
    }
}
