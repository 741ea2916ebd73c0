/*
 * Works out which table ids must be loaded for a requested table name, and handles only names
 * shaped like user-generated tables. A t_ name is a root table and yields just its own id. Any
 * other accepted prefix adds joins to the foreign-key definitions, so each referenced table id is
 * collected too. The account-level table names from MetaManagerBean are searched in the same query
 * as the requested name. The result is a list without duplicates, in the order the rows arrive.
 */
package com.zoho.creator.meta;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.TableListProvider;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is used to fetch root table id of the table requested
 */
public class ZCreatorTableListProvider implements TableListProvider {

	private static final Logger LOGGER = Logger.getLogger(ZCreatorTableListProvider.class.getName());

	/**
	 * This pattern will allow all user generated tables and exclude all system
	 * generated tables
	 */
	private static final Pattern USER_GEN_TABLES_PATTERN = Pattern.compile("^(t_|rel_|A_|AH_|PH_)[0-9_]+$");

	@Override
	public Collection<Long> getTablesToBeLoaded(String tableName) throws MetaDataException {
		// requireNonNull sits outside the try, so a null name surfaces as NullPointerException,
		// not MetaDataException. For example "t_123" and "rel_4_5" match, while "t_abc" and "T_1"
		// do not.
		Matcher matcher = USER_GEN_TABLES_PATTERN.matcher(Objects.requireNonNull(tableName));
		if (!matcher.matches()) {
			// A non-matching name returns null rather than an empty list; an empty list only comes
			// from a matching name that no row was found for.
			return null;
		}

		final List<Long> tableIdsToBeLoaded = new ArrayList<>(5);
		final List<String> tableNamesToSearch = new ArrayList<>(3);
		try {
			// If tableName startsWith t_ - It will be root table or a custom DB. If
			// tableName startsWith rel_, A_, AH_, PH_ - It will be child table or lookup
			// relation table.
			final boolean isChildTable = !matcher.group(1).equals("t_");
			final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
			// The account-level names are queried alongside the requested table, so their ids are
			// returned as well, for root and child tables alike.
			metaManagerBean.getAccount().getAllAccountLevelTableNames().forEachRemaining(tableNamesToSearch::add);
			tableNamesToSearch.add(tableName);

			final SelectQuery selectQuery = new SelectQueryImpl(new Table("TableDetails"));
			selectQuery.addSelectColumn(new Column("TableDetails", "TABLE_ID"));
			// The joins run TableDetails to ConstraintDefinition on TABLE_ID, then to FKDefinition
			// on CONSTRAINT_ID, so one table can produce one row per constraint, each carrying a
			// referenced table id.
			if (isChildTable) {
				selectQuery.addSelectColumn(new Column("FKDefinition", "FK_REF_TABLE_ID"));
				selectQuery.addJoin(
						new Join("TableDetails", "ConstraintDefinition", new String[] { "TABLE_ID" }, new String[] { "TABLE_ID" }, 1));
				selectQuery.addJoin(new Join("ConstraintDefinition", "FKDefinition", new String[] { "CONSTRAINT_ID" },
						new String[] { "FK_CONSTRAINT_ID" }, 1));
			}
			selectQuery.setCriteria(
					ZCCriteria.get(new Column("TableDetails", "TABLE_NAME"), tableNamesToSearch.toArray(), 8));

			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (dataSet.next()) {
					Long tableDetailsTableId = (Long) dataSet.getValue("TABLE_ID");
					// A table id repeats on every joined row, so the contains check keeps each id
					// once while preserving first-seen order.
					if (tableDetailsTableId != null && !tableIdsToBeLoaded.contains(tableDetailsTableId)) {
						tableIdsToBeLoaded.add(tableDetailsTableId);
					}

					if (isChildTable) {
						// FK_REF_TABLE_ID is read only when the joins were added; a root-table
						// query never selects that column.
						Long fkRefTableId = (Long) dataSet.getValue("FK_REF_TABLE_ID");
						if (fkRefTableId != null && !tableIdsToBeLoaded.contains(fkRefTableId)) {
							tableIdsToBeLoaded.add(fkRefTableId);
						}
					}
				}
			}
			// An unknown table is logged but still returns the empty list, so callers get no
			// exception for it.
			if (tableIdsToBeLoaded.isEmpty()) {
				LOGGER.log(Level.SEVERE, "Table not found for tableName : {0}", tableName);
			}

			return tableIdsToBeLoaded;
		} catch (Exception e) {
			// Any failure, including a ClassCastException from the Long casts, is logged and
			// rethrown as MetaDataException with the original exception as its cause.
			LOGGER.log(Level.SEVERE, "Exception in TableListProvider :: tableName : " + tableName, e);
			throw new MetaDataException(e.getMessage(), e);
		}
	}
}
