/*
 * Maps one row of the User_Permissions table, keyed by USER_ID, to an object that moves between
 * database rows, an EntityDataSet and a byte stream. Column values come in by name from a
 * persistence Row or by position from an EntityRow, and go out through get, toString and
 * writeExternal. Once values and a parent data set are in place, updateRelations resolves the
 * USER_ID, CREATED_BY and MODIFIED_BY values to MyUsers entities held in that data set. evaluate
 * tests one column against a value by comparator code, and the static factories build
 * BeanPredicate objects carrying the same codes, like the MyUsers.userIdEqual lookup
 * updateRelations makes. Identity rests on USER_ID alone, and the static join builders link
 * USER_ID, CREATED_BY and MODIFIED_BY to MyUsers.USER_ID.
 */
package com.zoho.creator.entitymodel.appcreator;

/**
 * As an Externalizable class, its stream form is only what writeExternal writes: parentDataSet and
 * the three MyUsers bean fields are not part of it and come back null after readExternal.
 */
public class User_Permissions implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable{

	/**
	 * Java serialization compares this value between the writing and reading class, so changing it
	 * makes existing streams unreadable; the int literal is widened to long.
	 */
	static final long serialVersionUID =-1945365116;

	/**
	 * Immutable lookup key built from userId by getPrimaryKey; both fields are final, so the hash
	 * is computed once in the constructor and never goes stale.
	 */
	public static class UserPermissionsEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey{
	
		private final long userId;
		private final int hashCode;
	
		public UserPermissionsEntityKey(long userId){
	
			this.userId = userId;
			// Long.hashCode folds the high 32 bits into the low ones: userId 5 gives 5, and 2^32
			// gives 1 because 0x100000000 XOR 0x1 truncates to 1.
			this.hashCode = Long.hashCode(userId);
		}
	
		@Override
		public boolean equals(Object object){
	
			if(this == object){
	
				return true;
			}
			
			// Compares exact classes rather than using instanceof, so only keys of this very class
			// can match; a MyUsers.MyUsersEntityKey holding the same id is not equal to this one.
			if(object == null || getClass() != object.getClass()){
	
				return false;
			}
			
			UserPermissionsEntityKey passedEntityKey = (UserPermissionsEntityKey) object;
	
			if(userId != passedEntityKey.userId){
	
				return false;
			}
			return true;
		}
	
		@Override
		public int hashCode(){
	
			return hashCode;
		}
	
		@Override
		public String toString(){
	
			// Renders as the bare id in brackets, for example [5].
			return "[" + userId + "]";
		}
	}

		@Override
		public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
	
