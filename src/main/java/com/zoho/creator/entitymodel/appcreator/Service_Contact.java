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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Objects of type Service_Contact are used to access rows of table Service_Contact in DataBase.
 */
public class Service_Contact implements Entity, Externalizable
{

	/**
	 * Changing this value stops streams written with the old value from being read back.
	 */
	static final long serialVersionUID = -889726366L ;
	
	private Long serviceContactId ;
	private Long serviceAccountId ;
	private Long serviceId ;
	private Long contactId ;
	
	private Service_Account serviceAccountIdBean ;
	private Contact contactIdBean ;
	private Platform_Service serviceIdBean ;
	private int hashCode = -1;

    private EntityDataSet parentDataSet;

	/**
	 * Empty Constructor.
	 *
	 * Use this method to get an object of type Service_Contact.
	 */
	public Service_Contact()
	{
		hashCode = -1;
	}

    /**
     * This method returns the DataSet that contains this entity.
     *
     * @return EntityDataSet  The DataSet which contains this entity
     */
    @Override
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }
	
	/**
	 * This method returns an object of type Service_Contact.
	 *
	 * Use this method to get an object of type Service_Contact.
	 * @param parentDataSet The parent DataSet of the entity
	 */
	public Service_Contact(EntityDataSet parentDataSet)
	{
	    this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

    /**
     * This method sets the parent DataSet of this entity.
     * @param parentDataSet The parent EntityDataSet which contains this entity.
     */
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

	
	/**
	 * This method returns an object of type Service_Contact.
	 *
	 * Use this method to get an object of type Service_Contact.
	 * @param parentDataSet The parent DataSet of the entity
	 * @param tmpEntity Entity whose values need to be assigned to the newly created entity
	 */
	public Service_Contact(EntityDataSet parentDataSet, Service_Contact tmpEntity)
	{
        // Only the four column values are copied. The linked beans are not copied and the hash
        // starts uncomputed. tmpEntity must not be null.
        this.parentDataSet = parentDataSet;
		hashCode = -1;
		serviceContactId = tmpEntity.getServiceContactId();
		
		serviceAccountId = tmpEntity.getServiceAccountId();
		
		serviceId = tmpEntity.getServiceId();
		
		contactId = tmpEntity.getContactId();
		
	}

	/**
	 * Entity class implementing Entity.EntityKey
	 */
	public static class ServiceContactEntityKey implements Entity.EntityKey
    {
        
        private final long serviceContactId ;
        
        private final int hashCode;
        /**
         * Constructor
         * @param inputVal The key value
         */
        public ServiceContactEntityKey(long inputVal)
        {
            // The hash is fixed at construction from the primitive id, so an id of 5 hashes to 5.
            // Equality compares only this id, and keys of a different class never match.
            serviceContactId = inputVal;
            hashCode=Long.hashCode(inputVal);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // getClass is used, so only keys of exactly this class can be equal.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ServiceContactEntityKey passedEntityKey = (ServiceContactEntityKey) object;

            if (serviceContactId != passedEntityKey.serviceContactId) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return hashCode;
        }
        /**
         * This method returns a String representation of the key
         */

        @Override
        public String toString() {
            return "[" + serviceContactId + "]";
        }
    }
	
	/**
	 * This method returns a copy of the calling Entity object.
	 *
	 * The copy holds the same column values as the calling entity and belongs to the given parent DataSet.
	 * @param parentDataSet The parent DataSet of the entity
	 * @return new Service_Contact object with same values as the calling Service_Contact object
	 */
	 @Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy is attached to the given DataSet, not to the DataSet of this entity.
		return new Service_Contact(parentDataSet, this);
	}
	
	/**
	 * This method returns the DataBase Table name in which the entity is stored.
	 *
	 * This method returns the DataBase Table name in which the entity is stored.
	 * @return String Name of the DataBase Table name in which the entity is stored
	 */
	 @Override
	public String getTableNameInDataBase()
	{
		return "Service_Contact";
	}
	
	/**
	 * This method returns the ServiceContactEntityKey which uniquely identifies the calling entity.
	 *
	 * This method returns the ServiceContactEntityKey which uniquely identifies the calling entity.
	 * @return EntityKey ServiceContactEntityKey of the entity
	 */
	@Override
	public  EntityKey getPrimaryKey()
	{
		// serviceContactId must be set, because it is unboxed into the key's primitive long and a
		// null id throws NullPointerException.
		return new ServiceContactEntityKey(serviceContactId);
	}
	
	/**
	 * This method returns a Row object with values set in it for the entity.
	 *
	 * This method returns a Row object for table Service_Contact with the primary key column of the calling entity set.
	 * @return Row object representating a row in Service_Contact Table in DataBase
	 */
	@Override
	public Row getRowWithPK()
	{
		
		// Only the primary key column is set on this Row; the other columns are left unset.
		Row row = new Row("Service_Contact");
		row.set("SERVICE_CONTACT_ID",serviceContactId); 
		
		return row;
	}
	/**
	 * This method returns a Criteria object that uniquely represents the calling entity. 
	 * 
	 * The returned Criteria object can be used to update/delete rows in DataBase Table which are identified by the calling entity object.
	 * @return Criteria object that uniquely represents the calling entity
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column SERVICE_CONTACT_IDColumn = new Column("Service_Contact", "SERVICE_CONTACT_ID");
		// Operator 0 is the equal code, matching the codes used by evaluate and by the predicate
		// builders below. A null id is passed on unchanged as the compared value.
		pkCriteria = new Criteria(SERVICE_CONTACT_IDColumn,serviceContactId, 0);
		
		return pkCriteria;
	}
	/**
	 * This shared static array is returned by getPKColumnDetails and also used by isPrimaryKey.
	 * Callers must not modify it, or every later primary-key check changes.
	 */
	private static String[] pkColumns = {"SERVICE_CONTACT_ID"}; 
	
	/**
	 * This method returns an array of Strings representing the PrimaryKey column names of Service_Contact Table.
	 *
	 * This method returns an array of Strings representing the PrimaryKey column names of Service_Contact Table.
	 * @return String[] representing the PrimaryKey column names of Service_Contact Table.
	 */
	 public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * This method returns true if the input column names represents the PrimaryKey columns of Service_Contact Table.
	 *
	 * This method checks and returns a boolean value representing if the input column names represents the PrimaryKey column names of Service_Contact Table.
	 * @param String...  column names that need to be validated 
	 * @return Returns a boolean value representing if the input column names represents the PrimaryKey column names of Service_Contact Table
	 */
	public static boolean isPrimaryKey(String... keyColumns)
	{
    
		// Returns true only when every given name is a primary-key column. With no arguments the
		// loop never runs and the result is true. A repeated name is accepted, so isPrimaryKey of
		// SERVICE_CONTACT_ID twice is also true.
		for(int i=0; i<keyColumns.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keyColumns[i]))
			{ 
			 return false;
			}
		}
		return true;
	}
	
	
	/**
	 * This method returns the value of the input column.
	 *
	 * This method returns the value of the input column
	 * @param String column name whose value need to be fetched
	 */
	 @Override
	public Object get(String columnName)
	{
		// An unknown column name returns null, the same result as a known column whose value is
		// null.
		if("SERVICE_CONTACT_ID".equals(columnName))
		return getServiceContactId();
		if("SERVICE_ACCOUNT_ID".equals(columnName))
		return getServiceAccountId();
		if("SERVICE_ID".equals(columnName))
		return getServiceId();
		if("CONTACT_ID".equals(columnName))
		return getContactId();
		
		return null;
	}
    
    /** 
     * This Method is used to Set the value of serviceContactId.
     *
     * @param serviceContactId Long value to which serviceContactId needs to be set
     **/
    public void setServiceContactId(Long serviceContactId)
    {
        this.serviceContactId = serviceContactId;
    }
        
    /**
     * This Method is used to get the value of serviceContactId.  
     *
     * @return Long current value of serviceContactId
    */
    public Long getServiceContactId()
    {
        return serviceContactId;
    }
        
    /** 
     * This Method is used to Set the value of serviceAccountId.
     *
     * @param serviceAccountId Long value to which serviceAccountId needs to be set
     **/
    public void setServiceAccountId(Long serviceAccountId)
    {
        this.serviceAccountId = serviceAccountId;
    }
        
    /**
     * This Method is used to get the value of serviceAccountId.  
     *
     * @return Long current value of serviceAccountId
    */
    public Long getServiceAccountId()
    {
        return serviceAccountId;
    }
        
    /** 
     * This Method is used to Set the value of serviceId.
     *
     * @param serviceId Long value to which serviceId needs to be set
     **/
    public void setServiceId(Long serviceId)
    {
        this.serviceId = serviceId;
    }
        
    /**
     * This Method is used to get the value of serviceId.  
     *
     * @return Long current value of serviceId
    */
    public Long getServiceId()
    {
        return serviceId;
    }
        
    /** 
     * This Method is used to Set the value of contactId.
     *
     * @param contactId Long value to which contactId needs to be set
     **/
    public void setContactId(Long contactId)
    {
        this.contactId = contactId;
    }
        
    /**
     * This Method is used to get the value of contactId.  
     *
     * @return Long current value of contactId
    */
    public Long getContactId()
    {
        return contactId;
    }
    
    public void setServiceAccountIdBean(Service_Account primaryEntity)
    {
        this.serviceAccountIdBean=primaryEntity;
    }
    public Service_Account getServiceAccountIdBean()
    {
        return this.serviceAccountIdBean;
    }
    public void setContactIdBean(Contact primaryEntity)
    {
        this.contactIdBean=primaryEntity;
    }
    public Contact getContactIdBean()
    {
        return this.contactIdBean;
    }
    public void setServiceIdBean(Platform_Service primaryEntity)
    {
        this.serviceIdBean=primaryEntity;
    }
    public Platform_Service getServiceIdBean()
    {
        return this.serviceIdBean;
    }
    
    public static Predicate getPKPredicate(Long id)
    {
        // The single id predicate is wrapped in an all-match predicate, so the result matches
        // exactly when the id equals the given value.
        return PredicateUtils.allPredicate(new Predicate[]{serviceContactIdEqual(id)});
    }
    
    /**
     * This method is used to validate and update the data values from the specified DataBase Row.
     *
     * This method is used to validate and update the data values from the specified DataBase Row.
     * @param Row object from which we need to get the values of the columns and set them into this Entity object.
     * @throws IllegalArgumentException is raised when the table of the Row is not Service_Contact
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        
            // A null row leaves the entity unchanged. The table name check is an exact,
            // case-sensitive match, so a Row for any other table is rejected before any column is
            // read.
            if(row==null)
            {
                return;
            }
        
            if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Tablenames do not match");
            }
        
        // Every column is overwritten, so a column missing from the Row sets its field to null.
        // Each value must be a Long, or the cast fails.
        setServiceContactId((Long)row.get("SERVICE_CONTACT_ID"));
        setServiceAccountId((Long)row.get("SERVICE_ACCOUNT_ID"));
        setServiceId((Long)row.get("SERVICE_ID"));
        setContactId((Long)row.get("CONTACT_ID"));
        
    }
    
    @Override
    public void update(EntityRow row) throws SQLException
    {
        
        // A null row is ignored. A row from another table raises IllegalArgumentException before
        // any field is changed.
        if(row!=null)
        {
            if(!row.getTableName().equals(getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // Indexes 0 to 3 follow the column order SERVICE_CONTACT_ID, SERVICE_ACCOUNT_ID,
            // SERVICE_ID, CONTACT_ID. When only some values are present, just those columns are
            // overwritten and the rest keep their current values.
            if(row.allColumnValuesPresent())
            {
                setServiceContactId((Long) row.get(0));
                setServiceAccountId((Long) row.get(1));
                setServiceId((Long) row.get(2));
                setContactId((Long) row.get(3));
            }
            else
            {
                
                if(row.isColumnValuePresent(0))
                {
                    setServiceContactId((Long) row.get(0));
                }
                if(row.isColumnValuePresent(1))
                {
                    setServiceAccountId((Long) row.get(1));
                }
                if(row.isColumnValuePresent(2))
                {
                    setServiceId((Long) row.get(2));
                }
                if(row.isColumnValuePresent(3))
                {
                    setContactId((Long) row.get(3));
                }
            }
        }
    }
    
    
    /**
     * This method is used to update the relation with the related entities.
     * 
     * This method is used to update the relations of this Entity from its related entities.
     *
     */
    @Override
    public void updateRelations()
    {
        // The parent DataSet must be set before this runs whenever any foreign key is non-null. A
        // referenced row is fetched directly by entity key when the column is that table's primary
        // key, and otherwise by a predicate lookup. A bean is linked and the relation index
        // updated only when the referenced entity is found; if it is not found, any bean set
        // earlier is left as it was.
        Service_Account serviceContactFkEntity = null;
		if(serviceAccountId != null)
        {
            if(Service_Account.isPrimaryKey("SERVICE_ACCOUNT_ID"))
            {
                Service_Account.ServiceAccountEntityKey key = new Service_Account.ServiceAccountEntityKey(serviceAccountId);
                serviceContactFkEntity = (Service_Account) parentDataSet.getEntity("Service_Account", key);
            }
            else
            {
                
                BeanPredicate serviceContactFkPredicate = Service_Account.serviceAccountIdEqual(serviceAccountId);
                serviceContactFkEntity = (Service_Account) parentDataSet.getEntity(serviceContactFkPredicate);
            }
        }
        if(serviceContactFkEntity != null)
        {
            setServiceAccountIdBean(serviceContactFkEntity);
            parentDataSet.updateRelationIndex(serviceContactFkEntity,this ,"SERVICE_ACCOUNT_ID" );
        }
		
        // Same lookup as above, for CONTACT_ID against the Contact table.
        Contact serviceContactFk1Entity = null;
		if(contactId != null)
        {
            if(Contact.isPrimaryKey("CONTACT_ID"))
            {
                Contact.ContactEntityKey key = new Contact.ContactEntityKey(contactId);
                serviceContactFk1Entity = (Contact) parentDataSet.getEntity("Contact", key);
            }
            else
            {
                
                BeanPredicate serviceContactFk1Predicate = Contact.contactIdEqual(contactId);
                serviceContactFk1Entity = (Contact) parentDataSet.getEntity(serviceContactFk1Predicate);
            }
        }
        if(serviceContactFk1Entity != null)
        {
            setContactIdBean(serviceContactFk1Entity);
            parentDataSet.updateRelationIndex(serviceContactFk1Entity,this ,"CONTACT_ID" );
        }
		
        // Same lookup as above, for SERVICE_ID against the Platform_Service table.
        Platform_Service serviceContactFk2Entity = null;
		if(serviceId != null)
        {
            if(Platform_Service.isPrimaryKey("SERVICE_ID"))
            {
                Platform_Service.PlatformServiceEntityKey key = new Platform_Service.PlatformServiceEntityKey(serviceId);
                serviceContactFk2Entity = (Platform_Service) parentDataSet.getEntity("Platform_Service", key);
            }
            else
            {
                
                BeanPredicate serviceContactFk2Predicate = Platform_Service.serviceIdEqual(serviceId);
                serviceContactFk2Entity = (Platform_Service) parentDataSet.getEntity(serviceContactFk2Predicate);
            }
        }
        if(serviceContactFk2Entity != null)
        {
            setServiceIdBean(serviceContactFk2Entity);
            parentDataSet.updateRelationIndex(serviceContactFk2Entity,this ,"SERVICE_ID" );
        }
		
    }
    
    // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    @Override
    public boolean evaluate(String columnName,Object value,int operator)
    {
        
        // An unknown column, or an operator code not handled here such as 2 or 3, returns false.
        // Operators 4 to 7 cast the value to Long and operators 8 and 9 cast it to Collection, so
        // a value of another type raises ClassCastException.
        if("SERVICE_CONTACT_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0 : {return BeanPredicateUtil.equal(getServiceContactId(),value);}
                case 1 : {return BeanPredicateUtil.notEqual(getServiceContactId(),value);}
                case 4 : {return BeanPredicateUtil.greaterThanOrEqual(getServiceContactId(),(Long)value);}
                case 5 : {return BeanPredicateUtil.greaterThan(getServiceContactId(),(Long)value);}
                case 6 : {return BeanPredicateUtil.lessThanOrEqual(getServiceContactId(),(Long)value);}
                case 7 : {return BeanPredicateUtil.lessThan(getServiceContactId(),(Long)value);}
                case 8 : {return BeanPredicateUtil.in(getServiceContactId(),(Collection) value);}
                case 9 : {return BeanPredicateUtil.notIn(getServiceContactId(),(Collection) value);}
            }
        }
        else if("SERVICE_ACCOUNT_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0 : {return BeanPredicateUtil.equal(getServiceAccountId(),value);}
                case 1 : {return BeanPredicateUtil.notEqual(getServiceAccountId(),value);}
                case 4 : {return BeanPredicateUtil.greaterThanOrEqual(getServiceAccountId(),(Long)value);}
                case 5 : {return BeanPredicateUtil.greaterThan(getServiceAccountId(),(Long)value);}
                case 6 : {return BeanPredicateUtil.lessThanOrEqual(getServiceAccountId(),(Long)value);}
                case 7 : {return BeanPredicateUtil.lessThan(getServiceAccountId(),(Long)value);}
                case 8 : {return BeanPredicateUtil.in(getServiceAccountId(),(Collection) value);}
                case 9 : {return BeanPredicateUtil.notIn(getServiceAccountId(),(Collection) value);}
            }
        }
        else if("SERVICE_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0 : {return BeanPredicateUtil.equal(getServiceId(),value);}
                case 1 : {return BeanPredicateUtil.notEqual(getServiceId(),value);}
                case 4 : {return BeanPredicateUtil.greaterThanOrEqual(getServiceId(),(Long)value);}
                case 5 : {return BeanPredicateUtil.greaterThan(getServiceId(),(Long)value);}
                case 6 : {return BeanPredicateUtil.lessThanOrEqual(getServiceId(),(Long)value);}
                case 7 : {return BeanPredicateUtil.lessThan(getServiceId(),(Long)value);}
                case 8 : {return BeanPredicateUtil.in(getServiceId(),(Collection) value);}
                case 9 : {return BeanPredicateUtil.notIn(getServiceId(),(Collection) value);}
            }
        }
        else if("CONTACT_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0 : {return BeanPredicateUtil.equal(getContactId(),value);}
                case 1 : {return BeanPredicateUtil.notEqual(getContactId(),value);}
                case 4 : {return BeanPredicateUtil.greaterThanOrEqual(getContactId(),(Long)value);}
                case 5 : {return BeanPredicateUtil.greaterThan(getContactId(),(Long)value);}
                case 6 : {return BeanPredicateUtil.lessThanOrEqual(getContactId(),(Long)value);}
                case 7 : {return BeanPredicateUtil.lessThan(getContactId(),(Long)value);}
                case 8 : {return BeanPredicateUtil.in(getContactId(),(Collection) value);}
                case 9 : {return BeanPredicateUtil.notIn(getContactId(),(Collection) value);}
            }
        }
        return false;
    }
        
    /** 
     * This Method is used to Check whether the class and key values of this object and the input object are equal.
     *
     * This Method is used to Check whether the class and key values of this object and the input object are equal.
     * @param Object to be compared
     * @return boolean value depending upon the equality of the object
     **/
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
	    	if (!(object instanceof Service_Contact)) 
	    	{
	        return false;
	    	}
	    	Service_Contact passedService_Contact = (Service_Contact)object;
        	
			// Two entities whose ids are both null count as equal, and one null id against a set
			// id counts as unequal. Only SERVICE_CONTACT_ID is compared; the other columns and the
			// linked beans are ignored.
			boolean isPassedServiceContactIdNull=passedService_Contact.getServiceContactId()==null;
        	boolean isThisServiceContactIdNull=serviceContactId==null;
        	
        	if(!isPassedServiceContactIdNull&&!isThisServiceContactIdNull)
        	{
		    if (!(passedService_Contact.getServiceContactId().equals(serviceContactId)))
		    {
                		return false;
            	}
        }
        else if(isPassedServiceContactIdNull!=isThisServiceContactIdNull)
        {
            return false;
        }

		return true;
    }
    
    /** 
     * This Method is used to return the Hashcode for this object.
     *
     * This method is used to get the hashcode for the object which can be used in hash-sets, etc.
     * @return int Hashcode of this Service_Contact object
    */
    @Override
    public int hashCode()
    {
        // The hash is computed once and then cached in the field, with -1 meaning not yet
        // computed. The id's hash is added to -1, so an id of 5 gives Long.hashCode 5 and a cached
        // value of 4. A null id leaves the value at -1 and it is recomputed on every call.
        if(hashCode == -1)
        {
    	    if(serviceContactId != null)
        	    	hashCode = hashCode + serviceContactId.hashCode();
	    
        }
        return hashCode;
    }
    /**
     * With only the first two ids set, the result reads
     * Service_Contact={SERVICE_CONTACT_ID=5,SERVICE_ACCOUNT_ID=7,SERVICE_ID=null,CONTACT_ID=null}.
     */
    @Override
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("SERVICE_CONTACT_ID");
        sb.append(equal);
        sb.append(getServiceContactId());
        sb.append(comma);
        sb.append("SERVICE_ACCOUNT_ID");
        sb.append(equal);
        sb.append(getServiceAccountId());
        sb.append(comma);
        sb.append("SERVICE_ID");
        sb.append(equal);
        sb.append(getServiceId());
        sb.append(comma);
        sb.append("CONTACT_ID");
        sb.append(equal);
        sb.append(getContactId());
        sb.append("}");
        return sb.toString();
    }
    
    // Each column is written as a marker byte, 'p' for null or 's' followed by the value
    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException
    {
        // A null column takes one byte and a set column takes nine, the marker plus eight bytes of
        // long. A row with all four ids set writes 36 bytes, and one with all four null writes 4.
        if(serviceContactId == null)
        {
            objectOutput.writeByte('p');
        }
        else
        {
            objectOutput.writeByte('s');
            objectOutput.writeLong(serviceContactId);
        }
        if(serviceAccountId == null)
        {
            objectOutput.writeByte('p');
        }
        else
        {
            objectOutput.writeByte('s');
            objectOutput.writeLong(serviceAccountId);
        }
        if(serviceId == null)
        {
            objectOutput.writeByte('p');
        }
        else
        {
            objectOutput.writeByte('s');
            objectOutput.writeLong(serviceId);
        }
        if(contactId == null)
        {
            objectOutput.writeByte('p');
        }
        else
        {
            objectOutput.writeByte('s');
            objectOutput.writeLong(contactId);
        }
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException , ClassNotFoundException 
    {
        // Any marker byte other than 'p' is taken as a following long. Fields must be read in the
        // same order writeExternal writes them. A field marked 'p' keeps its current value rather
        // than being reset to null. The parent DataSet and the linked beans are not restored.
        if(objectInput.readByte() != 'p')
        {
            serviceContactId = objectInput.readLong();
        }
        if(objectInput.readByte() != 'p')
        {
            serviceAccountId = objectInput.readLong();
        }
        if(objectInput.readByte() != 'p')
        {
            serviceId = objectInput.readLong();
        }
        if(objectInput.readByte() != 'p')
        {
            contactId = objectInput.readLong();
        }
    }
    
    public static BeanPredicate serviceContactIdEqual(Long val) 
    { 
        return new BeanPredicate("Service_Contact", "SERVICE_CONTACT_ID", val , 0); 
    } 
    public static BeanPredicate serviceContactIdGreaterThanOrEqual(Long val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_CONTACT_ID", val , 4);
    }
    public static BeanPredicate serviceContactIdGreaterThan(Long val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_CONTACT_ID", val , 5);
    }
    /**
     * Operator 8 matches when the column value is in the list and operator 9 matches when it is
     * not. Every builder here targets the Service_Contact table.
     */
    public static BeanPredicate serviceContactIdIn(java.util.List<Long> val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_CONTACT_ID", val , 8);
    }
    public static BeanPredicate serviceContactIdLessThanOrEqual(Long val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_CONTACT_ID", val , 6);
    }
    public static BeanPredicate serviceContactIdLessThan(Long val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_CONTACT_ID", val , 7);
    }
    public static BeanPredicate serviceContactIdNotEqual(Long val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_CONTACT_ID", val , 1);
    }
    public static BeanPredicate serviceContactIdNotIn(java.util.List<Long> val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_CONTACT_ID", val , 9);
    }
    
    public static BeanPredicate serviceAccountIdEqual(Long val) 
    { 
        return new BeanPredicate("Service_Contact", "SERVICE_ACCOUNT_ID", val , 0); 
    } 
    public static BeanPredicate serviceAccountIdGreaterThanOrEqual(Long val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_ACCOUNT_ID", val , 4);
    }
    public static BeanPredicate serviceAccountIdGreaterThan(Long val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_ACCOUNT_ID", val , 5);
    }
    public static BeanPredicate serviceAccountIdIn(java.util.List<Long> val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_ACCOUNT_ID", val , 8);
    }
    public static BeanPredicate serviceAccountIdLessThanOrEqual(Long val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_ACCOUNT_ID", val , 6);
    }
    public static BeanPredicate serviceAccountIdLessThan(Long val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_ACCOUNT_ID", val , 7);
    }
    public static BeanPredicate serviceAccountIdNotEqual(Long val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_ACCOUNT_ID", val , 1);
    }
    public static BeanPredicate serviceAccountIdNotIn(java.util.List<Long> val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_ACCOUNT_ID", val , 9);
    }
    
    public static BeanPredicate serviceIdEqual(Long val) 
    { 
        return new BeanPredicate("Service_Contact", "SERVICE_ID", val , 0); 
    } 
    public static BeanPredicate serviceIdGreaterThanOrEqual(Long val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_ID", val , 4);
    }
    public static BeanPredicate serviceIdGreaterThan(Long val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_ID", val , 5);
    }
    public static BeanPredicate serviceIdIn(java.util.List<Long> val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_ID", val , 8);
    }
    public static BeanPredicate serviceIdLessThanOrEqual(Long val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_ID", val , 6);
    }
    public static BeanPredicate serviceIdLessThan(Long val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_ID", val , 7);
    }
    public static BeanPredicate serviceIdNotEqual(Long val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_ID", val , 1);
    }
    public static BeanPredicate serviceIdNotIn(java.util.List<Long> val)
    {
        return new BeanPredicate("Service_Contact", "SERVICE_ID", val , 9);
    }
    
    public static BeanPredicate contactIdEqual(Long val) 
    { 
        return new BeanPredicate("Service_Contact", "CONTACT_ID", val , 0); 
    } 
    public static BeanPredicate contactIdGreaterThanOrEqual(Long val)
    {
        return new BeanPredicate("Service_Contact", "CONTACT_ID", val , 4);
    }
    public static BeanPredicate contactIdGreaterThan(Long val)
    {
        return new BeanPredicate("Service_Contact", "CONTACT_ID", val , 5);
    }
    public static BeanPredicate contactIdIn(java.util.List<Long> val)
    {
        return new BeanPredicate("Service_Contact", "CONTACT_ID", val , 8);
    }
    public static BeanPredicate contactIdLessThanOrEqual(Long val)
    {
        return new BeanPredicate("Service_Contact", "CONTACT_ID", val , 6);
    }
    public static BeanPredicate contactIdLessThan(Long val)
    {
        return new BeanPredicate("Service_Contact", "CONTACT_ID", val , 7);
    }
    public static BeanPredicate contactIdNotEqual(Long val)
    {
        return new BeanPredicate("Service_Contact", "CONTACT_ID", val , 1);
    }
    public static BeanPredicate contactIdNotIn(java.util.List<Long> val)
    {
        return new BeanPredicate("Service_Contact", "CONTACT_ID", val , 9);
    }
    
    
    public static Join getServiceAccountIdJoin(int joinType)
    {
        String[] primaryKeys = {"SERVICE_ACCOUNT_ID"};
        String[] foreignKeys = {"SERVICE_ACCOUNT_ID"};
        // Service_Account is the primary table and Service_Contact holds the foreign key. Both key
        // arrays name the same column.
        return new Join("Service_Account","Service_Contact",primaryKeys ,foreignKeys ,joinType);
    }
    
    public static Join getReversedServiceAccountIdJoin(int joinType)
    {
        String[] foreignKeys = {"SERVICE_ACCOUNT_ID"};
        String[] primaryKeys = {"SERVICE_ACCOUNT_ID"};
        return new Join("Service_Contact","Service_Account",primaryKeys ,foreignKeys ,joinType);
    }
    public static Join getServiceAccountIdJoin(int joinType, String primaryTableAlias, String foreignTableAlias)
    {
        String[] primaryKeys = {"SERVICE_ACCOUNT_ID"};
        String[] foreignKeys = {"SERVICE_ACCOUNT_ID"};
        // A null or empty alias falls back to the table without an alias.
        Table primaryTable = primaryTableAlias != null && !primaryTableAlias.isEmpty() ? new Table("Service_Account", primaryTableAlias) : new Table("Service_Account");
        Table foreignTable = foreignTableAlias != null && !foreignTableAlias.isEmpty() ? new Table("Service_Contact", foreignTableAlias) : new Table("Service_Contact");
        return new Join(primaryTable, foreignTable,primaryKeys ,foreignKeys ,joinType);
    }
    public static Join getReversedServiceAccountIdJoin(int joinType, String primaryTableAlias, String foreignTableAlias)
    {
        String[] foreignKeys = {"SERVICE_ACCOUNT_ID"};
        String[] primaryKeys = {"SERVICE_ACCOUNT_ID"};
        // In the reversed form Service_Contact is the first table of the join, and
        // primaryTableAlias names its alias while foreignTableAlias names the Service_Account
        // alias.
        Table primaryTable = foreignTableAlias != null && !foreignTableAlias.isEmpty() ? new Table("Service_Account", foreignTableAlias) : new Table("Service_Account");
        Table foreignTable = primaryTableAlias != null && !primaryTableAlias.isEmpty() ? new Table("Service_Contact", primaryTableAlias) : new Table("Service_Contact");
        return new Join(foreignTable, primaryTable,primaryKeys ,foreignKeys ,joinType);
    }
    
    public static Join getContactIdJoin(int joinType)
    {
        String[] primaryKeys = {"CONTACT_ID"};
        String[] foreignKeys = {"CONTACT_ID"};
        // Contact is the primary table and Service_Contact holds the foreign key. Both key arrays
        // name the same column.
        return new Join("Contact","Service_Contact",primaryKeys ,foreignKeys ,joinType);
    }
    
    public static Join getReversedContactIdJoin(int joinType)
    {
        String[] foreignKeys = {"CONTACT_ID"};
        String[] primaryKeys = {"CONTACT_ID"};
        return new Join("Service_Contact","Contact",primaryKeys ,foreignKeys ,joinType);
    }
    public static Join getContactIdJoin(int joinType, String primaryTableAlias, String foreignTableAlias)
    {
        String[] primaryKeys = {"CONTACT_ID"};
        String[] foreignKeys = {"CONTACT_ID"};
        Table primaryTable = primaryTableAlias != null && !primaryTableAlias.isEmpty() ? new Table("Contact", primaryTableAlias) : new Table("Contact");
        Table foreignTable = foreignTableAlias != null && !foreignTableAlias.isEmpty() ? new Table("Service_Contact", foreignTableAlias) : new Table("Service_Contact");
        return new Join(primaryTable, foreignTable,primaryKeys ,foreignKeys ,joinType);
    }
    public static Join getReversedContactIdJoin(int joinType, String primaryTableAlias, String foreignTableAlias)
    {
        String[] foreignKeys = {"CONTACT_ID"};
        String[] primaryKeys = {"CONTACT_ID"};
        // As in the other reversed join, primaryTableAlias applies to Service_Contact and
        // foreignTableAlias applies to Contact.
        Table primaryTable = foreignTableAlias != null && !foreignTableAlias.isEmpty() ? new Table("Contact", foreignTableAlias) : new Table("Contact");
        Table foreignTable = primaryTableAlias != null && !primaryTableAlias.isEmpty() ? new Table("Service_Contact", primaryTableAlias) : new Table("Service_Contact");
        return new Join(foreignTable, primaryTable,primaryKeys ,foreignKeys ,joinType);
    }
    
    public static Join getServiceIdJoin(int joinType)
    {
        String[] primaryKeys = {"SERVICE_ID"};
        String[] foreignKeys = {"SERVICE_ID"};
        // Platform_Service is the primary table and Service_Contact holds the foreign key. Both
        // key arrays name the same column.
        return new Join("Platform_Service","Service_Contact",primaryKeys ,foreignKeys ,joinType);
    }
    
    public static Join getReversedServiceIdJoin(int joinType)
    {
        String[] foreignKeys = {"SERVICE_ID"};
        String[] primaryKeys = {"SERVICE_ID"};
        return new Join("Service_Contact","Platform_Service",primaryKeys ,foreignKeys ,joinType);
    }
    public static Join getServiceIdJoin(int joinType, String primaryTableAlias, String foreignTableAlias)
    {
        String[] primaryKeys = {"SERVICE_ID"};
        String[] foreignKeys = {"SERVICE_ID"};
        Table primaryTable = primaryTableAlias != null && !primaryTableAlias.isEmpty() ? new Table("Platform_Service", primaryTableAlias) : new Table("Platform_Service");
        Table foreignTable = foreignTableAlias != null && !foreignTableAlias.isEmpty() ? new Table("Service_Contact", foreignTableAlias) : new Table("Service_Contact");
        return new Join(primaryTable, foreignTable,primaryKeys ,foreignKeys ,joinType);
    }
    public static Join getReversedServiceIdJoin(int joinType, String primaryTableAlias, String foreignTableAlias)
    {
        String[] foreignKeys = {"SERVICE_ID"};
        String[] primaryKeys = {"SERVICE_ID"};
        // As in the other reversed join, primaryTableAlias applies to Service_Contact and
        // foreignTableAlias applies to Platform_Service.
        Table primaryTable = foreignTableAlias != null && !foreignTableAlias.isEmpty() ? new Table("Platform_Service", foreignTableAlias) : new Table("Platform_Service");
        Table foreignTable = primaryTableAlias != null && !primaryTableAlias.isEmpty() ? new Table("Service_Contact", primaryTableAlias) : new Table("Service_Contact");
        return new Join(foreignTable, primaryTable,primaryKeys ,foreignKeys ,joinType);
    }
    
}
