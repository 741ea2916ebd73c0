/*
 * Holds one row of the AllowedValues table in memory, identified by the pair COLUMN_ID and VALUE,
 * as an entity that belongs to an EntityDataSet. Values come in through the two update methods or
 * readExternal. They go out through getRowWithPK, getPrimaryKeyCriteria, getPrimaryKey and
 * writeExternal. updateRelations uses the parent data set to find the referenced ColumnDetails
 * entity and link it, so the parent data set must be set first. Static factories build
 * BeanPredicates and Joins against ColumnDetails, and evaluate applies the same operator codes to
 * this instance's own fields.
 */
package com.zoho.creator.entitymodel.metapersistence;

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

/**
 * Acts as a Bean class for the Entity - AllowedValues
 *
 */

/** @suppress */
public class AllowedValues implements Entity,Externalizable
{
	
	
	static final long serialVersionUID = 1777159143L;

	/**
	 * A value of -1 means the hash has not been computed yet. hashCode() adds the field hashes
	 * onto this -1 and keeps the result, so with columnId 5L and value null it stores 4.
	 */
	private int hashCode = -1;

	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable needs to rebuild an instance before
	 * readExternal runs. parentDataSet stays null until it is set.
	 */
	public AllowedValues()
	{
		hashCode=-1;
	}
	
	public AllowedValues(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the two key fields. columnIdBean is not carried over and the cached hash is
	 * reset, so the copy must run updateRelations against its new data set to get its link back.
	 */
	public AllowedValues(EntityDataSet parentDataSet,AllowedValues e)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.columnId=e.getColumnId();
		this.value=e.getValue();
	}

