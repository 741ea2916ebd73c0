/*
 * Stores, reads and deletes per-form index hints for SQL queries. Each hint is a parent row in
 * Form_Query_Hint plus child rows in Form_Query_Index_Hint, one child per table key name. At query
 * time, getQueryIndexHintsForSelectQuery fingerprints a select query, hashes it and finds the hint
 * row for that form and hash. It then folds that hint's child rows into IndexHintClause lists
 * keyed by aliased table. Both readers of child rows depend on the sort order set in
 * getSelectQueryForQueryHint to group consecutive rows. All members are static and the class keeps
 * no state besides its logger.
 */
package com.zoho.creator.cpaimpl.tmodel.queryhint.indexhint;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.IndexHintClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.queryhint.FormQueryHint;
import com.zoho.creator.cpa.queryhint.QueryIndexHint;
import com.zoho.creator.cpa.queryhint.fingerprint.QueryFingerprint;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpa.util.function.Timer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.keyconstraint.KeyConstraintMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IndexHintHandler {

	private static final Logger LOGGER = Logger.getLogger(IndexHintHandler.class.getName());

	private IndexHintHandler() {
	}

	/**
	 * Returns the clauses to attach to selectQuery for this form. The map is empty when no stored
	 * hint has this form and the query's Murmur3 hash.
	 */
	public static Map<Table, List<IndexHintClause>> getQueryIndexHintsForSelectQuery(Long formId, SelectQuery selectQuery,
			boolean isAggregate) throws Exception {
		// The Timer is restarted before each step and stopped after it, so each readable time
		// covers exactly one step.
		Timer timer = new Timer();
		QueryFingerprint fingerprint = (QueryFingerprint) timer.restart()
				.timeSupplier(() -> new QueryFingerprint(selectQuery, isAggregate));
		String fingerprintTime = timer.stop().getReadableTime();
		// The Murmur3 hash is the value matched against SOURCE_SQL_HASH, so a stored hint is found
		// only if it was saved with this same hash of an equal fingerprint.
		String hashValue = (String) timer.restart().timeSupplier(fingerprint::getHashMurmur3);
		String murmur3HashTime = timer.stop().getReadableTime();
		timer.restart().timeSupplier(fingerprint::getHashSha256);
		String sha256HashTime = timer.stop().getReadableTime();
		LOGGER.log(Level.SEVERE, "CPAIndexHints Timed fingerPrint: {0}, sha256: {1}, murmur3: {2}",
				new Object[] { fingerprintTime, sha256HashTime, murmur3HashTime });
		// Null when no hint matches this form and hash.
		Long queryHintId = getFormQueryHintId(formId, hashValue);
		if (Objects.isNull(queryHintId)) {
			return Collections.emptyMap();
		}
		return getMickeyIndexHintsForQueryHint(queryHintId);
	}

	/**
	 * Loads every hint row of the form without its index hints, and returns an empty list when the
	 * form has none. The form id is copied from the argument rather than read back from the row.
	 */
	public static List<FormQueryHint> getFormQueryHints(Long formId) throws Exception {
		SelectQuery hintsQuery = new SelectQueryImpl(Table.getTable("Form_Query_Hint"));
		hintsQuery.addSelectColumn(Column.getColumn("Form_Query_Hint", "QUERY_HINT_ID"));
		hintsQuery.addSelectColumn(Column.getColumn("Form_Query_Hint", "SOURCE_SQL_HASH"));
		hintsQuery.addSelectColumn(Column.getColumn("Form_Query_Hint", "SOURCE_SQL"));
		hintsQuery.addSelectColumn(Column.getColumn("Form_Query_Hint", "TARGET_SQL"));
		Criteria criteria = CDACriteria.get(Column.getColumn("Form_Query_Hint", "FORM_ID"), formId, 0);
		hintsQuery.setCriteria(criteria);
		List<FormQueryHint> queryHints = new ArrayList<>();
		try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(hintsQuery)) {
			while (zcDataSet.next()) {
				FormQueryHint formQueryHint = new FormQueryHint();
				formQueryHint.setFormId(formId);
				formQueryHint.setQueryHintId((Long) zcDataSet.getValue("QUERY_HINT_ID"));
				formQueryHint.setSourceSqlHash((String) zcDataSet.getValue("SOURCE_SQL_HASH"));
				formQueryHint.setSourceSql((String) zcDataSet.getValue("SOURCE_SQL"));
				formQueryHint.setTargetSql((String) zcDataSet.getValue("TARGET_SQL"));
				queryHints.add(formQueryHint);
			}
		}
		return queryHints;
	}

	/**
	 * Builds the hint for this id together with its index hints, which are folded from the sorted
	 * child rows.
	 */
	public static FormQueryHint getQueryIndexHints(Long queryHintId) throws Exception {
		SelectQuery indexHintQuery = getSelectQueryForQueryHint(queryHintId);
		List<QueryIndexHint> indexHints = new ArrayList<>();
		try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(indexHintQuery)) {
			String prevTableAlias = null;
			Integer prevType = null;
			Integer prevForClause = null;
			Long prevKeyFormId = null;
			List<String> tableKeyNames = null;
			// hasRunOnce marks the first row, which seeds the prev values so the first comparison
			// never flushes an empty group.
			boolean hasRunOnce = false;
			// Rows are sorted by alias, type and for-clause; each run of equal values becomes one hint
			while (zcDataSet.next()) {
				String tableAlias = (String) zcDataSet.getValue("TABLE_ALIAS_NAME");
				Integer type = (Integer) zcDataSet.getValue("TYPE");
				Integer forClause = (Integer) zcDataSet.getValue("FOR_CLAUSE");
				Long keyFormId = (Long) zcDataSet.getValue("KEY_FORM_ID");
				String tableKeyName = (String) zcDataSet.getValue("TABLE_KEY_NAME");
				if (!hasRunOnce) {
					prevTableAlias = tableAlias;
					prevType = type;
					prevForClause = forClause;
					prevKeyFormId = keyFormId;
					tableKeyNames = new ArrayList<>();
					hasRunOnce = true;
				}
				// A change in alias, type or for-clause flushes the collected group as one hint
				// and starts a new key list. KEY_FORM_ID is not compared, so a group keeps the key
				// form id of its first row. Example: rows (a,T,F,k1), (a,T,F,k2), (b,T,F,k3) give
				// two hints, a with [k1,k2] and b with [k3].
				if (!Objects.equals(prevTableAlias, tableAlias) || !Objects.equals(prevType, type)
						|| !Objects.equals(prevForClause, forClause)) {
					QueryIndexHint queryIndexHint = new QueryIndexHint();
					queryIndexHint.setQueryHintId(queryHintId);
					queryIndexHint.setTableAliasName(prevTableAlias);
					queryIndexHint.setType(QueryIndexHint.Type.fromDbValue(prevType));
					queryIndexHint.setForClause(QueryIndexHint.ForClause.fromDbValue(prevForClause));
					queryIndexHint.setKeyFormId(prevKeyFormId);
					queryIndexHint.setTableKeyNames(tableKeyNames);
					indexHints.add(queryIndexHint);

					prevTableAlias = tableAlias;
					prevType = type;
					prevForClause = forClause;
					prevKeyFormId = keyFormId;
					tableKeyNames = new ArrayList<>();
				}
				// The key name is added after any flush, so it lands in the group that its own row
				// starts or continues.
				tableKeyNames.add(tableKeyName);
			}
			// The last group is never flushed inside the loop, so it is added here. With no rows,
			// hasRunOnce stays false and the hint list stays empty.
			if (hasRunOnce) {
				QueryIndexHint queryIndexHint = new QueryIndexHint();
				queryIndexHint.setQueryHintId(queryHintId);
				queryIndexHint.setTableAliasName(prevTableAlias);
				queryIndexHint.setType(QueryIndexHint.Type.fromDbValue(prevType));
				queryIndexHint.setForClause(QueryIndexHint.ForClause.fromDbValue(prevForClause));
				queryIndexHint.setKeyFormId(prevKeyFormId);
				queryIndexHint.setTableKeyNames(tableKeyNames);
				indexHints.add(queryIndexHint);
			}
		}
		// The parent row is read after the child rows. If it is missing, getFormQueryHint throws
		// even though child rows were read.
		FormQueryHint formQueryHint = getFormQueryHint(queryHintId);
		formQueryHint.setQueryIndexHints(indexHints);
		return formQueryHint;
	}

	/**
	 * Resolves the hint id from form and hash, and throws instead of returning null when no row
	 * matches.
	 */
	public static FormQueryHint getQueryIndexHints(Long formId, String sourceSqlHash) throws Exception {
		Long formQueryHintId = getFormQueryHintId(formId, sourceSqlHash);
		if (formQueryHintId == null) {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("No entry found for given QueryHintId");
		}
		return getQueryIndexHints(formQueryHintId);
	}

	/**
	 * Gives the passed object a fresh QUERY_HINT_ID, replacing any id it held. The same id is
	 * copied onto each of its index hints before their rows are built.
	 */
	public static void insertFormQueryHint(FormQueryHint formQueryHint) throws Exception {
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName("Form_Query_Hint");
		Long queryHintId = (Long) CPAUtil.generateUniqueValue(tableDef, "QUERY_HINT_ID");
		formQueryHint.setQueryHintId(queryHintId);

		DataObject dataObject = new WritableDataObject();
		Row queryHintRow = new Row("Form_Query_Hint");
		queryHintRow.set("QUERY_HINT_ID", formQueryHint.getQueryHintId());
		queryHintRow.set("FORM_ID", formQueryHint.getFormId());
		queryHintRow.set("SOURCE_SQL_HASH", formQueryHint.getSourceSqlHash());
		queryHintRow.set("SOURCE_SQL", formQueryHint.getSourceSql());
		queryHintRow.set("TARGET_SQL", formQueryHint.getTargetSql());
		dataObject.addRow(queryHintRow);

		// A hint whose key name list is empty produces no child rows, so it will not come back
		// from either reader.
		for (QueryIndexHint queryIndexHint : formQueryHint.getQueryIndexHints()) {
			queryIndexHint.setQueryHintId(queryHintId);
			insertQueryIndexHint(dataObject, queryIndexHint);
		}
		// Parent and child rows go to persistence together in one add call on a single DataObject.
		AppCreatorUtil.getPersistence().add(dataObject);
	}

	/**
	 * Deletes every hint row of the form. This method issues no delete of its own on
	 * Form_Query_Index_Hint.
	 */
	public static void deleteHintsForForm(Long formId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Query_Hint");
		Criteria formIdCriteria = CDACriteria.get(Column.getColumn("Form_Query_Hint", "FORM_ID"), formId,
				0);
		deleteQuery.setCriteria(formIdCriteria);
		AppCreatorUtil.getPersistence().delete(deleteQuery);
	}

	/**
	 * Deletes the single hint row with this id. As with the form-level delete, no separate delete
	 * runs on the child table here.
	 */
	public static void deleteHintsForQueryHint(Long queryHintId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Query_Hint");
		Criteria formIdCriteria = CDACriteria.get(Column.getColumn("Form_Query_Hint", "QUERY_HINT_ID"), queryHintId,
				0);
		deleteQuery.setCriteria(formIdCriteria);
		AppCreatorUtil.getPersistence().delete(deleteQuery);
	}

	/**
	 * Deletes the form's hints whose SOURCE_SQL matches the column name of any of the given
	 * fields.
	 */
	public static void deleteHintsForFormFields(Long formId, Long[] formCompIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Query_Hint");
		Criteria formIdCriteria = CDACriteria.get(Column.getColumn("Form_Query_Hint", "FORM_ID"), formId,
				0);
		Criteria colNameCriteria = null;
		Column sourceSqlCol = Column.getColumn("Form_Query_Hint", "SOURCE_SQL");
		for (Long formCompId : formCompIds) {
			ZCFormField endFormField = CPAImplUtil.MMB.getFormField(formCompId);
			// For lookup fields, match on the referenced field's column
			if (endFormField.getSelectFieldMeta() != null
					&& endFormField.getSelectFieldMeta().getFormSelectOptionEntity() != null) {
				endFormField = CPAImplUtil.MMB
						.getFormField(endFormField.getSelectFieldMeta().getFormSelectOptionEntity().getRefFormComponentId());
			}
			// System fields add no criterion, so passing only system fields deletes nothing.
			if (!endFormField.isSystemField()) {
				String columnName = endFormField.getFormComponentEntity().getColumnName();
				Criteria criteria = CDACriteria.get(sourceSqlCol, columnName, 12);
				// Each non-system field's criterion is combined with or onto those before it,
				// starting from null.
				colNameCriteria = criteria.or(colNameCriteria);
			}
		}
		// Without this check the delete would run on FORM_ID alone and remove every hint of the
		// form. An empty array, or one holding only system fields, leaves all hints in place.
		if (colNameCriteria != null) {
			deleteQuery.setCriteria(formIdCriteria.and(colNameCriteria));
			AppCreatorUtil.getPersistence().delete(deleteQuery);
		}
	}

	/**
	 * Deletes the hint rows of any query hint that has an index hint naming one of the given keys
	 * on this form.
	 */
	public static void deleteHintsForKeyNames(Long formId, String[] keyNames) throws Exception {
		KeyConstraintMeta keyConstraintDetails = CPAImplUtil.MMB.getForm(formId).getKeyConstraintDetails();
		// Key names are mapped to table key names through the form's key constraint meta, since
		// child rows store TABLE_KEY_NAME rather than the key name.
		String[] tableKeyNames = Arrays.stream(keyNames).map(k -> keyConstraintDetails.getKey(k).getTableKeyName())
				.toArray(String[]::new);
		DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Query_Hint");
		// The join lets the criteria test child-table columns while the delete itself targets
		// Form_Query_Hint.
		Join join = new Join("Form_Query_Hint", "Form_Query_Index_Hint", new String[] { "QUERY_HINT_ID" },
				new String[] { "QUERY_HINT_ID" }, 2);
		deleteQuery.addJoin(join);
		Criteria keyFormIdCriteria = CDACriteria.get(Column.getColumn("Form_Query_Index_Hint", "KEY_FORM_ID"), formId,
				0);
		Criteria tableKeyNamesCriteria = CDACriteria
				.get(Column.getColumn("Form_Query_Index_Hint", "TABLE_KEY_NAME"), tableKeyNames, 8);
		Criteria criteria = keyFormIdCriteria.and(tableKeyNamesCriteria);
		deleteQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistence().delete(deleteQuery);
	}

	/**
	 * Returns the first matching id, or null when none matches. With no sort column, the row
	 * chosen when several share form and hash is left to the database.
	 */
	private static Long getFormQueryHintId(Long formId, String hashValue) throws Exception {
		SelectQuery hintIdQuery = new SelectQueryImpl(Table.getTable("Form_Query_Hint"));
		hintIdQuery.addSelectColumn(Column.getColumn("Form_Query_Hint", "QUERY_HINT_ID"));
		Criteria criteria = CDACriteria.get(Column.getColumn("Form_Query_Hint", "FORM_ID"), formId, 0);
		criteria = criteria.and(
				CDACriteria.get(Column.getColumn("Form_Query_Hint", "SOURCE_SQL_HASH"), hashValue, 0));
		hintIdQuery.setCriteria(criteria);
		try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(hintIdQuery)) {
			if (zcDataSet.next()) {
				return (Long) zcDataSet.getValue("QUERY_HINT_ID");
			}
			return null;
		}
	}

	/**
	 * Groups child rows the same way as getQueryIndexHints, but builds IndexHintClause objects
	 * grouped by aliased table. Returns an empty map when the hint has no child rows.
	 */
	private static Map<Table, List<IndexHintClause>> getMickeyIndexHintsForQueryHint(Long queryHintId)
			throws Exception {
		SelectQuery indexHintQuery = getSelectQueryForQueryHint(queryHintId);
		Map<Table, List<IndexHintClause>> indexHintMap = new HashMap<>();
		try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(indexHintQuery)) {
			String prevTableAlias = null;
			Integer prevType = null;
			Integer prevForClause = null;
			Long prevKeyFormId = null;
			List<String> tableKeyNames = null;
			boolean hasRunOnce = false;
			// Rows are sorted by alias, type and for-clause; each run of equal values becomes one clause
			while (zcDataSet.next()) {
				String tableAlias = (String) zcDataSet.getValue("TABLE_ALIAS_NAME");
				Integer type = (Integer) zcDataSet.getValue("TYPE");
				Integer forClause = (Integer) zcDataSet.getValue("FOR_CLAUSE");
				Long keyFormId = (Long) zcDataSet.getValue("KEY_FORM_ID");
				String tableKeyName = (String) zcDataSet.getValue("TABLE_KEY_NAME");
				if (!hasRunOnce) {
					prevTableAlias = tableAlias;
					prevType = type;
					prevForClause = forClause;
					prevKeyFormId = keyFormId;
					tableKeyNames = new ArrayList<>();
					hasRunOnce = true;
				}
				if (!Objects.equals(prevTableAlias, tableAlias) || !Objects.equals(prevType, type)
						|| !Objects.equals(prevForClause, forClause)) {

					// The table name comes from the group's key form and the alias from the group,
					// so the Table key carries the alias the query uses.
					String keyTableName = CPAImplUtil.MMB.getForm(prevKeyFormId).getFormEntity().getTableName();
					Table keyTable = Table.getTable(keyTableName, prevTableAlias);

					IndexHintClause indexHintClause = new IndexHintClause(
							QueryIndexHint.Type.fromDbValue(prevType).getMickeyValue(), tableKeyNames,
							QueryIndexHint.ForClause.fromDbValue(prevForClause).getMickeyValue());
					// computeIfAbsent creates a list for a new table key and appends to it
					// otherwise. Groups on one alias that differ in type or for-clause therefore
					// add several clauses under the same entry.
					indexHintMap.computeIfAbsent(keyTable, k -> new ArrayList<>()).add(indexHintClause);

					prevTableAlias = tableAlias;
					prevType = type;
					prevForClause = forClause;
					prevKeyFormId = keyFormId;
					tableKeyNames = new ArrayList<>();
				}
				tableKeyNames.add(tableKeyName);
			}
			// Flushes the final group, which the loop never reaches; skipped when there were no
			// rows.
			if (hasRunOnce) {
				String keyTableName = CPAImplUtil.MMB.getForm(prevKeyFormId).getFormEntity().getTableName();
				Table keyTable = Table.getTable(keyTableName, prevTableAlias);
				IndexHintClause indexHintClause = new IndexHintClause(
						QueryIndexHint.Type.fromDbValue(prevType).getMickeyValue(), tableKeyNames,
						QueryIndexHint.ForClause.fromDbValue(prevForClause).getMickeyValue());
				indexHintMap.computeIfAbsent(keyTable, k -> new ArrayList<>()).add(indexHintClause);
			}
		}
		return indexHintMap;
	}

	/**
	 * Reads the parent row by id and throws when no row has it, so callers never get null.
	 */
	private static FormQueryHint getFormQueryHint(Long queryHintId) throws Exception {
		SelectQuery hintsQuery = new SelectQueryImpl(Table.getTable("Form_Query_Hint"));
		hintsQuery.addSelectColumn(Column.getColumn("Form_Query_Hint", "FORM_ID"));
		hintsQuery.addSelectColumn(Column.getColumn("Form_Query_Hint", "SOURCE_SQL_HASH"));
		hintsQuery.addSelectColumn(Column.getColumn("Form_Query_Hint", "SOURCE_SQL"));
		hintsQuery.addSelectColumn(Column.getColumn("Form_Query_Hint", "TARGET_SQL"));
		Criteria criteria = CDACriteria.get(Column.getColumn("Form_Query_Hint", "QUERY_HINT_ID"), queryHintId,
				0);
		hintsQuery.setCriteria(criteria);

		try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(hintsQuery)) {
			if (zcDataSet.next()) {
				FormQueryHint formQueryHint = new FormQueryHint();
				formQueryHint.setFormId((Long) zcDataSet.getValue("FORM_ID"));
				formQueryHint.setQueryHintId(queryHintId);
				formQueryHint.setSourceSqlHash((String) zcDataSet.getValue("SOURCE_SQL_HASH"));
				formQueryHint.setSourceSql((String) zcDataSet.getValue("SOURCE_SQL"));
				formQueryHint.setTargetSql((String) zcDataSet.getValue("TARGET_SQL"));
				return formQueryHint;
			}
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("No entry found for given QueryHintId");
		}
	}

	/**
	 * Writes one row per table key name, each with its own INDEX_HINT_ID. Alias, type, for-clause
	 * and key form id repeat on every row, because the readers group on them.
	 */
	private static void insertQueryIndexHint(DataObject dataObject, QueryIndexHint queryIndexHint) throws Exception {
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName("Form_Query_Index_Hint");
		for (String tableKeyName : queryIndexHint.getTableKeyNames()) {
			Long indexHintId = (Long) CPAUtil.generateUniqueValue(tableDef, "INDEX_HINT_ID");
			Row queryHintRow = new Row("Form_Query_Index_Hint");
			queryHintRow.set("INDEX_HINT_ID", indexHintId);
			queryHintRow.set("QUERY_HINT_ID", queryIndexHint.getQueryHintId());
			queryHintRow.set("TABLE_ALIAS_NAME", queryIndexHint.getTableAliasName());
			// Enums are stored through getDbValue and read back with fromDbValue, so the two
			// mappings must stay in step.
			queryHintRow.set("TYPE", queryIndexHint.getType().getDbValue());
			queryHintRow.set("FOR_CLAUSE", queryIndexHint.getForClause().getDbValue());
			queryHintRow.set("KEY_FORM_ID", queryIndexHint.getKeyFormId());
			queryHintRow.set("TABLE_KEY_NAME", tableKeyName);
			dataObject.addRow(queryHintRow);
		}
	}

	/**
	 * Builds the child-row query shared by both readers of index hints.
	 */
	private static SelectQuery getSelectQueryForQueryHint(Long queryHintId) {
		SelectQuery indexHintQuery = new SelectQueryImpl(Table.getTable("Form_Query_Index_Hint"));
		indexHintQuery.addSelectColumn(Column.getColumn("Form_Query_Index_Hint", "TABLE_ALIAS_NAME"));
		indexHintQuery.addSelectColumn(Column.getColumn("Form_Query_Index_Hint", "TYPE"));
		indexHintQuery.addSelectColumn(Column.getColumn("Form_Query_Index_Hint", "FOR_CLAUSE"));
		indexHintQuery.addSelectColumn(Column.getColumn("Form_Query_Index_Hint", "KEY_FORM_ID"));
		indexHintQuery.addSelectColumn(Column.getColumn("Form_Query_Index_Hint", "TABLE_KEY_NAME"));
		Criteria criteria = CDACriteria.get(Column.getColumn("Form_Query_Index_Hint", "QUERY_HINT_ID"), queryHintId,
				0);
		indexHintQuery.setCriteria(criteria);
		// Sorting on alias, then type, then for-clause puts each hint's rows next to each other;
		// without it one hint could come back split into several. TABLE_KEY_NAME is not sorted, so
		// key order within a hint follows the database.
		indexHintQuery.addSortColumn(new SortColumn(Column.getColumn("Form_Query_Index_Hint", "TABLE_ALIAS_NAME"), true));
		indexHintQuery.addSortColumn(new SortColumn(Column.getColumn("Form_Query_Index_Hint", "TYPE"), true));
		indexHintQuery.addSortColumn(new SortColumn(Column.getColumn("Form_Query_Index_Hint", "FOR_CLAUSE"), true));
		return indexHintQuery;
	}

}
