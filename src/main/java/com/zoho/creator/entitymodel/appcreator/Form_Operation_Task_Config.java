/*
 * Holds one row of a link table that ties an operation config, a form and a task config together,
 * with the three Long ids forming the composite primary key. Values come in through update(Row) or
 * update(EntityRow). updateRelations then looks each id up in the parent EntityDataSet, attaches
 * the referenced bean and registers a relation index, so the parent data set must be set before
 * that call. The class also builds persistence Criteria, key-only Rows, Joins and BeanPredicates
 * for the same three columns, and evaluate answers those predicates in memory using the same
 * integer operator codes. Externalizable serialization writes a marker byte per id, followed by
 * the long value when the id is present.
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

/**
 * Entity for the Form_Operation_Task_Config table; equality, hashing and serialization all rest on
 * the three id fields only, never on the resolved beans or the parent data set.
 */
public class Form_Operation_Task_Config implements Entity, Externalizable
{
	static final long serialVersionUID = 1507389853L;
	
	/**
	 * Immutable composite key of three primitive longs, always in the order operation config,
	 * form, task config; the hash is computed once in the constructor.
	 */
	public static class FormOperationTaskConfigEntityKey implements EntityKey
	{
		private final int hashcode;
		private final long zcOperationConfigId;
		private final long formId;
		private final long zcTaskConfigId;
		
		/**
		 * Requires exactly three elements, each a Long, in the pkColumns order; a null element
		 * fails on longValue and a non-Long element fails the cast.
		 */
		protected FormOperationTaskConfigEntityKey(Object... pkColArray)
		{
			if (pkColArray.length !=3)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.zcOperationConfigId = ((Long)pkColArray[0]).longValue();
			this.formId = ((Long)pkColArray[1]).longValue();
			this.zcTaskConfigId = ((Long)pkColArray[2]).longValue();
			// The hash starts at -1 and adds each part, so (1,2,3) gives -1+1+2+3 = 5; overflow
			// wraps silently, and permuted ids such as (3,2,1) share the hash but equals still
			// tells them apart.
			int hashValue = -1;
			hashValue += Long.hashCode(zcOperationConfigId);
			hashValue += Long.hashCode(formId);
			hashValue += Long.hashCode(zcTaskConfigId);
			this.hashcode = hashValue;
		}
		
		/**
		 * Uses the same hash formula as the varargs constructor, so keys built either way compare
		 * and hash alike.
		 */
		public FormOperationTaskConfigEntityKey(long zcOperationConfigId,long formId,long zcTaskConfigId)
		{
			this.zcOperationConfigId = zcOperationConfigId;
			this.formId = formId;
			this.zcTaskConfigId = zcTaskConfigId;
			int hashValue = -1;
			hashValue += Long.hashCode(zcOperationConfigId);
			hashValue += Long.hashCode(formId);
			hashValue += Long.hashCode(zcTaskConfigId);
			this.hashcode = hashValue;
		}
		
		/**
		 * Two keys are equal only when all three longs match position by position.
		 */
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
			if( !(object instanceof FormOperationTaskConfigEntityKey ) )
			{
					return false;
			}
			FormOperationTaskConfigEntityKey passedEntityKey=(FormOperationTaskConfigEntityKey)object;
			if(zcOperationConfigId != passedEntityKey.zcOperationConfigId )
			{
					return false;
			}
			if(formId != passedEntityKey.formId )
			{
					return false;
			}
			if(zcTaskConfigId != passedEntityKey.zcTaskConfigId )
			{
					return false;
			}
			return true;
		}
		
		@Override
		public int hashCode()
		{
				return hashcode;
		}
		
