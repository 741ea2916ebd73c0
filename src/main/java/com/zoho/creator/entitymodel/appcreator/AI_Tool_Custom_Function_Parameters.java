/*
 * Maps one row of the AI_Tool_Custom_Function_Parameters table to an entity held in an
 * EntityDataSet. The row's key is the pair AI_TOOL_ID and PARAM_ID, and it also has a DESCRIPTION.
 * Column values come in through update(Row) or update(EntityRow). updateRelations then resolves
 * both key columns against the parent data set and records the links in that set's relation index.
 * The nested key class, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria each express the
 * same two-column key for in-memory lookup, persistence rows and query criteria. evaluate and the
 * static BeanPredicate factories share one numeric operator scheme, and writeExternal and
 * readExternal must stay in step field by field.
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
import org.apache.commons.lang3.ArrayUtils;

/**
 * Equality and hashing use only the two key columns, so two instances with different descriptions
 * or resolved beans still count as the same entity.
 */
public class AI_Tool_Custom_Function_Parameters implements Entity, Externalizable{

	static final long serialVersionUID = -1665207225L;
	
	/**
	 * Holds -1 until hashCode() first computes a value, which is then cached here.
	 */
	private int hashCode = -1;
	/**
	 * Data set used by updateRelations to find referenced entities; it must be set before
	 * relations are resolved.
	 */
	private EntityDataSet parentDataSet;
	
	public AI_Tool_Custom_Function_Parameters() {
		super();
		this.hashCode = -1;
	}
	
	public AI_Tool_Custom_Function_Parameters(EntityDataSet parentDataSet) {
		super();
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * Copies only the three column values, not the resolved beans or the cached hash, so a copy
	 * must run updateRelations again to regain its links inside the new data set.
	 */
	public AI_Tool_Custom_Function_Parameters(EntityDataSet parentDataSet, AI_Tool_Custom_Function_Parameters e) {
		this.parentDataSet = parentDataSet;
		
		this.hashCode = -1; 
		this.aiToolId = e.getAiToolId();
		this.paramId = e.getParamId();
		this.description = e.getDescription();
	}
	
	/**
	 * Immutable two-column key whose hash is computed once at construction; for the same non-null
	 * ids it hashes to the same value as the entity's own hashCode.
	 */
	public static class AIToolCustomFunctionParametersEntityKey implements EntityKey {

		private final int hashcode;
		private final long aiToolId;
		private final long paramId;
		
		/**
		 * The array must hold exactly two elements in column order, AI_TOOL_ID then PARAM_ID. Each
		 * element is cast to Long and unboxed, so a null element throws NullPointerException and a
		 * non-Long throws ClassCastException.
		 */
		protected AIToolCustomFunctionParametersEntityKey(Object... pkColArray) {
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			
			this.aiToolId = (Long)pkColArray[0];
			this.paramId = (Long)pkColArray[1];
			
			// Starts from -1 and adds each Long hash. For example, ids 5 and 7 give -1 + 5 + 7 =
			// 11, matching the entity's hashCode for the same ids.
			int hashValue = -1;
			hashValue += ((Long)aiToolId).hashCode();
			hashValue += ((Long)paramId).hashCode();
			
			this.hashcode = hashValue;
		}
		
		public AIToolCustomFunctionParametersEntityKey(long aiToolId,long paramId) {
			this.aiToolId = aiToolId;
			this.paramId = paramId;
			
			int hashValue = -1;
			hashValue += ((Long)aiToolId).hashCode();
			hashValue += ((Long)paramId).hashCode();
			
			this.hashcode = hashValue;
		}

		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof AIToolCustomFunctionParametersEntityKey)) {
				return false;
			}
			
			AIToolCustomFunctionParametersEntityKey passedEntityKey = (AIToolCustomFunctionParametersEntityKey)object;
			// The fields are primitive longs, so != compares values directly with no null case to
			// handle.
			if(this.aiToolId != passedEntityKey.aiToolId)
			{
			   return false;	
			}
			else if(this.paramId != passedEntityKey.paramId)
			{
			   return false;	
			}
			 
