/*
 * Holds one row of the Plan_Addon table, which pairs a service plan id with a service addon id,
 * and both ids together form the primary key. Values arrive through update(Row) or
 * update(EntityRow). updateRelations then resolves each id to a Service_Plan or Service_Addon
 * entity held in the parent EntityDataSet and records the link in that data set's relation index,
 * so parentDataSet must be set before it runs. Static helpers build Criteria, BeanPredicate and
 * Join objects over the two id columns, and evaluate tests the same operator codes against the
 * in-memory values. Only the two ids are written by the Externalizable methods.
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
 * This class is used to map a bean with the Plan_Addon table
 */
public class Plan_Addon implements Entity,Externalizable{

	static final long serialVersionUID = -1656757218L;
	/**
	 * -1 marks the hash as not yet computed; hashCode() fills it on first use and no setter resets
	 * it, so the cached value reflects the ids as they were at that first call.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable needs a public no-argument constructor to rebuild instances before
	 * readExternal runs; parentDataSet stays null here.
	 */
	public Plan_Addon(){
		hashCode=-1;
	}
	public Plan_Addon(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies only the two ids into a bean attached to the given data set; the resolved
	 * Service_Plan and Service_Addon references are not carried over, so updateRelations must run
	 * again on the copy.
	 */
	public Plan_Addon(EntityDataSet parentDataSet, Plan_Addon planAddon) {
			Plan_Addon plan_Addon=(Plan_Addon)planAddon;
			this.parentDataSet = parentDataSet;
			hashCode=-1;	
			servicePlanId=plan_Addon.getServicePlanId();
			serviceAddonId=plan_Addon.getServiceAddonId();
	}
	/**
	 * Immutable key over primitive ids whose hash is fixed at construction, so it can be used as a
	 * map key for lookups in an EntityDataSet.
	 */
	public static class PlanAddonEntityKey implements Entity.EntityKey{
	private final int hashcode;
		private final long servicePlanId;
		private final long serviceAddonId;
		/**
		 * Takes the ids in pkColumns order, plan id first. Any count other than two throws. A null
		 * element fails on unboxing to long, and a non-Long element fails the cast.
		 */
		protected PlanAddonEntityKey(Object... pkColArray) {
			if (pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.servicePlanId =(Long)pkColArray[0];
			this.serviceAddonId =(Long)pkColArray[1];
			// The hash starts at -1 and adds Long.hashCode of each id; for plan 3 and addon 5 that
			// is -1 + 3 + 5 = 7, the same value Plan_Addon.hashCode gives for those ids.
			int hashValue=-1;
			hashValue+=Long.hashCode(servicePlanId);
			hashValue+=Long.hashCode(serviceAddonId);
			this.hashcode = hashValue;
		}
		/**
		 * Uses the same hash formula as the varargs constructor, so keys built either way compare
		 * and hash alike.
		 */
		public PlanAddonEntityKey(long servicePlanId,long serviceAddonId) {
			this.servicePlanId =servicePlanId;
			this.serviceAddonId =serviceAddonId;
			int hashValue=-1;
			hashValue+=Long.hashCode(servicePlanId);
			hashValue+=Long.hashCode(serviceAddonId);
			this.hashcode = hashValue;
		}
		@Override
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof PlanAddonEntityKey)) {
				return false;
			}
			// Both ids are primitives, so they are compared with != and no null handling is
			// needed.
			PlanAddonEntityKey passedEntityKey =(PlanAddonEntityKey)object;
			if(servicePlanId != passedEntityKey.servicePlanId){
				return false;
			}
			if(serviceAddonId != passedEntityKey.serviceAddonId){
				return false;
			}
			return true;
		}
		@Override
		public int hashCode() {
			return hashcode;
		}
		@Override
		public String toString() {
			// Renders the key as "[plan,addon]", for example "[3,5]".
			StringBuilder sb=new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			sb.append(leftBrace);
			sb.append(servicePlanId);
			sb.append(comma);
			sb.append(serviceAddonId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Plan_Addon(parentDataSet, this);
	}
	public String getTableNameInDataBase() {
		return "Plan_Addon";
	}
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Boxes the two ids into an array for the varargs key constructor; if either id is still null,
	 * unboxing there throws NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		Object[] pkValues={servicePlanId,serviceAddonId};
		return new PlanAddonEntityKey(pkValues) ;
	}
	/**
	 * Builds a Row that carries only the two key columns, enough to identify this record in the
	 * table.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Plan_Addon");
		row.set("SERVICE_PLAN_ID", servicePlanId);
		row.set("SERVICE_ADDON_ID", serviceAddonId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Predicate[] pkPredicates= new Predicate[2];
		Column SERVICE_PLAN_IDColumn=new Column("Plan_Addon","SERVICE_PLAN_ID");
		// Operator 0 is the equality code, the same one servicePlanIdEqual and evaluate use; both
		// column conditions are joined with and, so only the row matching both ids is selected.
		pkCriteria=new Criteria(SERVICE_PLAN_IDColumn, servicePlanId,0);
		Column SERVICE_ADDON_IDColumn=new Column("Plan_Addon","SERVICE_ADDON_ID");
		pkCriteria=pkCriteria.and(new Criteria(SERVICE_ADDON_IDColumn, serviceAddonId,0));
		return pkCriteria;
	}
	/**
	 * Order matters: it matches the argument order of PlanAddonEntityKey and the column indexes 0
	 * and 1 read in update(EntityRow).
	 */
	private static String[] pkColumns = { "SERVICE_PLAN_ID", "SERVICE_ADDON_ID" };
	/**
	 * Returns the shared static array itself, so a caller that writes into it changes the result
	 * of every later call and of isPrimaryKey.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is a key column, not if all key columns are given.
	 * ("SERVICE_PLAN_ID") gives true, ("SERVICE_PLAN_ID","X") gives false, and an empty call gives
	 * true.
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
	 * Boxed so that null can mean a value not yet set; equals, hashCode and writeExternal all
	 * handle null.
	 */
	private Long servicePlanId;

