/*
 * Implements the query interface for the CPA mode: isCPA reports true, and deleteRecords is the
 * only method that touches data. It builds a field criteria from the criteria tree through the
 * referencer's expression evaluator, deletes by form ID through the referencer's CPA query
 * processor, and then lowers the resultant's record count. The fetch, fire, query-string and
 * insert methods return null, and the write, update, Zia, subform and relation-table methods do
 * nothing.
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

public class CPAImpl implements QueryInterface{
	/**
	 * Callers can use this flag to tell this implementation apart from the database-backed ones.
	 */
	public boolean isCPA() {
		return true;
	}


	public HashMap<String, EntitySet> fetchRecords(Query selQry, ExecutionReferencer referencer) throws SQLException, QueryConstructionException{
		return null;
	}
	
	public Object fireQuery(Query query, ExecutionReferencer referencer, boolean returnvalue) throws SQLException, QueryConstructionException {
		return null;
	}

	public Object fireAndGetColumnValues(Query query, String tableName, String columnName) throws Exception {
		return null;
	}

	public void fireWriteQueries(List<Query> queries) throws SQLException{
		
	}
	
	public void fireWriteQueries(Query queries) throws SQLException{
		
	}
	
	@Override		
	public String getQueryString(Query qry) throws QueryConstructionException {
		return null;
	}


	public void deleteRecords(NView refForm, CommonTree criteriaTree, ExecutionReferencer reference) throws Exception {
		// The false flag is passed through to the evaluator as given.
		FieldCriteria fieldCriteria = reference.getExprEvaluator().getCPACriteria(refForm, criteriaTree, false);
		// Deletion goes through the CPA query processor keyed by the form's ID, not through a SQL
		// query.
		reference.getCpaQueryProcessor().delete(refForm.getFormID(), fieldCriteria);
		// The resultant's count is lowered only after delete returns; if delete throws, the count
		// stays as it was.
		reference.getResultant().reduceAddRecCount();
	}


	public void updateRecords(CommonTree statementTree, String refNViewVar, HashMap<Long, Object> updateColumns, Query query, ExecutionReferencer referencer)
	{
		
	}


	public HashMap<String, Long> insertRecords(NView formNview, HashMap<Long, Object> formComps, InsertQuery insertQuery, HashMap<Long, Long> groupFormComps, boolean isInsertTask, int errorLine, ExecutionReferencer referencer) throws Exception
	{
		return null;
	}


	public void updateZiaFields(ExecutionReferencer referencer, NView refNView, UpdateQuery updQry, Entity entity, List<Long> usedCompIds, HashMap<String, EntitySet> relatedEntities) throws Exception
	{
		
	}


	public void removeSubFormEntries(NViewComponent subFormComponent, Entity mainEntity)
	{
		
	}


	public void populateRecToRelTable(NViewComponent formComponent, Long mainPK, Object newPKs) throws Exception
	{
		
	}
}
