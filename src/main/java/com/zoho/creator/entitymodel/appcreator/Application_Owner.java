/*
 * Maps one row of the Application_Owner table, keyed by the pair APPLICATION_ID and USER_ID, to an
 * entity bean that the entity model can copy, compare, serialize and match against predicates.
 * Column values arrive through the update methods from a persistence Row or an EntityRow, and
 * updateRelations then links the bean to its WebApplication and MyUsers entities in the same
 * parent EntityDataSet. Static helpers build the matching query pieces: BeanPredicates per column
 * and operator, a primary-key Criteria, and Joins to both referenced tables. The primary key is
 * wrapped in ApplicationOwnerEntityKey so the data set can index entities by value.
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

public class Application_Owner implements Entity,Externalizable {
	static final long serialVersionUID = -13723184;
	public Application_Owner() {
		hashCode = -1;
	}
	public Application_Owner(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the two id values; the linked beans and the cached hash are not carried over, so
	 * updateRelations must run again against the new parent data set.
	 */
	public Application_Owner(EntityDataSet parentDataSet, Application_Owner e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.applicationId = e.getApplicationId();
		this.userId = e.getUserId();
	}
	/**
	 * Value key for the composite primary key; equality compares both ids, and the hash is fixed
	 * at construction because the ids are final.
	 */
	public static class ApplicationOwnerEntityKey implements Entity.EntityKey {
		private final int hashcode;
		private final long applicationId;
		private final long userId;
		
		/**
		 * Expects exactly two elements in column order (APPLICATION_ID, then USER_ID), each a
		 * non-null Long; a null element fails on unboxing.
		 */
		protected ApplicationOwnerEntityKey(Object... pkColArray) {
			if(pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.applicationId = (long)pkColArray[0];
			this.userId = (long)pkColArray[1];
			// Hash is -1 plus both Long hashes, the same formula the entity's hashCode uses, so
			// for applicationId 5 and userId 7 both give -1 + 5 + 7 = 11; swapping the ids gives
			// the same hash, and equals still tells them apart.
			int hashValue = -1;
			hashValue += Long.hashCode(applicationId);
			hashValue += Long.hashCode(userId);
			hashcode = hashValue;
		}
		
		public ApplicationOwnerEntityKey(long applicationId, long userId) {
			this.applicationId = applicationId;
			this.userId = userId;
			int hashValue = -1;
			hashValue += Long.hashCode(applicationId);
			hashValue += Long.hashCode(userId);
			hashcode = hashValue;
		}
		@Override
	   	public boolean equals(Object object) {
			if (object == null) {
				return  false ;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof ApplicationOwnerEntityKey)) {
				return false;
			}
			ApplicationOwnerEntityKey passedEntityKey = (ApplicationOwnerEntityKey) object;
			if(this.applicationId != passedEntityKey.applicationId) {
				return false;
			}
			if(this.userId != passedEntityKey.userId) {
				return false;
			}
			return true;
		}
		public int hashCode() {
			return hashcode;
		}
		/**
		 * Renders as "[applicationId,userId]", e.g. "[5,7]".
		 */
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace).append(this.applicationId).append(comma).append(this.userId).append(rightBrace);
			return sb.toString();
		}
	}
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Application_Owner(parentDataSet,this);
	}
	public String getTableNameInDataBase() {
		return "Application_Owner";
	}
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Both ids must be set before this is called, because the key constructor unboxes each one.
	 */
	public Entity.EntityKey getPrimaryKey() {
		Object[] pkValues = new Object[] {this.applicationId, this.userId};
		return new ApplicationOwnerEntityKey(pkValues);
	}
	
	public Row getRowWithPK() {
		Row row = new Row("Application_Owner");
		row.set("APPLICATION_ID", this.applicationId);
		row.set("USER_ID", this.userId);
		return row;
	}
	/**
	 * Builds APPLICATION_ID = applicationId AND USER_ID = userId against the Application_Owner
	 * table, using the same operator code 0 that the equality predicates below use.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column APPLICATION_IDColumn = new Column("Application_Owner", "APPLICATION_ID");
		pkCriteria = new Criteria(APPLICATION_IDColumn, this.applicationId, 0);
		Column USER_IDColumn = new Column("Application_Owner", "USER_ID");
		pkCriteria = pkCriteria.and(new Criteria(USER_IDColumn, this.userId, 0));
		return pkCriteria;
	}
    	private EntityDataSet parentDataSet;
	/**
	 * -1 marks "not yet computed" for the lazily cached hashCode.
	 */
	private int hashCode = -1;
	/**
	 * Shared array returned as-is by getPKColumnDetails and read by isPrimaryKey; its order
	 * matches the EntityRow positions used in update.
	 */
	private static String[] pkColumns = new String[] {"APPLICATION_ID", "USER_ID"};
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * True only if every name passed is one of the two key columns; isPrimaryKey("USER_ID") is
	 * true, isPrimaryKey("USER_ID", "NAME") is false, and no arguments at all gives true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for(int i=0 ; i < keys.length ; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}
	private Long applicationId;
	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}
	public Long getApplicationId() {
		return applicationId;
	}
	private Long userId;
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public Long getUserId() {
		return userId;
	}
	/**
	 * Set by updateRelations to the WebApplication whose APPLICATION_ID matches this row; stays
	 * null until that runs and a match is found.
	 */
	private WebApplication applicationIdBean;
	public void setApplicationIdBean(WebApplication applicationIdBean) {
		this.applicationIdBean=applicationIdBean;
	}
	public WebApplication getApplicationIdBean() {
		return applicationIdBean;
	}
	/**
	 * Set by updateRelations to the MyUsers entity whose USER_ID matches this row.
	 */
	private MyUsers userIdBean;
	public void setUserIdBean(MyUsers userIdBean) {
		this.userIdBean=userIdBean;
	}
	public MyUsers getUserIdBean() {
		return userIdBean;
	}
	/**
	 * Looks up a key column by its database name; any other name returns null rather than failing.
	 */
	public Object get(String columnName) {
		if("APPLICATION_ID".equals(columnName)) {
			return this.getApplicationId();
		}
		else if("USER_ID".equals(columnName)) {
			return this.getUserId();
		}
		return null;
	}
	/**
	 * Matches a bean only when both the application id and the user id equal the given values.
	 */
	public static Predicate getPKPredicate(Long applicationId, Long userId) {
		return PredicateUtils.allPredicate(new Predicate[] {applicationIdEqual(applicationId), userIdEqual(userId)});
	}
	/**
	 * A null row is ignored; a row from another table is rejected before any field changes, and
	 * both columns are overwritten, including with null when the row has no value.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {return;}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setApplicationId((Long)row.get("APPLICATION_ID"));
		this.setUserId((Long)row.get("USER_ID"));
	}
	/**
	 * Position 0 is APPLICATION_ID and 1 is USER_ID; when the row holds only some values, only
	 * those present overwrite fields, so a partial row keeps the other id unchanged.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row != null) {
			if(!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()) {
				this.setApplicationId((Long)row.get(0));
				this.setUserId((Long)row.get(1));
			}				
			else {
				if(row.isColumnValuePresent(0)) {
					this.setApplicationId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					this.setUserId((Long)row.get(1));
				}
			}
		}
	}
	/**
	 * Needs a parent data set whenever an id is non-null; each foreign entity is looked up by its
	 * entity key when the referenced column is that table's primary key, otherwise by an equality
	 * predicate, and a found entity is stored as the bean and registered in the data set's
	 * relation index under the column name.
	 */
	public void updateRelations() {
		WebApplication applicationOwnerFkEntity = null;
		if(this.applicationId != null) {
			if(WebApplication.isPrimaryKey("APPLICATION_ID")) {
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
				applicationOwnerFkEntity = (WebApplication) (this.getParentDataSet().getEntity("WebApplication", key));
			}
			else {
				BeanPredicate applicationOwnerFkPredicate =  WebApplication.applicationIdEqual(this.applicationId);
				applicationOwnerFkEntity = (WebApplication) this.getParentDataSet().getEntity(applicationOwnerFkPredicate);
			}	
		}
		if(applicationOwnerFkEntity != null) {
			this.setApplicationIdBean(applicationOwnerFkEntity);
			this.getParentDataSet().updateRelationIndex(applicationOwnerFkEntity, this, "APPLICATION_ID");
		}
		// Same lookup as above, applied to the USER_ID reference into MyUsers.
		MyUsers applicationOwnerFk1Entity = null;
		if(this.userId != null) {
			if(MyUsers.isPrimaryKey("USER_ID")) {
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.userId);
				applicationOwnerFk1Entity = (MyUsers) (this.getParentDataSet().getEntity("MyUsers", key));
			}
			else {
				BeanPredicate applicationOwnerFk1Predicate =  MyUsers.userIdEqual(this.userId);
				applicationOwnerFk1Entity = (MyUsers) this.getParentDataSet().getEntity(applicationOwnerFk1Predicate);
			}	
		}
		if(applicationOwnerFk1Entity != null) {
			this.setUserIdBean(applicationOwnerFk1Entity);
			this.getParentDataSet().updateRelationIndex(applicationOwnerFk1Entity, this, "USER_ID");
		}
	}
	/**
	 * Operator codes follow the predicate factories below: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in; the ordered comparisons cast
	 * value to Long and the set tests to Collection, and any other code or column name yields
	 * false.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if("APPLICATION_ID".equals(columnName)) {
			switch(operator) {
				case 0 :
					return BeanPredicateUtil.equal(this.getApplicationId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getApplicationId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getApplicationId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getApplicationId(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getApplicationId(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getApplicationId(), (Collection)value);
			}
		}
		else if("USER_ID".equals(columnName)) {
			switch(operator) {
				case 0 :
					return BeanPredicateUtil.equal(this.getUserId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getUserId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getUserId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getUserId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getUserId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getUserId(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getUserId(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getUserId(), (Collection)value);
			}
		}
		return false;
	}
	
	/**
	 * Compares only the two ids, treating two nulls as equal; the parent data set and linked beans
	 * play no part.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return  false ;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Application_Owner)) {
			return false;
		}
		Application_Owner passedApplication_Owner = (Application_Owner) object;
		boolean isPassedApplicationIdNull, isThisApplicationIdNull;
		isPassedApplicationIdNull = (passedApplication_Owner.getApplicationId() == null);
		isThisApplicationIdNull = (this.applicationId == null);
		if(isPassedApplicationIdNull || isThisApplicationIdNull) {
			if(isPassedApplicationIdNull != isThisApplicationIdNull) {
				return false;
			}
		}
		else if (!(passedApplication_Owner.getApplicationId().equals(this.applicationId))) {
			return false;
		}
		boolean isPassedUserIdNull, isThisUserIdNull;
		isPassedUserIdNull = (passedApplication_Owner.getUserId() == null);
		isThisUserIdNull = (this.userId == null);
		if(isPassedUserIdNull || isThisUserIdNull) {
			if(isPassedUserIdNull != isThisUserIdNull) {
				return false;
			}
		}
		else if (!(passedApplication_Owner.getUserId().equals(this.userId))) {
			return false;
		}
		return true;
	}
	/**
	 * Computed on the first call while the field still holds -1, by adding the hash of each
	 * non-null id to -1; later calls return the stored value, and if the sum itself comes to -1 it
	 * is recomputed each call.
	 */
	public int hashCode() {
		if(this.hashCode == -1) {
			if(this.applicationId != null) {
				this.hashCode += this.applicationId.hashCode();
			}
			if(this.userId != null) {
				this.hashCode += this.userId.hashCode();
			}
		}
		return this.hashCode;
	}
	/**
	 * Produces text such as "Application_Owner={APPLICATION_ID=5,USER_ID=7}", with "null" for an
	 * unset id.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("APPLICATION_ID").append(equal).append(String.valueOf(this.getApplicationId())).append(comma);
		sb.append("USER_ID").append(equal).append(String.valueOf(this.getUserId()));
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each id is written as a one-byte marker followed by eight bytes only when present, so the
	 * stream holds 2 to 18 bytes depending on which ids are set.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// 'p' marks a null value, 's' a present one
		if(this.applicationId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.applicationId);
		}
		if(this.userId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.userId);
		}
	}
	/**
	 * Must read fields in the order writeExternal wrote them; any marker other than 'p' is taken
	 * as "value follows", and a 'p' leaves the field untouched rather than setting it to null.
	 */
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException {
		if(in.readByte() != 'p') {
			this.applicationId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.userId = in.readLong();
		}
	}
	/**
	 * Each factory below ties the column name to the operator code that evaluate handles for it,
	 * so changing a code here requires the same change there.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId) {
		return new BeanPredicate("Application_Owner", "APPLICATION_ID", applicationId, 0);
	}
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
		return new BeanPredicate("Application_Owner", "APPLICATION_ID", applicationId, 4);
	}
	public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
		return new BeanPredicate("Application_Owner", "APPLICATION_ID", applicationId, 5);
	}
	/**
	 * The list becomes the Collection that evaluate tests membership against for operator 8.
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId) {
		return new BeanPredicate("Application_Owner", "APPLICATION_ID", applicationId, 8);
	}
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
		return new BeanPredicate("Application_Owner", "APPLICATION_ID", applicationId, 6);
	}
	public static BeanPredicate applicationIdLessThan(Long applicationId) {
		return new BeanPredicate("Application_Owner", "APPLICATION_ID", applicationId, 7);
	}
	public static BeanPredicate applicationIdNotEqual(Long applicationId) {
		return new BeanPredicate("Application_Owner", "APPLICATION_ID", applicationId, 1);
	}
	/**
	 * Membership is negated through operator 9, the counterpart of applicationIdIn.
	 */
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
		return new BeanPredicate("Application_Owner", "APPLICATION_ID", applicationId, 9);
	}
	/**
	 * USER_ID factories mirror the APPLICATION_ID ones with the same operator codes.
	 */
	public static BeanPredicate userIdEqual(Long userId) {
		return new BeanPredicate("Application_Owner", "USER_ID", userId, 0);
	}
	public static BeanPredicate userIdGreaterThanOrEqual(Long userId) {
		return new BeanPredicate("Application_Owner", "USER_ID", userId, 4);
	}
	public static BeanPredicate userIdGreaterThan(Long userId) {
		return new BeanPredicate("Application_Owner", "USER_ID", userId, 5);
	}
	/**
	 * The list is passed through unchanged as the Collection that evaluate checks for operator 8.
	 */
	public static BeanPredicate userIdIn(List<Long> userId) {
		return new BeanPredicate("Application_Owner", "USER_ID", userId, 8);
	}
	public static BeanPredicate userIdLessThanOrEqual(Long userId) {
		return new BeanPredicate("Application_Owner", "USER_ID", userId, 6);
	}
	public static BeanPredicate userIdLessThan(Long userId) {
		return new BeanPredicate("Application_Owner", "USER_ID", userId, 7);
	}
	public static BeanPredicate userIdNotEqual(Long userId) {
		return new BeanPredicate("Application_Owner", "USER_ID", userId, 1);
	}
	public static BeanPredicate userIdNotIn(List<Long> userId) {
		return new BeanPredicate("Application_Owner", "USER_ID", userId, 9);
	}
	/**
	 * WebApplication is the base table and Application_Owner the referencing table, joined on
	 * APPLICATION_ID in both; joinType is passed straight to Join.
	 */
	public static Join getApplicationIdJoin(int joinType) {
		String[] baseColumns = new String[] {"APPLICATION_ID"};
		String[] refColumns = new String[] {"APPLICATION_ID"};
		Join applicationIdrJoin = new Join("WebApplication", "Application_Owner", baseColumns, refColumns, joinType);
		return applicationIdrJoin;
	}
	/**
	 * Swaps the roles so Application_Owner is the base table and WebApplication the referenced
	 * one.
	 */
	public static Join getReversedApplicationIdJoin(int joinType) {
		String[] refColumns = new String[] {"APPLICATION_ID"};
		String[] baseColumns = new String[] {"APPLICATION_ID"};
		Join applicationIdrJoin = new Join("Application_Owner", "WebApplication", baseColumns, refColumns, joinType);
		return applicationIdrJoin;
	}
	/**
	 * A null or empty alias falls back to the plain table name, so either alias can be omitted
	 * independently.
	 */
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = new String[] {"APPLICATION_ID"};
		String[] refColumns = new String[] {"APPLICATION_ID"};
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()? new Table("WebApplication", baseTableAlias):new Table("WebApplication");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()? new Table("Application_Owner", refTableAlias):new Table("Application_Owner");
		Join applicationIdrJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return applicationIdrJoin;
	}
	/**
	 * Here baseTableAlias applies to Application_Owner and refTableAlias to WebApplication, the
	 * reverse of the non-reversed overload.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = new String[] {"APPLICATION_ID"};
		String[] baseColumns = new String[] {"APPLICATION_ID"};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()? new Table("WebApplication", refTableAlias):new Table("WebApplication");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()? new Table("Application_Owner", baseTableAlias):new Table("Application_Owner");
		Join applicationIdrJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return applicationIdrJoin;
	}
	/**
	 * MyUsers is the base table joined to Application_Owner on USER_ID.
	 */
	public static Join getUserIdJoin(int joinType) {
		String[] baseColumns = new String[] {"USER_ID"};
		String[] refColumns = new String[] {"USER_ID"};
		Join userIdrJoin = new Join("MyUsers", "Application_Owner", baseColumns, refColumns, joinType);
		return userIdrJoin;
	}
	/**
	 * Application_Owner becomes the base table with MyUsers as the referenced table.
	 */
	public static Join getReversedUserIdJoin(int joinType) {
		String[] refColumns = new String[] {"USER_ID"};
		String[] baseColumns = new String[] {"USER_ID"};
		Join userIdrJoin = new Join("Application_Owner", "MyUsers", baseColumns, refColumns, joinType);
		return userIdrJoin;
	}
	/**
	 * A null or empty alias leaves that table unaliased.
	 */
	public static Join getUserIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = new String[] {"USER_ID"};
		String[] refColumns = new String[] {"USER_ID"};
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()? new Table("MyUsers", baseTableAlias):new Table("MyUsers");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()? new Table("Application_Owner", refTableAlias):new Table("Application_Owner");
		Join userIdrJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return userIdrJoin;
	}
	/**
	 * baseTableAlias names the Application_Owner side and refTableAlias the MyUsers side.
	 */
	public static Join getReversedUserIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = new String[] {"USER_ID"};
		String[] baseColumns = new String[] {"USER_ID"};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()? new Table("MyUsers", refTableAlias):new Table("MyUsers");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()? new Table("Application_Owner", baseTableAlias):new Table("Application_Owner");
		Join userIdrJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return userIdrJoin;
	}
}
