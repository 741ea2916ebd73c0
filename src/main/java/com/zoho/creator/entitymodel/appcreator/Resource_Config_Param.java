/*
 * Holds one row of the Resource_Config_Param table as an entity with four nullable columns, keyed
 * only by RESOURCE_CONFIG_ID. Values are loaded by update from a persistence Row or a positional
 * EntityRow. They are read back by column name through get and evaluate, and streamed in a fixed
 * field order. The owning EntityDataSet must be set before updateRelations, which finds the
 * Service_Version_Resource named by RESOURCE_ID in that set and links the two. Static factories
 * build per-column BeanPredicate filters and Join objects that connect the two tables on
 * RESOURCE_ID.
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

/**
 * Equality and hashing depend only on resourceConfigId; the other three columns and the linked
 * bean play no part.
 */
public class Resource_Config_Param implements Entity,Externalizable {
	static final long serialVersionUID = -1493718323L;
	/**
	 * Cached hash, where -1 means not yet computed; every constructor starts it at -1 so a new or
	 * copied instance computes its own.
	 */
	private int hashCode = -1;
	/**
	 * Not written by writeExternal, so a deserialized instance has no data set until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * The public no-arg constructor is required by Externalizable; all column fields start as
	 * null.
	 */
	public Resource_Config_Param(){
		hashCode=-1;
	}
	public Resource_Config_Param(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies the four column values from the source, which must be non-null; the linked
	 * resourceIdBean is not carried over, so the copy needs updateRelations to relink.
	 */
	public Resource_Config_Param(EntityDataSet parentDataSet,Resource_Config_Param resource_config_param){
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		this.setResourceConfigId(resource_config_param.getResourceConfigId());
		this.setResourceId(resource_config_param.getResourceId());
		this.setIsGlobal(resource_config_param.getIsGlobal());
		this.setSequenceNumber(resource_config_param.getSequenceNumber());
	}
	
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Resource_Config_Param(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Resource_Config_Param";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// The key wraps resourceConfigId alone and may wrap null if the id has not been set.
		Object pkValue = resourceConfigId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("Resource_Config_Param");
		row.set("RESOURCE_CONFIG_ID",this.resourceConfigId);
		return row;
	}	
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		  Criteria pkCriteria = null;
		  Column RESOURCE_CONFIG_IDColumn = new Column("Resource_Config_Param","RESOURCE_CONFIG_ID");
		  // Builds a criterion on the RESOURCE_CONFIG_ID column using this entity's current id, so
		  // it changes if the id is set again.
		  pkCriteria = new Criteria(RESOURCE_CONFIG_IDColumn,this.resourceConfigId,0);
		  return pkCriteria;
	}

	/**
	 * Key column names, shared by every instance; getPKColumnDetails returns this array itself, so
	 * callers should not modify it.
	 */
	private static String[] pkColumns;

