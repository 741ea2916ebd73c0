/*
 * Maps one row of the Int_List_Functions table, keyed by INTEGRAL_EXPRESSION_ID, to an entity bean
 * that lives inside an EntityDataSet. Column values come in through the constructors, the setters,
 * or the two update methods. updateRelations then turns the three id columns into references to
 * Integral_Expressions, List_Expressions and Parameter_List beans found in the same parent data
 * set. evaluate and the static BeanPredicate factories support filtering in memory. The Criteria
 * and Join builders describe the same columns for database queries. Serialization through
 * Externalizable carries only the four column values.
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
 * This class represents a bean class which maps to the table
 * Int_List_Functions.
 * 
 */
public class Int_List_Functions implements Entity , Externalizable{

	static final long serialVersionUID = 484846454L;
/**
 * Cached hash, where -1 means not yet computed; every constructor sets it back to -1 so that
 * hashCode() computes it from the key on first use.
 */
private int hashCode = -1;
  /**
   * Owning data set; updateRelations looks up referenced beans here and registers relation indexes
   * here, so it must be set before that call.
   */
  private EntityDataSet parentDataSet;

  /**
   * Public no-arg constructor that Externalizable needs for readExternal; it leaves all columns,
   * beans and the data set null.
   */
  public Int_List_Functions(){
hashCode = -1;
}
  public Int_List_Functions(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
hashCode =-1;
  }

  /**
   * Copies the four column values from bean into a new instance owned by parentDataSet. The three
   * relation beans are not copied, so the copy has none until updateRelations runs against its own
   * data set.
   */
  public Int_List_Functions(EntityDataSet parentDataSet,Int_List_Functions bean){
    this.parentDataSet = parentDataSet;
hashCode =-1;
  this.integralExpressionId=bean.getIntegralExpressionId();
  this.listExpressionId=bean.getListExpressionId();
  this.operator=bean.getOperator();
  this.parameterId=bean.getParameterId();
  }

  /**
   * Key built from the single primary key column; two keys match when their ids are equal, which
   * is what data-set lookups by key rely on.
   */
  public static class IntListFunctionsEntityKey implements Entity.EntityKey{
    private final long integralExpressionId;
    private final int hashCode;

    /**
     * Because the id is final, the hash is computed once here; for example, id 42 gives
     * Long.hashCode(42) = 42.
     */
    public IntListFunctionsEntityKey (long integralExpressionId) {
      this.integralExpressionId = integralExpressionId;
      hashCode=Long.hashCode(integralExpressionId);
    }

    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      // An exact class match is required, so an instance of a subclass never equals a key of this
      // class.
      if ((object == null) || (getClass() != object.getClass())) {
        return false;
      }
      IntListFunctionsEntityKey passedEntityKey = (IntListFunctionsEntityKey)object;
      if (integralExpressionId != passedEntityKey.integralExpressionId) return false;
      return true;
    }

    public int hashCode() {
      return hashCode;
    }

