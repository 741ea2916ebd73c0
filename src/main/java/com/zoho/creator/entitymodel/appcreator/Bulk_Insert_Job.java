/*
 * Holds one row of the Bulk_Insert_Job table, with columns JOB_ID, INPUT_FILE_NAME and
 * ENCRYPTED_FIELD_INDICES, as a bean owned by an EntityDataSet. Values come in through update(Row)
 * or update(EntityRow) and go out through get, toString and writeExternal. Identity rests on jobId
 * alone: equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all use only that
 * column. updateRelations then uses the parent dataset to link this bean to the Bulk_Write_Job
 * with the same JOB_ID. Static factories build BeanPredicates whose operator codes evaluate
 * understands, plus Joins between the two tables on JOB_ID.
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

public class Bulk_Insert_Job implements Entity, Externalizable {

  /**
   * Pins the serialized form of the class; with Externalizable, the field layout itself is set by
   * writeExternal and readExternal.
   */
  static final long serialVersionUID = -987355024l;
  //Parent dataset which holds the current Entity.
  private EntityDataSet parentDataSet;
  //HashCode of the Current Entity based on the PrimaryKey Values.
  private int hashCode = -1;

  /**
   * Needed by Externalizable, which creates an empty instance and then calls readExternal;
   * parentDataSet stays null until setParentDataSet is called.
   */
  public Bulk_Insert_Job() {
    this.hashCode = -1;
  }

  public Bulk_Insert_Job(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Copies only the three column values into a bean owned by the given dataset. jobIdBean is not
   * carried over, so call updateRelations on the copy to relink it, and the hash cache restarts at
   * -1.
   */
  public Bulk_Insert_Job(EntityDataSet parentDataSet, Bulk_Insert_Job bulk_Insert_Job) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.jobId = bulk_Insert_Job.getJobId();
    this.inputFileName = bulk_Insert_Job.getInputFileName();
    this.encryptedFieldIndices = bulk_Insert_Job.getEncryptedFieldIndices();
  }

  /**
   * Value key for lookups in an EntityDataSet; two keys match exactly when their job ids are
   * equal.
   */
  public static class BulkInsertJobEntityKey implements EntityKey
  {
    public BulkInsertJobEntityKey(long jobId) {
      this.jobId = jobId;
      // The hash is worked out once here, since jobId is final and can't change afterwards.
      this.hashCode = Long.hashCode(jobId);
    }

    private final long jobId;
    private final int hashCode;

    /**
     * Checks whether the passed key is equal to this.
     */
    public boolean equals(Object object) {
      if (this == object) return true;
        
      // An exact class check rather than instanceof, so a subclass key with the same id is not
      // equal.
      if (object == null || getClass() != object.getClass()) return false;
        BulkInsertJobEntityKey passedEntityKey = (BulkInsertJobEntityKey) object;
        
      // Equality check of JOB_ID column 
      if (jobId != passedEntityKey.jobId) return false;
        
        return true;
    }

    /**
     * Returns the hashcode of this object
     */
    public int hashCode() {
      return hashCode;
    }

    /**
     * Returns the String represents this EntityKey
     */
    public String toString() {
      // Renders the id in brackets, for example job 42 gives "[42]".
      StringBuilder sb=new StringBuilder();
      sb.append("[");
      sb.append(jobId);
      sb.append("]");
      
      return sb.toString();
    }
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    // Same as the copy constructor, so the returned entity has no jobIdBean until updateRelations
    // runs on it.
    return new Bulk_Insert_Job(parentDataSet,this);
  }

  @Override
  public String getTableNameInDataBase() {
    return "Bulk_Insert_Job";
  }

  @Override
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  @Override
  public EntityKey getPrimaryKey() {
    // jobId is unboxed into the key's long, so it must be set first; a null jobId throws
    // NullPointerException here.
    return new BulkInsertJobEntityKey(jobId);
  }

  @Override
  public Row getRowWithPK() {
    // Only JOB_ID is set, so the row identifies this entity without carrying its other columns.
    Row row = new Row("Bulk_Insert_Job");
    row.set("JOB_ID", this.jobId);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column JOB_IDColumn = new Column("Bulk_Insert_Job", "JOB_ID");
    // Code 0 is the same code that jobIdEqual and evaluate use for equality.
    pkCriteria = new Criteria(JOB_IDColumn, jobId, 0);
    return pkCriteria;
  }

  /**
   * The single primary key column; getPKColumnDetails and isPrimaryKey both read this array.
   */
  private static String[] pkColumns = new String[]{"JOB_ID"};
  
  public static String[] getPKColumnDetails(){
    // Returns the shared static array itself, so writing into it changes what isPrimaryKey
    // accepts.
    return pkColumns;
  }
  
  public static boolean isPrimaryKey(String... keys) {
    // Every name given must be a key column. ("JOB_ID") gives true, ("JOB_ID", "INPUT_FILE_NAME")
    // gives false, and no arguments at all gives true because the loop never runs.
    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }
  
  //Column Level Members
  private Long jobId;
  /**
   * The column fields below start as null and stay null until a setter, an update or readExternal
   * fills them.
   */
  private String inputFileName;
  private String encryptedFieldIndices;

  //Copy of Relation Bean
  private Bulk_Write_Job jobIdBean;

  /**
   * Reads a column by its database name. An unknown or null name returns null, the same result as
   * a column whose value is null.
   */
  public Object get(String columnName) {
    if("JOB_ID".equals(columnName)) {
      return getJobId();
    } else if("INPUT_FILE_NAME".equals(columnName)) {
      return getInputFileName();
    } else if("ENCRYPTED_FIELD_INDICES".equals(columnName)) {
      return getEncryptedFieldIndices();
    }
    return null;
  }
  
  //Column Level Setters and Getters
  public void setJobId(Long jobId) {
    this.jobId = jobId;
  }

  public Long getJobId() {
    return jobId;
  }

  public void setInputFileName(String inputFileName) {
    this.inputFileName = inputFileName;
  }

  public String getInputFileName() {
    return inputFileName;
  }

  public void setEncryptedFieldIndices(String encryptedFieldIndices) {
    this.encryptedFieldIndices = encryptedFieldIndices;
  }

  public String getEncryptedFieldIndices() {
    return encryptedFieldIndices;
  }

  //Relation Level Setters and Getters
  public void setJobIdBean(Bulk_Write_Job jobIdBean) {
    this.jobIdBean = jobIdBean;
  }

  public Bulk_Write_Job getJobIdBean() {
    return jobIdBean;
  }

  public static Predicate getPKPredicate(Long jobId) {
    // The all-predicate wraps only the JOB_ID equality, so it matches the same beans as
    // jobIdEqual(jobId).
    return PredicateUtils.allPredicate(new Predicate[]{jobIdEqual(jobId)});
  }

  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    if (row == null) {
      return;
    }
    // Only rows from the same table may be copied in, because the columns are read by name.
    if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // The casts need JOB_ID to be a Long and the other two columns to be Strings; any other type
    // throws ClassCastException. Columns missing from the row come back null and replace the
    // current values.
    setJobId((Long)row.get("JOB_ID"));
    setInputFileName((String)row.get("INPUT_FILE_NAME"));
    setEncryptedFieldIndices((String)row.get("ENCRYPTED_FIELD_INDICES"));
  }

  @Override
  public void update(EntityRow row) throws SQLException {
    if(row != null) {
      if(!row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }

      // Positions 0, 1 and 2 are JOB_ID, INPUT_FILE_NAME and ENCRYPTED_FIELD_INDICES, in that
      // order. A full row overwrites all three fields.
      if(row.allColumnValuesPresent()) {
        setJobId((Long) row.get(0));
        setInputFileName((String) row.get(1));
        setEncryptedFieldIndices((String) row.get(2));
      } else {
        // With a partial row, only the columns present are written, and the other fields keep
        // their earlier values.
        if(row.isColumnValuePresent(0)) {
          setJobId((Long) row.get(0));
        }
        if(row.isColumnValuePresent(1)) {
          setInputFileName((String) row.get(1));
        }
        if(row.isColumnValuePresent(2)) {
          setEncryptedFieldIndices((String) row.get(2));
        }
      }
    }
  }

  @Override
  public void updateRelations() {
    Bulk_Write_Job bulkInsertJobFk1Entity = null;
    // With no jobId nothing is looked up, and an earlier jobIdBean is left as it was. A non-null
    // jobId needs parentDataSet to be set, or the lookup throws NullPointerException.
    if(this.jobId != null) {
      // When JOB_ID is a key column of Bulk_Write_Job, a direct key lookup is used. Otherwise the
      // parent dataset is searched with an equality predicate on that column.
      if(Bulk_Write_Job.isPrimaryKey("JOB_ID")) {
        Bulk_Write_Job.BulkWriteJobEntityKey key = new Bulk_Write_Job.BulkWriteJobEntityKey(jobId);
        bulkInsertJobFk1Entity = (Bulk_Write_Job)parentDataSet.getEntity("Bulk_Write_Job", key);
      } else {
        BeanPredicate bulkInsertJobFk1Predicate = Bulk_Write_Job.jobIdEqual(jobId);
        bulkInsertJobFk1Entity = (Bulk_Write_Job)parentDataSet.getEntity(bulkInsertJobFk1Predicate);
      }
    }
    // A match is both stored on this bean and recorded in the dataset's relation index under
    // JOB_ID. If nothing is found, the old jobIdBean is kept.
    if(bulkInsertJobFk1Entity != null) {
      setJobIdBean(bulkInsertJobFk1Entity);
      parentDataSet.updateRelationIndex(bulkInsertJobFk1Entity, this, "JOB_ID");
    }
  }

  // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
  // 10 starts with, 11 ends with, 12 contains, 13 not contains
  @Override
  public boolean evaluate(String columnName, Object value, int operator) {
    // An unknown column, or an operator not listed for the column (such as 2, 3, or 10 to 13 for
    // JOB_ID), falls through to the final false. Casting value to Long, String or Collection
    // throws ClassCastException when the caller passes another type.
    if("JOB_ID".equals(columnName))
    {
      switch(operator) {
        case 0: return BeanPredicateUtil.equal(getJobId(), value);
        case 1: return BeanPredicateUtil.notEqual(getJobId(), value);
        case 4: return BeanPredicateUtil.greaterThanOrEqual(getJobId(), (Long)value);
        case 5: return BeanPredicateUtil.greaterThan(getJobId(), (Long)value);
        case 6: return BeanPredicateUtil.lessThanOrEqual(getJobId(), (Long)value);
        case 7: return BeanPredicateUtil.lessThan(getJobId(), (Long)value);
        case 8: return BeanPredicateUtil.in(getJobId(), (Collection)value);
        case 9: return BeanPredicateUtil.notIn(getJobId(), (Collection)value);
      }
    }
    else if("INPUT_FILE_NAME".equals(columnName))
    {
      switch(operator) {
        case 0: return BeanPredicateUtil.equal(getInputFileName(), value);
        case 1: return BeanPredicateUtil.notEqual(getInputFileName(), value);
        case 4: return BeanPredicateUtil.greaterThanOrEqual(getInputFileName(), (String)value);
        case 5: return BeanPredicateUtil.greaterThan(getInputFileName(), (String)value);
        case 6: return BeanPredicateUtil.lessThanOrEqual(getInputFileName(), (String)value);
        case 7: return BeanPredicateUtil.lessThan(getInputFileName(), (String)value);
        case 8: return BeanPredicateUtil.in(getInputFileName(), (Collection)value);
        case 9: return BeanPredicateUtil.notIn(getInputFileName(), (Collection)value);
        case 10: return BeanPredicateUtil.startsWith(getInputFileName(), (String)value);
        case 11: return BeanPredicateUtil.endsWith(getInputFileName(), (String)value);
        case 12: return BeanPredicateUtil.contains(getInputFileName(), (String)value);
        case 13: return BeanPredicateUtil.notContains(getInputFileName(), (String)value);
      }
    }
    else if("ENCRYPTED_FIELD_INDICES".equals(columnName))
    {
      switch(operator) {
        case 0: return BeanPredicateUtil.equal(getEncryptedFieldIndices(), value);
        case 1: return BeanPredicateUtil.notEqual(getEncryptedFieldIndices(), value);
        case 4: return BeanPredicateUtil.greaterThanOrEqual(getEncryptedFieldIndices(), (String)value);
        case 5: return BeanPredicateUtil.greaterThan(getEncryptedFieldIndices(), (String)value);
        case 6: return BeanPredicateUtil.lessThanOrEqual(getEncryptedFieldIndices(), (String)value);
        case 7: return BeanPredicateUtil.lessThan(getEncryptedFieldIndices(), (String)value);
        case 8: return BeanPredicateUtil.in(getEncryptedFieldIndices(), (Collection)value);
        case 9: return BeanPredicateUtil.notIn(getEncryptedFieldIndices(), (Collection)value);
        case 10: return BeanPredicateUtil.startsWith(getEncryptedFieldIndices(), (String)value);
        case 11: return BeanPredicateUtil.endsWith(getEncryptedFieldIndices(), (String)value);
        case 12: return BeanPredicateUtil.contains(getEncryptedFieldIndices(), (String)value);
        case 13: return BeanPredicateUtil.notContains(getEncryptedFieldIndices(), (String)value);
      }
    }
    return false;
  }


  /**
   * Only jobId is compared. Two beans whose jobIds are both null are equal, and a null on just one
   * side makes them unequal.
   */
  public boolean equals(Object object) {
    if (object == null) return false;
    if (this == object) return true;
    if (!(object instanceof Bulk_Insert_Job)) return false;
    
    Bulk_Insert_Job passedBulk_Insert_Job = (Bulk_Insert_Job) object;
    // Equality check of JOB_ID column 
    boolean isPassedJobIdNull = passedBulk_Insert_Job.getJobId() == null;
    boolean isThisJobIdNull = jobId == null;
    if(!isPassedJobIdNull && !isThisJobIdNull) {
      if (!(passedBulk_Insert_Job.getJobId().equals(jobId))) return false;
    } else if(isPassedJobIdNull!=isThisJobIdNull) { 
      return false;
    }
    
    return true;
  }

  /**
   * -1 marks "not yet computed", and the first call adds jobId's hash to it. For example, jobId 10
   * gives -1 + 10 = 9, which is then cached. Once cached, a later setJobId does not change the
   * value. A null jobId, or one whose hash is 1, leaves the value at -1 or makes it 0. At -1 the
   * result is worked out again on each call and stays -1; at 0 it is cached.
   */
  public int hashCode() {
    if (hashCode == -1) {
      if(jobId != null)
      {
        hashCode += jobId.hashCode();
      }
    }
    return hashCode;
  }

  public String toString() {
    // The output looks like
    // Bulk_Insert_Job={JOB_ID=5,INPUT_FILE_NAME=a.csv,ENCRYPTED_FIELD_INDICES=null}, with nulls
    // printed as "null".
    String equal = "=";
    String comma = ",";
    StringBuilder sb=new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("JOB_ID");
    sb.append(equal);
    sb.append(this.getJobId());
    sb.append(comma);
    sb.append("INPUT_FILE_NAME");
    sb.append(equal);
    sb.append(this.getInputFileName());
    sb.append(comma);
    sb.append("ENCRYPTED_FIELD_INDICES");
    sb.append(equal);
    sb.append(this.getEncryptedFieldIndices());
    sb.append("}");

    return sb.toString();
  }

  // Each field is preceded by a marker byte: 112 for null, 115 when a value follows
  public void writeExternal(ObjectOutput out) throws IOException {
    // The fields are written in a fixed order (jobId, inputFileName, encryptedFieldIndices), and
    // readExternal must read them back in that same order. parentDataSet, jobIdBean and the hash
    // cache are not written.
    if(this.jobId==null){
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(this.jobId);
    }
    if(this.inputFileName==null){
      out.writeByte(112);
    } else {
      out.writeByte(115);
      // writeUTF throws UTFDataFormatException when the encoded string is longer than 65535 bytes.
      out.writeUTF(this.inputFileName);
    }
    if(this.encryptedFieldIndices==null){
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeUTF(this.encryptedFieldIndices);
    }
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // Any marker other than 112 is read as "value follows". On a 112, the field keeps whatever
    // value the instance already had, which is null for a bean made by the no-argument
    // constructor.
    byte jobIdExists=in.readByte();
    if(jobIdExists!=112) {
      this.jobId=in.readLong();
    }
    byte inputFileNameExists=in.readByte();
    if(inputFileNameExists!=112) {
      this.inputFileName=in.readUTF();
    }
    byte encryptedFieldIndicesExists=in.readByte();
    if(encryptedFieldIndicesExists!=112) {
      this.encryptedFieldIndices=in.readUTF();
    }
  }
  
  /**
   * The factories below pair a column with the operator code that evaluate switches on, for
   * example 0 for equal, 8 for in and 12 for contains.
   */
  public static BeanPredicate jobIdEqual(Long jobId) {
    return new BeanPredicate("Bulk_Insert_Job", "JOB_ID", jobId, 0);
  }
  
  public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId) {
    return new BeanPredicate("Bulk_Insert_Job", "JOB_ID", jobId, 4);
  }
  
  public static BeanPredicate jobIdGreaterThan(Long jobId) {
    return new BeanPredicate("Bulk_Insert_Job", "JOB_ID", jobId, 5);
  }
  
  /**
   * The list is stored as the comparison value, and evaluate casts it to a Collection for code 8.
   */
  public static BeanPredicate jobIdIn(List<Long> jobId) {
    return new BeanPredicate("Bulk_Insert_Job", "JOB_ID", jobId, 8);
  }
  
  public static BeanPredicate jobIdLessThanOrEqual(Long jobId) {
    return new BeanPredicate("Bulk_Insert_Job", "JOB_ID", jobId, 6);
  }
  
  public static BeanPredicate jobIdLessThan(Long jobId) {
    return new BeanPredicate("Bulk_Insert_Job", "JOB_ID", jobId, 7);
  }
  
  public static BeanPredicate jobIdNotEqual(Long jobId) {
    return new BeanPredicate("Bulk_Insert_Job", "JOB_ID", jobId, 1);
  }
  
  public static BeanPredicate jobIdNotIn(List<Long> jobId) {
    return new BeanPredicate("Bulk_Insert_Job", "JOB_ID", jobId, 9);
  }
  
  public static BeanPredicate inputFileNameContains(String inputFileName) {
    return new BeanPredicate("Bulk_Insert_Job", "INPUT_FILE_NAME", inputFileName, 12);
  }
  
  public static BeanPredicate inputFileNameEndsWith(String inputFileName) {
    return new BeanPredicate("Bulk_Insert_Job", "INPUT_FILE_NAME", inputFileName, 11);
  }
  
  public static BeanPredicate inputFileNameNotContains(String inputFileName) {
    return new BeanPredicate("Bulk_Insert_Job", "INPUT_FILE_NAME", inputFileName, 13);
  }
  
  public static BeanPredicate inputFileNameStartsWith(String inputFileName) {
    return new BeanPredicate("Bulk_Insert_Job", "INPUT_FILE_NAME", inputFileName, 10);
  }
  
  public static BeanPredicate inputFileNameEqual(String inputFileName) {
    return new BeanPredicate("Bulk_Insert_Job", "INPUT_FILE_NAME", inputFileName, 0);
  }
  
  public static BeanPredicate inputFileNameIn(List<String> inputFileName) {
    return new BeanPredicate("Bulk_Insert_Job", "INPUT_FILE_NAME", inputFileName, 8);
  }
  
  public static BeanPredicate inputFileNameNotEqual(String inputFileName) {
    return new BeanPredicate("Bulk_Insert_Job", "INPUT_FILE_NAME", inputFileName, 1);
  }
  
  public static BeanPredicate inputFileNameNotIn(List<String> inputFileName) {
    return new BeanPredicate("Bulk_Insert_Job", "INPUT_FILE_NAME", inputFileName, 9);
  }
  
  public static BeanPredicate encryptedFieldIndicesContains(String encryptedFieldIndices) {
    return new BeanPredicate("Bulk_Insert_Job", "ENCRYPTED_FIELD_INDICES", encryptedFieldIndices, 12);
  }
  
  public static BeanPredicate encryptedFieldIndicesEndsWith(String encryptedFieldIndices) {
    return new BeanPredicate("Bulk_Insert_Job", "ENCRYPTED_FIELD_INDICES", encryptedFieldIndices, 11);
  }
  
  public static BeanPredicate encryptedFieldIndicesNotContains(String encryptedFieldIndices) {
    return new BeanPredicate("Bulk_Insert_Job", "ENCRYPTED_FIELD_INDICES", encryptedFieldIndices, 13);
  }
  
  public static BeanPredicate encryptedFieldIndicesStartsWith(String encryptedFieldIndices) {
    return new BeanPredicate("Bulk_Insert_Job", "ENCRYPTED_FIELD_INDICES", encryptedFieldIndices, 10);
  }
  
  public static BeanPredicate encryptedFieldIndicesEqual(String encryptedFieldIndices) {
    return new BeanPredicate("Bulk_Insert_Job", "ENCRYPTED_FIELD_INDICES", encryptedFieldIndices, 0);
  }
  
  public static BeanPredicate encryptedFieldIndicesIn(List<String> encryptedFieldIndices) {
    return new BeanPredicate("Bulk_Insert_Job", "ENCRYPTED_FIELD_INDICES", encryptedFieldIndices, 8);
  }
  
  public static BeanPredicate encryptedFieldIndicesNotEqual(String encryptedFieldIndices) {
    return new BeanPredicate("Bulk_Insert_Job", "ENCRYPTED_FIELD_INDICES", encryptedFieldIndices, 1);
  }
  
  public static BeanPredicate encryptedFieldIndicesNotIn(List<String> encryptedFieldIndices) {
    return new BeanPredicate("Bulk_Insert_Job", "ENCRYPTED_FIELD_INDICES", encryptedFieldIndices, 9);
  }
  
  /**
   * Bulk_Write_Job is the base table and Bulk_Insert_Job the referencing table, joined on JOB_ID =
   * JOB_ID. joinType is passed through unchanged.
   */
  public static Join getJobIdJoin(int joinType) {
    String[] baseColumns = new String[]{"JOB_ID"};
    String[] refColumns = new String[]{"JOB_ID"};
    return new Join("Bulk_Write_Job", "Bulk_Insert_Job", baseColumns, refColumns, joinType);
  }
  
  /**
   * The table roles are swapped, so Bulk_Insert_Job is the base and Bulk_Write_Job the referenced
   * table.
   */
  public static Join getReversedJobIdJoin(int joinType) {
    String[] refColumns = new String[]{"JOB_ID"};
    String[] baseColumns = new String[]{"JOB_ID"};
    return new Join("Bulk_Insert_Job", "Bulk_Write_Job", baseColumns, refColumns, joinType);
  }
  
  
  public static Join getJobIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
    String[] baseColumns = new String[]{"JOB_ID"};
    String[] refColumns = new String[]{"JOB_ID"};
    // A null or empty alias gives the plain table name, so callers can alias just one side.
    Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Bulk_Write_Job",baseTableAlias):new Table("Bulk_Write_Job");
    Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Bulk_Insert_Job",refTableAlias):new Table("Bulk_Insert_Job");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * baseTableAlias applies to Bulk_Insert_Job and refTableAlias to Bulk_Write_Job, the reverse of
   * the aliased getJobIdJoin.
   */
  public static Join getReversedJobIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
    String[] refColumns = new String[]{"JOB_ID"};
    String[] baseColumns = new String[]{"JOB_ID"};
    Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Bulk_Write_Job",refTableAlias):new Table("Bulk_Write_Job");
    Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Bulk_Insert_Job",baseTableAlias):new Table("Bulk_Insert_Job");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
