/*
 * Maps one row of the Upload_Page_Images table, keyed by IMAGE_ID, to an in-memory entity with
 * five nullable column fields and a link to the ZC_Account row its ZC_ACCOUNT_ID points to. Rows
 * enter through the update overloads, and updateRelations then resolves the account through the
 * owning EntityDataSet, so that data set must be set first. The entity takes part in in-memory
 * filtering through evaluate and the static BeanPredicate factories, which share one set of
 * integer operator codes. It also builds database criteria, join descriptors and a primary-key
 * row, and serializes its column fields in a fixed order through Externalizable.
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

public class Upload_Page_Images implements Entity, Externalizable {
	static final long serialVersionUID = -1288444034L;
	
	/**
	 * Cached result of hashCode(); -1 means not yet computed, and every constructor resets it to
	 * -1.
	 */
	private int hashCode = -1;
	/**
	 * The data set that owns this entity; updateRelations looks up the referenced account through
	 * it.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs a public no-argument constructor to rebuild the object before
	 * readExternal fills its fields.
	 */
	public Upload_Page_Images() {
		hashCode = -1;
	}
	
	public Upload_Page_Images(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the five column values; the resolved account bean and the cached hash are not
	 * carried over, so the copy needs updateRelations against its new data set to get the bean
	 * back.
	 */
	public Upload_Page_Images(EntityDataSet parentDataSet,Upload_Page_Images uploadImagesBean) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.imageId = uploadImagesBean.getImageId();
		this.fileId = uploadImagesBean.getFileId();
		this.fileName = uploadImagesBean.getFileName();
		this.compressedFileId = uploadImagesBean.getCompressedFileId();
		this.zcAccountId = uploadImagesBean.getZcAccountId();
	}
	
	//This is Entity keyClass
	public static class UploadPageImagesEntityKey implements Entity.EntityKey {
		/**
		 * Holds the id as a primitive long, so building a key from an entity whose imageId is null
		 * throws NullPointerException during unboxing.
		 */
		private final long imageId;
		private final int hashCode;
		
		public UploadPageImagesEntityKey(long imageId) {
			this.imageId = imageId;
			// The hash is fixed at construction, which is safe because imageId is final.
			hashCode = Long.hashCode(imageId);
		}
		
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			// Requires the exact same class, so a subclass key never equals this key even with the
			// same id.
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			UploadPageImagesEntityKey passedEntityKey = (UploadPageImagesEntityKey)object;
			if(this.imageId != passedEntityKey.imageId) {
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode() {
			return hashCode;
		}
		
		@Override
		public String toString() {
			return "[" + imageId +"]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy is bound to the given data set, not to this entity's data set.
		return new Upload_Page_Images(parentDataSet,this);
	}
	@Override
	public String getTableNameInDataBase() {
		return "Upload_Page_Images";
	}
	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	@Override
	public EntityKey getPrimaryKey() {
		// Builds a fresh key on every call, so callers compare keys with equals rather than by
		// reference.
		return new UploadPageImagesEntityKey(this.imageId);
	}
	
	@Override
	public Row getRowWithPK() {
		// The row carries only the primary-key column, enough to identify the record but not to
		// write its other values.
		Row row = new Row("Upload_Page_Images");
		row.set("IMAGE_ID",this.imageId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column IMAGE_IDColumn = new Column("Upload_Page_Images","IMAGE_ID");
		// Uses operator code 0, the same code the predicate factories below use for equality.
		pkCriteria = new Criteria(IMAGE_IDColumn,this.imageId,0);
		return pkCriteria;
	}

	/**
	 * Single-column primary key; getPKColumnDetails hands out this array itself, so changing the
	 * returned array changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = new String[] {"IMAGE_ID"};
	
	private java.lang.Long imageId;
	private java.lang.Long fileId;
	private java.lang.String fileName;
	private java.lang.Long compressedFileId;
	private java.lang.Long zcAccountId;
	/**
	 * Filled only by updateRelations or the setter; it is not part of get, equals, toString or
	 * serialization.
	 */
	private com.zoho.creator.entitymodel.appcreator.ZC_Account zcAccountIdBean;
	
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true only if every name passed is a primary-key column, so ("IMAGE_ID") gives true,
	 * ("IMAGE_ID","FILE_ID") gives false, and a call with no names gives true.
	 */
	public static boolean isPrimaryKey(String ...columnName) {
		for(int i=0;i<columnName.length;i++) {
			if(!ArrayUtils.contains(pkColumns, columnName[i])) {
				return false;
			}
		}
		return true;
	}
	
	//Fetch field value based on column
	@Override
	public Object get(String columnName) {
		// An unknown column name and a column whose value is null both return null, so callers
		// cannot tell them apart from the result alone.
		if("IMAGE_ID".equals(columnName)) {
			return getImageId();
		}
		else if("FILE_ID".equals(columnName)) {
			return getFileId();
		}
		else if("FILE_NAME".equals(columnName)) {
			return getFileName();
		}
		else if("COMPRESSED_FILE_ID".equals(columnName)) {
			return getCompressedFileId();
		}
		else if("ZC_ACCOUNT_ID".equals(columnName)) {
			return getZcAccountId();
		}
		else {
			return null;
		}
	}
	
	public void setImageId(java.lang.Long imageId) {
		this.imageId = imageId;
	}
	public java.lang.Long getImageId() {
		return this.imageId;
	}
	public void setFileId(java.lang.Long fileId) {
		this.fileId = fileId;
	}
	public java.lang.Long getFileId() {
		return this.fileId;
	}
	public void setFileName(java.lang.String fileName) {
		this.fileName = fileName;
	}
	public java.lang.String getFileName() {
		return this.fileName;
	}
	public void setCompressedFileId(java.lang.Long compressedFileId) {
		this.compressedFileId = compressedFileId;
	}
	public java.lang.Long getCompressedFileId() {
		return this.compressedFileId;
	}
	public void setZcAccountId(java.lang.Long zcAccountId) {
		this.zcAccountId = zcAccountId;
	}
	public java.lang.Long getZcAccountId() {
		return this.zcAccountId;
	}

	
	public void setZcAccountIdBean(com.zoho.creator.entitymodel.appcreator.ZC_Account zcAccountIdBean) {
		this.zcAccountIdBean = zcAccountIdBean;
	}
	public com.zoho.creator.entitymodel.appcreator.ZC_Account getZcAccountIdBean() {
		return this.zcAccountIdBean;
	}
	
	//Get filter based on PK
	public static Predicate getPKPredicate(Long imageId) {
		// Wraps the single equality predicate in an all-of predicate, so it passes exactly when
		// IMAGE_ID equals the given id.
		return PredicateUtils.allPredicate(new Predicate[] {
			Upload_Page_Images.imageIdEqual(imageId)
		});
	}

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		// A null row is ignored and leaves every field unchanged.
		if(row == null) {
			return;
		}
		// Compares against the original table name, so a row from another table fails here before
		// any field is overwritten.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each column is cast straight to its field type, so a row holding another type for a
		// column throws ClassCastException, possibly after earlier fields were already set.
		this.setImageId((Long)row.get("IMAGE_ID"));
		this.setFileId((Long)row.get("FILE_ID"));
		this.setFileName((String)row.get("FILE_NAME"));
		this.setCompressedFileId((Long)row.get("COMPRESSED_FILE_ID"));
		this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		// Column positions are fixed: 0 IMAGE_ID, 1 FILE_ID, 2 FILE_NAME, 3 COMPRESSED_FILE_ID, 4
		// ZC_ACCOUNT_ID.
		if(row != null) {
			if(!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// A full row overwrites all five fields, including with nulls.
			if(row.allColumnValuesPresent()) {
				this.setImageId((Long)row.get(0));
				this.setFileId((Long)row.get(1));
				this.setFileName((String)row.get(2));
				this.setCompressedFileId((Long)row.get(3));
				this.setZcAccountId((Long)row.get(4));
			}
			else {
				// For a partial row only the present columns are copied; for example, a row
				// carrying only position 2 changes fileName and keeps the other four values.
				if(row.isColumnValuePresent(0)) {
					this.setImageId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					this.setFileId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					this.setFileName((String)row.get(2));
				}
				if(row.isColumnValuePresent(3)) {
					this.setCompressedFileId((Long)row.get(3));
				}
				if(row.isColumnValuePresent(4)) {
					this.setZcAccountId((Long)row.get(4));
				}
			}
		}
	}
	
	@Override
	public void updateRelations() {
	
		ZC_Account uploadPageImagesFk1Entity = null;
		// With no account id nothing is looked up and the existing bean is kept as it is.
		if(this.zcAccountId != null) {
			// If ZC_ACCOUNT_ID is the account table's primary key the lookup goes by key,
			// otherwise it falls back to matching entities with an equality predicate; either path
			// needs parentDataSet to be non-null.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
				ZC_Account.ZCAccountEntityKey uploadPageImagesFK1EntityKey = new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
				uploadPageImagesFk1Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account",uploadPageImagesFK1EntityKey);
			}
			else {
				BeanPredicate uploadPageImagesFk1Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
				uploadPageImagesFk1Entity = (ZC_Account)parentDataSet.getEntity(uploadPageImagesFk1Predicate);
			}
		}
		// When no matching account is found the previously linked bean stays in place rather than
		// being cleared.
		if(uploadPageImagesFk1Entity != null) { 
			this.setZcAccountIdBean(uploadPageImagesFk1Entity);
			// Records the link in the data set's relation index under the foreign-key column name
			// so it can be traced from the account side.
			parentDataSet.updateRelationIndex(uploadPageImagesFk1Entity,this,"ZC_ACCOUNT_ID");
		}
	}
	
	@Override
	public boolean evaluate(String columnName,Object value,int sqloperator) {
		// Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
		// less, 8 in, 9 not in; only FILE_NAME also takes 10 starts with, 11 ends with, 12
		// contains and 13 not contains.
		if("IMAGE_ID".equals(columnName)) {
			switch(sqloperator) {
				case 0:
					return BeanPredicateUtil.equal(this.getImageId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getImageId(),value);
				case 4:
					// Range operators cast the value to the column type, so a value of another
					// type throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getImageId(),(Long)value);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getImageId(),(Long)value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getImageId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getImageId(),(Long)value);
				case 8:
					// For in and not in the value must be a Collection; the other operators take a
					// single value.
					return BeanPredicateUtil.in(this.getImageId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getImageId(),(Collection)value);
			}
		}
		else if("FILE_ID".equals(columnName)) {
			switch(sqloperator) {
				case 0:
					return BeanPredicateUtil.equal(this.getFileId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFileId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFileId(),(Long)value);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getFileId(),(Long)value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getFileId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFileId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getFileId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFileId(),(Collection)value);
			}
		}
		else if("FILE_NAME".equals(columnName)) {
			switch(sqloperator) {
				case 0:
					return BeanPredicateUtil.equal(this.getFileName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFileName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFileName(),(String)value);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getFileName(),(String)value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getFileName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFileName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getFileName(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFileName(),(Collection)value);
				case 10:
						return BeanPredicateUtil.startsWith(this.getFileName(),(String)value);
				case 11:
						return BeanPredicateUtil.endsWith(this.getFileName(),(String)value);
				case 12:
						return BeanPredicateUtil.contains(this.getFileName(),(String)value);
				case 13:
						return BeanPredicateUtil.notContains(this.getFileName(),(String)value);
			}
		}
		else if("COMPRESSED_FILE_ID".equals(columnName)) {
			switch(sqloperator) {
				case 0:
					return BeanPredicateUtil.equal(this.getCompressedFileId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCompressedFileId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCompressedFileId(),(Long)value);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getCompressedFileId(),(Long)value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getCompressedFileId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCompressedFileId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getCompressedFileId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCompressedFileId(),(Collection)value);
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName)) {
			switch(sqloperator) {
				case 0:
					return BeanPredicateUtil.equal(this.getZcAccountId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getZcAccountId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)value);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long)value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getZcAccountId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getZcAccountId(),(Collection)value);
			}
		}
		// Reached for an unknown column or an operator code the column does not handle, such as 10
		// on IMAGE_ID, and counts as no match.
		return false;
	} 
	
	//Comparing this entity
	
	@Override
	public boolean equals(Object object) {
		// Identity is decided by IMAGE_ID alone; the other columns and the account bean are
		// ignored.
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Upload_Page_Images)) {
			return false;
		}
		Upload_Page_Images passedUpload_Page_Images = (Upload_Page_Images)object;
		// Two entities that both have a null imageId are treated as equal, while a null and a
		// non-null id are not.
		boolean isPassedImageIdNull = passedUpload_Page_Images.getImageId() == null;
		boolean isThisImageIdNull = this.imageId == null;
		if(!isPassedImageIdNull && !isThisImageIdNull) {
			if(!passedUpload_Page_Images.getImageId().equals(this.imageId)) {
				return false;
			}
		}
		else {
			if(isPassedImageIdNull != isThisImageIdNull) {
				return false;
			}
		}
		return true;
	}
 
 	/**
 	 * Computed on the first call that finds a non-null imageId and kept from then on; for imageId
 	 * 5, Long.hashCode gives 5 and the cached value becomes -1 + 5 = 4.
 	 */
 	@Override
	public int hashCode() {
		if(this.hashCode == -1) {
			// With a null id the result is -1 and the cache stays unset, so a later call
			// recomputes once an id is present.
			if(this.imageId != null) {
				this.hashCode += this.imageId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	@Override
	public String toString() {
		// Produces text such as
		// Upload_Page_Images={IMAGE_ID=5,FILE_ID=7,FILE_NAME=a.png,COMPRESSED_FILE_ID=null,ZC_ACCOUNT_ID=9},
		// with null printed as the word null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("IMAGE_ID");
		sb.append(equal);
		sb.append(this.getImageId());
		sb.append(comma);
		sb.append("FILE_ID");
		sb.append(equal);
		sb.append(this.getFileId());
		sb.append(comma);
		sb.append("FILE_NAME");
		sb.append(equal);
		sb.append(this.getFileName());
		sb.append(comma);
		sb.append("COMPRESSED_FILE_ID");
		sb.append(equal);
		sb.append(this.getCompressedFileId());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(this.getZcAccountId());
		sb.append("}");
		return sb.toString();
	}
	
	//Writing into stream
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Each field is written as one tag byte, 'p' for null or 's' followed by the value, in a
		// fixed column order that readExternal must follow exactly.
		if(this.imageId == null) {
			out.writeByte((byte)'p');
		}
		else {
			out.writeByte((byte)'s');
			out.writeLong(this.imageId);
		}
		if(this.fileId == null) {
			out.writeByte((byte)'p');
		}
		else {
			out.writeByte((byte)'s');
			out.writeLong(this.fileId);
		}
		if(this.fileName == null) {
			out.writeByte((byte)'p');
		}
		else {
			out.writeByte((byte)'s');
			// writeUTF throws UTFDataFormatException when the encoded name exceeds 65535 bytes.
			out.writeUTF(this.fileName);
		}
		if(this.compressedFileId == null) {
			out.writeByte((byte)'p');
		}
		else {
			out.writeByte((byte)'s');
			out.writeLong(this.compressedFileId);
		}
		if(this.zcAccountId == null) {
			out.writeByte((byte)'p');
		}
		else {
			out.writeByte((byte)'s');
			out.writeLong(this.zcAccountId);
		}
	}
	
	//Reading from stream.
	
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		// Any tag byte other than 'p' is read as a present value, and a 'p' leaves the field as it
		// was, which is null on an object built by the no-argument constructor.
		if(in.readByte() != (byte)'p') {
			this.imageId = in.readLong();
		}
		if(in.readByte() != (byte)'p') {
			this.fileId = in.readLong();
		}
		if(in.readByte() != (byte)'p') {
			this.fileName = in.readUTF();
		}
		if(in.readByte() != (byte)'p') {
			this.compressedFileId = in.readLong();
		}
		if(in.readByte() != (byte)'p') {
			this.zcAccountId = in.readLong();
		}
	}
	
	
	//Creating predicates for queries from datastore
	static public BeanPredicate imageIdEqual(Long imageId) {
		// Each factory names the table, the column, the value and the operator code that evaluate
		// dispatches on; the In and NotIn forms take a List to match the Collection cast there.
		return new BeanPredicate("Upload_Page_Images","IMAGE_ID",imageId,0);
	}
	static public BeanPredicate imageIdGreaterThanOrEqual(Long imageId) {
		return new BeanPredicate("Upload_Page_Images","IMAGE_ID",imageId,4);
	}
	static public BeanPredicate imageIdGreaterThan(Long imageId) {
		return new BeanPredicate("Upload_Page_Images","IMAGE_ID",imageId,5);
	}
	static public BeanPredicate imageIdIn(List<Long> imageId) {
		return new BeanPredicate("Upload_Page_Images","IMAGE_ID",imageId,8);
	}
	static public BeanPredicate imageIdLessThanOrEqual(Long imageId) {
		return new BeanPredicate("Upload_Page_Images","IMAGE_ID",imageId,6);
	}
	static public BeanPredicate imageIdLessThan(Long imageId) {
		return new BeanPredicate("Upload_Page_Images","IMAGE_ID",imageId,7);
	}
	static public BeanPredicate imageIdNotEqual(Long imageId) {
		return new BeanPredicate("Upload_Page_Images","IMAGE_ID",imageId,1);
	}
	static public BeanPredicate imageIdNotIn(List<Long> imageId) {
		return new BeanPredicate("Upload_Page_Images","IMAGE_ID",imageId,9);
	}
	static public BeanPredicate fileIdEqual(Long fileId) {
		return new BeanPredicate("Upload_Page_Images","FILE_ID",fileId,0);
	}
	static public BeanPredicate fileIdGreaterThanOrEqual(Long fileId) {
		return new BeanPredicate("Upload_Page_Images","FILE_ID",fileId,4);
	}
	static public BeanPredicate fileIdGreaterThan(Long fileId) {
		return new BeanPredicate("Upload_Page_Images","FILE_ID",fileId,5);
	}
	static public BeanPredicate fileIdIn(List<Long> fileId) {
		return new BeanPredicate("Upload_Page_Images","FILE_ID",fileId,8);
	}
	static public BeanPredicate fileIdLessThanOrEqual(Long fileId) {
		return new BeanPredicate("Upload_Page_Images","FILE_ID",fileId,6);
	}
	static public BeanPredicate fileIdLessThan(Long fileId) {
		return new BeanPredicate("Upload_Page_Images","FILE_ID",fileId,7);
	}
	static public BeanPredicate fileIdNotEqual(Long fileId) {
		return new BeanPredicate("Upload_Page_Images","FILE_ID",fileId,1);
	}
	static public BeanPredicate fileIdNotIn(List<Long> fileId) {
		return new BeanPredicate("Upload_Page_Images","FILE_ID",fileId,9);
	}
	static public BeanPredicate fileNameContains(String fileName) {
		return new BeanPredicate("Upload_Page_Images","FILE_NAME",fileName,12);
	}
	static public BeanPredicate fileNameEndsWith(String fileName) {
		return new BeanPredicate("Upload_Page_Images","FILE_NAME",fileName,11);
	}
	static public BeanPredicate fileNameNotContains(String fileName) {
		return new BeanPredicate("Upload_Page_Images","FILE_NAME",fileName,13);
	}
	static public BeanPredicate fileNameStartsWith(String fileName) {
		return new BeanPredicate("Upload_Page_Images","FILE_NAME",fileName,10);
	}
	static public BeanPredicate fileNameEqual(String fileName) {
		return new BeanPredicate("Upload_Page_Images","FILE_NAME",fileName,0);
	}
	static public BeanPredicate fileNameIn(List<String> fileName) {
		return new BeanPredicate("Upload_Page_Images","FILE_NAME",fileName,8);
	}
	static public BeanPredicate fileNameNotEqual(String fileName) {
		return new BeanPredicate("Upload_Page_Images","FILE_NAME",fileName,1);
	}
	static public BeanPredicate fileNameNotIn(List<String> fileName) {
		return new BeanPredicate("Upload_Page_Images","FILE_NAME",fileName,9);
	}
	static public BeanPredicate compressedFileIdEqual(Long compressedFileId) {
		return new BeanPredicate("Upload_Page_Images","COMPRESSED_FILE_ID",compressedFileId,0);
	}
	static public BeanPredicate compressedFileIdGreaterThanOrEqual(Long compressedFileId) {
		return new BeanPredicate("Upload_Page_Images","COMPRESSED_FILE_ID",compressedFileId,4);
	}
	static public BeanPredicate compressedFileIdGreaterThan(Long compressedFileId) {
		return new BeanPredicate("Upload_Page_Images","COMPRESSED_FILE_ID",compressedFileId,5);
	}
	static public BeanPredicate compressedFileIdIn(List<Long> compressedFileId) {
		return new BeanPredicate("Upload_Page_Images","COMPRESSED_FILE_ID",compressedFileId,8);
	}
	static public BeanPredicate compressedFileIdLessThanOrEqual(Long compressedFileId) {
		return new BeanPredicate("Upload_Page_Images","COMPRESSED_FILE_ID",compressedFileId,6);
	}
	static public BeanPredicate compressedFileIdLessThan(Long compressedFileId) {
		return new BeanPredicate("Upload_Page_Images","COMPRESSED_FILE_ID",compressedFileId,7);
	}
	static public BeanPredicate compressedFileIdNotEqual(Long compressedFileId) {
		return new BeanPredicate("Upload_Page_Images","COMPRESSED_FILE_ID",compressedFileId,1);
	}
	static public BeanPredicate compressedFileIdNotIn(List<Long> compressedFileId) {
		return new BeanPredicate("Upload_Page_Images","COMPRESSED_FILE_ID",compressedFileId,9);
	}
	static public BeanPredicate zcAccountIdEqual(Long zcAccountId) {
		return new BeanPredicate("Upload_Page_Images","ZC_ACCOUNT_ID",zcAccountId,0);
	}
	static public BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) {
		return new BeanPredicate("Upload_Page_Images","ZC_ACCOUNT_ID",zcAccountId,4);
	}
	static public BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) {
		return new BeanPredicate("Upload_Page_Images","ZC_ACCOUNT_ID",zcAccountId,5);
	}
	static public BeanPredicate zcAccountIdIn(List<Long> zcAccountId) {
		return new BeanPredicate("Upload_Page_Images","ZC_ACCOUNT_ID",zcAccountId,8);
	}
	static public BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) {
		return new BeanPredicate("Upload_Page_Images","ZC_ACCOUNT_ID",zcAccountId,6);
	}
	static public BeanPredicate zcAccountIdLessThan(Long zcAccountId) {
		return new BeanPredicate("Upload_Page_Images","ZC_ACCOUNT_ID",zcAccountId,7);
	}
	static public BeanPredicate zcAccountIdNotEqual(Long zcAccountId) {
		return new BeanPredicate("Upload_Page_Images","ZC_ACCOUNT_ID",zcAccountId,1);
	}
	static public BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) {
		return new BeanPredicate("Upload_Page_Images","ZC_ACCOUNT_ID",zcAccountId,9);
	}

	/**
	 * Joins ZC_Account as the base table to Upload_Page_Images as the referencing table on
	 * ZC_ACCOUNT_ID on both sides, with the join type passed through unchanged.
	 */
	static public Join getZcAccountIdJoin(int joinType) {
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account", "Upload_Page_Images", baseColumns, refColumns, joinType);
	}
	/**
	 * Same column pairing with the table roles swapped, so Upload_Page_Images is the base table
	 * and ZC_Account the referenced one.
	 */
	static public Join getReversedZcAccountIdJoin(int joinType) {
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		return new Join("Upload_Page_Images", "ZC_Account", baseColumns, refColumns, joinType);
	}
	static public Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable = null;
		// A null or empty alias produces an unaliased table, so callers may pass either to mean no
		// alias.
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("ZC_Account");
		}
		else {
			baseTable = new Table("ZC_Account",baseTableAlias);
		}
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Upload_Page_Images");
		}
		else {
			refTable = new Table("Upload_Page_Images",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns, joinType);
	}
	/**
	 * Here baseTableAlias applies to Upload_Page_Images and refTableAlias to ZC_Account, the
	 * reverse of the non-reversed alias method.
	 */
	static public Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("ZC_Account");
		}
		else {
			refTable = new Table("ZC_Account",refTableAlias);
		}
		Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Upload_Page_Images");
		}
		else {
			baseTable = new Table("Upload_Page_Images",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns, joinType);
	}

}