    public String toString() {
      return "[" + integralExpressionId + "]";
    }
  }

 	/**
 	 * Gives a copy for another data set through the copy constructor, so the relation beans are
 	 * dropped as described there.
 	 */
 	public Entity getCopy(EntityDataSet dataSet) {
    return new Int_List_Functions(dataSet,this);
  }
  

  public String getTableNameInDataBase(){
    return "Int_List_Functions";
  }

  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * The key constructor takes a primitive long, so a null integralExpressionId throws
   * NullPointerException during unboxing.
   */
  public EntityKey getPrimaryKey() {
    return new IntListFunctionsEntityKey( integralExpressionId );
  }

  /**
   * The row carries only the primary key column, which is enough to name this record without its
   * other values.
   */
  public Row getRowWithPK() {
    Row row = new Row("Int_List_Functions");
    
      row.set("INTEGRAL_EXPRESSION_ID",integralExpressionId);
   
    return row;
  }

  /**
   * A single-column criterion on INTEGRAL_EXPRESSION_ID with comparison code 0. When the id is
   * null, the null value is passed into the Criteria.
   */
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria =null;  
      Column INTEGRAL_EXPRESSION_IDColumn=new Column("Int_List_Functions","INTEGRAL_EXPRESSION_ID");
      pkCriteria=new Criteria(INTEGRAL_EXPRESSION_IDColumn, integralExpressionId, 0);
        
    return pkCriteria;
  }

  /**
   * Sole primary key column; isPrimaryKey and getPKColumnDetails both read this array.
   */
  private static String[] pkColumns={"INTEGRAL_EXPRESSION_ID"};
  private Long integralExpressionId;
  private Long listExpressionId;
  private Integer operator;
  private Long parameterId;
  /**
   * Referenced beans, filled only by updateRelations or the bean setters; the update methods and
   * deserialization leave them untouched.
   */
  private Integral_Expressions integralExpressionIdBean;
  private List_Expressions listExpressionIdBean;
  private Parameter_List parameterIdBean;

  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * True only when every given name is in pkColumns. ("INTEGRAL_EXPRESSION_ID") gives true, while
   * ("INTEGRAL_EXPRESSION_ID", "OPERATOR") stops at OPERATOR and gives false. A call with no
   * arguments skips the loop and gives true.
   */
  public static boolean isPrimaryKey(String... columns){
    for(int i=0; i < columns.length; i++){
      if(!(ArrayUtils.contains(pkColumns, columns[i]))) {
      return false;
      }
    }
    return true;
  }

  /**
   * An unknown column name returns null, which looks the same as a known column holding null.
   */
  public Object get(String columnName) {
    if("INTEGRAL_EXPRESSION_ID".equals(columnName)) {
      return getIntegralExpressionId();
    }
    else if("LIST_EXPRESSION_ID".equals(columnName)) {
      return getListExpressionId();
    }
    else if("OPERATOR".equals(columnName)) {
      return getOperator();
    }
    else if("PARAMETER_ID".equals(columnName)) {
      return getParameterId();
    }
    return null;
  }

  public void setIntegralExpressionId(Long integralExpressionId){
    this.integralExpressionId=integralExpressionId;
  }

  public Long getIntegralExpressionId(){
    return integralExpressionId;
  }

  public void setListExpressionId(Long listExpressionId){
    this.listExpressionId=listExpressionId;
  }

  public Long getListExpressionId(){
    return listExpressionId;
  }

  public void setOperator(Integer operator){
    this.operator=operator;
  }

  public Integer getOperator(){
    return operator;
  }

  public void setParameterId(Long parameterId){
    this.parameterId=parameterId;
  }

  public Long getParameterId(){
    return parameterId;
  }

  public void setIntegralExpressionIdBean( Integral_Expressions integralExpressionIdBean) {
    this.integralExpressionIdBean = integralExpressionIdBean;
  }

  public Integral_Expressions getIntegralExpressionIdBean () {
    return integralExpressionIdBean;
  }

  public void setListExpressionIdBean( List_Expressions listExpressionIdBean) {
    this.listExpressionIdBean = listExpressionIdBean;
  }

  public List_Expressions getListExpressionIdBean () {
    return listExpressionIdBean;
  }

  public void setParameterIdBean( Parameter_List parameterIdBean) {
    this.parameterIdBean = parameterIdBean;
  }

  public Parameter_List getParameterIdBean () {
    return parameterIdBean;
  }

  /**
   * Wraps the one equality predicate in an all-of predicate; with one element it matches exactly
   * the beans whose key equals the given id.
   */
  public static Predicate getPKPredicate(Long integralExpressionId){
    return PredicateUtils.allPredicate(new Predicate[] {integralExpressionIdEqual(integralExpressionId)});
  }

  /**
   * Copies all four columns from a Row. Each column is overwritten, so a value absent from the row
   * becomes whatever row.get returns for it.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException{
    // A null row is ignored and leaves the bean unchanged.
    if(row == null)
    {
    return;
    }
    // Rejects a row from any other table before any field is touched, so a mismatch never leaves
    // the bean half-updated.
    if(!( (row.getOriginalTableName()).equals(getTableNameInDataBase()) )){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // These casts throw ClassCastException when a column holds a value of another type; the id
    // columns must hold Long and OPERATOR must hold Integer.
    setIntegralExpressionId((Long)row.get("INTEGRAL_EXPRESSION_ID")) ; 
    setListExpressionId((Long)row.get("LIST_EXPRESSION_ID")) ; 
    setOperator((Integer)row.get("OPERATOR")) ; 
    setParameterId((Long)row.get("PARAMETER_ID")) ; 
    }

  /**
   * Positional variant that reads index 0 as INTEGRAL_EXPRESSION_ID, 1 as LIST_EXPRESSION_ID, 2 as
   * OPERATOR and 3 as PARAMETER_ID, matching the column order used elsewhere in this class.
   */
  public void update(EntityRow row) throws SQLException {
    if(row ==null) {
    return;
    }
    if(!( (row.getTableName()).equals(getTableNameInDataBase()) )){
      throw new IllegalArgumentException("Table names do not match");
    }
    // A complete row overwrites every field; otherwise only the columns marked present are set.
    if(row.allColumnValuesPresent()) {
    setIntegralExpressionId((Long)row.get(0)) ;
    setListExpressionId((Long)row.get(1)) ;
    setOperator((Integer)row.get(2)) ;
    setParameterId((Long)row.get(3)) ;
    }
    else {
    // Partial rows keep the current value of each absent column. For example, a row with only
    // index 2 present changes operator alone.
    if(row.isColumnValuePresent(0)) {
    setIntegralExpressionId((Long)row.get(0)) ;
    }
    if(row.isColumnValuePresent(1)) {
    setListExpressionId((Long)row.get(1)) ;
    }
    if(row.isColumnValuePresent(2)) {
    setOperator((Integer)row.get(2)) ;
    }
    if(row.isColumnValuePresent(3)) {
    setParameterId((Long)row.get(3)) ;
    }
    }
  }
  /**
   * Resolves each non-null id to its referenced bean in parentDataSet and records the link in the
   * data set's relation index. Run it after the ids are set, because the lookups read them. A
   * non-null id with a null parentDataSet throws NullPointerException.
   */
  public void updateRelations() {
    Integral_Expressions intListFunctionsFkEntity=null ;
       if(this.integralExpressionId != null)
       {
         // When the referenced table's key is this same column, a direct key lookup is used.
         // Otherwise the data set is searched with an equality predicate built on that table.
         if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")){
           EntityKey key=new Integral_Expressions.IntegralExpressionsEntityKey( this.integralExpressionId  ); 
           intListFunctionsFkEntity=(Integral_Expressions)parentDataSet.getEntity("Integral_Expressions",key);
         }
         else{
           BeanPredicate intListFunctionsFkPredicate=Integral_Expressions.integralExpressionIdEqual(this.integralExpressionId); 
           intListFunctionsFkEntity=(Integral_Expressions)parentDataSet.getEntity(intListFunctionsFkPredicate);
         }
       }
       // When no bean is found, the previous integralExpressionIdBean is kept rather than cleared,
       // and no index entry is made.
       if( intListFunctionsFkEntity!=null)
       {
         setIntegralExpressionIdBean( intListFunctionsFkEntity );
         // Registers this bean under the found Integral_Expressions bean for the
         // INTEGRAL_EXPRESSION_ID relation.
         parentDataSet.updateRelationIndex( intListFunctionsFkEntity, this, "INTEGRAL_EXPRESSION_ID");
       }
    // Same lookup-then-link steps for LIST_EXPRESSION_ID against List_Expressions.
    List_Expressions intListFunctionsFk1Entity=null ;
       if(this.listExpressionId != null)
       {
         if(List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID")){
           EntityKey key=new List_Expressions.ListExpressionsEntityKey( this.listExpressionId  ); 
           intListFunctionsFk1Entity=(List_Expressions)parentDataSet.getEntity("List_Expressions",key);
         }
         else{
           BeanPredicate intListFunctionsFk1Predicate=List_Expressions.listExpressionIdEqual(this.listExpressionId); 
           intListFunctionsFk1Entity=(List_Expressions)parentDataSet.getEntity(intListFunctionsFk1Predicate);
         }
       }
       if( intListFunctionsFk1Entity!=null)
       {
         setListExpressionIdBean( intListFunctionsFk1Entity );
         parentDataSet.updateRelationIndex( intListFunctionsFk1Entity, this, "LIST_EXPRESSION_ID");
       }
    // Same steps again for PARAMETER_ID against Parameter_List.
    Parameter_List intListFunctionsFk2Entity=null ;
       if(this.parameterId != null)
       {
         if(Parameter_List.isPrimaryKey("PARAMETER_ID")){
           EntityKey key=new Parameter_List.ParameterListEntityKey( this.parameterId  ); 
           intListFunctionsFk2Entity=(Parameter_List)parentDataSet.getEntity("Parameter_List",key);
         }
         else{
           BeanPredicate intListFunctionsFk2Predicate=Parameter_List.parameterIdEqual(this.parameterId); 
           intListFunctionsFk2Entity=(Parameter_List)parentDataSet.getEntity(intListFunctionsFk2Predicate);
         }
       }
       if( intListFunctionsFk2Entity!=null)
       {
         setParameterIdBean( intListFunctionsFk2Entity );
         parentDataSet.updateRelationIndex( intListFunctionsFk2Entity, this, "PARAMETER_ID");
       }

  }

  // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in.
  public boolean evaluate( String columnName,Object value,int predicate )    {
    // Picks the column first and then the comparison code, reading the current value through the
    // getter.
    if("INTEGRAL_EXPRESSION_ID".equals(columnName)){
    switch(predicate){
    case 0:
      // Equality tests pass value without a cast, so any type may be compared here.
      return BeanPredicateUtil.equal(this.getIntegralExpressionId(),value);
    case 1:
      return BeanPredicateUtil.notEqual(this.getIntegralExpressionId(),value);
    case 5:
      // Range tests cast value to the column's type, so a wrong type throws ClassCastException
      // instead of returning false.
      return BeanPredicateUtil.greaterThan(this.getIntegralExpressionId(),(Long)value);
    case 4:
      return BeanPredicateUtil.greaterThanOrEqual(this.getIntegralExpressionId(),(Long)value);
    case 7:
      return BeanPredicateUtil.lessThan(this.getIntegralExpressionId(),(Long)value);
    case 6:
      return BeanPredicateUtil.lessThanOrEqual(this.getIntegralExpressionId(),(Long)value);
      case 8:
      // In and not-in tests expect value to be a Collection of candidates.
      return BeanPredicateUtil.in(this.getIntegralExpressionId(),(Collection)value);
    case 9:
      return BeanPredicateUtil.notIn(this.getIntegralExpressionId(),(Collection)value);
    // Codes with no case here, such as 2 or 3, fall out of the switch and end at the final false.
    default:
      break;
    }
    }
    else if("LIST_EXPRESSION_ID".equals(columnName)){
    switch(predicate){
    case 0:
      return BeanPredicateUtil.equal(this.getListExpressionId(),value);
    case 1:
      return BeanPredicateUtil.notEqual(this.getListExpressionId(),value);
    case 5:
      return BeanPredicateUtil.greaterThan(this.getListExpressionId(),(Long)value);
    case 4:
      return BeanPredicateUtil.greaterThanOrEqual(this.getListExpressionId(),(Long)value);
    case 7:
      return BeanPredicateUtil.lessThan(this.getListExpressionId(),(Long)value);
    case 6:
      return BeanPredicateUtil.lessThanOrEqual(this.getListExpressionId(),(Long)value);
      case 8:
      return BeanPredicateUtil.in(this.getListExpressionId(),(Collection)value);
    case 9:
      return BeanPredicateUtil.notIn(this.getListExpressionId(),(Collection)value);
    default:
      break;
    }
    }
    else if("OPERATOR".equals(columnName)){
    switch(predicate){
    case 0:
      return BeanPredicateUtil.equal(this.getOperator(),value);
    case 1:
      return BeanPredicateUtil.notEqual(this.getOperator(),value);
    case 5:
      return BeanPredicateUtil.greaterThan(this.getOperator(),(Integer)value);
    case 4:
      return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(),(Integer)value);
    case 7:
      return BeanPredicateUtil.lessThan(this.getOperator(),(Integer)value);
    case 6:
      return BeanPredicateUtil.lessThanOrEqual(this.getOperator(),(Integer)value);
      case 8:
      return BeanPredicateUtil.in(this.getOperator(),(Collection)value);
    case 9:
      return BeanPredicateUtil.notIn(this.getOperator(),(Collection)value);
    default:
      break;
    }
    }
    else if("PARAMETER_ID".equals(columnName)){
    switch(predicate){
    case 0:
      return BeanPredicateUtil.equal(this.getParameterId(),value);
    case 1:
      return BeanPredicateUtil.notEqual(this.getParameterId(),value);
    case 5:
      return BeanPredicateUtil.greaterThan(this.getParameterId(),(Long)value);
    case 4:
      return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(),(Long)value);
    case 7:
      return BeanPredicateUtil.lessThan(this.getParameterId(),(Long)value);
    case 6:
      return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(),(Long)value);
      case 8:
      return BeanPredicateUtil.in(this.getParameterId(),(Collection)value);
    case 9:
      return BeanPredicateUtil.notIn(this.getParameterId(),(Collection)value);
    default:
      break;
    }
    }
    // Reached for an unknown column name or an unhandled code.
    return false;
  }


  /**
   * Equality rests on INTEGRAL_EXPRESSION_ID alone. Two beans with different other columns are
   * equal when their keys match, and two beans whose keys are both null are also equal.
   */
  public boolean equals(Object object){
    if(object == null) return false;
    if (this == object) return true ;
    if (!(object instanceof Int_List_Functions )) return false ;
    Int_List_Functions passedInt_List_Functions = (Int_List_Functions )object;
      boolean isPassedIntegralExpressionIdNull=passedInt_List_Functions.getIntegralExpressionId()==null;
       boolean isThisIntegralExpressionIdNull=integralExpressionId==null;
    // When either key is null, the beans are equal only if both are null; when both keys are set,
    // Long.equals decides.
    if(isPassedIntegralExpressionIdNull || isThisIntegralExpressionIdNull){
    if(isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull){
    return false;
    }
    }else if(!( passedInt_List_Functions.getIntegralExpressionId().equals(integralExpressionId)) ) return false; 

    return true;
  }

  /**
   * Computed as -1 plus the key's hash and then cached. For example, id 5 gives -1 + 5 = 4. With a
   * null key the value stays -1. An id of 0 also gives -1, so it is recomputed on each call but
   * with the same result.
   */
  public int hashCode(){
  if(hashCode == -1) {
  if (integralExpressionId !=null)
    hashCode += integralExpressionId.hashCode();
  }

    return hashCode;
  }

  /**
   * Lists all four columns in a fixed order, for example
   * Int_List_Functions={INTEGRAL_EXPRESSION_ID=7,LIST_EXPRESSION_ID=null,OPERATOR=2,PARAMETER_ID=3}.
   */
  public String toString(){
    String equal = "=";
    String comma =",";
    StringBuilder sb =new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("INTEGRAL_EXPRESSION_ID");
    sb.append(equal);
    sb.append(getIntegralExpressionId());
    sb.append(comma);
    sb.append("LIST_EXPRESSION_ID");
    sb.append(equal);
    sb.append(getListExpressionId());
    sb.append(comma);
    sb.append("OPERATOR");
    sb.append(equal);
    sb.append(getOperator());
    sb.append(comma);
    sb.append("PARAMETER_ID");
    sb.append(equal);
    sb.append(getParameterId());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes each column in a fixed order as a marker byte: 'p' for null, or 's' followed by the
   * value. For example, id 7 with the other columns null takes 1 + 8 + 1 + 1 + 1 = 12 bytes. The
   * hash cache, data set and beans are not written.
   */
  public void writeExternal(java.io.ObjectOutput out) throws IOException{
    if( integralExpressionId ==null){
        out.writeByte('p');
    }else{
        out.writeByte('s');
        out.writeLong(integralExpressionId);
    }
    if( listExpressionId ==null){
        out.writeByte('p');
    }else{
        out.writeByte('s');
        out.writeLong(listExpressionId);
    }
    if( operator ==null){
        out.writeByte('p');
    }else{
        out.writeByte('s');
        out.writeInt(operator);
    }
    if( parameterId ==null){
        out.writeByte('p');
    }else{
        out.writeByte('s');
        out.writeLong(parameterId);
    }
  }

  /**
   * Reads the markers in the same order that writeExternal writes them, reading a value only when
   * the marker is not 'p'. A 'p' leaves the field as it was, which is null on an instance made by
   * the no-arg constructor.
   */
  public void readExternal(java.io.ObjectInput in) throws IOException,ClassNotFoundException{
    if(in.readByte() != 'p'){
      integralExpressionId=in.readLong();
    }
    if(in.readByte() != 'p'){
      listExpressionId=in.readLong();
    }
    if(in.readByte() != 'p'){
      operator=in.readInt();
    }
    if(in.readByte() != 'p'){
      parameterId=in.readLong();
    }
  }

  /**
   * Factory for an in-memory predicate of table, column, value and comparison code. The codes are
   * the ones evaluate switches on, so a bean is tested through that method.
   */
  public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId){
    return new BeanPredicate("Int_List_Functions","INTEGRAL_EXPRESSION_ID", integralExpressionId,0);
  }

  public static  BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId){
    return new BeanPredicate("Int_List_Functions","INTEGRAL_EXPRESSION_ID", integralExpressionId,4);
  }

  public static  BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId){
    return new BeanPredicate("Int_List_Functions","INTEGRAL_EXPRESSION_ID", integralExpressionId,5);
  }

  /**
   * The In and NotIn factories take a List, which evaluate then treats as a Collection.
   */
  public static  BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId){
    return new BeanPredicate("Int_List_Functions","INTEGRAL_EXPRESSION_ID", integralExpressionId,8);
  }

  public static  BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId){
    return new BeanPredicate("Int_List_Functions","INTEGRAL_EXPRESSION_ID", integralExpressionId,6);
  }

  public static  BeanPredicate integralExpressionIdLessThan(Long integralExpressionId){
    return new BeanPredicate("Int_List_Functions","INTEGRAL_EXPRESSION_ID", integralExpressionId,7);
  }

  public static  BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId){
    return new BeanPredicate("Int_List_Functions","INTEGRAL_EXPRESSION_ID", integralExpressionId,1);
  }

  public static  BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId){
    return new BeanPredicate("Int_List_Functions","INTEGRAL_EXPRESSION_ID", integralExpressionId,9);
  }

  public static BeanPredicate listExpressionIdEqual(Long listExpressionId){
    return new BeanPredicate("Int_List_Functions","LIST_EXPRESSION_ID", listExpressionId,0);
  }

  public static  BeanPredicate listExpressionIdGreaterThanOrEqual(Long listExpressionId){
    return new BeanPredicate("Int_List_Functions","LIST_EXPRESSION_ID", listExpressionId,4);
  }

  public static  BeanPredicate listExpressionIdGreaterThan(Long listExpressionId){
    return new BeanPredicate("Int_List_Functions","LIST_EXPRESSION_ID", listExpressionId,5);
  }

  public static  BeanPredicate listExpressionIdIn(List<Long> listExpressionId){
    return new BeanPredicate("Int_List_Functions","LIST_EXPRESSION_ID", listExpressionId,8);
  }

  public static  BeanPredicate listExpressionIdLessThanOrEqual(Long listExpressionId){
    return new BeanPredicate("Int_List_Functions","LIST_EXPRESSION_ID", listExpressionId,6);
  }

  public static  BeanPredicate listExpressionIdLessThan(Long listExpressionId){
    return new BeanPredicate("Int_List_Functions","LIST_EXPRESSION_ID", listExpressionId,7);
  }

  public static  BeanPredicate listExpressionIdNotEqual(Long listExpressionId){
    return new BeanPredicate("Int_List_Functions","LIST_EXPRESSION_ID", listExpressionId,1);
  }

  public static  BeanPredicate listExpressionIdNotIn(List<Long> listExpressionId){
    return new BeanPredicate("Int_List_Functions","LIST_EXPRESSION_ID", listExpressionId,9);
  }

  public static BeanPredicate operatorEqual(Integer operator){
    return new BeanPredicate("Int_List_Functions","OPERATOR", operator,0);
  }

  public static  BeanPredicate operatorGreaterThanOrEqual(Integer operator){
    return new BeanPredicate("Int_List_Functions","OPERATOR", operator,4);
  }

  public static  BeanPredicate operatorGreaterThan(Integer operator){
    return new BeanPredicate("Int_List_Functions","OPERATOR", operator,5);
  }

  public static  BeanPredicate operatorIn(List<Integer> operator){
    return new BeanPredicate("Int_List_Functions","OPERATOR", operator,8);
  }

  public static  BeanPredicate operatorLessThanOrEqual(Integer operator){
    return new BeanPredicate("Int_List_Functions","OPERATOR", operator,6);
  }

  public static  BeanPredicate operatorLessThan(Integer operator){
    return new BeanPredicate("Int_List_Functions","OPERATOR", operator,7);
  }

  public static  BeanPredicate operatorNotEqual(Integer operator){
    return new BeanPredicate("Int_List_Functions","OPERATOR", operator,1);
  }

  public static  BeanPredicate operatorNotIn(List<Integer> operator){
    return new BeanPredicate("Int_List_Functions","OPERATOR", operator,9);
  }

  public static BeanPredicate parameterIdEqual(Long parameterId){
    return new BeanPredicate("Int_List_Functions","PARAMETER_ID", parameterId,0);
  }

  public static  BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId){
    return new BeanPredicate("Int_List_Functions","PARAMETER_ID", parameterId,4);
  }

  public static  BeanPredicate parameterIdGreaterThan(Long parameterId){
    return new BeanPredicate("Int_List_Functions","PARAMETER_ID", parameterId,5);
  }

  public static  BeanPredicate parameterIdIn(List<Long> parameterId){
    return new BeanPredicate("Int_List_Functions","PARAMETER_ID", parameterId,8);
  }

  public static  BeanPredicate parameterIdLessThanOrEqual(Long parameterId){
    return new BeanPredicate("Int_List_Functions","PARAMETER_ID", parameterId,6);
  }

  public static  BeanPredicate parameterIdLessThan(Long parameterId){
    return new BeanPredicate("Int_List_Functions","PARAMETER_ID", parameterId,7);
  }

  public static  BeanPredicate parameterIdNotEqual(Long parameterId){
    return new BeanPredicate("Int_List_Functions","PARAMETER_ID", parameterId,1);
  }

  public static  BeanPredicate parameterIdNotIn(List<Long> parameterId){
    return new BeanPredicate("Int_List_Functions","PARAMETER_ID", parameterId,9);
  }

  /**
   * Join from Integral_Expressions as the base table to this table as the referencing table,
   * matching on INTEGRAL_EXPRESSION_ID in both.
   */
  public static Join getIntegralExpressionIdJoin(int joinType){
      String[] baseColumns={"INTEGRAL_EXPRESSION_ID"};
      String[] refColumns={"INTEGRAL_EXPRESSION_ID"};
    return new Join("Integral_Expressions","Int_List_Functions", baseColumns,refColumns,joinType);
  }

  /**
   * Same column pairing with the roles swapped, so this table becomes the base table.
   */
  public static Join getReversedIntegralExpressionIdJoin(int joinType){
      String[] refColumns={"INTEGRAL_EXPRESSION_ID"};
      String[] baseColumns={"INTEGRAL_EXPRESSION_ID"};
    return new Join("Int_List_Functions","Integral_Expressions", baseColumns,refColumns,joinType);
  }

  /**
   * Alias overload. A null or empty alias falls back to the plain table name, so callers may pass
   * either form.
   */
  public static Join getIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
      String[] baseColumns={"INTEGRAL_EXPRESSION_ID"};
      String[] refColumns={"INTEGRAL_EXPRESSION_ID"};
    Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty() ?new Table("Integral_Expressions",baseTableAlias):new Table("Integral_Expressions");
    Table refTable=refTableAlias!=null && !refTableAlias.isEmpty() ?new Table("Int_List_Functions",refTableAlias):new Table("Int_List_Functions");
    return new Join(baseTable,refTable, baseColumns,refColumns,joinType);
  }

  /**
   * In the reversed form, baseTableAlias names this table and refTableAlias names
   * Integral_Expressions.
   */
  public static Join getReversedIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
      String[] refColumns={"INTEGRAL_EXPRESSION_ID"};
      String[] baseColumns={"INTEGRAL_EXPRESSION_ID"};
    Table refTable=refTableAlias!=null && !refTableAlias.isEmpty() ?new Table("Integral_Expressions",refTableAlias):new Table("Integral_Expressions");
    Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty() ?new Table("Int_List_Functions",baseTableAlias):new Table("Int_List_Functions");
    return new Join(baseTable,refTable, baseColumns,refColumns,joinType);
  }

  /**
   * Join on LIST_EXPRESSION_ID built the same way as the INTEGRAL_EXPRESSION_ID joins, with
   * List_Expressions as the base table.
   */
  public static Join getListExpressionIdJoin(int joinType){
      String[] baseColumns={"LIST_EXPRESSION_ID"};
      String[] refColumns={"LIST_EXPRESSION_ID"};
    return new Join("List_Expressions","Int_List_Functions", baseColumns,refColumns,joinType);
  }

  public static Join getReversedListExpressionIdJoin(int joinType){
      String[] refColumns={"LIST_EXPRESSION_ID"};
      String[] baseColumns={"LIST_EXPRESSION_ID"};
    return new Join("Int_List_Functions","List_Expressions", baseColumns,refColumns,joinType);
  }

  public static Join getListExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
      String[] baseColumns={"LIST_EXPRESSION_ID"};
      String[] refColumns={"LIST_EXPRESSION_ID"};
    Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty() ?new Table("List_Expressions",baseTableAlias):new Table("List_Expressions");
    Table refTable=refTableAlias!=null && !refTableAlias.isEmpty() ?new Table("Int_List_Functions",refTableAlias):new Table("Int_List_Functions");
    return new Join(baseTable,refTable, baseColumns,refColumns,joinType);
  }

  /**
   * In the reversed alias form, baseTableAlias applies to this table and refTableAlias to
   * List_Expressions.
   */
  public static Join getReversedListExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
      String[] refColumns={"LIST_EXPRESSION_ID"};
      String[] baseColumns={"LIST_EXPRESSION_ID"};
    Table refTable=refTableAlias!=null && !refTableAlias.isEmpty() ?new Table("List_Expressions",refTableAlias):new Table("List_Expressions");
    Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty() ?new Table("Int_List_Functions",baseTableAlias):new Table("Int_List_Functions");
    return new Join(baseTable,refTable, baseColumns,refColumns,joinType);
  }

  /**
   * Join on PARAMETER_ID built the same way, with Parameter_List as the base table.
   */
  public static Join getParameterIdJoin(int joinType){
      String[] baseColumns={"PARAMETER_ID"};
      String[] refColumns={"PARAMETER_ID"};
    return new Join("Parameter_List","Int_List_Functions", baseColumns,refColumns,joinType);
  }

  public static Join getReversedParameterIdJoin(int joinType){
      String[] refColumns={"PARAMETER_ID"};
      String[] baseColumns={"PARAMETER_ID"};
    return new Join("Int_List_Functions","Parameter_List", baseColumns,refColumns,joinType);
  }

  public static Join getParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias){
      String[] baseColumns={"PARAMETER_ID"};
      String[] refColumns={"PARAMETER_ID"};
    Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty() ?new Table("Parameter_List",baseTableAlias):new Table("Parameter_List");
    Table refTable=refTableAlias!=null && !refTableAlias.isEmpty() ?new Table("Int_List_Functions",refTableAlias):new Table("Int_List_Functions");
    return new Join(baseTable,refTable, baseColumns,refColumns,joinType);
  }

  /**
   * In the reversed alias form, baseTableAlias applies to this table and refTableAlias to
   * Parameter_List.
   */
  public static Join getReversedParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias){
      String[] refColumns={"PARAMETER_ID"};
      String[] baseColumns={"PARAMETER_ID"};
    Table refTable=refTableAlias!=null && !refTableAlias.isEmpty() ?new Table("Parameter_List",refTableAlias):new Table("Parameter_List");
    Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty() ?new Table("Int_List_Functions",baseTableAlias):new Table("Int_List_Functions");
    return new Join(baseTable,refTable, baseColumns,refColumns,joinType);
  }

}
