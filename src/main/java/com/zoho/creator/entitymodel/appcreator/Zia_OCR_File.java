/*
 * Maps one row of the Zia_OCR_File table, five columns keyed by FILE_ID, to a mutable bean held in
 * an EntityDataSet. Values arrive through the two update overloads, by column name or by position,
 * and leave through get, toString and the Externalizable pair, which share one fixed field order.
 * Identity rests on FILE_ID alone: equals, hashCode, the nested key, the primary-key Row and the
 * Criteria all use only it. updateRelations looks up the referenced Zia_OCR_Model in the parent
 * data set and links it. Static factories build BeanPredicate filters carrying the operator codes
 * that evaluate interprets, plus Join definitions between the two tables.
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

public class Zia_OCR_File implements Entity, Externalizable{
	static final long serialVersionUID = -138379170;
	/**
	 * Cached hash where -1 means not yet computed; hashCode() adds the FILE_ID hash onto this
	 * sentinel, so every constructor must start it at -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this entity; updateRelations resolves the referenced Zia_OCR_Model
	 * through it and records the link in its relation index.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Leaves parentDataSet null, so updateRelations cannot resolve a non-null model id until
	 * setParentDataSet is called.
	 */
	public Zia_OCR_File() {
		hashCode = -1;
	}
	public Zia_OCR_File(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
/**
 * Copies the five column values but not ziaOcrModelIdBean, so a copy has no linked model until
 * updateRelations runs against its new data set; the hash cache is reset rather than copied.
 */
public Zia_OCR_File(EntityDataSet parentDataSet, Zia_OCR_File entity) {
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
	this.fileId = entity.getFileId();
	this.ziaOcrModelId = entity.getZiaOcrModelId();
	this.fileKey = entity.getFileKey();
	this.fileThumbnailKey = entity.getFileThumbnailKey();
	this.fileContentKey = entity.getFileContentKey();
}
/**
 * Identity used for data-set lookups that wraps only the FILE_ID value, so two keys match whenever
 * their file ids match, whatever the other columns hold.
 */
public static class ZiaOCRFileEntityKey implements EntityKey {

	private final int hashCode;
	private final long fileId;
	
	/**
	 * The hash is computed once here because fileId is final; Long.hashCode folds the 64-bit
	 * value, so an id of 5 gives 5.
	 */
	public ZiaOCRFileEntityKey(long fileId) {
		this.fileId = fileId;
		 hashCode = Long.hashCode(fileId);
	}
	
	@Override
	public boolean equals(Object object) {
		if(this == object) {
			return true;
		}
		// Requires the exact same class, not a subclass, so keys of other entity types never
		// compare equal even when they hold the same number.
		if(object == null || this.getClass() != object.getClass()) {
			return false;
		}
		ZiaOCRFileEntityKey passedEntityKey = (ZiaOCRFileEntityKey)object;
		if(this.fileId != passedEntityKey.fileId) {
			return false;
		}
		return true;
	}
	
 	public int hashCode(){
		return hashCode;
	}

	/**
	 * Prints the key as a one-element bracketed list, for example [42].
	 */
	public String toString() {
		return "[" + fileId + "]";
	}
}
		/**
		 * Builds the copy through the copy constructor bound to the given data set, so the
		 * relation bean is not carried over.
		 */
		public Entity getCopy(EntityDataSet parentDataSet) {
			return new Zia_OCR_File(parentDataSet, this);
		}

		public String getTableNameInDataBase() {
			return "Zia_OCR_File";
		}
		public EntityDataSet getParentDataSet() {
			return this.parentDataSet;
		}
		public void setParentDataSet(EntityDataSet parentDataSet) {
			this.parentDataSet = parentDataSet;
		}

	/**
	 * fileId is unboxed into the key's long parameter, so calling this while fileId is null throws
	 * NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		return new ZiaOCRFileEntityKey(fileId);
	}
	/**
	 * Returns a Row holding only the FILE_ID column, which is enough to address the row by its
	 * primary key.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Zia_OCR_File");
		row.set("FILE_ID", fileId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria =null;
		Column FILE_IDColumn = new Column("Zia_OCR_File", "FILE_ID");
		// Uses operator code 0, the same code this class uses for equality in evaluate and
		// fileIdEqual.
		pkCriteria = new Criteria(FILE_IDColumn, fileId, 0);
		return pkCriteria;
		}		
		
		/**
		 * Names of the primary-key columns; FILE_ID is the only entry.
		 */
		private static String[] pkColumns = 	{
			"FILE_ID"
		};	
	/**
	 * Column fields, listed in the order shared by update(EntityRow) positions 0 to 4,
	 * writeExternal, readExternal and toString.
	 */
	private Long fileId;
	private Long ziaOcrModelId;
	private String fileKey;
	private String fileThumbnailKey;
	private String fileContentKey;
	
	/**
	 * Resolved Zia_OCR_Model for ziaOcrModelId, filled only by updateRelations or its setter; it
	 * takes no part in equals, hashCode or serialization.
	 */
	private Zia_OCR_Model ziaOcrModelIdBean;
        
		/**
		 * Returns the static array itself, so a caller that changes it also changes what
		 * isPrimaryKey accepts.
		 */
		public static String[] getPKColumnDetails(){
			return pkColumns;
		}
		/**
		 * True only when every given name is a primary-key column: isPrimaryKey("FILE_ID") is
		 * true, isPrimaryKey("FILE_ID", "FILE_KEY") is false, and a call with no names is true
		 * because the loop never runs.
		 */
		public static boolean isPrimaryKey(String... keys){
			for(int i=0;i<keys.length;i++){
				if(!ArrayUtils.contains(pkColumns, keys[i])){
					return false;
				}
			}
			return true;
		}	public Object get(String columnName)

	{
		// Matches by exact, case-sensitive column name; an unknown name returns null, which cannot
		// be told apart from a column whose value is null.
		if("FILE_ID".equals(columnName)){
			return getFileId();
		}
		if("ZIA_OCR_MODEL_ID".equals(columnName)){
			return getZiaOcrModelId();
		}
		if("FILE_KEY".equals(columnName)){
			return getFileKey();
		}
		if("FILE_THUMBNAIL_KEY".equals(columnName)){
			return getFileThumbnailKey();
		}
		if("FILE_CONTENT_KEY".equals(columnName)){
			return getFileContentKey();
		}
		return null;
	}
public void setFileId( Long fileId	){
        this.fileId = fileId; 
        }

       public Long getFileId( ){
       return fileId;
        }

public void setZiaOcrModelId( Long ziaOcrModelId	){
        this.ziaOcrModelId = ziaOcrModelId; 
        }

       public Long getZiaOcrModelId( ){
       return ziaOcrModelId;
        }

public void setFileKey( String fileKey	){
        this.fileKey = fileKey; 
        }

       public String getFileKey( ){
       return fileKey;
        }

public void setFileThumbnailKey( String fileThumbnailKey	){
        this.fileThumbnailKey = fileThumbnailKey; 
        }

       public String getFileThumbnailKey( ){
       return fileThumbnailKey;
        }

public void setFileContentKey( String fileContentKey	){
        this.fileContentKey = fileContentKey; 
        }

       public String getFileContentKey( ){
       return fileContentKey;
        }
public void setZiaOcrModelIdBean(Zia_OCR_Model ziaOcrModelIdBean) {
		this.ziaOcrModelIdBean = ziaOcrModelIdBean;
	}

	public Zia_OCR_Model getZiaOcrModelIdBean() {
		return this.ziaOcrModelIdBean;
	}
	/**
	 * Wraps the single equality predicate in an all-of predicate, so it holds only when FILE_ID
	 * equals the given id.
	 */
	public static Predicate getPKPredicate(Long fileId){
 		return PredicateUtils.allPredicate(new Predicate[]{fileIdEqual(fileId)});
 	}

	/**
	 * Copies columns by name from a persistence Row; a null row is ignored, and a row from another
	 * table throws before any field changes. Each of the five setters receives whatever row.get
	 * returns, null included, and a column holding another type fails the cast with
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setFileId((Long)row.get("FILE_ID"));
 		setZiaOcrModelId((Long)row.get("ZIA_OCR_MODEL_ID"));
 		setFileKey((String)row.get("FILE_KEY"));
 		setFileThumbnailKey((String)row.get("FILE_THUMBNAIL_KEY"));
 		setFileContentKey((String)row.get("FILE_CONTENT_KEY"));
		}
/**
 * Same as update(Row) but by column position: 0 FILE_ID, 1 ZIA_OCR_MODEL_ID, 2 FILE_KEY, 3
 * FILE_THUMBNAIL_KEY, 4 FILE_CONTENT_KEY.
 */
public void update(EntityRow row) throws SQLException {
	if(row == null) {
		return ;
	}
	
	if(!row.getTableName().equals(getTableNameInDataBase())) {
		throw new IllegalArgumentException("Table names do not match");
	}

	// A complete row overwrites all five fields; otherwise only the positions marked present are
	// copied, so a partial row leaves the other fields as they were.
	if(row.allColumnValuesPresent()) {
		setFileId((Long)row.get(0));
		setZiaOcrModelId((Long)row.get(1));
		setFileKey((String)row.get(2));
		setFileThumbnailKey((String)row.get(3));
		setFileContentKey((String)row.get(4));
	}
	else {
		if(row.isColumnValuePresent(0) ) {
			setFileId((Long)row.get(0));
		}
		if(row.isColumnValuePresent(1) ) {
			setZiaOcrModelId((Long)row.get(1));
		}
		if(row.isColumnValuePresent(2) ) {
			setFileKey((String)row.get(2));
		}
		if(row.isColumnValuePresent(3) ) {
			setFileThumbnailKey((String)row.get(3));
		}
		if(row.isColumnValuePresent(4) ) {
			setFileContentKey((String)row.get(4));
		}
	}
}
/**
 * Links this file to its model: when ZIA_OCR_MODEL_ID alone is Zia_OCR_Model's primary key the
 * lookup goes by key, otherwise by a predicate search of the data set. parentDataSet must be set
 * whenever ziaOcrModelId is non-null. If the id is null or no model is found, the existing bean
 * and index entry are left as they were rather than cleared.
 */
@Override
public void updateRelations(){
	Zia_OCR_Model ziaOcrFileFk1Entity = null;
	if(this.ziaOcrModelId!=null){
			if(Zia_OCR_Model.isPrimaryKey("ZIA_OCR_MODEL_ID")) {
				Zia_OCR_Model.ZiaOCRModelEntityKey key = new Zia_OCR_Model.ZiaOCRModelEntityKey(ziaOcrModelId);
				ziaOcrFileFk1Entity = (Zia_OCR_Model)parentDataSet.getEntity("Zia_OCR_Model", key);
			}
			else {				
				BeanPredicate ziaOcrFileFk1Predicate = Zia_OCR_Model.ziaOcrModelIdEqual(ziaOcrModelId);
				ziaOcrFileFk1Entity = (Zia_OCR_Model)parentDataSet.getEntity(ziaOcrFileFk1Predicate);	
			}
			
	}
	if(ziaOcrFileFk1Entity != null)
	{
		setZiaOcrModelIdBean(ziaOcrFileFk1Entity);
		// Registers this file under the found model for the ZIA_OCR_MODEL_ID column, after the
		// bean has been set.
		parentDataSet.updateRelationIndex(ziaOcrFileFk1Entity, this, "ZIA_OCR_MODEL_ID");
	}}
	/**
	 * Tests one column against a value with a numeric operator: 0 equal, 1 not equal, 4 at least,
	 * 5 greater, 6 at most, 7 less, 8 in, 9 not in, and for the three string columns also 10
	 * starts with, 11 ends with, 12 contains, 13 not contains. An unknown column, or an operator
	 * with no case such as 2, 3, or 10 on a Long column, falls through to false. Range operators
	 * cast value to the column type and 8 or 9 cast it to Collection, so a wrong type throws
	 * ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if("FILE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getFileId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFileId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFileId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFileId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFileId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFileId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getFileId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFileId(), (Collection)value);
			}
		}
else
		if("ZIA_OCR_MODEL_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getZiaOcrModelId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getZiaOcrModelId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZiaOcrModelId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getZiaOcrModelId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZiaOcrModelId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getZiaOcrModelId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getZiaOcrModelId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getZiaOcrModelId(), (Collection)value);
			}
		}
else
		if("FILE_KEY".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getFileKey(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFileKey(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFileKey(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFileKey(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFileKey(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFileKey(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getFileKey(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFileKey(), (Collection)value);
					case 10:
						return BeanPredicateUtil.startsWith(getFileKey(), (String)value);
					case 11:
						return BeanPredicateUtil.endsWith(getFileKey(), (String)value);
					case 12:
						return BeanPredicateUtil.contains(getFileKey(), (String)value);
					case 13:
						return BeanPredicateUtil.notContains(getFileKey(), (String)value);
			}
		}
else
		if("FILE_THUMBNAIL_KEY".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getFileThumbnailKey(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFileThumbnailKey(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFileThumbnailKey(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFileThumbnailKey(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFileThumbnailKey(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFileThumbnailKey(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getFileThumbnailKey(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFileThumbnailKey(), (Collection)value);
					case 10:
						return BeanPredicateUtil.startsWith(getFileThumbnailKey(), (String)value);
					case 11:
						return BeanPredicateUtil.endsWith(getFileThumbnailKey(), (String)value);
					case 12:
						return BeanPredicateUtil.contains(getFileThumbnailKey(), (String)value);
					case 13:
						return BeanPredicateUtil.notContains(getFileThumbnailKey(), (String)value);
			}
		}
else
		if("FILE_CONTENT_KEY".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getFileContentKey(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFileContentKey(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFileContentKey(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFileContentKey(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFileContentKey(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFileContentKey(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getFileContentKey(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFileContentKey(), (Collection)value);
					case 10:
						return BeanPredicateUtil.startsWith(getFileContentKey(), (String)value);
					case 11:
						return BeanPredicateUtil.endsWith(getFileContentKey(), (String)value);
					case 12:
						return BeanPredicateUtil.contains(getFileContentKey(), (String)value);
					case 13:
						return BeanPredicateUtil.notContains(getFileContentKey(), (String)value);
			}
		}
		return false;
	}
	/**
	 * Equality rests on FILE_ID only: two files with the same id but different keys are equal, and
	 * two files with null ids are equal too.
	 */
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Zia_OCR_File)) {
			return false;
		}
		Zia_OCR_File passedZia_OCR_File = (Zia_OCR_File) object;
		boolean isPassedFileIdNull = (passedZia_OCR_File.getFileId() == null);
		boolean isThisFileIdNull = (fileId == null);
		if(!isPassedFileIdNull && !isThisFileIdNull)
		{
			if(!passedZia_OCR_File.getFileId().equals(fileId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedFileIdNull != isThisFileIdNull)
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Computes from the -1 sentinel: a FILE_ID of 5 gives -1 + 5 = 4, which is then cached. A null
	 * id leaves -1, as does an id whose hash is 0, so in those cases the check runs again on every
	 * call and returns the same -1.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(fileId!=null)
			{
				hashCode+=fileId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Renders the table name and every column as name=value, for example
	 * Zia_OCR_File={FILE_ID=5,ZIA_OCR_MODEL_ID=2,FILE_KEY=null,FILE_THUMBNAIL_KEY=null,FILE_CONTENT_KEY=null},
	 * with null values printed as null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FILE_ID");
		sb.append(equal);
		sb.append(getFileId());
		sb.append(comma);
		sb.append("ZIA_OCR_MODEL_ID");
		sb.append(equal);
		sb.append(getZiaOcrModelId());
		sb.append(comma);
		sb.append("FILE_KEY");
		sb.append(equal);
		sb.append(getFileKey());
		sb.append(comma);
		sb.append("FILE_THUMBNAIL_KEY");
		sb.append(equal);
		sb.append(getFileThumbnailKey());
		sb.append(comma);
		sb.append("FILE_CONTENT_KEY");
		sb.append(equal);
		sb.append(getFileContentKey());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes each field in fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value, Longs with writeLong and Strings with writeUTF. readExternal must read in the same
	 * order, so adding or reordering a field means changing both methods together. The linked bean
	 * and the parent data set are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(fileId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(fileId);
		}
		if(ziaOcrModelId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(ziaOcrModelId);
		}
		if(fileKey == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(fileKey);
		}
		if(fileThumbnailKey == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(fileThumbnailKey);
		}
		if(fileContentKey == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(fileContentKey);
		}
	}
	/**
	 * Reads the layout written by writeExternal; any marker other than 'p' is taken to mean a
	 * value follows. A field whose marker is 'p' is not assigned, so it keeps its current value,
	 * which is null on an instance built by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in ) throws IOException, ClassNotFoundException {
		byte objectAvailableString = in.readByte();
		if(objectAvailableString != 'p')
		{
			fileId = in.readLong();
		}
		objectAvailableString = in.readByte();
		if(objectAvailableString != 'p')
		{
			ziaOcrModelId = in.readLong();
		}
		objectAvailableString = in.readByte();
		if(objectAvailableString != 'p')
		{
			fileKey = in.readUTF();
		}
		objectAvailableString = in.readByte();
		if(objectAvailableString != 'p')
		{
			fileThumbnailKey = in.readUTF();
		}
		objectAvailableString = in.readByte();
		if(objectAvailableString != 'p')
		{
			fileContentKey = in.readUTF();
		}
	}
	/**
	 * Each factory pairs a column name and value with one operator code from evaluate, so
	 * fileIdGreaterThan(10L) carries code 5, which evaluate answers as FILE_ID greater than 10.
	 * The In and NotIn variants take a List, which evaluate reads as a Collection.
	 */
	public static BeanPredicate fileIdEqual(Long fileId) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_ID", fileId, 0);
	}
	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_ID", fileId, 4);
	}
	public static BeanPredicate fileIdGreaterThan(Long fileId) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_ID", fileId, 5);
	}
	public static BeanPredicate fileIdIn(List<Long> fileId) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_ID", fileId, 8);
	}
	public static BeanPredicate fileIdLessThanOrEqual(Long fileId) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_ID", fileId, 6);
	}
	public static BeanPredicate fileIdLessThan(Long fileId) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_ID", fileId, 7);
	}
	public static BeanPredicate fileIdNotEqual(Long fileId) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_ID", fileId, 1);
	}
	public static BeanPredicate fileIdNotIn(List<Long> fileId) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_ID", fileId, 9);
	}
