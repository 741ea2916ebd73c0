/*
 * Maps one row of the SubFormComp_CompAction table to a bean held in an EntityDataSet. The row is
 * keyed by two form-component ids plus a type, and has an optional workflow id. Values come in
 * through the two update methods, from a persistence Row by column name or from an EntityRow by
 * position. They go out through get, getRowWithPK, toString and the externalized byte form. Once
 * values are set and a parent data set is attached, updateRelations resolves the three foreign ids
 * into Form_Component and Workflow_Templates beans from that same data set and records each link
 * in its relation index. Static helpers build in-memory BeanPredicates, database Criteria and
 * Joins over the same column names, sharing one set of numeric operator codes.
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
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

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
 * Identity is the three key columns alone: equals, hashCode and the nested key all ignore
 * WORKFLOW_ID and the related beans. Two rows that differ only in workflow therefore compare
 * equal.
 */
public class SubFormComp_CompAction implements Entity,Externalizable{
	/**
	 * Checked by Java serialization when a stream is read back; the actual field layout is fixed
	 * by writeExternal and readExternal, not by default serialization.
	 */
	static final long serialVersionUID = -176580027L;
	/**
	 * Cached result of hashCode, with -1 meaning not yet computed. Each constructor resets it but
	 * the setters do not, so key fields should be final before the object is hashed or placed in a
	 * hash-based collection.
	 */
	private int hashCode=-1;
	/**
	 * Data set that owns this entity. updateRelations looks up referenced beans here and
	 * dereferences it, so it must be set first. writeExternal does not write it.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Externalizable needs to rebuild the object before
	 * readExternal fills its fields; parentDataSet stays null until setParentDataSet is called.
	 */
	public SubFormComp_CompAction() {
		super();
		hashCode=-1;
	}

	/**
	 * Binds the entity to a data set without setting any column; every field stays null until a
	 * setter or an update call fills it.
	 */
	public SubFormComp_CompAction(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies the four column values from entity into a new entity bound to parentDataSet. Resolved
	 * beans are not copied, so updateRelations has to run again to link the copy.
	 */
	public SubFormComp_CompAction(EntityDataSet parentDataSet,SubFormComp_CompAction entity) {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.subFormCompComponentId=entity.getSubFormCompComponentId();
		this.subFormComponentId=entity.getSubFormComponentId();
		this.type=entity.getType();
		this.workflowId=entity.getWorkflowId();
	}

	/**
	 * Clones this entity into another data set by delegating to the copy constructor.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new SubFormComp_CompAction(parentDataSet,this);
	}
	/**
	 * Table name that both update methods compare with the incoming row's table before copying any
	 * value.
	 */
	@Override
	public String getTableNameInDataBase(){
		return "SubFormComp_CompAction";
	}
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	/**
	 * Builds the key from the three key fields in pkColumns order. The key constructor unboxes
	 * them, so any null key field raises a NullPointerException here.
	 */
	public EntityKey getPrimaryKey(){
		Object pkValues[]={this.subFormCompComponentId,this.subFormComponentId,this.type};
		return new SubFormCompCompActionEntityKey(pkValues);
	}
	/**
	 * Row carrying only the three key columns; WORKFLOW_ID is not set on it.
	 */
	public Row getRowWithPK(){
		Row row=new Row("SubFormComp_CompAction");
		row.set("SUB_FORM_COMP_COMPONENT_ID",subFormCompComponentId);
		row.set("SUB_FORM_COMPONENT_ID",subFormComponentId);
		row.set("TYPE",type);
		return row;
	}
	/**
	 * ANDs one condition per key column, in the same order as pkColumns, each with comparison code
	 * 0, the code evaluate treats as equal. Example: ids 10 and 20 with type 1 give
	 * SUB_FORM_COMP_COMPONENT_ID=10 AND SUB_FORM_COMPONENT_ID=20 AND TYPE=1.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Predicate[] pkPredicates=new Predicate[3];
		Column SUB_FORM_COMP_COMPONENT_IDColumn=new Column("SubFormComp_CompAction","SUB_FORM_COMP_COMPONENT_ID");
		pkCriteria=new Criteria(SUB_FORM_COMP_COMPONENT_IDColumn,subFormCompComponentId,0);
		Column SUB_FORM_COMPONENT_IDColumn=new Column("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID");
		pkCriteria=pkCriteria.and(new Criteria(SUB_FORM_COMPONENT_IDColumn,subFormComponentId,0));
		Column TYPEColumn=new Column("SubFormComp_CompAction","TYPE");
		pkCriteria=pkCriteria.and(new Criteria(TYPEColumn,type,0));
		return pkCriteria;
	}

	/**
	 * Key column names in key order, shared by getPKColumnDetails, which returns this very array,
	 * and by isPrimaryKey.
	 */
	private static String pkColumns[]={"SUB_FORM_COMP_COMPONENT_ID","SUB_FORM_COMPONENT_ID","TYPE"};

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Returns true when every name passed is one of the three key columns, so a subset such as
	 * TYPE alone also passes. A call with no names returns true because the loop never runs.
	 * Matching uses equals, so it is case-sensitive.
	 */
	public static boolean isPrimaryKey(String... keys){
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
		}
		return true;
	}
	/**
	 * Key columns; all three must be non-null for getPrimaryKey and the nested key to work.
	 */
	private Long subFormCompComponentId;
	private Long subFormComponentId;
	private Integer type;
	/**
	 * Plain column that is not part of the key: get and evaluate expose it, but equality and
	 * hashing ignore it.
	 */
	private Long workflowId;
	/**
	 * Resolved targets of the three foreign ids, filled only by updateRelations or the bean
	 * setters. Both Form_Component beans come from the same table through different columns.
	 */
	private Form_Component subFormCompComponentIdBean;
	private Form_Component subFormComponentIdBean;
	private Workflow_Templates workflowIdBean;

