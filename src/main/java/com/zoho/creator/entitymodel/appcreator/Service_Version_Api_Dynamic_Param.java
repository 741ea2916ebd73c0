/*
 * Maps one row of the Service_Version_Api_Dynamic_Param table, keyed by API_PARAM_ID and carrying
 * TYPE and VALUE, to an in-memory entity held by an EntityDataSet. Rows enter through the two
 * update methods. updateRelations then looks up the matching Service_Version_Api_Param in the same
 * data set and records the link there. Filtering goes through static factories that build
 * BeanPredicate objects with numeric condition codes, and evaluate applies the same codes to this
 * instance's fields. The class also builds primary-key rows, criteria and joins for queries, and
 * writes its three column values in a compact null-marked binary form for serialization.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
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
 * Identity comes from API_PARAM_ID alone. equals, hashCode, the entity key and the key criteria
 * all use only that column, while TYPE and VALUE are plain data.
 */
public class Service_Version_Api_Dynamic_Param implements Entity , Externalizable{
   	static final long serialVersionUID = -1622314781L;
    private EntityDataSet parentDataSet;
    /**
     * Cached hash, where -1 means not yet computed (see hashCode).
     */
    private int hashCode = -1;

	/**
	 * Externalizable needs this public no-argument constructor: it creates the instance this way
	 * and then fills it through readExternal. parentDataSet stays null until setParentDataSet is
	 * called.
	 */
	public Service_Version_Api_Dynamic_Param()
	{
    }

