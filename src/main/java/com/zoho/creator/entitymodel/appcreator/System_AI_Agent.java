/*
 * Holds one row of the System_AI_Agent table as an in-memory entity with three columns: the
 * primary key AI_AGENT_ID, ZC_ACCOUNT_ID and LINK_NAME. Column values arrive through either update
 * overload, and updateRelations then resolves the two id columns to AI_Agent and ZC_Account beans
 * held in the parent EntityDataSet. The static factories build BeanPredicate objects from a table
 * name, a column name, a value and an operator code; evaluate interprets the same column names and
 * codes against this instance's fields. Equality, hashing and the entity key depend on aiAgentId
 * alone. The Externalizable form writes the three columns in a fixed order.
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
 * Instances made with the no-arg constructor have no parent data set, so updateRelations needs
 * setParentDataSet to be called first.
 */
public class System_AI_Agent implements Entity, Externalizable {

	static final long serialVersionUID = 5306890L;

	/**
	 * Cache for hashCode(); -1 means not yet computed, and every constructor resets it to that
	 * value.
	 */
	private int hashCode;

	private EntityDataSet parentDataSet;

	public System_AI_Agent() {
		hashCode = -1;
	}

	public System_AI_Agent(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values; the resolved beans are not copied, and the hash cache
	 * starts again at -1, so call updateRelations on the copy to link it into its new data set.
	 */
	public System_AI_Agent(EntityDataSet parentDataSet, System_AI_Agent e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.aiAgentId = e.getAiAgentId();
		this.zcAccountId = e.getZcAccountId();
		this.linkName = e.getLinkName();
	}

	/**
	 * Key used to look up entities in an EntityDataSet; it holds a primitive long, so two keys are
	 * equal exactly when their ids are equal.
	 */
	public static class SystemAIAgentEntityKey implements Entity.EntityKey {
		private final int hashCode;
		private final long aiAgentId;


		public SystemAIAgentEntityKey(long aiAgentId) {
			this.aiAgentId = aiAgentId;
			// The hash is computed once here because aiAgentId is final; for id 10 it is
			// Long.hashCode(10) = 10.
			hashCode = Long.hashCode(aiAgentId);
		}

		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;
				SystemAIAgentEntityKey passedEntityKey = (SystemAIAgentEntityKey) o;
			if (aiAgentId != passedEntityKey.aiAgentId)
				return false;

			return true;
		}

		public int hashCode() {
			return hashCode;
		}

		public String toString() {
			// Prints the id in brackets, for example [42].
			return "[" + aiAgentId + "]";
		}
	}

