/*
 * Copies column values from an external MySQL schema into local tables, matching rows on
 * RECORD_LINK_ID. Callers register columns and source-to-target aliases (parseInput, addColumn or
 * addColumnAlias), criteria (setCriteria) and one source SQL line per table (setSqlQueries), then
 * open the link with connectToSQLServer. After that they either preview the target queries with
 * buildQuery or run recoverData. recoverData builds each table's criteria and collects matching
 * RECORD_LINK_IDs locally. For each batch of up to 5000 IDs it runs the source query and writes
 * the fetched values into the local rows. Status and error messages accumulate in result and
 * getResult returns them as an HTML list.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.ds.SASThreadLocal;
import com.zoho.commons.db.rdbms.DBAccessAPI;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.conf.Configuration;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.tomcat.util.buf.StringUtils;

public class DelugeDataRecoverAction {
    private static Logger logger = Logger.getLogger(DelugeDataRecoverAction.class.getName());
    /**
     * Opened by connectToSQLServer and closed in recoverData's finally block, so each recovery run
     * needs a fresh connect first.
     */
    private Connection sqlCon;
    private String curSchema; 
    /**
     * Ordered log of status and error messages; most methods record failures here instead of
     * throwing, and getResult renders them.
     */
    private ArrayList<String> result; 
    private Long zuid;
    /**
     * Table name to the column names to copy; insertion order matters because recoverData pairs
     * the nth table with the nth line of sqlQueries. Duplicate columns are kept.
     */
    private LinkedHashMap<String, ArrayList<String>> tablesData = null;
    /**
     * Maps a source column name to the local column it is written to; columns without an entry
     * keep their own name.
     */
    private HashMap<String, String> columnAlias = null;
    /**
     * Parallel arrays set by setCriteria: entry i holds a qualified column such as T.A, its
     * operator code as text and its value, and loprs[j] joins condition j to condition j+1.
     */
    private String[] clhs;
    private String[] oprs;
    private String[] crhs;
    private String[] loprs;
    /**
     * Batch size for the ID lists sent to both databases; a table with 12000 IDs is processed as
     * 5000, 5000 and 2000.
     */
    private final int updateLimit = 5000;
    /**
     * Values of parseInput's type argument: 0 reads columns and 1 reads aliases, while 2 has no
     * case there, so such input is ignored.
     */
    public static final int COLUMNS = 0;
    public static final int ALIAS = 1;
    public static final int CRITERIA = 2;

    private String sqlQueries;

    public DelugeDataRecoverAction() {
        tablesData = new LinkedHashMap<>();
        columnAlias = new HashMap<>();
        result = new ArrayList<>();
    }

    public boolean connectToSQLServer(String ipAddress, String schema, String userName, String password) {
        try {
            logger.log(Level.SEVERE, String.format("Connection params: IP - %s, Schema - %s, Username - %s", ipAddress, schema, userName));
            String url = String.format("jdbc:mysql://%s:%s/%s", ipAddress, Configuration.getString("db.port"), schema);
            Class.forName(Configuration.getString("db.drivername"));
            sqlCon = DriverManager.getConnection(url, userName, password);
            curSchema = schema;
            logger.log(Level.SEVERE, "SQL server connection successful: "+url);
            return true;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Failed to connect to SQL server: "+e.getMessage());
            setResult(e.getMessage());
            return false;
        }
    }

    /**
     * Used only for logging: renders the array, or None when it is null.
     */
    private String criStr(String cri[]) {
        if(cri != null) {
            return Arrays.toString(cri);
        }
        return "None";
    }

    public void setCriteria(String clhs[], String oprs[], String crhs[], String[] loprs) {
        logger.log(Level.SEVERE, String.format("Calling Set Criteria :: clhs: %s, oprs: %s, crhs: %s, loprs: %s",criStr(clhs),  criStr(oprs),  criStr(crhs), criStr(loprs)));
        this.clhs = clhs;
        this.oprs = oprs;
        this.crhs = crhs;
        this.loprs = loprs;
    }

    public void addColumnAlias(String source, String target) {
        logger.log(Level.SEVERE, String.format("Adding column alias: Source-%s, Target-%s", source, target));
        columnAlias.put(source, target);
    }

    public void closeConnection() {
        try {
            if (sqlCon != null) {
                sqlCon.close();
            }
        } catch (Exception e) {
            setResult(e.getMessage());
        }
    }
    private void closeResultSet(ResultSet rs) {
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (Exception e) {
            setResult(e.getMessage());
        }
    }

    /**
     * Rows are split on CRLF and cells on commas; the first cell is the key and each later cell is
     * paired with it. For type 0, T,A,B adds columns A and B to table T; for type 1, X,Y maps X to
     * Y, while X,Y,Z maps X to Y and then overwrites it with Z. A single-cell row adds nothing,
     * and a null input is caught and recorded.
     */
    public void parseInput(String csvString, int type) {
        logger.log(Level.SEVERE, String.format("Parsing input: %s, type: %d", csvString, type));
        try {
            String rows[] = csvString.split("\r\n");
            for(String row:rows) {
                String cols[] = row.split(",");
                for(int i=1;i < cols.length;i++) {
                    switch (type) {
                        case 0:
                        addColumn(cols[0], cols[i]);
                        break;
                        case 1:
                        addColumnAlias(cols[0], cols[i]);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to parse input: "+e.getLocalizedMessage());
            setResult("Unable to parse input: "+e.getLocalizedMessage());
        }
    }

    public void addColumn(String table, String column) {
        logger.log(Level.SEVERE, String.format("Adding column: %s to table: %s", column, table));
        if(tablesData.containsKey(table)) {
            tablesData.get(table).add(column);
        } else {
            ArrayList<String> cols = new ArrayList<>();
            cols.add(column);
            tablesData.put(table, cols);
        }
    }

    /**
     * Returns null when the arrays are absent, empty or of unequal lengths, or when no entry names
     * this table. Entries are picked by text containing the table name plus a dot, and the column
     * is the part after the first dot. A non-numeric operator throws, and the error is rethrown as
     * Improper criteria.
     */
    public Criteria buildCriteria(String table) throws Exception {
        logger.log(Level.SEVERE, String.format("Building criteria for table: %s", table));
        if(clhs == null || oprs == null || crhs== null || clhs.length != oprs.length || clhs.length != crhs.length || clhs.length <= 0 ) {
            return null;
        }
        try {
            Criteria criterias[]  = new Criteria[clhs.length];
            int startCri = -1;
            for(int i=0;i<clhs.length;i++) {
                if(clhs[i].contains(table + ".")) { 
                    if(startCri < 0) {
                        startCri = i;
                    }
                    String tabCol = clhs[i].substring(clhs[i].indexOf('.') + 1);
                    // operators 8 and 9 take a comma separated list of values
                    if(Integer.valueOf(oprs[i]) == 8 || Integer.valueOf(oprs[i]) == 9) {
                        // Example: a crhs value of 1,2,3 becomes a three-element array for the
                        // list operator.
                        Object values[] = crhs[i].split(",");
                        Criteria cri = new Criteria(new Column(table, tabCol), values, Integer.valueOf(oprs[i]));
                        criterias[i] = cri;
                    } else {
                        Criteria cri = new Criteria(new Column(table, tabCol), crhs[i], Integer.valueOf(oprs[i]));
                        criterias[i] = cri;
                    }
                }
            }
            if(clhs.length <= 0 || startCri < 0) {
                return null;
            }
            // Chaining starts at this table's first entry. Example for table T with clhs T.A, T.B,
            // U.C and loprs OR, AND: j=0 joins T.B with OR, j=1 is skipped because U.C has no
            // criterion here, giving T.A OR T.B.
            Criteria prev = criterias[startCri];
            if(loprs != null && clhs.length > 0) {
                for(int j=0;j<(clhs.length - 1);j++) {
                    if(clhs[j].contains(table + ".") && criterias[j+1] != null) { 
                        // A joining word other than AND or OR leaves the next condition out of the
                        // chain.
                        if(loprs[j].equals("AND")) {
                            prev = prev.and(criterias[j+1]);
                        } else if(loprs[j].equals("OR")) {
                            prev = prev.or(criterias[j+1]);
                        }
                    }
                }
            }
            return prev;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Improper criteria: "+e.getMessage());
            throw new Exception("Improper criteria: "+e.getMessage());
        }
    }

    /**
     * Reads matching rows from the slave data source and returns their RECORD_LINK_ID values as
     * strings, skipping nulls. On failure the message is recorded and whatever was collected so
     * far is returned, possibly an empty list.
     */
    public ArrayList<String> fetchRecordLinkIDs(String table, Criteria criteria) {
        logger.log(Level.SEVERE, String.format("Fetching recordLinkIDs for table: %s with criteria: %s", table, criteria));
        ArrayList<String> recordLinkIDs = new ArrayList<>();
        ZCDataSet zcDataSet = null;
        try {
            SelectQuery sq = new SelectQueryImpl(new Table(table));
			sq.addSelectColumn(new Column(table, "RECORD_LINK_ID"));
			sq.addSelectColumn(new Column(table, table + "_PK"));
			sq.setCriteria(criteria);
			zcDataSet = DBAccessAPI.getNoModuleInstance().getDataSet(sq, new SelectQueryOptions().setDataSource(DataSource._SLAVE));
			if (zcDataSet != null) {
				while (zcDataSet.next()) {
					Long recLinkID = (Long) zcDataSet.getValue("RECORD_LINK_ID");//no i18n
					if (recLinkID != null) {
                        recordLinkIDs.add(recLinkID+"");
					}
				}
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, String.format("Failed to fetch RECORD_LINK_ID of table %s: %s", table, e.getMessage()));
            setResult(String.format("Failed to fetch RECORD_LINK_ID of table %s: %s", table, e.getMessage()));
        } finally {
            // The data set is closed in every case; a close failure is only recorded.
            try {
                if (zcDataSet != null) {
                    zcDataSet.close();
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Unable to close ZCDataSet");
                setResult("Unable to close ZCDataSet");
            }
        }
        return recordLinkIDs;
    }

    /**
     * Preview only: records the select text each table would use, with aliases applied and the two
     * key columns first, without running it.
     */
    public void buildQuery() {
        try {
            for(String table:tablesData.keySet()) {
                Criteria targetCriteria = buildCriteria(table);
                SelectQuery targetSQ = new SelectQueryImpl(new Table(table));
                targetSQ.addSelectColumn(new Column(table, "RECORD_LINK_ID"));
                targetSQ.addSelectColumn(new Column(table, table + "_PK"));
                for(String col:tablesData.get(table)) {
                    // Both key columns are already selected above, so listed copies of them are
                    // skipped.
                    if(!col.equals(table + "_PK") && !col.equals("RECORD_LINK_ID")) {
                        targetSQ.addSelectColumn(new Column(table, columnAlias.getOrDefault(col, col)));
                    }
                }
                targetSQ.setCriteria(targetCriteria);
                setResult(String.format("Query for table %s - %s", table, targetSQ.toString()));
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Failed to build query: " + e.getMessage());
            setResult(e.getMessage());
        }
    }
    public boolean recoverData(String scopeid) {

        logger.log(Level.SEVERE, "Started recovering data for scopeid: "+scopeid);
        // Without a prior successful connectToSQLServer nothing runs and false is returned without
        // a message.
        if(sqlCon != null) {
            ResultSet rs = null;
            Statement stmt = null;
            try {
                // One source query per line, in the same order as the tables in tablesData; fewer
                // lines than tables makes queries[queryCount] go out of range and ends the run
                // with an error.
                String queries[] = sqlQueries.split("\n");
                int queryCount = 0;
                int updateCount = 0;
                logger.log(Level.SEVERE, "Connecting to Scope ID: "+scopeid);
                // This thread-local is reset to null in finally, so it does not stay on the thread
                // after the call.
                SASThreadLocal.setThreadLocalForDomain(scopeid);
                logger.log(Level.SEVERE, "Connected to Scope ID: "+scopeid);
                for(String table:tablesData.keySet()) {
                    Criteria targetCriteria = buildCriteria(table);
                    // A fetch failure yields an empty list, so the table gets no batches, but
                    // queryCount still advances and later tables stay paired with their own lines.
                    ArrayList<String> recordLinkIDs = fetchRecordLinkIDs(table, targetCriteria);
                    for(int i=0;i<recordLinkIDs.size(); i+= updateLimit) {
                        // Worked batch: with 12000 IDs, i=10000 gives subList(10000,
                        // 10000+min(5000, 2000)), the last 2000 IDs.
                        List<String> subRecordLinkIDs = recordLinkIDs.subList(i, i+Math.min(updateLimit, recordLinkIDs.size()-i));
                        SelectQuery targetSQ = new SelectQueryImpl(new Table(table));
                        targetSQ.addSelectColumn(new Column(table, "RECORD_LINK_ID"));
                        targetSQ.addSelectColumn(new Column(table, table + "_PK"));
                        for(String col:tablesData.get(table)) {
                            if(!col.equals(table + "_PK") && !col.equals("RECORD_LINK_ID")) {
                                targetSQ.addSelectColumn(new Column(table, columnAlias.getOrDefault(col, col)));
                            }
                        }
                        // Operator 8 with the batch array loads only this batch's local rows into
                        // targetDObj.
                        targetSQ.setCriteria(new Criteria(new Column(table, "RECORD_LINK_ID"), subRecordLinkIDs.toArray(), 8));
                        logger.log(Level.SEVERE, String.format("Taget Select Query for table %s: %s", table,  (targetSQ != null)?targetSQ.toString():"None"));
                        DataObject targetDObj = DataAccess.get(targetSQ);
                        String sourceQuery = queries[queryCount];
                        // Closes the previous batch's ResultSet and Statement before a new
                        // statement is opened.
                        closeResultSet(rs);
                        if(stmt != null) {
                            stmt.close();
                        }
                        stmt = sqlCon.createStatement();
                        // Every ? in the source line is replaced by the batch IDs joined with
                        // commas. The source result set must expose RECORD_LINK_ID and each listed
                        // column under its source name.
                        sourceQuery = sourceQuery.replace("?", StringUtils.join(subRecordLinkIDs, ','));
                        logger.log(Level.SEVERE, String.format("Source Select Query for table %s: %s", table, sourceQuery));
                        rs=stmt.executeQuery(sourceQuery);
                        while(rs.next()) {
                            // Local rows are matched by equality on RECORD_LINK_ID; source rows
                            // with no local match are skipped and not counted.
                            Row row = targetDObj.getRow(table, new Criteria(new Column(table,"RECORD_LINK_ID"), rs.getObject("RECORD_LINK_ID"), 0));
                            if(row != null) {
                                for(String col:tablesData.get(table)) {
                                    if(!col.equals(table + "_PK") && !col.equals("RECORD_LINK_ID")) {
                                        // Reads the value under the source column name and writes
                                        // it under the aliased local name.
                                        row.set(columnAlias.getOrDefault(col, col), rs.getObject(col));
                                    }
                                }
                                targetDObj.updateRow(row);
                                updateCount++;
                            }
                        }
                    // Changes are written once per batch, so batches already written stay updated
                    // if a later batch fails.
                    DataAccess.update(targetDObj);
                    logger.log(Level.SEVERE, String.format("Updated records from record id: %d - %s", i, i+Math.min(updateLimit, recordLinkIDs.size()-i)));
                    }
                    queryCount++;
                }
                logger.log(Level.SEVERE, String.format("Total Record Update Count: %d", updateCount));
                setResult(String.format("Total Record Update Count: %d", updateCount));
                // Reports the total of local rows changed across all tables; an exception instead
                // records its message and ends in return false.
                return true;
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Failed to recover data: " + e.getMessage());
                setResult(e.getMessage());
            } finally {
                try {
                    // Cleanup also closes the JDBC connection, whether or not the run succeeded.
                    SASThreadLocal.setThreadLocal(null);
                    closeConnection();
                    closeResultSet(rs);
                    if(stmt!= null) {
                        stmt.close();
                    }
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Failed to close to SQL connection: "+e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Each message is HTML-escaped and wrapped in an ordered list item.
     */
    public String getResult() {
        StringBuilder items = new StringBuilder();
        for(String res:result) {
            items.append("<li>").append(escapeHtml(res)).append("</li>");
        }
        return "<h1>Execution Result</h1><ol>" + items + "</ol>";
    }

    /**
     * & is replaced first so the entities added afterwards are not escaped again; a<b becomes
     * a&lt;b, and null becomes the text null.
     */
    private static String escapeHtml(String text) {
        if(text == null) {
            return "null";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public void setResult(String message) {
        if(result == null) {
            result  = new ArrayList<>();
        }
        result.add(message);
    }

    public Long getZuid() {
        return zuid;
    }

    public void setZuid(Long zuid) {
        this.zuid = zuid;
    }

    public String getSqlQueries() {
        return sqlQueries;
    }

    public void setSqlQueries(String sqlQueries) {
        logger.log(Level.SEVERE, String.format("Setting SQL Queries: %s", sqlQueries));
        this.sqlQueries = sqlQueries;
    }
}
