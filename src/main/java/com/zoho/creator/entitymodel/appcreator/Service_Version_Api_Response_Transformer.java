/*
 * Holds one row of the Service_Version_Api_Response_Transformer table in memory, keyed by the
 * composite of API_ID, RESPONSE_CODE and CONTEXT, with POST_PROCESS_SCRIPT as the only non-key
 * column. Values come in through update(Row), update(EntityRow) or readExternal, and go out
 * through get, getRowWithPK, writeExternal and toString. The owning EntityDataSet is shared state:
 * updateRelations uses it to find the Service_Version_Api row with the same API_ID and to record
 * the link. Static factories build BeanPredicates whose integer operator codes evaluate()
 * interprets against an instance, and the Join builders relate the two tables on API_ID.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Identity in equals and hashCode comes from the three key columns only, so two instances that
 * differ only in script text are equal.
 */
public class Service_Version_Api_Response_Transformer implements Entity, Externalizable {

	 /**
	  * Externalizable streams carry only what writeExternal writes; this id must match between
	  * writer and reader for readExternal to be called at all.
	  */
	 static final long  serialVersionUID = -947139387L;

	/**
	 * The value -1 marks the hash as not yet computed; hashCode() fills it on first use.
	 */
	private int hashCode = -1;
	/**
	 * Needed by updateRelations for lookups; any constructor may leave it null, so set it before
	 * linking relations.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable requires a public no-argument constructor, which deserialization uses before
	 * it calls readExternal.
	 */
	public Service_Version_Api_Response_Transformer() {

	}

