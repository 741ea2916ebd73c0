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

public class App_Device_Config 
	implements Entity, Externalizable
{
	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	static final long serialVersionUID = 84720281L;
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	public App_Device_Config()
	{
		hashCode = -1;
	}
	
	public App_Device_Config(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Only the three column values are copied. applicationIdBean stays null until updateRelations
	 * runs against the new data set.
	 */
	public App_Device_Config(EntityDataSet parentDataSet,App_Device_Config appDeviceConfig)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.appDeviceConfigId=appDeviceConfig.getAppDeviceConfigId();
		this.applicationId=appDeviceConfig.getApplicationId();
		this.deviceType=appDeviceConfig.getDeviceType();
	}
	
	/**
	 * The hash is computed once in the constructor, since the id is final. Equality needs the
	 * exact same key class and the same id.
	 */
	public static class AppDeviceConfigEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long appDeviceConfigId;
		public AppDeviceConfigEntityKey(long appDeviceConfigId)
		{
			this.appDeviceConfigId = appDeviceConfigId;
			this.hashCode = Long.hashCode(this.appDeviceConfigId);
		}
		@Override
		public boolean equals(Object object) {
			if(this == object)
			{
				return true;
			}
			if(object == null || getClass()!=object.getClass())
			{
				return false;
			}
			AppDeviceConfigEntityKey passedEntityKey = (AppDeviceConfigEntityKey)object;
			if(this.appDeviceConfigId != passedEntityKey.appDeviceConfigId)
			{
				return false;
			}
			return true;
		}
		@Override
		public int hashCode() {
			return hashCode;
		}
		@Override
		public String toString() 
		{
			return "[" + appDeviceConfigId +"]";
		}
	}
	
	/**
	 * To get a copy of the entity
	 * @param parentDataSet - to set the copy entity's parentDataSet attribute
	 * @return - An instance of Entity
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new App_Device_Config(parentDataSet,this);
	}
	
	
	
	/**
	 * Get a string which is used to identify a table in this entity.
	 * @return - String
	 */
	public String getTableNameInDataBase(){
		return "App_Device_Config";
	}
	
	/**
	 * To get the EntityDataSet instance to which this entity belongs to
	 */
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	/**
	 * To set the EntityDataSet instance to which this entity belongs to
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * The key takes a primitive long, so the id must be set. A null id fails with a
	 * NullPointerException while unboxing.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new AppDeviceConfigEntityKey(appDeviceConfigId);
	}
	
	public Row getRowWithPK()
	{
		Row row = new Row("App_Device_Config");
		row.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId); //No I18N
		return row;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Column APP_DEVICE_CONFIG_IDColumn = new Column("App_Device_Config","APP_DEVICE_CONFIG_ID");
		pkCriteria = new Criteria(APP_DEVICE_CONFIG_IDColumn, appDeviceConfigId, 0);
		
		return pkCriteria;
	}

	private static String[] pkColumns = { "APP_DEVICE_CONFIG_ID"};
	/**
	 * This returns the shared static array itself, so a change made by a caller also changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only if every given name is a primary-key column. Calling it with no names returns
	 * true.
	 */
	public static boolean isPrimaryKey(String... databaseColumnName){
		for(int i=0;i<databaseColumnName.length;i++){
			if(!ArrayUtils.contains(pkColumns, databaseColumnName[i])){
				return false;
			}
		}
		return true;
	}
	
	private Long appDeviceConfigId;
	private Long applicationId;
	private Integer deviceType;
	private WebApplication applicationIdBean;
	
	/**
	 * An unknown column name returns null, the same as a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("APP_DEVICE_CONFIG_ID".equals(columnName))
		{
			return getAppDeviceConfigId();
		}
		else if("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		else if("DEVICE_TYPE".equals(columnName))
		{
			return getDeviceType();
		}
		return null;
	}
	public void setAppDeviceConfigId(Long appDeviceConfigId)
	{
		this.appDeviceConfigId = appDeviceConfigId;
	}
	public Long getAppDeviceConfigId()
	{
		return this.appDeviceConfigId;
	}
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}
	public Long getApplicationId()
	{
		return this.applicationId;
	}
	public void setDeviceType(Integer deviceType)
	{
		this.deviceType = deviceType;
	}
	public Integer getDeviceType()
	{
		return this.deviceType;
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
	 * An all-predicate over a single element matches exactly when the id predicate does.
	 */
	public static Predicate getPKPredicate(Long appDeviceConfigId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{appDeviceConfigIdEqual(appDeviceConfigId)});
	}
	
	/**
	 * Unlike the EntityRow overload, every column is set from the row. A column the row does not
	 * hold therefore overwrites the field with whatever row.get returns for it. The casts require
	 * Long and Integer values.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");// No I18N
		}
		setAppDeviceConfigId((Long)row.get("APP_DEVICE_CONFIG_ID"));
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setDeviceType((Integer)row.get("DEVICE_TYPE"));
	}
	
	/**
	 * Indexes 0, 1 and 2 stand for APP_DEVICE_CONFIG_ID, APPLICATION_ID and DEVICE_TYPE, in that
	 * order. When only some columns are present, only those overwrite this entity and the rest
	 * keep their current values. A null row is ignored.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");// No I18N
		}
		if(row.allColumnValuesPresent())
		{
			setAppDeviceConfigId((Long)row.get(0));
			setApplicationId((Long)row.get(1));
			setDeviceType((Integer)row.get(2));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setAppDeviceConfigId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setApplicationId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setDeviceType((Integer)row.get(2));
			}
		}
	}
	
	/**
	 * This links the entity to its WebApplication in the parent data set. parentDataSet must be
	 * set whenever applicationId is non-null.
	 */
	public void updateRelations()
	{
		WebApplication appDeviceConfigFkEntity = null;
		if( applicationId != null)
		{
			// A direct key lookup only works when APPLICATION_ID is WebApplication's whole primary
			// key. Otherwise a matching entity is searched for by predicate.
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))//No i18n
			{
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
				appDeviceConfigFkEntity = (WebApplication)parentDataSet.getEntity("WebApplication", key);
			}
			else
			{
				BeanPredicate appDeviceConfigFkPredicate = WebApplication.applicationIdEqual(applicationId);
				appDeviceConfigFkEntity = (WebApplication)parentDataSet.getEntity(appDeviceConfigFkPredicate);
			}
		}
		// When no WebApplication is found, the existing bean and relation index are left
		// unchanged.
		if(appDeviceConfigFkEntity != null)
		{
			setApplicationIdBean(appDeviceConfigFkEntity);
			parentDataSet.updateRelationIndex(appDeviceConfigFkEntity, this, "APPLICATION_ID");
		}
	}
	// evaluateType: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName,Object valueObject,int evaluateType)
	{
		if("APP_DEVICE_CONFIG_ID".equals(columnName))
		{
			switch(evaluateType)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getAppDeviceConfigId(), valueObject);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getAppDeviceConfigId(), valueObject);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getAppDeviceConfigId(), (Long)valueObject);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getAppDeviceConfigId(), (Long)valueObject);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getAppDeviceConfigId(), (Long)valueObject);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getAppDeviceConfigId(), (Long)valueObject);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getAppDeviceConfigId(), (Collection)valueObject);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getAppDeviceConfigId(), (Collection)valueObject);
				}
			}
		}
		else if("APPLICATION_ID".equals(columnName))
		{
			switch(evaluateType)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getApplicationId(), valueObject);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getApplicationId(), valueObject);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long)valueObject);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getApplicationId(), (Long)valueObject);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long)valueObject);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getApplicationId(), (Long)valueObject);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getApplicationId(), (Collection)valueObject);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getApplicationId(), (Collection)valueObject);
				}
			}
		}
		else if("DEVICE_TYPE".equals(columnName))
		{
			switch(evaluateType)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getDeviceType(), valueObject);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getDeviceType(), valueObject);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getDeviceType(), (Integer)valueObject);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getDeviceType(), (Integer)valueObject);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getDeviceType(), (Integer)valueObject);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getDeviceType(), (Integer)valueObject);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getDeviceType(), (Collection)valueObject);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getDeviceType(), (Collection)valueObject);
				}
			}
		}
		return false;
	}
	
	/**
	 * Identity rests on the id column alone: application id and device type are ignored. Two
	 * entities whose ids are both null count as equal. instanceof is used here, while the key
	 * class uses getClass.
	 */
	@Override
	public boolean equals(Object  object)
	{
		if(object== null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof App_Device_Config))
		{
			return false;
		}
		
		App_Device_Config passedApp_Device_Config=(App_Device_Config)object;
		
		boolean isPassedAppDeviceConfigIdNull=passedApp_Device_Config.getAppDeviceConfigId() == null;
		boolean isThisAppDeviceConfigIdNull=this.appDeviceConfigId == null;
		if(!isPassedAppDeviceConfigIdNull && !isThisAppDeviceConfigIdNull)
		{
			if(!(passedApp_Device_Config.getAppDeviceConfigId().equals(this.appDeviceConfigId)))
			{
				return false;
			}
		}
		else if(isPassedAppDeviceConfigIdNull != isThisAppDeviceConfigIdNull)
		{
			return false;
		}
		return true;
	}
	/**
	 * The cache starts at -1 and the id's hash is added to it, so the result is id.hashCode() - 1.
	 * For example, id 5 gives 4. A null id leaves it at -1, and so does an id whose hash is 0, so
	 * those cases are recomputed on every call. The value agrees with equals, which also looks
	 * only at the id.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(this.appDeviceConfigId != null)
			{
				hashCode += this.appDeviceConfigId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces, for example,
	 * App_Device_Config={APP_DEVICE_CONFIG_ID=7,APPLICATION_ID=3,DEVICE_TYPE=null}.
	 */
	public String toString()
	{
		final String equal="=";
		final String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("APP_DEVICE_CONFIG_ID").append(equal).append(getAppDeviceConfigId()).append(comma);
		sb.append("APPLICATION_ID").append(equal).append(getApplicationId()).append(comma);
		sb.append("DEVICE_TYPE").append(equal).append(getDeviceType()).append("}");
		return sb.toString();
	}
	
	/**
	 * Each field is written as one marker byte, 'p' when the value is null or 's' followed by the
	 * value, and always in the order id, application id, device type. readExternal reads in the
	 * same order, so reordering or adding a field here must be matched there. With every field set
	 * the stream is 1+8 + 1+8 + 1+4 = 23 bytes; with every field null it is 3 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(appDeviceConfigId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(appDeviceConfigId);
		}
		if(applicationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(applicationId);
		}
		if(deviceType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(deviceType);
		}
	}
	
	/**
	 * Any marker other than 'p' is taken as "value follows", so only 'p' means null. A field whose
	 * marker is 'p' is left untouched, which is null on an instance made by the no-argument
	 * constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		if(in.readByte() != 'p')
		{
			this.appDeviceConfigId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.applicationId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.deviceType = in.readInt();
		}
	}
	
	
	/**
	 * Predicate to check if column APP_DEVICE_CONFIG_ID is Equal Or Not.
	 * @param appDeviceConfigId
	 * @return BeanPredicate
	 */
	public static BeanPredicate appDeviceConfigIdEqual(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Config","APP_DEVICE_CONFIG_ID",appDeviceConfigId,0);
	}
	
	/**
	 * Predicate to check if column APP_DEVICE_CONFIG_ID is Greater Than Or Equal To or not.
	 * @param appDeviceConfigId
	 * @return BeanPredicate
	 */
	public static BeanPredicate appDeviceConfigIdGreaterThanOrEqual(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Config","APP_DEVICE_CONFIG_ID",appDeviceConfigId,4);
	}
	
	/**
	 * Predicate to check if column APP_DEVICE_CONFIG_ID is Greater Than or not
	 * @param appDeviceConfigId
	 * @return BeanPredicate
	 */
	public static BeanPredicate appDeviceConfigIdGreaterThan(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Config","APP_DEVICE_CONFIG_ID",appDeviceConfigId,5);
	}
	
	/**
	 * Predicate to check if column APP_DEVICE_CONFIG_ID is in or not.
	 * @param appDeviceConfigId
	 * @return BeanPredicate
	 */
	public static BeanPredicate appDeviceConfigIdIn(List<Long> appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Config","APP_DEVICE_CONFIG_ID",appDeviceConfigId,8);
	}
	
	/**
	 * Predicate to check if column APP_DEVICE_CONFIG_ID is Less Than Or Equal To or not.
	 * @param appDeviceConfigId
	 * @return BeanPredicate
	 */
	public static BeanPredicate appDeviceConfigIdLessThanOrEqual(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Config","APP_DEVICE_CONFIG_ID",appDeviceConfigId,6);
	}
	
	/**
	 * Predicate to check if column APP_DEVICE_CONFIG_ID is Less Than or Not.
	 * @param appDeviceConfigId
	 * @return BeanPredicate
	 */
	public static BeanPredicate appDeviceConfigIdLessThan(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Config","APP_DEVICE_CONFIG_ID",appDeviceConfigId,7);
	}
	
	/**
	 * Predicate to check if column APP_DEVICE_CONFIG_ID is Not Equal or Not.
	 * @param appDeviceConfigId
	 * @return BeanPredicate
	 */
	public static BeanPredicate appDeviceConfigIdNotEqual(Long appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Config","APP_DEVICE_CONFIG_ID",appDeviceConfigId,1);
	}
	
	/**
	 * Predicate to check if column APP_DEVICE_CONFIG_ID is Not In or not.
	 * @param appDeviceConfigId
	 * @return BeanPredicate
	 */
	public static BeanPredicate appDeviceConfigIdNotIn(List<Long> appDeviceConfigId)
	{
		return new BeanPredicate("App_Device_Config","APP_DEVICE_CONFIG_ID",appDeviceConfigId,9);
	}
	
	/**
	 * Predicate to check if column APPLICATION_ID is Equal Or Not.
	 * @param applicationId
	 * @return BeanPredicate
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("App_Device_Config","APPLICATION_ID",applicationId,0);
	}
	
	/**
	 * Predicate to check if column APPLICATION_ID is Greater Than Or Equal To or not.
	 * @param applicationId
	 * @return BeanPredicate
	 */
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("App_Device_Config","APPLICATION_ID",applicationId,4);
	}
	
	/**
	 * Predicate to check if column APPLICATION_ID is Greater Than or not
	 * @param applicationId
	 * @return BeanPredicate
	 */
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("App_Device_Config","APPLICATION_ID",applicationId,5);
	}
	
	/**
	 * Predicate to check if column APPLICATION_ID is in or not.
	 * @param applicationId
	 * @return BeanPredicate
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("App_Device_Config","APPLICATION_ID",applicationId,8);
	}
	
	/**
	 * Predicate to check if column APPLICATION_ID is Less Than Or Equal To or not.
	 * @param applicationId
	 * @return BeanPredicate
	 */
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("App_Device_Config","APPLICATION_ID",applicationId,6);
	}
	
	/**
	 * Predicate to check if column APPLICATION_ID is Less Than or Not.
	 * @param applicationId
	 * @return BeanPredicate
	 */
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("App_Device_Config","APPLICATION_ID",applicationId,7);
	}
	
	/**
	 * Predicate to check if column APPLICATION_ID is Not Equal or Not.
	 * @param applicationId
	 * @return BeanPredicate
	 */
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("App_Device_Config","APPLICATION_ID",applicationId,1);
	}
	
	/**
	 * Predicate to check if column APPLICATION_ID is Not In or not.
	 * @param applicationId
	 * @return BeanPredicate
	 */
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("App_Device_Config","APPLICATION_ID",applicationId,9);
	}
	
	/**
	 * Predicate to check if column DEVICE_TYPE is Equal Or Not.
	 * @param deviceType
	 * @return BeanPredicate
	 */
	public static BeanPredicate deviceTypeEqual(Integer deviceType)
	{
		return new BeanPredicate("App_Device_Config","DEVICE_TYPE",deviceType,0);
	}
	
	/**
	 * Predicate to check if column DEVICE_TYPE is Greater Than Or Equal To or not.
	 * @param deviceType
	 * @return BeanPredicate
	 */
	public static BeanPredicate deviceTypeGreaterThanOrEqual(Integer deviceType)
	{
		return new BeanPredicate("App_Device_Config","DEVICE_TYPE",deviceType,4);
	}
	
	/**
	 * Predicate to check if column DEVICE_TYPE is Greater Than or not
	 * @param deviceType
	 * @return BeanPredicate
	 */
	public static BeanPredicate deviceTypeGreaterThan(Integer deviceType)
	{
		return new BeanPredicate("App_Device_Config","DEVICE_TYPE",deviceType,5);
	}
	
	/**
	 * Predicate to check if column DEVICE_TYPE is in or not.
	 * @param deviceType
	 * @return BeanPredicate
	 */
	public static BeanPredicate deviceTypeIn(List<Integer> deviceType)
	{
		return new BeanPredicate("App_Device_Config","DEVICE_TYPE",deviceType,8);
	}
	
	/**
	 * Predicate to check if column DEVICE_TYPE is Less Than Or Equal To or not.
	 * @param deviceType
	 * @return BeanPredicate
	 */
	public static BeanPredicate deviceTypeLessThanOrEqual(Integer deviceType)
	{
		return new BeanPredicate("App_Device_Config","DEVICE_TYPE",deviceType,6);
	}
	
	/**
	 * Predicate to check if column DEVICE_TYPE is Less Than or Not.
	 * @param deviceType
	 * @return BeanPredicate
	 */
	public static BeanPredicate deviceTypeLessThan(Integer deviceType)
	{
		return new BeanPredicate("App_Device_Config","DEVICE_TYPE",deviceType,7);
	}
	
	/**
	 * Predicate to check if column DEVICE_TYPE is Not Equal or Not.
	 * @param deviceType
	 * @return BeanPredicate
	 */
	public static BeanPredicate deviceTypeNotEqual(Integer deviceType)
	{
		return new BeanPredicate("App_Device_Config","DEVICE_TYPE",deviceType,1);
	}
	
	/**
	 * Predicate to check if column DEVICE_TYPE is Not In or not.
	 * @param deviceType
	 * @return BeanPredicate
	 */
	public static BeanPredicate deviceTypeNotIn(List<Integer> deviceType)
	{
		return new BeanPredicate("App_Device_Config","DEVICE_TYPE",deviceType,9);
	}

	/**
	 * WebApplication is the base table and App_Device_Config the referencing one, joined on
	 * APPLICATION_ID. The reversed forms swap these roles.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		String[] refColumns = new String[]{"APPLICATION_ID"};
		
		return new Join("WebApplication","App_Device_Config",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"APPLICATION_ID"};
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		
		return new Join("App_Device_Config","WebApplication",baseColumns,refColumns,joinType);
	}
	
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		String[] refColumns = new String[]{"APPLICATION_ID"};
		
		// A null or empty alias gives the plain table with no alias.
		Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication",baseTableAlias);
		Table refTable = (refTableAlias==null || refTableAlias.isEmpty()) ? new Table("App_Device_Config") : new Table("App_Device_Config",refTableAlias);
		
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"APPLICATION_ID"};
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		
		Table refTable = (refTableAlias==null || refTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication",refTableAlias);
		Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty()) ? new Table("App_Device_Config") : new Table("App_Device_Config",baseTableAlias);
		
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
