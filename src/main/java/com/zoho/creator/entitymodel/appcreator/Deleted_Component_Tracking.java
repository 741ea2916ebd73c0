/*
 * Maps one row of the Deleted_Component_Tracking table to an in-memory entity held by an
 * EntityDataSet. The row has six nullable columns and is keyed by DELETED_COMPONENT_TRACKING_ID.
 * Values come in through the setters, through update from a persistence Row or a positional
 * EntityRow, or through readExternal. They go out through get, toString, writeExternal and the
 * primary-key Row and Criteria builders. Identity (equals, hashCode and the nested key class)
 * rests on the primary key alone. Once the columns are filled and a parent data set is attached,
 * updateRelations links APPLICATION_ID and DELETED_BY to WebApplication and MyUsers entities of
 * that set, and static factories build BeanPredicate filters and Join clauses over the same
 * columns.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Serialization goes through writeExternal and readExternal, so only the six column values are
 * written; parentDataSet and the two referenced beans are not.
 */
public class Deleted_Component_Tracking implements Entity,Externalizable
{
	/**
	 * Java serialization compares this against the value recorded in a stream, so changing it
	 * makes previously written streams fail to deserialize.
	 */
	static final long serialVersionUID = -1550072717;
	/**
	 * Cached result of hashCode(); -1 marks it as not yet computed, and every constructor sets it
	 * to that.
	 */
	private int hashCode = -1;
	/**
	 * The data set this entity belongs to; updateRelations looks up referenced entities in it, so
	 * it must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs this public no-argument constructor: deserialization creates the
	 * instance through it before readExternal fills the fields, and parentDataSet stays null.
	 */
	public Deleted_Component_Tracking()
	{
		hashCode = -1;
	}
	public Deleted_Component_Tracking(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Used by getCopy, this takes the six column values of e but not its applicationIdBean or
	 * deletedByBean, which stay null until updateRelations runs against the new data set. The Long
	 * and Integer references are shared, and those wrappers are immutable.
	 */
	public Deleted_Component_Tracking(EntityDataSet parentDataSet, Deleted_Component_Tracking e)
	{
		Deleted_Component_Tracking deleted_Component_Tracking = e;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		deletedComponentTrackingId = deleted_Component_Tracking.getDeletedComponentTrackingId();
		applicationId = deleted_Component_Tracking.getApplicationId();
		componentId = deleted_Component_Tracking.getComponentId();
		componentType = deleted_Component_Tracking.getComponentType();
		deletedBy = deleted_Component_Tracking.getDeletedBy();
		deletedDatetime = deleted_Component_Tracking.getDeletedDatetime();
	}
	/**
	 * Value-based key for finding this entity in an EntityDataSet by primary key; two keys are
	 * equal exactly when their ids are equal, and the hash is computed once in the constructor.
	 */
	public static class DeletedComponentTrackingEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long deletedComponentTrackingId;
		
		/**
		 * Takes a primitive long, so a caller passing a Long unboxes it, and a null Long throws
		 * NullPointerException before the key exists.
		 */
		public DeletedComponentTrackingEntityKey(long deletedComponentTrackingId)
		{
			this.deletedComponentTrackingId=deletedComponentTrackingId;
			// Long.hashCode folds the 64-bit id into 32 bits by XOR of its high and low halves;
			// for example, id 5 gives 5.
			hashCode = Long.hashCode(deletedComponentTrackingId);
		}
		@Override
		public boolean equals(Object object) {
			if(this==object)
			{
				return true;
			}
			// Compares exact classes rather than using instanceof, so a subclass key with the same
			// id is not equal.
			if(object == null || this.getClass() != object.getClass())
			{
				return false;
			}
			DeletedComponentTrackingEntityKey passedEntityKey = (DeletedComponentTrackingEntityKey) object;
			if(deletedComponentTrackingId != passedEntityKey.deletedComponentTrackingId)
				{
					return false;
				}
			return true;
		}
		@Override
		public int hashCode() {
			return hashCode;
		}
		/**
		 * Renders the id in brackets; for example, id 42 gives "[42]".
		 */
		@Override
		public String toString() {
			return "["+deletedComponentTrackingId+"]";
		}
	}
	/**
	 * Returns a new instance via the copy constructor, bound to the given data set instead of this
	 * one's.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Deleted_Component_Tracking(parentDataSet,this);
	}
	/**
	 * Table name used by every Row, Criteria, BeanPredicate and Join built here, and checked by
	 * both update methods against incoming rows.
	 */
	public String getTableNameInDataBase()
	{
		return "Deleted_Component_Tracking";
	}
	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Builds a fresh key on each call and unboxes deletedComponentTrackingId, so calling it while
	 * the id is still null throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new DeletedComponentTrackingEntityKey(deletedComponentTrackingId);
	}
	/**
	 * Returns a Row for this table carrying only the primary-key column, which is enough to
	 * identify the record without its other values.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Deleted_Component_Tracking");
		row.set("DELETED_COMPONENT_TRACKING_ID",deletedComponentTrackingId);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column DELETED_COMPONENT_TRACKING_IDColumn = new Column("Deleted_Component_Tracking","DELETED_COMPONENT_TRACKING_ID");
		// Matches the primary-key column against the current id with operator code 0, the code
		// that evaluate and deletedComponentTrackingIdEqual use for equality.
		pkCriteria = new Criteria(DELETED_COMPONENT_TRACKING_IDColumn,deletedComponentTrackingId,0);
		return pkCriteria;
	}
	//Column variables
	private static String[] pkColumns = {"DELETED_COMPONENT_TRACKING_ID"};
	/**
	 * The six column values follow one order: EntityRow positions 0 to 5 in update(EntityRow) and
	 * the read and write order of the external form. Null means the column has no value.
	 */
	private java.lang.Long deletedComponentTrackingId;
	private java.lang.Long applicationId;
	private java.lang.Long componentId;
	private java.lang.Integer componentType;
	private java.lang.Long deletedBy;
	private java.lang.Long deletedDatetime;
	
	//ReferencedEntity object variable
	private WebApplication applicationIdBean;
	/**
	 * Referenced entities resolved by updateRelations from applicationId and deletedBy; they are
	 * neither copied by the copy constructor nor serialized.
	 */
	private MyUsers deletedByBean;
	
	/**
	 * Returns the shared static array itself, so a caller that writes into it changes what
	 * isPrimaryKey answers for every caller.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is a primary-key column. For example,
	 * ("DELETED_COMPONENT_TRACKING_ID") gives true, and
	 * ("DELETED_COMPONENT_TRACKING_ID","APPLICATION_ID") gives false. With no arguments the loop
	 * never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String...keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Looks up a column value by its database column name, using exact, case-sensitive matching.
	 */
	@Override
	public Object get(String columnName) {
		if("DELETED_COMPONENT_TRACKING_ID".equals(columnName))
			return getDeletedComponentTrackingId();
		else if("APPLICATION_ID".equals(columnName))
			return getApplicationId();
		else if("COMPONENT_ID".equals(columnName))
			return getComponentId();
		else if("COMPONENT_TYPE".equals(columnName))
			return getComponentType();
		else if("DELETED_BY".equals(columnName))
			return getDeletedBy();
		else if("DELETED_DATETIME".equals(columnName))
			return getDeletedDatetime();
		// An unknown column name also yields null, so a null result cannot tell an unknown column
		// from an empty value.
		return null;
	}
	/**
	 * Setters only store the value; they neither resolve nor clear the matching bean fields, which
	 * only updateRelations and the bean setters assign.
	 */
	public void setDeletedComponentTrackingId(java.lang.Long deletedComponentTrackingId)
	{
		
		this.deletedComponentTrackingId=deletedComponentTrackingId;
	}
	public java.lang.Long getDeletedComponentTrackingId()
	{
		return deletedComponentTrackingId;
	}
	public void setApplicationId(java.lang.Long applicationId)
	{
		
		this.applicationId=applicationId;
	}
	public java.lang.Long getApplicationId()
	{
		return applicationId;
	}
	public void setComponentId(java.lang.Long componentId)
	{
		
		this.componentId=componentId;
	}
	public java.lang.Long getComponentId()
	{
		return componentId;
	}
	public void setComponentType(java.lang.Integer componentType)
	{
		
		this.componentType=componentType;
	}
	public java.lang.Integer getComponentType()
	{
		return componentType;
	}
	public void setDeletedBy(java.lang.Long deletedBy)
	{
		
		this.deletedBy=deletedBy;
	}
	public java.lang.Long getDeletedBy()
	{
		return deletedBy;
	}
	public void setDeletedDatetime(java.lang.Long deletedDatetime)
	{
		
		this.deletedDatetime=deletedDatetime;
	}
	public java.lang.Long getDeletedDatetime()
	{
		return deletedDatetime;
	}
	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean=applicationIdBean;
	}
	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}
	public void setDeletedByBean(MyUsers deletedByBean)
	{
		this.deletedByBean=deletedByBean;
	}
	public MyUsers getDeletedByBean()
	{
		return this.deletedByBean;
	}
	/**
	 * Wraps a single equality predicate in allPredicate; with one member it matches exactly what
	 * deletedComponentTrackingIdEqual matches.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(java.lang.Long deletedComponentTrackingId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{deletedComponentTrackingIdEqual(deletedComponentTrackingId)});
	}
	/**
	 * Copies all six columns by name from a persistence Row, assigning every field from the row.
	 * This differs from the partial path of update(EntityRow). A null row leaves the entity
	 * unchanged.
	 */
	@Override
	public void update(final Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row != null)
		{
			// Rejects a row from any other table before any field is touched, so a mismatch leaves
			// the entity as it was.
			if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Tablenames do not match");
			}
			// Each cast assumes the row holds a Long, or an Integer for COMPONENT_TYPE. A value of
			// another type throws ClassCastException partway through, after the earlier fields
			// have already been set.
			this.setDeletedComponentTrackingId((java.lang.Long)row.get("DELETED_COMPONENT_TRACKING_ID"));
			this.setApplicationId((java.lang.Long)row.get("APPLICATION_ID"));
			this.setComponentId((java.lang.Long)row.get("COMPONENT_ID"));
			this.setComponentType((java.lang.Integer)row.get("COMPONENT_TYPE"));
			this.setDeletedBy((java.lang.Long)row.get("DELETED_BY"));
			this.setDeletedDatetime((java.lang.Long)row.get("DELETED_DATETIME"));
		}
	}
	/**
	 * Fills fields by position from an EntityRow, where positions 0 to 5 follow the same column
	 * order as get and toString.
	 */
	@Override
	public void update(final EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Takes the fast path when every column is present. Otherwise only present positions
			// are written and the rest keep their current values; a row holding only positions 0
			// and 5 changes just the id and DELETED_DATETIME.
			if(row.allColumnValuesPresent())
			{
				this.setDeletedComponentTrackingId((java.lang.Long)row.get(0));
				this.setApplicationId((java.lang.Long)row.get(1));
				this.setComponentId((java.lang.Long)row.get(2));
				this.setComponentType((java.lang.Integer)row.get(3));
				this.setDeletedBy((java.lang.Long)row.get(4));
				this.setDeletedDatetime((java.lang.Long)row.get(5));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setDeletedComponentTrackingId((java.lang.Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setApplicationId((java.lang.Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setComponentId((java.lang.Long)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setComponentType((java.lang.Integer)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					this.setDeletedBy((java.lang.Long)row.get(4));
				}
				if(row.isColumnValuePresent(5))
				{
					this.setDeletedDatetime((java.lang.Long)row.get(5));
				}
			}
		}
	}
	/**
	 * Resolves the two foreign-key columns into entities of parentDataSet and records each link in
	 * the data set's relation index. parentDataSet must be set whenever either column is non-null,
	 * or a NullPointerException follows.
	 */
	@Override
	public void updateRelations()
	{
		WebApplication deletedComponentTrackingFkEntity = null;
			
		if(applicationId!=null)
		{
			// If APPLICATION_ID is WebApplication's primary key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				WebApplication.WebApplicationEntityKey deletedComponentTrackingFkEntityKey = new WebApplication.WebApplicationEntityKey(applicationId);
				deletedComponentTrackingFkEntity = (WebApplication)parentDataSet.getEntity("WebApplication",deletedComponentTrackingFkEntityKey);
			}
			else 
			{
				BeanPredicate deletedComponentTrackingFkPredicate = WebApplication.applicationIdEqual(applicationId);
				deletedComponentTrackingFkEntity = (WebApplication)parentDataSet.getEntity(deletedComponentTrackingFkPredicate);
			}
		}
		// When applicationId is null or no matching entity is found, applicationIdBean keeps
		// whatever value it had and no relation index entry is added.
		if(deletedComponentTrackingFkEntity != null)
		{
			setApplicationIdBean(deletedComponentTrackingFkEntity);
			// Records the link in the data set's relation index under the column name
			// APPLICATION_ID, with the WebApplication as the referenced side.
			parentDataSet.updateRelationIndex(deletedComponentTrackingFkEntity, (Entity)this, "APPLICATION_ID");
		}
		MyUsers deletedComponentTrackingFk1Entity = null;
			
		if(deletedBy!=null)
		{
			// Resolves DELETED_BY the same way as above, against MyUsers' USER_ID column; the two
			// column names differ.
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey deletedComponentTrackingFk1EntityKey = new MyUsers.MyUsersEntityKey(deletedBy);
				deletedComponentTrackingFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers",deletedComponentTrackingFk1EntityKey);
			}
			else 
			{
				BeanPredicate deletedComponentTrackingFk1Predicate = MyUsers.userIdEqual(deletedBy);
				deletedComponentTrackingFk1Entity = (MyUsers)parentDataSet.getEntity(deletedComponentTrackingFk1Predicate);
			}
		}
		if(deletedComponentTrackingFk1Entity != null)
		{
			setDeletedByBean(deletedComponentTrackingFk1Entity);
			parentDataSet.updateRelationIndex(deletedComponentTrackingFk1Entity, (Entity)this, "DELETED_BY");
		}
	}
	/**
	 * Tests one column against a value by operator code: 0 equal, 1 not equal, 4 greater or equal,
	 * 5 greater, 6 less or equal, 7 less, 8 in and 9 not in a Collection. Codes 2 and 3, any other
	 * code and any unknown column fall through to false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value,int operator)
	{
		if("DELETED_COMPONENT_TRACKING_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getDeletedComponentTrackingId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getDeletedComponentTrackingId(),value);
				}
				// Range operators cast value to Long, so an Integer or other type throws
				// ClassCastException instead of returning false; codes 0 and 1 pass the value
				// uncast.
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getDeletedComponentTrackingId(),(java.lang.Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getDeletedComponentTrackingId(),(java.lang.Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getDeletedComponentTrackingId(),(java.lang.Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getDeletedComponentTrackingId(),(java.lang.Long)value);
				}
				// For codes 8 and 9, value must be a Collection, such as the List passed to the In
				// and NotIn factories.
				case 8:
				{
					return BeanPredicateUtil.in(getDeletedComponentTrackingId(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getDeletedComponentTrackingId(),(Collection)value);
				}
			}
		}
		else if("APPLICATION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getApplicationId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getApplicationId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(java.lang.Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getApplicationId(),(java.lang.Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(java.lang.Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getApplicationId(),(java.lang.Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getApplicationId(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getApplicationId(),(Collection)value);
				}
			}
		}
		else if("COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getComponentId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getComponentId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getComponentId(),(java.lang.Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getComponentId(),(java.lang.Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getComponentId(),(java.lang.Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getComponentId(),(java.lang.Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getComponentId(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getComponentId(),(Collection)value);
				}
			}
		}
		else if("COMPONENT_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getComponentType(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getComponentType(),value);
				}
				// COMPONENT_TYPE is an Integer column, so range comparisons here cast value to
				// Integer rather than Long.
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getComponentType(),(java.lang.Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getComponentType(),(java.lang.Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getComponentType(),(java.lang.Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getComponentType(),(java.lang.Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getComponentType(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getComponentType(),(Collection)value);
				}
			}
		}
		else if("DELETED_BY".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getDeletedBy(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getDeletedBy(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getDeletedBy(),(java.lang.Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getDeletedBy(),(java.lang.Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getDeletedBy(),(java.lang.Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getDeletedBy(),(java.lang.Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getDeletedBy(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getDeletedBy(),(Collection)value);
				}
			}
		}
		else if("DELETED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getDeletedDatetime(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getDeletedDatetime(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getDeletedDatetime(),(java.lang.Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getDeletedDatetime(),(java.lang.Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getDeletedDatetime(),(java.lang.Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getDeletedDatetime(),(java.lang.Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getDeletedDatetime(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getDeletedDatetime(),(Collection)value);
				}
			}
		}
		// Reached for an unrecognised column name or an operator code without a case.
		return false;
	}
	/**
	 * Equality is by primary key only: two instances with the same id are equal whatever their
	 * other columns hold, and two instances whose ids are both null are also equal.
	 */
	@Override
	public boolean equals(final Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		// Unlike the exact-class check in the key class, instanceof here accepts subclasses.
		if(!(object instanceof Deleted_Component_Tracking))
		{
			return false;
		}
		final Deleted_Component_Tracking passedDeleted_Component_Tracking=(Deleted_Component_Tracking) object;
		boolean isPassedDeletedComponentTrackingIdNull=passedDeleted_Component_Tracking.getDeletedComponentTrackingId()==null;
		boolean isThisDeletedComponentTrackingIdNull=this.deletedComponentTrackingId==null;
		// Null ids are handled first so equals is never called on null; a null id and a non-null
		// id are unequal.
		if(isPassedDeletedComponentTrackingIdNull || isThisDeletedComponentTrackingIdNull)
		{
			if(isPassedDeletedComponentTrackingIdNull!=isThisDeletedComponentTrackingIdNull)
			{
				return false;
			}
		}
		else if(!passedDeleted_Component_Tracking.getDeletedComponentTrackingId().equals(this.deletedComponentTrackingId))
		{
			return false;
		}
		return true;
	}
	/**
	 * Computes the hash lazily from the id and caches it in the field; with a null id it stays -1.
	 * For id 5 the result is -1 + 5 = 4. For id 0 it is -1, so it is recomputed on each call with
	 * the same result. Equal instances have equal ids and therefore equal hashes.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(this.deletedComponentTrackingId != null)
			{
				hashCode = hashCode + deletedComponentTrackingId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Lists all six columns in declaration order and prints null for empty ones, e.g.
	 * Deleted_Component_Tracking={DELETED_COMPONENT_TRACKING_ID=7,APPLICATION_ID=3,COMPONENT_ID=9,COMPONENT_TYPE=2,DELETED_BY=null,DELETED_DATETIME=null}.
	 */
	@Override
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb= new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DELETED_COMPONENT_TRACKING_ID");
		sb.append(equal);
		sb.append(getDeletedComponentTrackingId());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("COMPONENT_ID");
		sb.append(equal);
		sb.append(getComponentId());
		sb.append(comma);
		sb.append("COMPONENT_TYPE");
		sb.append(equal);
		sb.append(getComponentType());
		sb.append(comma);
		sb.append("DELETED_BY");
		sb.append(equal);
		sb.append(getDeletedBy());
		sb.append(comma);
		sb.append("DELETED_DATETIME");
		sb.append(equal);
		sb.append(getDeletedDatetime());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes the six columns in a fixed order, each starting with a marker byte: 0x70 alone for
	 * null, or 0x73 followed by the value. The value is an 8-byte long, except COMPONENT_TYPE,
	 * which is a 4-byte int. For example, id 7 with all else null gives 1+8 bytes, then five
	 * single bytes: 14 bytes in all. Order and widths must match readExternal exactly.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.deletedComponentTrackingId == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			out.writeLong(deletedComponentTrackingId);
		}
		if(this.applicationId == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			out.writeLong(applicationId);
		}
		if(this.componentId == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			out.writeLong(componentId);
		}
		// COMPONENT_TYPE is the only int-wide field; changing its width here without the same
		// change in readExternal would misread every later field.
		if(this.componentType == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			out.writeInt(componentType);
		}
		if(this.deletedBy == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			out.writeLong(deletedBy);
		}
		if(this.deletedDatetime == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			out.writeLong(deletedDatetime);
		}
	}
	/**
	 * Reads back the writeExternal layout in the same order, treating any marker other than 0x70
	 * as a sign that a value follows. A field whose marker is 0x70 is not assigned and keeps its
	 * prior value, which is null on an instance built by the no-argument constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte()!=0x70)
		{
			deletedComponentTrackingId = in.readLong();
		}
		if(in.readByte()!=0x70)
		{
			applicationId = in.readLong();
		}
		if(in.readByte()!=0x70)
		{
			componentId = in.readLong();
		}
		if(in.readByte()!=0x70)
		{
			componentType = in.readInt();
		}
		if(in.readByte()!=0x70)
		{
			deletedBy = in.readLong();
		}
		if(in.readByte()!=0x70)
		{
			deletedDatetime = in.readLong();
		}
	}
	/**
	 * Each static factory builds a BeanPredicate from this table, one column, the operand and an
	 * operator code that evaluate handles. In and NotIn take a List.
	 */
	public static BeanPredicate deletedComponentTrackingIdEqual(java.lang.Long deletedComponentTrackingId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_COMPONENT_TRACKING_ID",deletedComponentTrackingId,0);
	}
	public static BeanPredicate deletedComponentTrackingIdGreaterThanOrEqual(java.lang.Long deletedComponentTrackingId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_COMPONENT_TRACKING_ID",deletedComponentTrackingId,4);
	}
	public static BeanPredicate deletedComponentTrackingIdGreaterThan(java.lang.Long deletedComponentTrackingId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_COMPONENT_TRACKING_ID",deletedComponentTrackingId,5);
	}
	public static BeanPredicate deletedComponentTrackingIdIn(java.util.List<java.lang.Long> deletedComponentTrackingId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_COMPONENT_TRACKING_ID",deletedComponentTrackingId,8);
	}
	public static BeanPredicate deletedComponentTrackingIdLessThanOrEqual(java.lang.Long deletedComponentTrackingId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_COMPONENT_TRACKING_ID",deletedComponentTrackingId,6);
	}
	public static BeanPredicate deletedComponentTrackingIdLessThan(java.lang.Long deletedComponentTrackingId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_COMPONENT_TRACKING_ID",deletedComponentTrackingId,7);
	}
	public static BeanPredicate deletedComponentTrackingIdNotEqual(java.lang.Long deletedComponentTrackingId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_COMPONENT_TRACKING_ID",deletedComponentTrackingId,1);
	}
	public static BeanPredicate deletedComponentTrackingIdNotIn(java.util.List<java.lang.Long> deletedComponentTrackingId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_COMPONENT_TRACKING_ID",deletedComponentTrackingId,9);
	}
	public static BeanPredicate applicationIdEqual(java.lang.Long applicationId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","APPLICATION_ID",applicationId,0);
	}
	public static BeanPredicate applicationIdGreaterThanOrEqual(java.lang.Long applicationId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","APPLICATION_ID",applicationId,4);
	}
	public static BeanPredicate applicationIdGreaterThan(java.lang.Long applicationId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","APPLICATION_ID",applicationId,5);
	}
	public static BeanPredicate applicationIdIn(java.util.List<java.lang.Long> applicationId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","APPLICATION_ID",applicationId,8);
	}
	public static BeanPredicate applicationIdLessThanOrEqual(java.lang.Long applicationId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","APPLICATION_ID",applicationId,6);
	}
	public static BeanPredicate applicationIdLessThan(java.lang.Long applicationId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","APPLICATION_ID",applicationId,7);
	}
	public static BeanPredicate applicationIdNotEqual(java.lang.Long applicationId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","APPLICATION_ID",applicationId,1);
	}
	public static BeanPredicate applicationIdNotIn(java.util.List<java.lang.Long> applicationId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","APPLICATION_ID",applicationId,9);
	}
	public static BeanPredicate componentIdEqual(java.lang.Long componentId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","COMPONENT_ID",componentId,0);
	}
	public static BeanPredicate componentIdGreaterThanOrEqual(java.lang.Long componentId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","COMPONENT_ID",componentId,4);
	}
	public static BeanPredicate componentIdGreaterThan(java.lang.Long componentId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","COMPONENT_ID",componentId,5);
	}
	public static BeanPredicate componentIdIn(java.util.List<java.lang.Long> componentId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","COMPONENT_ID",componentId,8);
	}
	public static BeanPredicate componentIdLessThanOrEqual(java.lang.Long componentId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","COMPONENT_ID",componentId,6);
	}
	public static BeanPredicate componentIdLessThan(java.lang.Long componentId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","COMPONENT_ID",componentId,7);
	}
	public static BeanPredicate componentIdNotEqual(java.lang.Long componentId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","COMPONENT_ID",componentId,1);
	}
	public static BeanPredicate componentIdNotIn(java.util.List<java.lang.Long> componentId)
	{
		return new BeanPredicate("Deleted_Component_Tracking","COMPONENT_ID",componentId,9);
	}
	public static BeanPredicate componentTypeEqual(java.lang.Integer componentType)
	{
		return new BeanPredicate("Deleted_Component_Tracking","COMPONENT_TYPE",componentType,0);
	}
	public static BeanPredicate componentTypeGreaterThanOrEqual(java.lang.Integer componentType)
	{
		return new BeanPredicate("Deleted_Component_Tracking","COMPONENT_TYPE",componentType,4);
	}
	public static BeanPredicate componentTypeGreaterThan(java.lang.Integer componentType)
	{
		return new BeanPredicate("Deleted_Component_Tracking","COMPONENT_TYPE",componentType,5);
	}
	public static BeanPredicate componentTypeIn(java.util.List<java.lang.Integer> componentType)
	{
		return new BeanPredicate("Deleted_Component_Tracking","COMPONENT_TYPE",componentType,8);
	}
	public static BeanPredicate componentTypeLessThanOrEqual(java.lang.Integer componentType)
	{
		return new BeanPredicate("Deleted_Component_Tracking","COMPONENT_TYPE",componentType,6);
	}
	public static BeanPredicate componentTypeLessThan(java.lang.Integer componentType)
	{
		return new BeanPredicate("Deleted_Component_Tracking","COMPONENT_TYPE",componentType,7);
	}
	public static BeanPredicate componentTypeNotEqual(java.lang.Integer componentType)
	{
		return new BeanPredicate("Deleted_Component_Tracking","COMPONENT_TYPE",componentType,1);
	}
	public static BeanPredicate componentTypeNotIn(java.util.List<java.lang.Integer> componentType)
	{
		return new BeanPredicate("Deleted_Component_Tracking","COMPONENT_TYPE",componentType,9);
	}
	public static BeanPredicate deletedByEqual(java.lang.Long deletedBy)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_BY",deletedBy,0);
	}
	public static BeanPredicate deletedByGreaterThanOrEqual(java.lang.Long deletedBy)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_BY",deletedBy,4);
	}
	public static BeanPredicate deletedByGreaterThan(java.lang.Long deletedBy)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_BY",deletedBy,5);
	}
	public static BeanPredicate deletedByIn(java.util.List<java.lang.Long> deletedBy)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_BY",deletedBy,8);
	}
	public static BeanPredicate deletedByLessThanOrEqual(java.lang.Long deletedBy)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_BY",deletedBy,6);
	}
	public static BeanPredicate deletedByLessThan(java.lang.Long deletedBy)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_BY",deletedBy,7);
	}
	public static BeanPredicate deletedByNotEqual(java.lang.Long deletedBy)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_BY",deletedBy,1);
	}
	public static BeanPredicate deletedByNotIn(java.util.List<java.lang.Long> deletedBy)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_BY",deletedBy,9);
	}
	public static BeanPredicate deletedDatetimeEqual(java.lang.Long deletedDatetime)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_DATETIME",deletedDatetime,0);
	}
	public static BeanPredicate deletedDatetimeGreaterThanOrEqual(java.lang.Long deletedDatetime)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_DATETIME",deletedDatetime,4);
	}
	public static BeanPredicate deletedDatetimeGreaterThan(java.lang.Long deletedDatetime)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_DATETIME",deletedDatetime,5);
	}
	public static BeanPredicate deletedDatetimeIn(java.util.List<java.lang.Long> deletedDatetime)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_DATETIME",deletedDatetime,8);
	}
	public static BeanPredicate deletedDatetimeLessThanOrEqual(java.lang.Long deletedDatetime)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_DATETIME",deletedDatetime,6);
	}
	public static BeanPredicate deletedDatetimeLessThan(java.lang.Long deletedDatetime)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_DATETIME",deletedDatetime,7);
	}
	public static BeanPredicate deletedDatetimeNotEqual(java.lang.Long deletedDatetime)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_DATETIME",deletedDatetime,1);
	}
	public static BeanPredicate deletedDatetimeNotIn(java.util.List<java.lang.Long> deletedDatetime)
	{
		return new BeanPredicate("Deleted_Component_Tracking","DELETED_DATETIME",deletedDatetime,9);
	}
	/**
	 * Builds a join with WebApplication as the base table and this table as the referenced one,
	 * matched on APPLICATION_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return new Join("WebApplication","Deleted_Component_Tracking",baseColumns,refColumns,joinType);
	}
	/**
	 * Same column match with the roles swapped: this table is the base and WebApplication is
	 * referenced.
	 */
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		return new Join("Deleted_Component_Tracking","WebApplication",baseColumns,refColumns,joinType);
	}
	/**
	 * Aliased form, where a null or empty alias means the bare table; for example, (joinType,
	 * null, "d") aliases only this table, as "d".
	 */
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("WebApplication", baseTableAlias) : new Table("WebApplication");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Deleted_Component_Tracking", refTableAlias) : new Table("Deleted_Component_Tracking");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * In the reversed aliased form, baseTableAlias applies to this table and refTableAlias to
	 * WebApplication, the opposite of the unreversed method.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("WebApplication", refTableAlias) : new Table("WebApplication");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Deleted_Component_Tracking", baseTableAlias) : new Table("Deleted_Component_Tracking");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Joins MyUsers.USER_ID to this table's DELETED_BY. Unlike the application join, the column
	 * names differ on the two sides, so the base and ref column arrays must stay paired as
	 * written.
	 */
	public static Join getDeletedByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"DELETED_BY"};
		return new Join("MyUsers","Deleted_Component_Tracking",baseColumns,refColumns,joinType);
	}
	/**
	 * Reversed: this table's DELETED_BY is the base column and MyUsers.USER_ID the referenced one.
	 */
	public static Join getReversedDeletedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"DELETED_BY"};
		return new Join("Deleted_Component_Tracking","MyUsers",baseColumns,refColumns,joinType);
	}
	public static Join getDeletedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"DELETED_BY"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Deleted_Component_Tracking", refTableAlias) : new Table("Deleted_Component_Tracking");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * As in the reversed application join, baseTableAlias names this table and refTableAlias names
	 * MyUsers.
	 */
	public static Join getReversedDeletedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"DELETED_BY"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Deleted_Component_Tracking", baseTableAlias) : new Table("Deleted_Component_Tracking");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
