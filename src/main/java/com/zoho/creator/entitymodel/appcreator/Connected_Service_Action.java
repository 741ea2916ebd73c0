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

/**
 * Entity bean for one row of Connected_Service_Action with columns CONNECTED_ACTION_ID, TYPE and
 * ZC_ACCOUNT_ID. Identity and hashing depend on CONNECTED_ACTION_ID alone. ZC_ACCOUNT_ID is a
 * foreign key that can be resolved to a ZC_Account bean from the parent dataset.
 */
public class Connected_Service_Action implements Entity,Externalizable
{
	/**
	 * Externalizable streams still check this value, so changing it stops previously written data
	 * from being read.
	 */
	static final long serialVersionUID=1028129482L;
	/**
	 * Holds -1 until hashCode() first computes and caches the value.
	 */
	private int hashCode=-1;
	private EntityDataSet parentDataSet;

	/**
	 * This constructor creates a object with default values
	 */
	public Connected_Service_Action(){
		//Default Constructor
		hashCode=-1;
	}

	/**
	 * This constructor creates a new object with given parent and sets the parent dataset references for the created object
	 * @param parentDataSet	{@link EntityDataSet}
	 */
	public Connected_Service_Action(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Creates a copy of a row with the given parent dataset reference
	 * @param parentDataSet {@link EntityDataSet}
	 * @param source Instance of Connected_Service_Action
	 */
	public Connected_Service_Action(EntityDataSet parentDataSet,Connected_Service_Action source){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.connectedActionId=source.getConnectedActionId();
		this.type=source.getType();
		this.zcAccountId=source.getZcAccountId();
	}

	/**
	 * Lookup key by CONNECTED_ACTION_ID, used to find this entity in a dataset.
	 */
	public static class  ConnectedServiceActionEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final  long connectedActionId;

		public  ConnectedServiceActionEntityKey(long connectedActionId)
		{
			this.connectedActionId=connectedActionId;
			// The hash is computed once, since the id is final. Long.hashCode folds the high and
			// low 32 bits with XOR, so a key of 5 hashes to 5.
			hashCode=Long.hashCode(connectedActionId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// Requires the exact same class, so a subclass key is never equal to this one.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			ConnectedServiceActionEntityKey passedEntityKey= (ConnectedServiceActionEntityKey) object;
			if (this.connectedActionId != passedEntityKey.connectedActionId)
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return hashCode;
		}

		@Override
		public String toString()
		{
			return "[" + this.connectedActionId +"]";
		}
	}


	/**
	 * Returns the copy of the current object with new parent dataset reference for every object in the hierarchy
	 * @param 	parentDataSet {@link EntityDataSet}
	 * @return  {@link Entity}
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Connected_Service_Action(parentDataSet,this);
	}


	/**
	 * Returns the name of the table of this bean.
	 * @return String
	 */
	@Override
	public String getTableNameInDataBase(){
		return "Connected_Service_Action";
	}

	/**
	 * This method will return the parent dataset reference from a given instance
	 * @return {@link EntityDataSet}
	 */
	@Override
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	/**
	 * This method will set the parent dataset reference to this instance
	 * @param parentDataSet {@link EntityDataSet}
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}


	/**
	 * A primary key constitutes one or more columns in a table which can uniquely identify every row in a table. There cannot be two rows with
	 * the same primary key in a table. Primary key is considered as the principal unique identifier of a row.
	 * <p> This method will return the {@link EntityKey} of the instance</p>
	 * @return {@link EntityKey}
	 */
	@Override
	public EntityKey getPrimaryKey(){
		// The key constructor takes a primitive long, so a null connectedActionId fails on
		// unboxing here.
		return new ConnectedServiceActionEntityKey(connectedActionId);
	}

	/**
	 * This method will return the Row object of the given bean object with only the primary key fields
	 * This will return the Row object for this bean with only the primary key fields set.This can be used to get the primary key of the
	 * bean object or used in a setCriteria when updating or deleting the object.
	 * @return {@link Row}
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Connected_Service_Action");
		row.set("CONNECTED_ACTION_ID", connectedActionId);
	   return row;
	}

	/**
	 * This will return the Criteria object for the primary key attributes
	 * @return {@link Criteria}
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column CONNECTED_ACTION_IDColumn = new Column("Connected_Service_Action","CONNECTED_ACTION_ID");
		// Operator 0 is the equality code, the same code this class uses for equal predicates.
		pkCriteria = new Criteria(CONNECTED_ACTION_IDColumn, connectedActionId,0);
		return pkCriteria;
	}

	private static String pkColumns[]={"CONNECTED_ACTION_ID"};
	private Long connectedActionId;
	private Integer type;
	private Long zcAccountId;
	private ZC_Account zcAccountIdBean;


	/**
	 * This method will the return the primary key columns of the table Connected_Service_Action.
	 * @return String[] - string array containing the column names.
	 */
	public static String[] getPKColumnDetails() {
			// Returns the shared static array itself, so changing it from outside also changes
			// what isPrimaryKey accepts.
			return pkColumns;
	}


	/**
	 * This method will return whether the column passed is a primary key column or not.
	 * @param columnName String or Strings.
	 * @return boolean
	 */
	public static boolean isPrimaryKey(String ... columnName)
	{
		// Returns true only when every given name is a primary key column. Names are
		// case-sensitive, and a call with no names returns true. For example,
		// ("CONNECTED_ACTION_ID", "TYPE") gives false.
		for(int i=0;i<columnName.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnName[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * This method will return the corresponding value for the passed column.
	 * @param column String.
	 * @return Object
	 */
	@Override
	public Object get(String column)
	{
	   // Names are case-sensitive. An unknown column returns null, the same as a column whose
	   // value is null.
	   if("CONNECTED_ACTION_ID".equals(column))
	   {
			return this.getConnectedActionId();
	   }
	   else if("TYPE".equals(column))
	   {
			return this.getType();
	   }
	   else if("ZC_ACCOUNT_ID".equals(column))
	   {
			return this.getZcAccountId();
	   }
		return null;
	}


	/**
	 * This method is used to set the CONNECTED_ACTION_ID of Connected_Service_Action.
	 * @param connectedActionId Long.
	 */
	public void setConnectedActionId(Long connectedActionId)
	{
		this.connectedActionId=connectedActionId;
	}

	/**
	 * This method will return the CONNECTED_ACTION_ID value of Connected_Service_Action.
	 * @return Long.
	 */
	public Long getConnectedActionId()
	{
		return this.connectedActionId;
	}


	/**
	 * This method is used to set the TYPE of Connected_Service_Action.
	 * @param type Integer.
	 */
	public void setType(Integer type)
	{
		this.type=type;
	}

	/**
	 * This method will return the TYPE value of Connected_Service_Action.
	 * @return Integer.
	 */
	public Integer getType()
	{
		return this.type;
	}


	/**
	 * This method is used to set the ZC_ACCOUNT_ID of Connected_Service_Action.
	 * @param zcAccountId Long.
	 */
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId=zcAccountId;
	}

	/**
	 * This method will return the ZC_ACCOUNT_ID value of Connected_Service_Action.
	 * @return Long.
	 */
	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}


	/**
	 * This method is used to set the ZC_ACCOUNT_ID Entity bean of the Connected_Service_Action instance.
	 * @param zcAccountIdBean instance of ZC_Account.
	 */
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean=zcAccountIdBean;
	}

	/**
	 * This method will return the zcAccountIdBean value of Connected_Service_Action.
	 * @return ZC_Account
	 */
	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}


