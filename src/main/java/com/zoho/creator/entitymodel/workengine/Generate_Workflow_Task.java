/*
 * Maps one row of the Generate_Workflow_Task table, keyed by TASK_TEMPLATE_ID and carrying a
 * GENERATION_TYPE value, to an in-memory entity that belongs to an EntityDataSet. The two update
 * overloads fill the column values. updateRelations then uses the parent data set to find the
 * matching Workflow_Task and link it, so the data set and id must be set before that call.
 * Identity rests on TASK_TEMPLATE_ID alone in the key class, equals, hashCode, primary-key row,
 * criteria and predicate. The predicate factories and evaluate share one set of integer operator
 * codes, and the join builders link this table to Workflow_Task on the same column.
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

public class Generate_Workflow_Task implements Entity, Externalizable {

	static final long serialVersionUID = -1830503769L;

	/**
	 * Value-type primary key holding only the task template id. The hash is computed once in the
	 * constructor. equals accepts only an object of exactly this class with the same id, so a
	 * subclass instance never matches.
	 */
	public static class GenerateWorkflowTaskEntityKey implements Entity.EntityKey {
		private final int hashCode;
		private final long taskTemplateId;

		public GenerateWorkflowTaskEntityKey(long taskTemplateId) {
			this.taskTemplateId = taskTemplateId;
			this.hashCode = Long.hashCode(taskTemplateId);
		}

		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}
			GenerateWorkflowTaskEntityKey passedEntityKey = (GenerateWorkflowTaskEntityKey) object;
			if ((this.taskTemplateId != passedEntityKey.taskTemplateId)) {
				return false;
			}
			return true;
		}

		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			// The id is wrapped in brackets, for example id 42 gives "[42]".
			StringBuilder generate_Workflow_Task_SB = new StringBuilder();
			generate_Workflow_Task_SB.append("[");
			generate_Workflow_Task_SB.append(taskTemplateId);
			generate_Workflow_Task_SB.append("]");
			return generate_Workflow_Task_SB.toString();
		}
	}

	/**
	 * Cached entity hash, where -1 marks it as not yet computed; see hashCode for how it is
	 * filled.
	 */
	private int hashCode;

	/**
	 * Data set this entity belongs to; updateRelations looks up the related Workflow_Task in it,
	 * and it is not written by writeExternal.
	 */
	private EntityDataSet parentDataSet;

	public Generate_Workflow_Task() {
		hashCode = -1;
	}

	public Generate_Workflow_Task(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two column values from source, not its linked Workflow_Task bean or cached
	 * hash, so the copy needs updateRelations against its new data set to regain the link.
	 */
	public Generate_Workflow_Task(EntityDataSet parentDataSet, Generate_Workflow_Task source) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		taskTemplateId = source.getTaskTemplateId();
		generationType = source.getGenerationType();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Generate_Workflow_Task(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Generate_Workflow_Task";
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
		// taskTemplateId is unboxed into the key's long, so calling this while the id is null
		// throws NullPointerException.
		return new GenerateWorkflowTaskEntityKey(taskTemplateId);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("Generate_Workflow_Task");
		row.set("TASK_TEMPLATE_ID", taskTemplateId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column TASK_TEMPLATE_IDColumn = new Column("Generate_Workflow_Task", "TASK_TEMPLATE_ID");
		// Operator 0 is the same code that evaluate handles as equality, so this criteria selects
		// the row whose TASK_TEMPLATE_ID equals this entity's id.
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, taskTemplateId, 0);
		return pkCriteria;
	}

	/**
	 * Column names forming the primary key. getPKColumnDetails returns this array itself, so
	 * writes to the returned array change what isPrimaryKey checks.
	 */
	private static String[] pkColumns = { "TASK_TEMPLATE_ID" };

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	public static boolean isPrimaryKey(String... keys) {
		// True only if each given name is a key column. With no arguments the loop never runs and
		// the result is true, and repeated names are accepted.
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {
		// Names are matched case-sensitively; any other name gives null, the same result as a
		// known column whose value is unset.
		if ("TASK_TEMPLATE_ID".equals(columnName)) {
			return getTaskTemplateId();
		} else if ("GENERATION_TYPE".equals(columnName)) {
			return getGenerationType();
		}
		return null;
	}

	private Long taskTemplateId;
	private Integer generationType;
	/**
	 * Linked Workflow_Task found by updateRelations; the update methods do not set it, and it is
	 * neither copied nor serialized.
	 */
	private Workflow_Task taskTemplateIdBean;

	public void setTaskTemplateId(Long taskTemplateId) {
		this.taskTemplateId = taskTemplateId != null ? taskTemplateId : null;
	}

	public Long getTaskTemplateId() {
		return this.taskTemplateId;
	}

	public void setGenerationType(Integer generationType) {
		this.generationType = generationType != null ? generationType : null;
	}

	public Integer getGenerationType() {
		return this.generationType;
	}

	public void setTaskTemplateIdBean(Workflow_Task taskTemplateIdBean) {
		this.taskTemplateIdBean = taskTemplateIdBean;
	}

	public Workflow_Task getTaskTemplateIdBean() {
		return this.taskTemplateIdBean;
	}

	public static Predicate getPKPredicate(Long taskTemplateId) {
		// The single id predicate is wrapped in an all-of predicate, so the result matches exactly
		// what that one predicate matches.
		return PredicateUtils
				.allPredicate(new Predicate[] {

				taskTemplateIdEqual(taskTemplateId),

				});
	}

	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		// A null row is ignored above, but a row from another table is rejected before any field
		// changes.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts require a Long and an Integer, so a value of another type throws
		// ClassCastException; a null column value sets the field to null.
		setTaskTemplateId((Long) row.get("TASK_TEMPLATE_ID"));
		setGenerationType((Integer) row.get("GENERATION_TYPE"));
	}

	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Position 0 is TASK_TEMPLATE_ID and position 1 is GENERATION_TYPE. When the row holds
		// only some columns, only those present overwrite fields, so a partial row keeps the other
		// current values.
		if (row.allColumnValuesPresent()) {
			setTaskTemplateId((Long) row.get(0));
			setGenerationType((Integer) row.get(1));
		} else {
			if (row.isColumnValuePresent(0)) {
				setTaskTemplateId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setGenerationType((Integer) row.get(1));
			}
		}
	}

	public void updateRelations() {
		Workflow_Task generateWorkflowTaskFk1Entity = null;
		// With a null id no lookup is made and any earlier linked bean is kept unchanged;
		// parentDataSet must be non-null whenever the id is set.
		if (taskTemplateId != null) {
			// If TASK_TEMPLATE_ID is Workflow_Task's primary key, the lookup goes by key;
			// otherwise it falls back to a predicate match on that column.
			if (Workflow_Task.isPrimaryKey("TASK_TEMPLATE_ID")) {
				Workflow_Task.WorkflowTaskEntityKey key = new Workflow_Task.WorkflowTaskEntityKey(taskTemplateId);
				generateWorkflowTaskFk1Entity = (Workflow_Task) parentDataSet.getEntity("Workflow_Task", key);
			} else {
				BeanPredicate generateWorkflowTaskFk1Predicate = Workflow_Task.taskTemplateIdEqual(taskTemplateId);
				generateWorkflowTaskFk1Entity = (Workflow_Task) parentDataSet.getEntity(generateWorkflowTaskFk1Predicate);
			}
		}
		// Only a found entity is linked and recorded in the data set's relation index under
		// TASK_TEMPLATE_ID; a miss leaves any previous link in place.
		if (generateWorkflowTaskFk1Entity != null) {
			setTaskTemplateIdBean(generateWorkflowTaskFk1Entity);
			parentDataSet.updateRelationIndex(generateWorkflowTaskFk1Entity, this, "TASK_TEMPLATE_ID");
		}
	}

	public boolean evaluate(String columnName, Object value, int operator) {
		if ("TASK_TEMPLATE_ID".equals(columnName)) {
			// Codes 2 and 3 and any unknown code fall out of the switch and return false. Ordering
			// codes cast value to Long and set codes cast it to Collection, so a value of the
			// wrong type throws ClassCastException.
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(getTaskTemplateId(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getTaskTemplateId(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long) value);
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long) value);
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long) value);
			}
			case 7: {
				return BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long) value);
			}
			case 8: {
				return BeanPredicateUtil.in(getTaskTemplateId(), (Collection) value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(getTaskTemplateId(), (Collection) value);
			}
			}
		} else if ("GENERATION_TYPE".equals(columnName)) {
			// Same operator scheme as above, with Integer as the cast type for ordering
			// comparisons.
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(getGenerationType(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getGenerationType(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(getGenerationType(), (Integer) value);
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(getGenerationType(), (Integer) value);
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getGenerationType(), (Integer) value);
			}
			case 7: {
				return BeanPredicateUtil.lessThan(getGenerationType(), (Integer) value);
			}
			case 8: {
				return BeanPredicateUtil.in(getGenerationType(), (Collection) value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(getGenerationType(), (Collection) value);
			}
			}
		}
		// An unknown column name gives false for every operator.
		return false;
	}

	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Generate_Workflow_Task)) {
			return false;
		}
		Generate_Workflow_Task passedGenerate_Workflow_Task = (Generate_Workflow_Task) object;
		// Only TASK_TEMPLATE_ID is compared: two entities with equal ids, or both with null ids,
		// are equal whatever their GENERATION_TYPE.
		boolean isPassedTaskTemplateIdNull = passedGenerate_Workflow_Task.getTaskTemplateId() == null;
		boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
		if (!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull) {
			if (!(passedGenerate_Workflow_Task.getTaskTemplateId().equals(this.taskTemplateId))) {
				return false;
			}
		} else if (isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		// The hash is computed on the first call and cached. For example, id 10 gives -1 + 10 = 9,
		// and later calls return 9 even if the id changes. A null id, or one whose hash is 0,
		// leaves the value at -1, so the check repeats but the result stays -1.
		if (hashCode == -1) {
			if (taskTemplateId != null) {
				hashCode += taskTemplateId.hashCode();
			}
		}
		return hashCode;
	}

	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		// Example output: Generate_Workflow_Task={TASK_TEMPLATE_ID=5,GENERATION_TYPE=null}.
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTaskTemplateId());
		sb.append(comma);
		sb.append("GENERATION_TYPE");
		sb.append(equal);
		sb.append(getGenerationType());
		sb.append("}");
		return sb.toString();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value. The
		// fixed order is id, then generation type, and readExternal reads them back in that order.
		if (taskTemplateId == null) {
			out.writeByte((byte) 'p');
		} else {
			out.writeByte((byte) 's');
			out.writeLong(taskTemplateId);
		}
		if (generationType == null) {
			out.writeByte((byte) 'p');
		} else {
			out.writeByte((byte) 's');
			out.writeInt(generationType);
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker other than 'p' means a value follows. A field whose marker is 'p' keeps its
		// current value rather than being set to null; on an instance from the no-argument
		// constructor that value is null.
		if (in.readByte() != 'p') {
			taskTemplateId = in.readLong();
		}
		if (in.readByte() != 'p') {
			generationType = in.readInt();
		}
	}

	// *************Static Predicate generation methods****************

	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId) {
		// Each factory builds a predicate on one column of this table with an operator code that
		// evaluate understands: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8
		// in list, 9 not in list.
		return new BeanPredicate("Generate_Workflow_Task", "TASK_TEMPLATE_ID", taskTemplateId, 0);
	}

	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId) {
		return new BeanPredicate("Generate_Workflow_Task", "TASK_TEMPLATE_ID", taskTemplateId, 4);
	}

	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId) {
		return new BeanPredicate("Generate_Workflow_Task", "TASK_TEMPLATE_ID", taskTemplateId, 5);
	}

	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId) {
		return new BeanPredicate("Generate_Workflow_Task", "TASK_TEMPLATE_ID", taskTemplateId, 8);
	}

	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId) {
		return new BeanPredicate("Generate_Workflow_Task", "TASK_TEMPLATE_ID", taskTemplateId, 6);
	}

	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId) {
		return new BeanPredicate("Generate_Workflow_Task", "TASK_TEMPLATE_ID", taskTemplateId, 7);
	}

	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId) {
		return new BeanPredicate("Generate_Workflow_Task", "TASK_TEMPLATE_ID", taskTemplateId, 1);
	}

	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId) {
		return new BeanPredicate("Generate_Workflow_Task", "TASK_TEMPLATE_ID", taskTemplateId, 9);
	}

	public static BeanPredicate generationTypeEqual(Integer generationType) {
		return new BeanPredicate("Generate_Workflow_Task", "GENERATION_TYPE", generationType, 0);
	}

	public static BeanPredicate generationTypeGreaterThanOrEqual(Integer generationType) {
		return new BeanPredicate("Generate_Workflow_Task", "GENERATION_TYPE", generationType, 4);
	}

	public static BeanPredicate generationTypeGreaterThan(Integer generationType) {
		return new BeanPredicate("Generate_Workflow_Task", "GENERATION_TYPE", generationType, 5);
	}

	public static BeanPredicate generationTypeIn(List<Integer> generationType) {
		return new BeanPredicate("Generate_Workflow_Task", "GENERATION_TYPE", generationType, 8);
	}

	public static BeanPredicate generationTypeLessThanOrEqual(Integer generationType) {
		return new BeanPredicate("Generate_Workflow_Task", "GENERATION_TYPE", generationType, 6);
	}

	public static BeanPredicate generationTypeLessThan(Integer generationType) {
		return new BeanPredicate("Generate_Workflow_Task", "GENERATION_TYPE", generationType, 7);
	}

	public static BeanPredicate generationTypeNotEqual(Integer generationType) {
		return new BeanPredicate("Generate_Workflow_Task", "GENERATION_TYPE", generationType, 1);
	}

	public static BeanPredicate generationTypeNotIn(List<Integer> generationType) {
		return new BeanPredicate("Generate_Workflow_Task", "GENERATION_TYPE", generationType, 9);
	}

	// *************Predefined Join Definition methods*******************
	// Table
	public static Join getTaskTemplateIdJoin(int joinType) {
		// Workflow_Task is the base table and this table the referenced one, matched on
		// TASK_TEMPLATE_ID on both sides.
		String baseColumns[] = { "TASK_TEMPLATE_ID" };
		String refColumns[] = { "TASK_TEMPLATE_ID" };
		return new Join("Workflow_Task", "Generate_Workflow_Task", baseColumns, refColumns, joinType);
	}

	// Table
	public static Join getReversedTaskTemplateIdJoin(int joinType) {
		String refColumns[] = { "TASK_TEMPLATE_ID" };
		String baseColumns[] = { "TASK_TEMPLATE_ID" };
		// The reversed form swaps the roles, making this table the base.
		return new Join("Generate_Workflow_Task", "Workflow_Task", baseColumns, refColumns, joinType);
	}

	// Table with alias
	public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseColumns[] = { "TASK_TEMPLATE_ID" };
		String refColumns[] = { "TASK_TEMPLATE_ID" };
		// A null or empty alias yields the plain table, so either alias may be left out on its
		// own.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Workflow_Task", baseTableAlias) : new Table("Workflow_Task");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Generate_Workflow_Task", refTableAlias) : new Table("Generate_Workflow_Task");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	// Table with alias
	public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String refColumns[] = { "TASK_TEMPLATE_ID" };
		String baseColumns[] = { "TASK_TEMPLATE_ID" };
		// Here refTableAlias names Workflow_Task and baseTableAlias names this table, the opposite
		// of the non-reversed overload.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Workflow_Task", refTableAlias) : new Table("Workflow_Task");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Generate_Workflow_Task", baseTableAlias) : new Table("Generate_Workflow_Task");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
