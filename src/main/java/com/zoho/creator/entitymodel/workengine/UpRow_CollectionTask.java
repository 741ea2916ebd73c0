/*
 * Holds one row of the UpRow_CollectionTask table in memory: five column values keyed by
 * TASK_TEMPLATE_ID, plus four beans that point to the rows those values reference. Column values
 * come in through update(Row) or update(EntityRow), or through the setters. updateRelations, which
 * needs parentDataSet set, then resolves each foreign-key value to an entity in that data set and
 * records the link. evaluate checks one column against a value using numeric operator codes, and
 * the static BeanPredicate factories build predicates with those same codes. The Join builders
 * pair this table's foreign-key columns with the referenced tables for queries. Equality, hashing
 * and the entity key depend on taskTemplateId alone, and only the five column values are
 * serialized.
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
 * Because the class implements Externalizable, serialization goes only through writeExternal and
 * readExternal, and deserialization needs the public no-arg constructor below.
 */
public class UpRow_CollectionTask implements Entity, Externalizable {

	/**
	 * Java serialization still checks this value for Externalizable classes, so changing it makes
	 * streams written with the old value unreadable.
	 */
	static final long serialVersionUID = -979535537L;

	/**
	 * Deserialization builds the object through this constructor and then calls readExternal.
	 * parentDataSet stays null until setParentDataSet is called, so updateRelations cannot run
	 * before then.
	 */
	public UpRow_CollectionTask() {
		hashCode = -1;
	}
	
