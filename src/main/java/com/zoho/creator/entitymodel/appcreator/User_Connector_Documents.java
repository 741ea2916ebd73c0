/*
 * Holds one row of the User_Connector_Documents table in memory, keyed by the pair CONNECTOR_ID
 * and DOCUMENT_TYPE, with DISPLAY_NAME and URL as the other columns. Values come in through the
 * update methods from a persistence Row or an EntityRow. updateRelations then uses the owning
 * EntityDataSet to find the matching User_Connector and record the link. The evaluate method and
 * the static BeanPredicate factories share one set of integer operator codes, so in-memory filters
 * and built predicates agree. Equality and hashing look only at the two key columns, and
 * Externalizable writes the four column values with a marker byte before each one.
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

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

@SuppressWarnings("all")
public class User_Connector_Documents implements Entity, java.io.Externalizable {
	static final long serialVersionUID = -971291098L;
	/**
	 * Cached hash, where -1 means not yet computed; it is filled on the first hashCode call and is
	 * not recomputed when key fields change afterwards, so set the key before placing the entity
	 * in a hashed collection.
	 */
	private int hashCode=-1;
	/**
	 * Needed by updateRelations for lookups; it stays null after the no-arg constructor, which is
	 * the one Externalizable uses when reading.
	 */
	private EntityDataSet parentDataSet;

	public User_Connector_Documents() {
		hashCode = -1;
	}

	public User_Connector_Documents(EntityDataSet parentDataSet) {
		this.parentDataSet		= parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values; connectorIdBean and the cached hash are not carried
	 * over, so the copy needs updateRelations against its new data set to be linked again.
	 */
	public User_Connector_Documents(EntityDataSet parentDataSet, User_Connector_Documents e) {
		this.parentDataSet		= parentDataSet;
		hashCode = -1;
		this.connectorId		= e.getConnectorId();
		this.documentType		= e.getDocumentType();
		this.displayName		= e.getDisplayName();
		this.url		= e.getUrl();
	}

	/**
	 * Immutable composite key whose hash uses the same formula as the entity's hashCode, so a key
	 * and an entity with the same non-null values hash alike.
	 */
	public static class UserConnectorDocumentsEntityKey implements EntityKey {
		private final long connectorId;
		private final int documentType;
		private final int hashcode;
		/**
		 * Expects exactly two values, in the order connectorId then documentType; a null element
		 * fails on unboxing and a wrong type fails on the cast.
		 */
		protected UserConnectorDocumentsEntityKey(Object... pkColArray) {
			if (pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.connectorId	= (Long)pkColArray[0];
			this.documentType	= (Integer)pkColArray[1];
			// Starts from -1 and adds both hashes, so connectorId 5 and documentType 2 give -1 + 5
			// + 2 = 6.
			int hashValue=-1;
			hashValue+=Long.hashCode(connectorId);
			hashValue+=Integer.hashCode(documentType);
			hashcode = hashValue;
		}

		public UserConnectorDocumentsEntityKey(long connectorId, int documentType) {
			this.connectorId	= connectorId;
			this.documentType	= documentType;
			int hashValue=-1;
			hashValue+=Long.hashCode(connectorId);
			hashValue+=Integer.hashCode(documentType);
			hashcode = hashValue;
		}

		@Override
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			else if (this == object) {
				return true;
			}
			else if(!(object instanceof UserConnectorDocumentsEntityKey)) {
				return false;
			} else {
				UserConnectorDocumentsEntityKey passedEntityKey = (UserConnectorDocumentsEntityKey)object;
				if(this.connectorId!=passedEntityKey.connectorId){
					return false;
				}
				if(this.documentType!=passedEntityKey.documentType){
					return false;
				}
				return true;
			}
		}

		@Override
		public int hashCode() {
			return hashcode;
		}


		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(connectorId);
			sb.append(comma);
			sb.append(documentType);
			sb.append(rightBrace);
			return sb.toString();
		}

	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new User_Connector_Documents(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "User_Connector_Documents";
	}

	public EntityDataSet getParentDataSet() {
		return this.parentDataSet ;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		Object[] pkValues = new Object[]{connectorId,documentType};
		return new UserConnectorDocumentsEntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("User_Connector_Documents");
		row.set("CONNECTOR_ID", this.connectorId);
		row.set("DOCUMENT_TYPE", this.documentType);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column CONNECTOR_IDColumn = new Column ("User_Connector_Documents", "CONNECTOR_ID");
		pkCriteria = new Criteria(CONNECTOR_IDColumn,connectorId, 0);
		Column DOCUMENT_TYPEColumn = new Column ("User_Connector_Documents", "DOCUMENT_TYPE");
		pkCriteria = pkCriteria.and(new Criteria(DOCUMENT_TYPEColumn,documentType, 0));
		return pkCriteria;
	}

	/**
	 * Shared static array returned as is by getPKColumnDetails, so a caller changing it also
	 * changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = new String[]{"CONNECTOR_ID","DOCUMENT_TYPE"};
	private Long connectorId;
	private Integer documentType;
	private String displayName;
	private String url;
	/**
	 * Related User_Connector, set by updateRelations; it is not copied, serialized or used in
	 * equals.
	 */
	private User_Connector connectorIdBean;

	/**
	 * This method returns primary key columns
	 * @return String[]
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column, so ("CONNECTOR_ID") is true,
	 * ("CONNECTOR_ID","URL") is false, and a call with no names is true.
	 */
	public static boolean isPrimaryKey(String ...keys ) {
		for(int i = 0;i< keys.length;i++) {
			if( !ArrayUtils.contains(pkColumns, keys[i]) ) {
				return false;
			}
		}
	 	return true;
	}
	/**
	 * This method is used to get the value of the column with the name specified as argument
	 * @param columnName a String containing the "name"
	 * @return Object
	 */
	public Object get(String columnName) {
		if("CONNECTOR_ID".equals(columnName)) {
			return this.getConnectorId();
		}
		if("DOCUMENT_TYPE".equals(columnName)) {
			return this.getDocumentType();
		}
		if("DISPLAY_NAME".equals(columnName)) {
			return this.getDisplayName();
		}
		if("URL".equals(columnName)) {
			return this.getUrl();
		}
		return null;
	}

	public void setConnectorId(Long connectorId) {
		this.connectorId = connectorId;
	}

	public Long getConnectorId() {
		return this.connectorId;
	}

	public void setDocumentType(Integer documentType) {
		this.documentType = documentType;
	}

	public Integer getDocumentType() {
		return this.documentType;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public void setConnectorIdBean(User_Connector connectorIdBean) {
		this.connectorIdBean = connectorIdBean;
	}

	public User_Connector getConnectorIdBean() {
		return this.connectorIdBean;
	}


	/**
	 * Combines the two equality predicates with an all-of predicate, so both key values must
	 * match.
	 */
	public static Predicate getPKPredicate(Long connectorId,Integer documentType ) {
		return PredicateUtils.allPredicate( new Predicate[]{
			connectorIdEqual( connectorId ),
			documentTypeEqual( documentType )
		} );
	}
	public  void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves every field as it was.
		if( row == null ) {
			return;
		}
		// Compares against the original table name, so a row from any other table is rejected
		// before any field changes.
		if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase()))){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// All four columns are overwritten; a column type other than the cast type throws
		// ClassCastException partway through.
		this.setConnectorId( (Long)row.get("CONNECTOR_ID") );
		this.setDocumentType( (Integer)row.get("DOCUMENT_TYPE") );
		this.setDisplayName( (String)row.get("DISPLAY_NAME") );
		this.setUrl( (String)row.get("URL") );
	}

	/**
	 * Reads by position, in the order CONNECTOR_ID, DOCUMENT_TYPE, DISPLAY_NAME, URL, so the
	 * EntityRow must use that column order.
	 */
	public void update( EntityRow row ) throws SQLException  {
		if( row == null ) {
			return;
		}
		if(!(row.getTableName().equals(this.getTableNameInDataBase()))){
			throw new IllegalArgumentException("Table names do not match" );
		}
		if(row.allColumnValuesPresent()){
			this.setConnectorId( (Long)row.get(0) );
			this.setDocumentType( (Integer)row.get(1) );
			this.setDisplayName( (String)row.get(2) );
			this.setUrl( (String)row.get(3) );
		}
		else {
			if(row.isColumnValuePresent(0)) {
				this.setConnectorId( (Long)row.get(0) );
			}
			if(row.isColumnValuePresent(1)) {
				this.setDocumentType( (Integer)row.get(1) );
			}
			if(row.isColumnValuePresent(2)) {
				this.setDisplayName( (String)row.get(2) );
			}
			if(row.isColumnValuePresent(3)) {
				this.setUrl( (String)row.get(3) );
			}
		}
	}

	public void updateRelations(  ) {
		User_Connector userConnectorDocumentsFk1Entity  = null;
		// With no connectorId nothing is looked up and the current bean stays as it is.
		if(this.connectorId != null){
			// Uses a direct key lookup when User_Connector treats CONNECTOR_ID as a key column,
			// and otherwise searches the data set with an equality predicate.
			if( User_Connector.isPrimaryKey(  "CONNECTOR_ID")){
				User_Connector.UserConnectorEntityKey key = new User_Connector.UserConnectorEntityKey(
															connectorId
															);
				userConnectorDocumentsFk1Entity = (User_Connector)parentDataSet.getEntity("User_Connector",key);
			} else {
				BeanPredicate userConnectorDocumentsFk1Predicate = User_Connector.connectorIdEqual( this.connectorId );
				userConnectorDocumentsFk1Entity = (User_Connector)parentDataSet.getEntity(userConnectorDocumentsFk1Predicate);
			}
		}
		// When no match is found, an earlier bean is left in place rather than cleared.
		if( userConnectorDocumentsFk1Entity != null) {
			this.setConnectorIdBean(userConnectorDocumentsFk1Entity);
			// Records this entity under the CONNECTOR_ID relation of the found User_Connector so
			// the data set can go from parent to children.
			parentDataSet.updateRelationIndex(userConnectorDocumentsFk1Entity,this,"CONNECTOR_ID");
		}
	}

	/**
	 * Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in; codes 2 and 3, unknown codes and unknown columns all fall through to
	 * false.
	 */
	public boolean evaluate(String columnName,Object value, int relOperator) {
		if("CONNECTOR_ID".equals(columnName)) {
			int operator=relOperator;
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getConnectorId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getConnectorId(),value);
				case 4:
					// The value must be a Long here and a Collection for codes 8 and 9, or the
					// cast throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getConnectorId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getConnectorId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getConnectorId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getConnectorId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getConnectorId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getConnectorId(),(Collection)value);
				default:
					break;
			}
		}
		else if("DOCUMENT_TYPE".equals(columnName)) {
			int operator=relOperator;
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getDocumentType(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getDocumentType(),value);
				case 4:
					// The value must be an Integer for the ordered comparisons.
					return BeanPredicateUtil.greaterThanOrEqual(getDocumentType(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDocumentType(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDocumentType(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getDocumentType(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(getDocumentType(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getDocumentType(),(Collection)value);
				default:
					break;
			}
		}
		else if("DISPLAY_NAME".equals(columnName)) {
			int operator=relOperator;
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getDisplayName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getDisplayName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDisplayName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDisplayName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getDisplayName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getDisplayName(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getDisplayName(),(Collection)value);
				// Text columns also take 10 starts with, 11 ends with, 12 contains and 13 does not
				// contain, each with a String value.
				case 10:
					return BeanPredicateUtil.startsWith(getDisplayName(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getDisplayName(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getDisplayName(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getDisplayName(),(String)value);
				default:
					break;
			}
		}
		else if("URL".equals(columnName)) {
			int operator=relOperator;
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getUrl(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getUrl(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getUrl(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getUrl(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getUrl(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getUrl(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getUrl(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getUrl(),(Collection)value);
				// Same text operator codes as DISPLAY_NAME, applied to the URL.
				case 10:
					return BeanPredicateUtil.startsWith(getUrl(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getUrl(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getUrl(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getUrl(),(String)value);
				default:
					break;
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		else if (this == object) {
			return true;
		} else if (!(object instanceof User_Connector_Documents)) {
			return false;
		} else {
			User_Connector_Documents passedUser_Connector_Documents = (User_Connector_Documents)object;
			boolean isPassedConnectorIdNull = passedUser_Connector_Documents.getConnectorId() == null;
			boolean isThisConnectorIdNull = this.connectorId==null;
			if( !isPassedConnectorIdNull && !isThisConnectorIdNull ) {
				if( !passedUser_Connector_Documents.getConnectorId().equals(this.connectorId)) {
					return false;
				}
			} else if( isPassedConnectorIdNull != isThisConnectorIdNull ) {
				return false;
			}
			boolean isPassedDocumentTypeNull = passedUser_Connector_Documents.getDocumentType() == null;
			boolean isThisDocumentTypeNull = this.documentType==null;
			if( !isPassedDocumentTypeNull && !isThisDocumentTypeNull ) {
				if( !passedUser_Connector_Documents.getDocumentType().equals(this.documentType)) {
					return false;
				}
			} else if( isPassedDocumentTypeNull != isThisDocumentTypeNull ) {
				return false;
			}
			return true;
		}
	}

	@Override
	public int hashCode() {
		if(this.hashCode == -1){
			if(this.connectorId != null){
				this.hashCode+=this.connectorId.hashCode();
			}
			if(this.documentType != null){
				this.hashCode+=this.documentType.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString() {
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CONNECTOR_ID");
		sb.append(equal);
		sb.append(this.getConnectorId());
		sb.append(comma);
		sb.append("DOCUMENT_TYPE");
		sb.append(equal);
		sb.append(this.getDocumentType());
		sb.append(comma);
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(this.getDisplayName());
		sb.append(comma);
		sb.append("URL");
		sb.append(equal);
		sb.append(this.getUrl());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * For each field in a fixed order it writes the byte 'p' for null, or 's' followed by the
	 * value; readExternal must read in the same order, and the data set, bean and hash are not
	 * written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(this.connectorId == null)
		{
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.connectorId);
		}
		if(this.documentType == null)
		{
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.documentType);
		}
		if(this.displayName == null)
		{
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
			out.writeUTF(this.displayName);
		}
		if(this.url == null)
		{
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(this.url);
		}
	}

	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		// Any marker other than 'p' means a value follows; null fields are left untouched, which
		// on a freshly built object means null.
		if(in.readByte() != 'p')
		{
			this.connectorId=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.documentType=in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.displayName=in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.url=in.readUTF();
		}
	}

	/**
	 * Each factory fixes the table and column and pairs the value with the same operator code that
	 * evaluate uses for that comparison.
	 */
	public static BeanPredicate connectorIdEqual(Long connectorId) {
		return new BeanPredicate("User_Connector_Documents","CONNECTOR_ID",connectorId,0);
	}

	public static BeanPredicate connectorIdGreaterThanOrEqual(Long connectorId) {
		return new BeanPredicate("User_Connector_Documents","CONNECTOR_ID",connectorId,4);
	}

	public static BeanPredicate connectorIdGreaterThan(Long connectorId) {
		return new BeanPredicate("User_Connector_Documents","CONNECTOR_ID",connectorId,5);
	}

	/**
	 * Membership factories take a List, matching the Collection cast in evaluate for codes 8 and
	 * 9.
	 */
	public static BeanPredicate connectorIdIn(java.util.List<Long> connectorId) {
		return new BeanPredicate("User_Connector_Documents","CONNECTOR_ID",connectorId,8);
	}

	public static BeanPredicate connectorIdLessThanOrEqual(Long connectorId) {
		return new BeanPredicate("User_Connector_Documents","CONNECTOR_ID",connectorId,6);
	}

	public static BeanPredicate connectorIdLessThan(Long connectorId) {
		return new BeanPredicate("User_Connector_Documents","CONNECTOR_ID",connectorId,7);
	}

	public static BeanPredicate connectorIdNotEqual(Long connectorId) {
		return new BeanPredicate("User_Connector_Documents","CONNECTOR_ID",connectorId,1);
	}

	public static BeanPredicate connectorIdNotIn(java.util.List<Long> connectorId) {
		return new BeanPredicate("User_Connector_Documents","CONNECTOR_ID",connectorId,9);
	}

	public static BeanPredicate documentTypeEqual(Integer documentType) {
		return new BeanPredicate("User_Connector_Documents","DOCUMENT_TYPE",documentType,0);
	}

	public static BeanPredicate documentTypeGreaterThanOrEqual(Integer documentType) {
		return new BeanPredicate("User_Connector_Documents","DOCUMENT_TYPE",documentType,4);
	}

	public static BeanPredicate documentTypeGreaterThan(Integer documentType) {
		return new BeanPredicate("User_Connector_Documents","DOCUMENT_TYPE",documentType,5);
	}

	public static BeanPredicate documentTypeIn(java.util.List<Integer> documentType) {
		return new BeanPredicate("User_Connector_Documents","DOCUMENT_TYPE",documentType,8);
	}

	public static BeanPredicate documentTypeLessThanOrEqual(Integer documentType) {
		return new BeanPredicate("User_Connector_Documents","DOCUMENT_TYPE",documentType,6);
	}

	public static BeanPredicate documentTypeLessThan(Integer documentType) {
		return new BeanPredicate("User_Connector_Documents","DOCUMENT_TYPE",documentType,7);
	}

	public static BeanPredicate documentTypeNotEqual(Integer documentType) {
		return new BeanPredicate("User_Connector_Documents","DOCUMENT_TYPE",documentType,1);
	}

	public static BeanPredicate documentTypeNotIn(java.util.List<Integer> documentType) {
		return new BeanPredicate("User_Connector_Documents","DOCUMENT_TYPE",documentType,9);
	}

	/**
	 * The text-only codes 10 to 13 exist only for DISPLAY_NAME and URL.
	 */
	public static BeanPredicate displayNameContains(String displayName) {
		return new BeanPredicate("User_Connector_Documents","DISPLAY_NAME",displayName,12);
	}

	public static BeanPredicate displayNameEndsWith(String displayName) {
		return new BeanPredicate("User_Connector_Documents","DISPLAY_NAME",displayName,11);
	}

	public static BeanPredicate displayNameNotContains(String displayName) {
		return new BeanPredicate("User_Connector_Documents","DISPLAY_NAME",displayName,13);
	}

	public static BeanPredicate displayNameStartsWith(String displayName) {
		return new BeanPredicate("User_Connector_Documents","DISPLAY_NAME",displayName,10);
	}

	public static BeanPredicate displayNameEqual(String displayName) {
		return new BeanPredicate("User_Connector_Documents","DISPLAY_NAME",displayName,0);
	}

	public static BeanPredicate displayNameIn(java.util.List<String> displayName) {
		return new BeanPredicate("User_Connector_Documents","DISPLAY_NAME",displayName,8);
	}

	public static BeanPredicate displayNameNotEqual(String displayName) {
		return new BeanPredicate("User_Connector_Documents","DISPLAY_NAME",displayName,1);
	}

	public static BeanPredicate displayNameNotIn(java.util.List<String> displayName) {
		return new BeanPredicate("User_Connector_Documents","DISPLAY_NAME",displayName,9);
	}

	public static BeanPredicate urlContains(String url) {
		return new BeanPredicate("User_Connector_Documents","URL",url,12);
	}

	public static BeanPredicate urlEndsWith(String url) {
		return new BeanPredicate("User_Connector_Documents","URL",url,11);
	}

	public static BeanPredicate urlNotContains(String url) {
		return new BeanPredicate("User_Connector_Documents","URL",url,13);
	}

	public static BeanPredicate urlStartsWith(String url) {
		return new BeanPredicate("User_Connector_Documents","URL",url,10);
	}

	public static BeanPredicate urlEqual(String url) {
		return new BeanPredicate("User_Connector_Documents","URL",url,0);
	}

	public static BeanPredicate urlIn(java.util.List<String> url) {
		return new BeanPredicate("User_Connector_Documents","URL",url,8);
	}

	public static BeanPredicate urlNotEqual(String url) {
		return new BeanPredicate("User_Connector_Documents","URL",url,1);
	}

	public static BeanPredicate urlNotIn(java.util.List<String> url) {
		return new BeanPredicate("User_Connector_Documents","URL",url,9);
	}

	/**
	 * User_Connector is the base table and this table the referencing one, joined on CONNECTOR_ID
	 * on both sides with the caller's relation type.
	 */
	public static com.adventnet.ds.query.Join getConnectorIdJoin(int relationType){
		String[] baseColumns = new String[]{"CONNECTOR_ID"};
		String[] refColumns = new String[]{"CONNECTOR_ID"};
		return new com.adventnet.ds.query.Join("User_Connector","User_Connector_Documents",baseColumns,refColumns,relationType);

	}

	/**
	 * The reversed form swaps the tables so this table is the base and User_Connector the
	 * referenced table.
	 */
	public static com.adventnet.ds.query.Join getReversedConnectorIdJoin(int relationType){
		String[] refColumns = new String[]{"CONNECTOR_ID"};
		String[] baseColumns = new String[]{"CONNECTOR_ID"};
		return new com.adventnet.ds.query.Join("User_Connector_Documents","User_Connector",baseColumns,refColumns,relationType);

	}

	/**
	 * A null or empty alias gives the table without an alias, so either side can be aliased on its
	 * own.
	 */
	public static com.adventnet.ds.query.Join getConnectorIdJoin(int relationType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"CONNECTOR_ID"};
		String[] refColumns = new String[]{"CONNECTOR_ID"};
		com.adventnet.ds.query.Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("User_Connector") : new com.adventnet.ds.query.Table("User_Connector", baseTableAlias);
		com.adventnet.ds.query.Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("User_Connector_Documents") : new com.adventnet.ds.query.Table("User_Connector_Documents", refTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,relationType);

	}

	/**
	 * Here baseTableAlias applies to this table and refTableAlias to User_Connector, the opposite
	 * of the forward alias form.
	 */
	public static com.adventnet.ds.query.Join getReversedConnectorIdJoin(int relationType,String baseTableAlias,String refTableAlias){
		String[] refColumns = new String[]{"CONNECTOR_ID"};
		String[] baseColumns = new String[]{"CONNECTOR_ID"};
		com.adventnet.ds.query.Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("User_Connector") : new com.adventnet.ds.query.Table("User_Connector", refTableAlias);
		com.adventnet.ds.query.Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("User_Connector_Documents") : new com.adventnet.ds.query.Table("User_Connector_Documents", baseTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,relationType);

	}

}
