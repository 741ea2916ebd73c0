/*
 * Maps one row of the AI_Agent table onto a bean with three nullable columns: AI_AGENT_ID (the
 * single primary key column), ZC_ACCOUNT_ID and TYPE. The bean is filled from a persistence Row or
 * an EntityRow through update. updateRelations then finds the matching ZC_Account entity in the
 * same parent EntityDataSet and links the two. Identity depends only on AI_AGENT_ID: equals,
 * hashCode, the entity key, the PK row and the PK criteria all read that one field. Static
 * factories build BeanPredicates and Joins, and evaluate tests a column using the same condition
 * codes the factories use. Externalizable writes each column as a marker byte, followed by the
 * value when it is present.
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

public class AI_Agent implements Entity, java.io.Externalizable {

/**
 * Externalizable streams still carry and check this class identifier, so it must stay the same for
 * previously written data to be readable.
 */
static final long serialVersionUID = 1742927746L;

	/**
	 * Cached hash; -1 means not yet computed (see hashCode).
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization needs this public no-arg constructor; parentDataSet stays
	 * null until setParentDataSet is called.
	 */
	public AI_Agent() {
		super();
		hashCode = -1;
	}

	public AI_Agent(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values into the new data set's bean; zcAccountIdBean is not
	 * carried over, so call updateRelations on the copy to relink it.
	 */
	public AI_Agent(EntityDataSet parentDataSet, AI_Agent AI_Agent) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		aiAgentId = AI_Agent.getAiAgentId();
		zcAccountId = AI_Agent.getZcAccountId();
		type = AI_Agent.getType();
	}

	/**
	 * Immutable key on the primitive id, with its hash computed once in the constructor; data sets
	 * can use it for lookups such as the one updateRelations does on ZC_Account.
	 */
	public static class AIAgentEntityKey implements Entity.EntityKey {

		private final long aiAgentId;

		private final int hashCode;

		public AIAgentEntityKey(long aiAgentId) {
			this.aiAgentId = aiAgentId;
			this.hashCode = Long.hashCode(aiAgentId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}

			// Compares exact classes, so an instance of a subclass never equals this key.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}

			AIAgentEntityKey passedEntityKey = (AIAgentEntityKey) object;
			if (aiAgentId != passedEntityKey.aiAgentId) {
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
			// An id of 42 prints as [42].
			return ("[" + aiAgentId + "]");
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new AI_Agent(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "AI_Agent";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
 	}

	@Override
	public Entity.EntityKey getPrimaryKey() {
		// aiAgentId is unboxed into the key's long, so it must be set first; a null id throws
		// NullPointerException here.
		return new AIAgentEntityKey(aiAgentId);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("AI_Agent");
		row.set("AI_AGENT_ID", aiAgentId);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column AI_AGENT_IDColumn = new Column("AI_Agent", "AI_AGENT_ID");
		// Condition 0 is the code this file's factories and evaluate use for equality.
		pkCriteria = new Criteria(AI_AGENT_IDColumn, aiAgentId, 0);
		return pkCriteria;
	}


	/**
	 * One-column primary key; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String [] pkColumns = {"AI_AGENT_ID"};
	private Long aiAgentId;
	private Long zcAccountId;
	private Integer type;

	/**
	 * Related ZC_Account bean, set by updateRelations; it is not serialized, copied or compared.
	 */
	private ZC_Account zcAccountIdBean;

	public static String[] getPKColumnDetails() {
		return  pkColumns;
	}

	/**
	 * True only when every name given is a PK column, compared case-sensitively. For example,
	 * ("AI_AGENT_ID") gives true and ("AI_AGENT_ID", "TYPE") gives false; an empty argument list
	 * gives true.
	 */
	public static boolean isPrimaryKey(String ...columns) {
		for (int i = 0; i < columns.length; i++)
		{ 
			if (!ArrayUtils.contains(pkColumns, columns[i]))
			{ 
				return false;
			} 
		} 
		return true;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object get(String columnName) { 
		if ("AI_AGENT_ID".equals(columnName)) {
			return (Long) getAiAgentId();
		}
		else if ("ZC_ACCOUNT_ID".equals(columnName)) {
			return (Long) getZcAccountId();
		}
		else if ("TYPE".equals(columnName)) {
			return (Integer) getType();
		}
		return null; 
	}

	public void setAiAgentId (Long aiAgentId) {
		this.aiAgentId = aiAgentId;
	}

	public Long getAiAgentId ()
	{
		return aiAgentId;
	}

	public void setZcAccountId (Long zcAccountId) {
		this.zcAccountId = zcAccountId;
	}

	public Long getZcAccountId ()
	{
		return zcAccountId;
	}

	public void setType (Integer type) {
		this.type = type;
	}

	public Integer getType ()
	{
		return type;
	}

	public void setZcAccountIdBean (ZC_Account zcAccountIdBean) {
		this.zcAccountIdBean = zcAccountIdBean;
	}

	public ZC_Account  getZcAccountIdBean ()
	{
		return zcAccountIdBean;
	}

	public static Predicate getPKPredicate(Long aiAgentId)
	{
		// The key has only one column, so the all-of predicate wraps a single equality test.
		return PredicateUtils
				.allPredicate(new Predicate[]
						 {AI_Agent.aiAgentIdEqual(aiAgentId)})
								 ;
	}

	/**
	 * A null row is ignored. Otherwise the row's original table name must equal "AI_Agent"
	 * exactly, and all three columns are overwritten, each cast to its Java type.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}

		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setAiAgentId((Long) row.get("AI_AGENT_ID"));
		setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
		setType((Integer) row.get("TYPE"));
	}

	/**
	 * Reads columns by position: 0 is AI_AGENT_ID, 1 is ZC_ACCOUNT_ID and 2 is TYPE.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}

		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		if(row.allColumnValuesPresent()) {
        	setAiAgentId((Long) row.get(0));
        	setZcAccountId((Long) row.get(1));
        	setType((Integer) row.get(2));
        }
        else {
        	// A partial row overwrites only the columns it carries, so absent columns keep their
        	// earlier values.
        	if(row.isColumnValuePresent(0)) {
                setAiAgentId((Long)row.get(0));
            }
        	if(row.isColumnValuePresent(1)) {
                setZcAccountId((Long)row.get(1));
            }
        	if(row.isColumnValuePresent(2)) {
                setType((Integer) row.get(2));
            }
        }
	}

	/**
	 * Call after the columns are loaded and after the ZC_Account entity has been added to the same
	 * data set. If zcAccountId is set, parentDataSet must be non-null. When no match is found, the
	 * current zcAccountIdBean is left unchanged.
	 */
	public void updateRelations() {
		ZC_Account aiAgentFkEntity = null;
		if (zcAccountId != null) {
			// If ZC_ACCOUNT_ID is ZC_Account's key, a direct key lookup is used; otherwise the
			// data set is searched with an equality predicate.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
			ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
			aiAgentFkEntity = (ZC_Account) parentDataSet.getEntity("ZC_Account", key);
			}
			else {
				BeanPredicate aiAgentFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				aiAgentFkEntity = (ZC_Account) parentDataSet.getEntity(aiAgentFkPredicate);
			}
		}

		if (aiAgentFkEntity != null) {
			setZcAccountIdBean(aiAgentFkEntity);
			// Records the link under the ZC_ACCOUNT_ID column in the data set's relation index.
			parentDataSet.updateRelationIndex(aiAgentFkEntity, this, "ZC_ACCOUNT_ID");
		}
	}

	/**
	 * Codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9
	 * not in. Any other code, including 2 and 3, and any unknown column name give false.
	 */
	public boolean evaluate(String columnName, Object value, int condition) {
		if ("AI_AGENT_ID".equals(columnName)) {
			switch (condition) {
				case 0 :
					return BeanPredicateUtil.equal(getAiAgentId(), value);

				case 1 :
					return BeanPredicateUtil.notEqual(getAiAgentId(), value);

				// Ordered comparisons cast value to Long, so passing another type throws
				// ClassCastException. Codes 8 and 9 need a Collection.
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getAiAgentId(), (Long) value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getAiAgentId(), (Long) value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getAiAgentId(), (Long) value);

				case 7 :
					return BeanPredicateUtil.lessThan(getAiAgentId(), (Long) value);

				case 8 :
					return BeanPredicateUtil.in(getAiAgentId(), (Collection) value);

				case 9 :
					return BeanPredicateUtil.notIn(getAiAgentId(), (Collection) value);

				default:
					return false;
			}
		}
		else if ("ZC_ACCOUNT_ID".equals(columnName)) {
			switch (condition) {
				case 0 :
					return BeanPredicateUtil.equal(getZcAccountId(), value);

				case 1 :
					return BeanPredicateUtil.notEqual(getZcAccountId(), value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long) value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long) value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long) value);

				case 7 :
					return BeanPredicateUtil.lessThan(getZcAccountId(), (Long) value);

				case 8 :
					return BeanPredicateUtil.in(getZcAccountId(), (Collection) value);

				case 9 :
					return BeanPredicateUtil.notIn(getZcAccountId(), (Collection) value);

				default:
					return false;
			}
		}
		else if ("TYPE".equals(columnName)) {
			switch (condition) {
				case 0 :
					return BeanPredicateUtil.equal(getType(), value);

				case 1 :
					return BeanPredicateUtil.notEqual(getType(), value);

				// For TYPE, the ordered comparisons cast value to Integer instead of Long.
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getType(), (Integer) value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getType(), (Integer) value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getType(), (Integer) value);

				case 7 :
					return BeanPredicateUtil.lessThan(getType(), (Integer) value);

				case 8 :
					return BeanPredicateUtil.in(getType(), (Collection) value);

				case 9 :
					return BeanPredicateUtil.notIn(getType(), (Collection) value);

				default:
					return false;
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}

		if (this == object) {
			return true;
		}

		if (!(object instanceof AI_Agent)) {
			return false;
		}

		AI_Agent passedAI_Agent = (AI_Agent) object;

		boolean isPassedAiAgentIdNull = passedAI_Agent.getAiAgentId() == null;
		boolean isThisAiAgentIdNull = aiAgentId == null;
		if (isPassedAiAgentIdNull || isThisAiAgentIdNull) {
			if (isPassedAiAgentIdNull != isThisAiAgentIdNull) {
				return false;
			}
		}
		else if (!(passedAI_Agent.getAiAgentId().equals(this.aiAgentId))) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Computed on the first call that finds a non-null id, as -1 plus the id's hash; for
		// example, id 10 gives 9. With a null id the result stays -1.
		if (hashCode == -1) {
			if(aiAgentId != null) {
				this.hashCode += aiAgentId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString() {
		// Example output: AI_Agent={AI_AGENT_ID=5,ZC_ACCOUNT_ID=7,TYPE=null}.
		final String equal = "=";
		final String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal);

		sb.append("{")
			.append("AI_AGENT_ID").append(equal).append(getAiAgentId()).append(comma)
			.append("ZC_ACCOUNT_ID").append(equal).append(getZcAccountId()).append(comma)
			.append("TYPE").append(equal).append(getType())
			.append("}");

		return sb.toString();
	}

	/**
	 * For each column, in the fixed order AI_AGENT_ID, ZC_ACCOUNT_ID, TYPE, writes 'p' for null,
	 * or 's' followed by the value (a long, long and int). readExternal must read in this same
	 * order.
	 */
	public void writeExternal(ObjectOutput out)

	throws IOException

	{

		if (aiAgentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(aiAgentId);
		}
		if (zcAccountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
		if (type == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(type);
		}
	}

	public void readExternal(ObjectInput in)

	throws IOException , ClassNotFoundException

	{
		// Any marker other than 'p' means a value follows. For a null column the field is not
		// assigned, so it keeps whatever value it had before.
		if (in.readByte() != 'p')
		{
			aiAgentId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			zcAccountId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			type = in.readInt();
		}
	}

	/**
	 * Each factory below builds a predicate on one column of AI_Agent, using the condition codes
	 * listed on evaluate.
	 */
	public static BeanPredicate aiAgentIdEqual(Long aiAgentId) {
		return new BeanPredicate("AI_Agent", "AI_AGENT_ID", aiAgentId, 0);
	}

	public static BeanPredicate aiAgentIdGreaterThanOrEqual(Long aiAgentId) {
		return new BeanPredicate("AI_Agent", "AI_AGENT_ID", aiAgentId, 4);
	}

	public static BeanPredicate aiAgentIdGreaterThan(Long aiAgentId) {
		return new BeanPredicate("AI_Agent", "AI_AGENT_ID", aiAgentId, 5);
	}

	/**
	 * The In and NotIn variants take a list of values, which evaluate treats as a Collection.
	 */
	public static BeanPredicate aiAgentIdIn(List<Long> aiAgentId) {
		return new BeanPredicate("AI_Agent", "AI_AGENT_ID", aiAgentId, 8);
	}

	public static BeanPredicate aiAgentIdLessThanOrEqual(Long aiAgentId) {
		return new BeanPredicate("AI_Agent", "AI_AGENT_ID", aiAgentId, 6);
	}

	public static BeanPredicate aiAgentIdLessThan(Long aiAgentId) {
		return new BeanPredicate("AI_Agent", "AI_AGENT_ID", aiAgentId, 7);
	}

	public static BeanPredicate aiAgentIdNotEqual(Long aiAgentId) {
		return new BeanPredicate("AI_Agent", "AI_AGENT_ID", aiAgentId, 1);
	}

	public static BeanPredicate aiAgentIdNotIn(List<Long> aiAgentId) {
		return new BeanPredicate("AI_Agent", "AI_AGENT_ID", aiAgentId, 9);
	}

	public static BeanPredicate zcAccountIdEqual(Long zcAccountId) {
		return new BeanPredicate("AI_Agent", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) {
		return new BeanPredicate("AI_Agent", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) {
		return new BeanPredicate("AI_Agent", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) {
		return new BeanPredicate("AI_Agent", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) {
		return new BeanPredicate("AI_Agent", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) {
		return new BeanPredicate("AI_Agent", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) {
		return new BeanPredicate("AI_Agent", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) {
		return new BeanPredicate("AI_Agent", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}

	public static BeanPredicate typeEqual(Integer type) {
		return new BeanPredicate("AI_Agent", "TYPE", type, 0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type) {
		return new BeanPredicate("AI_Agent", "TYPE", type, 4);
	}

	public static BeanPredicate typeGreaterThan(Integer type) {
		return new BeanPredicate("AI_Agent", "TYPE", type, 5);
	}

	public static BeanPredicate typeIn(List<Integer> type) {
		return new BeanPredicate("AI_Agent", "TYPE", type, 8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type) {
		return new BeanPredicate("AI_Agent", "TYPE", type, 6);
	}

	public static BeanPredicate typeLessThan(Integer type) {
		return new BeanPredicate("AI_Agent", "TYPE", type, 7);
	}

	public static BeanPredicate typeNotEqual(Integer type) {
		return new BeanPredicate("AI_Agent", "TYPE", type, 1);
	}

	public static BeanPredicate typeNotIn(List<Integer> type) {
		return new BeanPredicate("AI_Agent", "TYPE", type, 9);
	}

	/**
	 * ZC_Account is the base table and AI_Agent the referencing table, joined on ZC_ACCOUNT_ID on
	 * both sides; joinType is passed through unchanged.
	 */
	public static com.adventnet.ds.query.Join getZcAccountIdJoin(int joinType) {
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns =  {"ZC_ACCOUNT_ID"};
		return new com.adventnet.ds.query.Join("ZC_Account", "AI_Agent", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the roles, making AI_Agent the base table and ZC_Account the referencing table.
	 */
	public static com.adventnet.ds.query.Join getReversedZcAccountIdJoin(int joinType) {
		String[] refColumns =   {"ZC_ACCOUNT_ID"};
		String[] baseColumns =  {"ZC_ACCOUNT_ID"};
		return new com.adventnet.ds.query.Join("AI_Agent", "ZC_Account", baseColumns, refColumns, joinType);
	}

	public static com.adventnet.ds.query.Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns =  {"ZC_ACCOUNT_ID"};
		// A null or empty alias gives the table without an alias.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", baseTableAlias);
		Table refTable =  (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("AI_Agent") : new Table("AI_Agent", refTableAlias);
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static com.adventnet.ds.query.Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns =  {"ZC_ACCOUNT_ID"};
		String[] baseColumns =  {"ZC_ACCOUNT_ID"};
		// In the reversed join ZC_Account is the referencing table, so refTableAlias applies to
		// ZC_Account and baseTableAlias to AI_Agent.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", refTableAlias);
		Table baseTable =  (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("AI_Agent") : new Table("AI_Agent", baseTableAlias);
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
