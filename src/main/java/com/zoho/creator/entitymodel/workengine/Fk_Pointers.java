/*
 * Maps one row of the Fk_Pointers table to a bean that holds four nullable column values and is
 * keyed by POINTER_ID alone. Values come in from a persistence Row by column name or from an
 * EntityRow by position. They go out through get, getRowWithPK and getPrimaryKeyCriteria.
 * Filtering has two halves that share the same integer operator codes: the static factories at the
 * end build BeanPredicate objects carrying a column name, a value and a code, and evaluate answers
 * such a test against this bean's current field values. Identity, hashing and the entity key
 * depend only on pointerId, and Externalizable writes and reads the four columns in one fixed
 * order.
 */
package com.zoho.creator.entitymodel.workengine;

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
import org.apache.commons.lang.ArrayUtils;

public class Fk_Pointers implements Entity ,Externalizable{

static final long serialVersionUID = -1940500028L;
	
	/**
	 * Cache for hashCode, where -1 means not yet computed; every constructor resets it, so a copy
	 * never inherits another bean's cached value.
	 */
	private int hashCode = -1;
	/**
	 * The data set this bean belongs to; it is set only by the constructors or setParentDataSet
	 * and is not written by writeExternal.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-arg constructor that Externalizable needs for deserialization; readExternal then
	 * fills the columns, while parentDataSet stays null until setParentDataSet is called.
	 */
	public Fk_Pointers()
	{
		hashCode = -1;
	}
	
	public Fk_Pointers(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the four column values from beanToClone but attaches the copy to the given data set,
	 * not the source's. The Long, String and Boolean values are immutable, so sharing the
	 * references cannot couple the two beans.
	 */
	public Fk_Pointers(EntityDataSet parentDataSet,Fk_Pointers beanToClone)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		this.pointerId = beanToClone.getPointerId();
		this.pointerOriginTable = beanToClone.getPointerOriginTable();
		this.pointerDestinationTable = beanToClone.getPointerDestinationTable();
		this.isPointerUnique = beanToClone.getIsPointerUnique();
	}

	/**
	 * Value key for the primary key: two keys are equal only when both are exactly this class and
	 * wrap the same pointer id. The hash is precomputed once because pointerId is final; for
	 * example, pointerId 5 hashes to 5, since Long.hashCode XORs the high 32 bits into the low
	 * ones and they are zero here.
	 */
	public static class FkPointersEntityKey implements EntityKey{
		
		private final long pointerId;
		
		private final int hashCode;
		
		public FkPointersEntityKey(long pointerId)
		{
			this.pointerId = pointerId;
			hashCode = Long.hashCode(pointerId);
		}
		
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			if((object == null) || (getClass() != object.getClass()))
			{
				return false;
			}
			FkPointersEntityKey passedEntityKey = (FkPointersEntityKey)object;
			if(pointerId != passedEntityKey.pointerId)
			{
				return false;
			}
			return true;
		}
		
		public int hashCode()
		{
			return hashCode;
		}
		
