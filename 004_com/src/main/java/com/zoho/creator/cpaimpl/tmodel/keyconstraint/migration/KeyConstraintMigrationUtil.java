/*
 * Reads a table's index, unique-key, primary-key and not-null layout in one of two ways: from the
 * live MySQL catalogue through SHOW INDEXES and DESC, or from the persistence layer's
 * TableDefinition. Both ways produce the same KeyConstraintInfo shape. Package-level helpers turn
 * names held in such a KeyConstraintInfo into add or drop steps on an AlterTableQuery, which the
 * caller executes. Other helpers build and run DROP INDEX statements for secondary indexes that
 * repeat the primary key's columns, and compare names or form-component id lists.
 */
package com.zoho.creator.cpaimpl.tmodel.keyconstraint.migration;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.DataSet;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.keyconstraint.FormIndexConstraint;
import com.zoho.creator.cpa.keyconstraint.migration.HammingDistance;
import com.zoho.creator.cpa.keyconstraint.migration.IndexSubPart;
import com.zoho.creator.cpa.keyconstraint.migration.KeyConstraintInfo;
import com.zoho.creator.cpa.keyconstraint.migration.RecLinkIdInfo;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

public class KeyConstraintMigrationUtil {
	/**
	 * Columns named here are treated as not captured; isColumnCapturedInCreatorMeta matches them
	 * exactly and case-sensitively.
	 */
	public static final String[] COLUMNS_NOT_CAPTURED_IN_FORM_COMP = {"RECORD_TYPE", "IS_INITIAL_VALUE"};

	public static final Logger LOGGER = Logger.getLogger("KeyConstraintMigrationUtil");

	/**
	 * Returns false only for an exact match against COLUMNS_NOT_CAPTURED_IN_FORM_COMP, so
	 * "record_type" or null yield true.
	 */
	public static boolean isColumnCapturedInCreatorMeta(String columnName) {
		return Arrays.stream(COLUMNS_NOT_CAPTURED_IN_FORM_COMP).noneMatch(s -> s.equals(columnName));
	}

