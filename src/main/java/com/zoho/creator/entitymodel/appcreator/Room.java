/*
 * Maps one row of the Room table to an in-memory entity. The entity can be loaded from persistence
 * rows, linked to its ZC_Account and MyUsers entities, filtered in memory and serialized. Column
 * values come in through update(Row) or update(EntityRow). After that, updateRelations looks up
 * the referenced ZC_Account and MyUsers entities in the shared parentDataSet and records the links
 * there, so update must run first for the lookups to use the current ids. Static factories build
 * BeanPredicate filters with the same operator codes that evaluate switches on, and the Join
 * factories describe the three foreign-key joins for queries. Equality, hashing and the nested key
 * rest on roomId alone.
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
 * The ten columns keep one fixed order, ROOM_ID through MODIFIED_DATETIME. That order is shared by
 * get, toString, the positional indices of update(EntityRow) and the byte layout of writeExternal
 * and readExternal, so a new column has to be added at the same position in each of them.
 */
public class Room implements Entity, Externalizable {
	
	/**
	 * Externalizable streams still carry this value in the class descriptor, so changing it makes
	 * streams written with the old value fail to load with InvalidClassException.
	 */
	static final long serialVersionUID = 1925432943L;
	/**
	 * Cached hash, where -1 means not yet computed. It is not serialized, so a deserialized Room
	 * starts again from the -1 set by the no-argument constructor.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations resolves foreign keys through it, and
	 * getCopy binds a copy to a different one. writeExternal does not write it.
	 */
	private EntityDataSet parentDataSet;
	
  	/**
  	 * Deserialization creates the instance through this public no-argument constructor and then
  	 * calls readExternal, so parentDataSet stays null until setParentDataSet is called.
  	 */
  	public Room() {
  		hashCode = -1;
  	}
  	
  	public Room(EntityDataSet parentDataSet) {
  		this.parentDataSet = parentDataSet;
  		hashCode = -1;
 	}
    
 	/**
 	 * Copies the ten column values from source but none of the three related beans, so the copy
 	 * has null beans until updateRelations runs against the new parentDataSet. Long and String
 	 * values are immutable, so the copy and source share no mutable state.
 	 */
 	public Room(EntityDataSet parentDataSet, Room source) {
 		this.parentDataSet = parentDataSet;
 		hashCode = -1;
		roomId = source.getRoomId();
		zcAccountId = source.getZcAccountId();
		displayName = source.getDisplayName();
		linkName = source.getLinkName();
		description = source.getDescription();
		logoFileName = source.getLogoFileName();
		createdBy = source.getCreatedBy();
		modifiedBy = source.getModifiedBy();
		createdDatetime = source.getCreatedDatetime();
		modifiedDatetime = source.getModifiedDatetime();
	}
    
    /**
     * Immutable key holding a primitive roomId; getPrimaryKey builds one for the data set's key
     * lookups. Two keys are equal exactly when both are RoomEntityKey instances with the same
     * roomId.
     */
    public static class RoomEntityKey implements EntityKey {
	    							  
	   	private final int hashCode;
		private final long roomId;

	
		public RoomEntityKey(long roomId) {
			this.roomId = roomId;
 			// The hash is fixed at construction because roomId is final; for roomId 42 it is
 			// Long.hashCode(42), which is 42.
 			this.hashCode = Long.hashCode(roomId);
 		}
    	
    	@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Compares exact classes instead of using instanceof, so a subclass instance never
			// equals a RoomEntityKey.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			RoomEntityKey passedEntityKey = (RoomEntityKey) object;
				
			if (roomId != passedEntityKey.roomId) {
				return false;
			}
			return true;
    	}
    
    	@Override
    	public int hashCode() {
    		return hashCode;
    	}
    
