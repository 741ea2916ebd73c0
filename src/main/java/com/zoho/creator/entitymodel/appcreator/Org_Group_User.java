/*
 * Holds one row of the Org_Group_User table, which pairs a user id with a group id and records a
 * creation timestamp. The two ids form a composite primary key, exposed as the nested key class,
 * as a persistence Row, as a query Criteria and as an in-memory predicate. The update methods load
 * column values, and updateRelations then resolves the linked Org_Group and MyUsers beans from the
 * parent data set, which must already be set. Static BeanPredicate factories and Join builders
 * describe the same columns, and evaluate applies the same operator codes in memory. Equality and
 * hashing look only at the two key columns.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.sql.SQLException;

public class Org_Group_User implements Entity, Externalizable{
	
	static final long serialVersionUID = 327402138L;
	/**
	 * Holds -1 until hashCode() first computes a value; the constructors set it to -1.
	 */
	private int hashCode;
	/**
	 * Data set that holds this entity; updateRelations reads the related beans from it and
	 * registers the links in it.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs a public no-argument constructor so readExternal can fill a fresh
	 * instance.
	 */
	public Org_Group_User(){
		hashCode = -1;
	}
	
	public Org_Group_User(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the three column values into an entity owned by the given data set; the resolved
	 * Org_Group and MyUsers beans are not carried over, so call updateRelations on the copy if it
	 * needs them.
	 */
	public Org_Group_User(EntityDataSet parentDataSet, Org_Group_User e){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.userId = e.getUserId();
		this.groupId = e.getGroupId();
		this.createdDatetime = e.getCreatedDatetime();
	}
	
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Org_Group_User(parentDataSet, this);
	}
	
	public String getTableNameInDataBase(){
		return "Org_Group_User";
	}
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * The key constructor casts each value to Long and unboxes it, so a null userId or groupId
	 * ends in a NullPointerException rather than a key.
	 */
	public EntityKey getPrimaryKey(){
		Object[] pkValues = {userId, groupId};
		return new OrgGroupUserEntityKey(pkValues);
	}
	
	/**
	 * Builds a Row carrying only the two key columns, which is enough to identify the record
	 * without its timestamp.
	 */
	public com.adventnet.persistence.Row getRowWithPK(){
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Org_Group_User");
		row.set("USER_ID", userId);
		row.set("GROUP_ID", groupId);
		return row;
	}
	
	/**
	 * Operator code 0 is equality, the same code that evaluate and the xxxEqual factories use, so
	 * this criteria matches exactly the row with both ids.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria(){
		com.adventnet.ds.query.Criteria pkCriteria = null;
		org.apache.commons.collections4.Predicate[] pkPredicates = new org.apache.commons.collections4.Predicate[2];
		com.adventnet.ds.query.Column USER_IDColumn = new com.adventnet.ds.query.Column("Org_Group_User", "USER_ID");
		pkCriteria = new com.adventnet.ds.query.Criteria(USER_IDColumn, userId, 0);
		com.adventnet.ds.query.Column GROUP_IDColumn = new com.adventnet.ds.query.Column("Org_Group_User", "GROUP_ID");
		pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(GROUP_IDColumn, groupId, 0));
		return pkCriteria;
	}
	
	private static String[] pkColumns = {"USER_ID", "GROUP_ID"};
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is one of the two key columns; it does not require
	 * both. For example, ("USER_ID") gives true, ("USER_ID", "CREATED_DATETIME") gives false, and
	 * an empty call gives true.
	 */
	public static boolean isPrimaryKey(String...keys){
		for(int i = 0 ; i < keys.length ; i++){
			if(!org.apache.commons.lang3.ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Immutable composite key compared by both ids; its hash formula matches the entity's hashCode
	 * when both ids are set.
	 */
	public static class OrgGroupUserEntityKey implements EntityKey{
		private final long userId;
		private final long groupId;
		private final int hashcode;

		/**
		 * Expects exactly two Long values in the order userId, groupId, which is the order
		 * getPrimaryKey passes them; any other type fails with a ClassCastException.
		 */
		protected OrgGroupUserEntityKey(Object ... pkColArray){
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.userId = (Long) pkColArray[0];
			this.groupId = (Long) pkColArray[1];
			// Starting at -1 and adding each id's hash gives userId 5 and groupId 7 a hash of -1 +
			// 5 + 7 = 11.
			int hashValue = -1;
			hashValue += Long.hashCode(userId);
			hashValue += Long.hashCode(groupId);
			hashcode = hashValue;
		}

		public OrgGroupUserEntityKey(long userId, long groupId){
			this.userId = userId;
			this.groupId = groupId;
			int hashValue = -1;
			hashValue += Long.hashCode(userId);
			hashValue += Long.hashCode(groupId);
			hashcode = hashValue;
		}

		public boolean equals(Object object){
			if(object == null){
				return false;
			}
			if(this == object){
				return true;
			}
			if(!(object instanceof OrgGroupUserEntityKey)){
				return false;
			}
			OrgGroupUserEntityKey passedEntityKey =  (OrgGroupUserEntityKey) object;
			if(this.userId != passedEntityKey.userId){
				return false;
			}
			if(this.groupId != passedEntityKey.groupId){
				return false;
			}
			return true;
		}
		
		public int hashCode(){
			return hashcode;
		}
		
		/**
		 * Renders the key as "[userId,groupId]", for example "[5,7]".
		 */
		public String toString(){
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.userId);
			sb.append(comma);
			sb.append(this.groupId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	private Long userId;
	private Long groupId;
	private Long createdDatetime;
	/**
	 * Filled only by updateRelations; the setters below do not reload them when the ids change.
	 */
	private Org_Group groupIdBean;
	private MyUsers userIdBean;
	
	/**
	 * An unknown column name also returns null, so callers cannot tell it apart from a column
	 * whose value is null.
	 */
	public Object get(String columnName){
		if("USER_ID".equals(columnName)){
			return getUserId();
		}
		else if("GROUP_ID".equals(columnName)){
			return getGroupId();
		}
		else if("CREATED_DATETIME".equals(columnName)){
			return getCreatedDatetime();
		}
		return null;
	}
	
	public void setUserId(Long userId){
		this.userId = userId;
	}
	
	public Long getUserId(){
		return userId;
	}
	
	public void setGroupId(Long groupId){
		this.groupId = groupId;
	}
	
	public Long getGroupId(){
		return groupId;
	}
	
	public void setCreatedDatetime(Long createdDatetime){
		this.createdDatetime = createdDatetime;
	}
	
	public Long getCreatedDatetime(){
		return createdDatetime;
	}
	
	public void setGroupIdBean(Org_Group groupIdBean){
		this.groupIdBean = groupIdBean;
	}
	
	public Org_Group getGroupIdBean(){
		return groupIdBean;
	}
	
	public void setUserIdBean(MyUsers userIdBean){
		this.userIdBean = userIdBean;
	}
	
	public MyUsers getUserIdBean(){
		return userIdBean;
	}
	
	/**
	 * Both conditions must hold, so the predicate matches only the bean with this exact id pair.
	 */
	public static org.apache.commons.collections4.Predicate getPKPredicate(Long userId, Long groupId){
		return org.apache.commons.collections4.PredicateUtils.allPredicate(new org.apache.commons.collections4.Predicate[]{userIdEqual(userId), groupIdEqual(groupId)});
	}
	
	/**
	 * A null row is ignored. A row from another table is rejected before any field changes.
	 * Otherwise all three fields are overwritten from the named columns, and a non-Long value
	 * fails the cast.
	 */
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setUserId((Long) row.get("USER_ID"));
		this.setGroupId((Long) row.get("GROUP_ID"));
		this.setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
	}
	
	/**
	 * Reads by position: 0 is USER_ID, 1 is GROUP_ID and 2 is CREATED_DATETIME. When the row holds
	 * only some columns, the fields for the missing ones keep their current values.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row == null) return;
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){
			this.setUserId((Long) row.get(0));
			this.setGroupId((Long) row.get(1));
			this.setCreatedDatetime((Long) row.get(2));
			return;
		}
		if(row.isColumnValuePresent(0)){
			this.setUserId((Long) row.get(0));
		}
		if(row.isColumnValuePresent(1)){
			this.setGroupId((Long) row.get(1));
		}
		if(row.isColumnValuePresent(2)){
			this.setCreatedDatetime((Long) row.get(2));
		}
	}

	/**
	 * Requires parentDataSet to be set whenever either id is non-null. If no match is found, the
	 * previously set bean stays in place.
	 */
	public void updateRelations(){
		Org_Group orgGroupUserFkEntity;
		if((groupId != null)){
			// Looks up the group directly by key when GROUP_ID alone is Org_Group's key; otherwise
			// it falls back to a predicate search on the data set.
			if(Org_Group.isPrimaryKey("GROUP_ID")){
				Org_Group.OrgGroupEntityKey key = new Org_Group.OrgGroupEntityKey(groupId);
				orgGroupUserFkEntity = (Org_Group) parentDataSet.getEntity("Org_Group", key);
			}
			else{
				BeanPredicate orgGroupUserFkPredicate = Org_Group.groupIdEqual(groupId);
				orgGroupUserFkEntity = (Org_Group) parentDataSet.getEntity(orgGroupUserFkPredicate);
			}
		}
		else{
			orgGroupUserFkEntity = null;
		}
		if((orgGroupUserFkEntity != null)){
			this.setGroupIdBean(orgGroupUserFkEntity);
			// Records the link under the GROUP_ID column so the data set can later find this row
			// from its group.
			parentDataSet.updateRelationIndex(orgGroupUserFkEntity, this, "GROUP_ID");
		}
		// Same resolution for the user side: a key lookup if USER_ID is MyUsers' key, otherwise a
		// predicate search, and the link is registered under USER_ID.
		MyUsers orgGroupUserFk1Entity;
		if((userId != null)){
			if(MyUsers.isPrimaryKey("USER_ID")){
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(userId);
				orgGroupUserFk1Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			}
			else{
				BeanPredicate orgGroupUserFk1Predicate = MyUsers.userIdEqual(userId);
				orgGroupUserFk1Entity = (MyUsers) parentDataSet.getEntity(orgGroupUserFk1Predicate);
			}
		}
		else{
			orgGroupUserFk1Entity = null;
		}
		if((orgGroupUserFk1Entity != null)){
			this.setUserIdBean(orgGroupUserFk1Entity);
			parentDataSet.updateRelationIndex(orgGroupUserFk1Entity, this, "USER_ID");
		}
	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not
	 * in. An unknown column or any other code, such as 2 or 3, falls through to false. Range
	 * operators cast value to Long and set operators cast it to a Collection.
	 */
	public boolean evaluate(String columnName, Object value, int operator){
		if("USER_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getUserId(),  value);
				case 1:
					return BeanPredicateUtil.notEqual(getUserId(),  value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getUserId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getUserId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getUserId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getUserId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getUserId(), (java.util.Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getUserId(), (java.util.Collection) value);
			}
		}
		else if("GROUP_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getGroupId(),  value);
				case 1:
					return BeanPredicateUtil.notEqual(getGroupId(),  value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getGroupId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getGroupId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getGroupId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getGroupId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getGroupId(), (java.util.Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getGroupId(), (java.util.Collection) value);
			}
		}
		else if("CREATED_DATETIME".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getCreatedDatetime(),  value);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedDatetime(),  value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getCreatedDatetime(), (java.util.Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedDatetime(), (java.util.Collection) value);
			}
		}
		return false;
	}
	
	/**
	 * Compares only userId and groupId, with a null on both sides counting as a match. Two rows
	 * that differ only in createdDatetime are equal.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Org_Group_User)){
			return false;
		}
		Org_Group_User passedOrg_Group_User =  (Org_Group_User) object;
		boolean isPassedUserIdNull = passedOrg_Group_User.getUserId() == null;
		boolean isThisUserIdNull = this.userId == null;
		if(!(isPassedUserIdNull || isThisUserIdNull)){
			if(!passedOrg_Group_User.getUserId().equals(this.userId)){
				return false;
			}
		}
		else if(isPassedUserIdNull != isThisUserIdNull){
			return false;
		}
		boolean isPassedGroupIdNull = passedOrg_Group_User.getGroupId() == null;
		boolean isThisGroupIdNull = this.groupId == null;
		if(!(isPassedGroupIdNull || isThisGroupIdNull)){
			if(!passedOrg_Group_User.getGroupId().equals(this.groupId)){
				return false;
			}
		}
		else if(isPassedGroupIdNull != isThisGroupIdNull){
			return false;
		}
		return true;
	}
	
	/**
	 * Starts from -1 and adds the hash of each non-null id, so ids 5 and 7 give 11, the same as
	 * the key class. The sum is kept in the field and returned on later calls unless the sum
	 * itself equals -1, in which case it is recomputed.
	 */
	public int hashCode(){
		if(hashCode == -1){
			if(this.userId != null){
				hashCode += this.userId.hashCode();
			}
			if(this.groupId != null){
				hashCode += this.groupId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * For example, userId 5, groupId 7 and no timestamp print as
	 * Org_Group_User={USER_ID=5,GROUP_ID=7,CREATED_DATETIME=null}.
	 */
	public java.lang.String toString(){
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("USER_ID");
		sb.append(equal);
		sb.append(this.getUserId());
		sb.append(comma);
		sb.append("GROUP_ID");
		sb.append(equal);
		sb.append(this.getGroupId());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(this.getCreatedDatetime());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes the fields in a fixed order: userId, groupId, createdDatetime. Each is a marker byte,
	 * 112 for null with nothing after it, or 115 followed by the 8-byte long. readExternal must
	 * read them back in the same order.
	 */
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException{
		if(this.userId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.userId);
		}
		if(this.groupId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.groupId);
		}
		if(this.createdDatetime == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.createdDatetime);
		}
	}
	
	/**
	 * Any marker other than 112 is taken to mean a long follows. A null marker leaves the field as
	 * it was, which on a fresh instance is null. parentDataSet and the related beans are not
	 * restored.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException{
		if(in.readByte() != 112){
			this.userId = in.readLong();
		}
		if(in.readByte() != 112){
			this.groupId = in.readLong();
		}
		if(in.readByte() != 112){
			this.createdDatetime = in.readLong();
		}
	}
	
	/**
	 * Each factory packs table name, column, value and an operator code that evaluate understands;
	 * this one uses 0 for equality.
	 */
	public static BeanPredicate userIdEqual(Long userId){
		return new BeanPredicate("Org_Group_User", "USER_ID", userId, 0);
	}
	
	public static BeanPredicate userIdGreaterThanOrEqual(Long userId){
		return new BeanPredicate("Org_Group_User", "USER_ID", userId, 4);
	}
	
	public static BeanPredicate userIdGreaterThan(Long userId){
		return new BeanPredicate("Org_Group_User", "USER_ID", userId, 5);
	}
	
	/**
	 * The in and not-in factories take a list, which evaluate casts to a Collection for codes 8
	 * and 9.
	 */
	public static BeanPredicate userIdIn(java.util.List<Long> userId){
		return new BeanPredicate("Org_Group_User", "USER_ID", userId, 8);
	}
	
	public static BeanPredicate userIdLessThanOrEqual(Long userId){
		return new BeanPredicate("Org_Group_User", "USER_ID", userId, 6);
	}
	
	public static BeanPredicate userIdLessThan(Long userId){
		return new BeanPredicate("Org_Group_User", "USER_ID", userId, 7);
	}
	
	public static BeanPredicate userIdNotEqual(Long userId){
		return new BeanPredicate("Org_Group_User", "USER_ID", userId, 1);
	}
	
	public static BeanPredicate userIdNotIn(java.util.List<Long> userId){
		return new BeanPredicate("Org_Group_User", "USER_ID", userId, 9);
	}
	
	/**
	 * GROUP_ID factories mirror the USER_ID ones with the same operator codes.
	 */
	public static BeanPredicate groupIdEqual(Long groupId){
		return new BeanPredicate("Org_Group_User", "GROUP_ID", groupId, 0);
	}
	
	public static BeanPredicate groupIdGreaterThanOrEqual(Long groupId){
		return new BeanPredicate("Org_Group_User", "GROUP_ID", groupId, 4);
	}
	
	public static BeanPredicate groupIdGreaterThan(Long groupId){
		return new BeanPredicate("Org_Group_User", "GROUP_ID", groupId, 5);
	}
	
	public static BeanPredicate groupIdIn(java.util.List<Long> groupId){
		return new BeanPredicate("Org_Group_User", "GROUP_ID", groupId, 8);
	}
	
	public static BeanPredicate groupIdLessThanOrEqual(Long groupId){
		return new BeanPredicate("Org_Group_User", "GROUP_ID", groupId, 6);
	}
	
	public static BeanPredicate groupIdLessThan(Long groupId){
		return new BeanPredicate("Org_Group_User", "GROUP_ID", groupId, 7);
	}
	
	public static BeanPredicate groupIdNotEqual(Long groupId){
		return new BeanPredicate("Org_Group_User", "GROUP_ID", groupId, 1);
	}
	
	public static BeanPredicate groupIdNotIn(java.util.List<Long> groupId){
		return new BeanPredicate("Org_Group_User", "GROUP_ID", groupId, 9);
	}
	
	/**
	 * CREATED_DATETIME factories also use the same codes, and evaluate compares them as Long
	 * values.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime){
		return new BeanPredicate("Org_Group_User", "CREATED_DATETIME", createdDatetime, 0);
	}
	
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime){
		return new BeanPredicate("Org_Group_User", "CREATED_DATETIME", createdDatetime, 4);
	}
	
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime){
		return new BeanPredicate("Org_Group_User", "CREATED_DATETIME", createdDatetime, 5);
	}
	
	public static BeanPredicate createdDatetimeIn(java.util.List<Long> createdDatetime){
		return new BeanPredicate("Org_Group_User", "CREATED_DATETIME", createdDatetime, 8);
	}
	
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime){
		return new BeanPredicate("Org_Group_User", "CREATED_DATETIME", createdDatetime, 6);
	}
	
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime){
		return new BeanPredicate("Org_Group_User", "CREATED_DATETIME", createdDatetime, 7);
	}
	
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime){
		return new BeanPredicate("Org_Group_User", "CREATED_DATETIME", createdDatetime, 1);
	}
	
	public static BeanPredicate createdDatetimeNotIn(java.util.List<Long> createdDatetime){
		return new BeanPredicate("Org_Group_User", "CREATED_DATETIME", createdDatetime, 9);
	}
	
	/**
	 * Org_Group is the base table and this table the referenced one, matched on GROUP_ID; joinType
	 * is passed through unchanged.
	 */
	public static com.adventnet.ds.query.Join getGroupIdJoin(int joinType){
		String[] baseColumns = {"GROUP_ID"};
		String[] refColumns = {"GROUP_ID"};
		return new com.adventnet.ds.query.Join("Org_Group", "Org_Group_User", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same GROUP_ID join with the two tables swapped, so this table is the base.
	 */
	public static com.adventnet.ds.query.Join getReversedGroupIdJoin(int joinType){
		String[] refColumns = {"GROUP_ID"};
		String[] baseColumns = {"GROUP_ID"};
		return new com.adventnet.ds.query.Join("Org_Group_User", "Org_Group", baseColumns, refColumns, joinType);
	}
	
	/**
	 * An alias is applied only when it is non-null and non-empty; otherwise the plain table name
	 * is used.
	 */
	public static com.adventnet.ds.query.Join getGroupIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"GROUP_ID"};
		String[] refColumns = {"GROUP_ID"};
		com.adventnet.ds.query.Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())
			? new com.adventnet.ds.query.Table("Org_Group", baseTableAlias )
			: new com.adventnet.ds.query.Table("Org_Group");
		com.adventnet.ds.query.Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())
			? new com.adventnet.ds.query.Table("Org_Group_User", refTableAlias )
			: new com.adventnet.ds.query.Table("Org_Group_User");
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * In the reversed form, baseTableAlias names this table and refTableAlias names Org_Group.
	 */
	public static com.adventnet.ds.query.Join getReversedGroupIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"GROUP_ID"};
		String[] baseColumns = {"GROUP_ID"};
		com.adventnet.ds.query.Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())
			? new com.adventnet.ds.query.Table("Org_Group", refTableAlias )
			: new com.adventnet.ds.query.Table("Org_Group");
		com.adventnet.ds.query.Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())
			? new com.adventnet.ds.query.Table("Org_Group_User", baseTableAlias )
			: new com.adventnet.ds.query.Table("Org_Group_User");
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * MyUsers is the base table and this table the referenced one, matched on USER_ID.
	 */
	public static com.adventnet.ds.query.Join getUserIdJoin(int joinType){
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		return new com.adventnet.ds.query.Join("MyUsers", "Org_Group_User", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same USER_ID join with this table as the base and MyUsers as the referenced table.
	 */
	public static com.adventnet.ds.query.Join getReversedUserIdJoin(int joinType){
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		return new com.adventnet.ds.query.Join("Org_Group_User", "MyUsers", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Aliases follow the same rule as the group joins: they are used only if non-null and
	 * non-empty.
	 */
	public static com.adventnet.ds.query.Join getUserIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		com.adventnet.ds.query.Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())
			? new com.adventnet.ds.query.Table("MyUsers", baseTableAlias )
			: new com.adventnet.ds.query.Table("MyUsers");
		com.adventnet.ds.query.Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())
			? new com.adventnet.ds.query.Table("Org_Group_User", refTableAlias )
			: new com.adventnet.ds.query.Table("Org_Group_User");
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Here baseTableAlias applies to this table and refTableAlias to MyUsers.
	 */
	public static com.adventnet.ds.query.Join getReversedUserIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		com.adventnet.ds.query.Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())
			? new com.adventnet.ds.query.Table("MyUsers", refTableAlias )
			: new com.adventnet.ds.query.Table("MyUsers");
		com.adventnet.ds.query.Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())
			? new com.adventnet.ds.query.Table("Org_Group_User", baseTableAlias )
			: new com.adventnet.ds.query.Table("Org_Group_User");
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	
}
