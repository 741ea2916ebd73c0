/*
 * Maps one row of the Service_Signup_Request table onto a bean with six nullable column fields and
 * an optional link to its Platform_Service bean. Fields are filled either from a persistence Row
 * or an EntityRow through the update methods, or from a stream through readExternal. Once the
 * fields are filled and parentDataSet is set, updateRelations resolves SERVICE_ID against the
 * parent data set and registers the link there. evaluate and the static BeanPredicate factories
 * share one set of operator codes for in-memory filtering, and the static Join builders connect
 * this table to Platform_Service on SERVICE_ID.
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
import java.util.Collection;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;

/**
 * Identity rests on SERVICE_SIGNUP_REQUEST_ID alone: equals, hashCode, the entity key, the PK
 * criteria and the PK row all read only that field.
 */
public class Service_Signup_Request implements Entity, Externalizable
{
	/**
	 * Java serialization compares this number on both ends before readExternal is reached, so
	 * changing it makes previously written streams unreadable.
	 */
	static final long serialVersionUID = 1433019846L;
	/**
	 * -1 means not yet computed; hashCode() replaces it with a cached value on the first call
	 * where the id is non-null.
	 */
	private  int hashCode = -1;
	/**
	 * Data set this bean belongs to. updateRelations looks up the Platform_Service bean through
	 * it, so it must be set before that call whenever serviceId is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-argument constructor: deserialization creates the bean
	 * through it and then calls readExternal.
	 */
	public Service_Signup_Request()
	{
		hashCode = -1;
	}

