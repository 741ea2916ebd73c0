/*
 * Maps one row of the Form_Button_WFlow table, which ties a button id and an event to a workflow
 * id, as a bean that holds the three nullable column values. A bean is filled from a database Row
 * or an EntityRow through update, and then updateRelations uses the owning EntityDataSet to attach
 * the referenced Form_Button and Workflow_Templates beans, so the data set must be set before that
 * call. Identity rests on the composite key (BUTTON_ID, EVENT): equals, the cached hashCode, the
 * nested key class and the key criteria all use just those two columns. Static helpers build
 * in-memory BeanPredicates whose type codes match evaluate, plus query Joins to the two referenced
 * tables.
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
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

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

public class Form_Button_WFlow implements Entity,Externalizable
{
	static final long serialVersionUID= -123254401l;
	
	/**
	 * Holds -1 until hashCode() runs, and also serves as the seed the key hashes are added to, so
	 * a computed hash that sums back to -1 is recomputed on each call.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	/**
	 * Java serialization needs a public no-arg constructor for Externalizable types; the parent
	 * data set stays null until setParentDataSet is called.
	 */
	public Form_Button_WFlow() 
	{
		hashCode = -1;
	}
	
	public Form_Button_WFlow(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;		
	}
	
	/**
	 * Copies only the three column values, not buttonIdBean or workflowIdBean, so the copy needs
	 * updateRelations against its new data set before those beans are usable.
	 */
	public Form_Button_WFlow(EntityDataSet parentDataSet,Form_Button_WFlow other) 
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.buttonId = other.getButtonId();
		this.workflowId = other.getWorkflowId();
		this.event = other.getEvent();
			
	}
	
	/**
	 * Immutable value for the composite key (BUTTON_ID, EVENT), used to look this entity up in a
	 * data set; its hash is computed once at construction.
	 */
	public static class FormButtonWFlowEntityKey implements EntityKey
	{
		private final int hashcode;
		private final long buttonId;
		private final int event;
		
		/**
		 * Expects exactly two values in key-column order, a Long then an Integer; a null element
		 * fails when unboxed and a wrong type fails on the cast.
		 */
		protected FormButtonWFlowEntityKey(Object... pkColArray) 
		{
			if(pkColArray.length != 2) throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			
			this.buttonId= (Long)pkColArray[0];
			this.event= (Integer)pkColArray[1];
			// Seeds with -1 like the entity's own hashCode, so both agree for the same key:
			// buttonId 10 and event 3 give -1 + 10 + 3 = 12.
			int hashValue = -1;
			hashValue += Long.hashCode(buttonId);
			hashValue += Integer.hashCode(event);
			hashcode =hashValue;
		}
		
		public FormButtonWFlowEntityKey(long buttonId,int event) 
		{
			this.buttonId= buttonId;
			this.event= event;
			int hashValue = -1;
			hashValue += Long.hashCode(buttonId);
			hashValue += Integer.hashCode(event);
			hashcode =hashValue;
		}
		
		/**
		 * Compares the two primitive key fields directly; no other state takes part.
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
			if(!(object instanceof FormButtonWFlowEntityKey))
			{
				return false;
			}
			FormButtonWFlowEntityKey passedEntityKey = (FormButtonWFlowEntityKey)object;
			if(this.buttonId != passedEntityKey.buttonId)
			{
				return false;
			}
			if(this.event != passedEntityKey.event)
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return this.hashcode;
		}
		
		/**
		 * Renders the key as "[buttonId,event]", for example "[10,3]".
		 */
		public String toString()
		{
			StringBuilder sb =new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.buttonId);
			sb.append(comma);
			sb.append(this.event);
			sb.append(rightBrace);
			return sb.toString();			
		}
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_Button_WFlow(parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Form_Button_WFlow";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Boxes the two key fields into the varargs constructor; a null buttonId or event makes the
	 * key constructor throw while unboxing.
	 */
	public EntityKey getPrimaryKey()
	{		
		Object[] pkValues= new Object[]{this.buttonId,this.event};
		
		return new FormButtonWFlowEntityKey(pkValues);
	}
	
	/**
	 * Only the key columns are set on this Row, so WORKFLOW_ID is left out.
	 */
	public Row getRowWithPK()
	{
		Row row= new Row("Form_Button_WFlow");
		row.set("BUTTON_ID", buttonId);
		row.set("EVENT", event);
		return row;
	}
	 
	/**
	 * Builds a BUTTON_ID criterion and then ANDs an EVENT criterion onto it, using the same
	 * comparator code for both.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates= new Predicate[2];
		Column BUTTON_IDColumn = new Column("Form_Button_WFlow", "BUTTON_ID");
		pkCriteria = new Criteria(BUTTON_IDColumn,this.buttonId, 0);
		Column EVENTColumn = new Column("Form_Button_WFlow", "EVENT");
		pkCriteria = pkCriteria.and(new Criteria(EVENTColumn,this.event, 0));
		return pkCriteria;
	}
	
	/**
	 * Key column names in the order the key constructor expects its values.
	 */
	private static String[] pkColumns= new String[]{"BUTTON_ID","EVENT"};
	
	/**
	 * Hands out this same array instance, so callers share it rather than get a copy.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Case-sensitive test that every given name is a key column: ("BUTTON_ID") gives true and
	 * ("BUTTON_ID","WORKFLOW_ID") gives false, and no arguments at all gives true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}					
		}
		return true;
	}	
	

/**
 * Column values are wrapper types so that null can stand for an absent value; writeExternal and
 * equals both rely on that null state.
 */
private Long buttonId;
private Long workflowId;
private Integer event;
/**
 * Referenced beans are filled in by updateRelations, not by update.
 */
private Form_Button buttonIdBean;
private Workflow_Templates workflowIdBean;

/**
 * An unknown column name also returns null, so a caller cannot tell it apart from a column whose
 * value is null.
 */
public Object get(String columnName)
{
	if("BUTTON_ID".equals(columnName))
	{
		return getButtonId();
	}
	else if("WORKFLOW_ID".equals(columnName))
	{
		return getWorkflowId();
	}
	else if("EVENT".equals(columnName))
	{
		return getEvent();
	}
	return null;
}

public void setButtonId(Long buttonId)
{
	this.buttonId = buttonId;
}

public Long getButtonId()
{
	return this.buttonId;
}

public void setWorkflowId(Long workflowId)
{
	this.workflowId = workflowId;
}

public Long getWorkflowId()
{
	return this.workflowId;
}

public void setEvent(Integer event)
{
	this.event = event;
}

public Integer getEvent()
{
	return this.event;
}

	public void setButtonIdBean(Form_Button buttonIdBean)
	{
		this.buttonIdBean= buttonIdBean;
	}
	
	public Form_Button getButtonIdBean()
	{		
		return this.buttonIdBean;
	}

	public void setWorkflowIdBean(Workflow_Templates workflowIdBean)
	{
		this.workflowIdBean= workflowIdBean;
	}
	
	public Workflow_Templates getWorkflowIdBean()
	{		
		return this.workflowIdBean;
	}

/**
 * Matches a bean only when both the BUTTON_ID and EVENT equality predicates hold.
 */
public static Predicate getPKPredicate(Long buttonId,Integer event)
{
	return PredicateUtils.allPredicate(new Predicate[]{buttonIdEqual(buttonId), eventEqual(event)});
}

	/**
	 * A null row is ignored, but a row from another table throws; all three columns are
	 * overwritten, and a value of the wrong type fails on its cast.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null) return;
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setButtonId((Long)row.get("BUTTON_ID"));
		this.setWorkflowId((Long)row.get("WORKFLOW_ID"));
		this.setEvent((Integer)row.get("EVENT"));
	}
	
	/**
	 * Reads columns by position, 0 = BUTTON_ID, 1 = WORKFLOW_ID and 2 = EVENT, which must match
	 * the column order of the EntityRow. When the row is partial, only the columns it carries are
	 * changed and the rest keep their current values, so a partial row merges into the bean rather
	 * than replacing it.
	 */
	public void update(EntityRow row) throws SQLException
	{
        if(row != null)
        {	if(!row.getTableName().equals(this.getTableNameInDataBase()))
        	{
        		throw new IllegalArgumentException("Table names do not match");
        	}
        	if(row.allColumnValuesPresent())
        	{
        		this.setButtonId((Long)row.get(0));
				this.setWorkflowId((Long)row.get(1));
				this.setEvent((Integer)row.get(2));
        	}
        	else
        	{
				if(row.isColumnValuePresent(0))
				{
					this.setButtonId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setWorkflowId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setEvent((Integer)row.get(2));
				}
        	}
        }
	}
	
	/**
	 * Uses parentDataSet for every non-null foreign key id, so that field must be set first. When
	 * a referenced bean is not found, the bean field set earlier is left as it was and no relation
	 * index entry is made.
	 */
	public void updateRelations()
	{
		Form_Button formButtonWflowFkEntity= null;
				
		if(this.buttonId != null)
		{
		// Looks the bean up directly by its key when BUTTON_ID is the target's whole primary key,
		// and otherwise falls back to a predicate search in the data set.
		if(Form_Button.isPrimaryKey("BUTTON_ID"))
		{
			Form_Button.FormButtonEntityKey key = new Form_Button.FormButtonEntityKey(this.buttonId);
			formButtonWflowFkEntity = (Form_Button)parentDataSet.getEntity("Form_Button",key);
		}
		else
		{
			BeanPredicate formButtonWflowFkPredicate= Form_Button.buttonIdEqual(this.buttonId);
			formButtonWflowFkEntity = (Form_Button)parentDataSet.getEntity(formButtonWflowFkPredicate);
		}
		}
		if(formButtonWflowFkEntity != null)
		{
			this.setButtonIdBean(formButtonWflowFkEntity);
			// Records the link under the referencing column name so the data set can find this row
			// from the referenced Form_Button.
			parentDataSet.updateRelationIndex(formButtonWflowFkEntity,this,"BUTTON_ID");
		}
		Workflow_Templates formButtonWflowFk1Entity= null;
				
		if(this.workflowId != null)
		{
		// The referenced column is WORKFLOW_TEMPLATE_ID, not WORKFLOW_ID, because the column names
		// differ between the two tables.
		if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID"))
		{
			Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(this.workflowId);
			formButtonWflowFk1Entity = (Workflow_Templates)parentDataSet.getEntity("Workflow_Templates",key);
		}
		else
		{
			BeanPredicate formButtonWflowFk1Predicate= Workflow_Templates.workflowTemplateIdEqual(this.workflowId);
			formButtonWflowFk1Entity = (Workflow_Templates)parentDataSet.getEntity(formButtonWflowFk1Predicate);
		}
		}
		if(formButtonWflowFk1Entity != null)
		{
			this.setWorkflowIdBean(formButtonWflowFk1Entity);
			parentDataSet.updateRelationIndex(formButtonWflowFk1Entity,this,"WORKFLOW_ID");
		}
	}
	
	/**
	 * Predicate type codes match the static factories below: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, or an unknown
	 * column, gives false. Range types cast the value to the column's wrapper type and the in
	 * types cast it to a Collection, so a mismatched value throws rather than returning false.
	 */
	public boolean evaluate(String columnName, Object value, int predicateType)
	{
		if("BUTTON_ID".equals(columnName))
		{
			switch(predicateType)
			{
				case 0 : return BeanPredicateUtil.equal(this.getButtonId(), value);
				case 1 : return BeanPredicateUtil.notEqual(this.getButtonId(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getButtonId(), (Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getButtonId(), (Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getButtonId(), (Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getButtonId(), (Long)value);
				case 8 : return BeanPredicateUtil.in(this.getButtonId(), (Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getButtonId(), (Collection)value);
				default: break;
			}
		}
		else if("WORKFLOW_ID".equals(columnName))
		{
			switch(predicateType)
			{
				case 0 : return BeanPredicateUtil.equal(this.getWorkflowId(), value);
				case 1 : return BeanPredicateUtil.notEqual(this.getWorkflowId(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowId(), (Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getWorkflowId(), (Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowId(), (Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getWorkflowId(), (Long)value);
				case 8 : return BeanPredicateUtil.in(this.getWorkflowId(), (Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getWorkflowId(), (Collection)value);
				default: break;
			}
		}
		else if("EVENT".equals(columnName))
		{
			switch(predicateType)
			{
				case 0 : return BeanPredicateUtil.equal(this.getEvent(), value);
				case 1 : return BeanPredicateUtil.notEqual(this.getEvent(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getEvent(), (Integer)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getEvent(), (Integer)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getEvent(), (Integer)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getEvent(), (Integer)value);
				case 8 : return BeanPredicateUtil.in(this.getEvent(), (Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getEvent(), (Collection)value);
				default: break;
			}
		}
		return false;
	}
	
	/**
	 * Compares only the key columns and treats two nulls as equal, so rows that differ only in
	 * WORKFLOW_ID count as equal, which keeps equals in step with hashCode.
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
		if(!(object instanceof Form_Button_WFlow))
		{
			return false;
		}
		Form_Button_WFlow passedForm_Button_WFlow = (Form_Button_WFlow)object;
		boolean isPassedButtonIdNull= passedForm_Button_WFlow.getButtonId() == null;
		boolean isThisButtonIdNull= this.buttonId == null;
		
		if( isPassedButtonIdNull || isThisButtonIdNull)
		{
			if(isPassedButtonIdNull != isThisButtonIdNull)
			{
				return false;
			}
		}
		else if(!passedForm_Button_WFlow.getButtonId().equals(this.buttonId))
		{
			return false;
		}
		boolean isPassedEventNull= passedForm_Button_WFlow.getEvent() == null;
		boolean isThisEventNull= this.event == null;
		
		if( isPassedEventNull || isThisEventNull)
		{
			if(isPassedEventNull != isThisEventNull)
			{
				return false;
			}
		}
		else if(!passedForm_Button_WFlow.getEvent().equals(this.event))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Computed lazily from the key columns and cached in the field: buttonId 5 and event 2 give -1
	 * + 5 + 2 = 6, and a null column adds nothing.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.buttonId != null)
			{                
				this.hashCode += this.buttonId.hashCode();
			}
			if(this.event != null)
			{                
				this.hashCode += this.event.hashCode();
			}
			
		}
		return this.hashCode;
	}
	
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BUTTON_ID");
		sb.append(equal);
		sb.append(this.getButtonId());
		sb.append(comma);
		sb.append("WORKFLOW_ID");
		sb.append(equal);
		sb.append(this.getWorkflowId());
		sb.append(comma);
		sb.append("EVENT");
		sb.append(equal);
		sb.append(this.getEvent());
		sb.append("}");
		
		return sb.toString();		
	}
	
	
	
	/**
	 * Writes each column in a fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value. For example buttonId 7, null workflowId and event 1 write 1+8, 1, and 1+4 bytes, 15
	 * in all.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.buttonId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(buttonId);
		}
		
		if(this.workflowId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(workflowId);
		}
		
		if(this.event == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(event);
		}
	}

	/**
	 * Must read in the same order writeExternal writes; any marker other than 'p' counts as
	 * present. Absent columns stay null from the no-arg constructor, and the parent data set, the
	 * resolved beans and the hash cache are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.buttonId= in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.workflowId= in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.event= in.readInt();
		}
	}
		
	/**
	 * Each factory tags the column with the type code that evaluate switches on, so a code changed
	 * here must be changed there as well.
	 */
	public static BeanPredicate buttonIdEqual(Long buttonId)
	{
		return new BeanPredicate("Form_Button_WFlow","BUTTON_ID", buttonId, 0);
	}
	public static BeanPredicate buttonIdGreaterThanOrEqual(Long buttonId)
	{
		return new BeanPredicate("Form_Button_WFlow","BUTTON_ID", buttonId, 4);
	}
	public static BeanPredicate buttonIdGreaterThan(Long buttonId)
	{
		return new BeanPredicate("Form_Button_WFlow","BUTTON_ID", buttonId, 5);
	}
	/**
	 * The in and not-in factories pass the list as the value, which evaluate then casts to a
	 * Collection.
	 */
	public static BeanPredicate buttonIdIn(List<Long> buttonId)
	{
		return new BeanPredicate("Form_Button_WFlow","BUTTON_ID", buttonId, 8);
	}
	public static BeanPredicate buttonIdLessThanOrEqual(Long buttonId)
	{
		return new BeanPredicate("Form_Button_WFlow","BUTTON_ID", buttonId, 6);
	}
	public static BeanPredicate buttonIdLessThan(Long buttonId)
	{
		return new BeanPredicate("Form_Button_WFlow","BUTTON_ID", buttonId, 7);
	}
	public static BeanPredicate buttonIdNotEqual(Long buttonId)
	{
		return new BeanPredicate("Form_Button_WFlow","BUTTON_ID", buttonId, 1);
	}
	public static BeanPredicate buttonIdNotIn(List<Long> buttonId)
	{
		return new BeanPredicate("Form_Button_WFlow","BUTTON_ID", buttonId, 9);	
	}

	public static BeanPredicate workflowIdEqual(Long workflowId)
	{
		return new BeanPredicate("Form_Button_WFlow","WORKFLOW_ID", workflowId, 0);
	}
	public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId)
	{
		return new BeanPredicate("Form_Button_WFlow","WORKFLOW_ID", workflowId, 4);
	}
	public static BeanPredicate workflowIdGreaterThan(Long workflowId)
	{
		return new BeanPredicate("Form_Button_WFlow","WORKFLOW_ID", workflowId, 5);
	}
	public static BeanPredicate workflowIdIn(List<Long> workflowId)
	{
		return new BeanPredicate("Form_Button_WFlow","WORKFLOW_ID", workflowId, 8);
	}
	public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId)
	{
		return new BeanPredicate("Form_Button_WFlow","WORKFLOW_ID", workflowId, 6);
	}
	public static BeanPredicate workflowIdLessThan(Long workflowId)
	{
		return new BeanPredicate("Form_Button_WFlow","WORKFLOW_ID", workflowId, 7);
	}
	public static BeanPredicate workflowIdNotEqual(Long workflowId)
	{
		return new BeanPredicate("Form_Button_WFlow","WORKFLOW_ID", workflowId, 1);
	}
	public static BeanPredicate workflowIdNotIn(List<Long> workflowId)
	{
		return new BeanPredicate("Form_Button_WFlow","WORKFLOW_ID", workflowId, 9);	
	}

	public static BeanPredicate eventEqual(Integer event)
	{
		return new BeanPredicate("Form_Button_WFlow","EVENT", event, 0);
	}
	public static BeanPredicate eventGreaterThanOrEqual(Integer event)
	{
		return new BeanPredicate("Form_Button_WFlow","EVENT", event, 4);
	}
	public static BeanPredicate eventGreaterThan(Integer event)
	{
		return new BeanPredicate("Form_Button_WFlow","EVENT", event, 5);
	}
	public static BeanPredicate eventIn(List<Integer> event)
	{
		return new BeanPredicate("Form_Button_WFlow","EVENT", event, 8);
	}
	public static BeanPredicate eventLessThanOrEqual(Integer event)
	{
		return new BeanPredicate("Form_Button_WFlow","EVENT", event, 6);
	}
	public static BeanPredicate eventLessThan(Integer event)
	{
		return new BeanPredicate("Form_Button_WFlow","EVENT", event, 7);
	}
	public static BeanPredicate eventNotEqual(Integer event)
	{
		return new BeanPredicate("Form_Button_WFlow","EVENT", event, 1);
	}
	public static BeanPredicate eventNotIn(List<Integer> event)
	{
		return new BeanPredicate("Form_Button_WFlow","EVENT", event, 9);	
	}

	/**
	 * Form_Button is the base table and Form_Button_WFlow the referencing table, joined on
	 * BUTTON_ID with the caller's join type passed through unchanged.
	 */
	public static com.adventnet.ds.query.Join getButtonIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"BUTTON_ID"};
		String[] refColumns = new String[]{"BUTTON_ID"};
		return new com.adventnet.ds.query.Join("Form_Button","Form_Button_WFlow",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same column pair as getButtonIdJoin, but with Form_Button_WFlow as the base side of the
	 * join.
	 */
	public static com.adventnet.ds.query.Join getReversedButtonIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"BUTTON_ID"};
		String[] baseColumns = new String[]{"BUTTON_ID"};
		return new com.adventnet.ds.query.Join("Form_Button_WFlow","Form_Button",baseColumns,refColumns,joinType);
	}
	
	/**
	 * A null or empty alias leaves that table unaliased; baseTableAlias applies to Form_Button
	 * here.
	 */
	public static com.adventnet.ds.query.Join getButtonIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"BUTTON_ID"};
		String[] refColumns = new String[]{"BUTTON_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Button",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form_Button");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Form_Button_WFlow",refTableAlias);
		}
		else
		{
			refTable = new Table("Form_Button_WFlow");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * With the sides swapped, baseTableAlias names Form_Button_WFlow and refTableAlias names
	 * Form_Button.
	 */
	public static com.adventnet.ds.query.Join getReversedButtonIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"BUTTON_ID"};
		String[] baseColumns = new String[]{"BUTTON_ID"};
		Table refTable = null;
		Table baseTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Form_Button",refTableAlias);
		}
		else
		{
			refTable = new Table("Form_Button");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Button_WFlow",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form_Button_WFlow");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Pairs Workflow_Templates.WORKFLOW_TEMPLATE_ID with Form_Button_WFlow.WORKFLOW_ID, since the
	 * two tables name the linked column differently.
	 */
	public static com.adventnet.ds.query.Join getWorkflowIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns = new String[]{"WORKFLOW_ID"};
		return new com.adventnet.ds.query.Join("Workflow_Templates","Form_Button_WFlow",baseColumns,refColumns,joinType);
	}
	
	public static com.adventnet.ds.query.Join getReversedWorkflowIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns = new String[]{"WORKFLOW_ID"};
		return new com.adventnet.ds.query.Join("Form_Button_WFlow","Workflow_Templates",baseColumns,refColumns,joinType);
	}
	
	public static com.adventnet.ds.query.Join getWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns = new String[]{"WORKFLOW_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Workflow_Templates",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Workflow_Templates");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Form_Button_WFlow",refTableAlias);
		}
		else
		{
			refTable = new Table("Form_Button_WFlow");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Base side is Form_Button_WFlow on WORKFLOW_ID; aliases follow the same null-or-empty rule as
	 * the other alias overloads.
	 */
	public static com.adventnet.ds.query.Join getReversedWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns = new String[]{"WORKFLOW_ID"};
		Table refTable = null;
		Table baseTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Workflow_Templates",refTableAlias);
		}
		else
		{
			refTable = new Table("Workflow_Templates");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Button_WFlow",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form_Button_WFlow");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
