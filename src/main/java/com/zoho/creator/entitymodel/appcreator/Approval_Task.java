/*
 * Holds one row of the Approval_Task table, whose three columns APPROVAL_ID, TASK_ID and TYPE
 * together form the primary key. Values arrive through the update methods. updateRelations then
 * resolves TASK_ID and APPROVAL_ID against App_Workflows and Approval entities in the same parent
 * EntityDataSet and records the links there. The nested key class, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria express that key as a lookup key, a row and a query criterion. Static
 * factories build BeanPredicate filters and Join objects over the columns, evaluate applies the
 * same operator codes in memory, and the Externalizable methods carry the three values across
 * serialization.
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
import org.apache.commons.lang.ArrayUtils;

/**
 * Represents row of the Approval_Task table in the database.
 */

public class Approval_Task implements Entity , Externalizable {

	static final long	serialVersionUID	= 832974605L;
	/**
	 * Cached hash for the entity. The value -1 means not yet computed, and hashCode() fills it in
	 * on first call.
	 */
	private int hashCode = -1 ;
	/**
	 * Data set this entity belongs to. updateRelations looks up related entities through it, so it
	 * must be set before that call whenever either foreign key is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Entity key for Approval_Task table.
	 */

	public static class ApprovalTaskEntityKey implements EntityKey {
		/**
		 * Precomputed in both constructors because all key parts are final, so hashCode() is a
		 * plain read.
		 */
		private final int hashcode;

		private final long approvalId;

		private final long taskId;

		private final int type;

		/**
		 * getPrimaryKey calls this with values in the order APPROVAL_ID, TASK_ID, TYPE. The casts
		 * unbox the Long and Integer elements, so a null element throws NullPointerException and
		 * an element of another wrapper type throws ClassCastException.
		 */
		protected ApprovalTaskEntityKey(Object... pkColArray){
			if (pkColArray.length != 3) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.approvalId =  (long) pkColArray[0];
			this.taskId =  (long) pkColArray[1];
			this.type =  (int) pkColArray[2];

			// Uses the same formula as Approval_Task.hashCode, starting from -1 and adding each
			// part's hash. For key (10, 20, 3) the result is -1 + 10 + 20 + 3 = 32, matching the
			// entity built from the same values.
			int hashValue = -1;
			hashValue += Long.hashCode(approvalId);
			hashValue += Long.hashCode(taskId);
			hashValue += Integer.hashCode(type);
			hashcode = hashValue;
		}
	

		public ApprovalTaskEntityKey(long approvalId, long taskId, int type)
		{
			this.approvalId = approvalId;
			this.taskId = taskId;
			this.type = type;
			int hashValue = -1;
			hashValue += Long.hashCode(approvalId);
			hashValue += Long.hashCode(taskId);
			hashValue += Integer.hashCode(type);
			hashcode = hashValue;
		}
		
		/**
		 * Compares the three primitive parts directly. Two keys are equal only when approvalId,
		 * taskId and type all match, which agrees with the shared hash.
		 */
		public boolean equals(Object object) {
			if( object == null) {
				return false;
			}
			
			if ( this == object ) {
				return true;
			}
			
			if( !( object instanceof ApprovalTaskEntityKey ) ) {
				return false;
			}
			
			ApprovalTaskEntityKey passedEntityKey =  (ApprovalTaskEntityKey) object;
			
			if( approvalId != passedEntityKey.approvalId ) {
				return false;
			}
			if( taskId != passedEntityKey.taskId ) {
				return false;
			}
			if( type != passedEntityKey.type ) {
				return false;
			}
			return true;
		}
		
		public int hashCode() {
			return hashcode;
		}
		
		/**
		 * Renders the parts in key order; for example, (10, 20, 3) becomes "[10,20,3]".
		 */
		public String toString() {
			
			StringBuilder sb = new StringBuilder();
			
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			
			sb.append(leftBrace);
			sb.append(this.approvalId);
			sb.append(comma);
			sb.append(this.taskId);
			sb.append(comma);
			sb.append(this.type);
			sb.append(rightBrace);
			
			return sb.toString();
		}
	} 

	/**
	 * Externalizable deserialization instantiates the class through this public no-argument
	 * constructor before calling readExternal.
	 */
	public Approval_Task() {
		hashCode = -1;
	}
	
