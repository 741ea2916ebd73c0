/*
 * Holds one row of the Bool_Task_To_Bool table as a bean with two Long columns:
 * BOOLEAN_EXPRESSION_ID, the sole primary key, and TASK_TEMPLATE_ID. Values arrive through
 * update(Row) or update(EntityRow). updateRelations then looks up the referenced
 * Boolean_Expressions and Task_Templates entities in the parent data set and records the links
 * there, so the parent data set must be set before that call. Static factories build BeanPredicate
 * filters and Join objects, and evaluate applies the same operator codes in memory. Equality and
 * hashing use only the primary key, and the Externalizable methods write both columns with a
 * one-byte null marker.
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
 * Entity class for the table : Bool_Task_To_Bool
 */
public class Bool_Task_To_Bool implements Entity ,Externalizable
{
	
	static final long serialVersionUID = 1938919261L;
	/**
	 * Cached hash code, where -1 means not yet computed. The cache is not refreshed when
	 * booleanExpressionId changes later, so the id should be set before the object is used as a
	 * hash key.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this entity. updateRelations resolves foreign keys through it. It stays
	 * null after the no-arg constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-arg constructor, which Java serialization requires for an Externalizable class.
	 * The parent data set stays null.
	 */
	public Bool_Task_To_Bool(){
		this.hashCode = -1;
	}
	public Bool_Task_To_Bool(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two column values. The resolved beans are not copied, so the copy needs its
	 * own updateRelations call to be linked again.
	 */
	public Bool_Task_To_Bool(EntityDataSet parentDataSet, Bool_Task_To_Bool bool_Task_To_Bool) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.booleanExpressionId = bool_Task_To_Bool.getBooleanExpressionId();
		this.taskTemplateId = bool_Task_To_Bool.getTaskTemplateId();
	}

	/**
	 * Lookup key built from BOOLEAN_EXPRESSION_ID alone, with its hash fixed at construction. For
	 * example, id 5 gives Long.hashCode(5) = 5. That differs from the entity's own hashCode, which
	 * would be 4 for the same id.
	 */
	public static class BoolTaskToBoolEntityKey implements EntityKey {
		private final int hashCode;
		private final long booleanExpressionId;

		public BoolTaskToBoolEntityKey(long booleanExpressionId)
		{
			this.booleanExpressionId = booleanExpressionId;
			this.hashCode = Long.hashCode(booleanExpressionId);
		}

		@Override
		public boolean equals(Object object) {
			if(this == object) return true;
			// Comparing getClass rather than using instanceof means a key never equals an instance
			// of a subclass.
			if(object == null || getClass() != object.getClass()) return false;

			BoolTaskToBoolEntityKey passedEntityKey = (BoolTaskToBoolEntityKey)object;
			if(this.booleanExpressionId != passedEntityKey.booleanExpressionId) return false;
			return true;
		}

		@Override
		public int hashCode()
		{
			return this.hashCode;
		}

		@Override
		public String toString() {
			// Produces the bracketed id, e.g. "[42]".
			StringBuilder stringBuilder = new StringBuilder("[");
			stringBuilder = stringBuilder.append(this.booleanExpressionId);
			stringBuilder =  stringBuilder.append("]");
			return stringBuilder.toString();
		}
	}