	public static KeyConstraintInfo getMysqlMeta(Connection connection, String tableName) throws Exception {
		RelationalAPI relAPI= RelationalAPI.getInstance();
		// The table name is matched against the generated-name pattern before it is concatenated
		// into the SHOW INDEXES and DESC statements; a name that does not match throws
		// DataValidationException and no query runs.
		Matcher m = KeyConstraintMigrationConstants.GENERATED_TABLE_NAME_PATTERN.matcher(tableName);
		if (!m.matches()) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FORMAT, "tTableName", tableName);
		}
		String query = "show indexes from " + tableName;
		String describeTableQuery = "desc " + tableName;
		Map<String, List<IndexSubPart>> indexVsColumnsMap = new HashMap<>();
		// singletonMap accepts no new keys, but its one ArrayList value is mutable, so PRIMARY
		// rows are added to that list; a table without a primary key leaves it empty.
		Map<String, List<String>> pkVsColumnsMap = Collections.singletonMap("PRIMARY", new ArrayList<>());
		Map<String, List<String>> UKVsColumnsMap = new HashMap<>();
		List<String> notNullConstraintColumns = new ArrayList<>();
		String recLinkIdColumnName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
		RecLinkIdInfo recLinkIdInfo = new RecLinkIdInfo();
		List<String> recLinkIdIndexes = new ArrayList<>();
		List<String> recLinkIdUKs = new ArrayList<>();

		try (DataSet dataSet = relAPI.executeQuery(query, connection)) {
			while (dataSet.next()) {
				String keyName = (String) dataSet.getValue("Key_name");
				String columnName = (String) dataSet.getValue("Column_name");
				// Each row describes one column of one key, and Seq_in_index is 1-based, so
				// position 1 goes to list index 0. The add(index, value) calls below need the rows
				// of each key to arrive in ascending Seq_in_index order: a key on (A, B) puts A at
				// 0, then B at 1, while index 1 arriving before index 0 would throw
				// IndexOutOfBoundsException.
				int seqInIndex = ((Long) dataSet.getValue("Seq_in_index")).intValue();
				Object subPartObj = dataSet.getValue("Sub_part");
				int nonUnique = ((Long) dataSet.getValue("Non_unique")).intValue();

				// Non_unique of 0 marks the primary key or a unique key, stored as plain column
				// names; any other value is a plain index kept as IndexSubPart entries.
				if (nonUnique == 0) {
					// this is a uniqueIndex
					if ("PRIMARY".equals(keyName)) {
						pkVsColumnsMap.get(keyName).add(seqInIndex - 1, columnName);
						if (recLinkIdColumnName.equals(columnName)) {
							recLinkIdInfo.setRecLinkIdPartOfPK(true);
						}
					} else {
						UKVsColumnsMap.putIfAbsent(keyName, new ArrayList<>());
						UKVsColumnsMap.get(keyName).add(seqInIndex - 1, columnName);
						if (recLinkIdColumnName.equals(columnName)) {
							recLinkIdUKs.add(keyName);
						}
					}

				} else {
					// this is a regular index, a text index has non-null values in the subpart column
					IndexSubPart indexSubPart = new IndexSubPart();
					if (recLinkIdColumnName.equals(columnName)) {
						recLinkIdIndexes.add(keyName);
					}
					indexSubPart.setColumnName(columnName);
					// A numeric Sub_part means only that many leading characters are indexed and
					// becomes the prefix length; when it is null the prefix length stays unset.
					if (subPartObj != null) {
						indexSubPart.setPrefixLength(((Long) subPartObj).intValue());
					}
					indexVsColumnsMap.putIfAbsent(keyName, new ArrayList<>());
					indexVsColumnsMap.get(keyName).add(seqInIndex - 1, indexSubPart);
				}
			}
		}

		// The record-link-id key lists are attached once the index scan is complete.
		recLinkIdInfo.setRecLinkIdIndexes(recLinkIdIndexes);
		recLinkIdInfo.setRecLinkIdUKs(recLinkIdUKs);

		try (DataSet dataSet = relAPI.executeQuery(describeTableQuery, connection)) {
			while (dataSet.next()) {
				String nullProperty = (String) dataSet.getValue("Null");
				String columnName = (String) dataSet.getValue("Field");
				String keyName = (String) dataSet.getValue("Key");

				// Primary-key columns are skipped even though DESC reports them NOT NULL, so
				// notNullConstraintColumns holds only not-null columns outside the primary key;
				// the Null value is compared case-insensitively.
				if ("NO".equalsIgnoreCase(nullProperty) && !"PRI".equalsIgnoreCase(keyName)) {
					notNullConstraintColumns.add(columnName);
					if (recLinkIdColumnName.equals(columnName)) {
						recLinkIdInfo.setRecLinkIdNotNull(true);
					}
				}
			}
		}

		return new KeyConstraintInfo(pkVsColumnsMap, indexVsColumnsMap, UKVsColumnsMap, recLinkIdInfo, notNullConstraintColumns);
	}

	/**
	 * Builds the same KeyConstraintInfo from the persistence layer's TableDefinition instead of
	 * the database; the primary key is keyed by its defined name rather than "PRIMARY", and index
	 * and unique-key columns keep the order their definitions return.
	 */
	public static KeyConstraintInfo getMickeyMeta(String tableName) throws Exception {
		Map<String, List<IndexSubPart>> indexVsColumnsMap = new HashMap<>();
		Map<String, List<String>> UKVsColumnsMap = new HashMap<>();
		Map<String, List<String>> pkVsColumnsMap = new HashMap<>();
		List<String> notNullConstraintColumns = new ArrayList<>();
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
		PrimaryKeyDefinition primaryKey = tableDefinition.getPrimaryKey();
		pkVsColumnsMap.put(primaryKey.getName(), primaryKey.getColumnList());
		String recLinkIdColumnName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
		RecLinkIdInfo recLinkIdInfo = new RecLinkIdInfo();
		List<String> recLinkIdIndexes = new ArrayList<>();
		List<String> recLinkIdUKs = new ArrayList<>();

		if (primaryKey.getColumnList().contains(recLinkIdColumnName)) {
			recLinkIdInfo.setRecLinkIdPartOfPK(true);
		}
		// filling index metaInfo
		List<IndexDefinition> indexDefinitions = tableDefinition.getIndexes();
		// A null index, unique-key or column list is treated as none, leaving the matching map or
		// list empty.
		if (indexDefinitions != null) {
			for (IndexDefinition indexDefinition : indexDefinitions) {
				indexVsColumnsMap.putIfAbsent(indexDefinition.getName(), new ArrayList<>());
				List<IndexColumnDefinition> indexColumnDefinitions = indexDefinition.getColumnDefnitions();
				for (IndexColumnDefinition indexColumnDefinition : indexColumnDefinitions) {
					IndexSubPart indexSubPart = new IndexSubPart();
					indexSubPart.setColumnName(indexColumnDefinition.getColumnName());
					// A size of zero or less means a full-column index, so no prefix length is
					// set, matching the null Sub_part case in getMysqlMeta.
					if (indexColumnDefinition.getSize() > 0) {
						indexSubPart.setPrefixLength(indexColumnDefinition.getSize());
					}
					indexVsColumnsMap.get(indexDefinition.getName()).add(indexSubPart);
					if (recLinkIdColumnName.equals(indexColumnDefinition.getColumnName())) {
						recLinkIdIndexes.add(indexDefinition.getName());
					}
				}
			}
		}

		// filling UK meta info
		List<UniqueKeyDefinition> uniqueKeys = tableDefinition.getUniqueKeys();
		if (uniqueKeys != null) {
			for (UniqueKeyDefinition uniqueKeyDefinition : uniqueKeys) {
				UKVsColumnsMap.putIfAbsent(uniqueKeyDefinition.getName(), new ArrayList<>());
				UKVsColumnsMap.get(uniqueKeyDefinition.getName()).addAll(uniqueKeyDefinition.getColumns());
				if (uniqueKeyDefinition.getColumns().contains(recLinkIdColumnName)) {
					recLinkIdUKs.add(uniqueKeyDefinition.getName());
				}
			}
		}

		// filling NN meta info
		List<ColumnDefinition> columnDefinitions = tableDefinition.getColumnList();
		if (columnDefinitions != null) {
			for (ColumnDefinition columnDefinition: columnDefinitions) {
				// As in getMysqlMeta, primary-key columns are left out of the not-null list.
				if (columnDefinition.isNullable() == false && !primaryKey.getColumnList().contains(columnDefinition.getColumnName())) {
					notNullConstraintColumns.add(columnDefinition.getColumnName());
					if (recLinkIdColumnName.equals(columnDefinition.getColumnName())) {
						recLinkIdInfo.setRecLinkIdNotNull(true);
					}
				}
			}
		}

		recLinkIdInfo.setRecLinkIdIndexes(recLinkIdIndexes);
		recLinkIdInfo.setRecLinkIdUKs(recLinkIdUKs);

		return new KeyConstraintInfo(pkVsColumnsMap, indexVsColumnsMap, UKVsColumnsMap, recLinkIdInfo, notNullConstraintColumns);
	}

	/**
	 * Renders each constraint with its toString, keeping input order.
	 */
	static List<String> getFormIndexConstraintStr(List<FormIndexConstraint> formIndexConstraints) {
		return formIndexConstraints.stream().map(Object::toString).collect(Collectors.toList());
	}

	/**
	 * Adds one IndexDefinition per name to alterTableQuery, taking columns from meta's index map
	 * in stored order, and executes nothing. A text-index part needs the column's data type, so it
	 * is looked up in tableDefinition and passed along with the prefix length; a part with prefix
	 * 50 becomes a 50-character index column.
	 */
	static void addIndexesInMeta(List<String> indexNames, KeyConstraintInfo meta, TableDefinition tableDefinition, AlterTableQuery alterTableQuery) throws Exception {
		for (String indexName: indexNames) {
			IndexDefinition indexDefinition = new IndexDefinition();
			indexDefinition.setName(indexName);
			for (IndexSubPart indexSubPart: meta.getIndexVsColumnsMap().get(indexName)) {
				IndexColumnDefinition indexColumnDefinition;
				String columnName = indexSubPart.getColumnName();
				if (indexSubPart.isTextIndex()) {
					indexColumnDefinition = new IndexColumnDefinition(columnName, tableDefinition.getColumnDefinitionByName(columnName).getDataType(), indexSubPart.getPrefixLength());
				} else {
					indexColumnDefinition = new IndexColumnDefinition(indexSubPart.getColumnName());
				}
				indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
			}
			alterTableQuery.addIndex(indexDefinition);
		}
	}

	/**
	 * Only queues drops by name on alterTableQuery; the caller executes the query.
	 */
	static void removeIndexesInMeta(List<String> indexNames, AlterTableQuery alterTableQuery) throws Exception {
		for (String indexName: indexNames) {
			alterTableQuery.dropIndex(indexName);
		}
	}

	/**
	 * Each unique key is rebuilt from meta's column list for that name, keeping column order.
	 */
	static void addUKInMeta(List<String> ukConstraintNames, KeyConstraintInfo meta, AlterTableQuery alterTableQuery) throws Exception {
		for (String ukConstraintName: ukConstraintNames) {
			UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
			uniqueKeyDefinition.setName(ukConstraintName);
			for (String columnName: meta.getUkVsColumnsMap().get(ukConstraintName)) {
				uniqueKeyDefinition.addColumn(columnName);
			}
			alterTableQuery.addUniqueKey(uniqueKeyDefinition);
		}
	}

	static void removeUKInMeta(List<String> ukConstraintNames, AlterTableQuery alterTableQuery) throws Exception {
		for (String ukConstraintName: ukConstraintNames) {
			alterTableQuery.removeUniqueKey(ukConstraintName);
		}
	}

	/**
	 * Marks each listed column NOT NULL on its TableDefinition entry and queues a modify-column
	 * step. A column absent from tableDefinition throws DataValidationException, and steps already
	 * queued for earlier columns stay on alterTableQuery.
	 */
	static void addNNInMeta(List<String> notNullColumns, TableDefinition tableDefinition, AlterTableQuery alterTableQuery) throws Exception {
		for (String notNullColumnName: notNullColumns) {
			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(notNullColumnName);
			if (columnDefinition != null) {
				columnDefinition.setNullable(false);
				alterTableQuery.modifyColumn(notNullColumnName, columnDefinition);
			} else {
				throw new DataValidationException("Column is in mysql meta but is not available in Mickey Meta:"+notNullColumnName);
			}
		}
	}

	/**
	 * Mirror of addNNInMeta that makes each listed column nullable again.
	 */
	static void removeNNInMeta(List<String> notNullColumns, TableDefinition tableDefinition, AlterTableQuery alterTableQuery) throws Exception {
		for (String notNullColumnName: notNullColumns) {
			ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(notNullColumnName);
			columnDefinition.setNullable(true);
			alterTableQuery.modifyColumn(notNullColumnName, columnDefinition);
		}
	}

	/**
	 * Runs one statement through RelationalAPI on the caller's connection and leaves the
	 * connection open.
	 */
	public static void executeQuery(Connection connection, String sql) throws SQLException {
		RelationalAPI relAPI= RelationalAPI.getInstance();
		relAPI.execute(connection, sql);
	}

	/**
	 * Logs the stack trace and rethrows, so the caller still receives the original exception.
	 */
	public static List<String> getDuplicateIndexes(Connection connection, String tableName) throws Exception {
		try {
		DatabaseMetaData meta = connection.getMetaData();
		return getDuplicateIndexes(meta, tableName);
		} catch (Exception e ) {
			LOGGER.log(Level.SEVERE, "KeyConstraintMigration : Exception ", CPAUtil.getStackTraces(e.getStackTrace()));
			throw e;
		}
	}

	private static List<String> getDuplicateIndexes(DatabaseMetaData meta, String tableName) throws Exception {
		List<String> duplicateQueries = new ArrayList<>();
		// unique=false asks JDBC for every index, not only unique ones, and approximate=true
		// allows cached statistics. Column names are appended in result-set order, which JDBC
		// sorts by ORDINAL_POSITION within an index, so the later list comparison depends on
		// column order.
		try (ResultSet rs = meta.getIndexInfo(null, null, tableName, false, true)) {
			Map<String, List<String>> indexNameToColumnsMap = new HashMap<>();
			while (rs.next()) {
				String indexName = rs.getString("INDEX_NAME");
				String columnName = rs.getString("COLUMN_NAME");
				if (!indexName.equals("PRIMARY")) {
					if (!indexNameToColumnsMap.containsKey(indexName)) {
						indexNameToColumnsMap.put(indexName, new LinkedList<>());
					}
					indexNameToColumnsMap.get(indexName).add(columnName);
				}
			}
			// The primary key comes from the persistence metadata, not the database. An index
			// counts as a duplicate only if its columns equal that list in the same order: index
			// (A, B) against primary key (A, B) is dropped, but (B, A) is kept.
			TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
			for (Map.Entry<String, List<String>> entry : indexNameToColumnsMap.entrySet()) {
				String indexName = entry.getKey();
				List<String> indexColumns = entry.getValue();
				PrimaryKeyDefinition pk1 = td.getPrimaryKey();
				List<String> pkColumns = pk1.getColumnList();
				// an index on exactly the primary key columns is redundant, so it is dropped
				if (indexColumns.equals(pkColumns)) {
					// Only the SQL text is generated here; removeRedundantIndexInRelTable or
					// another caller must execute it.
					AlterTableQueryImpl alterTableQueryImpl = new AlterTableQueryImpl(tableName);
					alterTableQueryImpl.dropIndex(indexName);
					String alterSQLQuery = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().getSQLForAlterTable(alterTableQueryImpl);
					duplicateQueries.add(alterSQLQuery);
				}
			}
		}
		return duplicateQueries;
	}

	/**
	 * The shorter name is right-padded with spaces to the longer one's length, so both strings
	 * passed to HammingDistance have equal length; for "abc" and "ab" the call gets "abc" and "ab
	 * ". With equal lengths the second branch pads firstName to its own length, leaving it
	 * unchanged.
	 */
	static int paddedHammingDistance(String firstName, String secondName) throws DataValidationException {
		HammingDistance hammingDistance = new HammingDistance();
		int distance;
		if (firstName.length() > secondName.length()) {
			distance = hammingDistance.apply(firstName, String.format("%-"+firstName.length()+"s", secondName));
		} else {
			distance = hammingDistance.apply(secondName, String.format("%-"+secondName.length()+"s", firstName));
		}

		return distance;
	}

	/**
	 * Returns true when the shorter list is a prefix of the longer, comparing position by position
	 * up to the shorter length: [1, 2] against [1, 2, 3] gives true, [1, 3] against [1, 2, 3]
	 * gives false, and an empty list always gives true.
	 */
	static boolean hasIndexNotBranchedOut(List<String> dbFormCompIds, List<String> formComponentIds) {
		int dbFormCompIdsLen = dbFormCompIds.size();
		int formCompIdsLen = formComponentIds.size();
		int min = Math.min(dbFormCompIdsLen, formCompIdsLen);
		boolean hasBranchedOut = false;
		for (int i = 0; i < min; i++) {
			if (!dbFormCompIds.get(i).equals(formComponentIds.get(i))) {
				hasBranchedOut = true;
				break;
			}
		}
		return !hasBranchedOut;
	}
}
