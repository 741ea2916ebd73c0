/*
 * Holds one row of the While_Loop_Tasks table in memory: a key column WHILE_TASK_TEMPLATE_ID, two
 * more id columns STATEMENT_ID and BOOLEAN_EXPRESSION_ID, and a CHECK_CONDITION_FIRST flag. Values
 * come in through the two update methods or the copy constructor. updateRelations then uses the
 * owning EntityDataSet to find the Task_Templates, Statements and Boolean_Expressions rows those
 * ids point to and stores them in the bean fields. The static predicate and join factories,
 * evaluate and get all use the same column names and the same numeric operator codes, so in-memory
 * filtering and database queries describe rows the same way.
 */
package com.zoho.creator.entitymodel.workengine;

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

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * The entity's identity is the WHILE_TASK_TEMPLATE_ID value alone: equals, hashCode, getPrimaryKey
 * and the primary-key criteria all read only that field.
 */
public class While_Loop_Tasks implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable {

	/**
	 * Externalizable still compares this value when deserializing, so a stream written by the
	 * class with a different value is rejected.
	 */
	static final long serialVersionUID = 691765997;
	/**
	 * Cache for hashCode(); -1 means not yet computed. The field is not written by writeExternal,
	 * so a deserialized object starts again from the initializer value.
	 */
	private int hashCode = -1;
	/**
	 * Lookup source for updateRelations; getCopy lets the copy point at a different data set.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet; 

	/**
	 * Hashable key wrapping the single primary-key value, used by EntityDataSet lookups such as
	 * getEntity(name, key).
	 */
	public static class WhileLoopTasksEntityKey implements Entity.EntityKey {
	
		private final int hashCode;
		private final long whileTaskTemplateId;
	
		/**
		 * Takes a primitive long, so callers passing a null Long fail on unboxing before the
		 * constructor runs; the hash is computed once because the id is final.
		 */
		public WhileLoopTasksEntityKey(long whileTaskTemplateId) {
			this.whileTaskTemplateId = whileTaskTemplateId;
			this.hashCode = Long.hashCode(whileTaskTemplateId);
		}
	
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			// getClass rather than instanceof, so a key of any other key class, subclass included,
			// is never equal even with the same number.
			if (o == null || getClass() != o.getClass()) {
				return false;
			}		
			WhileLoopTasksEntityKey passedEntityKey = (WhileLoopTasksEntityKey) o;
			if (whileTaskTemplateId != passedEntityKey.whileTaskTemplateId) {
				return false;
			}
			return true;
		}
	
		@Override
		public int hashCode() {
			// Long.hashCode folds the high 32 bits into the low ones, e.g. id 5 gives 5 and id
			// 4294967296 (2^32) gives 1.
			return hashCode;
		}
		