	/**
	 * Returns a new instance through the copy constructor, attached to the given data set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Bool_Task_To_Bool(parentDataSet , this);
	}

	public String getTableNameInDataBase()
	{
		return "Bool_Task_To_Bool";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	public Entity.EntityKey getPrimaryKey() {
		// The field is unboxed to a long, so booleanExpressionId must be non-null here or a
		// NullPointerException is thrown.
		return new BoolTaskToBoolEntityKey(this.booleanExpressionId);
	}

	public Row getRowWithPK() {
		Row row = new Row("Bool_Task_To_Bool");
		row.set("BOOLEAN_EXPRESSION_ID",this.booleanExpressionId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column BOOLEAN_EXPRESSION_IDColumn = new Column("Bool_Task_To_Bool", "BOOLEAN_EXPRESSION_ID");
		// Uses comparator code 0, the same code that booleanExpressionIdEqual passes and that
		// evaluate treats as equality.
		pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn, this.booleanExpressionId,0);
		return pkCriteria;
	}

		/**
		 * Only BOOLEAN_EXPRESSION_ID is a key column; isPrimaryKey and getPKColumnDetails read
		 * this array.
		 */
		private static String[] pkColumns = {"BOOLEAN_EXPRESSION_ID"};
		private Long booleanExpressionId;
		private Long taskTemplateId;
		private Boolean_Expressions booleanExpressionIdBean;
		private Task_Templates taskTemplateIdBean;
		public static String[] getPKColumnDetails()
		{
			return Bool_Task_To_Bool.pkColumns;			
		}
	/**
	 * Method to identify if a particular column is part of primary key
	 */
		public static boolean isPrimaryKey(String...keys) {
			// Returns true only if every name given is in pkColumns, matched case-sensitively.
			// isPrimaryKey("TASK_TEMPLATE_ID") is false, and a call with no arguments skips the
			// loop and returns true.
			for (int i=0;i<keys.length;i++)
				if (!ArrayUtils.contains(pkColumns,keys[i]))
					return false;
			return true;
		}
	/**
	 * Method to retrieve the value of a column in the table Bool_Task_To_Bool
	 */
	public Object get(String columnName)
	{
	// Exact, case-sensitive column names. An unknown name returns null, the same result as a
	// column whose value is null.
	if("BOOLEAN_EXPRESSION_ID".equals(columnName))
	return this.getBooleanExpressionId();
	if("TASK_TEMPLATE_ID".equals(columnName))
	return this.getTaskTemplateId();
		return null;
	}
	/**
	*  Method to set value of BOOLEAN_EXPRESSION_ID in Bool_Task_To_Bool
	*/
	public void setBooleanExpressionId(Long booleanExpressionId_){
		this.booleanExpressionId = booleanExpressionId_;
	}
	/**
	*  Method to retrieve the existing value of BOOLEAN_EXPRESSION_ID in Bool_Task_To_Bool
	*/
	public Long getBooleanExpressionId(){
		return this.booleanExpressionId;
	}
	/**
	*  Method to set value of TASK_TEMPLATE_ID in Bool_Task_To_Bool
	*/
	public void setTaskTemplateId(Long taskTemplateId_){
		this.taskTemplateId = taskTemplateId_;
	}
	/**
	*  Method to retrieve the existing value of TASK_TEMPLATE_ID in Bool_Task_To_Bool
	*/
	public Long getTaskTemplateId(){
		return this.taskTemplateId;
	}
	/**
	*  Method to set value to Boolean_Expressions bean in Bool_Task_To_Bool
	*/
	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean){
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}
	/**
	*  Method to retrieve the existing value of Boolean_Expressions bean in Bool_Task_To_Bool
	*/
	public Boolean_Expressions getBooleanExpressionIdBean(){
		return this.booleanExpressionIdBean;
	}
	/**
	*  Method to set value to Task_Templates bean in Bool_Task_To_Bool
	*/
	public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean){
		this.taskTemplateIdBean = taskTemplateIdBean;
	}
	/**
	*  Method to retrieve the existing value of Task_Templates bean in Bool_Task_To_Bool
	*/
	public Task_Templates getTaskTemplateIdBean(){
		return this.taskTemplateIdBean;
	}


	public static Predicate getPKPredicate(Long booleanExpressionId){
		// Wraps the single key predicate in an all-of predicate, so the result matches only rows
		// whose BOOLEAN_EXPRESSION_ID equals the argument.
		return PredicateUtils.allPredicate(new Predicate[]{Bool_Task_To_Bool.booleanExpressionIdEqual(booleanExpressionId)});
	}

	/**
	 * Method to set value for the fields using a ROW object.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves the fields as they were.
		if(row == null)
		{
			return;
		}

		// Checks against the row's original table name, so a row from a different table is
		// rejected before any field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Both values are cast to Long, so a column holding another type throws
		// ClassCastException.
		this.setBooleanExpressionId(((Long)row.get("BOOLEAN_EXPRESSION_ID")));
		this.setTaskTemplateId(((Long)row.get("TASK_TEMPLATE_ID")));
	}
	/**
	 * Method to set value for the fields using a Entity row object.
	 */
	public void update(EntityRow entityRow) throws SQLException {
		if (entityRow == null) {
			return;
		}
		if (!entityRow.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Index 0 is BOOLEAN_EXPRESSION_ID and index 1 is TASK_TEMPLATE_ID. When only some values
		// are present, only those fields are overwritten and the other keeps its earlier value.
		if (entityRow.allColumnValuesPresent()) {
			this.setBooleanExpressionId((Long)entityRow.get(0));
			this.setTaskTemplateId((Long)entityRow.get(1));
		}
		else {
			if (entityRow.isColumnValuePresent(0)) {
				this.setBooleanExpressionId((Long)entityRow.get(0));
			}
			if (entityRow.isColumnValuePresent(1)) {
				this.setTaskTemplateId((Long)entityRow.get(1));
			}
		}
	}
	/**
	 * Method to update the entity of this entity's relations
	 */
	public void updateRelations()
	{
		
		// Resolves each foreign key to an entity in the parent data set. When the target column is
		// that table's primary key, a direct key lookup is used; otherwise an equality predicate
		// searches the data set. A null id or a missing match leaves the current bean in place.
		Boolean_Expressions boolTaskToBoolFkEntity = null;
		if(booleanExpressionId != null)
		{
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(this.booleanExpressionId);
				// Needs parentDataSet to be non-null here; otherwise a NullPointerException is
				// thrown.
				boolTaskToBoolFkEntity = (Boolean_Expressions)this.parentDataSet.getEntity("Boolean_Expressions", key);
			}
			else
			{
				BeanPredicate boolTaskToBoolFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(this.booleanExpressionId);
				boolTaskToBoolFkEntity = (Boolean_Expressions)this.parentDataSet.getEntity(boolTaskToBoolFkPredicate);
			}
		}
		if(boolTaskToBoolFkEntity != null)
		{
			this.setBooleanExpressionIdBean(boolTaskToBoolFkEntity);
			// Records the link under the column name, which lets the data set find this row from
			// its Boolean_Expressions parent.
			this.parentDataSet.updateRelationIndex(boolTaskToBoolFkEntity,this,"BOOLEAN_EXPRESSION_ID");
		}
		
		// Same resolution as above, applied to TASK_TEMPLATE_ID and Task_Templates.
		Task_Templates boolTaskToBoolFk2Entity = null;
		if(taskTemplateId != null)
		{
			if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
			{
				Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(this.taskTemplateId);
				boolTaskToBoolFk2Entity = (Task_Templates)this.parentDataSet.getEntity("Task_Templates", key);
			}
			else
			{
				BeanPredicate boolTaskToBoolFk2Predicate = Task_Templates.taskTemplateIdEqual(this.taskTemplateId);
				boolTaskToBoolFk2Entity = (Task_Templates)this.parentDataSet.getEntity(boolTaskToBoolFk2Predicate);
			}
		}
		if(boolTaskToBoolFk2Entity != null)
		{
			this.setTaskTemplateIdBean(boolTaskToBoolFk2Entity);
			// Registers the link under TASK_TEMPLATE_ID, alongside the BOOLEAN_EXPRESSION_ID link
			// above.
			this.parentDataSet.updateRelationIndex(boolTaskToBoolFk2Entity,this,"TASK_TEMPLATE_ID");
		}
	}
	/**
	 * Method to handle predicate evaluation
	 */

	 public boolean evaluate(String fieldName, Object fieldValue,int opCode)
	  {
	    if("BOOLEAN_EXPRESSION_ID".equals(fieldName)) 
	    {
	     switch(opCode)
	     {
	       case 0:
	       return BeanPredicateUtil.equal(getBooleanExpressionId(), fieldValue);
	       case 1:
	       return BeanPredicateUtil.notEqual(getBooleanExpressionId(), fieldValue);
	       case 4:
	       return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(), (Long)fieldValue);
	       case 5:
	       return BeanPredicateUtil.greaterThan(getBooleanExpressionId(), (Long)fieldValue);
	       case 6:
	       return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(), (Long)fieldValue);
	       case 7:
	       return BeanPredicateUtil.lessThan(getBooleanExpressionId(), (Long)fieldValue);
	       case 8:
	       return BeanPredicateUtil.in(getBooleanExpressionId(),(Collection)fieldValue);
	       case 9:
	       return BeanPredicateUtil.notIn(getBooleanExpressionId(),(Collection)fieldValue);
	     }
	    }
	    else if("TASK_TEMPLATE_ID".equals(fieldName)) 
	    {
	     switch(opCode)
	     {
	       case 0:
	       return BeanPredicateUtil.equal(getTaskTemplateId(), fieldValue);
	       case 1:
	       return BeanPredicateUtil.notEqual(getTaskTemplateId(), fieldValue);
	       case 4:
	       return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long)fieldValue);
	       case 5:
	       return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long)fieldValue);
	       case 6:
	       return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long)fieldValue);
	       case 7:
	       return BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long)fieldValue);
	       case 8:
	       return BeanPredicateUtil.in(getTaskTemplateId(),(Collection)fieldValue);
	       case 9:
	       return BeanPredicateUtil.notIn(getTaskTemplateId(),(Collection)fieldValue);
	     }
	    }
	    return false;
	  }

	/**
	 * Compares only booleanExpressionId, and two null ids count as equal. TASK_TEMPLATE_ID is
	 * ignored, so rows (1,2) and (1,3) are equal. This matches hashCode and the primary key.
	 */
	public boolean equals(Object oth){
		if(oth != null)
		{
			if(this == oth)
			{
				return true;
			}
			else if(oth instanceof Bool_Task_To_Bool)
			{
				boolean isListEqual = true;
				Bool_Task_To_Bool bean = (Bool_Task_To_Bool)oth;
				boolean isBooleanExpressionIdEqual = true;
				boolean isPassedBooleanExpressionIdNull = bean.getBooleanExpressionId() == null;
				boolean isThisBooleanExpressionIdNull = this.booleanExpressionId == null;
				if(!isPassedBooleanExpressionIdNull && !isThisBooleanExpressionIdNull)
				{
					if(!bean.getBooleanExpressionId().equals(this.booleanExpressionId))
					{
						isBooleanExpressionIdEqual=false;
					}
				}
				else if(isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull)
				{
					isBooleanExpressionIdEqual=false;
				}

				isListEqual = isListEqual && isBooleanExpressionIdEqual;
				return isListEqual;
			}
		}
		return false;
	}
	/**
	 * Adds the id's hash to the initial -1, so id 5 yields 4. A null id leaves -1 and tries again
	 * on the next call. Id 0 also yields -1, which simply recomputes to the same value.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1 && this.booleanExpressionId != null)
		{
			this.hashCode += this.booleanExpressionId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Produces, for example, "Bool_Task_To_Bool={BOOLEAN_EXPRESSION_ID=7,TASK_TEMPLATE_ID=null}".
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getBooleanExpressionId());
		sb.append(comma);
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTaskTemplateId());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes each field in column order as one marker byte, 'p' for null or 's' followed by an
	 * 8-byte long. The output is 2 to 18 bytes, and readExternal must read the fields in this same
	 * order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.booleanExpressionId == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.booleanExpressionId);
		}
		if(this.taskTemplateId == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.taskTemplateId);
		}
	}
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' means a long follows. On a null marker the field is left
		// unset. The parent data set and the resolved beans are not restored.
		if(in.readByte()!='p')
		{
			this.booleanExpressionId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.taskTemplateId = in.readLong();
		}
	}

	/**
	 * Factory predicates tie each column to the opcode that evaluate interprets: 0 equal, 1 not
	 * equal, 4 to 7 the range comparisons, 8 and 9 in and not in.
	 */
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId) {
		return new BeanPredicate("Bool_Task_To_Bool", "BOOLEAN_EXPRESSION_ID", booleanExpressionId,0);
	}

	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId) {
		return new BeanPredicate("Bool_Task_To_Bool", "BOOLEAN_EXPRESSION_ID", booleanExpressionId,4);
	}

	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId) {
		return new BeanPredicate("Bool_Task_To_Bool", "BOOLEAN_EXPRESSION_ID", booleanExpressionId,5);
	}

	/**
	 * The in and not-in variants take a List, which evaluate later treats as a Collection.
	 */
	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId) {
		return new BeanPredicate("Bool_Task_To_Bool", "BOOLEAN_EXPRESSION_ID", booleanExpressionId,8);
	}

	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId) {
		return new BeanPredicate("Bool_Task_To_Bool", "BOOLEAN_EXPRESSION_ID", booleanExpressionId,6);
	}

	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId) {
		return new BeanPredicate("Bool_Task_To_Bool", "BOOLEAN_EXPRESSION_ID", booleanExpressionId,7);
	}

	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId) {
		return new BeanPredicate("Bool_Task_To_Bool", "BOOLEAN_EXPRESSION_ID", booleanExpressionId,1);
	}

	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId) {
		return new BeanPredicate("Bool_Task_To_Bool", "BOOLEAN_EXPRESSION_ID", booleanExpressionId,9);
	}

	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId) {
		return new BeanPredicate("Bool_Task_To_Bool", "TASK_TEMPLATE_ID", taskTemplateId,0);
	}

	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId) {
		return new BeanPredicate("Bool_Task_To_Bool", "TASK_TEMPLATE_ID", taskTemplateId,4);
	}

	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId) {
		return new BeanPredicate("Bool_Task_To_Bool", "TASK_TEMPLATE_ID", taskTemplateId,5);
	}

	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId) {
		return new BeanPredicate("Bool_Task_To_Bool", "TASK_TEMPLATE_ID", taskTemplateId,8);
	}

	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId) {
		return new BeanPredicate("Bool_Task_To_Bool", "TASK_TEMPLATE_ID", taskTemplateId,6);
	}

	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId) {
		return new BeanPredicate("Bool_Task_To_Bool", "TASK_TEMPLATE_ID", taskTemplateId,7);
	}

	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId) {
		return new BeanPredicate("Bool_Task_To_Bool", "TASK_TEMPLATE_ID", taskTemplateId,1);
	}

	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId) {
		return new BeanPredicate("Bool_Task_To_Bool", "TASK_TEMPLATE_ID", taskTemplateId,9);
	}

	/**
	 * Joins Boolean_Expressions as the base table to this table on the same-named
	 * BOOLEAN_EXPRESSION_ID column. The reversed form below swaps the two tables.
	 */
	public static Join getBooleanExpressionIdJoin( int joinType)
	{
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		return new Join("Boolean_Expressions", "Bool_Task_To_Bool", baseColumns, refColumns, joinType);

	}

	public static Join getReversedBooleanExpressionIdJoin( int joinType)
	{
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		return new Join("Bool_Task_To_Bool", "Boolean_Expressions", baseColumns, refColumns, joinType);

	}

	/**
	 * A null or empty alias falls back to an unaliased Table for that side, so either alias can be
	 * given alone.
	 */
	public static Join getBooleanExpressionIdJoin( int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		Table baseTable = ((baseTableAlias != null) && !baseTableAlias.isEmpty())?new Table("Boolean_Expressions", baseTableAlias) : new Table("Boolean_Expressions");
		Table refTable = ((refTableAlias != null) && !refTableAlias.isEmpty()) ? new Table("Bool_Task_To_Bool", refTableAlias) : new Table("Bool_Task_To_Bool");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);

	}

	public static Join getReversedBooleanExpressionIdJoin( int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		Table refTable = ((refTableAlias != null) && !refTableAlias.isEmpty()) ? new Table("Boolean_Expressions", refTableAlias) : new Table("Boolean_Expressions");
		Table baseTable = ((baseTableAlias != null) && !baseTableAlias.isEmpty()) ? new Table("Bool_Task_To_Bool", baseTableAlias) : new Table("Bool_Task_To_Bool");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);

	}

	/**
	 * Joins Task_Templates as the base table to this table on TASK_TEMPLATE_ID. The reversed form
	 * makes this table the base.
	 */
	public static Join getTaskTemplateIdJoin( int joinType)
	{
		String[] baseColumns = { "TASK_TEMPLATE_ID" };
		String[] refColumns = { "TASK_TEMPLATE_ID" };
		return new Join("Task_Templates", "Bool_Task_To_Bool", baseColumns, refColumns, joinType);

	}

	public static Join getReversedTaskTemplateIdJoin( int joinType)
	{
		String[] refColumns = { "TASK_TEMPLATE_ID" };
		String[] baseColumns = { "TASK_TEMPLATE_ID" };
		return new Join("Bool_Task_To_Bool", "Task_Templates", baseColumns, refColumns, joinType);

	}

	/**
	 * Same alias rule as the BOOLEAN_EXPRESSION_ID join: a null or empty alias gives the plain
	 * table.
	 */
	public static Join getTaskTemplateIdJoin( int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = { "TASK_TEMPLATE_ID" };
		String[] refColumns = { "TASK_TEMPLATE_ID" };
		Table baseTable = ((baseTableAlias != null) && !baseTableAlias.isEmpty()) ? new Table("Task_Templates", baseTableAlias) : new Table("Task_Templates");
		Table refTable = ((refTableAlias != null) && !refTableAlias.isEmpty())? new Table("Bool_Task_To_Bool", refTableAlias) : new Table("Bool_Task_To_Bool");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);

	}

	public static Join getReversedTaskTemplateIdJoin( int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = { "TASK_TEMPLATE_ID" };
		String[] baseColumns = { "TASK_TEMPLATE_ID" };
		Table refTable = ((refTableAlias != null) && !refTableAlias.isEmpty()) ? new Table("Task_Templates", refTableAlias) : new Table("Task_Templates");
		Table baseTable = ((baseTableAlias != null) && !baseTableAlias.isEmpty())?new Table("Bool_Task_To_Bool", baseTableAlias) : new Table("Bool_Task_To_Bool");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);

	}



}
