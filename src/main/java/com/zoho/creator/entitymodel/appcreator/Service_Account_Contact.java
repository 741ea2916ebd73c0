/*
 * Holds one row of the Service_Account_Contact table, keyed by the pair SERVICE_CONTACT_ID and
 * SERVICE_ACCOUNT_ID, as a mutable bean. Values come in through update(Row) or update(EntityRow).
 * updateRelations then resolves the two foreign ids into Service_Contact and Service_Account beans
 * found in the parent EntityDataSet. get, evaluate and the static BeanPredicate factories share
 * the same column names and operator codes. Equality, hashing and the EntityKey use only the two
 * key columns, and writeExternal and readExternal must keep the same field order.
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

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.ArrayUtils;

/**
 * An entity bean with five column values plus two related beans; it implements Externalizable, so
 * serialization goes only through writeExternal and readExternal.
 */
public class Service_Account_Contact implements Entity, java.io.Externalizable
{
	/**
	 * Java serialization checks this value when reading a stream, so changing it makes streams
	 * written earlier unreadable.
	 */
	static final long serialVersionUID = -2046835664;
	/**
	 * Cached hash where -1 means not yet computed; only hashCode() writes it after construction,
	 * so later key changes leave the cached value as it was.
	 */
	private int hashCode=-1;
	/**
	 * The data set this entity belongs to; updateRelations looks up related entities here, so it
	 * must be set before that call whenever either foreign id is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs this public no-argument constructor: deserialization builds the object
	 * with it and then calls readExternal to fill the fields.
	 */
	public Service_Account_Contact()
	{
		this.hashCode=-1;
	}
	
	public Service_Account_Contact(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Copies only the five column values; the related beans and the cached hash start empty, so
	 * the copy needs its own updateRelations call against its new data set.
	 */
	public Service_Account_Contact(EntityDataSet parentDataSet,Service_Account_Contact e)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
    	this.serviceContactId = e.getServiceContactId();
    	this.serviceAccountId = e.getServiceAccountId();
    	this.zuid = e.getZuid();
    	this.status = e.getStatus();
    	this.isDefault = e.getIsDefault();
	}
	
	/**
	 * Immutable pair of key ids that the data set uses to look up this entity; two keys are equal
	 * when both ids match.
	 */
	public static class ServiceAccountContactEntityKey implements Entity.EntityKey
	{
		private final long serviceContactId;
		private final long serviceAccountId;
		private final int hashcode;
		
		/**
		 * Expects exactly two Long values in pkColumns order; a null element throws
		 * NullPointerException on unboxing, and an element of another type throws
		 * ClassCastException.
		 */
		protected ServiceAccountContactEntityKey(Object... pkColArray)
		{
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.serviceContactId = (Long)pkColArray[0];
			this.serviceAccountId = (Long)pkColArray[1];
			// Starts at -1 and adds each id's hash, so ids 5 and 7 give 11. Both constructors and
			// the entity's own hashCode use this formula, so a key and its entity hash alike when
			// both ids are set.
			int hashValue=-1;
			hashValue+=Long.hashCode(serviceContactId);
			hashValue+=Long.hashCode(serviceAccountId);
			this.hashcode=hashValue;
		}
		
		public ServiceAccountContactEntityKey(long serviceContactId,long serviceAccountId)
		{
			this.serviceContactId = serviceContactId;
			this.serviceAccountId = serviceAccountId;
			int hashValue=-1;
			hashValue+=Long.hashCode(serviceContactId);
			hashValue+=Long.hashCode(serviceAccountId);
			this.hashcode=hashValue;
		}
		
		@Override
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
			if(!(object instanceof ServiceAccountContactEntityKey))
			{
				return false;
			}
			ServiceAccountContactEntityKey passedEntityKey = (ServiceAccountContactEntityKey) object;
			if(serviceContactId != passedEntityKey.serviceContactId){
				return false;
			}
			if(serviceAccountId != passedEntityKey.serviceAccountId){
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return this.hashcode;
		}
		