	public Service_Version_Api_Response_Transformer(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Copies the four column values but not apiIdBean, so the copy must be relinked with
	 * updateRelations in its new data set.
	 */
	public Service_Version_Api_Response_Transformer(EntityDataSet parentDataSet, Service_Version_Api_Response_Transformer entity) {
		this.parentDataSet = parentDataSet;
		this.apiId = entity.getApiId();
		this.responseCode = entity.getResponseCode();
		this.postProcessScript = entity.getPostProcessScript();
		this.context = entity.getContext();
	}

	/**
	 * Immutable value key for map lookups in an EntityDataSet; equality compares the three
	 * primitives, and the hash is fixed at construction.
	 */
	public static class ServiceVersionApiResponseTransformerEntityKey implements Entity.EntityKey {
		private final long apiId;
		private final int responseCode;
		private final int context;
		private final int hashcode;
		/**
		 * Expects exactly three values in key order, a Long then two Integers; a wrong count
		 * throws RuntimeException, a wrong type throws ClassCastException and a null element fails
		 * when it is unboxed.
		 */
		protected ServiceVersionApiResponseTransformerEntityKey(Object... pkColArray) {
			if(pkColArray.length != 3) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.apiId = ((Long)pkColArray[0]).longValue();
			this.responseCode = ((Integer)pkColArray[1]).intValue();
			this.context = ((Integer)pkColArray[2]).intValue();
			// The hash starts at -1 and adds each part, so apiId 5, responseCode 200, context 1
			// gives -1 + 5 + 200 + 1 = 205.
			int hashValue = -1;
			hashValue += Long.hashCode(this.apiId);
			hashValue += Integer.hashCode(this.responseCode);
			hashValue += Integer.hashCode(this.context);
			hashcode=hashValue;
		}

		/**
		 * Same hash rule as the varargs constructor, so both ways of building a key for the same
		 * values give equal keys with equal hashes.
		 */
		public ServiceVersionApiResponseTransformerEntityKey(long apiId, int responseCode, int context) {
			this.apiId = apiId;
			this.responseCode = responseCode;
			this.context = context;
			int hashValue = -1;
			hashValue += Long.hashCode(this.apiId);
			hashValue += Integer.hashCode(this.responseCode);
			hashValue += Integer.hashCode(this.context);
			hashcode=hashValue;
		}

		@Override
		public boolean equals(Object object) {
			if(object == null) {
				return false;
			}
			if(this == object) {
				return true;
			}
			if(!(object instanceof ServiceVersionApiResponseTransformerEntityKey)) {
				return false;
			}
			ServiceVersionApiResponseTransformerEntityKey passedEntityKey = (ServiceVersionApiResponseTransformerEntityKey) object;
			if(this.apiId != passedEntityKey.apiId) {
				return false;
			}
			if(this.responseCode != passedEntityKey.responseCode) {
				return false;
			}
			if(this.context != passedEntityKey.context) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashcode;
		}
		/**
		 * Prints the key parts in key order, for example [5,200,1].
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.apiId);
			sb.append(comma);
			sb.append(this.responseCode);
			sb.append(comma);
			sb.append(this.context);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * The copy belongs to the given data set, not to the data set of this instance.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Service_Version_Api_Response_Transformer(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Service_Version_Api_Response_Transformer";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Boxes the fields and passes them through the varargs key constructor, so all three key
	 * fields must be set; a null one fails on unboxing there.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey() {
		Object[] pkValues = new Object[3];
		pkValues[0] = this.apiId;
		pkValues[1] = this.responseCode;
		pkValues[2] = this.context;
		return new ServiceVersionApiResponseTransformerEntityKey(pkValues);
	}

	/**
	 * Only the key columns are set, which is enough to identify the database row;
	 * POST_PROCESS_SCRIPT is left out.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Service_Version_Api_Response_Transformer");
		row.set("API_ID", this.apiId);
		row.set("RESPONSE_CODE", this.responseCode);
		row.set("CONTEXT", this.context);
		return row;
	}

	/**
	 * Builds API_ID, then ANDs RESPONSE_CODE and CONTEXT, each using operator code 0, the same
	 * code evaluate treats as equality. The pkPredicates array is not read.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[3];
		Column API_IDColumn = new Column("Service_Version_Api_Response_Transformer", "API_ID");
		pkCriteria = new Criteria(API_IDColumn, apiId, 0);
		Column RESPONSE_CODEColumn = new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE");
		pkCriteria = pkCriteria.and(new Criteria(RESPONSE_CODEColumn, responseCode, 0));
		Column CONTEXTColumn = new Column("Service_Version_Api_Response_Transformer", "CONTEXT");
		pkCriteria = pkCriteria.and(new Criteria(CONTEXTColumn, context, 0));
		return pkCriteria;
	}
	/**
	 * Listed in the same order used by getPrimaryKey, getRowWithPK and the key constructors.
	 */
	private static String[] pkColumns = {"API_ID","RESPONSE_CODE","CONTEXT"};
	private Long apiId;
	private Integer responseCode;
	private String postProcessScript;
	private Integer context;
	/**
	 * Parent Service_Version_Api row with the same API_ID; stays null until updateRelations finds
	 * one.
	 */
	private Service_Version_Api apiIdBean;

	/**
	 * Returns the shared static array itself, so a caller that writes into it changes what
	 * isPrimaryKey checks.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every name given is a key column, so ("API_ID","CONTEXT") is true and
	 * ("POST_PROCESS_SCRIPT") is false. With no names at all the loop never runs and the result is
	 * true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for(int i=0;i<keys.length;i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown column name returns null, the same result as a known column whose value is null.
	 */
	@Override
	public Object get(String columnName) {
		if("API_ID".equals(columnName)) {
			return getApiId();
		}
		if("RESPONSE_CODE".equals(columnName)) {
			return getResponseCode();
		}
		if("POST_PROCESS_SCRIPT".equals(columnName)) {
			return getPostProcessScript();
		}
		if("CONTEXT".equals(columnName)) {
			return getContext();
		}
		return null;
	}

	public  void setApiId(Long apiId) {
		this.apiId = apiId;
	}

	public  Long getApiId() {
		return this.apiId;
	}
	public  void setResponseCode(Integer responseCode) {
		this.responseCode = responseCode;
	}

	public  Integer getResponseCode() {
		return this.responseCode;
	}
	public  void setPostProcessScript(String postProcessScript) {
		this.postProcessScript = postProcessScript;
	}

	public  String getPostProcessScript() {
		return this.postProcessScript;
	}
	public  void setContext(Integer context) {
		this.context = context;
	}

	public  Integer getContext() {
		return this.context;
	}

	public void setApiIdBean(Service_Version_Api apiIdBean) {
		this.apiIdBean = apiIdBean;
	}

	public Service_Version_Api getApiIdBean() {
		return this.apiIdBean;
	}

	/**
	 * allPredicate matches only when all three equality predicates hold, so this selects at most
	 * the rows of one composite key.
	 */
	public static Predicate getPKPredicate(Long apiId,Integer responseCode,Integer context) {
		return PredicateUtils.allPredicate( apiIdEqual(apiId),responseCodeEqual(responseCode),contextEqual(context));
	}

	/**
	 * A null row is ignored. The table check compares the original table name, and each value is
	 * cast to its column type, so a row with a different type in a column throws
	 * ClassCastException.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setApiId((Long) row.get("API_ID"));
		setResponseCode((Integer) row.get("RESPONSE_CODE"));
		setPostProcessScript((String) row.get("POST_PROCESS_SCRIPT"));
		setContext((Integer) row.get("CONTEXT"));
	}

	/**
	 * Column indexes follow the table order: 0 API_ID, 1 RESPONSE_CODE, 2 POST_PROCESS_SCRIPT, 3
	 * CONTEXT.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if(row == null) {
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every value is present all four fields are overwritten in one pass.
		if(row.allColumnValuesPresent()) {
			setApiId((Long)row.get(0));
			setResponseCode((Integer)row.get(1));
			setPostProcessScript((String)row.get(2));
			setContext((Integer)row.get(3));
		} 
		else {
			// Partial rows update only the columns they carry and leave the other fields as they
			// were, so a row holding only index 2 changes just the script.
			if(row.isColumnValuePresent(0)) {
				setApiId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				setResponseCode((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				setPostProcessScript((String)row.get(2));
			}
			if(row.isColumnValuePresent(3)) {
				setContext((Integer)row.get(3));
			}
		}
	}

	/**
	 * With apiId null, or no matching parent found, nothing changes and any earlier apiIdBean is
	 * kept.
	 */
	@Override
	public void updateRelations() {
		Service_Version_Api serviceVersionApiResponseTransformerFkEntity = null;
		if(this.apiId != null){	
			// If Service_Version_Api reports API_ID as a key column the parent is fetched directly
			// by key; otherwise the data set is searched with an equality predicate on API_ID.
			if(Service_Version_Api.isPrimaryKey("API_ID")) {
			Service_Version_Api.ServiceVersionApiEntityKey key = new Service_Version_Api.ServiceVersionApiEntityKey(apiId);
				serviceVersionApiResponseTransformerFkEntity = (Service_Version_Api) this.parentDataSet.getEntity("Service_Version_Api",key);
			}
			else {
				BeanPredicate serviceVersionApiResponseTransformerFkPredicate = Service_Version_Api.apiIdEqual(apiId);
				serviceVersionApiResponseTransformerFkEntity = (Service_Version_Api) this.parentDataSet.getEntity(serviceVersionApiResponseTransformerFkPredicate);
			}
		}
		// The bean link and the relation index entry under API_ID are set together, so the data
		// set can also find this row from its parent.
		if(serviceVersionApiResponseTransformerFkEntity != null){
			setApiIdBean(serviceVersionApiResponseTransformerFkEntity);
			parentDataSet.updateRelationIndex(serviceVersionApiResponseTransformerFkEntity, this, "API_ID");
		}
	}

	/**
	 * Operator codes match the static factories: 0 equal, 1 not equal, 4 greater or equal, 5
	 * greater, 6 less or equal, 7 less, 8 in, 9 not in, and for the script column also 10 starts
	 * with, 11 ends with, 12 contains, 13 not contains. Ordering operators cast value to the
	 * column type and in/not in cast it to a Collection, so a mismatched value throws
	 * ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if("API_ID".equals(columnName)) {
			switch(operator) {
			case 0: 
			{
				return BeanPredicateUtil.equal(getApiId(), value);
			}
			case 1: 
			{
				return BeanPredicateUtil.notEqual(getApiId(), value);
			}
			case 4: 
			{
				return BeanPredicateUtil.greaterThanOrEqual(getApiId(), (Long)value);
			}
			case 5: 
			{
				return BeanPredicateUtil.greaterThan(getApiId(), (Long)value);
			}
			case 6: 
			{
				return BeanPredicateUtil.lessThanOrEqual(getApiId(), (Long)value);
			}
			case 7: 
			{
				return BeanPredicateUtil.lessThan(getApiId(), (Long)value);
			}
			case 8: 
			{
				return BeanPredicateUtil.in(getApiId(), (Collection)value);
			}
			case 9: 
			{
				return BeanPredicateUtil.notIn(getApiId(), (Collection)value);
			}
			}
		}
		else if("RESPONSE_CODE".equals(columnName)) {
			switch(operator) {
			case 0: 
			{
				return BeanPredicateUtil.equal(getResponseCode(), value);
			}
			case 1: 
			{
				return BeanPredicateUtil.notEqual(getResponseCode(), value);
			}
			case 4: 
			{
				return BeanPredicateUtil.greaterThanOrEqual(getResponseCode(), (Integer)value);
			}
			case 5: 
			{
				return BeanPredicateUtil.greaterThan(getResponseCode(), (Integer)value);
			}
			case 6: 
			{
				return BeanPredicateUtil.lessThanOrEqual(getResponseCode(), (Integer)value);
			}
			case 7: 
			{
				return BeanPredicateUtil.lessThan(getResponseCode(), (Integer)value);
			}
			case 8: 
			{
				return BeanPredicateUtil.in(getResponseCode(), (Collection)value);
			}
			case 9: 
			{
				return BeanPredicateUtil.notIn(getResponseCode(), (Collection)value);
			}
			}
		}
		else if("POST_PROCESS_SCRIPT".equals(columnName)) {
			switch(operator) {
			case 0: 
			{
				return BeanPredicateUtil.equal(getPostProcessScript(), value);
			}
			case 1: 
			{
				return BeanPredicateUtil.notEqual(getPostProcessScript(), value);
			}
			case 4: 
			{
				return BeanPredicateUtil.greaterThanOrEqual(getPostProcessScript(), (String)value);
			}
			case 5: 
			{
				return BeanPredicateUtil.greaterThan(getPostProcessScript(), (String)value);
			}
			case 6: 
			{
				return BeanPredicateUtil.lessThanOrEqual(getPostProcessScript(), (String)value);
			}
			case 7: 
			{
				return BeanPredicateUtil.lessThan(getPostProcessScript(), (String)value);
			}
			case 8: 
			{
				return BeanPredicateUtil.in(getPostProcessScript(), (Collection)value);
			}
			case 9: 
			{
				return BeanPredicateUtil.notIn(getPostProcessScript(), (Collection)value);
			}
			case 10: 
			{
				return BeanPredicateUtil.startsWith(getPostProcessScript(), (String)value);
			}
			case 11: 
			{
				return BeanPredicateUtil.endsWith(getPostProcessScript(), (String)value);
			}
			case 12: 
			{
				return BeanPredicateUtil.contains(getPostProcessScript(), (String)value);
			}
			case 13: 
			{
				return BeanPredicateUtil.notContains(getPostProcessScript(), (String)value);
			}
			}
		}
		else if("CONTEXT".equals(columnName)) {
			switch(operator) {
			case 0: 
			{
				return BeanPredicateUtil.equal(getContext(), value);
			}
			case 1: 
			{
				return BeanPredicateUtil.notEqual(getContext(), value);
			}
			case 4: 
			{
				return BeanPredicateUtil.greaterThanOrEqual(getContext(), (Integer)value);
			}
			case 5: 
			{
				return BeanPredicateUtil.greaterThan(getContext(), (Integer)value);
			}
			case 6: 
			{
				return BeanPredicateUtil.lessThanOrEqual(getContext(), (Integer)value);
			}
			case 7: 
			{
				return BeanPredicateUtil.lessThan(getContext(), (Integer)value);
			}
			case 8: 
			{
				return BeanPredicateUtil.in(getContext(), (Collection)value);
			}
			case 9: 
			{
				return BeanPredicateUtil.notIn(getContext(), (Collection)value);
			}
			}
		}
		// Reached for an unknown column or an operator code with no case for that column, such as
		// 2 or 3, or 10 on a numeric column; the result is then false.
		return false;
	} 

	/**
	 * Compares only the three key fields; in each one two nulls count as equal and a single null
	 * counts as different.
	 */
	@Override
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Service_Version_Api_Response_Transformer)) {
			return false;
		}
		Service_Version_Api_Response_Transformer passedService_Version_Api_Response_Transformer = (Service_Version_Api_Response_Transformer) object;
		boolean isPassedApiIdNull = (passedService_Version_Api_Response_Transformer.getApiId() == null);
		boolean isThisApiIdNull = (this.apiId == null);
		if(!isPassedApiIdNull && !isThisApiIdNull) {
			if(!passedService_Version_Api_Response_Transformer.getApiId().equals(this.apiId)) {
				return false;
			}
		}
		else if(isPassedApiIdNull != isThisApiIdNull) {
			return false;
		}
		boolean isPassedResponseCodeNull = (passedService_Version_Api_Response_Transformer.getResponseCode() == null);
		boolean isThisResponseCodeNull = (this.responseCode == null);
		if(!isPassedResponseCodeNull && !isThisResponseCodeNull) {
			if(!passedService_Version_Api_Response_Transformer.getResponseCode().equals(this.responseCode)) {
				return false;
			}
		}
		else if(isPassedResponseCodeNull != isThisResponseCodeNull) {
			return false;
		}
		boolean isPassedContextNull = (passedService_Version_Api_Response_Transformer.getContext() == null);
		boolean isThisContextNull = (this.context == null);
		if(!isPassedContextNull && !isThisContextNull) {
			if(!passedService_Version_Api_Response_Transformer.getContext().equals(this.context)) {
				return false;
			}
		}
		else if(isPassedContextNull != isThisContextNull) {
			return false;
		}
		return true;
	}

	/**
	 * Computed once and then reused, so setter calls after the first hashCode() do not change it.
	 * Null fields add nothing: apiId 5, responseCode 200, context 1 gives -1 + 5 + 200 + 1 = 205,
	 * the same value the entity key gives for those values.
	 */
	@Override
	public int hashCode() {
		if(hashCode == -1){
			if(this.apiId != null) {
				this.hashCode += this.apiId.hashCode();
			}
			if(this.responseCode != null) {
				this.hashCode += this.responseCode.hashCode();
			}
			if(this.context != null) {
				this.hashCode += this.context.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Output looks like
	 * Service_Version_Api_Response_Transformer={API_ID=5,RESPONSE_CODE=200,POST_PROCESS_SCRIPT=null,CONTEXT=1}.
	 */
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{").append("API_ID").append(equal).append(getApiId());sb.append(comma);		sb.append("RESPONSE_CODE").append(equal).append(getResponseCode());sb.append(comma);		sb.append("POST_PROCESS_SCRIPT").append(equal).append(getPostProcessScript());sb.append(comma);		sb.append("CONTEXT").append(equal).append(getContext());sb.append("}");		
		return sb.toString();
	}
	/**
	 * Each field is written as one marker byte, a null marker or a value marker, and the value
	 * follows only after the value marker. The field order must match readExternal exactly.
	 * parentDataSet, apiIdBean and the cached hash are not written.
	 */
	@Override
	public void writeExternal (ObjectOutput out) throws IOException {
		if(this.apiId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.apiId);
		}
		if(this.responseCode == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeInt(this.responseCode);
		}
		if(this.postProcessScript == null) {
			out.writeByte(112);
		}
		else {
			// writeUTF throws UTFDataFormatException when the encoded script exceeds 65535 bytes.
			out.writeByte(115);
			out.writeUTF(this.postProcessScript);
		}
		if(this.context == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeInt(this.context);
		}
	}

	/**
	 * Reads the fields in the order writeExternal wrote them. On a null marker the field is left
	 * unchanged, which leaves it null on an instance made by the no-argument constructor.
	 */
	@Override
	public void readExternal (ObjectInput in) throws IOException, ClassNotFoundException {
		if(in.readByte() == 112) {
		}
		else {
			this.apiId = in.readLong();
		}
		if(in.readByte() == 112) {
		}
		else {
			this.responseCode = in.readInt();
		}
		if(in.readByte() == 112) {
		}
		else {
			this.postProcessScript = in.readUTF();
		}
		if(in.readByte() == 112) {
		}
		else {
			this.context = in.readInt();
		}
	}	

	/**
	 * The last argument is the operator code that evaluate() switches on; this group of factories
	 * covers API_ID.
	 */
	public static BeanPredicate apiIdEqual(Long apiId) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "API_ID", apiId, 0);
	}

	public static BeanPredicate apiIdGreaterThanOrEqual(Long apiId) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "API_ID", apiId, 4);
	}

	public static BeanPredicate apiIdGreaterThan(Long apiId) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "API_ID", apiId, 5);
	}

	/**
	 * In and not-in take a List, which evaluate() receives as a Collection under codes 8 and 9.
	 */
	public static BeanPredicate apiIdIn(List<Long> apiId) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "API_ID", apiId, 8);
	}

	public static BeanPredicate apiIdLessThanOrEqual(Long apiId) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "API_ID", apiId, 6);
	}

	public static BeanPredicate apiIdLessThan(Long apiId) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "API_ID", apiId, 7);
	}

	public static BeanPredicate apiIdNotEqual(Long apiId) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "API_ID", apiId, 1);
	}

	public static BeanPredicate apiIdNotIn(List<Long> apiId) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "API_ID", apiId, 9);
	}

	/**
	 * RESPONSE_CODE factories, with the same code mapping as the API_ID group.
	 */
	public static BeanPredicate responseCodeEqual(Integer responseCode) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "RESPONSE_CODE", responseCode, 0);
	}

	public static BeanPredicate responseCodeGreaterThanOrEqual(Integer responseCode) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "RESPONSE_CODE", responseCode, 4);
	}

	public static BeanPredicate responseCodeGreaterThan(Integer responseCode) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "RESPONSE_CODE", responseCode, 5);
	}

	public static BeanPredicate responseCodeIn(List<Integer> responseCode) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "RESPONSE_CODE", responseCode, 8);
	}

	public static BeanPredicate responseCodeLessThanOrEqual(Integer responseCode) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "RESPONSE_CODE", responseCode, 6);
	}

	public static BeanPredicate responseCodeLessThan(Integer responseCode) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "RESPONSE_CODE", responseCode, 7);
	}

	public static BeanPredicate responseCodeNotEqual(Integer responseCode) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "RESPONSE_CODE", responseCode, 1);
	}

	public static BeanPredicate responseCodeNotIn(List<Integer> responseCode) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "RESPONSE_CODE", responseCode, 9);
	}

	/**
	 * Only the script column gets the text operators 10 to 13; evaluate() has no case for them on
	 * the numeric columns.
	 */
	public static BeanPredicate postProcessScriptContains(String postProcessScript) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript, 12);
	}

	public static BeanPredicate postProcessScriptEndsWith(String postProcessScript) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript, 11);
	}

	public static BeanPredicate postProcessScriptNotContains(String postProcessScript) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript, 13);
	}

	public static BeanPredicate postProcessScriptStartsWith(String postProcessScript) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript, 10);
	}

	public static BeanPredicate postProcessScriptEqual(String postProcessScript) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript, 0);
	}

	public static BeanPredicate postProcessScriptGreaterThanOrEqual(String postProcessScript) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript, 4);
	}

	public static BeanPredicate postProcessScriptGreaterThan(String postProcessScript) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript, 5);
	}

	public static BeanPredicate postProcessScriptIn(List<String> postProcessScript) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript, 8);
	}

	public static BeanPredicate postProcessScriptLessThanOrEqual(String postProcessScript) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript, 6);
	}

	public static BeanPredicate postProcessScriptLessThan(String postProcessScript) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript, 7);
	}

	public static BeanPredicate postProcessScriptNotEqual(String postProcessScript) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript, 1);
	}

	public static BeanPredicate postProcessScriptNotIn(List<String> postProcessScript) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript, 9);
	}

	/**
	 * CONTEXT factories, with the same code mapping as the other numeric columns.
	 */
	public static BeanPredicate contextEqual(Integer context) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "CONTEXT", context, 0);
	}

	public static BeanPredicate contextGreaterThanOrEqual(Integer context) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "CONTEXT", context, 4);
	}

	public static BeanPredicate contextGreaterThan(Integer context) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "CONTEXT", context, 5);
	}

	public static BeanPredicate contextIn(List<Integer> context) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "CONTEXT", context, 8);
	}

	public static BeanPredicate contextLessThanOrEqual(Integer context) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "CONTEXT", context, 6);
	}

	public static BeanPredicate contextLessThan(Integer context) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "CONTEXT", context, 7);
	}

	public static BeanPredicate contextNotEqual(Integer context) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "CONTEXT", context, 1);
	}

	public static BeanPredicate contextNotIn(List<Integer> context) {
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "CONTEXT", context, 9);
	}

	/**
	 * Service_Version_Api is the base table and this table is the referenced one, joined on API_ID
	 * in both. Simple class names serve as table names, which for this class equals
	 * getTableNameInDataBase().
	 */
	public static Join getApiIdJoin(int joinType) {
		String[] baseColumns = {"API_ID"};
		String[] refColumns = {"API_ID"};
		return new Join(Service_Version_Api.class.getSimpleName(), Service_Version_Api_Response_Transformer.class.getSimpleName(), baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the roles, with this table as base and Service_Version_Api as referenced, still
	 * matching on API_ID.
	 */
	public static Join getReversedApiIdJoin(int joinType) {

		String[] refColumns = {"API_ID"};
		String[] baseColumns = {"API_ID"};
		return new Join(Service_Version_Api_Response_Transformer.class.getSimpleName(), Service_Version_Api.class.getSimpleName(), baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias means the table is used without an alias, so (type, "a", null) aliases
	 * only Service_Version_Api.
	 */
	public static Join getApiIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"API_ID"};
		String[] refColumns = {"API_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table(Service_Version_Api.class.getSimpleName(), baseTableAlias) : new Table(Service_Version_Api.class.getSimpleName());
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table(Service_Version_Api_Response_Transformer.class.getSimpleName(), refTableAlias) : new Table(Service_Version_Api_Response_Transformer.class.getSimpleName());
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed form of the alias variant: baseTableAlias applies to this table and refTableAlias
	 * to Service_Version_Api.
	 */
	public static Join getReversedApiIdJoin(int joinType,String baseTableAlias,String refTableAlias) {

		String[] refColumns = {"API_ID"};
		String[] baseColumns = {"API_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table(Service_Version_Api.class.getSimpleName(), refTableAlias) : new Table(Service_Version_Api.class.getSimpleName());
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table(Service_Version_Api_Response_Transformer.class.getSimpleName(), baseTableAlias) : new Table(Service_Version_Api_Response_Transformer.class.getSimpleName());
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