			return true;
		}

		public int hashCode() {
			return hashcode;
		}

		/**
		 * Renders the key as "[aiToolId,paramId]", for example "[5,7]".
		 */
		@Override
		public String toString() {
			
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			
			sb.append(leftBrace);
			
			sb.append(aiToolId);
			sb.append(comma);
			sb.append(paramId);
			
			
			sb.append(rightBrace);
			
			return sb.toString();
		}
	}

	/**
	 * Delegates to the copy constructor, so the copy shares no bean references with this instance
	 * until its relations are resolved again.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new AI_Tool_Custom_Function_Parameters(parentDataSet, this);
	}
	
	public String getTableNameInDataBase() {
		return "AI_Tool_Custom_Function_Parameters";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Boxes both key fields into an array that becomes the varargs array of the protected
	 * constructor. If either field is still null, building the key fails while unboxing.
	 */
	public EntityKey getPrimaryKey() {
		Object[] pkValues = new Object[2];
		pkValues[0] = this.aiToolId;
		pkValues[1] = this.paramId;

		
		return new AIToolCustomFunctionParametersEntityKey(pkValues);
	}

	/**
	 * Builds a row that carries only the key columns and leaves DESCRIPTION out, enough to
	 * identify the stored row.
	 */
	public Row getRowWithPK(){

		Row row = new Row("AI_Tool_Custom_Function_Parameters");
		
		
		row.set("AI_TOOL_ID", aiToolId);
		row.set("PARAM_ID", paramId);

		
		return row;
	}

	/**
	 * ANDs one criterion per key column, each using comparator code 0, with the key column first.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column AI_TOOL_IDColumn = new Column("AI_Tool_Custom_Function_Parameters", "AI_TOOL_ID");
		pkCriteria = new Criteria(AI_TOOL_IDColumn, aiToolId, 0);
		Column PARAM_IDColumn = new Column("AI_Tool_Custom_Function_Parameters", "PARAM_ID");
		pkCriteria = pkCriteria.and(new Criteria(PARAM_IDColumn, paramId, 0));

		
		return pkCriteria;
	}

	/**
	 * Order matters here: it matches the element order that the key constructor and getPrimaryKey
	 * expect.
	 */
	private static String[] pkColumns = {"AI_TOOL_ID", "PARAM_ID"};
	private Long aiToolId;
	private Long paramId;
	private String description;
	private AI_Tool_Custom_Function aiToolIdBean;
	private Parameter paramIdBean;


	/**
	 * Returns the static array itself, not a copy, so a caller that writes into it changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True only when every name given is a key column. For example, ("AI_TOOL_ID", "PARAM_ID")
	 * gives true and ("AI_TOOL_ID", "DESCRIPTION") gives false. With no arguments the loop never
	 * runs and the result is true.
	 */
	public static boolean isPrimaryKey(String ...keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}

		return true;
	}
	/**
	 * An unknown column name returns null, which a caller cannot tell apart from a known column
	 * whose value is null.
	 */
	public Object get(String columnName)
	{
		if("AI_TOOL_ID".equals(columnName))
		{
			return getAiToolId();
		}

		if("PARAM_ID".equals(columnName))
		{
			return getParamId();
		}

		if("DESCRIPTION".equals(columnName))
		{
			return getDescription();
		}

		return null;
	}

	public void setAiToolId(Long aiToolId)
	{
		this.aiToolId = aiToolId;
	}
	public Long getAiToolId()
	{
		return aiToolId;
	}

	public void setParamId(Long paramId)
	{
		this.paramId = paramId;
	}
	public Long getParamId()
	{
		return paramId;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
	public String getDescription()
	{
		return description;
	}

	public void setAiToolIdBean(AI_Tool_Custom_Function aiToolIdBean)
	{
		this.aiToolIdBean = aiToolIdBean;
	}
	public AI_Tool_Custom_Function getAiToolIdBean()
	{
		return aiToolIdBean;
	}

	public void setParamIdBean(Parameter paramIdBean)
	{
		this.paramIdBean = paramIdBean;
	}
	public Parameter getParamIdBean()
	{
		return paramIdBean;
	}

	/**
	 * The combined predicate is true only when both the AI_TOOL_ID and the PARAM_ID equality
	 * predicates are true.
	 */
	@SuppressWarnings("unchecked") //No I18N
	public static Predicate getPKPredicate(Long aiToolId,Long paramId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{aiToolIdEqual(aiToolId),paramIdEqual(paramId)});		
	}
	
	/**
	 * A null row is ignored. A row from another table is rejected before any field changes, so a
	 * mismatch leaves this entity untouched.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null)
		{
			return;
		}
		
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// All three fields are reassigned from the row on this path, and each value is cast to the
		// field's type.
		setAiToolId((Long)row.get("AI_TOOL_ID"));
		setParamId((Long)row.get("PARAM_ID"));
		setDescription((String)row.get("DESCRIPTION"));
	}

	/**
	 * EntityRow columns are read by position: 0 is AI_TOOL_ID, 1 is PARAM_ID and 2 is DESCRIPTION.
	 * Reordering the columns would change this mapping.
	 */
	public void update(EntityRow row) throws SQLException{

		if(row != null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}

			if(row.allColumnValuesPresent()){
				
				setAiToolId((Long)row.get(0));
				setParamId((Long)row.get(1));
				setDescription((String)row.get(2));
			}
			else{
				if(row.isColumnValuePresent(0)){
					setAiToolId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setParamId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					setDescription((String)row.get(2));
				}
			}
		}
	}
	/**
	 * Call this after the column values are loaded. A null key column or an entity missing from
	 * the data set leaves that bean field as it was, because the field is not cleared.
	 */
	public void updateRelations()
	{
		AI_Tool_Custom_Function aiToolCustomFunctionParametersFk1Entity = null;
		if(aiToolId != null)
		{
			// When AI_TOOL_ID alone is the referenced table's primary key, a direct keyed lookup
			// is used. Otherwise the lookup falls back to matching an equality predicate against
			// the data set.
			if(AI_Tool_Custom_Function.isPrimaryKey("AI_TOOL_ID"))
			{
				AI_Tool_Custom_Function.AIToolCustomFunctionEntityKey key = new AI_Tool_Custom_Function.AIToolCustomFunctionEntityKey(aiToolId);
				aiToolCustomFunctionParametersFk1Entity = (AI_Tool_Custom_Function)parentDataSet.getEntity("AI_Tool_Custom_Function", key);
			}
			else
			{
				BeanPredicate aiToolCustomFunctionParametersFk1Predicate = AI_Tool_Custom_Function.aiToolIdEqual(aiToolId);
				aiToolCustomFunctionParametersFk1Entity = (AI_Tool_Custom_Function)parentDataSet.getEntity(aiToolCustomFunctionParametersFk1Predicate);
			}
		}
		if( aiToolCustomFunctionParametersFk1Entity != null)
		{
			setAiToolIdBean(aiToolCustomFunctionParametersFk1Entity);
			// Records this entity as a dependent of the referenced one under the AI_TOOL_ID
			// column.
			parentDataSet.updateRelationIndex(aiToolCustomFunctionParametersFk1Entity, this, "AI_TOOL_ID");
		}
		Parameter aiToolCustomFunctionParametersFk2Entity = null;
		if(paramId != null)
		{
			// Follows the same choice for PARAM_ID: a keyed lookup when it is the Parameter
			// table's sole key, otherwise a predicate search.
			if(Parameter.isPrimaryKey("PARAM_ID"))
			{
				Parameter.ParameterEntityKey key = new Parameter.ParameterEntityKey(paramId);
				aiToolCustomFunctionParametersFk2Entity = (Parameter)parentDataSet.getEntity("Parameter", key);
			}
			else
			{
				BeanPredicate aiToolCustomFunctionParametersFk2Predicate = Parameter.paramIdEqual(paramId);
				aiToolCustomFunctionParametersFk2Entity = (Parameter)parentDataSet.getEntity(aiToolCustomFunctionParametersFk2Predicate);
			}
		}
		if( aiToolCustomFunctionParametersFk2Entity != null)
		{
			setParamIdBean(aiToolCustomFunctionParametersFk2Entity);
			parentDataSet.updateRelationIndex(aiToolCustomFunctionParametersFk2Entity, this, "PARAM_ID");
		}	
	}
	
	/**
	 * Operator codes follow the static factories: 0 equal, 1 not equal, 4 to 7 the ordering
	 * comparisons, 8 and 9 in and not in. DESCRIPTION also accepts 10 to 13, for starts with, ends
	 * with, contains and not contains. An unknown column, or a code not handled for that column,
	 * falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		
		if("AI_TOOL_ID".equals(columnName))
		{
			switch(operator)
			{

				case 0:
				{
					return BeanPredicateUtil.equal(getAiToolId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getAiToolId(), value);
				}
				case 4:
				{
					// For the ordering operators the value must be a Long, or the cast throws
					// ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getAiToolId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getAiToolId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getAiToolId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getAiToolId(), (Long)value);
				}
				case 8:
				{
					// The in and not-in operators expect the value to be a Collection.
					return BeanPredicateUtil.in(getAiToolId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getAiToolId(), (Collection)value);
				}
			}
		}

		if("PARAM_ID".equals(columnName))
		{
			switch(operator)
			{

				case 0:
				{
					return BeanPredicateUtil.equal(getParamId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getParamId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getParamId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getParamId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getParamId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getParamId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getParamId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getParamId(), (Collection)value);
				}
			}
		}

		if("DESCRIPTION".equals(columnName))
		{
			switch(operator)
			{

				case 0:
				{
					return BeanPredicateUtil.equal(getDescription(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getDescription(), value);
				}
				case 4:
				{
					// DESCRIPTION ordering operators cast the value to String.
					return BeanPredicateUtil.greaterThanOrEqual(getDescription(), (String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getDescription(), (String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getDescription(), (String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getDescription(), (String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getDescription(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getDescription(), (Collection)value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getDescription(), (String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getDescription(), (String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getDescription(), (String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getDescription(), (String)value);
				}
			}
		}

		return false;
	}

	/**
	 * Compares only the two key columns, treating two nulls as equal. DESCRIPTION and the resolved
	 * beans are ignored, which keeps this consistent with hashCode.
	 */
	public boolean equals(Object object) 
	{
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof AI_Tool_Custom_Function_Parameters)) {
			return false;
		}
		AI_Tool_Custom_Function_Parameters passedAI_Tool_Custom_Function_Parameters = (AI_Tool_Custom_Function_Parameters) object;

		boolean isPassedAiToolIdNull = passedAI_Tool_Custom_Function_Parameters.getAiToolId() == null;
		boolean isThisAiToolIdNull = this.aiToolId == null;
		if(!isPassedAiToolIdNull && !isThisAiToolIdNull) {
			if (!passedAI_Tool_Custom_Function_Parameters.getAiToolId().equals(this.aiToolId)) {
				return false;
			}
		}
		else if(isPassedAiToolIdNull != isThisAiToolIdNull) {
			return false;
		}

		boolean isPassedParamIdNull = passedAI_Tool_Custom_Function_Parameters.getParamId() == null;
		boolean isThisParamIdNull = this.paramId == null;
		if(!isPassedParamIdNull && !isThisParamIdNull) {
			if (!passedAI_Tool_Custom_Function_Parameters.getParamId().equals(this.paramId)) {
				return false;
			}
		}
		else if(isPassedParamIdNull != isThisParamIdNull) {
			return false;
		}



		return true;
	}

	/**
	 * The hash is computed lazily from the non-null key fields and then cached. Key fields changed
	 * afterwards leave the cached value unchanged. If both fields are null, the result stays -1
	 * and the check repeats on every call.
	 */
	public int hashCode()
	{  
		if(hashCode == -1)  
		{   
			if( aiToolId != null )   
			{    
				hashCode += aiToolId.hashCode();   
			}  
			if( paramId != null )   
			{    
				hashCode += paramId.hashCode();   
			}  

		}  
		return hashCode; 
	} 
	
	/**
	 * Produces text such as
	 * "AI_Tool_Custom_Function_Parameters={AI_TOOL_ID=5,PARAM_ID=7,DESCRIPTION=null}".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";	
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("AI_TOOL_ID");
		sb.append(equal);
		sb.append(getAiToolId());
		sb.append(comma);
		sb.append("PARAM_ID");
		sb.append(equal);
		sb.append(getParamId());
		sb.append(comma);
		sb.append("DESCRIPTION");
		sb.append(equal);
		sb.append(getDescription());
		sb.append("}");
		return sb.toString();
	}
	

	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value. Field
	 * order must match readExternal. DataOutput.writeUTF throws UTFDataFormatException when the
	 * encoded description exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if (aiToolId == null) 
		{
			out.writeByte('p');
		} 
		else 
		{
			out.writeByte('s');
			out.writeLong(aiToolId);
		}
		if (paramId == null) 
		{
			out.writeByte('p');
		} 
		else 
		{
			out.writeByte('s');
			out.writeLong(paramId);
		}
		if (description == null) 
		{
			out.writeByte('p');
		} 
		else 
		{
			out.writeByte('s');
			out.writeUTF(description);
		}
    }

	/**
	 * Any marker other than 'p' is read as present. A null field is simply not assigned, and
	 * parentDataSet, the beans and the cached hash are not restored, so relations must be resolved
	 * again after reading.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if (in.readByte() != 'p') 
		{
			aiToolId = in.readLong();
		}
		if (in.readByte() != 'p') 
		{
			paramId = in.readLong();
		}
		if (in.readByte() != 'p') 
		{
			description = in.readUTF();
		}
    }

	/**
	 * Each factory below pairs this table, one column and a value with the same operator code that
	 * evaluate switches on.
	 */
	public static BeanPredicate aiToolIdEqual(Long aiToolId)
	{
		return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "AI_TOOL_ID", aiToolId, 0);
	}

	public static BeanPredicate aiToolIdGreaterThanOrEqual(Long aiToolId)
	{
		return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "AI_TOOL_ID", aiToolId, 4);
	}

	public static BeanPredicate aiToolIdGreaterThan(Long aiToolId)
	{
		return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "AI_TOOL_ID", aiToolId, 5);
	}

	/**
	 * The list becomes the Collection that evaluate's in operator tests membership against.
	 */
	public static BeanPredicate aiToolIdIn(List<Long> aiToolId)
	{
		return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "AI_TOOL_ID", aiToolId, 8);
	}

	public static  BeanPredicate aiToolIdLessThanOrEqual(Long aiToolId)
	{
		return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "AI_TOOL_ID", aiToolId, 6);
	}

	public static  BeanPredicate aiToolIdLessThan(Long aiToolId)
	{
		return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "AI_TOOL_ID", aiToolId, 7);
	}

	public static  BeanPredicate aiToolIdNotEqual(Long aiToolId)
	{
		return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "AI_TOOL_ID", aiToolId, 1);
	}

	public static BeanPredicate aiToolIdNotIn(List<Long> aiToolId)
	{
		return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "AI_TOOL_ID", aiToolId, 9);
	}

    public static BeanPredicate paramIdEqual(Long paramId)
    {
        return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "PARAM_ID", paramId, 0);
    }

    public static BeanPredicate paramIdGreaterThanOrEqual(Long paramId)
    {
        return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "PARAM_ID", paramId, 4);
    }

    public static BeanPredicate paramIdGreaterThan(Long paramId)
    {
        return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "PARAM_ID", paramId, 5);
    }

    public static BeanPredicate paramIdIn(List<Long> paramId)
    {
        return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "PARAM_ID", paramId, 8);
    }

    public static  BeanPredicate paramIdLessThanOrEqual(Long paramId)
    {
        return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "PARAM_ID", paramId, 6);
    }

    public static  BeanPredicate paramIdLessThan(Long paramId)
    {
        return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "PARAM_ID", paramId, 7);
    }

    public static  BeanPredicate paramIdNotEqual(Long paramId)
    {
        return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "PARAM_ID", paramId, 1);
    }

    public static BeanPredicate paramIdNotIn(List<Long> paramId)
    {
        return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "PARAM_ID", paramId, 9);
    }

    /**
     * The string-matching codes 10 to 13 are used only with DESCRIPTION, the one column whose
     * evaluate branch handles them.
     */
    public static BeanPredicate descriptionContains(String description)
    {
        return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "DESCRIPTION", description, 12);
    }

    public static BeanPredicate descriptionEndsWith(String description)
    {
        return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "DESCRIPTION", description, 11);
    }

    public static BeanPredicate descriptionNotContains(String description)
    {
        return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "DESCRIPTION", description, 13);
    }

    public static BeanPredicate descriptionStartsWith(String description)
    {
        return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "DESCRIPTION", description, 10);
    }

    public static BeanPredicate descriptionEqual(String description)
    {
        return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "DESCRIPTION", description, 0);
    }

    public static BeanPredicate descriptionIn(List<String> description)
    {
        return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "DESCRIPTION", description, 8);
    }

    public static BeanPredicate descriptionNotEqual(String description)
    {
        return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "DESCRIPTION", description, 1);
    }

    public static BeanPredicate descriptionNotIn(List<String> description)
    {
        return new BeanPredicate("AI_Tool_Custom_Function_Parameters", "DESCRIPTION", description, 9);
    }

	/**
	 * Uses AI_Tool_Custom_Function as the base table and this table as the referenced one, joining
	 * on the same column name on both sides. The reversed variant swaps the two roles.
	 */
	public static Join getAiToolIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"AI_TOOL_ID"};
		String[] refColumns = new String[]{"AI_TOOL_ID"};
		return new Join("AI_Tool_Custom_Function", "AI_Tool_Custom_Function_Parameters", baseColumns, refColumns, joinType);
	}
	public static Join getReversedAiToolIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"AI_TOOL_ID"};
		String[] baseColumns = new String[]{"AI_TOOL_ID"};
		return new Join("AI_Tool_Custom_Function_Parameters", "AI_Tool_Custom_Function", baseColumns, refColumns, joinType);
	}
	
	/**
	 * A null or empty alias falls back to the plain table name, so callers may pass either alias
	 * independently.
	 */
	public static Join getAiToolIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"AI_TOOL_ID"};
		String[] refColumns = new String[]{"AI_TOOL_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("AI_Tool_Custom_Function");
		}
		else
		{
			baseTable = new Table("AI_Tool_Custom_Function", baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("AI_Tool_Custom_Function_Parameters");
		}
		else
		{
			refTable = new Table("AI_Tool_Custom_Function_Parameters", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Mirrors the aliased forward join with the base and referenced tables swapped, so each alias
	 * applies to the table in that position.
	 */
	public static Join getReversedAiToolIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"AI_TOOL_ID"};
		String[] baseColumns = new String[]{"AI_TOOL_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("AI_Tool_Custom_Function_Parameters");
		}
		else
		{
			baseTable = new Table("AI_Tool_Custom_Function_Parameters", baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("AI_Tool_Custom_Function");
		}
		else
		{
			refTable = new Table("AI_Tool_Custom_Function", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
    /**
     * Links the Parameter table, as base, to this table on PARAM_ID.
     */
    public static Join getParamIdJoin(int joinType)
    {
        String[] baseColumns = new String[]{"PARAM_ID"};
        String[] refColumns = new String[]{"PARAM_ID"};
        return new Join("Parameter", "AI_Tool_Custom_Function_Parameters", baseColumns, refColumns, joinType);
    }
    public static Join getReversedParamIdJoin(int joinType)
    {
        String[] refColumns = new String[]{"PARAM_ID"};
        String[] baseColumns = new String[]{"PARAM_ID"};
        return new Join("AI_Tool_Custom_Function_Parameters", "Parameter", baseColumns, refColumns, joinType);
    }
    
    /**
     * Applies the same null-or-empty alias rule as the AI_TOOL_ID variant.
     */
    public static Join getParamIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[]{"PARAM_ID"};
        String[] refColumns = new String[]{"PARAM_ID"};
        Table baseTable = null;
        Table refTable = null;
        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
        	baseTable = new Table("Parameter");
        }
        else
        {
        	baseTable = new Table("Parameter", baseTableAlias);
        }
        if(refTableAlias == null || refTableAlias.isEmpty())
        {
        	refTable = new Table("AI_Tool_Custom_Function_Parameters");
        }
        else
        {
        	refTable = new Table("AI_Tool_Custom_Function_Parameters", refTableAlias);
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * Reversed form, with this table as the base and Parameter as the referenced table.
     */
    public static Join getReversedParamIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[]{"PARAM_ID"};
        String[] baseColumns = new String[]{"PARAM_ID"};
        Table baseTable = null;
        Table refTable = null;
        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
        	baseTable = new Table("AI_Tool_Custom_Function_Parameters");
        }
        else
        {
        	baseTable = new Table("AI_Tool_Custom_Function_Parameters", baseTableAlias);
        }
        if(refTableAlias == null || refTableAlias.isEmpty())
        {
        	refTable = new Table("Parameter");
        }
        else
        {
        	refTable = new Table("Parameter", refTableAlias);
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