		/**
		 * Renders the key as e.g. "[5,7]", contact id first.
		 */
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(serviceContactId);
			sb.append(comma);
			sb.append(serviceAccountId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	/**
	 * Builds a copy through the copy constructor, attached to the given data set rather than this
	 * one.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Service_Account_Contact(parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Service_Account_Contact";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Goes through the varargs key constructor, so a null id here throws NullPointerException
	 * instead of producing a key.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		Object[] pkValues=new Object[]{serviceContactId, serviceAccountId};
		return new ServiceAccountContactEntityKey(pkValues);
	}
	
	/**
	 * Sets only the two key columns; the other columns stay unset in the returned Row.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Service_Account_Contact");
		row.set("SERVICE_CONTACT_ID",serviceContactId);
		row.set("SERVICE_ACCOUNT_ID",serviceAccountId);
		return row;
	}
	
	/**
	 * Builds SERVICE_CONTACT_ID = contact id AND SERVICE_ACCOUNT_ID = account id, using comparator
	 * 0 for both columns, the same code the Equal factories use.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column SERVICE_CONTACT_IDColumn = new Column("Service_Account_Contact", "SERVICE_CONTACT_ID");
		pkCriteria = new Criteria(SERVICE_CONTACT_IDColumn,serviceContactId,0);
		Column SERVICE_ACCOUNT_IDColumn = new Column("Service_Account_Contact", "SERVICE_ACCOUNT_ID");
		pkCriteria = pkCriteria.and(new Criteria(SERVICE_ACCOUNT_IDColumn,serviceAccountId,0));
		return pkCriteria;
	}
	/**
	 * Order matches the argument order of ServiceAccountContactEntityKey and getPrimaryKey.
	 */
	private static String[] pkColumns = {"SERVICE_CONTACT_ID","SERVICE_ACCOUNT_ID"};
	private Long serviceContactId;
	private Long serviceAccountId;
	private Long zuid;
	private Integer status;
	private Boolean isDefault;
	/**
	 * Related beans are filled only by updateRelations; update and readExternal never touch them.
	 */
	private Service_Contact serviceContactIdBean;
	private Service_Account serviceAccountIdBean;
	
	/**
	 * Returns the static array itself, not a copy, so writing into it would change isPrimaryKey
	 * for every caller.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a key column, matched exactly and case-sensitively.
	 * ("SERVICE_CONTACT_ID") gives true, ("SERVICE_CONTACT_ID","ZUID") gives false, and an empty
	 * call gives true.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i=0; i < keys.length; i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}
	

	/**
	 * Names are matched exactly and case-sensitively; an unknown name returns null, the same
	 * result as a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("SERVICE_CONTACT_ID".equals(columnName))
		{
			return this.getServiceContactId();
		}
		if("SERVICE_ACCOUNT_ID".equals(columnName))
		{
			return this.getServiceAccountId();
		}
		if("ZUID".equals(columnName))
		{
			return this.getZuid();
		}
		if("STATUS".equals(columnName))
		{
			return this.getStatus();
		}
		if("IS_DEFAULT".equals(columnName))
		{
			return this.getIsDefault();
		}
		return null;
	}
	public void setServiceContactId(Long serviceContactId)
	{
		this.serviceContactId=serviceContactId;
	}
	
	public Long getServiceContactId()
	{
		return serviceContactId;
	}
	public void setServiceAccountId(Long serviceAccountId)
	{
		this.serviceAccountId=serviceAccountId;
	}
	
	public Long getServiceAccountId()
	{
		return serviceAccountId;
	}
	public void setZuid(Long zuid)
	{
		this.zuid=zuid;
	}
	
	public Long getZuid()
	{
		return zuid;
	}
	public void setStatus(Integer status)
	{
		this.status=status;
	}
	
	public Integer getStatus()
	{
		return status;
	}
	public void setIsDefault(Boolean isDefault)
	{
		this.isDefault=isDefault;
	}
	
	public Boolean getIsDefault()
	{
		return isDefault;
	}
	public void setServiceContactIdBean(Service_Contact serviceContactIdBean)
	{
		this.serviceContactIdBean = serviceContactIdBean;
	}
	
	public Service_Contact getServiceContactIdBean()
	{
		return serviceContactIdBean;
	}
	
	public void setServiceAccountIdBean(Service_Account serviceAccountIdBean)
	{
		this.serviceAccountIdBean = serviceAccountIdBean;
	}
	
	public Service_Account getServiceAccountIdBean()
	{
		return serviceAccountIdBean;
	}
	
	/**
	 * Combines the two key equality predicates with PredicateUtils.allPredicate, so an object
	 * passes only if both ids match.
	 */
	public static Predicate getPKPredicate(Long serviceContactId, Long serviceAccountId)
	{
		return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[] {Service_Account_Contact.serviceContactIdEqual(serviceContactId),Service_Account_Contact.serviceAccountIdEqual(serviceAccountId)});
	}
	/**
	 * A null row is ignored. A row from another table is rejected by comparing its original table
	 * name. All five columns are then copied, and a value of the wrong type throws
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setServiceContactId((Long) row.get("SERVICE_CONTACT_ID"));
		this.setServiceAccountId((Long) row.get("SERVICE_ACCOUNT_ID"));
		this.setZuid((Long) row.get("ZUID"));
		this.setStatus((Integer) row.get("STATUS"));
		this.setIsDefault((Boolean) row.get("IS_DEFAULT"));
	}
	/**
	 * Reads by position in the order SERVICE_CONTACT_ID, SERVICE_ACCOUNT_ID, ZUID, STATUS,
	 * IS_DEFAULT. When only some values are present, only those fields are overwritten and the
	 * rest keep their earlier values.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			this.setServiceContactId((Long) row.get(0));
			this.setServiceAccountId((Long) row.get(1));
			this.setZuid((Long) row.get(2));
			this.setStatus((Integer) row.get(3));
			this.setIsDefault((Boolean) row.get(4));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setServiceContactId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setServiceAccountId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setZuid((Long) row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setStatus((Integer) row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setIsDefault((Boolean) row.get(4));
			}
		}
	}
	/**
	 * For each non-null foreign id, looks up the related entity in the parent data set. If the id
	 * column is a key column of the target table, the lookup uses an EntityKey; otherwise it
	 * matches with an equality BeanPredicate. A match is stored and recorded in the relation
	 * index. When nothing is found, the previously stored bean is left in place.
	 */
	public void updateRelations()
	{
		Service_Contact serviceAccountContactFkEntity=null;
		if(this.serviceContactId!=null)
		{
			if(Service_Contact.isPrimaryKey("SERVICE_CONTACT_ID"))
			{
				EntityKey key = new Service_Contact.ServiceContactEntityKey(this.serviceContactId);
				serviceAccountContactFkEntity = (Service_Contact) this.parentDataSet.getEntity("Service_Contact", key);
			}
			else
			{
				BeanPredicate serviceAccountContactFkPredicate = Service_Contact.serviceContactIdEqual(serviceContactId);
				serviceAccountContactFkEntity = (Service_Contact) this.parentDataSet.getEntity(serviceAccountContactFkPredicate);
			}
		}
		if(serviceAccountContactFkEntity!=null)
		{
			this.setServiceContactIdBean(serviceAccountContactFkEntity);
			parentDataSet.updateRelationIndex(serviceAccountContactFkEntity, this , "SERVICE_CONTACT_ID");
		}
		Service_Account serviceAccountContactFk1Entity=null;
		if(this.serviceAccountId!=null)
		{
			if(Service_Account.isPrimaryKey("SERVICE_ACCOUNT_ID"))
			{
				EntityKey key = new Service_Account.ServiceAccountEntityKey(this.serviceAccountId);
				serviceAccountContactFk1Entity = (Service_Account) this.parentDataSet.getEntity("Service_Account", key);
			}
			else
			{
				BeanPredicate serviceAccountContactFk1Predicate = Service_Account.serviceAccountIdEqual(serviceAccountId);
				serviceAccountContactFk1Entity = (Service_Account) this.parentDataSet.getEntity(serviceAccountContactFk1Predicate);
			}
		}
		if(serviceAccountContactFk1Entity!=null)
		{
			this.setServiceAccountIdBean(serviceAccountContactFk1Entity);
			parentDataSet.updateRelationIndex(serviceAccountContactFk1Entity, this , "SERVICE_ACCOUNT_ID");
		}
	}
	/**
	 * Dispatches on column name and then operator code: 0 equal, 1 not equal, 4 to 7 range
	 * comparisons, 8 and 9 in and not in. Each case returns directly, so there is no fall-through.
	 * Codes 2 and 3, any code not listed, and unknown columns return false. Range codes cast value
	 * to the column's type, and a wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("SERVICE_CONTACT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getServiceContactId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getServiceContactId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getServiceContactId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getServiceContactId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getServiceContactId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getServiceContactId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getServiceContactId(), (java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getServiceContactId(), (java.util.Collection)value);
			}
		}
		else if("SERVICE_ACCOUNT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getServiceAccountId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getServiceAccountId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getServiceAccountId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getServiceAccountId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getServiceAccountId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getServiceAccountId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getServiceAccountId(), (java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getServiceAccountId(), (java.util.Collection)value);
			}
		}
		else if("ZUID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getZuid(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getZuid(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZuid(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getZuid(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZuid(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getZuid(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getZuid(), (java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getZuid(), (java.util.Collection)value);
			}
		}
		else if("STATUS".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getStatus(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getStatus(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getStatus(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getStatus(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getStatus(), (java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getStatus(), (java.util.Collection)value);
			}
		}
		else if("IS_DEFAULT".equals(columnName))
		{
			// IS_DEFAULT supports only equality and collection membership; range codes fall
			// through to false.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIsDefault(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIsDefault(), value);
				case 8:
					return BeanPredicateUtil.in(this.getIsDefault(), (java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getIsDefault(), (java.util.Collection)value);
			}
		}
		return false;
	}
	
	/**
	 * Compares only the two key ids, so rows with equal keys but different ZUID, STATUS or
	 * IS_DEFAULT are equal. A null id equals only a null id.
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
		if(!(object instanceof Service_Account_Contact))
		{
			return false;
		}
		Service_Account_Contact passedService_Account_Contact = (Service_Account_Contact) object;
		// This first test is true exactly when one side's id is null and the other's is not.
		if((passedService_Account_Contact.getServiceContactId()==null || this.serviceContactId==null) && (passedService_Account_Contact.getServiceContactId()!=null || this.serviceContactId!=null))
		{
			return false;
		}
		else if(passedService_Account_Contact.getServiceContactId()!=null && this.serviceContactId!=null)
		{
			if(!passedService_Account_Contact.getServiceContactId().equals(this.serviceContactId))
			{
				return false;
			}
		}
		if((passedService_Account_Contact.getServiceAccountId()==null || this.serviceAccountId==null) && (passedService_Account_Contact.getServiceAccountId()!=null || this.serviceAccountId!=null))
		{
			return false;
		}
		else if(passedService_Account_Contact.getServiceAccountId()!=null && this.serviceAccountId!=null)
		{
			if(!passedService_Account_Contact.getServiceAccountId().equals(this.serviceAccountId))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Computed lazily from -1 plus the hash of each non-null key id: ids 5 and 7 give 11, and a
	 * null id adds nothing. If the sum itself is -1, it is recomputed on each call but yields the
	 * same value.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if(this.serviceContactId!=null)
			{
				this.hashCode+=serviceContactId.hashCode();
			}
			if(this.serviceAccountId!=null)
			{
				this.hashCode+=serviceAccountId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Produces e.g.
	 * Service_Account_Contact={SERVICE_CONTACT_ID=5,SERVICE_ACCOUNT_ID=7,ZUID=null,STATUS=1,IS_DEFAULT=true},
	 * printing nulls as "null".
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SERVICE_CONTACT_ID");
		sb.append(equal);
		sb.append(this.getServiceContactId());
		sb.append(comma);
		sb.append("SERVICE_ACCOUNT_ID");
		sb.append(equal);
		sb.append(this.getServiceAccountId());
		sb.append(comma);
		sb.append("ZUID");
		sb.append(equal);
		sb.append(this.getZuid());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(this.getStatus());
		sb.append(comma);
		sb.append("IS_DEFAULT");
		sb.append(equal);
		sb.append(this.getIsDefault());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes each field in column order as a marker byte, 'p' for null or 's' followed by the
	 * value. The related beans and parentDataSet are not written, and readExternal depends on this
	 * exact order and these types.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.serviceContactId==null)
		{
			out.writeByte((byte) 'p');
		}
		else
		{
			out.writeByte((byte) 's');
			out.writeLong(serviceContactId);
		}
		if(this.serviceAccountId==null)
		{
			out.writeByte((byte) 'p');
		}
		else
		{
			out.writeByte((byte) 's');
			out.writeLong(serviceAccountId);
		}
		if(this.zuid==null)
		{
			out.writeByte((byte) 'p');
		}
		else
		{
			out.writeByte((byte) 's');
			out.writeLong(zuid);
		}
		if(this.status==null)
		{
			out.writeByte((byte) 'p');
		}
		else
		{
			out.writeByte((byte) 's');
			out.writeInt(status);
		}
		if(this.isDefault==null)
		{
			out.writeByte((byte) 'p');
		}
		else
		{
			out.writeByte((byte) 's');
			out.writeBoolean(isDefault);
		}
	}
	/**
	 * Any marker other than 'p' is followed by a value. A 'p' marker leaves the field unchanged,
	 * which on a freshly built object means null. parentDataSet is not restored, so set it before
	 * updateRelations.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte()!= (byte) 'p')
		{
			this.serviceContactId=in.readLong();
		}
		if(in.readByte()!= (byte) 'p')
		{
			this.serviceAccountId=in.readLong();
		}
		if(in.readByte()!= (byte) 'p')
		{
			this.zuid=in.readLong();
		}
		if(in.readByte()!= (byte) 'p')
		{
			this.status=in.readInt();
		}
		if(in.readByte()!= (byte) 'p')
		{
			this.isDefault=in.readBoolean();
		}
	}
	/**
	 * The factories build predicates on this table using the same operator codes evaluate
	 * dispatches on: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
	 * 8 in list, 9 not in list.
	 */
	public static BeanPredicate serviceContactIdEqual(Long serviceContactId)
	{
		return new BeanPredicate("Service_Account_Contact", "SERVICE_CONTACT_ID",serviceContactId,0);
	}
	
