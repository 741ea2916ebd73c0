/*
 * QueryInterface implementation for the CPA path, and isCPA always returns true. Only
 * deleteRecords acts: it turns either a parse tree or a FetchCriteria into a FieldCriteria. It
 * then hands that to the CPA QueryManager for the form's id and lowers the resultant's
 * added-record count.
 */
package com.zoho.deluge.query;

import com.adventnet.ds.query.QueryConstructionException;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.expression.DelugeExpression;
import com.zoho.deluge.execute.expression.ExecutionContext;
import com.zoho.deluge.execute.expression.ExpressionLevelContext;
import com.zoho.deluge.execute.expression.ExpressionUtil;
import com.zoho.deluge.execute.expression.FetchCriteria;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.workengine.parser.symbolTable.NView;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;

public class CPAImpl implements QueryInterface {

	private CPAImpl() {
	}
	
	/**
	 * The constructor is private, and each call returns a new instance; the class keeps no fields.
	 */
	public static CPAImpl getInstance()
	{
		return new CPAImpl();
	}
	
	public boolean isCPA() {
		return true;
	}

	public HashMap<String, EntitySet> fetchRecords(Query selQry,
			ExecutionReferencer referencer) throws SQLException,
			QueryConstructionException {
		return null;
	}

	public Object fireQuery(Query query, ExecutionReferencer referencer,
			boolean returnvalue) throws SQLException,
			QueryConstructionException {
		return null;
	}

	public Object fireAndGetColumnValues(Query query, String form,
			String comp) throws Exception {
		return null;
	}

	public void fireWriteQueries(List<Query> queries) throws SQLException {
	}

	public void fireWriteQueries(Query queries) throws SQLException {
	}

	@Override
	public String getQueryString(Query qry) throws QueryConstructionException {
		return null;
	}
	
    public void deleteRecords(NView refForm, CommonTree tree, FetchCriteria<?, ?> criteria, ExecutionReferencer reference,int lineNo) throws Exception
    {
    	FieldCriteria postCriteria = null;
    	// A non-null tree takes precedence, and the fetch criteria are used only when the tree is
    	// null.
    	if(tree != null)
    	{
    		postCriteria = reference.getExprEvaluator().getCPACriteria(refForm, tree,false);
    	}
    	else
    	{
    		// Builds a fresh ExecutionContext around the referencer with a new
    		// ExpressionLevelContext for this evaluation.
    		postCriteria = ExpressionUtil.getCPACriteria(refForm, criteria,false, new ExecutionContext(reference,new ExpressionLevelContext()));
    	}
    	((com.zoho.creator.cpa.manager.QueryManager) reference.getCpaQueryProcessor()).delete(refForm.getFormID(), postCriteria);
		// Decrements the count once per call, whatever number of records the criteria match.
		reference.getResultant().reduceAddRecCount();
    }
    
	public void updateRecords(CommonTree statementTree, DelugeExpression expr,
			String refNview, HashMap<Long, Object> updateformComponents, Query query,
			ExecutionReferencer referencer) {
	}
	
	@Override
	public HashMap<String, Long> insertRecords(NView refForm, HashMap<Long, Object> insertFormComponents, InsertQuery insertQry, HashMap<Long,Long> groupComponents, boolean fromTask, int lineNumber, ExecutionReferencer reference) throws Exception {
		return null;
	}
}