	public Approval_Task(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the three column values into a bean owned by the given data set. The relation
	 * beans are not copied and stay null until updateRelations runs against the new set, and the
	 * hash cache starts fresh.
	 */
	public Approval_Task(EntityDataSet parentDataSet,Approval_Task approvalTask) {
		Approval_Task source = (Approval_Task)approvalTask;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.approvalId = source.getApprovalId();
		this.taskId = source.getTaskId();
		this.type = source.getType();
	}

	/**
	 * Returns a copy bound to the given data set by way of the copy constructor.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Approval_Task(parentDataSet,this);
	}

	public String getTableNameInDataBase() {
		return "Approval_Task";
	}

	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Boxes the current field values into the array form the protected key constructor expects.
	 * All three fields must be non-null, or unboxing there throws.
	 */
	public EntityKey getPrimaryKey() {
		Object[] pkValues = {this.approvalId, this.taskId, this.type};
		return new ApprovalTaskEntityKey(pkValues);
	}

	/**
	 * Builds a row that holds only the key columns, enough to identify this record.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Approval_Task");
		row.set("APPROVAL_ID", this.approvalId);
		row.set("TASK_ID", this.taskId);
		row.set("TYPE", this.type);
		return row;
	}

	/**
	 * Chains one criterion per key column with and, so the result matches only the row whose three
	 * values all equal this bean's.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria =  null;
		Predicate[] pkPredicates = new Predicate[3];

		Column APPROVAL_IDColumn = new Column("Approval_Task","APPROVAL_ID");
		pkCriteria = new Criteria(APPROVAL_IDColumn,this.approvalId,0);
		Column TASK_IDColumn = new Column("Approval_Task","TASK_ID");
		pkCriteria = pkCriteria.and( new Criteria(TASK_IDColumn,this.taskId,0));
		Column TYPEColumn = new Column("Approval_Task","TYPE");
		pkCriteria = pkCriteria.and( new Criteria(TYPEColumn,this.type,0));
		return pkCriteria;
	}

	/**
	 * Shared static array. getPKColumnDetails hands out this same instance, so writing into it
	 * changes what isPrimaryKey accepts for every caller.
	 */
	private static String[] pkColumns = {"APPROVAL_ID","TASK_ID","TYPE"};

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column. isPrimaryKey("TASK_ID","TYPE") is
	 * true and isPrimaryKey("TASK_ID","WORKFLOW_ID") is false. A call with no names returns true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i = 0; i < keys.length ; i++){
			if( !ArrayUtils.contains(pkColumns, keys[i]) ) {
				return false;
			}
		}

