/*
 * Holds one row of the Dec_Task_To_Dec table as a bean with two Long columns:
 * DECIMAL_EXPRESSION_ID, which is the only primary key column, and TASK_TEMPLATE_ID. Values enter
 * through the update overloads or the setters. They are read back by column name through get and
 * evaluate, and they resolve to Decimal_Expressions and Task_Templates beans in updateRelations
 * through the shared parent data set. Identity (equals, hashCode, EntityKey, PK criteria) depends
 * only on the decimal expression id. Static helpers build query criteria, in-memory BeanPredicates
 * and joins to the two referenced tables.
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

public class Dec_Task_To_Dec implements Entity, Externalizable
{
	static final long serialVersionUID = -1753655569;
	/**
	 * Lazily cached hash, where -1 means not yet computed. Every constructor resets it.
	 */
	private int hashCode = -1;
	/**
	 * Data set used by updateRelations to look up referenced entities. The no-arg constructor
	 * leaves it null, so it must be set before updateRelations runs with a non-null id.
	 */
	private EntityDataSet parentDataSet;
	public Dec_Task_To_Dec()
	{
		hashCode = -1;
	}
	public Dec_Task_To_Dec(
			EntityDataSet parentDataSet
	)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	public Dec_Task_To_Dec(
			EntityDataSet parentDataSet,
			Dec_Task_To_Dec e
	)
	{
		// Only the two id columns are copied. The resolved beans are not carried over, so the copy
		// needs updateRelations against its new data set to link them again.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.decimalExpressionId = e.getDecimalExpressionId();
		this.taskTemplateId = e.getTaskTemplateId();
	}

	/**
	 * Hashable key built from the primary key column alone, so two rows with the same decimal
	 * expression id give equal keys whatever their task template id.
	 */
	public static class DecTaskToDecEntityKey implements EntityKey {

		private final int hashCode;
		private final long decimalExpressionId;

		public DecTaskToDecEntityKey(long decimalExpressionId){
			this.decimalExpressionId=decimalExpressionId;
			// The hash is fixed at construction because the id field is final. For example, id 42
			// gives Long.hashCode(42) = 42.
			hashCode = Long.hashCode(decimalExpressionId);
		}
		@Override
		public boolean equals(Object object){
			if(this == object){
				return true;
			}
			// An exact class match is required, so a key of another entity holding the same long
			// is never equal to this one.
			if(object == null || this.getClass() != object.getClass()){
				return false;
			}
			DecTaskToDecEntityKey passedEntityKey=(DecTaskToDecEntityKey) object;
			if(this.decimalExpressionId != passedEntityKey.decimalExpressionId){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return hashCode;
		}

		@Override
		public String toString(){
			return "["+decimalExpressionId+"]";
		}

	}
	@Override
	public Entity getCopy(EntityDataSet dataSet)
	{
		return new Dec_Task_To_Dec(dataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Dec_Task_To_Dec";
	}
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(
			EntityDataSet parentDataSet
	)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey(){
		// The boxed id is unboxed into the key constructor, so this throws NullPointerException
		// while decimalExpressionId is null.
		return new DecTaskToDecEntityKey(this.decimalExpressionId);
	}

	@Override
	public Row getRowWithPK(){
		Row row = new Row("Dec_Task_To_Dec");

		row.set("DECIMAL_EXPRESSION_ID",this.decimalExpressionId);

		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		// The criteria matches rows whose DECIMAL_EXPRESSION_ID equals this bean's current id.
		Column DECIMAL_EXPRESSION_IDColumn = new Column("Dec_Task_To_Dec","DECIMAL_EXPRESSION_ID") ;
		// 0 is the equality comparator
		pkCriteria = new Criteria(DECIMAL_EXPRESSION_IDColumn,getDecimalExpressionId(),0);
		return pkCriteria;
	}

	private static String []pkColumns=new String []{
				"DECIMAL_EXPRESSION_ID"
	};
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a primary key column. An empty argument list
	 * returns true, and ("DECIMAL_EXPRESSION_ID", "TASK_TEMPLATE_ID") returns false because the
	 * second name is not in pkColumns.
	 */
	public static boolean isPrimaryKey(final String ...columns){
		for(int i = 0; i < columns.length; i++){
			if(!ArrayUtils.contains(pkColumns,columns[i])){
				return(false);
			}
		}
		return true;
	}

	private Long decimalExpressionId;
	private Long taskTemplateId;
	/**
	 * Referenced beans filled by updateRelations. They are not serialized and not compared in
	 * equals.
	 */
	private Decimal_Expressions decimalExpressionIdBean;
	private Task_Templates taskTemplateIdBean;


	public Object get(String columnName)
	{
	// Column names are matched exactly and case-sensitively. An unknown name returns null, which
	// looks the same as a known column whose value is unset.
	if("DECIMAL_EXPRESSION_ID".equals(columnName))
	{
		return getDecimalExpressionId();
	}
	else if("TASK_TEMPLATE_ID".equals(columnName))
	{
		return getTaskTemplateId();
	}
	return null;
	}

	public void setDecimalExpressionId (
		Long decimalExpressionId
	)
	{
		this.decimalExpressionId = decimalExpressionId;
	}
	public Long getDecimalExpressionId ()
	{
		return this.decimalExpressionId;
	}
	public void setTaskTemplateId (
		Long taskTemplateId
	)
	{
		this.taskTemplateId = taskTemplateId;
	}
	public Long getTaskTemplateId ()
	{
		return this.taskTemplateId;
	}
	public void setDecimalExpressionIdBean(
		Decimal_Expressions decimalExpressionIdBean
	)
	{
		this.decimalExpressionIdBean = decimalExpressionIdBean;
	}
	public Decimal_Expressions getDecimalExpressionIdBean()
	{
		return this.decimalExpressionIdBean;
	}
	public void setTaskTemplateIdBean(
		Task_Templates taskTemplateIdBean
	)
	{
		this.taskTemplateIdBean = taskTemplateIdBean;
	}
	public Task_Templates getTaskTemplateIdBean()
	{
		return this.taskTemplateIdBean;
	}

	public static Predicate getPKPredicate(Long decimalExpressionId)
	{
		// Wraps the single key-column predicate in an all-of predicate, so it matches beans whose
		// DECIMAL_EXPRESSION_ID equals the given id.
		return PredicateUtils.allPredicate(new Predicate[]{
			decimalExpressionIdEqual(decimalExpressionId),
		});
	}

	
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves the bean unchanged.
		if(row == null) {
			return;
		}
		// The row must come from this bean's own table. Any other table name is rejected before a
		// field is touched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
	// Both columns are overwritten, including with null when the row holds none. A value that is
	// not a Long fails the cast.
	setDecimalExpressionId(((Long)row.get("DECIMAL_EXPRESSION_ID")));
	setTaskTemplateId(((Long)row.get("TASK_TEMPLATE_ID")));
	}

	@Override
	public void update(EntityRow row) throws SQLException{
		if(row != null){
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
		// Columns are read by position: index 0 is DECIMAL_EXPRESSION_ID and index 1 is
		// TASK_TEMPLATE_ID. When only some values are present, only those fields are set and the
		// rest keep their current values.
		if(row.allColumnValuesPresent()){
		setDecimalExpressionId(((Long)row.get(0)));
		setTaskTemplateId(((Long)row.get(1)));
	}
	else{
		if(row.isColumnValuePresent(0)){
		setDecimalExpressionId(((Long)row.get(0)));
		}
		if(row.isColumnValuePresent(1)){
		setTaskTemplateId(((Long)row.get(1)));
		}
	}
	}
	}

	
	@Override
	public void updateRelations()
	{
		// Each foreign key is resolved the same way. If the referenced class reports the column as
		// its primary key, the lookup is a direct key lookup; otherwise it is a predicate search
		// over the data set. A null id skips the lookup.
		Decimal_Expressions decTaskToDecFkEntity=null;
		if(decimalExpressionId != null)
		{
			if(Decimal_Expressions.isPrimaryKey("DECIMAL_EXPRESSION_ID"))
			{
				EntityKey key = new Decimal_Expressions.DecimalExpressionsEntityKey(decimalExpressionId);
				decTaskToDecFkEntity=(Decimal_Expressions)parentDataSet.getEntity("Decimal_Expressions", key);
			}
			else
			{
				BeanPredicate decTaskToDecFkPredicate = Decimal_Expressions.decimalExpressionIdEqual(decimalExpressionId);
				decTaskToDecFkEntity=(Decimal_Expressions)parentDataSet.getEntity(decTaskToDecFkPredicate);
				}
			}
			// When no referenced entity is found, the previously set bean is left in place rather
			// than cleared. When one is found, it is linked both here and in the data set's
			// relation index under the column name.
			if(decTaskToDecFkEntity != null)
		{
				this.setDecimalExpressionIdBean(decTaskToDecFkEntity);
			parentDataSet.updateRelationIndex(decTaskToDecFkEntity, this, "DECIMAL_EXPRESSION_ID");
		}
		Task_Templates decTaskToDecFk2Entity=null;
		// Same resolution as above for the task template id, against Task_Templates.
		if(taskTemplateId != null)
		{
			if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
			{
				EntityKey key = new Task_Templates.TaskTemplatesEntityKey(taskTemplateId);
				decTaskToDecFk2Entity=(Task_Templates)parentDataSet.getEntity("Task_Templates", key);
			}
			else
			{
				BeanPredicate decTaskToDecFk2Predicate = Task_Templates.taskTemplateIdEqual(taskTemplateId);
				decTaskToDecFk2Entity=(Task_Templates)parentDataSet.getEntity(decTaskToDecFk2Predicate);
				}
			}
			if(decTaskToDecFk2Entity != null)
		{
				this.setTaskTemplateIdBean(decTaskToDecFk2Entity);
			parentDataSet.updateRelationIndex(decTaskToDecFk2Entity, this, "TASK_TEMPLATE_ID");
		}
		}
	

	// comparators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName,Object value,int comparator)
	{
		// Any column name or comparator code not listed gives false. That includes codes 2 and 3,
		// which have no case here.
		boolean returnValue = false;
		if("DECIMAL_EXPRESSION_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
 					returnValue = BeanPredicateUtil.equal(getDecimalExpressionId(), value);
					break;
				case 1 :
 					returnValue = BeanPredicateUtil.notEqual(getDecimalExpressionId(), value);
					break;
				case 4 :
 					// The ordering comparisons cast the value to Long, and the in and not-in cases
 					// cast it to Collection. Passing another type for these codes throws
 					// ClassCastException.
 					returnValue = BeanPredicateUtil.greaterThanOrEqual(getDecimalExpressionId(), (Long) value);
					break;
				case 5 :
 					returnValue = BeanPredicateUtil.greaterThan(getDecimalExpressionId(), (Long) value);
					break;
				case 6 :
 					returnValue = BeanPredicateUtil.lessThanOrEqual(getDecimalExpressionId(), (Long) value);
					break;
				case 7 :
 					returnValue = BeanPredicateUtil.lessThan(getDecimalExpressionId(), (Long) value);
					break;
				case 8 :
 					returnValue = BeanPredicateUtil.in(getDecimalExpressionId(), (Collection)value);
					break;
				case 9 :
 					returnValue = BeanPredicateUtil.notIn(getDecimalExpressionId(), (Collection)value);
					break;
				default:
					break;
			}
		}
		else if("TASK_TEMPLATE_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
 					returnValue = BeanPredicateUtil.equal(getTaskTemplateId(), value);
					break;
				case 1 :
 					returnValue = BeanPredicateUtil.notEqual(getTaskTemplateId(), value);
					break;
				case 4 :
 					returnValue = BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long) value);
					break;
				case 5 :
 					returnValue = BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long) value);
					break;
				case 6 :
 					returnValue = BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long) value);
					break;
				case 7 :
 					returnValue = BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long) value);
					break;
				case 8 :
 					returnValue = BeanPredicateUtil.in(getTaskTemplateId(), (Collection)value);
					break;
				case 9 :
 					returnValue = BeanPredicateUtil.notIn(getTaskTemplateId(), (Collection)value);
					break;
				default:
					break;
			}
		}
		return returnValue;
	}
	@Override
	public boolean equals(final Object object){
		if(object == null) {
			return false;
		}
		if(this == object)
		{
			return true;
		}
		// Only DECIMAL_EXPRESSION_ID is compared, so beans that differ only in task template id or
		// parent data set are equal. Two null ids are equal, and one null with one non-null is
		// not.
		if(!(object instanceof Dec_Task_To_Dec)){
			return false;
		}

		final Dec_Task_To_Dec passedDec_Task_To_Dec = (Dec_Task_To_Dec) object;

		boolean isPassedDecimalExpressionIdNull = (passedDec_Task_To_Dec.getDecimalExpressionId() == null);
		boolean isThisDecimalExpressionIdNull = (this.decimalExpressionId == null);
		if(!isPassedDecimalExpressionIdNull && !isThisDecimalExpressionIdNull) {
			if(!passedDec_Task_To_Dec.getDecimalExpressionId().equals(this.decimalExpressionId)){
				return false;
			}
		} else if(isPassedDecimalExpressionIdNull != isThisDecimalExpressionIdNull) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode(){
		// The first call with a non-null id stores -1 + id.hashCode(); for example, id 5 gives 4.
		// The cached value is not recomputed after the id changes. While the id is null the result
		// stays -1.
		if(this.hashCode == -1){
			if(this.decimalExpressionId != null){
				this.hashCode += this.decimalExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString(){
		// Produces, for example,
		// "Dec_Task_To_Dec={DECIMAL_EXPRESSION_ID=7,TASK_TEMPLATE_ID=null}", with null fields
		// printed as the word null.
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DECIMAL_EXPRESSION_ID");
		sb.append(equal);
	sb.append(getDecimalExpressionId());
	sb.append(comma);
	sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
	sb.append(getTaskTemplateId());
		sb.append("}");
		return sb.toString();
	}

	//-----------Externalizable Related Implementation Start----------//

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
	// Each id is written as a marker byte followed by its value. 'p' stands for null with no long
	// after it, and 's' is followed by the eight-byte long. The field order here must match
	// readExternal. The parent data set, beans and cached hash are not written.
	if(this.decimalExpressionId == null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeLong(this.decimalExpressionId);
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

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
	// Any marker other than 'p' is treated as a present value, and the next long is read. On 'p'
	// the field keeps whatever value it held before the read.
	if(in.readByte() != 'p')
	{
		this.decimalExpressionId=in.readLong();
	}
	if(in.readByte() != 'p')
	{
		this.taskTemplateId=in.readLong();
	}
	}

	//-----------Externalizable Related Implementation End----------//
	public static BeanPredicate decimalExpressionIdEqual(Long decimalExpressionId){
		// The factories below differ only in column and comparator code, using the codes listed
		// above evaluate. The In and NotIn variants take a list instead of a single id.
		return new BeanPredicate("Dec_Task_To_Dec","DECIMAL_EXPRESSION_ID",decimalExpressionId,0);
	}
	public static BeanPredicate decimalExpressionIdGreaterThanOrEqual(Long decimalExpressionId){
		return new BeanPredicate("Dec_Task_To_Dec","DECIMAL_EXPRESSION_ID",decimalExpressionId,4);
	}
	public static BeanPredicate decimalExpressionIdGreaterThan(Long decimalExpressionId){
		return new BeanPredicate("Dec_Task_To_Dec","DECIMAL_EXPRESSION_ID",decimalExpressionId,5);
	}
	public static BeanPredicate decimalExpressionIdIn(List<Long> decimalExpressionId){
		return new BeanPredicate("Dec_Task_To_Dec","DECIMAL_EXPRESSION_ID",decimalExpressionId,8);
	}
	public static BeanPredicate decimalExpressionIdLessThanOrEqual(Long decimalExpressionId){
		return new BeanPredicate("Dec_Task_To_Dec","DECIMAL_EXPRESSION_ID",decimalExpressionId,6);
	}
	public static BeanPredicate decimalExpressionIdLessThan(Long decimalExpressionId){
		return new BeanPredicate("Dec_Task_To_Dec","DECIMAL_EXPRESSION_ID",decimalExpressionId,7);
	}
	public static BeanPredicate decimalExpressionIdNotEqual(Long decimalExpressionId){
		return new BeanPredicate("Dec_Task_To_Dec","DECIMAL_EXPRESSION_ID",decimalExpressionId,1);
	}
	public static BeanPredicate decimalExpressionIdNotIn(List<Long> decimalExpressionId){
		return new BeanPredicate("Dec_Task_To_Dec","DECIMAL_EXPRESSION_ID",decimalExpressionId,9);
	}


	/**
	 * Same set of factories for TASK_TEMPLATE_ID, using the same comparator codes.
	 */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId){
		return new BeanPredicate("Dec_Task_To_Dec","TASK_TEMPLATE_ID",taskTemplateId,0);
	}
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId){
		return new BeanPredicate("Dec_Task_To_Dec","TASK_TEMPLATE_ID",taskTemplateId,4);
	}
	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId){
		return new BeanPredicate("Dec_Task_To_Dec","TASK_TEMPLATE_ID",taskTemplateId,5);
	}
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId){
		return new BeanPredicate("Dec_Task_To_Dec","TASK_TEMPLATE_ID",taskTemplateId,8);
	}
	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId){
		return new BeanPredicate("Dec_Task_To_Dec","TASK_TEMPLATE_ID",taskTemplateId,6);
	}
	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId){
		return new BeanPredicate("Dec_Task_To_Dec","TASK_TEMPLATE_ID",taskTemplateId,7);
	}
	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId){
		return new BeanPredicate("Dec_Task_To_Dec","TASK_TEMPLATE_ID",taskTemplateId,1);
	}
	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId){
		return new BeanPredicate("Dec_Task_To_Dec","TASK_TEMPLATE_ID",taskTemplateId,9);
	}

	/**
	 * Decimal_Expressions is the base table and this table is the referenced one, joined on
	 * DECIMAL_EXPRESSION_ID in both. The reversed form swaps the two tables.
	 */
	public static Join getDecimalExpressionIdJoin(int joinType)
	{
		String []baseColumns={"DECIMAL_EXPRESSION_ID"};
		String []refColumns={"DECIMAL_EXPRESSION_ID"};
		return new Join("Decimal_Expressions","Dec_Task_To_Dec",baseColumns,refColumns,joinType);
	}

	public static Join getReversedDecimalExpressionIdJoin(int joinType)
	{
		String []refColumns={"DECIMAL_EXPRESSION_ID"};
		String []baseColumns={"DECIMAL_EXPRESSION_ID"};
		return new Join("Dec_Task_To_Dec","Decimal_Expressions",baseColumns,refColumns,joinType);
	}
	public static Join getDecimalExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String []baseColumns={"DECIMAL_EXPRESSION_ID"};
		String []refColumns={"DECIMAL_EXPRESSION_ID"};
		// A null or empty alias falls back to the plain table name, so either alias can be omitted
		// on its own.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Decimal_Expressions",baseTableAlias) : new Table("Decimal_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Dec_Task_To_Dec",refTableAlias) : new Table("Dec_Task_To_Dec");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedDecimalExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String []refColumns={"DECIMAL_EXPRESSION_ID"};
		String []baseColumns={"DECIMAL_EXPRESSION_ID"};
		// In the reversed form, the aliases follow the swapped roles: baseTableAlias names this
		// table and refTableAlias names Decimal_Expressions.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Decimal_Expressions",refTableAlias) : new Table("Decimal_Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Dec_Task_To_Dec",baseTableAlias) : new Table("Dec_Task_To_Dec");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Task_Templates is the base table and this table is the referenced one, joined on
	 * TASK_TEMPLATE_ID in both.
	 */
	public static Join getTaskTemplateIdJoin(int joinType)
	{
		String []baseColumns={"TASK_TEMPLATE_ID"};
		String []refColumns={"TASK_TEMPLATE_ID"};
		return new Join("Task_Templates","Dec_Task_To_Dec",baseColumns,refColumns,joinType);
	}

	public static Join getReversedTaskTemplateIdJoin(int joinType)
	{
		String []refColumns={"TASK_TEMPLATE_ID"};
		String []baseColumns={"TASK_TEMPLATE_ID"};
		return new Join("Dec_Task_To_Dec","Task_Templates",baseColumns,refColumns,joinType);
	}
	public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String []baseColumns={"TASK_TEMPLATE_ID"};
		String []refColumns={"TASK_TEMPLATE_ID"};
		// A null or empty alias falls back to the plain table name.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Task_Templates",baseTableAlias) : new Table("Task_Templates");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Dec_Task_To_Dec",refTableAlias) : new Table("Dec_Task_To_Dec");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String []refColumns={"TASK_TEMPLATE_ID"};
		String []baseColumns={"TASK_TEMPLATE_ID"};
		// In the reversed form, baseTableAlias applies to this table and refTableAlias applies to
		// Task_Templates.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Task_Templates",refTableAlias) : new Table("Task_Templates");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Dec_Task_To_Dec",baseTableAlias) : new Table("Dec_Task_To_Dec");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	
}
