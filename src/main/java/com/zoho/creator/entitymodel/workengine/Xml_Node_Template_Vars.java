/*
 * Holds one row of the Xml_Node_Template_Vars table as a bean with three column values, whose
 * single primary-key column is XML_NODE_EXPRESSION_ID. Values arrive through the setters or one of
 * the two update overloads. Once they are set, updateRelations looks up the matching
 * Xml_Node_Expressions and Template_Data beans in the parent EntityDataSet and records the links
 * there, so parentDataSet must be set first. Equality, hashing and the nested key all rest on
 * XML_NODE_EXPRESSION_ID alone. Static factories build BeanPredicate and Join objects, and
 * evaluate matches a BeanPredicate's column and operator code against this bean. Externalizable
 * streaming writes only the three column values.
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

public class Xml_Node_Template_Vars implements Entity, Externalizable {
  /**
   * Externalizable streams still carry this class's serialVersionUID, so changing it breaks
   * reading of objects that were already written.
   */
  static final long serialVersionUID = -1574371704l;
  /**
   * Cached result of hashCode(); -1 means not yet computed.
   */
  private int hashCode = -1;
  /**
   * The data set that updateRelations searches for related beans and whose relation index it
   * updates; writeExternal does not write it, so a deserialized bean has none until
   * setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Externalizable deserialization needs this public no-argument constructor, and it leaves all
   * fields unset until readExternal fills them.
   */
  public Xml_Node_Template_Vars() {
    hashCode = -1;
  }

  public Xml_Node_Template_Vars(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Copies only the three column values from the given bean; the relation beans and the cached
   * hash are not carried over, so updateRelations must run again against the new data set.
   */
  public Xml_Node_Template_Vars(EntityDataSet parentDataSet, Xml_Node_Template_Vars xmlNodeTemplateVarsBeanObject) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.xmlNodeExpressionId = xmlNodeTemplateVarsBeanObject.getXmlNodeExpressionId();
    this.templateId = xmlNodeTemplateVarsBeanObject.getTemplateId();
    this.variableName = xmlNodeTemplateVarsBeanObject.getVariableName();
  }

  /**
   * Map key built from the primary-key value alone; the hash is computed once in the constructor
   * because the value is final.
   */
  public static class XmlNodeTemplateVarsEntityKey implements EntityKey {
    
    private final int hashCode;
    
    private final long xmlNodeExpressionId;
    
    public XmlNodeTemplateVarsEntityKey(long xmlNodeExpressionId) {
      this.xmlNodeExpressionId=xmlNodeExpressionId;
      hashCode=Long.hashCode(xmlNodeExpressionId);
    }

    @Override
    public boolean equals(Object object) {
      if(this==object) {
        return true;
      }
      // An exact class match is required, so a subclass key with the same id is never equal to
      // this one.
      if(object==null ||getClass()!=object.getClass()) {
        return false;
      }
      XmlNodeTemplateVarsEntityKey passedEntityKey=(XmlNodeTemplateVarsEntityKey)object;
      if(xmlNodeExpressionId!=passedEntityKey.xmlNodeExpressionId) {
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
      // For example, id 5 prints as "[5]".
      return "["+xmlNodeExpressionId+"]";
    }
  }

  /**
   * Used to move this bean into another data set; relations stay empty until updateRelations is
   * called on the copy.
   */
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new Xml_Node_Template_Vars(parentDataSet, this);
  }

  public String getTableNameInDataBase(){
    return "Xml_Node_Template_Vars"; 
  }
  
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Unboxes xmlNodeExpressionId into the key's long, so it must be set first; a null value throws
   * NullPointerException.
   */
  public EntityKey getPrimaryKey() {
    return new XmlNodeTemplateVarsEntityKey(xmlNodeExpressionId);
  }

  /**
   * The returned row holds only the primary-key column, enough to identify the stored row but not
   * its other values.
   */
  public Row getRowWithPK() {
    Row row = new Row("Xml_Node_Template_Vars");
    row.set("XML_NODE_EXPRESSION_ID", xmlNodeExpressionId);
    return row;
  }

  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column XML_NODE_EXPRESSION_IDColumn = new Column("Xml_Node_Template_Vars", "XML_NODE_EXPRESSION_ID");
    // Uses operator code 0, the same code that evaluate maps to equal for BeanPredicate.
    pkCriteria = new Criteria(XML_NODE_EXPRESSION_IDColumn, xmlNodeExpressionId, 0);
    return pkCriteria;
  }

  public static String[] getPKColumnDetails(){
    return pkColumns;
  }
  
  /**
   * Returns true only if every given name is in pkColumns, so
   * isPrimaryKey("XML_NODE_EXPRESSION_ID") is true but adding "TEMPLATE_ID" makes it false. With
   * no arguments the loop never runs and the result is true.
   */
  public static boolean isPrimaryKey(String ... columns){
    for (int i = 0; i < columns.length; i++) {
      if(!ArrayUtils.contains(pkColumns, columns[i])){
        return false;
      }
    }
    return true;
   }
  
  /**
   * Static initializers run before any static method is called, so pkColumns is ready even though
   * it is declared after the methods that read it.
   */
  private static String[] pkColumns={"XML_NODE_EXPRESSION_ID"}; 
  private java.lang.Long xmlNodeExpressionId;
  private java.lang.Long templateId;
  private java.lang.String variableName;

  /**
   * Parent Xml_Node_Expressions bean, filled by updateRelations when one matches
   * xmlNodeExpressionId.
   */
  private Xml_Node_Expressions xmlNodeExpressionIdBean;

  /**
   * Template_Data bean matched on the pair templateId and variableName, filled by updateRelations.
   */
  private Template_Data templateIdVariableNameBean;

  /**
   * This method can be used to get the value based on standard RDBMS column name. 
   * @return Object
   * @param columnName
   */
  public Object get(String columnName){
    // Names must match exactly, case included; an unknown name returns null, the same as a known
    // column whose value is not set.
    if("XML_NODE_EXPRESSION_ID".equals(columnName)){
      return getXmlNodeExpressionId();
    }
    if("TEMPLATE_ID".equals(columnName)){
      return getTemplateId();
    }
    if("VARIABLE_NAME".equals(columnName)){
      return getVariableName();
    }
    return null;
  }
  
  /**
   * This method can be used to set the value to its corresponding attribute. 
   */
  public void setXmlNodeExpressionId (java.lang.Long xmlNodeExpressionId){
    this.xmlNodeExpressionId = xmlNodeExpressionId;
    
  }
  public java.lang.Long getXmlNodeExpressionId (){
    return this.xmlNodeExpressionId;
  }
  public void setTemplateId (java.lang.Long templateId){
    this.templateId = templateId;
    
  }
  public java.lang.Long getTemplateId (){
    return this.templateId;
  }
  public void setVariableName (java.lang.String variableName){
    this.variableName = variableName;
    
  }
  public java.lang.String getVariableName (){
    return this.variableName;
  }
  
  
  /**
   * This method can be used to set the bean object that needs to be used 
   * for the relationship.
   * @param xmlNodeExpressionIdBean
   */  
   
   
  public void setXmlNodeExpressionIdBean ( Xml_Node_Expressions xmlNodeExpressionIdBean ){
    this.xmlNodeExpressionIdBean = xmlNodeExpressionIdBean;
  }
  public Xml_Node_Expressions getXmlNodeExpressionIdBean (){
    return this.xmlNodeExpressionIdBean;
  }
  /**
   * This method can be used to set the bean object that needs to be used 
   * for the relationship.
   * @param templateIdVariableNameBean
   */  
   
   
  public void setTemplateIdVariableNameBean ( Template_Data templateIdVariableNameBean ){
    this.templateIdVariableNameBean = templateIdVariableNameBean;
  }
  public Template_Data getTemplateIdVariableNameBean (){
    return this.templateIdVariableNameBean;
  }

  public static Predicate getPKPredicate(Long xmlNodeExpressionId) {
    // Wraps the single primary-key predicate in allPredicate, so the result is true exactly when
    // that one predicate holds.
    return PredicateUtils.allPredicate(new Predicate[]{xmlNodeExpressionIdEqual(xmlNodeExpressionId)});
  }
  
   /**
    * To update the values from row object
    * @param row - Data object of {@link Row}
    */
  public void update(Row row) throws DataAccessException,IllegalArgumentException{
    if(row==null)
    {
      // return if row object is null
      return;
    }
    // getOriginalTableName is used so that the row's table is checked as it is stored, not under
    // any name given to it in a query.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Each field is assigned without checking whether the row carries the column, unlike the
    // EntityRow overload; a value of another type fails with ClassCastException.
    setXmlNodeExpressionId((java.lang.Long)row.get("XML_NODE_EXPRESSION_ID"));
    setTemplateId((java.lang.Long)row.get("TEMPLATE_ID"));
    setVariableName((java.lang.String)row.get("VARIABLE_NAME"));

  }

  /**
   * To update the values from row object
   * @param row - Data object of {@link EntityRow}
   */
  public void update(EntityRow row) throws SQLException {
    // A null row is ignored silently, the same as in the Row overload.
    if(row!=null)
    {
      if(!row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // Positions 0, 1 and 2 hold XML_NODE_EXPRESSION_ID, TEMPLATE_ID and VARIABLE_NAME in that
      // order, so the EntityRow must use the same column order.
      if(row.allColumnValuesPresent()){

        setXmlNodeExpressionId((java.lang.Long)row.get(0));
        setTemplateId((java.lang.Long)row.get(1));
        setVariableName((java.lang.String)row.get(2));
      }
      else {
        // For a partial row only the columns present are overwritten, and the others keep their
        // current values. For example, a row carrying only position 2 changes variableName and
        // leaves both ids as they were.
        if(row.isColumnValuePresent(0)){
            setXmlNodeExpressionId((java.lang.Long)row.get(0));
        }
        if(row.isColumnValuePresent(1)){
            setTemplateId((java.lang.Long)row.get(1));
        }
        if(row.isColumnValuePresent(2)){
            setVariableName((java.lang.String)row.get(2));
        }
      }
    }
  }

  /**
  * This method sets the relation attributes with one of the related beans
  */
  public void updateRelations(){
    //updating the relation attributes 

    Xml_Node_Expressions xmlNodeTemplateVarsFkEntity=null;
    // With no id there is nothing to look up, and any bean found by an earlier call stays in
    // place.
    if(xmlNodeExpressionId!=null)
    {
      // When the parent's key is exactly this column, a direct key lookup in the data set is used;
      // otherwise the parent beans are searched with a predicate on that column.
      if(Xml_Node_Expressions.isPrimaryKey("XML_NODE_EXPRESSION_ID"))
      {
        Xml_Node_Expressions.XmlNodeExpressionsEntityKey key=new Xml_Node_Expressions.XmlNodeExpressionsEntityKey(xmlNodeExpressionId);
        // parentDataSet must be non-null here, or this call throws NullPointerException.
        xmlNodeTemplateVarsFkEntity = (Xml_Node_Expressions) parentDataSet.getEntity("Xml_Node_Expressions",key);
      }
      else
      {
        BeanPredicate xmlNodeTemplateVarsFkPredicate = Xml_Node_Expressions.xmlNodeExpressionIdEqual(xmlNodeExpressionId);

        xmlNodeTemplateVarsFkEntity = (Xml_Node_Expressions) parentDataSet.getEntity(xmlNodeTemplateVarsFkPredicate);
      }
    }
    if(xmlNodeTemplateVarsFkEntity!=null){
      setXmlNodeExpressionIdBean(xmlNodeTemplateVarsFkEntity);
      // Records this bean as a child of the parent under the linking column, so the data set can
      // find children from the parent.
      this.parentDataSet.updateRelationIndex(xmlNodeTemplateVarsFkEntity,this,"XML_NODE_EXPRESSION_ID");
    }

    Template_Data xmlNodeTemplateVarsFk1Entity=null;
    // Both halves of the composite link must be set; if either is null, no Template_Data lookup
    // happens.
    if(templateId!=null &&variableName!=null)
    {
      if(Template_Data.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME"))
      {
        // Built from the two linking values in the order TEMPLATE_ID then VARIABLE_NAME, the same
        // order passed to isPrimaryKey above.
        Template_Data.TemplateDataEntityKey key=new Template_Data.TemplateDataEntityKey(templateId.longValue(),variableName);
        xmlNodeTemplateVarsFk1Entity = (Template_Data) parentDataSet.getEntity("Template_Data",key);
      }
      else
      {
        // When the pair is not Template_Data's key, the two equality predicates are combined with
        // allPredicate so that both must match.
        BeanPredicate xmlNodeTemplateVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(templateId),Template_Data.variableNameEqual(variableName)});

        xmlNodeTemplateVarsFk1Entity = (Template_Data) parentDataSet.getEntity(xmlNodeTemplateVarsFk1Predicate);
      }
    }
    if(xmlNodeTemplateVarsFk1Entity!=null){
      setTemplateIdVariableNameBean(xmlNodeTemplateVarsFk1Entity);
      // The column names are passed in the same order as the lookup, so the index pairs them the
      // same way.
      this.parentDataSet.updateRelationIndex(xmlNodeTemplateVarsFk1Entity,this,"TEMPLATE_ID","VARIABLE_NAME");
    }

  }

  /**
   * Dispatches on column name, then on the operator code that the static factories below put into
   * each BeanPredicate. Codes 0 and 1 take any value; 4 to 7 cast the value to Long, or to String
   * for VARIABLE_NAME; 8 and 9 cast it to Collection. Codes 10 to 13 apply only to VARIABLE_NAME.
   * A wrong value type throws ClassCastException.
   */
  public boolean evaluate(String columnName,Object value,int operator)
  {
    if("XML_NODE_EXPRESSION_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0: return BeanPredicateUtil.equal(getXmlNodeExpressionId(), value);
        case 1: return BeanPredicateUtil.notEqual(getXmlNodeExpressionId(), value);

        case 4: return BeanPredicateUtil.greaterThanOrEqual(getXmlNodeExpressionId(), (Long)value);
        case 5: return BeanPredicateUtil.greaterThan(getXmlNodeExpressionId(), (Long)value);
        case 6: return BeanPredicateUtil.lessThanOrEqual(getXmlNodeExpressionId(), (Long)value);
        case 7: return BeanPredicateUtil.lessThan(getXmlNodeExpressionId(), (Long)value);

        case 8: return BeanPredicateUtil.in(getXmlNodeExpressionId(), (Collection) value);
        case 9: return BeanPredicateUtil.notIn(getXmlNodeExpressionId(), (Collection) value);



      }
    }
    else if("TEMPLATE_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0: return BeanPredicateUtil.equal(getTemplateId(), value);
        case 1: return BeanPredicateUtil.notEqual(getTemplateId(), value);

        case 4: return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long)value);
        case 5: return BeanPredicateUtil.greaterThan(getTemplateId(), (Long)value);
        case 6: return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long)value);
        case 7: return BeanPredicateUtil.lessThan(getTemplateId(), (Long)value);

        case 8: return BeanPredicateUtil.in(getTemplateId(), (Collection) value);
        case 9: return BeanPredicateUtil.notIn(getTemplateId(), (Collection) value);



      }
    }
    else if("VARIABLE_NAME".equals(columnName))
    {
      switch(operator)
      {
        case 0: return BeanPredicateUtil.equal(getVariableName(), value);
        case 1: return BeanPredicateUtil.notEqual(getVariableName(), value);

        case 4: return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String)value);
        case 5: return BeanPredicateUtil.greaterThan(getVariableName(), (String)value);
        case 6: return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String)value);
        case 7: return BeanPredicateUtil.lessThan(getVariableName(), (String)value);

        case 8: return BeanPredicateUtil.in(getVariableName(), (Collection) value);
        case 9: return BeanPredicateUtil.notIn(getVariableName(), (Collection) value);

        case 10: return BeanPredicateUtil.startsWith(getVariableName(),(String)value);
        case 11: return BeanPredicateUtil.endsWith(getVariableName(),(String)value);
        case 12: return BeanPredicateUtil.contains(getVariableName(),(String)value);
        case 13: return BeanPredicateUtil.notContains(getVariableName(),(String)value);


      }
    }
    // Reached for an unknown column, and for codes that have no case for the column, such as 2, 3,
    // or 10 on a Long column; these all count as no match.
    return false;
  }


  /**
   * Two beans are equal when their XML_NODE_EXPRESSION_ID values are equal or both null;
   * templateId and variableName are ignored. The instanceof test also lets subclass instances
   * compare equal.
   */
  public boolean equals(Object object){
    if(object==null)
    {
      return false;
    }
    if(this == object)
    {
      return true;
    }
    if(!(object instanceof Xml_Node_Template_Vars))
    {
      return false;
    }
    Xml_Node_Template_Vars passedXml_Node_Template_Vars = (Xml_Node_Template_Vars)object;
    boolean isPassedXmlNodeExpressionIdNull = passedXml_Node_Template_Vars.getXmlNodeExpressionId() == null;
    boolean isThisXmlNodeExpressionIdNull = xmlNodeExpressionId == null;
    // If exactly one side is null the beans differ; if both are null they are treated as equal and
    // fall through to true.
    if(isPassedXmlNodeExpressionIdNull || isThisXmlNodeExpressionIdNull)
    {
      if(isPassedXmlNodeExpressionIdNull != isThisXmlNodeExpressionIdNull)
      {
        return false;
      }
    }
    else if(!passedXml_Node_Template_Vars.getXmlNodeExpressionId().equals(xmlNodeExpressionId))
      return false;

    return true;
  }

  public int hashCode(){
    // Computes once and caches the result. For example, id 5 gives -1 + 5 = 4, while a null id
    // leaves -1. The setters do not reset the cache, so the id should be set before the bean goes
    // into a hash-based collection.
    if(this.hashCode==-1 && xmlNodeExpressionId!=null)
    {
      hashCode+=this.xmlNodeExpressionId.hashCode();
    }

    return hashCode;
  }

  public String toString(){

    String equal="=";
    String comma=",";
    StringBuilder sb = new StringBuilder();
    // For example, id 5, no template and name x print as
    // Xml_Node_Template_Vars={XML_NODE_EXPRESSION_ID=5,TEMPLATE_ID=null,VARIABLE_NAME=x}.
    sb.append(getTableNameInDataBase()).append(equal);
    sb.append("{");
    sb.append("XML_NODE_EXPRESSION_ID").append(equal).append(getXmlNodeExpressionId());
    sb.append(comma);
    sb.append("TEMPLATE_ID").append(equal).append(getTemplateId());
    sb.append(comma);
    sb.append("VARIABLE_NAME").append(equal).append(getVariableName());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Each field is written as a marker byte, 'p' when null and 's' when a value follows, then the
   * value itself. The field order here must match readExternal exactly.
   */
  public void writeExternal(ObjectOutput out) throws IOException {

    if(xmlNodeExpressionId==null){
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(xmlNodeExpressionId);
    }
    if(templateId==null){
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(templateId);
    }
    if(variableName==null){
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      // writeUTF uses modified UTF-8 and throws UTFDataFormatException if the encoded name is
      // longer than 65535 bytes.
      out.writeUTF(variableName);
    }
  }

  /**
   * Reads the fields in the order writeExternal wrote them. Any marker other than 'p' is taken to
   * mean a value follows, and a field whose marker is 'p' keeps its default null.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{

    if(in.readByte()!='p'){
      xmlNodeExpressionId=in.readLong();
    }
    if(in.readByte()!='p'){
      templateId=in.readLong();
    }
    if(in.readByte()!='p'){
      variableName=in.readUTF();
    }
  }
  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate xmlNodeExpressionIdEqual(Long value)
  {
    // Operator code 0 is the code evaluate handles as equal; each factory below uses the code that
    // evaluate matches for its comparison.
    return new BeanPredicate("Xml_Node_Template_Vars","XML_NODE_EXPRESSION_ID",value,0);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate xmlNodeExpressionIdGreaterThanOrEqual(Long value)
  {
    return new BeanPredicate("Xml_Node_Template_Vars","XML_NODE_EXPRESSION_ID",value,4);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate xmlNodeExpressionIdGreaterThan(Long value)
  {
    return new BeanPredicate("Xml_Node_Template_Vars","XML_NODE_EXPRESSION_ID",value,5);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate xmlNodeExpressionIdIn(List<Long> value)
  {
    // Code 8 makes evaluate cast the value to Collection, so this list is what it checks
    // membership in.
    return new BeanPredicate("Xml_Node_Template_Vars","XML_NODE_EXPRESSION_ID",value,8);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate xmlNodeExpressionIdLessThanOrEqual(Long value)
  {
    return new BeanPredicate("Xml_Node_Template_Vars","XML_NODE_EXPRESSION_ID",value,6);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate xmlNodeExpressionIdLessThan(Long value)
  {
    return new BeanPredicate("Xml_Node_Template_Vars","XML_NODE_EXPRESSION_ID",value,7);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate xmlNodeExpressionIdNotEqual(Long value)
  {
    return new BeanPredicate("Xml_Node_Template_Vars","XML_NODE_EXPRESSION_ID",value,1);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate xmlNodeExpressionIdNotIn(List<Long> value)
  {
    // Code 9 is the negated form of 8 and also reads the value as a Collection.
    return new BeanPredicate("Xml_Node_Template_Vars","XML_NODE_EXPRESSION_ID",value,9);
  } // Method to construct BeanPredicate object for attribute 

  /**
   * TEMPLATE_ID factories take Long values, matching the Long casts in evaluate for codes 4 to 7.
   */
  public static BeanPredicate templateIdEqual(Long value)
  {
    return new BeanPredicate("Xml_Node_Template_Vars","TEMPLATE_ID",value,0);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate templateIdGreaterThanOrEqual(Long value)
  {
    return new BeanPredicate("Xml_Node_Template_Vars","TEMPLATE_ID",value,4);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate templateIdGreaterThan(Long value)
  {
    return new BeanPredicate("Xml_Node_Template_Vars","TEMPLATE_ID",value,5);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate templateIdIn(List<Long> value)
  {
    return new BeanPredicate("Xml_Node_Template_Vars","TEMPLATE_ID",value,8);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate templateIdLessThanOrEqual(Long value)
  {
    return new BeanPredicate("Xml_Node_Template_Vars","TEMPLATE_ID",value,6);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate templateIdLessThan(Long value)
  {
    return new BeanPredicate("Xml_Node_Template_Vars","TEMPLATE_ID",value,7);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate templateIdNotEqual(Long value)
  {
    return new BeanPredicate("Xml_Node_Template_Vars","TEMPLATE_ID",value,1);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate templateIdNotIn(List<Long> value)
  {
    return new BeanPredicate("Xml_Node_Template_Vars","TEMPLATE_ID",value,9);
  } // Method to construct BeanPredicate object for attribute 

  /**
   * Code 12 is handled only in the VARIABLE_NAME branch of evaluate, so these string operators
   * exist only for this column.
   */
  public static BeanPredicate variableNameContains(String value)
  {
    return new BeanPredicate("Xml_Node_Template_Vars","VARIABLE_NAME",value,12);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate variableNameEndsWith(String value)
  {
    return new BeanPredicate("Xml_Node_Template_Vars","VARIABLE_NAME",value,11);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate variableNameNotContains(String value)
  {
    // Code 13 is the negation of code 12, contains.
    return new BeanPredicate("Xml_Node_Template_Vars","VARIABLE_NAME",value,13);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate variableNameStartsWith(String value)
  {
    // Codes 10 and 11 are starts-with and ends-with.
    return new BeanPredicate("Xml_Node_Template_Vars","VARIABLE_NAME",value,10);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate variableNameEqual(String value)
  {
    return new BeanPredicate("Xml_Node_Template_Vars","VARIABLE_NAME",value,0);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate variableNameIn(List<String> value)
  {
    return new BeanPredicate("Xml_Node_Template_Vars","VARIABLE_NAME",value,8);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate variableNameNotEqual(String value)
  {
    return new BeanPredicate("Xml_Node_Template_Vars","VARIABLE_NAME",value,1);
  } 

  // Method to construct BeanPredicate object for attribute 

  public static BeanPredicate variableNameNotIn(List<String> value)
  {
    // The list is read as a Collection by evaluate under code 9.
    return new BeanPredicate("Xml_Node_Template_Vars","VARIABLE_NAME",value,9);
  } 

  // Method to construct join object for XML_NODE_EXPRESSION_ID
  public static Join getXmlNodeExpressionIdJoin(int joinType){
    // The base and reference column arrays are paired by position; this link has one column with
    // the same name on both sides.
    String[] baseColumns={"XML_NODE_EXPRESSION_ID"};
    String[] refColumns={"XML_NODE_EXPRESSION_ID"};

    // Xml_Node_Expressions is the base table and this table the reference table; the reversed
    // variant below swaps them.
    return(new Join("Xml_Node_Expressions","Xml_Node_Template_Vars",baseColumns,refColumns,joinType));
  } 

  // Method to construct reverse join object for XML_NODE_EXPRESSION_ID
  public static Join getReversedXmlNodeExpressionIdJoin(int joinType){
    String[] refColumns={"XML_NODE_EXPRESSION_ID"};
    String[] baseColumns={"XML_NODE_EXPRESSION_ID"};

    // Same column pairing as the forward join, but with this table as the base, for queries that
    // start from Xml_Node_Template_Vars.
    return(new Join("Xml_Node_Template_Vars","Xml_Node_Expressions",baseColumns,refColumns,joinType));
  } 

  // Method to construct join object for XML_NODE_EXPRESSION_ID
  public static Join getXmlNodeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns={"XML_NODE_EXPRESSION_ID"};
    String[] refColumns={"XML_NODE_EXPRESSION_ID"};
    Table base;
    Table ref;
    
    // A null or empty alias gives an unaliased table, so callers may pass null for either side
    // independently.
    if(baseTableAlias==null || baseTableAlias.isEmpty()) {
      base=new Table("Xml_Node_Expressions");
    }
    else
    {
      base=new Table("Xml_Node_Expressions",baseTableAlias);
    }
    
    if(refTableAlias==null || refTableAlias.isEmpty()) {
      ref=new Table("Xml_Node_Template_Vars");
    }
    else
    {
      ref=new Table("Xml_Node_Template_Vars",refTableAlias);
    }

    // Aliases let the same table appear more than once in one query without ambiguous names.
    return(new Join(base,ref,baseColumns,refColumns,joinType));
  } 

  // Method to construct reverse join object for XML_NODE_EXPRESSION_ID
  public static Join getReversedXmlNodeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns={"XML_NODE_EXPRESSION_ID"};
    String[] baseColumns={"XML_NODE_EXPRESSION_ID"};
    Table base;
    Table ref;
    
    // Same alias rule as the forward variant, applied with the two tables swapped.
    if(baseTableAlias==null || baseTableAlias.isEmpty()) {
      base=new Table("Xml_Node_Template_Vars");
    }
    else
    {
      base=new Table("Xml_Node_Template_Vars",baseTableAlias);
    }
    
    if(refTableAlias==null || refTableAlias.isEmpty()) {
      ref=new Table("Xml_Node_Expressions");
    }
    else
    {
      ref=new Table("Xml_Node_Expressions",refTableAlias);
    }

    return(new Join(base,ref,baseColumns,refColumns,joinType));
  } 

  // Method to construct join object for TEMPLATE_ID, VARIABLE_NAME
  public static Join getTemplateIdVariableNameJoin(int joinType){
    // The two columns are paired by position, TEMPLATE_ID with TEMPLATE_ID and VARIABLE_NAME with
    // VARIABLE_NAME; reordering only one array would pair the wrong columns.
    String[] baseColumns={"TEMPLATE_ID","VARIABLE_NAME"};
    String[] refColumns={"TEMPLATE_ID","VARIABLE_NAME"};

    // Template_Data is the base table, matching the lookup that updateRelations does on the same
    // column pair.
    return(new Join("Template_Data","Xml_Node_Template_Vars",baseColumns,refColumns,joinType));
  } 

  // Method to construct reverse join object for TEMPLATE_ID, VARIABLE_NAME
  public static Join getReversedTemplateIdVariableNameJoin(int joinType){
    String[] refColumns={"TEMPLATE_ID","VARIABLE_NAME"};
    String[] baseColumns={"TEMPLATE_ID","VARIABLE_NAME"};

    // Reversed form with this table as the base; it uses the same positional pairing.
    return(new Join("Xml_Node_Template_Vars","Template_Data",baseColumns,refColumns,joinType));
  } 

  // Method to construct join object for TEMPLATE_ID, VARIABLE_NAME
  public static Join getTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns={"TEMPLATE_ID","VARIABLE_NAME"};
    String[] refColumns={"TEMPLATE_ID","VARIABLE_NAME"};
    Table base;
    Table ref;
    
    // As in the other aliased joins, a null or empty alias gives a plain table.
    if(baseTableAlias==null || baseTableAlias.isEmpty()) {
      base=new Table("Template_Data");
    }
    else
    {
      base=new Table("Template_Data",baseTableAlias);
    }
    
    if(refTableAlias==null || refTableAlias.isEmpty()) {
      ref=new Table("Xml_Node_Template_Vars");
    }
    else
    {
      ref=new Table("Xml_Node_Template_Vars",refTableAlias);
    }

    return(new Join(base,ref,baseColumns,refColumns,joinType));
  } 

  // Method to construct reverse join object for TEMPLATE_ID, VARIABLE_NAME
  public static Join getReversedTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns={"TEMPLATE_ID","VARIABLE_NAME"};
    String[] baseColumns={"TEMPLATE_ID","VARIABLE_NAME"};
    Table base;
    Table ref;
    
    // This table is the base here, and the alias rule is the same as in the forward variant.
    if(baseTableAlias==null || baseTableAlias.isEmpty()) {
      base=new Table("Xml_Node_Template_Vars");
    }
    else
    {
      base=new Table("Xml_Node_Template_Vars",baseTableAlias);
    }
    
    if(refTableAlias==null || refTableAlias.isEmpty()) {
      ref=new Table("Template_Data");
    }
    else
    {
      ref=new Table("Template_Data",refTableAlias);
    }

    // The join type is passed through unchanged, so its meaning comes from the caller.
    return(new Join(base,ref,baseColumns,refColumns,joinType));
  } 

}
