/*
 * Holds one row of the CustomAction_Row_Config table, whose only column and primary key is
 * FUNCTION_ID, as an entity owned by an EntityDataSet. Values come in through update(Row) or
 * update(EntityRow), and updateRelations then finds the View_Function with the same FUNCTION_ID in
 * the parent data set and links it. Equality, hashing, the entity key and the key criteria all
 * depend on functionId alone. Static helpers build predicates and joins against View_Function on
 * FUNCTION_ID, and the Externalizable form writes a presence byte followed by the long.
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
import org.apache.commons.lang.ArrayUtils;

public class CustomAction_Row_Config implements Entity,Externalizable
{
	static final long serialVersionUID = 1631784363L;
	/**
	 * The value -1 means the hash has not been computed yet; hashCode() fills it in lazily.
	 */
	private int hashCode=-1;
	private EntityDataSet parentDataSet;
	public CustomAction_Row_Config()
	{
		this.hashCode=-1;
	}
	public CustomAction_Row_Config(EntityDataSet parentDataSet)
	{		
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	/**
	 * Only functionId is copied, so the copy has no functionIdBean until updateRelations runs on
	 * it against the new data set.
	 */
	public CustomAction_Row_Config(EntityDataSet parentDataSet, CustomAction_Row_Config passedCustomAction_Row_Config)
	{		
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.functionId=passedCustomAction_Row_Config.getFunctionId();
	}

	/**
	 * Key that compares by the functionId value, with the hash computed once in the constructor;
	 * for functionId 5 the hash is 5 and toString gives "[5]".
	 */
	public static class CustomActionRowConfigEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long functionId;

		public CustomActionRowConfigEntityKey(long functionId)
		{
			this.functionId = functionId;
			this.hashCode = Long.hashCode(functionId);
		}

		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// Comparing exact classes means a subclass instance with the same functionId is not
			// equal to this key.
			if ((object == null) || (getClass() != object.getClass()))
			{
				return false;
			}
			CustomActionRowConfigEntityKey passedEntityKey = (CustomActionRowConfigEntityKey) object;
			if(this.functionId != passedEntityKey.functionId)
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
			return "[" + functionId + "]";
		}
	}
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new CustomAction_Row_Config( parentDataSet, this);
	}
	public String getTableNameInDataBase()
	{
		return "CustomAction_Row_Config";
	}
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	/**
	 * functionId must be set first, because a null value cannot be unboxed into the key's long
	 * field.
	 */
	public EntityKey getPrimaryKey()
	{
		EntityKey key = new CustomActionRowConfigEntityKey(functionId);
		return key;
	}
	public Row getRowWithPK()
	{
		Row row = new Row("CustomAction_Row_Config");
		row.set("FUNCTION_ID", functionId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column FUNCTION_IDColumn=new Column("CustomAction_Row_Config", "FUNCTION_ID");
		// Comparator code 0 is the same code that evaluate in this class handles as equality.
		pkCriteria = new Criteria(FUNCTION_IDColumn, functionId, 0);
		return pkCriteria;
	}

	private static String []pkColumns={"FUNCTION_ID"};
	private Long functionId;
	private View_Function functionIdBean;


	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns, and also returns true with no
	 * arguments; ("FUNCTION_ID") gives true, ("FUNCTION_ID", "X") gives false.
	 */
	public static boolean isPrimaryKey(String...columnNames)
	{
		for(int i=0 ; i< columnNames.length ; i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * The match is case-sensitive, and any other name returns null rather than failing.
	 */
	public Object get(String columnName)
	{
		if("FUNCTION_ID".equals(columnName))
		{
			return getFunctionId();
		}
		else
		{
			return null;
		}
	}

	public void setFunctionId(Long functionId)
	{
		this.functionId=functionId;
	}

	public Long getFunctionId()
	{
		return functionId;
	}

	public void setFunctionIdBean(View_Function functionIdBean)
	{
		this.functionIdBean=functionIdBean;
	}

	public View_Function getFunctionIdBean()
	{
		return functionIdBean;
	}

	/**
	 * The key has a single column, so the all-predicate wraps just one equality predicate.
	 */
	public static Predicate getPKPredicate(Long functionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{functionIdEqual(functionId)});
	}

	/**
	 * A null row is ignored. A row from another table is rejected before any field changes, and
	 * the cast fails if FUNCTION_ID does not hold a Long.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if (row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setFunctionId((Long)row.get("FUNCTION_ID"));
	}
	/**
	 * Both branches read column index 0. If neither condition holds, functionId keeps its previous
	 * value, so a partial row that lacks column 0 changes nothing.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if (row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				this.functionId=(Long)row.get(0);
			}
			else if(row.isColumnValuePresent(0))
			{
				this.functionId=(Long)row.get(0);
			}
		}
	}

	/**
	 * If View_Function's key is FUNCTION_ID alone, the entity is fetched directly by key;
	 * otherwise it is found by predicate. The bean and the relation index are set only when a
	 * match is found. A null functionId or no match leaves any earlier bean in place. A non-null
	 * functionId requires parentDataSet to be set.
	 */
	public void updateRelations()
	{
		Entity customactionRowConfigFkEntity = null;
		if(functionId != null)
		{
			if(View_Function.isPrimaryKey("FUNCTION_ID"))
			{
				// The labelled block only limits the scope of the local key.
				Call:
				{
					com.zoho.creator.entitymodel.appcreator.View_Function.ViewFunctionEntityKey key = new com.zoho.creator.entitymodel.appcreator.View_Function.ViewFunctionEntityKey(functionId);
					customactionRowConfigFkEntity=(View_Function)parentDataSet.getEntity("View_Function", key);
				}

			}
			else
			{
				Call:
				{
					BeanPredicate customactionRowConfigFkPredicate= View_Function.functionIdEqual(functionId);
					customactionRowConfigFkEntity= (View_Function) parentDataSet.getEntity(customactionRowConfigFkPredicate);
				}

			}
		}
		if(customactionRowConfigFkEntity != null)
		{
			setFunctionIdBean((View_Function) customactionRowConfigFkEntity);
			parentDataSet.updateRelationIndex(customactionRowConfigFkEntity, this, "FUNCTION_ID");
		}
	}

	/**
	 * Comparator codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in
	 * and 9 not in. Any other code or column yields false. The ordered comparisons cast
	 * columnValue to Long, and the in and not-in comparisons cast it to Collection.
	 */
	public boolean evaluate(String columnName, Object columnValue, int comparator)
	{
		if("FUNCTION_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getFunctionId(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(getFunctionId(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFunctionId(),(Long)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getFunctionId(),(Long)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFunctionId(),(Long)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(getFunctionId(),(Long)columnValue);
				case 8:
					return BeanPredicateUtil.in(getFunctionId(),(Collection) columnValue);
				case 9:
					return BeanPredicateUtil.notIn(getFunctionId(),(Collection) columnValue);
				default:
					return false;
			}
		}
		
		return false;
	}
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == (object))
		{
			return true;
		}
		if(!(object instanceof CustomAction_Row_Config))
		{
			return false;
		}
		CustomAction_Row_Config passedCustomAction_Row_Config=(CustomAction_Row_Config)(object);
		boolean isPassedFunctionIdNull = passedCustomAction_Row_Config.getFunctionId()==null;
		boolean isThisFunctionIdNull = functionId==null;
		// Two null functionIds count as equal, while null against 7 does not.
		if(isPassedFunctionIdNull || isThisFunctionIdNull)
		{
			if(isPassedFunctionIdNull 
				!= isThisFunctionIdNull)
			{
				return false;
			}
		}
		else if(!passedCustomAction_Row_Config.getFunctionId().equals(functionId) )
		{
			return false;
		}
		return true;
	}

	/**
	 * The hash adds functionId.hashCode() to the -1 starting value; functionId 10 gives -1 + 10 =
	 * 9, which is then cached. A null functionId returns -1 and nothing is stored.
	 */
	public int hashCode()
	{
		if(hashCode==-1  && functionId!=null)
		{
			hashCode+=functionId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Builds, for example, "CustomAction_Row_Config={FUNCTION_ID=42}".
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FUNCTION_ID");
		sb.append(equal);
		sb.append(getFunctionId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * The first byte marks whether a value follows, and the eight-byte long comes after it;
	 * readExternal depends on this exact order.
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
			out.writeLong(functionId.longValue());
		}
	}

	/**
	 * Only the null marker skips the read; any other byte is taken to mean a long follows. On the
	 * null path functionId is left as it was.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte()==112)
		{
			return;
		}
		this.functionId=in.readLong();
	}


	/**
	 * These factories use the same comparator codes that evaluate interprets, so a predicate built
	 * here is checked against the bean by evaluate.
	 */
	public static BeanPredicate functionIdEqual(Long functionId)
	{
		return new BeanPredicate("CustomAction_Row_Config", "FUNCTION_ID", functionId, 0);
	}
	public static BeanPredicate functionIdGreaterThanOrEqual(Long functionId)
	{
		return new BeanPredicate("CustomAction_Row_Config", "FUNCTION_ID", functionId, 4);
	}
	public static BeanPredicate functionIdGreaterThan(Long functionId)
	{
		return new BeanPredicate("CustomAction_Row_Config", "FUNCTION_ID", functionId, 5);
	}
	/**
	 * The in and not-in forms take a list of values instead of a single Long.
	 */
	public static BeanPredicate functionIdIn(List <Long> functionId)
	{
		return new BeanPredicate("CustomAction_Row_Config", "FUNCTION_ID", functionId, 8);
	}
	public static BeanPredicate functionIdLessThanOrEqual(Long functionId)
	{
		return new BeanPredicate("CustomAction_Row_Config", "FUNCTION_ID", functionId, 6);
	}
	public static BeanPredicate functionIdLessThan(Long functionId)
	{
		return new BeanPredicate("CustomAction_Row_Config", "FUNCTION_ID", functionId, 7);
	}
	public static BeanPredicate functionIdNotEqual(Long functionId)
	{
		return new BeanPredicate("CustomAction_Row_Config", "FUNCTION_ID", functionId, 1);
	}
	public static BeanPredicate functionIdNotIn(List <Long> functionId)
	{
		return new BeanPredicate("CustomAction_Row_Config", "FUNCTION_ID", functionId, 9);
	}

	/**
	 * View_Function is the base table and this table is the join table, with FUNCTION_ID matched
	 * on both sides.
	 */
	public static Join getFunctionIdJoin(int joinType)
	{
		String []baseTableColumns={"FUNCTION_ID"};
		String []joinTableColumns={"FUNCTION_ID"};
		return new Join("View_Function", "CustomAction_Row_Config", baseTableColumns, joinTableColumns, joinType);
	}
	/**
	 * Same column pairing as getFunctionIdJoin, but with CustomAction_Row_Config as the base
	 * table.
	 */
	public static Join getReversedFunctionIdJoin(int joinType)
	{
		String []baseTableColumns={"FUNCTION_ID"};
		String []joinTableColumns={"FUNCTION_ID"};
		return new Join("CustomAction_Row_Config", "View_Function", joinTableColumns, baseTableColumns, joinType);
	}
	public static Join getFunctionIdJoin(int joinType, String baseTableAlias, String joinTableAlias)
	{
		String []baseTableColumns={"FUNCTION_ID"};
		String []joinTableColumns={"FUNCTION_ID"};
		Table baseTable;
		Table joinTable;
		// A null or empty alias means the table is used without an alias.
		if(baseTableAlias==null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("View_Function");
		}
		else
		{
			baseTable=new Table("View_Function", baseTableAlias);
		}
		if(joinTableAlias==null || joinTableAlias.isEmpty())
		{
			joinTable=new Table("CustomAction_Row_Config");
		}
		else
		{
			joinTable=new Table("CustomAction_Row_Config", joinTableAlias);
		}
		return new Join(baseTable,joinTable, baseTableColumns, joinTableColumns, joinType);
	}
	/**
	 * Here baseTableAlias applies to CustomAction_Row_Config and joinTableAlias applies to
	 * View_Function, the reverse of the unreversed overload.
	 */
	public static Join getReversedFunctionIdJoin(int joinType, String baseTableAlias, String joinTableAlias)
	{
		String []baseTableColumns={"FUNCTION_ID"};
		String []joinTableColumns={"FUNCTION_ID"};
		Table joinTable;
		Table baseTable;
		if(joinTableAlias==null || joinTableAlias.isEmpty())
		{
			joinTable=new Table("View_Function");
		}
		else
		{
			joinTable=new Table("View_Function", joinTableAlias);
		}
		if(baseTableAlias==null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("CustomAction_Row_Config");
		}
		else
		{
			baseTable=new Table("CustomAction_Row_Config", baseTableAlias);
		}
		return new Join(baseTable,joinTable, joinTableColumns, baseTableColumns, joinType);
	}
}
