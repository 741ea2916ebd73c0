/*
 * Maps one row of the Local_Dynamic_Config_Param table, a key LOCAL_PARAM_ID plus a
 * DISPLAY_FIELD_ID reference, to an in-memory entity held by an EntityDataSet. Values arrive
 * through the update methods from a persistence Row or an EntityRow, and updateRelations then uses
 * the owning data set to find the referenced entities and record the links. Static helpers build
 * predicates and joins on the two columns, and evaluate tests this instance against the same
 * operator codes those predicates carry. Identity, hashing and the primary-key helpers depend only
 * on LOCAL_PARAM_ID, while externalization writes both ids.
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

public class Local_Dynamic_Config_Param implements Entity,Externalizable {
	
	static final long serialVersionUID = -76152744L;
	
	/**
	 * Cached hash, where -1 means not yet computed; every constructor sets it back to -1.
	 */
	private int hashCode=-1;

	
	/**
	 * Data set this entity belongs to; updateRelations reads it whenever either id is non-null, so
	 * it must be set before that call.
	 */
	private EntityDataSet parentDataSet;

	
	public Local_Dynamic_Config_Param(){hashCode=-1;}

	
	public Local_Dynamic_Config_Param(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}

	
	/**
	 * Copies only the two id values; the resolved beans are not carried over, and the cached hash
	 * starts fresh.
	 */
	public Local_Dynamic_Config_Param(EntityDataSet parentDataSet, Local_Dynamic_Config_Param e){
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.localParamId=e.getLocalParamId();
		this.displayFieldId=e.getDisplayFieldId();
	}

	
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Local_Dynamic_Config_Param(parentDataSet, this);
	}


	public String getTableNameInDataBase(){
		return "Local_Dynamic_Config_Param";
	}

	
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}

	
	/**
	 * Key wraps only localParamId, so it can hold null if the id was never set.
	 */
	public EntityKey getPrimaryKey(){
		return new com.zoho.creator.entitymodel.EntityKey(localParamId);
	}
	
	
	public Row getRowWithPK(){
		Row row=new Row("Local_Dynamic_Config_Param");
		row.set("LOCAL_PARAM_ID",this.localParamId);
		return row;
	}

	
	/**
	 * Uses operator code 0, the same code localParamIdEqual passes, to match this row by its key.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Column LOCAL_PARAM_IDColumn = new Column("Local_Dynamic_Config_Param","LOCAL_PARAM_ID");
		pkCriteria=new Criteria(LOCAL_PARAM_IDColumn,this.localParamId,0);
		return pkCriteria;
	}


	

/**
 * Single-column key list read by isPrimaryKey and handed out by getPKColumnDetails.
 */
