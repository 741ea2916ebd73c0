/*
 * Holds one row of the Service_Account_Feature table, whose primary key is the pair
 * SERVICE_ACCOUNT_ID and SERVICE_FEATURE_ID, with a nullable USAGE_MODE column beside it. Values
 * come in through update, from either a persistence Row or a positional EntityRow. They go out
 * through get, getRowWithPK, toString and the Externalizable stream, and evaluate tests them in
 * memory using the operator codes that the static predicate factories supply. Once the row belongs
 * to an EntityDataSet, updateRelations finds the referenced Service_Account and Service_Feature
 * entities in that set and links them to this row. The static Join factories build query joins for
 * the same two foreign keys.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.PredicateUtils;

/**
 * An instance starts empty or as a copy, gets its column values through setters or update, and
 * gets its links only when updateRelations runs.
 */
public class Service_Account_Feature implements com.zoho.creator.entitymodel.Entity, Externalizable
{
	static final long serialVersionUID = 317397766;
	/**
	 * Cached hash of the two key columns; -1 means not yet computed, so hashCode fills it on the
	 * next call.
	 */
	private int hashCode = -1;
	/**
	 * Data set this row belongs to; updateRelations resolves both foreign keys through it, and
	 * writeExternal does not write it.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Immutable composite key the data set uses to look up rows; two keys are equal exactly when
	 * both ids match.
	 */
	public static class ServiceAccountFeatureEntityKey implements EntityKey
	{
		/**
		 * The hash is fixed here as -1 plus each id's Long.hashCode; for ids 5 and 7 it is -1 + 5
		 * + 7 = 11.
		 */
		public ServiceAccountFeatureEntityKey(long serviceAccountId, long serviceFeatureId)
		{
			this.serviceAccountId = serviceAccountId;
			this.serviceFeatureId = serviceFeatureId;
			int hashValue = -1;
			hashValue += Long.hashCode(serviceAccountId) ;
			hashValue += Long.hashCode(serviceFeatureId) ;
			hashcode = hashValue;
		}

		/**
		 * Takes the key values in pkColumns order, as getPrimaryKey passes them; any count other
		 * than two throws, and a null or non-Long element fails at the cast or when it is unboxed
		 * to long.
		 */
		protected ServiceAccountFeatureEntityKey(Object... obj)
		{
			if(obj.length != 2){
				throw new java.lang.RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			serviceAccountId = (Long) obj[0];
			serviceFeatureId = (Long) obj[1];
			int hashValue = -1;
			hashValue += Long.hashCode(serviceAccountId) ;
			hashValue += Long.hashCode(serviceFeatureId) ;
			hashcode = hashValue;

		}

		@Override
		public boolean equals(Object object)
		{
			if(object == null){
				return false;
			}

			if(this == object){
				return true;
			}

			if(!(object instanceof ServiceAccountFeatureEntityKey)){
				return false;
			}

			ServiceAccountFeatureEntityKey passedEntityKey = (ServiceAccountFeatureEntityKey) object;
			// The ids are primitive longs, so != compares values rather than boxed identity.
			if(serviceAccountId != passedEntityKey.serviceAccountId){
				return false;
			}

			if(serviceFeatureId != passedEntityKey.serviceFeatureId){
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
			// Renders the key as [accountId,featureId], for example [5,7].
			StringBuilder sb = new StringBuilder();
			final String leftBrace = "[", rightBrace = "]", comma = ",";
			sb.append(leftBrace);
			sb.append(serviceAccountId);
			sb.append(comma);
			sb.append(serviceFeatureId);
			sb.append(rightBrace);
			return sb.toString();
		}

		private final long serviceAccountId;
		private final long serviceFeatureId;
		private final int hashcode;
	}

	/**
	 * Externalizable needs this public no-argument constructor to create the instance that
	 * readExternal then fills.
	 */
	public Service_Account_Feature()
	{
		hashCode = -1;
	}

	public Service_Account_Feature(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy carries only the three column values; the linked beans stay unset until
		// updateRelations runs against the new data set.
		return new Service_Account_Feature(parentDataSet, this);
	}

	public Service_Account_Feature(EntityDataSet parentDataSet, Service_Account_Feature entityBean)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		serviceAccountId = entityBean.getServiceAccountId();
		serviceFeatureId = entityBean.getServiceFeatureId();
		usageMode = entityBean.getUsageMode();
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Service_Account_Feature";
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
		// Boxes the nullable fields into the varargs constructor, so a null id throws
		// NullPointerException there when it is unboxed to long.
		Object[] primaryKeyList = {serviceAccountId, serviceFeatureId};
		return new ServiceAccountFeatureEntityKey(primaryKeyList);
	}

