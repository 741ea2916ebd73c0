/*
 * Maps one row of the Application_Admins table, keyed by the pair APPLICATION_ID and USER_ID, to
 * an in-memory entity held by an EntityDataSet. Values arrive through update, either from a
 * persistence Row or from a positional EntityRow. updateRelations then resolves the two id columns
 * to WebApplication and MyUsers entities in the same data set and records the links there.
 * Identity rests on the two key columns alone: equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria all read only those. Static factories build BeanPredicate filters whose
 * operator codes match the dispatch in evaluate, plus Join descriptions for both references, while
 * writeExternal and readExternal stream the five column values in a fixed order.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Holds the five column values as nullable wrappers, plus two resolved beans and the owning data
 * set; only the column values are copied, compared or serialized.
 */
public  class Application_Admins implements Entity,Externalizable{
	/**
	 * Java serialization checks this value against the class descriptor in the stream, so changing
	 * it makes previously written streams unreadable by this class.
	 */
	static final long serialVersionUID =-843799673L;
	/**
	 * Cached hash of the key columns, where -1 means not yet computed; that is why every
	 * constructor resets it and why hashCode recomputes whenever it still reads -1.
	 */
	private int hashCode=-1;
	/**
	 * Immutable value key over the two primary key columns, used to look entities up in a data
	 * set; both fields are primitive, so a key can never hold a null id.
	 */
	public static class ApplicationAdminsEntityKey implements EntityKey{
		private final int hashcode ;
		private final long applicationId ;
		private final long userId ;
		/**
		 * Takes the key values by position, APPLICATION_ID then USER_ID, as getPrimaryKey passes
		 * them; any count but two throws, and each element must be a non-null Long, or the cast or
		 * unboxing throws ClassCastException or NullPointerException.
		 */
		protected ApplicationAdminsEntityKey(Object...pkColArray){
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.applicationId = (Long)pkColArray[0];
			this.userId = (Long)pkColArray[1];
			// The hash starts at -1 and adds each Long hash, so ids 5 and 7 give -1 + 5 + 7 = 11,
			// the same sum the entity's hashCode yields for the same ids; an entity and its key
			// therefore hash alike.
			int hashValue = -1;
			hashValue += Long.hashCode(this.applicationId);
			hashValue += Long.hashCode(this.userId);
			hashcode = hashValue;
		}
		/**
		 * Builds the same key from primitives; the hash steps must stay identical to the varargs
		 * constructor so that keys made either way are equal and hash equally.
		 */
		public ApplicationAdminsEntityKey(long applicationId,long userId){
			this.applicationId = applicationId;
			this.userId = userId;
			int hashValue = -1;
			hashValue += Long.hashCode(this.applicationId);
			hashValue += Long.hashCode(this.userId);
			hashcode = hashValue;
		}

