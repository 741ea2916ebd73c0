/*
 * Maintains an ordering POSITION column in a subform's relation table, in which each base record's
 * related rows are sorted by position. initSFOrderingPositions locks the form component and the
 * relation table. It then reads rows in batches grouped by base pk and upserts generated positions
 * through upsertPosition. addOrderedRelation and moveOrderedRelation place a row between the
 * positions of its two neighbours at a given sort offset. diffuseAroundIndex respreads positions
 * evenly inside a window around an index, and getNewPositionsAtEnd hands out positions after the
 * current highest one.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.DerivedTable;
import com.adventnet.ds.query.InsertQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.SelectStatement;
import com.zoho.commons.db.rdbms.UpsertStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.options.LockType;
import com.zoho.commons.db.rdbms.options.QueryHint;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.assist.PositionGenerator;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SubformOrderingProcessor {
	/**
	 * One shared instance; the class has no other fields, so every call works only from its
	 * arguments and the database.
	 */
	private static final SubformOrderingProcessor INSTANCE = new SubformOrderingProcessor();

	private SubformOrderingProcessor() {

	}

	public static SubformOrderingProcessor getInstance() {
		return INSTANCE;
	}

	/**
	 * Initializes the POSITION column for a subform which never had order before.
	 * 
	 * @param formCompId id of the sub form
	 * @throws Exception
	 */
	public void initSFOrderingPositions(Long formCompId) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		// Locks come first, so the batched reads and upserts below run only once the form
		// component row and the relation table are locked.
		acquireLocks(formField);

		String relTableName = formField.getMappingTableName();
		String basePkColName = formField.getRelBasePkColumnName();
		String refPkColName = formField.getRelRefPkColumnName();
		String refTableName = formField.getRefFormTableName();

		Column basePkCol = Column.getColumn(relTableName, basePkColName);
		Column refPkCol = Column.getColumn(relTableName, refPkColName);
		Column positionCol = Column.getColumn(relTableName, ProcessConstants.POSITION_COLUMN_NAME);
		Column refAddedTimeCol = new Column(refTableName, CPAEnums.SystemField.ADDED_TIME.getColumnName());
		Column refRecLinkIdCol = new Column(refTableName, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());

		// Insert values are bound by parameter index in this order: 1 base pk, 2 ref pk, 3
		// position, matching the setValue calls in upsertPosition.
		LinkedHashMap<Column, Object> insertColumns = new LinkedHashMap<Column, Object>();
		insertColumns.put(basePkCol, QueryConstants.PREPARED_STMT_CONST);
		insertColumns.put(refPkCol, QueryConstants.PREPARED_STMT_CONST);
		insertColumns.put(positionCol, QueryConstants.PREPARED_STMT_CONST);

		LinkedHashMap<Column, Object> updateColumns = new LinkedHashMap<Column, Object>();
		// On a row that already exists, only POSITION is replaced, by the value supplied in the
		// insert through SQL VALUES().
		updateColumns.put(positionCol, Column.createFunction("VALUES", positionCol));

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(relTableName));
		selectQuery.addSelectColumn(basePkCol);
		selectQuery.addSelectColumn(refPkCol);
		// The join to the ref form table supplies the added time and record link id used for
		// sorting.
		selectQuery.addJoin(new Join(relTableName, refTableName, new String[] { refPkColName }, new String[] { refPkColName }, 2));
		// Sorting by base pk, then ref added time, then record link id keeps each base pk's rows
		// together and lists them in creation order, with link id breaking ties.
		selectQuery.addSortColumn(new SortColumn(basePkCol, true));
		selectQuery.addSortColumn(new SortColumn(refAddedTimeCol, true));
		selectQuery.addSortColumn(new SortColumn(refRecLinkIdCol, true));
		selectQuery.setRange(new Range(1, ProcessConstants.BATCH_READ_LIMIT));

		UpdateQuery updateQuery = new UpdateQueryImpl(relTableName);
		updateQuery.setUpdateColumn(ProcessConstants.POSITION_COLUMN_NAME, QueryConstants.PREPARED_STMT_CONST);
		updateQuery.setCriteria(
				ZCCriteria.get(basePkCol, QueryConstants.PREPARED_STMT_CONST, 0).and(ZCCriteria.get(refPkCol, QueryConstants.PREPARED_STMT_CONST, 0)));

		// Resume marker compared against the base pk column on each pass; -1 is its value before
		// any base pk is done.
		Long lastBasePkProcessed = -1L;
		boolean hasMoreRecords = true;

		while (hasMoreRecords) {
			// LinkedHashMap keeps base pks in the sorted read order, which the cut-off step below
			// relies on to find the last two.
			Map<Long, List<Long>> basePksVsRefPks = new LinkedHashMap<Long, List<Long>>();
			selectQuery.setCriteria(ZCCriteria.get(basePkCol, lastBasePkProcessed, 5));

			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				int resultCount = 0;
				while (dataSet.next()) {
					resultCount++;

					Long basePk = (Long) dataSet.getValue(basePkColName);
					Long refPk = (Long) dataSet.getValue(refPkColName);

					basePksVsRefPks.computeIfAbsent(basePk, b -> new ArrayList<Long>()).add(refPk);
				}

				// No rows means every group is done; the break skips the upsert.
				if (resultCount == 0) {
					break;
				} else if (resultCount < ProcessConstants.BATCH_READ_LIMIT) {
					// A short batch is the last one, so it is still written and the loop then
					// ends.
					hasMoreRecords = false;
				} else {
					// A full batch may have cut off the last base pk's rows. That group is dropped
					// and the marker is set to the pk before it, so the next pass reads the
					// dropped group from its start. Example: 30,000 rows for pk 7 and 20,000 for
					// pk 9 fill the 50,000 limit. Pk 9 is dropped, the marker becomes 7, and pk 9
					// is read whole on the next pass.
					Long[] basePks = basePksVsRefPks.keySet().toArray(new Long[0]);

					if (basePks.length == 1) {
						// A single base pk filling a whole batch cannot be split into complete
						// groups, so the method stops here.
						throw new LimitationException("Received more related records for basePk [" + basePks[0] + "] than the allowed limit [" + ProcessConstants.BATCH_READ_LIMIT + "]");
					} else {
						basePksVsRefPks.keySet().remove(basePks[basePks.length - 1]);
						lastBasePkProcessed = basePks[basePks.length - 2];
					}
				}

				// Runs once per pass, after the group map is final for that pass.
				upsertPosition(relTableName, insertColumns, updateColumns, basePksVsRefPks);
			}
		}
	}

	/**
	 * Takes two locks on the master data source by running locking selects and closing them at
	 * once. The first is the form component's own row with EXCLUSIVE_NOWAIT, which fails rather
	 * than waits if the row is held. The second covers the relation table with EXCLUSIVE, bounded
	 * by a max execution time hint of REL_TABLE_LOCK_WAIT_TIMEOUT_MILLIS.
	 */
	private void acquireLocks(ZCFormField zcFormField) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Component"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), zcFormField.getFormComponentId(), 0));
		SelectStatement formComponentLockStatement = CreatorDataAccess.getDBAccess().getSelectStatement(selectQuery, new SelectQueryOptions().setDataSource(DataSource._MASTER).setLockType(LockType.EXCLUSIVE_NOWAIT));
		// No rows are read from these statements; running them is what takes the lock.
		if (formComponentLockStatement != null) {
			formComponentLockStatement.close();
		}

		String relTableName = zcFormField.getMappingTableName();
		selectQuery = new SelectQueryImpl(Table.getTable(relTableName));
		selectQuery.addSelectColumn(Column.getColumn(relTableName, "*"));
		SelectStatement relLockStatement = CreatorDataAccess.getDBAccess().getSelectStatement(selectQuery, new SelectQueryOptions().setDataSource(DataSource._MASTER).setLockType(LockType.EXCLUSIVE).addQueryOptimizerHints(QueryHint.getMaxExecutionTimeHint(ProcessConstants.REL_TABLE_LOCK_WAIT_TIMEOUT_MILLIS)));

		if (relLockStatement != null) {
			relLockStatement.close();
		}
	}

	/**
	 * Writes one upsert row per base pk and ref pk pair, batched at BATCH_WRITE_LIMIT. Each base
	 * pk's ref list gets a run of positions from PositionGenerator of the same length, and the
	 * i-th ref gets the i-th position.
	 */
	private void upsertPosition(String tableName, LinkedHashMap<Column, Object> insertColumns, LinkedHashMap<Column, Object> updateColumns, Map<Long, List<Long>> basePksVsRefPks) throws ZCLSQLException {
		try (UpsertStatement upsertStatement = CreatorDataAccess.getDBAccess().getUpsertStatement(tableName, insertColumns, updateColumns, new WriteQueryOptions().setBatchLimit(ProcessConstants.BATCH_WRITE_LIMIT))) {
			for (Map.Entry<Long, List<Long>> entry : basePksVsRefPks.entrySet()) {
				Long basePk = entry.getKey();
				List<Long> refPks = entry.getValue();
				List<Long> positions = PositionGenerator.getInstance().getPositions(refPks.size());

				for (int i = 0; i < refPks.size(); i++) {
					// Indices 1 to 3 follow the insertColumns order: base pk, ref pk, position.
					upsertStatement.setValue(1, CPAConstants.PK_DATA_TYPE, basePk);
					upsertStatement.setValue(2, CPAConstants.PK_DATA_TYPE, refPks.get(i));
					upsertStatement.setValue(3, ProcessConstants.POSITION_COLUMN_DATA_TYPE, positions.get(i));
					upsertStatement.addBatch();
				}
			}

			// Runs the batch once every base pk group has been added.
			upsertStatement.executeBatch();
		}
	}

	/**
	 * Diffuses POSITION column values around the index provided
	 * 
	 * @param formCompId id of the sub form
	 * @param basePk     base pk of the sub form
	 * @param index      position to be diffused around
	 * @throws Exception
	 */
	public void diffuseAroundIndex(Long formCompId, Long basePk, int index) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);

		String relTableName = formField.getMappingTableName();
		String basePkColName = formField.getRelBasePkColumnName();
		String refPkColName = formField.getRelRefPkColumnName();
		String positionColName = ProcessConstants.POSITION_COLUMN_NAME;

		Column basePkCol = Column.getColumn(relTableName, basePkColName);
		Column refPkCol = Column.getColumn(relTableName, refPkColName);
		Column positionCol = Column.getColumn(relTableName, positionColName);

		// The count query gets its criteria for each window inside the loop below.
		SelectQuery countQuery = new SelectQueryImpl(Table.getTable(relTableName));
		countQuery.addSelectColumn(positionCol.count());

		Criteria basePkCriteria = ZCCriteria.get(basePkCol, basePk, 0);
		
		SelectQuery lockQuery = new SelectQueryImpl(Table.getTable(relTableName));
		lockQuery.addSelectColumn(refPkCol);
		lockQuery.setCriteria(ZCCriteria.get(basePkCol, basePk, 0));

		// Locks this base pk's relation rows on master before they are counted and rewritten.
		SelectStatement lockStatement = CreatorDataAccess.getDBAccess().getSelectStatement(lockQuery, new SelectQueryOptions().setDataSource(DataSource._MASTER).setLockType(LockType.EXCLUSIVE));

		if (lockStatement != null) {
			lockStatement.close();
		}

		// The values from the last window tried are the ones the rewrite below uses.
		long count = 0;
		long startPos = 0;
		long endPos = 0;

		// Windows widen from INITIAL_SUBRANGE_MULTIPLIER by doubling: 0.1, 0.2, 0.4, 0.8 of
		// TOTAL_RANGE. The next step is capped at 1, which ends the loop, so if the 0.8 window is
		// still crowded, its bounds and count are kept.
		for (double subrangeMultiplier = ProcessConstants.INITIAL_SUBRANGE_MULTIPLIER; subrangeMultiplier < 1; subrangeMultiplier = Math.min(1, subrangeMultiplier * ProcessConstants.EXPANSION_RATE_MULTIPLIER)) {
			// The cast applies to the product before halving; at 0.1, about 9.22e17 becomes a half
			// range of about 4.61e17.
			long halfRange = (long) (subrangeMultiplier * ProcessConstants.TOTAL_RANGE) / 2;

			// The window is centred on index and clamped to the total bounds, so near an end it is
			// shorter on that side.
			startPos = Math.max(ProcessConstants.TOTAL_RANGE_LOWER_BOUND, index - halfRange);
			endPos = Math.min(ProcessConstants.TOTAL_RANGE_UPPER_BOUND, index + halfRange);

			// Counts this base pk's rows whose position lies in the window bounded by startPos and
			// endPos.
			countQuery.setCriteria(basePkCriteria.and(ZCCriteria.get(positionCol, new Long[] { startPos, endPos }, 14)));

			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(countQuery)) {
				dataSet.next();
				// The count comes back as an Integer and is widened to long.
				count = ((Integer) dataSet.getValue(1)).intValue();
			}

			// A window is kept once its row count is at most RANGE_FULL_THRESHOLD, that is half,
			// of its width; otherwise the next, wider window is tried.
			if (!(count > ((endPos - startPos) * ProcessConstants.RANGE_FULL_THRESHOLD))) {
				break;
			}
		}

		// Reads the window's ref pks in ascending position order, so the rewrite keeps their
		// relative order.
		SelectQuery refPksQuery = new SelectQueryImpl(Table.getTable(relTableName));
		refPksQuery.addSelectColumn(refPkCol);
		refPksQuery.setCriteria(basePkCriteria.and(ZCCriteria.get(positionCol, new Long[] { startPos, endPos }, 14)));
		refPksQuery.addSortColumn(new SortColumn(positionCol, true));

		List<Long> refPks = new ArrayList<Long>();

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(refPksQuery)) {
			while (dataSet.next()) {
				refPks.add((Long) dataSet.getValue(refPkColName));
			}
		}

		LinkedHashMap<Column, Object> insertColumns = new LinkedHashMap<Column, Object>();
		insertColumns.put(basePkCol, QueryConstants.PREPARED_STMT_CONST);
		insertColumns.put(refPkCol, QueryConstants.PREPARED_STMT_CONST);
		insertColumns.put(positionCol, QueryConstants.PREPARED_STMT_CONST);

		LinkedHashMap<Column, Object> updateColumns = new LinkedHashMap<Column, Object>();
		// On existing rows only POSITION is replaced, as in initSFOrderingPositions.
		updateColumns.put(positionCol, Column.createFunction("VALUES", positionCol));

		// Spreads the rows evenly across the window, and a count of 0 gives a step of 0 instead of
		// dividing by zero. Example: a window from 0 to 1000 holding 4 rows gives step 250 and
		// positions 0, 250, 500, 750.
		long step = count == 0 ? 0 : (endPos - startPos) / count;

		try (UpsertStatement upsertStatement = CreatorDataAccess.getDBAccess().getUpsertStatement(relTableName, insertColumns, updateColumns, new WriteQueryOptions().setBatchLimit(ProcessConstants.BATCH_WRITE_LIMIT))) {
			for (int i = 0; i < refPks.size(); i++) {
				upsertStatement.setValue(1, CPAConstants.PK_DATA_TYPE, basePk);
				upsertStatement.setValue(2, CPAConstants.PK_DATA_TYPE, refPks.get(i));
				// Positions start at startPos and grow by step, so the last one stays within
				// endPos.
				upsertStatement.setValue(3, ProcessConstants.POSITION_COLUMN_DATA_TYPE, startPos + (step * i));
				upsertStatement.addBatch();
			}

			upsertStatement.executeBatch();
		}
	}

	/**
	 * Adds new relation at the given position
	 * 
	 * @param formCompId id of the sub form
	 * @param basePk     base pk of the sub form
	 * @param refPk      ref pk of the sub form
	 * @param atIndex    position to be added
	 * @throws Exception
	 */
	public void addOrderedRelation(Long formCompId, Long basePk, Long refPk, int atIndex) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);

		String relTableName = formField.getMappingTableName();
		String basePkColName = formField.getRelBasePkColumnName();
		String refPkColName = formField.getRelRefPkColumnName();
		String positionColName = ProcessConstants.POSITION_COLUMN_NAME;
		String prevDTName = ProcessConstants.DERIVED_PREV_POSITION_ALIAS;
		String nextDTName = ProcessConstants.DERIVED_NEXT_POSITION_ALIAS;

		Column basePkCol = Column.getColumn(relTableName, basePkColName);
		Column positionCol = Column.getColumn(relTableName, positionColName);

		// Builds an INSERT ... SELECT. This select yields one row of base pk, ref pk and the new
		// position, each aliased with the relation table's column name so it lands in that column.
		SelectQuery posQuery = new SelectQueryImpl(Table.getTable(relTableName));
		// Adding 0 to the constant base pk turns it into an expression column the select can
		// return.
		Column basePkValueCol = Column.createOperation(Operation.operationType.ADD, basePk, 0);
		basePkValueCol.setColumnAlias(basePkColName);
		posQuery.addSelectColumn(basePkValueCol);

		Column refPkValueCol = Column.createOperation(Operation.operationType.ADD, refPk, 0);
		refPkValueCol.setColumnAlias(refPkColName);
		posQuery.addSelectColumn(refPkValueCol);

		// The row at sort offset atIndex - 1, by ascending position for this base pk, is the new
		// row's predecessor, and nextQuery's row at atIndex is its successor. Each is used as a
		// scalar subquery.
		SelectQuery prevQuery = new SelectQueryImpl(Table.getTable(relTableName));
		prevQuery.addSelectColumn(positionCol);
		prevQuery.setCriteria(ZCCriteria.get(basePkCol, basePk, 0));
		prevQuery.addSortColumn(new SortColumn(positionCol, true));
		prevQuery.setRange(new Range(atIndex - 1, 1));
		DerivedColumn prevDC = new DerivedColumn(prevDTName, prevQuery);

		SelectQuery nextQuery = new SelectQueryImpl(Table.getTable(relTableName));
		nextQuery.addSelectColumn(positionCol);
		nextQuery.setCriteria(ZCCriteria.get(basePkCol, basePk, 0));
		nextQuery.addSortColumn(new SortColumn(positionCol, true));
		nextQuery.setRange(new Range(atIndex, 1));
		DerivedColumn nextDC = new DerivedColumn(nextDTName, nextQuery);

		// The new position is prev * RIGHT_PARTITION_PERCENT + next * LEFT_PARTITION_PERCENT, a
		// weighted point between the neighbours and much nearer prev. Example: prev 1000 and next
		// 2000 give about 960 + 80 = 1040.
		Column leftExp = Column.createOperation(Operation.operationType.MULTIPLY, prevDC, ProcessConstants.RIGHT_PARTITION_PERCENT);
		Column rightExp = Column.createOperation(Operation.operationType.MULTIPLY, nextDC, ProcessConstants.LEFT_PARTITION_PERCENT);

		Column newPosition = Column.createOperation(Operation.operationType.ADD, leftExp, rightExp);
		newPosition.setColumnAlias(positionColName);
		posQuery.addSelectColumn(newPosition);

		// The outer select reads the relation table only to produce a row, so it is limited to one
		// row and a single relation is inserted.
		posQuery.setRange(new Range(0, 1));

		InsertQueryImpl insertQuery = new InsertQueryImpl(relTableName, posQuery);

		DataAccess.add(insertQuery);
	}

	/**
	 * Moves the order of an already related row to the position provided
	 * 
	 * @param formCompId id of the sub form
	 * @param basePk     basepk of the sub form
	 * @param refPk      ref pk of the sub form
	 * @param toIndex    position the related row should be moved
	 * @throws Exception
	 */
	public void moveOrderedRelation(Long formCompId, Long basePk, Long refPk, int toIndex) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);

		String relTableName = formField.getMappingTableName();
		String basePkColName = formField.getRelBasePkColumnName();
		String refPkColName = formField.getRelRefPkColumnName();
		String positionColName = ProcessConstants.POSITION_COLUMN_NAME;
		String prevDTName = ProcessConstants.DERIVED_PREV_POSITION_ALIAS;
		String nextDTName = ProcessConstants.DERIVED_NEXT_POSITION_ALIAS;

		Column basePkCol = Column.getColumn(relTableName, basePkColName);
		Column refPkCol = Column.getColumn(relTableName, refPkColName);
		Column positionCol = Column.getColumn(relTableName, positionColName);

		// The update joins the relation table to two one-row derived tables, prev and next. They
		// hold the positions at offsets toIndex - 1 and toIndex in this base pk's ascending order.
		UpdateQuery updateQuery = new UpdateQueryImpl(relTableName);

		SelectQuery prevQuery = new SelectQueryImpl(Table.getTable(relTableName));
		prevQuery.addSelectColumn(positionCol);
		prevQuery.setCriteria(ZCCriteria.get(basePkCol, basePk, 0));
		prevQuery.addSortColumn(new SortColumn(positionCol, true));
		prevQuery.setRange(new Range(toIndex - 1, 1));
		DerivedTable prevDT = new DerivedTable(prevDTName, prevQuery);
		updateQuery.addJoin(new Join(Table.getTable(relTableName), prevDT, ZCCriteria.get(positionCol, null, 1), 1));

		SelectQuery nextQuery = new SelectQueryImpl(Table.getTable(relTableName));
		nextQuery.addSelectColumn(positionCol);
		nextQuery.setCriteria(ZCCriteria.get(basePkCol, basePk, 0));
		nextQuery.addSortColumn(new SortColumn(positionCol, true));
		nextQuery.setRange(new Range(toIndex, 1));
		DerivedTable nextDT = new DerivedTable(nextDTName, nextQuery);
		updateQuery.addJoin(new Join(Table.getTable(relTableName), nextDT, ZCCriteria.get(positionCol, null, 1), 1));

		// Uses the same weighting as addOrderedRelation, read from the derived tables' POSITION
		// columns.
		Column leftExp = Column.createOperation(Operation.operationType.MULTIPLY, Column.getColumn(prevDTName, positionColName), ProcessConstants.RIGHT_PARTITION_PERCENT);
		Column rightExp = Column.createOperation(Operation.operationType.MULTIPLY, Column.getColumn(nextDTName, positionColName), ProcessConstants.LEFT_PARTITION_PERCENT);

		Column newPosition = Column.createOperation(Operation.operationType.ADD, leftExp, rightExp);

		updateQuery.setUpdateColumn(positionColName, newPosition);
		// Only the row for this base pk and ref pk gets the new position; its neighbours keep
		// theirs.
		updateQuery.setCriteria(ZCCriteria.get(basePkCol, basePk, 0).and(ZCCriteria.get(refPkCol, refPk, 0)));

		CreatorDataAccess.getDBAccess().update(updateQuery);
	}

	/**
	 * Get {@code count} number of positions available at the end of the ordered
	 * tree
	 * 
	 * @param formCompId id of the sub form
	 * @param basePk     basepk of the sub form
	 * @param count      number of position values to return
	 * @return list of free positions
	 * @throws Exception
	 */
	public List<Long> getNewPositionsAtEnd(Long formCompId, Long basePk, int count) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);

		String relTableName = formField.getMappingTableName();
		String basePkColName = formField.getRelBasePkColumnName();

		Column basePkCol = Column.getColumn(relTableName, basePkColName);
		Column positionCol = Column.getColumn(relTableName, ProcessConstants.POSITION_COLUMN_NAME);

		// A descending sort with a one-row range reads this base pk's highest position.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(relTableName));
		selectQuery.addSelectColumn(positionCol);
		selectQuery.setCriteria(ZCCriteria.get(basePkCol, basePk, 0));
		selectQuery.addSortColumn(new SortColumn(positionCol, false));
		selectQuery.setRange(new Range(1, 1));

		// When this base pk has no rows, positions are generated after 0.
		Long lastPosition = 0L;

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (dataSet.next()) {
				lastPosition = (Long) dataSet.getValue(ProcessConstants.POSITION_COLUMN_NAME);
			}
		}

		return PositionGenerator.getInstance().getPositionsAtEnd(lastPosition, count);
	}

	/**
	 * Tuning values shared by the methods above; the fields are package-private.
	 */
	public static class ProcessConstants {
		static final String POSITION_COLUMN_NAME = "POSITION";
		static final BasicDataType POSITION_COLUMN_DATA_TYPE = CPAConstants.POSITION_COLUMN_DT;
		/**
		 * Rows per read pass in initSFOrderingPositions, and so the most related rows one base pk
		 * may have there.
		 */
		static final int BATCH_READ_LIMIT = 50_000;
		/**
		 * Rows per upsert batch.
		 */
		static final int BATCH_WRITE_LIMIT = 10_000;
		static final String DERIVED_PREV_POSITION_ALIAS = "prev";
		static final String DERIVED_NEXT_POSITION_ALIAS = "next";
		/**
		 * Weight on the next neighbour's position. Together with RIGHT_PARTITION_PERCENT on the
		 * previous one, the weights add up to about 1, so the result falls between the neighbours.
		 */
		static final double LEFT_PARTITION_PERCENT = 0.03999999910593033;
		static final double RIGHT_PARTITION_PERCENT = 0.9600000008940697;
		/**
		 * Max execution time hint, in milliseconds, for taking the relation table lock.
		 */
		static final long REL_TABLE_LOCK_WAIT_TIMEOUT_MILLIS = 5_000;
		/**
		 * Fraction of TOTAL_RANGE that the first diffuse window spans.
		 */
		static final double INITIAL_SUBRANGE_MULTIPLIER = 0.1;
		static final long TOTAL_RANGE_LOWER_BOUND = 0;
		static final long TOTAL_RANGE_UPPER_BOUND = Long.MAX_VALUE;
		/**
		 * With a lower bound of 0, TOTAL_RANGE equals Long.MAX_VALUE.
		 */
		static final long TOTAL_RANGE = TOTAL_RANGE_UPPER_BOUND - TOTAL_RANGE_LOWER_BOUND;
		/**
		 * A window counts as crowded when it holds more rows than this share of its width.
		 */
		static final double RANGE_FULL_THRESHOLD = 0.5;
		/**
		 * Each crowded window is followed by one twice as wide.
		 */
		static final double EXPANSION_RATE_MULTIPLIER = 2;
	}
}