		/**
		 * Renders the key as "[op,form,task]", for example "[1,2,3]".
		 */
		@Override
		public String toString()
		{
				StringBuilder sb=new StringBuilder();
				String leftBrace="[";
				String rightBrace="]";
				String comma=",";
				sb.append(leftBrace);
				sb.append(zcOperationConfigId);
				sb.append(comma);
				sb.append(formId);
				sb.append(comma);
				sb.append(zcTaskConfigId);
				sb.append(rightBrace);
				return sb.toString();
		}
	}
	
	/**
	 * Caches the entity hash; -1 means not yet computed, and each constructor resets it to that
	 * value.
	 */
	private int hashCode=-1;
	/**
	 * Data set that updateRelations searches for the referenced entities; it stays null when the
	 * no-arg constructor is used until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-arg constructor, which Externalizable deserialization needs before readExternal
	 * fills the ids.
	 */
	public Form_Operation_Task_Config(){
		this.hashCode = -1;		
	}
	
	public Form_Operation_Task_Config(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * Copies only the three ids into a new entity bound to the given data set; resolved beans are
	 * not carried over and the hash cache starts fresh.
	 */
	public Form_Operation_Task_Config(EntityDataSet parentDataSet,Form_Operation_Task_Config e)
	{
		Form_Operation_Task_Config form_Operation_Task_Config=e;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.zcOperationConfigId = form_Operation_Task_Config.getZcOperationConfigId();
		this.formId = form_Operation_Task_Config.getFormId();
		this.zcTaskConfigId = form_Operation_Task_Config.getZcTaskConfigId();
	}
	
	/**
	 * The returned copy has no resolved beans until updateRelations is called on it against its
	 * new parent data set.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_Operation_Task_Config(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Form_Operation_Task_Config";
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
	 * Boxes the three ids into an array for the varargs key constructor, so all three ids must be
	 * set, or key construction fails on a null.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues={this.zcOperationConfigId,this.formId,this.zcTaskConfigId};
		EntityKey entityKey = new Form_Operation_Task_Config.FormOperationTaskConfigEntityKey(pkValues);
		return entityKey;
	}

	/**
	 * Builds a Row that carries only the key columns, which identifies this record without its
	 * other state.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Form_Operation_Task_Config");
		row.set("ZC_OPERATION_CONFIG_ID", this.zcOperationConfigId);
		row.set("FORM_ID", this.formId);
		row.set("ZC_TASK_CONFIG_ID", this.zcTaskConfigId);
		return row;
	}
	
	/**
	 * ANDs one criterion per key column, each built with code 0, the same code the equal
	 * predicates below use, so the result matches only the row with all three ids.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		
	
		Predicate[] pkPredicates = new Predicate[3];
		Column ZC_OPERATION_CONFIG_IDColumn=new Column("Form_Operation_Task_Config","ZC_OPERATION_CONFIG_ID");
		pkCriteria=new Criteria(ZC_OPERATION_CONFIG_IDColumn,this.zcOperationConfigId,0);
		
		Column FORM_IDColumn=new Column("Form_Operation_Task_Config","FORM_ID");
		pkCriteria=pkCriteria.and(new Criteria(FORM_IDColumn,this.formId,0));
		
		Column ZC_TASK_CONFIG_IDColumn=new Column("Form_Operation_Task_Config","ZC_TASK_CONFIG_ID");
		pkCriteria=pkCriteria.and(new Criteria(ZC_TASK_CONFIG_IDColumn,this.zcTaskConfigId,0));
		
		return pkCriteria;
	}
	
	
	
	/**
	 * Key column order, shared with getPrimaryKey, getRowWithPK and the positions 0 to 2 read by
	 * update(EntityRow).
	 */
	private static String[] pkColumns={"ZC_OPERATION_CONFIG_ID","FORM_ID","ZC_TASK_CONFIG_ID"};
		
	/**
	 * Returns the shared static array rather than a copy, so callers must not modify it or
	 * isPrimaryKey changes for everyone.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}	
		
	/**
	 * Returns true only if every given name is a key column: ("FORM_ID") is true and
	 * ("FORM_ID","X") is false; an empty argument list returns true and a subset is enough.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;		
	}
	
	/**
	 * Looks up a value by column name; it returns null both for an unknown name and for an id that
	 * is not yet set.
	 */
	public Object get(String columnName)
	{
		if("ZC_OPERATION_CONFIG_ID".equals(columnName))
		{
			return this.getZcOperationConfigId();
		}
		if("FORM_ID".equals(columnName))
		{
			return this.getFormId();
		}
		if("ZC_TASK_CONFIG_ID".equals(columnName))
		{
			return this.getZcTaskConfigId();
		}
		return null;
	}

	
	/**
	 * Boxed ids so that null can mean "not set", which equals, hashCode, writeExternal and
	 * updateRelations each handle.
	 */
	private Long zcOperationConfigId;
	private Long formId;
	private Long zcTaskConfigId;
	/**
	 * Referenced entities, filled only by updateRelations or the bean setters; they are never
	 * serialized or copied.
	 */
	private ZC_Operation_Config zcOperationConfigIdBean;
	private Form formIdBean;
	private ZC_Task_Config zcTaskConfigIdBean;
	
	public void setZcOperationConfigId ( Long zcOperationConfigId)
	{
		this.zcOperationConfigId=zcOperationConfigId;
	}
	public Long getZcOperationConfigId ()
	{
		return this.zcOperationConfigId;
	}
	
	public void setFormId ( Long formId)
	{
		this.formId=formId;
	}
	public Long getFormId ()
	{
		return this.formId;
	}
	
	public void setZcTaskConfigId ( Long zcTaskConfigId)
	{
		this.zcTaskConfigId=zcTaskConfigId;
	}
	public Long getZcTaskConfigId ()
	{
		return this.zcTaskConfigId;
	}
	
	public void setZcOperationConfigIdBean(ZC_Operation_Config zcOperationConfigIdBean)
	{
		this.zcOperationConfigIdBean=zcOperationConfigIdBean;
	}
	public ZC_Operation_Config getZcOperationConfigIdBean()
	{
		return this.zcOperationConfigIdBean;
	}	
	
	public void setFormIdBean(Form formIdBean)
	{
		this.formIdBean=formIdBean;
	}
	public Form getFormIdBean()
	{
		return this.formIdBean;
	}	
	
	public void setZcTaskConfigIdBean(ZC_Task_Config zcTaskConfigIdBean)
	{
		this.zcTaskConfigIdBean=zcTaskConfigIdBean;
	}
	public ZC_Task_Config getZcTaskConfigIdBean()
	{
		return this.zcTaskConfigIdBean;
	}	
		
	/**
	 * Combines the three equal predicates with allPredicate, so it accepts only an entity whose
	 * three ids all match.
	 */
	public static Predicate getPKPredicate (Long zcOperationConfigId,Long formId,Long zcTaskConfigId)
	{
		return PredicateUtils.allPredicate(new Predicate[] {zcOperationConfigIdEqual(zcOperationConfigId), formIdEqual(formId), zcTaskConfigIdEqual(zcTaskConfigId)});
	}
	
	/**
	 * A null row is ignored; a row from another table raises IllegalArgumentException; otherwise
	 * all three ids are overwritten from the named columns.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		 if(row == null)
        {
           return;
        }   
			
		if(! row.getOriginalTableName().equals(this.getTableNameInDataBase()) )
		{
		    throw (new IllegalArgumentException("Tablenames do not match"));
		}
	
		this.setZcOperationConfigId((Long)row.get("ZC_OPERATION_CONFIG_ID" ));
		this.setFormId((Long)row.get("FORM_ID" ));
		this.setZcTaskConfigId((Long)row.get("ZC_TASK_CONFIG_ID" ));
	   
	}
	
	/**
	 * Reads values by position 0 to 2 in pkColumns order; when some values are absent, only the
	 * present ones are assigned and the rest keep their current values.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row!=null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				this.setZcOperationConfigId((Long)row.get(0));
				this.setFormId((Long)row.get(1));
				this.setZcTaskConfigId((Long)row.get(2));
			}
			else
			{				
				if(row.isColumnValuePresent(0)){
					this.setZcOperationConfigId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					this.setFormId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					this.setZcTaskConfigId((Long)row.get(2));
				}
			}
		}
	}
		
	/**
	 * For each non-null id, resolves the referenced entity in the parent data set, stores it as
	 * the bean and records the relation under the column name; an id with no match leaves that
	 * bean unchanged.
	 */
	public void updateRelations()
	{
		ZC_Operation_Config formOperationTaskConfigFkEntity=null;
		if(zcOperationConfigId!=null)
		{
			// Looks up directly by entity key when the id column is the referenced table's primary
			// key, and otherwise scans the data set with an equality predicate.
			if(ZC_Operation_Config.isPrimaryKey("ZC_OPERATION_CONFIG_ID"))
			{
				ZC_Operation_Config.ZCOperationConfigEntityKey key=new ZC_Operation_Config.ZCOperationConfigEntityKey(zcOperationConfigId);
				formOperationTaskConfigFkEntity=(ZC_Operation_Config) this.parentDataSet.getEntity("ZC_Operation_Config",key);
			}
			else
			{
				BeanPredicate formOperationTaskConfigFkPredicate=ZC_Operation_Config.zcOperationConfigIdEqual(zcOperationConfigId);
				formOperationTaskConfigFkEntity=(ZC_Operation_Config) this.parentDataSet.getEntity(formOperationTaskConfigFkPredicate);
			}
		}	
		if(formOperationTaskConfigFkEntity!=null)
		{
			this.setZcOperationConfigIdBean(formOperationTaskConfigFkEntity);
			this.parentDataSet.updateRelationIndex(formOperationTaskConfigFkEntity,this,"ZC_OPERATION_CONFIG_ID");
		}
		// Same resolution for the form id, indexed under "FORM_ID".
		Form formOperationTaskConfigFk1Entity=null;
		if(formId!=null)
		{
			if(Form.isPrimaryKey("FORM_ID"))
			{
				Form.FormEntityKey key=new Form.FormEntityKey(formId);
				formOperationTaskConfigFk1Entity=(Form) this.parentDataSet.getEntity("Form",key);
			}
			else
			{
				BeanPredicate formOperationTaskConfigFk1Predicate=Form.formIdEqual(formId);
				formOperationTaskConfigFk1Entity=(Form) this.parentDataSet.getEntity(formOperationTaskConfigFk1Predicate);
			}
		}	
		if(formOperationTaskConfigFk1Entity!=null)
		{
			this.setFormIdBean(formOperationTaskConfigFk1Entity);
			this.parentDataSet.updateRelationIndex(formOperationTaskConfigFk1Entity,this,"FORM_ID");
		}
		// Same resolution for the task config id, indexed under "ZC_TASK_CONFIG_ID".
		ZC_Task_Config formOperationTaskConfigFk2Entity=null;
		if(zcTaskConfigId!=null)
		{
			if(ZC_Task_Config.isPrimaryKey("ZC_TASK_CONFIG_ID"))
			{
				ZC_Task_Config.ZCTaskConfigEntityKey key=new ZC_Task_Config.ZCTaskConfigEntityKey(zcTaskConfigId);
				formOperationTaskConfigFk2Entity=(ZC_Task_Config) this.parentDataSet.getEntity("ZC_Task_Config",key);
			}
			else
			{
				BeanPredicate formOperationTaskConfigFk2Predicate=ZC_Task_Config.zcTaskConfigIdEqual(zcTaskConfigId);
				formOperationTaskConfigFk2Entity=(ZC_Task_Config) this.parentDataSet.getEntity(formOperationTaskConfigFk2Predicate);
			}
		}	
		if(formOperationTaskConfigFk2Entity!=null)
		{
			this.setZcTaskConfigIdBean(formOperationTaskConfigFk2Entity);
			this.parentDataSet.updateRelationIndex(formOperationTaskConfigFk2Entity,this,"ZC_TASK_CONFIG_ID");
		}
	 }
	
	/**
	 * Codes follow the predicate factories: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6
	 * less or equal, 7 less, 8 in, 9 not in; an unknown column or any other code falls through to
	 * false.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("ZC_OPERATION_CONFIG_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getZcOperationConfigId(),value );
				case 1 :
					return BeanPredicateUtil.notEqual(this.getZcOperationConfigId(),value);
				case 6 :
					// Ordering operators cast the value to Long and in/notIn cast it to
					// Collection, so a value of the wrong type throws ClassCastException; with
					// formId 3, evaluate("FORM_ID", 5L, 6) calls lessThanOrEqual(3L, 5L).
					return BeanPredicateUtil.lessThanOrEqual(this.getZcOperationConfigId(), ((Long)value));
				case 7 :
					return BeanPredicateUtil.lessThan(this.getZcOperationConfigId(), ((Long)value));
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcOperationConfigId(), ((Long)value));
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getZcOperationConfigId(), ((Long)value));
				case 8 :
					return BeanPredicateUtil.in(this.getZcOperationConfigId(),((Collection)value));
				case 9 :
					return BeanPredicateUtil.notIn(this.getZcOperationConfigId(), ((Collection)value));
			}
		}
		else if("FORM_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getFormId(),value );
				case 1 :
					return BeanPredicateUtil.notEqual(this.getFormId(),value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getFormId(), ((Long)value));
				case 7 :
					return BeanPredicateUtil.lessThan(this.getFormId(), ((Long)value));
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(), ((Long)value));
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getFormId(), ((Long)value));
				case 8 :
					return BeanPredicateUtil.in(this.getFormId(),((Collection)value));
				case 9 :
					return BeanPredicateUtil.notIn(this.getFormId(), ((Collection)value));
			}
		}
		else if("ZC_TASK_CONFIG_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getZcTaskConfigId(),value );
				case 1 :
					return BeanPredicateUtil.notEqual(this.getZcTaskConfigId(),value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getZcTaskConfigId(), ((Long)value));
				case 7 :
					return BeanPredicateUtil.lessThan(this.getZcTaskConfigId(), ((Long)value));
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcTaskConfigId(), ((Long)value));
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getZcTaskConfigId(), ((Long)value));
				case 8 :
					return BeanPredicateUtil.in(this.getZcTaskConfigId(),((Collection)value));
				case 9 :
					return BeanPredicateUtil.notIn(this.getZcTaskConfigId(), ((Collection)value));
			}
		}
		return false;
	}
	
	/**
	 * Compares only the three ids, treating two nulls as equal and a null against a value as
	 * different; beans and the parent data set are ignored.
	 */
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
		if( !(object instanceof Form_Operation_Task_Config ))
		{
			return false;
		}
		Form_Operation_Task_Config passedForm_Operation_Task_Config=(Form_Operation_Task_Config) object;
		
		// If both ids are present they must be equal; if exactly one is null the entities differ;
		// if both are null this column passes.
		boolean isPassedZcOperationConfigIdNull=(passedForm_Operation_Task_Config.getZcOperationConfigId()==null);
		boolean isThisZcOperationConfigIdNull=(zcOperationConfigId==null);
		if(!isPassedZcOperationConfigIdNull && !isThisZcOperationConfigIdNull ){
			if( !(passedForm_Operation_Task_Config.getZcOperationConfigId().equals(zcOperationConfigId)))
			{
				return false;
			}
		}
		else if(isPassedZcOperationConfigIdNull != isThisZcOperationConfigIdNull)
		{
			return false;
		}		
		boolean isPassedFormIdNull=(passedForm_Operation_Task_Config.getFormId()==null);
		boolean isThisFormIdNull=(formId==null);
		if(!isPassedFormIdNull && !isThisFormIdNull ){
			if( !(passedForm_Operation_Task_Config.getFormId().equals(formId)))
			{
				return false;
			}
		}
		else if(isPassedFormIdNull != isThisFormIdNull)
		{
			return false;
		}		
		boolean isPassedZcTaskConfigIdNull=(passedForm_Operation_Task_Config.getZcTaskConfigId()==null);
		boolean isThisZcTaskConfigIdNull=(zcTaskConfigId==null);
		if(!isPassedZcTaskConfigIdNull && !isThisZcTaskConfigIdNull ){
			if( !(passedForm_Operation_Task_Config.getZcTaskConfigId().equals(zcTaskConfigId)))
			{
				return false;
			}
		}
		else if(isPassedZcTaskConfigIdNull != isThisZcTaskConfigIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Computes the hash on first use by adding each non-null id's hash to -1; ids (1,2,3) give 5,
	 * the same value the entity key produces, while all-null ids leave -1, which is just
	 * recomputed on each call.
	 */
	@Override
	public int hashCode()
	{
		if(this.hashCode==-1)
		{		
			if(zcOperationConfigId!=null)
			{
				this.hashCode+=zcOperationConfigId.hashCode();
			}
			if(formId!=null)
			{
				this.hashCode+=formId.hashCode();
			}
			if(zcTaskConfigId!=null)
			{
				this.hashCode+=zcTaskConfigId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Example output:
	 * "Form_Operation_Task_Config={ZC_OPERATION_CONFIG_ID=1,FORM_ID=2,ZC_TASK_CONFIG_ID=3}", with
	 * "null" printed for an unset id.
	 */
	@Override
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
	
		sb.append("ZC_OPERATION_CONFIG_ID");
		sb.append(equal);
		sb.append(getZcOperationConfigId());
		sb.append(comma);
		sb.append("FORM_ID");
		sb.append(equal);
		sb.append(getFormId());
		sb.append(comma);
		sb.append("ZC_TASK_CONFIG_ID");
		sb.append(equal);
		sb.append(getZcTaskConfigId());
		sb.append("}");
		return sb.toString();
	}
	

	/**
	 * For each id in key order, writes 'p' when it is null, or 's' followed by the 8-byte long, so
	 * a record takes 3 to 27 bytes; readExternal must read the ids in this same order.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.zcOperationConfigId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((Long)this.zcOperationConfigId);	
		}		
		if(this.formId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((Long)this.formId);	
		}		
		if(this.zcTaskConfigId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((Long)this.zcTaskConfigId);	
		}
	}
	
	/**
	 * Any marker byte other than 'p' is taken to mean a long follows; an id marked 'p' keeps its
	 * current value, which is null after the no-arg constructor, and the beans and parent data set
	 * are not restored.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if (in.readByte()!='p')
		{
			this.zcOperationConfigId=(Long)in.readLong();
		}
		if (in.readByte()!='p')
		{
			this.formId=(Long)in.readLong();
		}
		if (in.readByte()!='p')
		{
			this.zcTaskConfigId=(Long)in.readLong();
		}		
	}
		
	
	//Predicates on each column
	
	
	public static BeanPredicate zcOperationConfigIdEqual (Long zcOperationConfigId)
	{
		// Each factory wraps a column, a value and an operator code that evaluate understands: 0
		// equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not
		// in.
		return new BeanPredicate("Form_Operation_Task_Config","ZC_OPERATION_CONFIG_ID",zcOperationConfigId,0);
	}
	public static BeanPredicate zcOperationConfigIdGreaterThanOrEqual (Long zcOperationConfigId)
	{
		return new BeanPredicate("Form_Operation_Task_Config","ZC_OPERATION_CONFIG_ID",zcOperationConfigId,4);
	}
	public static BeanPredicate zcOperationConfigIdGreaterThan (Long zcOperationConfigId)
	{
		return new BeanPredicate("Form_Operation_Task_Config","ZC_OPERATION_CONFIG_ID",zcOperationConfigId,5);
	}
	public static BeanPredicate zcOperationConfigIdIn (List<Long> zcOperationConfigId)
	{
		// The in and not-in forms take a List, which evaluate reads as a Collection for membership
		// tests.
		return new BeanPredicate("Form_Operation_Task_Config","ZC_OPERATION_CONFIG_ID",zcOperationConfigId,8);
	}
	public static BeanPredicate zcOperationConfigIdLessThanOrEqual (Long zcOperationConfigId)
	{
		return new BeanPredicate("Form_Operation_Task_Config","ZC_OPERATION_CONFIG_ID",zcOperationConfigId,6);
	}
	public static BeanPredicate zcOperationConfigIdLessThan (Long zcOperationConfigId)
	{
		return new BeanPredicate("Form_Operation_Task_Config","ZC_OPERATION_CONFIG_ID",zcOperationConfigId,7);
	}
	public static BeanPredicate zcOperationConfigIdNotEqual (Long zcOperationConfigId)
	{
		return new BeanPredicate("Form_Operation_Task_Config","ZC_OPERATION_CONFIG_ID",zcOperationConfigId,1);
	}
	public static BeanPredicate zcOperationConfigIdNotIn (List<Long> zcOperationConfigId)
	{
		return new BeanPredicate("Form_Operation_Task_Config","ZC_OPERATION_CONFIG_ID",zcOperationConfigId,9);
	}
		
	public static BeanPredicate formIdEqual (Long formId)
	{
		// Form id predicates use the same operator codes as the operation config id group.
		return new BeanPredicate("Form_Operation_Task_Config","FORM_ID",formId,0);
	}
	public static BeanPredicate formIdGreaterThanOrEqual (Long formId)
	{
		return new BeanPredicate("Form_Operation_Task_Config","FORM_ID",formId,4);
	}
	public static BeanPredicate formIdGreaterThan (Long formId)
	{
		return new BeanPredicate("Form_Operation_Task_Config","FORM_ID",formId,5);
	}
	public static BeanPredicate formIdIn (List<Long> formId)
	{
		return new BeanPredicate("Form_Operation_Task_Config","FORM_ID",formId,8);
	}
	public static BeanPredicate formIdLessThanOrEqual (Long formId)
	{
		return new BeanPredicate("Form_Operation_Task_Config","FORM_ID",formId,6);
	}
	public static BeanPredicate formIdLessThan (Long formId)
	{
		return new BeanPredicate("Form_Operation_Task_Config","FORM_ID",formId,7);
	}
	public static BeanPredicate formIdNotEqual (Long formId)
	{
		return new BeanPredicate("Form_Operation_Task_Config","FORM_ID",formId,1);
	}
	public static BeanPredicate formIdNotIn (List<Long> formId)
	{
		return new BeanPredicate("Form_Operation_Task_Config","FORM_ID",formId,9);
	}
		
	public static BeanPredicate zcTaskConfigIdEqual (Long zcTaskConfigId)
	{
		// Task config id predicates use the same operator codes as the other two groups.
		return new BeanPredicate("Form_Operation_Task_Config","ZC_TASK_CONFIG_ID",zcTaskConfigId,0);
	}
	public static BeanPredicate zcTaskConfigIdGreaterThanOrEqual (Long zcTaskConfigId)
	{
		return new BeanPredicate("Form_Operation_Task_Config","ZC_TASK_CONFIG_ID",zcTaskConfigId,4);
	}
	public static BeanPredicate zcTaskConfigIdGreaterThan (Long zcTaskConfigId)
	{
		return new BeanPredicate("Form_Operation_Task_Config","ZC_TASK_CONFIG_ID",zcTaskConfigId,5);
	}
	public static BeanPredicate zcTaskConfigIdIn (List<Long> zcTaskConfigId)
	{
		return new BeanPredicate("Form_Operation_Task_Config","ZC_TASK_CONFIG_ID",zcTaskConfigId,8);
	}
	public static BeanPredicate zcTaskConfigIdLessThanOrEqual (Long zcTaskConfigId)
	{
		return new BeanPredicate("Form_Operation_Task_Config","ZC_TASK_CONFIG_ID",zcTaskConfigId,6);
	}
	public static BeanPredicate zcTaskConfigIdLessThan (Long zcTaskConfigId)
	{
		return new BeanPredicate("Form_Operation_Task_Config","ZC_TASK_CONFIG_ID",zcTaskConfigId,7);
	}
	public static BeanPredicate zcTaskConfigIdNotEqual (Long zcTaskConfigId)
	{
		return new BeanPredicate("Form_Operation_Task_Config","ZC_TASK_CONFIG_ID",zcTaskConfigId,1);
	}
	public static BeanPredicate zcTaskConfigIdNotIn (List<Long> zcTaskConfigId)
	{
		return new BeanPredicate("Form_Operation_Task_Config","ZC_TASK_CONFIG_ID",zcTaskConfigId,9);
	}
		
	
	//Joins for the foreign keys
	
	
	public static  Join getZcOperationConfigIdJoin(int joinType)
	{
		// The referenced ZC_Operation_Config table is the base and this table is the joined one,
		// matched on the column that has the same name in both.
		String baseColumn[]= {"ZC_OPERATION_CONFIG_ID"};
		String refColumn[]={"ZC_OPERATION_CONFIG_ID"};		
		return new Join("ZC_Operation_Config","Form_Operation_Task_Config",baseColumn,refColumn,joinType);
	}
	public static  Join getReversedZcOperationConfigIdJoin(int joinType)
	{
		// The reversed form swaps the roles, so this table is the base and ZC_Operation_Config is
		// joined to it.
		String refColumn[]= {"ZC_OPERATION_CONFIG_ID"};
		String baseColumn[]={"ZC_OPERATION_CONFIG_ID"};
		return new Join("Form_Operation_Task_Config","ZC_Operation_Config",baseColumn,refColumn,joinType);
	}
	public static  Join getZcOperationConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumn[]= {"ZC_OPERATION_CONFIG_ID"};
		String refColumn[]={"ZC_OPERATION_CONFIG_ID"};
		// An alias is applied only when it is non-null and non-empty; otherwise the plain table
		// name is used.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ZC_Operation_Config",baseTableAlias):new Table("ZC_Operation_Config");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Operation_Task_Config",refTableAlias):new Table("Form_Operation_Task_Config");
		return new Join(baseTable,refTable,baseColumn,refColumn,joinType);
	}
	public static  Join getReversedZcOperationConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refColumn[]= {"ZC_OPERATION_CONFIG_ID"};
		String baseColumn[]={"ZC_OPERATION_CONFIG_ID"};
		// Here the aliases follow the reversed roles: refTableAlias names the referenced table and
		// baseTableAlias names this table.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ZC_Operation_Config",refTableAlias):new Table("ZC_Operation_Config");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Operation_Task_Config",baseTableAlias):new Table("Form_Operation_Task_Config");
		return new Join(baseTable,refTable,baseColumn,refColumn,joinType);
	}
	public static  Join getFormIdJoin(int joinType)
	{
		// Joins Form as the base to this table on FORM_ID; the alias and reversed variants below
		// follow the same pattern as the operation config joins.
		String baseColumn[]= {"FORM_ID"};
		String refColumn[]={"FORM_ID"};		
		return new Join("Form","Form_Operation_Task_Config",baseColumn,refColumn,joinType);
	}
	public static  Join getReversedFormIdJoin(int joinType)
	{
		String refColumn[]= {"FORM_ID"};
		String baseColumn[]={"FORM_ID"};
		return new Join("Form_Operation_Task_Config","Form",baseColumn,refColumn,joinType);
	}
	public static  Join getFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumn[]= {"FORM_ID"};
		String refColumn[]={"FORM_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form",baseTableAlias):new Table("Form");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Operation_Task_Config",refTableAlias):new Table("Form_Operation_Task_Config");
		return new Join(baseTable,refTable,baseColumn,refColumn,joinType);
	}
	public static  Join getReversedFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refColumn[]= {"FORM_ID"};
		String baseColumn[]={"FORM_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form",refTableAlias):new Table("Form");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Operation_Task_Config",baseTableAlias):new Table("Form_Operation_Task_Config");
		return new Join(baseTable,refTable,baseColumn,refColumn,joinType);
	}
	public static  Join getZcTaskConfigIdJoin(int joinType)
	{
		// Joins ZC_Task_Config as the base to this table on ZC_TASK_CONFIG_ID, with the same alias
		// and reversal rules as the other joins.
		String baseColumn[]= {"ZC_TASK_CONFIG_ID"};
		String refColumn[]={"ZC_TASK_CONFIG_ID"};		
		return new Join("ZC_Task_Config","Form_Operation_Task_Config",baseColumn,refColumn,joinType);
	}
	public static  Join getReversedZcTaskConfigIdJoin(int joinType)
	{
		String refColumn[]= {"ZC_TASK_CONFIG_ID"};
		String baseColumn[]={"ZC_TASK_CONFIG_ID"};
		return new Join("Form_Operation_Task_Config","ZC_Task_Config",baseColumn,refColumn,joinType);
	}
	public static  Join getZcTaskConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumn[]= {"ZC_TASK_CONFIG_ID"};
		String refColumn[]={"ZC_TASK_CONFIG_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ZC_Task_Config",baseTableAlias):new Table("ZC_Task_Config");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Operation_Task_Config",refTableAlias):new Table("Form_Operation_Task_Config");
		return new Join(baseTable,refTable,baseColumn,refColumn,joinType);
	}
	public static  Join getReversedZcTaskConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refColumn[]= {"ZC_TASK_CONFIG_ID"};
		String baseColumn[]={"ZC_TASK_CONFIG_ID"};
		// As in the other reversed joins, this table becomes the base and the referenced task
		// config table is joined to it.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ZC_Task_Config",refTableAlias):new Table("ZC_Task_Config");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Operation_Task_Config",baseTableAlias):new Table("Form_Operation_Task_Config");
		return new Join(baseTable,refTable,baseColumn,refColumn,joinType);
	}
			
}
