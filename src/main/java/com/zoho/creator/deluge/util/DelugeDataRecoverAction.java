/*
 * Collects per-table column lists, column aliases and a set of parallel criteria arrays, and turns
 * them into select queries against each table. It records each query's text, and every error, as a
 * message in a result list; getResult renders that list as an HTML ordered list. Callers fill the
 * state first: tables through parseInput or addColumn, aliases through addColumnAlias or
 * parseInput, and conditions through setCriteria. Before buildGroupQuery they also set the group
 * names and the Yes/No flags. Most methods catch their own exceptions and report them through
 * setResult, so a run keeps going and the messages show what failed.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.conf.Configuration;
import com.zoho.creator.cda.CreatorDataAccess;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeDataRecoverAction {
	private static Logger logger = Logger.getLogger(DelugeDataRecoverAction.class.getName());
	private Connection sqlCon;
	private String curSchema;
	/**
	 * Messages in the order they were added, whether query text or error text; setResult creates
	 * the list again if it is null.
	 */
	private ArrayList<String> result;
	private Long zuid;

	/**
	 * A LinkedHashMap keeps tables in the order they were first added, so queries come out in that
	 * order. Column lists may hold duplicates, because addColumn never checks.
	 */
	private LinkedHashMap<String,ArrayList<String>> tablesData;
	/**
	 * Maps a listed column name to the column actually selected. The lookup is by column name
	 * alone, so one alias applies in every table.
	 */
	private HashMap<String,String> columnAlias;
	/**
	 * Index i across clhs, oprs, crhs and loprs describes one condition. A clhs entry of "_" ends
	 * a group. criGroupName, countNeeded and comparisonNeeded are indexed by group number, not by
	 * condition.
	 */
	private String[] clhs, oprs, crhs, loprs, criGroupName;
	private boolean[] countNeeded, comparisonNeeded;
	private final int updateLimit = 5000;
	/**
	 * Type codes for parseInput, which acts only on COLUMNS and ALIAS; any other code leaves the
	 * state unchanged.
	 */
	public static final int COLUMNS = 0, ALIAS = 1, CRITERIA = 2;
	private String sqlQueries;
	
	/**
	 * One run of conditions between "_" separators, with the name and flags taken from the
	 * group-indexed arrays.
	 */
	private class CriteriaGroup {
		public String name;
		public boolean countNeeded;
		public boolean comparisonNeeded;
		public Criteria criteria;
	}

	public DelugeDataRecoverAction() {
		tablesData = new LinkedHashMap<String,ArrayList<String>>();
		columnAlias = new HashMap<String,String>();
		result = new ArrayList<String>();
	}

	/**
	 * The URL takes its port from the db.port setting, and the driver class named by db.drivername
	 * is loaded first. On any failure the message is recorded and false is returned; sqlCon and
	 * curSchema are then not assigned.
	 */
	public boolean connectToSQLServer (String ipAddress, String schema, String userName, String password) {
		try {
			logger.log(Level.SEVERE, String.format("Connection params: IP - %s, Schema - %s, Username - %s", ipAddress, schema, userName));
			// load the mysql driver
			String url = String.format("jdbc:mysql://%s:%s/%s", ipAddress, Configuration.getString("db.port"), schema);
			Class.forName(Configuration.getString("db.drivername"));

			// establishing the connection
			sqlCon = DriverManager.getConnection(url, userName, password);
			curSchema = schema;

			logger.log(Level.SEVERE, "SQL server connection successful: " + url);
			return true;
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Failed to connect to SQL server: " + e.getMessage());
			setResult(e.getMessage());
			return false;
		}
	}

	/**
	 * Formats an array for logging, with "None" standing in for null.
	 */
	private String criStr(String[] cri) {
		if (cri != null) {
			return Arrays.toString(cri);
		}
		return "None";
	}

	/**
	 * The arrays are stored as given, not copied. They should have equal lengths, because
	 * buildCriteria returns null on a length mismatch and splitCriteria reads all four at the same
	 * index.
	 */
	public void setCriteria(String[] clhs, String[] oprs, String[] crhs, String[] loprs) {
		logger.log(Level.SEVERE, String.format("Calling Set Criteria :: clhs: %s, oprs: %s, crhs: %s, loprs: %s", criStr(clhs), criStr(oprs), criStr(crhs), criStr(loprs)));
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
			if(sqlCon != null) {
				sqlCon.close();
			}
		} catch (Exception e) {
			setResult(e.getMessage());
		}
	}
	
	private void closeResultSet(ResultSet rs) {
		try {
			if(rs != null) {
				rs.close();
			}
		} catch(Exception e) {
			setResult(e.getMessage());
		}
	}

	/**
	 * Rows are split on CRLF and fields on commas; the first field is the key and each later field
	 * is applied to it. For example, COLUMNS with "Orders,Amount,Date\r\nItems,Qty" gives Orders
	 * to [Amount, Date] and Items to [Qty]. With ALIAS, "A,B,C" stores A to B and then A to C, so
	 * C wins. A row with a single field adds nothing.
	 */
	public void parseInput(String csvString, int type) {
		logger.log(Level.SEVERE, String.format("Parsing input: %s, type: %d", csvString, type));
		try {
			String rows[] = csvString.split("\r\n");
			for (String row : rows) {
				String[] cols = row.split(",");
				for (int i=1;i<cols.length;i++) {
					switch(type) {
						case COLUMNS:
							addColumn(cols[0], cols[i]);
							break;
						case ALIAS:
							addColumnAlias(cols[0], cols[i]);
							break;
					}
				}
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Unable to parse input: " + e.getLocalizedMessage());
			setResult("Unable to parse input: " + e.getLocalizedMessage());
		}
	}
	
	public void addColumn(String table, String column) {
		logger.log(Level.SEVERE, String.format("Adding column: %s to table: %s", column, table));
		if (tablesData.containsKey(table)) {
			tablesData.get(table).add(column);
		} else {
			ArrayList<String> cols = new ArrayList<String>();
			cols.add(column);
			tablesData.put(table, cols);
		}
	}

	/**
	 * Returns an empty list, not a partial one, when anything fails, such as a group with no
	 * condition for this table, too few group names, or a "_" with nothing before it. Conditions
	 * after the last "_" are never used.
	 */
	public ArrayList<CriteriaGroup> splitCriteria(String table) throws Exception {
		logger.log(Level.SEVERE, String.format("Spliting criteria for table: %s", table));
		ArrayList<CriteriaGroup> result = new ArrayList<CriteriaGroup>();
		try {
			ArrayList<String> tclhs = new ArrayList<String>(), toprs = new ArrayList<String>(), tcrhs = new ArrayList<String>(), tloprs = new ArrayList<String>();
			int i, propCounter=0;
			for(i=0;i<clhs.length;i++) {
				if(clhs[i].equals("_")) {
					// The operator stored with a group's last condition would join it to the
					// separator, so it is dropped. For example, clhs [T.a, T.b, _] with loprs
					// [AND, OR, x] builds a and b with loprs [AND].
					tloprs.remove(tloprs.size()-1);
					Criteria criteria = buildCriteria(table, tclhs.toArray(new String[0]), toprs.toArray(new String[0]), tcrhs.toArray(new String[0]), tloprs.toArray(new String[0]));
					CriteriaGroup criteriaGrp = new CriteriaGroup();
					criteriaGrp.name = criGroupName[propCounter];
					criteriaGrp.countNeeded = countNeeded[propCounter];
					criteriaGrp.comparisonNeeded = comparisonNeeded[propCounter];
					criteriaGrp.criteria = criteria;
					result.add(criteriaGrp);
					tclhs = new ArrayList<String>();
					toprs = new ArrayList<String>();
					tcrhs = new ArrayList<String>();
					tloprs = new ArrayList<String>();
					propCounter++;
				} else {
					tclhs.add(clhs[i]);
					toprs.add(oprs[i]);
					tcrhs.add(crhs[i]);
					tloprs.add(loprs[i]);
				}
			}
			return result;
		} catch(Exception e) {
			setResult("Failed to split criteria: " + e.getMessage());
			return new ArrayList<CriteriaGroup>();
		}
	}

	/**
	 * Returns null when any array is null, when lengths differ, or when the arrays are empty. Only
	 * entries whose left side starts with "table." are used, and the column is the text after the
	 * first '.'.
	 */
	public Criteria buildCriteria(String table, String[] clhs, String[] oprs, String crhs[], String loprs[]) throws Exception {
		logger.log(Level.SEVERE, String.format("Building criteria for table: %s", table));
		if(clhs != null && oprs != null && crhs != null) {
			if(clhs.length == oprs.length && clhs.length == crhs.length) {
				if(clhs.length > 0) {
					try {
						// Slots keep the input index; entries for other tables stay null, and the
						// fold below skips them.
						Criteria criterias[] = new Criteria[clhs.length];
	
						int i,startCri=-1;
						for(i=0;i<clhs.length;i++) {
							if (clhs[i].startsWith(table+".")) {
								if (startCri<0) {
									startCri = i;
								}
								String tabCol = clhs[i].substring(clhs[i].indexOf('.')+1);
								
								// operators 8 and 9 take a comma separated list of values
								if(Integer.valueOf(oprs[i]) == 8 || Integer.valueOf(oprs[i]) == 9) {
									// Splitting yields the list of values for operators 8 and 9. A
									// non-numeric operator makes Integer.valueOf throw, which
									// surfaces as "Improper criteria".
									Object values[] = crhs[i].split(",");
									Criteria cri = new Criteria(new Column(table, tabCol),values,Integer.valueOf(oprs[i]));
									criterias[i] = cri;
								} else {
									Criteria cri = new Criteria(new Column(table, tabCol),crhs[i],Integer.valueOf(oprs[i]));
									criterias[i] = cri;
								}
							}
						}
	
						if(clhs.length > 0) {
							// Conditions are folded left to right with no precedence: loprs[j]
							// joins the running result to this table's next condition. For example, a AND b OR c
							// becomes (a AND b) OR c. When no entry matches the table, startCri
							// stays -1 and this index throws.
							Criteria prev = criterias[startCri];
							// With null loprs, only the first matching condition is returned.
							if(loprs != null && clhs.length > 0) {
								int last = startCri;
								for(int j=startCri+1;j<clhs.length;j++) {
									if (criterias[j] != null) {
										// The operator used is the one stored with the previous
										// matching condition, not with j-1. For example, clhs
										// [T.a, U.b, T.c] with loprs [OR, AND] gives a OR c. A
										// value other than AND or OR skips the condition but still
										// moves last.
										if(loprs[last].equals("AND")) {
											prev = prev.and(criterias[j]);
										} else if(loprs[last].equals("OR")) {
											prev = prev.or(criterias[j]);
										}
										last = j;
									}
								}
							}
	
							return prev;
						} else {
							return null;
						}
	
						
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Improper criteria: " + e.getMessage());
						throw new Exception("Improper criteria: " + e.getMessage());
					}
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Reads from the slave data source. On failure it returns the IDs collected so far and records
	 * the message; null RECORD_LINK_ID values are skipped.
	 */
	public ArrayList<String> fetchRecordLinkIDs(String table, Criteria criteria) {
		logger.log(Level.SEVERE, String.format("Fetching recordLinkIDs for table: %s with criteria: %s", table, criteria));
		ArrayList<String> recordLinkIDs = new ArrayList<String>();
		ZCDataSet zcDataSet = null;
		try {
			SelectQuery sq = new SelectQueryImpl(new Table(table));
			sq.addSelectColumn(new Column(table, "RECORD_LINK_ID"));
			sq.addSelectColumn(new Column(table, table+"_PK"));
			sq.setCriteria(criteria);
			zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sq, new SelectQueryOptions().setDataSource(DataSource._SLAVE));

			if(zcDataSet != null) {
				while(zcDataSet.next()) {
					Long recLinkID = (Long)zcDataSet.getValue("RECORD_LINK_ID");
					if(recLinkID != null) {
						recordLinkIDs.add(recLinkID+"");
					}
				}
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE, String.format("Failed to fetch RECORD_LINK_ID of table %s: %s", table,e.getMessage()));
			setResult(String.format("Failed to fetch RECORD_LINK_ID of table %s: %s", table,e.getMessage()));
		} finally {
			try {
				if(zcDataSet != null) {
					// The data set is closed in finally, so it is released on the error path too.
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
	 * Builds one query per table from the full criteria. Its text is recorded, not run. A failure
	 * for one table is recorded and the loop moves on to the next table.
	 */
	public void buildQuery() {
		for(String table: tablesData.keySet()) {
			try {
				Criteria targetCriteria = buildCriteria(table, this.clhs, this.oprs, this.crhs, this.loprs); 
				SelectQuery targetSQ = new SelectQueryImpl(new Table(table));
				targetSQ.addSelectColumn(new Column(table, "RECORD_LINK_ID"));
				targetSQ.addSelectColumn(new Column(table, table+"_PK"));
				for(String col : tablesData.get(table)) {
					// RECORD_LINK_ID and the key column are always selected first, so skipping
					// them here stops them from being selected twice.
					if (!col.equals(table+"_PK") && !col.equals("RECORD_LINK_ID")) {
						targetSQ.addSelectColumn(new Column(table, columnAlias.getOrDefault(col, col)));
					}
				}
				targetSQ.setCriteria(targetCriteria);
				setResult(String.format("Query for table %s - %s", table, targetSQ.toString()));
			} catch(Exception e) {
				logger.log(Level.SEVERE,"Failed to build query: " + e.getMessage());
				setResult(e.getMessage());
			}
		}
	}
	
	/**
	 * Unlike buildQuery, one try surrounds the whole loop, so an exception stops the remaining
	 * tables. A table with no condition in some group gets no queries at all, because
	 * splitCriteria returns an empty list for it.
	 */
	public void buildGroupQuery() {
		try {
			for(String table: tablesData.keySet()) {
				for(CriteriaGroup criGrp : splitCriteria(table)) {
					Criteria targetCriteria = criGrp.criteria; 
					SelectQuery targetSQ = new SelectQueryImpl(new Table(table));
					targetSQ.addSelectColumn(new Column(table, "RECORD_LINK_ID"));
					targetSQ.addSelectColumn(new Column(table, table+"_PK"));
					for(String col : tablesData.get(table)) {
						if (!col.equals(table+"_PK") && !col.equals("RECORD_LINK_ID")) {
							targetSQ.addSelectColumn(new Column(table, columnAlias.getOrDefault(col, col)));
						}
					}
					targetSQ.setCriteria(targetCriteria);
					setResult(String.format("Query for group %s - %s", criGrp.name, targetSQ.toString()));
				}
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE,"Failed to build group query: " + e.getMessage());
			setResult(e.getMessage());
		}
	}

	public boolean compareWithBackupData(String scopeid) {
		return false;
	}
	
	public boolean recoverData(String scopeid) {
		return false;
	}
	
	public String getResult () {
		StringBuilder items = new StringBuilder();
		for (String res : result) {
			// Each message is HTML-encoded before it is wrapped; a null message prints as "null".
			items.append(String.format("<li>%s</li>", res == null ? "null" : IAMEncoder.encodeHTML(res)));
		}
		return String.format("<h1>Execution Result</h1><ol>%s</ol>", items);
	}

	public void setResult(String message) {
		if (result == null) {
			result = new ArrayList<String>();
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
	
	public String[] getCriGroupName() {
		return criGroupName;
	}

	/**
	 * There must be at least as many names, and flags, as "_" separators in clhs.
	 */
	public void setCriGroupName(String[] criGroupName) {
		this.criGroupName = criGroupName;
	}

	public boolean[] getComparisonNeeded() {
		return comparisonNeeded;
	}

	public void setComparisonNeeded(String[] comparisonNeeded) {
		this.comparisonNeeded = stringToBooleanArray(comparisonNeeded);
	}

	public boolean[] getCountNeeded() {
		return countNeeded;
	}

	public void setCountNeeded(String[] countNeeded) {
		this.countNeeded = stringToBooleanArray(countNeeded);
	}
	
	/**
	 * Only the exact, case-sensitive string "Yes" becomes true. A null array, or a null entry,
	 * throws NullPointerException.
	 */
	private boolean[] stringToBooleanArray(String[] arr) {
		boolean[] tmp = new boolean[arr.length];
		for(int i=0;i<arr.length;i++) {
			tmp[i] = arr[i].equals("Yes") ? true : false;
		}
		return tmp;
	}
}