	/**
	 * Maps a column name to its current value. Names must match exactly; an unknown name returns
	 * null, the same result as a known column whose value is null.
	 */
	@Override
	public Object get(String columnName){
		if("SUB_FORM_COMP_COMPONENT_ID".equals(columnName)){
			return getSubFormCompComponentId();
		}
		else if("SUB_FORM_COMPONENT_ID".equals(columnName)){
			return getSubFormComponentId();
		}
		else if("TYPE".equals(columnName)){
			return getType();
		}
		else if("WORKFLOW_ID".equals(columnName)){
			return getWorkflowId();
		}
		return null;
	}

	/**
	 * Key setters leave the cached hashCode untouched; see the hashCode field.
	 */
	public void setSubFormCompComponentId(Long subFormCompComponentId){
		this.subFormCompComponentId=subFormCompComponentId;
	}

	public Long getSubFormCompComponentId(){
		return subFormCompComponentId;
	}

	public void setSubFormComponentId(Long subFormComponentId){
		this.subFormComponentId=subFormComponentId;
	}

	public Long getSubFormComponentId(){
		return subFormComponentId;
	}

	public void setType(Integer type){
		this.type=type;
	}

	public Integer getType(){
		return type;
	}

	public void setWorkflowId(Long workflowId){
		this.workflowId=workflowId;
	}

	public Long getWorkflowId(){
		return workflowId;
	}

	/**
	 * Setting a bean does not change the matching id field, so the two can drift apart unless
	 * updateRelations is rerun after ids change.
	 */
	public void setSubFormCompComponentIdBean(Form_Component subFormCompComponentIdBean){
		this.subFormCompComponentIdBean=subFormCompComponentIdBean;
	}

	public Form_Component getSubFormCompComponentIdBean(){
		return subFormCompComponentIdBean;
	}

	public void setSubFormComponentIdBean(Form_Component subFormComponentIdBean){
		this.subFormComponentIdBean=subFormComponentIdBean;
	}

	public Form_Component getSubFormComponentIdBean(){
		return subFormComponentIdBean;
	}

	public void setWorkflowIdBean(Workflow_Templates workflowIdBean){
		this.workflowIdBean=workflowIdBean;
	}

	public Workflow_Templates getWorkflowIdBean(){
		return workflowIdBean;
	}

