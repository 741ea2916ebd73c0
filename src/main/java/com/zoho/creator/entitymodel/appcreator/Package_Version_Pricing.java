/*
 * Represents one row of the Package_Version_Pricing table inside an EntityDataSet. The row is
 * keyed by the pair of a package version id and a service plan id. Ids arrive through the update
 * methods from a persistence Row or an EntityRow. They leave as a primary-key Row, a Criteria, a
 * composite EntityKey or an externalized byte stream. Once the ids are set and the parent data set
 * is attached, updateRelations resolves the referenced Package_Versions and Service_Plan entities
 * and records the links in the data set. Static helpers build in-memory BeanPredicates, whose
 * operator codes evaluate handles, and query Joins to the two referenced tables.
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
 * Equality, hashing and externalization cover only the two id fields; the parent data set and the
 * two resolved beans are left out of all three.
 */
public class Package_Version_Pricing implements Entity,Externalizable {
	
	static final long serialVersionUID = -251321582L;

	/**
	 * Cached hash, -1 until hashCode computes it; each id setter resets it so a changed id never
	 * leaves a stale value behind.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up referenced entities and registers
	 * links through it, so it must be set before that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable creates the instance through this public no-arg constructor before
	 * readExternal, so the parent data set stays null until setParentDataSet is called.
	 */
	public Package_Version_Pricing(){
		this.hashCode =-1;
	}
	
	public Package_Version_Pricing(EntityDataSet parentDataSet){
		this.parentDataSet =parentDataSet;
		this.hashCode =-1;
	}
	
	/**
	 * Copies only the two ids from the source; the resolved beans are not copied and stay null
	 * until updateRelations runs against the new data set.
	 */
	public Package_Version_Pricing(EntityDataSet parentDataSet,Package_Version_Pricing package_Version_Pricing){
		this.parentDataSet =parentDataSet;
		this.hashCode =-1;
		
		this.setPackageVersionId(package_Version_Pricing.getPackageVersionId());
		this.setServicePlanId(package_Version_Pricing.getServicePlanId());
	}
	
	/**
	 * Composite key for looking up this entity in a data set, equal only when both ids match in
	 * the same positions, so (10,20) and (20,10) are different keys even though both hash to 29.
	 */
	public static class PackageVersionPricingEntityKey implements EntityKey{
		private final long packageVersionId;
		private final long servicePlanId;
		private final int hashcode;
		
