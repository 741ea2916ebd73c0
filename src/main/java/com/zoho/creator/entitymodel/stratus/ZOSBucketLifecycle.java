/*
 * Maps one row of the ZOSBucketLifecycle table, with key LC_ID and columns BLOCK_ID, UPLOADED_AT
 * and UPDATED_AT, to a mutable Java object that can belong to an EntityDataSet. Values come in
 * through the two update methods, from a named persistence Row or a positional EntityRow. They go
 * out through get, toString and a marker-byte Externalizable format, and all of these use the same
 * column order. Identity rests on LC_ID alone: equals, hashCode, the nested key class and the
 * primary-key Row and Criteria all derive from lcId. evaluate tests one column against a value by
 * a numeric operation code, and the static factories build BeanPredicate objects that carry those
 * same codes.
 */
package com.zoho.creator.entitymodel.stratus;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class ZOSBucketLifecycle implements Entity, Externalizable
{
	/**
	 * Written into the serialized class descriptor, so changing it makes streams written before
	 * the change unreadable.
	 */
	static final long serialVersionUID = 841007549L;
	
	/**
	 * Externalizable deserialization needs this public no-arg constructor; it leaves parentDataSet
	 * null and every column null.
	 */
	public ZOSBucketLifecycle()
	{
		hashCode = -1;
	}
	
	public ZOSBucketLifecycle(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the four column values but not the cached hash, which is reset to -1 so the copy
	 * recomputes it from its own lcId.
	 */
	public ZOSBucketLifecycle(EntityDataSet parentDataSet, ZOSBucketLifecycle sourceZOSBucketLifecycle)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		lcId = sourceZOSBucketLifecycle.getLcId();
		blockId = sourceZOSBucketLifecycle.getBlockId();
		uploadedAt = sourceZOSBucketLifecycle.getUploadedAt();
		updatedAt = sourceZOSBucketLifecycle.getUpdatedAt();
	}

	/**
	 * Value key over LC_ID alone; two keys are equal exactly when their lcId values match, and the
	 * hash is computed once in the constructor.
	 */
	public static class ZOSBucketLifecycleEntityKey implements Entity.EntityKey
	{
		private final long lcId;
		private final int hashCode;
		
		/**
		 * Takes a primitive long, so callers that pass the entity's Long field need it to be
		 * non-null.
		 */
		public ZOSBucketLifecycleEntityKey(long lcId)
		{
			this.lcId = lcId;
			hashCode = Long.hashCode(lcId);
		}
	
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			ZOSBucketLifecycleEntityKey passedEntityKey = (ZOSBucketLifecycleEntityKey)object;
			if(lcId != passedEntityKey.lcId)
			{
				return false;
			}
			return true;
		}
	
		@Override
		public int hashCode()
		{
			return hashCode;
		}
		
		@Override
		public String toString()
		{
			return "["+lcId+"]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new ZOSBucketLifecycle(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "ZOSBucketLifecycle";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// lcId is unboxed here, so calling this before an id is set throws NullPointerException.
		return new ZOSBucketLifecycleEntityKey(lcId);
	}

	@Override
	public Row getRowWithPK()
	{
		// The Row carries only the key column, LC_ID, and none of the other three columns.
		Row row = new Row("ZOSBucketLifecycle");
		row.set("LC_ID",lcId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column LC_IDColumn = new Column("ZOSBucketLifecycle","LC_ID");

		pkCriteria = new Criteria(LC_IDColumn, lcId, 0);

		return pkCriteria;
	}
	
	/**
	 * Holds a single column name; the trailing comma adds no element.
	 */
	private static String pkColumns[] = { "LC_ID", };
	private Long lcId;
	private String blockId;
	private Long uploadedAt;
	private Long updatedAt;
	/**
	 * Cached hash with -1 meaning not computed yet; the copy constructor resets it, and
	 * serialization does not store it.
	 */
	private int hashCode;
	private EntityDataSet parentDataSet;
	
	/**
	 * Returns the shared static array itself, so writing into it changes what isPrimaryKey accepts
	 * for every instance.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every argument names a key column: ("LC_ID") gives true, ("LC_ID", "BLOCK_ID")
	 * gives false, and a call with no arguments gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * An unknown column name returns null, the same as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("LC_ID".equals(columnName))
		{
			return getLcId();
		}
		if("BLOCK_ID".equals(columnName))
		{
			return getBlockId();
		}
		if("UPLOADED_AT".equals(columnName))
		{
			return getUploadedAt();
		}
		if("UPDATED_AT".equals(columnName))
		{
			return getUpdatedAt();
		}
		return null;
	}

	public void setLcId(Long lcId)
	{
		this.lcId = lcId;
	}

	public Long getLcId()
	{
		return this.lcId;
	}

	public void setBlockId(String blockId)
	{
		this.blockId = blockId;
	}

	public String getBlockId()
	{
		return this.blockId;
	}

	public void setUploadedAt(Long uploadedAt)
	{
		this.uploadedAt = uploadedAt;
	}

	public Long getUploadedAt()
	{
		return this.uploadedAt;
	}

	public void setUpdatedAt(Long updatedAt)
	{
		this.updatedAt = updatedAt;
	}

	public Long getUpdatedAt()
	{
		return this.updatedAt;
	}

	public static Predicate getPKPredicate(Long lcId)
	{
		// Wraps a single predicate, so the result is true exactly when lcIdEqual(lcId) is true.
		return PredicateUtils.allPredicate(new Predicate[]{lcIdEqual(lcId)});
	}

	/**
	 * A null row is ignored. Otherwise all four fields are overwritten from named columns, and a
	 * column value of another Java type fails on its cast with ClassCastException.
	 */
	public void update(Row row)throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// Compares against the row's original table name, so a Row for any other table is rejected
		// before a field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setLcId((Long)row.get("LC_ID"));
		setBlockId((String)row.get("BLOCK_ID"));
		setUploadedAt((Long)row.get("UPLOADED_AT"));
		setUpdatedAt((Long)row.get("UPDATED_AT"));
	}

	/**
	 * Reads by position: 0 is LC_ID, 1 BLOCK_ID, 2 UPLOADED_AT and 3 UPDATED_AT, the same order
	 * used by get, toString and writeExternal.
	 */
	public void update(EntityRow row)throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// With every column present, all four fields are set at once; with only some present, each
		// field is set only if its own column is present, and the rest keep their current values.
		if(row.allColumnValuesPresent())
		{
			setLcId((Long)row.get(0));
			setBlockId((String)row.get(1));
			setUploadedAt((Long)row.get(2));
			setUpdatedAt((Long)row.get(3));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setLcId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setBlockId((String)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setUploadedAt((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setUpdatedAt((Long)row.get(3));
			}
		}
	}
	
	public void updateRelations()
	{
	}

	// operation codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String name, Object value, int operation)
	{
		// An operation code not listed for a column leaves its switch without a return and reaches
		// the final false; for example evaluate("LC_ID", x, 10) is false because starts-with
		// exists only for BLOCK_ID.
		if("LC_ID".equals(name))
		{
			switch(operation)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getLcId(),value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getLcId(),value);
				}
				case 4 :
				{
					// The ordering cases cast value to Long, so passing an Integer 5 here throws
					// ClassCastException instead of comparing.
					return BeanPredicateUtil.greaterThanOrEqual(getLcId(),(Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getLcId(),(Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getLcId(),(Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getLcId(),(Long)value);
				}
				case 8 :
				{
					// Codes 8 and 9 need value to be a Collection; equal and not-equal pass value
					// through uncast.
					return BeanPredicateUtil.in(getLcId(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getLcId(),(Collection)value);
				}
			}
		}
		if("BLOCK_ID".equals(name))
		{
			switch(operation)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getBlockId(),value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getBlockId(),value);
				}
				case 4 :
				{
					// The BLOCK_ID ordering cases cast value to String and pass it with the String
					// block id.
					return BeanPredicateUtil.greaterThanOrEqual(getBlockId(),(String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getBlockId(),(String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getBlockId(),(String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getBlockId(),(String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getBlockId(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getBlockId(),(Collection)value);
				}
				// Codes 10 to 13 are handled only for BLOCK_ID, the single String column.
				case 10 :
				{
					return BeanPredicateUtil.startsWith(getBlockId(),(String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(getBlockId(),(String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(getBlockId(),(String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(getBlockId(),(String)value);
				}
			}
		}
		if("UPLOADED_AT".equals(name))
		{
			switch(operation)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getUploadedAt(),value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getUploadedAt(),value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getUploadedAt(),(Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getUploadedAt(),(Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getUploadedAt(),(Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getUploadedAt(),(Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getUploadedAt(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getUploadedAt(),(Collection)value);
				}
			}
		}
		if("UPDATED_AT".equals(name))
		{
			switch(operation)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getUpdatedAt(),value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getUpdatedAt(),value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getUpdatedAt(),(Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getUpdatedAt(),(Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getUpdatedAt(),(Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getUpdatedAt(),(Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getUpdatedAt(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getUpdatedAt(),(Collection)value);
				}
			}
		}
		// Reached for an unknown column name and for any code a column does not handle, including
		// 2 and 3, which no column handles.
		return false;
	}

	@Override
	public boolean equals(Object object)
	{
		// Equality uses lcId alone, so two objects with the same lcId and different block ids or
		// times are equal, and two objects whose lcId are both null are also equal.
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		// instanceof rather than an exact class check, so a subclass instance with the same lcId
		// also compares equal.
		if(!(object instanceof ZOSBucketLifecycle))
		{
			return false;
		}
		ZOSBucketLifecycle passedZOSBucketLifecycle = (ZOSBucketLifecycle)object;
		boolean isPassedLcIdNull = passedZOSBucketLifecycle.getLcId() == null;
		boolean isThisLcIdNull = lcId == null;
		if(isPassedLcIdNull || isThisLcIdNull)
		{
			if(isPassedLcIdNull != isThisLcIdNull)
			{
				return false;
			}
		}
		else if(!(passedZOSBucketLifecycle.getLcId().equals(lcId)))
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Computed on the first call as -1 plus lcId's hash; for example lcId 5 gives 4. A null
		// lcId leaves -1. A later setLcId does not change the cached value.
		if(hashCode == -1)
		{
			if(lcId != null)
			{	
				hashCode += (lcId.hashCode());
			}
		}
		return hashCode;
	}
	
	@Override
	public String toString()
	{
		// Output looks like
		// ZOSBucketLifecycle={LC_ID=5,BLOCK_ID=b1,UPLOADED_AT=null,UPDATED_AT=7}, with null fields
		// printed as null.
		final String equal = "=";
		final String comma = ",";
		
		StringBuilder sb = new StringBuilder();
	
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("LC_ID");
		sb.append(equal);
		sb.append(getLcId());
		sb.append(comma);
		sb.append("BLOCK_ID");
		sb.append(equal);
		sb.append(getBlockId());
		sb.append(comma);
		sb.append("UPLOADED_AT");
		sb.append(equal);
		sb.append(getUploadedAt());
		sb.append(comma);
		sb.append("UPDATED_AT");
		sb.append(equal);
		sb.append(getUpdatedAt());
		sb.append("}");
		
		return sb.toString();
	}

	// each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput out)throws IOException
	{
		// Fields are written in the fixed order lcId, blockId, uploadedAt, updatedAt, which
		// readExternal must follow exactly; parentDataSet is not written.
		if(lcId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(lcId);
		}
		if(blockId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF encodes with modified UTF-8 and throws UTFDataFormatException when the
			// encoded block id is longer than 65535 bytes.
			out.writeUTF(blockId);
		}
		if(uploadedAt == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(uploadedAt);
		}
		if(updatedAt == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(updatedAt);
		}
	}

	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is read as a present value. A 'p' marker leaves the field as
		// it was, which on a new instance from the no-arg constructor is null.
		if(in.readByte() != 'p')
		{
			lcId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			blockId = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			uploadedAt = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			updatedAt = in.readLong();
		}
	}

	/**
	 * The codes passed to BeanPredicate are the same ones evaluate switches on: 0 equal, 1 not
	 * equal, 4 to 7 ordering, and 8 and 9 for lists.
	 */
	public static BeanPredicate lcIdEqual(Long lcId)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "LC_ID", lcId, 0);
	}

	public static BeanPredicate lcIdGreaterThanOrEqual(Long lcId)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "LC_ID", lcId, 4);
	}

	public static BeanPredicate lcIdGreaterThan(Long lcId)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "LC_ID", lcId, 5);
	}

	/**
	 * The list is passed as the compared value, to match the Collection that evaluate expects for
	 * code 8.
	 */
	public static BeanPredicate lcIdIn(List<Long> lcId)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "LC_ID", lcId, 8);
	}

	public static BeanPredicate lcIdLessThanOrEqual(Long lcId)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "LC_ID", lcId, 6);
	}

	public static BeanPredicate lcIdLessThan(Long lcId)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "LC_ID", lcId, 7);
	}

	public static BeanPredicate lcIdNotEqual(Long lcId)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "LC_ID", lcId, 1);
	}

	public static BeanPredicate lcIdNotIn(List<Long> lcId)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "LC_ID", lcId, 9);
	}

	/**
	 * Codes 10 to 13 appear only among the BLOCK_ID factories, matching the string-only cases in
	 * evaluate.
	 */
	public static BeanPredicate blockIdContains(String blockId)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "BLOCK_ID", blockId, 12);
	}

	public static BeanPredicate blockIdEndsWith(String blockId)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "BLOCK_ID", blockId, 11);
	}

	public static BeanPredicate blockIdNotContains(String blockId)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "BLOCK_ID", blockId, 13);
	}

	public static BeanPredicate blockIdStartsWith(String blockId)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "BLOCK_ID", blockId, 10);
	}

	public static BeanPredicate blockIdEqual(String blockId)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "BLOCK_ID", blockId, 0);
	}

	public static BeanPredicate blockIdIn(List<String> blockId)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "BLOCK_ID", blockId, 8);
	}

	public static BeanPredicate blockIdNotEqual(String blockId)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "BLOCK_ID", blockId, 1);
	}

	public static BeanPredicate blockIdNotIn(List<String> blockId)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "BLOCK_ID", blockId, 9);
	}

	/**
	 * UPLOADED_AT factories use the same eight codes as LC_ID: 0, 1, 4 to 9.
	 */
	public static BeanPredicate uploadedAtEqual(Long uploadedAt)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "UPLOADED_AT", uploadedAt, 0);
	}

	public static BeanPredicate uploadedAtGreaterThanOrEqual(Long uploadedAt)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "UPLOADED_AT", uploadedAt, 4);
	}

	public static BeanPredicate uploadedAtGreaterThan(Long uploadedAt)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "UPLOADED_AT", uploadedAt, 5);
	}

	public static BeanPredicate uploadedAtIn(List<Long> uploadedAt)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "UPLOADED_AT", uploadedAt, 8);
	}

	public static BeanPredicate uploadedAtLessThanOrEqual(Long uploadedAt)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "UPLOADED_AT", uploadedAt, 6);
	}

	public static BeanPredicate uploadedAtLessThan(Long uploadedAt)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "UPLOADED_AT", uploadedAt, 7);
	}

	public static BeanPredicate uploadedAtNotEqual(Long uploadedAt)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "UPLOADED_AT", uploadedAt, 1);
	}

	public static BeanPredicate uploadedAtNotIn(List<Long> uploadedAt)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "UPLOADED_AT", uploadedAt, 9);
	}

	/**
	 * UPDATED_AT factories mirror the UPLOADED_AT set, with Long values and Long lists for the in
	 * and not-in codes.
	 */
	public static BeanPredicate updatedAtEqual(Long updatedAt)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "UPDATED_AT", updatedAt, 0);
	}

	public static BeanPredicate updatedAtGreaterThanOrEqual(Long updatedAt)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "UPDATED_AT", updatedAt, 4);
	}

	public static BeanPredicate updatedAtGreaterThan(Long updatedAt)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "UPDATED_AT", updatedAt, 5);
	}

	public static BeanPredicate updatedAtIn(List<Long> updatedAt)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "UPDATED_AT", updatedAt, 8);
	}

	public static BeanPredicate updatedAtLessThanOrEqual(Long updatedAt)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "UPDATED_AT", updatedAt, 6);
	}

	public static BeanPredicate updatedAtLessThan(Long updatedAt)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "UPDATED_AT", updatedAt, 7);
	}

	public static BeanPredicate updatedAtNotEqual(Long updatedAt)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "UPDATED_AT", updatedAt, 1);
	}

	public static BeanPredicate updatedAtNotIn(List<Long> updatedAt)
	{
		return new BeanPredicate("ZOSBucketLifecycle", "UPDATED_AT", updatedAt, 9);
	}
}