	/**
	 * This method is used to get the predicate for the primary key of the bean.
	 * This method will return the predicate with the primary key fields set
	 * @return Predicate This predicate can be used to get the bean object corresponding to the primary key specified.
	 */
	public static Predicate getPKPredicate(Long connectedActionId)
	{
		// Wraps the single key predicate in an all-of predicate, so a composite key would only
		// need more entries in the array.
		return PredicateUtils.allPredicate(new Predicate[]{connectedActionIdEqual(connectedActionId)});
	}


	/**
	 * This method will update the bean instance with the values in the Row object passed to this method
	 * @param row Row object contains the column value for the corresponding field in the bean to update.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves the bean unchanged. A row from another table throws
		// before any field is changed.
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Values are cast directly, so the row must hold a Long, an Integer and a Long for these
		// columns, or ClassCastException is thrown.
		this.setConnectedActionId((Long)row.get("CONNECTED_ACTION_ID"));
		this.setType((Integer)row.get("TYPE"));
		this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
	}


	/**
	 * This method will update the bean instance with the values in the Row object passed to this method
	 * @param row Row object contains the column value for the corresponding field in the bean to update.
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
	   	// A complete row overwrites all three fields, including with nulls. A partial row only
	   	// overwrites the columns it carries and keeps the other current values. Index 0 is
	   	// CONNECTED_ACTION_ID, 1 is TYPE, and 2 is ZC_ACCOUNT_ID.
	   	if(row.allColumnValuesPresent())
		{
			this.setConnectedActionId((Long)row.get(0));
			this.setType((Integer)row.get(1));
			this.setZcAccountId((Long)row.get(2));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setConnectedActionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setType((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setZcAccountId((Long)row.get(2));
			}
		}
	}


   /**
	* This method is called to update the relations of this bean instance.
	* This method will relate the Entity bean with the ZC_Account entity bean it references.
   */
	@Override
	public void updateRelations(){
		ZC_Account connectedServiceActionFkEntity=null;
		// A null foreign key skips the lookup and leaves zcAccountIdBean as it was. A non-null key
		// needs parentDataSet to be set. If no matching ZC_Account is found, the bean and the
		// relation index stay unchanged.
		if(zcAccountId!=null)
		{

			// When ZC_Account reports ZC_ACCOUNT_ID as a primary key column, the lookup goes by
			// entity key. Otherwise it matches with an equality predicate over the dataset.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID") )
			{
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
				connectedServiceActionFkEntity = (ZC_Account)parentDataSet.getEntity("ZC_Account", key);
			}
			else
			{
				BeanPredicate connectedServiceActionFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				connectedServiceActionFkEntity = (ZC_Account)parentDataSet.getEntity(connectedServiceActionFkPredicate);
			}
		}
		if(connectedServiceActionFkEntity!=null)
		{
			this.setZcAccountIdBean(connectedServiceActionFkEntity);
			// The relation is recorded under the foreign key column name ZC_ACCOUNT_ID.
			parentDataSet.updateRelationIndex(connectedServiceActionFkEntity,this,"ZC_ACCOUNT_ID");
		}
	}



