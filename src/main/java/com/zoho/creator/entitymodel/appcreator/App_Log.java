/*
 * Maps one record of the App_Log table onto a Java object with 21 nullable columns, three of which
 * (ZC_ACCOUNT_ID, ACCESS_LOG_ID, SEQ_NO) form the primary key. Values arrive through update(Row)
 * or update(EntityRow), are read back by column name through get, and are streamed by
 * writeExternal and readExternal in one fixed field order. Identity rests on the key alone:
 * equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria use only those three
 * columns, and the nested AppLogEntityKey carries them as a standalone hash key. The static
 * factories wrap a column, a value and an integer operator code in a BeanPredicate, and evaluate
 * interprets the same codes against this instance's values, so the two sets of codes must stay in
 * step.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Implements Entity so the data set layer can copy, key, update and filter it, and Externalizable
 * so it writes its own byte layout instead of default serialization. Every column field is a boxed
 * type, so an unset column is held as null rather than zero.
 */
public class App_Log implements Entity, Externalizable {

	/**
	 * Java serialization compares this value when it reads a stream, even for an Externalizable
	 * class. Changing it makes streams written under the old value fail with InvalidClassException
	 * before readExternal runs.
	 */
	static final long serialVersionUID = -888881678L;

	/**
	 * Cache for hashCode(). The value -1 means it has not been computed yet, and the computation
	 * also starts its sum from -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to. writeExternal does not write it, so an instance rebuilt by
	 * readExternal has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Java serialization needs a public no-argument constructor for an Externalizable class: it
	 * creates the instance here and then calls readExternal on it. parentDataSet stays null.
	 */
	public App_Log() {
		hashCode = -1;
	}

	/**
	 * Creates an empty entity attached to a data set. Every column stays null until a setter or
	 * one of the update methods fills it.
	 */
	public App_Log(EntityDataSet dataset) {
		parentDataSet = dataset;
		hashCode = -1;
	}

	/**
	 * Returns a new instance bound to the given data set whose column values come from this one,
	 * by way of the copy constructor below. This instance keeps its own data set.
	 */
	public Entity getCopy(EntityDataSet dataset) {
		return new App_Log(dataset, this);
	}

	/**
	 * Copies each of the 21 column values by reference. They are UUID, String and boxed numbers,
	 * all immutable, so the copy and the template cannot change each other through them. The hash
	 * cache is reset to -1 instead of copied, so the copy computes its own.
	 */
	public App_Log(EntityDataSet dataset, App_Log template) {
		parentDataSet = dataset;
		hashCode = -1;
		accessLogId = template.getAccessLogId();
		seqNo = template.getSeqNo();
		parentSeqNo = template.getParentSeqNo();
		recordType = template.getRecordType();
		timestamp = template.getTimestamp();
		timeTaken = template.getTimeTaken();
		category = template.getCategory();
		subcategory = template.getSubcategory();
		action = template.getAction();
		appId = template.getAppId();
		componentId = template.getComponentId();
		workflowId = template.getWorkflowId();
		serviceName = template.getServiceName();
		details = template.getDetails();
		searchText = template.getSearchText();
		logInfo = template.getLogInfo();
		statusCode = template.getStatusCode();
		errorCode = template.getErrorCode();
		message = template.getMessage();
		zuid = template.getZuid();
		zcAccountId = template.getZcAccountId();
	}

	/**
	 * Immutable primary key made of ZC_ACCOUNT_ID, ACCESS_LOG_ID and SEQ_NO, suitable as a hash
	 * map key. None of its fields can change, so its hash is computed once, in the constructor.
	 */
	public static class AppLogEntityKey implements Entity.EntityKey {
		private final int hashcode;
		private final long zcAccountId;
		private final UUID accessLogId;
		private final int seqNo;

		/**
		 * Takes the three key parts directly. accessLogId must not be null, or the hash step below
		 * throws NullPointerException.
		 */
		public AppLogEntityKey(long zcAccountId, UUID accessLogId, int seqNo) {
			this.zcAccountId = zcAccountId;
			this.accessLogId = accessLogId;
			this.seqNo = seqNo;
			// The hash starts at -1 and adds each part's hash. Example: zcAccountId 10 and seqNo 3
			// give -1 + 10 + 3 = 12, plus the UUID's hash. App_Log.hashCode produces the same sum
			// when all three entity fields are set, so an entity and its key hash alike.
			int hashValue = -1;
			hashValue += Long.hashCode(zcAccountId);
			hashValue += accessLogId.hashCode();
			hashValue += Integer.hashCode(seqNo);
			hashcode = hashValue;
		}
		/**
		 * Takes the key values by position in the order zcAccountId (Long), accessLogId (UUID),
		 * seqNo (Integer), the same order as getPrimaryKey and pkColumns. A wrong count throws
		 * RuntimeException and a wrong type throws ClassCastException. A null first or third value
		 * throws NullPointerException when it is unboxed into the primitive field.
		 */
		protected AppLogEntityKey(Object...pkColArray) {
			if(pkColArray.length!=3){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.zcAccountId = (Long) pkColArray[0];
			this.accessLogId = (UUID) pkColArray[1];
			this.seqNo = (Integer) pkColArray[2];
			// Same hash formula as the public constructor, so keys built by either constructor
			// from the same values are equal and hash alike.
			int hashValue = -1;
			hashValue += Long.hashCode(zcAccountId);
			hashValue += accessLogId.hashCode();
			hashValue += Integer.hashCode(seqNo);
			hashcode = hashValue;
		}

		/**
		 * Equal only to another AppLogEntityKey with the same three parts. The primitives are
		 * compared with != and the UUID with Objects.equals.
		 */
		public boolean equals(Object object) {

			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof AppLogEntityKey)) {
				return false;
			}

			AppLogEntityKey passedEntityKey = (AppLogEntityKey) object;
			if (this.zcAccountId != passedEntityKey.zcAccountId) {
				return false;
			}
			if (!Objects.equals(this.accessLogId, passedEntityKey.accessLogId)) {
				return false;
			}
			if (this.seqNo != passedEntityKey.seqNo) {
				return false;
			}

			return true;
		}

		/**
		 * Returns the value fixed at construction. It agrees with equals because both depend only
		 * on the three key parts.
		 */
		public int hashCode() {
			return hashcode;
		}

		/**
		 * Renders the key as [zcAccountId,accessLogId,seqNo] with no spaces, for example
		 * [10,<uuid>,3].
		 */
		public String toString() {
			StringBuilder sb = new StringBuilder();
			final String leftBrace = "[";
			final String rightBrace = "]";
			final String comma =",";
			sb.append(leftBrace);
			sb.append(zcAccountId);
			sb.append(comma);
			sb.append(accessLogId);
			sb.append(comma);
			sb.append(seqNo);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * Returns the data set set by a constructor or setParentDataSet, or null if neither has set
	 * one.
	 */
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet dataset) {
		this.parentDataSet = dataset;
	}

	/**
	 * Table name used by getRowWithPK, getPrimaryKeyCriteria and both update methods. Those
	 * updates reject any row whose table name differs from this exact string.
	 */
	public String getTableNameInDataBase() {
		return "App_Log";
	}

	/**
	 * Builds the key from the current fields. The Object[] is passed as the varargs array itself,
	 * so the protected constructor sees three elements. All three key fields must be set, or
	 * unboxing or the UUID hash throws NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey() {
		Object[] pkValues = {zcAccountId,accessLogId,seqNo}; 
		return new AppLogEntityKey(pkValues);
	}
	

	/**
	 * Returns a Row holding only the three key columns, enough to identify the record. The other
	 * 18 columns are left unset on it.
	 */
	public Row getRowWithPK() {

		Row tableRow = new Row(getTableNameInDataBase());
		tableRow.set("ZC_ACCOUNT_ID", zcAccountId);
		tableRow.set("ACCESS_LOG_ID", accessLogId);
		tableRow.set("SEQ_NO", seqNo);
		return tableRow;
	}

	/**
	 * Builds ZC_ACCOUNT_ID AND ACCESS_LOG_ID AND SEQ_NO, each compared with code 0, the code this
	 * class's own factories use for equality. The result of each and() is assigned back to
	 * pkCriteria, so the returned Criteria holds all three conditions.
	 */
	public Criteria getPrimaryKeyCriteria() {

		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[3];

		Column ZC_ACCOUNT_IDColumn = new Column(getTableNameInDataBase(), "ZC_ACCOUNT_ID");
		pkCriteria = new Criteria(ZC_ACCOUNT_IDColumn, this.zcAccountId, 0);

		Column ACCESS_LOG_IDColumn = new Column(getTableNameInDataBase(), "ACCESS_LOG_ID");
		pkCriteria = pkCriteria.and(new Criteria(ACCESS_LOG_IDColumn, this.accessLogId, 0));

		Column SEQ_NOColumn = new Column(getTableNameInDataBase(), "SEQ_NO");
		pkCriteria = pkCriteria.and(new Criteria(SEQ_NOColumn, this.seqNo, 0));

		return pkCriteria;
	}