	static{
		pkColumns = new String[]{"RESOURCE_CONFIG_ID"};
	}

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column: isPrimaryKey("RESOURCE_CONFIG_ID") is true,
	 * and isPrimaryKey("RESOURCE_CONFIG_ID","RESOURCE_ID") is false at the second name. An empty
	 * argument list returns true.
	 */
	public static boolean isPrimaryKey(String... columnNames){ 
		for (int i = 0; i < columnNames.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown column name returns null, which callers cannot tell apart from a known column
	 * whose value is null.
	 */
	public Object get(String columnName){
		if("RESOURCE_CONFIG_ID".equals(columnName)){
			return getResourceConfigId();
		}
		if("RESOURCE_ID".equals(columnName)){
			return getResourceId();
		}
		if("IS_GLOBAL".equals(columnName)){
			return getIsGlobal();
		}
		if("SEQUENCE_NUMBER".equals(columnName)){
			return getSequenceNumber();
		}
		return null;
	}

	private Long resourceConfigId ;
	private Long resourceId ;
	private Boolean isGlobal ;
	private Integer sequenceNumber ;
	/**
	 * Filled only by updateRelations or its setter; neither copied by the copy constructor nor
	 * serialized.
	 */
	private Service_Version_Resource resourceIdBean;

	public void setResourceConfigId(Long resourceConfigId){
		this.resourceConfigId = resourceConfigId;
	}

	public Long getResourceConfigId(){
		return this.resourceConfigId;
	}

	public void setResourceId(Long resourceId){
		this.resourceId = resourceId;
	}

	public Long getResourceId(){
		return this.resourceId;
	}

	public void setIsGlobal(Boolean isGlobal){
		this.isGlobal = isGlobal;
	}

	public Boolean getIsGlobal(){
		return this.isGlobal;
	}

	public void setSequenceNumber(Integer sequenceNumber){
		this.sequenceNumber = sequenceNumber;
	}

	public Integer getSequenceNumber(){
		return this.sequenceNumber;
	}

	public void setResourceIdBean(Service_Version_Resource resourceIdBean){
		this.resourceIdBean = resourceIdBean;
	}

	public Service_Version_Resource getResourceIdBean(){
		return this.resourceIdBean;
	}

	public static Predicate getPKPredicate(Long resourceConfigId){
		Predicate pkPredicate = null;
		// Wraps the single key-column predicate in an all-of predicate, so with one key column it
		// matches exactly what resourceConfigIdEqual matches.
		pkPredicate = PredicateUtils.allPredicate(new Predicate[]{resourceConfigIdEqual(resourceConfigId)});
		return pkPredicate;
	}

	/**
	 * A null row is ignored without error.
	 */
	public void update(Row row)throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		// The row's original table name must match exactly, or the method throws before any field
		// changes.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts assume the row holds Long, Long, Boolean and Integer for these columns; a
		// different type throws ClassCastException partway through, leaving earlier fields already
		// set.
		setResourceConfigId((Long) row.get("RESOURCE_CONFIG_ID"));
		setResourceId((Long) row.get("RESOURCE_ID"));
		setIsGlobal((Boolean) row.get("IS_GLOBAL"));
		setSequenceNumber((Integer) row.get("SEQUENCE_NUMBER"));
	}

	/**
	 * Reads values by position, where 0 to 3 are RESOURCE_CONFIG_ID, RESOURCE_ID, IS_GLOBAL and
	 * SEQUENCE_NUMBER. This order must match the column order of the table's EntityRow.
	 */
	public void update(EntityRow unmodifiedEntityRow)throws SQLException{
		if(unmodifiedEntityRow == null){
			return;
		} 
		if(!unmodifiedEntityRow.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// A complete row overwrites all four fields, including with nulls.
		if(unmodifiedEntityRow.allColumnValuesPresent()){
			setResourceConfigId((Long) unmodifiedEntityRow.get(0));
			setResourceId((Long) unmodifiedEntityRow.get(1));
			setIsGlobal((Boolean) unmodifiedEntityRow.get(2));
			setSequenceNumber((Integer) unmodifiedEntityRow.get(3));
		}else{
		// For a partial row, only the positions marked present are copied. Absent columns keep
		// their current values, so a row carrying only position 3 changes only sequenceNumber.
		if(unmodifiedEntityRow.isColumnValuePresent(0)){
			setResourceConfigId((Long) unmodifiedEntityRow.get(0));
		}
		if(unmodifiedEntityRow.isColumnValuePresent(1)){
			setResourceId((Long) unmodifiedEntityRow.get(1));
		}
		if(unmodifiedEntityRow.isColumnValuePresent(2)){
			setIsGlobal((Boolean) unmodifiedEntityRow.get(2));
		}
		if(unmodifiedEntityRow.isColumnValuePresent(3)){
			setSequenceNumber((Integer) unmodifiedEntityRow.get(3));
		}
		}

	}

	public void updateRelations() {
		Service_Version_Resource resourceConfigParamFkentity = null;
	
		// With a null resourceId no lookup is made, and any previously linked bean stays as it
		// was.
		if(this.resourceId != null){
			// If RESOURCE_ID is the referenced table's key, the parent is fetched directly by key;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Service_Version_Resource.isPrimaryKey("RESOURCE_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(resourceId);
				resourceConfigParamFkentity = (Service_Version_Resource) parentDataSet.getEntity("Service_Version_Resource",key);
			}else{
				BeanPredicate resourceConfigParamFkPredicate = Service_Version_Resource.resourceIdEqual(resourceId);
				resourceConfigParamFkentity = (Service_Version_Resource)parentDataSet.getEntity(resourceConfigParamFkPredicate);
			}
		}
		// When no parent is found, resourceIdBean is left unchanged rather than cleared.
		if(resourceConfigParamFkentity != null){
			this.setResourceIdBean(resourceConfigParamFkentity);
			// Records the link in the data set's relation index under the RESOURCE_ID column,
			// alongside setting the bean on this side.
			parentDataSet.updateRelationIndex(resourceConfigParamFkentity,this,"RESOURCE_ID");
		}
	}

	// operation codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object value, int operation){
		// A column or operation with no matching case falls out of its switch; the later column
		// tests cannot match, so the call ends at the final return false. For ordering codes 4 to
		// 7 the value must be a Long here, and for codes 8 and 9 it must be a Collection;
		// otherwise the cast throws.
		if("RESOURCE_CONFIG_ID".equals(columnName)){
			switch(operation){
				case 0: return BeanPredicateUtil.equal(getResourceConfigId(),value);
				case 1: return BeanPredicateUtil.notEqual(getResourceConfigId(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getResourceConfigId(),(Long)value);
				case 5: return BeanPredicateUtil.greaterThan(getResourceConfigId(),(Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getResourceConfigId(),(Long)value);
				case 7: return BeanPredicateUtil.lessThan(getResourceConfigId(),(Long)value);
				case 8: return BeanPredicateUtil.in(getResourceConfigId(),(Collection)value);
				case 9: return BeanPredicateUtil.notIn(getResourceConfigId(),(Collection)value);
			}
		}
		if("RESOURCE_ID".equals(columnName)){
			switch(operation){
				case 0: return BeanPredicateUtil.equal(getResourceId(),value);
				case 1: return BeanPredicateUtil.notEqual(getResourceId(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getResourceId(),(Long)value);
				case 5: return BeanPredicateUtil.greaterThan(getResourceId(),(Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getResourceId(),(Long)value);
				case 7: return BeanPredicateUtil.lessThan(getResourceId(),(Long)value);
				case 8: return BeanPredicateUtil.in(getResourceId(),(Collection)value);
				case 9: return BeanPredicateUtil.notIn(getResourceId(),(Collection)value);
			}
		}
		// IS_GLOBAL supports only codes 0, 1, 8 and 9, so evaluate("IS_GLOBAL", true, 5) returns
		// false.
		if("IS_GLOBAL".equals(columnName)){
			switch(operation){
				case 0: return BeanPredicateUtil.equal(getIsGlobal(),value);
				case 1: return BeanPredicateUtil.notEqual(getIsGlobal(),value);
				case 8: return BeanPredicateUtil.in(getIsGlobal(),(Collection)value);
				case 9: return BeanPredicateUtil.notIn(getIsGlobal(),(Collection)value);
			}
		}
		if("SEQUENCE_NUMBER".equals(columnName)){
			switch(operation){
				case 0: return BeanPredicateUtil.equal(getSequenceNumber(),value);
				case 1: return BeanPredicateUtil.notEqual(getSequenceNumber(),value);
				// Ordering comparisons on SEQUENCE_NUMBER need an Integer value; a Long here
				// throws ClassCastException.
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)value);
				case 5: return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)value);
				case 7: return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)value);
				case 8: return BeanPredicateUtil.in(getSequenceNumber(),(Collection)value);
				case 9: return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection)value);
			}
		}
		return false;
	}

	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Resource_Config_Param)){
			return false;
		}
		Resource_Config_Param passedResource_Config_Param = (Resource_Config_Param) object;
		// Two entities are equal when both ids are null or both are non-null and equal. Two
		// instances with unset ids therefore compare equal whatever their other columns hold.
		boolean isPassedResourceConfigIdNull = passedResource_Config_Param.getResourceConfigId() == null;
		boolean isThisResourceConfigIdNull = this.resourceConfigId == null;
		if(!isPassedResourceConfigIdNull && !isThisResourceConfigIdNull){
			if(!passedResource_Config_Param.getResourceConfigId().equals(this.resourceConfigId)){
				return false;
			}
		}else if(isPassedResourceConfigIdNull != isThisResourceConfigIdNull){
			return false;
		}
		return true;
	}

	public int hashCode(){
		// Computed once from the id as -1 plus the id's hash: an id of 5L hashes to 5, giving 4.
		// The cached value is kept afterwards and is not reset by setResourceConfigId. With a null
		// id the result stays -1 and is recomputed on the next call.
		if(hashCode == -1 && this.resourceConfigId != null){
			hashCode += this.resourceConfigId.hashCode();
		}
		return hashCode;
	}
	public String toString(){
		StringBuilder sb = new StringBuilder();
		String equal="=";
		String comma=",";
		// Produces, for example,
		// Resource_Config_Param={RESOURCE_CONFIG_ID=5,RESOURCE_ID=7,IS_GLOBAL=true,SEQUENCE_NUMBER=null},
		// with null shown for unset columns.
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("RESOURCE_CONFIG_ID");sb.append(equal);sb.append(this.getResourceConfigId());sb.append(comma);
		sb.append("RESOURCE_ID");sb.append(equal);sb.append(this.getResourceId());sb.append(comma);
		sb.append("IS_GLOBAL");sb.append(equal);sb.append(this.getIsGlobal());sb.append(comma);
		sb.append("SEQUENCE_NUMBER");sb.append(equal);sb.append(this.getSequenceNumber());
		sb.append("}");
		return sb.toString();
	}
	public void writeExternal(ObjectOutput out) throws IOException{
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value.
		// Fields go out in the fixed order id, resource id, global flag, sequence number, which
		// readExternal must mirror.
		if(this.resourceConfigId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(resourceConfigId);
		}
		if(this.resourceId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(resourceId);
		}
		if(this.isGlobal == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeBoolean(isGlobal);
		}
		if(this.sequenceNumber == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeInt(sequenceNumber);
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// Any marker other than 'p' means a value follows. A 'p' leaves the field untouched, so it
		// stays null only because deserialization starts from the no-arg constructor.
		if(in.readByte() != 'p' ){
			resourceConfigId = in.readLong();
		}
		if(in.readByte() != 'p' ){
			resourceId = in.readLong();
		}
		if(in.readByte() != 'p' ){
			isGlobal = in.readBoolean();
		}
		if(in.readByte() != 'p' ){
			sequenceNumber = in.readInt();
		}
	}

	//Methods for predicate creation.
	public static BeanPredicate resourceConfigIdEqual(Long resourceConfigId){
		// Each factory passes the table name, column name, value and an operation code in the
		// numbering listed above evaluate; this one uses 0.
		return new BeanPredicate("Resource_Config_Param","RESOURCE_CONFIG_ID",resourceConfigId,0);
	}

	public static BeanPredicate resourceConfigIdGreaterThanOrEqual(Long resourceConfigId){
		return new BeanPredicate("Resource_Config_Param","RESOURCE_CONFIG_ID",resourceConfigId,4);
	}

	public static BeanPredicate resourceConfigIdGreaterThan(Long resourceConfigId){
		return new BeanPredicate("Resource_Config_Param","RESOURCE_CONFIG_ID",resourceConfigId,5);
	}

	/**
	 * The In and NotIn variants pass the whole list as the value, which evaluate later casts to
	 * Collection for codes 8 and 9.
	 */
	public static BeanPredicate resourceConfigIdIn(List<Long> resourceConfigId){
		return new BeanPredicate("Resource_Config_Param","RESOURCE_CONFIG_ID",resourceConfigId,8);
	}

	public static BeanPredicate resourceConfigIdLessThanOrEqual(Long resourceConfigId){
		return new BeanPredicate("Resource_Config_Param","RESOURCE_CONFIG_ID",resourceConfigId,6);
	}

	public static BeanPredicate resourceConfigIdLessThan(Long resourceConfigId){
		return new BeanPredicate("Resource_Config_Param","RESOURCE_CONFIG_ID",resourceConfigId,7);
	}

	public static BeanPredicate resourceConfigIdNotEqual(Long resourceConfigId){
		return new BeanPredicate("Resource_Config_Param","RESOURCE_CONFIG_ID",resourceConfigId,1);
	}

	public static BeanPredicate resourceConfigIdNotIn(List<Long> resourceConfigId){
		return new BeanPredicate("Resource_Config_Param","RESOURCE_CONFIG_ID",resourceConfigId,9);
	}

	public static BeanPredicate resourceIdEqual(Long resourceId){
		return new BeanPredicate("Resource_Config_Param","RESOURCE_ID",resourceId,0);
	}

	public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId){
		return new BeanPredicate("Resource_Config_Param","RESOURCE_ID",resourceId,4);
	}

	public static BeanPredicate resourceIdGreaterThan(Long resourceId){
		return new BeanPredicate("Resource_Config_Param","RESOURCE_ID",resourceId,5);
	}

	public static BeanPredicate resourceIdIn(List<Long> resourceId){
		return new BeanPredicate("Resource_Config_Param","RESOURCE_ID",resourceId,8);
	}

	public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId){
		return new BeanPredicate("Resource_Config_Param","RESOURCE_ID",resourceId,6);
	}

	public static BeanPredicate resourceIdLessThan(Long resourceId){
		return new BeanPredicate("Resource_Config_Param","RESOURCE_ID",resourceId,7);
	}

	public static BeanPredicate resourceIdNotEqual(Long resourceId){
		return new BeanPredicate("Resource_Config_Param","RESOURCE_ID",resourceId,1);
	}

	public static BeanPredicate resourceIdNotIn(List<Long> resourceId){
		return new BeanPredicate("Resource_Config_Param","RESOURCE_ID",resourceId,9);
	}

	/**
	 * IS_GLOBAL has only the equal, in, not-equal and not-in factories, matching the codes
	 * evaluate supports for that column.
	 */
	public static BeanPredicate isGlobalEqual(Boolean isGlobal){
		return new BeanPredicate("Resource_Config_Param","IS_GLOBAL",isGlobal,0);
	}

	public static BeanPredicate isGlobalIn(List<Boolean> isGlobal){
		return new BeanPredicate("Resource_Config_Param","IS_GLOBAL",isGlobal,8);
	}

	public static BeanPredicate isGlobalNotEqual(Boolean isGlobal){
		return new BeanPredicate("Resource_Config_Param","IS_GLOBAL",isGlobal,1);
	}

	public static BeanPredicate isGlobalNotIn(List<Boolean> isGlobal){
		return new BeanPredicate("Resource_Config_Param","IS_GLOBAL",isGlobal,9);
	}

	/**
	 * The SEQUENCE_NUMBER factories take Integer values, in line with the Integer casts evaluate
	 * applies to this column.
	 */
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber){
		return new BeanPredicate("Resource_Config_Param","SEQUENCE_NUMBER",sequenceNumber,0);
	}

	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber){
		return new BeanPredicate("Resource_Config_Param","SEQUENCE_NUMBER",sequenceNumber,4);
	}

	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber){
		return new BeanPredicate("Resource_Config_Param","SEQUENCE_NUMBER",sequenceNumber,5);
	}

	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber){
		return new BeanPredicate("Resource_Config_Param","SEQUENCE_NUMBER",sequenceNumber,8);
	}

	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber){
		return new BeanPredicate("Resource_Config_Param","SEQUENCE_NUMBER",sequenceNumber,6);
	}

	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber){
		return new BeanPredicate("Resource_Config_Param","SEQUENCE_NUMBER",sequenceNumber,7);
	}

	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber){
		return new BeanPredicate("Resource_Config_Param","SEQUENCE_NUMBER",sequenceNumber,1);
	}

	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber){
		return new BeanPredicate("Resource_Config_Param","SEQUENCE_NUMBER",sequenceNumber,9);
	}

	/**
	 * Uses Service_Version_Resource as the base table and this table as the referred one, pairing
	 * RESOURCE_ID with RESOURCE_ID; joinType is passed through unchanged.
	 */
	public static Join getResourceIdJoin(int joinType){
		Join joinForResourceId = null;
		String baseColumnsResourceId[] = {"RESOURCE_ID"};
		String referredColumnsResourceId[] = {"RESOURCE_ID"};
		joinForResourceId = new Join("Service_Version_Resource","Resource_Config_Param",baseColumnsResourceId,referredColumnsResourceId, joinType);
		return joinForResourceId;
	}

	/**
	 * Same column pairing with the two tables swapped, making this table the base; the swapped
	 * column arrays are identical, so only the table order differs.
	 */
	public static Join getReversedResourceIdJoin(int joinType){
		Join joinForResourceId = null;
		String baseColumnsResourceId[] = {"RESOURCE_ID"};
		String referredColumnsResourceId[] = {"RESOURCE_ID"};
		joinForResourceId = new Join("Resource_Config_Param","Service_Version_Resource",referredColumnsResourceId,baseColumnsResourceId, joinType);
		return joinForResourceId;
	}

	/**
	 * A null or empty alias falls back to the plain table name, so passing null for both gives the
	 * same join as the two-argument form.
	 */
	public static Join getResourceIdJoin(int joinType,String baseTableAlias,String referredTableAlias){
		Join joinForResourceId = null;
		String baseColumnsResourceId[] = {"RESOURCE_ID"};
		String referredColumnsResourceId[] = {"RESOURCE_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Service_Version_Resource"): new Table("Service_Version_Resource",baseTableAlias);
		Table referredTable = (referredTableAlias == null || referredTableAlias.isEmpty()) ? new Table("Resource_Config_Param"): new Table("Resource_Config_Param",referredTableAlias);
		joinForResourceId = new Join(baseTable,referredTable,baseColumnsResourceId, referredColumnsResourceId, joinType);
		return joinForResourceId;
	}

	/**
	 * Alias handling matches the forward aliased join, applied with this table as the base and
	 * Service_Version_Resource as the referred table.
	 */
	public static Join getReversedResourceIdJoin(int joinType,String baseTableAlias,String referredTableAlias){
		Join joinForResourceId = null;
		String baseColumnsResourceId[] = {"RESOURCE_ID"};
		String referredColumnsResourceId[] = {"RESOURCE_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Resource_Config_Param"): new Table("Resource_Config_Param",baseTableAlias);
		Table referredTable = (referredTableAlias == null || referredTableAlias.isEmpty()) ? new Table("Service_Version_Resource"): new Table("Service_Version_Resource",referredTableAlias);
		joinForResourceId = new Join(baseTable,referredTable,referredColumnsResourceId, baseColumnsResourceId, joinType);
		return joinForResourceId;
	}

}
