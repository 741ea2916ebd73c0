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
import com.zoho.creator.entitymodel.EntityKey;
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
 * Entity for one row of Local_Dynamic_Param_Api_Field, keyed by LOCAL_PARAM_ID. It holds that id
 * plus API_ID and RESPONSE_FIELD_ID, and the related beans are resolved by updateRelations.
 */
@SuppressWarnings("javadoc")
public class Local_Dynamic_Param_Api_Field implements Entity, Externalizable {

	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	static final long serialVersionUID = 1698307323L ;
		
    private int hashCode = -1;
    private EntityDataSet parentDataSet;
    
    
    public Local_Dynamic_Param_Api_Field () 
    {
    	this.hashCode = -1;
    }
    
    public Local_Dynamic_Param_Api_Field ( EntityDataSet parentdataSet ) 
    {
    	this.parentDataSet = parentdataSet;
    	this.hashCode = -1;
    }
    
    /**
     * Copies only the three id columns. The related beans are not copied and must be restored
     * through updateRelations against the new data set.
     */
    public Local_Dynamic_Param_Api_Field ( EntityDataSet parentDataSet,
		 Local_Dynamic_Param_Api_Field input_Local_Dynamic_Param_Api_Field) 
    {
    	this.parentDataSet = parentDataSet;
    	// The cached hash is reset so it is recomputed from the copied key.
    	this.hashCode = -1;
    	
    	this.localParamId = input_Local_Dynamic_Param_Api_Field.getLocalParamId();
    	this.apiId = input_Local_Dynamic_Param_Api_Field.getApiId();
    	this.responseFieldId = input_Local_Dynamic_Param_Api_Field.getResponseFieldId();

    }

    public Entity getCopy( EntityDataSet parentDataSet )
    {
        return new Local_Dynamic_Param_Api_Field( parentDataSet, this );
    }
    
     
    public String getTableNameInDataBase()
    {
    	return "Local_Dynamic_Param_Api_Field";    
    } 
    
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    public EntityKey getPrimaryKey() {
    	
    	// localParamId is the only primary-key column, so the key wraps it alone, even when it is
    	// null.
    	Object pkValue = this.localParamId;
		EntityKey key = new com.zoho.creator.entitymodel.EntityKey(pkValue);
		return key;  
    }

    /**
     * Carries only the primary-key column; the other columns are not set on this row.
     */
    public Row getRowWithPK() {		
    	Row row= new Row ("Local_Dynamic_Param_Api_Field");
    	row.set("LOCAL_PARAM_ID", this.localParamId);
    	
    	return row;
	}
    
    public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		
		Column LOCAL_PARAM_IDColumn = new Column ( "Local_Dynamic_Param_Api_Field","LOCAL_PARAM_ID" );
		// Operator 0 is the equality code used by evaluate and localParamIdEqual as well. A null
		// localParamId is passed through unchanged.
		pkCriteria = new Criteria( LOCAL_PARAM_IDColumn, this.localParamId, 0 );
		
