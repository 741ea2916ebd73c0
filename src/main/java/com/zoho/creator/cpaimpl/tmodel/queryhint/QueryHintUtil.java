/*
 * Applies stored index hints to a SelectQuery at run time, turns user-supplied SQL into a hash and
 * a masked text for storage, and parses or exports hint data. Stored hints are matched by a
 * fingerprint hash of the parsed source SELECT, while the saved SQL text has its quoted and
 * numeric literals replaced with placeholders. The JSON and header helpers share the same
 * upper-case key names.
 */
package com.zoho.creator.cpaimpl.tmodel.queryhint;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.SelectQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.queryhint.FormQueryHint;
import com.zoho.creator.cpa.queryhint.QueryIndexHint;
import com.zoho.creator.cpa.queryhint.fingerprint.QueryFingerprint;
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
        // Only form-backed stores whose form is flagged as having index hints are touched.
        if(recordStore instanceof FormRecordStore && CPAImplUtil.MMB.getForm(recordStore.getId()).hasIndexHint()) {
            try {                
                QueryHintManager.getQueryIndexHintsForSelectQuery(recordStore.getId(), selectQuery, isAggregate).forEach((table, hints) -> hints.forEach(hint -> selectQuery.addIndexHint(table, hint)));
            }
            catch(Exception e) {
                LOGGER.log(Level.SEVERE, "CPAINDEXHINTS Form: {0}, SelectQuery: {1}, Exception: {2}", 
                    new Object[]{recordStore.getId(), RelationalAPI.getInstance().getSelectSQL(selectQuery), e});
            }
        }
    }
    
    /**
     * Throws JSQLParserException if the text does not parse, and ClassCastException if it parses
     * to a statement other than a SELECT.
     */
    public static String getSourceSqlHash(String sourceSql) throws JSQLParserException {
        // Each " BINARY " token with a space on both sides collapses to one space, so queries that
        // differ only by that keyword hash the same.
        sourceSql = preProcessSourceSQL(sourceSql);
        
        Statement statement = CCJSqlParserUtil.parse(sourceSql);
        Select selectStatement = (Select) statement;
        
        return new QueryFingerprint(selectStatement).getHash();
    }
    
    public static void transformFormQueryHint(FormQueryHint formQueryHint) throws JSQLParserException {
        // The hash is taken from the raw source SQL before the next line overwrites it with the
        // abstracted form; swapping the two lines would hash the masked text.
        formQueryHint.setSourceSqlHash(getSourceSqlHash(formQueryHint.getSourceSql()));
        formQueryHint.setSourceSql(getAbstractSql(formQueryHint.getSourceSql()));
        formQueryHint.setTargetSql(getAbstractSql(formQueryHint.getTargetSql()));
    }
    
    public static String getAbstractSql(String sourceSql) {
        sourceSql = sourceSql.replaceAll("\\[\"']", "");
        // Non-greedy matching masks each quoted value separately, and because the dot does not
        // cross newlines, a quoted span split across lines is left as is. Quotes are masked before
        // numbers, so digits inside strings are already gone.
        sourceSql = sourceSql.replaceAll("\".*?\"", "\"?\"");
        sourceSql = sourceSql.replaceAll("'.*?'", "'?'");
        // Numbers standing alone as words become "?" and keep their surrounding spaces, while
        // digits inside identifiers such as t1 or key_2 and numbers wrapped directly in backticks
        // are kept; "WHERE a = 'x' AND b = 10.5" ends as "WHERE a = '?' AND b = ?".
        sourceSql = sourceSql.replaceAll("(?<!`)(\\s*)\\b(\\d+(\\.\\d+)?)\\b(\\s*)(?!`)", "$1?$4");
        return sourceSql;
    }
    
    private static String preProcessSourceSQL(String sourceSql) {
        return sourceSql.replaceAll(" BINARY ", " ");
    }
    
    public static List<String> getTableNames(String sourceSql) throws JSQLParserException {
        Statement statement = CCJSqlParserUtil.parse(sourceSql);
        Select selectStatement = (Select) statement;
        
        TablesNamesFinder tablesNamesFinder = new TablesNamesFinder();
        // Every character outside letters, digits and underscore is removed from each name, so a
        // backticked `t1` comes back as t1.
        return tablesNamesFinder.getTableList(selectStatement).stream()
                .map(tableName -> tableName.replaceAll("[^a-zA-Z0-9_]", ""))
                .collect(Collectors.toList());
    }
    
    public static List<String> splitTableKeyNames(String commaSepTableKeyNames) {
        // Entries are trimmed and blanks dropped, so " a, b,,c " yields [a, b, c].
        return Arrays.stream(commaSepTableKeyNames.split(","))
                    .map(String::trim)
                    .filter(StringUtils::isNotEmpty)
                    .collect(Collectors.toList());
    }
    
    public static Long getFormIdFromTableAlias(String tableAliasName) {
        // The form id is the part after the last underscore, so "t_2_145" gives 145; an alias
        // without an underscore is parsed whole, and a non-numeric last part throws
        // NumberFormatException.
        String[] aliasParts = tableAliasName.split("_");
        return Long.parseLong(aliasParts[aliasParts.length-1]);
    }
    
    public static JSONObject toJSON(FormQueryHint formQueryHint) {
        JSONObject jsonObject = new JSONObject();
        
        jsonObject.put("QUERY_HINT_ID", formQueryHint.getQueryHintId());
        jsonObject.put("FORM_ID", formQueryHint.getFormId());
        jsonObject.put("SOURCE_SQL_HASH", formQueryHint.getSourceSqlHash());
        jsonObject.put("SOURCE_SQL", formQueryHint.getSourceSql());
        jsonObject.put("TARGET_SQL", formQueryHint.getTargetSql());
        // INDEX_HINTS is written only when the list is present; the private overload below
        // converts each entry.
        if(formQueryHint.getQueryIndexHints() != null) {            
            jsonObject.put("INDEX_HINTS", 
                    new JSONArray(formQueryHint.getQueryIndexHints().stream()
                                    .map(QueryHintUtil::toJSON)
                                    .toArray()));
        }
        
        return jsonObject;
    }
    
    private static JSONObject toJSON(QueryIndexHint queryIndexHint) {
        JSONObject jsonObject = new JSONObject();
        
        jsonObject.put("QUERY_HINT_ID", queryIndexHint.getQueryHintId());
        jsonObject.put("TABLE_ALIAS_NAME", queryIndexHint.getTableAliasName());
        jsonObject.put("TYPE", queryIndexHint.getType());
        jsonObject.put("FOR_CLAUSE", queryIndexHint.getForClause());
        jsonObject.put("KEY_FORM_ID", queryIndexHint.getKeyFormId());
        jsonObject.put("TABLE_KEY_NAMES", new JSONArray(queryIndexHint.getTableKeyNames()));
        
        return jsonObject;
    }
    
    /**
     * Column names matching the scalar keys that toJSON writes for a form hint; INDEX_HINTS is
     * left out.
     */
    public static JSONArray getFormQueryHintsHeader() {
        return new JSONArray()
                .put("QUERY_HINT_ID")
                .put("FORM_ID")
                .put("SOURCE_SQL_HASH")
                .put("SOURCE_SQL")
                .put("TARGET_SQL");
    }
    
    public static JSONArray getQueryIndexHintsHeader() {
        return new JSONArray()
                .put("QUERY_HINT_ID")
                .put("TABLE_ALIAS_NAME")
                .put("TYPE")
                .put("FOR_CLAUSE")
                .put("KEY_FORM_ID")
                .put("TABLE_KEY_NAMES");
    }
}
