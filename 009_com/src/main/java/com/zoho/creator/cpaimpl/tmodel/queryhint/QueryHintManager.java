/*
 * Static entry point for query hints. Read methods call IndexHintHandler directly, while insert
 * and delete methods look up the QueryHintBean by name through BeanUtil and call it. Insert
 * validates the hint first and then overwrites its source SQL hash with one computed from its
 * source SQL, so the stored hash never comes from the caller. No state is kept between calls, and
 * each write does a fresh bean lookup.
 */
package com.zoho.creator.cpaimpl.tmodel.queryhint;

import com.adventnet.ds.query.IndexHintClause;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cda.bean.CDABean;
import com.zoho.creator.cpa.persistence.QueryHintBean;
import com.zoho.creator.cpa.queryhint.FormQueryHint;
import com.zoho.creator.cpaimpl.tmodel.queryhint.indexhint.IndexHintHandler;

import java.util.List;
import java.util.Map;

public class QueryHintManager {
	
	/**
	 * Returns index hint clauses grouped by table; QueryHintUtil.updateQueryWithHints adds each
	 * entry to the query.
	 */
	public static Map<Table, List<IndexHintClause>> getQueryIndexHintsForSelectQuery(Long formId, SelectQuery selectQuery, boolean isAggregate) throws Exception {
		return IndexHintHandler.getQueryIndexHintsForSelectQuery(formId, selectQuery, isAggregate);
	}

	public static List<FormQueryHint> getFormQueryHints(Long formId) throws Exception {
		return IndexHintHandler.getFormQueryHints(formId);
	}

	public static FormQueryHint getQueryIndexHints(Long queryHintId) throws Exception {
		return IndexHintHandler.getQueryIndexHints(queryHintId);
	}
	
	/**
	 * A stored hash matches only if sourceSqlHash was computed by QueryHintUtil.getSourceSqlHash,
	 * because insertQueryHints stores that value.
	 */
	public static FormQueryHint getQueryIndexHints(Long formId, String sourceSqlHash) throws Exception {
		return IndexHintHandler.getQueryIndexHints(formId, sourceSqlHash);
	}
	
	public static void insertQueryHints(FormQueryHint formQueryHint) throws Exception {
		// Runs before hashing, so a blank source SQL is rejected with a DataValidationException
		// rather than failing inside replaceAll or the parser.
		QueryHintValidator.validateFormQueryHint(formQueryHint);
		// Parsing can throw JSQLParserException, and a statement that is not a SELECT fails the
		// cast to Select; in either case nothing is inserted.
		formQueryHint.setSourceSqlHash(QueryHintUtil.getSourceSqlHash(formQueryHint.getSourceSql()));
		QueryHintBean bean = (QueryHintBean) BeanUtil.lookup(CDABean.Bean.QUERY_HINT_BEAN.getName());
		bean.insertQueryHints(formQueryHint);
	}
	
	public static void deleteHintsForForm(Long formId) throws Exception {
		QueryHintBean bean = (QueryHintBean) BeanUtil.lookup(CDABean.Bean.QUERY_HINT_BEAN.getName());
		bean.deleteHintsForForm(formId);
	}

	public static void deleteHintsForQueryHint(Long queryHintId) throws Exception {
		QueryHintBean bean = (QueryHintBean) BeanUtil.lookup(CDABean.Bean.QUERY_HINT_BEAN.getName());
		bean.deleteHintsForQueryHint(queryHintId);
	}
	
	/**
	 * The varargs array is passed to the bean unchanged, including when it is empty.
	 */
	public static void deleteHintsForFormFields(Long formId, Long ...formCompIds) throws Exception {
		QueryHintBean bean = (QueryHintBean) BeanUtil.lookup(CDABean.Bean.QUERY_HINT_BEAN.getName());
		bean.deleteHintsForFormFields(formId, formCompIds);
	}
	
	public static void deleteHintsForKeyNames(Long formId, String... keyNames) throws Exception {
		QueryHintBean bean = (QueryHintBean) BeanUtil.lookup(CDABean.Bean.QUERY_HINT_BEAN.getName());
		bean.deleteHintsForKeyNames(formId, keyNames);
	}
	
}
