/*
 * Holds one row of the Private_Share_App_Deployment_Request table as a mutable bean with seven
 * nullable columns, of which APPLICATION_ID, CLIENT_ID and DEPLOYMENT_APP_VERSION_ID form the key
 * used by equals, hashCode, getPrimaryKey and getPrimaryKeyCriteria. Values come in through the
 * two update overloads and go out through get, getRowWithPK, toString and a hand-written
 * Externalizable byte stream. updateRelations resolves the three foreign keys through the parent
 * EntityDataSet into the bean fields, so the dataset must be set and the key columns filled before
 * it runs. Static factories build BeanPredicates per column and operator code, and Join helpers
 * link this table to the three referenced tables, forward or reversed, with optional aliases.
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

/**
 * Entity lets dataset code handle this row generically; Externalizable routes serialization
 * through writeExternal and readExternal, which is why a public no-argument constructor must exist
 * for the stream to rebuild an instance.
 */
public class Private_Share_App_Deployment_Request implements Entity,Externalizable
{
	/**
	 * Externalizable streams still carry this value, so a stream written with one value cannot be
	 * read by a class declaring another.
	 */
	static final long serialVersionUID =-379407005L;
	/**
	 * Cached hash value; -1 marks it as not yet computed, and hashCode fills it lazily from the
	 * three key columns.
	 */
	private int hashCode =-1;
	/**
	 * Leaves parentDataSet null, so setParentDataSet must be called before updateRelations, which
	 * dereferences it.
	 */
	public Private_Share_App_Deployment_Request()
	{
		hashCode =-1;
	}
	/**
	 * Owning dataset; updateRelations looks up related entities in it and registers links in its
	 * relation index.
	 */
	private EntityDataSet parentDataSet;
	public Private_Share_App_Deployment_Request(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode =-1;
	}
	/**
	 * Copies the seven column values into an instance attached to the given dataset; the three
	 * related bean fields are not copied and the hash cache restarts at -1, so updateRelations has
	 * to run again on the copy to relink it.
	 */
	public Private_Share_App_Deployment_Request(EntityDataSet parentDataSet,Private_Share_App_Deployment_Request e)
	{
		Private_Share_App_Deployment_Request private_Share_App_Deployment_Request = e;
		this.parentDataSet = parentDataSet;
		this.hashCode =-1;
	this.applicationId =private_Share_App_Deployment_Request.getApplicationId();
	this.clientId =private_Share_App_Deployment_Request.getClientId();
	this.deploymentAppVersionId =private_Share_App_Deployment_Request.getDeploymentAppVersionId();
	this.type =private_Share_App_Deployment_Request.getType();
	this.status =private_Share_App_Deployment_Request.getStatus();
	this.requestedBy =private_Share_App_Deployment_Request.getRequestedBy();
	this.requestedDatetime =private_Share_App_Deployment_Request.getRequestedDatetime();
	}
	/**
	 * Used by dataset code to duplicate this entity into another dataset; see the copy constructor
	 * for what is and is not carried over.
	 */
	public  Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Private_Share_App_Deployment_Request(parentDataSet,this);
	}
	public String getTableNameInDataBase()
	{
		return Private_Share_App_Deployment_Request.TABLE;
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
	 * Key values go in the same order as pkColumns and getRowWithPK: application, client,
	 * deployment version; a null column is placed in the array as null.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = {applicationId,clientId,deploymentAppVersionId,};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}
	/**
	 * Only the three key columns are set on the returned Row; the other four stay unset, so it
	 * identifies the row rather than carrying its data.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row(TABLE);
		row.set("APPLICATION_ID",applicationId);
		row.set("CLIENT_ID",clientId);
		row.set("DEPLOYMENT_APP_VERSION_ID",deploymentAppVersionId);
		return row;
	}
	/**
	 * Chains three single-column criteria with and, each comparing a key column with code 0, the
	 * same code the equal predicate factories below use.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[3];
		Column APPLICATION_IDColumn = new Column(TABLE,"APPLICATION_ID");
		// The first criterion seeds pkCriteria so the later and calls have something to extend.
		pkCriteria = new Criteria(APPLICATION_IDColumn,applicationId, 0);
		Column CLIENT_IDColumn = new Column(TABLE,"CLIENT_ID");
		pkCriteria = pkCriteria.and(new Criteria(CLIENT_IDColumn,clientId, 0));
		Column DEPLOYMENT_APP_VERSION_IDColumn = new Column(TABLE,"DEPLOYMENT_APP_VERSION_ID");
		pkCriteria = pkCriteria.and(new Criteria(DEPLOYMENT_APP_VERSION_IDColumn,deploymentAppVersionId, 0));
		return pkCriteria;
	}
	/**
	 * Key column names in key order; getPKColumnDetails hands out this static array itself, not a
	 * copy, and isPrimaryKey checks against it.
	 */
	private static String[] pkColumns = {"APPLICATION_ID","CLIENT_ID","DEPLOYMENT_APP_VERSION_ID",};
	public static String[] getPKColumnDetails()
	{
	 return pkColumns;
	}
	/**
	 * Returns true when every name given is a key column, so any subset passes:
	 * isPrimaryKey("CLIENT_ID") is true, isPrimaryKey("CLIENT_ID","TYPE") is false, and a call
	 * with no names skips the loop and returns true. Matching uses equals, so it is
	 * case-sensitive; updateRelations calls the same method on the referenced classes to choose
	 * between a key lookup and a predicate search.
	 */
	public static boolean isPrimaryKey(String ... keys)
	{
		for(int i =0; i < keys.length ; i++)
		{
			if(! ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Maps a column name to its getter by comparing against the name constants; an unknown or null
	 * name returns null, the same result as a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if(Private_Share_App_Deployment_Request.APPLICATION_ID.equals(columnName))
		{
			return getApplicationId ();
		}
		if(Private_Share_App_Deployment_Request.CLIENT_ID.equals(columnName))
		{
			return getClientId ();
		}
		if(Private_Share_App_Deployment_Request.DEPLOYMENT_APP_VERSION_ID.equals(columnName))
		{
			return getDeploymentAppVersionId ();
		}
		if(Private_Share_App_Deployment_Request.TYPE.equals(columnName))
		{
			return getType ();
		}
		if(Private_Share_App_Deployment_Request.STATUS.equals(columnName))
		{
			return getStatus ();
		}
		if(Private_Share_App_Deployment_Request.REQUESTED_BY.equals(columnName))
		{
			return getRequestedBy ();
		}
		if(Private_Share_App_Deployment_Request.REQUESTED_DATETIME.equals(columnName))
		{
			return getRequestedDatetime ();
		}
		return null;
	}
	/**
	 * Column values, boxed so that null can stand for an unset or SQL-null column; their
	 * declaration order is also the positional order used by update(EntityRow) and the stream
	 * format.
	 */
	private  Long applicationId;
	private  Long clientId;
	private  Long deploymentAppVersionId;
	private  Integer type;
	private  Integer status;
	private  Long requestedBy;
	private  Long requestedDatetime;
	/**
	 * Related entities filled in by updateRelations; they stay null until a matching entity is
	 * found in the parent dataset.
	 */
	private Private_Share_App_Associated_Clients applicationIdClientIdBean;
	private Deployment_App_Version deploymentAppVersionIdBean;
	private MyUsers requestedByBean;
	public  void setApplicationId(Long applicationId) 
	{
		this.applicationId = applicationId;
	}
	public  Long getApplicationId()
	{
		return applicationId;
	}
	public  void setClientId(Long clientId) 
	{
		this.clientId = clientId;
	}
	public  Long getClientId()
	{
		return clientId;
	}
	public  void setDeploymentAppVersionId(Long deploymentAppVersionId) 
	{
		this.deploymentAppVersionId = deploymentAppVersionId;
	}
	public  Long getDeploymentAppVersionId()
	{
		return deploymentAppVersionId;
	}
	public  void setType(Integer type) 
	{
		this.type = type;
	}
	public  Integer getType()
	{
		return type;
	}
	public  void setStatus(Integer status) 
	{
		this.status = status;
	}
	public  Integer getStatus()
	{
		return status;
	}
	public  void setRequestedBy(Long requestedBy) 
	{
		this.requestedBy = requestedBy;
	}
	public  Long getRequestedBy()
	{
		return requestedBy;
	}
	public  void setRequestedDatetime(Long requestedDatetime) 
	{
		this.requestedDatetime = requestedDatetime;
	}
	public  Long getRequestedDatetime()
	{
		return requestedDatetime;
	}
	public void  setApplicationIdClientIdBean(Private_Share_App_Associated_Clients applicationIdClientIdBean)  
	{
		this.applicationIdClientIdBean = applicationIdClientIdBean;
	}
	public Private_Share_App_Associated_Clients getApplicationIdClientIdBean()  
	{
		return this.applicationIdClientIdBean;
	}
	public void  setDeploymentAppVersionIdBean(Deployment_App_Version deploymentAppVersionIdBean)  
	{
		this.deploymentAppVersionIdBean = deploymentAppVersionIdBean;
	}
	public Deployment_App_Version getDeploymentAppVersionIdBean()  
	{
		return this.deploymentAppVersionIdBean;
	}
	public void  setRequestedByBean(MyUsers requestedByBean)  
	{
		this.requestedByBean = requestedByBean;
	}
	public MyUsers getRequestedByBean()  
	{
		return this.requestedByBean;
	}
	/**
	 * Combines the three key equality predicates with allPredicate, so the result accepts an
	 * entity only when all three key columns match the given values.
	 */
	public static Predicate getPKPredicate(Long applicationId,Long clientId,Long deploymentAppVersionId)
	{
		return PredicateUtils.allPredicate(new Predicate[] { applicationIdEqual(applicationId),clientIdEqual(clientId),deploymentAppVersionIdEqual(deploymentAppVersionId) } );
	}
	/**
	 * Overwrites all seven columns from the row, so a null value in the row sets the field to
	 * null; a value of the wrong boxed type makes the cast throw ClassCastException partway
	 * through, after earlier columns were already set.
	 */
	public void update(Row row)  throws DataAccessException ,IllegalArgumentException 
	{
		// A null row is silently ignored and leaves every field unchanged.
		if(row  == null )
			{
			return;
			}
			// The table check comes before any setter, so a row from another table is rejected
			// without changing this entity.
			if( ! row.getOriginalTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Tablenames do not match");
			}
			setApplicationId((Long)row.get("APPLICATION_ID"));
			setClientId((Long)row.get("CLIENT_ID"));
			setDeploymentAppVersionId((Long)row.get("DEPLOYMENT_APP_VERSION_ID"));
			setType((Integer)row.get("TYPE"));
			setStatus((Integer)row.get("STATUS"));
			setRequestedBy((Long)row.get("REQUESTED_BY"));
			setRequestedDatetime((Long)row.get("REQUESTED_DATETIME"));
		}
	/**
	 * Reads columns by position 0 to 6 in field declaration order. When every value is present all
	 * seven are set; otherwise only present positions are set and the rest keep their current
	 * values, e.g. a row carrying only position 4 changes status alone.
	 */
	public void update(EntityRow row)  throws SQLException 
	{
		if(row  == null )
			{
			return;
			}
			// As in update(Row), a foreign table name is rejected before any field is touched.
			if( ! row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if( row.allColumnValuesPresent())
			{
			setApplicationId((Long)row.get(0));
			setClientId((Long)row.get(1));
			setDeploymentAppVersionId((Long)row.get(2));
			setType((Integer)row.get(3));
			setStatus((Integer)row.get(4));
			setRequestedBy((Long)row.get(5));
			setRequestedDatetime((Long)row.get(6));
			}
			else
			{
				if( row.isColumnValuePresent(0))
				{
					setApplicationId((Long)row.get(0));
				}
				if( row.isColumnValuePresent(1))
				{
					setClientId((Long)row.get(1));
				}
				if( row.isColumnValuePresent(2))
				{
					setDeploymentAppVersionId((Long)row.get(2));
				}
				if( row.isColumnValuePresent(3))
				{
					setType((Integer)row.get(3));
				}
				if( row.isColumnValuePresent(4))
				{
					setStatus((Integer)row.get(4));
				}
				if( row.isColumnValuePresent(5))
				{
					setRequestedBy((Long)row.get(5));
				}
				if( row.isColumnValuePresent(6))
				{
					setRequestedDatetime((Long)row.get(6));
				}
			}
		}
	/**
	 * Resolves each of the three foreign keys in turn: if all its columns are non-null, the
	 * referenced entity is fetched by EntityKey when those columns are the target's key, or by a
	 * BeanPredicate search otherwise. A found entity is stored in the bean field and recorded with
	 * updateRelationIndex; when none is found, the bean field keeps whatever it held before.
	 */
	public void updateRelations()
	{
		Private_Share_App_Associated_Clients privateShareAppDeploymentRequestFkEntity = null;
		// The composite reference needs both parts; if either APPLICATION_ID or CLIENT_ID is null
		// no lookup is made.
		if( applicationId != null && clientId != null)
		{
		if(Private_Share_App_Associated_Clients.isPrimaryKey("APPLICATION_ID","CLIENT_ID"))
		{
			// Values are passed in APPLICATION_ID, CLIENT_ID order, the order named in the
			// isPrimaryKey check above.
			EntityKey key = new com.zoho.creator.entitymodel.EntityKey(applicationId,clientId);
			privateShareAppDeploymentRequestFkEntity = (Private_Share_App_Associated_Clients)parentDataSet.getEntity("Private_Share_App_Associated_Clients",key);
		}
		else
		{
			// Fallback when the two columns are not the target's key: a search on both equalities,
			// which can match by value rather than by key.
			BeanPredicate privateShareAppDeploymentRequestFkPredicate = BeanPredicate.allPredicate(new BeanPredicate[]{Private_Share_App_Associated_Clients.applicationIdEqual (applicationId),Private_Share_App_Associated_Clients.clientIdEqual (clientId)});
			privateShareAppDeploymentRequestFkEntity = (Private_Share_App_Associated_Clients)parentDataSet.getEntity(privateShareAppDeploymentRequestFkPredicate);
		}
		}
		if( privateShareAppDeploymentRequestFkEntity != null)
		{
			setApplicationIdClientIdBean(privateShareAppDeploymentRequestFkEntity);
			// Registers the link under both column names so the dataset can later find this entity
			// from the associated-clients entity.
			parentDataSet.updateRelationIndex(privateShareAppDeploymentRequestFkEntity,this ,"APPLICATION_ID","CLIENT_ID");
		}
		Deployment_App_Version privateShareAppDeploymentRequestFk1Entity = null;
		// A null deployment version id skips the lookup entirely.
		if( deploymentAppVersionId != null)
		{
		if(Deployment_App_Version.isPrimaryKey("DEPLOYMENT_APP_VERSION_ID"))
		{
			EntityKey key = new com.zoho.creator.entitymodel.EntityKey(deploymentAppVersionId);
			privateShareAppDeploymentRequestFk1Entity = (Deployment_App_Version)parentDataSet.getEntity("Deployment_App_Version",key);
		}
		else
		{
			BeanPredicate privateShareAppDeploymentRequestFk1Predicate = Deployment_App_Version.deploymentAppVersionIdEqual (deploymentAppVersionId);
			privateShareAppDeploymentRequestFk1Entity = (Deployment_App_Version)parentDataSet.getEntity(privateShareAppDeploymentRequestFk1Predicate);
		}
		}
		if( privateShareAppDeploymentRequestFk1Entity != null)
		{
			setDeploymentAppVersionIdBean(privateShareAppDeploymentRequestFk1Entity);
			parentDataSet.updateRelationIndex(privateShareAppDeploymentRequestFk1Entity,this ,"DEPLOYMENT_APP_VERSION_ID");
		}
		MyUsers privateShareAppDeploymentRequestFk2Entity = null;
		if( requestedBy != null)
		{
		// REQUESTED_BY points at the USER_ID column of MyUsers; the names differ, which is why the
		// requested-by Join helpers pair USER_ID with REQUESTED_BY.
		if(MyUsers.isPrimaryKey("USER_ID"))
		{
			EntityKey key = new com.zoho.creator.entitymodel.EntityKey(requestedBy);
			privateShareAppDeploymentRequestFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
		}
		else
		{
			BeanPredicate privateShareAppDeploymentRequestFk2Predicate = MyUsers.userIdEqual (requestedBy);
			privateShareAppDeploymentRequestFk2Entity = (MyUsers)parentDataSet.getEntity(privateShareAppDeploymentRequestFk2Predicate);
		}
		}
		if( privateShareAppDeploymentRequestFk2Entity != null)
		{
			setRequestedByBean(privateShareAppDeploymentRequestFk2Entity);
			// The link is recorded under this table's column name, REQUESTED_BY, not the target's
			// USER_ID.
			parentDataSet.updateRelationIndex(privateShareAppDeploymentRequestFk2Entity,this ,"REQUESTED_BY");
		}
	}
	/**
	 * Tests one column against a value with an operator code: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2, 3 or any other, and
	 * unknown column names, fall through to false. For example evaluate("STATUS", 3, 5) is true
	 * when status is above 3.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if(Private_Share_App_Deployment_Request.APPLICATION_ID.equals(columnName))
		{
			switch(operator)
			{
				case 0:
				// Equal and not-equal pass the value uncast; the range codes cast it to the
				// column's boxed type and the set codes to Collection, so a value of the wrong
				// type throws ClassCastException instead of returning false.
				return BeanPredicateUtil.equal(getApplicationId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getApplicationId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual (getApplicationId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getApplicationId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual (getApplicationId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getApplicationId(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(getApplicationId(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getApplicationId(),(Collection)value);
			}
		}
		else if(Private_Share_App_Deployment_Request.CLIENT_ID.equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getClientId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getClientId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual (getClientId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getClientId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual (getClientId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getClientId(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(getClientId(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getClientId(),(Collection)value);
			}
		}
		else if(Private_Share_App_Deployment_Request.DEPLOYMENT_APP_VERSION_ID.equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getDeploymentAppVersionId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getDeploymentAppVersionId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual (getDeploymentAppVersionId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getDeploymentAppVersionId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual (getDeploymentAppVersionId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getDeploymentAppVersionId(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(getDeploymentAppVersionId(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getDeploymentAppVersionId(),(Collection)value);
			}
		}
		else if(Private_Share_App_Deployment_Request.TYPE.equals(columnName))
		{
			// TYPE and STATUS are Integer columns, so range comparisons here cast to Integer;
			// passing a Long throws ClassCastException.
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getType(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getType(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual (getType(),(Integer)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getType(),(Integer)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual (getType(),(Integer)value);
				case 7:
				return BeanPredicateUtil.lessThan(getType(),(Integer)value);
				case 8:
				return BeanPredicateUtil.in(getType(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getType(),(Collection)value);
			}
		}
		else if(Private_Share_App_Deployment_Request.STATUS.equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getStatus(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getStatus(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual (getStatus(),(Integer)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getStatus(),(Integer)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual (getStatus(),(Integer)value);
				case 7:
				return BeanPredicateUtil.lessThan(getStatus(),(Integer)value);
				case 8:
				return BeanPredicateUtil.in(getStatus(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getStatus(),(Collection)value);
			}
		}
		else if(Private_Share_App_Deployment_Request.REQUESTED_BY.equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getRequestedBy(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getRequestedBy(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual (getRequestedBy(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getRequestedBy(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual (getRequestedBy(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getRequestedBy(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(getRequestedBy(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getRequestedBy(),(Collection)value);
			}
		}
		else if(Private_Share_App_Deployment_Request.REQUESTED_DATETIME.equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getRequestedDatetime(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getRequestedDatetime(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual (getRequestedDatetime(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getRequestedDatetime(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual (getRequestedDatetime(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getRequestedDatetime(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(getRequestedDatetime(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getRequestedDatetime(),(Collection)value);
			}
		}
		 // Reached for an unknown column or for an operator code with no case in that column's
		 // switch, since the switches have no default.
		 return false;
	}
	/**
	 * Compares only the three key columns, so two entities with the same key but a different type
	 * or status are equal; in each column two nulls count as a match and a single null as a
	 * mismatch.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this ==object)
		{
			return true;
		}
		if(!(object instanceof Private_Share_App_Deployment_Request))
		{
			return false;
		}
		Private_Share_App_Deployment_Request passedPrivate_Share_App_Deployment_Request = (Private_Share_App_Deployment_Request)object;
		boolean isPassedApplicationIdNull = passedPrivate_Share_App_Deployment_Request.getApplicationId() == null;
		boolean isThisApplicationIdNull = this.applicationId == null;
		if(!(isPassedApplicationIdNull || isThisApplicationIdNull))
		{
			if(!passedPrivate_Share_App_Deployment_Request.getApplicationId().equals(this.applicationId))
			{
				return false;
			}
		}
		else if(isPassedApplicationIdNull !=isThisApplicationIdNull)
		{
			return false;
		}
		boolean isPassedClientIdNull = passedPrivate_Share_App_Deployment_Request.getClientId() == null;
		boolean isThisClientIdNull = this.clientId == null;
		if(!(isPassedClientIdNull || isThisClientIdNull))
		{
			if(!passedPrivate_Share_App_Deployment_Request.getClientId().equals(this.clientId))
			{
				return false;
			}
		}
		else if(isPassedClientIdNull !=isThisClientIdNull)
		{
			return false;
		}
		boolean isPassedDeploymentAppVersionIdNull = passedPrivate_Share_App_Deployment_Request.getDeploymentAppVersionId() == null;
		boolean isThisDeploymentAppVersionIdNull = this.deploymentAppVersionId == null;
		if(!(isPassedDeploymentAppVersionIdNull || isThisDeploymentAppVersionIdNull))
		{
			if(!passedPrivate_Share_App_Deployment_Request.getDeploymentAppVersionId().equals(this.deploymentAppVersionId))
			{
				return false;
			}
		}
		else if(isPassedDeploymentAppVersionIdNull !=isThisDeploymentAppVersionIdNull)
		{
			return false;
		}
		return true;
	}
	/**
	 * Adds the hash codes of the non-null key columns to the starting -1 and keeps the sum, e.g.
	 * keys 10, 20 and 30 give -1+10+20+30 = 59. Only the constructors set the cache back to -1;
	 * setters and update leave a previously computed value in place.
	 */
	public int hashCode()
	{
	if( hashCode  == -1)
		{
		if(this.applicationId!= null)
			{
			hashCode = hashCode +this.applicationId.hashCode();
			}
		if(this.clientId!= null)
			{
			hashCode = hashCode +this.clientId.hashCode();
			}
		if(this.deploymentAppVersionId!= null)
			{
			hashCode = hashCode +this.deploymentAppVersionId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Produces a form such as
	 * Private_Share_App_Deployment_Request={APPLICATION_ID=10,CLIENT_ID=20,...,REQUESTED_DATETIME=null},
	 * with null columns printed as null.
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()+equal+"{");
		sb.append("APPLICATION_ID"+equal+getApplicationId());
		sb.append(comma);
		sb.append("CLIENT_ID"+equal+getClientId());
		sb.append(comma);
		sb.append("DEPLOYMENT_APP_VERSION_ID"+equal+getDeploymentAppVersionId());
		sb.append(comma);
		sb.append("TYPE"+equal+getType());
		sb.append(comma);
		sb.append("STATUS"+equal+getStatus());
		sb.append(comma);
		sb.append("REQUESTED_BY"+equal+getRequestedBy());
		sb.append(comma);
		sb.append("REQUESTED_DATETIME"+equal+getRequestedDatetime());
		sb.append("}");
		return sb.toString();
 }
		/**
		 * Writes the seven columns in declaration order, each as one marker byte, 0x70 for null or
		 * 0x73 followed by 8 bytes for a Long or 4 for an Integer. With all set that is 7+5*8+2*4
		 * = 55 bytes. Bean fields, parentDataSet and the hash cache are not written.
		 */
		public void writeExternal(ObjectOutput out) throws IOException
{
	if(applicationId== null)
	{
		// The null marker is what readExternal tests for; a null column writes no value bytes, so
		// the reader must not read any either.
		out.writeByte(0x70 );
	}
	else
	{
		out.writeByte(0x73 );
		out.writeLong(applicationId.longValue());
	}
	if(clientId== null)
	{
		out.writeByte(0x70 );
	}
	else
	{
		out.writeByte(0x73 );
		out.writeLong(clientId.longValue());
	}
	if(deploymentAppVersionId== null)
	{
		out.writeByte(0x70 );
	}
	else
	{
		out.writeByte(0x73 );
		out.writeLong(deploymentAppVersionId.longValue());
	}
	if(type== null)
	{
		out.writeByte(0x70 );
	}
	else
	{
		out.writeByte(0x73 );
		// TYPE and STATUS go out with writeInt, so readExternal must use readInt at the same
		// positions.
		out.writeInt(type.intValue());
	}
	if(status== null)
	{
		out.writeByte(0x70 );
	}
	else
	{
		out.writeByte(0x73 );
		out.writeInt(status.intValue());
	}
	if(requestedBy== null)
	{
		out.writeByte(0x70 );
	}
	else
	{
		out.writeByte(0x73 );
		out.writeLong(requestedBy.longValue());
	}
	if(requestedDatetime== null)
	{
		out.writeByte(0x70 );
	}
	else
	{
		out.writeByte(0x73 );
		out.writeLong(requestedDatetime.longValue());
	}
}
/**
 * Reads the fields in exactly the order writeExternal wrote them; any marker other than 0x70 is
 * taken to mean a value follows. A field whose marker is 0x70 is left as it was, which is null on
 * an instance built by the no-argument constructor. The instance comes back with no parent dataset
 * or related beans, so setParentDataSet and updateRelations are needed afterwards.
 */
public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
{
	if( in.readByte() !=  0x70)
	{
		// readLong returns a primitive that is autoboxed into the Long field.
		applicationId =in.readLong();
	}
	if( in.readByte() !=  0x70)
	{
		clientId =in.readLong();
	}
	if( in.readByte() !=  0x70)
	{
		deploymentAppVersionId =in.readLong();
	}
	if( in.readByte() !=  0x70)
	{
		type =in.readInt();
	}
	if( in.readByte() !=  0x70)
	{
		status =in.readInt();
	}
	if( in.readByte() !=  0x70)
	{
		requestedBy =in.readLong();
	}
	if( in.readByte() !=  0x70)
	{
		requestedDatetime =in.readLong();
	}
}
	/**
	 * Column name constants used by get, evaluate and the predicate factories; they must match the
	 * names the update methods read.
	 */
	private static final String APPLICATION_ID = "APPLICATION_ID";
	private static final String CLIENT_ID = "CLIENT_ID";
	private static final String DEPLOYMENT_APP_VERSION_ID = "DEPLOYMENT_APP_VERSION_ID";
	private static final String TYPE = "TYPE";
	private static final String STATUS = "STATUS";
	private static final String REQUESTED_BY = "REQUESTED_BY";
	private static final String REQUESTED_DATETIME = "REQUESTED_DATETIME";
	/**
	 * Table name returned by getTableNameInDataBase and checked by both update methods.
	 */
	private final static String TABLE =  "Private_Share_App_Deployment_Request";
 	/**
 	 * Each factory wraps table, column, value and an operator code, using the same codes evaluate
 	 * handles: 0 equal, 1 not equal, 4 to 7 range comparisons, 8 and 9 membership.
 	 */
 	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate(TABLE,APPLICATION_ID,applicationId,0);
	}
 	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate(TABLE,APPLICATION_ID,applicationId,4);
	}
 	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate(TABLE,APPLICATION_ID,applicationId,5);
	}
 	/**
 	 * The membership factories take a List, which evaluate later casts to Collection for codes 8
 	 * and 9.
 	 */
 	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate(TABLE,APPLICATION_ID,applicationId,8);
	}
 	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate(TABLE,APPLICATION_ID,applicationId,6);
	}
 	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate(TABLE,APPLICATION_ID,applicationId,7);
	}
 	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate(TABLE,APPLICATION_ID,applicationId,1);
	}
 	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate(TABLE,APPLICATION_ID,applicationId,9);
	}
 	/**
 	 * Same operator codes as the application id factories, applied to CLIENT_ID; clientIdEqual is
 	 * the one getPKPredicate uses.
 	 */
 	public static BeanPredicate clientIdEqual(Long clientId)
	{
		return new BeanPredicate(TABLE,CLIENT_ID,clientId,0);
	}
 	public static BeanPredicate clientIdGreaterThanOrEqual(Long clientId)
	{
		return new BeanPredicate(TABLE,CLIENT_ID,clientId,4);
	}
 	public static BeanPredicate clientIdGreaterThan(Long clientId)
	{
		return new BeanPredicate(TABLE,CLIENT_ID,clientId,5);
	}
 	public static BeanPredicate clientIdIn(List<Long> clientId)
	{
		return new BeanPredicate(TABLE,CLIENT_ID,clientId,8);
	}
 	public static BeanPredicate clientIdLessThanOrEqual(Long clientId)
	{
		return new BeanPredicate(TABLE,CLIENT_ID,clientId,6);
	}
 	public static BeanPredicate clientIdLessThan(Long clientId)
	{
		return new BeanPredicate(TABLE,CLIENT_ID,clientId,7);
	}
 	public static BeanPredicate clientIdNotEqual(Long clientId)
	{
		return new BeanPredicate(TABLE,CLIENT_ID,clientId,1);
	}
 	public static BeanPredicate clientIdNotIn(List<Long> clientId)
	{
		return new BeanPredicate(TABLE,CLIENT_ID,clientId,9);
	}
 	/**
 	 * deploymentAppVersionIdEqual is the third part of getPKPredicate.
 	 */
 	public static BeanPredicate deploymentAppVersionIdEqual(Long deploymentAppVersionId)
	{
		return new BeanPredicate(TABLE,DEPLOYMENT_APP_VERSION_ID,deploymentAppVersionId,0);
	}
 	public static BeanPredicate deploymentAppVersionIdGreaterThanOrEqual(Long deploymentAppVersionId)
	{
		return new BeanPredicate(TABLE,DEPLOYMENT_APP_VERSION_ID,deploymentAppVersionId,4);
	}
 	public static BeanPredicate deploymentAppVersionIdGreaterThan(Long deploymentAppVersionId)
	{
		return new BeanPredicate(TABLE,DEPLOYMENT_APP_VERSION_ID,deploymentAppVersionId,5);
	}
 	public static BeanPredicate deploymentAppVersionIdIn(List<Long> deploymentAppVersionId)
	{
		return new BeanPredicate(TABLE,DEPLOYMENT_APP_VERSION_ID,deploymentAppVersionId,8);
	}
 	public static BeanPredicate deploymentAppVersionIdLessThanOrEqual(Long deploymentAppVersionId)
	{
		return new BeanPredicate(TABLE,DEPLOYMENT_APP_VERSION_ID,deploymentAppVersionId,6);
	}
 	public static BeanPredicate deploymentAppVersionIdLessThan(Long deploymentAppVersionId)
	{
		return new BeanPredicate(TABLE,DEPLOYMENT_APP_VERSION_ID,deploymentAppVersionId,7);
	}
 	public static BeanPredicate deploymentAppVersionIdNotEqual(Long deploymentAppVersionId)
	{
		return new BeanPredicate(TABLE,DEPLOYMENT_APP_VERSION_ID,deploymentAppVersionId,1);
	}
 	public static BeanPredicate deploymentAppVersionIdNotIn(List<Long> deploymentAppVersionId)
	{
		return new BeanPredicate(TABLE,DEPLOYMENT_APP_VERSION_ID,deploymentAppVersionId,9);
	}
 	/**
 	 * Integer-valued factories; evaluate casts the value to Integer for codes 4 to 7 on this
 	 * column.
 	 */
 	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate(TABLE,TYPE,type,0);
	}
 	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate(TABLE,TYPE,type,4);
	}
 	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate(TABLE,TYPE,type,5);
	}
 	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate(TABLE,TYPE,type,8);
	}
 	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate(TABLE,TYPE,type,6);
	}
 	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate(TABLE,TYPE,type,7);
	}
 	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate(TABLE,TYPE,type,1);
	}
 	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate(TABLE,TYPE,type,9);
	}
 	/**
 	 * Integer-valued like TYPE; a Long value would fail the Integer casts in evaluate.
 	 */
 	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate(TABLE,STATUS,status,0);
	}
 	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate(TABLE,STATUS,status,4);
	}
 	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate(TABLE,STATUS,status,5);
	}
 	public static BeanPredicate statusIn(List<Integer> status)
	{
		return new BeanPredicate(TABLE,STATUS,status,8);
	}
 	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate(TABLE,STATUS,status,6);
	}
 	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate(TABLE,STATUS,status,7);
	}
 	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate(TABLE,STATUS,status,1);
	}
 	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		return new BeanPredicate(TABLE,STATUS,status,9);
	}
 	/**
 	 * Compares the REQUESTED_BY column itself, not the referenced MyUsers entity.
 	 */
 	public static BeanPredicate requestedByEqual(Long requestedBy)
	{
		return new BeanPredicate(TABLE,REQUESTED_BY,requestedBy,0);
	}
 	public static BeanPredicate requestedByGreaterThanOrEqual(Long requestedBy)
	{
		return new BeanPredicate(TABLE,REQUESTED_BY,requestedBy,4);
	}
 	public static BeanPredicate requestedByGreaterThan(Long requestedBy)
	{
		return new BeanPredicate(TABLE,REQUESTED_BY,requestedBy,5);
	}
 	public static BeanPredicate requestedByIn(List<Long> requestedBy)
	{
		return new BeanPredicate(TABLE,REQUESTED_BY,requestedBy,8);
	}
 	public static BeanPredicate requestedByLessThanOrEqual(Long requestedBy)
	{
		return new BeanPredicate(TABLE,REQUESTED_BY,requestedBy,6);
	}
 	public static BeanPredicate requestedByLessThan(Long requestedBy)
	{
		return new BeanPredicate(TABLE,REQUESTED_BY,requestedBy,7);
	}
 	public static BeanPredicate requestedByNotEqual(Long requestedBy)
	{
		return new BeanPredicate(TABLE,REQUESTED_BY,requestedBy,1);
	}
 	public static BeanPredicate requestedByNotIn(List<Long> requestedBy)
	{
		return new BeanPredicate(TABLE,REQUESTED_BY,requestedBy,9);
	}
 	/**
 	 * Long-valued like the id columns, so range codes 4 to 7 compare numerically.
 	 */
 	public static BeanPredicate requestedDatetimeEqual(Long requestedDatetime)
	{
		return new BeanPredicate(TABLE,REQUESTED_DATETIME,requestedDatetime,0);
	}
 	public static BeanPredicate requestedDatetimeGreaterThanOrEqual(Long requestedDatetime)
	{
		return new BeanPredicate(TABLE,REQUESTED_DATETIME,requestedDatetime,4);
	}
 	public static BeanPredicate requestedDatetimeGreaterThan(Long requestedDatetime)
	{
		return new BeanPredicate(TABLE,REQUESTED_DATETIME,requestedDatetime,5);
	}
 	public static BeanPredicate requestedDatetimeIn(List<Long> requestedDatetime)
	{
		return new BeanPredicate(TABLE,REQUESTED_DATETIME,requestedDatetime,8);
	}
 	public static BeanPredicate requestedDatetimeLessThanOrEqual(Long requestedDatetime)
	{
		return new BeanPredicate(TABLE,REQUESTED_DATETIME,requestedDatetime,6);
	}
 	public static BeanPredicate requestedDatetimeLessThan(Long requestedDatetime)
	{
		return new BeanPredicate(TABLE,REQUESTED_DATETIME,requestedDatetime,7);
	}
 	public static BeanPredicate requestedDatetimeNotEqual(Long requestedDatetime)
	{
		return new BeanPredicate(TABLE,REQUESTED_DATETIME,requestedDatetime,1);
	}
 	public static BeanPredicate requestedDatetimeNotIn(List<Long> requestedDatetime)
	{
		return new BeanPredicate(TABLE,REQUESTED_DATETIME,requestedDatetime,9);
	}
		/**
		 * Joins with Private_Share_App_Associated_Clients as base and this table as referenced,
		 * matching baseColumns to refColumns by position: APPLICATION_ID to APPLICATION_ID,
		 * CLIENT_ID to CLIENT_ID.
		 */
		public static Join getApplicationIdClientIdJoin(int joinType)
	{
		String[] baseColumns = {"APPLICATION_ID","CLIENT_ID",};
		String[] refColumns = {"APPLICATION_ID","CLIENT_ID",};
		return new Join("Private_Share_App_Associated_Clients",Private_Share_App_Deployment_Request.TABLE, baseColumns , refColumns , joinType );
	}
	/**
	 * Swaps the table roles so this table is the base; the column arrays are identical here, so
	 * only the direction changes.
	 */
	public static Join getReversedApplicationIdClientIdJoin(int joinType)
	{
		String[] refColumns = {"APPLICATION_ID","CLIENT_ID",};
		String[] baseColumns = {"APPLICATION_ID","CLIENT_ID",};
		return new Join(Private_Share_App_Deployment_Request.TABLE,"Private_Share_App_Associated_Clients", baseColumns , refColumns , joinType );
	}

	/**
	 * A null or empty alias falls back to the plain table name, so callers may pass either to mean
	 * no alias.
	 */
	public static Join getApplicationIdClientIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"APPLICATION_ID","CLIENT_ID",};
		String[] refColumns = {"APPLICATION_ID","CLIENT_ID",};
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty())?new Table("Private_Share_App_Associated_Clients",baseTableAlias):new Table("Private_Share_App_Associated_Clients");
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty())?new Table(Private_Share_App_Deployment_Request.TABLE,refTableAlias):new Table(Private_Share_App_Deployment_Request.TABLE);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Reversed form with aliases: baseTableAlias now applies to this table and refTableAlias to
	 * the associated-clients table.
	 */
	public static Join getReversedApplicationIdClientIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"APPLICATION_ID","CLIENT_ID",};
		String[] baseColumns = {"APPLICATION_ID","CLIENT_ID",};
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty())?new Table("Private_Share_App_Associated_Clients",refTableAlias):new Table("Private_Share_App_Associated_Clients");
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty())?new Table(Private_Share_App_Deployment_Request.TABLE,baseTableAlias):new Table(Private_Share_App_Deployment_Request.TABLE);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
		/**
		 * Joins Deployment_App_Version as base to this table on the single
		 * DEPLOYMENT_APP_VERSION_ID column.
		 */
		public static Join getDeploymentAppVersionIdJoin(int joinType)
	{
		String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID",};
		String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID",};
		return new Join("Deployment_App_Version",Private_Share_App_Deployment_Request.TABLE, baseColumns , refColumns , joinType );
	}
	public static Join getReversedDeploymentAppVersionIdJoin(int joinType)
	{
		String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID",};
		String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID",};
		return new Join(Private_Share_App_Deployment_Request.TABLE,"Deployment_App_Version", baseColumns , refColumns , joinType );
	}

	/**
	 * Aliased variant; the empty-or-null alias rule is the same as in the other aliased join
	 * helpers.
	 */
	public static Join getDeploymentAppVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID",};
		String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID",};
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty())?new Table("Deployment_App_Version",baseTableAlias):new Table("Deployment_App_Version");
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty())?new Table(Private_Share_App_Deployment_Request.TABLE,refTableAlias):new Table(Private_Share_App_Deployment_Request.TABLE);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedDeploymentAppVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID",};
		String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID",};
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty())?new Table("Deployment_App_Version",refTableAlias):new Table("Deployment_App_Version");
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty())?new Table(Private_Share_App_Deployment_Request.TABLE,baseTableAlias):new Table(Private_Share_App_Deployment_Request.TABLE);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
		/**
		 * The column names differ here: MyUsers.USER_ID is paired positionally with this table's
		 * REQUESTED_BY.
		 */
		public static Join getRequestedByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID",};
		String[] refColumns = {"REQUESTED_BY",};
		return new Join("MyUsers",Private_Share_App_Deployment_Request.TABLE, baseColumns , refColumns , joinType );
	}
	/**
	 * Reversed, the base columns hold REQUESTED_BY because this table is now the base, and USER_ID
	 * becomes the referenced column.
	 */
	public static Join getReversedRequestedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID",};
		String[] baseColumns = {"REQUESTED_BY",};
		return new Join(Private_Share_App_Deployment_Request.TABLE,"MyUsers", baseColumns , refColumns , joinType );
	}

	/**
	 * Aliased variant of the forward requested-by join; baseTableAlias goes on MyUsers.
	 */
	public static Join getRequestedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"USER_ID",};
		String[] refColumns = {"REQUESTED_BY",};
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty())?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty())?new Table(Private_Share_App_Deployment_Request.TABLE,refTableAlias):new Table(Private_Share_App_Deployment_Request.TABLE);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Aliased reversed join; baseTableAlias now names this table and refTableAlias names MyUsers.
	 */
	public static Join getReversedRequestedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"USER_ID",};
		String[] baseColumns = {"REQUESTED_BY",};
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty())?new Table("MyUsers",refTableAlias):new Table("MyUsers");
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty())?new Table(Private_Share_App_Deployment_Request.TABLE,baseTableAlias):new Table(Private_Share_App_Deployment_Request.TABLE);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