	public static BeanPredicate serviceContactIdGreaterThanOrEqual(Long serviceContactId)
	{
		return new BeanPredicate("Service_Account_Contact", "SERVICE_CONTACT_ID",serviceContactId,4);
	}
	
	public static BeanPredicate serviceContactIdGreaterThan(Long serviceContactId)
	{
		return new BeanPredicate("Service_Account_Contact", "SERVICE_CONTACT_ID",serviceContactId,5);
	}
	
	/**
	 * In and NotIn factories take a List of values rather than a single value, matching evaluate's
	 * Collection cast for codes 8 and 9.
	 */
	public static BeanPredicate serviceContactIdIn(List<Long> serviceContactId)
	{
		return new BeanPredicate("Service_Account_Contact", "SERVICE_CONTACT_ID",serviceContactId,8);
	}
	
	public static BeanPredicate serviceContactIdLessThanOrEqual(Long serviceContactId)
	{
		return new BeanPredicate("Service_Account_Contact", "SERVICE_CONTACT_ID",serviceContactId,6);
	}
	
	public static BeanPredicate serviceContactIdLessThan(Long serviceContactId)
	{
		return new BeanPredicate("Service_Account_Contact", "SERVICE_CONTACT_ID",serviceContactId,7);
	}
	
	public static BeanPredicate serviceContactIdNotEqual(Long serviceContactId)
	{
		return new BeanPredicate("Service_Account_Contact", "SERVICE_CONTACT_ID",serviceContactId,1);
	}
	
