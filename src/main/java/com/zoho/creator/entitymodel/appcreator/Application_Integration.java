/*
 * Maps one row of the Application_Integration table to an in-memory entity: an application id
 * linked to an integrated application id, with an optional integration order. The two ids form the
 * composite primary key. getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria and getPKPredicate
 * each express that pair for a different consumer, and equals and hashCode look only at that pair,
 * so an entity and its ApplicationIntegrationEntityKey hash alike when both ids are set. Column
 * values come in through the setters or the two update methods and go out through get, evaluate,
 * toString or writeExternal. updateRelations uses the owning EntityDataSet to resolve both ids to
 * WebApplication entities and record them in that data set's relation index, so parentDataSet must
 * be set first. The static BeanPredicate factories and Join builders let callers filter these
 * entities in memory and join the table to WebApplication in queries.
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

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Being Externalizable, the class is serialized only through writeExternal and readExternal.
 * Deserialization creates the instance with the public no-argument constructor before readExternal
 * fills it.
 */
public class Application_Integration implements com.zoho.creator.entitymodel.Entity, Externalizable
	{
		static final long serialVersionUID = -519924943L; 
		/**
		 * Cached hash, where -1 means not yet computed; every constructor resets it so that
		 * hashCode works it out from the key ids.
		 */
		private int hashCode = -1;
		/**
		 * The data set that owns this entity, through which updateRelations resolves foreign keys.
		 * It is not serialized, so a deserialized or default-constructed entity has none until
		 * setParentDataSet is called.
		 */
		private EntityDataSet parentDataSet;

		/**
		 * Default constructor
		 *
		 */
		public Application_Integration()
		  {
		    this.hashCode = -1;  
		  }

		public Application_Integration(EntityDataSet parentDataSet)
		  	{ 
		    	this.parentDataSet = parentDataSet; 
		    	this.hashCode = -1;          
		}
		/**
		 * Copies only the three column values and attaches the copy to the given data set. The
		 * WebApplication bean references stay null, so bean links exist on the copy only after
		 * updateRelations runs against its new data set.
		 */
		public Application_Integration(EntityDataSet parentDataSet, Application_Integration sourceEntity)
		  { 
		    this.parentDataSet=parentDataSet;
		    this.hashCode = -1;           
		    this.applicationId = sourceEntity.getApplicationId();
		    this.integratedApplicationId = sourceEntity.getIntegratedApplicationId();
		    this.integrationOrder = sourceEntity.getIntegrationOrder();
		    
		    
		  }
		  //Methods to return new Copy of Entity Object
		  public Entity getCopy(EntityDataSet parentDataSet)
		  {
			  return new Application_Integration(parentDataSet,this);
		  }
	
		  public String getTableNameInDataBase()
		  {
			  // Both update methods compare incoming rows against this name, and it is the table
			  // named in the Criteria, BeanPredicates and Joins built below.
			  return "Application_Integration";
		  }
	
		  public EntityDataSet getParentDataSet()
		  {
			  return this.parentDataSet;    
		  }
		  public void setParentDataSet( EntityDataSet parentDataSet )
		  {
			  this.parentDataSet=parentDataSet;    
		  }
		
		/**
	     * EntityKey for Class
	     */
	    public static class ApplicationIntegrationEntityKey implements Entity.EntityKey
	    {
	    	/**
	    	 * Computed once in the constructor, since both key fields are final and cannot change
	    	 * afterwards.
	    	 */
	    	private final int hashcode;
	    	
	    	private final long applicationId;

		    private final long integratedApplicationId;

	    /**
	     * Takes the key values in primary-key column order, as getPrimaryKey passes them, and
	     * exactly two are required. Each element must be a non-null Long, because otherwise the
	     * cast and unboxing throw ClassCastException or NullPointerException.
	     */
	    protected ApplicationIntegrationEntityKey(Object... pkColArray){
	        if(pkColArray.length != 2)
	        {
	            throw new RuntimeException( "No of primary key columns passed is not equal to the no of primary key columns in the table" );
	        }
	        this.applicationId= (long) (Long) pkColArray[0];
	        this.integratedApplicationId= (long) (Long) pkColArray[1];
	        // Uses the same formula as the entity's hashCode: for ids 5 and 7 it gives -1 + 5 + 7
	        // = 11, so a key and the entity it came from hash to the same value.
	        int hashValue=-1;
	        hashValue += Long.hashCode( this.applicationId );
	        hashValue += Long.hashCode( this.integratedApplicationId );
	        hashcode = hashValue;
	    }

	    /**
	     * For callers that already hold primitive ids. It computes the hash exactly like the
	     * varargs constructor, so both forms built from the same pair are equal and hash alike.
	     */
	    public ApplicationIntegrationEntityKey(long applicationId, long integratedApplicationId)
	    {
	    	this.applicationId= applicationId;
	    	this.integratedApplicationId= integratedApplicationId;
	        int hashValue=-1;
	        hashValue += Long.hashCode( this.applicationId );
	        hashValue += Long.hashCode( this.integratedApplicationId );
	        hashcode = hashValue;
	    }
	    
	    @Override
	    public boolean equals(Object object)
	    {
	        if(object==null)
	        {
	            return false;
	        }
	        
	        if(this == object)
	        {
	            return true;
	        }
	        // A key compares only against keys of this class, so an Application_Integration entity
	        // with the same ids is never equal to its key.
	        if(!(object instanceof ApplicationIntegrationEntityKey))
	        {
	            
	            return false;
	        }
	        ApplicationIntegrationEntityKey passedEntityKey = (ApplicationIntegrationEntityKey)object;
	        if(this.applicationId != passedEntityKey.applicationId)
	        {
	            return false;
	        }
	        if(this.integratedApplicationId != passedEntityKey.integratedApplicationId)
	        {
	            return false;
	        }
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
	        // Renders the pair as [applicationId,integratedApplicationId], for example [5,7].
	        StringBuilder sb = new StringBuilder();
	    	String leftBrace = "[", rightBrace = "]", comma = ",";
	        sb.append(leftBrace);
	        sb.append(this.applicationId);
	        sb.append(comma);
	        sb.append(this.integratedApplicationId);
	        sb.append(rightBrace);
	        return sb.toString();
	    }
	}
	    
	    
		/**
		 * Returns the primary key values of the Entity
		 * The order of this key is similar to the order of primary key columns in the corresponding table
		 
		 @return EntityKey The Entity Key <code>EntityKey</code> 
		 */
		public EntityKey getPrimaryKey()
		{
			// The Long fields are placed in the array in key-column order. Both must be non-null,
			// because the key constructor unboxes them.
			Object[] pkValues = 
			{
				this.applicationId,
				this.integratedApplicationId
			};
			return new ApplicationIntegrationEntityKey( pkValues );
		}
	    
	    /**
		 * Returns a Row which contains the primary key field object of this Entity Object
		 
		 @return Row Primary Key Row <code>Row</code> 
		 */
		public Row getRowWithPK()
		{
			// Sets only the two key columns and leaves INTEGRATION_ORDER out of the row.
			Row row = new Row("Application_Integration");
	        row.set("APPLICATION_ID",this.applicationId);
	        
	        row.set("INTEGRATED_APPLICATION_ID",this.integratedApplicationId);
			return row;
		}
		/**
	     * Returns the primary key Criteria of this Entity
	     
	     @return Criteria Criteria according to the Primary Key fields Of Entity <code>Criteria</code> 
	     */
	    public Criteria getPrimaryKeyCriteria()
	    {
	    	// Starts from a criteria on APPLICATION_ID and ANDs on a criteria on
	    	// INTEGRATED_APPLICATION_ID. Both use comparator code 0 and columns qualified with
	    	// this table's name, so the result constrains both key columns at once.
	    	Criteria pkCriteria=null;
	        Predicate[] pkPredicates = new Predicate[2];
	            Column APPLICATION_IDColumn= new Column("Application_Integration","APPLICATION_ID");
	                    pkCriteria=new Criteria(APPLICATION_IDColumn,this.applicationId,0);
	                    	                Column INTEGRATED_APPLICATION_IDColumn= new Column("Application_Integration","INTEGRATED_APPLICATION_ID");
	                    pkCriteria=pkCriteria.and(new Criteria(INTEGRATED_APPLICATION_IDColumn,this.integratedApplicationId,0));
	                    	        return pkCriteria;
	    }  
	    	
	    	
			
	    	/**
	    	 * Key columns in the order used by getPrimaryKey and getRowWithPK. getPKColumnDetails
	    	 * hands out this same array, so callers must not write into it, or isPrimaryKey
	    	 * changes along with it.
	    	 */
	    	private static String[] pkColumns = { "APPLICATION_ID", "INTEGRATED_APPLICATION_ID" };
	    	public static String[] getPKColumnDetails() {
	    			return pkColumns;
	    		}

	    		/**
	    		 * To check whether the given combination of columns is the primary
	    		 * key of the table or a part of that. Returns false as soon as a
	    		 * column is not a primary key column.
	    		 *
	    		 * @param columns EntityColumn(s)
	    		 */
	    		public static boolean isPrimaryKey(String... columns)
	    		{
	    			// With no arguments the loop never runs and the method returns true. Duplicate
	    			// names are accepted, and matching is exact and case-sensitive, so
	    			// "application_id" is rejected.
	    			for( int i=0; i<columns.length; i++ )
	    			{
	    				if( !ArrayUtils.contains((Object[]) pkColumns, columns[i]) )
	    				{
	    					return false;
	    				}
	    			}
	    			return true;
	    		}
		
		/**
		 * Column values are boxed so that null can stand for an unset column; equals, hashCode and
		 * writeExternal each handle null separately.
		 */
		private Long applicationId;
		private Long integratedApplicationId;
		private Long integrationOrder;
	
	    /**
	     * WebApplication entities that updateRelations resolves from applicationId and
	     * integratedApplicationId. They are not compared by equals, copied by the copy constructor
	     * or serialized.
	     */
	    private WebApplication applicationIdBean;
	    private WebApplication integratedApplicationIdBean;
	    
		/**
		 * Method to get the column values according to the column name passed
		 * 
		 * @param columnName
		 *            Name of the column whose value needs to be retrieved
		 */
		public Object get(String columnName)
		{
			// Column names must match exactly. An unknown name returns null, which looks the same
			// as a column whose value is null.
			if("APPLICATION_ID".equals(columnName)){
			    return this.getApplicationId();
			}
			else if("INTEGRATED_APPLICATION_ID".equals(columnName)){
			    return this.getIntegratedApplicationId();
			}
			else if("INTEGRATION_ORDER".equals(columnName)){
			    return this.getIntegrationOrder();
			}
			return null;
		}

		/**
		* Method to set value for the Entity column APPLICATION_ID
		*
		* @param Long p the value to be set
		*/
		public void setApplicationId(Long p)
		{
			this.applicationId=p;
		}
		/**
		* Method to get value of the Entity column APPLICATION_ID
		*
		* return Long the value of the Column APPLICATION_ID
		*/
		public Long getApplicationId()
		{
			return this.applicationId;
		}
		
	
		/**
		* Method to set value for the Entity column INTEGRATED_APPLICATION_ID
		*
		* @param Long p the value to be set
		*/
		public void setIntegratedApplicationId(Long p)
		{
			this.integratedApplicationId=p;
		}
		/**
		* Method to get value of the Entity column INTEGRATED_APPLICATION_ID
		*
		* return Long the value of the Column INTEGRATED_APPLICATION_ID
		*/
		public Long getIntegratedApplicationId()
		{
			return this.integratedApplicationId;
		}
		
	
		/**
		* Method to set value for the Entity column INTEGRATION_ORDER
		*
		* @param Long p the value to be set
		*/
		public void setIntegrationOrder(Long p)
		{
			this.integrationOrder=p;
		}
		/**
		* Method to get value of the Entity column INTEGRATION_ORDER
		*
		* return Long the value of the Column INTEGRATION_ORDER
		*/
		public Long getIntegrationOrder()
		{
			return this.integrationOrder;
		}
		
	
	
	/**
	 * Normally set by updateRelations. A direct call only assigns the field and records nothing in
	 * the data set's relation index.
	 */
	public void setApplicationIdBean(WebApplication beanObj)  {
		this.applicationIdBean=beanObj;
	}
	public WebApplication getApplicationIdBean() {
		return this.applicationIdBean;
	}

	
	public void setIntegratedApplicationIdBean(WebApplication beanObj)  {
		this.integratedApplicationIdBean=beanObj;
	}
	public WebApplication getIntegratedApplicationIdBean() {
		return this.integratedApplicationIdBean;
	}

	/**
		 * Returns the Predicate to Get Entity Data with Primary Key
		 *
		 * @param  Long applicationId 
		 * @param  Long integratedApplicationId 
		 * @return Predicate Predicate to Get Entity Data with Primary Key <code>Predicate</code>
		 */
	public static Predicate getPKPredicate(final Long applicationId,final  Long integratedApplicationId)
	{
		// allPredicate accepts an object only when both per-column predicates accept it, so this
		// matches on the full composite key.
		return PredicateUtils.allPredicate( new Predicate[]{ applicationIdEqual(applicationId),integratedApplicationIdEqual(integratedApplicationId),} );
	}

		

	/**
	* Method to update the current Row with the values of the passed Row
	* This does not check for primary key equality of the Rows
	*
	* @param row the Row whose values will be set in the current Row
	*/
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
	// A null row is ignored rather than clearing the entity.
	if( row == null )
	return;
	// The original table name is compared case-sensitively, so a row from any other table is
	// rejected before any field changes.
	if( !row.getOriginalTableName().equals(getTableNameInDataBase()) )
	{
	throw new IllegalArgumentException("Tablenames do not match");
	}
	    
	// Each of the three columns is overwritten with whatever the row returns. Each value must be a
	// Long or null, or the cast throws ClassCastException after the earlier columns have already
	// been set.
	this.setApplicationId((Long)row.get("APPLICATION_ID"));
	this.setIntegratedApplicationId((Long)row.get("INTEGRATED_APPLICATION_ID"));
	this.setIntegrationOrder((Long)row.get("INTEGRATION_ORDER"));
	}
	/**
	 * Reads columns by position: index 0 is APPLICATION_ID, 1 is INTEGRATED_APPLICATION_ID and 2
	 * is INTEGRATION_ORDER, the same order used by get, toString and writeExternal.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
	{
	if(row==null)
	{
	    return;
	}
	if(!row.getTableName().equals(getTableNameInDataBase()))
	{
	    throw new IllegalArgumentException("Table names do not match");
	}
	// When the row carries every column, all three are copied. Otherwise only the columns present
	// are copied, so a partial row holding just index 2 updates integrationOrder and keeps both
	// ids.
	if(row.allColumnValuesPresent())
	{
	    this.setApplicationId((Long)row.get(0));
	    this.setIntegratedApplicationId((Long)row.get(1));
	    this.setIntegrationOrder((Long)row.get(2));
	}
	else
	{
		if(row.isColumnValuePresent(0))
		{
		this.setApplicationId((Long)row.get(0));
		}
		if(row.isColumnValuePresent(1))
		{
		this.setIntegratedApplicationId((Long)row.get(1));
		}
		if(row.isColumnValuePresent(2))
		{
		this.setIntegrationOrder((Long)row.get(2));
		}
	}
	}
	
	/**
	 * Updates the relation Bean objects of this entity(if present in the map)
	 * To get the new references, use setter/getter methods of that relation bean
	 */
	public void updateRelations()
	{
	  // Each foreign key is resolved the same way. A null id skips the lookup, and when no entity
	  // is found, the bean set by an earlier call is kept rather than cleared.
	  WebApplication applicationIntegrationFk1Entity = null;
	  if(applicationId != null)
	{
	  // If APPLICATION_ID is WebApplication's primary key, the target is fetched by key; otherwise
	  // the lookup uses a BeanPredicate on that column. Either path dereferences parentDataSet,
	  // which must be set.
	  if(WebApplication.isPrimaryKey("APPLICATION_ID"))
	  {
	WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
	applicationIntegrationFk1Entity = (WebApplication) parentDataSet.getEntity("WebApplication", key);
	}
	  else
	  {
		BeanPredicate applicationIntegrationFk1Predicate = WebApplication.applicationIdEqual(applicationId);
		applicationIntegrationFk1Entity = (WebApplication) parentDataSet.getEntity(applicationIntegrationFk1Predicate);
	}
	}
	  if(applicationIntegrationFk1Entity != null)
	{
	  this.setApplicationIdBean(applicationIntegrationFk1Entity);
	  // Registers the link in the data set's relation index under APPLICATION_ID, after the bean
	  // has been set on this entity.
	  parentDataSet.updateRelationIndex(applicationIntegrationFk1Entity, this, "APPLICATION_ID");
	}
	  WebApplication applicationIntegrationFk2Entity = null;
	  if(integratedApplicationId != null)
	{
	  // The integrated id also points at WebApplication's APPLICATION_ID column, so the same key
	  // check and lookup are repeated with integratedApplicationId.
	  if(WebApplication.isPrimaryKey("APPLICATION_ID"))
	  {
	WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(integratedApplicationId);
	applicationIntegrationFk2Entity = (WebApplication) parentDataSet.getEntity("WebApplication", key);
	}
	  else
	  {
		BeanPredicate applicationIntegrationFk2Predicate = WebApplication.applicationIdEqual(integratedApplicationId);
		applicationIntegrationFk2Entity = (WebApplication) parentDataSet.getEntity(applicationIntegrationFk2Predicate);
	}
	}
	  if(applicationIntegrationFk2Entity != null)
	{
	  this.setIntegratedApplicationIdBean(applicationIntegrationFk2Entity);
	  // Indexed under INTEGRATED_APPLICATION_ID, so the two links are registered under different
	  // column names even when both ids name the same WebApplication.
	  parentDataSet.updateRelationIndex(applicationIntegrationFk2Entity, this, "INTEGRATED_APPLICATION_ID");
	}
	}
	
	/**
	 		* Method to check whether this Entity satisfies the given PredicateConstants
	  * @param fieldName ColumnName
	  * @param value Value Object
	  * @param PredicateConstants predicate constant value
	  * return value boolean Value 
	  */
	public boolean evaluate(String fieldName, Object value, int PredicateConstants)
	{
	    // Codes map to comparisons as the factory methods below build them: 0 equal, 1 not equal,
	    // 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. Any other
	    // code, including 2 and 3, returns false, as does an unknown field name.
	    if("APPLICATION_ID".equals(fieldName)){
	        switch(PredicateConstants){
		            case 0 : return BeanPredicateUtil.equal(this.getApplicationId(),value);
		            case 1 : return BeanPredicateUtil.notEqual(this.getApplicationId(),value);
					// The ordering comparisons cast value to Long, so any other type throws
					// ClassCastException; the in and not-in cases expect a Collection instead.
					case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long)value);
					case 5 : return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long)value);
					case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long)value);
					case 7 : return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long)value);
					case 8 : return BeanPredicateUtil.in(this.getApplicationId(),(java.util.Collection)value);
					case 9 : return BeanPredicateUtil.notIn(this.getApplicationId(),(java.util.Collection)value);
		            default: return false;
	        }
	    }
	    else if("INTEGRATED_APPLICATION_ID".equals(fieldName)){
	        switch(PredicateConstants){
		            case 0 : return BeanPredicateUtil.equal(this.getIntegratedApplicationId(),value);
		            case 1 : return BeanPredicateUtil.notEqual(this.getIntegratedApplicationId(),value);
					case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getIntegratedApplicationId(),(Long)value);
					case 5 : return BeanPredicateUtil.greaterThan(this.getIntegratedApplicationId(),(Long)value);
					case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getIntegratedApplicationId(),(Long)value);
					case 7 : return BeanPredicateUtil.lessThan(this.getIntegratedApplicationId(),(Long)value);
					case 8 : return BeanPredicateUtil.in(this.getIntegratedApplicationId(),(java.util.Collection)value);
					case 9 : return BeanPredicateUtil.notIn(this.getIntegratedApplicationId(),(java.util.Collection)value);
		            default: return false;
	        }
	    }
	    else if("INTEGRATION_ORDER".equals(fieldName)){
	        switch(PredicateConstants){
		            case 0 : return BeanPredicateUtil.equal(this.getIntegrationOrder(),value);
		            case 1 : return BeanPredicateUtil.notEqual(this.getIntegrationOrder(),value);
					case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getIntegrationOrder(),(Long)value);
					case 5 : return BeanPredicateUtil.greaterThan(this.getIntegrationOrder(),(Long)value);
					case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getIntegrationOrder(),(Long)value);
					case 7 : return BeanPredicateUtil.lessThan(this.getIntegrationOrder(),(Long)value);
					case 8 : return BeanPredicateUtil.in(this.getIntegrationOrder(),(java.util.Collection)value);
					case 9 : return BeanPredicateUtil.notIn(this.getIntegrationOrder(),(java.util.Collection)value);
		            default: return false;
	        }
	    }
	return false;
	}
    
	/**
		* Checks whether the Given Entity is same as this Entity
		* @param object Entity Object to be checked with current Entity Object
		* @return boolean Whether the Given Entity Object is same as this Entity Object
		*/
		public boolean equals(Object object)
		{
			// Only the two key ids are compared, so entities that differ just in integrationOrder
			// are equal. A null id equals only a null id.
			if(object==null)
				return false;
			if(this==object)
				return true;
			if(!(object instanceof Application_Integration))
				return false;
			Application_Integration passedApplication_Integration=(Application_Integration) object;
			
			// Each id is null-tested first, so Long.equals runs only when both sides are non-null.
			boolean isPassedApplicationIdNull= passedApplication_Integration.getApplicationId()==null;
			boolean isThisApplicationIdNull= this.applicationId==null;
			if(isPassedApplicationIdNull || isThisApplicationIdNull)
			{
				if(isPassedApplicationIdNull!=isThisApplicationIdNull)
					return false;
			}
			else
			{
				if(!passedApplication_Integration.getApplicationId().equals(this.applicationId))
					return false;
			}
			boolean isPassedIntegratedApplicationIdNull= passedApplication_Integration.getIntegratedApplicationId()==null;
			boolean isThisIntegratedApplicationIdNull= this.integratedApplicationId==null;
			if(isPassedIntegratedApplicationIdNull || isThisIntegratedApplicationIdNull)
			{
				if(isPassedIntegratedApplicationIdNull!=isThisIntegratedApplicationIdNull)
					return false;
			}
			else
			{
				if(!passedApplication_Integration.getIntegratedApplicationId().equals(this.integratedApplicationId))
					return false;
			}
			return true;
		}
		public int hashCode()
		{
			// Computed lazily from the two key ids and cached. With ids 5 and 7 it is -1 + 5 + 7 =
			// 11, matching ApplicationIntegrationEntityKey; a null id adds nothing.
			if(this.hashCode==-1)
			{
				this.hashCode=-1;
				if(this.applicationId!=null)
				{
					this.hashCode+=this.applicationId.hashCode();
				}
				if(this.integratedApplicationId!=null)
				{
					this.hashCode+=this.integratedApplicationId.hashCode();
				}
			}
			return this.hashCode;
		}
		/**
		* Returns the String object for this Entity.
		* @return s String object of this Entity
		*/
		public String toString()
		{
			// Prints the table name and then all three columns, for example
			// Application_Integration={APPLICATION_ID=5,INTEGRATED_APPLICATION_ID=7,INTEGRATION_ORDER=null};
			// a null field prints as null.
			String eq="=",comma=",";
			StringBuilder s=new StringBuilder();
			s.append(getTableNameInDataBase());
			s.append(eq);
			s.append("{");
			s.append("APPLICATION_ID");
			s.append(eq);
			s.append(this.getApplicationId());
			s.append(comma);
			s.append("INTEGRATED_APPLICATION_ID");
			s.append(eq);
			s.append(this.getIntegratedApplicationId());
			s.append(comma);
			s.append("INTEGRATION_ORDER");
			s.append(eq);
			s.append(this.getIntegrationOrder());
			s.append("}");
			return s.toString();
		}
	   /**
	    * Writes the three columns in a fixed order, each as a marker byte: 'p' for null, or 's'
	    * followed by the eight-byte long. For ids 5 and 7 with no order that is 9 + 9 + 1 = 19
	    * bytes. parentDataSet, the beans and the cached hash are not written.
	    */
	   public void writeExternal(ObjectOutput out) throws IOException
	   {
			if(this.applicationId==null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeLong(this.applicationId.longValue());
			}

			if(this.integratedApplicationId==null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeLong(this.integratedApplicationId.longValue());
			}

			if(this.integrationOrder==null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeLong(this.integrationOrder.longValue());
			}

	  }
	   /**
	    * Must read in the order writeExternal wrote, and any marker other than 'p' is taken to
	    * mean a long follows. A 'p' leaves the field untouched, which is null on the fresh
	    * instance that deserialization creates.
	    */
	   public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	   {
			if(in.readByte() != 'p')
	        {
				this.applicationId=in.readLong();
	        }

			if(in.readByte() != 'p')
	        {
				this.integratedApplicationId=in.readLong();
	        }

			if(in.readByte() != 'p')
	        {
				this.integrationOrder=in.readLong();
	        }

		}
	
		/**
		 * Each factory pairs this table, one column and a value with the comparison code that
		 * evaluate switches on. The In and NotIn forms take a List, which evaluate then treats as
		 * a Collection.
		 */
		public static BeanPredicate applicationIdEqual(final Long applicationId)
			{
		    return new BeanPredicate("Application_Integration","APPLICATION_ID",applicationId,0);
		}

		public static BeanPredicate applicationIdGreaterThanOrEqual(final Long applicationId)
			{
		    return new BeanPredicate("Application_Integration","APPLICATION_ID",applicationId,4);
		}

		public static BeanPredicate applicationIdGreaterThan(final Long applicationId)
			{
		    return new BeanPredicate("Application_Integration","APPLICATION_ID",applicationId,5);
		}

		public static BeanPredicate applicationIdIn(java.util.List<Long> applicationId)
			{
		    return new BeanPredicate("Application_Integration","APPLICATION_ID",applicationId,8);
		}

		public static BeanPredicate applicationIdLessThanOrEqual(final Long applicationId)
			{
		    return new BeanPredicate("Application_Integration","APPLICATION_ID",applicationId,6);
		}

		public static BeanPredicate applicationIdLessThan(final Long applicationId)
			{
		    return new BeanPredicate("Application_Integration","APPLICATION_ID",applicationId,7);
		}

		public static BeanPredicate applicationIdNotEqual(final Long applicationId)
			{
		    return new BeanPredicate("Application_Integration","APPLICATION_ID",applicationId,1);
		}

		public static BeanPredicate applicationIdNotIn(java.util.List<Long> applicationId)
			{
		    return new BeanPredicate("Application_Integration","APPLICATION_ID",applicationId,9);
		}

		public static BeanPredicate integratedApplicationIdEqual(final Long integratedApplicationId)
			{
		    return new BeanPredicate("Application_Integration","INTEGRATED_APPLICATION_ID",integratedApplicationId,0);
		}

		public static BeanPredicate integratedApplicationIdGreaterThanOrEqual(final Long integratedApplicationId)
			{
		    return new BeanPredicate("Application_Integration","INTEGRATED_APPLICATION_ID",integratedApplicationId,4);
		}

		public static BeanPredicate integratedApplicationIdGreaterThan(final Long integratedApplicationId)
			{
		    return new BeanPredicate("Application_Integration","INTEGRATED_APPLICATION_ID",integratedApplicationId,5);
		}

		public static BeanPredicate integratedApplicationIdIn(java.util.List<Long> integratedApplicationId)
			{
		    return new BeanPredicate("Application_Integration","INTEGRATED_APPLICATION_ID",integratedApplicationId,8);
		}

		public static BeanPredicate integratedApplicationIdLessThanOrEqual(final Long integratedApplicationId)
			{
		    return new BeanPredicate("Application_Integration","INTEGRATED_APPLICATION_ID",integratedApplicationId,6);
		}

		public static BeanPredicate integratedApplicationIdLessThan(final Long integratedApplicationId)
			{
		    return new BeanPredicate("Application_Integration","INTEGRATED_APPLICATION_ID",integratedApplicationId,7);
		}

		public static BeanPredicate integratedApplicationIdNotEqual(final Long integratedApplicationId)
			{
		    return new BeanPredicate("Application_Integration","INTEGRATED_APPLICATION_ID",integratedApplicationId,1);
		}

		public static BeanPredicate integratedApplicationIdNotIn(java.util.List<Long> integratedApplicationId)
			{
		    return new BeanPredicate("Application_Integration","INTEGRATED_APPLICATION_ID",integratedApplicationId,9);
		}

		public static BeanPredicate integrationOrderEqual(final Long integrationOrder)
			{
		    return new BeanPredicate("Application_Integration","INTEGRATION_ORDER",integrationOrder,0);
		}

		public static BeanPredicate integrationOrderGreaterThanOrEqual(final Long integrationOrder)
			{
		    return new BeanPredicate("Application_Integration","INTEGRATION_ORDER",integrationOrder,4);
		}

		public static BeanPredicate integrationOrderGreaterThan(final Long integrationOrder)
			{
		    return new BeanPredicate("Application_Integration","INTEGRATION_ORDER",integrationOrder,5);
		}

		public static BeanPredicate integrationOrderIn(java.util.List<Long> integrationOrder)
			{
		    return new BeanPredicate("Application_Integration","INTEGRATION_ORDER",integrationOrder,8);
		}

		public static BeanPredicate integrationOrderLessThanOrEqual(final Long integrationOrder)
			{
		    return new BeanPredicate("Application_Integration","INTEGRATION_ORDER",integrationOrder,6);
		}

		public static BeanPredicate integrationOrderLessThan(final Long integrationOrder)
			{
		    return new BeanPredicate("Application_Integration","INTEGRATION_ORDER",integrationOrder,7);
		}

		public static BeanPredicate integrationOrderNotEqual(final Long integrationOrder)
			{
		    return new BeanPredicate("Application_Integration","INTEGRATION_ORDER",integrationOrder,1);
		}

		public static BeanPredicate integrationOrderNotIn(java.util.List<Long> integrationOrder)
			{
		    return new BeanPredicate("Application_Integration","INTEGRATION_ORDER",integrationOrder,9);
		}

	
	/**
	 * Joins WebApplication as the base to this table as the referenced side, matching
	 * WebApplication.APPLICATION_ID with Application_Integration.APPLICATION_ID; joinType is
	 * passed straight to Join.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		String[] refColumns = new String[]{"APPLICATION_ID"};
		return new Join("WebApplication","Application_Integration",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pair with the tables swapped, so this table is the base. refColumns is declared
	 * first, but Join still takes base columns before referenced ones.
	 */
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"APPLICATION_ID"};
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		return new Join("Application_Integration","WebApplication",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias yields the plain table, so callers can alias just one side. Aliases
	 * are needed when a table appears twice, as when both foreign keys of this table are joined to
	 * WebApplication in one query.
	 */
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		String[] refColumns = new String[]{"APPLICATION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("WebApplication", baseTableAlias): new Table("WebApplication");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Application_Integration", refTableAlias): new Table("Application_Integration");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"APPLICATION_ID"};
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("WebApplication", refTableAlias): new Table("WebApplication");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Application_Integration", baseTableAlias): new Table("Application_Integration");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Links WebApplication.APPLICATION_ID to this table's INTEGRATED_APPLICATION_ID, the second
	 * foreign key. The column names differ between the sides, so the base and referenced arrays
	 * are not interchangeable.
	 */
	public static Join getIntegratedApplicationIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		String[] refColumns = new String[]{"INTEGRATED_APPLICATION_ID"};
		return new Join("WebApplication","Application_Integration",baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed form: this table is the base, and its INTEGRATED_APPLICATION_ID is matched against
	 * WebApplication.APPLICATION_ID.
	 */
	public static Join getReversedIntegratedApplicationIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"APPLICATION_ID"};
		String[] baseColumns = new String[]{"INTEGRATED_APPLICATION_ID"};
		return new Join("Application_Integration","WebApplication",baseColumns,refColumns,joinType);
	}
	/**
	 * Aliased form of the integrated-application join; a null or empty alias again falls back to
	 * the unaliased table.
	 */
	public static Join getIntegratedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		String[] refColumns = new String[]{"INTEGRATED_APPLICATION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("WebApplication", baseTableAlias): new Table("WebApplication");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Application_Integration", refTableAlias): new Table("Application_Integration");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Aliased reversed form. The alias arguments follow the base and referenced roles, so
	 * baseTableAlias names this table here.
	 */
	public static Join getReversedIntegratedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"APPLICATION_ID"};
		String[] baseColumns = new String[]{"INTEGRATED_APPLICATION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("WebApplication", refTableAlias): new Table("WebApplication");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Application_Integration", baseTableAlias): new Table("Application_Integration");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
