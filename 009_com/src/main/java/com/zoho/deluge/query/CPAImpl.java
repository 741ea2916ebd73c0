/*
 * Implements the query interface for the CPA path, where only deletion does any work. isCPA
 * reports true. Every fetch, fire and insert method returns null, and the write and update methods
 * are empty. deleteRecords asks the referencer's expression evaluator to turn the form and its
 * criteria tree into a FieldCriteria. It then passes that criteria, keyed by the form's ID, to the
 * referencer's CPA query processor, and afterwards lowers the resultant's added-record count.
 */
package com.zoho.deluge.query;

import com.adventnet.ds.query.QueryConstructionException;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.workengine.parser.symbolTable.NView;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;

public class CPAImpl implements QueryInterface {

	@Override
	public boolean isCPA() {
		return true;
	}

	@Override
	public HashMap<String, EntitySet> fetchRecords(Query selQry, ExecutionReferencer referencer) throws SQLException, QueryConstructionException {
		return null;
	}

	@Override
	public Object fireQuery(Query query, ExecutionReferencer referencer, boolean returnvalue) throws SQLException, QueryConstructionException {
		return null;
	}

	@Override
	public Object fireAndGetColumnValues(Query query, String tableName, String columnName) throws Exception {
		return null;
	}

	@Override
	public void fireWriteQueries(List<Query> queries) throws SQLException {
	}

	public void fireWriteQueries(Query queries) throws SQLException {
	}

	@Override
	public String getQueryString(Query qry) throws QueryConstructionException {
		return null;
	}

	@Override
	public void deleteRecords(NView refForm, CommonTree critieraTree, ExecutionReferencer reference) throws Exception{
		// The third argument is passed as false, and the criteria tree is read against the given
		// form's fields.
		FieldCriteria fieldCriteria = reference.getExprEvaluator().getCPACriteria(refForm, critieraTree, false);
		reference.getCpaQueryProcessor().delete(refForm.getFormID(), fieldCriteria);
		// The counter is lowered only after delete returns normally, so a delete that throws
		// leaves the count unchanged.
		reference.getResultant().reduceAddRecCount();
	}

	@Override
	public void updateRecords(CommonTree statementTree, String refNViewVar, HashMap<Long, Object> updateColumns, Query query, boolean groupFieldUpdate, ExecutionReferencer referencer) {
		
	}

	@Override
	public HashMap<String, Long> insertRecords(NView formNview, HashMap<Long, Object> formComps, InsertQuery insertQuery, HashMap<Long, Long> groupFormComps, boolean isInsertTask, int errorLine, ExecutionReferencer referencer) throws Exception, SQLException, QueryConstructionException {
		return null;
	}
}
