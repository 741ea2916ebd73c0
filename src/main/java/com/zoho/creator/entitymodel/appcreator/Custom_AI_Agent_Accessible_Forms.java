/*
 * Models one row of the Custom_AI_Agent_Accessible_Forms table, which pairs an AI agent id with a
 * form id, as an in-memory entity held in an EntityDataSet. Values come in from a persistence Row
 * or a positional EntityRow. updateRelations then resolves each id to its referenced
 * Custom_AI_Agent or Form in the same data set and records the link there. The two ids together
 * form the identity used by equals, hashCode, the EntityKey, the primary-key Criteria and the Row.
 * Static helpers build per-column BeanPredicates and query Joins toward both referenced tables.
 * The ids also travel through Externalizable serialization.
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

public class Custom_AI_Agent_Accessible_Forms implements Entity, Externalizable {

	static final long serialVersionUID = 1794533053L;

	/**
	 * Cached hash, where -1 means not yet computed; hashCode() fills it lazily from the two ids.
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to; updateRelations dereferences it for lookups and relation
	 * indexing, so it must be set before that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;

	public Custom_AI_Agent_Accessible_Forms() {
		this.hashCode = -1;
	}

	public Custom_AI_Agent_Accessible_Forms(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the two ids; the resolved beans are not carried over, and the hash starts
	 * uncomputed again.
	 */
	public Custom_AI_Agent_Accessible_Forms(EntityDataSet parentDataSet, Custom_AI_Agent_Accessible_Forms entity) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.aiAgentId = entity.getAiAgentId();
		this.formId = entity.getFormId();
	}

	/**
	 * Value key built from the two primary-key ids, with the hash precomputed once in each
	 * constructor since both fields are final.
	 */
	public static class CustomAIAgentAccessibleFormsEntityKey implements Entity.EntityKey {

		private final int hashcode;
		
		private final long aiAgentId;
		private final long formId;

		/**
		 * Expects exactly two values in column order (AI_AGENT_ID, then FORM_ID), each a Long; any
		 * other count throws RuntimeException, and a non-Long element fails the cast.
		 */
		protected CustomAIAgentAccessibleFormsEntityKey(Object... pkColArray) {
			if (pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			
			this.aiAgentId = (Long) pkColArray[0];
			this.formId = (Long) pkColArray[1];
			// The hash is -1 plus the hash of each id; for aiAgentId 5 and formId 7 that is -1 + 5
			// + 7 = 11, matching what the entity's own hashCode() gives for the same ids.
			int hashValue = -1;
			
			hashValue += Long.hashCode(this.aiAgentId);
			hashValue += Long.hashCode(this.formId);
			this.hashcode = hashValue;
		}
		
		public CustomAIAgentAccessibleFormsEntityKey(long aiAgentId,long formId) {
			
			this.aiAgentId = aiAgentId;
			this.formId = formId;
			int hashValue = -1;
			
			hashValue += Long.hashCode(this.aiAgentId);
			hashValue += Long.hashCode(this.formId);
			this.hashcode = hashValue;
		}

		/**
		 * Two keys are equal only when both primitive ids match; identity and type are checked
		 * first.
		 */
		public boolean equals(Object object) {

			if (object == null) {
				return false;
			}

			if (this == object) {
				return true;
			}

			if (!(object instanceof CustomAIAgentAccessibleFormsEntityKey)) {
				return false;
			}

			CustomAIAgentAccessibleFormsEntityKey passedEntityKey = (CustomAIAgentAccessibleFormsEntityKey) object;
			
			if(aiAgentId != passedEntityKey.aiAgentId) {
				return false;
			}
			
			if(formId != passedEntityKey.formId) {
				return false;
			}
			return true;
		}

		public int hashCode() {
			return this.hashcode;
		}

		/**
		 * Renders both ids in bracketed, comma-separated form, for example [5,7].
		 */
		public String toString() {

			StringBuilder sb = new StringBuilder();

			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";

			sb.append(leftBrace);
			
			sb.append(aiAgentId);
			sb.append(comma);
			sb.append(formId);

			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * Builds a copy through the copy constructor, bound to the given data set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {

		return new Custom_AI_Agent_Accessible_Forms(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "Custom_AI_Agent_Accessible_Forms";
	}

	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The boxed ids are unboxed when the key constructor assigns them to its long fields, so both
	 * ids must be set or a NullPointerException is thrown.
	 */
	public EntityKey getPrimaryKey() {

		Object[] pkValues = new Object[2];

		
		pkValues[0] = aiAgentId;
		pkValues[1] = formId;
		return new CustomAIAgentAccessibleFormsEntityKey(pkValues);
	}

	/**
	 * Produces a Row for this table holding only the two key columns, which is enough to identify
	 * the stored row.
	 */
	public Row getRowWithPK() {

		Row row = new Row("Custom_AI_Agent_Accessible_Forms");

		
		row.set("AI_AGENT_ID", aiAgentId);
		row.set("FORM_ID", formId);
		return row;
	}

	/**
	 * ANDs an equality condition on each key column, using comparator code 0, the same code the
	 * equality BeanPredicate factories below pass.
	 */
	public Criteria getPrimaryKeyCriteria() {

		Criteria pkCriteria = null;

		Predicate[] pkPredicates = new Predicate[2];

		
		Column AI_AGENT_IDColumn = new Column("Custom_AI_Agent_Accessible_Forms", "AI_AGENT_ID");
		pkCriteria = new Criteria(AI_AGENT_IDColumn, aiAgentId, 0);
		
		Column FORM_IDColumn = new Column("Custom_AI_Agent_Accessible_Forms", "FORM_ID");
		pkCriteria = pkCriteria.and(new Criteria(FORM_IDColumn, formId, 0));
		
		return pkCriteria;
	}

	/**
	 * Column order here matches the EntityRow positions read by update(EntityRow) (0 and 1) and
	 * the argument order of the key constructor.
	 */
	private static String[] pkColumns = { "AI_AGENT_ID", "FORM_ID" };

	private Long aiAgentId;
	private Long formId;
	
	/**
	 * Referenced entities resolved by updateRelations; they stay null until a matching entity is
	 * found in the parent data set.
	 */
	private Custom_AI_Agent aiAgentIdBean;
	private Form formIdBean;

	public static String[] getPKColumnDetails() {

		return pkColumns;
	}

	/**
	 * Returns true only when every given name is one of the two key columns; duplicates are
	 * allowed, and an empty argument list yields true because the loop never runs.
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
	 * Maps a column name, matched exactly and case-sensitively, to its boxed value; any other name
	 * gives null.
	 */
	public Object get(String columnName) {

		if ("AI_AGENT_ID".equals(columnName)) {
			return getAiAgentId();
		}
		
		if ("FORM_ID".equals(columnName)) {
			return getFormId();
		}
		return null;
	}

	public void setAiAgentId(Long aiAgentId) {
		this.aiAgentId = aiAgentId;
		
	}

	public Long getAiAgentId() {
		return this.aiAgentId;
	}
	public void setFormId(Long formId) {
		this.formId = formId;
		
	}

	public Long getFormId() {
		return this.formId;
	}

	public void setAiAgentIdBean(Custom_AI_Agent aiAgentIdBean) {
		this.aiAgentIdBean = aiAgentIdBean;
	}

	public Custom_AI_Agent getAiAgentIdBean() {
		return this.aiAgentIdBean;
	}
	public void setFormIdBean(Form formIdBean) {
		this.formIdBean = formIdBean;
	}

	public Form getFormIdBean() {
		return this.formIdBean;
	}

	/**
	 * The combined predicate matches only when both the agent-id and the form-id equality
	 * predicates match.
	 */
	public static Predicate getPKPredicate(Long aiAgentId,Long formId) {

		return PredicateUtils.allPredicate(new Predicate[]{aiAgentIdEqual(aiAgentId),formIdEqual(formId)});
	}

	/**
	 * A null row is ignored. A row from another table is rejected before any field is touched, so
	 * a mismatch leaves the entity unchanged.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {

		if (row == null) {
			return;
		}

		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		
		// Both fields are overwritten from the row; the cast throws ClassCastException if a stored
		// value is not a Long.
		setAiAgentId((Long)row.get("AI_AGENT_ID"));
		setFormId((Long)row.get("FORM_ID"));
	}

	/**
	 * Reads columns by position, 0 for AI_AGENT_ID and 1 for FORM_ID, in the same order as
	 * pkColumns.
	 */
	public void update(EntityRow row) throws SQLException {

		if (row == null) {
			return;
		}

		if (!row.getTableName().equals(getTableNameInDataBase())) {

			throw new IllegalArgumentException("Table names do not match");
		}

		if (row.allColumnValuesPresent()) {
			setAiAgentId((Long) row.get(0));
			setFormId((Long) row.get(1));
		} else {
			if (row.isColumnValuePresent(0)) {
				setAiAgentId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setFormId((Long) row.get(1));
			}
		}
	}

	/**
	 * Resolves each foreign id against the parent data set, agent first and then form. Each found
	 * entity is stored as the matching bean and registered in the data set's relation index under
	 * the column name.
	 */
	public void updateRelations() {

		Custom_AI_Agent customAiAgentAccessibleFormsFk1Entity = null;
		
		if(aiAgentId != null) {

			// When AI_AGENT_ID is the referenced table's own key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate.
			if (Custom_AI_Agent.isPrimaryKey("AI_AGENT_ID")) {
				Custom_AI_Agent.CustomAIAgentEntityKey key = new Custom_AI_Agent.CustomAIAgentEntityKey(aiAgentId);
				customAiAgentAccessibleFormsFk1Entity = (Custom_AI_Agent) this.parentDataSet.getEntity("Custom_AI_Agent", key);
			}

			else {
				BeanPredicate customAiAgentAccessibleFormsFk1Predicate = Custom_AI_Agent.aiAgentIdEqual(aiAgentId);
				customAiAgentAccessibleFormsFk1Entity = (Custom_AI_Agent) this.parentDataSet.getEntity(customAiAgentAccessibleFormsFk1Predicate);
			}
		}
		
		
		// If no entity matches, the previously set bean is left in place and no relation index
		// entry is added.
		if(customAiAgentAccessibleFormsFk1Entity != null) {
			setAiAgentIdBean(customAiAgentAccessibleFormsFk1Entity);
			this.parentDataSet.updateRelationIndex(customAiAgentAccessibleFormsFk1Entity, this, "AI_AGENT_ID");
		}
		// The form link is resolved the same way, independently of whether the agent was found.
		Form customAiAgentAccessibleFormsFk2Entity = null;
		
		if(formId != null) {

			if (Form.isPrimaryKey("FORM_ID")) {
				Form.FormEntityKey key = new Form.FormEntityKey(formId);
				customAiAgentAccessibleFormsFk2Entity = (Form) this.parentDataSet.getEntity("Form", key);
			}

			else {
				BeanPredicate customAiAgentAccessibleFormsFk2Predicate = Form.formIdEqual(formId);
				customAiAgentAccessibleFormsFk2Entity = (Form) this.parentDataSet.getEntity(customAiAgentAccessibleFormsFk2Predicate);
			}
		}
		
		
		if(customAiAgentAccessibleFormsFk2Entity != null) {
			setFormIdBean(customAiAgentAccessibleFormsFk2Entity);
			this.parentDataSet.updateRelationIndex(customAiAgentAccessibleFormsFk2Entity, this, "FORM_ID");
		}
	}

	/**
	 * Tests one column against a value with an operator code: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("AI_AGENT_ID".equals(columnName)) {
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getAiAgentId(),value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getAiAgentId(),value);
				}
				// The ordering operators cast the value to Long and the set operators to
				// Collection, so a value of another type throws ClassCastException.
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getAiAgentId(),(Long) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getAiAgentId(),(Long) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getAiAgentId(),(Long) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getAiAgentId(),(Long) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getAiAgentId(),(Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getAiAgentId(),(Collection) value);
				}
				default : {
					break;
				}
			}
		}
		else if ("FORM_ID".equals(columnName)) {
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(getFormId(),value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getFormId(),value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getFormId(),(Long) value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getFormId(),(Long) value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getFormId(),(Long) value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getFormId(),(Long) value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getFormId(),(Collection) value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getFormId(),(Collection) value);
				}
				default : {
					break;
				}
			}
		}
		// Reached for an unknown column or an unhandled operator code such as 2 or 3, both of
		// which count as no match.
		return false;
	}

	/**
	 * Equality depends only on the two ids, the same fields hashCode uses; parent data set and
	 * beans are ignored.
	 */
	public boolean equals(Object object) {

		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Custom_AI_Agent_Accessible_Forms)) {
			return false;
		}
		Custom_AI_Agent_Accessible_Forms passedCustom_AI_Agent_Accessible_Forms = (Custom_AI_Agent_Accessible_Forms) object;
		
		boolean isPassedAiAgentIdNull = (passedCustom_AI_Agent_Accessible_Forms.getAiAgentId() == null);
		boolean isThisAiAgentIdNull = (this.aiAgentId == null);

		// Two nulls count as equal, but a null compared with a non-null id does not.
		if (isPassedAiAgentIdNull || isThisAiAgentIdNull) {

			if (isPassedAiAgentIdNull != isThisAiAgentIdNull) {

				return false;
			}
		} else {

			if (!(passedCustom_AI_Agent_Accessible_Forms.getAiAgentId().equals(this.aiAgentId))) {
				return false;
			}
		}
		
		boolean isPassedFormIdNull = (passedCustom_AI_Agent_Accessible_Forms.getFormId() == null);
		boolean isThisFormIdNull = (this.formId == null);

		if (isPassedFormIdNull || isThisFormIdNull) {

			if (isPassedFormIdNull != isThisFormIdNull) {

				return false;
			}
		} else {

			if (!(passedCustom_AI_Agent_Accessible_Forms.getFormId().equals(this.formId))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Computed once from the -1 starting value; a null id adds nothing, so ids 5 and 7 give 11,
	 * and ids 5 and null give 4.
	 */
	public int hashCode() {

		if (this.hashCode == -1) {
			
			if (aiAgentId != null) {
		
				this.hashCode += aiAgentId.hashCode();
			}
			if (formId != null) {
		
				this.hashCode += formId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * For ids 5 and 7 this yields Custom_AI_Agent_Accessible_Forms={AI_AGENT_ID=5,FORM_ID=7}; a
	 * null id prints as null.
	 */
	public String toString() {

		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("AI_AGENT_ID");
		sb.append(equal);
		sb.append(getAiAgentId());
		sb.append(comma);

		sb.append("FORM_ID");
		sb.append(equal);
		sb.append(getFormId());
		
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Each id is written as one flag byte, 'p' for null or 's' followed by the 8-byte long. For
	 * example, id 5 with a null form id takes 10 bytes. Only the ids are written; the data set and
	 * beans are not.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {

		if (aiAgentId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(aiAgentId);
		}
		
		if (formId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(formId);
		}
	}

	/**
	 * Must read fields in the same order writeExternal wrote them.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		Byte flagAiAgentId = (Byte) in.readByte();

		// Any flag other than 'p' is taken to mean a long follows; for 'p' the field is left as it
		// was, null on a freshly constructed instance.
		if (flagAiAgentId != 'p') {
			aiAgentId = (Long) in.readLong();
			
		}
		Byte flagFormId = (Byte) in.readByte();

		if (flagFormId != 'p') {
			formId = (Long) in.readLong();
			
		}
	}
	
	/**
	 * Each factory wraps table, column, value and an operator code; the codes follow the mapping
	 * in evaluate, here 0 for equality.
	 */
	public static BeanPredicate aiAgentIdEqual (Long aiAgentId) {
		return new BeanPredicate("Custom_AI_Agent_Accessible_Forms", "AI_AGENT_ID", aiAgentId, 0);
	}
	
	public static BeanPredicate aiAgentIdGreaterThanOrEqual (Long aiAgentId) {
		return new BeanPredicate("Custom_AI_Agent_Accessible_Forms", "AI_AGENT_ID", aiAgentId, 4);
	}
	
	public static BeanPredicate aiAgentIdGreaterThan (Long aiAgentId) {
		return new BeanPredicate("Custom_AI_Agent_Accessible_Forms", "AI_AGENT_ID", aiAgentId, 5);
	}
	
	/**
	 * The in and not-in factories take a list of ids, which evaluate then checks membership
	 * against as a Collection.
	 */
	public static BeanPredicate aiAgentIdIn (List<Long> aiAgentId) {
		return new BeanPredicate("Custom_AI_Agent_Accessible_Forms", "AI_AGENT_ID", aiAgentId, 8);
	}
	
	public static BeanPredicate aiAgentIdLessThanOrEqual (Long aiAgentId) {
		return new BeanPredicate("Custom_AI_Agent_Accessible_Forms", "AI_AGENT_ID", aiAgentId, 6);
	}
	
	public static BeanPredicate aiAgentIdLessThan (Long aiAgentId) {
		return new BeanPredicate("Custom_AI_Agent_Accessible_Forms", "AI_AGENT_ID", aiAgentId, 7);
	}
	 
	public static BeanPredicate aiAgentIdNotEqual (Long aiAgentId) {
		return new BeanPredicate("Custom_AI_Agent_Accessible_Forms", "AI_AGENT_ID", aiAgentId, 1);
	}
	
	public static BeanPredicate aiAgentIdNotIn (List<Long> aiAgentId) {
		return new BeanPredicate("Custom_AI_Agent_Accessible_Forms", "AI_AGENT_ID", aiAgentId, 9);
	}
	
	public static BeanPredicate formIdEqual (Long formId) {
		return new BeanPredicate("Custom_AI_Agent_Accessible_Forms", "FORM_ID", formId, 0);
	}
	
	public static BeanPredicate formIdGreaterThanOrEqual (Long formId) {
		return new BeanPredicate("Custom_AI_Agent_Accessible_Forms", "FORM_ID", formId, 4);
	}
	
	public static BeanPredicate formIdGreaterThan (Long formId) {
		return new BeanPredicate("Custom_AI_Agent_Accessible_Forms", "FORM_ID", formId, 5);
	}
	
	public static BeanPredicate formIdIn (List<Long> formId) {
		return new BeanPredicate("Custom_AI_Agent_Accessible_Forms", "FORM_ID", formId, 8);
	}
	
	public static BeanPredicate formIdLessThanOrEqual (Long formId) {
		return new BeanPredicate("Custom_AI_Agent_Accessible_Forms", "FORM_ID", formId, 6);
	}
	
	public static BeanPredicate formIdLessThan (Long formId) {
		return new BeanPredicate("Custom_AI_Agent_Accessible_Forms", "FORM_ID", formId, 7);
	}
	 
	public static BeanPredicate formIdNotEqual (Long formId) {
		return new BeanPredicate("Custom_AI_Agent_Accessible_Forms", "FORM_ID", formId, 1);
	}
	
	public static BeanPredicate formIdNotIn (List<Long> formId) {
		return new BeanPredicate("Custom_AI_Agent_Accessible_Forms", "FORM_ID", formId, 9);
	}


	/**
	 * Join with Custom_AI_Agent as the base table and this table as the joined one, matched on
	 * AI_AGENT_ID on both sides; the reversed variant swaps the two tables.
	 */
	public static Join getAiAgentIdJoin(int joinType) {
		String[] baseColumns = {"AI_AGENT_ID"};
		String[] refColumns = {"AI_AGENT_ID"};
		Join join = new Join("Custom_AI_Agent","Custom_AI_Agent_Accessible_Forms", baseColumns,
				refColumns, joinType);
		return join;
	}
	public static Join getReversedAiAgentIdJoin(int joinType) {
		String[] baseColumns = {"AI_AGENT_ID"};
		String[] refColumns = {"AI_AGENT_ID"};
		Join join = new Join("Custom_AI_Agent_Accessible_Forms","Custom_AI_Agent", baseColumns,
				refColumns, joinType);
		return join;
	}
	
	/**
	 * Same join with optional aliases; a null or empty alias falls back to the plain table name.
	 */
	public static Join getAiAgentIdJoin(int joinType, String baseTableAlias, String joinTableAlias) {
		String[] baseColumns = {"AI_AGENT_ID"};
		String[] refColumns = {"AI_AGENT_ID"};
		
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Custom_AI_Agent", baseTableAlias) : new Table("Custom_AI_Agent");

		Table justTable = (joinTableAlias != null && !joinTableAlias.isEmpty()) ? new Table("Custom_AI_Agent_Accessible_Forms", joinTableAlias) : new Table("Custom_AI_Agent_Accessible_Forms");

		Join join = new Join(baseTable, justTable, baseColumns, refColumns, joinType);
		
		return join;
	}
	/**
	 * Reversed aliased join: the base alias applies to this table and the join alias to
	 * Custom_AI_Agent.
	 */
	public static Join getReversedAiAgentIdJoin(int joinType, String baseTableAlias, String joinTableAlias) {
		String[] baseColumns = {"AI_AGENT_ID"};
		String[] refColumns = {"AI_AGENT_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Custom_AI_Agent_Accessible_Forms", baseTableAlias) : new Table("Custom_AI_Agent_Accessible_Forms");

		Table justTable = (joinTableAlias != null && !joinTableAlias.isEmpty()) ? new Table("Custom_AI_Agent", joinTableAlias) : new Table("Custom_AI_Agent");

		Join join = new Join(baseTable, justTable, baseColumns, refColumns, joinType);
		
		return join;
	}
	/**
	 * Join from Form to this table on FORM_ID; the following variants mirror the agent joins, with
	 * reversal and optional aliases.
	 */
	public static Join getFormIdJoin(int joinType) {
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		Join join = new Join("Form","Custom_AI_Agent_Accessible_Forms", baseColumns,
				refColumns, joinType);
		return join;
	}
	public static Join getReversedFormIdJoin(int joinType) {
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		Join join = new Join("Custom_AI_Agent_Accessible_Forms","Form", baseColumns,
				refColumns, joinType);
		return join;
	}
	
	public static Join getFormIdJoin(int joinType, String baseTableAlias, String joinTableAlias) {
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form", baseTableAlias) : new Table("Form");

		Table justTable = (joinTableAlias != null && !joinTableAlias.isEmpty()) ? new Table("Custom_AI_Agent_Accessible_Forms", joinTableAlias) : new Table("Custom_AI_Agent_Accessible_Forms");

		Join join = new Join(baseTable, justTable, baseColumns, refColumns, joinType);
		
		return join;
	}
	/**
	 * Reversed aliased form join: the base alias applies to this table and the join alias to Form,
	 * each falling back to the plain name when null or empty.
	 */
	public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String joinTableAlias) {
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Custom_AI_Agent_Accessible_Forms", baseTableAlias) : new Table("Custom_AI_Agent_Accessible_Forms");

		Table justTable = (joinTableAlias != null && !joinTableAlias.isEmpty()) ? new Table("Form", joinTableAlias) : new Table("Form");

		Join join = new Join(baseTable, justTable, baseColumns, refColumns, joinType);
		
		return join;
	}

}
