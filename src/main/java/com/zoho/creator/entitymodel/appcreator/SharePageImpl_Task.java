/*
 * Holds one row of the SharePageImpl_Task table as a bean whose key is TASK_TEMPLATE_ID and which
 * also carries PAGE_ID, and moves those two values in from Row or EntityRow objects and out again
 * as a Row, Criteria, key object or serialized bytes. After loading, updateRelations uses the
 * owning EntityDataSet to find the matching ShareComponents_Task and Application_Page entities,
 * store them as beans and record the links in the data set's relation index. Static helpers build
 * BeanPredicate filters, whose operator codes match the cases in evaluate, and Join objects
 * between this table and the two tables it references. Equality, hashing and the nested key class
 * all depend only on TASK_TEMPLATE_ID.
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

public class SharePageImpl_Task implements Entity, Externalizable
{
	static final long serialVersionUID = -996452470L;
	/**
	 * Cached hash, with -1 meaning not yet computed; every constructor sets it back to -1 so a new
	 * or copied object computes its own hash.
	 */
	private  int hashCode=-1;
	 
	private EntityDataSet parentDataSet;
	public SharePageImpl_Task()
	{
		hashCode=-1;
	}

	public SharePageImpl_Task( EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies only the two id values; the referenced beans are not copied, so the copy has none
	 * until updateRelations runs against the new parent data set.
	 */
	public SharePageImpl_Task(EntityDataSet parentDataSet,SharePageImpl_Task sharePageImpl_TaskObj)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.taskTemplateId = sharePageImpl_TaskObj.getTaskTemplateId();
		this.pageId = sharePageImpl_TaskObj.getPageId();
	}

	/**
	 * Key used to look this entity up in an EntityDataSet; it holds a primitive long, so equality
	 * and hash never deal with null, and the hash is computed once because the field is final.
	 */
	public static class SharePageImplTaskEntityKey implements EntityKey
	{
		private final long taskTemplateId;
		private final int hashCode;

		public SharePageImplTaskEntityKey( long taskTemplateId )
		{
			this.taskTemplateId=taskTemplateId;
			hashCode=Long.hashCode( taskTemplateId );
		}
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			if(object==null || (getClass() != object.getClass()))
			{
				return false;
			}
			SharePageImplTaskEntityKey passedEntityKey = (SharePageImplTaskEntityKey)object;
			if(this.taskTemplateId!=passedEntityKey.taskTemplateId){return false;}
			return true;
		}
		public int hashCode()
		{
			return this.hashCode;
		}
		public String toString()
		{
			StringBuilder returnString=new StringBuilder();
			returnString.append("[").append(taskTemplateId).append("]");
			return returnString.toString();
		}
	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new SharePageImpl_Task(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "SharePageImpl_Task";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

	/**
	 * The Long field is unboxed into the key's long constructor, so calling this while
	 * taskTemplateId is null throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new SharePageImplTaskEntityKey(this.taskTemplateId);
	}





	/**
	 * Only the key column is set, so the Row is enough to identify the record but carries no
	 * PAGE_ID.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("SharePageImpl_Task");
		row.set("TASK_TEMPLATE_ID",this.taskTemplateId);
		return row;
	}


	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column TASK_TEMPLATE_IDColumn= new Column("SharePageImpl_Task","TASK_TEMPLATE_ID");
		pkCriteria=new Criteria(TASK_TEMPLATE_IDColumn,taskTemplateId,0);
		return pkCriteria;
	}

	/**
	 * Key column names that isPrimaryKey checks against; this class and the nested key use only
	 * TASK_TEMPLATE_ID.
	 */
	private static String[] pkColumns = {"TASK_TEMPLATE_ID"};
	private Long taskTemplateId;//PrimaryKey
	private Long pageId;
	private ShareComponents_Task taskTemplateIdBean;
	private Application_Page pageIdBean;




	/**
	 * Returns the shared static array itself, so a caller that writes into it changes what
	 * isPrimaryKey accepts for every instance.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column; ("TASK_TEMPLATE_ID") gives true,
	 * ("TASK_TEMPLATE_ID","PAGE_ID") gives false on PAGE_ID, and an empty argument list gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		for(int i=0;i<columns.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columns[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Column names must match exactly, case included; any other name, including a wrong case,
	 * returns null just as an unset column does.
	 */
	public Object get(String columnName)
	{
		if("TASK_TEMPLATE_ID".equals(columnName)){return getTaskTemplateId();}
		if("PAGE_ID".equals(columnName)){return getPageId();}

		return null;
	}







	public void setTaskTemplateId(Long taskTemplateId)
	{
		this.taskTemplateId = taskTemplateId;
	}

	public Long getTaskTemplateId()
	{
		return this.taskTemplateId;
	}
	public void setPageId(Long pageId)
	{
		this.pageId = pageId;
	}

	public Long getPageId()
	{
		return this.pageId;
	}


	public void setTaskTemplateIdBean(ShareComponents_Task taskTemplateIdBean)
	{
		this.taskTemplateIdBean = taskTemplateIdBean;
	}

	public ShareComponents_Task getTaskTemplateIdBean()
	{
		return this.taskTemplateIdBean;
	}
	public void setPageIdBean(Application_Page pageIdBean)
	{
		this.pageIdBean = pageIdBean;
	}

	public Application_Page getPageIdBean()
	{
		return this.pageIdBean;
	}


	/**
	 * Wraps the single key predicate in an all-of predicate, so it matches exactly the entities
	 * whose TASK_TEMPLATE_ID equals the argument.
	 */
	public static Predicate getPKPredicate(  Long taskTemplateId )
	{
		return PredicateUtils.allPredicate(new Predicate[]{
			taskTemplateIdEqual(taskTemplateId)});
	}
	/**
	 * A null row is ignored; a row from another table is rejected before any field changes, and
	 * both columns are then overwritten, so a column missing from the Row replaces the field with
	 * whatever get returns for it.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null){return;}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){throw new IllegalArgumentException("Tablenames do not match");}
		// The casts expect Long values; a column holding another type throws ClassCastException,
		// and TASK_TEMPLATE_ID may already be set when PAGE_ID fails.
		setTaskTemplateId ( (Long) row.get("TASK_TEMPLATE_ID"));
		setPageId ( (Long) row.get("PAGE_ID"));
	}
	/**
	 * Reads by position, with index 0 as TASK_TEMPLATE_ID and index 1 as PAGE_ID; a partial row
	 * overwrites only the columns it holds and leaves the others unchanged.
	 */
	public void update(EntityRow row) throws SQLException{
if (row!=null){
if(!row.getTableName().equals(getTableNameInDataBase())){throw new IllegalArgumentException("Table names do not match");}
if(row.allColumnValuesPresent()){
	setTaskTemplateId ( (Long) row.get(0) );
	setPageId ( (Long) row.get(1) );
}
else{
	if(row.isColumnValuePresent(0)){
	setTaskTemplateId ( (Long) row.get(0) );
	}
	if(row.isColumnValuePresent(1)){
	setPageId ( (Long) row.get(1) );
	}
}
}
}
	/**
	 * Run after the ids are loaded and parentDataSet is set, since each non-null id reads from
	 * parentDataSet; a reference that is not found leaves the old bean and the relation index
	 * untouched, and a null id skips its lookup.
	 */
	public void updateRelations()
	{
		ShareComponents_Task sharepageimplTaskFkEntity = null;
		if(this.taskTemplateId != null)
		{
			// The referenced table can be searched by its key object only when TASK_TEMPLATE_ID is
			// its whole key; otherwise a predicate search over the data set is used.
			if(ShareComponents_Task.isPrimaryKey("TASK_TEMPLATE_ID"))
			{
				ShareComponents_Task.ShareComponentsTaskEntityKey key = new ShareComponents_Task.ShareComponentsTaskEntityKey(taskTemplateId);
				sharepageimplTaskFkEntity = (ShareComponents_Task)parentDataSet.getEntity("ShareComponents_Task",key);
			}
			else
			{
				BeanPredicate sharepageimplTaskFkPredicate = ShareComponents_Task.taskTemplateIdEqual(this.taskTemplateId);
				sharepageimplTaskFkEntity = (ShareComponents_Task)parentDataSet.getEntity(sharepageimplTaskFkPredicate);
			}
		}
		if(sharepageimplTaskFkEntity != null)
		{
		    this.setTaskTemplateIdBean(sharepageimplTaskFkEntity);
		    parentDataSet.updateRelationIndex(sharepageimplTaskFkEntity, this, "TASK_TEMPLATE_ID");
		}
		Application_Page sharepageimplTaskFk1Entity = null;
		if(this.pageId != null)
		{
			// Same choice as above for PAGE_ID: a direct key lookup when it is Application_Page's
			// key, or a predicate search when it is not.
			if(Application_Page.isPrimaryKey("PAGE_ID"))
			{
				Application_Page.ApplicationPageEntityKey key = new Application_Page.ApplicationPageEntityKey(pageId);
				sharepageimplTaskFk1Entity = (Application_Page)parentDataSet.getEntity("Application_Page",key);
			}
			else
			{
				BeanPredicate sharepageimplTaskFk1Predicate = Application_Page.pageIdEqual(this.pageId);
				sharepageimplTaskFk1Entity = (Application_Page)parentDataSet.getEntity(sharepageimplTaskFk1Predicate);
			}
		}
		if(sharepageimplTaskFk1Entity != null)
		{
		    this.setPageIdBean(sharepageimplTaskFk1Entity);
		    parentDataSet.updateRelationIndex(sharepageimplTaskFk1Entity, this, "PAGE_ID");
		}
	}
	/**
	 * Used to test this entity against a BeanPredicate-style condition; an unknown column name, or
	 * an operator code outside 0, 1 and 4 to 9, falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{

		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					 return BeanPredicateUtil.equal(this.getTaskTemplateId(), value);
				case 1:
					 return BeanPredicateUtil.notEqual(this.getTaskTemplateId(), value);
				case 4:
					 // Range operators cast value to Long and in/notIn cast it to Collection, so a
					 // value of the wrong type throws ClassCastException instead of returning
					 // false.
					 return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(), (Long) value);
				case 5:
					 return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(),(Long) value);
				case 6:
					 return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(), (Long) value);
				case 7:
					 return BeanPredicateUtil.lessThan(this.getTaskTemplateId(),(Long) value);
				case 8:
					 return BeanPredicateUtil.in(this.getTaskTemplateId(), (Collection) value);
				case 9:
					 return BeanPredicateUtil.notIn(this.getTaskTemplateId(), (Collection) value);
			}

		}
		else if("PAGE_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					 return BeanPredicateUtil.equal(this.getPageId(), value);
				case 1:
					 return BeanPredicateUtil.notEqual(this.getPageId(), value);
				case 4:
					 return BeanPredicateUtil.greaterThanOrEqual(this.getPageId(), (Long) value);
				case 5:
					 return BeanPredicateUtil.greaterThan(this.getPageId(),(Long) value);
				case 6:
					 return BeanPredicateUtil.lessThanOrEqual(this.getPageId(), (Long) value);
				case 7:
					 return BeanPredicateUtil.lessThan(this.getPageId(),(Long) value);
				case 8:
					 return BeanPredicateUtil.in(this.getPageId(), (Collection) value);
				case 9:
					 return BeanPredicateUtil.notIn(this.getPageId(), (Collection) value);
			}

		}
		return false;
	}
	/**
	 * Only TASK_TEMPLATE_ID is compared, so two objects with the same id but different PAGE_ID are
	 * equal, and two objects with null ids are equal to each other.
	 */
	public boolean equals(Object object)
	{
		if(object==null)
		{
				return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof SharePageImpl_Task))
		{
			return false;
		}
		SharePageImpl_Task passedSharePageImpl_Task =(SharePageImpl_Task) object;
		boolean isPassedTaskTemplateIdNull= passedSharePageImpl_Task.getTaskTemplateId()==null;
		boolean isThisTaskTemplateIdNull= this.taskTemplateId==null;

		if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)
		{
			if(!passedSharePageImpl_Task.getTaskTemplateId().equals(this.taskTemplateId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedTaskTemplateIdNull!=isThisTaskTemplateIdNull)
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Starts from -1 and adds the Long's hash; an id of 7 gives -1 + 7 = 6, which is then cached.
	 * A null id returns -1 without caching, and setTaskTemplateId does not clear a cached value.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1 && (this.taskTemplateId!=null))
		{
			this.hashCode+=taskTemplateId.hashCode();
		}
		return this.hashCode;
	}
	/**
	 * With id 7 and no page id the result is SharePageImpl_Task={TASK_TEMPLATE_ID=7,PAGE_ID=null},
	 * because StringBuilder writes a null Long as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
			sb.append("TASK_TEMPLATE_ID").append(equal).append(this.getTaskTemplateId()).append(comma);			sb.append("PAGE_ID").append(equal).append(this.getPageId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as a one-byte marker, 'p' for null or 's' followed by the long; id 7
	 * with no page id gives 's', 7L, 'p', which is 10 bytes. parentDataSet and the beans are not
	 * written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.taskTemplateId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(taskTemplateId);
		}
		if(this.pageId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(pageId);
		}
	}
	/**
	 * Reads the fields in the same order writeExternal wrote them; any marker other than 'p' is
	 * taken as a value, and a 'p' leaves the field as it was, which is null on a new object.
	 */
	public void readExternal(ObjectInput in)  throws IOException, ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			this.taskTemplateId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.pageId=in.readLong();
		}
	}
	/**
	 * These factories fix the operator code that evaluate switches on: 0 equal, 1 not equal, 4
	 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in.
	 */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
	{
		return new BeanPredicate("SharePageImpl_Task", "TASK_TEMPLATE_ID",(Long) taskTemplateId,0);
	}  
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("SharePageImpl_Task", "TASK_TEMPLATE_ID",(Long) taskTemplateId,4);
	}  
	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
	{
		return new BeanPredicate("SharePageImpl_Task", "TASK_TEMPLATE_ID",(Long) taskTemplateId,5);
	}  
	/**
	 * The list is passed on without a cast; evaluate later treats it as a Collection for
	 * membership tests.
	 */
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("SharePageImpl_Task", "TASK_TEMPLATE_ID",taskTemplateId,8);
	}  
	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("SharePageImpl_Task", "TASK_TEMPLATE_ID",(Long) taskTemplateId,6);
	}  
	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
	{
		return new BeanPredicate("SharePageImpl_Task", "TASK_TEMPLATE_ID",(Long) taskTemplateId,7);
	}  
	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
	{
		return new BeanPredicate("SharePageImpl_Task", "TASK_TEMPLATE_ID",(Long) taskTemplateId,1);
	}  
	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("SharePageImpl_Task", "TASK_TEMPLATE_ID",taskTemplateId,9);
	}  
	public static BeanPredicate pageIdEqual(Long pageId)
	{
		return new BeanPredicate("SharePageImpl_Task", "PAGE_ID",(Long) pageId,0);
	}  
	public static BeanPredicate pageIdGreaterThanOrEqual(Long pageId)
	{
		return new BeanPredicate("SharePageImpl_Task", "PAGE_ID",(Long) pageId,4);
	}  
	public static BeanPredicate pageIdGreaterThan(Long pageId)
	{
		return new BeanPredicate("SharePageImpl_Task", "PAGE_ID",(Long) pageId,5);
	}  
	public static BeanPredicate pageIdIn(List<Long> pageId)
	{
		return new BeanPredicate("SharePageImpl_Task", "PAGE_ID",pageId,8);
	}  
	public static BeanPredicate pageIdLessThanOrEqual(Long pageId)
	{
		return new BeanPredicate("SharePageImpl_Task", "PAGE_ID",(Long) pageId,6);
	}  
	public static BeanPredicate pageIdLessThan(Long pageId)
	{
		return new BeanPredicate("SharePageImpl_Task", "PAGE_ID",(Long) pageId,7);
	}  
	public static BeanPredicate pageIdNotEqual(Long pageId)
	{
		return new BeanPredicate("SharePageImpl_Task", "PAGE_ID",(Long) pageId,1);
	}  
	public static BeanPredicate pageIdNotIn(List<Long> pageId)
	{
		return new BeanPredicate("SharePageImpl_Task", "PAGE_ID",pageId,9);
	}
	/**
	 * ShareComponents_Task is the base table and this table the referenced one, joined on
	 * TASK_TEMPLATE_ID in both; jType is passed to Join unchanged.
	 */
	public static Join getTaskTemplateIdJoin(int jType)
	{
		String[] baseTableColumns = {"TASK_TEMPLATE_ID"};
		String[] refTableColumns = {"TASK_TEMPLATE_ID"};
		return new Join("ShareComponents_Task","SharePageImpl_Task",baseTableColumns,refTableColumns,jType);
	}
	/**
	 * Same column pair with the tables swapped, so this table is the base side.
	 */
	public static Join getReversedTaskTemplateIdJoin(int jType)
	{
		String[] refTableColumns = {"TASK_TEMPLATE_ID"};
		String[] baseTableColumns = {"TASK_TEMPLATE_ID"};
		return new Join("SharePageImpl_Task","ShareComponents_Task",baseTableColumns,refTableColumns,jType);
	}

	/**
	 * A null or empty alias gives an unaliased Table, so callers can alias either side alone.
	 */
	public static Join getTaskTemplateIdJoin(int jType, String baseTableAlias, String refTableAlias)
	{
		String[] baseTableColumns = {"TASK_TEMPLATE_ID"};
		String[] refTableColumns = {"TASK_TEMPLATE_ID"};
		Table table =(baseTableAlias==null || baseTableAlias.isEmpty()) ? new Table("ShareComponents_Task") : new Table("ShareComponents_Task", baseTableAlias);
			Table table1 =(refTableAlias==null || refTableAlias.isEmpty()) ? new Table("SharePageImpl_Task") : new Table("SharePageImpl_Task", refTableAlias);
		return new Join(table,table1,baseTableColumns,refTableColumns,jType);
	}

	/**
	 * Because this table is the base side here, baseTableAlias applies to SharePageImpl_Task and
	 * refTableAlias to ShareComponents_Task.
	 */
	public static Join getReversedTaskTemplateIdJoin(int jType, String baseTableAlias, String refTableAlias)
	{
		String[] refTableColumns = {"TASK_TEMPLATE_ID"};
		String[] baseTableColumns = {"TASK_TEMPLATE_ID"};
		Table table =(refTableAlias==null || refTableAlias.isEmpty()) ? new Table("ShareComponents_Task") : new Table("ShareComponents_Task", refTableAlias);
			Table table1 =(baseTableAlias==null || baseTableAlias.isEmpty()) ? new Table("SharePageImpl_Task") : new Table("SharePageImpl_Task", baseTableAlias);
		return new Join(table1,table,baseTableColumns,refTableColumns,jType);
	}

	/**
	 * Links Application_Page as the base table to this table on PAGE_ID, on the same pattern as
	 * the TASK_TEMPLATE_ID joins.
	 */
	public static Join getPageIdJoin(int jType)
	{
		String[] baseTableColumns = {"PAGE_ID"};
		String[] refTableColumns = {"PAGE_ID"};
		return new Join("Application_Page","SharePageImpl_Task",baseTableColumns,refTableColumns,jType);
	}
	public static Join getReversedPageIdJoin(int jType)
	{
		String[] refTableColumns = {"PAGE_ID"};
		String[] baseTableColumns = {"PAGE_ID"};
		return new Join("SharePageImpl_Task","Application_Page",baseTableColumns,refTableColumns,jType);
	}

	/**
	 * A null or empty alias leaves that side unaliased, as in the TASK_TEMPLATE_ID version.
	 */
	public static Join getPageIdJoin(int jType, String baseTableAlias, String refTableAlias)
	{
		String[] baseTableColumns = {"PAGE_ID"};
		String[] refTableColumns = {"PAGE_ID"};
		Table table =(baseTableAlias==null || baseTableAlias.isEmpty()) ? new Table("Application_Page") : new Table("Application_Page", baseTableAlias);
			Table table1 =(refTableAlias==null || refTableAlias.isEmpty()) ? new Table("SharePageImpl_Task") : new Table("SharePageImpl_Task", refTableAlias);
		return new Join(table,table1,baseTableColumns,refTableColumns,jType);
	}

	/**
	 * As with the reversed TASK_TEMPLATE_ID join, baseTableAlias names SharePageImpl_Task and
	 * refTableAlias names Application_Page.
	 */
	public static Join getReversedPageIdJoin(int jType, String baseTableAlias, String refTableAlias)
	{
		String[] refTableColumns = {"PAGE_ID"};
		String[] baseTableColumns = {"PAGE_ID"};
		Table table =(refTableAlias==null || refTableAlias.isEmpty()) ? new Table("Application_Page") : new Table("Application_Page", refTableAlias);
			Table table1 =(baseTableAlias==null || baseTableAlias.isEmpty()) ? new Table("SharePageImpl_Task") : new Table("SharePageImpl_Task", baseTableAlias);
		return new Join(table1,table,baseTableColumns,refTableColumns,jType);
	}

}
