/*
 * Holds one row of the Task_Templates table as a bean. The bean has five nullable columns keyed by
 * TASK_TEMPLATE_ID, plus cached references to the Templates and Workflow_Templates beans that two
 * of those columns point to. Rows are loaded through update, by column name from a Row or by
 * position from an EntityRow. After that, updateRelations resolves the two foreign keys inside the
 * owning EntityDataSet and registers them in its relation index. Static factories build
 * BeanPredicate objects using the comparator codes evaluate dispatches on, static builders produce
 * Joins to the two parent tables, and writeExternal and readExternal give a compact binary form
 * that must be written and read in the same field order.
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

/**
 * Identity in equals, hashCode and getPrimaryKey rests on taskTemplateId alone; the other columns
 * and the parent data set play no part in it.
 */
public class Task_Templates implements Entity,Externalizable
{
	static final long serialVersionUID = 320317131L;
	/**
	 * Cache for hashCode, where -1 means not yet computed; every constructor starts it there, and
	 * it is not written by writeExternal, so a deserialized instance computes it afresh.
	 */
	private int hashCode =-1;
	/**
	 * Owning data set, used by updateRelations to look up parents and record relation indexes; it
	 * is not serialized and not part of equality, and getCopy replaces it with the target set.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Externalizable needs in order to create an instance
	 * before readExternal fills it; parentDataSet stays null until setParentDataSet is called.
	 */
	public Task_Templates() {
		hashCode =-1;
	}

	public Task_Templates(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
		hashCode =-1;
	}

	/**
	 * Copies the five column values of paramEntity into a bean that belongs to parentDataSet. The
	 * two referenced beans are not copied, so the copy has none until updateRelations runs against
	 * its own data set.
	 */
	public Task_Templates(EntityDataSet parentDataSet, Task_Templates paramEntity) {
		this.parentDataSet=parentDataSet;
		hashCode =-1;
		this.taskTemplateId = paramEntity.getTaskTemplateId();
		this.workflowTemplateId = paramEntity.getWorkflowTemplateId();
		this.timeoutRuleId = paramEntity.getTimeoutRuleId();
		this.humanTask = paramEntity.getHumanTask();
		this.hidden = paramEntity.getHidden();
	}

	/**
	 * Immutable key holding a primitive long, with its hash computed once from Long.hashCode so
	 * repeated map lookups cost nothing extra. Example: id 42 gives hash 42 and toString [42].
	 */
	public static class TaskTemplatesEntityKey implements EntityKey{
		private final long taskTemplateId;

		private final int hashCode;
		public TaskTemplatesEntityKey(long taskTemplateId) {
			this.taskTemplateId = taskTemplateId;
			hashCode = Long.hashCode(taskTemplateId);
		}
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			// Exact class match rather than instanceof, so a key of another entity type never
			// equals this one even when the numeric id is the same.
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			TaskTemplatesEntityKey passedEntityKey=(TaskTemplatesEntityKey)object;
			if(this.taskTemplateId != passedEntityKey.taskTemplateId) {
				return false;
			}			return true;
		}
		@Override
		public int hashCode() {
			return hashCode;
		}
		@Override
		public String toString() {
			return "[" + taskTemplateId + "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet dataSet) {
		// Delegates to the copy constructor, so the result shares no bean references with this one
		// and is attached to dataSet.
		return new Task_Templates(dataSet,this);
	}

