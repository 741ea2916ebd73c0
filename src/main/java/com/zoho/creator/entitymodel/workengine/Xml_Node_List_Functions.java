/*
 * Holds one row of the Xml_Node_List_Functions table as an in-memory entity keyed by
 * XML_NODE_EXPRESSION_ID, with three more columns: LIST_EXPRESSION_ID, OPERATOR and PARAMETER_ID.
 * Column values arrive through update from a persistence Row or an EntityRow. After that,
 * updateRelations looks up the referenced Xml_Node_Expressions, List_Expressions and
 * Parameter_List entities in the owning EntityDataSet and links them, so values must be loaded and
 * the data set assigned before relations are resolved. The same integer operator codes drive
 * evaluate, the static BeanPredicate factories and the primary-key Criteria, while static Join
 * builders connect this table to the three referenced tables. Identity through equals, hashCode
 * and EntityKey rests on XML_NODE_EXPRESSION_ID alone, and serialization writes the four columns
 * field by field.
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
 * Implements Externalizable, so deserialization uses the public no-argument constructor and then
 * lets readExternal fill the columns.
 */
public class Xml_Node_List_Functions implements Entity,Externalizable{

	static final long serialVersionUID = 290837603L;
	
	/**
	 * Cached hash, where -1 means not yet computed; every constructor resets it so a new or copied
	 * instance computes its own.
	 */
	private int hashCode = -1;
	
	/**
	 * Data set that owns this entity. updateRelations looks up referenced entities in it, so it
	 * must be non-null before that call whenever any id is set.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Leaves parentDataSet null, so setParentDataSet must be called before updateRelations can
	 * resolve anything.
	 */
	public Xml_Node_List_Functions(){
		super();
		hashCode = -1;
	}
	
