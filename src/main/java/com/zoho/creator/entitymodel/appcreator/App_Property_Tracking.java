/*
 * Maps one row of the App_Property_Tracking table, keyed by an application id and a component
 * type, to a mutable object holding six column values and three linked objects. Column values
 * arrive from a persistence Row or an EntityRow through update. updateRelations then resolves the
 * application id and the two user ids against the parent EntityDataSet, filling the linked fields
 * and the data set's relation index. Identity, equality and hashing rest only on the two key
 * columns, and the nested key class hashes them the same way. Static helpers build in-memory
 * predicates, query criteria and joins to WebApplication and MyUsers, which evaluate answers
 * against this object's own values.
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

/**
 * Instances are created empty, then filled by setters or update. The cached hash and parentDataSet
 * are per-instance state: the copy constructor starts a fresh hash and takes the data set from its
 * argument.
 */
public class App_Property_Tracking implements Entity, Externalizable{

	/**
	 * Kept fixed so that streams written by this class stay readable by it.
	 */
	static final long serialVersionUID = 1950312495L;
	/**
	 * Cached hash, where -1 marks it as not yet computed. hashCode adds the key hashes onto this
	 * starting value.
	 */
	private int hashCode = -1;
	
	/**
	 * The data set this row belongs to. updateRelations looks up linked entities here and records
	 * links here, so it must be set before that call whenever a foreign key value is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable deserialization needs to create the
	 * instance before readExternal fills it.
	 */
	public App_Property_Tracking(){
		hashCode = -1;
	}
	
