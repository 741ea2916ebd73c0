/*
 * Maps one row of the IterRow_Coll_Crit table, keyed by TASK_TEMPLATE_ID and carrying a
 * BOOLEAN_EXPRESSION_ID, into an entity owned by an EntityDataSet. Values come in through the two
 * update overloads, the setters or readExternal, and go out through get, getRowWithPK, toString
 * and writeExternal. They are tested in memory by evaluate and by the static BeanPredicate
 * factories, which share one set of comparator codes. updateRelations uses the owning data set to
 * resolve both ids to Iter_Collection_Task and Boolean_Expressions beans, so the data set must be
 * assigned first. Static Join builders link this table to those same two tables in either
 * direction.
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

@SuppressWarnings("serial")
public class IterRow_Coll_Crit implements Entity, Externalizable{

	static final long	serialVersionUID	= -2054609532L;
	/**
	 * Cached hash of the entity, where -1 means not yet computed. Every constructor resets it, so
	 * a new or copied entity computes its own value.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set. updateRelations looks referenced entities up in it, so it must be non-null
	 * before that call whenever either id is set.
	 */
	private EntityDataSet parentDataSet;
	
	
	/**
	 * Public no-argument constructor, which Externalizable deserialization requires; readExternal
	 * fills the ids afterwards.
	 */
	public IterRow_Coll_Crit(){
		this.hashCode=-1;
	}

	/**
	 * @param parentDataSetArg
	 */
	public IterRow_Coll_Crit(EntityDataSet parentDataSetArg){
		this.parentDataSet=parentDataSetArg;
		this.hashCode=-1;
	}

	/**
	 * @param parentDataSetArg
	 * @param entity
	 */
	public IterRow_Coll_Crit(EntityDataSet parentDataSetArg, IterRow_Coll_Crit entity){
    // Copies only the two id values from the given entity. The resolved beans are not carried
    // over, so the copy has none until updateRelations runs against its own data set.
    this.parentDataSet=parentDataSetArg;
    this.hashCode=-1;
    this.taskTemplateId=entity.getTaskTemplateId();
    this.booleanExpressionId=entity.getBooleanExpressionId();
	}

	/**
	 * <p>Primary key of an IterRow_Coll_Crit entity.</p>
	 */
	public static class IterRowCollCritEntityKey implements Entity.EntityKey{
		/**
		 * Fixed at construction from the id alone, so equal keys always produce the same hash and
		 * the value never changes.
		 */
		private final int hashCode;
		 
		private final long taskTemplateId;
		
		public IterRowCollCritEntityKey(long taskTemplateId_val){
			this.taskTemplateId = taskTemplateId_val;
			this.hashCode = (Long.hashCode(taskTemplateId));
		}
		
		@Override
    	public boolean equals(Object obj) {
  			if (this == obj) {
  				return true;
  			}
  			// Requires the exact same runtime class, so an instance of a subclass with the same id
  			// does not count as equal.
  			if (obj == null || getClass() != obj.getClass()) {
  				return false;
  			}
  			IterRowCollCritEntityKey passedEntityKey = (IterRowCollCritEntityKey) obj;
  			if (this.taskTemplateId != passedEntityKey.taskTemplateId){			
  				return false;
  			}
    		return true;
    	}
    @Override
        public int hashCode() {
            return this.hashCode;
        }
        @Override
        public String toString(){
            // Example: a key built from id 10 prints as [10].
            return "["+taskTemplateId+"]";
        }
    }
	
	/**
	 * <p>Returns the copied entity object </p>
	 * 
     * @param parentDataSetArg EntityDataSet bean
     * @return Entity
     */
	@Override
	public Entity getCopy(EntityDataSet parentDataSetArg) {
     		// Produces a new entity through the copying constructor, attached to the given data
     		// set, with the ids copied and no beans set.
     		return new IterRow_Coll_Crit(parentDataSetArg, this);
	}
	
	/**
	 * <p>Returns the table name in database.</p>
	 * 
     * @return String
     */
	@Override
	public String getTableNameInDataBase() {
		return "IterRow_Coll_Crit";
	}
	
	/**
	 * <p>Returns the parentDataSet.</p>
	 * 
     * @return EntityDataSet
     */
    @Override
    public EntityDataSet getParentDataSet(){
        return this.parentDataSet;
    }
    
    @Override
    public void setParentDataSet(EntityDataSet parentDataSetArg){
    	// Replacing the data set does not re-resolve the beans; updateRelations must run again to
    	// link them against the new set.
    	this.parentDataSet=parentDataSetArg;
    }
	
	/**
	 * <p> Returns an EntityKey object which holds the entityKey of this entity.</p>
	 *
	 * @see EntityKey
	 * @return EntityKey object
	 */
	
	@Override
	public Entity.EntityKey getPrimaryKey() {
    		// Auto-unboxing taskTemplateId into the key's long parameter throws
    		// NullPointerException when the id is null. A new key is built on each call, and keys
    		// compare by id value only.
    		return new IterRowCollCritEntityKey(this.taskTemplateId);		
	}
	
	/**
	 * <p> Returns the Row object which corresponds with the entity.</p>
	 *
	 *
	 * @return Row object
	 */
	
    @Override
     public Row getRowWithPK(){
		// Only the primary key column is set on this row; BOOLEAN_EXPRESSION_ID is left out.
		Row row = new Row("IterRow_Coll_Crit");
		row.set("TASK_TEMPLATE_ID", this.taskTemplateId);
		return row;
     	}
		
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria= null;
		Column TASK_TEMPLATE_IDColumn = new Column("IterRow_Coll_Crit", "TASK_TEMPLATE_ID");
  		// The trailing 0 is the same code that taskTemplateIdEqual and evaluate use for equality.
  		pkCriteria=new Criteria(TASK_TEMPLATE_IDColumn,this.taskTemplateId,0);
	
  		return pkCriteria;
    }

	/**
	 * Shared primary-key column list. getPKColumnDetails returns this array itself, so a caller
	 * that writes into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {
		"TASK_TEMPLATE_ID",
	};
	
	/**
	 * Both ids start null and stay null until a setter, an update overload or readExternal assigns
	 * them.
	 */
	private Long taskTemplateId;
	private Long booleanExpressionId;
	/**
	 * Referenced beans filled in by updateRelations. equals, hashCode, toString and serialization
	 * all ignore them.
	 */
	private Iter_Collection_Task taskTemplateIdBean;
	private Boolean_Expressions booleanExpressionIdBean;	
	
	/**
	 * <p>Returns a String array of primary key columns.</p>
	 * 
	 * @return String[]
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * <p>Returns a boolean value represents</p> 
	 * 		true if all the columns in the passed string array 
	 * 		is a part(values exactly matches) of primary key columns
	 * 		false if any column in the passed string array
	 * 		is not a part of primary key columns
	 * 
	 * @param String Array
	 * @return boolean
	 */
	public static boolean isPrimaryKey(String... columnName) {
		// Returns false at the first name missing from pkColumns; with no arguments the loop never
		// runs and the result is true. Example: ("TASK_TEMPLATE_ID") gives true, while
		// ("TASK_TEMPLATE_ID", "BOOLEAN_EXPRESSION_ID") gives false.
		for (int index = 0; index < columnName.length; index++) {
			if (!ArrayUtils.contains(pkColumns, columnName[index])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * <p> Returns the mapped object for the column name.</p>
	 *
	 *
	 * @return Object
	 */
	@Override
	public Object get(String column) {
		// Names match exactly and case-sensitively. Any other name, including null, returns null
		// instead of throwing.
		if ("TASK_TEMPLATE_ID".equals(column) ) {
			return this.getTaskTemplateId();
		}
		if ("BOOLEAN_EXPRESSION_ID".equals(column) ) {
			return this.getBooleanExpressionId();
		}
		return null;
	}
	/**
	 * Changing the id after hashCode has been cached does not refresh the cached value, so set the
	 * key before the entity is placed in hashed collections.
	 */
	public void setTaskTemplateId(Long taskTemplateId){		
		this.taskTemplateId = taskTemplateId;
	}
	public Long getTaskTemplateId(){
		return this.taskTemplateId;
	}
	public void setBooleanExpressionId(Long booleanExpressionId){		
		this.booleanExpressionId = booleanExpressionId;
	}
	public Long getBooleanExpressionId(){
		return this.booleanExpressionId;
	}
	/**
	 * Normally called by updateRelations; a direct call does not record the link in the data set's
	 * relation index.
	 */
	public void setTaskTemplateIdBean(Iter_Collection_Task taskTemplateIdBean){
		this.taskTemplateIdBean = taskTemplateIdBean;
	}
	public Iter_Collection_Task getTaskTemplateIdBean(){
		return this.taskTemplateIdBean;
	}
	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean){
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}
	public Boolean_Expressions getBooleanExpressionIdBean(){
		return this.booleanExpressionIdBean;
	}
	/**
	 * <p> Returns a Predicate for primary key columns.</p>
	 *
	 * @param taskTemplateId_val :Long
	 * 
	 * @return Predicate
	 */
	 public static Predicate getPKPredicate(Long taskTemplateId_val){
		// Wraps the single equality predicate in an all-of predicate, which matches exactly when
		// that one predicate matches.
		return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId_val)});
	}

   /**
     * <p> Updates the properties of this entity from a Row.</p> 
     *
     * @param row entity object
     */
		
		
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and both fields keep their current values.
		if(row == null){
			return;
		}
		// Checks the row's original table name, so a row from another table is rejected before
		// either field changes.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both columns are read every time and cast to Long, so a value of another type throws
		// ClassCastException.
		this.setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
		this.setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
	
	}
	
	/**
	 * <p>Updates a EntityRow values to Entity objects.</p>
	 * 
	 * @param EntityRow
	 */
	 @Override
	 public void update(EntityRow row) throws SQLException{	
		 // As with the Row overload, a null row leaves the entity unchanged, and a mismatched
		 // table name throws before any field is touched.
		 if(row == null){
			 return;
		 }
		 if(!row.getTableName().equals(this.getTableNameInDataBase())) {	
			 throw new IllegalArgumentException( "Table names do not match" );
		 }
		 // Columns are addressed by position: 0 is TASK_TEMPLATE_ID and 1 is
		 // BOOLEAN_EXPRESSION_ID, the same order that get and toString use.
		 if(row.allColumnValuesPresent()){
			this.setTaskTemplateId((Long)row.get(0));
			this.setBooleanExpressionId((Long)row.get(1));
		 }
		 else {
			 // When only some columns are present, each absent column keeps its field's current
			 // value, so a partial row updates only what it carries.
			 if(row.isColumnValuePresent(0)){
			this.setTaskTemplateId((Long)row.get(0));
			}
			 if(row.isColumnValuePresent(1)){
			this.setBooleanExpressionId((Long)row.get(1));
			}
		 }
	 }
	 
	/**
	 * <p>Updates the Entity Relationships.</p>
	 * 
	 */

	@Override
	public void updateRelations(){
		// Both lookup results start null, so a null id or a failed lookup leaves the existing bean
		// untouched and records no relation.
		Iter_Collection_Task iterrowCollCritFkEntity= null;
		Boolean_Expressions iterrowCollCritFk1Entity= null;
		Entity.EntityKey key= null;
    	
		// The referenced entity is looked up by entity key when the column is the referenced
		// table's primary key. Otherwise the data set is searched with an equality predicate on
		// that column.
		if(this.taskTemplateId!= null){
		if(Iter_Collection_Task.isPrimaryKey("TASK_TEMPLATE_ID")){
			key=new Iter_Collection_Task.IterCollectionTaskEntityKey(this.taskTemplateId);
			iterrowCollCritFkEntity= (Iter_Collection_Task)parentDataSet.getEntity("Iter_Collection_Task",key);
		}
		else{
			BeanPredicate iterrowCollCritFkPredicate=Iter_Collection_Task.taskTemplateIdEqual(this.taskTemplateId);
			iterrowCollCritFkEntity= (Iter_Collection_Task) parentDataSet.getEntity(iterrowCollCritFkPredicate);
		}
		}
		// A found entity is stored as the bean, and the data set records this entity under it for
		// the TASK_TEMPLATE_ID column.
		if(iterrowCollCritFkEntity != null){
			this.setTaskTemplateIdBean(iterrowCollCritFkEntity);
			parentDataSet.updateRelationIndex(iterrowCollCritFkEntity,this,"TASK_TEMPLATE_ID");
		}		if(this.booleanExpressionId!= null){
		// Resolves BOOLEAN_EXPRESSION_ID against Boolean_Expressions in the same way as
		// TASK_TEMPLATE_ID; the shared key variable is simply overwritten.
		if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")){
			key=new Boolean_Expressions.BooleanExpressionsEntityKey(this.booleanExpressionId);
			iterrowCollCritFk1Entity= (Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions",key);
		}
		else{
			BeanPredicate iterrowCollCritFk1Predicate=Boolean_Expressions.booleanExpressionIdEqual(this.booleanExpressionId);
			iterrowCollCritFk1Entity= (Boolean_Expressions) parentDataSet.getEntity(iterrowCollCritFk1Predicate);
		}
		}
		if(iterrowCollCritFk1Entity != null){
			this.setBooleanExpressionIdBean(iterrowCollCritFk1Entity);
			parentDataSet.updateRelationIndex(iterrowCollCritFk1Entity,this,"BOOLEAN_EXPRESSION_ID");
		}
	}
	 
	/**
	 * <p>Returns a boolean value represents if the Entity satisfies  
	 * 		the criteria (columnname,value,operator)</p> 
	 * 
	 * @param String, Object, int
	 * @return boolean
	 */
	 
	 @Override
	 public boolean evaluate(String column, Object value, int comparator){
	 	// Comparator codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8
	 	// in and 9 not in. Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to
	 	// Collection, so a value of the wrong type throws ClassCastException.
	 	if("TASK_TEMPLATE_ID".equals(column)) {
	 	switch(comparator){
	 	
	 	case 0:
	 		return BeanPredicateUtil.equal(this.getTaskTemplateId(), value);
	 	case 1:
	 		return BeanPredicateUtil.notEqual(this.getTaskTemplateId(), value);
	 	case 4:
	 		return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(), (Long)value); 	
	 	case 5:
	 		return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(), (Long)value); 	
	 	case 6:
	 		return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(), (Long)value); 	
	 	case 7:
	 		return BeanPredicateUtil.lessThan(this.getTaskTemplateId(), (Long)value); 	
	 	case 8:
	 		return BeanPredicateUtil.in(this.getTaskTemplateId(), (Collection)value);
	 	case 9:
	 		return BeanPredicateUtil.notIn(this.getTaskTemplateId(), (Collection)value);
	 		}
	 	}
	 	else if("BOOLEAN_EXPRESSION_ID".equals(column)) {
	 	// BOOLEAN_EXPRESSION_ID uses the same code table as TASK_TEMPLATE_ID.
	 	switch(comparator){
	 	
	 	case 0:
	 		return BeanPredicateUtil.equal(this.getBooleanExpressionId(), value);
	 	case 1:
	 		return BeanPredicateUtil.notEqual(this.getBooleanExpressionId(), value);
	 	case 4:
	 		return BeanPredicateUtil.greaterThanOrEqual(this.getBooleanExpressionId(), (Long)value); 	
	 	case 5:
	 		return BeanPredicateUtil.greaterThan(this.getBooleanExpressionId(), (Long)value); 	
	 	case 6:
	 		return BeanPredicateUtil.lessThanOrEqual(this.getBooleanExpressionId(), (Long)value); 	
	 	case 7:
	 		return BeanPredicateUtil.lessThan(this.getBooleanExpressionId(), (Long)value); 	
	 	case 8:
	 		return BeanPredicateUtil.in(this.getBooleanExpressionId(), (Collection)value);
	 	case 9:
	 		return BeanPredicateUtil.notIn(this.getBooleanExpressionId(), (Collection)value);
	 		}
	 	}
	 	
	 	// Reached for an unknown column, or for a code that no case handles (such as 2 or 3),
	 	// which leaves the switch without returning.
	 	return false;
	 }
	 
    /**
     * <p> Checks if a column-value pair is same in the two entities</p>
     *
     * @param obj Entity object
     *
     * @return boolean
     */
    @Override
    public boolean equals(Object obj){
    	if(obj == null){
    		return false;
    	}
    	if(this == obj){
    		return true;
    	}
    	if(!(obj instanceof IterRow_Coll_Crit)){
    		return false;
    	}
    	// Identity rests on taskTemplateId alone; booleanExpressionId and the beans are not
    	// compared.
    	IterRow_Coll_Crit passedIterRow_Coll_Crit=(IterRow_Coll_Crit)obj;
    	boolean isPassedtaskTemplateIdNull=passedIterRow_Coll_Crit.getTaskTemplateId()== null;
    	boolean isThistaskTemplateIdNull=this.taskTemplateId == null;
    	if(!isPassedtaskTemplateIdNull && !isThistaskTemplateIdNull) {
    		if (!passedIterRow_Coll_Crit.getTaskTemplateId().equals(this.taskTemplateId))
    		{
    			return false ;
    		}
    	}
    	else {
    		// Reached when at least one id is null: the entities differ only if exactly one side
    		// is null, so two entities with null ids are equal.
    		if(isPassedtaskTemplateIdNull != isThistaskTemplateIdNull){
    			return false;
    		}
    	}
    
    	return true;
   }
    


    /**
     * <p> Returns a hash code value for the object</p>
     *
     * @return int
     */
    @Override
     public int hashCode(){
		// Computed lazily as -1 plus the id's hash, then cached. Example: id 10 has Long hash 10,
		// so 9 is stored and returned on later calls. A null id, or id 0 (hash 0), leaves -1, so
		// the value is recomputed on each call.
		if(this.hashCode==-1){
				if(this.taskTemplateId != null){
					this.hashCode+=this.taskTemplateId.hashCode();
				}
		}
    	return this.hashCode;
    }
    
	/**
	 * <p> Returns a string representation of the object</p>
	 *
     * @return String
     */
    @Override
    public String toString(){
 		 String equal="=";
 		 String comma=",";
 		 StringBuilder sb = new StringBuilder();
 		 // Example: id 10 with no expression id gives
 		 // IterRow_Coll_Crit={TASK_TEMPLATE_ID=10,BOOLEAN_EXPRESSION_ID=null}.
 		 sb.append(this.getTableNameInDataBase()).append(equal);
 		 sb.append("{");
		 sb.append("TASK_TEMPLATE_ID").append(equal).append(this.getTaskTemplateId()).append(comma);
	  	 sb.append("BOOLEAN_EXPRESSION_ID").append(equal).append(this.getBooleanExpressionId());
 		 sb.append("}");
 		 return sb.toString();
	}

	
	/**<p>serializes this object into a stream.</p>
	 * 
     * @param o ObjectOutput 
     */
	@Override	
	public void writeExternal(ObjectOutput o) throws IOException{
		// Each field is written as a one-byte marker. One marker value means null; the other is
		// followed by the 8-byte long. The order is fixed, task template id first, and
		// readExternal must read the fields in that same order.
		if(this.taskTemplateId== null){
		o.writeByte(112);
		}else{
		o.writeByte(115);
		o.writeLong((long)this.taskTemplateId);
	}
		if(this.booleanExpressionId== null){
		o.writeByte(112);
		}else{
		o.writeByte(115);
		o.writeLong((long)this.booleanExpressionId);
	}
	}

	/**<p>deserializes this object from a stream.</p> 
	 * 
     * @param i ObjectInput
     */
	@Override
	public void readExternal(ObjectInput i) throws IOException, ClassNotFoundException{
		// Any marker other than the null one is taken to be followed by a long. On a null marker
		// the field is not assigned, so it stays null on an instance built by the no-argument
		// constructor.
		if(i.readByte()!=112){
		this.taskTemplateId= i.readLong();		}
		if(i.readByte()!=112){
		this.booleanExpressionId= i.readLong();		}
	}
	

	//Default Predicate methods
	/**<p>Returns BeanPredicate for column-value 
	 *      pair in TASK_TEMPLATE_ID.</p>
	 * 
     * @return BeanPredicate
     */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId){
		// These factories use evaluate's comparator codes for TASK_TEMPLATE_ID. The In and NotIn
		// variants pass the List itself as the value, which evaluate casts to Collection.
		return  new BeanPredicate("IterRow_Coll_Crit", "TASK_TEMPLATE_ID", taskTemplateId, 0);
	}
	/**<p>Returns BeanPredicate for column-value 
	 *      pair  &gt;= in TASK_TEMPLATE_ID.</p>
	 * 
     * @return BeanPredicate
     */
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId){
		return  new BeanPredicate("IterRow_Coll_Crit", "TASK_TEMPLATE_ID", taskTemplateId, 4);
	}
	/**<p>Returns BeanPredicate for column-value 
	 *      pair  &gt; in TASK_TEMPLATE_ID.</p>
	 * 
     * @return BeanPredicate
     */
	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId){
		return  new BeanPredicate("IterRow_Coll_Crit", "TASK_TEMPLATE_ID", taskTemplateId, 5);
	}
	/**<p>Returns BeanPredicate for column-value 
	 *      pair in TASK_TEMPLATE_ID.</p>
	 * 
     * @return BeanPredicate
     */
	public  static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId){
		return  new BeanPredicate("IterRow_Coll_Crit", "TASK_TEMPLATE_ID", taskTemplateId, 8);
	}
	/**<p>Returns BeanPredicate for column-value 
	 *      pair  &lt;= in TASK_TEMPLATE_ID.</p>
	 * 
     * @return BeanPredicate
     */
	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId){
		return  new BeanPredicate("IterRow_Coll_Crit", "TASK_TEMPLATE_ID", taskTemplateId, 6);
	}
	/**<p>Returns BeanPredicate for column-value 
	 *      pair  &lt; in TASK_TEMPLATE_ID.</p>
	 * 
     * @return BeanPredicate
     */
	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId){
		return  new BeanPredicate("IterRow_Coll_Crit", "TASK_TEMPLATE_ID", taskTemplateId, 7);
	}
	/**<p>Returns BeanPredicate for column-value 
	 *      pair != in TASK_TEMPLATE_ID.</p>
	 * 
     * @return BeanPredicate
     */
	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId){
		return  new BeanPredicate("IterRow_Coll_Crit", "TASK_TEMPLATE_ID", taskTemplateId, 1);
	}
	/**<p>Returns BeanPredicate for column-value 
	 *      pair not in in TASK_TEMPLATE_ID.</p>
	 * 
     * @return BeanPredicate
     */
	public  static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId){
		return  new BeanPredicate("IterRow_Coll_Crit", "TASK_TEMPLATE_ID", taskTemplateId, 9);
	}

	/**<p>Returns BeanPredicate for column-value 
	 *      pair in BOOLEAN_EXPRESSION_ID.</p>
	 * 
     * @return BeanPredicate
     */
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId){
		// The same set of factories and codes, applied to BOOLEAN_EXPRESSION_ID.
		return  new BeanPredicate("IterRow_Coll_Crit", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0);
	}
	/**<p>Returns BeanPredicate for column-value 
	 *      pair  &gt;= in BOOLEAN_EXPRESSION_ID.</p>
	 * 
     * @return BeanPredicate
     */
	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId){
		return  new BeanPredicate("IterRow_Coll_Crit", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4);
	}
	/**<p>Returns BeanPredicate for column-value 
	 *      pair  &gt; in BOOLEAN_EXPRESSION_ID.</p>
	 * 
     * @return BeanPredicate
     */
	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId){
		return  new BeanPredicate("IterRow_Coll_Crit", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5);
	}
	/**<p>Returns BeanPredicate for column-value 
	 *      pair in BOOLEAN_EXPRESSION_ID.</p>
	 * 
     * @return BeanPredicate
     */
	public  static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId){
		return  new BeanPredicate("IterRow_Coll_Crit", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8);
	}
	/**<p>Returns BeanPredicate for column-value 
	 *      pair  &lt;= in BOOLEAN_EXPRESSION_ID.</p>
	 * 
     * @return BeanPredicate
     */
	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId){
		return  new BeanPredicate("IterRow_Coll_Crit", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6);
	}
	/**<p>Returns BeanPredicate for column-value 
	 *      pair  &lt; in BOOLEAN_EXPRESSION_ID.</p>
	 * 
     * @return BeanPredicate
     */
	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId){
		return  new BeanPredicate("IterRow_Coll_Crit", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7);
	}
	/**<p>Returns BeanPredicate for column-value 
	 *      pair != in BOOLEAN_EXPRESSION_ID.</p>
	 * 
     * @return BeanPredicate
     */
	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId){
		return  new BeanPredicate("IterRow_Coll_Crit", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1);
	}
	/**<p>Returns BeanPredicate for column-value 
	 *      pair not in in BOOLEAN_EXPRESSION_ID.</p>
	 * 
     * @return BeanPredicate
     */
	public  static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId){
		return  new BeanPredicate("IterRow_Coll_Crit", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9);
	}

	/**
	 * Joins Iter_Collection_Task as the base table to this table on TASK_TEMPLATE_ID, passing
	 * joinType straight through to Join.
	 */
	public static Join getTaskTemplateIdJoin(int joinType){
		String[] baseTableColumns={"TASK_TEMPLATE_ID"};
		String[] referencedTableColumns={"TASK_TEMPLATE_ID"};
		return new Join("Iter_Collection_Task","IterRow_Coll_Crit",baseTableColumns,referencedTableColumns,joinType);
	}
	/**
	 * The same column pairing with the roles swapped: this table is the base and
	 * Iter_Collection_Task is the referenced table.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType){
		String[] referencedTableColumns={"TASK_TEMPLATE_ID"};
		String[] baseTableColumns={"TASK_TEMPLATE_ID"};
		return new Join("IterRow_Coll_Crit","Iter_Collection_Task", baseTableColumns, referencedTableColumns, joinType);
	}
	/**
	 * A null or empty alias falls back to the plain table name, and each alias is checked
	 * independently.
	 */
	public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String referencedTableAlias){
		String[] baseTableColumns={"TASK_TEMPLATE_ID"};
		String[] referencedTableColumns={"TASK_TEMPLATE_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? 
				new Table("Iter_Collection_Task", baseTableAlias):
				new Table("Iter_Collection_Task");
		
		Table referencedTable = (referencedTableAlias != null && !referencedTableAlias.isEmpty()) ? 
				new Table("IterRow_Coll_Crit", referencedTableAlias):
				new Table("IterRow_Coll_Crit");
		
		return new Join(baseTable, referencedTable, baseTableColumns, referencedTableColumns, joinType);
	}
	/**
	 * Here baseTableAlias applies to IterRow_Coll_Crit and referencedTableAlias applies to
	 * Iter_Collection_Task, following the swapped roles.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String referencedTableAlias){
		String[] referencedTableColumns={"TASK_TEMPLATE_ID"};
		String[] baseTableColumns={"TASK_TEMPLATE_ID"};
		Table referencedTable = (referencedTableAlias != null && !referencedTableAlias.isEmpty()) ? 
				new Table("Iter_Collection_Task", referencedTableAlias):
				new Table("Iter_Collection_Task");
		
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? 
				new Table("IterRow_Coll_Crit", baseTableAlias):
				new Table("IterRow_Coll_Crit");	
		
		return new Join(baseTable, referencedTable, baseTableColumns, referencedTableColumns, joinType);
	}

	/**
	 * Joins Boolean_Expressions as the base table to this table on BOOLEAN_EXPRESSION_ID.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType){
		String[] baseTableColumns={"BOOLEAN_EXPRESSION_ID"};
		String[] referencedTableColumns={"BOOLEAN_EXPRESSION_ID"};
		return new Join("Boolean_Expressions","IterRow_Coll_Crit",baseTableColumns,referencedTableColumns,joinType);
	}
	/**
	 * The reverse of the join above, with this table as the base.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType){
		String[] referencedTableColumns={"BOOLEAN_EXPRESSION_ID"};
		String[] baseTableColumns={"BOOLEAN_EXPRESSION_ID"};
		return new Join("IterRow_Coll_Crit","Boolean_Expressions", baseTableColumns, referencedTableColumns, joinType);
	}
	/**
	 * Applies the aliases with the same null-or-empty fallback; baseTableAlias names
	 * Boolean_Expressions.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType, String baseTableAlias, String referencedTableAlias){
		String[] baseTableColumns={"BOOLEAN_EXPRESSION_ID"};
		String[] referencedTableColumns={"BOOLEAN_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? 
				new Table("Boolean_Expressions", baseTableAlias):
				new Table("Boolean_Expressions");
		
		Table referencedTable = (referencedTableAlias != null && !referencedTableAlias.isEmpty()) ? 
				new Table("IterRow_Coll_Crit", referencedTableAlias):
				new Table("IterRow_Coll_Crit");
		
		return new Join(baseTable, referencedTable, baseTableColumns, referencedTableColumns, joinType);
	}
	/**
	 * In the reversed form, baseTableAlias names IterRow_Coll_Crit and referencedTableAlias names
	 * Boolean_Expressions.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType, String baseTableAlias, String referencedTableAlias){
		String[] referencedTableColumns={"BOOLEAN_EXPRESSION_ID"};
		String[] baseTableColumns={"BOOLEAN_EXPRESSION_ID"};
		Table referencedTable = (referencedTableAlias != null && !referencedTableAlias.isEmpty()) ? 
				new Table("Boolean_Expressions", referencedTableAlias):
				new Table("Boolean_Expressions");
		
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? 
				new Table("IterRow_Coll_Crit", baseTableAlias):
				new Table("IterRow_Coll_Crit");	
		
		return new Join(baseTable, referencedTable, baseTableColumns, referencedTableColumns, joinType);
	}

}
