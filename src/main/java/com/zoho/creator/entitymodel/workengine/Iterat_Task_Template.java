/*
 * Represents one row of the Iterat_Task_Template table as a mutable object with six nullable
 * columns. It loads values from a persistence Row or EntityRow and resolves its three foreign-key
 * ids to sibling entities held in the parent EntityDataSet. Identity (equals, hashCode,
 * getPrimaryKey) rests solely on ITERATOR_TASK_TEMPLATE_ID. Static factories build BeanPredicates
 * and Joins whose numeric operator codes match the ones evaluate switches on for in-memory
 * filtering. Callers populate the columns first, attach a parent data set, and only then call
 * updateRelations, because that method looks up entities through parentDataSet.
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

public class Iterat_Task_Template implements Entity, Externalizable 
{

	/**
	 * Checked by Java serialization even for Externalizable classes, so changing it makes earlier
	 * serialized streams fail to load.
	 */
	static final long serialVersionUID = -2052199700L;

	/**
	 * Lazily cached hash; -1 means not yet computed. Set the id before the entity is first hashed,
	 * because setIteratorTaskTemplateId does not reset this cache.
	 */
	private int hashCode = -1;
    private EntityDataSet parentDataSet;
	 
    /**
     * Leaves parentDataSet null, so setParentDataSet must be called before updateRelations can
     * resolve any non-null foreign key. Externalizable also needs this public no-arg constructor
     * for readExternal.
     */
    public Iterat_Task_Template()
    {
        this.hashCode = -1;
    }
    public Iterat_Task_Template(EntityDataSet parentDataSet) 
	{        
    	this.parentDataSet = parentDataSet;
    	this.hashCode = -1;
	}
	 
    /**
     * Copies the six column values but not the three related beans, so the copy starts unlinked
     * and needs updateRelations against its new data set. The hash cache is reset rather than
     * copied.
     */
    public Iterat_Task_Template(EntityDataSet parentDataSet,Iterat_Task_Template source) 
	{   
		Iterat_Task_Template iterat_Task_Template = source;     
    	this.parentDataSet = parentDataSet;
    	this.hashCode = -1;
    	
		this.iteratorTaskTemplateId = iterat_Task_Template.getIteratorTaskTemplateId();
		this.relvarId = iterat_Task_Template.getRelvarId();
		this.statementId = iterat_Task_Template.getStatementId();
		this.iterateSerially = iterat_Task_Template.getIterateSerially();
		this.iterateMatchingRow = iterat_Task_Template.getIterateMatchingRow();
		this.type = iterat_Task_Template.getType();
	}
        
	/**
	 * Lightweight primary-key value for keyed lookups in a data set. Because equals compares exact
	 * classes, a key of another entity type never matches, even for the same number.
	 */
	public static class IteratTaskTemplateEntityKey implements EntityKey
	{
		private final long iteratorTaskTemplateId;
		private final int hashCode;		

		public IteratTaskTemplateEntityKey(long iteratorTaskTemplateId)
		{
			this.iteratorTaskTemplateId = iteratorTaskTemplateId;
			// Precomputed once because the id is final. Long.hashCode folds the high 32 bits into
			// the low 32 bits, so an id of 5 hashes to 5.
			this.hashCode = Long.hashCode(iteratorTaskTemplateId);
		}

		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			else if(object == null || (this.getClass() != object.getClass()))
			{
				return false;
			}
			else
			{
				IteratTaskTemplateEntityKey passedEntityKey = (IteratTaskTemplateEntityKey) object;
				if(this.iteratorTaskTemplateId != passedEntityKey.iteratorTaskTemplateId)
				{
					return false;
				}
				else
				{
					return true;
				}
			}
		}

		public int hashCode()
		{
			return this.hashCode;
		}

		public String toString()
		{
			// Prints only the id in brackets, for example "[5]" for id 5.
			return "["+iteratorTaskTemplateId+"]";
		}
	}

	/**
	 * The new instance is bound to the given data set and carries only column values. Related
	 * beans are re-linked through updateRelations on the copy.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return  new Iterat_Task_Template(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Iterat_Task_Template";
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
     * The Long field is unboxed into the key's primitive long, so this requires a non-null
     * iteratorTaskTemplateId.
     */
    public EntityKey getPrimaryKey()
	{
		return new IteratTaskTemplateEntityKey(this.iteratorTaskTemplateId);
	}

    /**
     * Builds a row that holds only the key column, enough to identify this record without carrying
     * the other five values.
     */
    public Row getRowWithPK()
    {
        Row row = new Row("Iterat_Task_Template");
        row.set("ITERATOR_TASK_TEMPLATE_ID",this.iteratorTaskTemplateId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column ITERATOR_TASK_TEMPLATE_IDColumn = new Column("Iterat_Task_Template","ITERATOR_TASK_TEMPLATE_ID");
        // Comparator 0 is the same code evaluate and iteratorTaskTemplateIdEqual use for equality,
        // so this criteria selects the single row with this id.
        pkCriteria = new Criteria(ITERATOR_TASK_TEMPLATE_IDColumn,this.iteratorTaskTemplateId,0);
        return pkCriteria;
    }

	 /**
	  * The single primary-key column. getPKColumnDetails returns this same array, and isPrimaryKey
	  * searches it.
	  */
	 private static String pkColumns[]={"ITERATOR_TASK_TEMPLATE_ID"};
	 
	 private Long iteratorTaskTemplateId;
	 private Long relvarId;
	 private Long statementId;
	 private Boolean iterateSerially;
	 private Boolean iterateMatchingRow;
	 private Integer type;

	 /**
	  * Related entities resolved from the foreign-key ids. They stay null until updateRelations or
	  * a setter fills them, and update(...) does not touch them.
	  */
	 private Task_Templates iteratorTaskTemplateIdBean;
	 private Statements statementIdBean;
	 private Relvars relvarIdBean;
	 
	public static String[] getPKColumnDetails()
	{
		return Iterat_Task_Template.pkColumns;
	}

	/**
	 * Returns true only if every name passed is a key column, and names must match exactly. An
	 * empty argument list returns true. Example: ("ITERATOR_TASK_TEMPLATE_ID", "TYPE") fails on
	 * "TYPE" and returns false.
	 */
	public static boolean isPrimaryKey(String... primaryKeyNames)
	{
		for (int i = 0; i < primaryKeyNames.length; i++)
		{
			if (!ArrayUtils.contains(Iterat_Task_Template.pkColumns, (primaryKeyNames[i])))
			{
				return false;
			}
		}
		return true;
	}
	 
	/**
	 * Column names are matched case-sensitively. An unknown name returns null, which callers
	 * cannot tell apart from a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		Object returnValue = null;
		if("ITERATOR_TASK_TEMPLATE_ID".equals(columnName))
		{
			return getIteratorTaskTemplateId();
		}
		else if("RELVAR_ID".equals(columnName))
		{
			return getRelvarId();
		}
		else if("STATEMENT_ID".equals(columnName))
		{
			return getStatementId();
		}
		else if("ITERATE_SERIALLY".equals(columnName))
		{
			return getIterateSerially();
		}
		else if("ITERATE_MATCHING_ROW".equals(columnName))
		{
			return getIterateMatchingRow();
		}
		else if("TYPE".equals(columnName))
		{
			return getType();
		}
		return returnValue;
	}
	 
	 public void setIteratorTaskTemplateId(Long iteratorTaskTemplateId)
	 {
		this.iteratorTaskTemplateId=iteratorTaskTemplateId;
	 }
	 
	 public Long getIteratorTaskTemplateId()
	 {
		 return this.iteratorTaskTemplateId;
	 }

	 public void setRelvarId(Long relvarId)
	 {
		this.relvarId=relvarId;
	 }
	 
	 public Long getRelvarId()
	 {
		 return this.relvarId;
	 }

	 public void setStatementId(Long statementId)
	 {
		this.statementId=statementId;
	 }
	 
	 public Long getStatementId()
	 {
		 return this.statementId;
	 }

	 public void setIterateSerially(Boolean iterateSerially)
	 {
		this.iterateSerially=iterateSerially;
	 }
	 
	 public Boolean getIterateSerially()
	 {
		 return this.iterateSerially;
	 }

	 public void setIterateMatchingRow(Boolean iterateMatchingRow)
	 {
		this.iterateMatchingRow=iterateMatchingRow;
	 }
	 
	 public Boolean getIterateMatchingRow()
	 {
		 return this.iterateMatchingRow;
	 }

	 public void setType(Integer type)
	 {
		this.type=type;
	 }
	 
	 public Integer getType()
	 {
		 return this.type;
	 }

	 public void setIteratorTaskTemplateIdBean(Task_Templates iteratorTaskTemplateIdBean)
	 {
		this.iteratorTaskTemplateIdBean  = iteratorTaskTemplateIdBean;
	 }

	 public Task_Templates getIteratorTaskTemplateIdBean()
	 {
		 return this.iteratorTaskTemplateIdBean;
	 }
	 public void setStatementIdBean(Statements statementIdBean)
	 {
		this.statementIdBean  = statementIdBean;
	 }

	 public Statements getStatementIdBean()
	 {
		 return this.statementIdBean;
	 }
	 public void setRelvarIdBean(Relvars relvarIdBean)
	 {
		this.relvarIdBean  = relvarIdBean;
	 }

	 public Relvars getRelvarIdBean()
	 {
		 return this.relvarIdBean;
	 }
	 
	 /**
	  * Wraps the single equality predicate in an all-predicate, so the result is an AND over one
	  * condition on the key column.
	  */
	 public static Predicate getPKPredicate(Long iteratorTaskTemplateId) 
	 {
		return PredicateUtils.allPredicate(new Predicate[]{iteratorTaskTemplateIdEqual(iteratorTaskTemplateId)});
	 }

	 /**
	  * A null row is ignored. Otherwise all six fields are overwritten, so a column the row lacks
	  * becomes null here. The casts throw ClassCastException if the row holds a different type,
	  * for example an Integer in ITERATOR_TASK_TEMPLATE_ID.
	  */
	 public void update(Row row) throws DataAccessException, IllegalArgumentException
	 {
		 if(row == null) return;
		 // Compares the row's original table name, not an alias, so rows from aliased queries of
		 // this table are still accepted.
		 if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) 
		 {
		  throw new IllegalArgumentException("Tablenames do not match");
		 }
		 setIteratorTaskTemplateId((Long) row.get("ITERATOR_TASK_TEMPLATE_ID"));
		 setRelvarId((Long) row.get("RELVAR_ID"));
		 setStatementId((Long) row.get("STATEMENT_ID"));
		 setIterateSerially((Boolean) row.get("ITERATE_SERIALLY"));
		 setIterateMatchingRow((Boolean) row.get("ITERATE_MATCHING_ROW"));
		 setType((Integer) row.get("TYPE"));
	 }


	/**
	 * Reads values by position: indexes 0 to 5 are ITERATOR_TASK_TEMPLATE_ID, RELVAR_ID,
	 * STATEMENT_ID, ITERATE_SERIALLY, ITERATE_MATCHING_ROW and TYPE. That order must match the
	 * column order of the EntityRow.
	 */
	public void update(EntityRow row) throws SQLException
	{

		if(row == null) 
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// The fast path overwrites every field. The partial path below overwrites only the columns
		// the row carries. Example: a row holding only index 5 changes type and keeps the other
		// five values.
		if(row.allColumnValuesPresent())
		{
			setIteratorTaskTemplateId((Long) row.get(0));
			setRelvarId((Long) row.get(1));
			setStatementId((Long) row.get(2));
			setIterateSerially((Boolean) row.get(3));
			setIterateMatchingRow((Boolean) row.get(4));
			setType((Integer) row.get(5));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setIteratorTaskTemplateId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setRelvarId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setStatementId((Long) row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setIterateSerially((Boolean) row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				setIterateMatchingRow((Boolean) row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				setType((Integer) row.get(5));
			}
		}
	}

	/**
	 * Links this entity to its Task_Templates, Statements and Relvars parents found in
	 * parentDataSet, and registers each link in the data set's relation index under the
	 * foreign-key column name. The three blocks are independent, so a missing parent for one key
	 * does not stop the others from resolving.
	 */
	public void updateRelations()
	{
			
			Task_Templates iterTaskTemplateFkEntity = null;
		
			// A null id skips the lookup. The bean field is not cleared, so any earlier link stays
			// in place.
			if(this.iteratorTaskTemplateId == null)
			{
				iterTaskTemplateFkEntity = null;
			}
			else
			{
				// When TASK_TEMPLATE_ID is the target's whole key, a direct keyed lookup is used.
				// Otherwise the entity is found by matching an equality predicate.
				if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
				{
					Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(this.iteratorTaskTemplateId);
					iterTaskTemplateFkEntity = (Task_Templates)parentDataSet.getEntity("Task_Templates", key);
				}
				else
				{
					BeanPredicate iterTaskTemplateFkPredicate = Task_Templates.taskTemplateIdEqual(this.iteratorTaskTemplateId);
					iterTaskTemplateFkEntity = (Task_Templates)parentDataSet.getEntity(iterTaskTemplateFkPredicate);
				}
			}
		
			// Only a parent that was found gets linked and indexed. If none is found, the earlier
			// bean value is left unchanged.
			if(iterTaskTemplateFkEntity!=null)
			{
				setIteratorTaskTemplateIdBean(iterTaskTemplateFkEntity);
				parentDataSet.updateRelationIndex(iterTaskTemplateFkEntity, this, "ITERATOR_TASK_TEMPLATE_ID");
			}
		
			Statements iterTaskTemplateFk1Entity = null;
		
			if(this.statementId == null)
			{
				iterTaskTemplateFk1Entity = null;
			}
			else
			{
				// Same choice as above: a keyed lookup when STATEMENT_ID is the target's key,
				// otherwise a predicate match.
				if(Statements.isPrimaryKey("STATEMENT_ID"))
				{
					Statements.StatementsEntityKey key = new Statements.StatementsEntityKey(this.statementId);
					iterTaskTemplateFk1Entity = (Statements)parentDataSet.getEntity("Statements", key);
				}
				else
				{
					BeanPredicate iterTaskTemplateFk1Predicate = Statements.statementIdEqual(this.statementId);
					iterTaskTemplateFk1Entity = (Statements)parentDataSet.getEntity(iterTaskTemplateFk1Predicate);
				}
			}
		
			if(iterTaskTemplateFk1Entity!=null)
			{
				setStatementIdBean(iterTaskTemplateFk1Entity);
				parentDataSet.updateRelationIndex(iterTaskTemplateFk1Entity, this, "STATEMENT_ID");
			}
		
			Relvars iterTaskTemplateFk2Entity = null;
		
			if(this.relvarId == null)
			{
				iterTaskTemplateFk2Entity = null;
			}
			else
			{
				// Same choice again for Relvars, keyed on RELVAR_ID when that is its key.
				if(Relvars.isPrimaryKey("RELVAR_ID"))
				{
					Relvars.RelvarsEntityKey key = new Relvars.RelvarsEntityKey(this.relvarId);
					iterTaskTemplateFk2Entity = (Relvars)parentDataSet.getEntity("Relvars", key);
				}
				else
				{
					BeanPredicate iterTaskTemplateFk2Predicate = Relvars.relvarIdEqual(this.relvarId);
					iterTaskTemplateFk2Entity = (Relvars)parentDataSet.getEntity(iterTaskTemplateFk2Predicate);
				}
			}
		
			if(iterTaskTemplateFk2Entity!=null)
			{
				setRelvarIdBean(iterTaskTemplateFk2Entity);
				parentDataSet.updateRelationIndex(iterTaskTemplateFk2Entity, this, "RELVAR_ID");
			}
		
	}

	/**
	 * Tests one column against a value in memory using the operator codes the static factories
	 * pass to BeanPredicate: 0 equal, 1 not equal, 4 to 7 range comparisons, 8 in, 9 not in. An
	 * unknown column or an unsupported operator falls through to false. Range operators cast value
	 * to Long, or Integer for TYPE, and operators 8 and 9 cast it to Collection, so a mismatched
	 * value type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator)  
	{
		if("ITERATOR_TASK_TEMPLATE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(this.getIteratorTaskTemplateId(), value);
				case 1 : return BeanPredicateUtil.notEqual(this.getIteratorTaskTemplateId(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getIteratorTaskTemplateId(), (Long) value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getIteratorTaskTemplateId(), (Long) value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getIteratorTaskTemplateId(), (Long) value);
				case 7 : return BeanPredicateUtil.lessThan(this.getIteratorTaskTemplateId(), (Long) value);
				case 8 : return BeanPredicateUtil.in(this.getIteratorTaskTemplateId(), (Collection) value);
				case 9 : return BeanPredicateUtil.notIn(this.getIteratorTaskTemplateId(), (Collection) value);
			}
		}
		else if("RELVAR_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(this.getRelvarId(), value);
				case 1 : return BeanPredicateUtil.notEqual(this.getRelvarId(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getRelvarId(), (Long) value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getRelvarId(), (Long) value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getRelvarId(), (Long) value);
				case 7 : return BeanPredicateUtil.lessThan(this.getRelvarId(), (Long) value);
				case 8 : return BeanPredicateUtil.in(this.getRelvarId(), (Collection) value);
				case 9 : return BeanPredicateUtil.notIn(this.getRelvarId(), (Collection) value);
			}
		}
		else if("STATEMENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(this.getStatementId(), value);
				case 1 : return BeanPredicateUtil.notEqual(this.getStatementId(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getStatementId(), (Long) value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getStatementId(), (Long) value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getStatementId(), (Long) value);
				case 7 : return BeanPredicateUtil.lessThan(this.getStatementId(), (Long) value);
				case 8 : return BeanPredicateUtil.in(this.getStatementId(), (Collection) value);
				case 9 : return BeanPredicateUtil.notIn(this.getStatementId(), (Collection) value);
			}
		}
		else if("ITERATE_SERIALLY".equals(columnName))
		{
			// Boolean columns accept only equality and membership codes. Example:
			// evaluate("ITERATE_SERIALLY", true, 4) matches no case and returns false.
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(this.getIterateSerially(), value);
				case 1 : return BeanPredicateUtil.notEqual(this.getIterateSerially(), value);
				case 8 : return BeanPredicateUtil.in(this.getIterateSerially(), (Collection) value);
				case 9 : return BeanPredicateUtil.notIn(this.getIterateSerially(), (Collection) value);
			}
		}
		else if("ITERATE_MATCHING_ROW".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(this.getIterateMatchingRow(), value);
				case 1 : return BeanPredicateUtil.notEqual(this.getIterateMatchingRow(), value);
				case 8 : return BeanPredicateUtil.in(this.getIterateMatchingRow(), (Collection) value);
				case 9 : return BeanPredicateUtil.notIn(this.getIterateMatchingRow(), (Collection) value);
			}
		}
		else if("TYPE".equals(columnName))
		{
			switch(operator)
			{
				// Example: with type 3, evaluate("TYPE", 5, 7) calls BeanPredicateUtil.lessThan(3,
				// 5). Passing a Long there instead of an Integer would throw at the cast.
				case 0 : return BeanPredicateUtil.equal(this.getType(), value);
				case 1 : return BeanPredicateUtil.notEqual(this.getType(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer) value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getType(), (Integer) value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer) value);
				case 7 : return BeanPredicateUtil.lessThan(this.getType(), (Integer) value);
				case 8 : return BeanPredicateUtil.in(this.getType(), (Collection) value);
				case 9 : return BeanPredicateUtil.notIn(this.getType(), (Collection) value);
			}
		}
		return false;
	}

	/**
	 * Equality uses only the primary key, so two records with the same id but different other
	 * columns are equal. Two records whose ids are both null are also equal. instanceof lets
	 * subclasses compare equal as well.
	 */
	public boolean equals(Object object)
	{
        if(object == null) {
			return false;
		}
        if(this == object)
			return true;
		if(!(object instanceof Iterat_Task_Template))
		{
			return false;
		}

		Iterat_Task_Template passedIterat_Task_Template = (Iterat_Task_Template) object;

		boolean isPassedIteratorTaskTemplateIdNull = passedIterat_Task_Template.getIteratorTaskTemplateId() == null;
		boolean isThisIteratorTaskTemplateIdNull = this.iteratorTaskTemplateId == null;
		if(isPassedIteratorTaskTemplateIdNull || isThisIteratorTaskTemplateIdNull)
		{
			if(isPassedIteratorTaskTemplateIdNull != isThisIteratorTaskTemplateIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!passedIterat_Task_Template.getIteratorTaskTemplateId().equals(this.iteratorTaskTemplateId))
			{
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Adds the id's hash to the -1 starting value. Example: id 5 gives Long.hashCode 5 and a
	 * cached value of 4. If the sum is -1 again (id 0), the same value is recomputed on each call.
	 * A null id leaves -1, which agrees with equals treating null ids as equal.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1 && this.iteratorTaskTemplateId!=null)
		{
			this.hashCode=this.hashCode+this.iteratorTaskTemplateId.hashCode();
		}
		return this.hashCode;
	}
	/**
	 * Lists every column in a fixed order, for example
	 * "Iterat_Task_Template={ITERATOR_TASK_TEMPLATE_ID=5,RELVAR_ID=null,STATEMENT_ID=7,ITERATE_SERIALLY=true,ITERATE_MATCHING_ROW=null,TYPE=2}".
	 * Related beans are not included.
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
      
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ITERATOR_TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getIteratorTaskTemplateId());
		sb.append(comma);
		sb.append("RELVAR_ID");
		sb.append(equal);
		sb.append(this.getRelvarId());
		sb.append(comma);
		sb.append("STATEMENT_ID");
		sb.append(equal);
		sb.append(this.getStatementId());
		sb.append(comma);
		sb.append("ITERATE_SERIALLY");
		sb.append(equal);
		sb.append(this.getIterateSerially());
		sb.append(comma);
		sb.append("ITERATE_MATCHING_ROW");
		sb.append(equal);
		sb.append(this.getIterateMatchingRow());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(this.getType());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Each column is written as a marker byte, 'p' for null or 's' followed by the value, in the
	 * same order readExternal reads them. Example: id 5 with the other five columns null writes 1
	 * + 8 bytes, then five 'p' bytes, 14 bytes in all. The parent data set and related beans are
	 * not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException 
	{ 
		
		if(this.iteratorTaskTemplateId == null) 
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.iteratorTaskTemplateId);
		}
		
		if(this.relvarId == null) 
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.relvarId);
		}
		
		if(this.statementId == null) 
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.statementId);
		}
		
		if(this.iterateSerially == null) 
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeBoolean(this.iterateSerially);
		}
		
		if(this.iterateMatchingRow == null) 
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeBoolean(this.iterateMatchingRow);
		}
		
		if(this.type == null) 
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeInt(this.type);
		}
	}
    /**
     * Any marker other than 'p' is taken to mean a value follows, so the marker order and value
     * widths must match writeExternal exactly. For 'p', the field keeps the null set by the no-arg
     * constructor.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
    { 

    	if(in.readByte() != 'p') 
		{
    		this.iteratorTaskTemplateId = in.readLong();
    	}
		if(in.readByte() != 'p') 
		{
    		this.relvarId = in.readLong();
    	}
		if(in.readByte() != 'p') 
		{
    		this.statementId = in.readLong();
    	}
		if(in.readByte() != 'p') 
		{
    		this.iterateSerially = in.readBoolean();
    	}
		if(in.readByte() != 'p') 
		{
    		this.iterateMatchingRow = in.readBoolean();
    	}
		if(in.readByte() != 'p') 
		{
    		this.type = in.readInt();
    	}
	}
	/**
	 * Each factory below records the table, the column, the operand and an operator code. The
	 * codes match evaluate's switch: 0 equal, 1 not equal, 4 greater-or-equal, 5 greater, 6
	 * less-or-equal, 7 less, 8 in, 9 not in.
	 */
	public static BeanPredicate iteratorTaskTemplateIdEqual(Long iteratorTaskTemplateId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "ITERATOR_TASK_TEMPLATE_ID",iteratorTaskTemplateId,0);
	}

	public static BeanPredicate iteratorTaskTemplateIdGreaterThanOrEqual(Long iteratorTaskTemplateId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "ITERATOR_TASK_TEMPLATE_ID",iteratorTaskTemplateId,4);
	}

	public static BeanPredicate iteratorTaskTemplateIdGreaterThan(Long iteratorTaskTemplateId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "ITERATOR_TASK_TEMPLATE_ID", iteratorTaskTemplateId,5);
	}

	/**
	 * The In and NotIn variants take a list, which evaluate receives as the Collection operand for
	 * codes 8 and 9.
	 */
	public static BeanPredicate iteratorTaskTemplateIdIn(List<Long> iteratorTaskTemplateId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "ITERATOR_TASK_TEMPLATE_ID", iteratorTaskTemplateId,8);
	}

	public static BeanPredicate iteratorTaskTemplateIdLessThanOrEqual(Long iteratorTaskTemplateId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "ITERATOR_TASK_TEMPLATE_ID",iteratorTaskTemplateId,6);
	}

	public static BeanPredicate iteratorTaskTemplateIdLessThan(Long iteratorTaskTemplateId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "ITERATOR_TASK_TEMPLATE_ID", iteratorTaskTemplateId,7);
	}

	public static BeanPredicate iteratorTaskTemplateIdNotEqual(Long iteratorTaskTemplateId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "ITERATOR_TASK_TEMPLATE_ID",iteratorTaskTemplateId,1);
	}

	public static BeanPredicate iteratorTaskTemplateIdNotIn(List<Long> iteratorTaskTemplateId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "ITERATOR_TASK_TEMPLATE_ID", iteratorTaskTemplateId,9);
	}

	public static BeanPredicate relvarIdEqual(Long relvarId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "RELVAR_ID",relvarId,0);
	}

	public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "RELVAR_ID",relvarId,4);
	}

	public static BeanPredicate relvarIdGreaterThan(Long relvarId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "RELVAR_ID", relvarId,5);
	}

	public static BeanPredicate relvarIdIn(List<Long> relvarId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "RELVAR_ID", relvarId,8);
	}

	public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "RELVAR_ID",relvarId,6);
	}

	public static BeanPredicate relvarIdLessThan(Long relvarId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "RELVAR_ID", relvarId,7);
	}

	public static BeanPredicate relvarIdNotEqual(Long relvarId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "RELVAR_ID",relvarId,1);
	}

	public static BeanPredicate relvarIdNotIn(List<Long> relvarId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "RELVAR_ID", relvarId,9);
	}

	public static BeanPredicate statementIdEqual(Long statementId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "STATEMENT_ID",statementId,0);
	}

	public static BeanPredicate statementIdGreaterThanOrEqual(Long statementId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "STATEMENT_ID",statementId,4);
	}

	public static BeanPredicate statementIdGreaterThan(Long statementId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "STATEMENT_ID", statementId,5);
	}

	public static BeanPredicate statementIdIn(List<Long> statementId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "STATEMENT_ID", statementId,8);
	}

	public static BeanPredicate statementIdLessThanOrEqual(Long statementId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "STATEMENT_ID",statementId,6);
	}

	public static BeanPredicate statementIdLessThan(Long statementId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "STATEMENT_ID", statementId,7);
	}

	public static BeanPredicate statementIdNotEqual(Long statementId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "STATEMENT_ID",statementId,1);
	}

	public static BeanPredicate statementIdNotIn(List<Long> statementId) 
	{
		return new BeanPredicate("Iterat_Task_Template", "STATEMENT_ID", statementId,9);
	}

	/**
	 * Boolean columns get only equal, not-equal, in and not-in factories, matching the four codes
	 * evaluate supports for them.
	 */
	public static BeanPredicate iterateSeriallyEqual(Boolean iterateSerially) 
	{
		return new BeanPredicate("Iterat_Task_Template", "ITERATE_SERIALLY",iterateSerially,0);
	}

	
	public static BeanPredicate iterateSeriallyIn(List<Boolean> iterateSerially) 
	{
		return new BeanPredicate("Iterat_Task_Template", "ITERATE_SERIALLY", iterateSerially,8);
	}

	public static BeanPredicate iterateSeriallyNotEqual(Boolean iterateSerially) 
	{
		return new BeanPredicate("Iterat_Task_Template", "ITERATE_SERIALLY",iterateSerially,1);
	}

	public static BeanPredicate iterateSeriallyNotIn(List<Boolean> iterateSerially) 
	{
		return new BeanPredicate("Iterat_Task_Template", "ITERATE_SERIALLY", iterateSerially,9);
	}

	public static BeanPredicate iterateMatchingRowEqual(Boolean iterateMatchingRow) 
	{
		return new BeanPredicate("Iterat_Task_Template", "ITERATE_MATCHING_ROW",iterateMatchingRow,0);
	}

	
	public static BeanPredicate iterateMatchingRowIn(List<Boolean> iterateMatchingRow) 
	{
		return new BeanPredicate("Iterat_Task_Template", "ITERATE_MATCHING_ROW", iterateMatchingRow,8);
	}

	public static BeanPredicate iterateMatchingRowNotEqual(Boolean iterateMatchingRow) 
	{
		return new BeanPredicate("Iterat_Task_Template", "ITERATE_MATCHING_ROW",iterateMatchingRow,1);
	}

	public static BeanPredicate iterateMatchingRowNotIn(List<Boolean> iterateMatchingRow) 
	{
		return new BeanPredicate("Iterat_Task_Template", "ITERATE_MATCHING_ROW", iterateMatchingRow,9);
	}


	/**
	 * TYPE predicates carry an Integer operand, which evaluate casts to Integer for the range
	 * codes 4 to 7.
	 */
	public static BeanPredicate typeEqual(Integer type) 
	{
		return new BeanPredicate("Iterat_Task_Template", "TYPE",type,0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type) 
	{
		return new BeanPredicate("Iterat_Task_Template", "TYPE",type,4);
	}

	public static BeanPredicate typeGreaterThan(Integer type) 
	{
		return new BeanPredicate("Iterat_Task_Template", "TYPE", type,5);
	}

	public static BeanPredicate typeIn(List<Integer> type) 
	{
		return new BeanPredicate("Iterat_Task_Template", "TYPE", type,8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type) 
	{
		return new BeanPredicate("Iterat_Task_Template", "TYPE",type,6);
	}

	public static BeanPredicate typeLessThan(Integer type) 
	{
		return new BeanPredicate("Iterat_Task_Template", "TYPE", type,7);
	}

	public static BeanPredicate typeNotEqual(Integer type) 
	{
		return new BeanPredicate("Iterat_Task_Template", "TYPE",type,1);
	}

	public static BeanPredicate typeNotIn(List<Integer> type) 
	{
		return new BeanPredicate("Iterat_Task_Template", "TYPE", type,9);
	}


	/**
	 * Joins Task_Templates as the base table on TASK_TEMPLATE_ID to this table's
	 * ITERATOR_TASK_TEMPLATE_ID. joinType is passed through unchanged.
	 */
	public static Join getIteratorTaskTemplateIdJoin(int joinType) 
	{
		String[] baseColumns ={"TASK_TEMPLATE_ID"};
		String[] refColumns = {"ITERATOR_TASK_TEMPLATE_ID"};
		return new Join("Task_Templates", "Iterat_Task_Template", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pair with the roles swapped, so this table is the base and Task_Templates is the
	 * referenced side.
	 */
	public static Join getReversedIteratorTaskTemplateIdJoin(int joinType) 
	{
		String[] refColumns ={"TASK_TEMPLATE_ID"};
		String[] baseColumns = {"ITERATOR_TASK_TEMPLATE_ID"};
		return new Join("Iterat_Task_Template", "Task_Templates", baseColumns, refColumns, joinType);
	}

	
	/**
	 * A null or empty alias falls back to the bare table name. Otherwise the table is registered
	 * under the alias, which lets the same table appear twice in one query.
	 */
	public static Join getIteratorTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String[] baseColumns ={"TASK_TEMPLATE_ID"};
		String[] refColumns = {"ITERATOR_TASK_TEMPLATE_ID"};
		Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Task_Templates") : new Table("Task_Templates",baseTableAlias);
		Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("Iterat_Task_Template") : new Table("Iterat_Task_Template",refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * The alias rule is the same as above, but baseTableAlias applies to this table and
	 * refTableAlias to Task_Templates, following the swapped roles.
	 */
	public static Join getReversedIteratorTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)  
	{
		String[] refColumns ={"TASK_TEMPLATE_ID"};
		String[] baseColumns = {"ITERATOR_TASK_TEMPLATE_ID"};
		Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("Task_Templates") : new Table("Task_Templates",refTableAlias);
		Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Iterat_Task_Template") : new Table("Iterat_Task_Template",baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Joins Statements to this table on STATEMENT_ID, a column both tables share.
	 */
	public static Join getStatementIdJoin(int joinType) 
	{
		String[] baseColumns ={"STATEMENT_ID"};
		String[] refColumns = {"STATEMENT_ID"};
		return new Join("Statements", "Iterat_Task_Template", baseColumns, refColumns, joinType);
	}

	public static Join getReversedStatementIdJoin(int joinType) 
	{
		String[] refColumns ={"STATEMENT_ID"};
		String[] baseColumns = {"STATEMENT_ID"};
		return new Join("Iterat_Task_Template", "Statements", baseColumns, refColumns, joinType);
	}

	
	public static Join getStatementIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String[] baseColumns ={"STATEMENT_ID"};
		String[] refColumns = {"STATEMENT_ID"};
		Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Statements") : new Table("Statements",baseTableAlias);
		Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("Iterat_Task_Template") : new Table("Iterat_Task_Template",refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed form with aliases: this table is the base and Statements is the referenced side,
	 * and each alias falls back to the bare name when null or empty.
	 */
	public static Join getReversedStatementIdJoin(int joinType,String baseTableAlias,String refTableAlias)  
	{
		String[] refColumns ={"STATEMENT_ID"};
		String[] baseColumns = {"STATEMENT_ID"};
		Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("Statements") : new Table("Statements",refTableAlias);
		Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Iterat_Task_Template") : new Table("Iterat_Task_Template",baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Joins Relvars to this table on RELVAR_ID, a column both tables share.
	 */
	public static Join getRelvarIdJoin(int joinType) 
	{
		String[] baseColumns ={"RELVAR_ID"};
		String[] refColumns = {"RELVAR_ID"};
		return new Join("Relvars", "Iterat_Task_Template", baseColumns, refColumns, joinType);
	}

	public static Join getReversedRelvarIdJoin(int joinType) 
	{
		String[] refColumns ={"RELVAR_ID"};
		String[] baseColumns = {"RELVAR_ID"};
		return new Join("Iterat_Task_Template", "Relvars", baseColumns, refColumns, joinType);
	}

	
	public static Join getRelvarIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String[] baseColumns ={"RELVAR_ID"};
		String[] refColumns = {"RELVAR_ID"};
		Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Relvars") : new Table("Relvars",baseTableAlias);
		Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("Iterat_Task_Template") : new Table("Iterat_Task_Template",refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed form with aliases: this table is the base and Relvars is the referenced side, and
	 * the alias rules are the same as the other join builders.
	 */
	public static Join getReversedRelvarIdJoin(int joinType,String baseTableAlias,String refTableAlias)  
	{
		String[] refColumns ={"RELVAR_ID"};
		String[] baseColumns = {"RELVAR_ID"};
		Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("Relvars") : new Table("Relvars",refTableAlias);
		Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Iterat_Task_Template") : new Table("Iterat_Task_Template",baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
