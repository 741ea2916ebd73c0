/*
 * Maps one row of the Cr_DataObj_Order table, keyed by the pair TASK_TEMPLATE_ID and POSITION, to
 * a Java object that also holds seven other column values. The object is filled from a persistence
 * Row or an EntityRow through update. updateRelations then looks up the matching Cr_DataObj_Task
 * and Path_Definition entities in the owning EntityDataSet and stores them as bean references.
 * Identity comes only from the two key columns, through equals, hashCode, getPrimaryKey and
 * getPrimaryKeyCriteria. evaluate and the static predicate factories support in-memory filtering
 * by column name and operator code, the Join helpers build queries against the two related tables,
 * and writeExternal and readExternal move the nine column values as a compact stream.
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
 * The nine column fields keep one fixed order (TASK_TEMPLATE_ID, POSITION, TABLE_NAME,
 * COLUMN_NAME, OPERATOR, IS_ASCENDING, CASE_SENSITIVITY, NULL_HANDLING, PATH_ID), and that order
 * is repeated by the copy constructor, get, both update methods, evaluate, toString and the two
 * Externalizable methods, so adding or moving a column means changing every one of them together.
 */
public class Cr_DataObj_Order implements Entity, Externalizable {

	/**
	 * Fixed stream version id, so serialized forms of this class stay readable as long as the
	 * written field layout below is unchanged.
	 */
	static final long serialVersionUID = 178670680L;
	/**
	 * Owning data set used by updateRelations to resolve foreign keys; it stays null after the
	 * no-argument constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Cached hash with -1 meaning not yet computed; hashCode adds the key hashes onto this
	 * starting value, so every constructor must reset it to -1.
	 */
	private int hashCode = -1;

	/**
	 * Public no-argument constructor that Externalizable needs to create an instance before
	 * readExternal fills it; the parent data set is left null.
	 */
	public Cr_DataObj_Order(){
		hashCode = -1;
	}
	
	/**
	 * Binds the new, still empty entity to its data set; column values come later from update or
	 * the setters.
	 */
	public Cr_DataObj_Order(EntityDataSet dataSet){
		parentDataSet = dataSet;
		hashCode = -1;
	}
	
	/**
	 * Immutable composite key built from the two primary key columns, used by the data set to look
	 * entities up by identity without a full entity.
	 */
	public static class CrDataObjOrderEntityKey implements EntityKey{

		private final long taskTemplateId;

		private final int position;

		private final int hashcode;
		
		/**
		 * Takes the key values as loose objects in table order, first TASK_TEMPLATE_ID then
		 * POSITION; any count other than two throws, a wrong type throws ClassCastException, and a
		 * null element throws NullPointerException when it is unboxed.
		 */
		protected CrDataObjOrderEntityKey(Object ... pkColArray){
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			// The casts require exactly a Long and an Integer; an Integer passed for the first
			// value fails even though it would fit in a long.
			this.taskTemplateId=(Long) pkColArray[0];
			this.position=(Integer) pkColArray[1];
			
			// The hash starts at -1 and adds both parts, the same way the entity's own hashCode
			// does, so a key and its entity with both fields set share one hash value: for key
			// (10, 3) the value is -1 + 10 + 3 = 12, and int overflow simply wraps.
			int hashValue=-1;
			hashValue+=Long.hashCode(taskTemplateId);
			hashValue+=Integer.hashCode(position);
			this.hashcode=hashValue;
		}
		
		/**
		 * Typed form of the key for callers holding primitive values; the hash is computed exactly
		 * as in the varargs constructor so both forms of the same key are equal and hash alike.
		 */
		public CrDataObjOrderEntityKey(long taskTemplateId,
		int position){
			this.taskTemplateId=taskTemplateId;
			this.position=position;
			
			int hashValue=-1;
			hashValue+=Long.hashCode(taskTemplateId);
			hashValue+=Integer.hashCode(position);
			this.hashcode=hashValue;
		}


		
		/**
		 * Two keys are equal only when both the template id and the position match; objects of any
		 * other class, including the entity itself, are never equal to a key.
		 */
		@Override
		public boolean equals(Object object){
			if(object==null){
				return false;
			}
			if(this==object){
				return true;
			}
			if(!(object instanceof CrDataObjOrderEntityKey)){
				return false;
			}
			CrDataObjOrderEntityKey passedEntityKey=(CrDataObjOrderEntityKey)object;
			if(this.taskTemplateId!=passedEntityKey.taskTemplateId){
				return false;
			}
			if(this.position!=passedEntityKey.position){
				return false;
			}
			return true;
		}
				
		/**
		 * Returns the value fixed at construction; the key fields are final, so it can never go
		 * stale.
		 */
		public int hashCode(){
			return hashcode;
		}
		
		/**
		 * Renders the key as "[taskTemplateId,position]", for example "[10,3]".
		 */
		public String toString(){
			StringBuilder sb=new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
	
			sb.append(leftBrace);
			sb.append(this.taskTemplateId);
			sb.append(comma);
			sb.append(this.position);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	/**
	 * Produces a copy owned by the given data set through the copying constructor, so the copy
	 * carries column values but no resolved related beans.
	 */
	public Entity getCopy(EntityDataSet EntityDataSet){
		return new Cr_DataObj_Order(EntityDataSet,this);
	}
	
	/**
	 * Copies the nine column values from the source and binds the copy to the given data set; the
	 * related bean references are not copied, so updateRelations must be run again to link the
	 * copy, and the cached hash is reset so it is worked out afresh.
	 */
	public Cr_DataObj_Order(EntityDataSet dataSet, Cr_DataObj_Order pojoToCopy){
		parentDataSet=dataSet;
		hashCode = -1;
		this.taskTemplateId=pojoToCopy.getTaskTemplateId();
		this.position=pojoToCopy.getPosition();
		this.tableName=pojoToCopy.getTableName();
		this.columnName=pojoToCopy.getColumnName();
		this.operator=pojoToCopy.getOperator();
		this.isAscending=pojoToCopy.getIsAscending();
		this.caseSensitivity=pojoToCopy.getCaseSensitivity();
		this.nullHandling=pojoToCopy.getNullHandling();
		this.pathId=pojoToCopy.getPathId();
	}
	
	/**
	 * Physical table name that update compares against incoming rows and that toString uses as a
	 * prefix.
	 */
	public String getTableNameInDataBase() {
		return "Cr_DataObj_Order";
	}
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet dataSet){
		parentDataSet = dataSet;
	}
	
