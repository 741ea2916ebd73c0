/*
 * Maps one row of the Integral_Template_Vars table to an in-memory entity held by an
 * EntityDataSet. The row is keyed by INTEGRAL_EXPRESSION_ID and also carries TEMPLATE_ID and
 * VARIABLE_NAME. Column values arrive through update, from either a Row or a positional EntityRow.
 * updateRelations then uses the owning data set to resolve the linked Integral_Expressions and
 * Template_Data entities and record those links, so the data set and column values must be set
 * before that call. Equality, hashing and the nested key class depend on the primary key alone,
 * while evaluate and the static BeanPredicate factories share one set of numeric operator codes,
 * and static Join builders describe the same two foreign-key links in both directions.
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

public class Integral_Template_Vars implements Entity, Externalizable
{

  	/**
  	 * Checked against the reading side during deserialization; changing it makes previously
  	 * written streams fail to load with InvalidClassException.
  	 */
  	static final long serialVersionUID = -796917910L;
	
	/**
	 * Cached entity hash used by hashCode; writeExternal does not write it, so a deserialized
	 * instance starts from the value its constructor sets.
	 */
	private int hashCode = -1;

	/**
	 * Owning data set; updateRelations dereferences it to look up related entities, and getCopy
	 * places the copy in a different set.
	 */
	private EntityDataSet parentDataSet;
	
  	/**
  	 * Public no-argument constructor that Externalizable deserialization uses to create the
  	 * instance before calling readExternal, so all column fields start null.
  	 */
  	public Integral_Template_Vars()
  	{
		hashCode = -1;
  	}

  	public Integral_Template_Vars(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
  	/**
  	 * Copies only the three column values; the resolved Integral_Expressions and Template_Data
  	 * beans stay null on the copy until updateRelations runs against the new data set.
  	 */
  	public Integral_Template_Vars(EntityDataSet parentDataSet, Integral_Template_Vars passedIntegral_Template_Vars)
  	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.integralExpressionId = passedIntegral_Template_Vars.getIntegralExpressionId();
		this.templateId = passedIntegral_Template_Vars.getTemplateId();
		this.variableName = passedIntegral_Template_Vars.getVariableName();
  	}

  	/**
  	 * Lookup key for the primary key column alone, with its hash computed once in the constructor:
  	 * id 5 gives Long.hashCode(5) = 5, which is one more than the entity's own hashCode of 4 for
  	 * the same id.
  	 */
  	public static class IntegralTemplateVarsEntityKey implements EntityKey
  	{ 
	  	private final long integralExpressionId;
	  	private final int hashCode;
  		public IntegralTemplateVarsEntityKey(long integralExpressionId)
  		{
  		this.integralExpressionId = integralExpressionId;
		this.hashCode = Long.hashCode(integralExpressionId);
  		}

		@Override
  		public boolean equals(Object object)
	 	{
			if (this == object)	
			{
				return true;
			}
			// Requires the exact class rather than using instanceof, so a key of a subclass never
			// equals this one.
			if (object == null || getClass() != object.getClass()) 
			{
				return false;
			}
			IntegralTemplateVarsEntityKey passedEntityKey = (IntegralTemplateVarsEntityKey) object;
			if (this.integralExpressionId != passedEntityKey.integralExpressionId)
			{
				return false;
			}
			return true;
	 	}

  		@Override
		public int hashCode()
		{
			return this.hashCode;
		}

	  	@Override
	  	public String toString()
	  	{
			return ("[" + this.integralExpressionId + "]");
       	}
  	}

  	/**
  	 * Delegates to the copy constructor, so the result belongs to methodParentDataSet and has the
  	 * same column values but no resolved beans.
  	 */
  	public Entity getCopy(EntityDataSet methodParentDataSet)
  	{
		return new Integral_Template_Vars(methodParentDataSet, this);
	}

  	public String getTableNameInDataBase()
  	{
		return "Integral_Template_Vars";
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
	 * The Long field is unboxed into the key's long constructor argument, so calling this before
	 * an id is set throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new IntegralTemplateVarsEntityKey(integralExpressionId);
	}

	/**
	 * Builds a Row that holds only the primary key column, which is enough to identify the record
	 * without its other values.
	 */
	public  Row getRowWithPK()
	{
		Row row = new Row (getTableNameInDataBase());
		row.set("INTEGRAL_EXPRESSION_ID", this.integralExpressionId);
		return row;
	}
	
	public  Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column INTEGRAL_EXPRESSION_IDColumn = new Column(getTableNameInDataBase(), "INTEGRAL_EXPRESSION_ID");
		// Comparison code 0 is the same code that evaluate and the ...Equal factories treat as
		// equality.
		pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn, this.integralExpressionId, 0);
		return pkCriteria;
	}		

  	/**
  	 * Shared array that getPKColumnDetails returns as-is, so a caller that writes into it changes
  	 * the answers isPrimaryKey gives everywhere.
  	 */
  	private static String[] pkColumns = {"INTEGRAL_EXPRESSION_ID"};

  	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

  	/**
  	 * Returns true only if every given name is a primary key column, so it tests membership rather
  	 * than an exact match: a call with no arguments returns true, and a repeated name such as two
  	 * copies of "INTEGRAL_EXPRESSION_ID" also passes.
  	 */
  	public static boolean isPrimaryKey (String... columns)
	{
		for (int i = 0; i < columns.length; i++)
		{
	 		if (!ArrayUtils.contains(pkColumns, columns[i]))
			{
				return false;	
			}
		}
		return true;
	}	

  	/**
  	 * Maps an upper-case column name to its getter; names are case-sensitive, and any other name,
  	 * including null, returns null, so a null result does not tell an unknown column apart from an
  	 * unset value.
  	 */
  	public Object get (String attribute)
  	{
		if("INTEGRAL_EXPRESSION_ID".equals(attribute))
	  	{
			return this.getIntegralExpressionId();
	  	}
		if("TEMPLATE_ID".equals(attribute))
	  	{
			return this.getTemplateId();
	  	}
		if("VARIABLE_NAME".equals(attribute))
	  	{
			return this.getVariableName();
	  	}
		return null;
	}

	/**
	 * Column values, null until set by a setter, update or readExternal; only integralExpressionId
	 * takes part in equals and hashCode.
	 */
	private Long integralExpressionId;
  	private Long templateId;
  	private String variableName;
	
    /**
     * Related entities filled in by updateRelations; a lookup that finds nothing does not clear
     * them, and they are neither copied nor serialized.
     */
    private  Integral_Expressions integralExpressionIdBean;
  	private  Template_Data templateIdVariableNameBean;

  	public void setIntegralExpressionId (Long integralExpressionId)
  	{
		this.integralExpressionId = integralExpressionId;
  	}

  	public Long getIntegralExpressionId()
  	{
		return this.integralExpressionId;
  	}

  	public void setTemplateId (Long templateId)
  	{
		this.templateId = templateId;
  	}

  	public Long getTemplateId()
  	{
		return this.templateId;
  	}

  	public void setVariableName (String variableName)
  	{
		this.variableName = variableName;
  	}

  	public String getVariableName()
  	{
		return this.variableName;
  	}

	public  void setIntegralExpressionIdBean (Integral_Expressions integralExpressionIdBean)
	{
		this.integralExpressionIdBean = integralExpressionIdBean;	
	}
	
	public  Integral_Expressions getIntegralExpressionIdBean()
	{
		return this.integralExpressionIdBean;
	}
  	public  void setTemplateIdVariableNameBean (Template_Data templateIdVariableNameBean)
	{
		this.templateIdVariableNameBean = templateIdVariableNameBean;	
	}
	
	public  Template_Data getTemplateIdVariableNameBean()
	{
		return this.templateIdVariableNameBean;
	}


  	/**
  	 * Wraps the single equality predicate in an all-of predicate with one member, which accepts an
  	 * object only when that predicate does.
  	 */
  	public  static Predicate getPKPredicate(Long integralExpressionId)
	{
  		return PredicateUtils.allPredicate(new Predicate[]{
  			integralExpressionIdEqual(integralExpressionId)
  		});
	}
	
  	/**
  	 * Ignores a null row and rejects a row from another table before any field changes. All three
  	 * fields are then overwritten, while the cached hash and the resolved beans keep their old
  	 * values.
  	 */
  	public void update (Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		if (!(row.getOriginalTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// These casts throw ClassCastException if a stored value is not a Long or a String, and
		// fields assigned before the failing cast keep their new values.
		setIntegralExpressionId((Long) row.get("INTEGRAL_EXPRESSION_ID"));
		setTemplateId((Long) row.get("TEMPLATE_ID"));
		setVariableName((String) row.get("VARIABLE_NAME"));
	}

  	/**
  	 * Reads columns by position (0 for INTEGRAL_EXPRESSION_ID, 1 for TEMPLATE_ID, 2 for
  	 * VARIABLE_NAME), so the EntityRow's column order must match this layout.
  	 */
  	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
		if (!(row.getTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all three are copied at once; otherwise only present
		// positions are copied, so a row carrying just position 1 changes templateId and leaves
		// the id and variable name as they were.
		if (row.allColumnValuesPresent())
		{
			setIntegralExpressionId((Long) row.get(0));
			setTemplateId((Long) row.get(1));
			setVariableName((String) row.get(2));
		}
		else	
		{
			if (row.isColumnValuePresent(0))
			{
				setIntegralExpressionId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				setTemplateId((Long)row.get(1));
			}
			if (row.isColumnValuePresent(2))
			{
				setVariableName((String)row.get(2));
			}
		}
	}

  	/**
  	 * Must run after the column values and parentDataSet are set, because each non-null key leads
  	 * to a lookup in parentDataSet.
  	 */
  	public void updateRelations()
	{
		Integral_Expressions integralTemplateVarsFkEntity = null;
		// Skipped when the id is null, which leaves the lookup result null and the current bean
		// untouched.
		if(integralExpressionId != null)
		{
			// When INTEGRAL_EXPRESSION_ID is the related table's whole key, a direct key lookup by
			// table name is used; otherwise the data set is searched with an equality predicate on
			// that column.
			if (Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID"))
		 	{
		 		Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(this.integralExpressionId);
		 		integralTemplateVarsFkEntity = (Integral_Expressions) this.parentDataSet.getEntity("Integral_Expressions", key);
		 	}
		 	else
		 	{
		 		BeanPredicate integralTemplateVarsFkPredicate = Integral_Expressions.integralExpressionIdEqual(this.integralExpressionId);
				integralTemplateVarsFkEntity = (Integral_Expressions) this.parentDataSet.getEntity(integralTemplateVarsFkPredicate);
		 	}
		}
		if (integralTemplateVarsFkEntity != null)
		{
	  		setIntegralExpressionIdBean(integralTemplateVarsFkEntity);
	  		// Records the link in the data set's relation index under the column name that joins
	  		// the two tables.
	  		this.parentDataSet.updateRelationIndex(integralTemplateVarsFkEntity, this, "INTEGRAL_EXPRESSION_ID");
		}
		Template_Data integralTemplateVarsFk1Entity = null;
		// The composite link needs both parts, so if either TEMPLATE_ID or VARIABLE_NAME is null
		// no lookup happens.
		if(templateId != null && variableName != null)
		{
			if (Template_Data.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME"))
		 	{
		 		// The null check above ensures that longValue does not throw here.
		 		Template_Data.TemplateDataEntityKey key = new Template_Data.TemplateDataEntityKey(this.templateId.longValue(), this.variableName);
		 		integralTemplateVarsFk1Entity = (Template_Data) this.parentDataSet.getEntity("Template_Data", key);
		 	}
		 	else
		 	{
		 		// Both column predicates must hold, so Template_Data is matched on the pair of
		 		// values rather than on either value alone.
		 		BeanPredicate integralTemplateVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(this.templateId), Template_Data.variableNameEqual(this.variableName)});
				integralTemplateVarsFk1Entity = (Template_Data) this.parentDataSet.getEntity(integralTemplateVarsFk1Predicate);
		 	}
		}
		if (integralTemplateVarsFk1Entity != null)
		{
	  		setTemplateIdVariableNameBean(integralTemplateVarsFk1Entity);
	  		this.parentDataSet.updateRelationIndex(integralTemplateVarsFk1Entity, this, "TEMPLATE_ID", "VARIABLE_NAME");
		}
	}

	/**
	 * Returns false for an unknown attribute or for an operator not listed under that attribute.
	 * No column handles codes 2 and 3, and only VARIABLE_NAME handles codes 10 to 13; for example,
	 * evaluate("TEMPLATE_ID", 7L, 5) calls BeanPredicateUtil.greaterThan(templateId, 7L).
	 */
	public boolean evaluate(String attribute, Object value, int operator)
	{
	    if ("INTEGRAL_EXPRESSION_ID".equals(attribute))
	    {
	   		switch (operator) 
	  		{
				case 0 :
	  				return BeanPredicateUtil.equal(getIntegralExpressionId(), value);
				case 1 :
	  				return BeanPredicateUtil.notEqual(getIntegralExpressionId(), value);
				case 4 :
	  				// Ordering operators cast the value to Long, so a value of another type throws
	  				// ClassCastException instead of returning false; codes 8 and 9 likewise need a
	  				// Collection.
	  				return BeanPredicateUtil.greaterThanOrEqual(getIntegralExpressionId(), (Long) value);
				case 5 :
	  				return BeanPredicateUtil.greaterThan(getIntegralExpressionId(), (Long) value);
				case 6 :
	  				return BeanPredicateUtil.lessThanOrEqual(getIntegralExpressionId(), (Long) value);
				case 7 :
	  				return BeanPredicateUtil.lessThan(getIntegralExpressionId(), (Long) value);
				case 8 :
	  				return BeanPredicateUtil.in(getIntegralExpressionId(), (Collection) value);
				case 9 :
	  				return BeanPredicateUtil.notIn(getIntegralExpressionId(), (Collection) value);
	  		}
		}
	    else if ("TEMPLATE_ID".equals(attribute))
	    {
	   		switch (operator) 
	  		{
				case 0 :
	  				return BeanPredicateUtil.equal(getTemplateId(), value);
				case 1 :
	  				return BeanPredicateUtil.notEqual(getTemplateId(), value);
				case 4 :
	  				return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long) value);
				case 5 :
	  				return BeanPredicateUtil.greaterThan(getTemplateId(), (Long) value);
				case 6 :
	  				return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long) value);
				case 7 :
	  				return BeanPredicateUtil.lessThan(getTemplateId(), (Long) value);
				case 8 :
	  				return BeanPredicateUtil.in(getTemplateId(), (Collection) value);
				case 9 :
	  				return BeanPredicateUtil.notIn(getTemplateId(), (Collection) value);
	  		}
		}
	    else if ("VARIABLE_NAME".equals(attribute))
	    {
	   		switch (operator) 
	  		{
				case 0 :
	  				return BeanPredicateUtil.equal(getVariableName(), value);
				case 1 :
	  				return BeanPredicateUtil.notEqual(getVariableName(), value);
				case 4 :
	  				// For the string column, ordering and text-matching codes cast the value to
	  				// String.
	  				return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String) value);
				case 5 :
	  				return BeanPredicateUtil.greaterThan(getVariableName(), (String) value);
				case 6 :
	  				return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String) value);
				case 7 :
	  				return BeanPredicateUtil.lessThan(getVariableName(), (String) value);
				case 8 :
	  				return BeanPredicateUtil.in(getVariableName(), (Collection) value);
				case 9 :
	  				return BeanPredicateUtil.notIn(getVariableName(), (Collection) value);
				case 10 :
	  				return BeanPredicateUtil.startsWith(getVariableName(), (String) value);
				case 11 :
	  				return BeanPredicateUtil.endsWith(getVariableName(), (String) value);
				case 12 :
	  				return BeanPredicateUtil.contains(getVariableName(), (String) value);
				case 13 :
	  				return BeanPredicateUtil.notContains(getVariableName(), (String) value);
	  		}
		}
		return false; 
	}
	
  	/**
  	 * Equality rests only on integralExpressionId: two entities with the same id but different
  	 * template or variable values are equal.
  	 */
  	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (this == object)	
		{
			return true;
		}
		if (!(object instanceof Integral_Template_Vars))
		{
			return false;
		}
		Integral_Template_Vars passedIntegral_Template_Vars = (Integral_Template_Vars) object;
		boolean isPassedIntegralExpressionIdNull = passedIntegral_Template_Vars.getIntegralExpressionId() == null;
		boolean isThisIntegralExpressionIdNull = this.integralExpressionId == null;
		// A null id matches only another null id; a null on one side and a value on the other
		// makes the entities unequal.
		if (isPassedIntegralExpressionIdNull || isThisIntegralExpressionIdNull)
		{
			if (isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull)
			{
				return false;
			}
		}
		else 
		{
			if(!(passedIntegral_Template_Vars.getIntegralExpressionId().equals(this.integralExpressionId)))
			{
				return false;
			}
		}
		return true;
  	}

  	/**
  	 * The cached value is not refreshed if the id changes later, so the id should be set before
  	 * the entity goes into a hash-based collection. For id 5, Long.hashCode gives 5 and the stored
  	 * hash becomes -1 + 5 = 4; with a null id the method returns -1 on every call without caching.
  	 */
  	public int hashCode()
	{
		// Cached once the primary key is known; -1 means not yet computed
 		if (this.hashCode == -1 && integralExpressionId != null)
		{
			this.hashCode += integralExpressionId.hashCode();
		}
		return this.hashCode;
   	}

  	/**
  	 * Produces output such as
  	 * Integral_Template_Vars={INTEGRAL_EXPRESSION_ID=5,TEMPLATE_ID=7,VARIABLE_NAME=x}, and null
  	 * fields print as null.
  	 */
  	public String toString()
  	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb	= new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("INTEGRAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getIntegralExpressionId());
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

  	/**
  	 * Writes the three fields in a fixed order that readExternal must read back in the same order
  	 * with the same markers. Only column values are written, not parentDataSet, the related beans
  	 * or the cached hash.
  	 */
  	public void writeExternal(ObjectOutput out) throws IOException
  	{
		// Each field is preceded by a marker byte: 'p' for null, 's' for a present value
		if (this.integralExpressionId == null) 
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.integralExpressionId);
		}
		if (this.templateId == null) 
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.templateId);
		}
		if (this.variableName == null) 
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException if the encoded name exceeds 65535 bytes.
			out.writeUTF(this.variableName);
		}
  	}

  	/**
  	 * Any marker other than 'p' is taken as a present value, and a 'p' leaves the field as it was,
  	 * which is null on an instance built by the no-argument constructor.
  	 */
  	public  void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  	{
		if (in.readByte() != 'p')
		{
			this.integralExpressionId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.templateId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.variableName = in.readUTF();
		}
  	}




	/**
	 * Operator codes in these factories match evaluate: 0 equal, 1 not equal, 4 greater or equal,
	 * 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 */
	public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId)
	{
		return new  BeanPredicate("Integral_Template_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 0);
	}
	
	public static  BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId)
	{
		return new  BeanPredicate("Integral_Template_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 4);
	}
	
	public static  BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId)
	{
		return new  BeanPredicate("Integral_Template_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 5);
	}
	
	/**
	 * The whole list is passed as the predicate value and used with the in code 8.
	 */
	public static  BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId)
	{
		return new  BeanPredicate("Integral_Template_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 8);
	}
	
	public static  BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId)
	{
		return new  BeanPredicate("Integral_Template_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 6);
	}
	
	public static  BeanPredicate integralExpressionIdLessThan(Long integralExpressionId)
	{
		return new  BeanPredicate("Integral_Template_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 7);
	}
	
	public static  BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId)
	{
		return new  BeanPredicate("Integral_Template_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 1);
	}
	
	public static  BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId)
	{
		return new  BeanPredicate("Integral_Template_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 9);
	}
	

	public static  BeanPredicate templateIdEqual(Long templateId)
	{
		return new  BeanPredicate("Integral_Template_Vars", "TEMPLATE_ID", templateId, 0);
	}
	
	public static  BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new  BeanPredicate("Integral_Template_Vars", "TEMPLATE_ID", templateId, 4);
	}
	
	public static  BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new  BeanPredicate("Integral_Template_Vars", "TEMPLATE_ID", templateId, 5);
	}
	
	public static  BeanPredicate templateIdIn(List<Long> templateId)
	{
		return new  BeanPredicate("Integral_Template_Vars", "TEMPLATE_ID", templateId, 8);
	}
	
	public static  BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new  BeanPredicate("Integral_Template_Vars", "TEMPLATE_ID", templateId, 6);
	}
	
	public static  BeanPredicate templateIdLessThan(Long templateId)
	{
		return new  BeanPredicate("Integral_Template_Vars", "TEMPLATE_ID", templateId, 7);
	}
	
	public static  BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new  BeanPredicate("Integral_Template_Vars", "TEMPLATE_ID", templateId, 1);
	}
	
	public static  BeanPredicate templateIdNotIn(List<Long> templateId)
	{
		return new  BeanPredicate("Integral_Template_Vars", "TEMPLATE_ID", templateId, 9);
	}
	

	/**
	 * Text-matching codes 10 to 13 exist only for VARIABLE_NAME, matching the string-only cases in
	 * evaluate.
	 */
	public static  BeanPredicate variableNameContains(String variableName)
	{
		return new  BeanPredicate("Integral_Template_Vars", "VARIABLE_NAME", variableName, 12);
	}
	
	public static  BeanPredicate variableNameEndsWith(String variableName)
	{
		return new  BeanPredicate("Integral_Template_Vars", "VARIABLE_NAME", variableName, 11);
	}
	
	public static  BeanPredicate variableNameNotContains(String variableName)
	{
		return new  BeanPredicate("Integral_Template_Vars", "VARIABLE_NAME", variableName, 13);
	}
	
	public static  BeanPredicate variableNameStartsWith(String variableName)
	{
		return new  BeanPredicate("Integral_Template_Vars", "VARIABLE_NAME", variableName, 10);
	}
	
	public static  BeanPredicate variableNameEqual(String variableName)
	{
		return new  BeanPredicate("Integral_Template_Vars", "VARIABLE_NAME", variableName, 0);
	}
	
	public static  BeanPredicate variableNameIn(List<String> variableName)
	{
		return new  BeanPredicate("Integral_Template_Vars", "VARIABLE_NAME", variableName, 8);
	}
	
	public static  BeanPredicate variableNameNotEqual(String variableName)
	{
		return new  BeanPredicate("Integral_Template_Vars", "VARIABLE_NAME", variableName, 1);
	}
	
	public static  BeanPredicate variableNameNotIn(List<String> variableName)
	{
		return new  BeanPredicate("Integral_Template_Vars", "VARIABLE_NAME", variableName, 9);
	}
	

	/**
	 * Joins Integral_Expressions as the base table to Integral_Template_Vars as the referencing
	 * table on INTEGRAL_EXPRESSION_ID; the base and ref column arrays pair up by position.
	 */
	public static  Join getIntegralExpressionIdJoin(int join_type)
	{
		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		return new Join("Integral_Expressions", "Integral_Template_Vars", baseColumns, refColumns, join_type);
	}

	/**
	 * Uses the same columns with the tables swapped, so Integral_Template_Vars is the base table.
	 */
	public static  Join getReversedIntegralExpressionIdJoin(int join_type)
	{
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		return new Join ("Integral_Template_Vars", "Integral_Expressions", baseColumns, refColumns, join_type);
	}
	
	/**
	 * A null or empty alias means the table keeps its plain name, and each alias is checked
	 * separately.
	 */
	public static  Join getIntegralExpressionIdJoin(int join_type, String baseTableAlias, String refTableAlias)
	{
		String baseTableName="Integral_Expressions";
		String refTableName="Integral_Template_Vars";
		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table(baseTableName, baseTableAlias);
		}
		else
		{
			baseTable = new Table(baseTableName);
		}
		Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table(refTableName, refTableAlias);
		}
		else
		{
			refTable = new Table(refTableName);
		}	
		return new Join(baseTable, refTable, baseColumns, refColumns, join_type);
	}


	/**
	 * The aliases follow the swapped roles: baseTableAlias names Integral_Template_Vars and
	 * refTableAlias names Integral_Expressions.
	 */
	public static  Join getReversedIntegralExpressionIdJoin(int join_type, String baseTableAlias, String refTableAlias)
	{
		String baseTableName="Integral_Template_Vars";
		String refTableName="Integral_Expressions";
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table(refTableName, refTableAlias);
		}
		else
		{
			refTable = new Table(refTableName);
		}
		Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table(baseTableName, baseTableAlias);
		}
		else
		{
			baseTable = new Table(baseTableName);
		}
		return new Join (baseTable, refTable, baseColumns, refColumns, join_type);
	}
	

	/**
	 * Composite join on two columns in which TEMPLATE_ID pairs with TEMPLATE_ID and VARIABLE_NAME
	 * with VARIABLE_NAME, so reordering only one array would pair the wrong columns.
	 */
	public static  Join getTemplateIdVariableNameJoin(int join_type)
	{
		String[] baseColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
		String[] refColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
		return new Join("Template_Data", "Integral_Template_Vars", baseColumns, refColumns, join_type);
	}

	/**
	 * Uses the same column pairs with Integral_Template_Vars as the base table.
	 */
	public static  Join getReversedTemplateIdVariableNameJoin(int join_type)
	{
		String[] refColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
		String[] baseColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
		return new Join ("Integral_Template_Vars", "Template_Data", baseColumns, refColumns, join_type);
	}
	
	/**
	 * As in the single-column version, each alias applies only when it is non-null and non-empty.
	 */
	public static  Join getTemplateIdVariableNameJoin(int join_type, String baseTableAlias, String refTableAlias)
	{
		String baseTableName="Template_Data";
		String refTableName="Integral_Template_Vars";
		String[] baseColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
		String[] refColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
		Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table(baseTableName, baseTableAlias);
		}
		else
		{
			baseTable = new Table(baseTableName);
		}
		Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table(refTableName, refTableAlias);
		}
		else
		{
			refTable = new Table(refTableName);
		}	
		return new Join(baseTable, refTable, baseColumns, refColumns, join_type);
	}


	/**
	 * Here baseTableAlias applies to Integral_Template_Vars and refTableAlias applies to
	 * Template_Data.
	 */
	public static  Join getReversedTemplateIdVariableNameJoin(int join_type, String baseTableAlias, String refTableAlias)
	{
		String baseTableName="Integral_Template_Vars";
		String refTableName="Template_Data";
		String[] refColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
		String[] baseColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
		Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table(refTableName, refTableAlias);
		}
		else
		{
			refTable = new Table(refTableName);
		}
		Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table(baseTableName, baseTableAlias);
		}
		else
		{
			baseTable = new Table(baseTableName);
		}
		return new Join (baseTable, refTable, baseColumns, refColumns, join_type);
	}
	

}
