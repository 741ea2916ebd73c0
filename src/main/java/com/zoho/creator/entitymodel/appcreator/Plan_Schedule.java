/*
 * Holds one Plan_Schedule row, a link between a Service_Plan and a ZC_Event whose two Long ids,
 * SERVICE_PLAN_ID and SCHEDULE_ID, together form the primary key. Values come in through
 * update(Row) or update(EntityRow), and updateRelations then resolves each id against the parent
 * EntityDataSet to attach the referenced beans and record the link in the set's relation index.
 * The static factories build BeanPredicates and Joins, and evaluate answers those same predicate
 * op codes against the in-memory values. The key, equality, hash, text and externalized forms all
 * use only the two ids, always in the order service plan first, schedule second.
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

public class Plan_Schedule implements Entity,Externalizable{
	/**
	 * Data set this bean belongs to; updateRelations looks up referenced beans here, so it must be
	 * set before that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;
	static final long serialVersionUID=1833294841L;
	/**
	 * Cached hash; -1 marks a value not yet computed and is also the starting point of the sum in
	 * hashCode.
	 */
	private int hashCode=-1;
	public Plan_Schedule(){
		hashCode=-1;
	}
	public Plan_Schedule(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies only the two ids into a bean owned by the given data set; the referenced beans are
	 * not carried over and the cached hash starts again at -1.
	 */
	public Plan_Schedule(EntityDataSet parentDataSet,Plan_Schedule planschedule){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		servicePlanId=planschedule.getServicePlanId();
		scheduleId=planschedule.getScheduleId();
	}
	
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Plan_Schedule(parentDataSet,this);
	}
	
	public String getTableNameInDataBase(){
		return "Plan_Schedule";
	}
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	
	/**
	 * Wraps the two ids in key order; both must be non-null, since the key constructor unboxes
	 * them into primitive longs.
	 */
	public EntityKey getPrimaryKey(){
		Object[] pkValues={servicePlanId,scheduleId};
		return new PlanScheduleEntityKey(pkValues);
	}
	
	public Row getRowWithPK(){
		Row row=new Row("Plan_Schedule");
			row.set("SERVICE_PLAN_ID",servicePlanId);
			row.set("SCHEDULE_ID",scheduleId);
		return row;
	}
	
	/**
	 * Builds SERVICE_PLAN_ID op 0 AND SCHEDULE_ID op 0 from the current ids, using the same op
	 * code that servicePlanIdEqual and evaluate treat as equality.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Predicate[] pkPredicates=new Predicate[2];
		Column SERVICE_PLAN_IDColumn=new Column("Plan_Schedule","SERVICE_PLAN_ID");
		pkCriteria=new Criteria(SERVICE_PLAN_IDColumn,servicePlanId,0);
		Column SCHEDULE_IDColumn=new Column("Plan_Schedule","SCHEDULE_ID");
		pkCriteria=pkCriteria.and(new Criteria(SCHEDULE_IDColumn,scheduleId,0));
		return pkCriteria;
	}
	
	/**
	 * Key column order here matches the order used by getPrimaryKey, getRowWithPK and the
	 * EntityRow indexes 0 and 1.
	 */
	private static String[] pkColumns=new String[]{"SERVICE_PLAN_ID","SCHEDULE_ID"};
	private Long servicePlanId;
	private Long scheduleId;
	/**
	The foreign key referenced bean instance
	This member variable is set to non-null value when we use the join operation
	For example: A one to many relation example
	Table 1 :- Employee
	Table 2 :- Department
	A common case of join: select Employee values which belongs to some department
	The Department entity object is set to this reference
	*/
	private Service_Plan servicePlanIdBean;
	/**
	The foreign key referenced bean instance
	This member variable is set to non-null value when we use the join operation
	For example: A one to many relation example
	Table 1 :- Employee
	Table 2 :- Department
	A common case of join: select Employee values which belongs to some department
	The Department entity object is set to this reference
	*/
	private ZC_Event scheduleIdBean;
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a key column, e.g. ("SERVICE_PLAN_ID") gives true but
	 * ("SERVICE_PLAN_ID","X") gives false; calling with no names gives true.
	 */
	public static boolean isPrimaryKey(String... columnName){
		for(int i=0;i< columnName.length;i++){
		if(!ArrayUtils.contains(pkColumns,columnName[i])){
			return false;
		}
		}
		return true;
	}
	
	/**
	 * An unknown column name also yields null, so it cannot be told apart from a column whose
	 * value is null.
	 */
	public Object get(String columnName){
		if("SERVICE_PLAN_ID".equals(columnName)){
			return getServicePlanId();
		}
		if("SCHEDULE_ID".equals(columnName)){
			return getScheduleId();
		}
		return null;
	}
	
	public void setServicePlanId(Long servicePlanId){
		this.servicePlanId=servicePlanId;
	}
	
	public Long getServicePlanId(){
		return servicePlanId;
	}
	
	public void setScheduleId(Long scheduleId){
		this.scheduleId=scheduleId;
	}
	
	public Long getScheduleId(){
		return scheduleId;
	}
	
	public void setServicePlanIdBean(Service_Plan servicePlanIdBean){
		this.servicePlanIdBean=servicePlanIdBean;
	}
	
	public Service_Plan getServicePlanIdBean(){
		return servicePlanIdBean;
	}
	
	public void setScheduleIdBean(ZC_Event scheduleIdBean){
		this.scheduleIdBean=scheduleIdBean;
	}
	
	public ZC_Event getScheduleIdBean(){
		return scheduleIdBean;
	}
	/**
	 * Combines the two equality predicates so a bean matches only when both ids are equal to the
	 * given values.
	 */
	public static Predicate getPKPredicate(Long servicePlanId,Long scheduleId){
		return PredicateUtils.allPredicate(new Predicate[]{servicePlanIdEqual(servicePlanId),scheduleIdEqual(scheduleId)});
	}
	/**
	 * A null row is ignored, while a row from another table is rejected; a column value that is
	 * not a Long fails the cast.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row==null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Tablenames do not match");
		}
		setServicePlanId((Long)row.get("SERVICE_PLAN_ID"));
		setScheduleId((Long)row.get("SCHEDULE_ID"));
	}
	
	/**
	 * Index 0 is SERVICE_PLAN_ID and index 1 is SCHEDULE_ID, following pkColumns.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row==null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
					throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){
			setServicePlanId((Long)row.get(0));
			setScheduleId((Long)row.get(1));
		}
		else{
		if(row.isColumnValuePresent(0)){
			setServicePlanId((Long)row.get(0));
		}
		if(row.isColumnValuePresent(1)){
			setScheduleId((Long)row.get(1));
		}
		}
	}
	
	/**
	 * Each non-null id is resolved separately; a null id or no match leaves the current referenced
	 * bean unchanged.
	 */
	public void updateRelations(){
		Service_Plan planScheduleFkEntity=null;
		if(servicePlanId!=null){
		// When the referenced table is keyed on exactly this column, a direct entity-key lookup is
		// used; otherwise the data set is searched with an equality predicate.
		if(Service_Plan.isPrimaryKey("SERVICE_PLAN_ID")){
			EntityKey planScheduleEntityKey=new Service_Plan.ServicePlanEntityKey(servicePlanId);
			planScheduleFkEntity=(Service_Plan)parentDataSet.getEntity("Service_Plan",planScheduleEntityKey);
		}
		else{
			BeanPredicate planScheduleFkPredicate=Service_Plan.servicePlanIdEqual(servicePlanId);
			planScheduleFkEntity=(Service_Plan)parentDataSet.getEntity(planScheduleFkPredicate);
		}
		}
		if(planScheduleFkEntity!=null){
			setServicePlanIdBean(planScheduleFkEntity);
			// Registers this bean under the referenced Service_Plan in the data set's relation
			// index, keyed by this table's column name.
			parentDataSet.updateRelationIndex(planScheduleFkEntity,this,"SERVICE_PLAN_ID");
		}
		ZC_Event planScheduleFk1Entity=null;
		if(scheduleId!=null){
		// SCHEDULE_ID refers to ZC_Event's EVENT_ID column, so that column name decides the lookup
		// path and the predicate.
		if(ZC_Event.isPrimaryKey("EVENT_ID")){
			EntityKey planScheduleEntityKey=new ZC_Event.ZCEventEntityKey(scheduleId);
			planScheduleFk1Entity=(ZC_Event)parentDataSet.getEntity("ZC_Event",planScheduleEntityKey);
		}
		else{
			BeanPredicate planScheduleFk1Predicate=ZC_Event.eventIdEqual(scheduleId);
			planScheduleFk1Entity=(ZC_Event)parentDataSet.getEntity(planScheduleFk1Predicate);
		}
		}
		if(planScheduleFk1Entity!=null){
			setScheduleIdBean(planScheduleFk1Entity);
			parentDataSet.updateRelationIndex(planScheduleFk1Entity,this,"SCHEDULE_ID");
		}
	}
	
	/**
	 * Op codes 0 and 1 are equal and not equal, 4 to 7 are the ordered comparisons that cast value
	 * to Long, and 8 and 9 are in and not in, which cast it to Collection; any other code or
	 * column gives false.
	 */
	public boolean evaluate(String columnName,Object value,int opercode){
		if("SERVICE_PLAN_ID".equals(columnName)){
		switch (opercode){
			case 0:
				return BeanPredicateUtil.equal(getServicePlanId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getServicePlanId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getServicePlanId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getServicePlanId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getServicePlanId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getServicePlanId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getServicePlanId(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getServicePlanId(),(Collection)value);
			default:
				break;
		}
		}
		else if("SCHEDULE_ID".equals(columnName)){
		switch (opercode){
			case 0:
				return BeanPredicateUtil.equal(getScheduleId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getScheduleId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getScheduleId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getScheduleId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getScheduleId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getScheduleId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getScheduleId(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getScheduleId(),(Collection)value);
			default:
				break;
		}
		}
		return false;
	}
	
	/**
	 * Compares only the two ids: a null id matches only null, so {5,null} equals {5,null} but not
	 * {5,7}; referenced beans and the data set are ignored.
	 */
	public boolean equals(Object object){
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		}
		if (!(object instanceof Plan_Schedule)){
			return false;
		}
		Plan_Schedule passedPlan_Schedule=(Plan_Schedule)object;
		boolean isPassedServicePlanIdNull=passedPlan_Schedule.getServicePlanId()==null;
		boolean isThisServicePlanIdNull=servicePlanId==null;
		if(isPassedServicePlanIdNull||isThisServicePlanIdNull){
			if(isPassedServicePlanIdNull!=isThisServicePlanIdNull){
			return false;
			}
		}
		else if(!passedPlan_Schedule.getServicePlanId().equals(servicePlanId)){
			return false;
		}
		boolean isPassedScheduleIdNull=passedPlan_Schedule.getScheduleId()==null;
		boolean isThisScheduleIdNull=scheduleId==null;
		if(isPassedScheduleIdNull||isThisScheduleIdNull){
			if(isPassedScheduleIdNull!=isThisScheduleIdNull){
			return false;
			}
		}
		else if(!passedPlan_Schedule.getScheduleId().equals(scheduleId)){
			return false;
		}
		return true;
	}
	
	/**
	 * Sums the id hashes onto -1, e.g. ids 5 and 7 give -1+5+7=11; the result is stored after the
	 * first call and the setters leave it unchanged.
	 */
	public int hashCode(){
		if(hashCode==-1){
		if(servicePlanId!=null){
			hashCode+=servicePlanId.hashCode();
		}
		if(scheduleId!=null){
			hashCode+=scheduleId.hashCode();
		}
		}
		return hashCode;
	}
	/**
	 * Produces text such as Plan_Schedule={SERVICE_PLAN_ID=5,SCHEDULE_ID=7}, with null printed for
	 * a missing id.
	 */
	public String toString(){
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SERVICE_PLAN_ID");
		sb.append(equal);
		sb.append(getServicePlanId());
		sb.append(comma);
		sb.append("SCHEDULE_ID");
		sb.append(equal);
		sb.append(getScheduleId());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each id is written as a marker byte: 'p' alone for null, or 's' followed by the eight-byte
	 * long; readExternal must read the fields in the same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		if(servicePlanId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(servicePlanId);
		}
		if(scheduleId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(scheduleId);
		}
	}
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		// Any marker other than 'p' means a long follows; after a 'p' the field keeps its current
		// value.
		if(in.readByte()!='p'){
			servicePlanId=in.readLong();
		}
		if(in.readByte()!='p'){
			scheduleId=in.readLong();
		}
	}

	/**
	 * Immutable composite key holding both ids as primitive longs, with the hash computed once in
	 * the constructor.
	 */
	public static class PlanScheduleEntityKey implements EntityKey{
		
		private final long servicePlanId;
		private final long scheduleId;
		
		private final int hashcode;
		
		/**
		 * Needs exactly two values, service plan id then schedule id; a null value fails when it
		 * is unboxed to long.
		 */
		protected PlanScheduleEntityKey(Object... pkColArray){
			if(pkColArray.length != 2 ){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			servicePlanId=(Long)pkColArray[0];
			scheduleId=(Long)pkColArray[1];
			int hashv=-1;
			// Same formula as the bean's hashCode, so ids 5 and 7 give 11 here as well.
			hashv+=Long.hashCode(servicePlanId);hashv+=Long.hashCode(scheduleId);
			hashcode=hashv;
		}
		public PlanScheduleEntityKey(long servicePlanId,long scheduleId){
			this.servicePlanId=servicePlanId;
			this.scheduleId=scheduleId;
			int hashv=-1;
			hashv+=Long.hashCode(servicePlanId);hashv+=Long.hashCode(scheduleId);
			hashcode=hashv;
		}
		
		public boolean equals(Object object){
			if(object==null){
				return false;
			}
			if(this==object){
				return true;
			}
			if (!(object instanceof PlanScheduleEntityKey)){
				return false;
			}
			PlanScheduleEntityKey passedEntityKey=(PlanScheduleEntityKey)object;
			// Primitive comparison, so two keys are equal exactly when both ids match.
			if(servicePlanId!=passedEntityKey.servicePlanId){return false;}
			if(scheduleId!=passedEntityKey.scheduleId){return false;}
			return true;
		}
		
		public int hashCode(){
			return hashcode;
		}
		
		/**
		 * Produces text such as [5,7].
		 */
		public String toString(){
			StringBuilder sb=new StringBuilder();
			String leftBraces="[";
			String rightBraces="]";
			String comma=",";
			sb.append(leftBraces);
			sb.append(servicePlanId);sb.append(comma);sb.append(scheduleId);
			sb.append(rightBraces);
			return sb.toString();
		}
	}	public static BeanPredicate servicePlanIdEqual(Long servicePlanId){
		return new BeanPredicate("Plan_Schedule","SERVICE_PLAN_ID",servicePlanId,0);
	}
	
	public static BeanPredicate servicePlanIdGreaterThanOrEqual(Long servicePlanId){
		return new BeanPredicate("Plan_Schedule","SERVICE_PLAN_ID",servicePlanId,4);
	}
	
	public static BeanPredicate servicePlanIdGreaterThan(Long servicePlanId){
		return new BeanPredicate("Plan_Schedule","SERVICE_PLAN_ID",servicePlanId,5);
	}
	
	public static BeanPredicate servicePlanIdIn(List<Long> servicePlanId){
		return new BeanPredicate("Plan_Schedule","SERVICE_PLAN_ID",servicePlanId,8);
	}
	
	public static BeanPredicate servicePlanIdLessThanOrEqual(Long servicePlanId){
		return new BeanPredicate("Plan_Schedule","SERVICE_PLAN_ID",servicePlanId,6);
	}
	
	public static BeanPredicate servicePlanIdLessThan(Long servicePlanId){
		return new BeanPredicate("Plan_Schedule","SERVICE_PLAN_ID",servicePlanId,7);
	}
	
	public static BeanPredicate servicePlanIdNotEqual(Long servicePlanId){
		return new BeanPredicate("Plan_Schedule","SERVICE_PLAN_ID",servicePlanId,1);
	}
	
	public static BeanPredicate servicePlanIdNotIn(List<Long> servicePlanId){
		return new BeanPredicate("Plan_Schedule","SERVICE_PLAN_ID",servicePlanId,9);
	}
	
	public static BeanPredicate scheduleIdEqual(Long scheduleId){
		return new BeanPredicate("Plan_Schedule","SCHEDULE_ID",scheduleId,0);
	}
	
	public static BeanPredicate scheduleIdGreaterThanOrEqual(Long scheduleId){
		return new BeanPredicate("Plan_Schedule","SCHEDULE_ID",scheduleId,4);
	}
	
	public static BeanPredicate scheduleIdGreaterThan(Long scheduleId){
		return new BeanPredicate("Plan_Schedule","SCHEDULE_ID",scheduleId,5);
	}
	
	public static BeanPredicate scheduleIdIn(List<Long> scheduleId){
		return new BeanPredicate("Plan_Schedule","SCHEDULE_ID",scheduleId,8);
	}
	
	public static BeanPredicate scheduleIdLessThanOrEqual(Long scheduleId){
		return new BeanPredicate("Plan_Schedule","SCHEDULE_ID",scheduleId,6);
	}
	
	public static BeanPredicate scheduleIdLessThan(Long scheduleId){
		return new BeanPredicate("Plan_Schedule","SCHEDULE_ID",scheduleId,7);
	}
	
	public static BeanPredicate scheduleIdNotEqual(Long scheduleId){
		return new BeanPredicate("Plan_Schedule","SCHEDULE_ID",scheduleId,1);
	}
	
	public static BeanPredicate scheduleIdNotIn(List<Long> scheduleId){
		return new BeanPredicate("Plan_Schedule","SCHEDULE_ID",scheduleId,9);
	}
	
	/**
	 * Service_Plan is the base table and Plan_Schedule the referenced one, matched on
	 * SERVICE_PLAN_ID in both.
	 */
	public static Join getServicePlanIdJoin(int jointype){
		String[] basecolumns={"SERVICE_PLAN_ID"};
		String[] referencedcolumns={"SERVICE_PLAN_ID"};
		return new Join("Service_Plan","Plan_Schedule",basecolumns,referencedcolumns, jointype);
	}
	/**
	 * Same column pairing with the table roles swapped, so Plan_Schedule becomes the base.
	 */
	public static Join getReversedServicePlanIdJoin(int jointype){
		String[] referencedcolumns={"SERVICE_PLAN_ID"};
		String[] basecolumns={"SERVICE_PLAN_ID"};
		return new Join("Plan_Schedule","Service_Plan",basecolumns,referencedcolumns, jointype);
	}
	
	/**
	 * A null or empty alias leaves that table without an alias.
	 */
	public static Join getServicePlanIdJoin(int jointype,String baseTableAlias,String referencedTableAlias){
		String[] basecolumns={"SERVICE_PLAN_ID"};
		String[] referencedcolumns={"SERVICE_PLAN_ID"};
		Table baseTabObj=baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Service_Plan",baseTableAlias):new Table("Service_Plan");
		Table referencedTabObj=referencedTableAlias!=null&&!referencedTableAlias.isEmpty()?new Table("Plan_Schedule",referencedTableAlias):new Table("Plan_Schedule");
		return new Join(baseTabObj,referencedTabObj,basecolumns,referencedcolumns, jointype);
	}
	
	/**
	 * Here baseTableAlias goes to Plan_Schedule and referencedTableAlias to Service_Plan,
	 * following the swapped roles of the reversed join.
	 */
	public static Join getReversedServicePlanIdJoin(int jointype,String baseTableAlias,String referencedTableAlias){
		String[] referencedcolumns={"SERVICE_PLAN_ID"};
		String[] basecolumns={"SERVICE_PLAN_ID"};
		Table baseTabObj=referencedTableAlias!=null&&!referencedTableAlias.isEmpty()?new Table("Service_Plan",referencedTableAlias):new Table("Service_Plan");
		Table referencedTabObj=baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Plan_Schedule",baseTableAlias):new Table("Plan_Schedule");
		return new Join(referencedTabObj,baseTabObj,basecolumns,referencedcolumns, jointype);
	}
	/**
	 * Matches ZC_Event's EVENT_ID against this table's SCHEDULE_ID, with ZC_Event as the base
	 * table.
	 */
	public static Join getScheduleIdJoin(int jointype){
		String[] basecolumns={"EVENT_ID"};
		String[] referencedcolumns={"SCHEDULE_ID"};
		return new Join("ZC_Event","Plan_Schedule",basecolumns,referencedcolumns, jointype);
	}
	/**
	 * Reversed form: Plan_Schedule's SCHEDULE_ID is the base column and ZC_Event's EVENT_ID the
	 * referenced one.
	 */
	public static Join getReversedScheduleIdJoin(int jointype){
		String[] referencedcolumns={"EVENT_ID"};
		String[] basecolumns={"SCHEDULE_ID"};
		return new Join("Plan_Schedule","ZC_Event",basecolumns,referencedcolumns, jointype);
	}
	
	/**
	 * A null or empty alias leaves that table without an alias.
	 */
	public static Join getScheduleIdJoin(int jointype,String baseTableAlias,String referencedTableAlias){
		String[] basecolumns={"EVENT_ID"};
		String[] referencedcolumns={"SCHEDULE_ID"};
		Table baseTabObj=baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("ZC_Event",baseTableAlias):new Table("ZC_Event");
		Table referencedTabObj=referencedTableAlias!=null&&!referencedTableAlias.isEmpty()?new Table("Plan_Schedule",referencedTableAlias):new Table("Plan_Schedule");
		return new Join(baseTabObj,referencedTabObj,basecolumns,referencedcolumns, jointype);
	}
	
	/**
	 * As in the other reversed alias form, baseTableAlias is applied to Plan_Schedule and
	 * referencedTableAlias to ZC_Event.
	 */
	public static Join getReversedScheduleIdJoin(int jointype,String baseTableAlias,String referencedTableAlias){
		String[] referencedcolumns={"EVENT_ID"};
		String[] basecolumns={"SCHEDULE_ID"};
		Table baseTabObj=referencedTableAlias!=null&&!referencedTableAlias.isEmpty()?new Table("ZC_Event",referencedTableAlias):new Table("ZC_Event");
		Table referencedTabObj=baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Plan_Schedule",baseTableAlias):new Table("Plan_Schedule");
		return new Join(referencedTabObj,baseTabObj,basecolumns,referencedcolumns, jointype);
	}
}