	private Long serviceAddonId;
	

	/**
	 * The resolved referenced entities, filled only by updateRelations and never serialized.
	 */
	private Service_Plan servicePlanIdBean;

	private Service_Addon serviceAddonIdBean;
	
	/**
	 * Matches column names exactly and case-sensitively; any other name yields null.
	 */
	public Object get(String columnName) {
		if("SERVICE_PLAN_ID".equals(columnName)){
			return getServicePlanId();
		}
		if("SERVICE_ADDON_ID".equals(columnName)){
			return getServiceAddonId();
		}
		return null;
	}
	public void setServicePlanId(Long servicePlanId){
		this.servicePlanId=servicePlanId;
	}
	public Long getServicePlanId(){
		return servicePlanId;
	}
	public void setServiceAddonId(Long serviceAddonId){
		this.serviceAddonId=serviceAddonId;
	}
	public Long getServiceAddonId(){
		return serviceAddonId;
	}
	public void setServicePlanIdBean(Service_Plan servicePlanIdBean){
		this.servicePlanIdBean=servicePlanIdBean;
	}
	public Service_Plan getServicePlanIdBean(){
		return servicePlanIdBean;
	}
	public void setServiceAddonIdBean(Service_Addon serviceAddonIdBean){
		this.serviceAddonIdBean=serviceAddonIdBean;
	}
	public Service_Addon getServiceAddonIdBean(){
		return serviceAddonIdBean;
	}
	/**
	 * allPredicate makes the result true only when both the plan id and the addon id match.
	 */
	public static Predicate getPKPredicate(Long servicePlanId,Long serviceAddonId) {
			return PredicateUtils.allPredicate(new Predicate[]{servicePlanIdEqual(servicePlanId),serviceAddonIdEqual(serviceAddonId)});
	}
	public void update(Row row) throws DataAccessException,
			IllegalArgumentException {
		// A null row is ignored and leaves the bean unchanged.
		if (row == null) {
			return;
		}
		// Compares against the row's original table name, so a row from any other table is
		// rejected before any field is touched.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setServicePlanId((Long) row.get("SERVICE_PLAN_ID"));
		setServiceAddonId((Long) row.get("SERVICE_ADDON_ID"));
	}
		/**
		 * Reads columns by position: index 0 is the plan id and index 1 is the addon id, as in
		 * pkColumns.
		 */
		public void update(EntityRow row) throws SQLException {
			if (row != null) {
				if (!row.getTableName().equals(getTableNameInDataBase())) {
					throw new IllegalArgumentException("Table names do not match");
				}
				if(row.allColumnValuesPresent()){
					setServicePlanId((Long) row.get(0));
					setServiceAddonId((Long) row.get(1));
				}else {
					if(row.isColumnValuePresent(0)){
						setServicePlanId((Long) row.get(0));
					}
					if(row.isColumnValuePresent(1)){
						setServiceAddonId((Long) row.get(1));
					}
				}
			}
		}
		/**
		 * Each id is resolved on its own. If the id is null or no entity is found, the existing
		 * bean reference is left as it was, not cleared.
		 */
		public void updateRelations() {
			Service_Plan planAddonFkEntity = null;
			if (servicePlanId != null) {
				// When SERVICE_PLAN_ID is Service_Plan's key, a direct key lookup is used;
				// otherwise a predicate search over the data set is used.
				if (Service_Plan.isPrimaryKey("SERVICE_PLAN_ID")) {
					Service_Plan.ServicePlanEntityKey key = new Service_Plan.ServicePlanEntityKey(servicePlanId);
					planAddonFkEntity =(Service_Plan)parentDataSet.getEntity("Service_Plan", key);
				}
				else {
					BeanPredicate planAddonFkPredicate=Service_Plan.servicePlanIdEqual(servicePlanId);
					planAddonFkEntity = (Service_Plan)parentDataSet.getEntity(planAddonFkPredicate);
				}
			}
			if (planAddonFkEntity != null) {
				setServicePlanIdBean(planAddonFkEntity);
				// Registers this bean against the plan entity under the SERVICE_PLAN_ID relation,
				// so the data set can later find the Plan_Addon rows that point to that plan.
				parentDataSet.updateRelationIndex(planAddonFkEntity, this, "SERVICE_PLAN_ID");
			}
			Service_Addon planAddonFk1Entity = null;
			if (serviceAddonId != null) {
				if (Service_Addon.isPrimaryKey("SERVICE_ADDON_ID")) {
					Service_Addon.ServiceAddonEntityKey key = new Service_Addon.ServiceAddonEntityKey(serviceAddonId);
					planAddonFk1Entity =(Service_Addon)parentDataSet.getEntity("Service_Addon", key);
				}
				else {
					BeanPredicate planAddonFk1Predicate=Service_Addon.serviceAddonIdEqual(serviceAddonId);
					planAddonFk1Entity = (Service_Addon)parentDataSet.getEntity(planAddonFk1Predicate);
				}
			}
			if (planAddonFk1Entity != null) {
				setServiceAddonIdBean(planAddonFk1Entity);
				parentDataSet.updateRelationIndex(planAddonFk1Entity, this, "SERVICE_ADDON_ID");
			}

		}
		/**
		 * Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
		 * 7 less, 8 in and 9 not in, the same codes the static factories below pass to
		 * BeanPredicate.
		 */
		public boolean evaluate(String columnName, Object value, int operator) {
			if ("SERVICE_PLAN_ID".equals(columnName)) {
				switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getServicePlanId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getServicePlanId(),value);
				case 4:
					// Ordering operators cast the value to Long, so passing any other type throws
					// ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getServicePlanId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getServicePlanId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getServicePlanId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getServicePlanId(),(Long)value);
				case 8:
					// The in and not in operators expect a Collection, for example the List given
					// to servicePlanIdIn.
					return BeanPredicateUtil.in(getServicePlanId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getServicePlanId(),(Collection)value);
				}
			}

			if ("SERVICE_ADDON_ID".equals(columnName)) {
				switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getServiceAddonId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getServiceAddonId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getServiceAddonId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getServiceAddonId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getServiceAddonId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getServiceAddonId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getServiceAddonId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getServiceAddonId(),(Collection)value);
				}
			}

			// Reached for an unknown column or an unhandled operator code such as 2 or 3, which
			// count as no match.
			return false;
		}
	public boolean equals(Object object){
		if (object == null) {
				return false;
		}
		if (this == object) {
				return true;
		}
		if (!(object instanceof Plan_Addon)) {
				return false;
		}
		// Two beans are equal when both ids match, with null equal only to null. The data set and
		// the resolved beans are ignored, in line with hashCode.
		Plan_Addon passedPlan_Addon =(Plan_Addon)object;
		boolean isPassedServicePlanIdNull=(passedPlan_Addon.getServicePlanId()==null);
		boolean isThisServicePlanIdNull=(servicePlanId==null);
		if(isPassedServicePlanIdNull || isThisServicePlanIdNull ){
			if(isPassedServicePlanIdNull != isThisServicePlanIdNull){
				return false;
			}
		}else if(!passedPlan_Addon.getServicePlanId().equals(servicePlanId)){
			return false;
			}
		boolean isPassedServiceAddonIdNull=(passedPlan_Addon.getServiceAddonId()==null);
		boolean isThisServiceAddonIdNull=(serviceAddonId==null);
		if(isPassedServiceAddonIdNull || isThisServiceAddonIdNull ){
			if(isPassedServiceAddonIdNull != isThisServiceAddonIdNull){
				return false;
			}
		}else if(!passedPlan_Addon.getServiceAddonId().equals(serviceAddonId)){
			return false;
			}
		return true;
	}
	
	/**
	 * Sums from -1 like the key class. Plan 3 and addon 5 give 7, and null ids add nothing, so two
	 * null ids give -1 and the sum is redone on each call with the same result.
	 */
	public int hashCode(){
				if (hashCode == -1) {
					if(servicePlanId != null){
						hashCode += servicePlanId.hashCode();}
					if(serviceAddonId != null){
						hashCode += serviceAddonId.hashCode();}
				}
				return hashCode;
	}

	/**
	 * Produces text such as "Plan_Addon={SERVICE_PLAN_ID=3,SERVICE_ADDON_ID=5}", with a null id
	 * printed as "null".
	 */
	public String toString(){
				String equal="=";
				String comma=",";
				StringBuilder sb = new StringBuilder();
				sb.append(getTableNameInDataBase());
				sb.append(equal);
				sb.append("{");
				sb.append("SERVICE_PLAN_ID");
				sb.append(equal);
				sb.append(getServicePlanId());
				sb.append(comma);
				sb.append("SERVICE_ADDON_ID");
				sb.append(equal);
				sb.append(getServiceAddonId());
				sb.append("}");
				return sb.toString();
	}
	/**
	 * Writes each id as a marker byte: 'p' alone for null, or 's' followed by the 8-byte long.
	 * Both ids null take 2 bytes and both set take 18; readExternal must read them in this same
	 * order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (servicePlanId== null) {
			out.writeByte('p');
		} 
		else {
			out.writeByte('s');
			out.writeLong(servicePlanId);
		}
		if (serviceAddonId== null) {
			out.writeByte('p');
		} 
		else {
			out.writeByte('s');
			out.writeLong(serviceAddonId);
		}
	}
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		// Any marker other than 'p' is taken as a value that follows; with 'p' the id stays null,
		// as the no-argument constructor left it.
		if (in.readByte() != 'p') {
			servicePlanId = in.readLong();
		}
		if (in.readByte() != 'p') {
			serviceAddonId = in.readLong();
		}
	}
	/**
	 * Each factory below pairs a column with an operator code that evaluate understands, for
	 * example 0 for equality here.
	 */
	static public BeanPredicate servicePlanIdEqual(Long servicePlanId) {
		return new BeanPredicate("Plan_Addon","SERVICE_PLAN_ID",servicePlanId,0);
	}
	static public BeanPredicate servicePlanIdGreaterThanOrEqual(Long servicePlanId) {
		return new BeanPredicate("Plan_Addon","SERVICE_PLAN_ID",servicePlanId,4);
	}
	static public BeanPredicate servicePlanIdGreaterThan(Long servicePlanId) {
		return new BeanPredicate("Plan_Addon","SERVICE_PLAN_ID",servicePlanId,5);
	}
	/**
	 * The in and not in factories take a List, which evaluate then reads as a Collection.
	 */
	static public BeanPredicate servicePlanIdIn(List<Long> servicePlanId) {
		return new BeanPredicate("Plan_Addon","SERVICE_PLAN_ID",servicePlanId,8);
	}
	static public BeanPredicate servicePlanIdLessThanOrEqual(Long servicePlanId) {
		return new BeanPredicate("Plan_Addon","SERVICE_PLAN_ID",servicePlanId,6);
	}
	static public BeanPredicate servicePlanIdLessThan(Long servicePlanId) {
		return new BeanPredicate("Plan_Addon","SERVICE_PLAN_ID",servicePlanId,7);
	}
	static public BeanPredicate servicePlanIdNotEqual(Long servicePlanId) {
		return new BeanPredicate("Plan_Addon","SERVICE_PLAN_ID",servicePlanId,1);
	}
	static public BeanPredicate servicePlanIdNotIn(List<Long> servicePlanId) {
		return new BeanPredicate("Plan_Addon","SERVICE_PLAN_ID",servicePlanId,9);
	}
	static public BeanPredicate serviceAddonIdEqual(Long serviceAddonId) {
		return new BeanPredicate("Plan_Addon","SERVICE_ADDON_ID",serviceAddonId,0);
	}
	static public BeanPredicate serviceAddonIdGreaterThanOrEqual(Long serviceAddonId) {
		return new BeanPredicate("Plan_Addon","SERVICE_ADDON_ID",serviceAddonId,4);
	}
	static public BeanPredicate serviceAddonIdGreaterThan(Long serviceAddonId) {
		return new BeanPredicate("Plan_Addon","SERVICE_ADDON_ID",serviceAddonId,5);
	}
	static public BeanPredicate serviceAddonIdIn(List<Long> serviceAddonId) {
		return new BeanPredicate("Plan_Addon","SERVICE_ADDON_ID",serviceAddonId,8);
	}
	static public BeanPredicate serviceAddonIdLessThanOrEqual(Long serviceAddonId) {
		return new BeanPredicate("Plan_Addon","SERVICE_ADDON_ID",serviceAddonId,6);
	}
	static public BeanPredicate serviceAddonIdLessThan(Long serviceAddonId) {
		return new BeanPredicate("Plan_Addon","SERVICE_ADDON_ID",serviceAddonId,7);
	}
	static public BeanPredicate serviceAddonIdNotEqual(Long serviceAddonId) {
		return new BeanPredicate("Plan_Addon","SERVICE_ADDON_ID",serviceAddonId,1);
	}
	static public BeanPredicate serviceAddonIdNotIn(List<Long> serviceAddonId) {
		return new BeanPredicate("Plan_Addon","SERVICE_ADDON_ID",serviceAddonId,9);
	}

	/**
	 * Service_Plan is the base table and Plan_Addon the referenced one, joined on SERVICE_PLAN_ID
	 * on both sides; the reversed form swaps the two tables.
	 */
	static public Join getServicePlanIdJoin(int joinType) {
		String[] baseColumns = {"SERVICE_PLAN_ID"};
		String[] refColumns = {"SERVICE_PLAN_ID"};
		return new Join("Service_Plan","Plan_Addon",baseColumns,refColumns,joinType);
	}
	static public Join getReversedServicePlanIdJoin(int joinType) {
		String[] refColumns = {"SERVICE_PLAN_ID"};
		String[] baseColumns = {"SERVICE_PLAN_ID"};
		return new Join("Plan_Addon","Service_Plan",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias falls back to the plain table name, so either alias may be omitted.
	 */
	static public Join getServicePlanIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"SERVICE_PLAN_ID"};
		String[] refColumns = {"SERVICE_PLAN_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Plan", baseTableAlias) : new Table("Service_Plan");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Plan_Addon", refTableAlias) : new Table("Plan_Addon");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	static public Join getReversedServicePlanIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"SERVICE_PLAN_ID"};
		String[] baseColumns = {"SERVICE_PLAN_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Service_Plan", refTableAlias) : new Table("Service_Plan");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Plan_Addon", baseTableAlias) : new Table("Plan_Addon");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Same pattern as the plan joins, over Service_Addon and SERVICE_ADDON_ID.
	 */
	static public Join getServiceAddonIdJoin(int joinType) {
		String[] baseColumns = {"SERVICE_ADDON_ID"};
		String[] refColumns = {"SERVICE_ADDON_ID"};
		return new Join("Service_Addon","Plan_Addon",baseColumns,refColumns,joinType);
	}
	static public Join getReversedServiceAddonIdJoin(int joinType) {
		String[] refColumns = {"SERVICE_ADDON_ID"};
		String[] baseColumns = {"SERVICE_ADDON_ID"};
		return new Join("Plan_Addon","Service_Addon",baseColumns,refColumns,joinType);
	}
	static public Join getServiceAddonIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"SERVICE_ADDON_ID"};
		String[] refColumns = {"SERVICE_ADDON_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Addon", baseTableAlias) : new Table("Service_Addon");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Plan_Addon", refTableAlias) : new Table("Plan_Addon");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * The Plan_Addon side becomes the base table here, so baseTableAlias applies to Plan_Addon and
	 * refTableAlias to Service_Addon.
	 */
	static public Join getReversedServiceAddonIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"SERVICE_ADDON_ID"};
		String[] baseColumns = {"SERVICE_ADDON_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Service_Addon", refTableAlias) : new Table("Service_Addon");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Plan_Addon", baseTableAlias) : new Table("Plan_Addon");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
