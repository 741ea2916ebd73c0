/*
 * Maps one row of the Portal_User table, with its USER_ID and PORTAL_ID columns, onto an entity
 * held in an EntityDataSet. Values arrive through the two update methods: one reads a persistence
 * Row by column name and the other reads an EntityRow by position. updateRelations then looks up
 * the matching MyUsers and Account_Portal entities in the same data set and links them. Identity,
 * equality and hashing rest only on USER_ID, which PortalUserEntityKey wraps for lookups. Static
 * factories build BeanPredicate filters and Join definitions, and the filters use the same
 * operation codes that evaluate tests in memory.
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
 * Implements Entity so an EntityDataSet can hold it, and Externalizable for its own compact binary
 * form.
 */
public class Portal_User implements Entity, Externalizable {

/**
   This is the EntityClass for the table - Portal_User

*/

 static final long serialVersionUID=-498401334L;

	
	/**
	 * Hash cached by hashCode, with -1 meaning not yet computed; the setters never reset it, so it
	 * reflects USER_ID as it was at the first hashCode call.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations resolves foreign keys through it, so it
	 * must be non-null before that call whenever either id is set.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Externalizable needs to create the object before
	 * readExternal fills it.
	 */
	public Portal_User(){
	    hashCode = -1;
	}

	public Portal_User(EntityDataSet parentDataSet){
	    this.parentDataSet = parentDataSet;
	    hashCode = -1;
	}
	
	
		/**
		 * Copies only the two column values into an entity owned by the given data set; the
		 * related-entity fields stay null until updateRelations runs against that data set.
		 */
		public Portal_User(EntityDataSet parentDataSet,
						   Portal_User entity)
		{
		    this.parentDataSet = parentDataSet;
			Portal_User portalUser = (Portal_User) entity;
			
			hashCode = -1;
		
			this.userId = (Long) portalUser.getUserId();
			this.portalId = (Long) portalUser.getPortalId();
		}
	
	/**
	 * Lookup key holding only USER_ID, with its hash computed once in the constructor; two keys
	 * are equal exactly when their user ids match.
	 */
	public static class PortalUserEntityKey implements Entity.EntityKey
	{
		private final long userId;
		private final int hashCode;
		public PortalUserEntityKey(long userId)
		{
			this.userId = userId;
			hashCode = Long.hashCode(userId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			
			PortalUserEntityKey passedEntityKey = (PortalUserEntityKey)object;
			if (userId != passedEntityKey.userId)
			{
				return false;
			}
			
			return true;
		}
		
		public int hashCode()
		{
			return hashCode;
		}
		
		public String toString()
		{
			// A key for user id 42 prints as [42].
			return "["+userId+"]";
		}
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
	   return new Portal_User(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Portal_User";
	}
	
	public EntityDataSet getParentDataSet()
	{
	  return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet dataset)
	{
		this.parentDataSet = dataset;
	}

	
		/**
		 * Unboxes userId into the key's long, so a null USER_ID throws NullPointerException here.
		 */
		public Entity.EntityKey getPrimaryKey()
		{
		
			return new PortalUserEntityKey((Long) userId);
		}
	
		/**
		 * Row carrying only the primary-key column, which is enough to identify this record.
		 */
		public Row getRowWithPK()
		{
			Row row = new Row("Portal_User");
			row.set("USER_ID", userId);
			return row;
		}
	
		public Criteria getPrimaryKeyCriteria()
		{
			Criteria pkCriteria = null;
	
			Column USER_IDColumn = new Column("Portal_User", "USER_ID");
			// Matches USER_ID against this entity's value using code 0, the code evaluate treats
			// as equal.
			pkCriteria = new Criteria(USER_IDColumn,userId,0);
			return pkCriteria;
		}
	
		/**
		 * Sole primary-key column; getPKColumnDetails hands out this array itself rather than a
		 * copy, so callers must not change it.
		 */
		private static String pkColumns[] = { "USER_ID" };
	
		private Long userId;
		private Long portalId;
		/**
		 * Related entities, set only by updateRelations or the bean setters; the copy constructor
		 * and writeExternal leave them out.
		 */
		private MyUsers userIdBean;
		private Account_Portal portalIdBean;
	
		public static String[] getPKColumnDetails() {
			return pkColumns;
		}
	
		/**
		 * True only if every given name is a primary-key column: ("USER_ID") gives true,
		 * ("USER_ID", "PORTAL_ID") gives false because PORTAL_ID fails, and an empty argument list
		 * gives true since the loop never runs.
		 */
		public static boolean isPrimaryKey(String... columnNames) {
			for (int i=0; i<columnNames.length; i++) {
				if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
					return false;
				}
			}
			return true;
	    }
	