		public String toString()
		{
			return "[" + pointerId + "]";
		}
	}
	
	/**
	 * Builds a field copy bound to the given data set through the copying constructor.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new Fk_Pointers(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase() 
	{
		return "Fk_Pointers";
	}

	@Override
	public EntityDataSet getParentDataSet() {
	
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
	
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Unboxes pointerId into the key's long, so calling this before pointerId is set throws
	 * NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new FkPointersEntityKey(pointerId);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Only POINTER_ID is set; the other three columns are left out of the returned row.
		Row row = new Row("Fk_Pointers");
		row.set("POINTER_ID",this.pointerId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column POINTER_IDColumn = new Column("Fk_Pointers","POINTER_ID");
		// Comparator 0 is the same code that evaluate and pointerIdEqual treat as equality.
		pkCriteria= new Criteria(POINTER_IDColumn, this.pointerId, 0);
		return pkCriteria;
	}
	
	/**
	 * Shared static array; getPKColumnDetails returns this same reference, so writing into the
	 * returned array changes it for every caller and for isPrimaryKey.
	 */
	private static String[] pkColumns = {"POINTER_ID"};
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is a primary-key column, matched case-sensitively.
	 * With no arguments the loop never runs and the result is true, while
	 * isPrimaryKey("POINTER_ID", "POINTER_ORIGIN_TABLE") returns false at the second name.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}	
		return true;
	}
	
	/**
	 * All four column fields are boxed and start as null, so null stands both for a column not yet
	 * set and for a stored null.
	 */
	private Long pointerId;

	private String pointerOriginTable;

	private String pointerDestinationTable;

	private Boolean isPointerUnique;
	
	/**
	 * Looks a column up by its exact upper-case name; an unknown or null name returns null, which
	 * cannot be told apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
			if("POINTER_ID".equals(columnName))
			{
				 return this.getPointerId();
			}
			if("POINTER_ORIGIN_TABLE".equals(columnName))
			{
				 return this.getPointerOriginTable();
			}
			if("POINTER_DESTINATION_TABLE".equals(columnName))
			{
				 return this.getPointerDestinationTable();
			}
			if("IS_POINTER_UNIQUE".equals(columnName))
			{
				 return this.getIsPointerUnique();
			}
			return null;
	}
	
	public void setPointerId(Long pointerId)
	{
		this.pointerId = pointerId;
	}
	
	public Long getPointerId()
	{
		return this.pointerId;
	}
	public void setPointerOriginTable(String pointerOriginTable)
	{
		this.pointerOriginTable = pointerOriginTable;
	}
	
	public String getPointerOriginTable()
	{
		return this.pointerOriginTable;
	}
	public void setPointerDestinationTable(String pointerDestinationTable)
	{
		this.pointerDestinationTable = pointerDestinationTable;
	}
	
	public String getPointerDestinationTable()
	{
		return this.pointerDestinationTable;
	}
	public void setIsPointerUnique(Boolean isPointerUnique)
	{
		this.isPointerUnique = isPointerUnique;
	}
	
	public Boolean getIsPointerUnique()
	{
		return this.isPointerUnique;
	}
	
	/**
	 * Wraps the single pointer-id equality in an all-of predicate, so the result holds only when
	 * that one test holds.
	 */
	public static Predicate getPKPredicate(Long pointerId)
	{
		return (PredicateUtils.allPredicate(new Predicate[]{pointerIdEqual(pointerId)}));
	}
	
	/**
	 * A null row is ignored. The table-name check keeps a row of another table from being copied
	 * in. After it, all four fields are overwritten by column name, and a value whose type differs
	 * from the field's throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null )
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setPointerId((Long)row.get("POINTER_ID"));
		setPointerOriginTable((String)row.get("POINTER_ORIGIN_TABLE"));
		setPointerDestinationTable((String)row.get("POINTER_DESTINATION_TABLE"));
		setIsPointerUnique((Boolean)row.get("IS_POINTER_UNIQUE"));
	}
	
	/**
	 * Reads columns by position: 0 is POINTER_ID, 1 is POINTER_ORIGIN_TABLE, 2 is
	 * POINTER_DESTINATION_TABLE and 3 is IS_POINTER_UNIQUE, so this order must match the
	 * EntityRow's column order.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null )
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			setPointerId((Long)row.get(0));
			setPointerOriginTable((String)row.get(1));
			setPointerDestinationTable((String)row.get(2));
			setIsPointerUnique((Boolean)row.get(3));
		}
		else
		{
			// For a partial row only the present positions are written and the others keep their
			// current values; for example, a row carrying only position 2 changes just the
			// destination table.
			if(row.isColumnValuePresent(0))
			{
				setPointerId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setPointerOriginTable((String)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setPointerDestinationTable((String)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setIsPointerUnique((Boolean)row.get(3));
			}
		}
	}

	
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void updateRelations()
	{
	}
	
	/**
	 * Applies one operator code to one column's current value. Code 0 is equal, 1 is not equal, 4
	 * to 7 are the ordered comparisons, 8 and 9 are in and not in, and 10 to 13 are string tests
	 * that only the two table-name columns accept. Any other code, including 2 and 3, or an
	 * unknown column name falls out of its switch and reaches the final false.
	 */
	public boolean evaluate(String columnName,Object columnValue,int operatorId)
	{
		if("POINTER_ID".equals(columnName))
		{
			switch(operatorId)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getPointerId(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPointerId(),columnValue);
				case 4:
					// Ordered comparisons cast the given value to the column's type, so passing an
					// Integer here throws ClassCastException rather than returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getPointerId(),(Long)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPointerId(),(Long)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPointerId(),(Long)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPointerId(),(Long)columnValue);
				case 8 :
					// The in and not-in codes expect a Collection of candidate values.
					return BeanPredicateUtil.in(this.getPointerId(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getPointerId(),(Collection)columnValue);
			}
		}
		if("POINTER_ORIGIN_TABLE".equals(columnName))
		{
			switch(operatorId)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getPointerOriginTable(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPointerOriginTable(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPointerOriginTable(),(String)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPointerOriginTable(),(String)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPointerOriginTable(),(String)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPointerOriginTable(),(String)columnValue);
				case 8 :
					return BeanPredicateUtil.in(this.getPointerOriginTable(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getPointerOriginTable(),(Collection)columnValue);
				case 10:
					return BeanPredicateUtil.startsWith(this.getPointerOriginTable(),(String)columnValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getPointerOriginTable(),(String)columnValue);
				case 12:
					return BeanPredicateUtil.contains(this.getPointerOriginTable(),(String)columnValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getPointerOriginTable(),(String)columnValue);
			}
		}
		if("POINTER_DESTINATION_TABLE".equals(columnName))
		{
			switch(operatorId)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getPointerDestinationTable(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPointerDestinationTable(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPointerDestinationTable(),(String)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPointerDestinationTable(),(String)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPointerDestinationTable(),(String)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPointerDestinationTable(),(String)columnValue);
				case 8 :
					return BeanPredicateUtil.in(this.getPointerDestinationTable(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getPointerDestinationTable(),(Collection)columnValue);
				case 10:
					return BeanPredicateUtil.startsWith(this.getPointerDestinationTable(),(String)columnValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getPointerDestinationTable(),(String)columnValue);
				case 12:
					return BeanPredicateUtil.contains(this.getPointerDestinationTable(),(String)columnValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getPointerDestinationTable(),(String)columnValue);
			}
		}
		if("IS_POINTER_UNIQUE".equals(columnName))
		{
			// The Boolean column supports only the equality and membership codes, so codes 4 to 7
			// and 10 to 13 end in false.
			switch(operatorId)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIsPointerUnique(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIsPointerUnique(),columnValue);
				case 8 :
					return BeanPredicateUtil.in(this.getIsPointerUnique(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getIsPointerUnique(),(Collection)columnValue);
			}
		}
		return false;
	}
	
	/**
	 * Two beans are equal when their pointer ids are equal or both null, and the other three
	 * columns are ignored; beans with pointerId 7 but different table names are therefore equal.
	 * The instanceof test also admits subclasses.
	 */
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof Fk_Pointers))
		{
			return false;
		}
		Fk_Pointers passedFk_Pointers = (Fk_Pointers)object;
		
		{
			boolean isPassedPointerIdNull = passedFk_Pointers.getPointerId() == null;
			boolean isThisPointerIdNull = this.pointerId == null;
			if(!isPassedPointerIdNull && !isThisPointerIdNull)
			{
				if( ! passedFk_Pointers.getPointerId().equals(this.pointerId)  )
				{
					return false;
				}
			}
			else
			{
				if(isPassedPointerIdNull != isThisPointerIdNull)
				{
				return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Computed lazily as -1 plus the pointer id's hash and then kept, which matches equals by
	 * using pointerId alone; pointerId 10 gives -1 + 10 = 9. With a null pointerId the value stays
	 * -1 and is recomputed on each call.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(pointerId != null)
			{
				hashCode += pointerId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces text such as
	 * Fk_Pointers={POINTER_ID=7,POINTER_ORIGIN_TABLE=A,POINTER_DESTINATION_TABLE=B,IS_POINTER_UNIQUE=null},
	 * printing null fields as null.
	 */
	public String toString()
	{
		final String equal="=";
		final String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("POINTER_ID");
		sb.append(equal);
		sb.append(getPointerId());
		sb.append(comma);
		sb.append("POINTER_ORIGIN_TABLE");
		sb.append(equal);
		sb.append(getPointerOriginTable());
		sb.append(comma);
		sb.append("POINTER_DESTINATION_TABLE");
		sb.append(equal);
		sb.append(getPointerDestinationTable());
		sb.append(comma);
		sb.append("IS_POINTER_UNIQUE");
		sb.append(equal);
		sb.append(getIsPointerUnique());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes each column as a marker byte, 'p' for null or 's' followed by the value, in the same
	 * order readExternal reads them; a change of order or type here needs the same change there.
	 * writeUTF throws UTFDataFormatException for a string whose encoding exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(pointerId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(pointerId);
		}
		if(pointerOriginTable == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(pointerOriginTable);
		}
		if(pointerDestinationTable == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(pointerDestinationTable);
		}
		if(isPointerUnique == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(isPointerUnique);
		}
	}
	
	/**
	 * Any marker other than 'p' is taken as present and its value is read. For 'p' the field keeps
	 * what it held, which is null on an instance from the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 'p' )
		{
			this.pointerId = in.readLong();
		}
		if(in.readByte() != 'p' )
		{
			this.pointerOriginTable = in.readUTF();
		}
		if(in.readByte() != 'p' )
		{
			this.pointerDestinationTable = in.readUTF();
		}
		if(in.readByte() != 'p' )
		{
			this.isPointerUnique = in.readBoolean();
		}
	}
	
	/**
	 * The factories below carry the same operator codes that evaluate switches on, with 0 for
	 * equality here.
	 */
	public static BeanPredicate pointerIdEqual(Long pointerId)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_ID",pointerId,0);
	}
	public static BeanPredicate pointerIdGreaterThanOrEqual(Long pointerId)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_ID",pointerId,4);
	}
	public static BeanPredicate pointerIdGreaterThan(Long pointerId)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_ID",pointerId,5);
	}
	/**
	 * List-taking factories use code 8 or 9, matching evaluate's cast of the value to a
	 * Collection.
	 */
	public static BeanPredicate pointerIdIn(List<Long> pointerId)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_ID",pointerId,8);
	}
	public static BeanPredicate pointerIdLessThanOrEqual(Long pointerId)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_ID",pointerId,6);
	}
	public static BeanPredicate pointerIdLessThan(Long pointerId)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_ID",pointerId,7);
	}
	public static BeanPredicate pointerIdNotEqual(Long pointerId)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_ID",pointerId,1);
	}
	public static BeanPredicate pointerIdNotIn(List<Long> pointerId)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_ID",pointerId,9);
	}
	/**
	 * Codes 10 to 13 appear only in the factories for the two string columns.
	 */
	public static BeanPredicate pointerOriginTableContains(String pointerOriginTable)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_ORIGIN_TABLE",pointerOriginTable,12);
	}
	public static BeanPredicate pointerOriginTableEndsWith(String pointerOriginTable)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_ORIGIN_TABLE",pointerOriginTable,11);
	}
	public static BeanPredicate pointerOriginTableNotContains(String pointerOriginTable)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_ORIGIN_TABLE",pointerOriginTable,13);
	}
	public static BeanPredicate pointerOriginTableStartsWith(String pointerOriginTable)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_ORIGIN_TABLE",pointerOriginTable,10);
	}
	public static BeanPredicate pointerOriginTableEqual(String pointerOriginTable)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_ORIGIN_TABLE",pointerOriginTable,0);
	}
	public static BeanPredicate pointerOriginTableIn(List<String> pointerOriginTable)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_ORIGIN_TABLE",pointerOriginTable,8);
	}
	public static BeanPredicate pointerOriginTableNotEqual(String pointerOriginTable)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_ORIGIN_TABLE",pointerOriginTable,1);
	}
	public static BeanPredicate pointerOriginTableNotIn(List<String> pointerOriginTable)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_ORIGIN_TABLE",pointerOriginTable,9);
	}
	public static BeanPredicate pointerDestinationTableContains(String pointerDestinationTable)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_DESTINATION_TABLE",pointerDestinationTable,12);
	}
	public static BeanPredicate pointerDestinationTableEndsWith(String pointerDestinationTable)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_DESTINATION_TABLE",pointerDestinationTable,11);
	}
	public static BeanPredicate pointerDestinationTableNotContains(String pointerDestinationTable)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_DESTINATION_TABLE",pointerDestinationTable,13);
	}
	public static BeanPredicate pointerDestinationTableStartsWith(String pointerDestinationTable)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_DESTINATION_TABLE",pointerDestinationTable,10);
	}
	public static BeanPredicate pointerDestinationTableEqual(String pointerDestinationTable)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_DESTINATION_TABLE",pointerDestinationTable,0);
	}
	public static BeanPredicate pointerDestinationTableIn(List<String> pointerDestinationTable)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_DESTINATION_TABLE",pointerDestinationTable,8);
	}
	public static BeanPredicate pointerDestinationTableNotEqual(String pointerDestinationTable)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_DESTINATION_TABLE",pointerDestinationTable,1);
	}
	public static BeanPredicate pointerDestinationTableNotIn(List<String> pointerDestinationTable)
	{
		return new BeanPredicate("Fk_Pointers", "POINTER_DESTINATION_TABLE",pointerDestinationTable,9);
	}
	/**
	 * The Boolean column gets only codes 0, 1, 8 and 9, the same set evaluate accepts for it.
	 */
	public static BeanPredicate isPointerUniqueEqual(Boolean isPointerUnique)
	{
		return new BeanPredicate("Fk_Pointers", "IS_POINTER_UNIQUE",isPointerUnique,0);
	}
	public static BeanPredicate isPointerUniqueIn(List<Boolean> isPointerUnique)
	{
		return new BeanPredicate("Fk_Pointers", "IS_POINTER_UNIQUE",isPointerUnique,8);
	}
	public static BeanPredicate isPointerUniqueNotEqual(Boolean isPointerUnique)
	{
		return new BeanPredicate("Fk_Pointers", "IS_POINTER_UNIQUE",isPointerUnique,1);
	}
	public static BeanPredicate isPointerUniqueNotIn(List<Boolean> isPointerUnique)
	{
		return new BeanPredicate("Fk_Pointers", "IS_POINTER_UNIQUE",isPointerUnique,9);
	}
}