    	@Override
    	public String toString() {
			// Renders the id in brackets, for example [42] for roomId 42.
			return "[" + roomId + "]";
		}
    }  
	 	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Room(parentDataSet,this);
	}
	
	@Override
	public  String getTableNameInDataBase() {
		// update uses this name to reject rows from other tables, and toString uses it as its
		// prefix.
		return "Room";
	}
	
	@Override
	public  EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	@Override
	public  void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	 }
	
	@Override
  	public  EntityKey getPrimaryKey() {
  		// Unboxes the Long roomId into the key's long, so calling this before roomId is set throws
  		// NullPointerException.
  		return new RoomEntityKey(roomId);
  	}
  	
 	@Override
	public Row getRowWithPK() {
 		Row row = new Row("Room");
		row.set("ROOM_ID", roomId);
 		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		// Builds a criteria on Room.ROOM_ID with the current roomId and the code 0, the same code
		// roomIdEqual passes to BeanPredicate.
		Criteria pkCriteria = null;
		Column ROOM_IDColumn = new Column("Room", "ROOM_ID");
 		pkCriteria = new Criteria(ROOM_IDColumn, roomId, 0);
 		return pkCriteria;
	}
	
 	/**
 	 * Single-element primary key list. getPKColumnDetails hands out this very array, and
 	 * isPrimaryKey reads it.
 	 */
 	private static String pkColumns[] = { "ROOM_ID" };
 	
	/**
	 * Column values are boxed so that null can stand for an unset or SQL NULL column; each one can
	 * be null independently of the others.
	 */
	private Long roomId;
	private Long zcAccountId;
	private String displayName;
	private String linkName;
	private String description;
	private String logoFileName;
	private Long createdBy;
	private Long modifiedBy;
	private Long createdDatetime;
	private Long modifiedDatetime;
	/**
	 * Related entities set by updateRelations or by their own setters. update, the copy
	 * constructor and serialization leave them untouched.
	 */
	private ZC_Account zcAccountIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;
 	
    
  	/**
  	 * Returns the shared static array, not a copy, so writing into it changes what isPrimaryKey
  	 * accepts for every Room.
  	 */
  	public static String[] getPKColumnDetails() {
    	return pkColumns;
  	}
  	
  	/**
  	 * Returns true only when each given name is in pkColumns. isPrimaryKey("ROOM_ID") is true and
  	 * isPrimaryKey("ROOM_ID", "LINK_NAME") is false. A call with no arguments returns true because
  	 * the loop never runs.
  	 */
  	public static boolean isPrimaryKey(String... keys) {
    	for (int i = 0; i < keys.length; i++) {
      		if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
      		}
    	}
    	return true;
  	}
  	
  	/**
  	 * Reads a column value by its database name through the typed getter. Names must match
  	 * exactly, including case. An unknown name returns null, which a caller cannot tell apart from
  	 * a column whose value is null.
  	 */
  	public Object get(String columnName) {
		if ("ROOM_ID".equals(columnName)) {
			return getRoomId();
		}
		if ("ZC_ACCOUNT_ID".equals(columnName)) {
			return getZcAccountId();
		}
		if ("DISPLAY_NAME".equals(columnName)) {
			return getDisplayName();
		}
		if ("LINK_NAME".equals(columnName)) {
			return getLinkName();
		}
		if ("DESCRIPTION".equals(columnName)) {
			return getDescription();
		}
		if ("LOGO_FILE_NAME".equals(columnName)) {
			return getLogoFileName();
		}
		if ("CREATED_BY".equals(columnName)) {
			return getCreatedBy();
		}
		if ("MODIFIED_BY".equals(columnName)) {
			return getModifiedBy();
		}
		if ("CREATED_DATETIME".equals(columnName)) {
			return getCreatedDatetime();
		}
		if ("MODIFIED_DATETIME".equals(columnName)) {
			return getModifiedDatetime();
		}
		return null;
	}
	
	public  void setRoomId(Long roomId) {
		this.roomId = roomId;
	}
	
	public  Long getRoomId() {
		return roomId;
	}
	
	public  void setZcAccountId(Long zcAccountId) {
		this.zcAccountId = zcAccountId;
	}
	
	public  Long getZcAccountId() {
		return zcAccountId;
	}
	
	public  void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public  String getDisplayName() {
		return displayName;
	}
	
	public  void setLinkName(String linkName) {
		this.linkName = linkName;
	}
	
	public  String getLinkName() {
		return linkName;
	}
	
	public  void setDescription(String description) {
		this.description = description;
	}
	
	public  String getDescription() {
		return description;
	}
	
	public  void setLogoFileName(String logoFileName) {
		this.logoFileName = logoFileName;
	}
	
	public  String getLogoFileName() {
		return logoFileName;
	}
	
	public  void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}
	
	public  Long getCreatedBy() {
		return createdBy;
	}
	
	public  void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	
	public  Long getModifiedBy() {
		return modifiedBy;
	}
	
	public  void setCreatedDatetime(Long createdDatetime) {
		this.createdDatetime = createdDatetime;
	}
	
	public  Long getCreatedDatetime() {
		return createdDatetime;
	}
	
	public  void setModifiedDatetime(Long modifiedDatetime) {
		this.modifiedDatetime = modifiedDatetime;
	}
	
	public  Long getModifiedDatetime() {
		return modifiedDatetime;
	}
	
	public  void setZcAccountIdBean(ZC_Account zcAccountIdBean) {
		this.zcAccountIdBean = zcAccountIdBean;
	}
	
	public ZC_Account getZcAccountIdBean() {
		return zcAccountIdBean;
	}
	
	public  void setCreatedByBean(MyUsers createdByBean) {
		this.createdByBean = createdByBean;
	}
	
	public MyUsers getCreatedByBean() {
		return createdByBean;
	}
	
	public  void setModifiedByBean(MyUsers modifiedByBean) {
		this.modifiedByBean = modifiedByBean;
	}
	
	public MyUsers getModifiedByBean() {
		return modifiedByBean;
	}
   	
  	/**
  	 * Builds a predicate that holds when all of its parts hold. With roomIdEqual as the only part,
  	 * it accepts exactly the Rooms whose ROOM_ID equals roomId.
  	 */
  	public static Predicate getPKPredicate(Long roomId) {
    	return PredicateUtils.allPredicate(new Predicate[] {
								roomIdEqual(roomId)
														 });
  	}
  	
  	/**
  	 * Overwrites all ten fields from a persistence Row, read by column name. A null row is
  	 * ignored, and a row from another table throws IllegalArgumentException before any field
  	 * changes. Each cast throws ClassCastException if the row holds another type, and fields
  	 * assigned before that point keep their new values.
  	 */
  	public void update(Row row) throws DataAccessException, IllegalArgumentException {
    	if (row == null) {
      		return;
    	}
    	if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      		throw new IllegalArgumentException("Tablenames do not match");
    	}
    	setRoomId((Long)row.get("ROOM_ID"));
    	setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
    	setDisplayName((String)row.get("DISPLAY_NAME"));
    	setLinkName((String)row.get("LINK_NAME"));
    	setDescription((String)row.get("DESCRIPTION"));
    	setLogoFileName((String)row.get("LOGO_FILE_NAME"));
    	setCreatedBy((Long)row.get("CREATED_BY"));
    	setModifiedBy((Long)row.get("MODIFIED_BY"));
    	setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
    	setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
  	}
  	
  	/**
  	 * Works like update(Row) but reads by position in the fixed column order, where index 0 is
  	 * ROOM_ID and index 9 is MODIFIED_DATETIME. It checks getTableName rather than the original
  	 * table name.
  	 */
  	public void update(EntityRow row) throws SQLException {
    	if (row == null) {
      		return;
    	}
    	if (!row.getTableName().equals(getTableNameInDataBase())) {
      		throw new IllegalArgumentException("Table names do not match");
    	}
    	// When every column is present, all ten are copied. Otherwise only the present ones are,
    	// so a row carrying just index 2 changes displayName and leaves the other nine fields as
    	// they were.
    	if (row.allColumnValuesPresent()) {
    		setRoomId((Long) row.get(0));
        	setZcAccountId((Long) row.get(1));
        	setDisplayName((String) row.get(2));
        	setLinkName((String) row.get(3));
        	setDescription((String) row.get(4));
        	setLogoFileName((String) row.get(5));
        	setCreatedBy((Long) row.get(6));
        	setModifiedBy((Long) row.get(7));
        	setCreatedDatetime((Long) row.get(8));
        	setModifiedDatetime((Long) row.get(9));
		} else {
		  
    		// A column marked absent is skipped rather than set to null, so partial rows can
    		// refresh a subset of fields in place.
    		if (row.isColumnValuePresent(0)) {
        		setRoomId((Long) row.get(0));
      		}
    		if (row.isColumnValuePresent(1)) {
        		setZcAccountId((Long) row.get(1));
      		}
      		if (row.isColumnValuePresent(2)) {
        		setDisplayName((String) row.get(2));
      		}
      		if (row.isColumnValuePresent(3)) {
        		setLinkName((String) row.get(3));
      		}
      		if (row.isColumnValuePresent(4)) {
        		setDescription((String) row.get(4));
      		}
      		if (row.isColumnValuePresent(5)) {
        		setLogoFileName((String) row.get(5));
      		}
      		if (row.isColumnValuePresent(6)) {
        		setCreatedBy((Long) row.get(6));
      		}
      		if (row.isColumnValuePresent(7)) {
        		setModifiedBy((Long) row.get(7));
      		}
      		if (row.isColumnValuePresent(8)) {
        		setCreatedDatetime((Long) row.get(8));
      		}
      		if (row.isColumnValuePresent(9)) {
        		setModifiedDatetime((Long) row.get(9));
      		}
    	}
  	}
  
  	/**
  	 * Resolves the three foreign keys against parentDataSet and links each entity it finds. A null
  	 * key is skipped, and an entity that is not found leaves the existing bean in place instead of
  	 * clearing it. parentDataSet is dereferenced without a check whenever any of the three ids is
  	 * non-null. Call this after update so the lookups use the current ids.
  	 */
  	public void updateRelations() {
		
		ZC_Account roomFkEntity = null;
		// With a null zcAccountId no lookup happens, and zcAccountIdBean keeps whatever it held
		// before.
		if (zcAccountId != null) {	
			// If ZC_ACCOUNT_ID is the target's primary key, a direct key lookup is used. Otherwise
			// the data set is searched with an equality predicate on that column.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
				roomFkEntity = (ZC_Account) parentDataSet.getEntity("ZC_Account",key);
			} else {
				BeanPredicate roomFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
 				roomFkEntity = (ZC_Account) parentDataSet.getEntity(roomFkPredicate);
			}		
		} 
 		if (roomFkEntity != null) {
			setZcAccountIdBean(roomFkEntity);
			// Records the pair, together with the foreign-key column name, in parentDataSet's
			// relation index.
			parentDataSet.updateRelationIndex(roomFkEntity, this,"ZC_ACCOUNT_ID");
		}
 		// CREATED_BY refers to MyUsers.USER_ID and is resolved the same way as the account link.
 		MyUsers roomFk1Entity = null;
		if (createdBy != null) {	
			if(MyUsers.isPrimaryKey("USER_ID")) {
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
				roomFk1Entity = (MyUsers) parentDataSet.getEntity("MyUsers",key);
			} else {
				BeanPredicate roomFk1Predicate = MyUsers.userIdEqual(createdBy);
 				roomFk1Entity = (MyUsers) parentDataSet.getEntity(roomFk1Predicate);
			}		
		} 
 		if (roomFk1Entity != null) {
			setCreatedByBean(roomFk1Entity);
			parentDataSet.updateRelationIndex(roomFk1Entity, this,"CREATED_BY");
		}
 		// MODIFIED_BY also refers to MyUsers.USER_ID and is indexed under its own column name,
 		// MODIFIED_BY.
 		MyUsers roomFk2Entity = null;
		if (modifiedBy != null) {	
			if(MyUsers.isPrimaryKey("USER_ID")) {
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(modifiedBy);
				roomFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers",key);
			} else {
				BeanPredicate roomFk2Predicate = MyUsers.userIdEqual(modifiedBy);
 				roomFk2Entity = (MyUsers) parentDataSet.getEntity(roomFk2Predicate);
			}		
		} 
 		if (roomFk2Entity != null) {
			setModifiedByBean(roomFk2Entity);
			parentDataSet.updateRelationIndex(roomFk2Entity, this,"MODIFIED_BY");
		}
 	}
	
	/**
	 * Tests one column against value in memory, using the operator codes the static factories
	 * assign. Codes 0 and 1 are equal and notEqual, 4 to 7 are the ordered comparisons, and 8 and
	 * 9 test membership in a Collection. For the four String columns, 10 to 13 are startsWith,
	 * endsWith, contains and notContains. An unknown column, or a code with no case (such as 10 on
	 * a Long column), falls through every branch and returns false.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
     	if ("ROOM_ID".equals(columnName)) {
	  		switch (operator) {
	    		// Equality keeps value as Object, so no cast happens and a wrongly typed value
	    		// reaches BeanPredicateUtil unchanged. The ordered cases cast value and throw
	    		// ClassCastException on a mismatch. For example, evaluate("ROOM_ID", 7L, 5) calls
	    		// greaterThan(getRoomId(), 7L).
	    		case 0 : return BeanPredicateUtil.equal(getRoomId(), value);
	    		case 1 : return BeanPredicateUtil.notEqual(getRoomId(), value);
	    		case 4 : return BeanPredicateUtil.greaterThanOrEqual(getRoomId(), (Long) value);
	    		case 5 : return BeanPredicateUtil.greaterThan(getRoomId(), (Long) value);
	    		case 6 : return BeanPredicateUtil.lessThanOrEqual(getRoomId(), (Long) value);
	    		case 7 : return BeanPredicateUtil.lessThan(getRoomId(), (Long) value);
	    		// The membership cases cast value to Collection, which matches the List carried by
	    		// the In and NotIn factories.
	    		case 8 : return BeanPredicateUtil.in(getRoomId(), (Collection) value);
	    		case 9 : return BeanPredicateUtil.notIn(getRoomId(), (Collection) value);
	  		}
		}
     	if ("ZC_ACCOUNT_ID".equals(columnName)) {
	  		switch (operator) {
	    		case 0 : return BeanPredicateUtil.equal(getZcAccountId(), value);
	    		case 1 : return BeanPredicateUtil.notEqual(getZcAccountId(), value);
	    		case 4 : return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long) value);
	    		case 5 : return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long) value);
	    		case 6 : return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long) value);
	    		case 7 : return BeanPredicateUtil.lessThan(getZcAccountId(), (Long) value);
	    		case 8 : return BeanPredicateUtil.in(getZcAccountId(), (Collection) value);
	    		case 9 : return BeanPredicateUtil.notIn(getZcAccountId(), (Collection) value);
	  		}
		}
     	if ("DISPLAY_NAME".equals(columnName)) {
	  		switch (operator) {
	    		case 0 : return BeanPredicateUtil.equal(getDisplayName(), value);
	    		case 1 : return BeanPredicateUtil.notEqual(getDisplayName(), value);
	    		case 4 : return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String) value);
	    		case 5 : return BeanPredicateUtil.greaterThan(getDisplayName(), (String) value);
	    		case 6 : return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String) value);
	    		case 7 : return BeanPredicateUtil.lessThan(getDisplayName(), (String) value);
	    		case 8 : return BeanPredicateUtil.in(getDisplayName(), (Collection) value);
	    		case 9 : return BeanPredicateUtil.notIn(getDisplayName(), (Collection) value);
	    		// Only String columns have codes 10 to 13; the Long columns return false for them.
	    		case 10 : return BeanPredicateUtil.startsWith(getDisplayName(), (String) value);
	    		case 11 : return BeanPredicateUtil.endsWith(getDisplayName(), (String) value);
	    		case 12 : return BeanPredicateUtil.contains(getDisplayName(), (String) value);
	    		case 13 : return BeanPredicateUtil.notContains(getDisplayName(), (String) value);
	  		}
		}
     	if ("LINK_NAME".equals(columnName)) {
	  		switch (operator) {
	    		case 0 : return BeanPredicateUtil.equal(getLinkName(), value);
	    		case 1 : return BeanPredicateUtil.notEqual(getLinkName(), value);
	    		case 4 : return BeanPredicateUtil.greaterThanOrEqual(getLinkName(), (String) value);
	    		case 5 : return BeanPredicateUtil.greaterThan(getLinkName(), (String) value);
	    		case 6 : return BeanPredicateUtil.lessThanOrEqual(getLinkName(), (String) value);
	    		case 7 : return BeanPredicateUtil.lessThan(getLinkName(), (String) value);
	    		case 8 : return BeanPredicateUtil.in(getLinkName(), (Collection) value);
	    		case 9 : return BeanPredicateUtil.notIn(getLinkName(), (Collection) value);
	    		case 10 : return BeanPredicateUtil.startsWith(getLinkName(), (String) value);
	    		case 11 : return BeanPredicateUtil.endsWith(getLinkName(), (String) value);
	    		case 12 : return BeanPredicateUtil.contains(getLinkName(), (String) value);
	    		case 13 : return BeanPredicateUtil.notContains(getLinkName(), (String) value);
	  		}
		}
     	if ("DESCRIPTION".equals(columnName)) {
	  		switch (operator) {
	    		case 0 : return BeanPredicateUtil.equal(getDescription(), value);
	    		case 1 : return BeanPredicateUtil.notEqual(getDescription(), value);
	    		case 4 : return BeanPredicateUtil.greaterThanOrEqual(getDescription(), (String) value);
	    		case 5 : return BeanPredicateUtil.greaterThan(getDescription(), (String) value);
	    		case 6 : return BeanPredicateUtil.lessThanOrEqual(getDescription(), (String) value);
	    		case 7 : return BeanPredicateUtil.lessThan(getDescription(), (String) value);
	    		case 8 : return BeanPredicateUtil.in(getDescription(), (Collection) value);
	    		case 9 : return BeanPredicateUtil.notIn(getDescription(), (Collection) value);
	    		case 10 : return BeanPredicateUtil.startsWith(getDescription(), (String) value);
	    		case 11 : return BeanPredicateUtil.endsWith(getDescription(), (String) value);
	    		case 12 : return BeanPredicateUtil.contains(getDescription(), (String) value);
	    		case 13 : return BeanPredicateUtil.notContains(getDescription(), (String) value);
	  		}
		}
     	if ("LOGO_FILE_NAME".equals(columnName)) {
	  		switch (operator) {
	    		case 0 : return BeanPredicateUtil.equal(getLogoFileName(), value);
	    		case 1 : return BeanPredicateUtil.notEqual(getLogoFileName(), value);
	    		case 4 : return BeanPredicateUtil.greaterThanOrEqual(getLogoFileName(), (String) value);
	    		case 5 : return BeanPredicateUtil.greaterThan(getLogoFileName(), (String) value);
	    		case 6 : return BeanPredicateUtil.lessThanOrEqual(getLogoFileName(), (String) value);
	    		case 7 : return BeanPredicateUtil.lessThan(getLogoFileName(), (String) value);
	    		case 8 : return BeanPredicateUtil.in(getLogoFileName(), (Collection) value);
	    		case 9 : return BeanPredicateUtil.notIn(getLogoFileName(), (Collection) value);
	    		case 10 : return BeanPredicateUtil.startsWith(getLogoFileName(), (String) value);
	    		case 11 : return BeanPredicateUtil.endsWith(getLogoFileName(), (String) value);
	    		case 12 : return BeanPredicateUtil.contains(getLogoFileName(), (String) value);
	    		case 13 : return BeanPredicateUtil.notContains(getLogoFileName(), (String) value);
	  		}
		}
     	if ("CREATED_BY".equals(columnName)) {
	  		switch (operator) {
	    		case 0 : return BeanPredicateUtil.equal(getCreatedBy(), value);
	    		case 1 : return BeanPredicateUtil.notEqual(getCreatedBy(), value);
	    		case 4 : return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long) value);
	    		case 5 : return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long) value);
	    		case 6 : return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long) value);
	    		case 7 : return BeanPredicateUtil.lessThan(getCreatedBy(), (Long) value);
	    		case 8 : return BeanPredicateUtil.in(getCreatedBy(), (Collection) value);
	    		case 9 : return BeanPredicateUtil.notIn(getCreatedBy(), (Collection) value);
	  		}
		}
     	if ("MODIFIED_BY".equals(columnName)) {
	  		switch (operator) {
	    		case 0 : return BeanPredicateUtil.equal(getModifiedBy(), value);
	    		case 1 : return BeanPredicateUtil.notEqual(getModifiedBy(), value);
	    		case 4 : return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long) value);
	    		case 5 : return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long) value);
	    		case 6 : return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long) value);
	    		case 7 : return BeanPredicateUtil.lessThan(getModifiedBy(), (Long) value);
	    		case 8 : return BeanPredicateUtil.in(getModifiedBy(), (Collection) value);
	    		case 9 : return BeanPredicateUtil.notIn(getModifiedBy(), (Collection) value);
	  		}
		}
     	if ("CREATED_DATETIME".equals(columnName)) {
	  		switch (operator) {
	    		case 0 : return BeanPredicateUtil.equal(getCreatedDatetime(), value);
	    		case 1 : return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
	    		case 4 : return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long) value);
	    		case 5 : return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long) value);
	    		case 6 : return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long) value);
	    		case 7 : return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long) value);
	    		case 8 : return BeanPredicateUtil.in(getCreatedDatetime(), (Collection) value);
	    		case 9 : return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection) value);
	  		}
		}
     	if ("MODIFIED_DATETIME".equals(columnName)) {
	  		switch (operator) {
	    		case 0 : return BeanPredicateUtil.equal(getModifiedDatetime(), value);
	    		case 1 : return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
	    		case 4 : return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long) value);
	    		case 5 : return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long) value);
	    		case 6 : return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long) value);
	    		case 7 : return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long) value);
	    		case 8 : return BeanPredicateUtil.in(getModifiedDatetime(), (Collection) value);
	    		case 9 : return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection) value);
	  		}
		}
		return false;
	}
	
	/**
	 * Two Rooms are equal when both roomIds are null or both are equal Longs. The other nine
	 * columns are ignored, so two Rooms with null ids compare equal even if every other field
	 * differs. instanceof also accepts subclasses of Room.
	 */
	public boolean equals(Object object) {
    	if (object == null) {
      		return false;
    	}
    	if (this == object) {
      		return true;
    	}
    	if (!(object instanceof Room)) {
      		return false;
    	}
		
		Room passedRoom = (Room) object;
    			boolean isPassedRoomIdNull = passedRoom.getRoomId() == null;
		boolean isThisRoomIdNull = roomId == null;
		// Trace: ids 5 and 5 pass, 5 and 6 return false here, and 5 against null returns false in
		// the branch below.
		if(!isPassedRoomIdNull && !isThisRoomIdNull) {
			if (!passedRoom.getRoomId().equals(roomId)) {
				return false;
			}
		} else if(isPassedRoomIdNull != isThisRoomIdNull) {
			return false;
		}
		return true;
  	}
  
  	/**
  	 * The first time roomId is non-null, this computes -1 plus roomId's hash and keeps that value
  	 * for later calls; it uses roomId only, like equals. For roomId 5 the result is 4. While
  	 * roomId is null the result stays -1. For roomId 0 the sum is also -1, so the check repeats on
  	 * every call. The stored value is kept even if setRoomId later changes roomId.
  	 */
  	public int hashCode() {
		if (hashCode == -1)
			if (roomId != null) {
    			hashCode += roomId.hashCode();
    		}
    	return hashCode;
  	}
  	
  	/**
  	 * Produces Room={ROOM_ID=5,ZC_ACCOUNT_ID=null,...,MODIFIED_DATETIME=...} with values in column
  	 * order. A null value prints as null, and the related beans are left out.
  	 */
  	public String toString() {
    	final String equal = "=";
    	final String comma = ",";
    	final StringBuilder sb = new StringBuilder();
    	sb.append(getTableNameInDataBase());
		sb.append(equal);
	   	sb.append("{");
		sb.append("ROOM_ID");
    	sb.append(equal);
    	sb.append(getRoomId());
    	sb.append(comma);
    	sb.append("ZC_ACCOUNT_ID");
    	sb.append(equal);
    	sb.append(getZcAccountId());
    	sb.append(comma);
    	sb.append("DISPLAY_NAME");
    	sb.append(equal);
    	sb.append(getDisplayName());
    	sb.append(comma);
    	sb.append("LINK_NAME");
    	sb.append(equal);
    	sb.append(getLinkName());
    	sb.append(comma);
    	sb.append("DESCRIPTION");
    	sb.append(equal);
    	sb.append(getDescription());
    	sb.append(comma);
    	sb.append("LOGO_FILE_NAME");
    	sb.append(equal);
    	sb.append(getLogoFileName());
    	sb.append(comma);
    	sb.append("CREATED_BY");
    	sb.append(equal);
    	sb.append(getCreatedBy());
    	sb.append(comma);
    	sb.append("MODIFIED_BY");
    	sb.append(equal);
    	sb.append(getModifiedBy());
    	sb.append(comma);
    	sb.append("CREATED_DATETIME");
    	sb.append(equal);
    	sb.append(getCreatedDatetime());
    	sb.append(comma);
    	sb.append("MODIFIED_DATETIME");
    	sb.append(equal);
    	sb.append(getModifiedDatetime());
    	sb.append("}");
    	return sb.toString();
  	}
	
	@Override
  	public void writeExternal(ObjectOutput out) throws IOException {
		if (roomId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(roomId);
		}
		if (zcAccountId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
		if (displayName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(displayName);
		}
		if (linkName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(linkName);
		}
		if (description == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(description);
		}
		if (logoFileName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(logoFileName);
		}
		if (createdBy == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(createdBy);
		}
		if (modifiedBy == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(modifiedBy);
		}
		if (createdDatetime == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(createdDatetime);
		}
		if (modifiedDatetime == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(modifiedDatetime);
		}
	}
	
	@Override
  	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException {
		if (in.readByte() != 'p') {
			roomId = in.readLong();
    	}
		if (in.readByte() != 'p') {
			zcAccountId = in.readLong();
    	}
		if (in.readByte() != 'p') {
			displayName = in.readUTF();
    	}
		if (in.readByte() != 'p') {
			linkName = in.readUTF();
    	}
		if (in.readByte() != 'p') {
			description = in.readUTF();
    	}
		if (in.readByte() != 'p') {
			logoFileName = in.readUTF();
    	}
		if (in.readByte() != 'p') {
			createdBy = in.readLong();
    	}
		if (in.readByte() != 'p') {
			modifiedBy = in.readLong();
    	}
		if (in.readByte() != 'p') {
			createdDatetime = in.readLong();
    	}
		if (in.readByte() != 'p') {
			modifiedDatetime = in.readLong();
    	}
  	}
	
	/**
	 * Each factory below wraps the table Room, one column, the argument and an operator code. The
	 * codes match the cases in evaluate: roomIdEqual(5L) carries the same column and code as
	 * evaluate("ROOM_ID", 5L, 0).
	 */
	public static BeanPredicate roomIdEqual(Long roomId) {
    	return new BeanPredicate("Room", "ROOM_ID", roomId, 0);
  	}
  	
  	public static BeanPredicate roomIdGreaterThanOrEqual(Long roomId) {
  	 
    	return new BeanPredicate("Room", "ROOM_ID", roomId, 4);
  	}
  	
  	public static BeanPredicate roomIdGreaterThan(Long roomId) {
  	 
    	return new BeanPredicate("Room", "ROOM_ID", roomId, 5);
  	}
  	
  	/**
  	 * In and NotIn take a List, which evaluate's codes 8 and 9 read as a Collection.
  	 */
  	public static BeanPredicate roomIdIn(List<Long> roomId) {
  	 
    	return new BeanPredicate("Room", "ROOM_ID", roomId, 8);
  	}
  	
  	public static BeanPredicate roomIdLessThanOrEqual(Long roomId) {
  	 
    	return new BeanPredicate("Room", "ROOM_ID", roomId, 6);
  	}
  	
  	public static BeanPredicate roomIdLessThan(Long roomId) {
  	 
    	return new BeanPredicate("Room", "ROOM_ID", roomId, 7);
  	}
  	
  	public static BeanPredicate roomIdNotEqual(Long roomId) {
  	 
    	return new BeanPredicate("Room", "ROOM_ID", roomId, 1);
  	}
  	
  	public static BeanPredicate roomIdNotIn(List<Long> roomId) {
  	 
    	return new BeanPredicate("Room", "ROOM_ID", roomId, 9);
  	}

	

	/**
	 * Same operator set as ROOM_ID, applied to the account foreign key.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId) {
    	return new BeanPredicate("Room", "ZC_ACCOUNT_ID", zcAccountId, 0);
  	}
  	
  	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) {
  	 
    	return new BeanPredicate("Room", "ZC_ACCOUNT_ID", zcAccountId, 4);
  	}
  	
  	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) {
  	 
    	return new BeanPredicate("Room", "ZC_ACCOUNT_ID", zcAccountId, 5);
  	}
  	
  	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) {
  	 
    	return new BeanPredicate("Room", "ZC_ACCOUNT_ID", zcAccountId, 8);
  	}
  	
  	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) {
  	 
    	return new BeanPredicate("Room", "ZC_ACCOUNT_ID", zcAccountId, 6);
  	}
  	
  	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) {
  	 
    	return new BeanPredicate("Room", "ZC_ACCOUNT_ID", zcAccountId, 7);
  	}
  	
  	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) {
  	 
    	return new BeanPredicate("Room", "ZC_ACCOUNT_ID", zcAccountId, 1);
  	}
  	
  	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) {
  	 
    	return new BeanPredicate("Room", "ZC_ACCOUNT_ID", zcAccountId, 9);
  	}

	

	/**
	 * String columns get four text factories, codes 10 to 13, in place of the ordered comparisons
	 * that the Long columns have.
	 */
	public static BeanPredicate displayNameContains(String displayName) {
		return new BeanPredicate("Room", "DISPLAY_NAME", displayName, 12);
	}
	
	public static BeanPredicate displayNameEndsWith(String displayName) {
		return new BeanPredicate("Room", "DISPLAY_NAME", displayName, 11);
	}
	
	public static BeanPredicate displayNameNotContains(String displayName) {
		return new BeanPredicate("Room", "DISPLAY_NAME", displayName, 13);
	}
	
	public static BeanPredicate displayNameStartsWith(String displayName) {
		return new BeanPredicate("Room", "DISPLAY_NAME", displayName, 10);
	}
	
	public static BeanPredicate displayNameEqual(String displayName) {
    	return new BeanPredicate("Room", "DISPLAY_NAME", displayName, 0);
  	}
  	
  	public static BeanPredicate displayNameIn(List<String> displayName) {
  	 
    	return new BeanPredicate("Room", "DISPLAY_NAME", displayName, 8);
  	}
  	
  	public static BeanPredicate displayNameNotEqual(String displayName) {
  	 
    	return new BeanPredicate("Room", "DISPLAY_NAME", displayName, 1);
  	}
  	
  	public static BeanPredicate displayNameNotIn(List<String> displayName) {
  	 
    	return new BeanPredicate("Room", "DISPLAY_NAME", displayName, 9);
  	}

	

	/**
	 * LINK_NAME has the same String operator set as DISPLAY_NAME.
	 */
	public static BeanPredicate linkNameContains(String linkName) {
		return new BeanPredicate("Room", "LINK_NAME", linkName, 12);
	}
	
	public static BeanPredicate linkNameEndsWith(String linkName) {
		return new BeanPredicate("Room", "LINK_NAME", linkName, 11);
	}
	
	public static BeanPredicate linkNameNotContains(String linkName) {
		return new BeanPredicate("Room", "LINK_NAME", linkName, 13);
	}
	
	public static BeanPredicate linkNameStartsWith(String linkName) {
		return new BeanPredicate("Room", "LINK_NAME", linkName, 10);
	}
	
	public static BeanPredicate linkNameEqual(String linkName) {
    	return new BeanPredicate("Room", "LINK_NAME", linkName, 0);
  	}
  	
  	public static BeanPredicate linkNameIn(List<String> linkName) {
  	 
    	return new BeanPredicate("Room", "LINK_NAME", linkName, 8);
  	}
  	
  	public static BeanPredicate linkNameNotEqual(String linkName) {
  	 
    	return new BeanPredicate("Room", "LINK_NAME", linkName, 1);
  	}
  	
  	public static BeanPredicate linkNameNotIn(List<String> linkName) {
  	 
    	return new BeanPredicate("Room", "LINK_NAME", linkName, 9);
  	}

	

	/**
	 * DESCRIPTION has the same String operator set as DISPLAY_NAME.
	 */
	public static BeanPredicate descriptionContains(String description) {
		return new BeanPredicate("Room", "DESCRIPTION", description, 12);
	}
	
	public static BeanPredicate descriptionEndsWith(String description) {
		return new BeanPredicate("Room", "DESCRIPTION", description, 11);
	}
	
	public static BeanPredicate descriptionNotContains(String description) {
		return new BeanPredicate("Room", "DESCRIPTION", description, 13);
	}
	
	public static BeanPredicate descriptionStartsWith(String description) {
		return new BeanPredicate("Room", "DESCRIPTION", description, 10);
	}
	
	public static BeanPredicate descriptionEqual(String description) {
    	return new BeanPredicate("Room", "DESCRIPTION", description, 0);
  	}
  	
  	public static BeanPredicate descriptionIn(List<String> description) {
  	 
    	return new BeanPredicate("Room", "DESCRIPTION", description, 8);
  	}
  	
  	public static BeanPredicate descriptionNotEqual(String description) {
  	 
    	return new BeanPredicate("Room", "DESCRIPTION", description, 1);
  	}
  	
  	public static BeanPredicate descriptionNotIn(List<String> description) {
  	 
    	return new BeanPredicate("Room", "DESCRIPTION", description, 9);
  	}

	

	/**
	 * LOGO_FILE_NAME has the same String operator set, codes 0, 1 and 8 to 13.
	 */
	public static BeanPredicate logoFileNameContains(String logoFileName) {
		return new BeanPredicate("Room", "LOGO_FILE_NAME", logoFileName, 12);
	}
	
	public static BeanPredicate logoFileNameEndsWith(String logoFileName) {
		return new BeanPredicate("Room", "LOGO_FILE_NAME", logoFileName, 11);
	}
	
	public static BeanPredicate logoFileNameNotContains(String logoFileName) {
		return new BeanPredicate("Room", "LOGO_FILE_NAME", logoFileName, 13);
	}
	
	public static BeanPredicate logoFileNameStartsWith(String logoFileName) {
		return new BeanPredicate("Room", "LOGO_FILE_NAME", logoFileName, 10);
	}
	
	public static BeanPredicate logoFileNameEqual(String logoFileName) {
    	return new BeanPredicate("Room", "LOGO_FILE_NAME", logoFileName, 0);
  	}
  	
  	public static BeanPredicate logoFileNameIn(List<String> logoFileName) {
  	 
    	return new BeanPredicate("Room", "LOGO_FILE_NAME", logoFileName, 8);
  	}
  	
  	public static BeanPredicate logoFileNameNotEqual(String logoFileName) {
  	 
    	return new BeanPredicate("Room", "LOGO_FILE_NAME", logoFileName, 1);
  	}
  	
  	public static BeanPredicate logoFileNameNotIn(List<String> logoFileName) {
  	 
    	return new BeanPredicate("Room", "LOGO_FILE_NAME", logoFileName, 9);
  	}

	

	/**
	 * CREATED_BY factories use the Long operator set; the value is compared as a plain Long id,
	 * not through the related MyUsers bean.
	 */
	public static BeanPredicate createdByEqual(Long createdBy) {
    	return new BeanPredicate("Room", "CREATED_BY", createdBy, 0);
  	}
  	
  	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
  	 
    	return new BeanPredicate("Room", "CREATED_BY", createdBy, 4);
  	}
  	
  	public static BeanPredicate createdByGreaterThan(Long createdBy) {
  	 
    	return new BeanPredicate("Room", "CREATED_BY", createdBy, 5);
  	}
  	
  	public static BeanPredicate createdByIn(List<Long> createdBy) {
  	 
    	return new BeanPredicate("Room", "CREATED_BY", createdBy, 8);
  	}
  	
  	public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {
  	 
    	return new BeanPredicate("Room", "CREATED_BY", createdBy, 6);
  	}
  	
  	public static BeanPredicate createdByLessThan(Long createdBy) {
  	 
    	return new BeanPredicate("Room", "CREATED_BY", createdBy, 7);
  	}
  	
  	public static BeanPredicate createdByNotEqual(Long createdBy) {
  	 
    	return new BeanPredicate("Room", "CREATED_BY", createdBy, 1);
  	}
  	
  	public static BeanPredicate createdByNotIn(List<Long> createdBy) {
  	 
    	return new BeanPredicate("Room", "CREATED_BY", createdBy, 9);
  	}

	

	/**
	 * MODIFIED_BY factories mirror the CREATED_BY ones, code for code.
	 */
	public static BeanPredicate modifiedByEqual(Long modifiedBy) {
    	return new BeanPredicate("Room", "MODIFIED_BY", modifiedBy, 0);
  	}
  	
  	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy) {
  	 
    	return new BeanPredicate("Room", "MODIFIED_BY", modifiedBy, 4);
  	}
  	
  	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy) {
  	 
    	return new BeanPredicate("Room", "MODIFIED_BY", modifiedBy, 5);
  	}
  	
  	public static BeanPredicate modifiedByIn(List<Long> modifiedBy) {
  	 
    	return new BeanPredicate("Room", "MODIFIED_BY", modifiedBy, 8);
  	}
  	
  	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy) {
  	 
    	return new BeanPredicate("Room", "MODIFIED_BY", modifiedBy, 6);
  	}
  	
  	public static BeanPredicate modifiedByLessThan(Long modifiedBy) {
  	 
    	return new BeanPredicate("Room", "MODIFIED_BY", modifiedBy, 7);
  	}
  	
  	public static BeanPredicate modifiedByNotEqual(Long modifiedBy) {
  	 
    	return new BeanPredicate("Room", "MODIFIED_BY", modifiedBy, 1);
  	}
  	
  	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy) {
  	 
    	return new BeanPredicate("Room", "MODIFIED_BY", modifiedBy, 9);
  	}

	

	/**
	 * CREATED_DATETIME is held as a Long, so it gets the ordered comparisons 4 to 7 and no text
	 * operators.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
    	return new BeanPredicate("Room", "CREATED_DATETIME", createdDatetime, 0);
  	}
  	
  	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
  	 
    	return new BeanPredicate("Room", "CREATED_DATETIME", createdDatetime, 4);
  	}
  	
  	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
  	 
    	return new BeanPredicate("Room", "CREATED_DATETIME", createdDatetime, 5);
  	}
  	
  	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {
  	 
    	return new BeanPredicate("Room", "CREATED_DATETIME", createdDatetime, 8);
  	}
  	
  	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
  	 
    	return new BeanPredicate("Room", "CREATED_DATETIME", createdDatetime, 6);
  	}
  	
  	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
  	 
    	return new BeanPredicate("Room", "CREATED_DATETIME", createdDatetime, 7);
  	}
  	
  	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
  	 
    	return new BeanPredicate("Room", "CREATED_DATETIME", createdDatetime, 1);
  	}
  	
  	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {
  	 
    	return new BeanPredicate("Room", "CREATED_DATETIME", createdDatetime, 9);
  	}

	

	/**
	 * MODIFIED_DATETIME uses the same Long operator set as CREATED_DATETIME.
	 */
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
    	return new BeanPredicate("Room", "MODIFIED_DATETIME", modifiedDatetime, 0);
  	}
  	
  	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
  	 
    	return new BeanPredicate("Room", "MODIFIED_DATETIME", modifiedDatetime, 4);
  	}
  	
  	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
  	 
    	return new BeanPredicate("Room", "MODIFIED_DATETIME", modifiedDatetime, 5);
  	}
  	
  	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {
  	 
    	return new BeanPredicate("Room", "MODIFIED_DATETIME", modifiedDatetime, 8);
  	}
  	
  	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
  	 
    	return new BeanPredicate("Room", "MODIFIED_DATETIME", modifiedDatetime, 6);
  	}
  	
  	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
  	 
    	return new BeanPredicate("Room", "MODIFIED_DATETIME", modifiedDatetime, 7);
  	}
  	
  	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
  	 
    	return new BeanPredicate("Room", "MODIFIED_DATETIME", modifiedDatetime, 1);
  	}
  	
  	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {
  	 
    	return new BeanPredicate("Room", "MODIFIED_DATETIME", modifiedDatetime, 9);
  	}

	
	
	/**
	 * Joins ZC_Account as base to Room as reference, with ZC_ACCOUNT_ID on both sides; joinType is
	 * passed to Join unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType) {
		String[] baseColumns = new String[] { "ZC_ACCOUNT_ID" };
  		String[] refColumns = new String[] { "ZC_ACCOUNT_ID" };
  		return new Join("ZC_Account","Room",baseColumns,refColumns,joinType);
	}	
		
	
	/**
	 * Uses the same column pair with the roles swapped: Room is the base and ZC_Account the
	 * reference.
	 */
	public static Join getReversedZcAccountIdJoin( int joinType) {
		String[] refColumns = new String[] { "ZC_ACCOUNT_ID" };
  		String[] baseColumns = new String[] { "ZC_ACCOUNT_ID" };
  		return new Join("Room","ZC_Account",baseColumns,refColumns,joinType);
	}
	
	
	/**
	 * A null or empty alias builds the Table with its plain name; any other value builds it with
	 * that alias. The alias overloads otherwise match the two-table form above.
	 */
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias,String refTableAlias) {
		String[] baseColumns = new String[] { "ZC_ACCOUNT_ID" };
  		String[] refColumns = new String[] { "ZC_ACCOUNT_ID" };
  		
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("ZC_Account") : new Table("ZC_Account",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Room") : new Table("Room",refTableAlias);
  		
  		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * The aliases follow the roles, not the tables. Here baseTableAlias names Room and
	 * refTableAlias names ZC_Account, the reverse of the non-reversed overload.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias,String refTableAlias) {
		String[] refColumns = new String[] { "ZC_ACCOUNT_ID" };
  		String[] baseColumns = new String[] { "ZC_ACCOUNT_ID" };
  		
  		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("ZC_Account") : new Table("ZC_Account",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Room") : new Table("Room",baseTableAlias);
  		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	

	
	
	/**
	 * Joins MyUsers.USER_ID as base to Room.CREATED_BY. Unlike in the account join the column
	 * names differ, so each column array must stay paired with its table.
	 */
	public static Join getCreatedByJoin(int joinType) {
		String[] baseColumns = new String[] { "USER_ID" };
  		String[] refColumns = new String[] { "CREATED_BY" };
  		return new Join("MyUsers","Room",baseColumns,refColumns,joinType);
	}	
		
	
	/**
	 * Reversing swaps both the tables and the column arrays, making Room.CREATED_BY the base
	 * column and MyUsers.USER_ID the reference.
	 */
	public static Join getReversedCreatedByJoin( int joinType) {
		String[] refColumns = new String[] { "USER_ID" };
  		String[] baseColumns = new String[] { "CREATED_BY" };
  		return new Join("Room","MyUsers",baseColumns,refColumns,joinType);
	}
	
	
	/**
	 * Alias version of the CREATED_BY join: baseTableAlias goes to MyUsers and refTableAlias to
	 * Room, and a null or empty alias builds the plain table name.
	 */
	public static Join getCreatedByJoin(int joinType, String baseTableAlias,String refTableAlias) {
		String[] baseColumns = new String[] { "USER_ID" };
  		String[] refColumns = new String[] { "CREATED_BY" };
  		
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Room") : new Table("Room",refTableAlias);
  		
  		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * In the reversed alias form, baseTableAlias names Room and refTableAlias names MyUsers,
	 * following the swapped roles.
	 */
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias,String refTableAlias) {
		String[] refColumns = new String[] { "USER_ID" };
  		String[] baseColumns = new String[] { "CREATED_BY" };
  		
  		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Room") : new Table("Room",baseTableAlias);
  		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	

	
	
	/**
	 * Same shape as the CREATED_BY join, with MODIFIED_BY as the Room column.
	 */
	public static Join getModifiedByJoin(int joinType) {
		String[] baseColumns = new String[] { "USER_ID" };
  		String[] refColumns = new String[] { "MODIFIED_BY" };
  		return new Join("MyUsers","Room",baseColumns,refColumns,joinType);
	}	
		
	
	/**
	 * Reversed MODIFIED_BY join: Room.MODIFIED_BY is the base and MyUsers.USER_ID the reference.
	 */
	public static Join getReversedModifiedByJoin( int joinType) {
		String[] refColumns = new String[] { "USER_ID" };
  		String[] baseColumns = new String[] { "MODIFIED_BY" };
  		return new Join("Room","MyUsers",baseColumns,refColumns,joinType);
	}
	
	
	/**
	 * A null or empty alias builds the plain table. baseTableAlias applies to MyUsers and
	 * refTableAlias to Room.
	 */
	public static Join getModifiedByJoin(int joinType, String baseTableAlias,String refTableAlias) {
		String[] baseColumns = new String[] { "USER_ID" };
  		String[] refColumns = new String[] { "MODIFIED_BY" };
  		
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Room") : new Table("Room",refTableAlias);
  		
  		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Here baseTableAlias names Room and refTableAlias names MyUsers, matching the reversed roles.
	 */
	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias,String refTableAlias) {
		String[] refColumns = new String[] { "USER_ID" };
  		String[] baseColumns = new String[] { "MODIFIED_BY" };
  		
  		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Room") : new Table("Room",baseTableAlias);
  		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	
	
 }
