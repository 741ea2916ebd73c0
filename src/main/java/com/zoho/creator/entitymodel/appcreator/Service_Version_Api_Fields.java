/*
 * Holds one row of the Service_Version_Api_Fields table in memory: the pair API_ID and FIELD_ID
 * forms the key, and IS_MANDATORY is a flag. Column values come in through either update method.
 * updateRelations then finds the matching Service_Version_Api and Service_Version_Resource_Field
 * entities in the same EntityDataSet and records the links there. The nested key class gives
 * identity by the id pair. evaluate and the static BeanPredicate factories share one set of
 * operator codes for filtering, and the static Join factories build query joins to the two related
 * tables. writeExternal and readExternal stream the three column values, each behind a marker
 * byte.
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

public class Service_Version_Api_Fields implements Entity, Externalizable
{
	static final long serialVersionUID =  1219331843;
    /**
     * -1 means no hash has been computed yet; hashCode() fills this on its first call and returns
     * the stored value afterwards.
     */
    private int hashCode = -1;
    /**
     * updateRelations looks up related entities through this data set, so it must be set before
     * that call; writeExternal does not write it.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable deserialization needs a public no-argument constructor; parentDataSet stays
     * null until setParentDataSet is called.
     */
    public Service_Version_Api_Fields()
    {
      this.hashCode = -1;
    }

    public Service_Version_Api_Fields(EntityDataSet parentDataSet)
    {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
    }
	
	/**
	 * Copies only the three column values; the related beans are not copied, so links must be
	 * rebuilt with updateRelations against the new data set. The stored hash starts again at -1.
	 */
	public Service_Version_Api_Fields(EntityDataSet parentDataSet,Service_Version_Api_Fields e)
	{
		Service_Version_Api_Fields service_Version_Api_Fields = (Service_Version_Api_Fields)e;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.apiId=service_Version_Api_Fields.getApiId();
		this.fieldId=service_Version_Api_Fields.getFieldId();
		this.isMandatory=service_Version_Api_Fields.getIsMandatory();
	}
	
    @Override
    public Entity getCopy( EntityDataSet parentDataSet )
    {
        // Passes this entity to the copy constructor, so the copy belongs to the given data set
        // and has the same column values.
        return new Service_Version_Api_Fields( parentDataSet, this );
    }

    @Override
    public String getTableNameInDataBase()
    {
        return "Service_Version_Api_Fields";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet( EntityDataSet parentDataSet )
    {
        this.parentDataSet = parentDataSet;
    }

    @Override
    public Entity.EntityKey getPrimaryKey()
    {
		// The order apiId then fieldId must match the positions the key constructor reads; both
		// ids must be non-null, since that constructor unboxes them into long fields.
		Object[] pkValues = {apiId,fieldId};
        return new Service_Version_Api_Fields.ServiceVersionApiFieldsEntityKey( pkValues );
    }

    @Override
    public Row getRowWithPK()
    {
        // The row carries only the two key columns; IS_MANDATORY is not set on it.
        Row row = new Row( "Service_Version_Api_Fields" );
        row.set( "API_ID", this.apiId );
        row.set( "FIELD_ID", this.fieldId );
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[ 2 ];
        Column API_ID = new Column("Service_Version_Api_Fields","API_ID");
        // Code 0 is the same code evaluate maps to equality; the FIELD_ID condition is ANDed on,
        // so the criteria selects one key pair.
        pkCriteria = new Criteria( API_ID, apiId, 0 );
        Column FIELD_ID = new Column("Service_Version_Api_Fields","FIELD_ID");
        pkCriteria =  pkCriteria.and( new Criteria( FIELD_ID, fieldId, 0 ) );
        return pkCriteria;
    }

    /**
     * Immutable key made from the two ids as primitive longs, so keys with the same pair are equal
     * and hash alike whichever constructor built them.
     */
    public static class ServiceVersionApiFieldsEntityKey implements Entity.EntityKey
    {
        private final int hashcode;
		private final long apiId;
		private final long fieldId;

        /**
         * Varargs form used by getPrimaryKey. It requires exactly two values and casts each one to
         * Long, so a value of any other type throws ClassCastException.
         */
        protected ServiceVersionApiFieldsEntityKey( Object... pkColArray )
        {
            if( pkColArray.length != 2 )
            {
                throw new RuntimeException( "No of primary key columns passed is not equal to the no of primary key columns in the table" );
            }

			this.apiId = ( Long ) pkColArray[0];
			this.fieldId = ( Long ) pkColArray[1];
            // The hash starts at -1 and adds each id's Long.hashCode: for apiId 5 and fieldId 7 it
            // is -1 + 5 + 7 = 11, the same value the entity's hashCode gives for those ids.
            int hashValue = -1;
            hashValue += Long.hashCode(this.apiId);
			hashValue += Long.hashCode(this.fieldId);
            this.hashcode = hashValue;
        }

		/**
		 * Form that takes primitives; it computes the hash exactly as the varargs form does.
		 */
		public ServiceVersionApiFieldsEntityKey(long apiId,long fieldId)
		{
			this.apiId=apiId;
			this.fieldId=fieldId; 
			int hashValue = -1;
			hashValue += Long.hashCode(this.apiId);
			hashValue += Long.hashCode(this.fieldId);
			this.hashcode = hashValue;
		}

        @Override
        public boolean equals( Object object )
        {
            if ( object == null )
            {
                return false;
            }
            if ( this == object )
            {
                return true;
            }
            if( !( object instanceof ServiceVersionApiFieldsEntityKey ) )
            {
                return false;
            }

            // Both primitive ids must match; either one differing makes the keys unequal.
            ServiceVersionApiFieldsEntityKey passedEntityKey = ( ( ServiceVersionApiFieldsEntityKey ) object );
            if ( this.apiId!=passedEntityKey.apiId){
                return false;
            }
			if ( this.fieldId!=passedEntityKey.fieldId){
                return false;
            }
            return true;
        }

        @Override
        public int hashCode()
        {
            return this.hashcode;
        }

        @Override
        public String toString()
        {
            // Prints as [apiId,fieldId], for example [5,7].
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append( leftBrace );
            sb.append( this.apiId );
			sb.append( comma );
			sb.append( this.fieldId );
            sb.append( rightBrace );
            return sb.toString();
        }
    }
	
	/**
	 * Key column names in table order; getPKColumnDetails and isPrimaryKey both read this array.
	 */
	private static String[] pkColumns= {"API_ID","FIELD_ID"};
	private Long apiId;
	private Long fieldId;
	private Boolean isMandatory;
    /**
     * Related Service_Version_Api entity, set by updateRelations when the data set holds a match
     * for apiId.
     */
    private Service_Version_Api apiIdBean;
    /**
     * Related Service_Version_Resource_Field entity, set by updateRelations when the data set
     * holds a match for fieldId.
     */
    private Service_Version_Resource_Field fieldIdBean;


    /**
     * Returns the shared static array itself, so a caller that changes an element also changes
     * what isPrimaryKey checks.
     */
    public static String[] getPKColumnDetails()
    {
            return pkColumns;
    }

    /**
     * True only when every given name is a key column: (API_ID) and (API_ID, FIELD_ID) give true,
     * and (API_ID, IS_MANDATORY) gives false. With no arguments the loop never runs, so the result
     * is true.
     */
    public static boolean isPrimaryKey(String... keys)
    {
		for( int i =0;i<keys.length;i++)
		{
			if( !ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
		}
        return true;
    }

	/**
	 * Looks up a value by its database column name; any other name, including null, returns null.
	 */
	@Override
	public Object get(String columnName)
	{
		if("API_ID".equals(columnName)){
			return this.getApiId();
		}
		if("FIELD_ID".equals(columnName)){
			return this.getFieldId();
		}
		if("IS_MANDATORY".equals(columnName)){
			return this.getIsMandatory();
		}
		return null;
	}

	public void setApiId(Long apiId)
	{
		this.apiId = apiId;
	}
 
	public Long getApiId()
	{
		return this.apiId;
	}

	public void setFieldId(Long fieldId)
	{
		this.fieldId = fieldId;
	}
 
	public Long getFieldId()
	{
		return this.fieldId;
	}

	public void setIsMandatory(Boolean isMandatory)
	{
		this.isMandatory = isMandatory;
	}
 
	public Boolean getIsMandatory()
	{
		return this.isMandatory;
	}

	public void setApiIdBean(Service_Version_Api apiIdBean)
	{
		this.apiIdBean = apiIdBean;
	}

	public Service_Version_Api getApiIdBean()
	{
		return this.apiIdBean;
	}

	public void setFieldIdBean(Service_Version_Resource_Field fieldIdBean)
	{
		this.fieldIdBean = fieldIdBean;
	}

	public Service_Version_Resource_Field getFieldIdBean()
	{
		return this.fieldIdBean;
	}
	
	/**
	 * allPredicate joins both equality predicates, so an entity passes only when both ids match.
	 */
	public static Predicate getPKPredicate(Long apiId,Long fieldId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{
			Service_Version_Api_Fields.apiIdEqual(apiId),//No I18N
			Service_Version_Api_Fields.fieldIdEqual(fieldId),//No I18N
		});
	}

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        // A null row leaves the entity unchanged.
        if ( row == null )
        {
            return;
        }
        // Checks the row's original table name; a row from any other table throws instead of being
        // mapped.
        if( !( row.getOriginalTableName().equals( this.getTableNameInDataBase() ) ))
        {
            throw new IllegalArgumentException( "Tablenames do not match" );
        }
        // All three columns are read and cast; a value that is not a Long or Boolean throws
        // ClassCastException.
        this.setApiId((Long)row.get("API_ID"));//No I18N
		this.setFieldId((Long)row.get("FIELD_ID"));//No I18N
		this.setIsMandatory((Boolean)row.get("IS_MANDATORY"));//No I18N
    }

    @Override
    public void update(EntityRow row) throws SQLException
    {
        // A null row is ignored, while a row from another table throws IllegalArgumentException.
        if ( row != null )
        {
            
            if( !row.getTableName().equals( this.getTableNameInDataBase() ) )
            {
                throw new IllegalArgumentException( "Table names do not match" );
            }
            // Positions 0, 1 and 2 stand for API_ID, FIELD_ID and IS_MANDATORY; when every column
            // is present, all three fields are set.
            if( row.allColumnValuesPresent() )
            {
                this.setApiId((Long)row.get( 0 ));
				this.setFieldId((Long)row.get( 1 ));
				this.setIsMandatory((Boolean)row.get( 2 ));
            }
            else
            {
                // For a partial row only the present columns are copied, so fields for absent
                // columns keep their current values.
                if( row.isColumnValuePresent(0) )
                {
                    this.setApiId((Long)row.get( 0 ));
                }
				if( row.isColumnValuePresent(1) )
                {
                    this.setFieldId((Long)row.get( 1 ));
                }
				if( row.isColumnValuePresent(2) )
                {
                    this.setIsMandatory((Boolean)row.get( 2 ));
                }
            }
        }
    }

    /**
     * Resolves both foreign ids to entities in parentDataSet, which must be non-null here. A
     * lookup that finds nothing leaves the bean set earlier in place, and a null id skips its
     * lookup.
     */
    @Override
    public void updateRelations()
    {
            Service_Version_Api serviceVersionApiFieldsFkEntity = null;
                            if( this.apiId != null )
            {
                // If API_ID is the primary key of Service_Version_Api, a direct key lookup is
                // used; otherwise the data set is searched with an equality predicate on API_ID.
                if( Service_Version_Api.isPrimaryKey("API_ID" ))
                {
                    Service_Version_Api.ServiceVersionApiEntityKey key = new Service_Version_Api.ServiceVersionApiEntityKey ( this.apiId );
                    serviceVersionApiFieldsFkEntity = (Service_Version_Api) parentDataSet.getEntity( "Service_Version_Api", key );
                }
                else
                {
                    BeanPredicate serviceVersionApiFieldsFkPredicate = Service_Version_Api.apiIdEqual(this.apiId);
                    serviceVersionApiFieldsFkEntity = (Service_Version_Api) parentDataSet.getEntity( serviceVersionApiFieldsFkPredicate );
                }
            }
            if( serviceVersionApiFieldsFkEntity != null )
            {
                this.setApiIdBean( serviceVersionApiFieldsFkEntity );
                // Besides setting the bean, records the link in the data set's relation index
                // under the API_ID column.
                parentDataSet.updateRelationIndex( serviceVersionApiFieldsFkEntity, this, "API_ID" );
            }
            Service_Version_Resource_Field serviceVersionApiFieldsFk1Entity = null;
                            if( this.fieldId != null )
            {
                // Uses the same choice as the API_ID side: a key lookup if FIELD_ID is the key of
                // Service_Version_Resource_Field, otherwise a predicate search.
                if( Service_Version_Resource_Field.isPrimaryKey("FIELD_ID" ))
                {
                    Service_Version_Resource_Field.ServiceVersionResourceFieldEntityKey key = new Service_Version_Resource_Field.ServiceVersionResourceFieldEntityKey ( this.fieldId );
                    serviceVersionApiFieldsFk1Entity = (Service_Version_Resource_Field) parentDataSet.getEntity( "Service_Version_Resource_Field", key );
                }
                else
                {
                    BeanPredicate serviceVersionApiFieldsFk1Predicate = Service_Version_Resource_Field.fieldIdEqual(this.fieldId);
                    serviceVersionApiFieldsFk1Entity = (Service_Version_Resource_Field) parentDataSet.getEntity( serviceVersionApiFieldsFk1Predicate );
                }
            }
            if( serviceVersionApiFieldsFk1Entity != null )
            {
                this.setFieldIdBean( serviceVersionApiFieldsFk1Entity );
                // Records the field link in the relation index under FIELD_ID.
                parentDataSet.updateRelationIndex( serviceVersionApiFieldsFk1Entity, this, "FIELD_ID" );
            }
        }

    /**
     * Tests one column against a value using the operator codes the predicate factories also use:
     * 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not
     * in. An unknown column, or a code not listed for that column, falls through to false.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator)
    {
        if( "API_ID".equals( columnName ))
        {
            switch( operator )
            {
                case 0:
                    return BeanPredicateUtil.equal( getApiId(), value );
                case 1:
                    return BeanPredicateUtil.notEqual( getApiId(), value );
                case 4:
                    // Range codes cast value to Long, so another type throws ClassCastException;
                    // codes 8 and 9 expect a Collection.
                    return BeanPredicateUtil.greaterThanOrEqual( getApiId(), (Long)value );
                case 5:
                    return BeanPredicateUtil.greaterThan( getApiId(), (Long)value );
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual( getApiId(), (Long)value );
                case 7:
                    return BeanPredicateUtil.lessThan( getApiId(), (Long)value );
                case 8:
                    return BeanPredicateUtil.in( getApiId(), (Collection)value );
                case 9:
                    return BeanPredicateUtil.notIn( getApiId(), (Collection)value );
            }
        }
        else if( "FIELD_ID".equals( columnName ))
        {
            switch( operator )
            {
                case 0:
                    return BeanPredicateUtil.equal( getFieldId(), value );
                case 1:
                    return BeanPredicateUtil.notEqual( getFieldId(), value );
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( getFieldId(), (Long)value );
                case 5:
                    return BeanPredicateUtil.greaterThan( getFieldId(), (Long)value );
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual( getFieldId(), (Long)value );
                case 7:
                    return BeanPredicateUtil.lessThan( getFieldId(), (Long)value );
                case 8:
                    return BeanPredicateUtil.in( getFieldId(), (Collection)value );
                case 9:
                    return BeanPredicateUtil.notIn( getFieldId(), (Collection)value );
            }
        }
        else if( "IS_MANDATORY".equals( columnName ))
        {
            // IS_MANDATORY has no ordering operators, so codes 4 to 7 return false for it.
            switch( operator )
            {
                case 0:
                    return BeanPredicateUtil.equal( getIsMandatory(), value );
                case 1:
                    return BeanPredicateUtil.notEqual( getIsMandatory(), value );
                case 8:
                    return BeanPredicateUtil.in( getIsMandatory(), (Collection)value );
                case 9:
                    return BeanPredicateUtil.notIn( getIsMandatory(), (Collection)value );
            }
        }
        return false;
    }

	@Override
	public boolean equals(Object object)
	{
		if ( object == null )
		{
			return false;
		}
		if ( this == object )
        {
            return true;
        }
		if( !( object instanceof Service_Version_Api_Fields ))
		{
			return false;
		}
		
		// Only the two key columns decide equality; IS_MANDATORY and the beans are ignored. Two
		// null ids count as equal, and a null id against a non-null id counts as different.
		Service_Version_Api_Fields passedService_Version_Api_Fields = ((Service_Version_Api_Fields)object);
        boolean isPassedApiIdNull = (passedService_Version_Api_Fields.getApiId() == null);
        boolean isThisApiIdNull = (this.apiId == null);
        if( ( !isPassedApiIdNull ) && ( !isThisApiIdNull ) )
        {
            if( !passedService_Version_Api_Fields.getApiId().equals( this.apiId ) ){
                return false;
            }
        }
        else if( isPassedApiIdNull != isThisApiIdNull) 
        {
            return false;
        }
        boolean isPassedFieldIdNull = (passedService_Version_Api_Fields.getFieldId() == null);
        boolean isThisFieldIdNull = (this.fieldId == null);
        if( ( !isPassedFieldIdNull ) && ( !isThisFieldIdNull ) )
        {
            if( !passedService_Version_Api_Fields.getFieldId().equals( this.fieldId ) ){
                return false;
            }
        }
        else if( isPassedFieldIdNull != isThisFieldIdNull) 
        {
            return false;
        }
		return true;
	}

	@Override
	public int hashCode()
	{
		// Computed only while the field still holds -1, then stored; a null id adds nothing. For
		// apiId 5 and fieldId 7 the result is -1 + 5 + 7 = 11. The setters do not change the
		// stored value.
		if ( this.hashCode == -1 )
		{
			if( this.apiId != null )
			{
				this.hashCode += this.apiId.hashCode();
			}
			if( this.fieldId != null )
			{
				this.hashCode += this.fieldId.hashCode();
			}
		}
		return this.hashCode;
	}
		
	@Override
	public String toString()
	{
		// Produces text such as
		// Service_Version_Api_Fields={API_ID=5,FIELD_ID=7,IS_MANDATORY=true}; a null field prints
		// as null.
		String equal = "=";//No I18N
		String comma = ",";//No I18N
		StringBuilder sb = new StringBuilder();
		sb.append( this.getTableNameInDataBase() );
		sb.append( equal );
		sb.append( "{" );
		sb.append( "API_ID" );
		sb.append( equal );
		sb.append( this.getApiId() );
		sb.append( comma );
		sb.append( "FIELD_ID" );
		sb.append( equal );
		sb.append( this.getFieldId() );
		sb.append( comma );
		sb.append( "IS_MANDATORY" );
		sb.append( equal );
		sb.append( this.getIsMandatory() );
		sb.append( "}" );
		return sb.toString();
	}

    // Each value is preceded by a marker byte: 'p' for null, 's' when a value follows
    public void writeExternal(ObjectOutput out) throws IOException
    {
		// Fields are written in the fixed order apiId, fieldId, isMandatory, and readExternal must
		// read them in the same order; parentDataSet, the beans and the stored hash are not
		// written.
		if( this.apiId == null )
		{
            out.writeByte( 'p' );
		}
		else
		{
            out.writeByte( 's' ); 
			out.writeLong(this.apiId); 	
		}	
		if( this.fieldId == null )
		{
            out.writeByte( 'p' );
		}
		else
		{
            out.writeByte( 's' ); 
			out.writeLong(this.fieldId); 	
		}	
		if( this.isMandatory == null )
		{
            out.writeByte( 'p' );
		}
		else
		{
            out.writeByte( 's' ); 
			out.writeBoolean(this.isMandatory); 	
		}
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
		// Any marker other than 'p' means a value follows. A field whose marker is 'p' keeps its
		// current value, which is null on an instance built by the no-argument constructor.
		if( in.readByte() != 'p' ) 
		{
			this.apiId = in.readLong();
		}	
		if( in.readByte() != 'p' ) 
		{
			this.fieldId = in.readLong();
		}	
		if( in.readByte() != 'p' ) 
		{
			this.isMandatory = in.readBoolean();
		}
	           
    }

	/**
	 * Builds a predicate on API_ID with the operator code given as the last argument; these codes
	 * match the cases evaluate switches on.
	 */
	public static BeanPredicate apiIdEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Fields","API_ID",apiId,0);
	}			
			
	public static BeanPredicate apiIdGreaterThanOrEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Fields","API_ID",apiId,4);
	}			
			
	public static BeanPredicate apiIdGreaterThan(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Fields","API_ID",apiId,5);
	}			
			
	/**
	 * The in and not-in forms take a list of ids, which evaluate later reads through its
	 * Collection cast.
	 */
	public static BeanPredicate apiIdIn(List<Long> apiId)
	{
		return new BeanPredicate("Service_Version_Api_Fields","API_ID",apiId,8);
	}
	
	public static BeanPredicate apiIdLessThanOrEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Fields","API_ID",apiId,6);
	}			
			
	public static BeanPredicate apiIdLessThan(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Fields","API_ID",apiId,7);
	}			
			
	public static BeanPredicate apiIdNotEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Fields","API_ID",apiId,1);
	}			
			
	public static BeanPredicate apiIdNotIn(List<Long> apiId)
	{
		return new BeanPredicate("Service_Version_Api_Fields","API_ID",apiId,9);
	}
	/**
	 * The FIELD_ID factories follow the API_ID ones, with the same operator code for each
	 * comparison.
	 */
	public static BeanPredicate fieldIdEqual(Long fieldId)
	{
		return new BeanPredicate("Service_Version_Api_Fields","FIELD_ID",fieldId,0);
	}			
			
	public static BeanPredicate fieldIdGreaterThanOrEqual(Long fieldId)
	{
		return new BeanPredicate("Service_Version_Api_Fields","FIELD_ID",fieldId,4);
	}			
			
	public static BeanPredicate fieldIdGreaterThan(Long fieldId)
	{
		return new BeanPredicate("Service_Version_Api_Fields","FIELD_ID",fieldId,5);
	}			
			
	public static BeanPredicate fieldIdIn(List<Long> fieldId)
	{
		return new BeanPredicate("Service_Version_Api_Fields","FIELD_ID",fieldId,8);
	}
	
	public static BeanPredicate fieldIdLessThanOrEqual(Long fieldId)
	{
		return new BeanPredicate("Service_Version_Api_Fields","FIELD_ID",fieldId,6);
	}			
			
	public static BeanPredicate fieldIdLessThan(Long fieldId)
	{
		return new BeanPredicate("Service_Version_Api_Fields","FIELD_ID",fieldId,7);
	}			
			
	public static BeanPredicate fieldIdNotEqual(Long fieldId)
	{
		return new BeanPredicate("Service_Version_Api_Fields","FIELD_ID",fieldId,1);
	}			
			
	public static BeanPredicate fieldIdNotIn(List<Long> fieldId)
	{
		return new BeanPredicate("Service_Version_Api_Fields","FIELD_ID",fieldId,9);
	}
	/**
	 * The IS_MANDATORY factories cover only equal, not equal, in and not in, the codes evaluate
	 * handles for this column.
	 */
	public static BeanPredicate isMandatoryEqual(Boolean isMandatory)
	{
		return new BeanPredicate("Service_Version_Api_Fields","IS_MANDATORY",isMandatory,0);
	}				
				
	public static BeanPredicate isMandatoryIn(List<Boolean> isMandatory)
	{
		return new BeanPredicate("Service_Version_Api_Fields","IS_MANDATORY",isMandatory,8);
	}
	
	public static BeanPredicate isMandatoryNotEqual(Boolean isMandatory)
	{
		return new BeanPredicate("Service_Version_Api_Fields","IS_MANDATORY",isMandatory,1);
	}				
				
	public static BeanPredicate isMandatoryNotIn(List<Boolean> isMandatory)
	{
		return new BeanPredicate("Service_Version_Api_Fields","IS_MANDATORY",isMandatory,9);
	}
	
	/**
	 * Joins Service_Version_Api as the base table to this table on API_ID; joinType is passed
	 * through unchanged.
	 */
	public static Join getApiIdJoin(int joinType)
	{
		String[] baseColumns = {"API_ID"};
		String[] refCols = {"API_ID"};
		return new Join("Service_Version_Api","Service_Version_Api_Fields",baseColumns,refCols,joinType);
	}

	/**
	 * Uses the same columns with the roles swapped, so this table is the base and
	 * Service_Version_Api the referenced table.
	 */
	public static Join getReversedApiIdJoin(int joinType)
	{
		String[] refColumns = {"API_ID"};
		String[] baseCols = {"API_ID"};
		return new Join("Service_Version_Api_Fields","Service_Version_Api",baseCols,refColumns,joinType);
	}

	public static Join getApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"API_ID"};
		String[] refCols = {"API_ID"};
		// A null or empty alias falls back to the table with no alias; for example ("a", "") gives
		// Service_Version_Api the alias a and leaves this table unaliased.
		Table baseTable =  baseTableAlias!=null ? !(baseTableAlias.isEmpty()) ?new Table("Service_Version_Api",baseTableAlias): new Table("Service_Version_Api") : new Table("Service_Version_Api");
		Table refTable = refTableAlias!=null ? !(refTableAlias.isEmpty()) ?new Table("Service_Version_Api_Fields",refTableAlias): new Table("Service_Version_Api_Fields") : new Table("Service_Version_Api_Fields");
		return new Join(baseTable,refTable,baseColumns,refCols,joinType);
	}

	public static Join getReversedApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"API_ID"};
		String[] baseCols = {"API_ID"};
		// Because the roles are swapped, refTableAlias names Service_Version_Api and
		// baseTableAlias names this table.
		Table refTable =  refTableAlias!=null ? !(refTableAlias.isEmpty()) ?new Table("Service_Version_Api",refTableAlias): new Table("Service_Version_Api") : new Table("Service_Version_Api");
		Table baseTable = baseTableAlias!=null ? !(baseTableAlias.isEmpty()) ?new Table("Service_Version_Api_Fields",baseTableAlias): new Table("Service_Version_Api_Fields") : new Table("Service_Version_Api_Fields");
		return new Join(baseTable,refTable,baseCols,refColumns,joinType);
	}
	/**
	 * Joins Service_Version_Resource_Field as the base table to this table on FIELD_ID.
	 */
	public static Join getFieldIdJoin(int joinType)
	{
		String[] baseColumns = {"FIELD_ID"};
		String[] refCols = {"FIELD_ID"};
		return new Join("Service_Version_Resource_Field","Service_Version_Api_Fields",baseColumns,refCols,joinType);
	}

	/**
	 * Swaps the roles, so this table is the base and Service_Version_Resource_Field the referenced
	 * table.
	 */
	public static Join getReversedFieldIdJoin(int joinType)
	{
		String[] refColumns = {"FIELD_ID"};
		String[] baseCols = {"FIELD_ID"};
		return new Join("Service_Version_Api_Fields","Service_Version_Resource_Field",baseCols,refColumns,joinType);
	}

	public static Join getFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"FIELD_ID"};
		String[] refCols = {"FIELD_ID"};
		// Follows the same alias rule as the API_ID form: a null or empty alias means the plain
		// table.
		Table baseTable =  baseTableAlias!=null ? !(baseTableAlias.isEmpty()) ?new Table("Service_Version_Resource_Field",baseTableAlias): new Table("Service_Version_Resource_Field") : new Table("Service_Version_Resource_Field");
		Table refTable = refTableAlias!=null ? !(refTableAlias.isEmpty()) ?new Table("Service_Version_Api_Fields",refTableAlias): new Table("Service_Version_Api_Fields") : new Table("Service_Version_Api_Fields");
		return new Join(baseTable,refTable,baseColumns,refCols,joinType);
	}

	public static Join getReversedFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"FIELD_ID"};
		String[] baseCols = {"FIELD_ID"};
		// The reversed form applies refTableAlias to Service_Version_Resource_Field and
		// baseTableAlias to this table.
		Table refTable =  refTableAlias!=null ? !(refTableAlias.isEmpty()) ?new Table("Service_Version_Resource_Field",refTableAlias): new Table("Service_Version_Resource_Field") : new Table("Service_Version_Resource_Field");
		Table baseTable = baseTableAlias!=null ? !(baseTableAlias.isEmpty()) ?new Table("Service_Version_Api_Fields",baseTableAlias): new Table("Service_Version_Api_Fields") : new Table("Service_Version_Api_Fields");
		return new Join(baseTable,refTable,baseCols,refColumns,joinType);
	}
}
