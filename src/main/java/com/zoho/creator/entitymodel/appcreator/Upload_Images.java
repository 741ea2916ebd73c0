/*
 * Holds one record of the Upload_Images table (image id, file id, file path and account id) and
 * lets it be loaded, matched, linked and serialized inside an EntityDataSet. Values arrive through
 * update from a persistence Row or an EntityRow. updateRelations then resolves ZC_ACCOUNT_ID to a
 * ZC_Account held by the same parent data set. Identity rests on IMAGE_ID alone: equals, hashCode,
 * getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria use only that column. Static BeanPredicate
 * builders create filters carrying the integer comparator codes that evaluate interprets, and Join
 * builders link the table to ZC_Account on ZC_ACCOUNT_ID.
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

/**
 * {@link java.io.Externalizable} pojo class for the table "Upload_Images". 
 * 
 * Change it according to your use cases.
 */
public class Upload_Images implements Entity, Externalizable
{
	static final long serialVersionUID =   -1792701566;
	
	//default generated constructor
	public Upload_Images()
	{
		hashCode = -1;
	}
	
	//copy constructor
	public Upload_Images(EntityDataSet parentDataSet, Upload_Images source)
	{
		// Copies the four column values but not zcAccountIdBean, so the copy needs updateRelations
		// against its new data set to regain its ZC_Account link; the hash is reset so it is
		// recomputed.
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.imageId = source.getImageId() ;
		this.fileId = source.getFileId() ;
		this.filePath = source.getFilePath() ;
		this.zcAccountId = source.getZcAccountId() ;
	}
	
