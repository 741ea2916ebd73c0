/*
 * Maps one row of the Service_Version_Action_Apis table to an in-memory bean keyed by the pair
 * ACTION_ID and SEQUENCE_NUMBER, with API_ID as a plain column. Values come in through update from
 * a persistence Row or an EntityRow. updateRelations then looks up the linked Service_Version_Api
 * and Integration_Service_Action beans in the parent data set and records the links there, so the
 * data set must be set before it runs. Static factories build BeanPredicate filters using the
 * operator codes that evaluate tests in memory, and Join objects for the two foreign keys.
 * Equality, hashing and the nested key class use only the two key columns, while writeExternal and
 * readExternal stream all three column values in one fixed order.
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

@SuppressWarnings({"unused","rawtypes","unchecked"})
public class Service_Version_Action_Apis implements Entity, Externalizable
{

	// Part of Java serialization's class compatibility check; changing it stops streams written
	// under the old value from being read back.
	static final long serialVersionUID = 1409608797;

	
	// Immutable key built from the two primary key columns, used to look up and index beans; its
	// hash is computed once in the constructor.
	public static class ServiceVersionActionApisEntityKey implements EntityKey
	{
		private final int hashcode;
		private final long actionId;
		private final int sequenceNumber;

		/**
		 * Takes the key values in column order, ACTION_ID then SEQUENCE_NUMBER, as a Long and an
		 * Integer. Any other count throws, a value of the wrong type throws ClassCastException,
		 * and a null fails on unboxing.
		 */
		protected ServiceVersionActionApisEntityKey(Object... pkColArray) 
		{
			if (pkColArray.length != 2) 
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			actionId = ((Long) pkColArray[0]).longValue();
			sequenceNumber = ((Integer) pkColArray[1]).intValue();
			// The hash starts at -1 and adds each column's hash, with int addition wrapping on
			// overflow. For example, actionId 5 and sequenceNumber 2 give -1 + 5 + 2 = 6, the same
			// sum the bean's own hashCode reaches.
			int hashValue = (int) -1;
			hashValue = (int) (hashValue + Long.hashCode(actionId));
			hashValue = (int) (hashValue + Integer.hashCode(sequenceNumber));
			hashcode = hashValue;
		}

		/**
		 * Gives the same fields and hash as the varargs constructor, but with primitive arguments,
		 * so no count check or cast is needed.
		 */
		public ServiceVersionActionApisEntityKey(long actionId, int sequenceNumber)
		{
			this.actionId = actionId;
			this.sequenceNumber = sequenceNumber;
			int hashValue = -1;
			hashValue = (int) (hashValue + Long.hashCode(actionId));
			hashValue = (int) (hashValue + Integer.hashCode(sequenceNumber));
			hashcode = hashValue;
		}

		/**
		 * Two keys match only when both column values match; the cached hash takes no part in the
		 * test.
		 */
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
			if (!(object instanceof ServiceVersionActionApisEntityKey)) 
			{
				return false;
			}
			ServiceVersionActionApisEntityKey passedEntityKey = (ServiceVersionActionApisEntityKey) object;
			if (actionId != passedEntityKey.actionId) 
			{
				return false;
			}
			if (sequenceNumber != passedEntityKey.sequenceNumber) 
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

		/**
		 * Prints the key as [actionId,sequenceNumber], for example [5,2].
		 */
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";

			sb.append(leftBrace);
			sb.append(actionId);
			sb.append(comma);
			sb.append(sequenceNumber);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	// Leaves all columns null and no parent data set. Java serialization needs this public no-arg
	// form before it calls readExternal to fill the fields.
	public Service_Version_Action_Apis()
	{
		hashCode = -1;
	}
	
	public Service_Version_Action_Apis(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	// Copies only the three column values into a new bean under the given data set. The linked
	// beans are not carried over and the hash starts unset, so updateRelations must run on the
	// copy to relink it.
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new Service_Version_Action_Apis(parentDataSet, this);
	}

	public Service_Version_Action_Apis(EntityDataSet parentDataSet, Service_Version_Action_Apis service_Version_Action_Apis)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		actionId = service_Version_Action_Apis.getActionId();
		sequenceNumber = service_Version_Action_Apis.getSequenceNumber();
		apiId = service_Version_Action_Apis.getApiId();
	}

	@Override
	public String getTableNameInDataBase() 
	{
		return "Service_Version_Action_Apis";
	}

	// Cached hash, where -1 means not yet computed; see hashCode.
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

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

	// Boxes the two key fields into the varargs constructor. If either is null, unboxing there
	// throws NullPointerException, so a key exists only for beans with both columns set.
	@Override
	public EntityKey getPrimaryKey() 
	{
		Object[] pkValues =
		{
			actionId,sequenceNumber
		};
		return new ServiceVersionActionApisEntityKey(pkValues);
	}

	// Builds a row carrying only the key columns, which is enough to identify the record; API_ID
	// is left out.
	@Override
	public Row getRowWithPK() 
	{
		Row row = new Row("Service_Version_Action_Apis");
		row.set("ACTION_ID",actionId);
		row.set("SEQUENCE_NUMBER",sequenceNumber);
		return row;
	}

	// ANDs an equality criterion (operator 0) on ACTION_ID with one on SEQUENCE_NUMBER, so the
	// result matches exactly this record's key.
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		@SuppressWarnings("rawtypes")
		Predicate[] pkPredicates = new Predicate[2];
		{
			Column ACTION_IDColumn = new Column("Service_Version_Action_Apis","ACTION_ID");
			pkCriteria = new Criteria(ACTION_IDColumn,actionId,0);
		}
		{
			Column SEQUENCE_NUMBERColumn = new Column("Service_Version_Action_Apis","SEQUENCE_NUMBER");
			pkCriteria = pkCriteria.and(new Criteria(SEQUENCE_NUMBERColumn,sequenceNumber,0));
		}
		return pkCriteria;
	}

	// Key column names. getPKColumnDetails returns this same array, so a caller that changes it
	// also changes what isPrimaryKey accepts.
	private static String[] pkColumns = {"ACTION_ID","SEQUENCE_NUMBER"};
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	// Returns true only if every given name is a key column. For example, ("ACTION_ID") and
	// ("ACTION_ID","SEQUENCE_NUMBER") are true and ("API_ID") is false. With no names the loop
	// never runs and the result is true. Matching uses equals, so case matters.
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	// Reads a column by its database name. An unknown name returns null, the same as a known
	// column whose value is null.
	@SuppressWarnings("rawtypes")
	@Override
	public Object get(String columnName)
	{
		if("ACTION_ID".equals(columnName))
		{
			return getActionId();
		}
		if("SEQUENCE_NUMBER".equals(columnName))
		{
			return getSequenceNumber();
		}
		if("API_ID".equals(columnName))
		{
			return getApiId();
		}
		return(null);
	}
	
	// Column values are boxed, so each can be null.
	private Long actionId;
	private Integer sequenceNumber;
	private Long apiId;

	// Linked beans filled by updateRelations; they stay null until it finds the referenced rows in
	// the parent data set.
	private Service_Version_Api apiIdBean;
	private Integration_Service_Action actionIdBean;

	public void setActionId(Long actionId)
	{
		this.actionId =  actionId;
	}

	public Long getActionId(){
		return actionId;
	}

	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber =  sequenceNumber;
	}

	public Integer getSequenceNumber(){
		return sequenceNumber;
	}

	public void setApiId(Long apiId)
	{
		this.apiId =  apiId;
	}

	public Long getApiId(){
		return apiId;
	}

	public void setApiIdBean(Service_Version_Api apiIdBean)
	{
		this.apiIdBean = apiIdBean;
	}

	public Service_Version_Api getApiIdBean()
	{
		return this.apiIdBean;
	}

	public void setActionIdBean(Integration_Service_Action actionIdBean)
	{
		this.actionIdBean = actionIdBean;
	}

	public Integration_Service_Action getActionIdBean()
	{
		return this.actionIdBean;
	}

	// Matches a bean only when both key equality predicates hold, combined with
	// commons-collections allPredicate.
	public static Predicate getPKPredicate(Long actionId, Integer sequenceNumber)
	{
		return PredicateUtils.allPredicate(new Predicate[]{actionIdEqual(actionId), sequenceNumberEqual(sequenceNumber)});
	}

	// A null row is ignored. Otherwise the row's original table name must be this table, or
	// IllegalArgumentException is thrown before any field changes. All three columns are then
	// overwritten, with null where the row has none, and a value of another type fails with
	// ClassCastException.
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
		setActionId((Long) row.get("ACTION_ID"));
		setSequenceNumber((Integer) row.get("SEQUENCE_NUMBER"));
		setApiId((Long) row.get("API_ID"));
	}

	// EntityRow values are read by position: 0 is ACTION_ID, 1 is SEQUENCE_NUMBER, 2 is API_ID. A
	// null row is ignored and a table name mismatch throws, as in the Row overload.
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			setActionId((Long) row.get(0));
			setSequenceNumber((Integer) row.get(1));
			setApiId((Long) row.get(2));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setActionId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setSequenceNumber((Integer) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setApiId((Long) row.get(2));
			}
		}
	}

	// Resolves each foreign key in the parent data set, which must be set whenever either id is
	// non-null. A found bean is linked here and registered in the data set's relation index under
	// this table's column name. A null id or a miss leaves any existing link in place rather than
	// clearing it.
	public void updateRelations() 
	{
		Service_Version_Api serviceVersionActionApisFkEntity = null;
		if(apiId!=null)
		{
			// Uses a key lookup when Service_Version_Api reports API_ID as its primary key;
			// otherwise it falls back to an equality predicate on that column.
			if(Service_Version_Api.isPrimaryKey("API_ID"))
			{
				Service_Version_Api.ServiceVersionApiEntityKey key = new Service_Version_Api.ServiceVersionApiEntityKey(apiId);
				serviceVersionActionApisFkEntity = (Service_Version_Api) parentDataSet.getEntity("Service_Version_Api", key);
			}
			else
			{
				BeanPredicate serviceVersionActionApisFkPredicate = Service_Version_Api.apiIdEqual(apiId);
				serviceVersionActionApisFkEntity = (Service_Version_Api) parentDataSet.getEntity(serviceVersionActionApisFkPredicate);
			}
		}
		if(serviceVersionActionApisFkEntity!=null)
		{
			setApiIdBean(serviceVersionActionApisFkEntity);
			parentDataSet.updateRelationIndex(serviceVersionActionApisFkEntity,this,"API_ID");
		}
		Integration_Service_Action serviceVersionActionApisFk1Entity = null;
		if(actionId!=null)
		{
			// ACTION_ID here refers to SERVICE_ACTION_ID on Integration_Service_Action, so that
			// column name is both the key checked and the predicate field.
			if(Integration_Service_Action.isPrimaryKey("SERVICE_ACTION_ID"))
			{
				Integration_Service_Action.IntegrationServiceActionEntityKey key = new Integration_Service_Action.IntegrationServiceActionEntityKey(actionId);
				serviceVersionActionApisFk1Entity = (Integration_Service_Action) parentDataSet.getEntity("Integration_Service_Action", key);
			}
			else
			{
				BeanPredicate serviceVersionActionApisFk1Predicate = Integration_Service_Action.serviceActionIdEqual(actionId);
				serviceVersionActionApisFk1Entity = (Integration_Service_Action) parentDataSet.getEntity(serviceVersionActionApisFk1Predicate);
			}
		}
		if(serviceVersionActionApisFk1Entity!=null)
		{
			setActionIdBean(serviceVersionActionApisFk1Entity);
			parentDataSet.updateRelationIndex(serviceVersionActionApisFk1Entity,this,"ACTION_ID");
		}
	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	@SuppressWarnings("unchecked")
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// A column other than the three known ones, or an operator code outside the handled set
		// such as 2 or 3, falls through to the final false. Comparison and set operators cast the
		// value to the column's type or to a Collection, so a value of another type throws
		// ClassCastException instead of returning false.
		if("ACTION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					// Equal and not-equal pass the value uncast, leaving any type mismatch to
					// BeanPredicateUtil.
					return BeanPredicateUtil.equal(getActionId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getActionId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getActionId(),(Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getActionId(),(Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getActionId(),(Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getActionId(),(Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getActionId(),(Collection<Long>) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getActionId(),(Collection<Long>) value);
				}
			}
		}
		else if("SEQUENCE_NUMBER".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getSequenceNumber(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getSequenceNumber(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getSequenceNumber(),(Collection<Integer>) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection<Integer>) value);
				}
			}
		}
		else if("API_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getApiId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getApiId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getApiId(),(Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getApiId(),(Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getApiId(),(Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getApiId(),(Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getApiId(),(Collection<Long>) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getApiId(),(Collection<Long>) value);
				}
			}
		}
		return(false);
	}

	// Compares only the key columns, so two beans with the same ACTION_ID and SEQUENCE_NUMBER are
	// equal even when API_ID differs. A null column equals only a null column: (5, null) equals
	// (5, null) but not (5, 2).
	@Override
	public boolean equals(Object object) 
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Service_Version_Action_Apis))
		{
			return false;
		}
		Service_Version_Action_Apis passedService_Version_Action_Apis = (Service_Version_Action_Apis) object;
		boolean isPassedActionIdNull = passedService_Version_Action_Apis.getActionId()==null;
		boolean isThisActionIdNull = this.actionId==null;
		if(!isPassedActionIdNull && !isThisActionIdNull)
		{
			if(!passedService_Version_Action_Apis.getActionId().equals(this.actionId))
			{
 				return(false);
 			}
		}
		else if(isPassedActionIdNull != isThisActionIdNull)
		{
			return(false);
		}
		boolean isPassedSequenceNumberNull = passedService_Version_Action_Apis.getSequenceNumber()==null;
		boolean isThisSequenceNumberNull = this.sequenceNumber==null;
		if(!isPassedSequenceNumberNull && !isThisSequenceNumberNull)
		{
			if(!passedService_Version_Action_Apis.getSequenceNumber().equals(this.sequenceNumber))
			{
 				return(false);
 			}
		}
		else if(isPassedSequenceNumberNull != isThisSequenceNumberNull)
		{
			return(false);
		}
		return true;
	}

	// The value is computed once and kept, so setter changes made afterwards do not alter it; key
	// values need to be set before the bean enters a hash-based collection. The sum starts from
	// the -1 marker and adds each non-null key hash, so 5 and 2 give 6. When the sum comes out as
	// -1, as with both keys null, it is recomputed on every call and yields -1 again.
	@Override
	public int hashCode() 
	{
		if(hashCode != -1)
		{
			return hashCode;
		}
		if(this.actionId!=null)
		{
			hashCode += this.actionId.hashCode();
		}
		if(this.sequenceNumber!=null)
		{
			hashCode += this.sequenceNumber.hashCode();
		}
		return hashCode;
	}

	// Produces, for example,
	// Service_Version_Action_Apis={ACTION_ID=5,SEQUENCE_NUMBER=2,API_ID=null}; null values print
	// as null.
	@Override
	public String toString() 
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("ACTION_ID").append(equal).append(getActionId()).append(comma);
		sb.append("SEQUENCE_NUMBER").append(equal).append(getSequenceNumber()).append(comma);
		sb.append("API_ID").append(equal).append(getApiId());
		sb.append("}");
		return sb.toString();
	}

	// Writes each column in fixed order as a marker byte, 'p' for null or 's' followed by the
	// value. For example, actionId 5, sequenceNumber null and apiId 9 take 1+8, 1 and 1+8 bytes,
	// 19 in all. The parent data set, linked beans and cached hash are not written.
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(actionId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(actionId);
		}
		if(sequenceNumber==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(sequenceNumber);
		}
		if(apiId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(apiId);
		}
	}

	// Reads the columns in the same order writeExternal wrote them, treating any marker other than
	// 'p' as a value that follows. A null column is left unassigned, so it keeps whatever the bean
	// already held, which is null on a freshly constructed bean.
	@Override
	public void readExternal(ObjectInput in) throws IOException ,java.lang.ClassNotFoundException
	{
		if(in.readByte()!='p'){
			actionId = in.readLong();
		}
		if(in.readByte()!='p'){
			sequenceNumber = in.readInt();
		}
		if(in.readByte()!='p'){
			apiId = in.readLong();
		}
	}

	// Each factory pairs this table and one column with an operator code from the set that
	// evaluate handles; this one uses 0, equality.
	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate actionIdEqual(Long actionId)
	{
		return new BeanPredicate("Service_Version_Action_Apis","ACTION_ID",actionId,0);
	}

	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate actionIdGreaterThanOrEqual(Long actionId)
	{
		return new BeanPredicate("Service_Version_Action_Apis","ACTION_ID",actionId,4);
	}

	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate actionIdGreaterThan(Long actionId)
	{
		return new BeanPredicate("Service_Version_Action_Apis","ACTION_ID",actionId,5);
	}

	// The In and NotIn forms take a List, which evaluate casts to a Collection; the other forms
	// take a single value.
	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate actionIdIn(List<Long> actionId)
	{
		return new BeanPredicate("Service_Version_Action_Apis","ACTION_ID",actionId,8);
	}

	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate actionIdLessThanOrEqual(Long actionId)
	{
		return new BeanPredicate("Service_Version_Action_Apis","ACTION_ID",actionId,6);
	}

	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate actionIdLessThan(Long actionId)
	{
		return new BeanPredicate("Service_Version_Action_Apis","ACTION_ID",actionId,7);
	}

	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate actionIdNotEqual(Long actionId)
	{
		return new BeanPredicate("Service_Version_Action_Apis","ACTION_ID",actionId,1);
	}

	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate actionIdNotIn(List<Long> actionId)
	{
		return new BeanPredicate("Service_Version_Action_Apis","ACTION_ID",actionId,9);
	}

	// SEQUENCE_NUMBER factories follow the ACTION_ID pattern but take Integer, matching the
	// Integer casts in evaluate.
	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Service_Version_Action_Apis","SEQUENCE_NUMBER",sequenceNumber,0);
	}

	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Service_Version_Action_Apis","SEQUENCE_NUMBER",sequenceNumber,4);
	}

	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Service_Version_Action_Apis","SEQUENCE_NUMBER",sequenceNumber,5);
	}

	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Service_Version_Action_Apis","SEQUENCE_NUMBER",sequenceNumber,8);
	}

	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Service_Version_Action_Apis","SEQUENCE_NUMBER",sequenceNumber,6);
	}

	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Service_Version_Action_Apis","SEQUENCE_NUMBER",sequenceNumber,7);
	}

	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Service_Version_Action_Apis","SEQUENCE_NUMBER",sequenceNumber,1);
	}

	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Service_Version_Action_Apis","SEQUENCE_NUMBER",sequenceNumber,9);
	}

	// API_ID factories take Long, like ACTION_ID, and use the same code numbers.
	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate apiIdEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Action_Apis","API_ID",apiId,0);
	}

	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate apiIdGreaterThanOrEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Action_Apis","API_ID",apiId,4);
	}

	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate apiIdGreaterThan(Long apiId)
	{
		return new BeanPredicate("Service_Version_Action_Apis","API_ID",apiId,5);
	}

	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate apiIdIn(List<Long> apiId)
	{
		return new BeanPredicate("Service_Version_Action_Apis","API_ID",apiId,8);
	}

	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate apiIdLessThanOrEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Action_Apis","API_ID",apiId,6);
	}

	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate apiIdLessThan(Long apiId)
	{
		return new BeanPredicate("Service_Version_Action_Apis","API_ID",apiId,7);
	}

	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate apiIdNotEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Action_Apis","API_ID",apiId,1);
	}

	@SuppressWarnings({"rawtypes"})
	public static BeanPredicate apiIdNotIn(List<Long> apiId)
	{
		return new BeanPredicate("Service_Version_Action_Apis","API_ID",apiId,9);
	}

	// Joins Service_Version_Api as the base to this table, on API_ID in both; jointype is passed
	// straight through to Join.
	public static Join getApiIdJoin(int jointype)
	{
		String[] baseColumns = {"API_ID"};
		String[] refColumns = {"API_ID"};
		return new Join("Service_Version_Api","Service_Version_Action_Apis",baseColumns,refColumns,jointype);
	}

	// Same column pair, with this table as the base side.
	public static Join getReversedApiIdJoin(int jointype)
	{
		String[] baseColumns = {"API_ID"};
		String[] refColumns = {"API_ID"};
		return new Join("Service_Version_Action_Apis","Service_Version_Api",baseColumns,refColumns,jointype);
	}

	// A null or empty alias leaves that table unaliased. The first alias applies to
	// Service_Version_Api and the second to this table.
	public static Join getApiIdJoin(int jointype, String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"API_ID"};
		String[] refColumns = {"API_ID"};
		Table baseTable;
		if((baseTableAlias!=null)&&(!baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Service_Version_Api",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Version_Api");
		}
		Table refTable;
		if((refTableAlias!=null)&&(!refTableAlias.isEmpty()))
		{
			refTable = new Table("Service_Version_Action_Apis",refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Version_Action_Apis");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}

	// Here the first alias applies to this table, now the base side, and the second to
	// Service_Version_Api.
	public static Join getReversedApiIdJoin(int jointype, String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"API_ID"};
		String[] refColumns = {"API_ID"};
		Table refTable;
		if((refTableAlias!=null)&&(!refTableAlias.isEmpty()))
		{
			refTable = new Table("Service_Version_Api",refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Version_Api");
		}
		Table baseTable;
		if((baseTableAlias!=null)&&(!baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Service_Version_Action_Apis",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Version_Action_Apis");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}

	// Pairs SERVICE_ACTION_ID on Integration_Service_Action with ACTION_ID here. Because the names
	// differ, baseColumns and refColumns must stay aligned by position.
	public static Join getActionIdJoin(int jointype)
	{
		String[] baseColumns = {"SERVICE_ACTION_ID"};
		String[] refColumns = {"ACTION_ID"};
		return new Join("Integration_Service_Action","Service_Version_Action_Apis",baseColumns,refColumns,jointype);
	}

	// Swaps the tables, so ACTION_ID moves to the base-side array and SERVICE_ACTION_ID to the
	// reference side.
	public static Join getReversedActionIdJoin(int jointype)
	{
		String[] refColumns = {"SERVICE_ACTION_ID"};
		String[] baseColumns = {"ACTION_ID"};
		return new Join("Service_Version_Action_Apis","Integration_Service_Action",baseColumns,refColumns,jointype);
	}

	// Alias handling matches the API_ID variant: blank aliases are dropped, and the first alias
	// names Integration_Service_Action.
	public static Join getActionIdJoin(int jointype, String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"SERVICE_ACTION_ID"};
		String[] refColumns = {"ACTION_ID"};
		Table baseTable;
		if((baseTableAlias!=null)&&(!baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Integration_Service_Action",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Integration_Service_Action");
		}
		Table refTable;
		if((refTableAlias!=null)&&(!refTableAlias.isEmpty()))
		{
			refTable = new Table("Service_Version_Action_Apis",refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Version_Action_Apis");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}

	// Reversed form, with the first alias on this table and the second on
	// Integration_Service_Action.
	public static Join getReversedActionIdJoin(int jointype, String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"SERVICE_ACTION_ID"};
		String[] baseColumns = {"ACTION_ID"};
		Table refTable;
		if((refTableAlias!=null)&&(!refTableAlias.isEmpty()))
		{
			refTable = new Table("Integration_Service_Action",refTableAlias);
		}
		else
		{
			refTable = new Table("Integration_Service_Action");
		}
		Table baseTable;
		if((baseTableAlias!=null)&&(!baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Service_Version_Action_Apis",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Version_Action_Apis");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
}
