/*
 * Represents one row of the Group_Applications table, identified by an application ID and a group
 * ID together, and lets that row be loaded, compared, serialized, filtered and joined. Values come
 * in through update from a persistence Row or an EntityRow. updateRelations then finds the
 * matching WebApplication and MyGroups entities in the shared parent EntityDataSet and records the
 * links there. GroupApplicationsEntityKey gives a value-based key for data-set lookups. The static
 * BeanPredicate factories use the same operator codes as evaluate, so a predicate built here can
 * be tested against an instance.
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

public class Group_Applications implements Entity, Externalizable {
static final long serialVersionUID = 1874339223L;
	
    /**
     * Cached hash, where -1 means not yet computed. The first hashCode call adds the hash of each
     * non-null ID to this starting value.
     */
    private int hashCode = -1;
    
    /**
     * Data set this entity belongs to, searched by updateRelations. writeExternal does not write
     * it, so a deserialized instance has it null until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet; 
    
	/**
	 * Externalizable deserialization needs this public no-argument constructor; it builds an empty
	 * instance that readExternal then fills.
	 */
	public Group_Applications(){
		this.hashCode = -1;
    }
    public Group_Applications(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
    }
	/**
	 * Copies only the two IDs. The foreign-key beans and the cached hash are not carried over, so
	 * the copy needs updateRelations against its new data set to link them again.
	 */
	public Group_Applications(EntityDataSet parentDataSet,Group_Applications entity){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.applicationId = entity.getApplicationId();
		this.groupId = entity.getGroupId();
    }
	
	    /**
	     * Immutable value key for this table. Two keys are equal exactly when both IDs match,
	     * which lets the data set look up an entity without holding the entity itself.
	     */
	    public static class GroupApplicationsEntityKey implements Entity.EntityKey {
    	private final int hashcode;
    	
		private final long applicationId;
		private final long groupId;
    
		/**
		 * Takes the key values in primary-key column order: application ID, then group ID. Any
		 * count other than two throws, and a null or non-Long element fails at the cast or
		 * unboxing.
		 */
		protected GroupApplicationsEntityKey ( Object... pkColArray ) {
			
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.applicationId = (Long)pkColArray[0];
			this.groupId = (Long)pkColArray[1];

			// The hash starts at -1 and adds both parts: for IDs 5 and 7 it is -1 + 5 + 7 = 11. It
			// cannot change afterwards because both fields are final.
			int hashValue = -1;
			hashValue += Long.hashCode(applicationId);
			hashValue += Long.hashCode(groupId);
			hashcode = hashValue;
		}
		
		/**
		 * Computes the same hash as the varargs constructor, so keys built either way for the same
		 * pair are equal and hash alike.
		 */
		public GroupApplicationsEntityKey (long applicationId,long groupId){
			this.applicationId = applicationId;
			this.groupId = groupId;
			int hashValue = -1;
			hashValue += Long.hashCode(applicationId);
			hashValue += Long.hashCode(groupId); hashcode = hashValue;
		}
		
		@Override
		public boolean equals(Object object){
			if(object == null){
				return false;
			}
    		
    		if(this == object) {
    			return true;
    		}
    		
    		if(!(object instanceof GroupApplicationsEntityKey)){
    			return false;
    		}
    		
    		GroupApplicationsEntityKey passedEntityKey = (GroupApplicationsEntityKey) object;
			
			// Compares primitive longs, so equality rests only on the two ID values.
			if(this.applicationId != passedEntityKey.applicationId ){
				return false;
			}
			if(this.groupId != passedEntityKey.groupId ){
				return false;
			}
			return true;
			
		}

		@Override
		public int hashCode() {
			return hashcode;
		}
		
		@Override
		public String toString(){
			// Writes both IDs in key order; for IDs 5 and 7 the result is [5,7].
			StringBuilder sb = new StringBuilder();
			final String leftBrace = "["; 	final String rightBrace = "]";   final String comma = ",";
			
			sb.append(leftBrace);
			
			sb.append(this.applicationId); sb.append(comma); 
			 sb.append(this.groupId); 
			
			sb.append(rightBrace);
			return sb.toString();
		}
		
	} // GroupApplicationsEntityKey class ends 


	@Override
	public Entity getCopy(EntityDataSet parentDataSet){

		// Returns a copy made by the copying constructor, tied to the given data set rather than
		// this one.
		return new Group_Applications(parentDataSet,this);
		
	}

	@Override
	public String getTableNameInDataBase(){ 
		return "Group_Applications"; 
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey(){ 
		// The order must match the varargs key constructor. A null ID here makes that constructor
		// throw when it unboxes the value.
		Object[] pkValues = { this.applicationId, this.groupId };
		GroupApplicationsEntityKey entityKey = new GroupApplicationsEntityKey( pkValues );
		return entityKey; 
	}

	@Override
	public Row getRowWithPK() {
		// The simple class name is used as the row's table name, the same string
		// getTableNameInDataBase returns.
		Row row = new Row( Group_Applications.class.getSimpleName() );
		row.set( "APPLICATION_ID", this.applicationId );
		row.set( "GROUP_ID", this.groupId );
		return row; 
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		// Starts with a criterion on APPLICATION_ID, then ANDs a criterion on GROUP_ID, so the
		// result matches only the row with both IDs.
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		{
			Column APPLICATION_IDColumn = new Column( "Group_Applications" ,"APPLICATION_ID" );   
			pkCriteria = new Criteria( APPLICATION_IDColumn, this.applicationId , 0 );
		}
		{
			Column GROUP_IDColumn = new Column( "Group_Applications" ,"GROUP_ID" );   
			pkCriteria = pkCriteria.and(new Criteria( GROUP_IDColumn, this.groupId , 0 ));
		}
		return pkCriteria;
	}
    

    
	
	//constants containing column details
	private static String []pkColumns =  {  "APPLICATION_ID" , "GROUP_ID"  };

	
    
	/**
	 * Primary-key values. They are boxed, so each can be null until update or a setter fills it.
	 */
	private java.lang.Long applicationId;
    private java.lang.Long groupId;
    
	// Foreign key variables and relationship columns
    
	private WebApplication applicationIdBean; 
    
	private MyGroups groupIdBean; 
    
	/**
	 * Returns the shared static array itself, so callers see the column order the key constructors
	 * expect.
	 */
	public static String [] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Returns true only if every name given is one of the two key columns. An empty argument list
	 * returns true, and an unknown name returns false.
	 */
	public static boolean isPrimaryKey(String ...columnNames){
    	for(int colCount = 0; colCount < columnNames.length; colCount++){
    		if(!ArrayUtils.contains(pkColumns, columnNames[colCount])){
    			return false;
    		}
    	}
    	return true;
    	
    }
	
	/**
	 * Looks up a value by database column name; any other name yields null.
	 */
	@Override
	public java.lang.Object get(String columnName) {
		if ("APPLICATION_ID".equals(columnName)){
    		return this.getApplicationId();
		}else if ("GROUP_ID".equals(columnName)){
    		return this.getGroupId();
		}
		return null;
	}
	
	public void setApplicationId(Long applicationId) {
    	this.applicationId = applicationId;
    }
    

	public Long getApplicationId() {
		return this.applicationId;
	}
  
	public void setGroupId(Long groupId) {
    	this.groupId = groupId;
    }
    

	public Long getGroupId() {
		return this.groupId;
	}
  
	// Foreign Key bean setters and getters
    
	public void setApplicationIdBean(WebApplication inWebApplication){
    	this.applicationIdBean = inWebApplication;
    }
    
	public WebApplication getApplicationIdBean(){
    	return this.applicationIdBean;
    }
    
	public void setGroupIdBean(MyGroups inMyGroups){
    	this.groupIdBean = inMyGroups;
    }
    
	public MyGroups getGroupIdBean(){
    	return this.groupIdBean;
    }
    
	
	
	
	/**
	 * allPredicate accepts an object only when both the application ID test and the group ID test
	 * succeed.
	 */
	public static Predicate getPKPredicate(java.lang.Long applicationId,java.lang.Long groupId) {
		return PredicateUtils.allPredicate( new Predicate[]{ applicationIdEqual( applicationId ), groupIdEqual( groupId ) });
	}
		
    @Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
    	
    	// A null row is ignored and leaves the current values in place.
    	if(row == null){
    		return;
    	}
    	
    	// Rejects rows from any other table before their values are cast to Long.
    	if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
    		throw new IllegalArgumentException("Tablenames do not match");
    	}
    	
		// Overwrites both columns, writing null where the row holds no value.
		this.setApplicationId((Long)row.get("APPLICATION_ID"));
		this.setGroupId((Long)row.get("GROUP_ID"));
    }
	
    @Override
	public void update(EntityRow row) throws SQLException{
    	if(row != null){

	    	if(!row.getTableName().equals(this.getTableNameInDataBase())){
	    		throw new IllegalArgumentException("Table names do not match");
	    	}

	    	// Column index 0 holds APPLICATION_ID and index 1 holds GROUP_ID. A complete row sets
	    	// both; a partial row changes only the columns it carries and keeps the rest.
	    	if(row.allColumnValuesPresent()){
	    		this.setApplicationId((Long)row.get(0)); // APPLICATION_ID
		    	this.setGroupId((Long)row.get(1)); // GROUP_ID
    		}else{
				if(row.isColumnValuePresent(0)){
	    			this.setApplicationId((Long)row.get(0)); // APPLICATION_ID
				}
				if(row.isColumnValuePresent(1)){
	    			this.setGroupId((Long)row.get(1)); // GROUP_ID
				}
    		}
    	}
    }
    
	//Method to update all the relationship IDs present in the bean
	@Override
	public void updateRelations(){ 
	
		// Relational field update for applicationIdBean
			
		WebApplication groupApplicationsFkEntity = null;
		
		
		// With a null ID nothing is looked up, and any bean set earlier stays. When the ID is set,
		// parentDataSet must not be null.
		if((this.applicationId != null)){
		
			// If APPLICATION_ID is WebApplication's key, the entity is found by key. Otherwise it
			// is found by an equality predicate on that column.
			if(WebApplication.isPrimaryKey("APPLICATION_ID")){
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
				groupApplicationsFkEntity = 
					(WebApplication)parentDataSet.getEntity(WebApplication.class.getSimpleName(), key);
			}else{
				BeanPredicate groupApplicationsFkPredicate = WebApplication.applicationIdEqual(this.applicationId);
				groupApplicationsFkEntity = 
					(WebApplication)parentDataSet.getEntity(groupApplicationsFkPredicate);
			}
		}
		// Only a found entity replaces the bean and is registered in the data set's relation index
		// under APPLICATION_ID.
		if(groupApplicationsFkEntity != null ){
			this.setApplicationIdBean(groupApplicationsFkEntity);
			parentDataSet.updateRelationIndex(groupApplicationsFkEntity, Group_Applications.this, "APPLICATION_ID");
		}
		// Relational field update for groupIdBean
			
		MyGroups groupApplicationsFk1Entity = null;
		
		
		if((this.groupId != null)){
		
			// Same choice for MyGroups: look up by key when GROUP_ID is its primary key, otherwise
			// by predicate.
			if(MyGroups.isPrimaryKey("GROUP_ID")){
				MyGroups.MyGroupsEntityKey key = new MyGroups.MyGroupsEntityKey(this.groupId);
				groupApplicationsFk1Entity = 
					(MyGroups)parentDataSet.getEntity(MyGroups.class.getSimpleName(), key);
			}else{
				BeanPredicate groupApplicationsFk1Predicate = MyGroups.groupIdEqual(this.groupId);
				groupApplicationsFk1Entity = 
					(MyGroups)parentDataSet.getEntity(groupApplicationsFk1Predicate);
			}
		}
		// A found group is stored and registered in the relation index under GROUP_ID.
		if(groupApplicationsFk1Entity != null ){
			this.setGroupIdBean(groupApplicationsFk1Entity);
			parentDataSet.updateRelationIndex(groupApplicationsFk1Entity, Group_Applications.this, "GROUP_ID");
		}
			}
    
	
	// Method to find whether an attribute of the entity satisfies the criteria passed
	@Override
	public boolean evaluate(String columnName,java.lang.Object value,int operator){
		// Operator codes follow the predicate factories below: 0 equal, 1 not equal, 4 and 5
		// greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 and 9 in and not in.
		if("APPLICATION_ID".equals(columnName)){
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getApplicationId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getApplicationId(), value);
				case 4:
					// Ordered comparisons cast the value to Long, so a value of another type
					// throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual( this.getApplicationId(), (java.lang.Long)value );
				case 5:
					return BeanPredicateUtil.greaterThan( this.getApplicationId(), (java.lang.Long)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getApplicationId(), (java.lang.Long)value );
				case 7:
					return BeanPredicateUtil.lessThan( this.getApplicationId(), (java.lang.Long)value );
				case 8:
					// In and not-in tests need the value to be a Collection.
					return BeanPredicateUtil.in( this.getApplicationId(), (Collection)value );
				case 9:
					return BeanPredicateUtil.notIn( this.getApplicationId(), (Collection)value );
			}
    	}else if("GROUP_ID".equals(columnName)){
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getGroupId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getGroupId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getGroupId(), (java.lang.Long)value );
				case 5:
					return BeanPredicateUtil.greaterThan( this.getGroupId(), (java.lang.Long)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getGroupId(), (java.lang.Long)value );
				case 7:
					return BeanPredicateUtil.lessThan( this.getGroupId(), (java.lang.Long)value );
				case 8:
					return BeanPredicateUtil.in( this.getGroupId(), (Collection)value );
				case 9:
					return BeanPredicateUtil.notIn( this.getGroupId(), (Collection)value );
			}
    	}
		// An unknown column, or an operator code not handled above (such as 2 or 3), evaluates to
		// false.
		return false;
	}
	
	//equals method comparing this entitybean with passed object
	
    @Override
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		
		if(this == object) {
			return true;
		}
		
		if(!(object instanceof Group_Applications)){
			return false;
		}
		
		Group_Applications passedGroup_Applications = (Group_Applications)object;

		// Each ID is compared null-safely: two nulls match, one null does not, and two non-nulls
		// must be equal.
		boolean isPassedApplicationIdNull = (passedGroup_Applications.getApplicationId() == null);
		boolean isThisApplicationIdNull = this.applicationId == null;
		
		if(!isPassedApplicationIdNull && !isThisApplicationIdNull){
			if(!passedGroup_Applications.getApplicationId().equals(this.applicationId)){
				return false;
			}
		}else if(isPassedApplicationIdNull != isThisApplicationIdNull){
			return false;
		}
		

		boolean isPassedGroupIdNull = (passedGroup_Applications.getGroupId() == null);
		boolean isThisGroupIdNull = this.groupId == null;
		
		if(!isPassedGroupIdNull && !isThisGroupIdNull){
			if(!passedGroup_Applications.getGroupId().equals(this.groupId)){
				return false;
			}
		}else if(isPassedGroupIdNull != isThisGroupIdNull){
			return false;
		}
		

		return true;
	}
	
    @Override
	public int hashCode(){
		// While the cached value is -1 the sum is computed from the current IDs. For IDs 5 and 7
		// the result is 11. If both IDs are null the sum stays -1 and is recomputed on every call.
		if(hashCode == -1){
			if(this.applicationId != null){
				hashCode += this.applicationId.hashCode();
			}
			if(this.groupId != null){
				hashCode += this.groupId.hashCode();
			}
		}
		return this.hashCode;
	}
	
    @Override
	public String toString(){
		// For IDs 5 and 7 this produces Group_Applications={APPLICATION_ID=5,GROUP_ID=7}.
		final String equal = "="; final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()); sb.append(equal); sb.append("{");
		sb.append("APPLICATION_ID");    sb.append(equal);    sb.append(this.getApplicationId()); sb.append(comma);
		sb.append("GROUP_ID");    sb.append(equal);    sb.append(this.getGroupId());
		sb.append("}");
		return sb.toString();
	}
	
	// Externalizable interface methods; 112 marks a null value, 115 a long value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		// Each ID is written as a marker byte, followed by the long only when the ID is present.
		// readExternal must read them back in this same order.
		if(this.applicationId == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(this.applicationId);
		}
		if(this.groupId == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(this.groupId);
		}
	}
	
   	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// Any marker other than 112 is followed by a long. On 112 the field is left as it was,
		// which is null for an instance made by the no-argument constructor.
		if(!(in.readByte() ==  112)){
			this.applicationId = in.readLong();
		}
		if(!(in.readByte() ==  112)){
			this.groupId = in.readLong();
		}
	}
	
	
	/**
	 * Builds an equality predicate with code 0 on APPLICATION_ID, the same code evaluate handles.
	 */
	public static BeanPredicate applicationIdEqual (java.lang.Long applicationId){
		return new BeanPredicate(Group_Applications.class.getSimpleName(), "APPLICATION_ID", applicationId,
									0);
	}
	
	
	public static BeanPredicate applicationIdGreaterThanOrEqual (java.lang.Long applicationId){
		return new BeanPredicate(Group_Applications.class.getSimpleName(), "APPLICATION_ID", applicationId,
									4);
	}
	
	
	public static BeanPredicate applicationIdGreaterThan (java.lang.Long applicationId){
		return new BeanPredicate(Group_Applications.class.getSimpleName(), "APPLICATION_ID", applicationId,
									5);
	}	
	
	
	/**
	 * Takes a list of IDs and uses code 8. evaluate needs a Collection for this code.
	 */
	public static BeanPredicate applicationIdIn (List<Long> applicationId){
		return new BeanPredicate(Group_Applications.class.getSimpleName(), "APPLICATION_ID", applicationId,
									 8);
	}
	
	
	public static BeanPredicate applicationIdLessThanOrEqual (java.lang.Long applicationId){
		return new BeanPredicate(Group_Applications.class.getSimpleName(), "APPLICATION_ID", applicationId,
									6);
	}
	
	
	public static BeanPredicate applicationIdLessThan (java.lang.Long applicationId){
		return new BeanPredicate(Group_Applications.class.getSimpleName(), "APPLICATION_ID", applicationId,
									7);
	}
	
	
	public static BeanPredicate applicationIdNotEqual (java.lang.Long applicationId){
		return new BeanPredicate(Group_Applications.class.getSimpleName(), "APPLICATION_ID", applicationId,
									1);
	}
	
	
	/**
	 * Code 9, the negation of the in test, also takes a list.
	 */
	public static BeanPredicate applicationIdNotIn (List<Long> applicationId){
		return new BeanPredicate(Group_Applications.class.getSimpleName(), "APPLICATION_ID", applicationId,
									9);
	}
	
	
	/**
	 * The GROUP_ID factories use the same codes as the APPLICATION_ID ones above.
	 */
	public static BeanPredicate groupIdEqual (java.lang.Long groupId){
		return new BeanPredicate(Group_Applications.class.getSimpleName(), "GROUP_ID", groupId,
									0);
	}
	
	
	public static BeanPredicate groupIdGreaterThanOrEqual (java.lang.Long groupId){
		return new BeanPredicate(Group_Applications.class.getSimpleName(), "GROUP_ID", groupId,
									4);
	}
	
	
	public static BeanPredicate groupIdGreaterThan (java.lang.Long groupId){
		return new BeanPredicate(Group_Applications.class.getSimpleName(), "GROUP_ID", groupId,
									5);
	}	
	
	
	public static BeanPredicate groupIdIn (List<Long> groupId){
		return new BeanPredicate(Group_Applications.class.getSimpleName(), "GROUP_ID", groupId,
									 8);
	}
	
	
	public static BeanPredicate groupIdLessThanOrEqual (java.lang.Long groupId){
		return new BeanPredicate(Group_Applications.class.getSimpleName(), "GROUP_ID", groupId,
									6);
	}
	
	
	public static BeanPredicate groupIdLessThan (java.lang.Long groupId){
		return new BeanPredicate(Group_Applications.class.getSimpleName(), "GROUP_ID", groupId,
									7);
	}
	
	
	public static BeanPredicate groupIdNotEqual (java.lang.Long groupId){
		return new BeanPredicate(Group_Applications.class.getSimpleName(), "GROUP_ID", groupId,
									1);
	}
	
	
	public static BeanPredicate groupIdNotIn (List<Long> groupId){
		return new BeanPredicate(Group_Applications.class.getSimpleName(), "GROUP_ID", groupId,
									9);
	}
	
	
	// queryUtil methods.
	public static Join getApplicationIdJoin(int joinType){

		// Join with WebApplication as the base table and this table as the referenced one,
		// matching on APPLICATION_ID in both.
		String[] baseColumns = new String[]{ "APPLICATION_ID" };
		String[] refColumns = new String[]{ "APPLICATION_ID" };
		
		Join join = new Join( WebApplication.class.getSimpleName(), Group_Applications.class.getSimpleName(),
		                                               baseColumns, refColumns, joinType );
		
		return join;
		
	}
	
	public static Join getReversedApplicationIdJoin(int joinType){
		
		// Same columns as the join above, with the two tables swapped so this table is the base.
		String[] refColumns = new String[]{ "APPLICATION_ID" };
		String[] baseColumns = new String[]{ "APPLICATION_ID" };
		
		Join join = new Join( Group_Applications.class.getSimpleName(), WebApplication.class.getSimpleName(),
		                                               baseColumns, refColumns, joinType );
		
		return join;
		
	}
	
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		
		String[] baseColumns = new String[]{ "APPLICATION_ID" };
		String[] refColumns = new String[]{ "APPLICATION_ID" };
		
		// A null or empty alias gives an unaliased Table. Here the base alias applies to
		// WebApplication and the ref alias to this table.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table( WebApplication.class.getSimpleName() ):
			new Table( WebApplication.class.getSimpleName(), baseTableAlias );
				
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table( Group_Applications.class.getSimpleName() ):
			new Table( Group_Applications.class.getSimpleName(), refTableAlias );
		
		Join join = new Join( baseTable, refTable,
		                                               baseColumns, refColumns, joinType );
		
		return join;
		
	}
	
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		
		String[] refColumns = new String[]{ "APPLICATION_ID" };
		String[] baseColumns = new String[]{ "APPLICATION_ID" };
		
		// In the reversed form the base alias applies to this table and the ref alias to
		// WebApplication.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table( WebApplication.class.getSimpleName() ):
			new Table( WebApplication.class.getSimpleName(), refTableAlias );
				
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table( Group_Applications.class.getSimpleName() ):
			new Table( Group_Applications.class.getSimpleName(), baseTableAlias );
		
		Join join = new Join( baseTable, refTable,
		                                               baseColumns, refColumns, joinType );
		
		return join;
		
	}
	
	public static Join getGroupIdJoin(int joinType){

		// Join with MyGroups as the base table and this table as the referenced one, matching on
		// GROUP_ID.
		String[] baseColumns = new String[]{ "GROUP_ID" };
		String[] refColumns = new String[]{ "GROUP_ID" };
		
		Join join = new Join( MyGroups.class.getSimpleName(), Group_Applications.class.getSimpleName(),
		                                               baseColumns, refColumns, joinType );
		
		return join;
		
	}
	
	public static Join getReversedGroupIdJoin(int joinType){
		
		// Swaps the two tables of the GROUP_ID join so this table is the base.
		String[] refColumns = new String[]{ "GROUP_ID" };
		String[] baseColumns = new String[]{ "GROUP_ID" };
		
		Join join = new Join( Group_Applications.class.getSimpleName(), MyGroups.class.getSimpleName(),
		                                               baseColumns, refColumns, joinType );
		
		return join;
		
	}
	
	public static Join getGroupIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		
		String[] baseColumns = new String[]{ "GROUP_ID" };
		String[] refColumns = new String[]{ "GROUP_ID" };
		
		// A null or empty alias means no alias. The base alias goes to MyGroups and the ref alias
		// to this table.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table( MyGroups.class.getSimpleName() ):
			new Table( MyGroups.class.getSimpleName(), baseTableAlias );
				
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table( Group_Applications.class.getSimpleName() ):
			new Table( Group_Applications.class.getSimpleName(), refTableAlias );
		
		Join join = new Join( baseTable, refTable,
		                                               baseColumns, refColumns, joinType );
		
		return join;
		
	}
	
	public static Join getReversedGroupIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		
		String[] refColumns = new String[]{ "GROUP_ID" };
		String[] baseColumns = new String[]{ "GROUP_ID" };
		
		// Reversed form: the base alias goes to this table and the ref alias to MyGroups.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table( MyGroups.class.getSimpleName() ):
			new Table( MyGroups.class.getSimpleName(), refTableAlias );
				
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table( Group_Applications.class.getSimpleName() ):
			new Table( Group_Applications.class.getSimpleName(), baseTableAlias );
		
		Join join = new Join( baseTable, refTable,
		                                               baseColumns, refColumns, joinType );
		
		return join;
		
	}
	
	
}
