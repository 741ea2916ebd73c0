/*
 * Holds one row of the AI_Skill_Api_Authentication table (a Long AI_SKILL_ID primary key and an
 * Integer AUTHENTICATION_TYPE) as an entity that lives inside an EntityDataSet. Rows and
 * EntityRows are loaded through the update methods, and updateRelations then links the entity to
 * its AI_Skill row in the same data set. Primary-key helpers give a key object, a Row and a
 * Criteria for lookups, and the evaluate method plus the static BeanPredicate factories filter
 * entities in memory using shared operator codes. Externalizable writes the two column values in a
 * fixed order, and the static Join builders connect this table to AI_Skill on AI_SKILL_ID.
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
import org.apache.commons.lang3.ArrayUtils;

public class AI_Skill_Api_Authentication implements Entity, Externalizable {


	static final long serialVersionUID = 610283662L;


	public AI_Skill_Api_Authentication() {
		// -1 marks the cached hash as not yet computed; hashCode() fills it on first use.
		this.hashCode = -1;
	}


	public AI_Skill_Api_Authentication(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		
	}


	/**
	 * Copies only the two column values; the linked AI_Skill bean is not carried over, so the copy
	 * needs updateRelations against its new data set.
	 */
	public AI_Skill_Api_Authentication(EntityDataSet parentDataSet, AI_Skill_Api_Authentication entity) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.aiSkillId = entity.getAiSkillId();
		this.authenticationType = entity.getAuthenticationType();
	}


	/**
	 * Key that identifies an entity by aiSkillId alone; the hash is computed once in the
	 * constructor because the id is final.
	 */
	public static class AISkillApiAuthenticationEntityKey implements EntityKey {
		private final int hashCode;
		private final long aiSkillId;

		public AISkillApiAuthenticationEntityKey(long aiSkillId) {
			this.aiSkillId = aiSkillId;
			this.hashCode = Long.hashCode(aiSkillId);
		}

		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}
			AISkillApiAuthenticationEntityKey passedEntityKey = (AISkillApiAuthenticationEntityKey) object;
			if (this.aiSkillId != passedEntityKey.aiSkillId) {
				return false;
			}
			return true;
		}

		public int hashCode() {
			return hashCode;
		}

		/**
		 * For id 42 this gives "[42]".
		 */
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			sb.append(aiSkillId);
			sb.append("]");
			return sb.toString();
		}
	}


	public Entity getCopy(EntityDataSet parentDataSet) {
		return new AI_Skill_Api_Authentication(parentDataSet, this);
	}


	public String getTableNameInDataBase() {
		return "AI_Skill_Api_Authentication";
	}


	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}


	public void setParentDataSet( EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}


	/**
	 * aiSkillId must be set first: the key constructor takes a primitive long, so a null id throws
	 * NullPointerException on unboxing.
	 */
	public EntityKey getPrimaryKey() {
		return new AISkillApiAuthenticationEntityKey(aiSkillId);
	}


	public Row getRowWithPK() {
		Row row = new Row("AI_Skill_Api_Authentication");
		row.set("AI_SKILL_ID", aiSkillId);
		return row;
	}


	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column AI_SKILL_IDColumn = new Column("AI_Skill_Api_Authentication", "AI_SKILL_ID");
		// Operator code 0 is the same code that evaluate and aiSkillIdEqual use for equality.
		pkCriteria = new Criteria(AI_SKILL_IDColumn, aiSkillId, 0);
		return pkCriteria;
	}


	private static String pkColumns[] = {"AI_SKILL_ID" };


	private Long aiSkillId;


	private Integer authenticationType;


	public static String[] getPKColumnDetails() {
		return pkColumns;
	}


	/**
	 * Returns true only if every given name is in pkColumns: ("AI_SKILL_ID") gives true,
	 * ("AI_SKILL_ID", "AUTHENTICATION_TYPE") gives false, and no arguments give true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String ...keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}


	/**
	 * An unknown column name also returns null, so the caller cannot tell it apart from a column
	 * whose value is null.
	 */
	public Object get(String columnName) {
		if ("AI_SKILL_ID".equals(columnName)) {
			return getAiSkillId();
		}
		else if ("AUTHENTICATION_TYPE".equals(columnName)) {
			return getAuthenticationType();
		}
		return null;
	}


	public void setAiSkillId(Long aiSkillId) {
		this.aiSkillId = aiSkillId;
	}


	public Long getAiSkillId() {
		return aiSkillId;
	}


	public void setAuthenticationType(Integer authenticationType) {
		this.authenticationType = authenticationType;
	}


	public Integer getAuthenticationType() {
		return authenticationType;
	}


	private AI_Skill aiSkillIdBean;


	public void setAiSkillIdBean(AI_Skill aiSkillIdBean) {
		this.aiSkillIdBean = aiSkillIdBean;
	}


	public AI_Skill getAiSkillIdBean() {
		return aiSkillIdBean;
	}
				/**
				 * Wraps the single equality predicate in allPredicate, so it matches only entities
				 * whose aiSkillId equals the argument.
				 */
				public static Predicate getPKPredicate(Long aiSkillId) {
			return PredicateUtils.allPredicate(new Predicate[] { aiSkillIdEqual(aiSkillId) });
		}

	private EntityDataSet parentDataSet;


	/**
	 * Cached hash; it is never reset, so aiSkillId should be set before the entity is first hashed
	 * or stored in a hash-based collection.
	 */
	private int hashCode;


	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		// Compares with the row's original table name, so a Row from another table is rejected
		// rather than half-copied.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both columns are overwritten whatever the row holds, and a value of another type fails
		// the cast with ClassCastException.
		this.setAiSkillId((Long) row.get("AI_SKILL_ID"));
		this.setAuthenticationType((Integer) row.get("AUTHENTICATION_TYPE"));
	}


	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// Indices are positional: 0 is AI_SKILL_ID and 1 is AUTHENTICATION_TYPE, the same
			// order as toString and the serialized form.
			if (row.allColumnValuesPresent()) {
				this.setAiSkillId((Long) row.get(0));
				this.setAuthenticationType((Integer) row.get(1));
			}
			else {
				if (row.isColumnValuePresent(0)) {
					this.setAiSkillId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					this.setAuthenticationType((Integer) row.get(1));
				}
			}
		}
	}


	/**
	 * Needs a non-null parentDataSet whenever aiSkillId is set.
	 */
	public void updateRelations() {
		AI_Skill aiSkillApiAuthenticationFk1Entity = null;
		if (aiSkillId != null) {
			// If AI_SKILL_ID is AI_Skill's whole key, the parent is found by direct key lookup;
			// otherwise the data set is searched with an equality predicate.
			if (AI_Skill.isPrimaryKey(new String[] {"AI_SKILL_ID"})) {
				AI_Skill.AISkillEntityKey key = new AI_Skill.AISkillEntityKey(aiSkillId);
				aiSkillApiAuthenticationFk1Entity = (AI_Skill) parentDataSet.getEntity("AI_Skill", key);
			}
			else {
				BeanPredicate aiSkillApiAuthenticationFk1Predicate = AI_Skill.aiSkillIdEqual(aiSkillId); 
				aiSkillApiAuthenticationFk1Entity = (AI_Skill) parentDataSet.getEntity(aiSkillApiAuthenticationFk1Predicate);
			}
		}
		// When no AI_Skill is found, any bean linked earlier stays in place; a match also gets
		// registered in the data set's relation index for the AI_SKILL_ID column.
		if (aiSkillApiAuthenticationFk1Entity != null) {
			setAiSkillIdBean(aiSkillApiAuthenticationFk1Entity);
			parentDataSet.updateRelationIndex(aiSkillApiAuthenticationFk1Entity, this, "AI_SKILL_ID");
		}
	}


	/**
	 * Operator codes match the static factories: 0 equal, 1 not equal, 4 greater or equal, 5
	 * greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code or an unknown column gives
	 * false.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("AI_SKILL_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getAiSkillId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getAiSkillId(), value);
				case 4:
					// Range operators cast value to the column's type, so a value of another type
					// throws ClassCastException instead of giving false.
					return BeanPredicateUtil.greaterThanOrEqual(getAiSkillId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getAiSkillId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAiSkillId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getAiSkillId(), (Long) value);
				case 8:
					// In and not-in expect value to be a Collection, as built by the List-taking
					// factories.
					return BeanPredicateUtil.in(getAiSkillId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getAiSkillId(), (Collection) value);
			}
		}
		else if ("AUTHENTICATION_TYPE".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getAuthenticationType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getAuthenticationType(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAuthenticationType(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getAuthenticationType(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAuthenticationType(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getAuthenticationType(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(getAuthenticationType(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getAuthenticationType(), (Collection) value);
			}
		}
		return false;
	}


	/**
	 * Identity rests on aiSkillId alone: two entities with a null id are equal, and
	 * authenticationType is never compared. instanceof lets subclasses match too.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof AI_Skill_Api_Authentication)) {
			return false;
		}
		AI_Skill_Api_Authentication passedAI_Skill_Api_Authentication = (AI_Skill_Api_Authentication) object;
		boolean isPassedAiSkillIdNull = passedAI_Skill_Api_Authentication.getAiSkillId() == null;
		boolean isThisAiSkillIdNull = this.aiSkillId == null;
		if (!isPassedAiSkillIdNull && !isThisAiSkillIdNull) {
			if (!passedAI_Skill_Api_Authentication.getAiSkillId().equals(this.aiSkillId)){
				return false;
			}
		}
		else if (isPassedAiSkillIdNull != isThisAiSkillIdNull) {
				return false;
		}
		return true;
	}


	/**
	 * With aiSkillId 5, Long.hashCode gives 5 and the cached value becomes -1 + 5 = 4. A null id
	 * leaves -1, so it is recomputed on each call.
	 */
	public int hashCode() {
		if (hashCode == -1) {
			if (aiSkillId != null) {
				hashCode += aiSkillId.hashCode();
			}
		}
		return hashCode;
	}


	/**
	 * With id 7 and no type this gives
	 * "AI_Skill_Api_Authentication={AI_SKILL_ID=7,AUTHENTICATION_TYPE=null}".
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		final StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("AI_SKILL_ID");
		sb.append(equal);
		sb.append(getAiSkillId());
		sb.append(comma);
		sb.append("AUTHENTICATION_TYPE");
		sb.append(equal);
		sb.append(getAuthenticationType());
		sb.append("}");
		return sb.toString();
	}


	// Each field is preceded by a marker byte: 112 for null, 115 for a present value.
	public void writeExternal(ObjectOutput out) throws IOException {
		// Field order is fixed, aiSkillId then authenticationType; readExternal reads in the same
		// order, so both must change together.
		if (aiSkillId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(aiSkillId);
		}
		if (authenticationType == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeInt(authenticationType);
		}
	}


	/**
	 * Any marker other than 112 is taken as a present value; on a 112 marker the field keeps its
	 * current value. parentDataSet and the AI_Skill bean are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 112) {
			aiSkillId = in.readLong();
		}
		if (in.readByte() != 112) {
			authenticationType = in.readInt();
		}
	}


	/**
	 * Each factory passes the operator code that evaluate maps to the named comparison, so
	 * predicates built here and evaluate stay consistent.
	 */
	public static BeanPredicate aiSkillIdEqual(Long aiSkillId) {
		return new BeanPredicate("AI_Skill_Api_Authentication", "AI_SKILL_ID", aiSkillId, 0);
	}


	public static BeanPredicate aiSkillIdGreaterThanOrEqual(Long aiSkillId) {
		return new BeanPredicate("AI_Skill_Api_Authentication", "AI_SKILL_ID", aiSkillId, 4);
	}


	public static BeanPredicate aiSkillIdGreaterThan(Long aiSkillId) {
		return new BeanPredicate("AI_Skill_Api_Authentication", "AI_SKILL_ID", aiSkillId, 5);
	}


	/**
	 * The List is passed as the value, and evaluate reads it as the Collection for operator 8.
	 */
	public static BeanPredicate aiSkillIdIn(List<Long> aiSkillId) {
		return new BeanPredicate("AI_Skill_Api_Authentication", "AI_SKILL_ID", aiSkillId, 8);
	}


	public static BeanPredicate aiSkillIdLessThanOrEqual(Long aiSkillId) {
		return new BeanPredicate("AI_Skill_Api_Authentication", "AI_SKILL_ID", aiSkillId, 6);
	}


	public static BeanPredicate aiSkillIdLessThan(Long aiSkillId) {
		return new BeanPredicate("AI_Skill_Api_Authentication", "AI_SKILL_ID", aiSkillId, 7);
	}


	public static BeanPredicate aiSkillIdNotEqual(Long aiSkillId) {
		return new BeanPredicate("AI_Skill_Api_Authentication", "AI_SKILL_ID", aiSkillId, 1);
	}


	public static BeanPredicate aiSkillIdNotIn(List<Long> aiSkillId) {
		return new BeanPredicate("AI_Skill_Api_Authentication", "AI_SKILL_ID", aiSkillId, 9);
	}


	public static BeanPredicate authenticationTypeEqual(Integer authenticationType) {
		return new BeanPredicate("AI_Skill_Api_Authentication", "AUTHENTICATION_TYPE", authenticationType, 0);
	}


	public static BeanPredicate authenticationTypeGreaterThanOrEqual(Integer authenticationType) {
		return new BeanPredicate("AI_Skill_Api_Authentication", "AUTHENTICATION_TYPE", authenticationType, 4);
	}


	public static BeanPredicate authenticationTypeGreaterThan(Integer authenticationType) {
		return new BeanPredicate("AI_Skill_Api_Authentication", "AUTHENTICATION_TYPE", authenticationType, 5);
	}


	public static BeanPredicate authenticationTypeIn(List<Integer> authenticationType) {
		return new BeanPredicate("AI_Skill_Api_Authentication", "AUTHENTICATION_TYPE", authenticationType, 8);
	}


	public static BeanPredicate authenticationTypeLessThanOrEqual(Integer authenticationType) {
		return new BeanPredicate("AI_Skill_Api_Authentication", "AUTHENTICATION_TYPE", authenticationType, 6);
	}


	public static BeanPredicate authenticationTypeLessThan(Integer authenticationType) {
		return new BeanPredicate("AI_Skill_Api_Authentication", "AUTHENTICATION_TYPE", authenticationType, 7);
	}


	public static BeanPredicate authenticationTypeNotEqual(Integer authenticationType) {
		return new BeanPredicate("AI_Skill_Api_Authentication", "AUTHENTICATION_TYPE", authenticationType, 1);
	}


	public static BeanPredicate authenticationTypeNotIn(List<Integer> authenticationType) {
		return new BeanPredicate("AI_Skill_Api_Authentication", "AUTHENTICATION_TYPE", authenticationType, 9);
	}


	/**
	 * AI_Skill is the base table and this table the referenced one, joined on AI_SKILL_ID in both;
	 * the reversed form swaps the two tables.
	 */
	public static Join getAiSkillIdJoin(int joinType) {
		String baseColumns[] = {"AI_SKILL_ID"};
		String refColumns[] = {"AI_SKILL_ID"};
		return new Join("AI_Skill", "AI_Skill_Api_Authentication", baseColumns, refColumns, joinType);
	}


	public static Join getReversedAiSkillIdJoin(int joinType) {
		String refColumns[] = {"AI_SKILL_ID"};
		String baseColumns[] = {"AI_SKILL_ID"};
		return new Join("AI_Skill_Api_Authentication", "AI_Skill", baseColumns, refColumns, joinType);
	}


	public static Join getAiSkillIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseColumns[] = {"AI_SKILL_ID"};
		String refColumns[] = {"AI_SKILL_ID"};
		// A null or empty alias means the table is used under its own name.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("AI_Skill") : new Table("AI_Skill", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("AI_Skill_Api_Authentication") : new Table("AI_Skill_Api_Authentication", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


	public static Join getReversedAiSkillIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String refColumns[] = {"AI_SKILL_ID"};
		String baseColumns[] = {"AI_SKILL_ID"};
		// Here the aliases apply the other way round: refTableAlias names AI_Skill and
		// baseTableAlias names this table.
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("AI_Skill") : new Table("AI_Skill", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("AI_Skill_Api_Authentication") : new Table("AI_Skill_Api_Authentication", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