	/**
	 * Static counterpart of equals for in-memory filtering; allPredicate matches only when all
	 * three equality predicates hold.
	 */
	public static Predicate getPKPredicate(Long subFormCompComponentId,Long subFormComponentId,Integer type){
		return PredicateUtils.allPredicate(new Predicate[]{subFormCompComponentIdEqual(subFormCompComponentId),subFormComponentIdEqual(subFormComponentId),typeEqual(type)});
	}
	/**
	 * Copies all four columns by name from a persistence Row. A null row is ignored, and a row
	 * from another table throws before anything changes. Each value is cast directly, so the row
	 * must hold Long ids and an Integer type, or a ClassCastException follows.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row==null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setSubFormCompComponentId((Long)row.get("SUB_FORM_COMP_COMPONENT_ID"));
		this.setSubFormComponentId((Long)row.get("SUB_FORM_COMPONENT_ID"));
		this.setType((Integer)row.get("TYPE"));
		this.setWorkflowId((Long)row.get("WORKFLOW_ID"));
	}

	/**
	 * Copies by position: 0 and 1 are the two ids, 2 is TYPE and 3 is WORKFLOW_ID. When the row is
	 * only partly filled, only the present positions overwrite fields and the rest keep their old
	 * values; a row with just position 3 changes WORKFLOW_ID alone. A null row is a no-op.
	 */
	@Override
	public void update(EntityRow row)throws SQLException{
		if(row!=null){
			if(!row.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()){
				this.setSubFormCompComponentId((Long)row.get(0));
				this.setSubFormComponentId((Long)row.get(1));
				this.setType((Integer)row.get(2));
				this.setWorkflowId((Long)row.get(3));
			}
			else{
				if(row.isColumnValuePresent(0)){
					this.setSubFormCompComponentId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					this.setSubFormComponentId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					this.setType((Integer)row.get(2));
				}
				if(row.isColumnValuePresent(3)){
					this.setWorkflowId((Long)row.get(3));
				}
			}
		}
	}
	/**
	 * Resolves each non-null foreign id to its target in parentDataSet, stores the target in the
	 * matching bean field and registers the link in the data set's relation index under this
	 * entity's column name. A null id, or a target that is not found, leaves that bean field
	 * unchanged, so a bean set earlier is not cleared.
	 */
	@Override
	public void updateRelations(){
		
		Form_Component subformcompCompactionFk1Entity=null;
		if(subFormCompComponentId!=null){
			// When FORM_COMPONENT_ID is reported as the target's key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
				Form_Component.FormComponentEntityKey key=new Form_Component.FormComponentEntityKey(subFormCompComponentId);
				subformcompCompactionFk1Entity=(Form_Component)parentDataSet.getEntity("Form_Component",key);
			}
			else{
				BeanPredicate subformcompCompactionFk1Predicate=Form_Component.formComponentIdEqual(subFormCompComponentId);
				subformcompCompactionFk1Entity=(Form_Component)parentDataSet.getEntity(subformcompCompactionFk1Predicate);
			}
		}
		if(subformcompCompactionFk1Entity!=null){
			setSubFormCompComponentIdBean(subformcompCompactionFk1Entity); 
			parentDataSet.updateRelationIndex(subformcompCompactionFk1Entity,this,"SUB_FORM_COMP_COMPONENT_ID");
		}