		return pkCriteria;
	}

    
    /**
	 * holds primary-key column names
	 */
	private static String[] pkColumns = 
	{
	"LOCAL_PARAM_ID"
	};
	 
	
    private Long localParamId;
    private Long apiId;
    private Long responseFieldId;
    private Local_Dynamic_Param localParamIdBean; 
    private Service_Version_Api apiIdBean; 
    private Service_Version_Resource_Field responseFieldIdBean; 

    
    /**
     * Returns the shared static array itself, so a caller that modifies it changes what
     * isPrimaryKey accepts for every instance.
     */
    public static String[] getPKColumnDetails()
    {
    	return pkColumns;
    }
    
    /**
     * Returns true only if every given name is a primary-key column. With no arguments, the loop
     * never runs and the result is true.
     */
    public static boolean isPrimaryKey( String ... columns)
    {
    	for (int i = 0; i < columns.length; i++) 
        {
        	if(!ArrayUtils.contains( pkColumns, columns[i])){
        		
        		return false;
        	}
		}
    	return true;
    }

    /**
     * 
     * @param columnName
     */
    
    public Object get(String columnName)
    {
    	// An unknown column name returns null, the same result as a known column whose value is
    	// null.
    	if( "LOCAL_PARAM_ID".equals(columnName))
	    {
	    	return this.getLocalParamId();
	    }
    	if( "API_ID".equals(columnName))
	    {
	    	return this.getApiId();
	    }
    	if( "RESPONSE_FIELD_ID".equals(columnName))
	    {
	    	return this.getResponseFieldId();
	    }
    	
    	return null;
    }
    
     
    /**
     * 
     * @param localParamId
     */
    public void setLocalParamId(Long localParamId)
    {
        this.localParamId = localParamId;
    }
    
     
    public Long getLocalParamId()
    {
        return this.localParamId;
    }
    
    /**
     * 
     * @param apiId
     */
    public void setApiId(Long apiId)
    {
        this.apiId = apiId;
    }
    
     
    public Long getApiId()
    {
        return this.apiId;
    }
    
    /**
     * 
     * @param responseFieldId
     */
    public void setResponseFieldId(Long responseFieldId)
    {
        this.responseFieldId = responseFieldId;
    }
    
     
    public Long getResponseFieldId()
    {
        return this.responseFieldId;
    }
        
    /**
     * 
     * @param localParamIdBean
     */  
     public void setLocalParamIdBean( Local_Dynamic_Param  localParamIdBean)
     {
     	this.localParamIdBean = localParamIdBean;
     }
     
     
     public Local_Dynamic_Param  getLocalParamIdBean()
     {
     	return this.localParamIdBean;
     }
    /**
     * 
     * @param apiIdBean
     */  
     public void setApiIdBean( Service_Version_Api  apiIdBean)
     {
     	this.apiIdBean = apiIdBean;
     }
     
     
     public Service_Version_Api  getApiIdBean()
     {
     	return this.apiIdBean;
     }
    /**
     * 
     * @param responseFieldIdBean
     */  
     public void setResponseFieldIdBean( Service_Version_Resource_Field  responseFieldIdBean)
     {
     	this.responseFieldIdBean = responseFieldIdBean;
     }
     
     
     public Service_Version_Resource_Field  getResponseFieldIdBean()
     {
     	return this.responseFieldIdBean;
     }
    
    /**
     *
     * @param localParamId
     * @return
     */
    public static Predicate getPKPredicate(Long localParamId) 
    {
        return PredicateUtils.allPredicate( new Predicate[]
        {
         localParamIdEqual(localParamId)
        });
    }

    public void update(Row row) throws DataAccessException,
    		IllegalArgumentException
    {
        
        // A null row is a no-op, not an error.
        if (row == null)
        {
            return;
        }
        String tableName = this.getTableNameInDataBase();

        // Matches on the row's original table name, so rows for any other table are rejected
        // before any field is touched.
        if (!row.getOriginalTableName().equals(tableName))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        
        // Each value must be a Long or null; any other type throws ClassCastException, and fields
        // already set stay changed.
        this.setLocalParamId((Long) (row.get("LOCAL_PARAM_ID")));
        
        
        this.setApiId((Long) (row.get("API_ID")));
        
        
        this.setResponseFieldId((Long) (row.get("RESPONSE_FIELD_ID")));
        
        
    }

    /**
     * Positions 0, 1 and 2 map to LOCAL_PARAM_ID, API_ID and RESPONSE_FIELD_ID. A null row is
     * ignored, and a row for another table throws.
     */
    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (row.getTableName().equals(getTableNameInDataBase())) {
                if (row.allColumnValuesPresent()) {
					setLocalParamId((Long) row.get(0));
                    setApiId((Long) row.get(1));
                    setResponseFieldId((Long) row.get(2));
                } else {
                    // With a partial row, only the columns present are overwritten; the others
                    // keep their current values.
                    if (row.isColumnValuePresent(0)) {
                        setLocalParamId((Long) row.get(0));
                    }
                    if (row.isColumnValuePresent(1)) {
                        setApiId((Long) row.get(1));
                    }
                    if (row.isColumnValuePresent(2)) {
                        setResponseFieldId((Long) row.get(2));
                    }
                }
            } else {
                throw new IllegalArgumentException("Table names do not match");
            }
        }
    }

    /**
     * Links each non-null foreign key to the matching entity in the parent data set and records
     * the link in its relation index. parentDataSet must be set whenever any id is non-null. If no
     * entity is found, the bean is left as it was and no index entry is made.
     */
    public void updateRelations() {

    Local_Dynamic_Param localDynamicParamApiFieldFkEntity = null;
   	 if( this.localParamId != null)
		 {
		 	// If LOCAL_PARAM_ID is the referenced table's primary key, a direct key lookup is
		 	// used; otherwise the data set is searched with an equality predicate.
		 	if(Local_Dynamic_Param.isPrimaryKey( "LOCAL_PARAM_ID" ))
		 	{
				EntityKey key= new com.zoho.creator.entitymodel.EntityKey(this.localParamId);
				localDynamicParamApiFieldFkEntity = (Local_Dynamic_Param ) this.parentDataSet.getEntity( "Local_Dynamic_Param", key);	 		
		 	}
		 	else
		 	{
		   	BeanPredicate localDynamicParamApiFieldFkPredicate = Local_Dynamic_Param.localParamIdEqual(this.localParamId);  
		    localDynamicParamApiFieldFkEntity = (Local_Dynamic_Param ) this.parentDataSet.getEntity( localDynamicParamApiFieldFkPredicate);	 		
		 	}
		 }
		if(localDynamicParamApiFieldFkEntity != null)
		{
	   		this.setLocalParamIdBean( localDynamicParamApiFieldFkEntity );
	   	 this.parentDataSet.updateRelationIndex( localDynamicParamApiFieldFkEntity , this, "LOCAL_PARAM_ID" );
	   		

   		}
    Service_Version_Api localDynamicParamApiFieldFk1Entity = null;
   	 if( this.apiId != null)
		 {
		 	if(Service_Version_Api.isPrimaryKey( "API_ID" ))
		 	{
				EntityKey key= new com.zoho.creator.entitymodel.EntityKey(this.apiId);
				localDynamicParamApiFieldFk1Entity = (Service_Version_Api ) this.parentDataSet.getEntity( "Service_Version_Api", key);	 		
		 	}
		 	else
		 	{
		   	BeanPredicate localDynamicParamApiFieldFk1Predicate = Service_Version_Api.apiIdEqual(this.apiId);  
		    localDynamicParamApiFieldFk1Entity = (Service_Version_Api ) this.parentDataSet.getEntity( localDynamicParamApiFieldFk1Predicate);	 		
		 	}
		 }
		if(localDynamicParamApiFieldFk1Entity != null)
		{
	   		this.setApiIdBean( localDynamicParamApiFieldFk1Entity );
	   	 this.parentDataSet.updateRelationIndex( localDynamicParamApiFieldFk1Entity , this, "API_ID" );
	   		

   		}
    Service_Version_Resource_Field localDynamicParamApiFieldFk2Entity = null;
   	 if( this.responseFieldId != null)
		 {
		 	// RESPONSE_FIELD_ID refers to FIELD_ID in Service_Version_Resource_Field, so that
		 	// column name, not this one, is checked and matched.
		 	if(Service_Version_Resource_Field.isPrimaryKey( "FIELD_ID" ))
		 	{
				EntityKey key= new com.zoho.creator.entitymodel.EntityKey(this.responseFieldId);
				localDynamicParamApiFieldFk2Entity = (Service_Version_Resource_Field ) this.parentDataSet.getEntity( "Service_Version_Resource_Field", key);	 		
		 	}
		 	else
		 	{
		   	BeanPredicate localDynamicParamApiFieldFk2Predicate = Service_Version_Resource_Field.fieldIdEqual(this.responseFieldId);  
		    localDynamicParamApiFieldFk2Entity = (Service_Version_Resource_Field ) this.parentDataSet.getEntity( localDynamicParamApiFieldFk2Predicate);	 		
		 	}
		 }
		if(localDynamicParamApiFieldFk2Entity != null)
		{
	   		this.setResponseFieldIdBean( localDynamicParamApiFieldFk2Entity );
	   	 // The relation is indexed under this table's column name, RESPONSE_FIELD_ID, not the
	   	 // referenced FIELD_ID.
	   	 this.parentDataSet.updateRelationIndex( localDynamicParamApiFieldFk2Entity , this, "RESPONSE_FIELD_ID" );
	   		

   		}

    }

	/**
     * 
     * @param columnName
     * @param value
     * @param operator
     */
    public boolean evaluate( String columnName,Object value, int operator )
    {
    	if( "LOCAL_PARAM_ID".equals(columnName))
		{
			switch (operator) 
	        {
				case 0:
		            return BeanPredicateUtil.equal(this.getLocalParamId(), value);
		            
				case 1:
					return BeanPredicateUtil.notEqual(this.getLocalParamId(), value);
		            
				case 5:
					return BeanPredicateUtil.greaterThan(this.getLocalParamId(), (Long)value);
		           
				case 4:
		            return BeanPredicateUtil.greaterThanOrEqual(this.getLocalParamId(), (Long)value);
		            
				case 7:
		            return BeanPredicateUtil.lessThan(this.getLocalParamId(), (Long)value);
		            
				case 6:
		            return BeanPredicateUtil.lessThanOrEqual(this.getLocalParamId(), (Long)value);
		            
		      	case 8:
		            return BeanPredicateUtil.in(this.getLocalParamId(), (Collection)value);
		            
		      	case 9:
		            return BeanPredicateUtil.notIn(this.getLocalParamId(), (Collection)value);
			} 
		}
		else if( "API_ID".equals(columnName))
		{
			switch (operator) 
	        {
				case 0:
		            return BeanPredicateUtil.equal(this.getApiId(), value);
		            
				case 1:
					return BeanPredicateUtil.notEqual(this.getApiId(), value);
		            
				case 5:
					return BeanPredicateUtil.greaterThan(this.getApiId(), (Long)value);
		           
				case 4:
		            return BeanPredicateUtil.greaterThanOrEqual(this.getApiId(), (Long)value);
		            
				case 7:
		            return BeanPredicateUtil.lessThan(this.getApiId(), (Long)value);
		            
				case 6:
		            return BeanPredicateUtil.lessThanOrEqual(this.getApiId(), (Long)value);
		            
		      	case 8:
		            return BeanPredicateUtil.in(this.getApiId(), (Collection)value);
		            
		      	case 9:
		            return BeanPredicateUtil.notIn(this.getApiId(), (Collection)value);
			} 
		}
		else if( "RESPONSE_FIELD_ID".equals(columnName))
		{
			switch (operator) 
	        {
				case 0:
		            return BeanPredicateUtil.equal(this.getResponseFieldId(), value);
		            
				case 1:
					return BeanPredicateUtil.notEqual(this.getResponseFieldId(), value);
		            
				case 5:
					return BeanPredicateUtil.greaterThan(this.getResponseFieldId(), (Long)value);
		           
				case 4:
		            return BeanPredicateUtil.greaterThanOrEqual(this.getResponseFieldId(), (Long)value);
		            
				case 7:
		            return BeanPredicateUtil.lessThan(this.getResponseFieldId(), (Long)value);
		            
				case 6:
		            return BeanPredicateUtil.lessThanOrEqual(this.getResponseFieldId(), (Long)value);
		            
		      	case 8:
		            return BeanPredicateUtil.in(this.getResponseFieldId(), (Collection)value);
		            
		      	case 9:
		            return BeanPredicateUtil.notIn(this.getResponseFieldId(), (Collection)value);
			} 
		}
    	// An unknown column name or an unlisted operator code evaluates to false rather than
    	// throwing.
    	return false;
    }

    
    /**
     * compares the Input object to this object
     * @param object
     * @return boolean
     */

    public boolean equals(Object object) 
    {   
        // Equality rests on localParamId alone, matching hashCode; apiId and responseFieldId are
        // ignored, and two instances with null keys compare equal.
        if( object == null )
        {
             return false;
        }
        
    	if ( this == object )
    	{
			return true;
    	}

        if( !(object instanceof Local_Dynamic_Param_Api_Field) )
        {
            return false;
        }

        Local_Dynamic_Param_Api_Field passedLocal_Dynamic_Param_Api_Field = (Local_Dynamic_Param_Api_Field)object;

        boolean isPassedLocalParamIdNull = ( passedLocal_Dynamic_Param_Api_Field.getLocalParamId() == null );
        boolean isThisLocalParamIdNull = ( this.localParamId == null );
        if ((isPassedLocalParamIdNull == false) && (isThisLocalParamIdNull == false))
        {
        	if (!passedLocal_Dynamic_Param_Api_Field.getLocalParamId().equals( this.localParamId ) )
        	{
        		return false;
        	}
        }
        else if (isPassedLocalParamIdNull != isThisLocalParamIdNull)
        {
            return false;
        }

        return true;
        
    }

    /**
     * calculates and returns this objects hash code
     * @return 
     */

    public int hashCode()
    {
    	// The hash is computed once and cached: it starts at -1 and adds the key's hash, so
    	// localParamId 5L gives 4, and later changes to localParamId are not reflected. Set the
    	// key before the instance goes into a hash-based collection. A null key returns -1 and is
    	// not cached.
    	if( this.hashCode == -1 && this.localParamId != null)
    	{
    		this.hashCode += this.localParamId.hashCode();
    	}
    	return this.hashCode;
    }


    /**
     * Null columns print as "null", for example
     * Local_Dynamic_Param_Api_Field={LOCAL_PARAM_ID=5,API_ID=null,RESPONSE_FIELD_ID=7}.
     */
    public String toString() 
    { 
    	String equal = "=";
    	String comma = ",";

        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        
        sb.append("LOCAL_PARAM_ID");
        sb.append(equal); 
        sb.append(this.getLocalParamId());
    	sb.append(comma);
        sb.append("API_ID");
        sb.append(equal); 
        sb.append(this.getApiId());
    	sb.append(comma);
        sb.append("RESPONSE_FIELD_ID");
        sb.append(equal); 
        sb.append(this.getResponseFieldId());
    	 
        sb.append("}");
    
        return(sb.toString());
    }

	

	
    	// each column is prefixed by a marker byte: 'p' for null, 's' when a value follows
    	public void writeExternal(ObjectOutput out ) throws IOException
    	{
    	    // Column order here is the wire format: localParamId, then apiId, then
    	    // responseFieldId. Reordering or adding a column breaks reading of data already
    	    // written.
    	    if(this.localParamId == null) 
    	    {
    			out.writeByte('p');
    	    }
    	    else
    	    {
    			out.writeByte('s');
    			 out.writeLong(this.localParamId );
    		}
    	    if(this.apiId == null) 
    	    {
    			out.writeByte('p');
    	    }
    	    else
    	    {
    			out.writeByte('s');
    			 out.writeLong(this.apiId );
    		}
    	    if(this.responseFieldId == null) 
    	    {
    			out.writeByte('p');
    	    }
    	    else
    	    {
    			out.writeByte('s');
    			 out.writeLong(this.responseFieldId );
    		}
    	}
    	/**
    	 * Must read the columns in the same order writeExternal writes them. Any marker other than
    	 * 'p' is taken to mean an 8-byte long follows. A 'p' leaves the field as it was, so it
    	 * ends up null only on a freshly constructed instance.
    	 */
    	public void readExternal(ObjectInput in ) throws IOException, ClassNotFoundException
    	{
    	    if( in.readByte() != 'p') 
    	    {
    	    	this.localParamId = in.readLong();
    	    }
    	    if( in.readByte() != 'p') 
    	    {
    	    	this.apiId = in.readLong();
    	    }
    	    if( in.readByte() != 'p') 
    	    {
    	    	this.responseFieldId = in.readLong();
    	    }
    	}
	
	
    /**
    * used to get the predicate based on LOCAL_PARAM_ID equal to Input.
    *
    * @param localParamId
    *            
    * @return predicate
    */
    public static BeanPredicate localParamIdEqual(Long localParamId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "LOCAL_PARAM_ID", localParamId, 0 );
    }
	 
	 /**
    * used to get the predicate based on LOCAL_PARAM_ID greatder than or equal to Input.
    *
    * @param localParamId
    *            
    * @return predicate
    */
    public static BeanPredicate localParamIdGreaterThanOrEqual(Long localParamId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "LOCAL_PARAM_ID", localParamId, 4 );
    }
	 
	 /**
    * used to get the predicate based on LOCAL_PARAM_ID greatder than to Input.
    *
    * @param localParamId
    *            
    * @return predicate
    */
    public static BeanPredicate localParamIdGreaterThan(Long localParamId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "LOCAL_PARAM_ID", localParamId, 5 );
    }
	 
	 /**
    * used to get the predicate based on LOCAL_PARAM_ID in to Input.
    *
    * @param localParamId
    *            
    * @return predicate
    */
    public static BeanPredicate localParamIdIn(List<Long> localParamId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "LOCAL_PARAM_ID", localParamId, 8 );
    }
	 
	 /**
    * used to get the predicate based on LOCAL_PARAM_ID less than or equal to Input.
    *
    * @param localParamId
    *            
    * @return predicate
    */
    public static BeanPredicate localParamIdLessThanOrEqual(Long localParamId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "LOCAL_PARAM_ID", localParamId, 6 );
    }
	 
	 /**
    * used to get the predicate based on LOCAL_PARAM_ID less than to Input.
    *
    * @param localParamId
    *            
    * @return predicate
    */
    public static BeanPredicate localParamIdLessThan(Long localParamId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "LOCAL_PARAM_ID", localParamId, 7 );
    }
	 
	 /**
    * used to get the predicate based on LOCAL_PARAM_ID not equal with Input.
    *
    * @param localParamId
    *            
    * @return predicate
    */
    public static BeanPredicate localParamIdNotEqual(Long localParamId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "LOCAL_PARAM_ID", localParamId, 1 );
    }
	 
	 /**
    * used to get the predicate based on LOCAL_PARAM_ID not in Input.
    *
    * @param localParamId
    *            
    * @return predicate
    */
    public static BeanPredicate localParamIdNotIn(List<Long> localParamId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "LOCAL_PARAM_ID", localParamId, 9 );
    }
	
    /**
    * used to get the predicate based on API_ID equal to Input.
    *
    * @param apiId
    *            
    * @return predicate
    */
    public static BeanPredicate apiIdEqual(Long apiId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "API_ID", apiId, 0 );
    }
	 
	 /**
    * used to get the predicate based on API_ID greatder than or equal to Input.
    *
    * @param apiId
    *            
    * @return predicate
    */
    public static BeanPredicate apiIdGreaterThanOrEqual(Long apiId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "API_ID", apiId, 4 );
    }
	 
	 /**
    * used to get the predicate based on API_ID greatder than to Input.
    *
    * @param apiId
    *            
    * @return predicate
    */
    public static BeanPredicate apiIdGreaterThan(Long apiId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "API_ID", apiId, 5 );
    }
	 
	 /**
    * used to get the predicate based on API_ID in to Input.
    *
    * @param apiId
    *            
    * @return predicate
    */
    public static BeanPredicate apiIdIn(List<Long> apiId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "API_ID", apiId, 8 );
    }
	 
	 /**
    * used to get the predicate based on API_ID less than or equal to Input.
    *
    * @param apiId
    *            
    * @return predicate
    */
    public static BeanPredicate apiIdLessThanOrEqual(Long apiId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "API_ID", apiId, 6 );
    }
	 
	 /**
    * used to get the predicate based on API_ID less than to Input.
    *
    * @param apiId
    *            
    * @return predicate
    */
    public static BeanPredicate apiIdLessThan(Long apiId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "API_ID", apiId, 7 );
    }
	 
	 /**
    * used to get the predicate based on API_ID not equal with Input.
    *
    * @param apiId
    *            
    * @return predicate
    */
    public static BeanPredicate apiIdNotEqual(Long apiId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "API_ID", apiId, 1 );
    }
	 
	 /**
    * used to get the predicate based on API_ID not in Input.
    *
    * @param apiId
    *            
    * @return predicate
    */
    public static BeanPredicate apiIdNotIn(List<Long> apiId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "API_ID", apiId, 9 );
    }
	
    /**
    * used to get the predicate based on RESPONSE_FIELD_ID equal to Input.
    *
    * @param responseFieldId
    *            
    * @return predicate
    */
    public static BeanPredicate responseFieldIdEqual(Long responseFieldId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "RESPONSE_FIELD_ID", responseFieldId, 0 );
    }
	 
	 /**
    * used to get the predicate based on RESPONSE_FIELD_ID greatder than or equal to Input.
    *
    * @param responseFieldId
    *            
    * @return predicate
    */
    public static BeanPredicate responseFieldIdGreaterThanOrEqual(Long responseFieldId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "RESPONSE_FIELD_ID", responseFieldId, 4 );
    }
	 
	 /**
    * used to get the predicate based on RESPONSE_FIELD_ID greatder than to Input.
    *
    * @param responseFieldId
    *            
    * @return predicate
    */
    public static BeanPredicate responseFieldIdGreaterThan(Long responseFieldId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "RESPONSE_FIELD_ID", responseFieldId, 5 );
    }
	 
	 /**
    * used to get the predicate based on RESPONSE_FIELD_ID in to Input.
    *
    * @param responseFieldId
    *            
    * @return predicate
    */
    public static BeanPredicate responseFieldIdIn(List<Long> responseFieldId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "RESPONSE_FIELD_ID", responseFieldId, 8 );
    }
	 
	 /**
    * used to get the predicate based on RESPONSE_FIELD_ID less than or equal to Input.
    *
    * @param responseFieldId
    *            
    * @return predicate
    */
    public static BeanPredicate responseFieldIdLessThanOrEqual(Long responseFieldId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "RESPONSE_FIELD_ID", responseFieldId, 6 );
    }
	 
	 /**
    * used to get the predicate based on RESPONSE_FIELD_ID less than to Input.
    *
    * @param responseFieldId
    *            
    * @return predicate
    */
    public static BeanPredicate responseFieldIdLessThan(Long responseFieldId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "RESPONSE_FIELD_ID", responseFieldId, 7 );
    }
	 
	 /**
    * used to get the predicate based on RESPONSE_FIELD_ID not equal with Input.
    *
    * @param responseFieldId
    *            
    * @return predicate
    */
    public static BeanPredicate responseFieldIdNotEqual(Long responseFieldId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "RESPONSE_FIELD_ID", responseFieldId, 1 );
    }
	 
	 /**
    * used to get the predicate based on RESPONSE_FIELD_ID not in Input.
    *
    * @param responseFieldId
    *            
    * @return predicate
    */
    public static BeanPredicate responseFieldIdNotIn(List<Long> responseFieldId) 
    {
        return new BeanPredicate( "Local_Dynamic_Param_Api_Field", "RESPONSE_FIELD_ID", responseFieldId, 9 );
    }
	

	/**
    * used to get the Join based on LOCAL_PARAM_ID
    * @param joinType
    *            
    * @return Join
    */ 
    public static  Join getLocalParamIdJoin (int joinType) 
    {
        String[] baseColumns = {"LOCAL_PARAM_ID"};
        String[] refColumns = {"LOCAL_PARAM_ID"};
        
 		return new Join( "Local_Dynamic_Param", "Local_Dynamic_Param_Api_Field", baseColumns, refColumns, joinType);
    }

	
	/**
    * used to get the Reversed Join based on LOCAL_PARAM_ID
    * @param joinType
    *            
    * @return Join
    */ 
    public static  Join getReversedLocalParamIdJoin (int joinType) 
    {
        String[] refColumns = {"LOCAL_PARAM_ID"};
        String[] baseColumns = {"LOCAL_PARAM_ID"};
 		return new Join( "Local_Dynamic_Param_Api_Field", "Local_Dynamic_Param", baseColumns, refColumns, joinType);
    }

	/**
	 * used to get the join based on LOCAL_PARAM_ID
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return
	 */
	public static Join getLocalParamIdJoin(int joinType, String baseTableAlias, String refTableAlias){

		String[] baseColumns = { "LOCAL_PARAM_ID" };
		String[] refColumns = { "LOCAL_PARAM_ID" };
		Table baseTable = null;
		Table refTable = null;
				 
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
		
			 baseTable = new Table( "Local_Dynamic_Param", baseTableAlias );  
		}
		else{
				
			 baseTable = new Table( "Local_Dynamic_Param" ); 
		}
		
		if(refTableAlias != null && !refTableAlias.isEmpty()){
		
			 refTable = new Table( "Local_Dynamic_Param_Api_Field", refTableAlias );  
		}
		else{
 			
			 refTable = new Table( "Local_Dynamic_Param_Api_Field" );
		}
		
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * used to get the reversed join based on LOCAL_PARAM_ID
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return
	 */
	public static Join getReversedLocalParamIdJoin(int joinType,String baseTableAlias, String refTableAlias){

		String[] refColumns = { "LOCAL_PARAM_ID" };
		String[] baseColumns = { "LOCAL_PARAM_ID" };
		Table refTable = null;
		Table baseTable = null;
				 
		if(refTableAlias != null && !refTableAlias.isEmpty()){
		
			 refTable = new Table( "Local_Dynamic_Param", refTableAlias );  
		}
		else{
				
			 refTable = new Table( "Local_Dynamic_Param" ); 
		}
		
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
		
			 baseTable = new Table( "Local_Dynamic_Param_Api_Field", baseTableAlias );  
		}
		else{
 			
			 baseTable = new Table( "Local_Dynamic_Param_Api_Field" );
		}
 
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType);
	}

		
	/**
    * used to get the Join based on API_ID
    * @param joinType
    *            
    * @return Join
    */ 
    public static  Join getApiIdJoin (int joinType) 
    {
        String[] baseColumns = {"API_ID"};
        String[] refColumns = {"API_ID"};
        
 		return new Join( "Service_Version_Api", "Local_Dynamic_Param_Api_Field", baseColumns, refColumns, joinType);
    }

	
	/**
    * used to get the Reversed Join based on API_ID
    * @param joinType
    *            
    * @return Join
    */ 
    public static  Join getReversedApiIdJoin (int joinType) 
    {
        String[] refColumns = {"API_ID"};
        String[] baseColumns = {"API_ID"};
 		return new Join( "Local_Dynamic_Param_Api_Field", "Service_Version_Api", baseColumns, refColumns, joinType);
    }

	/**
	 * used to get the join based on API_ID
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return
	 */
	public static Join getApiIdJoin(int joinType, String baseTableAlias, String refTableAlias){

		String[] baseColumns = { "API_ID" };
		String[] refColumns = { "API_ID" };
		Table baseTable = null;
		Table refTable = null;
				 
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
		
			 baseTable = new Table( "Service_Version_Api", baseTableAlias );  
		}
		else{
				
			 baseTable = new Table( "Service_Version_Api" ); 
		}
		
		if(refTableAlias != null && !refTableAlias.isEmpty()){
		
			 refTable = new Table( "Local_Dynamic_Param_Api_Field", refTableAlias );  
		}
		else{
 			
			 refTable = new Table( "Local_Dynamic_Param_Api_Field" );
		}
		
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * used to get the reversed join based on API_ID
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return
	 */
	public static Join getReversedApiIdJoin(int joinType,String baseTableAlias, String refTableAlias){

		String[] refColumns = { "API_ID" };
		String[] baseColumns = { "API_ID" };
		Table refTable = null;
		Table baseTable = null;
				 
		if(refTableAlias != null && !refTableAlias.isEmpty()){
		
			 refTable = new Table( "Service_Version_Api", refTableAlias );  
		}
		else{
				
			 refTable = new Table( "Service_Version_Api" ); 
		}
		
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
		
			 baseTable = new Table( "Local_Dynamic_Param_Api_Field", baseTableAlias );  
		}
		else{
 			
			 baseTable = new Table( "Local_Dynamic_Param_Api_Field" );
		}
 
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType);
	}

		
	/**
    * used to get the Join based on RESPONSE_FIELD_ID
    * @param joinType
    *            
    * @return Join
    */ 
    public static  Join getResponseFieldIdJoin (int joinType) 
    {
        String[] baseColumns = {"FIELD_ID"};
        String[] refColumns = {"RESPONSE_FIELD_ID"};
        
 		return new Join( "Service_Version_Resource_Field", "Local_Dynamic_Param_Api_Field", baseColumns, refColumns, joinType);
    }

	
	/**
    * used to get the Reversed Join based on RESPONSE_FIELD_ID
    * @param joinType
    *            
    * @return Join
    */ 
    public static  Join getReversedResponseFieldIdJoin (int joinType) 
    {
        // The arrays are swapped along with the tables, so FIELD_ID stays paired with
        // Service_Version_Resource_Field.
        String[] refColumns = {"FIELD_ID"};
        String[] baseColumns = {"RESPONSE_FIELD_ID"};
 		return new Join( "Local_Dynamic_Param_Api_Field", "Service_Version_Resource_Field", baseColumns, refColumns, joinType);
    }

	/**
	 * used to get the join based on RESPONSE_FIELD_ID
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return
	 */
	public static Join getResponseFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias){

		String[] baseColumns = { "FIELD_ID" };
		String[] refColumns = { "RESPONSE_FIELD_ID" };
		Table baseTable = null;
		Table refTable = null;
				 
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
		
			 baseTable = new Table( "Service_Version_Resource_Field", baseTableAlias );  
		}
		else{
				
			 baseTable = new Table( "Service_Version_Resource_Field" ); 
		}
		
		if(refTableAlias != null && !refTableAlias.isEmpty()){
		
			 refTable = new Table( "Local_Dynamic_Param_Api_Field", refTableAlias );  
		}
		else{
 			
			 refTable = new Table( "Local_Dynamic_Param_Api_Field" );
		}
		
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * used to get the reversed join based on RESPONSE_FIELD_ID
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return
	 */
	public static Join getReversedResponseFieldIdJoin(int joinType,String baseTableAlias, String refTableAlias){

		String[] refColumns = { "FIELD_ID" };
		String[] baseColumns = { "RESPONSE_FIELD_ID" };
		Table refTable = null;
		Table baseTable = null;
				 
		if(refTableAlias != null && !refTableAlias.isEmpty()){
		
			 refTable = new Table( "Service_Version_Resource_Field", refTableAlias );  
		}
		else{
				
			 refTable = new Table( "Service_Version_Resource_Field" ); 
		}
		
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
		
			 baseTable = new Table( "Local_Dynamic_Param_Api_Field", baseTableAlias );  
		}
		else{
 			
			 baseTable = new Table( "Local_Dynamic_Param_Api_Field" );
		}
 
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType);
	}

	
}
