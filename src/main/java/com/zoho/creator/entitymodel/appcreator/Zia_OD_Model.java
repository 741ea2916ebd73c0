/*
 * Entity bean for one row of the Zia_OD_Model table, handling a single column, ZIA_OD_MODEL_ID,
 * which is both its primary key and the link to Zia_Model's ZIA_MODEL_ID. Values arrive through
 * either update method. updateRelations then resolves the matching Zia_Model in the parent dataset
 * and records the link there. evaluate and the static BeanPredicate factories share the operator
 * codes 0, 1 and 4 to 9 for in-memory filtering. The Join builders connect the two tables in
 * queries, and writeExternal/readExternal carry only the id.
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

public class Zia_OD_Model implements Entity, Externalizable  {

	static final long serialVersionUID = 1105896512L; 
	
	/**
	 * Cached hash where -1 means not yet computed; hashCode() fills it from the id present at its
	 * first call.
	 */
	private int hashCode=-1;
	
	private EntityDataSet parentDataSet;

	public Zia_OD_Model() {
		this.hashCode=-1;
	}

	public Zia_OD_Model(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}

	/**
	 * Copies only the id; the linked Zia_Model bean is left null until updateRelations runs
	 * against the new dataset.
	 */
	public Zia_OD_Model(EntityDataSet parentDataSet,Zia_OD_Model source){
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.ziaOdModelId=source.getZiaOdModelId();
	}
	
	/**
	 * Map key that compares by id alone, with the hash computed once since the id is final.
	 */
	public static class ZiaODModelEntityKey implements Entity.EntityKey {

		private final int hashCode;
		private final long ziaOdModelId;

		public ZiaODModelEntityKey(long ziaOdModelId) {
			this.ziaOdModelId = ziaOdModelId;
			// Long.hashCode folds the high 32 bits into the low ones, so small ids such as 7 hash
			// to 7.
			this.hashCode = Long.hashCode(ziaOdModelId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object)
				return true;
			if (object == null || getClass() != object.getClass())
				return false;
			ZiaODModelEntityKey passedEntityKey = (ZiaODModelEntityKey) object;
			if (this.ziaOdModelId != passedEntityKey.ziaOdModelId)
				return false;
			
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			return "[" + ziaOdModelId + "]";
		}
		
	}
	
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Zia_OD_Model(parentDataSet,this);
	}
	
	public String getTableNameInDataBase() {
		return "Zia_OD_Model";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// Needs a non-null id, because unboxing into the key's long parameter throws
		// NullPointerException on null.
		return new ZiaODModelEntityKey(this.ziaOdModelId);
	}

	@Override
	public Row getRowWithPK() {
		Row row=new Row("Zia_OD_Model");
		row.set("ZIA_OD_MODEL_ID", this.ziaOdModelId);
		return row;
	}
  	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Column ZIA_OD_MODEL_IDColumn=new Column("Zia_OD_Model", "ZIA_OD_MODEL_ID");
		// Operator 0 is the same code that evaluate and ziaOdModelIdEqual treat as equality.
		pkCriteria=new Criteria(ZIA_OD_MODEL_IDColumn, this.ziaOdModelId, 0);
		return pkCriteria;
	}

	private static String[] pkColumns={"ZIA_OD_MODEL_ID"};

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True only when every given name is a primary-key column; with no arguments the loop never
	 * runs and the result is true. For example ("ZIA_OD_MODEL_ID") gives true, but adding any
	 * other name gives false.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	/* get method */
	public Object get(String columnName){
		// Any other column name, including null, yields null, the same as an unset id.
		if("ZIA_OD_MODEL_ID".equals(columnName)){return this.getZiaOdModelId();}
		return null;
	}

	private Long ziaOdModelId;
	/**
	 * Filled by updateRelations when a Zia_Model with the same id exists in the parent dataset.
	 */
	private Zia_Model ziaOdModelIdBean;

	/*setters*/
	public void setZiaOdModelId(Long ziaOdModelId){
		this.ziaOdModelId=ziaOdModelId;
	}
	
	/*getters*/
	public Long getZiaOdModelId(){
		return this.ziaOdModelId;
	}

	public void setZiaOdModelIdBean(Zia_Model ziaOdModelIdBean){
		this.ziaOdModelIdBean=ziaOdModelIdBean;
	}

	public Zia_Model getZiaOdModelIdBean(){
		return this.ziaOdModelIdBean;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public static Predicate getPKPredicate(Long ziaOdModelId){
		// Wraps the single equality predicate so the key is tested the same way as a multi-column
		// key would be.
		return PredicateUtils.allPredicate(new Predicate[]{ziaOdModelIdEqual(ziaOdModelId)});
	}

	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row==null){return;}
		// A null row is ignored. A row from another table is rejected before any field changes,
		// and the stored value must be a Long or the cast fails.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){throw new IllegalArgumentException("Tablenames do not match");}
		this.setZiaOdModelId((Long) row.get("ZIA_OD_MODEL_ID"));
	}

	public void update(EntityRow row) throws SQLException {
		if(row==null){return;}
		if(!row.getTableName().equals(this.getTableNameInDataBase())){throw new IllegalArgumentException("Table names do not match");}
		// Index 0 holds ZIA_OD_MODEL_ID. When only some values are present, the id is set only if
		// its value is there, so an absent column never overwrites the current id.
		if(row.allColumnValuesPresent()){
			this.setZiaOdModelId((Long) row.get(0));
		}else{
			if(row.isColumnValuePresent(0)){
				this.setZiaOdModelId((Long) row.get(0));
			}
		}
	}

	/**
	 * Needs parentDataSet set whenever the id is non-null. If no Zia_Model matches, the existing
	 * bean link is kept rather than cleared.
	 */
	public void updateRelations() {
		Zia_Model ziaOdModelFk1Entity=null;
		if(this.ziaOdModelId!=null){
			// A direct key lookup is used when ZIA_MODEL_ID is Zia_Model's primary key; otherwise
			// the dataset is searched with an equality predicate.
			if(Zia_Model.isPrimaryKey("ZIA_MODEL_ID")){
				Zia_Model.ZiaModelEntityKey key=new Zia_Model.ZiaModelEntityKey(this.ziaOdModelId);
				ziaOdModelFk1Entity=(Zia_Model) this.parentDataSet.getEntity("Zia_Model", key);
			}else{
				BeanPredicate ziaOdModelFk1Predicate=Zia_Model.ziaModelIdEqual(this.ziaOdModelId);
				ziaOdModelFk1Entity=(Zia_Model) this.parentDataSet.getEntity(ziaOdModelFk1Predicate);
			}
		}
		if(ziaOdModelFk1Entity!=null){
			this.setZiaOdModelIdBean(ziaOdModelFk1Entity);
			// Registers the link under this column so the dataset can find this row from its
			// Zia_Model.
			this.parentDataSet.updateRelationIndex(ziaOdModelFk1Entity, this, "ZIA_OD_MODEL_ID");
		}
	}

	/**
	 * Returns false for any other column and for codes 2, 3 or unknown codes. Range operators cast
	 * value to Long, and in/notIn cast it to Collection, so other types throw ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int relationalOperator) {

		if("ZIA_OD_MODEL_ID".equals(columnName)){
			switch (relationalOperator) {
				case 0:
					return BeanPredicateUtil.equal(this.getZiaOdModelId(), value);
				case 1:
					return BeanPredicateUtil.notEqual((Long)this.getZiaOdModelId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZiaOdModelId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getZiaOdModelId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZiaOdModelId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getZiaOdModelId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getZiaOdModelId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn((Long)this.getZiaOdModelId(), (Collection) value);
				default :
					break;
			}
		}
		return false;
	}

	/**
	 * Two beans are equal when their ids are equal or both null; the parent dataset and the linked
	 * bean are ignored.
	 */
	public boolean equals(Object object){
		if(object==null){return false;}
		if(this==object){return true;}
		if(!(object instanceof Zia_OD_Model)){return false;}
		Zia_OD_Model passedZia_OD_Model=(Zia_OD_Model) object;
		boolean isPassedZiaOdModelIdNull = (passedZia_OD_Model.getZiaOdModelId() == null);
		boolean isThisZiaOdModelIdNull = (this.ziaOdModelId== null);
		if(!isPassedZiaOdModelIdNull && !isThisZiaOdModelIdNull){
			if(!passedZia_OD_Model.getZiaOdModelId().equals(this.ziaOdModelId)){return false;}
		}else if(isPassedZiaOdModelIdNull != isThisZiaOdModelIdNull){
			return false;
		}
		return true;
	}

	public int hashCode(){
		if(this.hashCode==-1){
			// The sum starts from the -1 sentinel, so id 5 gives 4. A null id leaves -1, so the
			// check repeats on every call.
			if(this.ziaOdModelId!=null){hashCode+=this.ziaOdModelId.hashCode();}
		}
		return this.hashCode;
	}

	public String toString(){
		// Produces, for example, Zia_OD_Model={ZIA_OD_MODEL_ID=42}.
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());sb.append(equal);sb.append("{");
		sb.append("ZIA_OD_MODEL_ID");sb.append(equal);sb.append(this.getZiaOdModelId());
		sb.append("}");
		return sb.toString();
	}

	// A leading marker byte: 112 for a null id, 115 when the id follows
	public void writeExternal(ObjectOutput out) throws IOException {
		if(this.ziaOdModelId==null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(this.ziaOdModelId);
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{

		// Any marker other than 112 is read as the id being present. On serialization the public
		// no-arg constructor runs first, so hashCode restarts at -1 and parentDataSet stays null.
		if(!(in.readByte()==112)){
			this.ziaOdModelId= (Long) in.readLong();
		}

	}

	/**
	 * Each factory passes the operator code that evaluate dispatches on: 0 equal, 1 notEqual, 4
	 * greaterThanOrEqual, 5 greaterThan, 6 lessThanOrEqual, 7 lessThan, 8 in, 9 notIn.
	 */
	public static BeanPredicate ziaOdModelIdEqual(Long ziaOdModelId){
		return new BeanPredicate("Zia_OD_Model","ZIA_OD_MODEL_ID",ziaOdModelId,0);
	}

	public static BeanPredicate ziaOdModelIdGreaterThanOrEqual(Long ziaOdModelId){
		return new BeanPredicate("Zia_OD_Model","ZIA_OD_MODEL_ID",ziaOdModelId,4);
	}

	public static BeanPredicate ziaOdModelIdGreaterThan(Long ziaOdModelId){
		return new BeanPredicate("Zia_OD_Model","ZIA_OD_MODEL_ID",ziaOdModelId,5);
	}

  	public static BeanPredicate ziaOdModelIdIn(List<Long> ziaOdModelId){
		return new BeanPredicate("Zia_OD_Model","ZIA_OD_MODEL_ID",ziaOdModelId,8);
	}

	public static BeanPredicate ziaOdModelIdLessThanOrEqual(Long ziaOdModelId){
		return new BeanPredicate("Zia_OD_Model","ZIA_OD_MODEL_ID",ziaOdModelId,6);
	}

	public static BeanPredicate ziaOdModelIdLessThan(Long ziaOdModelId){
		return new BeanPredicate("Zia_OD_Model","ZIA_OD_MODEL_ID",ziaOdModelId,7);
	}

	public static BeanPredicate ziaOdModelIdNotEqual(Long ziaOdModelId){
		return new BeanPredicate("Zia_OD_Model","ZIA_OD_MODEL_ID",ziaOdModelId,1);
	}

	public static BeanPredicate ziaOdModelIdNotIn(List<Long> ziaOdModelId){
		return new BeanPredicate("Zia_OD_Model","ZIA_OD_MODEL_ID",ziaOdModelId,9);
	}

	/**
	 * Zia_Model is the base table, and its ZIA_MODEL_ID is matched against this table's
	 * ZIA_OD_MODEL_ID.
	 */
	public static Join getZiaOdModelIdJoin(int joinType){
		String[] baseColumns={"ZIA_MODEL_ID"};
		String[] refColumns={"ZIA_OD_MODEL_ID"};
		Join ZiaOdModelId_Join=new Join("Zia_Model","Zia_OD_Model",baseColumns,refColumns,joinType);
		return ZiaOdModelId_Join;
	}
	
	/**
	 * Same column pairing as the forward join, but this table becomes the base and Zia_Model the
	 * referenced side.
	 */
	public static Join getReversedZiaOdModelIdJoin(int joinType){
		String[] refColumns={"ZIA_MODEL_ID"};
		String[] baseColumns={"ZIA_OD_MODEL_ID"};
		Join ZiaOdModelId_Join=new Join("Zia_OD_Model","Zia_Model",baseColumns,refColumns,joinType);
		return ZiaOdModelId_Join;
	}

	public static Join getZiaOdModelIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"ZIA_MODEL_ID"};
		String[] refColumns={"ZIA_OD_MODEL_ID"};
		// A null or empty alias falls back to the bare table name, so callers can alias just one
		// side.
		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Zia_Model"):new Table("Zia_Model",baseTableAlias);
		Table refTable=(refTableAlias==null || refTableAlias.isEmpty())?new Table("Zia_OD_Model"):new Table("Zia_OD_Model",refTableAlias);
		Join ZiaOdModelId_Join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return ZiaOdModelId_Join;
	}

	public static Join getReversedZiaOdModelIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"ZIA_MODEL_ID"};
		String[] baseColumns={"ZIA_OD_MODEL_ID"};
		// The aliases are tied to their roles: baseTableAlias names Zia_OD_Model here, while in
		// the forward join it names Zia_Model.
		Table refTable=(refTableAlias==null || refTableAlias.isEmpty())?new Table("Zia_Model"):new Table("Zia_Model",refTableAlias);
		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Zia_OD_Model"):new Table("Zia_OD_Model",baseTableAlias);
		Join ZiaOdModelId_Join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return ZiaOdModelId_Join;
	}
}