		return true ;
	}

	private Long approvalId;

	private Long taskId;

	private Integer type;

	/**
	 * Related App_Workflows entity whose WORKFLOW_ID equals taskId, set by updateRelations.
	 */
	private App_Workflows taskIdBean;

	/**
	 * Related Approval entity whose APPROVAL_ID equals approvalId, set by updateRelations.
	 */
	private Approval approvalIdBean;

	/**
	 * Maps a column name to its boxed value. Names are matched exactly and case-sensitively, and
	 * any other name, including null, yields null.
	 */
	public Object get(String columnName) {
	 
		if("APPROVAL_ID".equals(columnName)) {
			return getApprovalId();
		}
		if("TASK_ID".equals(columnName)) {
			return getTaskId();
		}
		if("TYPE".equals(columnName)) {
			return getType();
		}
		return null;
	}
  
	public void setApprovalId(Long approvalId) {
		this.approvalId = approvalId;
	}

	public Long getApprovalId() {
		return approvalId;
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}

	public Long getTaskId() {
		return taskId;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}
  

	public void setTaskIdBean(App_Workflows taskIdBean) {
		this.taskIdBean = taskIdBean;
	}

	public App_Workflows getTaskIdBean() {
		return taskIdBean;
	}


	public void setApprovalIdBean(Approval approvalIdBean) {
		this.approvalIdBean = approvalIdBean;
	}

	public Approval getApprovalIdBean() {
		return approvalIdBean;
	}


	
	/**
	 * Combines the three equality predicates, so the result accepts only an entity whose key
	 * columns all equal the given values.
	 */
	public static Predicate getPKPredicate(Long approvalId, Long taskId, Integer type)
	{
		return PredicateUtils.allPredicate(new Predicate[] {
				 approvalIdEqual(approvalId),
				 taskIdEqual(taskId),
				 typeEqual(type)
		}
		);
	}

	/**
	 * A null row is ignored, while a row from another table throws. All three fields are then
	 * overwritten from the row, null values included, and a value of a different wrapper type
	 * throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		setApprovalId((Long)row.get("APPROVAL_ID"));
		setTaskId((Long)row.get("TASK_ID"));
		setType((Integer)row.get("TYPE"));

	}

	/**
	 * Reads by position, where 0, 1 and 2 stand for APPROVAL_ID, TASK_ID and TYPE. Unlike
	 * update(Row), a partial row overwrites only the columns it carries and leaves the others as
	 * they were.
	 */
	public void update(EntityRow row) throws SQLException {
		
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, the three values are copied without per-column checks.
		if(row.allColumnValuesPresent()) {
				this.setApprovalId((Long)row.get(0));
				this.setTaskId((Long)row.get(1));
				this.setType((Integer)row.get(2));
		}
		else {
			if(row.isColumnValuePresent(0)) {
				this.setApprovalId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				this.setTaskId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				this.setType((Integer)row.get(2));
			}
		}
	}


	/**
	 * Resolves each foreign key in the parent data set. When the target is found, it stores the
	 * bean and registers this entity in the set's relation index under the column name. A null id
	 * or a missing target leaves the existing bean unchanged.
	 */
	public void updateRelations() {

		App_Workflows approvalTaskFk1Entity = null;
		if (taskId != null ) {
			// Uses a direct key lookup when WORKFLOW_ID is the referenced table's key column, and
			// falls back to a predicate search otherwise.
			if( App_Workflows.isPrimaryKey("WORKFLOW_ID") ) {
				App_Workflows.AppWorkflowsEntityKey key = new App_Workflows.AppWorkflowsEntityKey(taskId);
				approvalTaskFk1Entity  = (App_Workflows) this.parentDataSet.getEntity("App_Workflows", key );
			}
			else {
				BeanPredicate approvalTaskFk1Predicate = App_Workflows.workflowIdEqual(taskId);
				approvalTaskFk1Entity = (App_Workflows) this.parentDataSet.getEntity(approvalTaskFk1Predicate );
			}
		}
		// Registration happens only after a successful lookup, so the relation index is never
		// handed a null target.
		if ( approvalTaskFk1Entity != null ) {
			this.setTaskIdBean(approvalTaskFk1Entity);
			this.parentDataSet.updateRelationIndex(approvalTaskFk1Entity, this, "TASK_ID");
		}

		Approval approvalTaskFk2Entity = null;
		if (approvalId != null ) {
			// Makes the same choice for Approval: a key lookup when APPROVAL_ID is its key column,
			// a predicate search otherwise.
			if( Approval.isPrimaryKey("APPROVAL_ID") ) {
				Approval.ApprovalEntityKey key = new Approval.ApprovalEntityKey(approvalId);
				approvalTaskFk2Entity  = (Approval) this.parentDataSet.getEntity("Approval", key );
			}
			else {
				BeanPredicate approvalTaskFk2Predicate = Approval.approvalIdEqual(approvalId);
				approvalTaskFk2Entity = (Approval) this.parentDataSet.getEntity(approvalTaskFk2Predicate );
			}
		}
		if ( approvalTaskFk2Entity != null ) {
			this.setApprovalIdBean(approvalTaskFk2Entity);
			this.parentDataSet.updateRelationIndex(approvalTaskFk2Entity, this, "APPROVAL_ID");
		}
	
	}

	// Operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName,Object value,int operator)
	{
		// Each column block casts the value for the ordering operators, so a value of the wrong
		// wrapper type throws ClassCastException. Operators 8 and 9 expect a Collection. Operator
		// codes 2 and 3, any other code, or an unknown column all end at the final return false.
		if("APPROVAL_ID".equals(columnName)){
			switch(operator)
			{

			case 0 :
			{
				return BeanPredicateUtil.equal(getApprovalId(), value);
			}

			case 1 :
			{
				return BeanPredicateUtil.notEqual(getApprovalId(), value);
			}

			case 4 :
			{
				return BeanPredicateUtil.greaterThanOrEqual(getApprovalId(),(Long)value);
			}

			case 5 :
			{
				return BeanPredicateUtil.greaterThan(getApprovalId(),(Long)value);
			}

			case 6 :
			{
				return BeanPredicateUtil.lessThanOrEqual(getApprovalId(),(Long)value);
			}

			case 7 :
			{
				return BeanPredicateUtil.lessThan(getApprovalId(),(Long)value);
			}

			case 8 :
			{
				return BeanPredicateUtil.in(getApprovalId(), (Collection)value);
			}

			case 9 :
			{
				return BeanPredicateUtil.notIn(getApprovalId(), (Collection)value);
			}

			}
		}
		if("TASK_ID".equals(columnName)){
			switch(operator)
			{

			case 0 :
			{
				return BeanPredicateUtil.equal(getTaskId(), value);
			}

			case 1 :
			{
				return BeanPredicateUtil.notEqual(getTaskId(), value);
			}

			case 4 :
			{
				return BeanPredicateUtil.greaterThanOrEqual(getTaskId(),(Long)value);
			}

			case 5 :
			{
				return BeanPredicateUtil.greaterThan(getTaskId(),(Long)value);
			}

			case 6 :
			{
				return BeanPredicateUtil.lessThanOrEqual(getTaskId(),(Long)value);
			}

			case 7 :
			{
				return BeanPredicateUtil.lessThan(getTaskId(),(Long)value);
			}

			case 8 :
			{
				return BeanPredicateUtil.in(getTaskId(), (Collection)value);
			}

			case 9 :
			{
				return BeanPredicateUtil.notIn(getTaskId(), (Collection)value);
			}

			}
		}
		// TYPE compares as Integer, so the ordering operators need an Integer value, not a Long.
		if("TYPE".equals(columnName)){
			switch(operator)
			{

			case 0 :
			{
				return BeanPredicateUtil.equal(getType(), value);
			}

			case 1 :
			{
				return BeanPredicateUtil.notEqual(getType(), value);
			}

			case 4 :
			{
				return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)value);
			}

			case 5 :
			{
				return BeanPredicateUtil.greaterThan(getType(),(Integer)value);
			}

			case 6 :
			{
				return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)value);
			}

			case 7 :
			{
				return BeanPredicateUtil.lessThan(getType(),(Integer)value);
			}

			case 8 :
			{
				return BeanPredicateUtil.in(getType(), (Collection)value);
			}

			case 9 :
			{
				return BeanPredicateUtil.notIn(getType(), (Collection)value);
			}

			}
		}
		// Reached for an unknown column name or for an operator code that the matched column does
		// not handle.
		return false;    
	}

                
	// Overridden methods

	public boolean equals(Object object) {
		// Compares the three key fields with null treated as a value: two nulls match, a null
		// against a non-null fails, and two non-nulls must be equal. Beans with the same key are
		// therefore equal regardless of their relation beans or parent set.
		if( object == null) {
			return false;
		}
		if ( this == object ) {
			return true;
		}
		if( !( object instanceof Approval_Task ) ) {
			return false;
		}

		Approval_Task passedApproval_Task =  (Approval_Task) object;
		boolean isPassedApprovalIdNull = passedApproval_Task.getApprovalId() == null;
		boolean isThisApprovalIdNull = this.approvalId == null;

		if( (!isPassedApprovalIdNull) && (!isThisApprovalIdNull) ) {
			if(!passedApproval_Task.getApprovalId().equals(this.approvalId)) {
				return false;
			}
		}
		else if( isPassedApprovalIdNull != isThisApprovalIdNull) {
			return false;
		}

		boolean isPassedTaskIdNull = passedApproval_Task.getTaskId() == null;
		boolean isThisTaskIdNull = this.taskId == null;

		if( (!isPassedTaskIdNull) && (!isThisTaskIdNull) ) {
			if(!passedApproval_Task.getTaskId().equals(this.taskId)) {
				return false;
			}
		}
		else if( isPassedTaskIdNull != isThisTaskIdNull) {
			return false;
		}

		boolean isPassedTypeNull = passedApproval_Task.getType() == null;
		boolean isThisTypeNull = this.type == null;

		if( (!isPassedTypeNull) && (!isThisTypeNull) ) {
			if(!passedApproval_Task.getType().equals(this.type)) {
				return false;
			}
		}
		else if( isPassedTypeNull != isThisTypeNull) {
			return false;
		}

		return true;
	}

	/**
	 * Adds each non-null field's hash to the starting -1 and caches the sum; for (10, 20, 3) that
	 * is 32, equal to the key class's hash. The setters do not reset the cache, so the hash should
	 * be taken only once the key fields are settled.
	 */
	public int hashCode() {
		if (this.hashCode == -1) {
		 
			if (this.approvalId!=null) {
				this.hashCode += this.approvalId.hashCode();
			} 
			if (this.taskId!=null) {
				this.hashCode += this.taskId.hashCode();
			} 
			if (this.type!=null) {
				this.hashCode += this.type.hashCode();
			} 
		}
		return this.hashCode;
	}

	/**
	 * Produces, for example, Approval_Task={APPROVAL_ID=10,TASK_ID=20,TYPE=3}; null fields print
	 * as null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APPROVAL_ID").append(equal).append(this.getApprovalId());
		sb.append(comma);
		sb.append("TASK_ID").append(equal).append(this.getTaskId());
		sb.append(comma);
		sb.append("TYPE").append(equal).append(this.getType());
		sb.append("}");

		return sb.toString();
	}

	// Interface method

	public void writeExternal(ObjectOutput out) throws IOException {
		// Writes a marker byte per field in the order approvalId, taskId, type: 'p' for null, or
		// 's' followed by the value. For (5, null, 2) that is 's', the long 5, 'p', 's', the int
		// 2, which is 15 bytes in all.
		if (approvalId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(approvalId);
		}
		if (taskId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(taskId);
		}
		if (type == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(type);
		}
	}

	/**
	 * Reads the markers in the same order writeExternal wrote them. Any byte other than 'p' is
	 * taken to precede a value, and a 'p' marker leaves the current field untouched.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		if ((in.readByte()) != 'p') {
			this.approvalId = in.readLong();
		}
		if ((in.readByte()) != 'p') {
			this.taskId = in.readLong();
		}
		if ((in.readByte()) != 'p') {
			this.type = in.readInt();
		}
	}


	/**
	 * The factories below pass operator codes matching the ones evaluate handles, and the In and
	 * NotIn variants take a List of values.
	 */
	public static BeanPredicate approvalIdEqual (Long approvalId)
	{
		return new BeanPredicate("Approval_Task","APPROVAL_ID",approvalId,0);
	}

	public static BeanPredicate approvalIdGreaterThanOrEqual (Long approvalId)
	{
		return new BeanPredicate("Approval_Task","APPROVAL_ID",approvalId,4);
	}

	public static BeanPredicate approvalIdGreaterThan (Long approvalId)
	{
		return new BeanPredicate("Approval_Task","APPROVAL_ID",approvalId,5);
	}

	public static BeanPredicate approvalIdIn (List<Long> approvalId)
	{
		return new BeanPredicate("Approval_Task","APPROVAL_ID",approvalId,8);
	}

	public static BeanPredicate approvalIdLessThanOrEqual (Long approvalId)
	{
		return new BeanPredicate("Approval_Task","APPROVAL_ID",approvalId,6);
	}

	public static BeanPredicate approvalIdLessThan (Long approvalId)
	{
		return new BeanPredicate("Approval_Task","APPROVAL_ID",approvalId,7);
	}

	public static BeanPredicate approvalIdNotEqual (Long approvalId)
	{
		return new BeanPredicate("Approval_Task","APPROVAL_ID",approvalId,1);
	}

	public static BeanPredicate approvalIdNotIn (List<Long> approvalId)
	{
		return new BeanPredicate("Approval_Task","APPROVAL_ID",approvalId,9);
	}

	public static BeanPredicate taskIdEqual (Long taskId)
	{
		return new BeanPredicate("Approval_Task","TASK_ID",taskId,0);
	}

	public static BeanPredicate taskIdGreaterThanOrEqual (Long taskId)
	{
		return new BeanPredicate("Approval_Task","TASK_ID",taskId,4);
	}

	public static BeanPredicate taskIdGreaterThan (Long taskId)
	{
		return new BeanPredicate("Approval_Task","TASK_ID",taskId,5);
	}

	public static BeanPredicate taskIdIn (List<Long> taskId)
	{
		return new BeanPredicate("Approval_Task","TASK_ID",taskId,8);
	}

	public static BeanPredicate taskIdLessThanOrEqual (Long taskId)
	{
		return new BeanPredicate("Approval_Task","TASK_ID",taskId,6);
	}

	public static BeanPredicate taskIdLessThan (Long taskId)
	{
		return new BeanPredicate("Approval_Task","TASK_ID",taskId,7);
	}

	public static BeanPredicate taskIdNotEqual (Long taskId)
	{
		return new BeanPredicate("Approval_Task","TASK_ID",taskId,1);
	}

	public static BeanPredicate taskIdNotIn (List<Long> taskId)
	{
		return new BeanPredicate("Approval_Task","TASK_ID",taskId,9);
	}

	public static BeanPredicate typeEqual (Integer type)
	{
		return new BeanPredicate("Approval_Task","TYPE",type,0);
	}

	public static BeanPredicate typeGreaterThanOrEqual (Integer type)
	{
		return new BeanPredicate("Approval_Task","TYPE",type,4);
	}

	public static BeanPredicate typeGreaterThan (Integer type)
	{
		return new BeanPredicate("Approval_Task","TYPE",type,5);
	}

	public static BeanPredicate typeIn (List<Integer> type)
	{
		return new BeanPredicate("Approval_Task","TYPE",type,8);
	}

	public static BeanPredicate typeLessThanOrEqual (Integer type)
	{
		return new BeanPredicate("Approval_Task","TYPE",type,6);
	}

	public static BeanPredicate typeLessThan (Integer type)
	{
		return new BeanPredicate("Approval_Task","TYPE",type,7);
	}

	public static BeanPredicate typeNotEqual (Integer type)
	{
		return new BeanPredicate("Approval_Task","TYPE",type,1);
	}

	public static BeanPredicate typeNotIn (List<Integer> type)
	{
		return new BeanPredicate("Approval_Task","TYPE",type,9);
	}

	/**
	 * Makes App_Workflows the base table, joined on its WORKFLOW_ID to Approval_Task.TASK_ID, with
	 * the join type passed through unchanged.
	 */
	public static Join getTaskIdJoin(int joinType){
		String[] baseColumns = { "WORKFLOW_ID" };
		String[] refColumns = {"TASK_ID"};
		Join join = new Join("App_Workflows", "Approval_Task", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Uses the same column pairing with Approval_Task as the base table and App_Workflows as the
	 * referenced one.
	 */
	public static Join getReversedTaskIdJoin(int joinType){
		String[] refColumns = { "WORKFLOW_ID" };
		String[] baseColumns = {"TASK_ID"};
		Join join = new Join("Approval_Task", "App_Workflows", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * A null or empty alias gives the unaliased table, so callers can alias either side
	 * independently.
	 */
	public static Join getTaskIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = { "WORKFLOW_ID" };
		String[] refColumns = {"TASK_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty()? new Table("App_Workflows") : new Table("App_Workflows",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty()? new Table("Approval_Task") : new Table("Approval_Task",refTableAlias);
		Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
		return join;
	}
	public static Join getReversedTaskIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = { "WORKFLOW_ID" };
		String[] baseColumns = {"TASK_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty()? new Table("App_Workflows") : new Table("App_Workflows",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty()? new Table("Approval_Task") : new Table("Approval_Task",baseTableAlias);
		Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
		return join;
	}
	 
	/**
	 * Both tables use APPROVAL_ID, with Approval as the base table and Approval_Task as the
	 * referenced one.
	 */
	public static Join getApprovalIdJoin(int joinType){
		String[] baseColumns = { "APPROVAL_ID" };
		String[] refColumns = {"APPROVAL_ID"};
		Join join = new Join("Approval", "Approval_Task", baseColumns, refColumns, joinType);
		return join;
	}
	public static Join getReversedApprovalIdJoin(int joinType){
		String[] refColumns = { "APPROVAL_ID" };
		String[] baseColumns = {"APPROVAL_ID"};
		Join join = new Join("Approval_Task", "Approval", baseColumns, refColumns, joinType);
		return join;
	}
	public static Join getApprovalIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = { "APPROVAL_ID" };
		String[] refColumns = {"APPROVAL_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty()? new Table("Approval") : new Table("Approval",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty()? new Table("Approval_Task") : new Table("Approval_Task",refTableAlias);
		Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Reversed form with Approval_Task as the base table. Aliases follow the same null-or-empty
	 * rule as the other alias overloads.
	 */
	public static Join getReversedApprovalIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = { "APPROVAL_ID" };
		String[] baseColumns = {"APPROVAL_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty()? new Table("Approval") : new Table("Approval",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty()? new Table("Approval_Task") : new Table("Approval_Task",baseTableAlias);
		Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
		return join;
	}
	 
}
