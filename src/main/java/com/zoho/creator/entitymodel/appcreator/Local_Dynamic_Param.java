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
 * Entity row for the Local_Dynamic_Param table. Identity is LOCAL_PARAM_ID alone, which is also
 * the foreign key to Service_Version_Api_Local_Param.
 */
public class Local_Dynamic_Param implements Entity, Externalizable {
	//Default serial version id
	static final long serialVersionUID = -606016923L;

	//temporarily used to hold the hashCode value
	private int hashCode = -1;

	//parent dataset to which belongs the entity.
	private EntityDataSet parentDataSet;

	//ctor
	public Local_Dynamic_Param(){
		//initializing hash code
		hashCode = -1;
	}
	
	/**
	 * The dataset must be set before updateRelations runs with a non-null id, because that method
	 * looks the related entity up through it.
	 */
	public Local_Dynamic_Param(EntityDataSet entityDataSet){
		//set parent dataset
		this.parentDataSet = entityDataSet;
		//initializing hash code
		this.hashCode = -1;
	}

	//ctor to implement getCopy method.
	public Local_Dynamic_Param(EntityDataSet entityDataSet, Local_Dynamic_Param e){
		//set parent dataset
		this.parentDataSet = entityDataSet;
		//initializing hash code
		this.hashCode = -1;
		//initialize values
		this.localParamId = e.getLocalParamId();
		// The related bean is not copied, so the copy's getLocalParamIdBean returns null until its
		// relations are set again. hashCode starts over at -1.
		this.type = e.getType();
		this.value = e.getValue();
	}

	//It returns a copy of this entity
	public Entity getCopy(EntityDataSet entityDataSet){
		return new Local_Dynamic_Param(entityDataSet, this);
	}

	//It gets the table name
	public String getTableNameInDataBase(){
		return "Local_Dynamic_Param";
	}

	//It returns parent dataset
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	//It sets parent dataset
	public void setParentDataSet(EntityDataSet entityDataSet){
		this.parentDataSet = entityDataSet;
	}

	//It gets the primary key of this record
	public EntityKey getPrimaryKey(){
		EntityKey returnObject = null;
		Object pkValue = localParamId;
		// With no id set, this wraps null rather than returning null.
		returnObject = new com.zoho.creator.entitymodel.EntityKey(pkValue);
		return returnObject;
	}

	//It gets a row holding the primary key value of this record
	public Row getRowWithPK(){
		Row row = new Row("Local_Dynamic_Param");
		row.set("LOCAL_PARAM_ID", localParamId);
		return row;
	}

	//It gets a criteria( PRIMARY KEY of table in db = value )
	public Criteria getPrimaryKeyCriteria(){
		Criteria returnCriteria = null;

		//For PRIMARY KEY
		Column localParamIdColumn = new Column("Local_Dynamic_Param", "LOCAL_PARAM_ID");
		// Code 0 is the same code the equal predicates in this class use.
		returnCriteria = new Criteria(localParamIdColumn, localParamId, 0);

		return returnCriteria;
	}

	//Bean model fields
	private static String[] pkColumns = {"LOCAL_PARAM_ID"};
	private Long localParamId;
	private Integer type;
	private String value;

	//fields for the related modules
	private Service_Version_Api_Local_Param localParamIdBean;

	//It gets the primary key columns of this record
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	//It checks whether the passed column names are primary keys or not.
	public static boolean isPrimaryKey(String... columnNames){
		// An empty argument list matches nothing and still returns true.
		for(int i =0; i < columnNames.length; i++){
			if(!ArrayUtils.contains(pkColumns,columnNames[i])){
				return false;
			}
		}
		return true;
	}

	//It gets the value of fieldName(or DataBaseColumnName)
	public Object get(String fieldName){
		Object value = null;

		// An unknown field name returns null, the same as a known column holding null.
		if("LOCAL_PARAM_ID".equals(fieldName)){
			value = getLocalParamId();
		}
		else if("TYPE".equals(fieldName)){
			value = getType();
		}
		else if("VALUE".equals(fieldName)){
			value = getValue();
		}

		return value;
	}

	//It sets the argument value to the field
	public void setLocalParamId(Long localParamId){
		this.localParamId = localParamId;
	}

	//It gets the value of the field
	public Long getLocalParamId(){
		return localParamId;
	}

	//It sets the argument value to the field
	public void setType(Integer type){
		this.type = type;
	}

	//It gets the value of the field
	public Integer getType(){
		return type;
	}

	//It sets the argument value to the field
	public void setValue(String value){
		this.value = value;
	}

