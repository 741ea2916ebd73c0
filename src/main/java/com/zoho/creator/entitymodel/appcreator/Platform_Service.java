/*
 * Maps one Platform_Service database row onto an entity with six nullable column fields, and
 * supplies the pieces its entity data set needs: a primary key built from SERVICE_ID, in-memory
 * predicate evaluation by column name and numeric operator code, and static BeanPredicate
 * factories that carry those same codes. Values come in through update, from a named-column Row or
 * a positional EntityRow, and go out through get and the getters. updateRelations resolves
 * APPLICATION_ID to a WebApplication held by the parent data set and records the link there.
 * writeExternal and readExternal write and read the six columns in one fixed order, each behind a
 * marker byte, while the parent data set and the linked bean are not written. Static helpers build
 * joins to WebApplication on APPLICATION_ID.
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

public class Platform_Service implements Entity,Externalizable
{
	static final long serialVersionUID = 1923994205L ;
	/**
	 * Data set that owns this entity; updateRelations looks up the related WebApplication through
	 * it, so it must be set before that call whenever applicationId is non-null.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Cached result of hashCode(); -1 means not yet computed, and every constructor resets it to
	 * -1.
	 */
	private int hashCode=-1;
	public Platform_Service()
	{
		hashCode = -1;
	}
	
	public Platform_Service(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies the six column values from source into a new entity owned by parentDataSet; the
	 * linked applicationIdBean is not copied and stays null until updateRelations or its setter
	 * runs, and source must be non-null.
	 */
	public Platform_Service(EntityDataSet parentDataSet,Platform_Service source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.serviceId	=	source.getServiceId();
		this.applicationId	=	source.getApplicationId();
		this.paymentServiceId	=	source.getPaymentServiceId();
		this.isZohoService	=	source.getIsZohoService();
		this.zaid	=	source.getZaid();
		this.acpsecret	=	source.getAcpsecret();
	}
	
	
	/**
	 * Value key holding only SERVICE_ID, so two keys for the same id are interchangeable when an
	 * entity is looked up in its data set.
	 */
	public static class PlatformServiceEntityKey implements Entity.EntityKey
	{
		
		private final long serviceId;
		private final int hashCode;
		public PlatformServiceEntityKey(long serviceId)
		{
			this.serviceId = serviceId;
			// The hash is computed once here because serviceId is final; for serviceId 5 it is
			// Long.hashCode(5) = 5.
			this.hashCode = Long.hashCode(serviceId);
		}
		@Override
		public boolean equals(Object object)
		{
			if( this == object)
			{
				return true;
			}
			// Requires the exact same class, so a subclass instance with the same id is never
			// equal to this key.
			if( object == null || getClass() != object.getClass())
			{
				return false;
			}
			PlatformServiceEntityKey passedEntityKey = (PlatformServiceEntityKey) object;
			if(this.serviceId!=passedEntityKey.serviceId)
			{
				return false;
			}
			return true;
		}
		@Override
		public int hashCode()
		{
			return this.hashCode;
		}
		@Override
		public String toString()
		{
			// Renders the id in brackets, e.g. serviceId 42 prints as "[42]".
			return "[" + this.serviceId + "]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Platform_Service(parentDataSet, this);
	}
	@Override
	public String getTableNameInDataBase()
	{
		return "Platform_Service";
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
	
	@Override
	public EntityKey getPrimaryKey()
	{
		// serviceId must be set first: the key takes a primitive long, so unboxing a null Long
		// throws NullPointerException.
		return new PlatformServiceEntityKey(this.serviceId);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Carries only the key column, enough to identify this row without its other values.
		Row row = new Row("Platform_Service");
		row.set("SERVICE_ID", this.serviceId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column SERVICE_IDColumn = new Column("Platform_Service","SERVICE_ID");
		// Criteria on SERVICE_ID that pins this entity's row; it passes operator code 0, the same
		// code serviceIdEqual uses.
		pkCriteria = new Criteria(SERVICE_IDColumn,this.serviceId,0);
		return pkCriteria;
	}
	/**
	 * Names of the primary-key columns; isPrimaryKey checks against this array and
	 * getPKColumnDetails returns it.
	 */
	private static String pkColumns[] = { "SERVICE_ID" };
	private Long serviceId;
	private Long applicationId;
	private Long paymentServiceId;
	private Boolean isZohoService;
	private Long zaid;
	private String acpsecret;
	/**
	 * WebApplication linked through applicationId; it is filled only by updateRelations or
	 * setApplicationIdBean and is not written by writeExternal.
	 */
	private WebApplication applicationIdBean;
	
	public static String[] getPKColumnDetails() 
	{
		// Returns the shared static array itself, so writing into it changes what isPrimaryKey
		// accepts for every caller.
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a key column: ("SERVICE_ID") gives true,
	 * ("SERVICE_ID","ZAID") stops at ZAID and gives false, and a call with no names gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++) 
		{
			if (!ArrayUtils.contains(pkColumns, keys[i])) 
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Looks up a value by database column name; an unknown name returns null, the same result as a
	 * known column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if("SERVICE_ID".equals(columnName))
		{
			return getServiceId();
		}
		else if("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		else if("PAYMENT_SERVICE_ID".equals(columnName))
		{
			return getPaymentServiceId();
		}
		else if("IS_ZOHO_SERVICE".equals(columnName))
		{
			return getIsZohoService();
		}
		else if("ZAID".equals(columnName))
		{
			return getZaid();
		}
		else if("ACPSECRET".equals(columnName))
		{
			return getAcpsecret();
		}
		return null;
	}
	
	public void setServiceId(Long serviceId)
	{
		this.serviceId = serviceId;
	}
	
	public Long getServiceId()
	{
		return this.serviceId;
	}
	
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}
	
	public Long getApplicationId()
	{
		return this.applicationId;
	}
	
	public void setPaymentServiceId(Long paymentServiceId)
	{
		this.paymentServiceId = paymentServiceId;
	}
	
	public Long getPaymentServiceId()
	{
		return this.paymentServiceId;
	}
	
	public void setIsZohoService(Boolean isZohoService)
	{
		this.isZohoService = isZohoService;
	}
	
	public Boolean getIsZohoService()
	{
		return this.isZohoService;
	}
	
	public void setZaid(Long zaid)
	{
		this.zaid = zaid;
	}
	
	public Long getZaid()
	{
		return this.zaid;
	}
	
	public void setAcpsecret(String acpsecret)
	{
		this.acpsecret = acpsecret;
	}
	
	public String getAcpsecret()
	{
		return this.acpsecret;
	}
	
	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}
	
	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}
	
	/**
	 * allPredicate over a one-element array matches exactly what serviceIdEqual(serviceId)
	 * matches.
	 */
	public static Predicate getPKPredicate(Long serviceId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{serviceIdEqual(serviceId)});
	}
	
	/**
	 * A null row is ignored. A row from another table is rejected before any field changes.
	 * Otherwise all six columns are copied by name, so a column the row does not hold overwrites
	 * the field, and the casts throw ClassCastException if a value has another type.
	 */
	@Override
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setServiceId((Long)row.get("SERVICE_ID"));
		this.setApplicationId((Long)row.get("APPLICATION_ID"));
		this.setPaymentServiceId((Long)row.get("PAYMENT_SERVICE_ID"));
		this.setIsZohoService((Boolean)row.get("IS_ZOHO_SERVICE"));
		this.setZaid((Long)row.get("ZAID"));
		this.setAcpsecret((String)row.get("ACPSECRET"));
	}
	
	/**
	 * Reads by position, in the order SERVICE_ID, APPLICATION_ID, PAYMENT_SERVICE_ID,
	 * IS_ZOHO_SERVICE, ZAID, ACPSECRET as indexes 0 to 5, which is the same order used by get,
	 * toString and the serialized form.
	 */
	@Override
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
		// When every column is present all six are copied; otherwise only the present indexes are
		// copied and the rest keep their current values, so a row holding just index 1 changes
		// applicationId alone.
		if(row.allColumnValuesPresent())
		{
			this.setServiceId((Long)row.get(0));
			this.setApplicationId((Long)row.get(1));
			this.setPaymentServiceId((Long)row.get(2));
			this.setIsZohoService((Boolean)row.get(3));
			this.setZaid((Long)row.get(4));
			this.setAcpsecret((String)row.get(5));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setServiceId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setApplicationId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setPaymentServiceId((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setIsZohoService((Boolean)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setZaid((Long)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				this.setAcpsecret((String)row.get(5));
			}
		}
	}

	/**
	 * Must run after applicationId is set and parentDataSet is assigned; with a null applicationId
	 * nothing is looked up and the current bean is left unchanged.
	 */
	@Override
	public void updateRelations()
	{
		WebApplication platformServiceFkEntity = null;
		if(this.applicationId!=null)
		{
			// If APPLICATION_ID is WebApplication's whole primary key, a direct key lookup is
			// used; otherwise the data set is searched with a predicate on WebApplication's
			// APPLICATION_ID column.
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
				platformServiceFkEntity = (WebApplication)this.parentDataSet.getEntity("WebApplication",key);
			}
			else
			{
				BeanPredicate platformServiceFkPredicate = WebApplication.applicationIdEqual(this.applicationId);
				platformServiceFkEntity = (WebApplication)this.parentDataSet.getEntity(platformServiceFkPredicate);
			}
		}
		// When no matching WebApplication is found, applicationIdBean keeps its previous value and
		// no relation is recorded.
		if(platformServiceFkEntity!=null)
		{
			this.setApplicationIdBean(platformServiceFkEntity);
			// Records in the data set's index that this entity refers to the found WebApplication
			// through APPLICATION_ID.
			this.parentDataSet.updateRelationIndex(platformServiceFkEntity,this,"APPLICATION_ID");
		}
	}

	/**
	 * Evaluates one column against a value in memory. The codes follow the BeanPredicateUtil
	 * calls: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9
	 * not in, and 10 to 13 starts with, ends with, contains and not contains, for ACPSECRET only.
	 * Any other code or column name falls through to false. For example, evaluate("ZAID", 10L, 5)
	 * with zaid 12 calls greaterThan(12, 10) and returns true.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("SERVICE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : if(BeanPredicateUtil.equal(this.getServiceId(),value))
										return true;
								break;
				case 1 : if(BeanPredicateUtil.notEqual(this.getServiceId(),value))
										return true;
								break;
				// Codes 4 to 7 cast value to Long, so a value of another type throws
				// ClassCastException rather than returning false.
				case 4 : if(BeanPredicateUtil.greaterThanOrEqual(this.getServiceId(),(Long)value))
					return true;
				break;
				case 5 : if(BeanPredicateUtil.greaterThan(this.getServiceId(),(Long)value))
					return true;
				break;
				case 6 : if(BeanPredicateUtil.lessThanOrEqual(this.getServiceId(),(Long)value))
					return true;
				break;
				case 7 : if(BeanPredicateUtil.lessThan(this.getServiceId(),(Long)value))
					return true;
				break;
				// Codes 8 and 9 expect value to be a Collection of candidate values, which is what
				// the List passed to serviceIdIn and serviceIdNotIn provides.
				case 8 : if(BeanPredicateUtil.in(this.getServiceId(),(Collection) value))
					return true;
				break;
				case 9 : if(BeanPredicateUtil.notIn(this.getServiceId(),(Collection) value))
					return true;
				break;
			}
		}
		else if("APPLICATION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : if(BeanPredicateUtil.equal(this.getApplicationId(),value))
										return true;
								break;
				case 1 : if(BeanPredicateUtil.notEqual(this.getApplicationId(),value))
										return true;
								break;
				case 4 : if(BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long)value))
					return true;
				break;
				case 5 : if(BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long)value))
					return true;
				break;
				case 6 : if(BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long)value))
					return true;
				break;
				case 7 : if(BeanPredicateUtil.lessThan(this.getApplicationId(),(Long)value))
					return true;
				break;
				case 8 : if(BeanPredicateUtil.in(this.getApplicationId(),(Collection) value))
					return true;
				break;
				case 9 : if(BeanPredicateUtil.notIn(this.getApplicationId(),(Collection) value))
					return true;
				break;
			}
		}
		else if("PAYMENT_SERVICE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : if(BeanPredicateUtil.equal(this.getPaymentServiceId(),value))
										return true;
								break;
				case 1 : if(BeanPredicateUtil.notEqual(this.getPaymentServiceId(),value))
										return true;
								break;
				case 4 : if(BeanPredicateUtil.greaterThanOrEqual(this.getPaymentServiceId(),(Long)value))
					return true;
				break;
				case 5 : if(BeanPredicateUtil.greaterThan(this.getPaymentServiceId(),(Long)value))
					return true;
				break;
				case 6 : if(BeanPredicateUtil.lessThanOrEqual(this.getPaymentServiceId(),(Long)value))
					return true;
				break;
				case 7 : if(BeanPredicateUtil.lessThan(this.getPaymentServiceId(),(Long)value))
					return true;
				break;
				case 8 : if(BeanPredicateUtil.in(this.getPaymentServiceId(),(Collection) value))
					return true;
				break;
				case 9 : if(BeanPredicateUtil.notIn(this.getPaymentServiceId(),(Collection) value))
					return true;
				break;
			}
		}
		else if("IS_ZOHO_SERVICE".equals(columnName))
		{
			// The Boolean column supports only codes 0, 1, 8 and 9; any ordering code returns
			// false.
			switch(operator)
			{
				case 0 : if(BeanPredicateUtil.equal(this.getIsZohoService(),value))
										return true;
								break;
				case 1 : if(BeanPredicateUtil.notEqual(this.getIsZohoService(),value))
										return true;
								break;
				case 8 : if(BeanPredicateUtil.in(this.getIsZohoService(),(Collection) value))
					return true;
				break;
				case 9 : if(BeanPredicateUtil.notIn(this.getIsZohoService(),(Collection) value))
					return true;
				break;
			}
		}
		else if("ZAID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : if(BeanPredicateUtil.equal(this.getZaid(),value))
										return true;
								break;
				case 1 : if(BeanPredicateUtil.notEqual(this.getZaid(),value))
										return true;
								break;
				case 4 : if(BeanPredicateUtil.greaterThanOrEqual(this.getZaid(),(Long)value))
					return true;
				break;
				case 5 : if(BeanPredicateUtil.greaterThan(this.getZaid(),(Long)value))
					return true;
				break;
				case 6 : if(BeanPredicateUtil.lessThanOrEqual(this.getZaid(),(Long)value))
					return true;
				break;
				case 7 : if(BeanPredicateUtil.lessThan(this.getZaid(),(Long)value))
					return true;
				break;
				case 8 : if(BeanPredicateUtil.in(this.getZaid(),(Collection) value))
					return true;
				break;
				case 9 : if(BeanPredicateUtil.notIn(this.getZaid(),(Collection) value))
					return true;
				break;
			}
		}
		else if("ACPSECRET".equals(columnName))
		{
			switch(operator)
			{
				case 0 : if(BeanPredicateUtil.equal(this.getAcpsecret(),value))
										return true;
								break;
				case 1 : if(BeanPredicateUtil.notEqual(this.getAcpsecret(),value))
										return true;
								break;
				case 4 : if(BeanPredicateUtil.greaterThanOrEqual(this.getAcpsecret(),(String)value))
					return true;
				break;
				case 5 : if(BeanPredicateUtil.greaterThan(this.getAcpsecret(),(String)value))
					return true;
				break;
				case 6 : if(BeanPredicateUtil.lessThanOrEqual(this.getAcpsecret(),(String)value))
					return true;
				break;
				case 7 : if(BeanPredicateUtil.lessThan(this.getAcpsecret(),(String)value))
					return true;
				break;
				case 8 : if(BeanPredicateUtil.in(this.getAcpsecret(),(Collection) value))
					return true;
				break;
				case 9 : if(BeanPredicateUtil.notIn(this.getAcpsecret(),(Collection) value))
					return true;
				break;
				case 10 : if(BeanPredicateUtil.startsWith(this.getAcpsecret(),(String)value))
					return true;
				break;
				case 11 : if(BeanPredicateUtil.endsWith(this.getAcpsecret(),(String)value))
					return true;
				break;
				case 12 : if(BeanPredicateUtil.contains(this.getAcpsecret(),(String)value))
					return true;
				break;
				case 13 : if(BeanPredicateUtil.notContains(this.getAcpsecret(),(String)value))
					return true;
				break;
			}
		}
		return false;
	}

	/**
	 * Identity is SERVICE_ID alone, and the other columns are ignored. Two entities with null ids
	 * are equal, and a null id never equals a non-null one.
	 */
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
		if(!(object instanceof Platform_Service))
		{
			return false;
		}
		Platform_Service passedPlatform_Service = (Platform_Service)object;
		boolean isPassedServiceIdNull=passedPlatform_Service.getServiceId()==null;
		boolean isThisServiceIdNull=this.serviceId==null;
		// The inner equals check runs only when both ids are non-null; if exactly one is null the
		// else branch rejects, and if both are null the method returns true.
		if(!(isPassedServiceIdNull||isThisServiceIdNull))
		{
			if(!passedPlatform_Service.getServiceId().equals(this.serviceId))
			{
				return false;
			}
		}
		else if(isPassedServiceIdNull!=isThisServiceIdNull)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Caches -1 plus the id's hash. serviceId 5 gives -1 + 5 = 4, which is stored and returned on
	 * later calls. With a null id, or an id whose hash is 1, the result is -1 and is recomputed on
	 * each call. Entities equal by id get the same value.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(this.serviceId!=null)
			{
				hashCode+=this.serviceId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Builds "Platform_Service={SERVICE_ID=…,APPLICATION_ID=…,…}" in the positional column order,
	 * with null values printed as "null".
	 */
	@Override
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SERVICE_ID");
		sb.append(equal);
		sb.append(this.getServiceId());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(this.getApplicationId());
		sb.append(comma);
		sb.append("PAYMENT_SERVICE_ID");
		sb.append(equal);
		sb.append(this.getPaymentServiceId());
		sb.append(comma);
		sb.append("IS_ZOHO_SERVICE");
		sb.append(equal);
		sb.append(this.getIsZohoService());
		sb.append(comma);
		sb.append("ZAID");
		sb.append(equal);
		sb.append(this.getZaid());
		sb.append(comma);
		sb.append("ACPSECRET");
		sb.append(equal);
		sb.append(this.getAcpsecret());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * For each column in the fixed order, writes marker 'p' when the value is null, or 's'
	 * followed by the value. readExternal depends on this exact order and these types, so a column
	 * change has to be made in both methods together.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	 {
		if(this.serviceId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.serviceId);
		}
		if(this.applicationId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.applicationId);
		}
		if(this.paymentServiceId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.paymentServiceId);
		}
		if(this.isZohoService==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(this.isZohoService);
		}
		if(this.zaid==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.zaid);
		}
		if(this.acpsecret==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string
			// exceeds 65535 bytes.
			out.writeUTF(this.acpsecret);
		}
	 }
	 /**
	  * Runs on an instance built by the public no-arg constructor, as Externalizable requires. Any
	  * marker other than 'p' means a value follows. A 'p' leaves the field at its constructor
	  * default of null, and parentDataSet and applicationIdBean stay unset.
	  */
	 @Override
	 public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	 {
		if(in.readByte()!='p')
		{
			this.serviceId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.applicationId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.paymentServiceId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.isZohoService=in.readBoolean();
		}
		if(in.readByte()!='p')
		{
			this.zaid=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.acpsecret=in.readUTF();
		}
	 }

	/**
	 * Each factory below returns a BeanPredicate for one column, carrying the same table name and
	 * operator code that evaluate switches on; for example, serviceIdEqual(7L) carries code 0, so
	 * evaluate("SERVICE_ID", 7L, 0) decides a match.
	 */
	public static BeanPredicate serviceIdEqual(Long serviceId)
	{
		return new BeanPredicate("Platform_Service","SERVICE_ID",serviceId,0);
	}

	public static BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId)
	{
		return new BeanPredicate("Platform_Service","SERVICE_ID",serviceId,4);
	}

	public static BeanPredicate serviceIdGreaterThan(Long serviceId)
	{
		return new BeanPredicate("Platform_Service","SERVICE_ID",serviceId,5);
	}

	/**
	 * The In and NotIn factories take a List, which evaluate receives through its Collection cast
	 * for codes 8 and 9.
	 */
	public static BeanPredicate serviceIdIn(List<Long> serviceId)
	{
		return new BeanPredicate("Platform_Service","SERVICE_ID",serviceId,8);
	}

	public static BeanPredicate serviceIdLessThanOrEqual(Long serviceId)
	{
		return new BeanPredicate("Platform_Service","SERVICE_ID",serviceId,6);
	}

	public static BeanPredicate serviceIdLessThan(Long serviceId)
	{
		return new BeanPredicate("Platform_Service","SERVICE_ID",serviceId,7);
	}

	public static BeanPredicate serviceIdNotEqual(Long serviceId)
	{
		return new BeanPredicate("Platform_Service","SERVICE_ID",serviceId,1);
	}

	public static BeanPredicate serviceIdNotIn(List<Long> serviceId)
	{
		return new BeanPredicate("Platform_Service","SERVICE_ID",serviceId,9);
	}

	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("Platform_Service","APPLICATION_ID",applicationId,0);
	}

	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Platform_Service","APPLICATION_ID",applicationId,4);
	}

	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("Platform_Service","APPLICATION_ID",applicationId,5);
	}

	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("Platform_Service","APPLICATION_ID",applicationId,8);
	}

	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Platform_Service","APPLICATION_ID",applicationId,6);
	}

	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("Platform_Service","APPLICATION_ID",applicationId,7);
	}

	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("Platform_Service","APPLICATION_ID",applicationId,1);
	}

	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("Platform_Service","APPLICATION_ID",applicationId,9);
	}

	public static BeanPredicate paymentServiceIdEqual(Long paymentServiceId)
	{
		return new BeanPredicate("Platform_Service","PAYMENT_SERVICE_ID",paymentServiceId,0);
	}

	public static BeanPredicate paymentServiceIdGreaterThanOrEqual(Long paymentServiceId)
	{
		return new BeanPredicate("Platform_Service","PAYMENT_SERVICE_ID",paymentServiceId,4);
	}

	public static BeanPredicate paymentServiceIdGreaterThan(Long paymentServiceId)
	{
		return new BeanPredicate("Platform_Service","PAYMENT_SERVICE_ID",paymentServiceId,5);
	}

	public static BeanPredicate paymentServiceIdIn(List<Long> paymentServiceId)
	{
		return new BeanPredicate("Platform_Service","PAYMENT_SERVICE_ID",paymentServiceId,8);
	}

	public static BeanPredicate paymentServiceIdLessThanOrEqual(Long paymentServiceId)
	{
		return new BeanPredicate("Platform_Service","PAYMENT_SERVICE_ID",paymentServiceId,6);
	}

	public static BeanPredicate paymentServiceIdLessThan(Long paymentServiceId)
	{
		return new BeanPredicate("Platform_Service","PAYMENT_SERVICE_ID",paymentServiceId,7);
	}

	public static BeanPredicate paymentServiceIdNotEqual(Long paymentServiceId)
	{
		return new BeanPredicate("Platform_Service","PAYMENT_SERVICE_ID",paymentServiceId,1);
	}

	public static BeanPredicate paymentServiceIdNotIn(List<Long> paymentServiceId)
	{
		return new BeanPredicate("Platform_Service","PAYMENT_SERVICE_ID",paymentServiceId,9);
	}

	/**
	 * The Boolean column has only equal, not-equal, in and not-in factories, matching the four
	 * codes its evaluate branch handles.
	 */
	public static BeanPredicate isZohoServiceEqual(Boolean isZohoService)
	{
		return new BeanPredicate("Platform_Service","IS_ZOHO_SERVICE",isZohoService,0);
	}

	public static BeanPredicate isZohoServiceIn(List<Boolean> isZohoService)
	{
		return new BeanPredicate("Platform_Service","IS_ZOHO_SERVICE",isZohoService,8);
	}

	public static BeanPredicate isZohoServiceNotEqual(Boolean isZohoService)
	{
		return new BeanPredicate("Platform_Service","IS_ZOHO_SERVICE",isZohoService,1);
	}

	public static BeanPredicate isZohoServiceNotIn(List<Boolean> isZohoService)
	{
		return new BeanPredicate("Platform_Service","IS_ZOHO_SERVICE",isZohoService,9);
	}

	public static BeanPredicate zaidEqual(Long zaid)
	{
		return new BeanPredicate("Platform_Service","ZAID",zaid,0);
	}

	public static BeanPredicate zaidGreaterThanOrEqual(Long zaid)
	{
		return new BeanPredicate("Platform_Service","ZAID",zaid,4);
	}

	public static BeanPredicate zaidGreaterThan(Long zaid)
	{
		return new BeanPredicate("Platform_Service","ZAID",zaid,5);
	}

	public static BeanPredicate zaidIn(List<Long> zaid)
	{
		return new BeanPredicate("Platform_Service","ZAID",zaid,8);
	}

	public static BeanPredicate zaidLessThanOrEqual(Long zaid)
	{
		return new BeanPredicate("Platform_Service","ZAID",zaid,6);
	}

	public static BeanPredicate zaidLessThan(Long zaid)
	{
		return new BeanPredicate("Platform_Service","ZAID",zaid,7);
	}

	public static BeanPredicate zaidNotEqual(Long zaid)
	{
		return new BeanPredicate("Platform_Service","ZAID",zaid,1);
	}

	public static BeanPredicate zaidNotIn(List<Long> zaid)
	{
		return new BeanPredicate("Platform_Service","ZAID",zaid,9);
	}

	/**
	 * The text-match factories use codes 12, 11, 13 and 10, which evaluate accepts only for
	 * ACPSECRET.
	 */
	public static BeanPredicate acpsecretContains(String acpsecret)
	{
		return new BeanPredicate("Platform_Service","ACPSECRET",acpsecret,12);
	}

	public static BeanPredicate acpsecretEndsWith(String acpsecret)
	{
		return new BeanPredicate("Platform_Service","ACPSECRET",acpsecret,11);
	}

	public static BeanPredicate acpsecretNotContains(String acpsecret)
	{
		return new BeanPredicate("Platform_Service","ACPSECRET",acpsecret,13);
	}

	public static BeanPredicate acpsecretStartsWith(String acpsecret)
	{
		return new BeanPredicate("Platform_Service","ACPSECRET",acpsecret,10);
	}

	public static BeanPredicate acpsecretEqual(String acpsecret)
	{
		return new BeanPredicate("Platform_Service","ACPSECRET",acpsecret,0);
	}

	public static BeanPredicate acpsecretIn(List<String> acpsecret)
	{
		return new BeanPredicate("Platform_Service","ACPSECRET",acpsecret,8);
	}

	public static BeanPredicate acpsecretNotEqual(String acpsecret)
	{
		return new BeanPredicate("Platform_Service","ACPSECRET",acpsecret,1);
	}

	public static BeanPredicate acpsecretNotIn(List<String> acpsecret)
	{
		return new BeanPredicate("Platform_Service","ACPSECRET",acpsecret,9);
	}
	/**
	 * Join with WebApplication as the base table and Platform_Service as the referencing table,
	 * matching APPLICATION_ID to APPLICATION_ID under the caller's joinType.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Join join = new Join("WebApplication", "Platform_Service", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * The same column pairing as getApplicationIdJoin with the roles swapped, so Platform_Service
	 * becomes the base table and WebApplication the referenced one.
	 */
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Join join = new Join("Platform_Service", "WebApplication", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * A null or empty alias falls back to the plain table name; here baseTableAlias applies to
	 * WebApplication and refTableAlias to Platform_Service.
	 */
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable = null, refTable = null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("WebApplication", baseTableAlias);
		}
		else
		{
			baseTable = new Table("WebApplication");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Platform_Service", refTableAlias);
		}
		else
		{
			refTable = new Table("Platform_Service");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Because the roles are swapped, baseTableAlias here names Platform_Service and refTableAlias
	 * names WebApplication, the opposite of the non-reversed overload; a null or empty alias again
	 * means no alias.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable = null, baseTable = null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("WebApplication", refTableAlias);
		}
		else
		{
			refTable = new Table("WebApplication");
		}
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Platform_Service", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Platform_Service");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
}