			return new User_Permissions(parentDataSet, this);
		}
	
		@Override
		public String getTableNameInDataBase(){
	
			// Both update methods compare the incoming row's table name with this string and throw
			// IllegalArgumentException on a mismatch, so it has to equal the name the row reports
			// exactly.
			return "User_Permissions";
		}

	
		@Override
		public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet(){
	
			return parentDataSet;
		}
	
		@Override
		public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
	
			// updateRelations reads this field for each of its lookups, so it has to be set before
			// that call whenever any of the three user-id columns is non-null.
			this.parentDataSet = parentDataSet;
		}

		@Override
		public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey(){
	
			// userId is unboxed into the key's primitive long, so calling this while userId is
			// null throws NullPointerException.
			return new UserPermissionsEntityKey(userId);
		}
	
		@Override
		public com.adventnet.persistence.Row getRowWithPK(){
	
			// Only USER_ID is set on the returned Row; the other six columns are left unset.
			com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("User_Permissions");
			row.set("USER_ID", userId);
			return row;
		}
	
		@Override
		public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria(){
			
			com.adventnet.ds.query.Criteria pkCriteria = null;
			com.adventnet.ds.query.Column USER_IDColumn = new com.adventnet.ds.query.Column("User_Permissions", "USER_ID");
			// A new Criteria is built on every call from the current userId and comparator code 0;
			// nothing is cached between calls.
			pkCriteria = new com.adventnet.ds.query.Criteria(USER_IDColumn, userId, 0);
			return pkCriteria;
		}
	
	/**
	 * The only primary-key column; isPrimaryKey checks every name it is given against this array.
	 */
	private static String[] pkColumns =
	{
		"USER_ID"
	};
	
	public static String[] getPKColumnDetails(){
	
		return pkColumns;
	}
	
	public static boolean isPrimaryKey(String ... keysArray){
	
		// Every name must be found: isPrimaryKey("USER_ID") is true, isPrimaryKey("USER_ID",
		// "PERMISSIONS") returns false at the second name, a null name is not contained and gives
		// false, and a call with no names returns true because the loop never runs.
		for(int i = 0; i < keysArray.length; i++){
	
			if( !(org.apache.commons.lang3.ArrayUtils.contains(pkColumns, keysArray[i]))){
	
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Cached result of hashCode, where -1 marks not yet computed; every constructor sets it back
	 * to -1.
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to; it is null after the no-arg constructor and after
	 * readExternal.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

	
	/**
	 * Externalizable needs a public no-arg constructor, which creates the instance before
	 * readExternal fills its fields.
	 */
	public User_Permissions(){

		hashCode = -1;
	}

	/**
	 * Copies the seven column values through the source's getters; the three MyUsers bean fields
	 * stay null, so the copy has no links until updateRelations runs against the new data set.
	 */
	public User_Permissions(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, User_Permissions source){

		this.parentDataSet = parentDataSet;
		hashCode = -1;

		this.userId = source.getUserId();
		this.permissions = source.getPermissions();
		this.createdBy = source.getCreatedBy();
		this.modifiedBy = source.getModifiedBy();
		this.createdDatetime = source.getCreatedDatetime();
		this.modifiedDatetime = source.getModifiedDatetime();
		this.orgPermissions = source.getOrgPermissions();
	}

	public User_Permissions(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){

		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	@Override
	public Object get(String columnName){
	
		// Names are matched case-sensitively against uppercase literals, with the literal on the
		// left so a null name is safe to test; an unknown or null name returns null, just like a
		// column whose value is null.
		if("USER_ID".equals(columnName)){
	
			return getUserId();
		}
		else if("PERMISSIONS".equals(columnName)){
	
			return getPermissions();
		}
		else if("CREATED_BY".equals(columnName)){
	
			return getCreatedBy();
		}
		else if("MODIFIED_BY".equals(columnName)){
	
			return getModifiedBy();
		}
		else if("CREATED_DATETIME".equals(columnName)){
	
			return getCreatedDatetime();
		}
		else if("MODIFIED_DATETIME".equals(columnName)){
	
			return getModifiedDatetime();
		}
		else if("ORG_PERMISSIONS".equals(columnName)){
	
			return getOrgPermissions();
		}
		return null;
	}

	/**
	 * Column values are boxed so null can mean absent, which writeExternal encodes with the 'p'
	 * marker; the declaration order USER_ID through ORG_PERMISSIONS is the positional order used
	 * by update(EntityRow), writeExternal and readExternal.
	 */
	private Long userId;

	private String permissions;

	private Long createdBy;

	private Long modifiedBy;

	private Long createdDatetime;

	private Long modifiedDatetime;

	private Integer orgPermissions;

	/**
	 * MyUsers entity whose key equals userId, filled by updateRelations; it is not written by
	 * writeExternal, copied by the copy constructor or returned by get.
	 */
	private MyUsers userIdBean;

	public void setUserId(Long userId){
	
		this.userId = userId;
	}
	
	public Long getUserId(){
	
		return userId;
	}

	public void setPermissions(String permissions){
	
		this.permissions = permissions;
	}
	
	public String getPermissions(){
	
		return permissions;
	}

	public void setCreatedBy(Long createdBy){
	
		this.createdBy = createdBy;
	}
	
	public Long getCreatedBy(){
	
		return createdBy;
	}

	public void setModifiedBy(Long modifiedBy){
	
		this.modifiedBy = modifiedBy;
	}
	
	public Long getModifiedBy(){
	
		return modifiedBy;
	}

	public void setCreatedDatetime(Long createdDatetime){
	
		this.createdDatetime = createdDatetime;
	}
	
	public Long getCreatedDatetime(){
	
		return createdDatetime;
	}

	public void setModifiedDatetime(Long modifiedDatetime){
	
		this.modifiedDatetime = modifiedDatetime;
	}
	
	public Long getModifiedDatetime(){
	
		return modifiedDatetime;
	}

	public void setOrgPermissions(Integer orgPermissions){
	
		this.orgPermissions = orgPermissions;
	}
	
	public Integer getOrgPermissions(){
	
		return orgPermissions;
	}


	public void setUserIdBean(MyUsers userIdBean){

		this.userIdBean = userIdBean;
	}

	public MyUsers getUserIdBean(){

		return userIdBean;
	}

	/**
	 * MyUsers entity found for createdBy by updateRelations; kept only in memory like userIdBean.
	 */
	private MyUsers createdByBean;

	public void setCreatedByBean(MyUsers createdByBean){

		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean(){

		return createdByBean;
	}

	/**
	 * MyUsers entity found for modifiedBy by updateRelations; kept only in memory like userIdBean.
	 */
	private MyUsers modifiedByBean;

	public void setModifiedByBean(MyUsers modifiedByBean){

		this.modifiedByBean = modifiedByBean;
	}

	public MyUsers getModifiedByBean(){

		return modifiedByBean;
	}

	/**
	 * Wraps the single userIdEqual predicate in an all-of predicate, so the result matches exactly
	 * when that one predicate does; for the array to compile, BeanPredicate has to be a
	 * commons-collections Predicate.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(
		java.lang.Long userId
	){
	
		return org.apache.commons.collections.PredicateUtils.allPredicate(
			new org.apache.commons.collections.Predicate[]{
				userIdEqual(userId)
			}
		);
	}
	/**
	 * Overwrites all seven columns from the named columns of row, so a column for which row.get
	 * returns null sets the field to null. A null row leaves the entity unchanged, and a row from
	 * another table throws IllegalArgumentException before any field is touched. A value of the
	 * wrong boxed type throws ClassCastException partway through, after earlier columns have
	 * already been set.
	 */
	@Override
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException{
	
		if(row==null)
		{
			return;
		}	
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}
		
		setUserId( (Long) row.get("USER_ID"));
		setPermissions( (String) row.get("PERMISSIONS"));
		setCreatedBy( (Long) row.get("CREATED_BY"));
		setModifiedBy( (Long) row.get("MODIFIED_BY"));
		setCreatedDatetime( (Long) row.get("CREATED_DATETIME"));
		setModifiedDatetime( (Long) row.get("MODIFIED_DATETIME"));
		setOrgPermissions( (Integer) row.get("ORG_PERMISSIONS"));
	}
	/**
	 * Reads by position, 0 to 6 in field declaration order, so index 0 is USER_ID and index 6 is
	 * ORG_PERMISSIONS; unlike the Row overload it can apply a partial row.
	 */
	@Override
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException{
	
		if(row == null){
	
			return;
		}
		if( !(row.getTableName().equals(getTableNameInDataBase()))){
	
			throw new java.lang.IllegalArgumentException("Table names do not match");
		}
		// A complete row overwrites every field; otherwise each column is set only when
		// isColumnValuePresent reports it, so absent columns keep their current values. For a row
		// with only positions 0 and 2 present, userId and createdBy change and the other five
		// fields stay as they were.
		if(row.allColumnValuesPresent()){
	
			setUserId( (Long) row.get(0));
			setPermissions( (String) row.get(1));
			setCreatedBy( (Long) row.get(2));
			setModifiedBy( (Long) row.get(3));
			setCreatedDatetime( (Long) row.get(4));
			setModifiedDatetime( (Long) row.get(5));
			setOrgPermissions( (Integer) row.get(6));
		}
		else{
	
			if(row.isColumnValuePresent(0)){
	
				setUserId( (Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)){
	
				setPermissions( (String) row.get(1));
			}
			if(row.isColumnValuePresent(2)){
	
				setCreatedBy( (Long) row.get(2));
			}
			if(row.isColumnValuePresent(3)){
	
				setModifiedBy( (Long) row.get(3));
			}
			if(row.isColumnValuePresent(4)){
	
				setCreatedDatetime( (Long) row.get(4));
			}
			if(row.isColumnValuePresent(5)){
	
				setModifiedDatetime( (Long) row.get(5));
			}
			if(row.isColumnValuePresent(6)){
	
				setOrgPermissions( (Integer) row.get(6));
			}
		}
	}
	
	/**
	 * Resolves USER_ID, CREATED_BY and MODIFIED_BY, in that order, to MyUsers entities already
	 * held in parentDataSet, sets the matching bean and records the link in the data set's
	 * relation index. A null column skips its lookup, and a lookup that finds nothing leaves that
	 * bean field at its previous value and records no index. parentDataSet has to be non-null
	 * whenever any of the three columns is set, or the lookup throws NullPointerException.
	 */
	@Override
	public void updateRelations(){
	
		com.zoho.creator.entitymodel.appcreator.MyUsers userPermissionsFkEntity = null;
		if(this.userId != null){
	
			// If MyUsers is keyed by USER_ID the lookup goes by entity key; otherwise it falls
			// back to a predicate on MyUsers.USER_ID. Both branches match the same column; they
			// differ only in how the data set is searched.
			if(com.zoho.creator.entitymodel.appcreator.MyUsers.isPrimaryKey("USER_ID")){
	
				com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey key = new com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey(this.userId);
				userPermissionsFkEntity = (com.zoho.creator.entitymodel.appcreator.MyUsers) parentDataSet.getEntity("MyUsers", key);
			}
			else{
				com.zoho.creator.entitymodel.BeanPredicate userPermissionsFkPredicate = com.zoho.creator.entitymodel.appcreator.MyUsers.userIdEqual(userId);
				userPermissionsFkEntity = (com.zoho.creator.entitymodel.appcreator.MyUsers) parentDataSet.getEntity(userPermissionsFkPredicate);
			}
		}
		if(userPermissionsFkEntity != null){
	
			setUserIdBean(userPermissionsFkEntity);
			// set the parent indices explicitly
			parentDataSet.updateRelationIndex(userPermissionsFkEntity, this, "USER_ID");
		}
		com.zoho.creator.entitymodel.appcreator.MyUsers userPermissionsFk1Entity = null;
		if(this.createdBy != null){
	
			// CREATED_BY holds a MyUsers USER_ID value, so it is looked up the same way as userId
			// above; its index entry is recorded under "CREATED_BY" rather than "USER_ID", so the
			// link can be told apart from the other two even when all three point to the same
			// user.
			if(com.zoho.creator.entitymodel.appcreator.MyUsers.isPrimaryKey("USER_ID")){
	
				com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey key = new com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey(this.createdBy);
				userPermissionsFk1Entity = (com.zoho.creator.entitymodel.appcreator.MyUsers) parentDataSet.getEntity("MyUsers", key);
			}
			else{
				com.zoho.creator.entitymodel.BeanPredicate userPermissionsFk1Predicate = com.zoho.creator.entitymodel.appcreator.MyUsers.userIdEqual(createdBy);
				userPermissionsFk1Entity = (com.zoho.creator.entitymodel.appcreator.MyUsers) parentDataSet.getEntity(userPermissionsFk1Predicate);
			}
		}
		if(userPermissionsFk1Entity != null){
	
			setCreatedByBean(userPermissionsFk1Entity);
			// set the parent indices explicitly
			parentDataSet.updateRelationIndex(userPermissionsFk1Entity, this, "CREATED_BY");
		}
		com.zoho.creator.entitymodel.appcreator.MyUsers userPermissionsFk2Entity = null;
		if(this.modifiedBy != null){
	
			// MODIFIED_BY follows the same two-branch lookup, and its index entry is recorded
			// under "MODIFIED_BY".
			if(com.zoho.creator.entitymodel.appcreator.MyUsers.isPrimaryKey("USER_ID")){
	
				com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey key = new com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey(this.modifiedBy);
				userPermissionsFk2Entity = (com.zoho.creator.entitymodel.appcreator.MyUsers) parentDataSet.getEntity("MyUsers", key);
			}
			else{
				com.zoho.creator.entitymodel.BeanPredicate userPermissionsFk2Predicate = com.zoho.creator.entitymodel.appcreator.MyUsers.userIdEqual(modifiedBy);
				userPermissionsFk2Entity = (com.zoho.creator.entitymodel.appcreator.MyUsers) parentDataSet.getEntity(userPermissionsFk2Predicate);
			}
		}
		if(userPermissionsFk2Entity != null){
	
			setModifiedByBean(userPermissionsFk2Entity);
			// set the parent indices explicitly
			parentDataSet.updateRelationIndex(userPermissionsFk2Entity, this, "MODIFIED_BY");
		}
	}
	
	// comparator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	@Override
	public boolean evaluate(String columnName, Object value, int comparator){
		// Unknown column names and codes a column does not handle fall through to the final return
		// false, and no column handles codes 2 or 3. Codes 0 and 1 pass value uncast. The ordering
		// codes 4 to 7 cast it to the column's boxed type and codes 8 and 9 cast it to Collection,
		// so a value of another type throws ClassCastException, for example an Integer tested
		// against USER_ID with code 5.
		if("USER_ID".equals(columnName)){
			switch(comparator){
	
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getUserId(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getUserId(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getUserId(), (Long) value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getUserId(), (Long) value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getUserId(), (Long) value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getUserId(), (Long) value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getUserId(), (java.util.Collection) value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getUserId(), (java.util.Collection) value);
			}
		}
		else if("PERMISSIONS".equals(columnName)){
			// PERMISSIONS is the only column with codes 10 to 13, so asking for starts-with on any
			// other column returns false rather than throwing; its ordering codes 4 to 7 pass the
			// value as a String.
			switch(comparator){
	
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getPermissions(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getPermissions(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getPermissions(), (String) value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getPermissions(), (String) value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getPermissions(), (String) value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getPermissions(), (String) value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getPermissions(), (java.util.Collection) value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getPermissions(), (java.util.Collection) value);
				case 10:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(getPermissions(), (String) value);
				case 11:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(getPermissions(), (String) value);
				case 12:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(getPermissions(), (String) value);
				case 13:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(getPermissions(), (String) value);
			}
		}
		else if("CREATED_BY".equals(columnName)){
			switch(comparator){
	
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getCreatedBy(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getCreatedBy(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long) value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getCreatedBy(), (Long) value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long) value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getCreatedBy(), (Long) value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getCreatedBy(), (java.util.Collection) value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getCreatedBy(), (java.util.Collection) value);
			}
		}
		else if("MODIFIED_BY".equals(columnName)){
			switch(comparator){
	
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getModifiedBy(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getModifiedBy(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long) value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getModifiedBy(), (Long) value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long) value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getModifiedBy(), (Long) value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getModifiedBy(), (java.util.Collection) value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getModifiedBy(), (java.util.Collection) value);
			}
		}
		else if("CREATED_DATETIME".equals(columnName)){
			switch(comparator){
	
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getCreatedDatetime(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long) value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long) value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long) value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long) value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getCreatedDatetime(), (java.util.Collection) value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getCreatedDatetime(), (java.util.Collection) value);
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName)){
			switch(comparator){
	
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getModifiedDatetime(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long) value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long) value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long) value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long) value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getModifiedDatetime(), (java.util.Collection) value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getModifiedDatetime(), (java.util.Collection) value);
			}
		}
		else if("ORG_PERMISSIONS".equals(columnName)){
			// ORG_PERMISSIONS is an Integer field, so its ordering codes need an Integer value; a
			// Long such as 5L throws ClassCastException here even though every other numeric
			// column expects Long.
			switch(comparator){
	
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getOrgPermissions(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getOrgPermissions(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getOrgPermissions(), (Integer) value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getOrgPermissions(), (Integer) value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getOrgPermissions(), (Integer) value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getOrgPermissions(), (Integer) value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getOrgPermissions(), (java.util.Collection) value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getOrgPermissions(), (java.util.Collection) value);
			}
		}
		return false;
	}

	/**
	 * Equality rests on userId alone: two instances with the same id but different permissions are
	 * equal, and two instances whose ids are both null are equal too. Because the type test is
	 * instanceof, an instance of a subclass can also compare equal.
	 */
	@Override
	public boolean equals(Object object){

		if(object == null){

			return false;
		}

		if(this == object){

			return true;
		}

		if( !(object instanceof User_Permissions)){

			return false;
		}

		User_Permissions passedUser_Permissions = (User_Permissions) object;

		boolean isPassedUserIdNull = (passedUser_Permissions.getUserId() == null);
		boolean isThisUserIdNull = (this.userId == null);

		if(isPassedUserIdNull ||
				isThisUserIdNull){

			if(isPassedUserIdNull != isThisUserIdNull){

				return false;
			}
		}

		else if( !(passedUser_Permissions.getUserId().equals(this.userId))){

			return false;
		}

		return true;
	}
	
	@Override
	public int hashCode(){
		
		// Computed on first call starting from -1: userId 5 gives -1 + 5 = 4, which is cached and
		// returned on later calls. With userId null, or a userId whose hash is 0, the field stays
		// -1, so each call repeats the check and returns -1, and equal instances still agree.
		if(hashCode == -1){

			if(this.userId != null){
	
				hashCode += this.userId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Lists every column in declaration order, nulls included, for example
	 * User_Permissions={USER_ID=5,PERMISSIONS=null,CREATED_BY=7,...,ORG_PERMISSIONS=null}; the
	 * MyUsers beans and the parent data set are not printed.
	 */
	public String toString(){
	
		String comma = ",";
		String equal = "=";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("USER_ID"+equal+getUserId());
		sb.append(comma);
		sb.append("PERMISSIONS"+equal+getPermissions());
		sb.append(comma);
		sb.append("CREATED_BY"+equal+getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY"+equal+getModifiedBy());
		sb.append(comma);
		sb.append("CREATED_DATETIME"+equal+getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME"+equal+getModifiedDatetime());
		sb.append(comma);
		sb.append("ORG_PERMISSIONS"+equal+getOrgPermissions());
		sb.append("}");
		return sb.toString();
	}
	// each field is preceded by a marker byte: 'p' for null, 's' when a value follows
@Override
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException{

		// Fields go out in declaration order: the Long fields as 8 bytes each, orgPermissions as a
		// 4-byte int, and permissions through writeUTF, which throws UTFDataFormatException if its
		// encoded form is longer than 65535 bytes. An entity with every field null writes just
		// seven marker bytes. readExternal depends on exactly this order and these widths.
		if(userId == null){

			out.writeByte('p');
		}
		else{

			out.writeByte('s');
			out.writeLong(userId);
		}
		if(permissions == null){

			out.writeByte('p');
		}
		else{

			out.writeByte('s');
			out.writeUTF(permissions);
		}
		if(createdBy == null){

			out.writeByte('p');
		}
		else{

			out.writeByte('s');
			out.writeLong(createdBy);
		}
		if(modifiedBy == null){

			out.writeByte('p');
		}
		else{

			out.writeByte('s');
			out.writeLong(modifiedBy);
		}
		if(createdDatetime == null){

			out.writeByte('p');
		}
		else{

			out.writeByte('s');
			out.writeLong(createdDatetime);
		}
		if(modifiedDatetime == null){

			out.writeByte('p');
		}
		else{

			out.writeByte('s');
			out.writeLong(modifiedDatetime);
		}
		if(orgPermissions == null){

			out.writeByte('p');
		}
		else{

			out.writeByte('s');
			out.writeInt(orgPermissions);
		}
	}

	@Override
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException{

		// Reads the seven fields in the order writeExternal wrote them, and takes any marker other
		// than 'p' to mean a value follows. A 'p' leaves the field as it is, which on an instance
		// from the no-arg constructor is null. parentDataSet also stays null, so setParentDataSet
		// is needed before updateRelations whenever a user-id column came back non-null.
		byte type;

		type = in.readByte();
		if(type != 'p'){

			userId = in.readLong();
		}
		type = in.readByte();
		if(type != 'p'){

			permissions = in.readUTF();
		}
		type = in.readByte();
		if(type != 'p'){

			createdBy = in.readLong();
		}
		type = in.readByte();
		if(type != 'p'){

			modifiedBy = in.readLong();
		}
		type = in.readByte();
		if(type != 'p'){

			createdDatetime = in.readLong();
		}
		type = in.readByte();
		if(type != 'p'){

			modifiedDatetime = in.readLong();
		}
		type = in.readByte();
		if(type != 'p'){

			orgPermissions = in.readInt();
		}
	}

	/**
	 * Each factory from here on packs the table name, one column name, its argument and a
	 * comparator code into a BeanPredicate; the codes are the same ones evaluate switches on, here
	 * 0.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate userIdEqual(java.lang.Long userId){

		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"USER_ID",
			userId,
			0
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate userIdGreaterThanOrEqual(java.lang.Long userId){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"USER_ID",
			userId,
			4
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate userIdGreaterThan(java.lang.Long userId){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"USER_ID",
			userId,
			5
		);
	}
	
	/**
	 * The in and not-in factories take a List and use codes 8 and 9, which evaluate handles by
	 * casting the value to Collection.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate userIdIn(java.util.List<java.lang.Long> userId){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"USER_ID",
			userId,
			8
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate userIdLessThanOrEqual(java.lang.Long userId){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"USER_ID",
			userId,
			6
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate userIdLessThan(java.lang.Long userId){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"USER_ID",
			userId,
			7
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate userIdNotEqual(java.lang.Long userId){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"USER_ID",
			userId,
			1
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate userIdNotIn(java.util.List<java.lang.Long> userId){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"USER_ID",
			userId,
			9
		);
	}
	
	/**
	 * PERMISSIONS alone has the substring factories, codes 10 to 13, matching the cases that only
	 * the PERMISSIONS branch of evaluate handles.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate permissionsContains(java.lang.String permissions){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"PERMISSIONS",
			permissions,
			12
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate permissionsEndsWith(java.lang.String permissions){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"PERMISSIONS",
			permissions,
			11
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate permissionsNotContains(java.lang.String permissions){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"PERMISSIONS",
			permissions,
			13
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate permissionsStartsWith(java.lang.String permissions){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"PERMISSIONS",
			permissions,
			10
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate permissionsEqual(java.lang.String permissions){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"PERMISSIONS",
			permissions,
			0
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate permissionsIn(java.util.List<java.lang.String> permissions){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"PERMISSIONS",
			permissions,
			8
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate permissionsNotEqual(java.lang.String permissions){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"PERMISSIONS",
			permissions,
			1
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate permissionsNotIn(java.util.List<java.lang.String> permissions){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"PERMISSIONS",
			permissions,
			9
		);
	}
	
	/**
	 * CREATED_BY factories offer the same codes 0, 1 and 4 to 9 as USER_ID; the value compared is
	 * a MyUsers user id, the same column getCreatedByJoin links.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate createdByEqual(java.lang.Long createdBy){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"CREATED_BY",
			createdBy,
			0
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByGreaterThanOrEqual(java.lang.Long createdBy){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"CREATED_BY",
			createdBy,
			4
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByGreaterThan(java.lang.Long createdBy){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"CREATED_BY",
			createdBy,
			5
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByIn(java.util.List<java.lang.Long> createdBy){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"CREATED_BY",
			createdBy,
			8
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByLessThanOrEqual(java.lang.Long createdBy){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"CREATED_BY",
			createdBy,
			6
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByLessThan(java.lang.Long createdBy){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"CREATED_BY",
			createdBy,
			7
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByNotEqual(java.lang.Long createdBy){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"CREATED_BY",
			createdBy,
			1
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByNotIn(java.util.List<java.lang.Long> createdBy){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"CREATED_BY",
			createdBy,
			9
		);
	}
	
	/**
	 * MODIFIED_BY factories mirror the CREATED_BY set and take a MyUsers user id as well.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByEqual(java.lang.Long modifiedBy){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"MODIFIED_BY",
			modifiedBy,
			0
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByGreaterThanOrEqual(java.lang.Long modifiedBy){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"MODIFIED_BY",
			modifiedBy,
			4
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByGreaterThan(java.lang.Long modifiedBy){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"MODIFIED_BY",
			modifiedBy,
			5
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByIn(java.util.List<java.lang.Long> modifiedBy){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"MODIFIED_BY",
			modifiedBy,
			8
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByLessThanOrEqual(java.lang.Long modifiedBy){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"MODIFIED_BY",
			modifiedBy,
			6
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByLessThan(java.lang.Long modifiedBy){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"MODIFIED_BY",
			modifiedBy,
			7
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByNotEqual(java.lang.Long modifiedBy){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"MODIFIED_BY",
			modifiedBy,
			1
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByNotIn(java.util.List<java.lang.Long> modifiedBy){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"MODIFIED_BY",
			modifiedBy,
			9
		);
	}
	
	/**
	 * CREATED_DATETIME factories take Long, matching the Long field and the (Long) casts evaluate
	 * applies to this column.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeEqual(java.lang.Long createdDatetime){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"CREATED_DATETIME",
			createdDatetime,
			0
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeGreaterThanOrEqual(java.lang.Long createdDatetime){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"CREATED_DATETIME",
			createdDatetime,
			4
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeGreaterThan(java.lang.Long createdDatetime){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"CREATED_DATETIME",
			createdDatetime,
			5
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeIn(java.util.List<java.lang.Long> createdDatetime){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"CREATED_DATETIME",
			createdDatetime,
			8
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeLessThanOrEqual(java.lang.Long createdDatetime){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"CREATED_DATETIME",
			createdDatetime,
			6
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeLessThan(java.lang.Long createdDatetime){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"CREATED_DATETIME",
			createdDatetime,
			7
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeNotEqual(java.lang.Long createdDatetime){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"CREATED_DATETIME",
			createdDatetime,
			1
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeNotIn(java.util.List<java.lang.Long> createdDatetime){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"CREATED_DATETIME",
			createdDatetime,
			9
		);
	}
	
	/**
	 * MODIFIED_DATETIME factories follow the same Long-valued pattern as CREATED_DATETIME.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeEqual(java.lang.Long modifiedDatetime){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"MODIFIED_DATETIME",
			modifiedDatetime,
			0
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeGreaterThanOrEqual(java.lang.Long modifiedDatetime){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"MODIFIED_DATETIME",
			modifiedDatetime,
			4
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeGreaterThan(java.lang.Long modifiedDatetime){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"MODIFIED_DATETIME",
			modifiedDatetime,
			5
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeIn(java.util.List<java.lang.Long> modifiedDatetime){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"MODIFIED_DATETIME",
			modifiedDatetime,
			8
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeLessThanOrEqual(java.lang.Long modifiedDatetime){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"MODIFIED_DATETIME",
			modifiedDatetime,
			6
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeLessThan(java.lang.Long modifiedDatetime){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"MODIFIED_DATETIME",
			modifiedDatetime,
			7
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeNotEqual(java.lang.Long modifiedDatetime){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"MODIFIED_DATETIME",
			modifiedDatetime,
			1
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeNotIn(java.util.List<java.lang.Long> modifiedDatetime){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"MODIFIED_DATETIME",
			modifiedDatetime,
			9
		);
	}
	
	/**
	 * ORG_PERMISSIONS factories take Integer, not Long, so passing a long literal does not compile
	 * here, and evaluate's ordering codes need an Integer value for this column.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate orgPermissionsEqual(java.lang.Integer orgPermissions){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"ORG_PERMISSIONS",
			orgPermissions,
			0
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate orgPermissionsGreaterThanOrEqual(java.lang.Integer orgPermissions){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"ORG_PERMISSIONS",
			orgPermissions,
			4
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate orgPermissionsGreaterThan(java.lang.Integer orgPermissions){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"ORG_PERMISSIONS",
			orgPermissions,
			5
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate orgPermissionsIn(java.util.List<java.lang.Integer> orgPermissions){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"ORG_PERMISSIONS",
			orgPermissions,
			8
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate orgPermissionsLessThanOrEqual(java.lang.Integer orgPermissions){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"ORG_PERMISSIONS",
			orgPermissions,
			6
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate orgPermissionsLessThan(java.lang.Integer orgPermissions){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"ORG_PERMISSIONS",
			orgPermissions,
			7
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate orgPermissionsNotEqual(java.lang.Integer orgPermissions){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"ORG_PERMISSIONS",
			orgPermissions,
			1
		);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate orgPermissionsNotIn(java.util.List<java.lang.Integer> orgPermissions){
	
		return new com.zoho.creator.entitymodel.BeanPredicate(
			"User_Permissions",
			"ORG_PERMISSIONS",
			orgPermissions,
			9
		);
	}
	
	/**
	 * Joins MyUsers as the base table to User_Permissions as the referencing table, pairing
	 * MyUsers.USER_ID with User_Permissions.USER_ID; type is handed straight to Join.
	 */
	public static com.adventnet.ds.query.Join getUserIdJoin(int type){
	
		java.lang.String[] baseColArray = 
		{
			"USER_ID"
		};
		java.lang.String[] refColArray = 
		{
			"USER_ID"
		};
		return new com.adventnet.ds.query.Join("MyUsers", "User_Permissions", baseColArray, refColArray, type);
	}
	
	/**
	 * Same link with the tables swapped so User_Permissions is the base; the column arrays are
	 * swapped with them, so each array still names columns of its own table.
	 */
	public static com.adventnet.ds.query.Join getReversedUserIdJoin(int type){
	
		java.lang.String[] baseColArray = 
		{
			"USER_ID"
		};
		java.lang.String[] refColArray = 
		{
			"USER_ID"
		};
		return new com.adventnet.ds.query.Join("User_Permissions", "MyUsers", refColArray, baseColArray, type);
	}
	
	/**
	 * An alias is applied only when it is non-null and non-empty, so null or "" gives the plain
	 * table name; baseTableAlias goes with MyUsers and refTableAlias with User_Permissions.
	 */
	public static com.adventnet.ds.query.Join getUserIdJoin(int type, String baseTableAlias, String refTableAlias){
	
		java.lang.String[] baseColArray = 
		{
			"USER_ID"
		};
		java.lang.String[] refColArray = 
		{
			"USER_ID"
		};
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("MyUsers", baseTableAlias) : new com.adventnet.ds.query.Table("MyUsers");
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("User_Permissions", refTableAlias) : new com.adventnet.ds.query.Table("User_Permissions");
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColArray, refColArray, type);
	}
	
	/**
	 * In this reversed form baseTableAlias goes with User_Permissions and refTableAlias with
	 * MyUsers. Both column arrays hold USER_ID, so the order in which they are passed does not
	 * change the join.
	 */
	public static com.adventnet.ds.query.Join getReversedUserIdJoin(int type, String baseTableAlias, String refTableAlias){
	
		java.lang.String[] baseColArray = 
		{
			"USER_ID"
		};
		java.lang.String[] refColArray = 
		{
			"USER_ID"
		};
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("MyUsers", refTableAlias) : new com.adventnet.ds.query.Table("MyUsers");
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("User_Permissions", baseTableAlias) : new com.adventnet.ds.query.Table("User_Permissions");
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColArray, refColArray, type);
	}
	
	/**
	 * Pairs MyUsers.USER_ID with User_Permissions.CREATED_BY, the same link updateRelations
	 * follows to fill createdByBean.
	 */
	public static com.adventnet.ds.query.Join getCreatedByJoin(int type){
	
		java.lang.String[] baseColArray = 
		{
			"USER_ID"
		};
		java.lang.String[] refColArray = 
		{
			"CREATED_BY"
		};
		return new com.adventnet.ds.query.Join("MyUsers", "User_Permissions", baseColArray, refColArray, type);
	}
	
	/**
	 * Reversed CREATED_BY link: User_Permissions is the base, and the arrays are swapped so
	 * CREATED_BY stays with User_Permissions and USER_ID with MyUsers.
	 */
	public static com.adventnet.ds.query.Join getReversedCreatedByJoin(int type){
	
		java.lang.String[] baseColArray = 
		{
			"USER_ID"
		};
		java.lang.String[] refColArray = 
		{
			"CREATED_BY"
		};
		return new com.adventnet.ds.query.Join("User_Permissions", "MyUsers", refColArray, baseColArray, type);
	}
	
	/**
	 * Aliased CREATED_BY join; aliases follow the same null-or-empty rule as getUserIdJoin, with
	 * baseTableAlias on MyUsers.
	 */
	public static com.adventnet.ds.query.Join getCreatedByJoin(int type, String baseTableAlias, String refTableAlias){
	
		java.lang.String[] baseColArray = 
		{
			"USER_ID"
		};
		java.lang.String[] refColArray = 
		{
			"CREATED_BY"
		};
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("MyUsers", baseTableAlias) : new com.adventnet.ds.query.Table("MyUsers");
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("User_Permissions", refTableAlias) : new com.adventnet.ds.query.Table("User_Permissions");
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColArray, refColArray, type);
	}
	
	/**
	 * Here the arrays are passed as refColArray then baseColArray, so CREATED_BY goes with the
	 * aliased User_Permissions base table and USER_ID with MyUsers.
	 */
	public static com.adventnet.ds.query.Join getReversedCreatedByJoin(int type, String baseTableAlias, String refTableAlias){
	
		java.lang.String[] baseColArray = 
		{
			"USER_ID"
		};
		java.lang.String[] refColArray = 
		{
			"CREATED_BY"
		};
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("MyUsers", refTableAlias) : new com.adventnet.ds.query.Table("MyUsers");
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("User_Permissions", baseTableAlias) : new com.adventnet.ds.query.Table("User_Permissions");
		return new com.adventnet.ds.query.Join(baseTable, refTable, refColArray, baseColArray, type);
	}
	
	/**
	 * Pairs MyUsers.USER_ID with User_Permissions.MODIFIED_BY, the link updateRelations follows to
	 * fill modifiedByBean.
	 */
	public static com.adventnet.ds.query.Join getModifiedByJoin(int type){
	
		java.lang.String[] baseColArray = 
		{
			"USER_ID"
		};
		java.lang.String[] refColArray = 
		{
			"MODIFIED_BY"
		};
		return new com.adventnet.ds.query.Join("MyUsers", "User_Permissions", baseColArray, refColArray, type);
	}
	
	/**
	 * Reversed MODIFIED_BY link, with the tables and column arrays swapped together as in
	 * getReversedCreatedByJoin.
	 */
	public static com.adventnet.ds.query.Join getReversedModifiedByJoin(int type){
	
		java.lang.String[] baseColArray = 
		{
			"USER_ID"
		};
		java.lang.String[] refColArray = 
		{
			"MODIFIED_BY"
		};
		return new com.adventnet.ds.query.Join("User_Permissions", "MyUsers", refColArray, baseColArray, type);
	}
	
	/**
	 * Aliased MODIFIED_BY join; baseTableAlias goes with MyUsers and refTableAlias with
	 * User_Permissions, and null or empty aliases fall back to the plain names.
	 */
	public static com.adventnet.ds.query.Join getModifiedByJoin(int type, String baseTableAlias, String refTableAlias){
	
		java.lang.String[] baseColArray = 
		{
			"USER_ID"
		};
		java.lang.String[] refColArray = 
		{
			"MODIFIED_BY"
		};
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("MyUsers", baseTableAlias) : new com.adventnet.ds.query.Table("MyUsers");
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("User_Permissions", refTableAlias) : new com.adventnet.ds.query.Table("User_Permissions");
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColArray, refColArray, type);
	}
	
	/**
	 * Reversed aliased form: baseTableAlias goes with User_Permissions, and MODIFIED_BY is passed
	 * first so it stays with that table.
	 */
	public static com.adventnet.ds.query.Join getReversedModifiedByJoin(int type, String baseTableAlias, String refTableAlias){
	
		java.lang.String[] baseColArray = 
		{
			"USER_ID"
		};
		java.lang.String[] refColArray = 
		{
			"MODIFIED_BY"
		};
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("MyUsers", refTableAlias) : new com.adventnet.ds.query.Table("MyUsers");
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("User_Permissions", baseTableAlias) : new com.adventnet.ds.query.Table("User_Permissions");
		return new com.adventnet.ds.query.Join(baseTable, refTable, refColArray, baseColArray, type);
	}

}