	public static BeanPredicate serviceContactIdNotIn(List<Long> serviceContactId)
	{
		return new BeanPredicate("Service_Account_Contact", "SERVICE_CONTACT_ID",serviceContactId,9);
	}
	
	public static BeanPredicate serviceAccountIdEqual(Long serviceAccountId)
	{
		return new BeanPredicate("Service_Account_Contact", "SERVICE_ACCOUNT_ID",serviceAccountId,0);
	}
	
	public static BeanPredicate serviceAccountIdGreaterThanOrEqual(Long serviceAccountId)
	{
		return new BeanPredicate("Service_Account_Contact", "SERVICE_ACCOUNT_ID",serviceAccountId,4);
	}
	
	public static BeanPredicate serviceAccountIdGreaterThan(Long serviceAccountId)
	{
		return new BeanPredicate("Service_Account_Contact", "SERVICE_ACCOUNT_ID",serviceAccountId,5);
	}
	
	public static BeanPredicate serviceAccountIdIn(List<Long> serviceAccountId)
	{
		return new BeanPredicate("Service_Account_Contact", "SERVICE_ACCOUNT_ID",serviceAccountId,8);
	}
	
	public static BeanPredicate serviceAccountIdLessThanOrEqual(Long serviceAccountId)
	{
		return new BeanPredicate("Service_Account_Contact", "SERVICE_ACCOUNT_ID",serviceAccountId,6);
	}
	