	@Override
	public String getTableNameInDataBase() {
		// This name is what both update methods compare incoming rows against, and it also opens
		// the toString output.
		return "Task_Templates";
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
	public EntityKey getPrimaryKey() {
		// taskTemplateId must be set before this call, because passing a null Long to the long
		// constructor parameter unboxes it and throws NullPointerException.
		return new TaskTemplatesEntityKey(this.taskTemplateId);
	}

	@Override
	public Row getRowWithPK() {
		// Only the key column is set, which is enough to identify the row without carrying the
		// other values.
		Row row=new Row("Task_Templates");
		row.set("TASK_TEMPLATE_ID",this.taskTemplateId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Column TASK_TEMPLATE_IDColumn=new Column("Task_Templates","TASK_TEMPLATE_ID");
		// Comparator 0 is the same code that evaluate treats as equal, so the criteria selects
		// rows whose key equals this bean's id.
		pkCriteria=new Criteria(TASK_TEMPLATE_IDColumn,this.taskTemplateId, 0);
		return pkCriteria;
	}

	/**
	 * Shared static array of key column names; getPKColumnDetails hands out this same array, so
	 * callers must not write to it or isPrimaryKey would change for everyone.
	 */
	private static String[] pkColumns=new String[]{"TASK_TEMPLATE_ID"};
	/*
	* The Template Id of the task.
	*/
	private Long taskTemplateId;
	/*
	* The Template Id of the Workflow to which this task belongs.
	*/
	private Long workflowTemplateId;
	/*
	* The ID of the timeout rule of this task.
	*/
	private Long timeoutRuleId;
	/*
	* Indicates if this is a human task.
	*/
	private Boolean humanTask;
	/*
	* Indicates if its a hidden Task or not.
	*/
	private Boolean hidden;

	/**
	 * Parent beans filled by updateRelations; they are not serialized, not copied by getCopy and
	 * not compared by equals.
	 */
	private Templates taskTemplateIdBean;
	private Workflow_Templates workflowTemplateIdBean;

	/**
	 * Get the primary key columns of Task_Templates
	 * @return String[]
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	* Checks whether all the given columns are primary key columns of Task_Templates
	*/
	public static boolean isPrimaryKey(String... cols){
		// Each given name must appear in pkColumns. With no arguments the loop does not run and
		// the result is true; TASK_TEMPLATE_ID alone gives true, while TASK_TEMPLATE_ID with
		// HIDDEN stops at HIDDEN and gives false.
		for (int i = 0; i < cols.length; i++) {
			if(!ArrayUtils.contains(pkColumns,cols[i])){
				return false;
			}
		}
		return true;
	}
	@Override
	public Object get(String columnName) {
		// Names are matched exactly and case-sensitively. An unknown name returns null, the same
		// value as a known column holding null, so a caller cannot tell the two apart.
		if("TASK_TEMPLATE_ID".equals(columnName)) {
			return getTaskTemplateId();
		}else if("WORKFLOW_TEMPLATE_ID".equals(columnName)) {
			return getWorkflowTemplateId();
		}else if("TIMEOUT_RULE_ID".equals(columnName)) {
			return getTimeoutRuleId();
		}else if("HUMAN_TASK".equals(columnName)) {
			return getHumanTask();
		}else if("HIDDEN".equals(columnName)) {
			return getHidden();
		}else{
			return null;
		}
	}
	/**
	* Sets the value of the field taskTemplateId of the Task_Templates table
	*/
	public void setTaskTemplateId (Long taskTemplateId){
		this.taskTemplateId = taskTemplateId;
	}
	/**
	* Gets the value of the field taskTemplateId of the Task_Templates table
	*/
	public Long getTaskTemplateId (){
		return this.taskTemplateId;
	}
	/**
	* Sets the value of the field workflowTemplateId of the Task_Templates table
	*/
	public void setWorkflowTemplateId (Long workflowTemplateId){
		this.workflowTemplateId = workflowTemplateId;
	}
	/**
	* Gets the value of the field workflowTemplateId of the Task_Templates table
	*/
	public Long getWorkflowTemplateId (){
		return this.workflowTemplateId;
	}
	/**
	* Sets the value of the field timeoutRuleId of the Task_Templates table
	*/
	public void setTimeoutRuleId (Long timeoutRuleId){
		this.timeoutRuleId = timeoutRuleId;
	}
	/**
	* Gets the value of the field timeoutRuleId of the Task_Templates table
	*/
	public Long getTimeoutRuleId (){
		return this.timeoutRuleId;
	}
	/**
	* Sets the value of the field humanTask of the Task_Templates table
	*/
	public void setHumanTask (Boolean humanTask){
		this.humanTask = humanTask;
	}
	/**
	* Gets the value of the field humanTask of the Task_Templates table
	*/
	public Boolean getHumanTask (){
		return this.humanTask;
	}
	/**
	* Sets the value of the field hidden of the Task_Templates table
	*/
	public void setHidden (Boolean hidden){
		this.hidden = hidden;
	}
	/**
	* Gets the value of the field hidden of the Task_Templates table
	*/
	public Boolean getHidden (){
		return this.hidden;
	}
	/**
	* Sets the Templates bean referenced by taskTemplateId
	*/
	public void setTaskTemplateIdBean (Templates taskTemplateIdBean){
		this.taskTemplateIdBean = taskTemplateIdBean;
	}
	/**
	* Gets the Templates bean referenced by taskTemplateId
	*/
	public Templates getTaskTemplateIdBean (){
		return this.taskTemplateIdBean;
	}
	/**
	* Sets the Workflow_Templates bean referenced by workflowTemplateId
	*/
	public void setWorkflowTemplateIdBean (Workflow_Templates workflowTemplateIdBean){
		this.workflowTemplateIdBean = workflowTemplateIdBean;
	}
	/**
	* Gets the Workflow_Templates bean referenced by workflowTemplateId
	*/
	public Workflow_Templates getWorkflowTemplateIdBean (){
		return this.workflowTemplateIdBean;
	}
	/**
	 * Predicate method to filter Task_Templates on PK fields
	 * @param taskTemplateId
	 * @return eq Predicate
	 */
	public static Predicate getPKPredicate(Long taskTemplateId){
		// Wraps the lone key predicate in an all-of predicate, which passes exactly when that one
		// predicate passes.
		return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
	}


	/**
	 * Updates this bean with the values of the given Task_Templates row
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		// A null row leaves the bean unchanged rather than throwing.
		if(row==null) {
			return;
		}
		// Compares the row's original table name, so a row from any other table is rejected before
		// any field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten, with null when the row holds no value for it; a value of
		// another type fails its cast with ClassCastException part-way through, leaving the
		// earlier columns already set.
		setTaskTemplateId((Long) row.get("TASK_TEMPLATE_ID"));
		setWorkflowTemplateId((Long) row.get("WORKFLOW_TEMPLATE_ID"));
		setTimeoutRuleId((Long) row.get("TIMEOUT_RULE_ID"));
		setHumanTask((Boolean) row.get("HUMAN_TASK"));
		setHidden((Boolean) row.get("HIDDEN"));
	}
	@Override
	public void update(EntityRow row) throws SQLException {
		if(row==null) {
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 4 follow the column order TASK_TEMPLATE_ID, WORKFLOW_TEMPLATE_ID,
		// TIMEOUT_RULE_ID, HUMAN_TASK, HIDDEN, so a change in column order needs both branches
		// changed together.
		if(row.allColumnValuesPresent()){
			this.setTaskTemplateId((Long) row.get(0));
			this.setWorkflowTemplateId((Long) row.get(1));
			this.setTimeoutRuleId((Long) row.get(2));
			this.setHumanTask((Boolean) row.get(3));
			this.setHidden((Boolean) row.get(4));
		}else{
			// Partial row: only columns present in it are written, and the rest keep their current
			// values. Example: a row carrying only position 4 changes hidden and leaves the other
			// four fields as they were.
			if(row.isColumnValuePresent(0)) {
			this.setTaskTemplateId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
			this.setWorkflowTemplateId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
			this.setTimeoutRuleId((Long) row.get(2));
			}
			if(row.isColumnValuePresent(3)) {
			this.setHumanTask((Boolean) row.get(3));
			}
			if(row.isColumnValuePresent(4)) {
			this.setHidden((Boolean) row.get(4));
			}
		}
	}

	/**
	 * Resolves both foreign keys against parentDataSet, which must be set whenever either id is
	 * non-null. A parent that is not found leaves the matching bean field as it was rather than
	 * clearing it.
	 */
	public void updateRelations() {
		Templates taskTemplatesFkEntity =null;
		if(this.taskTemplateId != null) {
			// When Templates reports TEMPLATE_ID as a key column, the parent is fetched directly
			// by entity key; otherwise the data set is searched with an equality predicate on that
			// column.
			if(Templates.isPrimaryKey("TEMPLATE_ID")) {
				Templates.TemplatesEntityKey taskTemplatesFkEntityKey=new Templates.TemplatesEntityKey(this.taskTemplateId);
				taskTemplatesFkEntity=(Templates)(parentDataSet.getEntity("Templates",taskTemplatesFkEntityKey));
			}else{
				BeanPredicate taskTemplatesFkPredicate=Templates.templateIdEqual(this.taskTemplateId);
				taskTemplatesFkEntity=(Templates)(parentDataSet.getEntity(taskTemplatesFkPredicate));
			}
		}
		if(taskTemplatesFkEntity != null) {
			this.setTaskTemplateIdBean(taskTemplatesFkEntity);
			// Records the link in the data set's relation index under this bean's column name, so
			// the data set holds the relation as well as this bean's field.
			parentDataSet.updateRelationIndex(taskTemplatesFkEntity,this,"TASK_TEMPLATE_ID");
		}
		// The same resolution for workflowTemplateId runs independently, so a missing workflow
		// parent does not undo the template parent already set above.
		Workflow_Templates taskTemplatesFk1Entity =null;
		if(this.workflowTemplateId != null) {
			if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID")) {
				Workflow_Templates.WorkflowTemplatesEntityKey taskTemplatesFk1EntityKey=new Workflow_Templates.WorkflowTemplatesEntityKey(this.workflowTemplateId);
				taskTemplatesFk1Entity=(Workflow_Templates)(parentDataSet.getEntity("Workflow_Templates",taskTemplatesFk1EntityKey));
			}else{
				BeanPredicate taskTemplatesFk1Predicate=Workflow_Templates.workflowTemplateIdEqual(this.workflowTemplateId);
				taskTemplatesFk1Entity=(Workflow_Templates)(parentDataSet.getEntity(taskTemplatesFk1Predicate));
			}
		}
		if(taskTemplatesFk1Entity != null) {
			this.setWorkflowTemplateIdBean(taskTemplatesFk1Entity);
			parentDataSet.updateRelationIndex(taskTemplatesFk1Entity,this,"WORKFLOW_TEMPLATE_ID");
		}
	}

	/**
	 * Evaluates Predicates on beans and returns the result as a boolean.
	 * Comparator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater,
	 * 6 less or equal, 7 less, 8 in, 9 not in.
	 */
	public boolean evaluate(String columnName, Object value, int comparator){
		// Dispatches first on column name, then on comparator code; an unknown column, or a code a
		// column does not handle, falls through to the final false. Example: evaluate with
		// TASK_TEMPLATE_ID, 10L and code 5 on a bean with id 12 compares 12 with 10 through
		// greaterThan.
		if("TASK_TEMPLATE_ID".equals(columnName)) {
			switch(comparator){
				case 0: {
					return BeanPredicateUtil.equal(getTaskTemplateId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getTaskTemplateId(), value);
				}
				case 4: {
					// Range codes cast value to Long, so a value of any other type throws
					// ClassCastException instead of returning false.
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
					// Codes 8 and 9 expect a Collection of candidate values, matching the List
					// taken by the In and NotIn factories below.
					return BeanPredicateUtil.in(getTaskTemplateId(),(Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getTaskTemplateId(),(Collection)value);
				}
			}
		}else if("WORKFLOW_TEMPLATE_ID".equals(columnName)) {
			switch(comparator){
				case 0: {
					return BeanPredicateUtil.equal(getWorkflowTemplateId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getWorkflowTemplateId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getWorkflowTemplateId(), (Long) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getWorkflowTemplateId(), (Long) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getWorkflowTemplateId(), (Long) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getWorkflowTemplateId(), (Long) value);
				}
				case 8: {
					return BeanPredicateUtil.in(getWorkflowTemplateId(),(Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getWorkflowTemplateId(),(Collection)value);
				}
			}
		}else if("TIMEOUT_RULE_ID".equals(columnName)) {
			switch(comparator){
				case 0: {
					return BeanPredicateUtil.equal(getTimeoutRuleId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getTimeoutRuleId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getTimeoutRuleId(), (Long) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getTimeoutRuleId(), (Long) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getTimeoutRuleId(), (Long) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getTimeoutRuleId(), (Long) value);
				}
				case 8: {
					return BeanPredicateUtil.in(getTimeoutRuleId(),(Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getTimeoutRuleId(),(Collection)value);
				}
			}
		}else if("HUMAN_TASK".equals(columnName)) {
			// Boolean columns handle only codes 0, 1, 8 and 9; a range code such as 4 returns
			// false for every bean.
			switch(comparator){
				case 0: {
					return BeanPredicateUtil.equal(getHumanTask(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getHumanTask(), value);
				}
				case 8: {
					return BeanPredicateUtil.in(getHumanTask(),(Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getHumanTask(),(Collection)value);
				}
			}
		}else if("HIDDEN".equals(columnName)) {
			switch(comparator){
				case 0: {
					return BeanPredicateUtil.equal(getHidden(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getHidden(), value);
				}
				case 8: {
					return BeanPredicateUtil.in(getHidden(),(Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getHidden(),(Collection)value);
				}
			}
		}
		return false;
	}

	/**
	 * Get whether the passed object is equal to this object
	 * @return boolean
	 */
	@Override
	public boolean equals(Object task_TemplatesObject)
	{
		if(task_TemplatesObject == null) {
			return false;
		}
		if(this == task_TemplatesObject) {
			return true;
		}
		if(!(task_TemplatesObject instanceof Task_Templates)) {
			return false;
		}
		Task_Templates passedTask_Templates=(Task_Templates)task_TemplatesObject;
		// Only taskTemplateId is compared: beans with the same id are equal whatever their other
		// columns hold, and two beans with null ids are equal too. Example: ids 7 and 7 give true,
		// while 7 and null give false.
		boolean isPassedTaskTemplateIdNull=(passedTask_Templates.getTaskTemplateId()==null);
		boolean isThisTaskTemplateIdNull = (this.taskTemplateId==null);
		if((isPassedTaskTemplateIdNull || isThisTaskTemplateIdNull)) {
			if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull) {
				return false;
			}
		}
		else if(!passedTask_Templates.getTaskTemplateId().equals(this.taskTemplateId)) {
			return false;
		}
		return true;
	}

	/**
	 * Get the hashcode for this value object
	 *
	 * @return int
	 */
	@Override
	public int hashCode()
	{
		// The first computed value is cached, so changing taskTemplateId afterwards does not
		// change the result. Example: id 5 has Long hash 5, giving -1 + 5 = 4. With a null id
		// nothing is added and -1 is returned, which agrees with equals treating all null-id beans
		// as equal.
		if(hashCode == -1) {
			if(this.taskTemplateId != null) {
				this.hashCode += this.taskTemplateId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Get the string representation for this value object
	 *
	 * @return String
	 */
	@Override
	public String toString()
	{
		// Prints all five columns in fixed order, with null for unset values. Example: id 7 with
		// only hidden set to true gives
		// Task_Templates={TASK_TEMPLATE_ID=7,WORKFLOW_TEMPLATE_ID=null,TIMEOUT_RULE_ID=null,HUMAN_TASK=null,HIDDEN=true}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getTaskTemplateId());
		sb.append(comma);
		sb.append("WORKFLOW_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getWorkflowTemplateId());
		sb.append(comma);
		sb.append("TIMEOUT_RULE_ID");
		sb.append(equal);
		sb.append(this.getTimeoutRuleId());
		sb.append(comma);
		sb.append("HUMAN_TASK");
		sb.append(equal);
		sb.append(this.getHumanTask());
		sb.append(comma);
		sb.append("HIDDEN");
		sb.append(equal);
		sb.append(this.getHidden());
		sb.append("}");
		return sb.toString();
	}


	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as a marker byte, p for null or s followed by the value, in the
		// same order readExternal reads them, so adding or moving a field means changing both
		// methods. With all five set this takes five markers, three longs and two booleans: 5 + 24
		// + 2 = 31 bytes.
		if(taskTemplateId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(this.taskTemplateId);
		}

		if(workflowTemplateId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(this.workflowTemplateId);
		}

		if(timeoutRuleId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(this.timeoutRuleId);
		}

		if(humanTask == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeBoolean(this.humanTask);
		}

		if(hidden == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeBoolean(this.hidden);
		}

	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Any marker other than p is read as present. A p marker leaves the field untouched
		// instead of setting it to null, so the result relies on the instance starting empty, as
		// one from the no-argument constructor does.
		if(in.readByte() != 'p'){
			this.taskTemplateId = in.readLong();
		}

		if(in.readByte() != 'p'){
			this.workflowTemplateId = in.readLong();
		}

		if(in.readByte() != 'p'){
			this.timeoutRuleId = in.readLong();
		}

		if(in.readByte() != 'p'){
			this.humanTask = in.readBoolean();
		}

		if(in.readByte() != 'p'){
			this.hidden = in.readBoolean();
		}
	}

	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId){
		// Comparator codes in these factories are those listed at evaluate: 0 equal, 1 not equal,
		// 4 to 7 the range tests, 8 in and 9 not in. The column names are the ones evaluate
		// dispatches on.
		return new BeanPredicate("Task_Templates","TASK_TEMPLATE_ID", taskTemplateId, 0);
	}

	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId){
		return new BeanPredicate("Task_Templates","TASK_TEMPLATE_ID", taskTemplateId, 4);
	}

	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId){
		return new BeanPredicate("Task_Templates","TASK_TEMPLATE_ID", taskTemplateId, 5);
	}

	/**
	 * In and NotIn take a List, which evaluate casts to Collection.
	 */
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId){
		return new BeanPredicate("Task_Templates","TASK_TEMPLATE_ID", taskTemplateId, 8);
	}

	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId){
		return new BeanPredicate("Task_Templates","TASK_TEMPLATE_ID", taskTemplateId, 6);
	}

	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId){
		return new BeanPredicate("Task_Templates","TASK_TEMPLATE_ID", taskTemplateId, 7);
	}

	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId){
		return new BeanPredicate("Task_Templates","TASK_TEMPLATE_ID", taskTemplateId, 1);
	}

	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId){
		return new BeanPredicate("Task_Templates","TASK_TEMPLATE_ID", taskTemplateId, 9);
	}

	public static BeanPredicate workflowTemplateIdEqual(Long workflowTemplateId){
		return new BeanPredicate("Task_Templates","WORKFLOW_TEMPLATE_ID", workflowTemplateId, 0);
	}

	public static BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long workflowTemplateId){
		return new BeanPredicate("Task_Templates","WORKFLOW_TEMPLATE_ID", workflowTemplateId, 4);
	}

	public static BeanPredicate workflowTemplateIdGreaterThan(Long workflowTemplateId){
		return new BeanPredicate("Task_Templates","WORKFLOW_TEMPLATE_ID", workflowTemplateId, 5);
	}

	public static BeanPredicate workflowTemplateIdIn(List<Long> workflowTemplateId){
		return new BeanPredicate("Task_Templates","WORKFLOW_TEMPLATE_ID", workflowTemplateId, 8);
	}

	public static BeanPredicate workflowTemplateIdLessThanOrEqual(Long workflowTemplateId){
		return new BeanPredicate("Task_Templates","WORKFLOW_TEMPLATE_ID", workflowTemplateId, 6);
	}

	public static BeanPredicate workflowTemplateIdLessThan(Long workflowTemplateId){
		return new BeanPredicate("Task_Templates","WORKFLOW_TEMPLATE_ID", workflowTemplateId, 7);
	}

	public static BeanPredicate workflowTemplateIdNotEqual(Long workflowTemplateId){
		return new BeanPredicate("Task_Templates","WORKFLOW_TEMPLATE_ID", workflowTemplateId, 1);
	}

	public static BeanPredicate workflowTemplateIdNotIn(List<Long> workflowTemplateId){
		return new BeanPredicate("Task_Templates","WORKFLOW_TEMPLATE_ID", workflowTemplateId, 9);
	}

	public static BeanPredicate timeoutRuleIdEqual(Long timeoutRuleId){
		return new BeanPredicate("Task_Templates","TIMEOUT_RULE_ID", timeoutRuleId, 0);
	}

	public static BeanPredicate timeoutRuleIdGreaterThanOrEqual(Long timeoutRuleId){
		return new BeanPredicate("Task_Templates","TIMEOUT_RULE_ID", timeoutRuleId, 4);
	}

	public static BeanPredicate timeoutRuleIdGreaterThan(Long timeoutRuleId){
		return new BeanPredicate("Task_Templates","TIMEOUT_RULE_ID", timeoutRuleId, 5);
	}

	public static BeanPredicate timeoutRuleIdIn(List<Long> timeoutRuleId){
		return new BeanPredicate("Task_Templates","TIMEOUT_RULE_ID", timeoutRuleId, 8);
	}

	public static BeanPredicate timeoutRuleIdLessThanOrEqual(Long timeoutRuleId){
		return new BeanPredicate("Task_Templates","TIMEOUT_RULE_ID", timeoutRuleId, 6);
	}

	public static BeanPredicate timeoutRuleIdLessThan(Long timeoutRuleId){
		return new BeanPredicate("Task_Templates","TIMEOUT_RULE_ID", timeoutRuleId, 7);
	}

	public static BeanPredicate timeoutRuleIdNotEqual(Long timeoutRuleId){
		return new BeanPredicate("Task_Templates","TIMEOUT_RULE_ID", timeoutRuleId, 1);
	}

	public static BeanPredicate timeoutRuleIdNotIn(List<Long> timeoutRuleId){
		return new BeanPredicate("Task_Templates","TIMEOUT_RULE_ID", timeoutRuleId, 9);
	}

	/**
	 * HUMAN_TASK and HIDDEN get only equal, not-equal, in and not-in factories, the same four
	 * codes evaluate handles for these Boolean columns.
	 */
	public static BeanPredicate humanTaskEqual(Boolean humanTask){
		return new BeanPredicate("Task_Templates","HUMAN_TASK", humanTask, 0);
	}

	public static BeanPredicate humanTaskIn(List<Boolean> humanTask){
		return new BeanPredicate("Task_Templates","HUMAN_TASK", humanTask, 8);
	}

	public static BeanPredicate humanTaskNotEqual(Boolean humanTask){
		return new BeanPredicate("Task_Templates","HUMAN_TASK", humanTask, 1);
	}

	public static BeanPredicate humanTaskNotIn(List<Boolean> humanTask){
		return new BeanPredicate("Task_Templates","HUMAN_TASK", humanTask, 9);
	}

	public static BeanPredicate hiddenEqual(Boolean hidden){
		return new BeanPredicate("Task_Templates","HIDDEN", hidden, 0);
	}

	public static BeanPredicate hiddenIn(List<Boolean> hidden){
		return new BeanPredicate("Task_Templates","HIDDEN", hidden, 8);
	}

	public static BeanPredicate hiddenNotEqual(Boolean hidden){
		return new BeanPredicate("Task_Templates","HIDDEN", hidden, 1);
	}

	public static BeanPredicate hiddenNotIn(List<Boolean> hidden){
		return new BeanPredicate("Task_Templates","HIDDEN", hidden, 9);
	}


/**
	 * Join from Templates to Task_Templates on TASK_TEMPLATE_ID
	 * @return Join
	 */
	public static Join getTaskTemplateIdJoin(int type){
		// The base side is the parent column Templates.TEMPLATE_ID and the referencing side is
		// this table's TASK_TEMPLATE_ID; type is passed through to Join unchanged.
		String[] baseColumns = new String[]{"TEMPLATE_ID"};
		String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
		return new Join("Templates","Task_Templates",baseColumns,refColumns, type);
	}

	/**
	 * Join from Task_Templates to Templates on TASK_TEMPLATE_ID
	 * @return Join
	 */
	public static Join getReversedTaskTemplateIdJoin(int type){
		// Same column pair with the sides swapped, so this table is the base and Templates is
		// joined onto it.
		String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
		String[] refColumns = new String[]{"TEMPLATE_ID"};
		return new Join("Task_Templates","Templates",baseColumns,refColumns, type);
	}

	/**
	 * Join from Templates to Task_Templates on TASK_TEMPLATE_ID with table aliases
	 * @return Join
	 */
	public static Join getTaskTemplateIdJoin(int type,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"TEMPLATE_ID"};
		String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
		// A null or empty alias falls back to the plain table name, so either alias can be omitted
		// on its own.
		Table baseTable=baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Templates",baseTableAlias):new Table("Templates");
		Table refTable=refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Task_Templates",refTableAlias):new Table("Task_Templates");
		return new Join(baseTable,refTable,baseColumns,refColumns, type);
	}