	public Service_Signup_Request(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the six column values into a bean bound to the given data set. serviceIdBean is not
	 * copied and stays null until updateRelations runs against the new set, and the cached hash
	 * starts over at -1.
	 */
	public Service_Signup_Request(EntityDataSet parentDataSet, Service_Signup_Request serviceSignupRequest)
	{
		this.parentDataSet = parentDataSet;


		hashCode = -1;
		this.serviceSignupRequestId = serviceSignupRequest.getServiceSignupRequestId();
		this.serviceId = serviceSignupRequest.getServiceId();
		this.email = serviceSignupRequest.getEmail();
		this.zuid = serviceSignupRequest.getZuid();
		this.status = serviceSignupRequest.getStatus();
		this.addedTime = serviceSignupRequest.getAddedTime();
	}


	/**
	 * Map key built from the id alone, so two beans with the same id resolve to the same entry in
	 * a data set whatever their other columns hold.
	 */
	public static class ServiceSignupRequestEntityKey implements EntityKey
	{
		private final long serviceSignupRequestId;
		private final int hashCode;
		public ServiceSignupRequestEntityKey(long serviceSignupRequestId)
		{

			this.serviceSignupRequestId = serviceSignupRequestId;
			// Long.hashCode folds the high 32 bits into the low 32; for id 5 this gives 5, and for
			// 4294967296L (1L<<32) it gives 1.
			hashCode = Long.hashCode(serviceSignupRequestId);
		}
		/**
		 * Exact class match is required, so a subclass key with the same id is never equal to this
		 * one.
		 */
		public boolean equals(Object object) {

			if(this == object)
			{
				return true;
			}
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			ServiceSignupRequestEntityKey passedEntityKey = (ServiceSignupRequestEntityKey)object;

			if(this.serviceSignupRequestId != passedEntityKey.serviceSignupRequestId)
			{
				return false;
			}

			return true;

		}
		public int hashCode()
		{
			return this.hashCode;
		}
		/**
		 * Prints the id in brackets, for example [5] for id 5.
		 */
		public String toString()
		{
			return "["+serviceSignupRequestId+"]";
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Delegates to the copy constructor, so the copy shares no state with this bean except the
		// immutable boxed values and the String.
		return new Service_Signup_Request(parentDataSet,this); 
	}  
	public String getTableNameInDataBase()
	{
		return "Service_Signup_Request";
	}
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet dataSet)
	{
		this.parentDataSet = dataSet;
	}
	public EntityKey getPrimaryKey()
	{
		// The Long field is unboxed into the key's long parameter, so calling this while the id is
		// null throws NullPointerException.
		return new ServiceSignupRequestEntityKey(this.serviceSignupRequestId);
	}
	/**
	 * Produces a Row that has only the key column set. It is enough to identify the record but
	 * carries none of the other five columns.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Service_Signup_Request");
		row.set("SERVICE_SIGNUP_REQUEST_ID",serviceSignupRequestId);	
		return row;
	} 
	/**
	 * Matches the one key column against this bean's id, using operator code 0, the same code
	 * evaluate uses for equal.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column SERVICE_SIGNUP_REQUEST_IDColumn = new Column("Service_Signup_Request","SERVICE_SIGNUP_REQUEST_ID");	
		pkCriteria = new Criteria(SERVICE_SIGNUP_REQUEST_IDColumn,this.serviceSignupRequestId,0);
		return pkCriteria;
	}
	/**
	 * The single key column. isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String [] pkColumns = {"SERVICE_SIGNUP_REQUEST_ID",};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only if every name given is a key column, compared case-sensitively.
	 * isPrimaryKey("SERVICE_SIGNUP_REQUEST_ID") is true, adding "EMAIL" makes it false, and an
	 * empty argument list returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ... pkColumnNames )
	{
		for(int i=0;i<pkColumnNames.length;i++)
		{
			if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns,pkColumnNames[i])) { 
				return false;
			}
		}
		return true;
	}
	/**
	 * The six column fields are boxed so a missing database value can stay null. The order id,
	 * serviceId, email, zuid, status, addedTime matches the EntityRow positions 0 to 5 and the
	 * stream order.
	 */
	private Long serviceSignupRequestId;
	private Long serviceId;
	private java.lang.String email;
	private Long zuid;
	private Integer status;
	private Long addedTime;
	/**
	 * Resolved Platform_Service for serviceId. It is filled only by updateRelations or the setter,
	 * and is left out of get, equals, toString and serialization.
	 */
	private Platform_Service serviceIdBean;


	/**
	 * Looks up a column by exact upper-case name. An unknown name returns null, the same as a
	 * known column whose value is null, so the result cannot tell the two apart.
	 */
	public Object get(String anyColumnName)
	{
		if("SERVICE_SIGNUP_REQUEST_ID".equals(anyColumnName))
		{
			return getServiceSignupRequestId();
		}
		if("SERVICE_ID".equals(anyColumnName))
		{
			return getServiceId();
		}
		if("EMAIL".equals(anyColumnName))
		{
			return getEmail();
		}
		if("ZUID".equals(anyColumnName))
		{
			return getZuid();
		}
		if("STATUS".equals(anyColumnName))
		{
			return getStatus();
		}
		if("ADDED_TIME".equals(anyColumnName))
		{
			return getAddedTime();
		}

		return null;
	}

	public void setServiceSignupRequestId(Long serviceSignupRequestId)
	{
		this.serviceSignupRequestId= serviceSignupRequestId;
	}
	 
	public Long getServiceSignupRequestId()
	{
		return this.serviceSignupRequestId;
	} 
	public void setServiceId(Long serviceId)
	{
		this.serviceId= serviceId;
	}
	 
	public Long getServiceId()
	{
		return this.serviceId;
	} 
	public void setEmail(java.lang.String email)
	{
		this.email= email;
	}
	 
	public java.lang.String getEmail()
	{
		return this.email;
	} 
	public void setZuid(Long zuid)
	{
		this.zuid= zuid;
	}
	 
	public Long getZuid()
	{
		return this.zuid;
	} 
	public void setStatus(Integer status)
	{
		this.status= status;
	}
	 
	public Integer getStatus()
	{
		return this.status;
	} 
	public void setAddedTime(Long addedTime)
	{
		this.addedTime= addedTime;
	}
	 
	public Long getAddedTime()
	{
		return this.addedTime;
	} 
	public void setServiceIdBean(Platform_Service serviceIdBean)
	{
		this.serviceIdBean= serviceIdBean;
	}
	 
	public Platform_Service getServiceIdBean()
	{
		return serviceIdBean;
	} 
	/**
	 * Wraps the single id predicate in an all-of predicate, so the result matches only beans whose
	 * SERVICE_SIGNUP_REQUEST_ID equals the given value.
	 */
	public static Predicate getPKPredicate(Long serviceSignupRequestId) { 
		return PredicateUtils.allPredicate(new Predicate[]{serviceSignupRequestIdEqual(serviceSignupRequestId),});
	}

	/**
	 * A null row is ignored. Otherwise all six fields are overwritten from the row by column name,
	 * and each value is cast to the field's type, so a row holding another type for a column
	 * throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// Compared against the row's original table name. A row from any other table is rejected
		// before any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw  new IllegalArgumentException("Tablenames do not match");
		}
		this.setServiceSignupRequestId((Long)row.get("SERVICE_SIGNUP_REQUEST_ID"));
		this.setServiceId((Long)row.get("SERVICE_ID"));
		this.setEmail((java.lang.String)row.get("EMAIL"));
		this.setZuid((Long)row.get("ZUID"));
		this.setStatus((Integer)row.get("STATUS"));
		this.setAddedTime((Long)row.get("ADDED_TIME"));
	}
	/**
	 * Reads by position 0 to 5 instead of by name. When every column is present, all six are
	 * copied. When some are absent, only the present ones are copied and the others keep their
	 * current values, which lets a partial row patch an existing bean.
	 */
	public void update(EntityRow row) throws java.sql.SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw  new IllegalArgumentException("Table names do not match");
			}
			else if(row.allColumnValuesPresent())
			{
				this.setServiceSignupRequestId((Long)row.get(0));	
				this.setServiceId((Long)row.get(1));	
				this.setEmail((java.lang.String)row.get(2));	
				this.setZuid((Long)row.get(3));	
				this.setStatus((Integer)row.get(4));	
				this.setAddedTime((Long)row.get(5));	
			}
			else
			{
				// Partial case: each position is checked on its own. For example, a row carrying
				// only positions 0 and 4 updates just the id and the status.
				if(row.isColumnValuePresent(0))
				{
					this.setServiceSignupRequestId((Long)row.get(0));	
				}
				if(row.isColumnValuePresent(1))
				{
					this.setServiceId((Long)row.get(1));	
				}
				if(row.isColumnValuePresent(2))
				{
					this.setEmail((java.lang.String)row.get(2));	
				}
				if(row.isColumnValuePresent(3))
				{
					this.setZuid((Long)row.get(3));	
				}
				if(row.isColumnValuePresent(4))
				{
					this.setStatus((Integer)row.get(4));	
				}
				if(row.isColumnValuePresent(5))
				{
					this.setAddedTime((Long)row.get(5));	
				}
			}
		}
	}
	/**
	 * Run after the column fields are filled. With a null serviceId, or when no matching
	 * Platform_Service is found, nothing changes, and an earlier serviceIdBean is not cleared.
	 */
	public void updateRelations()
	{
		Platform_Service serviceIdFKEntity = null;
		if(this.serviceId != null)
		{
			// If SERVICE_ID is Platform_Service's key column, a direct key lookup is used.
			// Otherwise the data set is searched with an equality predicate on that column.
			if(Platform_Service.isPrimaryKey("SERVICE_ID"))
			{
				Platform_Service.PlatformServiceEntityKey key = new Platform_Service.PlatformServiceEntityKey(this.serviceId);
				serviceIdFKEntity = (Platform_Service) parentDataSet.getEntity("Platform_Service",key);
			}
			else
			{
				BeanPredicate serviceIdPredicate = Platform_Service.serviceIdEqual(this.serviceId);
				serviceIdFKEntity = (Platform_Service) parentDataSet.getEntity(serviceIdPredicate);
			}
		}
		// Besides setting the bean, the link is recorded in the data set's relation index under
		// SERVICE_ID, so the data set can navigate from the service to this request.
		if(serviceIdFKEntity != null) {
			 this.setServiceIdBean(serviceIdFKEntity);
			 parentDataSet.updateRelationIndex(serviceIdFKEntity,this,"SERVICE_ID");
		}

	}
	/**
	 * Operators: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
	 * 7 less, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains.
	 */
	public boolean evaluate(String columnName,Object value,int operator)	{
		// Dispatches first on the exact column name, then on the operator code. For ordering
		// operators the value is cast to the column's type, and for 8 and 9 it is cast to
		// Collection, so a value of the wrong type throws ClassCastException. Codes 2 and 3 have
		// no case, and 10 to 13 exist only for EMAIL.
		if("SERVICE_SIGNUP_REQUEST_ID".equals(columnName))
		{
			switch(operator){
				case  0:
					return BeanPredicateUtil.equal(this.getServiceSignupRequestId(),value);
				case  1:
					return BeanPredicateUtil.notEqual(this.getServiceSignupRequestId(),value);
				case  4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getServiceSignupRequestId(),(Long)value);
				case  5:
					return BeanPredicateUtil.greaterThan(this.getServiceSignupRequestId(),(Long)value);
				case  6:
					return BeanPredicateUtil.lessThanOrEqual(this.getServiceSignupRequestId(),(Long)value);
				case  7:
					return BeanPredicateUtil.lessThan(this.getServiceSignupRequestId(),(Long)value);
				case  8:
					return BeanPredicateUtil.in(this.getServiceSignupRequestId(),(Collection)value);
				case  9:
					return BeanPredicateUtil.notIn(this.getServiceSignupRequestId(),(Collection)value);
			}
		}
		else if("SERVICE_ID".equals(columnName))
		{
			switch(operator){
				case  0:
					return BeanPredicateUtil.equal(this.getServiceId(),value);
				case  1:
					return BeanPredicateUtil.notEqual(this.getServiceId(),value);
				case  4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getServiceId(),(Long)value);
				case  5:
					return BeanPredicateUtil.greaterThan(this.getServiceId(),(Long)value);
				case  6:
					return BeanPredicateUtil.lessThanOrEqual(this.getServiceId(),(Long)value);
				case  7:
					return BeanPredicateUtil.lessThan(this.getServiceId(),(Long)value);
				case  8:
					return BeanPredicateUtil.in(this.getServiceId(),(Collection)value);
				case  9:
					return BeanPredicateUtil.notIn(this.getServiceId(),(Collection)value);
			}
		}
		else if("EMAIL".equals(columnName))
		{
			switch(operator){
				case  0:
					return BeanPredicateUtil.equal(this.getEmail(),value);
				case  1:
					return BeanPredicateUtil.notEqual(this.getEmail(),value);
				case  4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getEmail(),(java.lang.String)value);
				case  5:
					return BeanPredicateUtil.greaterThan(this.getEmail(),(java.lang.String)value);
				case  6:
					return BeanPredicateUtil.lessThanOrEqual(this.getEmail(),(java.lang.String)value);
				case  7:
					return BeanPredicateUtil.lessThan(this.getEmail(),(java.lang.String)value);
				case  8:
					return BeanPredicateUtil.in(this.getEmail(),(Collection)value);
				case  9:
					return BeanPredicateUtil.notIn(this.getEmail(),(Collection)value);
				case  10:
					return BeanPredicateUtil.startsWith(this.getEmail(),(java.lang.String)value);
				case  11:
					return BeanPredicateUtil.endsWith(this.getEmail(),(java.lang.String)value);
				case  12:
					return BeanPredicateUtil.contains(this.getEmail(),(java.lang.String)value);
				case  13:
					return BeanPredicateUtil.notContains(this.getEmail(),(java.lang.String)value);
			}
		}
		else if("ZUID".equals(columnName))
		{
			switch(operator){
				case  0:
					return BeanPredicateUtil.equal(this.getZuid(),value);
				case  1:
					return BeanPredicateUtil.notEqual(this.getZuid(),value);
				case  4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZuid(),(Long)value);
				case  5:
					return BeanPredicateUtil.greaterThan(this.getZuid(),(Long)value);
				case  6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZuid(),(Long)value);
				case  7:
					return BeanPredicateUtil.lessThan(this.getZuid(),(Long)value);
				case  8:
					return BeanPredicateUtil.in(this.getZuid(),(Collection)value);
				case  9:
					return BeanPredicateUtil.notIn(this.getZuid(),(Collection)value);
			}
		}
		else if("STATUS".equals(columnName))
		{
			switch(operator){
				case  0:
					return BeanPredicateUtil.equal(this.getStatus(),value);
				case  1:
					return BeanPredicateUtil.notEqual(this.getStatus(),value);
				case  4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(Integer)value);
				case  5:
					return BeanPredicateUtil.greaterThan(this.getStatus(),(Integer)value);
				case  6:
					return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(Integer)value);
				case  7:
					return BeanPredicateUtil.lessThan(this.getStatus(),(Integer)value);
				case  8:
					return BeanPredicateUtil.in(this.getStatus(),(Collection)value);
				case  9:
					return BeanPredicateUtil.notIn(this.getStatus(),(Collection)value);
			}
		}
		else if("ADDED_TIME".equals(columnName))
		{
			switch(operator){
				case  0:
					return BeanPredicateUtil.equal(this.getAddedTime(),value);
				case  1:
					return BeanPredicateUtil.notEqual(this.getAddedTime(),value);
				case  4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAddedTime(),(Long)value);
				case  5:
					return BeanPredicateUtil.greaterThan(this.getAddedTime(),(Long)value);
				case  6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAddedTime(),(Long)value);
				case  7:
					return BeanPredicateUtil.lessThan(this.getAddedTime(),(Long)value);
				case  8:
					return BeanPredicateUtil.in(this.getAddedTime(),(Collection)value);
				case  9:
					return BeanPredicateUtil.notIn(this.getAddedTime(),(Collection)value);
			}
		}
		// Reached for an unknown column or a code with no case for that column. For example,
		// evaluate("ZUID", "x", 10) returns false because the ZUID switch has no case 10.
		return false;
	}

	/**
	 * Two beans are equal when their ids match or when both ids are null; every other column is
	 * ignored. instanceof also accepts subclasses.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return  false;
		}
		if(this == object)
		{
			return true;
		}
		if(object instanceof Service_Signup_Request)
		{
			Service_Signup_Request passedService_Signup_Request = (Service_Signup_Request)object;
			boolean isPassedServiceSignupRequestIdNull = passedService_Signup_Request.getServiceSignupRequestId() == null;
			boolean isThisServiceSignupRequestIdNull = this.serviceSignupRequestId == null;
			// If exactly one side's id is null, the beans differ. If both ids are null they count
			// as equal, so a set holds at most one bean without an id.
			if(isPassedServiceSignupRequestIdNull || isThisServiceSignupRequestIdNull)
			{
				if(isPassedServiceSignupRequestIdNull != isThisServiceSignupRequestIdNull)
				{
					return false;
				}
			}
			else if(!passedService_Signup_Request.getServiceSignupRequestId().equals(this.serviceSignupRequestId)) {
				return  false;
			}
			return true;
		}
		return false;
	}
	/**
	 * Computed on the first call where the id is non-null and then returned from the cache. Id 5
	 * gives -1 + 5 = 4. A null id returns -1 and is checked again on later calls.
	 */
	public int hashCode()
	{

		if(this.hashCode == -1)
		{ 
			if(this.serviceSignupRequestId != null) {
				this.hashCode+=this.serviceSignupRequestId.hashCode();
			}
		}



		return this.hashCode;
	}
	/**
	 * Produces, for example,
	 * Service_Signup_Request={SERVICE_SIGNUP_REQUEST_ID=5,SERVICE_ID=2,EMAIL=null,ZUID=9,STATUS=1,ADDED_TIME=7}.
	 * Null fields print as null, and there is no comma after the last column.
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		String equal = "=";
		String comma = ",";
		sb.append(getTableNameInDataBase());
		sb.append(equal);

		sb.append("{");
		sb.append("SERVICE_SIGNUP_REQUEST_ID");
		sb.append(equal);
		sb.append(getServiceSignupRequestId());
		sb.append(comma);


		sb.append("SERVICE_ID");
		sb.append(equal);
		sb.append(getServiceId());
		sb.append(comma);


		sb.append("EMAIL");
		sb.append(equal);
		sb.append(getEmail());
		sb.append(comma);


		sb.append("ZUID");
		sb.append(equal);
		sb.append(getZuid());
		sb.append(comma);


		sb.append("STATUS");
		sb.append(equal);
		sb.append(getStatus());
		sb.append(comma);


		sb.append("ADDED_TIME");
		sb.append(equal);
		sb.append(getAddedTime());

		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each field is preceded by a marker byte: 112 for null, 115 for a present value.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in the fixed order id, serviceId, email, zuid, status, addedTime, and
		// readExternal must read them in exactly that order. With every field present except
		// email, the output is 6 marker bytes plus 8+8+8+4+8 value bytes, 42 bytes in all.
		// parentDataSet and serviceIdBean are not written.
		if(this.serviceSignupRequestId == null) {
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.serviceSignupRequestId);
		}

		if(this.serviceId == null) {
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.serviceId);
		}

		if(this.email == null) {
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF prefixes the modified UTF-8 bytes with a two-byte length, and throws
			// UTFDataFormatException if the encoded email exceeds 65535 bytes.
			out.writeUTF(this.email);
		}

		if(this.zuid == null) {
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.zuid);
		}

		if(this.status == null) {
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(this.status);
		}

		if(this.addedTime == null) {
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.addedTime);
		}

	}
	/**
	 * Mirrors writeExternal field by field. A null marker skips the assignment, so the field keeps
	 * whatever it held before the call, which is null on a bean built by the no-argument
	 * constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,java.lang.ClassNotFoundException
	{
		boolean isNull;
		// Any marker byte other than the null marker is read as present, and the value that
		// follows is consumed.
		isNull = in.readByte() == 112;
		if(!isNull)
		{
			this.serviceSignupRequestId  = in.readLong();
		}
		isNull = in.readByte() == 112;
		if(!isNull)
		{
			this.serviceId  = in.readLong();
		}
		isNull = in.readByte() == 112;
		if(!isNull)
		{
			this.email  = in.readUTF();
		}
		isNull = in.readByte() == 112;
		if(!isNull)
		{
			this.zuid  = in.readLong();
		}
		isNull = in.readByte() == 112;
		if(!isNull)
		{
			this.status  = in.readInt();
		}
		isNull = in.readByte() == 112;
		if(!isNull)
		{
			this.addedTime  = in.readLong();
		}

	}
	/**
	 * Each factory pairs this table, one column and the given value with an operator code from the
	 * list documented on evaluate. The In and NotIn variants pass a List, which evaluate later
	 * handles as a Collection.
	 */
	public static BeanPredicate serviceSignupRequestIdEqual(Long serviceSignupRequestId) {
		return new BeanPredicate("Service_Signup_Request","SERVICE_SIGNUP_REQUEST_ID",serviceSignupRequestId,0);
	}
	public static BeanPredicate serviceSignupRequestIdGreaterThanOrEqual(Long serviceSignupRequestId) {
		return new BeanPredicate("Service_Signup_Request","SERVICE_SIGNUP_REQUEST_ID",serviceSignupRequestId,4);
	}
	public static BeanPredicate serviceSignupRequestIdGreaterThan(Long serviceSignupRequestId) {
		return new BeanPredicate("Service_Signup_Request","SERVICE_SIGNUP_REQUEST_ID",serviceSignupRequestId,5);
	}
	public static BeanPredicate serviceSignupRequestIdIn(java.util.List<Long> serviceSignupRequestId) {
		return new BeanPredicate("Service_Signup_Request","SERVICE_SIGNUP_REQUEST_ID",serviceSignupRequestId,8);
	}
	public static BeanPredicate serviceSignupRequestIdLessThanOrEqual(Long serviceSignupRequestId) {
		return new BeanPredicate("Service_Signup_Request","SERVICE_SIGNUP_REQUEST_ID",serviceSignupRequestId,6);
	}
	public static BeanPredicate serviceSignupRequestIdLessThan(Long serviceSignupRequestId) {
		return new BeanPredicate("Service_Signup_Request","SERVICE_SIGNUP_REQUEST_ID",serviceSignupRequestId,7);
	}
	public static BeanPredicate serviceSignupRequestIdNotEqual(Long serviceSignupRequestId) {
		return new BeanPredicate("Service_Signup_Request","SERVICE_SIGNUP_REQUEST_ID",serviceSignupRequestId,1);
	}
	public static BeanPredicate serviceSignupRequestIdNotIn(java.util.List<Long> serviceSignupRequestId) {
		return new BeanPredicate("Service_Signup_Request","SERVICE_SIGNUP_REQUEST_ID",serviceSignupRequestId,9);
	}
	public static BeanPredicate serviceIdEqual(Long serviceId) {
		return new BeanPredicate("Service_Signup_Request","SERVICE_ID",serviceId,0);
	}
	public static BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId) {
		return new BeanPredicate("Service_Signup_Request","SERVICE_ID",serviceId,4);
	}
	public static BeanPredicate serviceIdGreaterThan(Long serviceId) {
		return new BeanPredicate("Service_Signup_Request","SERVICE_ID",serviceId,5);
	}
	public static BeanPredicate serviceIdIn(java.util.List<Long> serviceId) {
		return new BeanPredicate("Service_Signup_Request","SERVICE_ID",serviceId,8);
	}
	public static BeanPredicate serviceIdLessThanOrEqual(Long serviceId) {
		return new BeanPredicate("Service_Signup_Request","SERVICE_ID",serviceId,6);
	}
	public static BeanPredicate serviceIdLessThan(Long serviceId) {
		return new BeanPredicate("Service_Signup_Request","SERVICE_ID",serviceId,7);
	}
	public static BeanPredicate serviceIdNotEqual(Long serviceId) {
		return new BeanPredicate("Service_Signup_Request","SERVICE_ID",serviceId,1);
	}
	public static BeanPredicate serviceIdNotIn(java.util.List<Long> serviceId) {
		return new BeanPredicate("Service_Signup_Request","SERVICE_ID",serviceId,9);
	}
	/**
	 * Only EMAIL has the text operators 10 to 13: contains, ends with, not contains and starts
	 * with. The numeric columns stop at the comparison and membership codes.
	 */
	public static BeanPredicate emailContains(java.lang.String email) {
		return new BeanPredicate("Service_Signup_Request","EMAIL",email,12);
	}
	public static BeanPredicate emailEndsWith(java.lang.String email) {
		return new BeanPredicate("Service_Signup_Request","EMAIL",email,11);
	}
	public static BeanPredicate emailNotContains(java.lang.String email) {
		return new BeanPredicate("Service_Signup_Request","EMAIL",email,13);
	}
	public static BeanPredicate emailStartsWith(java.lang.String email) {
		return new BeanPredicate("Service_Signup_Request","EMAIL",email,10);
	}
	public static BeanPredicate emailEqual(java.lang.String email) {
		return new BeanPredicate("Service_Signup_Request","EMAIL",email,0);
	}
	public static BeanPredicate emailIn(java.util.List<String> email) {
		return new BeanPredicate("Service_Signup_Request","EMAIL",email,8);
	}
	public static BeanPredicate emailNotEqual(java.lang.String email) {
		return new BeanPredicate("Service_Signup_Request","EMAIL",email,1);
	}
	public static BeanPredicate emailNotIn(java.util.List<String> email) {
		return new BeanPredicate("Service_Signup_Request","EMAIL",email,9);
	}
	public static BeanPredicate zuidEqual(Long zuid) {
		return new BeanPredicate("Service_Signup_Request","ZUID",zuid,0);
	}
	public static BeanPredicate zuidGreaterThanOrEqual(Long zuid) {
		return new BeanPredicate("Service_Signup_Request","ZUID",zuid,4);
	}
	public static BeanPredicate zuidGreaterThan(Long zuid) {
		return new BeanPredicate("Service_Signup_Request","ZUID",zuid,5);
	}
	public static BeanPredicate zuidIn(java.util.List<Long> zuid) {
		return new BeanPredicate("Service_Signup_Request","ZUID",zuid,8);
	}
	public static BeanPredicate zuidLessThanOrEqual(Long zuid) {
		return new BeanPredicate("Service_Signup_Request","ZUID",zuid,6);
	}
	public static BeanPredicate zuidLessThan(Long zuid) {
		return new BeanPredicate("Service_Signup_Request","ZUID",zuid,7);
	}
	public static BeanPredicate zuidNotEqual(Long zuid) {
		return new BeanPredicate("Service_Signup_Request","ZUID",zuid,1);
	}
	public static BeanPredicate zuidNotIn(java.util.List<Long> zuid) {
		return new BeanPredicate("Service_Signup_Request","ZUID",zuid,9);
	}
	public static BeanPredicate statusEqual(Integer status) {
		return new BeanPredicate("Service_Signup_Request","STATUS",status,0);
	}
	public static BeanPredicate statusGreaterThanOrEqual(Integer status) {
		return new BeanPredicate("Service_Signup_Request","STATUS",status,4);
	}
	public static BeanPredicate statusGreaterThan(Integer status) {
		return new BeanPredicate("Service_Signup_Request","STATUS",status,5);
	}
	public static BeanPredicate statusIn(java.util.List<Integer> status) {
		return new BeanPredicate("Service_Signup_Request","STATUS",status,8);
	}
	public static BeanPredicate statusLessThanOrEqual(Integer status) {
		return new BeanPredicate("Service_Signup_Request","STATUS",status,6);
	}
	public static BeanPredicate statusLessThan(Integer status) {
		return new BeanPredicate("Service_Signup_Request","STATUS",status,7);
	}
	public static BeanPredicate statusNotEqual(Integer status) {
		return new BeanPredicate("Service_Signup_Request","STATUS",status,1);
	}
	public static BeanPredicate statusNotIn(java.util.List<Integer> status) {
		return new BeanPredicate("Service_Signup_Request","STATUS",status,9);
	}
	public static BeanPredicate addedTimeEqual(Long addedTime) {
		return new BeanPredicate("Service_Signup_Request","ADDED_TIME",addedTime,0);
	}
	public static BeanPredicate addedTimeGreaterThanOrEqual(Long addedTime) {
		return new BeanPredicate("Service_Signup_Request","ADDED_TIME",addedTime,4);
	}
	public static BeanPredicate addedTimeGreaterThan(Long addedTime) {
		return new BeanPredicate("Service_Signup_Request","ADDED_TIME",addedTime,5);
	}
	public static BeanPredicate addedTimeIn(java.util.List<Long> addedTime) {
		return new BeanPredicate("Service_Signup_Request","ADDED_TIME",addedTime,8);
	}
	public static BeanPredicate addedTimeLessThanOrEqual(Long addedTime) {
		return new BeanPredicate("Service_Signup_Request","ADDED_TIME",addedTime,6);
	}
	public static BeanPredicate addedTimeLessThan(Long addedTime) {
		return new BeanPredicate("Service_Signup_Request","ADDED_TIME",addedTime,7);
	}
	public static BeanPredicate addedTimeNotEqual(Long addedTime) {
		return new BeanPredicate("Service_Signup_Request","ADDED_TIME",addedTime,1);
	}
	public static BeanPredicate addedTimeNotIn(java.util.List<Long> addedTime) {
		return new BeanPredicate("Service_Signup_Request","ADDED_TIME",addedTime,9);
	}
	/**
	 * Platform_Service is the base table and Service_Signup_Request the referenced table, joined
	 * on equal SERVICE_ID columns with the caller's join type.
	 */
	public static Join getServiceIdJoin(int joinType )
	{
		String[] baseColumns = {"SERVICE_ID",}; 
		String[] refColumns = {"SERVICE_ID",};
		Join serviceId = new Join("Platform_Service",
				"Service_Signup_Request",baseColumns, refColumns,joinType);
		return serviceId;
	}
	/**
	 * Same SERVICE_ID match with the roles swapped: Service_Signup_Request becomes the base table
	 * and Platform_Service the referenced one.
	 */
	public static Join getReversedServiceIdJoin(int joinType)
	{
		String[] refColumns = {"SERVICE_ID",}; 
		String[] baseColumns = {"SERVICE_ID",}; 
		Join serviceId = new Join("Service_Signup_Request",
				"Platform_Service",baseColumns, refColumns,joinType);
		return serviceId;
	}
	/**
	 * A null or empty alias falls back to the plain table name, so each side can be aliased on its
	 * own, for example when Platform_Service appears twice in one query.
	 */
	public static Join getServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"SERVICE_ID",}; 
		String[] refColumns = {"SERVICE_ID",};
		Table baseTable;
		Table refTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Platform_Service"); 
		}
		else
		{
			baseTable = new Table("Platform_Service", baseTableAlias); 
		}
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Service_Signup_Request"); 
		}
		else
		{
			refTable = new Table("Service_Signup_Request", refTableAlias); 
		}
		Join serviceId = new Join(baseTable,refTable, baseColumns, refColumns,joinType);
		return serviceId;
	}
	/**
	 * Here baseTableAlias applies to Service_Signup_Request and refTableAlias to Platform_Service.
	 * Each alias follows the join role rather than a fixed table, which is the opposite pairing
	 * from the non-reversed overload.
	 */
	public static Join getReversedServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"SERVICE_ID",}; 
		String[] baseColumns = {"SERVICE_ID",};
		Table refTable;
		Table baseTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Platform_Service"); 
		}
		else
		{
			refTable = new Table("Platform_Service", refTableAlias); 
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Service_Signup_Request"); 
		}
		else
		{
			baseTable = new Table("Service_Signup_Request", baseTableAlias); 
		}
		Join serviceId = new Join(baseTable,refTable, baseColumns, refColumns,joinType);
		return serviceId;
	}

}
