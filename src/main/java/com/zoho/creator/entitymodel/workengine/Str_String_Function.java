/*
 * Holds one row of the Str_String_Function table as a Java object and moves it between database
 * rows, in-memory data sets and serialized streams. Column values come in through update(Row) or
 * update(EntityRow), and updateRelations then resolves the three foreign-key ids into bean
 * references looked up in the shared parentDataSet. Identity rests only on STRING_EXPRESSION_ID,
 * which drives equals, hashCode, the EntityKey and the primary-key row and criteria. Static
 * factories build BeanPredicate filters and query Joins, and evaluate applies the same numeric
 * operator codes in memory, so a predicate built here can be tested against a loaded instance.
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
 * Only the four column values travel through writeExternal and readExternal, so the data set and
 * the resolved beans must be attached again after reading.
 */
public class Str_String_Function implements Entity,Externalizable
 {
	static final long serialVersionUID = 1416582092L; 
	/**
	 * Cache for hashCode(); the value -1 means it has not been computed yet, and every constructor
	 * resets it to that.
	 */
	private int hashCode=-1;
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Java serialization needs to build an Externalizable
	 * before calling readExternal; parentDataSet stays null until setParentDataSet is called.
	 */
	public Str_String_Function() 
	{
		hashCode=-1;
	}
	
	public Str_String_Function(EntityDataSet parentDataSet) 
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies the four column values from the given entity but not its resolved beans, so the copy
	 * needs its own updateRelations call against the new data set before those getters return
	 * anything.
	 */
	public Str_String_Function(EntityDataSet parentDataSet,Str_String_Function entity) 
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.setStringExpressionId(entity.getStringExpressionId());
		this.setInputExpressionId(entity.getInputExpressionId());
		this.setOperator(entity.getOperator());
		this.setParameterId(entity.getParameterId());

	}
		
	/**
	 * Lightweight identity used to find a Str_String_Function inside an EntityDataSet, compared
	 * only by its single long id.
	 */
	public static class StrStringFunctionEntityKey implements Entity.EntityKey
	{
		private final long stringExpressionId;

		private final int hashCode;

		public StrStringFunctionEntityKey(long stringExpressionId)
		{
			this.stringExpressionId = stringExpressionId;
			// Hash is computed once at construction, because the id is final and cannot change
			// afterward.
			this.hashCode = Long.hashCode(this.stringExpressionId);
	
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			else if ((object == null) || (this.getClass() != object.getClass()))
			{
				return false;
			}
			StrStringFunctionEntityKey passedEntityKey = (StrStringFunctionEntityKey) object;
			if (this.stringExpressionId != passedEntityKey.stringExpressionId)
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

		@Override
		public String toString()
		{
			// Example: a key built from 42 prints as "[42]".
			return "[" + this.stringExpressionId + "]";
		}
		
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
				// The copy is bound to the passed data set, not to this instance's own parent.
				return new Str_String_Function(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() { return "Str_String_Function"; }

	@Override
	public EntityDataSet getParentDataSet() 
	{
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) 
	{
		this.parentDataSet=parentDataSet;
	}

	@Override
	public Entity.EntityKey getPrimaryKey() {
		// The Long field is unboxed into the key's primitive long, so calling this while
		// stringExpressionId is null throws NullPointerException.
		return new StrStringFunctionEntityKey(stringExpressionId);
	}
	
	@Override
	public Row getRowWithPK() 
	{
		// Only the primary-key column is filled in, which is enough to identify the row without
		// carrying the other values.
		Row row = new Row("Str_String_Function");
		row.set("STRING_EXPRESSION_ID", this.stringExpressionId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		Column STRING_EXPRESSION_IDColumn = new Column("Str_String_Function", "STRING_EXPRESSION_ID");
		pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn, stringExpressionId, 0);
		return pkCriteria;
	}
	
	/**
	 * Column list that isPrimaryKey checks against; getPKColumnDetails returns this same array
	 * object, so a caller that changes it changes every later isPrimaryKey result.
	 */
	private static String[] pkColumns = {"STRING_EXPRESSION_ID"};
	private Long stringExpressionId;
	private Long inputExpressionId;
	private Integer operator;
	private Long parameterId;
	/**
	 * Resolved rows for the three foreign-key columns, filled only by updateRelations or the bean
	 * setters, and never written to or read from a stream.
	 */
	private String_Expressions stringExpressionIdBean;
	private String_Expressions inputExpressionIdBean;
	private Parameter_List parameterIdBean;
	

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every name given is a primary-key column. For example,
	 * ("STRING_EXPRESSION_ID") gives true, while ("STRING_EXPRESSION_ID", "OPERATOR") gives false
	 * at the second name. An empty argument list skips the loop and returns true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0; i<keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName)
	{
		// Column names are matched exactly and case-sensitively. An unknown name returns null,
		// which looks the same as a known column whose value is null.
		if ("STRING_EXPRESSION_ID".equals(columnName)) 
		{
			return getStringExpressionId();
		}
		if ("INPUT_EXPRESSION_ID".equals(columnName)) 
		{
			return getInputExpressionId();
		}
		if ("OPERATOR".equals(columnName)) 
		{
			return getOperator();
		}
		if ("PARAMETER_ID".equals(columnName)) 
		{
			return getParameterId();
		}
		else 
		{
			return null;
		}
	}

	
	public void setStringExpressionId(Long stringExpressionId) 
	{
		this.stringExpressionId=stringExpressionId;
	}

	public Long getStringExpressionId() 
	{
			return this.stringExpressionId;
	}
	
	public void setInputExpressionId(Long inputExpressionId) 
	{
		this.inputExpressionId=inputExpressionId;
	}

	public Long getInputExpressionId() 
	{
			return this.inputExpressionId;
	}
	
	public void setOperator(Integer operator) 
	{
		this.operator=operator;
	}

	public Integer getOperator() 
	{
			return this.operator;
	}
	
	public void setParameterId(Long parameterId) 
	{
		this.parameterId=parameterId;
	}

	public Long getParameterId() 
	{
			return this.parameterId;
	}
	
	
	public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean)
	{
		this.stringExpressionIdBean=stringExpressionIdBean;
	}
	
	public String_Expressions getStringExpressionIdBean()
	{
			return this.stringExpressionIdBean;
	}
	public void setInputExpressionIdBean(String_Expressions inputExpressionIdBean)
	{
		this.inputExpressionIdBean=inputExpressionIdBean;
	}
	
	public String_Expressions getInputExpressionIdBean()
	{
			return this.inputExpressionIdBean;
	}
	public void setParameterIdBean(Parameter_List parameterIdBean)
	{
		this.parameterIdBean=parameterIdBean;
	}
	
	public Parameter_List getParameterIdBean()
	{
			return this.parameterIdBean;
	}
	

	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches only rows whose
	 * STRING_EXPRESSION_ID equals the given value.
	 */
	public  static Predicate getPKPredicate(Long stringExpressionId) 
	{
		return PredicateUtils.allPredicate(new Predicate[]
		{	
			Str_String_Function.stringExpressionIdEqual(stringExpressionId)
		});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field as it was.
		if(row==null)
		{
			return;
		}
		// Rejects rows read from any other table before any field is touched, so a mismatched row
		// causes no partial update.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Every column is overwritten, and a null value in the row clears the field. A value of
		// another Java type fails with ClassCastException partway through, leaving the earlier
		// columns already set.
		this.setStringExpressionId((Long) row.get("STRING_EXPRESSION_ID"));
		this.setInputExpressionId((Long) row.get("INPUT_EXPRESSION_ID"));
		this.setOperator((Integer) row.get("OPERATOR"));
		this.setParameterId((Long) row.get("PARAMETER_ID"));

	}
	
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				// Positions 0 to 3 follow the column order STRING_EXPRESSION_ID,
				// INPUT_EXPRESSION_ID, OPERATOR, PARAMETER_ID, the same order used by toString and
				// writeExternal.
				this.setStringExpressionId((Long) row.get(0));
				this.setInputExpressionId((Long) row.get(1));
				this.setOperator((Integer) row.get(2));
				this.setParameterId((Long) row.get(3));

			}
			else
			{
				// Partial row: only the columns the row actually carries are copied, and the other
				// fields keep their current values.
				if(row.isColumnValuePresent(0))
				{
					this.setStringExpressionId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setInputExpressionId((Long) row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setOperator((Integer) row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setParameterId((Long) row.get(3));
				}
			}
		}
	}
	
	@Override
	public void updateRelations()
	{
  // Resolves each non-null foreign-key id to the matching row in parentDataSet, which must be set
  // by then because it is dereferenced. If no match is found, the existing bean is left in place
  // rather than cleared.
  String_Expressions strStringFunctionFkEntity=null; 
if(this.stringExpressionId !=null )
{
// When STRING_EXPRESSION_ID is the target's primary key, a direct key lookup is used; otherwise
// the code falls back to a predicate search over the data set.
if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
{
String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(this.stringExpressionId);

strStringFunctionFkEntity = (String_Expressions)this.parentDataSet.getEntity("String_Expressions", key);
}
else
{
BeanPredicate strStringFunctionFkPredicate=String_Expressions.stringExpressionIdEqual(this.stringExpressionId);
strStringFunctionFkEntity=(String_Expressions)this.parentDataSet.getEntity(strStringFunctionFkPredicate);
}
}

if(strStringFunctionFkEntity !=null)
{
this.setStringExpressionIdBean(strStringFunctionFkEntity);
// Records the link under this column name so the data set can later go from the referenced
// String_Expressions row back to this entity.
this.parentDataSet.updateRelationIndex(strStringFunctionFkEntity,this,"STRING_EXPRESSION_ID");
}
  // INPUT_EXPRESSION_ID also points at String_Expressions and is matched against that table's
  // STRING_EXPRESSION_ID column, so both beans can end up as the same row.
  String_Expressions strStringFunctionFk2Entity=null; 
if(this.inputExpressionId !=null )
{
if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
{
String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(this.inputExpressionId);

strStringFunctionFk2Entity = (String_Expressions)this.parentDataSet.getEntity("String_Expressions", key);
}
else
{
BeanPredicate strStringFunctionFk2Predicate=String_Expressions.stringExpressionIdEqual(this.inputExpressionId);
strStringFunctionFk2Entity=(String_Expressions)this.parentDataSet.getEntity(strStringFunctionFk2Predicate);
}
}

if(strStringFunctionFk2Entity !=null)
{
this.setInputExpressionIdBean(strStringFunctionFk2Entity);
this.parentDataSet.updateRelationIndex(strStringFunctionFk2Entity,this,"INPUT_EXPRESSION_ID");
}
  Parameter_List strStringFunctionFk3Entity=null; 
// The third link goes to Parameter_List, matched through its own PARAMETER_ID column in the same
// way.
if(this.parameterId !=null )
{
if(Parameter_List.isPrimaryKey("PARAMETER_ID"))
{
Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(this.parameterId);

strStringFunctionFk3Entity = (Parameter_List)this.parentDataSet.getEntity("Parameter_List", key);
}
else
{
BeanPredicate strStringFunctionFk3Predicate=Parameter_List.parameterIdEqual(this.parameterId);
strStringFunctionFk3Entity=(Parameter_List)this.parentDataSet.getEntity(strStringFunctionFk3Predicate);
}
}

if(strStringFunctionFk3Entity !=null)
{
this.setParameterIdBean(strStringFunctionFk3Entity);
this.parentDataSet.updateRelationIndex(strStringFunctionFk3Entity,this,"PARAMETER_ID");
}

	}
	
	/**
	 * Uses the same operator codes as the static predicate factories: 0 equal, 1 not equal, 4
	 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. Codes 2 and 3, any
	 * other code, and any unknown column all fall through to false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("STRING_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getStringExpressionId(),value) ;
				case 1:
					return BeanPredicateUtil.notEqual(this.getStringExpressionId(),value) ;
				case 4:
					// The comparison value must be a Long for the id columns and an Integer for
					// OPERATOR, otherwise the cast throws. For codes 8 and 9 it must be a
					// Collection.
					return BeanPredicateUtil.greaterThanOrEqual(this.getStringExpressionId(),(Long) value) ;
				case 5:
					return BeanPredicateUtil.greaterThan(this.getStringExpressionId(),(Long) value) ;
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getStringExpressionId(),(Long) value) ;
				case 7:
					return BeanPredicateUtil.lessThan(this.getStringExpressionId(),(Long) value) ;
				case 8:
					return BeanPredicateUtil.in(this.getStringExpressionId(),(Collection) value) ;
				case 9:
					return BeanPredicateUtil.notIn(this.getStringExpressionId(),(Collection) value) ;
			}
		}
		else if("INPUT_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getInputExpressionId(),value) ;
				case 1:
					return BeanPredicateUtil.notEqual(this.getInputExpressionId(),value) ;
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getInputExpressionId(),(Long) value) ;
				case 5:
					return BeanPredicateUtil.greaterThan(this.getInputExpressionId(),(Long) value) ;
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getInputExpressionId(),(Long) value) ;
				case 7:
					return BeanPredicateUtil.lessThan(this.getInputExpressionId(),(Long) value) ;
				case 8:
					return BeanPredicateUtil.in(this.getInputExpressionId(),(Collection) value) ;
				case 9:
					return BeanPredicateUtil.notIn(this.getInputExpressionId(),(Collection) value) ;
			}
		}
		else if("OPERATOR".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getOperator(),value) ;
				case 1:
					return BeanPredicateUtil.notEqual(this.getOperator(),value) ;
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(),(Integer) value) ;
				case 5:
					return BeanPredicateUtil.greaterThan(this.getOperator(),(Integer) value) ;
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getOperator(),(Integer) value) ;
				case 7:
					return BeanPredicateUtil.lessThan(this.getOperator(),(Integer) value) ;
				case 8:
					return BeanPredicateUtil.in(this.getOperator(),(Collection) value) ;
				case 9:
					return BeanPredicateUtil.notIn(this.getOperator(),(Collection) value) ;
			}
		}
		else if("PARAMETER_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getParameterId(),value) ;
				case 1:
					return BeanPredicateUtil.notEqual(this.getParameterId(),value) ;
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(),(Long) value) ;
				case 5:
					return BeanPredicateUtil.greaterThan(this.getParameterId(),(Long) value) ;
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(),(Long) value) ;
				case 7:
					return BeanPredicateUtil.lessThan(this.getParameterId(),(Long) value) ;
				case 8:
					return BeanPredicateUtil.in(this.getParameterId(),(Collection) value) ;
				case 9:
					return BeanPredicateUtil.notIn(this.getParameterId(),(Collection) value) ;
			}
		}
		return false;
	}
	
	@Override
	public boolean equals(Object object)
	{
		// Equality is decided by STRING_EXPRESSION_ID alone, the same value hashCode uses. Two
		// instances whose ids are both null are equal, whatever their other columns hold.
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{	
			return true;
		}
		if(!(object instanceof Str_String_Function))
		{
			return false;
		}
		Str_String_Function passedStr_String_Function = (Str_String_Function) object;
		boolean isPassedStringExpressionIdNull = passedStr_String_Function.getStringExpressionId() == null;		
		boolean isThisStringExpressionIdNull = this.stringExpressionId == null;		
		if(isPassedStringExpressionIdNull || isThisStringExpressionIdNull)
		{
			if(isPassedStringExpressionIdNull != isThisStringExpressionIdNull)
			{
				return false;
			}
		}			
		else if(!passedStr_String_Function.getStringExpressionId().equals(this.stringExpressionId))
		{
			return false;
		}

		
		return true;	
	}
	
	@Override
	public int hashCode()
	{
		// Computed on the first call that finds a non-null id, then kept in the field. Example: id
		// 5 gives Long hash 5, so the cached value is -1 + 5 = 4. While the id is null, the result
		// stays -1 and is checked again on each call.
		if(hashCode==-1) 
		{
			if(stringExpressionId != null)
			{
				hashCode+=(stringExpressionId.hashCode());
			}
		}
		return hashCode;
	}
	
	@Override
	public String toString()
	{
		// Produces text such as
		// Str_String_Function={STRING_EXPRESSION_ID=7,INPUT_EXPRESSION_ID=null,OPERATOR=3,PARAMETER_ID=null},
		// with null fields printed as "null".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("STRING_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getStringExpressionId());
		sb.append(comma);
		sb.append("INPUT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getInputExpressionId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(this.getOperator());
		sb.append(comma);
		sb.append("PARAMETER_ID");
		sb.append(equal);
		sb.append(this.getParameterId());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as a one-byte marker followed by its value, and a null field is
		// written as the 'p' marker alone. Example: id 7 with the other three fields null takes
		// 1+8 bytes plus three single bytes, 12 bytes in all.
		if (this.stringExpressionId == null)
		{
			out.writeByte('p');
				}
		else
		{
			out.writeByte('s');
			out.writeLong(this.stringExpressionId);
		}
		if (this.inputExpressionId == null)
		{
			out.writeByte('p');
				}
		else
		{
			out.writeByte('s');
			out.writeLong(this.inputExpressionId);
		}
		if (this.operator == null)
		{
			out.writeByte('p');
				}
		else
		{
			out.writeByte('s');
			// OPERATOR is an Integer, so it takes four bytes where the three id fields take eight;
			// readExternal must match these widths.
			out.writeInt(this.operator);
		}
		if (this.parameterId == null)
		{
			out.writeByte('p');
				}
		else
		{
			out.writeByte('s');
			out.writeLong(this.parameterId);
		}
		
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Fields are read back in the same order they were written. Any marker other than 'p' is
		// followed by a value, while a 'p' marker leaves the field untouched, which is null on a
		// freshly constructed instance.
		if (in.readByte() != 'p')
		{
			this.stringExpressionId=in.readLong();
        }
		if (in.readByte() != 'p')
		{
			this.inputExpressionId=in.readLong();
        }
		if (in.readByte() != 'p')
		{
			this.operator=in.readInt();
        }
		if (in.readByte() != 'p')
		{
			this.parameterId=in.readLong();
        }
		
	}
	
	/**
	 * Factory for an in-memory filter on STRING_EXPRESSION_ID with operator code 0, the same code
	 * evaluate treats as equality; the other factories follow the same pattern with their own
	 * codes.
	 */
	public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId)
	{
		return new BeanPredicate("Str_String_Function","STRING_EXPRESSION_ID" ,stringExpressionId,0);
	}

	public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId)
	{
		return new BeanPredicate("Str_String_Function","STRING_EXPRESSION_ID" ,stringExpressionId,4);
	}

	public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId)
	{
		return new BeanPredicate("Str_String_Function","STRING_EXPRESSION_ID" ,stringExpressionId,5);
	}

	/**
	 * The list form uses code 8, which evaluate reads as membership of the column value in the
	 * given collection.
	 */
	public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId)
	{
		return new BeanPredicate("Str_String_Function","STRING_EXPRESSION_ID" ,stringExpressionId,8);
	}

	public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId)
	{
		return new BeanPredicate("Str_String_Function","STRING_EXPRESSION_ID" ,stringExpressionId,6);
	}

	public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId)
	{
		return new BeanPredicate("Str_String_Function","STRING_EXPRESSION_ID" ,stringExpressionId,7);
	}

	public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId)
	{
		return new BeanPredicate("Str_String_Function","STRING_EXPRESSION_ID" ,stringExpressionId,1);
	}

	/**
	 * Code 9 is the negated membership test.
	 */
	public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId)
	{
		return new BeanPredicate("Str_String_Function","STRING_EXPRESSION_ID" ,stringExpressionId,9);
	}

	public static BeanPredicate inputExpressionIdEqual(Long inputExpressionId)
	{
		return new BeanPredicate("Str_String_Function","INPUT_EXPRESSION_ID" ,inputExpressionId,0);
	}

	public static BeanPredicate inputExpressionIdGreaterThanOrEqual(Long inputExpressionId)
	{
		return new BeanPredicate("Str_String_Function","INPUT_EXPRESSION_ID" ,inputExpressionId,4);
	}

	public static BeanPredicate inputExpressionIdGreaterThan(Long inputExpressionId)
	{
		return new BeanPredicate("Str_String_Function","INPUT_EXPRESSION_ID" ,inputExpressionId,5);
	}

	public static BeanPredicate inputExpressionIdIn(List<Long> inputExpressionId)
	{
		return new BeanPredicate("Str_String_Function","INPUT_EXPRESSION_ID" ,inputExpressionId,8);
	}

	public static BeanPredicate inputExpressionIdLessThanOrEqual(Long inputExpressionId)
	{
		return new BeanPredicate("Str_String_Function","INPUT_EXPRESSION_ID" ,inputExpressionId,6);
	}

	public static BeanPredicate inputExpressionIdLessThan(Long inputExpressionId)
	{
		return new BeanPredicate("Str_String_Function","INPUT_EXPRESSION_ID" ,inputExpressionId,7);
	}

	public static BeanPredicate inputExpressionIdNotEqual(Long inputExpressionId)
	{
		return new BeanPredicate("Str_String_Function","INPUT_EXPRESSION_ID" ,inputExpressionId,1);
	}

	public static BeanPredicate inputExpressionIdNotIn(List<Long> inputExpressionId)
	{
		return new BeanPredicate("Str_String_Function","INPUT_EXPRESSION_ID" ,inputExpressionId,9);
	}

	/**
	 * The OPERATOR column is an Integer, so its factories take Integer or List<Integer> values,
	 * and the comparison value must match that type for evaluate's casts.
	 */
	public static BeanPredicate operatorEqual(Integer operator)
	{
		return new BeanPredicate("Str_String_Function","OPERATOR" ,operator,0);
	}

	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Str_String_Function","OPERATOR" ,operator,4);
	}

	public static BeanPredicate operatorGreaterThan(Integer operator)
	{
		return new BeanPredicate("Str_String_Function","OPERATOR" ,operator,5);
	}

	public static BeanPredicate operatorIn(List<Integer> operator)
	{
		return new BeanPredicate("Str_String_Function","OPERATOR" ,operator,8);
	}

	public static BeanPredicate operatorLessThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Str_String_Function","OPERATOR" ,operator,6);
	}

	public static BeanPredicate operatorLessThan(Integer operator)
	{
		return new BeanPredicate("Str_String_Function","OPERATOR" ,operator,7);
	}

	public static BeanPredicate operatorNotEqual(Integer operator)
	{
		return new BeanPredicate("Str_String_Function","OPERATOR" ,operator,1);
	}

	public static BeanPredicate operatorNotIn(List<Integer> operator)
	{
		return new BeanPredicate("Str_String_Function","OPERATOR" ,operator,9);
	}

	/**
	 * PARAMETER_ID factories are built like the id factories above, with the same code numbers.
	 */
	public static BeanPredicate parameterIdEqual(Long parameterId)
	{
		return new BeanPredicate("Str_String_Function","PARAMETER_ID" ,parameterId,0);
	}

	public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId)
	{
		return new BeanPredicate("Str_String_Function","PARAMETER_ID" ,parameterId,4);
	}

	public static BeanPredicate parameterIdGreaterThan(Long parameterId)
	{
		return new BeanPredicate("Str_String_Function","PARAMETER_ID" ,parameterId,5);
	}

	public static BeanPredicate parameterIdIn(List<Long> parameterId)
	{
		return new BeanPredicate("Str_String_Function","PARAMETER_ID" ,parameterId,8);
	}

	public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId)
	{
		return new BeanPredicate("Str_String_Function","PARAMETER_ID" ,parameterId,6);
	}

	public static BeanPredicate parameterIdLessThan(Long parameterId)
	{
		return new BeanPredicate("Str_String_Function","PARAMETER_ID" ,parameterId,7);
	}

	public static BeanPredicate parameterIdNotEqual(Long parameterId)
	{
		return new BeanPredicate("Str_String_Function","PARAMETER_ID" ,parameterId,1);
	}

	public static BeanPredicate parameterIdNotIn(List<Long> parameterId)
	{
		return new BeanPredicate("Str_String_Function","PARAMETER_ID" ,parameterId,9);
	}


	
	/**
	 * The referenced table String_Expressions is the base and this table is the referencing side,
	 * joined on STRING_EXPRESSION_ID in both.
	 */
	public static Join getStringExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns  = {"STRING_EXPRESSION_ID"};
		return new Join("String_Expressions","Str_String_Function",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pairing with the tables swapped, so this table becomes the base of the join.
	 */
	public static Join getReversedStringExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns  = {"STRING_EXPRESSION_ID"};
		return new Join("Str_String_Function","String_Expressions",baseColumns,refColumns,joinType);
	}

	public static Join getStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns  = {"STRING_EXPRESSION_ID"};
		// A null or empty alias falls back to the plain table name, so callers may pass null when
		// only one side needs an alias.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("String_Expressions", baseTableAlias):new Table("String_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Str_String_Function", refTableAlias):new Table("Str_String_Function");
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
	}

	public static Join getReversedStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns  = {"STRING_EXPRESSION_ID"};
		// In the reversed form the alias parameters follow the roles, not the tables:
		// baseTableAlias names this table and refTableAlias names String_Expressions.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("String_Expressions", refTableAlias):new Table("String_Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Str_String_Function", baseTableAlias):new Table("Str_String_Function");
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
	}

	public static Join getInputExpressionIdJoin(int joinType)
	{
		// String_Expressions.STRING_EXPRESSION_ID is paired with this table's INPUT_EXPRESSION_ID,
		// the second link to the same parent table.
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns  = {"INPUT_EXPRESSION_ID"};
		return new Join("String_Expressions","Str_String_Function",baseColumns,refColumns,joinType);
	}

	public static Join getReversedInputExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		// The column arrays are swapped along with the tables, so INPUT_EXPRESSION_ID is now on
		// the base side.
		String[] baseColumns  = {"INPUT_EXPRESSION_ID"};
		return new Join("Str_String_Function","String_Expressions",baseColumns,refColumns,joinType);
	}

	public static Join getInputExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns  = {"INPUT_EXPRESSION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("String_Expressions", baseTableAlias):new Table("String_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Str_String_Function", refTableAlias):new Table("Str_String_Function");
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
	}

	public static Join getReversedInputExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns  = {"INPUT_EXPRESSION_ID"};
		// A null or empty alias again falls back to the plain table name on either side.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("String_Expressions", refTableAlias):new Table("String_Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Str_String_Function", baseTableAlias):new Table("Str_String_Function");
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
	}

	public static Join getParameterIdJoin(int joinType)
	{
		// Parameter_List is the base table here, joined to this table through the PARAMETER_ID
		// column, which has the same name on both sides.
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns  = {"PARAMETER_ID"};
		return new Join("Parameter_List","Str_String_Function",baseColumns,refColumns,joinType);
	}

	public static Join getReversedParameterIdJoin(int joinType)
	{
		String[] refColumns = {"PARAMETER_ID"};
		String[] baseColumns  = {"PARAMETER_ID"};
		return new Join("Str_String_Function","Parameter_List",baseColumns,refColumns,joinType);
	}

	public static Join getParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns  = {"PARAMETER_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Parameter_List", baseTableAlias):new Table("Parameter_List");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Str_String_Function", refTableAlias):new Table("Str_String_Function");
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
	}

	public static Join getReversedParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"PARAMETER_ID"};
		String[] baseColumns  = {"PARAMETER_ID"};
		// In the reversed form baseTableAlias applies to this table and refTableAlias to
		// Parameter_List.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Parameter_List", refTableAlias):new Table("Parameter_List");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Str_String_Function", baseTableAlias):new Table("Str_String_Function");
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
	}

		
}
