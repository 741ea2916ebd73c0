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
 * Entity for the Bool_Str_Comp_Str table, keyed by BOOLEAN_EXPRESSION_ID. It holds
 * LEFT_EXPRESSION_ID and RIGHT_EXPRESSION_ID references to String_Expressions and an OPERATOR
 * code. Bean fields hold the resolved related rows, but only the column values are serialized.
 */
public class Bool_Str_Comp_Str implements Entity, Externalizable
{
	private EntityDataSet parentDataSet;
	private int hashCode = -1;
	/**
	 * Externalizable still checks this value when reading, so changing it makes previously written
	 * streams unreadable.
	 */
	static final long serialVersionUID = -963345096L;
	/**
	 * Key for lookups in an EntityDataSet. Equality and hash use only the id, and the hash is
	 * computed once because the id is final.
	 */
	public static class BoolStrCompStrEntityKey implements Entity.EntityKey  {
		private final long booleanExpressionId;
		private final int hashCode;
		public BoolStrCompStrEntityKey(long booleanExpressionId)
		{
			this.booleanExpressionId = booleanExpressionId;
			hashCode = Long.hashCode(booleanExpressionId);
		}
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			BoolStrCompStrEntityKey passedEntityKey = (BoolStrCompStrEntityKey)object;
			if(booleanExpressionId != passedEntityKey.booleanExpressionId)
			{
				return false;
			}
			return true;
		}
		public int hashCode()
		{
			return hashCode;
		}
		public String toString()
		{
			return "[" + booleanExpressionId + "]";
		}
	}
	/**
	 * Externalizable needs a public no-argument constructor to rebuild the object before
	 * readExternal is called. The parent data set stays null until it is set.
	 */
	public Bool_Str_Comp_Str()
	{
		hashCode = -1;
	}
	public Bool_Str_Comp_Str(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies the four column values but not the bean references or the cached hash. The copy needs
	 * updateRelations against its new data set to be linked again.
	 */
	public Bool_Str_Comp_Str(EntityDataSet parentDataSet, Bool_Str_Comp_Str source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.booleanExpressionId = source.getBooleanExpressionId();
		this.leftExpressionId = source.getLeftExpressionId();
		this.operator = source.getOperator();
		this.rightExpressionId = source.getRightExpressionId();
	}
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Bool_Str_Comp_Str(parentDataSet, this);
	}
	public String getTableNameInDataBase()
	{
		return "Bool_Str_Comp_Str";
	}
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	/**
	 * The key constructor takes a primitive long, so a null id throws NullPointerException on
	 * unboxing. The id must be set first.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		BoolStrCompStrEntityKey entityKey = new BoolStrCompStrEntityKey(booleanExpressionId);
		return entityKey;
	}
	public Row getRowWithPK()
	{
		Row row = new Row("Bool_Str_Comp_Str");
		row.set("BOOLEAN_EXPRESSION_ID", booleanExpressionId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column BOOLEAN_EXPRESSION_IDColumn = new Column("Bool_Str_Comp_Str", "BOOLEAN_EXPRESSION_ID");
		// Comparator 0 is equality, the same code used by booleanExpressionIdEqual.
		pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn , booleanExpressionId, 0);
		return pkCriteria;
	}
		private static String[] pkColumns = {"BOOLEAN_EXPRESSION_ID"};
		/**
		 * Returns the shared static array itself. Changing its contents would also change the
		 * answers of isPrimaryKey for every caller.
		 */
		public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
		/**
		 * True only if every name given is a primary key column. With no arguments the loop does
		 * not run and the result is true.
		 */
		public static boolean isPrimaryKey(String... columnNames)
	{
		for(int i=0; i<columnNames.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
		private Long booleanExpressionId;
		private Long leftExpressionId;
		private Integer operator;
		private Long rightExpressionId;
		private Boolean_Expressions booleanExpressionIdBean;
		private String_Expressions leftExpressionIdBean;
		private String_Expressions rightExpressionIdBean;
	/**
	 * An unknown field name also returns null, which cannot be told apart from a column whose
	 * value is null.
	 */
	public Object get(String fieldName)
	{
		if("BOOLEAN_EXPRESSION_ID".equals(fieldName))
		{
			return getBooleanExpressionId();
		} 
		if("LEFT_EXPRESSION_ID".equals(fieldName))
		{
			return getLeftExpressionId();
		} 
		if("OPERATOR".equals(fieldName))
		{
			return getOperator();
		} 
		if("RIGHT_EXPRESSION_ID".equals(fieldName))
		{
			return getRightExpressionId();
		}
		return null;
	}
		public void setBooleanExpressionId(Long booleanExpressionId)
	{
		this.booleanExpressionId = booleanExpressionId;
	}
		public Long getBooleanExpressionId()
	{
		return booleanExpressionId;
	}
		public void setLeftExpressionId(Long leftExpressionId)
	{
		this.leftExpressionId = leftExpressionId;
	}
		public Long getLeftExpressionId()
	{
		return leftExpressionId;
	}
		public void setOperator(Integer operator)
	{
		this.operator = operator;
	}
		public Integer getOperator()
	{
		return operator;
	}
		public void setRightExpressionId(Long rightExpressionId)
	{
		this.rightExpressionId = rightExpressionId;
	}
		public Long getRightExpressionId()
	{
		return rightExpressionId;
	}
		public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean)
	{
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}
		public Boolean_Expressions getBooleanExpressionIdBean()
	{
		return booleanExpressionIdBean;
	}
		public void setLeftExpressionIdBean(String_Expressions leftExpressionIdBean)
	{
		this.leftExpressionIdBean = leftExpressionIdBean;
	}
		public String_Expressions getLeftExpressionIdBean()
	{
		return leftExpressionIdBean;
	}
		public void setRightExpressionIdBean(String_Expressions rightExpressionIdBean)
	{
		this.rightExpressionIdBean = rightExpressionIdBean;
	}
		public String_Expressions getRightExpressionIdBean()
	{
		return rightExpressionIdBean;
	}
	/**
	 * Wraps the single key predicate in an all-of predicate, so it matches only rows whose id
	 * equals the given value.
	 */
	public static Predicate getPKPredicate(Long booleanExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[] { 
		booleanExpressionIdEqual(booleanExpressionId)
		});
	}
	/**
	 * A null row is ignored. A row from another table is rejected before any field is touched, so
	 * a mismatch never leaves the object half updated. Column values are cast directly, so a value
	 * of another type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
		setLeftExpressionId((Long)row.get("LEFT_EXPRESSION_ID"));
		setOperator((Integer)row.get("OPERATOR"));
		setRightExpressionId((Long)row.get("RIGHT_EXPRESSION_ID"));
	}
	/**
	 * Values are taken by position: 0 BOOLEAN_EXPRESSION_ID, 1 LEFT_EXPRESSION_ID, 2 OPERATOR, 3
	 * RIGHT_EXPRESSION_ID. This order must match the table's column order.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			setBooleanExpressionId((Long) row.get(0));
			setLeftExpressionId((Long) row.get(1));
			setOperator((Integer) row.get(2));
			setRightExpressionId((Long) row.get(3));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setBooleanExpressionId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setLeftExpressionId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setOperator((Integer) row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setRightExpressionId((Long) row.get(3));
			}
		}
	}
	/**
	 * Links this row to its parent Boolean_Expressions row and to the left and right
	 * String_Expressions rows held in the parent data set. Each link is resolved on its own. A
	 * null id or a row not found leaves that bean reference unchanged rather than clearing it.
	 * parentDataSet must be set whenever any of the three ids is non-null.
	 */
	public void updateRelations()
	{
		Boolean_Expressions boolStrCompStrFkEntity = null;
		Entity.EntityKey tempKey;
		BeanPredicate boolStrCompStrFkPredicate;
		if(booleanExpressionId != null)
		{
			// Looks up by entity key when the referenced column is that table's whole primary key.
			// Otherwise it falls back to a predicate search over the data set.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				tempKey = new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
				boolStrCompStrFkEntity = (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions",(Entity.EntityKey) tempKey);
			}
			else
			{
				boolStrCompStrFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
				boolStrCompStrFkEntity = (Boolean_Expressions) parentDataSet.getEntity(boolStrCompStrFkPredicate);
			}
		}
		if(boolStrCompStrFkEntity != null)
		{
			setBooleanExpressionIdBean(boolStrCompStrFkEntity);
			// The relation index is updated only when the referenced row was found.
			parentDataSet.updateRelationIndex(boolStrCompStrFkEntity, this, "BOOLEAN_EXPRESSION_ID");
		}
		String_Expressions boolStrCompStrFk1Entity = null;
		Entity.EntityKey tempKey1;
		BeanPredicate boolStrCompStrFk1Predicate;
		if(leftExpressionId != null)
		{
			// Both left and right ids point at STRING_EXPRESSION_ID of String_Expressions, so the
			// two lookups differ only in the id used.
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
			{
				tempKey1 = new String_Expressions.StringExpressionsEntityKey(leftExpressionId);
				boolStrCompStrFk1Entity = (String_Expressions) parentDataSet.getEntity("String_Expressions",(Entity.EntityKey) tempKey1);
			}
			else
			{
				boolStrCompStrFk1Predicate = String_Expressions.stringExpressionIdEqual(leftExpressionId);
				boolStrCompStrFk1Entity = (String_Expressions) parentDataSet.getEntity(boolStrCompStrFk1Predicate);
			}
		}
		if(boolStrCompStrFk1Entity != null)
		{
			setLeftExpressionIdBean(boolStrCompStrFk1Entity);
			parentDataSet.updateRelationIndex(boolStrCompStrFk1Entity, this, "LEFT_EXPRESSION_ID");
		}
		String_Expressions boolStrCompStrFk2Entity = null;
		Entity.EntityKey tempKey2;
		BeanPredicate boolStrCompStrFk2Predicate;
		if(rightExpressionId != null)
		{
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
			{
				tempKey2 = new String_Expressions.StringExpressionsEntityKey(rightExpressionId);
				boolStrCompStrFk2Entity = (String_Expressions) parentDataSet.getEntity("String_Expressions",(Entity.EntityKey) tempKey2);
			}
			else
			{
				boolStrCompStrFk2Predicate = String_Expressions.stringExpressionIdEqual(rightExpressionId);
				boolStrCompStrFk2Entity = (String_Expressions) parentDataSet.getEntity(boolStrCompStrFk2Predicate);
			}
		}
		if(boolStrCompStrFk2Entity != null)
		{
			setRightExpressionIdBean(boolStrCompStrFk2Entity);
			parentDataSet.updateRelationIndex(boolStrCompStrFk2Entity, this, "RIGHT_EXPRESSION_ID");
		}
	}
	/**
	 * Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in and 9 not in. These are the same codes passed to BeanPredicate by the factory
	 * methods below. Codes 2, 3 and any other code, or an unknown field name, give false. For
	 * codes 4 to 7 the value is cast to the field's type (Long, or Integer for OPERATOR), and for
	 * 8 and 9 it is cast to Collection. A value of the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String fieldName, Object value, int operatorCode)
	{
		if("BOOLEAN_EXPRESSION_ID".equals(fieldName))
		{
			switch(operatorCode)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getBooleanExpressionId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getBooleanExpressionId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getBooleanExpressionId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getBooleanExpressionId(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getBooleanExpressionId(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getBooleanExpressionId(), (Collection) value);
				}
			}
		}
		if("LEFT_EXPRESSION_ID".equals(fieldName))
		{
			switch(operatorCode)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getLeftExpressionId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getLeftExpressionId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getLeftExpressionId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getLeftExpressionId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getLeftExpressionId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getLeftExpressionId(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getLeftExpressionId(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getLeftExpressionId(), (Collection) value);
				}
			}
		}
		if("OPERATOR".equals(fieldName))
		{
			switch(operatorCode)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getOperator(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getOperator(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (Integer) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getOperator(), (Integer) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getOperator(), (Integer) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getOperator(), (Integer) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getOperator(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getOperator(), (Collection) value);
				}
			}
		}
		if("RIGHT_EXPRESSION_ID".equals(fieldName))
		{
			switch(operatorCode)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getRightExpressionId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getRightExpressionId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getRightExpressionId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getRightExpressionId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getRightExpressionId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getRightExpressionId(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getRightExpressionId(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getRightExpressionId(), (Collection) value);
				}
			}
		}
		return false;
	}
	/**
	 * Identity is the primary key alone. Left id, operator and right id are ignored. Two objects
	 * with null ids are equal, and a null id never equals a non-null one. This matches hashCode,
	 * which also uses only the id.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Bool_Str_Comp_Str))
		{
			return false;
		}
		Bool_Str_Comp_Str passedBool_Str_Comp_Str = (Bool_Str_Comp_Str)object;
		boolean isPassedBooleanExpressionIdNull = passedBool_Str_Comp_Str.getBooleanExpressionId() == null;
		boolean isThisBooleanExpressionIdNull = booleanExpressionId == null;
		if(!isPassedBooleanExpressionIdNull && !isThisBooleanExpressionIdNull)
		{
			if(!passedBool_Str_Comp_Str.getBooleanExpressionId().equals(booleanExpressionId))
			{
				return false;
			}
		}
		else if(isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull)
		{
			return false;
		}
		return true;
	}
	/**
	 * The hash is cached in the field, and -1 means "not yet computed". It is only computed once
	 * the id is non-null, and it is the id's hash added to -1. For example, id 42 gives -1 + 42 =
	 * 41. After that the cached value is kept even if the id is later changed, so the id should be
	 * set before the object goes into a hash-based collection. With a null id this returns -1 and
	 * nothing is cached. Id 0 gives -1 + 0 = -1, so it is recomputed on every call but always to
	 * the same value.
	 */
	public int hashCode()
	{
		if(hashCode == -1 && booleanExpressionId != null)
		{
			hashCode += booleanExpressionId.hashCode();
		}
		return hashCode;
	}
	/**
	 * Output looks like
	 * Bool_Str_Comp_Str={BOOLEAN_EXPRESSION_ID=5,LEFT_EXPRESSION_ID=6,OPERATOR=null,RIGHT_EXPRESSION_ID=7},
	 * with null fields printed as "null".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getBooleanExpressionId());
		sb.append(comma);
		sb.append("LEFT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getLeftExpressionId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
		sb.append(comma);
		sb.append("RIGHT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getRightExpressionId());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each field is written as one marker byte, 'p' for null and 's' for present, followed by the
	 * value only when present. For example, id 5 with the other three fields null takes 12 bytes
	 * (1 + 8, then 1 + 1 + 1). All four fields set take 32 bytes (4 markers, three 8-byte longs
	 * and one 4-byte int). Changing the order or the widths breaks readExternal and any data
	 * already written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(booleanExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(booleanExpressionId);
		}
		if(leftExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(leftExpressionId);
		}
		if(operator == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(operator);
		}
		if(rightExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(rightExpressionId);
		}
	}
	/**
	 * Reads exactly what writeExternal wrote, in the same field order: one marker byte per field,
	 * then the value only if the marker is not 'p'. Any byte other than 'p' counts as "value
	 * follows", so the field order and the marker test must stay in step with writeExternal. A
	 * field whose marker is 'p' is left as it was, which is null on an instance made by the
	 * no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			booleanExpressionId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			leftExpressionId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			operator = in.readInt();
		}
		if(in.readByte()!='p')
		{
			rightExpressionId = in.readLong();
		}
	}
	/**
	* The Predicate needed to check whether BooleanExpressionId value is Equal to 'booleanExpressionId'
	* @param booleanExpressionId The value to compare with BooleanExpressionId
	*/
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0);	}
	/**
	* The Predicate needed to check whether BooleanExpressionId value is Greater Than or Equal to 'booleanExpressionId'
	* @param booleanExpressionId The value to compare with BooleanExpressionId
	*/
	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4);	}
	/**
	* The Predicate needed to check whether BooleanExpressionId value is Greater Than 'booleanExpressionId'
	* @param booleanExpressionId The value to compare with BooleanExpressionId
	*/
	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5);	}
	/**
	* The Predicate needed to check whether BooleanExpressionId value is in 'booleanExpressionId'
	* @param booleanExpressionId The List of values to compare with BooleanExpressionId
	*/
	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8);	}
	/**
	* The Predicate needed to check whether BooleanExpressionId value is Less Than Or Equal to 'booleanExpressionId'
	* @param booleanExpressionId The value to compare with BooleanExpressionId
	*/
	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6);	}
	/**
	* The Predicate needed to check whether BooleanExpressionId value is Less Than 'booleanExpressionId'
	* @param booleanExpressionId The value to compare with BooleanExpressionId
	*/
	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7);	}
	/**
	* The Predicate needed to check whether BooleanExpressionId value is Not Equal to 'booleanExpressionId'
	* @param booleanExpressionId The value to compare with BooleanExpressionId
	*/
	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1);	}
	/**
	* The Predicate needed to check whether BooleanExpressionId value is not in 'booleanExpressionId'
	* @param booleanExpressionId The List of values to compare with BooleanExpressionId
	*/
	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9);	}
	/**
	* The Predicate needed to check whether LeftExpressionId value is Equal to 'leftExpressionId'
	* @param leftExpressionId The value to compare with LeftExpressionId
	*/
	public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "LEFT_EXPRESSION_ID", leftExpressionId, 0);	}
	/**
	* The Predicate needed to check whether LeftExpressionId value is Greater Than or Equal to 'leftExpressionId'
	* @param leftExpressionId The value to compare with LeftExpressionId
	*/
	public static BeanPredicate leftExpressionIdGreaterThanOrEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "LEFT_EXPRESSION_ID", leftExpressionId, 4);	}
	/**
	* The Predicate needed to check whether LeftExpressionId value is Greater Than 'leftExpressionId'
	* @param leftExpressionId The value to compare with LeftExpressionId
	*/
	public static BeanPredicate leftExpressionIdGreaterThan(Long leftExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "LEFT_EXPRESSION_ID", leftExpressionId, 5);	}
	/**
	* The Predicate needed to check whether LeftExpressionId value is in 'leftExpressionId'
	* @param leftExpressionId The List of values to compare with LeftExpressionId
	*/
	public static BeanPredicate leftExpressionIdIn(List<Long> leftExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "LEFT_EXPRESSION_ID", leftExpressionId, 8);	}
	/**
	* The Predicate needed to check whether LeftExpressionId value is Less Than Or Equal to 'leftExpressionId'
	* @param leftExpressionId The value to compare with LeftExpressionId
	*/
	public static BeanPredicate leftExpressionIdLessThanOrEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "LEFT_EXPRESSION_ID", leftExpressionId, 6);	}
	/**
	* The Predicate needed to check whether LeftExpressionId value is Less Than 'leftExpressionId'
	* @param leftExpressionId The value to compare with LeftExpressionId
	*/
	public static BeanPredicate leftExpressionIdLessThan(Long leftExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "LEFT_EXPRESSION_ID", leftExpressionId, 7);	}
	/**
	* The Predicate needed to check whether LeftExpressionId value is Not Equal to 'leftExpressionId'
	* @param leftExpressionId The value to compare with LeftExpressionId
	*/
	public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "LEFT_EXPRESSION_ID", leftExpressionId, 1);	}
	/**
	* The Predicate needed to check whether LeftExpressionId value is not in 'leftExpressionId'
	* @param leftExpressionId The List of values to compare with LeftExpressionId
	*/
	public static BeanPredicate leftExpressionIdNotIn(List<Long> leftExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "LEFT_EXPRESSION_ID", leftExpressionId, 9);	}
	/**
	* The Predicate needed to check whether Operator value is Equal to 'operator'
	* @param operator The value to compare with Operator
	*/
	public static BeanPredicate operatorEqual(Integer operator)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "OPERATOR", operator, 0);	}
	/**
	* The Predicate needed to check whether Operator value is Greater Than or Equal to 'operator'
	* @param operator The value to compare with Operator
	*/
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "OPERATOR", operator, 4);	}
	/**
	* The Predicate needed to check whether Operator value is Greater Than 'operator'
	* @param operator The value to compare with Operator
	*/
	public static BeanPredicate operatorGreaterThan(Integer operator)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "OPERATOR", operator, 5);	}
	/**
	* The Predicate needed to check whether Operator value is in 'operator'
	* @param operator The List of values to compare with Operator
	*/
	public static BeanPredicate operatorIn(List<Integer> operator)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "OPERATOR", operator, 8);	}
	/**
	* The Predicate needed to check whether Operator value is Less Than Or Equal to 'operator'
	* @param operator The value to compare with Operator
	*/
	public static BeanPredicate operatorLessThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "OPERATOR", operator, 6);	}
	/**
	* The Predicate needed to check whether Operator value is Less Than 'operator'
	* @param operator The value to compare with Operator
	*/
	public static BeanPredicate operatorLessThan(Integer operator)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "OPERATOR", operator, 7);	}
	/**
	* The Predicate needed to check whether Operator value is Not Equal to 'operator'
	* @param operator The value to compare with Operator
	*/
	public static BeanPredicate operatorNotEqual(Integer operator)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "OPERATOR", operator, 1);	}
	/**
	* The Predicate needed to check whether Operator value is not in 'operator'
	* @param operator The List of values to compare with Operator
	*/
	public static BeanPredicate operatorNotIn(List<Integer> operator)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "OPERATOR", operator, 9);	}
	/**
	* The Predicate needed to check whether RightExpressionId value is Equal to 'rightExpressionId'
	* @param rightExpressionId The value to compare with RightExpressionId
	*/
	public static BeanPredicate rightExpressionIdEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "RIGHT_EXPRESSION_ID", rightExpressionId, 0);	}
	/**
	* The Predicate needed to check whether RightExpressionId value is Greater Than or Equal to 'rightExpressionId'
	* @param rightExpressionId The value to compare with RightExpressionId
	*/
	public static BeanPredicate rightExpressionIdGreaterThanOrEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "RIGHT_EXPRESSION_ID", rightExpressionId, 4);	}
	/**
	* The Predicate needed to check whether RightExpressionId value is Greater Than 'rightExpressionId'
	* @param rightExpressionId The value to compare with RightExpressionId
	*/
	public static BeanPredicate rightExpressionIdGreaterThan(Long rightExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "RIGHT_EXPRESSION_ID", rightExpressionId, 5);	}
	/**
	* The Predicate needed to check whether RightExpressionId value is in 'rightExpressionId'
	* @param rightExpressionId The List of values to compare with RightExpressionId
	*/
	public static BeanPredicate rightExpressionIdIn(List<Long> rightExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "RIGHT_EXPRESSION_ID", rightExpressionId, 8);	}
	/**
	* The Predicate needed to check whether RightExpressionId value is Less Than Or Equal to 'rightExpressionId'
	* @param rightExpressionId The value to compare with RightExpressionId
	*/
	public static BeanPredicate rightExpressionIdLessThanOrEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "RIGHT_EXPRESSION_ID", rightExpressionId, 6);	}
	/**
	* The Predicate needed to check whether RightExpressionId value is Less Than 'rightExpressionId'
	* @param rightExpressionId The value to compare with RightExpressionId
	*/
	public static BeanPredicate rightExpressionIdLessThan(Long rightExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "RIGHT_EXPRESSION_ID", rightExpressionId, 7);	}
	/**
	* The Predicate needed to check whether RightExpressionId value is Not Equal to 'rightExpressionId'
	* @param rightExpressionId The value to compare with RightExpressionId
	*/
	public static BeanPredicate rightExpressionIdNotEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "RIGHT_EXPRESSION_ID", rightExpressionId, 1);	}
	/**
	* The Predicate needed to check whether RightExpressionId value is not in 'rightExpressionId'
	* @param rightExpressionId The List of values to compare with RightExpressionId
	*/
	public static BeanPredicate rightExpressionIdNotIn(List<Long> rightExpressionId)
	{
		return new BeanPredicate("Bool_Str_Comp_Str", "RIGHT_EXPRESSION_ID", rightExpressionId, 9);	}
	/**
	* The Join needed for a join of Boolean_Expressions table and Bool_Str_Comp_Str table in BOOLEAN_EXPRESSION_ID column
	* @param joinType The join type
	*/
	public static Join getBooleanExpressionIdJoin(int joinType)
	{
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		return new Join("Boolean_Expressions", "Bool_Str_Comp_Str", baseColumns, refColumns, joinType);
	}
	/**
	* The Join needed for a join of Bool_Str_Comp_Str table and Boolean_Expressions table in BOOLEAN_EXPRESSION_ID column
	* @param joinType The join type
	*/
	public static Join getReversedBooleanExpressionIdJoin(int joinType)
	{
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		return new Join("Bool_Str_Comp_Str", "Boolean_Expressions", baseColumns, refColumns, joinType);
	}
	/**
	* The aliased join needed for a join of Boolean_Expressions table and Bool_Str_Comp_Str table in BOOLEAN_EXPRESSION_ID column
	* @param joinType The join type
	* @param baseTableAlias Alias for Boolean_Expressions table
	* @param refTableAlias Alias for Bool_Str_Comp_Str table
	*/
	public static Join getBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Boolean_Expressions", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Boolean_Expressions");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Bool_Str_Comp_Str", refTableAlias);
		}
		else
		{
			refTable = new Table("Bool_Str_Comp_Str");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	* The aliased join needed for a join of Bool_Str_Comp_Str table and Boolean_Expressions table in BOOLEAN_EXPRESSION_ID column
	* @param joinType The join type
	* @param baseTableAlias Alias for Bool_Str_Comp_Str table
	* @param refTableAlias Alias for Boolean_Expressions table
	*/
	public static Join getReversedBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		Table refTable = null;
		Table baseTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Boolean_Expressions", refTableAlias);
		}
		else
		{
			refTable = new Table("Boolean_Expressions");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Bool_Str_Comp_Str", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Bool_Str_Comp_Str");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	* The Join needed for a join of String_Expressions table and Bool_Str_Comp_Str table in LEFT_EXPRESSION_ID column
	* @param joinType The join type
	*/
	public static Join getLeftExpressionIdJoin(int joinType)
	{
		String[] baseColumns = { "STRING_EXPRESSION_ID" };
		String[] refColumns = { "LEFT_EXPRESSION_ID" };
		return new Join("String_Expressions", "Bool_Str_Comp_Str", baseColumns, refColumns, joinType);
	}
	/**
	* The Join needed for a join of Bool_Str_Comp_Str table and String_Expressions table in LEFT_EXPRESSION_ID column
	* @param joinType The join type
	*/
	public static Join getReversedLeftExpressionIdJoin(int joinType)
	{
		String[] refColumns = { "STRING_EXPRESSION_ID" };
		String[] baseColumns = { "LEFT_EXPRESSION_ID" };
		return new Join("Bool_Str_Comp_Str", "String_Expressions", baseColumns, refColumns, joinType);
	}
	/**
	* The aliased join needed for a join of String_Expressions table and Bool_Str_Comp_Str table in LEFT_EXPRESSION_ID column
	* @param joinType The join type
	* @param baseTableAlias Alias for String_Expressions table
	* @param refTableAlias Alias for Bool_Str_Comp_Str table
	*/
	public static Join getLeftExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "STRING_EXPRESSION_ID" };
		String[] refColumns = { "LEFT_EXPRESSION_ID" };
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("String_Expressions", baseTableAlias);
		}
		else
		{
			baseTable = new Table("String_Expressions");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Bool_Str_Comp_Str", refTableAlias);
		}
		else
		{
			refTable = new Table("Bool_Str_Comp_Str");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	* The aliased join needed for a join of Bool_Str_Comp_Str table and String_Expressions table in LEFT_EXPRESSION_ID column
	* @param joinType The join type
	* @param baseTableAlias Alias for Bool_Str_Comp_Str table
	* @param refTableAlias Alias for String_Expressions table
	*/
	public static Join getReversedLeftExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "STRING_EXPRESSION_ID" };
		String[] baseColumns = { "LEFT_EXPRESSION_ID" };
		Table refTable = null;
		Table baseTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("String_Expressions", refTableAlias);
		}
		else
		{
			refTable = new Table("String_Expressions");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Bool_Str_Comp_Str", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Bool_Str_Comp_Str");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	* The Join needed for a join of String_Expressions table and Bool_Str_Comp_Str table in RIGHT_EXPRESSION_ID column
	* @param joinType The join type
	*/
	public static Join getRightExpressionIdJoin(int joinType)
	{
		String[] baseColumns = { "STRING_EXPRESSION_ID" };
		String[] refColumns = { "RIGHT_EXPRESSION_ID" };
		return new Join("String_Expressions", "Bool_Str_Comp_Str", baseColumns, refColumns, joinType);
	}
	/**
	* The Join needed for a join of Bool_Str_Comp_Str table and String_Expressions table in RIGHT_EXPRESSION_ID column
	* @param joinType The join type
	*/
	public static Join getReversedRightExpressionIdJoin(int joinType)
	{
		String[] refColumns = { "STRING_EXPRESSION_ID" };
		String[] baseColumns = { "RIGHT_EXPRESSION_ID" };
		return new Join("Bool_Str_Comp_Str", "String_Expressions", baseColumns, refColumns, joinType);
	}
	/**
	* The aliased join needed for a join of String_Expressions table and Bool_Str_Comp_Str table in RIGHT_EXPRESSION_ID column
	* @param joinType The join type
	* @param baseTableAlias Alias for String_Expressions table
	* @param refTableAlias Alias for Bool_Str_Comp_Str table
	*/
	public static Join getRightExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "STRING_EXPRESSION_ID" };
		String[] refColumns = { "RIGHT_EXPRESSION_ID" };
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("String_Expressions", baseTableAlias);
		}
		else
		{
			baseTable = new Table("String_Expressions");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Bool_Str_Comp_Str", refTableAlias);
		}
		else
		{
			refTable = new Table("Bool_Str_Comp_Str");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	* The aliased join needed for a join of Bool_Str_Comp_Str table and String_Expressions table in RIGHT_EXPRESSION_ID column
	* @param joinType The join type
	* @param baseTableAlias Alias for Bool_Str_Comp_Str table
	* @param refTableAlias Alias for String_Expressions table
	*/
	public static Join getReversedRightExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "STRING_EXPRESSION_ID" };
		String[] baseColumns = { "RIGHT_EXPRESSION_ID" };
		Table refTable = null;
		Table baseTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("String_Expressions", refTableAlias);
		}
		else
		{
			refTable = new Table("String_Expressions");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Bool_Str_Comp_Str", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Bool_Str_Comp_Str");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