public static BeanPredicate ziaOcrModelIdEqual(Long ziaOcrModelId) {
	 	return new BeanPredicate("Zia_OCR_File", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 0);
	}
	public static BeanPredicate ziaOcrModelIdGreaterThanOrEqual(Long ziaOcrModelId) {
	 	return new BeanPredicate("Zia_OCR_File", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 4);
	}
	public static BeanPredicate ziaOcrModelIdGreaterThan(Long ziaOcrModelId) {
	 	return new BeanPredicate("Zia_OCR_File", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 5);
	}
	public static BeanPredicate ziaOcrModelIdIn(List<Long> ziaOcrModelId) {
	 	return new BeanPredicate("Zia_OCR_File", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 8);
	}
	public static BeanPredicate ziaOcrModelIdLessThanOrEqual(Long ziaOcrModelId) {
	 	return new BeanPredicate("Zia_OCR_File", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 6);
	}
	public static BeanPredicate ziaOcrModelIdLessThan(Long ziaOcrModelId) {
	 	return new BeanPredicate("Zia_OCR_File", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 7);
	}
	public static BeanPredicate ziaOcrModelIdNotEqual(Long ziaOcrModelId) {
	 	return new BeanPredicate("Zia_OCR_File", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 1);
	}
	public static BeanPredicate ziaOcrModelIdNotIn(List<Long> ziaOcrModelId) {
	 	return new BeanPredicate("Zia_OCR_File", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 9);
	}
