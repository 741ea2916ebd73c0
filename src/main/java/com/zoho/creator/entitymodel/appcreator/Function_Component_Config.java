/*
 * Maps one row of the Function_Component_Config table, keyed by FUNCTION_ID plus VARIABLE_NAME, to
 * an in-memory entity held by an EntityDataSet. Column values arrive through the two update
 * methods, and updateRelations then resolves the two foreign references, a View_Function_Config by
 * the key pair and a Form_Component by FORM_COMPONENT_ID, through the parent data set. Equality,
 * hashing and the nested key class use only the two key columns, so an entity and a key built from
 * the same values hash alike. Static factories build BeanPredicate filters and Join clauses with
 * the same operator codes that evaluate reads, and writeExternal and readExternal stream the three
 * columns in one fixed order.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Externalizable, so Java serialization calls writeExternal and readExternal instead of
 * writing fields itself, and needs the public no-argument constructor below to create the instance
 * first.
 */
public class Function_Component_Config implements Entity, Externalizable{
	
	/**
	 * A value of -1 means the hash has not been computed yet; hashCode fills it on first use and
	 * every constructor resets it.
	 */
	private int hashCode = -1;

	/**
	 * Owning data set; updateRelations looks related entities up in it and records the links
	 * there, so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;

	public Function_Component_Config()
	{
		this.hashCode=-1;
	}

	public Function_Component_Config(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Copies only the three column values; the two related beans are not carried over, so the copy
	 * starts without links until updateRelations runs against its new data set.
	 */
	public Function_Component_Config(EntityDataSet parentDataSet,Function_Component_Config e)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.functionId=e.getFunctionId();
		this.variableName=e.getVariableName();
		this.formComponentId=e.getFormComponentId();
	}
	
	/**
	 * Returns a detached copy attached to the given data set rather than to this entity's own.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Function_Component_Config(parentDataSet, this);
	}


	@Override
	public String getTableNameInDataBase() {
		return "Function_Component_Config";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Packs the two key columns in the order FUNCTION_ID, VARIABLE_NAME that the key's varargs
	 * constructor expects; that constructor unboxes functionId, so a null functionId throws
	 * NullPointerException here.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey() {
		Object[] pkValues = new Object[2];
		pkValues[0]= this.functionId;
		pkValues[1]= this.variableName;
		return new Function_Component_Config.FunctionComponentConfigEntityKey(pkValues);
	}

	/**
	 * Holds only the two key columns, enough to identify the row without carrying
	 * FORM_COMPONENT_ID.
	 */
	@Override
	public Row getRowWithPK(){
		
		Row row = new Row("Function_Component_Config");
		row.set("FUNCTION_ID", this.functionId);
		row.set("VARIABLE_NAME", this.variableName);
		return row;
	}

	/**
	 * ANDs two criteria that both use operator 0, the same code the equal factories below pass,
	 * giving FUNCTION_ID = functionId AND VARIABLE_NAME = variableName.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
			Column FUNCTION_IDColumn = new Column("Function_Component_Config", "FUNCTION_ID");
			pkCriteria = new Criteria(FUNCTION_IDColumn, (Object)this.functionId, 0);
			Column VARIABLE_NAMEColumn = new Column("Function_Component_Config", "VARIABLE_NAME");
			pkCriteria = pkCriteria.and(new Criteria(VARIABLE_NAMEColumn, (Object)this.variableName, 0));
		return pkCriteria;
	}

	/**
	 * Key column names, in the same order used by getPrimaryKey and getRowWithPK.
	 */
	private static String[] pkColumns = {"FUNCTION_ID","VARIABLE_NAME",};

	private Long functionId;
	private String variableName;
	private Long formComponentId;


	/**
	 * Related View_Function_Config found by updateRelations through the FUNCTION_ID and
	 * VARIABLE_NAME pair.
	 */
	private View_Function_Config functionIdVariableNameBean;
	/**
	 * Related Form_Component found by updateRelations through FORM_COMPONENT_ID.
	 */
	private Form_Component formComponentIdBean;


	/**
	 * Returns the shared static array itself, so a caller that writes into it changes the result
	 * for every later call.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * True when every given name is one of the key columns, not when the full key is given:
	 * isPrimaryKey("FUNCTION_ID") is true, isPrimaryKey("FORM_COMPONENT_ID") is false, and a call
	 * with no names is true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ... keys) {
		for(int i=0;i<keys.length;i++) {
			if(!ArrayUtils.contains(pkColumns,keys[i]))
				return false;
		}
		return true;
	}

	/**
	 * Reads a column by its database name; any other name, null included, gives null, the same
	 * result as a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("FUNCTION_ID".equals(columnName))
		{
			return getFunctionId();
		}
		else if("VARIABLE_NAME".equals(columnName))
		{
			return getVariableName();
		}
		else if("FORM_COMPONENT_ID".equals(columnName))
		{
			return getFormComponentId();
		}
		return null;
	}

	public void setFunctionId(Long functionId)
	{
		this.functionId = functionId;
	}

	public Long getFunctionId()
	{
		return this.functionId;
	}

	public void setVariableName(String variableName)
	{
		this.variableName = variableName;
	}

	public String getVariableName()
	{
		return this.variableName;
	}

	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId()
	{
		return this.formComponentId;
	}

	public void setFunctionIdVariableNameBean(View_Function_Config functionIdVariableNameBean)
	{
		this.functionIdVariableNameBean = functionIdVariableNameBean;
	}

	public View_Function_Config getFunctionIdVariableNameBean()
	{
		return this.functionIdVariableNameBean;
	}

	public void setFormComponentIdBean(Form_Component formComponentIdBean)
	{
		this.formComponentIdBean = formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean()
	{
		return this.formComponentIdBean;
	}

	/**
	 * Matches only when both the FUNCTION_ID and the VARIABLE_NAME predicate accept the bean,
	 * since allPredicate needs every member to be true.
	 */
	public static Predicate getPKPredicate(Long functionId,String variableName)
	{
		return PredicateUtils.allPredicate(new Predicate[]{functionIdEqual(functionId),variableNameEqual(variableName),});
	}

	/**
	 * A null row is ignored, and a row from another table throws before any field changes; all
	 * three columns are then overwritten, so a column missing from the row sets its field to
	 * whatever get returns for it.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{

		if(row==null)
		{
			return;
		}
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setFunctionId((Long)row.get("FUNCTION_ID"));
		setVariableName((String)row.get("VARIABLE_NAME"));
		setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
	}

	/**
	 * Reads by position, 0 for FUNCTION_ID, 1 for VARIABLE_NAME, 2 for FORM_COMPONENT_ID, matching
	 * the order of the setters used here.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row!=null)
		{
			if(!(row.getTableName().equals(getTableNameInDataBase())))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// With a full row all three fields are replaced; otherwise only the columns marked
			// present are copied and the rest keep their current values.
			if(row.allColumnValuesPresent())
			{
				setFunctionId((Long)row.get(0));
				setVariableName((String)row.get(1));
				setFormComponentId((Long)row.get(2));
			}
			else
			{
				if(row.isColumnValuePresent(0)){
					setFunctionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setVariableName((String)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					setFormComponentId((Long)row.get(2));
				}
			}
		}
	}

	/**
	 * Links this entity to its two parents in the parent data set; a relation whose columns are
	 * null is skipped, and when no parent is found the bean set earlier is left as it was.
	 */
	public void updateRelations()
	{
		View_Function_Config functionComponentConfigFkEntity = null;
		if(this.functionId!=null && this.variableName!=null){
			// A direct key lookup is used when View_Function_Config reports the two columns as key
			// columns; otherwise the data set is searched with an AND of two equality predicates.
			if(View_Function_Config.isPrimaryKey("FUNCTION_ID","VARIABLE_NAME")){
				EntityKey key = new View_Function_Config.ViewFunctionConfigEntityKey(this.functionId.longValue(), this.variableName);
				functionComponentConfigFkEntity = (View_Function_Config) parentDataSet.getEntity("View_Function_Config", key);
			}
			else{
				BeanPredicate functionComponentConfigFkPredicate = BeanPredicate.allPredicate(new BeanPredicate[]{View_Function_Config.functionIdEqual(this.functionId),View_Function_Config.variableNameEqual(this.variableName)});
				functionComponentConfigFkEntity = (View_Function_Config)parentDataSet.getEntity(functionComponentConfigFkPredicate);
			}
		}
		if(functionComponentConfigFkEntity!=null){
			setFunctionIdVariableNameBean(functionComponentConfigFkEntity);
			// Records the link under the column pair so the data set can find this child from the
			// parent.
			parentDataSet.updateRelationIndex(functionComponentConfigFkEntity,this,"FUNCTION_ID","VARIABLE_NAME");
		}
		Form_Component functionComponentConfigFk1Entity = null;
		if(this.formComponentId!=null){
			// Same choice as above for the single FORM_COMPONENT_ID column: key lookup when it is
			// a Form_Component key column, predicate search otherwise.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
				EntityKey key = new Form_Component.FormComponentEntityKey(this.formComponentId);
				functionComponentConfigFk1Entity = (Form_Component) parentDataSet.getEntity("Form_Component", key);
			}
			else{
				BeanPredicate functionComponentConfigFk1Predicate = Form_Component.formComponentIdEqual(this.formComponentId);
				functionComponentConfigFk1Entity = (Form_Component)parentDataSet.getEntity(functionComponentConfigFk1Predicate);
			}
		}
		if(functionComponentConfigFk1Entity!=null){
			setFormComponentIdBean(functionComponentConfigFk1Entity);
			parentDataSet.updateRelationIndex(functionComponentConfigFk1Entity,this,"FORM_COMPONENT_ID");
		}
	}
	
	/**
	 * Tests one column against a value using the operator codes the factory methods below pass; an
	 * unknown column or an operator without a case returns false, and a value of the wrong type
	 * for a cast throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("FUNCTION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getFunctionId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getFunctionId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFunctionId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getFunctionId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFunctionId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getFunctionId(),(Long)value);
				case 8:
				// Operators 8 and 9 expect the value to be a Collection of candidates.
				return BeanPredicateUtil.in(getFunctionId(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getFunctionId(),(Collection)value);
			}
		}
		else if("VARIABLE_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getVariableName(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getVariableName(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getVariableName(),(String)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getVariableName(),(String)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getVariableName(),(String)value);
				case 7:
				return BeanPredicateUtil.lessThan(getVariableName(),(String)value);
				case 8:
				return BeanPredicateUtil.in(getVariableName(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getVariableName(),(Collection)value);
				// Codes 10 to 13 are handled only for VARIABLE_NAME, the one String column; the
				// Long columns fall through to false for them.
				case 10:
				return BeanPredicateUtil.startsWith(getVariableName(),(String)value);
				case 11:
				return BeanPredicateUtil.endsWith(getVariableName(),(String)value);
				case 12:
				return BeanPredicateUtil.contains(getVariableName(),(String)value);
				case 13:
				return BeanPredicateUtil.notContains(getVariableName(),(String)value);
			}
		}
		else if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getFormComponentId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getFormComponentId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(getFormComponentId(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getFormComponentId(),(Collection)value);
			}
		}
		return false;
	}
	
	/**
	 * Compares only the two key columns, treating two nulls as equal; FORM_COMPONENT_ID is
	 * ignored, so rows differing only there are equal.
	 */
	public boolean equals(Object object) {
		if(object==null)
		{
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Function_Component_Config)) {
			return false;
		}

		Function_Component_Config passedFunction_Component_Config =  (Function_Component_Config) object;
		boolean isPassedFunctionIdNull = (passedFunction_Component_Config.getFunctionId()==null);
		boolean isThisFunctionIdNull =  (this.functionId==null);
		if(!isPassedFunctionIdNull && !isThisFunctionIdNull)
		{
			if(!passedFunction_Component_Config.getFunctionId().equals(this.functionId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedFunctionIdNull!=isThisFunctionIdNull)
			{
				return false;
			}
		}

		boolean isPassedVariableNameNull = (passedFunction_Component_Config.getVariableName()==null);
		boolean isThisVariableNameNull =  (this.variableName==null);
		if(!isPassedVariableNameNull && !isThisVariableNameNull)
		{
			if(!passedFunction_Component_Config.getVariableName().equals(this.variableName))
			{
				return false;
			}
		}
		else
		{
			if(isPassedVariableNameNull!=isThisVariableNameNull)
			{
				return false;
			}
		}


		return true;
	}

	/**
	 * Adds the hash of each non-null key column to the starting -1: functionId 5 and variableName
	 * "a" give -1 + 5 + 97 = 101. The sum is stored, and later calls return it without reading the
	 * fields again.
	 */
	public int hashCode(){
		if(this.hashCode==-1)
		{
			if(this.functionId!=null)
			{
				this.hashCode+=this.functionId.hashCode();
			}

			if(this.variableName!=null)
			{
				this.hashCode+=this.variableName.hashCode();
			}

		}
		return hashCode;
	}

	/**
	 * Writes every column, nulls as "null", for example
	 * Function_Component_Config={FUNCTION_ID=5,VARIABLE_NAME=a,FORM_COMPONENT_ID=null}.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase())
			.append(equal).append("{");
			sb.append("FUNCTION_ID");
			sb.append(equal);
			sb.append(getFunctionId());
			sb.append(comma);
			sb.append("VARIABLE_NAME");
			sb.append(equal);
			sb.append(getVariableName());
			sb.append(comma);
			sb.append("FORM_COMPONENT_ID");
			sb.append(equal);
			sb.append(getFormComponentId());
			sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as a marker byte, 112 when null and 115 otherwise, followed by the
	 * value only when present; readExternal must read the fields in this same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(functionId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(functionId);
		}
		if(variableName==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the encoded name exceeds 65535 bytes.
			out.writeUTF(variableName);
		}
		if(formComponentId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(formComponentId);
		}
	}

	/**
	 * Any marker other than 112 is taken to mean a value follows; for a 112 marker the field is
	 * not assigned and keeps its current value.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		byte functionIdMarker=in.readByte();
		if(functionIdMarker!=112)
		{
			functionId=in.readLong();
		}
		byte variableNameMarker=in.readByte();
		if(variableNameMarker!=112)
		{
			variableName=in.readUTF();
		}
		byte formComponentIdMarker=in.readByte();
		if(formComponentIdMarker!=112)
		{
			formComponentId=in.readLong();
		}
	}

	/**
	 * Operator 0 here is the code that evaluate and getPrimaryKeyCriteria treat as equality.
	 */
	public static BeanPredicate functionIdEqual(Long functionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "FUNCTION_ID", functionId,0);
	}

	public static BeanPredicate functionIdGreaterThanOrEqual(Long functionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "FUNCTION_ID", functionId,4);
	}

	public static BeanPredicate functionIdGreaterThan(Long functionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "FUNCTION_ID", functionId,5);
	}

	/**
	 * Codes 8 and 9 take a list of candidate values, which evaluate reads as a Collection.
	 */
	public static BeanPredicate functionIdIn(List<Long>functionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "FUNCTION_ID", functionId,8);
	}

	public static BeanPredicate functionIdLessThanOrEqual(Long functionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "FUNCTION_ID", functionId,6);
	}

	public static BeanPredicate functionIdLessThan(Long functionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "FUNCTION_ID", functionId,7);
	}

	public static BeanPredicate functionIdNotEqual(Long functionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "FUNCTION_ID", functionId,1);
	}

	public static BeanPredicate functionIdNotIn(List<Long>functionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "FUNCTION_ID", functionId,9);
	}

	/**
	 * Codes 10 to 13 are string matches and exist only for VARIABLE_NAME.
	 */
	public static BeanPredicate variableNameContains(String variableName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "VARIABLE_NAME", variableName,12);
	}

	public static BeanPredicate variableNameEndsWith(String variableName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "VARIABLE_NAME", variableName,11);
	}

	public static BeanPredicate variableNameNotContains(String variableName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "VARIABLE_NAME", variableName,13);
	}

	public static BeanPredicate variableNameStartsWith(String variableName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "VARIABLE_NAME", variableName,10);
	}

	public static BeanPredicate variableNameEqual(String variableName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "VARIABLE_NAME", variableName,0);
	}

	public static BeanPredicate variableNameIn(List<String>variableName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "VARIABLE_NAME", variableName,8);
	}

	public static BeanPredicate variableNameNotEqual(String variableName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "VARIABLE_NAME", variableName,1);
	}

	public static BeanPredicate variableNameNotIn(List<String>variableName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "VARIABLE_NAME", variableName,9);
	}

	public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "FORM_COMPONENT_ID", formComponentId,0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "FORM_COMPONENT_ID", formComponentId,4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "FORM_COMPONENT_ID", formComponentId,5);
	}

	public static BeanPredicate formComponentIdIn(List<Long>formComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "FORM_COMPONENT_ID", formComponentId,8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "FORM_COMPONENT_ID", formComponentId,6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "FORM_COMPONENT_ID", formComponentId,7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "FORM_COMPONENT_ID", formComponentId,1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long>formComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Function_Component_Config", "FORM_COMPONENT_ID", formComponentId,9);
	}


	/**
	 * View_Function_Config is the base table and this table the referenced one, joined on both key
	 * columns in the same order.
	 */
	public static Join getFunctionIdVariableNameJoin(int joinType)
	{
		String[] baseColumns = new String[]{"FUNCTION_ID","VARIABLE_NAME",};
		String[] refColumns = new String[]{"FUNCTION_ID","VARIABLE_NAME",};
		Join joinClause = new Join("View_Function_Config", "Function_Component_Config", baseColumns, refColumns,joinType);
		return joinClause;
	}

	/**
	 * Swaps the two tables of the join above so this table becomes the base.
	 */
	public static Join getReversedFunctionIdVariableNameJoin(int joinType)
	{
		String[] refColumns = new String[]{"FUNCTION_ID","VARIABLE_NAME",};
		String[] baseColumns = new String[]{"FUNCTION_ID","VARIABLE_NAME",};
		Join joinClause = new Join("Function_Component_Config", "View_Function_Config", baseColumns, refColumns,joinType);
		return joinClause;
	}

	/**
	 * A null or empty alias leaves that table without one; the other alias is handled on its own.
	 */
	public static Join getFunctionIdVariableNameJoin(int  joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"FUNCTION_ID","VARIABLE_NAME",};
		String[] refColumns = new String[]{"FUNCTION_ID","VARIABLE_NAME",};
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?  new Table("View_Function_Config", baseTableAlias) :  new Table("View_Function_Config");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Function_Component_Config", refTableAlias) :  new Table("Function_Component_Config");
		Join joinClause = new Join(baseTable, refTable, baseColumns, refColumns,joinType);
		return joinClause;
	}

	/**
	 * Reversed form with aliases: baseTableAlias names this table and refTableAlias names
	 * View_Function_Config.
	 */
	public static Join getReversedFunctionIdVariableNameJoin(int  joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"FUNCTION_ID","VARIABLE_NAME",};
		String[] baseColumns = new String[]{"FUNCTION_ID","VARIABLE_NAME",};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?  new Table("View_Function_Config", refTableAlias) :  new Table("View_Function_Config");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Function_Component_Config", baseTableAlias) :  new Table("Function_Component_Config");
		Join joinClause = new Join(baseTable, refTable, baseColumns, refColumns,joinType);
		return joinClause;
	}

	/**
	 * Form_Component is the base table, joined to this table on FORM_COMPONENT_ID.
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID",};
		String[] refColumns = new String[]{"FORM_COMPONENT_ID",};
		Join joinClause = new Join("Form_Component", "Function_Component_Config", baseColumns, refColumns,joinType);
		return joinClause;
	}

	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"FORM_COMPONENT_ID",};
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID",};
		Join joinClause = new Join("Function_Component_Config", "Form_Component", baseColumns, refColumns,joinType);
		return joinClause;
	}

	/**
	 * Same alias rule as the pair join: null or empty means the plain table name.
	 */
	public static Join getFormComponentIdJoin(int  joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID",};
		String[] refColumns = new String[]{"FORM_COMPONENT_ID",};
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?  new Table("Form_Component", baseTableAlias) :  new Table("Form_Component");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Function_Component_Config", refTableAlias) :  new Table("Function_Component_Config");
		Join joinClause = new Join(baseTable, refTable, baseColumns, refColumns,joinType);
		return joinClause;
	}

	/**
	 * baseTableAlias names this table and refTableAlias names Form_Component in the reversed join.
	 */
	public static Join getReversedFormComponentIdJoin(int  joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"FORM_COMPONENT_ID",};
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID",};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?  new Table("Form_Component", refTableAlias) :  new Table("Form_Component");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Function_Component_Config", baseTableAlias) :  new Table("Function_Component_Config");
		Join joinClause = new Join(baseTable, refTable, baseColumns, refColumns,joinType);
		return joinClause;
	}


	/**
	 * Stream identity checked by Java serialization when an instance is read back.
	 */
	static final long serialVersionUID = 1106199927L;

	/**
	 * Immutable lookup key for the data set, holding the two key columns with the hash computed
	 * once at construction.
	 */
	public static class FunctionComponentConfigEntityKey implements Entity.EntityKey
	{
		private final long functionId;
		private final String variableName;
		/**
		 * Uses the same formula as the entity's hashCode, so a key and an entity with equal
		 * non-null key columns give the same hash.
		 */
		private final int hashcode;

		/**
		 * Takes the key values as an array in FUNCTION_ID, VARIABLE_NAME order; any other count
		 * throws, and a null functionId fails on unboxing, while a null variableName fails when
		 * its hash is taken.
		 */
		protected FunctionComponentConfigEntityKey(Object ... pkColArray)
		{
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			else
			{
				this.functionId=(Long)pkColArray[0];
				this.variableName=(String)pkColArray[1];
				int hashValue=-1;
				// With functionId 5 and variableName "a" this gives -1 + 5 + 97 = 101, the value
				// the entity produces.
				hashValue+=Long.valueOf(this.functionId).hashCode();
				hashValue+=this.variableName.hashCode();
				this.hashcode=hashValue;
			}
		}

		public FunctionComponentConfigEntityKey(long functionId,String variableName)
		{
			this.functionId=functionId;
			this.variableName=variableName;
			int hashValue=-1;
			hashValue+=Long.valueOf(functionId).hashCode();
			hashValue+=variableName.hashCode();
			this.hashcode=hashValue;
		}

		/**
		 * Compares functionId as a primitive and variableName with Objects.equals; the cached hash
		 * is not consulted.
		 */
		public boolean equals(Object object)
		{
			if(object==null)
			{
				return false;
			}
			if (this == object)
			{
				return true;
			}
			if (!(object instanceof Function_Component_Config.FunctionComponentConfigEntityKey))
			{
				return false;
			}

			Function_Component_Config.FunctionComponentConfigEntityKey passedEntityKey =  (Function_Component_Config.FunctionComponentConfigEntityKey) object;
			if(!(this.functionId==passedEntityKey.functionId))
			{
				return false;
			}
			if(!Objects.equals(this.variableName,passedEntityKey.variableName))
			{
				return false;
			}

			return true;
		}

		public int hashCode(){
			return this.hashcode;
		}

		/**
		 * Renders the key as [functionId,variableName], for example [5,a].
		 */
		public String toString(){
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace)
			.append(this.functionId)
			.append(comma)
			.append(this.variableName)
			.append(rightBrace);
			return sb.toString();
		}
	}

}
