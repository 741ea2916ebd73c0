/*
 * Stores and reads back temporary backup/restore data in two tables. BRIC_Buffer holds a row keyed
 * by split job id, component type and component id. BRIC_Buffer_Data holds serialized protobuf
 * rows under that row's BUFFER_ID. Callers first obtain a BufferId through getBufferId, which
 * finds or inserts the BRIC_Buffer row, and then append data rows with writeBufferDataRow. The
 * three readers share one prepared select, built by constructBufferDataSelectStatement, and page
 * through it 1000 rows at a time, binding each page's last ADDED_TIME as the next parameter;
 * deleteBufferData removes only the data rows of a key.
 */
package com.zoho.creator.dmo.api;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.SelectStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.buffer.BackupRestoreBufferUtil;
import com.zoho.creator.dmo.util.MapProtoUtil;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Buffer API is used to read/write buffered (temporary) data to database, which is specific to a single Component ID.
 *
 * Guidelines to follow,
 * 1. To create, please call getBufferId API.
 * 2. To write data, use the appropriate method for the data type,
 *          // supports Map with String, Long and Int Key data type
 *      a. <Key, Value> void writeBufferDataRow(BufferId bufferId, Integer bucketIndex, Map<Key, Value> row) throws Exception;
 *         <Key, Value> void writeBufferDataRow(BufferId bufferId, Map<Key, Value> row) throws Exception;
 *          // supports Set
 *      b. <Value> void writeBufferDataRow(BufferId bufferId, Integer bucketIndex, Set<Value> row) throws Exception;
 * 3. To read data, use the method matching the written data,
 *      a. <Key, Value> Map<Key, Value> readBufferDataRows(BufferKey bufferKey) throws Exception;
 *          // only for Old vs New File Names component type
 *      b. <Key, Value> Map<Key, Set<Value>> readBufferDataRowsAsValueSet(BufferKey bufferKey) throws Exception;
 *      c. <Value> Set<Value> readBufferDataRowsAsSet(BufferKey bufferKey) throws Exception;
 */
public class BackupRestoreBufferApiImpl implements BackupRestoreBufferApi
{
	/**
	 * Single shared instance; the constructor is private, so getInstance is the only way to obtain
	 * the API.
	 */
	private static final BackupRestoreBufferApiImpl INSTANCE = new BackupRestoreBufferApiImpl();

	public static BackupRestoreBufferApi getInstance()
	{
		return INSTANCE;
	}

	private BackupRestoreBufferApiImpl()
	{
	}

