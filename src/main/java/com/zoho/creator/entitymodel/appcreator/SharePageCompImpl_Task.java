/*
 * Holds one row of the SharePageCompImpl_Task table, keyed by TASK_TEMPLATE_ID, with a
 * COMPONENT_TYPE value and a PAGE_COMPONENT_ID, linking a ShareComponents_Task row to a
 * Page_Component row. Column values come in through update(Row), update(EntityRow), the copy
 * constructor or readExternal. updateRelations then resolves the two ids into bean references
 * through parentDataSet, so the data set must be set before that call. evaluate filters entities
 * in memory by column name and operator code, using the same codes that the static BeanPredicate
 * factories put into predicates. The static join builders link this table to ShareComponents_Task
 * and Page_Component in queries.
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
import com.zoho.creator.entitymodel.workengine.ShareComponents_Task;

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

public class SharePageCompImpl_Task implements Entity,Externalizable{

	/**
	 * Standard Java serialization still checks this value when reading, even for an Externalizable
	 * class, so changing it makes streams written earlier unreadable.
	 */
	static final long serialVersionUID = -811645381L;
	
	/**
	 * Cached hash; -1 means not yet computed, and hashCode() adds to this starting value rather
	 * than replacing it.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks related entities up here, so it must
	 * be non-null before that call.
	 */
	private EntityDataSet parentDataSet;
	

	/**
	 * Externalizable needs a public no-arg constructor: deserialization creates the instance here
	 * and then calls readExternal, leaving parentDataSet null until setParentDataSet is called.
	 */
	public SharePageCompImpl_Task()
	{
		this.hashCode = -1;
	}
	
	public SharePageCompImpl_Task(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Value-type key that wraps the task template id for lookups by key; the fields are final, so
	 * the hash can be computed once in the constructor.
	 */
	public static class SharePageCompImplTaskEntityKey implements EntityKey
	{
		
		private final int hashCode;
		private final long taskTemplateId;

		/**
		 * The parameter is a primitive long, so passing a null Long (as getPrimaryKey does when
		 * the id is unset) throws NullPointerException on unboxing.
		 */
		public SharePageCompImplTaskEntityKey(long taskTemplateId)
		{
			this.taskTemplateId = taskTemplateId;
			// Long.hashCode XORs the high and low 32 bits; for example, 10 gives 10.
			hashCode = Long.hashCode(this.taskTemplateId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// Uses an exact class comparison, so an instance of a subclass never equals a key of
			// this class.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			SharePageCompImplTaskEntityKey passedEntityKey = (SharePageCompImplTaskEntityKey) object;
			if(taskTemplateId != passedEntityKey.taskTemplateId)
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
			// Prints the id in brackets; for example, id 42 gives "[42]".
			return "[" + taskTemplateId + "]";
		}
	}
		
	/**
	 * Copies only the three column values. The related beans and the cached hash are not carried
	 * over, so updateRelations has to be run again on the copy against its new data set.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new SharePageCompImpl_Task(parentDataSet,this);
	}

	
	public SharePageCompImpl_Task(EntityDataSet parentDataSet,SharePageCompImpl_Task entity)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.taskTemplateId = entity.getTaskTemplateId();
		this.componentType = entity.getComponentType();
		this.pageComponentId = entity.getPageComponentId();
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "SharePageCompImpl_Task";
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
		// Unboxes taskTemplateId into the key, so the id must be set before this is called.
		return new SharePageCompImplTaskEntityKey(taskTemplateId);
	}

	@Override
	public Row getRowWithPK()
	{
		// Builds a row that holds only the key column, enough to identify this record without its
		// other values.
		Row row=new Row("SharePageCompImpl_Task");
		row.set("TASK_TEMPLATE_ID",taskTemplateId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column TASK_TEMPLATE_IDColumn = new Column("SharePageCompImpl_Task","TASK_TEMPLATE_ID");
		// Passes operator code 0, the same code that this class's equality predicates and evaluate
		// use for equality.
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn,taskTemplateId,0);
		return pkCriteria;
	}
	
	
	
	/**
	 * Only one key column; isPrimaryKey and getPKPredicate both depend on this list.
	 */
	private static String[] pkColumns = {"TASK_TEMPLATE_ID",};
	private Long taskTemplateId;
	private Integer componentType;
	private Long pageComponentId;
	private ShareComponents_Task taskTemplateIdBean;
	private Page_Component pageComponentIdBean;

	/**
	 * Returns the shared static array itself, so callers must not write into it, or isPrimaryKey
	 * changes for every instance.
	 */
	public static String [] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every name given is in pkColumns. For example, ("TASK_TEMPLATE_ID",
	 * "COMPONENT_TYPE") fails on the second name, and a call with no arguments skips the loop and
	 * returns true.
	 */
	public static boolean isPrimaryKey(String ... columns)
	{
		for (int i = 0; i < columns.length; i++)
		{
			if( !ArrayUtils.contains(pkColumns,columns[i]))
			{
				return false;
			}
		}	
		return true;
	}		 

	/**
	 * Matching is exact and case-sensitive. An unknown name returns null, the same as a column
	 * whose value is null, so callers cannot tell the two apart.
	 */
	@Override
	public Object get(String columnName)
	{
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			return getTaskTemplateId();
		}
		if("COMPONENT_TYPE".equals(columnName))
		{
			return getComponentType();
		}
		if("PAGE_COMPONENT_ID".equals(columnName))
		{
			return getPageComponentId();
		}
		return null;
	}

	public void setTaskTemplateId(Long  taskTemplateId)
	{
		this.taskTemplateId = taskTemplateId;
		
	}
	public  Long getTaskTemplateId()
	{
		return this.taskTemplateId;
	}
	public void setComponentType(Integer  componentType)
	{
		this.componentType = componentType;
		
	}
	public  Integer getComponentType()
	{
		return this.componentType;
	}
	public void setPageComponentId(Long  pageComponentId)
	{
		this.pageComponentId = pageComponentId;
		
	}
	public  Long getPageComponentId()
	{
		return this.pageComponentId;
	}
	public void setTaskTemplateIdBean(ShareComponents_Task  taskTemplateIdBean)
	{
		this.taskTemplateIdBean=taskTemplateIdBean;
	}
	public  ShareComponents_Task getTaskTemplateIdBean()
	{
		return this.taskTemplateIdBean;
	}
	public void setPageComponentIdBean(Page_Component  pageComponentIdBean)
	{
		this.pageComponentIdBean=pageComponentIdBean;
	}
	public  Page_Component getPageComponentIdBean()
	{
		return this.pageComponentIdBean;
	}

	
	/**
	 * Wraps the single key predicate in an all-of predicate; adding a key column means adding its
	 * predicate to this array.
	 */
	public static Predicate getPKPredicate(Long taskTemplateId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId),});
	}

	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored without any error.
		if (row == null)
		{
			return;
		}
		
		// Compares against the row's original table name, so a row from another table is rejected
		// before any field changes.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// All three fields are overwritten, with null where the row has no value. A value of
		// another type throws ClassCastException, leaving any fields already set changed.
		setTaskTemplateId((Long) row.get("TASK_TEMPLATE_ID"));
		setComponentType((Integer) row.get("COMPONENT_TYPE"));
		setPageComponentId((Long) row.get("PAGE_COMPONENT_ID"));
		
	}

	/**
	 * Indexes 0, 1 and 2 must follow the column order TASK_TEMPLATE_ID, COMPONENT_TYPE,
	 * PAGE_COMPONENT_ID.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if (!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				setTaskTemplateId((Long)row.get(0));
				setComponentType((Integer)row.get(1));
				setPageComponentId((Long)row.get(2));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setTaskTemplateId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setComponentType((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setPageComponentId((Long)row.get(2));
				}
			}
		}
	}


	
	
	/**
	 * Resolves each foreign id to its entity in parentDataSet. A bean and its reverse index entry
	 * are set only when the target is found; otherwise any bean set earlier is kept.
	 */
	@Override
	public void updateRelations()
	{
		ShareComponents_Task taskTemplateIdEntity = null;
		if(taskTemplateId != null)
		{
			// When TASK_TEMPLATE_ID is the target table's sole key, a direct key lookup is used;
			// otherwise the fallback searches with an equality predicate.
			if(ShareComponents_Task.isPrimaryKey("TASK_TEMPLATE_ID"))
			{
				EntityKey key = new ShareComponents_Task.ShareComponentsTaskEntityKey(taskTemplateId);
				taskTemplateIdEntity = (ShareComponents_Task) parentDataSet.getEntity("ShareComponents_Task", key);
			}
			else
			{
				BeanPredicate taskTemplateIdPredicate = ShareComponents_Task.taskTemplateIdEqual(taskTemplateId);
				// The predicate search returns a single entity even if several rows could match.
				taskTemplateIdEntity = (ShareComponents_Task) parentDataSet.getEntity(taskTemplateIdPredicate);
			}
			
		}
		if(taskTemplateIdEntity != null) 
		{
			setTaskTemplateIdBean(taskTemplateIdEntity);
			// Records in the data set that taskTemplateIdEntity is referenced by this entity
			// through TASK_TEMPLATE_ID.
			parentDataSet.updateRelationIndex(taskTemplateIdEntity, this, "TASK_TEMPLATE_ID");
		}
		Page_Component pageComponentIdEntity = null;
		if(pageComponentId != null)
		{
			// Same choice as above: a key lookup when PAGE_COMPONENT_ID is Page_Component's key, a
			// predicate search otherwise.
			if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID"))
			{
				EntityKey key = new Page_Component.PageComponentEntityKey(pageComponentId);
				pageComponentIdEntity = (Page_Component) parentDataSet.getEntity("Page_Component", key);
			}
			else
			{
				BeanPredicate pageComponentIdPredicate = Page_Component.pageComponentIdEqual(pageComponentId);
				pageComponentIdEntity = (Page_Component) parentDataSet.getEntity(pageComponentIdPredicate);
			}
			
		}
		if(pageComponentIdEntity != null) 
		{
			setPageComponentIdBean(pageComponentIdEntity);
			parentDataSet.updateRelationIndex(pageComponentIdEntity, this, "PAGE_COMPONENT_ID");
		}

	}

	
	/**
	 * Compares one column with object using the operator codes 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. Other codes and unknown
	 * columns return false. The ordering cases cast object to the column's type and the in cases
	 * cast it to a Collection, so an object of the wrong type throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object object, int operator)
	{
		if ("TASK_TEMPLATE_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getTaskTemplateId(), object);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getTaskTemplateId(), object);	
				}
				case 4:
				{
					// For example, with an id of 5, evaluate("TASK_TEMPLATE_ID", 3L, 5) routes to
					// greaterThan(5, 3L).
					return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long)object);	
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long)object);	
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long)object);	
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long)object);	
				}
				case 8:
				{
					return BeanPredicateUtil.in(getTaskTemplateId(), (Collection<Long>)object);	
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getTaskTemplateId(), (Collection<Long>)object);	
				}

			}
		}
		else if ("COMPONENT_TYPE".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getComponentType(), object);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getComponentType(), object);	
				}
				case 4:
				{
					// COMPONENT_TYPE is an Integer, so the ordering operands here must be Integer,
					// not Long.
					return BeanPredicateUtil.greaterThanOrEqual(getComponentType(), (Integer)object);	
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getComponentType(), (Integer)object);	
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getComponentType(), (Integer)object);	
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getComponentType(), (Integer)object);	
				}
				case 8:
				{
					return BeanPredicateUtil.in(getComponentType(), (Collection<Integer>)object);	
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getComponentType(), (Collection<Integer>)object);	
				}

			}
		}
		else if ("PAGE_COMPONENT_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getPageComponentId(), object);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getPageComponentId(), object);	
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getPageComponentId(), (Long)object);	
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getPageComponentId(), (Long)object);	
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getPageComponentId(), (Long)object);	
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getPageComponentId(), (Long)object);	
				}
				case 8:
				{
					return BeanPredicateUtil.in(getPageComponentId(), (Collection<Long>)object);	
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getPageComponentId(), (Collection<Long>)object);	
				}

			}
		}
        
        // Reached for an unknown column or an operator code with no case.
        return false;
	}
	
	/**
	 * Identity rests on taskTemplateId alone, the same field hashCode uses; componentType and
	 * pageComponentId are ignored. Two entities whose ids are both null compare equal.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if (this == object) 
		{
            return true;
	    }
		if (!(object instanceof SharePageCompImpl_Task))
		{
            return false;
        }
		
		boolean isPassedTaskTemplateIdNull;
		boolean isThisTaskTemplateIdNull;
		
		SharePageCompImpl_Task passedSharePageCompImpl_Task = (SharePageCompImpl_Task) object;
			
		isPassedTaskTemplateIdNull = passedSharePageCompImpl_Task.getTaskTemplateId() == null; 
		isThisTaskTemplateIdNull = this.taskTemplateId == null;
		
		if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)
		{
			if(!passedSharePageCompImpl_Task.getTaskTemplateId().equals(this.taskTemplateId))
			{
				return false;
			}
		}
		else
		{
			// Reached when at least one id is null; the entities are equal only if both ids are
			// null.
			if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Adds the id's hash to the starting -1 and caches the result. For example, id 10 gives -1 +
	 * 10 = 9. The id must be set before the entity goes into a hash-based collection, because the
	 * cached value is not recomputed after setTaskTemplateId. With a null id the value stays -1,
	 * and the check runs again on each call.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(this.taskTemplateId != null)
			{
				hashCode += this.taskTemplateId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces, for example,
	 * SharePageCompImpl_Task={TASK_TEMPLATE_ID=1,COMPONENT_TYPE=null,PAGE_COMPONENT_ID=7};
	 * StringBuilder prints null values as "null".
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
                sb.append("TASK_TEMPLATE_ID");
                sb.append(equal);
                sb.append(getTaskTemplateId());
                sb.append(comma);
                sb.append("COMPONENT_TYPE");
                sb.append(equal);
                sb.append(getComponentType());
                sb.append(comma);
                sb.append("PAGE_COMPONENT_ID");
                sb.append(equal);
                sb.append(getPageComponentId());
                sb.append("}");
                return sb.toString();
	}
	
	
	/**
	 * Writes each field in a fixed order: a marker byte, 'p' for null, or 's' followed by the
	 * value. With all fields set this is 3 + 8 + 4 + 8 = 23 bytes; with all null it is 3 bytes.
	 * readExternal must read in the same order.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.taskTemplateId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.taskTemplateId);
		}
		if(this.componentType==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.componentType);
		}
		if(this.pageComponentId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.pageComponentId);
		}
	}
	
	/**
	 * Treats any marker other than 'p' as a value that follows. Null fields are left as they are
	 * rather than set to null, which matches a fresh instance. parentDataSet, the beans and the
	 * hash are not restored.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			this.taskTemplateId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.componentType=in.readInt();
		}
		if(in.readByte()!='p')
		{
			this.pageComponentId=in.readLong();
		}
	}
	

	

	/**
	 * The predicate factories put the same operator codes into the BeanPredicate that evaluate
	 * switches on, tagged with this table and the column name.
	 */
	public static BeanPredicate taskTemplateIdEqual(Long value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "TASK_TEMPLATE_ID", value, 0);
	}
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "TASK_TEMPLATE_ID", value, 4);
	}
	public static BeanPredicate taskTemplateIdGreaterThan(Long value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "TASK_TEMPLATE_ID", value, 5);
	}
	/**
	 * The in and not-in factories take a List, which satisfies the Collection cast in evaluate's
	 * codes 8 and 9.
	 */
	public static BeanPredicate taskTemplateIdIn(List<Long> value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "TASK_TEMPLATE_ID", value, 8);
	}
	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "TASK_TEMPLATE_ID", value, 6);
	}
	public static BeanPredicate taskTemplateIdLessThan(Long value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "TASK_TEMPLATE_ID", value, 7);
	}
	public static BeanPredicate taskTemplateIdNotEqual(Long value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "TASK_TEMPLATE_ID", value, 1);
	}
	public static BeanPredicate taskTemplateIdNotIn(List<Long> value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "TASK_TEMPLATE_ID", value, 9);
	}
	public static BeanPredicate componentTypeEqual(Integer value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "COMPONENT_TYPE", value, 0);
	}
	public static BeanPredicate componentTypeGreaterThanOrEqual(Integer value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "COMPONENT_TYPE", value, 4);
	}
	public static BeanPredicate componentTypeGreaterThan(Integer value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "COMPONENT_TYPE", value, 5);
	}
	public static BeanPredicate componentTypeIn(List<Integer> value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "COMPONENT_TYPE", value, 8);
	}
	public static BeanPredicate componentTypeLessThanOrEqual(Integer value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "COMPONENT_TYPE", value, 6);
	}
	public static BeanPredicate componentTypeLessThan(Integer value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "COMPONENT_TYPE", value, 7);
	}
	public static BeanPredicate componentTypeNotEqual(Integer value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "COMPONENT_TYPE", value, 1);
	}
	public static BeanPredicate componentTypeNotIn(List<Integer> value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "COMPONENT_TYPE", value, 9);
	}
	public static BeanPredicate pageComponentIdEqual(Long value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "PAGE_COMPONENT_ID", value, 0);
	}
	public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "PAGE_COMPONENT_ID", value, 4);
	}
	public static BeanPredicate pageComponentIdGreaterThan(Long value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "PAGE_COMPONENT_ID", value, 5);
	}
	public static BeanPredicate pageComponentIdIn(List<Long> value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "PAGE_COMPONENT_ID", value, 8);
	}
	public static BeanPredicate pageComponentIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "PAGE_COMPONENT_ID", value, 6);
	}
	public static BeanPredicate pageComponentIdLessThan(Long value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "PAGE_COMPONENT_ID", value, 7);
	}
	public static BeanPredicate pageComponentIdNotEqual(Long value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "PAGE_COMPONENT_ID", value, 1);
	}
	public static BeanPredicate pageComponentIdNotIn(List<Long> value)
	{
		return new BeanPredicate("SharePageCompImpl_Task", "PAGE_COMPONENT_ID", value, 9);
	}
	/**
	 * ShareComponents_Task is the base table and this table is the referencing one, joined on
	 * TASK_TEMPLATE_ID on both sides; the reversed form swaps the two tables.
	 */
	public static Join getTaskTemplateIdJoin(int joinType)
	{
		String[] baseTableColums = { "TASK_TEMPLATE_ID" };
		String[] refTableColumns = { "TASK_TEMPLATE_ID" };
		return new Join("ShareComponents_Task", "SharePageCompImpl_Task", baseTableColums, refTableColumns, joinType);
	}
	public static Join getReversedTaskTemplateIdJoin(int joinType)
	{
		String[] baseTableColums = { "TASK_TEMPLATE_ID" };
		String[] refTableColumns = { "TASK_TEMPLATE_ID" };
		return new Join("SharePageCompImpl_Task", "ShareComponents_Task", baseTableColums, refTableColumns, joinType);
	}
	/**
	 * A null or empty alias leaves that table without an alias; baseAlias applies to
	 * ShareComponents_Task and refAlias to this table.
	 */
	public static Join getTaskTemplateIdJoin(int joinType, String baseAlias, String refAlias)
	{
		String[] baseTableColums = { "TASK_TEMPLATE_ID" };
		String[] refTableColumns = { "TASK_TEMPLATE_ID" };
		Table baseTable = (baseAlias == null || baseAlias.isEmpty()) ? new Table("ShareComponents_Task") : new Table("ShareComponents_Task", baseAlias);
		Table refTable = (refAlias == null || refAlias.isEmpty()) ? new Table("SharePageCompImpl_Task") : new Table("SharePageCompImpl_Task", refAlias);
		return new Join(baseTable, refTable, baseTableColums, refTableColumns, joinType);
	}
	/**
	 * In the reversed form, baseAlias applies to this table and refAlias to ShareComponents_Task,
	 * the opposite of the non-reversed overload.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType, String baseAlias, String refAlias)
	{
		String[] baseTableColums = { "TASK_TEMPLATE_ID" };
		String[] refTableColumns = { "TASK_TEMPLATE_ID" };
		Table refTable = (refAlias == null || refAlias.isEmpty()) ? new Table("ShareComponents_Task") : new Table("ShareComponents_Task", refAlias);
		Table baseTable = (baseAlias == null || baseAlias.isEmpty()) ? new Table("SharePageCompImpl_Task") : new Table("SharePageCompImpl_Task", baseAlias);
		return new Join(baseTable, refTable, baseTableColums, refTableColumns, joinType);
	}
	/**
	 * Same pattern as the task template joins, with Page_Component as the base table and
	 * PAGE_COMPONENT_ID as the join column.
	 */
	public static Join getPageComponentIdJoin(int joinType)
	{
		String[] baseTableColums = { "PAGE_COMPONENT_ID" };
		String[] refTableColumns = { "PAGE_COMPONENT_ID" };
		return new Join("Page_Component", "SharePageCompImpl_Task", baseTableColums, refTableColumns, joinType);
	}
	public static Join getReversedPageComponentIdJoin(int joinType)
	{
		String[] baseTableColums = { "PAGE_COMPONENT_ID" };
		String[] refTableColumns = { "PAGE_COMPONENT_ID" };
		return new Join("SharePageCompImpl_Task", "Page_Component", baseTableColums, refTableColumns, joinType);
	}
	public static Join getPageComponentIdJoin(int joinType, String baseAlias, String refAlias)
	{
		String[] baseTableColums = { "PAGE_COMPONENT_ID" };
		String[] refTableColumns = { "PAGE_COMPONENT_ID" };
		Table baseTable = (baseAlias == null || baseAlias.isEmpty()) ? new Table("Page_Component") : new Table("Page_Component", baseAlias);
		Table refTable = (refAlias == null || refAlias.isEmpty()) ? new Table("SharePageCompImpl_Task") : new Table("SharePageCompImpl_Task", refAlias);
		return new Join(baseTable, refTable, baseTableColums, refTableColumns, joinType);
	}
	/**
	 * Here baseAlias names this table and refAlias names Page_Component.
	 */
	public static Join getReversedPageComponentIdJoin(int joinType, String baseAlias, String refAlias)
	{
		String[] baseTableColums = { "PAGE_COMPONENT_ID" };
		String[] refTableColumns = { "PAGE_COMPONENT_ID" };
		Table refTable = (refAlias == null || refAlias.isEmpty()) ? new Table("Page_Component") : new Table("Page_Component", refAlias);
		Table baseTable = (baseAlias == null || baseAlias.isEmpty()) ? new Table("SharePageCompImpl_Task") : new Table("SharePageCompImpl_Task", baseAlias);
		return new Join(baseTable, refTable, baseTableColums, refTableColumns, joinType);
	}



}
