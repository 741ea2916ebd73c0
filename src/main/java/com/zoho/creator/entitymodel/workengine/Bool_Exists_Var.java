/*
 * Holds one row of the Bool_Exists_Var table (a boolean expression id, which is the key, a table
 * name, a relvar id and an attribute name) and builds the query pieces around it: predicate
 * factories, a key criteria, a key object and joins to Boolean_Expressions and Relvars. Values
 * come in through setters or the two update methods. updateRelations then looks up the matching
 * Boolean_Expressions and Relvars entities in the parent data set and stores them as beans.
 * Identity, equality and hashing rest on the boolean expression id alone. The four column values
 * survive externalization, but the data set and beans do not.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Bool_Exists_Var implements Entity, Externalizable
{
	static final long serialVersionUID=1690668237;
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations reads related entities from it and records each link it
	 * finds in its relation index.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs a public no-argument constructor to recreate the object before
	 * readExternal runs; the data set stays null here, so setParentDataSet must be called before
	 * updateRelations can resolve any id.
	 */
	public Bool_Exists_Var()
	{
		hashCode = -1;
	}

	public Bool_Exists_Var(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the four column values only; the related beans stay null in the copy until
	 * updateRelations runs against the new data set.
	 */
	public Bool_Exists_Var(EntityDataSet parentDataSet, Bool_Exists_Var entity)
	{
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        // Copying the fields from the existing entity
        this.booleanExpressionId = entity.getBooleanExpressionId();
        this.tableName = entity.getTableName();
        this.relvarId = entity.getRelvarId();
        this.attributeName = entity.getAttributeName();
    }
	
	/**
	 * Key used to find this entity in a data set; two keys match when their boolean expression ids
	 * are equal, and the hash is fixed at construction from that id.
	 */
	public static class BoolExistsVarEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long booleanExpressionId;

		public BoolExistsVarEntityKey(long booleanExpressionId)
		{
            this.booleanExpressionId = booleanExpressionId;
            // Long.hashCode folds the high 32 bits into the low ones, so a small id such as 5
            // hashes to 5.
            this.hashCode = Long.hashCode(booleanExpressionId);
        }

		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// Exact class match is required, so a key of a subclass never equals this one.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			BoolExistsVarEntityKey passedEntityKey = ((BoolExistsVarEntityKey) (object));
			if (this.booleanExpressionId != passedEntityKey.booleanExpressionId)
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return this.hashCode;
		}

		public String toString()
		{
			return "[" + this.booleanExpressionId + "]";
		}

	}

	/**
	 * The copy belongs to the given data set, while this instance keeps its own.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Bool_Exists_Var(parentDataSet, this);
	}

	/**
	 * Both update methods compare the incoming row's table name with this value before copying
	 * anything.
	 */
	public String getTableNameInDataBase()
	{
		return "Bool_Exists_Var";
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
	 * The id is unboxed into the key's long parameter, so calling this while the id is null throws
	 * NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
			return new BoolExistsVarEntityKey(this.booleanExpressionId);
	}

	/**
	 * Only the key column is set on the row; the other three columns are left out.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Bool_Exists_Var");
			row.set("BOOLEAN_EXPRESSION_ID", this.booleanExpressionId);
			return row;
	}

	/**
	 * Uses operator code 0, the same code booleanExpressionIdEqual passes for equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column BOOLEAN_EXPRESSION_IDColumn =new Column("Bool_Exists_Var","BOOLEAN_EXPRESSION_ID");
			pkCriteria=new Criteria(BOOLEAN_EXPRESSION_IDColumn,this.booleanExpressionId, 0);
			return pkCriteria;
	}

	private Long booleanExpressionId;
	private String tableName;
	private Long relvarId;
	private String attributeName;
	/**
	 * Filled only by updateRelations or the setters; update, the copy constructor and readExternal
	 * never set these two beans.
	 */
	private Boolean_Expressions booleanExpressionIdBean;
	private Relvars relvarIdBean;

	/**
	 * The last argument is an operator code that evaluate reads back: 0 equal, 1 not equal, 4 at
	 * least, 5 greater, 6 at most, 7 less, 8 in and 9 not in, the last two taking a list.
	 */
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
	{
        return new BeanPredicate("Bool_Exists_Var", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0);
    }
	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
	{
        return new BeanPredicate("Bool_Exists_Var", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4);
    }
	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
	{
        return new BeanPredicate("Bool_Exists_Var", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5);
    }
	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId)
	{
        return new BeanPredicate("Bool_Exists_Var", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8);
    }
	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
	{
        return new BeanPredicate("Bool_Exists_Var", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6);
    }
	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
	{
        return new BeanPredicate("Bool_Exists_Var", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7);
    }
	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
	{
        return new BeanPredicate("Bool_Exists_Var", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1);
    }
	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId)
	{
        return new BeanPredicate("Bool_Exists_Var", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9);
    }
	/**
	 * Text columns also accept codes 10 starts with, 11 ends with, 12 contains and 13 not
	 * contains, which evaluate handles only for TABLE_NAME and ATTRIBUTE_NAME.
	 */
	public static BeanPredicate tableNameContains(String tableName)
	{
        return new BeanPredicate("Bool_Exists_Var", "TABLE_NAME", tableName, 12);
    }
	public static BeanPredicate tableNameEndsWith(String tableName)
	{
        return new BeanPredicate("Bool_Exists_Var", "TABLE_NAME", tableName, 11);
    }
	public static BeanPredicate tableNameNotContains(String tableName)
	{
        return new BeanPredicate("Bool_Exists_Var", "TABLE_NAME", tableName, 13);
    }
	public static BeanPredicate tableNameStartsWith(String tableName)
	{
        return new BeanPredicate("Bool_Exists_Var", "TABLE_NAME", tableName, 10);
    }
	public static BeanPredicate tableNameEqual(String tableName)
	{
        return new BeanPredicate("Bool_Exists_Var", "TABLE_NAME", tableName, 0);
    }
	public static BeanPredicate tableNameIn(List<String> tableName)
	{
        return new BeanPredicate("Bool_Exists_Var", "TABLE_NAME", tableName, 8);
    }
	public static BeanPredicate tableNameNotEqual(String tableName)
	{
        return new BeanPredicate("Bool_Exists_Var", "TABLE_NAME", tableName, 1);
    }
	public static BeanPredicate tableNameNotIn(List<String> tableName)
	{
        return new BeanPredicate("Bool_Exists_Var", "TABLE_NAME", tableName, 9);
    }
	/**
	 * RELVAR_ID gets the same numeric set of codes as the key column, so no text matching
	 * factories exist for it.
	 */
	public static BeanPredicate relvarIdEqual(Long relvarId)
	{
        return new BeanPredicate("Bool_Exists_Var", "RELVAR_ID", relvarId, 0);
    }
	public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId)
	{
        return new BeanPredicate("Bool_Exists_Var", "RELVAR_ID", relvarId, 4);
    }
	public static BeanPredicate relvarIdGreaterThan(Long relvarId)
	{
        return new BeanPredicate("Bool_Exists_Var", "RELVAR_ID", relvarId, 5);
    }
	public static BeanPredicate relvarIdIn(List<Long> relvarId)
	{
        return new BeanPredicate("Bool_Exists_Var", "RELVAR_ID", relvarId, 8);
    }
	public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId)
	{
        return new BeanPredicate("Bool_Exists_Var", "RELVAR_ID", relvarId, 6);
    }
	public static BeanPredicate relvarIdLessThan(Long relvarId)
	{
        return new BeanPredicate("Bool_Exists_Var", "RELVAR_ID", relvarId, 7);
    }
	public static BeanPredicate relvarIdNotEqual(Long relvarId)
	{
        return new BeanPredicate("Bool_Exists_Var", "RELVAR_ID", relvarId, 1);
    }
	public static BeanPredicate relvarIdNotIn(List<Long> relvarId)
	{
        return new BeanPredicate("Bool_Exists_Var", "RELVAR_ID", relvarId, 9);
    }
	/**
	 * Mirrors the TABLE_NAME factories for ATTRIBUTE_NAME, with the same codes.
	 */
	public static BeanPredicate attributeNameContains(String attributeName)
	{
        return new BeanPredicate("Bool_Exists_Var", "ATTRIBUTE_NAME", attributeName, 12);
    }
	public static BeanPredicate attributeNameEndsWith(String attributeName)
	{
        return new BeanPredicate("Bool_Exists_Var", "ATTRIBUTE_NAME", attributeName, 11);
    }
	public static BeanPredicate attributeNameNotContains(String attributeName)
	{
        return new BeanPredicate("Bool_Exists_Var", "ATTRIBUTE_NAME", attributeName, 13);
    }
	public static BeanPredicate attributeNameStartsWith(String attributeName)
	{
        return new BeanPredicate("Bool_Exists_Var", "ATTRIBUTE_NAME", attributeName, 10);
    }
	public static BeanPredicate attributeNameEqual(String attributeName)
	{
        return new BeanPredicate("Bool_Exists_Var", "ATTRIBUTE_NAME", attributeName, 0);
    }
	public static BeanPredicate attributeNameIn(List<String> attributeName)
	{
        return new BeanPredicate("Bool_Exists_Var", "ATTRIBUTE_NAME", attributeName, 8);
    }
	public static BeanPredicate attributeNameNotEqual(String attributeName)
	{
        return new BeanPredicate("Bool_Exists_Var", "ATTRIBUTE_NAME", attributeName, 1);
    }
	public static BeanPredicate attributeNameNotIn(List<String> attributeName)
	{
        return new BeanPredicate("Bool_Exists_Var", "ATTRIBUTE_NAME", attributeName, 9);
    }
	/**
	 * getPKColumnDetails hands out this array itself, not a copy, and isPrimaryKey reads it, so
	 * callers must not alter it.
	 */
	private static String[] pkColumns = {"BOOLEAN_EXPRESSION_ID"};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column: ("BOOLEAN_EXPRESSION_ID") gives true,
	 * adding "TABLE_NAME" gives false, and an empty argument list gives true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Unknown column names return null, the same result as a known column whose value is unset, so
	 * null alone does not tell the two apart.
	 */
	public Object get(String columnName)
	{
			if("BOOLEAN_EXPRESSION_ID".equals(columnName))
			{
				return this.getBooleanExpressionId();
			}
			else if("TABLE_NAME".equals(columnName))
			{
				return this.getTableName();
			}
			else if("RELVAR_ID".equals(columnName))
			{
				return this.getRelvarId();
			}
			else if("ATTRIBUTE_NAME".equals(columnName))
			{
				return this.getAttributeName();
			}
			return null;

	}

	public void setBooleanExpressionId(Long value)
	{
		this.booleanExpressionId = value;
	}

	public Long getBooleanExpressionId()
	{
		return this.booleanExpressionId;
	}

	public void setTableName(String value)
	{
		this.tableName = value;
	}

	public String getTableName()
	{
		return this.tableName;
	}

	public void setRelvarId(Long value)
	{
		this.relvarId = value;
	}

	public Long getRelvarId()
	{
		return this.relvarId;
	}

	public void setAttributeName(String value)
	{
		this.attributeName = value;
	}

	public String getAttributeName()
	{
		return this.attributeName;
	}

		/**
		 * updateRelations calls these setters when it finds a related entity; nothing here checks
		 * that the bean's id matches the stored id.
		 */
		public void setBooleanExpressionIdBean(Boolean_Expressions value)
		{
			this.booleanExpressionIdBean=value;
		}
		public Boolean_Expressions getBooleanExpressionIdBean()
		{
			return booleanExpressionIdBean;
		}
		public void setRelvarIdBean(Relvars value)
		{
			this.relvarIdBean=value;
		}
		public Relvars getRelvarIdBean()
		{
			return relvarIdBean;
		}

	/**
	 * An AND over a single equality predicate, so it holds exactly when the bean's key equals the
	 * given id.
	 */
	public static Predicate getPKPredicate(Long booleanExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{booleanExpressionIdEqual(booleanExpressionId)});
	}

	/**
	 * A null row is ignored, and a row from another table throws before any field changes. All
	 * four fields are then overwritten in order, so a value of the wrong type throws
	 * ClassCastException with the earlier fields already set. Related beans are not refreshed.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}
		this.setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
		this.setTableName((String)row.get("TABLE_NAME"));
		this.setRelvarId((Long)row.get("RELVAR_ID"));
		this.setAttributeName((String)row.get("ATTRIBUTE_NAME"));
	}

	/**
	 * Columns are read by position: 0 key, 1 table name, 2 relvar id, 3 attribute name.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// A full row overwrites everything; otherwise only present positions are copied, so a row
		// holding just position 2 changes relvarId and keeps the other three fields.
		if(row.allColumnValuesPresent())
		{
			this.setBooleanExpressionId((Long)row.get(0));
			this.setTableName((String)row.get(1));
			this.setRelvarId((Long)row.get(2));
			this.setAttributeName((String)row.get(3));
		}
		else
		{
		if(row.isColumnValuePresent(0))
			this.setBooleanExpressionId((Long)row.get(0));
		if(row.isColumnValuePresent(1))
			this.setTableName((String)row.get(1));
		if(row.isColumnValuePresent(2))
			this.setRelvarId((Long)row.get(2));
		if(row.isColumnValuePresent(3))
			this.setAttributeName((String)row.get(3));
		}
	}

	/**
	 * Resolves each foreign key through the parent data set. When the target class names the
	 * column as its primary key, the lookup goes by entity key; otherwise it goes by an equality
	 * predicate. A found entity is stored as the bean and recorded in the data set's relation
	 * index. A null id or a miss leaves the previous bean in place rather than clearing it.
	 * parentDataSet must be set whenever an id is non-null.
	 */
	public void updateRelations()
	{
			Boolean_Expressions boolExistsVarFkEntity = null;
		if(booleanExpressionId!=null)
		{
		if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
		{
			Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
			boolExistsVarFkEntity=  (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions", key);
		}
		else
		{
			BeanPredicate boolExistsVarFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
			boolExistsVarFkEntity= (Boolean_Expressions) parentDataSet.getEntity(boolExistsVarFkPredicate);
		}	
		}
		if(boolExistsVarFkEntity!=null)
		{
			this.setBooleanExpressionIdBean(boolExistsVarFkEntity);
			this.parentDataSet.updateRelationIndex(boolExistsVarFkEntity, this, "BOOLEAN_EXPRESSION_ID");
		}
		// Same steps for RELVAR_ID against Relvars, run whether or not the first lookup succeeded.
		Relvars boolExistsVarFk1Entity = null;
		if(relvarId!=null)
		{
		if(Relvars.isPrimaryKey("RELVAR_ID"))
		{
			Relvars.RelvarsEntityKey key = new Relvars.RelvarsEntityKey(relvarId);
			boolExistsVarFk1Entity=  (Relvars) parentDataSet.getEntity("Relvars", key);
		}
		else
		{
			BeanPredicate boolExistsVarFk1Predicate = Relvars.relvarIdEqual(relvarId);
			boolExistsVarFk1Entity= (Relvars) parentDataSet.getEntity(boolExistsVarFk1Predicate);
		}	
		}
		if(boolExistsVarFk1Entity!=null)
		{
			this.setRelvarIdBean(boolExistsVarFk1Entity);
			this.parentDataSet.updateRelationIndex(boolExistsVarFk1Entity, this, "RELVAR_ID");
		}
	}

	/**
	 * Returns false for an unknown column and for any code the column does not handle, such as 10
	 * on an id column, or 2 and 3 on any column.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
			if("BOOLEAN_EXPRESSION_ID".equals(columnName))
			{
				switch(operator)
				{
					case 0		:
													// Equal and not equal pass the value uncast; the
													// ordering codes cast it to Long and codes 8 and 9
													// cast it to a Collection, so a value of another
													// type throws ClassCastException.
													return BeanPredicateUtil.equal(this.getBooleanExpressionId(),value);
					case 1		:
													return BeanPredicateUtil.notEqual(this.getBooleanExpressionId(),value);
					case 4	:
													return BeanPredicateUtil.greaterThanOrEqual(this.getBooleanExpressionId(),(Long)value);
					case 5	:
													return BeanPredicateUtil.greaterThan(this.getBooleanExpressionId(),(Long)value);
					case 6	:
													return BeanPredicateUtil.lessThanOrEqual(this.getBooleanExpressionId(),(Long)value);
					case 7		:
													return BeanPredicateUtil.lessThan(this.getBooleanExpressionId(),(Long)value);
					case 8		:
													return BeanPredicateUtil.in(this.getBooleanExpressionId(),(java.util.Collection)value);
					case 9		:
													return BeanPredicateUtil.notIn(this.getBooleanExpressionId(),(java.util.Collection)value);
					default		:	
									break;
				}
			} 
			else if("TABLE_NAME".equals(columnName))
			{
				switch(operator)
				{
					case 0		:
													return BeanPredicateUtil.equal(this.getTableName(),value);
					case 1		:
													return BeanPredicateUtil.notEqual(this.getTableName(),value);
					case 4	:
													return BeanPredicateUtil.greaterThanOrEqual(this.getTableName(),(String)value);
					case 5	:
													return BeanPredicateUtil.greaterThan(this.getTableName(),(String)value);
					case 6	:
													return BeanPredicateUtil.lessThanOrEqual(this.getTableName(),(String)value);
					case 7		:
													return BeanPredicateUtil.lessThan(this.getTableName(),(String)value);
					case 8		:
													return BeanPredicateUtil.in(this.getTableName(),(java.util.Collection)value);
					case 9		:
													return BeanPredicateUtil.notIn(this.getTableName(),(java.util.Collection)value);
					// Codes 10 to 13 exist only for the two text columns.
					case 10	:
													return BeanPredicateUtil.startsWith(this.getTableName(),(String)value);
					case 11		:
													return BeanPredicateUtil.endsWith(this.getTableName(),(String)value);
					case 12		:
													return BeanPredicateUtil.contains(this.getTableName(),(String)value);
					case 13	:
													return BeanPredicateUtil.notContains(this.getTableName(),(String)value);
					default		:	
									break;
				}
			} 
			else if("RELVAR_ID".equals(columnName))
			{
				switch(operator)
				{
					case 0		:
													return BeanPredicateUtil.equal(this.getRelvarId(),value);
					case 1		:
													return BeanPredicateUtil.notEqual(this.getRelvarId(),value);
					case 4	:
													return BeanPredicateUtil.greaterThanOrEqual(this.getRelvarId(),(Long)value);
					case 5	:
													return BeanPredicateUtil.greaterThan(this.getRelvarId(),(Long)value);
					case 6	:
													return BeanPredicateUtil.lessThanOrEqual(this.getRelvarId(),(Long)value);
					case 7		:
													return BeanPredicateUtil.lessThan(this.getRelvarId(),(Long)value);
					case 8		:
													return BeanPredicateUtil.in(this.getRelvarId(),(java.util.Collection)value);
					case 9		:
													return BeanPredicateUtil.notIn(this.getRelvarId(),(java.util.Collection)value);
					default		:	
									break;
				}
			} 
			else if("ATTRIBUTE_NAME".equals(columnName))
			{
				switch(operator)
				{
					case 0		:
													return BeanPredicateUtil.equal(this.getAttributeName(),value);
					case 1		:
													return BeanPredicateUtil.notEqual(this.getAttributeName(),value);
					case 4	:
													return BeanPredicateUtil.greaterThanOrEqual(this.getAttributeName(),(String)value);
					case 5	:
													return BeanPredicateUtil.greaterThan(this.getAttributeName(),(String)value);
					case 6	:
													return BeanPredicateUtil.lessThanOrEqual(this.getAttributeName(),(String)value);
					case 7		:
													return BeanPredicateUtil.lessThan(this.getAttributeName(),(String)value);
					case 8		:
													return BeanPredicateUtil.in(this.getAttributeName(),(java.util.Collection)value);
					case 9		:
													return BeanPredicateUtil.notIn(this.getAttributeName(),(java.util.Collection)value);
					case 10	:
													return BeanPredicateUtil.startsWith(this.getAttributeName(),(String)value);
					case 11		:
													return BeanPredicateUtil.endsWith(this.getAttributeName(),(String)value);
					case 12		:
													return BeanPredicateUtil.contains(this.getAttributeName(),(String)value);
					case 13	:
													return BeanPredicateUtil.notContains(this.getAttributeName(),(String)value);
					default		:	
									break;
				}
			} 
			return false;
	}

	/**
	 * Only the key is compared: two instances with equal ids are equal whatever their other
	 * columns hold, and two with null ids are also equal. A subclass instance can match as well,
	 * since the check uses instanceof.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof Bool_Exists_Var))
		{
			return false;
		}
		Bool_Exists_Var passedBool_Exists_Var = (Bool_Exists_Var)object;
		boolean isPassedBooleanExpressionIdNull = passedBool_Exists_Var.getBooleanExpressionId()==null;
		boolean isThisBooleanExpressionIdNull = this.booleanExpressionId==null;
		if(!isPassedBooleanExpressionIdNull && !isThisBooleanExpressionIdNull)
		{
			if(!passedBool_Exists_Var.getBooleanExpressionId().equals(this.booleanExpressionId))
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
	 * The hash is -1 while the id is null. For a non-null id it is the id's hash minus one, so
	 * id 5 gives -1 + 5 = 4. It is computed on each call, so it follows later id changes.
	 */
	public int hashCode()
	{
		int hash = -1;
		if(this.booleanExpressionId!=null)
		{
			hash+=this.booleanExpressionId.hashCode();
		}
		return hash;
	}

	/**
	 * Gives for example
	 * Bool_Exists_Var={BOOLEAN_EXPRESSION_ID=5,TABLE_NAME=null,RELVAR_ID=7,ATTRIBUTE_NAME=x},
	 * printing null for unset fields.
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getBooleanExpressionId());
		sb.append(comma);
		sb.append("TABLE_NAME");
		sb.append(equal);
		sb.append(this.getTableName());
		sb.append(comma);
		sb.append("RELVAR_ID");
		sb.append(equal);
		sb.append(this.getRelvarId());
		sb.append(comma);
		sb.append("ATTRIBUTE_NAME");
		sb.append(equal);
		sb.append(this.getAttributeName());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the four fields in a fixed order. A null field is one marker byte; a non-null field
	 * is a second marker followed by the value through writeLong or writeUTF. readExternal must
	 * read in the same order. writeUTF throws UTFDataFormatException when a string's modified
	 * UTF-8 form exceeds 65535 bytes. The data set and beans are not written.
	 */
	public void writeExternal(ObjectOutput out)throws IOException
	{
		if(this.booleanExpressionId==null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
		out.writeLong(this.booleanExpressionId);
		}
		if(this.tableName==null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
		out.writeUTF(this.tableName);
		}
		if(this.relvarId==null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
		out.writeLong(this.relvarId);
		}
		if(this.attributeName==null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
		out.writeUTF(this.attributeName);
		}
	}

	/**
	 * Any byte other than the null marker is taken to mean a value follows. For a null field
	 * nothing is assigned, so the field keeps its prior value, which is null on an instance made
	 * by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		if(in.readByte()!=0x70)
		{
			this.booleanExpressionId = in.readLong();
		}
		if(in.readByte()!=0x70)
		{
			this.tableName = in.readUTF();
		}
		if(in.readByte()!=0x70)
		{
			this.relvarId = in.readLong();
		}
		if(in.readByte()!=0x70)
		{
			this.attributeName = in.readUTF();
		}
	}

	/**
	 * Join from Boolean_Expressions as base to Bool_Exists_Var on equal BOOLEAN_EXPRESSION_ID; the
	 * reversed form swaps which table is the base.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType)
	{
		String [] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String [] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Boolean_Expressions", "Bool_Exists_Var", baseColumns, refColumns, joinType);
	}
	public static Join getReversedBooleanExpressionIdJoin(int joinType)
	{
		String [] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String [] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Bool_Exists_Var", "Boolean_Expressions", baseColumns, refColumns, joinType);
	}
	/**
	 * A null or empty alias yields the plain table name; here the base alias applies to
	 * Boolean_Expressions and the ref alias to Bool_Exists_Var.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String [] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Boolean_Expressions",baseTableAlias):new Table("Boolean_Expressions");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Bool_Exists_Var",refTableAlias):new Table("Bool_Exists_Var");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * In the reversed form the base alias names Bool_Exists_Var and the ref alias names
	 * Boolean_Expressions, the opposite of the form above.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String [] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Boolean_Expressions",refTableAlias):new Table("Boolean_Expressions");
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Bool_Exists_Var",baseTableAlias):new Table("Bool_Exists_Var");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Same pair of joins for RELVAR_ID, with Relvars as base in the plain form.
	 */
	public static Join getRelvarIdJoin(int joinType)
	{
		String [] baseColumns = {"RELVAR_ID"};
		String [] refColumns = {"RELVAR_ID"};
		return new Join("Relvars", "Bool_Exists_Var", baseColumns, refColumns, joinType);
	}
	public static Join getReversedRelvarIdJoin(int joinType)
	{
		String [] refColumns = {"RELVAR_ID"};
		String [] baseColumns = {"RELVAR_ID"};
		return new Join("Bool_Exists_Var", "Relvars", baseColumns, refColumns, joinType);
	}
	public static Join getRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns = {"RELVAR_ID"};
		String [] refColumns = {"RELVAR_ID"};
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Relvars",baseTableAlias):new Table("Relvars");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Bool_Exists_Var",refTableAlias):new Table("Bool_Exists_Var");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * As in the reversed key join, baseTableAlias here applies to Bool_Exists_Var and
	 * refTableAlias to Relvars.
	 */
	public static Join getReversedRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] refColumns = {"RELVAR_ID"};
		String [] baseColumns = {"RELVAR_ID"};
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Relvars",refTableAlias):new Table("Relvars");
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Bool_Exists_Var",baseTableAlias):new Table("Bool_Exists_Var");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
