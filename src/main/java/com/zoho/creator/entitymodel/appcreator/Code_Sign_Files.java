/*
 * Holds one row of the Code_Sign_Files table in memory as six nullable fields, with FILE_ID as the
 * sole key column. Values come in through update from a Row (by column name) or an EntityRow (by
 * position 0 to 5). They go out through get, toString, or the Externalizable stream. evaluate
 * tests a field against a value using integer operator codes, and the static factories wrap those
 * same codes in BeanPredicate objects for later filtering. Identity rests on FILE_ID alone:
 * equals, hashCode, the nested key class, getRowWithPK and getPrimaryKeyCriteria all read only
 * that field. writeExternal and readExternal must keep the same field order for a stream to
 * round-trip.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Entity for the entity model and Externalizable, so serialization goes through
 * writeExternal and readExternal rather than default field serialization.
 */
public class Code_Sign_Files implements Entity , Externalizable
{
	/**
	 * Still checked on deserialization even though the stream content is written by hand in
	 * writeExternal.
	 */
	static final long serialVersionUID = -1313882893L;
	/**
	 * Cached identity hash; -1 means not yet computed. It is reset to -1 in every constructor and
	 * is not written to the stream, so a deserialized copy recomputes it.
	 */
	private int hashCode = -1;
	/**
	 * Needed by Externalizable, which builds the instance with this constructor before calling
	 * readExternal. parentDataSet stays null here.
	 */
	public Code_Sign_Files ( )
	{
		hashCode = -1;
	}
	/**
	 * The data set that owns this entity; set by constructors, getCopy or setParentDataSet, and
	 * never serialized.
	 */
	private EntityDataSet parentDataSet;
	public Code_Sign_Files ( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copy constructor: reads all six column values through the source's getters, but takes
	 * parentDataSet from the argument, so the copy can belong to a different data set than the
	 * source.
	 */
	public Code_Sign_Files ( EntityDataSet parentDataSet , Code_Sign_Files codeSignFiles )
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
			fileId = codeSignFiles.getFileId();
			fileType = codeSignFiles.getFileType();
			fileName = codeSignFiles.getFileName();
			filepath = codeSignFiles.getFilepath();
			filePassword = codeSignFiles.getFilePassword();
			fileExpiry = codeSignFiles.getFileExpiry();
	}
	/**
	 * Value key holding just the FILE_ID number, so entities can be looked up by key without
	 * keeping the whole entity. Two keys are equal exactly when their ids are equal.
	 */
	public  static class CodeSignFilesEntityKey implements EntityKey 
	{
		/**
		 * Computed once in the constructor; safe to cache because fileId is final.
		 */
		private final int hashCode ;
		private final long fileId;
		/**
		 * Takes a primitive long, so a caller holding a null Long fails on unboxing before this
		 * runs.
		 */
		public CodeSignFilesEntityKey(long fileId)
		{
			this.fileId=fileId;
			// Long.hashCode folds the high and low 32 bits with XOR. For example, id 5 hashes to
			// 5, and id 4294967296 (2 to the 32nd) hashes to 1.
			this.hashCode = ((Long)fileId).hashCode();
		}
		public boolean equals(Object object){
			if(this == object)
			{
				return true;
			}
			// Compares exact runtime classes, so an instance of a subclass never equals a plain
			// key with the same id.
			if(object == null || this.getClass() != object.getClass())
			{
				return false;
			}
			CodeSignFilesEntityKey passedEntityKey = (CodeSignFilesEntityKey)object;
			if(this.fileId != passedEntityKey.fileId)
			{
				return false;
			}
			return true;
		}
		public int hashCode()
		{
			return hashCode ;
		}
		/**
		 * Prints the id in brackets, for example [5].
		 */
		public String toString()
		{
			return ("["+this.fileId+"]");
		}
	}
	/**
	 * Builds an independent entity with the same column values and attaches it to the given data
	 * set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return (new Code_Sign_Files(parentDataSet,this));
	}
	/**
	 * This name is what update checks incoming rows against, and it is the table label printed
	 * first by toString.
	 */
	public String getTableNameInDataBase()
	{
		return "Code_Sign_Files";
	}
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	@Override
	public EntityKey getPrimaryKey(){
		return new CodeSignFilesEntityKey(fileId);
	}
	/**
	 * The Row carries only FILE_ID, enough to address this record without its other columns.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Code_Sign_Files");
			row.set("FILE_ID",this.fileId);
		return row;
	}
	/**
	 * Matches on the FILE_ID column of Code_Sign_Files with operator code 0 and the current, still
	 * boxed, fileId value.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column FILE_IDColumn = new Column("Code_Sign_Files","FILE_ID");
		pkCriteria = new Criteria(FILE_IDColumn,this.fileId , 0);
		return pkCriteria;
	}
	/**
	 * Shared by getPKColumnDetails and isPrimaryKey; the array itself is returned, so a caller can
	 * change it for all users.
	 */
	private static String[] pkColumns = {"FILE_ID"};
	/**
	 * All column fields are wrapper types so a missing database value can be held as null.
	 */
	private Long fileId;
	private Integer fileType;
	private String fileName;
	private String filepath;
	private String filePassword;
	private Long fileExpiry;
	/**
	 * Returns the live static array, not a copy.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True only when every given name is in pkColumns, with case-sensitive comparison. For
	 * example, ("FILE_ID") gives true and ("FILE_ID","FILE_TYPE") gives false. With no arguments
	 * the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Looks up a value by exact database column name. An unknown or null name returns null, which
	 * cannot be told apart from a column whose value is null.
	 */
	public  Object get(String columnName)
	{
		if("FILE_ID".equals(columnName))
		{
			return getFileId();
		}
		else if("FILE_TYPE".equals(columnName))
		{
			return getFileType();
		}
		else if("FILE_NAME".equals(columnName))
		{
			return getFileName();
		}
		else if("FILEPATH".equals(columnName))
		{
			return getFilepath();
		}
		else if("FILE_PASSWORD".equals(columnName))
		{
			return getFilePassword();
		}
		else if("FILE_EXPIRY".equals(columnName))
		{
			return getFileExpiry();
		}
		return null;
	}
	public void setFileId(Long fileId)
	{
		this.fileId=fileId;
	}
	public Long getFileId()
	{
		return fileId;
	}
	public void setFileType(Integer fileType)
	{
		this.fileType=fileType;
	}
	public Integer getFileType()
	{
		return fileType;
	}
	public void setFileName(String fileName)
	{
		this.fileName=fileName;
	}
	public String getFileName()
	{
		return fileName;
	}
	public void setFilepath(String filepath)
	{
		this.filepath=filepath;
	}
	public String getFilepath()
	{
		return filepath;
	}
	public void setFilePassword(String filePassword)
	{
		this.filePassword=filePassword;
	}
	public String getFilePassword()
	{
		return filePassword;
	}
	public void setFileExpiry(Long fileExpiry)
	{
		this.fileExpiry=fileExpiry;
	}
	public Long getFileExpiry()
	{
		return fileExpiry;
	}
      /**
       * Wraps the single fileIdEqual predicate in an all-of predicate, so it holds exactly when
       * FILE_ID equals the given value.
       */
      public static Predicate getPKPredicate(Long fileId){
      return PredicateUtils.allPredicate(new Predicate[]{fileIdEqual(fileId)});
    }
	/**
	 * This method is used to update the object with the row data provided
	 *@throws IllegalArgumentException Throws when the TableName in row and DataObject are mismatching.
	 */
	public void update(Row row)throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged.
		if(row == null)
		{
			return;
		}
		// Compares against the row's original table name; a row from any other table is rejected
		// before any field is touched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Overwrites all six fields in column order. Each value is cast to the field's wrapper
		// type, so a row value of another type throws ClassCastException partway through, leaving
		// earlier fields already updated.
		this.setFileId((Long)row.get("FILE_ID"));
		this.setFileType((Integer)row.get("FILE_TYPE"));
		this.setFileName((String)row.get("FILE_NAME"));
		this.setFilepath((String)row.get("FILEPATH"));
		this.setFilePassword((String)row.get("FILE_PASSWORD"));
		this.setFileExpiry((Long)row.get("FILE_EXPIRY"));
	}
	/**
	 * This method is used to update the object with the row data provided
	 *@throws Throws IllegalArgumentException  When the TableName value in row and DataObject are mismatching.
	 */
	public void update(EntityRow row)throws SQLException
	{
		// Same contract as update(Row), but columns are addressed by position: 0 FILE_ID, 1
		// FILE_TYPE, 2 FILE_NAME, 3 FILEPATH, 4 FILE_PASSWORD, 5 FILE_EXPIRY. A null row is
		// ignored.
		if(row != null)
		{
			// IllegalArgumentException is unchecked, so it can be thrown here though only
			// SQLException is declared.
			if(!row.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// Fast path: when every column is present, all six fields are copied without testing
			// each position.
			if(row.allColumnValuesPresent())
			{
				this.setFileId((Long)row.get(0));
				this.setFileType((Integer)row.get(1));
				this.setFileName((String)row.get(2));
				this.setFilepath((String)row.get(3));
				this.setFilePassword((String)row.get(4));
				this.setFileExpiry((Long)row.get(5));
			}
			else{
				// Partial row: only the positions marked present are copied, and every other field
				// keeps its current value. For example, a row with only position 2 present changes
				// fileName alone.
				if(row.isColumnValuePresent(0))
				{
					this.setFileId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setFileType((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setFileName((String)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setFilepath((String)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					this.setFilePassword((String)row.get(4));
				}
				if(row.isColumnValuePresent(5))
				{
					this.setFileExpiry((Long)row.get(5));
				}
			}
		}
	}
	/**
	 * Left empty because this entity carries no related entities to refresh.
	 */
	public void updateRelations()
	{
	}
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate( String columnName , Object value , int operator )
	{
		// Picks the column by exact name, then the comparison by operator code, and delegates the
		// test to BeanPredicateUtil using the current field value. An unknown column, or a code
		// not handled for that column, falls through to the final false.
		if("FILE_ID".equals(columnName ) )
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getFileId() , value );
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getFileId() , value );
				}
				// Ordering codes 4 to 7 cast value to Long, so a value of another type throws
				// ClassCastException instead of returning false.
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getFileId() , (Long) value );
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getFileId() , (Long) value );
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getFileId() , (Long) value );
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getFileId() , (Long) value );
				}
				// Codes 8 and 9 expect value to be a Collection of candidate values.
				case 8 :
				{
					return BeanPredicateUtil.in(this.getFileId() , (java.util.Collection) value );
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getFileId() , (java.util.Collection) value );
				}
			}
		}
		else if("FILE_TYPE".equals(columnName ) )
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getFileType() , value );
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getFileType() , value );
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getFileType() , (Integer) value );
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getFileType() , (Integer) value );
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getFileType() , (Integer) value );
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getFileType() , (Integer) value );
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getFileType() , (java.util.Collection) value );
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getFileType() , (java.util.Collection) value );
				}
			}
		}
		else if("FILE_NAME".equals(columnName ) )
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getFileName() , value );
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getFileName() , value );
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getFileName() , (String) value );
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getFileName() , (String) value );
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getFileName() , (String) value );
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getFileName() , (String) value );
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getFileName() , (java.util.Collection) value );
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getFileName() , (java.util.Collection) value );
				}
				// Codes 10 to 13 exist only for the four String columns. On FILE_ID, FILE_TYPE or
				// FILE_EXPIRY they reach the final false.
				case 10 :
				{
					return BeanPredicateUtil.startsWith( this.getFileName() , (String) value );
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getFileName() , (String) value );
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getFileName() , (String) value );
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getFileName() , (String) value );
				}
			}
		}
		else if("FILEPATH".equals(columnName ) )
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getFilepath() , value );
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getFilepath() , value );
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getFilepath() , (String) value );
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getFilepath() , (String) value );
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getFilepath() , (String) value );
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getFilepath() , (String) value );
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getFilepath() , (java.util.Collection) value );
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getFilepath() , (java.util.Collection) value );
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith( this.getFilepath() , (String) value );
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getFilepath() , (String) value );
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getFilepath() , (String) value );
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getFilepath() , (String) value );
				}
			}
		}
		else if("FILE_PASSWORD".equals(columnName ) )
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getFilePassword() , value );
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getFilePassword() , value );
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getFilePassword() , (String) value );
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getFilePassword() , (String) value );
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getFilePassword() , (String) value );
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getFilePassword() , (String) value );
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getFilePassword() , (java.util.Collection) value );
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getFilePassword() , (java.util.Collection) value );
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith( this.getFilePassword() , (String) value );
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getFilePassword() , (String) value );
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getFilePassword() , (String) value );
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getFilePassword() , (String) value );
				}
			}
		}
		else if("FILE_EXPIRY".equals(columnName ) )
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getFileExpiry() , value );
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getFileExpiry() , value );
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getFileExpiry() , (Long) value );
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getFileExpiry() , (Long) value );
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getFileExpiry() , (Long) value );
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getFileExpiry() , (Long) value );
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getFileExpiry() , (java.util.Collection) value );
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getFileExpiry() , (java.util.Collection) value );
				}
			}
		}
		// Reached for an unrecognised column name or an operator code with no case for that
		// column, for example 2 or 3 on any column.
		return false;
	}
	/**
	 * Equality is decided by FILE_ID alone: two entities with the same id but different names or
	 * paths are equal, and two entities whose ids are both null are equal too.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object )
		{
			return true;
		}
		if(!(object instanceof Code_Sign_Files) )
		{
			return false;
		}
		Code_Sign_Files passedCode_Sign_Files = (Code_Sign_Files) object;
		// Records which ids are null first so that Long.equals is called only when both are
		// present.
		boolean isPassedFileIdNull = passedCode_Sign_Files.getFileId() == null;
		boolean isThisFileIdNull = this.fileId == null;
		if(!isPassedFileIdNull && !isThisFileIdNull)
		{
			if( !passedCode_Sign_Files.getFileId().equals(this.fileId) ){
				return false;
			}
		}
		else
		{
			// Exactly one id is null, so the entities differ. When both are null the method falls
			// through to true.
			if(isPassedFileIdNull != isThisFileIdNull)
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Built from FILE_ID only, matching equals. The result is -1 plus the id's hash: id 5 gives 4,
	 * and a null id gives -1.
	 */
	public int hashCode()
	{
		// The value is computed on the first call and then reused, so a fileId set afterwards does
		// not change the returned hash. When the sum is again -1, for example with id 0 or a null
		// id, the same value is simply worked out again on the next call.
		if(this.hashCode == -1 )
		{
			if(this.fileId != null){
				this.hashCode += this.fileId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Produces text such as
	 * Code_Sign_Files={FILE_ID=5,FILE_TYPE=1,FILE_NAME=a,FILEPATH=b,FILE_PASSWORD=****,FILE_EXPIRY=null};
	 * null fields print as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FILE_ID");
		sb.append(equal);
		sb.append(this.getFileId());
		sb.append(comma);
		sb.append("FILE_TYPE");
		sb.append(equal);
		sb.append(this.getFileType());
		sb.append(comma);
		sb.append("FILE_NAME");
		sb.append(equal);
		sb.append(this.getFileName());
		sb.append(comma);
		sb.append("FILEPATH");
		sb.append(equal);
		sb.append(this.getFilepath());
		sb.append(comma);
		sb.append("FILE_PASSWORD");
		sb.append(equal);
		// The password is replaced by four asterisks whenever it is set, so its value never
		// reaches this text. A null password still prints as null.
		sb.append(this.getFilePassword() == null ? null : "****");
		sb.append(comma);
		sb.append("FILE_EXPIRY");
		sb.append(equal);
		sb.append(this.getFileExpiry());
		sb.append("}");
		return sb.toString();
	}
	// each field is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in the fixed order FILE_ID, FILE_TYPE, FILE_NAME, FILEPATH,
		// FILE_PASSWORD, FILE_EXPIRY. readExternal reads in the same order, so any new field has
		// to be added at the same place in both methods.
		if( this.fileId == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			// After the 's' marker, the value follows in its primitive form: 8 bytes for a long, 4
			// for an int.
			out.writeLong( (long)this.fileId );
		}
		if( this.fileType == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeInt( (int)this.fileType );
		}
		if( this.fileName == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			// writeUTF writes modified UTF-8 with a two-byte length prefix, so a string whose
			// encoding exceeds 65535 bytes throws UTFDataFormatException.
			out.writeUTF( (String)this.fileName );
		}
		if( this.filepath == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeUTF( (String)this.filepath );
		}
		if( this.filePassword == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeUTF( (String)this.filePassword );
		}
		if( this.fileExpiry == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeLong( (long)this.fileExpiry );
		}
	}
	/**
	 * Reads one marker byte per field in the order writeExternal uses. parentDataSet and the
	 * cached hash are not in the stream.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		byte isFileIdPresent = in.readByte();
		// Any byte other than 'p' counts as a present value, not only 's'. On 'p' the field is
		// left as it was, which is null on an instance built by the no-arg constructor.
		if( isFileIdPresent != 'p' )
		{
			// The cast autoboxes the primitive that was read into the Long field.
			this.fileId = (Long)in.readLong();
		}
		byte isFileTypePresent = in.readByte();
		if( isFileTypePresent != 'p' )
		{
			this.fileType = (Integer)in.readInt();
		}
		byte isFileNamePresent = in.readByte();
		if( isFileNamePresent != 'p' )
		{
			this.fileName = (String)in.readUTF();
		}
		byte isFilepathPresent = in.readByte();
		if( isFilepathPresent != 'p' )
		{
			this.filepath = (String)in.readUTF();
		}
		byte isFilePasswordPresent = in.readByte();
		if( isFilePasswordPresent != 'p' )
		{
			this.filePassword = (String)in.readUTF();
		}
		byte isFileExpiryPresent = in.readByte();
		if( isFileExpiryPresent != 'p' )
		{
			this.fileExpiry = (Long)in.readLong();
		}
	}
	/**
	 * Each factory below builds a BeanPredicate from the table name, a column name, the given
	 * value and one of the operator codes that evaluate uses, so a predicate built here stands for
	 * the same test as evaluate with that code.
	 */
	public static BeanPredicate fileIdEqual(Long fileId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_ID",fileId,0);
		return beanPredicate;
	}
	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_ID",fileId,4);
		return beanPredicate;
	}
	public static BeanPredicate fileIdGreaterThan(Long fileId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_ID",fileId,5);
		return beanPredicate;
	}
	/**
	 * The list variants use code 8 (in) or 9 (not in) and pass the whole list as the comparison
	 * value.
	 */
	public static BeanPredicate fileIdIn(List<Long> fileId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_ID",fileId, 8 );
		return beanPredicate;
	}
	public static BeanPredicate fileIdLessThanOrEqual(Long fileId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_ID",fileId,6);
		return beanPredicate;
	}
	public static BeanPredicate fileIdLessThan(Long fileId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_ID",fileId,7);
		return beanPredicate;
	}
	public static BeanPredicate fileIdNotEqual(Long fileId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_ID",fileId,1);
		return beanPredicate;
	}
	public static BeanPredicate fileIdNotIn(List<Long> fileId)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_ID",fileId, 9 );
		return beanPredicate;
	}
	public static BeanPredicate fileTypeEqual(Integer fileType)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_TYPE",fileType,0);
		return beanPredicate;
	}
	public static BeanPredicate fileTypeGreaterThanOrEqual(Integer fileType)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_TYPE",fileType,4);
		return beanPredicate;
	}
	public static BeanPredicate fileTypeGreaterThan(Integer fileType)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_TYPE",fileType,5);
		return beanPredicate;
	}
	public static BeanPredicate fileTypeIn(List<Integer> fileType)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_TYPE",fileType, 8 );
		return beanPredicate;
	}
	public static BeanPredicate fileTypeLessThanOrEqual(Integer fileType)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_TYPE",fileType,6);
		return beanPredicate;
	}
	public static BeanPredicate fileTypeLessThan(Integer fileType)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_TYPE",fileType,7);
		return beanPredicate;
	}
	public static BeanPredicate fileTypeNotEqual(Integer fileType)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_TYPE",fileType,1);
		return beanPredicate;
	}
	public static BeanPredicate fileTypeNotIn(List<Integer> fileType)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_TYPE",fileType, 9 );
		return beanPredicate;
	}
	/**
	 * String columns get the text codes 10 to 13 (starts with, ends with, contains, not contains)
	 * in addition to equality and list membership.
	 */
	public static BeanPredicate fileNameContains(String fileName)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_NAME",fileName,12);
		return beanPredicate;
	}
	public static BeanPredicate fileNameEndsWith(String fileName)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_NAME",fileName,11);
		return beanPredicate;
	}
	public static BeanPredicate fileNameNotContains(String fileName)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_NAME",fileName,13);
		return beanPredicate;
	}
	public static BeanPredicate fileNameStartsWith(String fileName)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_NAME",fileName,10);
		return beanPredicate;
	}
	public static BeanPredicate fileNameEqual(String fileName)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_NAME",fileName,0);
		return beanPredicate;
	}
	public static BeanPredicate fileNameIn(List<String> fileName)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_NAME",fileName, 8 );
		return beanPredicate;
	}
	public static BeanPredicate fileNameNotEqual(String fileName)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_NAME",fileName,1);
		return beanPredicate;
	}
	public static BeanPredicate fileNameNotIn(List<String> fileName)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_NAME",fileName, 9 );
		return beanPredicate;
	}
	public static BeanPredicate filepathContains(String filepath)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILEPATH",filepath,12);
		return beanPredicate;
	}
	public static BeanPredicate filepathEndsWith(String filepath)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILEPATH",filepath,11);
		return beanPredicate;
	}
	public static BeanPredicate filepathNotContains(String filepath)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILEPATH",filepath,13);
		return beanPredicate;
	}
	public static BeanPredicate filepathStartsWith(String filepath)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILEPATH",filepath,10);
		return beanPredicate;
	}
	public static BeanPredicate filepathEqual(String filepath)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILEPATH",filepath,0);
		return beanPredicate;
	}
	public static BeanPredicate filepathIn(List<String> filepath)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILEPATH",filepath, 8 );
		return beanPredicate;
	}
	public static BeanPredicate filepathNotEqual(String filepath)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILEPATH",filepath,1);
		return beanPredicate;
	}
	public static BeanPredicate filepathNotIn(List<String> filepath)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILEPATH",filepath, 9 );
		return beanPredicate;
	}
	/**
	 * Predicates on FILE_PASSWORD compare against the stored value itself, not the masked text
	 * that toString shows.
	 */
	public static BeanPredicate filePasswordContains(String filePassword)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_PASSWORD",filePassword,12);
		return beanPredicate;
	}
	public static BeanPredicate filePasswordEndsWith(String filePassword)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_PASSWORD",filePassword,11);
		return beanPredicate;
	}
	public static BeanPredicate filePasswordNotContains(String filePassword)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_PASSWORD",filePassword,13);
		return beanPredicate;
	}
	public static BeanPredicate filePasswordStartsWith(String filePassword)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_PASSWORD",filePassword,10);
		return beanPredicate;
	}
	public static BeanPredicate filePasswordEqual(String filePassword)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_PASSWORD",filePassword,0);
		return beanPredicate;
	}
	public static BeanPredicate filePasswordIn(List<String> filePassword)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_PASSWORD",filePassword, 8 );
		return beanPredicate;
	}
	public static BeanPredicate filePasswordNotEqual(String filePassword)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_PASSWORD",filePassword,1);
		return beanPredicate;
	}
	public static BeanPredicate filePasswordNotIn(List<String> filePassword)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_PASSWORD",filePassword, 9 );
		return beanPredicate;
	}
	/**
	 * FILE_EXPIRY, like FILE_ID, is a Long column and gets the ordering codes 4 to 7 as well as
	 * equality and list membership.
	 */
	public static BeanPredicate fileExpiryEqual(Long fileExpiry)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_EXPIRY",fileExpiry,0);
		return beanPredicate;
	}
	public static BeanPredicate fileExpiryGreaterThanOrEqual(Long fileExpiry)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_EXPIRY",fileExpiry,4);
		return beanPredicate;
	}
	public static BeanPredicate fileExpiryGreaterThan(Long fileExpiry)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_EXPIRY",fileExpiry,5);
		return beanPredicate;
	}
	public static BeanPredicate fileExpiryIn(List<Long> fileExpiry)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_EXPIRY",fileExpiry, 8 );
		return beanPredicate;
	}
	public static BeanPredicate fileExpiryLessThanOrEqual(Long fileExpiry)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_EXPIRY",fileExpiry,6);
		return beanPredicate;
	}
	public static BeanPredicate fileExpiryLessThan(Long fileExpiry)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_EXPIRY",fileExpiry,7);
		return beanPredicate;
	}
	public static BeanPredicate fileExpiryNotEqual(Long fileExpiry)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_EXPIRY",fileExpiry,1);
		return beanPredicate;
	}
	public static BeanPredicate fileExpiryNotIn(List<Long> fileExpiry)
	{
		BeanPredicate beanPredicate = new BeanPredicate("Code_Sign_Files","FILE_EXPIRY",fileExpiry, 9 );
		return beanPredicate;
	}
}
