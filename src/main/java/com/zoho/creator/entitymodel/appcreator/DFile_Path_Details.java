/*
 * Holds one DFile_Path_Details table row in memory, keyed by FILE_ID, with four nullable columns
 * and an optional link to a Block_Details entity. Values arrive through update from a persistence
 * Row or an EntityRow, and updateRelations then resolves BLOCK_ID against the owning EntityDataSet
 * to fill that link. evaluate and the static BeanPredicate factories use the same integer operator
 * codes, so in-memory filtering and built predicates agree. Equality, hashing and the entity key
 * depend only on FILE_ID, and writeExternal and readExternal must keep the same field order.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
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
import org.apache.commons.lang.ArrayUtils;

public class DFile_Path_Details implements Entity, Externalizable
{
	/**
	 * Kept for Java serialization class-compatibility checks; the byte layout itself is fixed by
	 * writeExternal and readExternal.
	 */
	static final long serialVersionUID = -396380005L;

	/**
	 * Lookup key for the owning data set, so two keys match exactly when their fileId values
	 * match; unlike the entity's equals, it also requires the exact same class.
	 */
	public static class DFilePathDetailsEntityKey implements Entity.EntityKey 
	{
		private final int hashCode;
		private final long fileId;

		public DFilePathDetailsEntityKey(long fileId)
		{
			this.fileId = fileId;
			// The hash is computed once, since fileId is final; for example, fileId 42 gives hash
			// 42.
			hashCode = Long.hashCode(fileId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this==object)
				return true;
			if(object==null || getClass()!=object.getClass())
				return false;
			
			DFilePathDetailsEntityKey passedEntityKey = (DFilePathDetailsEntityKey)object;
			if ( fileId != passedEntityKey.fileId) 
				return false;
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
			return "["+fileId+"]";
		}
	}

	/**
	 * Starts at -1 to mean the hash has not been computed yet; see hashCode for how it is filled.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-argument constructor so readExternal can fill a fresh,
	 * empty instance.
	 */
	public DFile_Path_Details()
	{
		hashCode = -1;
	}

	public DFile_Path_Details(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values; the parent data set is the one passed in, blockIdBean is
	 * left unset, and the cached hash is reset.
	 */
	public DFile_Path_Details(EntityDataSet parentDataSet,DFile_Path_Details e)
	{
		DFile_Path_Details dFile_Path_Details = e;
		this.parentDataSet = parentDataSet;
		hashCode           = -1;
		this.fileId= dFile_Path_Details.getFileId();
		this.filePath= dFile_Path_Details.getFilePath();
		this.blockId= dFile_Path_Details.getBlockId();
		this.ttl= dFile_Path_Details.getTtl();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new DFile_Path_Details(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "DFile_Path_Details";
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

	/**
	 * fileId must be non-null here, because the key constructor takes a primitive long and
	 * unboxing a null Long throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new DFilePathDetailsEntityKey(this.fileId);
	}

	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("DFile_Path_Details");
		row.set("FILE_ID",this.fileId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column FILE_IDColumn = new Column("DFile_Path_Details","FILE_ID");
		// The third argument 0 is the equal operator from the code table above evaluate, so the
		// criteria match FILE_ID equal to this row's value.
		pkCriteria = new Criteria(FILE_IDColumn,this.fileId,0);
		return pkCriteria;
	}

	private static String[] pkColumns = {"FILE_ID"};
	private Long fileId;
	private String filePath;
	private Long blockId;
	private Long ttl;

	/**
	 * Filled only by updateRelations; it is not part of equals, hashCode, toString or the
	 * serialized form.
	 */
	private Block_Details blockIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is in pkColumns: ("FILE_ID") gives true and
	 * ("FILE_ID","TTL") gives false. With no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
				return false;
		}
		return true;
	}

	/**
	 * Maps a database column name to its getter. An unknown name returns null, which looks the
	 * same as a known column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if("FILE_ID".equals(columnName)){
			return getFileId();
		}
		else if("FILE_PATH".equals(columnName)){
			return getFilePath();
		}
		else if("BLOCK_ID".equals(columnName)){
			return getBlockId();
		}
		else if("TTL".equals(columnName)){
			return getTtl();
		}
		return null;
	}

	public void setFileId(Long fileId)
	{
		this.fileId = fileId;
	}

	public Long getFileId()
	{
		return fileId;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public void setBlockId(Long blockId)
	{
		this.blockId = blockId;
	}

	public Long getBlockId()
	{
		return blockId;
	}

	public void setTtl(Long ttl)
	{
		this.ttl = ttl;
	}

	public Long getTtl()
	{
		return ttl;
	}

	public void setBlockIdBean(Block_Details blockIdBean)
	{
		this.blockIdBean = blockIdBean;
	}

	public Block_Details getBlockIdBean()
	{
		return this.blockIdBean;
	}

	/**
	 * Wraps the single FILE_ID equal predicate in an all-of predicate, so a match means FILE_ID
	 * equals the given value.
	 */
	public static Predicate getPKPredicate(Long fileId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{fileIdEqual(fileId)});
	}

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged.
		if(row==null)
			return;
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Every column is overwritten, so a column missing from the row becomes null. A value
		// whose runtime type differs from the cast throws ClassCastException.
		setFileId((Long)row.get("FILE_ID"));
		setFilePath((String)row.get("FILE_PATH"));
		setBlockId((Long)row.get("BLOCK_ID"));
		setTtl((Long)row.get("TTL"));
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!(row.getTableName().equals(getTableNameInDataBase())))
			{
				throw new IllegalArgumentException("Table names do not match");
			}

			// Positions 0 to 3 stand for FILE_ID, FILE_PATH, BLOCK_ID and TTL in that order, the
			// same order used by toString and the serialized form.
			if(row.allColumnValuesPresent())
			{
				setFileId((Long)row.get(0));
				setFilePath((String)row.get(1));
				setBlockId((Long)row.get(2));
				setTtl((Long)row.get(3));
			}
			else
			{
				// For a partial row, only the columns marked present are set, and the others keep
				// their current values.
				if(row.isColumnValuePresent(0))
					setFileId((Long)row.get(0));
				if(row.isColumnValuePresent(1))
					setFilePath((String)row.get(1));
				if(row.isColumnValuePresent(2))
					setBlockId((Long)row.get(2));
				if(row.isColumnValuePresent(3))
					setTtl((Long)row.get(3));
			}
		}
	}
	/**
	 * Needs parentDataSet to be set whenever blockId is non-null, because both lookups go through
	 * it. If no Block_Details entity is found, blockIdBean keeps whatever value it had.
	 */
	@Override
	public void updateRelations()
	{
		Block_Details dfilePathDetailsFkEntity = null;
		if(this.blockId != null)
		{
			// When BLOCK_ID is Block_Details' whole primary key, a direct key lookup is used;
			// otherwise the data set is searched with an equal predicate on that column.
			if(Block_Details.isPrimaryKey("BLOCK_ID"))
			{
				Block_Details.BlockDetailsEntityKey key = new Block_Details.BlockDetailsEntityKey(this.blockId);
				dfilePathDetailsFkEntity = (Block_Details)parentDataSet.getEntity("Block_Details",key);
			}
			else
			{
				BeanPredicate dfilePathDetailsFkPredicate = Block_Details.blockIdEqual(this.blockId);
				dfilePathDetailsFkEntity = (Block_Details)parentDataSet.getEntity(dfilePathDetailsFkPredicate);
			}
		}
		if(dfilePathDetailsFkEntity != null)
		{
			setBlockIdBean(dfilePathDetailsFkEntity);
			// Records the link in the data set's relation index under the BLOCK_ID column, in
			// addition to setting the bean on this entity.
			parentDataSet.updateRelationIndex(dfilePathDetailsFkEntity,this,"BLOCK_ID");
		}
	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("FILE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0  :
					return BeanPredicateUtil.equal(getFileId(),value);

				case 1   :
					return BeanPredicateUtil.notEqual(getFileId(),value);

				case 4   :
					return BeanPredicateUtil.greaterThanOrEqual(getFileId(),(Long)value);

				case 5   :
					return BeanPredicateUtil.greaterThan(getFileId(),(Long)value);

				case 6   :
					return BeanPredicateUtil.lessThanOrEqual(getFileId(),(Long)value);

				case 7   :
					return BeanPredicateUtil.lessThan(getFileId(),(Long)value);

				case 8   :
					return BeanPredicateUtil.in(getFileId(),(Collection)value);

				case 9   :
					return BeanPredicateUtil.notIn(getFileId(),(Collection)value);

			}
		}
		else if("FILE_PATH".equals(columnName))
		{
			switch(operator)
			{
				case 0  :
					return BeanPredicateUtil.equal(getFilePath(),value);

				case 1   :
					return BeanPredicateUtil.notEqual(getFilePath(),value);

				case 4   :
					return BeanPredicateUtil.greaterThanOrEqual(getFilePath(),(String)value);

				case 5   :
					return BeanPredicateUtil.greaterThan(getFilePath(),(String)value);

				case 6   :
					return BeanPredicateUtil.lessThanOrEqual(getFilePath(),(String)value);

				case 7   :
					return BeanPredicateUtil.lessThan(getFilePath(),(String)value);

				case 8   :
					return BeanPredicateUtil.in(getFilePath(),(Collection)value);

				case 9   :
					return BeanPredicateUtil.notIn(getFilePath(),(Collection)value);

				case 10   :
					return BeanPredicateUtil.startsWith(getFilePath(),(String)value);

				case 11   :
					return BeanPredicateUtil.endsWith(getFilePath(),(String)value);

				case 12   :
					return BeanPredicateUtil.contains(getFilePath(),(String)value);

				case 13   :
					return BeanPredicateUtil.notContains(getFilePath(),(String)value);

			}
		}
		else if("BLOCK_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0  :
					return BeanPredicateUtil.equal(getBlockId(),value);

				case 1   :
					return BeanPredicateUtil.notEqual(getBlockId(),value);

				case 4   :
					return BeanPredicateUtil.greaterThanOrEqual(getBlockId(),(Long)value);

				case 5   :
					return BeanPredicateUtil.greaterThan(getBlockId(),(Long)value);

				case 6   :
					return BeanPredicateUtil.lessThanOrEqual(getBlockId(),(Long)value);

				case 7   :
					return BeanPredicateUtil.lessThan(getBlockId(),(Long)value);

				case 8   :
					return BeanPredicateUtil.in(getBlockId(),(Collection)value);

				case 9   :
					return BeanPredicateUtil.notIn(getBlockId(),(Collection)value);

			}
		}
		else if("TTL".equals(columnName))
		{
			switch(operator)
			{
				case 0  :
					return BeanPredicateUtil.equal(getTtl(),value);

				case 1   :
					return BeanPredicateUtil.notEqual(getTtl(),value);

				case 4   :
					return BeanPredicateUtil.greaterThanOrEqual(getTtl(),(Long)value);

				case 5   :
					return BeanPredicateUtil.greaterThan(getTtl(),(Long)value);

				case 6   :
					return BeanPredicateUtil.lessThanOrEqual(getTtl(),(Long)value);

				case 7   :
					return BeanPredicateUtil.lessThan(getTtl(),(Long)value);

				case 8   :
					return BeanPredicateUtil.in(getTtl(),(Collection)value);

				case 9   :
					return BeanPredicateUtil.notIn(getTtl(),(Collection)value);

			}
		}
		return false;
	}

	/**
	 * Compares FILE_ID alone: two entities are equal when both FILE_IDs are null or both are
	 * equal, whatever their path, block or TTL. instanceof lets subclasses compare equal too.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object==null)
			return false;

		if(this==object)
			return true;

		if(!(object instanceof DFile_Path_Details))
			return false;

		DFile_Path_Details passedDFile_Path_Details = (DFile_Path_Details)object;
		boolean isPassedFILE_IDNull = (passedDFile_Path_Details.getFileId() == null);
		boolean isThisFILE_IDNull = (this.fileId == null);
	
		if((!isPassedFILE_IDNull) && (!isThisFILE_IDNull))
		{
			if(!((passedDFile_Path_Details.getFileId()).equals(this.fileId))){
				return false;
			}
		}
		else if(isPassedFILE_IDNull != isThisFILE_IDNull)
		{
			return false;
		}

		return true;

	}
	
	
	/**
	 * The hash is computed from the stored -1 plus FILE_ID's hash. For example, fileId 5 gives -1
	 * + 5 = 4, which stays cached. With a null fileId, or fileId 0 whose hash is 0, the value
	 * stays -1 and the branch runs again on each call.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode==-1)
		{
			if(this.fileId != null)
			{
				hashCode += fileId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * For example, FILE_ID 7, BLOCK_ID 3 and the rest null give
	 * DFile_Path_Details={FILE_ID=7,FILE_PATH=null,BLOCK_ID=3,TTL=null}.
	 */
	@Override
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal).append("{");
		sb.append("FILE_ID").append(equal).append(getFileId());
		sb.append(comma);
		sb.append("FILE_PATH").append(equal).append(getFilePath());
		sb.append(comma);
		sb.append("BLOCK_ID").append(equal).append(getBlockId());
		sb.append(comma);
		sb.append("TTL").append(equal).append(getTtl());
		sb.append("}");
		return sb.toString();
	}

	// each field is preceded by a marker byte: 112 for null, 115 for a present value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		{
			if(fileId == null)
				out.writeByte(112);
			else
			{
				out.writeByte(115);
				out.writeLong((Long)fileId);
			}
		}
		{
			if(filePath == null)
				out.writeByte(112);
			else
			{
				out.writeByte(115);
				// writeUTF uses modified UTF-8 with a two-byte length prefix and throws
				// UTFDataFormatException if the encoded path exceeds 65535 bytes.
				out.writeUTF((String)filePath);
			}
		}
		{
			if(blockId == null)
				out.writeByte(112);
			else
			{
				out.writeByte(115);
				out.writeLong((Long)blockId);
			}
		}
		{
			if(ttl == null)
				out.writeByte(112);
			else
			{
				out.writeByte(115);
				out.writeLong((Long)ttl);
			}
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		{
			byte nullValue = in.readByte();
			if(nullValue == 112)
				;
			else
			{
				this.fileId = (Long)in.readLong();
			}
		}
		{
			byte nullValue = in.readByte();
			if(nullValue == 112)
				;
			else
			{
				this.filePath = (String)in.readUTF();
			}
		}
		{
			byte nullValue = in.readByte();
			if(nullValue == 112)
				;
			else
			{
				this.blockId = (Long)in.readLong();
			}
		}
		{
			byte nullValue = in.readByte();
			if(nullValue == 112)
				;
			else
			{
				this.ttl = (Long)in.readLong();
			}
		}
	}

	/**
	 * The factories from here on create predicates for one column, using the operator code named
	 * in the method: 0 equal, 1 not equal, 4 to 7 comparisons, 8 and 9 for list membership.
	 * FILE_PATH also gets the text operators 10 to 13.
	 */
	public static BeanPredicate fileIdEqual(Long fileId)
	{
		return new BeanPredicate("DFile_Path_Details","FILE_ID",fileId,0);
	}
	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId)
	{
		return new BeanPredicate("DFile_Path_Details","FILE_ID",fileId,4);
	}
	public static BeanPredicate fileIdGreaterThan(Long fileId)
	{
		return new BeanPredicate("DFile_Path_Details","FILE_ID",fileId,5);
	}
	/**
	 * The list is passed through as the predicate value, so evaluate's operator 8 receives it as a
	 * Collection.
	 */
	public static BeanPredicate fileIdIn(List<Long> fileId)
	{
		return new BeanPredicate("DFile_Path_Details","FILE_ID",fileId,8);
	}
	public static BeanPredicate fileIdLessThanOrEqual(Long fileId)
	{
		return new BeanPredicate("DFile_Path_Details","FILE_ID",fileId,6);
	}
	public static BeanPredicate fileIdLessThan(Long fileId)
	{
		return new BeanPredicate("DFile_Path_Details","FILE_ID",fileId,7);
	}
	public static BeanPredicate fileIdNotEqual(Long fileId)
	{
		return new BeanPredicate("DFile_Path_Details","FILE_ID",fileId,1);
	}
	public static BeanPredicate fileIdNotIn(List<Long> fileId)
	{
		return new BeanPredicate("DFile_Path_Details","FILE_ID",fileId,9);
	}
	public static BeanPredicate filePathContains(String filePath)
	{
		return new BeanPredicate("DFile_Path_Details","FILE_PATH",filePath,12);
	}
	public static BeanPredicate filePathEndsWith(String filePath)
	{
		return new BeanPredicate("DFile_Path_Details","FILE_PATH",filePath,11);
	}
	public static BeanPredicate filePathNotContains(String filePath)
	{
		return new BeanPredicate("DFile_Path_Details","FILE_PATH",filePath,13);
	}
	public static BeanPredicate filePathStartsWith(String filePath)
	{
		return new BeanPredicate("DFile_Path_Details","FILE_PATH",filePath,10);
	}

	public static BeanPredicate filePathEqual(String filePath)
	{
		return new BeanPredicate("DFile_Path_Details","FILE_PATH",filePath,0);
	}
	public static BeanPredicate filePathIn(List<String> filePath)
	{
		return new BeanPredicate("DFile_Path_Details","FILE_PATH",filePath,8);
	}
	public static BeanPredicate filePathNotEqual(String filePath)
	{
		return new BeanPredicate("DFile_Path_Details","FILE_PATH",filePath,1);
	}
	public static BeanPredicate filePathNotIn(List<String> filePath)
	{
		return new BeanPredicate("DFile_Path_Details","FILE_PATH",filePath,9);
	}
	public static BeanPredicate blockIdEqual(Long blockId)
	{
		return new BeanPredicate("DFile_Path_Details","BLOCK_ID",blockId,0);
	}
	public static BeanPredicate blockIdGreaterThanOrEqual(Long blockId)
	{
		return new BeanPredicate("DFile_Path_Details","BLOCK_ID",blockId,4);
	}
	public static BeanPredicate blockIdGreaterThan(Long blockId)
	{
		return new BeanPredicate("DFile_Path_Details","BLOCK_ID",blockId,5);
	}
	public static BeanPredicate blockIdIn(List<Long> blockId)
	{
		return new BeanPredicate("DFile_Path_Details","BLOCK_ID",blockId,8);
	}
	public static BeanPredicate blockIdLessThanOrEqual(Long blockId)
	{
		return new BeanPredicate("DFile_Path_Details","BLOCK_ID",blockId,6);
	}
	public static BeanPredicate blockIdLessThan(Long blockId)
	{
		return new BeanPredicate("DFile_Path_Details","BLOCK_ID",blockId,7);
	}
	public static BeanPredicate blockIdNotEqual(Long blockId)
	{
		return new BeanPredicate("DFile_Path_Details","BLOCK_ID",blockId,1);
	}
	public static BeanPredicate blockIdNotIn(List<Long> blockId)
	{
		return new BeanPredicate("DFile_Path_Details","BLOCK_ID",blockId,9);
	}
	public static BeanPredicate ttlEqual(Long ttl)
	{
		return new BeanPredicate("DFile_Path_Details","TTL",ttl,0);
	}
	public static BeanPredicate ttlGreaterThanOrEqual(Long ttl)
	{
		return new BeanPredicate("DFile_Path_Details","TTL",ttl,4);
	}
	public static BeanPredicate ttlGreaterThan(Long ttl)
	{
		return new BeanPredicate("DFile_Path_Details","TTL",ttl,5);
	}
	public static BeanPredicate ttlIn(List<Long> ttl)
	{
		return new BeanPredicate("DFile_Path_Details","TTL",ttl,8);
	}
	public static BeanPredicate ttlLessThanOrEqual(Long ttl)
	{
		return new BeanPredicate("DFile_Path_Details","TTL",ttl,6);
	}
	public static BeanPredicate ttlLessThan(Long ttl)
	{
		return new BeanPredicate("DFile_Path_Details","TTL",ttl,7);
	}
	public static BeanPredicate ttlNotEqual(Long ttl)
	{
		return new BeanPredicate("DFile_Path_Details","TTL",ttl,1);
	}
	public static BeanPredicate ttlNotIn(List<Long> ttl)
	{
		return new BeanPredicate("DFile_Path_Details","TTL",ttl,9);
	}

	/**
	 * Joins Block_Details as the base table to DFile_Path_Details as the referencing table,
	 * matching BLOCK_ID to BLOCK_ID; joinType is passed through unchanged.
	 */
	public static Join getBlockIdJoin(int joinType)
	{
		String []baseColumns = {"BLOCK_ID"};
		String []refColumns = {"BLOCK_ID"};
		return new Join("Block_Details","DFile_Path_Details",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pairing as getBlockIdJoin, but with DFile_Path_Details as the base table and
	 * Block_Details as the reference.
	 */
	public static Join getReversedBlockIdJoin(int joinType)
	{
		String []refColumns = {"BLOCK_ID"};
		String []baseColumns = {"BLOCK_ID"};
		return new Join("DFile_Path_Details","Block_Details",baseColumns,refColumns,joinType);
	}
	public static Join getBlockIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String []baseColumns = {"BLOCK_ID"};
		String []refColumns = {"BLOCK_ID"};
		// A null or empty alias means the plain table name is used; any other value becomes the
		// table alias.
		Table baseTable = ((baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Block_Details"):new Table("Block_Details",baseTableAlias));
		Table refTable = ((refTableAlias==null || refTableAlias.isEmpty())?new Table("DFile_Path_Details"):new Table("DFile_Path_Details",refTableAlias));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Here baseTableAlias applies to DFile_Path_Details and refTableAlias to Block_Details, the
	 * opposite of the non-reversed overload.
	 */
	public static Join getReversedBlockIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String []refColumns = {"BLOCK_ID"};
		String []baseColumns = {"BLOCK_ID"};
		Table refTable = ((refTableAlias==null || refTableAlias.isEmpty())?new Table("Block_Details"):new Table("Block_Details",refTableAlias));
		Table baseTable = ((baseTableAlias==null || baseTableAlias.isEmpty())?new Table("DFile_Path_Details"):new Table("DFile_Path_Details",baseTableAlias));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
