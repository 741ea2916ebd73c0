// Stand-in for the script/workflow engine: QueryInterface (plain replacement written from its callers).
package com.zoho.deluge.query;

import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.workengine.parser.symbolTable.NView;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;

public interface QueryInterface {
	default boolean isCPA() {
		throw new UnsupportedOperationException("isCPA is not provided by the stand-in engine");
	}

	default Object fireQuery(Query query, ExecutionReferencer referencer, boolean returnvalue) throws Exception {
		throw new UnsupportedOperationException("fireQuery is not provided by the stand-in engine");
	}

	default HashMap<String,EntitySet> fetchRecords(Query selQry, ExecutionReferencer referencer) throws Exception {
		throw new UnsupportedOperationException("fetchRecords is not provided by the stand-in engine");
	}

	default Object fireAndGetColumnValues(Query query, String tableName, String columnName) throws Exception {
		throw new UnsupportedOperationException("fireAndGetColumnValues is not provided by the stand-in engine");
	}

	default void fireWriteQueries(List<Query> queries) throws SQLException {
		throw new UnsupportedOperationException("fireWriteQueries is not provided by the stand-in engine");
	}

	default String getQueryString(Query qry) throws Exception {
		throw new UnsupportedOperationException("getQueryString is not provided by the stand-in engine");
	}

	default void deleteRecords(NView refForm, CommonTree critieraTree, ExecutionReferencer reference) throws Exception {
		throw new UnsupportedOperationException("deleteRecords is not provided by the stand-in engine");
	}

	default void updateRecords(CommonTree statementTree, String refNViewVar, HashMap<Long, Object> updateColumns, Query query, boolean groupFieldUpdate, ExecutionReferencer referencer) {
		throw new UnsupportedOperationException("updateRecords is not provided by the stand-in engine");
	}

	default HashMap<String,Long> insertRecords(NView formNview, HashMap<Long, Object> formComps, InsertQuery insertQuery, HashMap<Long,Long> groupFormComps, boolean isInsertTask, int errorLine, ExecutionReferencer referencer) throws Exception {
		throw new UnsupportedOperationException("insertRecords is not provided by the stand-in engine");
	}
}
