/*
 * Maps one row of the String_Template_Vars table to an in-memory entity that lives in an
 * EntityDataSet. The row is keyed by STRING_EXPRESSION_ID and also carries TEMPLATE_ID and
 * VARIABLE_NAME. Values arrive from a persistence Row or an EntityRow through update, and
 * updateRelations then uses the parent data set to attach the matching String_Expressions and
 * Template_Data entities as beans. evaluate and the static BeanPredicate factories share one set
 * of integer condition codes, so predicates built here can be tested against loaded entities,
 * while the Join builders describe the same two links for queries. Equality, hashing and the
 * primary key all rest on STRING_EXPRESSION_ID alone, and writeExternal/readExternal stream the
 * three column values with null markers.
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

@SuppressWarnings("serial")
public class String_Template_Vars implements Entity,Externalizable
{
	static final long serialVersionUID = -615284721L;
	/**
	 * Cached result of hashCode(); -1 means not yet computed, and every constructor resets it to
	 * -1.
	 */
	private int hashCode=-1;
	/**
	 * Data set this entity belongs to; updateRelations looks up related entities through it, so it
	 * must be set before that call whenever an id is non-null.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable needs this public no-arg constructor; readExternal fills the column values
	 * afterwards, and parentDataSet stays null until setParentDataSet is called.
	 */
	public String_Template_Vars()
	{
		hashCode=-1;
	}
	
	public String_Template_Vars(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies only the three column values into an entity owned by the given data set; the related
	 * beans and the cached hash are not carried over, so updateRelations must run again to attach
	 * the beans.
	 */
	public String_Template_Vars(EntityDataSet parentDataSet,String_Template_Vars entity)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		stringExpressionId=entity.getStringExpressionId();
		templateId=entity.getTemplateId();
		variableName=entity.getVariableName();
	}
	
	/**
	 * Lookup key for the data set's index, built from the single primary key column; its hash is
	 * computed once in the constructor because the id is final.
	 */
	public static class StringTemplateVarsEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long stringExpressionId;
		
		public StringTemplateVarsEntityKey(long stringExpressionId)
		{
			this.stringExpressionId=stringExpressionId;
			hashCode=Long.hashCode(stringExpressionId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			// Keys match only when both are exactly this class and hold the same id, e.g. keys for
			// 5 and 5 are equal while 5 and 6 are not.
			if(this==object)
			{
				return true;
			}
			else if(object==null || getClass()!=object.getClass())
			{
				return false;
			}
			StringTemplateVarsEntityKey passedEntityKey=(StringTemplateVarsEntityKey)object;
			if(stringExpressionId!=passedEntityKey.stringExpressionId)
			{
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return hashCode;
		}
		
		public String toString() {
			// Renders the id in brackets, e.g. 42 becomes "[42]".
			return "[" + stringExpressionId + "]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Delegates to the copy constructor, so the copy has the same column values but no related
		// beans.
		return new String_Template_Vars(parentDataSet,this);
	}
	@Override
	public String getTableNameInDataBase()
	{
		return "String_Template_Vars";
	}
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
	}
	
	public EntityKey getPrimaryKey()
	{
		// The Long id is unboxed into the key's long, so calling this while stringExpressionId is
		// null throws NullPointerException.
		return new StringTemplateVarsEntityKey(stringExpressionId);
	}
	
	
	
	/**
	 * Builds a Row that holds only the primary key column, for callers that need to identify the
	 * stored row without its other values.
	 */
	public Row getRowWithPK() {
		Row row = new Row("String_Template_Vars");
		row.set("STRING_EXPRESSION_ID", stringExpressionId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column STRING_EXPRESSION_IDColumn=new Column("String_Template_Vars","STRING_EXPRESSION_ID");
		// Condition code 0 is the same code that evaluate and stringExpressionIdEqual treat as
		// equality, so the criteria matches the row with this id.
		pkCriteria=new Criteria(STRING_EXPRESSION_IDColumn,stringExpressionId,0);

		return pkCriteria;
	}

	/**
	 * Single-entry list of key columns; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns={"STRING_EXPRESSION_ID"};

	private Long stringExpressionId;
 	private Long templateId;
 	private String variableName;
 	/**
 	 * Related String_Expressions entity, filled by updateRelations or the setter; writeExternal
 	 * does not write it and the copy constructor does not copy it.
 	 */
 	private String_Expressions stringExpressionIdBean;
 	/**
 	 * Related Template_Data entity, found by the TEMPLATE_ID and VARIABLE_NAME pair; like the
 	 * other bean it is not serialized or copied.
 	 */
 	private Template_Data templateIdVariableNameBean;
 	
  	/**
  	 * Returns the shared static array itself, so a caller that changes its contents also changes
  	 * what isPrimaryKey reports.
  	 */
  	public static String[] getPKColumnDetails()
  	{
  		return pkColumns;
  	}
  	/**
  	 * True only when every given name is a key column, e.g. ("STRING_EXPRESSION_ID") gives true
  	 * and ("STRING_EXPRESSION_ID","TEMPLATE_ID") gives false; an empty argument list gives true.
  	 */
  	public static boolean isPrimaryKey(String ...columns)
  	{
  		for(int i=0;i<columns.length;i++)
  		{
  			if(!(ArrayUtils.contains(pkColumns, columns[i])))
  			{
  				return false;
  			}
  		}
  		return true;
  	}
  	/**
  	 * Returns the value of a column by its database name; any name other than the three known
  	 * columns gives null.
  	 */
  	@Override
  	public Object get(String columnName)
  	{
  		if("STRING_EXPRESSION_ID".equals(columnName))
  		{
  			return getStringExpressionId();
  		}
  		else if("TEMPLATE_ID".equals(columnName))
  		{
  			return getTemplateId();
  		}
  		else if("VARIABLE_NAME".equals(columnName))
  		{
  			return getVariableName();
  		}
  		return null;
  	}
  	
 	public void setStringExpressionId(Long stringExpressionId){
 		this.stringExpressionId = stringExpressionId;
 	}
 	
 	public Long getStringExpressionId(){
 		return stringExpressionId;
 	}
 	
 	public void setTemplateId(Long templateId){
 		this.templateId = templateId;
 	}
 	
 	public Long getTemplateId(){
 		return templateId;
 	}
 	
 	public void setVariableName(String variableName){
 		this.variableName = variableName;
 	}
 	
 	public String getVariableName(){
 		return variableName;
 	}
 	
 	public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean){
 		this.stringExpressionIdBean = stringExpressionIdBean;
 	}
 	
 	public String_Expressions getStringExpressionIdBean(){
 		return stringExpressionIdBean;
 	}
 	
 	public void setTemplateIdVariableNameBean(Template_Data templateIdVariableNameBean){
 		this.templateIdVariableNameBean = templateIdVariableNameBean;
 	}
 	
 	public Template_Data getTemplateIdVariableNameBean(){
 		return templateIdVariableNameBean;
 	}
 	
	
	/**
	 * Wraps the single equality predicate in an all-predicate, so the result matches an entity
	 * exactly when its id equals the given one.
	 */
	public static Predicate getPKPredicate(Long stringExpressionId)
	{
 		return PredicateUtils.allPredicate(new Predicate[]{stringExpressionIdEqual(stringExpressionId)});
	}
	
  	public void update(Row row) throws DataAccessException, IllegalArgumentException
  	{
  		if(row==null)
  		{
  			return;
  		}
  		// The table name is checked before any setter runs, so a mismatched row throws without
  		// leaving the entity half updated.
  		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
  		{
  			throw new IllegalArgumentException("Tablenames do not match");
  		}
  		// Each value is cast directly, so a column of another type throws ClassCastException;
  		// missing columns come back null and overwrite the current values with null.
  		setStringExpressionId((Long)row.get("STRING_EXPRESSION_ID"));
  		setTemplateId((Long)row.get("TEMPLATE_ID"));
  		setVariableName((String)row.get("VARIABLE_NAME"));
	
  	}
  	
  	@Override
  	public void update(EntityRow row)throws SQLException
  	{
  		if(row!=null)
  		{
  			if(!row.getTableName().equals(getTableNameInDataBase()))
  			{
  				throw new IllegalArgumentException("Table names do not match");
  			}
  			// Positions 0, 1 and 2 correspond to STRING_EXPRESSION_ID, TEMPLATE_ID and
  			// VARIABLE_NAME; when every value is present all three are set at once.
  			if(row.allColumnValuesPresent())
  			{
  				setStringExpressionId((Long)row.get(0));
  				setTemplateId((Long)row.get(1));
  				setVariableName((String)row.get(2));
  			}
  			else
  			{
  				// With a partial row, only the present positions are applied and absent ones keep
  				// their current value; the pre-increment checks positions 0, 1 and 2 in turn.
  				int columnNumber=-1;
  				if(row.isColumnValuePresent(++columnNumber))
  				{
  					setStringExpressionId((Long)row.get(0));
  				}
  				if(row.isColumnValuePresent(++columnNumber))
  				{
  					setTemplateId((Long)row.get(1));
  				}
  				if(row.isColumnValuePresent(++columnNumber))
  				{
  					setVariableName((String)row.get(2));
  				}
  			}
  		}
  	}
  	
  	@Override
  	public void updateRelations()
  	{
  		// Resolves the String_Expressions entity with the same id; a fast key lookup is used when
  		// that column is the other table's whole primary key, and a predicate search over the data
  		// set otherwise.
  		String_Expressions stringTemplateVarsFkEntity = null;
  		if(stringExpressionId!=null)
  		{
  			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
  			{
  				String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(stringExpressionId);
  				stringTemplateVarsFkEntity=(String_Expressions)parentDataSet.getEntity("String_Expressions", key);
  			}
  			else
  			{
				BeanPredicate stringTemplateVarsFkPredicate=String_Expressions.stringExpressionIdEqual(stringExpressionId);
  				stringTemplateVarsFkEntity=(String_Expressions)parentDataSet.getEntity(stringTemplateVarsFkPredicate);
  			}
  		}
  		// When no related entity is found, the bean and the relation index are left unchanged
  		// rather than cleared.
  		if(stringTemplateVarsFkEntity != null)
  		{
  			setStringExpressionIdBean(stringTemplateVarsFkEntity);
  			parentDataSet.updateRelationIndex(stringTemplateVarsFkEntity, this,"STRING_EXPRESSION_ID");
  		}
  		// The Template_Data link needs both TEMPLATE_ID and VARIABLE_NAME; if either is null no
  		// lookup is made.
  		Template_Data templateDataFkEntity = null;
  		if(templateId!=null && variableName!=null)
  		{
  			if(Template_Data.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME"))
  			{
  				Template_Data.TemplateDataEntityKey key = new Template_Data.TemplateDataEntityKey(templateId,variableName);
  				templateDataFkEntity=(Template_Data)parentDataSet.getEntity("Template_Data", key);
  			}
  			else
  			{
				// Fallback search with a predicate that requires both columns to match, used when
				// the pair is not Template_Data's primary key.
				BeanPredicate templateDataFkPredicate=BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(templateId),Template_Data.variableNameEqual(variableName)});
  				templateDataFkEntity=(Template_Data)parentDataSet.getEntity(templateDataFkPredicate);
  			}
  		}
  		if(templateDataFkEntity != null)
  		{
  			setTemplateIdVariableNameBean(templateDataFkEntity);
  			// Registers this entity under the related Template_Data entity for both linking
  			// columns, so the data set can find it from that side.
  			parentDataSet.updateRelationIndex(templateDataFkEntity, this,"TEMPLATE_ID","VARIABLE_NAME");
  		}
  	}

	@Override
	public boolean evaluate(String columnName, Object value, int condition) {
		if("STRING_EXPRESSION_ID".equals(columnName)){
			switch(condition){
				case 0 :
					return BeanPredicateUtil.equal(getStringExpressionId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getStringExpressionId(), value);
				case 4 :
					// Ordering codes cast the value to Long, so a value of another type throws
					// ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getStringExpressionId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getStringExpressionId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getStringExpressionId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getStringExpressionId(), (Long)value);
				case 8 : 
					// Codes 8 and 9 expect the value to be a Collection of candidate ids.
					return BeanPredicateUtil.in(getStringExpressionId(), (Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getStringExpressionId(), (Collection)value);
			}
		}
		else if("TEMPLATE_ID".equals(columnName)){
			switch(condition){
				case 0 :
					return BeanPredicateUtil.equal(getTemplateId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getTemplateId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getTemplateId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getTemplateId(), (Long)value);
				case 8 : 
					return BeanPredicateUtil.in(getTemplateId(), (Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getTemplateId(), (Collection)value);
			}
		}
		else if("VARIABLE_NAME".equals(columnName)){
			switch(condition){
				case 0 :
					return BeanPredicateUtil.equal(getVariableName(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getVariableName(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getVariableName(), (String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getVariableName(), (String)value);
				case 8 : 
					return BeanPredicateUtil.in(getVariableName(), (Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getVariableName(), (Collection)value);
				case 10 : 
					return BeanPredicateUtil.startsWith(getVariableName(), (String)value);
				case 11 : 
					return BeanPredicateUtil.endsWith(getVariableName(), (String)value);
				case 12 : 
					return BeanPredicateUtil.contains(getVariableName(), (String)value);
				case 13 : 
					return BeanPredicateUtil.notContains(getVariableName(), (String)value);
			}
		}
		return false;
	}

	/**
	 * Equality depends only on STRING_EXPRESSION_ID: two entities with the same id are equal even
	 * if their other columns differ, and two entities with null ids are also equal.
	 */
	@Override
	public boolean equals(Object object) {
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		}
		if(!(object instanceof String_Template_Vars)){
			return false;
		}
		String_Template_Vars passedString_Template_Vars=(String_Template_Vars)object;
		boolean isPassedStringExpressionIdNull=passedString_Template_Vars.getStringExpressionId()==null;
		boolean isThisStringExpressionIdNull=stringExpressionId==null;
		if(!isPassedStringExpressionIdNull && !isThisStringExpressionIdNull){
			if(!passedString_Template_Vars.getStringExpressionId().equals(stringExpressionId)){
				return false;
			}
		}else if(isPassedStringExpressionIdNull^isThisStringExpressionIdNull){
			return false;
		}
		return true;
	}
 	
	/**
	 * Hash is -1 plus the id's hash, computed on the first call with a non-null id and cached,
	 * e.g. id 5 gives -1 + 5 = 4. Later calls return the cached value without reading the id
	 * again, and a null id gives -1 each time.
	 */
	@Override
	public int hashCode(){

		if(hashCode == -1 && stringExpressionId!=null){
			hashCode+=stringExpressionId.hashCode();
		}
		return hashCode;
	}
	
	@Override					
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("STRING_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getStringExpressionId());
		sb.append(comma);
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTemplateId());
		sb.append(comma);
		sb.append("VARIABLE_NAME");
		sb.append(equal);
		sb.append(getVariableName());
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 'p' when null, 's' when a value follows.
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(stringExpressionId==null)
		{
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(stringExpressionId);
		}
		if(templateId==null)
		{
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(templateId);
		}
		if(variableName==null)
		{
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeUTF stores the string in modified UTF-8 with a length prefix, which readUTF
            // reverses.
            out.writeUTF(variableName);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		byte isIntNull = in.readByte();
		if(isIntNull!='p')
		{
			this.stringExpressionId = in.readLong();
		}
		isIntNull = in.readByte();
		if(isIntNull!='p')
		{
			this.templateId = in.readLong();
		}
		isIntNull = in.readByte();
		if(isIntNull!='p')
		{
			this.variableName = in.readUTF();
		}
	}

	/**
	 * Each factory below makes a BeanPredicate on this table with the condition code that evaluate
	 * maps to the same test, e.g. stringExpressionIdEqual(5L) uses code 0, which evaluate sends to
	 * BeanPredicateUtil.equal.
	 */
	public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId)
	{
		return new BeanPredicate("String_Template_Vars","STRING_EXPRESSION_ID",stringExpressionId,0);
	}
	public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId)
	{
		return new BeanPredicate("String_Template_Vars","STRING_EXPRESSION_ID",stringExpressionId,4);
	}
	public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId)
	{
		return new BeanPredicate("String_Template_Vars","STRING_EXPRESSION_ID",stringExpressionId,5);
	}
	/**
	 * The In and NotIn factories take a list, matching the Collection cast that evaluate applies
	 * for codes 8 and 9.
	 */
	public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId)
	{
		return new BeanPredicate("String_Template_Vars","STRING_EXPRESSION_ID",stringExpressionId,8);
	}
	public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId)
	{
		return new BeanPredicate("String_Template_Vars","STRING_EXPRESSION_ID",stringExpressionId,6);
	}
	public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId)
	{
		return new BeanPredicate("String_Template_Vars","STRING_EXPRESSION_ID",stringExpressionId,7);
	}
	public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId)
	{
		return new BeanPredicate("String_Template_Vars","STRING_EXPRESSION_ID",stringExpressionId,1);
	}
	public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId)
	{
		return new BeanPredicate("String_Template_Vars","STRING_EXPRESSION_ID",stringExpressionId,9);
	}
	public static BeanPredicate templateIdEqual(Long templateId)
	{
		return new BeanPredicate("String_Template_Vars","TEMPLATE_ID",templateId,0);
	}
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new BeanPredicate("String_Template_Vars","TEMPLATE_ID",templateId,4);
	}
	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate("String_Template_Vars","TEMPLATE_ID",templateId,5);
	}
	public static BeanPredicate templateIdIn(List<Long> templateId)
	{
		return new BeanPredicate("String_Template_Vars","TEMPLATE_ID",templateId,8);
	}
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate("String_Template_Vars","TEMPLATE_ID",templateId,6);
	}
	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate("String_Template_Vars","TEMPLATE_ID",templateId,7);
	}
	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new BeanPredicate("String_Template_Vars","TEMPLATE_ID",templateId,1);
	}
	public static BeanPredicate templateIdNotIn(List<Long> templateId)
	{
		return new BeanPredicate("String_Template_Vars","TEMPLATE_ID",templateId,9);
	}
	/**
	 * The text-matching codes 10 to 13 are only built for VARIABLE_NAME, the one column whose
	 * evaluate branch handles them.
	 */
	public static BeanPredicate variableNameContains(String variableName)
	{
		return new BeanPredicate("String_Template_Vars","VARIABLE_NAME",variableName,12);
	}
	public static BeanPredicate variableNameEndsWith(String variableName)
	{
		return new BeanPredicate("String_Template_Vars","VARIABLE_NAME",variableName,11);
	}
	public static BeanPredicate variableNameNotContains(String variableName)
	{
		return new BeanPredicate("String_Template_Vars","VARIABLE_NAME",variableName,13);
	}
	public static BeanPredicate variableNameStartsWith(String variableName)
	{
		return new BeanPredicate("String_Template_Vars","VARIABLE_NAME",variableName,10);
	}
	public static BeanPredicate variableNameEqual(String variableName)
	{
		return new BeanPredicate("String_Template_Vars","VARIABLE_NAME",variableName,0);
	}
	public static BeanPredicate variableNameIn(List<String> variableName)
	{
		return new BeanPredicate("String_Template_Vars","VARIABLE_NAME",variableName,8);
	}
	public static BeanPredicate variableNameNotEqual(String variableName)
	{
		return new BeanPredicate("String_Template_Vars","VARIABLE_NAME",variableName,1);
	}
	public static BeanPredicate variableNameNotIn(List<String> variableName)
	{
		return new BeanPredicate("String_Template_Vars","VARIABLE_NAME",variableName,9);
	}
	/**
	 * Joins String_Expressions as the base table to this table on STRING_EXPRESSION_ID; the
	 * reversed form swaps which table is the base.
	 */
	public static Join getStringExpressionIdJoin(int joinType) {
		String[] baseColumns={"STRING_EXPRESSION_ID"};
		String[] refColumns={"STRING_EXPRESSION_ID"};
		return new Join("String_Expressions","String_Template_Vars",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedStringExpressionIdJoin(int joinType) {
		String[] refColumns={"STRING_EXPRESSION_ID"};
		String[] baseColumns={"STRING_EXPRESSION_ID"};
		return new Join("String_Template_Vars","String_Expressions",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias means the table is used under its own name; baseTableAlias applies to
	 * String_Expressions and refTableAlias to this table.
	 */
	public static Join getStringExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns={"STRING_EXPRESSION_ID"};
		String[] refColumns={"STRING_EXPRESSION_ID"};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
 			baseTable = new Table("String_Expressions", baseTableAlias);
 		}else {
 			baseTable = new Table("String_Expressions");
		}
 		if(refTableAlias!=null && !refTableAlias.isEmpty()) {
 			refTable = new Table("String_Template_Vars", refTableAlias);
 		}else {
 			refTable = new Table("String_Template_Vars");
		}
 		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * In the reversed form the roles swap: refTableAlias names String_Expressions and
	 * baseTableAlias names this table, so callers pass aliases by role, not by table.
	 */
	public static Join getReversedStringExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns={"STRING_EXPRESSION_ID"};
		String[] baseColumns={"STRING_EXPRESSION_ID"};
		Table refTable=null;
		Table baseTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty()) {
 			refTable = new Table("String_Expressions", refTableAlias);
 		}else {
 			refTable = new Table("String_Expressions");
		}
 		if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
 			baseTable = new Table("String_Template_Vars", baseTableAlias);
 		}else {
 			baseTable = new Table("String_Template_Vars");
		}
 		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Two-column join from Template_Data to this table, pairing TEMPLATE_ID with TEMPLATE_ID and
	 * VARIABLE_NAME with VARIABLE_NAME by array position.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType) {
		String[] baseColumns={"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns={"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Template_Data","String_Template_Vars",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedTemplateIdVariableNameJoin(int joinType) {
		String[] refColumns={"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns={"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("String_Template_Vars","Template_Data",baseColumns,refColumns,joinType);
	}

	/**
	 * Same alias rule as the single-column join: null or empty means no alias, with baseTableAlias
	 * on Template_Data and refTableAlias on this table.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns={"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns={"TEMPLATE_ID","VARIABLE_NAME"};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
 			baseTable = new Table("Template_Data", baseTableAlias);
 		}else {
 			baseTable = new Table("Template_Data");
		}
 		if(refTableAlias!=null && !refTableAlias.isEmpty()) {
 			refTable = new Table("String_Template_Vars", refTableAlias);
 		}else {
 			refTable = new Table("String_Template_Vars");
		}
 		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Reversed two-column join with this table as the base; refTableAlias names Template_Data and
	 * baseTableAlias names String_Template_Vars.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns={"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns={"TEMPLATE_ID","VARIABLE_NAME"};
		Table refTable=null;
		Table baseTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty()) {
 			refTable = new Table("Template_Data", refTableAlias);
 		}else {
 			refTable = new Table("Template_Data");
		}
 		if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
 			baseTable = new Table("String_Template_Vars", baseTableAlias);
 		}else {
 			baseTable = new Table("String_Template_Vars");
		}
 		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
