/*
 * Represents one row of the Map_Template_Vars table, holding MAP_EXPRESSION_ID (the primary key),
 * TEMPLATE_ID and VARIABLE_NAME. Column values arrive through either update method or through
 * readExternal. A later updateRelations call looks up the linked Map_Expressions entity by
 * MAP_EXPRESSION_ID and the linked Template_Data entity by the TEMPLATE_ID and VARIABLE_NAME pair
 * in the parent data set, then caches them in the two bean fields. Comparator codes are shared by
 * evaluate and the static predicate factories, and the join builders link this table to those same
 * two tables. Equality, hashing and the entity key all use MAP_EXPRESSION_ID alone.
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

public class Map_Template_Vars implements Entity, Externalizable
{
	/**
	 * Externalizable still checks this value when reading a stream, so changing it makes
	 * previously written objects unreadable by this class.
	 */
	static final long serialVersionUID = -951483454L;
	
	/**
	 * A value of -1 means no hash has been computed yet; hashCode fills this cache lazily.
	 */
	private int hashCode = -1;
	
	/**
	 * The data set that updateRelations searches for related entities; it is never written by
	 * writeExternal.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs this public no-arg constructor to create an instance before
	 * readExternal fills its fields.
	 */
	public Map_Template_Vars()
	{
		this.hashCode = -1;
	}
	
	public Map_Template_Vars(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the three column values into an entity attached to the given data set, so both
	 * bean fields start as null until updateRelations runs against the new set.
	 */
	public Map_Template_Vars(EntityDataSet parentDataSet, Map_Template_Vars source)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.mapExpressionId = source.getMapExpressionId();
		this.templateId = source.getTemplateId();
		this.variableName = source.getVariableName();
	}
	
	/**
	 * Key value for this entity, holding only the primary-key id. The hash is computed once in the
	 * constructor because the id is final.
	 */
	public static class MapTemplateVarsEntityKey implements EntityKey
	{
		private final long mapExpressionId;
		
		private final int hashCode;
		
		public MapTemplateVarsEntityKey(long mapExpressionId)
		{
			this.mapExpressionId = mapExpressionId;
			this.hashCode = Long.hashCode(this.mapExpressionId);
		}
		
		@Override
		public boolean equals(Object object) 
		{
			if (this == object) 
			{
				return true;
			}
			// An exact class match is required, so an instance of a subclass never equals a plain
			// key even when the ids match.
			if (object == null || getClass() != object.getClass()) 
			{
				return false;
			}
			MapTemplateVarsEntityKey passedEntityKey = (MapTemplateVarsEntityKey) object;
			if(this.mapExpressionId != passedEntityKey.mapExpressionId)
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
			return "["+mapExpressionId+"]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new Map_Template_Vars(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Map_Template_Vars";
	}
	
	@Override
	public EntityDataSet getParentDataSet() 
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The Long id is unboxed into the key's primitive long, so calling this while mapExpressionId
	 * is null throws NullPointerException.
	 */
	@Override 
	public EntityKey getPrimaryKey()
	{
		return new MapTemplateVarsEntityKey(mapExpressionId);
	}
	
	/**
	 * Builds a Row containing only the primary-key column, which is enough to identify this
	 * record.
	 */
	@Override
	public Row getRowWithPK() 
	{
		Row row = new Row("Map_Template_Vars");
		row.set("MAP_EXPRESSION_ID", mapExpressionId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		Column MAP_EXPRESSION_IDColumn = new Column("Map_Template_Vars", "MAP_EXPRESSION_ID");
		// Comparator 0 is the same code that evaluate and mapExpressionIdEqual pair with equality.
		pkCriteria = new Criteria(MAP_EXPRESSION_IDColumn, mapExpressionId, 0);
		return pkCriteria;
	}
	
	/**
	 * Single source of primary-key columns, read by both getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = new String[] { "MAP_EXPRESSION_ID" };
	
	private Long mapExpressionId;
	
	private Long templateId;
	
	private String variableName;
	
	private Map_Expressions mapExpressionIdBean;
	
	private Template_Data templateIdVariableNameBean;
	
	/**
	 * Returns the shared static array itself rather than a copy, so a caller that writes into it
	 * changes what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only if every name passed in is a primary-key column, and it also returns true
	 * when no names are given. For example, ("MAP_EXPRESSION_ID") gives true, but
	 * ("MAP_EXPRESSION_ID", "TEMPLATE_ID") gives false at the second name.
	 */
	public static boolean isPrimaryKey(String ...columnNames) {
		for(int i=0;i<columnNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Reads a value by its database column name; any unknown name returns null instead of
	 * throwing.
	 */
	@Override 
	public Object get(String columnName)
	{
		if ("MAP_EXPRESSION_ID".equals(columnName)) 
		{
			return getMapExpressionId();
		} 
		else if ("TEMPLATE_ID".equals(columnName)) 
		{
			return getTemplateId();
		} 
		else if ("VARIABLE_NAME".equals(columnName)) 
		{
			return getVariableName();
		}
		return null;
	}

	public void setMapExpressionId(Long mapExpressionId)
	{
		this.mapExpressionId = mapExpressionId;
	}
	public Long getMapExpressionId()
	{
		return this.mapExpressionId;
	}
	public void setTemplateId(Long templateId)
	{
		this.templateId = templateId;
	}
	public Long getTemplateId()
	{
		return this.templateId;
	}
	public void setVariableName(String variableName)
	{
		this.variableName = variableName;
	}
	public String getVariableName()
	{
		return this.variableName;
	}
	public void setMapExpressionIdBean(Map_Expressions mapExpressionIdBean)
	{
		this.mapExpressionIdBean = mapExpressionIdBean;
	}
	public Map_Expressions getMapExpressionIdBean()
	{
		return this.mapExpressionIdBean;
	}
	public void setTemplateIdVariableNameBean(Template_Data templateIdVariableNameBean)
	{
		this.templateIdVariableNameBean = templateIdVariableNameBean;
	}
	public Template_Data getTemplateIdVariableNameBean()
	{
		return this.templateIdVariableNameBean;
	}
	
	/**
	 * The allPredicate wrapper holds a single element, so it matches exactly when the id-equality
	 * predicate matches.
	 */
	public static Predicate getPKPredicate(Long mapExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[] { mapExpressionIdEqual(mapExpressionId)});
	}
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged.
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is copied, and each cast expects the row to hold a Long for both ids and a
		// String for the name.
		setMapExpressionId((Long) row.get("MAP_EXPRESSION_ID"));
		setTemplateId((Long) row.get("TEMPLATE_ID"));
		setVariableName((String) row.get("VARIABLE_NAME"));
	
	}

	/**
	 * Column positions 0, 1 and 2 stand for MAP_EXPRESSION_ID, TEMPLATE_ID and VARIABLE_NAME,
	 * matching the order of the setters below.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				setMapExpressionId((Long)row.get(0));
				setTemplateId((Long)row.get(1));
				setVariableName((String)row.get(2));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setMapExpressionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setTemplateId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setVariableName((String)row.get(2));
				}
			}
		}
	}
	/**
	 * Must run after the column fields are filled. It reads parentDataSet, so a non-null id with
	 * no parent set throws NullPointerException.
	 */
	@Override
	public void updateRelations()
	{
		Map_Expressions mapTemplateVarsFkEntity = null;
		if(mapExpressionId != null)
			{
				// When the referenced column is the target's primary key, a keyed lookup is used;
				// otherwise the code falls back to searching the data set with a predicate.
				if(Map_Expressions.isPrimaryKey("MAP_EXPRESSION_ID"))
				{
					Map_Expressions.MapExpressionsEntityKey key = new Map_Expressions.MapExpressionsEntityKey(mapExpressionId);
					mapTemplateVarsFkEntity = (Map_Expressions)parentDataSet.getEntity("Map_Expressions", key);
				}
				else
				{
					BeanPredicate mapTemplateVarsFkPredicate = Map_Expressions.mapExpressionIdEqual(mapExpressionId);
					 mapTemplateVarsFkEntity = (Map_Expressions)parentDataSet.getEntity(mapTemplateVarsFkPredicate);
				}
			}
			// The bean and the relation index are updated only when a match is found, so an
			// unresolved reference leaves any earlier bean in place.
			if(mapTemplateVarsFkEntity != null)
			{
				setMapExpressionIdBean(mapTemplateVarsFkEntity);
				parentDataSet.updateRelationIndex(mapTemplateVarsFkEntity, this, "MAP_EXPRESSION_ID");
			}
			Template_Data mapTemplateVarsFk1Entity = null;
			// Both parts of the composite reference must be non-null, otherwise no lookup is made.
			if(templateId != null && variableName != null)
			{
				if(Template_Data.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME"))
				{
					Template_Data.TemplateDataEntityKey key = new Template_Data.TemplateDataEntityKey(templateId,variableName);
					mapTemplateVarsFk1Entity = (Template_Data)parentDataSet.getEntity("Template_Data", key);
				}
				else
				{
					BeanPredicate mapTemplateVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(templateId),Template_Data.variableNameEqual(variableName)});
					 mapTemplateVarsFk1Entity = (Template_Data)parentDataSet.getEntity(mapTemplateVarsFk1Predicate);
				}
			}
			if(mapTemplateVarsFk1Entity != null)
			{
				setTemplateIdVariableNameBean(mapTemplateVarsFk1Entity);
				// The column names are passed in the same order as the composite key that was
				// built above.
				parentDataSet.updateRelationIndex(mapTemplateVarsFk1Entity, this, "TEMPLATE_ID","VARIABLE_NAME");
			}
	}
	
	/**
	 * Dispatches first on the column name and then on the comparator code. Any pair with no case,
	 * such as code 2 or 3, codes 10 to 13 on a numeric column, or an unknown column, ends at the
	 * final return false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int comparator)
	{
		if("MAP_EXPRESSION_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0	:
				{
					return BeanPredicateUtil.equal(getMapExpressionId(), value);
				}
				case 1	:
				{
					return BeanPredicateUtil.notEqual(getMapExpressionId(), value);
				}
				case 4	:
				{
					// Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection, so
					// a value of the wrong type throws ClassCastException rather than returning
					// false.
					return BeanPredicateUtil.greaterThanOrEqual(getMapExpressionId(), (Long)value);
				}
				case 5	:
				{
					return BeanPredicateUtil.greaterThan(getMapExpressionId(), (Long)value);
				}
				case 6	:
				{
					return BeanPredicateUtil.lessThanOrEqual(getMapExpressionId(), (Long)value);
				}
				case 7	:
				{
					return BeanPredicateUtil.lessThan(getMapExpressionId(), (Long)value);
				}
				case 8	:
				{
					return BeanPredicateUtil.in(getMapExpressionId(), (Collection)value);
				}
				case 9	:
				{
					return BeanPredicateUtil.notIn(getMapExpressionId(), (Collection)value);
				}
			}
		}
		else if("TEMPLATE_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0	:
				{
					return BeanPredicateUtil.equal(getTemplateId(), value);
				}
				case 1	:
				{
					return BeanPredicateUtil.notEqual(getTemplateId(), value);
				}
				case 4	:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long)value);
				}
				case 5	:
				{
					return BeanPredicateUtil.greaterThan(getTemplateId(), (Long)value);
				}
				case 6	:
				{
					return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long)value);
				}
				case 7	:
				{
					return BeanPredicateUtil.lessThan(getTemplateId(), (Long)value);
				}
				case 8	:
				{
					return BeanPredicateUtil.in(getTemplateId(), (Collection)value);
				}
				case 9	:
				{
					return BeanPredicateUtil.notIn(getTemplateId(), (Collection)value);
				}
			}
		}
		else if("VARIABLE_NAME".equals(columnName))
		{
			switch(comparator)
			{
				case 0	:
				{
					return BeanPredicateUtil.equal(getVariableName(), value);
				}
				case 1	:
				{
					return BeanPredicateUtil.notEqual(getVariableName(), value);
				}
				case 4	:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String)value);
				}
				case 5	:
				{
					return BeanPredicateUtil.greaterThan(getVariableName(), (String)value);
				}
				case 6	:
				{
					return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String)value);
				}
				case 7	:
				{
					return BeanPredicateUtil.lessThan(getVariableName(), (String)value);
				}
				case 8	:
				{
					return BeanPredicateUtil.in(getVariableName(), (Collection)value);
				}
				case 9	:
				{
					return BeanPredicateUtil.notIn(getVariableName(), (Collection)value);
				}
				// Codes 10 to 13 (starts with, ends with, contains, does not contain) exist only
				// for the text column.
				case 10	:
				{
					return BeanPredicateUtil.startsWith(getVariableName(), (String)value);
				}
				case 11	:
				{
					return BeanPredicateUtil.endsWith(getVariableName(), (String)value);
				}
				case 12	:
				{
					return BeanPredicateUtil.contains(getVariableName(), (String)value);
				}
				case 13	:
				{
					return BeanPredicateUtil.notContains(getVariableName(), (String)value);
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Identity depends only on mapExpressionId: two entities with the same id are equal whatever
	 * their other fields hold, and two entities whose ids are both null are also equal.
	 */
	@Override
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
		if(!(object instanceof Map_Template_Vars))
		{
			return false;
		} 
		else 
		{
			Map_Template_Vars passedMap_Template_Vars = (Map_Template_Vars) object;
			boolean isPassedMapExpressionIdNull = passedMap_Template_Vars.getMapExpressionId() == null;
			boolean isThisMapExpressionIdNull = this.mapExpressionId == null;
			if(!isPassedMapExpressionIdNull && !isThisMapExpressionIdNull)
			{
				if(!passedMap_Template_Vars.getMapExpressionId().equals(this.mapExpressionId))
				{
					return false;
				}
			}
			else if(isPassedMapExpressionIdNull != isThisMapExpressionIdNull)
			{
				return false;
			}
			return true;
		}
	}
	
	/**
	 * The result is -1 plus the id's hash, cached after first use. For id 5, Long's hash is 5, so
	 * the result is 4. Later changes to the id do not reset the cache, and a null id keeps the
	 * result at -1, which matches equals treating null ids as equal.
	 */
	@Override 
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(mapExpressionId != null)
			{
				hashCode += mapExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Null fields print as "null". For example:
	 * Map_Template_Vars={MAP_EXPRESSION_ID=5,TEMPLATE_ID=9,VARIABLE_NAME=x}.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("MAP_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getMapExpressionId());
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
	@Override
	public void writeExternal(ObjectOutput out)  throws IOException
	{
		// each field is preceded by a marker byte: 112 for null, 115 for a present value
		if(mapExpressionId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// The field order written here must stay identical to the order readExternal reads.
			out.writeLong(mapExpressionId);
		}
		if(templateId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(templateId);
		}
		if(variableName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the encoded name exceeds 65535 bytes.
			out.writeUTF(variableName);
		}
	
	}

	/**
	 * Any marker other than 112 is treated as a present value. A field marked null is not
	 * assigned, so it keeps whatever value it held before the read. The parent data set and the
	 * bean fields are not restored.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 112)
		{
			mapExpressionId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			templateId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			variableName = in.readUTF();
		}
	
	}
	/**
	 * The comparator codes used by these factories match the cases in evaluate: 0 equal, 1 not
	 * equal, 4 and 5 greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 and 9 in and
	 * not in.
	 */
	public static BeanPredicate mapExpressionIdEqual(Long mapExpressionId)
	{
		return new BeanPredicate("Map_Template_Vars", "MAP_EXPRESSION_ID", mapExpressionId, 0);
	}
	public static BeanPredicate mapExpressionIdGreaterThanOrEqual(Long mapExpressionId)
	{
		return new BeanPredicate("Map_Template_Vars", "MAP_EXPRESSION_ID", mapExpressionId, 4);
	}
	public static BeanPredicate mapExpressionIdGreaterThan(Long mapExpressionId)
	{
		return new BeanPredicate("Map_Template_Vars", "MAP_EXPRESSION_ID", mapExpressionId, 5);
	}
	public static BeanPredicate mapExpressionIdIn(List<Long> mapExpressionId)
	{
		return new BeanPredicate("Map_Template_Vars", "MAP_EXPRESSION_ID", mapExpressionId, 8);
	}
	public static BeanPredicate mapExpressionIdLessThanOrEqual(Long mapExpressionId)
	{
		return new BeanPredicate("Map_Template_Vars", "MAP_EXPRESSION_ID", mapExpressionId, 6);
	}
	public static BeanPredicate mapExpressionIdLessThan(Long mapExpressionId)
	{
		return new BeanPredicate("Map_Template_Vars", "MAP_EXPRESSION_ID", mapExpressionId, 7);
	}
	public static BeanPredicate mapExpressionIdNotEqual(Long mapExpressionId)
	{
		return new BeanPredicate("Map_Template_Vars", "MAP_EXPRESSION_ID", mapExpressionId, 1);
	}
	public static BeanPredicate mapExpressionIdNotIn(List<Long> mapExpressionId)
	{
		return new BeanPredicate("Map_Template_Vars", "MAP_EXPRESSION_ID", mapExpressionId, 9);
	}
	public static BeanPredicate templateIdEqual(Long templateId)
	{
		return new BeanPredicate("Map_Template_Vars", "TEMPLATE_ID", templateId, 0);
	}
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Map_Template_Vars", "TEMPLATE_ID", templateId, 4);
	}
	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate("Map_Template_Vars", "TEMPLATE_ID", templateId, 5);
	}
	public static BeanPredicate templateIdIn(List<Long> templateId)
	{
		return new BeanPredicate("Map_Template_Vars", "TEMPLATE_ID", templateId, 8);
	}
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Map_Template_Vars", "TEMPLATE_ID", templateId, 6);
	}
	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate("Map_Template_Vars", "TEMPLATE_ID", templateId, 7);
	}
	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new BeanPredicate("Map_Template_Vars", "TEMPLATE_ID", templateId, 1);
	}
	public static BeanPredicate templateIdNotIn(List<Long> templateId)
	{
		return new BeanPredicate("Map_Template_Vars", "TEMPLATE_ID", templateId, 9);
	}
	/**
	 * Codes 10 to 13 are produced only for VARIABLE_NAME, because evaluate handles them for that
	 * column alone.
	 */
	public static BeanPredicate variableNameContains(String variableName)
	{
		return new BeanPredicate("Map_Template_Vars", "VARIABLE_NAME", variableName, 12);
	}
	public static BeanPredicate variableNameEndsWith(String variableName)
	{
		return new BeanPredicate("Map_Template_Vars", "VARIABLE_NAME", variableName, 11);
	}
	public static BeanPredicate variableNameNotContains(String variableName)
	{
		return new BeanPredicate("Map_Template_Vars", "VARIABLE_NAME", variableName, 13);
	}
	public static BeanPredicate variableNameStartsWith(String variableName)
	{
		return new BeanPredicate("Map_Template_Vars", "VARIABLE_NAME", variableName, 10);
	}
	public static BeanPredicate variableNameEqual(String variableName)
	{
		return new BeanPredicate("Map_Template_Vars", "VARIABLE_NAME", variableName, 0);
	}
	public static BeanPredicate variableNameIn(List<String> variableName)
	{
		return new BeanPredicate("Map_Template_Vars", "VARIABLE_NAME", variableName, 8);
	}
	public static BeanPredicate variableNameNotEqual(String variableName)
	{
		return new BeanPredicate("Map_Template_Vars", "VARIABLE_NAME", variableName, 1);
	}
	public static BeanPredicate variableNameNotIn(List<String> variableName)
	{
		return new BeanPredicate("Map_Template_Vars", "VARIABLE_NAME", variableName, 9);
	}
	
	/**
	 * Map_Expressions is the base table and Map_Template_Vars the referencing table, each joined
	 * on MAP_EXPRESSION_ID. The reversed variant swaps the two table roles.
	 */
	public static Join getMapExpressionIdJoin(int joinType)
	{
		String[] baseColumns = new String[] { "MAP_EXPRESSION_ID" };
		String[] refColumns = new String[] { "MAP_EXPRESSION_ID" };
		return new Join("Map_Expressions", "Map_Template_Vars", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedMapExpressionIdJoin(int joinType)
	{
		String[] refColumns = new String[] { "MAP_EXPRESSION_ID" };
		String[] baseColumns = new String[] { "MAP_EXPRESSION_ID" };
		return new Join("Map_Template_Vars", "Map_Expressions", baseColumns, refColumns, joinType);
	}
	
	/**
	 * A null or empty alias leaves that table unaliased, so the caller can alias one side only.
	 */
	public static Join getMapExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[] { "MAP_EXPRESSION_ID" };
		String[] refColumns = new String[] { "MAP_EXPRESSION_ID" };
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Map_Expressions", baseTableAlias) : new Table("Map_Expressions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Map_Template_Vars", refTableAlias) : new Table("Map_Template_Vars");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedMapExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[] { "MAP_EXPRESSION_ID" };
		String[] baseColumns = new String[] { "MAP_EXPRESSION_ID" };
		// In the reversed join, refTableAlias names Map_Expressions and baseTableAlias names
		// Map_Template_Vars.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Map_Expressions", refTableAlias) : new Table("Map_Expressions");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Map_Template_Vars", baseTableAlias) : new Table("Map_Template_Vars");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Joins on both columns of the composite reference. The two column arrays must keep the same
	 * order so that TEMPLATE_ID pairs with TEMPLATE_ID and VARIABLE_NAME pairs with VARIABLE_NAME.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType)
	{
		String[] baseColumns = new String[] { "TEMPLATE_ID" ,"VARIABLE_NAME"};
		String[] refColumns = new String[] { "TEMPLATE_ID" ,"VARIABLE_NAME"};
		return new Join("Template_Data", "Map_Template_Vars", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedTemplateIdVariableNameJoin(int joinType)
	{
		String[] refColumns = new String[] { "TEMPLATE_ID" ,"VARIABLE_NAME"};
		String[] baseColumns = new String[] { "TEMPLATE_ID" ,"VARIABLE_NAME"};
		return new Join("Map_Template_Vars", "Template_Data", baseColumns, refColumns, joinType);
	}
	
	public static Join getTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[] { "TEMPLATE_ID" ,"VARIABLE_NAME"};
		String[] refColumns = new String[] { "TEMPLATE_ID" ,"VARIABLE_NAME"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Template_Data", baseTableAlias) : new Table("Template_Data");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Map_Template_Vars", refTableAlias) : new Table("Map_Template_Vars");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Here Template_Data becomes the referenced side and takes refTableAlias, while
	 * Map_Template_Vars takes baseTableAlias.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[] { "TEMPLATE_ID" ,"VARIABLE_NAME"};
		String[] baseColumns = new String[] { "TEMPLATE_ID" ,"VARIABLE_NAME"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Template_Data", refTableAlias) : new Table("Template_Data");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Map_Template_Vars", baseTableAlias) : new Table("Map_Template_Vars");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
}