	/**
	 * Key column names, in the same order the varargs key constructor expects its values.
	 */
	private static String[] pkColumns = { "ZC_ACCOUNT_ID", "ACCESS_LOG_ID", "SEQ_NO" };

	/**
	 * Returns the shared static array itself, not a copy, so a write into it changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true when every given name is one of the three key columns, matched case-sensitively
	 * with equals. Repeated names and subsets pass, and calling it with no arguments also returns
	 * true. Example: ("SEQ_NO", "ZUID") passes SEQ_NO, stops at ZUID and returns false.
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
	 * Column values. Their declaration order, ACCESS_LOG_ID through ZC_ACCOUNT_ID, matches the
	 * EntityRow indices 0 to 20 in update and the field order of writeExternal and readExternal.
	 */
	private UUID accessLogId;
	private Integer seqNo;
	private Integer parentSeqNo;
	private Integer recordType;
	private Long timestamp;
	private Long timeTaken;
	private Integer category;
	private Integer subcategory;
	private Integer action;
	private Long appId;
	private Long componentId;
	private Long workflowId;
	private String serviceName;
	private String details;
	private String searchText;
	private String logInfo;
	private Integer statusCode;
	private String errorCode;
	private String message;
	private Long zuid;
	private Long zcAccountId;

	/**
	 * Looks a column up by its exact database name. An unknown or differently cased name returns
	 * null, which a caller cannot tell apart from a column whose value is null.
	 */
	public Object get(String columnName) {

		if ("ACCESS_LOG_ID".equals(columnName)) {
			return getAccessLogId();
		}
		if ("SEQ_NO".equals(columnName)) {
			return getSeqNo();
		}
		if ("PARENT_SEQ_NO".equals(columnName)) {
			return getParentSeqNo();
		}
		if ("RECORD_TYPE".equals(columnName)) {
			return getRecordType();
		}
		if ("TIMESTAMP".equals(columnName)) {
			return getTimestamp();
		}
		if ("TIME_TAKEN".equals(columnName)) {
			return getTimeTaken();
		}
		if ("CATEGORY".equals(columnName)) {
			return getCategory();
		}
		if ("SUBCATEGORY".equals(columnName)) {
			return getSubcategory();
		}
		if ("ACTION".equals(columnName)) {
			return getAction();
		}
		if ("APP_ID".equals(columnName)) {
			return getAppId();
		}
		if ("COMPONENT_ID".equals(columnName)) {
			return getComponentId();
		}
		if ("WORKFLOW_ID".equals(columnName)) {
			return getWorkflowId();
		}
		if ("SERVICE_NAME".equals(columnName)) {
			return getServiceName();
		}
		if ("DETAILS".equals(columnName)) {
			return getDetails();
		}
		if ("SEARCH_TEXT".equals(columnName)) {
			return getSearchText();
		}
		if ("LOG_INFO".equals(columnName)) {
			return getLogInfo();
		}
		if ("STATUS_CODE".equals(columnName)) {
			return getStatusCode();
		}
		if ("ERROR_CODE".equals(columnName)) {
			return getErrorCode();
		}
		if ("MESSAGE".equals(columnName)) {
			return getMessage();
		}
		if ("ZUID".equals(columnName)) {
			return getZuid();
		}
		if ("ZC_ACCOUNT_ID".equals(columnName)) {
			return getZcAccountId();
		}
		return null;
	}

	/**
	 * The setters and getters below store and return values exactly as given, with no checks or
	 * conversion.
	 */
	public void setAccessLogId(UUID accessLogId) {
		this.accessLogId = accessLogId;
	}

	public UUID getAccessLogId() {
		return this.accessLogId;
	}

	public void setSeqNo(Integer seqNo) {
		this.seqNo = seqNo;
	}

	public Integer getSeqNo() {
		return this.seqNo;
	}

	public void setParentSeqNo(Integer parentSeqNo) {
		this.parentSeqNo = parentSeqNo;
	}

	public Integer getParentSeqNo() {
		return this.parentSeqNo;
	}

	public void setRecordType(Integer recordType) {
		this.recordType = recordType;
	}

