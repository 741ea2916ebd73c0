/*
 * Implements the query interface for CPA forms, and isCPA reports this. The only operation that
 * acts is deleteRecords. It builds a FieldCriteria from the criteria subtree through the
 * referencer's expression evaluator, hands that criteria and the form ID to the referencer's CPA
 * query processor, and then lowers the result's added-record count. No state is held, and
 * getInstance creates a new object on each call.
 */
package com.zoho.deluge.query;

import com.adventnet.ds.query.QueryConstructionException;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;

public class CPAImpl implements QueryInterface {

	/**
	 * Private so that instances come only from getInstance.
	 */
	private CPAImpl() {

	}

	@Override
	public boolean isCPA() {
		// Always true for this implementation.
		return true;
	}

	@Override
	public HashMap<String, EntitySet> fetchRecords(Query selQry, ExecutionReferencer referencer) throws SQLException, QueryConstructionException {
		return null;
	}

	@Override
	public HashMap<String, Long> insertRecords(NView formNview, HashMap<Long, Object> formComps, InsertQuery insertQuery,
			HashMap<Long, Long> groupFormComps, boolean isInsertTask, int errorLine, ExecutionReferencer referencer) throws Exception {
		return null;
	}

	@Override
	public void updateZiaFields(ExecutionReferencer referencer, NView refNView, UpdateQuery updQry, Entity entity, List<Long> usedCompIds,
			HashMap<String, EntitySet> relatedEntities) throws Exception {
	}

	@Override
	public Object fireQuery(Query query, ExecutionReferencer referencer, boolean returnvalue) throws SQLException, QueryConstructionException {

		return null;
	}

	@Override
	public void fireWriteQueries(List<Query> queries) throws SQLException {

	}

	@Override
	public void fireWriteQueries(Query queries) throws SQLException {

	}

	@Override
	public String getQueryString(Query qry) throws QueryConstructionException {
		return null;
	}

	@Override
	public void deleteRecords(NView refForm, CommonTree criteriaTree, ExecutionReferencer reference) throws Exception {
		// The criteria is built before any delete is issued, so a failure while building it throws
		// before any record is touched.
		FieldCriteria fieldCriteria = reference.getExprEvaluator().getCPACriteria(refForm, criteriaTree, false);
		reference.getCpaQueryProcessor().delete(refForm.getFormID(), fieldCriteria);
		// Runs once per call, whatever number of records the criteria matched, and only if the
		// delete did not throw.
		reference.getResultant().reduceAddRecCount();
	}

	@Override
	public void updateRecords(CommonTree statementTree, String refNViewVar, HashMap<Long, Object> updateColumns, Query query,
			ExecutionReferencer referencer) {
	}

	public static CPAImpl getInstance() {
		// No instance is shared: each call returns a fresh object.
		return new CPAImpl();
	}

	public void removeSubFormEntries(NViewComponent subFormComponent, Entity mainEntity) {
	}

	public void populateRecToRelTable(NViewComponent formComponent, Long mainPK, Object newPKs) throws Exception {
	}

	public Object fireAndGetColumnValues(Query query, String tableName, String columnName) throws Exception {
		return null;
	}
}