	@Override
	public com.adventnet.persistence.Row getRowWithPK()
	{
		// Sets only the two key columns and leaves USAGE_MODE unset.
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Service_Account_Feature");
		row.set("SERVICE_ACCOUNT_ID", serviceAccountId);
		row.set("SERVICE_FEATURE_ID", serviceFeatureId);
		return row;
	}

	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		Criteria primaryKeyCriteria = null;
		org.apache.commons.collections.Predicate[] cPredicates = new org.apache.commons.collections.Predicate[2];
		com.adventnet.ds.query.Column SERVICE_ACCOUNT_IDColumn = new com.adventnet.ds.query.Column("Service_Account_Feature", "SERVICE_ACCOUNT_ID");
		// Starts from a criterion on the account id and ANDs a second one on the feature id, so
		// both key columns and this entity's values take part.
		primaryKeyCriteria = new Criteria(SERVICE_ACCOUNT_IDColumn,serviceAccountId, 0);
		com.adventnet.ds.query.Column SERVICE_FEATURE_IDColumn = new com.adventnet.ds.query.Column("Service_Account_Feature", "SERVICE_FEATURE_ID");
		primaryKeyCriteria = primaryKeyCriteria.and(new Criteria(SERVICE_FEATURE_IDColumn,serviceFeatureId, 0));

		return primaryKeyCriteria;
	}