	//Constructor which assigns parentDataSet without assigning any value.
	public Upload_Images(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Implements EntityKey for the primary key for this pojo class.
	 */
	public static class  UploadImagesEntityKey implements EntityKey	{

		/**
		 * Taken once from imageId at construction; imageId is final, so this value never goes
		 * stale.
		 */
		private final int hashCode;
		private final long imageId;

		public UploadImagesEntityKey (long imageId)	{
			this.imageId =imageId;
			this.hashCode = Long.hashCode(imageId);
		}

		@Override
		public boolean equals(Object object)	{
			if (this == object) {
				return true;
			}
			// Requires the exact same class, so a subclass key with the same id is not equal.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}

			UploadImagesEntityKey passedEntityKey =(UploadImagesEntityKey) object ;

			if (this.imageId != passedEntityKey.imageId) {
				return false;
			}

			return true;
		}

		@Override
		public int hashCode()	{
			return hashCode;
		}

		@Override
		public String toString()	{
			// For example, imageId 42 prints as [42].
			return "[" + imageId + "]";  
		}
	}

	@Override
	public Entity getCopy (EntityDataSet parentDataSet)	{
		// Delegates to the copy constructor, so the copy starts with no cached hash and no
		// ZC_Account bean.
		return new Upload_Images(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()	{
		return "Upload_Images";
	}

	@Override
	public EntityDataSet getParentDataSet()	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()	{
		// imageId is unboxed to the key's long here, so it must be set; a null Long throws
		// NullPointerException.
		return new UploadImagesEntityKey(imageId);
	}

	@Override
	public Row getRowWithPK()	{
		Row row = new Row("Upload_Images");
		// Only the key column is filled, giving a row that identifies this record without carrying
		// its other values.
		row.set("IMAGE_ID", this.imageId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()	{
		Criteria pkCriteria = null;
		Column IMAGE_IDColumn = new Column("Upload_Images","IMAGE_ID");
		// Comparator 0 is the same code imageIdEqual and evaluate use for equality, so this
		// matches rows whose IMAGE_ID equals this instance's value.
		pkCriteria =  new Criteria(IMAGE_IDColumn, imageId, 0);
		return pkCriteria;
	}

	private EntityDataSet parentDataSet; 

	/**
	 * Cached hash; -1 means not yet computed, and hashCode fills it lazily from imageId.
	 */
	private int hashCode = -1;

	/**
	 * This array is shared and getPKColumnDetails hands it out as-is, so changing an element from
	 * outside changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = new String[]{"IMAGE_ID"};

	public static String[] getPKColumnDetails()	{
		return pkColumns;
	}

	/**
	 * True only when every given name is in pkColumns, and true for an empty argument list. For
	 * example, ("IMAGE_ID") gives true, while ("IMAGE_ID", "FILE_ID") gives false because FILE_ID
	 * fails the contains check.
	 */
	public static boolean isPrimaryKey(String...columnNames)	{ 
		for (int i = 0; i < columnNames.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {
		// Names are matched exactly and case-sensitively; an unknown name returns null, the same
		// as a column whose value is null.
		if ("IMAGE_ID".equals(columnName)) {
			return this.getImageId();
		} else if ("FILE_ID".equals(columnName)) {
			return this.getFileId();
		} else if ("FILE_PATH".equals(columnName)) {
			return this.getFilePath();
		} else if ("ZC_ACCOUNT_ID".equals(columnName)) {
			return this.getZcAccountId();
		}
		return null;

	}

	private Long imageId;

	private Long fileId;

	private String filePath;

	private Long zcAccountId;

	/**
	 * Set by updateRelations from zcAccountId; update does not set it, and it is not serialized,
	 * copied or compared.
	 */
	private ZC_Account zcAccountIdBean;

	public void setImageId(Long imageId) {
		this.imageId = imageId;
	}

	public Long getImageId()	{
		return imageId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public Long getFileId()	{
		return fileId;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath()	{
		return filePath;
	}

	public void setZcAccountId(Long zcAccountId) {
		this.zcAccountId = zcAccountId;
	}

	public Long getZcAccountId()	{
		return zcAccountId;
	}

	public void setZcAccountIdBean(ZC_Account zcAccountIdBean) {
		this.zcAccountIdBean = zcAccountIdBean;
	}

	public ZC_Account getZcAccountIdBean()	{
		return zcAccountIdBean;
	}

	public static Predicate getPKPredicate (Long imageId)	{
		// Wraps the single IMAGE_ID equality predicate in an all-of predicate, so it matches
		// exactly when imageIdEqual does.
		return PredicateUtils.allPredicate(new Predicate[]{imageIdEqual(imageId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException	{
		// A null row leaves the instance unchanged; a row from another table is rejected before
		// any field is touched.
		if (row == null) {
			return;
		} else if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Every field is overwritten with whatever the row returns, so this is a full replace;
		// values must already be Long or String or the casts throw ClassCastException.
		setImageId((Long)row.get("IMAGE_ID"));
		setFileId((Long)row.get("FILE_ID"));
		setFilePath((String)row.get("FILE_PATH"));
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException	{
		if (row != null) {
			if (!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			} else if (row.allColumnValuesPresent()) {
				setImageId((Long) row.get(0));
				setFileId((Long) row.get(1));
				setFilePath((String) row.get(2));
				setZcAccountId((Long) row.get(3));
			} else {
				// Partial row: only present columns are applied, so fields the row lacks keep
				// their current values.
				if (row.isColumnValuePresent(0)) {
					setImageId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					setFileId((Long) row.get(1));
				}
				if (row.isColumnValuePresent(2)) {
					setFilePath((String) row.get(2));
				}
				if (row.isColumnValuePresent(3)) {
					setZcAccountId((Long) row.get(3));
				}
			}
		}
	}

	@Override
	public void updateRelations()	{

		// Resolves the account through parentDataSet, which must be set whenever zcAccountId is
		// non-null.
		ZC_Account uploadImagesFk1Entity = null;
		if (this.zcAccountId != null) {
			// Uses a key lookup when ZC_ACCOUNT_ID is ZC_Account's primary key, and otherwise
			// searches with a predicate on that column.
			if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
				uploadImagesFk1Entity = (ZC_Account) parentDataSet.getEntity("ZC_Account", key);
			} else {
				BeanPredicate uploadImagesFk1Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				uploadImagesFk1Entity = (ZC_Account) parentDataSet.getEntity(uploadImagesFk1Predicate);
			}
		}
		// If no account is found, the existing bean and relation index are left as they were
		// rather than cleared.
		if (uploadImagesFk1Entity != null) {
			this.setZcAccountIdBean(uploadImagesFk1Entity);
			parentDataSet.updateRelationIndex(uploadImagesFk1Entity, this,"ZC_ACCOUNT_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int comparator)	{
		// Comparator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
		// 7 less, 8 in, 9 not in, matching the predicate builders below. Any other code returns
		// false. The value is cast to the column's type or to a Collection, so a wrong type throws
		// ClassCastException.
		if ("IMAGE_ID".equals(columnName)) {
			switch (comparator) {
			case 0:
				return BeanPredicateUtil.equal(this.getImageId(), value);

			case 1:
				return BeanPredicateUtil.notEqual(this.getImageId(), value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getImageId(), (Long) value);

			case 5:
				return BeanPredicateUtil.greaterThan(this.getImageId(), (Long) value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getImageId(), (Long) value);

			case 7:
				return BeanPredicateUtil.lessThan(this.getImageId(), (Long) value);

			case 8:
				return BeanPredicateUtil.in(this.getImageId(), (Collection<Long>) value);

			case 9:
				return BeanPredicateUtil.notIn(this.getImageId(), (Collection<Long>) value);

			default: 
				return false;
			}
		} else if ("FILE_ID".equals(columnName)) {
			switch (comparator) {
			case 0:
				return BeanPredicateUtil.equal(this.getFileId(), value);

			case 1:
				return BeanPredicateUtil.notEqual(this.getFileId(), value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getFileId(), (Long) value);

			case 5:
				return BeanPredicateUtil.greaterThan(this.getFileId(), (Long) value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getFileId(), (Long) value);

			case 7:
				return BeanPredicateUtil.lessThan(this.getFileId(), (Long) value);

			case 8:
				return BeanPredicateUtil.in(this.getFileId(), (Collection<Long>) value);

			case 9:
				return BeanPredicateUtil.notIn(this.getFileId(), (Collection<Long>) value);

			default: 
				return false;
			}
		} else if ("FILE_PATH".equals(columnName)) {
			// Only FILE_PATH also handles 10 starts with, 11 ends with, 12 contains and 13 not
			// contains; on the numeric columns these codes fall to the default and return false.
			switch (comparator) {
			case 0:
				return BeanPredicateUtil.equal(this.getFilePath(), value);

			case 1:
				return BeanPredicateUtil.notEqual(this.getFilePath(), value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getFilePath(), (String) value);

			case 5:
				return BeanPredicateUtil.greaterThan(this.getFilePath(), (String) value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getFilePath(), (String) value);

			case 7:
				return BeanPredicateUtil.lessThan(this.getFilePath(), (String) value);

			case 8:
				return BeanPredicateUtil.in(this.getFilePath(), (Collection<String>) value);

			case 9:
				return BeanPredicateUtil.notIn(this.getFilePath(), (Collection<String>) value);

			case 10:
				return BeanPredicateUtil.startsWith(this.getFilePath(), (String) value);

			case 11:
				return BeanPredicateUtil.endsWith(this.getFilePath(), (String) value);

			case 12:
				return BeanPredicateUtil.contains(this.getFilePath(), (String) value);

			case 13:
				return BeanPredicateUtil.notContains(this.getFilePath(), (String) value);

			default: 
				return false;
			}
		} else if ("ZC_ACCOUNT_ID".equals(columnName)) {
			switch (comparator) {
			case 0:
				return BeanPredicateUtil.equal(this.getZcAccountId(), value);

			case 1:
				return BeanPredicateUtil.notEqual(this.getZcAccountId(), value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (Long) value);

			case 5:
				return BeanPredicateUtil.greaterThan(this.getZcAccountId(), (Long) value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (Long) value);

			case 7:
				return BeanPredicateUtil.lessThan(this.getZcAccountId(), (Long) value);

			case 8:
				return BeanPredicateUtil.in(this.getZcAccountId(), (Collection<Long>) value);

			case 9:
				return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection<Long>) value);

			default: 
				return false;
			}
		} else {
			// Unknown column names never match, whatever the comparator.
			return false;
		}
	}

	@Override
	public boolean equals(Object object)	{
		if (object == null) {
			return false;
		} else if (this == object) {
			return true;
		} else if (!(object instanceof Upload_Images)) {
			return false;
		} else {
			Upload_Images passedUpload_Images = (Upload_Images) object;

			// Only imageId decides equality; two instances whose imageId are both null are equal
			// whatever their other fields hold.
			boolean isPassedImageIdNull = passedUpload_Images.getImageId() == null;
			boolean isThisImageIdNull = this.imageId == null;
			if (isPassedImageIdNull || isThisImageIdNull) {
				if (isPassedImageIdNull != isThisImageIdNull) {
					return false;
				}
			} else if (!passedUpload_Images.getImageId().equals(this.imageId)) {
				return false;
			}

			return true;
		}
	}

	@Override
	public int hashCode()	{		

		// Computed once and cached, so imageId should be set before the object is hashed or put in
		// a hash-based collection. Example: imageId 42 gives -1 + 42 = 41. A null imageId, or one
		// whose hash is 0, leaves -1, which is returned and recomputed on each call. Equal ids
		// still give equal hashes, as equals requires.
		if (this.hashCode == -1) {

			if (this.imageId != null) {
				this.hashCode += imageId.hashCode();
			}

		}
		return this.hashCode;
	}

	@Override
	public String toString()	{
		// Example output:
		// Upload_Images={IMAGE_ID=42,FILE_ID=7,FILE_PATH=img/a.png,ZC_ACCOUNT_ID=3}, with null
		// fields printed as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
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

		sb.append("FILE_PATH");
		sb.append(equal);
		sb.append(this.getFilePath());
		sb.append(comma);

		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(this.getZcAccountId());

		sb.append("}");

		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException	{
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value, in
		// the fixed order readExternal expects; parentDataSet, the bean and the cached hash are
		// not written.
		if (imageId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(imageId);
		}

		if (fileId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(fileId);
		}

		if (filePath == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException if the encoded path is longer than 65535
			// bytes.
			out.writeUTF(filePath);
		}

		if (zcAccountId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException	{
		// Any marker other than 'p' is read as present. A 'p' leaves the field untouched, which is
		// null on an instance made by the no-argument constructor.
		if (in.readByte() != 'p') {
			imageId = in.readLong();
		}
		if (in.readByte() != 'p') {
			fileId = in.readLong();
		}
		if (in.readByte() != 'p') {
			filePath = in.readUTF();
		}
		if (in.readByte() != 'p') {
			zcAccountId = in.readLong();
		}
	}

	/**
	 * Builders from here on only package table, column, value and comparator code into a
	 * BeanPredicate, using the same codes that evaluate interprets.
	 */
	public static BeanPredicate imageIdEqual(Long imageId)	{
		return new BeanPredicate("Upload_Images", "IMAGE_ID",imageId, 0);
	}

	public static BeanPredicate imageIdGreaterThanOrEqual(Long imageId)	{
		return new BeanPredicate("Upload_Images", "IMAGE_ID",imageId, 4);
	}

	public static BeanPredicate imageIdGreaterThan(Long imageId)	{
		return new BeanPredicate("Upload_Images", "IMAGE_ID",imageId, 5);
	}

	/**
	 * In and not-in take a List, which evaluate reads back as a Collection.
	 */
	public static BeanPredicate imageIdIn(List<Long> imageId)	{
		return new BeanPredicate("Upload_Images", "IMAGE_ID",imageId, 8);
	}

	public static BeanPredicate imageIdLessThanOrEqual(Long imageId)	{
		return new BeanPredicate("Upload_Images", "IMAGE_ID",imageId, 6);
	}

	public static BeanPredicate imageIdLessThan(Long imageId)	{
		return new BeanPredicate("Upload_Images", "IMAGE_ID",imageId, 7);
	}

	public static BeanPredicate imageIdNotEqual(Long imageId)	{
		return new BeanPredicate("Upload_Images", "IMAGE_ID",imageId, 1);
	}
	public static BeanPredicate imageIdNotIn(List<Long> imageId)	{
		return new BeanPredicate("Upload_Images", "IMAGE_ID",imageId, 9);
	}


	public static BeanPredicate fileIdEqual(Long fileId)	{
		return new BeanPredicate("Upload_Images", "FILE_ID",fileId, 0);
	}

	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId)	{
		return new BeanPredicate("Upload_Images", "FILE_ID",fileId, 4);
	}

	public static BeanPredicate fileIdGreaterThan(Long fileId)	{
		return new BeanPredicate("Upload_Images", "FILE_ID",fileId, 5);
	}

	public static BeanPredicate fileIdIn(List<Long> fileId)	{
		return new BeanPredicate("Upload_Images", "FILE_ID",fileId, 8);
	}

	public static BeanPredicate fileIdLessThanOrEqual(Long fileId)	{
		return new BeanPredicate("Upload_Images", "FILE_ID",fileId, 6);
	}

	public static BeanPredicate fileIdLessThan(Long fileId)	{
		return new BeanPredicate("Upload_Images", "FILE_ID",fileId, 7);
	}

	public static BeanPredicate fileIdNotEqual(Long fileId)	{
		return new BeanPredicate("Upload_Images", "FILE_ID",fileId, 1);
	}
	public static BeanPredicate fileIdNotIn(List<Long> fileId)	{
		return new BeanPredicate("Upload_Images", "FILE_ID",fileId, 9);
	}


	/**
	 * Text-only comparators: 12 contains, 11 ends with, 13 not contains and 10 starts with, which
	 * evaluate handles only for FILE_PATH.
	 */
	public static BeanPredicate filePathContains(String filePath)	{
		return new BeanPredicate("Upload_Images", "FILE_PATH",filePath, 12);
	}

	public static BeanPredicate filePathEndsWith(String filePath)	{
		return new BeanPredicate("Upload_Images", "FILE_PATH",filePath, 11);
	}

	public static BeanPredicate filePathNotContains(String filePath)	{
		return new BeanPredicate("Upload_Images", "FILE_PATH",filePath, 13);
	}

	public static BeanPredicate filePathStartsWith(String filePath)	{
		return new BeanPredicate("Upload_Images", "FILE_PATH",filePath, 10);
	}

	public static BeanPredicate filePathEqual(String filePath)	{
		return new BeanPredicate("Upload_Images", "FILE_PATH",filePath, 0);
	}

	public static BeanPredicate filePathIn(List<String> filePath)	{
		return new BeanPredicate("Upload_Images", "FILE_PATH",filePath, 8);
	}

	public static BeanPredicate filePathNotEqual(String filePath)	{
		return new BeanPredicate("Upload_Images", "FILE_PATH",filePath, 1);
	}
	public static BeanPredicate filePathNotIn(List<String> filePath)	{
		return new BeanPredicate("Upload_Images", "FILE_PATH",filePath, 9);
	}


	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)	{
		return new BeanPredicate("Upload_Images", "ZC_ACCOUNT_ID",zcAccountId, 0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)	{
		return new BeanPredicate("Upload_Images", "ZC_ACCOUNT_ID",zcAccountId, 4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)	{
		return new BeanPredicate("Upload_Images", "ZC_ACCOUNT_ID",zcAccountId, 5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)	{
		return new BeanPredicate("Upload_Images", "ZC_ACCOUNT_ID",zcAccountId, 8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)	{
		return new BeanPredicate("Upload_Images", "ZC_ACCOUNT_ID",zcAccountId, 6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)	{
		return new BeanPredicate("Upload_Images", "ZC_ACCOUNT_ID",zcAccountId, 7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)	{
		return new BeanPredicate("Upload_Images", "ZC_ACCOUNT_ID",zcAccountId, 1);
	}
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)	{
		return new BeanPredicate("Upload_Images", "ZC_ACCOUNT_ID",zcAccountId, 9);
	}


	/**
	 * ZC_Account is the base table and Upload_Images the referencing one, joined on ZC_ACCOUNT_ID
	 * in both; joinType is passed through unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType)	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account","Upload_Images",baseColumns,refColumns, joinType);
	}

	/**
	 * Same columns with the table roles swapped, so Upload_Images is the base table here.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)	{
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		return new Join("Upload_Images","ZC_Account",baseColumns,refColumns, joinType);
	}
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		// A null or empty alias falls back to the plain table name.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ZC_Account", baseTableAlias ) : new Table("ZC_Account");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Upload_Images", refTableAlias ) : new Table("Upload_Images");
		return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
	}

	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)	{
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		// Here the ref alias applies to ZC_Account and the base alias to Upload_Images, the
		// reverse of the non-reversed overload.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ZC_Account", refTableAlias ) : new Table("ZC_Account");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Upload_Images", baseTableAlias ) : new Table("Upload_Images");
		return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
	}
}