		// Same resolution for the second Form_Component reference, through SUB_FORM_COMPONENT_ID.
		Form_Component subformcompCompactionFk2Entity=null;
		if(subFormComponentId!=null){
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
				Form_Component.FormComponentEntityKey key=new Form_Component.FormComponentEntityKey(subFormComponentId);
				subformcompCompactionFk2Entity=(Form_Component)parentDataSet.getEntity("Form_Component",key);
			}
			else{
				BeanPredicate subformcompCompactionFk2Predicate=Form_Component.formComponentIdEqual(subFormComponentId);
				subformcompCompactionFk2Entity=(Form_Component)parentDataSet.getEntity(subformcompCompactionFk2Predicate);
			}
		}
		if(subformcompCompactionFk2Entity!=null){
			setSubFormComponentIdBean(subformcompCompactionFk2Entity); 
			parentDataSet.updateRelationIndex(subformcompCompactionFk2Entity,this,"SUB_FORM_COMPONENT_ID");
		}

		// Resolves the workflow reference against Workflow_Templates by WORKFLOW_TEMPLATE_ID, with
		// the same choice between key lookup and predicate search.
		Workflow_Templates subformcompCompactionFk3Entity=null;
		if(workflowId!=null){
			if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID")){
				Workflow_Templates.WorkflowTemplatesEntityKey key=new Workflow_Templates.WorkflowTemplatesEntityKey(workflowId);
				subformcompCompactionFk3Entity=(Workflow_Templates)parentDataSet.getEntity("Workflow_Templates",key);
			}
			else{
				BeanPredicate subformcompCompactionFk3Predicate=Workflow_Templates.workflowTemplateIdEqual(workflowId);
				subformcompCompactionFk3Entity=(Workflow_Templates)parentDataSet.getEntity(subformcompCompactionFk3Predicate);
			}
		}
		if(subformcompCompactionFk3Entity!=null){
			setWorkflowIdBean(subformcompCompactionFk3Entity); 
			parentDataSet.updateRelationIndex(subformcompCompactionFk3Entity,this,"WORKFLOW_ID");
		}
	}
	/**
	 * Tests one column against a value in memory. Operator codes are 0 equal, 1 not equal, 4
	 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in a Collection. Any
	 * other code, including 2 and 3, and any unknown column yield false. The ordering codes cast
	 * value to the column's type, so TYPE with code 5 needs an Integer, and another type throws
	 * ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int operator){
		if("SUB_FORM_COMP_COMPONENT_ID".equals(columnName)){
			switch(operator){
				case 0: return BeanPredicateUtil.equal(getSubFormCompComponentId(),value);
				case 1: return BeanPredicateUtil.notEqual(getSubFormCompComponentId(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getSubFormCompComponentId(),(Long)value);
				case 5: return BeanPredicateUtil.greaterThan(getSubFormCompComponentId(),(Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getSubFormCompComponentId(),(Long)value);
				case 7: return BeanPredicateUtil.lessThan(getSubFormCompComponentId(),(Long)value);
				case 8: return BeanPredicateUtil.in(getSubFormCompComponentId(),(Collection)value);
				case 9: return BeanPredicateUtil.notIn(getSubFormCompComponentId(),(Collection)value);
			}
		}
		else if("SUB_FORM_COMPONENT_ID".equals(columnName)){
			switch(operator){
				case 0: return BeanPredicateUtil.equal(getSubFormComponentId(),value);
				case 1: return BeanPredicateUtil.notEqual(getSubFormComponentId(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getSubFormComponentId(),(Long)value);
				case 5: return BeanPredicateUtil.greaterThan(getSubFormComponentId(),(Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getSubFormComponentId(),(Long)value);
				case 7: return BeanPredicateUtil.lessThan(getSubFormComponentId(),(Long)value);
				case 8: return BeanPredicateUtil.in(getSubFormComponentId(),(Collection)value);
				case 9: return BeanPredicateUtil.notIn(getSubFormComponentId(),(Collection)value);
			}
		}
		else if("TYPE".equals(columnName)){
			switch(operator){
				case 0: return BeanPredicateUtil.equal(getType(),value);
				case 1: return BeanPredicateUtil.notEqual(getType(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)value);
				case 5: return BeanPredicateUtil.greaterThan(getType(),(Integer)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)value);
				case 7: return BeanPredicateUtil.lessThan(getType(),(Integer)value);
				case 8: return BeanPredicateUtil.in(getType(),(Collection)value);
				case 9: return BeanPredicateUtil.notIn(getType(),(Collection)value);
			}
		}
		else if("WORKFLOW_ID".equals(columnName)){
			switch(operator){
				case 0: return BeanPredicateUtil.equal(getWorkflowId(),value);
				case 1: return BeanPredicateUtil.notEqual(getWorkflowId(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(),(Long)value);
				case 5: return BeanPredicateUtil.greaterThan(getWorkflowId(),(Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(),(Long)value);
				case 7: return BeanPredicateUtil.lessThan(getWorkflowId(),(Long)value);
				case 8: return BeanPredicateUtil.in(getWorkflowId(),(Collection)value);
				case 9: return BeanPredicateUtil.notIn(getWorkflowId(),(Collection)value);
			}
		}
		return false;
	}
	/**
	 * Compares only the three key fields: two nulls count as equal, one null against a value as
	 * unequal. WORKFLOW_ID and parentDataSet are never compared, and only another
	 * SubFormComp_CompAction can be equal.
	 */
	@Override
	public boolean equals(Object object){
		if (object==null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof SubFormComp_CompAction)) {
			return false;
		}
		SubFormComp_CompAction passedSubFormComp_CompAction =(SubFormComp_CompAction)object;
		boolean isPassedSubFormCompComponentIdNull=passedSubFormComp_CompAction.getSubFormCompComponentId()==null;
		boolean isThisSubFormCompComponentIdNull=this.subFormCompComponentId==null;
		if(!isPassedSubFormCompComponentIdNull && !isThisSubFormCompComponentIdNull){
			if(!(passedSubFormComp_CompAction.getSubFormCompComponentId().equals(this.subFormCompComponentId))){
				return false;
			}
		}
		else if(isPassedSubFormCompComponentIdNull!=isThisSubFormCompComponentIdNull){
			return false;
		}
		boolean isPassedSubFormComponentIdNull=passedSubFormComp_CompAction.getSubFormComponentId()==null;
		boolean isThisSubFormComponentIdNull=this.subFormComponentId==null;
		if(!isPassedSubFormComponentIdNull && !isThisSubFormComponentIdNull){
			if(!(passedSubFormComp_CompAction.getSubFormComponentId().equals(this.subFormComponentId))){
				return false;
			}
		}
		else if(isPassedSubFormComponentIdNull!=isThisSubFormComponentIdNull){
			return false;
		}
		boolean isPassedTypeNull=passedSubFormComp_CompAction.getType()==null;
		boolean isThisTypeNull=this.type==null;
		if(!isPassedTypeNull && !isThisTypeNull){
			if(!(passedSubFormComp_CompAction.getType().equals(this.type))){
				return false;
			}
		}
		else if(isPassedTypeNull!=isThisTypeNull){
			return false;
		}
		return true;
	}
	/**
	 * Starts from the -1 sentinel, adds the hash of each non-null key field and caches the sum.
	 * Example: ids 10 and 20 with type 1 give -1+10+20+1 = 30, the same value
	 * SubFormCompCompActionEntityKey computes for those numbers.
	 */
	@Override
	public int hashCode(){
		if(hashCode==-1){
			if(this.subFormCompComponentId!=null){
				hashCode+=this.subFormCompComponentId.hashCode();
			}
			if(this.subFormComponentId!=null){
				hashCode+=this.subFormComponentId.hashCode();
			}
			if(this.type!=null){
				hashCode+=this.type.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Renders the table name and then every column, for example
	 * SubFormComp_CompAction={SUB_FORM_COMP_COMPONENT_ID=10,SUB_FORM_COMPONENT_ID=20,TYPE=1,WORKFLOW_ID=null};
	 * null fields print as null.
	 */
	public String toString(){
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SUB_FORM_COMP_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getSubFormCompComponentId());
		sb.append(comma);
		sb.append("SUB_FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getSubFormComponentId());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(this.getType());
		sb.append(comma);
		sb.append("WORKFLOW_ID");
		sb.append(equal);
		sb.append(this.getWorkflowId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the four columns in a fixed order, each as a marker byte: 'p' for null, or 's'
	 * followed by the value, using writeLong for ids and writeInt for type. Example: with only the
	 * first id set to 5, the output is 's', eight bytes holding 5, then 'p', 'p', 'p', twelve
	 * bytes in all. readExternal must read in exactly this order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(this.subFormCompComponentId==null){
			out.writeByte( 'p' );
		}
		else{
			out.writeByte( 's' );
			out.writeLong(this.subFormCompComponentId);
		}
		if(this.subFormComponentId==null){
			out.writeByte( 'p' );
		}
		else{
			out.writeByte( 's' );
			out.writeLong(this.subFormComponentId);
		}
		if(this.type==null){
			out.writeByte( 'p' );
		}
		else{
			out.writeByte( 's' );
			out.writeInt(this.type);
		}
		if(this.workflowId==null){
			out.writeByte( 'p' );
		}
		else{
			out.writeByte( 's' );
			out.writeLong(this.workflowId);
		}
	}

	/**
	 * Reads the layout writeExternal produces; any marker other than 'p' counts as present and
	 * must be followed by a value. A null marker leaves the field as it was, which is null on a
	 * freshly constructed object. parentDataSet and the beans are not restored, so the entity has
	 * to be attached to a data set before updateRelations.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		if(in.readByte()!='p' ){
			this.subFormCompComponentId=in.readLong();
		}
		if(in.readByte()!='p' ){
			this.subFormComponentId=in.readLong();
		}
		if(in.readByte()!='p' ){
			this.type=in.readInt();
		}
		if(in.readByte()!='p' ){
			this.workflowId=in.readLong();
		}
	}

	/**
	 * Immutable, primitive-valued key for finding this entity in a data set. Its hash is computed
	 * once in the constructor, using the same formula as the entity's hashCode.
	 */
	public static class SubFormCompCompActionEntityKey implements EntityKey{
		private final long subFormCompComponentId;
		private final long subFormComponentId;
		private final int type;
		private final int hashcode;

		/**
		 * Takes exactly three values in pkColumns order, as getPrimaryKey passes them; any other
		 * count throws. The casts expect a Long, a Long and an Integer, and a null fails on
		 * unboxing.
		 */
		protected SubFormCompCompActionEntityKey(Object... pkColArray){
			super();
			if(pkColArray.length!=3){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.subFormCompComponentId=(Long)pkColArray[0];
			this.subFormComponentId=(Long)pkColArray[1];
			this.type=(Integer)pkColArray[2];
			int hashValue=-1;
			hashValue+=Long.hashCode(subFormCompComponentId);
			hashValue+=Long.hashCode(subFormComponentId);
			hashValue+=Integer.hashCode(type);
			this.hashcode=hashValue;
		}

		/**
		 * Takes primitives directly, so no null or cast failure can occur; for the same three
		 * numbers it gives an equal key and the same hash as the varargs form.
		 */
		public SubFormCompCompActionEntityKey(long subFormCompComponentId,long subFormComponentId,int type) {
			super();
			this.subFormCompComponentId=subFormCompComponentId;
			this.subFormComponentId=subFormComponentId;
			this.type=type;
			int hashValue=-1;
			hashValue+=Long.hashCode(subFormCompComponentId);
			hashValue+=Long.hashCode(subFormComponentId);
			hashValue+=Integer.hashCode(type);
			this.hashcode=hashValue;
		}
		/**
		 * Compares the primitive values field by field, so keys holding the same three numbers are
		 * equal whichever constructor built them.
		 */
		@Override
		public boolean equals(Object object) {
			if (object==null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof SubFormCompCompActionEntityKey)) {
				return false;
			}

			SubFormCompCompActionEntityKey passedEntityKey =(SubFormCompCompActionEntityKey)object;

			if(this.subFormCompComponentId!=passedEntityKey.subFormCompComponentId){
				return false;
			}
			if(this.subFormComponentId!=passedEntityKey.subFormComponentId){
				return false;
			}
			if(this.type!=passedEntityKey.type){
				return false;
			}
			return true;
		}
		@Override
		public int hashCode() {
			return hashcode;
		}
		/**
		 * Prints the key as [first id,second id,type], for example [10,20,1].
		 */
		@Override
		public String toString(){
			StringBuilder sb=new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			sb.append(leftBrace);
			sb.append(this.subFormCompComponentId);
			sb.append(comma);
			sb.append(this.subFormComponentId);
			sb.append(comma);
			sb.append(this.type);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * Builds single-column in-memory filters. The last argument is the operator code evaluate
	 * understands; subFormCompComponentIdGreaterThan, for instance, carries code 5, which evaluate
	 * handles as greater-than. The In and NotIn forms take a List, which evaluate receives as a
	 * Collection.
	 */
	public static BeanPredicate subFormCompComponentIdEqual(Long subFormCompComponentId){
		return new BeanPredicate("SubFormComp_CompAction","SUB_FORM_COMP_COMPONENT_ID",subFormCompComponentId,0);
	}
	public static BeanPredicate subFormCompComponentIdGreaterThanOrEqual(Long subFormCompComponentId){
		return new BeanPredicate("SubFormComp_CompAction","SUB_FORM_COMP_COMPONENT_ID",subFormCompComponentId,4);
	}
	public static BeanPredicate subFormCompComponentIdGreaterThan(Long subFormCompComponentId){
		return new BeanPredicate("SubFormComp_CompAction","SUB_FORM_COMP_COMPONENT_ID",subFormCompComponentId,5);
	}
	public static BeanPredicate subFormCompComponentIdIn(List<Long> subFormCompComponentId){
		return new BeanPredicate("SubFormComp_CompAction","SUB_FORM_COMP_COMPONENT_ID",subFormCompComponentId,8);
	}
	public static BeanPredicate subFormCompComponentIdLessThanOrEqual(Long subFormCompComponentId){
		return new BeanPredicate("SubFormComp_CompAction","SUB_FORM_COMP_COMPONENT_ID",subFormCompComponentId,6);
	}
	public static BeanPredicate subFormCompComponentIdLessThan(Long subFormCompComponentId){
		return new BeanPredicate("SubFormComp_CompAction","SUB_FORM_COMP_COMPONENT_ID",subFormCompComponentId,7);
	}
	public static BeanPredicate subFormCompComponentIdNotEqual(Long subFormCompComponentId){
		return new BeanPredicate("SubFormComp_CompAction","SUB_FORM_COMP_COMPONENT_ID",subFormCompComponentId,1);
	}
	public static BeanPredicate subFormCompComponentIdNotIn(List<Long> subFormCompComponentId){
		return new BeanPredicate("SubFormComp_CompAction","SUB_FORM_COMP_COMPONENT_ID",subFormCompComponentId,9);
	}

	/**
	 * Same operator codes, applied to SUB_FORM_COMPONENT_ID.
	 */
	public static BeanPredicate subFormComponentIdEqual(Long subFormComponentId){
		return new BeanPredicate("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID",subFormComponentId,0);
	}
	public static BeanPredicate subFormComponentIdGreaterThanOrEqual(Long subFormComponentId){
		return new BeanPredicate("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID",subFormComponentId,4);
	}
	public static BeanPredicate subFormComponentIdGreaterThan(Long subFormComponentId){
		return new BeanPredicate("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID",subFormComponentId,5);
	}
	public static BeanPredicate subFormComponentIdIn(List<Long> subFormComponentId){
		return new BeanPredicate("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID",subFormComponentId,8);
	}
	public static BeanPredicate subFormComponentIdLessThanOrEqual(Long subFormComponentId){
		return new BeanPredicate("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID",subFormComponentId,6);
	}
	public static BeanPredicate subFormComponentIdLessThan(Long subFormComponentId){
		return new BeanPredicate("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID",subFormComponentId,7);
	}
	public static BeanPredicate subFormComponentIdNotEqual(Long subFormComponentId){
		return new BeanPredicate("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID",subFormComponentId,1);
	}
	public static BeanPredicate subFormComponentIdNotIn(List<Long> subFormComponentId){
		return new BeanPredicate("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID",subFormComponentId,9);
	}

	/**
	 * TYPE filters take Integer values, matching the Integer casts evaluate applies to this
	 * column.
	 */
	public static BeanPredicate typeEqual(Integer type){
		return new BeanPredicate("SubFormComp_CompAction","TYPE",type,0);
	}
	public static BeanPredicate typeGreaterThanOrEqual(Integer type){
		return new BeanPredicate("SubFormComp_CompAction","TYPE",type,4);
	}
	public static BeanPredicate typeGreaterThan(Integer type){
		return new BeanPredicate("SubFormComp_CompAction","TYPE",type,5);
	}
	public static BeanPredicate typeIn(List<Integer> type){
		return new BeanPredicate("SubFormComp_CompAction","TYPE",type,8);
	}
	public static BeanPredicate typeLessThanOrEqual(Integer type){
		return new BeanPredicate("SubFormComp_CompAction","TYPE",type,6);
	}
	public static BeanPredicate typeLessThan(Integer type){
		return new BeanPredicate("SubFormComp_CompAction","TYPE",type,7);
	}
	public static BeanPredicate typeNotEqual(Integer type){
		return new BeanPredicate("SubFormComp_CompAction","TYPE",type,1);
	}
	public static BeanPredicate typeNotIn(List<Integer> type){
		return new BeanPredicate("SubFormComp_CompAction","TYPE",type,9);
	}

	/**
	 * WORKFLOW_ID filters; this column is not part of the key, so they select by workflow rather
	 * than by identity.
	 */
	public static BeanPredicate workflowIdEqual(Long workflowId){
		return new BeanPredicate("SubFormComp_CompAction","WORKFLOW_ID",workflowId,0);
	}
	public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId){
		return new BeanPredicate("SubFormComp_CompAction","WORKFLOW_ID",workflowId,4);
	}
	public static BeanPredicate workflowIdGreaterThan(Long workflowId){
		return new BeanPredicate("SubFormComp_CompAction","WORKFLOW_ID",workflowId,5);
	}
	public static BeanPredicate workflowIdIn(List<Long> workflowId){
		return new BeanPredicate("SubFormComp_CompAction","WORKFLOW_ID",workflowId,8);
	}
	public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId){
		return new BeanPredicate("SubFormComp_CompAction","WORKFLOW_ID",workflowId,6);
	}
	public static BeanPredicate workflowIdLessThan(Long workflowId){
		return new BeanPredicate("SubFormComp_CompAction","WORKFLOW_ID",workflowId,7);
	}
	public static BeanPredicate workflowIdNotEqual(Long workflowId){
		return new BeanPredicate("SubFormComp_CompAction","WORKFLOW_ID",workflowId,1);
	}
	public static BeanPredicate workflowIdNotIn(List<Long> workflowId){
		return new BeanPredicate("SubFormComp_CompAction","WORKFLOW_ID",workflowId,9);
	}

	/**
	 * Join with Form_Component as the base table and this table as the referencing one, pairing
	 * FORM_COMPONENT_ID with SUB_FORM_COMP_COMPONENT_ID; joinType passes through unchanged.
	 */
	public static Join getSubFormCompComponentIdJoin(int joinType){
		String[] baseColumns={"FORM_COMPONENT_ID"};
		String[] refColumns={"SUB_FORM_COMP_COMPONENT_ID"};
		return new Join("Form_Component","SubFormComp_CompAction",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pairing with the direction swapped, so this table is the base and Form_Component
	 * the referenced table.
	 */
	public static Join getReversedSubFormCompComponentIdJoin(int joinType){
		String[] refColumns={"FORM_COMPONENT_ID"};
		String[] baseColumns={"SUB_FORM_COMP_COMPONENT_ID"};
		return new Join("SubFormComp_CompAction","Form_Component",baseColumns,refColumns,joinType);
	}

	/**
	 * Aliased form: a null or empty alias falls back to the bare table name, so null for both
	 * aliases gives the same tables as the two-argument form.
	 */
	public static Join getSubFormCompComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"FORM_COMPONENT_ID"};
		String[] refColumns={"SUB_FORM_COMP_COMPONENT_ID"};
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Form_Component",baseTableAlias):new Table("Form_Component");
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("SubFormComp_CompAction",refTableAlias):new Table("SubFormComp_CompAction");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed and aliased: baseTableAlias applies to this table and refTableAlias to
	 * Form_Component.
	 */
	public static Join getReversedSubFormCompComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"FORM_COMPONENT_ID"};
		String[] baseColumns={"SUB_FORM_COMP_COMPONENT_ID"};
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Form_Component",refTableAlias):new Table("Form_Component");
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("SubFormComp_CompAction",baseTableAlias):new Table("SubFormComp_CompAction");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Second join to Form_Component, through SUB_FORM_COMPONENT_ID. When both Form_Component joins
	 * appear in one query, the aliased forms let each instance carry its own alias.
	 */
	public static Join getSubFormComponentIdJoin(int joinType){
		String[] baseColumns={"FORM_COMPONENT_ID"};
		String[] refColumns={"SUB_FORM_COMPONENT_ID"};
		return new Join("Form_Component","SubFormComp_CompAction",baseColumns,refColumns,joinType);
	}

	public static Join getReversedSubFormComponentIdJoin(int joinType){
		String[] refColumns={"FORM_COMPONENT_ID"};
		String[] baseColumns={"SUB_FORM_COMPONENT_ID"};
		return new Join("SubFormComp_CompAction","Form_Component",baseColumns,refColumns,joinType);
	}

	public static Join getSubFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"FORM_COMPONENT_ID"};
		String[] refColumns={"SUB_FORM_COMPONENT_ID"};
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Form_Component",baseTableAlias):new Table("Form_Component");
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("SubFormComp_CompAction",refTableAlias):new Table("SubFormComp_CompAction");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedSubFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"FORM_COMPONENT_ID"};
		String[] baseColumns={"SUB_FORM_COMPONENT_ID"};
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Form_Component",refTableAlias):new Table("Form_Component");
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("SubFormComp_CompAction",baseTableAlias):new Table("SubFormComp_CompAction");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Join to Workflow_Templates pairing WORKFLOW_TEMPLATE_ID with WORKFLOW_ID, with the same
	 * base, reference and alias rules as the joins above.
	 */
	public static Join getWorkflowIdJoin(int joinType){
		String[] baseColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns={"WORKFLOW_ID"};
		return new Join("Workflow_Templates","SubFormComp_CompAction",baseColumns,refColumns,joinType);
	}

	public static Join getReversedWorkflowIdJoin(int joinType){
		String[] refColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns={"WORKFLOW_ID"};
		return new Join("SubFormComp_CompAction","Workflow_Templates",baseColumns,refColumns,joinType);
	}

	public static Join getWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns={"WORKFLOW_ID"};
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Workflow_Templates",baseTableAlias):new Table("Workflow_Templates");
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("SubFormComp_CompAction",refTableAlias):new Table("SubFormComp_CompAction");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed and aliased workflow join: baseTableAlias names this table and refTableAlias names
	 * Workflow_Templates.
	 */
	public static Join getReversedWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns={"WORKFLOW_ID"};
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Workflow_Templates",refTableAlias):new Table("Workflow_Templates");
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("SubFormComp_CompAction",baseTableAlias):new Table("SubFormComp_CompAction");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
