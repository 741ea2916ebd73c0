/*
 * Maps one row of the Current_Usage_Notification table onto a Java bean held by an EntityDataSet.
 * The row is keyed by account id, usage key and percentage, and also carries a timestamp. Rows
 * arrive through the two update methods. They are matched in memory by evaluate and the
 * BeanPredicate factories, and located in SQL through the key Criteria and the Join builders. The
 * nested key class and the entity's own equals and hashCode use only the three key columns, so a
 * key and an entity with the same non-null values hash alike. updateRelations looks up the
 * referenced Current_Usage row in the parent data set, so it needs the key fields set and a parent
 * data set attached.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Current_Usage_Notification implements Entity,Externalizable
{
	/**
	 *Serialization version identifier
	 */
	static final long serialVersionUID = 1269583395L;
	/**
	 * Data set that owns this entity. updateRelations reads and updates it, so it must be set
	 * before that call. writeExternal does not write it, so a deserialized entity has none until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Default constructor
	 */
	public Current_Usage_Notification()
	{
		// Marks the cached hash as not yet computed, which is the value hashCode() checks before
		// filling it in.
		hashCode = -1;
	}

	public Current_Usage_Notification(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copy constructor, copies the column values of the given entity
	 */
	public Current_Usage_Notification(EntityDataSet parentDataSet,Current_Usage_Notification entity)
	{
		// Only the four column values are copied. The resolved Current_Usage bean stays null and
		// the copy belongs to the given data set, so updateRelations must run on the copy to link
		// it again.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.accountId = entity.getAccountId();
		this.usageKey = entity.getUsageKey();
		this.percentage = entity.getPercentage();
		this.time = entity.getTime();
	}

	/**
	 * Store the custom key elements
	 */
	public static class CurrentUsageNotificationEntityKey implements EntityKey
	{
		/**
		 * Hash is computed once in the constructor, since all three key fields are final.
		 */
		private final int hashcode;
		private final long accountId;
		private final int usageKey;
		private final int percentage;

		/**
		 * Expects exactly the three key values in column order as Long, Integer, Integer, which is
		 * how getPrimaryKey fills its array. A value of another boxed type throws
		 * ClassCastException, and a null throws NullPointerException on unboxing.
		 */
		protected CurrentUsageNotificationEntityKey(Object ... pkColArray)
		{
			if(!(pkColArray.length==3))
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.accountId = (Long)pkColArray[0];
			this.usageKey = (Integer)pkColArray[1];
			this.percentage = (Integer)pkColArray[2];
			// Hash starts at -1 and adds each field's hash, the same formula the entity's hashCode
			// uses; for 5, 2 and 80 it is -1 + 5 + 2 + 80 = 86.
			int hashValue = -1;
			hashValue += Long.hashCode(this.accountId);
			hashValue += Integer.hashCode(this.usageKey);
			hashValue += Integer.hashCode(this.percentage);
			hashcode = hashValue;
		}

		/**
		 * Typed form for callers holding primitives. It builds the same hash as the varargs
		 * constructor, so keys from either path are equal and hash alike.
		 */
		public CurrentUsageNotificationEntityKey(final long accountId,final int usageKey, final int percentage)
		{
			this.accountId = accountId;
			this.usageKey = usageKey;
			this.percentage = percentage;
			int hashValue = -1;
			hashValue += Long.hashCode(this.accountId);
			hashValue += Integer.hashCode(this.usageKey);
			hashValue += Integer.hashCode(this.percentage);
			hashcode = hashValue;
		}

		/**
		 * Overridden equals method, to do a custom comparison of the entity key object.
		 * @param object The Entitykey object to be compared with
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
			if (!(object instanceof CurrentUsageNotificationEntityKey))
			{
				return false;
			}
			// Fields are primitives, so != compares values; all three must match.
			CurrentUsageNotificationEntityKey passedEntityKey = (CurrentUsageNotificationEntityKey)object;
			if (this.accountId != passedEntityKey.accountId)
			{
				return false;
			}
			if (this.usageKey != passedEntityKey.usageKey)
			{
				return false;
			}
			if (this.percentage != passedEntityKey.percentage)
			{
				return false;
			}
			return true;
		}
		@Override
		public int hashCode()
		{
			return this.hashcode;
		}

		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			// The escapes are '[', ']' and ','; a key of 5, 2, 80 prints as [5,2,80].
			String leftBrace = "\u005B";
			String rightBrace = "\u005D";
			String comma = "\u002C";

			sb.append(leftBrace);
			sb.append(this.accountId);
			sb.append(comma);

			sb.append(this.usageKey);
			sb.append(comma);

			sb.append(this.percentage);
			sb.append(rightBrace);

			return sb.toString();
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Current_Usage_Notification(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{	
		return "Current_Usage_Notification";
	}
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// The boxed fields are unboxed by the key constructor, so a null account id, usage key or
		// percentage makes this throw NullPointerException.
		Object[] pkValues = new Object[3];
		pkValues[0]=this.accountId;
		pkValues[1]=this.usageKey;
		pkValues[2]=this.percentage;
		return new CurrentUsageNotificationEntityKey(pkValues);
	}
	@Override
	public Row getRowWithPK(){
		// Carries only the three key columns, enough to identify the stored row; TIME is not set.
		Row row = new Row("Current_Usage_Notification");
		row.set("ACCOUNT_ID",this.accountId);
		row.set("USAGE_KEY",this.usageKey);
		row.set("PERCENTAGE",this.percentage);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		// One condition per key column with this entity's value, joined with and so all three must
		// hold together.
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[3];
		Column ACCOUNT_IDColumn = new Column("Current_Usage_Notification","ACCOUNT_ID");
		pkCriteria = new Criteria(ACCOUNT_IDColumn,this.accountId,0);
		Column USAGE_KEYColumn = new Column("Current_Usage_Notification","USAGE_KEY");
		pkCriteria = pkCriteria.and(new Criteria(USAGE_KEYColumn,this.usageKey,0));
		Column PERCENTAGEColumn = new Column("Current_Usage_Notification","PERCENTAGE");
		pkCriteria = pkCriteria.and(new Criteria(PERCENTAGEColumn,this.percentage,0));
		return pkCriteria;
	}

	/**
	 * Key column names in the order that getPrimaryKey and the key constructor use.
	 * getPKColumnDetails returns this same array rather than a copy.
	 */
	private static String[] pkColumns = {"ACCOUNT_ID","USAGE_KEY","PERCENTAGE"};

	//Column Private Variables declaration

	private Long accountId;

	private Integer usageKey;

	private Integer percentage;

	/**
	 * The only non-key column. equals, hashCode and the entity key all ignore it.
	 */
	private Timestamp time;

	//navigation column declaration

	private Current_Usage accountIdUsageKeyBean;

	/**
	 * Static method to get primary key columns
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every given name is one of the three key columns. A subset such as just
	 * ACCOUNT_ID passes, and calling with no names at all also returns true.
	 */
	public static boolean isPrimaryKey(String ... keys)
	{
		for(int i=0;i<(keys.length);i++)
		{
			if( !ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false; 
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName){

		// An unknown column name returns null, the same result as a column whose value is null.
		if("ACCOUNT_ID".equals(columnName)){
			return getAccountId();
		}
		if("USAGE_KEY".equals(columnName)){
			return getUsageKey();
		}
		if("PERCENTAGE".equals(columnName)){
			return getPercentage();
		}
		if("TIME".equals(columnName)){
			return getTime();
		}

		return null;
	}
	//column getters and setters 
	public void setAccountId(Long accountId)
	{			
		this.accountId=accountId;
	}
	public Long getAccountId()
	{
		return this.accountId;
	}	

	public void setUsageKey(Integer usageKey)
	{			
		this.usageKey=usageKey;
	}
	public Integer getUsageKey()
	{
		return this.usageKey;
	}	

	public void setPercentage(Integer percentage)
	{			
		this.percentage=percentage;
	}
	public Integer getPercentage()
	{
		return this.percentage;
	}	

	public void setTime(Timestamp time)
	{			
		this.time=time;
	}
	public Timestamp getTime()
	{
		return this.time;
	}	

	//Navigation getters and setters

	public void setAccountIdUsageKeyBean(Current_Usage accountIdUsageKeyBean)
	{
		// Filled by updateRelations with the Current_Usage row that ACCOUNT_ID and USAGE_KEY point
		// to. It is neither copied by the copy constructor nor serialized.
		this.accountIdUsageKeyBean=accountIdUsageKeyBean;
	}


	public Current_Usage getAccountIdUsageKeyBean()
	{
		return this.accountIdUsageKeyBean;
	}

	/**
	 * All three predicates must hold. Each compares one key column using operator code 0, which
	 * evaluate maps to BeanPredicateUtil.equal.
	 */
	public static Predicate getPKPredicate(final Long accountId,final Integer usageKey,final Integer percentage)
	{

		return PredicateUtils.allPredicate(new Predicate[]{
			accountIdEqual(accountId),
			usageKeyEqual(usageKey),
			percentageEqual(percentage),
		});
	}
	@Override
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		// A null row is a no-op rather than an error.
		if(row==null)
		{
			return;
		}
		// A row from another table is rejected before any field changes. A column holding a value
		// of another Java type throws ClassCastException at its cast, after the earlier columns
		// have already been set.
		if(!((row.getOriginalTableName()).equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setAccountId((Long)row.get("ACCOUNT_ID"));
		setUsageKey((Integer)row.get("USAGE_KEY"));
		setPercentage((Integer)row.get("PERCENTAGE"));
		setTime((Timestamp)row.get("TIME"));
	}

	@Override
	public void update(EntityRow entityRow)throws SQLException
	{
		if(entityRow==null)
		{
			return;
		}
		if(!((entityRow.getTableName()).equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// EntityRow is read by position: 0 is ACCOUNT_ID, 1 is USAGE_KEY, 2 is PERCENTAGE and 3 is
		// TIME.
		if(entityRow.allColumnValuesPresent())
		{
			setAccountId((Long)entityRow.get(0));
			setUsageKey((Integer)entityRow.get(1));
			setPercentage((Integer)entityRow.get(2));
			setTime((Timestamp)entityRow.get(3));
		}
		else
		{
			// For a partial row, only the positions present are copied and the others keep their
			// current values; a row carrying just position 3 changes TIME alone.
			if(entityRow.isColumnValuePresent(0))
			{
				setAccountId((Long)entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1))
			{
				setUsageKey((Integer)entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2))
			{
				setPercentage((Integer)entityRow.get(2));
			}
			if(entityRow.isColumnValuePresent(3))
			{
				setTime((Timestamp)entityRow.get(3));
			}
		}
	}

	@Override
	public void updateRelations()
	{

		// Resolve the referenced Current_Usage entity
		Current_Usage currentUsageNotificationFk1Entity =null;

		// Both parts of the reference are needed. With either one null, no lookup is done and any
		// bean set earlier stays as it is.
		if(((getAccountId() != null) && (getUsageKey() != null)) ){

			// USAGE_KEY here pairs with KEY in Current_Usage. If those two columns are
			// Current_Usage's key, the entity is fetched directly by key; otherwise the data set
			// is searched with an equality predicate on both columns.
			if(Current_Usage.isPrimaryKey("ACCOUNT_ID","KEY")){

				Current_Usage.CurrentUsageEntityKey currentUsageNotificationFk1Key = new Current_Usage.CurrentUsageEntityKey(getAccountId(),getUsageKey());
				// parentDataSet must be set by this point, or the lookup throws
				// NullPointerException.
				currentUsageNotificationFk1Entity = (Current_Usage) this.parentDataSet.getEntity("Current_Usage",currentUsageNotificationFk1Key);
			}
			else{

				BeanPredicate currentUsageNotificationFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{
					Current_Usage.accountIdEqual(getAccountId()),
					Current_Usage.keyEqual(getUsageKey()),
				});
				currentUsageNotificationFk1Entity = (Current_Usage) this.parentDataSet.getEntity(currentUsageNotificationFk1Predicate);
			}
		}

		// When nothing matches, the bean and the relation index are both left untouched.
		if(currentUsageNotificationFk1Entity!=null)
		{
			setAccountIdUsageKeyBean(currentUsageNotificationFk1Entity);
			this.parentDataSet.updateRelationIndex(currentUsageNotificationFk1Entity,this,"ACCOUNT_ID","USAGE_KEY");
		}
	}

	@Override
	public boolean evaluate(String columnName,Object value,int operator){

		// Operator codes map as 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
		// equal, 7 less, 8 in and 9 not in. Any other code, such as 2 or 3, returns false.
		// Ordering operators cast the value to the column's type, so a mismatched type throws
		// ClassCastException, and codes 8 and 9 need a Collection.
		if("ACCOUNT_ID".equals(columnName)){
			switch(operator){
				case 0:return BeanPredicateUtil.equal(getAccountId(),value);
				case 1:return BeanPredicateUtil.notEqual(getAccountId(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getAccountId(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(getAccountId(),(Long) value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getAccountId(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(getAccountId(),(Long)value);
				case 8:return BeanPredicateUtil.in(getAccountId(),(Collection) value);
				case 9:return BeanPredicateUtil.notIn(getAccountId(),(Collection)value);
				default:return false;
			} 

		}

		if("USAGE_KEY".equals(columnName)){
			switch(operator){
				case 0:return BeanPredicateUtil.equal(getUsageKey(),value);
				case 1:return BeanPredicateUtil.notEqual(getUsageKey(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getUsageKey(),(Integer)value);
				case 5:return BeanPredicateUtil.greaterThan(getUsageKey(),(Integer) value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getUsageKey(),(Integer)value);
				case 7:return BeanPredicateUtil.lessThan(getUsageKey(),(Integer)value);
				case 8:return BeanPredicateUtil.in(getUsageKey(),(Collection) value);
				case 9:return BeanPredicateUtil.notIn(getUsageKey(),(Collection)value);
				default:return false;
			} 

		}

		if("PERCENTAGE".equals(columnName)){
			switch(operator){
				case 0:return BeanPredicateUtil.equal(getPercentage(),value);
				case 1:return BeanPredicateUtil.notEqual(getPercentage(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getPercentage(),(Integer)value);
				case 5:return BeanPredicateUtil.greaterThan(getPercentage(),(Integer) value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getPercentage(),(Integer)value);
				case 7:return BeanPredicateUtil.lessThan(getPercentage(),(Integer)value);
				case 8:return BeanPredicateUtil.in(getPercentage(),(Collection) value);
				case 9:return BeanPredicateUtil.notIn(getPercentage(),(Collection)value);
				default:return false;
			} 

		}

		if("TIME".equals(columnName)){
			switch(operator){
				case 0:return BeanPredicateUtil.equal(getTime(),value);
				case 1:return BeanPredicateUtil.notEqual(getTime(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getTime(),(Timestamp)value);
				case 5:return BeanPredicateUtil.greaterThan(getTime(),(Timestamp) value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getTime(),(Timestamp)value);
				case 7:return BeanPredicateUtil.lessThan(getTime(),(Timestamp)value);
				case 8:return BeanPredicateUtil.in(getTime(),(Collection) value);
				case 9:return BeanPredicateUtil.notIn(getTime(),(Collection)value);
				default:return false;
			} 

		}

		// An unknown column name matches nothing.
		return false;
	}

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
		if (!(object instanceof Current_Usage_Notification))
		{
			return false;
		}
		// Compares only the three key columns. Two nulls count as equal, and null against a value
		// counts as different.
		Current_Usage_Notification passedCurrent_Usage_Notification = (Current_Usage_Notification)object;
		boolean isPassedAccountIdNull = passedCurrent_Usage_Notification.getAccountId()==null;
		boolean isThisAccountIdNull = this.accountId==null;

		if(!(isPassedAccountIdNull || isThisAccountIdNull))
		{
			if(!(passedCurrent_Usage_Notification.getAccountId().equals(this.accountId)))
			{
				return false;
			}
		}
		else if(!(isPassedAccountIdNull==isThisAccountIdNull))
		{
			return false;
		}
		boolean isPassedUsageKeyNull = passedCurrent_Usage_Notification.getUsageKey()==null;
		boolean isThisUsageKeyNull = this.usageKey==null;

		if(!(isPassedUsageKeyNull || isThisUsageKeyNull))
		{
			if(!(passedCurrent_Usage_Notification.getUsageKey().equals(this.usageKey)))
			{
				return false;
			}
		}
		else if(!(isPassedUsageKeyNull==isThisUsageKeyNull))
		{
			return false;
		}
		boolean isPassedPercentageNull = passedCurrent_Usage_Notification.getPercentage()==null;
		boolean isThisPercentageNull = this.percentage==null;

		if(!(isPassedPercentageNull || isThisPercentageNull))
		{
			if(!(passedCurrent_Usage_Notification.getPercentage().equals(this.percentage)))
			{
				return false;
			}
		}
		else if(!(isPassedPercentageNull==isThisPercentageNull))
		{
			return false;
		}
		return true;
	}

	/**
	 * Cached hash; -1 means not yet computed.
	 */
	private int hashCode=-1;

	@Override
	public int hashCode()
	{
		// Computed once, starting from the initial value -1
		if(this.hashCode==-1)
		{
			// Uses the same formula as the key class but skips null fields, so 5, 2 and 80 give
			// 86, matching the key's hash. A sum that lands on -1, as with all fields null, is
			// recomputed on every call. Setters do not clear the cache, so key fields should be
			// set before the entity is hashed or stored in a hashed collection.
			if(this.accountId != null) 
			{
				this.hashCode += this.accountId.hashCode();
			}
			if(this.usageKey != null) 
			{
				this.hashCode += this.usageKey.hashCode();
			}
			if(this.percentage != null) 
			{
				this.hashCode += this.percentage.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString()
	{
		// Output looks like
		// Current_Usage_Notification={ACCOUNT_ID=5,USAGE_KEY=2,PERCENTAGE=80,TIME=null}.
		String equal = "\u003D";
		String comma = "\u002C";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append('{');

		sb.append("ACCOUNT_ID");
		sb.append(equal);
		sb.append(getAccountId());
		sb.append(comma);

		sb.append("USAGE_KEY");
		sb.append(equal);
		sb.append(getUsageKey());
		sb.append(comma);

		sb.append("PERCENTAGE");
		sb.append(equal);
		sb.append(getPercentage());
		sb.append(comma);

		sb.append("TIME");
		sb.append(equal);
		sb.append(getTime());

		sb.append('}');
		return sb.toString();
	}

	@Override
    public void writeExternal(ObjectOutput out)throws IOException
	{

		// Each field is written as a marker byte, either 'p' for null or 's' followed by the
		// value. The fixed order ACCOUNT_ID, USAGE_KEY, PERCENTAGE, TIME must match the order
		// readExternal reads.
		if(this.accountId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.accountId);
		}

		if(this.usageKey==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.usageKey);
		}

		if(this.percentage==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.percentage);
		}

		if(this.time==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeObject(this.time);
		}

	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		// Any marker other than 'p' means a value follows. A field marked 'p' keeps the null it
		// had after Externalizable rebuilt the object through the public no-arg constructor.
		if(in.readByte() != 'p'){

			this.accountId = in.readLong();
		}

		if(in.readByte() != 'p'){

			this.usageKey = in.readInt();
		}

		if(in.readByte() != 'p'){

			this.percentage = in.readInt();
		}

		if(in.readByte() != 'p'){

			this.time = (Timestamp) in.readObject();
		}

	}


	/**
	 * Each factory names this table, one column, the value and an operator code that matches the
	 * cases in evaluate. The In and NotIn forms take a List, for codes 8 and 9.
	 */
	public static BeanPredicate accountIdEqual(Long accountId)
	{
		return new BeanPredicate("Current_Usage_Notification","ACCOUNT_ID",accountId,0);
	}
	public static BeanPredicate accountIdGreaterThanOrEqual(Long accountId)
	{
		return new BeanPredicate("Current_Usage_Notification","ACCOUNT_ID",accountId,4);
	}
	public static BeanPredicate accountIdGreaterThan(Long accountId)
	{
		return new BeanPredicate("Current_Usage_Notification","ACCOUNT_ID",accountId,5);
	}
	public static BeanPredicate accountIdIn(List<Long> accountId)
	{
		return new BeanPredicate("Current_Usage_Notification","ACCOUNT_ID",accountId,8);
	}
	public static BeanPredicate accountIdLessThanOrEqual(Long accountId)
	{
		return new BeanPredicate("Current_Usage_Notification","ACCOUNT_ID",accountId,6);
	}
	public static BeanPredicate accountIdLessThan(Long accountId)
	{
		return new BeanPredicate("Current_Usage_Notification","ACCOUNT_ID",accountId,7);
	}
	public static BeanPredicate accountIdNotEqual(Long accountId)
	{
		return new BeanPredicate("Current_Usage_Notification","ACCOUNT_ID",accountId,1);
	}
	public static BeanPredicate accountIdNotIn(List<Long> accountId)
	{
		return new BeanPredicate("Current_Usage_Notification","ACCOUNT_ID",accountId,9);
	}

	public static BeanPredicate usageKeyEqual(Integer usageKey)
	{
		return new BeanPredicate("Current_Usage_Notification","USAGE_KEY",usageKey,0);
	}
	public static BeanPredicate usageKeyGreaterThanOrEqual(Integer usageKey)
	{
		return new BeanPredicate("Current_Usage_Notification","USAGE_KEY",usageKey,4);
	}
	public static BeanPredicate usageKeyGreaterThan(Integer usageKey)
	{
		return new BeanPredicate("Current_Usage_Notification","USAGE_KEY",usageKey,5);
	}
	public static BeanPredicate usageKeyIn(List<Integer> usageKey)
	{
		return new BeanPredicate("Current_Usage_Notification","USAGE_KEY",usageKey,8);
	}
	public static BeanPredicate usageKeyLessThanOrEqual(Integer usageKey)
	{
		return new BeanPredicate("Current_Usage_Notification","USAGE_KEY",usageKey,6);
	}
	public static BeanPredicate usageKeyLessThan(Integer usageKey)
	{
		return new BeanPredicate("Current_Usage_Notification","USAGE_KEY",usageKey,7);
	}
	public static BeanPredicate usageKeyNotEqual(Integer usageKey)
	{
		return new BeanPredicate("Current_Usage_Notification","USAGE_KEY",usageKey,1);
	}
	public static BeanPredicate usageKeyNotIn(List<Integer> usageKey)
	{
		return new BeanPredicate("Current_Usage_Notification","USAGE_KEY",usageKey,9);
	}

	public static BeanPredicate percentageEqual(Integer percentage)
	{
		return new BeanPredicate("Current_Usage_Notification","PERCENTAGE",percentage,0);
	}
	public static BeanPredicate percentageGreaterThanOrEqual(Integer percentage)
	{
		return new BeanPredicate("Current_Usage_Notification","PERCENTAGE",percentage,4);
	}
	public static BeanPredicate percentageGreaterThan(Integer percentage)
	{
		return new BeanPredicate("Current_Usage_Notification","PERCENTAGE",percentage,5);
	}
	public static BeanPredicate percentageIn(List<Integer> percentage)
	{
		return new BeanPredicate("Current_Usage_Notification","PERCENTAGE",percentage,8);
	}
	public static BeanPredicate percentageLessThanOrEqual(Integer percentage)
	{
		return new BeanPredicate("Current_Usage_Notification","PERCENTAGE",percentage,6);
	}
	public static BeanPredicate percentageLessThan(Integer percentage)
	{
		return new BeanPredicate("Current_Usage_Notification","PERCENTAGE",percentage,7);
	}
	public static BeanPredicate percentageNotEqual(Integer percentage)
	{
		return new BeanPredicate("Current_Usage_Notification","PERCENTAGE",percentage,1);
	}
	public static BeanPredicate percentageNotIn(List<Integer> percentage)
	{
		return new BeanPredicate("Current_Usage_Notification","PERCENTAGE",percentage,9);
	}

	public static BeanPredicate timeEqual(Timestamp time)
	{
		return new BeanPredicate("Current_Usage_Notification","TIME",time,0);
	}
	public static BeanPredicate timeGreaterThanOrEqual(Timestamp time)
	{
		return new BeanPredicate("Current_Usage_Notification","TIME",time,4);
	}
	public static BeanPredicate timeGreaterThan(Timestamp time)
	{
		return new BeanPredicate("Current_Usage_Notification","TIME",time,5);
	}
	public static BeanPredicate timeIn(List<Timestamp> time)
	{
		return new BeanPredicate("Current_Usage_Notification","TIME",time,8);
	}
	public static BeanPredicate timeLessThanOrEqual(Timestamp time)
	{
		return new BeanPredicate("Current_Usage_Notification","TIME",time,6);
	}
	public static BeanPredicate timeLessThan(Timestamp time)
	{
		return new BeanPredicate("Current_Usage_Notification","TIME",time,7);
	}
	public static BeanPredicate timeNotEqual(Timestamp time)
	{
		return new BeanPredicate("Current_Usage_Notification","TIME",time,1);
	}
	public static BeanPredicate timeNotIn(List<Timestamp> time)
	{
		return new BeanPredicate("Current_Usage_Notification","TIME",time,9);
	}


	/**
	 * Pairs columns by position, with Current_Usage as the base table: its ACCOUNT_ID matches
	 * ACCOUNT_ID here, and its KEY matches USAGE_KEY.
	 */
	public static Join getAccountIdUsageKeyJoin(int joinType){

		String[] baseColumns={"ACCOUNT_ID", "KEY"};
		String[] refColumns={"ACCOUNT_ID", "USAGE_KEY"};
		return new Join("Current_Usage","Current_Usage_Notification",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pairs with the roles swapped, so this table is the base and Current_Usage is the
	 * referenced table.
	 */
	public static Join getReversedAccountIdUsageKeyJoin(int joinType){
		String[] refColumns={"ACCOUNT_ID", "KEY"};
		String[] baseColumns={"ACCOUNT_ID", "USAGE_KEY"};
		return new Join("Current_Usage_Notification","Current_Usage",baseColumns,refColumns,joinType);
	}

	public static Join getAccountIdUsageKeyJoin(int joinType,String baseTableAlias,String refTableAlias){

		String[] baseColumns={"ACCOUNT_ID", "KEY"};
		String[] refColumns={"ACCOUNT_ID", "USAGE_KEY"};
		Table baseTable=null;
		Table refTable=null;
		// A null or empty alias falls back to the bare table name.
		if(baseTableAlias!=null&&!baseTableAlias.isEmpty()){

			baseTable=new Table("Current_Usage",baseTableAlias);
		}
		else{
			baseTable=new Table("Current_Usage");
		}
		if(refTableAlias!=null&&!refTableAlias.isEmpty()){

			refTable=new Table("Current_Usage_Notification",refTableAlias);
		}
		else{
			refTable=new Table("Current_Usage_Notification");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedAccountIdUsageKeyJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"ACCOUNT_ID", "KEY"};
		String[] baseColumns={"ACCOUNT_ID", "USAGE_KEY"};
		Table refTable=null;
		Table baseTable=null;
		// Here refTableAlias names Current_Usage and baseTableAlias names this table, the reverse
		// of the forward overload.
		if(refTableAlias!=null&&!refTableAlias.isEmpty()){

			refTable=new Table("Current_Usage",refTableAlias);
		}
		else{
			refTable=new Table("Current_Usage");
		}
		if(baseTableAlias!=null&&!baseTableAlias.isEmpty()){

			baseTable=new Table("Current_Usage_Notification",baseTableAlias);
		}
		else{
			baseTable=new Table("Current_Usage_Notification");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