  /**
	* This method is used to evaluate this bean instance against a predicate.
	* This method would return true if the beans column value satisfies the column value condition specified in the predicate.
   @param columnName String
   @param value Object
   @param operator int
   @return boolean true or false
   @see com.zoho.creator.entitymodel.BeanPredicateUtil
	*/
	@Override
	public boolean evaluate(String columnName,Object value,int operator){
		if("CONNECTED_ACTION_ID".equals(columnName))
		{
			// Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 greater
			// or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, or an
			// unknown column, falls through to false. For range codes the value must be a Long,
			// and for 8 and 9 a Collection, or the cast throws ClassCastException.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getConnectedActionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getConnectedActionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getConnectedActionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getConnectedActionId(),(Collection)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getConnectedActionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getConnectedActionId(),(Long)value);
				case 1:
					return BeanPredicateUtil.notEqual(getConnectedActionId(),value);
				case 9:
					return BeanPredicateUtil.notIn(getConnectedActionId(),(Collection)value);
			}
		}
		else if("TYPE".equals(columnName))
		{
			// TYPE range comparisons cast the value to Integer, not Long.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getType(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getType(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(getType(),(Collection)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getType(),(Integer)value);
				case 1:
					return BeanPredicateUtil.notEqual(getType(),value);
				case 9:
					return BeanPredicateUtil.notIn(getType(),(Collection)value);
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getZcAccountId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getZcAccountId(),(Collection)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value);
				case 1:
					return BeanPredicateUtil.notEqual(getZcAccountId(),value);
				case 9:
					return BeanPredicateUtil.notIn(getZcAccountId(),(Collection)value);
			}
		}
		return false;
	}



	/**
	 * This method is used to check if the passed object is equal to this instance or not.
	 * This equal method will compare only the primary key field of the bean.
	 * This would return false if the object passed is of different class or if the primary key value is different from the value in the this instance.
	 */
	@Override
	public boolean equals(Object object){
		// Equality uses CONNECTED_ACTION_ID only; TYPE and ZC_ACCOUNT_ID are ignored. Two
		// instances whose ids are both null count as equal. Unlike the key class, instanceof
		// accepts subclasses.
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof Connected_Service_Action) )
		{
			return false;
		}

		Connected_Service_Action passedConnected_Service_Action=(Connected_Service_Action)object;
		{
			boolean isPassedConnectedActionIdNull=(passedConnected_Service_Action.getConnectedActionId()==null);
			boolean isThisConnectedActionIdNull=(this.connectedActionId==null);
			if(!isPassedConnectedActionIdNull && !isThisConnectedActionIdNull ){
				if(!passedConnected_Service_Action.getConnectedActionId().equals(this.connectedActionId)){
					return false;
				}
			}
			else if(isPassedConnectedActionIdNull!=isThisConnectedActionIdNull){
				return false;
			}
		}
		return true;
	}


	/**This method is used to get hashcode of the bean object.
	 */
	@Override
	public int hashCode(){
		// The hash is computed on the first call and cached in the field, where -1 means not yet
		// computed. It starts from -1 and adds the id's hash, so an id of 10 gives -1 + 10 = 9. A
		// null id leaves it at -1, which is recomputed on every call.
		if(hashCode==-1)
		{
			if(connectedActionId!=null){
				hashCode+=connectedActionId.hashCode();
			}
		}
		return hashCode;
	}


	/**This method is used to get the bean object as string.
	 */
	@Override
	public String toString(){
		final String equals="=";
		final String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equals);
		sb.append("{");
		sb.append("CONNECTED_ACTION_ID");
		sb.append(equals);
		sb.append(this.getConnectedActionId());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equals);
		sb.append(this.getType());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equals);
		sb.append(this.getZcAccountId());
		sb.append("}");
		return sb.toString();
	}


	/**This method is used to externalize the bean object.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		// The stream format is one marker byte per column, in the fixed order CONNECTED_ACTION_ID,
		// TYPE, ZC_ACCOUNT_ID. 'p' marks a null and 's' marks a value that follows. readExternal
		// must read in the same order. A fully set row takes 1+8 + 1+4 + 1+8 = 23 bytes, and an
		// all-null row takes 3.
		if(connectedActionId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(connectedActionId);
		}
		if(type==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(type);
		}
		if(zcAccountId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
	}


	/**This method is used to deexternalize the bean object.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		// Any marker other than 'p' is read as a present value. A 'p' leaves the field untouched,
		// so it stays null only if the instance was freshly built. The parent dataset and the
		// related ZC_Account bean are not in the stream and must be set again after reading.
		byte connectedActionIdNotNull=in.readByte();
		if(connectedActionIdNotNull!='p')
		{
			connectedActionId=in.readLong();
		}
		byte typeNotNull=in.readByte();
		if(typeNotNull!='p')
		{
			type=in.readInt();
		}
		byte zcAccountIdNotNull=in.readByte();
		if(zcAccountIdNotNull!='p')
		{
			zcAccountId=in.readLong();
		}
	}

	/**
	 * This method would return a Predicate with the column CONNECTED_ACTION_ID equal to value.
	 * @param connectedActionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate connectedActionIdEqual(Long connectedActionId)
	{
		return new BeanPredicate("Connected_Service_Action","CONNECTED_ACTION_ID", connectedActionId, 0);
	}

	/**
	 * This method would return a Predicate with the column CONNECTED_ACTION_ID greater than or equal value.
	 * @param connectedActionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate connectedActionIdGreaterThanOrEqual(Long connectedActionId)
	{
		return new BeanPredicate("Connected_Service_Action","CONNECTED_ACTION_ID", connectedActionId, 4);
	}

	/**
	 * This method would return a Predicate with the column CONNECTED_ACTION_ID greater than value.
	 * @param connectedActionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate connectedActionIdGreaterThan(Long connectedActionId)
	{
		return new BeanPredicate("Connected_Service_Action","CONNECTED_ACTION_ID", connectedActionId, 5);
	}

	/**
	 * This method would return a Predicate with the column CONNECTED_ACTION_ID in values.
	 * @param connectedActionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate connectedActionIdIn(List<Long> connectedActionId)
	{
		return new BeanPredicate("Connected_Service_Action","CONNECTED_ACTION_ID", connectedActionId, 8);
	}


	/**
	 * This method would return a Predicate with the column CONNECTED_ACTION_ID less than or equal value.
	 * @param connectedActionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate connectedActionIdLessThanOrEqual(Long connectedActionId)
	{
		return new BeanPredicate("Connected_Service_Action","CONNECTED_ACTION_ID", connectedActionId, 6);
	}

	/**
	 * This method would return a Predicate with the column CONNECTED_ACTION_ID less than value.
	 * @param connectedActionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate connectedActionIdLessThan(Long connectedActionId)
	{
		return new BeanPredicate("Connected_Service_Action","CONNECTED_ACTION_ID", connectedActionId, 7);
	}

	/**
	 * This method would return a Predicate with the column CONNECTED_ACTION_ID not equal value.
	 * @param connectedActionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate connectedActionIdNotEqual(Long connectedActionId)
	{
		return new BeanPredicate("Connected_Service_Action","CONNECTED_ACTION_ID", connectedActionId, 1);
	}

	/**
	 * This method would return a Predicate with the column CONNECTED_ACTION_ID not in values.
	 * @param connectedActionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate connectedActionIdNotIn(List<Long> connectedActionId)
	{
		return new BeanPredicate("Connected_Service_Action","CONNECTED_ACTION_ID", connectedActionId, 9);
	}

	/**
	 * This method would return a Predicate with the column TYPE equal to value.
	 * @param type
	 * @return BeanPredicate
	 */
	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("Connected_Service_Action","TYPE", type, 0);
	}

	/**
	 * This method would return a Predicate with the column TYPE greater than or equal value.
	 * @param type
	 * @return BeanPredicate
	 */
	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("Connected_Service_Action","TYPE", type, 4);
	}

	/**
	 * This method would return a Predicate with the column TYPE greater than value.
	 * @param type
	 * @return BeanPredicate
	 */
	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("Connected_Service_Action","TYPE", type, 5);
	}

	/**
	 * This method would return a Predicate with the column TYPE in values.
	 * @param type
	 * @return BeanPredicate
	 */
	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("Connected_Service_Action","TYPE", type, 8);
	}


	/**
	 * This method would return a Predicate with the column TYPE less than or equal value.
	 * @param type
	 * @return BeanPredicate
	 */
	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("Connected_Service_Action","TYPE", type, 6);
	}

	/**
	 * This method would return a Predicate with the column TYPE less than value.
	 * @param type
	 * @return BeanPredicate
	 */
	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("Connected_Service_Action","TYPE", type, 7);
	}

	/**
	 * This method would return a Predicate with the column TYPE not equal value.
	 * @param type
	 * @return BeanPredicate
	 */
	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("Connected_Service_Action","TYPE", type, 1);
	}

	/**
	 * This method would return a Predicate with the column TYPE not in values.
	 * @param type
	 * @return BeanPredicate
	 */
	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("Connected_Service_Action","TYPE", type, 9);
	}

	/**
	 * This method would return a Predicate with the column ZC_ACCOUNT_ID equal to value.
	 * @param zcAccountId
	 * @return BeanPredicate
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Connected_Service_Action","ZC_ACCOUNT_ID", zcAccountId, 0);
	}

	/**
	 * This method would return a Predicate with the column ZC_ACCOUNT_ID greater than or equal value.
	 * @param zcAccountId
	 * @return BeanPredicate
	 */
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Connected_Service_Action","ZC_ACCOUNT_ID", zcAccountId, 4);
	}

	/**
	 * This method would return a Predicate with the column ZC_ACCOUNT_ID greater than value.
	 * @param zcAccountId
	 * @return BeanPredicate
	 */
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Connected_Service_Action","ZC_ACCOUNT_ID", zcAccountId, 5);
	}

	/**
	 * This method would return a Predicate with the column ZC_ACCOUNT_ID in values.
	 * @param zcAccountId
	 * @return BeanPredicate
	 */
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Connected_Service_Action","ZC_ACCOUNT_ID", zcAccountId, 8);
	}


	/**
	 * This method would return a Predicate with the column ZC_ACCOUNT_ID less than or equal value.
	 * @param zcAccountId
	 * @return BeanPredicate
	 */
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Connected_Service_Action","ZC_ACCOUNT_ID", zcAccountId, 6);
	}

	/**
	 * This method would return a Predicate with the column ZC_ACCOUNT_ID less than value.
	 * @param zcAccountId
	 * @return BeanPredicate
	 */
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Connected_Service_Action","ZC_ACCOUNT_ID", zcAccountId, 7);
	}

	/**
	 * This method would return a Predicate with the column ZC_ACCOUNT_ID not equal value.
	 * @param zcAccountId
	 * @return BeanPredicate
	 */
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Connected_Service_Action","ZC_ACCOUNT_ID", zcAccountId, 1);
	}

	/**
	 * This method would return a Predicate with the column ZC_ACCOUNT_ID not in values.
	 * @param zcAccountId
	 * @return BeanPredicate
	 */
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Connected_Service_Action","ZC_ACCOUNT_ID", zcAccountId, 9);
	}


	/**
	 * This method retrieves the join that links this table and the table ZC_Account.
	 * @param joinType int
	 * @return Join
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		// ZC_Account is the base table and this table the referencing one, matched on
		// ZC_ACCOUNT_ID on both sides.
		String baseColumns[]={"ZC_ACCOUNT_ID"};
		String baseRefColumns[]={"ZC_ACCOUNT_ID"};
		// The reversed join uses the same column pair with the base and reference tables swapped.
		return new Join("ZC_Account","Connected_Service_Action",baseColumns,baseRefColumns,joinType);
	}


	/**
	 * This method retrieves the reversed join that links this table and the table ZC_Account.
	 * @param joinType int
	 * @return Join
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String baseColumns[]={"ZC_ACCOUNT_ID"};
		String baseRefColumns[]={"ZC_ACCOUNT_ID"};
		return new Join("Connected_Service_Action","ZC_Account",baseColumns,baseRefColumns,joinType);
	}


	/**
	 * This method retrieves the join that links this table and the table ZC_Account.
	 * @param joinType int
	 * @return Join
	 */
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
	{
		String baseColumns[]={"ZC_ACCOUNT_ID"};
		String baseRefColumns[]={"ZC_ACCOUNT_ID"};
		Table baseTable;
		// A null or empty alias falls back to the plain table name.
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("ZC_Account",baseTableAlias);
		}
		else
		{
			baseTable=new Table("ZC_Account");
		}
		Table refTable;
		if(referenceTableAlias!=null && !referenceTableAlias.isEmpty())
		{
			refTable=new Table("Connected_Service_Action",referenceTableAlias);
		}
		else
		{
			refTable=new Table("Connected_Service_Action");
		}
		return new Join(baseTable,refTable,baseColumns,baseRefColumns,joinType);
	}


	/**
	 * This method retrieves the reversed join that links this table and the table ZC_Account.
	 * @param joinType int
	 * @return Join
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
	{
		String baseColumns[]={"ZC_ACCOUNT_ID"};
		String baseRefColumns[]={"ZC_ACCOUNT_ID"};
		Table baseTable;
		// The aliases follow the join roles: baseTableAlias names this table, which is the base
		// here, and referenceTableAlias names ZC_Account.
		if(referenceTableAlias!=null && !referenceTableAlias.isEmpty())
		{
			baseTable=new Table("ZC_Account",referenceTableAlias);
		}
		else
		{
			baseTable=new Table("ZC_Account");
		}
		Table refTable;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			refTable=new Table("Connected_Service_Action",baseTableAlias);
		}
		else
		{
			refTable=new Table("Connected_Service_Action");
		}
		return new Join(refTable,baseTable,baseColumns,baseRefColumns,joinType);
	}


}
