/*
 * Holds one row of the Integration_Service_Category_Entity table as five nullable fields and moves
 * those values between database rows, in-memory filters and a byte stream. The update methods fill
 * the fields from a Row or an EntityRow, and getRowWithPK, getPrimaryKeyCriteria and getPrimaryKey
 * turn the single key column back into lookup objects. evaluate checks one field against a value
 * under a numeric comparator code, and the static factories build BeanPredicate objects that carry
 * the same table, column and code. Identity, in equals, hashCode and the nested key class, rests
 * only on categoryEntityId. writeExternal and readExternal must handle the fields in the same
 * order for a round trip to work.
 */
package com.zoho.creator.entitymodel.appcreator;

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

/**
 * This class represents an element of the Integration_Service_Category_Entity Table
*/
public class Integration_Service_Category_Entity implements Entity,Externalizable
{
    /**
     * Fixes the stream class version, so instances written by writeExternal can still be read back
     * after unrelated changes to this class.
     */
    static final long serialVersionUID = 2040594203L;
    
    /**
     * Cache for hashCode(); -1 means not yet computed, and every constructor resets it so that a
     * new or copied instance starts uncached.
     */
    private int hashCode = -1;
    /**
     * The data set this entity belongs to; it stays null when the no-arg constructor is used until
     * setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;
    
    /**
     * Externalization needs a public no-arg constructor: readExternal fills the fields of the
     * instance it creates.
     */
    public Integration_Service_Category_Entity ()
    {
        this.hashCode = -1;
    }
    
    public Integration_Service_Category_Entity(EntityDataSet parentDataSet)
	{
	    this.parentDataSet = parentDataSet;
	    this.hashCode = -1;
	}
	
	/**
	 * Copies the five column values from copyObj but attaches the copy to the given parentDataSet
	 * rather than to copyObj's. Field values are reference-copied, which is enough because Long,
	 * Integer, String and Boolean are immutable. getCopy is the caller in this class.
	 */
	public Integration_Service_Category_Entity (EntityDataSet parentDataSet,Integration_Service_Category_Entity copyObj)
	{	    
	    this.parentDataSet = parentDataSet;
	    this.hashCode = -1;
	    
	    this.categoryEntityId = copyObj.getCategoryEntityId();
            this.categoryId = copyObj.getCategoryId();
            this.displayName = copyObj.getDisplayName();
            this.linkName = copyObj.getLinkName();
            this.isDynamic = copyObj.getIsDynamic();
	}
	
    /**
     * Value-type key that wraps the primitive id. It precomputes its hash once, which is possible
     * because the id is final.
     */
    public static class IntegrationServiceCategoryEntityEntityKey implements EntityKey {
        private final int hashCode;
        private final long categoryEntityId;

        public IntegrationServiceCategoryEntityEntityKey(long categoryEntityId) {
            this.categoryEntityId = categoryEntityId;
            this.hashCode = Long.hashCode(categoryEntityId);
        }

        /**
         * Two keys are equal only when both are this exact class and hold the same id; a subclass
         * instance never matches.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }

            if(object == null || getClass()!= object.getClass())
            {
                return false;
            }
            
            IntegrationServiceCategoryEntityEntityKey passedEntityKey = (IntegrationServiceCategoryEntityEntityKey)object;
            if(categoryEntityId != (passedEntityKey.categoryEntityId)) {
                return false;
            }
            return true;
        }

    @Override
    public int hashCode() {
        return hashCode;
    }

    /**
     * Renders the id in brackets, e.g. id 42 gives "[42]".
     */
    @Override
    public String toString() {
        return "["
           +categoryEntityId+"]";
    }
        
    }
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Integration_Service_Category_Entity(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Integration_Service_Category_Entity";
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
	 * this.categoryEntityId is unboxed into the key's long constructor argument, so the id must be
	 * set before calling; a null id throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
            return new IntegrationServiceCategoryEntityEntityKey(this.categoryEntityId);
	}
	