	public UpRow_CollectionTask(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the five column values from source. The resolved beans are not carried over, so
	 * updateRelations has to run against the new data set to fill them. hashCode is reset to -1 so
	 * the copy computes its own hash.
	 */
	public UpRow_CollectionTask(EntityDataSet parentDataSet, UpRow_CollectionTask source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		taskTemplateId = source.getTaskTemplateId();
		templateId = source.getTemplateId();
		variableName = source.getVariableName();
		indexExpressionId = source.getIndexExpressionId();
		collExpressionId = source.getCollExpressionId();
	}

	/**
	 * A value key for lookups by primary key. It holds the id as a primitive long, so constructing
	 * it with a null Long throws NullPointerException on unboxing.
	 */
	public static class UpRowCollectionTaskEntityKey implements EntityKey{
		
		private final long taskTemplateId;
		private final int hashCode;
		
		public UpRowCollectionTaskEntityKey(long taskTemplateId) {
			this.taskTemplateId = taskTemplateId;
			// The hash is computed once because the id cannot change. For example, 42L gives 42;
			// for values wider than 32 bits, the high and low halves are XORed together.
			this.hashCode = Long.hashCode(taskTemplateId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Comparing getClass() means a key of any other class, including a subclass, never
			// equals this one, even when it holds the same id.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			UpRowCollectionTaskEntityKey passedEntityKey = (UpRowCollectionTaskEntityKey) object;
			if (this.taskTemplateId != passedEntityKey.taskTemplateId) {
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode() {
			return this.hashCode;
		}
		
		@Override
		public String toString() {
			// For example, id 42 prints as "[42]".
			return "[" + this.taskTemplateId + "]";
		}
	}

	/**
	 * Returns a fresh entity bound to the given data set. Its relation beans are empty until
	 * updateRelations runs on it.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new UpRow_CollectionTask(parentDataSet, this);
	}

	public String getTableNameInDataBase()
    {
		return "UpRow_CollectionTask";
    }

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey()
	{
		// When taskTemplateId is null, unboxing it into the key's long parameter throws
		// NullPointerException, so set the id before asking for the key.
		return new UpRowCollectionTaskEntityKey(taskTemplateId);
	}

	/**
	 * Builds a Row for this table with only TASK_TEMPLATE_ID set. The other four columns are left
	 * unset in the row.
	 */
	public Row getRowWithPK() {
		Row row = new Row("UpRow_CollectionTask");
		row.set("TASK_TEMPLATE_ID", this.taskTemplateId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column TASK_TEMPLATE_IDColumn = new Column("UpRow_CollectionTask", "TASK_TEMPLATE_ID");
		// Operator 0 is the same code that evaluate treats as equality and that
		// taskTemplateIdEqual passes to BeanPredicate.
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, taskTemplateId, 0);
		return pkCriteria;
	}

	/**
	 * The primary key is the single column TASK_TEMPLATE_ID. isPrimaryKey and getPKColumnDetails
	 * both read this array.
	 */
	private static String[] pkColumns = { "TASK_TEMPLATE_ID" };
	private Long taskTemplateId;
	private Long templateId;
	private String variableName;
	private Long indexExpressionId;
	private Long collExpressionId;
	/**
	 * The four beans are set only by their setters or by updateRelations. They are not serialized,
	 * not copied by the copy constructor, and play no part in equals or hashCode.
	 */
	private Task_Templates taskTemplateIdBean;
	private Collection_Variables templateIdVariableNameBean;
	private Integral_Expressions indexExpressionIdBean;
	private Coll_Expressions collExpressionIdBean;

	/**
	 * -1 marks "not computed yet"; hashCode() fills it in once from taskTemplateId.
	 */
	private int hashCode = -1;
	/**
	 * The data set that updateRelations searches for referenced entities and whose relation index
	 * it updates. It is not serialized.
	 */
	private EntityDataSet parentDataSet;

	public static String[] getPKColumnDetails() {
		// Returns the same static array that isPrimaryKey checks, so changing an element here
		// changes that check for every caller.
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is in pkColumns. For example, ("TASK_TEMPLATE_ID")
	 * gives true, while ("TASK_TEMPLATE_ID", "TEMPLATE_ID") gives false at the second name. An
	 * empty argument list skips the loop and gives true.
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
	 * Matches column names exactly and case-sensitively. An unknown name returns null, which looks
	 * the same as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("TASK_TEMPLATE_ID".equals(columnName)) return getTaskTemplateId();
		if("TEMPLATE_ID".equals(columnName)) return getTemplateId();
		if("VARIABLE_NAME".equals(columnName)) return getVariableName();
		if("INDEX_EXPRESSION_ID".equals(columnName)) return getIndexExpressionId();
		if("COLL_EXPRESSION_ID".equals(columnName)) return getCollExpressionId();
		return null;
	}

	public void setTaskTemplateId(Long taskTemplateId)
	{
		this.taskTemplateId = taskTemplateId;
	}

	public Long getTaskTemplateId()
	{
		return this.taskTemplateId;
	}

	public void setTemplateId(Long templateId)
	{
		this.templateId = templateId;
	}

	public Long getTemplateId()
	{
		return this.templateId;
	}

	public void setVariableName(String variableName)
	{
		this.variableName = variableName;
	}

	public String getVariableName()
	{
		return this.variableName;
	}

	public void setIndexExpressionId(Long indexExpressionId)
	{
		this.indexExpressionId = indexExpressionId;
	}

	public Long getIndexExpressionId()
	{
		return this.indexExpressionId;
	}

	public void setCollExpressionId(Long collExpressionId)
	{
		this.collExpressionId = collExpressionId;
	}

	public Long getCollExpressionId()
	{
		return this.collExpressionId;
	}

	public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
	{
		this.taskTemplateIdBean = taskTemplateIdBean;
	}

	public Task_Templates getTaskTemplateIdBean()
	{
		return this.taskTemplateIdBean;
	}

	public void setTemplateIdVariableNameBean(Collection_Variables templateIdVariableNameBean)
	{
		this.templateIdVariableNameBean = templateIdVariableNameBean;
	}

	public Collection_Variables getTemplateIdVariableNameBean()
	{
		return this.templateIdVariableNameBean;
	}

	public void setIndexExpressionIdBean(Integral_Expressions indexExpressionIdBean)
	{
		this.indexExpressionIdBean = indexExpressionIdBean;
	}

	public Integral_Expressions getIndexExpressionIdBean()
	{
		return this.indexExpressionIdBean;
	}

	public void setCollExpressionIdBean(Coll_Expressions collExpressionIdBean)
	{
		this.collExpressionIdBean = collExpressionIdBean;
	}

	public Coll_Expressions getCollExpressionIdBean()
	{
		return this.collExpressionIdBean;
	}

    /**
     * The single equality predicate is used here as a commons-collections Predicate and wrapped in
     * an all-of combination, so the result is true only when TASK_TEMPLATE_ID equals the given id.
     */
    public static Predicate getPKPredicate(Long taskTemplateId)
    {
		Predicate[] predicateArray = new Predicate[1];
		predicateArray[0] = taskTemplateIdEqual(taskTemplateId);
		return PredicateUtils.allPredicate(predicateArray);
	}

	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged.
		if(row == null) return;
		// The check uses the row's original table name, so any other table is rejected with
		// IllegalArgumentException before any field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) throw new IllegalArgumentException("Tablenames do not match");
		// Every column is overwritten, including with null when the row has no value. A value that
		// is not a Long (or a String for VARIABLE_NAME) fails the cast with ClassCastException,
		// and fields assigned before that point keep their new values.
		setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
		setTemplateId((Long)row.get("TEMPLATE_ID"));
		setVariableName((String)row.get("VARIABLE_NAME"));
		setIndexExpressionId((Long)row.get("INDEX_EXPRESSION_ID"));
		setCollExpressionId((Long)row.get("COLL_EXPRESSION_ID"));
	}

    /**
     * Reads columns by position: 0 TASK_TEMPLATE_ID, 1 TEMPLATE_ID, 2 VARIABLE_NAME, 3
     * INDEX_EXPRESSION_ID, 4 COLL_EXPRESSION_ID. That is the same order used by get and toString.
     */
    public void update(EntityRow row) throws SQLException {
        if (row == null) return;
        if (!row.getTableName().equals(getTableNameInDataBase())) throw new IllegalArgumentException("Table names do not match");
        // When all five values are present, they are assigned directly without checking each
        // position.
        if (row.allColumnValuesPresent()) {
        	setTaskTemplateId((Long)row.get(0));
        	setTemplateId((Long)row.get(1));
        	setVariableName((String)row.get(2));
        	setIndexExpressionId((Long)row.get(3));
        	setCollExpressionId((Long)row.get(4));
        } else {
        	// For a partial row, positions without a value leave the current field untouched. For
        	// example, a row holding only position 2 changes variableName alone and keeps the
        	// other four.
        	if (row.isColumnValuePresent(0)) {
        		setTaskTemplateId((Long)row.get(0));
        	}
        	if (row.isColumnValuePresent(1)) {
        		setTemplateId((Long)row.get(1));
        	}
        	if (row.isColumnValuePresent(2)) {
        		setVariableName((String)row.get(2));
        	}
        	if (row.isColumnValuePresent(3)) {
        		setIndexExpressionId((Long)row.get(3));
        	}
        	if (row.isColumnValuePresent(4)) {
        		setCollExpressionId((Long)row.get(4));
        	}
        }
	}

    /**
     * Handles four foreign keys the same way. If the key value is non-null, it looks up the
     * referenced entity in parentDataSet. If one is found, it stores it in the matching bean and
     * registers the link in the relation index. If none is found or the key is null, the old bean
     * value stays as it was and is not cleared.
     */
    public void updateRelations()
    {
		Task_Templates uprowCollectiontaskFkEntity = null;
		if(taskTemplateId != null)
		{
			// When the referenced column is that table's whole primary key, a direct lookup by
			// entity key is used. Otherwise the data set is searched with an equality predicate.
			if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")) 
			{
				Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(this.taskTemplateId);
				// parentDataSet must be set here; it is still null after the no-arg constructor or
				// readExternal until setParentDataSet is called.
				uprowCollectiontaskFkEntity = (Task_Templates) this.parentDataSet.getEntity("Task_Templates", key);
			}
			else 
			{
				BeanPredicate uprowCollectiontaskFkPredicate = Task_Templates.taskTemplateIdEqual(taskTemplateId);
				uprowCollectiontaskFkEntity = (Task_Templates) this.parentDataSet.getEntity(uprowCollectiontaskFkPredicate);
			}
		}
		if(uprowCollectiontaskFkEntity != null)
		{
			this.setTaskTemplateIdBean(uprowCollectiontaskFkEntity);
			// Records that this entity references the found entity through TASK_TEMPLATE_ID, under
			// the data set's index for that column.
			parentDataSet.updateRelationIndex(uprowCollectiontaskFkEntity, this, "TASK_TEMPLATE_ID");
		}
		Collection_Variables uprowCollectiontaskFk1Entity = null;
		// This is a composite reference, so it is resolved only when both templateId and
		// variableName are non-null. If either one is null, the lookup is skipped.
		if(templateId != null && variableName != null)
		{
			if(Collection_Variables.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME")) 
			{
				Collection_Variables.CollectionVariablesEntityKey key = new Collection_Variables.CollectionVariablesEntityKey(this.templateId,this.variableName);
				uprowCollectiontaskFk1Entity = (Collection_Variables)this.parentDataSet.getEntity("Collection_Variables", key);
			}
			else 
			{
				// The search matches only a row where both columns are equal, through an all-of
				// predicate over the two equality tests.
				BeanPredicate uprowCollectiontaskFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Collection_Variables.templateIdEqual(templateId),Collection_Variables.variableNameEqual(variableName)});
				uprowCollectiontaskFk1Entity = (Collection_Variables) this.parentDataSet.getEntity(uprowCollectiontaskFk1Predicate);
			}
		}
		if(uprowCollectiontaskFk1Entity != null)
		{
			this.setTemplateIdVariableNameBean(uprowCollectiontaskFk1Entity);
			// The link is indexed under both column names, in the same order as the join columns.
			parentDataSet.updateRelationIndex(uprowCollectiontaskFk1Entity, this, "TEMPLATE_ID", "VARIABLE_NAME");
		}
		Integral_Expressions uprowCollectiontaskFk2Entity = null;
		if(indexExpressionId != null)
		{
			// The value of INDEX_EXPRESSION_ID is matched against Integral_Expressions' own
			// INTEGRAL_EXPRESSION_ID column, the same pairing the index-expression joins use.
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")) 
			{
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(this.indexExpressionId);
				uprowCollectiontaskFk2Entity = (Integral_Expressions)this.parentDataSet.getEntity("Integral_Expressions", key);
			}
			else 
			{
				BeanPredicate uprowCollectiontaskFk2Predicate = Integral_Expressions.integralExpressionIdEqual(indexExpressionId);
				uprowCollectiontaskFk2Entity = (Integral_Expressions) this.parentDataSet.getEntity(uprowCollectiontaskFk2Predicate);
			}
		}
		if(uprowCollectiontaskFk2Entity != null)
		{
			this.setIndexExpressionIdBean(uprowCollectiontaskFk2Entity);
			parentDataSet.updateRelationIndex(uprowCollectiontaskFk2Entity, this, "INDEX_EXPRESSION_ID");
		}
		Coll_Expressions uprowCollectiontaskFk3Entity = null;
		if(collExpressionId != null)
		{
			// Resolves COLL_EXPRESSION_ID against the same-named column of Coll_Expressions.
			if(Coll_Expressions.isPrimaryKey("COLL_EXPRESSION_ID")) 
			{
				Coll_Expressions.CollExpressionsEntityKey key = new Coll_Expressions.CollExpressionsEntityKey(this.collExpressionId);
				uprowCollectiontaskFk3Entity = (Coll_Expressions)this.parentDataSet.getEntity("Coll_Expressions", key);
			}
			else 
			{
				BeanPredicate uprowCollectiontaskFk3Predicate = Coll_Expressions.collExpressionIdEqual(collExpressionId);
				uprowCollectiontaskFk3Entity = (Coll_Expressions) this.parentDataSet.getEntity(uprowCollectiontaskFk3Predicate);
			}
		}
		if(uprowCollectiontaskFk3Entity != null)
		{
			this.setCollExpressionIdBean(uprowCollectiontaskFk3Entity);
			// Registers the link under COLL_EXPRESSION_ID, the last of the four references.
			parentDataSet.updateRelationIndex(uprowCollectiontaskFk3Entity, this, "COLL_EXPRESSION_ID");
		}
	}

    /**
     * Tests one column against value using operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=,
     * 7 <, 8 in, 9 not in. The static factories below pass these same codes. Codes 2 and 3 have no
     * case and give false. The value must match the column's type, or a Collection for codes 8 and
     * 9; otherwise the cast throws ClassCastException.
     */
    public boolean evaluate(String columnName, Object value, int operator)
    {
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				// Equality and inequality pass value through without a cast, so a mismatched type
				// reaches BeanPredicateUtil as it is rather than failing here.
				return BeanPredicateUtil.equal(getTaskTemplateId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getTaskTemplateId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long)value);
				case 8:
				return BeanPredicateUtil.in(getTaskTemplateId(), (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getTaskTemplateId(), (Collection)value);
			}
		}
		else if("TEMPLATE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getTemplateId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getTemplateId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getTemplateId(), (Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getTemplateId(), (Long)value);
				case 8:
				return BeanPredicateUtil.in(getTemplateId(), (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getTemplateId(), (Collection)value);
			}
		}
		else if("VARIABLE_NAME".equals(columnName))
		{
			// Only VARIABLE_NAME also accepts the string operators: 10 starts with, 11 ends with,
			// 12 contains, 13 not contains. On the Long columns these codes fall through to false.
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getVariableName(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getVariableName(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getVariableName(), (String)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String)value);
				case 7:
				return BeanPredicateUtil.lessThan(getVariableName(), (String)value);
				case 8:
				return BeanPredicateUtil.in(getVariableName(), (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getVariableName(), (Collection)value);
				case 10:
				return BeanPredicateUtil.startsWith(getVariableName(), (String)value);
				case 11:
				return BeanPredicateUtil.endsWith(getVariableName(), (String)value);
				case 12:
				return BeanPredicateUtil.contains(getVariableName(), (String)value);
				case 13:
				return BeanPredicateUtil.notContains(getVariableName(), (String)value);
			}
		}
		else if("INDEX_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getIndexExpressionId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getIndexExpressionId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getIndexExpressionId(), (Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getIndexExpressionId(), (Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getIndexExpressionId(), (Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getIndexExpressionId(), (Long)value);
				case 8:
				return BeanPredicateUtil.in(getIndexExpressionId(), (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getIndexExpressionId(), (Collection)value);
			}
		}
		else if("COLL_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getCollExpressionId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getCollExpressionId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCollExpressionId(), (Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getCollExpressionId(), (Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCollExpressionId(), (Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getCollExpressionId(), (Long)value);
				case 8:
				return BeanPredicateUtil.in(getCollExpressionId(), (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getCollExpressionId(), (Collection)value);
			}
		}
		// Reached for an unknown column name, or for an operator that the column's switch does not
		// handle.
		return false;
    }

