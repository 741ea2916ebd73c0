/*
 * Helpers around stored query hints: applying them to a SelectQuery at run time, hashing and table
 * extraction of SQL text with JSqlParser, splitting key-name strings, reading a form id out of a
 * table alias, and rendering hints as JSON. getSourceSqlHash is the hash
 * QueryHintManager.insertQueryHints stores, so lookups by hash depend on the same preprocessing.
 * Each header method lists the keys in the order its matching toJSON writes them, except that the
 * form header omits INDEX_HINTS.
 */
package com.zoho.creator.cpaimpl.tmodel.queryhint;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.SelectQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.queryhint.FormQueryHint;
import com.zoho.creator.cpa.queryhint.QueryIndexHint;
import com.zoho.creator.cpa.queryhint.fingerprint.QueryFingerprint;
import com.zoho.creator.cpaimpl.tmodel.queryhint.QueryHintConstants.FormQueryHintJSONKeys;
import com.zoho.creator.cpaimpl.tmodel.queryhint.QueryHintConstants.QueryHintIndexJSONKeys;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.util.TablesNamesFinder;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class QueryHintUtil {
	
	private static final Logger LOGGER = Logger.getLogger(QueryHintUtil.class.getName());

	public static void updateQueryWithHints(RecordStore recordStore, SelectQuery selectQuery, boolean isAggregate) throws Exception {
		// Only form-backed record stores whose form has index hints are changed; every other query
		// runs as built.
		if(recordStore instanceof FormRecordStore && CPAImplUtil.MMB.getForm(recordStore.getId()).hasIndexHint()) {
			try {
				// Each map entry, a table and its clause list, is passed to addIndexHint.
				QueryHintManager.getQueryIndexHintsForSelectQuery(recordStore.getId(), selectQuery, isAggregate).forEach(selectQuery::addIndexHint);
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "CPAINDEXHINTS Form: {0}, SelectQuery: {1}, Exception: {2}", new Object[] { recordStore.getId(), RelationalAPI.getInstance().getSelectSQL(selectQuery), e });
			}
		}
	}
	
	public static String getSourceSqlHash(String sourceSql) throws JSQLParserException {
		// Texts that differ only by " BINARY " get the same hash.
		sourceSql = preProcessSourceSQL(sourceSql);
		Statement statement = CCJSqlParserUtil.parse(sourceSql);
		// A non-SELECT statement throws ClassCastException here.
		Select selectStatement = (Select) statement;
		return new QueryFingerprint(selectStatement).getHash();
	}
	
	// Drops " BINARY " keywords before the SQL is parsed
	private static String preProcessSourceSQL(String sourceSql) {
		// Matching is case-sensitive and needs a single space on each side, so "binary " or
		// "BINARY(" is left as is.
		return sourceSql.replaceAll(" BINARY ", " ");
	}

	public static List<String> getTableNames(String sourceSql) throws JSQLParserException {
		Statement statement = CCJSqlParserUtil.parse(sourceSql);
		Select selectStatement = (Select) statement;
		TablesNamesFinder tablesNamesFinder = new TablesNamesFinder();
		// Every character other than a letter, digit or underscore is removed; for example
		// "`Form_12`" becomes "Form_12" and "db.t" becomes "dbt".
		return tablesNamesFinder.getTableList(selectStatement).stream().map(tableName -> tableName.replaceAll("[^a-zA-Z0-9_]", "")).collect(Collectors.toList());
	}
	
	public static List<String> splitTableKeyNames(String commaSepTableKeyNames) {
		// For example " a, ,b " gives [a, b]; an empty string splits to one empty part, which the
		// filter drops, giving an empty list.
		return Arrays.stream(commaSepTableKeyNames.split(",")).map(String::trim).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
	}

	// The form id is the last underscore-separated part of the alias
	public static Long getFormIdFromTableAlias(String tableAliasName) {
		String[] aliasParts = tableAliasName.split("_");
		// For example "t_alias_105" gives 105; an alias with no underscore is parsed whole, and a
		// non-numeric last part throws NumberFormatException.
		return Long.parseLong(aliasParts[aliasParts.length-1]);
	}
	
	public static JSONObject toJSON(FormQueryHint formQueryHint) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(FormQueryHintJSONKeys.QUERY_HINT_ID, formQueryHint.getQueryHintId());
		jsonObject.put(FormQueryHintJSONKeys.FORM_ID, formQueryHint.getFormId());
		jsonObject.put(FormQueryHintJSONKeys.SOURCE_SQL_HASH, formQueryHint.getSourceSqlHash());
		jsonObject.put(FormQueryHintJSONKeys.SOURCE_SQL, formQueryHint.getSourceSql());
		jsonObject.put(FormQueryHintJSONKeys.TARGET_SQL, formQueryHint.getTargetSql());
		// INDEX_HINTS is written only when the list is non-null; an empty list gives an empty
		// array.
		if(formQueryHint.getQueryIndexHints() != null) {
			jsonObject.put(FormQueryHintJSONKeys.INDEX_HINTS, new JSONArray(formQueryHint.getQueryIndexHints().stream().map(QueryHintUtil::toJSON).toArray()));
		}
		return jsonObject;
	}

	private static JSONObject toJSON(QueryIndexHint queryIndexHint) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(QueryHintIndexJSONKeys.QUERY_HINT_ID, queryIndexHint.getQueryHintId());
		jsonObject.put(QueryHintIndexJSONKeys.TABLE_ALIAS_NAME, queryIndexHint.getTableAliasName());
		jsonObject.put(QueryHintIndexJSONKeys.TYPE, queryIndexHint.getType());
		jsonObject.put(QueryHintIndexJSONKeys.FOR_CLAUSE, queryIndexHint.getForClause());
		jsonObject.put(QueryHintIndexJSONKeys.KEY_FORM_ID, queryIndexHint.getKeyFormId());
		jsonObject.put(QueryHintIndexJSONKeys.TABLE_KEY_NAMES, new JSONArray(queryIndexHint.getTableKeyNames()));
		return jsonObject;
	}

	/**
	 * Column order matches the order in which toJSON(FormQueryHint) puts its keys.
	 */
	public static JSONArray getFormQueryHintsHeader() {
		return new JSONArray()
				.put(FormQueryHintJSONKeys.QUERY_HINT_ID)
				.put(FormQueryHintJSONKeys.FORM_ID)
				.put(FormQueryHintJSONKeys.SOURCE_SQL_HASH)
				.put(FormQueryHintJSONKeys.SOURCE_SQL)
				.put(FormQueryHintJSONKeys.TARGET_SQL);
	}
	
	public static JSONArray getQueryIndexHintsHeader() {
		return new JSONArray()
				.put(QueryHintIndexJSONKeys.QUERY_HINT_ID)
				.put(QueryHintIndexJSONKeys.TABLE_ALIAS_NAME)
				.put(QueryHintIndexJSONKeys.TYPE)
				.put(QueryHintIndexJSONKeys.FOR_CLAUSE)
				.put(QueryHintIndexJSONKeys.KEY_FORM_ID)
				.put(QueryHintIndexJSONKeys.TABLE_KEY_NAMES);
	}

}
