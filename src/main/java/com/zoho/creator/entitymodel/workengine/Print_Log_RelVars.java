/*
 * Maps one row of the Print_Log_RelVars table, keyed by PRINT_ID plus SEQUENCE_NUMBER, to a bean
 * that also carries a RELVAR_ID and a RELVAR_DATA byte stream. Rows come in through the update
 * methods, which copy Row or EntityRow values into the fields. updateRelations then finds the
 * Print_Log entity with the same PRINT_ID in the parent EntityDataSet and links it to this bean.
 * Identity rests on the two key columns alone: equals, hashCode, the nested key class,
 * getRowWithPK and getPrimaryKeyCriteria all use just those. evaluate answers in-memory filters
 * built by the static BeanPredicate factories with the same numeric operation codes, and
 * writeExternal and readExternal serialize the four column fields in one fixed order.
 */
package com.zoho.creator.entitymodel.workengine;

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

import java.io.ByteArrayInputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Print_Log_RelVars implements Entity, Externalizable {
  final static long serialVersionUID=1014170668;
  
  /**
   * Lazy cache for hashCode(): -1 means "not computed yet", so every constructor puts it back to
   * -1.
   */
  private int hashCode=-1; 
  
  private EntityDataSet parentDataSet;
  
  
  //Constructors
  public Print_Log_RelVars(){
    hashCode=-1; 
  
  }
  public Print_Log_RelVars(EntityDataSet parentDataSet){
    this.parentDataSet=parentDataSet;
  
    hashCode=-1; 
  
  }
  /**
   * Copies the four column fields but not printIdBean, so the copy has no Print_Log link until
   * updateRelations runs against the new parent. relvarData is the same ByteArrayInputStream
   * object, so reading through one bean moves the stream position seen by the other.
   */
  public Print_Log_RelVars(EntityDataSet parentDataSet, Print_Log_RelVars source){
  
    this.parentDataSet=parentDataSet;
    hashCode=-1; 
  
    printId=source.getPrintId();
  
    sequenceNumber=source.getSequenceNumber();
  
    relvarId=source.getRelvarId();
  
    relvarData=source.getRelvarData();
  
  }
  
  
  /**
   * Value key for the two primary key columns, for looking up entities in an EntityDataSet; it
   * holds primitives, so both parts must be non-null when it is built.
   */
  public static class PrintLogRelVarsEntityKey implements Entity.EntityKey{
    private final long printId;
    private final int sequenceNumber;
    private final int hashcode; 
    /**
     * Expects exactly two values in key order, a Long then an Integer; a wrong count throws, a
     * wrong type throws ClassCastException and a null element fails on unboxing.
     */
    protected PrintLogRelVarsEntityKey(Object... pkColArray){
      if(pkColArray.length!=2){
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      printId=(Long)pkColArray[0];
      sequenceNumber=(Integer)pkColArray[1];
      
      // Same sum as the bean's hashCode: for printId 10 and sequenceNumber 3 it gives -1 + 10 + 3
      // = 12, so a key and a bean with equal key fields hash alike.
      int hashValue=-1;
      hashValue+=Long.hashCode(this.printId);
      hashValue+=Integer.hashCode(this.sequenceNumber);
      hashcode=hashValue;
    
    }
    
    public PrintLogRelVarsEntityKey(long printId, int sequenceNumber){
      this.printId=printId;
      this.sequenceNumber=sequenceNumber;
      
      int hashValue=-1;
      hashValue+=Long.hashCode(this.printId);
      hashValue+=Integer.hashCode(this.sequenceNumber);
      hashcode=hashValue;
    
    }
    /**
     * Two keys are equal only when both printId and sequenceNumber match, which fits the hash
     * built from the same two values.
     */
    public boolean equals(Object object){
      if(object==null){
        return false;
      }
      if(this==object){
        return true;
      }
      if(!(object instanceof PrintLogRelVarsEntityKey)){
       return false;
      }
      PrintLogRelVarsEntityKey passedEntityKey=(PrintLogRelVarsEntityKey)object;
    
      if(printId!=passedEntityKey.printId){
      
        return false;
            
      }
      if(sequenceNumber!=passedEntityKey.sequenceNumber){
      
        return false;
            
      }
      
      return true;
    }
    public int hashCode(){
     // The hashcode is computed once in the constructor
     return hashcode;
     
    }
    
    /**
     * Renders the key as "[printId,sequenceNumber]", for example "[10,3]".
     */
    public String toString(){
	    StringBuilder sb=new StringBuilder();
	    String leftBrace="[";
	    String rightBrace="]";
	    String comma=",";
	    sb.append(leftBrace);
	    sb.append(printId);
	    sb.append(comma);
	    sb.append(sequenceNumber);
	    sb.append(rightBrace);
	    return sb.toString();     		
    	
    }
  }
  
  /**
   * Builds the copy through the copy constructor and attaches it to the given data set, not to
   * this bean's parent.
   */
  public Entity getCopy(EntityDataSet parentDataSet){
    return new Print_Log_RelVars(parentDataSet, this);
  }
  
  public String getTableNameInDataBase(){
    return "Print_Log_RelVars";
  }
  
  public EntityDataSet getParentDataSet(){
    return parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet=parentDataSet;
  }
  
  
  /**
   * Both key fields must be set: a null printId or sequenceNumber fails when the key constructor
   * unboxes it.
   */
  public EntityKey getPrimaryKey(){
     Object pkValues[]={printId, sequenceNumber};
    // Get the primary key values from each of the columns and return
    return new PrintLogRelVarsEntityKey(pkValues);
  
  }
  
  
  // This method returns a row with the primary key columns and the values as specified by the PK fields for the current bean
  public Row getRowWithPK(){
  
   Row row;
   row=new Row("Print_Log_RelVars");
   row.set("PRINT_ID", printId);
   row.set("SEQUENCE_NUMBER", sequenceNumber);
   return row;
  
  }
  
  /**
   * Joins one criterion per key column with and(); both pass comparator code 0, the same code
   * printIdEqual and sequenceNumberEqual use.
   */
  public Criteria getPrimaryKeyCriteria(){
  
    Criteria pkCriteria=null;
    Predicate[] pkPredicates=new Predicate[2];
    // primary key field 
    Column PRINT_IDColumn=new Column("Print_Log_RelVars", "PRINT_ID");
    pkCriteria=new Criteria(PRINT_IDColumn, printId, 0);
  
  
    // primary key field 
    Column SEQUENCE_NUMBERColumn=new Column("Print_Log_RelVars", "SEQUENCE_NUMBER");
    pkCriteria=pkCriteria.and(new Criteria(SEQUENCE_NUMBERColumn, sequenceNumber, 0));
  
    return pkCriteria;
  
  }
  
  
  // Primary key columns of the table
  private static String[] pkColumns={ "PRINT_ID", "SEQUENCE_NUMBER"};
  
  //Returns the PK Columns
  public static String[] getPKColumnDetails(){
  
    // Hands out the shared static array itself, so a caller that changes it also changes what
    // isPrimaryKey accepts.
    return pkColumns;
  
  }
  
  //Returns true if all the passed fields are primary key columns
  public static boolean isPrimaryKey(String... keys){
    // The match is exact and case-sensitive. With no arguments the loop never runs and the result
    // is true. Example: ("PRINT_ID") gives true, and ("PRINT_ID","RELVAR_ID") gives false on the
    // second name.
    for(int i=0;i<keys.length;i++){
      if(!ArrayUtils.contains(pkColumns, keys[i])){
        return false;
      }
    }
    return true;
  
  }
  
  
  //Fields for each column in this table
  //Field For Column:PRINT_ID
  
  private Long printId;
  //Field For Column:SEQUENCE_NUMBER
  
  private Integer sequenceNumber;
  //Field For Column:RELVAR_ID
  
  private Long relvarId;
  //Field For Column:RELVAR_DATA
  
  private ByteArrayInputStream relvarData;
  
  /**
   * The Print_Log entity whose PRINT_ID matches this row. updateRelations sets it; it is not a
   * column, so get, equals, toString and serialization leave it out.
   */
  private Print_Log printIdBean;
  
  /**
   * Looks the column up by exact name. An unknown name returns null, just as a known column
   * holding null does, so callers cannot tell the two apart.
   */
  public Object get(String columnName){
  
    if("PRINT_ID".equals(columnName)){
    
      return getPrintId();
    
    } 
    if("SEQUENCE_NUMBER".equals(columnName)){
    
      return getSequenceNumber();
    
    } 
    if("RELVAR_ID".equals(columnName)){
    
      return getRelvarId();
    
    } 
    if("RELVAR_DATA".equals(columnName)){
    
      return getRelvarData();
    
    } 
    
    return null;
  
  }
  
  public void setPrintId(Long printId){
  
    this.printId=printId;
  
  }
  
  
  public Long getPrintId(){
  
    return printId;
  
  }
  
  public void setSequenceNumber(Integer sequenceNumber){
  
    this.sequenceNumber=sequenceNumber;
  
  }
  
  
  public Integer getSequenceNumber(){
  
    return sequenceNumber;
  
  }
  
  public void setRelvarId(Long relvarId){
  
    this.relvarId=relvarId;
  
  }
  
  
  public Long getRelvarId(){
  
    return relvarId;
  
  }
  
  public void setRelvarData(ByteArrayInputStream relvarData){
  
    this.relvarData = relvarData;
  
  }
  
  
  public ByteArrayInputStream getRelvarData(){
  
    return relvarData;
  
  }
  
  public void setPrintIdBean(Print_Log printIdBean){
  
    this.printIdBean=printIdBean;
  
  }
  public Print_Log getPrintIdBean(){
  
    return printIdBean;
  
  }
  
  /**
   * Combines the two equality predicates with allPredicate, so it matches only beans whose
   * PRINT_ID and SEQUENCE_NUMBER both equal the given values.
   */
  public static Predicate getPKPredicate(Long printId, Integer sequenceNumber) {
    Predicate predicate=PredicateUtils.allPredicate(new Predicate[]{
    printIdEqual(printId), sequenceNumberEqual(sequenceNumber)
    });
  
    return predicate;
  }
  
  /**
   * A null row is ignored. Otherwise every column is overwritten, so a column the Row lacks or
   * holds as null sets the field to null; each value must already have the field's Java type or
   * the cast throws ClassCastException.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException{
  
    if(row == null){
      return; 
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
  
    setPrintId((Long)row.get("PRINT_ID"));
  
    setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
  
    setRelvarId((Long)row.get("RELVAR_ID"));
  
    setRelvarData((ByteArrayInputStream)row.get("RELVAR_DATA"));
  
  }
  
  /**
   * EntityRow values are read by position in column order: 0 PRINT_ID, 1 SEQUENCE_NUMBER, 2
   * RELVAR_ID, 3 RELVAR_DATA.
   */
  public void update(EntityRow row) throws SQLException{
  
    if(row!=null){
      if(!row.getTableName().equals(getTableNameInDataBase())){
        throw new IllegalArgumentException("Table names do not match");
      }
      if(row.allColumnValuesPresent()){
        setPrintId((Long)row.get(0));
        setSequenceNumber((Integer)row.get(1));
        setRelvarId((Long)row.get(2));
        setRelvarData((ByteArrayInputStream)row.get(3));
    
      }
      else{
        // Partial row: only the columns present overwrite fields, and the rest keep their current
        // values.
        if(row.isColumnValuePresent(0)){
              setPrintId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1)){
              setSequenceNumber((Integer)row.get(1));
        }
        if(row.isColumnValuePresent(2)){
              setRelvarId((Long)row.get(2));
        }
        if(row.isColumnValuePresent(3)){
              setRelvarData((ByteArrayInputStream)row.get(3));
        }
      }
    }
  
  }
  
  
  
  /**
   * Needs parentDataSet set whenever printId is non-null. Checking
   * Print_Log.isPrimaryKey("PRINT_ID") picks a direct key lookup when PRINT_ID alone keys
   * Print_Log, and a predicate search otherwise.
   */
  public void updateRelations() {
  
    // Resolve the referenced Print_Log entity and link it to this bean
    Print_Log printLogRelvarsFkEntity=null;
    if(printId!=null){
      if(Print_Log.isPrimaryKey("PRINT_ID")){
        Print_Log.PrintLogEntityKey entityKey=new Print_Log.PrintLogEntityKey(printId);
        printLogRelvarsFkEntity=(Print_Log)parentDataSet.getEntity("Print_Log", entityKey);
      }else{
        BeanPredicate printLogRelvarsFkPredicate=Print_Log.printIdEqual(printId);
        printLogRelvarsFkEntity=(Print_Log)parentDataSet.getEntity(printLogRelvarsFkPredicate);
      }  
    }
    
    // When no Print_Log is found, printIdBean keeps whatever it held before and no relation index
    // entry is recorded.
    if(printLogRelvarsFkEntity!=null){
      setPrintIdBean(printLogRelvarsFkEntity);
    
      parentDataSet.updateRelationIndex(printLogRelvarsFkEntity, this, "PRINT_ID");
    
    }
  
}

  // Operation codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in
  public boolean evaluate(String columnName, Object value, int operation){
    
    // Ordering operations cast value to the column's type (Long here) and throw ClassCastException
    // on any other type. Operations 8 and 9 expect a Collection, as the In and NotIn factories
    // build.
    if("PRINT_ID".equals(columnName)){
      switch(operation){
        case 0:
          return BeanPredicateUtil.equal(getPrintId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getPrintId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getPrintId(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getPrintId(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getPrintId(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getPrintId(), (Long)value);
        case 8:
          return BeanPredicateUtil.in(getPrintId(), (Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getPrintId(), (Collection)value);
      }
    }
    else if("SEQUENCE_NUMBER".equals(columnName)){
      switch(operation){
        case 0:
          return BeanPredicateUtil.equal(getSequenceNumber(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getSequenceNumber(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(), (Integer)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getSequenceNumber(), (Integer)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(), (Integer)value);
        case 7:
          return BeanPredicateUtil.lessThan(getSequenceNumber(), (Integer)value);
        case 8:
          return BeanPredicateUtil.in(getSequenceNumber(), (Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getSequenceNumber(), (Collection)value);
      }
    }
    else if("RELVAR_ID".equals(columnName)){
      switch(operation){
        case 0:
          return BeanPredicateUtil.equal(getRelvarId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getRelvarId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getRelvarId(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getRelvarId(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getRelvarId(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getRelvarId(), (Long)value);
        case 8:
          return BeanPredicateUtil.in(getRelvarId(), (Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getRelvarId(), (Collection)value);
      }
    }
    else if("RELVAR_DATA".equals(columnName)){
      // RELVAR_DATA supports only equality and membership. Codes 4 to 7, codes 2 and 3, and
      // unknown column names all fall through to false.
      switch(operation){
        case 0:
          return BeanPredicateUtil.equal(getRelvarData(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getRelvarData(), value);
        case 8:
          return BeanPredicateUtil.in(getRelvarData(), (Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getRelvarData(), (Collection)value);
      }
    }
    
    
    
    return false;
  }
  
  /**
   * Identity uses only PRINT_ID and SEQUENCE_NUMBER, with null equal to null; two beans with
   * different RELVAR_ID or RELVAR_DATA are still equal. This matches hashCode, which reads the
   * same two fields.
   */
  public boolean equals(Object object){
    if(object==null){
      return false;
    }
    if(this==object){
      return true;
    }
    if(!(object instanceof Print_Log_RelVars)){
      return false;
    }
    Print_Log_RelVars passedPrint_Log_RelVars=(Print_Log_RelVars)object;
  
    boolean isPassedPrintIdNull=passedPrint_Log_RelVars.getPrintId()==null;
    boolean isThisPrintIdNull=printId==null;
    if(!isPassedPrintIdNull && !isThisPrintIdNull){
      if(!passedPrint_Log_RelVars.getPrintId().equals(printId))return false;
    }else if(isPassedPrintIdNull != isThisPrintIdNull){
            return false;
    }
    boolean isPassedSequenceNumberNull=passedPrint_Log_RelVars.getSequenceNumber()==null;
    boolean isThisSequenceNumberNull=sequenceNumber==null;
    if(!isPassedSequenceNumberNull && !isThisSequenceNumberNull){
      if(!passedPrint_Log_RelVars.getSequenceNumber().equals(sequenceNumber))return false;
    }else if(isPassedSequenceNumberNull != isThisSequenceNumberNull){
            return false;
    }
    return true;
  }
  
  /**
   * The sum starts from the -1 sentinel: printId 10 and sequenceNumber 3 give 12, and both null
   * leave -1, which is worked out again on each call. The setters leave the cached value alone, so
   * it reflects the key fields as they were on the first call.
   */
  public int hashCode(){
      // If the hashcode has not been calculated, calculate it
      if(hashCode==-1){
        if(printId!=null){
          hashCode+=printId.hashCode();
        }
        if(sequenceNumber!=null){
          hashCode+=sequenceNumber.hashCode();
        }
      }
      // If the hascode has already been calculated, return the value
      return hashCode;
     
  }
  
  
  /**
   * Produces "Print_Log_RelVars={PRINT_ID=..,SEQUENCE_NUMBER=..,RELVAR_ID=..,RELVAR_DATA=..}".
   * RELVAR_DATA shows the stream object's default toString, not its bytes.
   */
  public String toString(){
    String equal="=";
    String comma=",";
    StringBuilder sb=new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
  
    sb.append("PRINT_ID");
    sb.append(equal);
    sb.append(getPrintId());
  
    sb.append(comma);
  
    sb.append("SEQUENCE_NUMBER");
    sb.append(equal);
    sb.append(getSequenceNumber());
  
    sb.append(comma);
  
    sb.append("RELVAR_ID");
    sb.append(equal);
    sb.append(getRelvarId());
  
    sb.append(comma);
  
    sb.append("RELVAR_DATA");
    sb.append(equal);
    sb.append(getRelvarData());
  
    sb.append("}");
    return sb.toString();     
  }
  
  // Each field is preceded by a marker byte: 'p' when null, 's' when a value follows
  public void writeExternal(ObjectOutput out)
  throws IOException {
  
    // Long and Integer fields are written as primitives after their marker, so readExternal must
    // read them back in this same order with matching types.
    if(printId == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeLong(printId);
    }
  
  
    if(sequenceNumber == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeInt(sequenceNumber);
    }
  
  
    if(relvarId == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeLong(relvarId);
    }
  
  
    if(relvarData == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      ByteArrayInputStream relvarDataBais=(ByteArrayInputStream)relvarData;
      // available() counts only the bytes from the current position onward. If a 10-byte stream
      // has had 4 read, 6 bytes are written and the first 4 are not.
      byte relvarDataBytes[]=new byte[relvarDataBais.available()];
      // Copy the remaining bytes and restore the stream position
      relvarDataBais.mark(0);
      // For a ByteArrayInputStream one read returns all available bytes; reset() then moves back
      // to the mark, so the stream is left where the caller had it.
      relvarDataBais.read(relvarDataBytes, 0, relvarDataBytes.length);
      relvarDataBais.reset();
      out.writeObject(relvarDataBytes);
    }
  
  }
  
  /**
   * Reads the fields in the order writeExternal wrote them. Any marker other than 'p' is taken as
   * "value follows", and a field marked 'p' keeps its current value. parentDataSet and printIdBean
   * are not restored, so setParentDataSet must come before updateRelations.
   */
  public void readExternal(ObjectInput in)
  throws IOException, ClassNotFoundException {
  
    byte present;
  
    present = in.readByte();    
    if(present != 'p'){
      printId = in.readLong();
    }
  
    present = in.readByte();    
    if(present != 'p'){
      sequenceNumber = in.readInt();
    }
  
    present = in.readByte();    
    if(present != 'p'){
      relvarId = in.readLong();
    }
  
    present = in.readByte();    
    if(present != 'p'){
      // The bytes come back as a fresh stream positioned at 0, holding only the bytes that were
      // after the position at write time.
      byte relvarDataBytes[]=(byte[])in.readObject();
      relvarData = new ByteArrayInputStream(relvarDataBytes);
    }
  
  }
  
  
  
  
  /**
   * Each factory builds a BeanPredicate on one column with the operation code that evaluate
   * switches on: 0 equal, 1 not equal, 4 to 7 for ordering, 8 in, 9 not in.
   */
  public static BeanPredicate printIdEqual(Long printId){
    return new BeanPredicate("Print_Log_RelVars", "PRINT_ID", printId, 0 );
  
  }
  
  
  public static BeanPredicate printIdGreaterThanOrEqual(Long printId){
    return new BeanPredicate("Print_Log_RelVars", "PRINT_ID", printId, 4 );
  
  }
  
  
  public static BeanPredicate printIdGreaterThan(Long printId){
    return new BeanPredicate("Print_Log_RelVars", "PRINT_ID", printId, 5 );
  
  }
  
  
  /**
   * The list is passed as the value and becomes the Collection that evaluate casts for code 8.
   */
  public static BeanPredicate printIdIn(java.util.List<java.lang.Long> printId){
    return new BeanPredicate("Print_Log_RelVars", "PRINT_ID", printId, 8 );
  
  }
  
  
  public static BeanPredicate printIdLessThanOrEqual(Long printId){
    return new BeanPredicate("Print_Log_RelVars", "PRINT_ID", printId, 6 );
  
  }
  
  
  public static BeanPredicate printIdLessThan(Long printId){
    return new BeanPredicate("Print_Log_RelVars", "PRINT_ID", printId, 7 );
  
  }
  
  
  public static BeanPredicate printIdNotEqual(Long printId){
    return new BeanPredicate("Print_Log_RelVars", "PRINT_ID", printId, 1 );
  
  }
  
  
  public static BeanPredicate printIdNotIn(java.util.List<java.lang.Long> printId){
    return new BeanPredicate("Print_Log_RelVars", "PRINT_ID", printId, 9 );
  
  }
  
  
  public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber){
    return new BeanPredicate("Print_Log_RelVars", "SEQUENCE_NUMBER", sequenceNumber, 0 );
  
  }
  
  
  public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber){
    return new BeanPredicate("Print_Log_RelVars", "SEQUENCE_NUMBER", sequenceNumber, 4 );
  
  }
  
  
  public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber){
    return new BeanPredicate("Print_Log_RelVars", "SEQUENCE_NUMBER", sequenceNumber, 5 );
  
  }
  
  
  public static BeanPredicate sequenceNumberIn(java.util.List<java.lang.Integer> sequenceNumber){
    return new BeanPredicate("Print_Log_RelVars", "SEQUENCE_NUMBER", sequenceNumber, 8 );
  
  }
  
  
  public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber){
    return new BeanPredicate("Print_Log_RelVars", "SEQUENCE_NUMBER", sequenceNumber, 6 );
  
  }
  
  
  public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber){
    return new BeanPredicate("Print_Log_RelVars", "SEQUENCE_NUMBER", sequenceNumber, 7 );
  
  }
  
  
  public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber){
    return new BeanPredicate("Print_Log_RelVars", "SEQUENCE_NUMBER", sequenceNumber, 1 );
  
  }
  
  
  public static BeanPredicate sequenceNumberNotIn(java.util.List<java.lang.Integer> sequenceNumber){
    return new BeanPredicate("Print_Log_RelVars", "SEQUENCE_NUMBER", sequenceNumber, 9 );
  
  }
  
  
  public static BeanPredicate relvarIdEqual(Long relvarId){
    return new BeanPredicate("Print_Log_RelVars", "RELVAR_ID", relvarId, 0 );
  
  }
  
  
  public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId){
    return new BeanPredicate("Print_Log_RelVars", "RELVAR_ID", relvarId, 4 );
  
  }
  
  
  public static BeanPredicate relvarIdGreaterThan(Long relvarId){
    return new BeanPredicate("Print_Log_RelVars", "RELVAR_ID", relvarId, 5 );
  
  }
  
  
  public static BeanPredicate relvarIdIn(java.util.List<java.lang.Long> relvarId){
    return new BeanPredicate("Print_Log_RelVars", "RELVAR_ID", relvarId, 8 );
  
  }
  
  
  public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId){
    return new BeanPredicate("Print_Log_RelVars", "RELVAR_ID", relvarId, 6 );
  
  }
  
  
  public static BeanPredicate relvarIdLessThan(Long relvarId){
    return new BeanPredicate("Print_Log_RelVars", "RELVAR_ID", relvarId, 7 );
  
  }
  
  
  public static BeanPredicate relvarIdNotEqual(Long relvarId){
    return new BeanPredicate("Print_Log_RelVars", "RELVAR_ID", relvarId, 1 );
  
  }
  
  
  public static BeanPredicate relvarIdNotIn(java.util.List<java.lang.Long> relvarId){
    return new BeanPredicate("Print_Log_RelVars", "RELVAR_ID", relvarId, 9 );
  
  }
  
  
  /**
   * RELVAR_DATA has only equality and membership factories, matching the four codes evaluate
   * handles for that column.
   */
  public static BeanPredicate relvarDataEqual(ByteArrayInputStream relvarData){
    return new BeanPredicate("Print_Log_RelVars", "RELVAR_DATA", relvarData, 0 );
  
  }
  
  
  public static BeanPredicate relvarDataIn(java.util.List<java.io.ByteArrayInputStream> relvarData){
    return new BeanPredicate("Print_Log_RelVars", "RELVAR_DATA", relvarData, 8 );
  
  }
  
  
  public static BeanPredicate relvarDataNotEqual(ByteArrayInputStream relvarData){
    return new BeanPredicate("Print_Log_RelVars", "RELVAR_DATA", relvarData, 1 );
  
  }
  
  
  public static BeanPredicate relvarDataNotIn(java.util.List<java.io.ByteArrayInputStream> relvarData){
    return new BeanPredicate("Print_Log_RelVars", "RELVAR_DATA", relvarData, 9 );
  
  }
  
  /**
   * Joins Print_Log as source to Print_Log_RelVars as target on PRINT_ID, with the join type
   * passed through as given.
   */
  public static com.adventnet.ds.query.Join getPrintIdJoin(int joinType){
    String[] sourceColumns={"PRINT_ID"};
    String[] targetColumns={"PRINT_ID"};
    Join join=new Join("Print_Log", "Print_Log_RelVars",
    sourceColumns, targetColumns, joinType);
    return join;
  }
  
  /**
   * Swaps the table order and also passes the column arrays swapped; both hold only "PRINT_ID", so
   * the join condition stays the same.
   */
  public static com.adventnet.ds.query.Join getReversedPrintIdJoin(int joinType){
    String[] sourceColumns={"PRINT_ID"};
    String[] targetColumns={"PRINT_ID"};
    Join join=new Join("Print_Log_RelVars", "Print_Log",
    targetColumns, sourceColumns, joinType);
    return join;
  }
  
  public static com.adventnet.ds.query.Join getPrintIdJoin(int joinType, String sourceTableAlias,
  String targetTableAlias){
    String[] sourceColumns={"PRINT_ID"};
    String[] targetColumns={"PRINT_ID"};
    Table sourceTable=null; 
    Table targetTable=null; 
    // A null or empty alias gives a table without an alias, so callers can alias just one side.
    if(sourceTableAlias==null || sourceTableAlias.isEmpty()){
        sourceTable=new Table("Print_Log");
    }
    else{
        sourceTable=new Table("Print_Log", sourceTableAlias);
    }
    if(targetTableAlias==null || targetTableAlias.isEmpty()){
        targetTable=new Table("Print_Log_RelVars");
    }
    else{
        targetTable=new Table("Print_Log_RelVars", targetTableAlias);
    }
    Join join=new Join(sourceTable, targetTable,
    sourceColumns, targetColumns, joinType);
    return join;
  }
  
  public static com.adventnet.ds.query.Join getReversedPrintIdJoin(int joinType, String sourceTableAlias,
  String targetTableAlias){
    String[] sourceColumns={"PRINT_ID"};
    String[] targetColumns={"PRINT_ID"};
    Table sourceTable=null; 
    Table targetTable=null; 
    // Same alias rule as the forward join, with Print_Log_RelVars as the source table here.
    if(sourceTableAlias==null || sourceTableAlias.isEmpty()){
        sourceTable=new Table("Print_Log_RelVars");
    }
    else{
        sourceTable=new Table("Print_Log_RelVars", sourceTableAlias);
    }
    if(targetTableAlias==null || targetTableAlias.isEmpty()){
        targetTable=new Table("Print_Log");
    }
    else{
        targetTable=new Table("Print_Log", targetTableAlias);
    }
    Join join=new Join(sourceTable, targetTable,
    targetColumns, sourceColumns, joinType);
    return join;}
  }