	/**
	 * The row carries only the key column, which is enough to identify the record for lookups or
	 * deletes.
	 */
	@Override
	public Row getRowWithPK()
	{
            Row row = new Row("Integration_Service_Category_Entity");	
            row.set("CATEGORY_ENTITY_ID",this.categoryEntityId);
            return row;
	}
	
	/**
	 * Builds a criteria on the CATEGORY_ENTITY_ID column matching this entity's current id value.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column CATEGORY_ENTITY_IDColumn = new Column("Integration_Service_Category_Entity","CATEGORY_ENTITY_ID");
		pkCriteria =  new Criteria( CATEGORY_ENTITY_IDColumn,this.categoryEntityId,0);
		return pkCriteria;
	}
	/**
	 * Names of the primary-key columns; isPrimaryKey and getPKColumnDetails both read this one
	 * array.
	 */
	private static String [] pkColumns = {"CATEGORY_ENTITY_ID"};
	
	private Long categoryEntityId ;
    private Integer categoryId ;
    private String displayName ;
    private String linkName ;
    private Boolean isDynamic ;
    
	/**
	 * Returns the static array itself, not a copy, so a change made by a caller would also change
	 * what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only if every given name is a key column. For example ("CATEGORY_ENTITY_ID") gives true
	 * and ("CATEGORY_ENTITY_ID","LINK_NAME") gives false; an empty argument list gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... names)
	{
		for( int i =0;i<names.length;i++)
	    {
			if(!ArrayUtils.contains( pkColumns, names[i]))
			{
				return false;
			}
		}
		return true;
	}
	
        /**
         * Maps a column name to its getter. An unknown name returns null, which cannot be told
         * apart from a known column whose value is null.
         */
        @Override
	public Object get(String columnName)
	{
		if( "CATEGORY_ENTITY_ID".equals( columnName ) )
		{
			return getCategoryEntityId() ;
		}
		else if( "CATEGORY_ID".equals( columnName ) )
		{
			return getCategoryId() ;
		}
		else if( "DISPLAY_NAME".equals( columnName ) )
		{
			return getDisplayName() ;
		}
		else if( "LINK_NAME".equals( columnName ) )
		{
			return getLinkName() ;
		}
		else if( "IS_DYNAMIC".equals( columnName ) )
		{
			return getIsDynamic() ;
		}
		return null;
	}
		
	
        public void setCategoryEntityId(Long categoryEntityId) 
        {		
          this.categoryEntityId = categoryEntityId;
	}
	
	public Long getCategoryEntityId() 
        {
		return this.categoryEntityId;
	}
	
        public void setCategoryId(Integer categoryId) 
        {		
          this.categoryId = categoryId;
	}
	
	public Integer getCategoryId() 
        {
		return this.categoryId;
	}
	
        public void setDisplayName(String displayName) 
        {		
          this.displayName = displayName;
	}
	
	public String getDisplayName() 
        {
		return this.displayName;
	}
	
        public void setLinkName(String linkName) 
        {		
          this.linkName = linkName;
	}
	
	public String getLinkName() 
        {
		return this.linkName;
	}
	
        public void setIsDynamic(Boolean isDynamic) 
        {		
          this.isDynamic = isDynamic;
	}
	
	public Boolean getIsDynamic() 
        {
		return this.isDynamic;
	}
	
	/**
	 * Wraps the single equality predicate in an all-of predicate, so the key filter has the same
	 * shape as one built over several key columns.
	 */
	public static Predicate getPKPredicate(Long categoryEntityId)
	{
            return PredicateUtils.allPredicate(new Predicate[]{categoryEntityIdEqual(categoryEntityId)});
	}
	
