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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Global_Dynamic_Param_Auth_Param implements Entity,Externalizable{
private int hashCode=-1;

private EntityDataSet parentDataSet;
	
	/**
	 * writeExternal/readExternal define the stream layout. Changing the field order there breaks
	 * streams written earlier even if this value stays the same.
	 */
	static final long serialVersionUID = -681933456L;
	
	/**
	 * This is the default constructor for the class 'Global_Dynamic_Param_Auth_Param'.
	 */
	public Global_Dynamic_Param_Auth_Param()
{
		hashCode = -1;
	}
	
	public Global_Dynamic_Param_Auth_Param(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
    /**
	 * This is the copy constructor for the class 'Global_Dynamic_Param_Auth_Param'.
	 * It copies the values of one Global_Dynamic_Param_Auth_Param bean object to another.
	 */
	public Global_Dynamic_Param_Auth_Param(EntityDataSet parentDataSet,Global_Dynamic_Param_Auth_Param beanObjectForCopy){
		// Only the two ids are copied. The referenced beans are not, and updateRelations must run
		// against the new data set to fill them. The cached hash starts over at -1.
		this.parentDataSet = parentDataSet;
		hashCode = -1;		
			
		this.setGlobalParamId(beanObjectForCopy.getGlobalParamId()); 
		this.setAuthParamId(beanObjectForCopy.getAuthParamId()); 
			
	}
	
	/**
	 * Returns a copy of this Entity object attached to the given EntityDataSet.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Global_Dynamic_Param_Auth_Param(parentDataSet, this);
	}
	
	
	public String getTableNameInDataBase(){
		return "Global_Dynamic_Param_Auth_Param";
	}
	
	/**
	 * To get the EntityDataSet to which the current Entity belongs.
	 */
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	/**
	 * To set the EntityDataSet for the current Entity.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
     /**
	 * To return the primary key fields and the value of the EntityBean.
	 */
	public EntityKey getPrimaryKey(){			
		// The entity is keyed by GLOBAL_PARAM_ID alone, so one row per global parameter.
		// AUTH_PARAM_ID is not part of the key.
		return new com.zoho.creator.entitymodel.EntityKey((Object) this.globalParamId); 
	}
	
	/**
	 * To get the row object for the primary key present in bean object for persistence. 
	 */
	public Row getRowWithPK(){
		Row row = new Row("Global_Dynamic_Param_Auth_Param");
		row.set("GLOBAL_PARAM_ID",globalParamId); 
		return row;
	}
	
	/**
	 * To get the primary key criteria to get the row object for the primary key present in bean object for the persistence. 
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Column GLOBAL_PARAM_IDColumn = new Column("Global_Dynamic_Param_Auth_Param", "GLOBAL_PARAM_ID");
		// Operator 0 is the same equality code used by globalParamIdEqual.
		pkCriteria = new Criteria(GLOBAL_PARAM_IDColumn,globalParamId,0);
		return pkCriteria;
	}
	
	/**
	 * getPKColumnDetails hands out this shared array itself. Changing its contents changes
	 * isPrimaryKey for every caller.
	 */
	private static String[] pkColumns = {"GLOBAL_PARAM_ID"};
	private Long globalParamId;
	private Long authParamId;

	/**
	 * The referenced Global_Dynamic_Param Bean object representing the entity Global_Dynamic_Param.
	 * Referred using the GLOBAL_PARAM_ID foreignKey.
	 */
	private Global_Dynamic_Param globalParamIdBean;
	/**
	 * The referenced Integration_Service_Auth_Params Bean object representing the entity Integration_Service_Auth_Params.
	 * Referred using the AUTH_PARAM_ID foreignKey.
	 */
	private Integration_Service_Auth_Params authParamIdBean;
	
	/**
	 * To get the primary key columns for the EntityBean in a String Array.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	

	/**
	 * To check whether the column is the primary key in the Entity Global_Dynamic_Param_Auth_Param. 
	 */
	public static boolean isPrimaryKey(String... columnNames) 
	{
		// Every name given must be a key column. An empty argument list returns true.
		for (int i = 0; i < columnNames.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * To get the value of a particular column in the Bean object.
	 */
	public Object get(String columnName)
	{
		// An unknown column also returns null, which cannot be told apart from a column whose
		// value is null.
		if("GLOBAL_PARAM_ID".equals(columnName))
		{
			return getGlobalParamId();
		}
		else if("AUTH_PARAM_ID".equals(columnName))
		{
			return getAuthParamId();
		}
		else{
			return null;
		}
	}
	
	/**
	 * This method can be used to set the GLOBAL_PARAM_ID field of the table Global_Dynamic_Param_Auth_Param.
	 * <br/>
	 * This method is used to set the below,
	 * <ul>
	 * <li>Value of the Lookup column GLOBAL_PARAM_ID in the table 'Global_Dynamic_Param_Auth_Param'</li>
	 * </ul>
	 */
	public void setGlobalParamId(Long globalParamId)
	{
		this.globalParamId = globalParamId;
	}
	
	/**
	 * This method is used to get the value of the column 'GLOBAL_PARAM_ID' from the table 'Global_Dynamic_Param_Auth_Param'.
	 * <br/>This can be used to get the below, 
	 * <ul>
	 * <li>Value of the column GLOBAL_PARAM_ID in the table 'Global_Dynamic_Param_Auth_Param'</li>
	 * </ul>
	 */
	public Long getGlobalParamId()
	{
		return this.globalParamId;
	}
	
	
	/**
	 * This method can be used to set the AUTH_PARAM_ID field of the table Global_Dynamic_Param_Auth_Param.
	 * <br/>
	 * This method is used to set the below,
	 * <ul>
	 * <li>Value of the Lookup column AUTH_PARAM_ID in the table 'Global_Dynamic_Param_Auth_Param'</li>
	 * </ul>
	 */
	public void setAuthParamId(Long authParamId)
	{
		this.authParamId = authParamId;
	}
	
	/**
	 * This method is used to get the value of the column 'AUTH_PARAM_ID' from the table 'Global_Dynamic_Param_Auth_Param'.
	 * <br/>This can be used to get the below, 
	 * <ul>
	 * <li>Value of the column AUTH_PARAM_ID in the table 'Global_Dynamic_Param_Auth_Param'</li>
	 * </ul>
	 */
	public Long getAuthParamId()
	{
		return this.authParamId;
	}
	
	 
    /**
	 * This method can be used to set the referenced Global_Dynamic_Param object for the entity Global_Dynamic_Param.
	 * Refers using the GLOBAL_PARAM_ID field of this table.
	 */
	public void setGlobalParamIdBean(Global_Dynamic_Param globalParamIdBean){
		this.globalParamIdBean = globalParamIdBean;
	}

	/**
	 * This method can be used to get the referenced Global_Dynamic_Param object Object for the entity Global_Dynamic_Param.
	 * This will be referred using the GLOBAL_PARAM_ID field of this table.
	 */
	public Global_Dynamic_Param getGlobalParamIdBean(){
		return this.globalParamIdBean;
	}
	 
    /**
	 * This method can be used to set the referenced Integration_Service_Auth_Params object for the entity Integration_Service_Auth_Params.
	 * Refers using the AUTH_PARAM_ID field of this table.
	 */
	public void setAuthParamIdBean(Integration_Service_Auth_Params authParamIdBean){
		this.authParamIdBean = authParamIdBean;
	}

	/**
	 * This method can be used to get the referenced Integration_Service_Auth_Params object Object for the entity Integration_Service_Auth_Params.
	 * This will be referred using the AUTH_PARAM_ID field of this table.
	 */
	public Integration_Service_Auth_Params getAuthParamIdBean(){
		return this.authParamIdBean;
	}

	public static Predicate getPKPredicate(Long globalParamId){
		// The single key predicate is wrapped in an all-predicate. For this one-column key the
		// result matches globalParamIdEqual alone.
		return PredicateUtils.allPredicate(new Predicate[]{Global_Dynamic_Param_Auth_Param.globalParamIdEqual(globalParamId)});
	}
	
	/**
	 * This method is responsible to update the Bean object with the given Row object.
	 * The values of the Row will be assigned to the Bean object.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException{
		// A null row is ignored and leaves the bean unchanged, while a row from another table is
		// rejected.
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){ 
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Both fields are overwritten, with null when the row has no value. A non-Long value fails
		// the cast with ClassCastException.
		setGlobalParamId((Long)row.get("GLOBAL_PARAM_ID")); 
		setAuthParamId((Long)row.get("AUTH_PARAM_ID")); 
		
	}
	
	/**
	 * This method is responsible to update the Bean object with the given EntityRow object.
	 * The values of the EntityRow will be assigned to the Bean object.
	 */
	public void update(EntityRow row)throws SQLException{
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Column positions are fixed: index 0 is GLOBAL_PARAM_ID and index 1 is AUTH_PARAM_ID. For
		// a partial row only the present columns are copied, and absent ones keep their current
		// value.
		if(row.allColumnValuesPresent()){
		setGlobalParamId((Long)row.get(0)); 
		setAuthParamId((Long)row.get(1)); 
		}else{
		if(row.isColumnValuePresent(0) ){
			setGlobalParamId((Long)row.get(0)); 
		}
		if(row.isColumnValuePresent(1) ){
			setAuthParamId((Long)row.get(1)); 
		}
		}
	}
	
	/**
	 * This method updates the parentDataSet with the relational indices for the EntityBean.
	 * This is called to assign the lookup values for the referenced objects.
	 */
	public void updateRelations(){
		// Resolves the referenced beans from parentDataSet, so parentDataSet must be set whenever
		// either id is non-null. When no referenced bean is found, the earlier bean reference is
		// kept and no relation index is written.
		Global_Dynamic_Param globalDynamicParamAuthParamFkEntity=null;
		if(globalParamId!=null){
					// A key lookup is used when GLOBAL_PARAM_ID is the referenced table's primary
					// key; otherwise the data set is searched with an equality predicate.
					if(Global_Dynamic_Param.isPrimaryKey("GLOBAL_PARAM_ID" ))
					{
						EntityKey globalDynamicParamAuthParamFkEntityKey = new com.zoho.creator.entitymodel.EntityKey(globalParamId);
						globalDynamicParamAuthParamFkEntity =  (Global_Dynamic_Param)parentDataSet.getEntity("Global_Dynamic_Param", globalDynamicParamAuthParamFkEntityKey);
					}
					else
					{
					BeanPredicate globalDynamicParamAuthParamFkPredicate = Global_Dynamic_Param.globalParamIdEqual(globalParamId);
				    globalDynamicParamAuthParamFkEntity = (Global_Dynamic_Param) parentDataSet.getEntity(globalDynamicParamAuthParamFkPredicate); 
				    }
		}
		if(globalDynamicParamAuthParamFkEntity != null){
			setGlobalParamIdBean(globalDynamicParamAuthParamFkEntity);
			parentDataSet.updateRelationIndex(globalDynamicParamAuthParamFkEntity, this , "GLOBAL_PARAM_ID");
		}
				Integration_Service_Auth_Params globalDynamicParamAuthParamFk1Entity=null;
		if(authParamId!=null){
					// AUTH_PARAM_ID points at the PARAM_ID column of
					// Integration_Service_Auth_Params, not at a column of the same name.
					if(Integration_Service_Auth_Params.isPrimaryKey("PARAM_ID"
				))
					{
						EntityKey globalDynamicParamAuthParamFk1EntityKey = new com.zoho.creator.entitymodel.EntityKey(authParamId);
						globalDynamicParamAuthParamFk1Entity =  (Integration_Service_Auth_Params)parentDataSet.getEntity("Integration_Service_Auth_Params", globalDynamicParamAuthParamFk1EntityKey);
					}
					else
					{
					BeanPredicate globalDynamicParamAuthParamFk1Predicate = Integration_Service_Auth_Params.paramIdEqual(authParamId);
				    globalDynamicParamAuthParamFk1Entity = (Integration_Service_Auth_Params) parentDataSet.getEntity(globalDynamicParamAuthParamFk1Predicate); 
				    }
		}
		if(globalDynamicParamAuthParamFk1Entity != null){
			setAuthParamIdBean(globalDynamicParamAuthParamFk1Entity);
			parentDataSet.updateRelationIndex(globalDynamicParamAuthParamFk1Entity, this , "AUTH_PARAM_ID");
		}
	}							
	
	/**
	 * Evaluates the given operator against the value of the named column of this bean.
	 * Returns false for unknown columns or unsupported operators.
	 */
	
	public boolean evaluate(String columnName, Object value , int operator) {
		
		// Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 >=, 5 >, 6
		// <=, 7 <, 8 in, 9 not in. Any other code, or an unknown column, returns false. The
		// ordering operators need a Long value and the in/not-in operators need a Collection,
		// otherwise the cast throws.
		if("GLOBAL_PARAM_ID".equals(columnName)){
		switch (operator) {
		case 0:
			return BeanPredicateUtil.equal(this.getGlobalParamId(), value);
		case 1:
			return BeanPredicateUtil.notEqual(this.getGlobalParamId(), value);
		case 4:
			return BeanPredicateUtil.greaterThanOrEqual(this.getGlobalParamId(), (Long)value);
		case 5:
			return BeanPredicateUtil.greaterThan(this.getGlobalParamId(), (Long)value);
		case 6:
			return BeanPredicateUtil.lessThanOrEqual(this.getGlobalParamId(), (Long)value);
		case 7:
			return BeanPredicateUtil.lessThan(this.getGlobalParamId(), (Long)value);
		case 8:
			return BeanPredicateUtil.in(this.getGlobalParamId(), (Collection)value);
		case 9:
			return BeanPredicateUtil.notIn(this.getGlobalParamId(), (Collection)value);
		default:
			break;
		}
		}
		else if("AUTH_PARAM_ID".equals(columnName)){
		switch (operator) {
		case 0:
			return BeanPredicateUtil.equal(this.getAuthParamId(), value);
		case 1:
			return BeanPredicateUtil.notEqual(this.getAuthParamId(), value);
		case 4:
			return BeanPredicateUtil.greaterThanOrEqual(this.getAuthParamId(), (Long)value);
		case 5:
			return BeanPredicateUtil.greaterThan(this.getAuthParamId(), (Long)value);
		case 6:
			return BeanPredicateUtil.lessThanOrEqual(this.getAuthParamId(), (Long)value);
		case 7:
			return BeanPredicateUtil.lessThan(this.getAuthParamId(), (Long)value);
		case 8:
			return BeanPredicateUtil.in(this.getAuthParamId(), (Collection)value);
		case 9:
			return BeanPredicateUtil.notIn(this.getAuthParamId(), (Collection)value);
		default:
			break;
		}
		}
		return false;
	}
	
	/**
	 *  This equals() can be used to compare two Data objects if they both represent the row in the DataBase.
	 *  This will help to use objects of a EntityBean needs to be used in Collections.
	 *  equals() will return true if the Data Objects represent the same row in Database based on their primary key.
	 *  This will be false if the Data objects represent different rows.
	 */
	@Override
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if (!(object instanceof Global_Dynamic_Param_Auth_Param)){
			return false;
		}
		// Only GLOBAL_PARAM_ID takes part in equality, matching hashCode. authParamId and the
		// referenced beans are ignored. Two beans whose keys are both null count as equal.
		Global_Dynamic_Param_Auth_Param passedGlobal_Dynamic_Param_Auth_Param = (Global_Dynamic_Param_Auth_Param)object;
		boolean isPassedGlobalParamIdNull = passedGlobal_Dynamic_Param_Auth_Param.getGlobalParamId() == null;
		boolean isThisGlobalParamIdNull = this.globalParamId == null;
		if(isPassedGlobalParamIdNull || isThisGlobalParamIdNull){
			if(isPassedGlobalParamIdNull != isThisGlobalParamIdNull){
				return false;
			}
		}else if(!passedGlobal_Dynamic_Param_Auth_Param.getGlobalParamId().equals(this.globalParamId)){
			return false;
		}
		return true;
	}
		
	@Override
	/**
	 * This will return the hashCode of the Data object. 
	 */
	public int hashCode(){
		// The hash is cached in the field, starting from -1 and adding the Long hash of
		// globalParamId once. For globalParamId 5 that gives -1 + 5 = 4. While the key is null the
		// value stays -1 and is computed on a later call. setGlobalParamId never resets the cached
		// value, so set the key before the bean goes into a hashed collection.
		if(hashCode == -1 && globalParamId != null){
			hashCode += globalParamId.hashCode(); 
		}
		return hashCode;
	}
	
	/**
	 * The following method can be used to get the Object values of the elements of the Entity as a String.
	 */
    @Override
	public String toString(){
		 final String equal   = "=";
		 final String comma  = ",";
		 final StringBuilder sb = new StringBuilder();
		 // Output looks like
		 // Global_Dynamic_Param_Auth_Param={GLOBAL_PARAM_ID=5,AUTH_PARAM_ID=null}, with null
		 // values printed as "null".
		 sb.append(getTableNameInDataBase());
		 sb.append(equal);
		 sb.append("{");
		 sb.append("GLOBAL_PARAM_ID").append(equal).append(getGlobalParamId()).append(comma);
		 sb.append("AUTH_PARAM_ID").append(equal).append(getAuthParamId());
		 sb.append("}");
		 return sb.toString();
	}
	
	
	/**
	 * Supports serialization of the bean object to a stream
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		// Each field is written as a marker byte: 112 for null, or 115 followed by the 8-byte
		// long. Both present gives 1+8+1+8 = 18 bytes, both null gives 2 bytes. The field order
		// here must match readExternal.
		if(globalParamId == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(this.globalParamId);
		}
		if(authParamId == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(this.authParamId);
		}
	}

	/**
	 * Supports deserialization of the stream to a bean object 
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// Any marker other than 112 is taken to mean a long follows. A null marker leaves the
		// field untouched, so it stays null only on a fresh instance.
		if(in.readByte() != 112){
			this.globalParamId = (Long)in.readLong();
		}
		if(in.readByte() != 112){
			this.authParamId = (Long)in.readLong();
		}
	}
	
	/**
	 * These static factory methods return the BeanPredicate for the corresponding field of the column in the Entity Global_Dynamic_Param_Auth_Param
	 */
	
	public static BeanPredicate globalParamIdEqual(Long globalParamId){
		return new BeanPredicate("Global_Dynamic_Param_Auth_Param", "GLOBAL_PARAM_ID",globalParamId, 0);
	}

	
	public static BeanPredicate globalParamIdGreaterThanOrEqual(Long globalParamId){
		return new BeanPredicate("Global_Dynamic_Param_Auth_Param", "GLOBAL_PARAM_ID",globalParamId, 4);
	}

	
	public static BeanPredicate globalParamIdGreaterThan(Long globalParamId){
		return new BeanPredicate("Global_Dynamic_Param_Auth_Param", "GLOBAL_PARAM_ID",globalParamId, 5);
	}

	
	public static BeanPredicate globalParamIdIn(List<Long> globalParamId){
		return new BeanPredicate("Global_Dynamic_Param_Auth_Param", "GLOBAL_PARAM_ID",globalParamId, 8);
	}

	
	public static BeanPredicate globalParamIdLessThanOrEqual(Long globalParamId){
		return new BeanPredicate("Global_Dynamic_Param_Auth_Param", "GLOBAL_PARAM_ID",globalParamId, 6);
	}

	
	public static BeanPredicate globalParamIdLessThan(Long globalParamId){
		return new BeanPredicate("Global_Dynamic_Param_Auth_Param", "GLOBAL_PARAM_ID",globalParamId, 7);
	}

	
	public static BeanPredicate globalParamIdNotEqual(Long globalParamId){
		return new BeanPredicate("Global_Dynamic_Param_Auth_Param", "GLOBAL_PARAM_ID",globalParamId, 1);
	}

	
	public static BeanPredicate globalParamIdNotIn(List<Long> globalParamId){
		return new BeanPredicate("Global_Dynamic_Param_Auth_Param", "GLOBAL_PARAM_ID",globalParamId, 9);
	}
	public static BeanPredicate authParamIdEqual(Long authParamId){
		return new BeanPredicate("Global_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID",authParamId, 0);
	}

	
	public static BeanPredicate authParamIdGreaterThanOrEqual(Long authParamId){
		return new BeanPredicate("Global_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID",authParamId, 4);
	}

	
	public static BeanPredicate authParamIdGreaterThan(Long authParamId){
		return new BeanPredicate("Global_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID",authParamId, 5);
	}

	
	public static BeanPredicate authParamIdIn(List<Long> authParamId){
		return new BeanPredicate("Global_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID",authParamId, 8);
	}

	
	public static BeanPredicate authParamIdLessThanOrEqual(Long authParamId){
		return new BeanPredicate("Global_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID",authParamId, 6);
	}

	
	public static BeanPredicate authParamIdLessThan(Long authParamId){
		return new BeanPredicate("Global_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID",authParamId, 7);
	}

	
	public static BeanPredicate authParamIdNotEqual(Long authParamId){
		return new BeanPredicate("Global_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID",authParamId, 1);
	}

	
	public static BeanPredicate authParamIdNotIn(List<Long> authParamId){
		return new BeanPredicate("Global_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID",authParamId, 9);
	}
	
	
	/**
	 * These static factory methods return the Join object for the corresponding field of the column in the Entity Global_Dynamic_Param_Auth_Param
	 */
	
    public static Join getGlobalParamIdJoin(int joinType){
		// The referenced table is the base table and this table is the referencing side. The
		// reversed form swaps them.
		String [] baseColumns = {"GLOBAL_PARAM_ID"};
		String [] refColumns = {"GLOBAL_PARAM_ID"};
		return new Join("Global_Dynamic_Param", "Global_Dynamic_Param_Auth_Param", baseColumns, refColumns, joinType);
	}
	public static Join getReversedGlobalParamIdJoin(int joinType){
		String [] refColumns = {"GLOBAL_PARAM_ID"};
		String [] baseColumns = {"GLOBAL_PARAM_ID"};
		return new Join("Global_Dynamic_Param_Auth_Param", "Global_Dynamic_Param", baseColumns, refColumns, joinType);
	}

    public static Join getGlobalParamIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String [] baseColumns = {"GLOBAL_PARAM_ID"};
		String [] refColumns = {"GLOBAL_PARAM_ID"};
		// A null or empty alias means the table is used under its own name.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Global_Dynamic_Param", baseTableAlias) : new Table("Global_Dynamic_Param");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Global_Dynamic_Param_Auth_Param", refTableAlias) : new Table("Global_Dynamic_Param_Auth_Param");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedGlobalParamIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String [] refColumns = {"GLOBAL_PARAM_ID"};
		String [] baseColumns = {"GLOBAL_PARAM_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Global_Dynamic_Param", refTableAlias) : new Table("Global_Dynamic_Param");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Global_Dynamic_Param_Auth_Param", baseTableAlias) : new Table("Global_Dynamic_Param_Auth_Param");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

    public static Join getAuthParamIdJoin(int joinType){
		// PARAM_ID on the base side pairs with AUTH_PARAM_ID on this table.
		String [] baseColumns = {"PARAM_ID"};
		String [] refColumns = {"AUTH_PARAM_ID"};
		return new Join("Integration_Service_Auth_Params", "Global_Dynamic_Param_Auth_Param", baseColumns, refColumns, joinType);
	}
	public static Join getReversedAuthParamIdJoin(int joinType){
		String [] refColumns = {"PARAM_ID"};
		// In the reversed join this table is the base, so its AUTH_PARAM_ID becomes the base
		// column.
		String [] baseColumns = {"AUTH_PARAM_ID"};
		return new Join("Global_Dynamic_Param_Auth_Param", "Integration_Service_Auth_Params", baseColumns, refColumns, joinType);
	}

    public static Join getAuthParamIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String [] baseColumns = {"PARAM_ID"};
		String [] refColumns = {"AUTH_PARAM_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Integration_Service_Auth_Params", baseTableAlias) : new Table("Integration_Service_Auth_Params");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Global_Dynamic_Param_Auth_Param", refTableAlias) : new Table("Global_Dynamic_Param_Auth_Param");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedAuthParamIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String [] refColumns = {"PARAM_ID"};
		String [] baseColumns = {"AUTH_PARAM_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Integration_Service_Auth_Params", refTableAlias) : new Table("Integration_Service_Auth_Params");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Global_Dynamic_Param_Auth_Param", baseTableAlias) : new Table("Global_Dynamic_Param_Auth_Param");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