	public Integer getRecordType() {
		return this.recordType;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public Long getTimestamp() {
		return this.timestamp;
	}

	public void setTimeTaken(Long timeTaken) {
		this.timeTaken = timeTaken;
	}

	public Long getTimeTaken() {
		return this.timeTaken;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public Integer getCategory() {
		return this.category;
	}

	public void setSubcategory(Integer subcategory) {
		this.subcategory = subcategory;
	}

	public Integer getSubcategory() {
		return this.subcategory;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	public Integer getAction() {
		return this.action;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public Long getAppId() {
		return this.appId;
	}

	public void setComponentId(Long componentId) {
		this.componentId = componentId;
	}

	public Long getComponentId() {
		return this.componentId;
	}

	public void setWorkflowId(Long workflowId) {
		this.workflowId = workflowId;
	}

	public Long getWorkflowId() {
		return this.workflowId;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceName() {
		return this.serviceName;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getDetails() {
		return this.details;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public String getSearchText() {
		return this.searchText;
	}

	public void setLogInfo(String logInfo) {
		this.logInfo = logInfo;
	}

	public String getLogInfo() {
		return this.logInfo;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public Integer getStatusCode() {
		return this.statusCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return this.errorCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return this.message;
	}

	public void setZuid(Long zuid) {
		this.zuid = zuid;
	}

	public Long getZuid() {
		return this.zuid;
	}

	public void setZcAccountId(Long zcAccountId) {
		this.zcAccountId = zcAccountId;
	}

	public Long getZcAccountId() {
		return this.zcAccountId;
	}

	/**
	 * Builds a predicate that holds only when all three key-column predicates hold. The parameters
	 * come in the order accessLogId, seqNo, zcAccountId, which differs from pkColumns, while the
	 * checks are combined in the order zcAccountId, accessLogId, seqNo.
	 */
	public static Predicate getPKPredicate(UUID accessLogId, Integer seqNo, Long zcAccountId) {

		Predicate pkPredicate = PredicateUtils.allPredicate(zcAccountIdEqual(zcAccountId), accessLogIdEqual(accessLogId),
				seqNoEqual(seqNo));
		return pkPredicate;
	}

	/**
	 * Replaces all 21 column values from a Row of the App_Log table, so any column that is null in
	 * the row becomes null here. A null row is ignored, and a row from another table throws
	 * IllegalArgumentException before any field is touched.
	 */
	public void update(Row tableRow) throws DataAccessException, IllegalArgumentException {

		if (tableRow == null) {
			return;
		}
		// Checked before any setter runs, so a mismatched row leaves the entity unchanged.
		if (!tableRow.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each cast fixes the Java type the column must have in the Row. A value of another type
		// throws ClassCastException partway through, and the fields set before it keep their new
		// values.
		setAccessLogId((UUID) tableRow.get("ACCESS_LOG_ID"));
		setSeqNo((Integer) tableRow.get("SEQ_NO"));
		setParentSeqNo((Integer) tableRow.get("PARENT_SEQ_NO"));
		setRecordType((Integer) tableRow.get("RECORD_TYPE"));
		setTimestamp((Long) tableRow.get("TIMESTAMP"));
		setTimeTaken((Long) tableRow.get("TIME_TAKEN"));
		setCategory((Integer) tableRow.get("CATEGORY"));
		setSubcategory((Integer) tableRow.get("SUBCATEGORY"));
		setAction((Integer) tableRow.get("ACTION"));
		setAppId((Long) tableRow.get("APP_ID"));
		setComponentId((Long) tableRow.get("COMPONENT_ID"));
		setWorkflowId((Long) tableRow.get("WORKFLOW_ID"));
		setServiceName((String) tableRow.get("SERVICE_NAME"));
		setDetails((String) tableRow.get("DETAILS"));
		setSearchText((String) tableRow.get("SEARCH_TEXT"));
		setLogInfo((String) tableRow.get("LOG_INFO"));
		setStatusCode((Integer) tableRow.get("STATUS_CODE"));
		setErrorCode((String) tableRow.get("ERROR_CODE"));
		setMessage((String) tableRow.get("MESSAGE"));
		setZuid((Long) tableRow.get("ZUID"));
		setZcAccountId((Long) tableRow.get("ZC_ACCOUNT_ID"));
	}

	/**
	 * Fills fields from an EntityRow by position: index i maps to the i-th field in declaration
	 * order. When every column is present all 21 are assigned; otherwise only the present ones
	 * are, so a partial row merges into the existing values.
	 */
	public void update(EntityRow entityRow) throws SQLException {

		if (entityRow == null) {
			return;
		}
		// Compared before any field is assigned, so a mismatch throws IllegalArgumentException and
		// leaves the entity unchanged.
		if (!entityRow.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// Full row: every field is assigned, so nulls in the row overwrite any existing values.
		if (entityRow.allColumnValuesPresent()) {
			setAccessLogId((UUID) entityRow.get(0));
			setSeqNo((Integer) entityRow.get(1));
			setParentSeqNo((Integer) entityRow.get(2));
			setRecordType((Integer) entityRow.get(3));
			setTimestamp((Long) entityRow.get(4));
			setTimeTaken((Long) entityRow.get(5));
			setCategory((Integer) entityRow.get(6));
			setSubcategory((Integer) entityRow.get(7));
			setAction((Integer) entityRow.get(8));
			setAppId((Long) entityRow.get(9));
			setComponentId((Long) entityRow.get(10));
			setWorkflowId((Long) entityRow.get(11));
			setServiceName((String) entityRow.get(12));
			setDetails((String) entityRow.get(13));
			setSearchText((String) entityRow.get(14));
			setLogInfo((String) entityRow.get(15));
			setStatusCode((Integer) entityRow.get(16));
			setErrorCode((String) entityRow.get(17));
			setMessage((String) entityRow.get(18));
			setZuid((Long) entityRow.get(19));
			setZcAccountId((Long) entityRow.get(20));
		}
		else{
			if(entityRow.isColumnValuePresent(0)){
				setAccessLogId((UUID) entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1)){
				setSeqNo((Integer) entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2)){
				setParentSeqNo((Integer) entityRow.get(2));
			}
			if(entityRow.isColumnValuePresent(3)){
				setRecordType((Integer) entityRow.get(3));
			}
			if(entityRow.isColumnValuePresent(4)){
				setTimestamp((Long) entityRow.get(4));
			}
			if(entityRow.isColumnValuePresent(5)){
				setTimeTaken((Long) entityRow.get(5));
			}
			if(entityRow.isColumnValuePresent(6)){
				setCategory((Integer) entityRow.get(6));
			}
			if(entityRow.isColumnValuePresent(7)){
				setSubcategory((Integer) entityRow.get(7));
			}
			if(entityRow.isColumnValuePresent(8)){
				setAction((Integer) entityRow.get(8));
			}
			if(entityRow.isColumnValuePresent(9)){
				setAppId((Long) entityRow.get(9));
			}
			if(entityRow.isColumnValuePresent(10)){
				setComponentId((Long) entityRow.get(10));
			}
			if(entityRow.isColumnValuePresent(11)){
				setWorkflowId((Long) entityRow.get(11));
			}
			if(entityRow.isColumnValuePresent(12)){
				setServiceName((String) entityRow.get(12));
			}
			if(entityRow.isColumnValuePresent(13)){
				setDetails((String) entityRow.get(13));
			}
			if(entityRow.isColumnValuePresent(14)){
				setSearchText((String) entityRow.get(14));
			}
			if(entityRow.isColumnValuePresent(15)){
				setLogInfo((String) entityRow.get(15));
			}
			if(entityRow.isColumnValuePresent(16)){
				setStatusCode((Integer) entityRow.get(16));
			}
			if(entityRow.isColumnValuePresent(17)){
				setErrorCode((String) entityRow.get(17));
			}
			if(entityRow.isColumnValuePresent(18)){
				setMessage((String) entityRow.get(18));
			}
			if(entityRow.isColumnValuePresent(19)){
				setZuid((Long) entityRow.get(19));
			}
			if(entityRow.isColumnValuePresent(20)){
				setZcAccountId((Long) entityRow.get(20));
			}
		}
	}

	/**
	 * Has an empty body, so calling it changes nothing.
	 */
	public void updateRelations() {
	}

	/**
	 * Tests one column of this entity against a value under an operator code: 0 equal, 1 not
	 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in a collection, 9 not in,
	 * plus 10 starts with, 11 ends with, 12 contains and 13 not contains for text columns. An
	 * unknown column, or a code with no case for that column, falls through to the final false.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {

		if ("ACCESS_LOG_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				// The equality codes pass the value without a cast. Codes 4 to 9 cast it first, so
				// a value of the wrong type throws ClassCastException before any comparison.
				return BeanPredicateUtil.equal(getAccessLogId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getAccessLogId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getAccessLogId(), (UUID) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getAccessLogId(), (UUID) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getAccessLogId(), (UUID) value);
			case 7:
				return BeanPredicateUtil.lessThan(getAccessLogId(), (UUID) value);
			case 8:
				// This generic cast checks only that the value is a Collection. Because of
				// erasure, its element types are not checked at this point.
				return BeanPredicateUtil.in(getAccessLogId(), (Collection<UUID>) value);
			case 9:
				return BeanPredicateUtil.notIn(getAccessLogId(), (Collection<UUID>) value);
			}
		}
		// SEQ_NO and the other Integer columns follow the same pattern, with Integer casts on
		// codes 4 to 7.
		if ("SEQ_NO".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getSeqNo(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getSeqNo(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getSeqNo(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getSeqNo(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSeqNo(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getSeqNo(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getSeqNo(), (Collection<Integer>) value);
			case 9:
				return BeanPredicateUtil.notIn(getSeqNo(), (Collection<Integer>) value);
			}
		}
		if ("PARENT_SEQ_NO".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getParentSeqNo(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getParentSeqNo(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getParentSeqNo(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getParentSeqNo(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getParentSeqNo(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getParentSeqNo(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getParentSeqNo(), (Collection<Integer>) value);
			case 9:
				return BeanPredicateUtil.notIn(getParentSeqNo(), (Collection<Integer>) value);
			}
		}
		// A code such as 2, 3 or 10 has no case in this switch. Control leaves the block, no later
		// column name matches, and the method returns false.
		if ("RECORD_TYPE".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getRecordType(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getRecordType(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getRecordType(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getRecordType(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getRecordType(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getRecordType(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getRecordType(), (Collection<Integer>) value);
			case 9:
				return BeanPredicateUtil.notIn(getRecordType(), (Collection<Integer>) value);
			}
		}
		// Long columns cast the value to Long. An Integer argument such as 5 instead of 5L throws
		// ClassCastException on codes 4 to 7, because Java does not convert between boxed types in
		// a cast.
		if ("TIMESTAMP".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getTimestamp(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getTimestamp(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getTimestamp(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getTimestamp(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getTimestamp(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getTimestamp(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getTimestamp(), (Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn(getTimestamp(), (Collection<Long>) value);
			}
		}
		if ("TIME_TAKEN".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getTimeTaken(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getTimeTaken(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getTimeTaken(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getTimeTaken(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getTimeTaken(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getTimeTaken(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getTimeTaken(), (Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn(getTimeTaken(), (Collection<Long>) value);
			}
		}
		if ("CATEGORY".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getCategory(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getCategory(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCategory(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getCategory(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCategory(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getCategory(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getCategory(), (Collection<Integer>) value);
			case 9:
				return BeanPredicateUtil.notIn(getCategory(), (Collection<Integer>) value);
			}
		}
		if ("SUBCATEGORY".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getSubcategory(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getSubcategory(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getSubcategory(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getSubcategory(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSubcategory(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getSubcategory(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getSubcategory(), (Collection<Integer>) value);
			case 9:
				return BeanPredicateUtil.notIn(getSubcategory(), (Collection<Integer>) value);
			}
		}
		if ("ACTION".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getAction(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getAction(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getAction(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getAction(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getAction(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getAction(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getAction(), (Collection<Integer>) value);
			case 9:
				return BeanPredicateUtil.notIn(getAction(), (Collection<Integer>) value);
			}
		}
		// APP_ID, COMPONENT_ID and WORKFLOW_ID follow the same Long pattern as TIMESTAMP.
		if ("APP_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getAppId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getAppId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getAppId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getAppId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getAppId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getAppId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getAppId(), (Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn(getAppId(), (Collection<Long>) value);
			}
		}
		if ("COMPONENT_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getComponentId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getComponentId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getComponentId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getComponentId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getComponentId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getComponentId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getComponentId(), (Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn(getComponentId(), (Collection<Long>) value);
			}
		}
		if ("WORKFLOW_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getWorkflowId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getWorkflowId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getWorkflowId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getWorkflowId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getWorkflowId(), (Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn(getWorkflowId(), (Collection<Long>) value);
			}
		}
		// Text columns handle four extra codes, 10 to 13, and each casts the value to String.
		if ("SERVICE_NAME".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getServiceName(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getServiceName(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getServiceName(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getServiceName(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getServiceName(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getServiceName(), (String) value);
			case 8:
				return BeanPredicateUtil.in(getServiceName(), (Collection<String>) value);
			case 9:
				return BeanPredicateUtil.notIn(getServiceName(), (Collection<String>) value);
			case 10:
				return BeanPredicateUtil.startsWith(getServiceName(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(getServiceName(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(getServiceName(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(getServiceName(), (String) value);
			}
		}
		if ("DETAILS".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getDetails(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getDetails(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getDetails(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getDetails(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDetails(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getDetails(), (String) value);
			case 8:
				return BeanPredicateUtil.in(getDetails(), (Collection<String>) value);
			case 9:
				return BeanPredicateUtil.notIn(getDetails(), (Collection<String>) value);
			case 10:
				return BeanPredicateUtil.startsWith(getDetails(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(getDetails(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(getDetails(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(getDetails(), (String) value);
			}
		}
		if ("SEARCH_TEXT".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getSearchText(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getSearchText(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getSearchText(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getSearchText(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSearchText(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getSearchText(), (String) value);
			case 8:
				return BeanPredicateUtil.in(getSearchText(), (Collection<String>) value);
			case 9:
				return BeanPredicateUtil.notIn(getSearchText(), (Collection<String>) value);
			case 10:
				return BeanPredicateUtil.startsWith(getSearchText(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(getSearchText(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(getSearchText(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(getSearchText(), (String) value);
			}
		}
		if ("LOG_INFO".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getLogInfo(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getLogInfo(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getLogInfo(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getLogInfo(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getLogInfo(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getLogInfo(), (String) value);
			case 8:
				return BeanPredicateUtil.in(getLogInfo(), (Collection<String>) value);
			case 9:
				return BeanPredicateUtil.notIn(getLogInfo(), (Collection<String>) value);
			case 10:
				return BeanPredicateUtil.startsWith(getLogInfo(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(getLogInfo(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(getLogInfo(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(getLogInfo(), (String) value);
			}
		}
		// STATUS_CODE is an Integer column, so codes 10 to 13 fall through to false here.
		if ("STATUS_CODE".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getStatusCode(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getStatusCode(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getStatusCode(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getStatusCode(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getStatusCode(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getStatusCode(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getStatusCode(), (Collection<Integer>) value);
			case 9:
				return BeanPredicateUtil.notIn(getStatusCode(), (Collection<Integer>) value);
			}
		}
		// ERROR_CODE is held as a String, so unlike STATUS_CODE it accepts the text codes 10 to
		// 13.
		if ("ERROR_CODE".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getErrorCode(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getErrorCode(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getErrorCode(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getErrorCode(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getErrorCode(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getErrorCode(), (String) value);
			case 8:
				return BeanPredicateUtil.in(getErrorCode(), (Collection<String>) value);
			case 9:
				return BeanPredicateUtil.notIn(getErrorCode(), (Collection<String>) value);
			case 10:
				return BeanPredicateUtil.startsWith(getErrorCode(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(getErrorCode(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(getErrorCode(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(getErrorCode(), (String) value);
			}
		}
		if ("MESSAGE".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getMessage(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getMessage(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getMessage(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getMessage(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getMessage(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getMessage(), (String) value);
			case 8:
				return BeanPredicateUtil.in(getMessage(), (Collection<String>) value);
			case 9:
				return BeanPredicateUtil.notIn(getMessage(), (Collection<String>) value);
			case 10:
				return BeanPredicateUtil.startsWith(getMessage(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(getMessage(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(getMessage(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(getMessage(), (String) value);
			}
		}
		// The last two columns, ZUID and ZC_ACCOUNT_ID, are Long columns with the same eight codes
		// as the other numeric ones.
		if ("ZUID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getZuid(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getZuid(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getZuid(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getZuid(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getZuid(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getZuid(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getZuid(), (Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn(getZuid(), (Collection<Long>) value);
			}
		}
		if ("ZC_ACCOUNT_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getZcAccountId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getZcAccountId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getZcAccountId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getZcAccountId(), (Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn(getZcAccountId(), (Collection<Long>) value);
			}
		}
		// Reached for an unknown column name, or for an operator code with no case for the named
		// column.
		return false;
	}

	/**
	 * Compares only the three key fields, so two entities with the same key but different values
	 * in other columns are equal. Each pair matches when both are null, or both are set and equal;
	 * one null and one set returns false. Example: keys (10, u, 3) and (10, u, 3) are equal
	 * whatever their MESSAGE values.
	 */
	public boolean equals(Object object) {

		if (object == null) {
			return false;
		}

		if (this == object) {
			return true;
		}

		if (!(object instanceof App_Log)) {
			return false;
		}
		boolean isPassedZcAccountIdNull = true;
		boolean isThisZcAccountIdNull = true;
		boolean isPassedAccessLogIdNull = true;
		boolean isThisAccessLogIdNull = true;
		boolean isPassedSeqNoNull = true;
		boolean isThisSeqNoNull = true;

		App_Log passedApp_Log = (App_Log) object;
		// The two null flags choose between comparing the values and requiring both sides to be
		// null.
		isPassedZcAccountIdNull = (passedApp_Log.getZcAccountId() == null) ? true : false;
		isThisZcAccountIdNull = (this.zcAccountId == null) ? true : false;
		if ((!isPassedZcAccountIdNull) && (!isThisZcAccountIdNull)) {
			if (!passedApp_Log.getZcAccountId().equals(this.zcAccountId)) {
				return false;
			}
		} else if (isPassedZcAccountIdNull != isThisZcAccountIdNull) {
			return false;
		}
		isPassedAccessLogIdNull = (passedApp_Log.getAccessLogId() == null) ? true : false;
		isThisAccessLogIdNull = (this.accessLogId == null) ? true : false;
		if ((!isPassedAccessLogIdNull) && (!isThisAccessLogIdNull)) {
			if (!(passedApp_Log.getAccessLogId().equals(this.accessLogId))) {
				return false;
			}
		} else if (isPassedAccessLogIdNull != isThisAccessLogIdNull) {
			return false;
		}
		isPassedSeqNoNull = (passedApp_Log.getSeqNo() == null) ? true : false;
		isThisSeqNoNull = (this.seqNo == null) ? true : false;
		if ((!isPassedSeqNoNull) && (!isThisSeqNoNull)) {
			if (!(passedApp_Log.getSeqNo().equals(this.seqNo))) {
				return false;
			}
		} else if (isPassedSeqNoNull != isThisSeqNoNull) {
			return false;
		}

		return true;
	}

	/**
	 * Computed on the first call while the cache still holds -1. Starting from -1, the hash of
	 * each non-null key field is added. Example: zcAccountId 5, accessLogId null and seqNo 2 give
	 * -1 + 5 + 2 = 6, which later calls return. A sum that lands on -1 again is recomputed on each
	 * call and gives the same result.
	 */
	public int hashCode() {
		if (hashCode == -1) {
			if (this.zcAccountId != null) {
				hashCode += this.zcAccountId.hashCode();
			}
			if (this.accessLogId != null) {
				hashCode += this.accessLogId.hashCode();
			}
			if (this.seqNo != null) {
				hashCode += this.seqNo.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Lists all 21 columns as App_Log={ACCESS_LOG_ID=...,SEQ_NO=...,...,ZC_ACCOUNT_ID=...} in
	 * declaration order, with no spaces. Null values print as the word null.
	 */
	public String toString() {

		final String equal = "=";
		final String comma =",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ACCESS_LOG_ID");
		sb.append(equal);
		sb.append(getAccessLogId());
		sb.append(comma);
		sb.append("SEQ_NO");
		sb.append(equal);
		sb.append(getSeqNo());
		sb.append(comma);
		sb.append("PARENT_SEQ_NO");
		sb.append(equal);
		sb.append(getParentSeqNo());
		sb.append(comma);
		sb.append("RECORD_TYPE");
		sb.append(equal);
		sb.append(getRecordType());
		sb.append(comma);
		sb.append("TIMESTAMP");
		sb.append(equal);
		sb.append(getTimestamp());
		sb.append(comma);
		sb.append("TIME_TAKEN");
		sb.append(equal);
		sb.append(getTimeTaken());
		sb.append(comma);
		sb.append("CATEGORY");
		sb.append(equal);
		sb.append(getCategory());
		sb.append(comma);
		sb.append("SUBCATEGORY");
		sb.append(equal);
		sb.append(getSubcategory());
		sb.append(comma);
		sb.append("ACTION");
		sb.append(equal);
		sb.append(getAction());
		sb.append(comma);
		sb.append("APP_ID");
		sb.append(equal);
		sb.append(getAppId());
		sb.append(comma);
		sb.append("COMPONENT_ID");
		sb.append(equal);
		sb.append(getComponentId());
		sb.append(comma);
		sb.append("WORKFLOW_ID");
		sb.append(equal);
		sb.append(getWorkflowId());
		sb.append(comma);
		sb.append("SERVICE_NAME");
		sb.append(equal);
		sb.append(getServiceName());
		sb.append(comma);
		sb.append("DETAILS");
		sb.append(equal);
		sb.append(getDetails());
		sb.append(comma);
		sb.append("SEARCH_TEXT");
		sb.append(equal);
		sb.append(getSearchText());
		sb.append(comma);
		sb.append("LOG_INFO");
		sb.append(equal);
		sb.append(getLogInfo());
		sb.append(comma);
		sb.append("STATUS_CODE");
		sb.append(equal);
		sb.append(getStatusCode());
		sb.append(comma);
		sb.append("ERROR_CODE");
		sb.append(equal);
		sb.append(getErrorCode());
		sb.append(comma);
		sb.append("MESSAGE");
		sb.append(equal);
		sb.append(getMessage());
		sb.append(comma);
		sb.append("ZUID");
		sb.append(equal);
		sb.append(getZuid());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(getZcAccountId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the fields in declaration order with no count or names, so readExternal must read
	 * them in exactly this order with the matching read methods. Strings use writeUTF, which
	 * throws UTFDataFormatException when a string's encoded form is longer than 65535 bytes.
	 * parentDataSet and the hash cache are not written.
	 */
	public void writeExternal(ObjectOutput outObject) throws IOException {

		// Each field is preceded by a marker byte: 112 for null, 115 when a value follows.
		if (accessLogId == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			// The UUID goes through writeObject, so it is stored with Java object serialization
			// rather than as two raw longs.
			outObject.writeObject(accessLogId);
		}
		if (seqNo == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			// Integer fields are unboxed into writeInt (4 bytes) and Long fields into writeLong (8
			// bytes), matching readInt and readLong on the other side.
			outObject.writeInt(seqNo);
		}
		if (parentSeqNo == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			outObject.writeInt(parentSeqNo);
		}
		if (recordType == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			outObject.writeInt(recordType);
		}
		if (timestamp == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			outObject.writeLong(timestamp);
		}
		if (timeTaken == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			outObject.writeLong(timeTaken);
		}
		if (category == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			outObject.writeInt(category);
		}
		if (subcategory == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			outObject.writeInt(subcategory);
		}
		if (action == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			outObject.writeInt(action);
		}
		if (appId == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			outObject.writeLong(appId);
		}
		if (componentId == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			outObject.writeLong(componentId);
		}
		if (workflowId == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			outObject.writeLong(workflowId);
		}
		if (serviceName == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			// serviceName is the first of six String fields. Each is written with writeUTF and
			// read back with readUTF.
			outObject.writeUTF(serviceName);
		}
		if (details == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			outObject.writeUTF(details);
		}
		if (searchText == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			outObject.writeUTF(searchText);
		}
		if (logInfo == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			outObject.writeUTF(logInfo);
		}
		if (statusCode == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			outObject.writeInt(statusCode);
		}
		if (errorCode == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			outObject.writeUTF(errorCode);
		}
		if (message == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			outObject.writeUTF(message);
		}
		if (zuid == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			outObject.writeLong(zuid);
		}
		if (zcAccountId == null) {
			outObject.writeByte(112);
		} else {
			outObject.writeByte(115);
			outObject.writeLong(zcAccountId);
		}
	}

	/**
	 * Reads one marker byte per field, in the order writeExternal wrote them. Any marker other
	 * than 112 is taken to mean that a value follows. A field whose marker is 112 keeps its
	 * current value, which is null on an instance made by the no-argument constructor. Reading one
	 * field with the wrong method shifts every later field out of place.
	 */
	public void readExternal(ObjectInput inObject) throws IOException, ClassNotFoundException {

		if (inObject.readByte() != 112) {
			// readObject can throw ClassNotFoundException, which this method declares.
			accessLogId = (UUID) inObject.readObject();
		}
		if (inObject.readByte() != 112) {
			seqNo = inObject.readInt();
		}
		if (inObject.readByte() != 112) {
			parentSeqNo = inObject.readInt();
		}
		if (inObject.readByte() != 112) {
			recordType = inObject.readInt();
		}
		if (inObject.readByte() != 112) {
			timestamp = inObject.readLong();
		}
		if (inObject.readByte() != 112) {
			timeTaken = inObject.readLong();
		}
		if (inObject.readByte() != 112) {
			category = inObject.readInt();
		}
		if (inObject.readByte() != 112) {
			subcategory = inObject.readInt();
		}
		if (inObject.readByte() != 112) {
			action = inObject.readInt();
		}
		if (inObject.readByte() != 112) {
			appId = inObject.readLong();
		}
		if (inObject.readByte() != 112) {
			componentId = inObject.readLong();
		}
		if (inObject.readByte() != 112) {
			workflowId = inObject.readLong();
		}
		if (inObject.readByte() != 112) {
			serviceName = inObject.readUTF();
		}
		if (inObject.readByte() != 112) {
			details = inObject.readUTF();
		}
		if (inObject.readByte() != 112) {
			searchText = inObject.readUTF();
		}
		if (inObject.readByte() != 112) {
			logInfo = inObject.readUTF();
		}
		if (inObject.readByte() != 112) {
			statusCode = inObject.readInt();
		}
		if (inObject.readByte() != 112) {
			errorCode = inObject.readUTF();
		}
		if (inObject.readByte() != 112) {
			message = inObject.readUTF();
		}
		if (inObject.readByte() != 112) {
			zuid = inObject.readLong();
		}
		if (inObject.readByte() != 112) {
			zcAccountId = inObject.readLong();
		}
	}

	/**
	 * The factories below build BeanPredicate objects for table App_Log from a column name, a
	 * value and the operator code that evaluate interprets, for example 0 equal and 4 greater or
	 * equal. The In and NotIn variants take a List, which satisfies the Collection cast in
	 * evaluate.
	 */
	public static BeanPredicate accessLogIdEqual(UUID accessLogId) {
		return new BeanPredicate("App_Log", "ACCESS_LOG_ID", accessLogId, 0);
	}

	/**
	 * Code 4, which evaluate applies with greaterThanOrEqual.
	 */
	public static BeanPredicate accessLogIdGreaterThanOrEqual(UUID accessLogId) {
		return new BeanPredicate("App_Log", "ACCESS_LOG_ID", accessLogId, 4);
	}

	public static BeanPredicate accessLogIdGreaterThan(UUID accessLogId) {
		return new BeanPredicate("App_Log", "ACCESS_LOG_ID", accessLogId, 5);
	}

	/**
	 * Code 8. evaluate casts the list to Collection<UUID> and tests membership with in.
	 */
	public static BeanPredicate accessLogIdIn(List<UUID> accessLogId) {
		return new BeanPredicate("App_Log", "ACCESS_LOG_ID", accessLogId, 8);
	}

	public static BeanPredicate accessLogIdLessThanOrEqual(UUID accessLogId) {
		return new BeanPredicate("App_Log", "ACCESS_LOG_ID", accessLogId, 6);
	}

	public static BeanPredicate accessLogIdLessThan(UUID accessLogId) {
		return new BeanPredicate("App_Log", "ACCESS_LOG_ID", accessLogId, 7);
	}

	public static BeanPredicate accessLogIdNotEqual(UUID accessLogId) {
		return new BeanPredicate("App_Log", "ACCESS_LOG_ID", accessLogId, 1);
	}

	/**
	 * Code 9 is the negation of code 8: the predicate holds when the column value is not in the
	 * list.
	 */
	public static BeanPredicate accessLogIdNotIn(List<UUID> accessLogId) {
		return new BeanPredicate("App_Log", "ACCESS_LOG_ID", accessLogId, 9);
	}

	/**
	 * SEQ_NO predicates carry Integer values, matching the Integer cast evaluate uses for codes 4
	 * to 7 on that column. seqNoEqual is also one of the three checks combined by getPKPredicate.
	 */
	public static BeanPredicate seqNoEqual(Integer seqNo) {
		return new BeanPredicate("App_Log", "SEQ_NO", seqNo, 0);
	}

	public static BeanPredicate seqNoGreaterThanOrEqual(Integer seqNo) {
		return new BeanPredicate("App_Log", "SEQ_NO", seqNo, 4);
	}

	public static BeanPredicate seqNoGreaterThan(Integer seqNo) {
		return new BeanPredicate("App_Log", "SEQ_NO", seqNo, 5);
	}

	public static BeanPredicate seqNoIn(List<Integer> seqNo) {
		return new BeanPredicate("App_Log", "SEQ_NO", seqNo, 8);
	}

	public static BeanPredicate seqNoLessThanOrEqual(Integer seqNo) {
		return new BeanPredicate("App_Log", "SEQ_NO", seqNo, 6);
	}

	public static BeanPredicate seqNoLessThan(Integer seqNo) {
		return new BeanPredicate("App_Log", "SEQ_NO", seqNo, 7);
	}

	public static BeanPredicate seqNoNotEqual(Integer seqNo) {
		return new BeanPredicate("App_Log", "SEQ_NO", seqNo, 1);
	}

	public static BeanPredicate seqNoNotIn(List<Integer> seqNo) {
		return new BeanPredicate("App_Log", "SEQ_NO", seqNo, 9);
	}

	/**
	 * PARENT_SEQ_NO uses the same eight codes. None of these factories checks its argument, so a
	 * null value or list is stored in the predicate as given.
	 */
	public static BeanPredicate parentSeqNoEqual(Integer parentSeqNo) {
		return new BeanPredicate("App_Log", "PARENT_SEQ_NO", parentSeqNo, 0);
	}

	public static BeanPredicate parentSeqNoGreaterThanOrEqual(Integer parentSeqNo) {
		return new BeanPredicate("App_Log", "PARENT_SEQ_NO", parentSeqNo, 4);
	}

	public static BeanPredicate parentSeqNoGreaterThan(Integer parentSeqNo) {
		return new BeanPredicate("App_Log", "PARENT_SEQ_NO", parentSeqNo, 5);
	}

	public static BeanPredicate parentSeqNoIn(List<Integer> parentSeqNo) {
		return new BeanPredicate("App_Log", "PARENT_SEQ_NO", parentSeqNo, 8);
	}

	public static BeanPredicate parentSeqNoLessThanOrEqual(Integer parentSeqNo) {
		return new BeanPredicate("App_Log", "PARENT_SEQ_NO", parentSeqNo, 6);
	}

	public static BeanPredicate parentSeqNoLessThan(Integer parentSeqNo) {
		return new BeanPredicate("App_Log", "PARENT_SEQ_NO", parentSeqNo, 7);
	}

	public static BeanPredicate parentSeqNoNotEqual(Integer parentSeqNo) {
		return new BeanPredicate("App_Log", "PARENT_SEQ_NO", parentSeqNo, 1);
	}

	public static BeanPredicate parentSeqNoNotIn(List<Integer> parentSeqNo) {
		return new BeanPredicate("App_Log", "PARENT_SEQ_NO", parentSeqNo, 9);
	}

	/**
	 * RECORD_TYPE is an Integer column and has no factories for codes 10 to 13. evaluate would
	 * return false for those codes on this column anyway.
	 */
	public static BeanPredicate recordTypeEqual(Integer recordType) {
		return new BeanPredicate("App_Log", "RECORD_TYPE", recordType, 0);
	}

	public static BeanPredicate recordTypeGreaterThanOrEqual(Integer recordType) {
		return new BeanPredicate("App_Log", "RECORD_TYPE", recordType, 4);
	}

	public static BeanPredicate recordTypeGreaterThan(Integer recordType) {
		return new BeanPredicate("App_Log", "RECORD_TYPE", recordType, 5);
	}

	public static BeanPredicate recordTypeIn(List<Integer> recordType) {
		return new BeanPredicate("App_Log", "RECORD_TYPE", recordType, 8);
	}

	public static BeanPredicate recordTypeLessThanOrEqual(Integer recordType) {
		return new BeanPredicate("App_Log", "RECORD_TYPE", recordType, 6);
	}

	public static BeanPredicate recordTypeLessThan(Integer recordType) {
		return new BeanPredicate("App_Log", "RECORD_TYPE", recordType, 7);
	}

	public static BeanPredicate recordTypeNotEqual(Integer recordType) {
		return new BeanPredicate("App_Log", "RECORD_TYPE", recordType, 1);
	}

	public static BeanPredicate recordTypeNotIn(List<Integer> recordType) {
		return new BeanPredicate("App_Log", "RECORD_TYPE", recordType, 9);
	}

	/**
	 * TIMESTAMP takes Long values. A range needs two predicates that must both hold:
	 * timestampGreaterThanOrEqual(1000L) together with timestampLessThan(2000L) selects 1000 <=
	 * TIMESTAMP < 2000.
	 */
	public static BeanPredicate timestampEqual(Long timestamp) {
		return new BeanPredicate("App_Log", "TIMESTAMP", timestamp, 0);
	}

	public static BeanPredicate timestampGreaterThanOrEqual(Long timestamp) {
		return new BeanPredicate("App_Log", "TIMESTAMP", timestamp, 4);
	}

	public static BeanPredicate timestampGreaterThan(Long timestamp) {
		return new BeanPredicate("App_Log", "TIMESTAMP", timestamp, 5);
	}

	public static BeanPredicate timestampIn(List<Long> timestamp) {
		return new BeanPredicate("App_Log", "TIMESTAMP", timestamp, 8);
	}

	public static BeanPredicate timestampLessThanOrEqual(Long timestamp) {
		return new BeanPredicate("App_Log", "TIMESTAMP", timestamp, 6);
	}

	public static BeanPredicate timestampLessThan(Long timestamp) {
		return new BeanPredicate("App_Log", "TIMESTAMP", timestamp, 7);
	}

	public static BeanPredicate timestampNotEqual(Long timestamp) {
		return new BeanPredicate("App_Log", "TIMESTAMP", timestamp, 1);
	}

	public static BeanPredicate timestampNotIn(List<Long> timestamp) {
		return new BeanPredicate("App_Log", "TIMESTAMP", timestamp, 9);
	}

	/**
	 * TIME_TAKEN predicates take Long values, like TIMESTAMP, so numeric literals must carry the L
	 * suffix to match the Long cast in evaluate.
	 */
	public static BeanPredicate timeTakenEqual(Long timeTaken) {
		return new BeanPredicate("App_Log", "TIME_TAKEN", timeTaken, 0);
	}

	public static BeanPredicate timeTakenGreaterThanOrEqual(Long timeTaken) {
		return new BeanPredicate("App_Log", "TIME_TAKEN", timeTaken, 4);
	}

	public static BeanPredicate timeTakenGreaterThan(Long timeTaken) {
		return new BeanPredicate("App_Log", "TIME_TAKEN", timeTaken, 5);
	}

	public static BeanPredicate timeTakenIn(List<Long> timeTaken) {
		return new BeanPredicate("App_Log", "TIME_TAKEN", timeTaken, 8);
	}

	public static BeanPredicate timeTakenLessThanOrEqual(Long timeTaken) {
		return new BeanPredicate("App_Log", "TIME_TAKEN", timeTaken, 6);
	}

	public static BeanPredicate timeTakenLessThan(Long timeTaken) {
		return new BeanPredicate("App_Log", "TIME_TAKEN", timeTaken, 7);
	}

	public static BeanPredicate timeTakenNotEqual(Long timeTaken) {
		return new BeanPredicate("App_Log", "TIME_TAKEN", timeTaken, 1);
	}

	public static BeanPredicate timeTakenNotIn(List<Long> timeTaken) {
		return new BeanPredicate("App_Log", "TIME_TAKEN", timeTaken, 9);
	}

	/**
	 * CATEGORY predicates take Integer values and use the same operator codes as SEQ_NO.
	 */
	public static BeanPredicate categoryEqual(Integer category) {
		return new BeanPredicate("App_Log", "CATEGORY", category, 0);
	}

	public static BeanPredicate categoryGreaterThanOrEqual(Integer category) {
		return new BeanPredicate("App_Log", "CATEGORY", category, 4);
	}

	public static BeanPredicate categoryGreaterThan(Integer category) {
		return new BeanPredicate("App_Log", "CATEGORY", category, 5);
	}

	public static BeanPredicate categoryIn(List<Integer> category) {
		return new BeanPredicate("App_Log", "CATEGORY", category, 8);
	}

	public static BeanPredicate categoryLessThanOrEqual(Integer category) {
		return new BeanPredicate("App_Log", "CATEGORY", category, 6);
	}

	public static BeanPredicate categoryLessThan(Integer category) {
		return new BeanPredicate("App_Log", "CATEGORY", category, 7);
	}

	public static BeanPredicate categoryNotEqual(Integer category) {
		return new BeanPredicate("App_Log", "CATEGORY", category, 1);
	}

	public static BeanPredicate categoryNotIn(List<Integer> category) {
		return new BeanPredicate("App_Log", "CATEGORY", category, 9);
	}

	/**
	 * SUBCATEGORY predicates follow the CATEGORY set exactly, apart from the column name.
	 */
	public static BeanPredicate subcategoryEqual(Integer subcategory) {
		return new BeanPredicate("App_Log", "SUBCATEGORY", subcategory, 0);
	}

	public static BeanPredicate subcategoryGreaterThanOrEqual(Integer subcategory) {
		return new BeanPredicate("App_Log", "SUBCATEGORY", subcategory, 4);
	}

	public static BeanPredicate subcategoryGreaterThan(Integer subcategory) {
		return new BeanPredicate("App_Log", "SUBCATEGORY", subcategory, 5);
	}

	public static BeanPredicate subcategoryIn(List<Integer> subcategory) {
		return new BeanPredicate("App_Log", "SUBCATEGORY", subcategory, 8);
	}

	public static BeanPredicate subcategoryLessThanOrEqual(Integer subcategory) {
		return new BeanPredicate("App_Log", "SUBCATEGORY", subcategory, 6);
	}

	public static BeanPredicate subcategoryLessThan(Integer subcategory) {
		return new BeanPredicate("App_Log", "SUBCATEGORY", subcategory, 7);
	}

	public static BeanPredicate subcategoryNotEqual(Integer subcategory) {
		return new BeanPredicate("App_Log", "SUBCATEGORY", subcategory, 1);
	}

	public static BeanPredicate subcategoryNotIn(List<Integer> subcategory) {
		return new BeanPredicate("App_Log", "SUBCATEGORY", subcategory, 9);
	}

	/**
	 * ACTION predicates take Integer values. Greater and less comparisons use codes 5 and 7, and
	 * their inclusive forms use 4 and 6.
	 */
	public static BeanPredicate actionEqual(Integer action) {
		return new BeanPredicate("App_Log", "ACTION", action, 0);
	}

	public static BeanPredicate actionGreaterThanOrEqual(Integer action) {
		return new BeanPredicate("App_Log", "ACTION", action, 4);
	}

	public static BeanPredicate actionGreaterThan(Integer action) {
		return new BeanPredicate("App_Log", "ACTION", action, 5);
	}

	public static BeanPredicate actionIn(List<Integer> action) {
		return new BeanPredicate("App_Log", "ACTION", action, 8);
	}

	public static BeanPredicate actionLessThanOrEqual(Integer action) {
		return new BeanPredicate("App_Log", "ACTION", action, 6);
	}

	public static BeanPredicate actionLessThan(Integer action) {
		return new BeanPredicate("App_Log", "ACTION", action, 7);
	}

	public static BeanPredicate actionNotEqual(Integer action) {
		return new BeanPredicate("App_Log", "ACTION", action, 1);
	}

	public static BeanPredicate actionNotIn(List<Integer> action) {
		return new BeanPredicate("App_Log", "ACTION", action, 9);
	}

	/**
	 * APP_ID predicates take Long values, matching the Long cast evaluate applies for codes 4 to
	 * 7.
	 */
	public static BeanPredicate appIdEqual(Long appId) {
		return new BeanPredicate("App_Log", "APP_ID", appId, 0);
	}

	public static BeanPredicate appIdGreaterThanOrEqual(Long appId) {
		return new BeanPredicate("App_Log", "APP_ID", appId, 4);
	}

	public static BeanPredicate appIdGreaterThan(Long appId) {
		return new BeanPredicate("App_Log", "APP_ID", appId, 5);
	}

	public static BeanPredicate appIdIn(List<Long> appId) {
		return new BeanPredicate("App_Log", "APP_ID", appId, 8);
	}

	public static BeanPredicate appIdLessThanOrEqual(Long appId) {
		return new BeanPredicate("App_Log", "APP_ID", appId, 6);
	}

	public static BeanPredicate appIdLessThan(Long appId) {
		return new BeanPredicate("App_Log", "APP_ID", appId, 7);
	}

	public static BeanPredicate appIdNotEqual(Long appId) {
		return new BeanPredicate("App_Log", "APP_ID", appId, 1);
	}

	public static BeanPredicate appIdNotIn(List<Long> appId) {
		return new BeanPredicate("App_Log", "APP_ID", appId, 9);
	}

	/**
	 * COMPONENT_ID predicates take Long values. The list forms accept a List<Long>, which evaluate
	 * reads as Collection<Long>.
	 */
	public static BeanPredicate componentIdEqual(Long componentId) {
		return new BeanPredicate("App_Log", "COMPONENT_ID", componentId, 0);
	}

	public static BeanPredicate componentIdGreaterThanOrEqual(Long componentId) {
		return new BeanPredicate("App_Log", "COMPONENT_ID", componentId, 4);
	}

	public static BeanPredicate componentIdGreaterThan(Long componentId) {
		return new BeanPredicate("App_Log", "COMPONENT_ID", componentId, 5);
	}

	public static BeanPredicate componentIdIn(List<Long> componentId) {
		return new BeanPredicate("App_Log", "COMPONENT_ID", componentId, 8);
	}

	public static BeanPredicate componentIdLessThanOrEqual(Long componentId) {
		return new BeanPredicate("App_Log", "COMPONENT_ID", componentId, 6);
	}

	public static BeanPredicate componentIdLessThan(Long componentId) {
		return new BeanPredicate("App_Log", "COMPONENT_ID", componentId, 7);
	}

	public static BeanPredicate componentIdNotEqual(Long componentId) {
		return new BeanPredicate("App_Log", "COMPONENT_ID", componentId, 1);
	}

	public static BeanPredicate componentIdNotIn(List<Long> componentId) {
		return new BeanPredicate("App_Log", "COMPONENT_ID", componentId, 9);
	}

	/**
	 * WORKFLOW_ID predicates take Long values and use the eight numeric codes.
	 */
	public static BeanPredicate workflowIdEqual(Long workflowId) {
		return new BeanPredicate("App_Log", "WORKFLOW_ID", workflowId, 0);
	}

	public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId) {
		return new BeanPredicate("App_Log", "WORKFLOW_ID", workflowId, 4);
	}

	public static BeanPredicate workflowIdGreaterThan(Long workflowId) {
		return new BeanPredicate("App_Log", "WORKFLOW_ID", workflowId, 5);
	}

	public static BeanPredicate workflowIdIn(List<Long> workflowId) {
		return new BeanPredicate("App_Log", "WORKFLOW_ID", workflowId, 8);
	}

	public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId) {
		return new BeanPredicate("App_Log", "WORKFLOW_ID", workflowId, 6);
	}

	public static BeanPredicate workflowIdLessThan(Long workflowId) {
		return new BeanPredicate("App_Log", "WORKFLOW_ID", workflowId, 7);
	}

	public static BeanPredicate workflowIdNotEqual(Long workflowId) {
		return new BeanPredicate("App_Log", "WORKFLOW_ID", workflowId, 1);
	}

	public static BeanPredicate workflowIdNotIn(List<Long> workflowId) {
		return new BeanPredicate("App_Log", "WORKFLOW_ID", workflowId, 9);
	}

	/**
	 * SERVICE_NAME is a text column, so its factories add 12 Contains, 11 EndsWith, 13 NotContains
	 * and 10 StartsWith to equality and the list codes. No ordering factories are offered for it,
	 * although evaluate handles codes 4 to 7 on text columns too.
	 */
	public static BeanPredicate serviceNameContains(String serviceName) {
		return new BeanPredicate("App_Log", "SERVICE_NAME", serviceName, 12);
	}

	public static BeanPredicate serviceNameEndsWith(String serviceName) {
		return new BeanPredicate("App_Log", "SERVICE_NAME", serviceName, 11);
	}

	public static BeanPredicate serviceNameNotContains(String serviceName) {
		return new BeanPredicate("App_Log", "SERVICE_NAME", serviceName, 13);
	}

	public static BeanPredicate serviceNameStartsWith(String serviceName) {
		return new BeanPredicate("App_Log", "SERVICE_NAME", serviceName, 10);
	}

	public static BeanPredicate serviceNameEqual(String serviceName) {
		return new BeanPredicate("App_Log", "SERVICE_NAME", serviceName, 0);
	}

	public static BeanPredicate serviceNameIn(List<String> serviceName) {
		return new BeanPredicate("App_Log", "SERVICE_NAME", serviceName, 8);
	}

	public static BeanPredicate serviceNameNotEqual(String serviceName) {
		return new BeanPredicate("App_Log", "SERVICE_NAME", serviceName, 1);
	}

	public static BeanPredicate serviceNameNotIn(List<String> serviceName) {
		return new BeanPredicate("App_Log", "SERVICE_NAME", serviceName, 9);
	}

	/**
	 * DETAILS uses the same eight text factories as SERVICE_NAME.
	 */
	public static BeanPredicate detailsContains(String details) {
		return new BeanPredicate("App_Log", "DETAILS", details, 12);
	}

	public static BeanPredicate detailsEndsWith(String details) {
		return new BeanPredicate("App_Log", "DETAILS", details, 11);
	}

	public static BeanPredicate detailsNotContains(String details) {
		return new BeanPredicate("App_Log", "DETAILS", details, 13);
	}

	public static BeanPredicate detailsStartsWith(String details) {
		return new BeanPredicate("App_Log", "DETAILS", details, 10);
	}

	public static BeanPredicate detailsEqual(String details) {
		return new BeanPredicate("App_Log", "DETAILS", details, 0);
	}

	public static BeanPredicate detailsIn(List<String> details) {
		return new BeanPredicate("App_Log", "DETAILS", details, 8);
	}

	public static BeanPredicate detailsNotEqual(String details) {
		return new BeanPredicate("App_Log", "DETAILS", details, 1);
	}

	public static BeanPredicate detailsNotIn(List<String> details) {
		return new BeanPredicate("App_Log", "DETAILS", details, 9);
	}

	/**
	 * SEARCH_TEXT factories take String values and give the same text matching through codes 10 to
	 * 13.
	 */
	public static BeanPredicate searchTextContains(String searchText) {
		return new BeanPredicate("App_Log", "SEARCH_TEXT", searchText, 12);
	}

	public static BeanPredicate searchTextEndsWith(String searchText) {
		return new BeanPredicate("App_Log", "SEARCH_TEXT", searchText, 11);
	}

	public static BeanPredicate searchTextNotContains(String searchText) {
		return new BeanPredicate("App_Log", "SEARCH_TEXT", searchText, 13);
	}

	public static BeanPredicate searchTextStartsWith(String searchText) {
		return new BeanPredicate("App_Log", "SEARCH_TEXT", searchText, 10);
	}

	public static BeanPredicate searchTextEqual(String searchText) {
		return new BeanPredicate("App_Log", "SEARCH_TEXT", searchText, 0);
	}

	public static BeanPredicate searchTextIn(List<String> searchText) {
		return new BeanPredicate("App_Log", "SEARCH_TEXT", searchText, 8);
	}

	public static BeanPredicate searchTextNotEqual(String searchText) {
		return new BeanPredicate("App_Log", "SEARCH_TEXT", searchText, 1);
	}

	public static BeanPredicate searchTextNotIn(List<String> searchText) {
		return new BeanPredicate("App_Log", "SEARCH_TEXT", searchText, 9);
	}

	/**
	 * LOG_INFO factories take String values and use the same codes as the other text columns.
	 */
	public static BeanPredicate logInfoContains(String logInfo) {
		return new BeanPredicate("App_Log", "LOG_INFO", logInfo, 12);
	}

	public static BeanPredicate logInfoEndsWith(String logInfo) {
		return new BeanPredicate("App_Log", "LOG_INFO", logInfo, 11);
	}

	public static BeanPredicate logInfoNotContains(String logInfo) {
		return new BeanPredicate("App_Log", "LOG_INFO", logInfo, 13);
	}

	public static BeanPredicate logInfoStartsWith(String logInfo) {
		return new BeanPredicate("App_Log", "LOG_INFO", logInfo, 10);
	}

	public static BeanPredicate logInfoEqual(String logInfo) {
		return new BeanPredicate("App_Log", "LOG_INFO", logInfo, 0);
	}

	public static BeanPredicate logInfoIn(List<String> logInfo) {
		return new BeanPredicate("App_Log", "LOG_INFO", logInfo, 8);
	}

	public static BeanPredicate logInfoNotEqual(String logInfo) {
		return new BeanPredicate("App_Log", "LOG_INFO", logInfo, 1);
	}

	public static BeanPredicate logInfoNotIn(List<String> logInfo) {
		return new BeanPredicate("App_Log", "LOG_INFO", logInfo, 9);
	}

	/**
	 * STATUS_CODE is numeric, so it gets the ordering factories (codes 4 to 7) and no text
	 * matching.
	 */
	public static BeanPredicate statusCodeEqual(Integer statusCode) {
		return new BeanPredicate("App_Log", "STATUS_CODE", statusCode, 0);
	}

	public static BeanPredicate statusCodeGreaterThanOrEqual(Integer statusCode) {
		return new BeanPredicate("App_Log", "STATUS_CODE", statusCode, 4);
	}

	public static BeanPredicate statusCodeGreaterThan(Integer statusCode) {
		return new BeanPredicate("App_Log", "STATUS_CODE", statusCode, 5);
	}

	public static BeanPredicate statusCodeIn(List<Integer> statusCode) {
		return new BeanPredicate("App_Log", "STATUS_CODE", statusCode, 8);
	}

	public static BeanPredicate statusCodeLessThanOrEqual(Integer statusCode) {
		return new BeanPredicate("App_Log", "STATUS_CODE", statusCode, 6);
	}

	public static BeanPredicate statusCodeLessThan(Integer statusCode) {
		return new BeanPredicate("App_Log", "STATUS_CODE", statusCode, 7);
	}

	public static BeanPredicate statusCodeNotEqual(Integer statusCode) {
		return new BeanPredicate("App_Log", "STATUS_CODE", statusCode, 1);
	}

	public static BeanPredicate statusCodeNotIn(List<Integer> statusCode) {
		return new BeanPredicate("App_Log", "STATUS_CODE", statusCode, 9);
	}

	/**
	 * ERROR_CODE is held as a String, so it gets the text-matching factories, not the numeric
	 * ordering ones that STATUS_CODE has.
	 */
	public static BeanPredicate errorCodeContains(String errorCode) {
		return new BeanPredicate("App_Log", "ERROR_CODE", errorCode, 12);
	}

	public static BeanPredicate errorCodeEndsWith(String errorCode) {
		return new BeanPredicate("App_Log", "ERROR_CODE", errorCode, 11);
	}

	public static BeanPredicate errorCodeNotContains(String errorCode) {
		return new BeanPredicate("App_Log", "ERROR_CODE", errorCode, 13);
	}

	public static BeanPredicate errorCodeStartsWith(String errorCode) {
		return new BeanPredicate("App_Log", "ERROR_CODE", errorCode, 10);
	}

	public static BeanPredicate errorCodeEqual(String errorCode) {
		return new BeanPredicate("App_Log", "ERROR_CODE", errorCode, 0);
	}

	public static BeanPredicate errorCodeIn(List<String> errorCode) {
		return new BeanPredicate("App_Log", "ERROR_CODE", errorCode, 8);
	}

	public static BeanPredicate errorCodeNotEqual(String errorCode) {
		return new BeanPredicate("App_Log", "ERROR_CODE", errorCode, 1);
	}

	public static BeanPredicate errorCodeNotIn(List<String> errorCode) {
		return new BeanPredicate("App_Log", "ERROR_CODE", errorCode, 9);
	}

	/**
	 * MESSAGE factories take String values. contains and notContains (codes 12 and 13) test
	 * substrings rather than whole values.
	 */
	public static BeanPredicate messageContains(String message) {
		return new BeanPredicate("App_Log", "MESSAGE", message, 12);
	}

	public static BeanPredicate messageEndsWith(String message) {
		return new BeanPredicate("App_Log", "MESSAGE", message, 11);
	}

	public static BeanPredicate messageNotContains(String message) {
		return new BeanPredicate("App_Log", "MESSAGE", message, 13);
	}

	public static BeanPredicate messageStartsWith(String message) {
		return new BeanPredicate("App_Log", "MESSAGE", message, 10);
	}

	public static BeanPredicate messageEqual(String message) {
		return new BeanPredicate("App_Log", "MESSAGE", message, 0);
	}

	public static BeanPredicate messageIn(List<String> message) {
		return new BeanPredicate("App_Log", "MESSAGE", message, 8);
	}

	public static BeanPredicate messageNotEqual(String message) {
		return new BeanPredicate("App_Log", "MESSAGE", message, 1);
	}

	public static BeanPredicate messageNotIn(List<String> message) {
		return new BeanPredicate("App_Log", "MESSAGE", message, 9);
	}

	/**
	 * ZUID predicates take Long values and use the eight numeric codes.
	 */
	public static BeanPredicate zuidEqual(Long zuid) {
		return new BeanPredicate("App_Log", "ZUID", zuid, 0);
	}

	public static BeanPredicate zuidGreaterThanOrEqual(Long zuid) {
		return new BeanPredicate("App_Log", "ZUID", zuid, 4);
	}

	public static BeanPredicate zuidGreaterThan(Long zuid) {
		return new BeanPredicate("App_Log", "ZUID", zuid, 5);
	}

	public static BeanPredicate zuidIn(List<Long> zuid) {
		return new BeanPredicate("App_Log", "ZUID", zuid, 8);
	}

	public static BeanPredicate zuidLessThanOrEqual(Long zuid) {
		return new BeanPredicate("App_Log", "ZUID", zuid, 6);
	}

	public static BeanPredicate zuidLessThan(Long zuid) {
		return new BeanPredicate("App_Log", "ZUID", zuid, 7);
	}

	public static BeanPredicate zuidNotEqual(Long zuid) {
		return new BeanPredicate("App_Log", "ZUID", zuid, 1);
	}

	public static BeanPredicate zuidNotIn(List<Long> zuid) {
		return new BeanPredicate("App_Log", "ZUID", zuid, 9);
	}

	/**
	 * ZC_ACCOUNT_ID predicates take Long values. zcAccountIdEqual is the first of the three checks
	 * getPKPredicate combines.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId) {
		return new BeanPredicate("App_Log", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) {
		return new BeanPredicate("App_Log", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) {
		return new BeanPredicate("App_Log", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}

	/**
	 * Code 8 with a List<Long>. An empty list produces a predicate whose result depends on
	 * BeanPredicateUtil.in, not on this class.
	 */
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) {
		return new BeanPredicate("App_Log", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) {
		return new BeanPredicate("App_Log", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) {
		return new BeanPredicate("App_Log", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) {
		return new BeanPredicate("App_Log", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) {
		return new BeanPredicate("App_Log", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}
}
