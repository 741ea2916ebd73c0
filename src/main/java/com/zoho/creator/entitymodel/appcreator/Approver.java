/*
 * Holds one row of the Approver table, identified by the pair of approval step id and resource id,
 * and moves it between database rows, entity data sets and a compact binary stream. Values come in
 * through update(Row) or update(EntityRow). updateRelations then looks up the matching
 * Approval_Step and Unique_Resources entities in the parent data set, attaches them as beans and
 * records the links in that set's relation index. The nested key class, primary-key criteria and
 * predicate factories let callers find or filter rows, and the join factories link this table to
 * the two referenced tables on same-named columns.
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

public class Approver implements Entity,Externalizable{
	static final long serialVersionUID=-1766931879L;
	/**
	 * Cached hash with -1 meaning not yet computed; every constructor resets it so the first
	 * hashCode call sums the id hashes.
	 */
	private int hashCode=-1;
	/**
	 * The data set this entity belongs to; updateRelations resolves foreign keys through it, so it
	 * must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	
	public Approver(){
		hashCode=-1;
	}
	public Approver(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies only the two id columns into the new parent set; the related beans are not carried
	 * over and can be rebuilt with updateRelations.
	 */
	public Approver(EntityDataSet parentDataSet,Approver copyEntity){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.setApprovalStepId(copyEntity.getApprovalStepId());
		this.setResourceId(copyEntity.getResourceId());
	}
	/**
	 * Immutable value key over both primary-key columns, used to look entities up by identity
	 * independent of the mutable entity fields.
	 */
	public static class ApproverEntityKey implements EntityKey{
		private final int hashcode;
		
		private final long approvalStepId;
		private final long resourceId;
		
		/**
		 * Expects exactly two values in column order, step id then resource id, each boxed as
		 * Long; any other count throws before the fields are read.
		 */
		protected ApproverEntityKey(Object... pkColArray){
			if(pkColArray.length!=2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.approvalStepId=(Long)pkColArray[0];
			this.resourceId=(Long)pkColArray[1];
			// Hash is -1 plus each Long.hashCode; for step 3 and resource 5 that gives -1 + 3 + 5
			// = 7, matching the long-argument constructor for the same pair.
			int hashValue=-1;
			hashValue+=Long.hashCode(this.approvalStepId);
			hashValue+=Long.hashCode(this.resourceId);
			this.hashcode=hashValue;
		}
		public ApproverEntityKey(long approvalStepId,long resourceId){
			this.approvalStepId=approvalStepId;
			this.resourceId=resourceId;
			int hashValue=-1;
			hashValue+=Long.hashCode(this.approvalStepId);
			hashValue+=Long.hashCode(this.resourceId);
			this.hashcode=hashValue;
		}
		@Override
		public boolean equals(Object object) {
			if(object==null){
				return false;
			}
			if(this==object){
				return true;
			}
			if(!(object instanceof ApproverEntityKey)){
				return false;
			}
			ApproverEntityKey passedEntityKey=(ApproverEntityKey)object;
			if(approvalStepId!=passedEntityKey.approvalStepId) return false;
			if(resourceId!=passedEntityKey.resourceId) return false;
			return true;
		}
		@Override
		public int hashCode() {
			return hashcode;
		}
		@Override
		public String toString() {
			StringBuilder sb=new StringBuilder();
			final String leftBrace="[";
			final String rightBrace="]";
			final String comma=",";
			
			sb.append(leftBrace);
			sb.append(this.approvalStepId);
			sb.append(comma);
			sb.append(this.resourceId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Approver(parentDataSet,this);
	}
	public String getTableNameInDataBase(){
		return "Approver";
	}
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	/**
	 * Builds the key from the current ids, so both ids must be non-null here because the key
	 * stores primitive longs.
	 */
	public EntityKey getPrimaryKey(){
		Object pkValues[]={this.approvalStepId,this.resourceId};
		return new ApproverEntityKey(pkValues);
	}
	public Row getRowWithPK(){
		Row row=new Row(this.getTableNameInDataBase());
		row.set("APPROVAL_STEP_ID",this.approvalStepId);
		row.set("RESOURCE_ID",this.resourceId);
		return row;
	}
	/**
	 * Produces APPROVAL_STEP_ID = step AND RESOURCE_ID = resource, using comparator code 0, which
	 * evaluate below treats as equality.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Predicate[] pkPredicates=new Predicate[2];
		Column APPROVAL_STEP_IDColumn=new Column("Approver","APPROVAL_STEP_ID");
		pkCriteria=new Criteria(APPROVAL_STEP_IDColumn,this.approvalStepId,0);
		Column RESOURCE_IDColumn=new Column("Approver","RESOURCE_ID");
		pkCriteria=pkCriteria.and(new Criteria(RESOURCE_IDColumn,this.resourceId,0));
		return pkCriteria;
	}
	private static String[] pkColumns={"APPROVAL_STEP_ID","RESOURCE_ID"};
	private Long approvalStepId;
	private Long resourceId;
	private Approval_Step approvalStepIdBean;
	private Unique_Resources resourceIdBean;
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Returns true only if every name given is one of the two primary-key columns; with no
	 * arguments the loop does not run and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
		}
		return true;
	
	}
	/**
	 * Unknown column names return null rather than throwing, the same value returned for a known
	 * column whose id is unset.
	 */
	public Object get(String columnName){
		if("APPROVAL_STEP_ID".equals(columnName)) return this.getApprovalStepId();
		else if("RESOURCE_ID".equals(columnName)) return this.getResourceId();
		else return null;
	}
	public void setApprovalStepId(Long approvalStepId){
		this.approvalStepId=approvalStepId;
	}
	public Long getApprovalStepId(){
		return this.approvalStepId;
	}
	public void setResourceId(Long resourceId){
		this.resourceId=resourceId;
	}
	public Long getResourceId(){
		return this.resourceId;
	}
	public void setApprovalStepIdBean(Approval_Step approvalStepIdBean){
		this.approvalStepIdBean=approvalStepIdBean;
	}
	public Approval_Step getApprovalStepIdBean(){
		return this.approvalStepIdBean;
	}
	public void setResourceIdBean(Unique_Resources resourceIdBean){
		this.resourceIdBean=resourceIdBean;
	}
	public Unique_Resources getResourceIdBean(){
		return this.resourceIdBean;
	}
	/**
	 * Combines the two equality predicates so a bean matches only when both ids equal the given
	 * values.
	 */
	public static Predicate getPKPredicate(Long approvalStepId,Long resourceId){
		return PredicateUtils.allPredicate(new Predicate[]{approvalStepIdEqual( approvalStepId),resourceIdEqual( resourceId)});

	}
	/**
	 * A null row is ignored; a row from another table throws, and both ids are overwritten,
	 * becoming null if the row has no value for that column.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException{
		if(row==null) return;
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) throw new IllegalArgumentException("Tablenames do not match");
		
		this.setApprovalStepId((Long)row.get("APPROVAL_STEP_ID"));
		this.setResourceId((Long)row.get("RESOURCE_ID"));
	}
	/**
	 * Columns are read by position, 0 for step id and 1 for resource id, so the entity row must
	 * keep that order.
	 */
	public void update(EntityRow row)throws SQLException{
		if(row==null) return;
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){
			this.setApprovalStepId((Long)row.get(0));
			this.setResourceId((Long)row.get(1));
		}else{
			if(row.isColumnValuePresent(0)) this.setApprovalStepId((Long)row.get(0));
			if(row.isColumnValuePresent(1)) this.setResourceId((Long)row.get(1));
		}
	}
	public void updateRelations(){
		Approval_Step approverFk1Entity=null;
		// Uses a direct key lookup when APPROVAL_STEP_ID is Approval_Step's primary key, and
		// otherwise falls back to a predicate search of the parent set.
		if(this.approvalStepId!=null){
			if(Approval_Step.isPrimaryKey("APPROVAL_STEP_ID")){
				Approval_Step.ApprovalStepEntityKey key=new Approval_Step.ApprovalStepEntityKey(this.approvalStepId);
				approverFk1Entity=(Approval_Step)this.parentDataSet.getEntity("Approval_Step",key);
			}else{
				BeanPredicate approverFk1Predicate=Approval_Step.approvalStepIdEqual(this.approvalStepId);
				approverFk1Entity=(Approval_Step)this.parentDataSet.getEntity(approverFk1Predicate);
			}
		}
		// When no match is found the existing bean and relation index are left untouched.
		if(approverFk1Entity!=null){
			this.setApprovalStepIdBean(approverFk1Entity);
			this.parentDataSet.updateRelationIndex(approverFk1Entity,this,"APPROVAL_STEP_ID");
		}
		Unique_Resources approverFk2Entity=null;
		// Same resolution as above for the resource id against Unique_Resources.
		if(this.resourceId!=null){
			if(Unique_Resources.isPrimaryKey("RESOURCE_ID")){
				Unique_Resources.UniqueResourcesEntityKey key=new Unique_Resources.UniqueResourcesEntityKey(this.resourceId);
				approverFk2Entity=(Unique_Resources)this.parentDataSet.getEntity("Unique_Resources",key);
			}else{
				BeanPredicate approverFk2Predicate=Unique_Resources.resourceIdEqual(this.resourceId);
				approverFk2Entity=(Unique_Resources)this.parentDataSet.getEntity(approverFk2Predicate);
			}
		}
		if(approverFk2Entity!=null){
			this.setResourceIdBean(approverFk2Entity);
			this.parentDataSet.updateRelationIndex(approverFk2Entity,this,"RESOURCE_ID");
		}
	}
	/**
	 * Comparator codes map as 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in
	 * and 9 not in; codes 2, 3 and any others, or an unknown column, return false. Codes 4 to 7
	 * cast the value to Long and codes 8 and 9 cast it to Collection, so the value type must match
	 * the code.
	 */
	public boolean evaluate(String columnName,Object value,int comparator){
		if("APPROVAL_STEP_ID".equals(columnName)){
			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(this.getApprovalStepId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getApprovalStepId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getApprovalStepId(),(java.lang.Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getApprovalStepId(),(java.lang.Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getApprovalStepId(),(java.lang.Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getApprovalStepId(),(java.lang.Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getApprovalStepId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getApprovalStepId(),(Collection)value);
				default:
					break;
			}
		}
		else if("RESOURCE_ID".equals(columnName)){
			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(this.getResourceId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getResourceId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getResourceId(),(java.lang.Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getResourceId(),(java.lang.Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getResourceId(),(java.lang.Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getResourceId(),(java.lang.Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getResourceId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getResourceId(),(Collection)value);
				default:
					break;
			}
		}
		return false;
	}
	/**
	 * Compares the two ids with null awareness: both null counts as equal, and exactly one null
	 * makes the entities unequal.
	 */
	@Override
	public boolean equals(Object object) {
		if(object == null) return false;
		if(this == object) return true;
		if(!(object instanceof Approver)) return false;
		Approver passedApprover=(Approver)object;
		boolean isPassedApprovalStepIdNull=passedApprover.getApprovalStepId()==null;
		boolean isThisApprovalStepIdNull=this.approvalStepId==null;
		if(!isPassedApprovalStepIdNull && !isThisApprovalStepIdNull){
			if(!(passedApprover.getApprovalStepId().equals((this.approvalStepId)))) return false;
		}else if(isPassedApprovalStepIdNull!=isThisApprovalStepIdNull) return false;
		boolean isPassedResourceIdNull=passedApprover.getResourceId()==null;
		boolean isThisResourceIdNull=this.resourceId==null;
		if(!isPassedResourceIdNull && !isThisResourceIdNull){
			if(!(passedApprover.getResourceId().equals((this.resourceId)))) return false;
		}else if(isPassedResourceIdNull!=isThisResourceIdNull) return false;
		return true;
	}
	/**
	 * Sums the hashes of the non-null ids onto -1, so ids 3 and 5 give 7; the result is kept after
	 * the first call.
	 */
	@Override
	public int hashCode(){
		if(hashCode==-1){
			if(this.approvalStepId!=null) hashCode+=this.approvalStepId.hashCode();
			if(this.resourceId!=null) hashCode+=this.resourceId.hashCode();
		}
		return hashCode;
	}
	@Override
	public String toString() {
		final String equal="=";
		final String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APPROVAL_STEP_ID");
		sb.append(equal);
		sb.append(this.getApprovalStepId());
		sb.append(comma);
		sb.append("RESOURCE_ID");
		sb.append(equal);
		sb.append(this.getResourceId());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each id is written as a one-byte marker, 'p' for null or 's' followed by the long value, in
	 * step id then resource id order; readExternal must read in that same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		if(this.approvalStepId==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(approvalStepId);
		}
		if(this.resourceId==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(resourceId);
		}
	}
	/**
	 * On a 'p' marker the field is left as it is; because Externalizable builds the object through
	 * the no-arg constructor first, the field stays null.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		if(in.readByte()=='p'){
		}else{
			this.approvalStepId=in.readLong();
		}
		if(in.readByte()=='p'){
		}else{
			this.resourceId=in.readLong();
		}
	}
	/**
	 * Each factory below wraps the column and value in a predicate tagged with the same comparator
	 * code that evaluate uses, for example 4 for greater-or-equal and 8 for in.
	 */
	public static BeanPredicate approvalStepIdEqual(Long approvalStepId){
		return new BeanPredicate("Approver","APPROVAL_STEP_ID",approvalStepId,0);
	}
	public static BeanPredicate approvalStepIdGreaterThanOrEqual(Long approvalStepId){
		return new BeanPredicate("Approver","APPROVAL_STEP_ID",approvalStepId,4);
	}
	public static BeanPredicate approvalStepIdGreaterThan(Long approvalStepId){
		return new BeanPredicate("Approver","APPROVAL_STEP_ID",approvalStepId,5);
	}
	/**
	 * The in and not-in forms take a list, which evaluate then reads as a Collection.
	 */
	public static BeanPredicate approvalStepIdIn(List<Long> approvalStepId){
		return new BeanPredicate("Approver","APPROVAL_STEP_ID",approvalStepId,8);
	}
	public static BeanPredicate approvalStepIdLessThanOrEqual(Long approvalStepId){
		return new BeanPredicate("Approver","APPROVAL_STEP_ID",approvalStepId,6);
	}
	public static BeanPredicate approvalStepIdLessThan(Long approvalStepId){
		return new BeanPredicate("Approver","APPROVAL_STEP_ID",approvalStepId,7);
	}
	public static BeanPredicate approvalStepIdNotEqual(Long approvalStepId){
		return new BeanPredicate("Approver","APPROVAL_STEP_ID",approvalStepId,1);
	}
	public static BeanPredicate approvalStepIdNotIn(List<Long> approvalStepId){
		return new BeanPredicate("Approver","APPROVAL_STEP_ID",approvalStepId,9);
	}
	public static BeanPredicate resourceIdEqual(Long resourceId){
		return new BeanPredicate("Approver","RESOURCE_ID",resourceId,0);
	}
	public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId){
		return new BeanPredicate("Approver","RESOURCE_ID",resourceId,4);
	}
	public static BeanPredicate resourceIdGreaterThan(Long resourceId){
		return new BeanPredicate("Approver","RESOURCE_ID",resourceId,5);
	}
	public static BeanPredicate resourceIdIn(List<Long> resourceId){
		return new BeanPredicate("Approver","RESOURCE_ID",resourceId,8);
	}
	public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId){
		return new BeanPredicate("Approver","RESOURCE_ID",resourceId,6);
	}
	public static BeanPredicate resourceIdLessThan(Long resourceId){
		return new BeanPredicate("Approver","RESOURCE_ID",resourceId,7);
	}
	public static BeanPredicate resourceIdNotEqual(Long resourceId){
		return new BeanPredicate("Approver","RESOURCE_ID",resourceId,1);
	}
	public static BeanPredicate resourceIdNotIn(List<Long> resourceId){
		return new BeanPredicate("Approver","RESOURCE_ID",resourceId,9);
	}
	/**
	 * Joins Approval_Step as the base table to Approver as the referencing table on
	 * APPROVAL_STEP_ID in both.
	 */
	public static Join getApprovalStepIdJoin(int joinType){
		String baseColumns[]={"APPROVAL_STEP_ID"};
		String refColumns[]={"APPROVAL_STEP_ID"};
		return new Join("Approval_Step","Approver",baseColumns,refColumns,joinType);
	}
	/**
	 * Swaps the two tables so Approver is the base and Approval_Step the referenced side, with the
	 * same column pairing.
	 */
	public static Join getReversedApprovalStepIdJoin(int joinType){
		String refColumns[]={"APPROVAL_STEP_ID"};
		String baseColumns[]={"APPROVAL_STEP_ID"};
		return new Join("Approver","Approval_Step",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias uses the plain table name; otherwise the table is given that alias, so
	 * one table can appear twice in a query.
	 */
	public static Join getApprovalStepIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String baseColumns[]={"APPROVAL_STEP_ID"};
		String refColumns[]={"APPROVAL_STEP_ID"};
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Approval_Step",baseTableAlias) : new Table("Approval_Step");
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Approver",refTableAlias) : new Table("Approver");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * baseTableAlias here names the Approver side and refTableAlias the Approval_Step side, the
	 * reverse of the non-reversed form.
	 */
	public static Join getReversedApprovalStepIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String refColumns[]={"APPROVAL_STEP_ID"};
		String baseColumns[]={"APPROVAL_STEP_ID"};
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Approval_Step",refTableAlias) : new Table("Approval_Step");
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Approver",baseTableAlias) : new Table("Approver");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Same joins as above, pairing Unique_Resources with Approver on RESOURCE_ID.
	 */
	public static Join getResourceIdJoin(int joinType){
		String baseColumns[]={"RESOURCE_ID"};
		String refColumns[]={"RESOURCE_ID"};
		return new Join("Unique_Resources","Approver",baseColumns,refColumns,joinType);
	}
	public static Join getReversedResourceIdJoin(int joinType){
		String refColumns[]={"RESOURCE_ID"};
		String baseColumns[]={"RESOURCE_ID"};
		return new Join("Approver","Unique_Resources",baseColumns,refColumns,joinType);
	}
	public static Join getResourceIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String baseColumns[]={"RESOURCE_ID"};
		String refColumns[]={"RESOURCE_ID"};
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Unique_Resources",baseTableAlias) : new Table("Unique_Resources");
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Approver",refTableAlias) : new Table("Approver");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * As with the reversed step join, the base alias applies to Approver and the ref alias to
	 * Unique_Resources.
	 */
	public static Join getReversedResourceIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String refColumns[]={"RESOURCE_ID"};
		String baseColumns[]={"RESOURCE_ID"};
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Unique_Resources",refTableAlias) : new Table("Unique_Resources");
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Approver",baseTableAlias) : new Table("Approver");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