	public Entity getCopy(EntityDataSet parentDataSet) {
		return new System_AI_Agent(parentDataSet, this);
	}
	public String getTableNameInDataBase() {
		return "System_AI_Agent";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	public Entity.EntityKey getPrimaryKey() {
		// Unboxes aiAgentId into the key's primitive long, so this throws NullPointerException
		// while aiAgentId is null.
		return new SystemAIAgentEntityKey(aiAgentId);
	}

	public Row getRowWithPK() {
		Row row = new Row("System_AI_Agent");
		row.set("AI_AGENT_ID", aiAgentId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column AI_AGENT_IDColumn = new Column("System_AI_Agent", "AI_AGENT_ID");
		// Operator 0 is the same code that evaluate and aiAgentIdEqual use for equality.
		pkCriteria = new Criteria(AI_AGENT_IDColumn, aiAgentId, 0);
		return pkCriteria;
	}
	private static String[] pkColumns = {"AI_AGENT_ID"};

	private Long aiAgentId; //AI_AGENT_ID
	private Long zcAccountId; //ZC_ACCOUNT_ID
	private String linkName; //LINK_NAME
	private AI_Agent aiAgentIdBean;
	private ZC_Account zcAccountIdBean;

	 
	
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns; with this table's single key,
	 * isPrimaryKey("AI_AGENT_ID") is true, isPrimaryKey("AI_AGENT_ID", "LINK_NAME") is false, and
	 * a call with no arguments returns true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; ++i) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) return false;
		}
		return true;
	}

	/**
	 * An unknown column name returns null, which cannot be told apart from a column whose value is
	 * null.
	 */
	public Object get(String columnName) {
		if("AI_AGENT_ID".equals(columnName)) return getAiAgentId();
		if("ZC_ACCOUNT_ID".equals(columnName)) return getZcAccountId();
		if("LINK_NAME".equals(columnName)) return getLinkName();
		return null;
	}

	public void setAiAgentId(Long aiAgentId) {
		this.aiAgentId = aiAgentId;
	}

	public Long getAiAgentId() {
		return aiAgentId;
	}
	public void setZcAccountId(Long zcAccountId) {
		this.zcAccountId = zcAccountId;
	}

	public Long getZcAccountId() {
		return zcAccountId;
	}
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getLinkName() {
		return linkName;
	}
	public void setAiAgentIdBean(AI_Agent aiAgentIdBean) {
		this.aiAgentIdBean = aiAgentIdBean;
	}
	
	public AI_Agent getAiAgentIdBean() {
		return aiAgentIdBean;
	}
	
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean) {
		this.zcAccountIdBean = zcAccountIdBean;
	}
	
	public ZC_Account getZcAccountIdBean() {
		return zcAccountIdBean;
	}
	





	/**
	 * Wraps the one equality predicate in an all-predicate, so it matches an entity exactly when
	 * its AI_AGENT_ID equals the argument.
	 */
	public static Predicate getPKPredicate(Long aiAgentId){
		return PredicateUtils.allPredicate(aiAgentIdEqual(aiAgentId));
	}
	

	/**
	 * A null row is ignored; any other row must come from this table, and each column is
	 * overwritten, so a column missing from the row becomes null here. The casts throw
	 * ClassCastException if the row holds another type.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setAiAgentId((Long) row.get("AI_AGENT_ID"));
		setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
		setLinkName((String) row.get("LINK_NAME"));
	}

	/**
	 * Columns are read by position: 0 is AI_AGENT_ID, 1 is ZC_ACCOUNT_ID and 2 is LINK_NAME, so
	 * this order must match the EntityRow layout.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if (row.allColumnValuesPresent()) {
				setAiAgentId((Long) row.get(0));
				setZcAccountId((Long) row.get(1));
				setLinkName((String) row.get(2));
			} else {
				if (row.isColumnValuePresent(0)) {
					setAiAgentId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					setZcAccountId((Long) row.get(1));
				}
				if (row.isColumnValuePresent(2)) {
					setLinkName((String) row.get(2));
				}
			}

		}
	}

	/**
	 * Needs a non-null parentDataSet whenever either id is set. Each id is resolved by primary key
	 * when that column is the referenced entity's key and by predicate search otherwise.
	 */
	public void updateRelations() {
		AI_Agent systemAiAgentFkEntity = null;
		if(aiAgentId != null) {
			if(AI_Agent.isPrimaryKey("AI_AGENT_ID")) {
				AI_Agent.AIAgentEntityKey key = new AI_Agent.AIAgentEntityKey(aiAgentId);
				systemAiAgentFkEntity = (AI_Agent) parentDataSet.getEntity("AI_Agent", key);
			}
			else {
				BeanPredicate systemAiAgentFkPredicate = AI_Agent.aiAgentIdEqual(aiAgentId);
				systemAiAgentFkEntity = (AI_Agent) parentDataSet.getEntity(systemAiAgentFkPredicate);
			}
		}
		// If no AI_Agent is found, the existing aiAgentIdBean is left unchanged rather than
		// cleared, and no relation index entry is recorded.
		if(systemAiAgentFkEntity != null) {
			setAiAgentIdBean(systemAiAgentFkEntity);
			// Records in the data set that this entity points at the AI_Agent through AI_AGENT_ID.
			parentDataSet.updateRelationIndex(systemAiAgentFkEntity, this, "AI_AGENT_ID");
		}
		ZC_Account systemAiAgentFk1Entity = null;
		if(zcAccountId != null) {
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
				systemAiAgentFk1Entity = (ZC_Account) parentDataSet.getEntity("ZC_Account", key);
			}
			else {
				BeanPredicate systemAiAgentFk1Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				systemAiAgentFk1Entity = (ZC_Account) parentDataSet.getEntity(systemAiAgentFk1Predicate);
			}
		}
		// Same handling as the AI_Agent link: a lookup that finds nothing leaves zcAccountIdBean
		// unchanged.
		if(systemAiAgentFk1Entity != null) {
			setZcAccountIdBean(systemAiAgentFk1Entity);
			parentDataSet.updateRelationIndex(systemAiAgentFk1Entity, this, "ZC_ACCOUNT_ID");
		}
	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in a
	 * collection, 9 not in. Any other code, including 2 and 3, returns false, as does an unknown
	 * column name.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("AI_AGENT_ID".equals(columnName)) {
			switch (operator) {
				case 0		: 	return BeanPredicateUtil.equal(getAiAgentId(), value);
				case 1		: 	return BeanPredicateUtil.notEqual(getAiAgentId(), value);
				// The ordering comparisons cast value to Long, so a value of another type throws
				// ClassCastException instead of returning false.
				case 4		: 	return BeanPredicateUtil.greaterThanOrEqual(getAiAgentId(), (Long) value);
				case 5		: 	return BeanPredicateUtil.greaterThan(getAiAgentId(), (Long) value);
				case 6		: 	return BeanPredicateUtil.lessThanOrEqual(getAiAgentId(), (Long) value);
				case 7		: 	return BeanPredicateUtil.lessThan(getAiAgentId(), (Long) value);
				// Codes 8 and 9 need a Collection as value, as built by aiAgentIdIn and
				// aiAgentIdNotIn.
				case 8		: 	return BeanPredicateUtil.in(getAiAgentId(), (Collection) value);
				case 9		: 	return BeanPredicateUtil.notIn(getAiAgentId(), (Collection) value);

				default		:	return false;
			}
		}
		else if ("ZC_ACCOUNT_ID".equals(columnName)) {
			switch (operator) {
				case 0		: 	return BeanPredicateUtil.equal(getZcAccountId(), value);
				case 1		: 	return BeanPredicateUtil.notEqual(getZcAccountId(), value);
				case 4		: 	return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long) value);
				case 5		: 	return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long) value);
				case 6		: 	return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long) value);
				case 7		: 	return BeanPredicateUtil.lessThan(getZcAccountId(), (Long) value);
				case 8		: 	return BeanPredicateUtil.in(getZcAccountId(), (Collection) value);
				case 9		: 	return BeanPredicateUtil.notIn(getZcAccountId(), (Collection) value);

				default		:	return false;
			}
		}
		else if ("LINK_NAME".equals(columnName)) {
			switch (operator) {
				case 0		: 	return BeanPredicateUtil.equal(getLinkName(), value);
				case 1		: 	return BeanPredicateUtil.notEqual(getLinkName(), value);
				case 4		: 	return BeanPredicateUtil.greaterThanOrEqual(getLinkName(), (String) value);
				case 5		: 	return BeanPredicateUtil.greaterThan(getLinkName(), (String) value);
				case 6		: 	return BeanPredicateUtil.lessThanOrEqual(getLinkName(), (String) value);
				case 7		: 	return BeanPredicateUtil.lessThan(getLinkName(), (String) value);
				case 8		: 	return BeanPredicateUtil.in(getLinkName(), (Collection) value);
				case 9		: 	return BeanPredicateUtil.notIn(getLinkName(), (Collection) value);
				// Codes 10 to 13 (starts with, ends with, contains, does not contain) exist only
				// for LINK_NAME; on the two id columns they fall to the default and return false.
				case 10		: 	return BeanPredicateUtil.startsWith(getLinkName(), (String) value);
				case 11		: 	return BeanPredicateUtil.endsWith(getLinkName(), (String) value);
				case 12		: 	return BeanPredicateUtil.contains(getLinkName(), (String) value);
				case 13		: 	return BeanPredicateUtil.notContains(getLinkName(), (String) value);

				default		:	return false;
			}
		}
		return false;
	}

	/**
	 * Compares only aiAgentId, so rows with the same id but different ZC_ACCOUNT_ID or LINK_NAME
	 * are equal, and two instances whose ids are both null are equal.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (this == o) {
			return true;
		}
		if (o instanceof System_AI_Agent == false) {
			return false;
		}
		System_AI_Agent passedSystem_AI_Agent = (System_AI_Agent) o;

		boolean isPassedAiAgentIdNull = passedSystem_AI_Agent.getAiAgentId() == null;
		boolean isThisAiAgentIdNull = aiAgentId == null;		
		if (!isPassedAiAgentIdNull && !isThisAiAgentIdNull) {
			if (!passedSystem_AI_Agent.getAiAgentId().equals(aiAgentId)) {
				return false;
			}
		} else if (isPassedAiAgentIdNull != isThisAiAgentIdNull) {
			return false;
		}
		return true;
	}

	/**
	 * Adds the id's hash to the starting -1: for aiAgentId 10 the result is -1 + 10 = 9. A null id
	 * leaves -1. The result is cached after the first call whose outcome differs from -1; an id
	 * hashing to 0 gives -1 and is recomputed on each call with the same result.
	 */
	public int hashCode() {
		if (hashCode == -1) {
			if (aiAgentId != null) {
				hashCode += aiAgentId.hashCode();
			}
		}
	 return hashCode;
	}

	/**
	 * Produces, for example, System_AI_Agent={AI_AGENT_ID=5,ZC_ACCOUNT_ID=7,LINK_NAME=null}.
	 */
	public String toString(){

		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("AI_AGENT_ID").append(equal).append(getAiAgentId());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID").append(equal).append(getZcAccountId());
		sb.append(comma);
		sb.append("LINK_NAME").append(equal).append(getLinkName());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Fields are written in the order AI_AGENT_ID, ZC_ACCOUNT_ID, LINK_NAME, and readExternal must
	 * read them in that same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// Each field is preceded by a marker byte: 112 for null, 115 when a value follows
		if (aiAgentId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(aiAgentId);
		}
		if (zcAccountId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(zcAccountId);
		}
		if (linkName == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of linkName is
			// longer than 65535 bytes.
			out.writeUTF(linkName);
		}
	}

	/**
	 * Any marker byte other than 112 is taken to mean a value follows. On a null marker the field
	 * is left as it was, which is null on an instance made by the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() == 112) {
		} else {
			aiAgentId = in.readLong();
		}
		if (in.readByte() == 112) {
		} else {
			zcAccountId = in.readLong();
		}
		if (in.readByte() == 112) {
		} else {
			linkName = in.readUTF();
		}
	}

	/**
	 * Each factory below pairs this table and a column with the operator code that evaluate
	 * interprets, for example 0 for equality here.
	 */
	public static BeanPredicate aiAgentIdEqual(Long aiAgentId){
		return new BeanPredicate("System_AI_Agent", "AI_AGENT_ID", aiAgentId, 0);
	}
	public static BeanPredicate aiAgentIdGreaterThanOrEqual(Long aiAgentId){
		return new BeanPredicate("System_AI_Agent", "AI_AGENT_ID", aiAgentId, 4);
	}
	public static BeanPredicate aiAgentIdGreaterThan(Long aiAgentId){
		return new BeanPredicate("System_AI_Agent", "AI_AGENT_ID", aiAgentId, 5);
	}
	/**
	 * The In and NotIn factories pass the whole list as the value with codes 8 and 9, which
	 * evaluate treats as a Collection.
	 */
	public static BeanPredicate aiAgentIdIn(List<Long> aiAgentId) {
		return new BeanPredicate("System_AI_Agent", "AI_AGENT_ID", aiAgentId, 8);
	}
	public static BeanPredicate aiAgentIdLessThanOrEqual(Long aiAgentId){
		return new BeanPredicate("System_AI_Agent", "AI_AGENT_ID", aiAgentId, 6);
	}
	public static BeanPredicate aiAgentIdLessThan(Long aiAgentId){
		return new BeanPredicate("System_AI_Agent", "AI_AGENT_ID", aiAgentId, 7);
	}
	public static BeanPredicate aiAgentIdNotEqual(Long aiAgentId){
		return new BeanPredicate("System_AI_Agent", "AI_AGENT_ID", aiAgentId, 1);
	}
	public static BeanPredicate aiAgentIdNotIn(List<Long> aiAgentId) {
		return new BeanPredicate("System_AI_Agent", "AI_AGENT_ID", aiAgentId, 9);
	}
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId){
		return new BeanPredicate("System_AI_Agent", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){
		return new BeanPredicate("System_AI_Agent", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){
		return new BeanPredicate("System_AI_Agent", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) {
		return new BeanPredicate("System_AI_Agent", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){
		return new BeanPredicate("System_AI_Agent", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){
		return new BeanPredicate("System_AI_Agent", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){
		return new BeanPredicate("System_AI_Agent", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) {
		return new BeanPredicate("System_AI_Agent", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}
	/**
	 * The four text-matching factories use codes 10 to 13, which evaluate supports only on
	 * LINK_NAME.
	 */
	public static BeanPredicate linkNameContains(String linkName){
		return new BeanPredicate("System_AI_Agent", "LINK_NAME", linkName, 12);
	}
	public static BeanPredicate linkNameEndsWith(String linkName){
		return new BeanPredicate("System_AI_Agent", "LINK_NAME", linkName, 11);
	}
	public static BeanPredicate linkNameNotContains(String linkName){
		return new BeanPredicate("System_AI_Agent", "LINK_NAME", linkName, 13);
	}
	public static BeanPredicate linkNameStartsWith(String linkName){
		return new BeanPredicate("System_AI_Agent", "LINK_NAME", linkName, 10);
	}
	public static BeanPredicate linkNameEqual(String linkName){
		return new BeanPredicate("System_AI_Agent", "LINK_NAME", linkName, 0);
	}
	public static BeanPredicate linkNameIn(List<String> linkName) {
		return new BeanPredicate("System_AI_Agent", "LINK_NAME", linkName, 8);
	}
	
	
	public static BeanPredicate linkNameNotEqual(String linkName){
		return new BeanPredicate("System_AI_Agent", "LINK_NAME", linkName, 1);
	}
	public static BeanPredicate linkNameNotIn(List<String> linkName) {
		return new BeanPredicate("System_AI_Agent", "LINK_NAME", linkName, 9);
	}

	/**
	 * Builds a join with AI_Agent as the base table and System_AI_Agent as the referencing table,
	 * matching on AI_AGENT_ID; the Reversed variant swaps the two tables.
	 */
	public static Join getAiAgentIdJoin(int joinType){
		String[] baseColumns = {"AI_AGENT_ID"};
		String[] refColumns = {"AI_AGENT_ID"};
		return new Join("AI_Agent", "System_AI_Agent", baseColumns, refColumns, joinType);
	}
	public static Join getReversedAiAgentIdJoin(int joinType){
		String[] refColumns = {"AI_AGENT_ID"};
		String[] baseColumns = {"AI_AGENT_ID"};
		return new Join("System_AI_Agent", "AI_Agent", baseColumns, refColumns, joinType);
	}
	/**
	 * A null or empty alias gives an unaliased table, so callers need aliases only when the same
	 * table appears twice in one query.
	 */
	public static Join getAiAgentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"AI_AGENT_ID"};
		String[] refColumns = {"AI_AGENT_ID"};
		Table baseTable		 =	( (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("AI_Agent") : new Table("AI_Agent", baseTableAlias) );
		Table refTable		 =	( (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("System_AI_Agent") : new Table("System_AI_Agent", refTableAlias) );
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * The aliases follow the roles in the join, not the table names: here baseTableAlias applies
	 * to System_AI_Agent and refTableAlias to AI_Agent.
	 */
	public static Join getReversedAiAgentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"AI_AGENT_ID"};
		String[] baseColumns = {"AI_AGENT_ID"};
		Table refTable		 =	( (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("AI_Agent") : new Table("AI_Agent", refTableAlias) );
		Table baseTable		 =	( (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("System_AI_Agent") : new Table("System_AI_Agent", baseTableAlias) );
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Same shape as the AI_Agent joins, with ZC_Account as base and System_AI_Agent as reference,
	 * matching on ZC_ACCOUNT_ID.
	 */
	public static Join getZcAccountIdJoin(int joinType){
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account", "System_AI_Agent", baseColumns, refColumns, joinType);
	}
	public static Join getReversedZcAccountIdJoin(int joinType){
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		return new Join("System_AI_Agent", "ZC_Account", baseColumns, refColumns, joinType);
	}
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable		 =	( (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", baseTableAlias) );
		Table refTable		 =	( (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("System_AI_Agent") : new Table("System_AI_Agent", refTableAlias) );
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * As in the reversed AI_Agent join, baseTableAlias names System_AI_Agent and refTableAlias
	 * names ZC_Account.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		Table refTable		 =	( (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", refTableAlias) );
		Table baseTable		 =	( (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("System_AI_Agent") : new Table("System_AI_Agent", baseTableAlias) );
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
