/*
 * Maps one row of the To_Address table to an in-memory bean held in an EntityDataSet. The row is
 * keyed by the pair INPUT_ID and TO_ADDRESS. Rows and EntityRows fill the two fields through
 * update, and updateRelations then links the bean to its Email_Task_Input parent in the same data
 * set and records that link in the set's relation index. The composite key is offered as a
 * ToAddressEntityKey, a persistence Row, a Criteria and a Predicate. Static factories build
 * BeanPredicates and Joins whose numeric comparator codes are the ones evaluate switches on, and
 * serialization writes a one-byte null marker before each field.
 */
package com.zoho.creator.entitymodel.workengine;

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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class To_Address implements Entity, Externalizable
{
	static final long serialVersionUID=-261092868L;
	/**
	 * Cached hash. -1 means not yet computed, and hashCode() also uses it as the starting sum.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance.
	 */
	public To_Address()
	{
		this.hashCode = -1;
	}
	
	public To_Address(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the two key fields into the new data set. inputIdBean stays null until
	 * updateRelations runs against the new set.
	 */
	public To_Address(EntityDataSet parentDataSet, To_Address entity)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.inputId = entity.getInputId();
		this.toAddress = entity.getToAddress();
	}
	
	/**
	 * Immutable value key for looking up a To_Address in a data set. Two keys are equal when both
	 * inputId and toAddress match.
	 */
	public static class ToAddressEntityKey implements EntityKey
	{
		private final long inputId;
		private final String toAddress;
		private final int hashcode;
		
		/**
		 * Positional form used by getPrimaryKey. Index 0 must hold a Long (unboxed to long) and
		 * index 1 a String. Any other length is rejected before casting.
		 */
		protected ToAddressEntityKey(Object... pkColArray) 
		{
			if (pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			// The hash starts at -1 and adds each part. For example, inputId 5 and toAddress "a"
			// give -1 + 5 + 97 = 101.
			int hashValue=-1;
			this.inputId = (long)pkColArray[0];
			this.toAddress = (String)pkColArray[1];
			hashValue += Long.hashCode(this.inputId);
			hashValue += this.toAddress.hashCode();
			this.hashcode = hashValue;
		}
		
		public ToAddressEntityKey(long inputId, String toAddress)
		{
			this.inputId = inputId;
			this.toAddress = toAddress;
			int hashValue=-1;
			hashValue += Long.hashCode(this.inputId);
			hashValue += this.toAddress.hashCode();
			this.hashcode = hashValue;
		}
		
		@Override
		public boolean equals(Object object)
		{
			if (object==null)
			{
				return false;
			}
			if (this == object)
			{
				return true;
			}
			if (!(object instanceof ToAddressEntityKey))
			{
				return false;
			}
			ToAddressEntityKey passedEntityKey = (ToAddressEntityKey)object;
			if(inputId != passedEntityKey.inputId){ return false; }
			if(Objects.equals(toAddress,passedEntityKey.toAddress) == false){ return false; }
			return true;
		}
		@Override
		public int hashCode()
		{
			return hashcode;
		}
		
		@Override
		public String toString()
		{
			// Renders as [inputId,toAddress], for example [5,a].
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace).append(this.inputId).append(comma)
			.append(this.toAddress).append(rightBrace);
			return sb.toString();
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new To_Address(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "To_Address";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// Boxes the fields into the positional form, so a null inputId fails in the key
		// constructor's unboxing cast.
		Object[] pkValues = new Object[2];
		pkValues[0] = this.inputId;
		pkValues[1] = this.toAddress;
		return new ToAddressEntityKey(pkValues);
	}
	
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("To_Address");
		row.set("INPUT_ID",this.inputId);
		row.set("TO_ADDRESS",this.toAddress);
		return row;
	}

	/**
	 * ANDs two equality criteria, one per key column. Both use comparator 0, the same code this
	 * class uses for equality.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria =null;
		Predicate[] pkPredicates = new Predicate[2];
		Column INPUT_IDColumn = new Column("To_Address", "INPUT_ID");
		pkCriteria = new Criteria(INPUT_IDColumn,this.inputId,0);
		Column TO_ADDRESSColumn = new Column("To_Address", "TO_ADDRESS");
		pkCriteria = pkCriteria.and(new Criteria(TO_ADDRESSColumn,this.toAddress,0));
		return pkCriteria;
	}

	private static String[] pkColumns = {"INPUT_ID","TO_ADDRESS"};
	private Long inputId;
	private String toAddress;

	private Email_Task_Input inputIdBean;
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is one of the two key columns. A single "INPUT_ID"
	 * returns true, and so does an empty argument list.
	 */
	public static boolean isPrimaryKey(String ...keys)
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
	@Override
	public Object get(String columnName)
	{
		// Column names are matched exactly. Any other name yields null.
		if("INPUT_ID".equals(columnName))
			return getInputId();
		if("TO_ADDRESS".equals(columnName))
			return getToAddress();
		return null;
	}
	
	public void setInputId(Long inputId)
	{
		this.inputId=inputId;
	}
	public Long getInputId()
	{
		return this.inputId;
	}
	public void setToAddress(String toAddress)
	{
		this.toAddress=toAddress;
	}
	public String getToAddress()
	{
		return this.toAddress;
	}
	public void setInputIdBean(com.zoho.creator.entitymodel.workengine.Email_Task_Input inputIdBean)
	{
		this.inputIdBean=inputIdBean;
	}
	public com.zoho.creator.entitymodel.workengine.Email_Task_Input getInputIdBean()
	{
		return this.inputIdBean;
	}
	
	/**
	 * Apache Commons allPredicate matches only when both the inputId and the toAddress equality
	 * predicates match.
	 */
	public static Predicate getPKPredicate(Long inputId,String toAddress)
	{
		return PredicateUtils.allPredicate(new Predicate[]{
			inputIdEqual(inputId),
			toAddressEqual(toAddress)
		});
	}
	
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves the fields unchanged.
		if ( row== null )
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Casts assume INPUT_ID holds a Long and TO_ADDRESS a String. Any other type throws
		// ClassCastException.
		setInputId((Long) row.get("INPUT_ID"));
		setToAddress((String) row.get("TO_ADDRESS"));
	}
	
	@Override
	public void update(EntityRow entityRow) throws SQLException
	{
		if (entityRow == null)
		{
			return;
		}
		if(!entityRow.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Position 0 is INPUT_ID and position 1 is TO_ADDRESS. When only some values are present,
		// only those fields are overwritten, so a partial row merges into the existing bean.
		if(entityRow.allColumnValuesPresent())
		{
			setInputId((Long) entityRow.get(0));
			setToAddress((String) entityRow.get(1));
		}
		else
		{
			if( entityRow.isColumnValuePresent(0))
			{
				setInputId((Long) entityRow.get(0));
			}
			if( entityRow.isColumnValuePresent(1))
			{
				setToAddress((String) entityRow.get(1));
			}
		}
	}
	
	@Override
	public void updateRelations()
	{
		// Stays null when inputId is null or no parent is found. In both cases the existing
		// inputIdBean is left as it was.
		Email_Task_Input inputIdFkEntity=null;
		if(inputId != null)
		{
			// Prefers a direct key lookup when Email_Task_Input reports INPUT_ID as a primary-key
			// column. Otherwise it falls back to a predicate search on that column. Either path
			// needs parentDataSet to be set.
			if(Email_Task_Input.isPrimaryKey("INPUT_ID"))
			{
				Email_Task_Input.EmailTaskInputEntityKey pk = new Email_Task_Input.EmailTaskInputEntityKey(this.inputId);
				inputIdFkEntity = (Email_Task_Input) parentDataSet.getEntity("Email_Task_Input", pk);
			}
			else
			{
				BeanPredicate inputIdPredicate = Email_Task_Input.inputIdEqual(inputId);
				inputIdFkEntity = (Email_Task_Input) parentDataSet.getEntity(inputIdPredicate);
			}
		}
		if(inputIdFkEntity != null )
		{
			this.setInputIdBean(inputIdFkEntity);
			// Records the parent-child link under INPUT_ID in the data set, in addition to setting
			// the bean reference.
			parentDataSet.updateRelationIndex(inputIdFkEntity, this, "INPUT_ID");
		}
	}


	/**
	 * Comparator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. For TO_ADDRESS
	 * only, 10 starts with, 11 ends with, 12 contains and 13 not contains. Range and membership
	 * cases cast value, so a wrong type throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int comparator)
	{
		if("INPUT_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0: return BeanPredicateUtil.equal(this.getInputId(),value);
				case 1: return BeanPredicateUtil.notEqual(this.getInputId(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getInputId(),(Long)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getInputId(),(Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getInputId(),(Long)value);
				case 7: return BeanPredicateUtil.lessThan(this.getInputId(),(Long)value);
				case 8: return BeanPredicateUtil.in(this.getInputId(),(Collection<Long>)value);
				case 9: return BeanPredicateUtil.notIn(this.getInputId(),(Collection<Long>)value);
			}
		}
		else if("TO_ADDRESS".equals(columnName))
		{
			switch(comparator)
			{
				case 0: return BeanPredicateUtil.equal(this.getToAddress(),value);
				case 1: return BeanPredicateUtil.notEqual(this.getToAddress(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getToAddress(),(String)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getToAddress(),(String)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getToAddress(),(String)value);
				case 7: return BeanPredicateUtil.lessThan(this.getToAddress(),(String)value);
				case 8: return BeanPredicateUtil.in(this.getToAddress(),(Collection<String>)value);
				case 9: return BeanPredicateUtil.notIn(this.getToAddress(),(Collection<String>)value);
				case 10: return BeanPredicateUtil.startsWith(this.getToAddress(),(String)value);
				case 11: return BeanPredicateUtil.endsWith(this.getToAddress(),(String)value);
				case 12: return BeanPredicateUtil.contains(this.getToAddress(),(String)value);
				case 13: return BeanPredicateUtil.notContains(this.getToAddress(),(String)value);
			}
		}
		// Reached for unknown columns and for codes not listed for a column, such as 2, 3, or 10
		// on INPUT_ID.
		return false;
	}
	
	/**
	 * Compares only the two key fields and treats two nulls as equal. parentDataSet and
	 * inputIdBean are ignored.
	 */
	@Override
	public boolean equals( Object object)
	{
		if ( object == null)
		{
			return false;
		}
		if ( this == object)	
		{
			return true;
		}	
		if ( !(object instanceof To_Address ))
		{
			return false;
		}
		To_Address passedTo_Address = (To_Address) object;
		boolean isPassedInputIdNull = (passedTo_Address.getInputId()==null);
		boolean isThisInputIdNull = (this.inputId==null);
		if(!isPassedInputIdNull && !isThisInputIdNull)
	{
			if(! passedTo_Address.getInputId().equals(this.inputId))
			{
				return false;
			}
		}
		else if(isPassedInputIdNull != isThisInputIdNull)
		
		{
			return false;
		}
		boolean isPassedToAddressNull = (passedTo_Address.getToAddress()==null);
		boolean isThisToAddressNull = (this.toAddress==null);
		if(!isPassedToAddressNull && !isThisToAddressNull)
	{
			if(! passedTo_Address.getToAddress().equals(this.toAddress))
			{
				return false;
			}
		}
		else if(isPassedToAddressNull != isThisToAddressNull)
		
		{
			return false;
		}
		return true;
	}
	@Override
	public int hashCode()
	{
		// Computes once from -1 plus the hash of each non-null field. For example, 5 and "a" give
		// 101, the same value as the matching ToAddressEntityKey.
		if(this.hashCode == -1)
		{
			if (inputId != null )
			{
				hashCode += inputId.hashCode();
			}
			if (toAddress != null )
			{
				hashCode += toAddress.hashCode();
			}
		}
		return hashCode;
	}
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		String equal="=";
		String comma=",";
		sb.append(getTableNameInDataBase()).append(equal).append("{")
		.append("INPUT_ID").append(equal).append(getInputId()).append(comma)
		.append("TO_ADDRESS").append(equal).append(getToAddress())
		.append("}");
		return sb.toString();
	}
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value. For
		// example, inputId 7 with a null toAddress writes 's', the 8-byte long 7, then 'p'.
		if(inputId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(inputId);
		}
		if(toAddress == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException for strings whose modified UTF-8 form exceeds
			// 65535 bytes.
			out.writeUTF(toAddress);
		}
		
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' means a value follows. A field marked 'p' keeps its current
		// value, which is null on a freshly constructed instance.
		if(in.readByte() != 'p')
		{
			inputId = in.readLong();
				}
		if(in.readByte() != 'p')
		{
			toAddress = in.readUTF();
				}
		
	}
	/**
	 * Each factory below builds a BeanPredicate on one column, using the same comparator code that
	 * evaluate handles for that column.
	 */
	public static BeanPredicate inputIdEqual(Long inputId)
	{
		return new BeanPredicate("To_Address", "INPUT_ID", inputId, 0);
	}
	public static BeanPredicate inputIdGreaterThanOrEqual(Long inputId)
	{
		return new BeanPredicate("To_Address", "INPUT_ID", inputId, 4);
	}
	public static BeanPredicate inputIdGreaterThan(Long inputId)
	{
		return new BeanPredicate("To_Address", "INPUT_ID", inputId, 5);
	}
	public static BeanPredicate inputIdIn(List<Long> inputId)
	{
		return new BeanPredicate("To_Address", "INPUT_ID", inputId, 8);
	}
	public static BeanPredicate inputIdLessThanOrEqual(Long inputId)
	{
		return new BeanPredicate("To_Address", "INPUT_ID", inputId, 6);
	}
	public static BeanPredicate inputIdLessThan(Long inputId)
	{
		return new BeanPredicate("To_Address", "INPUT_ID", inputId, 7);
	}
	public static BeanPredicate inputIdNotEqual(Long inputId)
	{
		return new BeanPredicate("To_Address", "INPUT_ID", inputId, 1);
	}
	public static BeanPredicate inputIdNotIn(List<Long> inputId)
	{
		return new BeanPredicate("To_Address", "INPUT_ID", inputId, 9);
	}
	public static BeanPredicate toAddressContains(String toAddress)
	{
		return new BeanPredicate("To_Address", "TO_ADDRESS", toAddress, 12);
	}
	public static BeanPredicate toAddressEndsWith(String toAddress)
	{
		return new BeanPredicate("To_Address", "TO_ADDRESS", toAddress, 11);
	}
	public static BeanPredicate toAddressNotContains(String toAddress)
	{
		return new BeanPredicate("To_Address", "TO_ADDRESS", toAddress, 13);
	}
	public static BeanPredicate toAddressStartsWith(String toAddress)
	{
		return new BeanPredicate("To_Address", "TO_ADDRESS", toAddress, 10);
	}
	public static BeanPredicate toAddressEqual(String toAddress)
	{
		return new BeanPredicate("To_Address", "TO_ADDRESS", toAddress, 0);
	}
	public static BeanPredicate toAddressIn(List<String> toAddress)
	{
		return new BeanPredicate("To_Address", "TO_ADDRESS", toAddress, 8);
	}
	public static BeanPredicate toAddressNotEqual(String toAddress)
	{
		return new BeanPredicate("To_Address", "TO_ADDRESS", toAddress, 1);
	}
	public static BeanPredicate toAddressNotIn(List<String> toAddress)
	{
		return new BeanPredicate("To_Address", "TO_ADDRESS", toAddress, 9);
	}
	/**
	 * Email_Task_Input is the base table and To_Address the referenced table, joined on INPUT_ID
	 * on both sides.
	 */
	public static Join getInputIdJoin(int joinType)
	{
		String[] baseColumns = new String[] {"INPUT_ID"};
		String[] refColumns = new String[] {"INPUT_ID"};
		Join join = new Join("Email_Task_Input","To_Address",baseColumns,refColumns,joinType);		
		return join;
	}
	/**
	 * Same column pair as getInputIdJoin, but with To_Address as the base table.
	 */
	public static Join getReversedInputIdJoin(int joinType)
	{
		String[] refColumns = new String[] {"INPUT_ID"};
		String[] baseColumns = new String[] {"INPUT_ID"};
		Join join = new Join("To_Address","Email_Task_Input",baseColumns,refColumns,joinType);
		return join;
	}
	public static Join getInputIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[] {"INPUT_ID"};
		String[] refColumns = new String[] {"INPUT_ID"};
		// A null or empty alias produces a Table without an alias.
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("Email_Task_Input",baseTableAlias) : new Table("Email_Task_Input");
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("To_Address",refTableAlias) : new Table("To_Address");
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);		
		return join;
	}
	public static Join getReversedInputIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[] {"INPUT_ID"};
		String[] baseColumns = new String[] {"INPUT_ID"};
		// Email_Task_Input is the referenced table here, so refTableAlias applies to it and
		// baseTableAlias applies to To_Address.
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("Email_Task_Input",refTableAlias) : new Table("Email_Task_Input");
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("To_Address",baseTableAlias) : new Table("To_Address");
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
}
