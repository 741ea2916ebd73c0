/*
 * Holds one row of the AI_Tool_System_Function table in memory, with three columns keyed by
 * AI_TOOL_ID. Values come in through update(Row), update(EntityRow), the copy constructor or
 * readExternal, and go out through get, the getters and writeExternal. Once aiToolId is set,
 * updateRelations looks up the matching AI_Tool in the parent data set and links it both ways.
 * Static builders make BeanPredicate filters whose operator codes are the ones evaluate
 * understands, and the join helpers tie this table to AI_Tool on AI_TOOL_ID. The instance shares
 * parentDataSet with its data set and caches its own hash code.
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

public class AI_Tool_System_Function implements Entity,Externalizable
{
	static final long serialVersionUID = -1390279388L;
	
	/**
	 * Cached hash code; -1 means not yet computed (see hashCode), and every constructor resets it
	 * to -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set this bean belongs to; updateRelations resolves the AI_Tool reference through it, so
	 * it must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance; parentDataSet stays null until setParentDataSet is called.
	 */
	public AI_Tool_System_Function()
	{
		this.hashCode = -1;
	}
	
	public AI_Tool_System_Function(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the three column values from bean; the linked aiToolIdBean is not carried over,
	 * so the copy needs updateRelations to link again.
	 */
	public AI_Tool_System_Function(EntityDataSet parentDataSet,AI_Tool_System_Function bean)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.aiToolId = bean.getAiToolId();
		this.systemToolId = bean.getSystemToolId();
		this.systemToolParams = bean.getSystemToolParams();
	}
	
	/**
	 * Value key made from the single primary key column; the hash is computed once in the
	 * constructor because aiToolId is final.
	 */
	public static class AIToolSystemFunctionEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long aiToolId;
		
		public AIToolSystemFunctionEntityKey(long aiToolId)
		{
			this.aiToolId = aiToolId;
			this.hashCode = Long.hashCode(aiToolId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			// Keys are equal only for the exact same class and the same aiToolId, so a key for
			// another entity with the same number never matches.
			if(this == object)
			{
				return true;
			}
			else if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			else
			{
				AIToolSystemFunctionEntityKey passedEntityKey = (AIToolSystemFunctionEntityKey)object;
				if(aiToolId != passedEntityKey.aiToolId)
				{
					return false;
				}
			}
			return true;
		}
		
		public int hashCode()
		{
			return this.hashCode;
		}
		
		public String toString()
		{
			// Shown as the bracketed id, e.g. "[5]" for aiToolId 5.
			return "["+aiToolId+"]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Builds the copy through the copy constructor and attaches it to the given data set
		// instead of this one.
		return new AI_Tool_System_Function(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "AI_Tool_System_Function";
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
	
	@Override
	public EntityKey getPrimaryKey()
	{
		// aiToolId must be non-null here, because the key constructor takes a primitive long and
		// unboxing a null Long throws NullPointerException.
		return new AIToolSystemFunctionEntityKey(aiToolId);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Row with only the primary key column set, enough to identify this record.
		Row row = new Row("AI_Tool_System_Function");
		row.set("AI_TOOL_ID",aiToolId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column AI_TOOL_IDColumn = new Column("AI_Tool_System_Function","AI_TOOL_ID");
		// Uses operator code 0, the same code that evaluate treats as equality.
		pkCriteria = new Criteria(AI_TOOL_IDColumn,aiToolId,0);
		return pkCriteria;
	}
	
	private static String[] pkColumns = {"AI_TOOL_ID"};
	
	/**
	 * Returns the same array that isPrimaryKey consults, so a change made through it would change
	 * that method's answers.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a key column: ("AI_TOOL_ID") gives true,
	 * ("AI_TOOL_ID","SYSTEM_TOOL_ID") gives false at the second name, and no arguments give true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String...strings)
	{
		for (int i = 0; i < strings.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,strings[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	private Long aiToolId;
	private Long systemToolId;
	private String systemToolParams;
	/**
	 * AI_Tool entity this row points to through AI_TOOL_ID; only updateRelations or the setter
	 * fills it, and it is not serialized.
	 */
	private AI_Tool aiToolIdBean;
	
	@Override
	public Object get(String columnName)
	{
		if("AI_TOOL_ID".equals(columnName))
		{
			return getAiToolId();
		}
		else if("SYSTEM_TOOL_ID".equals(columnName))
		{
			return getSystemToolId();
		}
		else if("SYSTEM_TOOL_PARAMS".equals(columnName))
		{
			return getSystemToolParams();
		}
		// An unknown column name returns null, the same result as a known column whose value is
		// null.
		return null;
	}
	
	public void setAiToolId(Long aiToolId)
	{
		this.aiToolId = aiToolId;
	}
	
	public Long getAiToolId()
	{
		return this.aiToolId;
	}
	
	public void setSystemToolId(Long systemToolId)
	{
		this.systemToolId = systemToolId;
	}
	
	public Long getSystemToolId()
	{
		return this.systemToolId;
	}
	
	public void setSystemToolParams(String systemToolParams)
	{
		this.systemToolParams = systemToolParams;
	}
	
	public String getSystemToolParams()
	{
		return this.systemToolParams;
	}
	
	public void setAiToolIdBean(AI_Tool aiToolIdBean)
	{
		this.aiToolIdBean = aiToolIdBean;
	}
	
	public AI_Tool getAiToolIdBean()
	{
		return this.aiToolIdBean;
	}
	
	public static Predicate getPKPredicate(Long aiToolId)
	{
		// Wraps the single key predicate in an all-of predicate, which matches exactly when that
		// one predicate matches.
		return PredicateUtils.allPredicate(new Predicate[] {aiToolIdEqual(aiToolId)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field as it was.
		if(row == null)
		{
			return ;
		}
		else if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts assume the row holds Long and String values; a value of another type throws
		// ClassCastException.
		setAiToolId((Long)row.get("AI_TOOL_ID"));
		setSystemToolId((Long)row.get("SYSTEM_TOOL_ID"));
		setSystemToolParams((String)row.get("SYSTEM_TOOL_PARAMS"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return ;
		}
		else if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		else if(row.allColumnValuesPresent())
		{
			// Positions 0, 1 and 2 map to AI_TOOL_ID, SYSTEM_TOOL_ID and SYSTEM_TOOL_PARAMS in
			// that order.
			setAiToolId((Long)row.get(0));
			setSystemToolId((Long)row.get(1));
			setSystemToolParams((String)row.get(2));
		}
		else
		{
			// Partial row: only the columns that are present are overwritten, so absent ones keep
			// their current values.
			if(row.isColumnValuePresent(0))
			{
				setAiToolId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setSystemToolId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setSystemToolParams((String)row.get(2));
			}
		}
	}
	
	@Override
	public void updateRelations()
	{
		AI_Tool aiToolSystemFunctionFk1Entity = null;
		if(aiToolId != null)
		{
			// Looks the parent up by key when AI_TOOL_ID is AI_Tool's primary key, and otherwise
			// falls back to an equality predicate on that column.
			if(AI_Tool.isPrimaryKey("AI_TOOL_ID"))
			{
				AI_Tool.AIToolEntityKey key = new AI_Tool.AIToolEntityKey(aiToolId);
				// parentDataSet must not be null here, since it is dereferenced whenever aiToolId
				// is set.
				aiToolSystemFunctionFk1Entity = (AI_Tool) parentDataSet.getEntity("AI_Tool",key);
			}
			else
			{
				BeanPredicate aiToolSystemFunctionFk1Predicate = AI_Tool.aiToolIdEqual(aiToolId);
				aiToolSystemFunctionFk1Entity = (AI_Tool) parentDataSet.getEntity(aiToolSystemFunctionFk1Predicate);
			}
		}
		// If no AI_Tool is found, the existing aiToolIdBean is left as it was rather than cleared.
		if(aiToolSystemFunctionFk1Entity != null)
		{
			this.setAiToolIdBean(aiToolSystemFunctionFk1Entity);
			// Records the link in the data set's relation index under AI_TOOL_ID, so the parent
			// can reach this child too.
			parentDataSet.updateRelationIndex(aiToolSystemFunctionFk1Entity,this,"AI_TOOL_ID");
		}
	}
	
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
		// Operator codes follow the BeanPredicateUtil call in each case: 0 equal, 1 not equal, 4
		// and 5 at least and greater, 6 and 7 at most and less, 8 and 9 in and not in. The numeric
		// columns accept only these.
		if("AI_TOOL_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getAiToolId(),(Object)value);
				case 1 :
					return BeanPredicateUtil.notEqual(getAiToolId(),(Object)value);
				case 4 :
					// Ordering operators cast value to Long, so a value of another type throws
					// ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getAiToolId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getAiToolId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getAiToolId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getAiToolId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getAiToolId(),(Collection<Long>)value);
				case 9 :
					return BeanPredicateUtil.notIn(getAiToolId(),(Collection<Long>)value);
			}
		}
		else if("SYSTEM_TOOL_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getSystemToolId(),(Object)value);
				case 1 :
					return BeanPredicateUtil.notEqual(getSystemToolId(),(Object)value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getSystemToolId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getSystemToolId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getSystemToolId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getSystemToolId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getSystemToolId(),(Collection<Long>)value);
				case 9 :
					return BeanPredicateUtil.notIn(getSystemToolId(),(Collection<Long>)value);
			}
		}
		else if("SYSTEM_TOOL_PARAMS".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getSystemToolParams(),(Object)value);
				case 1 :
					return BeanPredicateUtil.notEqual(getSystemToolParams(),(Object)value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getSystemToolParams(),(String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getSystemToolParams(),(String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getSystemToolParams(),(String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getSystemToolParams(),(String)value);
				case 8 :
					return BeanPredicateUtil.in(getSystemToolParams(),(Collection<String>)value);
				case 9 :
					return BeanPredicateUtil.notIn(getSystemToolParams(),(Collection<String>)value);
				// Codes 10 to 13, for starts with, ends with, contains and not contains, exist
				// only for this text column.
				case 10 :
					return BeanPredicateUtil.startsWith(getSystemToolParams(),(String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(getSystemToolParams(),(String)value);
				case 12 :
					return BeanPredicateUtil.contains(getSystemToolParams(),(String)value);
				case 13 :
					return BeanPredicateUtil.notContains(getSystemToolParams(),(String)value);
			}
		}
		// An unknown column, or an operator the column does not list (codes 2 and 3 for every
		// column), gives false.
		return false;
	}
	
	@Override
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
		if(!(object instanceof AI_Tool_System_Function))
		{
			return false;
		}
		// Only aiToolId is compared, so two beans with the same key but different other columns
		// are equal, and two beans whose aiToolId are both null are equal.
		AI_Tool_System_Function passedAI_Tool_System_Function = (AI_Tool_System_Function)object;
		boolean isPassedAiToolIdNull = passedAI_Tool_System_Function.getAiToolId() == null;
		boolean isThisAiToolIdNull = aiToolId == null;
		if(!isPassedAiToolIdNull && !isThisAiToolIdNull)
		{
			if(!passedAI_Tool_System_Function.getAiToolId().equals(aiToolId))
			{
				return false;
			}
		}
		else if(isPassedAiToolIdNull != isThisAiToolIdNull)
		{
			return false;
		}
		return true;
	}
	
	public int hashCode()
	{
		// Computed at the first call where aiToolId is non-null and reused after that. For
		// aiToolId 5 the result is -1 + 5 = 4. With a null id the result is -1, which agrees with
		// equals treating two null ids as equal.
		if(this.hashCode == -1 && aiToolId != null)
		{
			this.hashCode += aiToolId.hashCode();
		}
		return this.hashCode;
	}
	
	@Override
	public String toString()
	{
		// Gives e.g.
		// AI_Tool_System_Function={AI_TOOL_ID=5,SYSTEM_TOOL_ID=null,SYSTEM_TOOL_PARAMS=null}.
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
		sb.append("SYSTEM_TOOL_ID");
		sb.append(equal);
		sb.append(getSystemToolId());
		sb.append(comma);
		sb.append("SYSTEM_TOOL_PARAMS");
		sb.append(equal);
		sb.append(getSystemToolParams());
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value, in
		// the fixed order aiToolId, systemToolId, systemToolParams that readExternal reads back.
		if(aiToolId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(aiToolId);
		}
		if(systemToolId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(systemToolId);
		}
		if(systemToolParams == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded text is longer than 65535
			// bytes.
			out.writeUTF(systemToolParams);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' means a value follows. After a 'p' the field keeps whatever
		// value it already had.
		if(!(in.readByte() == 'p'))
		{
			aiToolId = in.readLong();
		}
		if(!(in.readByte() == 'p'))
		{
			systemToolId = in.readLong();
		}
		if(!(in.readByte() == 'p'))
		{
			systemToolParams = in.readUTF();
		}
	}
	
	/**
	 * Each builder below pairs this table and column with the operator code that evaluate handles
	 * for it, e.g. 0 for equality here.
	 */
	public static BeanPredicate aiToolIdEqual(Long aiToolId)
	{
		return new BeanPredicate("AI_Tool_System_Function","AI_TOOL_ID",aiToolId,0);
	}
	
	public static BeanPredicate aiToolIdGreaterThanOrEqual(Long aiToolId)
	{
		return new BeanPredicate("AI_Tool_System_Function","AI_TOOL_ID",aiToolId,4);
	}
	
	public static BeanPredicate aiToolIdGreaterThan(Long aiToolId)
	{
		return new BeanPredicate("AI_Tool_System_Function","AI_TOOL_ID",aiToolId,5);
	}
	
	/**
	 * The list becomes the collection that evaluate checks membership against under code 8.
	 */
	public static BeanPredicate aiToolIdIn(List<Long> aiToolId)
	{
		return new BeanPredicate("AI_Tool_System_Function","AI_TOOL_ID",aiToolId,8);
	}
	
	public static BeanPredicate aiToolIdLessThanOrEqual(Long aiToolId)
	{
		return new BeanPredicate("AI_Tool_System_Function","AI_TOOL_ID",aiToolId,6);
	}
	
	public static BeanPredicate aiToolIdLessThan(Long aiToolId)
	{
		return new BeanPredicate("AI_Tool_System_Function","AI_TOOL_ID",aiToolId,7);
	}
	
	public static BeanPredicate aiToolIdNotEqual(Long aiToolId)
	{
		return new BeanPredicate("AI_Tool_System_Function","AI_TOOL_ID",aiToolId,1);
	}
	
	public static BeanPredicate aiToolIdNotIn(List<Long> aiToolId)
	{
		return new BeanPredicate("AI_Tool_System_Function","AI_TOOL_ID",aiToolId,9);
	}
	
	public static BeanPredicate systemToolIdEqual(Long systemToolId)
	{
		return new BeanPredicate("AI_Tool_System_Function","SYSTEM_TOOL_ID",systemToolId,0);
	}
	
	public static BeanPredicate systemToolIdGreaterThanOrEqual(Long systemToolId)
	{
		return new BeanPredicate("AI_Tool_System_Function","SYSTEM_TOOL_ID",systemToolId,4);
	}
	
	public static BeanPredicate systemToolIdGreaterThan(Long systemToolId)
	{
		return new BeanPredicate("AI_Tool_System_Function","SYSTEM_TOOL_ID",systemToolId,5);
	}
	
	public static BeanPredicate systemToolIdIn(List<Long> systemToolId)
	{
		return new BeanPredicate("AI_Tool_System_Function","SYSTEM_TOOL_ID",systemToolId,8);
	}
	
	public static BeanPredicate systemToolIdLessThanOrEqual(Long systemToolId)
	{
		return new BeanPredicate("AI_Tool_System_Function","SYSTEM_TOOL_ID",systemToolId,6);
	}
	
	public static BeanPredicate systemToolIdLessThan(Long systemToolId)
	{
		return new BeanPredicate("AI_Tool_System_Function","SYSTEM_TOOL_ID",systemToolId,7);
	}
	
	public static BeanPredicate systemToolIdNotEqual(Long systemToolId)
	{
		return new BeanPredicate("AI_Tool_System_Function","SYSTEM_TOOL_ID",systemToolId,1);
	}
	
	public static BeanPredicate systemToolIdNotIn(List<Long> systemToolId)
	{
		return new BeanPredicate("AI_Tool_System_Function","SYSTEM_TOOL_ID",systemToolId,9);
	}
	
	/**
	 * Text-only operators use codes 10 to 13 (here 12, contains), which evaluate accepts only for
	 * SYSTEM_TOOL_PARAMS.
	 */
	public static BeanPredicate systemToolParamsContains(String systemToolParams)
	{
		return new BeanPredicate("AI_Tool_System_Function","SYSTEM_TOOL_PARAMS",systemToolParams,12);
	}
	
	public static BeanPredicate systemToolParamsEndsWith(String systemToolParams)
	{
		return new BeanPredicate("AI_Tool_System_Function","SYSTEM_TOOL_PARAMS",systemToolParams,11);
	}
	
	public static BeanPredicate systemToolParamsNotContains(String systemToolParams)
	{
		return new BeanPredicate("AI_Tool_System_Function","SYSTEM_TOOL_PARAMS",systemToolParams,13);
	}
	
	public static BeanPredicate systemToolParamsStartsWith(String systemToolParams)
	{
		return new BeanPredicate("AI_Tool_System_Function","SYSTEM_TOOL_PARAMS",systemToolParams,10);
	}
	
	public static BeanPredicate systemToolParamsEqual(String systemToolParams)
	{
		return new BeanPredicate("AI_Tool_System_Function","SYSTEM_TOOL_PARAMS",systemToolParams,0);
	}
	
	public static BeanPredicate systemToolParamsIn(List<String> systemToolParams)
	{
		return new BeanPredicate("AI_Tool_System_Function","SYSTEM_TOOL_PARAMS",systemToolParams,8);
	}
	
	public static BeanPredicate systemToolParamsNotEqual(String systemToolParams)
	{
		return new BeanPredicate("AI_Tool_System_Function","SYSTEM_TOOL_PARAMS",systemToolParams,1);
	}
	
	public static BeanPredicate systemToolParamsNotIn(List<String> systemToolParams)
	{
		return new BeanPredicate("AI_Tool_System_Function","SYSTEM_TOOL_PARAMS",systemToolParams,9);
	}
	
	/**
	 * AI_Tool is the base table and this table the referencing one, joined on AI_TOOL_ID on both
	 * sides; joinType is passed to Join unchanged.
	 */
	public static Join getAiToolIdJoin(int joinType)
	{
		String[] baseColumns = {"AI_TOOL_ID"};
		String[] refColumns = {"AI_TOOL_ID"};
		return new Join("AI_Tool","AI_Tool_System_Function",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same column pairing with the roles swapped, so this table is the base and AI_Tool is
	 * referenced.
	 */
	public static Join getReversedAiToolIdJoin(int joinType)
	{
		String[] refColumns = {"AI_TOOL_ID"};
		String[] baseColumns = {"AI_TOOL_ID"};
		return new Join("AI_Tool_System_Function","AI_Tool",baseColumns,refColumns,joinType);
	}
	
	public static Join getAiToolIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"AI_TOOL_ID"};
		String[] refColumns = {"AI_TOOL_ID"};
		// A null or empty alias falls back to the plain table name, so callers can pass "" to mean
		// no alias.
		Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty())) ? new Table("AI_Tool",baseTableAlias) : new Table("AI_Tool");
		Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("AI_Tool_System_Function",refTableAlias) : new Table("AI_Tool_System_Function");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedAiToolIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"AI_TOOL_ID"};
		String[] baseColumns = {"AI_TOOL_ID"};
		// The aliases keep their roles after the swap: baseTableAlias names this table and
		// refTableAlias names AI_Tool.
		Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("AI_Tool",refTableAlias) : new Table("AI_Tool");
		Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty())) ? new Table("AI_Tool_System_Function",baseTableAlias) : new Table("AI_Tool_System_Function");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