/**
 * The string-column factories add codes 10 to 13, which evaluate handles only for FILE_KEY,
 * FILE_THUMBNAIL_KEY and FILE_CONTENT_KEY.
 */
public static BeanPredicate fileKeyContains(String fileKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_KEY", fileKey, 12);
	}
	public static BeanPredicate fileKeyEndsWith(String fileKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_KEY", fileKey, 11);
	}
	public static BeanPredicate fileKeyNotContains(String fileKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_KEY", fileKey, 13);
	}
	public static BeanPredicate fileKeyStartsWith(String fileKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_KEY", fileKey, 10);
	}public static BeanPredicate fileKeyEqual(String fileKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_KEY", fileKey, 0);
	}
	public static BeanPredicate fileKeyIn(List<String> fileKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_KEY", fileKey, 8);
	}
	public static BeanPredicate fileKeyNotEqual(String fileKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_KEY", fileKey, 1);
	}
	public static BeanPredicate fileKeyNotIn(List<String> fileKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_KEY", fileKey, 9);
	}
public static BeanPredicate fileThumbnailKeyContains(String fileThumbnailKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_THUMBNAIL_KEY", fileThumbnailKey, 12);
	}
	public static BeanPredicate fileThumbnailKeyEndsWith(String fileThumbnailKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_THUMBNAIL_KEY", fileThumbnailKey, 11);
	}
	public static BeanPredicate fileThumbnailKeyNotContains(String fileThumbnailKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_THUMBNAIL_KEY", fileThumbnailKey, 13);
	}
	public static BeanPredicate fileThumbnailKeyStartsWith(String fileThumbnailKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_THUMBNAIL_KEY", fileThumbnailKey, 10);
	}public static BeanPredicate fileThumbnailKeyEqual(String fileThumbnailKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_THUMBNAIL_KEY", fileThumbnailKey, 0);
	}
	public static BeanPredicate fileThumbnailKeyIn(List<String> fileThumbnailKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_THUMBNAIL_KEY", fileThumbnailKey, 8);
	}
	public static BeanPredicate fileThumbnailKeyNotEqual(String fileThumbnailKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_THUMBNAIL_KEY", fileThumbnailKey, 1);
	}
	public static BeanPredicate fileThumbnailKeyNotIn(List<String> fileThumbnailKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_THUMBNAIL_KEY", fileThumbnailKey, 9);
	}