private static String[] pkColumns={"LOCAL_PARAM_ID"};

	private Long localParamId;
	private Long displayFieldId;
	private Local_Dynamic_Param_Api_Field localParamIdBean;
	private Service_Version_Resource_Field displayFieldIdBean;


	/**
	 * Returns the shared array itself, so writing into it changes what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every name passed is in pkColumns: "LOCAL_PARAM_ID" gives true, adding
	 * "DISPLAY_FIELD_ID" gives false, and calling with no names gives true because the loop never
	 * runs.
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
	 * An unknown column name returns null, the same result as a known column whose value is null.
	 */
	public Object get(String columnName){
		if("LOCAL_PARAM_ID".equals(columnName)){
			return this.getLocalParamId();
		}
		if("DISPLAY_FIELD_ID".equals(columnName)){
			return this.getDisplayFieldId();
		}
		return null;
	}

	
	public void setLocalParamId(Long localParamId){
		this.localParamId=localParamId;
	}

	public Long getLocalParamId(){
		return this.localParamId;
	}

	
	public void setDisplayFieldId(Long displayFieldId){
		this.displayFieldId=displayFieldId;
	}

	public Long getDisplayFieldId(){
		return this.displayFieldId;
	}

	public void setLocalParamIdBean(Local_Dynamic_Param_Api_Field localParamIdBean){
		this.localParamIdBean=localParamIdBean;
	}

	public Local_Dynamic_Param_Api_Field getLocalParamIdBean(){
		return this.localParamIdBean;
	}
	
	public void setDisplayFieldIdBean(Service_Version_Resource_Field displayFieldIdBean){
		this.displayFieldIdBean=displayFieldIdBean;
	}

	public Service_Version_Resource_Field getDisplayFieldIdBean(){
		return this.displayFieldIdBean;
	}
	
	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches exactly when
	 * localParamIdEqual does.
	 */
	public static Predicate getPKPredicate(Long localParamId){
		return PredicateUtils.allPredicate(new Predicate[]{localParamIdEqual(localParamId)});
	}
	

	/**
	 * A null row is ignored; a row from any other table is refused before any field is touched.
	 * Both columns are always overwritten, so a missing value becomes null, and a non-Long value
	 * throws ClassCastException.
	 */
	public void update(Row row)throws DataAccessException, IllegalArgumentException{
		if(row==null){return;}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setLocalParamId((Long)row.get("LOCAL_PARAM_ID"));
		this.setDisplayFieldId((Long)row.get("DISPLAY_FIELD_ID"));
	}

	/**
	 * Position 0 holds LOCAL_PARAM_ID and position 1 DISPLAY_FIELD_ID. When the row is partial,
	 * only the columns it carries are overwritten and the others keep their current values.
	 */
	public void update(EntityRow row)throws SQLException{
		if(row!=null){
			if(!row.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()){
				this.setLocalParamId((Long)row.get(0));
				this.setDisplayFieldId((Long)row.get(1));
			}
			else{
         		if(row.isColumnValuePresent(0)){
					this.setLocalParamId((Long)row.get(0));
				}
         		if(row.isColumnValuePresent(1)){
					this.setDisplayFieldId((Long)row.get(1));
				}
			}
		}
	}

	/**
	 * Each id is resolved through the parent data set: by key lookup when the referenced class
	 * reports the column as a primary key, otherwise by an equality predicate. When an entity is
	 * found, it is stored as the bean and the link is indexed under this entity's column name.
	 * When nothing is found, the previous bean is left in place.
	 */
	public void updateRelations(){
		Local_Dynamic_Param_Api_Field localDynamicConfigParamFkEntity=null;
		if(localParamId!=null){
			if(Local_Dynamic_Param_Api_Field.isPrimaryKey("LOCAL_PARAM_ID")){
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(localParamId);
				localDynamicConfigParamFkEntity=(Local_Dynamic_Param_Api_Field)this.parentDataSet.getEntity("Local_Dynamic_Param_Api_Field",key);
			}
			else{
				BeanPredicate localDynamicConfigParamFkPredicate=Local_Dynamic_Param_Api_Field.localParamIdEqual(localParamId);
				localDynamicConfigParamFkEntity=(Local_Dynamic_Param_Api_Field)this.parentDataSet.getEntity(localDynamicConfigParamFkPredicate);
			}
		}
		if(localDynamicConfigParamFkEntity!=null){
			this.setLocalParamIdBean(localDynamicConfigParamFkEntity);
			this.parentDataSet.updateRelationIndex(localDynamicConfigParamFkEntity,this,"LOCAL_PARAM_ID");
		}
// Same steps for the display field, matched against FIELD_ID of Service_Version_Resource_Field.
Service_Version_Resource_Field localDynamicConfigParamFk1Entity=null;
		if(displayFieldId!=null){
			if(Service_Version_Resource_Field.isPrimaryKey("FIELD_ID")){
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(displayFieldId);
				localDynamicConfigParamFk1Entity=(Service_Version_Resource_Field)this.parentDataSet.getEntity("Service_Version_Resource_Field",key);
			}
			else{
				BeanPredicate localDynamicConfigParamFk1Predicate=Service_Version_Resource_Field.fieldIdEqual(displayFieldId);
				localDynamicConfigParamFk1Entity=(Service_Version_Resource_Field)this.parentDataSet.getEntity(localDynamicConfigParamFk1Predicate);
			}
		}
		if(localDynamicConfigParamFk1Entity!=null){
			this.setDisplayFieldIdBean(localDynamicConfigParamFk1Entity);
			this.parentDataSet.updateRelationIndex(localDynamicConfigParamFk1Entity,this,"DISPLAY_FIELD_ID");
		}

	}

	/**
	 * Operator codes match the static predicate builders: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code or column name
	 * gives false. Codes 4 to 7 need a Long value and 8 and 9 a Collection, or the cast throws.
	 */
	public boolean evaluate(String columnName, Object value, int operator){
		if("LOCAL_PARAM_ID".equals(columnName)){
			switch(operator){
				 case 0:return BeanPredicateUtil.equal(this.getLocalParamId(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getLocalParamId(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getLocalParamId(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getLocalParamId(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getLocalParamId(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(this.getLocalParamId(),(Long)value);
				case 8:return BeanPredicateUtil.in(this.getLocalParamId(),(Collection<Long>)value);
				case 9:return BeanPredicateUtil.notIn(this.getLocalParamId(),(Collection<Long>)value);
			}
		}
		else if("DISPLAY_FIELD_ID".equals(columnName)){
			switch(operator){
				 case 0:return BeanPredicateUtil.equal(this.getDisplayFieldId(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getDisplayFieldId(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayFieldId(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getDisplayFieldId(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getDisplayFieldId(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(this.getDisplayFieldId(),(Long)value);
				case 8:return BeanPredicateUtil.in(this.getDisplayFieldId(),(Collection<Long>)value);
				case 9:return BeanPredicateUtil.notIn(this.getDisplayFieldId(),(Collection<Long>)value);
			}
		}
		return false;
	}

	
	/**
	 * Equality looks only at localParamId, so rows with different display fields but the same id
	 * are equal, and two entities whose ids are both null are also equal.
	 */
	public boolean equals(Object object){
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		}
		if(!(object instanceof Local_Dynamic_Config_Param)){
			return false;
		}
		Local_Dynamic_Config_Param passedLocal_Dynamic_Config_Param=(Local_Dynamic_Config_Param)object;
		boolean isPassedLocalParamIdNull=passedLocal_Dynamic_Config_Param.getLocalParamId()==null;
		boolean isThisLocalParamIdNull=this.localParamId==null;
		if(!isPassedLocalParamIdNull&&!isThisLocalParamIdNull){
			if(!passedLocal_Dynamic_Config_Param.getLocalParamId().equals(this.localParamId)){
				return false;
			}
		}
		else{
			if(isPassedLocalParamIdNull!=isThisLocalParamIdNull){
				return false;
			}
		}
		return true;
	}

	
	/**
	 * Computed once and kept: an id of 5L gives -1 + 5 = 4. While the id is null the method
	 * returns -1 and leaves the cache unset. An id whose hash is 0 also leaves the field at -1, so
	 * the sum is simply redone on each call with the same result.
	 */
	public int hashCode(){
		if(this.hashCode == -1 && this.localParamId != null){
			this.hashCode += this.localParamId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Example output with id 7 and no display field:
	 * Local_Dynamic_Config_Param={LOCAL_PARAM_ID=7,DISPLAY_FIELD_ID=null}.
	 */
	public String toString() {
		final String equal="=";
		final String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("LOCAL_PARAM_ID");
		sb.append(equal);
		sb.append(this.getLocalParamId());
		sb.append(comma);
		sb.append("DISPLAY_FIELD_ID");
		sb.append(equal);
		sb.append(this.getDisplayFieldId());
		sb.append("}");
		return sb.toString();
	}


	/**
	 * Each id is written as a marker byte, 'p' for null or 's' followed by its eight-byte long. Id
	 * 7 with no display field therefore takes 10 bytes: 's', the long, then 'p'. The parent data
	 * set, the beans and the cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out)throws IOException{
		if(localParamId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.localParamId);
		}
		if(displayFieldId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.displayFieldId);
		}
	}


	/**
	 * Must read in the same order writeExternal wrote. Any marker other than 'p' is taken to be
	 * followed by a long. A null marker leaves the field unchanged, and the parent data set stays
	 * null until it is set.
	 */
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException{
		if(in.readByte()!='p'){
			this.localParamId=in.readLong();
		}
		if(in.readByte()!='p'){
			this.displayFieldId=in.readLong();
		}
	}


	/**
	 * The predicate builders below differ only in column and operator code, using the same codes
	 * that evaluate switches on; the In and NotIn forms take a list in place of a single value.
	 */
	public static BeanPredicate localParamIdEqual(Long localParamId){
		return new BeanPredicate("Local_Dynamic_Config_Param","LOCAL_PARAM_ID",localParamId,0);
	}
	
	public static BeanPredicate localParamIdGreaterThanOrEqual(Long localParamId){
		return new BeanPredicate("Local_Dynamic_Config_Param","LOCAL_PARAM_ID",localParamId,4);
	}
	
	public static BeanPredicate localParamIdGreaterThan(Long localParamId){
		return new BeanPredicate("Local_Dynamic_Config_Param","LOCAL_PARAM_ID",localParamId,5);
	}
	
	public static BeanPredicate localParamIdIn(List<Long> localParamId){
		return new BeanPredicate("Local_Dynamic_Config_Param","LOCAL_PARAM_ID",localParamId,8);
	}
	
	public static BeanPredicate localParamIdLessThanOrEqual(Long localParamId){
		return new BeanPredicate("Local_Dynamic_Config_Param","LOCAL_PARAM_ID",localParamId,6);
	}
	
	public static BeanPredicate localParamIdLessThan(Long localParamId){
		return new BeanPredicate("Local_Dynamic_Config_Param","LOCAL_PARAM_ID",localParamId,7);
	}
	
	public static BeanPredicate localParamIdNotEqual(Long localParamId){
		return new BeanPredicate("Local_Dynamic_Config_Param","LOCAL_PARAM_ID",localParamId,1);
	}
	
	public static BeanPredicate localParamIdNotIn(List<Long> localParamId){
		return new BeanPredicate("Local_Dynamic_Config_Param","LOCAL_PARAM_ID",localParamId,9);
	}
	
	public static BeanPredicate displayFieldIdEqual(Long displayFieldId){
		return new BeanPredicate("Local_Dynamic_Config_Param","DISPLAY_FIELD_ID",displayFieldId,0);
	}
	
	public static BeanPredicate displayFieldIdGreaterThanOrEqual(Long displayFieldId){
		return new BeanPredicate("Local_Dynamic_Config_Param","DISPLAY_FIELD_ID",displayFieldId,4);
	}
	
	public static BeanPredicate displayFieldIdGreaterThan(Long displayFieldId){
		return new BeanPredicate("Local_Dynamic_Config_Param","DISPLAY_FIELD_ID",displayFieldId,5);
	}
	
	public static BeanPredicate displayFieldIdIn(List<Long> displayFieldId){
		return new BeanPredicate("Local_Dynamic_Config_Param","DISPLAY_FIELD_ID",displayFieldId,8);
	}
	
	public static BeanPredicate displayFieldIdLessThanOrEqual(Long displayFieldId){
		return new BeanPredicate("Local_Dynamic_Config_Param","DISPLAY_FIELD_ID",displayFieldId,6);
	}
	
	public static BeanPredicate displayFieldIdLessThan(Long displayFieldId){
		return new BeanPredicate("Local_Dynamic_Config_Param","DISPLAY_FIELD_ID",displayFieldId,7);
	}
	
	public static BeanPredicate displayFieldIdNotEqual(Long displayFieldId){
		return new BeanPredicate("Local_Dynamic_Config_Param","DISPLAY_FIELD_ID",displayFieldId,1);
	}
	
	public static BeanPredicate displayFieldIdNotIn(List<Long> displayFieldId){
		return new BeanPredicate("Local_Dynamic_Config_Param","DISPLAY_FIELD_ID",displayFieldId,9);
	}
	
	/**
	 * The referenced table is the join's base and this table the referencing side, with
	 * LOCAL_PARAM_ID on both sides; the reversed form swaps the two tables.
	 */
	public static Join getLocalParamIdJoin(int joinType){
		String[] baseColumns={"LOCAL_PARAM_ID"};
		String[] refColumns={"LOCAL_PARAM_ID"};
		return new Join("Local_Dynamic_Param_Api_Field","Local_Dynamic_Config_Param",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedLocalParamIdJoin(int joinType){
		String[] refColumns={"LOCAL_PARAM_ID"};
		String[] baseColumns={"LOCAL_PARAM_ID"};
		return new Join("Local_Dynamic_Config_Param","Local_Dynamic_Param_Api_Field",baseColumns,refColumns,joinType);
	}
	
	/**
	 * A null or empty alias falls back to the plain table name, so either alias may be omitted.
	 */
	public static Join getLocalParamIdJoin(int joinType, String baseTableAlias , String refTableAlias){
		 String[] baseColumns={"LOCAL_PARAM_ID"};
		 String[] refColumns={"LOCAL_PARAM_ID"};
		 Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty())?new Table("Local_Dynamic_Param_Api_Field",baseTableAlias):new Table("Local_Dynamic_Param_Api_Field");
		 Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty())?new Table("Local_Dynamic_Config_Param",refTableAlias):new Table("Local_Dynamic_Config_Param");
		 return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedLocalParamIdJoin(int joinType, String baseTableAlias , String refTableAlias){
		 String[] refColumns={"LOCAL_PARAM_ID"};
		 String[] baseColumns={"LOCAL_PARAM_ID"};
		 Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty())?new Table("Local_Dynamic_Param_Api_Field",refTableAlias):new Table("Local_Dynamic_Param_Api_Field");
		 Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty())?new Table("Local_Dynamic_Config_Param",baseTableAlias):new Table("Local_Dynamic_Config_Param");
		 return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Joins Service_Version_Resource_Field.FIELD_ID to this table's DISPLAY_FIELD_ID, so the two
	 * column lists differ here, unlike the LOCAL_PARAM_ID join.
	 */
	public static Join getDisplayFieldIdJoin(int joinType){
		String[] baseColumns={"FIELD_ID"};
		String[] refColumns={"DISPLAY_FIELD_ID"};
		return new Join("Service_Version_Resource_Field","Local_Dynamic_Config_Param",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Swaps base and referenced tables, so DISPLAY_FIELD_ID becomes the base column and FIELD_ID
	 * the referenced column.
	 */
	public static Join getReversedDisplayFieldIdJoin(int joinType){
		String[] refColumns={"FIELD_ID"};
		String[] baseColumns={"DISPLAY_FIELD_ID"};
		return new Join("Local_Dynamic_Config_Param","Service_Version_Resource_Field",baseColumns,refColumns,joinType);
	}
	
	public static Join getDisplayFieldIdJoin(int joinType, String baseTableAlias , String refTableAlias){
		 String[] baseColumns={"FIELD_ID"};
		 String[] refColumns={"DISPLAY_FIELD_ID"};
		 Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty())?new Table("Service_Version_Resource_Field",baseTableAlias):new Table("Service_Version_Resource_Field");
		 Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty())?new Table("Local_Dynamic_Config_Param",refTableAlias):new Table("Local_Dynamic_Config_Param");
		 return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * The alias rule matches the forward join, but each alias follows its role: baseTableAlias
	 * names this table and refTableAlias names Service_Version_Resource_Field.
	 */
	public static Join getReversedDisplayFieldIdJoin(int joinType, String baseTableAlias , String refTableAlias){
		 String[] refColumns={"FIELD_ID"};
		 String[] baseColumns={"DISPLAY_FIELD_ID"};
		 Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty())?new Table("Service_Version_Resource_Field",refTableAlias):new Table("Service_Version_Resource_Field");
		 Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty())?new Table("Local_Dynamic_Config_Param",baseTableAlias):new Table("Local_Dynamic_Config_Param");
		 return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
