/*
 * Holds one row of the User_View_Comps table as an in-memory entity: three Long key columns (user,
 * view, view component) and an optional SUBVIEW_COMPONENT_ID. Values come in through update from a
 * Row or an EntityRow. They are read back by column name through get and evaluate, and written out
 * as a Row, a key Criteria or an Externalizable byte stream. updateRelations uses the shared
 * parentDataSet to find the referenced MyUsers, AppCreator_Views and View_Component entities, then
 * links them both on this object and in the data set's relation index. Equality, hashing and
 * UserViewCompsEntityKey use only the three key columns, and static helpers build BeanPredicate
 * filters and Join objects for this table.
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

public class User_View_Comps implements Entity , Externalizable
{
	
	/**
	 * Java serialization checks this against the class descriptor in the stream, even though the
	 * field data itself is written by writeExternal.
	 */
	static final long serialVersionUID = -970502134L;

	/**
	 * Cache for hashCode(); -1 means "not computed yet", and every constructor resets it to that
	 * value.
	 */
	private int hashCode = -1;
	
	/**
	 * Data set that owns this entity; updateRelations looks up related entities and records
	 * relation links through it, so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs this public no-argument constructor: deserialization creates the object
	 * here and then calls readExternal, so parentDataSet stays null until setParentDataSet is
	 * called.
	 */
	public User_View_Comps(){
		super();
		hashCode = -1;
	}
	
 	/**
 	 * Creates an empty entity attached to a data set; all four column values start as null.
 	 */
 	public User_View_Comps(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
 	
 	/**
 	 * Copies the four column values from entity into a new object owned by parentDataSet; the
 	 * related-entity references (userIdBean and the others) are not copied and start as null.
 	 */
 	public User_View_Comps(EntityDataSet parentDataSet,User_View_Comps entity){
		User_View_Comps user_View_Comps = entity;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		viewComponentId = user_View_Comps.getViewComponentId();
		userId = user_View_Comps.getUserId();
		viewId = user_View_Comps.getViewId();
		subviewComponentId = user_View_Comps.getSubviewComponentId();
  	}
 	
 	/**
 	 * Immutable value key over the three key columns, used to find this entity in a data set; its
 	 * hash matches the entity's own hashCode for the same non-null values.
 	 */
 	public static class UserViewCompsEntityKey implements EntityKey { 	 
  		private final long userId;
 
		private final long viewId;
 
		private final long viewComponentId;
 
		private final int hashcode;
 		
  		/**
  		 * Expects exactly three values in the order user, view, view component; any other count
  		 * throws, and an element that is not a Long fails the cast with ClassCastException.
  		 */
  		protected UserViewCompsEntityKey(Object ...pkColArray ) {
  			
             if(pkColArray.length != 3 ) {
	             throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
             }
  			// The Long is unboxed into a primitive field, so a null element throws
  			// NullPointerException here.
  			this.userId = (Long) pkColArray[0];
  			this.viewId = (Long) pkColArray[1];
  			this.viewComponentId = (Long) pkColArray[2];
  			// Hash is -1 plus the three Long hashes; for example userId 5, viewId 7,
  			// viewComponentId 9 gives -1+5+7+9 = 20.
  			int hashValue= -1;
						hashValue += Long.hashCode(this.userId);
						hashValue += Long.hashCode(this.viewId);
						hashValue += Long.hashCode(this.viewComponentId);
  			this.hashcode=hashValue;
  		}
		
		/**
		 * Same layout and hash as the varargs constructor, but it takes primitives, so nulls and
		 * wrong types cannot reach it.
		 */
		public UserViewCompsEntityKey(long userId,long viewId,long viewComponentId	) {	

			this.userId = userId;
			this.viewId = viewId;
			this.viewComponentId = viewComponentId;
			int hashValue= -1;
									hashValue += Long.hashCode(this.userId);
									hashValue += Long.hashCode(this.viewId);
									hashValue += Long.hashCode(this.viewComponentId);
			this.hashcode=hashValue;
		}
  		
		/**
		 * Two keys are equal only when all three primitive ids match; the cached hash is not
		 * compared.
		 */
		public boolean equals(Object object){		
			if (object == null) {    
				return false;  
			}  			
			if (this == object) {    
				return true;  
			}	
  			if (!(object instanceof UserViewCompsEntityKey)) {  
			 return false;   
			}  			
			UserViewCompsEntityKey passedEntityKey = (UserViewCompsEntityKey)object;    
			if(this.userId != passedEntityKey.userId){
				return false;
			}
 
			if(this.viewId != passedEntityKey.viewId){
				return false;
			}
 
			if(this.viewComponentId != passedEntityKey.viewComponentId){
				return false;
			}
 			return true;
		}
		
		public int hashCode() {
			return this.hashcode;
		}
		
		/**
		 * Renders the ids in user, view, component order, for example "[5,7,9]".
		 */
		public String toString(){
        	StringBuilder sb=new StringBuilder();
        	String leftBrace="[";
				String rightBrace="]";
				String comma=",";
			sb.append(leftBrace);
				sb.append(this.userId);
				sb.append(comma);
				sb.append(this.viewId);
				sb.append(comma);
				sb.append(this.viewComponentId);
			sb.append(rightBrace);
			return sb.toString();
        }	
	}
 	/**
 	 * Produces a detached copy for another data set through the copy constructor, so
 	 * related-entity references are not carried over.
 	 */
 	public Entity getCopy(EntityDataSet parentDataSet){				
		return new User_View_Comps(parentDataSet,this);		
	}
	public String getTableNameInDataBase(){		
		return "User_View_Comps";		
	}
	public EntityDataSet getParentDataSet(){		
		return parentDataSet;	
	}
 	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	/**
	 * The array order user, view, view component must match the key constructor's order; if any of
	 * the three fields is null, unboxing inside that constructor throws NullPointerException.
	 */
	public EntityKey getPrimaryKey(){
		Object [] pkValues = {userId,viewId,viewComponentId};
		return new UserViewCompsEntityKey(pkValues);						
	}
	
	/**
	 * Builds a Row that holds only the three key columns; SUBVIEW_COMPONENT_ID is left unset.
	 */
	public Row getRowWithPK(){
		Row row = new Row("User_View_Comps");
 		row.set("USER_ID",(Long)userId);
		row.set("VIEW_ID",(Long)viewId);
		row.set("VIEW_COMPONENT_ID",(Long)viewComponentId);
 		return row; 
	}
	
	/**
	 * Builds one Criteria per key column, each with comparator code 0, and chains them with and,
	 * so the result matches rows on all three values together.
	 */
	public Criteria getPrimaryKeyCriteria(){
		
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[3];
  		Column USER_IDColumn = new Column("User_View_Comps", "USER_ID");
  		pkCriteria = new Criteria(USER_IDColumn,userId,0);
 		Column VIEW_IDColumn = new Column("User_View_Comps", "VIEW_ID");
  		pkCriteria = pkCriteria.and(new Criteria(VIEW_IDColumn,viewId,0));
 		Column VIEW_COMPONENT_IDColumn = new Column("User_View_Comps", "VIEW_COMPONENT_ID");
  		pkCriteria = pkCriteria.and(new Criteria(VIEW_COMPONENT_IDColumn,viewComponentId,0));
 		return pkCriteria;
	}
 	
	/**
	 * Names of the key columns; getPKColumnDetails and isPrimaryKey both read this one shared
	 * array.
	 */
	private static String[] pkColumns = {"USER_ID","VIEW_ID","VIEW_COMPONENT_ID"};	
	
	
	/**
	 * Column values, stored as Long so that null can stand for a column with no value.
	 */
	private Long viewComponentId;
	
	private Long userId;
	
	private Long viewId;
	
	private Long subviewComponentId;
	
	
	/**
	 * Related entities found by updateRelations; they stay null until that method finds a match in
	 * parentDataSet.
	 */
	private MyUsers userIdBean;
 	
	private AppCreator_Views viewIdBean;
 	
	private View_Component viewComponentIdBean;
 	
	/**
	 * Returns the shared static array itself, not a copy, so changing its elements changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * True only when every name given is a key column, for example ("USER_ID","VIEW_ID") gives
	 * true and ("SUBVIEW_COMPONENT_ID") gives false; a call with no names returns true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String ...keys){
		for (int i = 0; i < keys.length; i++) {
				if(!ArrayUtils.contains(pkColumns,keys[i])){
					return false;
				}
			}
		return true;
	
	}
	/**
	 * Matches the exact, case-sensitive column name and returns its boxed value; any other name
	 * returns null, the same as a column whose value is null.
	 */
	public Object get(String columnName){
		if("VIEW_COMPONENT_ID".equals(columnName)){
				return getViewComponentId();		
		}
		if("USER_ID".equals(columnName)){
				return getUserId();		
		}
		if("VIEW_ID".equals(columnName)){
				return getViewId();		
		}
		if("SUBVIEW_COMPONENT_ID".equals(columnName)){
				return getSubviewComponentId();		
		}
		return null;
	}
	
	public void setViewComponentId(Long viewComponentId){
		this.viewComponentId = viewComponentId;
	
	}			
	public Long getViewComponentId(){
		return viewComponentId;
	
	}	
	public void setUserId(Long userId){
		this.userId = userId;
	
	}			
	public Long getUserId(){
		return userId;
	
	}	
	public void setViewId(Long viewId){
		this.viewId = viewId;
	
	}			
	public Long getViewId(){
		return viewId;
	
	}	
	public void setSubviewComponentId(Long subviewComponentId){
		this.subviewComponentId = subviewComponentId;
	
	}			
	public Long getSubviewComponentId(){
		return subviewComponentId;
	
	}	
 	
	public void setUserIdBean(MyUsers userIdBean){
		this.userIdBean = userIdBean;
	 

	}	
	
	public MyUsers getUserIdBean(){
		return userIdBean;
	}
	public void setViewIdBean(AppCreator_Views viewIdBean){
		this.viewIdBean = viewIdBean;
	 

	}	
	
	public AppCreator_Views getViewIdBean(){
		return viewIdBean;
	}
	public void setViewComponentIdBean(View_Component viewComponentIdBean){
		this.viewComponentIdBean = viewComponentIdBean;
	 

	}	
	
	public View_Component getViewComponentIdBean(){
		return viewComponentIdBean;
	}
   	
	/**
	 * The parameter order (viewComponentId, userId, viewId) differs from the order the predicates
	 * are built in; the combined predicate holds only when all three equality tests hold.
	 */
	public static Predicate getPKPredicate(Long viewComponentId,Long userId,Long viewId){
		return PredicateUtils.allPredicate(new Predicate[]{
					User_View_Comps.userIdEqual(userId),
					User_View_Comps.viewIdEqual(viewId),
					User_View_Comps.viewComponentIdEqual(viewComponentId)
			});
	}
	
	/**
	 * Method is used for copying the associated values to this object   
	 */	
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		
		// A null row is ignored and leaves every field unchanged.
		if(null == row){
			return;
		}
		// Compares the row's original table name exactly, so a Row for any other table throws
		// before any field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// All four columns are overwritten, so a column that is missing or null in the row sets
		// the field to null; a non-Long value throws ClassCastException.
		setViewComponentId((Long)row.get("VIEW_COMPONENT_ID"));
						
		setUserId((Long)row.get("USER_ID"));
						
		setViewId((Long)row.get("VIEW_ID"));
						
		setSubviewComponentId((Long)row.get("SUBVIEW_COMPONENT_ID"));
				
	 	return;
	}
	
	/**
	 * Method is used for copying the associated values to this object   
	 */	
	public void update(EntityRow row) throws SQLException {
		
		// A null row is ignored and leaves every field unchanged.
		if(null == row){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// EntityRow is read by position: 0 VIEW_COMPONENT_ID, 1 USER_ID, 2 VIEW_ID, 3
		// SUBVIEW_COMPONENT_ID, the same order get and toString use.
		if(row.allColumnValuesPresent()){
		
			setViewComponentId((Long) row.get(0));
						
			setUserId((Long) row.get(1));
						
			setViewId((Long) row.get(2));
						
			setSubviewComponentId((Long) row.get(3));
				
		}
		else{
		
			// With a partial row, only the positions marked present are copied, and the other
			// fields keep their current values.
			if(row.isColumnValuePresent(0)){
				setViewComponentId((Long) row.get(0));
						
			}
			
			if(row.isColumnValuePresent(1)){
				setUserId((Long) row.get(1));
						
			}
			
			if(row.isColumnValuePresent(2)){
				setViewId((Long) row.get(2));
						
			}
			
			if(row.isColumnValuePresent(3)){
				setSubviewComponentId((Long) row.get(3));
						
			}
				
		}
	 	return;
	}

	/**
	 * Method is used to update the foreignkey variables and associate relation entities with the updated values   
	 */	
	public void updateRelations(){

		
		// Each of the three blocks below works the same way: a null foreign-key field skips the
		// lookup, and parentDataSet is dereferenced only when a field is non-null.
		MyUsers userViewCompsFkEntity = null;
		if(userId != null) {
			// If the target class reports USER_ID as one of its key columns, a direct key lookup
			// is used; otherwise the data set is searched with an equality predicate.
			if(MyUsers.isPrimaryKey("USER_ID")){
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(userId);
				userViewCompsFkEntity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
			}else{
				BeanPredicate userViewCompsFkPredicate = MyUsers.userIdEqual(userId);
				userViewCompsFkEntity = (MyUsers)parentDataSet.getEntity(userViewCompsFkPredicate);
			}
		}
		// When no matching entity is found, userIdBean keeps its previous value and no relation
		// index entry is added.
		if(userViewCompsFkEntity != null) {
			this.setUserIdBean(userViewCompsFkEntity);
			// Records in the data set that the found MyUsers entity is referenced by this entity
			// through USER_ID.
			this.parentDataSet.updateRelationIndex(userViewCompsFkEntity, this, "USER_ID");
		}
		AppCreator_Views userViewCompsFk1Entity = null;
		if(viewId != null) {
			// Same lookup choice as for USER_ID: a key lookup when VIEW_ID is a key column of
			// AppCreator_Views, a predicate search otherwise.
			if(AppCreator_Views.isPrimaryKey("VIEW_ID")){
				AppCreator_Views.AppCreatorViewsEntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(viewId);
				userViewCompsFk1Entity = (AppCreator_Views)parentDataSet.getEntity("AppCreator_Views", key);
			}else{
				BeanPredicate userViewCompsFk1Predicate = AppCreator_Views.viewIdEqual(viewId);
				userViewCompsFk1Entity = (AppCreator_Views)parentDataSet.getEntity(userViewCompsFk1Predicate);
			}
		}
		if(userViewCompsFk1Entity != null) {
			this.setViewIdBean(userViewCompsFk1Entity);
			this.parentDataSet.updateRelationIndex(userViewCompsFk1Entity, this, "VIEW_ID");
		}
		View_Component userViewCompsFk3Entity = null;
		// Same lookup pattern for VIEW_COMPONENT_ID against View_Component; when no match is
		// found, viewComponentIdBean is left as it was.
		if(viewComponentId != null) {
			if(View_Component.isPrimaryKey("VIEW_COMPONENT_ID")){
				View_Component.ViewComponentEntityKey key = new View_Component.ViewComponentEntityKey(viewComponentId);
				userViewCompsFk3Entity = (View_Component)parentDataSet.getEntity("View_Component", key);
			}else{
				BeanPredicate userViewCompsFk3Predicate = View_Component.viewComponentIdEqual(viewComponentId);
				userViewCompsFk3Entity = (View_Component)parentDataSet.getEntity(userViewCompsFk3Predicate);
			}
		}
		if(userViewCompsFk3Entity != null) {
			this.setViewComponentIdBean(userViewCompsFk3Entity);
			this.parentDataSet.updateRelationIndex(userViewCompsFk3Entity, this, "VIEW_COMPONENT_ID");
		}

 	}
	
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnAlias,Object value,int comparator){
		// Picks the column by exact name, then applies the operator code; a code with no case (2
		// or 3, for example) or an unknown column name ends in return false.
		if("VIEW_COMPONENT_ID".equals(columnAlias)){
			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(this.getViewComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getViewComponentId(),value);
				case 4:
					// Range operators 4 to 7 cast value to Long, so a value of another type throws
					// ClassCastException rather than returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getViewComponentId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getViewComponentId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getViewComponentId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getViewComponentId(),(Long)value);
				case 8:
					// Operators 8 and 9 expect a Collection of values, such as the List built by
					// the In and NotIn factories.
					return BeanPredicateUtil.in(this.getViewComponentId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getViewComponentId(),(Collection) value);
			}
		}
		else if("USER_ID".equals(columnAlias)){
			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(this.getUserId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getUserId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getUserId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getUserId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getUserId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getUserId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getUserId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getUserId(),(Collection) value);
			}
		}
		else if("VIEW_ID".equals(columnAlias)){
			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(this.getViewId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getViewId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getViewId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getViewId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getViewId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getViewId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getViewId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getViewId(),(Collection) value);
			}
		}
		else if("SUBVIEW_COMPONENT_ID".equals(columnAlias)){
			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(this.getSubviewComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getSubviewComponentId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getSubviewComponentId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getSubviewComponentId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSubviewComponentId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getSubviewComponentId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getSubviewComponentId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getSubviewComponentId(),(Collection) value);
			}
		}
		return false;
	}
	
	/**
	 * Compares only the three key columns and ignores SUBVIEW_COMPONENT_ID; this matches hashCode,
	 * which hashes the same three fields.
	 */
	public boolean equals(Object object){
					
		if (object == null) {    
			return false;  
		}  				
		if (this == object) {    
			return true;  
		}	
  		if (!(object instanceof User_View_Comps)) {  
			 return false;   
		}  		
		User_View_Comps passedUser_View_Comps = (User_View_Comps)object;    
			
		// Null-safe comparison: both null counts as a match, one null and one set is a mismatch,
		// and two set values are compared with Long.equals.
		boolean isPassedUserIdNull = passedUser_View_Comps.getUserId() == null;	
 		boolean isThisUserIdNull = this.userId == null;	
 		if(!isPassedUserIdNull && !isThisUserIdNull){			
				if(!passedUser_View_Comps.getUserId().equals(this.userId)){				
					return false;				
				}	
		}		
		else if(isPassedUserIdNull != isThisUserIdNull) {		
			return false;
		}
 		
		boolean isPassedViewIdNull = passedUser_View_Comps.getViewId() == null;	
 		boolean isThisViewIdNull = this.viewId == null;	
 		if(!isPassedViewIdNull && !isThisViewIdNull){			
				if(!passedUser_View_Comps.getViewId().equals(this.viewId)){				
					return false;				
				}	
		}		
		else if(isPassedViewIdNull != isThisViewIdNull) {		
			return false;
		}
 		
		boolean isPassedViewComponentIdNull = passedUser_View_Comps.getViewComponentId() == null;	
 		boolean isThisViewComponentIdNull = this.viewComponentId == null;	
 		if(!isPassedViewComponentIdNull && !isThisViewComponentIdNull){			
				if(!passedUser_View_Comps.getViewComponentId().equals(this.viewComponentId)){				
					return false;				
				}	
		}		
		else if(isPassedViewComponentIdNull != isThisViewComponentIdNull) {		
			return false;
		}
 		
 		return true;
	}
	
	/**
	 * Hashes the key columns the same way UserViewCompsEntityKey does, skipping nulls; for ids 5,
	 * 7, 9 both give -1+5+7+9 = 20.
	 */
	public int hashCode() {
		// The sum is built on the -1 sentinel and stored on the first call while the field is -1;
		// later calls return the stored value without reading the fields again.
		if(hashCode == -1){							
			if(userId != null ) { 		
				hashCode += userId.hashCode();		
			} 
			if(viewId != null ) { 		
				hashCode += viewId.hashCode();		
			} 
			if(viewComponentId != null ) { 		
				hashCode += viewComponentId.hashCode();		
			} 
		}			
		return hashCode;
	}
	
	/**
	 * Output looks like
	 * "User_View_Comps={VIEW_COMPONENT_ID=9,USER_ID=5,VIEW_ID=7,SUBVIEW_COMPONENT_ID=null}", with
	 * null shown for unset columns.
	 */
	public String toString(){
	
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
  		sb.append(equal);
		sb.append("{");
  		sb.append("VIEW_COMPONENT_ID");
  		sb.append(equal);
		sb.append(getViewComponentId());
		sb.append(comma);
		sb.append("USER_ID");
  		sb.append(equal);
		sb.append(getUserId());
		sb.append(comma);
		sb.append("VIEW_ID");
  		sb.append(equal);
		sb.append(getViewId());
		sb.append(comma);
		sb.append("SUBVIEW_COMPONENT_ID");
  		sb.append(equal);
		sb.append(getSubviewComponentId());
 		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * This method should be implemented by the entity bean which needs to serialized 
	 * @serialData Write all the associated non primary values with the keyvalue
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
	
				
		// Writes the four columns in a fixed order (component, user, view, subview): marker byte
		// 112 for null, or marker 115 followed by the 8-byte long. For example, only
		// viewComponentId set takes 1+8+1+1+1 = 12 bytes. parentDataSet, the related entities and
		// the cached hash are not written.
		if(viewComponentId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(viewComponentId);
		}				
		if(userId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(userId);
		}				
		if(viewId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(viewId);
		}				
		if(subviewComponentId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(subviewComponentId);
		}				
	}
	
	/**
	 * This method should be implemented by the entity bean which needs to serialized 
	 * @serialData Read all the associated non primary values with the keyvalue
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
	
				
		// Reads in the same order writeExternal writes; any marker other than 112 means a long
		// follows, and a null marker leaves the field at its current value, which is null on a
		// freshly constructed instance.
		byte viewComponentIdSwitch = in.readByte();		
		if(viewComponentIdSwitch != 112){
			viewComponentId = in.readLong();	
		}		
		byte userIdSwitch = in.readByte();		
		if(userIdSwitch != 112){
			userId = in.readLong();	
		}		
		byte viewIdSwitch = in.readByte();		
		if(viewIdSwitch != 112){
			viewId = in.readLong();	
		}		
		byte subviewComponentIdSwitch = in.readByte();		
		if(subviewComponentIdSwitch != 112){
			subviewComponentId = in.readLong();	
		}		
	}
	   
	/**
	 * Factories for filters on this table; each operator code matches a case in evaluate (0 equal,
	 * 1 not equal, 4 to 7 comparisons, 8 and 9 list membership).
	 */
	public static BeanPredicate viewComponentIdEqual(Long viewComponentId){
		return new BeanPredicate("User_View_Comps","VIEW_COMPONENT_ID",viewComponentId,0);
	}
	
	public static BeanPredicate viewComponentIdGreaterThanOrEqual(Long viewComponentId){
		return new BeanPredicate("User_View_Comps","VIEW_COMPONENT_ID",viewComponentId,4);
	}
	
	public static BeanPredicate viewComponentIdGreaterThan(Long viewComponentId){
		return new BeanPredicate("User_View_Comps","VIEW_COMPONENT_ID",viewComponentId,5);
	}
	
	/**
	 * The list is passed as the predicate value, so in evaluate it reaches the Collection cast for
	 * operator 8.
	 */
	public static BeanPredicate viewComponentIdIn(List<Long> viewComponentId){
		return new BeanPredicate("User_View_Comps","VIEW_COMPONENT_ID",viewComponentId,8);
	}
	
	public static BeanPredicate viewComponentIdLessThanOrEqual(Long viewComponentId){
		return new BeanPredicate("User_View_Comps","VIEW_COMPONENT_ID",viewComponentId,6);
	}
	
	public static BeanPredicate viewComponentIdLessThan(Long viewComponentId){
		return new BeanPredicate("User_View_Comps","VIEW_COMPONENT_ID",viewComponentId,7);
	}
	
	public static BeanPredicate viewComponentIdNotEqual(Long viewComponentId){
		return new BeanPredicate("User_View_Comps","VIEW_COMPONENT_ID",viewComponentId,1);
	}
	
	public static BeanPredicate viewComponentIdNotIn(List<Long> viewComponentId){
		return new BeanPredicate("User_View_Comps","VIEW_COMPONENT_ID",viewComponentId,9);
	}
	
		   
	/**
	 * Same set of filters as the VIEW_COMPONENT_ID group above, applied to USER_ID.
	 */
	public static BeanPredicate userIdEqual(Long userId){
		return new BeanPredicate("User_View_Comps","USER_ID",userId,0);
	}
	
	public static BeanPredicate userIdGreaterThanOrEqual(Long userId){
		return new BeanPredicate("User_View_Comps","USER_ID",userId,4);
	}
	
	public static BeanPredicate userIdGreaterThan(Long userId){
		return new BeanPredicate("User_View_Comps","USER_ID",userId,5);
	}
	
	public static BeanPredicate userIdIn(List<Long> userId){
		return new BeanPredicate("User_View_Comps","USER_ID",userId,8);
	}
	
	public static BeanPredicate userIdLessThanOrEqual(Long userId){
		return new BeanPredicate("User_View_Comps","USER_ID",userId,6);
	}
	
	public static BeanPredicate userIdLessThan(Long userId){
		return new BeanPredicate("User_View_Comps","USER_ID",userId,7);
	}
	
	public static BeanPredicate userIdNotEqual(Long userId){
		return new BeanPredicate("User_View_Comps","USER_ID",userId,1);
	}
	
	public static BeanPredicate userIdNotIn(List<Long> userId){
		return new BeanPredicate("User_View_Comps","USER_ID",userId,9);
	}
	
		   
	/**
	 * Same set of filters, applied to VIEW_ID.
	 */
	public static BeanPredicate viewIdEqual(Long viewId){
		return new BeanPredicate("User_View_Comps","VIEW_ID",viewId,0);
	}
	
	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId){
		return new BeanPredicate("User_View_Comps","VIEW_ID",viewId,4);
	}
	
	public static BeanPredicate viewIdGreaterThan(Long viewId){
		return new BeanPredicate("User_View_Comps","VIEW_ID",viewId,5);
	}
	
	public static BeanPredicate viewIdIn(List<Long> viewId){
		return new BeanPredicate("User_View_Comps","VIEW_ID",viewId,8);
	}
	
	public static BeanPredicate viewIdLessThanOrEqual(Long viewId){
		return new BeanPredicate("User_View_Comps","VIEW_ID",viewId,6);
	}
	
	public static BeanPredicate viewIdLessThan(Long viewId){
		return new BeanPredicate("User_View_Comps","VIEW_ID",viewId,7);
	}
	
	public static BeanPredicate viewIdNotEqual(Long viewId){
		return new BeanPredicate("User_View_Comps","VIEW_ID",viewId,1);
	}
	
	public static BeanPredicate viewIdNotIn(List<Long> viewId){
		return new BeanPredicate("User_View_Comps","VIEW_ID",viewId,9);
	}
	
		   
	/**
	 * Same set of filters, applied to SUBVIEW_COMPONENT_ID, which is not part of the key.
	 */
	public static BeanPredicate subviewComponentIdEqual(Long subviewComponentId){
		return new BeanPredicate("User_View_Comps","SUBVIEW_COMPONENT_ID",subviewComponentId,0);
	}
	
	public static BeanPredicate subviewComponentIdGreaterThanOrEqual(Long subviewComponentId){
		return new BeanPredicate("User_View_Comps","SUBVIEW_COMPONENT_ID",subviewComponentId,4);
	}
	
	public static BeanPredicate subviewComponentIdGreaterThan(Long subviewComponentId){
		return new BeanPredicate("User_View_Comps","SUBVIEW_COMPONENT_ID",subviewComponentId,5);
	}
	
	public static BeanPredicate subviewComponentIdIn(List<Long> subviewComponentId){
		return new BeanPredicate("User_View_Comps","SUBVIEW_COMPONENT_ID",subviewComponentId,8);
	}
	
	public static BeanPredicate subviewComponentIdLessThanOrEqual(Long subviewComponentId){
		return new BeanPredicate("User_View_Comps","SUBVIEW_COMPONENT_ID",subviewComponentId,6);
	}
	
	public static BeanPredicate subviewComponentIdLessThan(Long subviewComponentId){
		return new BeanPredicate("User_View_Comps","SUBVIEW_COMPONENT_ID",subviewComponentId,7);
	}
	
	public static BeanPredicate subviewComponentIdNotEqual(Long subviewComponentId){
		return new BeanPredicate("User_View_Comps","SUBVIEW_COMPONENT_ID",subviewComponentId,1);
	}
	
	public static BeanPredicate subviewComponentIdNotIn(List<Long> subviewComponentId){
		return new BeanPredicate("User_View_Comps","SUBVIEW_COMPONENT_ID",subviewComponentId,9);
	}
	
		
	/**
	 * Joins MyUsers as the base table to User_View_Comps on USER_ID = USER_ID; joinType is passed
	 * through unchanged.
	 */
	public static Join getUserIdJoin(int joinType){
		String[] baseColumns = {"USER_ID"};		
		String[] refColumns = {"USER_ID"};
		return new Join("MyUsers", "User_View_Comps", baseColumns, refColumns, joinType);			
	}
	
	/**
	 * Same column pairing as getUserIdJoin, but with User_View_Comps as the base table and MyUsers
	 * as the referenced table.
	 */
	public static Join getReversedUserIdJoin(int joinType){
		String[] refColumns = {"USER_ID"};		
		String[] baseColumns = {"USER_ID"};
		return new Join("User_View_Comps", "MyUsers", baseColumns, refColumns, joinType);			
	}
	
	/**
	 * A null or empty alias leaves that table without an alias; baseTableAlias applies to MyUsers
	 * and refTableAlias to User_View_Comps.
	 */
	public static Join getUserIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"USER_ID"};		
		String[] refColumns = {"USER_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("User_View_Comps", refTableAlias) : new Table("User_View_Comps");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);			
	}
	
	/**
	 * In this reversed form, baseTableAlias applies to User_View_Comps and refTableAlias to
	 * MyUsers, the opposite of the forward method.
	 */
	public static Join getReversedUserIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] refColumns = {"USER_ID"};		
		String[] baseColumns = {"USER_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("User_View_Comps", baseTableAlias) : new Table("User_View_Comps");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);			
	}
	
		
	/**
	 * Joins AppCreator_Views as the base table to User_View_Comps on VIEW_ID; the reversed and
	 * aliased forms below follow the same pattern as the USER_ID joins.
	 */
	public static Join getViewIdJoin(int joinType){
		String[] baseColumns = {"VIEW_ID"};		
		String[] refColumns = {"VIEW_ID"};
		return new Join("AppCreator_Views", "User_View_Comps", baseColumns, refColumns, joinType);			
	}
	
	public static Join getReversedViewIdJoin(int joinType){
		String[] refColumns = {"VIEW_ID"};		
		String[] baseColumns = {"VIEW_ID"};
		return new Join("User_View_Comps", "AppCreator_Views", baseColumns, refColumns, joinType);			
	}
	
	public static Join getViewIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"VIEW_ID"};		
		String[] refColumns = {"VIEW_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("AppCreator_Views", baseTableAlias) : new Table("AppCreator_Views");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("User_View_Comps", refTableAlias) : new Table("User_View_Comps");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);			
	}
	
	/**
	 * baseTableAlias applies to User_View_Comps and refTableAlias to AppCreator_Views here.
	 */
	public static Join getReversedViewIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] refColumns = {"VIEW_ID"};		
		String[] baseColumns = {"VIEW_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("AppCreator_Views", refTableAlias) : new Table("AppCreator_Views");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("User_View_Comps", baseTableAlias) : new Table("User_View_Comps");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);			
	}
	
		
	/**
	 * Joins View_Component as the base table to User_View_Comps on VIEW_COMPONENT_ID, with the
	 * same reversed and aliased forms as the other joins.
	 */
	public static Join getViewComponentIdJoin(int joinType){
		String[] baseColumns = {"VIEW_COMPONENT_ID"};		
		String[] refColumns = {"VIEW_COMPONENT_ID"};
		return new Join("View_Component", "User_View_Comps", baseColumns, refColumns, joinType);			
	}
	
	public static Join getReversedViewComponentIdJoin(int joinType){
		String[] refColumns = {"VIEW_COMPONENT_ID"};		
		String[] baseColumns = {"VIEW_COMPONENT_ID"};
		return new Join("User_View_Comps", "View_Component", baseColumns, refColumns, joinType);			
	}
	
	public static Join getViewComponentIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"VIEW_COMPONENT_ID"};		
		String[] refColumns = {"VIEW_COMPONENT_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("View_Component", baseTableAlias) : new Table("View_Component");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("User_View_Comps", refTableAlias) : new Table("User_View_Comps");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);			
	}
	
	/**
	 * baseTableAlias applies to User_View_Comps and refTableAlias to View_Component here; a null
	 * or empty alias gives a table without an alias.
	 */
	public static Join getReversedViewComponentIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] refColumns = {"VIEW_COMPONENT_ID"};		
		String[] baseColumns = {"VIEW_COMPONENT_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("View_Component", refTableAlias) : new Table("View_Component");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("User_View_Comps", baseTableAlias) : new Table("User_View_Comps");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);			
	}
	
}
