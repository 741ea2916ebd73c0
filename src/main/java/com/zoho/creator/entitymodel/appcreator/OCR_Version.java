/*
 * Holds one OCR_Version row in memory: a Long ziaModelVersionId that is the only primary key
 * column, an Integer fileCount, and a link to the Zia_Model_Version entity with the same id.
 * Values come in through either update method or readExternal, and go out through get, toString
 * and writeExternal. updateRelations then asks the parent EntityDataSet for the referenced
 * Zia_Model_Version and records the relation, so parentDataSet must be set before it runs. Static
 * helpers build BeanPredicates, which evaluate answers column by column, and Joins between the two
 * tables. Equality, hashing and the primary key depend only on ziaModelVersionId.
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

public class OCR_Version implements Entity,Externalizable
{
	static final long serialVersionUID = -234679677L;
	/**
	 * Cached hash; -1 means not yet computed, and each constructor resets it to that value.
	 */
	private int hashCode         = -1;
	private EntityDataSet parentDataSet = null;

	/**
	 * Needed by Externalizable deserialization, which creates the object this way before calling
	 * readExternal; both fields stay null until then.
	 */
	public OCR_Version()
	{
		this.hashCode    = -1;
	}

	public OCR_Version(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode      = -1;
	}

	/**
	 * Copies both column values from bean but not its linked Zia_Model_Version, so updateRelations
	 * must run again under the new parent. A null bean throws NullPointerException.
	 */
	public OCR_Version(EntityDataSet parentDataSet ,OCR_Version bean )
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.ziaModelVersionId =(Long) bean.getZiaModelVersionId();
		this.fileCount =(Integer) bean.getFileCount();
	}

	/**
	 * Value key built from the id alone; two keys are equal exactly when their long ids match. The
	 * hash is computed once in the constructor because the id is final.
	 */
	public static class OCRVersionEntityKey implements Entity.EntityKey
	{
		private final long ziaModelVersionId;

		private final int hashCode;

		public OCRVersionEntityKey(long ziaModelVersionId)
		{
			this.ziaModelVersionId = ziaModelVersionId;
			hashCode = Long.hashCode(ziaModelVersionId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			OCRVersionEntityKey passedEntityKey = (OCRVersionEntityKey) object;
			if (ziaModelVersionId != passedEntityKey.ziaModelVersionId)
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

		public String toString()
		{
			// Example: an id of 42 prints as [42].
			return "[" + ziaModelVersionId + "]";
		}
	}


	@Override
	public Entity getCopy( EntityDataSet parentDataSet)
	{
		return new OCR_Version(parentDataSet,this);
	}
			
	@Override
	public String getTableNameInDataBase()
	{
		return "OCR_Version";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet( EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// Unboxes ziaModelVersionId, so calling this while the id is null throws
		// NullPointerException.
		return new OCRVersionEntityKey(this.ziaModelVersionId);
	}
	@Override
	public Row getRowWithPK()
	{

		// Only the primary key column is filled; FILE_COUNT is left unset in this row.
		Row row = new Row( "OCR_Version" );

		row.set( "ZIA_MODEL_VERSION_ID" , this.ziaModelVersionId );

		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column ZIA_MODEL_VERSION_IDColumn = new Column("OCR_Version","ZIA_MODEL_VERSION_ID");
		// Criterion on ZIA_MODEL_VERSION_ID using the id currently held.
		pkCriteria = new Criteria( ZIA_MODEL_VERSION_IDColumn , this.ziaModelVersionId,0 );

		return pkCriteria;
	}

	/**
	 * The one primary key column; isPrimaryKey checks names against this array.
	 */
	private static String[] pkColumns = { "ZIA_MODEL_VERSION_ID" };


	private Long ziaModelVersionId;
	private Integer fileCount;
	/**
	 * Filled by updateRelations or the setter; none of the update, copy or read paths set it.
	 */
	private Zia_Model_Version ziaModelVersionIdBean;

	public static String[] getPKColumnDetails()
	{
		// Returns the static array itself, so a caller that changes an element changes what
		// isPrimaryKey accepts for every instance.
		return pkColumns;
	}

	/**
	 * True only when every given name is a primary key column. Example: ("ZIA_MODEL_VERSION_ID")
	 * gives true, ("ZIA_MODEL_VERSION_ID", "FILE_COUNT") gives false; no names at all gives true,
	 * since the loop never runs.
	 */
	public static boolean isPrimaryKey(  String ... keys )
	{
		for (int i=0;i<keys.length;i++)
		{
			if (!ArrayUtils.contains( pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName)
	{
		if("ZIA_MODEL_VERSION_ID".equals(columnName)) 
		{
			return getZiaModelVersionId();
		}
		else if("FILE_COUNT".equals(columnName)) 
		{
			return getFileCount();
		}
		else
		{
			return null;
		}
	}

	public void setZiaModelVersionId( Long ziaModelVersionId)
	{
		this.ziaModelVersionId =ziaModelVersionId;
	}

	public Long getZiaModelVersionId()
	{
		return this.ziaModelVersionId;
	}

	public void setFileCount( Integer fileCount)
	{
		this.fileCount =fileCount;
	}

	public Integer getFileCount()
	{
		return this.fileCount;
	}

	public void setZiaModelVersionIdBean(Zia_Model_Version ziaModelVersionIdBean)
	{
		this.ziaModelVersionIdBean=ziaModelVersionIdBean;
	}

	public Zia_Model_Version getZiaModelVersionIdBean()
	{
		return this.ziaModelVersionIdBean;
	}

	public static Predicate getPKPredicate( Long ziaModelVersionId)
	{
		// Wraps the single id predicate in an all-of predicate, so it matches exactly when
		// ziaModelVersionId equals the given value.
		return PredicateUtils.allPredicate( new Predicate[]{ziaModelVersionIdEqual(ziaModelVersionId)});
	}

	@Override
	public void update(Row row) throws DataAccessException , IllegalArgumentException {
		// A null row is a no-op and leaves the current values in place.
		if(row == null)
		{
			return;
		}
		// The row's original table name must be OCR_Version; anything else is rejected before any
		// field changes.
		if(row.getOriginalTableName().equals(getTableNameInDataBase()) == false)
		{
			throw new IllegalArgumentException("Tablenames do not match"); 
		}
		// Missing columns give null here and overwrite the current values, unlike the partial path
		// of the EntityRow overload. The casts fail if the row holds other types.
		setZiaModelVersionId((Long)  row.get("ZIA_MODEL_VERSION_ID"));
		setFileCount((Integer)  row.get("FILE_COUNT"));
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Column indexes are positional: 0 is ZIA_MODEL_VERSION_ID and 1 is FILE_COUNT,
			// matching the order used by get and writeExternal.
			if(row.allColumnValuesPresent()) 
			{
				setZiaModelVersionId( (Long)  row.get(0));
				setFileCount( (Integer)  row.get(1));
			} 
			else 
			{
				// Partial row: only the columns present are copied, so absent ones keep their
				// earlier values.
				if(row.isColumnValuePresent(0))
				{
					setZiaModelVersionId( (Long)  row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setFileCount( (Integer)  row.get(1));
				}
			}
		}
	}

	@Override
	public void updateRelations()
	{
		Zia_Model_Version ocrVersionFk1Entity= null;
		// With a null id no lookup happens and the relation stays as it was.
		if( ziaModelVersionId != null ) 
		{
			// Uses a direct key lookup when ZIA_MODEL_VERSION_ID is the primary key of
			// Zia_Model_Version; otherwise it searches the data set with an equality predicate on
			// that column.
			if( Zia_Model_Version.isPrimaryKey("ZIA_MODEL_VERSION_ID") == true  )
			{
				Zia_Model_Version.ZiaModelVersionEntityKey key = new Zia_Model_Version.ZiaModelVersionEntityKey(ziaModelVersionId);
				ocrVersionFk1Entity = (Zia_Model_Version) this.parentDataSet.getEntity( "Zia_Model_Version", key );
			}
			else
			{
				BeanPredicate ocrVersionFk1Predicate = Zia_Model_Version.ziaModelVersionIdEqual(ziaModelVersionId);
				ocrVersionFk1Entity = (Zia_Model_Version) this.parentDataSet.getEntity( ocrVersionFk1Predicate );
			}
		}

		// When no matching entity is in the data set, the link is not cleared or changed.
		if(ocrVersionFk1Entity != null) 
		{
			setZiaModelVersionIdBean( ocrVersionFk1Entity );
			parentDataSet.updateRelationIndex( ocrVersionFk1Entity, this, "ZIA_MODEL_VERSION_ID" );
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int predicateType)
	{
		if("ZIA_MODEL_VERSION_ID".equals(columnName))
		{
			switch(predicateType)
			{
				case 0 :
					return BeanPredicateUtil.equal(getZiaModelVersionId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getZiaModelVersionId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getZiaModelVersionId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getZiaModelVersionId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getZiaModelVersionId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getZiaModelVersionId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getZiaModelVersionId(),(Collection<Long>)value);
				case 9 :
					return BeanPredicateUtil.notIn(getZiaModelVersionId(),(Collection<Long>)value);
			}
		}
		else if("FILE_COUNT".equals(columnName))
		{
			switch(predicateType)
			{
				case 0 :
					return BeanPredicateUtil.equal(getFileCount(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getFileCount(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getFileCount(),(Integer)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getFileCount(),(Integer)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getFileCount(),(Integer)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getFileCount(),(Integer)value);
				case 8 :
					return BeanPredicateUtil.in(getFileCount(),(Collection<Integer>)value);
				case 9 :
					return BeanPredicateUtil.notIn(getFileCount(),(Collection<Integer>)value);
			}
		}
		// Reached for an unknown column or any other predicateType, including 2 and 3; the result
		// is false, not an error.
		return false;
	}

	@Override
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if(!(object instanceof OCR_Version))
		{
			return false;
		}
		OCR_Version passedOCR_Version = (OCR_Version) object;
		// Only the id is compared, so two beans with equal ids but different fileCount values are
		// equal; two beans whose ids are both null are also equal.
		boolean isPassedZiaModelVersionIdNull = passedOCR_Version.getZiaModelVersionId() == null;
		boolean isThisZiaModelVersionIdNull = this.ziaModelVersionId == null;
		if(!isPassedZiaModelVersionIdNull && !isThisZiaModelVersionIdNull) {
			if(!passedOCR_Version.getZiaModelVersionId().equals(this.ziaModelVersionId))
			{
				return false;
			}
		} else if(isPassedZiaModelVersionIdNull != isThisZiaModelVersionIdNull) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Example: an id of 5 gives -1 + 5 = 4, which is then cached. A null id leaves -1, so the
		// hash is computed again on the next call. A cached value is not refreshed if the id
		// changes later.
		if(this.hashCode == -1) {
			if(this.ziaModelVersionId != null)
			hashCode += this.ziaModelVersionId.hashCode();
		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		// Example output: OCR_Version={ZIA_MODEL_VERSION_ID=7,FILE_COUNT=null}.
		String equal = "=";
		String comma  = ","; 

		StringBuilder sb = new StringBuilder();
		sb.append( getTableNameInDataBase() );
		sb.append( equal );
		sb.append( "{" );

		sb.append( "ZIA_MODEL_VERSION_ID" );
		sb.append( equal );
		sb.append( getZiaModelVersionId() );
		sb.append( comma );

		sb.append( "FILE_COUNT" );
		sb.append( equal );
		sb.append( getFileCount() );
		sb.append( "}" );

		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Each field is written as one marker byte, 112 for null or 115 for present, and the value
		// follows only when present. readExternal must read the fields in this same order.
		if(this.ziaModelVersionId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong( this.ziaModelVersionId  );
		}
		if(this.fileCount == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeInt( this.fileCount  );
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws java.io.IOException,ClassNotFoundException {
		// Any marker other than 112 is read as "value follows". A null field is skipped, so it
		// keeps whatever value it held before.
		if(in.readByte() != 112 ) {
			this.ziaModelVersionId = in.readLong();
		}
		if(in.readByte() != 112 ) {
			this.fileCount = in.readInt();
		}
	}
	/**
	 * Builds a predicate of type 0 on ZIA_MODEL_VERSION_ID, which evaluate handles as equality.
	 * The factories below differ only in the type code and column name.
	 */
	public static BeanPredicate ziaModelVersionIdEqual(Long ziaModelVersionId)
	{
		return new BeanPredicate("OCR_Version","ZIA_MODEL_VERSION_ID",ziaModelVersionId,0);
	}

	public static BeanPredicate ziaModelVersionIdGreaterThanOrEqual(Long ziaModelVersionId)
	{
		return new BeanPredicate("OCR_Version","ZIA_MODEL_VERSION_ID",ziaModelVersionId,4);
	}

	public static BeanPredicate ziaModelVersionIdGreaterThan(Long ziaModelVersionId)
	{
		return new BeanPredicate("OCR_Version","ZIA_MODEL_VERSION_ID",ziaModelVersionId,5);
	}

	/**
	 * The list is passed whole as the value; evaluate treats it as a Collection for the in test.
	 */
	public static BeanPredicate ziaModelVersionIdIn(List<Long>ziaModelVersionId)
	{
		return new BeanPredicate("OCR_Version","ZIA_MODEL_VERSION_ID",ziaModelVersionId,8);
	}

	public static BeanPredicate ziaModelVersionIdLessThanOrEqual(Long ziaModelVersionId)
	{
		return new BeanPredicate("OCR_Version","ZIA_MODEL_VERSION_ID",ziaModelVersionId,6);
	}

	public static BeanPredicate ziaModelVersionIdLessThan(Long ziaModelVersionId)
	{
		return new BeanPredicate("OCR_Version","ZIA_MODEL_VERSION_ID",ziaModelVersionId,7);
	}

	public static BeanPredicate ziaModelVersionIdNotEqual(Long ziaModelVersionId)
	{
		return new BeanPredicate("OCR_Version","ZIA_MODEL_VERSION_ID",ziaModelVersionId,1);
	}

	public static BeanPredicate ziaModelVersionIdNotIn(List<Long>ziaModelVersionId)
	{
		return new BeanPredicate("OCR_Version","ZIA_MODEL_VERSION_ID",ziaModelVersionId,9);
	}

	public static BeanPredicate fileCountEqual(Integer fileCount)
	{
		return new BeanPredicate("OCR_Version","FILE_COUNT",fileCount,0);
	}

	public static BeanPredicate fileCountGreaterThanOrEqual(Integer fileCount)
	{
		return new BeanPredicate("OCR_Version","FILE_COUNT",fileCount,4);
	}

	public static BeanPredicate fileCountGreaterThan(Integer fileCount)
	{
		return new BeanPredicate("OCR_Version","FILE_COUNT",fileCount,5);
	}

	public static BeanPredicate fileCountIn(List<Integer>fileCount)
	{
		return new BeanPredicate("OCR_Version","FILE_COUNT",fileCount,8);
	}

	public static BeanPredicate fileCountLessThanOrEqual(Integer fileCount)
	{
		return new BeanPredicate("OCR_Version","FILE_COUNT",fileCount,6);
	}

	public static BeanPredicate fileCountLessThan(Integer fileCount)
	{
		return new BeanPredicate("OCR_Version","FILE_COUNT",fileCount,7);
	}

	public static BeanPredicate fileCountNotEqual(Integer fileCount)
	{
		return new BeanPredicate("OCR_Version","FILE_COUNT",fileCount,1);
	}

	public static BeanPredicate fileCountNotIn(List<Integer>fileCount)
	{
		return new BeanPredicate("OCR_Version","FILE_COUNT",fileCount,9);
	}

	/**
	 * Zia_Model_Version is the base table and OCR_Version the referenced one, both matched on
	 * ZIA_MODEL_VERSION_ID.
	 */
	public static Join getZiaModelVersionIdJoin(int joinType)
	{
		String baseColumns[] = { "ZIA_MODEL_VERSION_ID" };
		String refColumns[] = { "ZIA_MODEL_VERSION_ID" };
		return  new Join("Zia_Model_Version", "OCR_Version", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pair with the roles swapped, so OCR_Version is the base table.
	 */
	public static Join getReversedZiaModelVersionIdJoin(int joinType)
	{
		String refColumns[] = { "ZIA_MODEL_VERSION_ID" };
		String baseColumns[] = { "ZIA_MODEL_VERSION_ID" };
		return  new Join("OCR_Version", "Zia_Model_Version", baseColumns, refColumns, joinType);
	}

	public static Join getZiaModelVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = { "ZIA_MODEL_VERSION_ID" };
		String refColumns[] = { "ZIA_MODEL_VERSION_ID" };

		Table baseTable = null;

		// A null or empty alias gives an unaliased table, so the join then uses the plain table
		// name.
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Zia_Model_Version");
		}
		else
		{
			baseTable = new Table("Zia_Model_Version",baseTableAlias);
		}

		Table refTable = null;

		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("OCR_Version");
		}
		else
		{
			refTable = new Table("OCR_Version",refTableAlias);
		}

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedZiaModelVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refColumns[] = { "ZIA_MODEL_VERSION_ID" };
		String baseColumns[] = { "ZIA_MODEL_VERSION_ID" };

		Table refTable = null;

		// In the reversed join the ref alias applies to Zia_Model_Version and the base alias to
		// OCR_Version.
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("Zia_Model_Version");
		}
		else
		{
			refTable = new Table("Zia_Model_Version",refTableAlias);
		}

		Table baseTable = null;

		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("OCR_Version");
		}
		else
		{
			baseTable = new Table("OCR_Version",baseTableAlias);
		}

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