		/**
		 * Takes the ids in pkColumns order, package version first; each element is cast to long,
		 * so a null element throws NullPointerException on unboxing and a non-Long element throws
		 * ClassCastException.
		 */
		protected PackageVersionPricingEntityKey(Object ... pkColArray) {
			if(pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.packageVersionId = (long) pkColArray[0];
			this.servicePlanId = (long) pkColArray[1];
			// Starts at -1 and adds each id's Long.hashCode, which matches the entity's own
			// hashCode for non-null ids: 10 and 20 give 29.
			int hashValue = -1;
			hashValue +=Long.hashCode(this.packageVersionId);
			hashValue +=Long.hashCode(this.servicePlanId);
			this.hashcode = hashValue;
		}
		
		/**
		 * Same hash as the varargs constructor; with primitive parameters a null Long argument
		 * fails at the caller's unboxing instead of here.
		 */
		public PackageVersionPricingEntityKey(long packageVersionId,long servicePlanId) {
			this.packageVersionId = packageVersionId;
			this.servicePlanId = servicePlanId;		
			int hashValue = -1;
			hashValue +=Long.hashCode(this.packageVersionId);
			hashValue +=Long.hashCode(this.servicePlanId);
			this.hashcode = hashValue;
		}
		
		@Override
		public boolean equals(Object object) {
			if(object == null){
				return false;
			}
			if(this == object){
				return true;
			}
			if(!(object instanceof PackageVersionPricingEntityKey)){
				return false;
			}
			
			PackageVersionPricingEntityKey passedEntityKey = (PackageVersionPricingEntityKey) object;
			
			if(this.packageVersionId != passedEntityKey.packageVersionId) {
				return false;
			}
			if(this.servicePlanId != passedEntityKey.servicePlanId) {
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode(){
			return hashcode;
		}
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.packageVersionId);
			sb.append(comma);
			sb.append(this.servicePlanId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet entityDataSet){
		return new Package_Version_Pricing(entityDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase(){
		return "Package_Version_Pricing";
	}
	
	@Override
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey(){
		Object[] pkValues = new Object[] {packageVersionId,servicePlanId};
		return new PackageVersionPricingEntityKey(pkValues);
	}
	
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Package_Version_Pricing");
		row.set("PACKAGE_VERSION_ID", packageVersionId);
		row.set("SERVICE_PLAN_ID", servicePlanId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		
		Column PACKAGE_VERSION_IDColumn = new Column("Package_Version_Pricing", "PACKAGE_VERSION_ID");
		pkCriteria  = new Criteria(PACKAGE_VERSION_IDColumn,this.packageVersionId,0);
		
		Column SERVICE_PLAN_IDColumn = new Column("Package_Version_Pricing", "SERVICE_PLAN_ID");
		pkCriteria = pkCriteria.and(new Criteria(SERVICE_PLAN_IDColumn,this.servicePlanId,0));
		
		return pkCriteria;
	}
	
	/**
	 * Key column names in key order, read by isPrimaryKey and returned as the array itself by
	 * getPKColumnDetails, so a caller must not write into it or every later check changes.
	 */
	private static String[] pkColumns = {"PACKAGE_VERSION_ID", "SERVICE_PLAN_ID"};

    private Long packageVersionId;
    private Long servicePlanId;
    /**
     * Referenced entities resolved by updateRelations; null until a match is found in the parent
     * data set, and not part of equals or hashCode.
     */
    private com.zoho.creator.entitymodel.appcreator.Package_Versions packageVersionIdBean;
    private com.zoho.creator.entitymodel.appcreator.Service_Plan servicePlanIdBean;
    
    public static String[] getPKColumnDetails(){
    	return pkColumns;
    }
    
    /**
     * True only when every given name is a key column, so a single name such as PACKAGE_VERSION_ID
     * passes although the key has two columns, and a call with no names returns true.
     */
    public static boolean isPrimaryKey(String...keys){
    	for(int i=0;i<keys.length;i++){
	    	if(!ArrayUtils.contains(pkColumns,keys[i])){
	    		return false;
	    	}
    	}
    	return true;
    }
    
    @Override
	public Object get(String columnName){
    	if("PACKAGE_VERSION_ID".equals(columnName)){
    		return getPackageVersionId();
    	}
    	else if("SERVICE_PLAN_ID".equals(columnName)){
    		return getServicePlanId();
    	}
    	return null;
    }
    
    /**
     * Resetting the cached hash makes the next hashCode call recompute from the new value.
     */
    public void setPackageVersionId(Long packageVersionId){
    	this.packageVersionId =packageVersionId;
    	this.hashCode =-1;
    }

    public Long getPackageVersionId(){
    	return this.packageVersionId;
    }

    public void setServicePlanId(Long servicePlanId){
    	this.servicePlanId =servicePlanId;
    	this.hashCode =-1;
    }

    public Long getServicePlanId(){
    	return this.servicePlanId;
    }

    /**
     * Bean setters leave the cached hash alone because the beans take no part in equals or
     * hashCode.
     */
    public void setPackageVersionIdBean(com.zoho.creator.entitymodel.appcreator.Package_Versions packageVersionIdBean){
    	this.packageVersionIdBean =packageVersionIdBean;
    }

    public com.zoho.creator.entitymodel.appcreator.Package_Versions getPackageVersionIdBean(){
    	return this.packageVersionIdBean;
    }

    public void setServicePlanIdBean(com.zoho.creator.entitymodel.appcreator.Service_Plan servicePlanIdBean){
    	this.servicePlanIdBean =servicePlanIdBean;
    }

    public com.zoho.creator.entitymodel.appcreator.Service_Plan getServicePlanIdBean(){
    	return this.servicePlanIdBean;
    }


    /**
     * Matches only beans whose two ids both equal the given values, combining the two equality
     * factories below.
     */
    public static Predicate getPKPredicate(Long packageVersionId,Long servicePlanId){
    	return PredicateUtils.allPredicate(new Predicate[]{packageVersionIdEqual(packageVersionId),servicePlanIdEqual(servicePlanId)});
    }
    
    @Override
	public void update(Row row)throws DataAccessException,IllegalArgumentException{
    	if(row == null){
    		return;
    	}
    	if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
    		throw new IllegalArgumentException("Tablenames do not match");
    	}
    	this.setPackageVersionId((Long)row.get("PACKAGE_VERSION_ID"));
    	this.setServicePlanId((Long)row.get("SERVICE_PLAN_ID"));
    }
    
    @Override
	public void update(EntityRow row) throws SQLException {
		if(row == null){
			return;
		}
		
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()) {
			this.setPackageVersionId((Long) row.get(0));
			this.setServicePlanId((Long) row.get(1));
		}
		else {
        	if(row.isColumnValuePresent(0)) {
        		this.setPackageVersionId((Long) row.get(0));
        	}
        	if(row.isColumnValuePresent(1)) {
        		this.setServicePlanId((Long) row.get(1));
        	}
        }
		
	}
    
    @Override
	public void updateRelations(){
		com.zoho.creator.entitymodel.appcreator.Package_Versions packageVersionPricingFkEntity =null;
		if(packageVersionId != null){
			if(Package_Versions.isPrimaryKey("PACKAGE_VERSION_ID")){
				Package_Versions.PackageVersionsEntityKey key= new Package_Versions.PackageVersionsEntityKey(packageVersionId);
				packageVersionPricingFkEntity =(Package_Versions)parentDataSet.getEntity("Package_Versions", key);	
			}
			else{
				BeanPredicate packageVersionPricingFkPredicate =Package_Versions.packageVersionIdEqual(packageVersionId);
				packageVersionPricingFkEntity =(Package_Versions)parentDataSet.getEntity(packageVersionPricingFkPredicate);
			}
		}		
		if(packageVersionPricingFkEntity != null){
			this.setPackageVersionIdBean(packageVersionPricingFkEntity);
			parentDataSet.updateRelationIndex(packageVersionPricingFkEntity,this,"PACKAGE_VERSION_ID");
		}
		// Same resolution for the service plan id against Service_Plan, independent of whether the
		// package version lookup found anything.
		com.zoho.creator.entitymodel.appcreator.Service_Plan packageVersionPricingFk1Entity =null;
		if(servicePlanId != null){
			if(Service_Plan.isPrimaryKey("SERVICE_PLAN_ID")){
				Service_Plan.ServicePlanEntityKey key= new Service_Plan.ServicePlanEntityKey(servicePlanId);
				packageVersionPricingFk1Entity =(Service_Plan)parentDataSet.getEntity("Service_Plan", key);	
			}
			else{
				BeanPredicate packageVersionPricingFk1Predicate =Service_Plan.servicePlanIdEqual(servicePlanId);
				packageVersionPricingFk1Entity =(Service_Plan)parentDataSet.getEntity(packageVersionPricingFk1Predicate);
			}
		}		
		if(packageVersionPricingFk1Entity != null){
			this.setServicePlanIdBean(packageVersionPricingFk1Entity);
			parentDataSet.updateRelationIndex(packageVersionPricingFk1Entity,this,"SERVICE_PLAN_ID");
		}
	}
    
    @Override
	public boolean evaluate(String columnName,Object value,int operator){
    	if("PACKAGE_VERSION_ID".equals(columnName)){
    		switch(operator){
    		
    			case 0:
    			return BeanPredicateUtil.equal(this.getPackageVersionId(),value);
    			case 1:
    			return BeanPredicateUtil.notEqual(this.getPackageVersionId(),value);
    			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getPackageVersionId(),(Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getPackageVersionId(),(Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getPackageVersionId(),(Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getPackageVersionId(),(Long) value);
				case 8:
				return BeanPredicateUtil.in(this.getPackageVersionId(),(Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(this.getPackageVersionId(),(Collection) value);
    		}
    	}else if("SERVICE_PLAN_ID".equals(columnName)){
    		switch(operator){
    		
    			case 0:
    			return BeanPredicateUtil.equal(this.getServicePlanId(),value);
    			case 1:
    			return BeanPredicateUtil.notEqual(this.getServicePlanId(),value);
    			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getServicePlanId(),(Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getServicePlanId(),(Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getServicePlanId(),(Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getServicePlanId(),(Long) value);
				case 8:
				return BeanPredicateUtil.in(this.getServicePlanId(),(Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(this.getServicePlanId(),(Collection) value);
    		}
    	}
    	return false;
    }
    
    @Override
	public boolean equals(Object object){
    	if(object == null){
    		return false;
    	}
    	if(this == object){
    		return true;
    	}
    	if(!(object instanceof Package_Version_Pricing)){
    		return false;
    	}
    	Package_Version_Pricing parssedPackage_Version_Pricing =(Package_Version_Pricing)object;
		
    	boolean isPassedPackageVersionIdNull = parssedPackage_Version_Pricing.getPackageVersionId()== null;
    	boolean isThisPackageVersionIdNull =this.packageVersionId == null;
    	// When both ids are non-null their values decide; otherwise they match only if both are
    	// null, so null against non-null is unequal.
    	if(!(isPassedPackageVersionIdNull || isThisPackageVersionIdNull)){
    		if(!parssedPackage_Version_Pricing.getPackageVersionId().equals(this.packageVersionId)){
    			return false;
    		}
    	}else if(isPassedPackageVersionIdNull != isThisPackageVersionIdNull){
    		return false;
    	}
    	boolean isPassedServicePlanIdNull = parssedPackage_Version_Pricing.getServicePlanId()== null;
    	boolean isThisServicePlanIdNull =this.servicePlanId == null;
    	if(!(isPassedServicePlanIdNull || isThisServicePlanIdNull)){
    		if(!parssedPackage_Version_Pricing.getServicePlanId().equals(this.servicePlanId)){
    			return false;
    		}
    	}else if(isPassedServicePlanIdNull != isThisServicePlanIdNull){
    		return false;
    	}
    	return true;
    }

    /**
     * Computed from the non-null ids on the first call after an id is set and stored in the field, with -1 meaning
     * "not yet computed". Ids 10 and 20 give 29, and two null ids give -1.
     */
    @Override
	public int hashCode(){
    	if(hashCode == -1){
	    	if(packageVersionId!= null){
	    		hashCode =hashCode+ this.packageVersionId.hashCode();
	    	}
	    	if(servicePlanId!= null){
	    		hashCode =hashCode+ this.servicePlanId.hashCode();
	    	}
    	}
    	return hashCode;
    }

    @Override
	public String toString(){
    	String equal = "=";
    	String comma = ",";
    	StringBuilder sb = new StringBuilder();
    	sb.append(this.getTableNameInDataBase());
    	sb.append(equal);
    	sb.append("{");
    	
    	sb.append("PACKAGE_VERSION_ID");
    	sb.append(equal);
    	sb.append(this.getPackageVersionId());
    	sb.append(comma);
    	sb.append("SERVICE_PLAN_ID");
    	sb.append(equal);
    	sb.append(this.getServicePlanId());
    	sb.append("}");
    	return sb.toString();
    }
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		if(packageVersionId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong((long)packageVersionId);
		}
		if(servicePlanId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong((long)servicePlanId);
		}
	
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// Any marker other than 'p' means a value follows, so its 8 bytes are read next. The
		// cached hash is still -1 from the no-arg constructor, so it is computed from the read ids
		// on first use.
		if(in.readByte() != 'p'){
			packageVersionId =(Long)in.readLong();
		}
		if(in.readByte() != 'p'){
			servicePlanId =(Long)in.readLong();
		}
	
	}

	/**
	 * Each factory below builds an in-memory predicate on one column with an operator code that
	 * evaluate's switch handles. The In and NotIn forms take a list, which evaluate reads as a
	 * Collection.
	 */
	public static BeanPredicate packageVersionIdEqual(Long value){
		return new BeanPredicate("Package_Version_Pricing", "PACKAGE_VERSION_ID",value, 0);
	}

	public static BeanPredicate packageVersionIdGreaterThanOrEqual(Long value){
		return new BeanPredicate("Package_Version_Pricing", "PACKAGE_VERSION_ID",value, 4);
	}

	public static BeanPredicate packageVersionIdGreaterThan(Long value){
		return new BeanPredicate("Package_Version_Pricing", "PACKAGE_VERSION_ID",value, 5);
	}

	public static BeanPredicate packageVersionIdIn(List<Long> valueList){
		return new BeanPredicate("Package_Version_Pricing", "PACKAGE_VERSION_ID",valueList, 8);
	}

	public static BeanPredicate packageVersionIdLessThanOrEqual(Long value){
		return new BeanPredicate("Package_Version_Pricing", "PACKAGE_VERSION_ID",value, 6);
	}

	public static BeanPredicate packageVersionIdLessThan(Long value){
		return new BeanPredicate("Package_Version_Pricing", "PACKAGE_VERSION_ID",value, 7);
	}

	public static BeanPredicate packageVersionIdNotEqual(Long value){
		return new BeanPredicate("Package_Version_Pricing", "PACKAGE_VERSION_ID",value, 1);
	}

	public static BeanPredicate packageVersionIdNotIn(List<Long> valueList){
		return new BeanPredicate("Package_Version_Pricing", "PACKAGE_VERSION_ID",valueList, 9);
	}

	public static BeanPredicate servicePlanIdEqual(Long value){
		return new BeanPredicate("Package_Version_Pricing", "SERVICE_PLAN_ID",value, 0);
	}

	public static BeanPredicate servicePlanIdGreaterThanOrEqual(Long value){
		return new BeanPredicate("Package_Version_Pricing", "SERVICE_PLAN_ID",value, 4);
	}

	public static BeanPredicate servicePlanIdGreaterThan(Long value){
		return new BeanPredicate("Package_Version_Pricing", "SERVICE_PLAN_ID",value, 5);
	}

	public static BeanPredicate servicePlanIdIn(List<Long> valueList){
		return new BeanPredicate("Package_Version_Pricing", "SERVICE_PLAN_ID",valueList, 8);
	}

	public static BeanPredicate servicePlanIdLessThanOrEqual(Long value){
		return new BeanPredicate("Package_Version_Pricing", "SERVICE_PLAN_ID",value, 6);
	}

	public static BeanPredicate servicePlanIdLessThan(Long value){
		return new BeanPredicate("Package_Version_Pricing", "SERVICE_PLAN_ID",value, 7);
	}

	public static BeanPredicate servicePlanIdNotEqual(Long value){
		return new BeanPredicate("Package_Version_Pricing", "SERVICE_PLAN_ID",value, 1);
	}

	public static BeanPredicate servicePlanIdNotIn(List<Long> valueList){
		return new BeanPredicate("Package_Version_Pricing", "SERVICE_PLAN_ID",valueList, 9);
	}


	/**
	 * Joins Package_Versions as the base table to this table on the same-named column; the
	 * reversed form swaps which table is the base.
	 */
	public static Join getPackageVersionIdJoin(int joinType){
		String[] baseColumns ={"PACKAGE_VERSION_ID"};
		String[] refColumns ={"PACKAGE_VERSION_ID"};
		Join join =new Join("Package_Versions","Package_Version_Pricing",baseColumns,refColumns,joinType);
		return join;
	} 
	
	public static Join getReversedPackageVersionIdJoin(int joinType){
		String[] refColumns ={"PACKAGE_VERSION_ID"};
		String[] baseColumns ={"PACKAGE_VERSION_ID"};
		Join join =new Join("Package_Version_Pricing","Package_Versions",baseColumns,refColumns,joinType);
		return join;
	} 
	
	/**
	 * A null or empty alias gives the unaliased table, so each alias can be omitted independently
	 * of the other.
	 */
	public static Join getPackageVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns ={"PACKAGE_VERSION_ID"};
		String[] refColumns ={"PACKAGE_VERSION_ID"};
	
		Table baseTable;
		Table refTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable =new Table("Package_Versions");
		} else{
			baseTable =new Table("Package_Versions",baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable =new Table("Package_Version_Pricing");
		} else{
			refTable =new Table("Package_Version_Pricing",refTableAlias);
		}
		Join join =new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	} 
	
	/**
	 * Reversed aliased form: this table is the base and Package_Versions is referenced, with the
	 * same null-or-empty alias rule.
	 */
	public static Join getReversedPackageVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns ={"PACKAGE_VERSION_ID"};
		String[] baseColumns ={"PACKAGE_VERSION_ID"};
	
		Table baseTable;
		Table refTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable =new Table("Package_Version_Pricing");
		} else{
			baseTable =new Table("Package_Version_Pricing",baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable =new Table("Package_Versions");
		} else{
			refTable =new Table("Package_Versions",refTableAlias);
		}
		Join join =new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	} 

	/**
	 * Same pattern as the package version joins, linking Service_Plan and this table on
	 * SERVICE_PLAN_ID.
	 */
	public static Join getServicePlanIdJoin(int joinType){
		String[] baseColumns ={"SERVICE_PLAN_ID"};
		String[] refColumns ={"SERVICE_PLAN_ID"};
		Join join =new Join("Service_Plan","Package_Version_Pricing",baseColumns,refColumns,joinType);
		return join;
	} 
	
	public static Join getReversedServicePlanIdJoin(int joinType){
		String[] refColumns ={"SERVICE_PLAN_ID"};
		String[] baseColumns ={"SERVICE_PLAN_ID"};
		Join join =new Join("Package_Version_Pricing","Service_Plan",baseColumns,refColumns,joinType);
		return join;
	} 
	
	public static Join getServicePlanIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns ={"SERVICE_PLAN_ID"};
		String[] refColumns ={"SERVICE_PLAN_ID"};
	
		Table baseTable;
		Table refTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable =new Table("Service_Plan");
		} else{
			baseTable =new Table("Service_Plan",baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable =new Table("Package_Version_Pricing");
		} else{
			refTable =new Table("Package_Version_Pricing",refTableAlias);
		}
		Join join =new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	} 
	
	/**
	 * Reversed aliased form: this table is the base and Service_Plan is referenced, with each null
	 * or empty alias falling back to the plain table name.
	 */
	public static Join getReversedServicePlanIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns ={"SERVICE_PLAN_ID"};
		String[] baseColumns ={"SERVICE_PLAN_ID"};
	
		Table baseTable;
		Table refTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable =new Table("Package_Version_Pricing");
		} else{
			baseTable =new Table("Package_Version_Pricing",baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable =new Table("Service_Plan");
		} else{
			refTable =new Table("Service_Plan",refTableAlias);
		}
		Join join =new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	} 

}