	public static BeanPredicate serviceAccountIdLessThan(Long serviceAccountId)
	{
		return new BeanPredicate("Service_Account_Contact", "SERVICE_ACCOUNT_ID",serviceAccountId,7);
	}
	
	public static BeanPredicate serviceAccountIdNotEqual(Long serviceAccountId)
	{
		return new BeanPredicate("Service_Account_Contact", "SERVICE_ACCOUNT_ID",serviceAccountId,1);
	}
	
	public static BeanPredicate serviceAccountIdNotIn(List<Long> serviceAccountId)
	{
		return new BeanPredicate("Service_Account_Contact", "SERVICE_ACCOUNT_ID",serviceAccountId,9);
	}
	
	public static BeanPredicate zuidEqual(Long zuid)
	{
		return new BeanPredicate("Service_Account_Contact", "ZUID",zuid,0);
	}
	
	public static BeanPredicate zuidGreaterThanOrEqual(Long zuid)
	{
		return new BeanPredicate("Service_Account_Contact", "ZUID",zuid,4);
	}
	
	public static BeanPredicate zuidGreaterThan(Long zuid)
	{
		return new BeanPredicate("Service_Account_Contact", "ZUID",zuid,5);
	}
	
	public static BeanPredicate zuidIn(List<Long> zuid)
	{
		return new BeanPredicate("Service_Account_Contact", "ZUID",zuid,8);
	}
	
