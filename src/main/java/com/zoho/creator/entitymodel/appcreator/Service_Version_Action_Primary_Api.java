/*
 * Holds one row of the Service_Version_Action_Primary_Api table, which has the columns ACTION_ID
 * and API_ID, as an in-memory entity whose identity is ACTION_ID alone. Values come in through the
 * setters or through the two update methods, which read database or entity rows. updateRelations
 * then resolves both ids into the referenced Integration_Service_Action and Service_Version_Api
 * entities through the shared parent data set. evaluate and the static BeanPredicate factories
 * share one set of operator codes for filtering. The Externalizable methods and the static Join
 * builders cover serialization and query building.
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

public class Service_Version_Action_Primary_Api implements Entity, Externalizable {

	/**
	 * Serialized form is fully defined by writeExternal/readExternal below, so this id and those
	 * two methods must change together.
	 */
	static final long serialVersionUID = 955475705L;

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy constructor carries over only the two ids, so the copy's relation beans stay
		// null until updateRelations runs against the new data set.
		return new Service_Version_Action_Primary_Api(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Service_Version_Action_Primary_Api";
	}

	/**
	 * Lazily cached hash where -1 means not yet computed; setActionId does not reset it, so the
	 * cached value reflects whatever actionId held at the first hashCode call.
	 */
	private int hashCode=-1;

	/**
	 * updateRelations reads this data set whenever either id is non-null, so it must be set, by
	 * constructor or setter, before relations are resolved.
	 */
	private EntityDataSet parentDataSet;

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
	}

	@Override
	public Entity.EntityKey getPrimaryKey() {
		// Unboxes actionId into the key's long parameter, so calling this while actionId is null
		// throws NullPointerException.
		return new com.zoho.creator.entitymodel.appcreator.Service_Version_Action_Primary_Api.ServiceVersionActionPrimaryApiEntityKey(actionId);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("Service_Version_Action_Primary_Api");
		row.set("ACTION_ID", (Long)actionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column ACTION_IDColumn = new Column("Service_Version_Action_Primary_Api","ACTION_ID");
		// Operator 0 is equality, matching the operator codes listed above evaluate, so the
		// criteria is ACTION_ID = this.actionId.
		pkCriteria = new Criteria(ACTION_IDColumn , (Long)this.actionId,0);
		return pkCriteria;
	}

	/**
	 * ACTION_ID is the only key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {"ACTION_ID"};

	private Long actionId;

	private Long apiId;

	/**
	 * Both relation beans are filled only by updateRelations; update and the copy constructor
	 * leave them untouched.
	 */
	private Integration_Service_Action actionIdBean;

	private Service_Version_Api apiIdBean;

	public Service_Version_Action_Primary_Api(){
		hashCode=-1;
	}

	public Service_Version_Action_Primary_Api(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	public Service_Version_Action_Primary_Api(EntityDataSet parentDataSet, com.zoho.creator.entitymodel.appcreator.Service_Version_Action_Primary_Api e){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.actionId = e.getActionId();
		this.apiId = e.getApiId();
	}


	/**
	 * Hashable key for looking entities up in a data set; equality and hash depend only on the
	 * primitive actionId, so keys built from equal ids are interchangeable.
	 */
	public static class ServiceVersionActionPrimaryApiEntityKey implements Entity.EntityKey {

		private final int hashCode;

		public ServiceVersionActionPrimaryApiEntityKey(long actionId){
			this.actionId = actionId;
			// Long.hashCode folds the high 32 bits into the low 32 by XOR; for actionId 5 the hash
			// is 5.
			hashCode=Long.hashCode(actionId);
		}

		private final long actionId;

		@Override
		public boolean equals(Object object) {
			if (this == object){
				return true;
			}

			if (object == null || getClass() != object.getClass()){
				return false;
			}

			ServiceVersionActionPrimaryApiEntityKey passedEntityKey = (ServiceVersionActionPrimaryApiEntityKey)object;

			if (this.actionId!=passedEntityKey.actionId ){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode(){
			return this.hashCode;
		}

		@Override
		public String toString(){
			return "["+this.actionId+"]";
		}

	}


	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True only when every name given is a key column, e.g. ("ACTION_ID") is true but
	 * ("ACTION_ID","API_ID") is false; an empty argument list returns true because the loop never
	 * runs.
	 */
	public static boolean isPrimaryKey( String ...keys){
		for (int i =0;i<keys.length;i++){
			if (!ArrayUtils.contains(pkColumns,keys[i]))
			return false;
		}
		return true;
	}

	@Override
	public Object get(String columnName){
		// Unknown column names return null, which callers cannot tell apart from a known column
		// whose value is null.
		if("ACTION_ID".equals(columnName)){
			return getActionId();
		}
		if("API_ID".equals(columnName)){
			return getApiId();
		}
		return null;
	}

	public void setActionId(Long actionId){
		this.actionId=actionId;
	}

	public Long getActionId(){
		return actionId;
	}

	public void setApiId(Long apiId){
		this.apiId=apiId;
	}

	public Long getApiId(){
		return apiId;
	}

	public void setActionIdBean(Integration_Service_Action actionIdBean){
		this.actionIdBean=actionIdBean;
	}

	public Integration_Service_Action getActionIdBean(){
		return actionIdBean;
	}

	public void setApiIdBean(Service_Version_Api apiIdBean){
		this.apiIdBean=apiIdBean;
	}

	public Service_Version_Api getApiIdBean(){
		return apiIdBean;
	}

	public static Predicate getPKPredicate(Long actionId){
		// Wraps the single key-column predicate in an all-of predicate, so the result matches only
		// when ACTION_ID equals the given value.
		return PredicateUtils.allPredicate(new Predicate[] {actionIdEqual(actionId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row==null){
			return;
		}
		// A null row is ignored, but a row from another table is rejected before any field
		// changes; each value is cast to Long, so a non-Long column value throws
		// ClassCastException.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setActionId((Long)row.get("ACTION_ID"));
		this.setApiId((Long)row.get("API_ID"));
	}

	@Override
	public void update(EntityRow row)throws SQLException {
		if(row!=null){
			if(!row.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// Entity rows are positional: index 0 is ACTION_ID and 1 is API_ID. When only some
			// columns are present, each missing column keeps its current value rather than being
			// set to null.
			if(row.allColumnValuesPresent()){
				this.setActionId((Long)row.get(0));
				this.setApiId((Long)row.get(1));
			}
			else{
				if(row.isColumnValuePresent(0)){
					this.setActionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					this.setApiId((Long)row.get(1));
				}
			}
		}
	}

	@Override
	public void updateRelations(){

		// Resolves ACTION_ID to its Integration_Service_Action. The code looks it up by key when
		// that class reports SERVICE_ACTION_ID as its primary key, and otherwise by a predicate on
		// that column. If nothing is found, the existing bean is left as it is rather than
		// cleared.
		Integration_Service_Action serviceVersionActionPrimaryApiFkEntity = null;

		if(actionId!=null ){
			if(Integration_Service_Action.isPrimaryKey("SERVICE_ACTION_ID")){
				com.zoho.creator.entitymodel.appcreator.Integration_Service_Action.IntegrationServiceActionEntityKey key = new com.zoho.creator.entitymodel.appcreator.Integration_Service_Action.IntegrationServiceActionEntityKey(this.actionId);
				serviceVersionActionPrimaryApiFkEntity = (Integration_Service_Action) parentDataSet.getEntity("Integration_Service_Action",key);
			}
			else{
				BeanPredicate serviceVersionActionPrimaryApiFkPredicate = com.zoho.creator.entitymodel.appcreator.Integration_Service_Action.serviceActionIdEqual(this.actionId);
				serviceVersionActionPrimaryApiFkEntity = (Integration_Service_Action) parentDataSet.getEntity(serviceVersionActionPrimaryApiFkPredicate);
			}
		}
		if(serviceVersionActionPrimaryApiFkEntity!=null){

			this.setActionIdBean(serviceVersionActionPrimaryApiFkEntity);

			// Records the link in the data set's relation index under the local column name, so
			// lookups from the referenced entity back to this one can find it.
			parentDataSet.updateRelationIndex(serviceVersionActionPrimaryApiFkEntity,this,"ACTION_ID");
		}

		// Same resolution as above for API_ID against Service_Version_Api, where the matching
		// column is also named API_ID.
		Service_Version_Api serviceVersionActionPrimaryApiFk1Entity = null;

		if(apiId!=null ){
			if(Service_Version_Api.isPrimaryKey("API_ID")){
				com.zoho.creator.entitymodel.appcreator.Service_Version_Api.ServiceVersionApiEntityKey key = new com.zoho.creator.entitymodel.appcreator.Service_Version_Api.ServiceVersionApiEntityKey(this.apiId);
				serviceVersionActionPrimaryApiFk1Entity = (Service_Version_Api) parentDataSet.getEntity("Service_Version_Api",key);
			}
			else{
				BeanPredicate serviceVersionActionPrimaryApiFk1Predicate = com.zoho.creator.entitymodel.appcreator.Service_Version_Api.apiIdEqual(this.apiId);
				serviceVersionActionPrimaryApiFk1Entity = (Service_Version_Api) parentDataSet.getEntity(serviceVersionActionPrimaryApiFk1Predicate);
			}
		}
		if(serviceVersionActionPrimaryApiFk1Entity!=null){

			this.setApiIdBean(serviceVersionActionPrimaryApiFk1Entity);

			parentDataSet.updateRelationIndex(serviceVersionActionPrimaryApiFk1Entity,this,"API_ID");
		}

	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	@Override
	public boolean evaluate(String columnName,Object value,int operator ){
		// Both columns share one dispatch. Codes 2 and 3, any other unlisted code and unknown
		// column names all fall through to false. Range codes cast value to Long and codes 8/9
		// cast it to Collection, so a wrong value type throws ClassCastException.
		if("ACTION_ID".equals(columnName)){
			switch(operator){
				case 0:{
					return BeanPredicateUtil.equal(this.getActionId(), value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getActionId(), value);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getActionId(), (Long) value);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getActionId(), (Long) value);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getActionId(), (Long) value);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getActionId(), (Long) value);
				}
				case 8:{
					return BeanPredicateUtil.in(this.getActionId(),(Collection) value);
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getActionId(),(Collection) value);
				}
			}
		}
		else if("API_ID".equals(columnName)){
			// Mirrors the ACTION_ID branch case by case, reading getApiId instead.
			switch(operator){
				case 0:{
					return BeanPredicateUtil.equal(this.getApiId(), value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getApiId(), value);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(this.getApiId(), (Long) value);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(this.getApiId(), (Long) value);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(this.getApiId(), (Long) value);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(this.getApiId(), (Long) value);
				}
				case 8:{
					return BeanPredicateUtil.in(this.getApiId(),(Collection) value);
				}
				case 9:{
					return BeanPredicateUtil.notIn(this.getApiId(),(Collection) value);
				}
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object){
		// Only actionId is compared, and apiId is ignored. Two entities whose actionId is null are
		// equal, and instanceof lets subclasses compare equal too.
		if(object==null){
			return false;
		}
		if (this == object){
			return true;
		}
		if (!(object instanceof Service_Version_Action_Primary_Api)) {
			return false;
		}

		Service_Version_Action_Primary_Api passedService_Version_Action_Primary_Api = (Service_Version_Action_Primary_Api) object;

		boolean isPassedActionIdNull = passedService_Version_Action_Primary_Api.getActionId() == null;
		boolean isThisActionIdNull = actionId == null;

		// Both ids present: compare with Long.equals. One null and one present: unequal. Both
		// null: falls through to true.
		if(isPassedActionIdNull == false && isThisActionIdNull == false) {

			if((passedService_Version_Action_Primary_Api.getActionId().equals(this.actionId)) == false) {
				return false;
			}
		}
		else if(isPassedActionIdNull != isThisActionIdNull) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode(){
		// Computed once while actionId is set: -1 plus actionId's hash, e.g. actionId 5 gives -1 +
		// 5 = 4. With actionId null the field stays -1 and -1 is returned on every call.
		if (hashCode == -1 ){
			if(actionId!=null){
				hashCode = hashCode + actionId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString(){
		// Produces e.g. Service_Version_Action_Primary_Api={ACTION_ID=7,API_ID=null}, since
		// StringBuilder prints null references as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ACTION_ID");
		sb.append(equal);
		sb.append(getActionId());
		sb.append(comma);
		sb.append("API_ID");
		sb.append(equal);
		sb.append(getApiId());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		// Each field is written as a marker byte, 'p' for null or 's' for present, followed by an
		// 8-byte long only when present. So actionId 7 with apiId null writes 's', then 7, then
		// 'p', 10 bytes in all. The field order must match readExternal.
		if(actionId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(actionId);
		}
		if(apiId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(apiId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// Any marker other than 'p' is taken as present. Absent fields are not assigned and keep
		// the values they already hold. The parent data set and relation beans are not part of the
		// stream and stay unset after reading.
		if(in.readByte()!='p'){
			actionId=in.readLong();
		}
		if(in.readByte()!='p'){
			apiId=in.readLong();
		}
	}

	/**
	 * Each factory builds a predicate on this table's column using the same operator codes
	 * evaluate switches on, here 0 for equal.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate actionIdEqual(Long actionId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Action_Primary_Api","ACTION_ID",actionId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate actionIdGreaterThanOrEqual(Long actionId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Action_Primary_Api","ACTION_ID",actionId,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate actionIdGreaterThan(Long actionId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Action_Primary_Api","ACTION_ID",actionId,5);
	}

	/**
	 * The in and not-in factories (codes 8 and 9) take a list, which evaluate later treats as a
	 * Collection.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate actionIdIn(List<Long> actionId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Action_Primary_Api","ACTION_ID",actionId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate actionIdLessThanOrEqual(Long actionId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Action_Primary_Api","ACTION_ID",actionId,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate actionIdLessThan(Long actionId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Action_Primary_Api","ACTION_ID",actionId,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate actionIdNotEqual(Long actionId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Action_Primary_Api","ACTION_ID",actionId,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate actionIdNotIn(List<Long> actionId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Action_Primary_Api","ACTION_ID",actionId,9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate apiIdEqual(Long apiId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Action_Primary_Api","API_ID",apiId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate apiIdGreaterThanOrEqual(Long apiId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Action_Primary_Api","API_ID",apiId,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate apiIdGreaterThan(Long apiId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Action_Primary_Api","API_ID",apiId,5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate apiIdIn(List<Long> apiId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Action_Primary_Api","API_ID",apiId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate apiIdLessThanOrEqual(Long apiId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Action_Primary_Api","API_ID",apiId,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate apiIdLessThan(Long apiId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Action_Primary_Api","API_ID",apiId,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate apiIdNotEqual(Long apiId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Action_Primary_Api","API_ID",apiId,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate apiIdNotIn(List<Long> apiId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Action_Primary_Api","API_ID",apiId,9);
	}

	/**
	 * Integration_Service_Action is the base table, joined on its SERVICE_ACTION_ID to this
	 * table's ACTION_ID; the reversed form below swaps which table is base.
	 */
	public static com.adventnet.ds.query.Join getActionIdJoin(int joinType){
		String baseColumns [] = {"SERVICE_ACTION_ID"};
		String refColumns [] = {"ACTION_ID"};
		return new com.adventnet.ds.query.Join("Integration_Service_Action","Service_Version_Action_Primary_Api",baseColumns,refColumns,joinType);
	}

	public static com.adventnet.ds.query.Join getReversedActionIdJoin(int joinType){
		String refColumns [] = {"SERVICE_ACTION_ID"};
		String baseColumns [] = {"ACTION_ID"};
		return new com.adventnet.ds.query.Join("Service_Version_Action_Primary_Api","Integration_Service_Action",baseColumns,refColumns,joinType);
	}

	public static com.adventnet.ds.query.Join getActionIdJoin(int joinType,String  baseTableAlias,String  refTableAlias){
		String baseColumns [] = {"SERVICE_ACTION_ID"};
		String refColumns [] = {"ACTION_ID"};
		// A null or empty alias falls back to the unaliased table, so callers may pass either to
		// mean no alias.
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Integration_Service_Action",baseTableAlias) : new Table("Integration_Service_Action");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Service_Version_Action_Primary_Api",refTableAlias) : new Table("Service_Version_Action_Primary_Api");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static com.adventnet.ds.query.Join getReversedActionIdJoin(int joinType,String  baseTableAlias,String  refTableAlias){
		String refColumns [] = {"SERVICE_ACTION_ID"};
		String baseColumns [] = {"ACTION_ID"};
		// The tables are swapped relative to getActionIdJoin: this table becomes the base and
		// Integration_Service_Action the referenced side, with their column arrays swapped to
		// match.
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Integration_Service_Action",refTableAlias) : new Table("Integration_Service_Action");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Service_Version_Action_Primary_Api",baseTableAlias) : new Table("Service_Version_Action_Primary_Api");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Both sides use a column named API_ID, so only the table order tells the forward join from
	 * the reversed one.
	 */
	public static com.adventnet.ds.query.Join getApiIdJoin(int joinType){
		String baseColumns [] = {"API_ID"};
		String refColumns [] = {"API_ID"};
		return new com.adventnet.ds.query.Join("Service_Version_Api","Service_Version_Action_Primary_Api",baseColumns,refColumns,joinType);
	}

	public static com.adventnet.ds.query.Join getReversedApiIdJoin(int joinType){
		String refColumns [] = {"API_ID"};
		String baseColumns [] = {"API_ID"};
		return new com.adventnet.ds.query.Join("Service_Version_Action_Primary_Api","Service_Version_Api",baseColumns,refColumns,joinType);
	}

	public static com.adventnet.ds.query.Join getApiIdJoin(int joinType,String  baseTableAlias,String  refTableAlias){
		String baseColumns [] = {"API_ID"};
		String refColumns [] = {"API_ID"};
		// Same alias rule as the action join: a null or empty alias gives the plain table name.
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Service_Version_Api",baseTableAlias) : new Table("Service_Version_Api");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Service_Version_Action_Primary_Api",refTableAlias) : new Table("Service_Version_Action_Primary_Api");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static com.adventnet.ds.query.Join getReversedApiIdJoin(int joinType,String  baseTableAlias,String  refTableAlias){
		String refColumns [] = {"API_ID"};
		String baseColumns [] = {"API_ID"};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Service_Version_Api",refTableAlias) : new Table("Service_Version_Api");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Service_Version_Action_Primary_Api",baseTableAlias) : new Table("Service_Version_Action_Primary_Api");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