    @Override
    public boolean equals(Object object)
    {
    	// Identity is decided by taskTemplateId alone; the other four columns and the beans are
    	// ignored. Two entities with null ids are equal. Because the test is instanceof, a
    	// subclass instance can equal this one.
    	if(object == null) return false;
		if(this == object) return true;
		if(!(object instanceof UpRow_CollectionTask)) return false;
    	UpRow_CollectionTask passedUpRow_CollectionTask = (UpRow_CollectionTask)object;
		// Both-null counts as equal. Exactly one null counts as unequal. Both non-null compares
		// with Long.equals.
		boolean isPassedTaskTemplateIdNull = passedUpRow_CollectionTask.getTaskTemplateId() == null;
		boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
		if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)
		{
			if(!passedUpRow_CollectionTask.getTaskTemplateId().equals(this.taskTemplateId)) return false;
		}
		else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull) return false;
		return true;
    }

    @Override
    public int hashCode()
    {
		// The hash is computed once, as -1 plus the id's hash, and then kept. For example, id 5
		// stores 4, and a later setTaskTemplateId does not change it. With a null id, -1 is
		// returned and not stored, so the hash is computed once an id is set. An id whose hash is
		// 0 gives -1 and is recomputed on each call, with the same result.
		if(this.hashCode == -1 && this.taskTemplateId != null) this.hashCode+=this.taskTemplateId.hashCode();
		return this.hashCode;
    }

    @Override
    public String toString()
    {
		// Produces text such as
		// UpRow_CollectionTask={TASK_TEMPLATE_ID=5,TEMPLATE_ID=7,VARIABLE_NAME=x,INDEX_EXPRESSION_ID=null,COLL_EXPRESSION_ID=9}.
		// Null values print as "null".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTaskTemplateId());
		sb.append(comma);
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTemplateId());
		sb.append(comma);
		sb.append("VARIABLE_NAME");
		sb.append(equal);
		sb.append(getVariableName());
		sb.append(comma);
		sb.append("INDEX_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getIndexExpressionId());
		sb.append(comma);
		sb.append("COLL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getCollExpressionId());
		sb.append("}");
		return sb.toString();
    }

	/**
	 * Writes the five columns in a fixed order. Each column gets a marker byte, 'p' for null or
	 * 's' followed by the value. readExternal reads them back in exactly this order, so a field
	 * added or reordered here must be changed there too. The beans and parentDataSet are not
	 * written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
    {
		if(this.taskTemplateId == null) out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeLong(this.taskTemplateId);
		}
		if(this.templateId == null) out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeLong(this.templateId);
		}
		if(this.variableName == null) out.writeByte('p');
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded name is longer than 65535
			// bytes.
			out.writeUTF(this.variableName);
		}
		if(this.indexExpressionId == null) out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeLong(this.indexExpressionId);
		}
		if(this.collExpressionId == null) out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeLong(this.collExpressionId);
		}
	}

	/**
	 * Any marker other than 'p' is read as "value follows", and the value must be read with the
	 * same type it was written with. A column marked null keeps its current value, which is null
	 * after the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
		if(in.readByte() != 'p') this.taskTemplateId = in.readLong();
		if(in.readByte() != 'p') this.templateId = in.readLong();
		if(in.readByte() != 'p') this.variableName = in.readUTF();
		if(in.readByte() != 'p') this.indexExpressionId = in.readLong();
		if(in.readByte() != 'p') this.collExpressionId = in.readLong();
	}

    /**
     * Each factory builds a BeanPredicate on one column of this table. Its operator code matches
     * the evaluate switch: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in.
     */
    public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "TASK_TEMPLATE_ID", taskTemplateId, 0);
	}

    public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "TASK_TEMPLATE_ID", taskTemplateId, 4);
	}

    public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "TASK_TEMPLATE_ID", taskTemplateId, 5);
	}

    /**
     * The in and not-in factories take a List, which lines up with evaluate casting the value to
     * Collection for codes 8 and 9.
     */
    public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "TASK_TEMPLATE_ID", taskTemplateId, 8);
	}

    public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "TASK_TEMPLATE_ID", taskTemplateId, 6);
	}

    public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "TASK_TEMPLATE_ID",  taskTemplateId, 7);
	}

    public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "TASK_TEMPLATE_ID", taskTemplateId, 1);
	}

    public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "TASK_TEMPLATE_ID", taskTemplateId, 9);
	}

    public static BeanPredicate templateIdEqual(Long templateId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "TEMPLATE_ID", templateId, 0);
	}

    public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "TEMPLATE_ID", templateId, 4);
	}

    public static BeanPredicate templateIdGreaterThan(Long templateId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "TEMPLATE_ID", templateId, 5);
	}

    public static BeanPredicate templateIdIn(List<Long> templateId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "TEMPLATE_ID", templateId, 8);
	}

    public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "TEMPLATE_ID", templateId, 6);
	}

    public static BeanPredicate templateIdLessThan(Long templateId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "TEMPLATE_ID",  templateId, 7);
	}

    public static BeanPredicate templateIdNotEqual(Long templateId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "TEMPLATE_ID", templateId, 1);
	}

    public static BeanPredicate templateIdNotIn(List<Long> templateId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "TEMPLATE_ID", templateId, 9);
	}

    /**
     * Codes 10 to 13 exist only for VARIABLE_NAME, the one String column; evaluate handles them on
     * no other column.
     */
    public static BeanPredicate variableNameContains(String variableName)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "VARIABLE_NAME", variableName, 12);
	}

    public static BeanPredicate variableNameEndsWith(String variableName)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "VARIABLE_NAME", variableName, 11);
	}

    public static BeanPredicate variableNameNotContains(String variableName)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "VARIABLE_NAME", variableName, 13);
	}

    public static BeanPredicate variableNameStartsWith(String variableName)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "VARIABLE_NAME", variableName, 10);
	}

    public static BeanPredicate variableNameEqual(String variableName)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "VARIABLE_NAME", variableName, 0);
	}

    public static BeanPredicate variableNameIn(List<String> variableName)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "VARIABLE_NAME", variableName, 8);
	}

    public static BeanPredicate variableNameNotEqual(String variableName)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "VARIABLE_NAME", variableName, 1);
	}

    public static BeanPredicate variableNameNotIn(List<String> variableName)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "VARIABLE_NAME", variableName, 9);
	}

    public static BeanPredicate indexExpressionIdEqual(Long indexExpressionId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "INDEX_EXPRESSION_ID", indexExpressionId, 0);
	}

    public static BeanPredicate indexExpressionIdGreaterThanOrEqual(Long indexExpressionId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "INDEX_EXPRESSION_ID", indexExpressionId, 4);
	}

    public static BeanPredicate indexExpressionIdGreaterThan(Long indexExpressionId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "INDEX_EXPRESSION_ID", indexExpressionId, 5);
	}

    public static BeanPredicate indexExpressionIdIn(List<Long> indexExpressionId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "INDEX_EXPRESSION_ID", indexExpressionId, 8);
	}

    public static BeanPredicate indexExpressionIdLessThanOrEqual(Long indexExpressionId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "INDEX_EXPRESSION_ID", indexExpressionId, 6);
	}

    public static BeanPredicate indexExpressionIdLessThan(Long indexExpressionId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "INDEX_EXPRESSION_ID",  indexExpressionId, 7);
	}

    public static BeanPredicate indexExpressionIdNotEqual(Long indexExpressionId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "INDEX_EXPRESSION_ID", indexExpressionId, 1);
	}

    public static BeanPredicate indexExpressionIdNotIn(List<Long> indexExpressionId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "INDEX_EXPRESSION_ID", indexExpressionId, 9);
	}

    public static BeanPredicate collExpressionIdEqual(Long collExpressionId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "COLL_EXPRESSION_ID", collExpressionId, 0);
	}

    public static BeanPredicate collExpressionIdGreaterThanOrEqual(Long collExpressionId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "COLL_EXPRESSION_ID", collExpressionId, 4);
	}

    public static BeanPredicate collExpressionIdGreaterThan(Long collExpressionId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "COLL_EXPRESSION_ID", collExpressionId, 5);
	}

    public static BeanPredicate collExpressionIdIn(List<Long> collExpressionId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "COLL_EXPRESSION_ID", collExpressionId, 8);
	}

    public static BeanPredicate collExpressionIdLessThanOrEqual(Long collExpressionId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "COLL_EXPRESSION_ID", collExpressionId, 6);
	}

    public static BeanPredicate collExpressionIdLessThan(Long collExpressionId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "COLL_EXPRESSION_ID",  collExpressionId, 7);
	}

    public static BeanPredicate collExpressionIdNotEqual(Long collExpressionId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "COLL_EXPRESSION_ID", collExpressionId, 1);
	}

    public static BeanPredicate collExpressionIdNotIn(List<Long> collExpressionId)
    {
    	return new BeanPredicate("UpRow_CollectionTask", "COLL_EXPRESSION_ID", collExpressionId, 9);
	}


    /**
     * The referenced table is the base and this table is the referencing side. The column arrays
     * pair up by position, and joinType is passed through unchanged.
     */
    public static Join getTaskTemplateIdJoin(int joinType)
    {
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		return new Join("Task_Templates", "UpRow_CollectionTask", baseColumns, refColumns, joinType);
    }

    /**
     * Same column pairing with the roles swapped, so this table becomes the base of the join.
     */
    public static Join getReversedTaskTemplateIdJoin(int joinType)
    {
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		return new Join("UpRow_CollectionTask", "Task_Templates", baseColumns, refColumns, joinType);
    }

    /**
     * A null or empty alias means the table is used under its own name. Otherwise the given alias
     * is applied to that table.
     */
    public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? 
						  new Table("Task_Templates") : 
						  new Table("Task_Templates", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? 
						  new Table("UpRow_CollectionTask") : 
						  new Table("UpRow_CollectionTask", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * In the reversed form, baseTableAlias applies to UpRow_CollectionTask and refTableAlias to
     * Task_Templates, following the swapped roles.
     */
    public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? 
						  new Table("Task_Templates") : 
						  new Table("Task_Templates", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? 
						  new Table("UpRow_CollectionTask") : 
						  new Table("UpRow_CollectionTask", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * A two-column join. TEMPLATE_ID pairs with TEMPLATE_ID and VARIABLE_NAME with VARIABLE_NAME
     * by array position, so both arrays must keep the same order.
     */
    public static Join getTemplateIdVariableNameJoin(int joinType)
    {
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Collection_Variables", "UpRow_CollectionTask", baseColumns, refColumns, joinType);
    }

    public static Join getReversedTemplateIdVariableNameJoin(int joinType)
    {
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("UpRow_CollectionTask", "Collection_Variables", baseColumns, refColumns, joinType);
    }

    /**
     * Applies the alias rule to the composite join; an empty alias counts the same as null.
     */
    public static Join getTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? 
						  new Table("Collection_Variables") : 
						  new Table("Collection_Variables", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? 
						  new Table("UpRow_CollectionTask") : 
						  new Table("UpRow_CollectionTask", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? 
						  new Table("Collection_Variables") : 
						  new Table("Collection_Variables", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? 
						  new Table("UpRow_CollectionTask") : 
						  new Table("UpRow_CollectionTask", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * The column names differ here: Integral_Expressions.INTEGRAL_EXPRESSION_ID pairs with this
     * table's INDEX_EXPRESSION_ID.
     */
    public static Join getIndexExpressionIdJoin(int joinType)
    {
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"INDEX_EXPRESSION_ID"};
		return new Join("Integral_Expressions", "UpRow_CollectionTask", baseColumns, refColumns, joinType);
    }

    /**
     * The reversed form keeps the same pair, with INDEX_EXPRESSION_ID now on the base side.
     */
    public static Join getReversedIndexExpressionIdJoin(int joinType)
    {
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"INDEX_EXPRESSION_ID"};
		return new Join("UpRow_CollectionTask", "Integral_Expressions", baseColumns, refColumns, joinType);
    }

    public static Join getIndexExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"INDEX_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? 
						  new Table("Integral_Expressions") : 
						  new Table("Integral_Expressions", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? 
						  new Table("UpRow_CollectionTask") : 
						  new Table("UpRow_CollectionTask", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * baseTableAlias names UpRow_CollectionTask and refTableAlias names Integral_Expressions.
     */
    public static Join getReversedIndexExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"INDEX_EXPRESSION_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? 
						  new Table("Integral_Expressions") : 
						  new Table("Integral_Expressions", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? 
						  new Table("UpRow_CollectionTask") : 
						  new Table("UpRow_CollectionTask", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * COLL_EXPRESSION_ID pairs with the same-named column of Coll_Expressions, which is the base
     * table.
     */
    public static Join getCollExpressionIdJoin(int joinType)
    {
		String[] baseColumns = {"COLL_EXPRESSION_ID"};
		String[] refColumns = {"COLL_EXPRESSION_ID"};
		return new Join("Coll_Expressions", "UpRow_CollectionTask", baseColumns, refColumns, joinType);
    }

    public static Join getReversedCollExpressionIdJoin(int joinType)
    {
		String[] refColumns = {"COLL_EXPRESSION_ID"};
		String[] baseColumns = {"COLL_EXPRESSION_ID"};
		return new Join("UpRow_CollectionTask", "Coll_Expressions", baseColumns, refColumns, joinType);
    }

    /**
     * The alias form of the previous join, with the same null-or-empty rule for each alias.
     */
    public static Join getCollExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] baseColumns = {"COLL_EXPRESSION_ID"};
		String[] refColumns = {"COLL_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? 
						  new Table("Coll_Expressions") : 
						  new Table("Coll_Expressions", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? 
						  new Table("UpRow_CollectionTask") : 
						  new Table("UpRow_CollectionTask", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * In the reversed form, baseTableAlias goes to UpRow_CollectionTask and refTableAlias to
     * Coll_Expressions.
     */
    public static Join getReversedCollExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] refColumns = {"COLL_EXPRESSION_ID"};
		String[] baseColumns = {"COLL_EXPRESSION_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? 
						  new Table("Coll_Expressions") : 
						  new Table("Coll_Expressions", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? 
						  new Table("UpRow_CollectionTask") : 
						  new Table("UpRow_CollectionTask", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