	public Xml_Node_List_Functions(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the four column values from entity. The three linked bean fields start null, so
	 * the copy needs its own updateRelations call against parentDataSet to be linked again.
	 */
	public Xml_Node_List_Functions(EntityDataSet parentDataSet,Xml_Node_List_Functions entity){
		Xml_Node_List_Functions xmlNodeListFunctions = entity;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.xmlNodeExpressionId = xmlNodeListFunctions.getXmlNodeExpressionId();
		this.listExpressionId = xmlNodeListFunctions.getListExpressionId();
		this.operator = xmlNodeListFunctions.getOperator();
		this.parameterId = xmlNodeListFunctions.getParameterId();
	}
	
	/**
	 * Hashable key built from the primary-key value, used to look the entity up by
	 * XML_NODE_EXPRESSION_ID; both fields are final, so its hash never changes after construction.
	 */
	public static class XmlNodeListFunctionsEntityKey implements EntityKey{

		private final int hashCode;
		private final long xmlNodeExpressionId;		

		public XmlNodeListFunctionsEntityKey(long xmlNodeExpressionId) {
			
			this.xmlNodeExpressionId = xmlNodeExpressionId;
			
			// Long.hashCode folds the upper and lower 32 bits together, so id 42 gives hash 42.
			hashCode = Long.hashCode(xmlNodeExpressionId);
		}

		@Override
		public boolean equals(Object object) {
			if(this == object){
				return true; 
			} 
			// Uses exact class comparison, so a key of any other EntityKey type never equals this
			// one, even with the same id.
			if(object == null || getClass() != object.getClass()){
				return false;
			} 
			XmlNodeListFunctionsEntityKey passedEntityKey = (XmlNodeListFunctionsEntityKey)object;
			if( this.xmlNodeExpressionId != passedEntityKey.xmlNodeExpressionId){
				return false;
			}
			
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}
		
		@Override
		public String toString(){
			// Id 42 prints as [42].
			return "[" + xmlNodeExpressionId + "]";
		}		
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Xml_Node_List_Functions(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase(){
		return "Xml_Node_List_Functions";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey()
	{
		// Unboxes xmlNodeExpressionId into the key's primitive long, so calling this while the id
		// is null throws NullPointerException; set the id first.
		return (new XmlNodeListFunctionsEntityKey(this.xmlNodeExpressionId));
	}
	
	@Override
	public Row getRowWithPK(){
		// Row carrying only the primary-key column, which is enough to identify this record
		// without its other values.
		Row row = new Row("Xml_Node_List_Functions");
		row.set("XML_NODE_EXPRESSION_ID", xmlNodeExpressionId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column XML_NODE_EXPRESSION_IDColumn = new Column("Xml_Node_List_Functions", "XML_NODE_EXPRESSION_ID");
		// Operator code 0 is the equality code used throughout this class, so this criteria
		// matches rows whose XML_NODE_EXPRESSION_ID equals the current id.
		pkCriteria = new Criteria(XML_NODE_EXPRESSION_IDColumn, xmlNodeExpressionId,0);
		return pkCriteria;
	}
	
	/**
	 * Single primary-key column name, read by getPKColumnDetails and isPrimaryKey.
	 */
	private static String [] pkColumns = { "XML_NODE_EXPRESSION_ID"};
	private Long xmlNodeExpressionId;
	private Long listExpressionId;
	/**
	 * Integer rather than Long like the id columns, which changes the casts in update and evaluate
	 * and the value width in writeExternal.
	 */
	private Integer operator;
	private Long parameterId;
	/**
	 * Referenced entities filled in by updateRelations. They are not serialized, copied or
	 * compared, so they exist only in memory for the owning data set.
	 */
	private Xml_Node_Expressions xmlNodeExpressionIdBean;
	private List_Expressions listExpressionIdBean;
	private Parameter_List parameterIdBean;

	public static String[] getPKColumnDetails() {
		// Returns the shared static array itself, so callers must not write into it, or
		// isPrimaryKey results change for every instance.
		return pkColumns;
	}
	/**
	 * True only when every given name is a primary-key column.
	 * isPrimaryKey("XML_NODE_EXPRESSION_ID") is true, adding "OPERATOR" makes it false, and an
	 * empty argument list returns true because the loop never runs.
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

		// Column names are matched exactly and case-sensitively. An unknown name returns null,
		// which callers cannot tell apart from a column whose value is null.
		if ("XML_NODE_EXPRESSION_ID".equals(columnName)) {
			return (Object) this.getXmlNodeExpressionId();
		}
		else if ("LIST_EXPRESSION_ID".equals(columnName)) {
			return (Object) this.getListExpressionId();
		}
		else if ("OPERATOR".equals(columnName)) {
			return (Object) this.getOperator();
		}
		else if ("PARAMETER_ID".equals(columnName)) {
			return (Object) this.getParameterId();
		}
		else {
			return null;
		}
	}
	
	public void setXmlNodeExpressionId(Long xmlNodeExpressionId){
		this.xmlNodeExpressionId = xmlNodeExpressionId;
	}
	
	public Long getXmlNodeExpressionId(){
		return xmlNodeExpressionId;
	}
	
	public void setListExpressionId(Long listExpressionId){
		this.listExpressionId = listExpressionId;
	}
	
	public Long getListExpressionId(){
		return listExpressionId;
	}
	
	public void setOperator(Integer operator){
		this.operator = operator;
	}
	
	public Integer getOperator(){
		return operator;
	}
	
	public void setParameterId(Long parameterId){
		this.parameterId = parameterId;
	}
	
	public Long getParameterId(){
		return parameterId;
	}
	
	public void setXmlNodeExpressionIdBean(Xml_Node_Expressions xmlNodeExpressionIdBean)
	{
		this.xmlNodeExpressionIdBean = xmlNodeExpressionIdBean;
	}
	
	public Xml_Node_Expressions getXmlNodeExpressionIdBean()
	{
		return xmlNodeExpressionIdBean;
	}
	
	public void setListExpressionIdBean(List_Expressions listExpressionIdBean)
	{
		this.listExpressionIdBean = listExpressionIdBean;
	}
	
	public List_Expressions getListExpressionIdBean()
	{
		return listExpressionIdBean;
	}
	
	public void setParameterIdBean(Parameter_List parameterIdBean)
	{
		this.parameterIdBean = parameterIdBean;
	}
	
	public Parameter_List getParameterIdBean()
	{
		return parameterIdBean;
	}
	
	
	/**
	 * Wraps the single equality predicate in an all-of predicate, so a matching object must have
	 * this XML_NODE_EXPRESSION_ID.
	 */
	public static Predicate getPKPredicate(Long xmlNodeExpressionId){
		return PredicateUtils.allPredicate(new Predicate[]{xmlNodeExpressionIdEqual(xmlNodeExpressionId)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row leaves the entity unchanged rather than clearing it.
		if(row == null){
			return;
		}
		
		// Compares the row's original table name, so a row from another table is rejected before
		// any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// All four columns are overwritten: a column that is absent or null in the row becomes
		// null here, and a value of another type throws ClassCastException. Linked beans are not
		// touched, so call updateRelations afterwards.
		this.setXmlNodeExpressionId((Long)row.get("XML_NODE_EXPRESSION_ID"));
		this.setListExpressionId((Long)row.get("LIST_EXPRESSION_ID"));
		this.setOperator((Integer)row.get("OPERATOR"));
		this.setParameterId((Long)row.get("PARAMETER_ID"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException{
		if(row == null){
			return;
		}
		
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Positions 0 to 3 follow the column order XML_NODE_EXPRESSION_ID, LIST_EXPRESSION_ID,
		// OPERATOR, PARAMETER_ID. When every value is present, they are copied without per-column
		// checks.
		if(row.allColumnValuesPresent()){
			this.setXmlNodeExpressionId((Long)row.get(0));
			this.setListExpressionId((Long)row.get(1));
			this.setOperator((Integer)row.get(2));
			this.setParameterId((Long)row.get(3));
		}
		else{
			// For a partial row, only present columns overwrite fields and the others keep their
			// current values, so a row holding only position 2 changes the operator alone.
			if(row.isColumnValuePresent(0)){
				this.setXmlNodeExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setListExpressionId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				this.setOperator((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				this.setParameterId((Long)row.get(3));
			}
		}
	}
	
	@Override
	public void updateRelations()
	{
		// Each of the three blocks below follows the same steps. It skips a null id, then fetches
		// the referenced entity by EntityKey when the referenced class reports the column as its
		// primary key, or else by an equality BeanPredicate, and then links the result.
		Xml_Node_Expressions xmlNodeListFunctionsFkEntity = null;
		if(xmlNodeExpressionId != null)
		{
			if(Xml_Node_Expressions.isPrimaryKey("XML_NODE_EXPRESSION_ID"))
			{
				Xml_Node_Expressions.XmlNodeExpressionsEntityKey key = new Xml_Node_Expressions.XmlNodeExpressionsEntityKey(xmlNodeExpressionId);
				xmlNodeListFunctionsFkEntity = (Xml_Node_Expressions) this.parentDataSet.getEntity("Xml_Node_Expressions",key);
			}
			else
			{
			
				 BeanPredicate xmlNodeListFunctionsFkPredicate = Xml_Node_Expressions.xmlNodeExpressionIdEqual(xmlNodeExpressionId);
				 xmlNodeListFunctionsFkEntity = (Xml_Node_Expressions) this.parentDataSet.getEntity(xmlNodeListFunctionsFkPredicate);
			}
		}
		// When no entity is found, the existing bean reference and relation index are left as they
		// were, not cleared.
		if(xmlNodeListFunctionsFkEntity != null)
		{
			this.setXmlNodeExpressionIdBean(xmlNodeListFunctionsFkEntity);
			// Records in the data set that this entity points at the referenced one through this
			// column, alongside the direct bean reference set just above.
			this.parentDataSet.updateRelationIndex(xmlNodeListFunctionsFkEntity,this,"XML_NODE_EXPRESSION_ID");
		}
		List_Expressions xmlNodeListFunctionsFk1Entity = null;
		if(listExpressionId != null)
		{
			if(List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID"))
			{
				List_Expressions.ListExpressionsEntityKey key = new List_Expressions.ListExpressionsEntityKey(listExpressionId);
				xmlNodeListFunctionsFk1Entity = (List_Expressions) this.parentDataSet.getEntity("List_Expressions",key);
			}
			else
			{
			
				 BeanPredicate xmlNodeListFunctionsFk1Predicate = List_Expressions.listExpressionIdEqual(listExpressionId);
				 xmlNodeListFunctionsFk1Entity = (List_Expressions) this.parentDataSet.getEntity(xmlNodeListFunctionsFk1Predicate);
			}
		}
		if(xmlNodeListFunctionsFk1Entity != null)
		{
			this.setListExpressionIdBean(xmlNodeListFunctionsFk1Entity);
			this.parentDataSet.updateRelationIndex(xmlNodeListFunctionsFk1Entity,this,"LIST_EXPRESSION_ID");
		}
		Parameter_List xmlNodeListFunctionsFk2Entity = null;
		if(parameterId != null)
		{
			if(Parameter_List.isPrimaryKey("PARAMETER_ID"))
			{
				Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(parameterId);
				xmlNodeListFunctionsFk2Entity = (Parameter_List) this.parentDataSet.getEntity("Parameter_List",key);
			}
			else
			{
			
				 BeanPredicate xmlNodeListFunctionsFk2Predicate = Parameter_List.parameterIdEqual(parameterId);
				 xmlNodeListFunctionsFk2Entity = (Parameter_List) this.parentDataSet.getEntity(xmlNodeListFunctionsFk2Predicate);
			}
		}
		if(xmlNodeListFunctionsFk2Entity != null)
		{
			this.setParameterIdBean(xmlNodeListFunctionsFk2Entity);
			this.parentDataSet.updateRelationIndex(xmlNodeListFunctionsFk2Entity,this,"PARAMETER_ID");
		}
	}
	
	@Override
	public boolean evaluate(String columnName,Object value, int operator)
	{
		// Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
		// 7 less, 8 in and 9 not in. Any other code breaks out of the switch and ends with false.
		if("XML_NODE_EXPRESSION_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal( getXmlNodeExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual( getXmlNodeExpressionId(),value);
				case 4:
					// Range comparisons cast value to Long, so passing another number type such as
					// Integer throws ClassCastException; equal and notEqual accept any Object.
					return BeanPredicateUtil.greaterThanOrEqual( getXmlNodeExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getXmlNodeExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getXmlNodeExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan( getXmlNodeExpressionId(), (Long)value);
				case 8:
					// In and not-in expect value to be a Collection of ids.
					return BeanPredicateUtil.in( getXmlNodeExpressionId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn( getXmlNodeExpressionId(), (Collection) value);
				default:
					break;
			}
		}
		else if("LIST_EXPRESSION_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal( getListExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual( getListExpressionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getListExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getListExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getListExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan( getListExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in( getListExpressionId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn( getListExpressionId(), (Collection) value);
				default:
					break;
			}
		}
		else if("OPERATOR".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal( getOperator(),value);
				case 1:
					return BeanPredicateUtil.notEqual( getOperator(),value);
				case 4:
					// OPERATOR is an Integer column, so range comparisons here cast value to
					// Integer instead of Long.
					return BeanPredicateUtil.greaterThanOrEqual( getOperator(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getOperator(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getOperator(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan( getOperator(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in( getOperator(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn( getOperator(), (Collection) value);
				default:
					break;
			}
		}
		else if("PARAMETER_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal( getParameterId(),value);
				case 1:
					return BeanPredicateUtil.notEqual( getParameterId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getParameterId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getParameterId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getParameterId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan( getParameterId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in( getParameterId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn( getParameterId(), (Collection) value);
				default:
					break;
			}
		}
	
		// Reached for an unknown column name or an unhandled operator code, and both count as not
		// matching.
		return false;
	}
	
	@Override
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
			
		// Uses instanceof rather than class equality, so a subclass instance with the same id also
		// compares equal.
		if(!(object instanceof Xml_Node_List_Functions)){
			return false;
		}
		
		Xml_Node_List_Functions passedXml_Node_List_Functions = (Xml_Node_List_Functions)object;
		boolean isPassedXmlNodeExpressionIdNull = passedXml_Node_List_Functions.getXmlNodeExpressionId() == null;
		boolean isThisXmlNodeExpressionIdNull = this.xmlNodeExpressionId == null;
		// Only XML_NODE_EXPRESSION_ID is compared. Two entities with ids 5 and 5 are equal
		// whatever their other columns hold, and two with null ids are also equal.
		if(!isPassedXmlNodeExpressionIdNull && !isThisXmlNodeExpressionIdNull){
			if(!passedXml_Node_List_Functions.getXmlNodeExpressionId().equals(this.xmlNodeExpressionId)){
				return false;
			}
		}
		else if(isPassedXmlNodeExpressionIdNull != isThisXmlNodeExpressionIdNull){
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Computed once as -1 plus the id's hash, so id 10 gives 9 and stays 9 even if the id is
		// later changed. With a null id, or an id whose hash is 0, the value stays -1 and this
		// check runs again on the next call.
		if( hashCode == -1 && this.xmlNodeExpressionId != null){
			hashCode += this.xmlNodeExpressionId.hashCode();
		}

		return hashCode;
	}

	@Override
	public String toString() {
		// Produces, for example,
		// Xml_Node_List_Functions={XML_NODE_EXPRESSION_ID=5,LIST_EXPRESSION_ID=null,OPERATOR=2,PARAMETER_ID=7},
		// with null values printed as null.
		String equal ="=";
		String comma =",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("XML_NODE_EXPRESSION_ID").append(equal).append(getXmlNodeExpressionId());
		sb.append(comma);
		
		sb.append("LIST_EXPRESSION_ID").append(equal).append(getListExpressionId());
		sb.append(comma);
		
		sb.append("OPERATOR").append(equal).append(getOperator());
		sb.append(comma);
		
		sb.append("PARAMETER_ID").append(equal).append(getParameterId());
		sb.append("}");

		return sb.toString();
	}
	
	/**
	 * Writes the four columns in a fixed order, each as a marker byte, 'p' for null or 's'
	 * followed by the value. readExternal must read them in the same order and widths.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.xmlNodeExpressionId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.xmlNodeExpressionId.longValue());
		}
		if(this.listExpressionId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.listExpressionId.longValue());
		}
		if(this.operator == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// OPERATOR is written as a 4-byte int, while the other columns are written as 8-byte
			// longs.
			out.writeInt(this.operator.intValue());
		}
		if(this.parameterId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.parameterId.longValue());
		}
	}
	
	/**
	 * Reads fields in the order writeExternal wrote them. Any marker other than 'p' means a value
	 * follows, and a null marker leaves the field as it is, which for a fresh no-argument instance
	 * is null.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException	
	{
		if ((byte) in.readByte() != 'p') { 
			// readLong returns a primitive, which is autoboxed into the Long field.
			this.xmlNodeExpressionId = in.readLong();
		}
		if ((byte) in.readByte() != 'p') { 
			this.listExpressionId = in.readLong();
		}
		if ((byte) in.readByte() != 'p') { 
			this.operator = in.readInt();
		}
		if ((byte) in.readByte() != 'p') { 
			this.parameterId = in.readLong();
		}
	}
	

	/**
	 * Each factory below builds a BeanPredicate over this table from one column, a value and the
	 * same operator code that evaluate switches on. The In and NotIn forms take a List for codes 8
	 * and 9.
	 */
	public static BeanPredicate xmlNodeExpressionIdEqual(Long xmlNodeExpressionId){
		return new BeanPredicate("Xml_Node_List_Functions", "XML_NODE_EXPRESSION_ID",xmlNodeExpressionId,0);
	}
	
	public static BeanPredicate xmlNodeExpressionIdGreaterThanOrEqual(Long xmlNodeExpressionId){
		return new BeanPredicate("Xml_Node_List_Functions", "XML_NODE_EXPRESSION_ID",xmlNodeExpressionId,4);
	}
	
	public static BeanPredicate xmlNodeExpressionIdGreaterThan(Long xmlNodeExpressionId){
		return new BeanPredicate("Xml_Node_List_Functions", "XML_NODE_EXPRESSION_ID",xmlNodeExpressionId,5);
	}
	
	public static BeanPredicate xmlNodeExpressionIdIn(List<Long> xmlNodeExpressionId){
		return new BeanPredicate("Xml_Node_List_Functions", "XML_NODE_EXPRESSION_ID",xmlNodeExpressionId,8);
	}
	
	public static BeanPredicate xmlNodeExpressionIdLessThanOrEqual(Long xmlNodeExpressionId){
		return new BeanPredicate("Xml_Node_List_Functions", "XML_NODE_EXPRESSION_ID",xmlNodeExpressionId,6);
	}
	
	public static BeanPredicate xmlNodeExpressionIdLessThan(Long xmlNodeExpressionId){
		return new BeanPredicate("Xml_Node_List_Functions", "XML_NODE_EXPRESSION_ID",xmlNodeExpressionId,7);
	}
	
	public static BeanPredicate xmlNodeExpressionIdNotEqual(Long xmlNodeExpressionId){
		return new BeanPredicate("Xml_Node_List_Functions", "XML_NODE_EXPRESSION_ID",xmlNodeExpressionId,1);
	}
	
	public static BeanPredicate xmlNodeExpressionIdNotIn(List<Long> xmlNodeExpressionId){
		return new BeanPredicate("Xml_Node_List_Functions", "XML_NODE_EXPRESSION_ID",xmlNodeExpressionId,9);
	}
	
	public static BeanPredicate listExpressionIdEqual(Long listExpressionId){
		return new BeanPredicate("Xml_Node_List_Functions", "LIST_EXPRESSION_ID",listExpressionId,0);
	}
	
	public static BeanPredicate listExpressionIdGreaterThanOrEqual(Long listExpressionId){
		return new BeanPredicate("Xml_Node_List_Functions", "LIST_EXPRESSION_ID",listExpressionId,4);
	}
	
	public static BeanPredicate listExpressionIdGreaterThan(Long listExpressionId){
		return new BeanPredicate("Xml_Node_List_Functions", "LIST_EXPRESSION_ID",listExpressionId,5);
	}
	
	public static BeanPredicate listExpressionIdIn(List<Long> listExpressionId){
		return new BeanPredicate("Xml_Node_List_Functions", "LIST_EXPRESSION_ID",listExpressionId,8);
	}
	
	public static BeanPredicate listExpressionIdLessThanOrEqual(Long listExpressionId){
		return new BeanPredicate("Xml_Node_List_Functions", "LIST_EXPRESSION_ID",listExpressionId,6);
	}
	
	public static BeanPredicate listExpressionIdLessThan(Long listExpressionId){
		return new BeanPredicate("Xml_Node_List_Functions", "LIST_EXPRESSION_ID",listExpressionId,7);
	}
	
	public static BeanPredicate listExpressionIdNotEqual(Long listExpressionId){
		return new BeanPredicate("Xml_Node_List_Functions", "LIST_EXPRESSION_ID",listExpressionId,1);
	}
	
	public static BeanPredicate listExpressionIdNotIn(List<Long> listExpressionId){
		return new BeanPredicate("Xml_Node_List_Functions", "LIST_EXPRESSION_ID",listExpressionId,9);
	}
	
	public static BeanPredicate operatorEqual(Integer operator){
		return new BeanPredicate("Xml_Node_List_Functions", "OPERATOR",operator,0);
	}
	
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator){
		return new BeanPredicate("Xml_Node_List_Functions", "OPERATOR",operator,4);
	}
	
	public static BeanPredicate operatorGreaterThan(Integer operator){
		return new BeanPredicate("Xml_Node_List_Functions", "OPERATOR",operator,5);
	}
	
	public static BeanPredicate operatorIn(List<Integer> operator){
		return new BeanPredicate("Xml_Node_List_Functions", "OPERATOR",operator,8);
	}
	
	public static BeanPredicate operatorLessThanOrEqual(Integer operator){
		return new BeanPredicate("Xml_Node_List_Functions", "OPERATOR",operator,6);
	}
	
	public static BeanPredicate operatorLessThan(Integer operator){
		return new BeanPredicate("Xml_Node_List_Functions", "OPERATOR",operator,7);
	}
	
	public static BeanPredicate operatorNotEqual(Integer operator){
		return new BeanPredicate("Xml_Node_List_Functions", "OPERATOR",operator,1);
	}
	
	public static BeanPredicate operatorNotIn(List<Integer> operator){
		return new BeanPredicate("Xml_Node_List_Functions", "OPERATOR",operator,9);
	}
	
	public static BeanPredicate parameterIdEqual(Long parameterId){
		return new BeanPredicate("Xml_Node_List_Functions", "PARAMETER_ID",parameterId,0);
	}
	
	public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId){
		return new BeanPredicate("Xml_Node_List_Functions", "PARAMETER_ID",parameterId,4);
	}
	
	public static BeanPredicate parameterIdGreaterThan(Long parameterId){
		return new BeanPredicate("Xml_Node_List_Functions", "PARAMETER_ID",parameterId,5);
	}
	
	public static BeanPredicate parameterIdIn(List<Long> parameterId){
		return new BeanPredicate("Xml_Node_List_Functions", "PARAMETER_ID",parameterId,8);
	}
	
	public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId){
		return new BeanPredicate("Xml_Node_List_Functions", "PARAMETER_ID",parameterId,6);
	}
	
	public static BeanPredicate parameterIdLessThan(Long parameterId){
		return new BeanPredicate("Xml_Node_List_Functions", "PARAMETER_ID",parameterId,7);
	}
	
	public static BeanPredicate parameterIdNotEqual(Long parameterId){
		return new BeanPredicate("Xml_Node_List_Functions", "PARAMETER_ID",parameterId,1);
	}
	
	public static BeanPredicate parameterIdNotIn(List<Long> parameterId){
		return new BeanPredicate("Xml_Node_List_Functions", "PARAMETER_ID",parameterId,9);
	}
	
	/**
	 * Builds a join whose base table is Xml_Node_Expressions and whose referenced table is this
	 * one, matching XML_NODE_EXPRESSION_ID on both sides. The Reversed form swaps the two tables.
	 */
	public static Join getXmlNodeExpressionIdJoin(int joinType){
		String [] baseColumns = new String[] { "XML_NODE_EXPRESSION_ID" };
		String [] refColumns = new String[] { "XML_NODE_EXPRESSION_ID" };
		return new Join("Xml_Node_Expressions", "Xml_Node_List_Functions", baseColumns, refColumns, joinType); 
	}
		
	public static Join getReversedXmlNodeExpressionIdJoin(int joinType){
		String [] refColumns = new String[] { "XML_NODE_EXPRESSION_ID" };
		String [] baseColumns = new String[] { "XML_NODE_EXPRESSION_ID" };
		return new Join("Xml_Node_List_Functions", "Xml_Node_Expressions", baseColumns, refColumns, joinType); 
	}
	
	public static Join getXmlNodeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String [] baseColumns = new String[] { "XML_NODE_EXPRESSION_ID" };
		String [] refColumns = new String[] { "XML_NODE_EXPRESSION_ID" };
		// A null or empty alias leaves the table unaliased, so passing "" behaves like the
		// one-argument form.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Xml_Node_Expressions", baseTableAlias) : new Table("Xml_Node_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Xml_Node_List_Functions", refTableAlias) : new Table("Xml_Node_List_Functions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType); 
	}
		
	/**
	 * In the reversed form, baseTableAlias applies to this table and refTableAlias to
	 * Xml_Node_Expressions, the opposite of the method above.
	 */
	public static Join getReversedXmlNodeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String [] refColumns = new String[] { "XML_NODE_EXPRESSION_ID" };
		String [] baseColumns = new String[] { "XML_NODE_EXPRESSION_ID" };
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Xml_Node_Expressions", refTableAlias) : new Table("Xml_Node_Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Xml_Node_List_Functions", baseTableAlias) : new Table("Xml_Node_List_Functions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType); 
	}
	
	/**
	 * Same pattern for LIST_EXPRESSION_ID, with List_Expressions as the base table in the forward
	 * form.
	 */
	public static Join getListExpressionIdJoin(int joinType){
		String [] baseColumns = new String[] { "LIST_EXPRESSION_ID" };
		String [] refColumns = new String[] { "LIST_EXPRESSION_ID" };
		return new Join("List_Expressions", "Xml_Node_List_Functions", baseColumns, refColumns, joinType); 
	}
		
	public static Join getReversedListExpressionIdJoin(int joinType){
		String [] refColumns = new String[] { "LIST_EXPRESSION_ID" };
		String [] baseColumns = new String[] { "LIST_EXPRESSION_ID" };
		return new Join("Xml_Node_List_Functions", "List_Expressions", baseColumns, refColumns, joinType); 
	}
	
	public static Join getListExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String [] baseColumns = new String[] { "LIST_EXPRESSION_ID" };
		String [] refColumns = new String[] { "LIST_EXPRESSION_ID" };
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("List_Expressions", baseTableAlias) : new Table("List_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Xml_Node_List_Functions", refTableAlias) : new Table("Xml_Node_List_Functions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType); 
	}
		
	public static Join getReversedListExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String [] refColumns = new String[] { "LIST_EXPRESSION_ID" };
		String [] baseColumns = new String[] { "LIST_EXPRESSION_ID" };
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("List_Expressions", refTableAlias) : new Table("List_Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Xml_Node_List_Functions", baseTableAlias) : new Table("Xml_Node_List_Functions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType); 
	}
	
	/**
	 * Same pattern for PARAMETER_ID, with Parameter_List as the base table in the forward form and
	 * this table as the base in the reversed one.
	 */
	public static Join getParameterIdJoin(int joinType){
		String [] baseColumns = new String[] { "PARAMETER_ID" };
		String [] refColumns = new String[] { "PARAMETER_ID" };
		return new Join("Parameter_List", "Xml_Node_List_Functions", baseColumns, refColumns, joinType); 
	}
		
	public static Join getReversedParameterIdJoin(int joinType){
		String [] refColumns = new String[] { "PARAMETER_ID" };
		String [] baseColumns = new String[] { "PARAMETER_ID" };
		return new Join("Xml_Node_List_Functions", "Parameter_List", baseColumns, refColumns, joinType); 
	}
	
	public static Join getParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String [] baseColumns = new String[] { "PARAMETER_ID" };
		String [] refColumns = new String[] { "PARAMETER_ID" };
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Parameter_List", baseTableAlias) : new Table("Parameter_List");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Xml_Node_List_Functions", refTableAlias) : new Table("Xml_Node_List_Functions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType); 
	}
		
	public static Join getReversedParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String [] refColumns = new String[] { "PARAMETER_ID" };
		String [] baseColumns = new String[] { "PARAMETER_ID" };
		// Each alias follows the table it belongs to: refTableAlias names Parameter_List and
		// baseTableAlias names this table.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Parameter_List", refTableAlias) : new Table("Parameter_List");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Xml_Node_List_Functions", baseTableAlias) : new Table("Xml_Node_List_Functions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType); 
	}
	
}