public static BeanPredicate fileContentKeyContains(String fileContentKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_CONTENT_KEY", fileContentKey, 12);
	}
	public static BeanPredicate fileContentKeyEndsWith(String fileContentKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_CONTENT_KEY", fileContentKey, 11);
	}
	public static BeanPredicate fileContentKeyNotContains(String fileContentKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_CONTENT_KEY", fileContentKey, 13);
	}
	public static BeanPredicate fileContentKeyStartsWith(String fileContentKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_CONTENT_KEY", fileContentKey, 10);
	}public static BeanPredicate fileContentKeyEqual(String fileContentKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_CONTENT_KEY", fileContentKey, 0);
	}
	public static BeanPredicate fileContentKeyIn(List<String> fileContentKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_CONTENT_KEY", fileContentKey, 8);
	}
	public static BeanPredicate fileContentKeyNotEqual(String fileContentKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_CONTENT_KEY", fileContentKey, 1);
	}
	public static BeanPredicate fileContentKeyNotIn(List<String> fileContentKey) {
	 	return new BeanPredicate("Zia_OCR_File", "FILE_CONTENT_KEY", fileContentKey, 9);
	}
/**
 * Join with Zia_OCR_Model as base table and Zia_OCR_File as referenced table, matched on
 * ZIA_OCR_MODEL_ID on both sides; joinType is passed through unchanged.
 */
