/*
 * Models one row of the TP_Transition_Owner_User table as an in-memory entity held by an
 * EntityDataSet, pairing a transition id with a user id. Values come in through the two update
 * methods, and updateRelations then resolves each id to the matching TP_Manual_Transition or
 * MyUsers entity in the same parent data set. The two ids together form the composite key
 * (TPTransitionOwnerUserEntityKey) and drive equals, the cached hashCode, toString and the
 * Externalizable format. Static helpers build a primary-key Criteria, BeanPredicate filters and
 * Joins to the two referenced tables, and evaluate applies the same numeric operator codes in
 * memory.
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

public class TP_Transition_Owner_User implements Entity, Externalizable {

	/**
	 * Data set this entity lives in; updateRelations looks up referenced entities here, so it must
	 * be non-null before that call whenever an id is set.
	 */
	private EntityDataSet parentDataSet;
	static final long serialVersionUID = -922595054L;


	/**
	 * Immutable composite key over both ids; its hash is fixed at construction, so keys are fit
	 * for use in hash-based lookups.
	 */
	public static class TPTransitionOwnerUserEntityKey implements EntityKey{
		private final long transitionId;
		private final long userId;
		/**
		 * Precomputed as -1 plus the Long hashes of both ids; for ids 5 and 7 that is -1 + 5 + 7 =
		 * 11, the same sum the entity's hashCode gives for those ids.
		 */
		private final int hashcode ;

		/**
		 * Takes exactly two values in primary-key column order (transition id, then user id), each
		 * of which must be a Long, since the casts throw ClassCastException otherwise and a null
		 * value throws NullPointerException on unboxing.
		 */
		protected TPTransitionOwnerUserEntityKey(Object ...pkColArray){
			int index =0;
			if(pkColArray.length != 2)
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");

			this.transitionId = (Long)pkColArray[index++];
			this.userId = (Long)pkColArray[index++];
			int hashValue = -1;

			hashValue += Long.hashCode(transitionId);
			hashValue += Long.hashCode(userId);
			hashcode = hashValue;
		}

		/**
		 * Primitive form of the key; it needs no count check or casting and computes the same hash
		 * as the varargs form.
		 */
		public TPTransitionOwnerUserEntityKey(long transitionId, long userId){
			this.transitionId = transitionId;
			this.userId = userId;

			int hashValue = -1;

			hashValue += Long.hashCode(transitionId);
			hashValue += Long.hashCode(userId);
			hashcode = hashValue;
		}

		/**
		 * Two keys are equal only when both ids match; the cached hash is not consulted.
		 */
		@Override
		public boolean equals(Object object){
			if(object == null)
				return false;

			if(this == object)
				return true;

			if(!(object instanceof TPTransitionOwnerUserEntityKey))
				return false;

			TPTransitionOwnerUserEntityKey passedEntityKey = (TPTransitionOwnerUserEntityKey)object;

			if(this.transitionId != passedEntityKey.transitionId)
				return false;

			if(this.userId != passedEntityKey.userId)
				return false;

			return true;
		}

		@Override
		public int hashCode(){
			return hashcode;
		}

		/**
		 * Prints the ids in key order, e.g. [5,7].
		 */
		@Override
		public String toString(){
			StringBuilder sb = new StringBuilder();

			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";

			sb.append(leftBrace);
			sb.append(this.transitionId);
			sb.append(comma);

			sb.append(this.userId);
			sb.append(rightBrace);

			return sb.toString();
		}
	}

	/**
	 * Public no-arg constructor, which Externalizable deserialization calls before readExternal,
	 * leaving the hash marked as not yet computed.
	 */
	public TP_Transition_Owner_User(){
		this.hashCode = -1;
	}

	public TP_Transition_Owner_User(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two ids; the resolved beans are not carried over, so updateRelations must
	 * run again against the new parent.
	 */
	public TP_Transition_Owner_User(EntityDataSet parentDataSet, TP_Transition_Owner_User e){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.transitionId = e.getTransitionId();
		this.userId = e.getUserId();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new TP_Transition_Owner_User(parentDataSet, this);
	}

	public String getTableNameInDataBase(){
		return "TP_Transition_Owner_User";
	}

	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey(){
		// Both ids must be set: a null id reaches the key's unboxing cast and throws
		// NullPointerException.
		Object pkValues[] = {this.transitionId,this.userId};
		return new TPTransitionOwnerUserEntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK(){
		// Row carrying only the key columns, enough to identify this record to the persistence
		// layer.
		Row row = new Row("TP_Transition_Owner_User");
		row.set("TRANSITION_ID",this.transitionId);
		row.set("USER_ID",this.userId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate pkPredicates[] = new Predicate[2];
		Column TRANSITION_ID = new Column("TP_Transition_Owner_User", "TRANSITION_ID");
		// Operator 0 is equality, the same code evaluate and transitionIdEqual use; the result
		// matches rows with both TRANSITION_ID and USER_ID equal to this entity's ids.
		pkCriteria = new Criteria(TRANSITION_ID, this.transitionId, 0);
		Column USER_ID = new Column("TP_Transition_Owner_User", "USER_ID");
		pkCriteria = pkCriteria.and(new Criteria(USER_ID, this.userId, 0));
		return pkCriteria;
	}

	/**
	 * Key column names in the order the key constructor expects its values.
	 */
	private static String pkColumns[] = {"TRANSITION_ID","USER_ID"};

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column; order and repeats do not matter and an empty
	 * call returns true. For example ("USER_ID") is true while ("TRANSITION_ID", "NAME") is false.
	 */
	public static boolean isPrimaryKey(String... keys){
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i]))
				return false;
		}
		return true;
	}

	private Long transitionId;
	private Long userId;
	private TP_Manual_Transition transitionIdBean;
	private MyUsers userIdBean;


	/**
	 * Any column other than the two ids returns null, which is indistinguishable from an unset id.
	 */
	public Object get(String columnName){
		if("TRANSITION_ID".equals(columnName))
			return getTransitionId();
		if("USER_ID".equals(columnName))
			return getUserId();
		return null;
	}

	/**
	 * Changing an id resets the cached hash so the next hashCode call recomputes it; the same
	 * holds for setUserId.
	 */
	public void setTransitionId(Long transitionId){
		this.transitionId = transitionId;
		this.hashCode = -1;
	}

	public Long getTransitionId(){
		return this.transitionId;
	}

	public void setUserId(Long userId){
		this.userId = userId;
		this.hashCode = -1;
	}

	public Long getUserId(){
		return this.userId;
	}

	/**
	 * Sets only the cached related entity; the id field and relation index are left unchanged.
	 */
	public void setTransitionIdBean(TP_Manual_Transition transitionIdBean){
		this.transitionIdBean= transitionIdBean;
	}

	public TP_Manual_Transition getTransitionIdBean(){
		return this.transitionIdBean;
	}

	public void setUserIdBean(MyUsers userIdBean){
		this.userIdBean= userIdBean;
	}

	public MyUsers getUserIdBean(){
		return this.userIdBean;
	}

	/**
	 * Combines both equality predicates, so an entity matches only when both ids equal the
	 * arguments.
	 */
	public static Predicate getPKPredicate(Long transitionId,Long userId){
		Predicate predicates[] = new Predicate[2];
		predicates[0] = transitionIdEqual(transitionId);
		predicates[1] = userIdEqual(userId);
		Predicate predicate = PredicateUtils.allPredicate(predicates);
		return predicate;
	}

	/**
	 * A null row is ignored; a row from another table throws before any field changes, and both
	 * ids are then overwritten, through the setters, from the row's values.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row == null)
			return;

		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Tablenames do not match");
		this.setTransitionId((Long)row.get("TRANSITION_ID"));
		this.setUserId((Long)row.get("USER_ID"));
	}

	/**
	 * Reads by column position: index 0 is TRANSITION_ID and index 1 is USER_ID, matching
	 * pkColumns order.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row == null)
			return; 

		if(!row.getTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Table names do not match");

		if(row.allColumnValuesPresent()){
			this.setTransitionId((Long)row.get(0));
			this.setUserId((Long)row.get(1));
		}
		else {
			if(row.isColumnValuePresent(0))
				this.setTransitionId((Long)row.get(0));
			if(row.isColumnValuePresent(1))
				this.setUserId((Long)row.get(1));
		}
	}


	/**
	 * Resolves each id to its referenced entity in the parent data set and registers the link
	 * there; an id with no match, or a null id, leaves the existing bean untouched rather than
	 * clearing it.
	 */
	public void updateRelations(){

		TP_Manual_Transition tpTransitionOwnerUserFK1_Entity = null;

		if(this.transitionId != null){
			// When TRANSITION_ID is the referenced table's key, a direct key lookup is used;
			// otherwise the first entity matching an equality predicate is taken.
			if(TP_Manual_Transition.isPrimaryKey("TRANSITION_ID")){
				TP_Manual_Transition.TPManualTransitionEntityKey key = new TP_Manual_Transition.TPManualTransitionEntityKey(this.transitionId);
				tpTransitionOwnerUserFK1_Entity = (TP_Manual_Transition)this.getParentDataSet().getEntity("TP_Manual_Transition", key);
			}
			else {
				BeanPredicate tpTransitionOwnerUserFk1Predicate = TP_Manual_Transition.transitionIdEqual(this.transitionId);
				tpTransitionOwnerUserFK1_Entity = (TP_Manual_Transition)this.getParentDataSet().getEntity(tpTransitionOwnerUserFk1Predicate);
			}
		}
		if(tpTransitionOwnerUserFK1_Entity != null){
			this.setTransitionIdBean(tpTransitionOwnerUserFK1_Entity);
			// Records the link in the parent data set under this column name, so the referenced
			// transition can find this row.
			this.getParentDataSet().updateRelationIndex(tpTransitionOwnerUserFK1_Entity, this, "TRANSITION_ID");
		}		
		MyUsers tpTransitionOwnerUserFK2_Entity = null;

		// Same resolution for the user id against MyUsers, keyed by USER_ID.
		if(this.userId != null){
			if(MyUsers.isPrimaryKey("USER_ID")){
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.userId);
				tpTransitionOwnerUserFK2_Entity = (MyUsers)this.getParentDataSet().getEntity("MyUsers", key);
			}
			else {
				BeanPredicate tpTransitionOwnerUserFk2Predicate = MyUsers.userIdEqual(this.userId);
				tpTransitionOwnerUserFK2_Entity = (MyUsers)this.getParentDataSet().getEntity(tpTransitionOwnerUserFk2Predicate);
			}
		}
		if(tpTransitionOwnerUserFK2_Entity != null){
			this.setUserIdBean(tpTransitionOwnerUserFK2_Entity);
			this.getParentDataSet().updateRelationIndex(tpTransitionOwnerUserFK2_Entity, this, "USER_ID");
		}		
	}

	/**
	 * Tests one column against a value using the numeric operator codes; an unknown column or an
	 * unhandled code such as 2 or 3 yields false.
	 */
	public boolean evaluate(String columnName,Object value,int arithmeticOperator){
		if("TRANSITION_ID".equals(columnName)){
			// Codes 4 to 7 cast the value to Long and codes 8 and 9 cast it to a Collection, so a
			// value of another type throws ClassCastException.
			switch(arithmeticOperator){
			case 0:
				return BeanPredicateUtil.equal(getTransitionId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getTransitionId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getTransitionId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getTransitionId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getTransitionId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getTransitionId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(getTransitionId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getTransitionId(), (Collection)value);
			}
		}

		if("USER_ID".equals(columnName)){
			switch(arithmeticOperator){
			case 0:
				return BeanPredicateUtil.equal(getUserId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getUserId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getUserId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getUserId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getUserId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getUserId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(getUserId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getUserId(), (Collection)value);
			}
		}
		return false;
	}

	/**
	 * Cached hash, with -1 meaning not yet computed; the constructors and both id setters put it
	 * back to -1.
	 */
	private int hashCode = -1;

	/**
	 * Compares only the two ids, not the parent data set or the resolved beans, so copies in
	 * different data sets are equal.
	 */
	public boolean equals(Object object){
		if(object == null)
			return false;

		if(this == object)
			return true;

		if(!(object instanceof TP_Transition_Owner_User))
			return false;
		TP_Transition_Owner_User passedTP_Transition_Owner_User = (TP_Transition_Owner_User)object;

		// A null id matches only another null id; for example, two entities whose ids are all
		// unset are equal.
		boolean isPassedTransitionIdNull = passedTP_Transition_Owner_User.getTransitionId() == null;
		boolean isThisTransitionIdNull = this.transitionId == null;
		if(isPassedTransitionIdNull == false && isThisTransitionIdNull == false){
			if(!passedTP_Transition_Owner_User.getTransitionId().equals(this.transitionId))
				return false;
		}
		else if(isPassedTransitionIdNull != isThisTransitionIdNull)
			return false;

		boolean isPassedUserIdNull = passedTP_Transition_Owner_User.getUserId() == null;
		boolean isThisUserIdNull = this.userId == null;
		if(isPassedUserIdNull == false && isThisUserIdNull == false){
			if(!passedTP_Transition_Owner_User.getUserId().equals(this.userId))
				return false;
		}
		else if(isPassedUserIdNull != isThisUserIdNull)
			return false;

		return true;
	}

	/**
	 * If the computed sum happens to be -1, the cache looks empty and the same sum is recomputed
	 * on each call, giving the same result.
	 */
	public int hashCode(){
		// The sum is computed on the first call after an id is set and kept in the field; for transitionId 5 and
		// userId 7 it is -1 + 5 + 7 = 11, and a null id adds nothing.
		if(this.hashCode == -1){

			if(this.transitionId != null)
				this.hashCode += this.transitionId.hashCode();
			if(this.userId != null)
				this.hashCode += this.userId.hashCode();

		}
		return hashCode;
	}

	/**
	 * Produces text such as TP_Transition_Owner_User={TRANSITION_ID=5,USER_ID=7}, with an unset id
	 * printed as null.
	 */
	public String toString(){

		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TRANSITION_ID");
		sb.append(equal);
		sb.append(this.getTransitionId());
		sb.append(comma);
		sb.append("USER_ID");
		sb.append(equal);
		sb.append(this.getUserId());
		sb.append("}");
		return sb.toString();
	}

	// Each value is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out)throws IOException{
		out.writeByte(transitionId == null ? 112 : 115);
		if(transitionId != null)
			out.writeLong(this.transitionId);
		out.writeByte(userId == null ? 112 : 115);
		if(userId != null)
			out.writeLong(this.userId);
	}

	/**
	 * Must read fields in the order writeExternal wrote them; any marker other than 112 means a
	 * long follows. Fields are set directly, which relies on the no-arg constructor having left
	 * the hash at -1.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
		if(in.readByte() != 112)
			this.transitionId = in.readLong();
		if(in.readByte() != 112)
			this.userId = in.readLong();
	}

	/**
	 * Equality filter on TRANSITION_ID using operator code 0; the other factories below use the
	 * codes that evaluate accepts (1, 4 to 9).
	 */
	public static BeanPredicate transitionIdEqual(Long transitionId) {
		return new BeanPredicate("TP_Transition_Owner_User", "TRANSITION_ID", transitionId, 0);
	}

	public static BeanPredicate transitionIdGreaterThanOrEqual(Long transitionId) {
		return new BeanPredicate("TP_Transition_Owner_User", "TRANSITION_ID", transitionId, 4);
	}

	public static BeanPredicate transitionIdGreaterThan(Long transitionId) {
		return new BeanPredicate("TP_Transition_Owner_User", "TRANSITION_ID", transitionId, 5);
	}

	/**
	 * Operator 8 matches when the id is one of the listed values; the notIn variant uses code 9.
	 */
	public static BeanPredicate transitionIdIn(List<Long> transitionId){
		return new BeanPredicate("TP_Transition_Owner_User", "TRANSITION_ID", transitionId, 8);
	}

	public static BeanPredicate transitionIdLessThanOrEqual(Long transitionId) {
		return new BeanPredicate("TP_Transition_Owner_User", "TRANSITION_ID", transitionId, 6);
	}

	public static BeanPredicate transitionIdLessThan(Long transitionId) {
		return new BeanPredicate("TP_Transition_Owner_User", "TRANSITION_ID", transitionId, 7);
	}

	public static BeanPredicate transitionIdNotEqual(Long transitionId) {
		return new BeanPredicate("TP_Transition_Owner_User", "TRANSITION_ID", transitionId, 1);
	}

	public static BeanPredicate transitionIdNotIn(List<Long> transitionId){
		return new BeanPredicate("TP_Transition_Owner_User", "TRANSITION_ID", transitionId, 9);
	}

	public static BeanPredicate userIdEqual(Long userId) {
		return new BeanPredicate("TP_Transition_Owner_User", "USER_ID", userId, 0);
	}

	public static BeanPredicate userIdGreaterThanOrEqual(Long userId) {
		return new BeanPredicate("TP_Transition_Owner_User", "USER_ID", userId, 4);
	}

	public static BeanPredicate userIdGreaterThan(Long userId) {
		return new BeanPredicate("TP_Transition_Owner_User", "USER_ID", userId, 5);
	}

	public static BeanPredicate userIdIn(List<Long> userId){
		return new BeanPredicate("TP_Transition_Owner_User", "USER_ID", userId, 8);
	}

	public static BeanPredicate userIdLessThanOrEqual(Long userId) {
		return new BeanPredicate("TP_Transition_Owner_User", "USER_ID", userId, 6);
	}

	public static BeanPredicate userIdLessThan(Long userId) {
		return new BeanPredicate("TP_Transition_Owner_User", "USER_ID", userId, 7);
	}

	public static BeanPredicate userIdNotEqual(Long userId) {
		return new BeanPredicate("TP_Transition_Owner_User", "USER_ID", userId, 1);
	}

	public static BeanPredicate userIdNotIn(List<Long> userId){
		return new BeanPredicate("TP_Transition_Owner_User", "USER_ID", userId, 9);
	}

	/**
	 * Joins with TP_Manual_Transition as the base table and this table as the referenced one, on
	 * TRANSITION_ID in both.
	 */
	public static Join getTransitionIdJoin(int joinType) {
		String[] baseColumns = {"TRANSITION_ID"};
		String[] refColumns = {"TRANSITION_ID"};
		return new Join("TP_Manual_Transition", "TP_Transition_Owner_User", baseColumns, refColumns, joinType);
	}


	/**
	 * Same column pair with the roles swapped, so this table is the base and TP_Manual_Transition
	 * is referenced.
	 */
	public static Join getReversedTransitionIdJoin(int joinType) {
		String[] refColumns = {"TRANSITION_ID"};
		String[] baseColumns = {"TRANSITION_ID"};
		return new Join("TP_Transition_Owner_User", "TP_Manual_Transition", baseColumns, refColumns, joinType);
	}


	public static Join getTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"TRANSITION_ID"};
		String[] refColumns = {"TRANSITION_ID"};
		Table baseTable = null;
		Table refTable = null;
		// A null or empty alias falls back to the plain table name.
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("TP_Manual_Transition", baseTableAlias);
		} else {
			baseTable = new Table("TP_Manual_Transition");
		}
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("TP_Transition_Owner_User", refTableAlias);
		} else {
			refTable = new Table("TP_Transition_Owner_User");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


	/**
	 * Here baseTableAlias applies to this table and refTableAlias to TP_Manual_Transition, the
	 * reverse of the forward aliased join.
	 */
	public static Join getReversedTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"TRANSITION_ID"};
		String[] baseColumns = {"TRANSITION_ID"};
		Table refTable = null;
		Table baseTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("TP_Manual_Transition", refTableAlias);
		} else {
			refTable = new Table("TP_Manual_Transition");
		}
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("TP_Transition_Owner_User", baseTableAlias);
		} else {
			baseTable = new Table("TP_Transition_Owner_User");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


	/**
	 * Joins with MyUsers as the base table and this table as the referenced one, on USER_ID.
	 */
	public static Join getUserIdJoin(int joinType) {
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		return new Join("MyUsers", "TP_Transition_Owner_User", baseColumns, refColumns, joinType);
	}


	public static Join getReversedUserIdJoin(int joinType) {
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		return new Join("TP_Transition_Owner_User", "MyUsers", baseColumns, refColumns, joinType);
	}


	/**
	 * Aliased form with MyUsers as the base table; a null or empty alias again means no alias.
	 */
	public static Join getUserIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		Table baseTable = null;
		Table refTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("MyUsers", baseTableAlias);
		} else {
			baseTable = new Table("MyUsers");
		}
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("TP_Transition_Owner_User", refTableAlias);
		} else {
			refTable = new Table("TP_Transition_Owner_User");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


	/**
	 * Reversed aliased join: baseTableAlias names this table and refTableAlias names MyUsers.
	 */
	public static Join getReversedUserIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		Table refTable = null;
		Table baseTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("MyUsers", refTableAlias);
		} else {
			refTable = new Table("MyUsers");
		}
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("TP_Transition_Owner_User", baseTableAlias);
		} else {
			baseTable = new Table("TP_Transition_Owner_User");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


}