		/**
		 * Two keys are equal only when both ids match exactly; because both fields are final, the
		 * hash fixed at construction stays consistent with this.
		 */
		public boolean equals(final Object object){
			if(object == null){
				return false;
			}
			if(this == object){
				return true;
			}
			if(!((object) instanceof ApplicationAdminsEntityKey)){
				return false;
			}
			final ApplicationAdminsEntityKey passedEntityKey = ((ApplicationAdminsEntityKey) object);
			if(this.applicationId != passedEntityKey.applicationId){
				return false;
			}
			if(this.userId != passedEntityKey.userId){
				return false;
			}
			return true;
		}
		public int hashCode(){
			return hashcode;
		}
		/**
		 * Renders the key as [applicationId,userId], for example [5,7].
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(applicationId);
			sb.append(comma);
			sb.append( userId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	/**
	 * Leaves the data set unset; Externalizable needs a public no-arg constructor to create the
	 * instance that readExternal then fills.
	 */
	public Application_Admins(){
		this.hashCode = -1;
	}
	public Application_Admins(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * Copies the five column values into an entity owned by another data set; the resolved beans
	 * are not copied, so updateRelations must run against the new data set to link them there.
	 */
	public Application_Admins(EntityDataSet parentDataSet,Application_Admins source){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.applicationId = source.getApplicationId();
		this.userId = source.getUserId();
		this.createdTime = source.getCreatedTime();
		this.createdByZuid = source.getCreatedByZuid();
		this.status = source.getStatus();
	}
	/**
	 * Returns a copy bound to the given data set through the copy constructor; it has the same key
	 * and therefore the same equals and hashCode.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		Application_Admins copyEntity = new Application_Admins(parentDataSet,this);
		return copyEntity;
	}
	public String getTableNameInDataBase(){
		return "Application_Admins";
	}
	/**
	 * Data set this entity belongs to; updateRelations looks referenced entities up in it, so it
	 * must be set before that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Boxes both ids into an array for the varargs constructor; both ids must be set, because a
	 * null cannot be unboxed into the key's long fields.
	 */
	public EntityKey getPrimaryKey(){
		Object[] pkValues = {applicationId,userId};
		EntityKey pkObject = new ApplicationAdminsEntityKey(pkValues);
		return pkObject;
	}
	/**
	 * Builds a persistence Row holding only the two key columns; the other three columns are not
	 * set on it.
	 */
	public Row getRowWithPK(){
		Row pkRow = new Row("Application_Admins");
		pkRow.set("APPLICATION_ID", applicationId);
		pkRow.set("USER_ID", userId);
		return pkRow;
	}
	/**
	 * Combines one criterion per key column with and, each using operator code 0, the code that
	 * evaluate sends to BeanPredicateUtil.equal; null ids are passed into the criteria unchanged.
	 */
	public Criteria getPrimaryKeyCriteria(){
		int size = 2;
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[size];
		Column APPLICATION_IDColumn = new Column("Application_Admins","APPLICATION_ID");
		pkCriteria= new Criteria(APPLICATION_IDColumn,applicationId,0);
		Column USER_IDColumn = new Column("Application_Admins","USER_ID");
		pkCriteria = pkCriteria.and(new Criteria(USER_IDColumn,userId,0));
		return pkCriteria;
	}

	/**
	 * Key column names in key order; both getPKColumnDetails and isPrimaryKey read this array.
	 */
	private static String[] pkColumns={"APPLICATION_ID","USER_ID"};
	private Long applicationId;

	private Long userId;

	private Long createdTime;

	private Long createdByZuid;

	private Integer status;

	/**
	 * Referenced entity for APPLICATION_ID, set only by updateRelations; it is not copied,
	 * compared or serialized.
	 */
	private WebApplication applicationIdBean;

	/**
	 * Referenced entity for USER_ID, filled the same way as the APPLICATION_ID bean and likewise
	 * left out of copies, equality and the stream.
	 */
	private MyUsers userIdBean;

	/**
	 * Returns the shared array itself, not a copy, so callers must not write into it, since
	 * isPrimaryKey reads the same array.
	 */
	public static String[ ] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * True only when every given name is one of the two key columns: ("USER_ID") gives true and
	 * ("USER_ID", "STATUS") gives false. With no names the loop never runs and the result is true.
	 * Matching is case-sensitive because ArrayUtils.contains compares with equals.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks a value up by database column name; an unknown name returns null, which cannot be told
	 * apart from a column whose value is null.
	 */
	public Object get(String columnName){
		if("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}

		if("USER_ID".equals(columnName))
		{
			return getUserId();
		}

		if("CREATED_TIME".equals(columnName))
		{
			return getCreatedTime();
		}

		if("CREATED_BY_ZUID".equals(columnName))
		{
			return getCreatedByZuid();
		}

		if("STATUS".equals(columnName))
		{
			return getStatus();
		}
		return null;
	}

	public void setApplicationId(Long applicationId){
		this.applicationId=applicationId;
	}
	public Long getApplicationId(){
		return this.applicationId;
	}

	public void setUserId(Long userId){
		this.userId=userId;
	}
	public Long getUserId(){
		return this.userId;
	}

	public void setCreatedTime(Long createdTime){
		this.createdTime=createdTime;
	}
	public Long getCreatedTime(){
		return this.createdTime;
	}

	public void setCreatedByZuid(Long createdByZuid){
		this.createdByZuid=createdByZuid;
	}
	public Long getCreatedByZuid(){
		return this.createdByZuid;
	}

	public void setStatus(Integer status){
		this.status=status;
	}
	public Integer getStatus(){
		return this.status;
	}

	public void setApplicationIdBean(WebApplication applicationIdBean){
		this.applicationIdBean=applicationIdBean;
	}
	public WebApplication getApplicationIdBean(){
		return this.applicationIdBean;
	}

	public void setUserIdBean(MyUsers userIdBean){
		this.userIdBean=userIdBean;
	}
	public MyUsers getUserIdBean(){
		return this.userIdBean;
	}

	/**
	 * Matches only when both key predicates hold, since allPredicate is true only if every wrapped
	 * predicate is true; a null id goes into its equality predicate unchanged.
	 */
	public static Predicate getPKPredicate(Long applicationId,Long userId){
		return PredicateUtils.allPredicate(applicationIdEqual(applicationId),userIdEqual(userId));
	}
	/**
	 * Overwrites all five columns from a persistence Row. A null row is ignored, and a row from
	 * another table throws before anything is set. Each value must be a Long, or an Integer for
	 * STATUS; otherwise the cast throws part way, leaving the earlier columns already overwritten.
	 */
	public void update(Row row)throws DataAccessException ,IllegalArgumentException {
		if(row==null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setUserId((Long)row.get("USER_ID"));
		setCreatedTime((Long)row.get("CREATED_TIME"));
		setCreatedByZuid((Long)row.get("CREATED_BY_ZUID"));
		setStatus((Integer)row.get("STATUS"));
	}
	/**
	 * Reads columns by position in the order APPLICATION_ID, USER_ID, CREATED_TIME,
	 * CREATED_BY_ZUID, STATUS, the same order used by get, toString and the serialized form.
	 */
	public void update(EntityRow row) throws SQLException  {
		if(row==null){
			return ;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all five are assigned, nulls included. Otherwise only
		// present positions are applied, so a partial row keeps this entity's other values; a row
		// carrying only position 4, for example, changes STATUS alone.
		if(row.allColumnValuesPresent()){
			setApplicationId((Long)row.get(0));
			setUserId((Long)row.get(1));
			setCreatedTime((Long)row.get(2));
			setCreatedByZuid((Long)row.get(3));
			setStatus((Integer)row.get(4));
		}
		else{
			if(row.isColumnValuePresent(0)){
				setApplicationId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setUserId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setCreatedTime((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				setCreatedByZuid((Long)row.get(3));
			}
			if(row.isColumnValuePresent(4)){
				setStatus((Integer)row.get(4));
			}
		}
	}
	/**
	 * Links each id to its referenced entity in the parent data set. It looks the entity up by key
	 * when the column is the target's primary key, and otherwise by an equality predicate. A found
	 * entity becomes the bean and is registered in the data set's relation index under the column
	 * name; a null id or a failed lookup leaves the existing bean as it is.
	 */
	public void updateRelations(){
		WebApplication  applicationAdminsFkEntity  = null;
		if(applicationId!= null ){
			if(WebApplication.isPrimaryKey("APPLICATION_ID")){
				WebApplication.WebApplicationEntityKey  key = new WebApplication.WebApplicationEntityKey(applicationId);
				applicationAdminsFkEntity = (WebApplication)parentDataSet.getEntity("WebApplication",key);
			}
			else{
				BeanPredicate  applicationAdminsFkPredicate = WebApplication.applicationIdEqual( applicationId);
				applicationAdminsFkEntity = (WebApplication)parentDataSet.getEntity(applicationAdminsFkPredicate);
			}
		}
		if(applicationAdminsFkEntity != null){
			setApplicationIdBean(applicationAdminsFkEntity);
			parentDataSet.updateRelationIndex(applicationAdminsFkEntity,this,"APPLICATION_ID");
		}
		// Resolves USER_ID the same way, independently of whether the APPLICATION_ID lookup found
		// anything.
		MyUsers  applicationAdminsFk1Entity  = null;
		if(userId!= null ){
			if(MyUsers.isPrimaryKey("USER_ID")){
				MyUsers.MyUsersEntityKey  key = new MyUsers.MyUsersEntityKey(userId);
				applicationAdminsFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
			}
			else{
				BeanPredicate  applicationAdminsFk1Predicate = MyUsers.userIdEqual( userId);
				applicationAdminsFk1Entity = (MyUsers)parentDataSet.getEntity(applicationAdminsFk1Predicate);
			}
		}
		if(applicationAdminsFk1Entity != null){
			setUserIdBean(applicationAdminsFk1Entity);
			parentDataSet.updateRelationIndex(applicationAdminsFk1Entity,this,"USER_ID");
		}
	}
	/**
	 * Tests one column against a value using the operator codes the static predicate factories
	 * emit: 0 is equal, 1 not equal, 4 to 7 the ordering comparisons, and 8 and 9 membership. Any
	 * other code, such as 2 or 3, and any unknown column fall through to false.
	 */
	public boolean evaluate(String columnName,Object value,int operator){
		if("APPLICATION_ID".equals(columnName))
		{
			switch(operator){
				case 0 :
				{
					return BeanPredicateUtil.equal(getApplicationId(),value );
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getApplicationId(),value );
				}
				// The ordering operators cast the value to the column's type, so a value of
				// another type throws ClassCastException instead of returning false; the
				// membership operators need a Collection.
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long) value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getApplicationId(), (Long) value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getApplicationId(), (Long) value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getApplicationId(),(Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getApplicationId(),(Collection) value);
				}
			}
		}
		else if("USER_ID".equals(columnName))
		{
			switch(operator){
				case 0 :
				{
					return BeanPredicateUtil.equal(getUserId(),value );
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getUserId(),value );
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getUserId(), (Long) value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getUserId(), (Long) value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getUserId(), (Long) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getUserId(), (Long) value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getUserId(),(Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getUserId(),(Collection) value);
				}
			}
		}
		else if("CREATED_TIME".equals(columnName))
		{
			switch(operator){
				case 0 :
				{
					return BeanPredicateUtil.equal(getCreatedTime(),value );
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getCreatedTime(),value );
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedTime(), (Long) value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getCreatedTime(), (Long) value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getCreatedTime(), (Long) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getCreatedTime(), (Long) value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getCreatedTime(),(Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getCreatedTime(),(Collection) value);
				}
			}
		}
		else if("CREATED_BY_ZUID".equals(columnName))
		{
			switch(operator){
				case 0 :
				{
					return BeanPredicateUtil.equal(getCreatedByZuid(),value );
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getCreatedByZuid(),value );
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedByZuid(), (Long) value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getCreatedByZuid(), (Long) value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getCreatedByZuid(), (Long) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getCreatedByZuid(), (Long) value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getCreatedByZuid(),(Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getCreatedByZuid(),(Collection) value);
				}
			}
		}
		else if("STATUS".equals(columnName))
		{
			// STATUS is an Integer column, so its ordering cases cast to Integer, not Long; a Long
			// value here throws ClassCastException.
			switch(operator){
				case 0 :
				{
					return BeanPredicateUtil.equal(getStatus(),value );
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getStatus(),value );
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (Integer) value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getStatus(), (Integer) value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getStatus(), (Integer) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getStatus(), (Integer) value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getStatus(),(Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getStatus(),(Collection) value);
				}
			}
		}
		return false;
	}
	/**
	 * Equality uses only the two key columns and treats two nulls as equal, so rows that differ
	 * only in CREATED_TIME, CREATED_BY_ZUID or STATUS compare equal; hashCode reads the same two
	 * columns, so the two methods agree.
	 */
	public boolean equals(final Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Application_Admins)){
			return false;
		}
		final Application_Admins passedApplication_Admins = (Application_Admins) object;
		boolean isPassedApplicationIdNull = passedApplication_Admins.getApplicationId() == null;
		boolean isThisApplicationIdNull =  this.applicationId == null;
		if(!isPassedApplicationIdNull && !isThisApplicationIdNull ){
			if(!passedApplication_Admins.getApplicationId().equals(this.applicationId)){
				return false;
			}
		}
		else if(isPassedApplicationIdNull != isThisApplicationIdNull){
			return false;
		}
		boolean isPassedUserIdNull = passedApplication_Admins.getUserId() == null;
		boolean isThisUserIdNull =  this.userId == null;
		if(!isPassedUserIdNull && !isThisUserIdNull ){
			if(!passedApplication_Admins.getUserId().equals(this.userId)){
				return false;
			}
		}
		else if(isPassedUserIdNull != isThisUserIdNull){
			return false;
		}
		return true;
	}
	/**
	 * Computed lazily from the key columns and then cached. The setters do not reset the cache, so
	 * the key must be final before the entity goes into a hashed collection. If the sum itself is
	 * -1, as with ids 0 and 0, it is recomputed on every call with the same result.
	 */
	public int hashCode(){
		if( hashCode== -1){
			if(applicationId != null){
				hashCode += applicationId.hashCode();
			}
			if(userId != null){
				hashCode += userId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Lists every column by database name, for example
	 * Application_Admins={APPLICATION_ID=5,USER_ID=7,CREATED_TIME=null,CREATED_BY_ZUID=null,STATUS=1};
	 * null values print as null.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append( "{");
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("USER_ID");
		sb.append(equal);
		sb.append(getUserId());
		sb.append(comma);
		sb.append("CREATED_TIME");
		sb.append(equal);
		sb.append(getCreatedTime());
		sb.append(comma);
		sb.append("CREATED_BY_ZUID");
		sb.append(equal);
		sb.append(getCreatedByZuid());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(getStatus());
		sb.append("}");
		return sb.toString();
	}
	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	public  void writeExternal( ObjectOutput out ) throws IOException{
		if(applicationId==null) {
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(applicationId.longValue());
		}
		if(userId==null) {
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(userId.longValue());
		}
		if(createdTime==null) {
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(createdTime.longValue());
		}
		if(createdByZuid==null) {
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(createdByZuid.longValue());
		}
		if(status==null) {
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeInt(status.intValue());
		}
	}
	/**
	 * Reads fields in the same order writeExternal writes them. Any marker other than 112 is taken
	 * as present and followed by the value, and a field marked null keeps the value it already
	 * has, which is null on a fresh no-arg instance.
	 */
	public  void readExternal( ObjectInput in ) throws IOException,ClassNotFoundException{
		if(in.readByte() != 112){
			applicationId=Long.valueOf(in.readLong());
		}
		if(in.readByte() != 112){
			userId=Long.valueOf(in.readLong());
		}
		if(in.readByte() != 112){
			createdTime=Long.valueOf(in.readLong());
		}
		if(in.readByte() != 112){
			createdByZuid=Long.valueOf(in.readLong());
		}
		if(in.readByte() != 112){
			status=Integer.valueOf(in.readInt());
		}
	}

	/**
	 * Each factory pairs this table and one column with the operator code that evaluate dispatches
	 * on, so changing a code here means changing the matching switch case too.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId){
		return new BeanPredicate("Application_Admins" ,"APPLICATION_ID",applicationId,0);
	}
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
		return new BeanPredicate("Application_Admins" ,"APPLICATION_ID",applicationId,4);
	}
	public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
		return new BeanPredicate("Application_Admins" ,"APPLICATION_ID",applicationId,5);
	}
	/**
	 * The membership predicates take a List of values and use codes 8 and 9, which evaluate
	 * handles by casting the value to Collection.
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId) {
		return new BeanPredicate("Application_Admins" ,"APPLICATION_ID",applicationId,8);
	}
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
		return new BeanPredicate("Application_Admins" ,"APPLICATION_ID",applicationId,6);
	}
	public static BeanPredicate applicationIdLessThan(Long applicationId) {
		return new BeanPredicate("Application_Admins" ,"APPLICATION_ID",applicationId,7);
	}
	public static BeanPredicate applicationIdNotEqual(Long applicationId) {
		return new BeanPredicate("Application_Admins" ,"APPLICATION_ID",applicationId,1);
	}
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
		return new BeanPredicate("Application_Admins" ,"APPLICATION_ID",applicationId,9);
	}

	/**
	 * The USER_ID factories use the same code for each operator as the APPLICATION_ID ones.
	 */
	public static BeanPredicate userIdEqual(Long userId){
		return new BeanPredicate("Application_Admins" ,"USER_ID",userId,0);
	}
	public static BeanPredicate userIdGreaterThanOrEqual(Long userId) {
		return new BeanPredicate("Application_Admins" ,"USER_ID",userId,4);
	}
	public static BeanPredicate userIdGreaterThan(Long userId) {
		return new BeanPredicate("Application_Admins" ,"USER_ID",userId,5);
	}
	public static BeanPredicate userIdIn(List<Long> userId) {
		return new BeanPredicate("Application_Admins" ,"USER_ID",userId,8);
	}
	public static BeanPredicate userIdLessThanOrEqual(Long userId) {
		return new BeanPredicate("Application_Admins" ,"USER_ID",userId,6);
	}
	public static BeanPredicate userIdLessThan(Long userId) {
		return new BeanPredicate("Application_Admins" ,"USER_ID",userId,7);
	}
	public static BeanPredicate userIdNotEqual(Long userId) {
		return new BeanPredicate("Application_Admins" ,"USER_ID",userId,1);
	}
	public static BeanPredicate userIdNotIn(List<Long> userId) {
		return new BeanPredicate("Application_Admins" ,"USER_ID",userId,9);
	}

	/**
	 * The CREATED_TIME factories are not key columns, so isPrimaryKey rejects this column even
	 * though predicates on it work in evaluate.
	 */
	public static BeanPredicate createdTimeEqual(Long createdTime){
		return new BeanPredicate("Application_Admins" ,"CREATED_TIME",createdTime,0);
	}
	public static BeanPredicate createdTimeGreaterThanOrEqual(Long createdTime) {
		return new BeanPredicate("Application_Admins" ,"CREATED_TIME",createdTime,4);
	}
	public static BeanPredicate createdTimeGreaterThan(Long createdTime) {
		return new BeanPredicate("Application_Admins" ,"CREATED_TIME",createdTime,5);
	}
	public static BeanPredicate createdTimeIn(List<Long> createdTime) {
		return new BeanPredicate("Application_Admins" ,"CREATED_TIME",createdTime,8);
	}
	public static BeanPredicate createdTimeLessThanOrEqual(Long createdTime) {
		return new BeanPredicate("Application_Admins" ,"CREATED_TIME",createdTime,6);
	}
	public static BeanPredicate createdTimeLessThan(Long createdTime) {
		return new BeanPredicate("Application_Admins" ,"CREATED_TIME",createdTime,7);
	}
	public static BeanPredicate createdTimeNotEqual(Long createdTime) {
		return new BeanPredicate("Application_Admins" ,"CREATED_TIME",createdTime,1);
	}
	public static BeanPredicate createdTimeNotIn(List<Long> createdTime) {
		return new BeanPredicate("Application_Admins" ,"CREATED_TIME",createdTime,9);
	}

	/**
	 * The CREATED_BY_ZUID predicates take Long values, matching the Long casts evaluate applies to
	 * this column.
	 */
	public static BeanPredicate createdByZuidEqual(Long createdByZuid){
		return new BeanPredicate("Application_Admins" ,"CREATED_BY_ZUID",createdByZuid,0);
	}
	public static BeanPredicate createdByZuidGreaterThanOrEqual(Long createdByZuid) {
		return new BeanPredicate("Application_Admins" ,"CREATED_BY_ZUID",createdByZuid,4);
	}
	public static BeanPredicate createdByZuidGreaterThan(Long createdByZuid) {
		return new BeanPredicate("Application_Admins" ,"CREATED_BY_ZUID",createdByZuid,5);
	}
	public static BeanPredicate createdByZuidIn(List<Long> createdByZuid) {
		return new BeanPredicate("Application_Admins" ,"CREATED_BY_ZUID",createdByZuid,8);
	}
	public static BeanPredicate createdByZuidLessThanOrEqual(Long createdByZuid) {
		return new BeanPredicate("Application_Admins" ,"CREATED_BY_ZUID",createdByZuid,6);
	}
	public static BeanPredicate createdByZuidLessThan(Long createdByZuid) {
		return new BeanPredicate("Application_Admins" ,"CREATED_BY_ZUID",createdByZuid,7);
	}
	public static BeanPredicate createdByZuidNotEqual(Long createdByZuid) {
		return new BeanPredicate("Application_Admins" ,"CREATED_BY_ZUID",createdByZuid,1);
	}
	public static BeanPredicate createdByZuidNotIn(List<Long> createdByZuid) {
		return new BeanPredicate("Application_Admins" ,"CREATED_BY_ZUID",createdByZuid,9);
	}

	/**
	 * The STATUS predicates carry Integer values, matching the Integer casts in evaluate's STATUS
	 * branch.
	 */
	public static BeanPredicate statusEqual(Integer status){
		return new BeanPredicate("Application_Admins" ,"STATUS",status,0);
	}
	public static BeanPredicate statusGreaterThanOrEqual(Integer status) {
		return new BeanPredicate("Application_Admins" ,"STATUS",status,4);
	}
	public static BeanPredicate statusGreaterThan(Integer status) {
		return new BeanPredicate("Application_Admins" ,"STATUS",status,5);
	}
	public static BeanPredicate statusIn(List<Integer> status) {
		return new BeanPredicate("Application_Admins" ,"STATUS",status,8);
	}
	public static BeanPredicate statusLessThanOrEqual(Integer status) {
		return new BeanPredicate("Application_Admins" ,"STATUS",status,6);
	}
	public static BeanPredicate statusLessThan(Integer status) {
		return new BeanPredicate("Application_Admins" ,"STATUS",status,7);
	}
	public static BeanPredicate statusNotEqual(Integer status) {
		return new BeanPredicate("Application_Admins" ,"STATUS",status,1);
	}
	public static BeanPredicate statusNotIn(List<Integer> status) {
		return new BeanPredicate("Application_Admins" ,"STATUS",status,9);
	}

	/**
	 * Builds a Join with WebApplication as the base and this table as the referencing side,
	 * matching APPLICATION_ID on both; the reversed form swaps the two tables.
	 */
	public static Join getApplicationIdJoin(int joinType) {
		String[] baseColumns={"APPLICATION_ID"};
		String[] refColumns={"APPLICATION_ID"};
		Join applicationIdJoin =  new Join("WebApplication","Application_Admins", baseColumns,refColumns, joinType);
		return applicationIdJoin;
	}
	public static Join getReversedApplicationIdJoin(int joinType) {
		String[] refColumns={"APPLICATION_ID"};
		String[] baseColumns={"APPLICATION_ID"};
		Join applicationIdJoin =  new Join("Application_Admins","WebApplication", baseColumns,refColumns, joinType);
		return applicationIdJoin;
	}
	/**
	 * In the alias variant, a null or empty alias falls back to the plain table name, so each side
	 * can be aliased independently.
	 */
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns={"APPLICATION_ID"};
		String[] refColumns={"APPLICATION_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("WebApplication",baseTableAlias);
		}
		else{
			baseTable = new Table("WebApplication");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Application_Admins",refTableAlias);
		}
		else{
			refTable = new Table("Application_Admins");
		}
		Join applicationIdJoin =  new Join(baseTable,refTable, baseColumns,refColumns, joinType);
		return applicationIdJoin;
	}
	/**
	 * In the reversed form the aliases follow the role, not the table: baseTableAlias names this
	 * table and refTableAlias names WebApplication.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns={"APPLICATION_ID"};
		String[] baseColumns={"APPLICATION_ID"};
		Table refTable = null;
		Table baseTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("WebApplication",refTableAlias);
		}
		else{
			refTable = new Table("WebApplication");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Application_Admins",baseTableAlias);
		}
		else{
			baseTable = new Table("Application_Admins");
		}
		Join applicationIdJoin =  new Join(baseTable,refTable, baseColumns,refColumns, joinType);
		return applicationIdJoin;
	}

	/**
	 * Builds the same pair of joins over USER_ID, with MyUsers as the base in the forward form.
	 */
	public static Join getUserIdJoin(int joinType) {
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"USER_ID"};
		Join userIdJoin =  new Join("MyUsers","Application_Admins", baseColumns,refColumns, joinType);
		return userIdJoin;
	}
	public static Join getReversedUserIdJoin(int joinType) {
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"USER_ID"};
		Join userIdJoin =  new Join("Application_Admins","MyUsers", baseColumns,refColumns, joinType);
		return userIdJoin;
	}
	/**
	 * Alias handling is the same as in the APPLICATION_ID variant: a null or empty alias gives the
	 * table without an alias.
	 */
	public static Join getUserIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"USER_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("MyUsers",baseTableAlias);
		}
		else{
			baseTable = new Table("MyUsers");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Application_Admins",refTableAlias);
		}
		else{
			refTable = new Table("Application_Admins");
		}
		Join userIdJoin =  new Join(baseTable,refTable, baseColumns,refColumns, joinType);
		return userIdJoin;
	}
	/**
	 * As in the other reversed form, baseTableAlias applies to this table and refTableAlias to
	 * MyUsers.
	 */
	public static Join getReversedUserIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"USER_ID"};
		Table refTable = null;
		Table baseTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("MyUsers",refTableAlias);
		}
		else{
			refTable = new Table("MyUsers");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Application_Admins",baseTableAlias);
		}
		else{
			baseTable = new Table("Application_Admins");
		}
		Join userIdJoin =  new Join(baseTable,refTable, baseColumns,refColumns, joinType);
		return userIdJoin;
	}
}