public static Join getZiaOcrModelIdJoin(int joinType) {
		String[] baseColumns = {"ZIA_OCR_MODEL_ID"};
		String[] refColumns = {"ZIA_OCR_MODEL_ID"};
		Join join = new Join("Zia_OCR_Model", "Zia_OCR_File", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Same column pair with the roles swapped, so Zia_OCR_File is the base and Zia_OCR_Model the
	 * referenced table.
	 */
	public static Join getReversedZiaOcrModelIdJoin(int joinType) {
		String[] refColumns = {"ZIA_OCR_MODEL_ID"};
		String[] baseColumns = {"ZIA_OCR_MODEL_ID"};
		Join join = new Join("Zia_OCR_File", "Zia_OCR_Model", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * A null or empty alias falls back to the plain table name, so passing null for both aliases
	 * gives the same tables as the two-argument form.
	 */
	public static Join getZiaOcrModelIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"ZIA_OCR_MODEL_ID"};
		String[] refColumns = {"ZIA_OCR_MODEL_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Zia_OCR_Model") : new Table("Zia_OCR_Model", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Zia_OCR_File") : new Table("Zia_OCR_File", refTableAlias);
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Here baseTableAlias applies to Zia_OCR_File and refTableAlias to Zia_OCR_Model, following
	 * the swapped roles.
	 */
	public static Join getReversedZiaOcrModelIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"ZIA_OCR_MODEL_ID"};
		String[] baseColumns = {"ZIA_OCR_MODEL_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Zia_OCR_Model") : new Table("Zia_OCR_Model", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Zia_OCR_File") : new Table("Zia_OCR_File", baseTableAlias);
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

}
