/*
 * Maps one row of the DelRow_Coll_Criteria table to an in-memory entity held by an EntityDataSet:
 * TASK_TEMPLATE_ID is its key, and BOOLEAN_EXPRESSION_ID is a second id. Rows come in through the
 * two update methods. updateRelations then resolves both ids to the DelRow_Coll_Task and
 * Boolean_Expressions entities in the same data set. evaluate answers the column and comparator
 * tests that the static BeanPredicate factories describe. Identity (equals, hashCode, the nested
 * key and getPrimaryKeyCriteria) rests on TASK_TEMPLATE_ID alone, while the static Join builders
 * link this table to the two referenced tables for queries.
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

public class  DelRow_Coll_Criteria  implements Entity , Externalizable{
	/**
	 * Kept for serialization compatibility even though the byte layout is written by hand in
	 * writeExternal.
	 */
	static final long serialVersionUID = -620622386L;
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new DelRow_Coll_Criteria( parentDataSet , this );
	}
	
	/**
	 * Cached hash where -1 means not yet computed; the initializer sets it for every constructor,
	 * including the no-arg one used when reading back through Externalizable.
	 */
	private int hashCode;
	{
		hashCode=-1;
	}
	/**
	 * Externalizable needs this public no-arg constructor, which creates the object before
	 * readExternal fills it; the data set must then be attached with setParentDataSet.
	 */
	public DelRow_Coll_Criteria(){}
	public DelRow_Coll_Criteria(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	public DelRow_Coll_Criteria( EntityDataSet parentDataSet, DelRow_Coll_Criteria source){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.taskTemplateId=source.getTaskTemplateId();// No I18N
		this.booleanExpressionId=source.getBooleanExpressionId();// No I18N
	}
	@Override
	public String getTableNameInDataBase(){
		return "DelRow_Coll_Criteria";// No I18N
	}
	private EntityDataSet parentDataSet;
	@Override
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	/**
	 * Lookup key for this entity inside an EntityDataSet; its hash is fixed at construction, e.g.
	 * id 5 gives Long.hashCode(5) = 5, and toString gives [5].
	 */
	public static class DelRowCollCriteriaEntityKey implements EntityKey{

		private long taskTemplateId;
		private final int hashCode;

		/**
		 * Takes a primitive long, so building a key from a null Long unboxes and throws
		 * NullPointerException.
		 */
		public DelRowCollCriteriaEntityKey(long taskTemplateId){
			this.taskTemplateId = taskTemplateId;
			this.hashCode=(Long.hashCode((taskTemplateId)));
		}
		@Override
		public boolean equals(Object object) {
			if (this == object){
				return true;
			}
			// getClass is compared rather than instanceof, so a key of another class never
			// matches, even when it holds the same number.
			if (object == null || getClass() != object.getClass()){
				return false;
			}
			DelRowCollCriteriaEntityKey passedEntityKey = (DelRowCollCriteriaEntityKey) object;

			if (taskTemplateId != passedEntityKey.taskTemplateId){
				return false;
			}
			return true;
		}
		@Override
		public int hashCode() {
			return this.hashCode;
		}
		
		public String toString() {
			return "[" + taskTemplateId + "]";// No I18N
		}
	}

	@Override
	public EntityKey getPrimaryKey(){
		// taskTemplateId must be non-null here, because it is unboxed into the key's long
		// parameter.
		return new DelRowCollCriteriaEntityKey(taskTemplateId);
	}
	@Override
	public Row getRowWithPK(){
		// Only TASK_TEMPLATE_ID is set on the row; BOOLEAN_EXPRESSION_ID is left out.
		Row row = new Row(this.getTableNameInDataBase());
		row.set("TASK_TEMPLATE_ID",this.taskTemplateId);// No I18N
		return row;
	}
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Column TASK_TEMPLATE_IDColumn=new Column("DelRow_Coll_Criteria","TASK_TEMPLATE_ID");// No I18N
		// Comparator 0 is the same code that the equal factories and evaluate use for equality.
		pkCriteria=new Criteria(TASK_TEMPLATE_IDColumn,(this.taskTemplateId),0);
		return pkCriteria;
	}
	private static String[] pkColumns = { "TASK_TEMPLATE_ID"};// No I18N
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * True only when every listed column is in pkColumns: ("TASK_TEMPLATE_ID") gives true,
	 * ("TASK_TEMPLATE_ID", "BOOLEAN_EXPRESSION_ID") gives false, and a call with no arguments
	 * gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columns){
		for(int i=0;i<columns.length;i++){
			if (!ArrayUtils.contains(pkColumns,columns[i])) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Raw id values as read from the row; null means no value was loaded.
	 */
	private Long taskTemplateId;
	private Long booleanExpressionId;
	/**
	 * Referenced entities, filled only by updateRelations; when no match is found they keep
	 * whatever they held before.
	 */
	private DelRow_Coll_Task taskTemplateIdBean;
	private Boolean_Expressions booleanExpressionIdBean;
	@Override
	public Object get(String columnName){
		if("TASK_TEMPLATE_ID".equals(columnName)){// No I18N
			return this.getTaskTemplateId();
		}
		if("BOOLEAN_EXPRESSION_ID".equals(columnName)){// No I18N
			return this.getBooleanExpressionId();
		}
		return null;
	}
	public void setTaskTemplateId( Long taskTemplateId){
		this.taskTemplateId=taskTemplateId;
	}

	public Long getTaskTemplateId(){
		return this.taskTemplateId;
	}

	public void setBooleanExpressionId( Long booleanExpressionId){
		this.booleanExpressionId=booleanExpressionId;
	}

	public Long getBooleanExpressionId(){
		return this.booleanExpressionId;
	}

	public void setTaskTemplateIdBean(DelRow_Coll_Task taskTemplateIdBean){
		this.taskTemplateIdBean = taskTemplateIdBean;
	}
	public DelRow_Coll_Task getTaskTemplateIdBean(){
		return this.taskTemplateIdBean;
	}

	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean){
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}
	public Boolean_Expressions getBooleanExpressionIdBean(){
		return this.booleanExpressionIdBean;
	}

	public static Predicate getPKPredicate( Long taskTemplateId) {
		// Wraps the single equality test in an all-of predicate, so it matches the same beans as
		// taskTemplateIdEqual alone.
		return PredicateUtils.allPredicate(new Predicate[]{DelRow_Coll_Criteria.taskTemplateIdEqual(taskTemplateId)});
	}
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored and leaves both fields untouched.
		if (row == null) {
			return;
		}
		String tableName = row.getOriginalTableName();
		String myTableName = this.getTableNameInDataBase();
		// A row from any other table is rejected before any field is written, so a mismatch never
		// leaves the entity half-updated.
		if (!tableName.equals(myTableName)) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both fields are overwritten from the row; the casts need the column values to be Long or
		// null.
		this.setTaskTemplateId((Long) row.get("TASK_TEMPLATE_ID"));// No I18N
		this.setBooleanExpressionId((Long) row.get("BOOLEAN_EXPRESSION_ID"));// No I18N
		return;
	}
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// Column positions are TASK_TEMPLATE_ID = 0 and BOOLEAN_EXPRESSION_ID = 1. When every
			// value is present, both fields are copied; otherwise only the present ones are, so a
			// partial row updates one field and keeps the other.
			if (row.allColumnValuesPresent()) {
				this.setTaskTemplateId((Long) row.get(0));
				this.setBooleanExpressionId((Long) row.get(1));
			} else { 
				if (row.isColumnValuePresent(0)){
					this.setTaskTemplateId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1)){
					this.setBooleanExpressionId((Long) row.get(1));
				}
			}
			return;
		}
	}

	@Override
	public void updateRelations(){
		// for the field TaskTemplateId
		DelRow_Coll_Task delrowCollCriteriaFkEntity = null;
		if (this.taskTemplateId != null) {
			// When TASK_TEMPLATE_ID is the referenced table's key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate.
			if (DelRow_Coll_Task.isPrimaryKey("TASK_TEMPLATE_ID")) {
				DelRow_Coll_Task.DelRowCollTaskEntityKey key = new DelRow_Coll_Task.DelRowCollTaskEntityKey(this.taskTemplateId);
				delrowCollCriteriaFkEntity = (DelRow_Coll_Task) parentDataSet.getEntity("DelRow_Coll_Task", key);
			} else {
				BeanPredicate delrowCollCriteriaFkPredicate = DelRow_Coll_Task.taskTemplateIdEqual(taskTemplateId);
				delrowCollCriteriaFkEntity = (DelRow_Coll_Task) parentDataSet.getEntity(delrowCollCriteriaFkPredicate);
			}
		}
		// On a miss the earlier bean is kept and nothing is added to the relation index.
		if (delrowCollCriteriaFkEntity != null) {
			this.setTaskTemplateIdBean(delrowCollCriteriaFkEntity);
			parentDataSet.updateRelationIndex(delrowCollCriteriaFkEntity, this, "TASK_TEMPLATE_ID");
		}

		// for the field BooleanExpressionId
		Boolean_Expressions delrowCollCriteriaFk1Entity = null;
		if (this.booleanExpressionId != null) {
			// Same choice between key lookup and predicate search for the Boolean_Expressions
			// reference.
			if (Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(this.booleanExpressionId);
				delrowCollCriteriaFk1Entity = (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions", key);
			} else {
				BeanPredicate delrowCollCriteriaFk1Predicate = Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
				delrowCollCriteriaFk1Entity = (Boolean_Expressions) parentDataSet.getEntity(delrowCollCriteriaFk1Predicate);
			}
		}
		if (delrowCollCriteriaFk1Entity != null) {
			this.setBooleanExpressionIdBean(delrowCollCriteriaFk1Entity);
			parentDataSet.updateRelationIndex(delrowCollCriteriaFk1Entity, this, "BOOLEAN_EXPRESSION_ID");
		}

	}

	@Override
	public boolean evaluate(String columnName,Object value,int comparator){
		if ("TASK_TEMPLATE_ID".equals(columnName)) {// No I18N
			boolean valObj;
			switch(comparator){
				case 0:
					 valObj = BeanPredicateUtil.equal(this.getTaskTemplateId(), value);
					 return valObj;
				case 1:
					 valObj = BeanPredicateUtil.notEqual(this.getTaskTemplateId(), value);
					 return valObj;
				case 4:
					 valObj = BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(), (Long) value);
					 return valObj;
				case 5:
					 valObj = BeanPredicateUtil.greaterThan(this.getTaskTemplateId(), (Long) value);
					return valObj;
				case 6:
					 valObj = BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(), (Long) value);
					 return valObj;
				case 7:
					 valObj = BeanPredicateUtil.lessThan(this.getTaskTemplateId(), (Long) value);
					return valObj;
				case 8:
					 valObj = BeanPredicateUtil.in(this.getTaskTemplateId(), (Collection) value);
					 return valObj;
				case 9:
					 valObj = BeanPredicateUtil.notIn(this.getTaskTemplateId(), (Collection) value);
					 return valObj;
			}
		} else if ("BOOLEAN_EXPRESSION_ID".equals(columnName)) {// No I18N
			boolean valObj;
			switch(comparator){
				case 0:
					 valObj = BeanPredicateUtil.equal(this.getBooleanExpressionId(), value);
					 return valObj;
				case 1:
					 valObj = BeanPredicateUtil.notEqual(this.getBooleanExpressionId(), value);
					 return valObj;
				case 4:
					 valObj = BeanPredicateUtil.greaterThanOrEqual(this.getBooleanExpressionId(), (Long) value);
					 return valObj;
				case 5:
					 valObj = BeanPredicateUtil.greaterThan(this.getBooleanExpressionId(), (Long) value);
					return valObj;
				case 6:
					 valObj = BeanPredicateUtil.lessThanOrEqual(this.getBooleanExpressionId(), (Long) value);
					 return valObj;
				case 7:
					 valObj = BeanPredicateUtil.lessThan(this.getBooleanExpressionId(), (Long) value);
					return valObj;
				case 8:
					 valObj = BeanPredicateUtil.in(this.getBooleanExpressionId(), (Collection) value);
					 return valObj;
				case 9:
					 valObj = BeanPredicateUtil.notIn(this.getBooleanExpressionId(), (Collection) value);
					 return valObj;
			}
		}
		return false;
	}

	/**
	 * Only TASK_TEMPLATE_ID is compared, so two entities with the same key but different
	 * BOOLEAN_EXPRESSION_ID are equal. Two null keys also count as equal, and instanceof lets a
	 * subclass instance compare equal.
	 */
	public boolean equals(Object object){
		if (object==null) {
			return false;
		}
		if (this==object) {
			return true;
		}
		if (!(object instanceof DelRow_Coll_Criteria)) {
			return false;
		}
		DelRow_Coll_Criteria passedDelRow_Coll_Criteria = (DelRow_Coll_Criteria) object;
		boolean isPassedTaskTemplateIdNull = passedDelRow_Coll_Criteria.getTaskTemplateId() == null;
		boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
		// Null-safe branch: if either key is null, the two match only when both are null.
		if (isPassedTaskTemplateIdNull || isThisTaskTemplateIdNull) {
			if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull){
				return false;
			}
		} else if(!passedDelRow_Coll_Criteria.getTaskTemplateId().equals(this.taskTemplateId)) {
			return false;
		}
		return true;
	}
	/**
	 * Computed on the first call by adding the key's hash to -1, then reused; e.g. key 5 gives -1
	 * + 5 = 4. With a null key, or a key whose hash is 0, the field stays -1 and the check runs
	 * again on each call, still returning -1. This agrees with equals because both use only the
	 * key.
	 */
	public int hashCode(){
		if (hashCode == -1) {
			if(this.taskTemplateId != null){
				hashCode += this.taskTemplateId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Example output: DelRow_Coll_Criteria={TASK_TEMPLATE_ID=5,BOOLEAN_EXPRESSION_ID=null}.
	 */
	public String toString() {
		final String equal = "=";// No I18N
		final String comma = ",";// No I18N
		StringBuilder sb= new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append( equal );
		sb.append( "{" );
		sb.append( "TASK_TEMPLATE_ID" );// No I18N
		sb.append( equal );
		sb.append( this.getTaskTemplateId() );
		sb.append( comma );
		sb.append( "BOOLEAN_EXPRESSION_ID" );// No I18N
		sb.append( equal );
		sb.append( this.getBooleanExpressionId() );
		sb.append("}");// No I18N
		return sb.toString();
	}

	/**
	 * Each id is written as a marker byte, 'p' for null, or 's' followed by the eight-byte long;
	 * e.g. ids (5, null) become 's', 5L, 'p'. The data set link, the beans and the cached hash are
	 * not written, and readExternal must read the fields in this same order.
	 */
	public void writeExternal(ObjectOutput out)throws IOException {
		if(this.taskTemplateId == null){
			out.writeByte('p');// No I18N
		}else{
			out.writeByte('s');// No I18N
			out.writeLong(this.taskTemplateId);
		}
		if(this.booleanExpressionId == null){
			out.writeByte('p');// No I18N
		}else{
			out.writeByte('s');// No I18N
			out.writeLong(this.booleanExpressionId);
		}
	}

	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException {
		// Any marker other than 'p' is taken to mean a long follows. After a 'p' the field keeps
		// its current value, which is null after the no-arg constructor.
		if(in.readByte() != 'p'){// No I18N
			this.taskTemplateId = in.readLong();
		}
		if(in.readByte() != 'p'){// No I18N
			this.booleanExpressionId = in.readLong();
		}
	}
	//For task_template_id field
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
	{
		// Each factory pairs this table and column with a value and one of the comparator codes
		// that evaluate understands.
		return new BeanPredicate("DelRow_Coll_Criteria", "TASK_TEMPLATE_ID",taskTemplateId,0);// No I18N
	}

	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("DelRow_Coll_Criteria", "TASK_TEMPLATE_ID",taskTemplateId,4);// No I18N
	}

	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
	{
		return new BeanPredicate("DelRow_Coll_Criteria", "TASK_TEMPLATE_ID",taskTemplateId,5);// No I18N
	}

	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
	{
		// The list is passed through as-is; evaluate casts it to Collection under code 8, and
		// under code 9 for the NotIn form.
		return new BeanPredicate("DelRow_Coll_Criteria", "TASK_TEMPLATE_ID",taskTemplateId,8);// No I18N
	}

	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("DelRow_Coll_Criteria", "TASK_TEMPLATE_ID",taskTemplateId,6);// No I18N
	}

	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
	{
		return new BeanPredicate("DelRow_Coll_Criteria", "TASK_TEMPLATE_ID",taskTemplateId,7);// No I18N
	}

	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
	{
		return new BeanPredicate("DelRow_Coll_Criteria", "TASK_TEMPLATE_ID",taskTemplateId,1);// No I18N
	}

	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("DelRow_Coll_Criteria", "TASK_TEMPLATE_ID",taskTemplateId,9);// No I18N
	}

	//For boolean_expression_id field
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
	{
		// Same codes for BOOLEAN_EXPRESSION_ID, which updateRelations resolves against
		// Boolean_Expressions.
		return new BeanPredicate("DelRow_Coll_Criteria", "BOOLEAN_EXPRESSION_ID",booleanExpressionId,0);// No I18N
	}

	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("DelRow_Coll_Criteria", "BOOLEAN_EXPRESSION_ID",booleanExpressionId,4);// No I18N
	}

	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
	{
		return new BeanPredicate("DelRow_Coll_Criteria", "BOOLEAN_EXPRESSION_ID",booleanExpressionId,5);// No I18N
	}

	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId)
	{
		return new BeanPredicate("DelRow_Coll_Criteria", "BOOLEAN_EXPRESSION_ID",booleanExpressionId,8);// No I18N
	}

	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("DelRow_Coll_Criteria", "BOOLEAN_EXPRESSION_ID",booleanExpressionId,6);// No I18N
	}

	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
	{
		return new BeanPredicate("DelRow_Coll_Criteria", "BOOLEAN_EXPRESSION_ID",booleanExpressionId,7);// No I18N
	}

	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("DelRow_Coll_Criteria", "BOOLEAN_EXPRESSION_ID",booleanExpressionId,1);// No I18N
	}

	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId)
	{
		return new BeanPredicate("DelRow_Coll_Criteria", "BOOLEAN_EXPRESSION_ID",booleanExpressionId,9);// No I18N
	}

	/**
	 * DelRow_Coll_Task is the base table and this table refers to it, joined on TASK_TEMPLATE_ID
	 * on both sides. Table names come from the class simple names, and joinType is passed straight
	 * to Join.
	 */
	public static Join getTaskTemplateIdJoin(int joinType) {
		String[] baseColumns = {"TASK_TEMPLATE_ID"}; // No I18N
		String[] refColumns = { "TASK_TEMPLATE_ID"}; // No I18N
		return new Join(DelRow_Coll_Task.class.getSimpleName(), DelRow_Coll_Criteria.class.getSimpleName(), baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the roles so that this table is the base and DelRow_Coll_Task the referenced one; the
	 * column arrays are the same, so only the table order changes.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType)
	{
		String[] refColumns = { "TASK_TEMPLATE_ID"}; // No I18N
		String[] baseColumns = {"TASK_TEMPLATE_ID"}; // No I18N
		return new Join(DelRow_Coll_Criteria.class.getSimpleName(), DelRow_Coll_Task.class.getSimpleName(), baseColumns, refColumns, joinType);
	}

	public static Join getTaskTemplateIdJoin(int joinType,String baseTableAliasName,String refTableAliasName) {
		String[] baseColumns = {"TASK_TEMPLATE_ID"}; // No I18N
		String[] refColumns = { "TASK_TEMPLATE_ID"}; // No I18N
		// A null or empty alias falls back to the bare table name; the base alias goes to
		// DelRow_Coll_Task and the ref alias to this table.
		Table baseTable = (baseTableAliasName != null && !baseTableAliasName.isEmpty()) ? new Table(DelRow_Coll_Task.class.getSimpleName(),baseTableAliasName) : new Table(DelRow_Coll_Task.class.getSimpleName());
		Table refTable = (refTableAliasName != null && !refTableAliasName.isEmpty()) ? new Table(DelRow_Coll_Criteria.class.getSimpleName(),refTableAliasName) : new Table(DelRow_Coll_Criteria.class.getSimpleName());
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAliasName,String refTableAliasName)
	{
		String[] refColumns = { "TASK_TEMPLATE_ID"}; // No I18N
		String[] baseColumns = {"TASK_TEMPLATE_ID"}; // No I18N
		// In the reversed form the ref alias goes to DelRow_Coll_Task and the base alias to this
		// table.
		Table refTable = (refTableAliasName != null && !refTableAliasName.isEmpty()) ? new Table(DelRow_Coll_Task.class.getSimpleName(),refTableAliasName) : new Table(DelRow_Coll_Task.class.getSimpleName());
		Table baseTable = (baseTableAliasName != null && !baseTableAliasName.isEmpty()) ? new Table(DelRow_Coll_Criteria.class.getSimpleName(),baseTableAliasName) : new Table(DelRow_Coll_Criteria.class.getSimpleName());
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Same pattern for the BOOLEAN_EXPRESSION_ID link, with Boolean_Expressions as the base table.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType) {
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"}; // No I18N
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID"}; // No I18N
		return new Join(Boolean_Expressions.class.getSimpleName(), DelRow_Coll_Criteria.class.getSimpleName(), baseColumns, refColumns, joinType);
	}

	public static Join getReversedBooleanExpressionIdJoin(int joinType)
	{
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID"}; // No I18N
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"}; // No I18N
		return new Join(DelRow_Coll_Criteria.class.getSimpleName(), Boolean_Expressions.class.getSimpleName(), baseColumns, refColumns, joinType);
	}

	public static Join getBooleanExpressionIdJoin(int joinType,String baseTableAliasName,String refTableAliasName) {
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"}; // No I18N
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID"}; // No I18N
		// Alias handling follows the TASK_TEMPLATE_ID form: a null or empty alias means the plain
		// table name.
		Table baseTable = (baseTableAliasName != null && !baseTableAliasName.isEmpty()) ? new Table(Boolean_Expressions.class.getSimpleName(),baseTableAliasName) : new Table(Boolean_Expressions.class.getSimpleName());
		Table refTable = (refTableAliasName != null && !refTableAliasName.isEmpty()) ? new Table(DelRow_Coll_Criteria.class.getSimpleName(),refTableAliasName) : new Table(DelRow_Coll_Criteria.class.getSimpleName());
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedBooleanExpressionIdJoin(int joinType,String baseTableAliasName,String refTableAliasName)
	{
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID"}; // No I18N
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"}; // No I18N
		// Reversed aliases: the ref alias goes to Boolean_Expressions and the base alias to this
		// table.
		Table refTable = (refTableAliasName != null && !refTableAliasName.isEmpty()) ? new Table(Boolean_Expressions.class.getSimpleName(),refTableAliasName) : new Table(Boolean_Expressions.class.getSimpleName());
		Table baseTable = (baseTableAliasName != null && !baseTableAliasName.isEmpty()) ? new Table(DelRow_Coll_Criteria.class.getSimpleName(),baseTableAliasName) : new Table(DelRow_Coll_Criteria.class.getSimpleName());
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}



}
