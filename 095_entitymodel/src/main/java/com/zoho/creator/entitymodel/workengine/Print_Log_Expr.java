/*
 * Maps one row of the Print_Log_Expr table onto a bean that lives inside an EntityDataSet: a
 * composite key of print id and sequence number, plus an expression id and a byte stream of
 * expression data. Rows enter through update(Row) or update(EntityRow), and updateRelations then
 * uses the shared parentDataSet to link the bean to its Print_Log parent. writeExternal and
 * readExternal carry the four column values through Java serialization in one fixed order. Static
 * factories build BeanPredicate filters and PRINT_ID joins, while evaluate applies the same
 * operators to this bean in memory.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public  class Print_Log_Expr implements Entity,Externalizable
{
  /**
   * Because the class is Externalizable, this id must match on both sides of serialization or
   * reading the stream fails with InvalidClassException.
   */
  static final long serialVersionUID = 1907898766L;

  /**
   * -1 marks the hash as not yet computed; hashCode() adds the key hashes onto this starting value
   * and caches the sum here.
   */
  private int hashCode = -1;

  public Print_Log_Expr()
  {
    // Externalizable requires a public no-argument constructor; readExternal fills the fields
    // afterwards, and the hash cache restarts at -1 because it is never serialized.
    this.hashCode = -1;
  }

  public Print_Log_Expr(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Copies the four column values but leaves printIdBean null. The expressionData stream is the
   * same object as in the source, so reading it through either bean moves the position for both.
   */
  public Print_Log_Expr(EntityDataSet parentDataSet, Print_Log_Expr Print_Log_Expr)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.printId = Print_Log_Expr.getPrintId();
    this.sequenceNumber = Print_Log_Expr.getSequenceNumber();
    this.expressionId = Print_Log_Expr.getExpressionId();
    this.expressionData = Print_Log_Expr.getExpressionData();
  }

  /**
   * Value-based key over the two primary-key columns; equal keys give equal hashes, so it can
   * serve as a lookup key in the data set.
   */
  public static class PrintLogExprEntityKey implements EntityKey
  {
    private final long printId;
    private final int sequenceNumber;
    private final int hashcode;
    /**
     * Expects exactly a Long then an Integer, in pkColumns order; a wrong type throws
     * ClassCastException, and a null element throws NullPointerException when it is unboxed into
     * the primitive field.
     */
    protected PrintLogExprEntityKey (Object... pkColArray)
    {
      if ( pkColArray.length != 2 )
      {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.printId = (Long) pkColArray[0] ;
      this.sequenceNumber = (Integer) pkColArray[1] ;
      // Uses the same formula as the entity's hashCode: printId 10 and sequenceNumber 3 give -1 +
      // 10 + 3 = 12, so a key and an entity with the same key values hash alike.
      int hashValue = -1;
      hashValue += Long.hashCode(this.printId);
      hashValue += Integer.hashCode(this.sequenceNumber);
      this.hashcode = hashValue;
    }
    public PrintLogExprEntityKey (long printId, int sequenceNumber)
    {
      this.printId = printId;
      this.sequenceNumber = sequenceNumber;
      int hashValue = -1;
      hashValue += Long.hashCode(this.printId);
      hashValue += Integer.hashCode(this.sequenceNumber);
      this.hashcode = hashValue;
    }
    /**
     * Compares the primitive key fields by value; any other type, including the entity itself, is
     * never equal to a key.
     */
    public boolean equals (Object object)
    {
      if ( object == null )
      {
        return false;
      }
      if ( this == object )
      {
        return true;
      }
      if( ! ( object instanceof PrintLogExprEntityKey ) )
      {
        return false;
      }
      PrintLogExprEntityKey passedEntityKey = (PrintLogExprEntityKey)object;

      if ( this.printId != passedEntityKey.printId )
      {
        return false;
      }
      if ( this.sequenceNumber != passedEntityKey.sequenceNumber )
      {
        return false;
      }
      return true;
    }
    public int hashCode()
    {
      return this.hashcode;
    }

    /**
     * Renders as "[printId,sequenceNumber]", for example "[10,3]".
     */
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace.toCharArray()).append(this.printId).append(comma.toCharArray()).append(this.sequenceNumber).append(rightBrace.toCharArray());
      return sb.toString();
    }
  }

  /**
   * Delegates to the copy constructor, so the copy belongs to the given data set and has no parent
   * bean until updateRelations runs there.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Print_Log_Expr(parentDataSet,this);
  }

  public String getTableNameInDataBase()
  {
    return "Print_Log_Expr";
  }

  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Goes through the varargs constructor, so a bean whose printId or sequenceNumber is still null
   * throws NullPointerException here.
   */
  public EntityKey getPrimaryKey()
  {
    Object[] pkValues = { this.printId , this.sequenceNumber };
    return new PrintLogExprEntityKey (pkValues);
  }

  /**
   * Builds a Row that holds only the two key columns, enough to identify the record without
   * carrying its other values.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("Print_Log_Expr");
    row.set("PRINT_ID",this.printId);
    row.set("SEQUENCE_NUMBER",this.sequenceNumber);
    return row;
  }

  /**
   * Yields PRINT_ID = printId AND SEQUENCE_NUMBER = sequenceNumber, the criteria that select
   * exactly this record.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria primaryKeyCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column PRINT_IDColumn = new Column("Print_Log_Expr", "PRINT_ID");
    primaryKeyCriteria = new Criteria(PRINT_IDColumn,this.printId,QueryConstants.EQUAL );
    Column SEQUENCE_NUMBERColumn = new Column("Print_Log_Expr", "SEQUENCE_NUMBER");
    primaryKeyCriteria = primaryKeyCriteria.and(new Criteria(SEQUENCE_NUMBERColumn,this.sequenceNumber,QueryConstants.EQUAL ));
    return primaryKeyCriteria;
  }

  private EntityDataSet parentDataSet;
  /**
   * Key column names in the same order that getPrimaryKey and PrintLogExprEntityKey expect their
   * values.
   */
  private static String[] pkColumns = new String[] { "PRINT_ID" , "SEQUENCE_NUMBER" };
  private Long printId;
  private Integer sequenceNumber;
  private Long expressionId;
  private ByteArrayInputStream expressionData;
  /**
   * Parent Print_Log bean resolved by updateRelations; it is not serialized, copied or compared.
   */
  private Print_Log printIdBean;

  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * Returns true when every given name is a key column, so a subset such as ("PRINT_ID") passes,
   * ("PRINT_ID","EXPRESSION_ID") fails, and an empty call returns true.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    String[] pks = pkColumns;
    for (int i = 0; i < keys.length; i++)
    {
      if (!ArrayUtils.contains(pks, keys[i]))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * An unknown column name returns null, the same result as a known column whose value is null.
   */
  public Object get(String columnName)
  {
    if ( "PRINT_ID".equals(columnName) )
    {
      return getPrintId();
    }
    if ( "SEQUENCE_NUMBER".equals(columnName) )
    {
      return getSequenceNumber();
    }
    if ( "EXPRESSION_ID".equals(columnName) )
    {
      return getExpressionId();
    }
    if ( "EXPRESSION_DATA".equals(columnName) )
    {
      return getExpressionData();
    }
    return null;
  }

  public void setPrintId( Long printId ){
    this.printId = printId;
  }

  public Long getPrintId(){
    return this.printId;
  }

  public void setSequenceNumber( Integer sequenceNumber ){
    this.sequenceNumber = sequenceNumber;
  }

  public Integer getSequenceNumber(){
    return this.sequenceNumber;
  }

  public void setExpressionId( Long expressionId ){
    this.expressionId = expressionId;
  }

  public Long getExpressionId(){
    return this.expressionId;
  }

  public void setExpressionData( ByteArrayInputStream expressionData ){
    this.expressionData = expressionData;
  }

  public ByteArrayInputStream getExpressionData(){
    return this.expressionData;
  }

  public void setPrintIdBean( Print_Log printIdBean ){
    this.printIdBean = printIdBean;
  }

  public Print_Log getPrintIdBean(){
    return this.printIdBean;
  }

  /**
   * allPredicate holds only when both the print id and the sequence number predicates hold.
   */
  public static Predicate getPKPredicate(Long printId, Integer sequenceNumber)
  {
    return PredicateUtils.allPredicate(new Predicate[]{printIdEqual(printId), sequenceNumberEqual(sequenceNumber)});
  }

  /**
   * A null row is ignored. All four columns are then overwritten from the row, and a value of
   * another Java type throws ClassCastException.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    if (row == null)
    {
      return;
    }

    // Guards against loading a row from another table into this bean.
    if ( ! row.getOriginalTableName().equals(getTableNameInDataBase()) )
    {
      throw new IllegalArgumentException( "Tablenames do not match" );
    }

    this.setPrintId((Long)row.get("PRINT_ID"));
    this.setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
    this.setExpressionId((Long)row.get("EXPRESSION_ID"));
    this.setExpressionData((ByteArrayInputStream)row.get("EXPRESSION_DATA"));
  }

  /**
   * Positions 0 to 3 follow the column order PRINT_ID, SEQUENCE_NUMBER, EXPRESSION_ID,
   * EXPRESSION_DATA.
   */
  public void update(EntityRow row) throws SQLException
  {
    if (row == null)
    {
      return;
    }
    if ( ! row.getTableName().equals(getTableNameInDataBase()) )
    {
      throw new IllegalArgumentException( "Table names do not match" );
    }

    if (row.allColumnValuesPresent())
    {
        this.setPrintId((Long)row.get(0));
        this.setSequenceNumber((Integer)row.get(1));
        this.setExpressionId((Long)row.get(2));
        this.setExpressionData((ByteArrayInputStream)row.get(3));
    }
    else
    {
        // With a partial row, only the columns present are overwritten and the rest keep their
        // current values, so several partial rows can be merged into one bean.
        if (row.isColumnValuePresent(0))
        {
            this.setPrintId((Long)row.get(0));
        }
        if (row.isColumnValuePresent(1))
        {
            this.setSequenceNumber((Integer)row.get(1));
        }
        if (row.isColumnValuePresent(2))
        {
            this.setExpressionId((Long)row.get(2));
        }
        if (row.isColumnValuePresent(3))
        {
            this.setExpressionData((ByteArrayInputStream)row.get(3));
        }
    }
  }

  /**
   * Needs parentDataSet to be set whenever printId is non-null. When printId is null, or no parent
   * is found, printIdBean and the relation index are left as they were.
   */
  public void updateRelations()
  {
    Print_Log workengineLogExprFkEntity = null;
    if ( this.printId != null)
    {
      // Uses a direct key lookup when PRINT_ID is Print_Log's primary key, and otherwise falls
      // back to matching by predicate.
      if (Print_Log.isPrimaryKey("PRINT_ID"))
      {
        Print_Log.PrintLogEntityKey key = new Print_Log.PrintLogEntityKey ( this.printId );
        workengineLogExprFkEntity = (Print_Log)this.parentDataSet.getEntity("Print_Log", key);
      }
      else
      {
        BeanPredicate workengineLogExprFkPredicate =Print_Log.printIdEqual(this.printId);
        workengineLogExprFkEntity = (Print_Log)this.parentDataSet.getEntity(workengineLogExprFkPredicate);
      }
    }
    if(workengineLogExprFkEntity != null)
    {
      this.setPrintIdBean( workengineLogExprFkEntity );
      // Records the link under the column name so the data set can find this child from the
      // parent.
      this.parentDataSet.updateRelationIndex(workengineLogExprFkEntity, this, "PRINT_ID");
    }
  }

  /**
   * Tests one column against a value in memory with the same operator codes the predicate
   * factories use. An unknown column, or an operator without a case, returns false. Range
   * operators cast the value, so a value of the wrong type throws ClassCastException.
   */
  public boolean evaluate( String columnName, Object value, int operator)
  {
    if ("PRINT_ID".equals(columnName))
    {
      switch ( operator )
      {
        case QueryConstants.EQUAL :
          return BeanPredicateUtil.equal(getPrintId(), value);

        case QueryConstants.NOT_EQUAL :
          return BeanPredicateUtil.notEqual(getPrintId(), value);

        case QueryConstants.GREATER_EQUAL :
          return BeanPredicateUtil.greaterThanOrEqual(getPrintId() , (Long)value);

        case QueryConstants.GREATER_THAN :
          return BeanPredicateUtil.greaterThan(getPrintId() , (Long)value);

        case QueryConstants.LESS_EQUAL :
          return BeanPredicateUtil.lessThanOrEqual(getPrintId() , (Long)value);

        case QueryConstants.LESS_THAN :
          return BeanPredicateUtil.lessThan(getPrintId() , (Long)value);

        case QueryConstants.IN :
          return BeanPredicateUtil.in(getPrintId() , ( Collection )value );

        case QueryConstants.NOT_IN :
          return BeanPredicateUtil.notIn(getPrintId() , ( Collection )value );

      }

    }
    else if ("SEQUENCE_NUMBER".equals(columnName))
    {
      switch ( operator )
      {
        case QueryConstants.EQUAL :
          return BeanPredicateUtil.equal(getSequenceNumber(), value);

        case QueryConstants.NOT_EQUAL :
          return BeanPredicateUtil.notEqual(getSequenceNumber(), value);

        case QueryConstants.GREATER_EQUAL :
          return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber() , (Integer)value);

        case QueryConstants.GREATER_THAN :
          return BeanPredicateUtil.greaterThan(getSequenceNumber() , (Integer)value);

        case QueryConstants.LESS_EQUAL :
          return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber() , (Integer)value);

        case QueryConstants.LESS_THAN :
          return BeanPredicateUtil.lessThan(getSequenceNumber() , (Integer)value);

        case QueryConstants.IN :
          return BeanPredicateUtil.in(getSequenceNumber() , ( Collection )value );

        case QueryConstants.NOT_IN :
          return BeanPredicateUtil.notIn(getSequenceNumber() , ( Collection )value );

      }

    }
    else if ("EXPRESSION_ID".equals(columnName))
    {
      switch ( operator )
      {
        case QueryConstants.EQUAL :
          return BeanPredicateUtil.equal(getExpressionId(), value);

        case QueryConstants.NOT_EQUAL :
          return BeanPredicateUtil.notEqual(getExpressionId(), value);

        case QueryConstants.GREATER_EQUAL :
          return BeanPredicateUtil.greaterThanOrEqual(getExpressionId() , (Long)value);

        case QueryConstants.GREATER_THAN :
          return BeanPredicateUtil.greaterThan(getExpressionId() , (Long)value);

        case QueryConstants.LESS_EQUAL :
          return BeanPredicateUtil.lessThanOrEqual(getExpressionId() , (Long)value);

        case QueryConstants.LESS_THAN :
          return BeanPredicateUtil.lessThan(getExpressionId() , (Long)value);

        case QueryConstants.IN :
          return BeanPredicateUtil.in(getExpressionId() , ( Collection )value );

        case QueryConstants.NOT_IN :
          return BeanPredicateUtil.notIn(getExpressionId() , ( Collection )value );

      }

    }
    else if ("EXPRESSION_DATA".equals(columnName))
    {
      // The byte stream supports only equality and membership; a range operator on it falls
      // through to false.
      switch ( operator )
      {
        case QueryConstants.EQUAL :
          return BeanPredicateUtil.equal(getExpressionData(), value);

        case QueryConstants.NOT_EQUAL :
          return BeanPredicateUtil.notEqual(getExpressionData(), value);

        case QueryConstants.IN :
          return BeanPredicateUtil.in(getExpressionData() , ( Collection )value );

        case QueryConstants.NOT_IN :
          return BeanPredicateUtil.notIn(getExpressionData() , ( Collection )value );

      }

    }
    return false;

  }

  /**
   * Only the two key columns count, and nulls are allowed: two beans with a null printId and equal
   * sequence numbers are equal, while a null value never equals a non-null one.
   */
  public boolean equals ( Object object )
  {

    if ( object == null )
    {
      return false;
    }
    if ( this == object )
    {
      return true;
    }
    if( ! ( object instanceof Print_Log_Expr ))
    {
      return false;
    }
    Print_Log_Expr passedPrint_Log_Expr = (Print_Log_Expr)object;

    boolean isPassedPrintIdNull = ( passedPrint_Log_Expr.getPrintId() == null );
    boolean isThisPrintIdNull = ( this.printId == null );

    if ( !( isPassedPrintIdNull || isThisPrintIdNull ) )
    {
      if ( ! ( passedPrint_Log_Expr.getPrintId().equals(this.printId) ) )
      {
        return false;
      }
    }
    else if( ! ( isPassedPrintIdNull == isThisPrintIdNull ) )
    {
      return false;
    }
    boolean isPassedSequenceNumberNull = ( passedPrint_Log_Expr.getSequenceNumber() == null );
    boolean isThisSequenceNumberNull = ( this.sequenceNumber == null );

    if ( !( isPassedSequenceNumberNull || isThisSequenceNumberNull ) )
    {
      if ( ! ( passedPrint_Log_Expr.getSequenceNumber().equals(this.sequenceNumber) ) )
      {
        return false;
      }
    }
    else if( ! ( isPassedSequenceNumberNull == isThisSequenceNumberNull ) )
    {
      return false;
    }
    return true;
  }

  /**
   * Computed once and then cached. Changing printId or sequenceNumber afterwards leaves a stale
   * hash, so a bean stored in a hashed collection must not have its key changed. If both keys are
   * null, the value stays -1 and the empty computation repeats on each call.
   */
  public int hashCode()
  {

    if ( this.hashCode == -1 )
    {
      if ( this.printId != null)
      {
        this.hashCode += this.printId.hashCode();
      }
      if ( this.sequenceNumber != null)
      {
        this.hashCode += this.sequenceNumber.hashCode();
      }
    }
    return this.hashCode;
  }

  /**
   * Produces, for example,
   * "Print_Log_Expr={PRINT_ID=10,SEQUENCE_NUMBER=3,EXPRESSION_ID=7,EXPRESSION_DATA=...}", where
   * the stream prints with its default object text.
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    String equal = "=";
    String comma = ",";
    sb.append(getTableNameInDataBase()).append(equal.toCharArray()).append("{");

    sb.append("PRINT_ID").append(equal.toCharArray()).append(getPrintId()).append(comma.toCharArray());

    sb.append("SEQUENCE_NUMBER").append(equal.toCharArray()).append(getSequenceNumber()).append(comma.toCharArray());

    sb.append("EXPRESSION_ID").append(equal.toCharArray()).append(getExpressionId()).append(comma.toCharArray());

    sb.append("EXPRESSION_DATA").append(equal.toCharArray()).append(getExpressionData());

    sb.append("}");

    return sb.toString();

  }

  /**
   * Each field is written as a marker byte, 'p' for null or 's' for present, followed by its value
   * when present. readExternal reads them back in exactly this order, so the two methods must
   * change together.
   */
  public void writeExternal( ObjectOutput out ) throws IOException
  {
    if( this.printId == null )
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong( (long)this.printId );

    }
    if( this.sequenceNumber == null )
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeInt( (int)this.sequenceNumber );

    }
    if( this.expressionId == null )
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong( (long)this.expressionId );

    }
    if( this.expressionData == null )
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      // available() counts only the bytes after the stream's current position, so bytes already
      // read before serialization are not written.
      int expressionDataLength = this.expressionData.available();
      byte[] expressionDataBytes = new byte[expressionDataLength];
      // copy the remaining bytes without consuming the stream
      this.expressionData.mark(expressionDataLength);
      this.expressionData.read(expressionDataBytes, 0, expressionDataLength);
      this.expressionData.reset();
      // The bytes are written as one serialized array object, so readExternal must use readObject
      // for this field rather than reading raw bytes.
      out.writeObject(expressionDataBytes);
    }
  }

  /**
   * Any marker other than 'p' is taken as a present value. A 'p' leaves the field untouched, which
   * is null on a freshly constructed instance. parentDataSet and printIdBean are not restored and
   * need to be set afterwards.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    if(in.readByte() == 'p')
    {
      //null
    }
    else
    {
      this.printId = (Long)in.readLong();
    }
    if(in.readByte() == 'p')
    {
      //null
    }
    else
    {
      this.sequenceNumber = (Integer)in.readInt();
    }
    if(in.readByte() == 'p')
    {
      //null
    }
    else
    {
      this.expressionId = (Long)in.readLong();
    }
    if(in.readByte() == 'p')
    {
      //null
    }
    else
    {
      byte[] expressionDataValue = (byte[])in.readObject();
      // The new stream starts at position zero over only the bytes that remained when the bean was
      // written.
      this.expressionData = ( new ByteArrayInputStream(expressionDataValue) );
    }
  }

  /**
   * Each factory below pairs this table and one column with a value and an operator code that
   * match a case in evaluate.
   */
  public static BeanPredicate printIdEqual(Long printId)
  {
    return new BeanPredicate("Print_Log_Expr","PRINT_ID",printId,QueryConstants.EQUAL);
  }

  public static BeanPredicate printIdGreaterThanOrEqual(Long printId)
  {
    return new BeanPredicate("Print_Log_Expr","PRINT_ID",printId,QueryConstants.GREATER_EQUAL);
  }

  public static BeanPredicate printIdGreaterThan(Long printId)
  {
    return new BeanPredicate("Print_Log_Expr","PRINT_ID",printId,QueryConstants.GREATER_THAN);
  }

  /**
   * The In and NotIn factories take a List as the value, matching the Collection cast in evaluate.
   */
  public static BeanPredicate printIdIn(List<Long> printId)
  {
    return new BeanPredicate("Print_Log_Expr","PRINT_ID",printId,QueryConstants.IN);
  }

  public static BeanPredicate printIdLessThanOrEqual(Long printId)
  {
    return new BeanPredicate("Print_Log_Expr","PRINT_ID",printId,QueryConstants.LESS_EQUAL);
  }

  public static BeanPredicate printIdLessThan(Long printId)
  {
    return new BeanPredicate("Print_Log_Expr","PRINT_ID",printId,QueryConstants.LESS_THAN);
  }

  public static BeanPredicate printIdNotEqual(Long printId)
  {
    return new BeanPredicate("Print_Log_Expr","PRINT_ID",printId,QueryConstants.NOT_EQUAL);
  }

  public static BeanPredicate printIdNotIn(List<Long> printId)
  {
    return new BeanPredicate("Print_Log_Expr","PRINT_ID",printId,QueryConstants.NOT_IN);
  }

  public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
  {
    return new BeanPredicate("Print_Log_Expr","SEQUENCE_NUMBER",sequenceNumber,QueryConstants.EQUAL);
  }

  public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
  {
    return new BeanPredicate("Print_Log_Expr","SEQUENCE_NUMBER",sequenceNumber,QueryConstants.GREATER_EQUAL);
  }

  public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
  {
    return new BeanPredicate("Print_Log_Expr","SEQUENCE_NUMBER",sequenceNumber,QueryConstants.GREATER_THAN);
  }

  public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
  {
    return new BeanPredicate("Print_Log_Expr","SEQUENCE_NUMBER",sequenceNumber,QueryConstants.IN);
  }

  public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
  {
    return new BeanPredicate("Print_Log_Expr","SEQUENCE_NUMBER",sequenceNumber,QueryConstants.LESS_EQUAL);
  }

  public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
  {
    return new BeanPredicate("Print_Log_Expr","SEQUENCE_NUMBER",sequenceNumber,QueryConstants.LESS_THAN);
  }

  public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
  {
    return new BeanPredicate("Print_Log_Expr","SEQUENCE_NUMBER",sequenceNumber,QueryConstants.NOT_EQUAL);
  }

  public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
  {
    return new BeanPredicate("Print_Log_Expr","SEQUENCE_NUMBER",sequenceNumber,QueryConstants.NOT_IN);
  }

  public static BeanPredicate expressionIdEqual(Long expressionId)
  {
    return new BeanPredicate("Print_Log_Expr","EXPRESSION_ID",expressionId,QueryConstants.EQUAL);
  }

  public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId)
  {
    return new BeanPredicate("Print_Log_Expr","EXPRESSION_ID",expressionId,QueryConstants.GREATER_EQUAL);
  }

  public static BeanPredicate expressionIdGreaterThan(Long expressionId)
  {
    return new BeanPredicate("Print_Log_Expr","EXPRESSION_ID",expressionId,QueryConstants.GREATER_THAN);
  }

  public static BeanPredicate expressionIdIn(List<Long> expressionId)
  {
    return new BeanPredicate("Print_Log_Expr","EXPRESSION_ID",expressionId,QueryConstants.IN);
  }

  public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId)
  {
    return new BeanPredicate("Print_Log_Expr","EXPRESSION_ID",expressionId,QueryConstants.LESS_EQUAL);
  }

  public static BeanPredicate expressionIdLessThan(Long expressionId)
  {
    return new BeanPredicate("Print_Log_Expr","EXPRESSION_ID",expressionId,QueryConstants.LESS_THAN);
  }

  public static BeanPredicate expressionIdNotEqual(Long expressionId)
  {
    return new BeanPredicate("Print_Log_Expr","EXPRESSION_ID",expressionId,QueryConstants.NOT_EQUAL);
  }

  public static BeanPredicate expressionIdNotIn(List<Long> expressionId)
  {
    return new BeanPredicate("Print_Log_Expr","EXPRESSION_ID",expressionId,QueryConstants.NOT_IN);
  }

  /**
   * Only equality and membership factories exist for the byte stream, mirroring evaluate.
   */
  public static BeanPredicate expressionDataEqual(ByteArrayInputStream expressionData)
  {
    return new BeanPredicate("Print_Log_Expr","EXPRESSION_DATA",expressionData,QueryConstants.EQUAL);
  }

  public static BeanPredicate expressionDataIn(List<ByteArrayInputStream> expressionData)
  {
    return new BeanPredicate("Print_Log_Expr","EXPRESSION_DATA",expressionData,QueryConstants.IN);
  }

  public static BeanPredicate expressionDataNotEqual(ByteArrayInputStream expressionData)
  {
    return new BeanPredicate("Print_Log_Expr","EXPRESSION_DATA",expressionData,QueryConstants.NOT_EQUAL);
  }

  public static BeanPredicate expressionDataNotIn(List<ByteArrayInputStream> expressionData)
  {
    return new BeanPredicate("Print_Log_Expr","EXPRESSION_DATA",expressionData,QueryConstants.NOT_IN);
  }

  /**
   * Print_Log is the base table and Print_Log_Expr the referencing table, joined on PRINT_ID in
   * both.
   */
  public static Join getPrintIdJoin(int joinType)
  {
    String[] baseCols = {"PRINT_ID"};
    String[] refCols = {"PRINT_ID"};
    return new Join("Print_Log","Print_Log_Expr",baseCols,refCols,joinType);
  }

  /**
   * Swaps the two tables and their column arrays, so Print_Log_Expr becomes the base; the column
   * names are the same on both sides.
   */
  public static Join getReversedPrintIdJoin(int joinType)
  {
    String[] baseCols = {"PRINT_ID"};
    String[] refCols = {"PRINT_ID"};
    return new Join("Print_Log_Expr","Print_Log",refCols,baseCols,joinType);
  }

  public static Join getPrintIdJoin(int joinType, String baseColumnrAlias, String refColumnAlias)
  {
    String[] baseCols = {"PRINT_ID"};
    String[] refCols = {"PRINT_ID"};
    // An alias is used only when it is non-null and non-empty; otherwise the plain table name
    // stands.
    Table baseTable = ((baseColumnrAlias != null) && !baseColumnrAlias.isEmpty())? new Table("Print_Log",baseColumnrAlias):new Table("Print_Log");
    Table refTable = ((refColumnAlias != null) && !refColumnAlias.isEmpty())? new Table("Print_Log_Expr",refColumnAlias):new Table("Print_Log_Expr");
    return new Join(baseTable,refTable,baseCols,refCols,joinType);
  }

  public static Join getReversedPrintIdJoin(int joinType, String baseColumnrAlias, String refColumnAlias)
  {
    String[] baseCols = {"PRINT_ID"};
    String[] refCols = {"PRINT_ID"};
    // Here the roles are reversed: baseColumnrAlias names Print_Log_Expr and refColumnAlias names
    // Print_Log.
    Table refTable = ((refColumnAlias != null) && !refColumnAlias.isEmpty())? new Table("Print_Log",refColumnAlias):new Table("Print_Log");
    Table baseTable = ((baseColumnrAlias != null) && !baseColumnrAlias.isEmpty())? new Table("Print_Log_Expr",baseColumnrAlias):new Table("Print_Log_Expr");
    return new Join(baseTable,refTable,baseCols,refCols,joinType);
  }

}