	//It gets the value of the field
	public String getValue(){
		return value;
	}


	//It sets the Bean relationship
	public void setLocalParamIdBean(Service_Version_Api_Local_Param localParamIdBean){
		this.localParamIdBean = localParamIdBean;
	}


	//It gets related Bean
	public Service_Version_Api_Local_Param getLocalParamIdBean(){
		return localParamIdBean;
	}


	//It gets Primary Key predicate
	public static Predicate getPKPredicate(Long localParamId){
		// A single predicate wrapped in allPredicate, so it matches exactly when the id is equal.
		return PredicateUtils.allPredicate(new Predicate[] {localParamIdEqual(localParamId)});
	}

	//It updates this object with the passed Row object. ( row-> This object)
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		//return if an argument is null.
		if(row == null){
			return;
		}

		//If row has a different tablename in database
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// All three fields are overwritten from the row, unlike the partial EntityRow update.
		setLocalParamId((Long) row.get("LOCAL_PARAM_ID"));
		setType((Integer) row.get("TYPE"));
		setValue((String) row.get("VALUE"));
	}

	//It updates this object with the passed EntityRow object. ( row-> This object)
	public void update(EntityRow entityRow) throws SQLException {
		//return if an argument is null.
		if(entityRow == null){
			return;
		}

		//current table name in db.
		String currentTableNameInDB = entityRow.getTableName();
		//If row has a different table name
		if(!currentTableNameInDB.equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}

		//if all columns are present.
		if(entityRow.allColumnValuesPresent()){
			// Positions 0, 1 and 2 stand for LOCAL_PARAM_ID, TYPE and VALUE. They must stay in
			// step with the else branch and with the column order of the row.
			setLocalParamId((Long) entityRow.get(0));
			setType((Integer) entityRow.get(1));
			setValue((String) entityRow.get(2));
		}
                            //if all columns are not present
		else{
			//if LOCAL_PARAM_ID is present , set it
			if(entityRow.isColumnValuePresent(0)){
				// In a partial row, an absent column leaves the current field value unchanged
				// rather than setting it to null.
				setLocalParamId((Long) entityRow.get(0));
			}
			//if TYPE is present , set it
			if(entityRow.isColumnValuePresent(1)){
				setType((Integer) entityRow.get(1));
			}
			//if VALUE is present , set it
			if(entityRow.isColumnValuePresent(2)){
				setValue((String) entityRow.get(2));
			}
		}
	}

	//It updates the relationships ralated to this bean.
	public void updateRelations(){
		//temporary bean performed with related bean.
		Service_Version_Api_Local_Param localDynamicParamFkEntity = null;
                            Object relationalColumnValue = null;
                            
                            // For FKey
                            relationalColumnValue = localParamId;
                            if(relationalColumnValue != null) {
                                // If LOCAL_PARAM_ID is the primary key of the related table, the
                                // lookup is by key. Otherwise it falls back to a predicate scan
                                // over the dataset.
                                if(Service_Version_Api_Local_Param.isPrimaryKey("LOCAL_PARAM_ID")) {
                                    EntityKey localDynamicParamFkPrimaryKey = new com.zoho.creator.entitymodel.EntityKey(relationalColumnValue);
                                    localDynamicParamFkEntity = (Service_Version_Api_Local_Param) getParentDataSet().getEntity("Service_Version_Api_Local_Param", localDynamicParamFkPrimaryKey);
			
                                }
                                else {
                                    BeanPredicate localDynamicParamFkPredicate = Service_Version_Api_Local_Param.localParamIdEqual(((Long) relationalColumnValue));
                                    localDynamicParamFkEntity = (Service_Version_Api_Local_Param) getParentDataSet().getEntity(localDynamicParamFkPredicate);
                                }
                            }
                            // When no related entity is found, the previously set bean and
                            // relation index are left as they were, not cleared.
                            if(localDynamicParamFkEntity != null) {
                                this.setLocalParamIdBean(localDynamicParamFkEntity);
                                getParentDataSet().updateRelationIndex(localDynamicParamFkEntity, this, "LOCAL_PARAM_ID");
                            }
	}

	//It checks whether the given condition is satisfied or not for the particular field( or column )
	public boolean evaluate(String fieldName, Object value, int operation){
		//Long condition
		if("LOCAL_PARAM_ID".equals(fieldName)){
			// Numeric fields accept codes 0, 1 and 4 to 9. Codes 2 and 3, other codes, and unknown
			// field names fall through to false. A value of the wrong type for the cast throws
			// ClassCastException.
			switch(operation){
				case 0://equal
					return BeanPredicateUtil.equal(getLocalParamId(), value);
				case 1://not equal
					return BeanPredicateUtil.notEqual(getLocalParamId(), value);
				case 4://greater than or equal
					return BeanPredicateUtil.greaterThanOrEqual(getLocalParamId(),(Long) value);
				case 5://greater than
					return BeanPredicateUtil.greaterThan(getLocalParamId(),(Long) value);
				case 6://less than or equal
					return BeanPredicateUtil.lessThanOrEqual(getLocalParamId(),(Long) value);
				case 7://less than
					return BeanPredicateUtil.lessThan(getLocalParamId(),(Long) value);
				case 8://in
					return BeanPredicateUtil.in(getLocalParamId(),((Collection<Long>) value));
				case 9://not in
					return BeanPredicateUtil.notIn(getLocalParamId(),((Collection<Long>) value));
			}
		}
		//Integer condition
		else if("TYPE".equals(fieldName)){
			switch(operation){
				case 0://equal
					return BeanPredicateUtil.equal(getType(), value);
				case 1://not equal
					return BeanPredicateUtil.notEqual(getType(), value);
				case 4://greater than or equal
					return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer) value);
				case 5://greater than
					return BeanPredicateUtil.greaterThan(getType(),(Integer) value);
				case 6://less than or equal
					return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer) value);
				case 7://less than
					return BeanPredicateUtil.lessThan(getType(),(Integer) value);
				case 8://in
					return BeanPredicateUtil.in(getType(),((Collection<Integer>) value));
				case 9://not in
					return BeanPredicateUtil.notIn(getType(),((Collection<Integer>) value));
			}
		}
		//String condition
		else if("VALUE".equals(fieldName)){
			// Only VALUE also accepts the string codes 10 to 13.
			switch(operation){
				case 0://equal
					return BeanPredicateUtil.equal(getValue(), value);
				case 1://not equal
					return BeanPredicateUtil.notEqual(getValue(), value);
				case 4://greater than or equal
					return BeanPredicateUtil.greaterThanOrEqual(getValue(),(String) value);
				case 5://greater than
					return BeanPredicateUtil.greaterThan(getValue(),(String) value);
				case 6://less than or equal
					return BeanPredicateUtil.lessThanOrEqual(getValue(),(String) value);
				case 7://less than
					return BeanPredicateUtil.lessThan(getValue(),(String) value);
				case 8://in
					return BeanPredicateUtil.in(getValue(),((Collection<String>) value));
				case 9://not in
					return BeanPredicateUtil.notIn(getValue(),((Collection<String>) value));
				case 10://starts with
					return BeanPredicateUtil.startsWith(getValue(),(String) value);
				case 11://ends with
					return BeanPredicateUtil.endsWith(getValue(),(String) value);
				case 12://contains
					return BeanPredicateUtil.contains(getValue(),(String) value);
				case 13://not contains
					return BeanPredicateUtil.notContains(getValue(),(String) value);
			}
		}
		return false;
	}

	//It checks whether the argument object is equal to this object or not.
	public boolean equals(Object object){
		//if argument is null, return false.
		if(object == null){
			return false;
		}
		//if both are same, return true.
		if(this == object){
			return true;
		}
		//if the object is not an instance of the Local_Dynamic_Param.
		if(!(object instanceof Local_Dynamic_Param)){
			return false;
		}

		//if the primary key values are same, return true.
		Local_Dynamic_Param passedLocal_Dynamic_Param = (Local_Dynamic_Param) object;

		// Only the primary key is compared, so two entities that both have a null id are equal,
		// whatever their TYPE and VALUE.
		boolean isPassedLocalParamIdNull = passedLocal_Dynamic_Param.getLocalParamId() == null;
		boolean isThisLocalParamIdNull = this.localParamId == null;
		if(isPassedLocalParamIdNull || isThisLocalParamIdNull){
			if(isPassedLocalParamIdNull != isThisLocalParamIdNull){
				return false;
			}
		}
		else if(!passedLocal_Dynamic_Param.getLocalParamId().equals(localParamId)){
			return false;
		}



		return true;
	}

	//It gets the hashcode value of this object.
	public int hashCode(){
		// -1 means not yet computed. The cached value is -1 plus the id's hash, so id 5 gives 4.
		// Once computed, it stays fixed even if setLocalParamId changes the id later. While the id
		// is null it stays -1, matching equals, which treats all null ids as equal. An id whose
		// hash is 0 leaves it at -1, and adding 0 again each call keeps it there.
		if((this.hashCode == -1) && (this.localParamId != null)){
			hashCode += localParamId.hashCode();
		}
		return hashCode;
	}

	//For debugging
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase())
		.append(equal)
		.append("{")
		.append("LOCAL_PARAM_ID")
		.append(equal)
		.append(this.getLocalParamId())
		.append(comma)
		.append("TYPE")
		.append(equal)
		.append(this.getType())
		.append(comma)
		.append("VALUE")
		.append(equal)
		.append(this.getValue())
		.append("}");

		return sb.toString();
	}

	//for externalizable implementation. (Serialize)
	public void writeExternal(ObjectOutput out) throws IOException {
		//null byte = (byte)'p'
		//non null byte = (byte)'s'
		//serializing localParamId
		if(localParamId == null){
			// Each field is written as a marker byte, then the value only when it is non-null. The
			// field order and the markers must match readExternal exactly.
			out.writeByte((byte)'p');
		} else{
			out.writeByte((byte)'s');
			out.writeLong(localParamId);
		}
		//serializing type
		if(type == null){
			out.writeByte((byte)'p');
		} else{
			out.writeByte((byte)'s');
			out.writeInt(type);
		}
		//serializing value
		if(value == null){
			out.writeByte((byte)'p');
		} else{
			out.writeByte((byte)'s');
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
			out.writeUTF(value);
		}

	}

	//for externalizable implementation.(Deserialize)
	public void readExternal(ObjectInput in) throws IOException ,ClassNotFoundException {
		//null byte = (byte)'p'
		//non null byte = (byte)'s'
		//deserializing localParamId
		byte localParamId_Nullbyte = in.readByte();
		// Any byte other than 'p' is taken to mean a value follows. A field whose marker is 'p'
		// keeps its current value, which is null on an instance built by the no-argument
		// constructor.
		if(localParamId_Nullbyte != (byte)'p'){
			localParamId = (Long) in.readLong();
		}
		//deserializing type
		byte type_Nullbyte = in.readByte();
		if(type_Nullbyte != (byte)'p'){
			type = (Integer) in.readInt();
		}
		//deserializing value
		byte value_Nullbyte = in.readByte();
		if(value_Nullbyte != (byte)'p'){
			value = (String) in.readUTF();
		}

	}

	// For predicates
	public static BeanPredicate localParamIdEqual(Long localParamId) {
		// The last argument is the operation code read by evaluate: 0 equal, 1 not equal, 4 to 7
		// the range comparisons, 8 and 9 in and not in, 10 to 13 the string matches.
		return new BeanPredicate("Local_Dynamic_Param", "LOCAL_PARAM_ID", localParamId, 0);
	}

	public static BeanPredicate localParamIdGreaterThanOrEqual(Long localParamId) {
		return new BeanPredicate("Local_Dynamic_Param", "LOCAL_PARAM_ID", localParamId, 4);
	}

	public static BeanPredicate localParamIdGreaterThan(Long localParamId) {
		return new BeanPredicate("Local_Dynamic_Param", "LOCAL_PARAM_ID", localParamId, 5);
	}

	public static BeanPredicate localParamIdIn(List<Long> localParamId) {
		return new BeanPredicate("Local_Dynamic_Param", "LOCAL_PARAM_ID", localParamId, 8);
	}

	public static BeanPredicate localParamIdLessThanOrEqual(Long localParamId) {
		return new BeanPredicate("Local_Dynamic_Param", "LOCAL_PARAM_ID", localParamId, 6);
	}

	public static BeanPredicate localParamIdLessThan(Long localParamId) {
		return new BeanPredicate("Local_Dynamic_Param", "LOCAL_PARAM_ID", localParamId, 7);
	}

	public static BeanPredicate localParamIdNotEqual(Long localParamId) {
		return new BeanPredicate("Local_Dynamic_Param", "LOCAL_PARAM_ID", localParamId, 1);
	}

	public static BeanPredicate localParamIdNotIn(List<Long> localParamId) {
		return new BeanPredicate("Local_Dynamic_Param", "LOCAL_PARAM_ID", localParamId, 9);
	}

	public static BeanPredicate typeEqual(Integer type) {
		return new BeanPredicate("Local_Dynamic_Param", "TYPE", type, 0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type) {
		return new BeanPredicate("Local_Dynamic_Param", "TYPE", type, 4);
	}

	public static BeanPredicate typeGreaterThan(Integer type) {
		return new BeanPredicate("Local_Dynamic_Param", "TYPE", type, 5);
	}

	public static BeanPredicate typeIn(List<Integer> type) {
		return new BeanPredicate("Local_Dynamic_Param", "TYPE", type, 8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type) {
		return new BeanPredicate("Local_Dynamic_Param", "TYPE", type, 6);
	}

	public static BeanPredicate typeLessThan(Integer type) {
		return new BeanPredicate("Local_Dynamic_Param", "TYPE", type, 7);
	}

	public static BeanPredicate typeNotEqual(Integer type) {
		return new BeanPredicate("Local_Dynamic_Param", "TYPE", type, 1);
	}

	public static BeanPredicate typeNotIn(List<Integer> type) {
		return new BeanPredicate("Local_Dynamic_Param", "TYPE", type, 9);
	}

	public static BeanPredicate valueContains(String value) {
		return new BeanPredicate("Local_Dynamic_Param", "VALUE", value, 12);
	}

	public static BeanPredicate valueEndsWith(String value) {
		return new BeanPredicate("Local_Dynamic_Param", "VALUE", value, 11);
	}

	public static BeanPredicate valueNotContains(String value) {
		return new BeanPredicate("Local_Dynamic_Param", "VALUE", value, 13);
	}

	public static BeanPredicate valueStartsWith(String value) {
		return new BeanPredicate("Local_Dynamic_Param", "VALUE", value, 10);
	}

	public static BeanPredicate valueEqual(String value) {
		return new BeanPredicate("Local_Dynamic_Param", "VALUE", value, 0);
	}

	public static BeanPredicate valueIn(List<String> value) {
		return new BeanPredicate("Local_Dynamic_Param", "VALUE", value, 8);
	}

	public static BeanPredicate valueNotEqual(String value) {
		return new BeanPredicate("Local_Dynamic_Param", "VALUE", value, 1);
	}

	public static BeanPredicate valueNotIn(List<String> value) {
		return new BeanPredicate("Local_Dynamic_Param", "VALUE", value, 9);
	}

	// For Joins

	public static Join getLocalParamIdJoin(int joinType) {
		String[] baseColumns = new String[]{"LOCAL_PARAM_ID"};
		String[] refColumns = new String[]{"LOCAL_PARAM_ID"};
		// The base is Service_Version_Api_Local_Param and the referred table is this one, joined
		// on LOCAL_PARAM_ID on both sides. The reversed join swaps the two tables.
		return new Join("Service_Version_Api_Local_Param", "Local_Dynamic_Param", baseColumns, refColumns, joinType);
	}

	// For Reverse Joins

	public static Join getReversedLocalParamIdJoin(int joinType) {
		String[] refColumns = new String[]{"LOCAL_PARAM_ID"};
		String[] baseColumns = new String[]{"LOCAL_PARAM_ID"};
		return new Join("Local_Dynamic_Param", "Service_Version_Api_Local_Param", baseColumns, refColumns, joinType);
	}

	// For Joins with aliases

	public static Join getLocalParamIdJoin(int joinType, String baseTabelAlias, String referredTableAlias) {
		String[] baseColumns = new String[]{"LOCAL_PARAM_ID"};
		String[] refColumns = new String[]{"LOCAL_PARAM_ID"};
		// A null or empty alias gives the plain table name instead of an aliased table.
		Table baseTable = ((baseTabelAlias != null) && (!baseTabelAlias.isEmpty())) ? new Table("Service_Version_Api_Local_Param", baseTabelAlias) : new Table("Service_Version_Api_Local_Param");
		Table refTable = ((referredTableAlias != null) && (!referredTableAlias.isEmpty())) ? new Table("Local_Dynamic_Param", referredTableAlias) : new Table("Local_Dynamic_Param");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	// For Reverse Joins with aliases

	public static Join getReversedLocalParamIdJoin(int joinType, String baseTabelAlias, String referredTableAlias) {
		String[] refColumns = new String[]{"LOCAL_PARAM_ID"};
		String[] baseColumns = new String[]{"LOCAL_PARAM_ID"};
		// In the reversed form the aliases follow the swapped tables: the base alias names this
		// table and the referred alias names Service_Version_Api_Local_Param.
		Table refTable = ((referredTableAlias != null) && (!referredTableAlias.isEmpty())) ? new Table("Service_Version_Api_Local_Param", referredTableAlias) : new Table("Service_Version_Api_Local_Param");
		Table baseTable = ((baseTabelAlias != null) && (!baseTabelAlias.isEmpty())) ? new Table("Local_Dynamic_Param", baseTabelAlias) : new Table("Local_Dynamic_Param");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