    public Service_Version_Api_Dynamic_Param(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * Copies only the three column values. The linked apiParamIdBean is not carried over, so
     * updateRelations has to be called again in the new data set to restore the link.
     */
    public  Service_Version_Api_Dynamic_Param(EntityDataSet parentDataSet,Service_Version_Api_Dynamic_Param entity)
    {
        this.parentDataSet = parentDataSet;
        this.apiParamId = entity.getApiParamId();
        this.type = entity.getType();
        this.value = entity.getValue();
    }
    
    /**
     * Hashable key built from the id alone. The hash is computed once in the constructor with
     * Long.hashCode. Equality requires the exact same key class, so a key of another entity type
     * holding the same number never matches.
     */
    public static class ServiceVersionApiDynamicParamEntityKey implements EntityKey 
    {
        private final long apiParamId;
        
        private final int hashCode;
        
        public ServiceVersionApiDynamicParamEntityKey(long apiParamId)
        {
            this.apiParamId = apiParamId;
            this.hashCode = Long.hashCode(apiParamId);
        }
        
        public boolean equals(Object passedEntityKeyObject)
        {
            if (this == passedEntityKeyObject)
            {
                return true;
            }
            else if (passedEntityKeyObject == null || getClass() != passedEntityKeyObject.getClass())
            {
                return false;
            }
            ServiceVersionApiDynamicParamEntityKey passedEntityKey = (ServiceVersionApiDynamicParamEntityKey)passedEntityKeyObject;
            if (this.apiParamId != passedEntityKey.apiParamId)
            {
                return false;
            }
        	return true;
        }
        
        public int hashCode()
        {
            return hashCode;
        }
        
        @Override
        public String toString()
        {
            // Renders the id in brackets, so an id of 42 prints as [42].
            return new StringBuilder("[").append(this.apiParamId).append("]").toString();
        }
    }
    
    /**
     * Produces a copy through the copy constructor, attached to the given data set instead of this
     * one.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Service_Version_Api_Dynamic_Param(parentDataSet,this);
    }

	public String getTableNameInDataBase() 
    {
        return "Service_Version_Api_Dynamic_Param";
    }

	public EntityDataSet getParentDataSet() 
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) 
	{
		if(this.parentDataSet != parentDataSet)
        {
            this.parentDataSet=parentDataSet;
        }
	}

    /**
     * apiParamId must be set first. The Long field is unboxed into the key's primitive long, so a
     * null id throws NullPointerException.
     */
    public EntityKey getPrimaryKey()
    {
        return new ServiceVersionApiDynamicParamEntityKey(this.apiParamId);
        
    }

	/**
	 * Builds a row holding only the primary key column, which is enough to identify the record
	 * without carrying TYPE or VALUE.
	 */
	public Row getRowWithPK() 
	{
		Row row=new Row("Service_Version_Api_Dynamic_Param");
		row.set("API_PARAM_ID",this.apiParamId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria =null ;
		Column API_PARAM_IDColumn = new Column("Service_Version_Api_Dynamic_Param", "API_PARAM_ID");
		// Comparator code 0 is the code that evaluate and apiParamIdEqual use for equality, so
		// this criteria selects the row with this id.
		pkCriteria =new Criteria(API_PARAM_IDColumn,this.apiParamId,0);
		return pkCriteria;
	}

	/**
	 * getPKColumnDetails returns this array as is, so any change to its contents also changes what
	 * isPrimaryKey accepts.
	 */
	private static String [] pkColumns={"API_PARAM_ID"};
	public static String[] getPKColumnDetails()
    {
    	return pkColumns;
    }

    /**
     * Returns true only when every given name is a key column, and also true when no names are
     * passed. For example, isPrimaryKey("API_PARAM_ID") is true, while
     * isPrimaryKey("API_PARAM_ID","TYPE") is false because TYPE is not in pkColumns.
     */
    public static boolean isPrimaryKey(String... columnNames)
    {
        for(int i=0;i<columnNames.length;i++)
        {
            if(!ArrayUtils.contains(pkColumns,columnNames[i]))
            {
                return false;
            }
        }
        return true;
    }

	private Long apiParamId;

	private Integer type;

	private String value;

	/**
	 * Parent Service_Version_Api_Param entity for apiParamId. updateRelations fills it, and
	 * writeExternal does not write it.
	 */
	private Service_Version_Api_Param apiParamIdBean ;


	/**
	 * Column names are matched exactly and case-sensitively. Any other name, including a lowercase
	 * spelling, gives null, which callers cannot tell apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("API_PARAM_ID".equals(columnName))
		{
				return getApiParamId();
		}
		else if("TYPE".equals(columnName))
		{
				return getType();
		}
		else if("VALUE".equals(columnName))
		{
				return getValue();
		}
		return null;
	}

	public void setApiParamId(Long apiParamId)
	{
		if(this.apiParamId != apiParamId)
		{
			this.apiParamId=apiParamId;
		}
	}	
	
	public Long getApiParamId()
	{
		return this.apiParamId;
	}
	public void setType(Integer type)
	{
		if(this.type != type)
		{
			this.type=type;
		}
	}	
	
	public Integer getType()
	{
		return this.type;
	}
	public void setValue(String value)
	{
		if(this.value != value)
		{
			this.value=value;
		}
	}	
	
	public String getValue()
	{
		return this.value;
	}
    
	public void setApiParamIdBean(Service_Version_Api_Param apiParamIdBean)
	{
		if(this.apiParamIdBean != apiParamIdBean)
		{
			this.apiParamIdBean=apiParamIdBean;
		}
	}
	
	public Service_Version_Api_Param getApiParamIdBean()
	{
		return this.apiParamIdBean;
	}
	/**
	 * Wraps the single equality predicate in an all-of combination, so it matches exactly the
	 * entities apiParamIdEqual would.
	 */
	public static Predicate getPKPredicate(Long apiParamId)
	{
		return PredicateUtils.allPredicate( new Predicate[] { apiParamIdEqual(apiParamId)});
	}
    
    /**
     * A null row is ignored, and a row from another table is refused before any field changes.
     * Every column is overwritten with a cast to the field's type, in column order. So if the TYPE
     * cast throws ClassCastException, API_PARAM_ID has already been replaced.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
    	if(row==null)
	{
		return;
	}
	if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
	{
		throw new IllegalArgumentException("Tablenames do not match");
	}
	setApiParamId(( Long )row.get("API_PARAM_ID"));
	setType(( Integer )row.get("TYPE"));
	setValue(( String )row.get("VALUE"));
    }

    /**
     * Positions 0, 1 and 2 stand for API_PARAM_ID, TYPE and VALUE. The table-name check runs
     * first, so a row from another table changes nothing.
     */
    public void update(EntityRow row) throws SQLException 
    {
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all three fields are replaced. Otherwise only the
			// present positions are copied and the rest keep their current values, so a partial
			// row patches an existing entity.
			if(row.allColumnValuesPresent())
			{
				setApiParamId((Long)row.get(0));
				setType((Integer)row.get(1));
				setValue((String)row.get(2));
			}
			else
			{
				 if (row.isColumnValuePresent(0))
				{
					setApiParamId((Long)row.get(0));
			 	}
				if (row.isColumnValuePresent(1))
				{
					setType((Integer)row.get(1));
			 	}
				if (row.isColumnValuePresent(2))
				{
					setValue((String)row.get(2));
			 	}
			}
		}
	}

	/**
	 * parentDataSet must be set whenever apiParamId is non-null. With a null id or no matching
	 * parent, nothing changes, so a bean linked earlier stays in place.
	 */
	public void updateRelations()
	{
		Service_Version_Api_Param serviceVersionApiDynamicParamFkEntity = null;

        if(this.apiParamId != null)
        {
            // Uses the direct key lookup when API_PARAM_ID is in the parent's key columns.
            // Otherwise it falls back to searching the data set with an equality predicate on the
            // parent's API_PARAM_ID.
            if(Service_Version_Api_Param.isPrimaryKey("API_PARAM_ID"))
            {
                Service_Version_Api_Param.ServiceVersionApiParamEntityKey key = new Service_Version_Api_Param.ServiceVersionApiParamEntityKey(this.apiParamId);
                serviceVersionApiDynamicParamFkEntity = (Service_Version_Api_Param) parentDataSet.getEntity("Service_Version_Api_Param", key);
            }
            else
            {
                BeanPredicate serviceVersionApiDynamicParamFkPredicate = Service_Version_Api_Param.apiParamIdEqual(this.apiParamId);
                serviceVersionApiDynamicParamFkEntity = (Service_Version_Api_Param)parentDataSet.getEntity(serviceVersionApiDynamicParamFkPredicate);
            }
        }
        if(serviceVersionApiDynamicParamFkEntity != null )
        {
            setApiParamIdBean(serviceVersionApiDynamicParamFkEntity);
            // Registers this entity against the found parent in the data set's index for the
            // API_PARAM_ID relation, after the bean field has been set.
            parentDataSet.updateRelationIndex(serviceVersionApiDynamicParamFkEntity, this, "API_PARAM_ID");
        }
	}

    /**
     * Condition codes match the static predicate factories: 0 equal, 1 not equal, 4 at least, 5
     * greater, 6 at most, 7 less, 8 in and 9 not in. For VALUE only, 10 is starts with, 11 ends
     * with, 12 contains and 13 does not contain. An unknown column or code, including 2 and 3,
     * returns false. var is cast to the column's type or to Collection, so a wrong type throws
     * ClassCastException; for example, evaluate("TYPE", 5L, 4) fails because a Long is not an
     * Integer.
     */
    public boolean evaluate(String columnName,Object var,int condition)
    {
    	if("API_PARAM_ID".equals(columnName))
    	{
    		switch(condition)
    		{
    			case 0 :
    				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getApiParamId(),var) ;
    			case 1 :
    				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getApiParamId(),var) ;
		   		case 4 :
		   			return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getApiParamId(),(Long)var) ;
		   		case 5 :
		   			return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getApiParamId(),(Long)var) ;
		   		case 6 :
		   			return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getApiParamId(),(Long)var) ;
		   		case 7 :
		   			return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getApiParamId(),(Long)var) ;
				case 8 :
    			;
        			return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getApiParamId(),(Collection)var) ;
				case 9 :
    			;
        			return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getApiParamId(),(Collection)var) ;
    		}
    	}
    	else if("TYPE".equals(columnName))
    	{
    		switch(condition)
    		{
    			case 0 :
    				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getType(),var) ;
    			case 1 :
    				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getType(),var) ;
		   		case 4 :
		   			return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getType(),(Integer)var) ;
		   		case 5 :
		   			return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getType(),(Integer)var) ;
		   		case 6 :
		   			return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getType(),(Integer)var) ;
		   		case 7 :
		   			return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getType(),(Integer)var) ;
				case 8 :
    			;
        			return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getType(),(Collection)var) ;
				case 9 :
    			;
        			return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getType(),(Collection)var) ;
    		}
    	}
    	else if("VALUE".equals(columnName))
    	{
    		switch(condition)
    		{
    			case 0 :
    				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getValue(),var) ;
    			case 1 :
    				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getValue(),var) ;
		   		case 4 :
		   			return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getValue(),(String)var) ;
		   		case 5 :
		   			return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getValue(),(String)var) ;
		   		case 6 :
		   			return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getValue(),(String)var) ;
		   		case 7 :
		   			return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getValue(),(String)var) ;
				case 8 :
    			;
        			return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getValue(),(Collection)var) ;
				case 9 :
    			;
        			return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getValue(),(Collection)var) ;
				// The text-matching codes exist only for VALUE. Passing 10 to 13 for API_PARAM_ID
				// or TYPE falls through the switch and yields false.
				case 10 :
    				return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getValue(),(String)var) ;
				case 11 :
    				return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getValue(),(String)var) ;
				case 12 :
    				return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getValue(),(String)var) ;
				case 13 :
    				return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getValue(),(String)var) ;
    		}
    	}
    	return false;
    }

    /**
     * Compares only apiParamId. Two entities with null ids are equal, one null and one set are
     * not, and TYPE and VALUE are ignored, so ids 7 and 7 with different VALUE still match.
     */
    public boolean equals(Object entity)
    {
        if(entity==null)
        {
          return false;
        }
        if(this==entity)
        {
          return true;
        }
        if(!(entity instanceof Service_Version_Api_Dynamic_Param) )  
        {
            return false;
        }
    	Service_Version_Api_Dynamic_Param passedService_Version_Api_Dynamic_Param=(Service_Version_Api_Dynamic_Param)entity;
    	boolean isPassedApiParamIdNull=(passedService_Version_Api_Dynamic_Param.getApiParamId()==null);
    	boolean isThisApiParamIdNull=(this.apiParamId==null);
    	if(!(isPassedApiParamIdNull || isThisApiParamIdNull) )	
    	{
    		if(!passedService_Version_Api_Dynamic_Param.getApiParamId().equals(apiParamId))
    		{
    			return false;
    		}
		}
    	else
    	{
    		if(isPassedApiParamIdNull!=isThisApiParamIdNull)
    		{
    			return false;
    		}
    	}
    	return true;
    }

    /**
     * Computed lazily by adding the id's hash to the starting -1, so an id of 5 gives 4, and the
     * result is kept in the field from then on. With a null id the result stays -1, which agrees
     * with equals treating null ids as equal. An id of 0 also leaves -1 and is recomputed on each
     * call.
     */
    public int hashCode()
    {
	    if(hashCode == -1 && this.apiParamId != null)
	    {
			hashCode += this.apiParamId.hashCode();
		}
	    return hashCode;
    }

	/**
	 * Prints, for example, Service_Version_Api_Dynamic_Param={API_PARAM_ID=7,TYPE=1,VALUE=abc},
	 * and a null field prints as null.
	 */
	public String toString()
    {
        String equal = "=";
        String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("API_PARAM_ID");
		sb.append(equal);
		sb.append(getApiParamId());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(getType());
		sb.append(comma);
		sb.append("VALUE");
		sb.append(equal);
		sb.append(getValue());
		sb.append("}");
		return sb.toString();

    }
	/**
	 * Writes the fields in the fixed order apiParamId, type, value, each preceded by a marker
	 * byte: 'p' alone for null, or 's' followed by the value. An entity with id 7, null type and
	 * value "x" writes s, the long 7, p, s, then "x" in modified UTF-8. parentDataSet and
	 * apiParamIdBean are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.apiParamId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.apiParamId);
		}
			
		if(this.type==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.type);
		}
			
		if(this.value==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes,
			// so longer VALUE text cannot be serialized this way.
			out.writeUTF(this.value);
		}
			
	}

	/**
	 * Must read in the same order as writeExternal. Any marker other than 'p' is taken as a
	 * present value. A 'p' leaves the field as it was, which is null on an instance made by the
	 * no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException 
	{
		if(in.readByte()!='p')
		this.apiParamId=in.readLong();
			
		if(in.readByte()!='p')
		this.type=in.readInt();
			
		if(in.readByte()!='p')
		this.value=in.readUTF();
			
	}


    /**
     * The predicate factories from here on use the condition codes evaluate understands. The In
     * and NotIn variants take a list as the value, which evaluate reads as a Collection.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate apiParamIdEqual(Long apiParamId)
    {
    	return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","API_PARAM_ID",apiParamId,0);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate apiParamIdGreaterThanOrEqual(Long apiParamId)
	{
        return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","API_PARAM_ID",apiParamId,4);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate apiParamIdGreaterThan(Long apiParamId)
	{
        return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","API_PARAM_ID",apiParamId,5);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate apiParamIdIn(List<Long> apiParamId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","API_PARAM_ID",apiParamId,8);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate apiParamIdLessThanOrEqual(Long apiParamId)
	{
        return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","API_PARAM_ID",apiParamId,6);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate apiParamIdLessThan(Long apiParamId)
	{
        return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","API_PARAM_ID",apiParamId,7);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate apiParamIdNotEqual(Long apiParamId)
    {
    	return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","API_PARAM_ID",apiParamId,1);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate apiParamIdNotIn(List<Long> apiParamId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","API_PARAM_ID",apiParamId,9);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate typeEqual(Integer type)
    {
    	return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","TYPE",type,0);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
        return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","TYPE",type,4);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate typeGreaterThan(Integer type)
	{
        return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","TYPE",type,5);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate typeIn(List<Integer> type)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","TYPE",type,8);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate typeLessThanOrEqual(Integer type)
	{
        return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","TYPE",type,6);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate typeLessThan(Integer type)
	{
        return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","TYPE",type,7);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate typeNotEqual(Integer type)
    {
    	return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","TYPE",type,1);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate typeNotIn(List<Integer> type)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","TYPE",type,9);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate valueContains(String value)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","VALUE",value,12);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate valueEndsWith(String value)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","VALUE",value,11);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate valueNotContains(String value)
    {
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","VALUE",value,13);
	}

    public static com.zoho.creator.entitymodel.BeanPredicate valueStartsWith(String value)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","VALUE",value,10);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate valueEqual(String value)
    {
    	return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","VALUE",value,0);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate valueIn(List<String> value)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","VALUE",value,8);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate valueNotEqual(String value)
    {
    	return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","VALUE",value,1);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate valueNotIn(List<String> value)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Api_Dynamic_Param","VALUE",value,9);
    }


	/**
	 * Service_Version_Api_Param is the base table and this table the referencing one, joined on
	 * API_PARAM_ID on both sides. jointype is passed to Join unchanged.
	 */
	public static Join getApiParamIdJoin(int jointype)
	{
		String []refColumnNames = new String[]{"API_PARAM_ID"};
		String []baseColumnNames = new String[]{"API_PARAM_ID"};
		
        return new Join("Service_Version_Api_Param","Service_Version_Api_Dynamic_Param",baseColumnNames,refColumnNames,jointype);
    }

	/**
	 * Uses the same column pair with the tables swapped, so this table is the base side.
	 */
	public static Join getReversedApiParamIdJoin(int jointype)
	{
      	String []refColumnNames = new String[]{"API_PARAM_ID"};
		String []baseColumnNames = new String[]{"API_PARAM_ID"};
		
        return new Join("Service_Version_Api_Dynamic_Param","Service_Version_Api_Param",baseColumnNames,refColumnNames,jointype);
    }

	/**
	 * A null or empty alias means the table is used under its own name; otherwise the alias is
	 * applied to that side.
	 */
	public static Join getApiParamIdJoin(int jointype,String baseTableAlias,String referenceTableAlias)
	{
		String []refColumnNames = new String[]{"API_PARAM_ID"};
		String []baseColumnNames = new String[]{"API_PARAM_ID"};
		
        Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty()) ? new Table("Service_Version_Api_Param") : new Table("Service_Version_Api_Param",baseTableAlias);
		Table referenceTable=(referenceTableAlias==null || referenceTableAlias.isEmpty()) ? new Table("Service_Version_Api_Dynamic_Param") : new Table("Service_Version_Api_Dynamic_Param",referenceTableAlias);
		
        return new Join(baseTable,referenceTable,baseColumnNames,refColumnNames,jointype);
    }

	/**
	 * Aliases follow the swapped roles: baseTableAlias names this table and referenceTableAlias
	 * names Service_Version_Api_Param.
	 */
	public static Join getReversedApiParamIdJoin(int jointype,String baseTableAlias,String referenceTableAlias)
	{
      	String []refColumnNames = new String[]{"API_PARAM_ID"};
		String []baseColumnNames = new String[]{"API_PARAM_ID"};
		
        Table referenceTable=(referenceTableAlias==null || referenceTableAlias.isEmpty()) ? new Table("Service_Version_Api_Param") : new Table("Service_Version_Api_Param",referenceTableAlias);
		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty()) ? new Table("Service_Version_Api_Dynamic_Param") : new Table("Service_Version_Api_Dynamic_Param",baseTableAlias);
		
        return new Join(baseTable,referenceTable,baseColumnNames,refColumnNames,jointype);
    }
    
}