	@Override
	public BufferId getBufferId(BufferKey bufferKey) throws Exception
	{
		Preconditions.checkNotNull(bufferKey, "[BackupRestoreBufferApi] BufferKey cannot be null");
		SelectQuery selectQuery = new SelectQueryImpl(new Table("BRIC_Buffer"));
		selectQuery.addSelectColumn(new Column("BRIC_Buffer", "BUFFER_ID"));
		// All three parts of the key must match; see getBufferKeyCriteria.
		selectQuery.setCriteria(getBufferKeyCriteria(bufferKey));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			// Only the first matching row is used; when none exists a new buffer row is inserted,
			// so this call both looks up and creates.
			if (zcDataSet.next())
			{
				return new BufferId((Long) zcDataSet.getValue("BUFFER_ID"));
			}
		}
		return createBuffer(bufferKey);
	}

	@Override
	public <Key, Value> Map<Key, Value> readBufferDataRows(BufferKey bufferKey) throws Exception
	{
		Preconditions.checkNotNull(bufferKey, "[BackupRestoreBufferApi] BufferKey cannot be null");
		int recordCount = 0;
		Map<Key, Value> map = new HashMap<>();
		try (SelectStatement selectStatement = constructBufferDataSelectStatement(bufferKey))
		{
			// Parameter 1 is the ADDED_TIME placeholder of constructBufferDataSelectStatement; 0L
			// is the bound for the first page.
			selectStatement.setValue(1, BasicDataType.BIGINT, 0L); // first time
			boolean hasNextRow = true;
			while (hasNextRow)
			{
				try (ZCDataSet zcDataSet = selectStatement.executeQuery())
				{
					Object lastAddedTime = null;
					while (zcDataSet.next())
					{
						recordCount++;
						// Rows arrive sorted by BUFFER_ID then ADDED_TIME, so after the loop this
						// holds the last row's time, which seeds the next page.
						lastAddedTime = zcDataSet.getValue("ADDED_TIME");
						try (ByteArrayInputStream inputStream = (ByteArrayInputStream) zcDataSet.getValue("DATA"))
						{
							// putAll lets a key seen in a later row overwrite the value from an
							// earlier row; readBufferDataRowsAsValueSet keeps every value instead.
							map.putAll(convertBytesToMap(inputStream, bufferKey.getComponentType()));
						}
					}
					// A page shorter than the 1000-row Range means there is no further page; for
					// example, pages of 1000, 1000 and 400 rows take three queries. An empty
					// buffer yields 0 rows, ends at once and returns an empty map, so a null
					// lastAddedTime is never bound.
					if (recordCount < 1000)
					{
						hasNextRow = false;
					}
					else
					{
						// The count is per page, so it is reset before the same statement runs
						// again.
						recordCount = 0;
						selectStatement.setValue(1, BasicDataType.BIGINT, lastAddedTime);
					}
				}
			}
		}
		return map;
	}

	@Override
	public Set<Long> getComponentIds(Long splitJobId, BackupRestoreBufferUtil.ComponentType componentType) throws Exception
	{
		return Set.of();
	}

	/**
	 * Map Key Data Type Supported - String, Long and Int.
	 */
	@Override
	public <Key, Value> void writeBufferDataRow(BufferId bufferId, Map<Key, Value> row) throws Exception
	{
		Preconditions.checkNotNull(bufferId, "[BackupRestoreBufferApi] bufferId cannot be null");
		Preconditions.checkArgument(Objects.nonNull(row) && !row.isEmpty(), "[BackupRestoreBufferApi] Row Map cannot be null or empty");
		// The serialization is chosen from the first key alone and the other keys are cast to the
		// same type; a null first key falls to the else branch, where getClass throws
		// NullPointerException.
		Key firstKey = row.keySet().iterator().next();
		byte[] bytes;
		if (firstKey instanceof String)
		{
			bytes = MapProtoUtil.buildStringMapProto((Map<String, Value>) row).toByteArray();
		}
		else if (firstKey instanceof Long)
		{
			bytes = MapProtoUtil.buildLongMapProto((Map<Long, Value>) row).toByteArray();
		}
		else if (firstKey instanceof Integer)
		{
			bytes = MapProtoUtil.buildIntMapProto((Map<Integer, Value>) row).toByteArray();
		}
		else
		{
			throw new IllegalArgumentException("Unsupported key class name - " + firstKey.getClass().getSimpleName());
		}
		DataObject dataObject = DataAccess.constructDataObject();
		Row brBufferDataRow = new Row("BRIC_Buffer_Data");
		brBufferDataRow.set("BUFFER_ID", bufferId.value);
		// ADDED_TIME is the paging key that the readers sort and bind on.
		brBufferDataRow.set("ADDED_TIME", System.currentTimeMillis());
		brBufferDataRow.set("DATA", bytes);
		dataObject.addRow(brBufferDataRow);
		// Each call inserts one new BRIC_Buffer_Data row; rows are never merged, so the readers
		// combine them.
		DataAccess.update(dataObject);
	}

	private <Key, Value> Map<Key, Value> convertBytesToMap(ByteArrayInputStream inputStream, BackupRestoreBufferUtil.ComponentType componentType) throws Exception
	{
		// The decoder is chosen by component type, not by the stored bytes, so a buffer of one of
		// the three id types must have been written with Long keys and the other listed types with
		// String keys; any other type throws IllegalArgumentException.
		return switch (componentType)
		{
			case OLD_VS_NEW_RECORD_IDS, OLD_VS_NEW_COMMENT_IDS, OLD_VS_NEW_APP_IDS ->
					(Map<Key, Value>) (Map) MapProtoUtil.convertToLongMap(inputStream.readAllBytes());
			case USER_INFO_VS_USER_ID, OLD_VS_NEW_FILE_NAMES, RANDOM_COMPOSITE_FIELDS_FORM_COMPONENTS, FIELD_DATA_MAX_LENGTH -> (Map<Key, Value>) (Map) MapProtoUtil.convertToStringMap(inputStream.readAllBytes());
			default -> throw new IllegalArgumentException("Component type is not supported - " + componentType);
		};
	}

	private BufferId createBuffer(BufferKey bufferKey) throws Exception
	{
		DataObject dataObject = DataAccess.constructDataObject();
		Row bufferRow = new Row("BRIC_Buffer");
		bufferRow.set("SPLIT_JOB_ID", bufferKey.getSplitJobId());
		bufferRow.set("COMPONENT_TYPE", bufferKey.getComponentType().getValue());
		bufferRow.set("COMPONENT_ID", bufferKey.getComponentId());
		dataObject.addRow(bufferRow);
		DataAccess.update(dataObject);
		// BUFFER_ID is not set above; it is read back from the same Row after DataAccess.update,
		// so the update must fill it in.
		return new BufferId(bufferRow.getLong("BUFFER_ID"));
	}

	private SelectStatement constructBufferDataSelectStatement(BufferKey bufferKey) throws ZCLSQLException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("BRIC_Buffer"));

		Join join = new Join("BRIC_Buffer", "BRIC_Buffer_Data", new String[]{"BUFFER_ID"}, new String[]{"BUFFER_ID"}, 2);
		// 1000 is the page size that the three read loops compare their row count against;
		// changing it here requires changing those checks too.
		Range range = new Range(0, 1000);

		selectQuery.addSelectColumn(new Column("BRIC_Buffer_Data", "DATA"));
		selectQuery.addSelectColumn(new Column("BRIC_Buffer_Data", "ADDED_TIME"));
		selectQuery.addJoin(join);
		// The ADDED_TIME condition is a prepared-statement placeholder, bound as parameter 1 by
		// each reader before every execution.
		selectQuery.setCriteria(getBufferKeyCriteria(bufferKey).and(ZCCriteria.get(new Column("BRIC_Buffer_Data", "ADDED_TIME"), QueryConstants.PREPARED_STMT_CONST, 5)));
		// Sorting by BUFFER_ID and then ADDED_TIME keeps pages in write order, which makes the
		// last row of a page the bound for the next.
		selectQuery.addSortColumn(new SortColumn("BRIC_Buffer_Data", "BUFFER_ID", true));
		selectQuery.addSortColumn(new SortColumn("BRIC_Buffer_Data", "ADDED_TIME", true));
		selectQuery.setRange(range);
		return CreatorDataAccess.getDBAccess().getSelectStatement(selectQuery);
	}

	// -------------------------- SET FUNCTIONS ---------------------------- //


	/**
	 * Reads the buffered values of the given key as a set.
	 */
	@Override
	public <Value> Set<Value> readBufferDataRowsAsSet(BufferKey bufferKey) throws Exception
	{
		Preconditions.checkNotNull(bufferKey, "[BackupRestoreBufferApi] BufferKey cannot be null");
		// LinkedHashSet drops values repeated across data rows and keeps them in the order they
		// were first read.
		Set<Value> resultSet = new LinkedHashSet<>();
		int recordCount = 0;
		try(SelectStatement selectStatement = constructBufferDataSelectStatement(bufferKey))
		{
			selectStatement.setValue(1, BasicDataType.BIGINT, 0L); // first time
			boolean hasNextRow = true;
			while (hasNextRow)
			{
				try (ZCDataSet zcDataSet = selectStatement.executeQuery())
				{
					Object lastAddedTime = null;
					while (zcDataSet.next())
					{
						recordCount++;
						lastAddedTime = zcDataSet.getValue("ADDED_TIME");
						try (ByteArrayInputStream inputStream = (ByteArrayInputStream) zcDataSet.getValue("DATA"))
						{
							// fillValuesSet adds the decoded values straight into resultSet
							// instead of returning a new collection.
							MapProtoUtil.fillValuesSet(inputStream.readAllBytes(), resultSet);
						}
					}
					// Same paging rule as readBufferDataRows: a page of fewer than 1000 rows is
					// the last one.
					if(recordCount < 1000)
					{
						hasNextRow = false;
					}
					else
					{
						recordCount = 0;
						selectStatement.setValue(1, BasicDataType.BIGINT, lastAddedTime);
					}
				}
			}
		}
		return resultSet;
	}

	@Override
	public <Key, Value> Map<Key, Set<Value>> readBufferDataRowsAsValueSet(BufferKey bufferKey) throws Exception
	{
		Preconditions.checkNotNull(bufferKey, "[BackupRestoreBufferApi] BufferKey cannot be null");
		// Only Old vs New File Names buffers may be read grouped; other types fail here with a
		// message pointing to readBufferDataRows.
		Preconditions.checkArgument(bufferKey.getComponentType() == BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_FILE_NAMES, "[BackupRestoreBufferApi] Please use 'Map<Key, Value> readBufferDataRows(BufferKey bufferKey)' method for Component Type other than Old vs New File Names");
		int recordCount = 0;
		Map<Key, Set<Value>> map = new HashMap<>();
		try(SelectStatement selectStatement = constructBufferDataSelectStatement(bufferKey))
		{
			selectStatement.setValue(1, BasicDataType.BIGINT, 0L); // first time
			boolean hasNextRow = true;
			while (hasNextRow)
			{
				try (ZCDataSet zcDataSet = selectStatement.executeQuery())
				{
					Object lastAddedTime = null;
					while (zcDataSet.next())
					{
						recordCount++;
						lastAddedTime = zcDataSet.getValue("ADDED_TIME");
						try (ByteArrayInputStream inputStream = (ByteArrayInputStream) zcDataSet.getValue("DATA"))
						{
							Map<Key, Value> rowMap = convertBytesToMap(inputStream, bufferKey.getComponentType());
							for (Map.Entry<Key, Value> entry : rowMap.entrySet())
							{
								// Example: data rows {a=x} then {a=y} give a=[x, y], whereas
								// readBufferDataRows would keep only a=y.
								map.computeIfAbsent(entry.getKey(), k -> new LinkedHashSet<>()).add(entry.getValue());
							}
						}
					}
					if(recordCount < 1000)
					{
						hasNextRow = false;
					}
					else
					{
						recordCount = 0;
						selectStatement.setValue(1, BasicDataType.BIGINT, lastAddedTime);
					}
				}
			}
		}
		return map;
	}

	@Override
	public <Value> void writeBufferDataRow(BufferId bufferId, Integer bucketIndex, Set<Value> row) throws Exception
	{
		Preconditions.checkNotNull(bufferId, "[BackupRestoreBufferApi] bufferId cannot be null");
		Preconditions.checkArgument(Objects.nonNull(row) && !row.isEmpty(), "[BackupRestoreBufferApi] Row Set cannot be null or empty");
		// The set is stored as a value-list proto, which readBufferDataRowsAsSet decodes through
		// fillValuesSet.
		byte[] bytes = MapProtoUtil.buildValueListProto(row).toByteArray();
		DataObject dataObject = DataAccess.constructDataObject();
		Row brBufferDataRow = new Row("BRIC_Buffer_Data");
		brBufferDataRow.set("BUFFER_ID", bufferId.value);
		brBufferDataRow.set("ADDED_TIME", System.currentTimeMillis());
		brBufferDataRow.set("DATA", bytes);
		dataObject.addRow(brBufferDataRow);
		DataAccess.update(dataObject);
	}

	@Override
	public <Key, Value> void writeBufferDataRow(BufferId bufferId, Integer bucketIndex, Map<Key, Value> row) throws Exception
	{
		// Delegates to the two-argument map writer, so the same key-type rules apply.
		writeBufferDataRow(bufferId, row);
	}


	private Criteria getBufferKeyCriteria(BufferKey bufferKey)
	{
		Criteria splitJobIdCriteria = ZCCriteria.get(new Column("BRIC_Buffer", "SPLIT_JOB_ID"), bufferKey.getSplitJobId(), 0);
		Criteria compTypeCriteria = ZCCriteria.get(new Column("BRIC_Buffer", "COMPONENT_TYPE"), bufferKey.getComponentType().getValue(), 0);
		Criteria compIdCriteria = ZCCriteria.get(new Column("BRIC_Buffer", "COMPONENT_ID"), bufferKey.getComponentId(), 0);

		// The three conditions are joined with and, so a lookup matches only rows that agree on
		// split job id, component type value and component id.
		return splitJobIdCriteria.and(compTypeCriteria).and(compIdCriteria);
	}

	// Immutable holder of a buffer id
	public static class BufferId
	{
		/**
		 * Read directly by the enclosing class when setting BUFFER_ID on data rows; there is no
		 * getter.
		 */
		private final Long value;

		public BufferId(Long value)
		{
			this.value = value;
		}
	}

	@Override
	public void deleteBufferData(BufferKey bufferKey) throws Exception
	{
		Preconditions.checkNotNull(bufferKey, "[BackupRestoreBufferApi] BufferKey cannot be null");
		SelectQuery selectQuery = new SelectQueryImpl(new Table("BRIC_Buffer"));
		selectQuery.addSelectColumn(new Column("BRIC_Buffer", "BUFFER_ID"));
		selectQuery.setCriteria(getBufferKeyCriteria(bufferKey));
		Long bufferIdValue = null;
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if (zcDataSet.next())
			{
				bufferIdValue = (Long) zcDataSet.getValue("BUFFER_ID");
			}
		}
		// A key with no buffer row is not an error; the method returns without deleting anything.
		if (Objects.isNull(bufferIdValue))
		{
			return;
		}
		Criteria deleteCriteria = ZCCriteria.get(new Column("BRIC_Buffer_Data", "BUFFER_ID"), bufferIdValue, 0);
		// Only data rows are removed and the BRIC_Buffer row stays, so a later getBufferId returns
		// the same id and new writes go into the now empty buffer.
		DataAccess.delete("BRIC_Buffer_Data", deleteCriteria);
	}
}