	public Object get(String columnName)
	{
		if("USER_ID".equals(columnName))
		{
			return getUserId();
		}
		if("PORTAL_ID".equals(columnName))
		{
			return getPortalId();
		}
	   // Reached for any unknown column, so callers can't tell it apart from a known column whose
	   // value is null.
	   return null;
	
	}

	public void setUserId(Long userId){
		this.userId = userId;
	
	}
	
	public Long getUserId()
	{
		return userId;
	}

	public void setPortalId(Long portalId){
		this.portalId = portalId;
	
	}
	
	public Long getPortalId()
	{
		return portalId;
	}

	public void setUserIdBean(MyUsers userIdBean){
		this.userIdBean = userIdBean;
	
	}
	
	public MyUsers getUserIdBean()
	{
		return userIdBean;
	}

	public void setPortalIdBean(Account_Portal portalIdBean){
		this.portalIdBean = portalIdBean;
	
	}
	
	public Account_Portal getPortalIdBean()
	{
		return portalIdBean;
	}
	
	public static Predicate getPKPredicate(Long userId) {
		// Wraps the single USER_ID equality in an all-of predicate, so it matches exactly when
		// USER_ID equals the argument.
		return PredicateUtils.allPredicate(new Predicate[] { userIdEqual(userId) });
	}

	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if (row == null) {
	        return;
	    }
	    // A null row is ignored, while a row from another table is rejected before any field
	    // changes.
	    if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
	        throw new IllegalArgumentException("Tablenames do not match");
	    }
	    // Both fields are overwritten by column name; a non-Long value makes the cast throw
	    // ClassCastException.
	    this.setUserId((Long) row.get("USER_ID"));
	    this.setPortalId((Long) row.get("PORTAL_ID"));
	}

    public void update(EntityRow row) throws SQLException{
    	if (row == null) {
			return;
    	}
    	if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
    	}
    	// Reads by position: index 0 is USER_ID and index 1 is PORTAL_ID. For a partial row only
    	// the present columns are copied, and the other field keeps its current value instead of
    	// being cleared.
    	if (row.allColumnValuesPresent()) {
	
        	this.setUserId((Long) row.get(0));	
        	this.setPortalId((Long) row.get(1));	
    	} else {
    		if (row.isColumnValuePresent(0)) {
    	 		this.setUserId((Long) row.get(0));
    	 	}
    		
    		if (row.isColumnValuePresent(1)) {
    	 		this.setPortalId((Long) row.get(1));
    	 	}
    	}
	    
    }
	
	/**
	 * Links this entity to its referenced MyUsers and Account_Portal records in the parent data
	 * set; it reads userId and portalId, so run it after they are set. When an id is null or no
	 * match is found, the bean field keeps its previous value and nothing is registered.
	 */
	public void updateRelations(){	
	
	
		//User_Id
		   MyUsers portalUserFk1Entity =null;
		   if(this.userId != null)
		   {
		        // Uses the cheaper key lookup when USER_ID is MyUsers' primary key, otherwise a
		        // predicate search over the data set.
		        if(MyUsers.isPrimaryKey("USER_ID"))
			{
		    	   MyUsers.MyUsersEntityKey entityKey = new MyUsers.MyUsersEntityKey((Long) this.userId);
		    	   portalUserFk1Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers",entityKey);
			}
		        else
		        {
		      	    BeanPredicate portalUserFk1Predicate  =  MyUsers.userIdEqual(this.userId);
		      	    portalUserFk1Entity = (MyUsers) this.parentDataSet.getEntity(portalUserFk1Predicate);
		        }
		   }
		   if( portalUserFk1Entity != null)
		   {
		   		// Only a resolved entity is stored and registered with the data set under the
		   		// USER_ID column name.
		   		this.setUserIdBean(portalUserFk1Entity);
				this.parentDataSet.updateRelationIndex(portalUserFk1Entity, this, "USER_ID");
		   }
	
		   Account_Portal portalUserFk2Entity =null;
		   if(this.portalId != null)
		   {
		        // Same choice as for MyUsers: key lookup if PORTAL_ID is Account_Portal's primary
		        // key, predicate search otherwise.
		        if(Account_Portal.isPrimaryKey("PORTAL_ID"))
			{
		    	   Account_Portal.AccountPortalEntityKey entityKey = new Account_Portal.AccountPortalEntityKey((Long) this.portalId);
		    	   portalUserFk2Entity = (Account_Portal) this.parentDataSet.getEntity("Account_Portal",entityKey);
			}
		        else
		        {
		      	    BeanPredicate portalUserFk2Predicate  =  Account_Portal.portalIdEqual(this.portalId);
		      	    portalUserFk2Entity = (Account_Portal) this.parentDataSet.getEntity(portalUserFk2Predicate);
		        }
		   }
		   if( portalUserFk2Entity != null)
		   {
		   		this.setPortalIdBean(portalUserFk2Entity);
				this.parentDataSet.updateRelationIndex(portalUserFk2Entity, this, "PORTAL_ID");
		   }
	
	}
	
	
	
	
	// operation codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object value, int operation) {
		
		// Codes 2 and 3, codes above 9 and unknown columns all fall through to the false at the
		// end. Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection, so a
		// mismatched value type throws ClassCastException rather than returning false.
		if("USER_ID".equals(columnName)) {
			
			switch (operation) {
				
				case 0:
					return BeanPredicateUtil.equal(getUserId(), value);
				
				case 1:
					return BeanPredicateUtil.notEqual(getUserId(), value);
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getUserId(), (Long) value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(getUserId(), (Long) value);
				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getUserId(), (Long) value);
				
				case 7:
					return BeanPredicateUtil.lessThan(getUserId(), (Long) value);
				
				case 8:
					return BeanPredicateUtil.in(getUserId(), (Collection) value);
				
				case 9:
					return BeanPredicateUtil.notIn(getUserId(), (Collection) value);
				
				default:
					break;
			}
		}
		
		if("PORTAL_ID".equals(columnName)) {
			
			switch (operation) {
				
				case 0:
					return BeanPredicateUtil.equal(getPortalId(), value);
				
				case 1:
					return BeanPredicateUtil.notEqual(getPortalId(), value);
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPortalId(), (Long) value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(getPortalId(), (Long) value);
				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPortalId(), (Long) value);
				
				case 7:
					return BeanPredicateUtil.lessThan(getPortalId(), (Long) value);
				
				case 8:
					return BeanPredicateUtil.in(getPortalId(), (Collection) value);
				
				case 9:
					return BeanPredicateUtil.notIn(getPortalId(), (Collection) value);
				
				default:
					break;
			}
		}
		
		// Reached for any unlisted column or operation code.
		return false;
	}

	
		/**
		 * Matches on USER_ID alone, so entities with the same user id but different PORTAL_ID are
		 * equal, and two entities whose user ids are both null are equal too.
		 */
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
	
			if (this == object) {
				return true;
			}
	
			if (object instanceof Portal_User == false) {
				return false;
			}
	
			Portal_User passedPortal_User = (Portal_User) object;
	
			boolean isPassedUserIdNull = passedPortal_User.getUserId() == null;
			boolean isThisUserIdNull = this.userId == null;
		
			if (!isPassedUserIdNull && !isThisUserIdNull) {
				if (!passedPortal_User.getUserId().equals(this.userId)) {
					return false;
				}
			}
			else if(isPassedUserIdNull != isThisUserIdNull)
			{
				return false;
			}
	
			return true;
		}
	
		public int hashCode() {
		    
		    // Adds the id's hash to the -1 sentinel, so USER_ID 5 gives 5 + -1 = 4, which later
		    // calls return unchanged. With a null USER_ID the result stays -1 and this block runs
		    // again on every call.
		    if(hashCode == -1)
		    {
			
				if (this.userId != null) {
					hashCode += this.userId.hashCode();
				}
		    }
		    
			return hashCode;
		}
	
		public String toString() {
		    final String equal = "=";
	            final String comma = ",";
		
			StringBuilder sb = new StringBuilder();
			// USER_ID 7 with PORTAL_ID null prints as Portal_User={USER_ID=7,PORTAL_ID=null}.
			sb.append(this.getTableNameInDataBase());
			sb.append(equal);
			sb.append("{");
			sb.append("USER_ID");
			sb.append(equal);
			sb.append(this.getUserId());
			sb.append(comma);
			sb.append("PORTAL_ID");
			sb.append(equal);
			sb.append(this.getPortalId());
		        sb.append("}");
	
			return sb.toString();
		}
	
		/**
		 * Writes USER_ID then PORTAL_ID, each as a marker byte: 'p' alone for null, or 's'
		 * followed by the long. readExternal must read in this same order, and the data set and
		 * related beans are not written.
		 */
		public void writeExternal(ObjectOutput out) throws IOException{
			if(this.userId == null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeLong(this.userId);
			}
			if(this.portalId == null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeLong(this.portalId);
			}
		}
	
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
			// Any marker other than 'p' is taken to mean a long follows. For a null column the
			// field is left untouched, which is null on an object made by the no-argument
			// constructor.
			if( in.readByte() != 'p' )
			{
				this.userId = in.readLong();
			}
			if( in.readByte() != 'p' )
			{
				this.portalId = in.readLong();
			}
		}
	
	
	
	
	
	
	
	
		//USER_ID
		
		
		public static BeanPredicate userIdEqual(Long userId){
		    // Each factory tags the Portal_User USER_ID column with one of the codes evaluate
		    // handles; the In and NotIn variants pass the whole list, which evaluate reads as a
		    // Collection.
		    return new BeanPredicate("Portal_User", "USER_ID", userId ,0);
		}
		
		public static BeanPredicate userIdGreaterThanOrEqual(Long userId){
		    return new BeanPredicate("Portal_User", "USER_ID", userId ,4);
		}
		
		public static BeanPredicate userIdGreaterThan(Long userId){
		    return new BeanPredicate("Portal_User", "USER_ID", userId ,5);
		}
		
		public static BeanPredicate userIdIn(List<Long> userId){
		    return new BeanPredicate("Portal_User", "USER_ID", userId ,8);
		}
		
		public static BeanPredicate userIdLessThanOrEqual(Long userId){
		    return new BeanPredicate("Portal_User", "USER_ID", userId ,6);
		}
		
		public static BeanPredicate userIdLessThan(Long userId){
		    return new BeanPredicate("Portal_User", "USER_ID", userId ,7);
		}
		
		public static BeanPredicate userIdNotEqual(Long userId){
		    return new BeanPredicate("Portal_User", "USER_ID", userId ,1);
		}
		
		public static BeanPredicate userIdNotIn(List<Long> userId){
		    return new BeanPredicate("Portal_User", "USER_ID", userId ,9);
		}
	
		//PORTAL_ID
		
		public static BeanPredicate portalIdEqual(Long portalId){
		    // Same set of codes as the USER_ID factories, applied to PORTAL_ID.
		    return new BeanPredicate("Portal_User", "PORTAL_ID", portalId ,0);
		}
		
		public static BeanPredicate portalIdGreaterThanOrEqual(Long portalId){
		    return new BeanPredicate("Portal_User", "PORTAL_ID", portalId ,4);
		}
		
		public static BeanPredicate portalIdGreaterThan(Long portalId){
		    return new BeanPredicate("Portal_User", "PORTAL_ID", portalId ,5);
		}
		
		public static BeanPredicate portalIdIn(List<Long> portalId){
		    return new BeanPredicate("Portal_User", "PORTAL_ID", portalId ,8);
		}
		
		public static BeanPredicate portalIdLessThanOrEqual(Long portalId){
		    return new BeanPredicate("Portal_User", "PORTAL_ID", portalId ,6);
		}
		
		public static BeanPredicate portalIdLessThan(Long portalId){
		    return new BeanPredicate("Portal_User", "PORTAL_ID", portalId ,7);
		}
		
		public static BeanPredicate portalIdNotEqual(Long portalId){
		    return new BeanPredicate("Portal_User", "PORTAL_ID", portalId ,1);
		}
		
		public static BeanPredicate portalIdNotIn(List<Long> portalId){
		    return new BeanPredicate("Portal_User", "PORTAL_ID", portalId ,9);
		}
	
		//Join detail
		
		
		public static Join getUserIdJoin(int joinType){
			String[] baseColumns = {"USER_ID"};
			String[] refColumns = {"USER_ID"};
	
			// MyUsers is the base table and Portal_User the referencing one, joined on USER_ID on
			// both sides, with joinType passed through unchanged.
			return new Join("MyUsers", "Portal_User",baseColumns, refColumns, joinType);
		}
	
		public static Join getReversedUserIdJoin(int joinType){
			String[] refColumns = {"USER_ID"};
			String[] baseColumns = {"USER_ID"};
	
			// Swaps the roles, so Portal_User is the base and MyUsers the referenced table.
			return new Join("Portal_User", "MyUsers",baseColumns, refColumns, joinType);
		}
		
		public static Join getUserIdJoin(int joinType, String baseTableAlias, String refTableAlias){
			String[] baseColumns = {"USER_ID"};
			String[] refColumns = {"USER_ID"};
		
			// A null or empty alias falls back to the plain table name, so either side can be
			// aliased on its own.
			Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
			Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Portal_User") : new Table("Portal_User", refTableAlias);
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}
	
		public static Join getReversedUserIdJoin(int joinType, String baseTableAlias, String refTableAlias){
			String[] refColumns = {"USER_ID"};
			String[] baseColumns = {"USER_ID"};
			
			// In the reversed form refTableAlias applies to MyUsers and baseTableAlias to
			// Portal_User.
			Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
			Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Portal_User") : new Table("Portal_User", baseTableAlias);
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}
		
		public static Join getPortalIdJoin(int joinType){
			String[] baseColumns = {"PORTAL_ID"};
			String[] refColumns = {"PORTAL_ID"};
	
			// Account_Portal is the base table and Portal_User the referencing one, joined on
			// PORTAL_ID.
			return new Join("Account_Portal", "Portal_User",baseColumns, refColumns, joinType);
		}
	
		public static Join getReversedPortalIdJoin(int joinType){
			String[] refColumns = {"PORTAL_ID"};
			String[] baseColumns = {"PORTAL_ID"};
	
			return new Join("Portal_User", "Account_Portal",baseColumns, refColumns, joinType);
		}
		
		public static Join getPortalIdJoin(int joinType, String baseTableAlias, String refTableAlias){
			String[] baseColumns = {"PORTAL_ID"};
			String[] refColumns = {"PORTAL_ID"};
		
			// Null or empty aliases fall back to plain table names, as in the USER_ID variant.
			Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Account_Portal") : new Table("Account_Portal", baseTableAlias);
			Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Portal_User") : new Table("Portal_User", refTableAlias);
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}
	
		public static Join getReversedPortalIdJoin(int joinType, String baseTableAlias, String refTableAlias){
			String[] refColumns = {"PORTAL_ID"};
			String[] baseColumns = {"PORTAL_ID"};
			
			// As with USER_ID, refTableAlias now names Account_Portal and baseTableAlias names
			// Portal_User.
			Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Account_Portal") : new Table("Account_Portal", refTableAlias);
			Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Portal_User") : new Table("Portal_User", baseTableAlias);
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}
}