	/**
	 * The same array backs getPKColumnDetails and isPrimaryKey; the getter hands out this array
	 * itself, so writing into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns =  {"SERVICE_ACCOUNT_ID", "SERVICE_FEATURE_ID"};
	private Long serviceAccountId;
	private Long serviceFeatureId;
	private Integer usageMode;
	/**
	 * Referenced Service_Account, set by updateRelations when the parent data set holds a match;
	 * it is not part of equals, hashCode or serialization.
	 */
	private Service_Account serviceAccountIdBean;
	private Service_Feature serviceFeatureIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true when every name given is one of the two key columns, so a single key column
	 * such as SERVICE_ACCOUNT_ID also gives true; a call with no arguments gives true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String... args)
	{
		for (int i = 0; i < args.length; i++)
		{
			if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns, args[i]))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Maps a database column name to its getter; an unknown name gives null, which is the same
	 * result as a known column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if("SERVICE_ACCOUNT_ID".equals(columnName))
		{
			return getServiceAccountId();
		}
		if("SERVICE_FEATURE_ID".equals(columnName))
		{
			return getServiceFeatureId();
		}
		if("USAGE_MODE".equals(columnName))
		{
			return getUsageMode();
		}
		return null;
	}

	//setter method for serviceAccountId
	public void setServiceAccountId(Long serviceAccountId)
	{
		this.serviceAccountId = serviceAccountId;
	}

	public Long getServiceAccountId()
	{
		return serviceAccountId;
	}
	//setter method for serviceFeatureId
	public void setServiceFeatureId(Long serviceFeatureId)
	{
		this.serviceFeatureId = serviceFeatureId;
	}

	public Long getServiceFeatureId()
	{
		return serviceFeatureId;
	}
	//setter method for usageMode
	public void setUsageMode(Integer usageMode)
	{
		this.usageMode = usageMode;
	}

	public Integer getUsageMode()
	{
		return usageMode;
	}
	//setter method for serviceAccountIdBean
	public void setServiceAccountIdBean(Service_Account serviceAccountIdBean)
	{
		this.serviceAccountIdBean = serviceAccountIdBean;
	}

	public Service_Account getServiceAccountIdBean()
	{
		return this.serviceAccountIdBean;
	}

	//setter method for serviceFeatureIdBean
	public void setServiceFeatureIdBean(Service_Feature serviceFeatureIdBean)
	{
		this.serviceFeatureIdBean = serviceFeatureIdBean;
	}

	public Service_Feature getServiceFeatureIdBean()
	{
		return this.serviceFeatureIdBean;
	}


	public static org.apache.commons.collections.Predicate getPKPredicate(Long serviceAccountId, Long serviceFeatureId)
	{
		// allPredicate requires both equality predicates to hold, so the result matches only the
		// row with this exact pair of ids.
		org.apache.commons.collections.Predicate pkPredicate = PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{Service_Account_Feature.serviceAccountIdEqual(serviceAccountId), Service_Account_Feature.serviceFeatureIdEqual(serviceFeatureId)});
		return pkPredicate;
	}



	@Override
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}

		// A row from another table throws before any field is touched, while a null row is ignored
		// without error.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Each cast assumes the stored type; a value of another type throws ClassCastException
		// after any earlier setters in this sequence have already run.
		setServiceAccountId((Long) row.get("SERVICE_ACCOUNT_ID"));
		setServiceFeatureId((Long) row.get("SERVICE_FEATURE_ID"));
		setUsageMode((Integer) row.get("USAGE_MODE"));
	}

	@Override
	public void update(EntityRow row) throws java.sql.SQLException
	{
		if(row==null)
		{
			return;
		}

		if(!(row.getTableName().equals(getTableNameInDataBase()))){
			throw new java.lang.IllegalArgumentException("Table names do not match");
		}

		// This code reads positions 0, 1 and 2 as SERVICE_ACCOUNT_ID, SERVICE_FEATURE_ID and
		// USAGE_MODE, in that order.
		if(row.allColumnValuesPresent()){
			setServiceAccountId((Long) row.get(0));
			setServiceFeatureId((Long) row.get(1));
			setUsageMode((Integer) row.get(2));
		}else{
			if (row.isColumnValuePresent(0))
			{
				setServiceAccountId((Long) row.get(0));
			}

			if (row.isColumnValuePresent(1))
			{
				setServiceFeatureId((Long) row.get(1));
			}

			if (row.isColumnValuePresent(2))
			{
				setUsageMode((Integer) row.get(2));
			}

		}
	}

	@Override
	public void updateRelations()
	{

		//based on the foreign keys defined on the table, the bean class methods will be overriden to set the relations from the parent dataset.
		Service_Account serviceAccountFeatureFkEntity = null;

		// A parent data set must be set first: with a non-null id and no data set, the lookup
		// below throws NullPointerException.
		if((this.serviceAccountId != null))
		{
			EntityDataSet parentDataSet = this.getParentDataSet();
			// If Service_Account keys on this column, the entity is fetched by its entity key;
			// otherwise it is found by an equality predicate on that column.
			if(Service_Account.isPrimaryKey("SERVICE_ACCOUNT_ID"))
			{
				Service_Account.ServiceAccountEntityKey key = new Service_Account.ServiceAccountEntityKey(this.serviceAccountId); 
				serviceAccountFeatureFkEntity = (Service_Account)parentDataSet.getEntity("Service_Account",key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate  serviceAccountFeatureFkPredicate = Service_Account.serviceAccountIdEqual(this.serviceAccountId);
				serviceAccountFeatureFkEntity = (Service_Account)parentDataSet.getEntity(serviceAccountFeatureFkPredicate);
			}
		}
		// When no match is found, or the id is null, the bean and relation index keep whatever
		// they held before, because nothing is cleared.
		if(serviceAccountFeatureFkEntity != null)
		{
			this.setServiceAccountIdBean(serviceAccountFeatureFkEntity);
			// Registers this row and the matched account with the data set under the
			// SERVICE_ACCOUNT_ID column name.
			parentDataSet.updateRelationIndex(serviceAccountFeatureFkEntity, this, "SERVICE_ACCOUNT_ID");
		}

		//based on the foreign keys defined on the table, the bean class methods will be overriden to set the relations from the parent dataset.
		Service_Feature serviceAccountFeatureFk1Entity = null;

		// Same two-way lookup as above, this time for the Service_Feature reference through
		// SERVICE_FEATURE_ID.
		if((this.serviceFeatureId != null))
		{
			EntityDataSet parentDataSet = this.getParentDataSet();
			if(Service_Feature.isPrimaryKey("SERVICE_FEATURE_ID"))
			{
				Service_Feature.ServiceFeatureEntityKey key = new Service_Feature.ServiceFeatureEntityKey(this.serviceFeatureId); 
				serviceAccountFeatureFk1Entity = (Service_Feature)parentDataSet.getEntity("Service_Feature",key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate  serviceAccountFeatureFk1Predicate = Service_Feature.serviceFeatureIdEqual(this.serviceFeatureId);
				serviceAccountFeatureFk1Entity = (Service_Feature)parentDataSet.getEntity(serviceAccountFeatureFk1Predicate);
			}
		}
		if(serviceAccountFeatureFk1Entity != null)
		{
			this.setServiceFeatureIdBean(serviceAccountFeatureFk1Entity);
			parentDataSet.updateRelationIndex(serviceAccountFeatureFk1Entity, this, "SERVICE_FEATURE_ID");
		}

	}

	/**
	 * The operator codes match the ones the static factories give BeanPredicate: 0 equal, 1 not
	 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other
	 * code, or an unknown column, falls through to false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if(("SERVICE_ACCOUNT_ID".equals(columnName)))
		{
			switch(operator)
			{
				case 0:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getServiceAccountId(), value);
				}
				case 1:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getServiceAccountId(), value);
				}
				case 4:
				{
					// The ordering operators cast the value to Long, so a value of another type
					// throws ClassCastException; codes 0 and 1 accept any Object.
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getServiceAccountId(), (Long) value);
				}
				case 5:
				{

					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getServiceAccountId(), (Long) value);
				}
				case 6:
				{

					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getServiceAccountId(), (Long) value);
				}
				case 7:
				{

					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getServiceAccountId(), (Long) value);
				}
				case 8:
				{
					// The in and not in forms need a Collection value, such as the List that
					// serviceAccountIdIn supplies.
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getServiceAccountId(), (Collection)value);
				}
				case 9:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getServiceAccountId(), (Collection)value);
				}
			}

		}
		if(("SERVICE_FEATURE_ID".equals(columnName)))
		{
			switch(operator)
			{
				case 0:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getServiceFeatureId(), value);
				}
				case 1:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getServiceFeatureId(), value);
				}
				case 4:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getServiceFeatureId(), (Long) value);
				}
				case 5:
				{

					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getServiceFeatureId(), (Long) value);
				}
				case 6:
				{

					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getServiceFeatureId(), (Long) value);
				}
				case 7:
				{

					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getServiceFeatureId(), (Long) value);
				}
				case 8:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getServiceFeatureId(), (Collection)value);
				}
				case 9:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getServiceFeatureId(), (Collection)value);
				}
			}

		}
		if(("USAGE_MODE".equals(columnName)))
		{
			switch(operator)
			{
				case 0:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getUsageMode(), value);
				}
				case 1:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getUsageMode(), value);
				}
				case 4:
				{
					// USAGE_MODE comparisons cast to Integer instead of Long, matching the field's
					// type.
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getUsageMode(), (Integer) value);
				}
				case 5:
				{

					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getUsageMode(), (Integer) value);
				}
				case 6:
				{

					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getUsageMode(), (Integer) value);
				}
				case 7:
				{

					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getUsageMode(), (Integer) value);
				}
				case 8:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getUsageMode(), (Collection)value);
				}
				case 9:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getUsageMode(), (Collection)value);
				}
			}

		}
		return false;
	}

	/**
	 * Equality looks only at the two key columns, so rows that differ only in USAGE_MODE count as
	 * equal; a null id equals only another null id.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null){
			return false;
		}

		if(this == object){
			return true;
		}
		if(!(object instanceof Service_Account_Feature))
		{
			return false;
		}

		Service_Account_Feature passedService_Account_Feature = (Service_Account_Feature) object;

		boolean isPassedServiceAccountIdNull = passedService_Account_Feature.getServiceAccountId() == null;
		boolean isThisServiceAccountIdNull = this.serviceAccountId == null;
		if(!isPassedServiceAccountIdNull && !isThisServiceAccountIdNull)
		{
			if(!passedService_Account_Feature.getServiceAccountId().equals(this.serviceAccountId)){
				return false;
			}
		}
		else if(isPassedServiceAccountIdNull != isThisServiceAccountIdNull)
		{
			return false;
		}
		boolean isPassedServiceFeatureIdNull = passedService_Account_Feature.getServiceFeatureId() == null;
		boolean isThisServiceFeatureIdNull = this.serviceFeatureId == null;
		if(!isPassedServiceFeatureIdNull && !isThisServiceFeatureIdNull)
		{
			if(!passedService_Account_Feature.getServiceFeatureId().equals(this.serviceFeatureId)){
				return false;
			}
		}
		else if(isPassedServiceFeatureIdNull != isThisServiceFeatureIdNull)
		{
			return false;
		}


		return true;
	}

	@Override
	public int hashCode()
	{
		// Computed once from the key fields and then kept, so both ids should be set before the
		// first call; a null id adds nothing. With ids 5 and 7 the result is 11, the same value
		// ServiceAccountFeatureEntityKey gives.
		if(hashCode == -1)
		{
			if(this.serviceAccountId != null)
			{
				hashCode += this.serviceAccountId.hashCode() ;
			}
			if(this.serviceFeatureId != null)
			{
				hashCode += this.serviceFeatureId.hashCode() ;
			}
		}

		return hashCode;
	}

	@Override
	public String toString()
	{
		// Produces, for example,
		// Service_Account_Feature={SERVICE_ACCOUNT_ID=5,SERVICE_FEATURE_ID=7,USAGE_MODE=null}.
		final String equal = "=", comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("SERVICE_ACCOUNT_ID");
		sb.append(equal);
		sb.append(getServiceAccountId());

		sb.append(comma);

		sb.append("SERVICE_FEATURE_ID");
		sb.append(equal);
		sb.append(getServiceFeatureId());

		sb.append(comma);

		sb.append("USAGE_MODE");
		sb.append(equal);
		sb.append(getUsageMode());

		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the columns in the fixed order account id, feature id, usage mode, each preceded by a
	 * marker byte: 112 for a null value, or 115 followed by the value. The parent data set, the
	 * beans and the cached hash are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(serviceAccountId == null){
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(serviceAccountId);
		}
		if(serviceFeatureId == null){
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(serviceFeatureId);
		}
		if(usageMode == null){
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(usageMode);
		}
	}

	@Override
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException
	{
		// Reads in the same order as writeExternal; any marker other than 112 means a value
		// follows. On a null marker the field keeps its current value, which is null for an
		// instance made by the no-argument constructor.
		if(in.readByte() != 112){
			serviceAccountId = in.readLong();
		}
		if(in.readByte() != 112){
			serviceFeatureId = in.readLong();
		}
		if(in.readByte() != 112){
			usageMode = in.readInt();
		}
	}

	/**
	 * Each factory fixes this table, one column and one operator code for an in-memory
	 * BeanPredicate, and evaluate interprets that same code.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate serviceAccountIdEqual(Long serviceAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "SERVICE_ACCOUNT_ID", serviceAccountId, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate serviceAccountIdGreaterThanOrEqual(Long serviceAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "SERVICE_ACCOUNT_ID", serviceAccountId, 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate serviceAccountIdGreaterThan(Long serviceAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "SERVICE_ACCOUNT_ID", serviceAccountId, 5);
	}

	/**
	 * The in and not in factories take a List, which evaluate later casts to Collection.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate serviceAccountIdIn(List<Long> serviceAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "SERVICE_ACCOUNT_ID", serviceAccountId, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate serviceAccountIdLessThanOrEqual(Long serviceAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "SERVICE_ACCOUNT_ID", serviceAccountId, 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate serviceAccountIdLessThan(Long serviceAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "SERVICE_ACCOUNT_ID", serviceAccountId, 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate serviceAccountIdNotEqual(Long serviceAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "SERVICE_ACCOUNT_ID", serviceAccountId, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate serviceAccountIdNotIn(List<Long> serviceAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "SERVICE_ACCOUNT_ID", serviceAccountId, 9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate serviceFeatureIdEqual(Long serviceFeatureId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "SERVICE_FEATURE_ID", serviceFeatureId, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate serviceFeatureIdGreaterThanOrEqual(Long serviceFeatureId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "SERVICE_FEATURE_ID", serviceFeatureId, 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate serviceFeatureIdGreaterThan(Long serviceFeatureId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "SERVICE_FEATURE_ID", serviceFeatureId, 5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate serviceFeatureIdIn(List<Long> serviceFeatureId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "SERVICE_FEATURE_ID", serviceFeatureId, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate serviceFeatureIdLessThanOrEqual(Long serviceFeatureId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "SERVICE_FEATURE_ID", serviceFeatureId, 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate serviceFeatureIdLessThan(Long serviceFeatureId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "SERVICE_FEATURE_ID", serviceFeatureId, 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate serviceFeatureIdNotEqual(Long serviceFeatureId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "SERVICE_FEATURE_ID", serviceFeatureId, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate serviceFeatureIdNotIn(List<Long> serviceFeatureId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "SERVICE_FEATURE_ID", serviceFeatureId, 9);
	}

	/**
	 * The USAGE_MODE factories take Integer values, in line with the Integer casts in evaluate.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate usageModeEqual(Integer usageMode)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "USAGE_MODE", usageMode, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate usageModeGreaterThanOrEqual(Integer usageMode)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "USAGE_MODE", usageMode, 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate usageModeGreaterThan(Integer usageMode)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "USAGE_MODE", usageMode, 5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate usageModeIn(List<Integer> usageMode)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "USAGE_MODE", usageMode, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate usageModeLessThanOrEqual(Integer usageMode)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "USAGE_MODE", usageMode, 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate usageModeLessThan(Integer usageMode)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "USAGE_MODE", usageMode, 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate usageModeNotEqual(Integer usageMode)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "USAGE_MODE", usageMode, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate usageModeNotIn(List<Integer> usageMode)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Account_Feature", "USAGE_MODE", usageMode, 9);
	}





	/**
	 * Builds a join with Service_Account as the base table and Service_Account_Feature as the
	 * referencing table on SERVICE_ACCOUNT_ID; joinType is passed to Join unchanged.
	 */
	public static Join getServiceAccountIdJoin(int joinType)
	{
		String[] baseColumns = {"SERVICE_ACCOUNT_ID"};
		String[] refColumns = {"SERVICE_ACCOUNT_ID"};
		return new Join("Service_Account", "Service_Account_Feature", baseColumns, refColumns, joinType);
	}

	/**
	 * The reversed form swaps the two tables, making Service_Account_Feature the base.
	 */
	public static Join getReversedServiceAccountIdJoin(int joinType)
	{
		String[] refColumns = {"SERVICE_ACCOUNT_ID"};
		String[] baseColumns = {"SERVICE_ACCOUNT_ID"};
		return new Join("Service_Account_Feature", "Service_Account", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias gives the plain table; any other alias is attached to its table.
	 */
	public static Join getServiceAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"SERVICE_ACCOUNT_ID"};
		String[] refColumns = {"SERVICE_ACCOUNT_ID"};
		Table baseTable = ((baseTableAlias == null || baseTableAlias.isEmpty() == true)?new Table("Service_Account"):new Table("Service_Account",baseTableAlias));
		Table refTable = ((refTableAlias == null || refTableAlias.isEmpty() == true)?new Table("Service_Account_Feature"):new Table("Service_Account_Feature",refTableAlias));
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedServiceAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"SERVICE_ACCOUNT_ID"};
		String[] baseColumns = {"SERVICE_ACCOUNT_ID"};
		// Here refTableAlias names Service_Account and baseTableAlias names
		// Service_Account_Feature, following the reversed roles.
		Table refTable = ((refTableAlias == null || refTableAlias.isEmpty() == true)?new Table("Service_Account"):new Table("Service_Account",refTableAlias));
		Table baseTable = ((baseTableAlias == null || baseTableAlias.isEmpty() == true)?new Table("Service_Account_Feature"):new Table("Service_Account_Feature",baseTableAlias));
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}

	/**
	 * Same pattern for the Service_Feature foreign key, joined on SERVICE_FEATURE_ID.
	 */
	public static Join getServiceFeatureIdJoin(int joinType)
	{
		String[] baseColumns = {"SERVICE_FEATURE_ID"};
		String[] refColumns = {"SERVICE_FEATURE_ID"};
		return new Join("Service_Feature", "Service_Account_Feature", baseColumns, refColumns, joinType);
	}

	public static Join getReversedServiceFeatureIdJoin(int joinType)
	{
		String[] refColumns = {"SERVICE_FEATURE_ID"};
		String[] baseColumns = {"SERVICE_FEATURE_ID"};
		return new Join("Service_Account_Feature", "Service_Feature", baseColumns, refColumns, joinType);
	}

	public static Join getServiceFeatureIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"SERVICE_FEATURE_ID"};
		String[] refColumns = {"SERVICE_FEATURE_ID"};
		Table baseTable = ((baseTableAlias == null || baseTableAlias.isEmpty() == true)?new Table("Service_Feature"):new Table("Service_Feature",baseTableAlias));
		Table refTable = ((refTableAlias == null || refTableAlias.isEmpty() == true)?new Table("Service_Account_Feature"):new Table("Service_Account_Feature",refTableAlias));
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedServiceFeatureIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"SERVICE_FEATURE_ID"};
		String[] baseColumns = {"SERVICE_FEATURE_ID"};
		// As in the reversed account join, refTableAlias applies to Service_Feature and
		// baseTableAlias applies to Service_Account_Feature.
		Table refTable = ((refTableAlias == null || refTableAlias.isEmpty() == true)?new Table("Service_Feature"):new Table("Service_Feature",refTableAlias));
		Table baseTable = ((baseTableAlias == null || baseTableAlias.isEmpty() == true)?new Table("Service_Account_Feature"):new Table("Service_Account_Feature",baseTableAlias));
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}

}
