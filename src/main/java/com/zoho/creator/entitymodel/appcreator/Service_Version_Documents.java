/*
 * Holds one row of the Service_Version_Documents table (version id, document type, display name,
 * url) as an in-memory entity that lives inside an EntityDataSet. The entity is filled from a
 * persistence Row or an EntityRow, identified by the composite key of VERSION_ID and
 * DOCUMENT_TYPE, and linked to its parent Service_Version through updateRelations. Static
 * factories build BeanPredicates, whose operator codes are the same ones evaluate switches on, and
 * Joins between the two tables. Equality and hashing use only the two key columns, so an entity
 * and its ServiceVersionDocumentsEntityKey identify the same row.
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

public class Service_Version_Documents implements Entity,Externalizable {

	static final long serialVersionUID = -562780237L;

	/**
	 * Immutable composite key built from primitive copies of VERSION_ID and DOCUMENT_TYPE; its
	 * hash is fixed at construction, so instances can serve as map keys in the data set without
	 * being recomputed.
	 */
	public static class ServiceVersionDocumentsEntityKey implements EntityKey  {

		private final long versionId;
		private final int documentType;
		private final int hashcode;

		/**
		 * Takes the key values positionally: index 0 must be a Long and index 1 an Integer,
		 * otherwise the casts throw ClassCastException, and a null element throws
		 * NullPointerException on unboxing. Any length other than 2 is rejected before either cast
		 * runs.
		 */
		protected ServiceVersionDocumentsEntityKey(Object... pkColArray){

			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			} else {
				this.versionId =  (Long) pkColArray[0];
				this.documentType =  (Integer) pkColArray[1];
				// The hash starts at -1 and adds both parts, the same formula the entity's
				// hashCode uses; for versionId 5 and documentType 2 it gives -1 + 5 + 2 = 6 in
				// both places.
				int hashValue = -1;
				hashValue = hashValue + Long.hashCode(versionId);
				hashValue = hashValue + Integer.hashCode(documentType);
				hashcode =  hashValue;
			}
		}

		public ServiceVersionDocumentsEntityKey(long versionId,int documentType){
			this.versionId = versionId;
			this.documentType = documentType;
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode(versionId);
			hashValue = hashValue + Integer.hashCode(documentType);
			hashcode =  hashValue;

		}

		/**
		 * Two keys are equal only when both primitive parts match; the null and identity checks
		 * come first so the cast below runs only on a ServiceVersionDocumentsEntityKey.
		 */
		public boolean equals(Object object){

			if(object == null){
				return false;
			}

			if(this == object){
				return true;
			}

			if(object instanceof ServiceVersionDocumentsEntityKey==false){
				return false;
			} else {
				ServiceVersionDocumentsEntityKey passedEntityKey = (ServiceVersionDocumentsEntityKey) object;

				if(this.versionId != passedEntityKey.versionId){
					return false;
				}
				if(this.documentType != passedEntityKey.documentType){
					return false;
				}
			}

			return true;
		}

		@Override
		public int hashCode() {
			return hashcode;
		}
		@Override
		public String toString() {

			StringBuilder sb = new StringBuilder();
			String leftBrace  = "[";
			String rightBrace = "]";
			String comma 	  = ",";
			sb.append(leftBrace);
			sb.append(this.versionId);
			sb.append(comma);
			sb.append(this.documentType);
			sb.append(rightBrace);
			return sb.toString();
		}

	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Service_Version_Documents(parentDataSet, this);
	}


	/**
	 * Cached hash, with -1 meaning not yet computed; hashCode fills it on first use and no setter
	 * clears it.
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to; updateRelations looks up the parent Service_Version through
	 * it.
	 */
	private EntityDataSet parentDataSet;
	@Override
	public String getTableNameInDataBase() {
		return "Service_Version_Documents";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	public Service_Version_Documents(){
		this.hashCode = -1;
	}
	public Service_Version_Documents(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * The hash cache is reset to -1 rather than copied, so the copy computes its own hash on first
	 * use.
	 */
	public Service_Version_Documents(EntityDataSet parentDataSet, Service_Version_Documents service_Version_Documents){

		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

		this.versionId = service_Version_Documents.getVersionId();
		this.documentType = service_Version_Documents.getDocumentType();
		this.displayName = service_Version_Documents.getDisplayName();
		this.url = service_Version_Documents.getUrl();
	}


	@Override
	public EntityKey getPrimaryKey() {
		Object pkValues[] = new Object[2];
		pkValues[0] = this.versionId;
		pkValues[1] = this.documentType;
		return new ServiceVersionDocumentsEntityKey(pkValues);
	}

	/**
	 * Returns a Row holding only the two key columns, enough to address this record without
	 * carrying DISPLAY_NAME or URL.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Service_Version_Documents");
		row.set("VERSION_ID",versionId);
		row.set("DOCUMENT_TYPE",documentType);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate pkPredicates[] = new Predicate[2];
		Column VERSION_IDColumn = new Column("Service_Version_Documents","VERSION_ID");
		pkCriteria = new Criteria(VERSION_IDColumn,versionId,0);
		Column DOCUMENT_TYPEColumn = new Column("Service_Version_Documents","DOCUMENT_TYPE");
		pkCriteria = pkCriteria.and(new Criteria(DOCUMENT_TYPEColumn,documentType,0));
		return pkCriteria;
	}
	/**
	 * Key column names shared by getPKColumnDetails and isPrimaryKey.
	 */
	private static  String[] pkColumns = {"VERSION_ID","DOCUMENT_TYPE"};
	/**
	 * Returns the shared static array itself, so any change made to it through the result also
	 * changes what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is a key column, so a subset counts:
	 * isPrimaryKey("VERSION_ID") is true, while isPrimaryKey("VERSION_ID","URL") is false at the
	 * second name. With no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String...keys){
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}


	private Long versionId ;
	private Integer documentType ;
	private String displayName ;
	private String url ;



	/**
	 * Looks up a value by database column name; an unknown name returns null, the same result as a
	 * known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("VERSION_ID".equals(columnName))
		{
			return getVersionId();
		}
		else if("DOCUMENT_TYPE".equals(columnName))
		{
			return getDocumentType();
		}
		else if("DISPLAY_NAME".equals(columnName))
		{
			return getDisplayName();
		}
		else if("URL".equals(columnName))
		{
			return getUrl();
		}
		else
		{
			return null;
		}
	}

	public void setVersionId(Long versionId){
		this.versionId = versionId;
	}
	public Long getVersionId(){
		return versionId;
	}
	public void setDocumentType(Integer documentType){
		this.documentType = documentType;
	}
	public Integer getDocumentType(){
		return documentType;
	}
	public void setDisplayName(String displayName){
		this.displayName = displayName;
	}
	public String getDisplayName(){
		return displayName;
	}
	public void setUrl(String url){
		this.url = url;
	}
	public String getUrl(){
		return url;
	}
	/**
	 * Combines the equality predicates on both key columns with PredicateUtils.allPredicate, so a
	 * bean matches only when VERSION_ID and DOCUMENT_TYPE both match.
	 */
	public static Predicate getPKPredicate(Long versionId,Integer documentType){
		Predicate pkPredicates[] = new Predicate[2];
		pkPredicates[0] = Service_Version_Documents.versionIdEqual(versionId);
		pkPredicates[1] = Service_Version_Documents.documentTypeEqual(documentType);
		return PredicateUtils.allPredicate(pkPredicates);
	}

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row==null){
			return;
		}
		if(row.getOriginalTableName().equals(this.getTableNameInDataBase())==false){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setVersionId((Long) row.get("VERSION_ID"));
		this.setDocumentType((Integer) row.get("DOCUMENT_TYPE"));
		this.setDisplayName((String) row.get("DISPLAY_NAME"));
		this.setUrl((String) row.get("URL"));
	}

	@Override
	public void update (EntityRow row) throws SQLException{
		if(row==null){
			return;
		}
		if(row.getTableName().equals(this.getTableNameInDataBase())==false){
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){
			this.setVersionId((Long) row.get(0));
			this.setDocumentType((Integer) row.get(1));
			this.setDisplayName((String) row.get(2));
			this.setUrl((String) row.get(3));
		} else {
			if(row.isColumnValuePresent(0)){
				this.setVersionId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setDocumentType((Integer) row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				this.setDisplayName((String) row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				this.setUrl((String) row.get(3));
			}
		}
	}

	/**
	 * Parent Service_Version entity found through VERSION_ID; it is set only by updateRelations or
	 * by a direct setter call.
	 */
	private Service_Version versionIdBean ;


	public void setVersionIdBean(Service_Version versionIdBean){
		this.versionIdBean = versionIdBean;
	}

	public Service_Version getVersionIdBean(){
		return this.versionIdBean;
	}

	@Override
	public void updateRelations() {
		Service_Version serviceVersionDocumentsFk1Entity = null;


		if(this.versionId != null){
			// When VERSION_ID is Service_Version's own key, a direct key lookup is used; otherwise
			// the data set is searched with an equality predicate.
			if(Service_Version.isPrimaryKey("VERSION_ID")){
				Service_Version.ServiceVersionEntityKey key = new Service_Version.ServiceVersionEntityKey(this.versionId);
				serviceVersionDocumentsFk1Entity = (Service_Version)parentDataSet.getEntity("Service_Version", key);
			} else {
				BeanPredicate serviceVersionDocumentsFk1Predicate = Service_Version.versionIdEqual(this.versionId);
				serviceVersionDocumentsFk1Entity = (Service_Version)this.parentDataSet.getEntity(serviceVersionDocumentsFk1Predicate);
			}

		}
				// If no parent is found, neither the bean field nor the relation index is touched,
				// so an earlier versionIdBean stays in place.
				if(serviceVersionDocumentsFk1Entity != null){
					this.setVersionIdBean(serviceVersionDocumentsFk1Entity);
					this.parentDataSet.updateRelationIndex(serviceVersionDocumentsFk1Entity, this, "VERSION_ID");
				}

	}

	/**
	 * Tests one column against a value with a numeric operator code: 0 equal, 1 not equal, 4
	 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2 and 3, any
	 * unknown code and any unknown column all give false. For ordered comparisons the value is
	 * cast to the column's type, so a wrong type throws ClassCastException, and the in and not-in
	 * codes need a Collection.
	 */
	public boolean evaluate(String columnName,Object value,int operator){
		if("VERSION_ID".equals(columnName))
		{
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getVersionId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getVersionId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getVersionId(), (Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getVersionId(), (Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getVersionId(), (Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getVersionId(), (Long)value);
				case 8:
				return BeanPredicateUtil.in(getVersionId(), (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getVersionId(), (Collection)value);
				case 2:
				case 3:
				default :
				return false;
			}
		}
		else if("DOCUMENT_TYPE".equals(columnName))
		{
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getDocumentType(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getDocumentType(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getDocumentType(), (Integer)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getDocumentType(), (Integer)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDocumentType(), (Integer)value);
				case 7:
				return BeanPredicateUtil.lessThan(getDocumentType(), (Integer)value);
				case 8:
				return BeanPredicateUtil.in(getDocumentType(), (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getDocumentType(), (Collection)value);
				case 2:
				case 3:
				default :
				return false;
			}
		}
		else if("DISPLAY_NAME".equals(columnName))
		{
			// String columns also accept codes 10 to 13 for starts-with, ends-with, contains and
			// not-contains; the numeric columns above return false for those codes.
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getDisplayName(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getDisplayName(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getDisplayName(), (String)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String)value);
				case 7:
				return BeanPredicateUtil.lessThan(getDisplayName(), (String)value);
				case 8:
				return BeanPredicateUtil.in(getDisplayName(), (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getDisplayName(), (Collection)value);
				case 10:
				return BeanPredicateUtil.startsWith(getDisplayName(), (String)value);
				case 11:
				return BeanPredicateUtil.endsWith(getDisplayName(), (String)value);
				case 12:
				return BeanPredicateUtil.contains(getDisplayName(), (String)value);
				case 13:
				return BeanPredicateUtil.notContains(getDisplayName(), (String)value);
				case 2:
				case 3:
				default :
				return false;
			}
		}
		else if("URL".equals(columnName))
		{
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getUrl(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getUrl(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getUrl(), (String)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getUrl(), (String)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getUrl(), (String)value);
				case 7:
				return BeanPredicateUtil.lessThan(getUrl(), (String)value);
				case 8:
				return BeanPredicateUtil.in(getUrl(), (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getUrl(), (Collection)value);
				case 10:
				return BeanPredicateUtil.startsWith(getUrl(), (String)value);
				case 11:
				return BeanPredicateUtil.endsWith(getUrl(), (String)value);
				case 12:
				return BeanPredicateUtil.contains(getUrl(), (String)value);
				case 13:
				return BeanPredicateUtil.notContains(getUrl(), (String)value);
				case 2:
				case 3:
				default :
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object){
		if(object==null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(object instanceof Service_Version_Documents==false){
			return false ;
		}
		Service_Version_Documents passedService_Version_Documents=(Service_Version_Documents) object;
		boolean isPassedVersionIdNull = passedService_Version_Documents.getVersionId() == null;
		boolean isThisVersionIdNull = this.versionId == null;
		// When both values are present they must be equal; the else-if branch rejects the case
		// where exactly one side is null.
		if(!isPassedVersionIdNull && !isThisVersionIdNull)
		{
			if(!passedService_Version_Documents.getVersionId().equals(this.versionId)){
				return false;
			}
		}
		else if(isPassedVersionIdNull!=isThisVersionIdNull)
		{
			return false;
		}
		boolean isPassedDocumentTypeNull = passedService_Version_Documents.getDocumentType() == null;
		boolean isThisDocumentTypeNull = this.documentType == null;
		if(!isPassedDocumentTypeNull && !isThisDocumentTypeNull)
		{
			if(!passedService_Version_Documents.getDocumentType().equals(this.documentType)){
				return false;
			}
		}
		else if(isPassedDocumentTypeNull!=isThisDocumentTypeNull)
		{
			return false;
		}
		return true;
	}
	@Override
	public int hashCode(){
		if(this.hashCode == -1){
			if(this.versionId !=null) this.hashCode += this.versionId.hashCode();
			if(this.documentType !=null) this.hashCode += this.documentType.hashCode();
		}
		return this.hashCode;
	}
	@Override
	public String toString(){
		StringBuilder  strBuilder = new StringBuilder();
		String equal = "=";
		String comma = ",";
		strBuilder.append(getTableNameInDataBase());
		strBuilder.append(equal);
		strBuilder.append("{");
		strBuilder.append("VERSION_ID");
		strBuilder.append(equal);
		strBuilder.append(getVersionId());
		strBuilder.append(comma);
		strBuilder.append("DOCUMENT_TYPE");
		strBuilder.append(equal);
		strBuilder.append(getDocumentType());
		strBuilder.append(comma);
		strBuilder.append("DISPLAY_NAME");
		strBuilder.append(equal);
		strBuilder.append(getDisplayName());
		strBuilder.append(comma);
		strBuilder.append("URL");
		strBuilder.append(equal);
		strBuilder.append(getUrl());
		strBuilder.append("}");
		return strBuilder.toString();
	}
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		// each field is prefixed by a marker byte: 112 for null, 115 for a present value
		if(versionId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(versionId);
		}
		if(documentType==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(documentType);
		}
		if(displayName==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(displayName);
		}
		if(url==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(url);
		}
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		if(in.readByte()!=112){
			this.versionId = in.readLong();
		}
		if(in.readByte()!=112){
			this.documentType = in.readInt();
		}
		if(in.readByte()!=112){
			this.displayName = in.readUTF();
		}
		if(in.readByte()!=112){
			this.url = in.readUTF();
		}
	}

	/**
	 * Each factory below tags a column of this table with the operator code that evaluate handles
	 * for it; the In and NotIn variants take a List, matching the Collection cast in evaluate.
	 */
	public static BeanPredicate versionIdEqual(Long versionId){
		return new BeanPredicate("Service_Version_Documents","VERSION_ID",versionId,0);
	}

	public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId){
		return new BeanPredicate("Service_Version_Documents","VERSION_ID",versionId,4);
	}

	public static BeanPredicate versionIdGreaterThan(Long versionId){
		return new BeanPredicate("Service_Version_Documents","VERSION_ID",versionId,5);
	}

	public static BeanPredicate versionIdIn(List<Long>versionId){
		return new BeanPredicate("Service_Version_Documents","VERSION_ID",versionId,8);
	}

	public static BeanPredicate versionIdLessThanOrEqual(Long versionId){
		return new BeanPredicate("Service_Version_Documents","VERSION_ID",versionId,6);
	}

	public static BeanPredicate versionIdLessThan(Long versionId){
		return new BeanPredicate("Service_Version_Documents","VERSION_ID",versionId,7);
	}

	public static BeanPredicate versionIdNotEqual(Long versionId){
		return new BeanPredicate("Service_Version_Documents","VERSION_ID",versionId,1);
	}

	public static BeanPredicate versionIdNotIn(List<Long>versionId){
		return new BeanPredicate("Service_Version_Documents","VERSION_ID",versionId,9);
	}

	public static BeanPredicate documentTypeEqual(Integer documentType){
		return new BeanPredicate("Service_Version_Documents","DOCUMENT_TYPE",documentType,0);
	}

	public static BeanPredicate documentTypeGreaterThanOrEqual(Integer documentType){
		return new BeanPredicate("Service_Version_Documents","DOCUMENT_TYPE",documentType,4);
	}

	public static BeanPredicate documentTypeGreaterThan(Integer documentType){
		return new BeanPredicate("Service_Version_Documents","DOCUMENT_TYPE",documentType,5);
	}

	public static BeanPredicate documentTypeIn(List<Integer>documentType){
		return new BeanPredicate("Service_Version_Documents","DOCUMENT_TYPE",documentType,8);
	}

	public static BeanPredicate documentTypeLessThanOrEqual(Integer documentType){
		return new BeanPredicate("Service_Version_Documents","DOCUMENT_TYPE",documentType,6);
	}

	public static BeanPredicate documentTypeLessThan(Integer documentType){
		return new BeanPredicate("Service_Version_Documents","DOCUMENT_TYPE",documentType,7);
	}

	public static BeanPredicate documentTypeNotEqual(Integer documentType){
		return new BeanPredicate("Service_Version_Documents","DOCUMENT_TYPE",documentType,1);
	}

	public static BeanPredicate documentTypeNotIn(List<Integer>documentType){
		return new BeanPredicate("Service_Version_Documents","DOCUMENT_TYPE",documentType,9);
	}

	/**
	 * The string-matching factories, codes 10 to 13, exist only for DISPLAY_NAME and URL, the two
	 * columns where evaluate supports them.
	 */
	public static BeanPredicate displayNameContains(String displayName){
		return new BeanPredicate("Service_Version_Documents","DISPLAY_NAME",displayName,12);
	}

	public static BeanPredicate displayNameEndsWith(String displayName){
		return new BeanPredicate("Service_Version_Documents","DISPLAY_NAME",displayName,11);
	}

	public static BeanPredicate displayNameNotContains(String displayName){
		return new BeanPredicate("Service_Version_Documents","DISPLAY_NAME",displayName,13);
	}

	public static BeanPredicate displayNameStartsWith(String displayName){
		return new BeanPredicate("Service_Version_Documents","DISPLAY_NAME",displayName,10);
	}

	public static BeanPredicate displayNameEqual(String displayName){
		return new BeanPredicate("Service_Version_Documents","DISPLAY_NAME",displayName,0);
	}

	public static BeanPredicate displayNameIn(List<String>displayName){
		return new BeanPredicate("Service_Version_Documents","DISPLAY_NAME",displayName,8);
	}

	public static BeanPredicate displayNameNotEqual(String displayName){
		return new BeanPredicate("Service_Version_Documents","DISPLAY_NAME",displayName,1);
	}

	public static BeanPredicate displayNameNotIn(List<String>displayName){
		return new BeanPredicate("Service_Version_Documents","DISPLAY_NAME",displayName,9);
	}

	public static BeanPredicate urlContains(String url){
		return new BeanPredicate("Service_Version_Documents","URL",url,12);
	}

	public static BeanPredicate urlEndsWith(String url){
		return new BeanPredicate("Service_Version_Documents","URL",url,11);
	}

	public static BeanPredicate urlNotContains(String url){
		return new BeanPredicate("Service_Version_Documents","URL",url,13);
	}

	public static BeanPredicate urlStartsWith(String url){
		return new BeanPredicate("Service_Version_Documents","URL",url,10);
	}

	public static BeanPredicate urlEqual(String url){
		return new BeanPredicate("Service_Version_Documents","URL",url,0);
	}

	public static BeanPredicate urlIn(List<String>url){
		return new BeanPredicate("Service_Version_Documents","URL",url,8);
	}

	public static BeanPredicate urlNotEqual(String url){
		return new BeanPredicate("Service_Version_Documents","URL",url,1);
	}

	public static BeanPredicate urlNotIn(List<String>url){
		return new BeanPredicate("Service_Version_Documents","URL",url,9);
	}

	/**
	 * Joins Service_Version as the base table to Service_Version_Documents on VERSION_ID in both
	 * tables, with the caller's join type.
	 */
	public static Join getVersionIdJoin(int joinType){
		String[] baseColumns={"VERSION_ID"};
		String[] refColumns={"VERSION_ID"};
		return new Join("Service_Version","Service_Version_Documents",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pairing with the table roles swapped, so Service_Version_Documents is the base
	 * table.
	 */
	public static Join getReversedVersionIdJoin(int joinType){
		String[] baseColumns={"VERSION_ID"};
		String[] refColumns={"VERSION_ID"};
		return new Join("Service_Version_Documents","Service_Version",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias gives a table without an alias, so the aliases can be given
	 * independently, for example an alias on only one side in a self-referencing query.
	 */
	public static Join getVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"VERSION_ID"};
		String[] refColumns={"VERSION_ID"};
		Table baseTable = baseTableAlias== null || baseTableAlias.isEmpty() ? new Table("Service_Version") : new Table("Service_Version",baseTableAlias);
		Table refTable = refTableAlias== null || refTableAlias.isEmpty() ? new Table("Service_Version_Documents") : new Table("Service_Version_Documents",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Swaps the table roles of the aliased join: baseTableAlias now names
	 * Service_Version_Documents and refTableAlias names Service_Version.
	 */
	public static Join getReversedVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"VERSION_ID"};
		String[] baseColumns={"VERSION_ID"};
		Table refTable = refTableAlias== null || refTableAlias.isEmpty() ? new Table("Service_Version") : new Table("Service_Version",refTableAlias);
		Table baseTable = baseTableAlias== null || baseTableAlias.isEmpty() ? new Table("Service_Version_Documents") : new Table("Service_Version_Documents",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
