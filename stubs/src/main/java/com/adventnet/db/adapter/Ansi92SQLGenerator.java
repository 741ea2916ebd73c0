package com.adventnet.db.adapter;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SqlWriter;
import com.adventnet.ds.query.UpdateQuery;

// Stand-in for the maker's standard SQL generator; a SELECT's values are written in, other statements' appear as "?" (see SqlWriter for the bound values).
public class Ansi92SQLGenerator implements SQLGenerator {
    /** The part of a statement a value or column is written in. */
    public enum Clause {
        SELECT,
        JOIN,
        CRITERIA,
        GROUPBY,
        ORDERBY,
        SORT
    }

    @Override
    public String getSQLForSelect(Query query) throws QueryConstructionException {
        return SqlWriter.inline(SqlWriter.query(query));
    }

    @Override
    public String getSQLForUpdate(UpdateQuery query) throws QueryConstructionException {
        return SqlWriter.update(query).getSQL();
    }

    @Override
    public String getSQLForDelete(DeleteQuery query) throws QueryConstructionException {
        return SqlWriter.delete(query).getSQL();
    }

    @Override
    public String formWhereClause(Criteria criteria) throws QueryConstructionException {
        SqlWriter.Sql s = new SqlWriter.Sql();
        SqlWriter.criteria(criteria, s);
        return s.getSQL();
    }
}
