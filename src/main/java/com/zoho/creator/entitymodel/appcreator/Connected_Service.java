/*
 * Maps one row of the Connected_Service table onto a bean with five nullable column values, so the
 * entity model can copy, load, filter, compare, serialize and link it. Values arrive through one
 * of the two update methods, and updateRelations then finds the ZC_Account with the same
 * ZC_ACCOUNT_ID in the parent data set and records the link. evaluate and the static predicate
 * factories use the same numeric operator codes, and the Join builders describe the ZC_ACCOUNT_ID
 * join for queries. Identity rests only on CONNECTED_SERVICE_ID, which getPrimaryKey, equals and
 * hashCode all read. parentDataSet must be set before updateRelations runs on a bean whose
 * ZC_ACCOUNT_ID is non-null.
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

public class Connected_Service implements Entity,Externalizable{

	static final long serialVersionUID = -435336629L;
	/**
	 * Cached result of hashCode(), where -1 means not yet computed; each constructor resets it, so
	 * a copy or a deserialized bean computes its own value.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this bean; updateRelations searches it for the referenced ZC_Account and
	 * records the link in its relation index.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-argument constructor, which Externalizable requires so readExternal can fill a
	 * fresh instance; parentDataSet stays null until setParentDataSet is called.
	 */
	public Connected_Service()
	{
		hashCode = -1;
	}
	public Connected_Service(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies the five column values from the given bean but not zcAccountIdBean, so the copy has
	 * no linked ZC_Account until updateRelations runs against the new data set.
	 */
	public Connected_Service(EntityDataSet parentDataSet, Connected_Service passed_Connected_Service)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode = -1;
		this.connectedServiceId=passed_Connected_Service.getConnectedServiceId();
		this.versionId=passed_Connected_Service.getVersionId();
		this.isPublic=passed_Connected_Service.getIsPublic();
		this.zcAccountId=passed_Connected_Service.getZcAccountId();
		this.permissionType=passed_Connected_Service.getPermissionType();
	}
	
	/**
	 * Creates the copy through the copy constructor, binding it to the given data set rather than
	 * to this bean's own.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Connected_Service(parentDataSet, this);
	}
	
	
	

	public String getTableNameInDataBase() 
	{
		return "Connected_Service";
	}
	public EntityDataSet getParentDataSet() 
	{
		return parentDataSet;
	}


	public void setParentDataSet(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Wraps the single key column in an EntityKey; a bean with no CONNECTED_SERVICE_ID yields a
	 * key built from null.
	 */
	public EntityKey getPrimaryKey() 
	{
		Object pkValue = connectedServiceId;
		EntityKey key = new com.zoho.creator.entitymodel.EntityKey(pkValue);
		return key;
	}
	/**
	 * Builds a Row that holds only the key column, enough to identify this record without carrying
	 * the other four values.
	 */
	public Row getRowWithPK() 
	{
		Row row = new Row("Connected_Service");
		row.set("CONNECTED_SERVICE_ID",connectedServiceId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		Column CONNECTED_SERVICE_IDColumn = new Column("Connected_Service","CONNECTED_SERVICE_ID");
		// Operator 0 is equality, the same code used by evaluate and connectedServiceIdEqual.
		pkCriteria = new Criteria (CONNECTED_SERVICE_IDColumn,connectedServiceId,0);
		return pkCriteria;
	}
	/**
	 * The table has a one-column key, which isPrimaryKey and getPKColumnDetails both report.
	 */
	private static String[] pkColumns = new String[]{"CONNECTED_SERVICE_ID"};
	private Long connectedServiceId;
	private Long versionId;
	private Boolean isPublic;
	private Long zcAccountId;
	private Integer permissionType;
	/**
	 * Linked ZC_Account set by updateRelations; it is not serialized, not copied by the copy
	 * constructor and not part of equals.
	 */
	private ZC_Account zcAccountIdBean;
	
	


	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is a key column, for example
	 * ("CONNECTED_SERVICE_ID") gives true and ("CONNECTED_SERVICE_ID","VERSION_ID") gives false;
	 * with no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String ... columnnames)
	{
		for(int i=0; i<columnnames.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnnames[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Looks up a value by exact, case-sensitive column name; an unknown name returns null, the
	 * same as a known column whose value is null.
	 */
	public Object get(String columnName) 
	{
		if( "CONNECTED_SERVICE_ID".equals(columnName))
		{
			return getConnectedServiceId();
		}
		if( "VERSION_ID".equals(columnName))
		{
			return getVersionId();
		}
		if( "IS_PUBLIC".equals(columnName))
		{
			return getIsPublic();
		}
		if( "ZC_ACCOUNT_ID".equals(columnName))
		{
			return getZcAccountId();
		}
		if( "PERMISSION_TYPE".equals(columnName))
		{
			return getPermissionType();
		}
		return null;
	}
	
	public void setConnectedServiceId(Long connectedServiceId)
	{
		this.connectedServiceId = connectedServiceId;
	}
	public Long getConnectedServiceId()
	{
		return connectedServiceId;
	}
	public void setVersionId(Long versionId)
	{
		this.versionId = versionId;
	}
	public Long getVersionId()
	{
		return versionId;
	}
	public void setIsPublic(Boolean isPublic)
	{
		this.isPublic = isPublic;
	}
	public Boolean getIsPublic()
	{
		return isPublic;
	}
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}
	public Long getZcAccountId()
	{
		return zcAccountId;
	}
	public void setPermissionType(Integer permissionType)
	{
		this.permissionType = permissionType;
	}
	public Integer getPermissionType()
	{
		return permissionType;
	}
	
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}
	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}
	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches only beans whose
	 * CONNECTED_SERVICE_ID equals the given id.
	 */
	public static Predicate getPKPredicate(Long connectedServiceId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{connectedServiceIdEqual(connectedServiceId)});
	}
	/**
	 * Overwrites all five fields from a persistence Row by column name; a null row is ignored, and
	 * a row from another table is rejected before any field changes.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to the field's type, so a row holding a differently typed value
		// throws ClassCastException partway through, leaving earlier fields already set.
		setConnectedServiceId((Long)row.get("CONNECTED_SERVICE_ID"));
		setVersionId((Long)row.get("VERSION_ID"));
		setIsPublic((Boolean)row.get("IS_PUBLIC"));
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		setPermissionType((Integer)row.get("PERMISSION_TYPE"));
	}
	
	
	/**
	 * Reads values by position, in the order CONNECTED_SERVICE_ID, VERSION_ID, IS_PUBLIC,
	 * ZC_ACCOUNT_ID, PERMISSION_TYPE, which must match the column order of the EntityRow.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			setConnectedServiceId((Long)row.get(0));
			setVersionId((Long)row.get(1));
			setIsPublic((Boolean)row.get(2));
			setZcAccountId((Long)row.get(3));
			setPermissionType((Integer)row.get(4));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setConnectedServiceId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setVersionId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setIsPublic((Boolean)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setZcAccountId((Long)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				setPermissionType((Integer)row.get(4));
			}
		}
	}
	
	/**
	 * Resolves ZC_ACCOUNT_ID to the ZC_Account bean held in the parent data set; when the id is
	 * null or no match is found, any previously linked bean is left as it was.
	 */
	public void updateRelations()
	{
		ZC_Account connectedServiceFkEntity = null;
		if(zcAccountId != null)
		{
			// If ZC_ACCOUNT_ID is ZC_Account's key, the lookup goes by EntityKey; otherwise it
			// falls back to a predicate search built by ZC_Account.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(zcAccountId);
				connectedServiceFkEntity = (ZC_Account)this.parentDataSet.getEntity("ZC_Account",key);
			}
			else
			{
				BeanPredicate connectedServiceFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				connectedServiceFkEntity = (ZC_Account)this.parentDataSet.getEntity(connectedServiceFkPredicate);
			}
		}
		if(connectedServiceFkEntity != null)
		{
			this.setZcAccountIdBean(connectedServiceFkEntity);
			// Records this bean under the ZC_ACCOUNT_ID relation of the found account, so the data
			// set can navigate from the account to its connected services.
			this.parentDataSet.updateRelationIndex(connectedServiceFkEntity,this,"ZC_ACCOUNT_ID");
		}
	}
	
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if( "CONNECTED_SERVICE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getConnectedServiceId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getConnectedServiceId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getConnectedServiceId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getConnectedServiceId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getConnectedServiceId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getConnectedServiceId(), (Long)value);
				}
				// Codes 8 and 9 expect the value to be a Collection of candidates, matching the
				// List arguments of the In and NotIn factories.
				case 8:
				{
					return BeanPredicateUtil.in(getConnectedServiceId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getConnectedServiceId(), (Collection)value);
				}
			}
		}
		else if( "VERSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getVersionId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getVersionId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getVersionId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getVersionId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getVersionId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getVersionId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getVersionId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getVersionId(), (Collection)value);
				}
			}
		}
		else if( "IS_PUBLIC".equals(columnName))
		{
			// IS_PUBLIC handles only codes 0, 1, 8 and 9, so a range operator on it falls through
			// the switch and yields false.
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getIsPublic(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getIsPublic(), value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getIsPublic(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getIsPublic(), (Collection)value);
				}
			}
		}
		else if( "ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getZcAccountId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getZcAccountId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getZcAccountId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getZcAccountId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getZcAccountId(), (Collection)value);
				}
			}
		}
		else if( "PERMISSION_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getPermissionType(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getPermissionType(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getPermissionType(), (Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getPermissionType(), (Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getPermissionType(), (Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getPermissionType(), (Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getPermissionType(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getPermissionType(), (Collection)value);
				}
			}
		}
		return false;
	}
	/**
	 * Two beans are equal when their CONNECTED_SERVICE_ID values are equal or both null; the other
	 * four columns are ignored, so two unsaved beans with null ids compare equal.
	 */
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
		if (!(object instanceof Connected_Service))
		{
			return false;
		}
		Connected_Service passedConnected_Service = (Connected_Service)object;

		boolean isPassedConnectedServiceIdNull = passedConnected_Service.getConnectedServiceId() == null;
		boolean isThisConnectedServiceIdNull = this.connectedServiceId == null;
		if((!isPassedConnectedServiceIdNull) && (!isThisConnectedServiceIdNull))
		{
			if(!passedConnected_Service.getConnectedServiceId().equals(this.connectedServiceId))
			{
				return false;
			}
		}
		else if(isPassedConnectedServiceIdNull ^ isThisConnectedServiceIdNull)
		{
			return false;
		}

		return true;
	}
	/**
	 * Adds the id's hash to the -1 start value and caches the sum, so id 5 gives 4; with a null id
	 * it returns -1 uncached, and id 0 also gives -1, so that case is recomputed on each call.
	 */
	public int hashCode()
	{
		if(hashCode == -1 && connectedServiceId != null)
		{
			hashCode = hashCode + connectedServiceId.hashCode();
		}
		return hashCode;
	}
	/**
	 * Produces text such as
	 * Connected_Service={CONNECTED_SERVICE_ID=7,VERSION_ID=null,IS_PUBLIC=true,ZC_ACCOUNT_ID=3,PERMISSION_TYPE=1}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		return new StringBuilder().append(this.getTableNameInDataBase()).append(equal).append("{").append("CONNECTED_SERVICE_ID").append(equal).append(this.getConnectedServiceId()).append(comma).append("VERSION_ID").append(equal).append(this.getVersionId()).append(comma).append("IS_PUBLIC").append(equal).append(this.getIsPublic()).append(comma).append("ZC_ACCOUNT_ID").append(equal).append(this.getZcAccountId()).append(comma).append("PERMISSION_TYPE").append(equal).append(this.getPermissionType()).append("}").toString();
	}
	/**
	 * Writes each field as a marker byte, 'p' for null or 's' followed by the value, in a fixed
	 * order that readExternal mirrors; an id of 10 with the other four null takes 1+8+4 = 13
	 * bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(connectedServiceId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(connectedServiceId);
		}
		if(versionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(versionId);
		}
		if(isPublic == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(isPublic);
		}
		if(zcAccountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
		if(permissionType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(permissionType);
		}
	}
	
	/**
	 * Reads the fields back in the order writeExternal wrote them; any marker other than 'p' is
	 * taken as present, and null fields keep their current values, which are null on a freshly
	 * constructed bean.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			connectedServiceId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			versionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			isPublic = in.readBoolean();
		}
		if(in.readByte() != 'p')
		{
			zcAccountId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			permissionType = in.readInt();
		}
	}
	/**
	 * Each factory builds a BeanPredicate for one column with the same operator code that evaluate
	 * understands, such as 0 for equal here.
	 */
	public static BeanPredicate connectedServiceIdEqual(Long connectedServiceId)
	{
		return new BeanPredicate("Connected_Service","CONNECTED_SERVICE_ID",connectedServiceId,0);
	}
	public static BeanPredicate connectedServiceIdGreaterThanOrEqual(Long connectedServiceId)
	{
		return new BeanPredicate("Connected_Service","CONNECTED_SERVICE_ID",connectedServiceId,4);
	}
	public static BeanPredicate connectedServiceIdGreaterThan(Long connectedServiceId)
	{
		return new BeanPredicate("Connected_Service","CONNECTED_SERVICE_ID",connectedServiceId,5);
	}
	/**
	 * The In and NotIn forms take a List of candidate values, matching the Collection cast in
	 * evaluate.
	 */
	public static BeanPredicate connectedServiceIdIn(List<Long> connectedServiceId)
	{
		return new BeanPredicate("Connected_Service","CONNECTED_SERVICE_ID",connectedServiceId,8);
	}
	public static BeanPredicate connectedServiceIdLessThanOrEqual(Long connectedServiceId)
	{
		return new BeanPredicate("Connected_Service","CONNECTED_SERVICE_ID",connectedServiceId,6);
	}
	public static BeanPredicate connectedServiceIdLessThan(Long connectedServiceId)
	{
		return new BeanPredicate("Connected_Service","CONNECTED_SERVICE_ID",connectedServiceId,7);
	}
	public static BeanPredicate connectedServiceIdNotEqual(Long connectedServiceId)
	{
		return new BeanPredicate("Connected_Service","CONNECTED_SERVICE_ID",connectedServiceId,1);
	}
	public static BeanPredicate connectedServiceIdNotIn(List<Long> connectedServiceId)
	{
		return new BeanPredicate("Connected_Service","CONNECTED_SERVICE_ID",connectedServiceId,9);
	}
	public static BeanPredicate versionIdEqual(Long versionId)
	{
		return new BeanPredicate("Connected_Service","VERSION_ID",versionId,0);
	}
	public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId)
	{
		return new BeanPredicate("Connected_Service","VERSION_ID",versionId,4);
	}
	public static BeanPredicate versionIdGreaterThan(Long versionId)
	{
		return new BeanPredicate("Connected_Service","VERSION_ID",versionId,5);
	}
	public static BeanPredicate versionIdIn(List<Long> versionId)
	{
		return new BeanPredicate("Connected_Service","VERSION_ID",versionId,8);
	}
	public static BeanPredicate versionIdLessThanOrEqual(Long versionId)
	{
		return new BeanPredicate("Connected_Service","VERSION_ID",versionId,6);
	}
	public static BeanPredicate versionIdLessThan(Long versionId)
	{
		return new BeanPredicate("Connected_Service","VERSION_ID",versionId,7);
	}
	public static BeanPredicate versionIdNotEqual(Long versionId)
	{
		return new BeanPredicate("Connected_Service","VERSION_ID",versionId,1);
	}
	public static BeanPredicate versionIdNotIn(List<Long> versionId)
	{
		return new BeanPredicate("Connected_Service","VERSION_ID",versionId,9);
	}
	/**
	 * IS_PUBLIC has only equal, not-equal, in and not-in factories, the same operators evaluate
	 * supports for it.
	 */
	public static BeanPredicate isPublicEqual(Boolean isPublic)
	{
		return new BeanPredicate("Connected_Service","IS_PUBLIC",isPublic,0);
	}
	public static BeanPredicate isPublicIn(List<Boolean> isPublic)
	{
		return new BeanPredicate("Connected_Service","IS_PUBLIC",isPublic,8);
	}
	public static BeanPredicate isPublicNotEqual(Boolean isPublic)
	{
		return new BeanPredicate("Connected_Service","IS_PUBLIC",isPublic,1);
	}
	public static BeanPredicate isPublicNotIn(List<Boolean> isPublic)
	{
		return new BeanPredicate("Connected_Service","IS_PUBLIC",isPublic,9);
	}
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Connected_Service","ZC_ACCOUNT_ID",zcAccountId,0);
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Connected_Service","ZC_ACCOUNT_ID",zcAccountId,4);
	}
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Connected_Service","ZC_ACCOUNT_ID",zcAccountId,5);
	}
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Connected_Service","ZC_ACCOUNT_ID",zcAccountId,8);
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Connected_Service","ZC_ACCOUNT_ID",zcAccountId,6);
	}
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Connected_Service","ZC_ACCOUNT_ID",zcAccountId,7);
	}
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Connected_Service","ZC_ACCOUNT_ID",zcAccountId,1);
	}
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Connected_Service","ZC_ACCOUNT_ID",zcAccountId,9);
	}
	public static BeanPredicate permissionTypeEqual(Integer permissionType)
	{
		return new BeanPredicate("Connected_Service","PERMISSION_TYPE",permissionType,0);
	}
	public static BeanPredicate permissionTypeGreaterThanOrEqual(Integer permissionType)
	{
		return new BeanPredicate("Connected_Service","PERMISSION_TYPE",permissionType,4);
	}
	public static BeanPredicate permissionTypeGreaterThan(Integer permissionType)
	{
		return new BeanPredicate("Connected_Service","PERMISSION_TYPE",permissionType,5);
	}
	public static BeanPredicate permissionTypeIn(List<Integer> permissionType)
	{
		return new BeanPredicate("Connected_Service","PERMISSION_TYPE",permissionType,8);
	}
	public static BeanPredicate permissionTypeLessThanOrEqual(Integer permissionType)
	{
		return new BeanPredicate("Connected_Service","PERMISSION_TYPE",permissionType,6);
	}
	public static BeanPredicate permissionTypeLessThan(Integer permissionType)
	{
		return new BeanPredicate("Connected_Service","PERMISSION_TYPE",permissionType,7);
	}
	public static BeanPredicate permissionTypeNotEqual(Integer permissionType)
	{
		return new BeanPredicate("Connected_Service","PERMISSION_TYPE",permissionType,1);
	}
	public static BeanPredicate permissionTypeNotIn(List<Integer> permissionType)
	{
		return new BeanPredicate("Connected_Service","PERMISSION_TYPE",permissionType,9);
	}

	/**
	 * Joins ZC_Account as the base table to Connected_Service as the referencing table on
	 * ZC_ACCOUNT_ID on both sides; joinType is handed to Join unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType) {
        String[] baseColumns = new String[] {"ZC_ACCOUNT_ID"};
        String[] refColumns = new String[] {"ZC_ACCOUNT_ID"};
        return new Join("ZC_Account","Connected_Service",baseColumns,refColumns,joinType);
    }

    /**
     * Same column pairing with the roles swapped, so Connected_Service is the base table and
     * ZC_Account the referenced one.
     */
    public static Join getReversedZcAccountIdJoin(int joinType) {
        String[] refColumns = new String[] {"ZC_ACCOUNT_ID"};
        String[] baseColumns = new String[] {"ZC_ACCOUNT_ID"};
        return new Join("Connected_Service","ZC_Account",baseColumns,refColumns,joinType);
    }

	/**
	 * A null or empty alias gives the unaliased table, so callers can alias only one side of the
	 * join.
	 */
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
        String [] baseColumns = new String[] {"ZC_ACCOUNT_ID"};
        String [] refColumns = new String[] {"ZC_ACCOUNT_ID"};
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty()?new Table("ZC_Account"): new Table("ZC_Account",baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty()?new Table("Connected_Service"): new Table("Connected_Service",refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * In the reversed form baseTableAlias applies to Connected_Service and refTableAlias to
     * ZC_Account, the opposite of the non-reversed overload.
     */
    public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
        String [] refColumns = new String[] {"ZC_ACCOUNT_ID"};
        String [] baseColumns = new String[] {"ZC_ACCOUNT_ID"};
        Table refTable = refTableAlias == null || refTableAlias.isEmpty()?new Table("ZC_Account"): new Table("ZC_Account",refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty()?new Table("Connected_Service"): new Table("Connected_Service",baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

	/**
	 * Key type for this entity that passes its values straight to the EntityKey constructor and
	 * adds no behaviour of its own.
	 */
	public static class ConnectedServiceEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public ConnectedServiceEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