	/**
	 * Join from Task_Templates to Templates on TASK_TEMPLATE_ID with table aliases
	 * @return Join
	 */
	public static Join getReversedTaskTemplateIdJoin(int type,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
		String[] refColumns = new String[]{"TEMPLATE_ID"};
		// Aliases keep their roles after the swap: baseTableAlias names Task_Templates here, and
		// refTableAlias names Templates.
		Table refTable=refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Templates",refTableAlias):new Table("Templates");
		Table baseTable=baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Task_Templates",baseTableAlias):new Table("Task_Templates");
		return new Join(baseTable,refTable,baseColumns,refColumns, type);
	}


/**
	 * Join from Workflow_Templates to Task_Templates on WORKFLOW_TEMPLATE_ID
	 * @return Join
	 */
	public static Join getWorkflowTemplateIdJoin(int type){
		// Both tables use the same column name, WORKFLOW_TEMPLATE_ID, so only the table order
		// differs between this join and its reversed form.
		String[] baseColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		return new Join("Workflow_Templates","Task_Templates",baseColumns,refColumns, type);
	}

	/**
	 * Join from Task_Templates to Workflow_Templates on WORKFLOW_TEMPLATE_ID
	 * @return Join
	 */
	public static Join getReversedWorkflowTemplateIdJoin(int type){
		String[] baseColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		return new Join("Task_Templates","Workflow_Templates",baseColumns,refColumns, type);
	}

	/**
	 * Join from Workflow_Templates to Task_Templates on WORKFLOW_TEMPLATE_ID with table aliases
	 * @return Join
	 */
	public static Join getWorkflowTemplateIdJoin(int type,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		// Alias fallback works as in the Templates joins, where null or empty means no alias.
		Table baseTable=baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Workflow_Templates",baseTableAlias):new Table("Workflow_Templates");
		Table refTable=refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Task_Templates",refTableAlias):new Table("Task_Templates");
		return new Join(baseTable,refTable,baseColumns,refColumns, type);
	}

	/**
	 * Join from Task_Templates to Workflow_Templates on WORKFLOW_TEMPLATE_ID with table aliases
	 * @return Join
	 */
	public static Join getReversedWorkflowTemplateIdJoin(int type,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		// Here baseTableAlias applies to Task_Templates and refTableAlias to Workflow_Templates,
		// mirroring the reversed Templates join.
		Table refTable=refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Workflow_Templates",refTableAlias):new Table("Workflow_Templates");
		Table baseTable=baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Task_Templates",baseTableAlias):new Table("Task_Templates");
		return new Join(baseTable,refTable,baseColumns,refColumns, type);
	}

}
