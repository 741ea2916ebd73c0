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
 * Entity bean for one row of the Plan_Feature table, whose primary key is the pair
 * SERVICE_PLAN_ID, SERVICE_FEATURE_ID. Each id can also hold a related Service_Plan or
 * Service_Feature bean, filled in by updateRelations.
 */
public class Plan_Feature implements Entity,Externalizable {
  
	// Generated Serial UID
	static final long serialVersionUID = 1457749332L;
	
	// hashcode for the bean
	private int hashCode = -1;
	
	// Parent set of a bean: used for relationships
	private EntityDataSet parentDataSet;

	/**
	 * Default constructor
	 */
	
	public Plan_Feature() {
		this.hashCode = -1;
	}

	/**
	 * parameterised constructor
	 * @param parentDataSet
	 */
	
	public Plan_Feature(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Constructs a Plan_Feature entity using the parent set and its original bean
	 * @param parentDataSet
	 * @param originalEntity
	 */
	
	public Plan_Feature(EntityDataSet parentDataSet, Plan_Feature originalEntity){
		// Only the two ids are copied. Related beans are not carried over and the hash cache
		// starts fresh. A null original throws NullPointerException.
		Plan_Feature e = originalEntity;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.servicePlanId = e.getServicePlanId();
		this.serviceFeatureId = e.getServiceFeatureId();
	
	}

	/**
	 * Entity Key class for Plan_Feature
	 *
	 */
	
		
	public static class PlanFeatureEntityKey implements EntityKey {

		/**
		 * Key for the composite primary key. Its fields are final, and the hash is computed once
		 * in the constructor.
		 */
		private final int hashcode;		
		private final long servicePlanId;
		private final long serviceFeatureId;

		/**
		 * Variable argument constructor
		 * @param pkColArray
		 */
		
		protected PlanFeatureEntityKey (Object... pkColArray) {
			// Values must come in pkColumns order, plan id first and feature id second. Each must
			// be a non-null Long. A null is unboxed into a long field and throws
			// NullPointerException, and any other type throws ClassCastException.
			if (pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			servicePlanId = (Long)pkColArray[0];
			serviceFeatureId = (Long)pkColArray[1];
			// This is the same formula as the bean's hashCode when both ids are present, so (5, 7)
			// gives 11 in both. Swapped ids (7, 5) also give 11, so equals must compare each field
			// separately.
			int hashValue = -1;
			
			
			
			hashValue += Long.hashCode(servicePlanId);
			
			hashValue += Long.hashCode(serviceFeatureId);
			
			hashcode = hashValue;

		}
           /**
		 * Constructor for entity key with all the available PK columns as arguments
		 */
		
		public PlanFeatureEntityKey(long servicePlanId, long serviceFeatureId) {

			this.servicePlanId = servicePlanId;
			this.serviceFeatureId = serviceFeatureId;
			
			int hashValue = -1;
			
			hashValue += Long.hashCode(servicePlanId);
			
			hashValue += Long.hashCode(serviceFeatureId);
			
			hashcode = hashValue;


		}

		/**
		 * Function to check whether any two keys are equal
		 * converts both the keys to the appropriate entity class and compares its primitive values 
		 * @param object
		 * @return Type boolean
		 */
		
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			
			if (this == object) {
				return true;
			}
			
			if (! (object instanceof PlanFeatureEntityKey)) {
				return false;
			}

			final PlanFeatureEntityKey passedEntityKey = (PlanFeatureEntityKey)object;

				if (servicePlanId != passedEntityKey.servicePlanId) {
					return false;
				}
			
				if (serviceFeatureId != passedEntityKey.serviceFeatureId) {
					return false;
				}
			
			return true;
		}
			
		public int hashCode() {
			return hashcode;
		}

		public String toString (){
				
			// Plan id 5 and feature id 7 format as [5,7].
			final String leftBrace = "[";
			final String rightBrace = "]";
			final String comma = ",";

			StringBuilder sb = new StringBuilder();
			sb.append(leftBrace);
			sb.append(servicePlanId);
			sb.append(comma);
			sb.append(serviceFeatureId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	/**
	 * @see Entity#getCopy(EntityDataSet)
	 */
	
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Plan_Feature(parentDataSet, this);
	}
	
	/**
	 * @see Entity#getTableNameInDataBase() 
	 */
	
	public String getTableNameInDataBase() {
		return "Plan_Feature";
	}
	
	/**
	 * @see Entity#getParentDataSet()
	 */
	
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	/**
	 * @see Entity#setParentDataSet(EntityDataSet)
	 */
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	public EntityKey getPrimaryKey() {
		// Both ids must be set. A null id fails with NullPointerException when the key unboxes it.
		final Object [] pkValues = {servicePlanId,serviceFeatureId};
		return new PlanFeatureEntityKey(pkValues);	
	}
	
	/**
	 * @see Entity#getRowWithPK() 
	 */

	public Row getRowWithPK() {
	
		Row row = new Row("Plan_Feature");
		
		// Ids are set as they are, null included.
		row.set("SERVICE_PLAN_ID",this.servicePlanId);	
		row.set("SERVICE_FEATURE_ID",this.serviceFeatureId);	
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria() {
				
		Criteria pkCriteria = null;

		Predicate [] pkPredicates = new Predicate [2];
		
		Column SERVICE_PLAN_IDColumn = new Column("Plan_Feature", "SERVICE_PLAN_ID");
		// Code 0 is the same code the equality predicates in this class pass. The two conditions
		// are joined with and, so a row matches only when both columns match.
		pkCriteria = new Criteria(SERVICE_PLAN_IDColumn,servicePlanId,0);		
		Column SERVICE_FEATURE_IDColumn = new Column("Plan_Feature", "SERVICE_FEATURE_ID");
		pkCriteria = pkCriteria.and(new Criteria(SERVICE_FEATURE_IDColumn,serviceFeatureId,0));		
		return pkCriteria;
	}
	
	private static String [] pkColumns = {"SERVICE_PLAN_ID","SERVICE_FEATURE_ID"};

	private Long servicePlanId;
	private Long serviceFeatureId;
	
	private Service_Plan servicePlanIdBean;
	private Service_Feature serviceFeatureIdBean;
	
	/**
	 * Returns the primary key column names of Plan_Feature
	 */
	
	public static String [] getPKColumnDetails() {
		// This is the same array that isPrimaryKey reads, so callers must not write to it.
		return pkColumns;
	}
		
	/**
	 * Checks whether all the given columns are primary key columns of Plan_Feature
	 */

	public static boolean isPrimaryKey(String ... keys) {
		// An empty argument list returns true. Names are matched case-sensitively.
		for (int i=0; i<keys.length; ++i) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * @see Entity#get(String)
	 */
	
	public Object get(String columnName) {


		// Column names are case-sensitive. An unknown name returns null, the same as an unset id.
		if ("SERVICE_PLAN_ID".equals(columnName)) {
			return getServicePlanId();

		}
		if ("SERVICE_FEATURE_ID".equals(columnName)) {
			return getServiceFeatureId();

		}
		return null;
	}
	
	public void setServicePlanId(Long servicePlanId)  {
		this.servicePlanId = servicePlanId;	
	}
	
	public Long getServicePlanId()  {
		return this.servicePlanId;
	}
	
	public void setServiceFeatureId(Long serviceFeatureId)  {
		this.serviceFeatureId = serviceFeatureId;	
	}
	
	public Long getServiceFeatureId()  {
		return this.serviceFeatureId;
	}
	
	public void setServicePlanIdBean(Service_Plan planFeatureFkBean) {
		this.servicePlanIdBean = planFeatureFkBean;
	}
	
	public Service_Plan getServicePlanIdBean() {
		return this.servicePlanIdBean;
	}
	public void setServiceFeatureIdBean(Service_Feature planFeatureFk1Bean) {
		this.serviceFeatureIdBean = planFeatureFk1Bean;
	}
	
	public Service_Feature getServiceFeatureIdBean() {
		return this.serviceFeatureIdBean;
	}
	
	public static Predicate getPKPredicate(Long servicePlanId, Long serviceFeatureId) {
		// The result matches only when both ids match.
		return PredicateUtils.allPredicate(new Predicate[]{servicePlanIdEqual(servicePlanId), serviceFeatureIdEqual(serviceFeatureId)});
	} 
	
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		// A null row leaves the bean unchanged. Otherwise both ids are overwritten together, and
		// each value must be a Long or a ClassCastException is thrown.
		if (row == null) {
			return;
		}
		else if (!(row.getOriginalTableName()).equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");	
		}
		setServicePlanId((Long)row.get("SERVICE_PLAN_ID"));
		setServiceFeatureId((Long)row.get("SERVICE_FEATURE_ID"));
		return;
	}
	
	public void update(EntityRow row) throws SQLException {
		// A null row leaves the bean unchanged. A row from another table throws
		// IllegalArgumentException.
		if (row == null) {
			return;
		}
		else if (!(row.getTableName()).equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		else if (row.allColumnValuesPresent()) {
			setServicePlanId((Long)row.get(0));
			setServiceFeatureId((Long)row.get(1));
			return;
		}
		else {
			if (row.isColumnValuePresent(0)) {
				setServicePlanId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setServiceFeatureId((Long)row.get(1));
			}
		}
	}
	
	
	/**
	 * A parent data set is needed whenever an id is non-null. A related bean is looked up by its
	 * entity key when the column is that table's primary key, and by an equality predicate
	 * otherwise. When no match is found, the current related bean and the relation index are left
	 * as they were.
	 */
	public void updateRelations() {
	
		Service_Plan planFeatureFkEntity =null; 		
		if (this.servicePlanId != null) {
			if (Service_Plan.isPrimaryKey("SERVICE_PLAN_ID")) {
				Service_Plan.ServicePlanEntityKey key = new Service_Plan.ServicePlanEntityKey(servicePlanId);
				planFeatureFkEntity = (Service_Plan)parentDataSet.getEntity(Service_Plan.class.getSimpleName(),key);
			}
			else {
				BeanPredicate planFeatureFkPredicate = Service_Plan.servicePlanIdEqual(servicePlanId);
				planFeatureFkEntity = (Service_Plan)parentDataSet.getEntity(planFeatureFkPredicate);
			}
		} 
	 
		if (planFeatureFkEntity != null) {
			this.setServicePlanIdBean(planFeatureFkEntity);
			parentDataSet.updateRelationIndex(planFeatureFkEntity, this, "SERVICE_PLAN_ID");
		}
		
		Service_Feature planFeatureFk1Entity =null; 		
		if (this.serviceFeatureId != null) {
			if (Service_Feature.isPrimaryKey("SERVICE_FEATURE_ID")) {
				Service_Feature.ServiceFeatureEntityKey key = new Service_Feature.ServiceFeatureEntityKey(serviceFeatureId);
				planFeatureFk1Entity = (Service_Feature)parentDataSet.getEntity(Service_Feature.class.getSimpleName(),key);
			}
			else {
				BeanPredicate planFeatureFk1Predicate = Service_Feature.serviceFeatureIdEqual(serviceFeatureId);
				planFeatureFk1Entity = (Service_Feature)parentDataSet.getEntity(planFeatureFk1Predicate);
			}
		} 
	 
		if (planFeatureFk1Entity != null) {
			this.setServiceFeatureIdBean(planFeatureFk1Entity);
			parentDataSet.updateRelationIndex(planFeatureFk1Entity, this, "SERVICE_FEATURE_ID");
		}
	}
	
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("SERVICE_PLAN_ID".equals(columnName)) {

			// Operator codes match the predicate helpers below: 0 equal, 1 not equal, 4 greater or
			// equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, or an
			// unknown column, gives false. Codes 4 to 7 need a Long value and 8 and 9 need a
			// Collection; otherwise a ClassCastException is thrown.
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getServicePlanId(), value);						
							
				case 1:
					return BeanPredicateUtil.notEqual(getServicePlanId(), value);						
							
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getServicePlanId(), (Long) value);						
							
				case 5:
					return BeanPredicateUtil.greaterThan(getServicePlanId(), (Long) value);						
							
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getServicePlanId(), (Long) value);						
							
				case 7:
					return BeanPredicateUtil.lessThan(getServicePlanId(), (Long) value);						
							
				case 8:
					return BeanPredicateUtil.in(getServicePlanId(), (Collection) value);						
							
				case 9:
					return BeanPredicateUtil.notIn(getServicePlanId(), (Collection) value);						
							
				}						
		}
		if ("SERVICE_FEATURE_ID".equals(columnName)) {

			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getServiceFeatureId(), value);						
							
				case 1:
					return BeanPredicateUtil.notEqual(getServiceFeatureId(), value);						
							
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getServiceFeatureId(), (Long) value);						
							
