/*
 * Represents one row of the Resource_Identifier_Field table, whose composite key is two Long ids:
 * RESOURCE_ID, which points at a Service_Version_Resource row, and FIELD_ID, which points at a
 * Service_Version_Resource_Field row. Values come in through the two update methods, the setters
 * or readExternal; updateRelations then looks up the referenced beans in the parent dataset and
 * links them. Key objects, persistence Rows, Criteria, predicates and Joins are all built from the
 * same two columns. Each setter clears the cached hashCode so it is computed again from the new
 * ids.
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

/**
 * The two related beans are filled only by their setters or by updateRelations; copying, equals,
 * hashCode and serialization all ignore them.
 */
public class Resource_Identifier_Field implements Entity,Externalizable
{
	
	// Default Constructor
   public Resource_Identifier_Field()
   {
      		// Externalizable deserialization creates instances through this public no-argument
      		// constructor before readExternal runs, so it must stay; parentDataSet stays null
      		// until setParentDataSet is called.
      		hashCode= -1;
   }

	// Constructor for creating new bean in a dataset
	public Resource_Identifier_Field(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		// Both ids start null, so the bean is not a usable key until update or the setters supply
		// them.
		this.parentDataSet= parentDataSet;
		hashCode=-1;
	}
	
	// Constructor for creating copy of an existing bean in a  different dataset
	public Resource_Identifier_Field(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Resource_Identifier_Field sourceBean)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		// Only the two ids are carried over; the related beans and the cached hash are not, so
		// updateRelations has to run again in the new dataset to relink them.
		this.resourceId = sourceBean.getResourceId();
		this.fieldId = sourceBean.getFieldId();
	}

	/**
	 * Immutable key that compares and hashes by the two primitive ids, so it can look up entities
	 * whatever bean instance produced it.
	 */
	public static  class ResourceIdentifierFieldEntityKey implements  Entity.EntityKey
	{

		 private  final int hashcode;
		 private  final long resourceId;
		 private  final long fieldId;


		 protected ResourceIdentifierFieldEntityKey(Object... pkColArray)
		 {
			// The varargs form needs exactly two values, in the order RESOURCE_ID then FIELD_ID;
			// any other count throws before a field is set.
			if( pkColArray.length != 2 )
			{
				   throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			// Each element is cast to Long and unboxed, so both must be non-null Long values.
			resourceId = (Long)pkColArray[ 0 ];
			fieldId = (Long)pkColArray[ 1 ];
			// Uses the same formula as the bean's hashCode for non-null ids, so a bean and its key
			// hash alike; for example, ids 3 and 4 give -1 + 3 + 4 = 6.
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode(resourceId);
			hashValue = hashValue + Long.hashCode(fieldId);
			this.hashcode = hashValue;
		 }
		
		/**
		 * Takes primitives directly, so no null check or count check is needed here.
		 */
		public ResourceIdentifierFieldEntityKey(long resourceId,long fieldId)
		{
			this.resourceId  = resourceId;
			this.fieldId  = fieldId;
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode(resourceId);
			hashValue = hashValue + Long.hashCode(fieldId);
			this.hashcode =hashValue;

		}

   @Override
   public boolean equals(Object object)
   {
       if( object == null )
       {
           return false;
       }
       if( this == object )
       {
           return true;
       }

       if( ! (object instanceof ResourceIdentifierFieldEntityKey) )
       {
           return false;
       }
       ResourceIdentifierFieldEntityKey passedEntityKey = ( ResourceIdentifierFieldEntityKey ) object;
		 // Only the two ids take part; the cached hash is not compared.
		 if (this.resourceId !=  passedEntityKey.resourceId) {
			 return false;
		 }
		 if (this.fieldId !=  passedEntityKey.fieldId) {
			 return false;
		 }
		 return true;
	}
	@Override
	public int hashCode()
	{
		return  hashcode;
	}
	@Override
	public String toString()
   {
       // Produces the ids in key order, for example "[3,4]".
       StringBuilder sb = new StringBuilder();
		 String leftBrace = "[";
       String rightBrace = "]";
       String comma = ",";
		 sb.append(leftBrace);
       sb.append(resourceId);
       sb.append(comma);
       sb.append(fieldId);
		 sb.append(rightBrace);
       return sb.toString();
   }
	}
	
	public Entity getCopy( EntityDataSet newDataSet )
	{
		// The copy belongs to newDataSet and gets only the ids, through the copying constructor.
		Resource_Identifier_Field copy = new Resource_Identifier_Field( newDataSet, this );
		return copy;
	}

	public String getTableNameInDataBase() 
	{
		return "Resource_Identifier_Field";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
	}

	 public EntityKey getPrimaryKey()
	 {
		 // Both ids are unboxed by the key constructor, so they must be set before this is called.
		 Object[] pkValues = new Object[]{
			resourceId,
			fieldId 
		 };
		 ResourceIdentifierFieldEntityKey entityKey = new ResourceIdentifierFieldEntityKey(pkValues);
		 return entityKey;
	 }
	
	/**
    * This method returns a Row object with the Primary Key
    */
   public Row getRowWithPK()
   {
       // Builds a Row that carries only the two key columns, enough to identify this record in the
       // table.
       Row row = new Row( "Resource_Identifier_Field" );
       row.set( "RESOURCE_ID", resourceId );
		 row.set( "FIELD_ID", fieldId );
       return row;
   }

	/*
    * This method returns a Criteria object which has ends with Primary Key.
    *
    */
	public Criteria getPrimaryKeyCriteria()
   {
       Criteria pkCriteria = null;
		 Predicate[] pkPredicates = new Predicate[2];

		 // Both key columns use comparator 0 and are joined with and, so the criteria matches only
		 // the row whose RESOURCE_ID and FIELD_ID both equal this bean's values.
		 Column RESOURCE_IDColumn = new Column( "Resource_Identifier_Field","RESOURCE_ID" );
		 pkCriteria = new Criteria( RESOURCE_IDColumn, resourceId, 0 );
		 Column FIELD_IDColumn = new Column( "Resource_Identifier_Field","FIELD_ID" );
		 pkCriteria = pkCriteria.and( new Criteria( FIELD_IDColumn, fieldId, 0 ) );
      return pkCriteria;
   }

	

	
	
	/**
	 * The same array is handed out by getPKColumnDetails and read by isPrimaryKey; its order,
	 * RESOURCE_ID then FIELD_ID, matches the index order update(EntityRow) reads.
	 */
	private static String[] pkColumns = {"RESOURCE_ID","FIELD_ID",};
	private EntityDataSet parentDataSet;
	private Long resourceId;
	private Long fieldId;
	private Service_Version_Resource resourceIdBean;
	private Service_Version_Resource_Field fieldIdBean;

	
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	public static boolean isPrimaryKey( String... keys )
	{
		// True only if every given name is a key column, and true for no names at all; for
		// example, ("RESOURCE_ID") gives true while ("RESOURCE_ID", "NAME") gives false.
		for( int i = 0; i < keys.length; i++ )
		{
		if( ! ArrayUtils.contains( pkColumns, keys[ i ]   ) )
		{
			return false;
		}
		}
		return true;
		}

	
	
	
	@Override
	public Object get( String columnName )
	{
		// A column name other than the two key columns returns null, the same result as a known
		// column whose value is null.
		if( "RESOURCE_ID".equals(columnName) )
		{
			return getResourceId( );
		}
		else if( "FIELD_ID".equals(columnName) )
		{
			return getFieldId( );
		}
		return null;
	}

	public void setResourceId(Long resourceId)
	{
		this.resourceId = resourceId;
		// Resetting to -1 makes the next hashCode call recompute from the new id; setFieldId does
		// the same.
		hashCode = -1;
	}

	
	public Long getResourceId()
	{
		return this.resourceId;
	}
	public void setFieldId(Long fieldId)
	{
		this.fieldId = fieldId;
		hashCode = -1;
	}

	
	public Long getFieldId()
	{
		return this.fieldId;
	}

	
	public void setResourceIdBean(Service_Version_Resource resourceIdBean)
	{
		this.resourceIdBean = resourceIdBean;
	}

	
	public Service_Version_Resource getResourceIdBean()
	{
		return this.resourceIdBean;
	}
	public void setFieldIdBean(Service_Version_Resource_Field fieldIdBean)
	{
		this.fieldIdBean = fieldIdBean;
	}

	
	public Service_Version_Resource_Field getFieldIdBean()
	{
		return this.fieldIdBean;
	}
	
	
	public static Predicate getPKPredicate(Long resourceId,Long fieldId)
	{
		// The combined predicate is true only when both the resource-id and field-id predicates
		// are true.
		return PredicateUtils.allPredicate( new Predicate[]{
			Resource_Identifier_Field.resourceIdEqual( resourceId ),
			Resource_Identifier_Field.fieldIdEqual( fieldId )
		});
	}
	

	public  void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if( row != null )
		{
			// A null row leaves the bean unchanged; a row from another table throws before any
			// field changes, and both columns are read by name and cast to Long.
			if( ! row.getOriginalTableName().equals( getTableNameInDataBase() ))
			{
				throw new IllegalArgumentException("Tablenames do not match");
			}
			setResourceId( (Long)row.get("RESOURCE_ID") );
			setFieldId( (Long)row.get("FIELD_ID") );
		}
	};

	public void update(EntityRow row) throws SQLException
	{
		if( row != null )
		{
			if( ! row.getTableName().equals( getTableNameInDataBase() ))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// With all values present both ids are replaced; otherwise only the positions the row
			// reports as present are written, so absent columns keep their current values.
			if( row.allColumnValuesPresent() )
			{
				setResourceId( (Long)row.get( 0 ) );
				setFieldId( (Long)row.get( 1 ) );
			}
			else
			{
				if( row.isColumnValuePresent( 0 ) )
				{
					setResourceId( (Long)row.get( 0 ) );
				}
				if( row.isColumnValuePresent( 1 ) )
				{
					setFieldId( (Long)row.get( 1 ) );
				}
			}
		}
	}
	public void updateRelations()
	{
	
	Service_Version_Resource resourceIdentifierFieldFkEntity=null;
         // parentDataSet must be set, because it is used for every lookup; a null id skips its
         // lookup and leaves the matching bean as it was.
         if( this.resourceId !=  null )
         {
             // When RESOURCE_ID is the referenced class's primary key, a direct key lookup is
             // used; otherwise the dataset is searched with an equality predicate on that column.
             if( Service_Version_Resource.isPrimaryKey( "RESOURCE_ID" ) )
             {
             	Service_Version_Resource.ServiceVersionResourceEntityKey  key = new Service_Version_Resource.ServiceVersionResourceEntityKey(this.resourceId);
					resourceIdentifierFieldFkEntity = (Service_Version_Resource)parentDataSet.getEntity("Service_Version_Resource",key);
             }
             else
             {
                com.zoho.creator.entitymodel.BeanPredicate resourceIdentifierFieldFkPredicate = Service_Version_Resource.resourceIdEqual(this.resourceId);
                resourceIdentifierFieldFkEntity = (Service_Version_Resource)parentDataSet.getEntity(resourceIdentifierFieldFkPredicate);
             }
         }
         // A related bean is stored and indexed only when found; if none is found, any bean set
         // earlier is not cleared.
         if(resourceIdentifierFieldFkEntity != null)
         {
             setResourceIdBean(resourceIdentifierFieldFkEntity);
				 parentDataSet.updateRelationIndex(resourceIdentifierFieldFkEntity,this,"RESOURCE_ID");
         }
	Service_Version_Resource_Field resourceIdentifierFieldFk1Entity=null;
         // Same steps as for RESOURCE_ID, here resolving FIELD_ID against
         // Service_Version_Resource_Field and indexing the link under FIELD_ID.
         if( this.fieldId !=  null )
         {
             if( Service_Version_Resource_Field.isPrimaryKey( "FIELD_ID" ) )
             {
             	Service_Version_Resource_Field.ServiceVersionResourceFieldEntityKey  key = new Service_Version_Resource_Field.ServiceVersionResourceFieldEntityKey(this.fieldId);
					resourceIdentifierFieldFk1Entity = (Service_Version_Resource_Field)parentDataSet.getEntity("Service_Version_Resource_Field",key);
             }
             else
             {
                com.zoho.creator.entitymodel.BeanPredicate resourceIdentifierFieldFk1Predicate = Service_Version_Resource_Field.fieldIdEqual(this.fieldId);
                resourceIdentifierFieldFk1Entity = (Service_Version_Resource_Field)parentDataSet.getEntity(resourceIdentifierFieldFk1Predicate);
             }
         }
         if(resourceIdentifierFieldFk1Entity != null)
         {
             setFieldIdBean(resourceIdentifierFieldFk1Entity);
				 parentDataSet.updateRelationIndex(resourceIdentifierFieldFk1Entity,this,"FIELD_ID");
         }
	}

	
	
	// Operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate( String fieldName, Object value, int operation )
	{
		// Handles only the two key columns; the value's expected type depends on the code: any
		// object for 0 and 1, a Long for 4 to 7 and a Collection for 8 and 9.
		if( "RESOURCE_ID".equals( fieldName ) )
		{
			switch( operation )
			{
				case  0 :
				{
					return BeanPredicateUtil.equal( getResourceId(), value );
				}

				case  1 :
				{
					return BeanPredicateUtil.notEqual( getResourceId(), value );
				}

				case  4 :
				{
					// The cast throws ClassCastException when value is not a Long, so comparison
					// codes need a Long argument.
					return BeanPredicateUtil.greaterThanOrEqual( getResourceId(), (Long)value );
				}

				case  5 :
				{
					return BeanPredicateUtil.greaterThan( getResourceId(), (Long)value );
				}

				case  6 :
				{
					return BeanPredicateUtil.lessThanOrEqual( getResourceId(), (Long)value );
				}

				case  7 :
				{
					return BeanPredicateUtil.lessThan( getResourceId(), (Long)value );
				}

				case  8 :
				{
					return BeanPredicateUtil.in( getResourceId(), (Collection)value );
				}

				case  9 :
				{
					return BeanPredicateUtil.notIn( getResourceId(), (Collection)value );
				}

			}
		}	
		else if( "FIELD_ID".equals( fieldName ) )
		{
			switch( operation )
			{
				case  0 :
				{
					return BeanPredicateUtil.equal( getFieldId(), value );
				}

				case  1 :
				{
					return BeanPredicateUtil.notEqual( getFieldId(), value );
				}

				case  4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual( getFieldId(), (Long)value );
				}

				case  5 :
				{
					return BeanPredicateUtil.greaterThan( getFieldId(), (Long)value );
				}

				case  6 :
				{
					return BeanPredicateUtil.lessThanOrEqual( getFieldId(), (Long)value );
				}

				case  7 :
				{
					return BeanPredicateUtil.lessThan( getFieldId(), (Long)value );
				}

				case  8 :
				{
					return BeanPredicateUtil.in( getFieldId(), (Collection)value );
				}

				case  9 :
				{
					return BeanPredicateUtil.notIn( getFieldId(), (Collection)value );
				}

			}
		}	
		// An unknown field name, or a code the switches do not list such as 2 or 3, evaluates to
		// false.
		return false;
	}

	@Override 
	public boolean equals(Object object)
	{
		if( object == null )
		{
			return false;
		}
		if( this == object )
		{
			return true;
		}
		if( ! (object instanceof Resource_Identifier_Field) )
		{
			return false;
		}
		Resource_Identifier_Field passedResource_Identifier_Field = (Resource_Identifier_Field)object;


		// Two null ids count as equal while one null and one set do not; only the ids are
		// compared, so beans in different datasets with the same ids are equal.
		boolean isPassedResourceIdNull = passedResource_Identifier_Field.getResourceId() == null;
		boolean isThisResourceIdNull = this.resourceId == null;
		if( !(isPassedResourceIdNull || isThisResourceIdNull) )	
		{
			if( ! passedResource_Identifier_Field.getResourceId().equals( this.resourceId ) )
			{
				return false;
			}
		}
		else
		{
			if( isPassedResourceIdNull != isThisResourceIdNull )
			{
				return false;
			}
		}


		boolean isPassedFieldIdNull = passedResource_Identifier_Field.getFieldId() == null;
		boolean isThisFieldIdNull = this.fieldId == null;
		if( !(isPassedFieldIdNull || isThisFieldIdNull) )	
		{
			if( ! passedResource_Identifier_Field.getFieldId().equals( this.fieldId ) )
			{
				return false;
			}
		}
		else
		{
			if( isPassedFieldIdNull != isThisFieldIdNull )
			{
				return false;
			}
		}


		return true;
	}

	/**
	 * Cached hash shared by hashCode and both setters; -1 marks it as not yet computed.
	 */
	private int hashCode = -1;
	@Override 
	public int hashCode()
	{
		// The value is computed on the first call after the ids were last set, starting at -1
		// and adding each non-null id's hash. For example, resourceId 10 and fieldId 20 give -1 +
		// 10 + 20 = 29. If the sum comes out as -1, as it does when both ids are null, the check
		// stays true and the sum is redone on every call.
		if( hashCode == -1 )
		{
			if(  resourceId !=  null  )
			{
				hashCode  = hashCode +  resourceId.hashCode() ;
			}
			if(  fieldId !=  null  )
			{
				hashCode  = hashCode +  fieldId.hashCode() ;
			}
		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append( getTableNameInDataBase() );
		sb.append( equal );
		sb.append( "{" );
		sb.append( "RESOURCE_ID" );
		sb.append( equal );
		sb.append( getResourceId() );
		sb.append( comma );
		sb.append( "FIELD_ID" );
		sb.append( equal );
		sb.append( getFieldId() );
		sb.append( "}" );
		return sb.toString();
	}

	static final long serialVersionUID = -337093407;
	// Each value is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal( ObjectOutput out ) throws IOException
	{
		// Writes resourceId first and fieldId second; readExternal must read them in that same
		// order.
		if( resourceId == null )
		{
			out.writeByte( 112 );
		}
		else
		{
			out.writeByte( 115 );
			out.writeLong( this.resourceId );
		}
		if( fieldId == null )
		{
			out.writeByte( 112 );
		}
		else
		{
			out.writeByte( 115 );
			out.writeLong( this.fieldId );
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 112 is read as present, followed by an eight-byte long; a null
		// marker leaves the field as it is.
		if( in.readByte() != 112 )
		{
			this.resourceId = in.readLong();
		}
		if( in.readByte() != 112 )
		{
			this.fieldId = in.readLong();
		}
	}
	
	public static BeanPredicate resourceIdEqual(Long resourceId){
		// Each factory builds a predicate on this table for one column, using the operation codes
		// listed above evaluate, so the In and NotIn forms take a list.
		return new BeanPredicate( "Resource_Identifier_Field", "RESOURCE_ID", resourceId, 0 );
	}

	public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId){
		return new BeanPredicate( "Resource_Identifier_Field", "RESOURCE_ID", resourceId, 4 );
	}

	public static BeanPredicate resourceIdGreaterThan(Long resourceId){
		return new BeanPredicate( "Resource_Identifier_Field", "RESOURCE_ID", resourceId, 5 );
	}

	public static BeanPredicate resourceIdIn(List<Long> resourceId){
		return new BeanPredicate( "Resource_Identifier_Field", "RESOURCE_ID", resourceId, 8 );
	}

	public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId){
		return new BeanPredicate( "Resource_Identifier_Field", "RESOURCE_ID", resourceId, 6 );
	}

	public static BeanPredicate resourceIdLessThan(Long resourceId){
		return new BeanPredicate( "Resource_Identifier_Field", "RESOURCE_ID", resourceId, 7 );
	}

	public static BeanPredicate resourceIdNotEqual(Long resourceId){
		return new BeanPredicate( "Resource_Identifier_Field", "RESOURCE_ID", resourceId, 1 );
	}

	public static BeanPredicate resourceIdNotIn(List<Long> resourceId){
		return new BeanPredicate( "Resource_Identifier_Field", "RESOURCE_ID", resourceId, 9 );
	}

	public static BeanPredicate fieldIdEqual(Long fieldId){
		return new BeanPredicate( "Resource_Identifier_Field", "FIELD_ID", fieldId, 0 );
	}

	public static BeanPredicate fieldIdGreaterThanOrEqual(Long fieldId){
		return new BeanPredicate( "Resource_Identifier_Field", "FIELD_ID", fieldId, 4 );
	}

	public static BeanPredicate fieldIdGreaterThan(Long fieldId){
		return new BeanPredicate( "Resource_Identifier_Field", "FIELD_ID", fieldId, 5 );
	}

	public static BeanPredicate fieldIdIn(List<Long> fieldId){
		return new BeanPredicate( "Resource_Identifier_Field", "FIELD_ID", fieldId, 8 );
	}

	public static BeanPredicate fieldIdLessThanOrEqual(Long fieldId){
		return new BeanPredicate( "Resource_Identifier_Field", "FIELD_ID", fieldId, 6 );
	}

	public static BeanPredicate fieldIdLessThan(Long fieldId){
		return new BeanPredicate( "Resource_Identifier_Field", "FIELD_ID", fieldId, 7 );
	}

	public static BeanPredicate fieldIdNotEqual(Long fieldId){
		return new BeanPredicate( "Resource_Identifier_Field", "FIELD_ID", fieldId, 1 );
	}

	public static BeanPredicate fieldIdNotIn(List<Long> fieldId){
		return new BeanPredicate( "Resource_Identifier_Field", "FIELD_ID", fieldId, 9 );
	}


	
	

	/**
	 * Base table is Service_Version_Resource and reference table is this one, matched on
	 * RESOURCE_ID; the reversed form swaps the two tables.
	 */
	public static Join getResourceIdJoin(int joinType)
	{
		String[] baseColumns  = {"RESOURCE_ID"};
		String[] refColumns   = {"RESOURCE_ID"};
		return new Join( "Service_Version_Resource", "Resource_Identifier_Field", baseColumns, refColumns, joinType ); 
	}

	public static Join getReversedResourceIdJoin(int joinType)
	{
		String[] refColumns   = {"RESOURCE_ID"};
		String[] baseColumns  = {"RESOURCE_ID"};
		return new Join( "Resource_Identifier_Field", "Service_Version_Resource", baseColumns, refColumns, joinType ); 
	}
	/**
	 * A null or empty alias gives an unaliased Table, so either side can be aliased on its own,
	 * for example when the same table is joined twice.
	 */
	public static Join getResourceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns  = {"RESOURCE_ID"};
		String[] refColumns   = {"RESOURCE_ID"};
		Table baseTable=null;
		Table refTable=null;
		if( baseTableAlias == null || baseTableAlias.isEmpty() )
		{
			baseTable = new Table( "Service_Version_Resource" );
		}
		else
		{
			baseTable = new Table( "Service_Version_Resource", baseTableAlias );
		}
		if( refTableAlias == null || refTableAlias.isEmpty() )
		{
			refTable = new Table( "Resource_Identifier_Field" );
		}
		else
		{
			refTable = new Table( "Resource_Identifier_Field", refTableAlias );
		}
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
	/**
	 * In the reversed form baseTableAlias names this table and refTableAlias names
	 * Service_Version_Resource, the opposite of the unreversed method.
	 */
	public static Join getReversedResourceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns   = {"RESOURCE_ID"};
		String[] baseColumns  = {"RESOURCE_ID"};
		Table baseTable=null;
		Table refTable=null;
		if( refTableAlias == null || refTableAlias.isEmpty() )
		{
			refTable = new Table( "Service_Version_Resource" );
		}
		else
		{
			refTable = new Table( "Service_Version_Resource", refTableAlias );
		}
		if( baseTableAlias == null || baseTableAlias.isEmpty() )
		{
			baseTable = new Table( "Resource_Identifier_Field" );
		}
		else
		{
			baseTable = new Table( "Resource_Identifier_Field", baseTableAlias );
		}
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
	/**
	 * Same pattern as the RESOURCE_ID joins, linking Service_Version_Resource_Field to this table
	 * on FIELD_ID, with matching reversed and aliased forms below.
	 */
	public static Join getFieldIdJoin(int joinType)
	{
		String[] baseColumns  = {"FIELD_ID"};
		String[] refColumns   = {"FIELD_ID"};
		return new Join( "Service_Version_Resource_Field", "Resource_Identifier_Field", baseColumns, refColumns, joinType ); 
	}

	public static Join getReversedFieldIdJoin(int joinType)
	{
		String[] refColumns   = {"FIELD_ID"};
		String[] baseColumns  = {"FIELD_ID"};
		return new Join( "Resource_Identifier_Field", "Service_Version_Resource_Field", baseColumns, refColumns, joinType ); 
	}
	public static Join getFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns  = {"FIELD_ID"};
		String[] refColumns   = {"FIELD_ID"};
		Table baseTable=null;
		Table refTable=null;
		if( baseTableAlias == null || baseTableAlias.isEmpty() )
		{
			baseTable = new Table( "Service_Version_Resource_Field" );
		}
		else
		{
			baseTable = new Table( "Service_Version_Resource_Field", baseTableAlias );
		}
		if( refTableAlias == null || refTableAlias.isEmpty() )
		{
			refTable = new Table( "Resource_Identifier_Field" );
		}
		else
		{
			refTable = new Table( "Resource_Identifier_Field", refTableAlias );
		}
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
	public static Join getReversedFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns   = {"FIELD_ID"};
		String[] baseColumns  = {"FIELD_ID"};
		Table baseTable=null;
		Table refTable=null;
		if( refTableAlias == null || refTableAlias.isEmpty() )
		{
			refTable = new Table( "Service_Version_Resource_Field" );
		}
		else
		{
			refTable = new Table( "Service_Version_Resource_Field", refTableAlias );
		}
		if( baseTableAlias == null || baseTableAlias.isEmpty() )
		{
			baseTable = new Table( "Resource_Identifier_Field" );
		}
		else
		{
			baseTable = new Table( "Resource_Identifier_Field", baseTableAlias );
		}
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
}