	/**
	 * Binds the row to a data set without any column values. Both key fields stay null until they
	 * are set.
	 */
	public App_Property_Tracking(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the six column values from entityProxy but not its linked beans or its cached hash.
	 * The copy's beans stay null until updateRelations runs against the new data set.
	 */
	public App_Property_Tracking(EntityDataSet parentDataSet,App_Property_Tracking entityProxy){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.applicationId = entityProxy.getApplicationId();
		this.componentType = entityProxy.getComponentType();
		this.createdDatetime = entityProxy.getCreatedDatetime();
		this.modifiedDatetime = entityProxy.getModifiedDatetime();
		this.createdBy = entityProxy.getCreatedBy();
		this.modifiedBy = entityProxy.getModifiedBy();
	}
	
	/**
	 * Returns a column-level copy bound to the given data set. See the copy constructor for what
	 * is left behind.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new App_Property_Tracking(parentDataSet,this);
	}
	
	/**
	 * The table name that both update methods check incoming rows against, and that every
	 * criteria, predicate and join here uses.
	 */
	public String getTableNameInDataBase(){
		return "App_Property_Tracking";
	}
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	/**
	 * Only reassigns the field. Relations already recorded in the previous data set are not moved.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Boxes the current key values into a new key object. Both must be non-null, because the key
	 * constructor unboxes them into primitives and a null would throw.
	 */
	public EntityKey getPrimaryKey(){
		Object[] pkValues = {this.applicationId,this.componentType};
		return new AppPropertyTrackingEntityKey(pkValues);
	}
	
	/**
	 * Returns a row carrying only the two key columns, enough to identify this record in the
	 * table.
	 */
	public Row getRowWithPK(){
		Row row = new Row("App_Property_Tracking");
		row.set("APPLICATION_ID",this.applicationId);
		row.set("COMPONENT_TYPE",this.componentType);
		return row;
	}
	
	/**
	 * Builds an APPLICATION_ID condition and a COMPONENT_TYPE condition, each with operator code 0
	 * (the same code the Equal predicate factories use), and combines them with and.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column APPLICATION_IDColumn = new Column("App_Property_Tracking","APPLICATION_ID");
		pkCriteria = new Criteria(APPLICATION_IDColumn,this.applicationId,0);
		Column COMPONENT_TYPEColumn = new Column("App_Property_Tracking","COMPONENT_TYPE");
		pkCriteria = pkCriteria.and(new Criteria(COMPONENT_TYPEColumn,this.componentType,0));
		return pkCriteria;
	}
	
	
	/**
	 * Immutable value key for the two-column primary key, used to look entities up in a data set.
	 * Its hash is computed once, in each constructor.
	 */
	public static class AppPropertyTrackingEntityKey implements EntityKey{
		private final long applicationId;
		private final int componentType;
		private final int hashcode;
		/**
		 * Positional form: index 0 must be a Long application id and index 1 an Integer component
		 * type. Any other count throws, a wrong type throws ClassCastException, and a null element
		 * throws on unboxing.
		 */
		protected  AppPropertyTrackingEntityKey(Object... pkColArray){
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.applicationId = (Long)pkColArray[0];
			this.componentType = (Integer)pkColArray[1];
			// Starting at -1 and adding both hashes matches the entity's hashCode, so an entity
			// and its key hash alike. For example, applicationId 5 and componentType 3 give -1 + 5
			// + 3 = 7.
			int hashValue = -1;
			hashValue += Long.hashCode(applicationId);
			hashValue += Integer.hashCode(componentType);
			hashcode = hashValue;
		}
		public AppPropertyTrackingEntityKey(long applicationId,int componentType){
			this.applicationId = applicationId;
			this.componentType = componentType;
			int hashValue = -1;
			hashValue += Long.hashCode(applicationId);
			hashValue += Integer.hashCode(componentType);
			hashcode = hashValue;
		}
		/**
		 * Equal only to another key of this class with the same two primitive values.
		 */
		public boolean equals(Object object){
			if(object == null){
				return false;
			}
			if(this == object){
				return true;
			}
			if(!(object instanceof AppPropertyTrackingEntityKey)){
				return false;
			}
			AppPropertyTrackingEntityKey passedEntityKey = (AppPropertyTrackingEntityKey)object;
			if(this.applicationId != passedEntityKey.applicationId){
				return false;
			}
			if(this.componentType != passedEntityKey.componentType){
				return false;
			}
			return true;
		}
		public int hashCode(){
			return hashcode;
		}
		
		/**
		 * Renders the key as [applicationId,componentType], for example [5,3].
		 */
		public String toString(){
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.applicationId);
			sb.append(comma);
			sb.append(this.componentType);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	
	
	/**
	 * Key column names in key order. getPKColumnDetails hands out this same array, and
	 * isPrimaryKey reads it.
	 */
	private static String[] pkColumns = {"APPLICATION_ID","COMPONENT_TYPE"};
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Returns true when every given name is a key column. So isPrimaryKey("APPLICATION_ID") is
	 * true, adding "CREATED_BY" makes it false, and a call with no names is true. Names are
	 * matched exactly with equals.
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
	 * Looks up a value by its database column name. An unknown name returns null, the same result
	 * as a column whose value is null.
	 */
	public Object get(String columnName){
		if("APPLICATION_ID".equals(columnName)){
			return this.getApplicationId();
		}else if("COMPONENT_TYPE".equals(columnName)){
			return this.getComponentType();
		}else if("CREATED_DATETIME".equals(columnName)){
			return this.getCreatedDatetime();
		}else if("MODIFIED_DATETIME".equals(columnName)){
			return this.getModifiedDatetime();
		}else if("CREATED_BY".equals(columnName)){
			return this.getCreatedBy();
		}else if("MODIFIED_BY".equals(columnName)){
			return this.getModifiedBy();
		}
		return null;
	}

	/**
	 * Boxed column values, where null means the value is absent. writeExternal records a null with
	 * its null marker, and equals treats two null keys as matching.
	 */
	private Long applicationId;
	private Integer componentType;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	/**
	 * Linked objects for APPLICATION_ID, CREATED_BY and MODIFIED_BY, set only by updateRelations
	 * or their setters. They are not copied, compared, printed or serialized.
	 */
	private WebApplication applicationIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;
	// Accessor Methods
	
	public void setApplicationId( Long applicationId ){
		this.applicationId=applicationId;
	}
	public Long getApplicationId(){
		return this.applicationId;
	}
	public void setComponentType( Integer componentType ){
		this.componentType=componentType;
	}
	public Integer getComponentType(){
		return this.componentType;
	}
	public void setCreatedDatetime( Long createdDatetime ){
		this.createdDatetime=createdDatetime;
	}
	public Long getCreatedDatetime(){
		return this.createdDatetime;
	}
	public void setModifiedDatetime( Long modifiedDatetime ){
		this.modifiedDatetime=modifiedDatetime;
	}
	public Long getModifiedDatetime(){
		return this.modifiedDatetime;
	}
	public void setCreatedBy( Long createdBy ){
		this.createdBy=createdBy;
	}
	public Long getCreatedBy(){
		return this.createdBy;
	}
	public void setModifiedBy( Long modifiedBy ){
		this.modifiedBy=modifiedBy;
	}
	public Long getModifiedBy(){
		return this.modifiedBy;
	}
	/**
	 * updateRelations calls this after a successful lookup. Calling it by hand does not touch the
	 * data set's relation index.
	 */
	public void setApplicationIdBean(WebApplication applicationIdBean){
		this.applicationIdBean = applicationIdBean;
	}
	public WebApplication getApplicationIdBean(){
		return this.applicationIdBean;
	}
	public void setCreatedByBean(MyUsers createdByBean){
		this.createdByBean = createdByBean;
	}
	public MyUsers getCreatedByBean(){
		return this.createdByBean;
	}
	public void setModifiedByBean(MyUsers modifiedByBean){
		this.modifiedByBean = modifiedByBean;
	}
	public MyUsers getModifiedByBean(){
		return this.modifiedByBean;
	}
	/**
	 * Predicate that holds only when both the application id and the component type equality
	 * predicates hold.
	 */
	public static Predicate getPKPredicate(Long applicationId, Integer componentType){
		return PredicateUtils.allPredicate(new Predicate[]{applicationIdEqual(applicationId),componentTypeEqual(componentType)});
	}
	/**
	 * A null row is ignored. Otherwise the row's original table name must match, and each of the
	 * six columns is read by name and cast to its field type, so a value of another type throws
	 * ClassCastException. Every field is overwritten, and a null value sets its field to null.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row==null){
			return;
		}
		if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase()))){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setApplicationId((Long)row.get("APPLICATION_ID"));
		this.setComponentType((Integer)row.get("COMPONENT_TYPE"));
		this.setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		this.setCreatedBy((Long)row.get("CREATED_BY"));
		this.setModifiedBy((Long)row.get("MODIFIED_BY"));
	}
	/**
	 * Reads columns by position 0 to 5, in the order APPLICATION_ID, COMPONENT_TYPE,
	 * CREATED_DATETIME, MODIFIED_DATETIME, CREATED_BY, MODIFIED_BY. A null row is ignored and a
	 * table name mismatch throws.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row==null){
			return;
		}
		if(!(row.getTableName().equals(this.getTableNameInDataBase()))){
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all six fields are replaced. Otherwise only present
		// positions overwrite: a row holding just positions 0 and 3 changes applicationId and
		// modifiedDatetime and leaves the other four as they were.
		if(row.allColumnValuesPresent()){
			this.setApplicationId((Long)row.get(0));
			this.setComponentType((Integer)row.get(1));
			this.setCreatedDatetime((Long)row.get(2));
			this.setModifiedDatetime((Long)row.get(3));
			this.setCreatedBy((Long)row.get(4));
			this.setModifiedBy((Long)row.get(5));
		}else{
			if(row.isColumnValuePresent(0)){
				this.setApplicationId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setComponentType((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				this.setCreatedDatetime((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				this.setModifiedDatetime((Long)row.get(3));
			}
			if(row.isColumnValuePresent(4)){
				this.setCreatedBy((Long)row.get(4));
			}
			if(row.isColumnValuePresent(5)){
				this.setModifiedBy((Long)row.get(5));
			}
		}
	}
	/**
	 * Resolves each foreign key value to its entity in parentDataSet, stores it in the matching
	 * bean field, and records the link in the data set's relation index under the column name. A
	 * null key value, or a lookup that finds nothing, skips that link and leaves any earlier bean
	 * in place.
	 */
	public void updateRelations(){
		WebApplication appPropertyTrackingFkEntity = null;
		if(this.applicationId != null){
			// When APPLICATION_ID is WebApplication's primary key, the entity is fetched by key.
			// Otherwise the data set is searched with an equality predicate on that column.
			if(WebApplication.isPrimaryKey("APPLICATION_ID")){
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
				appPropertyTrackingFkEntity = (WebApplication)parentDataSet.getEntity("WebApplication",key);
			}else{
				BeanPredicate appPropertyTrackingFkPredicate = WebApplication.applicationIdEqual(this.applicationId);
				appPropertyTrackingFkEntity = (WebApplication)parentDataSet.getEntity(appPropertyTrackingFkPredicate);
			}
		}
		// Only a found entity is linked. The bean field is set first, then the data set's index is
		// updated.
		if(appPropertyTrackingFkEntity != null){
			this.setApplicationIdBean(appPropertyTrackingFkEntity);
			parentDataSet.updateRelationIndex(appPropertyTrackingFkEntity,this,"APPLICATION_ID");
		}
		MyUsers appPropertyTrackingFk1Entity = null;
		// CREATED_BY refers to MyUsers.USER_ID and is resolved the same way as the application id.
		if(this.createdBy != null){
			if(MyUsers.isPrimaryKey("USER_ID")){
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
				appPropertyTrackingFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
			}else{
				BeanPredicate appPropertyTrackingFk1Predicate = MyUsers.userIdEqual(this.createdBy);
				appPropertyTrackingFk1Entity = (MyUsers)parentDataSet.getEntity(appPropertyTrackingFk1Predicate);
			}
		}
		if(appPropertyTrackingFk1Entity != null){
			this.setCreatedByBean(appPropertyTrackingFk1Entity);
			parentDataSet.updateRelationIndex(appPropertyTrackingFk1Entity,this,"CREATED_BY");
		}
		MyUsers appPropertyTrackingFk2Entity = null;
		// MODIFIED_BY also refers to MyUsers.USER_ID. Its link is indexed under its own column
		// name, so one user can be recorded as both creator and modifier.
		if(this.modifiedBy != null){
			if(MyUsers.isPrimaryKey("USER_ID")){
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
				appPropertyTrackingFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
			}else{
				BeanPredicate appPropertyTrackingFk2Predicate = MyUsers.userIdEqual(this.modifiedBy);
				appPropertyTrackingFk2Entity = (MyUsers)parentDataSet.getEntity(appPropertyTrackingFk2Predicate);
			}
		}
		if(appPropertyTrackingFk2Entity != null){
			this.setModifiedByBean(appPropertyTrackingFk2Entity);
			parentDataSet.updateRelationIndex(appPropertyTrackingFk2Entity,this,"MODIFIED_BY");
		}
	}
	/**
	 * Tests one column of this object against value using the predicate factories' operator codes:
	 * 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not
	 * in.
	 */
	public boolean evaluate(String columnName,Object value,int operator){
		if("APPLICATION_ID".equals(columnName)){
			switch(operator){
				case 0:
					// Equality accepts any Object. The range cases cast value to Long and the in
					// cases cast it to Collection, so a value of another type throws
					// ClassCastException there.
					return BeanPredicateUtil.equal(this.getApplicationId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getApplicationId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getApplicationId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getApplicationId(),(Collection)value);
			}
		}
		else if("COMPONENT_TYPE".equals(columnName)){
			switch(operator){
				case 0:
					// COMPONENT_TYPE compares against Integer, so range values for it must be
					// Integer, not Long.
					return BeanPredicateUtil.equal(this.getComponentType(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getComponentType(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getComponentType(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getComponentType(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getComponentType(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getComponentType(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getComponentType(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getComponentType(),(Collection)value);
			}
		}
		else if("CREATED_DATETIME".equals(columnName)){
			// The datetime, creator and modifier columns all hold Long values and follow the same
			// pattern as APPLICATION_ID.
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(this.getCreatedDatetime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection)value);
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection)value);
			}
		}
		else if("CREATED_BY".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(this.getCreatedBy(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatedBy(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getCreatedBy(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection)value);
			}
		}
		else if("MODIFIED_BY".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedBy(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedBy(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedBy(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getModifiedBy(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getModifiedBy(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedBy(),(Collection)value);
			}
		}
		// Reached for an unknown column name or for an operator code with no case, such as 2 or 3.
		return false;
	}
	
	/**
	 * Equality rests only on the two key columns, so two objects with the same key but different
	 * dates or users are equal.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof App_Property_Tracking)){
			return false;
		}
		App_Property_Tracking passedApp_Property_Tracking = (App_Property_Tracking)object;
		boolean isPassedApplicationIdNull = passedApp_Property_Tracking.getApplicationId() == null;
		boolean isThisApplicationIdNull = this.applicationId == null;
		// If either side is null, the two match only when both are null. If neither is null,
		// Long.equals compares the values.
		if(isPassedApplicationIdNull || isThisApplicationIdNull){
			if(isPassedApplicationIdNull != isThisApplicationIdNull){
				return false;
			}
		}else if(!(passedApp_Property_Tracking.getApplicationId().equals(this.applicationId))){
				return false;
		}
		boolean isPassedComponentTypeNull = passedApp_Property_Tracking.getComponentType() == null;
		boolean isThisComponentTypeNull = this.componentType == null;
		if(isPassedComponentTypeNull || isThisComponentTypeNull){
			if(isPassedComponentTypeNull != isThisComponentTypeNull){
				return false;
			}
		}else if(!(passedApp_Property_Tracking.getComponentType().equals(this.componentType))){
				return false;
		}
		return true;
	}
	/**
	 * Computed from the key fields on first need and stored, and the stored value is returned on
	 * later calls. A null key field adds nothing: a null applicationId with componentType 3 gives
	 * -1 + 3 = 2.
	 */
	public int hashCode(){
		if(this.hashCode == -1){
			if(this.applicationId != null){
				this.hashCode += this.applicationId.hashCode();
			}
			if(this.componentType != null){
				this.hashCode += this.componentType.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Prints the table name and all six column values, for example
	 * App_Property_Tracking={APPLICATION_ID=5,COMPONENT_TYPE=3,CREATED_DATETIME=null,...}. Linked
	 * beans are left out.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(this.getApplicationId());
		sb.append(comma);
		sb.append("COMPONENT_TYPE");
		sb.append(equal);
		sb.append(this.getComponentType());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(this.getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(this.getModifiedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(this.getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(this.getModifiedBy());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes the six column values in a fixed order, each preceded by one marker byte. The marker
	 * is 112 for a null field; otherwise it is 115, followed by the value as a long (an int for
	 * componentType). readExternal must read in exactly this order and with the same widths.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		if(this.applicationId == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(this.applicationId);
		}
		if(this.componentType == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeInt(this.componentType);
		}
		if(this.createdDatetime == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(this.createdDatetime);
		}
		if(this.modifiedDatetime == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(this.modifiedDatetime);
		}
		if(this.createdBy == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(this.createdBy);
		}
		if(this.modifiedBy == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(this.modifiedBy);
		}
	}
	
	/**
	 * Mirrors writeExternal field by field, and takes any marker other than 112 to mean a value
	 * follows. A field whose marker is 112 is left untouched, so it is null only on a fresh
	 * instance. parentDataSet and the linked beans are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		byte indicator0 = in.readByte();
		if(indicator0 != 112 ){
			this.applicationId = in.readLong();
		}
		byte indicator1 = in.readByte();
		if(indicator1 != 112 ){
			this.componentType = in.readInt();
		}
		byte indicator2 = in.readByte();
		if(indicator2 != 112 ){
			this.createdDatetime = in.readLong();
		}
		byte indicator3 = in.readByte();
		if(indicator3 != 112 ){
			this.modifiedDatetime = in.readLong();
		}
		byte indicator4 = in.readByte();
		if(indicator4 != 112 ){
			this.createdBy = in.readLong();
		}
		byte indicator5 = in.readByte();
		if(indicator5 != 112 ){
			this.modifiedBy = in.readLong();
		}
	}
	/**
	 * Equality predicate on APPLICATION_ID. The last argument is the operator code that evaluate
	 * switches on, 0 here.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId){
		return new BeanPredicate("App_Property_Tracking","APPLICATION_ID",applicationId,0);
	}
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId){
		return new BeanPredicate("App_Property_Tracking","APPLICATION_ID",applicationId,4);
	}
	public static BeanPredicate applicationIdGreaterThan(Long applicationId){
		return new BeanPredicate("App_Property_Tracking","APPLICATION_ID",applicationId,5);
	}
	/**
	 * The In and NotIn forms carry a list, which evaluate handles as a Collection for codes 8 and
	 * 9.
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId){
		return new BeanPredicate("App_Property_Tracking","APPLICATION_ID",applicationId,8);
	}
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId){
		return new BeanPredicate("App_Property_Tracking","APPLICATION_ID",applicationId,6);
	}
	public static BeanPredicate applicationIdLessThan(Long applicationId){
		return new BeanPredicate("App_Property_Tracking","APPLICATION_ID",applicationId,7);
	}
	public static BeanPredicate applicationIdNotEqual(Long applicationId){
		return new BeanPredicate("App_Property_Tracking","APPLICATION_ID",applicationId,1);
	}
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId){
		return new BeanPredicate("App_Property_Tracking","APPLICATION_ID",applicationId,9);
	}
	/**
	 * Component type predicates take Integer values, matching the Integer casts in evaluate.
	 */
	public static BeanPredicate componentTypeEqual(Integer componentType){
		return new BeanPredicate("App_Property_Tracking","COMPONENT_TYPE",componentType,0);
	}
	public static BeanPredicate componentTypeGreaterThanOrEqual(Integer componentType){
		return new BeanPredicate("App_Property_Tracking","COMPONENT_TYPE",componentType,4);
	}
	public static BeanPredicate componentTypeGreaterThan(Integer componentType){
		return new BeanPredicate("App_Property_Tracking","COMPONENT_TYPE",componentType,5);
	}
	public static BeanPredicate componentTypeIn(List<Integer> componentType){
		return new BeanPredicate("App_Property_Tracking","COMPONENT_TYPE",componentType,8);
	}
	public static BeanPredicate componentTypeLessThanOrEqual(Integer componentType){
		return new BeanPredicate("App_Property_Tracking","COMPONENT_TYPE",componentType,6);
	}
	public static BeanPredicate componentTypeLessThan(Integer componentType){
		return new BeanPredicate("App_Property_Tracking","COMPONENT_TYPE",componentType,7);
	}
	public static BeanPredicate componentTypeNotEqual(Integer componentType){
		return new BeanPredicate("App_Property_Tracking","COMPONENT_TYPE",componentType,1);
	}
	public static BeanPredicate componentTypeNotIn(List<Integer> componentType){
		return new BeanPredicate("App_Property_Tracking","COMPONENT_TYPE",componentType,9);
	}
	/**
	 * Datetime predicates compare the raw Long values, and evaluate applies them without
	 * conversion.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime){
		return new BeanPredicate("App_Property_Tracking","CREATED_DATETIME",createdDatetime,0);
	}
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime){
		return new BeanPredicate("App_Property_Tracking","CREATED_DATETIME",createdDatetime,4);
	}
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime){
		return new BeanPredicate("App_Property_Tracking","CREATED_DATETIME",createdDatetime,5);
	}
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime){
		return new BeanPredicate("App_Property_Tracking","CREATED_DATETIME",createdDatetime,8);
	}
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime){
		return new BeanPredicate("App_Property_Tracking","CREATED_DATETIME",createdDatetime,6);
	}
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime){
		return new BeanPredicate("App_Property_Tracking","CREATED_DATETIME",createdDatetime,7);
	}
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime){
		return new BeanPredicate("App_Property_Tracking","CREATED_DATETIME",createdDatetime,1);
	}
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime){
		return new BeanPredicate("App_Property_Tracking","CREATED_DATETIME",createdDatetime,9);
	}
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime){
		return new BeanPredicate("App_Property_Tracking","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("App_Property_Tracking","MODIFIED_DATETIME",modifiedDatetime,4);
	}
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime){
		return new BeanPredicate("App_Property_Tracking","MODIFIED_DATETIME",modifiedDatetime,5);
	}
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime){
		return new BeanPredicate("App_Property_Tracking","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("App_Property_Tracking","MODIFIED_DATETIME",modifiedDatetime,6);
	}
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime){
		return new BeanPredicate("App_Property_Tracking","MODIFIED_DATETIME",modifiedDatetime,7);
	}
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime){
		return new BeanPredicate("App_Property_Tracking","MODIFIED_DATETIME",modifiedDatetime,1);
	}
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime){
		return new BeanPredicate("App_Property_Tracking","MODIFIED_DATETIME",modifiedDatetime,9);
	}
	/**
	 * CREATED_BY and MODIFIED_BY predicates match the stored user id, not the linked MyUsers
	 * object.
	 */
	public static BeanPredicate createdByEqual(Long createdBy){
		return new BeanPredicate("App_Property_Tracking","CREATED_BY",createdBy,0);
	}
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy){
		return new BeanPredicate("App_Property_Tracking","CREATED_BY",createdBy,4);
	}
	public static BeanPredicate createdByGreaterThan(Long createdBy){
		return new BeanPredicate("App_Property_Tracking","CREATED_BY",createdBy,5);
	}
	public static BeanPredicate createdByIn(List<Long> createdBy){
		return new BeanPredicate("App_Property_Tracking","CREATED_BY",createdBy,8);
	}
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy){
		return new BeanPredicate("App_Property_Tracking","CREATED_BY",createdBy,6);
	}
	public static BeanPredicate createdByLessThan(Long createdBy){
		return new BeanPredicate("App_Property_Tracking","CREATED_BY",createdBy,7);
	}
	public static BeanPredicate createdByNotEqual(Long createdBy){
		return new BeanPredicate("App_Property_Tracking","CREATED_BY",createdBy,1);
	}
	public static BeanPredicate createdByNotIn(List<Long> createdBy){
		return new BeanPredicate("App_Property_Tracking","CREATED_BY",createdBy,9);
	}
	public static BeanPredicate modifiedByEqual(Long modifiedBy){
		return new BeanPredicate("App_Property_Tracking","MODIFIED_BY",modifiedBy,0);
	}
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy){
		return new BeanPredicate("App_Property_Tracking","MODIFIED_BY",modifiedBy,4);
	}
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy){
		return new BeanPredicate("App_Property_Tracking","MODIFIED_BY",modifiedBy,5);
	}
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy){
		return new BeanPredicate("App_Property_Tracking","MODIFIED_BY",modifiedBy,8);
	}
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy){
		return new BeanPredicate("App_Property_Tracking","MODIFIED_BY",modifiedBy,6);
	}
	public static BeanPredicate modifiedByLessThan(Long modifiedBy){
		return new BeanPredicate("App_Property_Tracking","MODIFIED_BY",modifiedBy,7);
	}
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy){
		return new BeanPredicate("App_Property_Tracking","MODIFIED_BY",modifiedBy,1);
	}
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy){
		return new BeanPredicate("App_Property_Tracking","MODIFIED_BY",modifiedBy,9);
	}
	/**
	 * Join with WebApplication as the base table and this table as the referenced table, matching
	 * APPLICATION_ID to APPLICATION_ID. joinType is passed through unchanged.
	 */
	public static Join getApplicationIdJoin(int joinType){
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		String[] refColumns = new String[]{"APPLICATION_ID"};
		return new Join("WebApplication","App_Property_Tracking",baseColumns,refColumns,joinType);
	}
	/**
	 * Same column pairing with the tables swapped, so this table is the base.
	 */
	public static Join getReversedApplicationIdJoin(int joinType){
		String[] refColumns = new String[]{"APPLICATION_ID"};
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		return new Join("App_Property_Tracking","WebApplication",baseColumns,refColumns,joinType);
	}
	/**
	 * An alias is applied only when it is non-null and non-empty; otherwise the plain table name
	 * is used. For example, baseTableAlias "w" with a null refTableAlias joins WebApplication as w
	 * to an unaliased App_Property_Tracking.
	 */
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		String[] refColumns = new String[]{"APPLICATION_ID"};
		Table baseTable = null;
		Table refTable = null;
		if((baseTableAlias != null)&&(!baseTableAlias.isEmpty())){
			baseTable = new Table("WebApplication",baseTableAlias);
		}else{
			baseTable = new Table("WebApplication");
		}
		if((refTableAlias != null)&&(!refTableAlias.isEmpty())){
			refTable = new Table("App_Property_Tracking",refTableAlias);
		}else{
			refTable = new Table("App_Property_Tracking");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Here baseTableAlias names App_Property_Tracking and refTableAlias names WebApplication, the
	 * reverse of the non-reversed overload.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = new String[]{"APPLICATION_ID"};
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		Table baseTable = null;
		Table refTable = null;
		if((refTableAlias != null)&&(!refTableAlias.isEmpty())){
			refTable = new Table("WebApplication",refTableAlias);
		}else{
			refTable = new Table("WebApplication");
		}
		if((baseTableAlias != null)&&(!baseTableAlias.isEmpty())){
			baseTable = new Table("App_Property_Tracking",baseTableAlias);
		}else{
			baseTable = new Table("App_Property_Tracking");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Links MyUsers.USER_ID, as the base, to this table's CREATED_BY column.
	 */
	public static Join getCreatedByJoin(int joinType){
		String[] baseColumns = new String[]{"USER_ID"};
		String[] refColumns = new String[]{"CREATED_BY"};
		return new Join("MyUsers","App_Property_Tracking",baseColumns,refColumns,joinType);
	}
	public static Join getReversedCreatedByJoin(int joinType){
		String[] refColumns = new String[]{"USER_ID"};
		String[] baseColumns = new String[]{"CREATED_BY"};
		return new Join("App_Property_Tracking","MyUsers",baseColumns,refColumns,joinType);
	}
	public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"USER_ID"};
		String[] refColumns = new String[]{"CREATED_BY"};
		Table baseTable = null;
		Table refTable = null;
		if((baseTableAlias != null)&&(!baseTableAlias.isEmpty())){
			baseTable = new Table("MyUsers",baseTableAlias);
		}else{
			baseTable = new Table("MyUsers");
		}
		if((refTableAlias != null)&&(!refTableAlias.isEmpty())){
			refTable = new Table("App_Property_Tracking",refTableAlias);
		}else{
			refTable = new Table("App_Property_Tracking");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * As in the other reversed forms, baseTableAlias applies to this table and refTableAlias to
	 * MyUsers.
	 */
	public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = new String[]{"USER_ID"};
		String[] baseColumns = new String[]{"CREATED_BY"};
		Table baseTable = null;
		Table refTable = null;
		if((refTableAlias != null)&&(!refTableAlias.isEmpty())){
			refTable = new Table("MyUsers",refTableAlias);
		}else{
			refTable = new Table("MyUsers");
		}
		if((baseTableAlias != null)&&(!baseTableAlias.isEmpty())){
			baseTable = new Table("App_Property_Tracking",baseTableAlias);
		}else{
			baseTable = new Table("App_Property_Tracking");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Same shape as the CREATED_BY join, but on MODIFIED_BY. The alias overloads let both user
	 * joins appear in one query under different MyUsers aliases.
	 */
	public static Join getModifiedByJoin(int joinType){
		String[] baseColumns = new String[]{"USER_ID"};
		String[] refColumns = new String[]{"MODIFIED_BY"};
		return new Join("MyUsers","App_Property_Tracking",baseColumns,refColumns,joinType);
	}
	public static Join getReversedModifiedByJoin(int joinType){
		String[] refColumns = new String[]{"USER_ID"};
		String[] baseColumns = new String[]{"MODIFIED_BY"};
		return new Join("App_Property_Tracking","MyUsers",baseColumns,refColumns,joinType);
	}
	public static Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"USER_ID"};
		String[] refColumns = new String[]{"MODIFIED_BY"};
		Table baseTable = null;
		Table refTable = null;
		if((baseTableAlias != null)&&(!baseTableAlias.isEmpty())){
			baseTable = new Table("MyUsers",baseTableAlias);
		}else{
			baseTable = new Table("MyUsers");
		}
		if((refTableAlias != null)&&(!refTableAlias.isEmpty())){
			refTable = new Table("App_Property_Tracking",refTableAlias);
		}else{
			refTable = new Table("App_Property_Tracking");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * baseTableAlias applies to App_Property_Tracking and refTableAlias to MyUsers, mirroring
	 * getReversedCreatedByJoin.
	 */
	public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = new String[]{"USER_ID"};
		String[] baseColumns = new String[]{"MODIFIED_BY"};
		Table baseTable = null;
		Table refTable = null;
		if((refTableAlias != null)&&(!refTableAlias.isEmpty())){
			refTable = new Table("MyUsers",refTableAlias);
		}else{
			refTable = new Table("MyUsers");
		}
		if((baseTableAlias != null)&&(!baseTableAlias.isEmpty())){
			baseTable = new Table("App_Property_Tracking",baseTableAlias);
		}else{
			baseTable = new Table("App_Property_Tracking");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
