/*
 * Maps one row of the ZFile_Path_Details table onto a bean keyed by FILE_ID, holding six column
 * values. Values come in through the two update overloads: one reads a persistence Row by column
 * name, the other reads an EntityRow by position 0 to 5. Values go out through get, getRowWithPK,
 * getPrimaryKeyCriteria and the Externalizable methods. evaluate and the static BeanPredicate
 * factories use the same integer operator codes, so a code's meaning must stay the same in both
 * places. Equality and hashing look only at fileId, and writeExternal and readExternal must handle
 * the fields in one fixed order.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class ZFile_Path_Details implements Entity,Externalizable {
	
	/**
	 * Externalizable streams still check this value, so changing it stops streams written with the
	 * old value from being read back into this class.
	 */
	static final long serialVersionUID=-857135291L;	
	/**
	 * Caches the result of hashCode(), where -1 means not yet computed. The value is taken from
	 * fileId on the first call and then returned unchanged. It is not serialized, and both the
	 * copy constructor and readExternal leave it at -1.
	 */
	private int hashCode=-1;
	
	/**
	 * The owning data set; it is not written by writeExternal, so a deserialized instance has null
	 * here until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable deserialization needs a public no-argument constructor; every column field
	 * starts null.
	 */
	public ZFile_Path_Details() {
		hashCode=-1;
	}
	
	public ZFile_Path_Details(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies the six column values from source through its getters, but takes the parent data set
	 * from the argument rather than from source. hashCode is reset so the copy computes its own.
	 */
	public ZFile_Path_Details(EntityDataSet parentDataSet, ZFile_Path_Details source) {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.fileId = source.getFileId();
		this.fileName = source.getFileName();
		this.description = source.getDescription();
		this.contentType = source.getContentType();
		this.extension = source.getExtension();
		this.indexChanges = source.getIndexChanges();
	}
	
	/**
	 * Value key for an entity, compared by the primitive fileId alone; the exact getClass check
	 * means an instance of a subclass never equals one of this class.
	 */
	public static class ZFilePathDetailsEntityKey implements EntityKey {
		
		private final int hashCode;
		private final long fileId;

		public ZFilePathDetailsEntityKey(long fileId) {
			this.fileId = fileId;
			// The hash is computed once because both fields are final. For example, 42 hashes to
			// 42, and 4294967297 (2^32 + 1) folds its high and low halves (1 XOR 1) to 0.
			this.hashCode = Long.hashCode(fileId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			ZFilePathDetailsEntityKey passedEntityKey = (ZFilePathDetailsEntityKey) object;
			if (this.fileId != passedEntityKey.fileId) {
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
			// Prints just the key value, for example "[42]".
			return "[" + fileId + "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Uses the copy constructor, so the copy belongs to the given data set and not to this
		// entity's.
		return new ZFile_Path_Details(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "ZFile_Path_Details";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		return new ZFilePathDetailsEntityKey(this.fileId);
	}
	
	@Override
	public Row getRowWithPK() {
		// Builds a row carrying only the key column; the other five columns are not set.
		Row row = new Row("ZFile_Path_Details");
		row.set("FILE_ID", this.fileId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column FILE_IDColumn = new Column("ZFile_Path_Details", "FILE_ID");
		// Builds a single-column criteria on FILE_ID against this entity's current fileId.
		pkCriteria = new Criteria(FILE_IDColumn,this.fileId,0);
		return pkCriteria;
	}

	/**
	 * The same array instance is handed out by getPKColumnDetails, so callers must not modify it
	 * or every later lookup sees the change.
	 */
	private static String[] pkColumns = {"FILE_ID"};
	private Long fileId;
	private String fileName;
	private String description;
	private String contentType;
	private String extension;
	private Boolean indexChanges;
	
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every given name exactly matches an entry in pkColumns, compared
	 * case-sensitively. For example, ("FILE_ID") gives true, ("FILE_ID","FILE_NAME") gives false,
	 * and an empty argument list gives true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {

		if ("FILE_ID".equals(columnName)) {
			return getFileId();
		} else if ("FILE_NAME".equals(columnName)) {
			return getFileName();
		} else if ("DESCRIPTION".equals(columnName)) {
			return getDescription();
		} else if ("CONTENT_TYPE".equals(columnName)) {
			return getContentType();
		} else if ("EXTENSION".equals(columnName)) {
			return getExtension();
		} else if ("INDEX_CHANGES".equals(columnName)) {
			return getIndexChanges();
		}

		return null;
	}
	
	public void setFileId(Long fileId) {
		this.fileId =fileId ;
	}

	public Long getFileId() {
		return this.fileId;
	}
	
	public void setFileName(String fileName) {
		this.fileName =fileName ;
	}

	public String getFileName() {
		return this.fileName;
	}
	
	public void setDescription(String description) {
		this.description =description ;
	}

	public String getDescription() {
		return this.description;
	}
	
	public void setContentType(String contentType) {
		this.contentType =contentType ;
	}

	public String getContentType() {
		return this.contentType;
	}
	
	public void setExtension(String extension) {
		this.extension =extension ;
	}

	public String getExtension() {
		return this.extension;
	}
	
	public void setIndexChanges(Boolean indexChanges) {
		this.indexChanges =indexChanges ;
	}

	public Boolean getIndexChanges() {
		return this.indexChanges;
	}

	public static Predicate getPKPredicate(Long fileId) {
		// Wraps the single FILE_ID equality predicate in an all-of composite.
		return PredicateUtils.allPredicate(new Predicate[]{fileIdEqual(fileId)});
	}

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		setFileId((Long)row.get("FILE_ID"));
		setFileName((String)row.get("FILE_NAME"));
		setDescription((String)row.get("DESCRIPTION"));
		setContentType((String)row.get("CONTENT_TYPE"));
		setExtension((String)row.get("EXTENSION"));
		setIndexChanges((Boolean)row.get("INDEX_CHANGES"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if(row == null) {
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Positions 0 to 5 correspond in order to FILE_ID, FILE_NAME, DESCRIPTION, CONTENT_TYPE,
		// EXTENSION and INDEX_CHANGES. When only some values are present, only those fields are
		// overwritten. For example, if only positions 0 and 2 are present, fileId and description
		// change and the other four keep their earlier values.
		if(row.allColumnValuesPresent()) {
			setFileId((Long)row.get(0));
			setFileName((String)row.get(1));
			setDescription((String)row.get(2));
			setContentType((String)row.get(3));
			setExtension((String)row.get(4));
			setIndexChanges((Boolean)row.get(5));

		}	else {
			if(row.isColumnValuePresent(0)) {
				setFileId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				setFileName((String)row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				setDescription((String)row.get(2));
			}
			if(row.isColumnValuePresent(3)) {
				setContentType((String)row.get(3));
			}
			if(row.isColumnValuePresent(4)) {
				setExtension((String)row.get(4));
			}
			if(row.isColumnValuePresent(5)) {
				setIndexChanges((Boolean)row.get(5));
			}

		}
	}

	@Override
	public void updateRelations() {
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
		// 10 starts with, 11 ends with, 12 contains, 13 not contains
		if ("FILE_ID".equals(columnName)) {
			// FILE_ID supports only comparison and membership codes, so the string codes 10 to 13
			// fall to default and return false. Ordering codes cast value to Long, so passing an
			// Integer, for example, throws a ClassCastException. Equal and not equal pass value
			// through uncast.
			switch(operator)
			{

			case 5:
				return BeanPredicateUtil.greaterThan(getFileId(), (Long) value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFileId(), (Long) value);

			case 8:
				// The in and not-in cases need value to be a Collection; any other type throws a
				// ClassCastException.
				return BeanPredicateUtil.in(getFileId(), (Collection<?>)value);

			case 7:
				return BeanPredicateUtil.lessThan(getFileId(), (Long) value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFileId(), (Long) value);

			case 9:
				return BeanPredicateUtil.notIn(getFileId(), (Collection<?>) value);


			case 0:
				return BeanPredicateUtil.equal(getFileId(), value);


			case 1:
				return BeanPredicateUtil.notEqual(getFileId(), value);

			default:
				return false;
			}
		}
		else if ("FILE_NAME".equals(columnName)) {
			// String columns accept every code in the list; the ordering and text codes cast value
			// to String, while equal and not equal take any object.
			switch(operator)
			{

			case 12:
				return BeanPredicateUtil.contains(getFileName(), (String) value);

			case 11:
				return BeanPredicateUtil.endsWith(getFileName(), (String) value);

			case 5:
				return BeanPredicateUtil.greaterThan(getFileName(), (String) value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFileName(), (String) value);

			case 8:
				return BeanPredicateUtil.in(getFileName(), (Collection<?>)value);

			case 7:
				return BeanPredicateUtil.lessThan(getFileName(), (String) value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFileName(), (String) value);

			case 13:
				return BeanPredicateUtil.notContains(getFileName(), (String) value);

			case 9:
				return BeanPredicateUtil.notIn(getFileName(), (Collection<?>) value);

			case 10:
				return BeanPredicateUtil.startsWith(getFileName(), (String) value);

			case 0:
				return BeanPredicateUtil.equal(getFileName(), value);


			case 1:
				return BeanPredicateUtil.notEqual(getFileName(), value);

			default:
				return false;
			}
		}
		else if ("DESCRIPTION".equals(columnName)) {
			switch(operator)
			{

			case 12:
				return BeanPredicateUtil.contains(getDescription(), (String) value);

			case 11:
				return BeanPredicateUtil.endsWith(getDescription(), (String) value);

			case 5:
				return BeanPredicateUtil.greaterThan(getDescription(), (String) value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getDescription(), (String) value);

			case 8:
				return BeanPredicateUtil.in(getDescription(), (Collection<?>)value);

			case 7:
				return BeanPredicateUtil.lessThan(getDescription(), (String) value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDescription(), (String) value);

			case 13:
				return BeanPredicateUtil.notContains(getDescription(), (String) value);

			case 9:
				return BeanPredicateUtil.notIn(getDescription(), (Collection<?>) value);

			case 10:
				return BeanPredicateUtil.startsWith(getDescription(), (String) value);

			case 0:
				return BeanPredicateUtil.equal(getDescription(), value);


			case 1:
				return BeanPredicateUtil.notEqual(getDescription(), value);

			default:
				return false;
			}
		}
		else if ("CONTENT_TYPE".equals(columnName)) {
			switch(operator)
			{

			case 12:
				return BeanPredicateUtil.contains(getContentType(), (String) value);

			case 11:
				return BeanPredicateUtil.endsWith(getContentType(), (String) value);

			case 5:
				return BeanPredicateUtil.greaterThan(getContentType(), (String) value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getContentType(), (String) value);

			case 8:
				return BeanPredicateUtil.in(getContentType(), (Collection<?>)value);

			case 7:
				return BeanPredicateUtil.lessThan(getContentType(), (String) value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getContentType(), (String) value);

			case 13:
				return BeanPredicateUtil.notContains(getContentType(), (String) value);

			case 9:
				return BeanPredicateUtil.notIn(getContentType(), (Collection<?>) value);

			case 10:
				return BeanPredicateUtil.startsWith(getContentType(), (String) value);

			case 0:
				return BeanPredicateUtil.equal(getContentType(), value);


			case 1:
				return BeanPredicateUtil.notEqual(getContentType(), value);

			default:
				return false;
			}
		}
		else if ("EXTENSION".equals(columnName)) {
			switch(operator)
			{

			case 12:
				return BeanPredicateUtil.contains(getExtension(), (String) value);

			case 11:
				return BeanPredicateUtil.endsWith(getExtension(), (String) value);

			case 5:
				return BeanPredicateUtil.greaterThan(getExtension(), (String) value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getExtension(), (String) value);

			case 8:
				return BeanPredicateUtil.in(getExtension(), (Collection<?>)value);

			case 7:
				return BeanPredicateUtil.lessThan(getExtension(), (String) value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getExtension(), (String) value);

			case 13:
				return BeanPredicateUtil.notContains(getExtension(), (String) value);

			case 9:
				return BeanPredicateUtil.notIn(getExtension(), (Collection<?>) value);

			case 10:
				return BeanPredicateUtil.startsWith(getExtension(), (String) value);

			case 0:
				return BeanPredicateUtil.equal(getExtension(), value);


			case 1:
				return BeanPredicateUtil.notEqual(getExtension(), value);

			default:
				return false;
			}
		}
		else if ("INDEX_CHANGES".equals(columnName)) {
			// INDEX_CHANGES accepts only equal, not equal, in and not in; ordering or text codes
			// return false.
			switch(operator)
			{

			case 8:
				return BeanPredicateUtil.in(getIndexChanges(), (Collection<?>)value);

			case 9:
				return BeanPredicateUtil.notIn(getIndexChanges(), (Collection<?>) value);


			case 0:
				return BeanPredicateUtil.equal(getIndexChanges(), value);


			case 1:
				return BeanPredicateUtil.notEqual(getIndexChanges(), value);

			default:
				return false;
			}
		}

		return false;
	}
	@Override
	public boolean equals(Object object){
		if (object == null) return false;
		if (this == object) return true;
		if (!(object instanceof ZFile_Path_Details)) {
			return false;
		}
		ZFile_Path_Details passedZFile_Path_Details = (ZFile_Path_Details) object;
		boolean isPassedFileIdNull = passedZFile_Path_Details.getFileId() == null;
		boolean isThisFileIdNull = this.fileId == null;
		if(isPassedFileIdNull || isThisFileIdNull) {
			// The inner test fails only when exactly one side is null; if both are null, the
			// method falls through to true.
			if(isPassedFileIdNull != isThisFileIdNull) {
			return false;
			}
		}
		else if(!passedZFile_Path_Details.getFileId().equals(this.fileId)) {
			return false;
		}

		return true;
		}
	
	@Override
	public int hashCode() {
		// With fileId 42, the first call stores -1 + 42 = 41 and later calls return 41. While
		// fileId is null, nothing is stored and -1 is returned.
		if(hashCode==-1) {
			if(fileId != null) {
				hashCode=hashCode+fileId.hashCode();
			}
		}
		return hashCode;
	}
	
	@Override
	public String toString() {
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FILE_ID");
		sb.append(equal);
		sb.append(getFileId());
		sb.append(comma);
		sb.append("FILE_NAME");
		sb.append(equal);
		sb.append(getFileName());
		sb.append(comma);
		sb.append("DESCRIPTION");
		sb.append(equal);
		sb.append(getDescription());
		sb.append(comma);
		sb.append("CONTENT_TYPE");
		sb.append(equal);
		sb.append(getContentType());
		sb.append(comma);
		sb.append("EXTENSION");
		sb.append(equal);
		sb.append(getExtension());
		sb.append(comma);
		sb.append("INDEX_CHANGES");
		sb.append(equal);
		sb.append(getIndexChanges());
		sb.append("}");
		return sb.toString();
	}
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if( fileId == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong( fileId );
		}
		if( fileName == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws a UTFDataFormatException when the modified UTF-8 encoding of the
			// string is longer than 65535 bytes, and the same limit applies to the other string
			// fields.
			out.writeUTF( fileName );
		}
		if( description == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF( description );
		}
		if( contentType == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF( contentType );
		}
		if( extension == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF( extension );
		}
		if( indexChanges == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// The present branch unboxes indexChanges, which is non-null here because the null
			// case is handled above.
			out.writeBoolean( indexChanges );
		}
	
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if( in.readByte() != 'p' )
		{
			fileId = in.readLong();
		}
		if( in.readByte() != 'p' )
		{
			fileName = in.readUTF();
		}
		if( in.readByte() != 'p' )
		{
			description = in.readUTF();
		}
		if( in.readByte() != 'p' )
		{
			contentType = in.readUTF();
		}
		if( in.readByte() != 'p' )
		{
			extension = in.readUTF();
		}
		if( in.readByte() != 'p' )
		{
			indexChanges = in.readBoolean();
		}
	
	}
	
	/**
	 * Each factory pairs a column name and a value with the same operator code that evaluate
	 * switches on; for example, 0 here is the equal case. The In and NotIn factories take a List,
	 * which evaluate reads as a Collection.
	 */
	public static BeanPredicate fileIdEqual(Long fileId) {
		return new BeanPredicate("ZFile_Path_Details", "FILE_ID",fileId, 0);
	}

	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId) {
		return new BeanPredicate("ZFile_Path_Details", "FILE_ID",fileId, 4);
	}

	public static BeanPredicate fileIdGreaterThan(Long fileId) {
		return new BeanPredicate("ZFile_Path_Details", "FILE_ID",fileId, 5);
	}

	public static BeanPredicate fileIdIn(List<Long> fileId) {
		return new BeanPredicate("ZFile_Path_Details", "FILE_ID",fileId, 8);
	}
	
	public static BeanPredicate fileIdLessThanOrEqual(Long fileId) {
		return new BeanPredicate("ZFile_Path_Details", "FILE_ID",fileId, 6);
	}

	public static BeanPredicate fileIdLessThan(Long fileId) {
		return new BeanPredicate("ZFile_Path_Details", "FILE_ID",fileId, 7);
	}

	public static BeanPredicate fileIdNotEqual(Long fileId) {
		return new BeanPredicate("ZFile_Path_Details", "FILE_ID",fileId, 1);
	}

	public static BeanPredicate fileIdNotIn(List<Long> fileId) {
		return new BeanPredicate("ZFile_Path_Details", "FILE_ID",fileId, 9);
	}
	/**
	 * The string columns also get contains, ends-with, not-contains and starts-with factories
	 * (codes 12, 11, 13 and 10), which FILE_ID does not have.
	 */
	public static BeanPredicate fileNameContains(String fileName) {
		return new BeanPredicate("ZFile_Path_Details", "FILE_NAME",fileName, 12);
	}

	public static BeanPredicate fileNameEndsWith(String fileName) {
		return new BeanPredicate("ZFile_Path_Details", "FILE_NAME",fileName, 11);
	}

	public static BeanPredicate fileNameNotContains(String fileName) {
		return new BeanPredicate("ZFile_Path_Details", "FILE_NAME",fileName, 13);
	}

	public static BeanPredicate fileNameStartsWith(String fileName) {
		return new BeanPredicate("ZFile_Path_Details", "FILE_NAME",fileName, 10);
	}

	public static BeanPredicate fileNameEqual(String fileName) {
		return new BeanPredicate("ZFile_Path_Details", "FILE_NAME",fileName, 0);
	}

	public static BeanPredicate fileNameIn(List<String> fileName) {
		return new BeanPredicate("ZFile_Path_Details", "FILE_NAME",fileName, 8);
	}
	
	public static BeanPredicate fileNameNotEqual(String fileName) {
		return new BeanPredicate("ZFile_Path_Details", "FILE_NAME",fileName, 1);
	}

	public static BeanPredicate fileNameNotIn(List<String> fileName) {
		return new BeanPredicate("ZFile_Path_Details", "FILE_NAME",fileName, 9);
	}
	public static BeanPredicate descriptionContains(String description) {
		return new BeanPredicate("ZFile_Path_Details", "DESCRIPTION",description, 12);
	}

	public static BeanPredicate descriptionEndsWith(String description) {
		return new BeanPredicate("ZFile_Path_Details", "DESCRIPTION",description, 11);
	}

	public static BeanPredicate descriptionNotContains(String description) {
		return new BeanPredicate("ZFile_Path_Details", "DESCRIPTION",description, 13);
	}

	public static BeanPredicate descriptionStartsWith(String description) {
		return new BeanPredicate("ZFile_Path_Details", "DESCRIPTION",description, 10);
	}

	public static BeanPredicate descriptionEqual(String description) {
		return new BeanPredicate("ZFile_Path_Details", "DESCRIPTION",description, 0);
	}

	public static BeanPredicate descriptionIn(List<String> description) {
		return new BeanPredicate("ZFile_Path_Details", "DESCRIPTION",description, 8);
	}
	
	public static BeanPredicate descriptionNotEqual(String description) {
		return new BeanPredicate("ZFile_Path_Details", "DESCRIPTION",description, 1);
	}

	public static BeanPredicate descriptionNotIn(List<String> description) {
		return new BeanPredicate("ZFile_Path_Details", "DESCRIPTION",description, 9);
	}
	public static BeanPredicate contentTypeContains(String contentType) {
		return new BeanPredicate("ZFile_Path_Details", "CONTENT_TYPE",contentType, 12);
	}

	public static BeanPredicate contentTypeEndsWith(String contentType) {
		return new BeanPredicate("ZFile_Path_Details", "CONTENT_TYPE",contentType, 11);
	}

	public static BeanPredicate contentTypeNotContains(String contentType) {
		return new BeanPredicate("ZFile_Path_Details", "CONTENT_TYPE",contentType, 13);
	}

	public static BeanPredicate contentTypeStartsWith(String contentType) {
		return new BeanPredicate("ZFile_Path_Details", "CONTENT_TYPE",contentType, 10);
	}

	public static BeanPredicate contentTypeEqual(String contentType) {
		return new BeanPredicate("ZFile_Path_Details", "CONTENT_TYPE",contentType, 0);
	}

	public static BeanPredicate contentTypeIn(List<String> contentType) {
		return new BeanPredicate("ZFile_Path_Details", "CONTENT_TYPE",contentType, 8);
	}
	
	public static BeanPredicate contentTypeNotEqual(String contentType) {
		return new BeanPredicate("ZFile_Path_Details", "CONTENT_TYPE",contentType, 1);
	}

	public static BeanPredicate contentTypeNotIn(List<String> contentType) {
		return new BeanPredicate("ZFile_Path_Details", "CONTENT_TYPE",contentType, 9);
	}
	public static BeanPredicate extensionContains(String extension) {
		return new BeanPredicate("ZFile_Path_Details", "EXTENSION",extension, 12);
	}

	public static BeanPredicate extensionEndsWith(String extension) {
		return new BeanPredicate("ZFile_Path_Details", "EXTENSION",extension, 11);
	}

	public static BeanPredicate extensionNotContains(String extension) {
		return new BeanPredicate("ZFile_Path_Details", "EXTENSION",extension, 13);
	}

	public static BeanPredicate extensionStartsWith(String extension) {
		return new BeanPredicate("ZFile_Path_Details", "EXTENSION",extension, 10);
	}

	public static BeanPredicate extensionEqual(String extension) {
		return new BeanPredicate("ZFile_Path_Details", "EXTENSION",extension, 0);
	}

	public static BeanPredicate extensionIn(List<String> extension) {
		return new BeanPredicate("ZFile_Path_Details", "EXTENSION",extension, 8);
	}
	
	public static BeanPredicate extensionNotEqual(String extension) {
		return new BeanPredicate("ZFile_Path_Details", "EXTENSION",extension, 1);
	}

	public static BeanPredicate extensionNotIn(List<String> extension) {
		return new BeanPredicate("ZFile_Path_Details", "EXTENSION",extension, 9);
	}
	/**
	 * INDEX_CHANGES has only the four factories matching the operators evaluate accepts for that
	 * column.
	 */
	public static BeanPredicate indexChangesEqual(Boolean indexChanges) {
		return new BeanPredicate("ZFile_Path_Details", "INDEX_CHANGES",indexChanges, 0);
	}

	public static BeanPredicate indexChangesIn(List<Boolean> indexChanges) {
		return new BeanPredicate("ZFile_Path_Details", "INDEX_CHANGES",indexChanges, 8);
	}
	
	public static BeanPredicate indexChangesNotEqual(Boolean indexChanges) {
		return new BeanPredicate("ZFile_Path_Details", "INDEX_CHANGES",indexChanges, 1);
	}

	public static BeanPredicate indexChangesNotIn(List<Boolean> indexChanges) {
		return new BeanPredicate("ZFile_Path_Details", "INDEX_CHANGES",indexChanges, 9);
	}
	

}