	/**
	 * The values are passed as an Object array, which fills the varargs constructor directly; a
	 * null template id or position therefore throws NullPointerException during unboxing, so both
	 * key fields must be set first.
	 */
	public EntityKey getPrimaryKey(){
		Object[] pkValues={taskTemplateId,position};
		return new CrDataObjOrderEntityKey(pkValues);
	}
	
	/**
	 * Builds a Row for this table carrying only the two key columns, which is enough to identify
	 * the record without its other values.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Cr_DataObj_Order");
		row.set("TASK_TEMPLATE_ID",taskTemplateId);
		row.set("POSITION",position);	
		return row;
	}
	
	/**
	 * Builds an AND of the two key columns, each compared with code 0, the same code the Equal
	 * predicate factories use; the pkPredicates array is never filled or read.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Predicate[] pkPredicates = new Predicate[2];
		Column TASK_TEMPLATE_IDColumn=new Column("Cr_DataObj_Order","TASK_TEMPLATE_ID");
		// The Criteria is started with the first key column and the second is joined on with
		// and(), so the result matches one row when both values are set.
		pkCriteria=new Criteria(TASK_TEMPLATE_IDColumn,taskTemplateId,0);
		Column POSITIONColumn=new Column("Cr_DataObj_Order","POSITION");
		pkCriteria=pkCriteria.and(new Criteria(POSITIONColumn,position,0));
		return pkCriteria;
	}
	


	/**
	 * Shared list of key column names in key order; getPKColumnDetails returns this same array, so
	 * a caller writing into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns={"TASK_TEMPLATE_ID","POSITION"};
	
	/**
	 * Column values use wrapper types so that a SQL NULL can be held as null and written with the
	 * null marker when serialized.
	 */
	private Long taskTemplateId;
	private Integer position;
	private String tableName;
	private String columnName;
	private Integer operator;
	private Boolean isAscending;
	private Integer caseSensitivity;
	private Integer nullHandling;
	private Long pathId;
	/**
	 * Related entities resolved by updateRelations from TASK_TEMPLATE_ID and PATH_ID; they are not
	 * serialized, not copied, and not part of equals or hashCode.
	 */
	private Cr_DataObj_Task taskTemplateIdBean;
	private Path_Definition pathIdBean;

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is one of the two key columns, so ("TASK_TEMPLATE_ID",
	 * "POSITION") gives true, ("POSITION", "TABLE_NAME") gives false, and a call with no names
	 * gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... colName){
		for (int i=0;i<colName.length;i++){
			if (!ArrayUtils.contains(Cr_DataObj_Order.pkColumns, colName[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Generic column reader keyed by exact, case-sensitive database column name; an unknown name
	 * returns null, which callers cannot tell apart from a column whose value is null.
	 */
	public Object get(String columnName){
		//@formatter:off
		{
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
		return this.getTaskTemplateId();
		}
		else if("POSITION".equals(columnName))
		{
		return this.getPosition();
		}
		else if("TABLE_NAME".equals(columnName))
		{
		return this.getTableName();
		}
		else if("COLUMN_NAME".equals(columnName))
		{
		return this.getColumnName();
		}
		else if("OPERATOR".equals(columnName))
		{
		return this.getOperator();
		}
		else if("IS_ASCENDING".equals(columnName))
		{
		return this.getIsAscending();
		}
		else if("CASE_SENSITIVITY".equals(columnName))
		{
		return this.getCaseSensitivity();
		}
		else if("NULL_HANDLING".equals(columnName))
		{
		return this.getNullHandling();
		}
	else if("PATH_ID".equals(columnName))
	{
	return this.getPathId();
	}
		}
		// Reached only when no column name matched, including when columnName is null, since each
		// test calls equals on the constant string.
		return null;
	}
	
	//@formatter:on
		public void setTaskTemplateId(Long taskTemplateId){
			this.taskTemplateId = taskTemplateId;
		}


		public Long getTaskTemplateId() {
		return taskTemplateId;
		}
			

		public void setPosition(Integer position){
			this.position = position;
		}


		public Integer getPosition() {
		return position;
		}
			

		public void setTableName(String tableName){
			this.tableName = tableName;
		}


		public String getTableName() {
		return tableName;
		}
			

		public void setColumnName(String columnName){
			this.columnName = columnName;
		}


		public String getColumnName() {
		return columnName;
		}
			

		public void setOperator(Integer operator){
			this.operator = operator;
		}


		public Integer getOperator() {
		return operator;
		}
			

		public void setIsAscending(Boolean isAscending){
			this.isAscending = isAscending;
		}


		public Boolean getIsAscending() {
		return isAscending;
		}
			

		public void setCaseSensitivity(Integer caseSensitivity){
			this.caseSensitivity = caseSensitivity;
		}


		public Integer getCaseSensitivity() {
		return caseSensitivity;
		}
			

		public void setNullHandling(Integer nullHandling){
			this.nullHandling = nullHandling;
		}


		public Integer getNullHandling() {
		return nullHandling;
		}
			

		public void setPathId(Long pathId){
			this.pathId = pathId;
		}


		public Long getPathId() {
		return pathId;
		}
			

		public void setTaskTemplateIdBean(Cr_DataObj_Task taskTemplateIdBean){
			this.taskTemplateIdBean = taskTemplateIdBean;
		}
		

		public Cr_DataObj_Task getTaskTemplateIdBean() {
				return taskTemplateIdBean;
		}
				
		

		public void setPathIdBean(Path_Definition pathIdBean){
			this.pathIdBean = pathIdBean;
		}
		

		public Path_Definition getPathIdBean() {
				return pathIdBean;
		}
				
		

		/**
		 * Combines the two key Equal predicates so that both must hold, giving an in-memory match
		 * on one template id and position.
		 */
		public static Predicate getPKPredicate(Long taskTemplateId,Integer position){
		return  PredicateUtils.allPredicate(new Predicate[]
		{
									taskTemplateIdEqual(taskTemplateId),
									positionEqual(position)
		});
		}

	
	/**
	 * A null row is ignored and leaves the entity as it was; a row from another table throws
	 * IllegalArgumentException before any field is touched.
	 */
	@Override
	public void update(Row row)throws DataAccessException, IllegalArgumentException {
		if(row==null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
        // Every column is overwritten from the row, and each cast requires the row to hold exactly
        // that wrapper type, otherwise ClassCastException stops the update part way with the
        // earlier columns already set.
        this.setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
        this.setPosition((Integer)row.get("POSITION"));
        this.setTableName((String)row.get("TABLE_NAME"));
        this.setColumnName((String)row.get("COLUMN_NAME"));
        this.setOperator((Integer)row.get("OPERATOR"));
        this.setIsAscending((Boolean)row.get("IS_ASCENDING"));
        this.setCaseSensitivity((Integer)row.get("CASE_SENSITIVITY"));
        this.setNullHandling((Integer)row.get("NULL_HANDLING"));
        this.setPathId((Long)row.get("PATH_ID"));
	}

	/**
	 * Like the Row version, but reads columns by position, where index 0 to 8 follows the field
	 * order; a null row is ignored and a row from another table throws IllegalArgumentException.
	 */
	@Override
	public void update(EntityRow row) throws SQLException{
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// With a full row every column is replaced; otherwise only the columns the row reports as
		// present are written, and the rest keep their current values, which lets a partial row
		// patch an existing entity.
		if(row.allColumnValuesPresent()){
			//@formatter:off
			//all required columns are present
			this.setTaskTemplateId((Long)row.get(0));
			this.setPosition((Integer)row.get(1));
			this.setTableName((String)row.get(2));
			this.setColumnName((String)row.get(3));
			this.setOperator((Integer)row.get(4));
			this.setIsAscending((Boolean)row.get(5));
			this.setCaseSensitivity((Integer)row.get(6));
			this.setNullHandling((Integer)row.get(7));
			this.setPathId((Long)row.get(8));

		}
		else{
			//specific columns present in the row object
				if(row.isColumnValuePresent(0)){
				// Each present column is checked on its own index, so for example a row holding
				// only indexes 2 and 8 changes just TABLE_NAME and PATH_ID.
				this.setTaskTemplateId((Long)row.get(0));
		}		if(row.isColumnValuePresent(1)){
				this.setPosition((Integer)row.get(1));
		}		if(row.isColumnValuePresent(2)){
				this.setTableName((String)row.get(2));
		}		if(row.isColumnValuePresent(3)){
				this.setColumnName((String)row.get(3));
		}		if(row.isColumnValuePresent(4)){
				this.setOperator((Integer)row.get(4));
		}		if(row.isColumnValuePresent(5)){
				this.setIsAscending((Boolean)row.get(5));
		}		if(row.isColumnValuePresent(6)){
				this.setCaseSensitivity((Integer)row.get(6));
		}		if(row.isColumnValuePresent(7)){
				this.setNullHandling((Integer)row.get(7));
		}		if(row.isColumnValuePresent(8)){
				this.setPathId((Long)row.get(8));
			//@formatter:on
		}

	}
	}

	/**
	 * Links this entity to its related Cr_DataObj_Task and Path_Definition entities through the
	 * parent data set and registers each link in the data set's relation index; it needs the
	 * parent data set to be set whenever either foreign key is non-null.
	 */
	@Override
	public void updateRelations() {
	
		//single_relation
	
		Cr_DataObj_Task crDataobjOrderFkEntity=null;
		// A null template id skips the lookup, so no task bean is set and none is registered.
		if(!(taskTemplateId==null))
		{
		// When TASK_TEMPLATE_ID is the task table's key, the lookup goes by entity key; otherwise
		// it falls back to a predicate search over the data set's task entities.
		if(Cr_DataObj_Task.isPrimaryKey("TASK_TEMPLATE_ID"))
		{
		Cr_DataObj_Task.CrDataObjTaskEntityKey	key= new Cr_DataObj_Task.CrDataObjTaskEntityKey(taskTemplateId);
		crDataobjOrderFkEntity=(Cr_DataObj_Task)parentDataSet.getEntity(Cr_DataObj_Task.class.getSimpleName(),key);
		}
		else
		{
		BeanPredicate crDataobjOrderFkPredicate= Cr_DataObj_Task.taskTemplateIdEqual(taskTemplateId);
		crDataobjOrderFkEntity=(Cr_DataObj_Task)parentDataSet.getEntity(crDataobjOrderFkPredicate);
		}
		}
		// When no matching task is found, the bean reference keeps whatever value it had before
		// and nothing is registered in the relation index.
		if(crDataobjOrderFkEntity!=null)
		{
		this.setTaskTemplateIdBean(crDataobjOrderFkEntity);
		parentDataSet.updateRelationIndex(crDataobjOrderFkEntity, this,"TASK_TEMPLATE_ID");
		}
  
	
	

  
	//single_relation
		Path_Definition crDataobjOrderFk2Entity=null;
		// Same resolution as for the task: skipped when PATH_ID is null, by key when PATH_ID is
		// the key of Path_Definition, otherwise by predicate.
		if(!(pathId==null))
		{
		if(Path_Definition.isPrimaryKey("PATH_ID"))
		{
		Path_Definition.PathDefinitionEntityKey	key= new Path_Definition.PathDefinitionEntityKey(pathId);
		crDataobjOrderFk2Entity=(Path_Definition)parentDataSet.getEntity(Path_Definition.class.getSimpleName(),key);
		}
		else
		{
		BeanPredicate crDataobjOrderFk2Predicate= Path_Definition.pathIdEqual(pathId);
		crDataobjOrderFk2Entity=(Path_Definition)parentDataSet.getEntity(crDataobjOrderFk2Predicate);
		}
		}
		// An unresolved path leaves the previous path bean in place and adds no relation index
		// entry.
		if(crDataobjOrderFk2Entity!=null)
		{
		this.setPathIdBean(crDataobjOrderFk2Entity);
		parentDataSet.updateRelationIndex(crDataobjOrderFk2Entity, this,"PATH_ID");
		}
  
	
	
	}
	
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	@Override
	public boolean evaluate(String columnName, Object value, int operatorType){
		//@formatter:off
{if("TASK_TEMPLATE_ID".equals(columnName))
{switch(operatorType)
{
	// Each column accepts only the operator codes in its own switch; any other code falls out and
	// the method returns false, as does an unknown column name. For example, evaluate("POSITION",
	// 3, 5) calls greaterThan(getPosition(), 3).
	case 0:
	return BeanPredicateUtil.equal(this.getTaskTemplateId(),value);		
	case 1:
	return BeanPredicateUtil.notEqual(this.getTaskTemplateId(),value);		
	case 4:
	// Range and membership operators cast the value to the column's type or to a Collection, so
	// passing, say, an Integer for TASK_TEMPLATE_ID with code 4 throws ClassCastException instead
	// of returning false.
	return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(),(Long)value);		
	case 5:
	return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(),(Long)value);		
	case 6:
	return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(),(Long)value);		
	case 7:
	return BeanPredicateUtil.lessThan(this.getTaskTemplateId(),(Long)value);		
	case 8:
	return BeanPredicateUtil.in(this.getTaskTemplateId(),(Collection)value);		
	case 9:
	return BeanPredicateUtil.notIn(this.getTaskTemplateId(),(Collection)value);		
}}else if("POSITION".equals(columnName))
{switch(operatorType)
{
	case 0:
	return BeanPredicateUtil.equal(this.getPosition(),value);		
	case 1:
	return BeanPredicateUtil.notEqual(this.getPosition(),value);		
	case 4:
	return BeanPredicateUtil.greaterThanOrEqual(this.getPosition(),(Integer)value);		
	case 5:
	return BeanPredicateUtil.greaterThan(this.getPosition(),(Integer)value);		
	case 6:
	return BeanPredicateUtil.lessThanOrEqual(this.getPosition(),(Integer)value);		
	case 7:
	return BeanPredicateUtil.lessThan(this.getPosition(),(Integer)value);		
	case 8:
	return BeanPredicateUtil.in(this.getPosition(),(Collection)value);		
	case 9:
	return BeanPredicateUtil.notIn(this.getPosition(),(Collection)value);		
}}else if("TABLE_NAME".equals(columnName))
{switch(operatorType)
{
	case 0:
	return BeanPredicateUtil.equal(this.getTableName(),value);		
	case 1:
	return BeanPredicateUtil.notEqual(this.getTableName(),value);		
	case 4:
	return BeanPredicateUtil.greaterThanOrEqual(this.getTableName(),(String)value);		
	case 5:
	return BeanPredicateUtil.greaterThan(this.getTableName(),(String)value);		
	case 6:
	return BeanPredicateUtil.lessThanOrEqual(this.getTableName(),(String)value);		
	case 7:
	return BeanPredicateUtil.lessThan(this.getTableName(),(String)value);		
	case 8:
	return BeanPredicateUtil.in(this.getTableName(),(Collection)value);		
	case 9:
	return BeanPredicateUtil.notIn(this.getTableName(),(Collection)value);		
	case 10:
	// Only the two text columns support codes 10 to 13; the same codes on a numeric or boolean
	// column return false.
	return BeanPredicateUtil.startsWith(this.getTableName(),(String)value);		
	case 11:
	return BeanPredicateUtil.endsWith(this.getTableName(),(String)value);		
	case 12:
	return BeanPredicateUtil.contains(this.getTableName(),(String)value);		
	case 13:
	return BeanPredicateUtil.notContains(this.getTableName(),(String)value);		
	
}}else if("COLUMN_NAME".equals(columnName))
{switch(operatorType)
{
	case 0:
	return BeanPredicateUtil.equal(this.getColumnName(),value);		
	case 1:
	return BeanPredicateUtil.notEqual(this.getColumnName(),value);		
	case 4:
	return BeanPredicateUtil.greaterThanOrEqual(this.getColumnName(),(String)value);		
	case 5:
	return BeanPredicateUtil.greaterThan(this.getColumnName(),(String)value);		
	case 6:
	return BeanPredicateUtil.lessThanOrEqual(this.getColumnName(),(String)value);		
	case 7:
	return BeanPredicateUtil.lessThan(this.getColumnName(),(String)value);		
	case 8:
	return BeanPredicateUtil.in(this.getColumnName(),(Collection)value);		
	case 9:
	return BeanPredicateUtil.notIn(this.getColumnName(),(Collection)value);		
	case 10:
	return BeanPredicateUtil.startsWith(this.getColumnName(),(String)value);		
	case 11:
	return BeanPredicateUtil.endsWith(this.getColumnName(),(String)value);		
	case 12:
	return BeanPredicateUtil.contains(this.getColumnName(),(String)value);		
	case 13:
	return BeanPredicateUtil.notContains(this.getColumnName(),(String)value);		
	
}}else if("OPERATOR".equals(columnName))
{switch(operatorType)
{
	case 0:
	return BeanPredicateUtil.equal(this.getOperator(),value);		
	case 1:
	return BeanPredicateUtil.notEqual(this.getOperator(),value);		
	case 4:
	return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(),(Integer)value);		
	case 5:
	return BeanPredicateUtil.greaterThan(this.getOperator(),(Integer)value);		
	case 6:
	return BeanPredicateUtil.lessThanOrEqual(this.getOperator(),(Integer)value);		
	case 7:
	return BeanPredicateUtil.lessThan(this.getOperator(),(Integer)value);		
	case 8:
	return BeanPredicateUtil.in(this.getOperator(),(Collection)value);		
	case 9:
	return BeanPredicateUtil.notIn(this.getOperator(),(Collection)value);		
}}else if("IS_ASCENDING".equals(columnName))
{switch(operatorType)
{
	// IS_ASCENDING supports no ordering codes, so 4 to 7 on it return false.
	case 0:
	return BeanPredicateUtil.equal(this.getIsAscending(),value);		
	case 1:
	return BeanPredicateUtil.notEqual(this.getIsAscending(),value);		
	case 8:
	return BeanPredicateUtil.in(this.getIsAscending(),(Collection)value);		
	case 9:
	return BeanPredicateUtil.notIn(this.getIsAscending(),(Collection)value);		
}}else if("CASE_SENSITIVITY".equals(columnName))
{switch(operatorType)
{
	case 0:
	return BeanPredicateUtil.equal(this.getCaseSensitivity(),value);		
	case 1:
	return BeanPredicateUtil.notEqual(this.getCaseSensitivity(),value);		
	case 4:
	return BeanPredicateUtil.greaterThanOrEqual(this.getCaseSensitivity(),(Integer)value);		
	case 5:
	return BeanPredicateUtil.greaterThan(this.getCaseSensitivity(),(Integer)value);		
	case 6:
	return BeanPredicateUtil.lessThanOrEqual(this.getCaseSensitivity(),(Integer)value);		
	case 7:
	return BeanPredicateUtil.lessThan(this.getCaseSensitivity(),(Integer)value);		
	case 8:
	return BeanPredicateUtil.in(this.getCaseSensitivity(),(Collection)value);		
	case 9:
	return BeanPredicateUtil.notIn(this.getCaseSensitivity(),(Collection)value);		
}}else if("NULL_HANDLING".equals(columnName))
{switch(operatorType)
{
	case 0:
	return BeanPredicateUtil.equal(this.getNullHandling(),value);		
	case 1:
	return BeanPredicateUtil.notEqual(this.getNullHandling(),value);		
	case 4:
	return BeanPredicateUtil.greaterThanOrEqual(this.getNullHandling(),(Integer)value);		
	case 5:
	return BeanPredicateUtil.greaterThan(this.getNullHandling(),(Integer)value);		
	case 6:
	return BeanPredicateUtil.lessThanOrEqual(this.getNullHandling(),(Integer)value);		
	case 7:
	return BeanPredicateUtil.lessThan(this.getNullHandling(),(Integer)value);		
	case 8:
	return BeanPredicateUtil.in(this.getNullHandling(),(Collection)value);		
	case 9:
	return BeanPredicateUtil.notIn(this.getNullHandling(),(Collection)value);		
}}
else if("PATH_ID".equals(columnName))
{switch(operatorType)
{
	case 0:
	return BeanPredicateUtil.equal(this.getPathId(),value);		
	case 1:
	return BeanPredicateUtil.notEqual(this.getPathId(),value);		
	case 4:
	return BeanPredicateUtil.greaterThanOrEqual(this.getPathId(),(Long)value);		
	case 5:
	return BeanPredicateUtil.greaterThan(this.getPathId(),(Long)value);		
	case 6:
	return BeanPredicateUtil.lessThanOrEqual(this.getPathId(),(Long)value);		
	case 7:
	return BeanPredicateUtil.lessThan(this.getPathId(),(Long)value);		
	case 8:
	return BeanPredicateUtil.in(this.getPathId(),(Collection)value);		
	case 9:
	return BeanPredicateUtil.notIn(this.getPathId(),(Collection)value);		
}}
}
		//@formatter:on
		return false;
	}
	
	/**
	 * Equality uses only the two key columns, matching hashCode, so two entities with the same key
	 * but different other values are equal; a null key field equals only another null in that same
	 * field.
	 */
	public boolean equals(Object object){
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		}
		if(!(object instanceof Cr_DataObj_Order)){
			return false;
		}
		Cr_DataObj_Order passedCr_DataObj_Order=(Cr_DataObj_Order)object;
		
		// Both null flags are checked first so that a null on either side never reaches equals;
		// exactly one null makes the objects unequal.
		boolean isPassedTaskTemplateIdNull=passedCr_DataObj_Order.getTaskTemplateId() == null;
		boolean isThisTaskTemplateIdNull=(this.taskTemplateId == null);
		if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull){
			if(!passedCr_DataObj_Order.getTaskTemplateId().equals(this.taskTemplateId)){
				return false;
			}
		}
		else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull){
			return false;
		}
		
		boolean isPassedPositionNull=passedCr_DataObj_Order.getPosition() == null;
		boolean isThisPositionNull=(this.position == null);
		if(!isPassedPositionNull && !isThisPositionNull){
			if(!passedCr_DataObj_Order.getPosition().equals(this.position)){
				return false;
			}
		}
		else if(isPassedPositionNull != isThisPositionNull){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Lazily computes -1 plus the hash of each non-null key field and caches it; for template id
	 * 10 and position 3 that is 12, the same as the matching entity key. The key fields should be
	 * set before the first call, because later changes do not alter the cached value. If the sum
	 * happens to come out as -1, as when both fields are null, it is recomputed on each call.
	 */
	public int hashCode(){
		if(hashCode==-1){
			if(taskTemplateId!=null){
				hashCode+=taskTemplateId.hashCode();
			}
			if(position!=null){
				hashCode+=position.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces "Cr_DataObj_Order={TASK_TEMPLATE_ID=10,POSITION=3,...}" with all nine columns in
	 * field order; null values print as "null".
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getTaskTemplateId());
		sb.append(comma);
		sb.append("POSITION");
		sb.append(equal);
		sb.append(this.getPosition());
		sb.append(comma);
		sb.append("TABLE_NAME");
		sb.append(equal);
		sb.append(this.getTableName());
		sb.append(comma);
		sb.append("COLUMN_NAME");
		sb.append(equal);
		sb.append(this.getColumnName());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(this.getOperator());
		sb.append(comma);
		sb.append("IS_ASCENDING");
		sb.append(equal);
		sb.append(this.getIsAscending());
		sb.append(comma);
		sb.append("CASE_SENSITIVITY");
		sb.append(equal);
		sb.append(this.getCaseSensitivity());
		sb.append(comma);
		sb.append("NULL_HANDLING");
		sb.append(equal);
		sb.append(this.getNullHandling());
		sb.append(comma);
		sb.append("PATH_ID");
		sb.append(equal);
		sb.append(this.getPathId());
		sb.append("}");
		return sb.toString();
	}
	
	// each field is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws IOException{
		//@formatter:off
		if(taskTemplateId==null){
			// Each value is written with the DataOutput method that matches its type, and
			// readExternal must read them back in exactly this order; writeUTF throws
			// UTFDataFormatException for strings whose encoded form exceeds 65535 bytes.
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(taskTemplateId);
		}
		if(position==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(position);
		}
		if(tableName==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			// The two string columns use modified UTF-8 with a length prefix, so readUTF on the
			// other side recovers them exactly.
			out.writeUTF(tableName);
		}
		if(columnName==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeUTF(columnName);
		}
		if(operator==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(operator);
		}
		if(isAscending==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeBoolean(isAscending);
		}
		if(caseSensitivity==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(caseSensitivity);
		}
		if(nullHandling==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(nullHandling);
		}
		if(pathId==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(pathId);
		}
		
		//@formatter:on
	}
	
	/**
	 * Reads the layout written by writeExternal in the same order; any marker byte other than 112
	 * counts as a present value, and a null marker leaves the field as it already was, which after
	 * the no-argument constructor is null. The parent data set and related beans are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		//@formatter:off
		if(in.readByte()!= 112){
			// A read that runs past the end of the stream throws EOFException, leaving earlier
			// fields already filled.
			this.taskTemplateId=in.readLong();
		}
		if(in.readByte()!= 112){
			this.position=in.readInt();
		}
		if(in.readByte()!= 112){
			this.tableName=in.readUTF();
		}
		if(in.readByte()!= 112){
			this.columnName=in.readUTF();
		}
		if(in.readByte()!= 112){
			this.operator=in.readInt();
		}
		if(in.readByte()!= 112){
			this.isAscending=in.readBoolean();
		}
		if(in.readByte()!= 112){
			this.caseSensitivity=in.readInt();
		}
		if(in.readByte()!= 112){
			this.nullHandling=in.readInt();
		}
		if(in.readByte()!= 112){
			this.pathId=in.readLong();
		}
		
		//@formatter:on
	} 	//common_predicate

  
	
	/**
	 * Each factory pairs this table name and a fixed column with one operator code; the predicates
	 * are matched against entities through evaluate with the same column and code.
	 */
	public static  BeanPredicate taskTemplateIdEqual(Long taskTemplateId){
		return new BeanPredicate("Cr_DataObj_Order","TASK_TEMPLATE_ID",taskTemplateId,0);
	}
	public static  BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId){
		return new BeanPredicate("Cr_DataObj_Order","TASK_TEMPLATE_ID",taskTemplateId,4);
	}
	public static  BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId){
		return new BeanPredicate("Cr_DataObj_Order","TASK_TEMPLATE_ID",taskTemplateId,5);
	}
	/**
	 * The In and NotIn factories take a List, which evaluate later casts to Collection for codes 8
	 * and 9.
	 */
	public static  BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId){
		return new BeanPredicate("Cr_DataObj_Order","TASK_TEMPLATE_ID",taskTemplateId,8);
	}
	public static  BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId){
		return new BeanPredicate("Cr_DataObj_Order","TASK_TEMPLATE_ID",taskTemplateId,6);
	}
	public static  BeanPredicate taskTemplateIdLessThan(Long taskTemplateId){
		return new BeanPredicate("Cr_DataObj_Order","TASK_TEMPLATE_ID",taskTemplateId,7);
	}
	public static  BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId){
		return new BeanPredicate("Cr_DataObj_Order","TASK_TEMPLATE_ID",taskTemplateId,1);
	}
	public static  BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId){
		return new BeanPredicate("Cr_DataObj_Order","TASK_TEMPLATE_ID",taskTemplateId,9);
	}

  
	
	public static  BeanPredicate positionEqual(Integer position){
		return new BeanPredicate("Cr_DataObj_Order","POSITION",position,0);
	}
	public static  BeanPredicate positionGreaterThanOrEqual(Integer position){
		return new BeanPredicate("Cr_DataObj_Order","POSITION",position,4);
	}
	public static  BeanPredicate positionGreaterThan(Integer position){
		return new BeanPredicate("Cr_DataObj_Order","POSITION",position,5);
	}
	public static  BeanPredicate positionIn(List<Integer> position){
		return new BeanPredicate("Cr_DataObj_Order","POSITION",position,8);
	}
	public static  BeanPredicate positionLessThanOrEqual(Integer position){
		return new BeanPredicate("Cr_DataObj_Order","POSITION",position,6);
	}
	public static  BeanPredicate positionLessThan(Integer position){
		return new BeanPredicate("Cr_DataObj_Order","POSITION",position,7);
	}
	public static  BeanPredicate positionNotEqual(Integer position){
		return new BeanPredicate("Cr_DataObj_Order","POSITION",position,1);
	}
	public static  BeanPredicate positionNotIn(List<Integer> position){
		return new BeanPredicate("Cr_DataObj_Order","POSITION",position,9);
	}

  
	
	/**
	 * Only the text columns TABLE_NAME and COLUMN_NAME have the four substring factories, since
	 * evaluate accepts codes 10 to 13 only for them.
	 */
	public static  BeanPredicate tableNameContains(String tableName){
		return new BeanPredicate("Cr_DataObj_Order","TABLE_NAME",tableName,12);
	}
	public static  BeanPredicate tableNameEndsWith(String tableName){
		return new BeanPredicate("Cr_DataObj_Order","TABLE_NAME",tableName,11);
	}
	public static  BeanPredicate tableNameNotContains(String tableName){
		return new BeanPredicate("Cr_DataObj_Order","TABLE_NAME",tableName,13);
	}
	public static  BeanPredicate tableNameStartsWith(String tableName){
		return new BeanPredicate("Cr_DataObj_Order","TABLE_NAME",tableName,10);
	}
	public static  BeanPredicate tableNameEqual(String tableName){
		return new BeanPredicate("Cr_DataObj_Order","TABLE_NAME",tableName,0);
	}
	public static  BeanPredicate tableNameIn(List<String> tableName){
		return new BeanPredicate("Cr_DataObj_Order","TABLE_NAME",tableName,8);
	}
	public static  BeanPredicate tableNameNotEqual(String tableName){
		return new BeanPredicate("Cr_DataObj_Order","TABLE_NAME",tableName,1);
	}
	public static  BeanPredicate tableNameNotIn(List<String> tableName){
		return new BeanPredicate("Cr_DataObj_Order","TABLE_NAME",tableName,9);
	}

  
	
	public static  BeanPredicate columnNameContains(String columnName){
		return new BeanPredicate("Cr_DataObj_Order","COLUMN_NAME",columnName,12);
	}
	public static  BeanPredicate columnNameEndsWith(String columnName){
		return new BeanPredicate("Cr_DataObj_Order","COLUMN_NAME",columnName,11);
	}
	public static  BeanPredicate columnNameNotContains(String columnName){
		return new BeanPredicate("Cr_DataObj_Order","COLUMN_NAME",columnName,13);
	}
	public static  BeanPredicate columnNameStartsWith(String columnName){
		return new BeanPredicate("Cr_DataObj_Order","COLUMN_NAME",columnName,10);
	}
	public static  BeanPredicate columnNameEqual(String columnName){
		return new BeanPredicate("Cr_DataObj_Order","COLUMN_NAME",columnName,0);
	}
	public static  BeanPredicate columnNameIn(List<String> columnName){
		return new BeanPredicate("Cr_DataObj_Order","COLUMN_NAME",columnName,8);
	}
	public static  BeanPredicate columnNameNotEqual(String columnName){
		return new BeanPredicate("Cr_DataObj_Order","COLUMN_NAME",columnName,1);
	}
	public static  BeanPredicate columnNameNotIn(List<String> columnName){
		return new BeanPredicate("Cr_DataObj_Order","COLUMN_NAME",columnName,9);
	}

  
	
	public static  BeanPredicate operatorEqual(Integer operator){
		return new BeanPredicate("Cr_DataObj_Order","OPERATOR",operator,0);
	}
	public static  BeanPredicate operatorGreaterThanOrEqual(Integer operator){
		return new BeanPredicate("Cr_DataObj_Order","OPERATOR",operator,4);
	}
	public static  BeanPredicate operatorGreaterThan(Integer operator){
		return new BeanPredicate("Cr_DataObj_Order","OPERATOR",operator,5);
	}
	public static  BeanPredicate operatorIn(List<Integer> operator){
		return new BeanPredicate("Cr_DataObj_Order","OPERATOR",operator,8);
	}
	public static  BeanPredicate operatorLessThanOrEqual(Integer operator){
		return new BeanPredicate("Cr_DataObj_Order","OPERATOR",operator,6);
	}
	public static  BeanPredicate operatorLessThan(Integer operator){
		return new BeanPredicate("Cr_DataObj_Order","OPERATOR",operator,7);
	}
	public static  BeanPredicate operatorNotEqual(Integer operator){
		return new BeanPredicate("Cr_DataObj_Order","OPERATOR",operator,1);
	}
	public static  BeanPredicate operatorNotIn(List<Integer> operator){
		return new BeanPredicate("Cr_DataObj_Order","OPERATOR",operator,9);
	}

  
	
	/**
	 * IS_ASCENDING gets only equality and membership factories, in line with the codes evaluate
	 * supports for it.
	 */
	public static  BeanPredicate isAscendingEqual(Boolean isAscending){
		return new BeanPredicate("Cr_DataObj_Order","IS_ASCENDING",isAscending,0);
	}
	public static  BeanPredicate isAscendingIn(List<Boolean> isAscending){
		return new BeanPredicate("Cr_DataObj_Order","IS_ASCENDING",isAscending,8);
	}
	public static  BeanPredicate isAscendingNotEqual(Boolean isAscending){
		return new BeanPredicate("Cr_DataObj_Order","IS_ASCENDING",isAscending,1);
	}
	public static  BeanPredicate isAscendingNotIn(List<Boolean> isAscending){
		return new BeanPredicate("Cr_DataObj_Order","IS_ASCENDING",isAscending,9);
	}

  
	
	public static  BeanPredicate caseSensitivityEqual(Integer caseSensitivity){
		return new BeanPredicate("Cr_DataObj_Order","CASE_SENSITIVITY",caseSensitivity,0);
	}
	public static  BeanPredicate caseSensitivityGreaterThanOrEqual(Integer caseSensitivity){
		return new BeanPredicate("Cr_DataObj_Order","CASE_SENSITIVITY",caseSensitivity,4);
	}
	public static  BeanPredicate caseSensitivityGreaterThan(Integer caseSensitivity){
		return new BeanPredicate("Cr_DataObj_Order","CASE_SENSITIVITY",caseSensitivity,5);
	}
	public static  BeanPredicate caseSensitivityIn(List<Integer> caseSensitivity){
		return new BeanPredicate("Cr_DataObj_Order","CASE_SENSITIVITY",caseSensitivity,8);
	}
	public static  BeanPredicate caseSensitivityLessThanOrEqual(Integer caseSensitivity){
		return new BeanPredicate("Cr_DataObj_Order","CASE_SENSITIVITY",caseSensitivity,6);
	}
	public static  BeanPredicate caseSensitivityLessThan(Integer caseSensitivity){
		return new BeanPredicate("Cr_DataObj_Order","CASE_SENSITIVITY",caseSensitivity,7);
	}
	public static  BeanPredicate caseSensitivityNotEqual(Integer caseSensitivity){
		return new BeanPredicate("Cr_DataObj_Order","CASE_SENSITIVITY",caseSensitivity,1);
	}
	public static  BeanPredicate caseSensitivityNotIn(List<Integer> caseSensitivity){
		return new BeanPredicate("Cr_DataObj_Order","CASE_SENSITIVITY",caseSensitivity,9);
	}

  
	
	public static  BeanPredicate nullHandlingEqual(Integer nullHandling){
		return new BeanPredicate("Cr_DataObj_Order","NULL_HANDLING",nullHandling,0);
	}
	public static  BeanPredicate nullHandlingGreaterThanOrEqual(Integer nullHandling){
		return new BeanPredicate("Cr_DataObj_Order","NULL_HANDLING",nullHandling,4);
	}
	public static  BeanPredicate nullHandlingGreaterThan(Integer nullHandling){
		return new BeanPredicate("Cr_DataObj_Order","NULL_HANDLING",nullHandling,5);
	}
	public static  BeanPredicate nullHandlingIn(List<Integer> nullHandling){
		return new BeanPredicate("Cr_DataObj_Order","NULL_HANDLING",nullHandling,8);
	}
	public static  BeanPredicate nullHandlingLessThanOrEqual(Integer nullHandling){
		return new BeanPredicate("Cr_DataObj_Order","NULL_HANDLING",nullHandling,6);
	}
	public static  BeanPredicate nullHandlingLessThan(Integer nullHandling){
		return new BeanPredicate("Cr_DataObj_Order","NULL_HANDLING",nullHandling,7);
	}
	public static  BeanPredicate nullHandlingNotEqual(Integer nullHandling){
		return new BeanPredicate("Cr_DataObj_Order","NULL_HANDLING",nullHandling,1);
	}
	public static  BeanPredicate nullHandlingNotIn(List<Integer> nullHandling){
		return new BeanPredicate("Cr_DataObj_Order","NULL_HANDLING",nullHandling,9);
	}

  
	
	public static  BeanPredicate pathIdEqual(Long pathId){
		return new BeanPredicate("Cr_DataObj_Order","PATH_ID",pathId,0);
	}
	public static  BeanPredicate pathIdGreaterThanOrEqual(Long pathId){
		return new BeanPredicate("Cr_DataObj_Order","PATH_ID",pathId,4);
	}
	public static  BeanPredicate pathIdGreaterThan(Long pathId){
		return new BeanPredicate("Cr_DataObj_Order","PATH_ID",pathId,5);
	}
	public static  BeanPredicate pathIdIn(List<Long> pathId){
		return new BeanPredicate("Cr_DataObj_Order","PATH_ID",pathId,8);
	}
	public static  BeanPredicate pathIdLessThanOrEqual(Long pathId){
		return new BeanPredicate("Cr_DataObj_Order","PATH_ID",pathId,6);
	}
	public static  BeanPredicate pathIdLessThan(Long pathId){
		return new BeanPredicate("Cr_DataObj_Order","PATH_ID",pathId,7);
	}
	public static  BeanPredicate pathIdNotEqual(Long pathId){
		return new BeanPredicate("Cr_DataObj_Order","PATH_ID",pathId,1);
	}
	public static  BeanPredicate pathIdNotIn(List<Long> pathId){
		return new BeanPredicate("Cr_DataObj_Order","PATH_ID",pathId,9);
	}

  /**
   * Builds a join from the parent task table to this table on TASK_TEMPLATE_ID, with the task
   * table as the base.
   */
  public static Join getTaskTemplateIdJoin(int join_type)
	{
	String baseEntityName="Cr_DataObj_Task";
	String relatedEntityName="Cr_DataObj_Order";
	String[] baseColNames={"TASK_TEMPLATE_ID"};
	String[] relatedColNames={"TASK_TEMPLATE_ID"};
	Join join1=new Join(baseEntityName,relatedEntityName,baseColNames,relatedColNames,join_type);
	return join1;     
	}

  /**
   * Puts this table first as the base and the task table second; the two column arrays are passed
   * swapped, which changes nothing here because both hold the same single name.
   */
  public static Join getReversedTaskTemplateIdJoin(int join_type)
	{
	String baseEntityName="Cr_DataObj_Order";
	String relatedEntityName="Cr_DataObj_Task";
	String[] baseColNames={"TASK_TEMPLATE_ID"};
	String[] relatedColNames={"TASK_TEMPLATE_ID"};
	// The column arrays are given in swapped order to match the swapped table order; should the
	// two tables ever use different column names, the swap is what keeps each name on its own
	// table.
	Join join1=new Join(baseEntityName,relatedEntityName,relatedColNames,baseColNames,join_type);
	return join1;     
	}

  public static Join getTaskTemplateIdJoin(int join_type,String alias_base, String alias_related)
	{
	String baseEntityName="Cr_DataObj_Task";
	String relatedEntityName="Cr_DataObj_Order";
	String[] baseColNames={"TASK_TEMPLATE_ID"};
	String[] relatedColNames={"TASK_TEMPLATE_ID"};
	// An alias is applied only when it is non-null and non-empty; otherwise the plain table name
	// is used, so passing "" or null gives the same result as the two-argument form.
	Table baseTable = (alias_base != null && !alias_base.isEmpty())? new Table(baseEntityName,alias_base): new Table(baseEntityName);
	Table relatedTable = (alias_related != null && !alias_related.isEmpty())? new Table(relatedEntityName,alias_related): new Table(relatedEntityName);
	Join join1=new Join(baseTable, relatedTable,baseColNames,relatedColNames,join_type);
	return join1;     
	}

  public static Join getReversedTaskTemplateIdJoin(int join_type,String alias_base, String alias_related)
	{
	String baseEntityName="Cr_DataObj_Order";
	String relatedEntityName="Cr_DataObj_Task";
	String[] baseColNames={"TASK_TEMPLATE_ID"};
	String[] relatedColNames={"TASK_TEMPLATE_ID"};
	Table baseTable = (alias_base != null && !alias_base.isEmpty())? new Table(baseEntityName,alias_base): new Table(baseEntityName);
	Table relatedTable = (alias_related != null && !alias_related.isEmpty())? new Table(relatedEntityName,alias_related): new Table(relatedEntityName);
	Join join1=new Join(baseTable, relatedTable,relatedColNames,baseColNames,join_type);
	return join1;     
	}

  /**
   * Builds a join from Path_Definition to this table on PATH_ID, with the path table as the base.
   */
  public static Join getPathIdJoin(int join_type)
	{
	String baseEntityName="Path_Definition";
	String relatedEntityName="Cr_DataObj_Order";
	String[] baseColNames={"PATH_ID"};
	String[] relatedColNames={"PATH_ID"};
	Join join1=new Join(baseEntityName,relatedEntityName,baseColNames,relatedColNames,join_type);
	return join1;     
	}

  public static Join getReversedPathIdJoin(int join_type)
	{
	String baseEntityName="Cr_DataObj_Order";
	String relatedEntityName="Path_Definition";
	String[] baseColNames={"PATH_ID"};
	String[] relatedColNames={"PATH_ID"};
	Join join1=new Join(baseEntityName,relatedEntityName,relatedColNames,baseColNames,join_type);
	return join1;     
	}

  public static Join getPathIdJoin(int join_type,String alias_base, String alias_related)
	{
	String baseEntityName="Path_Definition";
	String relatedEntityName="Cr_DataObj_Order";
	String[] baseColNames={"PATH_ID"};
	String[] relatedColNames={"PATH_ID"};
	Table baseTable = (alias_base != null && !alias_base.isEmpty())? new Table(baseEntityName,alias_base): new Table(baseEntityName);
	Table relatedTable = (alias_related != null && !alias_related.isEmpty())? new Table(relatedEntityName,alias_related): new Table(relatedEntityName);
	Join join1=new Join(baseTable, relatedTable,baseColNames,relatedColNames,join_type);
	return join1;     
	}

  /**
   * Aliased form of the reversed path join: this table is the base, each alias is applied only
   * when non-null and non-empty, and the swapped column arrays keep each column with its own
   * table.
   */
  public static Join getReversedPathIdJoin(int join_type,String alias_base, String alias_related)
	{
	String baseEntityName="Cr_DataObj_Order";
	String relatedEntityName="Path_Definition";
	String[] baseColNames={"PATH_ID"};
	String[] relatedColNames={"PATH_ID"};
	Table baseTable = (alias_base != null && !alias_base.isEmpty())? new Table(baseEntityName,alias_base): new Table(baseEntityName);
	Table relatedTable = (alias_related != null && !alias_related.isEmpty())? new Table(relatedEntityName,alias_related): new Table(relatedEntityName);
	Join join1=new Join(baseTable, relatedTable,relatedColNames,baseColNames,join_type);
	return join1;     
	}


}