				case 5:
					return BeanPredicateUtil.greaterThan(getServiceFeatureId(), (Long) value);						
							
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getServiceFeatureId(), (Long) value);						
							
				case 7:
					return BeanPredicateUtil.lessThan(getServiceFeatureId(), (Long) value);						
							
				case 8:
					return BeanPredicateUtil.in(getServiceFeatureId(), (Collection) value);						
							
				case 9:
					return BeanPredicateUtil.notIn(getServiceFeatureId(), (Collection) value);						
							
				}						
		}
		return false;
	}

	/**
	 * Two beans are equal when each id is either equal or null on both sides. The parent data set
	 * and related beans are ignored, which keeps this consistent with hashCode.
	 */
	public boolean equals(Object object) {
	
		if (object == null) {
			return false;
		}
		
		if (this == object) return true;
		
		if (!(object instanceof Plan_Feature)) return false;
		
		
 		final Plan_Feature passedPlan_Feature = (Plan_Feature) object;
 		
		boolean isPassedServicePlanIdNull  = false;
		boolean isThisServicePlanIdNull    = false;

		isPassedServicePlanIdNull = (passedPlan_Feature.getServicePlanId() == null);
		isThisServicePlanIdNull   = (servicePlanId == null);

		if (!isPassedServicePlanIdNull && !isThisServicePlanIdNull) {
			if (!(passedPlan_Feature.getServicePlanId().equals(servicePlanId))) {
				return false;
			}
		} else {
			if (isPassedServicePlanIdNull != isThisServicePlanIdNull) {
				return false;
			}
		}
							
		boolean isPassedServiceFeatureIdNull  = false;
		boolean isThisServiceFeatureIdNull    = false;

		isPassedServiceFeatureIdNull = (passedPlan_Feature.getServiceFeatureId() == null);
		isThisServiceFeatureIdNull   = (serviceFeatureId == null);

		if (!isPassedServiceFeatureIdNull && !isThisServiceFeatureIdNull) {
			if (!(passedPlan_Feature.getServiceFeatureId().equals(serviceFeatureId))) {
				return false;
			}
		} else {
			if (isPassedServiceFeatureIdNull != isThisServiceFeatureIdNull) {
				return false;
			}
		}
									
							
		return true;
	}
	
	public int hashCode() {
		
		// The hash is computed once and cached, with -1 meaning not yet computed. Setters do not
		// reset it, so set the ids before the bean goes into a hashed collection. With ids 5 and 7
		// the result is -1 + 5 + 7 = 11. If both ids are null, or the sum is itself -1, it is
		// recomputed on every call with the same result.
		if (hashCode == -1) {
			if(servicePlanId != null) {
				this.hashCode = this.hashCode + servicePlanId.hashCode();
			}
			if(serviceFeatureId != null) {
				this.hashCode = this.hashCode + serviceFeatureId.hashCode();
			}
		}
		return this.hashCode;	
	}

	public String toString() {
		
		// Ids 5 and null format as Plan_Feature={SERVICE_PLAN_ID=5,SERVICE_FEATURE_ID=null}.
		final String equal = "=";
		final String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
	
		sb.append("SERVICE_PLAN_ID").append(equal).append(getServicePlanId());
		sb.append(comma);
		sb.append("SERVICE_FEATURE_ID").append(equal).append(getServiceFeatureId());
								
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the object to the serialized stream by making use of ObjectOutput 
	 * @see java.io.ObjectOutput
	 */
	
	public void writeExternal(ObjectOutput out) throws IOException {

		// Each id is written as a marker byte: 'p' for null, or 's' followed by the eight bytes of
		// the long. A bean with ids 5 and null therefore takes 10 bytes. readExternal must read
		// the fields in this same order. The parent data set, the related beans and the cached
		// hash are not written.
		if(servicePlanId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(servicePlanId);

		}

		if(serviceFeatureId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(serviceFeatureId);

		}

	}

	/**
	 * Reads the object from the serialized stream by making use of ObjectInput
	 * @see java.io.ObjectInput
	 */

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		// Any marker other than 'p' is read as a present value. Deserialization builds the object
		// through the public no-argument constructor, so that constructor must stay. The hash then
		// starts uncomputed.
		if(in.readByte() != 'p') {
			servicePlanId = in.readLong();

	 	}

		if(in.readByte() != 'p') {
			serviceFeatureId = in.readLong();

	 	}

	}
	
	/**
	 * Returns a predicate for the entity Plan_Feature on SERVICE_PLAN_ID with the equal operator and the specified value
	 * @see com.zoho.creator.entitymodel.BeanPredicate
	 */
	
	public static BeanPredicate servicePlanIdEqual(Long servicePlanId) {
		
		return new BeanPredicate("Plan_Feature","SERVICE_PLAN_ID", servicePlanId, 0);
	}
	
	/**
	 * Returns a predicate for the entity Plan_Feature on SERVICE_PLAN_ID with the greater than or equal
	 * operator and the specified value
	 * @see com.zoho.creator.entitymodel.BeanPredicate
	 */
	
	public static BeanPredicate servicePlanIdGreaterThanOrEqual(Long servicePlanId) {
		
		return new BeanPredicate("Plan_Feature","SERVICE_PLAN_ID", servicePlanId, 4);
	}
	
	/**
	 * Returns a predicate for the entity Plan_Feature on SERVICE_PLAN_ID with the greater than
	 * operator and the specified value
	 * @see com.zoho.creator.entitymodel.BeanPredicate
	 */
	
	public static BeanPredicate servicePlanIdGreaterThan(Long servicePlanId) {
		
		return new BeanPredicate("Plan_Feature","SERVICE_PLAN_ID", servicePlanId, 5);
	}
	
	/**
	 * Returns a predicate for the entity Plan_Feature on SERVICE_PLAN_ID with the in
	 * operator and the specified values
	 * @see com.zoho.creator.entitymodel.BeanPredicate
	 */
	
	public static BeanPredicate servicePlanIdIn(List<Long >servicePlanId) {
		
		return new BeanPredicate("Plan_Feature","SERVICE_PLAN_ID", servicePlanId, 8);
	}
	
	/**
	 * Returns a predicate for the entity Plan_Feature on SERVICE_PLAN_ID with the less than or equal
	 * operator and the specified value
	 * @see com.zoho.creator.entitymodel.BeanPredicate
	 */
	
	public static BeanPredicate servicePlanIdLessThanOrEqual(Long servicePlanId) {
		
		return new BeanPredicate("Plan_Feature","SERVICE_PLAN_ID", servicePlanId, 6);
	}
	
	/**
	 * Returns a predicate for the entity Plan_Feature on SERVICE_PLAN_ID with the less than
	 * operator and the specified value
	 * @see com.zoho.creator.entitymodel.BeanPredicate
	 */
	
	public static BeanPredicate servicePlanIdLessThan(Long servicePlanId) {
		
		return new BeanPredicate("Plan_Feature","SERVICE_PLAN_ID", servicePlanId, 7);
	}
	
	/**
	 * Returns a predicate for the entity Plan_Feature on SERVICE_PLAN_ID with the not equal
	 * operator and the specified value
	 * @see com.zoho.creator.entitymodel.BeanPredicate
	 */
	
	public static BeanPredicate servicePlanIdNotEqual(Long servicePlanId) {
		
		return new BeanPredicate("Plan_Feature","SERVICE_PLAN_ID", servicePlanId, 1);
	}
	
	/**
	 * Returns a predicate for the entity Plan_Feature on SERVICE_PLAN_ID with the not in
	 * operator and the specified values
	 * @see com.zoho.creator.entitymodel.BeanPredicate
	 */
	
	public static BeanPredicate servicePlanIdNotIn(List<Long >servicePlanId) {
		
		return new BeanPredicate("Plan_Feature","SERVICE_PLAN_ID", servicePlanId, 9);
	}
							
								
	/**
	 * Returns a predicate for the entity Plan_Feature on SERVICE_FEATURE_ID with the equal operator and the specified value
	 * @see com.zoho.creator.entitymodel.BeanPredicate
	 */
	
	public static BeanPredicate serviceFeatureIdEqual(Long serviceFeatureId) {
		
		return new BeanPredicate("Plan_Feature","SERVICE_FEATURE_ID", serviceFeatureId, 0);
	}
	
	/**
	 * Returns a predicate for the entity Plan_Feature on SERVICE_FEATURE_ID with the greater than or equal
	 * operator and the specified value
	 * @see com.zoho.creator.entitymodel.BeanPredicate
	 */
	
	public static BeanPredicate serviceFeatureIdGreaterThanOrEqual(Long serviceFeatureId) {
		
		return new BeanPredicate("Plan_Feature","SERVICE_FEATURE_ID", serviceFeatureId, 4);
	}
	
	/**
	 * Returns a predicate for the entity Plan_Feature on SERVICE_FEATURE_ID with the greater than
	 * operator and the specified value
	 * @see com.zoho.creator.entitymodel.BeanPredicate
	 */
	
	public static BeanPredicate serviceFeatureIdGreaterThan(Long serviceFeatureId) {
		
		return new BeanPredicate("Plan_Feature","SERVICE_FEATURE_ID", serviceFeatureId, 5);
	}
	
	/**
	 * Returns a predicate for the entity Plan_Feature on SERVICE_FEATURE_ID with the in
	 * operator and the specified values
	 * @see com.zoho.creator.entitymodel.BeanPredicate
	 */
	
	public static BeanPredicate serviceFeatureIdIn(List<Long >serviceFeatureId) {
		
		return new BeanPredicate("Plan_Feature","SERVICE_FEATURE_ID", serviceFeatureId, 8);
	}
	
	/**
	 * Returns a predicate for the entity Plan_Feature on SERVICE_FEATURE_ID with the less than or equal
	 * operator and the specified value
	 * @see com.zoho.creator.entitymodel.BeanPredicate
	 */
	
	public static BeanPredicate serviceFeatureIdLessThanOrEqual(Long serviceFeatureId) {
		
		return new BeanPredicate("Plan_Feature","SERVICE_FEATURE_ID", serviceFeatureId, 6);
	}
	
	/**
	 * Returns a predicate for the entity Plan_Feature on SERVICE_FEATURE_ID with the less than
	 * operator and the specified value
	 * @see com.zoho.creator.entitymodel.BeanPredicate
	 */
	
	public static BeanPredicate serviceFeatureIdLessThan(Long serviceFeatureId) {
		
		return new BeanPredicate("Plan_Feature","SERVICE_FEATURE_ID", serviceFeatureId, 7);
	}
	
	/**
	 * Returns a predicate for the entity Plan_Feature on SERVICE_FEATURE_ID with the not equal
	 * operator and the specified value
	 * @see com.zoho.creator.entitymodel.BeanPredicate
	 */
	
	public static BeanPredicate serviceFeatureIdNotEqual(Long serviceFeatureId) {
		
		return new BeanPredicate("Plan_Feature","SERVICE_FEATURE_ID", serviceFeatureId, 1);
	}
	
	/**
	 * Returns a predicate for the entity Plan_Feature on SERVICE_FEATURE_ID with the not in
	 * operator and the specified values
	 * @see com.zoho.creator.entitymodel.BeanPredicate
	 */
	
	public static BeanPredicate serviceFeatureIdNotIn(List<Long >serviceFeatureId) {
		
		return new BeanPredicate("Plan_Feature","SERVICE_FEATURE_ID", serviceFeatureId, 9);
	}
							
													
	/**
	 * Returns the foreign key join for Plan_Feature(SERVICE_PLAN_ID) and Service_Plan(SERVICE_PLAN_ID)
	 * @see com.adventnet.ds.query.Join
	 * @return Join
	 */
		
	public static Join getServicePlanIdJoin(int joinType) {

		String [] baseColumns = {"SERVICE_PLAN_ID"};		
		String [] refColumns = {"SERVICE_PLAN_ID"};		
		// The referenced table Service_Plan is the base table and Plan_Feature the second table.
		// The reversed form swaps them.
		return new Join("Service_Plan", "Plan_Feature", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Returns the reversed foreign key join for Service_Plan(SERVICE_PLAN_ID) and Plan_Feature(SERVICE_PLAN_ID)
	 * @see com.adventnet.ds.query.Join
	 * @return Join
	 */
		
	public static Join getReversedServicePlanIdJoin(int joinType) {
		
		String [] refColumns = {"SERVICE_PLAN_ID"};		
		String [] baseColumns = {"SERVICE_PLAN_ID"};		
		return new Join("Plan_Feature", "Service_Plan", baseColumns, refColumns, joinType);
	}
	
	
	/** 
	 * Returns the foreign key join for Plan_Feature(SERVICE_PLAN_ID) and Service_Plan(SERVICE_PLAN_ID)
	 * @see com.adventnet.ds.query.Join
	 * @return Join
	 */
	
	public static Join getServicePlanIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String [] baseColumns = {"SERVICE_PLAN_ID"};		
		String [] refColumns = {"SERVICE_PLAN_ID"};
		// A null or empty alias leaves the table unaliased.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Plan", baseTableAlias) :  new Table("Service_Plan");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table ("Plan_Feature", refTableAlias) : new Table("Plan_Feature");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);	
	}
	
	/**
	 * Returns the reversed foreign key join for Service_Plan(SERVICE_PLAN_ID) and Plan_Feature(SERVICE_PLAN_ID)
	 * @see com.adventnet.ds.query.Join
	 * @return Join
	 */
	
	public static Join getReversedServicePlanIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		
		String [] refColumns = {"SERVICE_PLAN_ID"};		
		String [] baseColumns = {"SERVICE_PLAN_ID"};		
		// Here Plan_Feature is the base table and Service_Plan the referenced one, with the same
		// alias rule.
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Service_Plan", refTableAlias) : new Table("Service_Plan");
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Plan_Feature", baseTableAlias) : new Table("Plan_Feature");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);	
	}
	 
	/**
	 * Returns the foreign key join for Plan_Feature(SERVICE_FEATURE_ID) and Service_Feature(SERVICE_FEATURE_ID)
	 * @see com.adventnet.ds.query.Join
	 * @return Join
	 */
		
	public static Join getServiceFeatureIdJoin(int joinType) {

		String [] baseColumns = {"SERVICE_FEATURE_ID"};		
		String [] refColumns = {"SERVICE_FEATURE_ID"};		
		// The referenced table Service_Feature is the base table and Plan_Feature the second
		// table. The reversed form swaps them.
		return new Join("Service_Feature", "Plan_Feature", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Returns the reversed foreign key join for Service_Feature(SERVICE_FEATURE_ID) and Plan_Feature(SERVICE_FEATURE_ID)
	 * @see com.adventnet.ds.query.Join
	 * @return Join
	 */
		
	public static Join getReversedServiceFeatureIdJoin(int joinType) {
		
		String [] refColumns = {"SERVICE_FEATURE_ID"};		
		String [] baseColumns = {"SERVICE_FEATURE_ID"};		
		return new Join("Plan_Feature", "Service_Feature", baseColumns, refColumns, joinType);
	}
	
	
	/** 
	 * Returns the foreign key join for Plan_Feature(SERVICE_FEATURE_ID) and Service_Feature(SERVICE_FEATURE_ID)
	 * @see com.adventnet.ds.query.Join
	 * @return Join
	 */
	
	public static Join getServiceFeatureIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String [] baseColumns = {"SERVICE_FEATURE_ID"};		
		String [] refColumns = {"SERVICE_FEATURE_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Feature", baseTableAlias) :  new Table("Service_Feature");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table ("Plan_Feature", refTableAlias) : new Table("Plan_Feature");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);	
	}
	
	/**
	 * Returns the reversed foreign key join for Service_Feature(SERVICE_FEATURE_ID) and Plan_Feature(SERVICE_FEATURE_ID)
	 * @see com.adventnet.ds.query.Join
	 * @return Join
	 */
	
	public static Join getReversedServiceFeatureIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		
		String [] refColumns = {"SERVICE_FEATURE_ID"};		
		String [] baseColumns = {"SERVICE_FEATURE_ID"};		
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Service_Feature", refTableAlias) : new Table("Service_Feature");
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Plan_Feature", baseTableAlias) : new Table("Plan_Feature");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);	
	}
	 
}