        /**
         * A null row is ignored. A row from another table is rejected before any field changes.
         * Every field is then overwritten from the row, and each cast throws ClassCastException if
         * the column holds another type.
         */
        @Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		this.setCategoryEntityId( (Long)row.get( "CATEGORY_ENTITY_ID" ) );
		this.setCategoryId( (Integer)row.get( "CATEGORY_ID" ) );
		this.setDisplayName( (String)row.get( "DISPLAY_NAME" ) );
		this.setLinkName( (String)row.get( "LINK_NAME" ) );
		this.setIsDynamic( (Boolean)row.get( "IS_DYNAMIC" ) );
	}
	
        /**
         * Reads by position, so indexes 0 to 4 must follow the column order CATEGORY_ENTITY_ID,
         * CATEGORY_ID, DISPLAY_NAME, LINK_NAME, IS_DYNAMIC. A null row is ignored, and a
         * mismatched table name throws before any field is touched.
         */
        @Override
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		String tableName = row.getTableName();
		if(!tableName.equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// A full row overwrites all five fields at once. Otherwise only the columns present in the
		// row are written, and the other fields keep their current values, which lets a partial
		// row act as a patch.
		if(row.allColumnValuesPresent())
		{	
			this.setCategoryEntityId( (Long)row.get( 0 )); //CATEGORY_ENTITY_ID
			this.setCategoryId( (Integer)row.get( 1 )); //CATEGORY_ID
			this.setDisplayName( (String)row.get( 2 )); //DISPLAY_NAME
			this.setLinkName( (String)row.get( 3 )); //LINK_NAME
			this.setIsDynamic( (Boolean)row.get( 4 )); //IS_DYNAMIC
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setCategoryEntityId( (Long)row.get( 0 ));//CATEGORY_ENTITY_ID
			}
			if(row.isColumnValuePresent(1))
			{
				this.setCategoryId( (Integer)row.get( 1 ));//CATEGORY_ID
			}
			if(row.isColumnValuePresent(2))
			{
				this.setDisplayName( (String)row.get( 2 ));//DISPLAY_NAME
			}
			if(row.isColumnValuePresent(3))
			{
				this.setLinkName( (String)row.get( 3 ));//LINK_NAME
			}
			if(row.isColumnValuePresent(4))
			{
				this.setIsDynamic( (Boolean)row.get( 4 ));//IS_DYNAMIC
			}
		}
	}
	
        @Override
	public void updateRelations()
	{
	}
	
        /**
         * Tests one field against value. Codes follow the factories below: 0 equal, 1 not equal, 4
         * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, 10 starts with, 11
         * ends with, 12 contains, 13 not contains. Any other code, or an unknown column, falls
         * through and returns false.
         */
        @Override
	public boolean evaluate(String columnName,Object value,int comparator)
	{
		if( "CATEGORY_ENTITY_ID".equals( columnName ))
		{
			switch (comparator)
			{
				case 0: return BeanPredicateUtil.equal( this.getCategoryEntityId(), value);
				case 1: return BeanPredicateUtil.notEqual( this.getCategoryEntityId(), value);
				// The ordering codes cast value to the column type, so for example a value of type
				// Integer here throws ClassCastException instead of returning false.
				case 4: return BeanPredicateUtil.greaterThanOrEqual( this.getCategoryEntityId(), (Long)value);
				case 5: return BeanPredicateUtil.greaterThan( this.getCategoryEntityId(), (Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual( this.getCategoryEntityId(), (Long)value);
				case 7: return BeanPredicateUtil.lessThan( this.getCategoryEntityId(), (Long)value);
				// Codes 8 and 9 expect value to be a Collection of candidate values, matching the
				// List argument of the In and NotIn factories.
				case 8: return BeanPredicateUtil.in( this.getCategoryEntityId(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn( this.getCategoryEntityId(), (Collection)value);
				default: break;
			}
		}
		else if( "CATEGORY_ID".equals( columnName ))
		{
			switch (comparator)
			{
				case 0: return BeanPredicateUtil.equal( this.getCategoryId(), value);
				case 1: return BeanPredicateUtil.notEqual( this.getCategoryId(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual( this.getCategoryId(), (Integer)value);
				case 5: return BeanPredicateUtil.greaterThan( this.getCategoryId(), (Integer)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual( this.getCategoryId(), (Integer)value);
				case 7: return BeanPredicateUtil.lessThan( this.getCategoryId(), (Integer)value);
				case 8: return BeanPredicateUtil.in( this.getCategoryId(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn( this.getCategoryId(), (Collection)value);
				default: break;
			}
		}
		else if( "DISPLAY_NAME".equals( columnName ))
		{
			// The string columns add the substring codes 10 to 13; the numeric columns do not have
			// them, so those codes return false there.
			switch (comparator)
			{
				case 0: return BeanPredicateUtil.equal( this.getDisplayName(), value);
				case 1: return BeanPredicateUtil.notEqual( this.getDisplayName(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual( this.getDisplayName(), (String)value);
				case 5: return BeanPredicateUtil.greaterThan( this.getDisplayName(), (String)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual( this.getDisplayName(), (String)value);
				case 7: return BeanPredicateUtil.lessThan( this.getDisplayName(), (String)value);
				case 8: return BeanPredicateUtil.in( this.getDisplayName(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn( this.getDisplayName(), (Collection)value);
				case 10: return BeanPredicateUtil.startsWith( this.getDisplayName(), (String)value);
				case 11: return BeanPredicateUtil.endsWith( this.getDisplayName(), (String)value);
				case 12: return BeanPredicateUtil.contains( this.getDisplayName(), (String)value);
				case 13: return BeanPredicateUtil.notContains( this.getDisplayName(), (String)value);
				default: break;
			}
		}
		else if( "LINK_NAME".equals( columnName ))
		{
			switch (comparator)
			{
				case 0: return BeanPredicateUtil.equal( this.getLinkName(), value);
				case 1: return BeanPredicateUtil.notEqual( this.getLinkName(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual( this.getLinkName(), (String)value);
				case 5: return BeanPredicateUtil.greaterThan( this.getLinkName(), (String)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual( this.getLinkName(), (String)value);
				case 7: return BeanPredicateUtil.lessThan( this.getLinkName(), (String)value);
				case 8: return BeanPredicateUtil.in( this.getLinkName(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn( this.getLinkName(), (Collection)value);
				case 10: return BeanPredicateUtil.startsWith( this.getLinkName(), (String)value);
				case 11: return BeanPredicateUtil.endsWith( this.getLinkName(), (String)value);
				case 12: return BeanPredicateUtil.contains( this.getLinkName(), (String)value);
				case 13: return BeanPredicateUtil.notContains( this.getLinkName(), (String)value);
				default: break;
			}
		}
		else if( "IS_DYNAMIC".equals( columnName ))
		{
			// The boolean column supports only equality and membership codes 0, 1, 8 and 9;
			// ordering or substring codes return false.
			switch (comparator)
			{
				case 0: return BeanPredicateUtil.equal( this.getIsDynamic(), value);
				case 1: return BeanPredicateUtil.notEqual( this.getIsDynamic(), value);
				case 8: return BeanPredicateUtil.in( this.getIsDynamic(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn( this.getIsDynamic(), (Collection)value);
				default: break;
			}
		}
		return false;
	}
	
        /**
         * Equality depends only on categoryEntityId, so two entities with the same id but
         * different names are equal. Two entities whose ids are both null are also equal, while a
         * null id never equals a set one.
         */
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
        if (!( object instanceof Integration_Service_Category_Entity ))
        {
            return false;
        }
        
			Integration_Service_Category_Entity passedIntegration_Service_Category_Entity = (Integration_Service_Category_Entity)object;
			boolean isPassedCategoryEntityIdNull = passedIntegration_Service_Category_Entity.getCategoryEntityId() == null;
			boolean isThisCategoryEntityIdNull = this.categoryEntityId == null;
			// Handles null ids first so that equals is never called on a null Long.
			if( isPassedCategoryEntityIdNull || isThisCategoryEntityIdNull )
			{
				if( isPassedCategoryEntityIdNull != isThisCategoryEntityIdNull)
				{
					return false;
				}
			}
			else	
			{
				if(!(passedIntegration_Service_Category_Entity.getCategoryEntityId().equals(this.categoryEntityId)))
				{
					return false;
				}
			}
			
			return true;
		}
	
        /**
         * Adds the id's hash to the starting -1 and caches the sum. For example id 5L has Long
         * hash 5, so the result is 4. A null id leaves -1. Id 0L also leaves -1, so it is
         * recomputed on each call with the same result.
         */
        @Override
	public int hashCode()
	{
        // Once the cached value differs from -1 it is kept; setCategoryEntityId does not reset it,
        // so the id should be final before the entity is placed in a hashed collection.
        if (this.hashCode == -1)
		{
        	if(this.categoryEntityId!=null)
        	{
        		this.hashCode += this.categoryEntityId.hashCode();
        	}
		}
        return this.hashCode;
	}
	
	/**
	 * Produces text like
	 * Integration_Service_Category_Entity={CATEGORY_ENTITY_ID=7,CATEGORY_ID=3,DISPLAY_NAME=null,LINK_NAME=x,IS_DYNAMIC=true},
	 * with nulls printed as "null".
	 */
	public String toString()
	{
		String equalSymbol = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append( this.getTableNameInDataBase() );sb.append( equalSymbol );sb.append("{");
		sb.append("CATEGORY_ENTITY_ID");sb.append(equalSymbol);sb.append(this.getCategoryEntityId());sb.append(comma);
		sb.append("CATEGORY_ID");sb.append(equalSymbol);sb.append(this.getCategoryId());sb.append(comma);
		sb.append("DISPLAY_NAME");sb.append(equalSymbol);sb.append(this.getDisplayName());sb.append(comma);
		sb.append("LINK_NAME");sb.append(equalSymbol);sb.append(this.getLinkName());sb.append(comma);
		sb.append("IS_DYNAMIC");sb.append(equalSymbol);sb.append(this.getIsDynamic());sb.append("}");
		return sb.toString();
	}
        /**
         * Writes the fields in the fixed order id, category id, display name, link name, flag,
         * each preceded by a marker byte. readExternal depends on exactly this order.
         */
        @Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// 112 marks a null value, 115 a present one
		if(this.categoryEntityId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong((Long)this.categoryEntityId);
		}		
		if(this.categoryId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt((Integer)this.categoryId);
		}		
		if(this.displayName==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException if the modified UTF-8 encoding of the string
			// exceeds 65535 bytes, and the same limit applies to linkName.
			out.writeUTF((String)this.displayName);
		}		
		if(this.linkName==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF((String)this.linkName);
		}		
		if(this.isDynamic==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeBoolean((Boolean)this.isDynamic);
		}		
	}
        /**
         * Reads the fields in the same order they were written. Any marker other than 112 is taken
         * as present and followed by the value, and an absent value leaves the field unchanged,
         * which is null on a freshly built instance.
         */
        @Override
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException
	{
		if(in.readByte()!=112)
		{
			this.categoryEntityId=in.readLong();
		}
		if(in.readByte()!=112)
		{
			this.categoryId=in.readInt();
		}
		if(in.readByte()!=112)
		{
			this.displayName=in.readUTF();
		}
		if(in.readByte()!=112)
		{
			this.linkName=in.readUTF();
		}
		if(in.readByte()!=112)
		{
			this.isDynamic=in.readBoolean();
		}
	}
        
        /**
         * Factories for in-memory filters on the key column. Each one passes the table name, the
         * column name, the value and the same comparator code that evaluate switches on.
         */
        public static BeanPredicate categoryEntityIdEqual(Long categoryEntityId) {
        return new BeanPredicate("Integration_Service_Category_Entity", "CATEGORY_ENTITY_ID", categoryEntityId, 0);
    }
        public static BeanPredicate categoryEntityIdGreaterThanOrEqual(Long categoryEntityId) {
        return new BeanPredicate("Integration_Service_Category_Entity", "CATEGORY_ENTITY_ID", categoryEntityId, 4);
    }
        public static BeanPredicate categoryEntityIdGreaterThan(Long categoryEntityId) {
        return new BeanPredicate("Integration_Service_Category_Entity", "CATEGORY_ENTITY_ID", categoryEntityId, 5);
    }
        /**
         * Takes a List of ids, matching the Collection cast that evaluate applies for code 8.
         */
        public static BeanPredicate categoryEntityIdIn(List<Long> categoryEntityId) {
        return new BeanPredicate("Integration_Service_Category_Entity", "CATEGORY_ENTITY_ID", categoryEntityId, 8);
    }
        public static BeanPredicate categoryEntityIdLessThanOrEqual(Long categoryEntityId) {
        return new BeanPredicate("Integration_Service_Category_Entity", "CATEGORY_ENTITY_ID", categoryEntityId, 6);
    }
        public static BeanPredicate categoryEntityIdLessThan(Long categoryEntityId) {
        return new BeanPredicate("Integration_Service_Category_Entity", "CATEGORY_ENTITY_ID", categoryEntityId, 7);
    }
        public static BeanPredicate categoryEntityIdNotEqual(Long categoryEntityId) {
        return new BeanPredicate("Integration_Service_Category_Entity", "CATEGORY_ENTITY_ID", categoryEntityId, 1);
    }
        public static BeanPredicate categoryEntityIdNotIn(List<Long> categoryEntityId) {
        return new BeanPredicate("Integration_Service_Category_Entity", "CATEGORY_ENTITY_ID", categoryEntityId, 9);
    }
        /**
         * Same factory set for CATEGORY_ID, with Integer values to match the cast in evaluate.
         */
        public static BeanPredicate categoryIdEqual(Integer categoryId) {
        return new BeanPredicate("Integration_Service_Category_Entity", "CATEGORY_ID", categoryId, 0);
    }
        public static BeanPredicate categoryIdGreaterThanOrEqual(Integer categoryId) {
        return new BeanPredicate("Integration_Service_Category_Entity", "CATEGORY_ID", categoryId, 4);
    }
        public static BeanPredicate categoryIdGreaterThan(Integer categoryId) {
        return new BeanPredicate("Integration_Service_Category_Entity", "CATEGORY_ID", categoryId, 5);
    }
        public static BeanPredicate categoryIdIn(List<Integer> categoryId) {
        return new BeanPredicate("Integration_Service_Category_Entity", "CATEGORY_ID", categoryId, 8);
    }
        public static BeanPredicate categoryIdLessThanOrEqual(Integer categoryId) {
        return new BeanPredicate("Integration_Service_Category_Entity", "CATEGORY_ID", categoryId, 6);
    }
        public static BeanPredicate categoryIdLessThan(Integer categoryId) {
        return new BeanPredicate("Integration_Service_Category_Entity", "CATEGORY_ID", categoryId, 7);
    }
        public static BeanPredicate categoryIdNotEqual(Integer categoryId) {
        return new BeanPredicate("Integration_Service_Category_Entity", "CATEGORY_ID", categoryId, 1);
    }
        public static BeanPredicate categoryIdNotIn(List<Integer> categoryId) {
        return new BeanPredicate("Integration_Service_Category_Entity", "CATEGORY_ID", categoryId, 9);
    }
        /**
         * The string-column factories add the substring codes 10 to 13, which evaluate supports
         * only for DISPLAY_NAME and LINK_NAME.
         */
        public static BeanPredicate displayNameContains(String displayName) {
        return new BeanPredicate("Integration_Service_Category_Entity", "DISPLAY_NAME", displayName, 12);
    }
        public static BeanPredicate displayNameEndsWith(String displayName) {
        return new BeanPredicate("Integration_Service_Category_Entity", "DISPLAY_NAME", displayName, 11);
    }
        public static BeanPredicate displayNameNotContains(String displayName) {
        return new BeanPredicate("Integration_Service_Category_Entity", "DISPLAY_NAME", displayName, 13);
    }
        public static BeanPredicate displayNameStartsWith(String displayName) {
        return new BeanPredicate("Integration_Service_Category_Entity", "DISPLAY_NAME", displayName, 10);
    }
        public static BeanPredicate displayNameEqual(String displayName) {
        return new BeanPredicate("Integration_Service_Category_Entity", "DISPLAY_NAME", displayName, 0);
    }
        public static BeanPredicate displayNameIn(List<String> displayName) {
        return new BeanPredicate("Integration_Service_Category_Entity", "DISPLAY_NAME", displayName, 8);
    }
        public static BeanPredicate displayNameNotEqual(String displayName) {
        return new BeanPredicate("Integration_Service_Category_Entity", "DISPLAY_NAME", displayName, 1);
    }
        public static BeanPredicate displayNameNotIn(List<String> displayName) {
        return new BeanPredicate("Integration_Service_Category_Entity", "DISPLAY_NAME", displayName, 9);
    }
        /**
         * Same factory set for LINK_NAME, with the same codes as the DISPLAY_NAME group.
         */
        public static BeanPredicate linkNameContains(String linkName) {
        return new BeanPredicate("Integration_Service_Category_Entity", "LINK_NAME", linkName, 12);
    }
        public static BeanPredicate linkNameEndsWith(String linkName) {
        return new BeanPredicate("Integration_Service_Category_Entity", "LINK_NAME", linkName, 11);
    }
        public static BeanPredicate linkNameNotContains(String linkName) {
        return new BeanPredicate("Integration_Service_Category_Entity", "LINK_NAME", linkName, 13);
    }
        public static BeanPredicate linkNameStartsWith(String linkName) {
        return new BeanPredicate("Integration_Service_Category_Entity", "LINK_NAME", linkName, 10);
    }
        public static BeanPredicate linkNameEqual(String linkName) {
        return new BeanPredicate("Integration_Service_Category_Entity", "LINK_NAME", linkName, 0);
    }
        public static BeanPredicate linkNameIn(List<String> linkName) {
        return new BeanPredicate("Integration_Service_Category_Entity", "LINK_NAME", linkName, 8);
    }
        public static BeanPredicate linkNameNotEqual(String linkName) {
        return new BeanPredicate("Integration_Service_Category_Entity", "LINK_NAME", linkName, 1);
    }
        public static BeanPredicate linkNameNotIn(List<String> linkName) {
        return new BeanPredicate("Integration_Service_Category_Entity", "LINK_NAME", linkName, 9);
    }
        /**
         * Only equality and membership factories exist for IS_DYNAMIC, matching the four codes
         * evaluate accepts for it.
         */
        public static BeanPredicate isDynamicEqual(Boolean isDynamic) {
        return new BeanPredicate("Integration_Service_Category_Entity", "IS_DYNAMIC", isDynamic, 0);
    }
        public static BeanPredicate isDynamicIn(List<Boolean> isDynamic) {
        return new BeanPredicate("Integration_Service_Category_Entity", "IS_DYNAMIC", isDynamic, 8);
    }
        public static BeanPredicate isDynamicNotEqual(Boolean isDynamic) {
        return new BeanPredicate("Integration_Service_Category_Entity", "IS_DYNAMIC", isDynamic, 1);
    }
        public static BeanPredicate isDynamicNotIn(List<Boolean> isDynamic) {
        return new BeanPredicate("Integration_Service_Category_Entity", "IS_DYNAMIC", isDynamic, 9);
    }
        
}
