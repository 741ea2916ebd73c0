/*
 * Holds one row of the String_Url_Functions table as an in-memory entity with three nullable Long
 * columns, STRING_EXPRESSION_ID (the primary key), URL_OPERATOR and PARAMETER_ID. Column values
 * come in through update from a Row or an EntityRow, and go out through get, evaluate, toString
 * and the Externalizable stream methods. updateRelations then uses the owning EntityDataSet to
 * find the String_Expressions and Parameter_List entities those ids point to, keeps them as beans
 * and registers the links in the data set. Static helpers build the matching query pieces:
 * primary-key criteria, BeanPredicates for each column and operator, and joins to the two
 * referenced tables.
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

public class String_Url_Functions implements Entity, Externalizable
{

	/**
	 * Fixed stream id, so serialized forms stay readable as long as this value is unchanged.
	 */
	static final long serialVersionUID = 1005022665L;
	/**
	 * Cached hash; -1 means not yet computed, and every constructor resets it to that.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, used by updateRelations to look up referenced entities; it is not written
	 * by writeExternal.
	 */
	private EntityDataSet parentDataSet;
	/**
	* This is the constructor of String_Url_Functions.java
	*/
	public String_Url_Functions()
	{
		// A public no-argument constructor is what Externalizable needs to rebuild an instance
		// before readExternal fills it; parentDataSet stays null until setParentDataSet is called.
		super();
		this.hashCode = -1;
	}

	/**
	* This is the constructor of String_Url_Functions with parentDataSet.
	*/
	public String_Url_Functions(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	* This is the copy constructor of String_Url_Functions with parentDataSet.
	*/
	public String_Url_Functions(EntityDataSet parentDataSet, String_Url_Functions e)
	{
		// Copies only the three column values into the new data set; the two related beans are not
		// carried over, so updateRelations must run again against the new parent to restore them.
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.stringExpressionId = e.getStringExpressionId();
		this.urlOperator = e.getUrlOperator();
		this.parameterId = e.getParameterId();
	}

	/**
	 * Value key for the primary key; two keys are equal exactly when their stringExpressionId
	 * values match, and the hash is Long.hashCode of that id, so id 42 gives hash 42.
	 */
	public static class StringUrlFunctionsEntityKey implements EntityKey
	{
		private final long stringExpressionId;

		private final int hashCode;
		public StringUrlFunctionsEntityKey(
			long stringExpressionId
		)
		{
			this.stringExpressionId = stringExpressionId;
			// The hash is computed once here, which is possible because the id field is final.
			this.hashCode = Long.hashCode( stringExpressionId);
		}

		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// The exact class comparison, rather than instanceof, means a subclass key never
			// equals a key of this class.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			StringUrlFunctionsEntityKey passedEntityKey = (StringUrlFunctionsEntityKey)object;
			if ( this.stringExpressionId != passedEntityKey.stringExpressionId) return false;
			return true;
		}

		public int hashCode()
		{
			return hashCode;
		}

		public String toString()
		{
			// For id 42 this yields "[42]".
			StringBuilder sb = new StringBuilder("["); // No I18N
			sb.append( stringExpressionId);
			sb.append("]");
			return sb.toString();
        }
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Delegates to the copy constructor, so the copy has the same column values but no beans
		// and a fresh cached hash.
		return new String_Url_Functions(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "String_Url_Functions";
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
		// The key constructor takes a primitive long, so unboxing throws NullPointerException if
		// stringExpressionId is still null.
		return new StringUrlFunctionsEntityKey(stringExpressionId);
	}

	@Override
	public Row getRowWithPK()
	{
		// Only the key column is set, giving a Row that identifies this record without carrying
		// its other values.
		Row row = new Row("String_Url_Functions"); // NO I18N
		row.set("STRING_EXPRESSION_ID", this.stringExpressionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
        Column STRING_EXPRESSION_IDColumn = new Column("String_Url_Functions", "STRING_EXPRESSION_ID"); // NO I18N
		// Comparator 0 is the code the evaluate comment lists as equal, so the criteria reads
		// STRING_EXPRESSION_ID equals this entity's id.
		pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn,this.stringExpressionId,0);
        return pkCriteria;
	}
	/**
	 * Single-column primary key; updateRelations on other entities calls isPrimaryKey to pick key
	 * lookup over predicate scan.
	 */
	private static String[] pkColumns = {"STRING_EXPRESSION_ID"};

	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself, so writing into it changes what isPrimaryKey
		// accepts.
		return  pkColumns;
	}

	/**
	 * True only when every given name is a key column; with no arguments the loop never runs and
	 * the result is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i = 0; i < keys.length; i++){
			if (!ArrayUtils.contains(pkColumns  ,keys[i])){
				return false;
			}
		}
		return true;
	}
	private Long stringExpressionId;

	private Long urlOperator;

	private Long parameterId;

	/**
	 * Referenced String_Expressions entity, set by updateRelations when a match is found in the
	 * parent data set.
	 */
	private com.zoho.creator.entitymodel.workengine.String_Expressions stringExpressionIdBean;

	/**
	 * Referenced Parameter_List entity, set the same way from parameterId.
	 */
	private com.zoho.creator.entitymodel.workengine.Parameter_List parameterIdBean;

	@Override
	public Object get(String columnName)
	{
		// Column names match exactly and case-sensitively; any other name returns null, which
		// looks the same as a column whose value is null.
		if ( "STRING_EXPRESSION_ID".equals(columnName))
		{
			return this.getStringExpressionId();
		}
		else if ( "URL_OPERATOR".equals(columnName))
		{
			return this.getUrlOperator();
		}
		else if ( "PARAMETER_ID".equals(columnName))
		{
			return this.getParameterId();
		}
		return null;
	}

	/**Sets the value to stringExpressionId
     **@param stringExpressionId - Long
     */
	public void setStringExpressionId(Long stringExpressionId)
	{
		// The cached hashCode is not reset here, so a hash computed before this call keeps its old
		// value.
		this.stringExpressionId = stringExpressionId;
	}

	/**Gets the stringExpressionId
	**@return stringExpressionId - Long
	**/
	public Long getStringExpressionId()
	{
		return this.stringExpressionId;
	}
	/**Sets the value to urlOperator
     **@param urlOperator - Long
     */
	public void setUrlOperator(Long urlOperator)
	{
		this.urlOperator = urlOperator;
	}

	/**Gets the urlOperator
	**@return urlOperator - Long
	**/
	public Long getUrlOperator()
	{
		return this.urlOperator;
	}
	/**Sets the value to parameterId
     **@param parameterId - Long
     */
	public void setParameterId(Long parameterId)
	{
		this.parameterId = parameterId;
	}

	/**Gets the parameterId
	**@return parameterId - Long
	**/
	public Long getParameterId()
	{
		return this.parameterId;
	}
	public void setStringExpressionIdBean(com.zoho.creator.entitymodel.workengine.String_Expressions stringExpressionId)
	{
		this.stringExpressionIdBean = stringExpressionId;
	}

	public com.zoho.creator.entitymodel.workengine.String_Expressions getStringExpressionIdBean()
	{
		return this.stringExpressionIdBean;
	}
	public void setParameterIdBean(com.zoho.creator.entitymodel.workengine.Parameter_List parameterId)
	{
		this.parameterIdBean = parameterId;
	}

	public com.zoho.creator.entitymodel.workengine.Parameter_List getParameterIdBean()
	{
		return this.parameterIdBean;
	}
	/**
	 * Wraps a single equality predicate in an all-of predicate; with one member it passes exactly
	 * when that predicate does.
	 */
	public static Predicate getPKPredicate(Long stringExpressionId)
	{
		Predicate[] preds = new Predicate[1];
		preds[0] = com.zoho.creator.entitymodel.workengine.String_Url_Functions.stringExpressionIdEqual(stringExpressionId);
		
		return PredicateUtils.allPredicate(preds);
	}

	/**
	 * Updates the fields of this entity from the passed Row.
	 * @param row - The Row instance, which is used to update this entity
	 */

	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// Rows from any other table are rejected, so one entity class never absorbs another
		// table's columns.
		String tableName = row.getOriginalTableName();
		if(!tableName.equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to Long, so a column stored with another type throws
		// ClassCastException; all three fields are overwritten on every call.
		setStringExpressionId((Long)row.get("STRING_EXPRESSION_ID")) ;
		setUrlOperator((Long)row.get("URL_OPERATOR")) ;
		setParameterId((Long)row.get("PARAMETER_ID")) ;
	}

	/**
	 * A null EntityRow is ignored, just as a null Row is in the other update.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			String tableName = row.getTableName();
			if(!tableName.equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0, 1 and 2 map to STRING_EXPRESSION_ID, URL_OPERATOR and PARAMETER_ID in
			// that order; when only some values are present, only those fields change and the rest
			// keep their current values.
			if(row.allColumnValuesPresent()){
				setStringExpressionId((Long)row.get(0));
				setUrlOperator((Long)row.get(1));
				setParameterId((Long)row.get(2));
			}
			else{
				if(row.isColumnValuePresent(0)){
					setStringExpressionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setUrlOperator((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					setParameterId((Long)row.get(2));
				}
			}
		}
	}

	/**
	 * Resolves both foreign keys against parentDataSet; when an id is non-null the parent must
	 * already be set. When no referenced entity is found, the existing bean is left as it was
	 * rather than cleared.
	 */
	public void updateRelations()
	{
		com.zoho.creator.entitymodel.workengine.String_Expressions stringUrlFunctionsFkEntity = null;
		if (this.stringExpressionId != null)
		{
			// If STRING_EXPRESSION_ID is the key of String_Expressions, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if (com.zoho.creator.entitymodel.workengine.String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
			{
				com.zoho.creator.entitymodel.workengine.String_Expressions.StringExpressionsEntityKey key = new com.zoho.creator.entitymodel.workengine.String_Expressions.StringExpressionsEntityKey(stringExpressionId);
				stringUrlFunctionsFkEntity = (com.zoho.creator.entitymodel.workengine.String_Expressions) this.parentDataSet.getEntity("String_Expressions", key);
			}
			else
			{
				BeanPredicate stringUrlFunctionsFkPredicate = com.zoho.creator.entitymodel.workengine.String_Expressions.stringExpressionIdEqual(this.stringExpressionId);
				stringUrlFunctionsFkEntity = (com.zoho.creator.entitymodel.workengine.String_Expressions) this.parentDataSet.getEntity(stringUrlFunctionsFkPredicate);
			}
		}

		if (stringUrlFunctionsFkEntity != null)
		{
			this.setStringExpressionIdBean( stringUrlFunctionsFkEntity );
			// Registers the link under the column name, so the data set can later find this entity
			// from the referenced one.
			this.parentDataSet.updateRelationIndex( stringUrlFunctionsFkEntity , this , "STRING_EXPRESSION_ID");
		}
		com.zoho.creator.entitymodel.workengine.Parameter_List stringUrlFunctionsFk1Entity = null;
		if (this.parameterId != null)
		{
			// Same choice as above for Parameter_List: key lookup when PARAMETER_ID is its primary
			// key, otherwise a predicate search.
			if (com.zoho.creator.entitymodel.workengine.Parameter_List.isPrimaryKey("PARAMETER_ID"))
			{
				com.zoho.creator.entitymodel.workengine.Parameter_List.ParameterListEntityKey key = new com.zoho.creator.entitymodel.workengine.Parameter_List.ParameterListEntityKey(parameterId);
				stringUrlFunctionsFk1Entity = (com.zoho.creator.entitymodel.workengine.Parameter_List) this.parentDataSet.getEntity("Parameter_List", key);
			}
			else
			{
				BeanPredicate stringUrlFunctionsFk1Predicate = com.zoho.creator.entitymodel.workengine.Parameter_List.parameterIdEqual(this.parameterId);
				stringUrlFunctionsFk1Entity = (com.zoho.creator.entitymodel.workengine.Parameter_List) this.parentDataSet.getEntity(stringUrlFunctionsFk1Predicate);
			}
		}

		if (stringUrlFunctionsFk1Entity != null)
		{
			this.setParameterIdBean( stringUrlFunctionsFk1Entity );
			this.parentDataSet.updateRelationIndex( stringUrlFunctionsFk1Entity , this , "PARAMETER_ID");
		}
	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Unknown column names, and operator codes not listed (such as 2 or 3), fall through to
		// the final return false.
		if ( "STRING_EXPRESSION_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getStringExpressionId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getStringExpressionId(), value);
				}
				case 4:
				{
					// Range operators cast value to Long, so any other type throws
					// ClassCastException; equal and not-equal take any Object.
					return BeanPredicateUtil.greaterThanOrEqual(this.getStringExpressionId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getStringExpressionId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getStringExpressionId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getStringExpressionId(), (Long)value);
				}
				case 8:
				{
					// Codes 8 and 9 expect a Collection of Long holding the candidate values; the
					// cast is unchecked, so element types are not verified here.
					return BeanPredicateUtil.in(this.getStringExpressionId(), (Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getStringExpressionId(), (Collection<Long>)value);
				}
			}
		}
		else if ( "URL_OPERATOR".equals(columnName))
		{
			// Same operator handling as the key column, applied to urlOperator.
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getUrlOperator(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getUrlOperator(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getUrlOperator(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getUrlOperator(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getUrlOperator(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getUrlOperator(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getUrlOperator(), (Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getUrlOperator(), (Collection<Long>)value);
				}
			}
		}
		else if ( "PARAMETER_ID".equals(columnName))
		{
			// Same operator handling again, applied to parameterId.
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getParameterId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getParameterId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getParameterId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getParameterId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getParameterId(), (Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getParameterId(), (Collection<Long>)value);
				}
			}
		}
		return false;
	}
  /**
   * This method will be used for comparison of Entity with same TableName.
   * The primary key is alone used for comparison between Entity's. 
   */
	@Override
	public boolean equals(Object object)
	{
		// Equality uses only stringExpressionId, so two entities with the same id but different
		// URL_OPERATOR or PARAMETER_ID values are equal, and two entities whose ids are both null
		// are equal too.
		if (object == null)
		{
			return false;
		}

		if(this== object)
		{
			return true;
		}
		// instanceof lets a subclass instance compare equal to this class, unlike the exact class
		// check in the key.
		if (!(object instanceof String_Url_Functions))
		{
			return false;
		}

		String_Url_Functions passedString_Url_Functions =(String_Url_Functions)object;
		boolean isPassedStringExpressionIdNull = passedString_Url_Functions.getStringExpressionId() == null;
		boolean isThisStringExpressionIdNull = this.stringExpressionId == null;
		// Both non-null means compare by value; exactly one null means unequal; both null falls
		// through to true.
		if (!isPassedStringExpressionIdNull && !isThisStringExpressionIdNull)
		{
			if (!passedString_Url_Functions.getStringExpressionId().equals(this.stringExpressionId)) return false;
		}
		else if (isPassedStringExpressionIdNull != isThisStringExpressionIdNull)
		{
			return false;
		}

		return true;
	}

	public int hashCode()
	{
		// The hash starts from -1 and adds the id's hash; for id 42, Long hashCode is 42, giving
		// 41. With a null id the value stays -1, so the check repeats on each call.
		if(this.hashCode == -1)
		{
			if ( this.stringExpressionId != null )
			{
				this.hashCode += this.stringExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString()
	{
		// Output looks like
		// String_Url_Functions={STRING_EXPRESSION_ID=42,URL_OPERATOR=null,PARAMETER_ID=7}, with
		// null values printed as the word null.
		String equal = "="; // NO I18N
		String comma = ","; // NO I18N
		
		StringBuilder sb = new StringBuilder();
		sb.append( this.getTableNameInDataBase());
		sb.append( equal );
		sb.append( "{" );
		sb.append( "STRING_EXPRESSION_ID" );
		sb.append( equal );
		sb.append( this.getStringExpressionId());
		sb.append( comma );
		sb.append( "URL_OPERATOR" );
		sb.append( equal );
		sb.append( this.getUrlOperator());
		sb.append( comma );
		sb.append( "PARAMETER_ID" );
		sb.append( equal );
		sb.append( this.getParameterId());
		sb.append( "}" );
    	return sb.toString();
	}

	/**
	 * Writes each field in a fixed order as a marker byte, 'p' for null or 's' followed by the
	 * 8-byte long. For ids 42, null, 7 that is 's' plus 8 bytes, then 'p', then 's' plus 8 bytes,
	 * 19 bytes in all; parentDataSet, beans and the cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.stringExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.stringExpressionId);
		}
		if(this.urlOperator == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.urlOperator);
		}
		if(this.parameterId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.parameterId);
		}
	}
	/**
	 * Must read in the same order writeExternal writes; any marker other than 'p' is taken to mean
	 * a long follows. A null field leaves the current value unchanged, which is null on a freshly
	 * constructed instance.
	 */
	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		if (in.readByte() != 'p')
		{
			this.stringExpressionId = in.readLong(); 
		}
		if (in.readByte() != 'p')
		{
			this.urlOperator = in.readLong(); 
		}
		if (in.readByte() != 'p')
		{
			this.parameterId = in.readLong(); 
		}
	}

	/**
	 * Each factory below tags a BeanPredicate with this table, a column and an operator code from
	 * the same set evaluate switches on: 0 equal, 1 not equal, 4 to 7 range, 8 in, 9 not in.
	 */
	public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId)
	{
		return new BeanPredicate("String_Url_Functions", "STRING_EXPRESSION_ID", stringExpressionId, 0); // No I18N
	}

	public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId)
	{
		return new BeanPredicate("String_Url_Functions", "STRING_EXPRESSION_ID", stringExpressionId, 4); // No I18N
	}

	public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId)
	{
		return new BeanPredicate("String_Url_Functions", "STRING_EXPRESSION_ID", stringExpressionId, 5); // No I18N
	}

	/**
	 * The in and not-in forms take a List of ids, which evaluate reads as a Collection of Long.
	 */
	public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId)
	{
		return new BeanPredicate("String_Url_Functions", "STRING_EXPRESSION_ID", stringExpressionId, 8); // No I18N
	}

	public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId)
	{
		return new BeanPredicate("String_Url_Functions", "STRING_EXPRESSION_ID", stringExpressionId, 6); // No I18N
	}

	public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId)
	{
		return new BeanPredicate("String_Url_Functions", "STRING_EXPRESSION_ID", stringExpressionId, 7); // No I18N
	}

	public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId)
	{
		return new BeanPredicate("String_Url_Functions", "STRING_EXPRESSION_ID", stringExpressionId, 1); // No I18N
	}

	public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId)
	{
		return new BeanPredicate("String_Url_Functions", "STRING_EXPRESSION_ID", stringExpressionId, 9); // No I18N
	}

	/**
	 * Same operator codes as the key-column factories, applied to URL_OPERATOR.
	 */
	public static BeanPredicate urlOperatorEqual(Long urlOperator)
	{
		return new BeanPredicate("String_Url_Functions", "URL_OPERATOR", urlOperator, 0); // No I18N
	}

	public static BeanPredicate urlOperatorGreaterThanOrEqual(Long urlOperator)
	{
		return new BeanPredicate("String_Url_Functions", "URL_OPERATOR", urlOperator, 4); // No I18N
	}

	public static BeanPredicate urlOperatorGreaterThan(Long urlOperator)
	{
		return new BeanPredicate("String_Url_Functions", "URL_OPERATOR", urlOperator, 5); // No I18N
	}

	public static BeanPredicate urlOperatorIn(List<Long> urlOperator)
	{
		return new BeanPredicate("String_Url_Functions", "URL_OPERATOR", urlOperator, 8); // No I18N
	}

	public static BeanPredicate urlOperatorLessThanOrEqual(Long urlOperator)
	{
		return new BeanPredicate("String_Url_Functions", "URL_OPERATOR", urlOperator, 6); // No I18N
	}

	public static BeanPredicate urlOperatorLessThan(Long urlOperator)
	{
		return new BeanPredicate("String_Url_Functions", "URL_OPERATOR", urlOperator, 7); // No I18N
	}

	public static BeanPredicate urlOperatorNotEqual(Long urlOperator)
	{
		return new BeanPredicate("String_Url_Functions", "URL_OPERATOR", urlOperator, 1); // No I18N
	}

	public static BeanPredicate urlOperatorNotIn(List<Long> urlOperator)
	{
		return new BeanPredicate("String_Url_Functions", "URL_OPERATOR", urlOperator, 9); // No I18N
	}

	/**
	 * Same operator codes again, applied to PARAMETER_ID.
	 */
	public static BeanPredicate parameterIdEqual(Long parameterId)
	{
		return new BeanPredicate("String_Url_Functions", "PARAMETER_ID", parameterId, 0); // No I18N
	}

	public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId)
	{
		return new BeanPredicate("String_Url_Functions", "PARAMETER_ID", parameterId, 4); // No I18N
	}

	public static BeanPredicate parameterIdGreaterThan(Long parameterId)
	{
		return new BeanPredicate("String_Url_Functions", "PARAMETER_ID", parameterId, 5); // No I18N
	}

	public static BeanPredicate parameterIdIn(List<Long> parameterId)
	{
		return new BeanPredicate("String_Url_Functions", "PARAMETER_ID", parameterId, 8); // No I18N
	}

	public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId)
	{
		return new BeanPredicate("String_Url_Functions", "PARAMETER_ID", parameterId, 6); // No I18N
	}

	public static BeanPredicate parameterIdLessThan(Long parameterId)
	{
		return new BeanPredicate("String_Url_Functions", "PARAMETER_ID", parameterId, 7); // No I18N
	}

	public static BeanPredicate parameterIdNotEqual(Long parameterId)
	{
		return new BeanPredicate("String_Url_Functions", "PARAMETER_ID", parameterId, 1); // No I18N
	}

	public static BeanPredicate parameterIdNotIn(List<Long> parameterId)
	{
		return new BeanPredicate("String_Url_Functions", "PARAMETER_ID", parameterId, 9); // No I18N
	}

	/**
	 * String_Expressions is the base table and String_Url_Functions the referencing one, matched
	 * on STRING_EXPRESSION_ID in both; jointype is passed straight to Join.
	 */
	public static Join getStringExpressionIdJoin(int jointype)
	{
		String[] basecol = {"STRING_EXPRESSION_ID"};
		String[] refercol = {"STRING_EXPRESSION_ID"};
		return new Join("String_Expressions", "String_Url_Functions", basecol, refercol, jointype); // No I18N
	}

	/**
	 * Reversed form: String_Url_Functions becomes the base and String_Expressions the referenced
	 * table, with the same column on both sides.
	 */
	public static Join getReversedStringExpressionIdJoin(int jointype)
	{
		String[] refercol = {"STRING_EXPRESSION_ID"};
		String[] basecol = {"STRING_EXPRESSION_ID"};
		return new Join("String_Url_Functions", "String_Expressions", basecol, refercol, jointype); // No I18N
	}

	public static Join getStringExpressionIdJoin(int jointype, String baseTableAlias, String refTableAlias)
	{
		String[] basecol = {"STRING_EXPRESSION_ID"};
		String[] refercol = {"STRING_EXPRESSION_ID"};
		// A null or empty alias falls back to the plain table name, so callers can give an alias
		// for only one side.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("String_Expressions", baseTableAlias) : new Table("String_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("String_Url_Functions", refTableAlias) : new Table("String_Url_Functions");
		return new Join(baseTable, refTable, basecol, refercol, jointype);
	}
	public static Join getReversedStringExpressionIdJoin(int jointype, String baseTableAlias, String refTableAlias)
	{
		String[] refercol = {"STRING_EXPRESSION_ID"};
		String[] basecol = {"STRING_EXPRESSION_ID"};
		// In the reversed form the referenced alias applies to String_Expressions and the base
		// alias to String_Url_Functions.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("String_Expressions", refTableAlias) : new Table("String_Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("String_Url_Functions", baseTableAlias) : new Table("String_Url_Functions");
		return new Join(baseTable, refTable, basecol, refercol, jointype);
	}
	/**
	 * Joins Parameter_List as base to String_Url_Functions on PARAMETER_ID, mirroring the string
	 * expression join.
	 */
	public static Join getParameterIdJoin(int jointype)
	{
		String[] basecol = {"PARAMETER_ID"};
		String[] refercol = {"PARAMETER_ID"};
		return new Join("Parameter_List", "String_Url_Functions", basecol, refercol, jointype); // No I18N
	}

	/**
	 * Reversed form with String_Url_Functions as the base table.
	 */
	public static Join getReversedParameterIdJoin(int jointype)
	{
		String[] refercol = {"PARAMETER_ID"};
		String[] basecol = {"PARAMETER_ID"};
		return new Join("String_Url_Functions", "Parameter_List", basecol, refercol, jointype); // No I18N
	}

	public static Join getParameterIdJoin(int jointype, String baseTableAlias, String refTableAlias)
	{
		String[] basecol = {"PARAMETER_ID"};
		String[] refercol = {"PARAMETER_ID"};
		// Same alias fallback as above: a null or empty alias means the plain table name.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Parameter_List", baseTableAlias) : new Table("Parameter_List");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("String_Url_Functions", refTableAlias) : new Table("String_Url_Functions");
		return new Join(baseTable, refTable, basecol, refercol, jointype);
	}
	public static Join getReversedParameterIdJoin(int jointype, String baseTableAlias, String refTableAlias)
	{
		String[] refercol = {"PARAMETER_ID"};
		String[] basecol = {"PARAMETER_ID"};
		// In the reversed form the referenced alias names Parameter_List and the base alias names
		// String_Url_Functions.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Parameter_List", refTableAlias) : new Table("Parameter_List");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("String_Url_Functions", baseTableAlias) : new Table("String_Url_Functions");
		return new Join(baseTable, refTable, basecol, refercol, jointype);
	}
	
}