		@Override
		public String toString() {
			return "[" + whileTaskTemplateId + "]";
		}
	}
	
	/**
	 * Public no-arg constructor is required by Externalizable, which builds an empty instance
	 * before calling readExternal.
	 */
	public While_Loop_Tasks() {
		hashCode = -1;
	}

	public While_Loop_Tasks(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values; the resolved beans are left null and the hash cache is
	 * reset, so call updateRelations on the copy to link it within its new data set.
	 */
	public While_Loop_Tasks(EntityDataSet parentDataSet, While_Loop_Tasks other) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.whileTaskTemplateId = other.getWhileTaskTemplateId();
		this.statementId = other.getStatementId();
		this.booleanExpressionId = other.getBooleanExpressionId();
		this.checkConditionFirst = other.getCheckConditionFirst();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new While_Loop_Tasks(parentDataSet, this);
	}


	public String getTableNameInDataBase() {
		return "While_Loop_Tasks";
	}
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}


	/**
	 * Unboxes whileTaskTemplateId into the key's long parameter, so the id must be set first or
	 * this throws NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		return new WhileLoopTasksEntityKey(whileTaskTemplateId);
	}


	/**
	 * Only the key column is set, which is enough to identify the row; the other three columns are
	 * absent from the returned Row.
	 */
	public Row getRowWithPK() {
		Row row = new Row("While_Loop_Tasks");
		row.set("WHILE_TASK_TEMPLATE_ID", whileTaskTemplateId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column WHILE_TASK_TEMPLATE_IDColumn = new Column("While_Loop_Tasks", "WHILE_TASK_TEMPLATE_ID");
		// Comparator code 0 is the same code that whileTaskTemplateIdEqual passes to
		// BeanPredicate, giving a key-equality condition.
		pkCriteria = new Criteria(WHILE_TASK_TEMPLATE_IDColumn, whileTaskTemplateId, 0);
		return pkCriteria;
	}

	/**
	 * Single-entry key column list; getPKColumnDetails hands out this array itself, so a caller
	 * changing its contents changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = { "WHILE_TASK_TEMPLATE_ID" };
	private java.lang.Long whileTaskTemplateId;
	private java.lang.Long statementId;
	private java.lang.Long booleanExpressionId;
	private java.lang.Boolean checkConditionFirst;


	/**
	 * Resolved rows for the three id columns; only updateRelations fills them, and the setters
	 * never check that the bean matches the stored id.
	 */
	private Task_Templates whileTaskTemplateIdBean;
	private Statements statementIdBean;
	private Boolean_Expressions booleanExpressionIdBean;


	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column; with no arguments the loop does not run and
	 * the result is true, and repeated names such as ("WHILE_TASK_TEMPLATE_ID",
	 * "WHILE_TASK_TEMPLATE_ID") also give true.
	 */
	public static boolean isPrimaryKey(String ... columns) {
		for(int i = 0; i < columns.length; i++) {
			if(!ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a value by database column name; an unknown name also returns null, so null here
	 * cannot tell a missing column from an empty value.
	 */
	public Object get(String columnName) {
		if ("WHILE_TASK_TEMPLATE_ID".equals(columnName)) {
			return getWhileTaskTemplateId();
		}
		if ("STATEMENT_ID".equals(columnName)) {
			return getStatementId();
		}
		if ("BOOLEAN_EXPRESSION_ID".equals(columnName)) {
			return getBooleanExpressionId();
		}
		if ("CHECK_CONDITION_FIRST".equals(columnName)) {
			return getCheckConditionFirst();
		}
		return null;
	}

	public void setWhileTaskTemplateId(Long whileTaskTemplateId ) {
		this.whileTaskTemplateId = whileTaskTemplateId;
	}
	public Long getWhileTaskTemplateId() {
		return whileTaskTemplateId;
	}

	public void setStatementId(Long statementId ) {
		this.statementId = statementId;
	}
	public Long getStatementId() {
		return statementId;
	}

	public void setBooleanExpressionId(Long booleanExpressionId ) {
		this.booleanExpressionId = booleanExpressionId;
	}
	public Long getBooleanExpressionId() {
		return booleanExpressionId;
	}

	public void setCheckConditionFirst(Boolean checkConditionFirst ) {
		this.checkConditionFirst = checkConditionFirst;
	}
	public Boolean getCheckConditionFirst() {
		return checkConditionFirst;
	}

	public void setWhileTaskTemplateIdBean(Task_Templates whileTaskTemplateIdBean ) {
		this.whileTaskTemplateIdBean = whileTaskTemplateIdBean;
	}
	public Task_Templates getWhileTaskTemplateIdBean() {
		return whileTaskTemplateIdBean;
	}

	public void setStatementIdBean(Statements statementIdBean ) {
		this.statementIdBean = statementIdBean;
	}
	public Statements getStatementIdBean() {
		return statementIdBean;
	}

	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean ) {
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}
	public Boolean_Expressions getBooleanExpressionIdBean() {
		return booleanExpressionIdBean;
	}

	/**
	 * Wraps the one key predicate in an all-of predicate, so it matches exactly when the key
	 * equals the given value.
	 */
	public static Predicate getPKPredicate(java.lang.Long whileTaskTemplateId) {
		return PredicateUtils.allPredicate(new Predicate[] { whileTaskTemplateIdEqual(whileTaskTemplateId) });
	}

	/**
	 * Replaces all four columns, including setting them to null where the Row has no value; a null
	 * row is ignored, and the beans are not refreshed, so call updateRelations afterwards if they
	 * are needed.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		// Checked against the row's original table name, so a Row built for any other table is
		// rejected before any field changes.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts need Long and Boolean objects; a row holding another numeric type throws
		// ClassCastException partway through, leaving the fields set before it changed.
		setWhileTaskTemplateId((java.lang.Long) row.get("WHILE_TASK_TEMPLATE_ID"));
		setStatementId((java.lang.Long) row.get("STATEMENT_ID"));
		setBooleanExpressionId((java.lang.Long) row.get("BOOLEAN_EXPRESSION_ID"));
		setCheckConditionFirst((java.lang.Boolean) row.get("CHECK_CONDITION_FIRST"));
	}

	/**
	 * EntityRow columns are read by position in the order 0 key, 1 statement, 2 boolean
	 * expression, 3 flag, matching the order used by toString and writeExternal.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase() ) ) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// When all columns are present every field is overwritten; otherwise only present
		// positions are copied and absent ones keep their current values, so a row carrying only
		// position 3 changes just the flag.
		if (row.allColumnValuesPresent()) {
			setWhileTaskTemplateId((java.lang.Long) row.get(0));
			setStatementId((java.lang.Long) row.get(1));
			setBooleanExpressionId((java.lang.Long) row.get(2));
			setCheckConditionFirst((java.lang.Boolean) row.get(3));
		} else {
			if (row.isColumnValuePresent(0)) {
				setWhileTaskTemplateId((java.lang.Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setStatementId((java.lang.Long) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setBooleanExpressionId((java.lang.Long) row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				setCheckConditionFirst((java.lang.Boolean) row.get(3));
			}
		}
	}

	/**
	 * Links this row to its referenced rows through parentDataSet, which must be set whenever any
	 * id is non-null. When a lookup finds nothing or the id is null, the matching bean keeps
	 * whatever it held before.
	 */
	public void updateRelations() {
		Task_Templates whileLoopTasksFkEntity = null;
		if (whileTaskTemplateId != null) { 
			// If TASK_TEMPLATE_ID is the target's key, a direct key lookup is used; otherwise the
			// data set is searched with an equality predicate on that column.
			if (Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")) {
				Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(whileTaskTemplateId);
				whileLoopTasksFkEntity = (Task_Templates) parentDataSet.getEntity("Task_Templates", key);
			}
			else {
				BeanPredicate whileLoopTasksFkPredicate = Task_Templates.taskTemplateIdEqual(whileTaskTemplateId);
				whileLoopTasksFkEntity = (Task_Templates) parentDataSet.getEntity(whileLoopTasksFkPredicate);
			}
		}
		if (whileLoopTasksFkEntity != null) {
			this.setWhileTaskTemplateIdBean(whileLoopTasksFkEntity);
			// Records the link under the referencing column name so the data set can later find
			// the While_Loop_Tasks rows that point at this template.
			parentDataSet.updateRelationIndex(whileLoopTasksFkEntity, this, "WHILE_TASK_TEMPLATE_ID");
		}
		// Same lookup-then-index steps as above, for STATEMENT_ID against the Statements table.
		Statements whileLoopTasksFk1Entity = null;
		if (statementId != null) { 
			if (Statements.isPrimaryKey("STATEMENT_ID")) {
				Statements.StatementsEntityKey key = new Statements.StatementsEntityKey(statementId);
				whileLoopTasksFk1Entity = (Statements) parentDataSet.getEntity("Statements", key);
			}
			else {
				BeanPredicate whileLoopTasksFk1Predicate = Statements.statementIdEqual(statementId);
				whileLoopTasksFk1Entity = (Statements) parentDataSet.getEntity(whileLoopTasksFk1Predicate);
			}
		}
		if (whileLoopTasksFk1Entity != null) {
			this.setStatementIdBean(whileLoopTasksFk1Entity);
			parentDataSet.updateRelationIndex(whileLoopTasksFk1Entity, this, "STATEMENT_ID");
		}
		// Same lookup-then-index steps again, for BOOLEAN_EXPRESSION_ID against
		// Boolean_Expressions.
		Boolean_Expressions whileLoopTasksFk2Entity = null;
		if (booleanExpressionId != null) { 
			if (Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
				whileLoopTasksFk2Entity = (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions", key);
			}
			else {
				BeanPredicate whileLoopTasksFk2Predicate = Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
				whileLoopTasksFk2Entity = (Boolean_Expressions) parentDataSet.getEntity(whileLoopTasksFk2Predicate);
			}
		}
		if (whileLoopTasksFk2Entity != null) {
			this.setBooleanExpressionIdBean(whileLoopTasksFk2Entity);
			parentDataSet.updateRelationIndex(whileLoopTasksFk2Entity, this, "BOOLEAN_EXPRESSION_ID");
		}
	}

	/**
	 * In-memory test of one column against a value, using the operator codes of the predicate
	 * factories: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in.
	 * Any other code, or an unknown column, falls through to false; for example
	 * evaluate("STATEMENT_ID", 10L, 5) is true when statementId is 11.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("WHILE_TASK_TEMPLATE_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getWhileTaskTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getWhileTaskTemplateId(), value);
				case 4:
					// Ordering and in/not-in operators cast the value, so a wrong type such as an
					// Integer for code 4 throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getWhileTaskTemplateId(), (java.lang.Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getWhileTaskTemplateId(), (java.lang.Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getWhileTaskTemplateId(), (java.lang.Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getWhileTaskTemplateId(), (java.lang.Long)value);
				case 8:
					return BeanPredicateUtil.in(getWhileTaskTemplateId(), (java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getWhileTaskTemplateId(), (java.util.Collection)value);
			}
		} else if ("STATEMENT_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getStatementId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getStatementId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getStatementId(), (java.lang.Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getStatementId(), (java.lang.Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getStatementId(), (java.lang.Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getStatementId(), (java.lang.Long)value);
				case 8:
					return BeanPredicateUtil.in(getStatementId(), (java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getStatementId(), (java.util.Collection)value);
			}
		} else if ("BOOLEAN_EXPRESSION_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getBooleanExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getBooleanExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(), (java.lang.Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getBooleanExpressionId(), (java.lang.Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(), (java.lang.Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getBooleanExpressionId(), (java.lang.Long)value);
				case 8:
					return BeanPredicateUtil.in(getBooleanExpressionId(), (java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getBooleanExpressionId(), (java.util.Collection)value);
			}
		} else if ("CHECK_CONDITION_FIRST".equals(columnName)) {
			// The flag supports only equality and membership; codes 4 to 7 fall through to false.
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getCheckConditionFirst(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCheckConditionFirst(), value);
				case 8:
					return BeanPredicateUtil.in(getCheckConditionFirst(), (java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getCheckConditionFirst(), (java.util.Collection)value);
			}
		}
		return false;
	}

	/**
	 * Compares only the key: two objects with the same id are equal whatever their other columns
	 * hold, and two objects whose ids are both null are also equal. instanceof lets a subclass
	 * instance compare equal.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof com.zoho.creator.entitymodel.workengine.While_Loop_Tasks)) {
			return false;
		}
		com.zoho.creator.entitymodel.workengine.While_Loop_Tasks passedWhile_Loop_Tasks = (com.zoho.creator.entitymodel.workengine.While_Loop_Tasks) object;
		boolean isPassedWhileTaskTemplateIdNull = passedWhile_Loop_Tasks.getWhileTaskTemplateId() == null;
		boolean isThisWhileTaskTemplateIdNull = this.whileTaskTemplateId == null;
		// Both non-null: compare values. Exactly one null: unequal. Both null falls through to
		// true.
		if (!isPassedWhileTaskTemplateIdNull && !isThisWhileTaskTemplateIdNull) {
			if (!passedWhile_Loop_Tasks.getWhileTaskTemplateId().equals(this.whileTaskTemplateId)) {
				return false;
			}
		}
		else if (isPassedWhileTaskTemplateIdNull != isThisWhileTaskTemplateIdNull) {
			return false;
		}
		return true;
	}

	/**
	 * Computed once and kept; with id 5 the result is -1 + 5 = 4. A null id returns -1 without
	 * caching, and a later change of the id does not change a cached value, so set the id before
	 * the object goes into a hashed collection.
	 */
	public int hashCode() {
		if ( (this.hashCode == -1) && (this.whileTaskTemplateId != null) ) {
			hashCode += whileTaskTemplateId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * While_Loop_Tasks={WHILE_TASK_TEMPLATE_ID=7,STATEMENT_ID=null,BOOLEAN_EXPRESSION_ID=3,CHECK_CONDITION_FIRST=true}.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("WHILE_TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(getWhileTaskTemplateId());
		sb.append(comma);
		sb.append("STATEMENT_ID");
		sb.append(equal);
		sb.append(getStatementId());
		sb.append(comma);
		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getBooleanExpressionId());
		sb.append(comma);
		sb.append("CHECK_CONDITION_FIRST");
		sb.append(equal);
		sb.append(getCheckConditionFirst());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each column in fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value. With id 7 and the other three null the stream is 's', the 8-byte long 7, then 'p',
	 * 'p', 'p', 12 bytes in all. parentDataSet and the beans are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (whileTaskTemplateId == null) out.writeByte('p');
		else {
			out.writeByte('s');
			out.writeLong(whileTaskTemplateId);
		}
		if (statementId == null) out.writeByte('p');
		else {
			out.writeByte('s');
			out.writeLong(statementId);
		}
		if (booleanExpressionId == null) out.writeByte('p');
		else {
			out.writeByte('s');
			out.writeLong(booleanExpressionId);
		}
		if (checkConditionFirst == null) out.writeByte('p');
		else {
			out.writeByte('s');
			out.writeBoolean(checkConditionFirst);
		}
	}

	/**
	 * Must read the fields in the same order writeExternal wrote them. Any marker other than 'p'
	 * is taken to mean a value follows, and a field marked 'p' is left at its current value, which
	 * is null on an instance made by the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 'p') {
			whileTaskTemplateId = in.readLong();
		}
		if (in.readByte() != 'p') {
			statementId = in.readLong();
		}
		if (in.readByte() != 'p') {
			booleanExpressionId = in.readLong();
		}
		if (in.readByte() != 'p') {
			checkConditionFirst = in.readBoolean();
		}
	}

	/**
	 * Each factory builds a BeanPredicate on this table for one column and operator code; the
	 * codes match the cases in evaluate, e.g. 4 for at least and 8 for membership in a list.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate whileTaskTemplateIdEqual(Long whileTaskTemplateId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "WHILE_TASK_TEMPLATE_ID", whileTaskTemplateId, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate whileTaskTemplateIdGreaterThanOrEqual(Long whileTaskTemplateId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "WHILE_TASK_TEMPLATE_ID", whileTaskTemplateId, 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate whileTaskTemplateIdGreaterThan(Long whileTaskTemplateId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "WHILE_TASK_TEMPLATE_ID", whileTaskTemplateId, 5);
	}

	/**
	 * The In and NotIn variants take a List, which evaluate then treats as a Collection for codes
	 * 8 and 9.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate whileTaskTemplateIdIn(List<Long> whileTaskTemplateId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "WHILE_TASK_TEMPLATE_ID", whileTaskTemplateId, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate whileTaskTemplateIdLessThanOrEqual(Long whileTaskTemplateId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "WHILE_TASK_TEMPLATE_ID", whileTaskTemplateId, 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate whileTaskTemplateIdLessThan(Long whileTaskTemplateId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "WHILE_TASK_TEMPLATE_ID", whileTaskTemplateId, 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate whileTaskTemplateIdNotEqual(Long whileTaskTemplateId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "WHILE_TASK_TEMPLATE_ID", whileTaskTemplateId, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate whileTaskTemplateIdNotIn(List<Long> whileTaskTemplateId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "WHILE_TASK_TEMPLATE_ID", whileTaskTemplateId, 9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate statementIdEqual(Long statementId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "STATEMENT_ID", statementId, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate statementIdGreaterThanOrEqual(Long statementId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "STATEMENT_ID", statementId, 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate statementIdGreaterThan(Long statementId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "STATEMENT_ID", statementId, 5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate statementIdIn(List<Long> statementId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "STATEMENT_ID", statementId, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate statementIdLessThanOrEqual(Long statementId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "STATEMENT_ID", statementId, 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate statementIdLessThan(Long statementId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "STATEMENT_ID", statementId, 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate statementIdNotEqual(Long statementId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "STATEMENT_ID", statementId, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate statementIdNotIn(List<Long> statementId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "STATEMENT_ID", statementId, 9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9);
	}

	/**
	 * The flag column has only equality and membership factories, matching the four cases evaluate
	 * handles for it.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate checkConditionFirstEqual(Boolean checkConditionFirst) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "CHECK_CONDITION_FIRST", checkConditionFirst, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate checkConditionFirstIn(List<Boolean> checkConditionFirst) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "CHECK_CONDITION_FIRST", checkConditionFirst, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate checkConditionFirstNotEqual(Boolean checkConditionFirst) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "CHECK_CONDITION_FIRST", checkConditionFirst, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate checkConditionFirstNotIn(List<Boolean> checkConditionFirst) {
		return new com.zoho.creator.entitymodel.BeanPredicate("While_Loop_Tasks", "CHECK_CONDITION_FIRST", checkConditionFirst, 9);
	}

	/**
	 * Joins the referenced Task_Templates table as base to this table as the referring side,
	 * pairing TASK_TEMPLATE_ID with WHILE_TASK_TEMPLATE_ID.
	 */
	public static Join getWhileTaskTemplateIdJoin(int joinType) {
		String[] baseColumns = { "TASK_TEMPLATE_ID" };
		String[] refColumns = { "WHILE_TASK_TEMPLATE_ID" };
		return new Join("Task_Templates", "While_Loop_Tasks", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pairing with the sides swapped, so While_Loop_Tasks becomes the base table of
	 * the join.
	 */
	public static Join getReversedWhileTaskTemplateIdJoin(int joinType) {
		String[] refColumns = { "TASK_TEMPLATE_ID" };
		String[] baseColumns = { "WHILE_TASK_TEMPLATE_ID" };
		return new Join("While_Loop_Tasks", "Task_Templates", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias gives the plain table name, so passing "" for both aliases builds the
	 * same join as the two-argument form.
	 */
	public static Join getWhileTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "TASK_TEMPLATE_ID" };
		String[] refColumns = { "WHILE_TASK_TEMPLATE_ID" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Task_Templates") : new Table("Task_Templates", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("While_Loop_Tasks") : new Table("While_Loop_Tasks", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedWhileTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "TASK_TEMPLATE_ID" };
		String[] baseColumns = { "WHILE_TASK_TEMPLATE_ID" };
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Task_Templates") : new Table("Task_Templates", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("While_Loop_Tasks") : new Table("While_Loop_Tasks", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


	/**
	 * Both tables name the column STATEMENT_ID; only the table order tells base from referring
	 * side here.
	 */
	public static Join getStatementIdJoin(int joinType) {
		String[] baseColumns = { "STATEMENT_ID" };
		String[] refColumns = { "STATEMENT_ID" };
		return new Join("Statements", "While_Loop_Tasks", baseColumns, refColumns, joinType);
	}

	public static Join getReversedStatementIdJoin(int joinType) {
		String[] refColumns = { "STATEMENT_ID" };
		String[] baseColumns = { "STATEMENT_ID" };
		return new Join("While_Loop_Tasks", "Statements", baseColumns, refColumns, joinType);
	}

	public static Join getStatementIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "STATEMENT_ID" };
		String[] refColumns = { "STATEMENT_ID" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Statements") : new Table("Statements", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("While_Loop_Tasks") : new Table("While_Loop_Tasks", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedStatementIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "STATEMENT_ID" };
		String[] baseColumns = { "STATEMENT_ID" };
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Statements") : new Table("Statements", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("While_Loop_Tasks") : new Table("While_Loop_Tasks", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


	/**
	 * Same pattern for the boolean expression link, where both sides also share the column name
	 * BOOLEAN_EXPRESSION_ID.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType) {
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		return new Join("Boolean_Expressions", "While_Loop_Tasks", baseColumns, refColumns, joinType);
	}

	public static Join getReversedBooleanExpressionIdJoin(int joinType) {
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		return new Join("While_Loop_Tasks", "Boolean_Expressions", baseColumns, refColumns, joinType);
	}

	public static Join getBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Boolean_Expressions") : new Table("Boolean_Expressions", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("While_Loop_Tasks") : new Table("While_Loop_Tasks", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed, aliased form: baseTableAlias applies to While_Loop_Tasks and refTableAlias to
	 * Boolean_Expressions.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Boolean_Expressions") : new Table("Boolean_Expressions", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("While_Loop_Tasks") : new Table("While_Loop_Tasks", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


}