	public static BeanPredicate zuidLessThanOrEqual(Long zuid)
	{
		return new BeanPredicate("Service_Account_Contact", "ZUID",zuid,6);
	}
	
	public static BeanPredicate zuidLessThan(Long zuid)
	{
		return new BeanPredicate("Service_Account_Contact", "ZUID",zuid,7);
	}
	
	public static BeanPredicate zuidNotEqual(Long zuid)
	{
		return new BeanPredicate("Service_Account_Contact", "ZUID",zuid,1);
	}
	
	public static BeanPredicate zuidNotIn(List<Long> zuid)
	{
		return new BeanPredicate("Service_Account_Contact", "ZUID",zuid,9);
	}
	
	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate("Service_Account_Contact", "STATUS",status,0);
	}
	
	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate("Service_Account_Contact", "STATUS",status,4);
	}
	
	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate("Service_Account_Contact", "STATUS",status,5);
	}
	
	public static BeanPredicate statusIn(List<Integer> status)
	{
		return new BeanPredicate("Service_Account_Contact", "STATUS",status,8);
	}
	
	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate("Service_Account_Contact", "STATUS",status,6);
	}
	
	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate("Service_Account_Contact", "STATUS",status,7);
	}
	
	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate("Service_Account_Contact", "STATUS",status,1);
	}
	
	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		return new BeanPredicate("Service_Account_Contact", "STATUS",status,9);
	}
	
	/**
	 * IS_DEFAULT offers only equality and membership factories, matching the four cases evaluate
	 * handles for this column.
	 */
	public static BeanPredicate isDefaultEqual(Boolean isDefault)
	{
		return new BeanPredicate("Service_Account_Contact", "IS_DEFAULT",isDefault,0);
	}
	
	public static BeanPredicate isDefaultIn(List<Boolean> isDefault)
	{
		return new BeanPredicate("Service_Account_Contact", "IS_DEFAULT",isDefault,8);
	}
	
	public static BeanPredicate isDefaultNotEqual(Boolean isDefault)
	{
		return new BeanPredicate("Service_Account_Contact", "IS_DEFAULT",isDefault,1);
	}
	
	public static BeanPredicate isDefaultNotIn(List<Boolean> isDefault)
	{
		return new BeanPredicate("Service_Account_Contact", "IS_DEFAULT",isDefault,9);
	}
	
	/**
	 * Joins Service_Contact as the base table to this table as the referenced table on
	 * SERVICE_CONTACT_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getServiceContactIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"SERVICE_CONTACT_ID"};
		String[] refColumns = new String[]{"SERVICE_CONTACT_ID"};
		return new Join("Service_Contact", "Service_Account_Contact", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same column pair with the tables swapped, so this table is the base and Service_Contact is
	 * the referenced table.
	 */
	public static Join getReversedServiceContactIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"SERVICE_CONTACT_ID"};
		String[] baseColumns = new String[]{"SERVICE_CONTACT_ID"};
		return new Join("Service_Account_Contact", "Service_Contact", baseColumns, refColumns, joinType);
	}
	
	/**
	 * A null or empty alias means the table is used under its own name; baseTableAlias names
	 * Service_Contact and refTableAlias names this table.
	 */
	public static Join getServiceContactIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"SERVICE_CONTACT_ID"};
		String[] refColumns = new String[]{"SERVICE_CONTACT_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Service_Contact", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Contact");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Service_Account_Contact", refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Account_Contact");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * In the reversed form the aliases follow the swapped roles: baseTableAlias now names
	 * Service_Account_Contact and refTableAlias names Service_Contact.
	 */
	public static Join getReversedServiceContactIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"SERVICE_CONTACT_ID"};
		String[] baseColumns = new String[]{"SERVICE_CONTACT_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Service_Contact", refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Contact");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Service_Account_Contact", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Account_Contact");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Joins Service_Account as the base table to this table on SERVICE_ACCOUNT_ID, mirroring the
	 * contact join.
	 */
	public static Join getServiceAccountIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"SERVICE_ACCOUNT_ID"};
		String[] refColumns = new String[]{"SERVICE_ACCOUNT_ID"};
		return new Join("Service_Account", "Service_Account_Contact", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedServiceAccountIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"SERVICE_ACCOUNT_ID"};
		String[] baseColumns = new String[]{"SERVICE_ACCOUNT_ID"};
		return new Join("Service_Account_Contact", "Service_Account", baseColumns, refColumns, joinType);
	}
	
	/**
	 * A null or empty alias gives an unaliased table; baseTableAlias names Service_Account and
	 * refTableAlias names this table.
	 */
	public static Join getServiceAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"SERVICE_ACCOUNT_ID"};
		String[] refColumns = new String[]{"SERVICE_ACCOUNT_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Service_Account", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Account");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Service_Account_Contact", refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Account_Contact");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed form with aliases: baseTableAlias names Service_Account_Contact and refTableAlias
	 * names Service_Account, opposite to the non-reversed method.
	 */
	public static Join getReversedServiceAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"SERVICE_ACCOUNT_ID"};
		String[] baseColumns = new String[]{"SERVICE_ACCOUNT_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Service_Account", refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Account");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Service_Account_Contact", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Account_Contact");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