	/**
	 * Immutable key of the two primary-key values, used to look entities up in a data set. Its
	 * hash is -1 + Long.hashCode(columnId) + value.hashCode(), so columnId 3 with value "a" (hash
	 * 97) gives 99. A null value throws NullPointerException while the key is built.
	 */
	public static class AllowedValuesEntityKey implements EntityKey
    {
        private final int hashcode;
        private final long columnId;
        private final String value;
        
        
        /**
         * Expects exactly two elements in pkColumns order: a Long columnId, then a String value. A
         * wrong count throws RuntimeException, a wrong type throws ClassCastException, and a null
         * first element fails when it is unboxed.
         */
        protected AllowedValuesEntityKey(Object... pkColArray)
        {
            if(pkColArray.length != 2)
            {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.columnId =(Long) pkColArray[0];
            this.value =(String) pkColArray[1];
            int hashValue=-1;
            hashValue +=Long.hashCode(columnId);
            hashValue +=value.hashCode();
            this.hashcode=hashValue;
        }
        
        public AllowedValuesEntityKey(long columnId,String value)
	    {
	       	this.columnId = columnId;
	       	this.value = value;
	       	
	        int hashValue=-1;
	        hashValue +=Long.hashCode(columnId);
	        hashValue +=value.hashCode();
	        this.hashcode=hashValue;
	    }
	    
	    public boolean  equals(Object object)
	    {
	    	if(object ==null)
	    	{
	    	    return false;
	    	}
	    	else if(this ==object)
	    	{
	    	    return true;
	    	}
	    	else if(!(object instanceof AllowedValuesEntityKey))
	    	{
	    	    return false;
	    	}
	    	AllowedValuesEntityKey passedEntityKey = (AllowedValuesEntityKey)object;
	        // columnId is a primitive here, so == compares the numbers. value goes through
	        // Objects.equals to stay null-tolerant.
	        if(this.columnId!=(passedEntityKey.columnId))
	        {
	            return false;
	        }
	        if(!Objects.equals(value,passedEntityKey.value))
	        {
	            return false;
	        }
	        return true;
	    }
	                
	    public int hashCode()
	    {
	        return hashcode;
	    }
	    
	    /**
	     * Renders the key as "[3,a]" for columnId 3 and value "a".
	     */
	    public String toString()
	    {
	    	StringBuilder sb = new StringBuilder();
	        String leftBrace ="[";
	        String rightBrace ="]";
	        String comma =",";
	        
	    	sb.append(leftBrace);
	    	sb.append(this.columnId);
	    	sb.append(comma);
	    	sb.append(this.value);
	    	sb.append(rightBrace);
	        return sb.toString();
	    }
    }
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new AllowedValues(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "AllowedValues";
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
	
	/**
	 * Goes through the varargs constructor, so a null columnId fails on unboxing and a null value
	 * fails in the hash step.
	 */
	@Override
	public EntityKey getPrimaryKey ()
	{
		Object [] pkValues= {columnId, value};
		return new AllowedValuesEntityKey(pkValues);			
	}
	
	/**
	 * Fills only the two key columns, which is enough to identify the database row.
	 */
	@Override
	public Row getRowWithPK() {
		Row row=new Row("AllowedValues");
		row.set("COLUMN_ID",columnId);
		row.set("VALUE",value);
		return row;
	}
	
    /**
     * ANDs two equality criteria (operator 0), one for each key column, to select exactly this
     * row.
     */
    public Criteria getPrimaryKeyCriteria()
    {
    	Criteria pkCriteria=null;
    	Predicate[] pkPredicates = new Predicate[2];
    	Column COLUMN_IDColumn=new Column("AllowedValues", "COLUMN_ID");
    	pkCriteria=new Criteria(COLUMN_IDColumn,columnId,0);
    	Column VALUEColumn=new Column("AllowedValues", "VALUE");
    	pkCriteria=pkCriteria.and(new Criteria(VALUEColumn,value,0));
        return pkCriteria;
    }
    
	/**
	 * The order matters: it matches the key constructor, getPrimaryKey and the indexes
	 * update(EntityRow) reads. getPKColumnDetails hands out this same array instance, the one
	 * isPrimaryKey checks against.
	 */
	private static String[] pkColumns ={"COLUMN_ID","VALUE"};
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true when every given name is a key column, so "VALUE" alone or an empty argument
	 * list also return true. The names are matched case-sensitively.
	 */
	public static boolean isPrimaryKey(String... keys)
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
	
	private Long columnId;
	private String value;
	/**
	 * The referenced ColumnDetails entity, filled by updateRelations. It takes no part in equals,
	 * hashCode or serialization.
	 */
	private ColumnDetails columnIdBean;
	
	
	
	/**
	 * Returns null both for unknown column names and for fields that are not set.
	 */
	public Object get(String columnName)
	{
		if("COLUMN_ID".equals(columnName))
		{
			return getColumnId();
		}
		else if("VALUE".equals(columnName))
		{
			return getValue();
		}
		else
		{
			return null;
		}
	}
	
	public void setColumnId(Long columnId)
	{
		this.columnId = columnId;
	}
	
	public Long getColumnId()
	{
		return this.columnId;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}
	
	public String getValue()
	{
		return this.value;
	}
	
	public void setColumnIdBean(ColumnDetails columnIdBean)
	{
		this.columnIdBean = columnIdBean;
	}
	
	public ColumnDetails getColumnIdBean()
	{
		return this.columnIdBean;
	}
	
	/**
	 * Combines both equality predicates with allPredicate, so it matches only when COLUMN_ID and
	 * VALUE both match.
	 */
	public static Predicate getPKPredicate(Long columnId,String value)
	{
	 	return PredicateUtils.allPredicate(new Predicate[]{columnIdEqual(columnId),valueEqual(value)});
	}
	
	/**
	 * A null row is ignored. The table name must match exactly. Both fields are overwritten, with
	 * null too if the row holds null, and the casts assume a Long and a String.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		else if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setColumnId((Long) row.get("COLUMN_ID"));
		this.setValue((String) row.get("VALUE"));
	}
	
	/**
	 * Index 0 is COLUMN_ID and index 1 is VALUE, as in pkColumns. When only some values are
	 * present, only those fields change and the others keep their current values.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			else if(row.allColumnValuesPresent())
			{
				
				this.setColumnId((Long) row.get(0));
		
				this.setValue((String) row.get(1));
				
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
				
					this.setColumnId((Long) row.get(0));
				
				}
				if(row.isColumnValuePresent(1))
				{
					this.setValue((String) row.get(1));
				}
			}
		}
	}
    
    /**
     * Does nothing when columnId is null or no matching ColumnDetails is found, and then any
     * earlier columnIdBean stays. When it does look up, parentDataSet must not be null.
     */
    public void updateRelations()
    {
        ColumnDetails allowedvaluesFk1Entity=null;
        if(this.columnId!= null)
        {
            // If ColumnDetails uses COLUMN_ID as its own primary key, a direct key lookup is
            // possible. Otherwise the data set is searched with an equality predicate.
            boolean isColumnDetailsPKColumn = ColumnDetails.isPrimaryKey("COLUMN_ID");
            if(isColumnDetailsPKColumn)
            {
                ColumnDetails.ColumnDetailsEntityKey key = new ColumnDetails.ColumnDetailsEntityKey(this.columnId);
                allowedvaluesFk1Entity=(ColumnDetails)this.parentDataSet.getEntity("ColumnDetails", key );
            }
            else
            {
                BeanPredicate allowedvaluesFk1Predicate= ColumnDetails.columnIdEqual(this.columnId);
                allowedvaluesFk1Entity=(ColumnDetails)this.parentDataSet.getEntity(allowedvaluesFk1Predicate);
            }
            
        }
        if(allowedvaluesFk1Entity!=null)
        {
            setColumnIdBean(allowedvaluesFk1Entity);
            // Records the link under the foreign-key column name so the data set can go from the
            // ColumnDetails entity back to this row.
            this.parentDataSet.updateRelationIndex(allowedvaluesFk1Entity, this, "COLUMN_ID");
        }
        
    }
    
	// Operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName, Object value,int operator)
	{
		// COLUMN_ID accepts codes 0, 1 and 4 to 9, and VALUE also accepts 10 to 13. Other codes
		// and unknown columns return false. Ordering codes expect a Long or String value to match
		// the column, codes 8 and 9 expect a Collection, and any other type throws
		// ClassCastException.
		int intOperator=operator;
		
		if("COLUMN_ID".equals(columnName))
		{
		  
		  switch(intOperator)
		  {
		    case 0:
		      {
		        
		        return BeanPredicateUtil.equal(getColumnId(), value);
		        
		      }
		    case 1:
		    {
		      
		      return BeanPredicateUtil.notEqual(getColumnId(), value);
		    }
		    case 4:
		    {
		    return BeanPredicateUtil.greaterThanOrEqual(getColumnId(), (Long) value);
		    }
		    case 5:
		    {
		    return BeanPredicateUtil.greaterThan(getColumnId(), (Long) value);
		    }
		    case 6:
		    {
		    
		    return BeanPredicateUtil.lessThanOrEqual(getColumnId(), (Long) value);
		    }
		    case 7:
		    {
		    
		    return BeanPredicateUtil.lessThan(getColumnId(), (Long) value);
		    }
		    case 8:
		    {
		      
		      return BeanPredicateUtil.in(getColumnId(), (Collection)value);
		    }
		    case 9:
		    {
		      
		      return BeanPredicateUtil.notIn(getColumnId(), (Collection)value);
		      
		    }
		    default:
		    {
		      return false;
		    }
		  }
		}
		else if("VALUE".equals(columnName))
		{
		  switch(intOperator)
		  {
		    case 0:
		      {
		        
		        return BeanPredicateUtil.equal(getValue(), value);
		        
		      }
		    case 1:
		    {
		      
		      return BeanPredicateUtil.notEqual(getValue(), value);
		    }
		    case 4:
		    {
		    return BeanPredicateUtil.greaterThanOrEqual(getValue(), (String) value);
		    }
		    case 5:
		    {
		    return BeanPredicateUtil.greaterThan(getValue(), (String) value);
		    }
		    case 6:
		    {
		    
		    return BeanPredicateUtil.lessThanOrEqual(getValue(), (String) value);
		    }
		    case 7:
		    {
		    
		    return BeanPredicateUtil.lessThan(getValue(), (String) value);
		    }
		    case 8:
		    {
		      
		      return BeanPredicateUtil.in(getValue(), (Collection)value);
		    }
		    case 9:
		    {
		      
		      return BeanPredicateUtil.notIn(getValue(), (Collection)value);
		      
		    }
		    case 10:
		      {
		        
		        return BeanPredicateUtil.startsWith(getValue(), (String)value);
		        
		      }
		    case 11:
		    {
		      
		      return BeanPredicateUtil.endsWith(getValue(), (String)value);
		      
		    }
		    case 12:
		    {
		      
		      return BeanPredicateUtil.contains(getValue(), (String)value);
		      
		    }
		    case 13:
		    {
		      
		      return BeanPredicateUtil.notContains(getValue(), (String)value);
		      
		    }
		    default:
		    {
		      return false;
		    }
		  }
		}
		else
		{
			return false;
		}


	}

	/**
	 * Compares both key fields, treating two nulls as equal. parentDataSet and columnIdBean are
	 * ignored, which keeps this in step with hashCode.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object ==null)
		{
			return false;
		}
		else if(this ==object)
		{
			return true;
		}
		else if(!(object instanceof AllowedValues))
		{
			return false;
		}
		AllowedValues passedAllowedValues = (AllowedValues) object;
		boolean isPassedColumnIdNull = ( passedAllowedValues.getColumnId() == null);
		boolean isThisColumnIdNull = (this.columnId == null);
		if(isPassedColumnIdNull || isThisColumnIdNull)
		{
			if(isPassedColumnIdNull != isThisColumnIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!(passedAllowedValues.getColumnId().equals(this.columnId)))
			{
				return false;
			}
		}
		boolean isPassedValueNull = ( passedAllowedValues.getValue() == null);
		boolean isThisValueNull = (this.value == null);
		if(isPassedValueNull || isThisValueNull)
		{
			if(isPassedValueNull != isThisValueNull)
			{
				return false;
			}
		}
		else
		{
			if(!(passedAllowedValues.getValue().equals(this.value)))
			{
				return false;
			}
		}
		
		return true;
	}

	@Override
	public int hashCode()
	{
		// Computes the hash from the current fields only while the cache still reads -1. With both
		// fields null it stays -1 and is returned as it is.
		if(hashCode == -1)
		{
		
			if(columnId != null)
			{
				hashCode += (columnId.hashCode());
			}
			if(value != null)
			{
				hashCode += (value.hashCode());
			}
		}
		
		return hashCode;
	}

	/**
	 * Produces, for example, "AllowedValues={COLUMN_ID=3,VALUE=a}", and unset fields print as
	 * null.
	 */
	@Override
	public String toString()
	{
		String equal="=";
		String leftCurly="{";
		String rightCurly="}";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append(leftCurly);
		sb.append("COLUMN_ID");
		sb.append(equal);
		sb.append(this.getColumnId());
		sb.append(comma);
		sb.append("VALUE");
		sb.append(equal);
		sb.append(this.getValue());
		sb.append(rightCurly);
		return sb.toString();
	}

	/**
	 * Writes columnId, then value, each preceded by a marker byte. p means null and nothing
	 * follows. s means a long or a modified-UTF string follows. writeUTF rejects strings whose
	 * encoding exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
{
   byte p = 0x70;
   byte s = 0x73;	
	 if(columnId == null)
		{
			out.writeByte(p);
		}
		else
		{
			out.writeByte(s);
			out.writeLong(columnId);
		}
	 if(value == null)
		{
			out.writeByte(p);
		}
		else
		{
			out.writeByte(s);
			out.writeUTF(value);
		}
	 
	}

	/**
	 * Reads the fields in the same order writeExternal wrote them. Any byte other than p counts as
	 * present. On p the field is left as it was, so a fresh instance keeps null.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
	   	byte p = 0x70;

		   if(in.readByte()!=p)
			{
				columnId=in.readLong();
			}
		   if(in.readByte()!=p)
			{
				value=in.readUTF();
			}
		   
	}
	
	/**
	 * Factories that tag a column and an operator with the same codes evaluate uses: 0 equal, 1
	 * not equal, 4 to 7 comparisons, 8 and 9 in and not in.
	 */
	public static BeanPredicate columnIdEqual(Long columnId) {
		return new BeanPredicate("AllowedValues","COLUMN_ID",columnId,0);
	}
	public static BeanPredicate columnIdGreaterThanOrEqual(Long columnId) {
		return new BeanPredicate("AllowedValues","COLUMN_ID",columnId,4);
	}
	public static BeanPredicate columnIdGreaterThan(Long columnId) {
		return new BeanPredicate("AllowedValues","COLUMN_ID",columnId,5);
	}
	public static BeanPredicate columnIdIn(List<Long> columnId) {
		return new BeanPredicate("AllowedValues","COLUMN_ID",columnId,8);
	}
	public static BeanPredicate columnIdLessThanOrEqual(Long columnId) {
		return new BeanPredicate("AllowedValues","COLUMN_ID",columnId,6);
	}
	public static BeanPredicate columnIdLessThan(Long columnId) {
		return new BeanPredicate("AllowedValues","COLUMN_ID",columnId,7);
	}
	
	public static BeanPredicate columnIdNotEqual(Long columnId) {
		return new BeanPredicate("AllowedValues","COLUMN_ID",columnId,1);
	}
	public static BeanPredicate columnIdNotIn(List<Long> columnId) {
		return new BeanPredicate("AllowedValues","COLUMN_ID",columnId,9);
	}
	
	/**
	 * The string-matching codes 10 to 13 exist only for VALUE, matching evaluate.
	 */
	public static BeanPredicate valueContains(String value) {
		return new BeanPredicate("AllowedValues","VALUE",value,12);
	}
	public static BeanPredicate valueEndsWith(String value) {
		return new BeanPredicate("AllowedValues","VALUE",value,11);
	}
	public static BeanPredicate valueNotContains(String value) {
		return new BeanPredicate("AllowedValues","VALUE",value,13);
	}
	public static BeanPredicate valueStartsWith(String value) {
		return new BeanPredicate("AllowedValues","VALUE",value,10);
	}
	
	public static BeanPredicate valueEqual(String value) {
		return new BeanPredicate("AllowedValues","VALUE",value,0);
	}
	public static BeanPredicate valueIn(List<String> value) {
		return new BeanPredicate("AllowedValues","VALUE",value,8);
	}
	
	public static BeanPredicate valueNotEqual(String value) {
		return new BeanPredicate("AllowedValues","VALUE",value,1);
	}
	public static BeanPredicate valueNotIn(List<String> value) {
		return new BeanPredicate("AllowedValues","VALUE",value,9);
	}
	
	
	
	/**
	 * Uses ColumnDetails as the base table and AllowedValues as the referenced table, joined on
	 * COLUMN_ID. joinType is passed through to Join unchanged.
	 */
	public static Join getColumnIdJoin(int joinType)
	{
		String[] baseColumns={"COLUMN_ID"};
		String[] refColumns={"COLUMN_ID"};
		return new Join("ColumnDetails","AllowedValues",baseColumns,refColumns,joinType);
	}
	
	
	
	/**
	 * The same COLUMN_ID join with the roles swapped: AllowedValues is the base table and
	 * ColumnDetails the referenced one.
	 */
	public static Join getReversedColumnIdJoin(int joinType)
	{
		String[] refColumns={"COLUMN_ID"};
		String[] baseColumns={"COLUMN_ID"};
		return new Join("AllowedValues","ColumnDetails",baseColumns,refColumns,joinType);
	}
	
	/**
	 * A null or empty alias falls back to the plain table name. baseTableAlias applies to
	 * ColumnDetails and refTableAlias to AllowedValues.
	 */
	public static Join getColumnIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"COLUMN_ID"};
		String[] refColumns={"COLUMN_ID"};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("ColumnDetails", baseTableAlias);
		}
		else
		{
			baseTable = new Table("ColumnDetails");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("AllowedValues", refTableAlias);
		}
		else
		{
			refTable = new Table("AllowedValues");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	
	
	/**
	 * Because the roles are swapped, refTableAlias names ColumnDetails and baseTableAlias names
	 * AllowedValues here. Null or empty aliases fall back to the plain table names.
	 */
	public static Join getReversedColumnIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"COLUMN_ID"};
		String[] baseColumns={"COLUMN_ID"};
		Table baseTable =null;
		Table refTable=null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("ColumnDetails", refTableAlias);
		}
		else
		{
			refTable = new Table("ColumnDetails");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("AllowedValues", baseTableAlias);
		}
		else
		{
			baseTable = new Table("AllowedValues");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	
}
